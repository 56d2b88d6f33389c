/*
 * Forwards to Room's DBUtil.query, passing the database, query, copy flag and cancellation signal
 * through unchanged and returning the cursor it produces.
 */
package z0;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * The query call that TalkInfoDaoImpl makes by this name: Room's DBUtil.query.
 */
public final class c_2 {
    public static Cursor a(RoomDatabase db, SupportSQLiteQuery query, boolean maybeCopy, CancellationSignal signal) {
        return DBUtil.query(db, query, maybeCopy, signal);
    }
}
