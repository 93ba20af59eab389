/*
 * Shows the header and paged track list of a Tidal playlist or album, and marks which row is
 * loading and which is playing. A sticky IndexedItem (count 39) or StringHolder ("EDITORIAL")
 * event starts the first load. loadPlaylistItems or loadAlbumTracks fetch 50 tracks at an offset,
 * merge the pages into items and call bindPlaylistInfo, which fills the header and the adapter.
 * Scrolling near the end fetches the next page. A tap passes a subscription check, then playSong
 * marks the row and plays it through getMediaList. PlayerStateListener, attached from onStart to
 * onStop, keeps the row animations in step with the player.
 */
package com.zalvira.music.onlinesource.tidal;

import app.ui.AppBarStateListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.MoreTextView;
import com.zalvira.music.online.onlinesource.OnlineTrack;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.CookErrorEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalAudioInfo;
import com.zalvira.music.sydavik.online.tidal.TidalManager;
import com.zalvira.music.sydavik.online.tidal.bean.TidalItemsOnPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTracksOnAlbumBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import app.event.IndexedItem;
import app.online.model.PlaylistBean;
import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.request.StringHolder;
import app.tidal.ui.TidalOptionMenuUtil;
import app.ui.adapters.TidalPlaylistInfoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class TidalPlaylistInfoActivity extends BaseActivity
{

	public static final  String TAG = "TidalPlaylistInfoActivi";
	/**
	 * Player callbacks can arrive off the UI thread, so each one is posted through the context
	 * cast to Activity; that context is this activity (see playerListener). Each posted step does
	 * nothing while adapter is still null, that is, before the first bindPlaylistInfo.
	 */
	public class PlayerStateListener extends SydaVik.SimplePlayerStateListener
	{
		public Context context;

		public PlayerStateListener(Context context)
		{
			this.context = context;
		}

		/**
		 * A new track has started: every loading mark is dropped and the playing mark moves to the
		 * row of the new track.
		 */
		@Override
		public void onAudioStarted(final String path)
		{
			((Activity) context).runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					if(adapter != null)
					{
						cancelLoadPosition();
						checkPlayPosition();
					}
				}
			});
		}

		/**
		 * Clears only the loading animation on the row of the last playSong, then lets the base
		 * listener handle the error code.
		 */
		@Override
		public void onError(int errorCode) {
			((Activity) context).runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if(adapter != null)
					{
						setListViewAnimation(ANIM_CLEAR,loadPosition);
					}
				}
			});
			super.onError(errorCode);
		}

		/**
		 * Redraws the playing animation on the stored playingPosition row (autoPlay false), not on
		 * a position read from the player.
		 */
		@Override
		public void onMetaAvailable(AudioItem audioItem)
		{
			((Activity) context).runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					if(adapter != null)
					{
						setPlayOrPausePlayAnimation(false);
					}
				}
			});
		}

		@Override
		public void onPause()
		{
			((Activity) context).runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					if(adapter != null)
					{
						setPlayOrPausePlayAnimation(false);
					}
				}
			});
		}

		/**
		 * On resume the row is worked out again from the player's current audio, so the mark
		 * follows a track change made elsewhere.
		 */
		@Override
		public void onResume()
		{
			((Activity) context).runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					if(adapter != null)
					{
						checkPlayPosition();
					}
				}
			});
		}

		@Override
		public void onStop()
		{
			((Activity) context).runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					if(adapter != null)
					{
						setPlayOrPausePlayAnimation(false);
					}
				}
			});
		}
	}

	public static final Logger LOGGER               = Logger.getLogger(TidalPlaylistInfoActivity.class);


	public ImageView      artworkView;
	public ImageView      coverImage;
	public TextView       titleView;
	public TextView       subtitleView;
	public ImageButton    backButton;
	public ImageButton    searchButton;
	public ImageButton    playButton;
	public ListView       trackList;
	public TextView       collapsedTitle;
	public ImageView      coverBadge;
	public MoreTextView   descriptionView;
	/**
	 * Stays null until the first bindPlaylistInfo; player callbacks, onStart and the play button
	 * use it as a sign that data has been shown.
	 */
	public TidalPlaylistInfoAdapter adapter = null;

	/**
	 * Playable list built lazily from items by getMediaList; both loaders set it to null whenever
	 * items is rebuilt, so the next access recreates it.
	 */
	public MediaList<AudioInfo> mediaList;
	public PlayerStateListener      playerListener = new PlayerStateListener(this);

	//播放中歌曲的位置
	public int playingPosition = -1;
	/**
	 * Row passed to the last playSong; -1 means none, as for playingPosition.
	 */
	public int loadPosition = -1;

	/**
	 * Rows currently showing the loading animation; emptied by cancelLoadPosition,
	 * stopAllLoadPosition and onResume.
	 */
	public List<Integer> loadingPositions = new ArrayList<Integer>();//保存所有正在加载的Pos

	/**
	 * mainHandler, made in initImageLoader, posts the blurred cover onto the UI thread;
	 * messageHandler is created lazily by initHandler.
	 */
	public Handler mainHandler;
	public Handler messageHandler;

	public DisplayImageOptions blurOptions;
	public DisplayImageOptions artworkOptions;

	public RelativeLayout bottomBarContainer;
	public BottomPlayBar bottomBar;

	public AppBarLayout appBarLayout;
	public Toolbar toolbar;

	public PlaylistBean  playlistInfo;
	public ProgressBar   loadingBar;

	/**
	 * Also resets loadingMore, so the scroll listener can ask for another page even after a failed
	 * request.
	 */
	private void hideLoading() {
		loadingBar.setVisibility(View.GONE);
		loadingMore = false;
	}

	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
	}
	// 记录正在加载的位置并显示加载动画
	private void setLoadPosition(int position) {
		// The loading message is queued rather than handled inline, so its ANIM_LOADING step runs
		// after cancelLoadPosition below has reset the adapter's load position to -1, and the new
		// row stays marked. The row is added to loadingPositions only after the cancel, so that
		// cancel does not clear it.
		loadPosition = position;

		if(messageHandler==null){
			initHandler();
		}
		Message m = messageHandler.obtainMessage(ANIM_LOADING, position, 0);
		messageHandler.sendMessage(m);
		cancelLoadPosition();
		loadingPositions.add(position);
	}

	/**
	 * Needs a non-null adapter. Clears the animation on every recorded row, forgets them all and
	 * sets the adapter's load position to -1.
	 */
	private void cancelLoadPosition() {
		for(int i =0;i<loadingPositions.size();i++){
			setListViewAnimation(ANIM_CLEAR,loadingPositions.get(i));
		}
		loadingPositions.clear();
		adapter.setLoadPlayPosition(-1);
	}

	/**
	 * Looks up the player's current audio in the media list; an audio not in this list gives -1,
	 * which no visible row matches. Example: playback moves from row 3 to row 5, so row 5 gets the
	 * playing animation, row 3 is cleared and playingPosition becomes 5.
	 */
	private void checkPlayPosition() {
		AudioInfo info = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
		if(info == null){
			return;
		}
		int i;
		if (getMediaList() == null) {
			return;
		}

		i= getMediaList().indexOf(info);


		adapter.setLoadPlayPosition(i);

		adapter.setCurrentPlayPosition(i);
		setPlayOrPausePlayAnimation(true);
		if(playingPosition != -1 && playingPosition != i){
			setListViewAnimation(ANIM_CLEAR,playingPosition);
		}
		playingPosition = i;
	}

	/**
	 * Rebuilds when there is no list yet or its size differs from items. Example: after a second
	 * page, items holds 100 but the old list holds 50, so a new list is created.
	 */
	private MediaList<AudioInfo> getMediaList()
	{
		if(items!=null&&(mediaList==null||mediaList.size()!= items.size()))
		{
			mediaList = TidalManager.getInstance().createMediaList(items);
		}
		return  mediaList;
	}
	/**
	 * The bar starts hidden when Util.checkIsLanShow is true; onConfigurationChanged later shows
	 * or hides it by orientation.
	 */
	private void initBottomBar() {
		bottomBarContainer =(RelativeLayout) findViewById(R.id.content_repeat_bar);
		bottomBar = new BottomPlayBar(this);
		bottomBarContainer.addView(bottomBar.getView());
		if (Util.checkIsLanShow(this)) {
			bottomBarContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * Handles only ANIM_LOADING, with the row in arg1.
	 */
	private void initHandler() {
		if(messageHandler==null){
			messageHandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					switch(msg.what){
						case ANIM_LOADING:
							setListViewAnimation(ANIM_LOADING,msg.arg1);
							break;
					}
					super.handleMessage(msg);
				}
			};
		}
	}
	/**
	 * The blur displayer ignores the ImageAware it is given and posts a copy blurred with radius
	 * 20 into coverImage. The artwork options show the skin placeholder while loading and on
	 * failure.
	 */
	private void initImageLoader() {
		mainHandler= new Handler();
		blurOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnFail(R.drawable.image_loading)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.extraForDownloader(new ExtraForHibyDownloader(R.drawable.image_loading))
				.displayer(new BitmapDisplayer() {
					@Override
					public void display(final Bitmap logo, ImageAware imageAware, LoadedFrom loadedFrom) {

						mainHandler.post(new Runnable() {
			                @Override
			                public void run() {

			                	coverImage.setImageBitmap(BitmapTool.doBlur(logo,20,false));
			                }
			            });
					}
				})
				.handler(new Handler())
				.build();
		artworkOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(SkinManager.getInstance().getDrawable2(R.drawable.tidal_placeholder))
				.showImageOnFail(SkinManager.getInstance().getDrawable2(R.drawable.tidal_placeholder))
				.cacheInMemory(true).considerExifParams(true).cacheOnDisk(true).delayBeforeLoading(2).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
	}
	private void initUI() {
		SlidingFinishFrameForLToRLayout slidingLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.slidingLayout);
		// Finishes the activity when the left-to-right sliding gesture completes.
		slidingLayout.setOnSlidingFinish(isFinish -> finish());


		collapsedTitle = (TextView) findViewById(R.id.tv_collapsed_title);
		appBarLayout = (AppBarLayout) findViewById(R.id.album_app_bar_layout);
		loadingBar = (ProgressBar)findViewById(R.id.loading);
		SkinManager.getInstance().tintIndeterminateProgress(loadingBar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		coverImage = (ImageView) findViewById(R.id.im_cover);
		artworkView = (ImageView) findViewById(R.id.im_artwork);
		titleView = (TextView) findViewById(R.id.tv_title);
		subtitleView = (TextView) findViewById(R.id.tv_subtitle);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		searchButton = (ImageButton) findViewById(R.id.ib_search);
		playButton = (ImageButton) findViewById(R.id.ib_play);
		trackList = (ListView) findViewById(R.id.lv_track);
		trackList.setOnItemClickListener(new ItemClickListener());
		descriptionView = (MoreTextView) findViewById(R.id.tv_description);
		coverBadge = (ImageView) findViewById(R.id.im_cover_badge);

		ActionClickListener actionClickListener = new ActionClickListener();
		backButton.setOnClickListener(actionClickListener);
		searchButton.setOnClickListener(actionClickListener);
		playButton.setOnClickListener(actionClickListener);

		// Adjust the height of the status view
		setStatusBarHeight(findViewById(R.id.toolbar));

		// Pages on scroll: when the list is idle, the last visible row is within 3 of the end, no
		// request is running and the total is above the loaded count, the next page is fetched.
		// Example: 50 loaded of 120, with row 47 visible, so a fetch starts at offset 50. Types
		// "ALBUMS" and "albums" use the album call; any other type uses the playlist call.
		trackList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() >= view.getCount() - 3 && !loadingMore
							&& playlistInfo.getTrackCount() > items.size()) {
						if(playlistInfo.getType().equals("ALBUMS")) {
							loadAlbumTracks(true);
						} else if(playlistInfo.getType().equals("albums")) {
							loadAlbumTracks(true);
						}else {
							loadPlaylistItems(true);
						}
					}
					if(loadingMore)
					{
						showLoading();
					}

				}
			}
		});
		// A collapsed bar gets a white toolbar, a visible title and a black back icon with
		// darkStatus true. Idle and expanded make the toolbar transparent with a white icon;
		// updateStatusBar then applies darkStatus.
		appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, ScrollState state) {
				if (state == ScrollState.COLLAPSED) {
					collapsedTitle.setVisibility(View.VISIBLE);
					SkinManager.getInstance().setBackground(toolbar, R.color.colorWhite);
					SkinManager.getInstance().setTextColor3(collapsedTitle,R.color.color7F000000);
					SkinManager.getInstance().setSrc(backButton,R.drawable.common_back_black_selector);
					darkStatus = true;
				} else if(state == ScrollState.IDLE){
					collapsedTitle.setVisibility(View.INVISIBLE);
					toolbar.setBackgroundColor(0);
					backButton.setImageResource(R.drawable.common_back_white_selector);
					darkStatus = false;
				} else if(state == ScrollState.EXPANDED){
					collapsedTitle.setVisibility(View.INVISIBLE);
					toolbar.setBackgroundColor(0);
					backButton.setImageResource(R.drawable.common_back_white_selector);
					darkStatus = false;
				}
				updateStatusBar(false);
			}
		});
	}
	/**
	 * Marks the row as loading before playback starts. Relies on items and the media list sharing
	 * indexes, since the list is built from items. Ends by redrawing the playing animation on the
	 * stored playingPosition row.
	 */
	private void playSong(int position) {
		setLoadPosition(position);
		if (getMediaList() != null) {
			final OnlineTrack song = items.get(position);
			if(song == null) {
				return;
			}
			getMediaList().get(position).play();
		}
		setPlayOrPausePlayAnimation(false);
	}
	private void registerEventBus() {
		// EventBus throws if the same subscriber registers twice, so the check guards a repeat
		// call.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Only visible rows have child views, and the child index is position minus the first visible
	 * position. Example: first visible 10, position 12 gives child 2. Rows off screen are skipped.
	 * ANIM_CURRENT_PLAY is also skipped while the adapter's playPosition is -1.
	 */
	private void setListViewAnimation(int AnimType,int position){
		int begin = trackList.getFirstVisiblePosition();
		int end = trackList.getLastVisiblePosition();
		TextView textView = null;
		if(position >= begin && position <= end) {
			View convertView = trackList.getChildAt(position - begin);
			TidalPlaylistInfoAdapter.ViewHolder2 holder = (TidalPlaylistInfoAdapter.ViewHolder2) convertView.getTag();
			textView = holder.titleView;
		}
		if(textView==null){
			return;
		}
		switch (AnimType) {
			case ANIM_CLEAR:
				textView.setCompoundDrawables(null, null, null, null);
				break;
			case ANIM_LOADING:
				adapter.setLoadPlayPosition(position);
				AnimationTool.setLoadPlayAnimation(TidalPlaylistInfoActivity.this, textView);
				break;
			case ANIM_CURRENT_PLAY:
				if (adapter.playPosition == -1) {
					return;
				}
				AnimationTool.setCurPlayAnimation(TidalPlaylistInfoActivity.this, textView);
				break;
			default:
				break;
		}
	}

	/**
	 * With true, the row comes from SydaVik's current audio looked up in the media list; with
	 * false, the stored playingPosition is used.
	 */
	private void setPlayOrPausePlayAnimation(boolean autoPlay){
		int position;
		if(autoPlay){//自动播放时
			SydaVik player = SydaVik.getInstance();
			position = getMediaList().indexOf(player.getCurrentPlayingAudioInfo());
		}else {//手动点击
			position = playingPosition;
		}
		setListViewAnimation(ANIM_CURRENT_PLAY,position);
	}

	/**
	 * Clears every loading mark after a 500 ms delay, using the handler from getHandler.
	 */
	private void stopAllLoadPosition(){
		getHandler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(adapter != null){
					adapter.setLoadPlayPosition(-1);
				}
				for(int i=0;i<loadingPositions.size();i++){
					setListViewAnimation(ANIM_CLEAR,loadingPositions.get(i));
				}
				loadingPositions.clear();
			}
		}, 500);
	}

	private void unregisterEventBus() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		// Landscape hides both the container and the bar view; portrait shows them again.
		if(bottomBarContainer != null && bottomBar != null) {
			bottomBarContainer.setVisibility(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
			bottomBar.getView().setVisibility(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
		}
		TidalOptionMenuUtil.onConfigChanged(configuration, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// darkStatus is set before super.onCreate. EventBus is registered last because sticky
		// events are delivered during registration, and their handlers need the views and image
		// options built above.
		darkStatus = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tidal_playlist);
		initUI();
		initBottomBar();
		initImageLoader();
		NetStatus.networkStatusOK(this);
		registerEventBus();
	}

	@Override
	public void onDestroy() {
		if(bottomBar!=null){
			bottomBar.onDestroy();
		}
		unregisterEventBus();
		super.onDestroy();
	}

	/**
	 * Only a count of 39 is accepted; any other event returns early and stays sticky. The event is
	 * removed once loading starts, so it is not delivered again on a later registration.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(IndexedItem indexedPayload)
	{
		if(indexedPayload.getCount()!= 39)
		{
			return;
		}
		playlistInfo = (PlaylistBean)indexedPayload.getPayload();

		showLoading();

		if(playlistInfo.getType().equals("ALBUMS")) {
			loadAlbumTracks(false);
		}else if(playlistInfo.getType().equals("albums")) {
			loadAlbumTracks(false);
		} else {
			loadPlaylistItems(false);
		}

		EventBus.getDefault().removeStickyEvent(indexedPayload);
	}

	/**
	 * Empties the list of loading rows but leaves their animations on screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadingPositions.clear();
	}

	/**
	 * When the screen is shown again, the playing mark and the rows are refreshed if data exists.
	 * The listener added here is removed in onStop.
	 */
	@Override
	public void onStart()
	{
		if(adapter != null){
			checkPlayPosition();
			adapter.notifyDataSetChanged();
		}
		//监听状态
		SydaVik.getInstance().addOnPlayerStateListener(playerListener);
		super.onStart();

	}

	@Override
	public void onStop()
	{
		super.onStop();
		if(playerListener != null){
			SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
		}

	}
	/**
	 * Search opens the search history with type 2 and closes this screen. Play waits for the
	 * subscription check; a successful reply starts row 0 unless nothing is loaded, and an error
	 * shows a toast.
	 */
	public class ActionClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.ib_back)
			{
				finish();
			}
			else if (v.getId() == R.id.ib_search)
			{
				Intent intent =  new Intent(TidalPlaylistInfoActivity.this, SearchHistoryActivity.class);
				intent.putExtra("extra_search_type", 2);
				startActivity(intent);
				finish();
			}
			else if (v.getId() == R.id.ib_play)
			{
				TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean data) {
						if (adapter == null || items.isEmpty()) {
							return;
						}
						playSong(0);
					}

					@Override
					public void onError(Throwable error) {
						ToastTool.showToast(TidalPlaylistInfoActivity.this,getString(R.string.request_playback_failed));
					}
				});
			}
		}
	}

	/**
	 * Used both as message codes for messageHandler and as the animation kind in
	 * setListViewAnimation.
	 */
	public final int ANIM_CURRENT_PLAY = 1;
	public final int ANIM_LOADING = 2;
	public final int ANIM_CLEAR = 3;

	/**
	 * Only "EDITORIAL" triggers a fresh playlist load; any other value returns before the event is
	 * removed, so it stays sticky.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(StringHolder stringHolder)
	{
		if(stringHolder.getValue().equals("EDITORIAL")){
			showLoading();
			loadPlaylistItems(false);
		}else {
			return;
		}
		EventBus.getDefault().removeStickyEvent(stringHolder);
	}

	/**
	 * 播放异常
	 * @param cookErrorEvent
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(CookErrorEvent cookErrorEvent){
		// The loading mark is cleared only when the failed audio is a TidalAudioInfo equal to the
		// media list entry at loadPosition.
		AudioInfo audioInfo = cookErrorEvent.getAudioInfo();
		if(audioInfo == null){
			return;
		}
		if(audioInfo instanceof TidalAudioInfo){
			if(loadPosition >= 0 && audioInfo.equals(getMediaList().get(loadPosition))){
				adapter.setLoadPlayPosition(-1);
				setListViewAnimation(ANIM_CLEAR,loadPosition);
			}
		}
	}

	/**
	 * loadingMore blocks overlapping page requests. pagedItems is a TreeMap keyed by page offset,
	 * so pages join in offset order and a page fetched again at the same offset replaces the old
	 * one.
	 */
	public boolean loadingMore = false;
	public int pageSize = 50;
	public List<OnlineTrack> items = new ArrayList<>();
	public Map<Integer, TrackCollection> pagedItems = new TreeMap<>();
	public int offset = 0;
	/**
	 * A fresh load drops all pages and starts at offset 0; a further page uses the loaded count as
	 * its offset. On reply id 0, the JSON in the name is parsed, the page is stored, items is
	 * rebuilt from all pages, and tracks and total are updated before binding. Example: pages at 0
	 * and 50 hold 100 items, so the next offset is 100. Any other id binds nothing but still hides
	 * the spinner.
	 */
	public final void loadPlaylistItems(boolean loadMore) {
		loadingMore = true;
		if (!loadMore) {
			pagedItems.clear();
			offset = 0;
		} else {
			offset = items.size();
		}
		String limit = "" + pageSize;
		TidalManager.getInstance().getItemsOnPlaylist(playlistInfo.getUuid(), limit, "" + offset, new ResultCallback<IdNamePair>() {
			@Override
			public void onSuccess(IdNamePair data) {
				if(data.getId() == 0) {
					TidalItemsOnPlaylistBean itemsOnPlaylist = JSON.parseObject(data.getName(),TidalItemsOnPlaylistBean.class);
					pagedItems.put(itemsOnPlaylist.getOffset(), itemsOnPlaylist);
					items.clear();
					mediaList = null;
					for (TrackCollection pt : pagedItems.values()) {
						for (int i = 0; i < pt.getSize(); i++) {
							items.add(pt.getItem(i));
						}
					}
					playlistInfo.setTracks( playlistInfo.listToSongItems(items));
					playlistInfo.setTrackCount(itemsOnPlaylist.getTotalNumberOfItems());
					bindPlaylistInfo(loadMore);
				}
				hideLoading();
			}

			@Override
			public void onError(Throwable error) {
				ToastTool.showToast(TidalPlaylistInfoActivity.this, error.getMessage());
				hideLoading();
			}
		});
	}

	/**
	 * Same paging flow as loadPlaylistItems but with the album call; a failure only hides the
	 * spinner, with no toast.
	 */
	public final void loadAlbumTracks(boolean loadMore) {
		loadingMore = true;
		if (!loadMore) {
			pagedItems.clear();
			offset = 0;
		} else {
			offset = items.size();
		}
		String limit = "" + pageSize;
		TidalManager.getInstance().getTracksOnAlbum(playlistInfo.getUuid(), limit, "" + offset, new ResultCallback<IdNamePair>() {
			@Override
			public void onSuccess(IdNamePair data) {
				if(data.getId() == 0) {
					TidalTracksOnAlbumBean itemsOnPlaylist = JSON.parseObject(data.getName(),TidalTracksOnAlbumBean.class);
					pagedItems.put(itemsOnPlaylist.getOffset(), itemsOnPlaylist);
					items.clear();
					mediaList = null;
					for (TrackCollection pt : pagedItems.values()) {
						for (int i = 0; i < pt.getSize(); i++) {
							items.add(pt.getItem(i));
						}
					}
					playlistInfo.setTracks( playlistInfo.listToSongItems(items));
					playlistInfo.setTrackCount(itemsOnPlaylist.getTotalNumberOfItems());
					bindPlaylistInfo(loadMore);
				}
				hideLoading();
			}

			@Override
			public void onError(Throwable error) {
				hideLoading();
			}
		});
	}

	/**
	 * Albums show the creator as subtitle; other types show the track count with the songs label.
	 * Their default description text is replaced by the real description when one exists; an empty
	 * description hides the view for every type. Always ends by clearing loadingMore.
	 */
	public final void bindPlaylistInfo(boolean isLoadMore) {
		titleView.setText(playlistInfo.getTitle2());
		collapsedTitle.setText(playlistInfo.getTitle2());
		if(playlistInfo.getType().equals("albums") ||playlistInfo.getType().equals("ALBUMS")) {
			subtitleView.setText(playlistInfo.getCreatorName());
		} else {
			subtitleView.setText(playlistInfo.getTrackCount() + " " + getResources().getString(R.string.songs));
			descriptionView.setText(getString(R.string.playlist));
		}

		coverBadge.setVisibility(View.VISIBLE);

		// Load a cover blurred image
		coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				ImageLoader.getInstance().displayImage(playlistInfo.getImageUrl(), coverImage, blurOptions);
            }
        });

		// Load the artwork
		ImageLoader.getInstance().displayImage(playlistInfo.getImageUrl(), artworkView, artworkOptions);

		if (!TextUtils.isEmpty(playlistInfo.getDescription())) {
			descriptionView.setText(playlistInfo.getDescription());
		} else {
			descriptionView.setVisibility(View.GONE);
		}
		// The adapter is created and attached on the first bind only; later binds just hand it the
		// new track list.
		if (adapter == null) {
			adapter = new TidalPlaylistInfoAdapter(this,trackList);
			// Playlists with a non-zero creator id get the playlist menu with its uuid; both album
			// type spellings get the media list menu; anything else gets the single-track menu.
			adapter.setOnOptionClickListener(new TidalPlaylistInfoAdapter.OptionClickListener() {
				@Override
				public void onOptionClick(int position) {
					//我的收藏且添加的播放列表
					if(playlistInfo.getType().equals("playlists")&&playlistInfo.getCreatorId()!=0) {
						TidalOptionMenuUtil.showMediaListMenuForPlaylist(TidalPlaylistInfoActivity.this, 9
								, getMediaList(), position, playlistInfo.getUuid());
					} else if(playlistInfo.getType().equals("albums")||playlistInfo.getType().equals("ALBUMS")) {
						TidalOptionMenuUtil.showMediaListMenu(TidalPlaylistInfoActivity.this,
								10, getMediaList(), position);
					} else {
						TidalOptionMenuUtil.showTrackMenu(TidalPlaylistInfoActivity.this, getMediaList(), position);
					}
				}
			});
			trackList.setAdapter(adapter);
		}
		adapter.setData(playlistInfo.getTracks());
		checkPlayPosition();
		adapter.notifyDataSetChanged();
		loadingMore = false;
	}

	/**
	 * A tap on the row that is already playing opens the player screen; any other tap plays that
	 * row. A failed subscription check is logged and shown as a toast.
	 */
	public class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
		{
			TidalManager.getInstance().isSubscriptionHiFi(new ResultCallback<Boolean>() {
				@Override
				public void onSuccess(Boolean data) {
					if(adapter.playPosition == position&&PlayerManager.getInstance().isPlaying())
					{
						startAudioPlayActivity();
					}else {
						playSong(position);
					}
				}

				@Override
				public void onError(Throwable error) {
					Log.e(TAG, "onError: "+error.getMessage());
					ToastTool.showToast(TidalPlaylistInfoActivity.this,getString(R.string.request_playback_failed));
				}
			});
		}

	}

}
