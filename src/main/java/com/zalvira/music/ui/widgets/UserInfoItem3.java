/*
 * Builds a settings-style row from an inflated layout holding a label, a value, an optional icon,
 * an arrow, a top line and an extra view whose left alignment can be switched. Every constructor
 * calls initViews first, which fills the view fields and applies the skin background. Only the
 * attribute-set constructor then reads the UserInfo styleable to set the texts and the visibility
 * of the aligned view, top line and arrow. Tapping an icon set through setIconRes or setIconText
 * opens a CommonDialog titled with the current value text and showing the given message.
 * setEnabled switches the value text colour through SkinManager.
 */
package com.zalvira.music.ui.widgets;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

public class UserInfoItem3 extends RelativeLayout {
    public View topLineView;
    public TextView infoText;
    public View rootView;
    public TextView valueText;
    public ImageView iconView;
    public ImageView arrowView;
    public View alignedView;

    public UserInfoItem3(Context context) {
        super(context);
        initViews(context);
    }

    @SuppressLint("Recycle")
    @RequiresApi(api = 17)
    public UserInfoItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        // Styleable indexes: 0 gives the label, 6 the value text, 3 and 2 the aligned view's
        // visibility and alignment (both default true), 5 the top line (default false) and 1 the
        // arrow (default true).
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UserInfo);
        if (ta.getText(0) != null) {
            infoText.setText(ta.getText(0));
        }


        if (ta.getText(6) != null) {

            if (valueText != null) {
                valueText.setText(ta.getText(6));
            }
        }
        boolean shouldShowAligned = ta.getBoolean(3, true);
        boolean isAligned = ta.getBoolean(2, true);
        setAlignState(shouldShowAligned, isAligned);
        setTopLIneState(ta.getBoolean(5,false));
        setArrowVisible(ta.getBoolean(1, true));
    }

    /**
     * Inflates the views but reads no attributes, so texts and visibilities stay as the layout
     * defines them.
     */
    public UserInfoItem3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public void initViews(Context context) {
        // Inflating with attachToRoot true adds the layout as a child of this row and returns the
        // row itself, so the lookups below search the row's children.
        rootView = LayoutInflater.from(context).inflate(R.layout.userinfo_item3, this, true);
        infoText = (TextView) rootView.findViewById(R.id.userinfo_item_info1);
        valueText = (TextView) rootView.findViewById(R.id.userinfo_item_value);
        iconView = (ImageView) rootView.findViewById(R.id.userinfo_item_icon);
        arrowView = (ImageView) rootView.findViewById(R.id.userinfo_item_arrow);
        alignedView = rootView.findViewById(R.id.userinfo_item_aligned);
        topLineView = rootView.findViewById(R.id.userinfo_item_top_line);
        SkinManager.getInstance().setBackground(rootView, R.drawable.item_bg_selector);
    }

    @RequiresApi(api = 17)
    public void setAlignState(boolean shouldShowAligned, boolean isAligned) {
        // When hidden, INVISIBLE rather than GONE keeps the view's space in the layout.
        if (shouldShowAligned) {
            alignedView.setVisibility(View.VISIBLE);
            LayoutParams lp = (LayoutParams) alignedView.getLayoutParams();
            // Removing ALIGN_LEFT (removeRule needs API 17) leaves the view to its other rules;
            // otherwise its left edge lines up with the content container. The params are set
            // again so the layout picks up the changed rules.
            if (isAligned) {
                lp.removeRule(RelativeLayout.ALIGN_LEFT);
                alignedView.setLayoutParams(lp);
            } else {
                lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.container_adavabced_item_content);
                alignedView.setLayoutParams(lp);
            }
            SkinManager.getInstance().setBackground(alignedView, R.color.vpc_appbackcolor);
        } else {
            alignedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The string is looked up only when the icon is tapped, and each tap builds a new dialog;
     * calling this again replaces the previous click listener.
     */
    public void setIconRes(Context context, int iconRes, int textRes) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(iconRes);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context, context.getResources().getString(textRes));
            }
        });
    }

    public void setIconText(Context context, int res, String text) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(res);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(context, text);
            }
        });
    }

    /**
     * Reads whichever TextView infoText currently refers to, which setUserinfo_item_info can
     * replace.
     */
    public String getInfo() {
        return infoText.getText().toString();
    }

    public void setDisabledStyle() {
        SkinManager.getInstance().setTextColor3(valueText, R.color.vpc_item_info_disabled);
    }

    public void setEnabledStyle() {
        SkinManager.getInstance().setTextColor3(valueText, R.color.vpc_item_value);
    }

    /**
     * The view argument is not used; the click only closes the given dialog.
     */
    public static void dismissDialog(CommonDialog commonDialog,View v) {
        commonDialog.dismiss();
    }

    /**
     * The title is read from valueText when the dialog is built, so a later value change does not
     * retitle an open dialog. Tapping firstText dismisses it, and a touch outside cancels it.
     */
    public final void showDialog(Context context, String text) {
        CommonDialog commonDialog = new CommonDialog(context, R.style.dialog_fouce_style, 93);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.titleView.setText(valueText.getText().toString());
        commonDialog.inflateContent(R.layout.loading_dialog);
        TextView textView = commonDialog.getCustomView().findViewById(R.id.dialog_text);
        textView.setText(text);
        commonDialog.firstText.setOnClickListener(v -> dismissDialog(commonDialog,v));
        commonDialog.show();
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass runs first so the enabled flag is stored before the value colour is
        // swapped.
        super.setEnabled(enabled);

        if (enabled) {
            setEnabledStyle();
        } else {
            setDisabledStyle();
        }
    }

    /**
     * INVISIBLE keeps the line's space in the layout whichever state is chosen.
     */
    public void setTopLIneState(boolean isTopLine){
        if (isTopLine) {
            topLineView.setVisibility(VISIBLE);
        } else {
            topLineView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only swaps the reference; the new view is not added to this row, and getInfo and setinfo
     * then act on it.
     */
    public void setUserinfo_item_info(TextView userinfo_item_info) {
        this.infoText = userinfo_item_info;
    }

    public void setinfo(String text) {
        this.infoText.setText(text);
    }


}
