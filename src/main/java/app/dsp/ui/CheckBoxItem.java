/*
 * Binds a checkbox to one on/off DSP setting, stored either as an integer in the DSP at dspIndex
 * or, for TelroTra settings, as a "0"/"1" string through TelroTraSettingUtils. The constructor
 * loads the stored state before the listener exists. Each later check change is written back and
 * then sent to every other view under the same link id: onHide when checked, onShow when cleared.
 * The enabled flag lets onShow and onHide move the box without storing or forwarding that move, so
 * linked views don't echo each other.
 */
package app.dsp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.TelroTraSettingUtils;

import dsp.DspSetting;
import dsp.LinkedDspSetting;

import java.util.List;

public class CheckBoxItem extends DspBaseView{
    public Context context;
    public DspSetting setting;
    public int dspIndex;
    public CheckBox checkBox;
    public String onLabel;
    public String offLabel;
    // When false, the next check change comes from a linked view and is not written back
    public boolean enabled = true;

    public CheckBoxItem(Context context,DspSetting dspSetting, int dspIndex) {
        this.context = context;
        this.setting = dspSetting;
        this.dspIndex = dspIndex;
        checkBox = (CheckBox) View.inflate(context, R.layout.dsp_item_checkbox,null);
        SkinManager.getInstance().setCheckBoxLeftDrawable(checkBox, R.drawable.check_out);
        String key = dspSetting.getKey();
        if (dspSetting.isTelroTra()) {
            // The string is trimmed, so " 1 " counts as checked; any value other than "0" or "1"
            // leaves the box as the layout inflated it.
            String value = ((LinkedDspSetting) dspSetting).getValue().trim();
            if ("0".equals(value)) {
                checkBox.setChecked(false);
            } else if ("1".equals(value)) {
                checkBox.setChecked(true);
            }
        } else if (!TextUtils.isEmpty(key)) {
            // Any stored integer of 1 or more counts as checked, e.g. 2 is checked and 0 or -1
            // unchecked; an empty key skips the read.
            if (DspUtil.getInstance().GetDspInfoInt(dspIndex,key) >= 1) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }
        // Attached after the initial setChecked calls, so loading the stored state neither writes
        // it back nor notifies linked views.
        checkBox.setOnCheckedChangeListener(new CheckChangeListener());
    }

    @Override
    public void onShow() {
        // The flag is cleared before setChecked, when the state will change, so that the listener
        // swallows this change. It is then neither stored nor sent on to the other linked views.
        enabled = !checkBox.isChecked();
        checkBox.setChecked(false);
    }

    @Override
    public void onHide() {
        // Mirrors onShow: the flag is cleared only when the box is unchecked, that is, when the
        // forced setChecked(true) will actually fire the listener.
        enabled = checkBox.isChecked();
        checkBox.setChecked(true);
    }
    public class CheckChangeListener implements  CheckBox.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
             // A cleared flag skips exactly one change and is re-armed here, so the next user
             // click is handled normally.
             if (!enabled) {
                 enabled = true;
                 return;
             }
             if (getSetting(CheckBoxItem.this).isTelroTra()) {
                 TelroTraSettingUtils.getInstance().setValue(getSetting(CheckBoxItem.this).getDeviceName(),getSetting(CheckBoxItem.this).getKey(),
                         isChecked ? "1" : "0");
             } else {
                 DspUtil.getInstance().SetDspInfoInt(getDspIndex(CheckBoxItem.this), getSetting(CheckBoxItem.this).getKey(),
                         isChecked ? 1 : 0);
             }
            // Requires a LinkedDspSetting; any other DspSetting fails this cast after the value
            // has already been written.
            String linkid = ((LinkedDspSetting) getSetting(CheckBoxItem.this)).getLinkId();
            if (!TextUtils.isEmpty(linkid)) {
                List<DspBaseView> list = (List) DSPCtrl.getInstance().getAllViewlintener().get(linkid);
                if (null != list) {
                    for (DspBaseView dspBaseView : list) {
                        // Skipping itself avoids calling onShow or onHide on this item. A sibling
                        // CheckBoxItem follows this box's new state through those calls without
                        // storing it.
                        if (!dspBaseView.equals(CheckBoxItem.this)) {
                            if (isChecked) {
                                dspBaseView.onHide();
                            } else {
                                dspBaseView.onShow();
                            }

                        }
                    }
                }
            }
        }
    }

    public static int getDspIndex(CheckBoxItem checkBoxItem) {
        return checkBoxItem.dspIndex;
    }

    public static DspSetting getSetting(CheckBoxItem checkBoxItem) {
        return checkBoxItem.setting;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setLabel(String label) {
        // A null or empty label leaves the layout's text unchanged.
        if (!TextUtils.isEmpty(label))
        checkBox.setText(label);
    }
}
