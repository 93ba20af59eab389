/*
 * A settings row lets the user pick the PCM output rate for one DSD level; its title text, such as
 * DSD128, comes from a styled attribute and doubles as the preference key. Choosing an entry saves
 * the rate under that key and passes both the DSD rate and the PCM rate to the native engine.
 * Construction restores the saved choice by rebuilding its label text. The rate and label arrays
 * run in parallel, so a spinner position indexes both.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.Util;

import androidx.annotation.Nullable;

public class D2pItemSampleRateView extends LinearLayout {

    private View rootView;

    private TextView titleView;
    private Spinner sampleRateSpinner;

    /**
     * restoreSelection relies on each label being exactly rate/1000 as a float followed by " kHz
     * PCM".
     */
    private int[] sampleRates = new int[]{44100, 88200, 176400, 352800};
    private String[] sampleRateLabels = new String[]{"44.1 kHz PCM","88.2 kHz PCM","176.4 kHz PCM","352.8 kHz PCM"};
    public D2pItemSampleRateView(Context context) {
        this(context, null);
    }

    public D2pItemSampleRateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public D2pItemSampleRateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public D2pItemSampleRateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);

        // Index 0 is the first attribute of the D2pSampleRate styleable; when it is absent, the
        // title from the inflated layout stays.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.D2pSampleRate);

        CharSequence text = a.getText(0);
        if (text!=null){
            titleView.setText(text);
        }
        // Must follow setting the title, since the saved rate is read under the title as key.
        restoreSelection(context);
    }

    protected void initView(Context context) {
        int layout = R.layout.item_tap_d2p_item_sample_rate_view_layout;
        // Both layouts must provide the title and sample_rate_spinner ids looked up below.
        if (Util.checkIsLanShow(context)){
            layout = R.layout.item_tap_lan_d2p_item_sample_rate_view_layout;
        }
        rootView = LayoutInflater.from(context).inflate(layout,this,true);
        SkinManager.getInstance().setBackground(rootView, R.drawable.mainpage_funcview_listview_item_skinable);

        titleView = (TextView) rootView.findViewById(R.id.title);
        sampleRateSpinner = (Spinner) rootView.findViewById(R.id.sample_rate_spinner);

        //初始化spinner列表
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.mainpage_funcview_spinner_item,sampleRateLabels);
        adapter.setDropDownViewResource(R.layout.mainpage_settingview_spinner_dropdown_item);
        sampleRateSpinner.setAdapter(adapter);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //item view 点击时展开sampleRateSpinner
                sampleRateSpinner.performClick();
            }
        });

        sampleRateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The title serves both as the preference key and as the source of the DSD level.
                String title = titleView.getText().toString();

                //更新选择的采样率，并保存，如44100、176400
                ShareprefenceTool.getInstance().setIntSharedPreference(title, sampleRates[position], context);

                //按DSD层级计算采样率，并实时通知so库更新
                int dsdLevel = Integer.parseInt(title.replace("DSD",""));
                // For example, title DSD128 gives 128 × 44100 = 5644800, sent along with the
                // chosen PCM rate such as 176400.
                int dsdSampleRate = dsdLevel * 44100;
                SmartAv.getInstance().native_setDsd2pcmSampleRate(dsdSampleRate,sampleRates[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    //根据已保存的采样率为sampleRateSpinner选中对应项
    private void restoreSelection(Context context) {
        String title = titleView.getText().toString();
        // With nothing saved, 88200 becomes 88.2 and selects "88.2 kHz PCM" at position 1; a saved
        // rate outside the list matches no label and leaves the spinner as it is.
        int sampleRate = ShareprefenceTool.getInstance().getIntShareprefence(title, context,88200);
        float sampleKhz = sampleRate / 1000f;
        String sampleName = sampleKhz + " kHz PCM";
        for (int i = 0, labelsLength = sampleRateLabels.length; i < labelsLength; i++) {
            String label = sampleRateLabels[i];
            if (sampleName.equals(label)) {
                // false skips the selection animation.
                sampleRateSpinner.setSelection(i,false);
                return;
            }

        }
    }

}
