/*
 * Static helpers for the DSP effect screens and their plugin libraries: saving and loading
 * settings as JSON, checking whether plugin .so files are installed or outdated, mapping values
 * onto evenly spaced slider steps or the fixed sample-rate list, and turning a JSON layout into
 * one setting object per control. Plugin checks build candidate file names from a plugin's name
 * and show name, then probe directories held in static fields of the plugin activities. Update
 * detection first compares an MD5 of the installed file with the expected one, and only then
 * compares a version stored in shared preferences. Layout parsing picks a setting subclass from
 * each item's "type", translates display text through DspLanguageTransformUtlis, and records link
 * relations in the shared static links map, which each parse replaces. Most failures are logged
 * and turned into null, false or empty results rather than thrown.
 */
package com.zalvira.music.tools;

import dsp.DspViewLayout;
import dsp.FileSelDspView;
import dsp.ListSetting;
import dsp.LinkedDspSetting;
import dsp.OptionSetting;
import dsp.LinkItem;
import app.model.RadioButtonInfo;
import dsp.RadioButtonListDspView;
import dsp.DspValueSetting;
import dsp.StaticDspView;
import dsp.DspSetting;

import app.util.FileOperator;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zalvira.music.Activity.Activity3.PluginManagerActivity;
import com.zalvira.music.Activity.DspPluginListActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种DspDsp效果的切换逻辑的实现
 *        DspDsp效果的水平滑动栏，下拉列表等的实现 效果切换的逻辑开关的状态的控制等
 *
 */
public class DspManagerUtils {

    /**
     * DspDsp效果的逻辑控制命令
     *
     */
    public static final String TEXT = "text";

    // 8k, 11.025k,16k,22,05k ,24k,32k,44,1k,48k,64k,88.2k,96k范围，使用距离，越近越精确

    public static String[] RESAMPLER = {"8000","11025", "16000", "22050", "24000", "32000", "44100",
            "48000", "64000", "88200", "96000"};

    /**
     * Filled by getDspViewLaytout: each non-empty link maps to the "name,data_type" of the control
     * that declared it. It is cleared at the start of every successful parse, so it holds only the
     * latest layout's relations.
     */
    public static Map<String, String> links = new HashMap<String, String>();

    /**
     * Numeric codes for control kinds, all distinct, from 101 to 114.
     */
    public static final int SELF = 110;
    public static final int TEXTVIEW = 109;
    public static final int RiadioButtonList = 114;
    public static final int SPINNER = 108;
    public static final int SEEKBAR_LAYOUT = 107;
    public static final int SEEKBAR_VERTICAL = 106;
    public static final int SEEKBAR_HORIZONTAL = 105;
    public static final int EDITTEXT = 104;
    public static final int CHECKBOX = 103;
    public static final int BUTTON_ONE_STATE = 101;
    public static final int BUTTON_TWO_STATE = 102;
    public static final int LISTBOX = 111;
    public static final int Menu = 113;
    public static final int FileSel = 112;
    public static final String OK = "ok";
    public static final String CANCEL = "cancel";

    /**
     * Effect indices 0 to 12, numbered in alphabetical order of the effect names below.
     */
    public static final int ADVANCED_LIMITER = 0;
    public static final int CONVERT_MONO_TO_STEREO = 1;
    public static final int CONVERT_STEREO_TO_4_CHANNELS = 2;
    public static final int CROSSFADER = 3;
    public static final int DOWNMIX_CHANNELS_TO_MONO = 4;
    public static final int DOWNMIX_CHANNELS_TO_STEREO = 5;
    public static final int EQUALIZER = 6;
    public static final int HARD_LIMITER = 7;
    public static final int MOVE_STEREO_TO_REAR_CHANNELS = 8;
    public static final int RESAMPLER_DBPOWERAMP_SSRC = 9;
    public static final int RESAMPLER_PPHS = 10;
    public static final int REVERSE_STEREO_CHANNELS = 11;
    public static final int SKIP_SILENCE = 12;

    public static final String Advanced_Limiter = "Advanced Limiter";
    public static final String Convert_mono_to_stereo = "Convert mono to stereo";
    public static final String Convert_stereo_to_4_channels = "Convert stereo to 4 channels";
    public static final String Downmix_channels_to_mono = "Downmix channels to mono";
    public static final String Downmix_channels_to_stereo = "Downmic channels to stereo";
    public static final String Equalizer = "Equalizer";
    public static final String Hard_limiter = "Hard -6dB limiter";
    public static final String Move_stereo_to_rear_channels = "Move stereo to rear channels";
    public static final String Reverse_stereo_channels = "Reverse stereo channels";
    public static final String Resampler_PPHS = "Resampler (PPHS)";
    public static final String Resampler_dBpoweramp_SSRC = "Resampler (dBpoweramp/SSRC)";
    public static final String Skip_Silence = "Skip Silence";
    public static final String Crossfader = "Crossfader";

    public static final String ENABLEDSP = "eanbleDsp";

    public static final String CHANGE_VALUE = "ChangeValue";

    private static final String TAG = "DspManagerUtils";

    /**
     * Layout keys; CROSSFADER_LAYOUT and EQUALIZER_LAYOUT have the same text as the display names
     * Crossfader and Equalizer.
     */
    public static final String CROSSFADER_LAYOUT = "Crossfader";

    public static final String RESAMPLER_PPHS_LAYOUT = "ResamplerPPHS";

    public static final String RESAMPLER_PPHS_ULTRA_MODE_LAYOUT = "ResamplerPPHS_Ultra_mode";

    public static final String RESAMPLER_DBPOWERAMP_SSRC_LAYOUT = "ResamplerdBpowerampSSRC";
    public static final String EQUALIZER_LAYOUT = "Equalizer";

    public static final String SKIP_SILENCE_LAYOUT_INITIAL = "initial_period_intact";
    public static final String SKIP_SILENCE_LAYOUT_DURATION_THRESHOLD = "silence_duration_threshold";
    public static final String SKIP_SILENCE_LAYOUT_MIN_DURATION = "Minimum_silence_duration";

    // 屏幕分辨率
    private static final int TEMPLATE_W = 480; // 模版宽度
    private static final int TEMPLATE_H = 800; // 模版高度

    /**
     * Divides the size by 1.5, adds 0.5 and passes the float to Util.dip2px, so 300 becomes 200.5
     * before that conversion.
     */
    private static int pxToDp(Context context, int pxSize) {
       float withFinal = pxSize / 1.5F + 0.5F;

        return Util.dip2px(context,withFinal);
    }

    /**
     * 输入控件的实际大小（像素）
     */
    public static int getCurrentXSize(Context context, int currentX) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int winW = wm.getDefaultDisplay().getWidth(); // 手机屏幕的宽度
        // The returned size is pxToDp(currentX), so an input of 300 reaches dip2px as 200.5.
        return pxToDp(context,currentX);
    }

    public static int getCurrentYSize(Context context, int currentY) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int winH = wm.getDefaultDisplay().getHeight(); // 手机屏幕的高度
        // Same computation as getCurrentXSize, applied to currentY.
        return pxToDp(context,currentY);
    }

    /**
     * Serializes any object with the shared Gson from getObjectMapper() and echoes the JSON to
     * standard output. It returns null when serialization throws, so callers must handle a null
     * string.
     */
    public static String serializableDspManager(Object object) {

        Gson objectMapper = SydaVik
                .getInstance().getObjectMapper();
        String resultString = null;
        try {
            resultString = objectMapper.toJson(object);
            System.out.println("resultString  : " + resultString);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return resultString;

    }
    /**
     * Creates missing parent directories and the file, then writes the content through a writer
     * using the platform default charset. Any I/O failure is logged, not thrown, so the caller
     * cannot tell whether the write happened.
     */
    public static void saveToFile(File file,String content) {
        if (!file.exists()) {
            File parent = file.getParentFile();
            parent.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        OutputStreamWriter out = null;
        try {
            // FileOutputStream without append truncates, so earlier contents are replaced rather
            // than extended.
            out = new OutputStreamWriter(new FileOutputStream(file));
            out.write(content);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }
    /**
     * Writes the current DSP chain to the path from DspUtil.getSavePath; when skip is true,
     * nothing is created or saved.
     */
    public static void saveCurrentDspData(Context context,boolean skip) {
        if(skip){
            return;
        }
        File fileTemplate = new File(DspUtil.getSavePath(context));
        if (!fileTemplate.exists()) {
            File parent = fileTemplate.getParentFile();
            parent.mkdirs();
            try {
                fileTemplate.createNewFile();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        // The file is created first so the path handed to OnDspChainSave exists. A creation
        // failure is only logged, and the save is still attempted.
        DspUtil.getInstance().OnDspChainSave(fileTemplate.getAbsolutePath());
    }

    /**
     * Reads the whole file as text in 1024-char chunks and maps it to valuetype through
     * jsonToDspsManager. It returns null for a missing file, an empty file or any parse error,
     * because every exception is caught here.
     */
    public static <T> T getObjOfFile(File file, Class<T> valuetype, Class keyType) {
        T p = null;
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(file));
            char[] tempchars = new char[1024];
            int charread = 0;
            StringBuilder sb = new StringBuilder();
            while ((charread = reader.read(tempchars)) != -1) {
                sb.append(tempchars, 0, charread);
            }
            String template = sb.toString();
            // An empty file leaves p null without calling the parser.
            if (!TextUtils.isEmpty(template)) {
                p = jsonToDspsManager(template, valuetype, keyType);
            }
        } catch (Exception ex) {
            HibyMusicSdk.printStackTrace(ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return p;
    }
    /**
     * Parses jsonString into valuetype with the shared Gson. Unlike getObjOfFile it catches
     * nothing, so malformed JSON propagates to the caller.
     */
    public static <T> T jsonToDspsManager(String jsonString, Class<T> valuetype,
                                          Class keyType) {
        Gson objectMapper =  SydaVik
                .getInstance().getObjectMapper();
        T temp = null;

        temp =  objectMapper.fromJson( jsonString, valuetype);

        return temp;

    }


    /**
     * Builds klength labels evenly spaced from minValue to maxValue, using the integer step
     * (max-min)/(klength-1). The last label is always maxValue, so any rounding loss lands in the
     * final gap: (0, 10, 4) gives step 3 and labels 0, 3, 6, 10. klength must be at least 2,
     * because 1 divides by zero.
     */
    public static String[] splitValue(int minValue, int maxValue, int klength) {
        int keyLength = klength;
        int width = ( maxValue - minValue)/(keyLength - 1);
        String[] result = new String[keyLength];
        for (int K = 0; K < klength; K++) {
            if (K == 0) {
                result[K] = "" + minValue;
            } else if (K == keyLength - 1) {
                result[K] = "" + (maxValue);
            } else {
                result[K] = "" + (width * K + minValue);
            }
        }

        return result;
    }

    /**
     * 判断是否下载，已经下载就获得下载的路径
     *
     * @return
     */
    public static boolean checkIsDownloaded(DspPluginItemInfo mInfo) {

        // First candidate name comes from the show name, lowercased with spaces turned into
        // underscores and wrapped as lib….so: "Bass Boost" becomes "libbass_boost.so".
        String md5_code = "lib" + mInfo.getShowName().toLowerCase()
                .replace(" ", "_") + ".so";

        // Second candidate name is the plugin name plus .so.
        String showLibNameFile = mInfo.getPlugin_name() + ".so";

        // A show name containing "ound" also counts as installed when any of three fixed
        // sound-field library names exists in either plugin directory.
        if(mInfo.getShowName().contains("ound")){
            if((new File(DspPluginListActivity.externalPluginDir + "libsound_filed.so").exists()
                    || (new File(DspPluginListActivity.internalPluginDir + "libsound_filed.so").exists()))
                  ||
                (new File(DspPluginListActivity.externalPluginDir + "libsound_field.so").exists()
                || (new File(DspPluginListActivity.internalPluginDir + "libsound_field.so").exists()))
                    ||
                    (new File(DspPluginListActivity.externalPluginDir + "Sound Field.so").exists()
                            || (new File(DspPluginListActivity.internalPluginDir + "Sound Field.so").exists()))){
                return true;
            }
        }
        // Otherwise the plugin counts as installed when either candidate name exists in the
        // external or internal directory of DspPluginListActivity. The plugin-name file is checked
        // first, though both checks lead to true.
        if ((new File(DspPluginListActivity.externalPluginDir + showLibNameFile).exists())
                || (new File(DspPluginListActivity.internalPluginDir + showLibNameFile).exists())) {
            return true;
        } else if ((new File(DspPluginListActivity.externalPluginDir + md5_code).exists())
                || (new File(DspPluginListActivity.internalPluginDir + md5_code).exists())) {
            return true;
        }
        return false;

    }
    /**
     * 判断是否下载，已经下载就获得下载的路径
     *
     * @return
     */
    public static boolean checkIsDownloadedNew(
            DspPluginItemInfo dspPluginItemInfo) {

        String md5_code = "lib" + dspPluginItemInfo.getShowName().toLowerCase()
                .replace(" ", "_") + ".so";
        String showLibNameFile = dspPluginItemInfo.getPlugin_name() + ".so";


        // Uses the same two candidate names as checkIsDownloaded, but probes only
        // PluginManagerActivity.pluginDirPath and skips the sound-field special case.
        if ((new File(PluginManagerActivity.pluginDirPath + showLibNameFile).exists())) {
            return true;
        } else if ((new File(PluginManagerActivity.pluginDirPath + md5_code).exists())) {
            return true;
        }
        return false;

    }

    /**
     * 判断是否下载，已经下载就获得下载的路径
     *
     * @return
     */
    public static boolean checkIsDownloaded_new(
            DspPluginItemInfo dspPluginItemInfo) {

        String md5_code = "lib" + dspPluginItemInfo.getShowName().toLowerCase()
                .replace(" ", "_") + ".so";
        String showLibNameFile = dspPluginItemInfo.getPlugin_name() + ".so";

        // Same fixed sound-field names as checkIsDownloaded, probed in the local and plugin
        // directories of PluginManagerActivity.
        if(dspPluginItemInfo.getShowName().contains("ound")){
            if((new File(PluginManagerActivity.localPluginDirPath + "libsound_filed.so").exists()
                    || (new File(PluginManagerActivity.pluginDirPath + "libsound_filed.so").exists()))
                    ||
                    (new File(PluginManagerActivity.localPluginDirPath + "libsound_field.so").exists()
                            || (new File(PluginManagerActivity.pluginDirPath + "libsound_field.so").exists()))
                    ||
                    (new File(PluginManagerActivity.localPluginDirPath + "Sound Field.so").exists()
                            || (new File(PluginManagerActivity.pluginDirPath + "Sound Field.so").exists()))){
                return true;
            }
        }

        File localfileFile = new File(PluginManagerActivity.localPluginDirPath + showLibNameFile);
        File pathfile = new File(PluginManagerActivity.pluginDirPath + showLibNameFile);

        // Side effect: a plugin-name library that exists locally but not in the plugin directory
        // is passed to FileOperator.loadManagerPlugin before the result is decided. The local file
        // alone still makes the method return true.
        if (localfileFile.exists() && !pathfile.exists()) {
            FileOperator.loadManagerPlugin(localfileFile);
        }


        if ((localfileFile.exists() ) || (pathfile.exists())) {
            return true;
        } else if ((new File(PluginManagerActivity.localPluginDirPath + md5_code).exists())
                || (new File(PluginManagerActivity.pluginDirPath + md5_code).exists())) {
            return true;
        }
        return false;

    }

    /**
     * 判断是否有新版本：不能仅仅比较md5值，还要比较版本号字段
     * <p>
     * md5值不一样 版本号比当前的大就说明可以升级
     *
     * @param mContext
     * @param mInfo
     * @return true 此插件有更新可以升级
     * false 插件目前已经是最新版本
     */
    public static boolean checkIsHaveNewVersion(Context mContext, DspPluginItemInfo mInfo) {

        // Stays false unless checkMd5ValueIsChange reports a difference; only then is the stored
        // version consulted.
        boolean isHaveNewVersion = false;
        boolean checkMd5ValueResult = checkMd5ValueIsChange(mContext, mInfo);
        if (checkMd5ValueResult) { //当md5 的值不同时真的有可能升级

            String nowVersion = mInfo.getVersionNumber();//用户当前使用的后台发来的版本号字段
            // The installed version is read from shared preferences under the plugin name plus
            // "Version". With no stored value, the MD5 difference alone yields true.
            String ShareVersion = ShareprefenceTool.getInstance().getStringShareprefence(mInfo.getPlugin_name() + "Version", mContext, "");
            if(TextUtils.isEmpty(ShareVersion)){
                return true;
            }
            try {
                // Versions compare as floats, so "1.3" against "1.2" gives true. An equal or lower
                // version gives false, and an unparseable value leaves false.
                if (Float.parseFloat(nowVersion) > Float.parseFloat(ShareVersion)) {
                    isHaveNewVersion = true;
                } else {
                    isHaveNewVersion = false;
                }

            } catch (NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return isHaveNewVersion;
    }

    /**
     * 检查md5值是否变化
     * 判断插件的md5 值是否发生变化了
     * <p>
     * <p>
     * 直接需要对比md5值就可以知道是否发生变化了
     *
     * @param mContext
     * @param mInfo
     * @return md5值不同 true
     * md5值相同 false
     */
    private static boolean checkMd5ValueIsChange(Context mContext, DspPluginItemInfo mInfo) {
        // Hashes the first library found, in this order: the plugin-name file in the local dir,
        // then in the plugin dir, then lib plus the lowercased show name (spaces kept, unlike
        // checkIsDownloaded) in the local dir, then in the plugin dir. The hash is compared with
        // getMd5_code; an empty expected MD5 or no file gives false.
        try {

            String StringOfFile1 = "lib" + mInfo.getShowName().toLowerCase() + ".so";
            String StringOfFile2 = mInfo.getPlugin_name() + ".so";
            if (TextUtils.isEmpty(mInfo.getMd5_code())) {
                return false;
            }

            if (new File(PluginManagerActivity.localPluginDirPath + StringOfFile2).exists()) {
                InputStream inputStream = new FileInputStream(new File(PluginManagerActivity.localPluginDirPath + StringOfFile2));
                String ShareprefenceStringTheMd5 = getMd5String(inputStream);
                // When hashing fails, getMd5String returns null, which never equals the expected
                // code, so the method reports a change.
                return !mInfo.getMd5_code().equals(ShareprefenceStringTheMd5);
            } else if (new File(PluginManagerActivity.pluginDirPath + StringOfFile2).exists()) {
                InputStream inputStream = new FileInputStream(new File(PluginManagerActivity.pluginDirPath + StringOfFile2));
                String ShareprefenceStringTheMd5 = getMd5String(inputStream);
                return !mInfo.getMd5_code().equals(ShareprefenceStringTheMd5);
            } else if (new File(PluginManagerActivity.localPluginDirPath + StringOfFile1).exists()) {
                InputStream inputStream = new FileInputStream(new File(PluginManagerActivity.localPluginDirPath + StringOfFile1));
                String ShareprefenceStringTheMd5 = getMd5String(inputStream);
                return !mInfo.getMd5_code().equals(ShareprefenceStringTheMd5);
            } else if (new File(PluginManagerActivity.pluginDirPath + StringOfFile1).exists()) {
                InputStream inputStream = new FileInputStream(new File(PluginManagerActivity.pluginDirPath + StringOfFile1));
                String ShareprefenceStringTheMd5 = getMd5String(inputStream);
                return !mInfo.getMd5_code().equals(ShareprefenceStringTheMd5);
            } else {
                return false;
            }
        } catch (NumberFormatException e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        } catch (FileNotFoundException e) {

            HibyMusicSdk.printStackTrace(e);
            return false;
        }

    }

    /**
     * Streams the input through MD5 in 2048-byte reads and renders the digest as lowercase hex via
     * BigInteger. Leading zero digits are not padded, so the text can be shorter than 32
     * characters. Returns null when the stream is null or reading fails.
     */
    private static String getMd5String(InputStream inputStream) {
        String resultString = null;
        if (inputStream != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte buffer[] = new byte[2048];
                int len = 0;

                while ((len = inputStream.read(buffer, 0, 2048)) != -1) {
                    digest.update(buffer, 0, len);
                }
                BigInteger bigInt = new BigInteger(1, digest.digest());
                resultString = bigInt.toString(16);
                // Callers pass a freshly opened FileInputStream and do not close it themselves, so
                // it is closed here after hashing.
                inputStream.close();

            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return resultString;
    }

    /**
     * 获取到最合适的音效值
     *
     * @param target   目标值
     * @param minvalue 最小值
     * @param maxValue 最大值
     * @param number   列表中Key的个数
     * @return
     */
    public static int getPosition(int target, int minvalue, int maxValue, int number) {

        // Finds the index of the evenly spaced step, as laid out by splitValue, that is nearest to
        // target. The step is (max-min)/(number-1) in integer division, and closest starts as the
        // step at or below target.
        int closest = (target-minvalue)/((maxValue-minvalue)/(number - 1)); // 粗略计算出最接近的音效值的位置
        // Targets outside the range clamp to index 0 or number-1.
        if(closest < 0 || (closest >= number)){ // 最大和最小值特殊处理
            if(closest >= number){
                return number - 1;
            }
            return 0;
        }
        int compareNow = (closest+1)*((maxValue-minvalue)/(number - 1))+minvalue;
        int compareBefore = (closest+0)*((maxValue-minvalue)/(number - 1))+minvalue;
        // Keeps the lower step only when it is strictly nearer, so a tie moves up. For (37, 0,
        // 100, 5): step 25, closest 1, gaps 13 vs 12, so it stays 1. With 38 the gaps are 12 vs
        // 13, and it becomes 2.
        if((compareNow -target)
                > (target-compareBefore)){
            closest = closest;
        }else if(closest + 1 < number){
            closest = closest + 1;
        }

        return closest;
    }

    /**
     * Finds the index in RESAMPLER of the rate nearest to value, which relies on the entries being
     * ascending. An exact match returns its index; otherwise, at the first larger entry, the
     * nearer of it and its predecessor wins, with ties going to the larger. For 45000, the gaps at
     * 48000 are 3000 vs 900, so index 6 (44100) is returned.
     */
    public static int getPosition(int value) {

        for (int i = 0, len = RESAMPLER.length; i < len; i++) {
            int temp = 0;
            try {
                 temp = Integer.parseInt(RESAMPLER[i]);
            } catch (NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            if (value == temp) {
                return i;
            } else if (value < temp) {
                return temp - value > value - Integer.parseInt(RESAMPLER[Math.max(i - 1, 0)]) ? i-1 : i;
            }
        }
        return 0;
    }

    /**
     * Builds one RadioButtonInfo per object in the array under key string, using its translated
     * "title" and "value". A missing array yields an empty list, and a malformed element is
     * skipped while the rest are kept.
     */
    public static List<RadioButtonInfo> getRiadiaoButtonInfoList(JSONObject itemOfSonJsonObject, String string)  {

        List<RadioButtonInfo> tempList = new ArrayList<RadioButtonInfo>();
        JSONArray spinnerFlagListJSONArray = null;
        try {
            spinnerFlagListJSONArray = itemOfSonJsonObject.getJSONArray(string);
        } catch (JSONException e1) {
           HibyMusicSdk.printStackTrace(e1);
        }

        if(spinnerFlagListJSONArray != null){
            for (int j = 0; j < spinnerFlagListJSONArray.length(); j++) {
                try {
                    JSONObject itemSpinner =     (JSONObject) spinnerFlagListJSONArray.getJSONObject(j);
                    String text = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemSpinner, "title"));
                    String data = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemSpinner, "value"));

                    RadioButtonInfo entity = new RadioButtonInfo(text,data);

                    tempList.add(entity);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }

            }
        }

        return tempList;
    }

    /**
     * Turns each object in the array under key string into a LinkItem with translated title, value
     * and enable text, plus untranslated link and other strings. A missing array gives an empty
     * list, and unreadable elements are skipped.
     */
    public static List<LinkItem> getMenuList(JSONObject itemOfSonJsonObject, String string)  {
        ArrayList<LinkItem> r = new ArrayList<LinkItem>();
        JSONArray radioButtonJSONarray = null;
        try {
            radioButtonJSONarray = itemOfSonJsonObject.getJSONArray(string);
        } catch (JSONException e1) {
            HibyMusicSdk.printStackTrace(e1);

        }

        if(radioButtonJSONarray != null){
            for (int j = 0; j < radioButtonJSONarray.length(); j++) {
                JSONObject itemInList = null;
                try {
                    itemInList =  radioButtonJSONarray.getJSONObject(j);
                } catch (JSONException e) {
                   HibyMusicSdk.printStackTrace(e);
                }

                if(itemInList != null){
                  String title = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemInList, "title"));

                        String value = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemInList, "value"));

                    String isEnable = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemInList, "enable"));
                    String link =  JsonUtils.getStringOfJson(itemInList, "link"); ;
                    String dataOther = JsonUtils.getStringOfJson(itemInList, "other"); ;

                    Log.d(TAG, "getMenuList: other: "+dataOther);
                    boolean isItemEnable = true;

                    // Items are enabled by default; a non-empty enable flag enables the item only
                    // when it is exactly "1".
                    if(!TextUtils.isEmpty(isEnable)){
                        isItemEnable = TextUtils.isDigitsOnly(isEnable) &&  "1".equals(isEnable);
                    }

                    // The map stays null when other is empty, and stays empty when other does not
                    // start with state_change_show.
                    HashMap<String,String> mylinkMap = null;

                    if (!TextUtils.isEmpty(dataOther)){
                        //"state_change_show#&#mf20#=30#,mf50#=100"
                        mylinkMap = new HashMap<String, String>();
                        String[] filedTreeTemp = dataOther.split("#&#");
                         if("state_change_show".equals(filedTreeTemp[0])){

                             if(filedTreeTemp.length > 1){
                                 for (int k = 0; k <filedTreeTemp.length; k++) {

                                     // Every segment, the state_change_show marker included, is
                                     // split on "#=". The first piece becomes the key and the last
                                     // piece, translated, the value. Tracing the sample above: the
                                     // segments are "state_change_show" and "mf20#=30#,mf50#=100",
                                     // and the second splits into "mf20", "30#,mf50", "100", so
                                     // the map holds state_change_show→state_change_show and
                                     // mf20→100.
                                     String[] filedTree = filedTreeTemp[k].split("#=");
                                     String valueTemp = filedTree[filedTree.length -1];
                                     String key = filedTree[0];

                                     //解析
                                     mylinkMap.put(key, DspLanguageTransformUtlis.getInstance().transformString(valueTemp));
                                     Log.d(TAG, "getMenuList: othervalue: "+DspLanguageTransformUtlis.getInstance().transformString(valueTemp)+",key: "+key);
                                }
                             }

                        }
                    }
                    LinkItem entity = new LinkItem(title,link,value,dataOther,isItemEnable);
                    entity.setOtherMap(mylinkMap);

                    r.add(entity);
                }
            }
        }

        return r;
    }

    /**
     * 解析Dsp布局的json，生成各个控件的配置
     */
    public static DspViewLayout getDspViewLaytout(String jsonString, boolean isPlugin, String pluginName) {
        // Returns null when the text has no parsable "item" array. Otherwise it builds one setting
        // per readable entry, in source order, and skips entries that cannot be read.
        List<DspSetting> settingList = new ArrayList<DspSetting>();
        JSONArray itemJSONArray;
        try {
            itemJSONArray = new JSONObject(jsonString).getJSONArray("item");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
        // links is cleared only after the "item" array parses, so a JSON error above returns early
        // and leaves the previous layout's links in place.
        links.clear();
        for (int j = 0; j < itemJSONArray.length(); j++) {
            JSONObject itemObject;
            try {
                itemObject = (JSONObject) itemJSONArray.get(j);
                if (itemObject == null) {
                    continue;
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
                continue;
            }
            String type = JsonUtils.getStringOfJson(itemObject, "type");
            String name = JsonUtils.getStringOfJson(itemObject, "name");
            int height = JsonUtils.getIntOfJson(itemObject, "height");
            int width = JsonUtils.getIntOfJson(itemObject, "width");
            String title = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemObject, "title"));
            // Self entries keep only title, size, name and type. Like the Static, Button and
            // TextEdit entries below, they leave the loop before link handling, so they never
            // appear in links.
            if (type.equals("Self")) {
                settingList.add(new DspSetting(title, height, width, name, type, isPlugin, pluginName));
                continue;
            }
            int top = JsonUtils.getIntOfJson(itemObject, "top");
            int left = JsonUtils.getIntOfJson(itemObject, "left");
            if (type.equals("Static") || type.equals("Button") || type.equals("TextEdit")) {
                settingList.add(new StaticDspView(title, height, width, name, top, left, type, isPlugin, pluginName));
                continue;
            }
            String dataType = JsonUtils.getStringOfJson(itemObject, "data_type");
            String link = JsonUtils.getStringOfJson(itemObject, "link");
            String value = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemObject, "value"));
            Log.d(TAG, "getDspViewLaytout: value:" + value);
            // 记录联动控件：link -> name,data_type
            if (!TextUtils.isEmpty(link)) {
                // Stores "name,data_type" under the link key; a later item with the same link
                // overwrites the earlier one.
                links.put(link, name + "," + dataType);
            }
            // Any type ending in Scroll becomes a value setting with step, max and min.
            if (type.endsWith("Scroll")) {
                float step = JsonUtils.getFloatOfJson(itemObject, "step");
                float max;
                if (isPlugin) {
                    // 插件布局中max以文本形式给出，需要先转换
                    String maxText = DspLanguageTransformUtlis.getInstance().transformString(JsonUtils.getStringOfJson(itemObject, "max"));
                    // max is 0 when Util.textIsDigitsOnly rejects the translated text.
                    max = Util.textIsDigitsOnly(maxText) ? Float.parseFloat(maxText) : 0.0F;
                } else {
                    max = JsonUtils.getFloatOfJson(itemObject, "max");
                }
                float min = JsonUtils.getFloatOfJson(itemObject, "min");
                settingList.add(new DspValueSetting(title, height, width, name, dataType, link, type, top, left,
                        step, max, min, value, isPlugin, pluginName));
            } else if (type.equals("ListBox") || type.equals("Spinner")) {
                String flags = JsonUtils.getStringOfJson(itemObject, "flags");
                List<String> dataList = DspLanguageTransformUtlis.getInstance().transformStringList(JsonUtils.getArrayList(itemObject, "data"));
                // ListBox and Spinner both build an OptionSetting whose type is passed as
                // "Spinner", so the original type string is not kept.
                settingList.add(new OptionSetting(title, height, width, name, dataList, flags, link, dataType,
                        "Spinner", top, left, value, isPlugin, pluginName));
            } else if ("FileSelBox".equals(type)) {
                String fileType = JsonUtils.getStringOfJson(itemObject, "file_type");
                long sizeLimit = JsonUtils.getLongOfJson(itemObject, "size_limit");
                ArrayList<String> fileTypeList = new ArrayList<String>();
                // The file_type string is split on a literal "|" and blank pieces are dropped, so
                // "wav||flac" gives [wav, flac].
                String[] fileTypes = fileType.split("\\|");
                for (int k = 0; k < fileTypes.length; k++) {
                    String fileTypeItem = fileTypes[k];
                    if (!TextUtils.isEmpty(fileTypeItem)) {
                        fileTypeList.add(fileTypeItem);
                    }
                }
                settingList.add(new FileSelDspView(title, height, width, name, top, left, type, link, fileTypeList,
                        dataType, sizeLimit, isPlugin, pluginName));
            } else if ("Menu".equals(type)) {
                String flags = JsonUtils.getStringOfJson(itemObject, "flags");
                List<LinkItem> menuList = getMenuList(itemObject, "data");
                settingList.add(new ListSetting(title, height, width, name, dataType, link, type, top, left,
                        menuList, flags, value, isPlugin, pluginName));
            } else if ("Radiobutton_list".equals(type)) {
                String flags = JsonUtils.getStringOfJson(itemObject, "flags");
                List<RadioButtonInfo> radioButtonInfoList = getRiadiaoButtonInfoList(itemObject, "data");
                settingList.add(new RadioButtonListDspView(title, height, width, name, dataType, link, type, top, left,
                        radioButtonInfoList, flags, value, isPlugin, pluginName));
            } else {
                // Any other type, including unknown ones, falls back to a LinkedDspSetting that
                // carries link and value.
                settingList.add(new LinkedDspSetting(title, height, width, name, dataType, link, type, top, left,
                        value, isPlugin, pluginName));
            }
        }
        return new DspViewLayout(settingList);
    }

}
