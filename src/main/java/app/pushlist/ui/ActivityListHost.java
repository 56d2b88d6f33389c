/*
 * Wraps a PushListActivity as a ListHost, so list code can reach the activity through the host's
 * public field.
 */
package app.pushlist.ui;

import kr.go.tellavan.idolbomcare.list.PushListActivity;

public class ActivityListHost implements ListHost {

    public final PushListActivity activity;

    public ActivityListHost(PushListActivity activity) {
        this.activity = activity;
    }
}
