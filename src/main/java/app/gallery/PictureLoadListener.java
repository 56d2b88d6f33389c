/*
 * Receives Glide's load outcome for one gallery picture and sets what tapping that picture does.
 * After a successful load, the tap opens the send screen through SendImageClickListener. After a
 * failure, it shows a damaged-file toast instead.
 */
package app.gallery;

import android.view.View;

import kr.go.tellavan.idolbomcare.R;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import app.util.AppUtils;

public class PictureLoadListener implements RequestListener
{
    public final GalleryAdapter.PictureHolder holder;

    public PictureLoadListener(GalleryAdapter.PictureHolder holder)
    {
        this.holder = holder;
    }


    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.picture.setOnClickListener(new SendImageClickListener(this));
        // Returning false lets Glide put the loaded image into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.picture.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                AppUtils.showToast(
                        holder.itemView.getContext(),
                        holder.itemView.getResources().getString(R.string.msg_damaged_file));
            }
        });

        // Returning false again lets Glide show the error drawable set in the adapter.
        return false;
    }
}
