/*
 * Runs an HttpRequest on a newly created thread, one thread per call.
 */
package app.main;

import app.http.HttpRequest;

public final class ThreadStarter {
    public static void start(HttpRequest request) {
        new Thread(request).start();
    }
}
