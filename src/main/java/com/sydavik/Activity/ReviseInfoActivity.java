/*
 * Hosts either the registration form or the password-change form in one container under a title
 * bar. The form is chosen by the launching intent's integer "type" extra: 0 or missing gives
 * registration, 1 gives password change. On API 19 and above the title bar is padded by the status
 * bar height and grown to that height plus 50 dp. Touch dispatch also hides the soft keyboard
 * after a long vertical drag.
 */
package com.sydavik.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.lormelor.sydavik.ui.fragment.ChangePasswordFragment;
import com.lormelor.sydavik.ui.fragment.RegisterFragment;
import com.sydavik.tools.AppUtils;
import com.sydavik.tools.DensityUtils;
import com.sydavik.tools.LoginLauncher;
import com.sydavik.tools.PlayerConstants;
import com.zalvira.music.tools.SystemBarTintManager;

public class ReviseInfoActivity extends FragmentActivity {

	public  ProgressBar progressBar;
	private FrameLayout container;
	private TextView  titleView;
	/**
	 * The Y of the last ACTION_DOWN, in pixels relative to the touched view, compared against
	 * later MOVE and UP events.
	 */
	private float touchStartY;
	private int revisionType;
	private ChangePasswordFragment changePasswordFragment;
	private RegisterFragment registerFragment;
	
	/**
	 * Created only for the registration form.
	 */
	private LoginLauncher loginLauncher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 AppUtils.initWindow(this);
		setContentView(R.layout.revise_info);
		container = (FrameLayout)findViewById(R.id.reviceinfo);
		titleView = (TextView) findViewById(R.id.title_revise);
		progressBar = (ProgressBar)findViewById(R.id.pgb);
		
		Intent it = getIntent();
		// A missing extra defaults to 0, which shows the registration form.
		revisionType = it.getIntExtra("type", 0);
		showFragment(revisionType);
		
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.title);		
        // For example, a 72 px status bar plus 50 dp converted to 150 px makes the title bar 222
        // px tall, with content pushed below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {		
        	SystemBarTintManager statusBarHelper = new SystemBarTintManager(this);
        	int statusBarHeight = statusBarHelper.getConfig().getStatusBarHeight();		 	     
            titlebar.setPadding(0, statusBarHeight, 0, 0);
            titleView.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = titlebar
                    .getLayoutParams();
            layoutParams.height = statusBarHeight + DensityUtils.dip2px(this, 50);
            titlebar.setLayoutParams(layoutParams);
        }		
	}	
	
	private void showFragment(int type){
		// Clears any views in the container before a fragment is placed. Any type other than 0 or
		// 1 leaves it empty, with the title unchanged.
		container.removeAllViews();
		if(type == 0){
			registerFragment = new RegisterFragment();
			registerFragment.setActivity(this);
			getFragmentManager().beginTransaction()
				.replace(R.id.reviceinfo, registerFragment)
				.commit();
			titleView.setText(PlayerConstants.getString(this, R.string.register_user_hibymusic));
			Intent invokeIntent = new Intent(this, LoginActivity.class);
			// Built with an intent for LoginActivity.
			loginLauncher = new LoginLauncher(this, null, invokeIntent, true);
		} else if(type == 1){
			changePasswordFragment = new ChangePasswordFragment();
			changePasswordFragment.setActivity(this);
			getFragmentManager().beginTransaction()
			.replace(R.id.reviceinfo, changePasswordFragment).commit();
			titleView.setText(PlayerConstants.getString(this, R.string.change_pwd_user_hibymusic));
		}
		
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // DOWN records the start point. A MOVE or UP more than 200 px away vertically hides the
        // soft keyboard and still passes the event on to the children. MOVE is checked too, so
        // this already fires mid-drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
            	touchStartY = ev.getY();
            }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: {
                float upY = ev.getY();                
                // The 200 threshold is raw pixels, so the drag distance needed does not scale with
                // screen density.
                if (Math.abs(touchStartY - upY) > 200) {
                    View v = getWindow().peekDecorView();
                    if (v != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return super.dispatchTouchEvent(ev);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }
	
}
