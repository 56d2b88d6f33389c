/*
 * Reacts to the end of a media scan by posting a notification for the downloaded file. Tapping the
 * notification opens the scanned URI with the stored MIME type.
 */
package webview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import kr.go.tellavan.idolbomcare.R;

import androidx.core.app.NotificationCompat;

public class DownloadScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final String mimeType;
    public final Context context;
    public final String fileName;

    public DownloadScanListener(InstanceHolder storage, String mimeType, Context context, String fileName) {
        super();
        this.mimeType = mimeType;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("c", "Scanned " + path + ":");
        Log.d("c", "-> uri=" + uri);
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mimeType);
            // FLAG_IMMUTABLE is required on newer Android versions when creating a PendingIntent.
            // FLAG_UPDATE_CURRENT with request code 0 refreshes an existing matching PendingIntent
            // instead of keeping its old data.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "tellavan");
            builder.setSmallIcon(R.mipmap.icon_launcher);
            builder.setContentTitle(context.getString(R.string.msg_file_downloaded));
            builder.setContentText(fileName);
            builder.setContentIntent(contentIntent);
            Notification n = builder.build();
            // Auto-cancel removes the notification once the user taps it.
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is fixed, so each new download notification replaces the previous one instead
            // of stacking.
            nManager.notify(85851, n);
        } catch (Exception e) {
            Log.d("c", "onScanCompleted", e);
        }
    }
}
