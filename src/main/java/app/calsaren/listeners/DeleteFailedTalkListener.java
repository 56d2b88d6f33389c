/*
 * Deletes a chat message that failed to send once the user presses the right-hand button of a
 * confirm dialog. It finds the message's position in the talk list adapter, removes its pending
 * write record and its stored talk row through the repository, then submits a copy of the list
 * without that entry. It returns without doing anything if the list view, adapter, activity,
 * message or matching entry is missing.
 */
package app.calsaren.listeners;

import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kr.go.tellavan.idolbomcare.R;

import app.chat.dao.TalkInfoRepository;
import app.dialog.ConfirmDialog;
import app.gallery.TalkAdapter;
import logging.Logger;
import model.ChatMessage;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class DeleteFailedTalkListener implements ConfirmDialog.RightButtonListener {

    private final TalkActivity activity;
    private final ChatMessage message;

    public DeleteFailedTalkListener(TalkActivity activity, ChatMessage message)
    {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onRightClick() {

        RecyclerView recyclerView = activity.findViewById(R.id.rv_talk);
        if (recyclerView == null) return;
        TalkAdapter talkAdapter = (TalkAdapter) recyclerView.getAdapter();
        if (talkAdapter == null) return;

        TalkActivity activity = this.activity;
        ChatMessage message = this.message;
        if (activity == null || message == null) return;

        // indexOf relies on ChatMessage equality, so the message must match an entry in the
        // adapter's current list; otherwise idx is -1 and nothing is deleted.
        int idx = talkAdapter.differ.getCurrentList().indexOf(message);

        Logger.info("f", "## deleteSendFailedTalkInfo idx : " + idx);
        // A new list is built because the differ's current list cannot be changed in place;
        // submitting a fresh list lets the differ work out the removal.
        List<ChatMessage> talkInfos = new ArrayList<>(talkAdapter.differ.getCurrentList());

        if (idx == -1) return;
        ChatMessage info = talkInfos.get(idx);
        if (info == null) {
            Logger.info("f", "## deleteSendFailedTalkInfo info null");
            return;
        }
        TalkInfoRepository talkInfoRepository = TalkInfoRepository.getInstance(activity);
        talkInfoRepository.deleteTalkWriteInfo(info.talkWriteInfoID);

        TalkInfoRepository talkInfoRepository2 = TalkInfoRepository.getInstance(activity);
        AsyncTask<ChatMessage, Void, Integer> updateTask = new TalkInfoRepository.DeleteTalkInfoTask(talkInfoRepository2.database);
        int ret = 0;
        try {
            // get() waits on the calling thread until the background delete finishes, so ret holds
            // the task's result; if the task fails or is interrupted, ret stays 0 and the list is
            // still updated.
            ret = updateTask.execute(info).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.info("a", "## updateTalkInfo ret : " + ret);

        //리스트 업데이트
        talkInfos.remove(idx);
        // The removal uses the idx found earlier, which is valid because the copy was taken from
        // the same current list the index came from.
        talkAdapter.submitTalkList(talkInfos);
    }
}
