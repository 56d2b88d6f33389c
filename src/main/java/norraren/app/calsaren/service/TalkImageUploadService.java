/*
 * Uploads queued chat images in the background, one pending record at a time, until the repository
 * returns none for the room. onStartCommand stores the room index and user id from its intent and
 * starts one worker thread that runs run(). That thread reads those fields at each fetch, so a new
 * start while it is alive only changes what the next fetch asks for. For each record the worker
 * marks it as sending, decodes the image, rotates it by its EXIF orientation, re-saves it as a
 * JPEG in the cache and posts it with its size. A true reply deletes the record, stores the
 * returned messages locally and broadcasts success; otherwise the record is marked failed and a
 * failure is broadcast, and the worker stops the service once it leaves the loop.
 */
package norraren.app.calsaren.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import model.SendMessageInfo;
import model.ChatMessage;

import app.chat.dao.TalkInfoRepository;

import androidx.exifinterface.media.ExifInterface;
import app.http.HttpRequest;
import logging.Logger;
import app.main.PairListHelper;
import app.request.QueryParams;
import app.request.RequestSerializer;
import app.request.ApiRoute;
import app.request.ResponseHandler;
import prefs.PrefUtils;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts both as the started service and as the Runnable for its own worker thread, so lifecycle
 * callbacks write the fields below on the main thread and run() reads them on the worker.
 */
public class TalkImageUploadService extends Service implements Runnable {

    /**
     * Set true when run() enters its upload work and false when it leaves or the service is
     * destroyed; a run() that finds it already true goes straight to clearing it and stopping the
     * service.
     */
    public Boolean started = false;
    /**
     * The single worker thread; onStartCommand replaces it only when it is null or has finished,
     * and onDestroy interrupts it.
     */
    public Thread uploadThread;
    /**
     * Sender id sent with each upload; if it is null or empty when a record comes up, the loop
     * breaks and nothing further is sent.
     */
    public String userId;
    /**
     * Room whose pending records are fetched; -1 until an intent supplies room_idx, and -1 again
     * if a later intent lacks that extra.
     */
    public int roomIdx = -1;
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("TalkImageUploadService", "## onBind");
        userId = intent.getStringExtra("user_id");
        return null;
    }

    @Override
    public void onCreate() {
        Logger.i("TalkImageUploadService", "## onCreate");
        super.onCreate();
        started = false;
    }

    @Override
    public void onDestroy() {
        Logger.i("TalkImageUploadService", "## TalkUploadService onDestroy");

        // Interrupting sets the flag that the loop condition checks at the top of each pass, so
        // the worker stops before taking another record.
        if(uploadThread != null && uploadThread.isAlive()) {
            uploadThread.interrupt();
        }
        uploadThread = null;
        started = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.i("TalkImageUploadService", "## onStartCommand startId: " + startId);
        // The intent can be null when the system restarts the service; the room and user from the
        // previous start then stay in place.
        if(intent != null){
            roomIdx = intent.getIntExtra("room_idx", -1);
            userId = intent.getStringExtra("user_id");
        }
        Logger.i("TalkImageUploadService", "## onStartCommand mStarted: " + started);
        // A start that arrives while the worker is alive only overwrites roomIdx and userId, which
        // the worker reads at its next fetch.
        if(uploadThread == null || !uploadThread.isAlive())
        {
            uploadThread = new Thread(this);
            uploadThread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void run() {
        Logger.d("TalkImageUploadService", "mServiceThread run() mStarted = "+started);
        if(!started) {
            started = true;
            TalkInfoRepository talkInfoRepository = TalkInfoRepository.getInstance(this.getApplicationContext());
            // The first fetch uses the room from the latest start; a null result means nothing is
            // pending, and the loop body never runs.
            SendMessageInfo sendMessageInfo = talkInfoRepository.getLatestTalkInfo(roomIdx, 0, "image");
            Logger.d("TalkImageUploadService", "sendMessageInfo : " + (sendMessageInfo == null));
            // Each pass re-fetches the latest pending record instead of walking a list. A success
            // deletes the record, so the next fetch moves on. The loop ends only on null or
            // interrupt, or on an empty userId.
            for (; !Thread.interrupted() && sendMessageInfo != null; sendMessageInfo = talkInfoRepository.getLatestTalkInfo(roomIdx, 0, "image")) {
                if (sendMessageInfo.contentType.equals("image")) {
                    // Status 1 is broadcast on TALK_SHOW_TALK before the user check, so the record
                    // is shown as sending even when the loop then breaks for a missing user id.
                    sendMessageInfo.sendStatus = 1;
                    Intent intent = new Intent("norraren.app.calsaren.TALK_SHOW_TALK");
                    intent.putExtra("talk_write_info", sendMessageInfo);
                    this.sendBroadcast(intent);

                    Logger.i("TalkImageUploadService", "## sendMessage()");


                    if (userId != null && !userId.isEmpty()) {

                        sendMessageInfo.sendStatus = 1;
                        // Persists status 1 before the decode and the upload, so the stored record
                        // shows it as in flight while that work runs.
                        TalkInfoRepository.getInstance(getApplicationContext()).updateTalkWriteInfo(sendMessageInfo);

                        String senderId = userId;
                        // This local shadows the field: the request uses the room stored with the
                        // record, while the for update clause, outside this block, still uses the
                        // field.
                        int roomIdx = sendMessageInfo.roomIdx;
                        String type = sendMessageInfo.contentType;

                        if ("image".equals(type)) {
                            String imgPath;
                            Bitmap bitmap = null;
                            // A record with no file path matches no branch and leaves the body
                            // with its status untouched, and the for update fetches again.
                            if (sendMessageInfo.talkUploadFile != null && !sendMessageInfo.talkUploadFile.isEmpty()) {
                                imgPath = sendMessageInfo.talkUploadFile;
                                String fileFormat;
                                try {
                                    if (imgPath.contains("content://")) {
                                        fileFormat = MimeTypeMap.getSingleton().getExtensionFromMimeType(getApplicationContext().getContentResolver().getType(Uri.parse(imgPath)));
                                    } else {
                                        fileFormat = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(imgPath)).toString());
                                    }
                                } catch (Exception e) {
                                    Logger.d("a", "## getImageType error : " + e.getMessage());
                                    fileFormat = "";
                                }
                                Logger.d("a", "## getImageType result = " + fileFormat);

                                // Starts as the identity; a missing or unhandled orientation
                                // leaves the pixels as decoded.
                                Matrix matrix = new Matrix();
                                if (fileFormat != null && "image/gif".equals(fileFormat.toLowerCase())) {

                                    Logger.i("TalkImageUploadService", "## write image gif");
                                    // On a match, continue skips the upload and any status change,
                                    // and the for update fetches again.
                                    continue;
                                } else {

                                    try {
                                        String filepathString = imgPath;

                                        // A content URI is resolved to a filesystem path through
                                        // its _data column, because both BitmapFactory and
                                        // ExifInterface below open the image by path; a failed
                                        // query leaves the path null.
                                        if (imgPath.contains("content://")) {
                                            // resolve the content uri to a file path
                                            Uri uri = Uri.parse(imgPath);
                                            Cursor cursor = null;
                                            try {
                                                String[] projection = {"_data"};
                                                cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                                                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                                                cursor.moveToFirst();
                                                filepathString = cursor.getString(columnIndex);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                filepathString = null;
                                            } finally {
                                                if (cursor != null) {
                                                    cursor.close();
                                                }
                                            }
                                        }

                                        // A null bitmap is neither rotated nor uploaded; the
                                        // record then ends in the failure path below.
                                        bitmap = BitmapFactory.decodeFile(filepathString);

                                        if (bitmap != null && filepathString != null) {
                                            //exif 태그를 읽어서 회전 정보를 알아냄
                                            ExifInterface reader = new ExifInterface(filepathString);
                                            // -1 stands for no usable tag, whether absent or not a
                                            // number, and matches no case below.
                                            int orientation = -1;
                                            String tag = reader.getAttribute(ExifInterface.TAG_ORIENTATION);
                                            if (tag != null) {
                                                try {
                                                    orientation = Integer.parseInt(tag);
                                                } catch (NumberFormatException nfe) {
                                                    orientation = -1;
                                                }
                                            }
                                            // bitmap 을 orientation 정보에 맞게 회전해줌
                                            if (orientation == 6) {
                                                matrix.setRotate(90);
                                            } else if (orientation == 3) {
                                                matrix.setRotate(180);
                                            } else if (orientation == 8) {
                                                matrix.setRotate(-90);
                                            } else if (orientation == 4) {
                                                // Value 4 in the EXIF orientation scheme is a
                                                // vertical mirror, which a 180 degree rotation
                                                // followed by a horizontal flip produces.
                                                matrix.setRotate(180);
                                                matrix.postScale(-1, 1);
                                            }
                                            // This chain covers the mirrored values 2, 5 and 7; no
                                            // value falls into both chains, and setRotate and
                                            // setScale replace the matrix rather than add to it,
                                            // so at most one transform is applied.
                                            if (orientation == 2) {
                                                matrix.setScale(-1, 1);
                                            } else if (orientation == 5) {
                                                // Values 5 and 7 are mirrored rotations, built as a
                                                // 90 or -90 degree rotation followed by a horizontal
                                                // flip.
                                                matrix.setRotate(90);
                                                matrix.postScale(-1, 1);
                                            } else if (orientation == 7) {
                                                matrix.setRotate(-90);
                                                matrix.postScale(-1, 1);
                                            }
                                            // Applies the matrix over the whole image with
                                            // filtering. For value 6, a 4000x3000 decode becomes
                                            // 3000x4000, and the rotated sizes are the ones
                                            // recorded and sent below.
                                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A read failure clears the bitmap, which skips both the
                                        // upload and the handling of its reply; the record is
                                        // marked failed below.
                                        bitmap = null;
                                    }
                                    if (bitmap != null) {
                                        // The rotated bitmap is re-saved under a
                                        // millisecond-stamped .jpg name in the cache, and the
                                        // record's path is pointed at that copy, so a record
                                        // stored after a failure refers to the processed file.
                                        String file1 = PrefUtils.getCachePath(getApplicationContext(), System.currentTimeMillis() + ".jpg");
                                        AppUtils.saveBitmapToFile(bitmap, file1);
                                        int width = bitmap.getWidth();
                                        int height = bitmap.getHeight();

                                        sendMessageInfo.talkUploadFileWidth = bitmap.getWidth();
                                        sendMessageInfo.talkUploadFileHeight = bitmap.getHeight();
                                        sendMessageInfo.talkUploadFile = file1;

                                        // The route built from 2 with message id 7 is where this
                                        // request goes; the same handler carries the form fields
                                        // and files and later reads the reply.
                                        ApiRoute route = new ApiRoute(2);
                                        route.messageId = 7;
                                        ResponseHandler responseHandler = new ResponseHandler(route);
                                        PairListHelper.addPair("content_type", type, responseHandler.params);
                                        QueryParams.addParam("room_idx", roomIdx, responseHandler.params);
                                        responseHandler.params.add(new HttpRequest.FormField("user_id", senderId));

                                        if (!TextUtils.isEmpty(file1)) {
                                            // The uploaded name is a fresh timestamp plus the
                                            // cache file's extension: a cache file ending in
                                            // 12345.jpg gives ext jpg and a name such as
                                            // 12346.jpg.
                                            String filename = System.currentTimeMillis() + ".";
                                            String ext = null;
                                            int idx = file1.lastIndexOf('.');
                                            if (idx > 0) {
                                                ext = file1.substring(idx + 1);
                                            }
                                            filename += ext;
                                            Logger.d("TalkImageUploadService", "## send file path = " + file1 + ", width = " + width + ", height = " + height + ", fileName = " + filename);
                                            // The file goes under the field name file, and width
                                            // and height are added only alongside it, both taken
                                            // from the rotated bitmap.
                                            responseHandler.files.add(new HttpRequest.FileParam("file", filename, file1));
                                            QueryParams.addParam("width", width, responseHandler.params);
                                            QueryParams.addParam("height", height, responseHandler.params);
                                        }

                                        // The returned string is what gets parsed as the JSON
                                        // reply below; a null or empty string skips straight to
                                        // the failure path.
                                        String reqstr = new RequestSerializer().serialize(responseHandler);

                                        if (reqstr != null && !reqstr.isEmpty()) {
                                            try {

                                                JSONObject json = new JSONObject(reqstr);
                                                // Only a true result counts as sent. A false result
                                                // or an exception before it falls through to
                                                // status 2.
                                                if (responseHandler.handleResponse(getApplicationContext(), json, ResponseHandler.ResponseTiming.WHEN_SUCCESS, false)) {
                                                    // Status 3 is set before the delete and the list
                                                    // handling, which is what the catch below checks.
                                                    sendMessageInfo.sendStatus = 3;
                                                    TalkInfoRepository.getInstance(getApplicationContext()).deleteTalkWriteInfo(sendMessageInfo.id);
                                                    // list_new holds the messages returned by the
                                                    // server. Walking it from the end, each one by this
                                                    // user is marked sent and every own image gets the
                                                    // record id, while an own text gets it only if check
                                                    // is still true and its text equals the record's
                                                    // message. With [own text hi, own image, other's
                                                    // text], the other's entry is skipped, the image
                                                    // gets the id and clears check, and hi is not
                                                    // linked.
                                                    ArrayList<ChatMessage> list = AppUtils.castList(responseHandler.result.k.get("list_new"), ChatMessage.class);
                                                    boolean check = true;
                                                    if (list != null && list.size() > 0) {
                                                        for (int i = list.size() - 1; i >= 0; i--) {
                                                            if (list.get(i).userId.equals(userId)) {
                                                                list.get(i).sendStatus = 3;

                                                                if (list.get(i).contentType.equals("image")) {
                                                                    list.get(i).talkWriteInfoID = sendMessageInfo.id;
                                                                    check = false;
                                                                } else if (check && sendMessageInfo.message.equals(list.get(i).message)) {
                                                                    list.get(i).talkWriteInfoID = sendMessageInfo.id;
                                                                    check = false;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Stores the returned messages locally; the row ids
                                                    // that come back are only logged.
                                                    long[] insertList = TalkInfoRepository.getInstance(this).insertTalkInfos(list);
                                                    if (insertList != null)
                                                        Logger.i("TalkImageUploadService", "## TalkImageUploadService local DatabaseService insertOrReplaceTalkInfoList" + insertList.length);
                                                    else
                                                        Logger.i("TalkImageUploadService", "## TalkImageUploadService local DatabaseService insertOrReplaceTalkInfoList no!!!");

                                                    // The success broadcast carries the record and the
                                                    // returned list; a room-list refresh and an
                                                    // mqtt.send message with the record's room index
                                                    // follow it.
                                                    Intent msgIntent = new Intent("norraren.app.calsaren.TALK_UPLOAD_SUCCESS");
                                                    msgIntent.putExtra("talk_write_info", sendMessageInfo);
                                                    msgIntent.putExtra("talk_info", list);
                                                    this.sendBroadcast(msgIntent);

                                                    Intent listIntent = new Intent("norraren.app.calsaren.ACTION_UPDATE_TALK_ROOM_LIST");
                                                    this.sendBroadcast(listIntent);

                                                    Intent intent5 = new Intent("norraren.app.calsaren.mqtt.send");
                                                    intent5.putExtra("PUSH_CMD", "message");
                                                    intent5.putExtra("PUSH_ARG_TALK_ROOM_IDX", sendMessageInfo.roomIdx);
                                                    // This broadcast goes through the application object
                                                    // rather than the service itself.
                                                    getApplication().sendBroadcast(intent5);
                                                    continue;
                                                }
                                            } catch (Exception e) {
                                                // The server took it and the record is deleted:
                                                // only the handling of its reply failed.
                                                if (sendMessageInfo.sendStatus == 3) {
                                                    continue;
                                                }
                                                // handled as a failed upload below
                                            }
                                        }
                                    }
                                    // 보내기 실패했을때
                                    sendMessageInfo.sendStatus = 2;
                                    // Status 2 is persisted together with the cache path and sizes
                                    // when the bitmap stage got that far, then TALK_UPLOAD_FAIL
                                    // carries the record to listeners.
                                    TalkInfoRepository.getInstance(getApplicationContext()).updateTalkWriteInfo(sendMessageInfo);
                                    Intent msgIntent = new Intent("norraren.app.calsaren.TALK_UPLOAD_FAIL");
                                    msgIntent.putExtra("talk_write_info", sendMessageInfo);
                                    this.sendBroadcast(msgIntent);

                                    continue;
                                }
                            }
                        }
                    } else {
                        // Ends the whole loop; the record was only broadcast as sending and is not
                        // updated in the store.
                        Logger.i("TalkImageUploadService", "## userId null or userId is empty");
                        break;
                    }
                }
            }
        }

        // Clearing started before stopSelf lets a later start run the loop again; stopSelf stops
        // the service, and onDestroy then clears the thread reference.
        this.started = false;
        Logger.d("TalkImageUploadService","mServiceThread run() end");
        this.stopSelf();
    }
}
