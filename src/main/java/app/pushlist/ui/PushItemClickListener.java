/*
 * Handles a tap on one push list row. It first reports the row's message tag, mode and label code
 * through a push check, then, when the row has a link, closes the list screen and opens the main
 * screen with that link. The adapter's host must be an ActivityListHost, or the cast throws
 * ClassCastException.
 */
package app.pushlist.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belnovex.android.BelnoVexManager;

import kr.go.tellavan.idolbomcare.list.PushListActivity;
import kr.go.tellavan.idolbomcare.main.MainActivity;

public class PushItemClickListener implements View.OnClickListener {

    public final PushListAdapter adapter;
    public final PushListItem item;

    public PushItemClickListener(PushListAdapter adapter, PushListItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ListHost list = adapter.listHost;
        String link = item.link;
        String msg_Tag = item.msgTag;
        String label_Code = item.labelCode;
        String mode = item.mode;
        ActivityListHost net = (ActivityListHost) list;
        final int TAG = PushListActivity.INITIAL_STATE;
        // The check is sent on every tap, with or without a link, and navigation below does not
        // wait for its result.
        BelnoVexManager.getInstance(net.activity).checkPush(msg_Tag, mode, label_Code, new PushCheckCallback(net));
        // Open the message's link in the main screen
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(net.activity, MainActivity.class);
            // With CLEAR_TOP, an existing main screen is brought forward with the activities above
            // it removed; the link travels in the "link" extra.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("link", link);
            net.activity.finish();
            net.activity.startActivity(intent);
        }
    }

}
