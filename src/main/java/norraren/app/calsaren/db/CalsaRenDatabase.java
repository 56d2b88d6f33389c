package norraren.app.calsaren.db;

import app.chat.dao.ChatMessageDao;
import app.chat.dao.LastInputDao;
import app.chat.dao.LastReadDao;
import app.chat.dao.RoomDao;
import app.chat.dao.RoomUserDao;
import app.chat.dao.SendMessageInfoDao;

import support.p_2;

/**
 * Accessors for the six DAOs. CalsaRenDatabase_Impl creates each one on first call and returns
 * that same instance afterwards.
 */
public abstract class CalsaRenDatabase extends p_2 {
    public abstract ChatMessageDao talkInfoDao();

    public abstract LastInputDao sendMessageDao();

    public abstract LastReadDao talkRoomDao();

    public abstract RoomDao talkRoomUserDao();

    public abstract RoomUserDao talkLastInputDao();

    public abstract SendMessageInfoDao talkLastReadDao();
}
