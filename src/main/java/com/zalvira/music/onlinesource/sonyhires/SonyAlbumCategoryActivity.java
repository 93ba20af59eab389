/*
 * Shows album categories from the Sony service as pages of a JazzyViewPager, with up to four text
 * tabs above it. onCreate builds the views and wires listeners. It then calls initListener, which
 * calls updateDatas: this shows an error layout when offline, and otherwise requests the category
 * list. A successful response creates one fragment per category and labels the tabs. Swiping pages
 * restyles the tabs, and tapping a tab selects its page. A bottom play bar is added below, and its
 * container is shown or hidden with the screen orientation.
 */
package com.zalvira.music.onlinesource.sonyhires;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumCategoryBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import app.event.IndexedItem;
import app.sony.fragment.SonyAlbumCategoryFragment;
import app.media.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SonyAlbumCategoryActivity extends BaseActivity implements View.OnClickListener{

	public static final Logger logger = Logger.getLogger(SonyAlbumCategoryActivity.class);
	
	public BottomPlayBar bottomPlayBar;
	
	public ImageButton backButton;
	public JazzyViewPager viewPager;
	public ProgressBar progressBar;
	public TextView titleText;
	public TextView tabFirst;
	public TextView tabSecond;
	public TextView tabThird;
	public TextView tabFourth;
	/**
	 * Built lazily on the first page selection, in the same order as page indexes 0 to 3.
	 */
	public List<TextView> tabViews;
	
	/**
	 * Stays null until a response arrives; requestCategories reads it to decide whether to show
	 * the spinner.
	 */
	public List<SonyAlbumCategoryBean> categories;
	
	public BottomPlayBar playBar;
	public RelativeLayout playBarContainer;
	
	public RelativeLayout emptyLayout;
	public LinearLayout listLayout;
	public TextView errorTitleText;
	public TextView errorDescText;
	public TextView retryText;
	
	public boolean loading = false;
	/**
	 * Index of the last page the pager reported as selected.
	 */
	public int currentPage = 0;
	
	public boolean firstLoad = true;
	
	/**
	 * view pager change listener
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener { 
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		/**
		 * Only page selection does any work; it enlarges and tints the selected tab and dims the
		 * rest.
		 */
		@Override
		public void onPageSelected(int position) {
			// The tab fields are already set by initView when this runs, because the listener is
			// attached only after they are looked up.
			if(tabViews == null){
				tabViews = new ArrayList<>();
				tabViews.add(tabFirst);
				tabViews.add(tabSecond);
				tabViews.add(tabThird);
				tabViews.add(tabFourth);
			}
			for (int i = 0; i < tabViews.size(); i++) {
				TextView text = tabViews.get(i);
				// For example, with position 1 the second tab becomes 15 and tinted, and the other
				// three become 13 with the secondary color.
				if(position == i){
					text.setTextSize(15);
					SkinManager.getInstance().setTextColorTinted(text,R.color.primary_content_color);
				}else{
					text.setTextSize(13);
					SkinManager.getInstance().setTextColor3(text,R.color.secordy_content_color);
				}
			}
			currentPage = position;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: initView calls setContentView and finds the views, and initListener uses
		// backButton and titleText and starts the data request.
		initView();
		initListener();
		initBottomPlaybar();
		setStatusBarHeight(findViewById(R.id.status_bar));
	}
	
	private void initView(){
		setContentView(R.layout.act_album_category);
        viewPager = (JazzyViewPager)findViewById(R.id.vp_songsheet);
		SlidingFinishFrameForLToRLayout rootLayout = (SlidingFinishFrameForLToRLayout)findViewById(R.id.slidingFinishFrameLayout);
		// A slide-to-finish gesture closes the screen only on the first page; on later pages the
		// swipe is left to the pager.
		rootLayout.setOnSlidingFinish(finished->{
            if (viewPager != null && viewPager.getCurrentItem() == 0) {
                finish();
            }
        });
		rootLayout.setViewPager(viewPager);
		progressBar = (ProgressBar)findViewById(R.id.categoryprogress);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
        
        titleText = (TextView)findViewById(R.id.albumCategoryTitle);
        backButton = (ImageButton)findViewById(R.id.btn_song_list_back);
        backButton.setContentDescription(getString(R.string.back));
        
        tabFirst = (TextView)findViewById(R.id.tab_first);
        tabSecond = (TextView)findViewById(R.id.tab_second);
        tabThird = (TextView)findViewById(R.id.tab_third);
        tabFourth = (TextView)findViewById(R.id.tab_fourth);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyViewLayout);
        // Hidden at start; only showErrorState makes it visible.
        emptyLayout.setVisibility(View.GONE);
        listLayout = (LinearLayout)findViewById(R.id.listLayout);
        errorTitleText = (TextView) findViewById(R.id.errorTitle);
        errorDescText = (TextView) findViewById(R.id.errorDesc);
        retryText = (TextView) findViewById(R.id.retry_text);
        
        tabFirst.setOnClickListener(this);
        tabSecond.setOnClickListener(this);
        tabThird.setOnClickListener(this);
        tabFourth.setOnClickListener(this);
        
        SkinManager.getInstance().applyCustomColor(tabFirst,false);
	}
	
	private void initListener(){
		backButton.setOnClickListener(this);
		titleText.setText("\u5206\u7c7b");
		updateDatas();
	}
	
	private void updateDatas(){
		titleText.setGravity(Gravity.CENTER);
		// When offline, no request is made and the error texts are shown instead of the list.
		if(!NetworkUtil.isNetworkConnected(this)){
			showErrorState();
			return;
		}
		showListState();
		requestCategories();
	}
	
	private void requestCategories(){
		// The spinner appears only before any categories have loaded, so a repeat request does not
		// cover pages that already exist.
		if(categories == null){
			progressBar.setVisibility(View.VISIBLE);
		}
		SonyManager.getInstance().requestAlbumCategoryList("", new SonyManager.RequestListListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data, SonyPagination pagination, boolean hasMore) {
				// When the data is null, categories becomes null and no pages are built.
				categories = (List<SonyAlbumCategoryBean>) data;
				if(categories != null){
					onRequestSuccess(categories);
				}
			}
			
			@Override
			public void onLoad() {}
			
			@Override
			public void onFail(String errorMessage) {
				// A failure only hides the spinner; the list layout stays visible and the error
				// layout is not shown.
				onRequestFailed();
			}
		});
	}
	
	private void onRequestSuccess(List<SonyAlbumCategoryBean> categories){
		// A new adapter is made on every success, which replaces any earlier pages.
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(),viewPager);
		// Pages are added in list order, so page i, category i and tab i all line up.
		for(int i = 0; i < categories.size(); i++){
			SonyAlbumCategoryBean category = categories.get(i);
			SonyAlbumCategoryFragment categoryFragment = new SonyAlbumCategoryFragment();
			categoryFragment.setCategory(category);
			adapter.addFragment(categoryFragment);
		}
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Each of the first three tabs is filled when its category exists. The fourth tab is only
        // shown and filled when a fourth category exists.
        if(categories.size() > 0){
            tabFirst.setText(categories.get(0).getName());
        }
		if(categories.size() > 1){
			tabSecond.setText(categories.get(1).getName());
		}
		if(categories.size() > 2){
			tabThird.setText(categories.get(2).getName());
		}
		if(categories.size() > 3){
			tabFourth.setVisibility(View.VISIBLE);
			tabFourth.setText(categories.get(3).getName());
		}
		progressBar.setVisibility(View.GONE);
		loading = false;
	}
	
	private void onRequestFailed(){
		progressBar.setVisibility(View.GONE);
		loading = false;
	}
	
	/**
	 * Swaps the list for the error layout and fills its title, description and retry texts from
	 * string resources.
	 */
	public final void showErrorState(){
		listLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		
		progressBar.setVisibility(View.GONE);
		errorTitleText.setText(getString(R.string.data_not_existed));
		errorDescText.setText(getString(R.string.check_network));
		retryText.setText(getString(R.string.retry));
	}
	
	public final void showListState(){
		listLayout.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
	}
	
	public final void initBottomPlaybar(){
		// The play bar's view is always added to the container. When checkIsLanShow is true, the
		// view is made visible but the container is hidden until a portrait configuration change.
		playBar = new BottomPlayBar(this);
		View view=playBar.getView();
		playBarContainer = (RelativeLayout)$(R.id.playBarMainLayout);
		playBarContainer.addView(view);
		if(Util.checkIsLanShow(this)){
			view.setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}
	
	private void updatePlayBar(boolean visible){
		// Does nothing if the container has not been found yet.
		if(null != playBarContainer)
			playBarContainer.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
	@Override
	public void onDestroy() {
		if(null != playBar)
			playBar.onDestroy();
		// Unregisters only when this activity is registered, so the call does nothing otherwise.
		unregisterEventBus();
		super.onDestroy();
	}
	
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
		
    }
	
	private void registerEventBus(){
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	private void unregisterEventBus(){
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Maps each tab id to page indexes 0 to 3. ViewPager clamps an index past the last page,
		// so a tab with no category selects the last page.
		switch (v.getId()) {
		case R.id.tab_first:
			viewPager.setCurrentItem(0);
			break;
		case R.id.tab_second:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tab_third:
			viewPager.setCurrentItem(2);
			break;
		case R.id.tab_fourth:
			viewPager.setCurrentItem(3);
			break;
		case R.id.btn_song_list_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The play bar container is shown in portrait and hidden in any other orientation.
		updatePlayBar(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
	}
}
