/*
 * Ends the user session. The steps are a logout request to the auth gateway, a local wipe of
 * tokens, chat observers, pending requests and stored login rows, and a return to the login
 * screen. Two dialogs drive this. The confirm dialog runs the server logout, which wipes data
 * without keeping the user name. The forced re-login notice wipes at once, keeps the user name,
 * and opens the login screen when acknowledged. All UI work uses the activity that ActUtil reports
 * as current.
 */
package com.selnovio.SellerAssistant.manager;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ChatHelper;
import com.app.http.OkGoManager;
import com.app.http.callback.JsonCallback;
import com.app.http.interceptor.Attribute;
import com.app.http.model.LzyResponse;
import com.app.library.utils.ActUtil;
import com.app.library.utils.MkvUtil;
import com.app.library.utils.SoundPlayerUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.selnovio.SellerAssistant.activity.LoginActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginDao;
import com.galrator.library.model.login.LoginManager;

import java.util.List;

public class LoginOutManager {

    /**
     * 跳转到登录页面的方法
     */
    private static void goToLoginActivity() {
        // Needs ActUtil to report a current activity, which serves as the Intent context.
        Activity activity = ActUtil.getInstance().currentActivity();

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);

        //关闭除了登陆页面以外的所有activity
        ActUtil.getInstance().finishAllActivityExceptMainActivity(LoginActivity.class);
    }

    /**
     * 登出
     * @param token     token令牌
     * @param userID    用户ID
     */
    public static void loggedOut(String token, String userID) {
        String url = "https://gateway.seller-app.example/ms/api/auth/userJwt/logout";

        OkGo.<LzyResponse<Object>>get(url)
                .params("token", token)
                .params("userId", userID)
                .execute(new JsonCallback<LzyResponse<Object>>() {

                    // onStart and onFinish are empty and do not call super, so logout shows no
                    // progress message.
                    @Override
                    public void onStart(Request<LzyResponse<Object>, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response) {
                        // Local data is wiped only after the server logout succeeds; passing false
                        // also clears the saved user name.
                        LoginOutManager.cleanData(false);

                        //跳转到登录界面
                        goToLoginActivity();
                    }

                    @Override
                    public void onError(Response<LzyResponse<Object>> response) {
                        // On failure nothing is cleared and the session stays; only the exception
                        // message is toasted.
                        Activity activity = ActUtil.getInstance().currentActivity();

                        Toast.makeText(activity, response.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 清楚数据信息
     */
    public static void cleanData(boolean isNeedUserName) {
        // 清除头部令牌
        MkvUtil.clearHeadToken();
        // The chat observers are detached before the chat logout, and both happen before the HTTP
        // state is reset.
        ChatHelper.observeReceiveMessage(null);
        ChatHelper.observeThrowable(null);
        ChatHelper.observeNotifyClickCount(null);
        ChatHelper.loginOut();

        // Cancels every pending OkGo request in the app, not only tagged ones, and then removes
        // the token listener.
        OkGo.getInstance().cancelAll();
        OkGoManager.getInstance().onTokenListener(null);

        // The in-memory token is cleared along with the persisted memberId and token below.
        Attribute.token = null;
        // 清除memberID
        LoginManager.getInstance().cleanMemberId(ActUtil.getInstance().getApplication());
        // 清除token
        LoginManager.getInstance().cleanToken(ActUtil.getInstance().getApplication());

        SoundPlayerUtil.getInstance().destroy();
        // 是否需要保存用户名
        if (isNeedUserName) {
            // The user name is read here, before the stored login rows are deleted at the end of
            // the method.
            Login loginInfo = LoginManager.getInstance().getLoginInfo();
            if (loginInfo != null && loginInfo.userName != null) {
                String userName = loginInfo.userName;
                //保存用户名
                LoginManager.getInstance().setUserName(ActUtil.getInstance().getApplication(), userName);
            }
        } else {
            //清除用户名
            LoginManager.getInstance().cleanUserName(ActUtil.getInstance().getApplication());
        }

        //清除数据库的数据
        LoginDao loginDao = DBManager.getLoginDao();
        // A null DAO or an empty row list skips the delete.
        if(loginDao != null) {
            List<Login> logins = loginDao.queryAll();
            if(!StringUtil.isEmpty(logins)) {
                loginDao.deleteList(logins);
            }
        }

    }

    /**
     * 显示重新登录提示框
     */
    public static void showExitDialog(String... args) {
        // Data is wiped before the dialog appears, so the session is gone whether or not the
        // button is tapped; true keeps the user name.
        cleanData(true);
        String msg = "账号在异地登录,请重新登录";
        // Only the first argument is used as the message; with no arguments the default
        // remote-login text is shown.
        if (args != null && args.length > 0) {
            msg = args[0];
        }

        Activity activity = ActUtil.getInstance().currentActivity();

        MDialog.getInstance().showNoTitleDialog(
                activity,
                msg,
                "知道了",
                null,
                new MDialog.ResultBack() {

                    @Override
                    public void onPositive() {
                        // 跳转到登录页面
                        goToLoginActivity();
                    }

                    @Override
                    public void onNegative() {

                    }
                }, false);
    }

    /**
     * 显示退出账号确认框
     * @param token     token令牌
     * @param memberID  用户ID
     */
    public static void showExitDialog(final String token, final String memberID) {
        // Java picks this overload whenever exactly two strings are passed. Calls with zero, one,
        // or three or more strings go to the varargs version.
        Activity activity = ActUtil.getInstance().currentActivity();

        MDialog.getInstance().showNoTitleDialog(
                activity,
                "退出当前账号",
                "确定",
                "取消",
                new MDialog.ResultBack() {

                    @Override
                    public void onPositive() {
                        // Nothing is cleared until the user confirms and the logout request
                        // succeeds.
                        loggedOut(token, memberID);
                    }

                    @Override
                    public void onNegative() {

                    }
                }, true);
    }
}
