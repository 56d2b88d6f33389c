/*
 * Stores and loads CacheEntry objects as rows of the talk_room table through Room, mapping each of
 * its thirteen fields by position onto a differently named column. The mapping is: priority to
 * room_idx, title to room_type, description to title, url to content, timestamp to reg_date, path
 * to profile_image, cached to notification, mimeType to talk_room_background_img, size to
 * last_message_idx, encoding to opponent_url, etag to opponent_id, contentType to opponent_name
 * and statusCode to my_last_message_idx. The insert adapter and both readers must keep this same
 * mapping, or a round trip shuffles values between fields. Writes borrow statements built once in
 * the constructor and run in their own transaction, while reads compile a pooled query per call.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.cache.CacheEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RoomDaoImpl implements RoomDao {
    public final RoomDatabase __db;
    /**
     * Reused for every insert; it compiles the OR REPLACE statement once and binds one CacheEntry
     * per execution.
     */
    public final EntityInsertionAdapter<CacheEntry> __insertionAdapterOfCacheEntry;
    /**
     * Shared DELETE keyed by room_idx; each caller acquires it, binds the room index and releases
     * it after use.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteRoom;

    /**
     * Inserts or replaces one room row inside a transaction and returns its row id. If
     * insertAndReturnId throws, endTransaction runs without the success mark and the write is
     * rolled back.
     */
    @Override // app.chat.dao.RoomDao
    public long insert(CacheEntry cacheEntry) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfCacheEntry.insertAndReturnId(cacheEntry);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    public RoomDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfCacheEntry = new EntityInsertionAdapter<CacheEntry>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `talk_room` (`room_idx`,`room_type`,`title`,`content`,`reg_date`,`profile_image`,`notification`,`talk_room_background_img`,`last_message_idx`,`opponent_url`,`opponent_id`,`opponent_name`,`my_last_message_idx`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, CacheEntry value) {
                // Placeholders are 1-based and follow the column list in the insert SQL, so
                // priority lands in room_idx and, for example, timestamp at index 5 lands in
                // reg_date.
                statement.bindLong(1, (long) value.priority);
                // Each nullable string is bound as SQL NULL when absent, and the readers map NULL
                // back to null.
                if (value.title == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.title);
                }
                if (value.description == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.description);
                }
                if (value.url == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.url);
                }
                statement.bindLong(5, value.timestamp);
                if (value.path == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.path);
                }
                // The boolean is stored as 1 or 0, and the readers treat any nonzero value as
                // true.
                statement.bindLong(7, value.cached ? 1 : 0);
                if (value.mimeType == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.mimeType);
                }
                // size and statusCode are ints widened to long for binding and come back through
                // getInt.
                statement.bindLong(9, (long) value.size);
                if (value.encoding == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.encoding);
                }
                if (value.etag == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.etag);
                }
                if (value.contentType == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.contentType);
                }
                statement.bindLong(13, (long) value.statusCode);
            }
        };
        // unused statement lock
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteRoom = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM talk_room WHERE room_idx = ?";
            }
        };
        // unused statement lock
        new AtomicBoolean(false);
    }

    /**
     * Deletes the talk_room rows whose room_idx equals the argument and returns how many were
     * removed, 0 when none match. The shared statement is released in the finally block even if
     * the delete throws.
     */
    @Override // app.chat.dao.RoomDao
    public int deleteRoom(int roomIdx) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteRoom.acquire();
        _stmt.bindLong(1, (long) roomIdx);
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteRoom.release(_stmt);
        }
    }

    @Override // app.chat.dao.RoomDao
    public CacheEntry findByIdx(int idx) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM talk_room WHERE room_idx = ?", 1);
        _statement.bindLong(1, (long) idx);
        this.__db.assertNotSuspendingTransaction();
        // Runs the query directly, with no cursor copy and no cancellation signal.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up once by name, so the cursor's column order does not
            // matter; a missing column throws IllegalArgumentException.
            int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "room_idx");
            int _cursorIndexOfRoomType = CursorUtil.getColumnIndexOrThrow(_cursor, "room_type");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
            int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
            int _cursorIndexOfTalkRoomBackgroundImg = CursorUtil.getColumnIndexOrThrow(_cursor, "talk_room_background_img");
            int _cursorIndexOfLastMessageIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_idx");
            int _cursorIndexOfOpponentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_url");
            int _cursorIndexOfOpponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_id");
            int _cursorIndexOfOpponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_name");
            int _cursorIndexOfMyLastMessageIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "my_last_message_idx");
            CacheEntry _result = null;
            // Only the first matching row is used; with none the method returns null.
            if (_cursor.moveToFirst()) {
                CacheEntry _item = new CacheEntry();
                // Reads mirror the bind order in the constructor, so each column fills the same
                // CacheEntry field it was written from.
                _item.priority = _cursor.getInt(_cursorIndexOfRoomIdx);
                _item.title = _cursor.isNull(_cursorIndexOfRoomType) ? null : _cursor.getString(_cursorIndexOfRoomType);
                _item.description = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _item.url = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                // reg_date is read as a long, matching the bindLong used for timestamp.
                _item.timestamp = _cursor.getLong(_cursorIndexOfRegDate);
                _item.path = _cursor.isNull(_cursorIndexOfProfileImage) ? null : _cursor.getString(_cursorIndexOfProfileImage);
                _item.cached = _cursor.getInt(_cursorIndexOfNotification) != 0;
                _item.mimeType = _cursor.isNull(_cursorIndexOfTalkRoomBackgroundImg) ? null : _cursor.getString(_cursorIndexOfTalkRoomBackgroundImg);
                _item.size = _cursor.getInt(_cursorIndexOfLastMessageIdx);
                _item.encoding = _cursor.isNull(_cursorIndexOfOpponentUrl) ? null : _cursor.getString(_cursorIndexOfOpponentUrl);
                _item.etag = _cursor.isNull(_cursorIndexOfOpponentId) ? null : _cursor.getString(_cursorIndexOfOpponentId);
                _item.contentType = _cursor.isNull(_cursorIndexOfOpponentName) ? null : _cursor.getString(_cursorIndexOfOpponentName);
                _item.statusCode = _cursor.getInt(_cursorIndexOfMyLastMessageIdx);
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor and releasing the query happen in finally, so both are returned
            // even when a column lookup throws.
            _statement.release();
        }
    }

    @Override // app.chat.dao.RoomDao
    public List<CacheEntry> findAll() {
        // There is no WHERE or ORDER BY clause, so every row comes back in whatever order SQLite
        // yields.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM talk_room ", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "room_idx");
            int _cursorIndexOfRoomType = CursorUtil.getColumnIndexOrThrow(_cursor, "room_type");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            int _cursorIndexOfRegDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_date");
            int _cursorIndexOfProfileImage = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_image");
            int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
            int _cursorIndexOfTalkRoomBackgroundImg = CursorUtil.getColumnIndexOrThrow(_cursor, "talk_room_background_img");
            int _cursorIndexOfLastMessageIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "last_message_idx");
            int _cursorIndexOfOpponentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_url");
            int _cursorIndexOfOpponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_id");
            int _cursorIndexOfOpponentName = CursorUtil.getColumnIndexOrThrow(_cursor, "opponent_name");
            int _cursorIndexOfMyLastMessageIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "my_last_message_idx");
            // The list is sized from the row count; an empty table yields an empty list, never
            // null.
            List<CacheEntry> _result = new ArrayList<>(_cursor.getCount());
            // The cursor starts before the first row, so every row, the first included, becomes
            // one CacheEntry.
            while (_cursor.moveToNext()) {
                CacheEntry _item = new CacheEntry();
                _item.priority = _cursor.getInt(_cursorIndexOfRoomIdx);
                _item.title = _cursor.isNull(_cursorIndexOfRoomType) ? null : _cursor.getString(_cursorIndexOfRoomType);
                _item.description = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                _item.url = _cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent);
                _item.timestamp = _cursor.getLong(_cursorIndexOfRegDate);
                _item.path = _cursor.isNull(_cursorIndexOfProfileImage) ? null : _cursor.getString(_cursorIndexOfProfileImage);
                // Same decoding as findByIdx: a stored 2 would also read back as true.
                _item.cached = _cursor.getInt(_cursorIndexOfNotification) != 0;
                _item.mimeType = _cursor.isNull(_cursorIndexOfTalkRoomBackgroundImg) ? null : _cursor.getString(_cursorIndexOfTalkRoomBackgroundImg);
                _item.size = _cursor.getInt(_cursorIndexOfLastMessageIdx);
                _item.encoding = _cursor.isNull(_cursorIndexOfOpponentUrl) ? null : _cursor.getString(_cursorIndexOfOpponentUrl);
                _item.etag = _cursor.isNull(_cursorIndexOfOpponentId) ? null : _cursor.getString(_cursorIndexOfOpponentId);
                _item.contentType = _cursor.isNull(_cursorIndexOfOpponentName) ? null : _cursor.getString(_cursorIndexOfOpponentName);
                _item.statusCode = _cursor.getInt(_cursorIndexOfMyLastMessageIdx);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
