/*
 * Drives a sound-effect preset screen for three kinds of effect, picked by the activity's data
 * type: 0 is EQ, 1 is MSEB and 2 is PEQ. Each preset is read one of three ways. A system preset
 * starts from bundled text and is replaced by a download when the network is up. A server preset
 * carries its own JSON config. Any other preset is looked up by id in PluginDataManager under
 * KEY_EQ, KEY_MSEB or KEY_PEQ. getActions builds the menu for one preset, and each entry leads to
 * apply, edit, reset, save-to-file, QR share, delete or upload code, which reads the data through
 * that three-way branch and writes it to the audio engine, the local store, the server or a file;
 * when a selected preset is deleted or reset, a config with id "_none_" becomes the selection and
 * is applied.
 */
package com.zalvira.music.Presenter;

import app.media.NetworkUtil;

import app.dialog.CommonDialog;
import app.dialog.PeqImportDialog;
import app.dialog.EqImportDialog;

import app.draroren.DraroRenHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.Activity3.QrcodeActivity;
import com.zalvira.music.Activity.EqActivity;
import com.zalvira.music.Activity.PEQActivity;
import com.zalvira.music.Activity.SoundEffectPrefabsActivity;
import com.zalvira.music.R;
import com.zalvira.music.qr.QrManager;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.smartlink.util.FileUtil;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.InitUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.soundeffect.PluginDataManager;
import com.zalvira.music.soundeffect.ServerConfigManager;
import com.zalvira.music.soundeffect.ServerConfigSave;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import app.filter.BiquadCoefficients;
import app.filter.FilterMath;

import audio.biquad.BiquadFactory;
import audio.biquad.FilterType;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import app.contract.SoundEffectCloudContract;

/**
 * Implements SoundEffectCloudContract for one activity. Every dialog, string, data type and reload
 * goes through mActivity, so a presenter serves only the activity it was built with.
 */
public class SoundEffectPrefabsPresenter implements SoundEffectCloudContract {
    /**
     * Cached Retrofit client, null until getRetrofit first builds it, then reused for every
     * download.
     */
    private Retrofit retrofit;
    /**
     * Activity whose getDataType decides which effect family each method works on. Its reload,
     * setInitialConfig and returnResult are called after data changes.
     */
    public SoundEffectPrefabsActivity mActivity;

    /**
     * Only stores the activity; the network client is built later, on first need, by getRetrofit.
     */
    public SoundEffectPrefabsPresenter(SoundEffectPrefabsActivity activity) {
        mActivity = activity;
    }

    /**
     * Maps the data type to the type string used by the server API and its cache: 1 gives "mseb",
     * 0 gives "eq", 2 gives "peq", and any other value gives an empty string. getTypeForApi gives
     * the same mapping as an instance method.
     */
    public static String convertDataType(int dataType) {
        if (dataType == 1) {
            return "mseb";
        } else if (dataType == 0) {
            return "eq";
        } else if (dataType == 2) {
            return "peq";
        }
        return "";
    }

    /**
     * Maps a band's stored filter code to a biquad type for the response curve: 0 is low shelf, 1
     * is peaking and 2 is high shelf. Any other code, such as 3 or -1, falls back to low shelf.
     */
    private FilterType convertFilterType(int filter) {
        switch (filter) {
            case 0:
                return FilterType.LOW_SHELF;
            case 1:
                return FilterType.PEAKING;
            case 2:
                return FilterType.HIGH_SHELF;
            default:
                return FilterType.LOW_SHELF;
        }
    }

    /**
     * Builds the EQ share payload on a worker thread, since getEqData may parse JSON, then opens
     * the QR screen with the EQ prefix, the encoded bytes, the preset name and the "EQ" label.
     */
    private void createEqQrcodeAndShow(SoundEffectConfig xt) {
        new Thread(() -> {
            PluginDataManager.EqData data = getEqData(xt);
            // A null result means the server JSON failed to parse or no local item matched the id;
            // only the toast is shown and no QR screen opens.
            if (data == null) {
                ToastTool.showToast(SydaVikApplication.getInstance(), "eq data is null");
                return;
            }

            try {
                // Overwrites the stored name with the config's current name, so a preset renamed
                // in the list is shared under its new name.
                data.name = xt.getName();
                byte[] bytes = eqDataToBytes(data);
                QrcodeActivity.start(mActivity, "hiby://plg_eq/v1/", bytes, 2131230858, xt.getName(), "EQ");
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }).start();
    }

    /**
     * Encodes the MSEB preset for QR sharing on a worker thread, because getMsebDataBytes may
     * download system data and Android does not allow network calls on the main thread.
     */
    private void createMsebQrcodeAndShow(SoundEffectConfig xt) {
        new Thread(() -> {
            // Starts as an empty array so that an encoding failure still leaves a non-null value
            // to pass on.
            byte[] bytes = new byte[0];
            try {
                bytes = getMsebDataBytes(xt);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // Runs whether or not encoding succeeded; after a failure the QR screen receives the
            // empty array from above.
            QrcodeActivity.start(mActivity, "hiby://plg_mseb/v1/", bytes, 2131230858, xt.getName(), "MSEB");
        }).start();
    }

    /**
     * Deletes an EQ preset. A preset that exists only locally is removed from the store directly.
     * Any other preset is deleted on the server first and removed locally only from the success
     * callback. In both branches a selected preset is replaced by the "_none_" config before the
     * list reloads.
     */
    private void deleteEqData(SoundEffectConfig xt) {
        // Local-only test: the preset was never uploaded (no server data id) and did not come from
        // the server list.
        if (xt.getServerDataId() == null && xt.isServerConfig() == false) {
            // deleteData reports success as a boolean, which picks the toast text and gates the
            // rest of this branch.
            boolean result = PluginDataManager.getInstance().deleteData("KEY_EQ", xt.getId());
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(result ? R.string.sound_effect_delete_success : R.string.sound_effect_delete_failed));
            if (result) {
                if (xt.isChecked()) {
                    // EQ 当前是选中状态，将 EQ 设置为 none 效果
                    SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                    // The none config is saved as the selected EQ first, then read back from
                    // SoundEffectManager and applied, so the engine gets exactly what the manager
                    // now reports as selected.
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(none);
                    doApplyValueForEQ(SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig());
                    // setInitialConfig and returnResult hand the none config back to the activity
                    // so its state and result match the new selection.
                    mActivity.setInitialConfig(none);
                    mActivity.returnResult(none);
                }

                mActivity.reload();
            }
        } else {
            // Server path: doDeleteConfigFromServer sends the delete and calls this callback
            // before running its own toast, none-reset, server-id clearing and reload.
            doDeleteConfigFromServer(xt, new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    // 删除本地
                    PluginDataManager.getInstance().deleteData("KEY_EQ", xt.getId());

                    if (xt.isChecked()) {
                        // EQ 当前是选中状态，将 EQ 设置为 none 效果
                        SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(none);
                        doApplyValueForEQ(SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig());
                        mActivity.setInitialConfig(none);
                        mActivity.returnResult(none);
                    }

                    // Clears the cached "eq" server list for the signed-in user so the next reload
                    // fetches it again; skipped when nobody is signed in.
                    if (UserManager.getInstance().currentActiveUser() != null) {
                        ServerConfigManager.getInstance().clearCachedConfigs(UserManager.getInstance().currentActiveUser(), "eq");
                    }

                    mActivity.reload();
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_success));
                }

                @Override
                public void onError(Throwable e) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_failed));
                }
            });

        }
    }

    /**
     * Deletes an MSEB preset with the same local/server split as deleteEqData. Besides the store
     * entry, it calls Util.deleteEqSet with the preset name. It also resets the
     * "mseb_data_is_checked" preference to the localized none string when that preference names
     * this preset.
     */
    private void deleteMsebData(SoundEffectConfig xt) {
        if (xt.getServerDataId() == null && xt.isServerConfig() == false) {
            // Stays false unless every removal step below completes without throwing; it then
            // selects the success or failure toast.
            boolean result = false;
            try {
                PluginDataManager.getInstance().deleteData("KEY_MSEB", xt.getId());
                Util.deleteEqSet(xt.getName(), mActivity.getApplicationContext(), 0);

                String eq_data_is_checked = ShareprefenceTool.getInstance().getStringShareprefence("mseb_data_is_checked", mActivity.getApplicationContext(), "");
                // The preference stores a preset name, so a match here means this preset was the
                // one marked as checked.
                if (eq_data_is_checked.equals(xt.getName())) {
                    ShareprefenceTool.getInstance().setStringSharedPreference("mseb_data_is_checked", mActivity.getString(R.string.none), mActivity.getApplicationContext());
                }

                result = true;
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
            }
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(result ? R.string.sound_effect_delete_success : R.string.sound_effect_delete_failed));
            if (result) {
                if (xt.isChecked()) {
                    // MSEB 当前是选中状态，将 MSEB 设置为 none 效果
                    SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                    SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(none);
                    doApplyValueForMSEB(SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig());
                    mActivity.setInitialConfig(none);
                    mActivity.returnResult(none);
                }

                mActivity.reload();
            }
        } else {
            // Raw Callback, so data arrives as Object; it is never read, only the success or error
            // signal matters.
            doDeleteConfigFromServer(xt, new Callback() {
                @Override
                public void onSuccess(Object data) {
                    // 删除本地
                    try {
                        // Failures in this cleanup are only logged; the success toast below still
                        // appears because the server delete already succeeded.
                        PluginDataManager.getInstance().deleteData("KEY_MSEB", xt.getId());
                        Util.deleteEqSet(xt.getName(), mActivity.getApplicationContext(), 0);

                        String eq_data_is_checked = ShareprefenceTool.getInstance().getStringShareprefence("mseb_data_is_checked", mActivity.getApplicationContext(), "");
                        if (eq_data_is_checked.equals(xt.getName())) {
                            ShareprefenceTool.getInstance().setStringSharedPreference("mseb_data_is_checked", mActivity.getString(R.string.none), mActivity.getApplicationContext());
                        }
                    } catch (Throwable throwable) {
                        HibyMusicSdk.printStackTrace(throwable);
                    }
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_success));

                    if (xt.isChecked()) {
                        // MSEB 当前是选中状态，将 MSEB 设置为 none 效果
                        SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(none);
                        doApplyValueForMSEB(SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig());
                        mActivity.setInitialConfig(none);
                        mActivity.returnResult(none);
                    }

                    if (UserManager.getInstance().currentActiveUser() != null) {
                        ServerConfigManager.getInstance().clearCachedConfigs(UserManager.getInstance().currentActiveUser(), "mseb");
                    }
                    mActivity.reload();
                }

                @Override
                public void onError(Throwable throwable) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_failed));
                }
            });

        }
    }

    /**
     * Pushes a PEQ preset to the audio engine; a null preset is ignored. In draroRenMode the
     * pre-amp and bands go to DraroRenHelper as integers scaled by 100, and the method returns.
     * Otherwise they go to SmartAv as floats and PEQ_ISOPEN is set. Bands are sent in list order,
     * and the list position becomes the band index.
     */
    private void doApplyForPEQ(PluginDataManager.PeqData result) {
        if (result == null)
            return;
        if (PEQActivity.draroRenMode) {
            // Scaled to hundredths and truncated toward zero: a pre_amp of -3.5 becomes -350, and
            // 2.456 becomes 245.
            DraroRenHelper.getInstance().setPeqPreamp((int) ((float) result.pre_amp * 100.0F), null);
            DraroRenHelper.getInstance().setPeqEnabled(1, null);

            int index_ = 0;
            for (PluginDataManager.BandItem band : result.bands) {
                // Frequency is truncated to whole units while q and gain are scaled by 100: q
                // 0.707 becomes 70 and gain 2.5 becomes 250.
                DraroRenHelper.getInstance().setPeqBand(index_, band.on, band.filter, (int) (band.freq), (int) (band.q * 100), (int) (band.gain * 100), null);
                index_++;
            }
            return;
        }
        // This branch enables PEQ unconditionally, so the stored on flag is set to true before any
        // native write.
        ShareprefenceTool.getInstance().setBooleanSharedPreference("PEQ_ISOPEN", true, mActivity);
        SmartAv.getInstance().native_setPeqValue("enable", 1);
        SmartAv.getInstance().native_setPeqValue("preamp", (float) result.pre_amp);
        SmartAv.getInstance().native_setPeqValue("en_preamp", 1);

        int index = 0;
        for (PluginDataManager.BandItem band : result.bands) {
            // Each band's block starts with its "index" write, followed by on, freq, Q, boost and
            // mode for that band; all of a band's fields come after its index.
            SmartAv.getInstance().native_setPeqValue("index", index);
            SmartAv.getInstance().native_setPeqValue("on", band.on);
            SmartAv.getInstance().native_setPeqValue("freq", (float) band.freq);
            SmartAv.getInstance().native_setPeqValue("Q", (float) band.q);
            SmartAv.getInstance().native_setPeqValue("boost", (float) band.gain);
            SmartAv.getInstance().native_setPeqValue("mode", band.filter);

            index++;
        }

        // When MmqStateTools reports currentMusicIsMMq, a toast with the pei_equalizer_DSP_toast
        // text follows the writes.
        if (MmqStateTools.getInstance().currentMusicIsMMq()) {
            ToastTool.showToast(HibyMusicSdk.context(), mActivity.getResources().getString(R.string.pei_equalizer_DSP_toast));
        }
    }

    /**
     * Applies an EQ preset on a worker thread. EQ is switched on and its preference set first.
     * System presets pick a built-in gain array from EqActivity by display name and set it as
     * "preset". Server and local presets set their value array as "crruntent", falling back to the
     * none EQ data when no array is found.
     */
    private void doApplyValueForEQ(SoundEffectConfig xt) {
        new Thread(() -> {
            SydaVik.getInstance().setEqEnable(true);
            ShareprefenceTool.getInstance().setBooleanSharedPreference("equalizer", true, mActivity);
            if (xt.isSystem()) {
                // Keys are localized resource strings, so the lookup matches only when the preset
                // name equals one of these eight strings in the current language.
                Map<String, float[]> presets = new HashMap<String, float[]>();
                presets.put(NameString.getResoucesString(mActivity, R.string.high_freq), EqActivity.preset1);
                presets.put(NameString.getResoucesString(mActivity, R.string.mid_high_freq), EqActivity.preset2);
                presets.put(NameString.getResoucesString(mActivity, R.string.tension_rock), EqActivity.preset3);
                presets.put(NameString.getResoucesString(mActivity, R.string.human_speech), EqActivity.preset4);
                presets.put(NameString.getResoucesString(mActivity, R.string.hall), EqActivity.preset5);
                presets.put(NameString.getResoucesString(mActivity, R.string.ky), EqActivity.preset6);
                presets.put(NameString.getResoucesString(mActivity, R.string.tension_spring), EqActivity.preset7);
                presets.put(NameString.getResoucesString(mActivity, R.string.masting_cord), EqActivity.preset8);
                float[] eq = presets.get(xt.getName());
                SydaVik.getInstance().setEqualizerGain("preset", eq);
                if (MmqStateTools.getInstance().currentMusicIsMMq()) {
                    ToastTool.showToast(HibyMusicSdk.context(), mActivity.getResources().getString(R.string.pei_equalizer_DSP_toast));
                }

            } else if (xt.isServerConfig()) {
                ServerConfigManager.ServerEqDataConfig data = null;
                try {
                    // A parse failure logs and returns; EQ was already switched on above, but no
                    // gain array is written.
                    data = (ServerConfigManager.ServerEqDataConfig) PluginDataManager.getInstance().jsonToData(xt.getConfigData(), ServerConfigManager.ServerEqDataConfig.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    return;
                }
                float[] eq = data.getValue();
                // A server config without a value array gets the none EQ data, so the engine
                // receives a full array.
                if (eq == null) {
                    eq = PluginDataManager.getInstance().newNoneEqData().value;
                }
                SydaVik.getInstance().setEqualizerGain("crruntent", eq);
                if (MmqStateTools.getInstance().currentMusicIsMMq()) {
                    ToastTool.showToast(HibyMusicSdk.context(), mActivity.getResources().getString(R.string.pei_equalizer_DSP_toast));
                }
            } else {
                // Local presets are looked up by id under KEY_EQ; a missing item or a missing
                // array also falls back to the none data below.
                PluginDataManager.EqData data = PluginDataManager.getInstance().getPluginDataValue("KEY_EQ", xt.getId(), new TypeToken<PluginDataManager.EqData>() {
                });
                float[] eq = data != null ? data.value : null;
                if (eq == null) {
                    eq = PluginDataManager.getInstance().newNoneEqData().value;
                }
                SydaVik.getInstance().setEqualizerGain("crruntent", eq);
                if (MmqStateTools.getInstance().currentMusicIsMMq()) {
                    ToastTool.showToast(HibyMusicSdk.context(), mActivity.getResources().getString(R.string.pei_equalizer_DSP_toast));
                }
            }
        }).start();
    }

    /**
     * Applies an MSEB preset on a worker thread by collecting ten integers and writing each to the
     * MSEB key at the same position. System presets parse bundled or downloaded JSON, server
     * presets read datalist from their config, and local presets read datalist from the store. A
     * null list becomes ten zeros, and any other size than ten aborts without touching the player.
     */
    private void doApplyValueForMSEB(SoundEffectConfig xt) {
        new Thread(() -> {
            List<Integer> mset = null;
            if (xt.isSystem()) {
                try {
                    // Starts from the bundled system text and replaces it with the downloaded body
                    // when the network is up; a failed download is logged and the bundled text is
                    // used.
                    String dataUrl = xt.getSystemData();
                    try {
                        if (NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                            retrofit2.Call<ResponseBody> call = getRetrofit().create(ApiInterface.class).downloadFileByCall(xt.getDataUrl());
                            ResponseBody body = call.execute().body();
                            dataUrl = body.string();
                        }
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                    }

                    JSONObject json = new JSONObject(dataUrl);
                    // The name and range values are read and discarded, but the getters throw when
                    // either key is missing, which jumps to the catch with mset still null.
                    json.getString("name");
                    JSONArray array = json.getJSONArray("result");
                    json.getInt("range");
                    mset = new ArrayList<>();
                    // A failure partway through the array leaves a short list, which the size
                    // check below rejects.
                    for (int i = 0; i < array.length(); i++) {
                        mset.add(array.getInt(i));
                    }
                } catch (Throwable e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } else if (xt.isServerConfig()) {
                ServerConfigManager.ServerMsebDataConfig data = null;
                try {
                    data = (ServerConfigManager.ServerMsebDataConfig) PluginDataManager.getInstance().jsonToData(xt.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    // A config that fails to parse ends the thread before anything is written.
                    return;
                }

                mset = data.getDatalist();
            } else {
                PluginDataManager.MsebData data = PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", xt.getId(), new TypeToken<PluginDataManager.MsebData>() {
                });
                // Stays null when no stored item matches, which the zero fill below turns into a
                // flat setting.
                mset = null;
                if (data != null) {
                    mset = data.datalist;
                }
            }

            // Position i in the value list drives keys[i], so the order of this array fixes which
            // value controls which MSEB parameter.
            String[] keys = {"mseb_master_temp",
                    "mseb_bass0",
                    "mseb_bass1",
                    "mseb_thickness",
                    "mseb_vocal",
                    "mseb_female",
                    "mseb_male_vocal",
                    "mseb_female_vocal",
                    "mseb_instruments",
                    "mseb_air"};
            // No data from any branch is treated as ten zeros, so a missing preset sets every MSEB
            // parameter to 0.
            if (mset == null) {
                mset = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    mset.add(0);
                }
            }

            // Any other length, for example a nine-value list, returns before MSEB is enabled,
            // leaving the player as it was.
            if (mset.size() != 10) {
                return;
            }

            // MSEB is enabled and its preference set before the ten values are written.
            MediaPlayer.getInstance().enableMseb(true);
            ShareprefenceTool.getInstance().setBooleanSharedPreference("Mseb_is_open", true, mActivity);
            for (int i = 0, n = mset.size(); i < n; i++) {
                MediaPlayer.getInstance().setMSebData(keys[i], mset.get(i));
            }


            if (MmqStateTools.getInstance().currentMusicIsMMq()) {
                ToastTool.showToast(HibyMusicSdk.context(), mActivity.getResources().getString(R.string.pei_equalizer_DSP_toast));
            }
        }).start();
    }

    /**
     * Applies a PEQ preset on a worker thread. System data is parsed from bundled or downloaded
     * JSON, server data is built from the config's bands, and local data comes from the store. A
     * PeqData that was obtained is passed to doApplyForPEQ, and exceptions there are only logged.
     */
    private void doApplyValueForPEQ(SoundEffectConfig xt) {
        new Thread(() -> {
            PluginDataManager.PeqData data;
            if (xt.isSystem()) {
                // Bundled text is the fallback; it is replaced only when the network is up and the
                // download does not throw.
                String dataUrl = xt.getSystemData();
                if (NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                    try {
                        retrofit2.Call<ResponseBody> call = getRetrofit().create(ApiInterface.class).downloadFileByCall(xt.getDataUrl());
                        ResponseBody body = call.execute().body();
                        dataUrl = body.string();
                    } catch (Throwable throwable) {
                        HibyMusicSdk.printStackTrace(throwable);
                    }
                }

                try {
                    data = (PluginDataManager.PeqData) PluginDataManager.getInstance().jsonToData(dataUrl, PluginDataManager.PeqData.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    // A parse failure leaves data null, which the check below turns into an early
                    // return.
                    data = null;
                }
            } else if (xt.isServerConfig()) {
                ServerConfigManager.ServerPeqDataConfig config = null;
                try {
                    config = (ServerConfigManager.ServerPeqDataConfig) PluginDataManager.getInstance().jsonToData(xt.getConfigData(), ServerConfigManager.ServerPeqDataConfig.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    return;
                }

                // Only the bands are copied from the server config; pre_amp keeps the default that
                // a new PeqData holds.
                data = new PluginDataManager.PeqData();
                data.bands = config.getBands();
            } else {
                data = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", xt.getId(), new TypeToken<PluginDataManager.PeqData>() {
                });
            }

            // Covers a failed system parse and a local id that is not in the store.
            if (data == null) {
                return;
            }

            try {
                doApplyForPEQ(data);
            } catch (Exception e2) {
                HibyMusicSdk.printStackTrace(e2);
            }
        }).start();
    }

    /**
     * Deletes a preset on the server and then updates local state. On success the caller's
     * callback runs first. Then come a toast, a switch to the "_none_" selection if this preset
     * was selected, removal of the server id from the local item, and a reload. On error the
     * caller's callback runs and the error message is toasted.
     */
    private void doDeleteConfigFromServer(SoundEffectConfig xt, Callback<JSONObject> callback) {
        int type = mActivity.getDataType();
        // The server-side id is the preset's own id for server configs, otherwise its stored
        // server data id, and an empty string when neither exists.
        String config_id = xt.isServerConfig() ? xt.getId() : (xt.getServerDataId() != null ? xt.getServerDataId() : "");

        deleteConfigFromServer(getTypeForApi(type), config_id, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    if (xt.isServerConfig()) {
                        // Only server configs check the response body. A resultCode other than 0
                        // toasts the server's result text and stops, so neither the caller's
                        // callback nor the local updates run. A body that cannot be read this way
                        // is logged and treated as success.
                        boolean success = (data.getInt("resultCode") == 0);
                        if (!success) {
                            ToastTool.showToast(SydaVikApplication.getInstance(), data.getString("result"));
                            return;
                        }
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                if (callback != null) {
                    callback.onSuccess(data);
                }
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_success));

                if (xt.isChecked()) {
                    // 当前是选中状态，设置为 none 效果
                    SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                    // The data type picks which selected slot is reset to none: 2 PEQ, 1 MSEB, 0
                    // EQ. Any other type saves nothing but still reports none to the activity.
                    if (type == 2) {
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(none);
                    } else if (type == 1) {
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(none);
                    } else if (type == 0) {
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(none);

                    }
                    mActivity.setInitialConfig(none);
                    mActivity.returnResult(none);
                }

                // Clears the server id on the local item with this id, under the store key for the
                // data type.
                String id = xt.getId();
                if (type == 2) {
                    PluginDataManager.getInstance().clearServerDataId("KEY_PEQ", id);
                } else if (type == 1) {
                    PluginDataManager.getInstance().clearServerDataId("KEY_MSEB", id);
                } else if (type == 0) {
                    PluginDataManager.getInstance().clearServerDataId("KEY_EQ", id);
                }

                mActivity.reload();
            }

            @Override
            public void onError(Throwable e) {
                // Errors, including the not-signed-in and no-network errors from
                // deleteConfigFromServer, reach the caller first and are then toasted with their
                // message.
                if (callback != null) {
                    callback.onError(e);
                }
                ToastTool.showToast(SydaVikApplication.getInstance(), e.getMessage());
            }
        });
    }

    /**
     * Uploads an edited preset using the PluginDataItem built by the edit dialog, after checking
     * for a signed-in user and network. On success it stores the first returned id as the item's
     * server id under the key for type. It then clears the cached server list for the activity's
     * current type and reloads.
     */
    private void doSaveToServer(String type, SoundEffectConfig targetSoundEffectConfig, PluginDataManager.PluginDataItem dataItem) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sign_in_tips));
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.network_errors));
            return;
        }

        List<ServerConfigManager.PluginConfigItem> configItemList = ServerConfigManager.getInstance().getConfigs(type, targetSoundEffectConfig.getName(), dataItem.getDevice(), "", dataItem.getDescription(), targetSoundEffectConfig);
        ServerConfigManager.getInstance().savePluginConfigToServer(type, configItemList, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.upload_succeed));
                ServerConfigSave save = null;
                try {
                    // The response text is parsed as ServerConfigSave; a parse failure is logged
                    // and leaves save null, so the server id below becomes null.
                    save = (ServerConfigSave) PluginDataManager.getInstance().jsonToData(data, ServerConfigSave.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }


                String server_id = null;
                // Only the first entry of the returned list is used. An empty or missing list, or
                // an entry with no id, clears the server id; an id of 42 becomes the string "42".
                if (save != null && save.getList() != null && !save.getList().isEmpty()) {
                    Long id = ((ServerConfigSave.ConfigItem) save.getList().get(0)).getId();
                    server_id = id != null ? (id + "") : null;
                }
                dataItem.setServerDataId(server_id);
                // Type strings other than eq, mseb and peq update nothing in the store, though the
                // id was already set on the item.
                if ("peq".equals(type)) {
                    PluginDataManager.getInstance().updateDataItem("KEY_PEQ", dataItem);
                } else if ("mseb".equals(type)) {
                    PluginDataManager.getInstance().updateDataItem("KEY_MSEB", dataItem);
                } else if ("eq".equals(type)) {
                    PluginDataManager.getInstance().updateDataItem("KEY_EQ", dataItem);
                }

                // The cache type comes from the activity's data type, not from the type argument;
                // the edit dialog passes convertDataType of that same data type.
                ServerConfigManager.getInstance().clearCachedConfigs(UserManager.getInstance().currentActiveUser(), convertDataType(mActivity.getDataType()));

                mActivity.reload();
            }

            @Override
            public void onError(Throwable e) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.upload_failure) + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Encodes EQ data with the QR encoder registered for the EQ prefix; encoder exceptions
     * propagate to the caller.
     */
    private byte[] eqDataToBytes(PluginDataManager.EqData eqData) throws Exception {
        QrManager.AbsEncoder encoder = QrManager.getInstance().getEncoder("hiby://plg_eq/v1/");

        byte[] bytes = encoder.toBytes(eqData);
        return bytes;
    }

    /**
     * Returns EQ data for a preset. Server configs are rebuilt from their JSON: a parse failure
     * returns null, missing server metadata leaves device and description unset, and a failure
     * reading the values substitutes eleven zero gains. Other presets are read from the store
     * under KEY_EQ and may come back null.
     */
    private PluginDataManager.EqData getEqData(SoundEffectConfig soundEffectConfig) {
        PluginDataManager.EqData data = null;
        if (soundEffectConfig.isServerConfig()) {
            ServerConfigManager.ServerEqDataConfig serverData = null;
            try {
                serverData = (ServerConfigManager.ServerEqDataConfig) PluginDataManager.getInstance().jsonToData(soundEffectConfig.getConfigData(), ServerConfigManager.ServerEqDataConfig.class);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                return null;
            }

            data = new PluginDataManager.EqData();
            data.name = soundEffectConfig.getName();
            try {
                data.device = soundEffectConfig.getServerConfigData().getDevice();
                data.description = soundEffectConfig.getServerConfigData().getDescription();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            try {
                data.value = serverData.getValue();
            } catch (Exception e) {
                // Eleven zeros form the flat fallback used when the values cannot be read.
                data.value = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            }
        } else {
            try {
                data = PluginDataManager.getInstance().getPluginDataValue("KEY_EQ", soundEffectConfig.getId(), new TypeToken<PluginDataManager.EqData>() {
                });
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return data;
    }

    /**
     * Returns the folder for saved EQ files: the "eq_file_save_path" preference, or EqFile inside
     * the public Downloads folder. The default ends with a separator because callers append the
     * file name directly.
     */
    public static String getEqFileSavePath(Context context) {
        String defaultEqSaveAddress = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() +
                File.separator + "EqFile" + File.separator;
        String eqSavePath = ShareprefenceTool.getInstance().getStringShareprefence("eq_file_save_path", context, defaultEqSaveAddress);

        return eqSavePath;
    }

    /**
     * Returns the QR-encoded bytes of an MSEB preset. Server configs are rebuilt from JSON with
     * device and description from the server metadata, and a failure there leaves data null.
     * System presets use downloaded or bundled JSON, whose parse errors propagate. Local presets
     * come from the store.
     */
    private byte[] getMsebDataBytes(SoundEffectConfig config) throws Exception {
        PluginDataManager.MsebData data;
        if (config.isSystem() || config.isServerConfig()) {
            if (config.isServerConfig()) {
                try {
                    ServerConfigManager.ServerMsebDataConfig serverData = (ServerConfigManager.ServerMsebDataConfig) PluginDataManager.getInstance().jsonToData(config.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);

                    data = new PluginDataManager.MsebData();
                    data.name = config.getName();
                    data.device = config.getServerConfigData().getDevice();
                    data.description = config.getServerConfigData().getDescription();
                    data.datalist = serverData.getDatalist();
                    // result and datalist refer to the same list object, so both fields carry the
                    // same values in the encoded payload.
                    data.result = data.datalist;
                } catch (Exception e) {
                    data = null;
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                String dataUrl = config.getSystemData();
                try {
                    if (NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                        retrofit2.Call<ResponseBody> call = getRetrofit().create(ApiInterface.class).downloadFileByCall(config.getDataUrl());
                        ResponseBody body = call.execute().body();
                        dataUrl = body.string();
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                data = (PluginDataManager.MsebData) PluginDataManager.getInstance().jsonToData(dataUrl, PluginDataManager.MsebData.class);
            }

        } else {
            data = PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", config.getId(), new TypeToken<PluginDataManager.MsebData>() {
            });
        }

        // Stored data without a name takes the list's display name, so a non-null payload carries
        // a name.
        if (data != null && TextUtils.isEmpty(data.name)) {
            data.name = config.getName();
        }

        QrManager.AbsEncoder encoder = QrManager.getInstance().getEncoder("hiby://plg_mseb/v1/");
        byte[] bytes = encoder.toBytes(data);
        return bytes;
    }

    /**
     * Returns PEQ data for a preset using the same three-way branch as getMsebDataBytes, with
     * pre_amp and bands copied for server configs. A server parse failure yields null, a system
     * JSON parse failure is thrown to the caller, and a missing local item yields null.
     */
    private PluginDataManager.PeqData getPeqData(SoundEffectConfig config) throws Exception {
        PluginDataManager.PeqData data;
        if (config.isSystem() || config.isServerConfig()) {
            if (config.isServerConfig()) {
                try {
                    ServerConfigManager.ServerPeqDataConfig serverData = (ServerConfigManager.ServerPeqDataConfig) PluginDataManager.getInstance().jsonToData(config.getConfigData(), ServerConfigManager.ServerPeqDataConfig.class);

                    data = new PluginDataManager.PeqData();
                    data.bands = serverData.getBands();
                    data.pre_amp = serverData.getPre_amp();
                    data.name = config.getName();
                    data.device = config.getServerConfigData().getDevice();
                    data.description = config.getServerConfigData().getDescription();
                } catch (Exception e) {
                    data = null;
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                String dataUrl = config.getSystemData();
                try {
                    if (NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                        retrofit2.Call<ResponseBody> call = getRetrofit().create(ApiInterface.class).downloadFileByCall(config.getDataUrl());
                        ResponseBody body = call.execute().body();
                        dataUrl = body.string();
                    }
                } catch (Throwable throwable) {
                    HibyMusicSdk.printStackTrace(throwable);
                }

                // Download failures were already caught above, so this parses whichever text
                // remains, downloaded or bundled.
                data = (PluginDataManager.PeqData) PluginDataManager.getInstance().jsonToData(dataUrl, PluginDataManager.PeqData.class);
            }

        } else {
            data = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", config.getId(), new TypeToken<PluginDataManager.PeqData>() {
            });
        }

        if (data != null && TextUtils.isEmpty(data.name)) {
            data.name = config.getName();
        }

        return data;
    }

    /**
     * Builds the Retrofit client once and caches it in the field. Requests and bodies reach Log.v
     * only in a debug build. Connect, read and write each time out after 10 seconds, TLS uses the
     * socket factory and trust manager from SydaVik, and failed connections are retried.
     */
    private Retrofit getRetrofit() {
        if (retrofit != null) {
            return retrofit;
        }

        HttpLoggingInterceptor.Logger mLogger = new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (com.zalvira.music.sydavik.utils.Util.isApkInDebug(HibyMusicSdk.context())) {
                    Log.v("http request", "log: " + message);
                }
            }
        };
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(mLogger);
        // BODY level hands headers and full bodies to the logger; the logger itself drops them
        // outside debug builds.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .sslSocketFactory(SydaVik.getInstance().getSSLSocketFactory(), SydaVik.getInstance().getX509TrustManager())
                .retryOnConnectionFailure(true)
                .build();

        // The base URL applies to the relative POST paths of ApiInterface; downloads pass their
        // URL through @Url, and a full URL there replaces the base.
        retrofit = new Retrofit.Builder().client(okHttpClient)
                .baseUrl(DebugConfig.otaServerUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(InitUtil.getGsonMapper()))
                .build();

        return retrofit;
    }

    /**
     * Same mapping as convertDataType: 0 "eq", 2 "peq", 1 "mseb", and an empty string for anything
     * else, which is then sent as the delete type.
     */
    private String getTypeForApi(int dataType) {
        String type = "";
        if (dataType == 0) {
            type = "eq";
        } else if (dataType == 2) {
            type = "peq";
        } else if (dataType == 1) {
            type = "mseb";
        }
        return type;
    }

    /**
     * Encodes PEQ data for a QR code; getPeqData may download, and the only caller,
     * createPEQQrcodeAndShow, runs this on a worker thread. A missing encoder is raised as a
     * NullPointerException with a message, which the caller turns into a toast.
     */
    private byte[] peqDataToBytes(SoundEffectConfig config) throws Exception {
        PluginDataManager.PeqData data = getPeqData(config);
        QrManager.AbsEncoder encoder = QrManager.getInstance().getEncoder("hiby://plg_peq/v1/");
        if (encoder == null) {
            throw new NullPointerException("encoder is null");
        }
        return encoder.toBytes(data);
    }

    /**
     * Resets the shared none EQ item; getActions offers this only for the "_none_" entry. The
     * store entry with that id is written with the none EQ data and the list reloads. If it was
     * selected, none is saved as the selected EQ and applied.
     */
    private void resumeZeroValuesForEQ(SoundEffectConfig config) {
        PluginDataManager.getInstance().savePluginData("KEY_EQ", new PluginDataManager.PluginData("_none_", mActivity.getString(R.string.none), PluginDataManager.getInstance().newNoneEqData()));
        mActivity.reload();
        if (config.isChecked()) {
            SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
            SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(none);
            doApplyValueForEQ(SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig());
            mActivity.setInitialConfig(none);
            mActivity.returnResult(none);
        }
    }

    /**
     * Resets the none MSEB item to ten zero values with range 3, keeping the preset's name in the
     * data, and stores it under id "_none_". A selected item is then replaced by none and applied.
     */
    private void resumeZeroValuesForMSEB(SoundEffectConfig config) {
        PluginDataManager.MsebData data = new PluginDataManager.MsebData();
        data.name = config.getName();
        data.range = 3;
        data.datalist = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            data.datalist.add(0);
        }
        data.result = data.datalist;
        PluginDataManager.getInstance().savePluginData("KEY_MSEB", new PluginDataManager.PluginData("_none_", mActivity.getString(R.string.none), data));
        mActivity.reload();
        if (config.isChecked()) {
            SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
            SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(none);
            doApplyValueForMSEB(SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig());
            mActivity.setInitialConfig(none);
            mActivity.returnResult(none);
        }
    }

    /**
     * Same reset for PEQ using the none PEQ data from PluginDataManager; a selected item is
     * switched to none and applied through doApplyValueForPEQ.
     */
    private void resumeZeroValuesForPEQ(SoundEffectConfig config) {
        PluginDataManager.getInstance().savePluginData("KEY_PEQ", new PluginDataManager.PluginData("_none_", mActivity.getString(R.string.none), PluginDataManager.getInstance().newNonePeqData()));
        mActivity.reload();
        if (config.isChecked()) {
            SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
            SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(none);
            doApplyValueForPEQ(SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig());
            mActivity.setInitialConfig(none);
            mActivity.returnResult(none);
        }
    }

    /**
     * Saves an EQ preset as a Gson JSON file named after the preset with an .eq extension, on a
     * worker thread. If the file exists, the confirm dialog is posted to the UI thread and the
     * write happens only on confirm; otherwise it is written at once. Success means the file
     * exists with a non-zero length, and then its path is shown in an info dialog.
     */
    private void saveEqDataToLocalFile(SoundEffectConfig xt) {
        new Thread(() -> {
            PluginDataManager.EqData data = getEqData(xt);
            if (data == null) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed) + " eq data is null");
                return;
            }

            String pathSaveAddress = getEqFileSavePath(mActivity);
            File eqDir = new File(pathSaveAddress);
            if (!eqDir.exists()) {
                eqDir.mkdirs();
            }

            // The default folder ends with a separator, so a preset named Bass saved there becomes
            // .../EqFile/Bass.eq.
            final String fileName = pathSaveAddress + xt.getName() + ".eq";
            try {
                if (new File(fileName).exists()) {
                    // The dialog has to be built on the UI thread, so it is posted there and this
                    // worker returns; writing resumes from the dialog's confirm button.
                    mActivity.runOnUiThread(() -> {
                        showConfirmOverrideDialog(new OnDialogActionCallback() {
                            @Override
                            public void onConfirm() {
                                // Runs in the button's click handler, so this overwrite happens on
                                // the UI thread.
                                byte[] b = new Gson().toJson(data).getBytes();
                                FileUtil.writeBytesToFile(b, fileName);
                                File f2 = new File(fileName);
                                if (f2.exists() && f2.length() > 0) {
                                    mActivity.runOnUiThread(() -> {
                                        String title = mActivity.getResources().getString(R.string.sound_effect_save_location_title);
                                        PeqImportDialog.showInfoDialog(mActivity, title, fileName);
                                    });
                                } else {
                                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    });

                    return;
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            // EQ and PEQ files hold plain JSON from Gson, while MSEB files hold QR encoder bytes
            // from writeMsebToFile.
            byte[] b = new Gson().toJson(data).getBytes();
            FileUtil.writeBytesToFile(b, fileName);
            File f2 = new File(fileName);
            if (f2.exists() && f2.length() > 0) {
                mActivity.runOnUiThread(() -> {
                    String title = mActivity.getResources().getString(R.string.sound_effect_save_location_title);
                    PeqImportDialog.showInfoDialog(mActivity, title, fileName);
                });
            } else {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed));
            }
        }).start();
    }

    /**
     * Saves an MSEB preset to a .mseb file in the folder from EqImportDialog, running on the
     * calling thread. System presets return after the folder is created and write nothing. Values
     * come from the server JSON or the local store, and an existing file is overwritten only after
     * confirmation.
     */
    private void saveMsebDataToLocalFile(SoundEffectConfig xt) {
        String pathSaveAddress = EqImportDialog.getMsebSavePath(SydaVikApplication.getInstance());
        File mseb_dir = new File(pathSaveAddress);
        if (!mseb_dir.exists()) {
            mseb_dir.mkdirs();
        }
        final String fileName = pathSaveAddress + xt.getName() + ".mseb";
        // The folder is created before this check, so a system preset still leaves the folder
        // behind.
        if (xt.isSystem()) {
            return;
        }

        List<Integer> dataList = null;
        int range = 0;
        String device = "";
        String description = "";
        // For a server config a parse failure is logged and the defaults above remain: a null
        // list, range 0 and empty strings.
        if (xt.isServerConfig()) {
            try {
                ServerConfigManager.ServerMsebDataConfig datas = (ServerConfigManager.ServerMsebDataConfig) PluginDataManager.getInstance().jsonToData(xt.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);
                dataList = datas.getDatalist();
                range = datas.getRange();
                device = xt.getServerConfigData().getDevice();
                description = xt.getServerConfigData().getDescription();
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        } else {
            PluginDataManager.MsebData msebData = PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", xt.getId(), new TypeToken<PluginDataManager.MsebData>() {
            });
            dataList = msebData.datalist;
            range = msebData.range;
            device = msebData.device;
            description = msebData.description;
        }

        try {
            if (new File(fileName).exists()) {
                // Lambdas may capture only effectively final locals, so the values assigned in the
                // branches above are copied into new final variables.
                String finalDevice = device;
                String finalDescription = description;
                int finalRange = range;
                List<Integer> finalDataList = dataList;
                mActivity.runOnUiThread(() -> {
                    showConfirmOverrideDialog(new OnDialogActionCallback() {
                        @Override
                        public void onConfirm() {
                            boolean result = writeMsebToFile(fileName, xt, finalDevice, finalDescription, finalRange, finalDataList);
                            if (!result) {
                                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed));
                                return;
                            }
                            String title = mActivity.getResources().getString(R.string.sound_effect_save_location_title);
                            mActivity.runOnUiThread(() -> {
                                EqImportDialog.showMessageDialog(mActivity, title, fileName);
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                });
                return;
            }
        } catch (Exception e2) {
            HibyMusicSdk.printStackTrace(e2);
        }


        // Reached when no file exists, or when the existence check threw.
        boolean result = writeMsebToFile(fileName, xt, device, description, range, dataList);
        if (!result) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed));
        } else {
            String title = mActivity.getResources().getString(R.string.sound_effect_save_location_title);
            mActivity.runOnUiThread(() -> {
                EqImportDialog.showMessageDialog(mActivity, title, fileName);
            });
        }
    }

    /**
     * Uploads a stored local preset chosen from the action menu. The item is read by id under the
     * key for type, and device and description are copied from it. On success the first returned
     * id becomes the item's server id and the list reloads, which removes the upload entry for
     * this preset.
     */
    private void saveToServer(String type, SoundEffectConfig config) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sign_in_tips));
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.network_errors));
            return;
        }

        PluginDataManager.PluginDataItem dataItem = null;
        String device = "";
        String description = "";
        // device and description come from the stored item, so the upload carries the text entered
        // in the edit dialog.
        if ("eq".equals(type)) {
            dataItem = PluginDataManager.getInstance().getDataItem("KEY_EQ", config.getId());
            device = dataItem.getDevice();
            description = dataItem.getDescription();
        } else if ("mseb".equals(type)) {
            dataItem = PluginDataManager.getInstance().getDataItem("KEY_MSEB", config.getId());
            device = dataItem.getDevice();
            description = dataItem.getDescription();
        } else if ("peq".equals(type)) {
            dataItem = PluginDataManager.getInstance().getDataItem("KEY_PEQ", config.getId());
            device = dataItem.getDevice();
            description = dataItem.getDescription();
        } else {
            // An unrecognized type string throws before any network call.
            throw new RuntimeException("unknown type:" + type);
        }

        // Copied into a final variable so the callback below can capture it.
        final PluginDataManager.PluginDataItem finalDataItem = dataItem;
        List<ServerConfigManager.PluginConfigItem> configItemList = ServerConfigManager.getInstance().getConfigs(type, config.getName(), device, "", description, config);
        ServerConfigManager.getInstance().savePluginConfigToServer(type, configItemList, new Callback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.upload_succeed));
                ServerConfigSave save = null;
                try {
                    save = (ServerConfigSave) PluginDataManager.getInstance().jsonToData(data, ServerConfigSave.class);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                String server_id = null;
                if (save != null && save.getList() != null && !save.getList().isEmpty()) {
                    Long id = ((ServerConfigSave.ConfigItem) save.getList().get(0)).getId();
                    server_id = id != null ? (id + "") : null;
                }
                // This sets the server id on the item read at the start of this method, stores it
                // under the key that matches type, and then reloads.
                finalDataItem.setServerDataId(server_id);
                // The nested ternary sends every type other than eq and mseb to KEY_PEQ; the check
                // at the start lets only peq reach that case.
                PluginDataManager.getInstance().updateDataItem("eq".equals(type) ? "KEY_EQ" : ("mseb".equals(type) ? "KEY_MSEB" : "KEY_PEQ"), finalDataItem);
                mActivity.reload();
            }

            @Override
            public void onError(Throwable e) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.upload_failure) + e.getLocalizedMessage());
            }
        });
    }

    /**
     * Shows the overwrite question with the first button mapped to onConfirm and the second to
     * onCancel; each handler runs its callback before dismissing. Nothing is shown, and neither
     * callback runs, when the activity is destroyed or finishing.
     */
    private void showConfirmOverrideDialog(OnDialogActionCallback callback) {

        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
            return;
        }
        CommonDialog dialog = new CommonDialog(mActivity, R.style.CommonDialog, 96);

        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(NameString.getResoucesString(mActivity, R.string.sound_effect_save_confirm_override_file));


        TextView messageView = new TextView(mActivity);
        messageView.setText(NameString.getResoucesString(mActivity, R.string.folder_exits));
        // 10 dp of padding on every side of the message text.
        int minPadding = GetSize.dip2px(mActivity, 10);
        messageView.setPadding(minPadding, minPadding, minPadding, minPadding);
        messageView.setSingleLine(false);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.GRAY);
        dialog.addView(messageView);

        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dialog.dismiss();

            }
        });
        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Writes MSEB values to a file in the MSEB QR encoder's byte form, naming the data after the
     * preset. Returns true only when the written file exists and is not empty; any exception is
     * logged and gives false.
     */
    private boolean writeMsebToFile(String file, SoundEffectConfig xt, String device, String description, int range, List<Integer> dataList) {
        try {
            PluginDataManager.MsebData msebData = new PluginDataManager.MsebData();
            msebData.name = xt.getName();
            msebData.device = device;
            msebData.description = description;
            msebData.range = range;
            msebData.datalist = dataList;
            msebData.result = msebData.datalist;

            QrManager.AbsEncoder encoder = QrManager.getInstance().getEncoder("hiby://plg_mseb/v1/");
            byte[] datas = encoder.toBytes(msebData);

            FileUtil.writeBytesToFile(datas, file);
            File f2 = new File(file);
            if (f2.exists() && f2.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return false;
    }

    /**
     * Store key for the activity's data type: 1 KEY_MSEB, 0 KEY_EQ, 2 KEY_PEQ, and an empty string
     * otherwise.
     */
    public String convertDataTypeKey() {
        if (mActivity.getDataType() == 1) {
            return "KEY_MSEB";
        }
        if (mActivity.getDataType() == 0) {
            return "KEY_EQ";
        }
        if (mActivity.getDataType() == 2) {
            return "KEY_PEQ";
        }
        return "";
    }

    /**
     * Encodes a PEQ preset on a worker thread and opens the QR screen. Both the QR business
     * exception and other exceptions are logged and toasted with their message.
     */
    public void createPEQQrcodeAndShow(SoundEffectConfig xt) {
        new Thread(() -> {
            try {
                byte[] bytes = peqDataToBytes(xt);
                // Checked after encoding, because a download inside getPeqData can take long
                // enough for the activity to close.
                if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                    return;
                }
                QrcodeActivity.start(mActivity, "hiby://plg_peq/v1/", bytes, 2131230858, xt.getName(), "PEQ");
            } catch (QrManager.BusinessException e) {
                HibyMusicSdk.printStackTrace(e);
                ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
            }
        }).start();
    }

    /**
     * Deletes one config on the server for the signed-in user. Without a user the callback gets an
     * error carrying the sign-in text, and without network one carrying "network error"; neither
     * case sends a request. Otherwise the user's email and token go to
     * UserManager.deletePluginConfigs and the result is passed through unchanged.
     */
    @Override
    public void deleteConfigFromServer(String type, String configId, Callback<JSONObject> callback) {
        if (UserManager.getInstance().currentActiveUser() == null) {
            if (callback != null) {
                callback.onError(new Exception(mActivity.getString(R.string.sign_in_tips)));
            }
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
            if (callback != null) {
                callback.onError(new Exception("network error"));
            }
            return;
        }

        UserManager.getInstance().deletePluginConfigs(UserManager.getInstance().currentActiveUser().email(), type, UserManager.getInstance().currentActiveUser().token(), configId).call(new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Deletes a PEQ preset on a worker thread with the same local/server split as deleteEqData. In
     * the local branch the outcome toast comes after the reload.
     */
    public void deletePeqData(SoundEffectConfig xt) {
        new Thread(() -> {
            if (xt.getServerDataId() == null && xt.isServerConfig() == false) {
                boolean result = PluginDataManager.getInstance().deleteData("KEY_PEQ", xt.getId());
                if (result) {
                    if (xt.isChecked()) {
                        // PEQ 当前是选中状态，将 PEQ 设置为 none 效果
                        SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                        SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(none);
                        doApplyValueForPEQ(SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig());
                        mActivity.setInitialConfig(none);
                        mActivity.returnResult(none);
                    }

                    mActivity.reload();
                }

                // Reports whether the store deletion succeeded.
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(result ? R.string.sound_effect_delete_success : R.string.sound_effect_delete_failed));
            } else {
                doDeleteConfigFromServer(xt, new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // 删除本地
                        if (xt.isServerConfig() == false) {
                            // Server configs have no local copy to delete here; uploaded local
                            // presets do.
                            PluginDataManager.getInstance().deleteData("KEY_PEQ", xt.getId());
                        }

                        if (xt.isChecked()) {
                            // PEQ 当前是选中状态，将 PEQ 设置为 none 效果
                            SoundEffectConfig none = new SoundEffectConfig("_none_", mActivity.getString(R.string.none), false);
                            SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(none);
                            doApplyValueForPEQ(SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig());
                            mActivity.setInitialConfig(none);
                            mActivity.returnResult(none);
                        }

                        if (UserManager.getInstance().currentActiveUser() != null) {
                            ServerConfigManager.getInstance().clearCachedConfigs(UserManager.getInstance().currentActiveUser(), "peq");
                        }

                        mActivity.reload();
                        ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_success));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_delete_failed));

                    }
                });
            }
        }).start();
    }

    /**
     * Applies the preset for the activity's data type: 0 EQ, 1 MSEB, 2 PEQ; other values do
     * nothing. Each apply starts its own thread, so this returns before the values reach the
     * engine.
     */
    public void doApplyValue(SoundEffectConfig targetSoundEffect) throws Exception {
        int dataType = mActivity.getDataType();
        switch (dataType) {
            case 0:
                doApplyValueForEQ(targetSoundEffect);
                break;
            case 1:
                doApplyValueForMSEB(targetSoundEffect);
                break;
            case 2:
                doApplyValueForPEQ(targetSoundEffect);
                break;
        }
    }

    /**
     * Downloads the text at downloadUrl synchronously with the shared client and returns the body
     * as a string, so it must run off the UI thread; network and IO errors are thrown to the
     * caller.
     */
    @Override
    public String download(String downloadUrl) throws Exception {
        retrofit2.Call<ResponseBody> call = getRetrofit().create(ApiInterface.class).downloadFileByCall(downloadUrl);
        ResponseBody body = call.execute().body();
        String data = body.string();
        return data;
    }

    /**
     * Builds the action menu for one preset from the data type, its id and its origin. The
     * "_none_" item gets only reset, and every other item gets edit and, except MSEB system
     * presets, save-to-file. Non-system presets also get QR share and delete. Upload appears only
     * for presets that are neither server configs nor already uploaded.
     */
    @Override
    public List<SoundEffectPrefabsActivity.ActionItem> getActions(SoundEffectConfig targetSoundEffect) {
        int dataType = mActivity.getDataType();
        List<SoundEffectPrefabsActivity.ActionItem> actions = new ArrayList<>();

        if (!"_none_".equals(targetSoundEffect.getId())) {
            // Each action receives the preset again as aTargetSoundEffect when chosen, and most
            // handlers act on that argument.
            actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.edit), (content, aTargetSoundEffect) -> {
                showPluginEditFormDialog(aTargetSoundEffect);
            }));
        }

        if (dataType == 2) {
            if ("_none_".equals(targetSoundEffect.getId())) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.reset_zero), (content, aTargetSoundEffect) -> {
                    resumeZeroValuesForPEQ(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.sound_effect_save_local), (content, aTargetSoundEffect) -> {
                    savePeqDataToLocalFile(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.parameter_share_qr), (content, aTargetSoundEffect) -> {
                    createPEQQrcodeAndShow(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.delete), (content, aTargetSoundEffect) -> {
                    deletePeqData(aTargetSoundEffect);
                }));
            }

            // Upload needs a local preset with no server data id; once an upload stores an id,
            // this entry no longer appears.
            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false && targetSoundEffect.isServerConfig() == false && targetSoundEffect.getServerDataId() == null) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.upload_server), (content, aTargetSoundEffect) -> {
                    // This handler uploads targetSoundEffect captured from getActions rather than
                    // the aTargetSoundEffect argument.
                    saveToServer("peq", targetSoundEffect);
                }));
            }
        } else if (dataType == 0) {
            if ("_none_".equals(targetSoundEffect.getId())) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.reset_zero), (content, aTargetSoundEffect) -> {
                    resumeZeroValuesForEQ(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.sound_effect_save_local), (content, aTargetSoundEffect) -> {
                    saveEqDataToLocalFile(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.parameter_share_qr), (content, aTargetSoundEffect) -> {
                    createEqQrcodeAndShow(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.delete), (content, aTargetSoundEffect) -> {
                    deleteEqData(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false && targetSoundEffect.isServerConfig() == false && targetSoundEffect.getServerDataId() == null) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.upload_server), (content, aTargetSoundEffect) -> {
                    saveToServer("eq", targetSoundEffect);
                }));
            }
        } else if (dataType == 1) {
            if ("_none_".equals(targetSoundEffect.getId())) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.reset_zero), (content, aTargetSoundEffect) -> {
                    resumeZeroValuesForMSEB(aTargetSoundEffect);
                }));
            }

            // Unlike EQ and PEQ, MSEB system presets get no save-to-file entry.
            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.sound_effect_save_local), (content, aTargetSoundEffect) -> {
                    saveMsebDataToLocalFile(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.parameter_share_qr), (content, aTargetSoundEffect) -> {
                    createMsebQrcodeAndShow(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.delete), (content, aTargetSoundEffect) -> {
                    deleteMsebData(aTargetSoundEffect);
                }));
            }

            if ("_none_".equals(targetSoundEffect.getId()) == false && targetSoundEffect.isSystem() == false && targetSoundEffect.isServerConfig() == false && targetSoundEffect.getServerDataId() == null) {
                actions.add(new SoundEffectPrefabsActivity.ActionItem(mActivity.getString(R.string.upload_server), (content, aTargetSoundEffect) -> {
                    saveToServer("mseb", targetSoundEffect);
                }));
            }
        }

        return actions;
    }

    /**
     * Returns language and country joined by a hyphen, such as "en-US" for US English; a locale
     * without a country gives "en-".
     */
    public String getCurrentLanguage() {
        Configuration configuration;
        configuration = mActivity.getResources().getConfiguration();
        String system_local_area = configuration.locale.getCountry();
        String system_local_lan = configuration.locale.getLanguage();
        return system_local_lan + "-" + system_local_area;
    }

    /**
     * Returns the EQ gain array for drawing. Server configs are parsed with Gson. A stored item
     * holds either a list of doubles, converted element by element to floats, or EQ data read
     * again through a TypeToken. Missing values fall back to the none EQ data. Any throwable is
     * logged and fs is returned as it stood, possibly null.
     */
    @Override
    public float[] getEqFs(SoundEffectConfig targetSoundEffect) throws Exception {
        float[] fs = null;
        try {
            if (targetSoundEffect.isServerConfig()) {
                ServerConfigManager.ServerEqDataConfig data = new Gson().fromJson(targetSoundEffect.getConfigData(), ServerConfigManager.ServerEqDataConfig.class);
                fs = data.getValue();
            } else {
                PluginDataManager.PluginData data = PluginDataManager.getInstance().getPluginData("KEY_EQ", targetSoundEffect.getId());
                if (data != null) {
                    // A list value is read as doubles, so a stored [1.5, -2.0] becomes the float
                    // array {1.5f, -2.0f}.
                    if (data.getValue() instanceof ArrayList) {
                        fs = new float[((ArrayList) data.getValue()).size()];

                        int i = 0;
                        for (Double f : (ArrayList<Double>) data.getValue()) {
                            fs[i] = f.floatValue();
                            i++;
                        }
                    } else {
                        PluginDataManager.EqData d = PluginDataManager.getInstance().getPluginDataValue("KEY_EQ", targetSoundEffect.getId(), new TypeToken<PluginDataManager.EqData>() {
                        });
                        if (d != null) {
                            fs = d.value;
                        }
                    }
                }
            }

            // Covers both a missing stored item and an item that has no values.
            if (fs == null) {
                fs = PluginDataManager.getInstance().newNoneEqData().value;
            }
        } catch (Throwable th) {
            HibyMusicSdk.printStackTrace(th);
        }

        return fs;
    }

    /**
     * Computes the curve drawn for an MSEB preset as x values, log10 of 400 frequencies from 20 Hz
     * upward, and y values, the summed response in dB. Values come from the server config or the
     * store, and system presets use an empty list and get a flat line. Each value contributes one
     * band with fixed parameters, evaluated as a biquad at 44100 Hz and added to the total.
     */
    @Override
    public List<List<double[]>> getMsebValues(SoundEffectConfig targetSoundEffect) throws Exception {
        final List<double[]> xValuesList = new ArrayList<>();
        final List<double[]> yValuesList = new ArrayList<>();

        int nPlot = 400;
        double fStart = 20;
        double fEnd = 20000;
        // Per-step ratio of a log-spaced grid: (log10 20000 - log10 20) / 400 = 3/400, so factor =
        // 10^0.0075, about 1.01742.
        double factor = Math.pow(10, (Math.log10(fEnd) - Math.log10(fStart)) / ((double) nPlot));
        int sampleRate = 44100;
        double[] linearF = new double[nPlot];
        double[] logF = new double[nPlot];
        {
            for (int i = 0; i < nPlot; i++) {
                // Point i is 20 * factor^i: i = 0 gives 20 Hz, i = 200 about 632 Hz and i = 399
                // about 19,660 Hz, so the grid stops one step short of 20000.
                linearF[i] = fStart * Math.pow(factor, i);
                logF[i] = Math.log10(linearF[i]);
            }
        }
        double[] response = new double[linearF.length];
        List<Integer> list = null;
        if (targetSoundEffect.isServerConfig()) {
            ServerConfigManager.ServerMsebDataConfig mesbConfigData = (ServerConfigManager.ServerMsebDataConfig) PluginDataManager.getInstance().jsonToData(targetSoundEffect.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);
            list = mesbConfigData.getDatalist();
            // The range is read and discarded; the curve does not depend on it.
            mesbConfigData.getRange();
        } else {
            if (!targetSoundEffect.isSystem()) {
                PluginDataManager.MsebData data = PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", targetSoundEffect.getId(), new TypeToken<PluginDataManager.MsebData>() {
                });
                list = data.datalist;
            } else {
                // System presets get no values here, so their curve stays flat at 0 dB.
                list = new ArrayList<>();
            }
        }
        // 每个 MSEB 值对应一个固定参数的 band
        List<PluginDataManager.BandItem> bands = new ArrayList<>();
        // The loop value is unused: each entry adds the same low-shelf band at 31 Hz with q 0.2
        // and gain 0.3. Ten values add ten identical sections, so only the count shapes the curve.
        for (Integer i : list) {
            PluginDataManager.BandItem peqBandData = new PluginDataManager.BandItem();
            peqBandData.gain = 0.3;
            peqBandData.freq = 31;
            peqBandData.q = 0.2;
            peqBandData.on = 1;
            peqBandData.filter = 0;
            bands.add(peqBandData);
        }
        for (int i = 0, n = bands.size(); i < n; i++) {
            PluginDataManager.BandItem band = bands.get(i);
            if (band.on == 0) {
                continue;
            }

            FilterType mFilterType = convertFilterType(band.filter);
            BiquadCoefficients mCoeff = BiquadFactory.getInstance().calculatorFor(mFilterType).compute(band.freq, band.q, band.gain, sampleRate);

            // A band with any NaN coefficient is skipped, since adding NaN would turn every point
            // of the summed response into NaN.
            if (Double.isNaN(mCoeff.getB0()) || Double.isNaN(mCoeff.getB1()) || Double.isNaN(mCoeff.getB2()) || Double.isNaN(mCoeff.getA0()) || Double.isNaN(mCoeff.getA1()) || Double.isNaN(mCoeff.getA2())) {
                continue;
            }

            // Cascaded sections multiply in linear magnitude, which is addition in dB, so summing
            // the per-band dB arrays gives the combined response.
            double[] mDbArray = FilterMath.sectionMagnitudesDbAt(mCoeff, sampleRate, linearF);
            for (int j = 0, n2 = mDbArray.length; j < n2; j++) {
                response[j] += mDbArray[j];
            }
        }
        xValuesList.add(logF);
        yValuesList.add(response);
        // Element 0 is the x list and element 1 the y list, each holding one 400-value array; the
        // double-brace form creates an anonymous ArrayList subclass.
        List<List<double[]>> mList = new ArrayList<List<double[]>>() {
            {
                add(xValuesList);
                add(yValuesList);
            }
        };
        return mList;
    }

    /**
     * Computes the PEQ curve on the same 400-point grid at 44100 Hz. Bands come from the server
     * config, from downloaded or bundled system JSON, or from the store with the none PEQ data as
     * fallback. Switched-off bands and bands with NaN coefficients are skipped, and the rest are
     * summed in dB. For a system preset the download runs here synchronously, so such calls must
     * be off the UI thread.
     */
    @Override
    public List<List<double[]>> getPeqValues(SoundEffectConfig targetSoundEffect) throws Exception {
        final List<double[]> xValuesList = new ArrayList<>();
        final List<double[]> yValuesList = new ArrayList<>();

        int nPlot = 400;
        double fStart = 20;
        double fEnd = 20000;
        double factor = Math.pow(10, (Math.log10(fEnd) - Math.log10(fStart)) / ((double) nPlot));
        int sampleRate = 44100;
        double[] linearF = new double[nPlot];
        double[] logF = new double[nPlot];
        {
            for (int i = 0; i < nPlot; i++) {
                linearF[i] = fStart * Math.pow(factor, i);
                logF[i] = Math.log10(linearF[i]);
            }
        }
        double[] response = new double[linearF.length];

        List<PluginDataManager.BandItem> bands = null;
        if (targetSoundEffect.isServerConfig()) {
            ServerConfigManager.ServerPeqDataConfig peqConfigData = (ServerConfigManager.ServerPeqDataConfig) PluginDataManager.getInstance().jsonToData(targetSoundEffect.getConfigData(), ServerConfigManager.ServerPeqDataConfig.class);
            bands = peqConfigData.getBands();
        } else {
            PluginDataManager.PeqData data = null;
            // Server configs were handled above, so only system presets reach this download path.
            if (targetSoundEffect.isSystem() || targetSoundEffect.isServerConfig()) {
                String dataUrl = targetSoundEffect.getSystemData();
                try {
                    if (NetworkUtil.isNetworkAvailable(SydaVikApplication.getInstance())) {
                        retrofit2.Call<ResponseBody> call = getRetrofit().create(ApiInterface.class).downloadFileByCall(targetSoundEffect.getDataUrl());
                        ResponseBody body = call.execute().body();
                        dataUrl = body.string();
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }

                data = (PluginDataManager.PeqData) PluginDataManager.getInstance().jsonToData(dataUrl, PluginDataManager.PeqData.class);
            } else {
                data = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", targetSoundEffect.getId(), new TypeToken<PluginDataManager.PeqData>() {
                });
                data = data != null ? data : PluginDataManager.getInstance().newNonePeqData();
            }
            bands = data.bands;
        }
        // A null band list is drawn as a flat 0 dB line.
        bands = bands != null ? bands : new ArrayList<>();
        for (int i = 0, n = bands.size(); i < n; i++) {
            PluginDataManager.BandItem band = bands.get(i);
            if (band.on == 0) {
                continue;
            }

            FilterType mFilterType = convertFilterType(band.filter);
            BiquadCoefficients mCoeff = BiquadFactory.getInstance().calculatorFor(mFilterType).compute(band.freq, band.q, band.gain, sampleRate);

            if (Double.isNaN(mCoeff.getB0()) || Double.isNaN(mCoeff.getB1()) || Double.isNaN(mCoeff.getB2()) || Double.isNaN(mCoeff.getA0()) || Double.isNaN(mCoeff.getA1()) || Double.isNaN(mCoeff.getA2())) {
                continue;
            }

            double[] mDbArray = FilterMath.sectionMagnitudesDbAt(mCoeff, sampleRate, linearF);
            for (int j = 0, n2 = mDbArray.length; j < n2; j++) {
                response[j] += mDbArray[j];
            }
        }
        xValuesList.add(logF);
        yValuesList.add(response);
        List<List<double[]>> mList = new ArrayList<List<double[]>>() {
            {
                add(xValuesList);
                add(yValuesList);
            }
        };
        return mList;
    }

    public void init() {

    }

    /**
     * Saves a PEQ preset as Gson JSON to a .peq file in the folder from PeqImportDialog, on a
     * worker thread. A failure fetching the data ends the thread after logging. An existing file
     * is overwritten only after the user confirms, and success shows the file path in an info
     * dialog.
     */
    public void savePeqDataToLocalFile(SoundEffectConfig xt) {
        new Thread(() -> {
            PluginDataManager.PeqData data;
            try {
                data = getPeqData(xt);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                return;
            }

            String pathSaveAddress = PeqImportDialog.loadSavePath(mActivity);
            File peqDir = new File(pathSaveAddress);
            if (!peqDir.exists()) {
                peqDir.mkdirs();
            }
            // The folder path is joined to the name without adding a separator.
            final String file = pathSaveAddress + xt.getName() + ".peq";
            try {
                if (new File(file).exists()) {
                    // The dialog is built on the UI thread and this worker returns; the overwrite
                    // runs later from the confirm handler.
                    mActivity.runOnUiThread(() -> {
                        showConfirmOverrideDialog(new OnDialogActionCallback() {
                            @Override
                            public void onConfirm() {
                                byte[] b = new Gson().toJson(data).getBytes();
                                FileUtil.writeBytesToFile(b, file);
                                File f2 = new File(file);
                                if (f2.exists() && f2.length() > 0) {
                                    mActivity.runOnUiThread(() -> {
                                        String title = mActivity.getResources().getString(R.string.sound_effect_save_location_title);
                                        PeqImportDialog.showInfoDialog(mActivity, title, file);
                                    });
                                } else {
                                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    });

                    return;
                }
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

            byte[] b = new Gson().toJson(data).getBytes();
            FileUtil.writeBytesToFile(b, file);
            File f2 = new File(file);
            // An existing, non-empty file counts as success; anything else shows the failure
            // toast.
            if (f2.exists() && f2.length() > 0) {
                mActivity.runOnUiThread(() -> {
                    String title = mActivity.getResources().getString(R.string.sound_effect_save_location_title);
                    PeqImportDialog.showInfoDialog(mActivity, title, file);
                });
            } else {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getResources().getString(R.string.sound_effect_save_local_failed));
            }
        }).start();
    }

    /**
     * Shows a details dialog with the preset's name, device and description. Server configs take
     * the last two from their server metadata, system presets show them empty, and local presets
     * read them from the store item for the activity's data type. Tapping the title closes the
     * dialog.
     */
    public void showInfoDialog(SoundEffectConfig config) {
        if (mActivity.getResources() == null) {
            return;
        }

        CommonDialog dialog = new CommonDialog(mActivity, R.style.CommonDialog, 97);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addContentView(R.layout.sound_effect_info_view);
        TextView firstText = dialog.titleView;
        firstText.setText(NameString.getResoucesString(mActivity, R.string.sound_effect_details_info));
        // The spoken description tells accessibility users that the title also closes the dialog.
        firstText.setContentDescription(firstText.getText() + "," + NameString.getResoucesString(mActivity, R.string.close));
        firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView name_text = dialog.findViewById(R.id.name_text);
        TextView device_text = dialog.findViewById(R.id.device_text);
        TextView description_text = dialog.findViewById(R.id.description_text);

        String name = config.getName();
        String device = "";
        String description = "";

        if (config.isSystem() || config.isServerConfig()) {
            if (config.isServerConfig()) {
                if (config.getServerConfigData() != null) {
                    device = config.getServerConfigData().getDevice();
                    description = config.getServerConfigData().getDescription();
                }
            }
        } else {
            int type = mActivity.getDataType();
            if (type == 0) {
                PluginDataManager.EqData data = PluginDataManager.getInstance().getPluginDataValue("KEY_EQ", config.getId(), new TypeToken<PluginDataManager.EqData>() {
                });
                device = data.device;
                description = data.description;
            } else if (type == 1) {
                PluginDataManager.MsebData data = PluginDataManager.getInstance().getPluginDataValue("KEY_MSEB", config.getId(), new TypeToken<PluginDataManager.MsebData>() {
                });
                device = data.device;
                description = data.description;
            } else if (type == 2) {
                PluginDataManager.PeqData data = PluginDataManager.getInstance().getPluginDataValue("KEY_PEQ", config.getId(), new TypeToken<PluginDataManager.PeqData>() {
                });
                device = data.device;
                description = data.description;
            }
        }


        name_text.setText(name);
        device_text.setText(device);
        description_text.setText(description);

        dialog.show();
    }

    /**
     * Opens the edit form for a preset's name, device and description. System presets are refused,
     * server presets are rebuilt from their JSON, and local presets are read from the store. On
     * save the input is validated and the data object and config name are updated. Local presets
     * are stored again and reselected if checked, and with the save-to-server box ticked the item
     * is uploaded through doSaveToServer; server presets are never written to the local store
     * here.
     */
    public void showPluginEditFormDialog(SoundEffectConfig targetSoundEffectConfig) {
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        if (targetSoundEffectConfig == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "targetSoundEffectConfig must not be null");
            return;
        }

        Object data = null;
        // A system preset cannot be edited; the toast text is the literal "system".
        if (targetSoundEffectConfig.isSystem() || targetSoundEffectConfig.isServerConfig()) {
            if (targetSoundEffectConfig.isSystem()) {
                ToastTool.showToast(SydaVikApplication.getInstance(), "system");
                return;
            }

            if (targetSoundEffectConfig.isServerConfig()) {
                try {
                    if (mActivity.getDataType() == 0) {
                        ServerConfigManager.ServerEqDataConfig jdata = (ServerConfigManager.ServerEqDataConfig) PluginDataManager.getInstance().jsonToData(targetSoundEffectConfig.getConfigData(), ServerConfigManager.ServerEqDataConfig.class);
                        PluginDataManager.EqData tdata = new PluginDataManager.EqData();
                        tdata.name = targetSoundEffectConfig.getName();
                        // Server metadata supplies device and description; a preset without it
                        // throws here, and the catch leaves data null.
                        tdata.description = targetSoundEffectConfig.getServerConfigData().getDescription();
                        tdata.device = targetSoundEffectConfig.getServerConfigData().getDevice();
                        tdata.value = jdata.getValue();
                        data = tdata;
                    } else if (mActivity.getDataType() == 2) {
                        ServerConfigManager.ServerPeqDataConfig jdata = (ServerConfigManager.ServerPeqDataConfig) PluginDataManager.getInstance().jsonToData(targetSoundEffectConfig.getConfigData(), ServerConfigManager.ServerPeqDataConfig.class);
                        PluginDataManager.PeqData tdata = new PluginDataManager.PeqData();
                        tdata.name = targetSoundEffectConfig.getName();
                        tdata.description = targetSoundEffectConfig.getServerConfigData().getDescription();
                        tdata.device = targetSoundEffectConfig.getServerConfigData().getDevice();
                        tdata.bands = jdata.getBands();
                        tdata.pre_amp = jdata.getPre_amp();
                        data = tdata;
                    } else if (mActivity.getDataType() == 1) {
                        ServerConfigManager.ServerMsebDataConfig jdata = (ServerConfigManager.ServerMsebDataConfig) PluginDataManager.getInstance().jsonToData(targetSoundEffectConfig.getConfigData(), ServerConfigManager.ServerMsebDataConfig.class);
                        PluginDataManager.MsebData tdata = new PluginDataManager.MsebData();
                        tdata.name = targetSoundEffectConfig.getName();
                        tdata.description = targetSoundEffectConfig.getServerConfigData().getDescription();
                        tdata.device = targetSoundEffectConfig.getServerConfigData().getDevice();
                        tdata.range = jdata.getRange();
                        tdata.datalist = jdata.getDatalist();
                        tdata.result = tdata.datalist;
                        data = tdata;
                    }

                } catch (Exception e) {
                    data = null;
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        } else {
            // The raw TypeToken picks the stored class for the data type; for a data type outside
            // 0 to 2 it stays null.
            TypeToken token = null;
            if (mActivity.getDataType() == 0) {
                token = new TypeToken<PluginDataManager.EqData>() {
                };
            } else if (mActivity.getDataType() == 2) {
                token = new TypeToken<PluginDataManager.PeqData>() {
                };
            } else if (mActivity.getDataType() == 1) {
                token = new TypeToken<PluginDataManager.MsebData>() {
                };
            }

            // convertDataTypeKey supplies the store key for the same data type as the token above.
            data = PluginDataManager.getInstance().getPluginDataValue(convertDataTypeKey(), targetSoundEffectConfig.getId(), token);
        }

        // A failed server parse or a missing local item ends here with a toast.
        if (data == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "data must not be null");
            return;
        }

        Dialog nameDialog = new Dialog(mActivity, R.style.SelfDialog);
        nameDialog.setCanceledOnTouchOutside(false);
        nameDialog.setContentView(R.layout.dialog_plugin_edit_item);
        EditText editText = (EditText) nameDialog.findViewById(R.id.name_et);
        editText.setText(targetSoundEffectConfig.getName());

        TextView title_et = (TextView) nameDialog.findViewById(R.id.title_et);
        title_et.setText(mActivity.getString(R.string.edit));

        // This item is read under KEY_PEQ whatever the data type; whenever the dialog is shown,
        // the fields it fills have already been replaced from targetData below.
        PluginDataManager.PluginDataItem dataItem = PluginDataManager.getInstance().getDataItem("KEY_PEQ", targetSoundEffectConfig.getId());
        EditText deviceEdit = (EditText) nameDialog.findViewById(R.id.device_et);
        EditText et = (EditText) nameDialog.findViewById(R.id.teach_edit_note);
        TextView tv = nameDialog.findViewById(R.id.tv_desc_title);
        // Shows the description length against the 50-character limit, such as "12/50", and the
        // watcher below refreshes it after every edit.
        tv.setText(mActivity.getString(R.string.annotation_text_length, et.getText().length() + "/50"));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tv.setText(mActivity.getString(R.string.annotation_text_length, et.getText().length() + "/50"));
            }
        });

        if (dataItem != null) {
            deviceEdit.setText(dataItem.getDevice());
            et.setText(dataItem.getDescription());
        }

        PluginDataManager.BaseData targetData = null;
        // Only BaseData values fill the form; anything else stops at the check below with a toast.
        if (data instanceof PluginDataManager.BaseData) {
            targetData = (PluginDataManager.BaseData) data;
            editText.setText(targetData.name);
            deviceEdit.setText(targetData.device);
            et.setText(targetData.description);
        }
        if (targetData == null) {
            ToastTool.showToast(SydaVikApplication.getInstance(), "targetData must not be null");
            return;
        }

        final CheckBox checkBoxSaveToServer = nameDialog.findViewById(R.id.checkBox);
        nameDialog.findViewById(R.id.checkbox_click).setOnClickListener(v -> checkBoxSaveToServer.setChecked(!checkBoxSaveToServer.isChecked()));
        // Server presets are saved back to the server, so the box is ticked and locked. For others
        // the last choice is remembered under "soundConfigSaveToServer", defaulting to true.
        if (targetSoundEffectConfig.isServerConfig()) {
            checkBoxSaveToServer.setChecked(true);
            checkBoxSaveToServer.setEnabled(false);
            nameDialog.findViewById(R.id.checkbox_click).setEnabled(false);
        } else {
            checkBoxSaveToServer.setChecked(ShareprefenceTool.getInstance().getBooleanShareprefence("soundConfigSaveToServer", SydaVikApplication.getInstance(), true));
            checkBoxSaveToServer.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ShareprefenceTool.getInstance().setBooleanSharedPreference("soundConfigSaveToServer", isChecked, SydaVikApplication.getInstance());
            });
        }

        Button nameDialog_text2 = (Button) nameDialog.findViewById(R.id.text2);
        Button nameDialog_text1 = (Button) nameDialog.findViewById(R.id.text1);

        // Pan mode keeps the focused field visible above the soft keyboard without resizing the
        // dialog.
        nameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        SkinManager.getInstance().applyCustomColor(nameDialog_text2, true);
        SkinManager.getInstance().applyCustomColor(nameDialog_text1, true);
        SkinManager.getInstance().setCheckBoxButtonColor(checkBoxSaveToServer, R.drawable.skin_selector_checkbox_circle_3);

        PluginDataManager.BaseData finalTargetData = targetData;
        nameDialog_text1.setOnClickListener(v -> {
            nameDialog.dismiss();
        });
        // The save button validates before changing anything: the name must be non-empty and at
        // most 30 characters, the description at most 50, and a ticked server box needs a
        // signed-in user and network.
        nameDialog_text2.setOnClickListener(v -> {
            if (TextUtils.isEmpty(editText.getText())) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_name_cannot_be_null));
                return;
            }

            if (editText.getText().length() > 30) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sound_effect_name_too_long));
                return;
            }

            if (et.getText().length() > 50) {
                ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.annotation_is_too_long) + "50");
                return;
            }

            if (checkBoxSaveToServer.isChecked()) {
                if (UserManager.getInstance().currentActiveUser() == null) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sign_in_tips));
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.network_errors));
                    return;
                }
            }

            String name = editText.getText().toString();
            String device = deviceEdit.getText().toString();
            String description = et.getText().toString();

            // The data object is changed in memory before the store update, so the new name
            // reaches both the local item and the upload.
            finalTargetData.name = name;
            finalTargetData.device = device;
            finalTargetData.description = description;

            // The config is renamed too, so reselection and the upload carry the new name.
            targetSoundEffectConfig.setName(name);

            PluginDataManager.PluginDataItem item = null;
            try {
                item = new PluginDataManager.PluginDataItem();
                item.setId(targetSoundEffectConfig.getId());
                item.setName(name);
                item.setDevice(device);
                item.setDescription(description);
                // The stored record wraps the edited data under the same id, replacing the old
                // item when updateDataItem runs.
                PluginDataManager.PluginData pluginData = new PluginDataManager.PluginData(item.getId(), name, finalTargetData);
                item.setPluginData(pluginData);

                // Local presets only: a failed update toasts and keeps the dialog open, and a
                // selected preset is saved again so the selection holds the new name.
                if (targetSoundEffectConfig.isServerConfig() == false) {
                    String key = convertDataTypeKey();
                    boolean result = PluginDataManager.getInstance().updateDataItem(key, item);
                    if (result == false) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), "update filed");
                        return;
                    }

                    if (targetSoundEffectConfig.isChecked()) {
                        if (mActivity.getDataType() == 2) {
                            SoundEffectManager.getInstance().saveSoundEffectConfigAsPEQ(targetSoundEffectConfig);
                        } else if (mActivity.getDataType() == 0) {
                            SoundEffectManager.getInstance().saveSoundEffectConfigAsEQ(targetSoundEffectConfig);
                        } else if (mActivity.getDataType() == 1) {
                            SoundEffectManager.getInstance().saveSoundEffectConfigAsMSEB(targetSoundEffectConfig);
                        }
                    }
                    mActivity.reload();
                }
            } catch (Exception e) {
                // Any exception while building or storing the item is toasted with its message and
                // leaves the dialog open.
                ToastTool.showToast(mActivity, e.getLocalizedMessage());
                return;
            }

            if (checkBoxSaveToServer.isChecked()) {
                if (UserManager.getInstance().currentActiveUser() == null) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.sign_in_tips));
                    return;
                }

                if (!NetworkUtil.isNetworkAvailable(mActivity.getApplicationContext())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.network_errors));
                    return;
                }

                // Uploads the item just built, with the type string for the activity's data type.
                doSaveToServer(convertDataType(mActivity.getDataType()), targetSoundEffectConfig, item);
            }

            // The dialog closes only when every step above has finished without an early return.
            nameDialog.dismiss();
        });
        nameDialog.show();
    }

    /**
     * Retrofit service used with the shared client; downloadFileByCall is the synchronous form
     * used throughout this class.
     */
    public interface ApiInterface {

        @GET()
        Call<ResponseBody> downloadFileByCall(@Url String fileUrl);

        @GET()
        Observable<ResponseBody> downloadFile(@Url String fileUrl);

        /**
         * Posts languageCode, productName and type as form fields to the MSEB settings list
         * endpoint and emits the raw response body.
         */
        @FormUrlEncoded
        @POST("/app/msebSetting/findMsebSettingList")
        Observable<ResponseBody> getDataList(@Field("languageCode") String languageCode,
                                      @Field("productName") String productName,
                                      @Field("type") String type);

        /**
         * Same request as getDataList, returned as a Call to execute or enqueue directly.
         */
        @FormUrlEncoded
        @POST("/app/msebSetting/findMsebSettingList")
        retrofit2.Call<ResponseBody> getDataListByCall(@Field("languageCode") String languageCode,
                                                       @Field("productName") String productName,
                                                       @Field("type") String type);
    }

    /**
     * Result of the overwrite dialog: onConfirm for the first button, onCancel for the second;
     * neither runs if the dialog was never shown.
     */
    public interface OnDialogActionCallback {
        void onConfirm();

        void onCancel();
    }
}
