/*
 * Shows a one-time introduction. onCreate writes false under StartActivity.SHOW_GUIDE_KEY, then
 * fills a ViewPager with one ImageView per drawable in guidePages. dispatchTouchEvent watches raw
 * touches before the pager handles them. On the last page, a leftward drag or a tap opens
 * MainMusicActivity and finishes this activity. Dot views carry their page index as a tag, which
 * onClick uses to move the pager.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.adapter.GuidePagerAdapter;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager pager;
	private List<View> pageViews;
	private GuidePagerAdapter pagerAdapter;

	private float touchStartX;

	private static final int[] guidePages = { 
		R.drawable.guide_page1,
		R.drawable.guide_page2,
		R.drawable.guide_page3, 
	};

	private ImageView[] dots;
	private int currentPage;
	private RelativeLayout rootLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setupWindow(this);
		setContentView(R.layout.guide_activity);

		// Written at start, so the flag is already false even if the user leaves the guide early.
		ConfigStore.getInstance().putBoolean(StartActivity.SHOW_GUIDE_KEY, false, getApplicationContext());

		rootLayout = (RelativeLayout) findViewById(R.id.root_laytout);
		pageViews = new ArrayList<View>();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One image per drawable; the page count follows guidePages.length.
		for (int i = 0; i < guidePages.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setImageResource(guidePages[i]);
			pageViews.add(imageView);
		}

		pager = (ViewPager) findViewById(R.id.viewpager1);
		pagerAdapter = new GuidePagerAdapter(pageViews);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so Activity's default onKeyDown handling is skipped
		// for every key.
		return false;
	}

	/** 初始化导航的小圆点 */
	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.layout);
		dots = new ImageView[guidePages.length];
		for (int i = 0; i < guidePages.length; i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setOnClickListener(this);
			dots[i].setTag(i);
		}
		currentPage = 0;
		dots[currentPage].setEnabled(false);
	}

	/** 滑到相应的page */
	private void scrollToPage(int pageIndex) {
		// Out-of-range indexes are ignored.
		if (pageIndex >= 0 && pageIndex < guidePages.length) {
			pager.setCurrentItem(pageIndex);
		}
	}

	/**
	 * 设置当前的page
	 */
	private void updateDots(int position) {
		// Ignores out-of-range positions and the page that is already current. Otherwise the new
		// dot is disabled to mark it current and the previous dot is re-enabled.
		if (position >= 0 && position <= guidePages.length - 1 && currentPage != position) {
			dots[position].setEnabled(false);
			dots[currentPage].setEnabled(true);

			currentPage = position;

		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before the pager handles the event; every event is still passed on through super,
		// so paging keeps working.
		int action = ev.getAction();
		float currX;
		float deltaX;

		int currentItem = pager.getCurrentItem();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Start x of each gesture, used by the later MOVE and UP events.
			touchStartX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			currX = ev.getX();
			deltaX = currX - touchStartX;

			// Applies only on the last page and only when there is more than one page; with three
			// pages that is item 2. A drag more than 50 px to the left leaves the guide.
			if (currentItem != 0 && (guidePages.length - 1) > 0 && currentItem == (guidePages.length - 1)) {// 判断是否滑动到最后一页
				if (deltaX < -50) {// 判断滑动方向
					enterMain();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			currX = ev.getX();
			deltaX = currX - touchStartX;

			// On lift, movement under 10 px either way counts as a tap on the last page and also
			// leaves the guide.
			if (currentItem != 0 && (guidePages.length - 1) > 0 && currentItem == (guidePages.length - 1) && Math.abs(deltaX) < 10) {
				enterMain();
			}
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 进入主界面
	 */
	private void enterMain() {
		// The fade transitions are set before finish, then the main screen is started.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		finish();
		Intent intent = new Intent(GuideActivity.this, MainMusicActivity.class);
		startActivity(intent);

	}

	@Override
	public void onClick(View view) {
		// The tag on each dot is its page index.
		int i = (Integer) view.getTag();
		scrollToPage(i);
		updateDots(i);

	}

	private class EnterMainClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(GuideActivity.this, MainMusicActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
			finish();
		}
	}
}
