package app.calsaren.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.gallery.RoomListAdapter;
import app.log.Logger;
import model.RoomInfo;

import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

/**
 * Reacts to broadcasts that either reload the whole room list or update one room's read index.
 */
public class TalkRoomListUpdateReceiver extends BroadcastReceiver {

    private final TalkRoomListActivity activity;

    public TalkRoomListUpdateReceiver(TalkRoomListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // An intent without an action is logged and ignored.
        if (action == null)
        {
            Logger.debug(activity.logTag, "## action of BR is null");
            return;
        }

        Logger.debug(activity.logTag, "## action : " + intent.getAction());
        if (action.equals("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_LIST"))
        {
            activity.loadRoomList();
            return;
        }
        else if (action.equals("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_READ"))
        {
            // Missing extras default to -1, which the check below rejects.
            int roomIdx = intent.getIntExtra("room_idx", -1);
            int talkReadIdx = intent.getIntExtra("talk_read_idx", -1);

            RoomListAdapter adapter = activity.adapter;
            if (adapter != null)
            {
                // Nothing changes when either index is missing, when the adapter is null, or when
                // no rooms are loaded.
                if (roomIdx < 0 || talkReadIdx < 0)
                    Logger.debug(adapter.tag, "## It is invalid data");
                else if (adapter.rooms == null || adapter.rooms.isEmpty())
                    Logger.debug(adapter.tag, "## mRoomInfoList is empty");
                else {
                    for (int i = 0; i < adapter.rooms.size(); i++) {
                        RoomInfo room = adapter.rooms.get(i);
                        // Only the first room with this index is updated, and only its row is
                        // rebound. If no room matches, nothing happens.
                        if (room.roomIdx == roomIdx)
                        {
                            room.talkReadIdx = talkReadIdx;
                            adapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
            }
        }

    }
}
