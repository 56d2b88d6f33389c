/*
 * Handles the gallery picker's result for images by turning each returned path into a pending
 * image message in the current room. For every path it reads the media details and builds a
 * SendMessageInfo. It stores that message through TalkInfoRepository and, once stored, hands it to
 * TalkActivity to display. After the loop the activity's view is refreshed once. The room index
 * comes from the static TalkActivity.currentRoomIdx, so it must point at the open room.
 */
package app.calsaren.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Collections;
import java.util.List;

import app.chat.dao.TalkInfoRepository;
import app.util.AppUtils;
import logging.Logger;
import model.ImageInfo;
import model.SendMessageInfo;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class GalleryImageSender implements ActivityResultCallback {

    public final TalkActivity activity;

    public GalleryImageSender(TalkActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(Object result) {
        Intent data;

        final ActivityResult activityResult = (ActivityResult) result;
        // A cancelled or failed pick ends here with nothing stored.
        if (activityResult.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        data = activityResult.getData();
        if (data == null) {
            return;
        }
        List<String> paths = (List<String>)data.getStringArrayListExtra("GALLERY");
        Logger.debug("TalkActivity", "## sendImage");
        if (paths != null && !paths.isEmpty()) {
            // Strings sort by natural order, so the messages are stored in lexical path order, not
            // in the order they were picked.
            Collections.sort(paths);
            for (String path : paths) {
                SendMessageInfo messageInfo = new SendMessageInfo();
                messageInfo.roomIdx = TalkActivity.currentRoomIdx;
                messageInfo.contentType = "image";
                messageInfo.talkUploadFile = path;
                messageInfo.message = "";
                messageInfo.sendStatus = 0;
                ImageInfo imageInfo = AppUtils.getMediaInfo(activity, path);
                // A path with no readable media info is skipped; the remaining paths are still
                // sent.
                if (imageInfo == null) {
                    Logger.debug("TalkActivity", "## sendImage getMediaInfo null");
                    continue;
                }
                messageInfo.talkUploadFile = imageInfo.path;
                Logger.debug("TalkActivity", "## sendImage uploadFile : " + imageInfo.path
                        + ", width = " + imageInfo.width + ", height = " + imageInfo.height);
                messageInfo.talkUploadFileWidth = imageInfo.width;
                messageInfo.talkUploadFileHeight = imageInfo.height;
                long insertedIdx = TalkInfoRepository.getInstance(activity).insertTalkInfo(messageInfo);
                // Only an index above -1 counts as stored; the id is set before display so the
                // shown row carries the saved index.
                if (insertedIdx > -1L) {
                    messageInfo.id = insertedIdx;
                    activity.convertAndShowTalkWriteInfo(messageInfo);
                }
            }
            activity.updateView(2, null);
        }
    }
}
