/*
 * Builds a request Uri from an ApiRoute in the form base/api/<type segment>/<api name>, where the
 * base is ChatNotifier.logTag when it is set. build calls the two append helpers in this order, so
 * the type segment comes before the API name.
 */
package app.request;

import android.net.Uri;

import chat.ChatNotifier;

import types.MessageTypeMapper;

public class ApiUriBuilder {
    public static void appendTypePath(ApiRoute route, Uri.Builder builder){
        // Types outside 1 to 5 append no type segment.
        if (route.type == 1)
            builder.appendPath("room");
        else if (route.type == 2)
            builder.appendPath("message");
        else if (route.type == 3)
            builder.appendPath("fcm");
        else if (route.type == 4)
            builder.appendPath("mqtt");
        else if (route.type == 5)
            builder.appendPath("user");
    }

    public static void appendApiPath(ApiRoute route, Uri.Builder builder){
        // For a type outside 1 to 5, apiPath stays empty and is still passed to appendPath
        // unchanged.
        String apiPath = "";
        if (route.type == 1)
            apiPath = MessageTypeMapper.roomApiName(route.requestType);
        else if (route.type == 2)
            apiPath = MessageTypeMapper.messageApiName(route.messageId);
        else if (route.type == 3)
            apiPath = MessageTypeMapper.fcmApiName(route.fcmId);
        else if (route.type == 4)
            apiPath = MessageTypeMapper.mqttApiName(route.mqttId);
        else if (route.type == 5)
            apiPath = MessageTypeMapper.userApiName(route.userId);
        builder.appendPath(apiPath);
    }

    public static Uri build(ApiRoute route){
        Uri.Builder builder;
        // Both branches append the same segments; only the base differs. For example, type 2 with
        // messageId 7 gives base/api/message/<messageApiName(7)>.
        if (ChatNotifier.logTag == null) {
            builder = Uri.parse("").buildUpon().appendPath("api");
            appendTypePath(route, builder);
            appendApiPath(route, builder);
        } else {
            builder = Uri.parse(ChatNotifier.logTag).buildUpon().appendPath("api");
            appendTypePath(route, builder);
            appendApiPath(route, builder);
        }

        return builder.build();
    }
}
