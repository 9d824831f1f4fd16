/*
 * Stand-in for SmartRefreshLayout 1.x: called when the user pulls to refresh (or autoRefresh() starts one).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
