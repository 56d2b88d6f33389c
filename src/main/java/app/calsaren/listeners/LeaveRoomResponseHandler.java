/*
 * Processes the server reply to a leave-room request. When the response state reports success, it
 * removes the room from the list adapter if the given row still holds that room. It then clears
 * the room's talk records, users and pending writes from the local repository. Errors are logged,
 * and the empty-list view is refreshed in every case.
 */
package app.calsaren.listeners;

import app.gallery.RoomListAdapter;
import app.http.HttpRequest;
import app.chat.dao.TalkInfoRepository;
import logging.Logger;
import model.RoomInfo;
import app.request.ResponseHandler;
import chat2.ChatHolder;

import org.json.JSONObject;

import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

public class LeaveRoomResponseHandler implements HttpRequest.Callback {

    private final TalkRoomListActivity activity;
    private final int roomIdx;
    private final int talkIdx;
    private final ChatHolder cmdRequest;

    public LeaveRoomResponseHandler(TalkRoomListActivity activity, ChatHolder cmdRequest, int roomIdx, int talkIdx)
    {
        this.activity = activity;
        this.cmdRequest = cmdRequest;
        this.roomIdx = roomIdx;
        this.talkIdx = talkIdx;
    }

    @Override
    public void onResult(JSONObject json) {
        try {
            // Only a true result from handleResponse leads to any removal, either from the adapter
            // or from local storage.
            if (cmdRequest.state.handleResponse(activity, json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true))
            {
                RoomListAdapter adapter = activity.adapter;
                if (adapter != null)
                {
                    // Remove the room only if the row still shows the same room
                    RoomInfo room = adapter.getRoom(talkIdx);
                    // For example, if row 3 now holds another room because the list was reloaded,
                    // that row is left alone, but local data for roomIdx is still deleted below.
                    if (room != null && room.roomIdx == roomIdx)
                    {
                        adapter.rooms.remove(talkIdx);
                        // notifyItemRemoved follows the list removal so the adapter's positions
                        // stay in step with its rooms list.
                        adapter.notifyItemRemoved(talkIdx);
                    }
                }
                Logger.debug(activity.logTag, "getLeaveHandler deleteTalkAllInfo roomIdx = " + roomIdx);
                TalkInfoRepository talkInfoRepository = TalkInfoRepository.getInstance(activity);
                talkInfoRepository.removeTalkInfo(roomIdx);
                // Only deleteTalkAllInfo's result is read here, and only for logging.
                int deleteResult = talkInfoRepository.deleteTalkAllInfo(roomIdx);
                Logger.debug(activity.logTag, "getLeaveHandler deleteTalkAllInfo result = " + deleteResult);
                talkInfoRepository.deleteRoomUsers(roomIdx);
                talkInfoRepository.deleteTalkWriteInfoByRoom(roomIdx);
            }
        }
        catch (Exception e)
        {
            Logger.error(activity, activity.logTag, e, "getLeaveHandler");
        }
        finally
        {
            // Runs on success, failure and exceptions alike, so the empty view always reflects
            // what the list holds afterwards.
            activity.updateEmptyView();
        }
    }
}
