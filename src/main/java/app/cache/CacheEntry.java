package app.cache;

import room.RoomInfo;

/**
 * Model of RoomInfo.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused", "FieldCanBeLocal", "WeakerAccess"})
public class CacheEntry
{
    public int id;
    public String key;
    public String summary;
    public String name;
    public long timestamp;
    public String path;
    public boolean checked;
    public String note;
    public int type;
    public String title;
    public String description;
    public String label;
    public int count;

    public CacheEntry()
    {
    }

    // Copies room fields. Key is never set, summary, path and note stay null, and checked is
    // false. A null roomInfo throws NullPointerException.
    public CacheEntry(final RoomInfo roomInfo)
    {
        this.id = roomInfo.id;
        this.summary = null;
        this.name = roomInfo.name;
        this.timestamp = roomInfo.timestamp;
        this.path = null;
        this.checked = false;
        this.note = null;
        this.type = roomInfo.type;
        this.title = roomInfo.title;
        this.description = roomInfo.description;
        this.label = roomInfo.label;
        this.count = roomInfo.count;
    }
}
