package com.zalvira.music.Activity;

import android.os.Bundle;

import com.zalvira.music.R;

/**
 * The main screen that the start screens, the guide, the notification and the widgets open. The
 * volume window for USB, bulk and HiBy Link output comes from BaseActivity.showVolWindow.
 */
public class Main3Activity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
    }
}
