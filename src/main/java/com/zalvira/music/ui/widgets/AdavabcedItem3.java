/*
 * A settings row with a title, an optional info icon, a skinned switch and top and bottom
 * separator lines. Every constructor runs initViews, which inflates the layout, binds the public
 * view fields and themes the switch. The two-argument constructor then reads UserInfo attributes
 * to set the title and the lines. After construction, setters change the lines, the switch
 * visibility and the enabled look, and setIconAction wires the icon to a dialog that shows a
 * string resource.
 */
package com.zalvira.music.ui.widgets;

import app.dialog.CommonDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.kyleduo.switchbutton.SwitchButton;

public class AdavabcedItem3 extends RelativeLayout {
    public Context context;
    public TextView titleView;
    public ImageView iconView;
    public SwitchButton switchButton;
    public FrameLayout bottomLine;
    public FrameLayout topLine;

    public View container;//整个item view

    public AdavabcedItem3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        LayoutInflater from = LayoutInflater.from(context);
        View view = from.inflate(R.layout.audiofx_adavanced_item3, this, true);

        container = view.findViewById(R.id.ll_container);

        titleView = view.findViewById(R.id.titleView);
        iconView = view.findViewById(R.id.iconView);
        switchButton = view.findViewById(R.id.checkBox);
        bottomLine = (FrameLayout) view.findViewById(R.id.bottomLine);
        topLine = (FrameLayout) view.findViewById(R.id.topLine);

        SkinManager.getInstance().setSwitchDrawable(switchButton, R.drawable.audio_setting_switch_selector);
        SkinManager.getInstance().applyCustomColor(switchButton,true);
        switchButton.setContentDescription(context.getString(R.string.tap_security));
        // Reporting the node class as Button makes accessibility services announce the switch as a
        // button rather than by its own class name.
        switchButton.setAccessibilityDelegate(new AccessibilityDelegate(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    public AdavabcedItem3(Context context) {
        super(context);
        initViews(context);
    }

    @SuppressLint("Recycle")
    public AdavabcedItem3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        TypedArray arrType = context.obtainStyledAttributes(attrs, R.styleable.UserInfo);
        CharSequence userText = arrType.getText(R.styleable.UserInfo_user_text);

        // Without a user_text attribute the title keeps the inflated layout's text, line settings
        // and color.
        if (userText != null) {
            titleView.setText(userText);
            titleView.setSingleLine();
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            SkinManager.getInstance().setTextColor3(titleView, R.color.white);
        }

        // Both bottom-line flags default to true, so an unconfigured row shows a full-width bottom
        // line, while the top line defaults to hidden.
        boolean mShowLine = arrType.getBoolean(R.styleable.UserInfo_user_line_bottom_show, true);
        boolean mShowBottomLong = arrType.getBoolean(R.styleable.UserInfo_user_line_bottom_long, true);
        if (mShowLine) {
            bottomLine.setVisibility(VISIBLE);
            // The cast needs the bottom line to sit directly in a RelativeLayout; the same rule
            // toggling is repeated in setBottomLineShowLong.
            RelativeLayout.LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
            // Dropping ALIGN_LEFT lets the line span from the parent's left edge; adding it starts
            // the line at the content container's left edge instead.
            if (mShowBottomLong) {
                lp.removeRule(RelativeLayout.ALIGN_LEFT);
                bottomLine.setLayoutParams(lp);
            } else {
                lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.container_adavabced_item_content);
                bottomLine.setLayoutParams(lp);
            }
        } else {
            // INVISIBLE, not GONE, keeps the line's space, so the row height does not change with
            // the flag.
            bottomLine.setVisibility(INVISIBLE);
        }

        if (arrType.getBoolean(R.styleable.UserInfo_user_line_top_show, false)) {
            topLine.setVisibility(VISIBLE);
        } else {
            topLine.setVisibility(INVISIBLE);
        }
    }

    /**
     * The context passed here, not the stored field, is the one the dialog is built with when the
     * icon is tapped.
     */
    public void setIconAction(Context context, int iconResId, int infoResId) {
        iconView.setVisibility(VISIBLE);
        iconView.setImageResource(iconResId);
        iconView.setOnClickListener(v -> showInfoDialog(context, infoResId));
    }

    /**
     * The dialog title copies the row title as text when this runs, so a later title change does
     * not reach a dialog already shown.
     */
    public final void showInfoDialog(Context context, int infoResId){
        CommonDialog dialog = new CommonDialog(context, R.style.dialog_commom_dialog, 93);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(titleView.getText().toString());
        dialog.inflateContent(R.layout.dialog_info_layout);
        View view = dialog.getCustomView();

        TextView msg = view.findViewById(R.id.content);
        msg.setText(infoResId);

        // The dialog's firstText view closes it; touching outside also closes it, as set above.
        dialog.firstText.setOnClickListener(v -> dismissDialog(dialog,v));
        dialog.show();
    }

    public static void dismissDialog(CommonDialog dialog, View v){
        dialog.dismiss();
    }

    public SwitchButton getCheckBox() {
        return switchButton;
    }

    public void setBottomLineShowLong(boolean isLong) {
        RelativeLayout.LayoutParams lp = (LayoutParams) bottomLine.getLayoutParams();
        if (isLong) {
            lp.removeRule(RelativeLayout.ALIGN_LEFT);
            bottomLine.setLayoutParams(lp);
        } else {
            lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.container_adavabced_item_content);
            bottomLine.setLayoutParams(lp);
        }
        // setLayoutParams already requests a new layout; invalidate also asks for a redraw of this
        // row.
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        switchButton.setEnabled(enabled);
        if (enabled) {
            SkinManager.getInstance().setTextColor3(titleView, R.color.white);
            switchButton.setAlpha(1f);
        } else {
            SkinManager.getInstance().setTextColor3(titleView, R.color.global_text_hint_color);
            switchButton.setAlpha(0.4f);
        }
    }

    public void setText(String roomName) {
        titleView.setText(roomName);
    }

    public void setToggleVisible(boolean visible) {
        // GONE frees the switch's space, unlike the INVISIBLE used for the separator lines.
        switchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopLineShow(boolean isShow) {
        if (isShow) {
            topLine.setVisibility(VISIBLE);
        } else {
            topLine.setVisibility(INVISIBLE);
        }
        invalidate();
    }
}
