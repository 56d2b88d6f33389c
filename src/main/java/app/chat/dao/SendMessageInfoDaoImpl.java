/*
 * Stores and reads SendMessageInfo rows in the send_message_info table through Room. The
 * constructor builds four statement holders: an insert adapter and an update adapter that both
 * bind all twenty entity fields, and two shared DELETE statements, one keyed by id and one by
 * room_idx. Each write method runs its statement inside its own transaction, which is marked
 * successful only when the statement returns without throwing. Each read binds its arguments to a
 * pooled RoomSQLiteQuery, runs it through DBUtil.query, copies every selected row's twenty columns
 * into a new SendMessageInfo, then closes the cursor and releases the query in a finally block.
 * Apart from getById, the reads order matches by ascending id.
 */
package app.chat.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import model.SendMessageInfo;
import support.LongQuery;
import support.IntQuery;

/**
 * Holds one database reference and four statement holders, all created once in the constructor and
 * reused by every call, so a single instance serves all reads and writes on the table. Methods
 * that take no shared holder build a fresh pooled query per call.
 */
public final class SendMessageInfoDaoImpl implements SendMessageInfoDao {
    /**
     * Database that every holder is built against; the write methods use it to begin, mark and end
     * their transactions, and the read methods pass it to DBUtil.query together with their bound
     * query.
     */
    public final RoomDatabase database;

    /**
     * Insert holder. Its bind order must match the column list in its createQuery text position
     * for position, and the long from its executeInsert is what insert returns unchanged.
     */
    public final LongQuery<SendMessageInfo> insertAdapter;

    /**
     * Update holder. It binds the same twenty values as the insert holder plus the id a second
     * time for the WHERE clause, and the int from its executeUpdate is what update adds to its
     * total.
     */
    public final IntQuery<SendMessageInfo> updateAdapter;

    /**
     * Shared DELETE by id. deleteById acquires it, binds the id, runs it inside a transaction and
     * releases it once the transaction has ended.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Shared DELETE by room. deleteByRoom follows the same acquire, bind, execute and release
     * order as deleteById, with room_idx as the single argument.
     */
    public final SharedSQLiteStatement deleteByRoomStatement;

    /**
     * Builds all four holders against the given database. Every write method reads one of these
     * final fields, so they must all be set here before any call.
     */
    public SendMessageInfoDaoImpl(final RoomDatabase database) {
        this.database = database;
        // Insert adapter. bind copies the entity into placeholders 1 to 20 in the exact order of
        // the column list in createQuery, so adding, removing or reordering a column means
        // changing both places together or values land in the wrong columns.
        this.insertAdapter = new LongQuery<SendMessageInfo>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final SendMessageInfo entity) {
                // Placeholder 1 feeds nullif(?, 0) in the SQL, so an entity with id 0 has NULL
                // written for id, while any other id, for example 42, is written as given.
                statement.bindLong(1, entity.id);
                // Each nullable String field is bound as SQL NULL when the field is null and as
                // text otherwise; the readers below turn NULL back into a null field, so the pair
                // round-trips.
                if (entity.message == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.message);
                }
                // roomIdx is bound through bindLong, which widens the int without loss. It is the
                // column that deleteByRoom and every room query filter on, so this value decides
                // which room lists and deletes reach the row.
                statement.bindLong(3, entity.roomIdx);
                if (entity.contentType == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.contentType);
                }
                // roomType is a plain number and is written even when 0; only the id in
                // placeholder 1 gets the 0-to-NULL treatment.
                statement.bindLong(5, entity.roomType);
                if (entity.talkUploadFile == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.talkUploadFile);
                }
                // Width and height of the upload file are numeric columns written as-is; a missing
                // size is stored as 0 because int fields cannot be null.
                statement.bindLong(7, entity.talkUploadFileWidth);
                statement.bindLong(8, entity.talkUploadFileHeight);
                if (entity.talkMediaFile == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.talkMediaFile);
                }
                if (entity.stickerId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.stickerId);
                }
                // originImageHeight is placeholder 11 and originImageWidth is placeholder 16; the
                // SQL column list has the same split, so the two keep matching even though they
                // are not adjacent.
                statement.bindLong(11, entity.originImageHeight);
                if (entity.originUserName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.originUserName);
                }
                if (entity.originMessageType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.originMessageType);
                }
                if (entity.originUserId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.originUserId);
                }
                if (entity.originTalkImage == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.originTalkImage);
                }
                statement.bindLong(16, entity.originImageWidth);
                if (entity.originMessage == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.originMessage);
                }
                if (entity.originTalkMediaFile == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.originTalkMediaFile);
                }
                // originMessageIdx and sendStatus close the list at 19 and 20. sendStatus is the
                // column the status queries filter on, so the number stored here decides which of
                // those queries find the row.
                statement.bindLong(19, entity.originMessageIdx);
                statement.bindLong(20, entity.sendStatus);
            }

            // Supplies the SQL whose twenty placeholders the bind above fills; the count of
            // question marks must stay equal to the number of bind calls.
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint conflict fail the statement with an exception
                // instead of replacing or skipping the row, and insert then ends its transaction
                // without marking it successful.
                return "INSERT OR ABORT INTO `send_message_info` (`id`,`message`,`room_idx`,`content_type`,`room_type`,`talkUploadFile`,`talkUploadFileWidth`,`talkUploadFileHeight`,`talkMediaFile`,`stickerId`,`originImageHeight`,`originUserName`,`originMessageType`,`originUserId`,`originTalkImage`,`originImageWidth`,`originMessage`,`originTalkMediaFile`,`originMessageIdx`,`sendStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Update adapter. It binds the same twenty fields in the same order as the insert adapter,
        // but the UPDATE has no nullif, so an id of 0 is written as 0 here.
        this.updateAdapter = new IntQuery<SendMessageInfo>(database) {
            @Override
            public void bind(final SupportSQLiteStatement statement, final SendMessageInfo entity) {
                // The id goes to placeholder 1 for SET `id` = ? and again to placeholder 21 for
                // WHERE `id` = ?. Both come from entity.id, so the row's id is set to the value it
                // already had.
                statement.bindLong(1, entity.id);
                if (entity.message == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.message);
                }
                statement.bindLong(3, entity.roomIdx);
                if (entity.contentType == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.contentType);
                }
                statement.bindLong(5, entity.roomType);
                if (entity.talkUploadFile == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.talkUploadFile);
                }
                statement.bindLong(7, entity.talkUploadFileWidth);
                statement.bindLong(8, entity.talkUploadFileHeight);
                if (entity.talkMediaFile == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.talkMediaFile);
                }
                if (entity.stickerId == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.stickerId);
                }
                statement.bindLong(11, entity.originImageHeight);
                if (entity.originUserName == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.originUserName);
                }
                if (entity.originMessageType == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.originMessageType);
                }
                if (entity.originUserId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.originUserId);
                }
                if (entity.originTalkImage == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.originTalkImage);
                }
                statement.bindLong(16, entity.originImageWidth);
                if (entity.originMessage == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.originMessage);
                }
                if (entity.originTalkMediaFile == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindString(18, entity.originTalkMediaFile);
                }
                statement.bindLong(19, entity.originMessageIdx);
                statement.bindLong(20, entity.sendStatus);
                // Placeholder 21 picks the row to change; an entity whose id matches no row leaves
                // the table untouched.
                statement.bindLong(21, entity.id);
            }

            // Supplies the UPDATE text; its twenty-one placeholders must stay in step with the
            // twenty-one bind calls above.
            @Override
            public String createQuery() {
                // UPDATE OR ABORT raises on a constraint conflict rather than resolving it, so
                // update then never marks its transaction successful and nothing from that call is
                // kept.
                return "UPDATE OR ABORT `send_message_info` SET `id` = ?,`message` = ?,`room_idx` = ?,`content_type` = ?,`room_type` = ?,`talkUploadFile` = ?,`talkUploadFileWidth` = ?,`talkUploadFileHeight` = ?,`talkMediaFile` = ?,`stickerId` = ?,`originImageHeight` = ?,`originUserName` = ?,`originMessageType` = ?,`originUserId` = ?,`originTalkImage` = ?,`originImageWidth` = ?,`originMessage` = ?,`originTalkMediaFile` = ?,`originMessageIdx` = ?,`sendStatus` = ? WHERE `id` = ?";
            }
        };
        // Delete-by-id holder, reused across calls through acquire and release; its single
        // placeholder takes the id.
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM send_message_info WHERE id = ?";
            }
        };
        // Delete-by-room holder; every row whose room_idx equals the bound value is removed, so
        // one call can delete any number of rows, including none.
        this.deleteByRoomStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM send_message_info WHERE room_idx = ?";
            }
        };
    }

    /**
     * Writes one row in its own transaction and returns the long from executeInsert.
     */
    @Override
    public long insert(final SendMessageInfo info) {
        // Room's guard against running this blocking call inside a suspending transaction; it runs
        // before any database work so a misuse fails without side effects.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase _db = this.database;
        // Room throws here when called on the main thread unless the database was built to allow
        // that, so callers are expected to run writes on a background thread.
        _db.assertNotMainThread();
        // setTransactionSuccessful is reached only if executeInsert returns; if it throws,
        // endTransaction in finally closes the transaction without committing and the exception
        // reaches the caller.
        _db.beginTransaction();
        try {
            final long _result = this.insertAdapter.executeInsert(info);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Applies one entity's values to the row with the same id, inside its own transaction.
     */
    @Override
    public int update(final SendMessageInfo info) {
        this.database.assertNotSuspendingTransaction();
        // _total starts at 0 and gains the single executeUpdate result, so with one entity it
        // equals that result.
        int _total = 0;
        RoomDatabase _db = this.database;
        _db.assertNotMainThread();
        _db.beginTransaction();
        try {
            _total += this.updateAdapter.executeUpdate(info);
            // Marked successful only after executeUpdate returns; a throw skips this line and the
            // finally block ends the transaction without commit.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        // Returned after the transaction has ended, so a caller never sees a count for work that
        // was not committed.
        return _total;
    }

    /**
     * Removes the row with the given id and returns how many rows the statement deleted.
     */
    @Override
    public int deleteById(final long talkId) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired first and bound outside the transaction; only the
        // execution happens inside it.
        final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        int _result = 0;
        _stmt.bindLong(1, talkId);
        RoomDatabase _db = this.database;
        _db.assertNotMainThread();
        _db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, so 0 means no row had that
            // id.
            _result += _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            // The flag is cleared only when the acquired statement is the cached instance.
            // Clearing it for any other instance would unlock the cached statement while
            // another caller may be holding it.
            this.deleteByIdStatement.release(_stmt);
        }
        // Returned only after the transaction has ended and the statement has been handed back.
        return _result;
    }

    /**
     * Removes every row of one room in a single statement and transaction.
     */
    @Override
    public int deleteByRoom(final int roomIdx) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByRoomStatement.acquire();
        int _result = 0;
        // roomIdx is widened to long; for example room 7 with three stored rows deletes those
        // three and returns 3.
        _stmt.bindLong(1, roomIdx);
        RoomDatabase _db = this.database;
        _db.assertNotMainThread();
        _db.beginTransaction();
        try {
            _result += _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released, matching deleteById, so the
            // statement is not handed back while it is still part of open work.
            this.database.endTransaction();
            // hand the shared statement back for reuse
            this.deleteByRoomStatement.release(_stmt);
        }
        // Count of removed rows, 0 when the room had none.
        return _result;
    }

    /**
     * Lists every row of one room, oldest id first.
     */
    @Override
    public List<SendMessageInfo> getAllByRoom(final int roomIdx) {
        // ORDER BY id ASC gives a stable order; for example ids 9, 3 and 5 in room 2 come back as
        // 3, 5, 9.
        final String _sql = "SELECT * FROM send_message_info WHERE room_idx = ? ORDER BY id ASC";
        // The pooled query is sized for one argument to match the single placeholder; it is
        // released in finally after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind indices are 1-based, so the first placeholder is index 1.
        _statement.bindLong(_argIndex, roomIdx);
        // Same blocking-call guard as the writes, checked before the query runs.
        this.database.assertNotSuspendingTransaction();
        // The false and null arguments run the query with no cursor copy requested and no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop, so the order of columns
            // produced by SELECT * does not affect the mapping.
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndex(_cursor, "room_idx");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
            final int _cursorIndexOfRoomType = CursorUtil.getColumnIndex(_cursor, "room_type");
            final int _cursorIndexOfTalkUploadFile = CursorUtil.getColumnIndex(_cursor, "talkUploadFile");
            final int _cursorIndexOfTalkUploadFileWidth = CursorUtil.getColumnIndex(_cursor, "talkUploadFileWidth");
            final int _cursorIndexOfTalkUploadFileHeight = CursorUtil.getColumnIndex(_cursor, "talkUploadFileHeight");
            final int _cursorIndexOfTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "talkMediaFile");
            final int _cursorIndexOfStickerId = CursorUtil.getColumnIndex(_cursor, "stickerId");
            final int _cursorIndexOfOriginImageHeight = CursorUtil.getColumnIndex(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = CursorUtil.getColumnIndex(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = CursorUtil.getColumnIndex(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = CursorUtil.getColumnIndex(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = CursorUtil.getColumnIndex(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = CursorUtil.getColumnIndex(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = CursorUtil.getColumnIndex(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = CursorUtil.getColumnIndex(_cursor, "originMessageIdx");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndex(_cursor, "sendStatus");
            // The list is presized to the row count; an empty cursor gives an empty list, never
            // null.
            final List<SendMessageInfo> _result = new ArrayList<SendMessageInfo>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits every row once in cursor
            // order, which is ascending id.
            while (_cursor.moveToNext()) {
                final SendMessageInfo _item;
                _item = new SendMessageInfo();
                // id is read as long and the other numeric columns as int, matching the field
                // types the binders wrote.
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // Nullable text columns map SQL NULL back to a null field, mirroring the bindNull
                // calls in the adapters.
                _item.message = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
                _item.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                _item.contentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
                _item.roomType = _cursor.getInt(_cursorIndexOfRoomType);
                _item.talkUploadFile = _cursor.isNull(_cursorIndexOfTalkUploadFile) ? null : _cursor.getString(_cursorIndexOfTalkUploadFile);
                _item.talkUploadFileWidth = _cursor.getInt(_cursorIndexOfTalkUploadFileWidth);
                _item.talkUploadFileHeight = _cursor.getInt(_cursorIndexOfTalkUploadFileHeight);
                _item.talkMediaFile = _cursor.isNull(_cursorIndexOfTalkMediaFile) ? null : _cursor.getString(_cursorIndexOfTalkMediaFile);
                _item.stickerId = _cursor.isNull(_cursorIndexOfStickerId) ? null : _cursor.getString(_cursorIndexOfStickerId);
                _item.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                // originUserName is assigned only for a non-NULL column; for NULL the field keeps
                // whatever value SendMessageInfo's constructor gave it rather than being set to
                // null.
                if (!_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _item.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                _item.originMessageType = _cursor.isNull(_cursorIndexOfOriginMessageType) ? null : _cursor.getString(_cursorIndexOfOriginMessageType);
                // The remaining nullable text fields go through a temporary local, which gives the
                // same result as the inline conditional used above.
                final String _tmpOriginUserId;
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _tmpOriginUserId = null;
                } else {
                    _tmpOriginUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                _item.originUserId = _tmpOriginUserId;
                final String _tmpOriginTalkImage;
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _tmpOriginTalkImage = null;
                } else {
                    _tmpOriginTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _item.originTalkImage = _tmpOriginTalkImage;
                _item.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                final String _tmpOriginMessage;
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _tmpOriginMessage = null;
                } else {
                    _tmpOriginMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                _item.originMessage = _tmpOriginMessage;
                final String _tmpOriginTalkMediaFile;
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _tmpOriginTalkMediaFile = null;
                } else {
                    _tmpOriginTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _item.originTalkMediaFile = _tmpOriginTalkMediaFile;
                _item.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _item.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                // Each row becomes its own new object, so changing one list entry never affects
                // another.
                _result.add(_item);
            }
            // Returned fully built; the cursor is closed in finally before the caller receives the
            // list.
            return _result;
        } finally {
            // Cursor closes first, then the query goes back to Room's pool; _statement must not be
            // used after release because the pool can hand it to another caller.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Narrows getAllByRoom to one send status.
     */
    @Override
    public List<SendMessageInfo> getAllByRoomAndStatus(final int roomIdx, final int sendStatus) {
        // For example room 2 and status 1 return only the status-1 rows of room 2, ascending by
        // id.
        final String _sql = "SELECT * FROM send_message_info WHERE room_idx = ? AND sendStatus = ? ORDER BY id ASC";
        // Two placeholders, bound room first and status second, matching their order in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sendStatus);
        this.database.assertNotSuspendingTransaction();
        // Runs with the same arguments and guard as getAllByRoom.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndex(_cursor, "room_idx");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
            final int _cursorIndexOfRoomType = CursorUtil.getColumnIndex(_cursor, "room_type");
            final int _cursorIndexOfTalkUploadFile = CursorUtil.getColumnIndex(_cursor, "talkUploadFile");
            final int _cursorIndexOfTalkUploadFileWidth = CursorUtil.getColumnIndex(_cursor, "talkUploadFileWidth");
            final int _cursorIndexOfTalkUploadFileHeight = CursorUtil.getColumnIndex(_cursor, "talkUploadFileHeight");
            final int _cursorIndexOfTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "talkMediaFile");
            final int _cursorIndexOfStickerId = CursorUtil.getColumnIndex(_cursor, "stickerId");
            final int _cursorIndexOfOriginImageHeight = CursorUtil.getColumnIndex(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = CursorUtil.getColumnIndex(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = CursorUtil.getColumnIndex(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = CursorUtil.getColumnIndex(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = CursorUtil.getColumnIndex(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = CursorUtil.getColumnIndex(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = CursorUtil.getColumnIndex(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = CursorUtil.getColumnIndex(_cursor, "originMessageIdx");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndex(_cursor, "sendStatus");
            // Same mapping as getAllByRoom; no match yields an empty list, never null.
            final List<SendMessageInfo> _result = new ArrayList<SendMessageInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SendMessageInfo _item;
                _item = new SendMessageInfo();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.message = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
                _item.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                _item.contentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
                _item.roomType = _cursor.getInt(_cursorIndexOfRoomType);
                _item.talkUploadFile = _cursor.isNull(_cursorIndexOfTalkUploadFile) ? null : _cursor.getString(_cursorIndexOfTalkUploadFile);
                _item.talkUploadFileWidth = _cursor.getInt(_cursorIndexOfTalkUploadFileWidth);
                _item.talkUploadFileHeight = _cursor.getInt(_cursorIndexOfTalkUploadFileHeight);
                _item.talkMediaFile = _cursor.isNull(_cursorIndexOfTalkMediaFile) ? null : _cursor.getString(_cursorIndexOfTalkMediaFile);
                _item.stickerId = _cursor.isNull(_cursorIndexOfStickerId) ? null : _cursor.getString(_cursorIndexOfStickerId);
                _item.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                // As in getAllByRoom, a NULL column leaves originUserName at its constructor
                // value.
                if (!_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _item.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                _item.originMessageType = _cursor.isNull(_cursorIndexOfOriginMessageType) ? null : _cursor.getString(_cursorIndexOfOriginMessageType);
                final String _tmpOriginUserId;
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _tmpOriginUserId = null;
                } else {
                    _tmpOriginUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                _item.originUserId = _tmpOriginUserId;
                final String _tmpOriginTalkImage;
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _tmpOriginTalkImage = null;
                } else {
                    _tmpOriginTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _item.originTalkImage = _tmpOriginTalkImage;
                _item.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                final String _tmpOriginMessage;
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _tmpOriginMessage = null;
                } else {
                    _tmpOriginMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                _item.originMessage = _tmpOriginMessage;
                final String _tmpOriginTalkMediaFile;
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _tmpOriginTalkMediaFile = null;
                } else {
                    _tmpOriginTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _item.originTalkMediaFile = _tmpOriginTalkMediaFile;
                _item.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _item.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.add(_item);
            }
            // Rows come back oldest id first, as ordered by the SQL.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the lowest-id row of a room in a given status, or null.
     */
    @Override
    public SendMessageInfo findFirstByRoomAndStatus(final int roomIdx,
            final int status) {
        // ORDER BY id ASC LIMIT 1 picks the lowest id among matches; for example matching ids 8
        // and 4 return the row with id 4.
        final String _sql = "SELECT * FROM send_message_info WHERE room_idx = ? AND sendStatus = ? ORDER BY id ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        // findFirst takes over the bound query from here: it runs it, maps at most one row and
        // releases it, so this method must not touch _statement afterwards.
        return findFirst(_statement);
    }

    /**
     * Returns the lowest-id row matching room, status and content type, or null when none matches.
     */
    @Override
    public SendMessageInfo findFirstByRoomStatusAndType(final int roomIdx, final int status,
            final String contentType) {
        // Adds content_type to the room and status filter, still taking only the lowest-id match.
        final String _sql = "SELECT * FROM send_message_info WHERE room_idx = ? AND sendStatus = ? AND content_type = ? ORDER BY id ASC LIMIT 1";
        // Three placeholders, bound in SQL order: room, status, content type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        _argIndex = 3;
        // A null contentType binds NULL, and content_type = NULL is never true in SQL, so a null
        // argument matches no row and the result is null.
        if (contentType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentType);
        }
        // Same hand-off to findFirst as findFirstByRoomAndStatus; the query is released there.
        return findFirst(_statement);
    }

    /**
     * Runs a first-row query of this table and maps its row, or returns null for an empty cursor.
     */
    private SendMessageInfo findFirst(final RoomSQLiteQuery _statement) {
        // Same blocking-call guard as the other reads, checked before the query executes.
        this.database.assertNotSuspendingTransaction();
        // The query arrives already bound by the caller; this method neither binds nor checks the
        // argument count.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndex(_cursor, "room_idx");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
            final int _cursorIndexOfRoomType = CursorUtil.getColumnIndex(_cursor, "room_type");
            final int _cursorIndexOfTalkUploadFile = CursorUtil.getColumnIndex(_cursor, "talkUploadFile");
            final int _cursorIndexOfTalkUploadFileWidth = CursorUtil.getColumnIndex(_cursor, "talkUploadFileWidth");
            final int _cursorIndexOfTalkUploadFileHeight = CursorUtil.getColumnIndex(_cursor, "talkUploadFileHeight");
            final int _cursorIndexOfTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "talkMediaFile");
            final int _cursorIndexOfStickerId = CursorUtil.getColumnIndex(_cursor, "stickerId");
            final int _cursorIndexOfOriginImageHeight = CursorUtil.getColumnIndex(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = CursorUtil.getColumnIndex(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = CursorUtil.getColumnIndex(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = CursorUtil.getColumnIndex(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = CursorUtil.getColumnIndex(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = CursorUtil.getColumnIndex(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = CursorUtil.getColumnIndex(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = CursorUtil.getColumnIndex(_cursor, "originMessageIdx");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndex(_cursor, "sendStatus");
            // Declared final and assigned on exactly one branch below, so every path returns
            // either a mapped row or null.
            final SendMessageInfo _result;
            // moveToFirst returns false on an empty cursor, which is how the null result arises;
            // with LIMIT 1 in both callers at most one row is present.
            if (_cursor.moveToFirst()) {
                _result = new SendMessageInfo();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.message = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
                _result.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                _result.contentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
                _result.roomType = _cursor.getInt(_cursorIndexOfRoomType);
                _result.talkUploadFile = _cursor.isNull(_cursorIndexOfTalkUploadFile) ? null : _cursor.getString(_cursorIndexOfTalkUploadFile);
                _result.talkUploadFileWidth = _cursor.getInt(_cursorIndexOfTalkUploadFileWidth);
                _result.talkUploadFileHeight = _cursor.getInt(_cursorIndexOfTalkUploadFileHeight);
                _result.talkMediaFile = _cursor.isNull(_cursorIndexOfTalkMediaFile) ? null : _cursor.getString(_cursorIndexOfTalkMediaFile);
                _result.stickerId = _cursor.isNull(_cursorIndexOfStickerId) ? null : _cursor.getString(_cursorIndexOfStickerId);
                _result.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                // A NULL originUserName again leaves the constructor value in place.
                if (!_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _result.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                _result.originMessageType = _cursor.isNull(_cursorIndexOfOriginMessageType) ? null : _cursor.getString(_cursorIndexOfOriginMessageType);
                final String _tmpOriginUserId;
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _tmpOriginUserId = null;
                } else {
                    _tmpOriginUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                _result.originUserId = _tmpOriginUserId;
                final String _tmpOriginTalkImage;
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _tmpOriginTalkImage = null;
                } else {
                    _tmpOriginTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _result.originTalkImage = _tmpOriginTalkImage;
                _result.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                final String _tmpOriginMessage;
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _tmpOriginMessage = null;
                } else {
                    _tmpOriginMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                _result.originMessage = _tmpOriginMessage;
                final String _tmpOriginTalkMediaFile;
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _tmpOriginTalkMediaFile = null;
                } else {
                    _tmpOriginTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _result.originTalkMediaFile = _tmpOriginTalkMediaFile;
                _result.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _result.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            } else {
                _result = null;
            }
            // Returns the mapped row or null. The query is released in finally, so callers must
            // not reuse the query they passed in.
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, the same order as the
            // list reads.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same SQL and same mapping as findFirstByRoomAndStatus, with the cursor work written out here
     * instead of shared through findFirst, so both return the same row for the same arguments.
     */
    @Override
    public SendMessageInfo getFirstByRoomAndStatus(int roomIdx,
                                                   int status) {
        final String _sql = "SELECT * FROM send_message_info WHERE room_idx = ? AND sendStatus = ? ORDER BY id ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        _statement.bindLong(_argIndex, status);
        // Guard runs after binding but before the query, as in the other reads.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndex(_cursor, "room_idx");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
            final int _cursorIndexOfRoomType = CursorUtil.getColumnIndex(_cursor, "room_type");
            final int _cursorIndexOfTalkUploadFile = CursorUtil.getColumnIndex(_cursor, "talkUploadFile");
            final int _cursorIndexOfTalkUploadFileWidth = CursorUtil.getColumnIndex(_cursor, "talkUploadFileWidth");
            final int _cursorIndexOfTalkUploadFileHeight = CursorUtil.getColumnIndex(_cursor, "talkUploadFileHeight");
            final int _cursorIndexOfTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "talkMediaFile");
            final int _cursorIndexOfStickerId = CursorUtil.getColumnIndex(_cursor, "stickerId");
            final int _cursorIndexOfOriginImageHeight = CursorUtil.getColumnIndex(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = CursorUtil.getColumnIndex(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = CursorUtil.getColumnIndex(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = CursorUtil.getColumnIndex(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = CursorUtil.getColumnIndex(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = CursorUtil.getColumnIndex(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = CursorUtil.getColumnIndex(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = CursorUtil.getColumnIndex(_cursor, "originMessageIdx");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndex(_cursor, "sendStatus");
            final SendMessageInfo _result;
            // Null when no row matches room and status; otherwise the lowest-id match, mapped as
            // in findFirst.
            if (_cursor.moveToFirst()) {
                _result = new SendMessageInfo();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.message = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
                _result.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                _result.contentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
                _result.roomType = _cursor.getInt(_cursorIndexOfRoomType);
                _result.talkUploadFile = _cursor.isNull(_cursorIndexOfTalkUploadFile) ? null : _cursor.getString(_cursorIndexOfTalkUploadFile);
                _result.talkUploadFileWidth = _cursor.getInt(_cursorIndexOfTalkUploadFileWidth);
                _result.talkUploadFileHeight = _cursor.getInt(_cursorIndexOfTalkUploadFileHeight);
                _result.talkMediaFile = _cursor.isNull(_cursorIndexOfTalkMediaFile) ? null : _cursor.getString(_cursorIndexOfTalkMediaFile);
                _result.stickerId = _cursor.isNull(_cursorIndexOfStickerId) ? null : _cursor.getString(_cursorIndexOfStickerId);
                _result.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                // NULL here leaves originUserName at its constructor value, as in the other
                // readers.
                if (!_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _result.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                _result.originMessageType = _cursor.isNull(_cursorIndexOfOriginMessageType) ? null : _cursor.getString(_cursorIndexOfOriginMessageType);
                final String _tmpOriginUserId;
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _tmpOriginUserId = null;
                } else {
                    _tmpOriginUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                _result.originUserId = _tmpOriginUserId;
                final String _tmpOriginTalkImage;
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _tmpOriginTalkImage = null;
                } else {
                    _tmpOriginTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _result.originTalkImage = _tmpOriginTalkImage;
                _result.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                final String _tmpOriginMessage;
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _tmpOriginMessage = null;
                } else {
                    _tmpOriginMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                _result.originMessage = _tmpOriginMessage;
                final String _tmpOriginTalkMediaFile;
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _tmpOriginTalkMediaFile = null;
                } else {
                    _tmpOriginTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _result.originTalkMediaFile = _tmpOriginTalkMediaFile;
                _result.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _result.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            } else {
                _result = null;
            }
            // Returned after mapping; the finally block still closes the cursor and releases the
            // query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one row by id.
     */
    @Override
    public SendMessageInfo getById(long talkId) {
        // No ORDER BY or LIMIT: the result is the first row the cursor yields for that id, or
        // null.
        final String _sql = "SELECT * FROM send_message_info WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // talkId is bound as given, so 0 is looked up literally, unlike the insert path where an
        // id of 0 is written as NULL.
        _statement.bindLong(_argIndex, talkId);
        this.database.assertNotSuspendingTransaction();
        // Same query call and arguments as the other reads.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndex(_cursor, "message");
            final int _cursorIndexOfRoomIdx = CursorUtil.getColumnIndex(_cursor, "room_idx");
            final int _cursorIndexOfContentType = CursorUtil.getColumnIndex(_cursor, "content_type");
            final int _cursorIndexOfRoomType = CursorUtil.getColumnIndex(_cursor, "room_type");
            final int _cursorIndexOfTalkUploadFile = CursorUtil.getColumnIndex(_cursor, "talkUploadFile");
            final int _cursorIndexOfTalkUploadFileWidth = CursorUtil.getColumnIndex(_cursor, "talkUploadFileWidth");
            final int _cursorIndexOfTalkUploadFileHeight = CursorUtil.getColumnIndex(_cursor, "talkUploadFileHeight");
            final int _cursorIndexOfTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "talkMediaFile");
            final int _cursorIndexOfStickerId = CursorUtil.getColumnIndex(_cursor, "stickerId");
            final int _cursorIndexOfOriginImageHeight = CursorUtil.getColumnIndex(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = CursorUtil.getColumnIndex(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = CursorUtil.getColumnIndex(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = CursorUtil.getColumnIndex(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = CursorUtil.getColumnIndex(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = CursorUtil.getColumnIndex(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = CursorUtil.getColumnIndex(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = CursorUtil.getColumnIndex(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = CursorUtil.getColumnIndex(_cursor, "originMessageIdx");
            final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndex(_cursor, "sendStatus");
            final SendMessageInfo _result;
            // The single row, if any, is mapped field by field as in findFirst.
            if (_cursor.moveToFirst()) {
                _result = new SendMessageInfo();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.message = _cursor.isNull(_cursorIndexOfMessage) ? null : _cursor.getString(_cursorIndexOfMessage);
                _result.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                _result.contentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
                _result.roomType = _cursor.getInt(_cursorIndexOfRoomType);
                _result.talkUploadFile = _cursor.isNull(_cursorIndexOfTalkUploadFile) ? null : _cursor.getString(_cursorIndexOfTalkUploadFile);
                _result.talkUploadFileWidth = _cursor.getInt(_cursorIndexOfTalkUploadFileWidth);
                _result.talkUploadFileHeight = _cursor.getInt(_cursorIndexOfTalkUploadFileHeight);
                _result.talkMediaFile = _cursor.isNull(_cursorIndexOfTalkMediaFile) ? null : _cursor.getString(_cursorIndexOfTalkMediaFile);
                _result.stickerId = _cursor.isNull(_cursorIndexOfStickerId) ? null : _cursor.getString(_cursorIndexOfStickerId);
                _result.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                // NULL leaves originUserName at its constructor value, as in every reader here.
                if (!_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _result.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                _result.originMessageType = _cursor.isNull(_cursorIndexOfOriginMessageType) ? null : _cursor.getString(_cursorIndexOfOriginMessageType);
                final String _tmpOriginUserId;
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _tmpOriginUserId = null;
                } else {
                    _tmpOriginUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                _result.originUserId = _tmpOriginUserId;
                final String _tmpOriginTalkImage;
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _tmpOriginTalkImage = null;
                } else {
                    _tmpOriginTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _result.originTalkImage = _tmpOriginTalkImage;
                _result.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                final String _tmpOriginMessage;
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _tmpOriginMessage = null;
                } else {
                    _tmpOriginMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                _result.originMessage = _tmpOriginMessage;
                final String _tmpOriginTalkMediaFile;
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _tmpOriginTalkMediaFile = null;
                } else {
                    _tmpOriginTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _result.originTalkMediaFile = _tmpOriginTalkMediaFile;
                _result.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _result.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
            } else {
                _result = null;
            }
            // Null when no row has this id.
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen on both the found and not-found
            // paths.
            _cursor.close();
            _statement.release();
        }
    }
}
