/*
 * Sends queued text chat messages in the background, one pending record at a time, until the
 * repository has none left for the room. onStartCommand stores the room index and user id and
 * starts one worker thread running run(), which reads those fields at each fetch. Each record is
 * marked as sending, its text is URL-encoded and posted; a true reply deletes it, stores the
 * server's new messages and broadcasts success, and otherwise it is marked failed and a failure is
 * broadcast. When the loop ends, the worker stops the service.
 */
package norraren.app.calsaren.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import model.SendMessageInfo;
import model.ChatMessage;

import app.chat.dao.TalkInfoRepository;

import app.http.HttpRequest;
import logging.Logger;
import app.main.PairListHelper;
import app.request.QueryParams;
import app.request.RequestSerializer;
import app.request.ApiRoute;
import app.request.ResponseHandler;
import app.util.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as both the service and its worker's Runnable: lifecycle callbacks write the fields below
 * on the main thread, and run() reads them on its own thread.
 */
public class TalkUploadService extends Service implements Runnable {

    /**
     * True while run() is working through records; a run() that finds it set skips the loop and
     * stops the service.
     */
    public Boolean started = false;
    public Thread uploadThread;
    public String userId;
    public int roomIdx = -1;
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("TalkUploadService", "## onBind");
        userId = intent.getStringExtra("user_id");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.i("TalkUploadService", "## onCreate");
        super.onCreate();
        started = false;
    }

    @Override
    public void onDestroy() {
        Logger.i("TalkUploadService", "## TalkUploadService onDestroy");

        // Interrupting sets the flag the while condition checks, so the worker stops before its
        // next record.
        if(uploadThread != null && uploadThread.isAlive()) {
            uploadThread.interrupt();
        }
        uploadThread = null;
        started = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("TalkUploadService", "## onStartCommand startId: " + startId);
        // A null intent after a system restart keeps the previous room and user; a start that
        // arrives while the worker runs only updates them for its next fetch.
        if(intent != null){
            roomIdx = intent.getIntExtra("room_idx", -1);
            userId = intent.getStringExtra("user_id");
        }
        Logger.i("TalkUploadService", "## onStartCommand mStarted: " + started);
        if(uploadThread == null || !uploadThread.isAlive())
        {
            uploadThread = new Thread(this);
            uploadThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        Logger.d("TalkUploadService", "mServiceThread run() mStarted = "+started);
        if(!started) {
            started = true;
            TalkInfoRepository talkInfoRepository= TalkInfoRepository.getInstance(this.getApplicationContext());
            // A null first fetch means nothing is pending for the room, and the loop never runs.
            SendMessageInfo sendMessageInfo = talkInfoRepository.getLatestTalkInfo(roomIdx, 0, "message");
            Logger.d("TalkUploadService", "sendMessageInfo : " + (sendMessageInfo == null));
            // sendMessageInfo changes only at the explicit re-fetches below. The loop ends on
            // null, interrupt or an empty userId.
            while (true && !Thread.interrupted() && sendMessageInfo != null) {
                if (sendMessageInfo.contentType.equals("message")) {
                    sendMessageInfo.sendStatus = 1;
                    Intent intent = new Intent("norraren.app.calsaren.TALK_SHOW_TALK");
                    intent.putExtra("talk_write_info", sendMessageInfo);
                    this.sendBroadcast(intent);

                    Logger.i("TalkUploadService", "## sendMessage()");

                    if (userId != null && !userId.isEmpty()) {
                        sendMessageInfo.sendStatus = 1;
                        // Persists status 1 before the request, after it has already been
                        // broadcast as sending.
                        TalkInfoRepository.getInstance(getApplicationContext()).updateTalkWriteInfo(sendMessageInfo);

                        String senderId = userId;
                        // This local shadows the field: the request uses the record's own room,
                        // while the re-fetches below use this.roomIdx.
                        int roomIdx = sendMessageInfo.roomIdx;
                        String msgbody = sendMessageInfo.message;
                        String type = sendMessageInfo.contentType;

                        // The route built from 2 with message id 6 is where this text request
                        // goes, and the handler later reads its reply.
                        ApiRoute route = new ApiRoute(2);
                        route.messageId = 6;
                        ResponseHandler responseHandler = new ResponseHandler(route);
                        PairListHelper.addPair("content_type", type, responseHandler.params);
                        QueryParams.addParam("room_idx", roomIdx, responseHandler.params);
                        PairListHelper.addPair("user_id", senderId, responseHandler.params);
                        // URLEncoder form-encodes, turning spaces into + and a literal plus into
                        // %2B, so replacing + changes only spaces: a b+c becomes a+b%2Bc, then
                        // a%20b%2Bc. A null body adds no message field, and an encoding error
                        // sends the raw text.
                        if (msgbody != null) {
                            try {
                                String str = URLEncoder.encode(msgbody, "UTF-8");
                                String pluscheck = str.replace("+", "%20");
                                responseHandler.params.add(new HttpRequest.FormField("message", pluscheck));
                            } catch (Exception e) {
                                responseHandler.params.add(new HttpRequest.FormField("message", msgbody));
                                e.printStackTrace();
                            }
                        }

                        // The returned string is parsed as the JSON reply; null or empty goes
                        // straight to the failure path.
                        String reqstr = new RequestSerializer().serialize(responseHandler);
                        if (reqstr != null && !reqstr.isEmpty()) {
                            try {
                                JSONObject json = new JSONObject(reqstr);
                                // Only a true result is a success. A false result or an exception before it
                                // falls through to the failure path with status 2.
                                if (responseHandler.handleResponse(getApplicationContext(), json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, false)) {
                                    // Status 3 is set before the steps that could still throw, so
                                    // the catch can tell an accepted message from a failed one.
                                    sendMessageInfo.sendStatus = 3;
                                    TalkInfoRepository.getInstance(getApplicationContext()).deleteTalkWriteInfo(sendMessageInfo.id);
                                    // Walked from the end: each returned message by this user is
                                    // marked sent, every image among them gets the record id, and
                                    // a text gets it only if check is still true and its text
                                    // equals the record's message.
                                    ArrayList<ChatMessage> list = AppUtils.castList(responseHandler.result.k.get("list_new"), ChatMessage.class);

                                    boolean check = true;
                                    if (list != null && list.size() > 0) {
                                        for(int i = list.size()-1; i >= 0; i--) {
                                            if(list.get(i).userId.equals(userId)) {
                                                list.get(i).sendStatus = 3;

                                                if(list.get(i).contentType.equals("image")) {
                                                    list.get(i).talkWriteInfoID = sendMessageInfo.id;
                                                    check = false;
                                                }
                                                else if(check && sendMessageInfo.message.equals(list.get(i).message)) {
                                                    list.get(i).talkWriteInfoID = sendMessageInfo.id;
                                                    check = false;
                                                }
                                            }
                                        }
                                    }


                                    // Stores the returned messages locally; the row ids are only
                                    // logged.
                                    long[] insertList = TalkInfoRepository.getInstance(this).insertTalkInfos(list);
                                    if (insertList != null)
                                        Logger.i("TalkUploadService", "## TalkUploadService local DatabaseService insertOrReplaceTalkInfoList = " + insertList.length);
                                    else
                                        Logger.i("TalkUploadService", "## TalkUploadService local DatabaseService insertOrReplaceTalkInfoList no!!!");

                                    // Success is announced three ways: the record with the
                                    // returned list, a room-list refresh, and mqtt.send with the
                                    // room index through the application object.
                                    Intent msgIntent = new Intent("norraren.app.calsaren.TALK_UPLOAD_SUCCESS");
                                    msgIntent.putExtra("talk_write_info", sendMessageInfo);
                                    msgIntent.putExtra("talk_info", list);
                                    this.sendBroadcast(msgIntent);

                                    Intent listIntent = new Intent("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_LIST");
                                    this.sendBroadcast(listIntent);

                                    Intent intent5 = new Intent("norraren.app.calsaren.mqtt.send");
                                    intent5.putExtra("PUSH_CMD", "message");
                                    intent5.putExtra("PUSH_ARG_TALK_ROOM_IDX", sendMessageInfo.roomIdx);
                                    getApplication().sendBroadcast(intent5);
                                    // Uses the field, because the local roomIdx shadows it inside
                                    // this block.
                                    sendMessageInfo = talkInfoRepository.getLatestTalkInfo(this.roomIdx, 0, "message");
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The server took it and the record is deleted: only the handling
                                // of its reply failed, so the next record follows.
                                if (sendMessageInfo.sendStatus == 3) {
                                    sendMessageInfo = talkInfoRepository.getLatestTalkInfo(this.roomIdx, 0, "message");
                                    continue;
                                }
                            }
                        }

                        // 보내기 실패했을때
                        sendMessageInfo.sendStatus = 2;
                        // Failure persists status 2 and broadcasts the record on TALK_UPLOAD_FAIL;
                        // the fetch at the end of the pass then picks the next record.
                        TalkInfoRepository.getInstance(getApplicationContext()).updateTalkWriteInfo(sendMessageInfo);
                        Intent msgIntent = new Intent("norraren.app.calsaren.TALK_UPLOAD_FAIL");
                        msgIntent.putExtra("talk_write_info", sendMessageInfo);
                        this.sendBroadcast(msgIntent);
                    } else {
                        // A missing user id ends the loop without persisting status 1 or any
                        // failure.
                        Logger.i("TalkUploadService", "## userId null or userId is empty");
                        break;
                    }
                    // Reached after a failure. Here roomIdx is the field
                    // again, since the local is out of scope.
                    sendMessageInfo = talkInfoRepository.getLatestTalkInfo(roomIdx, 0, "message");
                }
            }
        }
        // started is cleared before stopSelf so that a later start can run the loop; stopSelf
        // stops the service, and onDestroy follows.
        this.started = false;
        Logger.d("TalkUploadService","mServiceThread run() end");
        this.stopSelf();
    }
}
