/*
 * Drives a remote player from this screen through the shared ControllerModelImpl instance.
 * onCreate checks the model's address, connects, and registers this activity for the model's state
 * callbacks. Each callback posts a small Runnable to mHandler, and those Runnables refresh the
 * views, toasts and a single reused progress dialog. Each button looks up a service, fills the one
 * parameter of its one action and sends it with SmartLinkClientWorker. GetPlaylistThread polls
 * once a second for playlist data while the sliding menu is open, and the isGetNext and
 * isFileSending flags decide what pressing back on the progress dialog does.
 */
package com.zalvira.music.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvira.music.R;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.client.SmartLinkClientWorker;
import com.zalvira.music.smartlink.common.Address;
import com.zalvira.music.smartlink.common.MediaInfo;
import com.zalvira.music.smartlink.protocol.SmartLinkAction;
import com.zalvira.music.smartlink.protocol.SmartLinkPlaylists;
import com.zalvira.music.smartlink.protocol.SmartLinkService;
import com.zalvira.music.smartlink.protocol.SmartLinkSongList;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.view.SmartLinkMenuList;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.zalvira.music.ui.widgets.CircularSeekBar;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.InputStream;

public class SmartLinkControllerActivity extends Activity implements View.OnClickListener, ControllerModelImpl.OnStateEventListener{
	public static final String TAG = "SmartLinkControllerActivity";
	private ImageView backgroundImageView;
	private BlockingImageView backgoundImageView2;
	private TextView medianame;  
	private TextView artist;
    private TextView audioInfo;
    private ImageView cover;
    private ImageView mode;
    private ImageView playlist;
    private CircularSeekBar cirseekbar;
    private SlidingMenu menu;
    private ImageButton player_prev;
	private ImageButton player_next;
    private SmartLinkMenuList mediaMenuList;
    GetPlaylistThread playlistThread;

    private MediaInfo mMedia;
	ControllerModelImpl ctrlModel;
	Address mAddress;
	Context mContext;
	/**
	 * Drawables for play modes 1 to 4, indexed by mode minus one in updateModeUI.
	 */
	int[] modeID = {R.drawable.repeat_order_selector, R.drawable.repeat_all_selector, R.drawable.repeat_one_selector, R.drawable.repeat_random_selector};
	CommanDialog mConnectingDialog;
	/**
	 * Set while a song switch or song fetch is pending; backing out of the progress dialog clears
	 * it and keeps the activity, but if it is already false the activity finishes.
	 */
	boolean isGetNext = false;
	/**
	 * When true, backing out of the progress dialog also closes the model's file synchronisation;
	 * onFileTransfer resets it.
	 */
	boolean isFileSending = false;

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the activity; every
	 * UI Runnable in this class is posted here. It is also passed to the model and to the menu
	 * list.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		Util.translucentStatusbar(this);

		setContentView(R.layout.activity_smartlink_controller);
		
		ctrlModel = ControllerModelImpl.getInstance();
		mContext = this;
		mAddress = ctrlModel.getAddress();
		
		// An address type below 1, or a null or empty address string, finishes the activity before
		// initUI runs and before any listener is registered.
		int type = mAddress.getType();
		String addr = mAddress.getAddress();
		if(type < 1)
		{
			//finish activity
			Toast.makeText(this, getResources().getString(R.string.smartlink_invalid_address), Toast.LENGTH_SHORT).show();
			finish();
		}
		else if(addr != null && !addr.equals(""))
		{
			//start activity
			initUI();

			// Registering before connect lets the callbacks that connect triggers reach this
			// activity.
			ctrlModel.addOnStateEventListener(this);
			ctrlModel.connect(mContext, mHandler);
			mHandler.post(new updateDialogRunnable(true, getResources().getString(R.string.smartlink_connecting)));
		}
		else{
			//finish activity
			Toast.makeText(this, getResources().getString(R.string.smartlink_invalid_address), Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	
	/**
	 * cancelThread only sets a flag, so the polling thread exits after its current sleep of up to
	 * one second.
	 */
	protected void onDestroy() {
        if(playlistThread != null){
            playlistThread.cancelThread();
        }
        ctrlModel.removeOnStateEventListener(this);
        ctrlModel.disConnect(mContext, mHandler);
        super.onDestroy();
    }

    /**
     * Back is handled in a fixed order: an open progress dialog is closed first, then an open
     * menu, and only then does the activity stop fetching, disconnect and finish.
     */
    public void onBackPressed(){

		if(mConnectingDialog != null && mConnectingDialog.isShowing()){
			mConnectingDialog.dismiss();
		}else if(menu != null && menu.isMenuShowing()){
			menu.toggle();
		}else{
            mediaMenuList.setIsNeedGet(false);
			SmartLinkClientWorker.DisConnection(false, ctrlModel.mCallback);
			finish();
		}
	}
	
	private void initUI(){
		
		backgroundImageView = (ImageView)findViewById(R.id.controller_background);
		backgoundImageView2 = (BlockingImageView)findViewById(R.id.controller_background2);
		medianame = (TextView) findViewById(R.id.a_medianame);
	    artist = (TextView) findViewById(R.id.a_artist);
	    audioInfo = (TextView) findViewById(R.id.af_audio_info);
	    cover = (ImageView) findViewById(R.id.cover_pic);
	    cover.setOnClickListener(this);
		// Long-pressing the cover posts a dialog that shows the model's current device name.
		cover.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				showDeviceDialog runnable = new showDeviceDialog(ctrlModel.DeviceName);
				mHandler.post(runnable);
				return false;
			}
		});

	    mode = (ImageView) findViewById(R.id.a_mode);
	    mode.setOnClickListener(this);
	    playlist = (ImageView) findViewById(R.id.a_playlist);
	    playlist.setOnClickListener(this);


	    player_prev = (ImageButton)findViewById(R.id.audio_player_prev);
	    player_prev.setOnClickListener(this);
	    player_next = (ImageButton)findViewById(R.id.audio_player_next);
		player_next.setOnClickListener(this);
		
	    cirseekbar = (CircularSeekBar)findViewById(R.id.circularSeekBar2);
	    cirseekbar.setOnSeekBarChangeListener(new CircleSeekBarListener());
	    cirseekbar.setOnPlayClickListener(new PlayStateListener());
		// Max stays at 0 until the first progress update from the device sets a real duration.
		cirseekbar.setMax(0);
	    cirseekbar.setStart(true);
	    
	    initSlidingMenu();

		// From KitKat on, the placeholder view is shown and given the status bar height reported
		// by SystemBarTintManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			View mTop_ll = findViewById(R.id.controller_statusbar);

			mTop_ll.setVisibility(View.VISIBLE);

			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			int statusBarHeight = tintManager.getConfig().getStatusBarHeight();

			ViewGroup.LayoutParams lp = mTop_ll.getLayoutParams();
			lp.height = statusBarHeight;
			mTop_ll.setLayoutParams(lp);

		}
	}
	
	private void initSlidingMenu(){
    	if (menu == null)
    		menu = new SlidingMenu(this);
    	menu.setMode(SlidingMenu.LEFT);//设置左菜单
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//设置要使菜单滑动，触碰屏幕的范围
        menu.setShadowWidthRes(R.dimen.shadow_width);//设置阴影宽度
        menu.setShadowDrawable(R.drawable.shadow);//设置阴影图片
        menu.setFadeDegree(0.35f);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);//SlidingMenu划出时主页面显示的剩余宽度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The menu takes 0.618 of the display width; on a 1080-pixel-wide display that is 667
		// pixels after truncation.
		int width = (int)(wm.getDefaultDisplay().getWidth() * 0.618f);
        menu.setBehindWidth(width);//设置SlidingMenu菜单的宽度
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT, true);//使SlidingMenu附加在Activity上

		// The menu list shares mHandler, and its controller callback reports songs picked from the
		// menu.
		mediaMenuList = new SmartLinkMenuList(this, mHandler);
		mediaMenuList.setControllerCallback(mControllerCallback);
		menu.setMenu(mediaMenuList.getView());

        // The polling thread starts here, so playlistThread exists only when initUI has run.
        playlistThread = new GetPlaylistThread();
        playlistThread.start();
    }


	@Override
	public void onConnect() {
		Log.d(TAG, mAddress.getAddress() + " connected.");
		// Dismissing and then reshowing only swaps the dialog title, because showConnectingDialog
		// reuses the same dialog. Posting keeps the dialog work on the handler's thread whichever
		// thread raises the callback.
		mHandler.post(new updateDialogRunnable(false, null));
		mHandler.post(new updateDialogRunnable(true, getResources().getString(R.string.smartlink_getdescription)));
	}

	@Override
	public void onDisconnected(String info) {
		Log.d(TAG, mAddress.getAddress() + " disconnected.");
		mHandler.post(new updateDialogRunnable(false, null));
		mHandler.post(new showToastRunnable(getResources().getString(R.string.smartlink_connect_error, info)));
		finish();
	}



	/**
	 * On success it shows a toast, starts a fresh reset MediaInfo and keeps the dialog up while a
	 * song is fetched. isGetNext is set so that backing out of that dialog keeps the screen open.
	 * On failure it only shows an error toast.
	 */
	@Override
	public void onGetDescription(boolean isSuccess) {
        mHandler.post(new updateDialogRunnable(false, null));
		if(isSuccess){
			mHandler.post(new showToastRunnable(getResources().getString(R.string.smartlink_connect_success)));
			mMedia = new MediaInfo();
			mMedia.reset(true);
            mHandler.post(new updateDialogRunnable(true, "正在获取歌曲"));
            isGetNext = true;

		}else{
			mHandler.post(new showToastRunnable(getResources().getString(R.string.smartlink_getdescription_error)));
		}
	}

	@Override
	public void onMediaInfoDataUpdate(MediaInfo media, int switchvar) {
		// A switchvar of 0 is ignored. Any other value replaces mMedia, which the play, seek and
		// mode controls read, and then queues the view refresh for that value.
		if(media != null){
			if(switchvar == 0){
				return;
			}
			mMedia = media;
			NotifyDataSetChanged(mMedia, switchvar);
		}
	}

    @Override
    public void onFileTransfer() {
        isFileSending = false;
        mHandler.post(new updateDialogRunnable(false, null));
    }

    public void NotifyDataSetChanged(MediaInfo media, int switchvar){
		mHandler.post(new updateUIRunnable(media, switchvar));
	}


	
	public void updateMediaNameUI(String mediaName){
		if(mediaName != null && !mediaName.equals("")){
			medianame.setText(mediaName);
		}else{
			medianame.setText("loading");
		}
	}
	
	public void updateArtistUI(String artist_){
		if(artist_ != null && !artist_.equals("")){
			artist.setText(artist_);
		}else{
			artist.setText("loading");
		}
	}

	/**
	 * sampleRate is a Long unboxed in the comparison, so it must not be null. Values are divided
	 * by 1000 as integers, so 44100, 16 and 0 give "44KHz|16bits|loading".
	 */
	public void updateAudioInfoUI(Long sampleRate, int bits, int rate){
		String info = "";
		if(sampleRate > 0){
			if(sampleRate >= 1000){
				info += ( sampleRate/1000 + "K");
			}else{
				info += ( sampleRate.toString());
			}
			info += "Hz";
		}else{
			info = "loading";
		}
		info += "|";
		if(bits > 0){
			if(bits >= 1000){
				info += ( bits/1000 + "K");
			}else{
				info += ( bits);
			}
			info += "bits";
		}else{
			info += "loading";
		}
		info += "|";
		if(rate > 0){
			if(rate >= 1000){
				info += ( rate/1000 + "K");
			}else{
				info += ( rate);
			}
			info += "bps";
		}else{
			info += "loading";
		}
		audioInfo.setText(info);
	}

	public void updatePlayUI(int state){
		// State 1 is treated as playing and shows the stop image; the play button's listener uses
		// the same value.
		if(state == 1){
			Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.stop);
			cirseekbar.setPlayBitmap(background);

		}else{
			Bitmap background = BitmapFactory.decodeResource(getResources(), R.drawable.playdefault);
			cirseekbar.setPlayBitmap(background);
		}
	}

	public void updateModeUI(int mode_){
		// Values outside 1 to 4 leave the current icon in place.
		if(mode_ > 0 && mode_ < 5){
			mode.setImageResource(modeID[mode_ - 1]);
		}
	}

	public void updateCoverUI(byte[] image){

		// Only an image longer than one byte counts as a cover. It is shown with a copy blurred at
		// radius 20 as the background, and the second background view is made visible. Otherwise
		// default images are used and that view is hidden.
		if(image != null && image.length > 1){
			Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			cover.setImageBitmap(bitmap);
			backgroundImageView.setImageBitmap(BitmapTool.doBlur(bitmap, 20, false));
			backgoundImageView2.setVisibility(View.VISIBLE);
		}else{
			InputStream is = getResources().openRawResource(R.drawable.center_cover);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			cover.setImageBitmap(bitmap);
			backgroundImageView.setImageResource(R.drawable.default_cover_pic);
			backgoundImageView2.setVisibility(View.GONE);
		}
	}
	
	public void updateSeekBarUI(Long progress, Long duration){
		// Negative values, or progress past duration, reset the ring to 00:00 with max 100. Valid
		// values are taken as milliseconds and narrowed with intValue.
		if(progress < 0 || duration < 0 || progress > duration){
			cirseekbar.setPlayTime("00:00", "00:00");
			cirseekbar.setProgress(0);
			cirseekbar.setMax(100);
		}else{
			cirseekbar.setPlayTime(convertTime(progress), convertTime(duration));
			cirseekbar.setProgress(progress.intValue());
			cirseekbar.setMax(duration.intValue());
			Log.i("Progress", "" + progress.intValue());
		}
	}

	public void updatePlayListName(String name){
		// A null, empty or single-space name shows the localised unknown-playlist label.
		if(name == null || name.equals("") || name.equals(" ")){
            mediaMenuList.setPlayListName(getResources().getString(R.string.smartlink_unknow_playlist));
        }else{
            mediaMenuList.setPlayListName(name);
        }
	}

	/**
	 * Resetting the adapter and marking the size as known makes the polling thread request items
	 * next. Clearing its wait flag lets it send that request.
	 */
	public void updatePlayListSize(String name, int size){
        mediaMenuList.getSongListAdapter().reset();
        mediaMenuList.setPlayListSize(name, size);
        mediaMenuList.setIsGetSize(true);
        playlistThread.setIsWait();
	}

	/**
	 * Clearing the wait flag after each batch lets the polling thread request the next batch.
	 */
	public void updatePlayListItems(SmartLinkSongList songlist){
        if(songlist != null && songlist.getSongList() != null){
            mediaMenuList.getSongListAdapter().updateSongList(songlist.getSongList());
        }
        playlistThread.setIsWait();
	}

	public void updateAllPlaylistName(SmartLinkPlaylists playlists){
		if(playlists != null && playlists.getPlaylists() != null){
			mediaMenuList.getPlayListAdapter().setPlaylists(playlists.getPlaylists());
        }
	}

	@Override
	public void onClick(View v) {
		// Each device command looks up a service by two codes and needs exactly one action. Prev,
		// next and mode also need exactly one parameter; the parameter is set on that service
		// object, which is then written with the model's callback.
		switch(v.getId())
		{
		case R.id.audio_player_prev:
			SmartLinkService service = ctrlModel.checkMediaServer(50435, 4613);
			if(service == null || service.getActionList().size() != 1){
				return;
			}

			SmartLinkAction mAction = service.getAction(0);
			if(mAction.getParamList().size() != 1){
				return;
			}
			mAction.getParam(0).setIntValue(0x1);
			SmartLinkClientWorker.write(false, service, ctrlModel.mCallback);
            // Prev and next show the progress dialog and set isGetNext until the switched song's
            // data arrives or a failure code dismisses it.
            mHandler.post(new updateDialogRunnable(true, "正在切歌，请稍候..."));
            isGetNext = true;
			break;
		case R.id.audio_player_next:
			SmartLinkService service2 = ctrlModel.checkMediaServer(50435, 4614);
			if(service2 == null || service2.getActionList().size() != 1){
				return;
			}

			SmartLinkAction mAction2 = service2.getAction(0);
			if(mAction2.getParamList().size() != 1){
				return;
			}
			mAction2.getParam(0).setIntValue(0x1);
			SmartLinkClientWorker.write(false, service2, ctrlModel.mCallback);
            mHandler.post(new updateDialogRunnable(true, "正在切歌，请稍候..."));
            isGetNext = true;
			break;
		case R.id.a_mode:
			SmartLinkService service3 = ctrlModel.checkMediaServer(50435, 4610);
			if(service3 == null || service3.getActionList().size() != 1){
				return;
			}

			SmartLinkAction mAction3 = service3.getAction(0);
			if(mAction3.getParamList().size() != 1){
				return;
			}
			// Cycles through the four modes, wrapping after 4, so 2 sends 3 and 4 sends 1. mMedia
			// must already have been set by onGetDescription or an update.
			int modeCode = mMedia.getPlayMode() + 1;
			if(modeCode > 4)
				modeCode = 1;
			mAction3.getParam(0).setIntValue(modeCode);
			SmartLinkClientWorker.write(false, service3, ctrlModel.mCallback);
			break;
		case R.id.a_playlist:
			 if(menu.isMenuShowing()) menu.toggle();
			 else menu.showMenu();
			break;
		case R.id.cover_pic:
			// Only looks up the cover's service and checks its action count; nothing is sent.
			SmartLinkService service4 = ctrlModel.checkMediaServer(50435, 4616);
			if(service4 == null || service4.getActionList().size() != 1){
				return;
			}

			SmartLinkAction mAction4 = service4.getAction(0);
			mAction4.getParamList().size();
			break;
		
		}
	}

    /**
     * A closable dialog listing the connected device's name. Back dismisses it, and returning
     * false leaves the key event unconsumed.
     */
    class showDeviceDialog implements Runnable{

        private String name;

        public showDeviceDialog(String name){
            this.name = name;
        }

        @Override
        public void run() {
            TextView text = (TextView)getLayoutInflater().inflate(R.layout.textview_normal, null);
            text.setText(name);
            CommanDialog dialog = new CommanDialog(SmartLinkControllerActivity.this, R.style.MyDialogStyle, true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.titleTextView.setText("当前连接设备");
            dialog.addView(text);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            dialog.show();
        }
    }
	
	/**
	 * Convert the time to "[H:]MM:SS" type to display.
	 * */
	private String convertTime(long time){
		// Hours are shown only when nonzero and are not zero-padded. For example, 3725000 ms gives
		// 1 hour, 2 minutes and 5 seconds, shown as "1:02:05", while 65000 ms gives "01:05".
		String dur = "";
		int hour = (int) (time / (60 * 60 * 1000));
		if(hour > 0)
			dur = hour + ":";
		int min = (int)((time / (60 * 1000)) % 60);
		if(min < 10){
			dur += ("0" + min + ":");
		}else{
			dur += (min + ":");
		}
		int sec = (int)((time / 1000) % 60);
		if(sec < 10){
			dur += ("0" + sec);
		}else{
			dur += sec;
		}
		
		return dur;
	}



	/**
	 * true shows the shared dialog, or retitles it if it already exists. false dismisses it if it
	 * was ever created.
	 */
	class updateDialogRunnable implements Runnable{
		boolean state;
		String title;
		public updateDialogRunnable(boolean state, String title2){
			this.state = state;
			this.title = title2;
		}

		public void setTitle(String title){
			this.title = title;
		}

		@Override
		public void run(){
			if(state){
				showConnectingDialog(title);
			}else{
				if(mConnectingDialog != null)
					mConnectingDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * Applies one media update on the handler's thread, chosen by the switch code passed to
	 * onMediaInfoDataUpdate. Code 1 refreshes every player view, and the other listed codes each
	 * refresh one part. Codes 10, 11 and 19 end a pending switch with a failure toast, and code 16
	 * ends it once the playlist name arrives. Unlisted codes change nothing.
	 */
	class updateUIRunnable implements Runnable{
		
		int choice;
		MediaInfo mediaInfo;
		public updateUIRunnable(MediaInfo mediaInfo, int choice){
			this.choice = choice;
			this.mediaInfo = mediaInfo;
		}
		
		@Override
		public void run() {
			if(mediaInfo != null){
				switch(choice){
				case 1:
					updateMediaNameUI(mediaInfo.getMediaName());
					updateArtistUI(mediaInfo.getArtist());
					updateAudioInfoUI(mediaInfo.getSampleRate(), mediaInfo.getSampleBits(), mediaInfo.getChannels());
					updatePlayUI(mediaInfo.getPlayState());
					updateModeUI(mediaInfo.getPlayMode());
					updateCoverUI(mediaInfo.getCover());
					updateSeekBarUI(mediaInfo.getProgress(), mediaInfo.getDuration());
					break;
				case 2:
					updateMediaNameUI(mediaInfo.getMediaName());
					break;
				case 3:
					updateArtistUI(mediaInfo.getArtist());
                    // Besides the artist, this redraws the song list in the menu.
                    mediaMenuList.getSongListAdapter().notifyDataSetChanged();
					break;
				case 9:
					updatePlayUI(mediaInfo.getPlayState());
					break;
				case 6:
					updateCoverUI(mediaInfo.getCover());
					break;
				case 7:
					updateModeUI(mediaInfo.getPlayMode());
					break;
				case 8:
					updatePlayListItems(mediaInfo.getPlaylist());
					break;
				case 12:
					updateSeekBarUI(mediaInfo.getProgress(), mediaInfo.getDuration());
					break;
				case 5:
					updateAudioInfoUI(mediaInfo.getSampleRate(), mediaInfo.getSampleBits(), mediaInfo.getChannels());
					break;
                case 10:
				case 11:
                case 19:
                    // These are posted rather than run directly, so they run after the current
                    // Runnable finishes.
                    mHandler.post(new updateDialogRunnable(false, null));
                    mHandler.post(new showToastRunnable("切换失败"));
                    break;
				case 16:
                    updatePlayListName(mediaInfo.getPlaylistName());
                    mHandler.post(new updateDialogRunnable(false, null));
					break;
                case 17:
                    updatePlayListSize(mediaInfo.getPlaylistName(), mediaInfo.getPlaylistSize());
                    break;
				case 18:
					updateAllPlaylistName(mediaInfo.getAllPlaylistNames());
					break;
			}
		}
		}
		
	}

	class showToastRunnable implements Runnable{
		String msg;
		public showToastRunnable(String msg){
			this.msg = msg;
		}

		@Override
		public void run() {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}

	}

    /**
     * A song picked from the menu starts the same wait as the prev and next buttons.
     */
    SmartLinkMenuList.ControllerCallback mControllerCallback = new SmartLinkMenuList.ControllerCallback() {
        @Override
        public void onControllerChange() {
            mHandler.post(new updateDialogRunnable(true, "正在切歌，请稍候..."));
            isGetNext = true;
        }
    };

	/**
	 * Only user drags update the stored position, so releasing without a drag sends the last
	 * dragged value, which starts at 0. The seek command needs exactly two parameters: the current
	 * media name and the position as a long.
	 */
	class CircleSeekBarListener implements CircularSeekBar.OnCircularSeekBarChangeListener{
		private int progress;
		@Override
		public void onProgressChanged(CircularSeekBar circularSeekBar, int value,
				boolean fromUser) {
			if(fromUser){
				progress = value;
				cirseekbar.setProgress(progress);
			}
		}

		@Override
		public void onStopTrackingTouch(CircularSeekBar seekBar) {
			SmartLinkService service = ctrlModel.checkMediaServer(50435, 4615);
			if(service == null || service.getActionList().size() != 1){
				return;
			}

			SmartLinkAction mAction = service.getAction(0);
			if(mAction.getParamList().size() != 2){
				return;
			}
			mAction.getParam(0).setStringValue(mMedia.getMediaName());

			mAction.getParam(1).setLongValue(progress);

			SmartLinkClientWorker.write(false, service, ctrlModel.mCallback);
		}

		@Override
		public void onStartTrackingTouch(CircularSeekBar seekBar) {

		}
		
	}
	
	class PlayStateListener implements CircularSeekBar.OnPlayClickListener{

		@Override
		public void onClick() {
			// Like the other controls, this returns without sending if the service is missing or
			// does not have one action with one parameter.
			SmartLinkService service = ctrlModel.checkMediaServer(50435, 4609);
			if(service == null || service.getActionList().size() != 1){
				return;
			}

			SmartLinkAction mAction = service.getAction(0);
			if(mAction.getParamList().size() != 1){
				return;
			}
			// Toggle: pause while playing, otherwise play
			if(mMedia.getPlayState() == 1)
				mAction.getParam(0).setIntValue(0x2);
			else
				mAction.getParam(0).setIntValue(0x1);

			SmartLinkClientWorker.write(false, service, ctrlModel.mCallback);
		}

	}

    /**
     * Polls once a second and requests data only while the menu list wants it, is on page 1 and
     * the menu is open. The playlist size is fetched first, then items in batches of 30 when the
     * address type is 8 and 100 otherwise. isWait blocks a new request until updatePlayListSize or
     * updatePlayListItems clears it. These flags are plain fields shared with the UI thread.
     */
    class GetPlaylistThread extends Thread{

        private boolean isWait = false;

        /**
         * This clears the wait flag, which lets the next request go out.
         */
        public void setIsWait(){isWait = false;}

        private boolean isCancel = false;

        public void cancelThread(){
            isCancel = true;
        }

        public void run(){
            while(!isCancel){
                if(mediaMenuList.checkIsNeedGet() && mediaMenuList.getCurrentPage() == 1 && menu.isMenuShowing()){
                    if(!mediaMenuList.checkIsGetSize()){
                        if(!isWait){
                            mediaMenuList.getPlaylistSizeFromRemote();
                            isWait = true;
                        }
                    }else{
                        if(!isWait){
                            if(mAddress.getType() == 8)
                                mediaMenuList.getPlaylistItemsFromRemote(30);
                            else
                                mediaMenuList.getPlaylistItemsFromRemote(100);
                            isWait = true;
                        }
                    }
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * The dialog is created once and reused, and a touch outside cannot close it. Back dismisses
	 * it and ends any file sending. It then either clears a pending isGetNext and stays, or
	 * finishes the activity, as it does during connecting.
	 */
	private void showConnectingDialog(String title){
		if(mConnectingDialog != null){
			mConnectingDialog.titleTextView.setText(title);
			mConnectingDialog.show();
		}else{
			View view = getLayoutInflater().inflate(R.layout.progressbarss, null);
			mConnectingDialog = new CommanDialog(this, R.style.MyDialogStyle, true);
			mConnectingDialog.setCanceledOnTouchOutside(false);
			mConnectingDialog.titleTextView.setText(title);
			mConnectingDialog.addView(view);
			mConnectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  
	             @Override  
	             public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {  
	                 if (keyCode == KeyEvent.KEYCODE_BACK) {
	                	 mConnectingDialog.dismiss();
	                	 if(isFileSending){
                             ctrlModel.closeFileSynchro(true);
                             isFileSending = false;
                         }
                         if(isGetNext){
                             isGetNext = false;
                         }else{
                             finish();
                         }
	                 }  
	             return false;  
	          }  
	        });
			
			mConnectingDialog.show();
		}
	}
}
