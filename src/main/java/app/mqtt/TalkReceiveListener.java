/*
 * Receives the reply to the room message fetch started in MqttManager.sendTalkMessageBroadcast.
 * When the command's handleResponse accepts the reply, the "list_new" entry is cast to ChatMessage
 * items and stored through TalkInfoRepository. The app is then told to refresh the room list and,
 * if TalkActivity shows this room, to reload it. A rejected reply, an empty list or any exception
 * is only logged, so nothing is retried here.
 */
package app.mqtt;

import android.content.Intent;

import java.util.List;

import app.chat.ChatListCommand;
import app.chat.dao.TalkInfoRepository;
import app.http.HttpRequest;
import logging.Logger;
import model.ChatMessage;
import app.request.ResponseHandler;
import androidx.lifecycle.k_2;
import app.util.AppUtils;

import org.json.JSONObject;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class TalkReceiveListener implements HttpRequest.Callback {

    public final MqttManager manager;
    public final ChatListCommand request;
    public final int roomIdx;

    public TalkReceiveListener(MqttManager manager, ChatListCommand request, int roomIdx) {
        this.manager = manager;
        this.request = request;
        this.roomIdx = roomIdx;
    }

    @Override
    public void onResult(JSONObject jsonResult) {

        try {

            if (this.request.command.handleResponse(manager.context, jsonResult,
                    ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)) {

                k_2 result = this.request.command.result;
                final List<ChatMessage> list = AppUtils.castList(result.k.get("list_new"), ChatMessage.class);
                // A null or empty list sends no broadcasts.
                if (list != null && !list.isEmpty()) {

                    long[] retVal = TalkInfoRepository.getInstance(manager.context)
                            .insertTalkInfos(list);
                    // An empty insert result is only logged, and the broadcasts below are still
                    // sent.
                    if (retVal == null || retVal.length == 0) {
                        Logger.debug("MQTT", "## mqtt getMessageHandler list null or empty");
                    }
                    Intent inListIntent =
                            new Intent("norraren.app.calsaren.UPDATE_LAST_TALK_IN_LIST");
                    // The room comes from the first message in the list, not from roomIdx.
                    inListIntent.putExtra("room_idx", list.get(0).roomIdx);
                    manager.context.sendBroadcast(inListIntent);

                    // TalkActivity.currentRoomIdx is compared with the room this fetch was made
                    // for, e.g. 7 and 7 broadcast TALK_GET_RECEIVED.
                    if (TalkActivity.currentRoomIdx == roomIdx) {

                        Intent intent = new Intent("norraren.app.calsaren.TALK_GET_RECEIVED");
                        intent.putExtra("idx", Integer.valueOf(roomIdx));
                        manager.context.sendBroadcast(intent);

                    }

                } else {
                    Logger.error("MQTT", "## mqtt getMessageHandler list null");
                }
            } else {
                Logger.error("MQTT", "## mqtt getMessageHandler isStatusOK not success");
            }
        } catch (Exception ex) {
            Logger.logException(manager.context, "MQTT", ex, "mqtt getMessageHandler");
        }

    }

}
