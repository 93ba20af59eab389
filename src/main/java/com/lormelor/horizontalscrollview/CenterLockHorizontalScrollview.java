/*
 * Horizontal scroll view that centres a chosen item and gives an elastic pull at either edge. Its
 * single child is a ViewGroup of items, and selectItem and scrollToView animate the outer scroll.
 * Drags at an edge shift that child's own content instead. On release, ScrollSnapHandler is
 * signalled to bring the content back.
 */
package com.lormelor.horizontalscrollview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.zalvira.music.R;
import com.sydavik.tools.DensityUtils;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {
	View firstChild;
	int selectedIndex = 0;
	boolean snapPending = false;
	private float lastX = 0;
	private static final int SCROLL_THRESHOLD = 280;
	float damping = 0.9f;
	float offset = 0;
	private static final float SCROLL_FACTOR = 0.4f;
	Handler smoothScrollFinishHandler = new ScrollSnapHandler(this);
	Context context;

	public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setSmoothScrollingEnabled(true);
	}

	public void selectItem(int index, View selectItem) {
		ViewGroup Layout = (ViewGroup) this.getChildAt(0);
		ViewGroup lastLayout = Layout;
		View lastImageViewView = lastLayout.getChildAt(selectedIndex);
		lastImageViewView.setBackgroundResource(R.color.transparent);

		// The passed view is replaced by the child at index. If that child is missing,
		// selectedIndex stays unchanged, although the old background was already cleared.
		selectItem = Layout.getChildAt(index);
		int screenWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		if (selectItem != null) {
			// Centres the item: left 600 and width 100 on a 720-px screen scrolls to 600 - 360 +
			// 50 = 290.
			this.smoothScrollTo(
					selectItem.getLeft() - screenWidth
							/ 2 + selectItem.getWidth() / 2, 0);
			selectedIndex = index;
		}
	}

	public void scrollToView(View v) {
		int x = (int) v.getX();
		// Subtracts the dip2px value for 160 from the view's x and clamps at 0, so views near the
		// start scroll fully left.
		int mHalfScreenWidth = DensityUtils.dip2px(getContext(), 160.0F);
		x -= mHalfScreenWidth;
		x = x < 0 ? 0 : x;

		this.smoothScrollTo(x, 0);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			firstChild = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down x is stored here because a drag that starts on a child may never deliver
			// ACTION_DOWN to onTouchEvent, and handleTouch needs a starting reference.
			lastX = ev.getX();
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (firstChild != null) {
			handleTouch(event);
		}

		return super.onTouchEvent(event);
	}

	// 控制拖动效果
	private void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			float currentX = ev.getX();
			int deltaX = (int) (lastX - currentX);
			lastX = currentX;
			if (isAtEdge()) {
				int curScrollX = firstChild.getScrollX();
				// Within the ±280 window the content moves by 40% of the finger delta: a 50-px
				// drag right gives delta -50 and scrollBy(-20).
				if (curScrollX < SCROLL_THRESHOLD
						&& curScrollX > -SCROLL_THRESHOLD) {
					firstChild.scrollBy((int) (deltaX * SCROLL_FACTOR), 0);
					snapPending = false;
				}
			}
		}
			break;

		case MotionEvent.ACTION_UP: {
			// A non-zero child offset means an edge pull happened, so the snap is requested.
			if (firstChild.getScrollX() != 0) {
				snapPending = true;
				postSnap();
			}
		}
			break;
		}
	}

	/**
	 * 判断是否达到了ScrollView的边界
	 */
	private boolean isAtEdge() {
		int viewWidth = getWidth();
		int measuredWidth = firstChild.getMeasuredWidth() - viewWidth;
		int scrollX = getScrollX();// 这个就是滑动后的坐标了。
		if (scrollX == 0 || scrollX == measuredWidth) { // 已处理到了边界
			return true;
		}
		return false;
	}

	private void postSnap() {
		smoothScrollFinishHandler.sendEmptyMessage(0);
	}

	public void scrollToEnd() {
		scrollTo(firstChild.getMeasuredWidth() - getWidth(),0);
	}

}
