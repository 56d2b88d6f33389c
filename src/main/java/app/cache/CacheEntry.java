package app.cache;

import model.RoomInfo;

/**
 * Model of RoomInfo.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused", "FieldCanBeLocal", "WeakerAccess"})
public class CacheEntry
{
    public int priority;
    public String title;
    public String description;
    public String url;
    public long timestamp;
    public String path;
    public boolean cached;
    public String mimeType;
    public int size;
    public String encoding;
    public String etag;
    public String contentType;
    public int statusCode;

    public CacheEntry()
    {
    }

    // Copies room fields by talk_room column (see RoomDaoImpl). Title (room_type) is never set,
    // description, path and mimeType stay null, and cached is
    // false. A null roomInfo throws NullPointerException.
    public CacheEntry(final RoomInfo roomInfo)
    {
        this.priority = roomInfo.roomIdx;
        this.description = null;
        this.url = roomInfo.lastMessage;
        this.timestamp = roomInfo.lastMessageTime;
        this.path = null;
        this.cached = false;
        this.mimeType = null;
        this.size = roomInfo.lastMessageIdx;
        this.encoding = roomInfo.opponentUrl;
        this.etag = roomInfo.opponentId;
        this.contentType = roomInfo.opponentName;
        this.statusCode = roomInfo.myLastMessageIdx;
    }
}
