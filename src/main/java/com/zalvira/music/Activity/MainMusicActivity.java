/*
 * Hosts the main screen. That screen is a two-page pager under a sliding settings menu, with the
 * current track's cover drawn blurred as the background. Player events and device-link events are
 * relayed onto the main thread. onCreate builds the views and image options, registers a local
 * broadcast receiver, starts PlayService and registers PlayerStateListener, and onDestroy undoes
 * these registrations. Player and link callbacks never touch views directly; they post small
 * Runnable tasks (progress, toast, cover, provider switch, ticker) to handler. The flags
 * coverPending and resumePending form a handshake: a request to show the second page waits until a
 * cover update has happened. Static fields let other classes reach the activity and the shared
 * menu fragment.
 */
package com.zalvira.music.Activity;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.event.BroadcastActions;

import app.dialog.CommonDialog;
import app.dialog.SettingMenuView;

import app.share.ShareHelper;

import pager.ViewPagerScroller;

import playbar.PlayBarNotifier;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkUI;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.smartlink.common.DeviceInfo;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.contentprovider.ContentProvider;
import com.zalvira.music.sydavik.contentprovider.IContentProvider;
import com.zalvira.music.sydavik.event.UserLoginEvent;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.FileFitVersionTool;
import com.zalvira.music.tools.ImageTransitionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.ui.fragment.MainMenuFragment;
import com.zalvira.music.ui.fragment.SimpleFragment;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class MainMusicActivity extends BaseActivity {
	/**
	 * Set at the start of each onCreate, so getInstance may only be called after the activity has
	 * been created once; it then yields null after the activity is collected.
	 */
	public static WeakReference<MainMusicActivity> instanceRef;
	/**
	 * Static, so it survives activity recreation; initViewPager only creates a new
	 * MainMenuFragment when this is still null.
	 */
	public static MainMenuFragment mainFragment;

	public static final String SHOW_PROTOCOL_KEY = "IS_SHOWPROTOCOL";

	/**
	 * Index of the pager's second page; switchToPage, onKeyDown and onPageSelected compare against
	 * it.
	 */
	public static int SECOND_PAGE_INDEX = 1;
	/**
	 * Index of the first page, which holds mainFragment and is shown when the pager is first
	 * built.
	 */
	public static int MAIN_PAGE_INDEX = 0;
	/** Page that holds the menu and its file browser; FileFragment returns to it from the root folder. */
	public static int fileTabIndex = MAIN_PAGE_INDEX;
	/** The menu's config page that showed a fragment last. */
	public static ConfigFragment configFragment;

	public static MainMusicActivity getInstance() {
		return instanceRef.get();
	}

	// viewpager切换动画时间
	public int transitionDuration = 300;

	public JazzyViewPager viewPager;

	public ActionReceiver actionReceiver;

	/**
	 * Installed by replaceViewPagerScroller; its duration is 100 ms for drags and Back-key jumps
	 * and transitionDuration for programmatic switches.
	 */
	public ViewPagerScroller scroller;

	public ImageView backgroundImage;

	/**
	 * Layer shown while a real cover is displayed; it is hidden (INVISIBLE or GONE) whenever the
	 * default art is shown.
	 */
	public BlockingImageView blurredCover;

	public DisplayImageOptions displayOptions;

	public SlidingMenu slidingMenu;

	public SettingMenuView menuFragment;

	public ComponentName mediaButtonReceiver;

	public CommonDialog progressDialog;

	public SmartLinkListener smartLinkListener;

	/**
	 * Passed only by updateCover; only its failure callback acts, reverting to the default art.
	 */
	public CoverLoadListener coverLoadListener = new CoverLoadListener();

	public PlayerStateListener playerStateListener;

	/**
	 * True once a cover has been requested or delivered for the current track; onPreparing resets
	 * it so the next track must deliver its own cover first.
	 */
	public boolean coverPending = false;

	/**
	 * Records a page-switch request that arrived before any cover; updateCover or a progress
	 * dismissal consumes it.
	 */
	public boolean resumePending = false;

	/**
	 * Refreshed on every onPreparing; when true the default art replaces the background.
	 */
	public boolean cloudPlay = false;

	/**
	 * Created on the main thread in onCreate, so every task posted here runs its view changes on
	 * that thread.
	 */
	public Handler handler;

	public CoverListener coverListener;

	public Intent playServiceIntent;


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Refreshes the sliding menu's measurement of the menu scroll view before every touch, so
		// the menu decides on drags with the current page and height.
		updateMenuOffset();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SydaVikApplication.addActivity(this);

		// Published before any setup so callbacks fired during setup can already reach the
		// activity.
		instanceRef = new WeakReference<MainMusicActivity>(this);
		// Must exist before initImageOptions, whose displayer posts to it, and before
		// FileFitVersionTool receives it.
		handler = new MainHandler(this);

		setContentView(R.layout.activity_main_music);

		SydaVik player = SydaVik.getInstance();
		// Views, image options and the stored login are set up only when the player singleton
		// exists.
		if(player == null){
			System.out.println("player null");
		}else{		
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			initViews();

			initImageOptions();

			loadLoginUser();
		}
		// When something is already playing, the memory cache is cleared and the current playlist
		// item's cover URI is loaded through displayOptions, whose displayer blurs it into the
		// background.
		if (null != player && player.getCurrentPlayingItem()!=null) {
			ImageLoader.getInstance().clearMemoryCache();
			Playlist list = SydaVik.getInstance().getCurrentPlayingList();
			if (list!=null) {
				IPlaylist.PlaylistItemInfo itemInfo = list.getItemInfo(list.getPosition());
				if (itemInfo!=null) {
					String cover_uri = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
					ImageLoader.getInstance().displayImage(cover_uri, backgroundImage, displayOptions);
				}
			}

		}

		// These five actions are all ActionReceiver handles; registration goes through
		// LocalBroadcastManager, so only broadcasts from this process arrive.
		IntentFilter filter = new IntentFilter();

		filter.addAction("scanfile_broadcast");
		filter.addAction("viewpager_broadcast");
		filter.addAction(SettingMenuView.smartLinkStartAction);
		filter.addAction(SettingMenuView.smartLinkEndAction);
		filter.addAction("data_reset");

		// Registered once per activity instance and unregistered in onDestroy.
		if (actionReceiver == null) {
			actionReceiver = new ActionReceiver();
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainMusicActivity.this).registerReceiver(actionReceiver, filter);
		}


		FileFitVersionTool.initTool(this, handler);

		// Seamless play defaults to true when the preference was never written.
		boolean seamless = ShareprefenceTool.getInstance().getBooleanShareprefence("SEAMLESSPLAY", this, true);
		if (null != player) {
			player.seamless(seamless);
		}

		// Stopped again in onDestroy; PlayService's own onDestroy may then exit the app.
		playServiceIntent = new Intent(this, PlayService.class);
		startService(playServiceIntent);

		// The privacy dialog is offered only when the channel meta-data equals this one value.
		if(Util.getAppMetaData(getApplicationContext(),"UMENG_CHANNEL").equals("GooglePlay")){
			showProtocolDialog();
		}

		loadDspChain();
		initDriveMode();
		// The listener is created once but registered on every onCreate; onDestroy unregisters the
		// same object.
		if (playerStateListener == null) {
			playerStateListener = new PlayerStateListener();
		}
		PlayerManager.getInstance().registerStateListener(playerStateListener);
	}

	/**
	 * Runs its body on the first launch only, clearing the flag at once; for example a first
	 * launch on a tablet stores drive mode true, and every later launch skips the block.
	 */
	public final void initDriveMode(){
		if(ShareprefenceTool.getInstance().getBooleanShareprefence("ISFIRSTSETDRIVEMODE",this,true)){
			ShareprefenceTool.getInstance().setBooleanSharedPreference("ISFIRSTSETDRIVEMODE",false,this);
			//初始化驾车模式
			if(Util.isTablet(this)){
				ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.drive_mode,true,this);
			}else {
				ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.drive_mode,false,this);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Tears down in roughly the reverse of onCreate's registrations: player listener, service,
		// menu receiver, local receiver, media button, then the link listener.
		PlayerManager.getInstance().unregisterStateListener(playerStateListener);
		stopService(playServiceIntent);
		if (null!=menuFragment) {
			menuFragment.unregisterReceiver();
		}
		if (actionReceiver != null) {
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainMusicActivity.this).unregisterReceiver(actionReceiver);
		}
		unregisterMediaButton();

		if (null != smartLinkListener) {
			ControllerModelImpl.getInstance().removeOnStateEventListener(smartLinkListener);
			smartLinkListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 0 is Activity.RESULT_CANCELED, so cancelled results are ignored for
		// every request.
		if (resultCode == 0) {
			return ;
		}
		switch (requestCode) {
		// Request 33 returns a document-tree URI.
		case 33:
			if (data.getData() != null) {
				// A tree whose path starts with /tree/primary is the primary storage volume; it is
				// refused with a toast and never reaches the provider callback.
				if (data.getData().getPath().startsWith("/tree/primary")) {
					ToastTool.showToast(this,R.string.set_only_sdcrad);
					return;
				}
				FileFitVersionTool.getInstance().getRequestContentProviderCallBack().createProvicerResult(data);
				ToastTool.showToast(this,R.string.set_true);
			}
			break;
			default:
				// Every other request code is forwarded to ShareHelper.
				ShareHelper.handleActivityResult(this, requestCode, resultCode, data);
				break;
		}
	}

	public void unregisterMediaButton() {
		AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		am.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (viewPager.getCurrentItem() == MAIN_PAGE_INDEX) {
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
				} else {
					if (mainFragment != null && !MainMenuFragment.scrollToStart) {
						mainFragment.restoreMenuOption();
					} else {
						scroller.setDuration(100);
						viewPager.setCurrentItem(SECOND_PAGE_INDEX);
					}
				}
				return false;
			} else {
				moveTaskToBack(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
			super.onResume();

	}

	@Override
	public void onStart() {
		
		super.onStart();
	}

	private void initViews() {
		backgroundImage = (ImageView) this.findViewById(R.id.mainBackgroundImage);
		blurredCover = (BlockingImageView) this.findViewById(R.id.coverBlurImage);
		
		// The default art is shown unblurred until the first cover load completes.
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_album_art_xhdpi);
		backgroundImage.setImageBitmap(bitmap);
		initViewPager();
		initSlidingMenu();
	}

	/**
	 * The displayer ignores the target it is given and always animates backgroundImage. For a null
	 * bitmap it hides the blurred layer and crossfades to the default art. Otherwise it shows the
	 * layer, blurs the bitmap, crossfades to the blurred copy and hands the listener both the
	 * original and the blurred bitmap.
	 */
	public final void initImageOptions() {
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new BitmapDisplayer() {
					@Override
					public void display(final Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						// Posted so the blur and the transition run on the main thread, whatever
						// thread the loader delivers on.
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (bitmap == null) {
									blurredCover.setVisibility(View.INVISIBLE);
									ImageTransitionTool.startImageTransition(backgroundImage,
											BitmapFactory.decodeResource(getResources(),
													R.drawable.default_album_art_xhdpi));
								} else {
									blurredCover.setVisibility(View.VISIBLE);
									Bitmap bitmap2 = BitmapTool.doBlurForRenderScript(MainMusicActivity.this, bitmap);
									ImageTransitionTool.startImageTransition(backgroundImage, bitmap2);
									if (coverListener != null) {
										coverListener.onCoverLoaded(bitmap, bitmap2);
									}
								}
							}
						});

					}
				}).handler(new Handler()).build();
	}

	/**
	 * Reuses an existing SlidingMenu, then sets the behind width from the screen width. The menu
	 * content view comes from a new SettingMenuView.
	 */
	@SuppressWarnings("deprecation")
	private void initSlidingMenu() {
		if (slidingMenu == null)
			slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(0);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.menu_shadow);

		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setBehindOffsetRes(R.dimen.actionbar_home_is_back);

		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		// golden ratio of the screen width
		float huangjinFenge = 0.618f;
		// For example, a 1080 px wide display gives (int)(1080 × 0.618) = 667 px for the menu.
		int width = (int) (display.getWidth()*huangjinFenge);
		slidingMenu.setBehindWidth(width);

		slidingMenu.attachToActivity(this, 1, true);

		menuFragment = new SettingMenuView(this);
		slidingMenu.setMenu(menuFragment.getOrCreateView());
	}

	public ImageView getCoverImage() {
		return backgroundImage;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * Builds a two-page adapter with mainFragment at index 0 and a SimpleFragment at index 1.
	 */
	private void initViewPager() {
		viewPager = (JazzyViewPager) findViewById(R.id.main_viewpager);
		PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), viewPager);

		if (mainFragment == null) {
			mainFragment = new MainMenuFragment();
		}
		adapter.addFragment(mainFragment);
		adapter.addFragment(new SimpleFragment());

		// Lifts every StrictMode thread-policy check for the calling thread.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		viewPager.setPageMargin(getResources().getInteger(R.integer.viewpaper_page_margin));
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		// The limit equals the page count, so neither fragment is destroyed when the other page is
		// shown.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(MAIN_PAGE_INDEX);
		ViewPager.OnPageChangeListener listener = new PageChangeListener();
		viewPager.addOnPageChangeListener(listener);
		// Must precede the setDuration call, because scroller is only assigned by the replacement.
		replaceViewPagerScroller();
		scroller.setDuration(transitionDuration);

		ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode,MainMusicActivity.this,false);

	}

	/**
	 * Swaps ViewPager's private scroller, looked up through reflection as the field named "mScroller", for
	 * a ViewPagerScroller so page-change durations can be set. If the lookup or assignment throws,
	 * the exception is swallowed and the pager keeps its own scroller.
	 */
	public final void replaceViewPagerScroller() {
		Field mScroller;
		try {
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			scroller = new ViewPagerScroller(viewPager.getContext(), new LinearInterpolator());
			mScroller.set(viewPager, scroller);
		} catch (Exception e) {
		}
	}

	/**
	 * Goes through displayOptions, so the default art takes the displayer's non-null branch and
	 * appears blurred with the blurred layer visible.
	 */
	public void loadDefaultCover() {
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_album_art_xhdpi, backgroundImage,
				displayOptions);
	}

	public final void loadDspChain() {
		String path = DspUtil.getSavePath(this);
		DspUtil.getInstance().OnDspChainLoad(path);
	}

	/**
	 * Runs only when both the stored email and the stored token are non-empty. A failure
	 * broadcasts the logout action locally, success posts a UserLoginEvent on the EventBus, and a
	 * bad token does nothing.
	 */
	public final void loadLoginUser() {
		String email = ShareprefenceTool.getInstance().getStringShareprefence("HibyMusic_Login_email",this,"");
		String token = ShareprefenceTool.getInstance().getStringShareprefence("HibyMusic_Login_token",this,"");
		if(!TextUtils.isEmpty(token)&&!TextUtils.isEmpty(email)){
			LoginUserUtils.getUserInfo(this, email, false, token,new LoginUserUtils.Success(){

				@Override
				public void badToken() {

				}

				@Override
				public void ctrlerror(int type) {
					Intent intent = new Intent(SettingMenuView.loginOutAction);
					androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(MainMusicActivity.this).sendBroadcast(intent);
				}

				@Override
				public void ctrlsuccess() {
					EventBus.getDefault().post(new UserLoginEvent(null,true));
				}
			});
		}
	}

	public void setCoverListener(CoverListener listener) {
		this.coverListener = listener;
	}

	/**
	 * Always targets SECOND_PAGE_INDEX. The duration is reset to transitionDuration because drags
	 * and Back leave it at 100 ms; even a delay of 0 runs only after the current message finishes.
	 */
	public final void switchToPage(long delay) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				scroller.setDuration(transitionDuration);
				viewPager.setCurrentItem(SECOND_PAGE_INDEX);
			}
		}, delay);
	}

	public void updateCover() {
		coverPending = true;

		// Reads the current list's item at its position without a null check, so a playing list
		// must be set when this is called.
		Playlist cl = SydaVik.getInstance().getCurrentPlayingList();
		IPlaylist.PlaylistItemInfo web = cl.getItemInfo(cl.getPosition());
		AudioItem selfse = SydaVik.getInstance().getCurrentPlayingItem();
		if (selfse != null || web != null) {
			if (backgroundImage != null && displayOptions != null) {
				String imageUri = "";
				if (web != null) {
					imageUri = (String) web.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI);
				} else if (selfse != null) {
					imageUri = "audio-meta-file://" + selfse.path;
				}

				ImageLoader.getInstance().displayImage(imageUri, backgroundImage, displayOptions, coverLoadListener);
			}
		}

		// coverPending is already true here, so a pending switch fires now and any later request
		// switches at once in ActionReceiver.
		if (resumePending) {
			resumePending = false;
			switchToPage(0);
		}
	}

	/**
	 * Passes the current page index and the bottom edge of mainFragment's menu scroll view to the
	 * sliding menu's upper view.
	 */
	public final void updateMenuOffset() {
		if (null!=mainFragment) {
			View scrollView = mainFragment.menuScrollView;
			if (scrollView != null && null != slidingMenu) {
				int height = scrollView.getBottom();
				slidingMenu.mViewAbove.measureHSviewHeight(viewPager.getCurrentItem(), height);
			}
		}

	}

	private void connectSmartLink() {

		// The listener is removed before being added so repeated connects leave exactly one
		// registration.
		if (null == smartLinkListener) {
			smartLinkListener = new SmartLinkListener();
		} else {
			ControllerModelImpl.getInstance().removeOnStateEventListener(smartLinkListener);
		}
		ControllerModelImpl.getInstance().addOnStateEventListener(smartLinkListener);
		// A true result only means connecting started; SmartLinkListener reports the outcome
		// later.
		boolean status = ControllerModelImpl.getInstance().connect();
		if (status) {
			handler.post(new ProgressTask(true, getResources().getString(R.string.connecting)));
		} else {
			handler.post(new ToastTask(getResources().getString(R.string.smartlink_unopen)));
		}
	}

	/**
	 * Reuses one dialog for all progress messages and returns early when it already shows the same
	 * text. The dialog is built on first use; Back dismisses it, and returning false leaves the
	 * key event unconsumed.
	 */
	private void showProgress(String message) {
		if (progressDialog != null) {
			if (progressDialog.isShowing() && (progressDialog.titleView.getText().equals(message))) {
				return;
			}
			progressDialog.titleView.setText(message);
			progressDialog.show();
		} else {
			View v = getLayoutInflater().inflate(R.layout.progress_dialog, null);
			ProgressBar bar = (ProgressBar) v.findViewById(R.id.progress);
			SkinManager.getInstance().tintIndeterminateProgress(bar);
			progressDialog = new CommonDialog(this, R.style.bookmark_dialog, true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.titleView.setText(message);
			progressDialog.addView(v);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						progressDialog.dismiss();
					}
					return false;
				}
			});
			progressDialog.show();
		}
	}
	/**
	 * Started and stopped by the activity and never bound. It records the language when created;
	 * when destroyed after the language has changed, it exits the whole app.
	 */
	public static class PlayService extends Service {

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			Util.saveCurrentLanguage(this);
		}

		@Override
		public void onDestroy() {
			if(Util.isChangeLanguage(this)){
				SydaVikApplication.exitApp();
			}
			super.onDestroy();
		}

		@Override
		public void onTaskRemoved(Intent rootIntent) {
			super.onTaskRemoved(rootIntent);
			if(SydaVik.getInstance() != null){
				System.out.println("SydaVik.getInstance()!=null");
			}
		}
	}
	/**
	 * Handles the five local actions registered in onCreate.
	 */
	public class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("scanfile_broadcast")) {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_album_art_xhdpi,
						backgroundImage, displayOptions);
			} else if (action.equals("viewpager_broadcast")) {
				// Marks a switch request; it runs now only if a cover was already requested or
				// delivered, otherwise updateCover or a progress dismissal runs it later.
				resumePending = true;
				if (coverPending) {
					resumePending = false;
					switchToPage(0);
				}
			} else if (action.equals(SettingMenuView.smartLinkStartAction)) {
				// Connects only when the sliding menu is showing, closing it first.
				if (slidingMenu != null && slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
					connectSmartLink();
				}
			} else if(action.equals(SettingMenuView.smartLinkEndAction)){
				Playlist.clearAllSmartLink();
			}
			else if(action.equals("data_reset")){
				// Sticky, so subscribers that register after this broadcast still receive the
				// event.
				EventBus.getDefault().postSticky(new BroadcastActions(BroadcastActions.TELROTRA_CONNECTED, 22));
			}
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// State 1 is ViewPager's dragging state, so user drags scroll in 100 ms.
			if (state == 1) {
				scroller.setDuration(100);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// On the main page, the SideBar is reset and the sliding menu ignores the pager's touches.
			// On the second page, the pager is no longer ignored and an open menu is closed.
			if (position == MAIN_PAGE_INDEX) {
				SideBar.reset();
				slidingMenu.addIgnoredView(viewPager);
			} else if (position == SECOND_PAGE_INDEX) {
				slidingMenu.removeIgnoredView(viewPager);
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
				}
			}
		}
	}

	/**
	 * Only a failed load acts: the listener is told the cover was cleared and the default art is
	 * crossfaded in unblurred, with the blurred layer's visibility left as it was.
	 */
	public class CoverLoadListener implements ImageLoadingListener {

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (coverListener != null) {
				coverListener.onCoverCleared();
			}
			ImageTransitionTool.startImageTransition(backgroundImage, BitmapFactory.decodeResource(getResources(),
					R.drawable.default_album_art_xhdpi));
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
	}

	/**
	 * Selects the content provider by name: "smartlink" with the menu items enabled, or "local"
	 * with them disabled. The main menu is reloaded afterwards so it lists the new provider's
	 * content.
	 */
	public class ProviderSwitchTask implements Runnable {
		public boolean enable;

		public ProviderSwitchTask(boolean enable) {
			this.enable = enable;
		}

		@Override
		public void run() {
			if (null != menuFragment) {
				menuFragment.setItemsEnabled(enable);
			}
			IContentProvider provider = ContentProvider.getInstance();
			if (enable) {
				provider.updateProviderRealize("smartlink");
			} else {
				provider.updateProviderRealize("local");
			}
			if (null!=mainFragment) {
				mainFragment.reloadMenu();
			}
		}
	}

	/**
	 * Shows the play-bar ticker with title, or cancels it; the activity comes from the static
	 * getInstance.
	 */
	public class SmartLinkStatusTask implements Runnable {
		public boolean status;
		public String title;

		public SmartLinkStatusTask(boolean status, String title) {
			this.status = status;
			this.title = title;
		}

		@Override
		public void run() {
			if (status) {
				PlayBarNotifier.getInstance().showTicker(getInstance(), title);
			} else {
				PlayBarNotifier.getInstance().cancelTicker(getInstance());
			}
		}
	}

	public class ToastTask implements Runnable {
		public String text;

		public ToastTask(String text) {
			this.text = text;
		}

		@Override
		public void run() {
			ToastTool.showToast(MainMusicActivity.this, text);
		}
	}

	/**
	 * For a delivered cover it shows the blurred layer and a blurred copy; for a null cover it
	 * hides the layer with GONE and shows the default art. In both cases the listener gets
	 * onCoverLoaded with the raw cover as both arguments, which are null when clearing.
	 */
	public class CoverUpdateTask implements Runnable {
		public boolean clear;
		public Bitmap cover;

		public CoverUpdateTask(boolean clear, Bitmap cover) {
			this.clear = clear;
			this.cover = cover;
		}

		@Override
		public void run() {
			if (clear) {
				blurredCover.setVisibility(View.GONE);
				ImageTransitionTool.startImageTransition(backgroundImage, BitmapFactory.decodeResource(getResources(),
						R.drawable.default_album_art_xhdpi));
			} else {
				blurredCover.setVisibility(View.VISIBLE);
				ImageTransitionTool.startImageTransition(backgroundImage,
						BitmapTool.doBlurForRenderScript(MainMusicActivity.this, cover));
			}
			if (coverListener != null) {
				coverListener.onCoverLoaded(cover, cover);
			}
		}
	}

	/**
	 * The hide path also consumes resumePending, so a page switch waiting on a cover also fires
	 * when a progress dialog closes.
	 */
	public class ProgressTask implements Runnable {
		public boolean isShow;
		public String message;

		public ProgressTask(boolean isShow, String message) {
			this.isShow = isShow;
			this.message = message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		@Override
		public void run() {
			if (isShow) {
				showProgress(message);
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (resumePending) {
					resumePending = false;
					switchToPage(0);
				}
			}
		}
	}

	/**
	 * Every callback only posts tasks to handler, and the tasks run in posting order on the main
	 * thread.
	 */
	public class SmartLinkListener extends ControllerModelImpl.OnSmartLinkSimpleListener {

		@Override
		public void onGetDescription(boolean success) {
			handler.post(new ProgressTask(false, null));
			if (success) {
				// A successful description stops playback and clears the playlist before the
				// provider switches. It then posts the connected toast, the browsing progress, the
				// switch to the link provider and a ticker with an empty title.
				SydaVik.getInstance().setStopAndPlaylistNull();
				handler.post(new ToastTask(MainMusicActivity.this.getResources().getString(R.string.smartlink_connect)));
				handler.post(new ProgressTask(true, MainMusicActivity.this.getResources().getString(R.string.browsing_type)));
				handler.post(new ProviderSwitchTask(true));
				handler.post(new SmartLinkStatusTask(true, ""));
			}else {
				handler.post(new ToastTask(MainMusicActivity.this.getResources().getString(R.string.no_supported)));
			}
		}

		@Override
		public void onConnect() {
			// Hiding and then showing replaces the connecting message with the connect-type
			// message.
			handler.post(new ProgressTask(false, null));
			handler.post(new ProgressTask(true, MainMusicActivity.this.getResources().getString(R.string.connect_type)));
		}

		@Override
		public void onDisconnected(ActionMsg msg) {
			handler.post(new ProgressTask(false, null));
			// Disconnecting returns to the local provider and cancels the ticker.
			handler.post(new ProviderSwitchTask(false));
			handler.post(new SmartLinkStatusTask(false, null));
		}

		@Override
		public void onDeviceInfoDataUpdate(DeviceInfo data, SmartLinkUI ui) {
			switch (ui) {
				case ui_manufacturerName:
					// The manufacturer name is read from the controller rather than from data;
					// when present it becomes the ticker title.
					DeviceInfo info = ControllerModelImpl.getInstance().getDeviceInfo();
					if (info != null) {
						String touch = info.getManufacturerName();
						if (touch != null) {
							handler.post(new SmartLinkStatusTask(true,touch));
						}
					}
					break;
				default:
					break;
			}
		}

	}

	/**
	 * onCoverLoaded receives the original bitmap and the bitmap to show as the background;
	 * onCoverCleared signals a failed load.
	 */
	public interface CoverListener {
		void onCoverLoaded(Bitmap bitmap, Bitmap blurred);

		void onCoverCleared();
	}

	public interface ProviderResultCallback {
		void createProvicerResult(Intent data);
	}

	public class PlayerStateListener extends SamplePlayerStateListener {
		@Override
		public void onPreparing(IPlayer player, AudioInfo audioInfo) {
			super.onPreparing(player, audioInfo);
			// Reset so a switch request for the new track waits for that track's cover.
			coverPending = false;
			cloudPlay = Util.checkIsPlayCloud();
			if(cloudPlay){
				MainMusicActivity.this.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_album_art_xhdpi,
								backgroundImage, displayOptions);
					}
				});
			}

			// Only this player id shows a preparing progress dialog, which onMetaAvailable or
			// onStop later hides.
			if(player.myId().equals(TelroTraPlayer.MY_ID)){
				handler.post(new ProgressTask(true, MainMusicActivity.this.getResources().getString(R.string.prepare_type)));
			}
		}

		@Override
		public void onStop(IPlayer player) {
			// The dialog is hidden 3000 ms after stop rather than at once.
			handler.postDelayed(new ProgressTask(false, null),3000);
		}

		@Override
		public void onMetaAvailable(IPlayer player, AudioInfo audioInfo) {
			handler.post(new ProgressTask(false, null));
		}

		@Override
		public void onCoverAvailable(IPlayer player, Bitmap coverBitmap) {
			// A null bitmap posts a clearing update that shows the default art.
			coverPending = true;
			handler.post(new CoverUpdateTask(coverBitmap == null, coverBitmap));
		}

		@Override
		public void onError(IPlayer player, int errno) {
			// Only error number 514 is handled: a pending page switch is dropped, progress is
			// hidden and an error toast is shown.
			if (errno == 514) {
				resumePending = false;
				handler.post(new ProgressTask(false, null));
				handler.post(new ToastTask(getResources().getString(R.string.ftp_connect_error)));
			}
		}
	}

	/**
	 * Used only for post and postDelayed; handleMessage ignores every message, and the activity is
	 * held weakly.
	 */
	public static class MainHandler extends Handler {
		public static final int MSG_DEFAULT = 1;

		public WeakReference<MainMusicActivity> activityRef;

		public MainHandler(MainMusicActivity activity) {
			activityRef = new WeakReference<MainMusicActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

		}
	}

	public class PlaylistStateListener extends SydaVik.SimplePlayerStateListener {
		@Override
		public void onAudioComplete() {

		}

		/**
		 * Shows the cover URI of the current list's item at its position.
		 */
		@Override
		public void onMetaAvailable(AudioItem audioItem) {
			Playlist list = SydaVik.getInstance().getCurrentPlayingList();
			IPlaylist.PlaylistItemInfo web = list.getItemInfo(list.getPosition());
			ImageLoader.getInstance().displayImage((String) web.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.COVER_URI),
					backgroundImage, displayOptions);
		}

		@Override
		public void onPreparing(String playlistName) {
			Playlist list = SydaVik.getInstance().getCurrentPlayingList();
			if (list != null) {
				String name = list.name();
				// A playlist whose name starts with any of these prefixes gets the default art;
				// for example "12abc" matches "12", while "3abc" matches none.
				String []sortStyles = new String[]{
						"10",
						"12",
						"11",
						"7"
				};
				boolean isEq = false;
				for (int i = 0; i < sortStyles.length; i++) {
					if (name.startsWith(sortStyles[i])) {
						isEq = true;
						break;
					}
				}
				if (isEq) {
					MainMusicActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_album_art_xhdpi,
									backgroundImage, displayOptions);
						}
					});
				}
			}
		}
	}

	/**
	 * Runs once: the flag is cleared before the dialog shows, so closing it by an outside touch
	 * also counts as shown, and then no upload choice is stored.
	 */
	public final void showProtocolDialog(){
		final ShareprefenceTool sharePre = ShareprefenceTool.getInstance();
		 final boolean isShowProtocol = sharePre.getBooleanShareprefence("IS_SHOWPROTOCOL",getApplicationContext(),true);
		 if(isShowProtocol){
			sharePre.setBooleanSharedPreference("IS_SHOWPROTOCOL",false,getApplicationContext());
			final CommonDialog dialog = new CommonDialog(this,R.style.bookmark_dialog);
			String msgContent = getResources().getString(R.string.policy);
			String title = getResources().getString(R.string.privacy_protection);
			dialog.setCanceledOnTouchOutside(true);
			dialog.titleView.setTextSize(GetSize.px2dip(getApplicationContext(),GetSize.dip2px(getApplicationContext(),15.0F)));
			dialog.titleView.setText(title);

			TextView msg = new TextView(getApplicationContext());
			ViewGroup.LayoutParams msgLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			msg.setLayoutParams(msgLayoutLp);
			msg.setPadding(40,10,40,10);
			msg.setTextSize(14);
			msg.setText(msgContent);
			msg.setTextColor(getResources().getColor(R.color.black));
			dialog.addView(msg);

			dialog.firstText.setText(getResources().getString(R.string.agree));
			dialog.secondText.setText(getResources().getString(R.string.cancel));
			dialog.firstText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Agree stores true for the upload preference and cancel stores false; both
					// dismiss the dialog.
					sharePre.setBooleanSharedPreference("IS_UPLOAD_INFORMATION",true,getApplicationContext());
					dialog.dismiss();
				}
			});
			dialog.secondText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sharePre.setBooleanSharedPreference("IS_UPLOAD_INFORMATION",false,getApplicationContext());
					dialog.dismiss();
				}
			});
			dialog.show();
		 }
	}

}
