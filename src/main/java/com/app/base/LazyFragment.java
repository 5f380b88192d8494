/*
 * Lazy-loading fragment built on SuperFragment: onCreate and onCreateView mirror BaseFragment,
 * setting up class name, EventBus, arguments, host activity and a root view inflated once per
 * instance, but initUI and initData are not run at view creation. They run only from the
 * onFragmentFirstVisible callback through lazyInitData, and onFragmentResume and onFragmentPause
 * keep mIsVisibleToUser in step with those callbacks. Analytics, EventBus unregistration and OkGo
 * cancellation by fragment instance follow the same lifecycle points as BaseFragment.
 */
package com.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment父类，使用懒加载的方式
 */
public abstract class LazyFragment extends SuperFragment implements View.OnClickListener {
    protected String mClassName;
    protected ViewFinder mViewFinder;
    protected View mRootLayout;
    protected BaseActivity mActivity;
    /**
     * Set by onFragmentResume, cleared by onFragmentPause; starts false.
     */
    protected boolean mIsVisibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClassName = getClass().getSimpleName();
        if (isBindEventBus()) {
            EventBusHelper.register(this);
        }
        Bundle bundle = getArguments();
        if (null != bundle) {
            beforeInitUI(bundle);
        }
        if (getActivity() instanceof BaseActivity)
            mActivity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass result is discarded; this class always returns its own root.
        super.onCreateView(inflater,container,savedInstanceState);
        if (null == mRootLayout) {
            // Kept across view destruction, so a recreated view reuses this object.
            mRootLayout = inflater.inflate(setLayoutViewId(), container, false);
        }
        mViewFinder = new ViewFinder(mRootLayout);
        return mRootLayout;
    }

    /**
     * 获取布局
     *
     * @return the layout id
     */
    protected abstract int setLayoutViewId();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mClassName);
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mClassName);
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration choice made in onCreate.
        if (isBindEventBus()) {
            EventBusHelper.unregister(this);
        }
        // Cancels requests tagged with this fragment instance.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 获取控件
     *
     * @param id
     * @param <T>
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Uses the ViewFinder built in onCreateView; the cast is unchecked.
        return (T) mViewFinder.findView(id);
    }

    /**
     * 添加点击事件
     */
    protected void addClick(View v) {
        if (v != null) v.setOnClickListener(this);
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
     * description: 单击事件监听
     */
    @Override
    public void onClick(View v) {
        onClick(v.getId(), v);
    }

    protected void onClick(int id, View v) {

    }
    /**
     * 读取传入的参数
     *
     * @param bundle the bundle
     */
    protected void beforeInitUI(Bundle bundle) {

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
    protected void onFragmentFirstVisible() {
        // initUI runs here rather than in onViewCreated, so it relies on onCreateView having
        // already built mViewFinder.
        lazyInitData();
    }

    @Override
    protected void onFragmentResume() {
        mIsVisibleToUser=true;
    }

    @Override
    protected void onFragmentPause() {
        mIsVisibleToUser=false;
    }

    // 首次可见时才初始化界面和数据
    protected void lazyInitData(){
        initUI();
        initData();
    }
}
