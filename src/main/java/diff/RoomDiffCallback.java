package diff;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import model.RoomInfo;

/**
 * Compares two room lists: the same room index is the same row; its contents are unchanged while
 * the last message, its index and time, the own read mark and the opponent's name are.
 */
public class RoomDiffCallback extends DiffUtil.Callback {
    public final List<RoomInfo> oldRooms;
    public final List<RoomInfo> newRooms;

    public RoomDiffCallback(List<RoomInfo> oldRooms, List<RoomInfo> newRooms) {
        this.oldRooms = oldRooms;
        this.newRooms = newRooms;
    }

    @Override
    public int getOldListSize() {
        return oldRooms.size();
    }

    @Override
    public int getNewListSize() {
        return newRooms.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldRooms.get(oldPosition).roomIdx == newRooms.get(newPosition).roomIdx;
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        RoomInfo a = oldRooms.get(oldPosition);
        RoomInfo b = newRooms.get(newPosition);
        return TextUtils.equals(a.lastMessage, b.lastMessage) && a.lastMessageIdx == b.lastMessageIdx
                && a.lastMessageTime == b.lastMessageTime && a.myLastMessageIdx == b.myLastMessageIdx
                && TextUtils.equals(a.opponentName, b.opponentName);
    }
}
