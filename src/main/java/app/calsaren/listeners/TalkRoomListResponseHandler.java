/*
 * Applies the server reply to a room list request. On a successful response, it reads the rooms
 * stored under get_list in the result, passes them to the activity, sorts them with
 * ValueComparator and hands them to the adapter if one exists. Any exception is logged, and the
 * empty view is refreshed in all cases.
 */
package app.calsaren.listeners;

import java.util.Collections;
import java.util.List;

import app.http.HttpRequest;
import logging.Logger;
import model.RoomInfo;
import app.request.ResponseHandler;
import chatdata.RoomListData;
import app.util.ValueComparator;
import chat2.ChatHolder;

import org.json.JSONObject;

import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

public class TalkRoomListResponseHandler implements HttpRequest.Callback {

    private final TalkRoomListActivity activity;
    private final ChatHolder cmdRequest;

    public TalkRoomListResponseHandler(TalkRoomListActivity activity, ChatHolder cmdRequest)
    {
        this.activity = activity;
        this.cmdRequest = cmdRequest;
    }

    @Override
    public void onResult(JSONObject json) {
        String logTag = activity.logTag;
        try {
            ResponseHandler state = cmdRequest.state;
            if (state.handleResponse(activity, json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true))
            {
                // A missing get_list entry, or an entry of another type, throws; that lands in the
                // catch and leaves the adapter unchanged.
                List<RoomInfo> roomInfoList = ((RoomListData) state.result.k.get("get_list")).rooms;
                activity.updateRoomList(roomInfoList);
                // The list is sorted in place after updateRoomList has received it and before the
                // adapter gets it.
                Collections.sort(roomInfoList, new ValueComparator());
                if (activity.adapter != null)
                    activity.adapter.setRooms(roomInfoList);
            }
        }
        catch (Exception e)
        {
            Logger.info(logTag, "Exception e : " + e.toString());
        }
        finally
        {
            activity.updateEmptyView();
        }
    }
}
