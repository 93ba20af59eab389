/*
 * Hosts one settings page chosen by the "type" intent extra: 0 shows AdvancedSettingFragment and 1
 * shows FileScanFragment, each with a matching title. The last created instance is kept in a
 * static field so that closeInstance can finish it from another screen, as the folder scan start
 * button does. Touches are also passed to a LoginLauncher gesture detector.
 */
package com.sydavik.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.fragment.AdvancedSettingFragment;
import com.lormelor.sydavik.ui.fragment.FileScanFragment;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.LoginLauncher;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.tools.SystemBarTintManager;

/**
 * description：设置
 */
public class SettingActivity extends Activity {

	private TextView titleView;
	private FrameLayout contentFrame;

	/**
	 * Holds the requested page type; advancedType and fileScanType are the only two values
	 * showFragment acts on.
	 */
	private int currentType = -1;
	private int advancedType = 0;
	private int fileScanType = 1;

	private LoginLauncher loginLauncher;

	private static SettingActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setupWindow(this);
		setContentView(R.layout.revise_info);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title);
		titleView = (TextView) findViewById(R.id.title_revise);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {

			SystemBarTintManager helper = new SystemBarTintManager(this);

			int statusBarHeight = helper.getConfig().getStatusBarHeight();
			layout.setPadding(0, statusBarHeight, 0, 0);
			titleView.setPadding(0, statusBarHeight, 0, 0);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			params.height = statusBarHeight + DensityUtils.dipToPx(this, 50.0F);
			layout.setLayoutParams(params);
		}
		instance = this;

		contentFrame = (FrameLayout) findViewById(R.id.reviceinfo);
		// A missing extra defaults to 0, the advanced page.
		currentType = getIntent().getIntExtra("type", 0);
		showFragment(currentType);

		Intent intent = new Intent(this, MainMusicActivity.class);
		loginLauncher = new LoginLauncher(this, null, intent, true);

	}

	/**
	 * Any other type leaves the frame empty and the title unchanged.
	 */
	private void showFragment(int type) {

		contentFrame.removeAllViews();
		if (type == advancedType) {

			getFragmentManager()
					.beginTransaction()
					.replace(R.id.reviceinfo,
							new AdvancedSettingFragment()).commit();
			titleView.setText(PlayerConstants.getString(this,
					R.string.advanced_setting));

		} else if (type == fileScanType) {

			FileScanFragment fragment = new FileScanFragment();
			fragment.setActivity(this);
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.reviceinfo,
							fragment).commit();
			titleView.setText(PlayerConstants.getString(
					SettingActivity.this, R.string.file_scan));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The detector sees each touch that reaches the activity, and the event still goes on to
		// the default handling.
		loginLauncher.getGestureDetector().onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * Does nothing if no SettingActivity has been created in this process.
	 */
	public static void closeInstance() {
		if (instance != null) {
			instance.finish();
		}
	}
}
