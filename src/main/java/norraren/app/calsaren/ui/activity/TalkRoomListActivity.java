/*
 * Lists the chat rooms of the user passed under "user_id". onCreate sets up RoomListAdapter and
 * registers TalkRoomListUpdateReceiver for two app-internal actions; onDestroy unregisters it.
 * Each onResume calls loadRoomList, which sends a request carrying the user id through
 * ThreadStarter, with TalkRoomListResponseHandler as the callback. The static updateRoomList
 * checks received rooms against talks stored locally in TalkInfoRepository. The static
 * updateEmptyView switches between the list and the no-data text based on the adapter's item
 * count.
 */
package norraren.app.calsaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.ChatNotifier;
import chat2.ChatHolder;

import app.chat.dao.TalkInfoRepository;
import app.calsaren.listeners.TalkRoomListCloseListener;
import app.calsaren.listeners.TalkRoomListResponseHandler;
import app.calsaren.listeners.TalkRoomListUpdateReceiver;
import app.gallery.RoomListAdapter;
import app.http.HttpRequest;
import app.main.LogHelper;
import app.main.PairListHelper;
import app.main.ThreadStarter;
import app.request.ApiRoute;
import app.request.ApiUriBuilder;
import app.request.ResponseHandler;
import app.util.AppUtils;

import model.ChatMessage;
import model.RoomInfo;

import prefs.PrefUtils;

import e.BaseActivity;

import talk.ui.RoomViewHolder;

import java.util.List;
import java.util.concurrent.ExecutionException;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

public class TalkRoomListActivity extends BaseActivity implements RoomViewHolder.RoomClickListener{
    public final String logTag = "TalkRoomListActivity";
    public RoomListAdapter adapter;
    public BroadcastReceiver updateReceiver;
    public String userId = "";
    public boolean isUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_room_list);
        // the API base as the chat room restores it
        if(TextUtils.isEmpty(ChatNotifier.logTag)) {
            ChatNotifier.logTag = PrefUtils.getString(this, "host");
        }
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("user_id");
            // isUser defaults to false and is passed to the adapter below.
            isUser = getIntent().getBooleanExtra("is_user", false);
            if (userId != null) {
                Logger.b(logTag, "## userId = " + userId + ", isUser = " + isUser);
            }
        }

        RecyclerView rvRoomList = findViewById(R.id.rv_room_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRoomList.setLayoutManager(linearLayoutManager);
        rvRoomList.setHasFixedSize(false);
        // With no item animator, list updates are shown without animation.
        rvRoomList.setItemAnimator(null);

        adapter = new RoomListAdapter(isUser, this);
        rvRoomList.setAdapter(adapter);

        findViewById(R.id.fl_close).setOnClickListener(new TalkRoomListCloseListener(this));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_LIST");
        intentFilter.addAction("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_READ");
        updateReceiver = new TalkRoomListUpdateReceiver(this);
        // RECEIVER_NOT_EXPORTED exists from API 33. It keeps other apps from sending these actions
        // to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
            updateReceiver = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.b(logTag, "## onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.b(logTag, "## onResume()");
        // The list reloads every time the screen becomes visible, including the first time after
        // onCreate.
        loadRoomList();
    }

    /**
     * Instance shortcut that calls the static version with this activity.
     */
    public void updateEmptyView() {
        updateEmptyView(this);
    }

    /**
     * Instance shortcut that calls the static version with this activity.
     */
    public void updateRoomList(List<RoomInfo> roomInfoList) {
        updateRoomList(this, roomInfoList);
    }

    public static void updateEmptyView(TalkRoomListActivity activity) {
        RecyclerView rvRoomList = activity.findViewById(R.id.rv_room_list);
        TextView tvNoData = activity.findViewById(R.id.tv_no_data);

        // A missing adapter is treated the same as an empty one.
        if (activity.adapter == null) {
            rvRoomList.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            if (activity.adapter.getItemCount() > 0) {
                rvRoomList.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            } else {
                rvRoomList.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void loadRoomList() {
        // Without a user id, only a toast is shown and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            String message = getString(R.string.msg_no_user_info);
            AppUtils.showToast(TalkRoomListActivity.this, message);
        } else {
            String userId = this.userId;
            ChatHolder chatHolder = new ChatHolder();
            TalkRoomListResponseHandler responseHandler = new TalkRoomListResponseHandler(this, chatHolder);
            Logger.b("b", "getList");
            ApiRoute route = new ApiRoute(1);
            route.requestType = 2;
            chatHolder.state = new ResponseHandler(route);
            // The user id goes into the params of the ResponseHandler, which are later given to
            // HttpRequest.
            PairListHelper.addPair("user_id", userId, chatHolder.state.params);
            ResponseHandler request = chatHolder.state;
            request.callback = responseHandler;

            // send the request
            Logger.b("CmdReq", "CmdReq excute()");
            ApiRoute requestRoute = request.route;
            if (requestRoute == null) {
                Logger.b("CmdReq", requestRoute.toString());
            } else {
                LogHelper.logCommand(requestRoute, new StringBuilder("type : "), "CmdReq");
                HttpRequest httpRequest;
                // The constructor that takes files is chosen only when the request holds at least
                // one file.
                if (request.files.size() > 0) {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(request.route), request.params, request.files);
                } else {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(request.route), request.params);
                }
                // The callback is attached before the request is started, so the response reaches
                // TalkRoomListResponseHandler.
                httpRequest.callback = request.callback;
                ThreadStarter.start(httpRequest);
            }
        }
    }

    public static void updateRoomList(TalkRoomListActivity activity, List<RoomInfo> roomInfoList)
    {
        // A null list is only logged.
        if (roomInfoList == null) {
            Logger.b(activity.logTag, "## RoomInfo list is empty!!");
            return;
        }

        TalkInfoRepository talkInfoRepos = TalkInfoRepository.getInstance(activity);

        // Iterating from the end keeps remove(i) from shifting rooms not yet visited. For example,
        // with three rooms, removing index 2 leaves indexes 0 and 1 in place.
        for(int i = roomInfoList.size() - 1 ; i >= 0 ; i--) {
            final RoomInfo roomInfo = roomInfoList.get(i);

            int roomNo = roomInfo.roomIdx;
            // look up the locally stored talk of the room
            AsyncTask<Integer, Void, ChatMessage> task = new TalkInfoRepository.GetTalkInfoTask(talkInfoRepos.database);
            ChatMessage talkInfo = null;
            try {
                // get() blocks the calling thread until the lookup for this room finishes, once
                // per room. If the task fails, talkInfo stays null, which counts as no local talk
                // below.
                talkInfo = task.execute(new Integer[]{roomNo}).get();
            } catch (ExecutionException e) {
                Logger.b("a", e.getMessage());
            } catch (InterruptedException e) {
                Logger.b("a", e.getMessage());
            }

            // A room whose lastMessageIdx equals startTalkNo and that has no local talk is removed
            // from the caller's list. For example, a room with both values at 100 and no stored
            // talk is dropped.
            if(roomInfo.lastMessageIdx == roomInfo.startTalkNo && talkInfo == null) {
                Logger.b(activity.logTag, "### remove room = " + roomInfo.roomIdx);
                roomInfoList.remove(i);
                continue;
            }

            // An empty last message is filled from the locally stored talk, and a non-empty one is
            // kept.
            if (talkInfo != null && TextUtils.isEmpty(roomInfo.lastMessage)) {
                roomInfo.lastMessage = talkInfo.message;
            }
        }
    }

}
