// Stand-in: stands for the vendor push SDK's network layer. Its request URLs come from the absent
// native library (FPConstantsAPI) and there is no vendor server, so every request task reports
// an error to the listener it was given.
package com.belnovex.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.util.HashMap;

public class NetworkUtility {

    public interface ObjectListener {
        void onComplete(String code, String message, JSONObject data);

        void onError(String code, String message);
    }

    public interface NetworkDeviceListener {
        void onComplete(String code, String message, String idx);

        void onError(String code, String message);
    }

    public class Connectivity {
        public boolean isConnected() {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    public final Context context;
    public final Connectivity connectivity = new Connectivity();
    /** Set while a request runs. */
    public boolean busy;
    public HashMap<Object, Object> params;
    public ObjectListener objectListener;
    public NetworkDeviceListener deviceListener;

    public NetworkUtility(Context context) {
        this.context = context;
    }

    public void setListener(ObjectListener listener) {
        objectListener = listener;
    }

    public void setListener(NetworkDeviceListener listener) {
        deviceListener = listener;
    }

    public void notifyNoNetwork(ObjectListener listener) {
        listener.onError("900", "네트워크에 연결되어 있지 않습니다.");
    }

    public void notifyNoNetwork(NetworkDeviceListener listener) {
        listener.onError("900", "네트워크에 연결되어 있지 않습니다.");
    }

    /** Sends params to the URL given to execute; with no vendor server, the set listener gets an error. */
    public class RequestTask extends AsyncTask<String, Void, Void> {
        public RequestTask(Object unused) {
            busy = true;
        }

        @Override
        protected Void doInBackground(String... urls) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            busy = false;
            if (objectListener != null) objectListener.onError("500", "No push server");
            if (deviceListener != null) deviceListener.onError("500", "No push server");
        }
    }

    public class beConnectedClass extends RequestTask {
        public beConnectedClass(Object unused) {
            super(unused);
        }
    }

    public class setDeviceClass extends RequestTask {
        public setDeviceClass(Object unused) {
            super(unused);
        }
    }

    public class chgDeviceTokenClass extends RequestTask {
        public chgDeviceTokenClass(Object unused) {
            super(unused);
        }
    }

    public class setInstallAppClass extends RequestTask {
        public setInstallAppClass(Object unused) {
            super(unused);
        }
    }
}
