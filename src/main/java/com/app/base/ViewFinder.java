package com.app.base;

import android.view.View;

/**
 * 在一个根布局里查找控件。BaseActivity、BaseFragment、LazyFragment 用它实现 findView/addClick。
 */
public class ViewFinder {

    private final View mRootView;

    /**
     * @param rootView 查找范围的根布局，为 null 时 findView 总是返回 null
     */
    public ViewFinder(View rootView) {
        mRootView = rootView;
    }

    /**
     * 按 id 在根布局（含根布局本身）中查找控件，找不到时返回 null。
     */
    public View findView(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }
}
