/*
 * Builds and checks the SQLite schema behind CalsaRenDatabase and hands out one cached DAO per
 * accessor. Room calls createOpenHelper. Its RoomOpenHelper delegate creates seven app tables on a
 * new file, compares each live table against an expected TableInfo, and on every open turns on
 * foreign keys and starts the invalidation tracker over the same seven table names. The SQL in
 * createAllTables, the TableInfo objects in onValidateSchema and the names in
 * createInvalidationTracker must be changed together. The six DAO accessors build their
 * implementation lazily under one shared lock, and clearAllTables empties every table in one
 * transaction off the main thread.
 */
package norraren.app.calsaren.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.dao.ChatMessageDao;
import app.chat.dao.LastInputDao;
import app.chat.dao.LastInputDaoImpl;
import app.chat.dao.LastReadDao;
import app.chat.dao.LastReadDaoImpl;
import app.chat.dao.RoomDao;
import app.chat.dao.RoomDaoImpl;
import app.chat.dao.RoomUserDao;
import app.chat.dao.RoomUserDaoImpl;
import app.chat.dao.SendMessageInfoDao;
import app.chat.dao.SendMessageInfoDaoImpl;
import dao.TalkHiddenInfoDao;
import app.chat.dao.TalkInfoDaoImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CalsaRenDatabase_Impl extends norraren.app.calsaren.db.CalsaRenDatabase {
    /**
     * Cache for talkInfoDao(). It stays null until the first call, and volatile lets other threads
     * see the finished instance without taking the lock.
     */
    public volatile ChatMessageDao talkInfoDao;

    /**
     * Holds the SendMessageInfoDao returned by sendMessageDao(), not the last-read DAO; each
     * accessor pairs with a field of a different name, so match fields by type.
     */
    public volatile SendMessageInfoDao talkLastReadDao;

    /**
     * Holds the RoomDao returned by talkRoomDao().
     */
    public volatile RoomDao talkRoomUserDao;

    /**
     * Holds the RoomUserDao returned by talkRoomUserDao().
     */
    public volatile RoomUserDao talkLastInputDao;

    /**
     * Holds the LastInputDao returned by talkLastInputDao().
     */
    public volatile LastInputDao sendMessageDao;

    /**
     * Holds the LastReadDao returned by talkLastReadDao().
     */
    public volatile LastReadDao talkRoomDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no table here has a shadow table and the schema defines no
        // views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // An observer may only name a table in this list, and InvalidationTracker rejects unknown
        // names with an IllegalArgumentException. Any table added to createAllTables must be added
        // here too, or changes to it notify no one.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "talk_info","send_message_info","talk_room","talk_room_user","talk_last_input","talk_last_read","talk_hidden_info");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the Delegate is the schema version. RoomOpenHelper compares it with the
        // file's version to decide between creating tables and running migrations.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The primary key is (roomIdx, idx), so one idx value can occur once per room. For
                // example, rows (3, 10) and (4, 10) coexist, but a second (3, 10) conflicts. The
                // column order and NOT NULL flags here must match the talk_info TableInfo built in
                // onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_info` (`userProfileImg` TEXT, `contentType` TEXT, `userId` TEXT, `imageWidth` INTEGER NOT NULL, `message` TEXT, `talkMediaFile` TEXT, `regDate` INTEGER NOT NULL, `modifyDate` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, `userName` TEXT, `roomIdx` INTEGER NOT NULL, `talkImage` TEXT, `talkThumbImage` TEXT, `idx` INTEGER NOT NULL, `hitCount` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `newCnt` INTEGER NOT NULL, `stickerResId` INTEGER NOT NULL, `stickerRes` TEXT, `originImageHeight` INTEGER NOT NULL, `originUserName` TEXT, `originMessageType` TEXT, `originUserId` TEXT, `originTalkImage` TEXT, `originImageWidth` INTEGER NOT NULL, `originMessage` TEXT, `originTalkMediaFile` TEXT, `originMessageIdx` INTEGER NOT NULL, `talkWriteInfoID` INTEGER NOT NULL, PRIMARY KEY(`roomIdx`, `idx`))");
                // AUTOINCREMENT makes SQLite track the highest id in sqlite_sequence, so an id is
                // not handed out again after its row is deleted. Unlike talk_info, the message
                // column here is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `send_message_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL, `room_idx` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `room_type` INTEGER NOT NULL, `talkUploadFile` TEXT, `talkUploadFileWidth` INTEGER NOT NULL, `talkUploadFileHeight` INTEGER NOT NULL, `talkMediaFile` TEXT, `stickerId` TEXT, `originImageHeight` INTEGER NOT NULL, `originUserName` TEXT, `originMessageType` TEXT, `originUserId` TEXT, `originTalkImage` TEXT, `originImageWidth` INTEGER NOT NULL, `originMessage` TEXT, `originTalkMediaFile` TEXT, `originMessageIdx` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL)");
                // There is one row per room_idx, and talk_room_user's foreign key points at this
                // key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_room` (`room_idx` INTEGER NOT NULL, `room_type` TEXT, `title` TEXT, `content` TEXT, `reg_date` INTEGER NOT NULL, `profile_image` TEXT, `notification` INTEGER NOT NULL, `talk_room_background_img` TEXT, `last_message_idx` INTEGER NOT NULL, `opponent_url` TEXT, `opponent_id` TEXT, `opponent_name` TEXT, `my_last_message_idx` INTEGER NOT NULL, PRIMARY KEY(`room_idx`))");
                // The validation step expects this exact non-unique index name and column list, so
                // renaming it here alone makes onValidateSchema report a mismatch.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_talk_room_room_idx` ON `talk_room` (`room_idx`)");
                // Deleting a talk_room row also deletes its users. SQLite enforces this, and
                // rejects a room_idx missing from talk_room, only on connections with foreign_keys
                // enabled.
                // onOpen enables them on every connection.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_room_user` (`user_id` TEXT NOT NULL, `user_name` TEXT, `room_idx` INTEGER NOT NULL, PRIMARY KEY(`room_idx`, `user_id`), FOREIGN KEY(`room_idx`) REFERENCES `talk_room`(`room_idx`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Each non-unique index created here must appear under the same name and with the
                // same columns in the talk_room_user TableInfo, or validation fails.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_talk_room_user_room_idx_user_id` ON `talk_room_user` (`room_idx`, `user_id`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_talk_room_user_user_id` ON `talk_room_user` (`user_id`)");
                // At most one row per room, keyed by room_idx; lastInput may be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_last_input` (`room_idx` INTEGER NOT NULL, `lastInput` TEXT, PRIMARY KEY(`room_idx`))");
                // At most one row per room, and last_read is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_last_read` (`room_idx` INTEGER NOT NULL, `last_read` INTEGER NOT NULL, PRIMARY KEY(`room_idx`))");
                // The primary key is (roomIdx, hiddenIdx), so hiddenIdx values are unique within a
                // room, not across rooms.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `talk_hidden_info` (`hiddenIdx` INTEGER NOT NULL, `roomIdx` INTEGER NOT NULL, `messageIdx` INTEGER NOT NULL, PRIMARY KEY(`roomIdx`, `hiddenIdx`))");
                // Room's own bookkeeping table. dropAllTables does not drop it, so it survives a
                // destructive reset.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This must equal the identity hash passed to RoomOpenHelper after the delegate.
                // On open, RoomOpenHelper reads this row and throws if the stored value matches
                // neither hash argument. INSERT OR REPLACE keeps a single row at id 42 however
                // often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '683f1d9e7ba7c5f354a415502c69845f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the seven app tables, after which createAllTables can rebuild them.
                // Each DROP uses IF EXISTS, so a partly built file does not make this throw.
                _db.execSQL("DROP TABLE IF EXISTS `talk_info`");
                _db.execSQL("DROP TABLE IF EXISTS `send_message_info`");
                _db.execSQL("DROP TABLE IF EXISTS `talk_room`");
                _db.execSQL("DROP TABLE IF EXISTS `talk_room_user`");
                _db.execSQL("DROP TABLE IF EXISTS `talk_last_input`");
                _db.execSQL("DROP TABLE IF EXISTS `talk_last_read`");
                _db.execSQL("DROP TABLE IF EXISTS `talk_hidden_info`");
            }

            // Runs after createAllTables on a newly created file. It is empty, so a fresh database
            // starts with no rows.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the open connection in RoomDatabase's field, which isOpen and later
                // queries depend on.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity 29 equals the number of columns put below. Each TableInfo.Column
                // takes the name, declared type, NOT NULL flag, position in the primary key (0
                // means not part of it) and a default value.
                final HashMap<String, TableInfo.Column> _columnsTalkInfo = new HashMap<String, TableInfo.Column>(29);
                _columnsTalkInfo.put("userProfileImg", new TableInfo.Column("userProfileImg", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
                // The flag is true because the CREATE statement declares imageWidth INTEGER NOT
                // NULL. A flag that disagrees with the SQL makes the comparison below fail.
                _columnsTalkInfo.put("imageWidth", new TableInfo.Column("imageWidth", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("talkMediaFile", new TableInfo.Column("talkMediaFile", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("regDate", new TableInfo.Column("regDate", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("modifyDate", new TableInfo.Column("modifyDate", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("imageHeight", new TableInfo.Column("imageHeight", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, 1));
                // Position 1: roomIdx is the first column of PRIMARY KEY(roomIdx, idx).
                _columnsTalkInfo.put("roomIdx", new TableInfo.Column("roomIdx", "INTEGER", true, 1, null, 1));
                _columnsTalkInfo.put("talkImage", new TableInfo.Column("talkImage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("talkThumbImage", new TableInfo.Column("talkThumbImage", "TEXT", false, 0, null, 1));
                // Position 2: idx is the second key column, which matches the CREATE statement's
                // key order.
                _columnsTalkInfo.put("idx", new TableInfo.Column("idx", "INTEGER", true, 2, null, 1));
                _columnsTalkInfo.put("hitCount", new TableInfo.Column("hitCount", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("newCnt", new TableInfo.Column("newCnt", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("stickerResId", new TableInfo.Column("stickerResId", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("stickerRes", new TableInfo.Column("stickerRes", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originImageHeight", new TableInfo.Column("originImageHeight", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("originUserName", new TableInfo.Column("originUserName", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originMessageType", new TableInfo.Column("originMessageType", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originUserId", new TableInfo.Column("originUserId", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originTalkImage", new TableInfo.Column("originTalkImage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originImageWidth", new TableInfo.Column("originImageWidth", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("originMessage", new TableInfo.Column("originMessage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originTalkMediaFile", new TableInfo.Column("originTalkMediaFile", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originMessageIdx", new TableInfo.Column("originMessageIdx", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("talkWriteInfoID", new TableInfo.Column("talkWriteInfoID", "INTEGER", true, 0, null, 1));
                // Empty sets mean talk_info is expected to have no foreign keys or indices. Adding
                // either to the CREATE statement also needs an entry here.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTalkInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTalkInfo = new TableInfo("talk_info", _columnsTalkInfo, _foreignKeysTalkInfo, _indicesTalkInfo);
                final TableInfo _existingTalkInfo = TableInfo.read(_db, "talk_info");
                // On the first table that differs, the method returns at once, so a report names
                // only that table even when later tables also differ.
                if (!_infoTalkInfo.equals(_existingTalkInfo)) {
                    // A false result makes RoomOpenHelper throw an IllegalStateException
                    // containing this expected-versus-found text instead of opening the database.
                    return new RoomOpenHelper.ValidationResult(false, "talk_info(norraren.app.calsaren.data.TalkInfo).\n"
                            + " Expected:\n" + _infoTalkInfo + "\n"
                            + " Found:\n" + _existingTalkInfo);
                }
                // The capacity 20 equals the column count of send_message_info.
                final HashMap<String, TableInfo.Column> _columnsSendMessageInfo = new HashMap<String, TableInfo.Column>(20);
                // id is the sole primary key column, hence position 1. It is also NOT NULL because
                // of its declaration.
                _columnsSendMessageInfo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // Unlike talk_info's message, this column is NOT NULL, matching its declaration.
                _columnsSendMessageInfo.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
                _columnsSendMessageInfo.put("room_idx", new TableInfo.Column("room_idx", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, 1));
                _columnsSendMessageInfo.put("room_type", new TableInfo.Column("room_type", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("talkUploadFile", new TableInfo.Column("talkUploadFile", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("talkUploadFileWidth", new TableInfo.Column("talkUploadFileWidth", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("talkUploadFileHeight", new TableInfo.Column("talkUploadFileHeight", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("talkMediaFile", new TableInfo.Column("talkMediaFile", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("stickerId", new TableInfo.Column("stickerId", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originImageHeight", new TableInfo.Column("originImageHeight", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("originUserName", new TableInfo.Column("originUserName", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originMessageType", new TableInfo.Column("originMessageType", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originUserId", new TableInfo.Column("originUserId", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originTalkImage", new TableInfo.Column("originTalkImage", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originImageWidth", new TableInfo.Column("originImageWidth", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("originMessage", new TableInfo.Column("originMessage", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originTalkMediaFile", new TableInfo.Column("originTalkMediaFile", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originMessageIdx", new TableInfo.Column("originMessageIdx", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, 1));
                // send_message_info declares no foreign key on room_idx, so this set stays empty
                // and nothing ties its rows to talk_room.
                final HashSet<TableInfo.ForeignKey> _foreignKeysSendMessageInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSendMessageInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSendMessageInfo = new TableInfo("send_message_info", _columnsSendMessageInfo, _foreignKeysSendMessageInfo, _indicesSendMessageInfo);
                final TableInfo _existingSendMessageInfo = TableInfo.read(_db, "send_message_info");
                if (!_infoSendMessageInfo.equals(_existingSendMessageInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "send_message_info(norraren.app.calsaren.data.SendMessageInfo).\n"
                            + " Expected:\n" + _infoSendMessageInfo + "\n"
                            + " Found:\n" + _existingSendMessageInfo);
                }
                // The capacity 13 equals the talk_room column count.
                final HashMap<String, TableInfo.Column> _columnsTalkRoom = new HashMap<String, TableInfo.Column>(13);
                _columnsTalkRoom.put("room_idx", new TableInfo.Column("room_idx", "INTEGER", true, 1, null, 1));
                _columnsTalkRoom.put("room_type", new TableInfo.Column("room_type", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("reg_date", new TableInfo.Column("reg_date", "INTEGER", true, 0, null, 1));
                _columnsTalkRoom.put("profile_image", new TableInfo.Column("profile_image", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("notification", new TableInfo.Column("notification", "INTEGER", true, 0, null, 1));
                _columnsTalkRoom.put("talk_room_background_img", new TableInfo.Column("talk_room_background_img", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("last_message_idx", new TableInfo.Column("last_message_idx", "INTEGER", true, 0, null, 1));
                _columnsTalkRoom.put("opponent_url", new TableInfo.Column("opponent_url", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("opponent_id", new TableInfo.Column("opponent_id", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("opponent_name", new TableInfo.Column("opponent_name", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("my_last_message_idx", new TableInfo.Column("my_last_message_idx", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkRoom = new HashSet<TableInfo.ForeignKey>(0);
                // The set holds exactly the one index created right after the talk_room table.
                final HashSet<TableInfo.Index> _indicesTalkRoom = new HashSet<TableInfo.Index>(1);
                // Arguments are the index name, the unique flag (false, as in CREATE INDEX without
                // UNIQUE) and the ordered column list.
                _indicesTalkRoom.add(new TableInfo.Index("index_talk_room_room_idx", false, Arrays.asList("room_idx")));
                final TableInfo _infoTalkRoom = new TableInfo("talk_room", _columnsTalkRoom, _foreignKeysTalkRoom, _indicesTalkRoom);
                final TableInfo _existingTalkRoom = TableInfo.read(_db, "talk_room");
                if (!_infoTalkRoom.equals(_existingTalkRoom)) {
                    return new RoomOpenHelper.ValidationResult(false, "talk_room(norraren.app.calsaren.data.db.TalkRoom).\n"
                            + " Expected:\n" + _infoTalkRoom + "\n"
                            + " Found:\n" + _existingTalkRoom);
                }
                // Three columns, with room_idx and user_id forming the composite key.
                final HashMap<String, TableInfo.Column> _columnsTalkRoomUser = new HashMap<String, TableInfo.Column>(3);
                // Position 2 even though user_id is put first: positions follow PRIMARY
                // KEY(room_idx, user_id), not map or column order.
                _columnsTalkRoomUser.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, 1));
                _columnsTalkRoomUser.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                // Position 1, the leading column of the composite key.
                _columnsTalkRoomUser.put("room_idx", new TableInfo.Column("room_idx", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkRoomUser = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are the referenced table, ON DELETE action, ON UPDATE action, local
                // columns and referenced columns. They must mirror the FOREIGN KEY clause in
                // createAllTables exactly.
                _foreignKeysTalkRoomUser.add(new TableInfo.ForeignKey("talk_room", "CASCADE", "NO ACTION", Arrays.asList("room_idx"), Arrays.asList("room_idx")));
                final HashSet<TableInfo.Index> _indicesTalkRoomUser = new HashSet<TableInfo.Index>(2);
                // The column order room_idx then user_id must match the CREATE INDEX statement.
                _indicesTalkRoomUser.add(new TableInfo.Index("index_talk_room_user_room_idx_user_id", false, Arrays.asList("room_idx", "user_id")));
                _indicesTalkRoomUser.add(new TableInfo.Index("index_talk_room_user_user_id", false, Arrays.asList("user_id")));
                final TableInfo _infoTalkRoomUser = new TableInfo("talk_room_user", _columnsTalkRoomUser, _foreignKeysTalkRoomUser, _indicesTalkRoomUser);
                final TableInfo _existingTalkRoomUser = TableInfo.read(_db, "talk_room_user");
                if (!_infoTalkRoomUser.equals(_existingTalkRoomUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "talk_room_user(norraren.app.calsaren.data.db.TalkRoomUser).\n"
                            + " Expected:\n" + _infoTalkRoomUser + "\n"
                            + " Found:\n" + _existingTalkRoomUser);
                }
                // talk_last_input has two columns: room_idx as the sole key and a nullable
                // lastInput.
                final HashMap<String, TableInfo.Column> _columnsTalkLastInput = new HashMap<String, TableInfo.Column>(2);
                _columnsTalkLastInput.put("room_idx", new TableInfo.Column("room_idx", "INTEGER", true, 1, null, 1));
                _columnsTalkLastInput.put("lastInput", new TableInfo.Column("lastInput", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkLastInput = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTalkLastInput = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTalkLastInput = new TableInfo("talk_last_input", _columnsTalkLastInput, _foreignKeysTalkLastInput, _indicesTalkLastInput);
                final TableInfo _existingTalkLastInput = TableInfo.read(_db, "talk_last_input");
                if (!_infoTalkLastInput.equals(_existingTalkLastInput)) {
                    return new RoomOpenHelper.ValidationResult(false, "talk_last_input(norraren.app.calsaren.data.TalkLastInput).\n"
                            + " Expected:\n" + _infoTalkLastInput + "\n"
                            + " Found:\n" + _existingTalkLastInput);
                }
                // talk_last_read has two columns: room_idx as the sole key and a NOT NULL
                // last_read.
                final HashMap<String, TableInfo.Column> _columnsTalkLastRead = new HashMap<String, TableInfo.Column>(2);
                _columnsTalkLastRead.put("room_idx", new TableInfo.Column("room_idx", "INTEGER", true, 1, null, 1));
                _columnsTalkLastRead.put("last_read", new TableInfo.Column("last_read", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkLastRead = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTalkLastRead = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTalkLastRead = new TableInfo("talk_last_read", _columnsTalkLastRead, _foreignKeysTalkLastRead, _indicesTalkLastRead);
                final TableInfo _existingTalkLastRead = TableInfo.read(_db, "talk_last_read");
                if (!_infoTalkLastRead.equals(_existingTalkLastRead)) {
                    return new RoomOpenHelper.ValidationResult(false, "talk_last_read(norraren.app.calsaren.data.TalkLastRead).\n"
                            + " Expected:\n" + _infoTalkLastRead + "\n"
                            + " Found:\n" + _existingTalkLastRead);
                }
                // Key positions follow PRIMARY KEY(roomIdx, hiddenIdx): roomIdx is 1 and hiddenIdx
                // is 2, although hiddenIdx is put first.
                final HashMap<String, TableInfo.Column> _columnsTalkHiddenInfo = new HashMap<String, TableInfo.Column>(3);
                _columnsTalkHiddenInfo.put("hiddenIdx", new TableInfo.Column("hiddenIdx", "INTEGER", true, 2, null, 1));
                _columnsTalkHiddenInfo.put("roomIdx", new TableInfo.Column("roomIdx", "INTEGER", true, 1, null, 1));
                _columnsTalkHiddenInfo.put("messageIdx", new TableInfo.Column("messageIdx", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTalkHiddenInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTalkHiddenInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTalkHiddenInfo = new TableInfo("talk_hidden_info", _columnsTalkHiddenInfo, _foreignKeysTalkHiddenInfo, _indicesTalkHiddenInfo);
                final TableInfo _existingTalkHiddenInfo = TableInfo.read(_db, "talk_hidden_info");
                if (!_infoTalkHiddenInfo.equals(_existingTalkHiddenInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "talk_hidden_info(norraren.app.calsaren.data.TalkHiddenInfo).\n"
                            + " Expected:\n" + _infoTalkHiddenInfo + "\n"
                            + " Found:\n" + _existingTalkHiddenInfo);
                }
                // Reached only when all seven tables matched. The second argument carries no
                // message because there is nothing to report.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "683f1d9e7ba7c5f354a415502c69845f", "c9606fda139d7f27337c43db422e6bc1");
        // The context and name come from the builder's configuration. A null name makes SQLite
        // open an in-memory database rather than a file.
        final Context context = configuration.context;
        final String name = configuration.name;
        // Opening a database needs a context, so a configuration without one is rejected before
        // any helper is built.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The callback built above is attached, so every create, upgrade and open of this helper
        // goes through the delegate's methods.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless the builder allowed main-thread queries, because the
        // deletes below can block.
        super.assertNotMainThread();
        // Gets the writable connection before the transaction starts. Opening it may run
        // createAllTables or validation through the callback.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes share one transaction, so an exception part-way leaves every table
            // unchanged after endTransaction rolls back.
            super.beginTransaction();
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `talk_info`");
            _db.execSQL("DELETE FROM `send_message_info`");
            // With foreign keys on, deleting talk_room rows cascades to their talk_room_user rows,
            // so the next statement may find nothing left to delete.
            _db.execSQL("DELETE FROM `talk_room`");
            _db.execSQL("DELETE FROM `talk_room_user`");
            _db.execSQL("DELETE FROM `talk_last_input`");
            _db.execSQL("DELETE FROM `talk_last_read`");
            _db.execSQL("DELETE FROM `talk_hidden_info`");
            // Marks the work for commit. If any execSQL above throws, this is skipped and
            // endTransaction rolls back.
            super.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing only when setTransactionSuccessful was
            // reached.
            super.endTransaction();
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each listed DAO maps to an empty list, meaning none of them needs a type converter
        // instance from the database builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ChatMessageDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(SendMessageInfoDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RoomDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RoomUserDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LastInputDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(LastReadDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TalkHiddenInfoDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public ChatMessageDao talkInfoDao() {
        // The fast path reads the volatile field without locking. Once set, the field is never
        // cleared, so later calls return the same object.
        if (talkInfoDao != null) {
            return talkInfoDao;
        } else {
            // The lock is this database object, shared by all six accessors, so two first calls to
            // different DAOs wait on each other briefly.
            synchronized(this) {
                // Checked again under the lock. If two threads both saw null, the second finds the
                // first's instance and returns it instead of creating another.
                if(talkInfoDao == null) {
                    talkInfoDao = new TalkInfoDaoImpl(this);
                }
                return talkInfoDao;
            }
        }
    }

    @Override
    public LastInputDao talkLastInputDao() {
        // Uses the field named sendMessageDao, which holds the LastInputDao. Pointing this at a
        // different field would return an object of the wrong type.
        if (sendMessageDao != null) {
            return sendMessageDao;
        } else {
            synchronized(this) {
                if(sendMessageDao == null) {
                    sendMessageDao = new LastInputDaoImpl(this);
                }
                return sendMessageDao;
            }
        }
    }

    @Override
    public LastReadDao talkLastReadDao() {
        // Uses the field named talkRoomDao, which holds the LastReadDao.
        if (talkRoomDao != null) {
            return talkRoomDao;
        } else {
            synchronized(this) {
                if(talkRoomDao == null) {
                    talkRoomDao = new LastReadDaoImpl(this);
                }
                return talkRoomDao;
            }
        }
    }

    @Override
    public RoomDao talkRoomDao() {
        // Uses the field named talkRoomUserDao, which holds the RoomDao.
        if (talkRoomUserDao != null) {
            return talkRoomUserDao;
        } else {
            synchronized(this) {
                if(talkRoomUserDao == null) {
                    talkRoomUserDao = new RoomDaoImpl(this);
                }
                return talkRoomUserDao;
            }
        }
    }

    @Override
    public RoomUserDao talkRoomUserDao() {
        // Uses the field named talkLastInputDao, which holds the RoomUserDao.
        if (talkLastInputDao != null) {
            return talkLastInputDao;
        } else {
            synchronized(this) {
                if(talkLastInputDao == null) {
                    talkLastInputDao = new RoomUserDaoImpl(this);
                }
                return talkLastInputDao;
            }
        }
    }

    @Override
    public SendMessageInfoDao sendMessageDao() {
        // Uses the field named talkLastReadDao, which holds the SendMessageInfoDao. The same
        // double-checked pattern applies: the first caller builds it under the lock, and later
        // callers get that instance.
        if (talkLastReadDao != null) {
            return talkLastReadDao;
        } else {
            synchronized(this) {
                if(talkLastReadDao == null) {
                    talkLastReadDao = new SendMessageInfoDaoImpl(this);
                }
                return talkLastReadDao;
            }
        }
    }
}
