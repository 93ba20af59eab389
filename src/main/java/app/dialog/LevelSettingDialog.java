/*
 * Builds a bottom-sheet dialog for a sleep timer. A 0–120 seek bar picks a duration in minutes, a
 * switch turns the timer on or off, and a check row sets whether playback stops on completion. The
 * constructor inflates the layout, binds the views and seeds them from the timer manager's stored
 * values. It also registers a listener that mirrors the remaining-time text and enabled state back
 * into the dialog; dismissing the dialog removes that listener. Programmatic updates go through
 * applyProgressValue, which sets the bar, the number label and a floating thumb marker whose
 * position comes from a pixels-per-step factor measured from the seek bar; delayed posts let that
 * measurement wait for layout.
 */
package app.dialog;

import app.harmony.SleepTimerManager;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.kyleduo.switchbutton.SwitchButton;

import app.media2.MediaSessionManager;

public class LevelSettingDialog {
    /**
     * Upper bound of the seek bar, set as its max in initSeekBarRange. The committed progress is
     * stored through setDurationMinutes, and three quarters of this value (90) is where the thumb
     * marker switches sides.
     */
    private final int MAX_PROGRESS = 120;
    private final int MIN_PROGRESS = 0;
    /**
     * Mirrors the stop-on-complete state so the row click can toggle it; both the row click and
     * the checkbox's own change listener keep it in sync.
     */
    private boolean checked = false;
    private CommonDialog dialog;
    private View contentView;
    private Context context;
    private TextView titleView;
    private SeekBar seekBar;
    private TextView valueView;

    /**
     * Zero means not yet measured. measureLayout does its work only while this is 0, so it
     * measures again on later calls until a nonzero width is read.
     */
    private int seekBarWidth = 0;
    private int thumbWidth = 0;
    /**
     * Horizontal pixels per progress step, derived in measureLayout from the bar width minus 30dp,
     * divided by 120.
     */
    private double pixelsPerStep;
    private View thumbView;
    private ImageView thumbImage;
    /**
     * Which thumb drawable is current; it is -1 before the first move. moveThumb compares it with
     * STATE_LEFT and STATE_RIGHT so the image is reset only when the side changes.
     */
    private int thumbState = -1;
    private int STATE_LEFT = 1;
    private int STATE_RIGHT = 2;
    private boolean talkbackActive = false;

    private TextView statusView;
    private SwitchButton switchButton;
    /**
     * Used only for the delayed posts that position the thumb after layout.
     */
    private Handler handler = new Handler();
    private TextView minLabel;
    private TextView maxLabel;
    private EditText inputField;
    /**
     * Created once and registered with the timer manager in bindViews; the dismiss listener
     * unregisters this same instance.
     */
    private SleepTimerManager.TimingListener listener;

    public LevelSettingDialog(Context context) {
        this.context = context;
        createDialog();
    }

    /**
     * Looks up the views, applies skin tinting, and seeds the controls from the timer manager: the
     * switch from isTimerEnabled and the checkbox from isStopOnComplete. The switch's change
     * listener is attached only at the end of this method, so seeding it here does not start or
     * stop the timer.
     */
    private void bindViews(View view) {
        titleView = view.findViewById(R.id.title);
        titleView.setText(context.getResources().getString(R.string.timing_close));
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        SkinManager.getInstance().tintSeekBar(seekBar, true);
        valueView = (TextView) view.findViewById(R.id.value);

        statusView = (TextView) view.findViewById(R.id.status);
        switchButton = (SwitchButton) view.findViewById(R.id.switch_button);
        SkinManager.getInstance().setSwitchDrawable(switchButton, R.drawable.selector_bg_switch);
        SkinManager.getInstance().applyCustomColor(switchButton, true);
        switchButton.setCheckedNoEvent(SleepTimerManager.isTimerEnabled());

        thumbView = view.findViewById(R.id.rlayout_thumb);
        thumbImage = (ImageView) view.findViewById(R.id.thumb);

        minLabel = (TextView) view.findViewById(R.id.min_num_text);
        maxLabel = (TextView) view.findViewById(R.id.max_num_text);
        inputField = (EditText) view.findViewById(R.id.input_field);

        // Must run after switchButton is bound, because it enables or disables the switch from the
        // stored duration.
        initSeekBarRange();

        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_complete);
        LinearLayout checkLayout = view.findViewById(R.id.ll_complete);

        boolean onComplete = SleepTimerManager.isStopOnComplete();
        checkBox.setChecked(onComplete);
        checked = onComplete;
        if(checked){
             SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_white_checked);
        }else{
             SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_white_unchecked);
        }
        // Created only when absent, so repeated binding reuses one listener object, which the
        // dismiss handler can later remove.
        if (listener == null) {
            listener = new SleepTimerManager.TimingListener() {
                @Override
                public void onRemainingChanged(String text) {
                    statusView.setText(text);
                }

                @Override
                public void onEnabledChanged(boolean enabled) {
                    // setCheckedNoEvent keeps a state change reported by the manager from
                    // re-entering the switch listener and calling start or stop again.
                    switchButton.setCheckedNoEvent(enabled);
                    if (!enabled) {
                        statusView.setText("");
                    }
                }
            };
        }
        SleepTimerManager.getInstance().addListener(listener);
        // Tapping anywhere on the row toggles the state. The setChecked call below also fires the
        // checkbox's change listener, which repeats the tint and the save with the same value.
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                if(checked){
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_white_checked);
                }else{
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_white_unchecked);
                }
                checkBox.setChecked(checked);
                SleepTimerManager.setStopOnComplete(checked);
                // With a screen reader on, the new state is spoken as a toast: the on or off
                // string, a comma, then the stop-on-complete string.
                if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), (checked ? context.getString(R.string.on) : context.getString(R.string.off)) + "," + context.getString(R.string.stop_on_complete));
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
                if(checked){
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_white_checked);
                }else{
                    SkinManager.getInstance().setCheckBoxButtonColor(checkBox, R.drawable.checkbox_white_unchecked);
                }
                SleepTimerManager.setStopOnComplete(checked);
            }
        });

        // A user toggle starts or stops the timer, then refreshes the media session's custom
        // actions so they match the new state.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    SleepTimerManager.getInstance().start();
                }else{
                    SleepTimerManager.getInstance().stop();
                }
                MediaSessionManager.getInstance().refreshCustomActions();
            }
        });
    }

    /**
     * Maps the saved theme name to a color resource: "green" gives the green color, names starting
     * with "custom" give the skin's custom color, and anything else gives the blue thumb color.
     */
    private int resolveAccentColor() {
        String string = SkinManager.getSavedTheme(this.context);
        if (string.equals("green")) {
            return R.color.color_green_normal;
        } else if (string.startsWith("custom")) {
            return SkinManager.getInstance().getCustomColorRes();
        }
        return R.color.timing_thumb_blue;
    }

    /**
     * On focus the view takes the focus highlight color; losing focus sets a fully transparent
     * background.
     */
    private void applyFocusHighlight(final View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                if (hasFocus) {
                    focusedView.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    focusedView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    private void applyFocusHighlights() {
        applyFocusHighlight(seekBar);
        applyFocusHighlight(minLabel);
        applyFocusHighlight(maxLabel);
    }

    /**
     * Re-applies the bar's current progress so the label and thumb are redrawn once the view has a
     * real width.
     */
    private void refreshFromSeekBar() {
        applyProgressValue(seekBar.getProgress());
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    /**
     * Order matters here. Content must be inflated before getCustomView returns the view that
     * bindViews searches, and measureLayout reads seekBar and thumbView, so it must follow
     * binding. The views are not laid out yet at this point, so the width may still be 0.
     */
    private void createDialog() {
        dialog = new CommonDialog(context, R.style.CustomBottomDialog, 99);
        // Each show schedules a refresh so the thumb is placed after the dialog is on screen.
        dialog.setOnDialogShowListener(() -> onDialogShown());
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.view_timing_off_detail_common);
        this.contentView = this.dialog.getCustomView();
        bindViews(contentView);
        measureLayout();
        if (com.zalvira.music.tools.Util.checkIsLanShow(context)) {
            com.zalvira.music.tools.Util.initDialogShowSize(context, dialog, contentView);
        }
        // Unregistering here stops the timer manager from calling into this dialog's views after
        // it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    SleepTimerManager.getInstance().removeListener(listener);
                }
            }
        });
    }

    /**
     * Sets the 0–120 range, then applies the stored duration 100ms later so the bar can be laid
     * out first. A stored 0 disables the switch, since there is no duration to run.
     */
    private void initSeekBarRange() {
        seekBar.setMax(MAX_PROGRESS);
        final int duration = SleepTimerManager.getDurationMinutes();
        handler.postDelayed(() -> applyDelayedProgress(duration), 100);
        switchButton.setEnabled(duration != 0);
    }

    /**
     * True when the whole string parses as a base-10 int, such as "45" or "-3"; "", "4.5" or a
     * value beyond int range return false.
     */
    private boolean isNumeric(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void onDialogShown() {
        scheduleRefresh();
    }

    /**
     * The 60ms delay gives the newly shown dialog time to lay out before the thumb is measured and
     * placed.
     */
    private void scheduleRefresh() {
        handler.postDelayed(() -> refreshFromSeekBar(), 60);
    }

    private void applyDelayedProgress(final int duration) {
        applyProgressValue(duration);
    }

    /**
     * onProgressChanged runs for both user drags and programmatic setProgress calls, so the label,
     * thumb and switch enablement follow every change.
     */
    public class SeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (Util.isTalkbackEnabled(SydaVikApplication.getInstance())) {
                talkbackActive = true;
            }
            // A 0-minute value disables the switch, matching the rule in initSeekBarRange.
            switchButton.setEnabled(!(progress == 0));
            updateValueLabel(progress);
            moveThumb(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            talkbackActive = true;
            // Re-measures at the start of a drag in case the bar had no width when the dialog was
            // built.
            measureLayout();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Only the end of a drag commits a value. A positive value starts the timer if it is
            // off, or starts it again from now with the new duration if it is running; 0 stops
            // it. Programmatic setProgress never reaches this path.
            int progress = seekBar.getProgress();
            SleepTimerManager.setDurationMinutes(progress);
            if (progress > 0) {
                if (!SleepTimerManager.isTimerEnabled()) {
                    SleepTimerManager.getInstance().start();
                } else {
                    SleepTimerManager.getInstance().start();
                }
            } else {
                SleepTimerManager.getInstance().stop();
            }
            MediaSessionManager.getInstance().refreshCustomActions();
        }
    }

    /**
     * Below 90 (three quarters of 120), the marker's left margin is the progress position and the
     * marker uses the left-side drawable. From 90 up, it shifts left by its own width and uses the
     * right-side drawable. For example, at 4.75 px per step, progress 60 gives a margin of 285,
     * and progress 100 with an 80px thumb gives 475 − 80 = 395.
     */
    private void moveThumb(int progress) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        if (progress < MAX_PROGRESS * 3 / 4) {
            params.leftMargin = (int) (pixelsPerStep * progress);
            if (thumbState != STATE_LEFT) {
                SkinManager.getInstance().setSrc(thumbImage, R.drawable.white_left_top_arrow_thumb);
                thumbState = STATE_LEFT;
            }
        } else {
            params.leftMargin = (int) (pixelsPerStep * progress) - thumbWidth;
            if (thumbState != STATE_RIGHT) {
                SkinManager.getInstance().setSrc(thumbImage, R.drawable.white_top_right_thumb);
                thumbState = STATE_RIGHT;
            }
        }
        thumbView.setLayoutParams(params);
    }

    /**
     * Worked example: a 630px bar at density 2 loses 60px for the 30dp, giving 570 / 120 = 4.75 px
     * per minute.
     */
    private void measureLayout() {
        if (seekBarWidth != 0) {
            return;
        }
        seekBarWidth = seekBar.getWidth();
        thumbWidth = thumbView.getWidth();
        int seekWidth = seekBarWidth - GetSize.dip2px(context, 30f);
        pixelsPerStep = (seekWidth * 1.0) / (MAX_PROGRESS * 1.0);
    }

    /**
     * setProgress also triggers SeekListener.onProgressChanged with fromUser false when the value
     * changes, so the label and thumb may be updated twice with the same value.
     */
    private void applyProgressValue(int progress) {
        measureLayout();
        seekBar.setProgress(progress);
        updateValueLabel(progress);
        moveThumb(progress);
    }

    private void updateValueLabel(int progress) {
        String countText = progress + "";
        valueView.setText(countText);
        // Announced so screen-reader users hear each new value, including during drags.
        valueView.announceForAccessibility(countText);
    }

}
