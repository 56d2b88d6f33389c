/*
 * Forwards to Room's CursorUtil.getColumnIndexOrThrow, which throws when the named column is
 * absent from the cursor.
 */
package z0;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The column lookup that TalkInfoDaoImpl calls by this name: Room's
 * CursorUtil.getColumnIndexOrThrow.
 */
public final class b_2 {
    public static int a(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
