/*
 * Activity whose creation runs only the base setup, with no layout.
 */
package com.lormelor.sydavik.plugin.localesource;

import android.app.Activity;
import android.os.Bundle;

public class ConfigurationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
