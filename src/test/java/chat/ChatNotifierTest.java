/*
 * Checks how ChatNotifier routes a chat push. When the push's room is the one recorded as open and
 * TalkActivity is on top of the task, the push becomes a TALK_GET_RECEIVED broadcast and no
 * notification is posted. Otherwise it becomes a notification whose tap opens TalkActivity for
 * that room. openRoom sets up the open-room state and is also used by WebShellTest; chatPush
 * builds the message, with the room index carried in link.
 */
package chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.pushlist.data.PushMessage;

import java.util.Collections;
import java.util.List;

import norraren.app.calsaren.ui.activity.TalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppTask;

import prefs.PrefUtils;

/** A chat push reaches the open room as a broadcast, else becomes a CARE_TALK notification that opens the room. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotifierTest {
    /**
     * The Robolectric application serves as the Context for preferences, system services and
     * broadcast capture.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Room idx is the one on screen, and TalkActivity is the top of the app's task. */
    public static void openRoom(Context context, int idx) {
        // commit writes synchronously rather than in the background, so the index is already
        // stored when the notifier reads it.
        context.getSharedPreferences("FP_MESSENGER", Context.MODE_PRIVATE).edit().putInt("current_talkroom_idx", idx).commit();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.topActivity = new ComponentName(context, TalkActivity.class);
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf(task).setTaskInfo(info);
        // The ActivityManager shadow now reports exactly one app task, the one built above, with
        // TalkActivity as its top activity.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
    }

    private static PushMessage chatPush(String roomIdx) {
        // The room index travels as a string in link. The assertions below show that body becomes
        // the broadcast's other_user_id and header becomes the notification text.
        PushMessage push = new PushMessage(0);
        push.body = "carer";
        push.link = roomIdx;
        push.header = "carer: hi";
        return push;
    }

    @Test
    public void chatPushGoesToTheOpenRoomElseToANotificationOpeningItsRoom() {
        PrefUtils.putString(app, "user_id", "mom");
        openRoom(app, 3);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Room 3 equals the open room, so the notifier broadcasts. The last captured broadcast is
        // the one it sent.
        new ChatNotifier().processNotiRoom2(app, chatPush("3"), 0);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent received = broadcasts.get(broadcasts.size() - 1);
        assertEquals("norraren.app.calsaren.TALK_GET_RECEIVED", received.getAction());
        assertEquals(3, received.getIntExtra("idx", 0));
        assertEquals("carer", received.getStringExtra("other_user_id"));
        assertEquals("mom", received.getStringExtra("user_id"));
        // The open-room case yields a broadcast alone, with no notification posted.
        assertEquals(0, shadowOf(notifications).size());

        // Room 4 differs from the open room 3, so this push is notified instead. The test looks
        // the notification up under id 4, the room index.
        new ChatNotifier().processNotiRoom2(app, chatPush("4"), 0);
        Notification notification = shadowOf(notifications).getNotification(4);
        assertEquals("CARE_TALK", notification.getChannelId());
        assertEquals("carer: hi", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TalkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("room_idx", 0));
        // targetSdk 31+ devices refuse a PendingIntent without a mutability flag
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }
}
