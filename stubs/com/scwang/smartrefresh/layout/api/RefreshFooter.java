// Stand-in for SmartRefreshLayout 1.x (no registry serves it): a view shown below the content of a
// SmartRefreshLayout while it is pulled up and while it loads more. Implementations are Views.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {

    /** Background color first, then the accent (text) color; either may be missing. */
    void setPrimaryColors(int... colors);

    /** The pull went this far: 1 is the height at which releasing starts loading. */
    void onPulling(float percent);

    void onLoadStart();

    void onLoadFinish(boolean success);

    /** Says that the list is complete, or that more may come again. */
    void setNoMoreData(boolean noMoreData);
}
