/*
 * Binds a text field to a string DSP setting: each text change is written to the DSP at dspIndex
 * under the setting's key, together with its length. The three setters used by other views clear
 * the updating flag before setText, so afterTextChanged skips that one programmatic change and
 * re-arms the flag instead of writing it back.
 */
package app.dsp.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;

import dsp.DspSetting;

public class EditTextItem extends DspBaseView {
    public Context context;
    public EditText editText;
    public DspSetting setting;
    public int dspIndex;
    public String key;
    public String secondText;
    public String thirdText;
    // When false, the next text change is programmatic and is not written back
    public boolean updating = true;

    public EditTextItem(Context context,String description,DspSetting dspSetting, int dspIndex) {
        this.context = context;
        this.setting = dspSetting;
        this.dspIndex = dspIndex;
        // No stored value is read, so the field starts empty and shows the description only as a
        // hint.
        editText = (EditText) View.inflate(context, R.layout.dsp_item_edit, null);
        editText.setHint(description);
        editText.addTextChangedListener(new TextChangeWatcher());
    }

    @Override
    public void setFormattedValue(String type, String value) {
        updating = false;
        editText.setText(value);
    }

    @Override
    public void setDisplayValue(String value) {
        updating = false;
        editText.setText(value);
    }

    @Override
    public void setSummary(String value) {
        updating = false;
        editText.setText(value);
    }

    public EditText getEditText() {
        return editText;
    }

    public class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips exactly one change per cleared flag and re-arms it; the next change is written
            // normally.
            if (!updating) {
                updating = true;
                return;
            }
            System.out.println("afterTextChanged : " + s.toString());
            // Runs on every edit, so each keystroke sends the whole current text, e.g. "abc" with
            // length 3.
            DspUtil.getInstance().SetDspInfo(getDspIndex(EditTextItem.this), getSetting(EditTextItem.this).getKey(),
                    s.toString(), s.toString().length());
        }
    }

    public static int getDspIndex(EditTextItem editTextItem) {
        return editTextItem.dspIndex;
    }

    public static DspSetting getSetting(EditTextItem editTextItem) {
        return editTextItem.setting;
    }

    public boolean isUpdating() {
        return updating;
    }

    /**
     * Passing false makes the next text change skip the DSP write.
     */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }
}
