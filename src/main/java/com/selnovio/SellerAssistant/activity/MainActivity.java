/*
 * Hosts the seller app's main screen once a stored login is present: a bottom bar switching
 * between a message tab and an order tab, and a side drawer with shop details, navigation rows for
 * online shops, a version check and logout. Setup runs in order: afterOnCreate checks the login,
 * initUI builds the views and the default tab, and initData fills the drawer, sets HTTP headers,
 * starts instant messaging and fetches version info. Event-bus events and instant-message
 * callbacks then drive version checks, badge counts and order notifications. onDestroy releases
 * the listeners and receivers that initData registered.
 */
package com.selnovio.SellerAssistant.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ChatDao;
import com.ChatHelper;
import com.app.base.BaseActivity;
import com.app.base.TokenCache;
import com.app.base.activity.WebViewActivity;
import com.app.base.utils.AdapterUtils;
import com.app.base.utils.RvHelper;
import com.app.http.OkGoManager;
import com.app.http.callback.JsonCallback;
import com.app.http.interceptor.Attribute;
import com.app.http.model.LzyResponse;
import com.app.http.utils.IOUtil;
import com.app.library.eventbus.EventBusContent;
import com.app.library.glide.GlideUtil;
import com.app.library.permission.PermissionHelper;
import com.app.library.throwable.BuglyManager;
import com.app.library.update.feature.Callback;
import com.app.library.update.util.UpdateCheck;
import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.SPManager;
import com.app.library.utils.SPUtil;
import com.app.library.utils.SoundPlayerUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MDialog;
import com.app.navbar.BottomBar;
import com.app.navbar.BottomBarTab;
import com.selnovio.SellerAssistant.R;
import com.selnovio.SellerAssistant.adapter.item.NavigationItem;
import com.selnovio.SellerAssistant.enums.AccountTypeEnum;
import com.selnovio.SellerAssistant.enums.ShopPropEnum;
import com.selnovio.SellerAssistant.fragment.HomeFragment;
import com.selnovio.SellerAssistant.fragment.OnLineFragment;
import com.selnovio.SellerAssistant.fragment.goods.OffLineFragment;
import com.selnovio.SellerAssistant.manager.GuideManager;
import com.selnovio.SellerAssistant.manager.IMConfigure;
import com.selnovio.SellerAssistant.manager.LoginOutManager;
import com.selnovio.SellerAssistant.model.APPVersion;
import com.selnovio.SellerAssistant.receiver.NetWorkStateReceiverManager;
import com.selnovio.SellerAssistant.viewmodel.MainActivityViewModel;
import com.selnovio.business.chat.manager.BaseMsgTask;
import com.selnovio.business.chat.manager.receive.ReceiveMsgProxy;
import com.selnovio.business.notity.SysNotifyManager;
import com.selnovio.business.notity.entity.Task;
import com.selnovio.business.notity.event.EventBusConst;
import com.selnovio.business.notity.event.EventBusEmitter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.netease.library.callback.ReceiveMessageCallBack;
import com.netease.library.enums.SysMsgType;
import com.netease.library.events.ChatKickOutEvent;
import com.netease.library.utils.JsonUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.galrator.library.DBManager;
import com.galrator.library.model.login.Login;
import com.galrator.library.model.login.LoginManager;
import com.galrator.library.model.notify.SysNotify;
import com.yanzhenjie.permission.Permission;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    /**
     * Preference key holding whether the user already accepted the service prompt, so it is shown
     * at most once per install.
     */
    private static final String HAS_ALREADY_SHOW_PRIVACY = "HAS_ALREADY_SHOW_PRIVACY";

    LinearLayout mLayMenu;
    DrawerLayout mDrawerLayout;
    BottomBar mBottomBar;
    BottomBarTab mBottomBarTab;
    ImageView mIvShopLogo;
    TextView mTvShopName;
    TextView mTvCompanyName;
    TextView mTvBusinessName;
    TextView mTvVersionName;
    RecyclerView mRecycler;

    FlexibleAdapter<AbstractFlexibleItem> mAdapter;
    HomeFragment mHomeFragment;
    OnLineFragment mOnLineFragment;
    OffLineFragment mOffLineFragment;

    /**
     * Every fragment added so far, kept so each tab switch can hide all of them before showing the
     * selected one.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();

    boolean isOnLine;
    /**
     * Set when a version request is first sent, so the startup check and the later connectivity
     * event together fetch version info only once.
     */
    boolean mIsLoadedAPPVersion;

    String mMemberId;
    Login mLogin;
    APPVersion mAppVersion;

    NavigationItem mServiceNavigationItem = new NavigationItem();
    NavigationItem mVerificationNavigationItem = new NavigationItem();
    NavigationItem mPrivacyNavigationItem = new NavigationItem();

    /**
     * Value delivered once by the chat notification-click observer; receiveMessage opens order
     * details when it equals 1 and then resets it to 0.
     */
    int mNotifyClickCount;

    boolean isForce = false;

    /**
     * Path of the downloaded package, written from the update listener and read again in
     * onActivityResult to repeat the install.
     */
    volatile String mInstallPath;
    final int INSTALL_CODE = 2019;

    private MainActivityViewModel viewModel;
    private SPUtil hasAlreadyShowPrivacy;
    /**
     * Guards against opening a second service prompt while one is already on screen.
     */
    private boolean isShowDialog;
    private TokenCache tokenCache;

    @Override
    protected void afterOnCreate(Bundle bundle) {
        // Runs before the layout is built. The member id is reported through recordUserInformation
        // only when both a token and a login record exist; otherwise stored data is cleared and
        // the login screen replaces this one.
        mLogin = LoginManager.getInstance().getLoginInfo();
        mMemberId = LoginManager.getInstance().getMemberId(this);
        // The token is also copied into Attribute.token, so it is set even when the method goes on
        // to send the user to login.
        String token = Attribute.token = LoginManager.getInstance().getToken(this);
        if (!StringUtil.isEmpty(token) && mLogin != null) {
            recordUserInformation("memberId", mMemberId);
            setTheme(R.style.NoActionBar);
            return;
        }
        LoginOutManager.cleanData(false);
        setIsFinish(true);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isBindEventBus() {
        return true;
    }

    @Override
    protected void initUI() {
        mTitleBar.setVisibility(View.GONE);
        tokenCache = new TokenCache(mActivity);
        mLayMenu = findViewById(R.id.lay_menu);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mIvShopLogo = mLayMenu.findViewById(R.id.iv_shop_logo);
        mTvShopName = mLayMenu.findViewById(R.id.tv_shop_name);
        mTvCompanyName = mLayMenu.findViewById(R.id.tv_company_name);
        mTvBusinessName = mLayMenu.findViewById(R.id.tv_business_name);
        mTvVersionName = mLayMenu.findViewById(R.id.tv_version_name);
        mRecycler = findViewById(com.app.base.R.id.recycler);

        mAdapter = new FlexibleAdapter<>(null, null, false);
        // Only shops whose shopProp maps to ON_LINE get the drawer list; others keep the recycler
        // in its layout default state and also get a different order tab.
        isOnLine = ShopPropEnum.ON_LINE == ShopPropEnum.getStatusEnum(mLogin.shopProp);
        if (isOnLine) {
            mRecycler.setVisibility(View.VISIBLE);
            AdapterUtils.setDefault(mAdapter);
            RvHelper.setLinearLayoutManagerBottomLine(
                    mRecycler,
                    mAdapter,
                    R.dimen.y1,
                    getResources().getColor(R.color.color_gray_line)
            );
            initNavigation();
        }

        viewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);

        ImageView ivLeftMenu = mLayMenu.findViewById(R.id.iv_right_menu);
        ivLeftMenu.setOnClickListener(v -> showDrawerLayout());

        mLayMenu.findViewById(R.id.tv_version_update).setOnClickListener(v -> {
            // The update check needs the storage permission group. It quietly does nothing until
            // both version names are set, which happens when a version request succeeds or fails.
            PermissionHelper.getInstance().requestPermission(mActivity, permissionList -> {
                String localVersionName = mLogin.localVersionName;
                String serverVersionName = mLogin.serverVersionName;
                if (StringUtil.isEmpty(localVersionName) || StringUtil.isEmpty(serverVersionName)) {
                    return;
                }
                String serverVersion = serverVersionName.replaceAll("\\.", "");

                // For example local "1.2.10" against server "1.2.9" compares 10 with 9, gives a
                // positive result and reports the app as current.
                if (compareVersionNames(localVersionName, serverVersionName) >= 0) {
                    mActivity.showMessage("当前已经是最新版本");
                    return;
                }
                // Calls setUpdateDialog with true and then posts the CHECK_VERSION_UPDATE event,
                // which comes back to onEventComing and runs getAPPVersion again.
                GuideManager.getInstance().setUpdateDialog(mActivity, serverVersion, true);
                EventBusEmitter.checkVersionUpdate();
            }, Permission.Group.STORAGE);
        });

        mLayMenu.findViewById(R.id.tv_login_out).setOnClickListener(v -> {
            LoginOutManager.showExitDialog(mLogin.token, mLogin.memberId);
        });

        mBottomBar = findViewById(R.id.bottomBar);
        mBottomBar.setOnTabSelectListener(this::setTabSelected);
        mBottomBarTab = mBottomBar.getTabWithId(R.id.tab_message);
        // 默认显示消息
        setTabSelected(R.id.tab_message);
    }

    @Override
    protected void initData() {
        // Missing shop fields fall back to empty strings so the drawer never shows the text
        // "null".
        String imgUrl = StringUtil.isEmpty(mLogin.shopLogoUrl) ? "" : mLogin.shopLogoUrl;
        String shopName = StringUtil.isEmpty(mLogin.shopName) ? "" : mLogin.shopName;
        String companyName = StringUtil.isEmpty(mLogin.companyName) ? "" : mLogin.companyName;
        String userName = StringUtil.isEmpty(mLogin.userName) ? "" : mLogin.userName;
        GlideUtil.getInstance().getImageDisplayer().displayBigPhoto(mActivity, mIvShopLogo, imgUrl);
        hasAlreadyShowPrivacy = new SPUtil(mActivity, getClass().getSimpleName());
        mTvShopName.setText(shopName);
        mTvCompanyName.setText(companyName);
        mTvBusinessName.setText(userName);
        OkGoManager.getInstance().setHeadersToken(tokenCache.getToken());
        OkGo.getInstance().addCommonHeaders(new HttpHeaders("terminaltype", "appMerchant"));
        // The listener removes itself on its first call so a burst of token failures opens only
        // one exit dialog; the dialog waits one second and is shown on the main thread.
        OkGoManager.getInstance().onTokenListener(((code, token) -> {
            OkGoManager.getInstance().onTokenListener(null);
            Observable.timer(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> LoginOutManager.showExitDialog(token));
        }));
        SoundPlayerUtil.getInstance().init(ActUtil.getInstance().getApplication());
        // Only after chat configuration completes does the code set up message handling. The old
        // receive observer is released before a new one is added so messages are not handled
        // twice, and only attachments that ChatDao stores with a non-empty id go on to
        // receiveMessage.
        IMConfigure.configure(mLogin.memberId, mLogin.userName, mLogin.avatar, new IMConfigure.CallBack() {
            @Override
            public void onComplete(String uid, String username, String icon) {
                BaseMsgTask.configure(uid, username, icon);
                ReceiveMsgProxy.getInstance().releaseResources();
                ReceiveMsgProxy.getInstance().observeReceiveMessage(new ReceiveMessageCallBack() {
                    @Override
                    public void observeReceiveMessage(Object obj, String s) {
                        if (obj instanceof MsgAttachment) {
                            String uuid = ChatDao.getInstance().saveMsg((MsgAttachment) obj);
                            if (!TextUtils.isEmpty(uuid)) {
                                receiveMessage(uuid);
                            }
                        }
                    }
                });
                ChatHelper.observeThrowable(null);
                // One-shot observer: it unregisters itself, so only the first reported click count
                // is kept.
                ChatHelper.observeNotifyClickCount(count -> {
                    ChatHelper.observeNotifyClickCount(null);
                    mNotifyClickCount = count;
                });
                ChatHelper.login(uid);
            }
        });
        NetWorkStateReceiverManager.registerReceiver(mActivity);
        // With no connection at startup the fetch is left to the INTERNET_CONNECTED event in
        // onEventComing.
        if (NetworkUtil.isConnected(mActivity)) {
            mIsLoadedAPPVersion = true;
            getAPPVersion();
        }
        viewModel.getValidKpiRole();
        // Shows the prompt only when it was never accepted and no prompt is already open.
        if (!hasAlreadyShowPrivacy.getBoolean(HAS_ALREADY_SHOW_PRIVACY, false) && !isShowDialog) {
            refreshPrivacy();
        }
        String appVersionName = AppUtil.getAppVersionName(mActivity);
        mTvVersionName.setText("V" + appVersionName);
    }

    private void refreshPrivacy() {
        // On agreement the accepted flag is saved and isShowDialog stays true, so this screen does
        // not prompt again. On refusal the current username is recorded and the user is logged
        // out. Links inside the prompt open in WebViewActivity.
        isShowDialog = true;
        MDialog.getInstance().showWebViewDialog(mActivity, "服务提示", "http://wx.vendor.example/h8/?id=A07&type=protocol", "同意", "不同意", new MDialog.WebResultBack() {
            @Override
            public void onPositive() {
                hasAlreadyShowPrivacy.putBoolean(HAS_ALREADY_SHOW_PRIVACY, true);
                isShowDialog = true;
            }

            @Override
            public void onNegative() {
                isShowDialog = false;
                SPManager.getInstance().recordNegativeUsername(mActivity, SPManager.getInstance().getUsername(mActivity));
                LoginOutManager.loggedOut(mLogin.token, mLogin.memberId);
            }

            @Override
            public void onHrefClicked(String urlContent) {
                WebViewActivity.runActivity(mActivity, "", urlContent);
            }
        }, false);
    }

    @Override
    protected void onEventComing(EventBusContent eventBusContent) {
        int eventCode = eventBusContent.getEventCode();
        // INTERNET_CONNECTED fetches version info only if no fetch has started yet, while
        // CHECK_VERSION_UPDATE always fetches again.
        if (eventCode == EventBusConst.INTERNET_CONNECTED) {
            if (!mIsLoadedAPPVersion) {
                mIsLoadedAPPVersion = true;
                getAPPVersion();
            }
        } else if (eventCode == EventBusConst.CHECK_VERSION_UPDATE) {
            getAPPVersion();
        } else if (eventCode == EventBusConst.SHOW_DRAWER_VIEW) {
            showDrawerLayout();
        } else if (eventCode == EventBusConst.SEND_SYS_NOTIFY_TASK) {
            // The task's ReturnCount becomes the service row's badge, and the whole list is
            // redrawn to show it.
            Task task = (Task) eventBusContent.getData();
            mServiceNavigationItem.withMsgCount(task.ReturnCount);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveKickOutIm(ChatKickOutEvent event) {
        // Sent when the chat session is logged in on another device; the user is shown an exit
        // dialog with that message.
        LoginOutManager.showExitDialog("您的账户已经在另一台设备登录！如怀疑是密码泄露，请及时联系运维人员!");
    }

    private void hideFragment(FragmentTransaction transaction) {
        for (Fragment fragment : mFragments) {
            transaction.hide(fragment);
        }
    }

    private void setTabSelected(int tabId) {
        // Hides every added fragment, then on a tab's first use adds its fragment to the container
        // and the list, and on later uses only shows it.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragment(transaction);
        switch (tabId) {
            case R.id.tab_message:
                if (mHomeFragment == null) {
                    mHomeFragment = new HomeFragment();
                    transaction.add(R.id.fragmentContainer, mHomeFragment);
                    mFragments.add(mHomeFragment);
                } else {
                    transaction.show(mHomeFragment);
                }
                break;
            case R.id.tab_order:
                if (isOnLine) {
                    if (mOnLineFragment == null) {
                        mOnLineFragment = new OnLineFragment();
                        transaction.add(R.id.fragmentContainer, mOnLineFragment);
                        mFragments.add(mOnLineFragment);
                    } else {
                        transaction.show(mOnLineFragment);
                    }
                } else {
                    // Pharmacy-supplier accounts are refused the offline order tab. Returning
                    // before the commit drops the pending hides, so the current fragment stays
                    // visible.
                    if (AccountTypeEnum.PHARMACY_SUPPLIERS.getCode() == mLogin.accountType) {
                        mActivity.showMessage("暂无权限查看该功能");
                        return;
                    }
                    if (mOffLineFragment == null) {
                        mOffLineFragment = new OffLineFragment();
                        transaction.add(R.id.fragmentContainer, mOffLineFragment );
                        mFragments.add(mOffLineFragment );
                    } else {
                        transaction.show(mOffLineFragment );
                    }
                }
                break;
            default:
                break;
        }
        // Allows committing after the state is saved, since tab selection can arrive while the
        // activity is stopping.
        transaction.commitAllowingStateLoss();
    }

    private void initNavigation() {
        // The three rows keep their field references so later badge updates, such as the service
        // row count, change the same objects the adapter shows.
        mAdapter.addItem(
                mServiceNavigationItem
                        .withDrawableRes(R.drawable.navigation_icon_3)
                        .withMsgCount(0)
                        .withTitle(R.string.service_navigationitem_name)
        );
        mAdapter.addItem(
                mVerificationNavigationItem
                        .withDrawableRes(R.drawable.navigation_icon_4)
                        .withMsgCount(0)
                        .withTitle(R.string.verification_navigationitem_name)
        );
        mAdapter.addItem(
                mPrivacyNavigationItem
                        .withDrawableRes(R.drawable.me_privacy)
                        .withMsgCount(0)
                        .withTitle(R.string.privacy_navigationitem_name)
        );
    }

    public void showDrawerLayout() {
        // Acts as a toggle: the left drawer opens when closed and closes when open. The menu icon
        // and the SHOW_DRAWER_VIEW event both use it.
        if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT))
            mDrawerLayout.openDrawer(Gravity.LEFT);
        else
            mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void hideIvRedNewsMsg() {
        // The home fragment's red dot is hidden only when the service row has no pending count, so
        // a remaining badge keeps it visible.
        if (mHomeFragment != null && mServiceNavigationItem.getMsgCount() <= 0)
            mHomeFragment.hideIvRedNewsMsg();
    }

    private void showRedPoint() {
        mBottomBarTab.removeBadge();
        mBottomBarTab.setBadgeCount(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back at the root of the task sends the app to the background instead of finishing,
        // keeping this screen and its chat listeners alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes what initData set up: the update listener, the message observer, the sound player
        // and the network receiver.
        UpdateCheck.unBindListener();
        ReceiveMsgProxy.getInstance().releaseResources();
        SoundPlayerUtil.getInstance().destroy();
        NetWorkStateReceiverManager.unregisterReceiver(mActivity);
    }

    /**
     * Requests version info for this app, tagged with the class name so requests can be found by
     * tag. Results are written to the login record, which the drawer's update button reads.
     */
    private void getAPPVersion() {
        String localVersionName = AppUtil.getAppVersionName(mActivity);
        HttpParams params = new HttpParams();
        params.put("appSystemName", "Android");
        params.put("appName", "SellerAssistant");
        params.put("internalVersion", localVersionName);
        params.put("userId", mLogin.memberId);
        ((GetRequest) ((GetRequest) OkGo.get("https://gateway.vendor.example/ms/api/yunying/public/getAppVersionInfo")
                .tag(mClassName))
                .params(params)
        ).execute(new JsonCallback<LzyResponse<APPVersion>>() {
            Response<LzyResponse<APPVersion>> response;

            @Override
            public void onStart(Request<LzyResponse<APPVersion>, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<LzyResponse<APPVersion>> response) {
                mAppVersion = response.body().result;
                // An empty result stops here, leaving the version names stored by earlier
                // requests.
                if (StringUtil.isEmpty(mAppVersion)) {
                    return;
                }
                mLogin.localVersionName = localVersionName;
                mLogin.serverVersionName = mAppVersion.showVersion;
                isForce = mAppVersion.curForce != 0 ? true : false;
                DBManager.getLoginDao().saveOrUpdate(mLogin);
                String serverVersion = mLogin.serverVersionName.replaceAll("\\.", "");
                // Pads the dotless server version to four digits, so "2.1" becomes "21" and then
                // "2100" before GuideManager decides whether to prompt.
                while (serverVersion.length() < 4) {
                    serverVersion += "0";
                }
                if (compareVersionNames(mLogin.localVersionName, mLogin.serverVersionName) >= 0) {
                    return;
                }
                // GuideManager may suppress the prompt for this version, for instance after the
                // user dismissed it, which the negative callback in versionUpdate records.
                if (!GuideManager.getInstance().isShowUpdateDialog(mActivity, serverVersion))
                    return;
                PermissionHelper.getInstance().requestPermission(mActivity, permissions -> {
                    versionUpdate();
                }, Permission.Group.STORAGE);
            }

            @Override
            public void onError(Response<LzyResponse<APPVersion>> response) {
                super.onError(response);
                // On failure both names are set to the local version, so a later tap on the update
                // button compares equal and reports the app as current.
                mLogin.localVersionName = localVersionName;
                mLogin.serverVersionName = localVersionName;
                DBManager.getLoginDao().saveOrUpdate(mLogin);
                this.response = response;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void versionUpdate() {
        // Needs both version info and a download address; without either nothing starts.
        if (StringUtil.isEmpty(mAppVersion) || StringUtil.isEmpty(mAppVersion.downloadAddress)) {
            return;
        }
        // Compares by version name only; the version code passed is a fixed 1, and the force flag
        // follows curForce being non-zero.
        UpdateCheck.from(mActivity)
                .checkBy(UpdateCheck.CHECK_BY_VERSION_NAME)
                 .serverVersionCode(1)
                .serverVersionName(mAppVersion.showVersion)
                .apkPath(mAppVersion.downloadAddress)
                .updateInfo(mAppVersion.updateDescribe).downloadBy(UpdateCheck.DOWNLOAD_BY_APP)
                .isForce(mAppVersion.curForce != 0 ? true : false)
                .setCallBack(new Callback() {
                    @Override
                    public void positive() {

                    }

                    @Override
                    public void negative() {
                        // Declining records the dotless version with false through
                        // setUpdateDialog, so GuideManager can skip prompting for it again.
                        String serverVersion = mAppVersion.showVersion.replaceAll("\\.", "");
                        GuideManager.getInstance().setUpdateDialog(mActivity, serverVersion, false);
                    }
                })
                .update();
        // Once a download finishes with a path, the path is stored and installation starts with
        // INSTALL_CODE; a null path does nothing.
        UpdateCheck.bindListener(path -> {
            if (path == null)
                return;
            mInstallPath = path;
            AppUtil.installApp(mActivity, INSTALL_CODE, mInstallPath);
        });
    }

    private void receiveMessage(String uuid) {
        // Loads the stored notification by the id ChatDao returned, and shows a system notice only
        // when the app is not in the foreground. The notice is logged to file, parsed, and a sound
        // plays each time.
        SysNotifyManager mSysNotifyManager = SysNotifyManager.getInstance(mActivity);
        SysNotify sysNotify = mSysNotifyManager.getSysNotifyDao().queryByUUID(uuid);
        sysNotify.isShowNotify = AppUtil.isFrontDesk(mActivity) ? false : true;
        IOUtil.writeToLogFile("收到系统消息：\n" + JsonUtil.toJson(sysNotify));
        mSysNotifyManager.parseSysMsg(sysNotify);
        SoundPlayerUtil.getInstance().play();
        // A paid-order notice arriving while the stored click count is 1 opens its order details
        // once, and the count is reset so it is not opened again.
        if (mNotifyClickCount == 1 && sysNotify.type == SysMsgType.ORDER_ALREADY_PAY.code) {
            mNotifyClickCount = 0;
            // parseSysMsg has replaced the content with the notice text and kept the order id in other.
            OffLineOrderDetailsActivity.openActivity(mActivity, sysNotify.other, false);
        }
    }

    private void recordUserInformation(String key, String value) {
        // Uses the value both as the reported user id and as a key/value entry.
        BuglyManager.getInstance().setUserId(value);
        BuglyManager.getInstance().postData(mActivity, key, value);
    }

    /**
     * Splits both names on dots and compares part by part numerically, treating missing parts as
     * "0" and falling back to string order when a part is not a number. For example "1.2" against
     * "1.2.0" returns 0, and "1.10" against "1.9" is positive. Returns negative, zero or positive
     * like Comparable.
     */
    private static int compareVersionNames(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whenever a result comes back for the install request and a path is stored, installation
        // is started again with the same path.
        if (requestCode == INSTALL_CODE && !TextUtils.isEmpty(mInstallPath)) {
            AppUtil.installApp(mActivity, INSTALL_CODE, mInstallPath);
        }
    }
}
