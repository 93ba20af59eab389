/*
 * A settings screen for choosing the USB output bit depth: Auto, 16, 24 or 32 bits.
 * querySupportedBits turns a native bit mask into four on/off flags, one per row. BitAdapter greys
 * out unsupported rows and checks the row that matches the bit depth stored in SydaVik.
 * BitSelectListener queries the flags again on each tap, stores supported choices with
 * setUacSampleBit and shows a toast for the rest. DeviceStateListener is registered with SydaVik
 * in onCreate and removed in onDestroy, and it closes the screen when the render changes to any
 * device other than 227.
 */
package com.zalvira.music.Activity.Activity3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

public class UsbSampleBitSettingActivity extends BaseActivity {
    public ListView listView;
    public BitAdapter adapter;
    public final int defaultIndex = 1;
    public DeviceStateListener stateListener;

    //==============================================================================================
    //  内部类
    //==============================================================================================
    public class DeviceStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onRenderChange(MediaPlayer.MediaRender render) {
            // Leaving render 227 closes the screen, since the list only describes that device.
            if (render.devices() != 227) {
                finish();
            }
        }
    }

    public class BitSelectListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The flags are queried again on each tap instead of reusing the adapter's copy from
            // onCreate. That copy is only used for drawing.
            int[] supported = querySupportedBits();
            if (supported[position] == 1) {
                int bits = indexToBits(position);
                // The value is written only when it changes. Example: tapping row 2 gives 24, and
                // if 24 is already stored, nothing is written or redrawn.
                if (bits != SydaVik.getInstance().getUacSampleBit()) {
                    SydaVik.getInstance().setUacSampleBit(bits, true);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ToastTool.showToast(UsbSampleBitSettingActivity.this, R.string.not_supported_tip);
            }
        }
    }

    public class BitAdapter extends BaseAdapter {
        /**
         * Index 0 is Auto and indexes 1 to 3 are 16, 24 and 32 bits; a value of 1 means the row
         * can be chosen. onCreate replaces this array with the result of querySupportedBits.
         */
        public int[] supportedBits = new int[4];
        public String[] labels;
        public Context context;

        public BitAdapter(Context context) {
            this.context = context;
            // The label order must match indexToBits and the flag layout from querySupportedBits.
            labels = new String[]{
                    getString(R.string.auto), "16 bits", "24 bits", "32 bits"
            };
        }

        @SuppressLint("ResourceAsColor")
        public final void bindView(TextView label, ImageView checkIcon, final int position) {
            // The stored bit depth is read again on every bind, so notifyDataSetChanged is enough
            // to move the check mark.
            int currentIndex = findCurrentBitIndex(supportedBits);

            label.setText(labels[position]);
            int color = supportedBits[position] == 1
                    ? R.color.common_first_title_color
                    : R.color.common_second_title_color;
            SkinManager.getInstance().setTextColor3(label, color);

            if (position == currentIndex) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        public void setSupportedBits(int[] bits) {
            supportedBits = bits;
        }

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (null == convertView) {
                view = LayoutInflater.from(context).inflate(R.layout.common_dialog_item, null);
                if (Util.checkAppIsProductTV()) {
                    setFoucsMove(view, 0);
                }
            } else {
                view = convertView;
            }

            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView check = (ImageView) view.findViewById(R.id.check);
            ImageView info = (ImageView) view.findViewById(R.id.info);
            // This screen has no option descriptions, so the info icon is always hidden.
            info.setVisibility(View.GONE);
            bindView(title, check, position);
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_usb_base_menu_layout);
        SlidingFinishFrameForLToRLayout slidingFrame = findViewById(R.id.sliding_frame);
        slidingFrame.setOnSlidingFinish(i -> finish());

        TextView titleBar = findViewById(R.id.titlebar);
        titleBar.setText(getResources().getString(R.string.usb_audio_bit_setting));
        ImageButton backBtn = findViewById(R.id.back_bt);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.back));
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.lv);
        listView.setDivider(null);
        adapter = new BitAdapter(this);
        adapter.setSupportedBits(querySupportedBits());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BitSelectListener());

        if (Util.checkAppIsProductTV()) {
            titleBar.setFocusable(false);
            setFoucsMove(backBtn, 0);
        }

        if (stateListener == null) {
            stateListener = new DeviceStateListener();
        }
        SydaVik.getInstance().addOnPlayerStateListener(stateListener);
        setStatusBarHeight(findViewById(R.id.head));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before onCreate created the listener.
        if (stateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(stateListener);
        }
    }

    //==============================================================================================
    //  内部数据处理
    //==============================================================================================
    public final int indexToBits(int index) {
        switch (index) {
            case 1: return 16;
            case 2: return 24;
            case 3: return 32;
            default: return 0; // auto
        }
    }

    /**
     * A stored 16, 24 or 32 becomes row 1, 2 or 3 only if that row is flagged as supported;
     * otherwise the stored value itself is returned. Example: stored 0 gives row 0, Auto. Stored
     * 24 with supported[2] == 0 returns 24, which matches no row, so no check mark is shown.
     */
    public final int findCurrentBitIndex(int[] supported) {
        int index = SydaVik.getInstance().getUacSampleBit();
        switch (index) {
            case 16:
                if (supported[1] == 1) index = 1;
                break;
            case 24:
                if (supported[2] == 1) index = 2;
                break;
            case 32:
                if (supported[3] == 1) index = 3;
                break;
        }
        return index;
    }

    public final int[] querySupportedBits() {
        // Auto is always available. If the render is not USB, or the mask is zero or negative,
        // only Auto stays enabled.
        int[] supportBits = new int[]{1, 0, 0, 0};
        if (MediaPlayer.getInstance().isUsbRender()) {
            int mask = SmartAv.getInstance().native_getSupportBitsMask();
            if (mask > 0) {
                // Mask bits 1 to 3 map to rows 1 to 3, and bit 0 is ignored. Example: mask 10
                // (binary 1010) gives {1, 1, 0, 1}, so 16 and 32 bits are enabled and 24 bits is
                // not.
                for (int i = 1; i < 4; ++i) {
                    supportBits[i] = (mask >> i) & 1;
                }
            }
        }
        return supportBits;
    }
}
