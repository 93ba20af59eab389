/*
 * Single settings row that inflates userinfo_item into itself and keeps references to its label,
 * hint and divider views. Only the constructor used for XML inflation reads the UserInfo
 * styleable, to set the label text, the hint and the divider's left inset; the other constructors
 * just inflate. Callers then restyle it with applyGrayStyle or applyWhiteStyle, or change the
 * label through setinfo.
 */
package com.zalvira.music.ui.widgets;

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

public class UserInfoItem extends RelativeLayout
{
    public UserInfoItem(Context context)
    {
        super(context);
        initViews(context);
    }

    @SuppressLint("Recycle")
    public UserInfoItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
        // Values are read by position in the UserInfo styleable array, so reordering its
        // attributes changes what each index reads.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UserInfo);
        CharSequence showtext = array.getText(0);
        if(showtext != null) {
            infoView.setText(showtext);
        }
        // When the attribute is absent the divider spans the full width.
        boolean showDividerline = array.getBoolean(2, true);
        CharSequence hintText = array.getText(6);
        if(hintText != null && hintView != null) {
            hintView.setText(hintText);
        }

        // The divider is 1 dp high and full width; a true flag gives it no margins, a false one a
        // 13 dp left inset.
        LayoutParams paramsParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 1.f));
        if(showDividerline) {
            paramsParams.setMargins(0, 0, 0, 0);
            dividerView.setLayoutParams(paramsParams);
        } else {
            paramsParams.setMargins(Util.dip2px(context, 13.f), 0, 0, 0);
            dividerView.setLayoutParams(paramsParams);
        }
    }

    public UserInfoItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * With attachToRoot true, inflate returns this layout itself, so rootView is the row and the
     * children are looked up inside it.
     */
    public void initViews(Context context)
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.userinfo_item, this, true);
        infoView = (TextView)rootView.findViewById(R.id.usenrinfo_item_info);
        hintView = (TextView)rootView.findViewById(R.id.usenrinfo_item_hint);
        dividerView = (TextView)rootView.findViewById(R.id.userinfo_item_divider);
    }

    /**
     * Changes only the background and the hint color; the label keeps its color.
     */
    public void applyGrayStyle()
    {
        rootView.setBackgroundColor(0xFFF6F6F6);
        hintView.setTextColor(0XFF888888);
    }

    public void applyWhiteStyle()
    {
        rootView.setBackgroundColor(Color.WHITE);
        hintView.setTextColor(0XFF000000);
    }

    /**
     * Replaces only the field: the given TextView is not added to this layout, and later setinfo
     * calls write to it.
     */
    public void setUserinfo_item_info(TextView userinfoItemInfo)
    {
        this.infoView = userinfoItemInfo;
    }

    public void setinfo(String text)
    {
        this.infoView.setText(text);
    }

    /**
     * Set by initViews in every constructor; hint and divider lookups return null if the inflated
     * layout lacks those ids.
     */
    public View rootView;
    public TextView infoView;
    public TextView hintView;
    public TextView dividerView;
}
