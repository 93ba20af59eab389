/*
 * Shows one album's tracks so the user can pick some and download them. onCreate builds the views,
 * the image options and the play bar, and registers on EventBus last. A sticky SonyPaidMusic event
 * then carries the album JSON. formatAlbumJson rewrites that JSON, fastjson parses it into
 * SonyAlbumListBean, and populateAlbum fills the header, label icons and covers before handing the
 * tracks to SonyDownloadAdapter. The adapter reports selection changes back through its listener,
 * which enables the download button and keeps the select-all checkbox in step. A download click
 * checks that the download folder exists and then calls the adapter's startDownload.
 */
package com.zalvira.music.onlinesource.sonyhires.downMall;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchHistoryActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.dingfang.OnlineDownLoadSong;
import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.bean.AlbumLabel;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPaidMusic;
import com.zalvira.music.sydavik.utils.ExtraForHibyDownloader;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.AliJsonUtil;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.NetStatus;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;
import com.zalvira.music.widget.BottomPlayBar;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class SonyTrackListForAlbumDownloadActivity extends BaseActivity{
	private static final Logger logger = Logger.getLogger(SonyTrackListForAlbumDownloadActivity.class);

	private ProgressBar loadingProgressBar;
	private ImageButton backButton;
	private LinearLayout selectAllLayout;
	private CheckBox selectAllCheckBox;
	private TextView downloadManagerButton;
	
	private RelativeLayout playBarContainer;
	private BottomPlayBar playBar;

	private IndexableRecyclerView trackRecyclerView;
	/**
	 * Filled by populateAlbum and read by the selection listener, which compares its size with the
	 * selection count; it is null until the first event arrives.
	 */
	private List<SonyAudioInfoBean> trackList;
	
	
	private LinearLayoutManager layoutManager;
	/**
	 * Created on the first populateAlbum call and reused after that; the select-all branch checks
	 * it for null because a click can come before any album has loaded.
	 */
	private SonyDownloadAdapter trackAdapter = null;

	private ImageView albumCover;
	private ImageView albumThumbnail;
	private TextView albumName;
	private TextView artistName;
	private TextView trackCount;
	private LinearLayout labelContainer;
	private TextView formatInfo;

	private TextView downloadButton;

	private SonyAlbumListBean albumInfo;
	private TrackCollection onlineSource;
	/**
	 * Created in initImageLoader on the thread running onCreate; the blur displayer posts to it so
	 * albumCover is only touched on that thread.
	 */
	private Handler mainHandler;

	private DisplayImageOptions coverDisplayOptions;
	/**
	 * Its displayer ignores the ImageAware it is given and writes a blurred copy straight into
	 * albumCover, so these options only suit that one view.
	 */
	private DisplayImageOptions blurImageOptions;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		darkStatus =false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sony_paid_track_list);
		initUI();
		initImageLoader();
		initBottom();
		NetStatus.networkStatusOK(this);
		// Registration comes after every view and image option exists, because a pending sticky
		// event is delivered during register and populateAlbum uses all of them.
		registerEventBus();
	}

	@Override
	public void onStart() {
		// Rebinds all rows each time the screen comes back to the foreground; before the first
		// album arrives there is no adapter, so nothing is done.
		if(null != trackAdapter){
			trackAdapter.notifyDataSetChanged();
		}
		super.onStart();
	}

	@Override
	public void onDestroy() {
		if(null != playBar)
		{
			playBar.onDestroy();
		}
		super.onDestroy();

		// Unregisters after the base teardown; registerEventBus and this method both check
		// isRegistered, so repeated calls are harmless.
		unregisterEventBus();
	}

	private void registerEventBus() {
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	private void unregisterEventBus() {
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * Sticky delivery lets the album reach this screen even if it was posted before registration;
	 * removing it afterwards stops it from being delivered again to a later subscriber.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(final SonyPaidMusic paidMusic) {
		populateAlbum(paidMusic);
		EventBus.getDefault().removeStickyEvent(paidMusic);
	}
	
	private void updatePlayBar(boolean isShow){
		if(null != playBarContainer)
		{
			playBarContainer.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The play bar container is shown only in portrait; any other orientation hides it with
		// GONE.
		boolean isShow = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
		updatePlayBar(isShow);
	}
	
	private void initUI(){
		SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.f_sliding_frame);
		// A left-to-right swipe closes the screen, just like the back button.
		slidingFinishFrameLayout.setOnSlidingFinish(toRight -> finish());

		loadingProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
		SkinManager.getInstance().tintIndeterminateProgress(loadingProgressBar);

		albumCover = (ImageView) findViewById(R.id.sunny_sydavik_iv_paid_music_track_list_image);
		albumThumbnail = (ImageView) findViewById(R.id.sunny_sydavik_iv_paid_music_track_list_header_image);
		albumName = (TextView) findViewById(R.id.sunny_sydavik_tv_paid_music_track_list_name);
		trackCount = (TextView) findViewById(R.id.sunny_sydavik_tv_paid_music_track_list_count);
		artistName = (TextView) findViewById(R.id.sunny_sydavik_tv_paid_music_track_list_artist);
		backButton = (ImageButton) findViewById(R.id.sunny_sydavik_ib_paid_music_track_list_back);
		selectAllLayout = (LinearLayout) findViewById(R.id.sunny_sydavik_ll_paid_music_track_list_select_all);
		selectAllCheckBox = (CheckBox) findViewById(R.id.sunny_sydavik_cb_paid_music_track_list_select_all);
		labelContainer = (LinearLayout) findViewById(
				R.id.sunny_sydavik_ll_paid_album_label_container);
		formatInfo = (TextView) findViewById(R.id.sunny_sydavik_album_list_format_info);
		trackRecyclerView = (IndexableRecyclerView) findViewById(R.id.sunny_sydavik_lv_paid_music_track_list);

		downloadManagerButton = (TextView) findViewById(R.id.sunny_sydavik_tv_download_manager);
		downloadButton = (TextView) findViewById(R.id.sunny_sydavik_tv_paid_music_track_list_download);
		ButtonClickListener listener = new ButtonClickListener();
		downloadManagerButton.setOnClickListener(listener);
		downloadButton.setOnClickListener(listener);

		SkinManager.getInstance().applyCustomColor(downloadManagerButton, true);
		SkinManager.getInstance().applyCustomColor(downloadButton, true);
		SkinManager.getInstance().setCheckBoxLeftDrawable(selectAllCheckBox, R.mipmap.playlist_multi_select_checkbox_style);
		// Starts disabled; only the selection listener or the select-all toggle turns it on, once
		// at least one track is chosen.
		downloadButton.setEnabled(false);
		backButton.setOnClickListener(listener);
		Util.reservedStatusBar(backButton, this);
		selectAllLayout.setOnClickListener(listener);
	}
	
	private void initBottom(){
		playBarContainer = (RelativeLayout) findViewById(R.id.sunny_sydavik_rl_playbar_container);
		playBar = new BottomPlayBar(this);
		playBarContainer.addView(playBar.getView());
		// When this check passes, the bar's own view is made visible while its container is
		// hidden, so the bar stays out of sight until a portrait configuration change shows the
		// container.
		if (Util.checkIsLanShow(this)) {
			playBar.getView().setVisibility(View.VISIBLE);
			updatePlayBar(false);
		}
	}

	private void initImageLoader(){
		mainHandler = new Handler();

		DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.mipmap.album_default_icon)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.extraForDownloader(new ExtraForHibyDownloader(R.mipmap.album_default_icon))
				.displayer(new BitmapDisplayer()
				{
					@Override
					public void display(final Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						// Posted to mainHandler rather than set in place; the image is blurred
						// with radius 20 before being set, and albumThumbnail gets the sharp
						// version through the other options.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								albumCover.setImageBitmap(BitmapTool.doBlur(bitmap, 20, false));
							}
						});
					}
				})
				.handler(new Handler());
		blurImageOptions = imageOptionsBuilder.build();
		// Second option set, for albumThumbnail: it shows a placeholder while loading and on
		// failure, and displays the bitmap without changing it.
		imageOptionsBuilder = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.artist_default_icon)
				.showImageOnFail(R.mipmap.artist_default_icon)
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.delayBeforeLoading(2)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.extraForDownloader(new ExtraForHibyDownloader(R.mipmap.artist_default_icon))
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
		;
		coverDisplayOptions = imageOptionsBuilder.build();
	}

	private void showLoading(){
		loadingProgressBar.setVisibility(View.VISIBLE);
	}

	private void hideLoading(){
		loadingProgressBar.setVisibility(View.GONE);
	}

	private class ButtonClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.sunny_sydavik_ib_paid_music_track_list_back){
				finish();
			}
			//搜索
			else if (v.getId() == R.id.sunny_sydavik_et_search) {
				Intent intent = new Intent(SonyTrackListForAlbumDownloadActivity.this,SearchHistoryActivity.class);
				SonyTrackListForAlbumDownloadActivity.this.startActivity(intent);
				SonyTrackListForAlbumDownloadActivity.this.finish();

			}else if(v.getId() == R.id.sunny_sydavik_ll_paid_music_track_list_select_all){
				if(null != trackAdapter){
					// Toggles from the checkbox's current state: when it is unchecked, every track
					// is selected, the box becomes checked, and the download button is enabled;
					// when it is checked, all three go the other way.
					trackAdapter.selectAll(!selectAllCheckBox.isChecked());
					selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
					downloadButton.setEnabled(selectAllCheckBox.isChecked());	
				}
			}
			//下载管理
			else if(v.getId() == R.id.sunny_sydavik_tv_download_manager){
				Intent intent = new Intent(SonyTrackListForAlbumDownloadActivity.this, SonyDownloadManagerActivity.class);
				SonyTrackListForAlbumDownloadActivity.this.startActivity(intent);
			}
			//下载
			else if(v.getId() == R.id.sunny_sydavik_tv_paid_music_track_list_download){
				// When the download folder is missing, a toast is shown and nothing else happens;
				// the folder is never created here.
				File downFolder=new File(OnlineDownLoadSong.getDownloadPath(SonyTrackListForAlbumDownloadActivity.this));
				if(!downFolder.exists()){
                    ToastTool.setToast(SonyTrackListForAlbumDownloadActivity.this, NameString.getResoucesString(SonyTrackListForAlbumDownloadActivity.this, R.string.downloading_store));
                    return;
				}

				trackAdapter.startDownload();
			}

		}

	}

	private void populateAlbum(SonyPaidMusic paidMusic) {
		String album = paidMusic.getAlbum();
		// Yields an empty string when the JSON is empty or malformed; the null check below catches
		// a parse that produces no bean.
		final String albumJson = formatAlbumJson(album);
		albumInfo = com.alibaba.fastjson.JSON.parseObject(albumJson, SonyAlbumListBean.class);
		if (null == albumInfo) {
			logger.error("album could not be parsed");
			return;
		}
		// The format exists only at album level, so it is copied into each track bean before the
		// list reaches the adapter.
		trackList = albumInfo.getTrackList();
		for (int i = 0; i < trackList.size(); i++) {
			SonyAudioInfoBean entity = trackList.get(i);
			entity.setFormat(albumInfo.getFormat());
			trackList.set(i, entity);
		}
		final String largeCover = albumInfo.getLarge();
		String labelListJson = albumInfo.getLabelList();
		albumName.setText(albumInfo.getName());
		artistName.setText(albumInfo.getArtist());
		// The count shown comes from the event's paid-track count, not from trackList's size.
		trackCount.setText(paidMusic.getPaidTraksCount() + "首歌曲");

		// For example, format "FLAC" with download bitrate "24bit/96kHz" shows "FLAC |
		// 24bit/96kHz"; an empty bitrate shows just "FLAC".
		String bitRate = "";
		if (!TextUtils.isEmpty(albumInfo.getBitrate4Download())) {
			bitRate = " | " + albumInfo.getBitrate4Download();
		}
		formatInfo.setText(albumInfo.getFormat() + bitRate);

		// Cleared first so a second album event replaces the label icons instead of adding to
		// them.
		labelContainer.removeAllViews();
		List<AlbumLabel> labels = AliJsonUtil.getArrayList(labelListJson, AlbumLabel.class);
		if (labels != null && labels.size() > 0) {
			labelContainer.setVisibility(View.VISIBLE);
			for (int i = 0; i < labels.size(); i++) {
				AlbumLabel label = labels.get(i);
				ImageView imageView = downLoadIcon(label.getUrl());
				labelContainer.addView(imageView);
			}
		} else {
			labelContainer.setVisibility(View.GONE);
		}
		// The blurred load waits for the first layout so albumCover has a real size for EXACTLY
		// scaling; the listener removes itself, so it runs once per populateAlbum call.
		albumCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				albumCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				ImageLoader.getInstance().displayImage(largeCover, albumCover,
						blurImageOptions);
			}
		});
		ImageLoader.getInstance().displayImage(largeCover, albumThumbnail, coverDisplayOptions);

		// The adapter, its listener and the layout manager are set up only once; later events only
		// replace the data.
		if(null == trackAdapter) {
			trackAdapter = new SonyDownloadAdapter(this);
			trackAdapter.setOnAudioItemClickListener(new SonyDownloadAdapter.OnAudioItemClickListener() {
				@Override
				public void onSelectionChanged(List<Integer> selections) {
					downloadButton.setEnabled(selections.size() > 0);
					// The select-all box is checked exactly when every track is selected, for
					// example 12 selections for 12 tracks.
					selectAllCheckBox.setChecked(selections.size() == trackList.size());
				}

				@Override
				public void onSelectAllChanged(boolean showSelectAll) {
					selectAllLayout.setVisibility(showSelectAll ? View.VISIBLE : View.INVISIBLE);
				}
			});
			if(null == layoutManager) {
				layoutManager = new LinearLayoutManager(this);
				trackRecyclerView.setLayoutManager(layoutManager);
			}
			trackRecyclerView.setAdapter(trackAdapter);
		}

		trackAdapter.setData(trackList);
		trackAdapter.notifyDataSetChanged();
	}
	
	private ImageView downLoadIcon(String url){
		final ImageView imageView =new ImageView(this);
		// Returns the ImageView at once, still empty; Glide sizes and fills it later, once the
		// bitmap is ready.
		Glide.with(this).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESULT).into(new SimpleTarget<Bitmap>()
		{
			@Override
			public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
				int designatedHeight = Util.dip2px(SonyTrackListForAlbumDownloadActivity.this, 13);
				// Keeps the aspect ratio at a fixed 13dp height, multiplying before dividing so
				// integer math keeps precision: a 200×50 bitmap with a 39px height gives 200*39/50
				// = 156px wide.
				int requestWidth = resource.getWidth() * designatedHeight / resource.getHeight();
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(requestWidth, designatedHeight);
				linearParams.setMargins(0, 0, Util.dip2px(SonyTrackListForAlbumDownloadActivity.this, 5), 0);
				imageView.setLayoutParams(linearParams);
				imageView.setImageBitmap(resource);
			}
		});
		return imageView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the UMeng share SDK as well, so share flows started from this
		// screen can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	// Converts each track's "h:m:s" duration to seconds and copies album info into the tracks.
	private String formatAlbumJson(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jsonArray = jsonObject.getJSONArray("trackList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json1 = jsonArray.getJSONObject(i);
					String durationStandard = json1.getString("duration");
					String[] split = durationStandard.split(":");
					// Expects exactly "h:m:s"; for example "1:02:03" becomes 1*3600 + 2*60 + 3 =
					// 3723 seconds, stored back as a number under the same key.
					int duration = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2]);
					json1.put("duration", duration);
					// Album name, id and large icon are copied into each track, so each parsed
					// SonyAudioInfoBean carries its album context on its own.
					json1.put("album", jsonObject.getString("name"));
					json1.put("albumId", jsonObject.getInt("id"));
					json1.put("icon", jsonObject.getJSONObject("icons").getString("large"));
					jsonArray.put(i, json1);
				}
				jsonObject.put("trackList", jsonArray);
				// The nested icon URLs are lifted to top-level "large" and "normal" keys so they
				// map onto the bean; getLarge feeds both cover images.
				jsonObject.put("large", jsonObject.getJSONObject("icons").getString("large"));
				jsonObject.put("normal", jsonObject.getJSONObject("icons").getString("normal"));
				return jsonObject.toString();
			} catch (JSONException e) {
				// Any missing key or wrong type throws JSONException, which is logged here and
				// then falls through to the empty-string return.
				HibyMusicSdk.printStackTrace(e);
			}
		}
		return "";
	}
}
