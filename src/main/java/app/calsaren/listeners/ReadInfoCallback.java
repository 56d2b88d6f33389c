/*
 * Applies the server's read-count reply to the talk list. The command holder's ResponseHandler
 * parses the reply, and the "get_read_info" entries are cast to HitCount objects and passed to the
 * TalkAdapter. The index given at construction is used only in the debug log.
 */
package app.calsaren.listeners;

import androidx.lifecycle.k_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.chat.ChatListCommand;
import app.gallery.TalkAdapter;
import app.http.HttpRequest;
import app.request.ResponseHandler;
import app.util.AppUtils;
import kr.go.tellavan.idolbomcare.R;
import logging.Logger;
import org.json.JSONObject;
import app.talk.HitCount;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class ReadInfoCallback implements HttpRequest.Callback {

    public final TalkActivity activity;
    public final ChatListCommand holder;
    public final int index;

    public ReadInfoCallback(TalkActivity activity, int index,
                        ChatListCommand holder) {
        this.activity = activity;
        this.index = index;
        this.holder = holder;
    }

    /*읽음 정보를 받아 화면 갱신*/
    @Override
    public void onResult(JSONObject result) {
        Logger.debug("TalkActivity", "## infoHandler : " + index);
        try {
            ResponseHandler responseHandler = holder.command;
            ArrayList<HitCount> data = null;
            if (responseHandler.handleResponse(
                    activity, result, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)
            ) {
                k_2 commands = responseHandler.result;
                data = AppUtils.castList(commands.k.get("get_read_info"), HitCount.class);
                RecyclerView recyclerView = activity.findViewById(R.id.rv_talk);
                // If the talk list view is gone nothing is updated, and a missing adapter is
                // likewise skipped.
                if (recyclerView == null) {
                    return;
                }
                TalkAdapter adapter = (TalkAdapter) recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.updateHitCount(data);
                }
            }
        } catch (Exception e) {
            // Parsing or cast failures are reported here rather than thrown back to the HTTP
            // callback.
            Logger.report(activity, "TalkActivity", e, "infoHandler");
        }
    }
}
