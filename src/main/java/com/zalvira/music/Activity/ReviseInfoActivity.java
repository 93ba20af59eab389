/*
 * Shows either the registration form or the change-password form in one frame, chosen by the
 * intent's "type" extra, and retitles the screen to match. On API 19 and later the title bar is
 * made taller by the status bar height. dispatchTouchEvent hides the soft keyboard after a long
 * vertical drag.
 */
package com.zalvira.music.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.tools.MyGestureDetector;
import com.zalvira.music.tools.SystemBarTintManager;
import com.zalvira.music.ui.fragment.ChangePasswordFragment;
import com.zalvira.music.ui.fragment.RegisterFragment;

public class ReviseInfoActivity extends BaseActivity{
	
	/**
	 * 0, the default when the extra is absent, selects registration and 1 selects password change;
	 * any other value leaves the frame empty and the title unchanged.
	 */
	private int courrentType;
	private FrameLayout reviceinfo_framelayout;
	public ProgressBar pgb;
	private TextView title_revise;
	private MyGestureDetector myGestureDetector;
	private RegisterFragment registerFragment;
	private ChangePasswordFragment changePasswordFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_info);
		reviceinfo_framelayout=(FrameLayout) findViewById(R.id.reviceinfo);
		title_revise=(TextView) findViewById(R.id.title_revise);
		pgb=(ProgressBar) findViewById(R.id.pgb);
		courrentType=getIntent().getIntExtra("type",0);
		initView(courrentType);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
        if(android.os.Build.VERSION.SDK_INT >= 19){
			//沉浸式状态栏  
            SystemBarTintManager tintManager = new SystemBarTintManager(this); 
			SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
			int height = config.getStatusBarHeight();
			titleLayout.setPadding(0, height, 0, 0);
			title_revise.setPadding(0, height, 0, 0);
			ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
			layoutParams.height = GetSize.dip2px(this, 50)+height;
			titleLayout.setLayoutParams(layoutParams);
		}
	}
	private void initView(int type){
		// Old views are cleared from the frame before a fragment replaces its content.
		reviceinfo_framelayout.removeAllViews();
		if (type==0) {
			registerFragment=new RegisterFragment();
			registerFragment.setActivity(this);
			this.getFragmentManager().beginTransaction()
					.replace(R.id.reviceinfo, registerFragment)
					.commit();
			title_revise.setText(NameString.getResoucesString(this, R.string.register_user_hibymusic));
			Intent intent=new Intent(this,LoginActivity.class);
			// Only the registration screen builds a gesture detector, and it is given an intent
			// that targets LoginActivity.
			myGestureDetector=new MyGestureDetector(this, null, intent,true);
		}else if (type==1) {
			changePasswordFragment=new ChangePasswordFragment();
			changePasswordFragment.setActivity(this);
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.reviceinfo, changePasswordFragment)
					.commit();
			title_revise.setText(NameString.getResoucesString(this, R.string.change_pwd_user_hibymusic));
		}
	}
	 
	/**
	 * Y coordinate of the most recent ACTION_DOWN, kept between calls so that move and up events
	 * can measure the drag distance.
	 */
	private float downy;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downy=ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			y=ev.getY();
			// A vertical drag of more than 200 px in either direction hides the keyboard and
			// still passes the event on to the child views. For example, down at 500 and
			// move to 280 gives a distance of 220, and the keyboard is hidden.
			if (Math.abs(downy-y)>200) {
				//隐藏软键盘
				View view = getWindow().peekDecorView();
				// peekDecorView returns null while the window has no decor view yet, so the
				// keyboard is hidden only once one exists.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				return super.dispatchTouchEvent(ev);
			}
			break;
		}
		
		// Every action, including short drags and other event types, reaches the normal dispatch,
		// so hiding the keyboard never consumes a touch.
		return super.dispatchTouchEvent(ev);
	}
}
