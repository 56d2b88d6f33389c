package model;

import java.io.Serializable;

/**
 * One chat message, a row of talk_info (key roomIdx + idx). Lists of messages sort by idx.
 */
public class ChatMessage implements Serializable, Comparable<ChatMessage> {
    public String userProfileImg, contentType, userId, message, talkMediaFile, userName, talkImage,
            talkThumbImage, stickerRes, originUserName, originMessageType, originUserId,
            originTalkImage, originMessage, originTalkMediaFile;
    public int imageWidth, imageHeight, roomIdx, idx, hitCount, sendStatus, newCnt, stickerResId,
            originImageHeight, originImageWidth, originMessageIdx;
    public long regDate, modifyDate, talkWriteInfoID;
    /** Set by the response parser for the list; not stored. */
    public int readState;
    /** Chat screen state, not stored: link preview fetch (0 none, 1 running, 2 done), upload. */
    public int loadState, uploadStatus;

    @Override
    public int compareTo(ChatMessage other) {
        return Integer.compare(idx, other.idx);
    }
}
