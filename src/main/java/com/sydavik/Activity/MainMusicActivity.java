/*
 * Main screen that ties the player core to the UI. When the player singleton exists, onCreate
 * binds playback, initializes the player, builds a two-page pager with a left sliding menu,
 * prepares cover image options, shows the current item's cover and restores the stored login.
 * Otherwise all of that is skipped and those view fields stay null. The Back key moves through the
 * menu, the player fragment's navigation and an exit dialog. Volume keys are handled here only for
 * renders of type 227, with a popup that a delayed handler message hides. The nested PlayService
 * is bound with auto-create, and when it is destroyed it quits the player and kills the process.
 */
package com.sydavik.Activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lormelor.broadcast.LineCtrl;
import com.lormelor.libsmartplayer.MediaRenderManager;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.playlist.Playlist;
import com.lormelor.libsmartplayer.utils.ExtraForHibyDownloader;
import com.lormelor.sydavik.core.PlayerInitializer;
import com.lormelor.sydavik.playback.PlaybackBinder;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.lormelor.sydavik.ui.adapter.FragmentTabAdapter;
import com.lormelor.sydavik.ui.fragment.ExtraPageFragment;
import com.lormelor.sydavik.ui.widgets.BlockingImageView;
import com.lormelor.sydavik.ui.widgets.ConfirmDialog;
import com.lormelor.sydavik.ui.widgets.SideMenuView;
import com.zalvira.music.sortlistview.SideBar;
import com.lormelor.userlogin.LoginUserUtils;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.ConfigStore;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.LastSongTool;
import com.sydavik.tools.PlayerConstants;
import com.sydavik.tools.ShareManager;
import com.sydavik.tools.VolumeDialogHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.ref.WeakReference;

import player.PlayerFragment;

/**
 * Hosts the player pager, the sliding side menu, the cover image and a volume popup for some
 * renders, and registers the media button receiver. Most view setup only happens when SydaVik
 * already has an instance.
 */
public class MainMusicActivity extends FragmentActivity{
    /**
     * Preference key for the one-time protocol dialog. showProtocolDialog reads it with a default
     * of true and writes false before it builds the dialog.
     */
    static final String showProtocolKey = "IS_SHOWPROTOCOL";
	public static final String uploadInfoKey = "IS_UPLOAD_INFORMATION";
    /**
     * Pager indices: the player fragment is added first, so it is page 0 (firstPage), and
     * ExtraPageFragment is page 1 (mainPage). Back on page 0 jumps to mainPage.
     */
    public static int mainPage = 1;
    public static int firstPage = 0;
    /**
     * Created and bound only when a player instance exists, which is why onDestroy null-checks it
     * before unbinding.
     */
    private PlaybackBinder playbackBinder;
    private ServiceConnection serviceConnection = new PlayServiceConnection(this);
    public      JazzyViewPager viewPager;
    private     SlidingMenu slidingMenu;
    private     SideMenuView sideMenuView;
    /**
     * Static, so a recreated activity reuses the same fragment: initViewPager only creates one
     * when this is null. updateMenuHeight and onKeyDown read its header view and top-level state.
     */
    public      static PlayerFragment playerFragment;
    /**
     * Built only by initImageOptions, which runs only when the player exists. refreshCover checks
     * it for null before loading.
     */
    public      DisplayImageOptions coverOptions;
    private     PlayerStateListener playerStateListener = new PlayerStateListener();
    ImageView coverImage;
    /**
     * A VolumeHandler, created before the player check, so adjustVolume always has it for its
     * delayed hide message.
     */
    Handler handler;
    private ScanReceiver scanReceiver;
    /**
     * Set by registerMediaButtonReceiver; unregisterMediaButtonReceiver passes the same component
     * name back to AudioManager.
     */
    private ComponentName mediaButtonReceiver;
    BlockingImageView backgroundView;
    private Bitmap backgroundBitmap;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler holds the activity only weakly, so a pending hide message does not keep a
        // finished activity in memory.
        handler =  new VolumeHandler(this);
        ShareManager.getInstance().init(this);
        AppUtils.initWindow(this);
        setContentView(R.layout.mainmusic_activity);
        
        //判断播放核心服务是否启动
        SydaVik player = SydaVik.getInstance();
        // Without a player instance, the binder, player init, views, cover options and user info
        // load are all skipped, so viewPager, slidingMenu, coverImage and coverOptions stay null.
        if (player == null) {
            System.out.println("player null");
        } else {
            playbackBinder = new PlaybackBinder(this);
            playbackBinder.bind();   
        	
         // 播放器初始化
    		PlayerInitializer.init(this);           
    		
            // Unconsumed volume keys on this screen change the music stream rather than the
            // ringer.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);      

            // Views come first because the cover display below and the sliding menu setup both
            // need the found views.
            initViews();
            initImageOptions();
            
            
            loadUserInfo();
        }
        // Analytics setup runs whether or not the player exists: debug logging on, automatic
        // activity duration tracking off, and online parameters refreshed.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(getApplicationContext());
        
        
        if (player != null){
        	AudioItem audioItem = player.getCurrentPlayingItem();
        	if (audioItem != null){
        		// Covers are cached in memory (see initImageOptions). Clearing first makes the
        		// current item's cover load again instead of reusing a cached bitmap.
        		ImageLoader.getInstance().clearMemoryCache();
            	// The cover is requested through the custom audio-meta-file scheme prefixed to the
            	// item's path, and drawn by the displayer set in coverOptions.
            	ImageLoader.getInstance().displayImage("audio-meta-file://" + audioItem.path, coverImage, coverOptions);
        	}
        }    
        
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("scanfile_broadcast");
        // The null check keeps this to a single registration. onDestroy unregisters it only when
        // it is set.
        if (scanReceiver == null)
        {
        	scanReceiver = new ScanReceiver();
        	registerReceiver(scanReceiver, intentFilter);
        }           
        
        
        // seamless
        boolean seamless = ConfigStore.getInstance().getBoolean("SEAMLESSPLAY", MainMusicActivity.this, true);
        // The seamless setting defaults to true when never stored, and is pushed to the player on
        // each creation.
        if (player != null)
            player.seamless(seamless);
        
        // BIND_AUTO_CREATE starts PlayService if it is not already running, so its onDestroy hook
        // is in place.
        bindService(new Intent(this, PlayService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        
        registerMediaButtonReceiver();
        
        // The protocol dialog is offered only when the channel value in the manifest metadata
        // equals the one literal checked here.
        String umengChannelName = AppUtils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");
        if (umengChannelName.equals("GooglePlay")) {
        	showProtocolDialog();    
        }
    }
    
    
    public void registerMediaButtonReceiver() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Media button events are routed to the LineCtrl component in this package.
        mediaButtonReceiver = new ComponentName(getPackageName(), LineCtrl.class.getName());
        am.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }    

    class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	ImageLoader.getInstance().displayImage("drawable://2130837586", coverImage, coverOptions);
        }
    }    
    
    /**
     * Does nothing when nothing is playing, when views were never built, or when cover options are
     * missing.
     */
    public void refreshCover() {
        AudioItem audioItem = SydaVik.getInstance().getCurrentPlayingItem();
        if (audioItem != null && coverImage != null) {
        	if (coverOptions != null){
                ImageLoader.getInstance().displayImage("audio-meta-file://" + audioItem.path, coverImage, coverOptions);
        	}
        }
    }

    private void loadUserInfo() {
        String email = ConfigStore.getInstance().getString("HibyMusic_Login_email",this,"");
        String token = ConfigStore.getInstance().getString("HibyMusic_Login_token",this,"");
        // A login request is sent only if both a token and an email were stored. Otherwise the
        // user stays logged out, with no network call.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(email) ) {
            LoginUserUtils.getUserInfo(this, email, false, token,
                    new UserInfoCallback(this));
        } 
    }
    
    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down order: unbind playback, save the last song, release the side menu, then drop
        // both receivers.
        if (playbackBinder != null)
            playbackBinder.unbind();
        

        LastSongTool.saveLastSong(this);
        
        if (sideMenuView != null)
            sideMenuView.release();
        
        if (scanReceiver != null){
        	unregisterReceiver(scanReceiver);
        }
        
        // Runs unconditionally, using the component name stored in onCreate.
        unregisterMediaButtonReceiver();
    }

    public void unregisterMediaButtonReceiver() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share service's SSO handler for this request code so a sign-in
        // can finish. It is skipped when the share service has no social service or no handler
        // matches.
        UMSsoHandler sinaSsoHandler = null;
        if (ShareManager.getInstance().socialService != null)
        	sinaSsoHandler = ShareManager.getInstance().socialService.getConfig().getSsoHandler(requestCode);
        if (sinaSsoHandler != null) {
            sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        coverImage = (ImageView) findViewById(R.id.backgound_cover);    
        
        backgroundView = (BlockingImageView)findViewById(R.id.back2);
        
      //read default backgound bitmap
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.default_cover_pic);
		// The default cover is shown at once, so the view is not blank before the real cover
		// loads.
		coverImage.setImageBitmap(bitmap);
		
        // The pager must exist before the sliding menu, because the page listener and
        // updateMenuHeight use both.
        initViewPager();
        initSlidingMenu();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before every touch is dispatched, so the menu always has the player header's
        // current bottom edge for the current page.
        updateMenuHeight();
        return super.dispatchTouchEvent(ev);
    }

    private void updateMenuHeight() {
        if (playerFragment != null && playerFragment.headerView != null) {
            // getBottom is in pixels relative to the header's parent.
            int height = playerFragment.headerView.getBottom();            
            if (slidingMenu != null)
                slidingMenu.mViewAbove.measureHSviewHeight(viewPager.getCurrentItem(),height);
        }
    }

    private void initViewPager() {
        viewPager = (JazzyViewPager) findViewById(R.id.jazzyviewpager);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getFragmentManager(), viewPager);
        if (playerFragment == null)
            playerFragment = new PlayerFragment();
        // Adding order fixes the indices: player fragment at 0, extra page at 1.
        adapter.addFragment(playerFragment);
        adapter.addFragment(new ExtraPageFragment());

        // On API levels above 9, relaxes the calling thread's StrictMode policy so disk and
        // network calls on it are not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        viewPager.setPageMargin(getResources().getInteger(R.integer.viewpager_margin_width));
        viewPager.a(JazzyViewPager.b_2.Standard);
        // The limit equals the page count (2 here), so neither page is destroyed when the user
        // swipes away from it.
        viewPager.setOffscreenPageLimit(adapter.getCount());        
        viewPager.setAdapter(adapter);
        // Starts on page 0, the player fragment (firstPage).
        viewPager.setCurrentItem(0);        
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void initSlidingMenu() {
        if (slidingMenu == null)
            slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(SlidingMenu.LEFT);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

        WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The menu takes 0.618 of the display width. For example, 1080 px × 0.618 ≈ 667.4, which
        // the cast below truncates to 667.
        float paramDouble = Double.valueOf(display.getWidth()*0.618f).floatValue();

        slidingMenu.setBehindWidth((int) paramDouble);
        // Attaches after configuration; the menu content is set right after, from a new
        // SideMenuView.
        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);
        sideMenuView = new SideMenuView(this);
        slidingMenu.setMenu(sideMenuView.getMenuView());
    }
    
    public ImageView getCoverImage(){
    	return coverImage;
    }

    private void initImageOptions() {
        // RGB_565 uses 2 bytes per pixel instead of 4, and EXACTLY scales to the view size. The
        // downloader extra carries the default cover id. The Handler is created in onCreate, so it
        // posts to the main thread.
        coverOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .extraForDownloader(new ExtraForHibyDownloader(R.drawable.default_cover_pic))
        .displayer(new CoverDisplayer(this))
        .handler(new Handler())
        .build();
    }
    
    /* handle volume key in keyDown event; if don`t handle, call super.onKeyDown() will call keyUp too */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Stays false for Back and for volume keys that are not intercepted. Only the final branch
    	// may set it from super.
    	boolean conusme = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back on page 0: close an open menu; otherwise step back inside the player fragment
            // if it is not at top level; otherwise go to mainPage. On any other page, Back asks to
            // confirm exit.
            if (viewPager.getCurrentItem() == firstPage) {
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    if (playerFragment != null && ! PlayerFragment.isTopLevel) {
                        playerFragment.goBack();
                    } else {
                        viewPager.setCurrentItem(mainPage);
                    }
                }
            } else {

                final ConfirmDialog dialog = new ConfirmDialog(this, R.style.MyDialogStyle);
                dialog.setCanceledOnTouchOutside(true);
                // Converts 15 dp to pixels, then to sp, for the title size.
                dialog.titleView.setTextSize(DensityUtils.px2sp(getApplicationContext(), DensityUtils.dip2px(getApplicationContext(), 15.0f)));
                dialog.titleView.setText(PlayerConstants.getString(this, R.string.ensure_exit));
                dialog.confirmButton.setOnClickListener(new ExitConfirmListener(this, dialog));
                dialog.cancelButton.setOnClickListener(new CancelExitListener(this, dialog));
                dialog.show();
            }
        } else {
        	// Volume keys are taken over only when a render exists and its type is 227. For any
        	// other render, or none, they fall through to super.
        	if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
        		MediaRenderManager.MediaRender render = SydaVik.getInstance().getCurrentRender();
	        	if (render != null) {
	        		if (render.getType() == 227) {
	        			adjustVolume(false);
	        			conusme = true;
	        		}        		
	        	} 
        	} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP){
        		MediaRenderManager.MediaRender render = SydaVik.getInstance().getCurrentRender();
	        	if (render != null) {
	        		if (render.getType() == 227) {
	        			adjustVolume(true);
	        			conusme = true;
	        		}        		
	        	} 
        	}
        	
        	
        	// Keys not handled above, except Back, go to the default handling.
        	if (!conusme){
        		conusme = super.onKeyDown(keyCode, event);
        	}
        }
        return conusme;
    }

    /**
     * Steps the volume, then manages the popup. If a hide is pending, the popup is up, so the hide
     * is cancelled and the level refreshed; otherwise the popup is shown. Every press then
     * schedules a hide 2000 ms later. For example, presses at 0 s and 1.5 s hide it at 3.5 s.
     */
    public void adjustVolume(boolean volUp){
    	if (volUp) {
    		SydaVik.getInstance().volUp();
    	} else {
    		SydaVik.getInstance().volDown();
    	}
		
		if (handler.hasMessages(VolumeHandler.VOLUME_MSG)) {
			handler.removeMessages(VolumeHandler.VOLUME_MSG);
			updateVolumeDialog();
		} else {
			showVolumeDialog();
		}	
        handler.sendEmptyMessageDelayed(VolumeHandler.VOLUME_MSG, 2000);
    }    
    
    /**
     * The level is set only for type 227 renders. For others the popup opens without a level
     * update.
     */
    public void showVolumeDialog() {
    	VolumeDialogHelper.show(this);
        MediaRenderManager.MediaRender render = SydaVik.getInstance().getCurrentRender(); 
        if (render != null) {
        	if (render.getType() == 227) {
        		VolumeDialogHelper.setVolume(render.getCurVolLevel());
        	}
        }
    }
    
    public void hideVolumeDialog() {
    	VolumeDialogHelper.dismiss();
    }
    
    public void updateVolumeDialog() {
        MediaRenderManager.MediaRender render = SydaVik.getInstance().getCurrentRender(); 
        if (render != null) {
        	if (render.getType() == 227) {
        		VolumeDialogHelper.setVolume(render.getCurVolLevel());
        	}
        }    	
    }
    
    /**
     * Static, with a weak reference, so queued messages never keep the activity alive. If the
     * activity is already collected, the hide message does nothing.
     */
    static class VolumeHandler extends Handler {
    	public static final int VOLUME_MSG = 1;
    	WeakReference<MainMusicActivity> activityRef;
    	
    	public VolumeHandler(MainMusicActivity activity) {
    		activityRef = new WeakReference<MainMusicActivity>(activity);
    	}
		
		@Override
    	public void handleMessage(Message msg){
			switch (msg.what) {
	        	case  VOLUME_MSG:
	        		MainMusicActivity activity = activityRef.get();
	        		if (activity != null) {
		        		activity.hideVolumeDialog();
	        		}
		            break;
	        }
    	}    	
    };  
    
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// On mainPage the pager is an ignored view, so swipes on it page rather than drag the
			// menu, and an open menu closes. On page 0 the side bar is flagged for refresh and the
			// menu can be dragged from the pager again.
			if (position == mainPage) {
				slidingMenu.addIgnoredView(viewPager);
				if (slidingMenu.isMenuShowing())
					slidingMenu.toggle();
			} else if (position == firstPage) {
				SideBar.needRefresh();
				slidingMenu.removeIgnoredView(viewPager);
			}
		}
	}    
    
    /**
     * Static so PlayService can call it without an activity. It quits the player first, then kills
     * this process.
     */
    public static void exitApp() {
		System.out.println("exitApp");
		SydaVik player = SydaVik.getInstance();
        player.quit();
        
        android.os.Process.killProcess(android.os.Process.myPid());
	}     
	
    /**
     * Binding returns a null binder, so the activity only uses it as a lifetime hook. When the
     * system destroys it, exitApp ends the process.
     */
    public static class PlayService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
            System.out.println("service onCreate");
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            System.out.println("service onDestroy");
            exitApp();
        }

        @Override
        public void onTaskRemoved(Intent rootIntent) {
            super.onTaskRemoved(rootIntent);
            SydaVik player = SydaVik.getInstance();
            if (player != null){
                System.out.println("SydaVik.getInstance()!=null");
            }               
        }
    }    
    
    class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onPreparing(String path) {
            // Called on each preparation. If the current playlist's name starts with 10, 12, 11 or
            // 7, one refresh task is posted to the UI thread, and break stops after the first
            // match. For example, "72ab" matches "7" and posts once; "13ab" posts nothing.
            Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
            if (playlist != null) {
                String uuid = playlist.name();
                String[] prefixs =  {"10", "12", "11", "7"};
                   
                for (String s : prefixs) {
                    if (uuid.startsWith(s)) {
                        runOnUiThread(new PlaylistRefreshTask(this));
                        break;
                    }
                }
            }
        }

        @Override
        public void onAudioComplete() {
        	
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {    
            // Loads the cover for the item passed in, through the same scheme and options as
            // refreshCover.
            ImageLoader.getInstance().displayImage("audio-meta-file://" + audioItem.path, coverImage, coverOptions);

        }
    }

    /**
     *  Shows the protocol dialog once, the first time it is requested.
     */
    private void showProtocolDialog() {
        ConfigStore configStore = ConfigStore.getInstance();
        boolean isFirstShowDialog = configStore.getBoolean(showProtocolKey, this.getApplicationContext(), true);
        if(isFirstShowDialog) {
            // The flag is cleared before the dialog is built, so a dialog dismissed by an outside
            // touch is still never shown again.
            configStore.putBoolean(showProtocolKey, false, this.getApplicationContext());
            final ConfirmDialog confirmDialog = new ConfirmDialog(MainMusicActivity.this, R.style.MyDialogStyle);
            String protocolContent = this.getResources().getString(R.string.protocol_content);
            String protocolTitle = this.getResources().getString(R.string.protocol_title);
            confirmDialog.setCanceledOnTouchOutside(true);
            confirmDialog.titleView.setTextSize(DensityUtils.px2sp(getApplicationContext(), DensityUtils.dip2px(getApplicationContext(), 15.0f)));
            confirmDialog.titleView.setText(protocolTitle);

            TextView protocolContentView = new TextView(this.getApplicationContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            protocolContentView.setLayoutParams(layoutParams);
            // The padding values are raw pixels; setTextSize(14) is in sp.
            protocolContentView.setPadding(40, 10, 40, 10);
            protocolContentView.setTextSize(14);
            protocolContentView.setText(protocolContent);
            protocolContentView.setTextColor(getResources().getColor(R.color.light_blacktext));
            confirmDialog.setMessageView(protocolContentView);

            confirmDialog.confirmButton.setText(this.getResources().getString(R.string.yes));
            confirmDialog.cancelButton.setText(this.getResources().getString(R.string.no));

            confirmDialog.confirmButton.setOnClickListener(new AgreeProtocolListener(this, configStore, confirmDialog));
            confirmDialog.cancelButton.setOnClickListener(new DeclineProtocolListener(this, configStore, confirmDialog));
            confirmDialog.show();
        }
    }

}
