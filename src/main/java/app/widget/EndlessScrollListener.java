package app.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll towards the top reaches the first item. It reads the list's
 * current layout manager on each scroll, as the list may be given a new one after this is added.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
            onLoadMore();
        }
    }
}
