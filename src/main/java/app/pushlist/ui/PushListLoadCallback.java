/*
 * Turns a loaded push list response into adapter rows and stops the pull-to-refresh spinner. On
 * success it rebuilds the adapter's items and the parallel date list, one entry per JSON element
 * in array order, then tells the adapter to redraw. The spinner stops after success, after a JSON
 * error and on a network error.
 */
package app.pushlist.ui;

import com.belnovex.android.NetworkUtility;
import com.belnovex.android.dataset.PushList;

import java.util.ArrayList;

import kr.go.tellavan.idolbomcare.list.PushListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushListLoadCallback implements NetworkUtility.ObjectListener {

    public final PushListActivity activity;

    public PushListLoadCallback(PushListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String tag, String errorMsg, JSONObject jsonObject) {
        final int TAG = PushListActivity.INITIAL_STATE;
        try {
            ArrayList<String> toDayList = new ArrayList<>();
            // A missing or non-array list key throws here, before the clear, so earlier rows stay
            // shown and no redraw happens.
            JSONArray array = jsonObject.getJSONArray(PushList.PUSHLIST);
            // A reload replaces the rows of earlier loads.
            activity.adapter.items.clear();
            // If an element fails mid-loop, items keep the rows added so far while dates and the
            // redraw are skipped.
            for (int i = 0; i < array.length(); i++) {
                activity.adapter.items.add(new PushListItem(
                        array.getJSONObject(i).optString(PushList.DATE, ""),
                        array.getJSONObject(i).optString(PushList.IMGURL),
                        array.getJSONObject(i).optString(PushList.TITLE),
                        array.getJSONObject(i).optString(PushList.CONTENT),
                        array.getJSONObject(i).optString(PushList.LINK),
                        array.getJSONObject(i).optString(PushList.MSGTAG),
                        array.getJSONObject(i).optString(PushList.LABELCODE),
                        array.getJSONObject(i).optString(PushList.MODE),
                        array.getJSONObject(i).optString(PushList.OPENED)
                ));
                // Uses the same default as the item's date, so the adapter's match compares
                // identical strings.
                toDayList.add(array.getJSONObject(i).optString(PushList.DATE, ""));
            }

            activity.adapter.dates = toDayList;
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException ignored) {
            final int errorTag = PushListActivity.INITIAL_STATE;
        }
        activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onError(String tag, String error) {
        final int TAG = PushListActivity.INITIAL_STATE;
        activity.swipeRefresh.setRefreshing(false);
    }
}
