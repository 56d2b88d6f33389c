/*
 * Builds a request for chat messages from a ChatMessageQuery and sends it. It fills a fresh
 * ResponseHandler's parameter list with the room index, the query's read index and an optional
 * user id, then wraps those parameters in an HttpRequest. The caller's callback is attached to
 * that request, and ThreadStarter.start runs it.
 */
package app.chat;

import app.http.HttpRequest;
import logging.Logger;
import app.main.LogHelper;
import app.main.PairListHelper;
import app.main.ThreadStarter;
import app.request.ApiRoute;
import app.request.ApiUriBuilder;
import app.request.QueryParams;
import app.request.ResponseHandler;
import app.talk.ChatMessageQuery;

public class ChatListCommand {
    /**
     * Replaced on every execute call, so it only ever holds the route, parameters and callback of
     * the most recent request.
     */
    public ResponseHandler command = null;

    public void execute(ChatMessageQuery query, HttpRequest.Callback callback) {
        Logger.log("b", "listNewByIdx");
        ApiRoute apiRoute = new ApiRoute(2);
        // Message id 3 is the value ChatResponseParser dispatches to its list_new branch that
        // builds the parseListNewByIdx result.
        apiRoute.messageId = 3;
        command = new ResponseHandler(apiRoute);
        int roomIdxParam = 0;
        switch (query.mode) {
            case 0:
                roomIdxParam = query.roomIdx;
                break;
            default:
                roomIdxParam = query.roomIdx;
                break;
        }
        QueryParams.addParam("room_idx", roomIdxParam, command.params);
        // The value comes from query.getReadIdx() and is added as a FormField directly rather than
        // through QueryParams.
        command.params.add(new HttpRequest.FormField("last_message_idx", query.getReadIdx()));
        // The user_id pair is added only for a non-null, non-empty id, so a query with an empty id
        // sends no user_id field at all.
        if (query.userId() != null && !query.userId().isEmpty()) {
            PairListHelper.addPair("user_id", query.userId(), command.params);
        }
        command.callback = callback;
        Logger.log("CmdReq", "CmdReq excute()");
        ApiRoute route = command.route;
        if (route == null) {
            Logger.log("CmdReq", route.toString());
        } else {
            LogHelper.logCommand(route, new StringBuilder("type : "), "CmdReq");
            HttpRequest httpRequest;
            // attached files switch to the multipart form of the request
            if (command.files.size() > 0) {
                httpRequest = new HttpRequest(ApiUriBuilder.build(command.route), command.params, command.files);
            } else {
                httpRequest = new HttpRequest(ApiUriBuilder.build(command.route), command.params);
            }
            // The callback moves from the handler onto the HttpRequest itself, because the request
            // object is what ThreadStarter is given.
            httpRequest.callback = command.callback;
            ThreadStarter.start(httpRequest);
        }
    }

}
