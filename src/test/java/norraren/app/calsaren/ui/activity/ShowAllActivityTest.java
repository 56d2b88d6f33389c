package norraren.app.calsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import kr.go.tellavan.idolbomcare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: ShowAllActivity shows the whole message under its "view all" title; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class ShowAllActivityTest {

    @Test
    public void showsTheWholeMessageAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAllActivity.class);
        intent.putExtra("EXTRA_TALK_MESSAGE", "첫 줄\n둘째 줄\n셋째 줄");
        ShowAllActivity activity = Robolectric.buildActivity(ShowAllActivity.class, intent).setup().get();

        assertEquals("첫 줄\n둘째 줄\n셋째 줄", activity.contentView.getText().toString());
        assertEquals(activity.getString(R.string.view_all),
                ((TextView) activity.toolbar.findViewById(R.id.title)).getText().toString());

        activity.toolbar.findViewById(R.id.fl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
