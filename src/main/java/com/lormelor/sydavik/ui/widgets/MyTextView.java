/*
 * TextView whose touch handling never throws: any exception from the normal handling is caught,
 * and the event is reported as not consumed.
 */
package com.lormelor.sydavik.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 try {
			return super.onTouchEvent(event);
		 }catch(Exception e) {
			 // Returning false tells the parent that the event was not handled.
			 return false;
		 }
	}
}
