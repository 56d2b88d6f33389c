/*
 * Stores CacheEntryData items as rows of talk_room_user through Room and reads them back with one
 * fixed mapping: key to user_id, value to user_name and count to room_idx. Batch inserts run
 * inside a single transaction. Deletes borrow a shared statement built in the constructor, and
 * lookups compile a pooled query per call. Every method asserts it is not inside a suspending
 * transaction and frees its statement or cursor in a finally block.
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
import app.cache.CacheEntryData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RoomUserDaoImpl implements RoomUserDao {
    public final RoomDatabase __db;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByRoom;
    /**
     * Issues INSERT OR REPLACE for each entry, so a row that conflicts on a key is replaced rather
     * than rejected.
     */
    public final EntityInsertionAdapter<CacheEntryData> __upsertionAdapterOfCacheEntryData;

    /**
     * Inserts all entries in one transaction and returns their row ids in input order. If any
     * insert throws, none are kept, because the transaction ends without being marked successful.
     */
    @Override // app.chat.dao.RoomUserDao
    public long[] insertAll(CacheEntryData[] entries) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long[] insertAndReturnIdsArray = this.__upsertionAdapterOfCacheEntryData.insertAndReturnIdsArray(entries);
            this.__db.setTransactionSuccessful();
            return insertAndReturnIdsArray;
        } finally {
            this.__db.endTransaction();
        }
    }

    public RoomUserDaoImpl(RoomDatabase database) {
        this.__db = database;
        // unused statement lock
        new AtomicBoolean(false);
        this.__upsertionAdapterOfCacheEntryData = new EntityInsertionAdapter<CacheEntryData>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `talk_room_user` (`user_id`,`user_name`,`room_idx`) VALUES (?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, CacheEntryData value) {
                // user_id and user_name accept null, and the reader turns NULL back into null.
                if (value.key == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.key);
                }
                if (value.value == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.value);
                }
                // count fills the room index column, so findByRoom(r) and deleteByRoom(r) match
                // entries inserted with count equal to r.
                statement.bindLong(3, (long) value.count);
            }
        };
        // unused statement locks
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        this.__preparedStmtOfDeleteByRoom = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM talk_room_user WHERE room_idx = ?";
            }
        };
    }

    /**
     * Removes every user row for the room and returns the number deleted, 0 when none exist. The
     * statement is released after the transaction ends, even on failure.
     */
    @Override // app.chat.dao.RoomUserDao
    public int deleteByRoom(int roomIdx) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRoom.acquire();
        _stmt.bindLong(1, (long) roomIdx);
        this.__db.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByRoom.release(_stmt);
        }
    }

    @Override // app.chat.dao.RoomUserDao
    public List<CacheEntryData> findByRoom(int roomIdx) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM talk_room_user WHERE room_idx = ?", 1);
        _statement.bindLong(1, (long) roomIdx);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
            int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "room_idx");
            // An unknown room yields an empty list rather than null.
            List<CacheEntryData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                CacheEntryData _item = new CacheEntryData();
                // Each row produces a new CacheEntryData, with the three columns mapped back to
                // the same fields the adapter wrote from.
                _item.key = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
                _item.value = _cursor.isNull(_cursorIndexOfUserName) ? null : _cursor.getString(_cursorIndexOfUserName);
                _item.count = _cursor.getInt(_cursorIndexOfRoomIdx);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
