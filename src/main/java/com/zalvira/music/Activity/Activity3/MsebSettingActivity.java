/*
 * Settings screen for a ten-band sound adjustment whose values are held by a presenter. Each
 * SeekView edit goes through applySeekProgress to presenter.setData, indexed by the view's tag,
 * and setDataList pushes presenter values back onto the views and labels. onCreate must run
 * initView, bindHeaderViews and then initData, because initData creates the presenter and writes
 * to labels the other two look up. The initializing flag, read by saveNoneSoundEffect and
 * applySeekProgress, holds back the "none" preset save and the forced switch-on while stored
 * values load. Delayed posts clear it again.
 */
package com.zalvira.music.Activity.Activity3;

import app.contract.PeqEditContract;
import app.dialog.EqImportDialog;
import app.dialog.SoundEffectDialog;
import app.dsp.ui.ImageShareHelper;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.SoundEffectPrefabsActivity;
import com.zalvira.music.Presenter.MsebSettingActivityPresenter;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.MsebViewUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.view.SeekView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.zalvira.music.R;

/**
 * Serves as the presenter's view (PeqEditView), as the click listener for the back and reset
 * buttons, and as the touch listener for the ten bottom touch areas.
 */
public class MsebSettingActivity extends BaseActivity implements View.OnClickListener, PeqEditContract.PeqEditView, View.OnTouchListener {
    /**
     * Counts global layout passes of the sliding frame. The listener in initView removes itself on
     * the fifth pass and resets this count to 0.
     */
    public int globalLayoutCount;

    public SeekView seekView1;
    public SeekView seekView2;
    public SeekView seekView3;
    public SeekView seekView4;
    public SeekView seekView5;
    public SeekView seekView6;
    public SeekView seekView7;
    public SeekView seekView8;
    public SeekView seekView9;
    public SeekView seekView10;
    public SwitchButton enableSwitch;
    public TextView text1;
    public TextView text2;
    public TextView text3;
    public TextView text4;
    public TextView text5;
    public TextView text6;
    public TextView text7;
    public TextView text8;
    public TextView text9;
    public TextView text10;
    public ScrollView scrollView;
    /**
     * Band-ordered lists filled by bindSeekViewsAndLabels. Index i in both lists is band i,
     * matching mSlidername and seek view tag i.
     */
    public List<SeekView> mSeekViewList = new ArrayList<>();
    public List<TextView> mTextList = new ArrayList<TextView>();
    public TextView title;


    public PeqEditContract presenter;
    /**
     * Band display names from loadBandNames, in the same order as mSeekViewList. They are used as
     * label prefixes such as "name:5".
     */
    public String[] mSlidername;
    public MediaPlayer.PlayMusicChangeLisener musicChangeListener;
    /**
     * True while stored or imported values are being applied. During that time saveNoneSoundEffect
     * returns early and applySeekProgress leaves the switch alone, until endInitializing or
     * resetInitializingFlag clears the flag.
     */
    public boolean initializing = true;

    public static final String MIXER_NAME_KEY = "MixerName_new";

    /**
     * Request codes that onActivityResult routes on. REQUEST_SCAN_QR must equal the 0x03 that
     * MsebPermissionCallback passes to startScan.
     */
    public static final int REQUEST_SCAN_QR = 0x03;
    public static final int REQUEST_PICK_IMAGE = 0x08;
    public static final String EXTRA_MSEB_DATA = "msebData";
    public final static int REQUEST_SOUND_EFFECT = 2221;
    /**
     * Static, so every instance of this activity shares it. importFromIntent ignores intent data
     * that arrives within 4000 ms of the last recorded import time.
     */
    public static long lastImportTime;

    public MsebSettingActivity() {
    }

    /**
     * Holds the name and checked flag for one saved mixer entry; getSavedMixerItems builds these.
     */
    public static class MsebMixerItem {
        public String name;
        public boolean ischecked;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setChecked3(boolean isChecked3) {
            this.ischecked = isChecked3;
        }


    }

    /**
     * Builds one item per name stored under MIXER_NAME_KEY. It checks each item whose name equals
     * the saved "mseb_data_is_checked" value, which defaults to the mseb_none string. A null
     * stored list yields an empty result, and a name stored twice gives two checked items.
     */
    public static List<MsebMixerItem> getSavedMixerItems(Activity activity) {
        List<String> eqList = Util.getEqImportName(MIXER_NAME_KEY, activity.getApplicationContext()).getValues();
        String checkedName = ShareprefenceTool.getInstance().getStringShareprefence("mseb_data_is_checked"
                ,activity.getApplicationContext(),activity.getString(R.string.mseb_none));
        List<MsebMixerItem> eqDataList = new ArrayList<>();

        if (eqList == null) {
            eqList = new ArrayList<String>();
        }

        for (int i = 0; i < eqList.size(); i++) {
            MsebMixerItem mdata=new MsebMixerItem();
            String name = eqList.get(i);
            mdata.setName(name);
            if(checkedName.equals(name)) {
                mdata.setChecked3(true);
            }else{
                mdata.setChecked3(false);
            }
            eqDataList.add(mdata);
        }

        return eqDataList;
    }

    /**
     * Starts this screen with preset data attached as an extra. importFromIntent reads it back
     * with getSerializableExtra, casts it to MsebData and applies the 4000 ms window.
     */
    public static void launchSettings(Context context, PluginDataManager.MsebData msebData){
        Intent intent = new Intent(context, MsebSettingActivity.class);
        intent.putExtra(EXTRA_MSEB_DATA, msebData);
        context.startActivity(intent);
    }

    @Override
    public void clearData() {
        // Saves the current progress to local storage first, then asks the presenter to apply all
        // values.
        presenter.saveAllProgressDataToLocal();
        presenter.setAllMsebData();
    }

    @Override
    public List<Integer> getDataList() {
        // Reads progress from the seek views in band order, so index i of the result is band i.
        List<Integer> values= new ArrayList<Integer>();
        for(SeekView view : mSeekViewList){
            values.add(view.getProgress());
        }
        return values;
    }

    @Override
    public void showMessage(String message) {
        // Null messages are dropped. Other messages are posted to the UI thread, so the title can
        // be updated from any thread.
        if(null != message) {
            runOnUiThread(() -> setTitleText(message));
        }
    }

    @Override
    public void setDataList(List<Integer> datas) {
        // A null list leaves the views unchanged.
        if (datas == null){
            return;
        }

        // Writes each value to the seek view and label at the same index; for example, value 5 at
        // index 1 gives the label "<band 1 name>:5". The list is read as band-ordered, one value
        // per seek view.
        for (int index = 0; index < datas.size(); index++){
            int data = datas.get(index);
            mSeekViewList.get(index).setProgress(data);
            mTextList.get(index).setText(mSlidername[index]+":"+data);
        }
    }

    @Override
    public void setSelection(int selection) {
        // Maps the stored range mode to a slider maximum: mode 1 gives 20, mode 2 gives 40, and
        // modes 0 or 3 give 100. Mode 0, the default when nothing is stored, is saved back as 3.
        // Any other value uses 100 without saving a mode or changing the range label. The maximum
        // reaches the views before the presenter checks its data against it.
        int range= 100;
        switch (selection){
            case 1:
                range = 20;
                ShareprefenceTool.getInstance().setIntSharedPreference("mseb_range_model", 1, this);
                mSeekrangeText.setText(R.string.mesb_range_slow);
                break;
            case 2:
                range = 40;
                ShareprefenceTool.getInstance().setIntSharedPreference("mseb_range_model", 2, this);
                mSeekrangeText.setText(R.string.mesb_range_middle);
                break;
            case 0:
            case 3:
                range = 100;
                ShareprefenceTool.getInstance().setIntSharedPreference("mseb_range_model", 3, this);
                mSeekrangeText.setText(R.string.mesb_range_high);
                break;
            default:
                range = 100;
                break;
        }

        updateSeekMaxValue(range);
        presenter.checkDataList(range);
    }

    /**
     * Maps each plus and minus icon to its band index, 0 to 9. Plus icons call handleRightClick
     * and minus icons call handleLightClick, with the presenter's stored value for that band.
     */
    public class IconClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.mseb_add_total: MsebSettingActivity.this.handleRightClick(0, (Integer) presenter.getmDatalist().get(0));
                    break;
                case R.id.mseb_add_bass_down: MsebSettingActivity.this.handleRightClick(1, (Integer) presenter.getmDatalist().get(1));
                    break;
                case R.id.mseb_add_bass_elasticity: MsebSettingActivity.this.handleRightClick(2, (Integer) presenter.getmDatalist().get(2));
                    break;
                case R.id.mseb_add_thickness: MsebSettingActivity.this.handleRightClick(3, (Integer) presenter.getmDatalist().get(3));
                    break;
                case R.id.mseb_add_voice: MsebSettingActivity.this.handleRightClick(4, (Integer) presenter.getmDatalist().get(4));
                    break;
                case R.id.mseb_add_female_drug: MsebSettingActivity.this.handleRightClick(5, (Integer) presenter.getmDatalist().get(5));
                    break;
                case R.id.mseb_add_male: MsebSettingActivity.this.handleRightClick(6, (Integer) presenter.getmDatalist().get(6));
                    break;
                case R.id.mseb_add_female_male: MsebSettingActivity.this.handleRightClick(7, (Integer) presenter.getmDatalist().get(7));
                    break;
                case R.id.mseb_add_musical: MsebSettingActivity.this.handleRightClick(8, (Integer) presenter.getmDatalist().get(8));
                    break;
                case R.id.mseb_add_sound: MsebSettingActivity.this.handleRightClick(9, (Integer) presenter.getmDatalist().get(9));
                    break;
                case R.id.mseb_decrease_total: MsebSettingActivity.this.handleLightClick(0, (Integer) presenter.getmDatalist().get(0));
                    break;
                case R.id.mseb_decrease_bass_down: MsebSettingActivity.this.handleLightClick(1, (Integer) presenter.getmDatalist().get(1));
                    break;
                case R.id.mseb_decrease_bass_elasticity: MsebSettingActivity.this.handleLightClick(2, (Integer) presenter.getmDatalist().get(2));
                    break;
                case R.id.mseb_decrease_thickness: MsebSettingActivity.this.handleLightClick(3, (Integer) presenter.getmDatalist().get(3));
                    break;
                case R.id.mseb_decrease_voice: MsebSettingActivity.this.handleLightClick(4, (Integer) presenter.getmDatalist().get(4));
                    break;
                case R.id.mseb_decrease_female_drug: MsebSettingActivity.this.handleLightClick(5, (Integer) presenter.getmDatalist().get(5));
                    break;
                case R.id.mseb_decrease_male: MsebSettingActivity.this.handleLightClick(6, (Integer) presenter.getmDatalist().get(6));
                    break;
                case R.id.mseb_decrease_female_male: MsebSettingActivity.this.handleLightClick(7, (Integer) presenter.getmDatalist().get(7));
                    break;
                case R.id.mseb_decrease_musical: MsebSettingActivity.this.handleLightClick(8, (Integer) presenter.getmDatalist().get(8));
                    break;
                case R.id.mseb_decrease_sound: MsebSettingActivity.this.handleLightClick(9, (Integer) presenter.getmDatalist().get(9));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Raises the band by one from the seek view's current progress, for example 7 becomes 8. It
     * then records the "none" preset as selected.
     */
    public final void handleRightClick(int index,Integer value){
        SeekView seekView=mSeekViewList.get(index);
        int pro=seekView.getProgress() +1;
        seekView.setProgress(pro);
        saveNoneSoundEffect();
    }

    /**
     * Lowers the band by one from the seek view's current progress, for example 3 becomes 2. It
     * then records the "none" preset as selected.
     */
    public final void handleLightClick(int index,Integer value){
        SeekView seekView=mSeekViewList.get(index);
        int pro=seekView.getProgress() -1;
        seekView.setProgress(pro);
        saveNoneSoundEffect();
    }

    /**
     * Sets the band back to 0 and records the "none" preset. Touch gestures reach it through
     * MsebViewUtilsLisenterImpl.
     */
    public final void handleCenterClick(int index,Integer value){
        SeekView seekView=mSeekViewList.get(index);
        seekView.setProgress(0);
        saveNoneSoundEffect();
    }

    private void saveNoneSoundEffect() {
        // Skipped while initializing, so loading a stored or imported preset does not overwrite
        // the selected preset name.
        if(initializing) {
            return;
        }

        // Stores the none name as the checked name, shows it as the title, and saves a config with
        // id "_none_". onExportClick treats that id as an unsaved preset.
        String noneSoundEffectName = getString(R.string.mseb_none);
        ShareprefenceTool.getInstance().setStringSharedPreference("mseb_data_is_checked", noneSoundEffectName,getApplicationContext());
        showMessage(noneSoundEffectName);

        SoundEffectConfig soundEffectConfig = new SoundEffectConfig("_none_", noneSoundEffectName, false);
        SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(soundEffectConfig);
    }

    public class EnableSwitchListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the switch on during an MMQ track is refused: a toast is shown and the
            // switch is set back off on the UI thread.
            if (MmqStateTools.getInstance().currentMusicIsMMq() && isChecked) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastTool.showToast(MsebSettingActivity.this, getResources().getString(R.string.mmq_state_try_agin_next));
                        enableSwitch.setChecked(false);
                    }
                });
            } else {
                // Persists the new state first, so onResume and applyMmqState can read it back.
                ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open", isChecked, MsebSettingActivity.this);
                if (com.zalvira.music.sydavik.utils.Util.isTalkbackEnabled(MsebSettingActivity.this)) {
                    ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open", isChecked, MsebSettingActivity.this);
                }
                // When on, the seek views are reopened and all values are pushed to native. When
                // off, progress is saved locally. In both cases the presenter is then told the new
                // state.
                if (isChecked) {
                    enableSeekViews();
                    presenter.setAllDataToNative();
                } else {
                    disableSeekViews();
                    presenter.saveAllProgressDataToLocal();
                }
                presenter.enlableMseb(isChecked);
            }
        }
    }

    public void disableSeekViews() {
    }

    /**
     * Calls open on every view in mSeekViewList, so bindSeekViewsAndLabels must already have
     * filled the list.
     */
    public void enableSeekViews(){
        for (SeekView seekView : mSeekViewList) {
            seekView.open();
        }
    }

    public final void applyMmqState(boolean currentMusicIsMmq) {
        // Does nothing unless the saved "Mseb_is_open" flag is true. An MMQ track saves progress
        // and turns the switch off with setCheckedNoEvent; any other track pushes values to native
        // and turns it back on. This method never writes the flag, so the saved on state survives
        // a run of MMQ tracks.
        boolean isopen = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", MsebSettingActivity.this, false);
        if(!isopen) {
            return;
        }

        if (currentMusicIsMmq) {
            presenter.saveAllProgressDataToLocal();
            enableSwitch.setCheckedNoEvent(false);
            disableSeekViews();
        } else {
            presenter.setAllDataToNative();
            enableSwitch.setCheckedNoEvent(true);
            enableSeekViews();
        }
    }

    /**
     * Sends header taps to the presenter by view id: range, tuning style, save, and import/export.
     */
    public class HeaderClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.mixer_range:
                    presenter.OnRangeChangeClick();
                    break;
                case R.id.mixer_style:
                    presenter.OnTuningChangeClick();
                    break;
                case R.id.save_mixer:
                    presenter.OnSaveMixerValueClick();
                    break;

                case R.id.import_export_mixer:
                    presenter.OnImportExportClick();
                    break;
                default:
                    break;
            }
        }
    }

    public HeaderClickListener headerClickListener;
    public IconClickListener iconClickListener;
    /** 上一次应用了跑马的标签 */
    public TextView lastMarqueeView;

    /**
     * Looks up the header views, including mSeekrangeText and title, which setSelection and
     * setTitleText write to, so it must run before initData. One HeaderClickListener is created
     * lazily and shared by all four headers.
     */
    public final void bindHeaderViews(){
        RelativeLayout range_Layout = findViewById(R.id.mixer_range);
        RelativeLayout tuning_Layout = findViewById(R.id.mixer_style);

        TextView exportLayout = findViewById(R.id.import_export_mixer);
        TextView clearLayout = findViewById(R.id.save_mixer);
        mSeekrangeText = findViewById(R.id.range_value);
        title = findViewById(R.id.preset_value);

        if(null == headerClickListener) {
            headerClickListener = new HeaderClickListener();
        }

        range_Layout.setOnClickListener(headerClickListener);
        tuning_Layout.setOnClickListener(headerClickListener);
        exportLayout.setOnClickListener(headerClickListener);
        clearLayout.setOnClickListener(headerClickListener);
    }

    public final void loadBandNames(){
        // Keep this order aligned with mSeekViewList and seek view tags 0 to 9; reordering it
        // attaches names to the wrong bands.
        mSlidername= new String[]{
                getResources().getString(R.string.tv_total_temperature),
                getResources().getString(R.string.tv_bass_dive),
                getResources().getString(R.string.tv_bass_elasticity),
                getResources().getString(R.string.tv_thickness),
                getResources().getString(R.string.tv_voice),
                getResources().getString(R.string.tv_female_drug),
                getResources().getString(R.string.tv_make),
                getResources().getString(R.string.tv_female_dental),
                getResources().getString(R.string.tv_musical),
                getResources().getString(R.string.tv_air_sound)
        };
    }

    public final void setupLabelClickables() {
        // Three labels per band, ten bands. findViewById returns null for an id missing from the
        // layout, which fails the instanceof check, so that id is skipped.
        int[] ids = {
                R.id.tv_seekbar, R.id.tv_total, R.id.tv_seekbarEnd,
                R.id.tv_brisk, R.id.tv_bass_down, R.id.tv_briskEnd,
                R.id.clear, R.id.tv_bass_elasticity, R.id.clearEnd,
                R.id.tv_thin, R.id.tv_thickness, R.id.tvThinEnd,
                R.id.tv_rear, R.id.tv_voice, R.id.tv_rearEnd,
                R.id.tv_non_toxic, R.id.tv_female_drug, R.id.tv_non_toxicEnd,
                R.id.tv_soft, R.id.tv_male, R.id.tv_softEnd,
                R.id.tv_female_soft, R.id.tv_female_male, R.id.tv_female_softEnd,
                R.id.tv_slow_elastic, R.id.tv_musical, R.id.tv_slow_elasticEnd,
                R.id.tv_air_soft, R.id.tv_air_sound, R.id.tv_air_softEnd
        };

        for(int id : ids) {
            View label = findViewById(id);

            if(label instanceof TextView) {
                TextView textView = ((TextView) label);

                // Every label starts single-line and ellipsized, so only a tapped label scrolls.
                resetLabelStyle(textView);

                textView.setOnClickListener(labelClickListener);
            }

        }

    }

    /**
     * Sends label taps to selectLabelForMarquee.
     */
    public final View.OnClickListener labelClickListener = v -> MsebSettingActivity.this.selectLabelForMarquee(v);

    /**
     * @Title: MsebSettingActivity
     * @Description: 重置标签的样式，清除跑马灯
     * @param label
     */
    public final void resetLabelStyle(TextView label) {
        label.setSingleLine(true);
        label.setHorizontallyScrolling(false);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setSelected(false);
    }

    /**
     * @Title: MsebSettingActivity
     * @Description: 选中标签应用跑马灯
     * @param view
     */
    public final void selectLabelForMarquee(View view) {
        if(!(view instanceof TextView)) {
            return;
        }

        TextView labelTextView = (TextView) view;

        // Only one label scrolls at a time. The previously selected label is reset unless the same
        // view was tapped again.
        if(null != lastMarqueeView && lastMarqueeView != labelTextView) {
            resetLabelStyle(lastMarqueeView);
        }

        labelTextView.setSingleLine(true);
        labelTextView.setHorizontallyScrolling(true);
        // A repeat limit of -1 makes the marquee repeat indefinitely. setSelected(true) then
        // starts it, because TextView runs a marquee only on a selected view.
        labelTextView.setMarqueeRepeatLimit(-1);
        labelTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        labelTextView.setSelected(true);

        lastMarqueeView = labelTextView;

    }

    public void bindSeekViewsAndLabels(){
        // The tags are the band indexes that applySeekProgress passes to presenter.setData.
        seekView1.setTag(0);
        seekView2.setTag(1);
        seekView3.setTag(2);
        seekView4.setTag(3);
        seekView5.setTag(4);
        seekView6.setTag(5);
        seekView7.setTag(6);
        seekView8.setTag(7);
        seekView9.setTag(8);
        seekView10.setTag(9);

        // Clearing first keeps each list at ten entries if this method runs again.
        mSeekViewList.clear();
        mSeekViewList.add(seekView1);
        mSeekViewList.add(seekView2);
        mSeekViewList.add(seekView3);
        mSeekViewList.add(seekView4);
        mSeekViewList.add(seekView5);
        mSeekViewList.add(seekView6);
        mSeekViewList.add(seekView7);
        mSeekViewList.add(seekView8);
        mSeekViewList.add(seekView9);
        mSeekViewList.add(seekView10);

        mTextList.clear();
        mTextList.add(text1);
        mTextList.add(text2);
        mTextList.add(text3);
        mTextList.add(text4);
        mTextList.add(text5);
        mTextList.add(text6);
        mTextList.add(text7);
        mTextList.add(text8);
        mTextList.add(text9);
        mTextList.add(text10);
    }

    /**
     * Connects each seek view to the scroll view, its label and its band name, then adds per-view
     * action handlers. It reads mSlidername and both lists by index, so loadBandNames and
     * bindSeekViewsAndLabels must run first.
     */
    private void  setupSeekViews(){
        // 给SeekView设置进度条改变监听器
        SeekView[] seekViews = new SeekView[mSeekViewList.size()];
        seekViews = mSeekViewList.toArray(seekViews);
        TextView[] textViews = new TextView[mTextList.size()];
        textViews = mTextList.toArray(textViews);
        int length = seekViews.length;
        int index = 0;
        // index advances in step with i, so view i gets label i and band name i. The final locals
        // capture these values for the listener.
        for (int i = 0; i < length; i++) {
            seekViews[i].setParentScrollView(scrollView);
            final TextView textView = textViews[index];
            final String defaultText = mSlidername[index++];
            seekViews[i].setOnProgressChangedListener(
					(sdv, newProgress) -> MsebSettingActivity.this.onSeekProgressChanged(textView, defaultText, sdv, newProgress));
        }

        for (int i=0;i<seekViews.length;i++) {
            SeekView sv = seekViews[i];

            // The left, center and right actions set progress directly rather than going through
            // handleLightClick and the other band handlers. onPressStart only shows the eq_disable
            // toast.
            sv.setOnActionListener(new SeekView.OnActionListener() {
                @Override
                public void onLeftClick(SeekView seekView) {
                    int progress = seekView.getProgress();
                    seekView.setProgress(progress - 1);
                }

                @Override
                public void onCenterClick(SeekView seekView) {
                    seekView.setProgress(0);
                }

                @Override
                public void onRightClick(SeekView seekView) {
                    int progress = seekView.getProgress();
                    seekView.setProgress(progress + 1);
                }

                @Override
                public void onPressStart(SeekView seekView) {
                    ToastTool.showToast(getApplicationContext(),getResources().getString(R.string.eq_disable));
                }

                @Override
                public void onProgressReleased(SeekView seekView, int progress) {
                }
            });
        }
    }

    public final void onSeekProgressChanged(TextView textView, String defaultText, SeekView seekView, int progress) {
        // 来自重置的进度变化不处理
        if (presenter instanceof MsebSettingActivityPresenter
                && ((MsebSettingActivityPresenter) presenter).isFromReset()) {
            return;
        }
        applySeekProgress(seekView, progress, textView, defaultText);
    }

    public final void applySeekProgress(SeekView seekView, int progress, TextView textView, String bandName) {
        // Updates the label and stores the value at the view's tag index. The "none" preset is
        // recorded only when isMoved returns true for the view.
        textView.setText(bandName + ":" + progress);
        presenter.setData((Integer) seekView.getTag(), progress);
        if (seekView.isMoved()) {
            saveNoneSoundEffect();
        }
        // With TalkBack on, the band name and value are announced.
        if (com.zalvira.music.sydavik.utils.Util.isTalkbackEnabled(this)) {
            seekView.announceForAccessibility(bandName + progress);
        }
        // Outside initialization, any edit turns the switch on, which runs EnableSwitchListener.
        // During an MMQ track that listener sets the switch back off.
        if (!initializing) {
            enableSwitch.setChecked(true);
        }
        if (MmqStateTools.getInstance().currentMusicIsMMq()) {
            ToastTool.showToast(this, getResources().getString(R.string.mmq_state_try_agin_next));
        }
    }

    public TextView mSeekrangeText;

    private void showImportSourceDialog2(){
        // Local import and album import are always offered; QR scanning is added only when
        // checkAppIsProductApp returns true. The chosen title goes to onImportSourceSelected,
        // which matches it against the same resource strings.
        List<String> titles= new ArrayList<>();
        titles.add(getString(R.string.import_from_local));
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductApp()){
            titles.add(getString(R.string.import_from_qrcode));
        }

        titles.add(getString(R.string.import_from_album));

        QrManager.getInstance().showImportSourceDialog(titles, this, dialog_title -> MsebSettingActivity.this.onImportSourceSelected(dialog_title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(REQUEST_SCAN_QR == requestCode) {
            if(null == data) {
                return;
            }

            // Scan result: "result_type" defaults to 2 when absent, and only 1 is treated as a
            // decoded code carried in "result_data".
            int resultCode2 = data.getIntExtra("result_type", 2);

            if(1 == resultCode2) {
                String qrcode = data.getStringExtra("result_data");

                if (null != presenter) {
                    presenter.onQrcodeDecoded(qrcode);
                }
            }

        } else if(REQUEST_PICK_IMAGE == requestCode) {
            if(null == data) {
                return;
            }

            // Album pick: the content Uri is turned into a file path and decoded as a QR image. A
            // failure is logged when an exception is present, and the qrcode_failed toast is
            // shown.
            Uri selectedImage = data.getData();
            String path = FileIoManager.getPath(this, selectedImage);

            // 解析二维码
            QrManager.getInstance().decodeQrcode(path, new QrManager.OnDecodeCallback() {

                @Override
                public void onDecoded(String path, String qrcode) {
                    if (null != presenter) {
                        presenter.onQrcodeDecoded(qrcode);
                    }
                }

                @Override
                public void onDecodeFailed(String path, Exception e) {
                    if(null != e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.qrcode_failed));
                }
            });

        } else if(REQUEST_SOUND_EFFECT == requestCode) {
            if(null == data) {
                return;
            }

            // Preset chosen on the prefabs screen that onPrefabsClick opened.
            SoundEffectConfig soundEffectConfig = (SoundEffectConfig) data
                    .getSerializableExtra("selectedSoundEffectConfig");

            // Set before the import so the progress changes it causes neither save the "none"
            // preset nor force the switch. The flag is cleared 1000 ms later on the main handler.
            initializing = true;
            presenter.importDataToLocal(soundEffectConfig);
            SydaVikApplication.getInstance().getMainHandler().postDelayed(MsebSettingActivity.this::resetInitializingFlag, 1000);

        } else {

            try {
                // Any other request code goes to FileIoManager; its exceptions are logged and not
                // rethrown.
                FileIoManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }

    }

    /**
     * Posted with a delay from onActivityResult to end the initializing window after a preset
     * import.
     */
    public final void resetInitializingFlag() {
        initializing = false;
    }

    /**
     * Posted 500 ms after initData to end the initializing window.
     */
    public final void endInitializing() {
        initializing = false;
    }

    /**
     * Creates the presenter, applies the stored range mode (default 0, which means 100), loads the
     * data, restores the switch, shows the selected preset name or the none name, and imports
     * intent data. Initialization ends 500 ms later, so every step here runs with initializing
     * still true.
     */
    private void initData() {
        presenter = new MsebSettingActivityPresenter(this, this);
        setSelection(ShareprefenceTool.getInstance().getIntShareprefence("mseb_range_model", this, 0));
        presenter.initdatalist();

        boolean ischecked = ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", this, false);
        enableSwitch.setChecked(ischecked);

        SoundEffectConfig soundEffectConfig = SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig();
        String noneSoundEffectName = getString(R.string.mseb_none);
        showMessage(soundEffectConfig != null ? soundEffectConfig.getName() : noneSoundEffectName);

        importFromIntent();
        SydaVikApplication.getInstance().getMainHandler().postDelayed(MsebSettingActivity.this::endInitializing, 500);
    }

    private void importFromIntent() {
        // 4秒内只导入一次
        if (System.currentTimeMillis() - lastImportTime <= 4000L) {
            return;
        }
        // The time is recorded before the intent is checked, so a launch without data also starts
        // the 4000 ms window. For example, a relaunch with data 3 s later is skipped.
        lastImportTime = System.currentTimeMillis();

        Intent intent = getIntent();
        if (null == intent) {
            return;
        }

        Serializable msebData = intent.getSerializableExtra(EXTRA_MSEB_DATA);
        if (null != msebData) {
            presenter.importData((PluginDataManager.MsebData) msebData);
        }
    }

    public final void onImportSourceSelected(String dialog_title) {
        // Matches by comparing the localized title with the strings used to build the list.
        if(getString(R.string.import_from_local).equals(dialog_title)) {
            if(presenter instanceof MsebSettingActivityPresenter) {
                ((MsebSettingActivityPresenter) presenter).showImportExportDialog();
            }

        } else if(getString(R.string.import_from_qrcode).equals(dialog_title)) {
            // Without camera permission, the helper requests it and MsebPermissionCallback starts
            // the scan once it is granted. With permission already granted, the scan starts
            // directly. Both paths use request code 0x03.
            String[] mPermissionList = new String[] {
                    Manifest.permission.CAMERA,
            };

            //获取缺失的权限
            if(androidx.core.content.ContextCompat.checkSelfPermission(this, mPermissionList[0])
                    != PackageManager.PERMISSION_GRANTED){

                // 申请权限
                new AcquirePermissionsHelper(this).checkPermissionsAndAcquire(
                        this,
                        mPermissionList,
                        getString(R.string.perm_camera_title),
                        NameString.getResoucesString(this, R.string.permissions_camera_for_qrcode_tips),
                        new MsebPermissionCallback(this)
                );

            } else {
                QrManager.getInstance().startScan(this, REQUEST_SCAN_QR);
            }

        } else if(getString(R.string.import_from_album).equals(dialog_title)) {
            // Opens an image picker for a QR picture. If no app handles ACTION_PICK, the
            // not_app_can_handle toast is shown; any other failure is only logged.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                ToastTool.showToast(SydaVikApplication.getInstance(),R.string.not_app_can_handle);
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }

    }

    public final void setTitleText(String message) {
        // Shows the same text in the header title and in the prefabs entry label, so
        // bindHeaderViews must have set title.
        title.setText(message);

        TextView labelView = findViewById(R.id.tvToPrefabs);
        labelView.setText(message);
    }

    @Override
    public void onClick(View view) {
        // Back saves progress before finishing. The reset case runs only while this listener is
        // still attached to that button, because initView later gives image_button_reset its own
        // listener.
        switch (view.getId()){
            case R.id.imgb_nav_back:
                presenter.saveAllProgressDataToLocal();
                finish();
                break;

            case R.id.image_button_reset:
                EqImportDialog eqImportDialog = new EqImportDialog(this);
                eqImportDialog.showResetMixerDialog(this);

                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navbarColor= getColorMethods(R.color.skin_background);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_row);
        // Order matters: initView builds views and lists, bindHeaderViews finds the range and
        // title labels, and initData then creates the presenter and writes to those labels.
        initView();
        bindHeaderViews();
        initData();
		if(SydaVik.getInstance().isRoonFocusAudio()){
            Util.notifyRoonNotSupport(this);
        }
        
		// The music-change listener is registered only when the MMQ feature is on; otherwise track
		// changes never call applyMmqState.
		if (com.zalvira.music.sydavik.utils.Util.checkIsOpenMmqFunction())
			registerMusicChangeListener();
        
        setStatusBarHeight(findViewById(R.id.vg_top_nav));
    }

    @Override
    public void onDestroy() {
        // Releases the presenter and removes the music-change and touch-helper listeners before
        // the base teardown.
        presenter.OnActivityDestory();
        MediaPlayer.getInstance().removeMusicChangeLisenner(musicChangeListener);
        MsebViewUtils.getInstance().removeMsebViewUtilsLisenter();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves progress and then passes the event on, so the default back handling still
        // follows.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            presenter.saveAllProgressDataToLocal();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Null-checked because presenter is created only in initData.
        if(null != presenter) {
            presenter.saveTempData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        //update switch state
        boolean ischecked=ShareprefenceTool.getInstance().getBooleanShareprefence("Mseb_is_open", MsebSettingActivity.this, false);
        // Keeps the switch in line with the stored flag each time the screen returns to the front.
        if (enableSwitch != null) {
            enableSwitch.setChecked(ischecked);
        }

        //注册二维码解码信息监听
        QrManager.getInstance().setOnDecodeCallback(new QrManager.OnDecodeCallback() {

            @Override
            public void onDecoded(String path, String qrcode) {
                if (null != presenter) {
                    presenter.onQrcodeDecoded(qrcode);
                }
            }

            @Override
            public void onDecodeFailed(String path, Exception e) {
                // A failure shows the exception's message when there is one, otherwise the generic
                // qrcode_failed text.
                String message;
                if(null != e) {
                    message=e.getLocalizedMessage();
                } else {
                    message=getString(R.string.qrcode_failed);
                }

                ToastTool.showToast(SydaVikApplication.getInstance(),message);
            }
        });



        //导入当前选中的设置
        SoundEffectConfig soundEffectConfig = SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig();
        if(null != soundEffectConfig) {
            // Looks up the selected preset's stored values under "KEY_MSEB" by its id and loads
            // them only if data is found.
            PluginDataManager.MsebData msebData = PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB"
                    , soundEffectConfig.getId(), new TypeToken<PluginDataManager.MsebData>() {
                    });

            if(null != msebData) {
                ((MsebSettingActivityPresenter) presenter).importMseb(msebData.name,msebData.datalist);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void registerMusicChangeListener(){
        // Creates the listener once and registers it on every call. On a track change, the MMQ
        // state is read on the calling thread and applyMmqState runs on the UI thread.
        if (musicChangeListener == null) {
            musicChangeListener = new MediaPlayer.PlayMusicChangeLisener() {
                @Override
                public void playMusicwillChange() {
                    boolean currentMusicIsMmq = MmqStateTools.getInstance().getCurrentPlayIsMmq();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyMmqState(currentMusicIsMmq);
                        }
                    });
                }

                @Override
                public void Dragchange() {

                }

                @Override
                public void playStateChange(boolean arg0) {

                }
            };
        }
        MediaPlayer.getInstance().setPlayMusicChangeLisener(musicChangeListener);
    }

    public MsebViewUtils.MsebViewUtilsLisenter touchListener;

    /**
     * Passes MsebViewUtils callbacks to the band handlers, with the second argument arriving as
     * their value parameter.
     */
    private class MsebViewUtilsLisenterImpl implements MsebViewUtils.MsebViewUtilsLisenter{

        @Override
        public void onRightClick(int index, int size) {
            handleRightClick(index,size);
        }

        @Override
        public void onCenterClick(int index, int size) {
            handleCenterClick(index,size);
        }

        @Override
        public void onLightClick(int index, int size) {
            handleLightClick(index,size);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Creates the adapter lazily and attaches it to the shared MsebViewUtils, which parses the
        // touch using the switch state and current presenter values. Its result tells Android
        // whether the touch was consumed.
        if (touchListener == null){
            touchListener = new MsebViewUtilsLisenterImpl();
        }
        return MsebViewUtils.getInstance()
                .setOnMsebViewUtilsLisenter(touchListener)
                .onTouchEventPase(view,motionEvent,enableSwitch.isChecked(),presenter.getmDatalist());
    }

    private void bindView() {
        // Looks up the ten seek views and ten band labels in band order.
        seekView1 = findViewById(R.id.seekbar_total);
        seekView2 = findViewById(R.id.seekbar_bass_down);
        seekView3 = findViewById(R.id.seekbar_bass_elasticity);
        seekView4 = findViewById(R.id.seekbar_thickness);
        seekView5 = findViewById(R.id.seekbar_tv_voice);
        seekView6 = findViewById(R.id.seekbar_female_drug);
        seekView7 = findViewById(R.id.seekbar_male);
        seekView8 = findViewById(R.id.seekbar_female_male);
        seekView9 = findViewById(R.id.seekbar_tv_musical);
        seekView10 = findViewById(R.id.seekbar_tv_air_sound);

        text1 = findViewById(R.id.tv_total);
        text2 = findViewById(R.id.tv_bass_down);
        text3 = findViewById(R.id.tv_bass_elasticity);
        text4 = findViewById(R.id.tv_thickness);
        text5 = findViewById(R.id.tv_voice);
        text6 = findViewById(R.id.tv_female_drug);
        text7 = findViewById(R.id.tv_male);
        text8 = findViewById(R.id.tv_female_male);
        text9 = findViewById(R.id.tv_musical);
        text10 = findViewById(R.id.tv_air_sound);

    }

    /**
     * Builds the screen. loadBandNames and bindSeekViewsAndLabels must run before setupSeekViews,
     * which reads mSlidername and both lists.
     */
    public void initView() {
        bindView();

        setupLabelClickables();

        seekView1.open();

        SwitchButton enablebutton= (SwitchButton) findViewById(R.id.enable);
        enableSwitch = enablebutton;
        EnableSwitchListener enableSwitchListener = new EnableSwitchListener();
        // The listener is attached here, before initData restores the stored state, so initData's
        // setChecked runs it once the presenter already exists.
        enableSwitch.setOnCheckedChangeListener(enableSwitchListener);
        SkinManager.getInstance().setSwitchDrawable(enableSwitch, R.drawable.skin_switch_back_drawable);
        SkinManager.getInstance().applyCustomColor(enableSwitch, true);

        View returnView = (ImageButton) findViewById(R.id.imgb_nav_back);
        returnView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        returnView.setContentDescription(getString(R.string.cd_back));

        loadBandNames();
        returnView.setOnClickListener(this);
        findViewById(R.id.image_button_reset).setOnClickListener(this);
        scrollView = findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0,0);

        setupFloatingButton();

        SlidingFinishFrameForLToRLayout frameForLToRLayout = findViewById(R.id.sliding_finish_framelayout);
        // A completed slide gesture finishes the activity.
        frameForLToRLayout.setOnSlidingFinish(fromRight -> MsebSettingActivity.this.onSlideFinished(fromRight));
        frameForLToRLayout.setPassView(scrollView);

        bindSeekViewsAndLabels();
        setupSeekViews();

        frameForLToRLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-applies presenter values on each of the first five layout passes, then
                // removes itself. The fifth pass still applies the values before the count resets
                // to 0.
                globalLayoutCount++;
                if (globalLayoutCount == 5){
                    frameForLToRLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    globalLayoutCount = 0;
                }

                if(null != presenter) {
                    setDataList(presenter.getmDatalist());
                }
            }
        });

        RelativeLayout bottomicon0_layout = (RelativeLayout)findViewById(R.id.fa_10);
        RelativeLayout bottomicon1_layout = (RelativeLayout)findViewById(R.id.fa_11);
        RelativeLayout bottomicon2_layout = (RelativeLayout)findViewById(R.id.fa_12);
        RelativeLayout bottomicon3_layout = (RelativeLayout)findViewById(R.id.fa_13);
        RelativeLayout bottomicon4_layout = (RelativeLayout)findViewById(R.id.fa_14);
        RelativeLayout bottomicon5_layout = (RelativeLayout)findViewById(R.id.fa_15);
        RelativeLayout bottomicon6_layout = (RelativeLayout)findViewById(R.id.fa_16);
        RelativeLayout bottomicon7_layout = (RelativeLayout)findViewById(R.id.fa_17);
        RelativeLayout bottomicon8_layout = (RelativeLayout)findViewById(R.id.fa_18);
        RelativeLayout bottomicon9_layout = (RelativeLayout)findViewById(R.id.fa_19);
        // Tags 10 to 19 sit apart from the seek views' tags 0 to 9; onTouch passes the touched
        // view on to MsebViewUtils.
        bottomicon0_layout.setTag(10);
        bottomicon1_layout.setTag(11);
        bottomicon2_layout.setTag(12);
        bottomicon3_layout.setTag(13);
        bottomicon4_layout.setTag(14);
        bottomicon5_layout.setTag(15);
        bottomicon6_layout.setTag(16);
        bottomicon7_layout.setTag(17);
        bottomicon8_layout.setTag(18);
        bottomicon9_layout.setTag(19);

        bottomicon0_layout.setOnTouchListener(this);
        bottomicon1_layout.setOnTouchListener(this);
        bottomicon2_layout.setOnTouchListener(this);
        bottomicon3_layout.setOnTouchListener(this);
        bottomicon4_layout.setOnTouchListener(this);
        bottomicon5_layout.setOnTouchListener(this);
        bottomicon6_layout.setOnTouchListener(this);
        bottomicon7_layout.setOnTouchListener(this);
        bottomicon8_layout.setOnTouchListener(this);
        bottomicon9_layout.setOnTouchListener(this);

        // One IconClickListener instance serves all twenty plus and minus icons.
        if (iconClickListener == null) {
            iconClickListener = new IconClickListener();
        }

        ImageView imageviewRightClick0 = (ImageView)findViewById(R.id.mseb_add_total);
        ImageView imageviewRightClick1 = (ImageView)findViewById(R.id.mseb_add_bass_down);
        ImageView imageviewRightClick2 = (ImageView)findViewById(R.id.mseb_add_bass_elasticity);
        ImageView imageviewRightClick3 = (ImageView)findViewById(R.id.mseb_add_thickness);
        ImageView imageviewRightClick4 = (ImageView)findViewById(R.id.mseb_add_voice);
        ImageView imageviewRightClick5 = (ImageView)findViewById(R.id.mseb_add_female_drug);
        ImageView imageviewRightClick6 = (ImageView)findViewById(R.id.mseb_add_male);
        ImageView imageviewRightClick7 = (ImageView)findViewById(R.id.mseb_add_female_male);
        ImageView imageviewRightClick8 = (ImageView)findViewById(R.id.mseb_add_musical);
        ImageView imageviewRightClick9 = (ImageView)findViewById(R.id.mseb_add_sound);


        imageviewRightClick0.setOnClickListener(iconClickListener);
        imageviewRightClick1.setOnClickListener(iconClickListener);
        imageviewRightClick2.setOnClickListener(iconClickListener);
        imageviewRightClick3.setOnClickListener(iconClickListener);
        imageviewRightClick4.setOnClickListener(iconClickListener);
        imageviewRightClick5.setOnClickListener(iconClickListener);
        imageviewRightClick6.setOnClickListener(iconClickListener);
        imageviewRightClick7.setOnClickListener(iconClickListener);
        imageviewRightClick8.setOnClickListener(iconClickListener);
        imageviewRightClick9.setOnClickListener(iconClickListener);

        ImageView rightClick0 = (ImageView)findViewById(R.id.mseb_decrease_total);
        ImageView rightClick1 = (ImageView)findViewById(R.id.mseb_decrease_bass_down);
        ImageView rightClick2 = (ImageView)findViewById(R.id.mseb_decrease_bass_elasticity);
        ImageView rightClick3 = (ImageView)findViewById(R.id.mseb_decrease_thickness);
        ImageView rightClick4 = (ImageView)findViewById(R.id.mseb_decrease_voice);
        ImageView rightClick5 = (ImageView)findViewById(R.id.mseb_decrease_female_drug);
        ImageView rightClick6 = (ImageView)findViewById(R.id.mseb_decrease_male);
        ImageView rightClick7 = (ImageView)findViewById(R.id.mseb_decrease_female_male);
        ImageView rightClick8 = (ImageView)findViewById(R.id.mseb_decrease_musical);
        ImageView rightClick9 = (ImageView)findViewById(R.id.mseb_decrease_sound);

        rightClick0.setOnClickListener(iconClickListener);
        rightClick1.setOnClickListener(iconClickListener);
        rightClick2.setOnClickListener(iconClickListener);
        rightClick3.setOnClickListener(iconClickListener);
        rightClick4.setOnClickListener(iconClickListener);
        rightClick5.setOnClickListener(iconClickListener);
        rightClick6.setOnClickListener(iconClickListener);
        rightClick7.setOnClickListener(iconClickListener);
        rightClick8.setOnClickListener(iconClickListener);
        rightClick9.setOnClickListener(iconClickListener);

        // With a custom theme, all twenty plus and minus icons are recolored.
        if (SkinManager.getInstance().isCustomTheme()){
            SkinManager.getInstance().applyCustomColor(imageviewRightClick0,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick1,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick2,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick3,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick4,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick5,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick6,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick7,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick8,false);
            SkinManager.getInstance().applyCustomColor(imageviewRightClick9,false);


            SkinManager.getInstance().applyCustomColor(rightClick0,false);
            SkinManager.getInstance().applyCustomColor(rightClick1,false);
            SkinManager.getInstance().applyCustomColor(rightClick2,false);
            SkinManager.getInstance().applyCustomColor(rightClick3,false);
            SkinManager.getInstance().applyCustomColor(rightClick4,false);
            SkinManager.getInstance().applyCustomColor(rightClick5,false);
            SkinManager.getInstance().applyCustomColor(rightClick6,false);
            SkinManager.getInstance().applyCustomColor(rightClick7,false);
            SkinManager.getInstance().applyCustomColor(rightClick8,false);
            SkinManager.getInstance().applyCustomColor(rightClick9,false);
        }

        // Footer actions. The reset button's listener set here replaces the one set earlier with
        // this, so reset taps reach showPluginHelp.
        findViewById(R.id.llToPrefabs).setOnClickListener(v -> MsebSettingActivity.this.onPrefabsClick(v));
        findViewById(R.id.tvSave).setOnClickListener(v -> MsebSettingActivity.this.showSavedConfigDialog(v));
        findViewById(R.id.tvToImport).setOnClickListener(v -> MsebSettingActivity.this.onImportClick(v));
        findViewById(R.id.image_button_reset).setOnClickListener(v -> MsebSettingActivity.this.showPluginHelp(v));
        findViewById(R.id.tvShare).setOnClickListener(v -> MsebSettingActivity.this.onExportClick(v));
    }

    public final void onSlideFinished(boolean fromRight){
        finish();
    }

    public final void onPrefabsClick(View view) {
        // Opens the prefabs screen with the selected preset. The chosen preset comes back under
        // REQUEST_SOUND_EFFECT in the "selectedSoundEffectConfig" extra.
        SoundEffectManager instance = SoundEffectManager.getInstance();
        SoundEffectConfig selectedConfig = instance.getSelectedMSEBSoundEffectConfig();
        SoundEffectPrefabsActivity.launchForResult(this
                ,1
                ,new MsebSoundEffectProvider(this)
                ,selectedConfig
                ,REQUEST_SOUND_EFFECT);

    }

    public final void showSavedConfigDialog(View view) {
        // Adds one entry per locally stored "KEY_MSEB" item and checks the one equal to the
        // selected config. Choices go to onSaveDialogItemSelected.
        SoundEffectDialog dialog = new SoundEffectDialog(this);
        List<SoundEffectConfig> items = new ArrayList<>();
        SoundEffectConfig config=SoundEffectManager.getInstance()
                .getSelectedMSEBSoundEffectConfig();

        List<PluginDataManager.PluginDataItem> dataItemsFromLocal = PluginDataManager.getInstance()
                .getDataItemsFromLocal("KEY_MSEB");
        for(PluginDataManager.PluginDataItem dataItem : dataItemsFromLocal) {
            SoundEffectConfig soundEffectConfig = new SoundEffectConfig(dataItem.getId(), dataItem.getName(), false);
            soundEffectConfig.setChecked(soundEffectConfig.equals(config));
            items.add(soundEffectConfig);
        }

        dialog.addItems(items);
        dialog.setOnSaveListener((position, item) -> MsebSettingActivity.this.onSaveDialogItemSelected(dialog, position, item));
        dialog.setTitle(getString(R.string.title_save_to));
        
    }

    public final void onImportClick(View view){
        showImportSourceDialog2();
    }

    public final void showPluginHelp(View view) {
        EqImportDialog eqImportDialog = new EqImportDialog(this);
        eqImportDialog.showResetMixerDialog(this);
    }

    public final void onExportClick(View view){
        SoundEffectConfig soundEffectConfig = SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig();

        // With no selected preset, or the "_none_" placeholder selected, the user is asked to save
        // first and the form's result goes to exportPluginItem. Otherwise the bytes are built on a
        // new thread in exportMsebQrCode.
        if(null == soundEffectConfig || "_none_".equals(soundEffectConfig.getId())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.pls_save));
            ((MsebSettingActivityPresenter)presenter).showPluginEditFormDialog("mseb", null, null
                    , (modifyedItem) -> MsebSettingActivity.this.exportPluginItem(modifyedItem));

            return;
        }

        new Thread(() -> MsebSettingActivity.this.exportMsebQrCode(soundEffectConfig)).start();
    }

    public final void exportPluginItem(PluginDataManager.PluginDataItem modifyedItem) {
        SoundEffectConfig soundEffectConfig = new SoundEffectConfig(modifyedItem.getId(), modifyedItem.getName(), false);
        byte[] msebData = new byte[0];

        try {
            msebData = ((MsebSettingActivityPresenter)presenter).getMsebDataBytes(soundEffectConfig);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        QrcodeActivity.start(this, "hiby://plg_mseb/v1/"
                ,msebData, R.drawable.appicon, soundEffectConfig.getName(), "MSEB");

    }

    /**
     * Shows the QR code of the current MSEB values in a dialog.
     */
    public void showQrcode(Bitmap bitmap) {
        // Shows the bitmap as the only content of a plain AlertDialog.
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        new android.app.AlertDialog.Builder(this).setView(imageView).show();
    }

    public final void exportMsebQrCode(SoundEffectConfig soundEffectConfig) {
        // Runs on the thread that onExportClick starts. If the byte fetch throws, null is passed
        // to QrcodeActivity.start.
        byte[] msebData = null;

        try {
            msebData = ((MsebSettingActivityPresenter)presenter).getMsebDataBytes(soundEffectConfig);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        QrcodeActivity.start(this, "hiby://plg_mseb/v1/"
                , msebData, R.drawable.appicon, soundEffectConfig.getName(), "MSEB");
    }

    public final void onSaveDialogItemSelected(SoundEffectDialog dialog, int position, SoundEffectConfig item) {
        // Position -1 means a new save entry and opens the save form; any other position edits the
        // chosen item. The dialog is dismissed either way.
        if(-1 == position) {
            MsebSettingActivityPresenter messaPresenter = (MsebSettingActivityPresenter) presenter;
            messaPresenter.showSaveDataFormDialog();
            dialog.dismissIfShowing();

        } else {
            presenter.showEditDialog(item);

            dialog.dismissIfShowing();
        }

    }

    public void setCoverBitmap(Bitmap bitmap) {
        // Passes the rl_qr view and the bitmap to the shared ImageShareHelper.
        View coverIv = findViewById(R.id.rl_qr);
        ImageShareHelper.getShared().showCover(coverIv, bitmap);
    }

    public final void setupFloatingButton() {
        FloatingActionButton editFab = findViewById(R.id.fabbutton);

        // Tints the edit button with the skin item color; a tap asks the presenter for its
        // save-or-import dialog.
        ColorStateList colorList = createTintColorList(R.color.skin_background_item_3);
        editFab.setBackgroundTintList(colorList);
        editFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.showSavedataOrImportDataDilog();
            }

        });

    }

    public final ColorStateList createTintColorList(int resId) {
        // All four states map to the same color, so the tint never changes with button state.
        int[][] states = new int[][] {
                new int[]{ android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{ android.R.attr.state_pressed}  // pressed
        };

        int color = androidx.core.content.ContextCompat.getColor(getApplicationContext(), resId);
        int[] colors = new int[] {color, color, color, color};

        return new ColorStateList(states, colors);
    }

    public void updateSeekMaxValue(int max) {
        // Applies the new maximum to every band. When the presenter reports empty storage,
        // progress is also reset to 0; for example, range mode 1 with empty storage leaves every
        // band at max 20 and progress 0.
        boolean storageIsEmpty = presenter.checkStorageIsEmpty();
        for (int i = 0; i < mSeekViewList.size(); i++) {
            mSeekViewList.get(i).setMax(max);
            if (storageIsEmpty) {
                mSeekViewList.get(i).setProgress(0);
            }
        }
    }

}
