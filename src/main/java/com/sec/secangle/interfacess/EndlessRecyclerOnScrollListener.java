/*
 * Requests more pages while a list scrolls: once the item count exceeds the last recorded total,
 * scrolling within five items of the end calls onLoadMore with the next page.
 */
package com.sec.secangle.interfacess;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    private int current_page = 1;

    private LinearLayoutManager mLinearLayoutManager;

    int firstVisibleItem, visibleItemCount, totalItemCount;
    public static String TAG = "EndlessRecyclerOnScrollListener";

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);


        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // Loading clears only when the item count rises above the previous total, so a load that
        // adds no items keeps further requests blocked.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: 50 items, 10 on screen, first visible at 36: 40 <= 41, so page 2 is requested.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            current_page++;

            onLoadMore(current_page, totalItemCount);

            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page, int totalItemCount);
}
