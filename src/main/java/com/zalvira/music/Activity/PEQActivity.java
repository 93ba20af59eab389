/*
 * Runs the parametric equalizer screen: ten band tabs, frequency, Q and gain sliders for the
 * selected band, one shared pre-amp slider, a filter-type spinner and a response chart built from
 * biquad coefficients. Band values are stored as integers scaled by 10000, and slider positions
 * map to them through the offset helpers and FilterMath's log-scale functions. Slider and switch
 * listeners update the selected band, redraw the chart and push values to the presenter, with
 * slider pushes debounced by 50 ms on the main handler. onCreate builds the views and the
 * presenter. onResume and setPeqData load a preset into the bands, raising the suppress flags so
 * the listener callbacks this causes are ignored until a delayed reset.
 */
package com.zalvira.music.Activity;

import app.contract.PeqSettingContract;
import dialog.SavePresetDialog;
import app.dialog.SingleInputDialog;
import app.dsp.ui.ImageShareHelper;
import app.filter.Band;
import app.filter.BiquadCoefficients;
import app.filter.FilterMath;
import audio.biquad.BiquadFactory;
import audio.biquad.FilterType;
import listener.SimpleSeekBarListener;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.QrcodeActivity;
import com.zalvira.music.Presenter.PeqActivityPresenter;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollviewWithTabBg;
import com.zalvira.music.peq.view.GroupLinearLayout;
import com.zalvira.music.peq.view.IndTextView;
import com.zalvira.music.peq.view.LineView;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PeqDataManager;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.PEQDataApplyTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PEQActivity extends BaseActivity implements PeqSettingContract.PeqSettingView {
    /**
     * Log10 bounds of the stored frequency range, which is scaled by 10000: 300000 is 30 Hz and
     * 200000000 is 20000 Hz. These match the limits checked by onFreqInput and the frequency seek
     * bar range.
     */
    public static final double LOG_FREQ_MIN = Math.log10(300000.0), LOG_FREQ_MAX = Math.log10(200000000.0);
    /**
     * Log10 bounds of the stored Q range, scaled by 10000: 2000 is Q 0.2 and 200000 is Q 20. These
     * match the limits checked by onQInput.
     */
    public static final double LOG_Q_MIN = Math.log10(2000.0), LOG_Q_MAX = Math.log10(200000.0);
    /**
     * Uptime of the last tab click. onBandTabClick compares it with the current uptime to detect a
     * double click within 500 ms, and sets it to 0 after a toggle so that a third quick click
     * starts a new pair.
     */
    public long mLastTabClickTime;
    /**
     * Request code for the presets screen; onActivityResult reads the chosen config back under
     * this code.
     */
    public static final int PREFABS_REQUEST_CODE = 0x000008ad;
    public static final String EXTRA_PEQ_DATA = "peqData";
    public static final String EXTRA_FOR_USB_HID = "INTENT_FOR_USB_HID";
    /**
     * Static, so the value survives recreation of the activity. importIntentData uses it to skip a
     * repeated import that arrives within 4000 ms.
     */
    public static long lastImportTime;
    /**
     * One tab per band, indexed by Band.index, so tabs[band.index] reaches a band's tab.
     */
    public IndTextView[] tabs;
    public IndTextView currentTab;
    public SeekBar freqSeekBar, qSeekBar, gainSeekBar, preAmpSeekBar;
    /**
     * Band edited by the sliders, the spinner and the band switch. Every slider listener writes to
     * it, so it has to be set before any listener fires; initBands does this by clicking the first
     * tab.
     */
    public Band currentSelectedBand;
    public TextView freqText, qText, gainText, preAmpText;
    public LineView lineView;
    public List<Band> bands;
    public Spinner filterSpinner;
    public SwitchButton enableSwitch;
    public SwitchButton bandEnableSwitch;
    /**
     * While true, the master switch listener still stores its state but pushes neither the enable
     * state nor band values to the presenter. setEnable raises the flag and clears it 300 ms
     * later.
     */
    public boolean isIgnoreSwitch;
    public static final int SOUND_EFFECT_TYPE_PEQ = 2;
    /**peq enabled*/
    public static final String PEQ_OPEN_KEY = "PEQ_ISOPEN";
    public SingleInputDialog editDialog;
    /**
     * Static; importIntentData sets it from EXTRA_FOR_USB_HID. When true, the master on/off state
     * is neither read from nor written to shared preferences, and setPeqData does not push values
     * to the presenter, so its caller has to push them.
     */
    public static boolean draroRenMode;
    
    /**
     * Each flag silences one listener while the code sets that control itself. Loading a preset or
     * switching tabs then neither writes slider positions back into the band nor pushes partial
     * values to the presenter.
     */
    public boolean suppressFilterEvents;
    public boolean suppressQEvents;
    public boolean suppressBandEvents;
    public boolean suppressFreqEvents;
    public boolean suppressPreAmpEvents;
    public boolean suppressGainEvents;
    
    /**
     * Run from a delayed main-handler post after a programmatic refresh, so the listener callbacks
     * triggered by that refresh have already been discarded.
     */
    public final void clearSuppressAll() {
        suppressFilterEvents = false;
        suppressQEvents = false;
        suppressBandEvents = false;
        suppressFreqEvents = false;
        suppressPreAmpEvents = false;
        suppressGainEvents = false;
    }
    
    /**
     * Raised before a batch of setProgress, setSelection and setChecked calls. The flags stay set
     * until the delayed clearSuppressAll runs, so user input during that window is ignored as
     * well.
     */
    public final void suppressAllEvents() {
        suppressFilterEvents = true;
        suppressQEvents = true;
        suppressBandEvents = true;
        suppressFreqEvents = true;
        suppressPreAmpEvents = true;
        suppressGainEvents = true;
    }
    
    /**
     * Grey tint that setSeekBarEnabled applies over a thumb when its bar is disabled; a null
     * filter removes it again.
     */
    public final PorterDuffColorFilter disableColor = new PorterDuffColorFilter(Color.argb(100, 100, 100, 100), PorterDuff.Mode.SRC_ATOP);
    /**
     * Key of the scratch preset that the saved-configs migration copies under the first legacy
     * entry's name.
     */
    public static final String TEMP_PEQ_KEY = "__temp__";
    public PeqSettingContract presenter;
    
    public static void launch(Context context, int freq){
        Intent intent = new Intent(context, PEQActivity.class);
        intent.putExtra("freq", freq);
        context.startActivity(intent);
    }

    /**
     * Starts the screen with a preset and the flag that importIntentData copies into draroRenMode.
     * The preset is handed to the presenter once initViews has created it.
     */
    public static void launchWithData(Context context, PluginDataManager.PeqData data, boolean draroRen){
        Intent intent = new Intent(context, PEQActivity.class);
        intent.putExtra(EXTRA_PEQ_DATA, data);
        intent.putExtra(EXTRA_FOR_USB_HID, draroRen);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        navbarColor = getColorMethods(R.color.fm_bg);
        super.onCreate(savedInstanceState);
        setContentView(isMikuSkin() ? R.layout.activity_peq_miku : R.layout.activity_peq);

        // initViews creates the presenter and every control, then setStatusBarHeight sizes the
        // status bar spacer view.
        initViews();
        setStatusBarHeight(findViewById(R.id.v_statusbar));

    }

    @Override
    public void onResume() {
        super.onResume(); 

        // In draroRenMode the master switch keeps whatever state the presenter sets, instead of
        // the stored PEQ_OPEN_KEY value.
        if(!draroRenMode){
            setPeqSwitchChecked(ShareprefenceTool.getInstance().getBooleanShareprefence(PEQ_OPEN_KEY,this,false));
        }

        // The decoder callback is registered again on each resume so that decoded QR text reaches
        // this instance's presenter. On a failure the toast shows the exception's message, or a
        // generic text if there is no exception.
        QrManager.getInstance().setOnDecodeCallback(new QrManager.OnDecodeCallback(){
            @Override
            public void onDecoded(String filepath,String data){
                if(presenter!=null){
                    presenter.onQrcodeDecoded(data);
                }
            }

            @Override
            public void onDecodeFailed(String filepath, Exception exception) {
                ToastTool.showToast(SydaVikApplication.getInstance(), (exception!=null?exception.getLocalizedMessage():getString(R.string.decode_qrcode_failed)));
            }
        });

        // Reloads the selected preset on every resume. PEQDataApplyTool applies it, its PeqData is
        // read from the KEY_PEQ plugin store by config id, and setPeqData copies that data into
        // the bands and controls. With no selected config the bands keep their current values;
        // with no stored data only the title changes.
        SoundEffectConfig config = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
        if(config != null) {
            PEQDataApplyTool peqDataApplyTool = new PEQDataApplyTool();
            peqDataApplyTool.doApplyValueForEQWithLocal(config, this);

            PluginDataManager.PeqData v = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", config.getId(), new TypeToken<PluginDataManager.PeqData>() {
            });

            setDescription(config.getName());

            if (v != null) {
                setPeqData(v);
            }
        }
        // Runs after any preset has been loaded into the bands.
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void onPause() {
        if(presenter!=null){
            presenter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if(presenter!=null){
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public final float[] getPeqResponse() {
        return (float[]) SmartAv.getInstance().getObjectAttr("peq_response");
    }

    /**
     * Handles two cases. A click on a different tab selects that band and reloads every control
     * from it. A second click on the tab already selected, within 500 ms, toggles that band on or
     * off. Example: a click on tab 3 at time t and another at t+300 ms first selects band 3, then
     * switches it off if it was on.
     */
    public final void onBandTabClick(Band band, IndTextView tab, View tabView) {
        if(currentSelectedBand!=band){
            mLastTabClickTime = SystemClock.uptimeMillis();
            // The old band and tab are deselected and restyled before the new ones take over, so
            // only one tab shows the selected style.
            if (currentSelectedBand != null) {
                currentSelectedBand.isSelected = false;
            }
            if (currentTab != null) {
                SkinManager.getInstance().setTextColor3(currentTab, R.color.smartContentColor);
                currentTab.setTabStyle(IndTextView.TabStyle.NONE);
            }
            band.isSelected = true;
            currentSelectedBand = band;
            currentTab = tab;

            tab.setIndEnable(currentSelectedBand.on);
            SkinManager.getInstance().setTextColor3(tab, R.color.smartThemeColor);

            CenterLockHorizontalScrollviewWithTabBg scrollView = (CenterLockHorizontalScrollviewWithTabBg) findViewById(R.id.tabScrollView);
            scrollView.setCenter(tabView);

            // Without this, the band switch, spinner and slider updates below would run their
            // listeners, write values back into the band and push them to the presenter.
            suppressAllEvents();
            
            bandEnableSwitch.setChecked(currentSelectedBand.on);

            updateLayoutState();

            // The tab's indicator follows the band switch, which was just set from the band's on
            // flag.
            tabs[currentSelectedBand.index].setIndEnable(bandEnableSwitch.isChecked());

            filterSpinner.setSelection(clampFilterType(currentSelectedBand.filterType));
            refreshBandViews();

            // Suppression ends after tabAnimDelay. The first selection, made from initBands, waits
            // 1000 ms. Later selections wait 200 ms, because the field is lowered right after the
            // first post.
            SydaVikApplication.getInstance().getMainHandler().postDelayed(()->{
                clearSuppressAll();
            }, tabAnimDelay);
            tabAnimDelay = 200;
            // Redraws the chart so the new band's own curve is shown; every caller passes the
            // pre-amp as the sensitivity.
            refreshCurve(getPreamp());

            // The selected-tab background and the tab edge style are applied after the controls
            // have been refreshed.
            scrollView.setSelectedItemView(tabView);
            tab.setTabStyle(getTabStyleFor(currentSelectedBand));
        }else {
            // Only a repeat click on the selected tab reaches this branch, so the 500 ms window is
            // measured from the click that selected or last touched that tab.
            boolean isDoubleClick = SystemClock.uptimeMillis() - mLastTabClickTime < 500;
            if (isDoubleClick) {
                currentSelectedBand.on = !currentSelectedBand.on;

                bandEnableSwitch.setChecked(currentSelectedBand.on);

                updateLayoutState();

                tab.setIndEnable(currentSelectedBand.on);

                // Zeroing the time makes a third quick click count as a single click instead of a
                // second toggle.
                mLastTabClickTime = 0;

                // Pushes all bands and the master enable state directly, so the toggle reaches the
                // presenter even if the band switch listener was still suppressed.
                if(presenter!=null){
                    presenter.setPeqValues(bands,getPreamp());
                    presenter.setPEQEnable(enableSwitch.isChecked(),(float)getPreamp(),enableSwitch.isChecked());
                }
            } else {
                // A slow repeat click only restarts the double-click window.
                mLastTabClickTime = SystemClock.uptimeMillis();
            }
        }
    }

    public final void clearIgnoreSwitch() {
        isIgnoreSwitch = false;
    }

    /**
     * Setting the master switch runs its listener, which stores the state and, unless
     * isIgnoreSwitch is set, pushes it to the presenter.
     */
    public final void setPeqSwitchChecked(boolean isChecked){
        if(enableSwitch!=null){
            enableSwitch.setChecked(isChecked);
        }
    }

    @Override
    public List<Band> getPeqList() {
        return bands;
    }

    /**
     * Turns the slider's stored-scale value into the unscaled pre-amp, for example -30000 becomes
     * -3.0. The pre-amp is never kept in a band, so the slider holds the only copy.
     */
    @Override
    public double getPreamp() {
        return (getPreAmpProgress() / 100f / 100f);
    }

    @Override
    public boolean isPeqEnabled() {
        return enableSwitch.isChecked();
    }

    /**
     * Used when the presenter changes the master state. It raises isIgnoreSwitch so the switch
     * listener does not push the state back to the presenter, then clears the flag 300 ms later.
     */
    @Override
    public void setEnable(boolean isChecked) {
        isIgnoreSwitch = true;
        if(enableSwitch!=null){
            enableSwitch.setChecked(isChecked);
        }

        SydaVikApplication.getInstance().getMainHandler().postDelayed(this::clearIgnoreSwitch, 300);
    }

    public final void updateLayoutState(){
    }

    /**
     * Copies a preset into the bands and moves the selection back to band 0. Only the first
     * min(preset size, band count) bands change: a preset with 8 bands leaves bands 8 and 9 as
     * they were. A null preset or null band list changes nothing.
     */
    @Override
    public void setPeqData(PluginDataManager.PeqData v) {
        if(v!=null && v.bands!=null) {
            if (currentTab != null) {
                SkinManager.getInstance().setTextColor3(currentTab, R.color.smartContentColor);
                currentTab.setTabStyle(IndTextView.TabStyle.NONE);
            }
            int size = Math.min(v.bands.size(), bands.size());
            for (int i = 0; i < size; i++) {
                Band band = bands.get(i);
                PluginDataManager.BandItem item = v.bands.get(i);

                band.setFreq(item.freq);
                band.setQFactor(item.q);
                band.setGain(item.gain);
                band.setOn(item.on);
                band.setFilterType(item.filter);

                // Each loaded band's tab indicator shows its on flag and gets the normal text
                // color; the selected tab is recolored below.
                tabs[i].setIndEnable(band.on);
                SkinManager.getInstance().setTextColor3(tabs[i], R.color.smartContentColor);
            }

            currentSelectedBand = bands.get(0);
            currentSelectedBand.isSelected = true;
            currentTab = tabs[0];
            currentTab.setTabStyle(getTabStyleFor(currentSelectedBand));
            SkinManager.getInstance().setTextColor3(currentTab, R.color.smartThemeColor);

            // The spinner, band switch, pre-amp and slider writes below would otherwise trigger
            // their listeners, which would push partial values while the load is still running.
            suppressAllEvents();
            filterSpinner.setSelection(clampFilterType(currentSelectedBand.filterType));
            
            bandEnableSwitch.setChecked(currentSelectedBand.on);
            
            updateLayoutState();

            SkinManager.getInstance().setTextColor3(tabs[0], R.color.smartThemeColor);

            // The preset's pre-amp is unscaled. toScaledGain multiplies it by 10000 and the legacy
            // offset is removed: -3.0 gives -30000, which becomes progress 60000 when the offset
            // is -90000, or -30000 on newer SDKs.
            preAmpSeekBar.setProgress(toScaledGain(v.pre_amp) - getPreAmpOffset());
            refreshBandViews();

            // Waits 1000 ms, longer than the 200 ms used after a tab switch, before listeners act
            // on user input again.
            SydaVikApplication.getInstance().getMainHandler().postDelayed(()->{
                clearSuppressAll();
            }, 1000l);
            refreshCurve(getPreamp());

            // Outside draroRenMode the loaded bands and enable state are pushed here. In
            // draroRenMode resetToNone pushes them itself.
            if (presenter != null) {
                if(!draroRenMode) {
                    presenter.setPeqValues(bands, getPreamp());
                    presenter.setPEQEnable(enableSwitch.isChecked(), (float) getPreamp(), enableSwitch.isChecked());
                }
            }
        }
    }

    @Override
    public void setDescription(String des) {
        // May be called from a worker thread, so the views are updated on the main thread
        runOnUiThread(() -> setHeaderTexts(des));
    }

    /**
     * The toolbar title and the large title both show the same preset name.
     */
    public final void setHeaderTexts(String des) {
        TextView title = ((TextView) findViewById(R.id.toolbar_title));
        title.setText(des);

        title = ((TextView) findViewById(R.id.tv_title));
        title.setText(des);
    }

    @Override
    public void setBackground(Bitmap bitmap) {
        ImageShareHelper.getShared().showCover(findViewById(R.id.iv_bg),bitmap);
    }

    /**
     * An empty or null name leaves the label as it was, so an earlier name stays visible.
     */
    @Override
    public void setPeqName(String name) {
        if(!TextUtils.isEmpty(name)) {
            TextView textView = (TextView) findViewById(R.id.uuid_tv);
            if (textView != null) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(name);
            }
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoaddingDialog(msg,true);
    }

    @Override
    public void hideLoading() {
        dismissLoaddingDialog();
    }

    @Override
    public void showError(String msg) {
        ToastTool.showToast(this, msg);
    }

    /**
     * Builds ten bands from 31 Hz to 16 kHz, stored scaled by 10000 (31 becomes 310000), and
     * inflates one tab per band. It then selects the first band by performing a click, which runs
     * onBandTabClick and fills the sliders. That click needs the tabs array, sliders and text
     * views in place, which is why initViews calls this method only after creating them.
     */
    public final void initBands() {
        bands = new ArrayList<>();
        int[] freqBands = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
        for (int i = 0; i < freqBands.length; i++) {
            String title = "Band" + i;
            Band band = new Band(i, title);
            band.freq = freqBands[i] * 10000;
            bands.add(band);
        }

        LinearLayout scrollView = (LinearLayout) findViewById(R.id.rootView);

        tabs = new IndTextView[bands.size()];
        int index = 0;
        for (Band band : bands) {
            int layoutId = isMikuSkin() ? R.layout.item_peq_tab_miku : R.layout.item_peq_tab;
            View view = LayoutInflater.from(this).inflate(layoutId, null);

            IndTextView tab = (IndTextView) view.findViewById(R.id.item1);
            tab.setText(band.title);
            tab.setIndEnable(band.on);
            tab.setSelectColor(getThemeColor());
            tabs[index++] = tab;

            scrollView.addView(view);

            // Each listener captures its own band, tab and row view, so onBandTabClick receives
            // the matching triple.
            view.setOnClickListener(v -> onBandTabClick(band, tab, view));
        }

        // The simulated click is the first selection and uses the initial 1000 ms tabAnimDelay.
        scrollView.getChildAt(0).performClick();


        if (isMikuSkin()) {
            scrollView.setBackgroundColor(0x3338C5BA);
        }

    }

    public final boolean isMikuSkin() {
        return "miku".equals(SkinManager.getSavedTheme(this));
    }

    /**
     * Scales an unscaled value by 10000 and truncates toward zero, for example 1.23456 becomes
     * 12345 and -3.0 becomes -30000.
     */
    public int toScaledGain(double p) {
        return (int)(p * 100d * 100d);
    }

    /**
     * Delay before suppression is cleared after a tab selection. It starts at 1000 ms for the
     * initial selection, and onBandTabClick lowers it to 200 ms afterwards.
     */
    public long tabAnimDelay=1000;
    private void initViews() {
        // The presenter is created first because the listeners and the init calls at the end of
        // this method use it.
        presenter = new PeqActivityPresenter(this, this);

        findViewById(R.id.btn_back).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_fangan).setOnClickListener(this::onTuningStyleClick2);
        findViewById(R.id.btn_drilldown_import_export).setOnClickListener(this::onImportExportClick2);
        findViewById(R.id.tv_save_mixer).setOnClickListener(this::onSaveMixerClick);

        enableSwitch = (SwitchButton)findViewById(R.id.switch_peq);
        SkinManager.getInstance().setSwitchDrawable(enableSwitch,R.drawable.switch_button_bg);
        SkinManager.getInstance().applyCustomColor(enableSwitch,true);

        bandEnableSwitch = (SwitchButton)findViewById(R.id.sb_band_status);
        SkinManager.getInstance().setSwitchDrawable(bandEnableSwitch,R.drawable.switch_button_bg);
        SkinManager.getInstance().applyCustomColor(bandEnableSwitch,true);
        // A user toggle updates the selected band, redraws, pushes only that band and calls
        // changeToNone on the presenter. Programmatic toggles during a load are dropped by
        // suppressBandEvents.
        bandEnableSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if(suppressBandEvents)
                return;
            
            currentSelectedBand.on = isChecked;

            refreshCurve(getPreamp());

            if(presenter != null) {
                presenter.setPeqValue(currentSelectedBand, getPreamp());
            }
            if(presenter != null) {
                presenter.changeToNone();
            }

            updateLayoutState();
            tabs[currentSelectedBand.index].setIndEnable(isChecked);
            // Turning the master switch on runs its listener, which also pushes the enable state
            // and every band.
            setPeqSwitchChecked(true);
        });
        LinearLayout lineViewContainer = (LinearLayout) findViewById(R.id.line_container_ll);
        lineView = new LineView(this);

        lineView.setVisibility(View.VISIBLE);
        lineViewContainer.addView(lineView.createStyledChart("", ""),
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        freqSeekBar = (SeekBar) findViewById(R.id.frequencySeekBar);
        qSeekBar = (SeekBar) findViewById(R.id.qSeekBar);
        gainSeekBar = (SeekBar) findViewById(R.id.gainSeekBar);
        preAmpSeekBar = (SeekBar) findViewById(R.id.preAmpSeekBar);
        SeekBar[] bars = {freqSeekBar, qSeekBar, gainSeekBar, preAmpSeekBar};
        // Each bar gets its own thumb drawable. The pre-amp bar's thumb is built from the decoded
        // bitmap rather than from getDrawable.
        for (SeekBar seekBar : bars) {
            Drawable drawable = getDrawable(getThumbResId());
            if (preAmpSeekBar == seekBar) drawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), getThumbResId()));
            seekBar.setThumb(drawable);
            if (isMikuSkin()) seekBar.setProgressDrawable(getDrawable(R.drawable.seekbar_progress_miku));
        }
        isMikuSkin();
        // When MmqStateTools reports the current music as MMQ, only a toast is shown and the state
        // is neither stored nor pushed, although the switch itself has already moved.
        enableSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (MmqStateTools.getInstance().currentMusicIsMMq()){
                ToastTool.showToast(PEQActivity.this, getResources().getString(R.string.mmq_peq_toast));
                return;
            }
            // The stored PEQ_OPEN_KEY state is only updated outside draroRenMode, matching
            // onResume, which only reads it in that mode.
            if(!draroRenMode) {
                ShareprefenceTool.getInstance().setBooleanSharedPreference(PEQActivity.PEQ_OPEN_KEY, isChecked, PEQActivity.this);
            }

            if (!isIgnoreSwitch) {
                presenter.setPEQEnable(isChecked, (float)getPreamp(), isChecked);
            }
            // Band values are pushed only when switching on; switching off sends only the enable
            // state.
            if (isChecked && !isIgnoreSwitch) {
                presenter.setPeqValues(bands, getPreamp());
            }
            updateLayoutState();
        });

        // Ranges must be set before any progress is written, or setProgress would clamp values
        // against the default range.
        updateSeekBarRanges();
        freqText = (TextView) findViewById(R.id.freq_text);
        qText = (TextView) findViewById(R.id.q_text);
        gainText = (TextView) findViewById(R.id.gain_text);
        preAmpText = (TextView) findViewById(R.id.pre_amp_text);

        freqText.setOnClickListener(PEQActivity.this::onFreqEdit);
        qText.setOnClickListener(PEQActivity.this::onQEdit);
        gainText.setOnClickListener(PEQActivity.this::onGainEdit);
        preAmpText.setOnClickListener(PEQActivity.this::onPreAmpEdit);
        
        // The inline edit fields stay hidden; tapping a value label opens a SingleInputDialog
        // instead.
        EditText[] loseFocuses = {(EditText) findViewById(R.id.freq_edit), (EditText) findViewById(R.id.q_edit), (EditText) findViewById(R.id.gain_edit), (EditText) findViewById(R.id.pre_amp_edit)};
        for (EditText edit : loseFocuses) edit.setVisibility(View.GONE);
        
        freqSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(suppressFreqEvents) {
                    return;
                }
                // On newer SDKs the bar's min holds the start of the range and the progress
                // already is the stored value. On older SDKs progress starts at 0, and
                // getFreqProgress adds the offset back before the log mapping.
                double freqOffset = isModernSdk() ? freqSeekBar.getMin() : 0;
                double freqBase = FilterMath.fromLogScale(LOG_FREQ_MIN, LOG_FREQ_MAX, freqOffset, freqSeekBar.getMax(), getFreqProgress());
                // The mapped value is truncated to an int scaled by 10000; the label below shows
                // it divided back to Hz.
                currentSelectedBand.freq = (int) freqBase;
                refreshCurve(getPreamp());
                scheduleApplyCurve();

                freqText.setText(String.format(getString(R.string.peq_freg), freqBase / 100d / 100d));
            }

        });

        qSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(suppressQEvents) {
                    return;
                }
                int qOffset = isModernSdk() ? qSeekBar.getMin() : 0;
                double qValue = FilterMath.fromLogScale(LOG_Q_MIN, LOG_Q_MAX, qOffset, qSeekBar.getMax(), getQProgress());
                // Rounds up to two decimals, then intValue truncates the fraction: 12345.678
                // becomes 12345.68 and then 12345, while 9999.999 becomes 10000.00 and then 10000.
                currentSelectedBand.q = BigDecimal.valueOf(qValue).setScale(2, RoundingMode.CEILING).intValue();
                refreshCurve(getPreamp());
                scheduleApplyCurve();


                qText.setText(String.format(getString(R.string.q_factor), currentSelectedBand.getQFactor()));
            }

        });

        gainSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(suppressGainEvents) {
                    return;
                }
                // Gain uses a linear mapping: the stored value is progress plus offset, so on
                // older SDKs progress 90000 means 0 and 0 means -90000, which is -9.
                currentSelectedBand.gain = getGainValue();
                refreshCurve(getPreamp());
                scheduleApplyCurve();

                gainText.setText(String.format(getString(R.string.gain), currentSelectedBand.getGain()));
            }

        });
        preAmpSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(suppressPreAmpEvents) {
                    return;
                }
                // The pre-amp applies to the whole curve, so this listener redraws and schedules a
                // push of every band instead of just the selected one.
                double newValueOfCurve = getPreamp();
                refreshCurve(newValueOfCurve);

                scheduleGainApply();

                preAmpText.setText(String.format(getString(R.string.pre_amp), getPreamp()));
            }

        });

        filterSpinner = (Spinner) findViewById(R.id.filter_spinner);
        // The spinner offers three types, in the same order as the first three entries of
        // getFilterTypeAt. After clampFilterType, a band's stored filterType can therefore serve
        // as the spinner position.
        List<FilterType> typeList = new ArrayList<>();
        typeList.add(FilterType.LOW_SHELF);
        typeList.add(FilterType.PEAKING);
        typeList.add(FilterType.HIGH_SHELF);

        int resId = isMikuSkin() ? R.layout.item_spinner_miku : R.layout.item_spinner;
        ArrayAdapter<FilterType> arrayAdapter = new ArrayAdapter<FilterType>(this, resId, typeList);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        if (isMikuSkin()) {
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner_miku);
        }
        if (isMikuSkin()) {
            filterSpinner.setPopupBackgroundResource(R.color.round_rectangle_bg_miku);
        }
        filterSpinner.setAdapter(arrayAdapter);

        findViewById(R.id.filter_prev).setOnClickListener(this::onFilterPrevClick);
        findViewById(R.id.filter_next).setOnClickListener(this::onFilterNextClick);

        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(suppressFilterEvents) {
                    return;
                }
                if (currentSelectedBand == null) {
                    LogPlus.d( "currentSelectedBand is null");
                    return;
                }

                // The spinner's selected FilterType value becomes the band's stored filterType;
                // the change is pushed at once, without the 50 ms debounce.
                currentSelectedBand.filterType = getSpinnerFilterType().getValue();

                refreshCurve(getPreamp());
                if (presenter != null) {
                    presenter.setPeqValue(currentSelectedBand,getPreamp());
                    presenter.changeToNone();
                }

                setPeqSwitchChecked(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.germanium).setOnClickListener(this::onBandSwitchClick);

        GroupLinearLayout glPreAmp = (GroupLinearLayout) findViewById(R.id.pre_amp_container);
        GroupLinearLayout glGain = (GroupLinearLayout) findViewById(R.id.ll_control_gain);
        GroupLinearLayout glFreq = (GroupLinearLayout) findViewById(R.id.ll_control_freq);
        GroupLinearLayout glQ = (GroupLinearLayout) findViewById(R.id.ll_control_q);
        GroupLinearLayout glLineView = (GroupLinearLayout) findViewById(R.id.ll_line_view);
        GroupLinearLayout glFilterType = (GroupLinearLayout) findViewById(R.id.ll_control_filter_type);
        GroupLinearLayout glBtn = (GroupLinearLayout) findViewById(R.id.ll_buttons);
        
        GroupLinearLayout[] groups = {glPreAmp, glGain, glFreq, glQ, glLineView, glFilterType, glBtn};
        for (GroupLinearLayout group : groups) group.setLineColor(getLineColor());

        initBands();

        Drawable bgButtons = glBtn.getBackground();
        int tempColor = getThemeColor();
        if (isMikuSkin()) tempColor = 0;
        if (bgButtons instanceof ColorDrawable) {
            ColorDrawable cd = new ColorDrawable();
            cd.setColor(tempColor);
            glBtn.setBackground(cd);
        }
        glBtn.setBgColor(tempColor);

        // Data source handed to the presets screen. Each getter goes through the presenter's lists
        // and returns null when the presenter is not a PeqActivityPresenter or the call throws.
        SoundEffectPrefabsActivity.SoundEffectDataSource source = new SoundEffectPrefabsActivity.SoundEffectDataSource() {
            @Override
            public List<SoundEffectConfig> fetchSystemPrefabs() throws Exception {
                List<SoundEffectConfig> list = new ArrayList<>();
                if(presenter instanceof PeqActivityPresenter){
                    for (PeqActivityPresenter.PeqInfo peqInfo : ((PeqActivityPresenter) presenter).getSystemPrefabs()) {
                        list.add(new SoundEffectConfig(peqInfo.getName(), peqInfo.getName(), true, peqInfo.getUrl()));
                    }
                }
                return list;
            }

            @Override
            public List<SoundEffectConfig> getDefaultConfigs() {
                // This getter casts without an instanceof check; a failed cast is caught like any
                // other exception and null is returned.
                List<SoundEffectConfig> list = null;
                try {
                    list = ((PeqActivityPresenter) presenter).getCachedSystems();
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                return list;
            }

            @Override
            public List<SoundEffectConfig> getServerConfigs() {
                List<SoundEffectConfig> list = null;
                if (presenter instanceof PeqActivityPresenter) {
                    try {
                        list = ((PeqActivityPresenter) presenter).getCachedConfigs();
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                return list;
            }

            @Override
            public List<SoundEffectConfig> getPluginConfigs() {
                List<SoundEffectConfig> list = null;
                if (presenter instanceof PeqActivityPresenter) {
                    try {
                        list = ((PeqActivityPresenter) presenter).getConfigsOnServer();
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                return list;
            }

            @Override
            public List<SoundEffectConfig> getSavedConfigs() {
                List<SoundEffectConfig> list;
                try {
                    // One-time migration of legacy PeqDataManager presets into the KEY_PEQ plugin
                    // store, guarded by the migratedPeqKey flag. The flag is written only after
                    // the loop completes, so an exception before then, or a null legacy list,
                    // leaves it unset and the migration runs again on the next call.
                    boolean migrated = ShareprefenceTool.getInstance().getBooleanShareprefence("migratedPeqKey", SydaVikApplication.getInstance(), false);
                    if (!migrated) {
                        List<PeqDataManager.PeqDataItemInfo> itemInfos = PeqDataManager.getInstance().loadPeqDataListFromLocal();
                        if (null != itemInfos) {
                            // Before converting, the scratch TEMP_PEQ_KEY preset is saved under
                            // the first legacy entry's name. An empty list makes get(0) throw, and
                            // the outer catch logs it.
                            PeqDataManager.PeqData tmpData = PeqDataManager.getInstance().getPeqData(TEMP_PEQ_KEY);
                            String jsonContent = PluginDataManager.getInstance().toJson(tmpData);
                            PeqDataManager.getInstance().savePeqData(itemInfos.get(0).name, jsonContent);
                            for (PeqDataManager.PeqDataItemInfo info : itemInfos) {
                                // Unnamed entries are skipped. An entry that cannot be read or
                                // converted is logged and skipped without stopping the others.
                                if (TextUtils.isEmpty(info.name)) {
                                    continue;
                                }
                                PluginDataManager.PeqData data;
                                try {
                                    data = null;
                                    PeqDataManager.PeqData peqData = PeqDataManager.getInstance().getPeqData(info.name);
                                    if (null != peqData) {
                                        // Conversion copies the name, pre_amp and every band's
                                        // filter, Q, on flag, frequency and gain; device and
                                        // description are set to empty strings.
                                        data = new PluginDataManager.PeqData();
                                        data.name = peqData.name;
                                        data.device = "";
                                        data.description = "";
                                        data.pre_amp = peqData.pre_amp;
                                        data.bands = new ArrayList<>();
                                        for (PeqDataManager.BandItem item : peqData.bands) {
                                            data.bands.add(new PluginDataManager.BandItem().setFilter(item.filter).setQ(item.q)
                                                    .setOn(item.on).setFreq(item.freq).setGain(item.gain));
                                        }
                                    }
                                    if (data == null) continue;
                                } catch (Exception e) {
                                    HibyMusicSdk.printStackTrace(e);
                                    continue;
                                }

                                // Each migrated preset is marked checked, and both its list entry
                                // and its data are stored under KEY_PEQ.
                                PluginDataManager.PluginDataItem item = new PluginDataManager.PluginDataItem();
                                item.ischecked = true;
                                item.name = info.name;

                                PluginDataManager.PluginData pluginData = new PluginDataManager.PluginData(item.getId(), item.getName(), data);
                                item.setPluginData(pluginData);
                                PluginDataManager.getInstance().addDataItem("KEY_PEQ", item);
                                PluginDataManager.getInstance().savePluginData("KEY_PEQ", pluginData);
                            }
                            ShareprefenceTool.getInstance().setBooleanSharedPreference(
                                    "migratedPeqKey", true, SydaVikApplication.getInstance());
                        }
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                // The result always starts with the _none_ entry, followed by every stored item
                // with a non-empty name; the capacity leaves room for that extra entry.
                List<PluginDataManager.PluginDataItem> items = PluginDataManager.getInstance().getDataItemsFromLocal("KEY_PEQ");
                list = new ArrayList<>(items.size() + 1);
                list.add(new SoundEffectConfig("_none_", PEQActivity.this.getString(R.string.none), false));
                for (PluginDataManager.PluginDataItem item : items) {
                    if (TextUtils.isEmpty(item.name)) continue;
                    SoundEffectConfig config = new SoundEffectConfig(item.getId(), item.getName(), false);
                    config.setServerDataId(item.getServerDataId());
                    list.add(config);
                }
                return list;
            }
        };

        // Each optional button is wired only if the current layout contains it.
        View btnPrefabs = findViewById(R.id.btn_prefabs);
        if(null != btnPrefabs){
            btnPrefabs.setOnClickListener((v)->{
                onPrefabsClick(source, v);
            });
        }

        View btnSave = findViewById(R.id.btn_save);
        if(null != btnSave){
            btnSave.setOnClickListener((v)->{
                onSavePresetClick(source, v);
            });
        }

        View btnShare = findViewById(R.id.btn_share);
        if(null != btnShare){
            btnShare.setOnClickListener((v)->{
                onShareClick(v);
            });
        }

        View btnImport = findViewById(R.id.btn_import);
        if(null != btnImport){
            btnImport.setOnClickListener((v)->{
                onImportClick(v);
            });
        }

        View btnDefault = findViewById(R.id.btn_default);
        if(null != btnDefault){
            btnDefault.setOnClickListener((v)->{
                onResetClick(v);
            });
        }

        MmqStateTools.getInstance().currentMusicIsMMq();

        // The stored master state is applied to the switch and pushed to the presenter, except in
        // draroRenMode, where the presenter supplies the state.
        boolean open = ShareprefenceTool.getInstance().getBooleanShareprefence(PEQ_OPEN_KEY,this,false);
        if(!draroRenMode) {
            setPeqSwitchChecked(open);
        }

        updateLayoutState();
        if(!draroRenMode) {
            presenter.setPEQEnable(enableSwitch.isChecked(), (float) getPreamp(), enableSwitch.isChecked());
        }

        // Must follow the switch setup above; importIntentData then reads the intent, and
        // registerDraroRen runs only when the intent set draroRenMode.
        presenter.init();
        // This sets draroRenMode from the intent, so it has to run before the registerDraroRen check
        // below.
        importIntentData();
        if(draroRenMode){
            presenter.registerDraroRen();
        }
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onTuningStyleClick2(View v) {
        presenter.onTuningStyleClick();
    }

    /**
     * Checks the miku skin first, then theme ids 3 and 2. It then returns the fm_bg color if the
     * tab strip's background is a ColorDrawable, and a fixed grey otherwise.
     */
    public final int getThemeColor() {
        if (isMikuSkin()) {
            return 0xFF00B8BE;
        }
        if (SkinManager.getInstance().getThemeId() == 3) {
            return 0x55666666;
        }
        if (SkinManager.getInstance().getThemeId() == 2) {
            return 0xEE114F5C;
        }
        Drawable drawable = ((CenterLockHorizontalScrollviewWithTabBg) findViewById(R.id.tabScrollView)).getBackground();
        if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).getColor();
            return getResources().getColor(R.color.fm_bg);
        }
        return 0xEE666666;
    }

    /**
     * Start of each stored range, scaled by 10000: frequency 30 Hz, Q 0.2, and gain and pre-amp
     * -9.
     */
    public final int getFreqBaseOffset() {
        return 300000;
    }
    public final int getQBaseOffset() {
        return 2000;
    }
    public final int getGainBaseOffset() {
        return -90000;
    }

    public final int getPreAmpBaseOffset() {
        return -90000;
    }

    /**
     * On newer SDKs setMin lets progress equal the stored value, so no offset is added. On older
     * SDKs progress starts at 0 and these offsets shift it back: legacy gain progress 0 means
     * -90000.
     */
    public final int getFreqProgressOffset() {
        return isModernSdk() ? 0 : getFreqBaseOffset();
    }
    
    public final int getQProgressOffset() {
        return isModernSdk() ? 0 : getQBaseOffset();
    }
    
    public final int getGainProgressOffset() {
        return isModernSdk() ? 0 : getGainBaseOffset();
    }
    
    public final int getPreAmpOffset() {
        return isModernSdk() ? 0 : getPreAmpBaseOffset();
    }

    /**
     * These four return values on the stored scale on every SDK, so the callers never need to
     * check isModernSdk.
     */
    public final int getFreqProgress() {
        return freqSeekBar.getProgress() + getFreqProgressOffset();
    }
    
    public final int getQProgress() {
        return qSeekBar.getProgress() + getQProgressOffset();
    }
    
    public final int getGainValue() {
        return gainSeekBar.getProgress() + getGainProgressOffset();
    }
    
    public final int getPreAmpProgress() {
        return preAmpSeekBar.getProgress() + getPreAmpOffset();
    }

    /**
     * Newer SDKs get the stored values as min and max. Older ones get only a max, equal to the
     * range end minus the offset: gain 90000 - (-90000) = 180000 steps, and pre-amp 20000 -
     * (-90000) = 110000 steps.
     */
    public final void updateSeekBarRanges() {
        if (isModernSdk()) {
            freqSeekBar.setMax(200000000);
            freqSeekBar.setMin(getFreqBaseOffset());
            qSeekBar.setMax(200000);
            qSeekBar.setMin(getQBaseOffset());
            gainSeekBar.setMax(90000);
            gainSeekBar.setMin(getGainBaseOffset());
            preAmpSeekBar.setMax(20000);
            preAmpSeekBar.setMin(getPreAmpBaseOffset());
        } else {
            freqSeekBar.setMax(200000000 - getFreqProgressOffset());
            qSeekBar.setMax(200000 - getQProgressOffset());
            gainSeekBar.setMax(90000 - getGainProgressOffset());
            preAmpSeekBar.setMax(20000 - getPreAmpOffset());
        }
    }

    /**
     * True on API 28 and later; O_MR1 is API 27.
     */
    public final boolean isModernSdk() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1;
    }

    /**
     * Fixed Runnable instances, so removeCallbacks can find and cancel the post that is still
     * pending.
     */
    public final Runnable applyBandRunnable = () -> applySingleBand();

    public final Runnable applyAllRunnable = () -> applyAllBands();

    /**
     * Debounce: each call cancels the pending push and posts a new one 50 ms ahead, so a drag
     * pushes once, 50 ms after its last change.
     */
    public final void scheduleApplyCurve() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(applyBandRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(applyBandRunnable, 50);
    }

    /**
     * Same debounce as scheduleApplyCurve, but a pre-amp change pushes every band instead of just
     * the selected one.
     */
    public final void scheduleGainApply() {
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(applyAllRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(applyAllRunnable, 50);
    }
    /**
     * Pushes the selected band and the master state; the MMQ toast only informs, and the push
     * happens anyway. Both switches are then forced on, so editing a slider also enables the band
     * and the PEQ, and their listeners run unless they are suppressed or ignored.
     */
    public final void applySingleBand() {
        if(presenter != null) {
            presenter.setPeqValue(currentSelectedBand, getPreamp());
        }
        if(presenter != null) {
            presenter.changeToNone();
            presenter.setPEQEnable(enableSwitch.isChecked(),(float)getPreamp(),enableSwitch.isChecked());
        }

        if (MmqStateTools.getInstance().currentMusicIsMMq()){
            ToastTool.showToast(PEQActivity.this, getResources().getString(R.string.mmq_peq_toast));
        }
        setPeqSwitchChecked(true);
        bandEnableSwitch.setChecked(true);
    }

    /**
     * Runs only when a presenter exists. It turns the master switch on, then pushes every band and
     * the enable state with the current pre-amp.
     */
    public final void applyAllBands() {
        if (presenter != null) {
            setPeqSwitchChecked(true);
            if (MmqStateTools.getInstance().currentMusicIsMMq()) {
                ToastTool.showToast(PEQActivity.this, getResources().getString(R.string.mmq_peq_toast));
            }
            presenter.setPeqValues(bands, getPreamp());
            presenter.changeToNone();
            presenter.setPEQEnable(enableSwitch.isChecked(),(float)getPreamp(),enableSwitch.isChecked());
        }
    }

    /**
     * The dialog title carries the accepted range, and the field starts with the current gain to
     * two decimals.
     */
    public final void onGainEdit(View v){
        showEditDialog2("Gain:-9.00~9.00",String.format("%.2f",currentSelectedBand.getGain()),this::onGainInput);
    }
    /**
     * Returns true only when the text parses and lies within -9..9. The value is multiplied by
     * 10000 and rounded: "2.5" becomes 25000, and the slider gets 25000 minus the offset (115000
     * on older SDKs). The slider's listener then schedules the push.
     */
    public final boolean onGainInput(String v){
        try {
            double value = Double.parseDouble(v);
            if (value < -9d || value > 9d) {
                ToastTool.showToast(this, "-9.00~9.00");
                return false;
            }
            currentSelectedBand.gain = (int) Math.round(value * 100d * 100d);
            gainSeekBar.setProgress(currentSelectedBand.gain - getGainProgressOffset());
            gainText.setText(String.format(getString(R.string.gain), value));
            if (presenter != null) {
                presenter.changeToNone();
            }
            return true;
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    public final void onPreAmpEdit(View v){
        showEditDialog2("Pre Amp:-9.00~2.00",String.format("%.2f",getPreamp()),this::onPreAmpInput);
    }
    /**
     * Accepts -9..2. "-3" gives progress -30000 on newer SDKs or 60000 on older ones. The explicit
     * setPEQEnable call pushes the new pre-amp at once, and the slider listener also schedules a
     * push of every band.
     */
    public final boolean onPreAmpInput(String v){
        try {
            double value = Double.parseDouble(v);
            if (value < -9d || value > 2d) {
                ToastTool.showToast(this, "-9.00~2.00");
                return false;
            }
            preAmpSeekBar.setProgress((int) Math.round(value * 100d * 100d) - getPreAmpOffset());
            if (presenter != null) {
                presenter.changeToNone();
                presenter.setPEQEnable(enableSwitch.isChecked(),(float)getPreamp(),enableSwitch.isChecked());
            }
            return true;
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    public final void onQEdit(View v){
        showEditDialog2("Q:0.20~20.00",String.format("%.2f",currentSelectedBand.getQFactor()),this::onQInput);
    }
    /**
     * Accepts 0.2..20 and truncates rather than rounds, so "0.2" gives 2000. q is stored before
     * setProgress, so when the slider listener runs it replaces q with the value it derives from
     * the new position.
     */
    public final boolean onQInput(String v){
        try {
            double value = Double.parseDouble(v);
            if (value < 0.2d || value > 20.0d) {
                ToastTool.showToast(this, "0.20~20.00");
                return false;
            }
            int newValue = (int) (value * 100d * 100d);
            int offset = isModernSdk() ? qSeekBar.getMin() : 0;
            currentSelectedBand.q = newValue;
            qSeekBar.setProgress(FilterMath.toBinIndex(LOG_Q_MIN, LOG_Q_MAX, offset, qSeekBar.getMax(), newValue) - getQProgressOffset());
            qText.setText(String.format(getString(R.string.q_factor), currentSelectedBand.getQFactor()));
            if (presenter != null) {
                presenter.changeToNone();
            }
            return true;
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    public final void onFreqEdit(View v){
        showEditDialog2("Frequency:30~20000",String.format("%.1f",currentSelectedBand.freq / 100f / 100f),this::onFreqInput);

    }
    /**
     * Accepts 30..20000 Hz: "1000" gives 10000000. freq is assigned after setProgress, so the
     * typed value replaces whatever the slider listener derived from the position.
     */
    public final boolean onFreqInput(String v){
        try {
            float value = Float.parseFloat(v);
            if (value < 30f || value > 20000f) {
                ToastTool.showToast(this, "30~20000");
                return false;
            }
            int offset = isModernSdk() ? freqSeekBar.getMin() : 0;
            int max = freqSeekBar.getMax();
            int newValue = (int)(value * 100f * 100f);
            freqSeekBar.setProgress(
                    FilterMath.toBinIndex(LOG_FREQ_MIN, LOG_FREQ_MAX, offset, max, newValue) - getFreqProgressOffset());
            freqText.setText(String.format(getString(R.string.peq_freg), value));
            currentSelectedBand.freq = newValue;
            if (presenter != null) {
                presenter.changeToNone();
            }
            return true;
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    /**
     * Keeps at most one edit dialog: the previous one is dismissed and dropped before the new one
     * is shown.
     */
    public final void showEditDialog2(String title,String text,SingleInputDialog.InputConfirmListener listener){
        if(editDialog != null){
            editDialog.getDialog().dismiss();
            editDialog = null;
        }
        editDialog = new SingleInputDialog(this,title);
        editDialog.show(text,listener);
    }

    public final void applyCurve(int sampleRate, double sensivity) {
        int size = LINE_VIEW_SIZE;
        // 要采样 400 个频率点，算好 1.xxx 的几次方的结果
        double boxing = Math.pow(10, (Math.log10(20000.0) - Math.log10(20.0)) / (size));
        // With 400 points the ratio is 10^(3/400), about 1.0174. The points run from 20 Hz at i=0
        // to about 19660 Hz at i=399, and fakeFreq holds their log10 values for the chart's x
        // axis.
        double[] freqHz = new double[size];
        double[] fakeFreq = new double[size];
        for (int i = 0; i < freqHz.length; i++) {
            double f = 20.0 * Math.pow(boxing, i);
            freqHz[i] = f;
            fakeFreq[i] = Math.log10(f);
        }

        List<double[]> freq = new ArrayList<>(), sen = new ArrayList<>();
        double[] totalMagnitude = new double[size];
        double[] singleMagnitude = new double[size];
        for (int i = 0, len = bands.size(); i < len; i++) {
            Band band = bands.get(i);
            // Bands that are switched off, that have a filter code outside getFilterTypeAt's
            // table, or that have any NaN coefficient add nothing to the curve.
            if (!band.on) continue;
            FilterType filterType = getFilterTypeAt(band.filterType);
            if (filterType == FilterType.UNKNOWN) continue;
            BiquadCoefficients coefficients = BiquadFactory.getInstance().calculatorFor(filterType)
                    .compute(band.getFreq(), band.getQFactor(), band.getGain(), sampleRate);

            if (Double.isNaN(coefficients.getB0()) || Double.isNaN(coefficients.getB1())
                    || Double.isNaN(coefficients.getB2()) || Double.isNaN(coefficients.getA0())
                    || Double.isNaN(coefficients.getA1()) || Double.isNaN(coefficients.getA2())) continue;

            double[] singleResponse = FilterMath.sectionMagnitudesDbAt(coefficients, sampleRate, freqHz);

            // The selected band's own response is kept as the second series. If that band was
            // skipped, the series stays all zero.
            if (i == currentSelectedBand.index) {
                singleMagnitude = singleResponse;
            }
            // Adding the dB values point by point gives the combined response of all sections in
            // series.
            for (int j = 0, l = singleResponse.length; j < l; j++){
                totalMagnitude[j] += singleResponse[j];
            }
        }

        // Series order is total response first, then selected band, each paired with the same log
        // x values; the name array has one null entry per series.
        sen.add(totalMagnitude);
        freq.add(fakeFreq);
        freq.add(fakeFreq);
        sen.add(singleMagnitude);

        String[] names = new String[sen.size()];
        lineView.setChartData(names, freq, sen, true, sensivity);
    }
    /**
     * Writes the selected band into the three band sliders and all four labels. Callers raise the
     * suppress flags first, otherwise the slider listeners would derive values from the new
     * positions and push them.
     */
    private void refreshBandViews(){
        int freqOffset = isModernSdk() ? freqSeekBar.getMin() : 0;
        freqSeekBar.setProgress(FilterMath.toBinIndex(LOG_FREQ_MIN, LOG_FREQ_MAX, freqOffset,
                freqSeekBar.getMax(), currentSelectedBand.freq) - getFreqProgressOffset());
        int qOffset = isModernSdk() ? qSeekBar.getMin() : 0;
        qSeekBar.setProgress(FilterMath.toBinIndex(LOG_Q_MIN, LOG_Q_MAX, qOffset,
                qSeekBar.getMax(), currentSelectedBand.q) - getQProgressOffset());
        gainSeekBar.setProgress(currentSelectedBand.gain - getGainProgressOffset());

        freqText.setText(String.format(getString(R.string.peq_freg), currentSelectedBand.freq / 100f / 100f));
        qText.setText(String.format(getString(R.string.q_factor),currentSelectedBand.getQFactor()));
        gainText.setText(String.format(getString(R.string.gain), currentSelectedBand.getGain()));
        preAmpText.setText(String.format(getString(R.string.pre_amp), getPreamp()));

    }
    /**
     * The chart is always computed at 44100 Hz, whatever rate the output uses.
     */
    public final void refreshCurve(double sensivity) {
        applyCurve(44100, sensivity);
    }

    public final void onFilterPrevClick(View v) {
        filterSpinner.performClick();
    }

    public final void onFilterNextClick(View v) {
        filterSpinner.performClick();
    }

    /**
     * Flips the band switch; its listener then updates the band, unless suppressBandEvents is set.
     */
    public final void onBandSwitchClick(View v) {
        bandEnableSwitch.setChecked(!bandEnableSwitch.isChecked());
    }

    /**
     * Opens the presets screen with the data source and the current selection; the result comes
     * back through onActivityResult under PREFABS_REQUEST_CODE.
     */
    public final void onPrefabsClick(SoundEffectPrefabsActivity.SoundEffectDataSource source, View v) {
        SoundEffectConfig config = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
        SoundEffectPrefabsActivity.launchForResult(PEQActivity.this
                , SOUND_EFFECT_TYPE_PEQ
                , source
                , config
                , PREFABS_REQUEST_CODE);
    }

    /**
     * Lists every stored KEY_PEQ preset with a non-empty name and checks the one equal to the
     * current selection.
     */
    public final void onSavePresetClick(SoundEffectPrefabsActivity.SoundEffectDataSource source, View v) {
        SavePresetDialog dialog = new SavePresetDialog(this);
        SoundEffectConfig selectedConfig = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();

        List<SoundEffectConfig> list = new ArrayList<>();
        List<PluginDataManager.PluginDataItem> items = PluginDataManager.getInstance().getDataItemsFromLocal("KEY_PEQ");
        for (PluginDataManager.PluginDataItem item : items) {
            if (TextUtils.isEmpty(item.name)) continue;
            SoundEffectConfig config = new SoundEffectConfig(item.getId(), item.getName(), false);
            config.setServerDataId(item.getServerDataId());
            list.add(config);
        }
        Map map = new HashMap<>();
        for (SoundEffectConfig config : list) {
            if (config.getServerDataId() != null) map.put(config.getServerDataId(), config);
            config.setChecked(config.equals(selectedConfig));
        }

        for (SoundEffectConfig config : list) config.setChecked(config.equals(selectedConfig));

        dialog.addItems(list);
        dialog.setOnSaveListener((position, config)-> onSaveDialogResult(dialog, position, config));
        dialog.setTitle(getString(R.string.pic_save_pre));
        dialog.show();
    }

    /**
     * Position -1 asks for a new preset, any other position edits the chosen config. The dialog is
     * closed in both cases, and nothing happens without a presenter.
     */
    public final void onSaveDialogResult(SavePresetDialog dialog, int position, SoundEffectConfig config) {
        if(presenter == null) {
            return;
        }
        if(-1 == position){
            presenter.showAddDialog();
            dialog.dismissIfShowing();
        }else{
            presenter.showEditDialog(config);
            dialog.dismissIfShowing();
        }
    }

    /**
     * Encodes the preset's data with the QR encoder for the fixed prefix and opens the QR screen.
     * If encoding throws, an empty byte array is passed on. onShareClick runs this method on a new
     * thread.
     */
    public final void shareConfigQr(SoundEffectConfig config) {
        String prefix = "hiby://plg_peq/v1/";
        byte[] data = new byte[0];
        try {
            data = QrManager.getInstance().getEncoder(prefix).toBytes(
                    ((PeqActivityPresenter)presenter).getPeqData(config));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }


        final int iconResId = R.drawable.share_img_eq;
        QrcodeActivity.start(PEQActivity.this, prefix, data, iconResId, config.getName(), "PEQ");
    }

    /**
     * Same as shareConfigQr, but for the item returned by the presenter's edit form.
     */
    public final void shareBandQr(PluginDataManager.PluginDataItem item) {
        SoundEffectConfig config = new SoundEffectConfig(item.getId(), item.getName(), false);
        byte[] data = new byte[0];
        try {
            data = QrManager.getInstance()
                    .getEncoder("hiby://plg_peq/v1/")
                    .toBytes(((PeqActivityPresenter)presenter).getPeqData(config));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        String prefix = "hiby://plg_peq/v1/";
        final int iconResId = R.drawable.share_img_eq;
        QrcodeActivity.start(PEQActivity.this, prefix, data, iconResId, config.getName(), "PEQ");
    }

    /**
     * With no selected preset, or with the _none_ entry, a toast is shown and the presenter's edit
     * form opens; its callback shares the resulting item. Otherwise encoding runs on a new thread,
     * off the main thread.
     */
    public final void onShareClick(View v) {
        if(presenter instanceof  PeqActivityPresenter) {
            SoundEffectConfig config = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
            if (config == null || "_none_".equals(config.getId())) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sw_false));
                ((PeqActivityPresenter) presenter)
                        .showPluginEditFormDialog("peq", null, null, this::shareBandQr);
            } else {
                new Thread(() -> shareConfigQr(config)).start();
            }
        }
    }

    private void onImportExportClick2(View view) {
        presenter.onImportExportClick();
    }

    public final void onImportClick(View v) {
        if(presenter != null){
            presenter.showImport();
        }
    }

    /**
     * setPeqData pushes to the presenter only outside draroRenMode, and the block below pushes
     * only in draroRenMode. Either way the reset values are pushed once when a presenter exists.
     */
    public final void resetToNone() {
        presenter.changeToNone();
        PluginDataManager.PeqData peqData = PluginDataManager.getInstance().newNonePeqData();
        setPeqData(peqData);
        if(presenter != null && draroRenMode) {
            presenter.setPeqValues(bands, getPreamp());
            presenter.setPEQEnable(enableSwitch.isChecked(), (float) getPreamp(), enableSwitch.isChecked());
        }
    }

    /**
     * The reset runs only after the user confirms in the presenter's dialog.
     */
    public final void onResetClick(View v) {
        if(presenter instanceof PeqActivityPresenter) {
            ((PeqActivityPresenter)presenter).showResetMixerSettings(this, () -> resetToNone());
        }
    }

    public final void onSaveMixerClick(View v) {
        presenter.onSaveMixerValueClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 carries a scanned string in result_data when result_type is 1; any other type
        // is ignored.
        if(requestCode == 2){
            if(data != null){
                int type = data.getIntExtra("result_type",2);
                if(type == 1){
                    String result = data.getStringExtra("result_data");
                    if(presenter != null){
                        presenter.onQrcodeDecoded(result);
                    }
                }
            }
            return;
        }
        // Request 9 returns a picked content URI. It is resolved to a file path and decoded, and
        // the decoded text goes to the presenter.
        if(requestCode == 9){
            if(data == null) return;
            String url = FileIoManager.getPath(PEQActivity.this, data.getData());
            QrManager.getInstance().decodeQrcode(url,new QrManager.OnDecodeCallback(){
                @Override
                public void onDecoded(String filepath,String data){
                    if(PEQActivity.this.presenter!=null){
                        PEQActivity.this.presenter.onQrcodeDecoded(data);
                    }
                }

                @Override
                public void onDecodeFailed(String filepath, Exception exception) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.decode_qrcode_failed));
                }
            });

            return;
        }
        // The chosen preset becomes the title, is imported, and is saved as the selected PEQ
        // config, which the next onResume loads again.
        if (requestCode == PREFABS_REQUEST_CODE) {
            if(data == null){
                return;
            }
            SoundEffectConfig config = (SoundEffectConfig) data.getSerializableExtra("selectedSoundEffectConfig");
            setDescription(config.getName());
            presenter.importDataToLocal(config);
            SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(config);
        }
    }

    /**
     * Besides enabling or disabling the bar, tints the thumb grey or clears its tint. If the
     * progress drawable is a LayerDrawable, its third layer is tinted grey or with the skin's
     * button tint.
     */
    public final void setSeekBarEnabled(SeekBar seekBar, boolean enable) {
        seekBar.setEnabled(enable);

        Drawable thumb = seekBar.getThumb();
        thumb.setColorFilter(enable ? null : disableColor);
        Drawable progressDrawable = seekBar.getProgressDrawable();
        if (progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable drawable = layerDrawable.getDrawable(2);
            if (!enable) {
                drawable.setColorFilter(0xEEAAAAAA, PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(SydaVikApplication.getInstance().getResources().getColor(SkinManager.getInstance().getButtonTintRes()
                ), PorterDuff.Mode.SRC_ATOP);
            }
        }

    }

    /**
     * Any value other than 0, 1 or 2 is logged with a stack trace and replaced by 0, so it is
     * always a valid position in the three-item spinner.
     */
    public final int clampFilterType(int filterType) {
        if (filterType != 0 && filterType != 1 && filterType != 2) {
            new Exception("filterType outOfRange :" + filterType).printStackTrace();
            filterType = 0;
        }
        return filterType;
    }

    /**
     * Falls back to PEAKING when the spinner is not found in the current layout.
     */
    public final FilterType getSpinnerFilterType() {
        Spinner spinner = (Spinner) findViewById(R.id.filter_spinner);
        if(null != spinner) {
            return (FilterType) spinner.getSelectedItem();
        }
        return FilterType.PEAKING;
    }
    /**
     * Maps codes 0 to 7 onto the table. Any other code, negative ones included, throws an index
     * exception, which is logged and becomes UNKNOWN; applyCurve then skips the band.
     */
    public final FilterType getFilterTypeAt(int p1) {
        FilterType type;
        try {
            type = new FilterType[] { FilterType.LOW_SHELF, FilterType.PEAKING, FilterType.HIGH_SHELF, FilterType.BAND_PASS, FilterType.ALL_PASS, FilterType.LOW_PASS, FilterType.HIGH_PASS, FilterType.NOTCH }[p1];
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            type =  FilterType.UNKNOWN;
        }
        return type;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The first band gets LEFT, the last RIGHT and all others MIDDLE; with ten bands, index 9 is
     * RIGHT.
     */
    public final IndTextView.TabStyle getTabStyleFor(Band tab) {
        IndTextView.TabStyle style = IndTextView.TabStyle.MIDDLE;
        if (tab.index == 0) style = IndTextView.TabStyle.LEFT;
        else if (tab.index == bands.size() - 1) style = IndTextView.TabStyle.RIGHT;
        return style;
    }

    /**
     * Number of frequency points applyCurve samples for the chart.
     */
    private static final int LINE_VIEW_SIZE = 400;

    /**
     * With the miku skin, theme 2 gives green, 4 violet, 5 black and any other the default thumb.
     * Other skins give green for theme 2, black for theme 5 and the default otherwise.
     */
    public final int getThumbResId() {
        return isMikuSkin() ? SkinManager.getInstance().getThemeId() == 2 ? R.drawable.seekbar_thumb_green : SkinManager.getInstance().getThemeId() == 4 ? R.drawable.seekbar_miku_violet : SkinManager.getInstance().getThemeId() == 5 ? R.drawable.seekbar_thumb_black : R.drawable.seekbar_thumb : SkinManager.getInstance().getThemeId() == 2 ? R.drawable.seekbar_thumb_green : SkinManager.getInstance().getThemeId() == 5 ? R.drawable.seekbar_thumb_black : R.drawable.seekbar_thumb;
    }

    /**
     * Returns a color resource id, not a color: theme id 3 or the saved green theme use the
     * accent, a custom theme uses the skin's custom color, and all others use the default line
     * color.
     */
    public final int getLineColor() {
        if (3 == SkinManager.getInstance().getThemeId()) {
            return R.color.premium_accent_material_dark;
        }
        String theme = SkinManager.getSavedTheme(this);
        if ("green".equals(theme)) {
            return R.color.premium_accent_material_dark;
        }
        if (theme.startsWith("custom")) {
            return SkinManager.getInstance().getCustomColorRes();
        }
        return R.color.m_line_color;
    }

    private void importIntentData(){
        Intent intent = getIntent();
        if(intent == null)
            return;

        draroRenMode = intent.getBooleanExtra(EXTRA_FOR_USB_HID, false);

        // An intent arriving within 4000 ms of the last import is not imported again.
        // lastImportTime is static, so this holds across activity instances. draroRenMode is read
        // before this check and is set either way.
        if((System.currentTimeMillis() - lastImportTime)<=4000){
            return;
        }
        lastImportTime = System.currentTimeMillis();

        // The preset is handed to the presenter, whose callbacks fill the bands; this screen does
        // not apply it directly.
        Serializable data = intent.getSerializableExtra(EXTRA_PEQ_DATA);
        if(data != null) {
            PluginDataManager.PeqData peqData = (PluginDataManager.PeqData) data;
            presenter.importDataFromLocal(peqData);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
