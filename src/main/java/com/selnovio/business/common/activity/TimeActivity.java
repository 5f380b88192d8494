/*
 * Base screen that registers itself with ActUtil in onCreate, then runs beforeInitUI (only when
 * the intent carries extras), initUI and initData in that order. It offers toolbar and immersive
 * status bar setup, and toasts that appear only while this screen is current and in the
 * foreground. It also runs a timer that warns about network trouble during slow requests. onPause
 * stops that timer, and onDestroy cancels OkGo requests tagged with the simple class name and
 * unregisters the screen.
 */
package com.selnovio.business.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.app.library.utils.ActUtil;
import com.app.library.utils.AppUtil;
import com.app.library.utils.CountTimeUtils;
import com.app.library.utils.NetworkUtil;
import com.app.library.widget.statusbar.ImmersionBar;
import com.selnovio.business.R;
import com.lzy.okgo.OkGo;

/**
 * @Description: 倒计时Activity
 */
public abstract class TimeActivity extends AppCompatActivity {
    /**
     * 沉浸式状态栏
     */
    protected ImmersionBar mImmersionBar;

    /**
     * 倒计时工具类
     */
    protected CountTimeUtils mCountTimeUtils;

    /**
     * 获取当前Activity名称
     */
    protected String mClassName;

    /**
     * 页面初始化加载布局
     *
     * @return 布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected abstract void initUI();

    /**
     * Set to this in onCreate; the timer callback uses it as the Context for the connectivity
     * check, and onDestroy uses it to unregister.
     */
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // showMessage compares this name with ActUtil's current activity name, and onDestroy
        // cancels OkGo requests under this tag, so requests must use the simple class name as
        // their tag to be cancelled.
        mClassName = this.getClass().getSimpleName();
        ActUtil.getInstance().addActivity(mActivity = this);
        Bundle bundle = this.getIntent().getExtras();
        // Subclasses cannot rely on beforeInitUI for defaults, since it is skipped when the intent
        // has no extras.
        if (bundle != null) {
            beforeInitUI(bundle);
        }
        // Runs after the arguments are read and before initData, so initData can use the views
        // initUI prepared.
        initUI();
        initData();
    }

    /**
     * 初始化标题栏标题
     *
     * @param isBack 是否设置返回按钮
     * @param title  标题
     */
    protected void initToolBar(Toolbar toolbar, boolean isBack, String title) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle(title);
        if (isBack) {
            toolbar.setNavigationIcon(R.drawable.chat_title_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back icon behaves like the system back key.
                    onBackPressed();
                }
            });
        }
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).keyboardEnable(true);
        mImmersionBar.fitsSystemWindows(true);
        mImmersionBar.statusBarColor(R.color.chat_title_bg);    // 状态栏颜色
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    /**
     * 在initUI前接收到传递参数时执行
     *
     * @param bundle 传递的参数
     */
    protected void beforeInitUI(Bundle bundle) {
    }

    /**
     * 加载数据
     */
    protected void initData() {
    }

    /**
     * 弹出Toast
     *
     * @param obj 要显示的信息
     */
    public void showMessage(Object obj) {
        // 仅当本Activity处于栈顶且当前活动Activity处于前台时显示toast
        if (ActUtil.getInstance().getCurrentActivityName().equals(this.mClassName) && AppUtil.isFrontDesk(ActUtil.getInstance().currentActivity())) {
            Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            toast.setText(obj.toString());
            toast.show();
        }
    }

    /**
     * 请求等待超时提示(第3秒/15秒)
     */
    public void showRequestMessage() {
        // Stops any running counter first, so repeated calls keep one timer at most.
        closeRequestMessage();
        mCountTimeUtils = new CountTimeUtils(30);
        mCountTimeUtils.start(new CountTimeUtils.CallBack() {
            @Override
            public void onProgress(long num) {
                // 每3秒提示一次，限制20之前
                if (num % 3 == 0 && num < 20) {
                    if (NetworkUtil.isConnected(mActivity)) {
                        if (num == 15) {
                            showMessage("信号过弱或断网，请检查您的网络设置");
                        } else if (num == 3) {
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
     * 关闭请求等待超时提示
     */
    public void closeRequestMessage() {
        // The null check lets onPause call this when no timer was started.
        if (null != mCountTimeUtils) {
            mCountTimeUtils.stop();
            mCountTimeUtils = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 关闭请求等待超时提示
        closeRequestMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // Cancels pending OkGo requests tagged with this screen's simple class name, so their
        // callbacks do not reach a destroyed screen.
        OkGo.getInstance().cancelTag(mClassName);
        ActUtil.getInstance().removeActivity(this.mActivity);
    }
}
