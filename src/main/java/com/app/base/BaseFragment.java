/*
 * Base fragment that, in onCreate, records its class name, optionally registers with EventBus,
 * hands arguments to beforeInitUI and keeps the host when it is a BaseActivity. The layout is
 * inflated once per instance and kept in mRootLayout; onViewCreated then runs initUI on it and
 * onActivityCreated runs initData, so initUI always precedes initData. onResume and onPause report
 * the page to analytics, and onDestroy unregisters EventBus and cancels this fragment's OkGo
 * requests.
 */
package com.app.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.library.eventbus.EventBusContent;
import com.app.library.eventbus.EventBusHelper;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected String mClassName;
    protected ViewFinder mViewFinder;
    protected View mRootLayout;
    /**
     * Stays null when the host is not a BaseActivity; it is still passed to the analytics calls.
     */
    protected BaseActivity mActivity;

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

        // The root survives onDestroyView, so a recreated view returns the same View object and
        // initUI runs on it again.
        if (null == mRootLayout) {
            mRootLayout = inflater.inflate(setLayoutViewId(), container, false);
        }
        // Rebuilt on every call over the kept root.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * 读取传入的参数
     *
     * @param bundle the bundle
     */
    protected void beforeInitUI(Bundle bundle) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onViewCreated, so data loading starts after initUI.
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isBindEventBus must give the same answer here as in onCreate. Unlike BaseActivity, which
        // cancels by class name, requests here must be tagged with the fragment object.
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
        // Needs onCreateView to have run; the cast is unchecked, so a wrong view type fails with
        // ClassCastException at the assignment.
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
        // Forwards with the view id so subclasses override onClick(int, View) and switch on it.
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
}
