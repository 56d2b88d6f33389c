/*
 * Handles the camera's photo result by turning the file at activity.capturedFilePath into a
 * pending image message for the current room. The file is first passed to AppUtils.scanMediaFile
 * and its details are read. The message is then stored through TalkInfoRepository, shown by the
 * activity once stored, and the view is refreshed. The activity must set capturedFilePath before
 * launching the camera, because a null or empty path does nothing.
 */
package app.calsaren.listeners;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.chat.dao.TalkInfoRepository;
import app.util.AppUtils;
import logging.Logger;
import model.ImageInfo;
import model.SendMessageInfo;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class PictureResultCallback implements ActivityResultCallback {

    public final TalkActivity activity;

    public PictureResultCallback(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        // Any result other than RESULT_OK leaves the captured file unused.
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            Logger.debug("TalkActivity", "## sendTakenPicture");
            String takenPath = activity.capturedFilePath;
            if (takenPath != null && !takenPath.isEmpty()) {
                AppUtils.scanMediaFile(activity, activity.capturedFilePath);
                String filePath = activity.capturedFilePath;
                SendMessageInfo messageInfo = new SendMessageInfo();
                messageInfo.roomIdx = TalkActivity.currentRoomIdx;
                messageInfo.contentType = "image";
                messageInfo.talkUploadFile = filePath;
                messageInfo.message = "";
                messageInfo.sendStatus = 0;
                ImageInfo imageInfo = AppUtils.getMediaInfo(activity, filePath);
                // Without media info nothing is stored or refreshed, whereas the gallery sender
                // only skips that one file.
                if (imageInfo == null) {
                    Logger.debug("TalkActivity", "## sendImage getMediaInfo null");
                } else {
                    messageInfo.talkUploadFile = imageInfo.path;
                    Logger.debug("TalkActivity", "## sendImage uploadFile : " + imageInfo.path
                            + ", width = " + imageInfo.width + ", height = " + imageInfo.height);
                    messageInfo.talkUploadFileWidth = imageInfo.width;
                    messageInfo.talkUploadFileHeight = imageInfo.height;
                    long insertedIdx = TalkInfoRepository.getInstance(activity).insertTalkInfo(messageInfo);
                    Logger.debug("TalkActivity", "## sendImage uploadFile : result " + insertedIdx);
                    // An index of -1 or below means the insert failed, so the message is not
                    // shown, but the view below is still refreshed.
                    if (insertedIdx > -1L) {
                        messageInfo.id = insertedIdx;
                        activity.convertAndShowTalkWriteInfo(messageInfo);
                    }
                    activity.updateView(2, null);
                }
            }
        }
    }
}
