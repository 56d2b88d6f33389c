/*
 * Shows one chat room and keeps its message list in step with a local database. onCreate fires
 * host-info and member requests, builds the list, input bar, keyboard watcher and result
 * launchers, and saves the room index to preferences. Broadcasts for the open room trigger server
 * fetches or local updates. insertTalkInfo stores messages, appends rows newer than the adapter's
 * last index plus pending local sends (idx -1), and sends a read receipt. The static
 * currentRoomIdx is shared by the receiver and the static helpers, and most repository calls block
 * on an AsyncTask's get(). The receiver lives from onStart to onStop, onPause saves the draft,
 * onResume restores it, and onDestroy stores the last read index and shuts down the MQTT client.
 */
package norraren.app.calsaren.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.PairListHelper;
import app.main.ThreadStarter;
import app.main.LogHelper;

import prefs.PrefUtils;

import model.ChatMessage;
import model.ImageInfo;
import b8.ImageItem;
import model.LastInput;
import model.LastRead;
import model.RoomInfo;
import model.SendMessageInfo;

import app.cache.CacheEntry;
import app.cache.CacheEntryData;

import androidx.appcompat.app.AppCompatActivity;

import app.chat.dao.TalkInfoRepository;

import app.mqtt.DisconnectTask;
import app.mqtt.MqttManager;

import app.http.HttpRequest;

import app.calsaren.listeners.CloseKeyboardClickListener;
import app.calsaren.listeners.FinishOnClickListener;
import app.calsaren.listeners.GalleryImageSender;
import app.calsaren.listeners.GalleryVideoSender;
import app.calsaren.listeners.HideDownBarClickListener;
import app.calsaren.listeners.HideKeyboardClickListener;
import app.calsaren.listeners.HidePanelOnTouchListener;
import app.calsaren.listeners.HostInfoCallback;
import app.calsaren.listeners.KeyboardEditTextHolder;
import app.calsaren.listeners.MemberLoadCallback;
import app.calsaren.listeners.PermissionRequestClickListener;
import app.calsaren.listeners.PictureResultCallback;
import app.calsaren.listeners.ReadInfoCallback;
import app.calsaren.listeners.SendButtonTextWatcher;
import app.calsaren.listeners.SendMessageClickListener;
import app.calsaren.listeners.ShowDownBarClickListener;
import app.calsaren.listeners.TalkEndlessScrollListener;
import app.calsaren.listeners.TalkListRefresher;
import app.calsaren.listeners.TalkToRoomListClickListener;
import app.calsaren.listeners.VideoResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kr.go.tellavan.idolbomcare.R;

import app.dialog.InfoDialog;
import app.dialog.LoadingDialog;
import app.gallery.TalkAdapter;

import n8.KeyboardWatcher;

import logging.Logger;

import talk.ui.TalkViewHolder;

import chat.ChatNotifier;

import app.request.ApiRoute;
import app.request.ApiUriBuilder;
import app.request.ResponseHandler;
import app.request.QueryParams;

import app.util.AppUtils;

import app.chat.ChatListCommand;

import norraren.app.calsaren.service.TalkImageUploadService;
import norraren.app.calsaren.service.TalkUploadService;

import app.talk.ChatMessageQuery;

import chat2.ChatHolder;

/**
 * The activity is its own view holder callback and is handed to the adapter as host in
 * setupRecyclerView, so the open, upload and scroll methods below are reachable from list rows as
 * well as from this class.
 */
public class TalkActivity extends AppCompatActivity implements TalkViewHolder.Callback {

    /**
     * Tells insertTalkInfo which rows to pull and whether to send a read receipt. With init the
     * whole stored room replaces the list. normal, sendReceive and the two upload modes append
     * newer rows plus pending sends. getReceive does the same but passes the list on even when
     * null. read matches no branch there, so nothing is shown or sent. requestTalkMessages also
     * uses init to ask the server for everything (last index -1).
     */
    public enum LoadType {
        init, normal, sendReceive, getReceive, read, uploadSuccess, uploadFail
    }

    public boolean scrollEnabled = true;
    public boolean isUser = false;
    /**
     * Created in onCreate, where it also holds the host request. onDestroy unregisters its
     * receivers, stops its threads and sets this back to null.
     */
    public MqttManager chatClient = null;
    /**
     * Its watch thread is told to stop in onDestroy. Without that it would keep running after the
     * screen is gone.
     */
    public KeyboardWatcher keyboardWatcher = null;
    /**
     * showDownBar looks up sender names here, and a null list skips the lookup. setupRecyclerView
     * hands this same list reference to the adapter.
     */
    public List<CacheEntryData> members;
    /**
     * goToOriginalTalk sets this before paging. While it stays true, each posted page in loadMore
     * checks for the wanted message and pages again if it is absent. It is cleared once the
     * message is found.
     */
    public boolean isLoadMore = false;
    /**
     * Chooses what onRequestPermissionsResult launches: 1 the image gallery, 2 the video gallery,
     * 3 a photo capture, 4 a video capture. Any other value launches nothing.
     */
    public int pendingMediaAction;
    /**
     * Static so the broadcast receiver and the static helpers read it without an instance. Each
     * onCreate overwrites it from the room_idx extra, defaulting to 0.
     */
    public static int currentRoomIdx;
    /**
     * Stamped on local pending messages. When it is null or empty, requestTalkInfo and
     * sendReadMessage return without sending anything.
     */
    public String userId;
    /**
     * Holds the DCIM path chosen for the latest camera request, photo or video, so it is still
     * known when the capture result comes back.
     */
    public String capturedFilePath = null;
    /**
     * Set in onPause and cleared at the end of onResume. Only a resume that follows a pause runs
     * the catch-up that appends messages stored in the meantime.
     */
    public boolean isPaused = false;
    public LoadingDialog loadingDialog;
    /** Nothing sets it: a member reply with stored messages loads only what is newer. */
    public boolean isInitLoad;

    public RoomInfo roomInfo;

    /**
     * All four launchers are registered in onCreate and launched from onRequestPermissionsResult
     * according to pendingMediaAction.
     */
    public ActivityResultLauncher<Intent> imageGalleryLauncher;
    public ActivityResultLauncher<Intent> videoGalleryLauncher;
    public ActivityResultLauncher<Intent> pictureCaptureLauncher;
    public ActivityResultLauncher<Intent> videoCaptureLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("TalkActivity", "## onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);

        // The stored host value is only used when no tag is set yet, so a tag set earlier survives
        // reopening the room.
        if(TextUtils.isEmpty(ChatNotifier.logTag)) {
            ChatNotifier.logTag = PrefUtils.getString(this, "host");
        }

        // The manager keeps the host request. The response goes to HostInfoCallback on the
        // request's own thread.
        MqttManager manager = chatClient = new MqttManager(this);
        HostInfoCallback hostInfoCallback = new HostInfoCallback(this, this);
        ApiRoute hostRoute = new ApiRoute(4);
        hostRoute.mqttId = 1;
        ResponseHandler hostRequest = new ResponseHandler(hostRoute);
        manager.request = hostRequest;
        hostRequest.callback = hostInfoCallback;
        Logger.info("CmdReq", "CmdReq excute()");
        ApiRoute route = hostRequest.route;
        if (route == null) {
            Logger.info("CmdReq", route.toString());
        } else {
            LogHelper.logCommand(route, new StringBuilder("type : "), "CmdReq");
            HttpRequest httpRequest;
            // The three-argument constructor also sends the handler's attached files. Without
            // files only the parameters are sent.
            if (hostRequest.files.size() > 0) {
                httpRequest = new HttpRequest(ApiUriBuilder.build(hostRequest.route), hostRequest.params, hostRequest.files);
            } else {
                httpRequest = new HttpRequest(ApiUriBuilder.build(hostRequest.route), hostRequest.params);
            }
            // The callback is copied onto the HTTP request before it is started, because the
            // response is delivered to whatever callback the request holds when it finishes.
            httpRequest.callback = hostRequest.callback;
            ThreadStarter.start(httpRequest);
        }

        // The room index is read before setupRecyclerView, loadMembers and the member request,
        // which all use it.
        currentRoomIdx = getIntent().getIntExtra("room_idx", 0);
        userId = getIntent().getStringExtra("user_id");
        getIntent().getStringExtra("other_user_id");
        // Decides the adapter's showDate flag and which profile drawable the down bar shows.
        isUser = getIntent().getBooleanExtra("is_user", false);
        roomInfo = (RoomInfo) getIntent().getParcelableExtra("room_info");

        loadingDialog = new LoadingDialog(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setCustomView(R.layout.layout_toolbar_default);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // The custom view's layout params are forced to match the parent in both directions,
            // so the toolbar layout fills the bar instead of wrapping its content.
            View view = getSupportActionBar().getCustomView();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);

            FrameLayout flBack = (FrameLayout) toolbar.findViewById(R.id.fl_back);
            flBack.setOnClickListener(new FinishOnClickListener(this));
            View tvRoomList = toolbar.findViewById(R.id.tv_room_list);
            tvRoomList.setOnClickListener(new TalkToRoomListClickListener(this));
        }

        // Must run before the scroll listener is added. It installs the LinearLayoutManager that
        // TalkEndlessScrollListener is given; before that, getLayoutManager would return null.
        setupRecyclerView();
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        LinearLayout llDownBar = (LinearLayout) findViewById(R.id.ll_talk_down_bar);
        llDownBar.setOnClickListener(new HideDownBarClickListener(this, llDownBar));
        rvTalk.addOnScrollListener(new TalkEndlessScrollListener(this, (LinearLayoutManager) rvTalk.getLayoutManager()));

        EditText etMessage = (EditText) findViewById(R.id.et_message);
        rvTalk.setOnClickListener(new HideKeyboardClickListener(this, etMessage));

        ImageView ivSend = (ImageView) findViewById(R.id.iv_send);
        ivSend.setOnClickListener(new SendMessageClickListener(this, etMessage));
        FrameLayout flTalk = (FrameLayout) findViewById(R.id.fl_talk);
        flTalk.setOnClickListener(new CloseKeyboardClickListener(this, etMessage));

        FrameLayout flFile = (FrameLayout) findViewById(R.id.fl_file);
        FrameLayout flBottom = (FrameLayout) findViewById(R.id.fl_bottom);
        flFile.setOnClickListener(new PermissionRequestClickListener(this));
        // Touching the message field runs a listener that gets the bottom attachment panel.
        etMessage.setOnTouchListener(new HidePanelOnTouchListener(this, flBottom));

        ImageView ivDown = (ImageView) findViewById(R.id.iv_down);
        ivDown.setOnClickListener(new ShowDownBarClickListener(this, ivDown));

        LinearLayout llTalkContent = (LinearLayout) findViewById(R.id.ll_input_talk);
        // The same message field and send button are looked up again, and the keyboard and
        // send-button logic below use these references.
        EditText et = (EditText) findViewById(R.id.et_message);
        ImageView iv = (ImageView) findViewById(R.id.iv_send);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The watcher observes the input container. Its thread's listener is set right after
        // construction, so the thread must not report before then.
        KeyboardWatcher watcher = keyboardWatcher = new KeyboardWatcher(llTalkContent, imm);
        KeyboardEditTextHolder listener = new KeyboardEditTextHolder(this, et);
        watcher.watchThread.listener = listener;
        et.addTextChangedListener(new SendButtonTextWatcher(this, iv));
        // The send button starts disabled, and only the text watcher on the field can change that
        // as text is typed.
        iv.setEnabled(false);

        // Register Gallery Handlers
        imageGalleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new GalleryImageSender(this)
        );

        videoGalleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new GalleryVideoSender(this)
        );

        // The camera handlers too: a launcher can only be registered before the screen starts.
        pictureCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new PictureResultCallback(this));
        videoCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new VideoResultCallback(this));

        // Second request of onCreate: loads the room's members with room_idx as its only
        // parameter. The ChatHolder is handed to MemberLoadCallback so the callback can reach the
        // handler that made the request.
        int roomIdx = currentRoomIdx;
        ChatHolder memberCommand = new ChatHolder();
        MemberLoadCallback memberLoadCallback = new MemberLoadCallback(this, memberCommand);
        Logger.info("b", "getMember");
        ApiRoute memberRoute = new ApiRoute(1);
        memberRoute.requestType = 3;
        memberCommand.state = new ResponseHandler(memberRoute);
        QueryParams.addParam("room_idx", roomIdx, memberCommand.state.params);
        ResponseHandler memberRequest = memberCommand.state;
        memberRequest.callback = memberLoadCallback;
        Logger.info("CmdReq", "CmdReq excute()");
        ApiRoute memberRequestRoute = memberRequest.route;
        if (memberRequestRoute == null) {
            Logger.info("CmdReq", memberRequestRoute.toString());
        } else {
            LogHelper.logCommand(memberRequestRoute, new StringBuilder("type : "), "CmdReq");
            HttpRequest httpRequest;
            if (memberRequest.files.size() > 0) {
                httpRequest = new HttpRequest(ApiUriBuilder.build(memberRequest.route), memberRequest.params, memberRequest.files);
            } else {
                httpRequest = new HttpRequest(ApiUriBuilder.build(memberRequest.route), memberRequest.params);
            }
            httpRequest.callback = memberRequest.callback;
            ThreadStarter.start(httpRequest);
        }

        // commit writes synchronously, so current_talkroom_idx is on disk before onCreate returns
        // and other components reading FP_MESSENGER see this room.
        Context context = TalkActivity.this;
        SharedPreferences prefs = context.getSharedPreferences("FP_MESSENGER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("current_talkroom_idx", currentRoomIdx);
        editor.commit();
    }

    // Plays the open sound when a message is handled; no reference is kept
    {
        new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MediaPlayer mediaPlayer = MediaPlayer.create(TalkActivity.this, R.raw.care_talk_open);
                mediaPlayer.start();
            }
        };
    }

    /**
     * Shows or dismisses the dialog created in onCreate. Calling it before onCreate would hit a
     * null dialog.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard using the message field's window token. When no input method service
     * is returned, nothing happens.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            EditText et = (EditText) findViewById(R.id.et_message);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        Logger.debug("TalkActivity", "## onDestroy()");

        TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
        int roomIdx = currentRoomIdx;
        Logger.debug("a", "## updateNewAll cI : " + roomIdx);
        // Runs the repository's room-scoped task and blocks the main thread until it returns.
        // Failures are only printed, so teardown goes on.
        AsyncTask<Integer, Void, Integer> updateNewAllTask = new TalkInfoRepository.DeleteTalkInfoByRoomTask(repository.database);
        try {
            updateNewAllTask.execute(roomIdx).get().intValue();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Broadcasts the room index so receivers of this action can refresh that room's entry.
        Intent broadIntent = new Intent("norraren.app.calsaren.UPDATE_LAST_TALK_IN_LIST");
        broadIntent.putExtra("room_idx", currentRoomIdx);
        sendBroadcast(broadIntent);

        TalkInfoRepository lastReadRepository = TalkInfoRepository.getInstance(this);
        // The highest stored message index becomes the room's last-read value and is written
        // through a blocking task. onDestroy therefore records everything stored so far as read.
        int lastIdx = lastReadRepository.getLastMessageIdx(currentRoomIdx);
        Logger.debug("TalkActivity", "## saveTalkLastReadIdx lastIdx : " + lastIdx);
        LastRead lastRead = new LastRead();
        lastRead.roomIdx = currentRoomIdx;
        lastRead.lastRead = lastIdx;
        AsyncTask<LastRead, Void, Long> lastReadTask = new TalkInfoRepository.InsertTalkWriteInfoTask(lastReadRepository.database);
        try {
            lastReadTask.execute(lastRead).get().longValue();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk != null) {
            TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
            if (talkAdapter != null) {
                // The adapter's list is copied, emptied and submitted, so the shown list becomes
                // empty. If the adapter still holds the list setupRecyclerView gave it, clearing
                // it also empties the activity's members.
                List<ChatMessage> newList = new ArrayList<ChatMessage>(talkAdapter.differ.getCurrentList());
                newList.clear();
                talkAdapter.submitTalkList(newList);
                List<CacheEntryData> adapterMembers = talkAdapter.members;
                if(adapterMembers != null) {
                    adapterMembers.clear();
                    talkAdapter.members = null;
                }
            }
        }

        KeyboardWatcher watcher = keyboardWatcher;
        if (watcher != null) {
            KeyboardWatcher.WatchThread watchThread = watcher.watchThread;
            // notify must be called while holding the thread object's monitor. The flag is set
            // first, so a waiting watch thread wakes, sees running is false and can end.
            synchronized (watchThread) {
                watchThread.running.set(false);
                watchThread.notify();
            }
        }

        MqttManager client = chatClient;
        if (client != null) {
            // The three receivers are unregistered only when the client has a context.
            Context clientContext = client.context;
            if (clientContext != null) {
                clientContext.unregisterReceiver(client.pushReceiver);
                client.context.unregisterReceiver(client.topicRegisterReceiver);
                client.context.unregisterReceiver(client.topicUnregisterReceiver);
            }
            // The send thread is interrupted and dropped only while it is still alive.
            Thread workerThread = client.sendThread;
            if (workerThread != null && workerThread.isAlive()) {
                client.sendThread.interrupt();
                client.sendThread = null;
            }
            Handler handler = client.networkHandler;
            if (handler != null) {
                handler.removeMessages(0);
            }
            // The disconnect runs on a fresh thread, so network work does not block the main
            // thread during destroy.
            new Thread(new DisconnectTask(client)).start();
            Thread retryThread = client.connectThread;
            if (retryThread != null && retryThread.isAlive()) {
                client.connectThread.interrupt();
            }
            client.connectThread = null;
            client.networkHandler.removeMessages(0);
            chatClient = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.debug("TalkActivity", "## onPause()");
        super.onPause();

        EditText etMessage = (EditText) findViewById(R.id.et_message);
        // The draft is saved on every pause. An empty field deletes the stored draft instead, see
        // saveTalkLastInput.
        saveTalkLastInput(etMessage.getText().toString());
        isPaused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 200 every result must be granted, or a toast is shown and nothing
        // launches. Any other request code skips this check and still runs the pending action.
        if (requestCode == 200) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getResources().getString(R.string.msg_gallery_not_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if(pendingMediaAction == 1){
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("GALLERY_NAME", getString(R.string.all));
            intent.putExtra("GALLERY_TYPE", 1);
            imageGalleryLauncher.launch(intent, null);
        }else if(pendingMediaAction == 2){
            Intent intent = new Intent(this, GalleryActivity.class);
            intent.putExtra("GALLERY_NAME", getString(R.string.all_videos));
            intent.putExtra("GALLERY_TYPE", 3);
            videoGalleryLauncher.launch(intent, null);
        } else if(pendingMediaAction == 3){
            // Photo path: a unique DCIM path named by the current millisecond time plus .jpg. It
            // is saved before launching, so it is set when the result arrives.
            String takePicPath = AppUtils.getUniqueDcimPath(getApplicationContext(), System.currentTimeMillis() + ".jpg");
            capturedFilePath = takePicPath;
            Logger.debug("TalkActivity", "takeCameraPath = " + capturedFilePath);
            File takePicFile = new File(takePicPath);
            // The camera app gets a FileProvider content URI with the authority package name plus
            // .fileprovider, not the raw path. The authority must match the provider declared for
            // the app.
            Uri takePicUri = FileProvider.getUriForFile(TalkActivity.this, getPackageName() + ".fileprovider", takePicFile);

            Intent takePic = new Intent();
            takePic.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            takePic.putExtra(MediaStore.EXTRA_OUTPUT, takePicUri);
            pictureCaptureLauncher.launch(takePic, null);
        } else if(pendingMediaAction == 4){
            String takeVideoCapturePath = AppUtils.getUniqueDcimPath(this, System.currentTimeMillis() + ".mp4");
            File takeVideoFile = new File(takeVideoCapturePath);
            Uri takeVideoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", takeVideoFile);

            Intent takeVideo = new Intent();
            takeVideo.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
            // EXTRA_SIZE_LIMIT is in bytes, so 104857600 is 100 × 1024 × 1024, the same cap
            // getSimpleMediaInfo puts on picked files.
            takeVideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 104857600L);
            takeVideo.putExtra(MediaStore.EXTRA_OUTPUT, takeVideoUri);
            videoCaptureLauncher.launch(takeVideo, null);

            // launch only starts the camera, and its result is delivered later, so setting the
            // path after launch still comes before the result callback.
            capturedFilePath = takeVideoCapturePath;
            Logger.debug("TalkActivity", "## goTakeVideo takeVideoPath = " + capturedFilePath);
        }
    }

    @Override
    public void onResume() {
        Logger.debug("TalkActivity", "## onResume()");
        super.onResume();

        // A fresh refresher thread starts on every resume, including the first one after onCreate.
        new Thread(new TalkListRefresher(this)).start();

        //restore input
        Logger.debug("TalkActivity", "## restoreTalkLastInput");
        TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
        int roomIdx = currentRoomIdx;
        AsyncTask<Integer, Void, LastInput> lastInputTask = new TalkInfoRepository.GetTalkWriteInfoTask(repository.database);
        LastInput lastInput = null;
        try {
            // Blocks until the stored draft for the room is read. A failure leaves lastInput null
            // and the field untouched.
            lastInput = lastInputTask.execute(roomIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (lastInput != null) {
            EditText et = (EditText) findViewById(R.id.et_message);
            // After the draft is put back into the field, its row is deleted, so it is restored
            // once and saved again only by the next onPause.
            et.setText(lastInput.lastInput);
            LastInput last = new LastInput();
            last.roomIdx = currentRoomIdx;
            TalkInfoRepository.getInstance(this).deleteTalkLastInput(last);
        }
        loadMembers();

        // Catch-up after a pause: when the database has a higher last index than the adapter, the
        // newer rows are appended and a read is sent for the database index. For example, adapter
        // at 120 and database at 125 appends the rows past 120 and reads up to 125.
        if (isPaused) {
            Logger.debug("TalkActivity", "## onResume isPaused loadData()");
            RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
            if (rvTalk != null) {
                TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
                if (talkAdapter == null) {
                    Logger.debug("TalkActivity", "## loadDataFromDB talkAdapter null");
                } else {
                    int lastMsgIdx = talkAdapter.getLastMessageIdx();
                    int lastMsgIdxFromDB = TalkInfoRepository.getInstance(this).getLastMessageIdx(currentRoomIdx);
                    Logger.debug("TalkActivity", "## loadDataFromDB lastMsgIdx : " + lastMsgIdx + ", lastMsgIdxFromDB : "+lastMsgIdxFromDB);

                    if (lastMsgIdxFromDB > lastMsgIdx) {
                        Logger.debug("TalkActivity", "## loadDataFromDB has more data");

                        talkAdapter.addTalkInfoList(getTalkInfoListFromIdx());
                        int lastIdx = TalkInfoRepository.getInstance(this).getLastMessageIdx(currentRoomIdx);
                        sendReadMessage(LoadType.normal, lastIdx);
                    } else {
                        Logger.debug("TalkActivity", "## loadDataFromDB has no more data");
                    }
                }
            }

            isPaused = false;
        }
    }

    @Override
    public void onStart() {
        Logger.debug("TalkActivity", "## onResume()");
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("norraren.app.calsaren.TALK_SEND_RECEIVED");
        intentFilter.addAction("norraren.app.calsaren.TALK_GET_RECEIVED");
        intentFilter.addAction("norraren.app.calsaren.TALK_READ");
        intentFilter.addAction("norraren.app.calsaren.TALK_READ_HIDDEN");
        intentFilter.addAction("norraren.app.calsaren.TALK_UPLOAD_SUCCESS");
        intentFilter.addAction("norraren.app.calsaren.TALK_UPLOAD_FAIL");
        intentFilter.addAction("norraren.app.calsaren.TALK_SHOW_TALK");
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering these
        // actions. Older versions use the two-argument registration.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(talkReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(talkReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        Logger.debug("TalkActivity", "## onStop()");
        super.onStop();
        // Pairs with the registration in onStart, so room broadcasts are handled only while the
        // screen is started.
        if (talkReceiver != null) {
            unregisterReceiver(talkReceiver);
        }
    }

    /**
     * Dispatches on the intent action. Each branch handles an event only when the intent's room
     * index matches currentRoomIdx, and anything else is logged or ignored. The idx extra defaults
     * to -1, so an intent without it does not match a room index of 0 or more.
     */
    public final BroadcastReceiver talkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            int cRI = TalkActivity.currentRoomIdx;
            Logger.debug("TalkActivity", "## talkBroadcastReceiver onReceive action : " + action);

            // Sent messages and received messages both refetch newer messages from the server,
            // differing only in the LoadType given to the handler.
            if ("norraren.app.calsaren.TALK_SEND_RECEIVED".equals(action)) {
                int roomIdx = intent.getIntExtra("idx", -1);
                if (roomIdx == TalkActivity.currentRoomIdx) {
                    requestTalkMessages(LoadType.sendReceive, TalkActivity.currentRoomIdx);
                }
            } else if ("norraren.app.calsaren.TALK_GET_RECEIVED".equals(action)) {
                int roomIdx = intent.getIntExtra("idx", -1);
                if (roomIdx == TalkActivity.currentRoomIdx) {
                    requestTalkMessages(LoadType.getReceive, TalkActivity.currentRoomIdx);
                } else {
                    Logger.debug("TalkActivity", "## talkBroadcastReceiver cRI mismatched ACTION_TALK_TALK_READ");
                }
            } else if ("norraren.app.calsaren.TALK_READ".equals(action)) {
                int roomIdx = intent.getIntExtra("idx", -1);
                if (roomIdx == TalkActivity.currentRoomIdx) {
                    // A read event asks the server for the room's read info through
                    // requestTalkInfo, which does nothing while userId is empty.
                    requestTalkInfo(TalkActivity.this, TalkActivity.currentRoomIdx);
                } else {
                    Logger.debug("TalkActivity", "## talkBroadcastReceiver cRI mismatched ACTION_TALK_TALK_READ");
                }
            } else if ("norraren.app.calsaren.TALK_SHOW_TALK".equals(action)) {
                // Shows a locally created send before it reaches the server, using the
                // SendMessageInfo carried in talk_write_info.
                SendMessageInfo sendMessageInfo = (SendMessageInfo) intent.getSerializableExtra("talk_write_info");
                if (sendMessageInfo != null && sendMessageInfo.roomIdx == TalkActivity.currentRoomIdx) {
                    convertAndShowTalkWriteInfo(sendMessageInfo);
                } else {
                    Logger.debug("TalkActivity", "## talkBroadcastReceiver cRI mismatched ACTION_TALK_SHOW_TALK");
                }
            } else if ("norraren.app.calsaren.TALK_UPLOAD_SUCCESS".equals(action)) {
                SendMessageInfo sendMessageInfo = (SendMessageInfo) intent.getSerializableExtra("talk_write_info");

                if (sendMessageInfo != null && sendMessageInfo.roomIdx == TalkActivity.currentRoomIdx) {
                    // The delivered messages are marked uploadStatus 0 and stored through
                    // insertTalkInfo. Then the local cover file is deleted and the list scrolls
                    // down. Any exception is only logged, so a malformed extra does not crash the
                    // receiver.
                    List<ChatMessage> talkInfos = AppUtils.castList(intent.getSerializableExtra("talk_info"), ChatMessage.class);
                    Logger.debug("TalkActivity", "## uploadSuccess roomIdx : " + TalkActivity.currentRoomIdx);
                    try {
                        for (ChatMessage talkInfo : talkInfos)
                            talkInfo.uploadStatus = 0;

                        TalkActivity.this.insertTalkInfo(talkInfos, LoadType.uploadSuccess);
                        TalkActivity.this.deleteMediaCoverImage(sendMessageInfo);
                        TalkActivity.this.scrollToBottomDelayed(false);
                    } catch (Exception e) {
                        Logger.debug("TalkActivity", "Exception occurred");
                    }
                } else {
                    Logger.debug("TalkActivity", "## talkBroadcastReceiver cRI mismatched ACTION_TALK_UPLOAD_SUCCESS");
                }
            } else if ("norraren.app.calsaren.TALK_UPLOAD_FAIL".equals(action)) {
                SendMessageInfo sendMessageInfo = (SendMessageInfo) intent.getSerializableExtra("talk_write_info");
                if (sendMessageInfo != null && sendMessageInfo.roomIdx == TalkActivity.currentRoomIdx) {
                    Logger.debug("TalkActivity", "## uploadFail crI : " + TalkActivity.currentRoomIdx);
                    try {
                        // On a failed upload every failed send for the room is re-shown one at a
                        // time, then the list jumps to the bottom without animation.
                        TalkActivity.this.attachSendFailMessages(false, true);
                        TalkActivity.this.scrollToBottom(false);
                    } catch (Exception e) {
                        Logger.debug("TalkActivity", e.getMessage());
                    }
                } else {
                    Logger.debug("TalkActivity", "## talkBroadcastReceiver cRI mismatched ACTION_TALK_UPLOAD_FAIL");
                }
            }
        }
    };

    /**
     * Reuses an existing adapter and otherwise creates one. The adapter is reset to an empty list
     * before the layout manager and adapter are attached.
     */
    public final void setupRecyclerView() {
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk == null) {
            return;
        }

        TalkAdapter talkAdapter = null;
        if (rvTalk.getAdapter() == null) {
            talkAdapter = new TalkAdapter();
        } else {
            talkAdapter = (TalkAdapter) rvTalk.getAdapter();
        }
        talkAdapter.showDate = isUser;
        talkAdapter.host = this;
        List<ChatMessage> talkList = new ArrayList<ChatMessage>();
        Collections.sort(talkList);
        talkAdapter.submitTalkList(talkList);
        talkAdapter.members = members;
        loadMembers();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setReverseLayout(false);
        // stackFromEnd anchors the items at the bottom, so a short conversation sits just above
        // the input bar as in a chat.
        layoutManager.setStackFromEnd(true);
        rvTalk.setLayoutManager(layoutManager);
        rvTalk.setAdapter(talkAdapter);
        rvTalk.setHasFixedSize(false);
        // With no item animator, list updates from submitTalkList and notifyItemChanged redraw
        // without animation.
        rvTalk.setItemAnimator(null);

        RecyclerView.RecycledViewPool viewPool = rvTalk.getRecycledViewPool();
        // Keeps up to 15 recycled holders of view type 0.
        viewPool.setMaxRecycledViews(0, 15);
    }

    /**
     * Called for an incoming message. When the user is already at the bottom, the list scrolls.
     * Otherwise a bar previews the message's sender and text, and the down arrow is hidden.
     */
    public static void showDownBar(TalkActivity activity, ChatMessage talkInfo) {
        RecyclerView rvTalk = (RecyclerView) activity.findViewById(R.id.rv_talk);
        if (rvTalk == null) {
            return;
        }

        TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
        if (talkAdapter == null) {
            Logger.debug("TalkActivity", "## showDownBar invalid arg");
            return;
        }

        int childCount = rvTalk.getChildCount();
        // With a non-reversed layout the last attached child is the bottom-most visible row. With
        // no children, getChildAt(-1) returns null and the method leaves.
        View view = rvTalk.getChildAt(childCount - 1);
        if (view == null) {
            Logger.debug("TalkActivity", "## showDownBar getChildAt 0 is null");
            return;
        }

        int lastPoint = -1;
        RecyclerView.ViewHolder vh = rvTalk.getChildViewHolder(view);
        if (vh != null) {
            lastPoint = vh.getAdapterPosition();
        }

        int itemCount = talkAdapter.a();
        // Counts as at the bottom when the last visible position is one of the last two. With 50
        // items, position 48 scrolls and 47 shows the bar.
        if (lastPoint >= (itemCount - 2)) {
            LinearLayout llTalkDonwBar = (LinearLayout) activity.findViewById(R.id.ll_talk_down_bar);
            if (llTalkDonwBar != null) {
                // While the bar is already showing, the list stays where it is. When the bar view
                // is missing, the list scrolls.
                if (llTalkDonwBar.getVisibility() != View.VISIBLE)
                    activity.scrollToBottomDelayed(false);
            } else {
                activity.scrollToBottomDelayed(false);
            }
            return;
        }

        // Maps the content type string to a number. Unknown strings keep 2, the same as message,
        // and only the system value 1 is checked afterwards.
        int contentType = 2;
        switch (talkInfo.contentType) {
            case "message":
                contentType = 2;
                break;
            case "system":
                contentType = 1;
                break;
            case "emoticon":
                contentType = 5;
                break;
            case "sticker":
                contentType = 6;
                break;
            case "image":
                contentType = 3;
                break;
            case "media":
                contentType = 4;
                break;
            case "reply":
                contentType = 7;
                break;
            default:
                break;
        }

        // system messages do not show the bar
        if (contentType == 1) {
            return;
        }

        // The bar is hidden while its views are refilled and shown again at the end.
        LinearLayout llTalkDonwBar = (LinearLayout) activity.findViewById(R.id.ll_talk_down_bar);
        if (llTalkDonwBar != null) {
            llTalkDonwBar.setVisibility(View.GONE);
        }

        ImageView ivTalkDownBarProfile = (ImageView) activity.findViewById(R.id.iv_talk_down_bar_profile);
        TextView tvTalkDownBarName = (TextView) activity.findViewById(R.id.tv_talk_down_bar_name);
        TextView tvTalkDownBarMessage = (TextView) activity.findViewById(R.id.tv_talk_down_bar_message);

        // The profile image shows the other side: a helper picture when this user is a user,
        // otherwise a user picture.
        if (activity.isUser) {
            ivTalkDownBarProfile.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_helper, null));
        } else {
            ivTalkDownBarProfile.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_user, null));
        }
        // Messages carry no sender name: it comes from the members loaded when the room opened.
        if (activity.members != null) {
            // There is no break, so when several members share the id the last one's name is
            // written into the passed message object.
            for (CacheEntryData member : activity.members) {
                if (member.key.equals(talkInfo.userId)) {
                    talkInfo.userName = member.value;
                }
            }
        }
        tvTalkDownBarName.setText(talkInfo.userName);

        // Images get a fixed label. Every other type, media included, shows the message text.
        if ("image".equals(talkInfo.contentType)) {
            tvTalkDownBarMessage.setText(activity.getString(R.string.talk_down_image));
        } else {
            tvTalkDownBarMessage.setText(talkInfo.message);
        }

        if (llTalkDonwBar != null) {
            llTalkDonwBar.setVisibility(View.VISIBLE);
        }

        ImageView ivDown = (ImageView) activity.findViewById(R.id.iv_down);
        if (ivDown != null) {
            ivDown.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the range task with room, from, to and type and blocks for its result, which is only
     * logged. A toIdx of 0 or less skips the task.
     */
    public static void updateNewCount(TalkActivity activity, int cRI, int fromIdx, int toIdx, int type) {
        Logger.debug("TalkActivity", "## updateNewCntDB before fromIdx : " + fromIdx + ", toIdx : " + toIdx);
        if (toIdx > 0) {
            Logger.debug("TalkActivity", "## updateNewCntDB after toIdx : " + toIdx);
            TalkInfoRepository repository = TalkInfoRepository.getInstance(activity);
            AsyncTask<Integer, Void, Integer> task = new TalkInfoRepository.GetTalkWriteRangeTask(repository.database);
            int ret = 0;
            try {
                ret = task.execute(cRI, fromIdx, toIdx, type).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Logger.debug("TalkActivity", "## updateNewCntDB ret : " + ret);
        }
    }

    public static void requestTalkInfo(TalkActivity activity, int roomIdx) {
        Logger.debug("TalkActivity", "## info : " + roomIdx);
        String activityUserId = activity.userId;
        // No request is built without a user id.
        if (activityUserId == null || activityUserId.isEmpty()) {
            return;
        }

        ChatListCommand command = new ChatListCommand();
        // ReadInfoCallback gets the room index and the command, so the response handler can be
        // matched to this room.
        ReadInfoCallback callback = new ReadInfoCallback(activity, roomIdx, command);
        Logger.info("b", "info");
        ApiRoute infoRoute = new ApiRoute(2);
        infoRoute.messageId = 1;
        command.command = new ResponseHandler(infoRoute);
        QueryParams.addParam("room_idx", roomIdx, command.command.params);
        ResponseHandler request = command.command;
        request.callback = callback;
        Logger.info("CmdReq", "CmdReq excute()");
        ApiRoute route = request.route;
        if (route == null) {
            Logger.info("CmdReq", route.toString());
        } else {
            LogHelper.logCommand(route, new StringBuilder("type : "), "CmdReq");
            HttpRequest httpRequest;
            if (request.files.size() > 0) {
                httpRequest = new HttpRequest(ApiUriBuilder.build(request.route), request.params, request.files);
            } else {
                httpRequest = new HttpRequest(ApiUriBuilder.build(request.route), request.params);
            }
            httpRequest.callback = request.callback;
            ThreadStarter.start(httpRequest);
        }
    }

    /**
     * Shows failed sends from the local database. isAll loads every matching row for the room,
     * otherwise only the latest one. bOnce appends them all in one adapter call with one delayed
     * scroll. Otherwise each goes through convertAndShowTalkWriteInfo, which schedules its own
     * scroll.
     */
    public final void attachSendFailMessages(boolean bOnce, boolean isAll) {
        Logger.debug("TalkActivity", "## attachSendFailMessages isAll " + isAll);
        List<SendMessageInfo> sendMessageInfos = null;
        TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
        if (isAll) {
            AsyncTask<Integer, Void, List<SendMessageInfo>> task = new TalkInfoRepository.GetTalkWriteInfoListTask(repository.database);
            try {
                sendMessageInfos = task.execute(currentRoomIdx, 2).get();
            } catch (ExecutionException e) {
                Logger.info("a", e.getMessage());
            } catch (InterruptedException e) {
                Logger.info("a", e.getMessage());
            }
        } else {
            SendMessageInfo sendMessageInfo = null;
            sendMessageInfos = new ArrayList<>();
            AsyncTask<Integer, Void, SendMessageInfo> task = new TalkInfoRepository.GetLatestTalkWriteTask(repository.database);
            try {
                sendMessageInfo = task.execute(currentRoomIdx, 2).get();
            } catch (ExecutionException e) {
                Logger.info("a", e.getMessage());
            } catch (InterruptedException e) {
                Logger.info("a", e.getMessage());
            }
            if (sendMessageInfo != null)
                sendMessageInfos.add(sendMessageInfo);
        }

        // Only the isAll path can reach this, when its task fails or returns null. The single-row
        // path always builds a list, which may be empty.
        if (sendMessageInfos == null) {
            Logger.debug("TalkActivity", "## attachSendFailMessages list null");
            return;
        }

        Logger.debug("TalkActivity", "## attachSendFailMessages list size : " + sendMessageInfos.size());
        if (bOnce) {
            List<ChatMessage> talkList;
            if (sendMessageInfos.size() < 1) {
                Logger.debug("TalkActivity", "## convertAndShowTalkWriteInfoList list no");
            } else {
                talkList = new ArrayList<ChatMessage>();
                for (int i = 0; i < sendMessageInfos.size(); i++) {
                    ChatMessage talkInfo = getTalkInfoFromTalkWriteInfo(sendMessageInfos.get(i));
                    talkList.add(talkInfo);
                }

                RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
                if (rvTalk == null) {
                    return;
                }
                if (rvTalk.getAdapter() != null) {
                    ((TalkAdapter) rvTalk.getAdapter()).addTalkInfoList(talkList);
                }

                scrollToBottomDelayed(false);
            }
        } else {
            for (SendMessageInfo sendMessageInfo : sendMessageInfos) {
                Logger.debug("TalkActivity", "attachSendFailMessages talkWriteInfo sendStatus : " + sendMessageInfo.sendStatus);

                convertAndShowTalkWriteInfo(sendMessageInfo);
            }
        }
    }

    /**
     * Turns a stored send into a list row. Status 0 rebuilds the list so every server message (idx
     * not -1) comes first in its existing order, then earlier pending rows, then this one. For
     * example, [s10, p1, s11] becomes [s10, s11, p1, new]. Other statuses go through
     * setTalkInfoFront. A delayed scroll follows in every case except a missing list view.
     */
    public final void convertAndShowTalkWriteInfo(SendMessageInfo sendMessageInfo) {
        if (sendMessageInfo == null) {
            Logger.debug("TalkActivity", "## convertAndShowTalkWriteInfo talkWriteInfo null");
            return;
        }

        Logger.debug("TalkActivity", "## convertAndShowTalkWriteInfo sendMessageInfo.getContentType() = " + sendMessageInfo.contentType);

        final ChatMessage talkInfo = getTalkInfoFromTalkWriteInfo(sendMessageInfo);
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);

        if (rvTalk == null) {
            return;
        }

        if (rvTalk.getAdapter() != null) {
            if (talkInfo.sendStatus == 0) // 전송 전 상태 ( 정상 메세지, 파일 업로드 로컬 이미지 포함 )
            {
                TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();

                List<ChatMessage> newList = new ArrayList<ChatMessage>();
                List<ChatMessage> tempList = new ArrayList<ChatMessage>();
                // a() and h(i) are read as the adapter's count and item at i, giving the current
                // contents in order for the split below.
                for (int i = 0; i < talkAdapter.a(); i++) {
                    ChatMessage talk = null;
                    talk = talkAdapter.h(i);
                    if (talk.idx == -1) {
                        tempList.add(talk);
                    } else {
                        newList.add(talk);
                    }
                }
                newList.addAll(tempList);
                newList.add(talkInfo);
                talkAdapter.submitTalkList(newList);
            } else if (talkInfo.sendStatus == 2) // 업로드 실패
            {
                ((TalkAdapter) rvTalk.getAdapter()).setTalkInfoFront(talkInfo);
            } else {
                ((TalkAdapter) rvTalk.getAdapter()).setTalkInfoFront(talkInfo);
            }
        }

        scrollToBottomDelayed(false);
    }

    /**
     * Only image and media sends have a local cover file. After a successful upload it is deleted,
     * and the delete result is not checked.
     */
    public final void deleteMediaCoverImage(SendMessageInfo sendMessageInfo) {
        if (sendMessageInfo == null) {
            return;
        }
        Logger.debug("TalkActivity", "## deleteMediaCoverImage talkWriteInfo : " + sendMessageInfo.talkUploadFile);

        if ("image".equals(sendMessageInfo.contentType) || "media".equals(sendMessageInfo.contentType)) {
            String path = sendMessageInfo.talkUploadFile;
            if (path != null && !path.isEmpty()) {
                File file = new File(path);
                file.delete();
            }
        }
    }

    /**
     * Converts every stored send for the room into a pending ChatMessage with idx -1 and its
     * write-info id, with the upload file copied into talkImage. It returns an empty list, never
     * null, when the task fails or finds nothing.
     */
    public final List<ChatMessage> getSendMessageInfoList() {
        TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
        AsyncTask<Integer, Void, List<SendMessageInfo>> task = new TalkInfoRepository.GetTalkListByRoomTask(repository.database);
        List<SendMessageInfo> sendMessageInfoList = null;
        try {
            sendMessageInfoList = task.execute(currentRoomIdx).get();
        } catch (ExecutionException e) {
            Logger.info("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.info("a", e.getMessage());
        }

        List<ChatMessage> tempList = new ArrayList<ChatMessage>();
        if (sendMessageInfoList == null || sendMessageInfoList.size() <= 0) {
            Logger.debug("TalkActivity", "## sendMessageInfoList null");
        } else {
            Logger.debug("TalkActivity", "## sendMessageInfoList size : " + sendMessageInfoList.size());

            for (int i = 0; i < sendMessageInfoList.size(); i++) {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.userId = userId;
                chatMessage.idx = -1;
                chatMessage.talkWriteInfoID = sendMessageInfoList.get(i).id;
                chatMessage.sendStatus = sendMessageInfoList.get(i).sendStatus;
                chatMessage.roomIdx = sendMessageInfoList.get(i).roomIdx;
                chatMessage.message = sendMessageInfoList.get(i).message;
                chatMessage.contentType = sendMessageInfoList.get(i).contentType;
                chatMessage.talkImage = sendMessageInfoList.get(i).talkUploadFile;
                chatMessage.imageWidth = sendMessageInfoList.get(i).talkUploadFileWidth;
                chatMessage.imageHeight = sendMessageInfoList.get(i).talkUploadFileHeight;
                tempList.add(chatMessage);
            }
        }

        return tempList;
    }

    /**
     * Only message and image types get a content type and payload. Any other type keeps just the
     * common fields: room, user, idx -1, write-info id and send status.
     */
    public final ChatMessage getTalkInfoFromTalkWriteInfo(SendMessageInfo sendMessageInfo) {
        Logger.debug("TalkActivity", "## getTalkInfoFromTalkWriteInfo");

        ChatMessage talkInfo = new ChatMessage();

        talkInfo.roomIdx = TalkActivity.currentRoomIdx;
        talkInfo.userId = userId;
        talkInfo.idx = -1;
        talkInfo.talkWriteInfoID = sendMessageInfo.id;
        talkInfo.sendStatus = sendMessageInfo.sendStatus;

        if (sendMessageInfo.contentType.equals("message")) {
            talkInfo.contentType = "message";
            talkInfo.message = sendMessageInfo.message;
        } else if (sendMessageInfo.contentType.equals("image")) {
            talkInfo.contentType = "image";
            talkInfo.talkImage = sendMessageInfo.talkUploadFile;
            Logger.debug("TalkActivity", "## getTalkInfoFromTalkWriteInfo talkImage : " + talkInfo.talkImage);
            talkInfo.imageWidth = sendMessageInfo.talkUploadFileWidth;
            talkInfo.imageHeight = sendMessageInfo.talkUploadFileHeight;
            talkInfo.message = "";
        }

        return talkInfo;
    }

    /**
     * Returns the stored rows newer than the adapter's last index. It returns null when the list
     * view or adapter is missing or the adapter is already at the database's last index. For
     * example, adapter at 120 and database at 125 asks getTalkListFromIdx for index 120. A
     * non-null result may still be empty.
     */
    public final List<ChatMessage> getTalkInfoListFromIdx() {
        List<ChatMessage> tempList = null;

        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk != null) {
            TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
            if (talkAdapter != null) {
                int fromIdx = talkAdapter.getLastMessageIdx();
                TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
                int lastIdxFromDB = repository.getLastMessageIdx(currentRoomIdx);

                Logger.debug("TalkActivity", "## getTalkInfoListFromIdx fromIdx : " + fromIdx + ", lastIdxFromDB : " + lastIdxFromDB);

                if (fromIdx < lastIdxFromDB) {
                    tempList = repository.getTalkListFromIdx(currentRoomIdx, fromIdx);
                    if (tempList == null || tempList.isEmpty()) {
                        Logger.debug("TalkActivity", "## getTalkInfoListFromIdx list null or empty");
                    }
                }
            }
        }

        if (tempList != null) {
            Logger.debug("TalkActivity", "## getTalkInfoListFromIdx list size : " + tempList.size());
        } else {
            Logger.debug("TalkActivity", "## getTalkInfoListFromIdx list null");
        }

        return tempList;
    }

    /**
     * Jumps to the message a reply quotes. If it is not loaded, isLoadMore is set and loadMore
     * pages older messages until it appears or no page is left.
     */
    public final void goToOriginalTalk(ChatMessage chatMessage) {
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk == null) {
            return;
        }

        TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
        if (talkAdapter == null) {
            return;
        }

        int pos = talkAdapter.getPositionByMessageIdx(chatMessage.originMessageIdx);
        Logger.debug("TalkActivity", "## goToOrigintalk ori idx : " + chatMessage.originMessageIdx + ", pos : " + pos);
        if (pos == -1) {
            isLoadMore = true;
            loadMore(chatMessage);
        } else {
            scrollToPos(pos);
            setViewBounce(pos);
        }
    }

    public final void insertTalkInfo(List<ChatMessage> talkInfos, LoadType loadType) {
        LoadType uploadFail = LoadType.uploadFail;
        LoadType uploadSuccess = LoadType.uploadSuccess;
        Logger.debug("TalkActivity", "## insertTalkInfo mode " + loadType + ", isLoadMore : " + isLoadMore + ", size : " + talkInfos.size());
        // Inserts before reading back, so the repository queries below already see these messages.
        // The returned ids are only logged.
        long[] insertedIds = TalkInfoRepository.getInstance(this).insertTalkInfos(talkInfos);
        if (insertedIds != null) {
            Logger.debug("TalkActivity", "## insertTalkInfo local DatabaseService insertOrReplaceTalkInfoList" + insertedIds.length);
        } else {
            Logger.debug("TalkActivity", "## insertTalkInfo local DatabaseService insertOrReplaceTalkInfoList no!!!");
        }

        List<ChatMessage> talkList = new ArrayList<ChatMessage>();
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk != null) {
            TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
            if (loadType == LoadType.init) {
                // init replaces the whole adapter list with the room's stored rows starting at
                // index 0.
                talkList = TalkInfoRepository.getInstance(this).getTalkListFromIdx(currentRoomIdx, 0);
                if (talkAdapter != null) {
                    if (talkList != null && !talkList.isEmpty()) {
                        Logger.info("f", "## addTalkInfoListFront list size : " + talkList.size());
                    } else {
                        Logger.info("f", "## addTalkInfoListFront list null or size 0");
                    }
                    talkAdapter.submitTalkList(talkList);
                }
            } else if (loadType == LoadType.normal || loadType == LoadType.sendReceive
                    || loadType == uploadSuccess || loadType == uploadFail) {
                talkList = getTalkInfoListFromIdx();
                // getTalkInfoListFromIdx returns null when the adapter is already up to date. In
                // that case only the pending local messages are re-added, and no read is sent.
                if (talkList != null) {
                    talkList.addAll(getSendMessageInfoList());
                }
                if (talkAdapter != null) {
                    talkAdapter.addTalkInfoList(talkList != null ? talkList : getSendMessageInfoList());
                }
            } else if (loadType == LoadType.getReceive) {
                talkList = getTalkInfoListFromIdx();
                if (talkList != null) {
                    talkList.addAll(getSendMessageInfoList());
                }
                if (talkAdapter != null) {
                    talkAdapter.addTalkInfoList(talkList);
                }
            }
        }

        if (talkList != null && talkList.size() > 0) {
            // Upload modes skip this branch. Others sort with ChatMessage's natural order and send
            // a read for the last element's idx.
            if (loadType != uploadFail && loadType != uploadSuccess) {
                Collections.sort(talkList);
                sendReadMessage(loadType, talkList.get(talkList.size() - 1).idx);
            } else if (loadType == uploadSuccess) {
                Logger.debug("TalkActivity", "## same time");
                if (talkInfos.size() > 0) {
                    Collections.sort(talkInfos);
                    sendReadMessage(loadType, talkInfos.get(talkInfos.size() - 1).idx);
                }
            }
        }
    }

    public final void requestTalkMessages(LoadType loadType, int roomIdx) {
        ChatMessageQuery query = new ChatMessageQuery(0);
        query.setRoomIdx(roomIdx);
        if (loadType == LoadType.init) {
            query.setLastMessageIdx(-1);
        } else {
            // Non-init loads start from the database's last index, so the server returns only
            // messages newer than what is stored.
            int lastIdx = TalkInfoRepository.getInstance(this).getLastMessageIdx(roomIdx);
            Logger.debug("TalkActivity", "## getLastMessageIdx cRI : " + roomIdx + ", lastIdx : " + lastIdx);
            query.setLastMessageIdx(lastIdx);
        }
        // a full reload also sends the user id
        if (query.getReadIdx() == -1) {
            query.userId = userId;
        }
        ChatListCommand command = new ChatListCommand();
        command.execute(query, new ListNewHandler(this, loadType, command));
    }

    /**
     * Prepends one page of up to 20 older stored messages on the main thread and returns whether a
     * page was scheduled. It returns false when the list view or adapter is missing, the first
     * shown message has no positive index, or the database holds no more rows than the adapter
     * shows.
     */
    public final boolean loadMore(final ChatMessage originalMessage) {
        if (originalMessage == null) {
            Logger.debug("TalkActivity", "## loadMore TalkInfo null");
        }

        final RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk == null) {
            Logger.debug("TalkActivity", "## loadMore rvTalk null");
            return false;
        }

        final TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
        if (talkAdapter == null) {
            Logger.debug("TalkActivity", "## loadMore talkAdapter null");
            return false;
        }

        // The first item is the oldest shown message. Its index is the page's upper bound, and an
        // empty adapter keeps -1.
        int toIdx = -1;
        if (talkAdapter.a() > 0) {
            ChatMessage talkInfo = talkAdapter.h(0);
            toIdx = talkInfo.idx;
        }

        if (toIdx <= 0) {
            Logger.debug("TalkActivity", "## loadMore toIdx 0");
            return false;
        }

        int count = TalkInfoRepository.getInstance(this).getTalkCount(currentRoomIdx);

        // One page is 20 indices below toIdx, floored at 0. toIdx 57 gives 37 to 57, and toIdx 12
        // gives 0 to 12.
        int fromIdx = toIdx - 20;
        if (fromIdx < 0) {
            fromIdx = 0;
        }

        Logger.debug("TalkActivity", "## loadMore isLoadMore : " + isLoadMore
                + ", pageSize : " + 20
                + ", count : " + count + ", adapter size : " + talkAdapter.a()
                + ", fromIdx : " + fromIdx + ", toIdx : " + toIdx);

        final List<ChatMessage> list;
        if (count > talkAdapter.a()) {
            list = TalkInfoRepository.getInstance(this).getTalkInfoList(currentRoomIdx, fromIdx, toIdx);

            // post queues the update on the main thread, so the method returns true before the
            // page is actually added.
            rvTalk.post(new Runnable() {
                @Override
                public void run() {
                    if (list != null && !list.isEmpty()) {
                        int itemCount = talkAdapter.a();
                        List<ChatMessage> newList = new ArrayList<ChatMessage>(talkAdapter.differ.getCurrentList());
                        // The older page goes in front of the messages already shown.
                        newList.addAll(0, list);
                        talkAdapter.submitTalkList(newList);
                    }
                    // Searches for the target in the new page and scrolls to it when found, else
                    // pages again. containsMessageIdx always returns false for 0, so the null
                    // branch keeps paging until loadMore stops at its checks.
                    if (isLoadMore) {
                        if (originalMessage != null) {
                            int messageIdx = originalMessage.originMessageIdx;
                            if (containsMessageIdx(TalkActivity.this, list, messageIdx)) {
                                isLoadMore = false;

                                int pos = talkAdapter.getPositionByMessageIdx(messageIdx);
                                if (pos != -1) {
                                    scrollToPos(pos);
                                    setViewBounce(pos);
                                }
                            } else {
                                loadMore(originalMessage);
                            }
                        } else {
                            Logger.debug("f", "## getTalkLastReadIdx : 0");
                            if (containsMessageIdx(TalkActivity.this, list, 0)) {
                                isLoadMore = false;

                                int pos = talkAdapter.getPositionByMessageIdx(0);
                                if (pos != -1) {
                                    scrollToPos(pos);
                                }
                            } else {
                                loadMore(null);
                            }
                        }
                    }
                }
            });

            Logger.debug("TalkActivity", "## loadMore ret true");
            return true;
        } else {
            Logger.debug("TalkActivity", "## loadMore ret false");
            return false;
        }
    }

    /**
     * Linear scan for a message index in the page. An index of 0 is reported as not found without
     * scanning.
     */
    public static boolean containsMessageIdx(TalkActivity activity, List<ChatMessage> list, int messageIdx) {
        Logger.debug("TalkActivity", "## hasMessageIdxInList messageIdx : " + messageIdx);
        if (messageIdx == 0) {
            Logger.debug("TalkActivity", "## hasMessageIdxInList not found");
            return false;
        }

        for (ChatMessage talkInfo : list) {
            if (talkInfo.idx == messageIdx) {
                Logger.debug("TalkActivity", "## hasMessageIdxInList found");
                return true;
            }
        }

        Logger.debug("TalkActivity", "## hasMessageIdxInList not found");
        return false;
    }

    /**
     * Sends the read receipt for the room with user_id and last_message_idx taken from the query.
     * Nothing is sent while userId is null or empty. ReadHandler gets the command and the query,
     * so the response can be matched to them.
     */
    public final void sendReadMessage(LoadType loadType, int lastMessageIdx) {
        Logger.debug("TalkActivity", "## read lastMassageIdx : " + lastMessageIdx);
        String readUserId = userId;
        if (readUserId != null && !readUserId.isEmpty()) {
            ChatMessageQuery query = new ChatMessageQuery(1);
            query.setRoomIdx(currentRoomIdx);
            query.setLastMessageIdx(lastMessageIdx);
            query.userId = userId;
            ChatListCommand command = new ChatListCommand();
            ReadHandler callback = new ReadHandler(this, command, query);
            Logger.info("b", "read");
            ApiRoute readRoute = new ApiRoute(2);
            readRoute.messageId = 5;
            command.command = new ResponseHandler(readRoute);
            QueryParams.addParam("room_idx", query.roomIdx, command.command.params);
            PairListHelper.addPair("user_id", query.userId(), command.command.params);
            QueryParams.addParam("last_message_idx", query.getReadIdx(), command.command.params);
            ResponseHandler request = command.command;
            request.callback = callback;
            Logger.info("CmdReq", "CmdReq excute()");
            ApiRoute route = request.route;
            if (route == null) {
                Logger.info("CmdReq", route.toString());
            } else {
                LogHelper.logCommand(route, new StringBuilder("type : "), "CmdReq");
                HttpRequest httpRequest;
                if (request.files.size() > 0) {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(request.route), request.params, request.files);
                } else {
                    httpRequest = new HttpRequest(ApiUriBuilder.build(request.route), request.params);
                }
                httpRequest.callback = request.callback;
                ThreadStarter.start(httpRequest);
            }
        }
    }

    /**
     * An empty or null draft deletes the room's stored draft. Otherwise the text is inserted
     * through a task the caller blocks on.
     */
    public final void saveTalkLastInput(String input) {
        LastInput lastInput = new LastInput();
        lastInput.roomIdx = TalkActivity.currentRoomIdx;

        if (input == null || input.isEmpty()) {
            Logger.debug("TalkActivity", "## saveTalkLastInput delete");
            TalkInfoRepository.getInstance(this).deleteTalkLastInput(lastInput);
        } else {
            Logger.debug("TalkActivity", "## saveTalkLastInput insert");

            lastInput.lastInput = input;

            TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
            AsyncTask<LastInput, Void, Long> task = new TalkInfoRepository.InsertTalkInfoTask(repository.database);
            try {
                task.execute(lastInput).get().longValue();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds thumbnail info for a picked video. Files over 100 MiB show a dialog and return null.
     * Otherwise the thumbnail is saved under a timestamped cache name, and width and height are
     * filled only when one was made.
     */
    public final ImageInfo getSimpleMediaInfo(String filePath) {
        Logger.debug("TalkActivity", "## makeCoverArtImage");

        if (filePath == null || filePath.isEmpty()) {
            return null;
        }

        File file = new File(filePath);
        ImageInfo imageInfo = null;
        if (file.length() > 104857600L) {
            String msg = getResources().getString(R.string.msg_gallery_large_size_file);
            InfoDialog infoDialog = new InfoDialog(this, msg, null);
            infoDialog.show();
        } else {
            String thumbPath = PrefUtils.getCachePath(this, System.currentTimeMillis() + ".jpg");
            imageInfo = new ImageInfo();
            Bitmap thumb = null;
            try {
                Uri uri = Uri.parse(filePath);
                String path = uri.getLastPathSegment();
                long id = Long.parseLong(path);
                thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id, MediaStore.Video.Thumbnails.MINI_KIND, null);
            } catch (Exception e) {
                // the thumbnail stays null
            }

            AppUtils.saveBitmapToFile(thumb, thumbPath);
            imageInfo.path = thumbPath;

            if (thumb != null) {
                imageInfo.width = thumb.getWidth();
                imageInfo.height = thumb.getHeight();
            }
        }

        return imageInfo;
    }

    /**
     * Jumps or smooth-scrolls to the last item. An empty or missing adapter leaves the list alone.
     */
    public final void scrollToBottom(boolean smooth) {
        Logger.debug("TalkActivity", "## scrollToBottom smooth : " + smooth);
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk == null) {
            return;
        }

        TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
        if (talkAdapter != null && talkAdapter.a() > 0) {
            if (smooth) {
                rvTalk.smoothScrollToPosition(talkAdapter.a() - 1);
            } else {
                rvTalk.scrollToPosition(talkAdapter.a() - 1);
            }
        }
    }

    public final void scrollToBottomDelayed(final boolean smooth) {
        Logger.debug("TalkActivity", "## scrollToBottomDelayed smooth : " + smooth);
        // The view lookup and item count are read when the runnable runs 300 ms later, so items
        // submitted just before the call are counted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView rvTalk = (RecyclerView) TalkActivity.this.findViewById(R.id.rv_talk);
                if (rvTalk == null) {
                    return;
                }

                TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
                if (talkAdapter != null && talkAdapter.a() > 0) {
                    if (smooth) {
                        rvTalk.smoothScrollToPosition(talkAdapter.a() - 1);
                    } else {
                        rvTalk.scrollToPosition(talkAdapter.a() - 1);
                    }
                }
            }
        }, 300L);
    }

    public final void scrollToPos(int pos) {
        Logger.debug("TalkActivity", "## scrollToPos pos : " + pos);
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk == null) {
            return;
        }

        TalkAdapter talkAdapter = (TalkAdapter) rvTalk.getAdapter();
        // A position at or past the item count is ignored.
        if (talkAdapter != null && talkAdapter.a() > pos) {
            rvTalk.scrollToPosition(pos);
        }
    }

    /**
     * Only a holder that is currently laid out is marked. Its lastPosition is set and the item is
     * re-bound through notifyItemChanged.
     */
    public final void setViewBounce(int pos) {
        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if (rvTalk.getAdapter() != null) {
            TalkViewHolder vh = (TalkViewHolder) rvTalk.findViewHolderForAdapterPosition(pos);
            Logger.debug("b", "## setViewBounce pos : " + pos);
            if (vh != null) {
                vh.lastPosition = pos;
                rvTalk.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    public final void openImageViewer(final ChatMessage chatMessage) {
        // Removing /thumbnail turns a thumbnail URL into the full-size one. For example
        // img/thumbnail/b.jpg becomes img/b.jpg, and the stored URLs are rewritten the same way
        // before comparing.
        String imageUrl = chatMessage.talkImage.replace("/thumbnail", "");

        ArrayList<ImageItem> imageList = new ArrayList<>();
        TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
        AsyncTask<String, Void, List<ChatMessage>> task = new TalkInfoRepository.GetTalkByKeyTask(repository.database);
        // Stays 0 when no URL matches. When several match, the last one wins.
        int selectedIdx = 0;

        List<ChatMessage> imageListFromDb = null;
        try {
            // Loads every stored image message of the room, so the pager can swipe through the
            // whole room and open at the tapped one. A null result opens nothing, and so does a
            // list with no URLs.
            imageListFromDb = task.execute(String.valueOf(currentRoomIdx), "image").get();
        } catch (ExecutionException e) {
            Logger.info("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.info("a", e.getMessage());
        }

        if (imageListFromDb == null) {
            return;
        }
        for (ChatMessage message : imageListFromDb) {
            if (message.talkImage != null && !message.talkImage.isEmpty()) {
                ImageItem item = new ImageItem();
                item.url = message.talkImage;
                imageList.add(item);
            }
        }

        for (int i = 0; i < imageList.size(); i++) {
            String url = imageList.get(i).url;
            if (url != null && !url.isEmpty()) {
                String realImgUrl = url.replace("/thumbnail", "");
                imageList.get(i).url = realImgUrl;
            }

            if (imageList.get(i).url.equals(imageUrl)) {
                selectedIdx = i;
            }
        }

        if (imageList.size() > 0) {
            Intent intent = new Intent(this, ImageViewPagerActivity.class);
            intent.putExtra("IMGLIST", imageList);
            intent.putExtra("SHOW_PAGE", selectedIdx);
            startActivity(intent);
        }
    }

    public final void openVideoPlayer(final ChatMessage chatMessage) {
        // The media file URL is preferred, and talkImage is used only when it is null. The ad
        // extras are fixed at false and -1.
        String videoUrl = chatMessage.talkMediaFile != null ? chatMessage.talkMediaFile : chatMessage.talkImage;
        int videoWidth = chatMessage.imageWidth;
        int videoHeight = chatMessage.imageHeight;
        int unset = AppUtils.UNSET;

        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("url_video", videoUrl);
        intent.putExtra("image_width", videoWidth);
        intent.putExtra("image_height", videoHeight);
        intent.putExtra("video_is_ad", false);
        intent.putExtra("feed_idx", -1);
        intent.putExtra("ad_file_idx", -1);
        startActivity(intent);
    }

    /**
     * Starts the image upload service for the room and user. Action 3 first resets the stored
     * send's status to 0, so that row is back in the unsent state before the service starts.
     */
    public final void updateView(int action, ChatMessage chatMessage) {
        Logger.debug("TalkActivity", "## startTalkImageUploadService");

        Intent intent = new Intent(this, TalkImageUploadService.class);
        intent.putExtra("room_idx", TalkActivity.currentRoomIdx);
        intent.putExtra("user_id", userId);

        if (action == 3) {
            SendMessageInfo sendMessageInfo = TalkInfoRepository.getInstance(this).getTalkInfo(chatMessage.talkWriteInfoID);
            if (sendMessageInfo != null) {
                sendMessageInfo.sendStatus = 0;
                TalkInfoRepository.getInstance(this).updateTalkWriteInfo(sendMessageInfo);
                Logger.debug("TalkActivity", "## startTalkImageUploadService talkWriteInfo id : " + chatMessage.talkWriteInfoID);
            }
        }

        startService(intent);
    }

    /**
     * Same as updateView but for the general upload service. Action 3 again resets the stored
     * send's status to 0 first.
     */
    public final void startTalkUploadService(int action, ChatMessage chatMessage) {
        Logger.debug("TalkActivity", "## startTalkUploadService");

        Intent intent;
        intent = new Intent(this, TalkUploadService.class);

        intent.putExtra("room_idx", TalkActivity.currentRoomIdx);
        intent.putExtra("user_id", userId);

        if (action == 3) {
            SendMessageInfo sendMessageInfo = TalkInfoRepository.getInstance(this).getTalkInfo(chatMessage.talkWriteInfoID);
            if (sendMessageInfo != null) {
                sendMessageInfo.sendStatus = 0;
                TalkInfoRepository.getInstance(this).updateTalkWriteInfo(sendMessageInfo);
                Logger.debug("TalkActivity", "## startTalkUploadService talkWriteInfo id : " + chatMessage.talkWriteInfoID);
            }
        }

        startService(intent);
    }

    /**
     * Blocks on the room-user task for the current room. It runs from setupRecyclerView during
     * onCreate and again on every resume.
     */
    public final void loadMembers(){
        TalkInfoRepository repository = TalkInfoRepository.getInstance(this);
        int roomIdx = currentRoomIdx;
        try{
            CacheEntry info = new TalkInfoRepository.GetTalkRoomUserTask(repository.database).execute(roomIdx).get();
        }catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        RecyclerView rvTalk = (RecyclerView) findViewById(R.id.rv_talk);
        if(rvTalk != null){
            TalkAdapter adapter = (TalkAdapter)rvTalk.getAdapter();
        }
    }
}
