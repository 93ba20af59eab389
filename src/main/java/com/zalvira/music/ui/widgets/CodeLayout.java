/*
 * Static helpers that build Android widgets in code. Text views, buttons, edit texts and check
 * boxes each get an id from one shared static counter, so ids from these helpers do not repeat
 * within a process run. Buttons and check boxes take their look from a style applied by wrapping
 * the context in a ContextThemeWrapper.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;

public class CodeLayout {
    /**
     * Next id to hand out; it starts at 100, so the first widget built here gets 100 and the next
     * gets 101.
     */
    private static int ID = 100;

    public static LinearLayout getLinearLayout(Context context, int orientation) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(orientation);
        return linearLayout;
    }

    public static RelativeLayout getRelativeLayout(Context context) {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        return relativeLayout;
    }

    public static TextView getTextView(Context context, String text, int color, int gravity) {
        TextView textview = new TextView(context);
        textview.setText(text);
        textview.setId(getID());
        textview.setTextColor(color);
        textview.setGravity(gravity);
        return textview;
    }


    public static Button getButton(Context context, String text) {
        // The wrapper applies R.style.item_checkbox as the theme, and a defStyleAttr of 0 means no
        // default button style attribute is looked up.
        Button button = new Button(new ContextThemeWrapper(context, R.style.item_checkbox), null, 0);
        button.setText(text);
        button.setId(getID());
        return button;
    }

    public static EditText getEditText(Context context) {
        EditText et_text = new EditText(context);
        et_text.setId(getID());
        return et_text;
    }

    public static CheckBox getCheckBox(Context context, String text) {
        CheckBox checkBox = new CheckBox(new ContextThemeWrapper(context, R.style.item_checkbox2), null, 0);
        // A null or empty label leaves the check box with no text instead of setting an empty one.
        if (!TextUtils.isEmpty(text)) {
            checkBox.setText(text);
        }
        checkBox.setId(getID());
        return checkBox;
    }

    /**
     * Post-increment returns the current value and then advances the counter for the next caller.
     */
    public static int getID() {
        return ID++;
    }

}
