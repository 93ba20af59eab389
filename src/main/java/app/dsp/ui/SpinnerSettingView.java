/*
 * Binds a Spinner to an OptionSetting, showing its saved index and writing new selections back.
 * The constructor reads the index from the setting's own value for TelroTra settings, or from
 * DspUtil otherwise, and selects it only if it lies inside the option range. Each accepted
 * selection is stored the same way, then sent as display text to the other views registered in
 * DSPCtrl under the setting's link id. The ignoreNextSelection flag lets a caller have one
 * selection event skipped without being stored or forwarded.
 */
package app.dsp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import dsp.DspSetting;
import dsp.OptionSetting;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.TelroTraSettingUtils;

import java.util.List;

public class SpinnerSettingView extends DspBaseView {

    public Spinner spinner;
    public int dspId;
    //选中没有变化时,不需要掉setter
    public boolean ignoreNextSelection = true;

    public Spinner getSpinner() {
        return spinner;
    }

    public boolean isIgnoreNextSelection() {
        return ignoreNextSelection;
    }

    public void setIgnoreNextSelection(boolean ignoreNextSelection) {
        this.ignoreNextSelection = ignoreNextSelection;
    }

    public DspSetting setting;
    public String title;
    public String key;
    public String []options;

    /**
     * The options array supplies the labels shown and the text sent to linked views, while range
     * checks use the setting's option count, so the two are expected to match.
     */
    public SpinnerSettingView(Context context, String [] options, DspSetting dspSettingItem, int dspId) {
        spinner = (Spinner)View.inflate(context, R.layout.view_dspsetting_spinner,null);
        this.options = options;
        this.dspId = dspId;
        this.setting = dspSettingItem;

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, R.layout.my_spinner_item, options);
        spinnerAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        int initValue = 0;

        if (dspSettingItem.isTelroTra()) {
            // A value that is not a number is logged and leaves the index at 0.
            String value = ((OptionSetting)dspSettingItem).getValue();

            try {
                initValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        } else {
            initValue = DspUtil.getInstance().GetDspInfoInt(dspId, dspSettingItem.getKey());
        }

        int optionsCount = ((OptionSetting) dspSettingItem).getOptions().size();

        // An out-of-range value, such as 5 with 3 options, leaves the spinner on its default first
        // item instead of being clamped.
        if (initValue < 0 || initValue > optionsCount - 1) {
        } else {
            spinner.setSelection(initValue);
        }

        spinner.setOnItemSelectedListener(new SelectionListener());
    }

    public class SelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // When the flag is false, this event is swallowed and the flag goes back to true, so
            // each setIgnoreNextSelection(false) skips one event.
            if (!ignoreNextSelection) {
                ignoreNextSelection = true;
                return;
            } else {
                int optionsCount = ((OptionSetting) setting).getOptions().size();

                // Out-of-range positions are not stored, but the linked views below are still
                // updated.
                if (position < 0 || position > optionsCount - 1) {
                }
                else {
                    if (setting.isTelroTra()) {
                        TelroTraSettingUtils.getInstance().setValue(setting.getDeviceName(), setting.getKey(), position + "");
                    } else {
                        DspUtil.getInstance().SetDspInfoInt(dspId, setting.getKey(), position);
                    }
                }

                // Linked views are looked up in DSPCtrl by link id, and this view is skipped so
                // that it does not update itself.
                String key = ((OptionSetting) setting).getLinkId();

                if (!TextUtils.isEmpty(key)) {
                    List<DspBaseView> mListeners = DSPCtrl.getInstance().getAllViewlintener().get(key);
                    if (mListeners != null) {
                        for (DspBaseView lintener : mListeners) {
                            if (lintener.equals(SpinnerSettingView.this))
                                continue;
                            lintener.setDisplayValue(options[position]);
                        }
                    }
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
}
