// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout), which is not served:
// called once a pull-down has been released far enough to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
