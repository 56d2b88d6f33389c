/*
 * Callback for an FCM-settings request: it passes the JSON response to the ResponseHandler held in
 * the shared ChatHolder. If that handler rejects the response, or if anything throws, it shows the
 * connection-error toast, and the exception path also logs the error. Nothing else happens on
 * success.
 */
package chat;

import android.content.Context;
import android.widget.Toast;

import app.http.HttpRequest;

import app.request.ResponseHandler;

import java.util.Objects;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import org.json.JSONObject;

import chat2.ChatHolder;

// FCM 설정 요청의 응답을 처리한다.
public class SetFcmHandler implements HttpRequest.Callback {

    public final ChatHolder request;
    public final Context context;
    public final ChatNotifier.SetFcmCallback callback;

    public SetFcmHandler(ChatNotifier chatNotifier, ChatHolder request, Context context, ChatNotifier.SetFcmCallback callback) {
        this.request = request;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(JSONObject jSONObject) {
        try {
            if (request.state.handleResponse(context, jSONObject, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true)) {
                ChatNotifier.SetFcmCallback callback = this.callback;
                if (callback != null) {
                    Objects.requireNonNull(callback);
                }
            } else {
                // Toast.makeText needs a thread with a Looper and a Context that can show UI, so
                // this callback must be delivered on such a thread for the error toast to appear.
                Toast.makeText(context, R.string.msg_connect_error, Toast.LENGTH_SHORT).show();
                ChatNotifier.SetFcmCallback callback2 = this.callback;
                if (callback2 != null) {
                    Objects.requireNonNull(callback2);
                }
            }
        } catch (Exception e) {
            String tag = ChatNotifier.logTag;
            Logger.error(context, "e", e, "setFcmHandler");
            Toast.makeText(context, R.string.msg_connect_error, Toast.LENGTH_SHORT).show();
            ChatNotifier.SetFcmCallback callback3 = this.callback;
            if (callback3 != null) {
                Objects.requireNonNull(callback3);
            }
        }
    }

}
