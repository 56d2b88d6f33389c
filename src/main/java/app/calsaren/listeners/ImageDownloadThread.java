/*
 * Downloads one image over HTTP on a background thread into a file named after the image id, with
 * a .jpg suffix, inside the given directory, then has the media scanner index it. The whole
 * download holds the activity's monitor, so two such threads for the same activity download one at
 * a time. On success the scan callback posts a message with a success flag to the activity's
 * handler. On failure or an empty URL, any partial file is removed and the activity's progress
 * dialog, if present, is dismissed.
 */
package app.calsaren.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import norraren.app.calsaren.ui.activity.ImageViewPagerActivity;

public class ImageDownloadThread extends Thread {

    private final ImageViewPagerActivity activity;
    private final File file;
    private final long imageId;
    private final String url;

    public ImageDownloadThread(ImageViewPagerActivity activity, File file, long imageId, String url)
    {
        this.activity = activity;
        this.file = file;
        this.imageId = imageId;
        this.url = url;
    }

    @Override
    public void run() {
        InputStream is;
        BufferedInputStream bis;
        FileOutputStream fos;
        // The path is built from the directory's string form; for example, directory /x and id 42
        // give /x/42.jpg.
        String img_uri_str = file + "/" + imageId + ".jpg";
        boolean ok = false;
        synchronized (activity) {
            if (!url.isEmpty()) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and each read wait at most 5000 ms before throwing, which sends
                    // control to the catch path.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.connect();
                    byte[] buffer = new byte[8192];
                    is = conn.getInputStream();
                    bis = new BufferedInputStream(is);
                    File file = new File(img_uri_str);
                    // Any earlier file at this path is removed first, so the new file holds only
                    // the downloaded bytes.
                    file.delete();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    fos = new FileOutputStream(file);
                    // Copies the stream in 8192-byte chunks until read returns -1 at the end of
                    // the stream.
                    for (int read = bis.read(buffer); read > 0; read = bis.read(buffer)) {
                        fos.write(buffer, 0, read);
                    }
                    bis.close();
                    is.close();
                    fos.close();
                    conn.disconnect();
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partly written file is removed, so a failed download leaves nothing at
                    // the target path.
                    File file = new File(img_uri_str);
                    file.delete();
                }
            }
        }

        if(ok) {
            // Copied into a final local because the anonymous listener can only capture
            // effectively final values; inside this branch it is always true.
            final boolean success = ok;
            // A null MIME type array lets the scanner infer the type from the .jpg extension.
            MediaScannerConnection.scanFile(this.activity, new String[]{img_uri_str},null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Bundle data = new Bundle();
                    data.putBoolean("success", success);
                    Message msg = activity.handler.obtainMessage();
                    msg.setData(data);
                    activity.handler.sendMessage(msg);
                }
            });
        }else{
            if (this.activity.progressDialog != null) {
                this.activity.progressDialog.dismiss();
            }
        }


    }
}
