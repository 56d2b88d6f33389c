/*
 * Lays out a list of image URLs inside a FrameLayout and loads each one with Glide. A row
 * container sits at the bottom and holds either one full-size image or horizontal rows of
 * fixed-size thumbnails. A dim overlay with a loading indicator is added above it the first time a
 * layout is built. setImageList stores the list and calls rebuildLayout, which refills the rows
 * and calls loadImageInto for each image. clearImages removes every child and nulls the fields, so
 * the next rebuildLayout creates the container and overlay again.
 */
package norraren.app.calsaren.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.AppUtils;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import kr.go.tellavan.idolbomcare.R;

/**
 * TalkImageView 이미지 뷰
 * 
 * 이미지 URL 리스트를 입력받아 이미지 뷰를 재구성 한다.
 */
public class TalkImageView extends FrameLayout {
    /**
     * Holds one child per row when there are several images, or one wrapper when there is a single
     * image; created in rebuildLayout and nulled by clearImages.
     */
    public LinearLayout rowContainer;
    /**
     * Overlay stacked above rowContainer that hosts loadingIndicator; created once and kept across
     * rebuilds until clearImages.
     */
    public LinearLayout dimOverlay;
    public ImageView loadingIndicator;
    /**
     * Read only when rebuildLayout runs, so changes to this list appear only after the next
     * rebuild.
     */
    public List<String> imageUrls;

    public TalkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            getContext();
        }
        // imageUrls is still null here, so this first build only creates the empty row container
        // and the hidden overlay.
        rebuildLayout();
    }

    /**
     * Layout을 재구성 한다.
     * 
     * 이미지를 구성하는 LinearLayout을 구성하고, dimOverlay가 없으면 새로 생성한다.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void rebuildLayout() {
        // row container를 생성하거나 비운다.
        if (rowContainer == null) {
            rowContainer = new LinearLayout(getContext());
            FrameLayout.LayoutParams rowContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rowContainer.setLayoutParams(rowContainerParams);
            // Added before the overlay, so FrameLayout draws the overlay on top of the images.
            this.addView(rowContainer);
        } else {
            // Emptying the container rather than replacing it keeps it below the overlay in
            // drawing order.
            rowContainer.removeAllViews();
        }

        // A null or empty list leaves the container with no rows.
        if(imageUrls != null) {
            int imageUrlSize = imageUrls.size();
            // A single image fills the width, keeps its aspect ratio through adjustViewBounds and
            // FIT_CENTER, and is not cropped.
            if(imageUrlSize == 1) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(params);
                rowContainer.addView(linearLayout);
                // Talk image 구성
                ImageView talkImage = new ImageView(getContext());
                LinearLayout.LayoutParams talkImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                talkImage.setLayoutParams(talkImageParams);
                talkImage.setContentDescription(getContext().getString(R.string.empty));
                talkImage.setAdjustViewBounds(true);
                talkImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                linearLayout.addView(talkImage);
                loadImageInto(talkImage, imageUrls.get(0));
            }
            else if (imageUrlSize > 1) {
                // Thumbnail size and gap are converted from dp once per rebuild and shared by
                // every cell.
                final int imageWidth = AppUtils.dpToPx(getContext(), 89);
                final int imageHeight = AppUtils.dpToPx(getContext(), 89);
                final int imageGap = AppUtils.dpToPx(getContext(), 2);
                for(int i = 0 ; i < imageUrlSize ; i++) {
                    // Even indexes open a new row and odd indexes fill its second cell. With 5
                    // URLs, rows start at 0, 2 and 4, and index 4 gets the double-width cell.
                    if (i % 2 == 0) {
                        LinearLayout linearLayout = new LinearLayout(getContext());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The top margin puts a gap-sized space above every row, including the
                        // first.
                        params.setMargins(0, imageGap, 0, 0);
                        linearLayout.setLayoutParams(params);

                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        rowContainer.addView(linearLayout);

                        // Talk image 구성
                        ImageView talkImage = new ImageView(getContext());
                        // The last image at an even index spans two cells plus the gap, so the row
                        // keeps its full width. For example, if 89 dp is 178 px and 2 dp is 4 px,
                        // it is 178 * 2 + 4 = 360 px wide.
                        LinearLayout.LayoutParams talkImageParams = (i == imageUrlSize - 1) ?
                                new LinearLayout.LayoutParams(imageWidth * 2 + imageGap, imageHeight) : new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        talkImage.setLayoutParams(talkImageParams);
                        talkImage.setContentDescription(getContext().getString(R.string.empty));
                        talkImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        talkImage.setAdjustViewBounds(true);
                        linearLayout.addView(talkImage);
                        loadImageInto(talkImage, imageUrls.get(i));
                    } else {
                        // Takes the row opened at the previous even index. This works because
                        // rowContainer holds only row layouts, having been emptied at the start of
                        // the rebuild.
                        LinearLayout linearLayout = (LinearLayout) rowContainer.getChildAt(rowContainer.getChildCount() - 1);

                        // LinearLayout을 분리하는 용도로 사용되는 VIew를 추가한다.
                        View gapView = new View(getContext());
                        // The gap is the same width used in the double-width cell, so a full row
                        // measures imageWidth * 2 + imageGap, the same as a spanning image.
                        LinearLayout.LayoutParams gapLinearLayoutWeight = new LinearLayout.LayoutParams(imageGap, LayoutParams.MATCH_PARENT);
                        gapView.setLayoutParams(gapLinearLayoutWeight);
                        linearLayout.addView(gapView);

                        // Talk image 구성
                        ImageView talkImage = new ImageView(getContext());
                        LinearLayout.LayoutParams talkImageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                        talkImage.setLayoutParams(talkImageParams);
                        talkImage.setContentDescription(getContext().getString(R.string.empty));
                        talkImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        talkImage.setAdjustViewBounds(true);
                        linearLayout.addView(talkImage);
                        loadImageInto(talkImage, imageUrls.get(i));
                    }
                }
            }
        }

        // The overlay is built only when it does not exist yet, so rebuilds keep the existing
        // overlay and its visibility.
        if(dimOverlay == null) {
            // overlay를 top view로 추가한다.
            dimOverlay = new LinearLayout(getContext());
            FrameLayout.LayoutParams dimOverlayParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dimOverlayParams.gravity = Gravity.CENTER;
            dimOverlay.setLayoutParams(dimOverlayParams);
            dimOverlay.setGravity(Gravity.CENTER);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The background is only set on API 23 and above, where the theme-aware getColor
                // overload exists.
                dimOverlay.setBackgroundColor(getResources().getColor(R.color.dim_image, null));
            }
            this.addView(dimOverlay);

            if (loadingIndicator == null) {
                // loading indicator를 추가한다.
                loadingIndicator = new ImageView(getContext());
                LinearLayout.LayoutParams loadingIndicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                loadingIndicatorParams.gravity = Gravity.CENTER;
                loadingIndicator.setLayoutParams(loadingIndicatorParams);
                loadingIndicator.setContentDescription(getContext().getString(R.string.empty));

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Below API 21 no drawable is set, so the indicator stays empty.
                    loadingIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ani_loading_dialog, null));
                }
                dimOverlay.addView(loadingIndicator);
            }

            // Both start hidden when first created.
            loadingIndicator.setVisibility(View.GONE);
            dimOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * 모든 이미지를 삭제 한다.
     */
    public void clearImages() {
        // 이미지 참조를 해제한 뒤 모든 뷰를 제거한다.
        for(int i = 0 ; i < getChildCount() ; i++) {
            // Looks one level inside each LinearLayout child of this view and clears the drawable
            // of any ImageView found there.
            if(getChildAt(i) instanceof LinearLayout) {
                for(int j = 0 ; j < ((LinearLayout) getChildAt(i)).getChildCount() ; j++) {
                    if(((LinearLayout) getChildAt(i)).getChildAt(j) instanceof ImageView) {
                        ((ImageView) ((LinearLayout) getChildAt(i)).getChildAt(j)).setImageResource(0);
                    }
                }
            }
        }
        this.removeAllViews();
        // Nulling the references makes the next rebuildLayout create a fresh container and overlay
        // instead of touching detached views.
        rowContainer = null;
        dimOverlay = null;
        loadingIndicator = null;
    }

    public final void loadImageInto(ImageView view, String url){
        // The size is read when the load starts, so it reflects whatever layout pass the view has
        // had so far.
        int imageWidthPx = view.getWidth();
        int imageHeightPx = view.getHeight();

        RequestListener imageRequestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets Glide go on to show the error drawable.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // Animated GIFs play three times and then stop.
                    gifDrawable.setLoopCount(3);
                }
                // Returning false lets Glide set the resource on the view.
                return false;
            }
        };

        // Glide.with ties the request to the lifecycle of this view's context.
        RequestBuilder<Drawable> imageBuilder = Glide.with(getContext()).load(url);

        imageBuilder
                .transition(DrawableTransitionOptions.withCrossFade());

        // One drawable serves as placeholder while loading, error image on failure and fallback
        // when the URL is null.
        RequestBuilder<Drawable> requestBuilder = imageBuilder
                .override(imageWidthPx, imageHeightPx)
                .fitCenter()
                .error(R.drawable.talk_no_image)
                .placeholder(R.drawable.talk_no_image)
                .fallback(R.drawable.talk_no_image);

        // 기존 리스너를 비우고 이미지 요청 리스너만 등록한다.
        requestBuilder.listener(imageRequestListener);
        // Starting a load into the view cancels any earlier Glide request on that same view.
        requestBuilder.into(view);
    }

    public void stopLoading() {
        if (dimOverlay != null && loadingIndicator != null)
        {
            // The cast expects the indicator drawable to be an AnimationDrawable. When no drawable
            // was set, getDrawable gives null and the stop is skipped.
            AnimationDrawable loadingAni = (AnimationDrawable) loadingIndicator.getDrawable();
            if (loadingAni != null) {
                loadingAni.stop();
            }
            // Only the indicator is hidden. The overlay keeps its current visibility.
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * 이미지 URL 리스트를 설정하고 레이아웃을 재구성 한다.
     * @param imageUrls
     */
    public void setImageList(List<String> imageUrls) {
        // The reference is stored as given and the layout is rebuilt at once.
        this.imageUrls = imageUrls;
        rebuildLayout();
    }
}
