/*
 * Collects usage statistics and sends them through UsbDeviceService: a once-per-day device report,
 * per-action online visit records, and app session durations. recordTime tracks sessions. The
 * first call on the instance opens a session, later calls keep rewriting its snapshot in shared
 * preferences, and the first call on a fresh instance moves that snapshot into a JSON array cached
 * by LruJsonCache. uploadRecordTime sends up to 100 cached sessions per request and keeps the
 * rest. allJsonArray mirrors the cache in memory, and isUpload blocks overlapping uploads.
 */
package com.zalvira.music.tools;

import app.media.NetworkUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.sony.LruJsonCache;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticTool {
    private static Logger logger = Logger.getLogger(StatisticTool.class);
    private static  StatisticTool inStance;
    private final String START_DATE = "start_date";
    private final String ONE_START_TIME = "one_start_time";
    private final String ALL_START_TIME = "all_start_time";
    private Context mContext;
    /**
     * Gives the day string compared against START_DATE to limit the device report to once per
     * calendar day; both formatters use the default locale and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private StartStatisticInfo info;
    /**
     * In-memory copy of the cached session array, loaded lazily from LruJsonCache and written back
     * after each change.
     */
    private JSONArray allJsonArray;
    /**
     * Set while an upload request is outstanding; the early exit after it is set clears it, as do
     * both upload callbacks.
     */
    private boolean isUpload = false;

    public static final String DOWNLOAD = "download";
    public static final String STREAMING = "streaming";


    public static final int CLCIK_TYPE = 1;
    public static final int SLIDE_TYPE = 2;


    public static final int HIFI_CHANNEL = 1;
    public static final int SONY_CHANNEL = 2;
    public static final int TIDAL_CHANNEL = 3;
    public static final int Qobuz_CHANNEL = 4;

    public static final String ARTISTCATEGORY = "artistcategory";
    public static final String ALBUMCATEGORY = "albumcategory";
    public static final String PLAYLISTCATEGORY = "playlistcategory";
    public static final String DOWLOAD_CATEGORY = "download_category_";

    public static final String TIDALGENRES = "genres";
    public static final String RANKING = "ranking";
    public static final String INDEX = "index";
    public static final String MORE = "_more";





    /**
     * Reports "app_" plus the device's Build.PRODUCT when checkAppIsProductR6 is true, and the
     * fixed "app_china" otherwise.
     */
    private String getChannel() {
        String channel = null;
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductR6()) {
            channel = "app_" + Build.PRODUCT;
        } else {
            channel = "app_china";
        }
        return channel;
    }

    private String getCountry() {

        String country = Locale.getDefault().getCountry();

        return country;
    }

    public static StatisticTool getInStance() {
        if (inStance == null) {
            // The second null check under the lock stops two racing first callers from each
            // creating an instance.
            synchronized (StatisticTool.class) {
                if (inStance == null) {
                    inStance = new StatisticTool();
                }
            }
        }
        return inStance;
    }

    private StatisticTool() {
        mContext = HibyMusicSdk.context();
    }

    private JSONArray getInfos() {
        // A missing cache entry yields an empty array, so callers never get null.
        JSONArray jsonArray = LruJsonCache.get(mContext).getAsJSONArray(ALL_START_TIME);
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return jsonArray;
    }

    private void saveInfos(JSONArray jsonArray) {
        LruJsonCache.get(mContext).put(ALL_START_TIME, jsonArray);
    }

    public void addDeviceInfo() {
        logger.info("addDeviceInfo");
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        // START_DATE holds the day of the last successful report; when it equals today the whole
        // method, including the upload below, is skipped.
        @SuppressLint({"NewApi", "LocalSuppress"})
        String start_date = ShareprefenceTool.getInstance().getStringShareprefence(START_DATE, mContext, "");
        final String today = dateFormat.format(new Date());
        if (today.equals(start_date)) {
            return;
        }
        UsbDeviceService.getInstance().addDeviceInfo(getChannel(), "5772", getCountry(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {

                // Only a true result records today, so a failed or errored report is tried again
                // on the next call the same day.
                if (success) {
                    ShareprefenceTool.getInstance().setStringSharedPreference(START_DATE, today, mContext);
                }

            }

            @Override
            public void onError(Throwable e) {

            }
        });

        // Called as soon as the report is issued, whatever its callback later reports.
        uploadRecordTime();
    }

    public void recordOnlineVisitStatistics(String code, int channel, int operationType) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("deviceMark", com.zalvira.music.sdk.Util.getMacAddress(HibyMusicSdk.context()));
            jsonObject.put("resouceChannel", channel);
            jsonObject.put("operationType", operationType);
            jsonObject.put("systemVersion", "Android " + Build.VERSION.RELEASE);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        UsbDeviceService.getInstance().addOnlineVisitStatistics(jsonObject, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // Logged on any reply, whatever the Boolean value.
                logger.info("recordOnlineVisitStatistics success: code=" + code + " channel=" + channel + " Type=" + operationType
                );
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * The first call on this instance opens a session at the current time; every later call moves
     * that session's end to now and saves a snapshot.
     */
    public void recordTime() {

        @SuppressLint({"NewApi", "LocalSuppress"})
        String str = ShareprefenceTool.getInstance().getStringShareprefence(ONE_START_TIME, mContext, "");

        if (info == null) {
            info = new StartStatisticInfo(System.currentTimeMillis());
            // A non-empty ONE_START_TIME is the last snapshot from a previous instance; it is
            // appended to the cached array and then cleared so it is never archived twice.
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (allJsonArray == null) {
                        allJsonArray = getInfos();
                    }
                    allJsonArray.put(jsonObject);
                    saveInfos(allJsonArray);
                    ShareprefenceTool.getInstance().setStringSharedPreference(ONE_START_TIME, "", mContext);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        } else {
            // Overwriting the same preference each time keeps only the latest snapshot, which
            // stays there until a fresh instance archives it.
            info.setEndTime(System.currentTimeMillis());
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("startTime", info.getStartTime());
                jsonObject.put("endTime", info.getEndTime());
                jsonObject.put("times", info.getTimes());
                ShareprefenceTool.getInstance().setStringSharedPreference(ONE_START_TIME, jsonObject.toString(), mContext);
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
    }

    public void uploadRecordTime() {
        // isUpload keeps a second call from sending while a request is outstanding.
        if (!NetworkUtil.isNetworkAvailable(mContext) || isUpload) {
            return;
        }
        isUpload = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceMark", com.zalvira.music.sdk.Util.getMacAddress(mContext));
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (allJsonArray == null) {
            allJsonArray = getInfos();
        }
        // No request will start, so the flag is cleared here instead of in a callback.
        if (allJsonArray.length() == 0) {
            isUpload = false;
            return;
        }

        final JSONArray jsonArray = allJsonArray;
        JSONArray newArray = new JSONArray();
        final JSONArray remainArray = new JSONArray();

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Batches are capped at 100: with 130 cached entries, indexes 0 to 99 are sent and
                // the other 30 go to remainArray as they are.
                if (i < 100) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONObject newObject = new JSONObject();
                    // Stored epoch milliseconds become "yyyy-MM-dd HH:mm:ss" strings for the
                    // request, while times stays a number of seconds.
                    String startTime = timeFormat.format(object.getLong("startTime"));
                    String endTime = timeFormat.format(object.getLong("endTime"));
                    newObject.put("startTime", startTime);
                    newObject.put("endTime", endTime);
                    newObject.put("times", object.getLong("times"));
                    newArray.put(newObject);
                } else {
                    remainArray.put(jsonArray.getJSONObject(i));
                }
            }
            jsonObject.put("list", newArray);
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        UsbDeviceService.getInstance().addDeviceStartRecord(jsonObject, new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {

                if (success) {
                    // Only a true result drops the sent batch, from memory and from the cache;
                    // false or an error leaves every entry to be sent again.
                    allJsonArray = remainArray;
                    saveInfos(remainArray);
                }
                isUpload = false;
            }

            @Override
            public void onError(Throwable e) {
                logger.error(e.getMessage());
                isUpload = false;
            }
        });
    }


    /**
     * Holds one session's start and end in epoch milliseconds and its length in whole seconds;
     * only setEndTime recomputes times.
     */
    public class StartStatisticInfo {
        private long startTime;
        private long endTime;
        private long times;

        public StartStatisticInfo(long startTime) {
            this.startTime = startTime;
            this.times = 0;
        }

        public long getEndTime() {
            return endTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getTimes() {
            return times;
        }


        public void setEndTime(long endTime) {
            this.endTime = endTime;
            // Integer division truncates: start 1000 and end 61500 give 60500 ms, stored as 60.
            this.times = (endTime - startTime) / 1000;
        }

        /**
         * times keeps its old value until setEndTime runs again.
         */
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }
}
