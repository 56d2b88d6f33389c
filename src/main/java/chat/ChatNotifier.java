/*
 * Starts chat-room creation requests and turns incoming push messages into either an in-app
 * broadcast or a system notification. createChatRoom puts a new ResponseHandler on a fresh
 * ChatHolder and fills it with the room_type, user_id and helper_id parameters. It attaches a
 * CreateRoomHandler as the HTTP callback and hands the request to ThreadStarter, and that handler
 * later opens TalkActivity from the response. processNotiRoom2 uses isTalkActivityOnTop and the
 * stored current_talkroom_idx to choose between a broadcast to the open chat screen and a
 * notification on the CARE_TALK channel.
 */
package chat;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import app.http.HttpRequest;

import app.main.LogHelper;
import app.main.PairListHelper;
import app.main.ThreadStarter;

import app.pushlist.data.PushMessage;

import app.request.ApiRoute;
import app.request.ApiUriBuilder;
import app.request.ResponseHandler;

import app.util.AppUtils;

import chat2.ChatHolder;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import androidx.core.app.NotificationCompat;

import prefs.PrefUtils;

import norraren.app.calsaren.ui.activity.TalkActivity;

/*
채팅 알림 관리 클래스

인터페이스 NotiCallback
    - 유저 정보 등록 요청의 응답 처리에 넘겨받는 콜백 인터페이스.
인터페이스 SetFcmCallback
    - FCM 설정 요청의 응답 처리에 넘겨받는 콜백 인터페이스.
메소드 createChatRoom
    - 채팅방 생성하는 데 사용한다.
메소드 processNotiRoom2
    - 받은 메시지를 열려 있는 채팅방에 전달하거나 알림으로 띄운다.
*/

public class ChatNotifier {

    public static String logTag;

    public interface NotiCallback {
    }

    public interface SetFcmCallback {
    }

    /**
     * Sends a room-creation request for str (sent as user_id) and str2 (sent as helper_id). The
     * outcome reaches only CreateRoomHandler.onResult, which opens TalkActivity with z passed as
     * is_user. If either id is null or empty, nothing is sent and nothing is reported.
     */
    public void createChatRoom(Context context, String str, String str2, boolean z) {
        if (str != null && !str.isEmpty() && str2 != null && !str2.isEmpty()) {
            // CreateRoomHandler reads the parsed response back through this same ChatHolder's
            // state, so state has to be set before the request is started.
            ChatHolder chatHolder = new ChatHolder();
            CreateRoomHandler createRoomHandler = new CreateRoomHandler(this, chatHolder, context, str, str2, z);
            Logger.debug("b", "create");
            ApiRoute apiRoute = new ApiRoute(1);
            apiRoute.requestType = 1;
            PairListHelper.addPair("room_type", "chat", (chatHolder.state = new ResponseHandler(apiRoute)).params);
            PairListHelper.addPair("user_id", str, chatHolder.state.params);
            PairListHelper.addPair("helper_id", str2, chatHolder.state.params);
            ResponseHandler responseHandler = chatHolder.state;
            responseHandler.callback = createRoomHandler;
            Logger.debug("CmdReq", "CmdReq excute()");
            ApiRoute route = responseHandler.route;
            if (route == null) {
                Logger.debug("CmdReq", route.toString());
            } else {
                LogHelper.logCommand(route, new StringBuilder("type : "), "CmdReq");
                HttpRequest httpRequest;
                if (responseHandler.files.size() > 0) {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(responseHandler.route), responseHandler.params, responseHandler.files);
                } else {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(responseHandler.route), responseHandler.params);
                }
                httpRequest.callback = responseHandler.callback;
                ThreadStarter.start(httpRequest);
            }
        }
    }

    /**
     * Reports whether TalkActivity is the top activity. From API 23 it walks every task from
     * getAppTasks, and a match in any one task is enough, because onTop is never reset inside the
     * loop. Below API 23 it checks only the single most recent running task.
     */
    public final boolean isTalkActivityOnTop(Context context) {
        String name;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(android.app.Application.ACTIVITY_SERVICE);
        boolean onTop = false;
        if (Build.VERSION.SDK_INT >= 23) {
            for (ActivityManager.AppTask next : activityManager.getAppTasks()) {
                if (next.getTaskInfo().topActivity.getClassName().equals(TalkActivity.class.getName())) {
                    onTop = true;
                }
                Log.d("e", "stackId: " + next.getTaskInfo().topActivity.getClassName());
                Log.d("e", "stackId2: " + TalkActivity.class.getName());
            }
        } else {
            name = activityManager.getRunningTasks(1).get(0).topActivity.getShortClassName();
            onTop = name.equals(TalkActivity.class.getName());

            Log.d("e", "stackId: " + name);
            Log.d("e", "stackId2: " + TalkActivity.class.getName());
        }
        return onTop;
    }

    /**
     * Delivers a chat push message: link carries the room index, body is sent on as other_user_id,
     * and header is the text shown. If that room is the stored current room and TalkActivity is on
     * top, only a TALK_GET_RECEIVED broadcast is sent. Otherwise a notification for the room is
     * posted, and i selects the small icon, falling back to the launcher icon when i is zero or
     * negative. A link that is not an integer makes Integer.parseInt throw before anything is sent
     * or shown.
     */
    public final void processNotiRoom2(Context context, PushMessage pushMessage, int i) {
        Logger.info("e", "## FCMMS processNotiRoom()");
        String str = pushMessage.body;
        String str2 = pushMessage.link;
        String str3 = pushMessage.header;
        String userId = PrefUtils.getString(context, "user_id");
        // current_talkroom_idx defaults to 0, so with nothing stored a message for any nonzero
        // room never matches and goes to the notification path.
        if (context.getSharedPreferences("FP_MESSENGER", 0).getInt("current_talkroom_idx", 0) == Integer.parseInt(str2) && isTalkActivityOnTop(context)) {
            Intent intent = new Intent("norraren.app.calsaren.TALK_GET_RECEIVED");
            intent.putExtra("idx", Integer.valueOf(str2));
            intent.putExtra("other_user_id", str);
            intent.putExtra("user_id", userId);
            context.sendBroadcast(intent);
            return;
        }
        Logger.info("e", "## FCMMS processNotiRoom() Noty");
        int parseInt = Integer.parseInt(str2);
        if (parseInt != 0) {
            Intent intent2 = new Intent(context, TalkActivity.class);
            intent2.addFlags(872415232);
            intent2.putExtra("room_idx", parseInt);
            intent2.putExtra("other_user_id", str);
            intent2.putExtra("user_id", userId);
            // 앞서 더한 플래그를 덮어쓴다.
            intent2.setFlags(67108864);
            // Using the room index as the request code gives each room its own PendingIntent, and
            // FLAG_CANCEL_CURRENT replaces an older one for the same room. For example, rooms 5
            // and 7 keep separate intents, while a second message for room 5 replaces the first
            // with fresh extras.
            PendingIntent activity = PendingIntent.getActivity(context, parseInt, intent2, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
            textStyle.bigText(str3);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channel creation is skipped once the FP_MESSENGER preference NOTIFICATION_CHANNEL is
            // true, and below API 26, where NotificationChannel does not exist.
            if (!context.getSharedPreferences("FP_MESSENGER", 0).getBoolean("NOTIFICATION_CHANNEL", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "CARE_TALK";
                String channelName = "CARE_TALK";
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLightColor(Color.GRAY);
                notificationChannel.enableLights(true);
                notificationChannel.setDescription("CARE_TALK_DESC ");

                AudioAttributes audioAttr = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                // A channel's sound cannot be changed after the channel is created, so on API 26
                // and above this setting, not the builder's setSound below, decides what plays.
                notificationChannel.setSound(Uri.parse("android.resource://" + context.getResources().getResourcePackageName(R.raw.care_talk_open) + "/" + R.raw.care_talk_open), audioAttr); // 알림 소리
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    PrefUtils.putBoolean(context, "NOTIFICATION_CHANNEL", true);
                }
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "CARE_TALK");
            notificationBuilder.setContentTitle(context.getString(R.string.app_name));
            notificationBuilder.setContentText(str3);
            notificationBuilder.setStyle(textStyle);
            notificationBuilder.setSmallIcon(i > 0 ? i : R.mipmap.ic_launcher);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(activity);
            notificationBuilder.setVibrate(new long[]{1000, 1000});
            notificationBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notificationBuilder.setSound(Uri.parse("android.resource://" + context.getResources().getResourcePackageName(R.raw.care_talk_open) + "/" + R.raw.care_talk_open));
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);
            Notification notification = notificationBuilder.build();
            if (notificationManager != null) {
                // Posting with the room index as the notification id makes a newer message for the
                // same room replace the earlier notification instead of adding another.
                notificationManager.notify(parseInt, notification);
            }
        } else {
            Logger.info("e", "## FCMMS processNotiRoom room idxInt 0");
        }
    }

}
