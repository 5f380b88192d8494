package com.app.navbar;

import android.support.annotation.IdRes;

/**
 * 底部导航栏选中某个 tab 时回调，参数是该 tab 的 id。
 */
public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
