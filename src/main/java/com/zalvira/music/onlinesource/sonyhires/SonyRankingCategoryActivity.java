/*
 * Hosts a three-tab ranking screen: a JazzyViewPager holds one SonyRankingCategoryFragment per
 * ranking returned by SonyManager, and the tab labels above it are kept in step with the pager.
 * onCreate runs initView, then initListener, then initBottomPlaybar; initListener starts the
 * network request, so every view it touches must already be bound by initView. The request
 * callbacks move the isRequestIdle flag and the progress bar. The first successful result builds
 * the pager adapter, and later results are handed to the fragments as a sticky EventBus event.
 */
package com.zalvira.music.onlinesource.sonyhires;

import com.bumptech.glide.Glide;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.media.NetworkUtil;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyRankingInfoBean;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;

public class SonyRankingCategoryActivity extends BaseActivity implements OnClickListener {

	public static final Logger LOGGER = Logger.getLogger(SonyRankingCategoryActivity.class);
	public JazzyViewPager viewPager;
	public ProgressBar progressBar;
	public TextView errorTitle;
	public TextView errorMessage;
	public TextView errorHint;
	public RelativeLayout noNetworkLayout;
	public LinearLayout contentLayout;
	public TextView titleView;
	public ImageButton backButton;
	public TextView firstTab;
	public TextView secondTab;
	public TextView thirdTab;
	public PagerAdapter pagerAdapter;
	public BottomPlayBar playBar;
	public List<TextView> tabViews;
	/**
	 * Set to false in onLoad and back to true in onFail and onSuccess, so requestRankingList drops
	 * a call made while a request is in flight.
	 */
	public boolean isRequestIdle = true;
	/**
	 * Index of the selected pager page, updated in onPageSelected.
	 */
	public int currentPage = 0;
	public List<SonyRankingInfoBean> rankingList;
	public boolean tabsEnabled = true;
	public BottomPlayBar playBarView;
	public RelativeLayout playBarContainer;

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The tab list is built on the first page change because the three tabs are only bound
			// in initView. The order first, second, third lines up with pager indexes 0 to 2.
			if (tabViews == null) {
				tabViews = new ArrayList<>() ;
				tabViews.add(firstTab) ;
				tabViews.add(secondTab) ;
				tabViews.add(thirdTab) ;
			}
			for (int i = 0 ; i < tabViews.size() ; i++) {
				TextView tabView = tabViews.get(i);
				// Only the selected tab gets the larger 15sp size and the high-emphasis tint; the
				// rest drop to 13sp. For example, selecting page 1 enlarges secondTab and shrinks
				// firstTab and thirdTab.
				if (arg0 == i) {
					tabView.setTextSize(15);
					SkinManager.getInstance().setTextColorTinted(tabView, R.color.global_text_high);
				} else {
					tabView.setTextSize(13);
					SkinManager.getInstance().setTextColor3(tabView,R.color.global_text_high_low);
				}
			}
			currentPage = arg0;
		}
	}

	/**
	 * Carries a refreshed ranking list once the pager already exists; onRequestSuccess posts it
	 * sticky, so a subscriber that registers after the post still receives the last list.
	 */
	public class RankingListEvent {
		public List<SonyRankingInfoBean> rankings;
		public RankingListEvent(List<SonyRankingInfoBean> rankings) {
			this.rankings = rankings;
		}

		public List<SonyRankingInfoBean> getRankings() {
			return rankings;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab id maps to a fixed pager index, so the pager needs at least three pages for
		// these clicks to land on distinct pages.
		switch (v.getId()) {
			case R.id.back_bt:
				finish();
				break;

			case R.id.first_tab:
				viewPager.setCurrentItem(0);
				break;

			case R.id.second_tab:
				viewPager.setCurrentItem(1);
				break;

			case R.id.third_tab:
				viewPager.setCurrentItem(2);
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The bottom play bar container is visible only in portrait and hidden in any other
		// orientation.
		updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initListener();
		// Must run after initView and initListener. Until it runs, playBarContainer is null and
		// updatePlayBar does nothing.
		initBottomPlaybar();
		setStatusBarHeight(findViewById(R.id.titlebar_relative));
	}

	@Override
	public void onDestroy() {
		// playBarView stays null only if onCreate did not reach initBottomPlaybar, so the check
		// keeps destroy from failing in that case.
		if(playBarView!=null){
			playBarView.onDestroy() ;
		}
		super.onDestroy();
	}

	private void downLoadImage(String url, ImageView imageView) {
		// The default cover is shown until Glide finishes loading the url, and it stays if the
		// load does not complete.
		Glide.with(this).load(url).placeholder(R.drawable.default_music_cover).into(imageView);
	}

	private void initBottomPlaybar(){
		playBarView = new BottomPlayBar(this) ;
		View playBarItemView = playBarView.getView() ;
		playBarContainer = (RelativeLayout) $(R.id.playbar);

		playBarContainer.addView(playBarItemView);
		// When this check passes, the bar's own view is made visible, but updatePlayBar(false)
		// hides the container that holds it.
		if(Util.checkIsLanShow(this)){
			playBarItemView.setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	private void initListener() {
		backButton.setOnClickListener(this);
		String rankingText = "排行" ;
		titleView.setText(rankingText);
		// Starts the ranking request, so backButton and titleView must be bound before this method
		// runs.
		updateDatas();
	}

	private void initView() {
		setContentView(R.layout.sony_ranking_category_layout);
		viewPager = (JazzyViewPager) findViewById(R.id.jazzy_pager);

		SlidingFinishFrameForLToRLayout sflv = (SlidingFinishFrameForLToRLayout)findViewById(R.id.sflv);
		// A left-to-right swipe closes the screen only on the first page. On later pages the swipe
		// goes to the pager instead.
		sflv.setOnSlidingFinish(onclick->{
			if(viewPager!=null &&viewPager.getCurrentItem()==0){
				finish();
			}
		});
		sflv.setViewPager(viewPager);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		SkinManager.getInstance().tintIndeterminateProgress(progressBar) ;
		errorTitle = (TextView) findViewById(R.id.tv_error);
		errorMessage = (TextView) findViewById(R.id.message);
		errorHint = (TextView) findViewById(R.id.hint);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.no_network_layout);
		noNetworkLayout.setVisibility(View.GONE);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);

		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageButton) findViewById(R.id.back_bt);
		backButton.setContentDescription(getString(R.string.back));
		firstTab = (TextView) findViewById(R.id.first_tab);
		secondTab = (TextView) findViewById(R.id.second_tab);
		thirdTab = (TextView) findViewById(R.id.third_tab);
		// The listener uses firstTab, secondTab and thirdTab, which are bound just above.
		viewPager.setOnPageChangeListener(new PageChangeListener());
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);

		SkinManager.getInstance().applyCustomColor(firstTab,false);


	}

	private void onRequestFailed(){
		progressBar.setVisibility(View.GONE);
	}

	private void onRequestSuccess(List<SonyRankingInfoBean> rankingList) {
		// The first successful result creates one fragment per ranking in list order and selects
		// page 0. Any later result reuses the existing fragments and sends the new list through
		// RankingListEvent.
		if (pagerAdapter == null) {
			pagerAdapter = new PagerAdapter(getSupportFragmentManager(), viewPager);
			for (int i = 0 ; i < rankingList.size() ; i++) {
				SonyRankingInfoBean rankingInfo = rankingList.get(i);
				SonyRankingCategoryFragment rankingCategoryFragment = new SonyRankingCategoryFragment();
				rankingCategoryFragment.setRankingInfo(rankingInfo);
				pagerAdapter.addFragment(rankingCategoryFragment);
			}
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
		} else {
			EventBus.getDefault().postSticky(new RankingListEvent(rankingList));
		}
		// Reads entries 0, 1 and 2, so the list must hold at least three rankings or get() throws
		// IndexOutOfBoundsException.
		firstTab.setText(rankingList.get(0).getName());
		secondTab.setText(rankingList.get(1).getName());
		thirdTab.setText(rankingList.get(2).getName());
		progressBar.setVisibility(View.GONE);
	}

	private void requestRankingList() {
		if (!isRequestIdle) {
			return;
		}
		SonyManager.getInstance().requestTrackRankingList(new SonyManager.RequestListListener() {
			@Override
			public void onFail(String errorMsg) {
				isRequestIdle = true;
				onRequestFailed();
			}

			@Override
			public void onLoad() {
				isRequestIdle = false;
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(Object data,SonyPagination pagination,boolean isLocal) {
				isRequestIdle = true;
				rankingList = (List<SonyRankingInfoBean>) data;
				if (rankingList != null) {
					onRequestSuccess(rankingList);
				}
			}
		});
	}

	/**
	 * Shows the no-network layout with its title, message and refresh hint, and hides the content
	 * and the progress bar.
	 */
	private void showNoNetwork() {
		contentLayout.setVisibility(View.GONE);
		noNetworkLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		errorTitle.setText(getString(R.string.no_network));
		errorMessage.setText(getString(R.string.well_try_later));
		errorHint.setText(getString(R.string.refresh));
	}

	private void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		noNetworkLayout.setVisibility(View.GONE);
	}

	/**
	 * Centers the title, checks connectivity, then makes the content visible and issues the
	 * ranking request.
	 */
	private void updateDatas() {
		titleView.setGravity(Gravity.CENTER);
		if (!NetworkUtil.isNetworkAvailable(this)) {
			showNoNetwork();
		}
		showContent();
		requestRankingList();
	}
	private void updatePlayBar(boolean show){
		// The null check matters because onConfigurationChanged can call this before
		// initBottomPlaybar has set the container.
		if (playBarContainer != null) {
			playBarContainer.setVisibility(show?View.VISIBLE : View.GONE);
		}
	}
}
