/*
 * Handles the confirm button of the leave-room dialog by sending a leave request for one room to
 * the server. Without a user id, it only shows a toast. Otherwise it builds a route of request
 * type 7 with the room index and user id as parameters, sets a LeaveRoomResponseHandler as the
 * callback, and hands the HTTP request to ThreadStarter. That handler later removes the room from
 * the list and from local storage.
 */
package app.calsaren.listeners;

import android.text.TextUtils;

import kr.go.tellavan.idolbomcare.R;

import app.dialog.ConfirmDialog;
import app.http.HttpRequest;
import logging.Logger;
import app.main.LogHelper;
import app.main.PairListHelper;
import app.main.ThreadStarter;
import app.request.ApiRoute;
import app.request.ApiUriBuilder;
import app.request.QueryParams;
import app.request.ResponseHandler;
import app.util.AppUtils;
import chat2.ChatHolder;

import norraren.app.calsaren.ui.activity.TalkRoomListActivity;

public class LeaveRoomConfirmListener implements ConfirmDialog.RightButtonListener {

    private final TalkRoomListActivity activity;
    /**
     * roomIdx identifies the room to leave, while talkIdx is that room's row position in the list
     * adapter; both are passed on to the response handler.
     */
    private final int roomIdx;
    private final int talkIdx;

    public LeaveRoomConfirmListener(TalkRoomListActivity activity, int roomIdx, int talkIdx)
    {
        this.activity = activity;
        this.roomIdx = roomIdx;
        this.talkIdx = talkIdx;
    }

    @Override
    public void onRightClick() {
        TalkRoomListActivity activity = this.activity;
        int roomIdx = this.roomIdx;
        int position = this.talkIdx;
        if (TextUtils.isEmpty(activity.userId))
            AppUtils.showToast(activity, activity.getString(R.string.msg_no_user_info));
        else {
            String userId = activity.userId;

            ChatHolder cmdRequest = new ChatHolder();
            // The handler gets the same holder so it can read the response state that is assigned
            // to the holder just below, before the request is started.
            LeaveRoomResponseHandler leaveHandler = new LeaveRoomResponseHandler(activity, cmdRequest, roomIdx, position);
            Logger.debug("b", "leave");
            ApiRoute request = new ApiRoute(1);
            request.requestType = 7;
            cmdRequest.state = new ResponseHandler(request);
            QueryParams.addParam("room_idx", roomIdx, cmdRequest.state.params);
            PairListHelper.addPair("user_id", userId, cmdRequest.state.params);
            ResponseHandler state = cmdRequest.state;
            state.callback = leaveHandler;
            Logger.debug("CmdReq", "CmdReq excute()");
            ApiRoute stateRequest = state.route;
            if (stateRequest == null) {
                Logger.debug("CmdReq", stateRequest.toString());
            } else {
                LogHelper.logCommand(stateRequest, new StringBuilder("type : "), "CmdReq");
                HttpRequest httpRequest;
                // Attached files, if there are any, are sent with the request; otherwise only the
                // parameters are.
                if (state.files.size() > 0) {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(state.route), state.params, state.files);
                } else {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(state.route), state.params);
                }
                // The callback is copied from the state, so the HTTP layer reports the server's
                // JSON to LeaveRoomResponseHandler.onResult.
                httpRequest.callback = state.callback;
                // ThreadStarter runs the request; the result arrives only through the callback,
                // not through this method.
                ThreadStarter.start(httpRequest);
            }
        }
    }
}
