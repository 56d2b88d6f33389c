package app.pushlist.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import kr.go.tellavan.idolbomcare.list.PushListActivity;

/**
 * Keeps the list screen it was created for; the reference never changes.
 */
public class RefreshListener implements SwipeRefreshLayout.h_2 {

    public final PushListActivity activity;

    public RefreshListener(PushListActivity activity) {
        this.activity = activity;
    }
}
