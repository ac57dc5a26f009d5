// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout):
// it hands the work to the support library's SwipeRefreshLayout.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
