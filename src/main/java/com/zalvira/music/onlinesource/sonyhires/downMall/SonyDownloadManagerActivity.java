/*
 * Hosts one SonyTabFragment in a JazzyViewPager, with a title bar, a back button and a bottom play
 * bar, and passes activity results to FileIoManager. Swipe-to-finish closes the screen only when
 * the pager and the fragment's inner page are both at index 0. The play bar container is shown in
 * portrait and hidden in landscape when the configuration changes.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import app.sony.fragment.SonyDownloadingFragment;
import app.sony.fragment.SonyTabFragment;

public class SonyDownloadManagerActivity extends BaseActivity {
	protected Context					context;

	private TextView                    titleView;
	private ImageButton                 backButton;
	private BottomPlayBar               playBar;
	private RelativeLayout              playBarContainer;
	private JazzyViewPager              viewPager;
	private SonyTabFragment                 trackFragment;
	private SonyDownloadingFragment           controller;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sony_download_manager);
		context = this;
		initUI();
		initBottomPlaybar();
	}

	private void initBottomPlaybar(){
		playBar = new BottomPlayBar(this);
		View view = playBar.getView();
		// The container is attached here, after initUI, so updatePlayBar does nothing if it runs
		// before this point.
		playBarContainer = (RelativeLayout) $(R.id.activity_download_manager_bottom_linearlayout);
		playBarContainer.addView(view);
		//若为局域网版本，显示播放条
		if(Util.checkIsLanShow(this)){
			view.setVisibility(View.VISIBLE);
			// The play bar view is made visible, but the container itself is set to GONE. It shows
			// again only after a change to portrait.
			updatePlayBar(false);
		}

	}
	private void removeBottomPlayBar() {
		if (null != playBar) {
			// The reference is set to null, so a second call does nothing.
			playBar.onDestroy();
			playBar = null;
		}
	}

	/**
	 * Toggles the container rather than the play bar view; the null check covers calls made before
	 * initBottomPlaybar has run.
	 */
	private void updatePlayBar(boolean isShow) {
		if (playBarContainer != null) {
			playBarContainer.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	private void initUI(){
		SlidingFinishFrameForLToRLayout finishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout)findViewById( R.id.slidingfinishlinearlayout );
		viewPager = findViewById(R.id.activity_detail_viewPager);
		trackFragment = new SonyTabFragment();
		// Passes the pager to the sliding layout, which reads it when handling swipes.
		finishFrameForLToRLayout.setViewPager(viewPager);
		finishFrameForLToRLayout.setOnSlidingFinish(z -> {
			// Leaves the screen only from the first pager item when the tab fragment also reports
			// page 0; otherwise the swipe is ignored.
			if (null != viewPager && viewPager.getCurrentItem() == 0) {
				if (trackFragment.getCurrentPageIndex() == 0) {
					SonyDownloadManagerActivity.this.finish();
				}
			}
		});
		// The adapter holds a single fragment, so item 0 is always the tab fragment.
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), viewPager);
		adapter.addFragment(trackFragment);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		titleView = (TextView)findViewById(R.id.toptitle);
		backButton = (ImageButton)findViewById(R.id.activity_back_imageButton);
		backButton.setContentDescription(getString(R.string.back));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SonyDownloadManagerActivity.this.finish();
			}
		});
		// Size the placeholder view to the status bar height
		View statusBarView = findViewById(R.id.statusBarView);
		int statusHeight = new SystemBarTintManager(this).getConfig().getStatusBarHeight();
		ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
		// The placeholder takes the measured status bar height, so the content starts below the
		// bar.
		lp.height=statusHeight;
		statusBarView.setLayoutParams(lp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super so that FileIoManager can handle results of requests it started.
		FileIoManager.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Intentionally does nothing.
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != trackFragment && trackFragment.isAdded()) {
			// Calls the fragment's onStart directly, but only once it is attached, so it refreshes
			// whenever the activity starts again.
			trackFragment.onStart();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			updatePlayBar(true);
		} else {
			updatePlayBar(false);
		}
	}

	@Override
	public void onDestroy() {
		// The play bar is released before super.onDestroy.
		removeBottomPlayBar();

		super.onDestroy();
	}

}
