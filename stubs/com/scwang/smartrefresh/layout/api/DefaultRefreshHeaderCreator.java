// Stand-in for SmartRefreshLayout 1.x (no registry serves it): builds the header of every
// SmartRefreshLayout that was given none.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
