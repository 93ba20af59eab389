/*
 * A single-line, centered tab label for a navigation bar, sized for TV or handheld builds. The
 * constructor sets LinearLayout params, text size and the unselected skin color; setSelect stores
 * the selection and updateStyle recolors and resizes the label. It also carries a string id and a
 * no-song flag for callers, and drops the end ellipsis once its text is wider than the space
 * inside its padding.
 */
package com.zalvira.music.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;

/**
 * 导航栏各个TextView
 */
@SuppressLint("AppCompatCustomView")
public class MenuItemView extends TextView {
    public Context context;
    public boolean selected = false;
    public int stringId;
    public boolean isNoSong = false;

    public MenuItemView(Context context) {
        super(context);
        this.context = context;
        //初始化设置
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;

        if (Util.checkAppIsProductTV()) {
            params.height = GetSize.dip2px(this.getContext(), 80);
        } else {
            params.height = GetSize.dip2px(this.getContext(), 40);
        }

        setGravity(Gravity.CENTER);

        setSingleLine();
        setFocusable(true);
        setEllipsize(TextUtils.TruncateAt.END);//设置文本框不放下时在末尾显示省略号
        if (Util.checkAppIsProductTV()) {
            setTextSize(25);
        } else {
            // Non-TV text is 16sp when com.zalvira.music.tools.Util.checkIsLanShow is true, else
            // 15sp, until updateStyle overrides it.
            if (com.zalvira.music.tools.Util.checkIsLanShow(context)) {
                setTextSize(16);
            } else {
                setTextSize(15);
            }
        }

        setLayoutParams(params);

        // The skin color is applied only when resources exist; the same guard appears in
        // updateStyle.
        if(context.getResources() != null) {
            SkinManager.getInstance().setTextColor3(this, R.color.nav_tab_un_selected_color);
        }
    }

    private int getAvailableWidth() {
        // Before layout the width is 0, so the result is zero or negative and any non-empty text
        // counts as overflowing.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * 判断文本是否超出可用宽度
     */
    public final boolean isTextOverflowing() {
        float textWidth = getPaint().measureText(getText().toString());
        return textWidth > getAvailableWidth();
    }

    public void setHorizontalMargins(int marginStart, int marginEnd) {
        // Margins change only with LinearLayout params; setting the params again makes the change
        // take effect.
        if (getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) getLayoutParams()).setMarginStart(marginStart);
            ((LinearLayout.LayoutParams) getLayoutParams()).setMarginEnd(marginEnd);
            setLayoutParams(getLayoutParams());
        }
    }

    public final void updateStyle() {
        if(context.getResources() != null) {
            // Pro home builds use 20sp whether selected or not; elsewhere selected tabs grow to
            // 16sp and unselected ones shrink to 14sp, replacing the constructor's size.
            if (selected) {// 选中
                SkinManager.getInstance().setTextColorTinted(this, R.color.nav_tab_selected_color);
                if (Util.checkIsProHomeApp()) {
                    setTextSize(20f);
                } else {
                    setTextSize(16f);
                }
            } else {//未选中
                SkinManager.getInstance().setTextColor3(this, R.color.nav_tab_un_selected_color);
                if (Util.checkIsProHomeApp()) {
                    setTextSize(20f);
                } else {
                    setTextSize(14f);
                }
            }
        }
    }

    public boolean getIsNoSong(){
        return isNoSong;
    }

    public int getStringID() {
        return stringId;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // 在文本发生变化时检查是否截断
        if (isTextOverflowing()) {
            // 文本超出宽度时取消省略效果
            setEllipsize(null);
            invalidate();
            postInvalidate();
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    public void setIsNoSong(boolean noSong){
        isNoSong = noSong;
    }

    public void setSelect(boolean select) {
        selected = select;
        updateStyle();
    }

    public void setStringID(int stringID) {
        this.stringId = stringID;
    }


}
