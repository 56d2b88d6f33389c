/*
 * Persists one LastInput text per room index in the talk_last_input table through Room, with each
 * write wrapped in its own transaction. The constructor builds a reusable insert adapter and a
 * shared delete statement, and the write methods borrow them. Reads compile a pooled query on each
 * call. Every method first asserts it is not inside a suspending transaction, and each acquired
 * statement or cursor is released in a finally block, so a thrown SQL error does not leave it
 * held.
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
import model.LastInput;

public final class LastInputDaoImpl implements LastInputDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<LastInput> __insertionAdapterOfLastInput;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByRoom;

    /**
     * Returns the row id of the written row. A row that conflicts on a unique or primary key is
     * replaced rather than rejected.
     */
    @Override // app.chat.dao.LastInputDao
    public long insert(LastInput lastInput) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfLastInput.insertAndReturnId(lastInput);
            // Without this call, endTransaction in the finally block rolls the insert back, which
            // is what happens when insertAndReturnId throws.
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    public LastInputDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfLastInput = new EntityInsertionAdapter<LastInput>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `talk_last_input` (`room_idx`,`lastInput`) VALUES (?,?)";
            }

            // Binds roomIdx to the first placeholder and lastInput to the second; this order must
            // match the column list in the insert SQL.
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, LastInput value) {
                statement.bindLong(1, (long) value.roomIdx);
                // A null lastInput is stored as SQL NULL, and findByRoom maps it back to null.
                if (value.lastInput == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.lastInput);
                }
            }
        };
        this.__preparedStmtOfDeleteByRoom = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM talk_last_input WHERE room_idx = ?";
            }
        };
    }

    @Override // app.chat.dao.LastInputDao
    public int deleteByRoom(int roomIdx) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts and released only after it ends, so
        // the shared statement is returned even if the delete fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByRoom.acquire();
        _stmt.bindLong(1, (long) roomIdx);
        this.__db.beginTransaction();
        try {
            // Returns the number of deleted rows, 0 when the room has no entry.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByRoom.release(_stmt);
        }
    }

    @Override // app.chat.dao.LastInputDao
    public LastInput findByRoom(int roomIdx) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM talk_last_input WHERE room_idx = ?", 1);
        _statement.bindLong(1, (long) roomIdx);
        this.__db.assertNotSuspendingTransaction();
        LastInput _result = null;
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Throws IllegalArgumentException if the column is absent from the result, so a schema
            // rename fails loudly instead of yielding blank fields.
            int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "room_idx");
            int _cursorIndexOfLastInput = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInput");
            // Only the first row is read; with no matching row the method returns null.
            if (_cursor.moveToFirst()) {
                LastInput _item = new LastInput();
                _item.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                _item.lastInput = _cursor.isNull(_cursorIndexOfLastInput) ? null : _cursor.getString(_cursorIndexOfLastInput);
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            // Returns the query object to Room's pool after the cursor is closed.
            _statement.release();
        }
    }
}
