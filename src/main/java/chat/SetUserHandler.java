/*
 * Handles the response to a user-registration request. On success it saves user_id, user_name and
 * is_user through PrefUtils; ChatNotifier.processNotiRoom2 later reads user_id from there for its
 * intents. On API 26 and above it then creates the CARE_TALK notification channel with the
 * care_talk_open sound and, when a NotificationManager is available, sets NOTIFICATION_CHANNEL. A
 * rejected response shows the set-user failure toast, and an exception is logged and shows the
 * connection-error toast.
 */
package chat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import app.http.HttpRequest;

import app.request.ResponseHandler;

import java.util.Objects;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import org.json.JSONObject;

import prefs.PrefUtils;

import chat2.ChatHolder;

// 유저 정보 등록 요청의 응답을 처리한다.
public class SetUserHandler implements HttpRequest.Callback {

    public final ChatHolder request;
    public final Context context;
    public final String userId;
    public final String userName;
    public final boolean isUser;
    public final ChatNotifier.NotiCallback callback;

    public SetUserHandler(ChatNotifier chatNotifier, ChatHolder request, Context context, String str, String str2, boolean z, ChatNotifier.NotiCallback callback) {
        this.request = request;
        this.context = context;
        this.userId = str;
        this.userName = str2;
        this.isUser = z;
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject jSONObject) {
        try {
            // The preferences are written only after the server accepts the registration, so a
            // failed request leaves any earlier user_id, user_name and is_user in place.
            if (request.state.handleResponse(context, jSONObject, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)) {
                PrefUtils.putString(context, "user_id", userId);
                PrefUtils.putString(context, "user_name", userName);
                PrefUtils.putBoolean(context, "is_user", isUser);
                ChatNotifier.NotiCallback callback = this.callback;
                if (callback != null) {
                    Objects.requireNonNull(callback);
                }

                // 네비게이션바 상단 알림 관련 설정
                // Create channel to show notifications.
                String channelId = "CARE_TALK";
                String channelName = "CARE_TALK";
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Unlike processNotiRoom2, this creates the channel on every successful
                // registration without checking NOTIFICATION_CHANNEL. Creating a channel whose id
                // already exists keeps the user's changes to its sound and importance, and only
                // its name and description are updated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setLightColor(Color.GRAY);
                    notificationChannel.enableLights(true);
                    notificationChannel.setDescription("CARE_TALK_DESC ");
                    AudioAttributes audioAttr = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                    notificationChannel.setSound(Uri.parse("android.resource://" + context.getResources().getResourcePackageName(R.raw.care_talk_open) + "/" + R.raw.care_talk_open), audioAttr); // 알림 소리
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                        PrefUtils.putBoolean(context, "NOTIFICATION_CHANNEL", true);
                    }
                }

            } else {
                // A refusal from the server shows msg_set_user_fail, while an exception shows
                // msg_connect_error, so the user can tell a rejected registration from a failed
                // call.
                Toast.makeText(context, R.string.msg_set_user_fail, Toast.LENGTH_SHORT).show();
                ChatNotifier.NotiCallback callback = this.callback;
                if (callback != null) {
                    Objects.requireNonNull(callback);
                }
            }
        } catch (Exception e2) {
            String tag = ChatNotifier.logTag;
            Logger.error(context, "e", e2, "setUserHandler");
            Toast.makeText(context, R.string.msg_connect_error, Toast.LENGTH_SHORT).show();
            ChatNotifier.NotiCallback callback2 = this.callback;
            if (callback2 != null) {
                Objects.requireNonNull(callback2);
            }
        }
    }

}
