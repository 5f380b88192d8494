// Stand-in for SmartRefreshLayout 1.x (no registry serves it): a view shown above the content of a
// SmartRefreshLayout while it is pulled down and while it refreshes. Implementations are Views.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {

    /** Background color first, then the accent (drawing) color; either may be missing. */
    void setPrimaryColors(int... colors);

    /** The pull went this far: 1 is the height at which releasing starts a refresh. */
    void onPulling(float percent);

    void onRefreshStart();

    void onRefreshFinish(boolean success);
}
