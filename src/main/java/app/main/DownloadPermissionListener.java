/*
 * Starts a file download through the activity once storage permissions are in place, asking for
 * any that are missing first.
 */
package app.main;

import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.DownloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kr.go.tellavan.idolbomcare.main.MainActivity;

import androidx.core.content.ContextCompat;

public class DownloadPermissionListener implements DownloadListener {
    public final MainActivity activity;

    public DownloadPermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        // From API 23 storage permissions are granted at runtime, so each of the two is checked
        // and only the missing ones are requested.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] storage = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

            List<String> permissions = new ArrayList<>();
            for (String permission : storage) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (!permissions.isEmpty()) {
                // If any permission is missing, only the request is made, with code 1012, and no
                // download starts in this call.
                activity.requestPermissions(permissions.toArray(new String[0]), 1012);
            } else {
                activity.downloadFile(url, userAgent, mimetype);
            }
        } else {
            // Below API 23 these permissions come with installation, so the download starts at
            // once.
            activity.downloadFile(url, userAgent, mimetype);
        }

    }
}
