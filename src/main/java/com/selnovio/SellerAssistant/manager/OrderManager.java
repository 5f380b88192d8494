/*
 * Sends order confirmation and shipping requests to the order API for the logged-in member and
 * reports the outcome to one shared callback. The singleton keeps that callback in a field, so
 * callers set it with setCallBack before calling confirmOrder or sendGoods. A later setCallBack
 * replaces it for any request still running. Each request shows the activity's progress message
 * and reports onSuccess or onError, then onFinish. A successful request also posts a refresh of
 * the online order list. Fixed tags let cancelRequest stop both kinds of request.
 */
package com.selnovio.SellerAssistant.manager;

import android.net.Uri;

import com.app.base.BaseActivity;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.StringUtil;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.model.login.LoginManager;

public class OrderManager {

    private final String CONFIRM_ORDER = "confirmOrder";
    private final String SEND_GOODS = "sendGoods";

    private volatile static OrderManager mInstance;
    /**
     * Shared by both request types, and read when each response arrives rather than when the
     * request starts.
     */
    private CallBack mCallBack;

    private OrderManager() {}

    //获取单例
    public static OrderManager getInstance() {
        if (mInstance == null) {
            synchronized (OrderManager.class) {
                if (mInstance == null) {
                    mInstance = new OrderManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 确认订单
     */
    public void confirmOrder(BaseActivity baseActivity, String orderId) {
        // Precondition: a login must be stored, because memberId is read directly from
        // getLoginInfo().
        String memberId = LoginManager.getInstance().getLoginInfo().memberId;

        // The parameters go in the query string even though this is a POST. orderId is appended as
        // given, while sendGoods encodes its shipping values.
        String url = "https://api.seller-app.example/api/services/app/order/Confirm"
                + "?UserId=" + memberId
                + "&OrderId=" + orderId
                + "&dec=ok";
        // Every confirmation shares this one tag, so cancelRequest stops all of them together.
        OkGo.<LzyResponse<String>>post(url)
                .tag(CONFIRM_ORDER)
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        baseActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if(StringUtil.isEmpty(mCallBack)) {
                            return;
                        }

                        // The refresh event is posted only when a callback is set, because the
                        // early return above skips it.
                        mCallBack.onSuccess();
                        EventBusEmitter.refreshOnLineOrderList();
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if(StringUtil.isEmpty(mCallBack)) {
                            return;
                        }

                        mCallBack.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closed before the callback check, so the progress message goes away even
                        // without a callback.
                        baseActivity.closeRequestMessage();
                        if(StringUtil.isEmpty(mCallBack)) {
                            return;
                        }

                        mCallBack.onFinish();
                    }
                });
    }

    /**
     * 订单发货
     */
    public void sendGoods(BaseActivity baseActivity, String orderId, String expCode, String expName, String expNo) {
        // Has the same stored-login precondition as confirmOrder.
        String memberId = LoginManager.getInstance().getLoginInfo().memberId;

        String url = "https://api.seller-app.example/api/services/app/order/SendGoods"
                + "?UserId=" + memberId
                + "&OrderId=" + orderId
                + "&ExpCode=" + Uri.encode(expCode)
                + "&ExpName=" + Uri.encode(expName)
                + "&ExpNo=" + Uri.encode(expNo)
                + "&dec=ok";
        // Same flow as confirmOrder, including the fixed tag; the shipping values are encoded for the query.
        OkGo.<LzyResponse<String>>post(url)
                .tag(SEND_GOODS)
                .execute(new JsonCallback<LzyResponse<String>>() {

                    @Override
                    public void onStart(Request<LzyResponse<String>, ? extends Request> request) {
                        super.onStart(request);
                        baseActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<String>> response) {
                        if(StringUtil.isEmpty(mCallBack)) {
                            return;
                        }

                        mCallBack.onSuccess();
                        EventBusEmitter.refreshOnLineOrderList();
                    }

                    @Override
                    public void onError(Response<LzyResponse<String>> response) {
                        super.onError(response);
                        if(StringUtil.isEmpty(mCallBack)) {
                            return;
                        }

                        mCallBack.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        baseActivity.closeRequestMessage();
                        if(StringUtil.isEmpty(mCallBack)) {
                            return;
                        }

                        mCallBack.onFinish();
                    }
                });
    }

    /**
     * Returns the singleton for chaining, for example
     * getInstance().setCallBack(cb).confirmOrder(activity, id). The stored callback stays until it
     * is replaced.
     */
    public OrderManager setCallBack(CallBack callBack) {
        mCallBack = callBack;
        return mInstance;
    }

    /**
     * 取消order相关的请求
     */
    public void cancelRequest() {
        // Cancels only these two tags and leaves other OkGo requests running.
        OkGo.getInstance().cancelTag(CONFIRM_ORDER);
        OkGo.getInstance().cancelTag(SEND_GOODS);
    }

    /**
     * onError receives the raw OkGo response, so callers extract the message themselves.
     */
    public interface CallBack{
        void onSuccess();
        void onError(Response<LzyResponse<String>> response);
        void onFinish();
    }
}
