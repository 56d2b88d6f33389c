/*
 * Handles the camera's video result by storing the file at activity.capturedFilePath as a pending
 * "media" message for the current room and then refreshing the view. The file is passed to
 * AppUtils.scanMediaFile and its details come from activity.getSimpleMediaInfo. The row is
 * inserted through TalkInfoRepository without being handed to the activity for display.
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

public class VideoResultCallback implements ActivityResultCallback {

    public final TalkActivity activity;

    public VideoResultCallback(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object result) {
        if (((ActivityResult) result).getResultCode() == Activity.RESULT_OK) {
            Logger.debug("TalkActivity", "## sendTakenVideo");
            String takenPath = activity.capturedFilePath;
            // A null or empty captured path stores nothing, just as a result other than RESULT_OK
            // does.
            if (takenPath != null && !takenPath.isEmpty()) {
                AppUtils.scanMediaFile(activity, activity.capturedFilePath);
                ImageInfo mediaInfo = activity.getSimpleMediaInfo(activity.capturedFilePath);
                // Missing media info stores nothing and skips the refresh.
                if (mediaInfo == null) {
                    Logger.debug("TalkActivity", "## sendTakenVideo simpleMediaInfo null");
                } else {
                    SendMessageInfo messageInfo = new SendMessageInfo();
                    messageInfo.roomIdx = TalkActivity.currentRoomIdx;
                    messageInfo.contentType = "media";
                    messageInfo.message = "";
                    messageInfo.talkUploadFile = mediaInfo.path;
                    messageInfo.talkUploadFileWidth = mediaInfo.width;
                    messageInfo.talkUploadFileHeight = mediaInfo.height;
                    // talkMediaFile keeps the captured video path, while talkUploadFile above
                    // takes the path from the media details.
                    messageInfo.talkMediaFile = activity.capturedFilePath;
                    messageInfo.sendStatus = 0;
                    TalkInfoRepository.getInstance(activity).insertTalkInfo(messageInfo);
                    activity.updateView(2, null);
                }
            }
        }
    }
}
