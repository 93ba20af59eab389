/*
 * Drives the SmartAv peaking EQ and the MediaPlayer mseb effect from settings stored through
 * ShareprefenceTool, and converts between frequency, screen x position and gain. One lazily
 * created instance is shared, but the Context lives in a static field. setContext or
 * setMsebDataFromLocal must fill it before anything that reads mContext runs, such as initPeq,
 * setInitializationValue, conversionX or the verification checks. Band parameters go to the engine
 * as six-float arrays under "peq_param", and the global preamp goes as three floats under
 * "peq_global_param".
 */
package com.zalvira.music.tools;

import app.event.ViewMetrics;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zalvira.music.Activity.SlidingRowPeakingActivity;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.io.File;
import java.util.List;

public class PeakingMixerTools {
    private static Context mContext;
    private static PeakingMixerTools peakingsJniTools;

    // 获取存储卡的目录
    private static String mSdRootPath = Environment.getExternalStorageDirectory().getPath();
    // 获取系统存储路径
    private static String mDataRootPath = null;
    // 插件路径
    private static String FOLDER_NAME = "/HiByMusic/Plugins";
    /**
     * Ten mseb names matched by position to the stored integer list in setMsebDataFromLocal, so
     * that list may hold at most ten values.
     */
    private final String[] Key = new String[]{"mseb_master_temp", "mseb_bass0", "mseb_bass1", "mseb_thickness"
            , "mseb_vocal", "mseb_female", "mseb_male_vocal",
            "mseb_female_vocal", "mseb_instruments", "mseb_air"};

    /**
     * Created on the first call; later calls return the same object.
     */
    public static PeakingMixerTools getInstance() {
        if (peakingsJniTools == null) {
            peakingsJniTools = new PeakingMixerTools();
        }
        return peakingsJniTools;
    }


    /**
     * Reflects only the stored "sliding_eq" flag, which is false when unset.
     */
    public boolean isEnlable(Context context) {
        if (ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", context, false)) {
            return true;
        } else {
            return false;
        }
    }

    public void setInitializationValue() {
        initPeq();
        //开启本地音效开关
        MediaPlayer.getInstance().enableMseb(true);
        List<ViewMetrics> viewMetricsList = Util.getMixerData("getMixer", mContext);
        if (viewMetricsList != null && viewMetricsList.size() > 0) {
            for (int i = 0; i < viewMetricsList.size(); i++) {
                // Each stored metric becomes {band index i, on 1, startX, startY, endX, metric
                // index}, and applyProductScaling rewrites it before it is sent.
                float[] values = {i, 1, viewMetricsList.get(i).getStartX(), viewMetricsList.get(i).getStartY(), viewMetricsList.get(i).getEndX(), viewMetricsList.get(i).getIndex()};
                float[] newData = SlidingRowPeakingActivity.applyProductScaling(values);
                SmartAv.getInstance().native_setObjectAttr("peq_param", newData);
            }
        }
        //预加重
        if (viewMetricsList != null && viewMetricsList.size() > 0) {
            String mixer_preamp = ShareprefenceTool.getInstance().getStringShareprefence("mixer_preamp", mContext, "");
            if (!TextUtils.isEmpty(mixer_preamp)) {
                setApplicationSeetingPreamp(Float.parseFloat(mixer_preamp));
            } else {
                setApplicationSeetingPreamp(0);
            }
        }
    }

    public void setApplicationSetting(int i) {
    }

    public void closeMixer() {
        // Sends all zeros, where setApplicationSeetingPreamp sends {1, value, 1}.
        float[] globalData = {0, 0, 0};
        SmartAv.getInstance().native_setObjectAttr("peq_global_param", globalData);
    }

    /**
     * Maps a frequency onto the screen width on a log10 scale from 20 Hz to 20 kHz. With a width
     * of 1080 px, 200 Hz gives 360 and 2000 Hz gives 720; frequencies outside that range land
     * below 0 or past the width.
     */
    public static float AccordingLogCalculationX(double Freq) {
        double argumentMax = (double) (log(20000, 10));
        double argumentMin = (double) (log(20, 10));
        double arguments = (double) log(Freq, 10);
        return conversionX(argumentMax, argumentMin, arguments).floatValue();
    }

    /**
     * Places arguments linearly between the two bounds and scales the result to widthPixels of the
     * current display metrics, so mContext must already be set.
     */
    public static Double conversionX(double argumentMax, double argumentMin, double arguments) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        float float_ = dm.density;
        return ((double) ((arguments - argumentMin) * (double) dm.widthPixels) / (double) (argumentMax - argumentMin));
    }

    /**
     * Scales a fraction by 10^4, so 0.5 gives 5000.
     */
    public float CalculationPeakingY(float percentValue) {
        return (float) getNum(4) * percentValue;
    }

    public static double getNum(float num) {
        return Math.pow(10, num);
    }

    static public double log(double value, double base) {
        return Math.log(value) / Math.log(base);
    }

    public float[] getPEQSettingsData(int intValue, String[] percents, int mModel) {
        // {index,ON,FREQ,BOOST,Q,MODE}
        float[] values = {intValue, 1, Float.parseFloat(percents[0]), Float.parseFloat(percents[2]), Float.parseFloat(percents[1]), mModel};
        SmartAv.getInstance().native_setObjectAttr("peq_param", values);
        float[] peqValues = (float[]) SmartAv.getInstance().getObjectAttr("peq_response");
        return peqValues;
    }

    public float[] getCurrentIndexData(int index) {
        // Builds a per-band key, so index 3 reads "peq_param3".
        String peq_param_key = "peq_param" + index;
        float[] values = (float[]) SmartAv.getInstance().getObjectAttr(peq_param_key);
        return values;
    }

    /**
     * 初始化PEQ
     */
    public void initPeq() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth(); // 得到屏幕的宽度
        int h = wm.getDefaultDisplay().getHeight(); // 得到屏幕的高度
        SmartAv smartAv = SmartAv.getInstance();
        // Only the width is passed to the engine.
        smartAv.native_setIntAttr("PEQ_ViewWidth", w);
    }

    /**
     * 设置预加重的数值
     */
    public void setApplicationSeetingPreamp(float curValue) {
        float[] preValues = {1, curValue, 1};
        SmartAv.getInstance().native_setObjectAttr("peq_global_param", preValues);
    }


    /**
     * 重置PEQ的属性
     */
    public void resetPEQAttribute() {
        setApplicationSeetingPreamp(0);
        float[] arrayOfFloat;
        // Clears bands 0 through 31, setting every field, the on flag included, to 0.
        for (int i = 0; i < 32; i++) {
            arrayOfFloat = new float[]{i, 0, 0, 0, 0, 0};
            SmartAv.getInstance().native_setObjectAttr("peq_param", arrayOfFloat);
        }
    }

    /**
     * 验证当前Peaking mixer开关是否自己打开
     */
    public boolean verificationMixerIsOpen() {
        boolean onoff = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", mContext, false);
        // True only when both "peaking" and "sliding_eq" are stored as true.
        return ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", mContext, false) && onoff;
    }

    /**
     * 鉴定当前peaking开关是否自己打开
     */
    public boolean verificationPEQIsOpen() {
        boolean onoff = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", mContext, false);
        boolean result = ShareprefenceTool.getInstance().getBooleanShareprefence("peaking", mContext, false);
        // Both branches give the same result as verificationMixerIsOpen: false when onoff is
        // false, otherwise result.
        if (onoff) {
            return result && onoff;
        } else {
            return onoff;
        }
    }

    /**
     * 验证是否需要重置PEQ的属性
     */
    public void verifyIsNeedResetPEQ() {
        boolean result = verificationMixerIsOpen();
        System.out.println("验证的结果是：" + result);
        // Resets only when both flags are on; the check result is also printed to standard output.
        if (result) {
            resetPEQAttribute();
        }
    }

    /**
     * 设置PEQ的开关
     */
    public void setPeakingSwitch(int i) {
        setApplicationSetting(i);
    }

    /**
     * 判断插件是否存在
     */
    public boolean isPluginsExit() {
        // 路径存在吗？
        String root;
        // External storage is used when it is mounted; otherwise the mDataRootPath field is used.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            root = mSdRootPath;
        } else {
            root = mDataRootPath;
        }
        String mDataRootPath = root + FOLDER_NAME;
        File file = new File(mDataRootPath);
        boolean isExist = false;
        boolean result1 = false;
        boolean result2 = false;
        // The result is true only when the folder is a directory and libmseb.so inside it exists
        // and is a regular file; each check runs only if the one before it passed.
        isExist = file.exists() && file.isDirectory();

        if (isExist) {
            result1 = new File(mDataRootPath + File.separator + "libmseb.so").exists();
        }
        if (result1) {
            result2 = new File(mDataRootPath + File.separator + "libmseb.so").isFile();
        }
        return result2;
    }


    /**
     * Only the second half of data is read, and the first half only fixes the split point. Each
     * value in the second half gets a weight, a threshold is searched for, and the negated
     * threshold becomes the preamp.
     */
    public void dataProc(float[] data) {
        if (data != null) {
            int len = data.length;
            int start = len / 2;
            float[] flutterRatio = new float[start];//震荡比例
            float zeroMax = 0;
            for (int i = 0; i < start; i++) {//加权
                double a = start * 0.85;
                double b = start * 0.15;
                // Weights peak at 2.275 at 15% into the half and fall to about 1.0 at its end;
                // with start = 2, i = 0 gives 2.05 and i = 1 gives 1.75.
                flutterRatio[i] = (float) (((a - Math.abs(i - b)) / start) * 1.5 + 1.0);
            }
            // The threshold starts at the lowest value of the second half, or at 0 when none is
            // negative.
            for (int i = start; i < len; i++) {
                if (zeroMax > data[i]) {
                    zeroMax = data[i];
                }
            }
            float min = 0;
            float max = 0;
            for (int i = start; i < len; i++) {
                if (data[i] > zeroMax) {
                    min += (data[i] - zeroMax) * flutterRatio[i - start];
                } else {
                    max += (zeroMax - data[i]) * flutterRatio[i - start];
                }
            }

            // raise the threshold until at least 80% of the weighted deviation lies at or below it
            while (max < (min + max) * 0.8) {
                // Each step recomputes both weighted sums from scratch at the new threshold.
                zeroMax += 0.5;
                min = 0;
                max = 0;
                for (int i = start; i < len; i++) {
                    if (data[i] > zeroMax) {
                        min += (data[i] - zeroMax) * flutterRatio[i - start];
                    } else {
                        max += (zeroMax - data[i]) * flutterRatio[i - start];
                    }
                }

            }
            // Worked case: a second half of {-2, 4} with weights 2.05 and 1.75 starts at -2 and
            // climbs in 0.5 steps to 3.0. There the weight at or below the threshold (10.25) first
            // reaches 80% of the total (12), so the preamp is set to -3.
            setApplicationSeetingPreamp(-zeroMax);
        }
    }

    public void setContext(Context mContext) {
        PeakingMixerTools.mContext = mContext;
    }

    /**
     * 设置来自本地的音效数据
     */
    public void setMsebDataFromLocal(Context mContext) {
        PeakingMixerTools.mContext = mContext;
        initPeq();
        // 开启本地音效开关
        MediaPlayer.getInstance().enableMseb(true);
        // Each stored value i is sent under Key[i], so the list order must match Key.
        List<Integer> intList = Util.getMSebDataFromLocal("mseb_data_in_local", mContext);
        for (int i = 0; i < intList.size(); i++) {
            MediaPlayer.getInstance().setMSebData(Key[i], intList.get(i).intValue());
        }
    }

}
