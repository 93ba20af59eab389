/*
 * Binds a slider to one numeric DSP setting of type int32, int64, float or double, shown either on
 * a plain SeekBar or on a MyEgualizerBar. Values map to integer progress as (value - minValue) /
 * step and back as progress * step + minValue, rounded to three decimals. Each constructor sizes
 * the bar and loads the stored value before attaching a listener. Every progress callback then
 * goes through saveProgressToDsp, which writes the DSP or the TelroTra setting, records lastValue
 * and pushes it to views sharing the link id; suppressCallback lets a value received that way move
 * the bar once without being written or sent on.
 */
package app.dsp.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.TelroTraSettingUtils;
import com.zalvira.music.ui.widgets.MyEgualizerBar;

import dsp.DspSetting;
import dsp.DspValueSetting;

import java.util.List;

public class SeekBarItem extends DspBaseView {
    public  Context context;
    public SeekBar seekBar;
    public MyEgualizerBar equalizerBar;
    public View rootView;
    public  DspSetting setting;
    public float maxValue;
    public float minValue;
    public int dspIndex;
    public int maxProgress;
    // When false, the next progress callback is programmatic and is skipped once
    public boolean suppressCallback = true;
    /**
     * Value change per progress unit; each constructor sets it from spriteValue.
     */
    public float step = 1.0f;
    public String formatText;
    public String displayText;
    /**
     * String form of the last value saved; null until the first save, which onRefresh checks
     * before resending.
     */
    public String lastValue;


    public SeekBarItem(Context context,  float minValue,float maxValue,
                       DspSetting dspSetting,int dspIndex,float spriteValue) {
        this.context = context;
        this.dspIndex = dspIndex;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.setting = dspSetting;
        // Rounding to thousandths before the integer division absorbs float error: min -12, max
        // 12, step 0.5 gives 48.0, then 48000, then 48, and a quotient of 47.9999 also ends at 48.
        // A fractional quotient such as 10.4 still floors to 10.
        maxProgress = Math.round(((maxValue - minValue) / spriteValue) * 1000.0f) / 1000;
        step = spriteValue;
        seekBar = (SeekBar) View.inflate(context, R.layout.common_seek, null);
        // A range narrower than one step yields 0 or less; the bar then gets a max of 1 so it
        // still has two positions.
        if (maxProgress > 0) {
            seekBar.setMax(maxProgress);
        } else {
            seekBar.setMax(1);
        }
        int color = context.getResources().getColor(SkinManager.getInstance().getButtonTintRes());
        // Expects the layout's progress drawable to be a LayerDrawable; the skin color replaces
        // layer 1 entirely through PorterDuff SRC.
        LayerDrawable progressDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progressDrawable2 = progressDrawable.getDrawable(1);
        if (progressDrawable2 != null) {
            progressDrawable2.setColorFilter(color, PorterDuff.Mode.SRC);
            seekBar.invalidate();
        }
        // The listener is not attached yet, so setProgress during the load fires no callback;
        // setProgressAndSave writes the clamped value back directly, which also notifies linked
        // views.
        initProgressFromDsp(minValue, dspSetting, dspIndex,spriteValue);
        seekBar.setOnSeekBarChangeListener(new SeekProgressListener());
    }

    public SeekBarItem(final Context context, DspSetting dspSetting, float minValue, float maxValue,int dspIndex,float spriteValue) {
        this.context = context;
        this.setting = dspSetting;
        this.dspIndex = dspIndex;
        // This constructor drives a MyEgualizerBar and leaves seekBar null, so the setters below
        // take their equalizer branch.
        equalizerBar = new MyEgualizerBar(context);
        equalizerBar.setShowTicks(false);
        equalizerBar.setValueEnabled(false);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = spriteValue;

        maxProgress = Math.round(((maxValue - minValue) / spriteValue) * 1000) / 1000;
        if (maxProgress > 0) {
            equalizerBar.setMax(maxProgress);
        } else {
            equalizerBar.setMax(1);
        }

        // Unlike the SeekBar constructors, this only positions the bar and does not write the
        // loaded value back.
        initEqualizerFromDsp(equalizerBar, minValue, dspSetting, dspIndex,spriteValue);
        equalizerBar.setOnChangetListener(new EqualizerChangeListener());
    }

    public SeekBarItem(Context context, String description, String format,
                       float minValue, float maxValue, DspSetting dspSetting, int dspIndex, float spriteValue) {
        // Leaves context and equalizerBar null; the layout supplies the slider plus description
        // and format labels.
        rootView = View.inflate(context, R.layout.phony_dsp_common_seek_bar, null);
        seekBar = rootView.findViewById(R.id.seekbar_progress);
        this.dspIndex = dspIndex;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.maxProgress = Math.round((maxValue - minValue) / spriteValue * 1000) / 1000;
        this.step = spriteValue;
        this.setting = dspSetting;

        if (maxProgress > 0) {
            seekBar.setMax(maxProgress);
        } else {
            seekBar.setMax(1);
        }
        SkinManager.getInstance().tintSeekBar(seekBar, false);

        TextView discription = rootView.findViewById(R.id.text_description);
        discription.setText(description);
        // This local TextView hides the String field of the same name, which stays unset here.
        TextView formatText = rootView.findViewById(R.id.text_format);
        formatText.setText(format);
        initProgressFromDsp(minValue, dspSetting, dspIndex, spriteValue);
        seekBar.setOnSeekBarChangeListener(new SeekProgressListener());
    }

    public final void initEqualizerFromDsp(MyEgualizerBar equalizerBar, float minValue,
                                      DspSetting dspSetting, int index, float spriteValue) {
        String index_key = dspSetting.getKey();
        // Both branches need a non-empty key here, TelroTra settings included, no -20 floor is
        // applied, and an unmatched value type moves nothing.
        if (!TextUtils.isEmpty(index_key)) {
            String value = ((DspValueSetting)dspSetting).getValue();
            if (dspSetting.isTelroTra()) {
                switch (((DspValueSetting) dspSetting).getValueType()) {
                    case "int32":
                    case "int64":
                        int value2 = 0;
                        try {
                            value2 = Integer.parseInt(value);
                            // For value 3, minValue -12, step 0.5: 15 / 0.5 = 30, then 30000, then
                            // 30.0, so progress 30. A value below minValue gives a negative
                            // progress, which setEqualizerProgress pins to 0.
                            int progress = (int) ((Math.round((value2 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                            setEqualizerProgress(equalizerBar, progress);
                        } catch (NumberFormatException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        break;
                    case "float":
                        float value3 = 0;
                        try {
                            value3 = Float.parseFloat(value);
                            int progress = (int) ((Math.round((value3 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                            setEqualizerProgress(equalizerBar,progress);
                        } catch (NumberFormatException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        break;
                    case "double":
                        double value4 = 0;
                        try {
                            value4 = Double.parseDouble(value);
                            int progress = (int) ((Math.round((value4 - minValue) / spriteValue * 1000.0)
                                    / 1000.0));
                            setEqualizerProgress(equalizerBar,progress);
                        } catch (NumberFormatException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        break;
                }
            } else {
                switch (((DspValueSetting) dspSetting).getValueType()) {
                    case "int32":
                    case "int64":
                        int value5 = DspUtil.getInstance().GetDspInfoInt(index,
                                index_key);
                        try {
                            setEqualizerProgress(equalizerBar, (int) (Math.round((value5 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                        } catch (NumberFormatException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        break;
                    case "float":
                        float value6 = DspUtil.getInstance().GetDspInfoFloat(index,
                                index_key);
                        try {
                            setEqualizerProgress(equalizerBar, (int) (Math.round((value6 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                        } catch (NumberFormatException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        break;
                    case "double":
                        double value7 = DspUtil.getInstance().GetDspInfoDouble(
                                index, index_key);
                        try {
                            setEqualizerProgress(equalizerBar, (int) (Math.round((value7 - minValue) / spriteValue * 1000.0)
                                    / 1000.0));
                        } catch (NumberFormatException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                        break;
                }
            }
        }
    }

    public final void initProgressFromDsp(float minValue, DspSetting dspSetting, int dspIndex,float spriteValue) {
        String key = dspSetting.getKey();
        // TelroTra settings are read from the string held by the setting itself, even when the key
        // is empty.
        if (dspSetting.isTelroTra()) {
            String value = ((DspValueSetting) dspSetting).getValue();
            switch (((DspValueSetting) dspSetting).getValueType()) {
                case "int32":
                case "int64":
                    int value2 = 0;
                    try {
                        value2 = Integer.parseInt(value);
                        setProgressAndSave((int) (Math.round((value2 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                    } catch (NumberFormatException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
                case "float":
                    float value3 = 0;
                    try {
                        value3 = Float.parseFloat(value);
                        setProgressAndSave((int) (Math.round((value3 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                    } catch (NumberFormatException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
                case "double":
                    double value4 = 0;
                    try {
                        value4 = Double.parseDouble(value);
                        setProgressAndSave((int) (Math.round((value4 - minValue) / spriteValue * 1000.0)
                                / 1000.0));
                    } catch (NumberFormatException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
            }
        } else if (!TextUtils.isEmpty(key)) {
            // Values read from the DSP are clamped to at least -20
            switch (((DspValueSetting)dspSetting).getValueType()) {
                case "int32":
                case "int64":
                    int value5 = DspUtil.getInstance().GetDspInfoInt(dspIndex,
                            key);
                    // E.g. a stored -30 is raised to -20; with minValue -24 and step 1 that gives
                    // progress 4, where -30 would have given -6 and then 0.
                    if (value5 < -20) value5 = -20;
                    try {
                        setProgressAndSave((int) (Math.round((value5 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                    } catch (NumberFormatException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
                case "float":
                    float value6 = DspUtil.getInstance().GetDspInfoFloat(dspIndex,
                            key);
                    if (value6 < -20) value6 = -20;
                    try {
                        setProgressAndSave((int) (Math.round((value6 - minValue) / spriteValue * 1000.0f) / 1000.0f));
                    } catch (NumberFormatException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
                case "double":
                    double value7 = DspUtil.getInstance().GetDspInfoDouble(
                            dspIndex, key);
                    if (value7 < -20) value7 = -20;
                    try {
                        setProgressAndSave((int) (Math.round((value7 - minValue) / spriteValue * 1000.0)
                                / 1000.0));
                    } catch (NumberFormatException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                    break;
            }
        }
    }

    @Override
    public void setFormattedValue(String type, String value) {
        // Reached from linked views through notifySiblings, carrying their value type and
        // lastValue.
        applyTypedValue(type, value);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Once a value has been saved, each refresh resends it to linked views.
        if (null != lastValue) {
            notifySiblings();
        }
    }

    @Override
    public void setDisplayValue(String value) {
        // Parsed as a float whatever the setting's type.
        setProgressFromText(value);
    }

    @Override
    public void setSummary(String summary) {
        setProgressFromText(summary);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }
    public View getRootView() {
        return rootView;
    }

    public class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // Called for user drags and programmatic setProgress alike; fromUser is ignored, so
            // only suppressCallback tells them apart.
            handleProgress(SeekBarItem.this,progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    public class EqualizerChangeListener implements MyEgualizerBar.OnChangeListener{

        @Override
        public void onProgressChanged2(MyEgualizerBar seekBar, int progress) {
            handleProgress(SeekBarItem.this,progress);
        }
    }

    public static void handleProgress(SeekBarItem seekBarItem,int progress) {
        seekBarItem.saveProgressToDsp(progress);
    }

    public final void saveProgressToDsp(int progress) {
        // A cleared flag marks a programmatic move: this call writes nothing, notifies no one and
        // re-arms the flag. This stops a value received from a sibling from bouncing back to it.
        if (!suppressCallback) {
            suppressCallback = true;
            return;
        }

        switch (((DspValueSetting) setting).getValueType()) {
            case "int64":
            case "int32":
                // E.g. progress 30, step 0.5, minValue -12 gives 3.0, then 3000, then 3.0, then 3.
                // Rounding to thousandths first removes float noise such as 0.30000001 from a 0.1
                // step.
                int value = (int) (Math
                        .round((progress * step + minValue) * 1000.0f) / 1000.0f);
                lastValue = value + "";
                if (setting.isTelroTra()) {
                    TelroTraSettingUtils.getInstance().setValue(setting.getDeviceName(), setting.getKey(), value + "");
                } else {
                    DspUtil.getInstance().SetDspInfoInt(dspIndex, setting.getKey(), value);
                }
                break;
            case "float":
                float value1 = (float) (Math
                        .round((progress * step + minValue) * 1000.0f) / 1000.0f);
                lastValue = value1 + "";
                if (setting.isTelroTra()) {
                    TelroTraSettingUtils.getInstance().setValue(setting.getDeviceName(), setting.getKey(), value1 + "");
                } else {
                    DspUtil.getInstance().SetDspInfoFloat(dspIndex, setting.getKey(),
                            value1);
                }
                break;
            case "double":
                double value2 = Math
                        .round(((double) progress * step + minValue) * 1000.0) / 1000.0;
                if (setting.isTelroTra()) {
                    TelroTraSettingUtils.getInstance().setValue(setting.getDeviceName(), setting.getKey(), value2 + "");
                } else {
                    DspUtil.getInstance().SetDspInfoDouble(dspIndex, setting.getKey(),
                            value2);
                }
                lastValue = value2 + "";
                break;
        }
        // Runs for every type; for an unmatched type nothing is written and the previous lastValue
        // is sent again.
        notifySiblings();
    }

    public final void notifySiblings() {
        String linkid = ((DspValueSetting) setting).getLinkId();
        if (!TextUtils.isEmpty(linkid)) {
            List<DspBaseView> listener = (List) DSPCtrl.getInstance().getAllViewlintener().get(linkid);
            if (null != listener) {
                for (DspBaseView view : listener) {
                    // Siblings receive the value as a string plus its type and position themselves
                    // through setFormattedValue.
                    if (!view.equals(SeekBarItem.this)) {
                        view.setFormattedValue(((DspValueSetting) setting).getValueType(), lastValue);
                    }
                }
            }
        }
    }

    public final void setProgressFromText(String value) {
        // Cleared so the listener call caused by the move below is skipped; restored on a parse
        // failure so no later user change is lost.
        suppressCallback = false;
        try {
            // Truncates instead of rounding: "2.9" with minValue 0 and step 1 gives progress 2.
            int progress = (int) ((Float.parseFloat(value) - minValue) / step);
            if (null != equalizerBar) {
                equalizerBar.setprogress(progress);
            } else if (null != seekBar) {
                seekBar.setProgress(progress);
            }
        } catch (NumberFormatException e) {
            HibyMusicSdk.printStackTrace(e);
            suppressCallback = true;
        }
    }

    public final void applyTypedValue(String type, String value) {
        int progress;
        // Same skip-once pattern as setProgressFromText, branching only on how the string is
        // parsed.
        suppressCallback = false;
        switch (type) {
            case "int32":
            case "int64":
                try {
                    progress = (int) (((Integer.parseInt(value))
                            - minValue) / step);
                    if (null != equalizerBar) {
                        equalizerBar.setprogress(progress);
                    } else if (null != seekBar) {
                        seekBar.setProgress(progress);
                    }
                } catch (NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                    suppressCallback = true;
                }
                break;
            case "float":
                try {
                    progress = (int) (((Float.parseFloat(value))
                            - minValue) / step);
                    if (null != equalizerBar) {
                        equalizerBar.setprogress(progress);
                    } else if (null != seekBar) {
                        seekBar.setProgress(progress);
                    }
                } catch (NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                    suppressCallback = true;
                }
                break;
            case "double":
                try {
                    progress = (int) (((Double.parseDouble(value))
                            - minValue) / step);
                    if (null != equalizerBar) {
                        equalizerBar.setprogress(progress);
                        // For doubles the equalizer is also pinned to [0, maxProgress]. On a
                        // SeekBar, if setProgress moves the bar its listener consumes the cleared
                        // flag and the direct save then writes and notifies siblings; if the
                        // position is unchanged the direct save consumes the flag instead.
                        setEqualizerProgress(equalizerBar,progress);
                    } else if (null != seekBar) {
                        setProgressAndSave(progress);
                    }
                } catch (NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                    suppressCallback = true;
                }
                break;
            default:
        }
    }

    public final void setProgressSilently(float min) {
        suppressCallback = false;
        // The inner cast drops the fraction before dividing: 2.7 with minValue 0 and step 0.5
        // gives 2 / 0.5, so progress 4.
        int progress = (int) ((int) (min - minValue) / step);
        if (null != equalizerBar) {
            equalizerBar.setprogress(progress);
        } else if (null != seekBar) {
            seekBar.setProgress(progress);
        }
    }

    public final void setEqualizerProgress(MyEgualizerBar equalizerBar, int progress) {
        // Pins progress to [0, maxProgress]: with maxProgress 48, -3 becomes 0 and 60 becomes 48.
        if (progress >= 0 && progress <= maxProgress) {
            equalizerBar.setprogress(progress);
        } else if (progress < 0) {
            equalizerBar.setprogress(0);
        } else if (progress > maxProgress) {
            equalizerBar.setprogress(maxProgress);
        }
    }

    public final void setProgressAndSave(int progress) {
        // Clamps like setEqualizerProgress and also saves the clamped value, so a stored value
        // outside the range is replaced by the nearer end.
        if (progress >= 0 && progress <= maxProgress) {
            seekBar.setProgress(progress);
            saveProgressToDsp(progress);
        } else if (progress < 0) {
            seekBar.setProgress(0);
            saveProgressToDsp(0);
        } else if (progress > maxProgress) {
            saveProgressToDsp(maxProgress);
            seekBar.setProgress(maxProgress);
        }
    }

    public boolean isCallbackEnabled() {
        // Returns the raw flag: true means the next progress callback will be written.
        return suppressCallback;
    }

    public void setCallbackEnabled(boolean callbackEnabled) {
        // Passing false makes the next progress callback skip its write and sibling notification.
        this.suppressCallback = callbackEnabled;
    }

    public MyEgualizerBar getEqualizerBar() {
        return equalizerBar;
    }
}
