/*
 * Runnable that reloads the current room's CacheEntryData rows from the database into the talk
 * adapter, then asks the list to redraw. These rows are the same type that MemberLoadCallback
 * stores for each member. It does nothing if the talk view or its adapter is missing.
 */
package app.calsaren.listeners;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.chat.dao.TalkInfoRepository;
import app.gallery.TalkAdapter;
import app.cache.CacheEntryData;

import kr.go.tellavan.idolbomcare.R;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class TalkListRefresher implements Runnable {

    public final TalkActivity activity;

    public TalkListRefresher(TalkActivity activity) {
        this.activity = activity;
    }

    /* 현재 방의 멤버 정보를 디비에서 읽어 어댑터에 반영 */
    @Override
    public void run() {
        RecyclerView recyclerView = activity.findViewById(R.id.rv_talk);
        if (recyclerView != null) {
            TalkAdapter adapter = (TalkAdapter)recyclerView.getAdapter();
            if (adapter != null) {
                TalkInfoRepository talkInfoRepository = TalkInfoRepository.getInstance(activity);
                int roomIdx = TalkActivity.currentRoomIdx;
                List<CacheEntryData> members;
                try {
                    // get() blocks this thread until the query task finishes. A failed or
                    // interrupted wait leaves members null, and that null is still assigned to the
                    // adapter.
                    members = new TalkInfoRepository.GetTalkListTask(talkInfoRepository.database)
                            .execute(new Integer[]{Integer.valueOf(roomIdx)}).get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    members = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    members = null;
                }
                // The assignment happens on this thread, and only the redraw is posted.
                adapter.members = members;
                // run() is on a worker thread: the rows are redrawn on the main thread.
                recyclerView.post(adapter::notifyDataSetChanged);
            }
        }
    }
}
