package com.zalvira.music.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvira.music.Activity.Activity3.DrarorenPowerModeActivity;
import com.zalvira.music.Activity.Activity3.DrarorenVolMeterModeActivity;
import com.zalvira.music.R;

/**
 * Settings of the USB HID amplifier, opened from the now-playing screen: its power mode, its VU
 * meter mode and its PEQ.
 */
public class DraroRenActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draroren_activity_layout);
        ListView listView = (ListView) findViewById(R.id.draroren_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{getString(R.string.power_mode), getString(R.string.uibhid_sound_face), getString(R.string.draroren_peq)}));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 2) {
                PEQActivity.launchWithData(this, null, true);
            } else {
                startActivity(new Intent(this, position == 0 ? DrarorenPowerModeActivity.class : DrarorenVolMeterModeActivity.class));
            }
        });
    }
}
