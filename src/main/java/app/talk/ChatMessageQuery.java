package app.talk;

/**
 * Which messages of a room to ask for: those after lastMessageIdx (-1 for all).
 */
public class ChatMessageQuery {
    public final int mode;
    public int roomIdx;
    public String userId;
    private int lastMessageIdx;

    public ChatMessageQuery(int mode) {
        this.mode = mode;
    }

    public void setRoomIdx(int roomIdx) {
        this.roomIdx = roomIdx;
    }

    public void setLastMessageIdx(int lastMessageIdx) {
        this.lastMessageIdx = lastMessageIdx;
    }

    public int getReadIdx() {
        return lastMessageIdx;
    }

    public String userId() {
        return userId;
    }
}
