/*
 * Opens the talk room list for the current user and closes the talk screen. CLEAR_TOP together
 * with SINGLE_TOP reuses an existing room list instance in the task instead of stacking a new one.
 * The user id and user flag are passed to the room list as extras.
 */
package app.calsaren.listeners;

import android.content.Intent;
import android.view.View;

import norraren.app.calsaren.ui.activity.TalkActivity;
import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

public class TalkToRoomListClickListener implements View.OnClickListener {

    private final TalkActivity activity;

    public TalkToRoomListClickListener(TalkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(activity, TalkRoomListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("user_id", activity.userId);
        intent.putExtra("is_user", activity.isUser);
        activity.startActivity(intent);
        activity.hideKeyboard();
        activity.finish();
    }
}
