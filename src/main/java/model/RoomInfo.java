package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat room as the room list gets it from the server; CacheEntry(RoomInfo) stores it in
 * talk_room. lastMessageTime is in seconds.
 */
public class RoomInfo implements Parcelable {
    public int roomIdx, lastMessageIdx, myLastMessageIdx;
    public String opponentName, opponentId, opponentUrl, lastMessage;
    public long lastMessageTime;
    /** Room list only, not sent by the server: rooms whose last index equals it drop out. */
    public int startTalkNo;

    public RoomInfo() {
    }

    protected RoomInfo(Parcel in) {
        roomIdx = in.readInt();
        lastMessageIdx = in.readInt();
        myLastMessageIdx = in.readInt();
        opponentName = in.readString();
        opponentId = in.readString();
        opponentUrl = in.readString();
        lastMessage = in.readString();
        lastMessageTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomIdx);
        dest.writeInt(lastMessageIdx);
        dest.writeInt(myLastMessageIdx);
        dest.writeString(opponentName);
        dest.writeString(opponentId);
        dest.writeString(opponentUrl);
        dest.writeString(lastMessage);
        dest.writeLong(lastMessageTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
