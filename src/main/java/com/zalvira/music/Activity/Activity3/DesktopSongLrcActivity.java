/*
 * Shows the desktop song lyrics layout when created and does no other setup.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;

public class DesktopSongLrcActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desktop_song_lrc);
	}
	
	private void initView(){

	}
	
	
}
