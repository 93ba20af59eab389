/*
 * Builds the bottom now-playing bar: it inflates its layout, fills the cover, title, artist and
 * progress ring from SydaVik's current item, and registers a PlayerStateListener with SydaVik.
 * Each player callback sets the IsPlaying and isResume flags, removes stale messages and posts one
 * new code to mHandler. The handler then switches the pause button image and moves the ring on the
 * handler's thread. The next button steps through the current playlist, wrapping to index 0 in
 * ORDER mode. A clickable flag, shared by the button, the metadata callback and delayed runnables,
 * limits how fast taps can skip tracks.
 */
package com.zalvira.music.buttom.playview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.buttom.menu.SongMenu;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.DefaultDbName;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.ui.widgets.BlockingImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Bottom "now playing" bar. While IsPlaying is true, a MYPLAYING message reposts itself every TIME
 * ms to redraw the progress ring. SydaVik state callbacks start and stop that loop.
 */
public class ButtomPlayView {
	/**
	 * Values of Message.what handled by mHandler; MYPLAYING and MYRESUME go through the same
	 * branch.
	 */
	public static final int MYSTOP = 1;
	public static final int MYRESUME = 3;
	public static final long TIME = 500;
	protected static final int MYPLAYING = 2;
	private static final int MYPREPARING = 0;
	protected static final int MYPAUSE = 4;
	private BlockingImageView img_current_play;
	private TextView tv_currentplay_songname;
	private TextView tv_currentplay_artrist;
	private ImageButton imgbtn_currentplay_pause;
	private ImageButton imgbtn_currentplay_next;
	private CircleProgress circleprogress;
	private LinearLayout buttomplayview_view;
	/**
	 * Lower bound for ring updates: the ring moves only when the in-song position computed by the
	 * handler is greater than this value.
	 */
	private int tempCurrentLocation;
	private boolean isResume = false; //恢复播放时为true
	private boolean IsPlaying = false;//判断歌曲是否在播放，为true才能更新进度条
	
	private View buttom_playview;
	private Context mContext;
	/**
	 * Kept in a field so removeView can unregister the very same listener object.
	 */
	private PlayerStateListener mPlayerStateListener = new PlayerStateListener();
	public ButtomPlayView(Context context){
    	// Inflated with no parent, so the view is not attached anywhere; callers obtain it through
    	// getView and add it themselves.
    	buttom_playview = View.inflate(context, R.layout.buttom_playview, null);
    	mContext = context;
		init(buttom_playview);
		// Registered only after init, so callbacks always find the widgets already looked up.
		SydaVik.getInstance().addOnPlayerStateListener(mPlayerStateListener);
	} 
	
	private void init(View view) {
		img_current_play = (BlockingImageView) view.findViewById(R.id.buttomplayview_currentplay_music);
		tv_currentplay_songname = (TextView) view.findViewById(R.id.buttomplayview_currentplay_songname);
		tv_currentplay_artrist = (TextView) view.findViewById(R.id.buttomplayview_currentplay_artrist);
		imgbtn_currentplay_pause = (ImageButton) view.findViewById(R.id.buttomplayview_currentplay_pause);
		imgbtn_currentplay_next = (ImageButton) view.findViewById(R.id.buttomplayview_currentplay_next);
		buttomplayview_view = (LinearLayout) view.findViewById(R.id.buttomplayview_view);
		
		initButton();
		
		circleprogress = (CircleProgress) view.findViewById(R.id.buttomplayview_circleprogress);
		//判断当前播放的歌曲
		SydaVik sydaVik = SydaVik.getInstance();
		// Labels and ring are filled only when both a list and an item exist; the play-state check
		// below needs only the list.
		Playlist currentPlayingList = sydaVik.getCurrentPlayingList();
		if(currentPlayingList != null) {
			AudioItem audioItem = sydaVik.getCurrentPlayingItem();
			if(audioItem != null) {
				//得到时间
				getTime(audioItem);
				//显示封面
				ImageLoader.getInstance().displayImage("audio-meta-file://"+audioItem.path, img_current_play);
				//显示歌曲名称
				tv_currentplay_songname.setText(audioItem.name);
				//显示歌手名字
				if(audioItem.artist.equals(AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName))){
					// An artist equal to the database's default artist name is shown as the
					// localized unknown text instead.
					tv_currentplay_artrist.setText(mContext.getString(R.string.unknow));
				} else {
					tv_currentplay_artrist.setText(audioItem.artist);
				}
				//设置小圆环进度条
				int position = sydaVik.position();
				int  startLocation = audioItem.startLocation;
				// position() is absolute across the file, so the item's start offset is
				// subtracted, e.g. 185000 - 180000 = 5000 on the ring, whose maximum getTime set
				// from the item length.
				int courrentLocation = position - startLocation;
				circleprogress.setMainProgress(courrentLocation);
			}
			//如果当前播放的歌曲在播放，则显示暂停按钮
			if(sydaVik.isPlaying()){
				// Starts the progress loop directly, so a bar created while music is already
				// playing updates without waiting for a callback.
				IsPlaying = true;
				imgbtn_currentplay_pause.setImageResource(R.drawable.buttom_playview_selector);
		        Message mMessage = new Message();		//实例化Message对象
	    		mMessage.what = MYPLAYING;
	    		mHandler.sendMessage(mMessage);				//将Message对象存入消息队列
			}
		}
	}

	public View getView(){
		return buttom_playview;
	}
	
	/**
	 * Call this when the bar is discarded, so SydaVik stops calling into this instance.
	 */
	public void removeView(){
		SydaVik.getInstance().removeOnPlayerStateListener(mPlayerStateListener);
		IsPlaying = false;
		mHandler.removeCallbacksAndMessages(null);
		buttom_playview = null;
	}
	
	public void initButton(){
		
		//点击播放界面，显示歌曲菜单
		buttomplayview_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new menu is built on each tap, for whichever item is current at that moment.
				SongMenu songMenu = new SongMenu(mContext,SydaVik.getInstance().getCurrentPlayingItem());
				songMenu.showMenu();
			}
		});
		imgbtn_currentplay_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
			}
		});
		
		imgbtn_currentplay_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap while locked is rejected but schedules an unlock 200 ms later, so a
				// following tap works even if no metadata callback ever arrives.
				if(!clickable){
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							clickable = true;
						}
					},200);
					return;
				}
				clickable = false;
				SydaVik sydavik = SydaVik.getInstance();
				Playlist mNowPlaying = sydavik.getCurrentPlayingList();
				
				// Nothing will be played here, so the lock is released at once.
				if(mNowPlaying == null || mNowPlaying.size() == 0){
					clickable = true;
					return;
				}
				//判断当前是否是顺序模式，并且列表名不以特殊前缀开头
				if((SydaVik.getInstance().getCurrentPlayingMode() == PlayMode.ORDER)&&!mNowPlaying.name().startsWith("5~!@#$%")){
					//判断是否为最后一首
					if(mNowPlaying.size() > 0&&mNowPlaying.getPosition() == mNowPlaying.size()-1){
						sydavik.play(mNowPlaying,0);
					}else{
						sydavik.next();
					}
				}else{
					sydavik.next();
				}
			}
		});
	}
	private boolean clickable = true;
	private void doPauseResume() {

	}
	/*
	 * 得到歌曲的时间，设置小圆环的最大值
	 */
	public void getTime(AudioItem audio){
		 // The ring's maximum comes from the item's length, in the same units that position() and
		 // startLocation use.
		 int mDuration = audio.length;
		 System.out.println("setMaxProgtess  : " + mDuration);
		 circleprogress.setMaxProgtess(mDuration);
	}
	
	private Handler mHandler = new Handler() {

		private int courrentLocation;

		@Override
		public void handleMessage(Message mMessage) {
			switch (mMessage.what) {
			// After the button image changes, MYPLAYING is queued immediately, so the progress
			// loop starts for the new track.
			case MYPREPARING:
				imgbtn_currentplay_pause.setImageResource(R.drawable.buttom_playview_selector);
				
				Message mMessage2 = new Message();		//实例化Message对象
				mMessage2.what = MYPLAYING;
				mHandler.sendMessage(mMessage2);				//将Message对象存入消息队列
				break;
			case MYSTOP:			//停止播放
				imgbtn_currentplay_pause.setImageResource(R.drawable.buttom_playview_selector);
				// Stopping puts the ring back at zero; the loop is already ended because onStop
				// cleared IsPlaying.
				circleprogress.setMainProgress(0);				
				break;
			case MYPLAYING:		//正在播放
			case MYRESUME:		//继续播放
				// isResume stays true until the next pause, stop or preparing callback, so every
				// loop tick after a resume sets the button image again.
				if(isResume){
					imgbtn_currentplay_pause.setImageResource(R.drawable.buttom_playview_selector);
				}
				// Once IsPlaying is false no new MYPLAYING is posted, which is how pause and stop
				// end the loop.
				if(IsPlaying){
					SydaVik sydavik = SydaVik.getInstance();
					if(sydavik != null){
						int position = sydavik.position(); 			//得到现在用户所听歌曲的进度时间(绝对)
						AudioItem audioitem = sydavik.getCurrentPlayingItem();
						// If no item is current, the ring is left unchanged, but the loop is still
						// reposted below.
						if(audioitem != null){
							int  startLocation = audioitem.startLocation;
							courrentLocation = position - startLocation;   //当前用户听的那首歌的播放进度
							
							if(courrentLocation > tempCurrentLocation) {
								circleprogress.setMainProgress(courrentLocation);
							}
						}
						Message mMessage3 = null;
						mMessage3 = mHandler.obtainMessage(MYPLAYING);
						mHandler.sendMessageDelayed(mMessage3, TIME);
					}
				}
				break;
			case MYPAUSE:			//暂停
				imgbtn_currentplay_pause.setImageResource(R.drawable.buttom_playview_selector);
				break;
			}
		};
	};
	class PlayerStateListener extends SydaVik.SimplePlayerStateListener{
		/**
		 * Casts mContext to Activity to run the view updates through runOnUiThread, so the bar
		 * must be created with an Activity context; it also unlocks the next button 200 ms later.
		 */
		@Override
		public void onMetaAvailable(final AudioItem audio) {
				((Activity)mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						
							//播放歌曲的封面
							ImageLoader.getInstance().displayImage("audio-meta-file://"+audio.path, img_current_play);
							//播放歌曲的名称
							tv_currentplay_songname.setText(audio.name);
							//设置歌手
							if(audio.artist.equals(AudioItem.GetDeafultDbName(mContext, DefaultDbName.ArtristName))){
								tv_currentplay_artrist.setText(mContext.getString(R.string.unknow));
							}else{
								tv_currentplay_artrist.setText(audio.artist);
							}
							//设置小圆环的最大进度
							getTime(audio);
							
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									clickable = true;
								}
							},200);
					}
				});
		}
		
		@Override
		public void onPreparing(String uri) {
			// Pending loop messages from the previous track are removed before posting, so only
			// one MYPLAYING chain is running afterwards.
			IsPlaying = true;
			isResume = false;
			
			if(mHandler != null){
				mHandler.removeMessages(MYPREPARING);
				mHandler.removeMessages(MYPLAYING);
				mHandler.removeMessages(MYRESUME);
				Message mMessage = new Message();		//实例化Message对象
				mMessage.what = MYPREPARING;
				mHandler.sendMessage(mMessage);
			}
		}
		@Override
		public void onStop() {
			isResume = false;
			IsPlaying = false;
			
			if(mHandler != null){
				mHandler.removeMessages(MYSTOP);
				mHandler.removeMessages(MYPLAYING);
				mHandler.removeMessages(MYRESUME);
				Message mMessage = new Message();		//实例化Message对象
				mMessage.what = MYSTOP;
				mHandler.sendMessage(mMessage);
			}
		}
		@Override
		public void onPause() {
    		// Flags are cleared first, so a MYPLAYING message that is already being handled sees
    		// IsPlaying false and does not post again.
    		isResume = false;
    		IsPlaying = false;
    		
    		mHandler.removeMessages(MYPLAYING);
			mHandler.removeMessages(MYRESUME);
    		Message mMessage = new Message();		//实例化Message对象
			mMessage.what = MYPAUSE;
			mHandler.sendMessage(mMessage);
			
			super.onPause();
		}
		@Override
		public void onResume() {
			// Both flags are set before MYRESUME is posted, so the shared branch shows the pause
			// image and restarts the progress loop.
			isResume = true;
			IsPlaying = true;
			if(mHandler != null){
				mHandler.removeMessages(MYPLAYING);
				mHandler.removeMessages(MYRESUME);
				Message mMessage = new Message();		//实例化Message对象
				mMessage.what = MYRESUME;
				mHandler.sendMessage(mMessage);
			}
		}
	}
}
