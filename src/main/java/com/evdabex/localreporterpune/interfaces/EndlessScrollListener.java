package com.evdabex.localreporterpune.interfaces;

import android.widget.AbsListView;

// TODO bare class: the business issue writes it.
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    public EndlessScrollListener(OnLoadMoreListener listener) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
