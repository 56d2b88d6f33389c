/*
 * Handles the server reply to marking a chat room read. On success it updates the room's unread
 * count, tells the push service and other listeners that the room was read, and asks for fresh
 * room info. All of this keys off the static TalkActivity.currentRoomIdx, and the read index comes
 * from the ChatMessageQuery passed in.
 */
package norraren.app.calsaren.ui.activity;

import android.content.Intent;

import app.chat.ChatListCommand;

import app.http.HttpRequest;

import logging.Logger;

import org.json.JSONObject;

import app.request.ResponseHandler;

import app.talk.ChatMessageQuery;
import app.talk.ReadStatus;

public class ReadHandler implements HttpRequest.Callback {

    public final ChatMessageQuery readIdxSource;
    public final ChatListCommand response;
    public final TalkActivity act;

    public ReadHandler(TalkActivity act, ChatListCommand response, ChatMessageQuery readIdxSource) {
        this.act = act;
        this.response = response;
        this.readIdxSource = readIdxSource;
    }

    @Override
    public void onResult(JSONObject json) {
        Logger.info("TalkActivity", "## readHandler");
        try {
            ResponseHandler cmd = response.command;
            if (cmd.handleResponse(act, json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)) {
                ReadStatus readInfo = (ReadStatus) cmd.result.k.get("read");
                // Only the count update depends on a "read" entry being present; the broadcasts
                // and the info request below run either way.
                if (readInfo != null)
                    TalkActivity.updateNewCount(act, TalkActivity.currentRoomIdx, 0, readIdxSource.getReadIdx(), 0);

                // Tell the push service that this room has been read.
                Intent pushIntent = new Intent("norraren.app.calsaren.mqtt.send");
                pushIntent.putExtra("PUSH_CMD", "read");
                pushIntent.putExtra("PUSH_ARG_TALK_ROOM_IDX", TalkActivity.currentRoomIdx);
                act.sendBroadcast(pushIntent);
                TalkActivity.requestTalkInfo(act, TalkActivity.currentRoomIdx);

                // This broadcast carries the read index as well as the room index, taken from the
                // same ChatMessageQuery as the count update.
                Intent intent = new Intent("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_READ");
                intent.putExtra("room_idx", TalkActivity.currentRoomIdx);
                intent.putExtra("talk_read_idx", readIdxSource.getReadIdx());
                act.sendBroadcast(intent);
            }
        } catch (Exception e) {
            // If anything throws partway, the later steps are skipped and the error is only
            // logged.
            Logger.error(act, "TalkActivity", e, "readHandler");
        }
    }
}
