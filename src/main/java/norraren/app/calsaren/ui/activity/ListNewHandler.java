/*
 * Handles the server reply for newer chat messages in a TalkActivity room; the load mode chosen by
 * the caller decides what is shown. On success it takes the "list_new" messages and hands them to
 * the activity's insertTalkInfo. A getReceive load is dropped unless someone other than the
 * current user wrote one of them. The finally block always turns off scrollEnabled and, for init
 * and sendReceive loads, scrolls the talk list to the bottom.
 */
package norraren.app.calsaren.ui.activity;

import app.gallery.TalkAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ChatListCommand;

import app.http.HttpRequest;

import java.util.List;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import model.ChatMessage;

import org.json.JSONObject;

import app.request.ResponseHandler;

import app.util.AppUtils;

public class ListNewHandler implements HttpRequest.Callback {

    public final ChatListCommand response;
    public final TalkActivity act;
    public final TalkActivity.LoadType mode;

    public ListNewHandler(TalkActivity act, TalkActivity.LoadType mode, ChatListCommand response) {
        this.act = act;
        this.mode = mode;
        this.response = response;
    }

    @Override
    public void onResult(JSONObject json) {
        TalkActivity.LoadType init = TalkActivity.LoadType.init;
        TalkActivity.LoadType sendReceive = TalkActivity.LoadType.sendReceive;

        Logger.info("TalkActivity", "## getListNewByIdxHandler mode : " + mode.toString());
        try {
            ResponseHandler cmd = response.command;
            // handleResponse gets the WHEN_SUCCESS timing, and only a true result leads on to
            // reading the list.
            if (cmd.handleResponse(act, json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)) {
                List<ChatMessage> list = AppUtils.castList(cmd.result.k.get("list_new"), ChatMessage.class);

                if (mode == TalkActivity.LoadType.getReceive) {
                    if (list.size() > 0) {
                        int lastPos = list.size() - 1;
                        boolean hasExceptMySelfLastMsg = false;
                        // Walks back from the newest entry to find the latest message not sent by
                        // act.userId; for [other, me, me] it stops at index 0. If every message is
                        // the user's own, the flag stays false and nothing is inserted or shown.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            if (!list.get(i).userId.equals(act.userId)) {
                                lastPos = i;
                                hasExceptMySelfLastMsg = true;
                                break;
                            }
                        }
                        if (hasExceptMySelfLastMsg) {
                            TalkActivity.showDownBar(act, list.get(lastPos));
                            act.insertTalkInfo(list, mode);
                        }
                    }
                } else {
                    act.insertTalkInfo(list, mode);
                }
            }
        } catch (Exception e) {
            // Only a normal load restores unsent messages and scrolls here; the other modes rely
            // on the finally block.
            if (mode == TalkActivity.LoadType.normal) {
                act.attachSendFailMessages(false, false);
                act.scrollToBottomDelayed(false);
            }
            Logger.error(act, "TalkActivity", e, "getListNewByIdxHandler");
        } finally {
            act.scrollEnabled = false;
            // This runs even after an exception, and the scroll steps are skipped until the talk
            // list has an adapter.
            if ((TalkAdapter) ((RecyclerView) act.findViewById(R.id.rv_talk)).getAdapter() != null) {
                if (mode == init || mode == sendReceive) {
                    if (mode == init)
                        act.attachSendFailMessages(true, true);

                    act.scrollToBottomDelayed(false);
                }
            }
        }
    }

}
