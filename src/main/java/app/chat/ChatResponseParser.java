/*
 * Turns a server JSON reply into a k_2 result whose layout depends on the ApiRoute given at
 * construction. parseResponse branches on request.messageId (1 to 7) and creates a result through
 * ResultFactory. It reads the "data" object and stores parsed lists or values in the result's k
 * map under the same key names the JSON uses. A null reply, or an id outside 1 to 7, returns null.
 * When "data" is absent or JSON null, the branch still returns its result, but nothing is put in
 * k.
 */
package app.chat;

import androidx.lifecycle.k_2;

import java.net.URLDecoder;
import java.util.ArrayList;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.ChatMessage;
import app.request.ApiRoute;
import app.request.ResponseHandler;
import results.ResultFactory;
import parser.ResponseParser;
import app.talk.HitCount;
import app.talk.ReadStatus;

public class ChatResponseParser implements ResponseParser {

    /**
     * Only its messageId is read here, and it is read once per parse to pick the branch.
     */
    public ApiRoute request;

    public ChatResponseParser(ApiRoute apiRoute) {
        request = apiRoute;
    }

    /**
     * Each branch keeps its result in a local and assigns it to data, so the single return at the
     * end covers every case. Inside the list branches, fields read with getLong, getInt or
     * getString without a has() check throw JSONException when the key is missing, and that
     * exception ends the whole parse.
     */
    @Override
    public k_2 parseResponse(JSONObject obj, ResponseHandler.ResponseTiming status) throws JSONException {
        Logger.log("a", "parseJson");

        if (obj == null) {
            Logger.log("a", "json data is null");
            return null;
        }
        // Stays null when no branch matches, so an unknown messageId yields a null result rather
        // than an empty one.
        k_2 data = null;
        // the route's message id selects the layout of the response
        if (request.messageId == 2) {
            // Branch 2 reads the full message history under "list_all" and, unlike the list_new
            // branches, also copies room_idx.
            k_2 sendMessage = ResultFactory.create("a", "parseListAll", 4);
            JSONObject sendMessageObject = null;
            // Both a missing key and an explicit JSON null skip the block, leaving the result with
            // an empty k for the caller.
            if (obj.has("data") && !obj.isNull("data")) {
                sendMessageObject = obj.getJSONObject("data");
                ArrayList<ChatMessage> talkList = new ArrayList<ChatMessage>();

                ChatMessage newChatMessage;
                // Without "list_all", talkList stays empty, but it is still stored below, so
                // callers see an empty list rather than no entry.
                if (sendMessageObject.has("list_all")) {
                    JSONArray talkListArray = sendMessageObject.getJSONArray("list_all");
                    for (int i = 0; i < talkListArray.length(); i++) {
                        JSONObject talkListObject = talkListArray.getJSONObject(i);
                        newChatMessage = new ChatMessage();
                        // reg_date, content_type, user_id, chat_room_idx, idx and, here,
                        // modify_date are required per entry; a single entry lacking one aborts
                        // the whole list.
                        newChatMessage.regDate = talkListObject.getLong("reg_date");
                        newChatMessage.contentType = talkListObject.getString("content_type");
                        newChatMessage.userId = talkListObject.getString("user_id");
                        newChatMessage.roomIdx = talkListObject.getInt("chat_room_idx");
                        newChatMessage.idx = talkListObject.getInt("idx");
                        // Messages arrive URL-encoded. For example, "hello%20world+again" decodes
                        // to "hello world again". A malformed escape such as "100%" throws, and
                        // the raw string is kept instead.
                        try {
                            newChatMessage.message = URLDecoder.decode(talkListObject.getString("message"), "UTF-8");
                        } catch (Exception e) {
                            newChatMessage.message = talkListObject.getString("message");
                            e.printStackTrace();
                        }
                        newChatMessage.modifyDate = talkListObject.getLong("modify_date");

                        // Image fields are optional; an absent key or JSON null leaves the
                        // ChatMessage default untouched.
                        if (talkListObject.has("image") && !talkListObject.isNull("image")) {
                            newChatMessage.talkImage =  talkListObject.getString("image");
                        }
                        if (talkListObject.has("image_width") && !talkListObject.isNull("image_width")) {
                            newChatMessage.imageWidth =  talkListObject.getInt("image_width");
                        }
                        if (talkListObject.has("s_image") && !talkListObject.isNull("s_image")) {
                            newChatMessage.talkThumbImage =  talkListObject.getString("s_image");
                        }
                        if (talkListObject.has("image_height") && !talkListObject.isNull("image_height")) {
                            newChatMessage.imageHeight =  talkListObject.getInt("image_height");
                        }
                        // Every message parsed from a list response gets sendStatus 3 (sent) and readState
                        // 1.
                        newChatMessage.sendStatus = 3;
                        newChatMessage.readState = 1;
                        talkList.add(newChatMessage);
                    }
                }
                sendMessage.k.put("list_all", talkList);

                // room_idx is read from the top-level reply, not from "data", and is stored as
                // null when the key is absent.
                String roomIdx = null;
                if (obj.has("room_idx")) {
                    roomIdx = obj.getString("room_idx");
                }
                sendMessage.k.put("room_idx", roomIdx);
            }
            data = sendMessage;
        } else if (this.request.messageId == 1) {
            // Branch 1 collects per-user read positions from "get_read_info" into HitCount
            // objects.
            k_2 sendMessage = ResultFactory.create("a", "parseInfo", 4);
            JSONObject sendMessageObject = null;
            if (obj.has("data") && !obj.isNull("data")) {
                sendMessageObject = obj.getJSONObject("data");
                ArrayList<HitCount> talkList = new ArrayList<HitCount>();
                if (sendMessageObject.has("get_read_info")) {
                    JSONArray talkListArray = sendMessageObject.getJSONArray("get_read_info");
                    for (int i = 0; i < talkListArray.length(); i++) {
                        JSONObject talkListObject = talkListArray.getJSONObject(i);
                        HitCount newHitCount = new HitCount();
                        if (talkListObject.has("user_id") && !talkListObject.isNull("user_id")) {
                            talkListObject.getString("user_id");
                        }
                        // Entries lacking last_message_idx are still added, carrying HitCount's
                        // default value.
                        if (talkListObject.has("last_message_idx") && !talkListObject.isNull("last_message_idx")) {
                            newHitCount.lastMessageIdx = talkListObject.getInt("last_message_idx");
                        }
                        talkList.add(newHitCount);
                    }
                }
                // As in the other branches, the list is stored even when "get_read_info" was
                // absent, so it may be empty.
                sendMessage.k.put("get_read_info", talkList);

            }
            data = sendMessage;
        } else if (request.messageId == 3) {
                // Branch 3 parses "list_new" with the same required fields as branch 2 except
                // modify_date, which is not read here.
                k_2 sendMessage = ResultFactory.create("a", "parseListNewByIdx", 4);
                JSONObject sendMessageObject = null;
                if (obj.has("data") && !obj.isNull("data")) {
                    sendMessageObject = obj.getJSONObject("data");
                    ArrayList<ChatMessage> talkList = new ArrayList<ChatMessage>();

                    ChatMessage newChatMessage;
                    if (sendMessageObject.has("list_new")) {
                        JSONArray talkListArray = sendMessageObject.getJSONArray("list_new");
                        for (int i = 0; i < talkListArray.length(); i++) {
                            JSONObject talkListObject = talkListArray.getJSONObject(i);
                            newChatMessage = new ChatMessage();
                            // An entry missing any of these five keys throws and aborts the parse.
                            newChatMessage.regDate = talkListObject.getLong("reg_date");
                            newChatMessage.contentType = talkListObject.getString("content_type");
                            newChatMessage.userId = talkListObject.getString("user_id");
                            newChatMessage.roomIdx = talkListObject.getInt("chat_room_idx");
                            newChatMessage.idx = talkListObject.getInt("idx");
                            try {
                                newChatMessage.message = URLDecoder.decode(talkListObject.getString("message"), "UTF-8");
                            } catch (Exception e) {
                                newChatMessage.message = talkListObject.getString("message");
                                e.printStackTrace();
                            }
                            if (talkListObject.has("image") && !talkListObject.isNull("image")) {
                                newChatMessage.talkImage = talkListObject.getString("image");
                            }
                            if (talkListObject.has("image_width") && !talkListObject.isNull("image_width")) {
                                newChatMessage.imageWidth = talkListObject.getInt("image_width");
                            }
                            if (talkListObject.has("s_image") && !talkListObject.isNull("s_image")) {
                                newChatMessage.talkThumbImage = talkListObject.getString("s_image");
                            }
                            if (talkListObject.has("image_height") && !talkListObject.isNull("image_height")) {
                                newChatMessage.imageHeight = talkListObject.getInt("image_height");
                            }
                            newChatMessage.sendStatus = 3;
                            newChatMessage.readState = 1;
                            talkList.add(newChatMessage);
                        }
                    }
                    // No room_idx is added in this branch, so callers get only the "list_new"
                    // entry.
                    sendMessage.k.put("list_new", talkList);

                }
                data = sendMessage;
        } else if (request.messageId == 4) {
            // Branch 4 uses the same per-entry rules as branch 2, including a required
            // modify_date, but reads the "list_new" key and adds no room_idx.
            k_2 sendMessage = ResultFactory.create("a", "parseListNewByUserId", 4);
            JSONObject sendMessageObject = null;
            if (obj.has("data") && !obj.isNull("data")) {
                sendMessageObject = obj.getJSONObject("data");
                ArrayList<ChatMessage> talkList = new ArrayList<ChatMessage>();

                ChatMessage newChatMessage;
                if (sendMessageObject.has("list_new")) {
                    JSONArray talkListArray = sendMessageObject.getJSONArray("list_new");
                    for (int i = 0; i < talkListArray.length(); i++) {
                        JSONObject talkListObject = talkListArray.getJSONObject(i);
                        newChatMessage = new ChatMessage();
                        newChatMessage.regDate = talkListObject.getLong("reg_date");
                        newChatMessage.contentType = talkListObject.getString("content_type");
                        newChatMessage.userId = talkListObject.getString("user_id");
                        newChatMessage.roomIdx = talkListObject.getInt("chat_room_idx");
                        newChatMessage.idx = talkListObject.getInt("idx");
                        try {
                            newChatMessage.message = URLDecoder.decode(talkListObject.getString("message"), "UTF-8");
                        } catch (Exception e) {
                            newChatMessage.message = talkListObject.getString("message");
                            e.printStackTrace();
                        }
                        // Unlike branch 3, modify_date is mandatory here, so the two list_new
                        // layouts cannot be swapped without changing which replies throw.
                        newChatMessage.modifyDate = talkListObject.getLong("modify_date");

                        if (talkListObject.has("image") && !talkListObject.isNull("image")) {
                            newChatMessage.talkImage = talkListObject.getString("image");
                        }
                        if (talkListObject.has("image_width") && !talkListObject.isNull("image_width")) {
                            newChatMessage.imageWidth = talkListObject.getInt("image_width");
                        }
                        if (talkListObject.has("s_image") && !talkListObject.isNull("s_image")) {
                            newChatMessage.talkThumbImage = talkListObject.getString("s_image");
                        }
                        if (talkListObject.has("image_height") && !talkListObject.isNull("image_height")) {
                            newChatMessage.imageHeight = talkListObject.getInt("image_height");
                        }
                        newChatMessage.sendStatus = 3;
                        newChatMessage.readState = 1;
                        talkList.add(newChatMessage);
                    }
                }
                // The list is stored whether or not "list_new" was present in data.
                sendMessage.k.put("list_new", talkList);

            }
            data = sendMessage;
        } else if (this.request.messageId == 5) {
            // Branch 5 stores a single ReadStatus under "read" whenever "data" is present.
            k_2 sendMessage = ResultFactory.create("a", "parseRead", 4);
            JSONObject sendMessageObject = null;
            if (obj.has("data") && !obj.isNull("data")) {
                sendMessageObject = obj.getJSONObject("data");
                ReadStatus readStatus = new ReadStatus();
                if (sendMessageObject.has("user_id") && !sendMessageObject.isNull("user_id")) {
                    sendMessageObject.getString("user_id");
                }
                if (sendMessageObject.has("last_message_idx") && !sendMessageObject.isNull("last_message_idx")) {
                    sendMessageObject.getInt("last_message_idx");
                }
                if (sendMessageObject.has("room_idx") && !sendMessageObject.isNull("room_idx")) {
                    sendMessageObject.getInt("room_idx");
                }
                if (sendMessageObject.has("set_read_chat") && !sendMessageObject.isNull("set_read_chat")) {
                    sendMessageObject.getString("set_read_chat");
                }
                // The ReadStatus is put even when none of the four keys above exist in data.
                sendMessage.k.put("read", readStatus);
            }
            data = sendMessage;
        } else if (request.messageId == 6) {
            // Branch 6 handles the reply to a sent text message. It reads only the core fields,
            // with no images and no modify_date, and adds room_idx and send_message_idx from the
            // top-level reply.
            k_2 sendMessage = ResultFactory.create("a", "parseSend", 4);
            JSONObject sendMessageObject = null;

            if (obj.has("data") && !obj.isNull("data")) {
                sendMessageObject = obj.getJSONObject("data");
                ArrayList<ChatMessage> talkList = new ArrayList<ChatMessage>();

                ChatMessage newChatMessage;
                if (sendMessageObject.has("list_new")) {
                    JSONArray talkListArray = sendMessageObject.getJSONArray("list_new");
                    for (int i = 0; i < talkListArray.length(); i++) {
                        JSONObject talkListObject = talkListArray.getJSONObject(i);
                        newChatMessage = new ChatMessage();
                        newChatMessage.regDate = talkListObject.getLong("reg_date");
                        newChatMessage.contentType = talkListObject.getString("content_type");
                        newChatMessage.userId = talkListObject.getString("user_id");
                        newChatMessage.roomIdx = talkListObject.getInt("chat_room_idx");
                        newChatMessage.idx = talkListObject.getInt("idx");
                        try {
                            newChatMessage.message = URLDecoder.decode(talkListObject.getString("message"), "UTF-8");
                        } catch (Exception e) {
                            newChatMessage.message = talkListObject.getString("message");
                            e.printStackTrace();
                        }
                        newChatMessage.sendStatus = 3;
                        newChatMessage.readState = 1;
                        talkList.add(newChatMessage);
                    }
                }
                // The log line prints the whole list, so its length grows with the number of new
                // messages.
                Logger.log("a", "parseSend talkList = " + talkList);
                sendMessage.k.put("list_new", talkList);

                String roomIdx = null;
                if (obj.has("room_idx")) {
                    roomIdx = obj.getString("room_idx");
                }
                sendMessage.k.put("room_idx", roomIdx);
                // Defaults to 0 when the reply has no send_message_idx, so 0 here means the key
                // was absent or the server sent 0.
                Integer sendMessageIdx = 0;
                if (obj.has("send_message_idx")) {
                    sendMessageIdx = obj.getInt("send_message_idx");
                }
                // The value is boxed as an Integer, so callers reading k get an Integer, never
                // null, in this branch.
                sendMessage.k.put("send_message_idx", sendMessageIdx);
            }
            data = sendMessage;
        } else if (request.messageId == 7) {
            // Branch 7 handles the reply to a sent file. Every field, including the ones required
            // elsewhere, is read only when present and not null, so a partial entry is kept
            // instead of throwing.
            k_2 sendMessage = ResultFactory.create("a", "parseSendFile", 4);
            JSONObject sendMessageObject = null;
            if (obj.has("data") && !obj.isNull("data")) {
                sendMessageObject = obj.getJSONObject("data");
                ArrayList<ChatMessage> talkList = new ArrayList<ChatMessage>();


                ChatMessage newChatMessage;
                if (sendMessageObject.has("list_new")) {
                    JSONArray talkListArray = sendMessageObject.getJSONArray("list_new");
                    for (int i = 0; i < talkListArray.length(); i++) {
                        JSONObject talkListObject = talkListArray.getJSONObject(i);
                        newChatMessage = new ChatMessage();

                        if (talkListObject.has("image") && !talkListObject.isNull("image")) {
                            newChatMessage.talkImage = talkListObject.getString("image");
                        }
                        if (talkListObject.has("image_width") && !talkListObject.isNull("image_width")) {
                            newChatMessage.imageWidth = talkListObject.getInt("image_width");
                        }
                        // The message is decoded only when present, and a malformed escape falls
                        // back to the raw text as in the other branches.
                        if (talkListObject.has("message") && !talkListObject.isNull("message")) {
                            try {
                                newChatMessage.message = URLDecoder.decode(talkListObject.getString("message"), "UTF-8");
                            } catch (Exception e) {
                                newChatMessage.message = talkListObject.getString("message");
                                e.printStackTrace();
                            }
                        }
                        if (talkListObject.has("s_image") && !talkListObject.isNull("s_image")) {
                            newChatMessage.talkThumbImage = talkListObject.getString("s_image");
                        }
                        if (talkListObject.has("reg_date") && !talkListObject.isNull("reg_date")) {
                            newChatMessage.regDate = talkListObject.getLong("reg_date");
                        }
                        if (talkListObject.has("image_height") && !talkListObject.isNull("image_height")) {
                            newChatMessage.imageHeight = talkListObject.getInt("image_height");
                        }

                        if (talkListObject.has("content_type") && !talkListObject.isNull("content_type")) {
                            newChatMessage.contentType = talkListObject.getString("content_type");
                        }
                        if (talkListObject.has("user_id") && !talkListObject.isNull("user_id")) {
                            newChatMessage.userId = talkListObject.getString("user_id");
                        }
                        if (talkListObject.has("chat_room_idx") && !talkListObject.isNull("chat_room_idx")) {
                            newChatMessage.roomIdx = talkListObject.getInt("chat_room_idx");
                        }
                        if (talkListObject.has("idx") && !talkListObject.isNull("idx")) {
                            newChatMessage.idx = talkListObject.getInt("idx");
                        }

                        // Even entries built from partial data get the same sendStatus 3 and
                        // readState 1 as fully parsed ones.
                        newChatMessage.sendStatus = 3;
                        newChatMessage.readState = 1;
                        talkList.add(newChatMessage);
                    }
                }
                Logger.log("a", "parseSendFile talkList = " + talkList);

                sendMessage.k.put("list_new", talkList);
                String roomIdx = null;
                if (obj.has("room_idx")) {
                    roomIdx = obj.getString("room_idx");
                }
                // room_idx and send_message_idx follow the same top-level, default-when-absent
                // rules as branch 6.
                sendMessage.k.put("room_idx", roomIdx);
                Integer sendMessageIdx = 0;
                if (obj.has("send_message_idx")) {
                    sendMessageIdx = obj.getInt("send_message_idx");
                }
                sendMessage.k.put("send_message_idx", sendMessageIdx);

            }
            data = sendMessage;
        }

        return data;
    }
}
