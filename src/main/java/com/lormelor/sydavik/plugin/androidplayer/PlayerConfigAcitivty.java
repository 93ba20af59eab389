/*
 * Activity that performs only the base onCreate and sets no layout of its own.
 */
package com.lormelor.sydavik.plugin.androidplayer;

import android.app.Activity;
import android.os.Bundle;

public class PlayerConfigAcitivty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
