/*
 * Finishes the talk room list activity when the attached view is clicked, closing the room list
 * screen.
 */
package app.calsaren.listeners;

import android.view.View;

import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

public class TalkRoomListCloseListener implements View.OnClickListener {

    private final TalkRoomListActivity activity;

    public TalkRoomListCloseListener(TalkRoomListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
