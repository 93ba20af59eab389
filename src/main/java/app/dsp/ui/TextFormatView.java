/*
 * Renders values into one TextView through a format string set by setFormat. formatValue
 * substitutes the value into a pattern containing %s, or parses it as an int for %d. The display
 * methods show the raw value whenever formatting yields nothing. setFormat has to run before any
 * display call, because formatValue reads format directly.
 */
package app.dsp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;

// 用于根据当前dsp值, 自动化显示文本内容
public class TextFormatView extends DspBaseView {

    public TextView textView;
    public String format;
    public String rawValue;
    public String summaryText;


    public TextFormatView(Context context) {
        this.textView = (TextView)View.inflate(context, R.layout.view_dspsetting_text_placeholder,null);
    }

    @Override
    public void setFormattedValue(String formatValue, String defaultValue) {
        String text = formatValue(defaultValue);

        if (TextUtils.isEmpty(text)) {
            textView.setText(defaultValue);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void setDisplayValue(String value) {

        String text = formatValue(value);

        if (TextUtils.isEmpty(text)) {
            textView.setText(value);
        } else {
            textView.setText(text);
        }
    }

    @Override
    public void setSummary(String keyValue) {
        String text = formatValue(keyValue);

        if (TextUtils.isEmpty(text)) {
            textView.setText(keyValue);
        } else {
            textView.setText(text);
        }
    }

    /**
     * %s is checked first, so a pattern containing both placeholders takes the string path. For
     * example, format "%d Hz" with "48" gives "48 Hz". Input "abc" fails to parse, is logged and
     * returns null, so callers show "abc". A pattern with neither placeholder also returns null.
     */
    public final String formatValue(String defaultValue) {
        String text = null;
        if (format.contains("%s")) {
            text = String.format(format, defaultValue);
        } else if (format.contains("%d")) {
            try {
                int value = Integer.parseInt(defaultValue);
                text = String.format(format, value);
            } catch (NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return text;
    }

    public TextView getTextView() {
        return textView;
    }

    public void applyText(String value) {
        String text = formatValue(value);

        if (TextUtils.isEmpty(text)) {
            textView.setText(value);
        } else {
            textView.setText(text);
        }
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
