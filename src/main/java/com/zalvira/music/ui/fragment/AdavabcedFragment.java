/*
 * Builds the advanced-settings screen. Each switch row is read from a boolean shared preference
 * when the view is created and is written back by its own checked-change listener. Some of these
 * listeners also act at once: the seamless-playback one updates the player singleton, and the
 * update and upload ones start an update check. Two info rows show the DSD output mode and the
 * volume-control mode of the current render device. A RenderChangeListener is added in
 * onCreateView and removed in onDestroyView; it reposts render changes through mHandler, and
 * RefreshSetting then redraws the volume row. The error-report row copies a log file to external
 * storage and shows the destination folder in a dialog.
 */
package com.zalvira.music.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.SamplingFrequencyActivity;
import com.zalvira.music.R;
import com.zalvira.music.bcs.UpdateApk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.FileTools;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.AdavabcedItem;
import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import com.zalvira.music.ui.widgets.UserInfoItem;

import java.io.File;

public class AdavabcedFragment extends Fragment {
    private View adavanced_setting;
    private AdavabcedItem file_skip;          //文件跳过
    private AdavabcedItem out_headset_stop;   //拔出耳机停止播放
    private AdavabcedItem seamless_play;      //无缝播放
    private AdavabcedItem song_breakpoint_memory; //歌曲断点播放
    private AdavabcedItem uploadLayout;                 //使用统计上传设置
    private AdavabcedItem updata;                     //更新设置
    private AdavabcedItem drive_mode;                 //驾驶模式
    private UserInfoItem dop_output;
    private UserInfoItem volumn_mode;
    private UserInfoItem sampling_frequency;         //采样
    private UserInfoItem setting_report_error;             //错误报告

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper.
     * RefreshSetting therefore updates views on that thread rather than on whichever thread calls
     * onRenderChange.
     */
    private Handler mHandler = new Handler();
    /**
     * Created once per fragment instance and reused across view recreations, so the same object
     * can be removed in onDestroyView.
     */
    private RenderChangeListener renderListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root tag are not resolved against
        // container.
        adavanced_setting = inflater.inflate(R.layout.adavanced_setting, null);

        uploadLayout = (AdavabcedItem) adavanced_setting.findViewById(R.id.upload_layout);
        // The update row is always looked up. The channel check below hides it and shows the
        // upload row only for one channel value; for any other channel the upload row keeps its
        // layout visibility and gets no listener.
        updata = (AdavabcedItem) adavanced_setting.findViewById(R.id.updata);
        //判断渠道：GooglePlay 渠道隐藏检查更新，显示使用统计上传
        if(Util.getAppMetaData(getActivity(), "UMENG_CHANNEL").equals("GooglePlay")){
            updata.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
            CheckBox temporary_collectionv = uploadLayout.getCheckBox();
            // Defaults to true, so a user who never touched the switch counts as opted in.
            boolean isChooseUploadInformation = ShareprefenceTool.getInstance().getBooleanShareprefence("IS_UPLOAD_INFORMATION", getActivity(), true);
            temporary_collectionv.setChecked(isChooseUploadInformation);
            temporary_collectionv.setOnCheckedChangeListener(new UpLoadInformationCheckBoxListener());
        }
        // Runs for every channel, so the update preference is wired even when its row is hidden.
        CheckBox updatav = updata.getCheckBox();
       boolean isChooseChome = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.UPDATE_APP, getActivity(), true);
        updatav.setChecked(isChooseChome);
        updatav.setOnCheckedChangeListener(new UpdataCheckBoxListener());

        out_headset_stop = (AdavabcedItem) adavanced_setting.findViewById(R.id.out_headset_stop);
        CheckBox headset_stop = out_headset_stop.getCheckBox();
        // The headset-stop switch is stored under the key "isUsbConnected" and defaults to true.
        boolean isChoose = ShareprefenceTool.getInstance().getBooleanShareprefence("isUsbConnected", getActivity(), true);
        headset_stop.setChecked(isChoose);
        headset_stop.setOnCheckedChangeListener(new OutHeadsetStopCheckBoxListener());

        seamless_play = (AdavabcedItem) adavanced_setting.findViewById(R.id.seamless_play);
        CheckBox seamless_play_checkbox = seamless_play.getCheckBox();
        boolean isSeamlessPlay = ShareprefenceTool.getInstance().getBooleanShareprefence("SEAMLESSPLAY", getActivity(), true);
        // Pushes the stored value into the player each time the view is created, so playback
        // matches the switch before the user toggles it.
        SydaVik.getInstance().seamless(isSeamlessPlay);
        seamless_play_checkbox.setChecked(isSeamlessPlay);
        seamless_play_checkbox.setOnCheckedChangeListener(new SeamlessPlayCheckBoxListener());

        song_breakpoint_memory = (AdavabcedItem) adavanced_setting.findViewById(R.id.song_breakpoint_memory);
        boolean isPlaySonFormBreakPoint = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.isPlayLastSong, getActivity(), true);
        song_breakpoint_memory.getCheckBox().setChecked(isPlaySonFormBreakPoint);
        song_breakpoint_memory.getCheckBox().setOnCheckedChangeListener(new SongMemoryListener());

        //dsd mode
        dop_output = (UserInfoItem) adavanced_setting.findViewById(R.id.dop_output);
        // The mode code is mapped by getDopName: 1 gives "PCM", 2 gives "DoP", 8 gives "Native",
        // and any other code also gives "PCM".
        int mode = SydaVik.getInstance().dsdMode();
        String name = getDopName(mode);
        dop_output.setinfo(name);
        dop_output.setOnClickListener(new DopOutputListener(dop_output));

        //volumn mode
        volumn_mode = (UserInfoItem) adavanced_setting.findViewById(R.id.volumn_mode);
        // Render device codes 227 and 230 get a white, clickable row showing the forced
        // volume-control type. Any other code gets a tinted, non-clickable row with the no-DAC
        // message.
        MediaPlayer.MediaRender render = MediaPlayer.getInstance().getCurrentRender();
        if(render.devices() == 227 || render.devices() == 230){
            name = getVolumnName(MediaPlayer.getInstance().getForceUseVolCtl(render));
            volumn_mode.setinfo(name);
            volumn_mode.setBackgroundColor(Color.WHITE);
            volumn_mode.setOnClickListener(new VolumnModeListener(volumn_mode));
            volumn_mode.setClickable(true);
        }else {
            volumn_mode.setinfo(getActivity().getResources().getString(R.string.usb_dac_not_exist));
            // "#11000000" is black with alpha 0x11 of 0xFF, about 7% opacity, which gives a faint
            // grey over the row.
            volumn_mode.setBackgroundColor(Color.parseColor("#11000000"));
            volumn_mode.setClickable(false);
        }

        file_skip = (AdavabcedItem)adavanced_setting.findViewById(R.id.file_skip);
        // The file-skip and drive-mode switches default to false, unlike the other switches here,
        // which default to true.
        boolean isFileSkip = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.file_skip, getActivity(), false);
        file_skip.getCheckBox().setChecked(isFileSkip);
        file_skip.getCheckBox().setOnCheckedChangeListener(new FileSkipListener());

        //采样频率
        sampling_frequency = (UserInfoItem)adavanced_setting.findViewById(R.id.sampling_frequency);
        sampling_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),SamplingFrequencyActivity.class);
                startActivity(intent);
            }
        });

        //驾驶模式
        drive_mode = (AdavabcedItem)adavanced_setting.findViewById(R.id.drive_mode);
        boolean isDriveMode = ShareprefenceTool.getInstance().getBooleanShareprefence(NameString.drive_mode, getActivity(), false);
        drive_mode.getCheckBox().setChecked(isDriveMode);
        drive_mode.getCheckBox().setOnCheckedChangeListener(new DriveModeListener());

        setting_report_error = (UserInfoItem)adavanced_setting.findViewById(R.id.report_error);
        setting_report_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDir opens the app-private "hibysdk" directory, creating it if it is absent.
                if(getActivity().getDir("hibysdk",Context.MODE_PRIVATE) != null){

                    // Concatenating the File uses its path, so the log is expected at that
                    // directory plus "/hibysdk.log".
                    File file = new File(getActivity().getDir("hibysdk",Context.MODE_PRIVATE) + "/hibysdk.log");
                    if(file.exists()){
                        String path = Environment.getExternalStorageDirectory().toString();
                        // The copy is first tried to the external storage root. If that copy
                        // returns false, it is retried into the app-specific external files
                        // directory. Either way, path ends up holding the folder that was tried
                        // last.
                        boolean isPaste = FileTools.getInstance().copyFile(file.getAbsolutePath(), path + "/hibysdk.log");
                        if(!isPaste){
                            //复制到外部存储根目录失败时，改用应用的外部文件目录
                            path = getActivity().getExternalFilesDir("").getAbsolutePath();
                            isPaste = FileTools.getInstance().copyFile(file.getAbsolutePath(), path + "/hibysdk.log");
                        }
                        if(isPaste){
                            // report_error_msg is formatted with the folder the log was copied to,
                            // and that text becomes the dialog body.
                            showDialog(getResources().getString(R.string.report_error_msg , path));
                        }else {
                            ToastTool.showToast(getActivity(),getResources().getString(R.string.paste_failed));
                        }
                    }else {
                        ToastTool.showToast(getActivity(),getResources().getString(R.string.file_no_exit));
                    }
                }else {
                    ToastTool.showToast(getActivity(),getResources().getString(R.string.file_no_exit));
                }
            }
        });

        if (null == renderListener) {
            renderListener = new RenderChangeListener();
        }

        // Added on every view creation and paired with the removal in onDestroyView, so refreshes
        // only arrive while the volume_mode view exists.
        SydaVik.getInstance().addOnPlayerStateListener(renderListener);

        return adavanced_setting;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != renderListener) {
            SydaVik.getInstance().removeOnPlayerStateListener(renderListener);
        }
    }


    /**
     * 通过音量控制类型 返回对应的名称
     * @param volumn_type
     */
    public String getVolumnName(int volumn_type){
        // Starts with the "auto" label, so unlisted codes fall back to it. For example, 1 gives
        // the DAC label, 2 gives the emulated label, and 5 gives "auto".
        String name = getActivity().getResources().getString(R.string.volumn_mode_auto);
        switch (volumn_type){
            case 0:
                name = getActivity().getResources().getString(R.string.volumn_mode_auto);
                break;
            case 1:
                name = getActivity().getResources().getString(R.string.volumn_mode_dac);
                break;
            case 2:
                name = getActivity().getResources().getString(R.string.volumn_mode_emu);
                break;
        }
        return name;
    }

    /**
     * Despite its name, the parameter receives the whole formatted message text, which is shown in
     * a grey multi-line TextView.
     */
    private void showDialog(String path) {
        final Context context = getActivity() ;
        final CommanDialog exit_app_dialog = new CommanDialog(context, R.style.MyDialogStyle, 0);
        exit_app_dialog.setCanceledOnTouchOutside(true);
        exit_app_dialog.titleTextView.setText(NameString.getResoucesString(context, R.string.report_error));
        TextView textView = new TextView(context);
        textView.setText(path);
        // 10 dp is converted to pixels so the padding scales with screen density.
        int dip = GetSize.dip2px(context, 10);
        textView.setPadding(dip, dip, dip, dip);
        textView.setSingleLine(false);
        textView.setTextSize(15);
        textView.setTextColor(Color.GRAY);
        exit_app_dialog.addView(textView);
        exit_app_dialog.ok.setText(NameString.getResoucesString(context, R.string.back));
        exit_app_dialog.ok
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit_app_dialog.dismiss();
                    }
                });
        exit_app_dialog.show();
    }

    /**
     * Only stores the state under "isUsbConnected"; code that reads that preference picks up the
     * change.
     */
    class OutHeadsetStopCheckBoxListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isUsbConnected", true, getActivity());
            } else {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("isUsbConnected", false, getActivity());
            }
        }

    }

    /**
     * Writes the preference and calls the player in the same branch, so the stored value and the
     * live player setting stay in step.
     */
    class SeamlessPlayCheckBoxListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("SEAMLESSPLAY", true, getActivity());
                SydaVik.getInstance().seamless(true);
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference("SEAMLESSPLAY", false, getActivity());
                SydaVik.getInstance().seamless(false);
            }
        }
    }

    /**
     * Enabling saves true and immediately runs updateApk; disabling only stores false.
     */
    class UpLoadInformationCheckBoxListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference("IS_UPLOAD_INFORMATION", true, getActivity());
                //开启更新和统计
                UpdateApk.updateApk(getActivity());
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference("IS_UPLOAD_INFORMATION", false, getActivity());
            }
        }
    }

    /**
     * Same pattern as the upload switch: turning it on saves the flag and starts updateApk at
     * once.
     */
    class UpdataCheckBoxListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.UPDATE_APP, true, getActivity());
                //开启更新和统计
                UpdateApk.updateApk(getActivity());
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.UPDATE_APP, false, getActivity());
            }
        }
    }

    class SongMemoryListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.isPlayLastSong, true, getActivity());
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.isPlayLastSong, false, getActivity());
            }
        }
    }

    /**
     * Mirrors the checked state into the synchronization_to_otg preference.
     */
    class SynchronizationToOTGListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.synchronization_to_otg, true, getActivity());
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.synchronization_to_otg, false, getActivity());
            }
        }
    }
    /**
     * Display labels returned by getDopName for the DSD row.
     */
    public static final String PCM = "PCM";
    public static final String DOP = "DoP";
    public static final String NATIVE = "Native";
    /**
     * Keeps the row it was created for. onClick builds a dialog that can be cancelled by touching
     * outside, adds the list layout, sets the DSD title and removes the list dividers.
     */
    class DopOutputListener implements View.OnClickListener{
        private UserInfoItem dop_output;
        public DopOutputListener(UserInfoItem item){
            this.dop_output = item;
        }
        @Override
        public void onClick(View view) {
            final CommanDialog menu_dialog = new CommanDialog(getActivity(), R.style.MyDialogStyle, true);
            menu_dialog.setCanceledOnTouchOutside(true);
            menu_dialog.addView(R.layout.dialog_listview);
            menu_dialog.titleTextView.setText(getResources().getString(R.string.dsd_mode));

            ListView menuDialog_listview = (ListView) menu_dialog.getContentView().findViewById(R.id.dialog_listview);
            menuDialog_listview.setDivider(null);
            menuDialog_listview.setDividerHeight(0);
        }
    }

    /**
     * Built the same way as DopOutputListener, but with the volume-mode title; it keeps the row it
     * was attached to.
     */
    class VolumnModeListener implements View.OnClickListener{
        private UserInfoItem mode;
        public VolumnModeListener(UserInfoItem mode){
            this.mode = mode;
        }
        @Override
        public void onClick(View view) {
            final CommanDialog menu_dialog = new CommanDialog(getActivity(), R.style.MyDialogStyle, true);
            menu_dialog.setCanceledOnTouchOutside(true);
            menu_dialog.addView(R.layout.dialog_listview);
            menu_dialog.titleTextView.setText(getResources().getString(R.string.volumn_mode));

            ListView menuDialog_listview = (ListView) menu_dialog.getContentView().findViewById(R.id.dialog_listview);
            menuDialog_listview.setDivider(null);
            menuDialog_listview.setDividerHeight(0);
        }
    }

    /**
     * Static, so it needs no fragment or context. For example, 8 gives "Native" and 0 gives "PCM".
     */
    public static String getDopName(int mode){
        String name = PCM;
        switch (mode){
            case 1:
                name = PCM;
                break;
            case 2:
                name = DOP;
                break;
            case 8:
                name = NATIVE;
                break;
        }
        return name;
    }
    //驱动的每次改变
    class RenderChangeListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onRenderChange(MediaPlayer.MediaRender render) {
            // Wraps the new render in RefreshSetting and posts it, so the view work runs on
            // mHandler's thread.
            mHandler.post(new RefreshSetting(render));
        }
    }

    /**
     * Captures the render at post time, so the redraw uses the value from that change event.
     */
    class RefreshSetting implements Runnable{
        private MediaPlayer.MediaRender render;
        public RefreshSetting(MediaPlayer.MediaRender render){
            this.render = render;
        }
        @Override
        public void run() {
            // A null render, or any device code other than 227, takes the disabled branch.
            if(render != null && render.devices() == 227){
                String name = getVolumnName(MediaPlayer.getInstance().getForceUseVolCtl(render));
                volumn_mode.setinfo(name);
                volumn_mode.setBackgroundColor(Color.WHITE);
                volumn_mode.setOnClickListener(new VolumnModeListener(volumn_mode));
                volumn_mode.setClickable(true);
            }else{
                volumn_mode.setinfo(getActivity().getResources().getString(R.string.usb_dac_not_exist));
                volumn_mode.setBackgroundColor(Color.parseColor("#11000000"));
                volumn_mode.setClickable(false);
            }
        }
    }

    /**
     * Stores the file-skip switch state under NameString.file_skip.
     */
    class FileSkipListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.file_skip, true, getActivity());
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.file_skip, false, getActivity());
            }
        }
    }

    /**
     * Stores the drive-mode switch state under NameString.drive_mode.
     */
    class DriveModeListener implements CheckBox.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.drive_mode, true, getActivity());
            }else{
                ShareprefenceTool.getInstance().setBooleanSharedPreference(NameString.drive_mode, false, getActivity());
            }
        }
    }
}
