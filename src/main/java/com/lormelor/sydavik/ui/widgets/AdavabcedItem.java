/*
 * A settings-style row that inflates a title, a check box and a bottom divider into itself. Only
 * the two-argument constructor, used when inflating from XML, applies the UserInfo attributes.
 * Index 0 is the title text and index 2 says whether the divider runs full width or is indented.
 */
package com.lormelor.sydavik.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.sydavik.tools.AppUtils;

public class AdavabcedItem extends RelativeLayout{

	private TextView titleText;
	private CheckBox checkBox;
	private TextView bottomLine;
	public AdavabcedItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	@SuppressLint("Recycle")
	public AdavabcedItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		// Only index 0 (title) and index 2 (hasLine, default true) of the styleable are read.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserInfo);
		CharSequence text = typedArray.getText(0);
		if(null != text)
		{
			titleText.setText(text);
		}
		// Without the attribute the divider runs full width.
		boolean hasLine = typedArray.getBoolean(2, true);

		// The divider is 1dp tall and spans the parent. hasLine true gives no margin, and false
		// indents it 13dp from the left.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,AppUtils.dip2px(context, 1));

		if(hasLine){
			params.setMargins(0, 0, 0, 0);
			bottomLine.setLayoutParams(params);
		}else{
			params.setMargins(AppUtils.dip2px(context, 13), 0, 0, 0);
			bottomLine.setLayoutParams(params);
		}
	}
	
	public AdavabcedItem(Context context) {
		super(context);
		initViews(context);
	}
	
	void initViews(Context context)
	{
		// attachToRoot is true, so the layout's children are added to this RelativeLayout and view
		// is this same object.
		View view = LayoutInflater.from(context).inflate(R.layout.adavabced_item, this,true);
		titleText = (TextView) view.findViewById(R.id.adavabced_item_text);
		checkBox = (CheckBox) view.findViewById(R.id.adavabced_check);
		bottomLine = (TextView) view.findViewById(R.id.bottom_lines);
	}


	/**
	 * Exposes the row's CheckBox so callers can read or set its state and attach listeners.
	 */
	public CheckBox getCheckBox(){
		return checkBox;
	}
}
