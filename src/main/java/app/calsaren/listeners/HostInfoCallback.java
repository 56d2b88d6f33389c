/*
 * Receives the host lookup reply and, when it succeeds, saves the MQTT host and port in
 * preferences and starts the activity's MqttManager. Nothing happens unless the activity has a
 * chatClient, and that client's ResponseHandler parses the reply. Any exception is passed to
 * Logger.report.
 */
package app.calsaren.listeners;

import android.content.Context;

import androidx.lifecycle.k_2;

import app.http.HttpRequest;
import app.mqtt.MqttManager;
import app.request.ResponseHandler;
import host.HostInfo;
import logging.Logger;
import org.json.JSONObject;
import prefs.PrefUtils;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class HostInfoCallback implements HttpRequest.Callback {

    public final TalkActivity activity;
    public final Context context;

    public HostInfoCallback(TalkActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /* mqtt 서버 접속을 위한 호스트 정보 수신*/
    @Override
    public void onResult(JSONObject result) {
        try {
            if (activity.chatClient != null) {
                ResponseHandler state = activity.chatClient.request;
                if (state.handleResponse(
                        context, result, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)
                ) {
                    k_2 commands = state.result;
                    HostInfo hostInfo = (HostInfo) commands.k.get("get_host");
                    // A missing or empty host leaves the preferences untouched and starts no
                    // thread.
                    if (hostInfo != null && hostInfo.host != null) {
                        if (!hostInfo.host.isEmpty()) {
                            PrefUtils.putString(context, "mqtt_host", hostInfo.host);
                            PrefUtils.putString(context, "mqtt_port", hostInfo.port);
                            MqttManager mqttManager = activity.chatClient;
                            // Two threads start: one runs the MqttManager itself, and the other
                            // runs its sendPushRunnable and is kept in sendThread.
                            new Thread(mqttManager).start();
                            (mqttManager.sendThread = new Thread(mqttManager.sendPushRunnable)).start();
                        }
                    }
                }
            } else {
                // This logs under the getHostHandler name when the activity has no chatClient.
                Logger.error("TalkActivity", "getHostHandler isStatusOK not success");
            }
        } catch (Exception e) {
            Logger.report(context, "TalkActivity", e, "getHostHandler");
        }
    }
}
