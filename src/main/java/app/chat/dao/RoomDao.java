/*
 * Declares lookup by index, full listing, insert and delete for CacheEntry rows.
 */
package app.chat.dao;

import app.cache.CacheEntry;

import java.util.List;

public interface RoomDao {
    int deleteRoom(int roomIdx);

    long insert(CacheEntry cacheEntry);

    CacheEntry findByIdx(int idx);

    List<CacheEntry> findAll();
}
