/*
 * Updates the image counter text whenever the pager settles on a new page, showing the one-based
 * page number over the size of the activity's shared static image list; scroll progress and scroll
 * state changes are ignored.
 */
package app.calsaren.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import kr.go.tellavan.idolbomcare.R;

import norraren.app.calsaren.ui.activity.ImageViewPagerActivity;

public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final ImageViewPagerActivity activity;

    public ImagePageChangeListener(ImageViewPagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        TextView imgCountView = activity.findViewById(R.id.tv_count);
        if(ImageViewPagerActivity.imageList != null && ImageViewPagerActivity.imageList.size() > 0) {
            imgCountView.setVisibility(View.VISIBLE);
            // position is zero-based, so the first page of a five-image list reads as 1 over 5
            // through the fractional string resource.
            imgCountView.setText(activity.getString(R.string.fractional, position + 1, ImageViewPagerActivity.imageList.size()));
        }else {
            // With a null or empty list, the counter is hidden instead of showing a count.
            imgCountView.setVisibility(View.GONE);
        }
    }
}
