package com.zalvira.music.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.ui.widgets.AdavabcedItem;

/**
 * Turns forced output sample rate on or off for the current render and picks the rate. With no
 * render, the switch and the list only show the state.
 */
public class SamplingFrequencyActivity extends BaseActivity {

    public static final int[] RATES = {44100, 48000, 88200, 96000, 176400, 192000, 352800, 384000};

    private ListView frequencyList;
    private MediaPlayer.MediaRender currentRender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sampling_frequency_activity);

        currentRender = SydaVik.getInstance().getCurrentRender();
        boolean enable = currentRender != null && currentRender.isForceRateEnable();

        AdavabcedItem enableItem = (AdavabcedItem) findViewById(R.id.enableforekate);
        enableItem.titleView.setText(R.string.sample_rate);
        CheckBox enableCheckBox = enableItem.getCheckBox();
        enableCheckBox.setChecked(enable);
        enableCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // INVISIBLE rather than GONE, so the list keeps its space.
            frequencyList.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            if (currentRender != null) {
                currentRender.enableForceRate(isChecked);
            }
        });

        String[] names = new String[RATES.length];
        for (int i = 0; i < RATES.length; i++) {
            names[i] = String.valueOf(RATES[i]);
        }
        frequencyList = (ListView) findViewById(R.id.sampling_frequency_list);
        frequencyList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        frequencyList.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (currentRender != null) {
            for (int i = 0; i < RATES.length; i++) {
                if (RATES[i] == currentRender.getForceRate()) {
                    frequencyList.setItemChecked(i, true);
                }
            }
        }
        frequencyList.setOnItemClickListener((parent, view, position, id) -> {
            if (currentRender != null) {
                currentRender.forceSampleRate(RATES[position]);
            }
        });
    }
}
