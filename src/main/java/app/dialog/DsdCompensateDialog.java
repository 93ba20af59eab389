/*
 * Builds a dialog whose 0–12 seek bar sets the DSD compensation stored through
 * SydaVik.getInstance(). At setup the stored value is read and pushed into the bar, a dB label and
 * a sliding indicator after a short delay. The bar's listener keeps the label and indicator in
 * step while dragging and writes the value when a touch ends. With TalkBack on, or on TV builds,
 * each change instead restarts a one-second timer that writes whatever the bar shows when it
 * fires. Indicator placement uses widths that measureLayout measures lazily, and every positioning
 * path calls it first.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;

public class DsdCompensateDialog {
    public Context context;
    public CommonDialog dialog;
    /**
     * indxFlg holds lowState or highState to record which indicator drawable is set; its start
     * value of -1 matches neither, so the first moveIndicator call always sets an icon.
     */
    public int lowState = 1;
    /**
     * Agrees with the literal 12 in setupSeekBar and measureLayout and with the "+12dB" label, so
     * all of them must change together.
     */
    public final int maxProgress = 12;
    public final int minProgress = 0;
    // Horizontal pixels per dB step of the seek bar
    public double pg;
    public int highState = 2;
    public Handler handler = new Handler();
    public Runnable syncRunnable = () -> pollProgress();
    /**
     * Debounces writes: a pending syncRunnable is removed before a new one is posted, so a burst
     * of changes within one second ends in a single setCompensation call with the last progress.
     */
    public final void scheduleSync() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(syncRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(syncRunnable, 1000);
    }
    public TextView titleText;
    public View dialogView;
    public TextView valueLabel;
    public TextView hintText;
    public TextView cancelText;
    public View indicator;
    public ImageView indicatorIcon;
    public int indxFlg = -1;
    public SeekBar progressBar;
    public EditText showdbText;
    /**
     * Zero means not measured yet; measureLayout only fills width, imaWidth and pg while width is
     * 0.
     */
    public int width = 0;
    public int imaWidth = 0;

    public DsdCompensateDialog(Context context) {
        this.context = context;
        createDialog();
    }

    public final void createDialog() {
        dialog = new CommonDialog(context, R.style.myDialog, 99);
        dialog.setOnDialogShowListener(() -> onDialogShown());
        dialog.setCanceledOnTouchOutside(true);
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(context)) {
            dialog.setContentLayout(R.layout.music_dsd_compensate_dialog_ver);
        } else {
            dialog.setContentLayout(R.layout.music_dsd_compensate_dialog);
        }
        dialogView = dialog.getCustomView();
        // bindViews must run first, because measureLayout reads the widths of progressBar and
        // indicator.
        bindViews(dialogView);
        measureLayout();
    }

    public final void bindViews(View view) {
        // Hides ll_0 and the middle scale label, so only the 0dB and +12dB ends are shown.
        LinearLayout gainView = view.findViewById(R.id.ll_0);
        gainView.setVisibility(View.GONE);

        this.titleText = view.findViewById(R.id.tv_title);
        this.titleText.setText(this.context.getResources().getString(R.string.dsd_compensate));

        this.progressBar = (SeekBar) view.findViewById(R.id.progress);
        this.progressBar.setOnSeekBarChangeListener(new SeekBarListener());
        this.valueLabel = view.findViewById(R.id.tv_line_pos);
        this.indicator = view.findViewById(R.id.li_pos);
        this.indicatorIcon = view.findViewById(R.id.img_mark_dsd);
        this.hintText = view.findViewById(R.id.tv_hint);
        this.cancelText = view.findViewById(R.id.tv_cancel);
        this.hintText.setVisibility(View.GONE);

        this.showdbText = view.findViewById(R.id.et_dsd_amount);

        TextView textView_min = view.findViewById(R.id.tv_ct_one);
        textView_min.setText("0dB");

        TextView point_mid = view.findViewById(R.id.tv_ct_two);
        point_mid.setVisibility(View.GONE);

        TextView textView_max = view.findViewById(R.id.tv_ct_three);
        textView_max.setText("+12dB");

        setupSeekBar();
        bindCancelClick();

        // On TV builds the bar takes the initial focus instead of the dB text field. The bar and
        // the cancel text get a focus highlight.
        if (Util.checkAppIsProductTV()) {
            setupFocus();
            progressBar.setFocusable(true);
            showdbText.setFocusable(false);
            progressBar.requestFocus();
        }
    }

    public final void setupFocus() {
        setFocusHighlight(this.progressBar);
        setFocusHighlight(this.cancelText);
    }

    // Highlights the view's background while it has focus
    public final void setFocusHighlight(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.et_focus_style);
                    return;
                }
                v.setBackgroundColor(Color.argb(0, 0, 0, 0));
            }
        });
    }

    public final void setupSeekBar() {
        this.progressBar.setMax(12);
        final int compensation = getCompensation();
        SkinManager.getInstance().tintSeekBar(this.progressBar, true);
        // The value passed is the one read here, so a change stored during the 200 ms delay is not
        // what gets shown.
        this.handler.postDelayed(() -> applyProgress(compensation), 200);
    }

    public final void bindCancelClick() {
        this.cancelText.setOnClickListener(v -> onCancelClicked(v));
    }

    public final int getCompensation() {
        return SydaVik.getInstance().getUacDsdCompensate();
    }

    public final void onCancelClicked(View v) {
        this.dialog.cancel();
        // With TalkBack on, the current progress is also written on cancel, in addition to the
        // one-second timer started by each change.
        if (Util.isTalkbackEnabled(this.context)) {
            setCompensation(progressBar.getProgress());
        }
    }

    public final void onDialogShown() {
        scheduleProgressRefresh();
    }

    public final void applyProgress(int compensation) {
        syncProgress(compensation);
    }

    public final void scheduleProgressRefresh() {
        // Runs 60 ms after the dialog shows and re-applies the bar's own progress, so measurement,
        // label and indicator are redone without reading the stored value again.
        this.handler.postDelayed(() -> refreshProgress(), 60);
    }

    public final void refreshProgress() {
        syncProgress(this.progressBar.getProgress());
    }

    public final void measureLayout() {
        // While the bar reports width 0, every call measures again, and pg is then computed from a
        // zero width.
        if (this.width != 0) {
            return;
        }
        this.width = this.progressBar.getWidth();
        this.imaWidth = this.indicator.getWidth();
        // Example: width 390 with dip2px returning 90 gives (390 − 90) / 12 = 25 pixels per step,
        // so progress 12 sits at 300.
        this.pg = (this.width - GetSize.dip2px(this.context, 30.0f)) / 12.0d;
    }

    public final void syncProgress(int progress) {
        measureLayout();
        // SeekBar calls the listener only when the value actually changes, so the label and
        // indicator are also updated directly for the unchanged case.
        this.progressBar.setProgress(progress);
        updateValueLabel(progress);
        moveIndicator(progress);
    }

    public final void updateValueLabel(int progress) {
        String valueText = progress + "dB";
        this.valueLabel.setText(valueText);
        this.valueLabel.announceForAccessibility(valueText);
    }

    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            DsdCompensateDialog.this.updateValueLabel(progress);
            DsdCompensateDialog.this.moveIndicator(progress);
            // A programmatic setProgress fires this too, so in these modes syncProgress also
            // schedules a write of the value it has just applied.
            if (Util.isTalkbackEnabled(SydaVikApplication.getInstance()) || Util.checkAppIsProductTV()) {
                DsdCompensateDialog.this.scheduleSync();
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // Measures before a drag, so pg is set by the time onProgressChanged moves the
            // indicator.
            DsdCompensateDialog.this.measureLayout();
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            DsdCompensateDialog.this.setCompensation(seekBar.getProgress());
        }
    }

    public final void pollProgress() {
        // Writes the bar's progress at the moment the delayed runnable fires, not the value that
        // scheduled it.
        if (progressBar == null) return;
        int progress = this.progressBar.getProgress();
        setCompensation(progress);
    }

    public final void moveIndicator(int progress) {
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Values 0–8 put the indicator's left edge at pg × progress with the low icon; values 9–12
        // use the high icon.
        if (progress < 9) {
            imgParams.leftMargin = (int) (this.pg * progress);
            // SkinManager.setSrc runs only when the progress crosses between the two ranges.
            if (this.indxFlg != lowState) {
                SkinManager.getInstance().setSrc(this.indicatorIcon, R.drawable.skin_pop_timebg);
                this.indxFlg = this.lowState;
            }
        } else {
            // Near the right end the indicator ends at the position instead of starting there
            imgParams.leftMargin = (int) (this.pg * progress) - this.imaWidth;
            if (this.indxFlg != this.highState) {
                SkinManager.getInstance().setSrc(this.indicatorIcon, R.drawable.skin_pop_timebg2);
                this.indxFlg = this.highState;
            }
        }
        this.indicator.setLayoutParams(imgParams);
    }

    public CommonDialog getDialog() {
        return this.dialog;
    }

    public final void setCompensation(int progress) {
        // Every write in this class comes through here, storing the raw progress from 0 to 12.
        SydaVik.getInstance().setUacDsdCompensate(progress);
    }
}
