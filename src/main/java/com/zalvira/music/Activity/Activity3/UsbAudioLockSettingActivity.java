/*
 * A settings screen for choosing one of three USB volume lock modes from a list. onCreate reads
 * the current mode from the player state through computeLockMode and fills OptionAdapter with
 * three labels whose row positions equal the mode numbers. Taps go through OptionClickListener,
 * which either calls applyLockMode directly or first asks through showConfirmDialog. applyLockMode
 * writes the choice to render 230 or 227, depending on isBulkRender, and to the SydaVik DSD lock
 * flag, then redraws the list. The check mark in the list follows the shared lockMode field, and
 * RenderStateListener redraws the list while it is registered, between onCreate and onDestroy.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.player.SamplePlayerStateListener;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.UsbDeviceService;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class UsbAudioLockSettingActivity extends BaseActivity {
    public ListView listView;
    public OptionAdapter adapter;
    public RenderStateListener stateListener;
    /**
     * Row positions equal these values. bindView marks the row where position == lockMode, and the
     * click listener passes the tapped position straight on as a mode. Only computeLockMode's
     * result in onCreate and applyLockMode write this field.
     */
    public int lockMode = 1; // 0 = volume control off, 1 = DSD volume lock on, 2 = DSD volume lock off

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_usb_base_menu_layout);
        SlidingFinishFrameForLToRLayout slidingFrame = findViewById(R.id.sliding_frame);
        slidingFrame.setOnSlidingFinish(i -> finish());

        TextView titleBar = findViewById(R.id.titlebar);
        titleBar.setText(getResources().getString(R.string.usb_audio_lock_setting));
        ImageButton backBtn = findViewById(R.id.back_bt);
        backBtn.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backBtn.setContentDescription(getString(R.string.back));
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Computed before the adapter is created, so the very first draw already checks the right
        // row.
        lockMode = computeLockMode();

        listView = (ListView) findViewById(R.id.lv);
        listView.setDivider(null);
        adapter = new OptionAdapter(this);
        adapter.setItems(getLockOptionLabels());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OptionClickListener());

        if (Util.checkAppIsProductTV()) {
            titleBar.setFocusable(false);
            setFoucsMove(backBtn, 0);
        }

        // The listener is registered with the PlayerManager singleton and removed again in
        // onDestroy, so that render changes stop reaching this activity once it is gone.
        if (stateListener == null) {
            stateListener = new RenderStateListener();
        }
        PlayerManager.getInstance().registerStateListener(stateListener);
        setStatusBarHeight(findViewById(R.id.head));
    }

    @Override
    public void onDestroy() {
        PlayerManager.getInstance().unregisterStateListener(stateListener);
        super.onDestroy();
    }

    //==============================================================================================
    //  内部数据处理
    //==============================================================================================
    private List<String> getLockOptionLabels() {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.usb_vol_lock_enable));
        list.add(getString(R.string.usb_vol_lock_disable));
        list.add(getString(R.string.usb_vol_lock_mock));
        return list;
    }

    /**
     * The order must match getLockOptionLabels, because showOptionDialog uses the row position to
     * index this array. A new option needs an entry in both places.
     */
    private int[] getDescriptionIds() {
        int[] ids = new int[]{
                R.string.usb_vol_lock_enable_des,
                R.string.usb_vol_lock_disable_des,
                R.string.usb_vol_lock_mock_des
        };
        return ids;
    }

    /**
     * The checks run in order and the first match wins. A bulk render whose render 230 has volume
     * control disabled gives 0. A USB render gives 0 when render 227 has volume control disabled
     * or the online lock flag is set. Otherwise the DSD lock flag picks between 1 and 2. Example:
     * USB render, control enabled, no online lock, DSD flag true, gives 1. With neither render
     * type active, only the DSD flag decides.
     */
    public final int computeLockMode() {
        if (MediaPlayer.getInstance().isBulkRender() &&
                !MediaPlayer.getInstance().getRender(230).isVolCtrlEnable()) {
            return 0;
        }
        if (MediaPlayer.getInstance().isUsbRender()) {
            if (!MediaPlayer.getInstance().getRender(227).isVolCtrlEnable() ||
                    UsbDeviceService.getInstance().getUacVolumeLockFormOnline()) {
                return 0;
            }
        }
        if (SydaVik.getInstance().getUacDsdVolumeLock()) {
            return 1;
        }
        return 2;
    }

    public final void applyLockMode(int mode) {
        // Any value other than 0 to 2 changes nothing; it only reaches the redraw at the end.
        switch (mode) {
            case 0:
                lockMode = 0;
                // Mode 0 only disables volume control on the active render and leaves the stored
                // DSD flag untouched. computeLockMode tests volume control before that flag, so it
                // still reports 0.
                if (MediaPlayer.getInstance().isBulkRender()) {
                    MediaPlayer.getInstance().getRender(230).enableVolCtrl(false, true);
                } else {
                    MediaPlayer.getInstance().getRender(227).enableVolCtrl(false, true);
                }
                break;
            case 1:
                // The bulk render rejects mode 1: the toast appears, lockMode keeps its old value,
                // and the redraw leaves the check mark on the old row.
                if (MediaPlayer.getInstance().isBulkRender()) {
                    ToastTool.showToast(UsbAudioLockSettingActivity.this, R.string.fo_not_support_tip);
                    adapter.notifyDataSetChanged();
                    return;
                }
                lockMode = 1;
                adapter.notifyDataSetChanged();
                if (MediaPlayer.getInstance().isBulkRender()) {
                    MediaPlayer.getInstance().getRender(230).enableVolCtrl(true, true);
                } else {
                    MediaPlayer.getInstance().getRender(227).enableVolCtrl(true, true);
                }
                SydaVik.getInstance().setUacDsdVolumeLock(true);
                break;
            case 2:
                // Mode 2 re-enables volume control on the active render and clears the DSD lock
                // flag.
                lockMode = 2;
                adapter.notifyDataSetChanged();
                if (MediaPlayer.getInstance().isBulkRender()) {
                    MediaPlayer.getInstance().getRender(230).enableVolCtrl(true, true);
                } else {
                    MediaPlayer.getInstance().getRender(227).enableVolCtrl(true, true);
                }
                SydaVik.getInstance().setUacDsdVolumeLock(false);
                break;
        }
        // Case 0 has no redraw of its own, so this one is what moves its check mark.
        adapter.notifyDataSetChanged();
    }

    /**
     * The mode is applied only when firstText is pressed. secondText and the back key close the
     * dialog with nothing changed, and touching outside it does nothing, so the user has to choose
     * a button.
     */
    public final void showConfirmDialog(String message, final int mode) {
        CommonDialog dialog = new CommonDialog(this, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(false);
        dialog.titleView.setText(NameString.getResoucesString(this, R.string.reminder));
        final TextView textView = new TextView(this);
        textView.setText(message);
        // The 10 dp padding is converted to pixels for the current screen density.
        int padding = GetSize.dip2px(this, 10.0F);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        dialog.addView(textView);
        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyLockMode(mode);
                dialog.dismiss();
            }
        });
        dialog.secondText.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

        // The key listener returns true for back, which consumes the key after dismissing the
        // dialog. Every other key returns false and goes on to the dialog's default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    //==============================================================================================
    //  内部类
    //==============================================================================================
    public class RenderStateListener extends SamplePlayerStateListener {
        @Override
        public void onRenderChange(IPlayer iPlayer, MediaPlayer.MediaRender mediaRender) {
            super.onRenderChange(iPlayer, mediaRender);
            // Only changes on render 227 or 230 matter here. Adapter updates must happen on the UI
            // thread, so the redraw is posted there.
            if (mediaRender.devices() == 227 ||
                    mediaRender.devices() == 230) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    public class OptionAdapter extends BaseAdapter {

        public List<String> items = new ArrayList<>();
        public Context context;

        public OptionAdapter(Context context) {
            this.context = context;
        }

        /**
         * Row 1 is drawn in the second title color under the bulk render, matching the toast
         * applyLockMode shows for mode 1. INVISIBLE hides the check mark but keeps its space, so
         * titles stay aligned.
         */
        public final void bindView(TextView title, ImageView checkIcon, final ImageView infoIcon, final int position) {
            title.setText((String) items.get(position));
            int color = R.color.common_first_title_color;
            if (MediaPlayer.getInstance().isBulkRender() && position == 1) {
                // option 1 is not available with the bulk render
                color = R.color.common_second_title_color;
            }
            SkinManager.getInstance().setTextColor3(title, color);

            if (position == lockMode) {
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
            }
            infoIcon.setImageResource(R.mipmap.icon_info);
            // The click listener is set again on every bind because rows are recycled. This way
            // each info icon captures the position it is showing now.
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOptionDialog(UsbAudioLockSettingActivity.this, position);
                }
            });
        }

        /**
         * The title and body come from the two parallel lists at the same position, so position
         * must be 0 to 2.
         */
        private void showOptionDialog(Context context, int position) {
            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 93);
            dialog.setCanceledOnTouchOutside(true);
            dialog.titleView.setText(getLockOptionLabels().get(position));

            dialog.inflateContent(R.layout.dialog_usb_otg_switch_detail);
            View customView = dialog.getCustomView();
            TextView desc = (TextView) customView.findViewById(R.id.desc);

            int[] ids = getDescriptionIds();
            desc.setText(NameString.getResoucesString(context, ids[position]));
            dialog.firstText.setOnClickListener(view -> dialog.dismiss());
            dialog.show();
        }

        public void setItems(List<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // A recycled row is reused as it is; bindView then overwrites every field that depends
            // on the position.
            if (null == convertView) {
                view = LayoutInflater.from(context).inflate(R.layout.common_dialog_item, null);
            } else {
                view = convertView;
            }

            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView check = (ImageView) view.findViewById(R.id.check);
            ImageView info = (ImageView) view.findViewById(R.id.info);
            bindView(title, check, info, position);
            return view;
        }
    }

    public class OptionClickListener implements android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // Tapping the row that is already checked does nothing.
            if (position == lockMode) return;

            // MMQ device, leaving mode 0 → confirm
            if (lockMode == 0 && (position == 1 || position == 2) &&
                    MediaPlayer.getInstance().isSupportHiByMmqDevice(UsbDeviceService.getInstance().getUsbDevice())) {
                showConfirmDialog(getString(R.string.mssage_do_switch_usb_volume_ctrl), position);
                return;
            }

            // Switching to mode 0 on the USB render → confirm
            if (position == 0 && MediaPlayer.getInstance().isUsbRender()) {
                showConfirmDialog(getString(R.string.disable_usb_vol_control_tip), position);
                return;
            }

            applyLockMode(position);
        }
    }
}
