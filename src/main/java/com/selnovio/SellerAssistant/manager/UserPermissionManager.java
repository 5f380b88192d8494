/*
 * Fetches the current user's shop role and turns it into a map of three yes/no permissions keyed
 * by the public PERMISSION_ constants. The request uses OkGo's cache under a fixed key. A cached
 * entry that is still valid is delivered through onCacheSuccess without a network call, and both
 * routes lead to setPermission. An admin gets all three permissions. A sub-account gets each one
 * only when its permission names include the matching page permission string. Errors pass a
 * message to onError, and onFinish follows in either case.
 */
package com.selnovio.SellerAssistant.manager;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.model.ShopRole;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人员权限管理类
 */
public class UserPermissionManager {
    /**
     * Server-side permission names, matched exactly against the names in the role's permission
     * list.
     */
    private final String QUERY = "Pages.managecenter.shheplerorder.dsorderlist.query"; //查询线上订单列表
    private final String CONFIRM_ORDER = "Pages.managecenter.ordermanage.orderlist.confirmorder";   //确认订单
    private final String SEND = "Pages.managecenter.ordermanage.orderlist.send";   //发货

    /**
     * Public keys of the map handed to CallBack.onSuccess.
     */
    public static final String PERMISSION_QUERY = "query";
    public static final String PERMISSION_CONFIRM_ORDER = "confirmOrder";
    public static final String PERMISSION_QUERY_SEND = "send";

    private volatile static UserPermissionManager mInstance;

    private UserPermissionManager() {}

    //获取单例
    public static UserPermissionManager getInstance() {
        if (mInstance == null) {
            synchronized (UserPermissionManager.class) {
                if (mInstance == null) {
                    mInstance = new UserPermissionManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * synchronized only serializes building and starting the request. The response comes back
     * later through the OkGo callback, outside the lock.
     */
    public synchronized void getUserPermission(BaseActivity baseActivity, Object tag, CallBack callBack) {
        String memberId = LoginManager.getInstance().getLoginInfo().memberId;

        // A cached entry stays valid for 60 * 1000 = 60000 ms. With IF_NONE_CACHE_REQUEST a valid
        // entry is returned without a request, and a missing or expired one triggers the GET.
        OkGo.<LzyResponse<ShopRole>>get("https://gateway.seller-app.example/ms/api/auth/app/auth/getUserPermisson")
                .tag(tag)
                .cacheKey("UserPermissionManager")
                .cacheTime(60 * 1000)
                .cacheMode(CacheMode.IF_NONE_CACHE_REQUEST)
                .execute(new JsonCallback<LzyResponse<ShopRole>>() {

                    @Override
                    public void onStart(Request<LzyResponse<ShopRole>, ? extends Request> request) {
                        super.onStart(request);
                        // Shown even when the answer comes from the cache.
                        baseActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<ShopRole>> response) {
                        setPermission(response, callBack);
                    }

                    @Override
                    public void onCacheSuccess(Response<LzyResponse<ShopRole>> response) {
                        super.onCacheSuccess(response);

                        // Cached and network results take the same path, so callers cannot tell
                        // them apart.
                        setPermission(response, callBack);
                    }

                    @Override
                    public void onError(Response<LzyResponse<ShopRole>> response) {
                        super.onError(response);
                        if(StringUtil.isEmpty(callBack)) {
                            return;
                        }

                        // An empty exception message is replaced by the generic fallback text.
                        String error = response.getException().getMessage();
                        if(StringUtil.isEmpty(error)) {
                            callBack.onError("获取数据失败！");
                        } else {
                            callBack.onError(error);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closed before the callback check, so the progress message goes away even
                        // without a callback.
                        baseActivity.closeRequestMessage();
                        if(StringUtil.isEmpty(callBack)){
                            return;
                        }

                        callBack.onFinish();
                    }
                });
    }

    /**
     * A null result, or a sub-account with no permissions, returns without calling onSuccess.
     * onFinish still fires from the request. As on the other paths, a null callBack is skipped.
     */
    private void setPermission(Response<LzyResponse<ShopRole>> response, CallBack callBack) {
        ShopRole shopRole = response.body().result;
        if(StringUtil.isEmpty(shopRole)) {
            return;
        }

        // Each branch that reaches onSuccess puts all three keys, so a caller can read any of them
        // without a null check.
        Map<String, Boolean> permission = new HashMap<>();
        // Filled only for sub-accounts.
        List<String> roleList = new ArrayList<>();

        if (shopRole.isAdmin) {//当前登录的是主账号
            permission.put(PERMISSION_QUERY, true);
            permission.put(PERMISSION_CONFIRM_ORDER, true);
            permission.put(PERMISSION_QUERY_SEND, true);
        } else {//当前登录的是子账号
            if(StringUtil.isEmpty(shopRole.permissions)) {
                return;
            }

            // The names are collected first and then tested with contains. For example, a list
            // holding the QUERY and SEND names yields query=true, confirmOrder=false, send=true.
            int size = shopRole.permissions.size();
            for (int i = 0; i < size; i++) {
                roleList.add(shopRole.permissions.get(i).name);
            }

            if (roleList.contains(QUERY)) {//查询线上订单列表
                permission.put(PERMISSION_QUERY, true);
            } else {
                permission.put(PERMISSION_QUERY, false);
            }

            if (roleList.contains(CONFIRM_ORDER)) {//确认线上订单
                permission.put(PERMISSION_CONFIRM_ORDER, true);
            } else {
                permission.put(PERMISSION_CONFIRM_ORDER, false);
            }

            if (roleList.contains(SEND)) {//发货订单
                permission.put(PERMISSION_QUERY_SEND, true);
            } else {
                permission.put(PERMISSION_QUERY_SEND, false);
            }
        }

        if(StringUtil.isEmpty(callBack)) {
            return;
        }

        callBack.onSuccess(permission);
    }

    public interface CallBack{
        void onSuccess(Map<String, Boolean> permission);
        void onError(String error);
        void onFinish();
    }
}
