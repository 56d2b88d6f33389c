/*
 * Runs one media scan of a file. The constructor connects, onMediaScannerConnected submits the
 * path with a null MIME type so the scanner goes by the extension, and onScanCompleted
 * disconnects.
 */
package app.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    public MediaScannerConnection connection;
    public File file;

    public MediaScanner(Context context, File file) {
        this.file = file;
        // this is registered as the client, so both callbacks below arrive only after connect().
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
