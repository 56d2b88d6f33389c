/*
 * Runs each talk API route through the app's own request layer against a local TalkServer started
 * once for the class. Before each test the server is reset and ChatNotifier.logTag is set to the
 * server's base address, which the request URLs are built from. Requests run on their own thread;
 * the helpers spin the Robolectric main looper until the posted callback sets a done flag, then
 * read the handler's parsed result map. The tests cover user set, room create, list, members and
 * leave, message send, list and read, the mqtt host lookup and the failure dialogs.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.chat.ChatListCommand;
import app.dialog.InfoDialog;
import app.http.HttpRequest;
import app.main.PairListHelper;
import app.main.ThreadStarter;
import app.talk.ChatMessageQuery;
import app.talk.HitCount;
import app.talk.ReadStatus;

import chat.ChatNotifier;

import chatdata.MemberData;
import chatdata.RoomListData;

import host.HostInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import kr.go.tellavan.idolbomcare.R;

import model.ChatMessage;

import norraren.app.calsaren.ui.activity.TalkActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import talkserver.TalkServer;

/** Each route that the app sends, through its request layer, against the talk server stand-in. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class TalkApiTest {
    private static TalkServer server;
    private static String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TalkServer();
        // start(0) returns the base address that setUp hands to every request.
        base = server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        // A reset gives each test an empty server, so the first room created is index 1 again.
        server.reset();
        // The last test points this at an unreachable address, so it must be set again before
        // every test.
        ChatNotifier.logTag = base;
    }

    private static ApiRoute route(int type, int id) {
        ApiRoute route = new ApiRoute(type);
        // Only the id slot matching the type is filled: route(1, 3) sets requestType 3 and leaves
        // the rest 0; type 3, fcm, has no slot here.
        route.requestType = type == 1 ? id : 0;
        route.messageId = type == 2 ? id : 0;
        route.mqttId = type == 4 ? id : 0;
        route.userId = type == 5 ? id : 0;
        return route;
    }

    /** The callback as the app's reply handlers write it; state = {done, accepted}. */
    private static HttpRequest.Callback checking(Context context, Supplier<ResponseHandler> handler, boolean[] state) {
        return json -> {
            try {
                // The supplier defers reading the handler until the reply arrives.
                state[1] = handler.get().handleResponse(context, json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, true);
            } catch (Exception e) {
                // Any exception during handling counts as a rejected reply, including the null
                // json of a failed connection.
                state[1] = false;
            }
            // done is written only after accepted, so a waiter that sees done also sees the
            // outcome.
            state[0] = true;
        };
    }

    /** Waits for the request thread, running the main looper so that the posted callback runs. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, roughly ten seconds, before failing.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Idling the main looper runs the callback the request thread posted; without this the
            // callback never runs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", done.getAsBoolean());
    }

    private static boolean await(boolean[] state) throws InterruptedException {
        await(() -> state[0]);
        // The return value is whether the handler accepted the reply.
        return state[1];
    }

    /** Sends as the app's senders do: ApiUriBuilder, HttpRequest on its own thread, the callback. */
    private static boolean send(Context context, ResponseHandler handler) throws Exception {
        boolean[] state = new boolean[2];
        // The callback is stored on the handler as well as on the request, as the app's senders
        // do.
        handler.callback = checking(context, () -> handler, state);
        // ApiUriBuilder builds the URL from the route under logTag.
        HttpRequest request = new HttpRequest(ApiUriBuilder.build(handler.route), handler.params);
        request.callback = handler.callback;
        ThreadStarter.start(request);
        return await(state);
    }

    private ResponseHandler send(ApiRoute route, String... fields) throws Exception {
        ResponseHandler handler = new ResponseHandler(route);
        // Fields come in name and value pairs, so an odd count throws.
        for (int i = 0; i < fields.length; i += 2) PairListHelper.addPair(fields[i], fields[i + 1], handler.params);
        // The route's text labels the assertion if the reply is rejected.
        assertTrue(route.toString(), send(context, handler));
        return handler;
    }

    /** message send / send_file as the upload services do it: synchronously, via RequestSerializer. */
    private ResponseHandler upload(String roomIdx, String userId, String text, File image) throws Exception {
        // Id 6 is message send and 7 is send_file in MessageTypeMapper.
        ResponseHandler handler = new ResponseHandler(route(2, image == null ? 6 : 7));
        PairListHelper.addPair("content_type", image == null ? "message" : "image", handler.params);
        QueryParams.addParam("room_idx", Integer.parseInt(roomIdx), handler.params);
        PairListHelper.addPair("user_id", userId, handler.params);
        if (image == null) {
            // URLEncoder writes spaces as +, so they become %20; a literal + is encoded as %2B, so
            // "hi there + 100%" comes back unchanged.
            PairListHelper.addPair("message", URLEncoder.encode(text, "UTF-8").replace("+", "%20"), handler.params);
        } else {
            // The upload also carries width 40 and height 30, which the photo test reads back.
            handler.files.add(new HttpRequest.FileParam("file", "1700000000000.jpg", image.getPath()));
            QueryParams.addParam("width", 40, handler.params);
            QueryParams.addParam("height", 30, handler.params);
        }
        // serialize performs the request on this thread and returns the reply text, so nothing
        // waits on the looper.
        String reply = new RequestSerializer().serialize(handler);
        assertTrue(handler.handleResponse(context, new JSONObject(reply), ResponseHandler.ResponseTiming.WHEN_SUCCESS, false));
        return handler;
    }

    /** room create as the page's goChatting sends it; the reply opens the room. */
    private static String createRoom() throws Exception {
        // A bare Activity is enough as the context that starts TalkActivity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ChatNotifier().createChatRoom(activity, "mom", "carer", false);
        Intent[] started = new Intent[1];
        // Polls for the next started activity; the assignment inside the condition keeps the first
        // intent found.
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(TalkActivity.class.getName(), started[0].getComponent().getClassName());
        // A missing room_idx extra shows up as -1.
        return String.valueOf(started[0].getIntExtra("room_idx", -1));
    }

    @Test
    public void userSet() throws Exception {
        // url and token are sent as empty fields.
        ResponseHandler handler = send(route(5, 1), "user_id", "mom", "user_name", "돌보미", "url", "", "token", "");
        // user set replies with an empty result map.
        assertTrue(handler.result.k.isEmpty());
    }

    @Test
    public void roomCreateListMembersLeave() throws Exception {
        String roomIdx = createRoom();
        assertEquals("1", roomIdx);

        // Members come back with the creator first, in state user, and the invited carer second,
        // in state helper.
        List<MemberData> members = (List<MemberData>) send(route(1, 3), "room_idx", roomIdx).result.k.get("get_member");
        assertEquals(2, members.size());
        assertEquals("user", members.get(0).state);
        assertEquals("carer", members.get(1).userId);
        assertEquals("helper", members.get(1).state);

        // a room without messages is left out of the list
        RoomListData list = (RoomListData) send(route(1, 2), "user_id", "mom").result.k.get("get_list");
        // The room has no message yet, so the list is empty.
        assertTrue(list.rooms.isEmpty());
        // The carer's message gives the room a last message, so it now shows in mom's list with
        // carer as opponent.
        upload(roomIdx, "carer", "hi there", null);
        list = (RoomListData) send(route(1, 2), "user_id", "mom").result.k.get("get_list");
        assertEquals(1, list.rooms.size());
        assertEquals("carer", list.rooms.get(0).opponentId);
        assertEquals("hi there", list.rooms.get(0).lastMessage);
        assertEquals(1, list.rooms.get(0).lastMessageIdx);
        assertEquals(0, list.rooms.get(0).myLastMessageIdx);

        // Route 1, 7 is leave; after it the room drops out of mom's list.
        send(route(1, 7), "room_idx", roomIdx, "user_id", "mom");
        list = (RoomListData) send(route(1, 2), "user_id", "mom").result.k.get("get_list");
        assertTrue(list.rooms.isEmpty());
    }

    @Test
    public void messagesSendListReadInfo() throws Exception {
        String roomIdx = createRoom();
        ResponseHandler sent = upload(roomIdx, "mom", "hi there + 100%", null);
        // The first message in a fresh room gets idx 1.
        assertEquals(1, sent.result.k.get("send_message_idx"));
        // The reply also carries list_new with the stored message, decoded back to the original
        // text.
        assertEquals("hi there + 100%", ((List<ChatMessage>) sent.result.k.get("list_new")).get(0).message);

        File image = File.createTempFile("talk", ".jpg");
        image.deleteOnExit();
        // A few fixed bytes, later compared byte for byte with the download.
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 0, 13, 10, (byte) 0xD9});
        ChatMessage photo = ((List<ChatMessage>) upload(roomIdx, "mom", null, image).result.k.get("list_new")).get(0);
        // The image is the room's second message, with the width sent in upload.
        assertEquals(2, photo.idx);
        assertEquals(40, photo.imageWidth);
        // The talkImage URL serves the uploaded file; ISO-8859-1 maps every byte to one char, so
        // the strings compare raw bytes.
        try (InputStream in = new URL(photo.talkImage).openStream()) {
            assertEquals(new String(Files.readAllBytes(image.toPath()), "ISO-8859-1"), new String(in.readAllBytes(), "ISO-8859-1"));
        }

        // list_new_by_idx, sent by ChatListCommand: -1 (with the user id) asks for all, else those after
        List<ChatMessage> list = listNew(roomIdx, -1);
        // -1 returns both messages, oldest first.
        assertEquals(2, list.size());
        assertEquals("hi there + 100%", list.get(0).message);
        assertEquals(1, list.get(0).roomIdx);
        // After idx 1 only the photo remains, with the same thumbnail URL as the upload reply.
        list = listNew(roomIdx, 1);
        assertEquals(1, list.size());
        assertEquals(photo.talkThumbImage, list.get(0).talkThumbImage);

        // Route 2, 5 is read: carer marks messages up to idx 2 as read.
        assertTrue(send(route(2, 5), "room_idx", roomIdx, "user_id", "carer", "last_message_idx", "2").result.k.get("read") instanceof ReadStatus);
        List<HitCount> reads = (List<HitCount>) send(route(2, 1), "room_idx", roomIdx).result.k.get("get_read_info");
        // One read record per member: mom still at 0, carer at 2.
        assertEquals(2, reads.size());
        assertEquals(0, reads.get(0).lastMessageIdx);
        assertEquals(2, reads.get(1).lastMessageIdx);
    }

    private List<ChatMessage> listNew(String roomIdx, int lastMessageIdx) throws Exception {
        ChatMessageQuery query = new ChatMessageQuery(0);
        query.setRoomIdx(Integer.parseInt(roomIdx));
        query.setLastMessageIdx(lastMessageIdx);
        // The user id goes only with -1, which asks for the whole room.
        query.userId = lastMessageIdx == -1 ? "mom" : null;
        ChatListCommand command = new ChatListCommand();
        boolean[] state = new boolean[2];
        // checking reads command.command only when the reply arrives.
        command.execute(query, checking(context, () -> command.command, state));
        assertTrue(await(state));
        return (List<ChatMessage>) command.command.result.k.get("list_new");
    }

    @Test
    public void mqttGetHostGivesTheBroker() throws Exception {
        HostInfo hostInfo = (HostInfo) send(route(4, 1)).result.k.get("get_host");
        // The port must match the broker that the server runs, and the connect below proves it.
        assertEquals(String.valueOf(server.brokerPort()), hostInfo.port);
        // MemoryPersistence keeps the client's state in memory instead of in files.
        MqttClient client = new MqttClient("tcp://" + hostInfo.host + ":" + hostInfo.port, "talk-test", new MemoryPersistence());
        client.connect();
        assertTrue(client.isConnected());
        client.disconnect();
    }

    @Test
    public void failRepliesShowTheMessageAndCodeTwoFinishes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Room 9 does not exist, so the server replies with a failure.
        ResponseHandler handler = new ResponseHandler(route(1, 3));
        PairListHelper.addPair("room_idx", "9", handler.params);
        assertFalse(send(activity, handler));
        InfoDialog dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        // The failure message is shown in the InfoDialog's message view.
        assertEquals("no such room", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        // Confirming a plain failure leaves the activity open.
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertFalse(activity.isFinishing());

        // failNext makes the next reply fail with code 2, whose confirm finishes the activity.
        server.failNext("session expired", 2);
        assertFalse(send(activity, new ResponseHandler(route(4, 1))));
        dialog = (InfoDialog) ShadowDialog.getLatestDialog();
        assertEquals("session expired", dialog.message);
        dialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertTrue(activity.isFinishing());

        // no server: the callback gets null, and handleResponse throws
        ChatNotifier.logTag = "http://127.0.0.1:1/talk/";
        // Nothing listens on port 1 of the loopback address, so the connection fails.
        ResponseHandler lost = new ResponseHandler(route(4, 1));
        assertFalse(send(context, lost));
        // result stays null because handling never gets as far as parsing.
        assertNull(lost.result);
    }
}
