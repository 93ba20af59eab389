/*
 * Shows a dialog, built on the sleep-time settings layouts, with a 0 to 12 dB seek bar that reads
 * and writes the DSD compensation value through SydaVik. View widths are zero until layout, so the
 * stored value is applied 200 ms after construction, and each time the dialog shows, the cursor is
 * placed again after 60 ms. Dragging updates the dB label and a floating cursor badge; the value
 * is stored only when the thumb is released. The ensure button just closes the dialog and the
 * cancel button is hidden. On TV builds, focus starts in the edit text and focused controls get a
 * highlight background.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;

public class DsdCompensateSettingsDialog {

    View mView_Content;
    TextView mTv_Title;
    CommanDialog mDialog;
    TextView mTv_SleepTime;
    ImageView mImgv_Cursor;
    View mContainer_Cursor;
    TextView mTv_Cancel;
    TextView mTv_Ensure;
    SeekBar mSeekbar;
    private EditText mEt_setting_sleeptime;
    Context mContext;
    /**
     * The seek bar range; setMax uses TIME_MAX, and the pixel scale divides by TIME_MAX minus
     * TIME_MIN.
     */
    private final int TIME_MAX = 12;
    private final int TIME_MIN = 0;
    /**
     * Pixels per dB step along the seek bar, computed in updateMeasure.
     */
    private double fDensity;
    /**
     * Zero means not measured yet; updateMeasure keeps retrying until the seek bar reports a real
     * width.
     */
    int mSeekbarWidth = 0;
    int mCursorWidth = 0;
    /**
     * Remembers which cursor image is set, so the drawable is swapped only when the side changes;
     * -1 means none is set yet.
     */
    int mCursorState = -1;
    int STATE_LEFT = 1;
    int STATE_RIGHT = 2;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * dialog.
     */
    Handler mHandler = new Handler();

    public DsdCompensateSettingsDialog(Context context) {
        mContext = context;
        initDialog();
    }

    public CommanDialog getDialog(){
        return mDialog;
    }

    private void initDialog() {
        mDialog = new CommanDialog(mContext, R.style.PopDialogStyle, 99);
        // Showing the dialog lays out its views again, so the cursor is repositioned after a short
        // delay using the current progress.
        mDialog.setOnDialogShowListener(() -> {
            delayUpdateCursorPosition();
        });
        mDialog.setCanceledOnTouchOutside(true);
        if(Util.checkIsUserLandScreenSmallLayout(mContext)) {
            mDialog.addView(R.layout.dialog_sleeptime_settings_small_layout);
        }else{
            mDialog.addView(R.layout.dialog_sleeptime_settings_layout);
        }

        mView_Content = mDialog.getContentView();
        initContentUI(mView_Content);
        // This usually runs before layout, when widths are still zero, so it is called again
        // before each progress update and drag.
        updateMeasure();
    }

    private void initContentUI(View content) {
        // The shared layout has a check box row that this dialog does not use.
        LinearLayout check_box_layout = content.findViewById(R.id.checkbox_linerlayout);
        check_box_layout.setVisibility(View.GONE);

        mTv_Title = content.findViewById(R.id.title);
        mTv_Title.setText(mContext.getResources().getString(R.string.dsd_compensate));
        mSeekbar = content.findViewById(R.id.seekbar);
        mSeekbar.setOnSeekBarChangeListener(new SeekbarListener());
        mTv_SleepTime = content.findViewById(R.id.tv_sleeptime);
        mContainer_Cursor = content.findViewById(R.id.container_d);
        mImgv_Cursor = content.findViewById(R.id.imgv_cursor);
        mTv_Cancel = content.findViewById(R.id.btn_cancel);
        mTv_Ensure = content.findViewById(R.id.btn_ensure);
        mTv_Cancel.setVisibility(View.GONE);
        mEt_setting_sleeptime = content.findViewById(R.id.et_setting_sleeptime);
        TextView start_tv = content.findViewById(R.id.start_tv);
        start_tv.setText("0dB");
        TextView unit_tv = content.findViewById(R.id.unit_tv);
        unit_tv.setVisibility(View.GONE);
        TextView end_tv = content.findViewById(R.id.end_tv);
        end_tv.setText("+12dB");

        initSeekbar();
        initButtonListener();
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            initFocusMove();
            mSeekbar.setFocusable(false);
            mEt_setting_sleeptime.setFocusable(true);
            mEt_setting_sleeptime.requestFocus();
        }
    }

    private void initFocusMove(){
        SetFoucsMove(mSeekbar);
        SetFoucsMove(mTv_Ensure);
    }

    private void SetFoucsMove(View view){
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    v.setBackgroundResource(R.color.focus_select_background_color);
                }else{
                    v.setBackgroundColor(Color.argb(0,0,0,0));
                }
            }
        });
    }

    private void updateMeasure(){
        // After the first nonzero measurement the values stay fixed, and later size changes are
        // ignored.
        if(mSeekbarWidth != 0){
            return;
        }
        mSeekbarWidth = mSeekbar.getWidth();
        mCursorWidth = mContainer_Cursor.getWidth();
        // Example: a 630 px seek bar with 30 dp equal to 90 px gives (630 - 90) / 12 = 45 px per
        // dB.
        fDensity = (mSeekbarWidth - GetSize.dip2px(mContext,30))/(double)(TIME_MAX - TIME_MIN);
    }

    private void setCursorLocation(int time) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Values 0 to 8 put the badge's left edge at the position. From 9 up, the badge width is
        // subtracted so its right edge aligns, and the mirrored image is used. Example: 10 dB at
        // 45 px with a 120 px badge gives 450 - 120 = 330.
        if(time < 9){
            int left = (int) (fDensity * time);
            params.leftMargin = left;
            if(mCursorState != STATE_LEFT){
                mImgv_Cursor.setImageResource(R.drawable.pop_timebg);
                mCursorState = STATE_LEFT;
            }
        }else{
            int left = (int) (fDensity * time) - mCursorWidth;
            params.leftMargin = left;
            if(mCursorState != STATE_RIGHT){
                mImgv_Cursor.setImageResource(R.drawable.pop_timebg2);
                mCursorState = STATE_RIGHT;
            }
        }
        mContainer_Cursor.setLayoutParams(params);
    }

    private void initSeekbar() {
        mSeekbar.setMax(TIME_MAX);
        // The stored value is read now but applied after 200 ms, which gives the layout time to
        // measure the seek bar.
        int compensate = getDsdCompensate();
        mHandler.postDelayed(() -> {
            updateProgress(compensate);
        },200);
    }

    private void delayUpdateCursorPosition(){
        mHandler.postDelayed(() -> {
            updateProgress(mSeekbar.getProgress());
        },60);
    }

    /**
     * setProgress fires onProgressChanged only when the value changes, so the text and cursor are
     * also updated directly for an unchanged value.
     */
    private void updateProgress(int progress){
        updateMeasure();
        mSeekbar.setProgress(progress);
        updateSleepTimeText(progress);
        setCursorLocation(progress);
    }

    private void updateSleepTimeText(int time){
        // For example, progress 5 shows "5dB".
        mTv_SleepTime.setText(time+"dB");
    }

    private void initButtonListener() {
        mTv_Ensure.setOnClickListener(v -> {
            // The value was already stored when the drag ended, so ensure only closes the dialog.
            mDialog.cancel();
        });
    }

    private void setDsdCompensate(int dsdCompensate) {
        SydaVik.getInstance().setUacDsdCompensate(dsdCompensate);
    }

    private int getDsdCompensate() {
        return SydaVik.getInstance().getUacDsdCompensate();
    }

    class SeekbarListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            updateSleepTimeText(progress);
            setCursorLocation(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Measure before dragging, in case the delayed updates ran before layout finished.
            updateMeasure();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only a finished drag stores the value; setProgress calls from updateProgress never
            // reach here.
            setDsdCompensate(seekBar.getProgress());
        }
    }
}
