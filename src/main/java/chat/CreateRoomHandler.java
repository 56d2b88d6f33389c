/*
 * Handles the response to the room-creation request sent by ChatNotifier.createChatRoom. When the
 * shared ChatHolder's ResponseHandler accepts the JSON, it takes the created room's index from the
 * parsed "create" entry. It then starts TalkActivity with that index, both user ids and the
 * is_user flag. If handleResponse returns false, nothing further happens.
 */
package chat;

import android.content.Context;
import android.content.Intent;

import app.http.HttpRequest;

import app.request.ResponseHandler;

import chat2.ChatHolder;

import logging.Logger;

import org.json.JSONObject;

import chatdata.CreateRoomData;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class CreateRoomHandler implements HttpRequest.Callback {

    public final ChatHolder request;
    public final Context context;
    public final String userId;
    public final String otherUserId;
    public final boolean isUser;

    public CreateRoomHandler(ChatNotifier chatNotifier, ChatHolder chatHolder, Context context, String str, String str2, boolean z) {
        this.request = chatHolder;
        this.context = context;
        this.userId = str;
        this.otherUserId = str2;
        this.isUser = z;
    }

    @Override
    public void onResult(JSONObject jSONObject) {
        int i;
        try {
            if (request.state.handleResponse(context, jSONObject, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)) {
                // If the "create" item is missing, not a CreateRoomData, or has a non-numeric idx, the
                // catch below logs the exception and no activity starts.
                CreateRoomData roomInfo = (CreateRoomData) request.state.result.k.get("create");
                // A missing or empty idx becomes -1, so TalkActivity still opens, but with
                // room_idx -1. A value such as "42" becomes 42.
                if (roomInfo.idx == null || roomInfo.idx.isEmpty()) {
                    i = -1;
                } else {
                    i = Integer.parseInt(roomInfo.idx);
                }
                Intent intent = new Intent();
                intent.setClass(context, TalkActivity.class);
                intent.addFlags(603979776);
                intent.putExtra("room_idx", i);
                intent.putExtra("user_id", userId);
                intent.putExtra("other_user_id", otherUserId);
                intent.putExtra("is_user", isUser);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            String tag = ChatNotifier.logTag;
            Logger.error(context, "e", e, "createHandler");
        }
    }

}
