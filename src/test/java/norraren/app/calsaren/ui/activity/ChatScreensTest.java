/*
 * Exercises the chat screens and their background services against an in-process TalkServer, which
 * answers the HTTP API, serves files and runs an MQTT broker. The server is started once per class
 * and reset before each test. It then holds room 1 between mom and carer, with carer's "hi" as
 * message 1. Tests play the other member with raw form or multipart POSTs, open each screen with
 * the intent its starter uses, and poll with await while requests and Glide loads finish off the
 * main thread. The TalkInfoRepository singleton and Glide are cleared after every test.
 */
package norraren.app.calsaren.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheEntry;
import app.cache.CacheEntryData;
import app.chat.dao.TalkInfoRepository;
import app.dialog.ConfirmDialog;
import app.gallery.TalkAdapter;
import app.mqtt.DisconnectTask;
import app.mqtt.MqttManager;
import app.util.AppUtils;

import b8.ImageItem;

import chat.ChatNotifier;

import com.bumptech.glide.Glide;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import model.ChatMessage;
import model.RoomInfo;
import model.SendMessageInfo;

import norraren.app.calsaren.service.TalkImageUploadService;
import norraren.app.calsaren.service.TalkUploadService;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import kr.go.tellavan.idolbomcare.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import prefs.PrefUtils;

import talkserver.TalkServer;

/** The chat screens against the talk server stand-in: room list, chat room, video player, show all, realtime updates. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every test: started once in startServer and reset in setUp. base is the root URL
     * that routes such as api/... are appended to directly.
     */
    private static TalkServer server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TalkServer();
        base = server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Plays the other member: a form POST to the talk server, as the app's request layer sends it. */
    private static void post(String route, String... fields) throws Exception {
        // Fields come as name, value pairs. Only the values are URL-encoded, and pairs are joined
        // by &, so ("room_idx", "1", "user_id", "mom") becomes room_idx=1&user_id=mom. An odd
        // count runs past the array on the last name.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "api/" + route).openConnection();
        // setDoOutput makes HttpURLConnection send the request as a POST once the body is written.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code completes the exchange; anything but 200 fails the calling
        // test, or setUp for every test.
        assertEquals(200, connection.getResponseCode());
    }

    @Before
    public void setUp() throws Exception {
        // After the reset, room 1 is created fresh and carer's "hi" becomes message 1. Tests count
        // on these numbers: messages posted later get indexes from 2 on.
        server.reset();
        // Assigned the base URL for every test, before any screen or service is built.
        ChatNotifier.logTag = base;
        post("room/create", "room_type", "chat", "user_id", "mom", "helper_id", "carer");
        post("message/send", "content_type", "message", "room_idx", "1", "user_id", "carer", "message", "hi");
    }

    /** Glide keeps one instance for the whole run; the viewer test opens no database. */
    @After
    public void closeDatabase() {
        Glide.tearDown();
        // The viewer test never calls getInstance, so the instance may be null. Closing the
        // database and nulling the static field means the next test's getInstance cannot hand back
        // this test's instance.
        if (TalkInfoRepository.instance == null) return;
        TalkInfoRepository.instance.database.close();
        TalkInfoRepository.instance = null;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of looper idle plus a 20 ms sleep, about ten seconds, then a hard
        // assert.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Room 1 as the room list opens it for "mom". */
    private ActivityController<TalkActivity> openRoom() {
        // user_id mom with is_user true opens room 1 from mom's side, so carer's rows are laid out
        // as received and mom's as her own.
        Intent intent = new Intent(app, TalkActivity.class).putExtra("room_idx", 1).putExtra("user_id", "mom").putExtra("is_user", true);
        return Robolectric.buildActivity(TalkActivity.class, intent).setup();
    }

    /** The user's rooms from the server; a tap opens one, a confirmed long press leaves it. */
    @Test
    public void roomListOpensAndLeavesRooms() throws Exception {
        Intent intent = new Intent(app, TalkRoomListActivity.class).putExtra("user_id", "mom").putExtra("is_user", true);
        TalkRoomListActivity list = Robolectric.buildActivity(TalkRoomListActivity.class, intent).setup().get();
        RecyclerView rooms = list.findViewById(R.id.rv_room_list);
        // The room list is fetched from the server, so the first row is awaited before it is read.
        await(() -> rooms.findViewHolderForAdapterPosition(0) != null);
        View row = rooms.findViewHolderForAdapterPosition(0).itemView;
        // The row names the other member, carer, and shows the last message; tv_new_message is
        // expected visible for carer's message.
        assertEquals("carer", ((TextView) row.findViewById(R.id.tv_user)).getText().toString());
        assertEquals("hi", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_new_message).getVisibility());

        row.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("room_idx", 0));
        assertEquals("mom", opened.getStringExtra("user_id"));

        // The long press opens a ConfirmDialog, and its right button confirms leaving. Leaving
        // goes through the server, so the empty view is awaited before the adapter count is
        // checked.
        row.performLongClick();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_dialog_right).performClick();
        await(() -> list.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.adapter.getItemCount());
    }

    /** Queues a row for room 1 as the senders queue it (send status 0). */
    private long queue(String contentType, String message) {
        SendMessageInfo queued = new SendMessageInfo();
        queued.roomIdx = 1;
        queued.contentType = contentType;
        queued.message = message;
        // Returns the row id, which getTalkInfo looks up later and which the stored message
        // carries as talkWriteInfoID once sent.
        return TalkInfoRepository.getInstance(app).insertTalkInfo(queued);
    }

    /** The chat room opens with its members and the history it fetched and stored, each server row shown as sent. */
    @Test
    public void chatRoomShowsTheFetchedHistory() throws Exception {
        // These become messages 2 and 3, so with carer's "hi" the room has three rows.
        post("message/send", "content_type", "message", "room_idx", "1", "user_id", "mom", "message", "ok");
        // a system line whose content is no command shows nothing
        post("message/send", "content_type", "system", "room_idx", "1", "user_id", "carer", "message", "closed");
        PrefUtils.putString(app, "user_id", "mom"); // as the page's login stores it
        ActivityController<TalkActivity> controller = openRoom();
        RecyclerView talk = controller.get().findViewById(R.id.rv_talk);
        // Row 2 is the last of the three; once its holder exists, the fetched history has been
        // bound.
        await(() -> talk.findViewHolderForAdapterPosition(2) != null);
        TalkAdapter adapter = (TalkAdapter) talk.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // The system row's text is no command, so its tv_msg_in_out stays GONE.
        assertEquals(View.GONE, talk.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_msg_in_out).getVisibility());
        View row = talk.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("hi", ((TextView) row.findViewById(R.id.tv_other_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_other_date).getVisibility());
        View own = talk.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("ok", ((TextView) own.findViewById(R.id.tv_my_msg)).getText().toString());
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_my_date).getVisibility());
        // The own date ends with a space and a two-digit hour and minute, as in "... 14:05".
        assertTrue(((TextView) own.findViewById(R.id.tv_my_date)).getText().toString().matches(".* \\d\\d:\\d\\d"));
        // INVISIBLE rather than VISIBLE marks the row as sent, not pending.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.tv_my_sending).getVisibility());
        // Index 3 shows that all three server messages were stored in the database, not only
        // shown.
        assertEquals(3, TalkInfoRepository.getInstance(app).getLastMessageIdx(1));

        // back in the room, the rows show the members as stored meanwhile
        CacheEntryData renamed = new CacheEntryData();
        renamed.key = "carer";
        renamed.value = "helper2";
        renamed.count = 1;
        // Running the task and waiting with get() puts the rename in the database before the
        // resume. The pause and resume must then rebind row 0 with the stored member name instead
        // of the id.
        new TalkInfoRepository.InsertTalkWriteInfosTask(TalkInfoRepository.getInstance(app).database).execute(renamed).get();
        controller.pause().resume();
        await(() -> "helper2".equals(((TextView) talk.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_other_name)).getText().toString()));
        controller.pause().stop().destroy();
    }

    /** A text queued as the send button queues it is uploaded by TalkUploadService, stored as sent and dequeued. */
    @Test
    public void uploadServiceSendsTheQueuedText() throws Exception {
        TalkInfoRepository repository = TalkInfoRepository.getInstance(app);
        long id = queue("message", "see you at 3");

        // started with no user, it sends nothing and ends
        Intent noUser = new Intent(app, TalkUploadService.class).putExtra("room_idx", 1);
        // Without user_id, the upload thread ends on its own within the bounded join, and the
        // queued row keeps status 0.
        TalkUploadService idle = Robolectric.buildService(TalkUploadService.class, noUser).create().startCommand(0, 1).get();
        idle.uploadThread.join(10000);
        assertFalse(idle.uploadThread.isAlive());
        assertEquals(0, repository.getTalkInfo(id).sendStatus);

        // as TalkActivity.startTalkUploadService starts it
        Intent intent = new Intent(app, TalkUploadService.class).putExtra("room_idx", 1).putExtra("user_id", "mom");
        // The queued row is replaced by a stored message. It got server index 2 after carer's
        // "hi", has sendStatus 3, and links back to the queue row through talkWriteInfoID.
        TalkUploadService service = Robolectric.buildService(TalkUploadService.class, intent).create().startCommand(0, 1).get();
        service.uploadThread.join(10000);
        assertNull(repository.getTalkInfo(id));
        ChatMessage sent = repository.getTalkListFromIdx(1, 1).get(0);
        assertEquals(2, sent.idx);
        assertEquals("mom", sent.userId);
        assertEquals("see you at 3", sent.message);
        assertEquals(3, sent.sendStatus);
        assertEquals(id, sent.talkWriteInfoID);
        // The success broadcast is checked in the shadow's record of sent broadcasts.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(told -> "norraren.app.calsaren.TALK_UPLOAD_SUCCESS".equals(told.getAction())));
    }

    /** An image queued ahead of the text is left to the image service; the text service sends the text and ends. */
    @Test
    public void uploadServicePassesAnImageQueuedAheadOfTheText() throws Exception {
        TalkInfoRepository repository = TalkInfoRepository.getInstance(app);
        // The image is queued first, so the text service must pass over it to reach the text.
        long imageId = queue("image", "");
        long textId = queue("message", "after the photo");

        Intent intent = new Intent(app, TalkUploadService.class).putExtra("room_idx", 1).putExtra("user_id", "mom");
        TalkUploadService service = Robolectric.buildService(TalkUploadService.class, intent).create().startCommand(0, 1).get();
        // bounded: a loop still spinning on the image row is stopped here
        service.uploadThread.join(10000);
        service.uploadThread.interrupt();
        // The text is dequeued while the image row stays at status 0 for the image service.
        assertNull(repository.getTalkInfo(textId));
        assertEquals(0, repository.getTalkInfo(imageId).sendStatus);
    }

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The save test compares the downloaded file byte for byte with these bytes, so the server
        // must keep them unchanged.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** A photo queued as GalleryImageSender queues it is sent by TalkImageUploadService as multipart, stored as sent and dequeued. */
    @Test
    public void imageUploadServiceSendsTheQueuedPhoto() throws Exception {
        TalkInfoRepository repository = TalkInfoRepository.getInstance(app);
        // queued ahead of the photo: a text, left to the text service, and a photo deleted since, marked failed
        long textId = queue("message", "with the photo");
        SendMessageInfo deleted = new SendMessageInfo();
        deleted.roomIdx = 1;
        deleted.contentType = "image";
        deleted.message = "";
        // No file is ever written at this path, so the service meets a queued photo whose file is
        // missing.
        deleted.talkUploadFile = new File(app.getCacheDir(), "deleted.jpg").getPath();
        long deletedId = repository.insertTalkInfo(deleted);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), jpeg());
        SendMessageInfo queued = new SendMessageInfo();
        queued.roomIdx = 1;
        queued.contentType = "image";
        queued.message = "";
        queued.talkUploadFile = photo.getPath();
        queued.talkUploadFileWidth = 40;
        queued.talkUploadFileHeight = 30;
        long id = repository.insertTalkInfo(queued);

        // as TalkActivity.updateView(2, null) starts it
        Intent intent = new Intent(app, TalkImageUploadService.class).putExtra("room_idx", 1).putExtra("user_id", "mom");
        TalkImageUploadService service = Robolectric.buildService(TalkImageUploadService.class, intent).create().startCommand(0, 1).get();
        service.uploadThread.join(10000);
        service.uploadThread.interrupt();
        // The service leaves the text at status 0, marks the missing photo 2, and removes the real
        // photo's row from the queue.
        assertEquals(0, repository.getTalkInfo(textId).sendStatus);
        assertEquals(2, repository.getTalkInfo(deletedId).sendStatus);
        assertNull(repository.getTalkInfo(id));
        ChatMessage sent = repository.getTalkListFromIdx(1, 1).get(0);
        assertEquals("image", sent.contentType);
        assertEquals(3, sent.sendStatus);
        assertEquals(id, sent.talkWriteInfoID);
        // The stored size comes from the queued width and height. talkImage is a server URL, and
        // decoding it returns the uploaded 40-pixel-wide JPEG.
        assertEquals(40, sent.imageWidth);
        assertEquals(30, sent.imageHeight);
        BufferedImage stored = ImageIO.read(new URL(sent.talkImage));
        assertEquals(40, stored.getWidth());
    }

    /** Plays the other member sending a file: a multipart POST, as the image upload sends it. */
    private static void postFile(String name, String contentType, String mime, byte[] bytes) throws Exception {
        // Every part starts with the fixed boundary "--photo-part" and a form-data disposition.
        // The text fields room_idx 1, user_id carer and content_type come first. The file part
        // comes last with its filename and MIME type, followed by the closing boundary with
        // trailing dashes.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "api/message/send_file").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=photo-part");
        String part = "--photo-part\r\nContent-Disposition: form-data; name=";
        try (OutputStream out = connection.getOutputStream()) {
            out.write((part + "\"room_idx\"\r\n\r\n1\r\n" + part + "\"user_id\"\r\n\r\ncarer\r\n" + part + "\"content_type\"\r\n\r\n" + contentType + "\r\n"
                    + part + "\"file\"; filename=\"" + name + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.write("\r\n--photo-part--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    /** The viewer's save button downloads the shown photo into DCIM/<app name> and has it media-scanned. */
    @Test
    public void viewerSavesTheShownPhotoToDcim() throws Exception {
        byte[] photo = jpeg();
        postFile("photo.jpg", "image", "image/jpeg", photo);
        // the stand-in's thumbnail address of room 1's message 2; the save drops "/thumbnail"
        ImageItem item = new ImageItem();
        item.url = base + "files/thumbnail/1_2_photo.jpg";
        ArrayList<ImageItem> images = new ArrayList<>(Arrays.asList(item));

        // as TalkActivity.openImageViewer opens it
        Intent intent = new Intent(app, ImageViewPagerActivity.class).putExtra("IMGLIST", images).putExtra("SHOW_PAGE", 0);
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
        // The save first asks for storage permission; granting with zero results lets the download
        // go on.
        viewer.findViewById(R.id.fl_download).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        viewer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // The media scan request is awaited as the sign that the download has finished. The saved
        // file must sit in DCIM under the app name and hold exactly the posted bytes.
        await(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File saved = new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), AppUtils.getAppName(app)), saved.getParentFile());
        assertArrayEquals(photo, Files.readAllBytes(saved.toPath()));
    }

    /** A failed text shows again in the reopened room; the confirm dialog sends it again or deletes it. */
    @Test
    public void failedTextCanBeResentOrDeleted() throws Exception {
        // The first opening fetches and stores the history. It is destroyed before the failed row
        // is inserted, so only the reopened room can show that row.
        ActivityController<TalkActivity> first = openRoom();
        TalkInfoRepository repository = TalkInfoRepository.getInstance(app);
        await(() -> repository.getLastMessageIdx(1) == 1);
        first.pause().stop().destroy();
        SendMessageInfo failed = new SendMessageInfo();
        failed.roomIdx = 1;
        failed.contentType = "message";
        failed.message = "lost";
        // Status 2 is the same value the image service gives the photo whose file was missing.
        failed.sendStatus = 2;
        long id = repository.insertTalkInfo(failed);

        // the history is stored and the server has nothing newer: the failed text is added all the same
        ActivityController<TalkActivity> controller = openRoom();
        RecyclerView talk = controller.get().findViewById(R.id.rv_talk);
        // Row 1 follows carer's "hi" and is the inserted failed text, showing its failure marker.
        await(() -> talk.findViewHolderForAdapterPosition(1) != null);
        View row = talk.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_my_fail_send).getVisibility());

        // A tap on the own bubble opens the resend or delete dialog. The left button puts the row
        // back to status 0 and starts TalkUploadService, which the shadow only records and does
        // not run.
        row.findViewById(R.id.ll_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_left).performClick();
        assertEquals(0, repository.getTalkInfo(id).sendStatus);
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(started -> TalkUploadService.class.getName().equals(started.getComponent().getClassName())));

        // The row is still queued after the resend, so a second tap opens the dialog again, and
        // the right button deletes the row.
        row.findViewById(R.id.ll_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        assertNull(repository.getTalkInfo(id));
        // the list differ computes the removal on a background thread
        await(() -> talk.getAdapter().getItemCount() == 1);
        controller.pause().stop().destroy();
    }

    /** Realtime updates through the wmqtt stand-in (over Paho) and the talk server's broker. */
    @Test
    public void messageEventFetchesTheRoomAndOwnReadIsPublished() throws Exception {
        // the room is stored as the chat room stores it after loading its members
        RoomInfo room = new RoomInfo();
        room.roomIdx = 1;
        // Waiting with get() makes the room row exist before the manager connects.
        new TalkInfoRepository.InsertTalkWriteTask(TalkInfoRepository.getInstance(app).database)
                .execute(new CacheEntry(room)).get();
        // These preferences point MqttManager at the server's broker instead of a remote host.
        PrefUtils.putString(app, "mqtt_host", "127.0.0.1");
        PrefUtils.putString(app, "mqtt_port", String.valueOf(server.brokerPort()));

        MqttManager manager = new MqttManager(app);
        // The manager's run does the connection, so it runs on its own thread with a bounded join.
        // sendThread is assigned before it starts, so the interrupt at the end reaches that same
        // thread. The wait is for subscribedRooms to map room 1 to 1.
        Thread connecting = new Thread(manager);
        connecting.start();
        connecting.join(10000);
        (manager.sendThread = new Thread(manager.sendPushRunnable)).start();
        await(() -> manager.subscribedRooms.get(1) == 1);

        // Paho calls the subscription callback on its own thread, so the recorded payloads go into
        // a concurrent list.
        List<String> seen = new CopyOnWriteArrayList<>();
        MqttClient carer = new MqttClient("tcp://127.0.0.1:" + server.brokerPort(), "carer", new MemoryPersistence());
        carer.connect();
        carer.subscribe("MQTT_CALSAREN_ROOM1", 2, (topic, message) -> seen.add(new String(message.getPayload())));
        // A second client acting as carer publishes "message|1" at QoS 2 on room 1's topic, the
        // command, room form the manager listens for.
        carer.publish("MQTT_CALSAREN_ROOM1", "message|1".getBytes(), 2, false);

        // the room is not open: its new messages are fetched, stored and the room list is told
        await(() -> TalkInfoRepository.getInstance(app).getLastMessageIdx(1) == 1);
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "norraren.app.calsaren.UPDATE_LAST_TALK_IN_LIST".equals(intent.getAction())
                        && intent.getIntExtra("room_idx", 0) == 1));

        // The app's send broadcast asks the manager to publish a read for room 1; carer's
        // subscription must then record "read|1".
        app.sendBroadcast(new Intent("norraren.app.calsaren.mqtt.send")
                .putExtra("PUSH_CMD", "read").putExtra("PUSH_ARG_TALK_ROOM_IDX", 1));
        await(() -> seen.contains("read|1"));

        // Interrupting must end the send loop within two seconds. DisconnectTask is then run
        // inline, so the connection is closed before the test ends.
        manager.sendThread.interrupt();
        manager.sendThread.join(2000);
        assertFalse(manager.sendThread.isAlive());
        new DisconnectTask(manager).run();
        carer.disconnect();
    }
    /** Scrolled up, a drag to the first row asks for older messages; a new message shows the bar with its sender's member name. */
    @Test
    public void scrolledUpRoomPagesBackAndShowsTheNewMessageBar() throws Exception {
        // carer gets the member name helper1, and ten more messages from mom make eleven rows,
        // enough to scroll.
        post("user/set", "user_id", "carer", "user_name", "helper1");
        for (int i = 0; i < 10; i++) {
            post("message/send", "content_type", "message", "room_idx", "1", "user_id", "mom", "message", "m" + i);
        }
        ActivityController<TalkActivity> controller = openRoom();
        TalkActivity activity = controller.get();
        RecyclerView talk = activity.findViewById(R.id.rv_talk);
        await(() -> talk.getAdapter() != null && talk.getAdapter().getItemCount() == 11);
        // An explicit measure and layout at 480×800 gives the list bounds to scroll within.
        talk.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        talk.layout(0, 0, 480, 800);
        // Logs are cleared so the check below sees only what the scroll logged. Scrolling far past
        // the top reaches the first row, which must log "## loadMore" under TalkActivity.
        ShadowLog.clear();
        talk.scrollBy(0, -50000);
        assertTrue(ShadowLog.getLogsForTag("TalkActivity").stream().anyMatch(log -> log.msg.startsWith("## loadMore")));

        // carer's new message is posted, and TALK_GET_RECEIVED for room 1 makes the room fetch it.
        // The list is scrolled up, so the down bar is expected with the sender's member name
        // helper1 rather than the id carer.
        post("message/send", "content_type", "message", "room_idx", "1", "user_id", "carer", "message", "new one");
        app.sendBroadcast(new Intent("norraren.app.calsaren.TALK_GET_RECEIVED").putExtra("idx", 1));
        await(() -> activity.findViewById(R.id.ll_talk_down_bar).getVisibility() == View.VISIBLE);
        assertEquals("helper1", ((TextView) activity.findViewById(R.id.tv_talk_down_bar_name)).getText().toString());
        assertEquals("new one", ((TextView) activity.findViewById(R.id.tv_talk_down_bar_message)).getText().toString());
        controller.pause().stop().destroy();
    }
    /** A tap on a received video's row plays its server file in VideoPlayerActivity; a tap on the video toggles the controls. */
    @Test
    public void receivedVideoPlaysFromItsRow() throws Exception {
        // Only the player's media uri, its playing flag and the control toggling are checked
        // below.
        postFile("clip.mp4", "media", "video/mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ActivityController<TalkActivity> controller = openRoom();
        RecyclerView talk = controller.get().findViewById(R.id.rv_talk);
        await(() -> talk.findViewHolderForAdapterPosition(1) != null);
        talk.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_other).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());

        VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class, started).setup().get();
        PlayerView player = video.findViewById(R.id.pv_video_player);
        // The row plays the full file URL of room 1's message 2, not a thumbnail address.
        assertEquals(base + "files/1_2_clip.mp4", player.getPlayer().getCurrentMediaItem().uri);
        assertTrue(player.getPlayer().isPlaying());
        PlayerControlView controls = video.findViewById(R.id.pcv_video_player_control);
        // The first tap on the video hides the controls, and the second shows them again.
        player.performClick();
        assertEquals(View.GONE, controls.getVisibility());
        player.performClick();
        assertTrue(controls.isShown());
        video.findViewById(R.id.fl_back).performClick();
        assertTrue(video.isFinishing());
        controller.pause().stop().destroy();
    }

    /** A long press on the text of a long message, own or received, shows all of it in ShowAllActivity. */
    @Test
    public void longPressOnAMessageShowsAllOfIt() throws Exception {
        // mom's text becomes message 2 at row 1, and carer's becomes message 3 at row 2.
        String mine = "가".repeat(1200), theirs = "나".repeat(1500);
        post("message/send", "content_type", "message", "room_idx", "1", "user_id", "mom", "message", mine);
        post("message/send", "content_type", "message", "room_idx", "1", "user_id", "carer", "message", theirs);
        PrefUtils.putString(app, "user_id", "mom");
        ActivityController<TalkActivity> controller = openRoom();
        RecyclerView talk = controller.get().findViewById(R.id.rv_talk);
        await(() -> talk.findViewHolderForAdapterPosition(2) != null);
        // Each row position is paired with its full text, and the two views are paired with them:
        // the own text view for row 1, the received one for row 2.
        String[][] rows = {{"1", mine}, {"2", theirs}};
        int[] texts = {R.id.tv_my_msg, R.id.tv_other_msg};
        for (int i = 0; i < 2; i++) {
            View row = talk.findViewHolderForAdapterPosition(Integer.parseInt(rows[i][0])).itemView;
            // performLongClick returns true only if a long-click listener handled the press.
            assertTrue(row.findViewById(texts[i]).performLongClick());
            Intent started = shadowOf(controller.get()).getNextStartedActivity();
            ShowAllActivity all = Robolectric.buildActivity(ShowAllActivity.class, started).setup().get();
            // ShowAllActivity must show the whole message, untruncated, under the view_all title,
            // and its back button must finish it before the next row is tried.
            assertEquals(rows[i][1], all.contentView.getText().toString());
            assertEquals(app.getString(R.string.view_all), ((TextView) all.toolbar.findViewById(R.id.title)).getText().toString());
            all.toolbar.findViewById(R.id.fl_back).performClick();
            assertTrue(all.isFinishing());
        }
        controller.pause().stop().destroy();
    }
}
