/*
 * Computes per-item offsets for a grid RecyclerView from each item's column, which is its adapter
 * position modulo spanCount. With includeEdge, spacing also lines the outer left, right and top
 * edges; without it, spacing appears only between items.
 */
package com.zalvira.music.ui.widgets;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView GridLayoutManager，支持边框均等的间隙
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

	public int spacing;
	public int spanCount;
	public boolean includeEdge;

	public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		int column = position % spanCount; // item column
		
		if (includeEdge) {
			 // For spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right of 30/10, 20/20
			 // and 10/30. Each item loses 40 pixels, and neighbouring gaps are 10+20 and 20+10,
			 // both 30. Multiplying before the integer division keeps rounding small.
			 outRect.left = spacing - column * spacing / spanCount;
			outRect.right = (column + 1) * spacing / spanCount;
			
			if (position < spanCount) { // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		} else {
			// For spanCount 3 and spacing 30, columns get 0/20, 10/10 and 20/0. That gives
			// 30-pixel gaps, no outer margin and 20 pixels taken from every item.
			outRect.left = column * spacing / spanCount;
			outRect.right = spacing - (column + 1) * spacing / spanCount;
			if (position >= spanCount) {
				outRect.top = spacing; // item top
			}
		}
	}
}
