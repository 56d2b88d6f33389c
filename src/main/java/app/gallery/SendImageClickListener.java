/*
 * Opens SendImageActivity for the tapped picture, passing its path as the IMAGE_PATH extra and
 * launching through the activity's sendImageLauncher.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import norraren.app.calsaren.ui.activity.GalleryActivity;
import norraren.app.calsaren.ui.activity.SendImageActivity;

public class SendImageClickListener implements View.OnClickListener
{
    public final PictureLoadListener holder;

    public SendImageClickListener(PictureLoadListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onClick(View view)
    {
        if (holder.holder.adapter.listener != null)
        {

            // The position is read at tap time, not at bind time. A holder without a position
            // gives -1, for which getPath returns null.
            int position = holder.holder.getAdapterPosition();
            String path = holder.holder.adapter.getPath(position);
            GalleryActivity activity = (GalleryActivity) holder.holder.adapter.listener;
            Intent intent = new Intent(activity, SendImageActivity.class);
            intent.putExtra("IMAGE_PATH", path);
            activity.sendImageLauncher.launch(intent, null);
        }
    }
}
