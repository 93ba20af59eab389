/*
 * A button bound to a DSP setting that acts either as a two-state toggle with on and off labels or
 * as an action forwarding clicks to a ClickCallback. Each click picks the role by comparing the
 * item's state with the static initialMode. A toggle click flips checked, relabels the button and
 * sends onHide (checked) or onShow (unchecked) to every other view under the same link id;
 * incoming onShow and onHide change only the label. No DSP value is written here.
 */
package app.dsp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zalvira.music.R;
import com.zalvira.music.tools.DSPCtrl;

import dsp.DspSetting;
import dsp.LinkedDspSetting;

import java.util.List;

public class ToggleButtonItem extends DspBaseView {
    public Context context;
    public Button button;
    public boolean checked = false;
    public DspSetting setting;
    public int index;
    public ClickCallback clickCallback;
    public String onLabel;
    public String offLabel;
    public String hint;
    public String summary;
    public int state;
    public static final int STATE_CHECKED = 1;

    // Items whose state equals this value toggle on click; all others forward the click to the callback
    public static int initialMode;

    public interface ClickCallback {
        /**
         * Returns Void, so implementations can only return null.
         */
        Void Onclick();
    }

    public ToggleButtonItem(Context context, String label, DspSetting dspSetting, int dspIndex, ClickCallback clickCallback) {
        this.context = context;
        this.setting = dspSetting;
        this.index = dspIndex;
        this.clickCallback = clickCallback;
        state = 1;
        button = (Button) View.inflate(context, R.layout.dsp_item_button, null);
        button.setText(label);
        button.setOnClickListener(new  ButtonClickListener());
    }

    public ToggleButtonItem(Context context,DspSetting dspSetting, String onLabel,String offLabel,int dspIndex) {
        this.context = context;
        this.setting = dspSetting;
        this.index = dspIndex;
        // No text is set, so the button keeps the layout's text until a label is applied.
        state = initialMode;
        this.onLabel = onLabel;
        this.offLabel = offLabel;
        button = (Button) View.inflate(context, R.layout.dsp_item_button, null);
        button.setOnClickListener(new  ButtonClickListener());
    }

    @Override
    public void onShow() {
        // Changes only the label; checked keeps its value, so the next click flips from that.
        button.setText(offLabel);
    }

    @Override
    public void onHide() {
        button.setText(onLabel);
    }

    @Override
    public void onDetach() {
        // Detaching an item with a callback fires it as a forwarding click would.
        if (null != clickCallback) {
            clickCallback.Onclick();
        }
    }

    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (getState(ToggleButtonItem.this) == initialMode) {
                setCheckedStatic(ToggleButtonItem.this,!isChecked(ToggleButtonItem.this));
                updateSiblings(ToggleButtonItem.this);
            } else {
                if (null != clickCallback) {
                    clickCallback.Onclick();
                }
            }
        }
    }

    public static boolean isChecked(ToggleButtonItem toggleButtonItem) {
        return toggleButtonItem.checked;
    }

    public static boolean setCheckedStatic(ToggleButtonItem toggleButtonItem, boolean checked) {
        return toggleButtonItem.checked = checked;
    }

    public static int getState(ToggleButtonItem toggleButtonItem) {
        return toggleButtonItem.state;
    }

    public static void updateSiblings(ToggleButtonItem toggleButtonItem) {
        toggleButtonItem.refreshGroup();
    }

    public Button getButton() {
        return button;
    }

    public void setCheckedAndRefresh(boolean isChecked) {
        // Sets the state instead of flipping it, then relabels and notifies linked views as a
        // click does.
        this.checked = isChecked;
        refreshGroup();
    }

    // Updates the label and pushes the new state to all other views sharing the same link id
    public final void refreshGroup() {
        if (checked) {
            button.setText(onLabel);
        } else {
            button.setText(offLabel);
        }
        // Requires a LinkedDspSetting; an empty or unregistered link id only relabels this button.
        String linkid = ((LinkedDspSetting) setting).getLinkId();
        if (!TextUtils.isEmpty(linkid)) {
            List<DspBaseView> list = (List) DSPCtrl.getInstance().getAllViewlintener().get(linkid);
            if (null != list) {
                for ( DspBaseView dspBaseView : list) {
                    if (!dspBaseView.equals(ToggleButtonItem.this)) {
                        if (checked) {
                            dspBaseView.onHide();
                        } else {
                            dspBaseView.onShow();
                        }
                    }
                }
            }
        }
    }
}
