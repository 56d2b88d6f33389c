package app.pushlist.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnovex.android.BelnoVexManager;

import kr.go.tellavan.idolbomcare.list.PushListActivity;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PushListActivity activity;

    public RefreshListener(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Each pull starts a fresh load with a new callback, which refills the activity's adapter
        // and stops the spinner.
        BelnoVexManager.getInstance(activity.pushHelper.context).getPushList(new PushListLoadCallback(activity));
    }
}
