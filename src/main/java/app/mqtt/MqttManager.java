/*
 * Manages a client object built from the tcp URL of the host and port stored in preferences, and
 * routes traffic between it and the app's broadcasts. connect replaces any earlier client, stores
 * this object in its R field, passes each cached room's topic to B at level 2 and starts a
 * KeepAliveTask thread. After a failure or connectionLost, networkHandler polls the network every
 * five seconds and reconnects on a new thread. Outgoing pushes arrive through pushReceiver, wait
 * in pendingMessages and are sent in order by sendPushRunnable. Incoming payloads reach
 * publishArrived and become room broadcasts or a message fetch. client, topics and subscribedRooms
 * are shared with the task classes and touched from several threads.
 */
package app.mqtt;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.cache.CacheEntry;
import app.chat.ChatListCommand;
import app.chat.dao.TalkInfoRepository;
import logging.Logger;
import prefs.PrefUtils;
import app.talk.ChatMessageQuery;
import app.request.ResponseHandler;

import norraren.app.calsaren.ui.activity.TalkActivity;

import v6.a_2;
import v6.f_2;
import v6.m_2;
import v6.p_2;
import v6.w_2;

public class MqttManager implements Runnable, w_2 {

    private final static String TAG = "MQTT";
    /**
     * Intent extra key that carries the room index for both topic receivers.
     */
    private static final String MQTT_TOPIC = "MQTT_TOPIC";

    public Context context;
    /**
     * Declared as a_2 but cast to f_2 wherever a method is called on it. It is null before the
     * first connect and after DisconnectTask runs.
     */
    public a_2 client;

    /**
     * Thread running the current KeepAliveTask. connect interrupts it and replaces it.
     */
    public Thread connectThread;
    /**
     * Topic names in use. connect clears and rebuilds them from the cache, and the subscribe and
     * unsubscribe tasks add and remove single entries.
     */
    public ArrayList<String> topics = new ArrayList<>();
    /**
     * Maps a room index to 1 while its topic is in use. SparseIntArray.get returns 0 for absent
     * keys, so 1 is the only marker tested.
     */
    public SparseIntArray subscribedRooms = new SparseIntArray();

    /**
     * Handler(Callback) binds to the constructing thread's Looper, so MqttManager must be built on
     * a thread that has one. Every message runs the same check whatever its what value. Callers
     * send 0, which lets connect cancel queued retries with removeMessages(0).
     */
    public Handler networkHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean connected;

            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // Only wifi and mobile count as online. A null active network or any other type counts
            // as offline.
            if (activeNetInfo != null &&
                    (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                            activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
                connected = true;
            } else {
                connected = false;
            }

            if (connected) {
                // connect reads the database and builds the client, so it runs on a fresh thread
                // rather than on the handler's looper.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        connect(context);
                    }
                });
                thread.start();
            } else {
                if (networkHandler != null) {
                    // Re-polls after 5000 ms and repeats until wifi or mobile appears.
                    networkHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                }
            }

            return true;
        }
    });

    /**
     * pendingMessages is created before the receivers are registered, so pushReceiver never finds
     * it null. With a null context no receivers are registered and run() returns at once.
     */
    public MqttManager(Context context) {
        this.context = context;
        pendingMessages = new ArrayList<>();
        if (context != null) {
            registerLocalReceiver(context, pushReceiver, new IntentFilter(
                    "norraren.app.calsaren.mqtt.send"));
            registerLocalReceiver(context, topicRegisterReceiver, new IntentFilter(
                    "norraren.app.calsaren.mqtt.topic.register"));
            registerLocalReceiver(context, topicUnregisterReceiver, new IntentFilter(
                    "norraren.app.calsaren.mqtt.topic.unregister"));
        }
    }

    /**
     * On API 33 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Earlier
     * versions instead require the sender to hold the package's permission, e.g. package
     * "pkg.name" needs "pkg.name.permission.INTERNAL_BROADCAST".
     */
    private static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }

    public final void connect(final Context context) {
        // Drops any queued retry, so a pending networkHandler message cannot start a second
        // connect while this one runs.
        networkHandler.removeMessages(0);

        String ip = PrefUtils.getString(context, "mqtt_host");
        String port = PrefUtils.getString(context, "mqtt_port");

        // An empty host returns without scheduling a retry, so nothing reconnects until connect is
        // called again.
        if (TextUtils.isEmpty(ip)) {
            return;
        }

        final String uid_url = "tcp://" + ip + "@" + port;

        // The old client gets q and then C. Anything thrown is swallowed so that a broken old
        // client cannot block building the new one.
        try {
            if (client != null) {
                ((f_2) client).q();
                ((f_2) client).C();
            }
        } catch (Exception e) {
            // failures while closing the previous client are ignored
        }

        // Any exception from here on reaches the catch below, which tears down the new client and
        // schedules a retry.
        try {
            client = new f_2(uid_url, null);
            String deviceId = Settings.Secure.getString(this.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            if (client != null) {
                ((f_2) client).n(deviceId, true, (short) 900);
                ((f_2) client).R = this;
            }

            // Clearing makes a reconnect replace the topic list instead of appending to it.
            // subscribedRooms is not cleared, so rooms marked earlier stay marked.
            if (topics != null) {
                topics.clear();
            }

            TalkInfoRepository repository = TalkInfoRepository.getInstance(this.context);
            List<CacheEntry> talkinfos;
            try {
                talkinfos = new TalkInfoRepository.GetTalkDaoTask(repository.database).execute().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
                talkinfos = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                talkinfos = null;
            }
            // A failed or interrupted read leaves an empty list, so the connection proceeds with
            // no room topics.
            if (talkinfos == null) {
                talkinfos = new ArrayList<CacheEntry>();
            }
            for (CacheEntry talkinfo : talkinfos) {
                // The entry's priority is the room index, e.g. priority 42 gives
                // "MQTT_CALSAREN_ROOM42" and marks room 42 with 1.
                String topic_uid = "MQTT_CALSAREN_ROOM" + talkinfo.priority;
                if (topics != null) {
                    topics.add(topic_uid);
                }
                if (subscribedRooms != null) {
                    subscribedRooms.put(talkinfo.priority, 1);
                }
            }

            // The arrays run in parallel, e.g. topics ROOM3 and ROOM8 give qos_array {2, 2}. B is
            // called only when at least one topic exists.
            if (topics != null && topics.size() > 0) {
                String[] topics_array = new String[topics.size()];
                int[] qos_array = new int[topics.size()];
                for (int i = 0; i < topics_array.length; i++) {
                    topics_array[i] = topics.get(i);
                    qos_array[i] = 2;
                }

                if (client != null) {
                    ((f_2) client).B(topics_array, qos_array);
                }
            }

            // The previous keepalive thread is interrupted before a new one starts, so repeated
            // connects do not pile up loops.
            if (connectThread != null && connectThread.isAlive()) {
                connectThread.interrupt();
            }

            connectThread = null;

            connectThread = new Thread(new KeepAliveTask(MqttManager.this));
            connectThread.start();
        } catch (Exception e) {
            e.printStackTrace();

            // On failure the partly built client gets q, the keepalive thread is stopped, and a
            // retry is left to networkHandler, which checks the network first.
            if (this.client != null) {
                try {
                    ((f_2) this.client).q();
                } catch (p_2 e2) {
                    e2.printStackTrace();
                }

            }

            if (connectThread != null && connectThread.isAlive()) {
                connectThread.interrupt();
            }

            connectThread = null;

            if (networkHandler != null) {
                networkHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    }

    @Override
    public void run() {
        if (this.context == null) {
            return;
        }

        try {
            connect(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A lost connection is retried through networkHandler, which checks the network first.
     */
    @Override
    public void connectionLost() {
        networkHandler.sendEmptyMessage(0);
    }

    /**
     * Payloads are "cmd|room" or "cmd|room|arg": "message" fetches or announces the room's new
     * messages, "read" tells the open room it was read. Anything else, e.g. "keepalive", is
     * dropped.
     */
    @Override
    public void publishArrived(String topic, byte[] payload, int qos, boolean retained) {
        // split takes a regex, so the pipe is escaped, e.g. "message|7" becomes ["message", "7"].
        // The payload is decoded with the platform's default charset.
        String[] parts = new String(payload).split("\\|");
        Logger.debug(TAG, "## publishArrived topic : " + topic + ", msg : " + new String(payload));
        // A third part, if present, is not read here.
        if (parts.length < 2) {
            return;
        }
        if ("message".equals(parts[0])) {
            // A room that is not a number makes Integer.parseInt throw NumberFormatException out
            // of this callback.
            sendTalkMessageBroadcast(Integer.parseInt(parts[1]));
        } else if ("read".equals(parts[0])) {
            sendTalkReadBroadcast(Integer.parseInt(parts[1]));
        }
    }

    /**
     * FIFO queue guarded by its own monitor. The head is removed only after y returns, so an
     * unsent message stays first.
     */
    public ArrayList<PushMessage> pendingMessages;

    public static class PushMessage {
        public String uid;
        public String message;
    }

    public Runnable sendPushRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs until the thread is interrupted. Thread.interrupted() clears the flag as it
            // checks it.
            while (true) {
                try {
                    if (Thread.interrupted()) {
                        break;
                    }

                    PushMessage nextMessage = null;
                    synchronized (pendingMessages) {
                        if (pendingMessages != null && pendingMessages.size() > 0) {
                            // Peeks rather than removes, so a failed send retries the same
                            // message.
                            nextMessage = pendingMessages.get(0);
                        }
                    }
                    if (nextMessage != null) {
                        try {
                            String uid = nextMessage.uid;
                            String msg = nextMessage.message;

                            Logger.debug(TAG, "## mSendPushRunnable mMQTTClient.publish uid : " + uid + ", msg : " + msg);

                            if (client != null) {
                                ((f_2) client).y(uid, msg.getBytes(), 2, false);
                            }

                            synchronized (pendingMessages) {
                                if (pendingMessages != null)
                                    pendingMessages.remove(nextMessage);
                            }

                        } catch (m_2 e) {
                            e.printStackTrace();
                            // connect runs inline on this thread, and after 10 ms the same head
                            // message is tried again with the new client.
                            connect(context);
                            Thread.sleep(10);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any other failure retries the same message after 500 ms.
                            Thread.sleep(500);
                        }
                    } else {
                        try {
                            // With an empty queue, the loop waits on sendThread's monitor until
                            // pushReceiver calls notify. Without a sendThread it polls every 100
                            // ms. An InterruptedException from wait or sleep reaches the outer
                            // catch and ends the loop.
                            Thread sendThread2 = sendThread;
                            if (sendThread2 != null) {
                                synchronized (sendThread2) {
                                    if (!sendThread.isInterrupted()) {
                                        sendThread.wait();
                                    }
                                }
                            } else {
                                Thread.sleep(100);
                            }
                        } catch (RuntimeException e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    };

    /**
     * Its monitor is the lock that sendPushRunnable waits on and pushReceiver notifies. While it
     * is null, the send loop polls instead.
     */
    public Thread sendThread = null;
    /**
     * One message per broadcast, e.g. PUSH_CMD "X", room 7 and PUSH_ARG_1 3 give topic
     * "MQTT_CALSAREN_ROOM7" and payload "X|7|3". Integer.MIN_VALUE marks PUSH_ARG_1 as absent, so
     * that value is never sent. A missing room extra becomes room 0.
     */
    public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String cmd = intent.getStringExtra("PUSH_CMD");
            int cRi = intent.getIntExtra("PUSH_ARG_TALK_ROOM_IDX", 0);
            String uid = "MQTT_CALSAREN_ROOM" + cRi;
            StringBuilder message = new StringBuilder();
            message.append(cmd);
            message.append("|");
            message.append(cRi);
            int arg1 = intent.getIntExtra("PUSH_ARG_1", Integer.MIN_VALUE);
            if (arg1 != Integer.MIN_VALUE) {
                message.append("|");
                message.append(arg1);
            }
            String pushText = message.toString();

            Logger.debug(TAG, "## sendPush uid : " + uid + ", msg : " + pushText);

            PushMessage pushMessage = new PushMessage();
            pushMessage.uid = uid;
            pushMessage.message = pushText;

            // Enqueued under the same lock the send loop uses to peek and remove.
            synchronized (pendingMessages) {
                if (pendingMessages != null) {
                    pendingMessages.add(pushMessage);
                }
            }

            // wake up the sending thread
            Thread sendThread2 = sendThread;
            if (sendThread2 != null) {
                // notify throws IllegalMonitorStateException unless the caller holds the monitor
                // of the object notified, hence the synchronized block.
                synchronized (sendThread2) {
                    sendThread2 = sendThread;
                    if (sendThread2 != null) {
                        sendThread2.notify();
                    }
                }
            }
            Logger.debug(TAG, "## mPushBroadcastReceiver onReceive cmd : " + cmd + ", roomIdx : " + cRi + ", arg1 :"
                    + arg1 + ", topic : " + uid);
        }
    };

    public BroadcastReceiver topicRegisterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives 0, and only positive room indexes are acted on.
            int ri = intent.getIntExtra(MQTT_TOPIC, 0);
            if (ri > 0 && subscribedRooms != null) {
                // Rooms already marked 1 are skipped. Otherwise TopicSubscribeTask runs on its own
                // thread, not the receiver's.
                boolean exist = subscribedRooms.get(ri) == 1;
                if (!exist) {
                    Thread task = new Thread(new TopicSubscribeTask(MqttManager.this, ri));
                    task.start();
                    Logger.debug(TAG, "## mTopicRegisterBroadcastReceiver addTopic ri : " + ri);
                }
            }
        }
    };

    public BroadcastReceiver topicUnregisterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int ri = intent.getIntExtra(MQTT_TOPIC, 0);
            if (ri > 0 && subscribedRooms != null) {
                // Mirrors registration: only rooms marked 1 start a TopicUnsubscribeTask.
                boolean exist = subscribedRooms.get(ri) == 1;
                if (exist) {
                    Thread task = new Thread(new TopicUnsubscribeTask(MqttManager.this, ri));
                    task.start();
                    Logger.debug(TAG, "## mTopicUnRegisterBroadcastReceiver removeTopic ri : " + ri);
                }
            }
        }
    };

    public ResponseHandler request = null;

    /**
     * The result is true when TalkActivity is the top activity of an app task.
     */
    public final boolean isTalkActivityTop(Context context) {
        boolean result = false;
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
            // From API 23, every app task is checked, and any task topped by TalkActivity makes
            // the result true. The loop does not stop early.
            for (ActivityManager.AppTask task : tasks) {
                String className = task.getTaskInfo().topActivity.getClassName();

                if (className.equals(TalkActivity.class.getName())) {
                    result = true;
                }
                Log.d(TAG, "stackId: " + task.getTaskInfo().topActivity.getClassName());
                Log.d(TAG, "stackId2: " + TalkActivity.class.getName());
            }

        } else {
            // Before API 23, only the front task returned by getRunningTasks(1) is examined.
            List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
            String className = services.get(0).topActivity.getShortClassName();
            result = className.equals(TalkActivity.class.getName());
            Log.d(TAG, "stackId: " + className);
            Log.d(TAG, "stackId2: " + TalkActivity.class.getName());
        }

        return result;
    }

    public final void sendTalkMessageBroadcast(int ri) {

        int uRi = PrefUtils.getInt(context, "current_talkroom_idx");
        Logger.debug(TAG, "## sendBroadcastTalkMessage uOCRI : " + uRi + ", cRi : " + ri);

        // For example, with stored room 7 and TalkActivity on top, a message for room 7 is
        // broadcast to the screen. A message for room 5 takes the fetch path instead.
        if (uRi == ri && isTalkActivityTop(context)) {

            Logger.debug(TAG, "## sendBroadcastTalkMessage ri " + ri);
            Intent intent = new Intent("norraren.app.calsaren.TALK_GET_RECEIVED");
            intent.putExtra("idx", ri);
            context.sendBroadcast(intent);

        } else {

            Logger.debug(TAG, "## sendBroadcastTalkMessage getMessage ri : " + ri);

            // The fetch is posted to the main looper. TalkReceiveListener handles the reply and
            // broadcasts the result.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    Logger.debug(TAG, "## getMessage cRI : " + ri);

                    ChatMessageQuery query = new ChatMessageQuery(0);
                    query.setRoomIdx(ri);

                    // The query carries the repository's last stored message index for the room.
                    query.setLastMessageIdx(TalkInfoRepository.getInstance(context)
                            .getLastMessageIdx(ri));

                    ChatListCommand command = new ChatListCommand();
                    command.execute(query, new TalkReceiveListener(MqttManager.this, command, ri));

                }
            });
        }
    }

    public final void sendTalkReadBroadcast(int ri) {

        Logger.debug(TAG, "## sendBroadcastTalkRead rI : " + ri);

        // 해당방이 열려있는 채로 실행중인지 확인.


        int uRi = PrefUtils.getInt(context, "current_talkroom_idx");
        // Read notices only reach an open room on top. In every other case this method does
        // nothing.
        if (uRi == ri && isTalkActivityTop(context)) {

            Intent intent = new Intent("norraren.app.calsaren.TALK_READ");
            intent.putExtra("idx", ri);
            context.sendBroadcast(intent);

        }
    }
}
