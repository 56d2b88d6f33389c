package norraren.app.calsaren.ui.activity;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import b8.ImageItem;
import kr.go.tellavan.idolbomcare.R;

/**
 * One page of the image viewer: the picture at the given position of the list, loaded by Glide.
 */
public class ImageDetailView extends ImageView {
    public ImageDetailView(Context context, List<ImageItem> images, int position) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        if (images != null && position < images.size()) {
            Glide.with(context).load(images.get(position).url).error(R.drawable.talk_no_image).into(this);
        }
    }
}
