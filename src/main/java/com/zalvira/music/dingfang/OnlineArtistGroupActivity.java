/*
 * A screen that shows a paged grid of artists in one group, with the group's id and title taken
 * from the launching intent. onCreate builds the views, then initData sets up the adapter, chooses
 * 5 or 3 columns and asks for the first page of 66 artists. Each successful result is parsed with
 * Gson into ClassifyInfo and appended both to mList_songer, which item clicks read, and to the
 * adapter's list, which the grid displays. Stopping a scroll on the last cell, or the load-more
 * button, asks for the next page; isLoading is set before each request and cleared by its
 * callback, so requests never overlap. Tapping an artist opens ClassifyActivity with its id, name,
 * image and the group name.
 */
package com.zalvira.music.dingfang;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OnlineArtistGroupActivity extends BaseActivity {
	private ImageButton navbar_back;
	private TextView navber_title;
	private GridView mgridview;
	private ProgressBar mProgressBar;

	private Button btn_loadmore;
	/**
	 * Set when a request starts and cleared when its result arrives.
	 */
	private boolean isLoading = false;//防止重复加载

	private MyGridViewAdapter myGridViewAdapter;
	/**
	 * Every artist loaded so far, indexed by grid position in the click handler; it stays in step
	 * with the adapter's list because both receive the same page in the same order.
	 */
	private ArrayList<ClassifyInfo.Songer> mList_songer;
	private DisplayImageOptions options;

	RelativeLayout play_bar_layout ;
	private BottomPlayBar bottomPlayBar;

	/**
	 * The most recent page's response; its total limits scroll loading, and the adapter binds rows
	 * only once it is set.
	 */
	private ClassifyInfo classifyInfo;

	private int mClassifyID;
	private String mClassifyName;
	/**
	 * Offset of the last requested page, the number of artists covered up to and including that
	 * page, and the page size; after two loadMore calls they are 132, 198 and 66.
	 */
	private int mStartCount = 0;
	private int mCurrentMaxCount = 66;
	private int mAddMaxCount = 66;

	private static final Logger logger = Logger.getLogger(OnlineArtistGroupActivity.class);


	private void initBottomBar() {
		play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
		bottomPlayBar = new BottomPlayBar(this);
		play_bar_layout.addView(bottomPlayBar.getView());
		// When this check holds, the same one that chooses 5 columns, the bar's view is shown but
		// its surrounding layout is hidden through updatePlayBar(false).
		if (Util.checkIsLanShow(this)) {
			bottomPlayBar.getView().setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	/**
	 * 初始化本页数据
	 */
	private void initData() {
		mList_songer = new ArrayList<ClassifyInfo.Songer>();
		myGridViewAdapter = new MyGridViewAdapter();
		mgridview.setAdapter(myGridViewAdapter);

		if (Util.checkIsLanShow(OnlineArtistGroupActivity.this)) {
			mgridview.setNumColumns(5);
		} else {
			mgridview.setNumColumns(3);
		}

		Intent intent = getIntent();
		// Falls back to -1 when the intent has no group id, and that value is still sent in the
		// request.
		mClassifyID = intent.getIntExtra("ClassifyID", -1);
		mClassifyName = intent.getStringExtra("name");
		navber_title.setText(mClassifyName);
		// initView must already have run, because this uses the grid, the title and, inside the
		// request, the progress bar.
		getArtistListByGroudId(mClassifyID, mStartCount, mAddMaxCount);
	}

	private void initImageLoader(){
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.common_default)
				.showImageOnFail(R.drawable.common_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.extraForDownloader(new ExtraForHibyDownloader(R.drawable.common_default))
				.handler(new Handler()).build();
	}
	/**
	 * 监听
	 */
	private void initListeren() {
		navbar_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_loadmore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		mgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(OnlineArtistGroupActivity.this,ClassifyActivity.class);
				// The position indexes mList_songer; the id is put as a long extra.
				intent.putExtra("ArtistId", (long)mList_songer.get(position).getId());
				intent.putExtra("name", mList_songer.get(position).getName());
				intent.putExtra("URL", mList_songer.get(position).getSmallimg());
				intent.putExtra("mClassifyName", mClassifyName);
				startActivity(intent);
			}
		});

		mgridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				System.out.println("----------------onScrollStateChanged---------------");
				// Loads only when scrolling has stopped, the last cell is visible, the reported
				// total exceeds the artists covered so far and no request is running. With a total
				// of "150", loading happens at 66 and 132 covered and stops at 198.
				if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (mgridview.getLastVisiblePosition() == mgridview.getCount()-1) {
						if (Integer.parseInt(classifyInfo.total) > mCurrentMaxCount) {
							if(!isLoading){
								loadMore();
							}
						}

					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}
	/**
	 * 初始化组件
	 */
	private void initView() {

		setContentView(R.layout.online_activity_classify);
		SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = findViewById(R.id.slidingfinishframeforltorlayout);
		slidingFinishFrameForLToRLayout.setOnSlidingFinish(finished -> finish());
		mgridview = (GridView) findViewById(R.id.gride_classify);
		navber_title = (TextView) findViewById(R.id.navber_title);
		navbar_back = (ImageButton) findViewById(R.id.navbar_back);
		btn_loadmore = (Button) findViewById(R.id.online_classify_loadmore);
		// Hidden at start; its click calls loadMore without the total check the scroll listener
		// applies.
		btn_loadmore.setVisibility(View.GONE);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_classify);
		SkinManager.getInstance().tintIndeterminateProgress(mProgressBar);
	}

	private void updatePlayBar(boolean isPor) {
		if (play_bar_layout != null) {
			play_bar_layout.setVisibility(isPor ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Turns on the spinner and isLoading before querying. The id is appended as the last path
	 * segment of the group URI, e.g. 12 gives ".../artist/group/12". If no provider is registered
	 * for that key, no query is made and both stay set.
	 */
	public void getArtistListByGroudId(long id, int startIndex, int maxCount) {

		mProgressBar.setVisibility(View.VISIBLE);
		isLoading = true;

		Uri uri = Uri.parse("hiby://hibymusic/content/artist/group");
		OnlineProvider onlineProvider = OnlineManager.getInstance().getProvider("www.dfim.com");
		if(onlineProvider!=null) {

			uri = ContentUris.withAppendedId(uri, id);//设置ArtistGroup id
			Map<String, Object> extras = new HashMap<>();
			extras.put("startIndex", startIndex);
			extras.put("maxCount", maxCount);
			onlineProvider.query(uri, extras, null, new ResultCallback() {
				@Override
				public void onResult(int resultCode, Object result) {
					// resultCode 0 is the success branch: the page is appended to both lists and
					// the grid is refreshed through serDatas.
					if (resultCode == 0) {
						Gson gson = new Gson();
						classifyInfo = gson.fromJson(result.toString(), ClassifyInfo.class);
						mList_songer.addAll(classifyInfo.list);
						myGridViewAdapter.serDatas(classifyInfo.list);

						isLoading = false;
						mProgressBar.setVisibility(View.GONE);
					} else {
						// A failed later page rolls back the counters loadMore advanced, e.g. from
						// 132 and 198 back to 66 and 132, so the next attempt requests the same
						// page again; the first page has nothing to roll back.
						if (startIndex > 0) {
							mStartCount = mStartCount - mAddMaxCount;
							mCurrentMaxCount = mCurrentMaxCount - mAddMaxCount;
						}
						isLoading = false;
						mProgressBar.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	public void loadMore(){
		if(isLoading){
			return;
		}
		// Advances both counters by one page before requesting, which is why a failed request has
		// to undo them.
		mStartCount = mStartCount + mAddMaxCount;
		mCurrentMaxCount = mCurrentMaxCount + mAddMaxCount;
		getArtistListByGroudId(mClassifyID, mStartCount, mAddMaxCount);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait shows the play bar layout and 3 columns; any other orientation hides it and
		// uses 5, matching initData's choice.
		boolean isPor = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? true : false;
		updatePlayBar(isPor);

		mgridview.setNumColumns(isPor?3:5);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Views come first because initData and initListeren both use them.
		initView();
		initData();
		initListeren();
		initBottomBar();
		initImageLoader();
		NetStatus.networkStatusOK(this);
		setStatusBarHeight(findViewById(R.id.statusbarfalseview));
	}

	@Override
	public void onDestroy() {
		// Releases the play bar before the activity finishes tearing down.
		if (bottomPlayBar != null){
			bottomPlayBar.onDestroy();
		}
		super.onDestroy();
	}
	/**
	 * Holds its own copy of the artists; serDatas appends each page rather than replacing the
	 * list, then redraws the grid.
	 */
	public class MyGridViewAdapter extends BaseAdapter {
		private List<ClassifyInfo.Songer> list_songers;
		public MyGridViewAdapter() {
			list_songers = new ArrayList<ClassifyInfo.Songer>();
		}
		@Override
		public int getCount() {
			return list_songers == null ? 0 : list_songers.size();
		}
		@Override
		public Object getItem(int position) {
			return list_songers.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView,
							ViewGroup parent) {
			if(convertView == null){
				// The holder is kept in the view's tag, so recycled cells skip the findViewById
				// lookups.
				convertView = LayoutInflater.from(getApplication()).inflate(R.layout.online_gridview_songer, null);
				ViewHolder holder = new ViewHolder();
				holder.a_img = (ImageView)convertView.findViewById(R.id.a_online_gridview_album);
				holder.a_count = (TextView)convertView.findViewById(R.id.a_online_gridview_albumcount);
				holder.a_name = (TextView)convertView.findViewById(R.id.a_online_gridview_albumname);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder)convertView.getTag();
			// Rows are bound only after the first response has arrived; the count label is always
			// hidden here.
			if(classifyInfo != null){
				// Glide loads the small image with a placeholder, and the RESULT strategy caches
				// the resized image rather than the source.
				Glide.with(OnlineArtistGroupActivity.this).load(list_songers.get(position).getSmallimg()).placeholder(R.drawable.common_default).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.a_img);
				holder.a_name.setText(list_songers.get(position).getName());
				holder.a_count.setVisibility(View.GONE);

			}
			return convertView;
		}
		public void serDatas(List<ClassifyInfo.Songer> list) {
			list_songers.addAll(list);
			notifyDataSetChanged();

		}
		public class ViewHolder {
			ImageView a_img;
			TextView a_name;
			TextView a_count;
		}
	}
}
