/*
 * Settings row that inflates its layout into itself and keeps references to its title, icon, arrow
 * and sleep-time views. Only the two-argument constructor, used when the row is built from a
 * layout file, reads the Setting_item attributes. Index 0 sets the title, 1 the sleep-time text, 2
 * the icon and 3 the arrow, and any attribute left out keeps what the inflated layout shows.
 */
package com.lormelor.sydavik.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;

public class SettingItem extends RelativeLayout {
	private TextView titleView;
	private ImageView iconView;
	private ImageView arrowView;
	/** 
	 * @return the titleView 
	 */
	public TextView getTitleView() {
		return titleView;
	}
	/** 
	 * @param titleView the titleView to set 
	 */
	public void setTitleView(TextView titleView) {
		// Replaces only the stored reference; the inflated title view stays in the layout, and the
		// getter returns the new view from then on.
		this.titleView = titleView;
	}
	/** 
	 * @return the iconView 
	 */
	public ImageView getIconView() {
		return iconView;
	}
	/** 
	 * @param iconView the iconView to set 
	 */
	public void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}
	/** 
	 * @return the arrowView 
	 */
	public ImageView getArrowView() {
		return arrowView;
	}
	/** 
	 * @param arrowView the arrowView to set 
	 */
	public void setArrowView(ImageView arrowView) {
		this.arrowView = arrowView;
	}
	private TextView sleepTimeView;
	
	/** 
	 * @return the sleepTimeView 
	 */
	public TextView getSleepTimeView() {
		return sleepTimeView;
	}
	/** 
	 * @param setSleepTime the setSleepTime to set 
	 */
	public void setSleepTime(String setSleepTime) {
		// Writes to the sleep-time view found at inflation; findViewById returns null when the
		// layout lacks that id, and in that case this call throws.
		sleepTimeView.setText(setSleepTime);
		
	}
	public SettingItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The three-argument and one-argument constructors inflate the views but apply no
		// attributes.
		initViews(context);
	}
	
	@SuppressLint("Recycle")
	public SettingItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Setting_item);
		final CharSequence title = a.getText(0);
		if (null != title) {
			titleView.setText(title);
		}
		final Drawable drawable = a.getDrawable(2);
		if (drawable != null) {
			iconView.setImageDrawable(drawable);
		}
		final Drawable drawable1 = a.getDrawable(3);
		if (drawable1 != null) {
			arrowView.setImageDrawable(drawable1);
		}
		final CharSequence time = a.getText(1);
		if (null != time) {
			sleepTimeView.setText(time);
		}
	}
	public SettingItem(Context context) {
		super(context);
		initViews(context);
	}
	private void initViews(Context context)
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the layout's contents are added under this view and this view is
		// returned, so each lookup below searches the row's own children.
		View rela = inflater.inflate(R.layout.settingitem, this, true);
		
		titleView = (TextView) rela.findViewById(R.id.setting_item_text);
		iconView = (ImageView) rela.findViewById(R.id.setting_item_icon);
		arrowView = (ImageView) rela.findViewById(R.id.setting_item_arrows);
		sleepTimeView = (TextView) rela.findViewById(R.id.setting_item_sleeptime);
	}

}
