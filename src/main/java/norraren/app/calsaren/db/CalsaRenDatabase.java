package norraren.app.calsaren.db;

import app.chat.dao.ChatMessageDao;
import app.chat.dao.LastInputDao;
import app.chat.dao.LastReadDao;
import app.chat.dao.RoomDao;
import app.chat.dao.RoomUserDao;
import app.chat.dao.SendMessageInfoDao;

import androidx.room.RoomDatabase;

/**
 * Accessors for the six DAOs. CalsaRenDatabase_Impl creates each one on first call and returns
 * that same instance afterwards.
 */
public abstract class CalsaRenDatabase extends RoomDatabase {
    public abstract ChatMessageDao talkInfoDao();

    public abstract SendMessageInfoDao sendMessageDao();

    public abstract RoomDao talkRoomDao();

    public abstract RoomUserDao talkRoomUserDao();

    public abstract LastInputDao talkLastInputDao();

    public abstract LastReadDao talkLastReadDao();
}
