/*
 * Shows a per-device signed offset for USB audio and lets the user change it. The value is read
 * from shared preferences under the key returned by SmartUsb.get().getUsbVidPid(), so each USB
 * device keeps its own number, with 0 when none is stored. While the user types, the field is kept
 * within -100..100. On submit the value is shown, saved under the same key and passed to SmartAv's
 * native_setUacPackageAdjust.
 */
package com.zalvira.music.Activity.Activity3;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.usb.SmartUsb;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

public class UsbAudioDataSettingActivity extends BaseActivity {
    private TextView text_data;
    private EditText usbset;
    private int maxValue = 100;
    private int minValue = -100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_data_layout);

        // Swiping the frame closes the screen, the same as the back button.
        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_framelayout);
        slidingFinishFrameLayout.setOnSlidingFinish(new SlidingFinishFrameForLToRLayout.SlidingFinishListener() {
            @Override
            public void onSlidingFinish(boolean isSlided) {
                UsbAudioDataSettingActivity.this.finish();
            }
        });
        TextView title_tv = (TextView) findViewById(R.id.tv_nav_title);
        title_tv.setText(getResources().getString(R.string.usb_audio_data));
        ImageButton imgb_nav_back = (ImageButton) findViewById(R.id.imgb_nav_back);
        imgb_nav_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        text_data = (TextView) findViewById(R.id.text_usb_data);
        // The key is the current USB id, so plugging in another device shows that device's stored
        // value, or 0 if it has none.
        int data = ShareprefenceTool.getInstance().getIntShareprefence(SmartUsb.get().getUsbVidPid(), this, 0);
        updateTextView(data);
        usbset = (EditText) findViewById(R.id.usb_data_edit);
        usbset.addTextChangedListener(new TextChangeListener());
        Button submit = (Button) findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing null makes getTextInt read the EditText directly. The watcher has
                // already held the text within -100..100, so the value is shown, then stored, then
                // applied natively, in that order.
                int offset = getTextInt(null);
                updateTextView(offset);
                setUsbset(offset);
            }
        });

        // On TV builds the title is made unfocusable, and the three interactive controls are each
        // passed to setFoucsMove.
        if (Util.checkAppIsProductTV()) {
            title_tv.setFocusable(false);
            setFoucsMove(submit, 0);
            setFoucsMove(usbset, 0);
            setFoucsMove(imgb_nav_back, 0);
        }
    }

    /**
     * getTextInt:(获取要写的 Int 值) <br/>
     */
    private int getTextInt(Editable offset) {
        String os = null;
        if (null != offset)
            os = offset.toString();
        else
            os = usbset.getText().toString();
        // A leading plus is dropped. An empty string or a lone minus can appear halfway through
        // typing, and both give 0. For example "+42" gives 42 and "-" gives 0.
        if (os.startsWith("+")) {
            os = os.substring(1);
        }

        return (TextUtils.isEmpty(os) || os.equals("-")) ? 0 : Integer.parseInt(os);
    }

    /**
     * setUsbset:(设置大小) <br/>
     */
    private void setUsbset(int offset) {
        // This stores under the same key that onCreate reads, then applies the value to the native
        // layer.
        ShareprefenceTool.getInstance().setIntSharedPreference(SmartUsb.get().getUsbVidPid(), offset, this);
        SmartAv.getInstance().native_setUacPackageAdjust(offset);
    }

    /**
     * updateTextView:(更新当前大小) <br/>
     */
    private void updateTextView(int offset) {
        // The label is followed by the plain integer, for example -30.
        text_data.setText("当前范围:" + String.valueOf(offset));
    }

    /**
     * Clamps the typed value after each edit and does nothing before or during the change.
     */
    class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Typing 150 replaces the text with "100", and setSelection(3) puts the cursor after
            // those three characters. Typing -150 becomes "-100" with the cursor at 4. Replacing
            // the text calls afterTextChanged again, and that call finds the value in range and
            // returns without changes.
            int offset = getTextInt(editable);
            if (offset > maxValue) {
                usbset.setText(String.valueOf(maxValue));
                usbset.setSelection(3);
                return;
            }

            if (offset < minValue) {
                usbset.setText(String.valueOf(minValue));
                usbset.setSelection(4);
                return;
            }

        }

    }

}
