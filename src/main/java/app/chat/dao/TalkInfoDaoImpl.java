/*
 * Maps ChatMessage objects to rows of the talk_info table and back through Room's adapter,
 * shared-statement and pooled-query classes. Writes go through an insert adapter, an update
 * adapter that matches rows by roomIdx and idx, or one of three shared statements set up in the
 * constructor; each write checks the calling thread, opens a transaction on the given RoomDatabase
 * and commits only if it finishes without throwing. Reads bind the room number and any idx bounds,
 * walk the returned cursor and copy all 29 columns into a new ChatMessage per row. Bind positions,
 * column lists and placeholders are tied by position, not by name, so all of them must change
 * together.
 */
package app.chat.dao;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import model.ChatMessage;
import z0.b_2;
import z0.c_2;

/**
 * Holds the database and five statement holders, all assigned once in the constructor and final
 * afterwards. Methods reuse the holders, acquiring a shared statement before binding and releasing
 * it in a finally block once the transaction has ended.
 */
public final class TalkInfoDaoImpl implements ChatMessageDao {
    /**
     * Every method runs its checks and transactions on this instance, and all five holders below
     * are built on it, so they all work on the same SQLite connection pool.
     */
    public final RoomDatabase database;

    /**
     * Insert path for insertAll. Its SQL is INSERT OR REPLACE, so a row that clashes with an
     * existing row on a unique or primary key replaces that row instead of failing, and all 29
     * columns of the stored row are overwritten.
     */
    public final EntityInsertionAdapter<ChatMessage> insertAdapter;

    /**
     * Update path for updateMessage and updateMessages. It finds rows by roomIdx and idx and
     * rewrites every column of the matched row.
     */
    public final EntityDeletionOrUpdateAdapter<ChatMessage> updateAdapter;

    /**
     * Shared statement for resetNewCnt; its only argument is the room number.
     */
    public final SharedSQLiteStatement resetNewCntStatement;

    /**
     * Shared statement for updateNewCnt; it takes four arguments: the new newCnt, the room, and
     * the lower and upper idx bounds.
     */
    public final SharedSQLiteStatement updateNewCntRangeStatement;

    /**
     * Shared statement for deleteByRoom; its only argument is the room number.
     */
    public final SharedSQLiteStatement deleteByRoomStatement;

    /**
     * Runs no SQL itself; it only builds the holders, each of which supplies its SQL text through
     * createQuery when a statement is needed.
     */
    public TalkInfoDaoImpl(RoomDatabase __db) {
        this.database = __db;
        // unused flag
        new AtomicBoolean(false);
        // The insert adapter binds 29 values, one per column named in createQuery, in the same
        // order.
        this.insertAdapter = new EntityInsertionAdapter<ChatMessage>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                // Text fields go through a null check and are sent as SQL NULL when absent, so a
                // missing value comes back as a Java null when read by the finder methods.
                if (value.userProfileImg == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.userProfileImg);
                }
                if (value.contentType == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.contentType);
                }
                if (value.userId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userId);
                }
                // Numeric fields are bound directly with bindLong and have no null branch, so a
                // zero field is stored as 0, not NULL.
                stmt.bindLong(4, value.imageWidth);
                if (value.message == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.message);
                }
                if (value.talkMediaFile == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.talkMediaFile);
                }
                // regDate and modifyDate sit at positions 7 and 8, between the text media field
                // and imageHeight; the column list in createQuery has them in the same spots.
                stmt.bindLong(7, value.regDate);
                stmt.bindLong(8, value.modifyDate);
                stmt.bindLong(9, value.imageHeight);
                if (value.userName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.userName);
                }
                // Position 11 carries roomIdx and position 14 carries idx; the update adapter
                // binds these same two fields a second time for its WHERE clause.
                stmt.bindLong(11, value.roomIdx);
                if (value.talkImage == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.talkImage);
                }
                if (value.talkThumbImage == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.talkThumbImage);
                }
                // idx, hitCount, sendStatus, newCnt and stickerResId take positions 14 to 18 in a
                // row, all bound as numbers.
                stmt.bindLong(14, value.idx);
                stmt.bindLong(15, value.hitCount);
                stmt.bindLong(16, value.sendStatus);
                stmt.bindLong(17, value.newCnt);
                stmt.bindLong(18, value.stickerResId);
                if (value.stickerRes == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.stickerRes);
                }
                stmt.bindLong(20, value.originImageHeight);
                if (value.originUserName == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.originUserName);
                }
                if (value.originMessageType == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.originMessageType);
                }
                if (value.originUserId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.originUserId);
                }
                if (value.originTalkImage == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.originTalkImage);
                }
                stmt.bindLong(25, value.originImageWidth);
                if (value.originMessage == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.originMessage);
                }
                if (value.originTalkMediaFile == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.originTalkMediaFile);
                }
                // The origin fields occupy positions 20 to 28; they are bound like the top-level
                // fields, with null checks only on the text ones.
                stmt.bindLong(28, value.originMessageIdx);
                stmt.bindLong(29, value.talkWriteInfoID);
            }

            @Override
            public String createQuery() {
                // The order of this column list defines what each bind position means: the nth
                // value bound above is written to the nth column named here. A new column has to
                // be added in the same place in both, and in the update adapter.
                return "INSERT OR REPLACE INTO `talk_info` (`userProfileImg`,`contentType`,`userId`,`imageWidth`,`message`,`talkMediaFile`,`regDate`,`modifyDate`,`imageHeight`,`userName`,`roomIdx`,`talkImage`,`talkThumbImage`,`idx`,`hitCount`,`sendStatus`,`newCnt`,`stickerResId`,`stickerRes`,`originImageHeight`,`originUserName`,`originMessageType`,`originUserId`,`originTalkImage`,`originImageWidth`,`originMessage`,`originTalkMediaFile`,`originMessageIdx`,`talkWriteInfoID`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The update adapter reuses the insert binding for positions 1 to 29 and adds two more for
        // the row match.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
                // Positions 1 to 29 repeat the insert binding exactly and fill the SET list of the
                // UPDATE, in the same column order.
                if (value.userProfileImg == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.userProfileImg);
                }
                if (value.contentType == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.contentType);
                }
                if (value.userId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userId);
                }
                stmt.bindLong(4, value.imageWidth);
                if (value.message == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.message);
                }
                if (value.talkMediaFile == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.talkMediaFile);
                }
                stmt.bindLong(7, value.regDate);
                stmt.bindLong(8, value.modifyDate);
                stmt.bindLong(9, value.imageHeight);
                if (value.userName == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.userName);
                }
                // roomIdx is also written back through the SET list; since the WHERE clause uses
                // the same field, the value written equals the one matched.
                stmt.bindLong(11, value.roomIdx);
                if (value.talkImage == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.talkImage);
                }
                if (value.talkThumbImage == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.talkThumbImage);
                }
                stmt.bindLong(14, value.idx);
                stmt.bindLong(15, value.hitCount);
                stmt.bindLong(16, value.sendStatus);
                stmt.bindLong(17, value.newCnt);
                stmt.bindLong(18, value.stickerResId);
                if (value.stickerRes == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.stickerRes);
                }
                stmt.bindLong(20, value.originImageHeight);
                if (value.originUserName == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.originUserName);
                }
                if (value.originMessageType == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.originMessageType);
                }
                if (value.originUserId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.originUserId);
                }
                if (value.originTalkImage == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.originTalkImage);
                }
                stmt.bindLong(25, value.originImageWidth);
                if (value.originMessage == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.originMessage);
                }
                if (value.originTalkMediaFile == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.originTalkMediaFile);
                }
                stmt.bindLong(28, value.originMessageIdx);
                stmt.bindLong(29, value.talkWriteInfoID);
                // Positions 30 and 31 feed the WHERE clause. The SET list writes roomIdx and idx
                // from the same fields, so this adapter never moves a row to a different key; a
                // message whose roomIdx and idx pair has no row updates nothing.
                stmt.bindLong(30, value.roomIdx);
                stmt.bindLong(31, value.idx);
            }

            @Override
            public String createQuery() {
                // With UPDATE OR ABORT, a constraint violation stops this statement with an
                // exception and undoes its changes, and the exception reaches the caller of
                // updateMessage or updateMessages.
                return "UPDATE OR ABORT `talk_info` SET `userProfileImg` = ?,`contentType` = ?,`userId` = ?,`imageWidth` = ?,`message` = ?,`talkMediaFile` = ?,`regDate` = ?,`modifyDate` = ?,`imageHeight` = ?,`userName` = ?,`roomIdx` = ?,`talkImage` = ?,`talkThumbImage` = ?,`idx` = ?,`hitCount` = ?,`sendStatus` = ?,`newCnt` = ?,`stickerResId` = ?,`stickerRes` = ?,`originImageHeight` = ?,`originUserName` = ?,`originMessageType` = ?,`originUserId` = ?,`originTalkImage` = ?,`originImageWidth` = ?,`originMessage` = ?,`originTalkMediaFile` = ?,`originMessageIdx` = ?,`talkWriteInfoID` = ? WHERE `roomIdx` = ? AND `idx` = ?";
            }
        };
        this.resetNewCntStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The newCnt > 0 filter leaves rows already at zero out of the match, so the
                // returned count is the number of rows that actually changed. Example: room 3
                // holds five rows, two with newCnt 4; the call zeroes those two and returns 2.
                return "UPDATE talk_info SET newCnt = 0 WHERE roomIdx = ? AND newCnt > 0";
            }
        };
        this.updateNewCntRangeStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both idx bounds are inclusive: a range from 10 to 12 touches idx 10, 11 and 12.
                // The new value is the first placeholder because SET comes before WHERE in the
                // text.
                return "UPDATE talk_info SET newCnt = ? WHERE roomIdx = ? AND idx >= ? AND idx <= ?";
            }
        };
        this.deleteByRoomStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row whose roomIdx matches, whatever its idx.
                return "DELETE FROM talk_info WHERE roomIdx = ?";
            }
        };
        // unused flags
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public long[] insertAll(final ChatMessage[] messages) {
        // Both checks run before beginTransaction, so a call from a disallowed context throws
        // before any transaction opens.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // All messages share one transaction: if any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch, so no part of the array is kept.
        this.database.beginTransaction();
        try {
            // insertAndReturnIdsArray returns one SQLite row id per message, in the order of the
            // input array.
            long[] _result = this.insertAdapter.insertAndReturnIdsArray(messages);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction runs on both the normal and the exception path; it commits only when
            // the success flag above was set.
            this.database.endTransaction();
        }
    }

    @Override
    public int updateNewCnt(int roomIdx, int fromIdx, int toIdx,
            int newCnt) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.updateNewCntRangeStatement.acquire();
        // Bind order follows the placeholders: newCnt, roomIdx, fromIdx, toIdx. If fromIdx is
        // greater than toIdx no row can match and the method returns 0.
        _stmt.bindLong(1, newCnt);
        _stmt.bindLong(2, roomIdx);
        _stmt.bindLong(3, fromIdx);
        _stmt.bindLong(4, toIdx);
        this.database.assertNotMainThread();
        // The update runs in its own transaction; a throw skips setTransactionSuccessful and the
        // change is rolled back.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete yields the count of rows changed, which is returned as is.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            // The transaction ends before the statement is handed back, so the statement is
            // released only after its work is committed or rolled back.
            database.endTransaction();
            // hand the shared statement back for reuse
            this.updateNewCntRangeStatement.release(_stmt);
        }
    }

    @Override
    public List<ChatMessage> findByRoomAndText(int roomIdx, String contentType) {
        // contentType is compared with =, and in SQL a comparison with NULL is never true, so a
        // null argument binds NULL and the result is an empty list.
        final String _sql = "SELECT * FROM talk_info WHERE roomIdx = ? AND contentType = ? ORDER BY roomIdx";
        // The pooled query is acquired for two arguments and goes back to the pool in the finally
        // block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        if (contentType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentType);
        }
        this.database.assertNotSuspendingTransaction();
        // From here on the cursor is closed and the query released in finally, even if building a
        // row throws.
        final Cursor _cursor = c_2.a(this.database, _statement, false, null);
        try {
            // These 29 lookups run once, before the row loop, and each result is reused for every
            // row.
            final int _cursorIndexOfUserProfileImg = b_2.a(_cursor, "userProfileImg");
            final int _cursorIndexOfContentType = b_2.a(_cursor, "contentType");
            final int _cursorIndexOfUserId = b_2.a(_cursor, "userId");
            final int _cursorIndexOfImageWidth = b_2.a(_cursor, "imageWidth");
            final int _cursorIndexOfMessage = b_2.a(_cursor, "message");
            final int _cursorIndexOfTalkMediaFile = b_2.a(_cursor, "talkMediaFile");
            final int _cursorIndexOfRegDate = b_2.a(_cursor, "regDate");
            final int _cursorIndexOfModifyDate = b_2.a(_cursor, "modifyDate");
            final int _cursorIndexOfImageHeight = b_2.a(_cursor, "imageHeight");
            final int _cursorIndexOfUserName = b_2.a(_cursor, "userName");
            final int _cursorIndexOfRoomIdx = b_2.a(_cursor, "roomIdx");
            final int _cursorIndexOfTalkImage = b_2.a(_cursor, "talkImage");
            final int _cursorIndexOfTalkThumbImage = b_2.a(_cursor, "talkThumbImage");
            final int _cursorIndexOfIdx = b_2.a(_cursor, "idx");
            final int _cursorIndexOfHitCount = b_2.a(_cursor, "hitCount");
            final int _cursorIndexOfSendStatus = b_2.a(_cursor, "sendStatus");
            final int _cursorIndexOfNewCnt = b_2.a(_cursor, "newCnt");
            final int _cursorIndexOfStickerResId = b_2.a(_cursor, "stickerResId");
            final int _cursorIndexOfStickerRes = b_2.a(_cursor, "stickerRes");
            final int _cursorIndexOfOriginImageHeight = b_2.a(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = b_2.a(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = b_2.a(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = b_2.a(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = b_2.a(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = b_2.a(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = b_2.a(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = b_2.a(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = b_2.a(_cursor, "originMessageIdx");
            final int _cursorIndexOfTalkWriteInfoID = b_2.a(_cursor, "talkWriteInfoID");
            // getCount sizes the list up front; when no row matches, an empty list is returned,
            // never null.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                String _tmp;
                // Text columns check isNull first so a stored NULL becomes a Java null instead of
                // a string.
                if (_cursor.isNull(_cursorIndexOfUserProfileImg)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUserProfileImg);
                }
                _item.userProfileImg = _tmp;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _item.contentType = null;
                } else {
                    _item.contentType = _cursor.getString(_cursorIndexOfContentType);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                // Numeric columns are read directly with getInt or getLong, with no null check.
                _item.imageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _item.message = null;
                } else {
                    _item.message = _cursor.getString(_cursorIndexOfMessage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkMediaFile)) {
                    _item.talkMediaFile = null;
                } else {
                    _item.talkMediaFile = _cursor.getString(_cursorIndexOfTalkMediaFile);
                }
                // regDate and modifyDate are read as long; most other numeric columns use getInt,
                // so this mapping must match the field types of ChatMessage.
                _item.regDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.modifyDate = _cursor.getLong(_cursorIndexOfModifyDate);
                _item.imageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _item.userName = null;
                } else {
                    _item.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                _item.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                if (_cursor.isNull(_cursorIndexOfTalkImage)) {
                    _item.talkImage = null;
                } else {
                    _item.talkImage = _cursor.getString(_cursorIndexOfTalkImage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkThumbImage)) {
                    _item.talkThumbImage = null;
                } else {
                    _item.talkThumbImage = _cursor.getString(_cursorIndexOfTalkThumbImage);
                }
                // idx and roomIdx read back here are the same pair the update adapter uses to find
                // the row again.
                _item.idx = _cursor.getInt(_cursorIndexOfIdx);
                _item.hitCount = _cursor.getInt(_cursorIndexOfHitCount);
                _item.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.newCnt = _cursor.getInt(_cursorIndexOfNewCnt);
                _item.stickerResId = _cursor.getInt(_cursorIndexOfStickerResId);
                if (_cursor.isNull(_cursorIndexOfStickerRes)) {
                    _item.stickerRes = null;
                } else {
                    _item.stickerRes = _cursor.getString(_cursorIndexOfStickerRes);
                }
                _item.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                if (_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _item.originUserName = null;
                } else {
                    _item.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                if (_cursor.isNull(_cursorIndexOfOriginMessageType)) {
                    _item.originMessageType = null;
                } else {
                    _item.originMessageType = _cursor.getString(_cursorIndexOfOriginMessageType);
                }
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _item.originUserId = null;
                } else {
                    _item.originUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _item.originTalkImage = null;
                } else {
                    _item.originTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _item.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _item.originMessage = null;
                } else {
                    _item.originMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _item.originTalkMediaFile = null;
                } else {
                    _item.originTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _item.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                // talkWriteInfoID is read as long, as is done for the two date columns.
                _item.talkWriteInfoID = _cursor.getLong(_cursorIndexOfTalkWriteInfoID);
                _result.add(_item);
            }
            // Rows are added in cursor order, which is the order of the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ChatMessage> findPage(int roomIdx, int fromIdx,
            int untilIdx) {
        // The range is half-open. Example: fromIdx 20 and untilIdx 40 return idx 20 through 39;
        // the next page starts at 40 without repeating a row. updateNewCnt, by contrast, includes
        // its upper bound.
        final String _sql = "SELECT * FROM talk_info WHERE roomIdx = ? AND idx >= ? AND idx < ? ORDER BY idx";
        // Three arguments are bound in placeholder order: roomIdx, fromIdx, untilIdx.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromIdx);
        _argIndex = 3;
        _statement.bindLong(_argIndex, untilIdx);
        // Reads here call only the suspending-transaction check; they neither call
        // assertNotMainThread nor open a transaction.
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUserProfileImg = b_2.a(_cursor, "userProfileImg");
            final int _cursorIndexOfContentType = b_2.a(_cursor, "contentType");
            final int _cursorIndexOfUserId = b_2.a(_cursor, "userId");
            final int _cursorIndexOfImageWidth = b_2.a(_cursor, "imageWidth");
            final int _cursorIndexOfMessage = b_2.a(_cursor, "message");
            final int _cursorIndexOfTalkMediaFile = b_2.a(_cursor, "talkMediaFile");
            final int _cursorIndexOfRegDate = b_2.a(_cursor, "regDate");
            final int _cursorIndexOfModifyDate = b_2.a(_cursor, "modifyDate");
            final int _cursorIndexOfImageHeight = b_2.a(_cursor, "imageHeight");
            final int _cursorIndexOfUserName = b_2.a(_cursor, "userName");
            final int _cursorIndexOfRoomIdx = b_2.a(_cursor, "roomIdx");
            final int _cursorIndexOfTalkImage = b_2.a(_cursor, "talkImage");
            final int _cursorIndexOfTalkThumbImage = b_2.a(_cursor, "talkThumbImage");
            final int _cursorIndexOfIdx = b_2.a(_cursor, "idx");
            final int _cursorIndexOfHitCount = b_2.a(_cursor, "hitCount");
            final int _cursorIndexOfSendStatus = b_2.a(_cursor, "sendStatus");
            final int _cursorIndexOfNewCnt = b_2.a(_cursor, "newCnt");
            final int _cursorIndexOfStickerResId = b_2.a(_cursor, "stickerResId");
            final int _cursorIndexOfStickerRes = b_2.a(_cursor, "stickerRes");
            final int _cursorIndexOfOriginImageHeight = b_2.a(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = b_2.a(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = b_2.a(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = b_2.a(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = b_2.a(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = b_2.a(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = b_2.a(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = b_2.a(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = b_2.a(_cursor, "originMessageIdx");
            final int _cursorIndexOfTalkWriteInfoID = b_2.a(_cursor, "talkWriteInfoID");
            // The list is sized from the cursor count; an empty page gives an empty list.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                String _tmp;
                // Each text column is null-checked; numeric columns below are read without a
                // check.
                if (_cursor.isNull(_cursorIndexOfUserProfileImg)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUserProfileImg);
                }
                _item.userProfileImg = _tmp;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _item.contentType = null;
                } else {
                    _item.contentType = _cursor.getString(_cursorIndexOfContentType);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.imageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _item.message = null;
                } else {
                    _item.message = _cursor.getString(_cursorIndexOfMessage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkMediaFile)) {
                    _item.talkMediaFile = null;
                } else {
                    _item.talkMediaFile = _cursor.getString(_cursorIndexOfTalkMediaFile);
                }
                // The dates and talkWriteInfoID use getLong, the other numbers getInt.
                _item.regDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.modifyDate = _cursor.getLong(_cursorIndexOfModifyDate);
                _item.imageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _item.userName = null;
                } else {
                    _item.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                _item.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                if (_cursor.isNull(_cursorIndexOfTalkImage)) {
                    _item.talkImage = null;
                } else {
                    _item.talkImage = _cursor.getString(_cursorIndexOfTalkImage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkThumbImage)) {
                    _item.talkThumbImage = null;
                } else {
                    _item.talkThumbImage = _cursor.getString(_cursorIndexOfTalkThumbImage);
                }
                _item.idx = _cursor.getInt(_cursorIndexOfIdx);
                _item.hitCount = _cursor.getInt(_cursorIndexOfHitCount);
                _item.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.newCnt = _cursor.getInt(_cursorIndexOfNewCnt);
                _item.stickerResId = _cursor.getInt(_cursorIndexOfStickerResId);
                if (_cursor.isNull(_cursorIndexOfStickerRes)) {
                    _item.stickerRes = null;
                } else {
                    _item.stickerRes = _cursor.getString(_cursorIndexOfStickerRes);
                }
                _item.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                if (_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _item.originUserName = null;
                } else {
                    _item.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                if (_cursor.isNull(_cursorIndexOfOriginMessageType)) {
                    _item.originMessageType = null;
                } else {
                    _item.originMessageType = _cursor.getString(_cursorIndexOfOriginMessageType);
                }
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _item.originUserId = null;
                } else {
                    _item.originUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _item.originTalkImage = null;
                } else {
                    _item.originTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _item.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _item.originMessage = null;
                } else {
                    _item.originMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _item.originTalkMediaFile = null;
                } else {
                    _item.originTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _item.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _item.talkWriteInfoID = _cursor.getLong(_cursorIndexOfTalkWriteInfoID);
                // Appending in cursor order keeps the ascending idx order from the query.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query frees the cursor before the pooled
            // query can be handed out again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int resetNewCnt(int roomIdx) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.resetNewCntStatement.acquire();
        _stmt.bindLong(1, roomIdx);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            this.resetNewCntStatement.release(_stmt);
        }
    }

    @Override
    public List<ChatMessage> findRecent(int roomIdx, int afterIdx) {
        // The comparison is strict, so passing the idx of the newest message already held returns
        // only later rows; passing getLastIdx for the room returns an empty list until a higher
        // idx is stored.
        final String _sql = "SELECT * FROM talk_info WHERE roomIdx = ? AND idx > ? ORDER BY idx";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        _argIndex = 2;
        // afterIdx is the only bound; there is no upper limit, so the whole tail of the room is
        // loaded at once.
        _statement.bindLong(_argIndex, afterIdx);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfUserProfileImg = b_2.a(_cursor, "userProfileImg");
            final int _cursorIndexOfContentType = b_2.a(_cursor, "contentType");
            final int _cursorIndexOfUserId = b_2.a(_cursor, "userId");
            final int _cursorIndexOfImageWidth = b_2.a(_cursor, "imageWidth");
            final int _cursorIndexOfMessage = b_2.a(_cursor, "message");
            final int _cursorIndexOfTalkMediaFile = b_2.a(_cursor, "talkMediaFile");
            final int _cursorIndexOfRegDate = b_2.a(_cursor, "regDate");
            final int _cursorIndexOfModifyDate = b_2.a(_cursor, "modifyDate");
            final int _cursorIndexOfImageHeight = b_2.a(_cursor, "imageHeight");
            final int _cursorIndexOfUserName = b_2.a(_cursor, "userName");
            final int _cursorIndexOfRoomIdx = b_2.a(_cursor, "roomIdx");
            final int _cursorIndexOfTalkImage = b_2.a(_cursor, "talkImage");
            final int _cursorIndexOfTalkThumbImage = b_2.a(_cursor, "talkThumbImage");
            final int _cursorIndexOfIdx = b_2.a(_cursor, "idx");
            final int _cursorIndexOfHitCount = b_2.a(_cursor, "hitCount");
            final int _cursorIndexOfSendStatus = b_2.a(_cursor, "sendStatus");
            final int _cursorIndexOfNewCnt = b_2.a(_cursor, "newCnt");
            final int _cursorIndexOfStickerResId = b_2.a(_cursor, "stickerResId");
            final int _cursorIndexOfStickerRes = b_2.a(_cursor, "stickerRes");
            final int _cursorIndexOfOriginImageHeight = b_2.a(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = b_2.a(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = b_2.a(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = b_2.a(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = b_2.a(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = b_2.a(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = b_2.a(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = b_2.a(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = b_2.a(_cursor, "originMessageIdx");
            final int _cursorIndexOfTalkWriteInfoID = b_2.a(_cursor, "talkWriteInfoID");
            // With no newer rows the loop never runs and an empty list is returned.
            final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ChatMessage _item;
                _item = new ChatMessage();
                String _tmp;
                if (_cursor.isNull(_cursorIndexOfUserProfileImg)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfUserProfileImg);
                }
                _item.userProfileImg = _tmp;
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _item.contentType = null;
                } else {
                    _item.contentType = _cursor.getString(_cursorIndexOfContentType);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _item.userId = null;
                } else {
                    _item.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                _item.imageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _item.message = null;
                } else {
                    _item.message = _cursor.getString(_cursorIndexOfMessage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkMediaFile)) {
                    _item.talkMediaFile = null;
                } else {
                    _item.talkMediaFile = _cursor.getString(_cursorIndexOfTalkMediaFile);
                }
                _item.regDate = _cursor.getLong(_cursorIndexOfRegDate);
                _item.modifyDate = _cursor.getLong(_cursorIndexOfModifyDate);
                _item.imageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _item.userName = null;
                } else {
                    _item.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                _item.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                if (_cursor.isNull(_cursorIndexOfTalkImage)) {
                    _item.talkImage = null;
                } else {
                    _item.talkImage = _cursor.getString(_cursorIndexOfTalkImage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkThumbImage)) {
                    _item.talkThumbImage = null;
                } else {
                    _item.talkThumbImage = _cursor.getString(_cursorIndexOfTalkThumbImage);
                }
                // idx is read per row; callers can take the last element's idx as the next
                // afterIdx.
                _item.idx = _cursor.getInt(_cursorIndexOfIdx);
                _item.hitCount = _cursor.getInt(_cursorIndexOfHitCount);
                _item.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _item.newCnt = _cursor.getInt(_cursorIndexOfNewCnt);
                _item.stickerResId = _cursor.getInt(_cursorIndexOfStickerResId);
                if (_cursor.isNull(_cursorIndexOfStickerRes)) {
                    _item.stickerRes = null;
                } else {
                    _item.stickerRes = _cursor.getString(_cursorIndexOfStickerRes);
                }
                _item.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                if (_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _item.originUserName = null;
                } else {
                    _item.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                if (_cursor.isNull(_cursorIndexOfOriginMessageType)) {
                    _item.originMessageType = null;
                } else {
                    _item.originMessageType = _cursor.getString(_cursorIndexOfOriginMessageType);
                }
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _item.originUserId = null;
                } else {
                    _item.originUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _item.originTalkImage = null;
                } else {
                    _item.originTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _item.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _item.originMessage = null;
                } else {
                    _item.originMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _item.originTalkMediaFile = null;
                } else {
                    _item.originTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _item.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                _item.talkWriteInfoID = _cursor.getLong(_cursorIndexOfTalkWriteInfoID);
                _result.add(_item);
            }
            // Rows come back sorted by idx ascending, as the query orders them.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getLastIdx(int roomIdx) {
        // MAX always returns exactly one row, even for a room with no messages, where its value is
        // NULL.
        final String _sql = "SELECT MAX(idx) FROM talk_info WHERE roomIdx = ? ORDER BY idx";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(this.database, _statement, false, null);
        try {
            int _result;
            // The else branch applies only when the cursor has no row at all; for an empty room
            // the single row's NULL value is what getInt reads.
            if(_cursor.moveToFirst()) {
                // Column 0 is the lone MAX value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ChatMessage findLatestInRoom(int roomIdx) {
        // Sorting by idx descending and keeping one row picks the same row whose idx getLastIdx
        // reports.
        final String _sql = "SELECT * FROM talk_info WHERE roomIdx = ? ORDER BY idx desc limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(this.database, _statement, false, null);
        try {
            // The same 29 lookups as in the list queries, run once for the single row.
            final int _cursorIndexOfUserProfileImg = b_2.a(_cursor, "userProfileImg");
            final int _cursorIndexOfContentType = b_2.a(_cursor, "contentType");
            final int _cursorIndexOfUserId = b_2.a(_cursor, "userId");
            final int _cursorIndexOfImageWidth = b_2.a(_cursor, "imageWidth");
            final int _cursorIndexOfMessage = b_2.a(_cursor, "message");
            final int _cursorIndexOfTalkMediaFile = b_2.a(_cursor, "talkMediaFile");
            final int _cursorIndexOfRegDate = b_2.a(_cursor, "regDate");
            final int _cursorIndexOfModifyDate = b_2.a(_cursor, "modifyDate");
            final int _cursorIndexOfImageHeight = b_2.a(_cursor, "imageHeight");
            final int _cursorIndexOfUserName = b_2.a(_cursor, "userName");
            final int _cursorIndexOfRoomIdx = b_2.a(_cursor, "roomIdx");
            final int _cursorIndexOfTalkImage = b_2.a(_cursor, "talkImage");
            final int _cursorIndexOfTalkThumbImage = b_2.a(_cursor, "talkThumbImage");
            final int _cursorIndexOfIdx = b_2.a(_cursor, "idx");
            final int _cursorIndexOfHitCount = b_2.a(_cursor, "hitCount");
            final int _cursorIndexOfSendStatus = b_2.a(_cursor, "sendStatus");
            final int _cursorIndexOfNewCnt = b_2.a(_cursor, "newCnt");
            final int _cursorIndexOfStickerResId = b_2.a(_cursor, "stickerResId");
            final int _cursorIndexOfStickerRes = b_2.a(_cursor, "stickerRes");
            final int _cursorIndexOfOriginImageHeight = b_2.a(_cursor, "originImageHeight");
            final int _cursorIndexOfOriginUserName = b_2.a(_cursor, "originUserName");
            final int _cursorIndexOfOriginMessageType = b_2.a(_cursor, "originMessageType");
            final int _cursorIndexOfOriginUserId = b_2.a(_cursor, "originUserId");
            final int _cursorIndexOfOriginTalkImage = b_2.a(_cursor, "originTalkImage");
            final int _cursorIndexOfOriginImageWidth = b_2.a(_cursor, "originImageWidth");
            final int _cursorIndexOfOriginMessage = b_2.a(_cursor, "originMessage");
            final int _cursorIndexOfOriginTalkMediaFile = b_2.a(_cursor, "originTalkMediaFile");
            final int _cursorIndexOfOriginMessageIdx = b_2.a(_cursor, "originMessageIdx");
            final int _cursorIndexOfTalkWriteInfoID = b_2.a(_cursor, "talkWriteInfoID");
            final ChatMessage _result;
            // moveToFirst fails only when the room has no rows, and then the method returns null
            // instead of an empty object.
            if(_cursor.moveToFirst()) {
                // The single row is copied field by field exactly as in the list methods.
                _result = new ChatMessage();
                if (_cursor.isNull(_cursorIndexOfUserProfileImg)) {
                    _result.userProfileImg = null;
                } else {
                    _result.userProfileImg = _cursor.getString(_cursorIndexOfUserProfileImg);
                }
                if (_cursor.isNull(_cursorIndexOfContentType)) {
                    _result.contentType = null;
                } else {
                    _result.contentType = _cursor.getString(_cursorIndexOfContentType);
                }
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _result.userId = null;
                } else {
                    _result.userId = _cursor.getString(_cursorIndexOfUserId);
                }
                _result.imageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                if (_cursor.isNull(_cursorIndexOfMessage)) {
                    _result.message = null;
                } else {
                    _result.message = _cursor.getString(_cursorIndexOfMessage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkMediaFile)) {
                    _result.talkMediaFile = null;
                } else {
                    _result.talkMediaFile = _cursor.getString(_cursorIndexOfTalkMediaFile);
                }
                _result.regDate = _cursor.getLong(_cursorIndexOfRegDate);
                _result.modifyDate = _cursor.getLong(_cursorIndexOfModifyDate);
                _result.imageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                if (_cursor.isNull(_cursorIndexOfUserName)) {
                    _result.userName = null;
                } else {
                    _result.userName = _cursor.getString(_cursorIndexOfUserName);
                }
                _result.roomIdx = _cursor.getInt(_cursorIndexOfRoomIdx);
                if (_cursor.isNull(_cursorIndexOfTalkImage)) {
                    _result.talkImage = null;
                } else {
                    _result.talkImage = _cursor.getString(_cursorIndexOfTalkImage);
                }
                if (_cursor.isNull(_cursorIndexOfTalkThumbImage)) {
                    _result.talkThumbImage = null;
                } else {
                    _result.talkThumbImage = _cursor.getString(_cursorIndexOfTalkThumbImage);
                }
                _result.idx = _cursor.getInt(_cursorIndexOfIdx);
                _result.hitCount = _cursor.getInt(_cursorIndexOfHitCount);
                _result.sendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
                _result.newCnt = _cursor.getInt(_cursorIndexOfNewCnt);
                _result.stickerResId = _cursor.getInt(_cursorIndexOfStickerResId);
                if (_cursor.isNull(_cursorIndexOfStickerRes)) {
                    _result.stickerRes = null;
                } else {
                    _result.stickerRes = _cursor.getString(_cursorIndexOfStickerRes);
                }
                _result.originImageHeight = _cursor.getInt(_cursorIndexOfOriginImageHeight);
                if (_cursor.isNull(_cursorIndexOfOriginUserName)) {
                    _result.originUserName = null;
                } else {
                    _result.originUserName = _cursor.getString(_cursorIndexOfOriginUserName);
                }
                if (_cursor.isNull(_cursorIndexOfOriginMessageType)) {
                    _result.originMessageType = null;
                } else {
                    _result.originMessageType = _cursor.getString(_cursorIndexOfOriginMessageType);
                }
                if (_cursor.isNull(_cursorIndexOfOriginUserId)) {
                    _result.originUserId = null;
                } else {
                    _result.originUserId = _cursor.getString(_cursorIndexOfOriginUserId);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkImage)) {
                    _result.originTalkImage = null;
                } else {
                    _result.originTalkImage = _cursor.getString(_cursorIndexOfOriginTalkImage);
                }
                _result.originImageWidth = _cursor.getInt(_cursorIndexOfOriginImageWidth);
                if (_cursor.isNull(_cursorIndexOfOriginMessage)) {
                    _result.originMessage = null;
                } else {
                    _result.originMessage = _cursor.getString(_cursorIndexOfOriginMessage);
                }
                if (_cursor.isNull(_cursorIndexOfOriginTalkMediaFile)) {
                    _result.originTalkMediaFile = null;
                } else {
                    _result.originTalkMediaFile = _cursor.getString(_cursorIndexOfOriginTalkMediaFile);
                }
                _result.originMessageIdx = _cursor.getInt(_cursorIndexOfOriginMessageIdx);
                // talkWriteInfoID is read with getLong, as in the other mappings.
                _result.talkWriteInfoID = _cursor.getLong(_cursorIndexOfTalkWriteInfoID);
            } else {
                // Callers must handle null here; the method does not create a placeholder message.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByRoom(int roomIdx) {
        // COUNT(*) always yields one row, whose value is 0 for a room without messages.
        final String _sql = "SELECT COUNT(*) FROM talk_info WHERE roomIdx = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, roomIdx);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = c_2.a(this.database, _statement, false, null);
        try {
            int _result;
            // The else branch applies only if the cursor holds no row at all.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int deleteByRoom(int roomIdx) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before binding and released in finally once the
        // transaction has ended.
        SupportSQLiteStatement _stmt = this.deleteByRoomStatement.acquire();
        _stmt.bindLong(1, roomIdx);
        this.database.assertNotMainThread();
        // The delete runs inside a transaction, so a failure leaves the room's rows in place.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete reports the number of deleted rows, which becomes the return
            // value.
            int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // hand the shared statement back for reuse
            this.deleteByRoomStatement.release(_stmt);
        }
    }

    @Override
    public int updateMessage(final ChatMessage message) {
        // The total starts at 0; when no row matches, it is returned unchanged.
        int _total = 0;
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            int _tmp;
            // handle runs the update once; the result is 0 when no stored row has this message's
            // roomIdx and idx, and 1 when one does.
            _tmp = this.updateAdapter.handle(message);
            _total += _tmp;
            // Reached only when the update did not throw; otherwise endTransaction rolls back.
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int updateMessages(final ChatMessage[] messages) {
        int _total = 0;
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        // One transaction covers the whole array, so a throw on any message rolls back the updates
        // already applied in this call.
        this.database.beginTransaction();
        try {
            int _tmp;
            // handleMultiple acquires the update statement, runs it once per message and releases it.
            // A null array throws at messages.length inside the outer try, so h() still runs.
            // An empty array runs no update, returns 0, and still reaches k().
            // One statement from a() is rebound for each message in turn, so e() must set
            // every position on each pass or a value from the previous message would carry
            // over. The total is the sum of rows matched per message, and a message with no
            // matching row adds 0.
            // d() receives the statement on every exit from the loop, including when the
            // update for one message throws partway through the array.
            _tmp = this.updateAdapter.handleMultiple(messages);
            // The added value sums rows matched over the array. Example: three messages, one with
            // no stored row, give 2.
            _total += _tmp;
            this.database.setTransactionSuccessful();
            // The total is returned only after the success flag is set, so a returned count always
            // belongs to a committed batch.
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }
}
