/*
 * Handles the member list reply for the current room by recording who is in the room, saving them
 * locally and then loading the room's talk history into the list. On success each member becomes
 * both a CacheEntryData for the database and a MemberInfo, and the current user's entry sets
 * activity.isUser. The recycler view is then set up, and the room and member rows are written
 * through TalkInfoRepository tasks. The history load after the try block runs even when the reply
 * failed or threw. It fills the list from the database and then requests messages from the server.
 */
package app.calsaren.listeners;

import android.os.AsyncTask;

import androidx.lifecycle.k_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.chat.dao.TalkInfoRepository;
import app.gallery.TalkAdapter;
import app.http.HttpRequest;
import app.request.ResponseHandler;
import app.util.AppUtils;
import app.cache.CacheEntry;
import app.cache.CacheEntryData;
import chat2.ChatHolder;
import kr.go.tellavan.idolbomcare.R;
import logging.Logger;
import chatdata.MemberData;
import model.MemberInfo;
import model.RoomInfo;
import org.json.JSONObject;
import prefs.PrefUtils;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class MemberLoadCallback implements HttpRequest.Callback {

    public final TalkActivity activity;
    public final ChatHolder holder;

    public MemberLoadCallback(TalkActivity activity,
                        ChatHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    /*멤버 목록을 받아 디비에 저장하고 대화 목록을 불러옴 */
    @Override
    public void onResult(JSONObject result) {
        try {
            // The holder's ResponseHandler parses the reply, and its result holds the decoded
            // commands.
            ResponseHandler responseHandler = holder.state;
            if (responseHandler.handleResponse(
                    activity, result, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)
            ) {
                k_2 commands = responseHandler.result;
                // The stored login id is compared with each member to find the current user's
                // entry.
                final String userId = PrefUtils.getString(activity, "user_id");
                PrefUtils.getString(activity, "user_name");
                List<MemberData> members = AppUtils.castList(commands.k.get("get_member"), MemberData.class);
                // The list is replaced before the null check, so a missing or empty member list
                // leaves activity.members as a new empty list.
                activity.members = new ArrayList<>();
                List<MemberInfo> memberInfos = new ArrayList<>();
                if (members != null) {
                    if (members.size() > 0) {
                        for (int i = 0; i < members.size(); i++) {
                            String member_id = members.get(i).userId;
                            String member_name = members.get(i).userName;
                            //멤버 리스트 디비 저장
                            CacheEntryData cacheEntryData = new CacheEntryData();
                            cacheEntryData.key = member_id;
                            cacheEntryData.value = member_name;
                            // The count field carries the room index, tying each cached member row
                            // to currentRoomIdx.
                            cacheEntryData.count = TalkActivity.currentRoomIdx;
                            activity.members.add(cacheEntryData);
                            //멤버 리스트 메모리 저장
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.userId = member_id;
                            memberInfo.name = member_name;
                            memberInfos.add(memberInfo);
                            //현재 사용자의 역할에 따라 상태값 변경
                            activity.userId = userId;
                            // Only the entry matching the current user changes isUser: a state of
                            // "helper" makes it false and any other state makes it true. If no
                            // entry matches, isUser keeps its earlier value.
                            if (members.get(i).userId.equals(userId)) {
                                if (members.get(i).state.equals("helper")) {
                                    activity.isUser = false;
                                } else {
                                    activity.isUser = true;
                                }
                            }
                        }
                        // The recycler view is set up only after the members and the user's role
                        // are known.
                        activity.setupRecyclerView();
                        final TalkInfoRepository talkInfoRepository = TalkInfoRepository.getInstance(activity);
                        // A missing roomInfo is created so that the room row can still be written
                        // with the current index.
                        if (activity.roomInfo == null) {
                            activity.roomInfo = new RoomInfo();
                        }
                        activity.roomInfo.roomIdx = TalkActivity.currentRoomIdx;
                        CacheEntry cacheEntry = new CacheEntry(activity.roomInfo);
                        AsyncTask<CacheEntry, Void, Long> insertTask =
                                new TalkInfoRepository.InsertTalkWriteTask(talkInfoRepository.database);
                        try {
                            // get() blocks until the room row is inserted, so the member rows
                            // below are written after it.
                            insertTask.execute(new CacheEntry[]{cacheEntry}).get().longValue();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (activity.members != null) {
                            if (!activity.members.isEmpty()) {
                                try {
                                    // toArray with an empty array gives a typed CacheEntryData[]
                                    // for the varargs execute call.
                                    CacheEntryData[] entries = activity.members.toArray(new CacheEntryData[0]);
                                    new TalkInfoRepository.InsertTalkWriteInfosTask(talkInfoRepository.database)
                                            .execute(entries).get();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.report(activity, "TalkActivity", e, "getMemberHandler");
        }
        TalkActivity.LoadType init = TalkActivity.LoadType.init;
        RecyclerView recyclerView = activity.findViewById(R.id.rv_talk);
        if (recyclerView != null) {
            TalkAdapter adapter = (TalkAdapter) recyclerView.getAdapter();
            if (adapter == null) {
                Logger.debug("TalkActivity", "## loadData adapter null");
            } else {
                // toIdx is one past the newest stored message index. For example, a last index of
                // 41 gives toIdx 42 and reads the range 0 to 42. A last index of -1 gives toIdx 0,
                // and then an empty list is used with no query.
                int toIdx = TalkInfoRepository.getInstance(activity).getLastMessageIdx(TalkActivity.currentRoomIdx) + 1;
                Logger.debug("TalkActivity", "getTalkInfoListFromDBInit talkRoom size : "
                        + TalkInfoRepository.getInstance(activity).getTalkCount(TalkActivity.currentRoomIdx));
                List talkList;
                if (toIdx <= 0) {
                    Logger.debug("TalkActivity", "## getTalkInfoListFromDBInit toIdx 0");
                    talkList = new ArrayList<>();
                } else {
                    talkList = TalkInfoRepository.getInstance(activity)
                            .getTalkInfoList(TalkActivity.currentRoomIdx, 0, toIdx);
                    if (talkList != null) {
                        Logger.debug("TalkActivity", "## getTalkInfoListFromDBInit fromIdx : 0,toIdx : " + toIdx
                                + ", list size : " + talkList.size());
                    }
                }
                if (talkList != null) {
                    // Sorting relies on the natural ordering of the list items before they reach
                    // the adapter.
                    Collections.sort(talkList);
                }
                adapter.submitTalkList(talkList);
                // Loading ends once the local rows are handed to the adapter, before the server
                // request goes out.
                activity.setLoading(false);
                // When local rows exist, the fetch type follows activity.isInitLoad; with no rows,
                // an init fetch is requested.
                if (talkList != null && !talkList.isEmpty()) {
                    if (activity.isInitLoad) {
                        activity.requestTalkMessages(init, TalkActivity.currentRoomIdx);
                    } else {
                        activity.requestTalkMessages(TalkActivity.LoadType.normal, TalkActivity.currentRoomIdx);
                    }
                } else {
                    activity.requestTalkMessages(init, TalkActivity.currentRoomIdx);
                }
            }
        }
    }
}
