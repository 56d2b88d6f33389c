/*
 * Checks the push message list screen over messages stored by the push SDK singleton. setUp feeds
 * five pushes through receivePush, and open launches PushListActivity as the goMessage intent
 * does, then idles so the list fills. row forces a layout pass so the RecyclerView binds real view
 * holders. The tests cover newest-first order with one date header per day, a tap that marks a
 * message opened and hands its link to MainActivity, pull-to-refresh picking up a new push without
 * repeats, and the back and settings buttons.
 */
package kr.go.tellavan.idolbomcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pushlist.ui.PushListAdapter;
import app.pushlist.ui.RefreshListener;

import com.belnovex.android.BelnoVexManager;
import com.belnovex.android.dataset.PushList;

import java.util.List;

import kr.go.tellavan.idolbomcare.list.PushListActivity;
import kr.go.tellavan.idolbomcare.main.MainActivity;
import kr.go.tellavan.idolbomcare.setting.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The push list (JS goMessage) over the messages the push SDK holds. */
@RunWith(RobolectricTestRunner.class)
public class PushListActivityTest {
    /**
     * The push SDK's store, reached through getInstance by setUp, the tests and the screen alike.
     */
    private BelnoVexManager sdk;

    private void receive(String date, String title, String msgTag, String link) throws JSONException {
        // The date is a 14-digit stamp, year down to seconds. Content is derived from the title,
        // and mode and label code are fixed, so callers vary only the date, title, tag and link.
        sdk.receivePush(new JSONObject().put(PushList.DATE, date).put(PushList.TITLE, title).put(PushList.CONTENT, title + " text")
                .put(PushList.LINK, link).put(PushList.MSGTAG, msgTag).put(PushList.MODE, "M").put(PushList.LABELCODE, "L"));
    }

    private PushListActivity open() {
        Intent goMessage = new Intent(RuntimeEnvironment.getApplication(), PushListActivity.class);
        PushListActivity list = Robolectric.buildActivity(PushListActivity.class, goMessage).setup().get();
        // Runs work the screen posted while starting, so the adapter is populated before a test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private PushListAdapter.PushItemViewHolder row(PushListActivity list, int position) {
        RecyclerView recyclerView = list.recyclerView;
        // Without a measure and layout the RecyclerView has no children, and
        // findViewHolderForAdapterPosition returns null. 4000 px of height leaves room for every
        // row these tests add.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 4000);
        return (PushListAdapter.PushItemViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    @Before
    public void setUp() throws JSONException {
        sdk = BelnoVexManager.getInstance(RuntimeEnvironment.getApplication());
        // Wed 20 March 2024 23:12:15 (its stamp holds the digits of 15 Dec 2023), Sun 17, Sat 16 twice,
        // Fri 15 December 2023
        receive("20240316093000", "sat early", "t1", "");
        receive("20240317081500", "sun", "t2", "https://care.example/notice/2");
        receive("20231215100000", "fri", "t3", "");
        receive("20240316101500", "sat late", "t4", "");
        receive("20240320231215", "wed", "t5", "");
    }

    @Test
    public void listShowsMessagesNewestFirstWithOneColouredDateHeaderPerDay() {
        PushListActivity list = open();
        assertEquals(5, list.adapter.getItemCount());

        // Rows are newest first, each title prefixed with its hour and minute. For example, the
        // stamp ending 231215 shows 23:12 and the one ending 081500 shows 08:15.
        String[] titles = {"23:12 wed", "08:15 sun", "10:15 sat late", "09:30 sat early", "10:00 fri"};
        // Index 3, the earlier Saturday message, shares its day with the row above, so its header
        // is INVISIBLE. Every other row starts a new day.
        int[] headers = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.INVISIBLE, View.VISIBLE};
        // The expected header boxes follow the weekday: Sunday red, Saturday blue, Wednesday and
        // Friday gray. A 0 marks the hidden header, whose background is not checked.
        int[] boxes = {R.drawable.icon_date_box_gray, R.drawable.icon_date_box_red, R.drawable.icon_date_box_blue, 0, R.drawable.icon_date_box_gray};
        for (int i = 0; i < titles.length; i++) {
            PushListAdapter.PushItemViewHolder row = row(list, i);
            assertEquals(titles[i], row.titleText.getText().toString());
            assertEquals(headers[i], row.dateLayout.getVisibility());
            if (boxes[i] != 0) assertEquals(boxes[i], shadowOf(row.dateLayout.getBackground()).getCreatedFromResId());
        }
        // The Sunday header begins with its month and day, 03.17, followed by more text.
        assertTrue(row(list, 1).dateText.getText().toString().startsWith("03.17 "));
    }

    @Test
    public void tapMarksTheMessageOpenedAndOpensItsLinkInTheMainScreen() {
        PushListActivity list = open();
        // Row 1 is the Sunday message, the only one with a link.
        row(list, 1).itemLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<JSONObject> stored = sdk.messages();
        // Only the tapped message is marked Y, while index 0 of the stored list stays N.
        assertEquals("Y", stored.get(1).optString(PushList.OPENED));
        assertEquals("N", stored.get(0).optString(PushList.OPENED));
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://care.example/notice/2", started.getStringExtra("link"));
        // After handing the link to MainActivity, the list closes itself.
        assertTrue(list.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsWithoutRepeatingRows() throws JSONException {
        PushListActivity list = open();
        // This newer push arrives after the list is shown, so only a reload can bring it onto the
        // screen.
        receive("20240321070000", "thu", "t6", "");
        // Refreshing is set as the swipe gesture would set it, so the test can see the listener
        // clear it again.
        list.swipeRefresh.setRefreshing(true);
        new RefreshListener(list).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();

        // Six rows rather than eleven (5 + 6) show the reload replaces the rows instead of
        // appending to them.
        assertEquals(6, list.adapter.getItemCount());
        assertEquals("07:00 thu", row(list, 0).titleText.getText().toString());
        assertFalse(list.swipeRefresh.isRefreshing());
    }

    @Test
    public void backClosesAndSettingsOpensThePushSettings() {
        PushListActivity list = open();
        list.settingButton.performClick();
        // The settings button starts SettingActivity; the back button then finishes the list.
        assertEquals(SettingActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.backButton.performClick();
        assertTrue(list.isFinishing());
    }
}
