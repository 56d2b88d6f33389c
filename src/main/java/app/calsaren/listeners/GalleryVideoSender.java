/*
 * Handles the gallery picker's result for videos by storing each picked file as a pending "media"
 * message in the current room, then refreshing the activity's view once. Unlike the image sender,
 * rows are only inserted through TalkInfoRepository; nothing is handed to the activity to display
 * one by one.
 */
package app.calsaren.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Collections;
import java.util.List;

import app.chat.dao.TalkInfoRepository;
import logging.Logger;
import model.ImageInfo;
import model.SendMessageInfo;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class GalleryVideoSender implements ActivityResultCallback {

    public final TalkActivity activity;

    public GalleryVideoSender(TalkActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(Object result) {
        Intent data;

        final ActivityResult activityResult = (ActivityResult) result;
        if (activityResult.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        data = activityResult.getData();
        if (data == null) {
            return;
        }
        List<String> paths = (List<String>)data.getStringArrayListExtra("GALLERY");
        Logger.debug("TalkActivity", "## sendVideo");
        if (paths != null && !paths.isEmpty()) {
            // Reverses the order the picker returned rather than sorting it, so the last picked
            // path is stored first.
            Collections.reverse(paths);
            for (String path : paths) {
                // The activity supplies the media details; a null result skips only that path.
                ImageInfo mediaInfo = activity.getSimpleMediaInfo(path);
                if (mediaInfo == null) {
                    Logger.debug("TalkActivity", "## sendVideo simpleMediaInfo null");
                    continue;
                }
                SendMessageInfo messageInfo = new SendMessageInfo();
                messageInfo.roomIdx = TalkActivity.currentRoomIdx;
                messageInfo.contentType = "media";
                messageInfo.message = "";
                // The upload file is the path from the media details, while talkMediaFile below
                // keeps the original picked path, so both are stored.
                messageInfo.talkUploadFile = mediaInfo.path;
                messageInfo.talkUploadFileWidth = mediaInfo.width;
                messageInfo.talkUploadFileHeight = mediaInfo.height;
                messageInfo.talkMediaFile = path;
                messageInfo.sendStatus = 0;
                TalkInfoRepository.getInstance(activity).insertTalkInfo(messageInfo);
            }
            activity.updateView(2, null);
        }
    }
}
