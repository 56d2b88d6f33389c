/*
 * Handles a user id received as a string value: when it differs from the stored one, it records
 * the id, sends a set-user command to the talk server on a background thread, then registers the
 * id for push. The activity's UserSettings holds the current id and name, and both the command and
 * the push steps read it after it is updated. The server step needs ServerUrls.talkUrl set, while
 * the push step runs on every change.
 */
package app.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.belnovex.android.BelnoVexManager;

import java.util.Objects;

import kr.go.tellavan.idolbomcare.main.MainActivity;

import app.http.HttpRequest;
import app.request.ApiRoute;
import app.request.ApiUriBuilder;
import app.request.ResponseHandler;
import chat.ChatNotifier;
import chat.SetUserHandler;
import chat2.ChatHolder;
import logging.Logger;
import prefs.PrefUtils;
import core.PushHelper;
import push.PushIdentityCallback;
import core.ServerUrls;
import talk.UserSettings;
import user.UserSettingsListener;

public class UserIdCallback implements ValueCallback {
    public final MainActivity activity;

    public UserIdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        String userId = (String) value;
        // Empty values and the text null in any case are dropped; otherwise every double quote is
        // removed, so a quoted "u123" becomes u123.
        if (!TextUtils.isEmpty(userId) && !userId.toLowerCase().equals("null")) {
            userId = userId.replace("\"", "");

            final MainActivity activity = this.activity;
            String newId = userId;

            UserSettings settings = activity.talkLauncher;
            boolean changed = false;
            Objects.requireNonNull(settings);

            Log.d("b", "setUserid: userId=" + newId);

            // A value made only of quotes passes the first check but is empty here, and an id
            // equal to settings.userId is skipped as well, so neither case sends a command or
            // touches push.
            if (!TextUtils.isEmpty(newId) && !newId.equals(settings.userId)) {
                settings.userId = newId;
                // The display name is this fixed literal, not taken from the received value.
                settings.userName = "돌보미";

                ChatNotifier notifier = new ChatNotifier();

                String host = ServerUrls.talkUrl;
                String userName = settings.userName;

                UserSettingsListener listener = new UserSettingsListener(settings);

                // The server command is sent only when ServerUrls.talkUrl is set. The id still counts
                // as changed without a host, so push registration below runs anyway.
                if (host != null && !host.isEmpty()) {
                    ChatNotifier.logTag = host;
                    // The host goes into ChatNotifier's static logTag and is saved in preferences
                    // under host before any request is built.
                    PrefUtils.putString(activity, "host", host);
                    if (!newId.isEmpty() && userName != null && !userName.isEmpty()) {
                        String usertoken = PrefUtils.getString(activity, "token");

                        // A missing stored token becomes an empty string so the token field is
                        // still sent.
                        if (usertoken == null) {
                            usertoken = "";
                        }

                        ChatHolder command = new ChatHolder();
                        SetUserHandler setUserHandler = new SetUserHandler(notifier, command, activity, newId, userName, false, listener);

                        Logger.debug("b", "set");

                        ApiRoute request = new ApiRoute(5);
                        request.userId = 1;

                        command.state = new ResponseHandler(request);

                        // These four form fields fill the handler's params list, which is later
                        // handed to HttpRequest; url is always sent empty.
                        PairListHelper.addPair("user_id", newId, command.state.params);
                        PairListHelper.addPair("user_name", userName, command.state.params);
                        PairListHelper.addPair("url", "", command.state.params);
                        PairListHelper.addPair("token", usertoken, command.state.params);

                        // 커멘드 전송
                        ResponseHandler requestHandler = command.state;
                        // SetUserHandler is set as the callback here and copied onto the
                        // HttpRequest below, so it receives the server's response.
                        requestHandler.callback = setUserHandler;
                        Logger.debug("CmdReq", "CmdReq excute()");
                        ApiRoute commandRoute = requestHandler.route;
                        if (commandRoute == null) {
                            Logger.debug("CmdReq", commandRoute.toString());
                        } else {
                            LogHelper.logCommand(commandRoute, new StringBuilder("type : "), "CmdReq");

                            // The constructor that also takes files is used only when the handler
                            // holds files; otherwise only the form fields are sent.
                            HttpRequest basicRequest = (requestHandler.files.size() > 0) ? new HttpRequest(ApiUriBuilder.build(requestHandler.route), requestHandler.params, requestHandler.files) : new HttpRequest(ApiUriBuilder.build(requestHandler.route), requestHandler.params);
                            basicRequest.callback = requestHandler.callback;
                            // The request runs on its own thread, so this method goes on to push
                            // registration without waiting for the server's answer.
                            ThreadStarter.start(basicRequest);
                        }
                    }
                }
                changed = true;
            }

            if (changed) {
                // 푸시
                PushHelper helper = activity.pushHelper;
                Context context = helper.context;
                BelnoVexManager instance = BelnoVexManager.getInstance(context);
                PushIdentityCallback identityCallback = new PushIdentityCallback(helper, newId);
                // The push identity is set to the new id, with a callback bound to the push helper
                // and that same id.
                instance.setIdentity(newId, identityCallback);

                final UserSettings self = activity.talkLauncher;
                boolean flag = self.enabled;
                // Registration through the talk settings happens only when they are enabled and
                // pushUrl is not empty.
                if (flag && !TextUtils.isEmpty(((UserSettings) self).pushUrl)) {
                    self.register(activity);
                }
            }
        }
    }
}
