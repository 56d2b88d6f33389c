/*
 * Feeds chat messages to a RecyclerView. An AsyncListDiffer holds the current message list, and
 * every change reaches it through submitTalkList, either directly or after addTalkInfoList or
 * setTalkInfoFront rebuild a fresh list from the current one. Each row is one row_talk layout
 * whose holder receives the shared message list, room members and URL previews at bind time.
 * Binding hides every section, then reveals only the parts for a user message or a system notice
 * parsed from JSON, plus a day header. Sent messages carry an index other than -1, while unsent
 * ones use -1 and are told apart by their queue id; the diff callback, list rebuilding and index
 * lookups all rely on that split.
 */
package app.gallery;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import app.cache.CacheEntryData;
import app.chat.dao.TalkInfoRepository;
import app.util.AppUtils;

import prefs.PrefUtils;
import model.ChatMessage;
import preview.UrlPreview;
import mapper.MessageTypeMapper;
import app.talk.HitCount;
import info.TalkSystemMessage;

import talk.ui.MyMessageClickListener;
import talk.ui.MyMessageLongClickListener;
import talk.ui.OtherMessageClickListener;
import talk.ui.OtherMessageLongClickListener;
import talk.ui.OtherProfileClickListener;
import talk.ui.TalkViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norraren.app.calsaren.ui.activity.TalkActivity;
import norraren.app.calsaren.ui.view.TalkImageView;

/**
 * Raw RecyclerView.Adapter whose holders are cast to TalkViewHolder on every bind and recycle, so
 * only holders made by onCreateViewHolder may pass through here.
 */
public class TalkAdapter extends RecyclerView.Adapter {
    
    /**
     * Room members handed to each holder as roomUsers; while this is null, onBindViewHolder
     * installs no click or long-click listeners on the message views.
     */
    public List<CacheEntryData> members = null;
    /**
     * When non-null this is cast to TalkActivity both in onBindViewHolder and in updateHitCount,
     * so it must be that activity.
     */
    public TalkViewHolder.Callback host = null;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards, not
     * rows already on screen.
     */
    public boolean showDate = true;
    /**
     * The same map instance is handed to every holder, so entries added later are visible to all
     * rows on their next bind.
     */
    public HashMap<String, UrlPreview> urlPreviews = new HashMap<>();
    
    public static class DiffCallback extends DiffUtil.ItemCallback<ChatMessage> {

        /** Sent rows match by index; unsent rows (index -1) by their queue id. */
        @Override
        public boolean areItemsTheSame(ChatMessage oldItem, ChatMessage newItem) {
            // If either side is unsent, both must be unsent with the same queue id; an unsent item
            // (-1) never matches a sent one (for example 12), so a message that becomes sent is
            // seen as a removal plus an insertion rather than an update.
            if (oldItem.idx == -1 || newItem.idx == -1) {
                return oldItem.idx == newItem.idx && oldItem.talkWriteInfoID == newItem.talkWriteInfoID;
            }
            return oldItem.idx == newItem.idx;
        }

        /**
         * Only send status, hit count, text and image decide whether a row is rebound; changes to
         * any other field alone do not redraw it. TextUtils.equals treats two nulls as equal.
         */
        @Override
        public boolean areContentsTheSame(ChatMessage oldItem, ChatMessage newItem) {
            return oldItem.sendStatus == newItem.sendStatus && oldItem.hitCount == newItem.hitCount
                    && TextUtils.equals(oldItem.message, newItem.message)
                    && TextUtils.equals(oldItem.talkImage, newItem.talkImage);
        }
    }
    
    /**
     * The differ is given this adapter, so it posts the insert, remove, move and change
     * notifications itself after each diff; the adapter keeps no list of its own.
     */
    public final AsyncListDiffer<ChatMessage> differ = new AsyncListDiffer<>(this, new DiffCallback());
    
    //==============================================================================================
    // public
    //==============================================================================================
    
    @Override
    public int getItemViewType(int i) {
        // Every row uses the same view type, so onCreateViewHolder always inflates row_talk and
        // the bind step decides which sections are shown.
        return 0;
    }
    
    @Override
    public int getItemCount() {
        // Counts the differ's current list, which switches to a submitted list only once its diff
        // has been applied.
        return this.differ.getCurrentList().size();
    }

    /** The item count under the name the chat screen calls. */
    public int a() {
        return getItemCount();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row data below is read by the holder's layout position, while the position argument is
        // used only for logging.
        TalkViewHolder.Callback listener = null;
        TalkViewHolder myViewHolder = (TalkViewHolder) holder;
        Logger.debug("f", "## onBindViewHolder p : " + position);
        if (host != null) {
            listener = host;
            myViewHolder.listener = listener;
        }
        List<ChatMessage> messages = differ.getCurrentList();
        myViewHolder.messages = messages;
        myViewHolder.roomUsers = members;
        myViewHolder.urlPreviews = urlPreviews;
        int curPos = myViewHolder.getLayoutPosition();
        
        if (myViewHolder.messages != null) {
            // Binding the last row hides the activity's down bar.
            if (curPos == myViewHolder.messages.size() - 1) {
                if (myViewHolder.listener != null) {
                    LinearLayout llDownBar = ((TalkActivity) myViewHolder.listener).findViewById(R.id.ll_talk_down_bar);
                    if (llDownBar != null) {
                        llDownBar.setVisibility(View.GONE);
                    }
                }
            }
            
            // While the down bar is not visible, the down arrow shows only when the first visible
            // row is past the top and at least five rows sit below it. With 20 items the limit is
            // 20 - 6 = 14, so the arrow shows for first positions 1 to 14. At 0, at 15 or more, or
            // at -1 when nothing is laid out, it is hidden.
            if (myViewHolder.listener != null) {
                TalkActivity activity = (TalkActivity) myViewHolder.listener;
                LinearLayout llDownBar = activity.findViewById(R.id.ll_talk_down_bar);
                if (llDownBar == null || llDownBar.getVisibility() != View.VISIBLE) {
                    ImageView ivDown = activity.findViewById(R.id.iv_down);
                    RecyclerView rvTalk = activity.findViewById(R.id.rv_talk);
                    if (rvTalk != null) {
                        // The cast assumes rv_talk uses a LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rvTalk.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        if (ivDown != null) {
                            if (rvTalk.getAdapter() != null) {
                                if (firstVisibleItemPosition > 0 && firstVisibleItemPosition <= rvTalk.getAdapter().getItemCount() - 6) {
                                    ivDown.setVisibility(View.VISIBLE);
                                } else {
                                    ivDown.setVisibility(View.GONE);
                                }
                            } else {
                                ivDown.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (ivDown != null) {
                            ivDown.setVisibility(View.GONE);
                        }
                    }
                }
            }
            
            if (myViewHolder.roomUsers != null) {
                // A new set of listener objects is made on every bind, each holding this row's
                // message, so a recycled view never keeps the previous row's message.
                ChatMessage talkInfo = myViewHolder.messages.get(myViewHolder.getLayoutPosition());
                
                myViewHolder.a.findViewById(R.id.ll_my).setOnClickListener(new MyMessageClickListener(myViewHolder, talkInfo));
                myViewHolder.a.findViewById(R.id.tv_my_msg).setOnLongClickListener(new MyMessageLongClickListener(myViewHolder));
                myViewHolder.a.findViewById(R.id.ll_other).setOnClickListener(new OtherMessageClickListener(myViewHolder, talkInfo));
                myViewHolder.a.findViewById(R.id.tv_other_msg).setOnLongClickListener(new OtherMessageLongClickListener(myViewHolder));
                myViewHolder.a.findViewById(R.id.iv_other_profile_img).setOnClickListener(new OtherProfileClickListener(myViewHolder, talkInfo));
            }
            
            ChatMessage curTalkInfo = myViewHolder.messages.get(curPos);
            Logger.debug("b", "## bounceViewHolder bouncePos : " + myViewHolder.lastPosition + ", pos : " + curPos);
            // lastPosition works as a one-shot marker: the row at that position gets the bounce
            // once, and the marker is reset to -1 so later binds skip it. The animation is loaded
            // only when the view has none, and it runs for 600 ms.
            if (myViewHolder.lastPosition != -1 && myViewHolder.lastPosition == curPos) {
                if (myViewHolder.a.getAnimation() == null) {
                    Animation bouceAni = AnimationUtils.loadAnimation(myViewHolder.a.getContext(), R.anim.bounce);
                    bouceAni.setDuration(600);
                    myViewHolder.a.setAnimation(bouceAni);
                }
                myViewHolder.a.animate();
                myViewHolder.lastPosition = -1;
            }
            
            int viewHolderType = myViewHolder.getMessageType(curTalkInfo);
            TextView tvWelcome = myViewHolder.a.findViewById(R.id.tv_msg_welcome);
            TextView tvTopDate = myViewHolder.a.findViewById(R.id.tv_top_date);
            TextView tvInOut = myViewHolder.a.findViewById(R.id.tv_msg_in_out);
            TextView myDateView = myViewHolder.a.findViewById(R.id.tv_my_date);
            TextView otherDateView = myViewHolder.a.findViewById(R.id.tv_other_date);
            TextView tvHiddenMessage = myViewHolder.a.findViewById(R.id.tv_hidden_message);
            TextView tvLastReadView = myViewHolder.a.findViewById(R.id.tv_last_read);
            // Holders are recycled, so every optional section is hidden first; otherwise a row
            // could keep a header, marker or bubble from the message it showed before. The root
            // gets 5 dp of padding above and below.
            tvWelcome.setVisibility(View.GONE);
            tvTopDate.setVisibility(View.GONE);
            tvInOut.setVisibility(View.GONE);
            tvHiddenMessage.setVisibility(View.GONE);
            tvLastReadView.setVisibility(View.GONE);
            myDateView.setVisibility(View.GONE);
            otherDateView.setVisibility(View.GONE);
            LinearLayout llOther = myViewHolder.a.findViewById(R.id.ll_other);
            LinearLayout llMy = myViewHolder.a.findViewById(R.id.ll_my);
            llOther.setVisibility(View.GONE);
            llMy.setVisibility(View.GONE);
            LinearLayout llRoot = myViewHolder.a.findViewById(R.id.ll_root);
            int padding = AppUtils.dpToPx(myViewHolder.a.getContext(), 5.0F);
            llRoot.setPadding(0, padding, 0, padding);
            
            // Categories 1, 2, 3, 5 and 6 are user messages and 0 is a system notice; any other
            // category binds nothing here and leaves the row showing at most the day header set
            // below.
            switch (MessageTypeMapper.getCategory(viewHolderType)) { //  받은 메시지는 other영역 안에 표시되고, 내가 보낸 메시지는 my영역 안에 표시
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:
                    myViewHolder.a.findViewById(R.id.ll_other).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_other_profile_img).setVisibility(View.INVISIBLE);
                    myViewHolder.a.findViewById(R.id.tv_other_name).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_apex_left).setVisibility(View.INVISIBLE);
                    myViewHolder.a.findViewById(R.id.ll_other_talk).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_other_msg).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_other_reply).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_other_reply_profile_img).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_other_reply_name).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_other_reply_content).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_other_reply_media).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_other_sticker).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_other_image).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tiv_other).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.fl_other_media).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_other_preview).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_other_location_sharing).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_other_file_sharing).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_other_contact_sharing).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_other_share).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_other_read_count).setVisibility(View.INVISIBLE);
                    myViewHolder.a.findViewById(R.id.ll_my).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_apex_right).setVisibility(View.INVISIBLE);
                    myViewHolder.a.findViewById(R.id.ll_my_talk).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_my_msg).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_my_reply).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_my_reply_profile_img).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_my_reply_name).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_my_reply_content).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_my_reply_media).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_my_sticker).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tiv_my).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.fl_my_media).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_my_preview).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_my_location_sharing).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.ll_my_file_sharing).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.iv_my_share).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_my_read_count).setVisibility(View.INVISIBLE);
                    
                    // A message counts as the user's own when its userId equals the stored
                    // "user_id" preference; TextUtils.equals also counts two nulls as equal, so
                    // that case binds as the user's own message.
                    String userId = PrefUtils.getString(myViewHolder.a.getContext(), "user_id");
                    if (TextUtils.equals(curTalkInfo.userId, userId)) {
                        myViewHolder.bindMyMessage(curTalkInfo);
                    } else {
                        myViewHolder.bindOtherMessage(curTalkInfo);
                    }
                    myViewHolder.showLastReadMarker(curTalkInfo);
                    break;
                case 0:
                    myViewHolder.a.findViewById(R.id.tv_msg_welcome).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_top_date).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_msg_in_out).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_hidden_message).setVisibility(View.GONE);
                    myViewHolder.a.findViewById(R.id.tv_last_read).setVisibility(View.GONE);
                    
                    String msgContent = curTalkInfo.message;
                    TalkSystemMessage roomInfo = null;
                    try {
                        // The command picks the notice type: join_talk_room gives 2,
                        // leave_talk_room 3, invite_talk_room 4, and anything else 1. A missing
                        // key throws JSONException, which is only logged.
                        JSONObject jsonData = new JSONObject(msgContent);
                        String command = jsonData.getString("command");
                        int type;
                        if ("join_talk_room".equals(command)) {
                            type = 2;
                        } else {
                            if ("leave_talk_room".equals(command)) {
                                type = 3;
                            } else {
                                if ("invite_talk_room".equals(command)) {
                                    type = 4;
                                } else {
                                    type = 1;
                                }
                            }
                        }
                        
                        // roomInfo is created only after the command is read. A failure before
                        // this point leaves it null, while a failure while reading from, to or
                        // to_name leaves a non-null object with some fields unset.
                        roomInfo = new TalkSystemMessage();
                        roomInfo.type = type;
                        switch (type) {
                            case 2:
                            case 3:
                                roomInfo.fromId = jsonData.getString("from");
                                roomInfo.fromName = jsonData.getString("from_name");
                                break;
                            case 4:
                                roomInfo.fromId = jsonData.getString("from");
                                roomInfo.fromName = jsonData.getString("from_name");
                                // For an invite, the to and to_name arrays are copied in order, so
                                // a given index refers to the same invitee in both lists.
                                JSONArray toJsonArr = jsonData.getJSONArray("to");
                                ArrayList<String> to = new ArrayList<>();
                                for (int i = 0; i < toJsonArr.length(); ++i) {
                                    to.add(toJsonArr.getString(i));
                                }
                                roomInfo.toIds = to;
                                JSONArray toNameArr = jsonData.getJSONArray("to_name");
                                ArrayList<String> toName = new ArrayList<>();
                                for (int i = 0; i < toNameArr.length(); ++i) {
                                    toName.add(toNameArr.getString(i));
                                }
                                roomInfo.toNames = toName;
                                break;
                        }
                    } catch (JSONException e) {
                        Logger.error("JsonParserTalkSystem", e.getMessage());
                    }
                    
                    myViewHolder.roomInfo = roomInfo;
                    // An unparsable notice draws nothing and also skips the last-read marker.
                    if (roomInfo == null) {
                        break;
                    }
                    
                    int systemType = myViewHolder.roomInfo.type;
                    // The raw notice type is mapped again: categories 1 and 2 produce a join or
                    // leave line, where only raw type 2 picks the join string, and category 3
                    // produces the invite line. Any other category shows no text but still reaches
                    // the last-read marker.
                    switch (MessageTypeMapper.getCategory(systemType)) {
                        case 1:
                        case 2:
                            CacheEntryData user = myViewHolder.findUserById(myViewHolder.roomInfo.fromId);
                            String nowUserNim = myViewHolder.getUserDisplayName(user);
                            
                            int stringResId = systemType == 2 ? R.string.talk_system_join : R.string.talk_system_leave;
                            // A display name of "-" falls back to the name carried inside the
                            // notice.
                            if ("-".equals(nowUserNim)) {// 사용자이름이 없다.
                                nowUserNim = myViewHolder.roomInfo.fromName;
                            }
                            TextView tv = myViewHolder.a.findViewById(R.id.tv_msg_in_out);
                            tv.setText(myViewHolder.a.getContext().getString(stringResId, nowUserNim));
                            tv.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            CacheEntryData inviter = myViewHolder.findUserById(myViewHolder.roomInfo.fromId);
                            String inviterName = myViewHolder.getUserDisplayName(inviter);
                            if ("-".equals(inviterName)) {// 사용자이름이 없다.
                                inviterName = myViewHolder.roomInfo.fromName;
                            }
                            
                            // Invitees are joined as each name followed by the
                            // talk_system_user_nim suffix, with commas between, so two invitees
                            // give "A<suffix>,B<suffix>". An invitee without a member name uses
                            // the to_name entry at the same index. A null or empty list leaves
                            // "-".
                            String proper_invite_to_list = "-";
                            List<String> toList = myViewHolder.roomInfo.toIds;
                            if (toList != null && !toList.isEmpty()) {
                                StringBuilder invite_users = new StringBuilder();
                                for (int i = 0; i < toList.size(); ++i) {
                                    CacheEntryData invitePerson = myViewHolder.findUserById(toList.get(i));
                                    String proper_name = myViewHolder.getUserDisplayName(invitePerson);
                                    
                                    if ("-".equals(proper_name)) {// 사용자이름이 없다.
                                        invite_users.append(myViewHolder.roomInfo.toNames.get(i));
                                    } else {
                                        invite_users.append(proper_name);
                                    }
                                    
                                    invite_users.append(myViewHolder.a.getResources().getString(R.string.talk_system_user_nim));
                                    if (i < toList.size() - 1) {
                                        invite_users.append(",");
                                    }
                                }
                                proper_invite_to_list = invite_users.toString();
                            } else {
                                Logger.error("b", "getProperUserName toList null");
                            }
                            TextView textView = myViewHolder.a.findViewById(R.id.tv_msg_in_out);
                            textView.setText(myViewHolder.a.getContext().getString(R.string.talk_system_invite, inviterName, proper_invite_to_list));
                            textView.setVisibility(View.VISIBLE);
                            break;
                    }
                    
                    myViewHolder.showLastReadMarker(curTalkInfo);
                    
                    break;
            }
            
            // The day header compares this row with the one above it. regDate is multiplied by the
            // holder's millisPerUnit to get epoch milliseconds, and a regDate of 0 on either row
            // means no header.
            if (myViewHolder.messages != null) { // 날자 설정
                TextView topDateView = myViewHolder.a.findViewById(R.id.tv_top_date);
                Calendar preDate;
                Calendar curDate;
                Calendar nowDate;
                int pos = myViewHolder.getLayoutPosition();
                Logger.debug("b", "## setTopDate pos : " + pos);
                
                curTalkInfo = myViewHolder.messages.get(pos);
                long curMsgSendTime;
                
                // check curTalkInfo is null
                if (curTalkInfo == null) {
                    Logger.debug("b", "## setTopDate curTalkInfo null");
                    return;
                }
                
                // The first row shows its date whenever it has one, because there is no earlier
                // row to compare with.
                if (pos < 1) {
                    curMsgSendTime = curTalkInfo.regDate;
                    
                    if (curMsgSendTime != 0) {
                        nowDate = Calendar.getInstance();
                        nowDate.setTimeInMillis(curMsgSendTime * myViewHolder.millisPerUnit);
                        topDateView.setText(myViewHolder.formatDate(nowDate));
                        topDateView.setVisibility(View.VISIBLE);
                    }
                } else {
                    preDate = Calendar.getInstance();
                    curDate = Calendar.getInstance();
                    long preMsgSendTime = myViewHolder.messages.get(pos - 1).regDate;
                    curMsgSendTime = curTalkInfo.regDate;
                    if (preMsgSendTime != 0 && curMsgSendTime != 0) {
                        preDate.setTimeInMillis(preMsgSendTime * myViewHolder.millisPerUnit);
                        curDate.setTimeInMillis(curMsgSendTime * myViewHolder.millisPerUnit);
                        
                        // Comparing year together with day of year catches a change of year: day
                        // 365 of one year followed by day 1 of the next differs in both values, so
                        // a header is shown.
                        int preMM = preDate.get(Calendar.YEAR);
                        int preDD = preDate.get(Calendar.DAY_OF_YEAR);
                        int curMM = curDate.get(Calendar.YEAR);
                        int curDD = curDate.get(Calendar.DAY_OF_YEAR);
                        
                        if (preMM != curMM || preDD != curDD) {
                            topDateView.setText(myViewHolder.formatDate(curDate));
                            topDateView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                
            }
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Logger.debug("f", "## onCreateViewHolder vT : " + i);
        RecyclerView.ViewHolder myViewHolder;
        View view;
        // The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_talk, viewGroup, false);
        // The listener is set on the whole row view and is built from this adapter and the parent.
        view.setOnClickListener(new KeyboardHideClickListener(this, viewGroup));
        // showDate is fixed into the holder here and is not read again on later binds.
        myViewHolder = new TalkViewHolder(view, showDate);
        
        return myViewHolder;
    }
    
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Drops the images a row was showing before the view is reused, so a new message never
        // briefly shows the previous message's profile picture, reply media, sticker or image set.
        TalkViewHolder myViewHolder = (TalkViewHolder) holder;
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_other_profile_img)).setImageResource(0);
        ((TalkImageView) myViewHolder.a.findViewById(R.id.tiv_other)).clearImages();
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_other_reply_profile_img)).setImageResource(0);
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_other_reply_media)).setImageResource(0);
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_other_sticker)).setImageResource(0);
        ((TalkImageView) myViewHolder.a.findViewById(R.id.tiv_my)).clearImages();
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_my_reply_profile_img)).setImageResource(0);
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_my_reply_media)).setImageResource(0);
        ((ImageView) myViewHolder.a.findViewById(R.id.iv_my_sticker)).setImageResource(0);
    }
    
    /**
     * Only current sent messages (index other than -1) are kept, and they go in front of the
     * pushed list. Unsent ones are dropped. Current [A(3), B(-1), C(4)] plus pushed [D, E] gives
     * [A, C, D, E]. A null or empty push leaves just the sent messages.
     */
    public synchronized void addTalkInfoList(List<ChatMessage> pushLists) {
        if (pushLists != null && !pushLists.isEmpty()) {
            Logger.error("f", "## addTalkInfoListFront list size : " + pushLists.size());
        } else {
            Logger.error("f", "## addTalkInfoListFront list null or size 0");
        }
        
        // A new list is built each time because the differ ignores a list instance it has already been
        // given.
        ArrayList<ChatMessage> msgList = new ArrayList<>();
        // The loop reads through h(i), that is, the differ's current list, so a list submitted
        // just before may not be visible yet if its diff is still running.
        for (int i = 0; i < this.a(); ++i) {
            ChatMessage msg = h(i);
            if (msg.idx != -1) {
                msgList.add(msg);
            }
        }
        if (pushLists != null) {
            msgList.addAll(pushLists);
        }
        
        // The rebuilt list replaces the whole current list; the diff then decides which rows are
        // inserted or removed.
        submitTalkList(msgList);
    }
    
    public final ChatMessage h(int index) {
        // The index must lie in 0 to a() - 1, otherwise the list throws IndexOutOfBoundsException.
        return this.differ.getCurrentList().get(index);
    }
    
    /**
     * Linear scan that returns the first row whose index matches, or -1 when the list is empty or
     * nothing matches. Passing -1 returns the first unsent row.
     */
    public int getPositionByMessageIdx(int messageIdx) {
        int size = a();
        if (size == 0) {
            Logger.debug("f", "## getPositionByMessageIdx talkInfoList null");
            return -1;
        }
        
        for (int i = 0; i < this.a(); ++i) {
            ChatMessage talkInfo = h(i);
            if (talkInfo.idx == messageIdx) {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Scans from the end and skips unsent rows, so [3, 7, -1] gives 7; an empty list or a list of
     * only unsent rows gives -1.
     */
    public int getLastMessageIdx() {
        int size = this.a();
        for (int i = size - 1; i >= 0; --i) {
            ChatMessage talkInfo = h(i);
            if (talkInfo.idx != -1) {
                return talkInfo.idx;
            }
        }
        return -1;
    }
    
    public void setTalkInfoFront(ChatMessage setMessage) {
        Logger.error("f", "## setTalkInfoFront");
        
        // Sent and unsent messages are separated so that only the sent ones are sorted; unsent
        // ones keep their current relative order and are placed after them. For example, [9, -1a,
        // 4, -1b] becomes [4, 9, -1a, -1b].
        List<ChatMessage> messages = new ArrayList<>();
        List<ChatMessage> sendingMessages = new ArrayList<>();
        for (int i = 0; i < this.a(); ++i) {
            ChatMessage msg = h(i);
            if (msg.idx == -1) {
                sendingMessages.add(msg);
            } else {
                messages.add(msg);
            }
        }
        
        // sort
        Collections.sort(messages);
        messages.addAll(sendingMessages);
        
        for (int i = messages.size() - 1; i >= 0; --i) {
            // The search runs from the end and stops at the first hit, so only the last message
            // with the same queue id is replaced. If nothing matches, setMessage is not
            // added at all.
            ChatMessage msg = messages.get(i);
            if (msg.talkWriteInfoID == setMessage.talkWriteInfoID) {
                messages.set(i, setMessage);
                break;
            }
        }
        
        // A fresh list is submitted even when no queue id matched, so the reordering still takes
        // effect.
        submitTalkList(messages);
    }
    
    public final void submitTalkList(final List<ChatMessage> newList) {
        // The diff runs off the main thread, and getCurrentList keeps returning the previous list
        // until the result is applied.
        differ.submitList(newList);
    }
    
    /**
     * Sets each message's hitCount to the number of entries whose lastMessageIdx is below that
     * message's index. With lastMessageIdx values 5, 8 and 10, message 9 gets 3 - 1 = 2. An empty
     * list sets every count to 0, and a null list changes nothing.
     */
    public void updateHitCount(List<HitCount> hitCounts) {
        if (hitCounts == null) {
            Logger.error("f", "## updateHitCount talkCountInfoList null or size 0");
            return;
        }
        
        Logger.debug("f", "## updateHitCount map size : " + hitCounts.size());
        
        for (int i = 0; i < differ.getCurrentList().size(); ++i) {
            if (hitCounts.size() > 0) {
                int unReadCount = hitCounts.size();
                
                //갱신처리.
                for (int j = 0; j < hitCounts.size(); ++j) {
                    if (hitCounts.get(j).lastMessageIdx >= differ.getCurrentList().get(i).idx) {
                        unReadCount--;
                    }
                }
                
                // Counts are written into the message objects already held by the current list,
                // not into copies. The differ would therefore compare a changed object with itself
                // and see no difference, which is why the whole data set is redrawn below.
                differ.getCurrentList().get(i).hitCount = unReadCount;
                
            } else {
                differ.getCurrentList().get(i).hitCount = 0;
            }
        }
        
        // notify observers that the data changed
        notifyDataSetChanged();
        
        // UI listener
        if (host != null) {
            // Once the counts change, the activity's database helper runs GetTalkWriteByRoomTask
            // over all current messages, but only when rv_talk exists, has an adapter and the list
            // is not empty.
            List<ChatMessage> ul = differ.getCurrentList();
            TalkActivity activity = (TalkActivity) host;
            Logger.debug("TalkActivity", "## onUpdateHitCountListener ul size : " + ul.size());
            RecyclerView rvTalk = activity.findViewById(R.id.rv_talk);
            if (rvTalk != null && (TalkAdapter) rvTalk.getAdapter() != null) {
                TalkInfoRepository talkInfoRepository = TalkInfoRepository.getInstance(activity);
                if (!ul.isEmpty()) {
                    new TalkInfoRepository.GetTalkWriteByRoomTask(talkInfoRepository.database).execute(ul.toArray(new ChatMessage[0]));
                }
            }
        }
    }
    
}
