/*
 * Shows a full-screen video player for the URL passed in the launching intent. onCreate sets the
 * full-screen and immersive flags before calling super, reads the video URL and pixel size from
 * the intent, and records the screen size once. It then builds an ExoPlayer in setupPlayer that
 * starts playing once prepared. onConfigurationChanged resizes the player view from those stored
 * sizes and, for portrait video, rotates it; onDestroy releases the player, and tapping the view
 * toggles the control bar.
 */
package norraren.app.calsaren.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import e.BaseActivity;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener {

    public String TAG = VideoPlayerActivity.class.getSimpleName();

    /**
     * Pixel size of the video from the intent extras. Both default to 0, which makes them equal
     * and sends onConfigurationChanged to the square branch.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;

    /**
     * Captured once in onCreate and never refreshed, so after a rotation they may describe the old
     * orientation. onConfigurationChanged compares them to find the short and long side instead of
     * trusting which is which.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;

    public String url_video;
    public SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // For immersive mode.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Logger.info(TAG, "Turning immersive mode mode off. ");
        } else {
            Logger.info(TAG, "Turning immersive mode mode on.");
        }

        // Check how it was before, and switch modes.
        uiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        uiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        super.onCreate(savedInstanceState);

        url_video = getIntent().getStringExtra("url_video");

        imageWidth = getIntent().getIntExtra("image_width", 0);
        imageHeight = getIntent().getIntExtra("image_height", 0);

        setContentView(R.layout.activity_video_player);

        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;

        findViewById(R.id.fl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerActivity.this.finish();
            }
        });

        // Starts playback from the beginning. onDestroy calls player.release(), so this must run
        // in every onCreate.
        setupPlayer(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PlayerView videoPlayerView = (PlayerView) findViewById(R.id.pv_video_player);
        // Portrait video (narrower than tall) is turned 90 degrees and sized with width and height
        // swapped. On a 1080x1920 screen in portrait it gets width 1920 and height 1080, which
        // fills the screen once rotated. In landscape it gets width 1080 and height 1080*1080/1920
        // = 607 by integer division. Landscape video is left unchanged by this method.
        if (imageWidth < imageHeight) {
                videoPlayerView.setRotation(90);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (screenWidth < screenHeight){
                    videoPlayerView.getLayoutParams().width = screenHeight;
                    videoPlayerView.getLayoutParams().height = screenWidth;
                }
                else {
                    videoPlayerView.getLayoutParams().width = screenWidth;
                    videoPlayerView.getLayoutParams().height = screenHeight;
                }
            }
            else {
                if (screenWidth < screenHeight) {
                    videoPlayerView.getLayoutParams().width = screenWidth;
                    videoPlayerView.getLayoutParams().height = (int) (screenWidth * screenWidth / screenHeight);
                }
                else {
                    videoPlayerView.getLayoutParams().width = screenHeight;
                    videoPlayerView.getLayoutParams().height = (int) (screenHeight * screenHeight/ screenWidth);
                }
            }
        }
        else if (imageWidth == imageHeight) {
            if (screenWidth < screenHeight) {
                videoPlayerView.getLayoutParams().width = screenWidth;
                videoPlayerView.getLayoutParams().height = screenWidth;
            }
            else {
                videoPlayerView.getLayoutParams().width = screenHeight;
                videoPlayerView.getLayoutParams().height = screenHeight;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on only while the activity is in the foreground; onPause clears the
        // flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Three views share the one player: the video surface, the toggleable control bar and a
     * separate play control.
     */
    public final void setupPlayer(int resumeWindow, long resumePosition) {
        PlayerView videoPlayerView = (PlayerView) findViewById(R.id.pv_video_player);
        videoPlayerView.setVisibility(View.VISIBLE);
        videoPlayerView.setOnClickListener(this);
        PlayerControlView videoPlayerControllView = (PlayerControlView) findViewById(R.id.pcv_video_player_control);
        videoPlayerControllView.setVisibility(View.VISIBLE);
        PlayerControlView videoPlayerPlayControllView = (PlayerControlView) findViewById(R.id.pcv_video_player_play_control);
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
        videoPlayerView.setPlayer(player);
        videoPlayerControllView.setPlayer(player);
        videoPlayerPlayControllView.setPlayer(player);
        player.setMediaItem(MediaItem.fromUri(url_video));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public void onClick(View view){
        // Only taps on the video surface toggle the main control bar; the play control is left as
        // it is.
        if(view.getId() == R.id.pv_video_player) {
            PlayerControlView pcv = (PlayerControlView) findViewById(R.id.pcv_video_player_control);
            if(pcv.isShown()) {
                pcv.hide();
            } else {
                pcv.show();
            }
        }
    }
}
