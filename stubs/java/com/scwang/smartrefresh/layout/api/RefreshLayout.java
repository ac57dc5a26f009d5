// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout):
// it hands the work to the support library's SwipeRefreshLayout.
package com.scwang.smartrefresh.layout.api;

/** What the refresh and load-more listeners receive; SmartRefreshLayout implements it. */
public interface RefreshLayout {
}
