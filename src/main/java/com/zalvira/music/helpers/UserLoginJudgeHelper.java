/*
 * Responds to a result whose code is -15 by logging out the current user through UserManager. Once
 * logout succeeds, it sends SettingMenuView.loginSuccessAction as a local broadcast and shows a
 * dialog asking the user to log in again. The dialog's confirm button closes the given Activity
 * and opens LoginActivity. One shared instance is created lazily under a class lock.
 */
package com.zalvira.music.helpers;

import app.dialog.CommonDialog;
import app.dialog.SettingMenuView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.Response;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;

public class UserLoginJudgeHelper {
	private static UserLoginJudgeHelper helper;
	private UserLoginJudgeHelper(){};
	/**
	 * The class lock ensures that concurrent first calls create only one instance.
	 */
	public static UserLoginJudgeHelper getInstance(){
		synchronized (UserLoginJudgeHelper.class) {
			if(helper==null){
				helper =  new UserLoginJudgeHelper();
			}
		}
		return helper ;
	}
	/*
	 * 用户token过期时 用户的操作时
	 */
	public void JudgeCurrentUserAccountIsOuttime(Response response,final Activity context){
		 // Any other result code leaves the session untouched.
		 if(response.getResultCode()==-15){
			 HibyUser user=UserManager.getInstance().currentActiveUser();
			 // The logout uses the active user's email and token; the broadcast and dialog wait
			 // for its success callback.
			 UserManager.getInstance().logout(user.email(), user.token()).call(new Callback() {
					@Override
					public void onSuccess(Object o) {
						Intent intent=new Intent(SettingMenuView.loginSuccessAction);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						showEnsureLoginDiagio(context);
					}
					// A failed logout sends no broadcast and shows no dialog.
					@Override
					public void onError(Throwable arg0) {
						
					}
				});
		 }
	}
	private void showEnsureLoginDiagio(final Activity mContext){
		final CommonDialog  commanDialog = new CommonDialog(mContext, R.style.Theme_Transparent, 93);
		commanDialog.setCanceledOnTouchOutside(true);
		commanDialog.titleView.setText(NameString.getResoucesString(mContext, R.string.activity_login_notify_login));
		TextView mContentView = new TextView(mContext);
		mContentView.setText(R.string.activity_login_notify_login_content);
		// Converts 10 dp to pixels for the screen density and uses it as equal padding on all four
		// sides.
		final int padding = GetSize.dip2px(mContext, 10);
		mContentView.setPadding(padding, padding, padding, padding);
		mContentView.setSingleLine(false);
		mContentView.setTextSize(15);
		mContentView.setTextColor(Color.GRAY);
		commanDialog.addView(mContentView);
		commanDialog.firstText.setText(NameString.getResoucesString(mContext, R.string.dialog_ensure));
		commanDialog.firstText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes the calling Activity first, so it is gone from the back stack once
				// LoginActivity is on screen.
				mContext.finish();
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
				commanDialog.dismiss();
			}
		});
		commanDialog.show();
	}
}
