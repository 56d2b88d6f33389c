/*
 * Spaces the cells of a three-column staggered gallery grid by setting per-item offsets. Outer
 * columns get a full 5 dp margin on their outer edge and half of it on the inner edge. Rows after
 * the first get a top margin, and the last row gets a bottom margin whose position is worked out
 * from the activity's image path list.
 */
package app.calsaren.listeners;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import app.util.AppUtils;
import norraren.app.calsaren.ui.activity.GalleryActivity;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private final GalleryActivity activity;

    public GalleryItemDecoration(GalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The cast requires the grid to be laid out by a StaggeredGridLayoutManager; span 0 is
        // treated as the left column, span 1 as the middle one, and any other span as the right
        // one.
        int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        int margin = AppUtils.dpToPx(activity, 5.0f);

        if (spanIndex == 0)
        {
            outRect.left = margin;
            outRect.right = margin / 2;
        }
        else if (spanIndex > 0 && spanIndex < 2)
        {
            outRect.left = outRect.right = margin / 2;
        }
        else
        {
            outRect.left = margin / 2;
            outRect.right = margin;
        }

        // Positions 0 to 2 are taken as the first row, so they get no top gap.
        if (position < 3)
        {
            outRect.top = 0;
        }
        else
        {
            outRect.top = margin;
        }

        // Only the last row gets a bottom margin
        ArrayList<String> imagePaths = activity.imagePaths;
        // The row is found by integer division of the last index. With 7 paths, 6/3 = 2, so only position 6 (row 2)
        // gets the bottom margin.
        if (imagePaths != null && (imagePaths.size() - 1) / 3 <= position / 3)
        {
            outRect.bottom = margin;
        }
    }
}
