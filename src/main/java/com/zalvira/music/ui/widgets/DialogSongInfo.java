/*
 * A Dialog whose DialogInit must be called with a layout id before it is used. It removes the
 * title bar, sets the content, a translucent background, a blur-behind flag, alpha and dim values,
 * and a width equal to the screen width. setWindowAnimatio relies on the window field, which is
 * set only by DialogInit or setWidth.
 */
package com.zalvira.music.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;

public class DialogSongInfo extends Dialog {
	
	private Context mContext;
	private Window window;

	public DialogSongInfo(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	
	private void init(int contentViewId){
		// Android requires this call before setContentView; calling it later throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(contentViewId);
		window = getWindow();
		window.setBackgroundDrawableResource(R.color.transparent_darkblack); 
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		float width = GetSize.getscreenWidth(mContext);
		lp.alpha = 0.97f;
		lp.dimAmount=0.7f;
		lp.width = (int) width;
		window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
	}


	public void setWidth(int width) {
		window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = width;
	}

	/**
	 * The window field is null until DialogInit or setWidth has run.
	 */
	public void setWindowAnimatio(int id) {
		window.setWindowAnimations(id);
	}
	
	public void DialogInit(int DialogLyaoutId) {
		init(DialogLyaoutId);
	}
}
