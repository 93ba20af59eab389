/*
 * Shows and edits an 11-bar equalizer: one Amp bar plus ten bands from 31 to 16K. It keeps the
 * bars, the curve chart and the audio engine's gains in step, and stores gains per preset slot in
 * preferences. Gains flow from storage or imports into currentGains and then to the bars through
 * applyGainsToBars, while bar drags flow back through onProgressChanged into currentGains and the
 * engine. Named EQ configs live in PluginDataManager under "KEY_EQ", and the selected one lives in
 * SoundEffectManager; they can be imported from files, QR scans or images, saved with optional
 * server upload, and shared as QR codes. Most imports end in applyEqGains, which posts UPDATE_EQ;
 * onEvent receives it and refreshes the screen on the UI thread. While MMQ music plays, the enable
 * switch is shown off whatever the stored flag says.
 */
package com.zalvira.music.Activity;

import app.dialog.CommonDialog;
import app.dialog.EqualizerPresetDialog;
import app.dialog.PeqImportDialog2;
import app.dialog.SoundEffectDialog;
import app.event.BroadcastActions;
import app.media.NetworkUtil;
import app.dsp.ui.ImageShareHelper;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.Activity3.QrcodeActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.AcquirePermissionsHelper;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.ServerConfigList;
import com.zalvira.music.soundeffect.ServerConfigManager;
import com.zalvira.music.soundeffect.ServerConfigSave;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.lormelor.sydavik.ui.widgets.BezierCurveChart;
import com.zalvira.music.ui.widgets.MyEgualizerBar3;
import com.zalvira.music.ui.widgets.MyHofizontalScrollView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing the bar listener lets initView register this activity on every bar in bars, so any
 * bar movement reaches onProgressChanged.
 */
public class EqActivity extends BaseActivity implements MyEgualizerBar3.OnProgressChangeListener {
    /**
     * Intent extra key: start writes an EqData under it and handleIntentEqData reads it back when
     * the activity is created.
     */
    public static final String EQ_DATA_KEY = "eqData";
    /**
     * Preference key for the equalizer-enabled flag. initView, onResume and syncEnableSwitch read
     * it; only EnableCheckedListener writes it.
     */
    public static final String EQUALIZER_KEY = "equalizer";
    /**
     * Built-in presets of 11 gains each: index 0 feeds the Amp bar and 1..10 the 31..16K bands.
     * preset1..preset8 pair with presetNames[1..8], with resetToPreset cases 1..8 and with the
     * system names in loadEqData. Every preset holds -6 in the Amp slot.
     */
    public static float[] preset1 = {-6.0f, -2.0f, 0.0f, 2.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -2.0f, -4.0f};
    public static float[] preset2 = {-6.0f, 0.0f, 8.0f, 8.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 2.0f};
    public static float[] preset3 = {-6.0f, -2.0f, 3.0f, 4.0f, 1.0f, -2.0f, -2.0f, 0.0f, 0.0f, 4.0f, 4.0f};
    public static float[] preset4 = {-6.0f, 0.0f, 0.0f, 0.0f, 4.0f, 4.0f, 4.0f, 0.0f, 2.0f, 3.0f, 4.0f};
    public static float[] preset5 = {-6.0f, -6.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f};
    public static float[] preset6 = {-6.0f, 3.0f, 1.0f, 0.0f, -2.0f, -4.0f, -4.0f, -2.0f, 0.0f, 1.0f, 2.0f};
    public static float[] preset7 = {-6.0f, -2.0f, 0.0f, 2.0f, 4.0f, -2.0f, -2.0f, 0.0f, 0.0f, 4.0f, 4.0f};
    public static float[] preset8 = {-6.0f, -4.0f, 0.0f, 2.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, -4.0f, -6.0f};
    /**
     * Request codes that onActivityResult switches on: picking a gallery image, the QR scanner,
     * and the prefab sound-effect picker.
     */
    public static final int REQUEST_PICK_IMAGE = 5;
    public static final int REQUEST_SCAN = 32;
    public static final int REQUEST_SOUND_EFFECT = 333;
    /**
     * Static, so the 4000 ms import throttle in handleIntentEqData spans every instance of this
     * activity, not just the current one.
     */
    public static long lastLoadTime = 0;
    /**
     * Working gains, 11 entries in bar order. They are replaced by getprogress results, edited in
     * place by onProgressChanged, and written to slot 0 on pause, stop and focus loss.
     */
    public float[] currentGains;
    public View resetView, importView;
    public ImageView importIcon;
    public TextView presetNameText;
    public SwitchButton enableSwitch;
    /**
     * Filled by initBars2 in the order Amp, 31 … 16K, so a list index equals the gain index used
     * everywhere else.
     */
    public List<MyEgualizerBar3> bars;
    public BezierCurveChart curveChart;
    public String[] presetNames;
    public MyHofizontalScrollView scrollView;
    public MyEgualizerBar3 ampBar, band31Bar, band62Bar, band125Bar, band250Bar, band500Bar, band1kBar, band2kBar, band4kBar, band8kBar, band16kBar;
    /**
     * All-zero gains. resetToPreset writes them for slot 0, and saveCustomGains stores them under
     * "custom" and sends them to the engine.
     */
    public float[] customGains = {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * Reused for every chart redraw: it is cleared and refilled with ten points, one per band,
     * with the Amp slot excluded.
     */
    public ArrayList<BezierCurveChart.ChartPoint> curvePoints;
    public Dialog dialog;
    /**
     * Starts with band names, but each redraw overwrites entry i-1 with the signed gain of band i
     * (for example "+2.0" or "-4.0"). These become the chart's sub-labels.
     */
    public String[] curveLabels = {"Amp", "31", "62", "125", "250", "500", "1K", "2K", "4K", "8K"};
    /**
     * Frequency captions drawn under the ten chart points, in the same order as bands 1..10.
     */
    public String[] curveUnits = {"31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K"};
    /**
     * Holds preset1..preset8 after initPresetGains, so list index k carries preset number k+1.
     */
    public ArrayList<float[]> presetGainsList;
    public PresetSelectedListener presetAdapterListener;
    public RelativeLayout headerLayout;
    public ImageButton exportButton;
    public ImageView leftArrowImage, rightArrowImage;
    /**
     * Selected EQ config cached in onResume and onActivityResult. resetToPreset saves it again as
     * the EQ selection after restoring a built-in preset.
     */
    public SoundEffectConfig selectedSoundEffect;
    /**
     * Created only when the MMQ function is enabled (see onCreate). It stays null otherwise, and
     * onDestroy passes it to removeMusicChangeLisener either way.
     */
    public MediaPlayer.PlayMusicChangeLisener musicChangeLisener;


    private void handleIntentEqData() {
        // Ignores the intent when the last attempt was within 4000 ms. For example, a recreate 3 s
        // after the first load skips the import, which keeps the same EqData from being added
        // twice.
        if (System.currentTimeMillis() - lastLoadTime <= 4000) {
            return;
        }
        // The timestamp is updated before the intent is inspected, so even an intent with no
        // EqData starts a new 4-second window.
        lastLoadTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent == null) return;
        PluginDataManager.EqData eqData = (PluginDataManager.EqData) intent.getSerializableExtra(EQ_DATA_KEY);
        if (eqData == null) return;
        importEqFromQr(eqData);
    }

    /**
     * Launches this screen with an EqData extra. onCreate then hands it to importEqFromQr through
     * handleIntentEqData.
     */
    public static void start(Context context, PluginDataManager.EqData eqData) {
        Intent intent = new Intent(context, EqActivity.class);
        intent.putExtra(EQ_DATA_KEY, eqData);
        context.startActivity(intent);
    }

    public final void importEqFromQr(PluginDataManager.EqData eqData) {
try {
        // A name that already exists under "KEY_EQ" is not overwritten. The user gets a toast,
        // then the save dialog prefilled with the data so the entry can be renamed.
        if (PluginDataManager.getInstance().isExists("KEY_EQ", eqData.name)) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sound_config_already_exists));
            // Posted to the UI thread because the caller may be the throttled intent path or a
            // decode callback; both arguments are the same EqData.
            SydaVikApplication.runOnUiThread(()->confirmImportEq(eqData,eqData));
        } else {
            // The gains are applied before the item is stored. applyEqGains also rejects arrays
            // whose length is not 11, with a toast, yet the item is still stored below.
            setPresetName(eqData.name);
            applyEqGains(eqData.value);
            updateDatas();
            PluginDataManager.PluginDataItem dataItem = new PluginDataManager.PluginDataItem();
            dataItem.setName(eqData.name);

            // The PluginData wrapper, holding id, name and gains, must be attached before
            // addDataItem, or the stored item would carry no EQ values.
            PluginDataManager.PluginData pluginData = new PluginDataManager.PluginData(dataItem.getId(), dataItem.getName(), eqData);
            dataItem.setPluginData(pluginData);
            PluginDataManager.getInstance().addDataItem("KEY_EQ", dataItem);
            SoundEffectConfig itemConfig = new SoundEffectConfig(dataItem.getId(), dataItem.getName(), false);
            HibyUser activeUser = UserManager.getInstance().currentActiveUser();
            // The upload happens only with a logged-in user and a network. Otherwise the import
            // stays local and nothing tells the user.
            boolean hasSign= NetworkUtil.isNetworkAvailable(getApplicationContext());
            if(activeUser!=null&&hasSign){
                uploadEqToServer("eq",itemConfig,dataItem);
            }
            // Makes the new item the selected EQ config, so onResume and shareSelectedEq pick it
            // up later.
            SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(
                    new SoundEffectConfig(dataItem.getId(), eqData.name, false));
            ToastTool.showToast(SydaVikApplication.getInstance(), eqData.name);
        }
    } catch (QrManager.BusinessException e) {
        HibyMusicSdk.printStackTrace(e);
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sound_config_import_invalid));
    } catch (Exception e) {
        HibyMusicSdk.printStackTrace(e);
        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sound_config_import_invalid));
    }
    }

    private void showImportSourceDialog() {
        // The options are built in a fixed order. The scan option is added only when
        // Util.checkAppIsProductApp() is true; file import and photo import are always offered.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.sound_console_import_file));
        if (Util.checkAppIsProductApp()) {
            list.add(getString(R.string.sound_console_scan_or_select));
        }
        list.add(getString(R.string.import_from_photo));
        QrManager.getInstance().showImportSourceDialog(list, this, this::onImportSourceSelected);
    }

    /**
     * import source selected
     */
    public final void onImportSourceSelected(String text) {
        // The chosen option is matched by comparing its localized text with the same string
        // resources used to build the list.
        if (getString(R.string.sound_console_import_file).equals(text)) {
            importEqFile();
        } else if (getString(R.string.sound_console_scan_or_select).equals(text)) {
            String[] permissions = {Manifest.permission.CAMERA};
            // Without camera permission the flow hands off to PermissionCallback, which starts the
            // scan on success. The return keeps the scanner from opening before the grant.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                new AcquirePermissionsHelper(this)
                        .checkPermissionsAndAcquire(this, permissions, getString(R.string.perm_camera_title),
                                NameString.getResoucesString(this, R.string.permissions_camera_for_qrcode_tips), new PermissionCallback(EqActivity.this));
                return;
            }
            QrManager.getInstance().startScan(this, REQUEST_SCAN);
        } else if (getString(R.string.import_from_photo).equals(text)) {
            // Opens the system image picker. The chosen image comes back in onActivityResult under
            // REQUEST_PICK_IMAGE and is decoded as a QR code there.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                ToastTool.showToast(SydaVikApplication.getInstance(), R.string.not_app_can_handle);
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 导入 EQ 文件
     *
     */
    private void importEqFile() {
        // Opens a file picker filtered to "eq" files. The picked file and its text content go
        // straight to importEqData.
        PeqImportDialog2 dialog = new PeqImportDialog2(this);
        dialog.setCallback((file, content) -> importEqData(file, content));
        dialog.startFilteredSelect(this, "eq");
    }

    private void importQrEq(String content) {
        try {
            // The decoder result is cast to EqData. A wrong payload type and any decode error land
            // in the same catch, which shows the invalid toast.
            PluginDataManager.EqData eqData = (PluginDataManager.EqData) QrManager.getInstance().decodeQrcodeByDecoder(content);
            importEqFromQr(eqData);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sound_config_import_invalid));
        }
    }

    public final void setFocusHighlight(final View view) {
        // While the view has focus, the focus-colour background is shown; on losing focus it
        // becomes fully transparent. onCreate applies this only on TV builds, for D-pad
        // navigation.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    view.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // initView depends on call order. initBars assigns scrollView before setPassView uses it,
        // initBars2 fills bars from the views initBars found, and presetGainsList must already
        // exist (created in onCreate) for initPresetGains.
        leftArrowImage = findViewById(R.id.iv_left);
        rightArrowImage = findViewById(R.id.iv_right);
        SkinManager.getInstance().applyCustomColor(leftArrowImage, false);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.preset_selected_item,
                presetNames);
        adapter.setDropDownViewResource(R.layout.preset_drop_down_item);

        initBars();
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = findViewById(R.id.contentFrameForr2l);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(this::onSlidingFinish);
        slidingFinishFrameForLToRLayout.setPassView(scrollView);
        initBars2();
        initPresetGains();
        // Loads the gains stored for the saved preset index. The slot number and its default of 0
        // come from getSavedPresetIndex.
        currentGains = com.zalvira.music.tools.Util.getprogress(getSavedPresetIndex(), this);
        resetView = findViewById(R.id.tv_reset0);
        importView = findViewById(R.id.tv_import);
        importIcon = findViewById(R.id.import_icon);
        presetNameText = findViewById(R.id.eq_preset_text);
        exportButton = findViewById(R.id.btn_add);
        exportButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        exportButton.setContentDescription(getString(R.string.export));
        exportButton.setOnClickListener(this::onExportClick);
        // The reset view opens the confirmation dialog. The import view is wired to
        // onResetButtonClick, which saves the current gains and opens the preset dialog.
        resetView.setOnClickListener(new ResetClickListener());
        importView.setOnClickListener(this::onResetButtonClick);
        enableSwitch = findViewById(R.id.share_switch2);
        SkinManager.getInstance().setSwitchDrawable(enableSwitch, R.drawable.switch_btn);
        SkinManager.getInstance().applyCustomColor(enableSwitch,true);
        boolean currentIsMmq = false;
        currentIsMmq = MmqStateTools.getInstance().currentMusicIsMMq();

        // The switch starts on only when the stored flag is true and the current track is not MMQ.
        // It is set before EnableCheckedListener is attached, so no broadcast or engine call fires
        // here.
        if (ShareprefenceTool.getInstance().getBooleanShareprefence(EQUALIZER_KEY, this, false) && !currentIsMmq) {
            enableSwitch.setChecked(true);
            onEqEnabled();
        } else {
            onEqDisabled();
            enableSwitch.setChecked(false);
        }
        // Every bar, Amp included, reports progress changes to onProgressChanged.
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setOnChangetListener(this);
        }
        enableSwitch.setOnCheckedChangeListener(new EnableCheckedListener());
        scrollView.setHorizontalScrollBarEnabled(false);

        findViewById(R.id.btn_sound_effect).setOnClickListener(this::openPrefabs);
        findViewById(R.id.tvSave).setOnClickListener(this::showPresetList);
        findViewById(R.id.tvToImport).setOnClickListener(this::onImportButtonClick);
        findViewById(R.id.image_button_reset).setOnClickListener(new ResetClickListener());
        findViewById(R.id.tvShare).setOnClickListener(this::shareSelectedEq);
        // The title comes from the selected EQ config; with no selection it shows the "none"
        // preset text.
        SoundEffectConfig selectedConfig= SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
        String name=selectedConfig!=null?selectedConfig.getName():getString(R.string.none_preset);
        setPresetName(name);
        // A direct touch on any bar moves the selection to the "none" config, because the gains no
        // longer match a saved entry.
        for (MyEgualizerBar3 bar3 : bars) {
            bar3.setOnTouchToChangedListener(this::onBarTouched);
        }
    }

    private void onImportViewClick(View view) {
        showImportSourceDialog();
    }

    /**
     * 设置背景亮光 跟随焦点
     */
    private void setFocusListeners() {
        // Gives every focusable control on this screen the focus highlight. onCreate calls this
        // only on TV builds.
        setFocusHighlight(exportButton);
        setFocusHighlight(enableSwitch);
        setFocusHighlight(importView);
        setFocusHighlight(resetView);
        setFocusHighlight(ampBar);
        setFocusHighlight(band31Bar);
        setFocusHighlight(band62Bar);
        setFocusHighlight(band125Bar);
        setFocusHighlight(band250Bar);
        setFocusHighlight(band500Bar);
        setFocusHighlight(band1kBar);
        setFocusHighlight(band2kBar);
        setFocusHighlight(band4kBar);
        setFocusHighlight(band8kBar);
        setFocusHighlight(band16kBar);
    }

    /**
     * 初始化预设选项
     */
    public final void initPresetNames() {
        // Nine names: index 0 is custom and 1..8 match preset1..preset8. The saved preset index
        // must stay within 0..8, because applyGainsToBars, setAllBars and updateDatas index this
        // array with it.
        presetNames = new String[9];
        presetNames[0] = NameString.getResoucesString(this, R.string.equalizer_custom);
        presetNames[1] = NameString.getResoucesString(this, R.string.bass_name);
        presetNames[2] = NameString.getResoucesString(this, R.string.treble_name);
        presetNames[3] = NameString.getResoucesString(this, R.string.jazz_name);
        presetNames[4] = NameString.getResoucesString(this, R.string.rock_name);
        presetNames[5] = NameString.getResoucesString(this, R.string.sport_name);
        presetNames[6] = NameString.getResoucesString(this, R.string.acoustics_name);
        presetNames[7] = NameString.getResoucesString(this, R.string.electronics_name);
        presetNames[8] = NameString.getResoucesString(this, R.string.pop_name);
    }

    /**
     * 初始化预设参数
     */
    public void initPresetGains() {
        // The list is cleared first so a repeated call does not append a second copy of the eight
        // presets.
        presetGainsList.removeAll(presetGainsList);
        presetGainsList.add(preset1);
        presetGainsList.add(preset2);
        presetGainsList.add(preset3);
        presetGainsList.add(preset4);
        presetGainsList.add(preset5);
        presetGainsList.add(preset6);
        presetGainsList.add(preset7);
        presetGainsList.add(preset8);
    }

    /**
     * 初始化均衡条
     */
    public final void initBars() {
        // Binds the eleven bars, then twenty-two plus/minus buttons, gives each a tint, an
        // accessibility label and a click handler, and finally binds the curve chart and the
        // scroll view.
        ampBar = findViewById(R.id.ramp_progress);
        band31Bar = findViewById(R.id.r31_progress);
        band62Bar = findViewById(R.id.r62_progress);
        band125Bar = findViewById(R.id.r125_progress);
        band250Bar = findViewById(R.id.r250_progress);
        band500Bar = findViewById(R.id.r500_progress);
        band1kBar = findViewById(R.id.r1k_progress);
        band2kBar = findViewById(R.id.r2k_progress);
        band4kBar = findViewById(R.id.r4k_progress);
        band8kBar = findViewById(R.id.r8k_progress);
        band16kBar = findViewById(R.id.r16k_progress);

        ampPlusView = findViewById(R.id.ramp1_plus);
        ampMinusView = findViewById(R.id.ramp1_minus);
        band31PlusView = findViewById(R.id.r31_1_plus);
        band31MinusView = findViewById(R.id.r31_1_minus);
        band62PlusView = findViewById(R.id.r62_1_plus);
        band62MinusView = findViewById(R.id.r62_1_minus);
        band125PlusView = findViewById(R.id.r125_1_plus);
        band125MinusView = findViewById(R.id.r125_1_minus);
        band250PlusView = findViewById(R.id.r250_1_plus);
        band250MinusView = findViewById(R.id.r250_1_minus);
        band500PlusView = findViewById(R.id.r500_1_plus);
        band500MinusView = findViewById(R.id.r500_1_minus);
        band1kPlusView = findViewById(R.id.r1k_1_plus);
        band1kMinusView = findViewById(R.id.r1k_1_minus);
        band2kPlusView = findViewById(R.id.r2k_1_plus);
        // ampUpButton holds the 2K minus view, ampDownButton the 4K plus view, band4kDownButton
        // the 4K minus view, and so on. Click handlers and descriptions below follow the layout
        // ids, not the field names.
        ampUpButton = findViewById(R.id.r2k_1_minus);
        ampDownButton = findViewById(R.id.r4k_1_plus);
        band4kDownButton = findViewById(R.id.r4k_1_minus);
        band8kUpButton = findViewById(R.id.r8k_1_plus);
        band8kDownButton = findViewById(R.id.r8k_1_minus);
        band16kUpButton = findViewById(R.id.r16k_1_plus);
        band16kDownButton = findViewById(R.id.r16k_1_minus);
        // The custom theme tints through applyCustomColor. Otherwise the product check tints with
        // customThemeIconColor, which requires each of these views to be an ImageView because of
        // the cast.
        if(SkinManager.getInstance().isCustomTheme()){
            View arr[] = new View[]{ampPlusView,ampMinusView,band31PlusView,band31MinusView,
                    band62PlusView,band62MinusView,band125PlusView,band125MinusView,
                    band250PlusView,band250MinusView,band500PlusView,band500MinusView,
                    band1kPlusView,band1kMinusView,band2kPlusView,ampUpButton,
                    ampDownButton,band4kDownButton,band8kUpButton,band8kDownButton,
                    band16kUpButton,band16kDownButton,};
            for (View view : arr) {
                SkinManager.getInstance().applyCustomColor(view,false);
            }
        } else if(Util.checkAppIsProductCAYIN()){
            View arr[] = new View[]{ampPlusView,ampMinusView,band31PlusView,band31MinusView,
                    band62PlusView,band62MinusView,band125PlusView,band125MinusView,
                    band250PlusView,band250MinusView,band500PlusView,band500MinusView,
                    band1kPlusView,band1kMinusView,band2kPlusView,ampUpButton,
                    ampDownButton,band4kDownButton,band8kUpButton,band8kDownButton,
                    band16kUpButton,band16kDownButton,};
            for (View view : arr) {
                SkinManager.getInstance().setImageColor((ImageView)view,R.color.customThemeIconColor);
            }
        }
        // Each description reads band then action, such as "Amp," plus the localized "increase",
        // so screen readers announce which bar a button moves.
        ampPlusView.setContentDescription("Amp,"+getString(R.string.increase));
        ampPlusView.setOnClickListener(this::onAmpPlusClick);
        ampMinusView.setContentDescription("Amp,"+getString(R.string.decrease));
        ampMinusView.setOnClickListener(this::onAmpMinusClick);

        band31PlusView.setContentDescription("31,"+getString(R.string.increase));
        band31PlusView.setOnClickListener(this::onBand31PlusClick);
        band31MinusView.setContentDescription("31,"+getString(R.string.decrease));
        band31MinusView.setOnClickListener(this::onBand31MinusClick);

        band62PlusView.setContentDescription("62,"+getString(R.string.increase));
        band62PlusView.setOnClickListener(this::onBand62PlusClick);
        band62MinusView.setContentDescription("62,"+getString(R.string.decrease));
        band62MinusView.setOnClickListener(this::onBand62MinusClick);

        band125PlusView.setContentDescription("125,"+getString(R.string.increase));
        band125PlusView.setOnClickListener(this::onBand125PlusClick);
        band125MinusView.setContentDescription("125,"+getString(R.string.decrease));
        band125MinusView.setOnClickListener(this::onBand125MinusClick);

        band250PlusView.setContentDescription("250,"+getString(R.string.increase));
        band250PlusView.setOnClickListener(this::onBand250PlusClick);
        band250MinusView.setContentDescription("250,"+getString(R.string.decrease));
        band250MinusView.setOnClickListener(this::onBand250MinusClick);


        band500PlusView.setContentDescription("500,"+getString(R.string.increase));
        band500PlusView.setOnClickListener(this::onBand500PlusClick);
        band500MinusView.setContentDescription("500,"+getString(R.string.decrease));
        band500MinusView.setOnClickListener(this::onBand500MinusClick);
        band1kPlusView.setContentDescription("1k,"+getString(R.string.increase));
        band1kPlusView.setOnClickListener(this::onBand1kPlusClick);
        band1kMinusView.setContentDescription("1k,"+getString(R.string.decrease));
        band1kMinusView.setOnClickListener(this::onBand1kMinusClick);

        band2kPlusView.setContentDescription("2k,"+getString(R.string.increase));
        band2kPlusView.setOnClickListener(this::onBand2kPlusClick);
        ampUpButton.setContentDescription("2k,"+getString(R.string.decrease));
        ampUpButton.setOnClickListener(this::onBand2kMinusClick);
        ampDownButton.setContentDescription("4k,"+getString(R.string.increase));
        ampDownButton.setOnClickListener(this::onBand4kPlusClick);
        band4kDownButton.setContentDescription("4k,"+getString(R.string.decrease));
        band4kDownButton.setOnClickListener(this::onBand4kMinusClick);

        band8kUpButton.setContentDescription("8k,"+getString(R.string.increase));
        band8kUpButton.setOnClickListener(this::onBand8kPlusClick);
        band8kDownButton.setContentDescription("8k,"+getString(R.string.decrease));
        band8kDownButton.setOnClickListener(this::onBand8kMinusClick);
        band16kUpButton.setContentDescription("16k,"+getString(R.string.increase));
        band16kUpButton.setOnClickListener(this::onBand16kPlusClick);

        band16kDownButton.setContentDescription("16k,"+getString(R.string.decrease));
        band16kDownButton.setOnClickListener(this::onBand16kMinusClick);
        curveChart = findViewById(R.id.meixuquxian);
        scrollView = findViewById(R.id.scrollViewEq);

        // Every horizontal scroll is passed to onScrollChanged, which flips the arrow images at
        // the right edge.
        scrollView.setOnScrollViewListener(this::onScrollViewScrolled);
    }
    /**
     * These fields receive plus/minus views in initBars. Only their layout ids tell which band
     * each one controls.
     */
    public View ampUpButton;
    public View ampDownButton;
    public View band4kDownButton;
    public View band8kUpButton;
    public View band8kDownButton;
    public View band16kUpButton;
    public View band16kDownButton;

    /**
     * Every plus/minus handler passes its bar to cutBar or boostBar. Both step the bar and switch
     * the selection to "none".
     */
    public final void onBand16kMinusClick(View v) {
        cutBar( band16kBar);
    }


    public final void onBand16kPlusClick(View v) {
        boostBar( band16kBar);
    }

    public final void onBand8kMinusClick(View v) {
        cutBar( band8kBar);
    }

    public final void onBand8kPlusClick(View v) {
        boostBar( band8kBar);
    }

    public final void onBand4kMinusClick(View v) {
        cutBar( band4kBar);
    }

    public final void onBand4kPlusClick(View v) {
        boostBar( band4kBar);
    }

    public final void onBand2kMinusClick(View v) {
        cutBar( band2kBar);
    }

    public final void onBand2kPlusClick(View v) {
        boostBar( band2kBar);
    }

    public final void onBand1kMinusClick(View v) {
        cutBar( band1kBar);
    }

    public final void onBand1kPlusClick(View v) {
        boostBar( band1kBar);
    }

    public final void onBand500MinusClick(View v) {
        cutBar( band500Bar);
    }

    public final void onBand500PlusClick(View v) {
        boostBar( band500Bar);
    }

    public final void onBand250MinusClick(View v) {
        cutBar( band250Bar);
    }

    public final void onBand250PlusClick(View v) {
        boostBar( band250Bar);
    }

    /**
     * More plus/minus button views assigned in initBars and used only there.
     */
    public View band125PlusView;
    public View band125MinusView;
    public View band250PlusView;
    public View band250MinusView;
    public View band500PlusView;
    public View band500MinusView;
    public View band1kPlusView;
    public View band1kMinusView;
    public View band2kPlusView;
    public View band31PlusView;
    public View band31MinusView;

    public final void onBand125PlusClick(View v) {
        boostBar( band125Bar);
    }

    public final void onBand125MinusClick(View v) {
        cutBar( band125Bar);
    }

    public View band62PlusView;
    public View band62MinusView;
    public View ampPlusView;
    public View ampMinusView;

    public final void onBand62MinusClick(View v) {
        cutBar( band62Bar);
    }

    public final void onBand31PlusClick(View v) {
        boostBar( band31Bar);
    }

    public final void onBand31MinusClick(View v) {
        cutBar( band31Bar);
    }

    public final void initBars2() {
        // The order must match the gain index: Amp first, then 31 … 16K. applyGainsToBars and
        // onProgressChanged both rely on this.
        bars.add(ampBar);
        bars.add(band31Bar);
        bars.add(band62Bar);
        bars.add(band125Bar);
        bars.add(band250Bar);
        bars.add(band500Bar);
        bars.add(band1kBar);
        bars.add(band2kBar);
        bars.add(band4kBar);
        bars.add(band8kBar);
        bars.add(band16kBar);
    }

    public final void reloadGains() {
        // Reads the stored gains for the saved preset index, sends them to the engine tagged
        // "preset" and redraws. refreshGains calls this from updateDatas.
        currentGains = com.zalvira.music.tools.Util.getprogress(getSavedPresetIndex(), this);
        SydaVik.getInstance().setEqualizerGain("preset", currentGains);
        applyGainsToBars(currentGains);
    }

    public final void setArrowsVisible(boolean visible) {
        // Returns early when the state is unchanged, so continuous scrolling does not reload the
        // drawables. The two images swap left/right arrow sources between the states.
        if (arrowsShown == visible) return;
        arrowsShown = visible;
        if (visible) {
            SkinManager.getInstance().setSrc(leftArrowImage, R.drawable.eq_arrow_left_p);
            SkinManager.getInstance().setSrc(rightArrowImage, R.drawable.eq_arrow_right_p);
            SkinManager.getInstance().applyCustomColor(rightArrowImage, false);
        } else {
            SkinManager.getInstance().setSrc(leftArrowImage, R.drawable.eq_arrow_right_p);
            SkinManager.getInstance().setSrc(rightArrowImage, R.drawable.eq_arrow_left_p);
            SkinManager.getInstance().applyCustomColor(leftArrowImage, false);
        }
    }

    private void updateDatas() {
        // Always hops to the UI thread, because onEvent delivers UPDATE_EQ on a background thread.
        // It sets presetNameText from presetNames[current], then reloads the gains.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int current = currentPreset(EqActivity.this);
                getPresetNameText(EqActivity.this).setText(getPresetNames(EqActivity.this)[current]);
                refreshGains(EqActivity.this);
            }
        });
    }

    private void applyCurrentGains() {
        // onResume posts this with a 100 ms delay, giving the bars time to lay out before their
        // progress is set.
        applyGainsToBars(currentGains);
    }

    public final void showPresetList(View view) {
        // Lists every locally stored EQ item and marks the one equal to the selected EQ config as
        // checked. Picking an entry goes to onPresetSelected.
        SoundEffectDialog effectDialog = new SoundEffectDialog(this);
        List<SoundEffectConfig> items = new ArrayList<>();
        List<PluginDataManager.PluginDataItem> dataItems = PluginDataManager.getInstance().getDataItemsFromLocal("KEY_EQ");
        SoundEffectConfig selectedConfig = SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
        for (PluginDataManager.PluginDataItem dataItem : dataItems) {
            SoundEffectConfig itemConfig = new SoundEffectConfig(dataItem.getId(), dataItem.getName(), false);
            itemConfig.setChecked(itemConfig.equals(selectedConfig));
            items.add(itemConfig);
        }
        effectDialog.addItems(items);
        effectDialog.setOnSaveListener((position, item) -> onPresetSelected(effectDialog, position, item));
        effectDialog.setTitle(getString(R.string.equalization));
    }

    /**
     * 预设选项监听器
     */
    public class PresetSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            int currentPosition = currentPreset(EqActivity.this);
            if (currentPosition != pos) {
                com.zalvira.music.tools.Util.saveprogress(currentPosition, getCurrentGains(EqActivity.this), EqActivity.this);
                setCurrentGains(EqActivity.this, com.zalvira.music.tools.Util.getprogress(pos, EqActivity.this));
                SydaVik.getInstance().setEqualizerGain("preset", getCurrentGains(EqActivity.this));
                ShareprefenceTool.getInstance().setIntSharedPreference("preset", pos, EqActivity.this);
                // Other screens get "eq_state_change" only when the equalizer is switched on; the
                // engine gain update above happens either way.
                boolean runingEQ = getEnableSwitch(EqActivity.this).isChecked();
                if (runingEQ) {
                    Intent mainActIntent = new Intent("eq_state_change");
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EqActivity.this).sendBroadcast(mainActIntent);
                }
            } else {
                // Reselecting the same position just reloads that slot's stored gains without
                // saving.
                setCurrentGains(EqActivity.this, com.zalvira.music.tools.Util.getprogress(pos, EqActivity.this));
            }
            applyGainsToBars(getCurrentGains(EqActivity.this));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Resets all 11 bars and redraws the chart from the given gains. It also copies them into
     * currentGains, element by element.
     */
    public void applyGainsToBars(float[] currentGains) {
        curvePoints.removeAll(curvePoints);
        for (int i = 0; i < 11; i++) {
            // Gain to progress: progress = (gain + 12) * 2. For example -6 gives 12, 0 gives 24
            // and 4 gives 32. The int cast truncates toward zero, so 0.3 gives 24.
            int progress = (int) ((currentGains[i] + 12.0f) * 2.0f);
            final MyEgualizerBar3 bar = bars.get(i);
            bar.valueShowing = false;
            bar.setprogress(progress);
            // The progress is set again at the first global layout because a bar that is not yet
            // measured may not draw it. The listener then removes itself so it runs only once.
            bar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    bar.setprogress(progress);
                    bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // Copies element by element rather than keeping the reference. When called with
            // this.currentGains itself, this step changes nothing.
            this.currentGains[i] = currentGains[i];
            if (i > 0) {
                // Chart y = gain * 2 + 24 - 0.1, so 0 plots at 23.9 and -4 at 15.9. x runs 0..9
                // for bands 1..10, and the Amp slot at index 0 is never plotted.
                curvePoints.add(new BezierCurveChart.ChartPoint(i - 1, currentGains[i] * 2.0f + 24.0f - 0.1f));
                if (this.currentGains[i] >= 0.000000f) {
                    curveLabels[i - 1] = "+" + this.currentGains[i];
                } else {
                    curveLabels[i - 1] = "" + this.currentGains[i];
                }
            }
        }
        // The chart title comes from presetNames, so the saved preset index must be within 0..8
        // here.
        String chartName = presetNames[getSavedPresetIndex()];
        curveChart.setDataWithSubLabels(curvePoints, curveLabels, curveUnits, chartName);
    }

    /**
     * progress
     */
    @Override
    public void onProgressChanged(MyEgualizerBar3 bar, int progress, boolean fromUser) {
        // Progress to gain is the inverse of applyGainsToBars: (progress - 24) / 2. For example 30
        // gives 3.0 and 16 gives -4.0. Only the matching index in currentGains changes; ids not
        // listed leave it untouched.
        switch (bar.getId()) {
            case R.id.ramp_progress:
                currentGains[0] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r31_progress:
                currentGains[1] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r62_progress:
                currentGains[2] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r125_progress:
                currentGains[3] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r250_progress:
                currentGains[4] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r500_progress:
                currentGains[5] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r1k_progress:
                currentGains[6] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r2k_progress:
                currentGains[7] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r4k_progress:
                currentGains[8] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r8k_progress:
                currentGains[9] = (float) (progress - 24) / 2.0f;
                break;
            case R.id.r16k_progress:
                currentGains[10] = (float) (progress - 24) / 2.0f;
                break;
        }

        // The whole array goes to the engine on every single bar change, tagged "crruntent".
        SydaVik.getInstance().setEqualizerGain("crruntent", currentGains);

        // The chart redraw is the same as in applyGainsToBars, but the bars are not touched, since
        // one of them produced this change.
        curvePoints.removeAll(curvePoints);
        for (int i = 1; i < 11; i++) {
            curvePoints.add(new BezierCurveChart.ChartPoint(i - 1, currentGains[i] * 2.0f + 24.0f - 0.1f));
            if (currentGains[i] >= 0.000000f) {
                curveLabels[i - 1] = "+" + currentGains[i];
            } else {
                curveLabels[i - 1] = "" + currentGains[i];
            }
        }

        String chartName = presetNames[getSavedPresetIndex()];
        curveChart.setDataWithSubLabels(curvePoints, curveLabels, curveUnits, chartName);
        // A drag by the user turns the switch on. This fires EnableCheckedListener, which enables
        // the engine or, during MMQ playback, turns the switch back off.
        if (fromUser) {
            enableSwitch.setChecked(true);
        }
        if (MmqStateTools.getInstance().currentMusicIsMMq()) {
            // During MMQ playback the gains are still stored and sent, but the user is told the
            // equalizer does not apply.
            ToastTool.showToast(HibyMusicSdk.context(), getResources().getString(R.string.mmq_eq_tips));
        }
    }

    /**
     * reset
     */
    public class ResetClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showResetDialog(EqActivity.this, () -> {
                resetToPreset();
            });
        }
    }

    /**
     * Run by the reset dialog's confirm button, before the dialog is dismissed.
     */
    public interface ResetCallback {
        void onReset();
    }

    public void showResetDialog(final Context context, final ResetCallback listener) {
        // Touching outside cancels the dialog. firstText confirms and runs the callback through
        // onResetClick; secondText only dismisses.
        final CommonDialog dialog = new CommonDialog(context, R.style.MyDialogStyle, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.dialog_center_list);
        dialog.titleView.setText(context.getString(R.string.reset));
        TextView message = (TextView) dialog.getCustomView().findViewById(R.id.tv_message);
        message.setText(context.getText(R.string.eq_revert_to_default));
        dialog.firstText.setOnClickListener(v -> onResetClick(listener, dialog, v));
        dialog.secondText.setOnClickListener(v -> dismissAlert(dialog, v));
        dialog.show();
    }

    public static void dismissAlert(CommonDialog dialog, View view) {
        // Signature matches a click lambda; the clicked view is ignored.
        dialog.dismiss();
    }

    public void resetToPreset() {
        // Restores the gains of the saved preset index, saves them back into that slot, sends them
        // to the engine tagged "reset" and updates the title.
        int preset = getSavedPresetIndex();
        System.out.println("tag-n debug 3-21 retain position :" + preset);
        switch (preset) {
            case 0:
                // Custom slot 0 resets to all zeros and moves the selection to the "none" config.
                com.zalvira.music.tools.Util.saveprogress(preset, customGains, this);
                applyGainsToBars(customGains);
                SydaVik.getInstance().setEqualizerGain("reset", customGains);
                setNoneEq();
                break;
            case 1:
                // Cases 1..8 restore the built-in array and then save the config cached in
                // selectedSoundEffect as the EQ selection again, when there is one.
                com.zalvira.music.tools.Util.saveprogress(preset, preset1, this);
                applyGainsToBars(preset1);
                SydaVik.getInstance().setEqualizerGain("reset", preset1);
                setPresetName(getString(R.string.bass_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 2:
                com.zalvira.music.tools.Util.saveprogress(preset, preset2, this);
                applyGainsToBars(preset2);
                SydaVik.getInstance().setEqualizerGain("reset", preset2);
                setPresetName(getString(R.string.treble_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 3:
                com.zalvira.music.tools.Util.saveprogress(preset, preset3, this);
                applyGainsToBars(preset3);
                SydaVik.getInstance().setEqualizerGain("reset", preset3);
                setPresetName(getString(R.string.jazz_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 4:
                com.zalvira.music.tools.Util.saveprogress(preset, preset4, this);
                applyGainsToBars(preset4);
                SydaVik.getInstance().setEqualizerGain("reset", preset4);
                setPresetName(getString(R.string.rock_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 5:
                com.zalvira.music.tools.Util.saveprogress(preset, preset5, this);
                applyGainsToBars(preset5);
                SydaVik.getInstance().setEqualizerGain("reset", preset5);
                setPresetName(getString(R.string.sport_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 6:
                com.zalvira.music.tools.Util.saveprogress(preset, preset6, this);
                applyGainsToBars(preset6);
                SydaVik.getInstance().setEqualizerGain("reset", preset6);
                setPresetName(getString(R.string.acoustics_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 7:
                com.zalvira.music.tools.Util.saveprogress(preset, preset7, this);
                applyGainsToBars(preset7);
                SydaVik.getInstance().setEqualizerGain("reset", preset7);
                setPresetName(getString(R.string.electronics_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            case 8:
                com.zalvira.music.tools.Util.saveprogress(preset, preset8, this);
                applyGainsToBars(preset8);
                SydaVik.getInstance().setEqualizerGain("reset", preset8);
                setPresetName(getString(R.string.pop_name));
                if (selectedSoundEffect != null)
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedSoundEffect);
                break;
            // Any index outside 0..8 leaves gains, storage and title unchanged.
            default:
                break;
        }
    }

    /**
     * eventBus
     */
    public final void registerEventBus() {
        // The isRegistered check keeps a second register call from throwing when this is invoked
        // more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Unregisters only when registered, so onDestroy can call it unconditionally.
     */
    public final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 滑动监听器
     */
    public int scrollStartX = 0;
    /**
     * Both extents are computed lazily in onScrollChanged and then cached. A value of 0 means "not
     * yet measured", so it is read again on the next scroll.
     */
    public int scrollEndX = 0;
    /**
     * Last state given to setArrowsVisible, used to skip redundant drawable changes.
     */
    public boolean arrowsShown = false;

    /**
     * eventbus
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(BroadcastActions msg) {
        if (msg.label == BroadcastActions.UPDATE_EQ) {
            System.out.println("tag-n debug 3-21 onEvent() update eq");
            updateDatas();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigation bar colour is set before super.onCreate so the base activity can use it
        // while setting up.
        navbarColor = getColorMethods(R.color.skin_background);
        super.onCreate(savedInstanceState);
        // Landscape small-screen devices get a separate layout. Both layouts are expected to hold
        // the same view ids.
        if (com.zalvira.music.tools.Util.checkIsUserLandScreenSmallLayout(this)) {
            setContentView(R.layout.activity_eq_settings_small_screen_layout);
        } else {
            setContentView(R.layout.activity_eq_settings_layout2);
        }
        // The order matters. Preset names and the three lists must exist before initView builds
        // the bars and chart, and the intent import runs last, after all views are bound.
        registerEventBus();
        initPresetNames();
        View hiddenView = findViewById(R.id.ll_menus);
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }
        bars = new ArrayList<>();
        presetGainsList = new ArrayList<>();
        curvePoints = new ArrayList<>();
        initView();
        if (Util.checkAppIsProductTV()) {
            setFocusListeners();
        }
        if (Util.checkIsOpenMmqFunction()) {
            registerMusicChangeListener();
        }
        if (SydaVik.getInstance().isRoonFocusAudio()) {
            com.zalvira.music.tools.Util.notifyRoonNotSupport(this);
        }
        // An EqData passed through start() is imported only after the views and gains are ready.
        handleIntentEqData();
        setStatusBarHeight(findViewById(R.id.vg_top_nav));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Always saved as slot 0, whatever the current preset index. saveNoneEqData then copies
        // the gains into the "_none_" entry when that is the selected config.
        com.zalvira.music.tools.Util.saveprogress(0, currentGains, this);
        saveNoneEqData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Delayed so the bars have a layout before their progress is set again.
        SydaVikApplication.getInstance().getMainHandler().postDelayed(this::applyCurrentGains, 100L);
        boolean eqEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence(EQUALIZER_KEY, this, false);
        // The switch is reset from the stored flag on each resume. During MMQ playback it is shown
        // off without touching the stored flag.
        if (MmqStateTools.getInstance().currentMusicIsMMq()) {
            enableSwitch.setCheckedNoEvent(false);
        } else {
            enableSwitch.setChecked(eqEnabled);
        }
        // The MMQ notice is shown on each resume while such a track plays.
        if (MmqStateTools.getInstance().currentMusicIsMMq()) {
            ToastTool.showToast(HibyMusicSdk.context(), getResources().getString(R.string.mmq_eq_tips));
        }
        // QrManager keeps one decode callback, so each resume points it back at this instance.
        // Decoded text goes to importQrEq.
        QrManager.getInstance().setOnDecodeCallback(new QrManager.OnDecodeCallback() {
            @Override
            public void onDecodeFailed(String source, Exception e) {
                ToastTool.showToast(SydaVikApplication.getInstance(),
                        e != null ? e.getLocalizedMessage() : getString(R.string.qrcode_failed));
            }

            @Override
            public void onDecoded(String source, String result) {
                handleDecodedQr(EqActivity.this, result);
            }
        });
        // When a named config is selected, its stored gains are reapplied. This makes them the
        // slot 0 gains and triggers an UPDATE_EQ refresh.
        SoundEffectConfig selectedConfig = SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
        if (selectedConfig != null) {
            setPresetName(selectedConfig.getName());
            PluginDataManager.EqData eqData = PluginDataManager.getInstance()
                    .getPluginDataValue("KEY_EQ", selectedConfig.getId(), new TypeToken<PluginDataManager.EqData>() {});
            if (eqData != null) {
                applyEqGains(eqData.value);
                updateDatas();
            }
        }
        // Cached for resetToPreset and onActivityResult.
        selectedSoundEffect = SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same save as in onPause, so the gains persist even if only onStop runs.
        com.zalvira.music.tools.Util.saveprogress(0, currentGains, this);
        saveNoneEqData();
    }

    @Override
    public void onDestroy() {
        // Removes the music-change listener, which is null when the MMQ function was off, then
        // unregisters from the event bus before super.onDestroy.
        MediaPlayer.getInstance().removeMusicChangeLisenner(musicChangeLisener);
        unregisterEventBus();
        super.onDestroy();
    }

    /**
     * Save progress
     */
    public final void saveProgressToPrefs() {
        // Saves currentGains under the currently saved preset index rather than slot 0.
        int presetId = getSavedPresetIndex();
        com.zalvira.music.tools.Util.saveprogress(presetId, currentGains, this);
    }

    public final int getSavedPresetIndex() {
        // Stored preset index; it defaults to 0, the custom slot, when never set.
        return ShareprefenceTool.getInstance().getIntShareprefence("preset", this, 0);
    }

    public final void onBarTouched() {
        // Hand-editing a bar drops the named selection, switching it to "none".
        setNoneEq();
    }

    public final void onExportClick(View view) {
        showExportDesDialog();
    }

    public final void onImportButtonClick(View view) {
        showImportSourceDialog();
    }

    public final void onBackClick(View v) {
        finish();// 返回
    }

    public final void setPresetName(final String string) {
        // The text is always set on the UI thread, so background callbacks can call this. Note
        // that it writes the text_title view, not presetNameText.
        runOnUiThread(() -> setPresetNameText(string));
    }

    public final void onResetButtonClick(View v) {
        // The current gains are saved under the current index first, so the preset dialog sees the
        // latest values.
        saveProgressToPrefs();
        new EqualizerPresetDialog(this).getDialog().show();
    }

    public final void showExportDesDialog() {
        // Offers two export targets; the chosen text comes back to onExportSourceSelected.
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.export_to_netdisk));
        list.add(getString(R.string.export_to_qrcode));
        QrManager.getInstance().showExportDesDialog(list, this, this::onExportSourceSelected);
    }

    /**
     * export
     */
    public final void onExportSourceSelected(String text) {
        // The net-disk option returns without doing anything.
        if (getString(R.string.export_to_netdisk).equals(text)) {
            return;
        } else if (getString(R.string.export_to_qrcode).equals(text)) {
            byte[] data;
            try {
                // If the bytes cannot be built, the stack trace is logged and no QR code is shown.
                data = buildEqBytes();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                return;
            }
            // Encodes the bytes under the EQ QR prefix as a 300×300 bitmap with the app icon
            // placed in it, then shows it in qrcode_layout.
            Bitmap bmp = QrManager.getInstance().createQrcodeByEncoder("hiby://plg_eq/v1/", data, 300, 300,
                    BitmapFactory.decodeResource(getResources(), R.mipmap.appicon2_foreground));
            setQrBitmap(bmp);
        }
    }

    public final byte[] buildEqBytes() throws IOException {
        // Reads the stored gains for the saved preset index, not currentGains. For 11 gains the
        // result is 1 + 11 × 4 = 45 bytes: first 0x0B, then each float in big-endian order (the
        // ByteBuffer default). write(int) keeps only the low byte, so a count above 255 would
        // wrap.
        float[] gains = com.zalvira.music.tools.Util.getprogress(getSavedPresetIndex(), this);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // band count as one byte, then each gain as a 4-byte float
        stream.write(gains.length);
        for (float gain : gains) {
            stream.write(ByteBuffer.allocate(4).putFloat(gain).array());
        }
        stream.close();
        return stream.toByteArray();
    }

    private void setQrBitmap(Bitmap bitmap) {
        ImageShareHelper.getShared().showCover(findViewById(R.id.qrcode_layout), bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code has its own handler. A null result intent ends the pick-image and
        // sound-effect cases early.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data == null) return;
                // Turns the content URI into a file path and decodes the QR code from it; success
                // goes to importQrEq.
                String path = FileIoManager.getPath(this, data.getData());
                QrManager.getInstance().decodeQrcode(path, new QrManager.OnDecodeCallback() {
                    @Override
                    public void onDecodeFailed(String source, Exception e) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.qrcode_failed));
                    }

                    @Override
                    public void onDecoded(String source, String result) {
                        handleDecodedQr(EqActivity.this, result);
                    }
                });
                break;
            case REQUEST_SCAN:
                // Imports only when the scanner returned result_type 1 (the code reads 2 when the
                // extra is missing); the scanned text is in result_data.
                if (data != null && data.getIntExtra("result_type", 2) == 1) {
                    importQrEq(data.getStringExtra("result_data"));
                }
                break;
            case REQUEST_SOUND_EFFECT:
                if (data == null) return;
                // The picked config is applied, saved as the EQ selection and cached, and its name
                // becomes the title.
                SoundEffectConfig config = (SoundEffectConfig) data.getSerializableExtra("selectedSoundEffectConfig");
                setPresetName(config.getName());
                applySoundEffectConfig(config);
                SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(config);
                selectedSoundEffect = config;
                break;
            default:
                break;
        }
    }

    public final void syncEnableSwitch(boolean checked) {
        // Acts only when the equalizer flag is stored as on. A true argument (the next track is
        // MMQ) shows the switch off, false shows it on. setCheckedNoEvent leaves the listener,
        // engine and stored flag untouched.
        if (ShareprefenceTool.getInstance().getBooleanShareprefence(EQUALIZER_KEY, this, false)) {
            // MMQ playback bypasses the equalizer
            if (checked) {
                enableSwitch.setCheckedNoEvent(false);
            } else {
                enableSwitch.setCheckedNoEvent(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On regaining focus the stored gains and title are reloaded. On losing it, currentGains
        // is saved as slot 0.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateDatas();
        } else {
            com.zalvira.music.tools.Util.saveprogress(0, currentGains, this);
        }
    }

    /**
     * Static bridges used by anonymous callbacks so they can reach this activity's private and
     * instance methods.
     */
    public static void handleDecodedQr(EqActivity activity, String result) {
           activity.importQrEq(result);
    }

    public static void onMusicChange(EqActivity activity, boolean c) {
        activity.syncEnableSwitch(c);
    }

    public static void refreshGains(EqActivity activity) {
        activity.reloadGains();
    }

    private void registerMusicChangeListener() {
        // The MMQ state is read on the callback's thread, then the switch is updated on the UI
        // thread. The other two callbacks are left empty.
        musicChangeLisener = new MediaPlayer.PlayMusicChangeLisener() {
            @Override
            public void playMusicwillChange() {
                boolean currentIsMmq = MmqStateTools.getInstance().getCurrentPlayIsMmq();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        syncEnableSwitch(currentIsMmq);
                    }
                });

            }

            @Override
            public void playStateChange(boolean play) {

            }

            @Override
            public void Dragchange() {

            }
        };
        MediaPlayer.getInstance().setPlayMusicChangeLisener(musicChangeLisener);
    }

    public static void onResetClick(ResetCallback listener, CommonDialog dialog, View v) {
        // A null callback only dismisses; otherwise the callback runs before the dialog closes.
        if (listener != null) listener.onReset();
        dialog.dismiss();
    }

    public final void onSlidingFinish(boolean touchViewIsNotPass) {
        // A left-to-right slide on the content frame closes the screen; the flag is ignored.
        finish();
    }

    /**
     * Reacts to switch changes after initView. It enables or disables the engine, stores the flag
     * and broadcasts "equalizer_enable" with the new state.
     */
    public class EnableCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // During MMQ playback an attempt to turn the switch on is reverted. setChecked(false)
            // re-enters this listener with false, so the engine is disabled and false is stored
            // and broadcast.
            if (MmqStateTools.getInstance().currentMusicIsMMq() && isChecked) {
                ToastTool.showToast(HibyMusicSdk.context(), getResources().getString(R.string.mmq_eq_tips));
                getEnableSwitch(EqActivity.this).setChecked(false);
            } else {
                if (isChecked) {
                    onEqEnabled();
                    //使能均衡
                    SydaVik.getInstance().setEqEnable(true);
                } else {
                    onEqDisabled();
                    //禁止均衡
                    SydaVik.getInstance().setEqEnable(false);
                }
                // Stored and broadcast in both directions so other screens follow the switch.
                ShareprefenceTool.getInstance().setBooleanSharedPreference(EQUALIZER_KEY, isChecked, EqActivity.this);
                Intent mainActIntent = new Intent("equalizer_enable");
                mainActIntent.putExtra("isenable", isChecked);
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EqActivity.this).sendBroadcast(mainActIntent);
            }
        }
    }

    public static void onSaveToServerChanged(CompoundButton buttonView, boolean isChecked) {
        // Remembers the upload checkbox choice; showSaveDialog reads it back as the default.
        ShareprefenceTool.getInstance().setBooleanSharedPreference("soundConfigSaveToServer", isChecked, SydaVikApplication.getInstance());
    }

    public static void toggleCheckBox(CheckBox checkBox, View view) {
        // Lets a click anywhere on the checkbox row toggle it.
        checkBox.setChecked(!checkBox.isChecked());
    }

    public final void showSaveDialog(
            String type, SoundEffectConfig selectedConfig, PluginDataManager.EqData decodedEQData,
            PluginDataManager.OnSaveItemCallback callback
    ) {
        // Does nothing while the activity is finishing or destroyed; showing a dialog then would
        // fail on a dead window.
        if (isFinishing() || isDestroyed()) return;
        // Only one save dialog exists at a time: a visible one is dismissed before the field is
        // replaced.
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
        dialog = new Dialog(this, R.style.dialog_default_style);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_save_visual_config);
        EditText editText = (EditText) dialog.findViewById(R.id.et_sound_config_save_name);
        // A null config means a new entry. Otherwise the name, title and stored item are loaded so
        // the dialog edits that entry.
        boolean createNew= selectedConfig == null;
        PluginDataManager.PluginDataItem dataItem =null;
        if (!createNew) {
            editText.setText(selectedConfig.getName());
            ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(getString(R.string.sound_config_save_named));
            dataItem = PluginDataManager.getInstance().getDataItem("KEY_EQ", selectedConfig.getId());
        }

        EditText editTextDevice = (EditText) dialog.findViewById(R.id.et_sound_config_save_device);
        EditText editTextDescription = (EditText) dialog.findViewById(R.id.et_sound_config_save_description);
        TextView descLenView = dialog.findViewById(R.id.tv_num_desc);
        // The counter shows the description length out of 50, for example "12/50", and is
        // refreshed after every edit.
        descLenView.setText(getString(R.string.num_desc_len, editTextDescription.getText().length() + "/50"));
        editTextDescription.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence sequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence sequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                descLenView.setText(getString(R.string.num_desc_len, editTextDescription.getText().length() + "/50"));
            }
        });

        if (dataItem != null) {
            editTextDevice.setText(dataItem.getDevice());
            editTextDescription.setText(dataItem.getDescription());
        }
        // Decoded import data is written after the stored item's fields, so for an import it
        // overrides them.
        if (decodedEQData != null) {
            editText.setText(decodedEQData.name);
            editTextDevice.setText(decodedEQData.device);
            editTextDescription.setText(decodedEQData.description);
        }
        CheckBox cbSaveToServer = (CheckBox) dialog.findViewById(R.id.cb_sound_config_save_save_to_server);
        View llSaveToServer = dialog.findViewById(R.id.ll_sound_config_save_save_to_server);
        // The upload checkbox defaults to checked when never stored.
        cbSaveToServer.setChecked(ShareprefenceTool.getInstance().getBooleanShareprefence("soundConfigSaveToServer", SydaVikApplication.getInstance(), true));
        cbSaveToServer.setOnCheckedChangeListener(EqActivity::onSaveToServerChanged);
        llSaveToServer.setOnClickListener(v -> toggleCheckBox(cbSaveToServer, v));
        Button mBtCancel = (Button) dialog.findViewById(R.id.bt_sound_config_save_cancel);
        Button mBtSave = (Button) dialog.findViewById(R.id.bt_sound_config_save_save);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        SkinManager.getInstance().applyCustomColor(mBtCancel, true);
        SkinManager.getInstance().applyCustomColor(mBtSave, true);
        SkinManager.getInstance().setCheckBoxButtonColor(cbSaveToServer,R.drawable.checkbox_button);
        mBtSave.setOnClickListener(v -> onSaveClick(editText, editTextDevice, editTextDescription, cbSaveToServer,
                decodedEQData, createNew, callback, selectedConfig, type, v));
        mBtCancel.setOnClickListener(this::dismissDialog);
        // On one product the show is delayed by 300 ms through the main handler instead of
        // happening at once.
        if(Util.checkAppIsProductR6()){
            SydaVikApplication.getInstance().getMainHandler().postDelayed(()->showDialog(),300);
        }else {
            dialog.show();
        }

    }

    /**
     * Validates the fields, then either creates a new "KEY_EQ" item or updates the selected one,
     * optionally uploads it, and dismisses the dialog. Any failed check shows a toast and keeps
     * the dialog open.
     */
    public final void onSaveClick(EditText editText, EditText editTextDevice, EditText editTextDescription,
            CheckBox cbSaveToServer, PluginDataManager.EqData eqData, boolean createNew,
            PluginDataManager.OnSaveItemCallback callback, SoundEffectConfig selectedConfig, String type, View view) {
        // Name limit is 1..30 characters and description up to 50. For example, a 31-character
        // name is rejected before anything is stored.
        if (TextUtils.isEmpty(editText.getText())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.name_required));
            return;
        }
        if (editText.getText().length() > 30) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.name_length_1_10));
            return;
        }
        if (editTextDescription.getText().length() > 50) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.description_required_0) + "50");
            return;
        }
        // Login and network are checked before the local save, so a failed check leaves nothing
        // half-saved.
        if (cbSaveToServer.isChecked()) {
            if (UserManager.getInstance().currentActiveUser() == null) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.plg_net_notlogin_details));
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.error_no_network));
                return;
            }
        }
        String name = editText.getText().toString();
        String device = editTextDevice.getText().toString();
        String description = editTextDescription.getText().toString();
        // Without imported data, the entry captures currentGains.
        if (eqData == null) {
            eqData = buildEqData(name, device, description);
        }
        PluginDataManager.PluginDataItem dataItem;
        if (createNew) {
            // New entries must have a unique name. On success the entry becomes the selection and
            // the title, and the callback gets the stored item.
            if (PluginDataManager.getInstance().isExists("KEY_EQ", name)) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sound_config_already_exists));
                return;
            }
            dataItem = new PluginDataManager.PluginDataItem();
            dataItem.setName(name);
            dataItem.setDevice(device);
            dataItem.setDescription(description);
            dataItem.setPluginData(new PluginDataManager.PluginData(dataItem.id, dataItem.name, eqData));
            PluginDataManager.getInstance().addDataItem("KEY_EQ", dataItem);
            selectedConfig = new SoundEffectConfig(dataItem.getId(), name, false);
            SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedConfig);
            setPresetName(name);
            if (callback != null) {
                callback.onSuccess(dataItem);
            }
            // When uploading, the success toast comes from the upload callback instead.
            if (!cbSaveToServer.isChecked()) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.data_submission_successful));
            }
        } else {
            try {
                // Any exception while loading or updating the existing item is shown as a toast
                // and stops the save.
                dataItem = PluginDataManager.getInstance().getDataItem("KEY_EQ", selectedConfig.getId());
                dataItem.setName(name);
                dataItem.setDevice(device);
                dataItem.setDescription(description);
                dataItem.setPluginData(new PluginDataManager.PluginData(dataItem.id, dataItem.getName(), eqData));
                if (!PluginDataManager.getInstance().updateDataItem("KEY_EQ", dataItem)) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), "update filed");
                    return;
                }
                selectedConfig.setName(name);
                SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(selectedConfig);
                // The server id is copied from the stored item after the selection is saved, so
                // the saved selection does not carry it.
                selectedConfig.setServerDataId(dataItem.getServerDataId());
                setPresetName(name);
            } catch (Exception e) {
                ToastTool.showToast(this, e.getLocalizedMessage());
                return;
            }
        }
        // Login and network are checked again just before the upload. By now the local save has
        // already happened, so these returns leave it saved with the dialog still open.
        if (cbSaveToServer.isChecked()) {
            if (UserManager.getInstance().currentActiveUser() == null) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.plg_net_notlogin_details));
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.error_no_network));
                return;
            }
            uploadEqToServer(type, selectedConfig, dataItem);
        }
        dialog.dismiss();
    }

    public final PluginDataManager.EqData buildEqData(String name, String device, String description) {
        // The value field refers to currentGains itself, not a copy, so later bar changes show
        // through until the data is serialized.
        PluginDataManager.EqData eqData = new PluginDataManager.EqData();
        eqData.name = name;
        eqData.device = device;
        eqData.description = description;
        eqData.value = currentGains;
        return eqData;
    }

    /**
     * Sends one config to the server. On success it records the returned server id on dataItem and
     * writes the local "KEY_EQ" list back to storage.
     */
    public final void uploadEqToServer(String type, SoundEffectConfig config, PluginDataManager.PluginDataItem dataItem) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.plg_net_notlogin_details));
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.error_no_network));
            return;
        }
        List<ServerConfigManager.PluginConfigItem> configs = ServerConfigManager.getInstance()
                .getConfigs(type, config.getName(), dataItem.getDevice(), "", dataItem.getDescription(), config);
        ServerConfigManager.getInstance()
                .savePluginConfigToServer(type, configs, new com.zalvira.music.sydavik.user.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.data_submission_successful));
                String serverDataId = null;
                ServerConfigSave save;
                try {
                    save = new Gson().fromJson(result, ServerConfigSave.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    save = null;
                }
                // Only the first returned entry's id is used. A parse failure or an empty list
                // leaves serverDataId as null, and that null is stored.
                if (save != null && save.getList() != null && !save.getList().isEmpty()) {
                    Long id = ((ServerConfigSave.ConfigItem) save.getList().get(0)).getId();
                    if (id != null) {
                        serverDataId = "" + id;
                    }
                }
                dataItem.setServerDataId(serverDataId);
                PluginDataManager.getInstance()
                        .saveDataItems("KEY_EQ", PluginDataManager.getInstance().getDataItemsFromLocal("KEY_EQ"));
            }

            @Override
            public void onError(Throwable e) {
                ToastTool.showToast(SydaVikApplication.getInstance(),
                        getString(R.string.data_submission_failed) + e.getLocalizedMessage());
            }
        });
    }

    public final void applyDecodedEq(PluginDataManager.EqData newEqData, PluginDataManager.PluginDataItem dataItem) {
        // Applies imported gains and shows the saved item's name. Any failure, including null
        // data, is logged and shown as "invalid".
        String name=dataItem.name;
        try { applyEqGains(newEqData.value);
            updateDatas();
            setPresetName(name);
            ToastTool.showToast(SydaVikApplication.getInstance(), name);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), "invalid");
        }
    }

    public final void applyImportedFileEq(PluginDataManager.EqData newEqData, PluginDataManager.PluginDataItem dataItem) {
        // Same steps as applyDecodedEq, for entries saved from a file import.
        String name=dataItem.name;
        try { applyEqGains(newEqData.value);
            updateDatas();
            setPresetName(name);
            ToastTool.showToast(SydaVikApplication.getInstance(), name);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), "invalid");
        }
    }

    public final void confirmImportEq(PluginDataManager.EqData decodedEQData, PluginDataManager.EqData eqData) {
        // Opens the save dialog as a new entry prefilled with the decoded data. Once saved, the
        // gains are applied and the title uses the name the user kept.
        showSaveDialog("eq",null,decodedEQData,item->applyDecodedEq(eqData,item));
    }

    public final void confirmImportFileEq(PluginDataManager.EqData eqData) {
        // File imports whose name already exists go through this dialog, so the user can choose
        // another name.
        showSaveDialog("eq", null, eqData, item -> applyImportedFileEq(eqData, item));
    }

    public final void shareSelectedEq(View v) {
        // A real selection, anything except null and "_none_", is shared as a QR screen. Otherwise
        // the user is asked to save first and the new entry is shared.
        SoundEffectConfig item = SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
        boolean isAvailableEq = item != null && !"_none_".equals(item.getId());
        if (isAvailableEq) {
            PluginDataManager.EqData eqData

                    = loadEqData(item);
            if (eqData == null) {
                ToastTool.showToast(SydaVikApplication.getInstance(), "eq data is null");
                return;
            }
            try {
                // The name is overwritten with the config's display name, so the QR code carries
                // the name the user sees.
                eqData.name = item.getName();
                QrcodeActivity.start(this, "hiby://plg_eq/v1/", encodeEqData(eqData), R.drawable.qrcode_logo, item.getName(),
                        "EQ");
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        } else {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.please_select_and_share_after_saving));
            showSaveDialog(
                    "eq",
                    null, null,
                    this::shareEqItem
            );
        }

    }

    public final void shareEqItem(PluginDataManager.PluginDataItem dataItem) {
        // Shares an entry that was just saved, looking its gains up through a temporary config
        // built from the item's id and name.
        SoundEffectConfig itemConfig = new SoundEffectConfig(dataItem.getId(), dataItem.getName(), false);
        PluginDataManager.EqData eqData = loadEqData(itemConfig);
        if (eqData == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "eq data is null");
            return;
        }
        try {
            eqData.name = itemConfig.getName();
            QrcodeActivity.start(this, "hiby://plg_eq/v1/", encodeEqData(eqData), R.drawable.qrcode_logo, itemConfig.getName(), "EQ");
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public final byte[] encodeEqData(PluginDataManager.EqData eqData) throws Exception {
        // Uses the encoder registered for the EQ QR prefix, the same prefix QrcodeActivity is
        // started with.
        return QrManager.getInstance().getEncoder("hiby://plg_eq/v1/").toBytes(eqData);
    }

    /**
     * Gains come from one of three sources: a server config's JSON, a built-in preset matched by
     * its localized name, or local "KEY_EQ" storage. Unreadable server JSON or a storage error
     * returns null.
     */
    public final PluginDataManager.EqData loadEqData(SoundEffectConfig config) {
        PluginDataManager.EqData eqData;
        if (config.isServerConfig()) {
            ServerConfigManager.ServerEqDataConfig serverConfig;
            try {
                serverConfig = new Gson().fromJson(config.getConfigData(), ServerConfigManager.ServerEqDataConfig.class);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                serverConfig = null;
            }
            if (serverConfig == null) {
                return null;
            }
            eqData = new PluginDataManager.EqData();
            eqData.name = config.getName();
            eqData.device = config.getServerConfigData().getDevice();
            eqData.description = config.getServerConfigData().getDescription();
            try {
                // A server value that throws while being read becomes eleven zeros, so the shared
                // data keeps the expected length.
                eqData.value = serverConfig.getValue();
            } catch (Exception e) {
                eqData.value = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
            }
        } else if (config.isSystem()) {
            Map<String, float[]> presets = new HashMap<>();
            presets.put(NameString.getResoucesString(this, R.string.bass_name), preset1);
            presets.put(NameString.getResoucesString(this, R.string.treble_name), preset2);
            presets.put(NameString.getResoucesString(this, R.string.jazz_name), preset3);
            presets.put(NameString.getResoucesString(this, R.string.rock_name), preset4);
            presets.put(NameString.getResoucesString(this, R.string.sport_name), preset5);
            presets.put(NameString.getResoucesString(this, R.string.acoustics_name), preset6);
            presets.put(NameString.getResoucesString(this, R.string.electronics_name), preset7);
            presets.put(NameString.getResoucesString(this, R.string.pop_name), preset8);
            // A system name with no match in the map yields EqData whose value is null.
            float[] values = presets.get(config.getName());
            eqData = new PluginDataManager.EqData();
            eqData.value = values;
            eqData.name = config.getName();
            eqData.device = "";
            eqData.description = "";
        } else {
            try {
                eqData = PluginDataManager.getInstance()
                        .getPluginDataValue("KEY_EQ", config.getId(), new TypeToken<PluginDataManager.EqData>() {});
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                return null;
            }
        }
        return eqData;
    }

    public final void dismissDialog(View view) {
        // Click target for the dialog's cancel button; the view is ignored.
        dialog.dismiss();
    }

    public final void showDialog() {
        // Used by the delayed show in showSaveDialog.
        dialog.show();
    }

    public final void setPresetNameText(String string) {
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(string);
    }
    /**
     * 重置均衡条
     */
    public void resetBarsToDefault() {
        // Half of the Amp bar's maximum; with a maximum of 48 that is 24, the progress for a gain
        // of 0.
        int defaultProgress = ampBar.getMax() / 2;
        setAllBars(defaultProgress);
    }

    public void saveCustomGains() {
        // Stores the zero gains under "custom", sets every bar to the midpoint and sends zeros to
        // the engine.
        ShareprefenceTool.getInstance().setflaotSharedPreference("custom", customGains, this);
        resetBarsToDefault();
        SydaVik.getInstance().setEqualizerGain("reset", customGains);
    }

    /**
     * none eq
     */
    private void setNoneEq() {
        // Selects the "_none_" config and shows the "none" title. Bar touches and plus/minus
        // clicks come here.
        SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(new SoundEffectConfig("_none_", getString(R.string.none_preset), false));
        setPresetName(getString(R.string.none_preset));
    }

    public final void saveNoneEqData() {
        // Acts only for the "_none_" selection. The current gains are stored under that id so they
        // survive as the unnamed setting; system presets and named entries are skipped.
        SoundEffectConfig selectedConfig = SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
        if (selectedConfig == null) {
            return;
        }
        if (selectedConfig.isSystem()) {
            return;
        }
        if ("_none_".equals(selectedConfig.getId())) {
            PluginDataManager.getInstance().savePluginData("KEY_EQ",
                    new PluginDataManager.PluginData("_none_", getString(R.string.none_preset), buildEqData("", "", "")));
        }
    }

    public void onEqEnabled() {
        // Enables every bar.
        for (MyEgualizerBar3 bar : bars) {
            bar.setEnabled(true);
        }
    }

    /**
     * Called when the switch is off; it leaves the bars as they are.
     */
    public void onEqDisabled() {
    }

    /**
     * 设置均衡条数值
     */
    public void setAllBars(int progress) {
        // Puts every bar at one raw progress value. The chart plots y = progress * 2 + 24 - 0.1
        // and labels each band "+0.0".
        curvePoints.removeAll(curvePoints);
        for (int i = 0; i < bars.size(); i++) {
            bars.get(i).setprogress(progress);
            if (i > 0) {
                curvePoints.add(new BezierCurveChart.ChartPoint(i - 1, (progress * 2) + 24 - 0.1f));
                curveLabels[i - 1] = "+0.0";
            }
        }
        String chartName = presetNames[getSavedPresetIndex()];
        curveChart.setDataWithSubLabels(curvePoints, curveLabels, curveUnits, chartName);
    }

    public final void onAmpPlusClick(View v) {
        boostBar( ampBar);
    }

    public final void onAmpMinusClick(View v) {
        cutBar( ampBar);
    }

    public final void boostBar( MyEgualizerBar3 bar) {
        // One step up, then the selection moves to "none" because the gains now differ from any
        // saved entry.
        bar.increase();
        setNoneEq();
    }

    public final void cutBar( MyEgualizerBar3 bar) {
        // One step down, with the same switch of the selection to "none".
        bar.decrease();
        setNoneEq();
    }

    /**
     * scroll
     */
    public final void onScrollChanged(int l) {
        // The view width and the right edge of the last child are measured once. The arrows show
        // only when the visible right edge equals the content's right edge: for example width
        // 1000, content edge 1600 and scroll 600 gives 0.
        if (0 == scrollStartX) {
            scrollStartX = scrollView.getWidth();
        }
        if (0 == scrollEndX) {
            scrollEndX = scrollView.getChildAt(scrollView.getChildCount() - 1).getRight();
        }
        int value = scrollEndX - (l + scrollStartX);
        if (value == 0) {
            setArrowsVisible(true);
        } else {
            setArrowsVisible(false);
        }
    }

    public final void onScrollViewScrolled(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Only the horizontal offset matters for the arrow state.
        onScrollChanged(scrollX);
    }

    public final void onBand62PlusClick(View v) {
        boostBar( band62Bar);
    }

    public final void importEqData(File file, String content) {
        // Parses the JSON into EqData; a parse failure or null result shows "the invalid eq file".
        PluginDataManager.EqData data;
        try {
            data = (PluginDataManager.EqData) PluginDataManager.getInstance()
                    .jsonToData(content, PluginDataManager.EqData.class);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            data = null;
        }
        if (data == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "the invalid eq file");
            return;
        }
        // A duplicate name opens the save dialog prefilled with the file's data instead of
        // overwriting the existing entry.
        if (PluginDataManager.getInstance().isExists("KEY_EQ", data.name)) {
            ToastTool.showToast(SydaVikApplication.getInstance(), getString(R.string.sound_config_already_exists));
            PluginDataManager.EqData existingData = data;
            SydaVikApplication.runOnUiThread(() -> confirmImportFileEq(existingData));
            return;
        }
        // New entries are stored first, uploaded when logged in and online, selected as the EQ
        // config, and only then have their gains applied.
        PluginDataManager.PluginDataItem dataItem = new PluginDataManager.PluginDataItem();
        dataItem.setName(data.name);
        dataItem.setPluginData(new PluginDataManager.PluginData(dataItem.getId(), dataItem.getName(), data));
        PluginDataManager.getInstance().addDataItem("KEY_EQ", dataItem);
        SoundEffectConfig itemConfig = new SoundEffectConfig(dataItem.getId(), data.name, false);
        if (UserManager.getInstance().currentActiveUser() != null && NetworkUtil.isNetworkAvailable(getApplicationContext())) {
            uploadEqToServer("eq", itemConfig, dataItem);
        }
        SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(itemConfig);
        String name = data.name;
        try {
            applyEqGains(data.value);
            updateDatas();
            setPresetName(name);
            ToastTool.showToast(SydaVikApplication.getInstance(), name);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), "invalid");
        }
    }


    private void openPrefabs(View view) {
        // Opens the prefab picker with the current EQ selection. The choice returns through
        // REQUEST_SOUND_EFFECT in onActivityResult.
        SoundEffectPrefabsActivity.launchForResult(this, 0, new PrefabsDataSource(this), SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig(), REQUEST_SOUND_EFFECT);
    }

    /**
     * Fetches the user's "eq" configs from the server and blocks the calling thread until the
     * callback finishes or 3 seconds pass. With no user, no network or a timeout it returns
     * whatever the list holds at that moment, possibly empty.
     */
    public List<SoundEffectConfig> loadServerConfigs() throws Exception {
        List<SoundEffectConfig> configs = new ArrayList<>();
        if (UserManager.getInstance().currentActiveUser() == null) {
            return configs;
        }
        if (!NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
            return configs;
        }
        CountDownLatch latch = new CountDownLatch(1);
        UserManager.getInstance()
                .getPluginConfigs(UserManager.getInstance().currentActiveUser().email(), "eq",
                        UserManager.getInstance().currentActiveUser().token())
                .call(new com.zalvira.music.sydavik.user.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                ServerConfigList serverConfigList;
                try {
                    serverConfigList = new Gson().fromJson(result, ServerConfigList.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    serverConfigList = null;
                }
                // Flattens the nested server lists into server-flagged configs that carry the raw
                // config JSON and the server entry.
                if (serverConfigList != null && serverConfigList.getList() != null) {
                    configs.clear();
                    for (ServerConfigList.DataList dataList : serverConfigList.getList()) {
                        if (dataList.getList() == null) continue;
                        for (ServerConfigList.DataList.ListDTO listDTO : dataList.getList()) {
                            SoundEffectConfig config = new SoundEffectConfig("" + listDTO.getId(), listDTO.getTitle(), false);
                            config.setServerConfig(true);
                            config.setConfigData(listDTO.getConfigInfo());
                            config.setServerConfigData(listDTO);
                            configs.add(config);
                        }
                    }
                }
                HibyUser user = UserManager.getInstance().currentActiveUser();
                // The parsed list is cached per user, even when parsing failed;
                // loadCachedServerConfigs reads this cache.
                ServerConfigManager.getInstance().cacheConfigs(user, "eq", serverConfigList);
                latch.countDown();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors still release the latch so the waiting thread does not sit out the full 3
                // seconds.
                latch.countDown();
            }
        });
        try {
            latch.await(3L, TimeUnit.SECONDS);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return configs;
    }

    public final void onPresetSelected(SoundEffectDialog dialog, int position, SoundEffectConfig item) {
        // Position -1 opens the save dialog for a new entry; any other position edits the chosen
        // item. The picker is closed either way.
        if (-1 == position) {
            saveEqPreset(null);
            dialog.dismissIfShowing();
            return;
        }
        saveEqPreset(item);
        dialog.dismissIfShowing();
    }

    private void applySoundEffectConfig(SoundEffectConfig config) {
        // A system config is mapped from its localized name to slots 1..8 (bass 1 … pop 8), the
        // same order as presetNames. An unrecognized name shows "unknown".
        if (config.isSystem()) {
            int value = -1;
            if (getString(R.string.acoustics_name).equals(config.getName()))
                value = 6;
            if (getString(R.string.bass_name).equals(config.getName()))
                value = 1;
            if (getString(R.string.treble_name).equals(config.getName()))
                value = 2;
            if (getString(R.string.rock_name).equals(config.getName()))
                value = 4;
            if (getString(R.string.electronics_name).equals(config.getName()))
                value = 7;
            if (getString(R.string.jazz_name).equals(config.getName()))
                value = 3;
            if (getString(R.string.sport_name).equals(config.getName()))
                value = 5;
            if (getString(R.string.pop_name).equals(config.getName()))
                value = 8;
            if (value == -1) {
                ToastTool.showToast(SydaVikApplication.getInstance(), "unknown");
                return;
            }
            applyPreset(value);
            updateDatas();
            return;
        }
        float[] gains = null;
        try {
            PluginDataManager.EqData data;
            // Server configs carry their JSON inline; others are loaded from local storage by id.
            // A missing value falls back to the none-EQ gains.
            if(config.isServerConfig()){// online
                data=(PluginDataManager.EqData) PluginDataManager.getInstance().jsonToData(config.getConfigData(), PluginDataManager.EqData.class);
            }else{
                data=(PluginDataManager.EqData) PluginDataManager.getInstance().getPluginDataValue("KEY_EQ", config.getId(), new TypeToken<PluginDataManager.EqData>() {});
            }
            gains = data.value;
            if (gains == null) {
                gains = PluginDataManager.getInstance().newNoneEqData().value;
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Any exception leaves gains null and ends in the "data invalid" toast.
        if (gains!=null) {
            applyEqGains(gains);
            updateDatas();
            setPresetName(config.getName());
            ToastTool.showToast(SydaVikApplication.getInstance(), config.getName());
        } else {
            ToastTool.showToast(SydaVikApplication.getInstance(), "data invalid");
        }
    }

    /**
     * save preset
     */
    public void saveEqPreset(SoundEffectConfig result) {
        // A null config creates a new entry; a non-null one edits that entry.
        showSaveDialog("eq",result,null,null);
    }

    public final void applyEqGains(final float[] progresses) {
        // Null input is only logged, and any length other than 11 shows a toast; nothing is
        // changed in either case.
        if (progresses == null) {
            LogPlus.d("###progresses is null");
            return;
        }
        if (progresses.length != 11) {
            ToastTool.showToast(this, "invalid data! length != 11");
            return;
        }
        // Sends the gains to the engine, makes slot 0 current, stores the gains there and posts
        // UPDATE_EQ. onEvent then reloads slot 0 and redraws.
        SydaVik.getInstance().setEqualizerGain("preset", progresses);
        ShareprefenceTool.getInstance().setIntSharedPreference("preset", 0, this);
        com.zalvira.music.tools.Util.saveprogress(0, progresses, this);
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.UPDATE_EQ, 28));
    }

    /**
     * apply preset
     */
    public final void applyPreset(int index) {
        // Reads the stored gains of slot index, sends them to the engine and makes it the current
        // index without rewriting the slot. The UPDATE_EQ event then redraws.
        final float[] progresses = com.zalvira.music.tools.Util.getprogress(index, SydaVikApplication.getInstance());
        SydaVik.getInstance().setEqualizerGain("preset", progresses);
        ShareprefenceTool.getInstance().setIntSharedPreference("preset", index, SydaVikApplication.getInstance());
        EventBus.getDefault().post(new BroadcastActions(BroadcastActions.UPDATE_EQ, 28));
    }

    /**
     * Static accessors give inner classes and runnables access to this activity's fields through
     * an explicit instance.
     */
    public static int currentPreset(EqActivity f) {
        return f.getSavedPresetIndex();
    }

    public static String[] getPresetNames(EqActivity f) {
        return f.presetNames;
    }
    public static TextView getPresetNameText(EqActivity f) {
        return f.presetNameText;
    }

    public static SwitchButton getEnableSwitch(EqActivity f) {
        return f.enableSwitch;
    }
    public static float[] getCurrentGains(EqActivity f) {
        return f.currentGains;
    }

    public static float[] setCurrentGains(EqActivity f, float[] gains) {
        // Replaces the array reference instead of copying, so the caller's array becomes the
        // working gains.
        f.currentGains = gains;
        return gains;
    }
}
