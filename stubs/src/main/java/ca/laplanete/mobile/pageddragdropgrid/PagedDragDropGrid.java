// Stand-in for PagedDragDropGrid (not published on a registry): shows the adapter's pages side by
// side in a horizontal scroller, each page a grid of the adapter's views in its columns. Items are
// not dragged here: a long press is left to the item.
package ca.laplanete.mobile.pageddragdropgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PagedDragDropGrid extends HorizontalScrollView implements View.OnLongClickListener {
    private final LinearLayout mPages;
    private PagedDragDropGridAdapter mAdapter;

    public PagedDragDropGrid(Context context) {
        this(context, null);
    }

    public PagedDragDropGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.HORIZONTAL);
        addView(mPages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mPages.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        int columns = Math.max(mAdapter.columnCount(), 1);
        for (int page = 0; page < mAdapter.pageCount(); page++) {
            GridLayout grid = new GridLayout(getContext());
            grid.setColumnCount(columns);
            for (int index = 0; index < mAdapter.itemCountInPage(page); index++) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(index / columns),
                        GridLayout.spec(index % columns, 1f));
                params.width = 0;
                grid.addView(mAdapter.view(page, index), params);
            }
            mPages.addView(grid, new LinearLayout.LayoutParams(pageWidth(page), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private int pageWidth(int page) {
        int width = mAdapter.getPageWidth(page);
        return width > 0 ? width : getWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAdapter != null && w != oldw) {
            post(this::notifyDataSetChanged);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
