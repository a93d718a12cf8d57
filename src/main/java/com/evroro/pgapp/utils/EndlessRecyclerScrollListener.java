package com.evroro.pgapp.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the user scrolls down to within VISIBLE_THRESHOLD rows of the end
 * of a list. After asking it waits until the list has grown before asking again, so a page that
 * brings no rows (the end of the data) stops the paging. A list that shrank (reloaded from its
 * first page) starts the paging over.
 */
public abstract class EndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    /** The row count when the last page was asked for. */
    private int previousTotal = 0;
    /** True from asking for a page until the list grows. */
    private boolean loading = false;
    /**
     * Page 1 is the one loaded before any scrolling, so the first onLoadMore asks for 2.
     */
    private int currentPage = 1;

    public EndlessRecyclerScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a scroll down by the user; the (0, 0) call after a layout must not load, because
        // loading changes the adapter while the list is being laid out.
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (totalItemCount < previousTotal) {
            // The list was cleared and reloaded from its first page.
            previousTotal = totalItemCount;
            currentPage = 1;
            loading = false;
        }
        // A page that adds no rows leaves loading set. Nothing more is asked for until
        // resetLoading or a shrink.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Loads when the last visible row is within 5 of the end: 30 rows, 10 visible and first
        // visible 15 give 20 <= 20.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            loading = true;
            previousTotal = totalItemCount;
            onLoadMore(currentPage);
        }
    }

    /**
     * Lets the next scroll to the end ask for a page again, e.g. when the screen comes back.
     */
    public void resetLoading() {
        // previousTotal and currentPage are kept, so the next request asks for the page after the
        // last one asked for.
        loading = false;
    }

    /**
     * Called with the number of the page wanted: 2 for the first page after the initial one.
     */
    public abstract void onLoadMore(int current_page);
}
