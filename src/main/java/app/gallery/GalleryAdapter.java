/*
 * Feeds a RecyclerView of square cells. Position 0 is always a camera header, and each later
 * position shows one image path from paths, shifted by one. Binding attaches CameraClickListener
 * to the header card and loads each picture with Glide. Glide's PictureLoadListener then decides
 * what a tap on the picture does. The host passed in is kept in listener, which the click
 * listeners cast back to the activity.
 */
package app.gallery;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import kr.go.tellavan.idolbomcare.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;


public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public GalleryHost listener;
    public int itemSize;
    /**
     * Image paths shown after the header; when this is null, only the header is shown.
     */
    public ArrayList<String> paths;

    // Implemented by GalleryActivity; the click listeners cast it back to the activity.
    public interface GalleryHost
    {
    }

    public GalleryAdapter(ArrayList<String> paths, Point screenSize, GalleryHost listener)
    {
        this.paths = paths;
        this.listener = listener;
        // This is integer division, so a 1080 px wide screen gives 360 px cells, and a 1081 px
        // screen also gives 360.
        this.itemSize = screenSize.x / 3;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 is the camera header and type 1 is a picture; onCreateViewHolder branches on
        // these two values.
        if (position == 0)
            return 0;

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Both row types get the same square size, replacing the inflated layout's own params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.itemSize, this.itemSize);

        if (viewType == 0)
        {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_header, parent, false);
            row.setLayoutParams(params);

            return new CameraHeaderHolder(row);
        }
        else
        {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_gallery_picture, parent, false);
            row.setLayoutParams(params);

            return new PictureHolder(row);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The header's tap handler is attached again on every bind. The instanceof checks skip a
        // holder of the other type.
        if (position == 0)
        {
            if (holder instanceof CameraHeaderHolder)
            {
                CameraHeaderHolder headerHolder = (CameraHeaderHolder) holder;

                CardView cardView = (CardView) headerHolder.itemView.findViewById(R.id.cv_add);
                cardView.setOnClickListener(new CameraClickListener(headerHolder));
            }
        }
        else if (holder instanceof PictureHolder)
        {
            PictureHolder pictureHolder = (PictureHolder) holder;

            String path = getPath(position);
            // The same drawable is shown while loading and when the load fails.
            int placeholder = R.drawable.talk_no_image;

            RequestBuilder<Drawable> requestBuilder = Glide.with(pictureHolder.itemView.getContext())
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(placeholder)
                    .error(placeholder);

            // centerCrop returns a builder, so the result is reassigned; the crop fills the square
            // cell.
            requestBuilder = requestBuilder.centerCrop();
            requestBuilder.listener(new PictureLoadListener(pictureHolder));
            requestBuilder.into(pictureHolder.picture);
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, so an item's id changes if paths is reordered or an entry is
        // inserted before it.
        return position;
    }

    public void setHasStableIds(boolean set)
    {
        // Must be called before the adapter is attached, because registered observers make it
        // throw IllegalStateException.
        if (hasObservers())
        {
            throw new IllegalStateException("");
        }
        if (hasObservers())
        {
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }

        super.setHasStableIds(set);
    }

    @Override
    public int getItemCount()
    {
        // One extra slot is counted for the header, so three paths give a count of four.
        if (paths != null)
            return 1 + paths.size();

        return 1;
    }

    public String getPath(int position)
    {
        // Position 0 holds the camera header, so pictures are offset by one.
        int index = position - 1;
        // Returns null for the header, for negative positions, for positions past the list and
        // when paths is null; position 3 gives paths.get(2).
        if (paths != null && index >= 0 && index < paths.size())
        {
            return paths.get(index);
        }

        return null;
    }

    public class CameraHeaderHolder extends RecyclerView.ViewHolder
    {
        // Owning adapter, reached by the click listeners.
        public final GalleryAdapter adapter = GalleryAdapter.this;

        public CameraHeaderHolder(View view)
        {
            super(view);
        }
    }

    public class PictureHolder extends RecyclerView.ViewHolder
    {
        // Owning adapter, reached by the click listeners.
        public final GalleryAdapter adapter = GalleryAdapter.this;

        /**
         * Looked up once per holder from R.id.iv_picture and reused as Glide's target.
         */
        public ImageView picture;

        public PictureHolder(View view)
        {
            super(view);

            picture = (ImageView) view.findViewById(R.id.iv_picture);

        }
    }

}
