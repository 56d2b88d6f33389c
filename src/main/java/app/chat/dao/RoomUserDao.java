/*
 * Declares per-room delete, batch insert and lookup for CacheEntryData records.
 */
package app.chat.dao;

import app.cache.CacheEntryData;

import java.util.List;

public interface RoomUserDao {
    int deleteByRoom(int roomIdx);

    long[] insertAll(CacheEntryData[] entries);

    List<CacheEntryData> findByRoom(int roomIdx);
}
