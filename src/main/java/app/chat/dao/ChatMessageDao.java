/*
 * Declares room-scoped operations on ChatMessage records. Most are keyed by an int room index, and
 * implementations define the SQL and what the returned int, long[] and list values hold.
 */
package app.chat.dao;

import model.ChatMessage;

import java.util.List;

public interface ChatMessageDao {
    long[] insertAll(ChatMessage[] chatMessages);

    int updateNewCnt(int roomIdx, int fromIdx, int toIdx, int newCnt);

    List<ChatMessage> findByRoomAndText(int roomIdx, String text);

    List<ChatMessage> findPage(int roomIdx, int offset, int limit);

    int countByRoom(int roomIdx);

    List<ChatMessage> findRecent(int roomIdx, int limit);

    int getLastIdx(int roomIdx);

    ChatMessage findLatestInRoom(int roomIdx);

    int resetNewCnt(int roomIdx);

    int deleteByRoom(int roomIdx);

    int updateMessage(ChatMessage chatMessage);

    int updateMessages(ChatMessage[] chatMessages);
}
