/*
 * Shows the current track's album cover, and on landscape play screens the song's name, artist and
 * album, and keeps them in step with the active player. onCreateView picks a layout and registers
 * with the event bus, the player manager, the media provider manager and, when the device check
 * passes, the output server callback; it also builds the MusicInfo image request used by
 * loadCurrentCover. onStart reads the display settings before loading the cover, because both
 * loading and drawing depend on them. Cover bitmaps from the image loader, the remote player or
 * the output callback go through showCoverBitmap, which crops, fits or falls back to the default
 * image. Listeners are removed in onDestroyView and the event bus in onDestroy.
 */
package com.zalvira.music.ui.fragment3;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.AlbumCoverShowSettingActivity;
import com.zalvira.music.Activity.AudioPlayActivity;
import com.zalvira.music.Activity.ChooseCoverAndLrcActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.R;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.LocalPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.xmodule.IXModule;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import d.d.a.h.b.j_2;
import d.d.a.n_2;
import d.h.c.C.g.MusicInfoConverter;
import d.h.c.Q.f.ab;
import d.h.c.Q.f.bb;
import d.h.c.Q.f.cb;
import d.h.c.Q.f.db;
import d.h.c.Q.f.eb;
import d.h.c.Q.f.fb;
import d.h.c.Q.f.hb;
import d.h.c.Q.f.ib;
import d.h.c.Q.f.jb;
import d.h.c.f.PlaybackStateEvent;
import d.h.c.f.PlayerListenerAdapter;

import g.b.C;
import g.b.a.b.AndroidSchedulers;
import g.b.c.c_2;

import java.lang.ref.WeakReference;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放封面画面Fragment
 *
 */
public class AudioPlayCoverFragment extends Fragment implements View.OnLongClickListener, View.OnTouchListener {

	public Logger logger = Logger.getLogger(AudioPlayCoverFragment.class);

	public ImageView coverImage;
	public Activity hostActivity;
	public CoverPlayerListener playerListener;

	public long lastUpdateTime=0;
	/**
	 * Checked by onMetaAvailable before it reloads the cover; disableCoverUpdate and
	 * enableCoverUpdate toggle it.
	 */
	public boolean coverUpdateEnabled=true;
	public int screenWidth=0;
	/**
	 * Starts at -1, which matches no orientation constant, so the first configuration change
	 * always counts as an orientation change.
	 */
	public int lastOrientation=-1;

	/**
	 * Built once in initImageRequest during onCreateView and reused by each non-online, non-remote
	 * cover load.
	 */
	public d.d.a.b_2 imageRequestManager;  // 图片加载器
	public j_2 coverLoadListener;
	public c_2 coverRequest;

	public ImageView defaultCoverImage;  // 默认封面图片
	public boolean adjustCoverEnabled;  // 是否设置图片调整
	public boolean fitCenterEnabled;  // 是否封面图片缩放居中

	/**
	 * Cached so a new MusicInfo is built only when the playing item's path differs from its music
	 * id; setMusicInfo can replace it.
	 */
	public MusicInfo currentMusicInfo;  // 当前用于显示的封面的音乐信息

	/**
	 * The fragment is held only through a WeakReference, so the server singleton's callback list
	 * does not keep a destroyed fragment alive.
	 */
	public RoonOutPutCallBack roonCallback=new WeakCoverCallback(new WeakReference<AudioPlayCoverFragment>(this));

	/**
	 * Set only when the online matching touch listeners are attached; otherwise it stays 0.
	 */
	public int touchSlop;

	private void registerPlayerListener() {
		playerListener = new CoverPlayerListener();
		PlayerManager.getInstance().registerStateListener(playerListener);
	}

	public MediaProviderManager.MediaProviderEventListener mediaProviderListener;

	private void registerMediaProviderListener() {
		mediaProviderListener = new cb(this);
		MediaProviderManager.getInstance().registerMediaProviderEventListener(mediaProviderListener);
	}

	/**
	 * 取消封面请求
	 */
	private void disposeCoverRequest() {
		// Disposes only a request that exists and is still live.
		if(coverRequest != null && !coverRequest.isDisposed()) {
			coverRequest.dispose();
		}
	}

	/**
	 * When true, onCreateView looks up and fills the song text views; it is also the first
	 * condition of isLandscapePlayScreen.
	 */
	public boolean songInfoEnabled = true;

	/**
	 * 判断是否是横屏的播放界面
	 * @return
	 */
	private boolean isLandscapePlayScreen() {
		// All three must hold; in that case both cover images stay hidden and the song info view
		// is shown instead.
		return songInfoEnabled &&
				hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& hostActivity instanceof AudioPlayActivity;
	}

	/**
	 * 判断播放队列是否为空
	 * @return
	 */
	private boolean isQueueEmpty() {
		IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
		// The local player counts as empty when the JiShiHouBo list has no entries, TelroTraPlayer
		// when it has no playlist name, and any other player is always treated as empty.
		if(currentPlayer.myId().equals(LocalPlayer.MY_ID)) {
			return JiShiHouBo.get().size()==0;
		}
		else if(currentPlayer.myId().equals(TelroTraPlayer.MY_ID)){
			return TextUtils.isEmpty(currentPlayer.currentPlaylistName());
		}
		return true;
	}

	public View.OnClickListener coverClickListener = view -> {
		// Acts only when hosted in Main3Activity; with other hosts a tap does nothing here.
		if(hostActivity instanceof Main3Activity) {
			if(isQueueEmpty()) {
				ToastTool.showToast(hostActivity, hostActivity.getResources().getString(R.string.currentlist_no_song));
			}
			else {
				startActivity(new Intent(hostActivity, AudioPlayActivity.class));
			}
		}
	};

	/**
	 * Milliseconds truncated to int; int subtraction wraps, so currentTime minus touchDownTime
	 * still gives the right elapsed time over short spans.
	 */
	public int touchDownTime;
	public float touchStartY;//touch开始时候的位置

	public Handler uiHandler = new Handler();
	public Runnable delayedTapRunnable;

	/**
	 * Posted 1000 ms after a press on the matching device model and cancelled by an earlier
	 * release, ACTION_CANCEL or onStop, so it runs only on a hold of at least one second.
	 */
	public Runnable singleTapRunnable = new ab(this);

	/**
	 * Counts qualifying taps; openPlayActivity resets it to 0.
	 */
	public int tapCount = 0;

	// dap17
	private void onDap17TouchDown() {
		if(!"DAP17".equals(Build.MODEL))
			return;

		touchDownTime = (int) System.currentTimeMillis();

		uiHandler.postDelayed(singleTapRunnable, 1000L);
	}

	private void onDap17TouchUp() {
		if(!"DAP17".equals(Build.MODEL))
			return;

		int currentTime = (int) System.currentTimeMillis();
		final int elapseTime = currentTime - touchDownTime;

		// A release within one second cancels the pending hold runnable.
		if(elapseTime < 1000){
			removeTapCallbacks();
		}

		// Presses of 20 ms or less are not counted as taps.
		if(elapseTime > 20){
			tapCount += 1; // 点击事件会走

			// The first tap schedules delayedTapRunnable 500 ms later; a second tap first cancels
			// it and opens the play screen. Example: two 100 ms taps 300 ms apart give tapCount 1,
			// then 2, and the play screen opens.
			switch (tapCount) {
				case 1:{
					delayedTapRunnable = new db(this);
					uiHandler.postDelayed(delayedTapRunnable, 500L);
				}
				break;

				case 2:{
					uiHandler.removeCallbacks(delayedTapRunnable);
					openPlayActivity();
				}

				default:{
				}
			}
		}
	}

	private void removeTapCallbacks() {
		if(!"DAP17".equals(Build.MODEL))
			return;

		uiHandler.removeCallbacks(singleTapRunnable);
	}

	private void openPlayActivity() {
		tapCount = 0;
		// The play screen opens only while this stored flag is false, which is its default.
		if(!ShareprefenceTool.getInstance().getBooleanShareprefence("isOpenDAP17CoverShowActivity",hostActivity,false)){
			Intent intent = new Intent(hostActivity, AudioPlayActivity.class);
			hostActivity.startActivity(intent);
		}
	}

	private void unregisterPlayerListener() {
		// Clearing the field makes a second call a no-op.
		if(playerListener == null) {
			return;
		}
		PlayerManager.getInstance().unregisterStateListener(playerListener);
		playerListener = null;
	}

	private void unregisterMediaListener() {
		if(mediaProviderListener != null) {
			MediaProviderManager.getInstance().removeMediaProviderEventListener(mediaProviderListener);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// 默认activity是和fragment同容器的
		hostActivity = (Activity) context;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Acts only on a real orientation change. The player listener is removed here and is
		// registered again only by onCreateView.
		if(lastOrientation!=newConfig.orientation){
			this.lastOrientation=newConfig.orientation;
			unregisterPlayerListener();
			n_2.a((Context) hostActivity).b();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root=null;
		// One of four layouts: small or normal, each with a product-specific _n6 variant.
		if(Util.checkIsUserLandScreenSmallLayout(hostActivity)){
			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
				root = inflater.inflate(R.layout.fragment_playaudio_cover_small_layout_n6,null);
			}else {
				root = inflater.inflate(R.layout.fragment_playaudio_cover_small_layout,null);
			}
		}else {
			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN()) {
				root = inflater.inflate(R.layout.fragment_playaudio_cover_layout_n6,null);
			}else {
				root = inflater.inflate(R.layout.fragment_playaudio_cover_layout,null);
			}
		}
		coverImage = (ImageView) root.findViewById(R.id.imgv_cover);
		defaultCoverImage = (ImageView) root.findViewById(R.id.imgv_cover_default);
		ImageView bgImgv = (ImageView) root.findViewById(R.id.imgv_cover_background);
		songInfoView = root.findViewById(R.id.vg_song_info);
		// When skipped, the text views stay null and displaySongInfo leaves them alone.
		if(songInfoEnabled) {
			songNameView = (TextView) root.findViewById(R.id.tv_audio_play_songname);
			artistView = (TextView) root.findViewById(R.id.tv_audio_play_artist);
			albumView = (TextView) root.findViewById(R.id.tv_audio_play_album);
			AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
			displaySongInfo(info);
		}

		if(isLandscapePlayScreen()) {
			showPlaceholderCover();
		}
		else {
			hideSongInfo();
		}

		// Runs after all views are looked up, since the listeners and callbacks write to them.
		registerEventBus();
		registerPlayerListener();
		registerMediaProviderListener();
		initImageRequest();
		registerRoonCallback2();
		IXModule currentPlayer = PlayerManager.getInstance().currentPlayer();
		// Touch handling is attached only when online matching is enabled and either a non-remote
		// player is current or file sending is supported; otherwise taps and swipes on the cover
		// are not handled here.
		if (((currentPlayer !=null && !currentPlayer.myId().equals(TelroTraPlayer.MY_ID)) ||  com.zalvira.music.sydavik.utils.Util.checkSupportSendFileByHB()) && com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()) {//设置匹配歌词封面的监听
			touchSlop = new ViewConfiguration().getScaledTouchSlop();
			coverImage.setOnTouchListener(this);
			defaultCoverImage.setOnTouchListener(this);
			bgImgv.setOnTouchListener(this);
		}
		if(hostActivity instanceof AudioPlayActivity){
			View upMiddleView = ((AudioPlayActivity) hostActivity).getUpMiddleView();
			if(upMiddleView!=null){
				// Posted so the middle view has been measured; its height becomes the cover's top
				// margin, placing the cover below it.
				upMiddleView.post(()->{
					RelativeLayout.LayoutParams parmas = (RelativeLayout.LayoutParams)coverImage.getLayoutParams();
					parmas.topMargin = ((AudioPlayActivity) hostActivity).getUpMiddleView().getMeasuredHeight();
					coverImage.setLayoutParams(parmas);
				});
			}
		}
		return root;
	}

	@Override
	public void onDestroy() {
		// Unregistered here rather than in onDestroyView; registerEventBus's isRegistered check
		// stops a second registration when the view is recreated.
		unregisterEventBus();
		super.onDestroy();
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unregisterPlayerListener();
		unregisterMediaListener();
		// Same support check as registerRoonCallback2, so only a registered callback is removed.
		if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice() && roonCallback != null) {
			RoonServer.getInstance().unregisterRoonCallback(roonCallback);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(PlaybackStateEvent event) {
		// Reacts only to play-state events whose state is -1; as this handler already runs on the
		// main thread, runOnUiThread runs hb at once.
		if(event.state == -1
				&& event.type == PlaybackStateEvent.TYPE_PLAY_STATE) {
			hostActivity.runOnUiThread(new hb(this));
		}
	}

	/**
	 * 长按封面显示手动匹配歌词封面界面
	 * @param v
	 * @return
	 */
	@Override
	public boolean onLongClick(View v) {
		AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
		// Without a playing track the long click is ignored and not consumed.
		if(info == null) {
			return false;
		}
		// 类型过滤
		if(com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline() && !Util.checkIsCloudPlay(info)) {
			MusicInfo musicInfo = MusicInfoConverter.fromItemModel(new ItemModel(info));
			ChooseCoverAndLrcActivity.start(getActivity(), musicInfo);
		}
		return false;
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

	@Override
	public void onResume() {
		if(!Util.checkIsLanShow()) {
			refreshOnResume();
		}
		super.onResume();
	}

	private void refreshOnResume() {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Settings must be loaded first, because loadCurrentCover reads fitCenterEnabled and
		// showCoverBitmap reads both flags.
		loadDisplaySettings();
		updateUI();
		loadCurrentCover();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels a pending hold runnable so it cannot fire while stopped.
		removeTapCallbacks();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartY = event.getY();
				onDap17TouchDown();
				break;
			case MotionEvent.ACTION_UP:
				float touchEndY = event.getY();
				// The upward distance is divided by 30 before comparing with touchSlop. Example:
				// with touchSlop 8, a swipe up of more than 240 px opens the matching screen;
				// downward moves give negative values and count as taps.
				float movey = (touchStartY - touchEndY)/30;
				if ((movey > touchSlop)&&com.zalvira.music.sydavik.utils.Util.checkIsEnableMatchLyricAndCoverOnline()) {
					AudioInfo info = PlayerManager.getInstance().currentPlayingAudio();
					if (info != null && !Util.checkIsCloudPlay(info)) {// 类型过滤
						MusicInfo musicInfo = MusicInfoConverter.fromItemModel(new ItemModel(info));
						ChooseCoverAndLrcActivity.start(getActivity(), musicInfo);
					}
				}else {
					// Every release that is not a qualifying swipe counts as a tap: device tap
					// counting first, then the click listener.
					onDap17TouchUp();
					if(coverClickListener != null) {
						coverClickListener.onClick(v);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				removeTapCallbacks();
				break;
			default:
				break;
		}
		// Returning true consumes every event, so these views' own click and long-click listeners
		// are not triggered by them.
		return true;
	}

	private void updateUI() {
		// Screen updates are posted only in smart-link mode.
		if (!ContentProvider.checkIsSmartLinking()) {
			// 不是手机连接DAP模式/SmartLink模式,不处理画面更新
			return;
		}
		uiHandler.post(new fb(this));
	}

	public void disableCoverUpdate() {
		coverUpdateEnabled=false;
	}

	public void enableCoverUpdate() {
		coverUpdateEnabled=true;
	}

	/**
	 * 异步获取当前的封面
	 */
	public void loadCurrentCover() {
		// No activity means the fragment is detached, so nothing is loaded.
		if(getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(()->{
			IPlayer currentPlayer=PlayerManager.getInstance().currentPlayer();
			AudioInfo info = currentPlayer.currentPlayingAudio();
			if(info == null) {
				// A null bitmap leads to updateCoverVisibility, which shows the default cover.
				showCoverBitmap((Bitmap)null);
				return;
			}

			if (currentPlayer.myId().equals(TelroTraPlayer.MY_ID)) {
				// The remote player supplies its cover bitmap directly, with no image request.
				showCoverBitmap(currentPlayer.getCurrentCover());
			} else {
				// 音乐歌曲转换成图片显示模型
				ItemModel item = new ItemModel(info, true);

				// Online images are loaded by URL into a square of getCoverSize pixels and
				// delivered to the shared load listener.
				if(com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(item)) {
					// 在线图片直接按地址加载
					n_2.a(this).a(item.mImageUrl).i().b().d(getCoverSize(),getCoverSize()).b(getCoverLoadListener());
					return;
				}

				if(currentMusicInfo == null || !currentMusicInfo.getMusicId().equals(item.mPath)) {
					currentMusicInfo = MusicInfoConverter.fromItemModel(item);
				}

				try {
					// Fit-center loads keep the loader's default size; other loads are requested
					// as a square of getCoverSize pixels.
					if(fitCenterEnabled) {
						imageRequestManager.a()
									.a(currentMusicInfo)
									.b(getCoverLoadListener());
					}
					else {
						imageRequestManager.b()
									.a(currentMusicInfo)
									.d(getCoverSize(),getCoverSize())
									.b(getCoverLoadListener());
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

		});
	}

	private int getCoverSize() {
		// The device width is looked up once and cached; if it is still 0, 1000 is used so the
		// requested size is never zero.
		if(screenWidth==0){
			screenWidth = Util.getDeviceWidth(getContext());
		}
		if(screenWidth == 0) {
			screenWidth = 1000;
		}
		return screenWidth;
	}

	private j_2 getCoverLoadListener() {
		// Created once and shared by every cover load.
		if (coverLoadListener == null) {
			coverLoadListener = new eb(this);
		}
		return coverLoadListener;
	}

	private void showPlaceholderCover() {
		// INVISIBLE rather than GONE keeps the covers' layout space.
		defaultCoverImage.setVisibility(View.INVISIBLE);
		coverImage.setVisibility(View.INVISIBLE);
		if(songInfoView != null) {
			songInfoView.setVisibility(View.VISIBLE);
		}
	}

	private void hideSongInfo() {
		if(songInfoView != null) {
			songInfoView.setVisibility(View.GONE);
		}
	}

	private void updateCoverVisibility() {
		if(isLandscapePlayScreen()) {
			showPlaceholderCover();
		}
		else {
			// Fallback when no usable bitmap exists: the default image is shown in place of the
			// cover.
			defaultCoverImage.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.INVISIBLE);
		}
	}

	private void initImageRequest() {
		imageRequestManager = n_2.a(hostActivity)
				.a(MusicInfo.class)
				.i()
				.a(d.d.a.d.b.c_2.SOURCE)
				.a(new bb(this));
	}

	private void loadDisplaySettings() {
		adjustCoverEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence(AlbumCoverShowSettingActivity.ADJUST_COVER_ENABLED, getContext(), false);
		fitCenterEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence(AlbumCoverShowSettingActivity.FIT_CENTER_ENABLED, getContext(), false);
	}

	private void registerRoonCallback2() {
		// Registered only when the device support check passes; onDestroyView checks the same
		// condition.
		if(com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice())
			RoonServer.getInstance().registerRoonCallback(roonCallback);
	}

	/**
	 * Static, so it holds no implicit reference to the fragment; only icon updates are handled and
	 * every other callback is empty.
	 */
	public static class WeakCoverCallback implements RoonOutPutCallBack {
		public WeakReference<AudioPlayCoverFragment> fragmentRef;// 可用于弱引用

		public WeakCoverCallback(WeakReference<AudioPlayCoverFragment> fragment) {
			this.fragmentRef = fragment;
		}

		@Override
		public void updataCurrentPlayingMusicMessage(String message, String songName, String thread, int duration) {

		}

		@Override
		public void updataCurrentPlayingMusicIcon(final byte[] Bytes, int length, String messag) {
			// The fragment may already be collected; the update is then dropped.
			if(fragmentRef == null || fragmentRef.get() == null) {
				return;
			}

			final AudioPlayCoverFragment fragment = fragmentRef.get();
			// A missing message or missing bytes clears the cover.
			if(messag == null || Bytes == null) {
				fragment.showCoverBitmap((Bitmap) null);
				return;
			}

			// The first length bytes are decoded on a background scheduler and the result is
			// delivered on the main thread; BitmapFactory returns null for data it cannot decode.
			C.just(Bytes)
					.subscribeOn(g.b.m.b_2.b())
					.map(v -> {
						return BitmapFactory.decodeByteArray(Bytes, 0, length);
					})
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ib(this));
		}

		@Override
		public void updataStreamFomatInfomation(String currentTime, int sampleRate, int min, int max) {

		}

		@Override
		public void updataPlaySeiingsInfomation(String playStatus, String sampleRate, boolean currentTime) {

		}

		@Override
		public void outputStop() {

		}

		@Override
		public void outputStart() {

		}

		@Override
		public void notifyPosiiotn(int duration) {

		}
	}

	/**
	 * 画面显示一张图片的Bitmap对象
	 * @param src
	 */
	private void showCoverBitmap(Bitmap src) {
		// On the landscape play screen the cover images stay hidden, so bitmaps are ignored.
		if(isLandscapePlayScreen()) {
			return;
		}

		try {
			// A recycled bitmap cannot be drawn, so it is treated like a missing one.
			if(src != null && !src.isRecycled()) {
				defaultCoverImage.setVisibility(View.INVISIBLE);
				coverImage.setVisibility(View.VISIBLE);
				// The adjust setting takes precedence; FIT_CENTER is used only when adjust is off
				// and fit-center is on, and with neither set the cropped fit is used too.
				if(adjustCoverEnabled) {
					showBitmapInView(coverImage, src);
				}
				else if(fitCenterEnabled) {
					coverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
					coverImage.setImageBitmap(src);
				}
				else {
					showBitmapInView(coverImage, src);
				}
			}
			else {
				updateCoverVisibility();
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示一张图片的Bitmap信息，控件尚未布局时等布局后再显示
	 */
	private void showBitmapInView(ImageView targetImgv, Bitmap bitmap) {
		// Zero bitmap dimensions would give an infinite scale factor in fitBitmapToView.
		if(!bitmap.isRecycled()	&& bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
			int height = targetImgv.getHeight();
			// Height 0 means the view is not laid out yet, so the crop waits for a posted run
			// after layout.
			if(height != 0) {
				fitBitmapToView(targetImgv, bitmap);
			}
			else {
				targetImgv.post(()->{
					fitBitmapToView(targetImgv, bitmap);
				});
			}
		}
		else {
			updateCoverVisibility();
		}
	}

	/**
	 * 让Bitmap合适放到ImageVIew中
	 * @param targetImgv
	 * @param bitmap
	 */
	private void fitBitmapToView(ImageView targetImgv, Bitmap bitmap) {
		float zoom = 1 ;
		// The larger of the two scales is used, so the scaled bitmap covers the view in both
		// directions.
		float widthScale = (targetImgv.getMeasuredWidth()*1.0f) / bitmap.getWidth();
		float heightScale = (targetImgv.getMeasuredHeight()*1.0f) / bitmap.getHeight();
		if(widthScale > heightScale) {
			zoom = widthScale;
		}
		else {
			zoom = heightScale;
		}
		// 要缩放的倍数
		Matrix matrix = new Matrix();
		matrix.postScale(zoom, zoom);

		//取图片中间的矩形图片，这样会比较完美
		//高度不变
		int left = (int) (bitmap.getWidth() * zoom) == targetImgv.getWidth() ? 0 : ((int) (bitmap.getWidth() * zoom) - targetImgv.getWidth())/2;

		logger.info("updateAdjustBitmap2() bitmap width:" + bitmap.getWidth() + " - height:" + bitmap.getHeight());
		try {
			Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			// Top stays 0, so extra height is trimmed from the bottom only.
			int top = 0;
			// The second createBitmap cuts a view-sized area; an area outside the scaled bitmap
			// throws an exception that the catch below handles.
			resizeBmp = Bitmap.createBitmap(resizeBmp,left,top,targetImgv.getWidth(),targetImgv.getHeight());
			targetImgv.setImageBitmap(resizeBmp);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			Log.e("AudioPlayCover", "updateAdjustBitmap: OutOfMemory");
			System.gc();
			System.runFinalization();
		}
	}

	private int dpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 以动画方式改变封面容器的顶部间距（dp）
	 */
	private void animateCoverPadding(float from, float to) {
		// Animates the top padding of the cover's parent over 300 ms, converting each dp value to
		// pixels; the parent is cast to FrameLayout.
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(300L);
		animator.addUpdateListener(animation -> {
			float value = (Float) animation.getAnimatedValue();
			((FrameLayout) coverImage.getParent()).setPadding(0, GetSize.dip2px(getActivity(), value), 0, 0);
		});
		animator.start();
	}

	/**
	 * An inner class, so it can reach the fragment's handler, views and flags.
	 */
	public class CoverPlayerListener extends PlayerListenerAdapter {
		@Override
		public void onCoverAvailable(IPlayer player, Bitmap bitmap) {
			// Only covers from TelroTraPlayer are posted to the UI handler.
			if(player.myId() == TelroTraPlayer.MY_ID) {
				uiHandler.post(new jb(this,bitmap));
			}
		}

		@Override
		public void onMetaAvailable(IPlayer player, AudioInfo info) {
			// The text update runs on the UI thread; loadCurrentCover moves itself onto the UI
			// thread.
			SydaVikApplication.getInstance().runOnUiThread(() -> {
				displaySongInfo(info);
			});

			if(coverUpdateEnabled) {
				loadCurrentCover();
			}
		}

		@Override
		public void onAudioStarted(IPlayer player, AudioInfo info) {
		}

		@Override
		public void onStop(IPlayer player) {}
	}

	public TextView songNameView;
	public TextView artistView;
	public TextView albumView;
	public View songInfoView;

	/**
	 * loadCurrentCover keeps this value as long as its music id equals the playing item's path.
	 */
	public void setMusicInfo(MusicInfo musicInfo) {
		this.currentMusicInfo = musicInfo;
	}

	private void displaySongInfo(AudioInfo info) {
		// A null track leaves the current text unchanged.
		if(info == null) {
			return;
		}

		ItemModel item = new ItemModel(info, true);
		if(songNameView != null) {
			songNameView.setText(item.mName);
		}
		if(artistView != null) {
			artistView.setText(item.mArtist);
		}
		if(albumView != null) {
			albumView.setText(item.mAlbum);
		}
	}

	/**
	 * Returns the params object it receives without changing it.
	 */
	public RelativeLayout.LayoutParams adjustLayoutParams(RelativeLayout.LayoutParams params,int should){
		String platform = Build.MODEL;// 平台
		String manufacturer = Build.MANUFACTURER;// 平台商
		return params;
	}
}
