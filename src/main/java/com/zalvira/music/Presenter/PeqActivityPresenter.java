package com.zalvira.music.Presenter;

import app.contract.PeqSettingContract;
import app.dialog.PeqImportDialog;
import app.dialog.SettingsManager;
import app.draroren.DraroRenHelper;
import app.draroren.ReportCallback;
import app.filter.Band;
import app.media.NetworkUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.R;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PeqDataManager;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.ServerConfigList;
import com.zalvira.music.soundeffect.ServerConfigManager;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Presenter of PEQActivity: sends the bands and the pre-amp to the SmartAv engine (or to the USB
 * HID device in draroRen mode), and keeps the presets under PluginDataManager's KEY_PEQ, the
 * selected one through SoundEffectManager. Preset lists come from the same four places as the
 * MSEB ones: local items, system prefabs, the user's configs on the server and their caches.
 */
public class PeqActivityPresenter implements PeqSettingContract, SettingsManager.SettingsCallback {
    private static final String link_describe = "/app/peqSetting/findPeqSettingList";
    private static final int REQUEST_SCAN = 2;

    public Activity mActivity;
    PeqSettingContract.PeqSettingView mView;
    private PeqImportDialog importDialog;

    public PeqActivityPresenter(Activity mActivity, PeqSettingContract.PeqSettingView mView) {
        this.mActivity = mActivity;
        this.mView = mView;
    }

    @Override
    public void init() {
        SoundEffectConfig config = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
        mView.setDescription(config != null ? config.getName() : mActivity.getString(R.string.none));
    }

    /**
     * The values no longer match a preset: they are kept under the "_none_" id, which becomes the
     * selected PEQ config.
     */
    @Override
    public void changeToNone() {
        String name = mActivity.getString(R.string.none);
        PluginDataManager.getInstance().savePluginData(PluginDataManager.KEY_PEQ,
                new PluginDataManager.PluginData(PluginDataManager.NONE_ID, name, currentPeqData(name)));
        SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(new SoundEffectConfig(PluginDataManager.NONE_ID, name, false));
        mView.setDescription(name);
    }

    @Override
    public void setPEQEnable(boolean enable, float preamp, boolean enablePreamp) {
        if (PEQActivity.draroRenMode) {
            DraroRenHelper.getInstance().setPeqPreamp((int) (preamp * 100.0F), null);
            DraroRenHelper.getInstance().setPeqEnabled(enable ? 1 : 0, null);
            return;
        }
        SmartAv.getInstance().native_setPeqValue("enable", enable ? 1 : 0);
        SmartAv.getInstance().native_setPeqValue("preamp", preamp);
        SmartAv.getInstance().native_setPeqValue("en_preamp", enablePreamp ? 1 : 0);
    }

    /**
     * Sends one band and returns the engine's response curve (null in draroRen mode).
     */
    @Override
    public float[] setPeqValue(Band band, double preamp) {
        if (PEQActivity.draroRenMode) {
            DraroRenHelper.getInstance().setPeqPreamp((int) (preamp * 100.0), null);
            DraroRenHelper.getInstance().setPeqBand(band.index, band.on ? 1 : 0, band.filterType, (int) band.getFreq(),
                    (int) (band.getQFactor() * 100), (int) (band.getGain() * 100), null);
            return null;
        }
        SmartAv.getInstance().native_setPeqValue("preamp", (float) preamp);
        SmartAv.getInstance().native_setPeqValue("index", band.index);
        SmartAv.getInstance().native_setPeqValue("on", band.on ? 1 : 0);
        SmartAv.getInstance().native_setPeqValue("freq", (float) band.getFreq());
        SmartAv.getInstance().native_setPeqValue("Q", (float) band.getQFactor());
        SmartAv.getInstance().native_setPeqValue("boost", (float) band.getGain());
        SmartAv.getInstance().native_setPeqValue("mode", band.filterType);
        return (float[]) SmartAv.getInstance().getObjectAttr("peq_response");
    }

    @Override
    public void setPeqValues(List<Band> bandList, double preAmp) {
        if (bandList == null) return;
        for (Band band : bandList) {
            setPeqValue(band, preAmp);
        }
    }

    @Override
    public void showEditDialog(SoundEffectConfig preSelectConfig) {
        new Thread(() -> {
            PluginDataManager.PeqData data = null;
            try {
                data = getPeqData(preSelectConfig);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
            final PluginDataManager.PeqData result = data;
            mActivity.runOnUiThread(() -> {
                if (!mActivity.isFinishing()) {
                    showPluginEditFormDialog("peq", preSelectConfig, result, item -> selectItem(item));
                }
            });
        }).start();
    }

    @Override
    public void showAddDialog() {
        showPluginEditFormDialog("peq", null, null, item -> selectItem(item));
    }

    /**
     * Lists the local presets; the chosen one is loaded and selected.
     */
    @Override
    public void onTuningStyleClick() {
        List<PluginDataManager.PluginDataItem> items = PluginDataManager.getInstance().getDataItemsFromLocal(PluginDataManager.KEY_PEQ);
        List<PluginDataManager.PluginDataItem> named = new ArrayList<>();
        for (PluginDataManager.PluginDataItem item : items) {
            if (!TextUtils.isEmpty(item.getName())) named.add(item);
        }
        String[] names = new String[named.size()];
        for (int i = 0; i < names.length; i++) names[i] = named.get(i).getName();
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.tuning_style)
                .setItems(names, (dialog, which) -> selectItem(named.get(which)))
                .show();
    }

    /**
     * Import reads a .peq file picked in DspFileSelectActivity; export opens PeqImportDialog, which
     * writes one (newMixerLocalSetting) or saves the values as a named preset (newSettings).
     */
    @Override
    public void onImportExportClick() {
        SettingsManager.getInstance().setCallback(this);
        String[] items = {mActivity.getString(R.string.import_from_local), mActivity.getString(R.string.export)};
        new AlertDialog.Builder(mActivity)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        newImportDialog().openImportFlow(mActivity);
                    } else {
                        newImportDialog().showMainDialog();
                    }
                })
                .show();
    }

    /** A new dialog for each use; the receiver of the last one goes, so a picked file is read once. */
    private PeqImportDialog newImportDialog() {
        if (importDialog != null) importDialog.unregisterReceiver();
        return importDialog = new PeqImportDialog(mActivity);
    }

    /**
     * A .peq file holds the Gson JSON of the PEQ data, as the prefab screen saves it; text that
     * does not parse to bands is refused.
     */
    @Override
    public void importDataToLocal(String content, File file) {
        PluginDataManager.PeqData data;
        try {
            data = (PluginDataManager.PeqData) PluginDataManager.getInstance().jsonToData(content, PluginDataManager.PeqData.class);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            data = null;
        }
        if (data == null || data.bands == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.peq_file_error));
            return;
        }
        importDataFromLocal(data);
    }

    @Override
    public String importCallback(String name) {
        return name;
    }

    @Override
    public String storageCallback(String name) {
        return name;
    }

    @Override
    public boolean newSettings(boolean add, String name) {
        selectItem(saveItem(null, name, "", "", currentPeqData(name)));
        return true;
    }

    @Override
    public boolean newMixerLocalSetting(String name, String path) {
        FileUtil.writeBytesToFile(new Gson().toJson(currentPeqData(name)).getBytes(), path);
        return new File(path).length() > 0;
    }

    @Override
    public void resetMixerSettings() {
        changeToNone();
    }

    /**
     * A selected local preset gets the current values; otherwise a new preset is asked for.
     */
    @Override
    public void onSaveMixerValueClick() {
        SoundEffectConfig config = SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
        if (config == null || config.isSystem() || config.isServerConfig() || PluginDataManager.NONE_ID.equals(config.getId())) {
            showAddDialog();
            return;
        }
        PluginDataManager.getInstance().savePluginData(PluginDataManager.KEY_PEQ,
                new PluginDataManager.PluginData(config.getId(), config.getName(), currentPeqData(config.getName())));
        ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.save));
    }

    @Override
    public void showImport() {
        QrManager.getInstance().startScan(mActivity, REQUEST_SCAN);
    }

    @Override
    public void registerDraroRen() {
        DraroRenHelper.getInstance().readVersionDefault(new ReportCallback() {
            @Override
            public void onSuccess(byte[] data) {
                mActivity.runOnUiThread(() -> updateDraroRenMessage());
            }

            @Override
            public void onFailed(String message) {
                mActivity.runOnUiThread(() -> mView.showError(message));
            }
        });
    }

    @Override
    public void updateDraroRenMessage() {
        mView.setPeqName(DraroRenHelper.getInstance().getProductName() + " " + DraroRenHelper.getInstance().getVersionString());
    }

    @Override
    public void onResume() {
        if (PEQActivity.draroRenMode) {
            updateDraroRenMessage();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Imported values are shown, saved as a new local preset under their own name and selected.
     */
    @Override
    public void importDataFromLocal(PluginDataManager.PeqData peqData) {
        if (peqData == null || peqData.bands == null) return;
        String name = TextUtils.isEmpty(peqData.name) ? mActivity.getString(R.string.none) : peqData.name;
        PluginDataManager.PluginDataItem item = saveItem(null, name, peqData.device, peqData.description, peqData);
        selectItem(item);
    }

    /**
     * Loads the config's values into the view and the engine. Local data is returned; system and
     * server data are read on a worker thread and null is returned.
     */
    @Override
    public Object importDataToLocal(SoundEffectConfig soundEffectConfig) {
        if (soundEffectConfig == null) return null;
        if (!soundEffectConfig.isSystem() && !soundEffectConfig.isServerConfig()) {
            PluginDataManager.PeqData data = readLocal(soundEffectConfig.getId());
            if (data != null) mView.setPeqData(data);
            return data;
        }
        new Thread(() -> {
            try {
                PluginDataManager.PeqData data = getPeqData(soundEffectConfig);
                if (data != null) mActivity.runOnUiThread(() -> mView.setPeqData(data));
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                mActivity.runOnUiThread(() -> mView.showError(e.getLocalizedMessage()));
            }
        }).start();
        return null;
    }

    @Override
    public void onQrcodeDecoded(String qrCodeString) {
        if (qrCodeString == null || !qrCodeString.startsWith("hiby://plg_peq/")) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.decode_qrcode_failed));
            return;
        }
        try {
            importDataFromLocal((PluginDataManager.PeqData) QrManager.getInstance().decodeQrcodeByDecoder(qrCodeString));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.decode_qrcode_failed));
        }
    }

    /**
     * Values of a config: a server config's bands, a system prefab's file (downloaded when a
     * network is there, else the bundled copy) or the locally stored data.
     */
    public PluginDataManager.PeqData getPeqData(SoundEffectConfig config) throws Exception {
        PluginDataManager.PeqData data;
        if (config.isServerConfig()) {
            ServerConfigManager.ServerPeqDataConfig serverConfig = (ServerConfigManager.ServerPeqDataConfig)
                    PluginDataManager.getInstance().jsonToData(config.getConfigData(), ServerConfigManager.ServerPeqDataConfig.class);
            data = new PluginDataManager.PeqData();
            data.bands = serverConfig.getBands();
            data.pre_amp = serverConfig.getPre_amp();
        } else if (config.isSystem()) {
            String json = config.getSystemData();
            if (!TextUtils.isEmpty(config.getDataUrl()) && NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(config.getDataUrl()).build()).execute()) {
                    if (response.body() != null) json = response.body().string();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            data = (PluginDataManager.PeqData) PluginDataManager.getInstance().jsonToData(json, PluginDataManager.PeqData.class);
        } else {
            data = readLocal(config.getId());
        }
        if (data != null && TextUtils.isEmpty(data.name)) {
            data.name = config.getName();
        }
        return data;
    }

    /**
     * System prefabs from the server; they are cached for getCachedSystems.
     */
    public List<PeqInfo> getSystemPrefabs() throws IOException {
        Response<ResponseBody> response = getRetrofit().create(PeqOnlineInterface.class)
                .getPeqOnlineDateListByCall(getCurrentLanguage(), Build.MODEL.replaceAll(" ", "")).execute();
        if (null == response.body()) {
            return new ArrayList<>();
        }
        OnlinePeqData onlinePeqData = new Gson().fromJson(response.body().string(), OnlinePeqData.class);
        if (null == onlinePeqData || null == onlinePeqData.result) {
            return new ArrayList<>();
        }
        List<SoundEffectConfig> configs = new ArrayList<>();
        for (PeqInfo info : onlinePeqData.result) {
            configs.add(new SoundEffectConfig(info.getName(), info.getName(), true, info.getUrl()));
        }
        SoundEffectManager.getInstance().cacheSystemPrefabs("peq", configs);
        return onlinePeqData.result;
    }

    public List<SoundEffectConfig> getCachedSystems() {
        List<SoundEffectConfig> list = SoundEffectManager.getInstance().getCachedSystemPrefabs("peq");
        return list == null ? new ArrayList<>() : list;
    }

    public List<SoundEffectConfig> getCachedConfigs() {
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user == null) {
            return new ArrayList<>();
        }
        return toConfigs(ServerConfigManager.getInstance().getCachedConfigs(user, "peq"));
    }

    /**
     * The user's PEQ configs on the server. Waits at most 3 seconds; empty without a user or a
     * network.
     */
    public List<SoundEffectConfig> getConfigsOnServer() throws Exception {
        final List<SoundEffectConfig> list = new ArrayList<>();
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user == null || !NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            return list;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        UserManager.getInstance().getPluginConfigs(user.email(), "peq", user.token()).call(new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ServerConfigList result = new Gson().fromJson(data, ServerConfigList.class);
                list.addAll(toConfigs(result));
                ServerConfigManager.getInstance().cacheConfigs(user, "peq", result);
                countDownLatch.countDown();
            }

            @Override
            public void onError(Throwable t) {
                HibyMusicSdk.printStackTrace(t);
                countDownLatch.countDown();
            }
        });
        countDownLatch.await(3, TimeUnit.SECONDS);
        return list;
    }

    public void showResetMixerSettings(Context context, Runnable onReset) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.reset)
                .setMessage(R.string.reset_current_settings)
                .setPositiveButton(R.string.ok, (dialog, which) -> onReset.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Asks for a name and saves the given data (the current values when null) as a local preset:
     * a new one, or the given config's when one is passed. The saved item goes to the callback.
     */
    public void showPluginEditFormDialog(String pluginInterface, final SoundEffectConfig soundEffectConfig,
                                         final PluginDataManager.PeqData peqData,
                                         final PluginDataManager.OnSaveItemCallback onSaveItemCallback) {
        final EditText input = new EditText(mActivity);
        input.setHint(R.string.input_name);
        if (soundEffectConfig != null) input.setText(soundEffectConfig.getName());
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.pic_save_pre)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.name_cannot_be_empty));
                        return;
                    }
                    PluginDataManager.PeqData data = peqData != null ? peqData : currentPeqData(name);
                    data.name = name;
                    String id = soundEffectConfig != null && !soundEffectConfig.isSystem() && !soundEffectConfig.isServerConfig()
                            ? soundEffectConfig.getId() : null;
                    PluginDataManager.PluginDataItem item = saveItem(id, name, data.device, data.description, data);
                    if (onSaveItemCallback != null) onSaveItemCallback.onSuccess(item);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private PluginDataManager.PluginDataItem saveItem(String id, String name, String device, String description, PluginDataManager.PeqData data) {
        PluginDataManager.PluginDataItem item = id == null ? null : PluginDataManager.getInstance().getDataItem(PluginDataManager.KEY_PEQ, id);
        boolean isNew = item == null;
        if (isNew) item = new PluginDataManager.PluginDataItem();
        item.setName(name);
        item.setDevice(device);
        item.setDescription(description);
        PluginDataManager.PluginData pluginData = new PluginDataManager.PluginData(item.getId(), name, data);
        item.setPluginData(pluginData);
        PluginDataManager.getInstance().savePluginData(PluginDataManager.KEY_PEQ, pluginData);
        if (isNew) {
            PluginDataManager.getInstance().addDataItem(PluginDataManager.KEY_PEQ, item);
        } else {
            PluginDataManager.getInstance().updateDataItem(PluginDataManager.KEY_PEQ, item);
        }
        return item;
    }

    private void selectItem(PluginDataManager.PluginDataItem item) {
        SoundEffectConfig config = new SoundEffectConfig(item.getId(), item.getName(), false);
        config.setServerDataId(item.getServerDataId());
        SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(config);
        mView.setDescription(item.getName());
        importDataToLocal(config);
    }

    private PluginDataManager.PeqData readLocal(String id) {
        return PluginDataManager.getInstance().getPluginDataValue(PluginDataManager.KEY_PEQ, id,
                new TypeToken<PluginDataManager.PeqData>() {
                });
    }

    /**
     * The view's bands and pre-amp as stored data.
     */
    private PluginDataManager.PeqData currentPeqData(String name) {
        PluginDataManager.PeqData data = new PluginDataManager.PeqData();
        data.name = name;
        data.pre_amp = mView.getPreamp();
        data.bands = new ArrayList<>();
        List<Band> bands = mView.getPeqList();
        if (bands != null) {
            for (Band band : bands) {
                data.bands.add(new PluginDataManager.BandItem().setFilter(band.filterType).setQ(band.getQFactor())
                        .setOn(band.on ? 1 : 0).setFreq(band.getFreq()).setGain(band.getGain()));
            }
        }
        return data;
    }

    private List<SoundEffectConfig> toConfigs(ServerConfigList result) {
        List<SoundEffectConfig> list = new ArrayList<>();
        if (result == null || result.getList() == null) {
            return list;
        }
        for (ServerConfigList.DataList group : result.getList()) {
            if (group.getList() == null) continue;
            for (ServerConfigList.DataList.ListDTO item : group.getList()) {
                SoundEffectConfig config = new SoundEffectConfig(item.getId() + "", item.getTitle(), false);
                config.setServerConfig(true);
                config.setConfigData(item.getConfigInfo());
                config.setServerConfigData(item);
                list.add(config);
            }
        }
        return list;
    }

    private String getCurrentLanguage() {
        Configuration configuration = mActivity.getResources().getConfiguration();
        return configuration.locale.getLanguage() + "-" + configuration.locale.getCountry();
    }

    private Retrofit getRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())
                .build();
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(DebugConfig.otaServerUrl())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();
    }

    public static class PeqInfo extends PeqDataManager.PeqInfo {
    }

    public static class OnlinePeqData {
        public List<PeqInfo> result;
    }

    public interface PeqOnlineInterface {
        @POST(link_describe)
        @FormUrlEncoded
        Call<ResponseBody> getPeqOnlineDateListByCall(@Field("languageCode") String language, @Field("productName") String productName);
    }
}
