/*
 * Builds an equalizer editing screen from a DSP layout description passed in the launching intent
 * as "DspInfo", together with a "DspPosition" index. initViews parses the description into
 * settings and binds each setting to a fixed widget by view-type code: 103 to one of two check
 * boxes, 105 to the freq, Q, boost or preamp seek bar, and 108 to the preset spinner; the setting
 * keyed "this" supplies the title. Each bind method reads the current value from DspUtil for the
 * given position and key, shows it, and then attaches an inner listener. That listener writes
 * later changes back to DspUtil under the same position and key.
 */
package com.zalvira.music.Activity;

import dsp.DspSetting;
import dsp.OptionSetting;
import dsp.DspValueSetting;
import dsp.StaticDspView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.ZeroPointSeekBar;

import java.util.List;

public class PrameticEqualizerActivity extends Activity {
    // 标题View
    public TextView titleText;
    public CheckBox checkBoxOne, checkBoxTwo;
    // 进度控制条
    public ZeroPointSeekBar freqSeekBar, qSeekBar, boostSeekBar, preampSeekBar;
    public TextView freqValueText, qValueText, boostValueText, preampValueText;
    // 选择预设的spinner
    public Spinner presetSpinner;

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prametic_equalizer);

        initViews();

        // A spacer view is sized to the system status bar height reported by SystemBarTintManager,
        // so the content starts below the status bar.
        View barColor = findViewById(R.id.parame_activity_bar_view);
        barColor.setVisibility(View.VISIBLE);
        SystemBarTintManager tintManager = new SystemBarTintManager(PrameticEqualizerActivity.this);
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        ViewGroup.LayoutParams lp = barColor.getLayoutParams();
        lp.height = config.getStatusBarHeight();
        barColor.setLayoutParams(lp);
    }

    public final void initViews()
    {
        titleText = (TextView) findViewById(R.id.parame_activity_title_text);
        checkBoxOne = (CheckBox) findViewById(R.id.prametic_equalizer_activity_one_checkbox);
        checkBoxTwo = (CheckBox) findViewById(R.id.prametic_equalizer_activity_two_checkbox);
        freqSeekBar = (ZeroPointSeekBar) findViewById(R.id.prametic_equalizer_activity_freq_seekbar);
        qSeekBar = (ZeroPointSeekBar) findViewById(R.id.prametic_equalizer_activity_q_seekbar);
        boostSeekBar = (ZeroPointSeekBar) findViewById(R.id.prametic_equalizer_activity_boost_seekbar);
        preampSeekBar = (ZeroPointSeekBar) findViewById(R.id.prametic_equalizer_activity_preamp_seekbar);
        freqValueText = (TextView) findViewById(R.id.prametic_equalizer_activity_freq_value_text);
        qValueText = (TextView) findViewById(R.id.prametic_equalizer_activity_q_value_text);
        boostValueText = (TextView) findViewById(R.id.prametic_equalizer_activity_boost_value_text);
        preampValueText = (TextView) findViewById(R.id.prametic_equalizer_activity_preamp_value_text);
        presetSpinner = (Spinner) findViewById(R.id.prametic_equalizer_activity_preset_list);

        Intent intent = getIntent();
        String dspInfo = intent.getStringExtra("DspInfo");
        // The position defaults to -1 when the intent lacks it. An empty settings list or a
        // missing position shows a toast and finishes the activity.
        int dspPosition = intent.getIntExtra("DspPosition", -1);
        List<DspSetting> settingList = DspManagerUtils.getDspViewLaytout(dspInfo, false, null).getSettings();
        if (settingList.size() == 0 || dspPosition == -1)
        {
            ToastTool.showToast(this, getResources().getString(R.string.prametic_equalizer_dsp_data_null));
            finish();
        }
        // 查询控件类型
        for (DspSetting item : settingList)
        {
            // The setting keyed "this" only supplies the screen title and binds no widget.
            if (item.getKey().equals("this"))
                titleText.setText(item.getName());
            else
            {
                // Each remaining setting is cast to StaticDspView to read its type, which DSPCtrl
                // maps to the view-type code tested below.
                int viewType = DSPCtrl.getViewType(((StaticDspView) item).getType());
                if (viewType == 103)
                {
                    // A check-box setting is matched by whether its name contains the check box's
                    // current label, ignoring case. checkBoxOne is tried first, and a setting that
                    // matches neither label stays unbound.
                    if (item.getName().toLowerCase().contains(checkBoxOne.getText().toString().toLowerCase()))
                        bindCheckBox(checkBoxOne, item, dspPosition);
                    else if (item.getName().toLowerCase().contains(checkBoxTwo.getText().toString().toLowerCase()))
                        bindCheckBox(checkBoxTwo, item, dspPosition);
                }
                else if (viewType == 105) // 滑条控件  设置滑条的最大值与最小值，文本、默认值
                {
                    if (item.getKey().equals("freq"))
                    {
                        // Keys are compared case-sensitively. Frequency, boost and preamp show one
                        // decimal place and Q shows two, each with its unit suffix appended to the
                        // displayed value.
                        freqSeekBar.setDecimalPlace(1);
                        bindSeekBar(freqSeekBar, freqValueText, "Hz", item, dspPosition);
                    }
                    else if (item.getKey().equals("Q"))
                    {
                        qSeekBar.setDecimalPlace(2);
                        bindSeekBar(qSeekBar, qValueText, "s", item, dspPosition);
                    }
                    else if (item.getKey().equals("boost"))
                    {
                        boostSeekBar.setDecimalPlace(1);
                        bindSeekBar(boostSeekBar, boostValueText, "dB", item, dspPosition);
                    }
                    else if (item.getKey().equals("preamp"))
                    {
                        preampSeekBar.setDecimalPlace(1);
                        bindSeekBar(preampSeekBar, preampValueText, "dB", item, dspPosition);
                    }
                }
                else if (viewType == 108)  // 选项控件  添加options
                {
                    bindSpinner(presetSpinner, item, dspPosition);
                }
            }
        }
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    // 添加 CheckBox 控件的控制
    public final void bindCheckBox(CheckBox checkBox, DspSetting dspSetting, int position)
    {
        // Any stored value of 1 or more checks the box; 0 or a negative value leaves it unchecked.
        int currentValue = DspUtil.getInstance().GetDspInfoInt(position, dspSetting.getKey());
        if (currentValue >= 1)
            checkBox.setChecked(true);
        else
            checkBox.setChecked(false);
        // The listener is attached only after the initial state is set, so loading the stored
        // value cannot trigger a write back to DspUtil.
        checkBox.setOnCheckedChangeListener(new DspCheckListener(dspSetting, position));
    }

    // 添加 SeekBar 控件的比例和范围
    public final void bindSeekBar(ZeroPointSeekBar seekBar, TextView textView, String unit, DspSetting dspSetting, int position)
    {
        DspValueSetting dspValueSetting = (DspValueSetting) dspSetting;
        // 设置SeekBar的范围
        seekBar.setRange(dspValueSetting.getMax(), dspValueSetting.getMin(), dspValueSetting.getStep());
        String dspInfoName = dspSetting.getKey();
        // With an empty key, no stored value is read and the text keeps its layout default, but
        // the listener is still attached.
        if (!TextUtils.isEmpty(dspInfoName))
        {
            float currentValue = DspUtil.getInstance().GetDspInfoFloat(position, dspInfoName);
            // The float is concatenated with the unit, so a stored 1000 with "Hz" displays as
            // "1000.0Hz".
            textView.setText(currentValue + unit);
            seekBar.setValue(currentValue);
        }
        seekBar.setOnSeekBarChangeListener(new DspSeekBarListener(dspSetting, position, textView, unit));
    }

    // 添加Options选项和初始位置
    public final void bindSpinner(Spinner spinner, DspSetting dspSetting, int position)
    {
        OptionSetting optionSetting = (OptionSetting) dspSetting;
        List<String> optionsList = optionSetting.getOptions();
        String[] options = new String[optionsList.size()];
        for (int i = 0; i < optionsList.size(); ++i)
            options[i] = optionsList.get(i);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_checked_text_item, optionsList);
        adapter.setDropDownViewResource(R.layout.spinner_text_item);
        spinner.setAdapter(adapter);

        int currentValue = DspUtil.getInstance().GetDspInfoInt(position, dspSetting.getKey());

        // options.Size = 5, then 0 <= value <= 4
        int listSize = optionSetting.getOptions().size();
        // A stored value is applied only if it is a valid index. With 5 options, values 0 to 4
        // select a row, while 5 or -1 leave the spinner's default selection.
        if (currentValue >= 0 && currentValue <= listSize - 1)
        {
            spinner.setSelection(currentValue);
        }
        spinner.setOnItemSelectedListener(new DspItemSelectListener(dspSetting, position));
    }

    public class DspItemSelectListener implements Spinner.OnItemSelectedListener
    {
        public DspSetting dspItem;
        public int dspPosition;

        public DspItemSelectListener(DspSetting setting, int position)
        {
            dspItem = setting;
            dspPosition = position;
        }

        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The selected index is written back only when it lies within the option list, the
            // same range check used in bindSpinner.
            OptionSetting optionSetting = (OptionSetting) dspItem;
            int listSize = optionSetting.getOptions().size();
            if (position >= 0 && position <= listSize - 1)
                DspUtil.getInstance().SetDspInfoInt(dspPosition, dspItem.getKey(), position);
        }

        @Override public void onNothingSelected(AdapterView<?> parent)
        {

        }
    }

    public class DspSeekBarListener implements ZeroPointSeekBar.OnSeekBarChangeListener
    {
        public DspSetting dspItem;
        public int dspPosition;
        public TextView valueText;
        public String unitSuffix;

        public DspSeekBarListener(DspSetting setting, int position, TextView textView, String unit)
        {
            dspItem = setting;
            dspPosition = position;
            valueText = textView;
            unitSuffix = unit;
        }

        @Override public void onProgressChanged(ZeroPointSeekBar seekBar, double progress)
        {
            // The value is read from the seek bar itself rather than from the progress argument,
            // then stored as a float and shown with the unit suffix.
            float value = (float) seekBar.getValue();
            DspUtil.getInstance().SetDspInfoFloat(dspPosition, dspItem.getKey(), value);
            valueText.setText(value + unitSuffix);
        }

        @Override public void onStartTrackingTouch()
        {
        }

        @Override public void onStopTrackingTouch()
        {
        }
    }

    public class DspCheckListener implements CheckBox.OnCheckedChangeListener
    {
        public DspSetting dspItem;
        public int dspPosition;

        public DspCheckListener(DspSetting setting, int position)
        {
            dspItem = setting;
            dspPosition = position;
        }

        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {

            // The stored value is 1 when checked and 0 when unchecked, matching the threshold of 1
            // or more that bindCheckBox reads.
            DspUtil.getInstance().SetDspInfoInt(dspPosition, dspItem.getKey(), isChecked ? 1 : 0);
        }
    }
}
