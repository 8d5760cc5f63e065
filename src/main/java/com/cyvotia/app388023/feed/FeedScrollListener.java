package com.cyvotia.app388023.feed;

import android.widget.AbsListView;

/**
 * FeedScrollListener is the onScrollListener for the list view in the feed view
 */
public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private FeedAdapter adapter;

    /**
     * Creates instance of FeedScrollListener with the specified parameters
     * @param adapter The feedAdapter that onScrollListener controls
     */
    public FeedScrollListener(FeedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Called during a scroll
     * @param view The view whose scroll state is being reported
     * @param firstVisibleItem The index of the first visible cell
     * @param visibleItemCount The number of visible cells
     * @param totalItemCount The number of items in the list adaptor
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {}

    /**
     * Called when the scroll state changes
     * @param view The view whose scroll state is being reported
     * @param scrollState The current scroll state
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // During a touch scroll or fling the adapter is marked not ready. On idle it becomes ready
        // again, and if it was paused it is resumed and notifyDataSetChanged rebinds the visible
        // rows.
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            adapter.setReady(true);
            if (adapter.isPaused()) {
                adapter.resume();
                adapter.notifyDataSetChanged();
            }
            break;
        case SCROLL_STATE_FLING:
        case SCROLL_STATE_TOUCH_SCROLL:
        // Any other state is treated like scrolling.
        default:
            adapter.setReady(false);
            break;
        }
    }
}
