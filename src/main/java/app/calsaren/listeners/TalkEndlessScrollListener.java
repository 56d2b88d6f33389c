package app.calsaren.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.widget.EndlessScrollListener;
import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * Adds no behaviour to EndlessScrollListener; it only keeps a reference to the activity.
 */
public class TalkEndlessScrollListener extends EndlessScrollListener {

    private final TalkActivity activity;

    public TalkEndlessScrollListener(TalkActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }

}
