/*
 * Turns a chat server's JSON reply into a result, choosing the parse by the requestType of the
 * ApiRoute passed to the constructor. Each of types 1 to 7 starts a result through ResultFactory,
 * and most of them put one parsed object into the result's k field, used as a Map, under a key for
 * that type such as "create", "get_list" or "is_join". A null reply, or a requestType outside 1 to
 * 7, yields null. Optional fields are copied only when present and non-null, while some fields are
 * read unguarded, so a reply lacking them makes parseResponse throw JSONException.
 */
package chat2;

import androidx.fragment.app.k0_2;
import androidx.lifecycle.k_2;

import app.request.ApiRoute;
import app.request.ResponseHandler;

import chatdata.CreateRoomData;
import chatdata.MemberData;
import chatdata.RoomListData;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parser.ResponseParser;

import results.ResultFactory;

import model.RoomInfo;

public class ChatResponseParser implements ResponseParser {

    /**
     * Read on every parseResponse call; its requestType alone picks the branch, so it must
     * describe the request whose reply is being parsed.
     */
    public ApiRoute session;

    public ChatResponseParser(ApiRoute session) {
        this.session = session;
    }

    @Override
    public k_2 parseResponse(JSONObject json, ResponseHandler.ResponseTiming timing) throws JSONException {
        Logger.log("a", "parseJson");
        k_2 helperRoomResult = null;
        JSONObject jsonData;
        // A null reply is logged and returns null before requestType is consulted, so callers must
        // handle a null result as well as a thrown JSONException.
        if (json == null) {
            Logger.log("a", "json data is null");
            return null;
        } else {
            // Type 1: only room_idx reaches CreateRoomData.idx; if "data" or room_idx is missing
            // or null, an empty CreateRoomData is still stored under "create".
            if (this.session.requestType == 1) {
                helperRoomResult = ResultFactory.create("a", "parseCreate", 4);
                CreateRoomData parseInfo = new CreateRoomData();
                if (json.has("data") && !json.isNull("data")) {
                    jsonData = json.getJSONObject("data");
                    if (jsonData.has("room_idx") && !jsonData.isNull("room_idx")) {
                        parseInfo.idx = jsonData.getString("room_idx");
                    }
                    if (jsonData.has("user_id") && !jsonData.isNull("user_id")) {
                        jsonData.getString("user_id");
                    }
                    if (jsonData.has("helper_id") && !jsonData.isNull("helper_id")) {
                        jsonData.getString("helper_id");
                    }
                }

                ((Map) helperRoomResult.k).put("create", parseInfo);
            } else if (this.session.requestType == 2) {
                // Type 2: rooms is set only when the reply has a non-null "data" object that
                // itself holds a non-null "data" array, but the RoomListData is stored under
                // "get_list" in every case.
                helperRoomResult = ResultFactory.create("a", "parseGetList", 4);
                RoomListData roomList = new RoomListData();
                if (json.has("data") && !json.isNull("data")) {
                    jsonData = json.getJSONObject("data");
                    if (jsonData.has("data") && !jsonData.isNull("data")) {
                        ArrayList<RoomInfo> dataList = new ArrayList<>();
                        JSONArray list = jsonData.getJSONArray("data");
                        if (list.length() > 0) {
                            for (int i = 0; i < list.length(); ++i) {
                                // getJSONObject throws JSONException when an array element is not
                                // an object, which aborts the whole list rather than skipping that
                                // element.
                                JSONObject item = list.getJSONObject(i);
                                RoomInfo roomData = new RoomInfo();
                                if (item.has("opponent_url") && !item.isNull("opponent_url")) {
                                    roomData.opponentUrl = item.getString("opponent_url");
                                }

                                // This value also decides below whether the room is kept at all.
                                if (item.has("my_last_message_idx") && !item.isNull("my_last_message_idx")) {
                                    roomData.myLastMessageIdx = item.getInt("my_last_message_idx");
                                }

                                if (item.has("opponent_id") && !item.isNull("opponent_id")) {
                                    roomData.opponentId = item.getString("opponent_id");
                                }

                                if (item.has("opponent_name") && !item.isNull("opponent_name")) {
                                    roomData.opponentName = item.getString("opponent_name");
                                }

                                if (item.has("last_message_idx") && !item.isNull("last_message_idx")) {
                                    roomData.lastMessageIdx = item.getInt("last_message_idx");
                                }

                                if (item.has("last_message_time") && !item.isNull("last_message_time")) {
                                    roomData.lastMessageTime = item.getLong("last_message_time");
                                }

                                if (item.has("chat_room_idx") && !item.isNull("chat_room_idx")) {
                                    roomData.roomIdx = item.getInt("chat_room_idx");
                                }

                                if (item.has("last_message") && !item.isNull("last_message")) {
                                    // URLDecoder turns "%20" and "+" into spaces, so "hi+there%21"
                                    // becomes "hi there!"; a malformed escape such as a trailing
                                    // "%" makes decode throw, and the raw undecoded text is kept
                                    // instead.
                                    try {
                                        roomData.lastMessage = URLDecoder.decode(item.getString("last_message"), "UTF-8");
                                    } catch (Exception e) {
                                        roomData.lastMessage = item.getString("last_message");
                                        e.printStackTrace();
                                    }
                                }

                                // Only rooms with myLastMessageIdx above zero are listed: an item
                                // with my_last_message_idx 0 is parsed but dropped, so the list
                                // can be shorter than the JSON array.
                                if (roomData.lastMessageIdx > 0) {
                                    dataList.add(roomData);
                                }
                            }
                        }

                        roomList.rooms = dataList;
                    }
                }

                ((Map) helperRoomResult.k).put("get_list", roomList);
            } else if (this.session.requestType == 3) {
                // Type 3: user_data is read after only a has check, so a user_data that is present
                // but JSON null makes getJSONArray throw.
                helperRoomResult = ResultFactory.create("a", "parseGetMember", 4);
                // Without a non-null data object nothing is stored, so the result carries no
                // "get_member" key; with data but no user_data an empty list is stored.
                if (json.has("data") && !json.isNull("data")) {
                    jsonData = json.getJSONObject("data");
                    ArrayList<MemberData> getMemberList = new ArrayList<>();
                    if (jsonData.has("user_data")) {
                        JSONArray list = jsonData.getJSONArray("user_data");

                        for (int i = 0; i < list.length(); ++i) {
                            JSONObject memberJson = list.getJSONObject(i);
                            MemberData memberData = new MemberData();
                            // Every field in this loop except modify_date is read without a has
                            // check, so a member missing reg_date, user_id, user_name, state, idx,
                            // url or token throws JSONException and no list is returned.
                            memberJson.getLong("reg_date");
                            memberData.userId = memberJson.getString("user_id");
                            memberData.userName = memberJson.getString("user_name");
                            memberData.state = memberJson.getString("state");
                            memberJson.getInt("idx");
                            if (memberJson.has("modify_date") && !memberJson.isNull("modify_date")) {
                                memberJson.getLong("modify_date");
                            }

                            memberJson.getString("url");
                            memberJson.getString("token");
                            getMemberList.add(memberData);
                        }

                    }

                    ((Map) helperRoomResult.k).put("get_member", getMemberList);
                }
            } else if (this.session.requestType == 4) {
                helperRoomResult = ResultFactory.create("a", "parseInvite", 4);
                // Type 4 copies room_idx, user_id and helper_id into fields l, m and n of a new
                // k0_2, leaving each as that constructor set it when absent; the object is stored
                // under "invite" either way.
                k0_2 item = new k0_2(10);
                if (json.has("data") && !json.isNull("data")) {
                    jsonData = json.getJSONObject("data");
                    if (jsonData.has("room_idx") && !jsonData.isNull("room_idx")) {
                        item.l = jsonData.getString("room_idx");
                    }

                    if (jsonData.has("user_id") && !jsonData.isNull("user_id")) {
                        item.m = jsonData.getString("user_id");
                    }

                    if (jsonData.has("helper_id") && !jsonData.isNull("helper_id")) {
                        item.n = jsonData.getString("helper_id");
                    }
                }

                ((Map) helperRoomResult.k).put("invite", item);
            } else if (this.session.requestType == 5) {
                // Types 5 and 6 store the top-level "result" string under "is_join" or "join";
                // getString throws JSONException when "result" is absent.
                helperRoomResult = ResultFactory.create("a", "parseIsJoin", 4);
                String item = json.getString("result");
                ((Map) helperRoomResult.k).put("is_join", item);
            } else if (this.session.requestType == 6) {
                helperRoomResult = ResultFactory.create("a", "parseJoin", 4);
                String item = json.getString("result");
                ((Map) helperRoomResult.k).put("join", item);
            } else if (this.session.requestType == 7) {
                // Type 7 only creates the result and stores nothing in it.
                helperRoomResult = ResultFactory.create("a", "parseLeave", 4);
            }

            // Null here means requestType matched none of 1 to 7.
            return helperRoomResult;
        }
    }
}
