package app.chat.dao;

import model.SendMessageInfo;

import java.util.List;

/**
 * The queue of messages waiting to be sent, per room and send status.
 */
public interface SendMessageInfoDao {
    long insert(SendMessageInfo info);

    int update(SendMessageInfo info);

    int deleteById(long talkId);

    int deleteByRoom(int roomIdx);

    List<SendMessageInfo> getAllByRoom(int roomIdx);

    List<SendMessageInfo> getAllByRoomAndStatus(int roomIdx, int sendStatus);

    SendMessageInfo findFirstByRoomAndStatus(int roomIdx, int sendStatus);

    SendMessageInfo getFirstByRoomAndStatus(int roomIdx, int sendStatus);

    SendMessageInfo findFirstByRoomStatusAndType(int roomIdx, int sendStatus, String contentType);

    SendMessageInfo getById(long talkId);
}
