/*
 * Shows the account binding layout and adds nothing beyond what BaseActivity provides.
 */
package com.zalvira.music.Activity;

import android.os.Bundle;

import com.zalvira.music.R;

public class BindingAccountActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_account);
    }
}
