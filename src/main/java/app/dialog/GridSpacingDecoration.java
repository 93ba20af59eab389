/*
 * Gives each grid cell offsets so all columns come out the same width with equal gaps. The column
 * comes from adapter position modulo spanCount, and each gap of size spacing is split between the
 * right side of one cell and the left side of the next. With includeEdge, the outer left and right
 * edges, the first row's top and every row's bottom also get spacing; without it, only rows after
 * the first get a top gap.
 */
package app.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int     spanCount;
    public int     spacing;
    public boolean includeEdge;

    /**
     * @param spanCount   number of columns in the grid
     * @param spacing     space between items in pixels
     * @param includeEdge whether to apply spacing to edges
     */
    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount   = spanCount;
        this.spacing     = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column   = position % spanCount;

        if (includeEdge) {
            // With spanCount 3 and spacing 30, left/right come out as 30/10, 20/20 and 10/30, so
            // every inner gap adds up to 30.
            outRect.left   = spacing - column * spacing / spanCount;
            outRect.right  = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spanCount 3 and spacing 30, left/right come out as 0/20, 10/10 and 20/0, so
            // inner gaps are 30 and the outer edges are 0.
            outRect.left  = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
