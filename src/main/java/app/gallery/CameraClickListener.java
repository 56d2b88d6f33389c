/*
 * Handles taps on the gallery's camera header card. It asks the system camera to save a new photo
 * into a file under the app's DCIM location, then records that file's path on the activity. It
 * acts only while the adapter has a host, which it casts to GalleryActivity.
 */
package app.gallery;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import app.widget.OnSingleClickListener;

import logging.Logger;

import norraren.app.calsaren.ui.activity.GalleryActivity;

import app.util.AppUtils;

public class CameraClickListener extends OnSingleClickListener
{
    public final GalleryAdapter.CameraHeaderHolder holder;

    public CameraClickListener(GalleryAdapter.CameraHeaderHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View view)
    {
        if (holder.adapter.listener != null)
        {
            GalleryActivity activity = (GalleryActivity) holder.adapter.listener;
            // The file name is the current millisecond clock followed by .jpg. The camera writes
            // the photo to this file and returns no path of its own, so the path is kept on the
            // activity below.
            String tempPath = AppUtils.getUniqueDcimPath(activity, System.currentTimeMillis() + ".jpg");
            File tempFile = new File(tempPath);
            // The authority must match the app's declared FileProvider, or getUriForFile throws.
            // The content URI lets the camera app write into the app's file.
            Uri tempUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile);

            // Implicit Intent
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); // system camera
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

            // request code of the camera result
            activity.startActivityForResult(intent, 2);
            activity.cameraPath = tempPath;

            Logger.log("GalleryActivity", "## takeCameraPath = " + activity.cameraPath);
        }
    }
}
