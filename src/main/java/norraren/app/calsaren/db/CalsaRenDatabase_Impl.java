package norraren.app.calsaren.db;

import android.content.Context;

import b1.c_2;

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

import support.f_2;
import support.n_2;
import support.q_2;

import z0.d_2;

/**
 * Declares the seven-table schema. It creates the tables on a fresh file, checks an existing file
 * against the expected shape on open, and hands out one DAO instance per accessor.
 */
public final class CalsaRenDatabase_Impl extends norraren.app.calsaren.db.CalsaRenDatabase {
    /**
     * Volatile so the unlocked null check in each accessor sees a DAO that another thread has
     * fully constructed and stored under the lock.
     */
    public volatile ChatMessageDao talkInfoDao;

    public volatile SendMessageInfoDao talkLastReadDao;

    public volatile RoomDao talkRoomUserDao;

    public volatile RoomUserDao talkLastInputDao;

    public volatile LastInputDao sendMessageDao;

    public volatile LastReadDao talkRoomDao;

    @Override
    public n_2 c() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new n_2(this, _shadowTablesMap, _viewTables, "talk_info","send_message_info","talk_room","talk_room_user","talk_last_input","talk_last_read","talk_hidden_info");
    }

    @Override
    public a1.b_2 d(f_2 configuration) {
        final q_2 _openCallback = new q_2(configuration, new q_2.a_2(1) {
            @Override
            public void a(a1.a_2 _db) {
                // The composite key makes idx unique only within a room. The same idx in rooms 3
                // and 4 gives two rows, while inserting (3, idx) twice conflicts.
                _db.q("CREATE TABLE IF NOT EXISTS `talk_info` (`userProfileImg` TEXT, `contentType` TEXT, `userId` TEXT, `imageWidth` INTEGER NOT NULL, `message` TEXT, `talkMediaFile` TEXT, `regDate` INTEGER NOT NULL, `modifyDate` INTEGER NOT NULL, `imageHeight` INTEGER NOT NULL, `userName` TEXT, `roomIdx` INTEGER NOT NULL, `talkImage` TEXT, `talkThumbImage` TEXT, `idx` INTEGER NOT NULL, `hitCount` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `newCnt` INTEGER NOT NULL, `stickerResId` INTEGER NOT NULL, `stickerRes` TEXT, `originImageHeight` INTEGER NOT NULL, `originUserName` TEXT, `originMessageType` TEXT, `originUserId` TEXT, `originTalkImage` TEXT, `originImageWidth` INTEGER NOT NULL, `originMessage` TEXT, `originTalkMediaFile` TEXT, `originMessageIdx` INTEGER NOT NULL, `talkWriteInfoID` INTEGER NOT NULL, PRIMARY KEY(`roomIdx`, `idx`))");
                // With AUTOINCREMENT, SQLite never hands out the id of a deleted row again, so ids
                // only grow. message and content_type reject null.
                _db.q("CREATE TABLE IF NOT EXISTS `send_message_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT NOT NULL, `room_idx` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `room_type` INTEGER NOT NULL, `talkUploadFile` TEXT, `talkUploadFileWidth` INTEGER NOT NULL, `talkUploadFileHeight` INTEGER NOT NULL, `talkMediaFile` TEXT, `stickerId` TEXT, `originImageHeight` INTEGER NOT NULL, `originUserName` TEXT, `originMessageType` TEXT, `originUserId` TEXT, `originTalkImage` TEXT, `originImageWidth` INTEGER NOT NULL, `originMessage` TEXT, `originTalkMediaFile` TEXT, `originMessageIdx` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL)");
                _db.q("CREATE TABLE IF NOT EXISTS `talk_room` (`room_idx` INTEGER NOT NULL, `room_type` TEXT, `title` TEXT, `content` TEXT, `reg_date` INTEGER NOT NULL, `profile_image` TEXT, `notification` INTEGER NOT NULL, `talk_room_background_img` TEXT, `last_message_idx` INTEGER NOT NULL, `opponent_url` TEXT, `opponent_id` TEXT, `opponent_name` TEXT, `my_last_message_idx` INTEGER NOT NULL, PRIMARY KEY(`room_idx`))");
                _db.q("CREATE INDEX IF NOT EXISTS `index_talk_room_room_idx` ON `talk_room` (`room_idx`)");
                // Deleting a talk_room row also deletes its users. SQLite enforces this, and
                // rejects a room_idx missing from talk_room, only on connections with foreign_keys
                // enabled.
                _db.q("CREATE TABLE IF NOT EXISTS `talk_room_user` (`user_id` TEXT NOT NULL, `user_name` TEXT, `room_idx` INTEGER NOT NULL, PRIMARY KEY(`room_idx`, `user_id`), FOREIGN KEY(`room_idx`) REFERENCES `talk_room`(`room_idx`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                _db.q("CREATE INDEX IF NOT EXISTS `index_talk_room_user_room_idx_user_id` ON `talk_room_user` (`room_idx`, `user_id`)");
                // The key and the index above both start with room_idx, so this index is what
                // serves lookups on user_id alone.
                _db.q("CREATE INDEX IF NOT EXISTS `index_talk_room_user_user_id` ON `talk_room_user` (`user_id`)");
                // Keyed by room_idx alone, so each room holds at most one saved input and one
                // last-read value in the next table.
                _db.q("CREATE TABLE IF NOT EXISTS `talk_last_input` (`room_idx` INTEGER NOT NULL, `lastInput` TEXT, PRIMARY KEY(`room_idx`))");
                _db.q("CREATE TABLE IF NOT EXISTS `talk_last_read` (`room_idx` INTEGER NOT NULL, `last_read` INTEGER NOT NULL, PRIMARY KEY(`room_idx`))");
                // Has no foreign key to talk_room, so deleting a room leaves its rows here in
                // place.
                _db.q("CREATE TABLE IF NOT EXISTS `talk_hidden_info` (`hiddenIdx` INTEGER NOT NULL, `roomIdx` INTEGER NOT NULL, `messageIdx` INTEGER NOT NULL, PRIMARY KEY(`roomIdx`, `hiddenIdx`))");
                _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed id together with OR REPLACE keeps room_master_table at exactly one
                // row, even when this runs again.
                _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '683f1d9e7ba7c5f354a415502c69845f')");
            }

            @Override
            public q_2.b_2 b(a1.a_2 _db) {
                // The capacity equals the 29 columns declared for talk_info.
                final HashMap<String, d_2.a_2> _columnsTalkInfo = new HashMap<String, d_2.a_2>(29);
                // In each column entry, the boolean is true exactly for the columns declared NOT
                // NULL. The number after it is the column's place in the PRIMARY KEY clause, or 0
                // outside the key.
                _columnsTalkInfo.put("userProfileImg", new d_2.a_2("userProfileImg", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("contentType", new d_2.a_2("contentType", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("userId", new d_2.a_2("userId", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("imageWidth", new d_2.a_2("imageWidth", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("message", new d_2.a_2("message", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("talkMediaFile", new d_2.a_2("talkMediaFile", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("regDate", new d_2.a_2("regDate", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("modifyDate", new d_2.a_2("modifyDate", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("imageHeight", new d_2.a_2("imageHeight", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("userName", new d_2.a_2("userName", "TEXT", false, 0, null, 1));
                // roomIdx is 1 and idx is 2 because PRIMARY KEY lists roomIdx first. Swapping them
                // would make the check fail against a file created by a().
                _columnsTalkInfo.put("roomIdx", new d_2.a_2("roomIdx", "INTEGER", true, 1, null, 1));
                _columnsTalkInfo.put("talkImage", new d_2.a_2("talkImage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("talkThumbImage", new d_2.a_2("talkThumbImage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("idx", new d_2.a_2("idx", "INTEGER", true, 2, null, 1));
                _columnsTalkInfo.put("hitCount", new d_2.a_2("hitCount", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("sendStatus", new d_2.a_2("sendStatus", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("newCnt", new d_2.a_2("newCnt", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("stickerResId", new d_2.a_2("stickerResId", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("stickerRes", new d_2.a_2("stickerRes", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originImageHeight", new d_2.a_2("originImageHeight", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("originUserName", new d_2.a_2("originUserName", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originMessageType", new d_2.a_2("originMessageType", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originUserId", new d_2.a_2("originUserId", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originTalkImage", new d_2.a_2("originTalkImage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originImageWidth", new d_2.a_2("originImageWidth", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("originMessage", new d_2.a_2("originMessage", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originTalkMediaFile", new d_2.a_2("originTalkMediaFile", "TEXT", false, 0, null, 1));
                _columnsTalkInfo.put("originMessageIdx", new d_2.a_2("originMessageIdx", "INTEGER", true, 0, null, 1));
                _columnsTalkInfo.put("talkWriteInfoID", new d_2.a_2("talkWriteInfoID", "INTEGER", true, 0, null, 1));
                // Both sets are empty because talk_info declares no foreign key and no index.
                // Adding either to the CREATE statement requires a matching entry here.
                final HashSet<d_2.b_2> _foreignKeysTalkInfo = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesTalkInfo = new HashSet<d_2.d_3>(0);
                final d_2 _infoTalkInfo = new d_2("talk_info", _columnsTalkInfo, _foreignKeysTalkInfo, _indicesTalkInfo);
                final d_2 _existingTalkInfo = d_2.a(_db, "talk_info");
                // A mismatch in any column, key position, foreign key or index makes this false.
                if (!_infoTalkInfo.equals(_existingTalkInfo)) {
                    return new q_2.b_2(false, "talk_info(norraren.app.calsaren.data.TalkInfo).\n"
                            + " Expected:\n" + _infoTalkInfo + "\n"
                            + " Found:\n" + _existingTalkInfo);
                }
                final HashMap<String, d_2.a_2> _columnsSendMessageInfo = new HashMap<String, d_2.a_2>(20);
                // Position 1 marks id as the sole primary key column, matching its INTEGER PRIMARY
                // KEY declaration.
                _columnsSendMessageInfo.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsSendMessageInfo.put("message", new d_2.a_2("message", "TEXT", true, 0, null, 1));
                _columnsSendMessageInfo.put("room_idx", new d_2.a_2("room_idx", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("content_type", new d_2.a_2("content_type", "TEXT", true, 0, null, 1));
                _columnsSendMessageInfo.put("room_type", new d_2.a_2("room_type", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("talkUploadFile", new d_2.a_2("talkUploadFile", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("talkUploadFileWidth", new d_2.a_2("talkUploadFileWidth", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("talkUploadFileHeight", new d_2.a_2("talkUploadFileHeight", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("talkMediaFile", new d_2.a_2("talkMediaFile", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("stickerId", new d_2.a_2("stickerId", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originImageHeight", new d_2.a_2("originImageHeight", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("originUserName", new d_2.a_2("originUserName", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originMessageType", new d_2.a_2("originMessageType", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originUserId", new d_2.a_2("originUserId", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originTalkImage", new d_2.a_2("originTalkImage", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originImageWidth", new d_2.a_2("originImageWidth", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("originMessage", new d_2.a_2("originMessage", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originTalkMediaFile", new d_2.a_2("originTalkMediaFile", "TEXT", false, 0, null, 1));
                _columnsSendMessageInfo.put("originMessageIdx", new d_2.a_2("originMessageIdx", "INTEGER", true, 0, null, 1));
                _columnsSendMessageInfo.put("sendStatus", new d_2.a_2("sendStatus", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysSendMessageInfo = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesSendMessageInfo = new HashSet<d_2.d_3>(0);
                final d_2 _infoSendMessageInfo = new d_2("send_message_info", _columnsSendMessageInfo, _foreignKeysSendMessageInfo, _indicesSendMessageInfo);
                final d_2 _existingSendMessageInfo = d_2.a(_db, "send_message_info");
                if (!_infoSendMessageInfo.equals(_existingSendMessageInfo)) {
                    return new q_2.b_2(false, "send_message_info(norraren.app.calsaren.data.SendMessageInfo).\n"
                            + " Expected:\n" + _infoSendMessageInfo + "\n"
                            + " Found:\n" + _existingSendMessageInfo);
                }
                final HashMap<String, d_2.a_2> _columnsTalkRoom = new HashMap<String, d_2.a_2>(13);
                _columnsTalkRoom.put("room_idx", new d_2.a_2("room_idx", "INTEGER", true, 1, null, 1));
                _columnsTalkRoom.put("room_type", new d_2.a_2("room_type", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("title", new d_2.a_2("title", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("content", new d_2.a_2("content", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("reg_date", new d_2.a_2("reg_date", "INTEGER", true, 0, null, 1));
                _columnsTalkRoom.put("profile_image", new d_2.a_2("profile_image", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("notification", new d_2.a_2("notification", "INTEGER", true, 0, null, 1));
                _columnsTalkRoom.put("talk_room_background_img", new d_2.a_2("talk_room_background_img", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("last_message_idx", new d_2.a_2("last_message_idx", "INTEGER", true, 0, null, 1));
                _columnsTalkRoom.put("opponent_url", new d_2.a_2("opponent_url", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("opponent_id", new d_2.a_2("opponent_id", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("opponent_name", new d_2.a_2("opponent_name", "TEXT", false, 0, null, 1));
                _columnsTalkRoom.put("my_last_message_idx", new d_2.a_2("my_last_message_idx", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysTalkRoom = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesTalkRoom = new HashSet<d_2.d_3>(1);
                // Mirrors index_talk_room_room_idx. The false matches the plain CREATE INDEX,
                // which is not UNIQUE.
                _indicesTalkRoom.add(new d_2.d_3("index_talk_room_room_idx", false, Arrays.asList("room_idx")));
                final d_2 _infoTalkRoom = new d_2("talk_room", _columnsTalkRoom, _foreignKeysTalkRoom, _indicesTalkRoom);
                final d_2 _existingTalkRoom = d_2.a(_db, "talk_room");
                if (!_infoTalkRoom.equals(_existingTalkRoom)) {
                    return new q_2.b_2(false, "talk_room(norraren.app.calsaren.data.db.TalkRoom).\n"
                            + " Expected:\n" + _infoTalkRoom + "\n"
                            + " Found:\n" + _existingTalkRoom);
                }
                final HashMap<String, d_2.a_2> _columnsTalkRoomUser = new HashMap<String, d_2.a_2>(3);
                // user_id is declared first but gets position 2, because the PRIMARY KEY clause
                // lists room_idx first.
                _columnsTalkRoomUser.put("user_id", new d_2.a_2("user_id", "TEXT", true, 2, null, 1));
                _columnsTalkRoomUser.put("user_name", new d_2.a_2("user_name", "TEXT", false, 0, null, 1));
                _columnsTalkRoomUser.put("room_idx", new d_2.a_2("room_idx", "INTEGER", true, 1, null, 1));
                final HashSet<d_2.b_2> _foreignKeysTalkRoomUser = new HashSet<d_2.b_2>(1);
                // The arguments put the delete action before the update action, CASCADE then NO
                // ACTION. This is the reverse of the order in the CREATE statement, which gives ON
                // UPDATE before ON DELETE.
                _foreignKeysTalkRoomUser.add(new d_2.b_2("talk_room", "CASCADE", "NO ACTION", Arrays.asList("room_idx"), Arrays.asList("room_idx")));
                final HashSet<d_2.d_3> _indicesTalkRoomUser = new HashSet<d_2.d_3>(2);
                // Both index entries must carry the exact names and column order used in a(), or
                // the comparison fails.
                _indicesTalkRoomUser.add(new d_2.d_3("index_talk_room_user_room_idx_user_id", false, Arrays.asList("room_idx", "user_id")));
                _indicesTalkRoomUser.add(new d_2.d_3("index_talk_room_user_user_id", false, Arrays.asList("user_id")));
                final d_2 _infoTalkRoomUser = new d_2("talk_room_user", _columnsTalkRoomUser, _foreignKeysTalkRoomUser, _indicesTalkRoomUser);
                final d_2 _existingTalkRoomUser = d_2.a(_db, "talk_room_user");
                if (!_infoTalkRoomUser.equals(_existingTalkRoomUser)) {
                    return new q_2.b_2(false, "talk_room_user(norraren.app.calsaren.data.db.TalkRoomUser).\n"
                            + " Expected:\n" + _infoTalkRoomUser + "\n"
                            + " Found:\n" + _existingTalkRoomUser);
                }
                final HashMap<String, d_2.a_2> _columnsTalkLastInput = new HashMap<String, d_2.a_2>(2);
                _columnsTalkLastInput.put("room_idx", new d_2.a_2("room_idx", "INTEGER", true, 1, null, 1));
                _columnsTalkLastInput.put("lastInput", new d_2.a_2("lastInput", "TEXT", false, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysTalkLastInput = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesTalkLastInput = new HashSet<d_2.d_3>(0);
                final d_2 _infoTalkLastInput = new d_2("talk_last_input", _columnsTalkLastInput, _foreignKeysTalkLastInput, _indicesTalkLastInput);
                final d_2 _existingTalkLastInput = d_2.a(_db, "talk_last_input");
                if (!_infoTalkLastInput.equals(_existingTalkLastInput)) {
                    return new q_2.b_2(false, "talk_last_input(norraren.app.calsaren.data.TalkLastInput).\n"
                            + " Expected:\n" + _infoTalkLastInput + "\n"
                            + " Found:\n" + _existingTalkLastInput);
                }
                final HashMap<String, d_2.a_2> _columnsTalkLastRead = new HashMap<String, d_2.a_2>(2);
                _columnsTalkLastRead.put("room_idx", new d_2.a_2("room_idx", "INTEGER", true, 1, null, 1));
                _columnsTalkLastRead.put("last_read", new d_2.a_2("last_read", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysTalkLastRead = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesTalkLastRead = new HashSet<d_2.d_3>(0);
                final d_2 _infoTalkLastRead = new d_2("talk_last_read", _columnsTalkLastRead, _foreignKeysTalkLastRead, _indicesTalkLastRead);
                final d_2 _existingTalkLastRead = d_2.a(_db, "talk_last_read");
                if (!_infoTalkLastRead.equals(_existingTalkLastRead)) {
                    return new q_2.b_2(false, "talk_last_read(norraren.app.calsaren.data.TalkLastRead).\n"
                            + " Expected:\n" + _infoTalkLastRead + "\n"
                            + " Found:\n" + _existingTalkLastRead);
                }
                final HashMap<String, d_2.a_2> _columnsTalkHiddenInfo = new HashMap<String, d_2.a_2>(3);
                // hiddenIdx is 2 and roomIdx is 1, following the PRIMARY KEY (roomIdx, hiddenIdx)
                // order rather than declaration order.
                _columnsTalkHiddenInfo.put("hiddenIdx", new d_2.a_2("hiddenIdx", "INTEGER", true, 2, null, 1));
                _columnsTalkHiddenInfo.put("roomIdx", new d_2.a_2("roomIdx", "INTEGER", true, 1, null, 1));
                _columnsTalkHiddenInfo.put("messageIdx", new d_2.a_2("messageIdx", "INTEGER", true, 0, null, 1));
                final HashSet<d_2.b_2> _foreignKeysTalkHiddenInfo = new HashSet<d_2.b_2>(0);
                final HashSet<d_2.d_3> _indicesTalkHiddenInfo = new HashSet<d_2.d_3>(0);
                final d_2 _infoTalkHiddenInfo = new d_2("talk_hidden_info", _columnsTalkHiddenInfo, _foreignKeysTalkHiddenInfo, _indicesTalkHiddenInfo);
                final d_2 _existingTalkHiddenInfo = d_2.a(_db, "talk_hidden_info");
                if (!_infoTalkHiddenInfo.equals(_existingTalkHiddenInfo)) {
                    return new q_2.b_2(false, "talk_hidden_info(norraren.app.calsaren.data.TalkHiddenInfo).\n"
                            + " Expected:\n" + _infoTalkHiddenInfo + "\n"
                            + " Found:\n" + _existingTalkHiddenInfo);
                }
                return new q_2.b_2(true, null);
            }
        }, "683f1d9e7ba7c5f354a415502c69845f", "c9606fda139d7f27337c43db422e6bc1");
        // The context and name come from the configuration. A null context is rejected here,
        // before any helper is built.
        final Context context = configuration.b;
        final String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory must be the framework helper factory.
        final c_2 factory = (c_2) configuration.a;
        return new b1.b_2(context, name, _openCallback, false);
    }

    @Override
    public Map<Class<?>, List<Class<?>>> e() {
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
        if (talkInfoDao != null) {
            return talkInfoDao;
        } else {
            synchronized(this) {
                if(talkInfoDao == null) {
                    talkInfoDao = new TalkInfoDaoImpl(this);
                }
                // Returning inside the lock yields the instance stored by this thread or by
                // whichever thread got there first.
                return talkInfoDao;
            }
        }
    }

    @Override
    public LastInputDao sendMessageDao() {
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
    public LastReadDao talkRoomDao() {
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
    public RoomDao talkRoomUserDao() {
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
    public RoomUserDao talkLastInputDao() {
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
    public SendMessageInfoDao talkLastReadDao() {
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
