// Stand-in: stands for the vendor push SDK's facade. It keeps the push messages this device has
// received in its own local store (FPPreferences; receivePush adds one, as the SDK's push receiver
// would) and answers from that store on the main thread through the SDK's listener shapes.
// Registration runs the first commit's FPDeviceRegistration; the project holds no vendor app key,
// secret key, project number or push token, so it stops at that class's own checks.
package com.belnovex.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnovex.android.dataset.PushList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BelnoVexManager {
    public final Context context;

    public BelnoVexManager(Context context) {
        this.context = context;
    }

    public static BelnoVexManager getInstance(Context context) {
        return new BelnoVexManager(context);
    }

    public FPPreferences store() {
        return FPPreferences.getInstance(context);
    }

    /** Calls the listener (if any) on the main thread: onComplete for "200", else onError. */
    public void answer(final NetworkUtility.ObjectListener listener, final String code, final String message, final JSONObject data) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("200".equals(code)) listener.onComplete(code, message, data);
                else listener.onError(code, message);
            }
        });
    }

    /** Registers this device for push. */
    public void setDevice(NetworkUtility.ObjectListener listener) {
        new FPDeviceRegistration(context).registerDevice(null, null, null, null, listener);
    }

    /** Stores a received push message (PushList keys) as not opened, unless push receiving is off. */
    public void receivePush(JSONObject message) throws JSONException {
        if (!getPushReceive()) return;
        List<JSONObject> messages = messages();
        messages.add(message.put(PushList.OPENED, "N"));
        save(messages);
    }

    /** Stored messages, newest first. */
    public List<JSONObject> messages() {
        List<JSONObject> messages = new ArrayList<>();
        String stored = store().getString("push_list");
        try {
            JSONArray array = new JSONArray(stored == null ? "[]" : stored);
            for (int i = 0; i < array.length(); i++) messages.add(array.getJSONObject(i));
        } catch (JSONException e) {
            FPLogger.d("pushList", e.toString());
        }
        Collections.sort(messages, (a, b) -> b.optString(PushList.DATE).compareTo(a.optString(PushList.DATE)));
        return messages;
    }

    public void save(List<JSONObject> messages) {
        store().putString("push_list", new JSONArray(messages).toString());
    }

    public void getPushList(NetworkUtility.ObjectListener listener) {
        List<JSONObject> messages = messages();
        try {
            answer(listener, "200", "OK", new JSONObject().put(PushList.PUSHLIST, new JSONArray(messages)).put("total", messages.size()));
        } catch (JSONException e) {
            answer(listener, "500", e.toString(), null);
        }
    }

    /** Marks the message with these three values opened. */
    public void checkPush(String msgTag, String mode, String labelCode, NetworkUtility.ObjectListener listener) {
        List<JSONObject> messages = messages();
        for (JSONObject message : messages) {
            if (msgTag.equals(message.optString(PushList.MSGTAG)) && mode.equals(message.optString(PushList.MODE))
                    && labelCode.equals(message.optString(PushList.LABELCODE))) {
                try {
                    message.put(PushList.OPENED, "Y");
                } catch (JSONException ignored) {
                }
                save(messages);
                answer(listener, "200", "OK", message);
                return;
            }
        }
        answer(listener, "404", "해당 메시지가 없습니다.", null);
    }

    public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {
        store().putString("identity", identity);
        answer(listener, "200", "OK", null);
    }

    public void getDeviceInfo(NetworkUtility.ObjectListener listener) {
        try {
            answer(listener, "200", "OK", new JSONObject().put("identity", store().getString("identity"))
                    .put("push", getPushReceive()).put("adpush", getAdPushReceive()));
        } catch (JSONException e) {
            answer(listener, "500", e.toString(), null);
        }
    }

    /** This stand-in keeps no device tags. */
    public void getDeviceTag(NetworkUtility.ObjectListener listener) {
        try {
            answer(listener, "200", "OK", new JSONObject().put("tags", new JSONArray()));
        } catch (JSONException e) {
            answer(listener, "500", e.toString(), null);
        }
    }

    public boolean getPushReceive() {
        return !"N".equals(store().getString("push_receive"));
    }

    public boolean getAdPushReceive() {
        return !"N".equals(store().getString("ad_push_receive"));
    }

    public void setBePush(boolean receive, NetworkUtility.ObjectListener listener) {
        store().putString("push_receive", receive ? "Y" : "N");
        answer(listener, "200", "OK", null);
    }

    public void setBeAdPush(boolean receive, NetworkUtility.ObjectListener listener) {
        store().putString("ad_push_receive", receive ? "Y" : "N");
        answer(listener, "200", "OK", null);
    }
}
