// Stand-in for the app's base library (com.hjq.base), which no registry serves.
package com.hjq.base.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports each time the list is scrolled to its last item, with the number of such reports so far;
 * a new report comes only after the list has grown since the last one.
 */
public abstract class LoadMoreOnScrollListener extends RecyclerView.OnScrollListener {

    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = false;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int total = manager.getItemCount();
        if (loading && total > previousTotal) {
            loading = false;
            previousTotal = total;
        }
        if (!loading && total > 0 && manager.findLastVisibleItemPosition() >= total - 1) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int currentPage);
}
