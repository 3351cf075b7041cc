// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which is not served: the
// view-independent face of the refresh layout that OnRefreshListener receives.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout finishRefresh();
}
