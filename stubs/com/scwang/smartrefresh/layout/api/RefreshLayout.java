// Stand-in for SmartRefreshLayout 1.x (no registry serves it): what screens holding the layout as
// a RefreshLayout call on it. SmartRefreshLayout is the one implementation.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Colors (resource ids) handed to the header and footer: background first, then accent. */
    void setPrimaryColorsId(int... primaryColorIds);

    void setRefreshHeader(RefreshHeader header);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    /** Opens the header and starts a refresh as if the user had pulled. */
    void autoRefresh();

    void finishRefresh();

    void finishRefresh(boolean success);
}
