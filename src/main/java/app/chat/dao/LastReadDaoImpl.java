/*
 * Writes LastRead records into talk_last_read through a Room insert adapter built once in the
 * constructor. Each call runs in its own transaction, which is committed only when the insert
 * succeeds.
 */
package app.chat.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import model.LastRead;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LastReadDaoImpl implements LastReadDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<LastRead> __insertionAdapterOfLastRead;

    /**
     * Returns the inserted row's id, and a row conflicting on a key is replaced rather than
     * rejected. If the insert throws, the transaction ends unmarked and rolls back.
     */
    @Override // app.chat.dao.LastReadDao
    public long insert(LastRead lastRead) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long insertAndReturnId = this.__insertionAdapterOfLastRead.insertAndReturnId(lastRead);
            this.__db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.__db.endTransaction();
        }
    }

    public LastReadDaoImpl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfLastRead = new EntityInsertionAdapter<LastRead>(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "INSERT OR REPLACE INTO `talk_last_read` (`room_idx`,`last_read`) VALUES (?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, LastRead value) {
                statement.bindLong(1, (long) value.roomIdx);
                // lastRead goes to the second placeholder as a long; its position must match the
                // column order in the insert SQL.
                statement.bindLong(2, value.lastRead);
            }
        };
        // unused statement lock
        new AtomicBoolean(false);
    }
}
