/*
 * A settings row built from an inflated layout holding a title, a check box and a bottom divider.
 * Each constructor first inflates the layout so the public view fields are set, and only the
 * two-argument constructor, used for XML inflation, also styles the row from attributes.
 */
package com.zalvira.music.ui.widgets;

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
import com.zalvira.music.tools.Util;

public class AdavabcedItem extends RelativeLayout {
    public TextView titleView;
    public TextView divider;
    public CheckBox checkBox;

    public AdavabcedItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater from = LayoutInflater.from(context);
        // With attachToRoot true the layout's views become children of this row, so the lookups
        // below search them.
        View view = from.inflate(R.layout.audiofx_adavanced_item, this, true);

        titleView = view.findViewById(R.id.titleView);
        checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        divider = (TextView) view.findViewById(R.id.bottomLine);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public AdavabcedItem(Context context) {
        super(context);
        initViews(context);
    }

    @SuppressLint("Recycle")
    public AdavabcedItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Index 0 of UserInfo is taken as the title text and index 2 as the long-divider flag.
        TypedArray arrType = context.obtainStyledAttributes(attrs, R.styleable.UserInfo);
        CharSequence userText = arrType.getText(0);

        if (userText != null) {
            titleView.setText(userText);
        }

        boolean mShowBottomLong = arrType.getBoolean(2, true);
        // The divider gets new 1dp-high, full-width params: no margin when the flag is true or
        // missing, else a 13dp left inset.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 1));
        if (mShowBottomLong) {
            lp.setMargins(0, 0, 0, 0);
            divider.setLayoutParams(lp);
        } else {
            lp.setMargins(Util.dip2px(context, 13), 0, 0, 0);
            divider.setLayoutParams(lp);
        }
    }
}
