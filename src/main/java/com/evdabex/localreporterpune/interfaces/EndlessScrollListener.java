package com.evdabex.localreporterpune.interfaces;

import android.widget.AbsListView;

/**
 * Asks for the next page when the list is scrolled near its end. The page the list starts with is
 * page 1; each later call names the next page (2, 3, ...), once the list has grown since the last
 * call.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final OnLoadMoreListener listener;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public EndlessScrollListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A list that shrank (a new adapter) starts over.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // Set so that the next growth counts as page 1 arriving, as at the start.
            loading = true;
        }
        // The page asked for (or the first one) has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
            currentPage++;
        }
        // Asks when the visible rows come within 5 of the end: first 10, 6 visible, 21 rows gives
        // 21 >= 21.
        if (!loading && firstVisibleItem + visibleItemCount + VISIBLE_THRESHOLD >= totalItemCount) {
            // Set before the call, so a scroll during onLoadMore cannot ask again.
            loading = true;
            listener.onLoadMore(currentPage + 1, totalItemCount);
        }
    }
}
