/*
 * Signs a merchant in. The two form fields are checked for input and posted as JSON to a login
 * endpoint. When the reply carries a token with user data, a second request fetches shop details
 * using that token as its Authorization header. The shop fields are copied onto the returned
 * Business and written by saveData into the HTTP cache, the header token, LoginManager and a
 * per-member Login table, after which the main screen opens and this one finishes. The remembered
 * username and password in SPManager decide whether initData fills in both fields or only the
 * username.
 */
package com.selnovio.SellerAssistant.activity;

import android.view.View;
import android.widget.EditText;

import com.app.base.BaseActivity;
import com.app.base.TokenCache;
import com.app.http.callback.JsonCallback;
import com.app.http.model.LzyResponse;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.MkvUtil;
import com.app.library.utils.SPManager;
import com.app.library.utils.StringUtil;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.model.Business;
import com.selnovio.SellerAssistant.model.StoreInfoNew;
import com.selnovio.SellerAssistant.model.Token;
import com.selnovio.SellerAssistant.utils.LoginTokenUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.galrator.library.DBHelper;
import com.galrator.library.DBManager;
import com.galrator.library.DBParams;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginDao;
import com.galrator.library.model.login.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 *  登陆
 */
public class LoginActivity extends BaseActivity {

    /**
     * Created in initData; the login callback writes the token into it on success and writes null
     * on failure.
     */
    TokenCache sp;
    EditText edtUserName, edtPassWord;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isColoringStatusBar() {
        return false;
    }

    @Override
    protected void initUI() {

        mTitleBar.setVisibility(View.GONE);
        edtUserName = findView(R.id.edt_username);
        edtPassWord = findView(R.id.edt_password);

        addClick(R.id.tv_login);
        addClick(R.id.tv_instructions);
    }

    @Override
    protected void initData() {

        sp = new TokenCache(mActivity);


        // If any of the three remembered values is empty, only the username from LoginManager is
        // shown. Otherwise both fields are filled only when the negative username equals the
        // stored username; if they differ, nothing is filled. Every finished login attempt records
        // the negative username as "", so after one attempt the first branch applies unless other
        // code sets it again.
        if (StringUtil.isEmpty(SPManager.getInstance().getNegativeUsername(mActivity))
                || StringUtil.isEmpty(SPManager.getInstance().getUsername(mActivity))
                || StringUtil.isEmpty(SPManager.getInstance().getPassword(mActivity))
        ) {
            edtUserName.setText(LoginManager.getInstance().getUserName(mActivity));
            // Puts the cursor after the prefilled name.
            edtUserName.setSelection(edtUserName.getText().length());

        } else if (SPManager.getInstance().getNegativeUsername(mActivity)
                .equals(SPManager.getInstance().getUsername(mActivity))) {
            edtUserName.setText(SPManager.getInstance().getUsername(mActivity));
            edtPassWord.setText(SPManager.getInstance().getPassword(mActivity));
        }

    }

    @Override
    protected void onClick(int id, View v) {

        switch (id) {
            case R.id.tv_login:  //登陆
                simpleLogin();
                break;
            case R.id.tv_instructions:  //点击了使用说明
                goToInstructions();
                break;
        }
    }

    /**
     * 简单验证表单，判断用户是否有输入， 判断是否需要请求网络
     */
    private void simpleLogin() {
        // Each failed check shows a message, opens the keyboard on the offending field and
        // returns, so no request is sent unless both fields have text. The values are trimmed only
        // at the call below, so the checks see the raw text.
        if (StringUtil.isEmpty(edtUserName.getText())) {
            showMessage("账号不能为空!");
            KeyBoardUtil.showSoftInput(mActivity, edtUserName);
            return;
        }
        if (StringUtil.isEmpty(edtPassWord.getText())) {
            showMessage("密码不能为空!");
            KeyBoardUtil.showSoftInput(mActivity, edtPassWord);
            return;
        }
        loginByAuth(edtUserName.getText().toString().trim(), edtPassWord.getText().toString().trim());
    }

    /**
     * 跳转使用说明
     */
    private void goToInstructions() {
        openActivity(InstructionsActivity.class);
    }


    /*
     * 登陆请求
     */
    private void loginByAuth(final String userName, final String passWord) {


        // The dialog stays open past this request on success and is closed either by the failure
        // branch of onFinish or by getStoreInfo's onFinish.
        showLoadingDialog("请稍后...");

        final String url = "https://gateway.sellerassistant.example/ms/api/auth/userJwt/merchantAppLogin";

        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", passWord);


        // The body becomes a JSON object with the keys "username" and "password".
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<LzyResponse<Token>>post(url)
                .tag(mClassName)
                .upJson(jsonObject)
                .execute(new JsonCallback<LzyResponse<Token>>() {
                    // These callback fields carry the outcome from onSuccess to onFinish, where
                    // the decision is made. If onError runs instead, isSuccess keeps its default
                    // false.
                    Token token;
                    boolean isSuccess;

                    @Override
                    public void onStart(Request<LzyResponse<Token>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<Token>> response) {
                        token = response.body().result;

                        // A reply with a token object but no userVO counts as failure, because the
                        // later steps read token.userVO.
                        if (!StringUtil.isEmpty(token) && !StringUtil.isEmpty(token.userVO)) {
                            isSuccess = true;
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<Token>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        // Cleared on every outcome, before the branch below.
                        SPManager.getInstance().recordNegativeUsername(mActivity, "");

                        // On success, the token is stored in LoginTokenUtil and TokenCache, the
                        // shop fetch starts and the credentials are remembered, while the loading
                        // dialog is left open. On failure, the token and the remembered
                        // credentials are cleared and the dialog is closed.
                        if (isSuccess) {
                            LoginTokenUtil.INSTANCE.saveToken(token);
                            sp.putToken(token.token);
                            // getStoreInfo is asynchronous, so the two record calls below run
                            // before the shop reply arrives.
                            getStoreInfo(token);
                            SPManager.getInstance().recordUsername(mActivity, userName);
                            SPManager.getInstance().recordPassword(mActivity, passWord);
                        } else {
                            LoginTokenUtil.INSTANCE.saveToken(null);
                            sp.putToken(null);
                            SPManager.getInstance().recordUsername(mActivity, "");
                            SPManager.getInstance().recordPassword(mActivity, "");
                            closeLoadingDialog();
                        }
                    }
                });
    }


    /**
     * 获取店铺信息
     */
    private void getStoreInfo(final Token token) {

        String Url = "https://gateway.sellerassistant.example/ms/api/machine/assistant/shop/getShopInfo";
        // Sends the login token as the raw Authorization header value, together with a fixed
        // terminaltype header.
        OkGo.<LzyResponse<StoreInfoNew>>get(Url)
                .headers("Authorization", token.token)
                .headers("terminaltype", "appMerchant")
                .tag(mClassName)
                .execute(new JsonCallback<LzyResponse<StoreInfoNew>>() {

                    @Override
                    public void onStart(Request<LzyResponse<StoreInfoNew>, ? extends Request> request) {
                        super.onStart(request);
                        mActivity.showRequestMessage();
                    }

                    @Override
                    public void onSuccess(Response<LzyResponse<StoreInfoNew>> response) {
                        StoreInfoNew store = response.body().result;

                        // Set as soon as a reply arrives, even if the store is empty; saveData
                        // clears it and sets it again.
                        MkvUtil.setHeadToken(token.token);
                        // With no store in the reply nothing is saved and no screen change
                        // happens; onFinish still closes the dialogs, so the user stays on the
                        // login screen.
                        if (!StringUtil.isEmpty(store)) {

                            // This is the same object as token.userVO, so the shop fields are
                            // written into the token's user data in place.
                            Business business = token.userVO;
                            business.shopName = store.name;
                            business.companyName = store.companyName;
                            business.shopProp = store.prop;
                            business.shopManagementType = store.isSelf;

                            // The argument order must match saveData's parameters: authToken is
                            // the login token.token, while the token parameter is business.token,
                            // a separate value.
                            saveData(token.token, business.token, business.id, business.userName, business.businessId, business.accountType,
                                    business.shopLogoUrl, business.shopName, business.companyName, business.shopProp, business.shopManagementType, business.name, business.phone
                            );
                        }
                    }

                    @Override
                    public void onError(Response<LzyResponse<StoreInfoNew>> response) {
                        super.onError(response);
                        mActivity.showMessage(response.getException().getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mActivity.closeRequestMessage();
                        closeLoadingDialog();
                    }
                });
    }

    /**
     * Resets per-user state and then records this login. It clears the OkGo cache, replaces the
     * header token, and closes an open DBHelper before the database name is switched to memberId
     * and the login DAO is fetched. It then saves one Login row and moves on to MainActivity.
     */
    private void saveData(String authToken, String token, String memberId, String userName, String businessId, int accountType,
                          String shopLogoUrl, String shopName, String companyName, int shopProp, int shopManagementType, String realName, String phoneNumber) {

        CacheManager.getInstance().clear();
        MkvUtil.clearHeadToken();
        MkvUtil.setHeadToken(authToken);

        boolean open = DBHelper.getInstance(mActivity).isOpen();
        if (open) {
            DBHelper.getInstance(mActivity).close();
        }

        DBParams.setDbName(memberId);
        LoginManager.getInstance().setToken(mActivity, authToken);
        LoginManager.getInstance().setMemberId(mActivity, memberId);
        LoginDao loginDao = DBManager.getLoginDao();
        // All earlier Login rows are deleted, so after saveOrUpdate the table holds just this
        // login.
        List<Login> list = loginDao.queryAll();
        if (!StringUtil.isEmpty(list)) {
            loginDao.deleteList(list);
        }
        Login login = new Login();
        login.token = token;
        login.memberId = memberId;
        login.userName = userName;
        login.businessId = businessId;
        login.accountType = accountType;
        login.shopLogoUrl = shopLogoUrl;
        login.shopName = shopName;
        login.companyName = companyName;
        login.shopProp = shopProp;
        login.shopManagementType = shopManagementType;
        // Milliseconds since the epoch at the moment of saving.
        login.operationTime = System.currentTimeMillis();
        login.name = realName;
        login.phone = phoneNumber;
        loginDao.saveOrUpdate(login);

        // Finishing this activity keeps Back from returning to the login form.
        openActivity(MainActivity.class);
        finish();


    }


}
