package model;

import java.io.Serializable;

/**
 * One message waiting to be sent, a row of send_message_info. sendStatus: 0 pending, 1 sending,
 * 2 failed, 3 sent.
 */
public class SendMessageInfo implements Serializable {
    public long id;
    public String message, contentType, talkUploadFile, talkMediaFile, stickerId, originUserName,
            originMessageType, originUserId, originTalkImage, originMessage, originTalkMediaFile;
    public int roomIdx, roomType, talkUploadFileWidth, talkUploadFileHeight, originImageHeight,
            originImageWidth, originMessageIdx, sendStatus;
}
