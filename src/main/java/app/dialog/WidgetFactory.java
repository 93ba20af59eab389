/*
 * Static helpers that build buttons, checkboxes, edit texts, layouts and text views in code. Every
 * widget except the two layouts takes its id from one shared counter. Buttons and checkboxes get
 * their look from a style wrapped around the given context.
 */
package app.dialog;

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

/**
 * 控件工厂类
 * 统一创建相似控件。
 */
public class WidgetFactory {

    /**
     * Shared by all creation methods and never reset, so ids rise from 100 for the life of the
     * process.
     */
    private static int idCounter = 100;

    /**
     * 创建按钮
     */
    public static Button createButton(Context context, String text) {
        // The style is applied as a theme overlay through the wrapper, and 0 is passed as the
        // default style attribute, so no default style attribute is looked up.
        Button button = new Button(new ContextThemeWrapper(context, R.style.plug_dlna_input_button), null,0);

        button.setText(text);
        button.setId(generateId());

        return button;
    }

    /**
     * 创建复选框
     * 文本为空时不设置文本。
     */
    public static CheckBox createCheckBox(Context context, String text) {
        CheckBox checkBox = new CheckBox(new ContextThemeWrapper(context, R.style.item_checkbox2), null,0);

        if (!TextUtils.isEmpty(text)) {
            checkBox.setText(text);
        }

        checkBox.setId(generateId());
        return checkBox;
    }

    /**
     * 创建输入框
     */
    public static EditText createEditText(Context context) {
        EditText editText = new EditText(context);
        editText.setId(generateId());
        return editText;
    }

    /**
     * 生成递增的ID
     */
    private static int generateId() {
        // Post-increment returns the current value and then advances it, so the first call returns
        // 100 and the second returns 101.
        return idCounter++;
    }

    /**
     * 创建线性布局
     */
    public static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /**
     * 创建相对布局
     */
    public static RelativeLayout createRelativeLayout(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        return layout;
    }

    /**
     * 创建文本控件
     */
    public static TextView createTextView( Context context, String text, int textColor, int gravity) {
        TextView textView = new TextView(context);
        textView.setId(generateId());
        textView.setText(text);
        textView.setTextColor(textColor);
        textView.setGravity(gravity);
        return textView;
    }
}
