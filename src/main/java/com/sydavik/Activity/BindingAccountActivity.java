/*
 * Displays the binding_other_account_item layout and does nothing more; no views in it are looked
 * up or wired.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalvira.music.R;

public class BindingAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_other_account_item);
    }
}
