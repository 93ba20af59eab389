/*
 * Manages a lyric view: it adds or removes the view from a container, loads the lyrics for the
 * track now playing, and turns a touch-up on the lyrics into a player seek. A long press opens a
 * bottom popup that adjusts lyric color, text size and timing speed, and color and size are stored
 * in the "lrc_settings" preferences. Call the constructor first, then the three-argument
 * init_lrc_view. showOrHideLyricView and getPlayLyricShowView use lrcView without a null check, so
 * they must come after init.
 */
package com.zalvira.music.ui.lyric;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.tools.GetSize;
import com.zalvira.music.ui.widgets.BottomPopupWindow;
import com.zalvira.music.ui.widgets.ColorPickSeekbar;

public class LrcViewControl {
	private Activity	mActivity;
	private View		mAudioFragmentRootView;
	
	public static final String LRC_SETTING_SHAREDPREFERENCES_NAME = "lrc_settings";
	public static final String LRC_TEXT_COLOR = "lrc_text_color";
	public static final String LRC_TEXT_COLOR_POSITION = "lrc_text_color_position";
	public static final String LRC_TEXT_SIZE_PROGRESS = "lrc_text_size_position";
	//lyric view
	public LrcView lrcView;
	private RelativeLayout mLrcViewContainer;
	/**
	 * Offset subtracted from the container height when the view is shown; 0 keeps the view's own
	 * layout params and padding.
	 */
	private int mSeekBarRadiu = 0;
	private View.OnClickListener mLrcViewOnClickListener;
	OnUIRefreshListener mOnUIRefreshListener;

	public LrcViewControl(Activity activity, View audioFragmentRootView){
		mActivity				=	activity;
		mAudioFragmentRootView	=	audioFragmentRootView;
	}

	public void setPosition(int curr_pos) {
		// Does nothing until init_lrc_view has created lrcView.
		if (lrcView != null)
		lrcView.getPlayLyricView().setPosition(curr_pos);
	}
	public void init_lrc_view(RelativeLayout mLrcViewContainer,View.OnClickListener lrcViewOnClickListener, OnUIRefreshListener listener){
		// The refresh listener is called in the touch-up seek handler without a null check, so
		// pass a non-null one.
		mOnUIRefreshListener = listener;
		this.mLrcViewContainer=mLrcViewContainer;
		mLrcViewOnClickListener=lrcViewOnClickListener;
		init_lrc_view();
	}

	public void showOrHideLyricView() {
		View v = lrcView.getView();
		// Visibility is judged only by whether the view is a direct child of the container, so
		// each call flips the state.
		if (checkLryIsShow(mLrcViewContainer, v)) {
			mLrcViewContainer.removeView(v);
		}else {
			int height = mLrcViewContainer.getMeasuredHeight();
			if (mSeekBarRadiu != 0) {
				// Example: a container measured at 800 px with an offset of 40 gives a 760 px view
				// with 20 dp of padding top and bottom; an unmeasured container reports 0 height.
				v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,height-mSeekBarRadiu));
				v.setPadding(0, GetSize.dip2px(mActivity,20), 0, GetSize.dip2px(mActivity,20));
			}
			mLrcViewContainer.addView(v);
			// The click listener is set again on every show.
			lrcView.getPlayLyricView().setOnClickListener(mLrcViewOnClickListener);
		}
		
	}

	public View getPlayLyricShowView() {
		return lrcView.getView();
	}

	public void  updateLrcView(){
		// Returns quietly when there is no player instance or no current playlist, which leaves
		// the old lyrics in place.
		if (SydaVik.getInstance()==null) {
			return;
		}
		if (SydaVik.getInstance().getCurrentPlayingList()==null) {
			return;
		}
		IPlaylist.PlaylistItemInfo  itemInfo = SydaVik.getInstance().getCurrentPlayingList().getItemInfo(SydaVik.getInstance().getCurrentPlayingList().getPosition());

		if(itemInfo!=null&&null!=lrcView){
			String path = (String) itemInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
			System.out.println("Lrc LrcViewControl updateLrcView path:"+path);
			// Loads lyrics from the current item's audio path; the second argument is the literal
			// text "null".
			lrcView.updataLrc(path, "null");
			// The redraw is posted through runOnUiThread, so it happens on the UI thread even when
			// this method is called from another thread.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					lrcView.getPlayLyricView().invalidate();
				}
			});
		}

	}
	
	/**
	 * The value is stored as an offset, not a height; it takes effect the next time
	 * showOrHideLyricView adds the view.
	 */
	public void setViewHeight(int mSeekBarRadiu){
		this.mSeekBarRadiu=mSeekBarRadiu;
	}
	
	//初始化歌词控件
	private void init_lrc_view() {
		// An existing LrcView is reused, but each call registers its listeners again.
		if (lrcView==null) {
			lrcView = new LrcView(mActivity);
		}
		
		updateLrcView();
		lrcView.getPlayLyricView().setOnTouchUpListener(new PlayLyricView.OnTouchUpListener() {
			
			@Override
			public void onTouchUp(int seekToTime) {
				SydaVik sydaVik = SydaVik.getInstance();
				if (sydaVik != null) {
					AudioItem curr_item = sydaVik.getCurrentPlayingItem();
					if (curr_item != null) {
						//通知粗调seek改变
						
						mOnUIRefreshListener.onSeekStart();
						// seekToTime is relative to the item, so the item's start is added.
						// Example: startLocation 60000 plus seekToTime 15000 seeks to 75000.
						int position = curr_item.startLocation+seekToTime;
						
						//歌词控件也需要更新
						lrcView.getPlayLyricView().elapsedMs = seekToTime+50;
						//跳到新位置播放
						sydaVik.seek(position);
						//结束跳转
						mOnUIRefreshListener.onSeekEnd(position);
					}
				}
			}
		});
		lrcView.getPlayLyricView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				openLrcSettingsWindow();
				// Returning true consumes the long press, so no click fires after the popup opens.
				return true;
			}
		});

		lrcView.getPlayLyricView().setOnPlayButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lrcView.getPlayLyricView().stopTouching();
			}
		});
		// Applies the stored size and color so the lyrics look as last saved before any popup is
		// opened.
		int textSizeProgress = getSPTextSizeProgress();
		lrcView.getPlayLyricView().setTextSize_Sincrease(textSizeProgress);
		lrcView.getPlayLyricView().setTextColor(getSPColor());

	}
	
	//弹出歌词设置窗口
	final void openLrcSettingsWindow() {
		// Each call builds a new popup; it is shown only when a fragment root view was given.
		BottomPopupWindow mBottomPopupWindow = new BottomPopupWindow(mActivity);
		View rootView = mBottomPopupWindow.addView(R.layout.dialog_lyric_settings);
		initColorPickSeekBar(rootView);
		initTextSizeSeekbar(rootView);
		initLyricSettingsButton(rootView);

		if(null!=mAudioFragmentRootView){
			mBottomPopupWindow.show(mAudioFragmentRootView);

		}

	}

	//初始化“歌词字体颜色选择器”
	private ColorPickSeekbar initColorPickSeekBar(View rootView){
		ColorPickSeekbar colorPickSeekBar = (ColorPickSeekbar) rootView.findViewById(R.id.play_lrc_colorpick);
		colorPickSeekBar.setOnColorPickSeekBarListener(new ColorPickSeekbar.OnColorPickListener() {
			@Override
			public void onColorStart(int position, int color) {

			}

			@Override
			public void onColorConfirmed(int position, int color) {
				lrcView.getPlayLyricView().setTextColor(color);
				saveSPColorPosition(position);
				saveSPColor(color);
			}

			@Override
			public void onColorChanging(int position, int color) {
				lrcView.getPlayLyricView().setTextColor(color);
			}
		});
		initColorSeekbarStatus(colorPickSeekBar);
		return colorPickSeekBar;
	}

	//初始化“字体大小调节”控件
	private SeekBar initTextSizeSeekbar(View rootView){
		SeekBar seekBar = (SeekBar)rootView.findViewById(R.id.play_lrc_seekbar_textsize);

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Size is applied live, but it is saved only when tracking stops, which avoids a
				// disk write for each step.
				lrcView.getPlayLyricView().setTextSize_Sincrease(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				saveSPTextSizePosition(seekBar.getProgress());
			}
		});

		int progress = getSPTextSizeProgress();
		// setProgress can fire onProgressChanged; the size is then applied again directly either
		// way.
		seekBar.setProgress(progress);
		lrcView.getPlayLyricView().setTextSize_Sincrease(progress);


		return seekBar;
	}

	//初始化歌词快慢设置的按钮
	private void initLyricSettingsButton(View rootView){
		// These buttons change lyric timing speed only on the view; nothing is saved, so it is
		// lost on restart.
		ImageButton playLyricDown = (ImageButton)rootView.findViewById(R.id.play_lrc_speed_low);
		ImageButton playLyricUp = (ImageButton)rootView.findViewById(R.id.play_lrc_speed_up);
		ImageButton playLyricReset = (ImageButton)rootView.findViewById(R.id.play_lrc_speed_reset);
		playLyricDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lrcView.getPlayLyricView().decreaseTimeSpeed();
			}
		});

		playLyricUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lrcView.getPlayLyricView().increaseTimeSpeed();
			}
		});

		playLyricReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lrcView.getPlayLyricView().resetTimeSpeed();
			}
		});


	}

	private void initColorSeekbarStatus(ColorPickSeekbar colorPickSeekBar){
		// Uses position 630 when no position has been stored.
		int position = getSPColorPosition();
		colorPickSeekBar.setPosition(position);
	}

	//保存设置
	final void saveSPColorPosition(int position){
		// Stores the picker position so the next popup opens at the same spot.
		saveSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, LRC_TEXT_COLOR_POSITION, position);
	}

	private int getSPColorPosition(){
		int position = getSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, LRC_TEXT_COLOR_POSITION,630);
		return position;
	}

	final void saveSPColor(int color){
		saveSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, LRC_TEXT_COLOR, color);
	}

	private int getSPColor(){
		// Falls back to 0xfffdb62a when no color has been saved.
		return getSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, LRC_TEXT_COLOR,0xfffdb62a);
	}

	private int getSPColor(ColorPickSeekbar colorPickSeekBar){
		int position = getSPColorPosition();
		return colorPickSeekBar.getColorAt(position);
	}

	final void saveSPTextSizePosition(int position){
		// Stores the raw seekbar progress, which setTextSize_Sincrease turns into a size.
		saveSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, LRC_TEXT_SIZE_PROGRESS, position);
	}
	private int getSPTextSizeProgress(){
		// The default progress 0 is used on first run.
		return getSharedPreferencesValue(LRC_SETTING_SHAREDPREFERENCES_NAME, LRC_TEXT_SIZE_PROGRESS, 0);
	}

	private int getSharedPreferencesValue(String name, String key, int defaultValue){
		// Every read opens the named preferences in private mode; the default applies only when
		// the key is missing.
		int value = mActivity.getSharedPreferences(name, Activity.MODE_PRIVATE).getInt(key, defaultValue);
		return value;
	}

	private void saveSharedPreferencesValue(String name, String key, int value){
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences(name, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key,value);
		// commit writes synchronously on the calling thread, which here is the UI thread.
		editor.commit();
	}
	/**
	 * 检查歌词控件是否已添加到容器中
	 * */
	private boolean checkLryIsShow(RelativeLayout mLrcViewContainer, View target){
		// Linear scan of direct children only; a view nested deeper in the container counts as not
		// shown.
		boolean exist=false;
		for(int i=0;i<mLrcViewContainer.getChildCount();i++){
			if(mLrcViewContainer.getChildAt(i).equals(target)){
				exist=true;
				break;
			}
		}
		return exist;
	}

	public boolean getIsShowing(RelativeLayout mLrcViewContainer) {
		// Returns false before init instead of failing on a null lrcView.
		return lrcView!=null &&checkLryIsShow(mLrcViewContainer, lrcView.getView());
	}
	
	public void cleanLrcView(){
		if (lrcView!=null) {
			// Reloads with "/" in place of a track path to clear what the view shows.
			lrcView.updataLrc("/", "null");
		}
	}
	
	//定义刷新UI的接口
	public interface  OnUIRefreshListener{
		/**
		 * onSeekStart is called before the player seeks; onSeekEnd gets the absolute position,
		 * including the item's start offset.
		 */
		void onSeekStart();
		void onSeekEnd(int endPosition);
	}
}
