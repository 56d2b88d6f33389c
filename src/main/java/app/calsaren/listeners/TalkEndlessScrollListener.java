package app.calsaren.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.widget.EndlessScrollListener;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * Loads the older page of messages when the list is scrolled up to its first row.
 */
public class TalkEndlessScrollListener extends EndlessScrollListener {

    private final TalkActivity activity;

    public TalkEndlessScrollListener(TalkActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore(null);
    }
}
