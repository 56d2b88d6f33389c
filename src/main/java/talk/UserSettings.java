/*
 * Holds the talk identity and the pending room for the main screen. launchTalkRoom turns roomIdx
 * and userId into the room_idx and user_id extras of a TalkActivity intent.
 */
package talk;

import android.content.Intent;

import kr.go.tellavan.idolbomcare.main.MainActivity;

import norraren.app.calsaren.ui.activity.TalkActivity;

/**
 * The talk user of the main screen and the room a launch intent asks to open.
 */
public class UserSettings {
    public boolean openRoom;
    public boolean enabled;
    public String userId;
    public String userName;
    public String pushUrl;
    public int roomIdx;

    public void launchTalkRoom(MainActivity activity) {
        Intent intent = new Intent(activity, TalkActivity.class);
        // Single-top with clear-top reuses a TalkActivity already in the task instead of stacking
        // a second copy, and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("room_idx", roomIdx);
        intent.putExtra("user_id", userId);
        // is_user is always false here, whereas the room list passes its own flag.
        intent.putExtra("is_user", false);
        activity.startActivity(intent);
    }

    /** Nothing in the app sets enabled or pushUrl, so nothing calls this. */
    public void register(MainActivity activity) {
    }
}
