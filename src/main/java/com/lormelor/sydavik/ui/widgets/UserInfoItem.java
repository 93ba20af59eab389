/*
 * Profile row that inflates its layout into itself and holds a title, a content text and a bottom
 * divider. The two-argument constructor applies the UserInfo attributes: index 1 is the title,
 * index 0 the content, and index 2 chooses a full-width divider (the default) or one indented by
 * 13 dp. highlight and clearHighlight switch the row's background and the content text colour.
 */
package com.lormelor.sydavik.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.Util;

public class UserInfoItem extends RelativeLayout {
	private TextView titleView, contentView, bottomLine;
	private View rootView;

	public UserInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	@SuppressLint("Recycle")
	public UserInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserInfo);
		final CharSequence title = a.getText(1);
		if(title != null)
		{
			titleView.setText(title);
		}
		final CharSequence content = a.getText(0);
		if(content != null)
		{
			contentView.setText(content);
		}
		boolean isLong = a.getBoolean(2, true);
		// The divider is 1 dp high and as wide as the row. These new params replace the ones from
		// the layout file, including any RelativeLayout rules they held.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 1f));
		if(isLong){
			params.setMargins(0, 0, 0, 0);
			bottomLine.setLayoutParams(params);
		}else {
			params.setMargins(Util.dip2px(context, 13f), 0, 0, 0);
			bottomLine.setLayoutParams(params);
		}
	}
	public UserInfoItem(Context context) {
		super(context);
		initViews(context);
	}
	void initViews(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true, the returned view is this row itself, so highlight colours the
		// whole item.
		rootView = inflater.inflate(R.layout.user_info_item, this, true);

		titleView = (TextView)rootView.findViewById(R.id.userinfo_item_info);
		contentView = (TextView)rootView.findViewById(R.id.userinfo_item_text);
		bottomLine = (TextView)rootView.findViewById(R.id.bottom_lines);
	}
	/** 
	 * @param titleView the titleView to set 
	 */
	public void setTitleView(TextView titleView) {
		// Replaces only the stored reference; setTitle then writes to the new view, while the
		// inflated one stays in the layout.
		this.titleView = titleView;
	}
	/** 
	 * @param title the title to set 
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	public void highlight(){
		rootView.setBackgroundColor(0xfff6f6f6);
		contentView.setTextColor(Color.GRAY);
	}
	public void clearHighlight(){
		rootView.setBackgroundColor(0xffffffff);
		contentView.setTextColor(Color.BLACK);
	}
}
