package norraren.app.calsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import kr.go.tellavan.idolbomcare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 20: a video message plays in VideoPlayerActivity; a tap on the video toggles the controls. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheGivenVideoAndTogglesItsControls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("url_video", "http://127.0.0.1/files/clip.mp4");
        intent.putExtra("image_width", 640);
        intent.putExtra("image_height", 360);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        PlayerView video = activity.findViewById(R.id.pv_video_player);
        assertEquals("http://127.0.0.1/files/clip.mp4", video.getPlayer().getCurrentMediaItem().uri);
        assertTrue(video.getPlayer().isPlaying());

        PlayerControlView controls = activity.findViewById(R.id.pcv_video_player_control);
        video.performClick();
        assertEquals(View.GONE, controls.getVisibility());
        video.performClick();
        assertTrue(controls.isShown());

        activity.findViewById(R.id.fl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
