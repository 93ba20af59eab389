/*
 * Settings screen for USB audio output. It reads current values from the SydaVik and MediaPlayer
 * singletons and shows them on setting rows. Three checkbox rows share this activity's
 * OnCheckedChangeListener, which tells them apart by their tag string. Three rows share
 * ItemClickListener, which opens a sub-screen or the DSD compensation dialog. Speed, bit depth and
 * lock text are reloaded in onResume so that changes made in the sub-screens appear on return. The
 * compensation text is reloaded when its dialog closes, and the lock text is also reloaded on
 * render changes through a listener registered in onCreate.
 */
package com.zalvira.music.Activity;

import app.dialog.DsdCompensateDialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.UsbAudioLockSettingActivity;
import com.zalvira.music.Activity.Activity3.UsbSampleBitSettingActivity;
import com.zalvira.music.Activity.Activity3.UsbSpeedSettingActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.UsbDeviceService;
import com.zalvira.music.ui.widgets.AdavabcedItem3;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.ui.widgets.UserInfoItem3;

public class UsbAudioSettingActivity extends BaseActivity implements CompoundButton
        .OnCheckedChangeListener
{
    public TextView titleText;
    public ImageButton backButton;
    public AdavabcedItem3 workModeItem;
    public AdavabcedItem3 resetAltItem;
    public UserInfoItem3 speedItem;
    public UserInfoItem3 sampleBitItem;

    public UserInfoItem3 volumeLockItem;
    public AdavabcedItem3 muteDataItem;

    public ItemClickListener clickListener;

    public PlayerStateListener playerStateListener;
    public UserInfoItem3 dsdCompensateItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_audio_setting);
        SlidingFinishFrameForLToRLayout slidingFinishFrameLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_layout);
        slidingFinishFrameLayout.setOnSlidingFinish(event -> {
            finish();
        });

        titleText= (TextView) findViewById(R.id.tv_title_name);
        titleText.setText(NameString.getResoucesString(this,R.string.usb_audio));
        backButton= (ImageButton) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsbAudioSettingActivity.this.finish();
            }
        });

        // Items must exist before the listener is added, because its callback writes to
        // volumeLockItem.
        initItems();
        // One listener per activity, added to SydaVik here and removed in onDestroy.
        if (playerStateListener == null) {
            playerStateListener = this.new PlayerStateListener();
        }
        SydaVik.getInstance().addOnPlayerStateListener(playerStateListener);
        setStatusBarHeight(findViewById(R.id.iv_playing_control_head));//设置适配
    }

    /**
     * Shared by the speed, bit-depth and DSD compensation rows. The volume-lock row has its own
     * listener.
     */
    public class ItemClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId())
            {
                case R.id.item_speed:
                    intent = new Intent(UsbAudioSettingActivity.this, UsbSpeedSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.item_speed_bit:
                    intent= new Intent(UsbAudioSettingActivity.this, UsbSampleBitSettingActivity.class);
                    startActivity(intent);
                    break;
                case R.id.item_dsd_compensate:
                    showUsbDialog();
                    break;
            }
        }
    }

    public final void showUsbDialog() {
        DsdCompensateDialog dsdCompensate = new DsdCompensateDialog(this);
        Dialog dialog = dsdCompensate.getDialog();

        // Closing the dialog rereads the compensation value, so any change made inside it is
        // shown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onUsbDialogDismissed(dialog);
            }
        });
        dialog.show();
    }

    public final void onUsbDialogDismissed(DialogInterface dialog) {
        updateDsdCompensateInfo();
    }

    public final void updateDsdCompensateInfo() {
        int uacDsdCompensate = SydaVik.getInstance().getUacDsdCompensate();
        // Only positive values get a plus sign. For example, 3 shows "+3dB", 0 shows "0dB" and -2
        // shows "-2dB".
        dsdCompensateItem.setinfo(((uacDsdCompensate > 0) ? "+" : "") + uacDsdCompensate + "dB");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloaded on every resume to reflect values changed in the sub-screens opened from this
        // one.
        speedItem.setinfo(getBusSpeedText(SydaVik.getInstance().getUacBusSpeed()));
        sampleBitItem.setinfo(getSampleBitInfo());
        volumeLockItem.setinfo(getString(getVolumeLockStringId()));
    }

    public final int getVolumeLockStringId(){
        // Lock is reported as unsupported when the active render path cannot control volume. In
        // bulk mode only render 230 is checked. Otherwise render 227 is checked, along with the
        // online lock flag from UsbDeviceService.
        if(MediaPlayer.getInstance().isBulkRender()
                    && !MediaPlayer.getInstance().getRender(230).isVolCtrlEnable()){

            return R.string.lock_unsupport;
        }
        if(!MediaPlayer.getInstance().isBulkRender()
                && (!(MediaPlayer.getInstance().getRender(227).isVolCtrlEnable())
                || UsbDeviceService.getInstance().getUacVolumeLockFormOnline())){
            return R.string.lock_unsupport;
        }
        // When lock is supported, the DSD volume-lock flag picks the file-only text over the all
        // text.
        return SydaVik.getInstance().getUacDsdVolumeLock() ? R.string.usb_audio_lock_file_only : R.string.usb_audio_lock_all;
    }

    public final String getSampleBitInfo(){
        int uacSampleBit = SydaVik.getInstance().getUacSampleBit();
        // A positive value, for example 24, is formatted into default_bit_n. A value of zero or
        // below shows the full_speed string.
        return  uacSampleBit > 0 ? String.format(getResources().getString(R.string.default_bit_n), uacSampleBit) : getResources().getString(R.string.full_speed);
    }

    /**
     * 2 maps to high speed and 3 to super speed. Any other value, including 1, keeps the
     * full-speed text.
     */
    public final String getBusSpeedText(int i) {
        String s= getResources().getString(R.string.full_speed);
        switch (i)
        {
            case 2:s= getResources().getString(R.string.high_speed);break;
            case 3:s= getResources().getString(R.string.super_speed);break;
        }
        return s;
    }

    public final void initItems() {
        clickListener=new ItemClickListener();
        workModeItem= (AdavabcedItem3) findViewById(R.id.item_work_mode);
        boolean uacWorkMode = SydaVik.getInstance().getUacWorkMode();
        workModeItem.getCheckBox().setTag("usb_audio_work_mode");
        // Each checkbox gets its state before its listener is attached, so restoring the saved
        // state does not trigger onCheckedChanged or write the value back.
        workModeItem.getCheckBox().setChecked(uacWorkMode);
        workModeItem.getCheckBox().setOnCheckedChangeListener(this);
        workModeItem.setIconAction(this, R.drawable.list_icon_play, R.string.uac_work_mode);

        volumeLockItem= (UserInfoItem3) findViewById(R.id.item_file_lock);
        volumeLockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UsbAudioSettingActivity.this, UsbAudioLockSettingActivity.class);
                startActivity(intent);
            }
        });
        volumeLockItem.setIconRes(this, R.drawable.list_icon_volume, R.string.usb_audio_lock_info_bd);
        dsdCompensateItem = (UserInfoItem3) findViewById(R.id.item_dsd_compensate);
        updateDsdCompensateInfo();
        dsdCompensateItem.setOnClickListener(clickListener);
        dsdCompensateItem.setIconRes(this, R.drawable.list_icon_volume, R.string.usb_audio_dsd_compensate_title);

        speedItem= (UserInfoItem3) findViewById(R.id.item_speed);
        speedItem.setOnClickListener(clickListener);
        speedItem.setIconRes(this, R.drawable.list_icon_play,R.string.rate);


        sampleBitItem= (UserInfoItem3) findViewById(R.id.item_speed_bit);
        sampleBitItem.setIconRes(this, R.drawable.list_icon_play,R.string.bit_depth);
        sampleBitItem.setOnClickListener(clickListener);

        resetAltItem= (AdavabcedItem3) findViewById(R.id.item_usb_reset_alt);
        boolean uacResetAlt = SydaVik.getInstance().getUacResetAlt();
        resetAltItem.getCheckBox().setChecked(uacResetAlt);
        resetAltItem.getCheckBox().setTag("USB_RESET_ALT");
        resetAltItem.getCheckBox().setOnCheckedChangeListener(this);
        resetAltItem.setIconAction(this, R.drawable.list_icon_play,R.string.usb_reset_alt);


        muteDataItem = (AdavabcedItem3) findViewById(R.id.item_auto_mute_data);
        boolean defaultOpen = false ;
        // When nothing is stored, the mute-data option defaults to on only on API level 33.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU){
            defaultOpen = true;
        }
        boolean isOpen = ShareprefenceTool.getInstance().getBooleanShareprefence("dac_out_send_mutedata_config",this,defaultOpen);
        muteDataItem.getCheckBox().setTag("dac_out_send_mutedata_config");
        muteDataItem.getCheckBox().setChecked(isOpen);
        muteDataItem.getCheckBox().setOnCheckedChangeListener(this);
        muteDataItem.setIconAction(this, R.drawable.list_icon_volume,R.string.auto_clear_digant_silence);


    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each checkbox tag must be a String matching one case. A null tag makes the switch throw.
        String tag= (String) buttonView.getTag();
        switch (tag)
        {
            case "usb_audio_work_mode":
                // The work-mode change runs on a new thread for each toggle. The other two
                // settings are written on the UI thread.
                new Thread(() -> setUacWorkMode2(isChecked)).start();
                break;
            case "dac_out_send_mutedata_config":
                setDacMuteDataEnabled(isChecked);
                break;
            case "USB_RESET_ALT":
                SydaVik.getInstance().setUacResetAlt(isChecked);
                break;
        }
    }

    public final void setDacMuteDataEnabled(boolean isChecked) {
        // The preference is stored under the same key that initItems reads, before mute-data
        // tracking is started or stopped.
        ShareprefenceTool.getInstance().setBooleanSharedPreference("dac_out_send_mutedata_config",isChecked,this);

        if(isChecked) {
            SydaVik.getInstance().startTrackMuteData();
        }else{
            SydaVik.getInstance().clickstopTrackMuteData();
        }
    }

    public static void setUacWorkMode2(boolean mode) {
        SydaVik.getInstance().setUacWorkMode(mode);
    }

    @Override
    public void onDestroy() {
        // Removes the listener registered in onCreate.
        if (playerStateListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(playerStateListener);
            playerStateListener = null;
        }
        super.onDestroy();
    }

    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
        @Override
        public void onRenderChange(MediaPlayer.MediaRender render) {
            // Posts the text update to the UI thread because it changes a view.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    volumeLockItem.setinfo(getString(getVolumeLockStringId()));
                }
            });
        }
    }
}
