/*
 * Shows a dialog for choosing a sleep timer of 0 to 120 minutes, either by dragging a seekbar or,
 * on TV builds, by typing into a text field, and then schedules or cancels an alarm broadcast to a
 * receiver component. The chosen interval and the wall-clock time it was saved are stored in
 * shared preferences, and the remaining minutes are worked out from them. While the dialog is
 * visible, a Handler loop re-reads that value every second and moves the seekbar and its number
 * cursor, until the user starts dragging. A checkbox row also persists the "play_complete_music"
 * flag.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps a CommanDialog rather than extending it; nothing here calls show, so callers show the
 * dialog returned by getDialog().
 */
public class SleepTimingSettingsDialog  {

	Context mContext;
	CommanDialog mDialog;
	View mView_Content;

	TextView mTv_Title;
	
	SeekBar mSeekbar;
	ImageView mImgv_Cursor;

	private EditText mEt_setting_sleeptime;
	/**
	 * TIME_MAX is the seekbar maximum, the upper bound for typed input, and the divisor in
	 * fDensity.
	 */
	private final int TIME_MAX = 120;
	private final int TIME_MIN = 0;


	
	TextView mTv_SleepTime;

	View mContainer_Cursor;
	
	TextView mTv_Cancel;
	TextView mTv_Ensure;
	
	/**
	 * A width of 0 means not measured yet, which makes updateMeasure try again on its next call.
	 */
	int mSeekbarWidth = 0;
	int mCursorWidth = 0;
	/**
	 * Starts at -1 so that the first setCursorLocation always assigns an image.
	 */
	int mCursorState = -1;
	int STATE_LEFT = 1;
	int STATE_RIGHT = 2;

	/**
	 * Pixels of seekbar travel per minute, set by updateMeasure.
	 */
	private double fDensity;

	/**
	 * Set when a drag starts so the refresh loop stops overwriting the user's choice; cleared on
	 * show and after OK.
	 */
	boolean mStopUpdate = false;

	/**
	 * Every delayed refresh goes through this Handler, so removeCallbacksAndMessages(null) stops
	 * all of them at once.
	 */
	Handler mHandler = new Handler();
	
	
	public SleepTimingSettingsDialog(Context context){
		
		mContext = context;
		
		initDialog();
	}

	
	public CommanDialog getDialog(){
		return mDialog;
	};
	
	
	
	//-->0: Create Dialog  
	private void initDialog(){

		mDialog = new CommanDialog(mContext, R.style.PopDialogStyle, 99);
		mDialog.setOnDialogShowListener(new CommanDialog.OnDialogShowListener() {
			
			@Override
			public void onDialogShow() {
				// Pending refresh chains are cleared first; otherwise each show would add another
				// one-second loop.
				mHandler.removeCallbacksAndMessages(null);
				mStopUpdate = false;
				updateProgress(getTimeRemainingForSleep(),1000);
				delayUpdateCursorPosition();
			}
		});
		// Without this, the refresh loop would keep reposting itself after the dialog closes.
		mDialog.setOnDismissListener(dialog -> mHandler.removeCallbacksAndMessages(null));
		
		mDialog.setCanceledOnTouchOutside(true);
		
		mDialog.addView(R.layout.dialog_sleeptime_settings_layout);
		
		mView_Content = mDialog.getContentView(); 
		
		initContentUI(mView_Content);

		// If the seekbar has no width yet, mSeekbarWidth stays 0 and later calls measure again.
		updateMeasure();

		if (com.zalvira.music.tools.Util.checkIsLanShow()){
			Util.initDialogShowSize(mContext, mDialog, mView_Content);
		}
	}
	
	
	//-->1: ContentUI  
	private void initContentUI(View contentView){
		
		mTv_Title = (TextView)contentView.findViewById(R.id.title);
		mTv_Title.setText(mContext.getResources().getString(R.string.timing_stop_play));
		
		mSeekbar = (SeekBar)contentView.findViewById(R.id.seekbar);
		mSeekbar.setOnSeekBarChangeListener(new SeekbarListener());
		
		mTv_SleepTime = (TextView)contentView.findViewById(R.id.tv_sleeptime);
		
		
		
		mContainer_Cursor = contentView.findViewById(R.id.container_d);
		mImgv_Cursor = (ImageView)contentView.findViewById(R.id.imgv_cursor);
		
		mTv_Cancel = (TextView)contentView.findViewById(R.id.btn_cancel);
		mTv_Ensure = (TextView)contentView.findViewById(R.id.btn_ensure);
		mEt_setting_sleeptime = (EditText)contentView.findViewById(R.id.et_setting_sleeptime);



		initSeekbar();
		
		initButtonListener();

		// On TV builds the seekbar cannot take focus, so input goes through the text field, which
		// gets initial focus.
		if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
			initFocusMove();
			mSeekbar.setFocusable(false);
			mEt_setting_sleeptime.setFocusable(true);
			mEt_setting_sleeptime.requestFocus();
		}

		CheckBox cb = (CheckBox)contentView.findViewById(R.id.checkbox);
		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.checkbox_linerlayout);
		boolean isShow = ShareprefenceTool.getInstance().getBooleanShareprefence("play_complete_music", mContext,false);
		cb.setChecked(isShow);
		if (isShow){
			cb.setButtonDrawable(R.drawable.list_ic_checkbox_rectangle_sel);
		}else{
			cb.setButtonDrawable(R.drawable.list_ic_checkbox_rectangle_nor);
		}
		// A one-element array lets both anonymous listeners change shared state; the row click's
		// setChecked also fires the change listener, which stores the same value again.
		boolean[] checked = { isShow };
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checked[0] = !checked[0];
				if (checked[0]){
					cb.setButtonDrawable(R.drawable.list_ic_checkbox_rectangle_sel);
				}else{
					cb.setButtonDrawable(R.drawable.list_ic_checkbox_rectangle_nor);
				}
				cb.setChecked( checked[0]);
				ShareprefenceTool.getInstance().setBooleanSharedPreference("play_complete_music",  checked[0], mContext);
			}
		});
		cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checked[0] = isChecked;
				if (checked[0]) {
					cb.setButtonDrawable(R.drawable.list_ic_checkbox_rectangle_sel);
				} else {
					cb.setButtonDrawable(R.drawable.list_ic_checkbox_rectangle_nor);
				}
				ShareprefenceTool.getInstance().setBooleanSharedPreference("play_complete_music", isChecked,mContext);
			}
		});
	}



	/**
	 * On valid input this closes the dialog and returns the number; on invalid input it shows a
	 * toast, leaves the dialog open and returns TIME_MIN, so callers must re-check because 0 is
	 * also valid.
	 */
	public int getTheSleepTime(){
		int timeStamp = TIME_MIN;
		String inputValue = mEt_setting_sleeptime.getText().toString().trim();
		if (isNeedNumber(inputValue)){
			timeStamp = Integer.parseInt(inputValue);
			mDialog.cancel();
		}else {
			ToastTool.showToast(mContext,mContext.getResources().getString(R.string.the_input_number_must_be_an_integer_between));
		}
		return timeStamp;
	}


	//所输入的内容必须是数字，且最后的结果必须在TIME_MIN和TIME_MAX之间
	private boolean isNeedNumber(String inputValue) {
		if (isNumber(inputValue)) {
			int value = Integer.parseInt(inputValue);
			if (value >= TIME_MIN && value <= TIME_MAX) {
				return true;
			}
		}
		return false;
	}



	/**
	 * Integer.parseInt accepts a sign, so "-3" passes here and is rejected later by the range
	 * check; empty text or values beyond int range return false.
	 */
	private boolean isNumber(String inputValue) {
		try {
			Integer.parseInt(inputValue);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}


	private void initFocusMove(){
		SetFoucsMove(mSeekbar);
		SetFoucsMove(mTv_Cancel);
		SetFoucsMove(mTv_Ensure);
	}
	
	/**
	 * Focused views get the highlight colour; unfocused views get a fully transparent background.
	 */
	private void SetFoucsMove(final View tv){
		
		View.OnFocusChangeListener fcListener = new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {

				if (hasFocus){
					tv.setBackgroundResource(R.color.focus_select_background_color);
				}else{

					tv.setBackgroundColor(Color.argb(0, 0, 0, 0));
				}
			}
		};
		
		tv.setOnFocusChangeListener(fcListener);
	}
	
	private void updateMeasure(){
		if (mSeekbarWidth != 0){
			return;
		}
		
		// Example: a 630 px seekbar at density 3 leaves 630 - 90 = 540 px, giving fDensity = 540 /
		// 120 = 4.5 px per minute.
		mSeekbarWidth = mSeekbar.getWidth();
		mCursorWidth = mContainer_Cursor.getWidth();

		double differentWidth = mSeekbarWidth - GetSize.dip2px(mContext, 30f);

		fDensity =  differentWidth / (double)TIME_MAX;
	}
	
	private void setCursorLocation(final int value){
		
		FrameLayout.LayoutParams lpCursor = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// With fDensity 4.5, value 60 gives leftMargin 270; value 100 gives 450 minus the cursor
		// width.
		if (value < 90){
			lpCursor.leftMargin = (int) ((double)fDensity * value);
	    	// The drawable is swapped only when the side changes, not on every progress update.
	    	if (mCursorState != STATE_LEFT){
				mImgv_Cursor.setImageResource(R.drawable.pop_timebg);
				mCursorState = STATE_LEFT;
			}
				
		}else{
			// Near the right end the cursor is drawn to the left of the thumb
			lpCursor.leftMargin = (int) ((double)fDensity * value) - mCursorWidth;
	    	
			if (mCursorState != STATE_RIGHT){
				mImgv_Cursor.setImageResource(R.drawable.pop_timebg2);
				mCursorState = STATE_RIGHT;
			}
		}
		mContainer_Cursor.setLayoutParams(lpCursor);
		

	}
	
	/**
	 * Fires for user drags and for programmatic setProgress alike, so each refresh tick moves the
	 * text and cursor too.
	 */
	class SeekbarListener   implements	SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			updateSleepTimeText(progress);
			
			setCursorLocation(progress);
			
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The loop's next tick sees the flag and returns without reposting, which ends the
			// countdown display.
			mStopUpdate = true;
			updateMeasure();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		
		
	}


	//-->2: Seek ProgressBar Function  
	
	private void initSeekbar(){
		mSeekbar.setMax(TIME_MAX);
		// The remaining time is read once here; 100 ms later that value is applied again, giving
		// updateMeasure another chance to read a nonzero width.
		int sleepTimingIntervalTime = getTimeRemainingForSleep();
		mHandler.postDelayed(()-> {
			updateProgress(sleepTimingIntervalTime);
		},100);
		// The 0 ms post starts the one-second refresh chain.
		mHandler.postDelayed(()-> {
			updateProgress(getTimeRemainingForSleep(),1000);
		},0);
	}
	
	private void delayUpdateCursorPosition(){
		// 60 ms after the dialog shows, the current progress is reapplied so the cursor is placed
		// with measured widths.
		mHandler.postDelayed(()->{
			updateProgress(mSeekbar.getProgress());
		},60);
	}
	
	private void updateProgress(int progress){
		updateMeasure();
		mSeekbar.setProgress(progress);
		updateSleepTimeText(progress);
		setCursorLocation(progress);

	}
	
	// Refreshes the remaining time periodically until the user starts dragging the seekbar or the
	// dialog is dismissed; showing the dialog starts it again
	private void updateProgress(int progress,final long time){
		if (mStopUpdate){
			return;
		}
		updateMeasure();
		mSeekbar.setProgress(progress);

		updateSleepTimeText(progress);
		setCursorLocation(progress);
		mHandler.postDelayed(()->{
			// Reading the stored values afresh on each tick makes the display count down as the
			// saved start time ages.
			int progressValue = getTimeRemainingForSleep();
			updateProgress(progressValue,time);
		},time);
	}
	


	private void updateSleepTimeText(final int progress) {
		String progressText = progress + "";
		mTv_SleepTime.setText(progressText);
	}



	//-->3: Button UI   "Cancle" ; "OK"  
	
	private void initButtonListener(){
		mTv_Cancel.setOnClickListener(view->{
			mDialog.cancel();
		});
		mTv_Ensure.setOnClickListener(view->{
			int progress = 0;
			// On TV, getTheSleepTime returns 0 both for invalid text and for a typed 0, so
			// validity is checked again; invalid text returns early with the dialog still open.
			if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
				progress = getTheSleepTime();
				if (!isNeedNumber(mEt_setting_sleeptime.getText().toString().trim())){
					return;
				}
				// Zero cancels any pending alarm; any other value replaces it with a new one.
				if (progress == 0){
					cancelLast();
				} else {
					startTiming(progress);
				}
				// Saving runs after startTiming, so cancelLast inside it still sees the previous
				// timer's values.
				saveTime(progress);

			}else{
				progress = mSeekbar.getProgress();
				if (progress == 0){
					cancelLast();
				} else {
					startTiming(progress);
				}
				// Saving 0 makes getTimeRemainingForSleep report 0 from then on.
				saveTime(mSeekbar.getProgress());
				mDialog.cancel();
			}
			mStopUpdate = false;
		});
	}
	
	/**
	 * The interval is stored in minutes and the start in wall-clock milliseconds;
	 * getTimeRemainingForSleep combines the two.
	 */
	private void saveTime(final int timing) {
		ShareprefenceTool.getInstance().setIntSharedPreference("SP_Time_Sleep_Timing_Interval",timing, mContext);
		long startTimingTime = System.currentTimeMillis();
		ShareprefenceTool.getInstance().setLongSharedPreference(
				"SP_Time_Sleep_Timing_Start",startTimingTime, mContext);
	}
	
	private int getSaveIntervalTime(){
		return ShareprefenceTool.getInstance().getIntShareprefence("SP_Time_Sleep_Timing_Interval",
				mContext,0);
	}
	
	/**
	 * Defaulting to now means elapsed time is 0 when no start was saved, so the remaining time
	 * equals the saved interval, which defaults to 0.
	 */
	private long getSaveStartTimingTime(){
		return ShareprefenceTool.getInstance().getLongShareprefence("SP_Time_Sleep_Timing_Start",
				mContext, System.currentTimeMillis());
	}

	// Remaining minutes of the saved sleep timer, never below 0
	private int getTimeRemainingForSleep() {
		int intervalTime = getSaveIntervalTime();
		long startTimingTime = getSaveStartTimingTime();
		long currentTime = System.currentTimeMillis();
		// Integer division floors: with an interval of 30 started 95 seconds ago, 95000 / 1000 /
		// 60 = 1, so 29 minutes remain.
		int minuteDifferent = (int) ((currentTime - startTimingTime) / 1000 / 60);
		int value =  intervalTime - minuteDifferent;
		return (value <= 0 ? 0 : value);
	}
	
	
	private void startTiming(int progress){
		Intent intent = new Intent("ACTION_SLEEP_TIMING");
		intent.setComponent(new ComponentName("com.zalvira.music", "com.zalvira.music.broadcast.SleepTimingReceiver"));
		// The action, component and request code 0 match cancelLast(), so both build an equal
		// PendingIntent and can cancel the same alarm.
		PendingIntent sleepPi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// Cancels only if the previously saved timer still has time left.
		cancelLast(am,sleepPi);
		
		// Elapsed-realtime alarms ignore wall-clock changes; 30 minutes adds 30 * 60 * 1000 =
		// 1,800,000 ms, and the maximum of 120 fits easily in int.
		long timeInMillis = SystemClock.elapsedRealtime() + progress * 60 * 1000;

		// setExactAndAllowWhileIdle can fire during Doze on API 23+, setExact keeps exact timing
		// from API 19, and plain set is used below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,timeInMillis,sleepPi);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, sleepPi);
		} else {
			am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeInMillis, sleepPi);
		}

		printlnTimingTime(timeInMillis);
	}

	private void printlnTimingTime(long timeInMillis){
		long curMillis = System.currentTimeMillis();
        // Boot time in wall-clock milliseconds is now minus time since boot; adding the
        // elapsed-based alarm time gives the wall-clock stop time for the log.
        long bootTime = curMillis - SystemClock.elapsedRealtimeNanos()/1000/1000;
        long alarmTime = bootTime + timeInMillis;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        System.out.println("tag-n "+"######## sleep timing start, stop time :"+simpleDateFormat.format(new Date(alarmTime))+"########");
	}
	
	/**
	 * Builds the same PendingIntent as startTiming so the scheduled alarm can be matched.
	 */
	private void cancelLast(){
		Intent intent = new Intent("ACTION_SLEEP_TIMING");
		intent.setComponent(new ComponentName("com.zalvira.music", "com.zalvira.music.broadcast.SleepTimingReceiver"));
		PendingIntent sleepPi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		cancelLast(am,sleepPi);
	}
	
	private void cancelLast(AlarmManager am, PendingIntent sleepPi){
		int intervalTime = getSaveIntervalTime();
		long startTimingTime = getSaveStartTimingTime();
		long currentTime = System.currentTimeMillis();
		int minuteDifferent = (int) ((currentTime - startTimingTime) / 1000 / 60);
		int value =  intervalTime - minuteDifferent;
		// If the saved timer has already run out or is 0, no cancel is issued.
		if (value > 0){
			am.cancel(sleepPi);
		}
		

	}
}
