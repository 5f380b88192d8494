/*
 * Base screen that puts each subclass layout inside a shared root with a title bar and runs a
 * fixed startup order: beforeOnCreate, the framework onCreate, afterOnCreate, then layout,
 * activity-stack registration, optional EventBus registration, beforeInitUI with intent extras,
 * the immersion bar, initUI and initData. Setting mIsFinish in the early hooks stops that setup
 * and makes onResume, onPause, onDestroy and touch dispatch skip their own work. It also provides
 * navigation helpers, a single loading dialog paired with a network-warning timer, list-request
 * callbacks for FlexibleAdapter screens, keyboard hiding on outside taps and parsing of
 * hand-parsed reply maps.
 */
package com.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.CountTimeUtils;
import com.app.library.utils.KeyBoardUtil;
import com.app.library.utils.NetworkUtil;
import com.app.library.utils.StringUtil;
import com.app.library.widget.dialog.MProgressDialog;
import com.app.library.widget.statusbar.ImmersionBar;
import com.app.library.widget.titlebar.TitleBar;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built over mRootLayout in onCreate; findView and addClick use it, so they only work after
     * onCreate has passed the mIsFinish check.
     */
    protected ViewFinder mViewFinder;
    /**
     * Simple class name, used as the analytics page name, compared with ActUtil's current activity
     * name in showMessage, and cancelled as an OkGo tag in onDestroy, so requests that should end
     * with this screen must carry this tag.
     */
    public String mClassName;
    public BaseActivity mActivity;
    protected View mRootLayout;
    public TitleBar mTitleBar;
    protected FrameLayout mLayContainer;
    /**
     * Once true before onCreate's check, layout and registration are skipped; onResume, onPause
     * and onDestroy then return early and dispatchTouchEvent only calls onTouchEvent.
     */
    protected boolean mIsFinish;
    /**
     * True while progressDialog is shown; showLoadingDialog returns early while it is set, and
     * both the dismiss listener and closeLoadingDialog clear it.
     */
    protected boolean isDialogLoading;
    protected MProgressDialog progressDialog;
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // beforeOnCreate runs before the framework onCreate and afterOnCreate after it; either may
        // call setIsFinish(true) to stop everything below.
        beforeOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        afterOnCreate(savedInstanceState);
        if (mIsFinish) {
            return;
        }
        // Every screen uses the same root layout; the subclass layout is inflated into
        // lay_container below.
        setContentView(R.layout.activity_root);
        mClassName = getClass().getSimpleName();
        mActivity = this;
        // Added to ActUtil here and removed in onDestroy; showMessage compares this screen against
        // ActUtil's current activity name.
        ActUtil.getInstance().addActivity(mActivity);
        if (null == mRootLayout) {
            mRootLayout = findViewById(R.id.lay_root_container);
            mViewFinder = new ViewFinder(mRootLayout);
            mTitleBar = findView(R.id.title_bar);
            mLayContainer = findView(R.id.lay_container);
            // With a null parent the subclass root's layout_ attributes are not applied, and
            // addView gives it FrameLayout's default match_parent size.
            mLayContainer.addView(getLayoutInflater().inflate(getLayoutId(), null));
            // A null title clears the center title; the back arrow is always shown and calls
            // onBackPressed.
            initToolBar(mTitleBar, true, null);
        }
        // isBindEventBus is checked again in onDestroy, so it must return the same value at both
        // points or registration and unregistration fall out of step.
        if (isBindEventBus()) {
            EventBusHelper.register(this);
        }

        // beforeInitUI is only called when the intent carries extras; openActivity without a
        // bundle leaves them null, so the hook is not reached.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            beforeInitUI(extras);
        }
        // The status bar is configured before initUI and initData run.
        if (isImmersionBarEnabled())initImmersionBar();
        initUI();
        initData();
    }

    /**
     * 网络判断
     */
    public boolean isConnected() {
        return NetworkUtil.isConnected(mActivity);
    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法</p>
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 是否隐藏状态栏<p>
     * <p>
     * Is hide status bar boolean.
     *
     * @return the boolean
     */
    protected boolean isHideStatusBar() {
        return false;
    }

    /**
     * 是否使用深色状态栏字体.
     * <p>
     * Is dark status bar boolean.
     *
     * @return the boolean
     */
    protected boolean isBlackStatusMode() {
        return false;
    }

    /**
     * Is coloring status bar boolean.
     *
     * @return the boolean
     */
    protected boolean isColoringStatusBar() {
        return true;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        // reset clears earlier settings first. With a hidden status bar only the font shade and
        // statusAlpha (0.2 by default) are set; otherwise, when colouring is on, fitsSystemWindows
        // is turned on and the bar takes statusBarColor; with neither, the bar is only reset and
        // re-initialised.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.reset();
        if (isHideStatusBar()) {
            mImmersionBar.statusBarDarkFont(isBlackStatusMode(), statusAlpha());
        } else if (isColoringStatusBar()) {
            mImmersionBar.fitsSystemWindows(true);
            mImmersionBar.statusBarColor(statusBarColor());
            mImmersionBar.statusBarDarkFont(isBlackStatusMode());
        }
        mImmersionBar.init();
    }

    protected float statusAlpha(){
        return 0.2f;
    }

    /**
     * Returns a color resource id, not a color value.
     */
    protected int statusBarColor(){
        return R.color.color_main;
    }

    protected void beforeOnCreate(Bundle savedInstanceState) {

    }

    protected void afterOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads write to the TitleBar's center title instead of the framework
        // title, and do nothing before onCreate has found mTitleBar.
        if (mTitleBar != null) mTitleBar.setCenterTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        if (mTitleBar != null) mTitleBar.setCenterTitle(titleId);
    }

    /**
     * 跳转到下一个页面
     *
     * @param cls
     */
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * 跳转到下一个页面
     *
     * @param cls
     */
    public void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // A null bundle adds no extras, so a BaseActivity target gets null extras and skips its
        // beforeInitUI.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转到下一个页面
     *
     * @param cls
     */
    public void openActivityForResult(Class<?> cls, int requestCode) {
        openActivityForResult(cls, null, requestCode);
    }

    /**
     * 跳转到下一个页面
     *
     * @param cls
     */
    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null)
            intent.putExtras(bundle);
        // The result arrives in onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /***
     * 意图返回
     *
     * @param intent
     */
    public void finishResult(Intent intent) {
        // Both finishResult overloads always report RESULT_OK; any other result needs setResult
        // and finish called directly.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void finishResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void hiddenNavigationIcon() {
        // Needs mTitleBar, which is only set when onCreate ran past the mIsFinish check; the same
        // holds for showNavigationIcon.
        mTitleBar.setNavigationIcon(null);
    }

    public void showNavigationIcon() {
        mTitleBar.setNavigationIcon(R.drawable.vector_action_back);
    }

    /**
     * 设置ToolBar
     */
    public void initToolBar(Toolbar toolbar, final boolean showBack, int resId) {
        initToolBar(toolbar, showBack, getString(resId));
    }

    /**
     * 设置ToolBar
     */
    public void initToolBar(Toolbar toolbar, final boolean showBack, String title) {
        setSupportActionBar(toolbar);
        // The default action bar title is hidden so only the TitleBar center title set through
        // setTitle shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);//去除默认Title显示
        setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(R.drawable.vector_action_back);
            // The back arrow goes through onBackPressed, so overriding that method changes both
            // the arrow and the system back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public void changeToolBarStyle(int navIcon, int titleColorId, int backgroundColorId) {
        if (mTitleBar != null) {
            mTitleBar.setNavigationIcon(navIcon);
            mTitleBar.setBackgroundColor(backgroundColorId);
            mTitleBar.setCenterTitleColor(titleColorId);
        }
    }

    /**
     * 获取控件
     *
     * @param id
     * @param <T>
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) mViewFinder.findView(id);
    }

    /**
     * 添加点击事件
     *
     * @param id
     */
    protected void addClick(int id) {
        addClick(mViewFinder.findView(id));
    }

    /**
     * 添加点击事件
     */
    protected void addClick(View v) {
        if (v != null) v.setOnClickListener(this);
    }

    /**
     * description: 单击事件监听
     */
    @Override
    public void onClick(View v) {
        // Each click registered with addClick is forwarded with its view id, so subclasses
        // override onClick(int, View) and switch on the id.
        onClick(v.getId(), v);
    }

    protected void onClick(int id, View v) {

    }

    /**
     * 初始化UI</p>
     * 方便重新读取ui</p>
     * Init view.
     */
    protected abstract void initUI();

    /**
     * 初始化数据</p> Init data.
     */
    protected void initData() {

    }

    /**
     * 读取传入的参数
     *
     * @param bundle the bundle
     */
    protected void beforeInitUI(Bundle bundle) {

    }

    /**
     * 获取布局
     *
     * @return the layout id
     */
    protected abstract int getLayoutId();


    /**
     * 是否注册事件分发
     *
     * @return true 注册eventbus按照配置
     */
    protected boolean isBindEventBus() {
        return false;
    }

    /**
     * eventbus，子类需要重载此方法处理自己的逻辑 描述: <p>
     * 业务场景：
     * <p>
     * 通过事件消息类型判断回调那个函数 然后拿到对应的数据类型
     *
     * @param event the message
     */
    protected void onEventComing(EventBusContent event) {
        //默认情况下的逻辑
        //具体的子类里面再去实现
    }

    /**
     * 接收通知
     * <p>
     * the message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusContent event) {
        if (event != null) {
            onEventComing(event);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With mIsFinish set, child views never receive touches; only onTouchEvent runs.
        if (mIsFinish) {
            return onTouchEvent(ev);
        }
        // On a press, the keyboard is hidden when the touch falls outside the focused EditText,
        // then normal dispatch runs; other actions repeat Activity's own steps of offering the
        // event to the window first and falling back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                KeyBoardUtil.hideSoftInput(mActivity);
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v  View
     * @param ev 点击事件
     * @return 是否隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // Only a focused EditText can trigger hiding. Its window bounds are compared with the
        // touch point using strict inequalities: an EditText at left 100, top 300, 400 wide and 80
        // high covers x 100..500 and y 300..380, so a tap at (120, 350) keeps the keyboard, while
        // (50, 350) or a tap exactly on x 100 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void setIsFinish(boolean isFinish) {
        // The flag only stops setup when set before onCreate's check; set later, it still makes
        // onPause and onDestroy skip their cleanup.
        mIsFinish = isFinish;
    }

    public void setColorSchemeResources(SwipeRefreshLayout swipeRefreshLayout) {
        // The refresh spinner cycles through these four colours in order.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    public void showMessage(Object text) {
        // The toast is only shown when this activity is ActUtil's current one and the app is in
        // front; otherwise the message is dropped. text must not be null because toString is
        // called on it.
        if (ActUtil.getInstance().getCurrentActivityName().equals(mClassName)) {
            if (AppUtil.isFrontDesk(ActUtil.getInstance().currentActivity())) {
                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setText(text.toString());
                toast.show();
            }
        }
    }

    /**
     * 加载动画弹框
     */
    public void showLoadingDialog(String msg) {
        // The flag is checked again under the lock so two calls cannot both create a dialog; while
        // one is shown, later calls are ignored even with a different message.
        if (isDialogLoading) return;
        synchronized (this) {
            if (isDialogLoading) return;
            progressDialog = new MProgressDialog(mActivity);
            progressDialog.setCanceledOnTouchOutside(true);
            // Dismissing the dialog, including by tapping outside it, clears the flag and stops
            // the request warning timer.
            progressDialog.setOnDialogDismissListener(new MProgressDialog.OnDialogDismissListener() {
                @Override
                public void dismiss() {
                    isDialogLoading = false;
                    closeRequestMessage();
                }
            });
            if (StringUtil.isEmpty(msg)) {
                progressDialog.showNoText();
            } else {
                progressDialog.show(msg);
            }
            // Set only after the dialog is shown, still inside the lock.
            isDialogLoading = true;
        }
    }

    /**
     * 取消动画弹框（与 closeLoadingDialog 相同）
     */
    public void cancelLoadingDialog() {
        closeLoadingDialog();
    }

    /**
     * 机器管理员校验的提示：isNotAdmin 为 true 时提示无权操作，否则提示校验请求失败
     */
    public void showAdminTips(boolean isNotAdmin) {
        if (isNotAdmin) {
            showMessage("您不是机器管理员，无权进行该操作！");
        } else {
            showMessage("管理员校验失败，请重试！");
        }
    }

    /**
     * 关闭动画弹框
     */
    public void closeLoadingDialog() {
        // Does nothing unless a dialog was shown and not yet dismissed.
        if (null != progressDialog && isDialogLoading) {
            progressDialog.dismiss();
            isDialogLoading = false;
        }
    }

    /**
     * List screens: after a list reply arrives. A reply the server marks as failed turns the
     * list's loading row into "load failed, tap to retry".
     */
    public void onSuccessAdapter(eu.davidea.flexibleadapter.FlexibleAdapter adapter, boolean success) {
        // A successful reply leaves the adapter untouched.
        if (adapter != null && !success) {
            com.app.base.utils.AdapterUtils.onLoadMoreError(adapter);
        }
    }

    /**
     * List screens: after a list request failed. For page 1 the list is emptied (pull to refresh
     * loads it again); for a later page the loading row shows the failure and retries on tap.
     */
    public void onErrorAdapter(eu.davidea.flexibleadapter.FlexibleAdapter adapter, int page) {
        if (adapter == null) {
            return;
        }
        // Page 0 and negative pages count as the first page and clear the list.
        if (page <= 1) {
            adapter.clear();
        } else {
            com.app.base.utils.AdapterUtils.onLoadMoreError(adapter);
        }
    }

    /**
     * List screens: when a list request ends either way. Stops the pull-to-refresh spinner and
     * lets the user pull again; an empty view, when given, shows only while the list is empty.
     */
    public void onFinishAdapter(android.support.v7.widget.RecyclerView recyclerView,
                                android.support.v4.widget.SwipeRefreshLayout swipe, View emptyView) {
        if (swipe != null) {
            swipe.setRefreshing(false);
            // Re-enables the pull gesture whether or not a caller turned it off during the
            // request.
            swipe.setEnabled(true);
        }
        if (emptyView != null && recyclerView != null) {
            android.support.v7.widget.RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // The count comes from the RecyclerView's current adapter; a missing adapter counts as
            // empty, so the empty view shows.
            emptyView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setOverScrollMode(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private long lastClickTime;

    /**
     * Returns true when less than 1000 ms passed since the last accepted click; only accepted
     * clicks update lastClickTime, so taps at 0, 400, 800 and 1200 ms give false, true, true,
     * false. A zero or negative gap counts as a new click, and the first call passes because
     * lastClickTime starts at 0. One timestamp is shared by all views of the activity.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            // return true 快速点击
            return true;
        }
        lastClickTime = time;
        return false;
    }

    CountTimeUtils mCountTimeUtils;

    public void showRequestMessage() {
        // Any running timer is stopped first, so repeated calls restart the warnings instead of
        // stacking them.
        closeRequestMessage();
        mCountTimeUtils = new CountTimeUtils(30);
        mCountTimeUtils.start(new CountTimeUtils.CallBack() {
            @Override
            public void onProgress(long min) {
                // Only progress values that are multiples of 3 and below 20 are considered (0, 3,
                // ..., 18). When connected, 15 shows the weak-signal text and 3 the no-network
                // text, other values nothing; when disconnected each of those values shows the
                // no-network text.
                if (min % 3 == 0 && min < 20) {
                    if (NetworkUtil.isConnected(mActivity)) {
                        if (min == 15) {
                            showMessage("信号过弱或断网，请检查您的网络设置");
                        } else if (min == 3) {
                            showMessage("当前网络不可用，请检查您的信号或网络设置");
                        }
                    } else {
                        showMessage("当前网络不可用，请检查您的信号或网络设置");
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Does nothing when no timer is running; the field is cleared so the next showRequestMessage
     * starts fresh.
     */
    public void closeRequestMessage() {
        if (null != mCountTimeUtils) {
            mCountTimeUtils.stop();
            mCountTimeUtils = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsFinish) {
            return;
        }

        // Analytics page tracking uses mClassName as the page name and is paired with the end call
        // in onPause.
        MobclickAgent.onPageStart(mClassName);
        MobclickAgent.onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIsFinish) {
            return;
        }
        // The warning timer stops whenever the screen leaves the foreground.
        closeRequestMessage();

        MobclickAgent.onPageEnd(mClassName);
        MobclickAgent.onPause(mActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIsFinish) {
            return;
        }

        // Cleanup order: keyboard, status bar, EventBus, pending OkGo requests tagged with
        // mClassName, loading dialog, then removal from ActUtil's stack.
        KeyBoardUtil.hideSoftInput(mActivity);
        if (null != mImmersionBar) mImmersionBar.destroy();
        if (isBindEventBus()) {
            EventBusHelper.unregister(mActivity);
        }
        OkGo.getInstance().cancelTag(mClassName);

        closeLoadingDialog();
        ActUtil.getInstance().removeActivity(mActivity);
    }

    public int dpToPx(final float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the run status of a hand-parsed reply ({success, code, message} or {error:{code, message}}):
     * a session error (1001 auto-logout, 1002 kicked, 1003 disabled) goes to the OkGo token listener,
     * as for the typed replies, when handleSessionError is set. The caller shows any other failure itself.
     *
     * @return whether the reply reports success
     */
    public boolean fillRunStatus(java.util.Map<String, Object> map, boolean handleSessionError) {
        if (map == null) {
            return false;
        }
        Object successValue = map.get("success");
        // success is true for Boolean.TRUE or any value whose string form is exactly "true"; a
        // missing key gives "null" and so false, and "True" is false too.
        boolean success = Boolean.TRUE.equals(successValue) || "true".equals(String.valueOf(successValue));
        Object codeValue = map.get("code");
        Object messageValue = map.get("message");
        Object error = map.get("error");
        // A nested error map's code and message replace the top-level ones only where they are not
        // null.
        if (error instanceof java.util.Map) {
            java.util.Map<?, ?> errorMap = (java.util.Map<?, ?>) error;
            if (errorMap.get("code") != null) codeValue = errorMap.get("code");
            if (errorMap.get("message") != null) messageValue = errorMap.get("message");
        }
        // Numbers are truncated to int; other values are parsed as doubles, so "1002" and "1002.0"
        // give 1002, while unparseable text or a missing code gives 0, which never matches a
        // session error.
        int code = 0;
        if (codeValue instanceof Number) {
            code = ((Number) codeValue).intValue();
        } else if (codeValue != null) {
            try {
                code = (int) Double.parseDouble(String.valueOf(codeValue));
            } catch (NumberFormatException ignored) {
                code = 0;
            }
        }
        String message = messageValue == null ? null : String.valueOf(messageValue);
        // The session listener fires only on failure, for codes 1001 to 1003 inclusive, when asked
        // and when a listener is set; the returned result is the same either way.
        if (handleSessionError && !success && code >= 1001 && code <= 1003
                && com.app.http.OkGoManager.getInstance().mListener != null) {
            com.app.http.OkGoManager.getInstance().mListener.onListener(code, message);
        }
        return success;
    }

    /** Page states for {@link #setStateViewState(int)}: loaded, or failed with an error. */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAIL_EXC = 1;

    private int mStateViewState = STATE_SUCCESS;

    /**
     * Records the page's load state; a failure tells the user the data could not be loaded.
     */
    public void setStateViewState(int state) {
        mStateViewState = state;
        // Any other state is only recorded, without a message.
        if (state == STATE_FAIL_EXC) {
            showMessage("加载失败，请稍后重试");
        }
    }
}
