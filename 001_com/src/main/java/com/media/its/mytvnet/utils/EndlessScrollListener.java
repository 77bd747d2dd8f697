package com.media.its.mytvnet.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the list is scrolled near its end. The screen loads page 1 itself;
 * this listener then calls onLoadMore(2), onLoadMore(3), ... each time the last items come into
 * view after the previous page has arrived (the item count grew). A page that adds nothing ends
 * the paging. When the list gets shorter (a reload from page 1), counting starts over at page 1.
 * Works with LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /** How many items before the end the next page is requested. */
    private static final int VISIBLE_THRESHOLD = 3;

    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /** True from a request until the item count grows; also true until page 1 has arrived. */
    private boolean loading = true;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = lastVisiblePosition(layoutManager);

        // The list was replaced by a shorter one: page 1 was loaded again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // The requested page has arrived.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        if (!loading && totalItemCount > 0 && lastVisibleItemPosition + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    private static int lastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return layoutManager.getChildCount() - 1;
    }

    /**
     * Called on the main thread with the number of the page to load, starting at 2.
     */
    public abstract void onLoadMore(int page);
}
