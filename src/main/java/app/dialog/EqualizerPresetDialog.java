/*
 * Offers nine equalizer preset buttons in a CommonDialog; a click applies the preset whose index
 * matches the button, 0 through 8, and closes the dialog. The constructor runs setupDialog, which
 * inflates the layout, looks up the nine buttons, makes this object their click listener and, on
 * TV builds, focuses the first button and adds focus highlighting. applyPreset computes the gains
 * for the index, hands them to SydaVik under the name "preset", saves the index in shared
 * preferences, posts an UPDATE_EQ event on EventBus and dismisses.
 */
package app.dialog;

import app.event.BroadcastActions;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import org.greenrobot.eventbus.EventBus;

public class EqualizerPresetDialog implements View.OnClickListener {

    public Context      context;
    public CommonDialog dialog;
    public View         contentView;

    // Preset buttons
    public View presetButton0;
    public View presetButton1;
    public View presetButton2;
    public View presetButton3;
    public View presetButton4;
    public View presetButton5;
    public View presetButton6;
    public View presetButton7;
    public View presetButton8;

    public EqualizerPresetDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    public CommonDialog getDialog() {
        return dialog;
    }

    // -------------------------------------------------------------------------
    // Setup
    // -------------------------------------------------------------------------

    public final void setupDialog() {
        dialog = new CommonDialog(
                context, R.style.customdialog_noSize, 99);
        // Touching outside the dialog closes it without applying a preset.
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.eq_preset);

        contentView = dialog.getCustomView();
        // The views must be looked up first, because bindClickListeners dereferences each button
        // field.
        bindViews(contentView);
        bindClickListeners();

        // Focus setup runs only when Util.checkAppIsProductTV() is true; other builds get no focus
        // highlight.
        if (Util.checkAppIsProductTV()) {
            requestInitialFocus();
        }
    }

    public final void bindViews(View view) {
        presetButton0 = view.findViewById(R.id.preset_btn_0);
        presetButton1 = view.findViewById(R.id.preset_btn_1);
        presetButton2 = view.findViewById(R.id.preset_btn_2);
        presetButton3 = view.findViewById(R.id.preset_btn_3);
        presetButton4 = view.findViewById(R.id.preset_btn_4);
        presetButton5 = view.findViewById(R.id.preset_btn_5);
        presetButton6 = view.findViewById(R.id.preset_btn_6);
        presetButton7 = view.findViewById(R.id.preset_btn_7);
        presetButton8 = view.findViewById(R.id.preset_btn_8);
    }

    public final void bindClickListeners() {
        presetButton0.setOnClickListener(this);
        presetButton1.setOnClickListener(this);
        presetButton2.setOnClickListener(this);
        presetButton3.setOnClickListener(this);
        presetButton4.setOnClickListener(this);
        presetButton5.setOnClickListener(this);
        presetButton6.setOnClickListener(this);
        presetButton7.setOnClickListener(this);
        presetButton8.setOnClickListener(this);
    }

    public final void requestInitialFocus() {
        // Starts keyboard or remote focus on the first preset.
        presetButton0.requestFocus();
        setFocusHighlight(presetButton0);
        setFocusHighlight(presetButton1);
        setFocusHighlight(presetButton2);
        setFocusHighlight(presetButton3);
        setFocusHighlight(presetButton4);
        setFocusHighlight(presetButton5);
        setFocusHighlight(presetButton6);
        setFocusHighlight(presetButton7);
        setFocusHighlight(presetButton8);
    }

    public final void setFocusHighlight(View view) {
        // Installs one listener per view, replacing any focus listener the view already had.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v.setBackgroundResource(R.color.shallow_gray);
                } else {
                    // Alpha 0 makes the background fully transparent, clearing the gray set on
                    // focus.
                    v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    // -------------------------------------------------------------------------
    // Click handling
    // -------------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        // Maps the clicked view's id to its preset index; an id outside the nine does nothing.
        int id = view.getId();
        if      (id == R.id.preset_btn_0) applyPreset(0);
        else if (id == R.id.preset_btn_1) applyPreset(1);
        else if (id == R.id.preset_btn_2) applyPreset(2);
        else if (id == R.id.preset_btn_3) applyPreset(3);
        else if (id == R.id.preset_btn_4) applyPreset(4);
        else if (id == R.id.preset_btn_5) applyPreset(5);
        else if (id == R.id.preset_btn_6) applyPreset(6);
        else if (id == R.id.preset_btn_7) applyPreset(7);
        else if (id == R.id.preset_btn_8) applyPreset(8);
    }

    public final void applyPreset(int preset) {
        // Fully qualified because the imported Util is the sydavik one; this gain lookup comes
        // from the tools package.
        float[] gainArr = com.zalvira.music.tools.Util.getprogress(preset, context);
        // Gains go to the audio engine first, then the index is saved so the chosen preset
        // persists, then listeners are told through EventBus, and only then does the dialog close.
        SydaVik.getInstance().setEqualizerGain("preset", gainArr);
        ShareprefenceTool.getInstance()
                .setIntSharedPreference("preset", preset, context);
        EventBus.getDefault().post(new BroadcastActions(
                BroadcastActions.UPDATE_EQ, 28));
        dialog.dismiss();
    }
}
