/*
 * Appends a route's text to the caller's builder, changing it in place, then logs the combined
 * text at debug level.
 */
package app.main;

import app.request.ApiRoute;

import logging.Logger;

public final class LogHelper {
    public static void logCommand(ApiRoute request, StringBuilder stringBuilder, String tag) {
        stringBuilder.append(request.toString());
        Logger.debug(tag, stringBuilder.toString());
    }
}
