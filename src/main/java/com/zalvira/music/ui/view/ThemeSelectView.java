/*
 * Compound item for choosing a theme. It inflates a layout holding a theme icon, a name and a
 * selection marker. Its selected state is the marker's visibility. Styled attributes supply the
 * initial icon and name.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;

/*
 * 主题选择View
 */
public class ThemeSelectView extends RelativeLayout
{
	public Context mContext;
	
	public ImageView mThemeIcon;
	public ImageView mSelectedIcon;
	public TextView mThemeNameTV;
	
	public ThemeSelectView(Context context)
	{
		super(context,null);
	}
	
	public ThemeSelectView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ThemeSelectView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		
		mContext = context;

		// Inflated with no parent, so the layout root's own layout parameters are not applied
		// before addView.
		final View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_theme_select, null);
		this.addView( view );
		
		bindViews(view);
		
		// Index 0 gives the icon resource, falling back to a bundled drawable. Index 1 gives the
		// name text, which is null when the attribute is absent.
		TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ThemeSelectView);
		setThemeName( attr.getText(1) );
		setThemeIcon( attr.getResourceId(0,R.drawable.hiby_eq_selected_theme1) );
	}
	
	public final void bindViews(View view)
	{
		mThemeIcon = (ImageView) view.findViewById(R.id.eq_theme_signs);
		mSelectedIcon = (ImageView)view.findViewById(R.id.selecting_signs);
		mThemeNameTV = (TextView) view.findViewById(R.id.theme_name);
	}

	/**
	 * No separate flag is kept. The marker's visibility is the state.
	 */
	public boolean isSelect()
	{
		return (mSelectedIcon.getVisibility() == VISIBLE) ;
	}
	
	public void setSelect(boolean select)
	{
		// GONE rather than INVISIBLE, so an unselected marker takes no space in the layout.
		int vi = select ? VISIBLE : GONE;
		mSelectedIcon.setVisibility(vi);
	}
	
	public void setThemeIcon(int resid)
	{
		mThemeIcon.setImageResource(resid);
	}
	
	public void setThemeName(int resid)
	{
		// The name is made visible on every call, even if the layout hid it.
		mThemeNameTV.setVisibility(VISIBLE);
		mThemeNameTV.setText(resid);
	}
	
	public void setThemeName(CharSequence name)
	{
		mThemeNameTV.setVisibility(VISIBLE);
		mThemeNameTV.setText(name);
	}
}
