/*
 * Binds a room row's tap and long press to the room list activity. The adapter must set room on
 * each bind. Both handlers read room when the event happens, so a row without a room ignores taps
 * and refuses long presses.
 */
package talk.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.calsaren.listeners.LeaveRoomConfirmListener;
import app.dialog.ConfirmDialog;
import kr.go.tellavan.idolbomcare.R;
import model.RoomInfo;
import norraren.app.calsaren.ui.activity.TalkActivity;
import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

/**
 * One row of the room list. A tap opens the room; a long press asks whether to leave it.
 */
public class RoomViewHolder extends RecyclerView.ViewHolder {

    /** The room list screen implements it. */
    public interface RoomClickListener {
    }

    public final String tag = RoomViewHolder.class.getSimpleName();
    public final boolean helper;
    /**
     * Assigned per bind by the adapter and null before that, which both handlers check first.
     */
    public RoomInfo room;

    public RoomViewHolder(View view, boolean helper, final RoomClickListener clickListener) {
        super(view);
        this.helper = helper;
        // The listener passed in must be the TalkRoomListActivity itself; its userId and isUser
        // fields are copied into the intent when the row is tapped.
        final TalkRoomListActivity activity = (TalkRoomListActivity) clickListener;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (room == null) return;
                Intent intent = new Intent(activity, TalkActivity.class);
                // Clear-top with single-top brings an already open TalkActivity forward with the
                // new extras instead of starting another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("room_idx", room.roomIdx);
                intent.putExtra("user_id", activity.userId);
                // Unlike UserSettings.launchTalkRoom, this launch also names the other member and
                // passes the activity's own isUser flag.
                intent.putExtra("other_user_id", room.opponentId);
                intent.putExtra("is_user", activity.isUser);
                activity.startActivity(intent);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no room, returning false leaves the press unhandled.
                if (room == null) return false;
                // The dialog gets no callback for its first button; the leave listener receives
                // the room index and the adapter position taken at the moment of the press.
                new ConfirmDialog(activity, activity.getString(R.string.talk_leave_room), null,
                        new LeaveRoomConfirmListener(activity, room.roomIdx, getAdapterPosition())).show();
                return true;
            }
        });
    }
}
