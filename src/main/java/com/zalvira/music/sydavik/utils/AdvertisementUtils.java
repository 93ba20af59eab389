/*
 * Fetches an advertisement image suited to the device, caches it on disk, and reports display
 * events back to a server. getAdvertisementInfo measures the screen, snaps it to a supported
 * resolution string, and sends country, resolution, stored picture id and MAC address through
 * AdvertisementUtils2, with InfoListener receiving the JSON reply. InfoListener either reuses an
 * already saved picture or hands the reply to saveAd_Info, which downloads the normal and
 * wide-screen bitmaps with Volley and writes them through SaveBitmap. State is static and shared:
 * the callback mRAI, the current picture names, the screen size and the isCommitData flag that
 * gates the upload calls. Preferences hold ids, picture names and the last reply whose picture was
 * saved, used as a fallback when a download fails.
 */
package com.zalvira.music.sydavik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.DebugConfig;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.model.AdvMegDownloadResponseBody;
import com.zalvira.music.sydavik.model.AdvertisementImageListBody;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.ImageRequest;

import static com.zalvira.music.sdk.HibyMusicSdk.context;

public class AdvertisementUtils {
    /**
     * Ratios are height divided by width, so they describe portrait shapes; getDisplayNumber
     * compares against them with exact float equality.
     */
    private static final float DISPLAY_5_3 = 5f/3f;
    private static final float DISPLAY_16_9 = 16f/9f;
    /**
     * Directory for cached pictures, built lazily as the app files directory plus "/adv_picture"
     * by whichever method needs it first.
     */
    private static String advertisementPath;
    /**
     * Set only by getWH; the upload methods read these, so getAdvertisementInfo must have run
     * first for them to hold the real screen size.
     */
    private static int screenWidth;
    private static int screenHeigh;
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String ADVERTISEMENT_ID = "advertisement_id";
    private static final String PICTURE_ID = "picture_id";
    private static final String BEHAND_SHOW_NAME = "behand_show_adv_picture_name";
    private static final String WIDE_SHOW_NAME = "wide_show_adv_picture_name";
    private static final String AD_INFO = "ad_info";
    private static Gson mGson;
    private static RequestAdvertisementAsyncInterface mRAAI;
    /**
     * Becomes true once a bitmap has been downloaded or getFile finds the cached picture, and
     * false after any failure; enterAdvertisement and interruptAdvertisement send nothing while it
     * is false.
     */
    private static boolean isCommitData = false;
    private static AdvMegDownloadResponseBody ad_info;
    private static final boolean DEBUG = true;
    public static final String JUMP_LINK="jump_link";


    public AdvertisementUtils() {

    }

    /**
     * Shared name of the picture file in use; InfoListener, getFile and setoldadInfo each
     * overwrite it, so its value depends on which ran last.
     */
    private static String mCurrentPictureName;
    private static String mCurrentWidePictureName;
    /**
     * Static although assigned from an instance method, so the last caller of getAdvertisementInfo
     * receives every later callback until removeRequsetAdvertisementInterface clears it.
     */
    private static RequestAdvertisementInterface mRAI;
    public void getAdvertisementInfo(Activity activity, RequestAdvertisementInterface rai) {
        // Must come first: getDisplayNumber below and the later upload calls read the screen size
        // stored here.
        getWH(activity);
        mGson = new Gson();
        this.mRAI = rai;


        // The id of the last stored picture, or an empty string on first use, is sent so the
        // server knows which picture the device already has.
        String advId = getPictureId();
        String mac = getMacAddress(activity);
        String country = Locale.getDefault().getCountry();
        String displayNumber = getDisplayNumber(screenWidth , screenHeigh );
        System.out.println("resolution   :   "+displayNumber);

            InfoListener listener = new InfoListener(activity);
            // The reply arrives later through InfoListener.onResponse or onFiald; this method
            // returns before any picture is known.
            AdvertisementUtils2.getInstance().setDownloadData(country, displayNumber, advId, mac, listener).getAdvertisementMessage();

    }



    private static String getCurrentPictureName(String url) {
        String[] split = url.split("/");
        if (split != null && split.length > 0){
            return split[split.length -1];
        }else {
            return url;
        }
    }

    /**
     * Maps a pixel size to one of a fixed set of resolution strings. Exact 16:9 or 5:3 sizes are
     * matched on height, first against listed heights and then by range; any other ratio goes
     * through adaptiveDisplay, which rescales to one of the two ratios and calls back here. For
     * 720x1280 the ratio is exactly 16/9 and the height is listed, giving "1280*720".
     */
    private static String getDisplayNumber(int widthPixels, int heightPixels) {
        float ratio = (float) heightPixels / (float) widthPixels;

        // Both ints are exactly representable and float division is correctly rounded, so a size
        // whose true ratio is 16/9 yields exactly DISPLAY_16_9 here.
        if (ratio == DISPLAY_16_9) {
            switch (heightPixels) {
                case 854:
                    System.out.println("return 854*480");
                    return "854*480";
                case 960:
                    System.out.println("return 960*540");
                    return "960*540";
                case 1280:
                    System.out.println("return 1280*720");
                    return "1280*720";
                case 1920:
                    System.out.println("return 1920*1080");
                    return "1920*1080";
                // Heights between listed values round up to the next listed size, e.g. 1000 gives
                // "1280*720"; anything from 1280 up, including above 1920, gives "1920*1080".
                default :
                    if (heightPixels< 854 ) {
                        System.out.println("return 854*480");
                        return  "854*480";
                    }else if ( heightPixels < 960 ){
                        System.out.println("return 960*540");
                        return  "960*540";
                    }else if ( heightPixels < 1280 ){
                        System.out.println("return 1280*720");
                        return  "1280*720";
                    }else {
                        System.out.println("return 1920*1080");
                        return  "1920*1080";
                    }

            }

        } else if (ratio == DISPLAY_5_3) {
            switch (heightPixels) {
                case 530 :
                    System.out.println("return 480*320");
                    return "480*320";
                case 800 :
                    System.out.println("return 800*480");
                    return "800*480";
                case 1200 :
                    System.out.println("return 1184*720");
                    return "1184*720";
                case 1330 :
                    System.out.println("return 1280*800");
                    return "1280*800";
                case 1800 :
                    System.out.println("return 1776*1080");
                    return "1776*1080";
                // Here heights from 1200 up to 1329 give "1184*720" and higher ones "1776*1080";
                // "1280*800" is returned only for a height of exactly 1330.
                default :
                    if (heightPixels< 530 ) {
                        System.out.println("return 480*320");
                        return "480*320";
                    }else if ( heightPixels < 800 ){
                        System.out.println("return 800*480");
                        return "800*480";
                    }else if ( heightPixels < 1200 ){
                        System.out.println("return 1184*720");
                        return "1184*720";
                    }else {
                        if ( heightPixels < 1330 ){
                            System.out.println("return 1184*720");
                            return "1184*720";
                        }else {
                            System.out.println("return 1776*1080");
                            return "1776*1080";
                        }
                    }


            }
        } else {
            return adaptiveDisplay(widthPixels, heightPixels, ratio);
        }
    }

    // Snaps the screen size to the nearer of the 5:3 and 16:9 aspect ratios
    private static String adaptiveDisplay(int widthPixels, int heightPixels, float ratio) {
        // Whichever ratio is nearer, the size is rebuilt as a multiple of it from the larger unit
        // count, so the result covers the screen. The rebuilt height over width is exactly 5/3 or
        // 16/9, so the recursive getDisplayNumber call takes a ratio branch instead of coming back
        // here.
        int area_1 = widthPixels / 3;
        int area_2 = heightPixels / 5;

        int width = 0;
        int height = 0;

        // Example, landscape 1280x720: ratio 0.5625 is 1.215 from 16:9 and 1.104 from 5:3, so this
        // branch runs; units 426 and 144 give 1278x2130, which getDisplayNumber turns into
        // "1776*1080".
        if (Math.abs(ratio - DISPLAY_16_9) > Math.abs(ratio - DISPLAY_5_3)) {
            if (area_1 > area_2) {
                width = area_1 * 3;
                height = area_1 * 5;
            } else {
                width = area_2 * 3;
                height = area_2 * 5;
            }

            return getDisplayNumber(width, height);


        } else {
            // Example, portrait 1080x2340: ratio about 2.167 is 0.389 from 16:9 and 0.5 from 5:3,
            // so this branch runs; 1080/9 = 120 and 2340/16 = 146 give 1314x2336, then
            // "1920*1080".
            area_1 = widthPixels / 9;
            area_2 = heightPixels / 16;

            if (area_1 > area_2) {
                width = area_1 * 9;
                height = area_1 * 16;
            } else {
                width = area_2 * 9;
                height = area_2 * 16;
            }

            return getDisplayNumber(width, height);
        }
    }



    /**
     * Reads the default display's metrics through the activity's window manager into the shared
     * screen size fields.
     */
    private static void getWH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeigh = dm.heightPixels;
        System.out.println("getWH screenWidth : " + screenWidth);
        System.out.println("getWH screenHeigh : " + screenHeigh);
    }


    public static String getMacAddress(Context context) {
        return com.zalvira.music.sdk.Util.getMacAddress(context);
    }

    /**
     * Returns an empty string when no picture id has been stored yet.
     */
    private String getPictureId() {
        return ShareprefenceTool.getInstance().getStringShareprefence(PICTURE_ID,context(),"");
    }

    /**
     * Called from InfoListener when the reply's picture is not cached. The preference writes run
     * on the calling thread, so a missing image or a non-numeric time throws into the caller's
     * catch; only the downloads run on the new thread.
     */
    private static void saveAd_Info(Context context, AdvMegDownloadResponseBody respBody, String jsonString, String currentPictureName) {
        // The START_TIME key receives the end time minus the start time, both parsed as longs.
        ShareprefenceTool.getInstance().setLongSharedPreference(START_TIME,
                stringToLong(respBody.getResult().getEndTime()) - stringToLong(respBody.getResult().getStartTime()), context());

        ShareprefenceTool.getInstance().setStringSharedPreference(ADVERTISEMENT_ID,
                respBody.getResult().getId(), context());

        // Only the first image's id is stored, matching the single-image download below.
        ShareprefenceTool.getInstance().setStringSharedPreference(PICTURE_ID,
                respBody.getResult().getImageList().get(0).getId(), context());

        ShareprefenceTool.getInstance().setLongSharedPreference(END_TIME,
                stringToLong(respBody.getResult().getEndTime()), context());

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AdvertisementImageListBody> imageList = respBody.getResult().getImageList();
                // With anything other than exactly one image nothing is downloaded and no callback
                // fires, although the ids above are already stored.
                if (imageList.size() == 1) {
                    final AdvertisementImageListBody picture = imageList.get(0);
                    String url = picture.getUrl();

                    // Passing 0 for maximum width and height asks Volley not to scale the bitmap.
                    // The normal picture is shown only in portrait, but it is written to disk on
                    // every success under the name InfoListener computed.
                    ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            System.out.println("success get bitmap -----");
                            isCommitData = true;
                            if (mRAI != null && !checkIsLanShow(context)) {
                                mRAI.setimageView(bitmap);
                            }

                            saveBitmapFile(bitmap, jsonString, currentPictureName);


                        }
                    }, 0, 0, Bitmap.Config.ARGB_8888

                    ,  error -> {
                        // When setoldadInfo finds a saved picture the caller gets getImageError
                        // and can show it; otherwise onError. setoldadInfo may also replace
                        // mCurrentPictureName and ad_info.
                        error.printStackTrace();
                        isCommitData = false;
                        if (mRAI != null && setoldadInfo()){
                            mRAI.getImageError();
                        }else if (mRAI != null){
                            mRAI.onError();
                        }
                        System.out.println("get bitmap error -----");

                    }
                    );
                    RequestQueue requestQueue = getRequestQueue();
                    requestQueue.add(request);

                    // The wide-screen image is optional; without its URL only the normal picture
                    // is fetched. The two requests complete independently, so either callback can
                    // arrive first.
                    String wideurl = picture.getWideScreenUrl();
                    if (TextUtils.isEmpty(wideurl)) return;
                    ImageRequest request1 = new ImageRequest(wideurl,new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            System.out.println("success get wide_bitmap -----");
                            isCommitData = true;
                            // Mirror of the normal picture: the wide bitmap is shown only in
                            // landscape.
                            if (mRAI != null && checkIsLanShow(context)) {
                                mRAI.setimageView(bitmap);
                            }

                            // InfoListener normally sets this name already; it is derived from the
                            // URL here only when still null.
                            if (null == mCurrentWidePictureName){
                                mCurrentWidePictureName = getCurrentPictureName(wideurl);
                            }


                            saveBitmapFile(bitmap, jsonString, mCurrentWidePictureName);

                        }
                    },0,0,Bitmap.Config.ARGB_8888,error -> {
                        error.printStackTrace();
                        isCommitData = false;
                        if (mRAI != null && setoldadInfo()){
                            mRAI.getImageError();
                        }else if (mRAI != null){
                            mRAI.onError();
                        }
                        System.out.println("get bitmap error -----");
                    });

                    requestQueue.add(request1);

                } else {
                    System.out.println("the number of picture is not one !!!!!!!-----");
                }
            }
        }).start();

    }

    /**
     * Reads the current configuration, so the answer follows the orientation at call time, not at
     * request time.
     */
    private static boolean checkIsLanShow(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Throws NumberFormatException for null or non-numeric input.
     */
    private static long stringToLong(String string) {
        return Long.parseLong(string);
    }

    public static RequestQueue getRequestQueue() {
        return SydaVik.getInstance().getRequestQueue();
    }


    private static String getBaseUrl() {
        return DebugConfig.getAdvertisementUrl();
    }


    /**
     * Returns at once; the file write and the AD_INFO update happen on a new thread.
     */
    public static  void saveBitmapFile(Bitmap bitmap, String jsonString, String currentPictureName) {
        new Thread(new SaveBitmap(bitmap, jsonString, currentPictureName)).start();
    }

    /**
     * Returns the cached picture matching the current orientation, or null. The name comes from
     * preferences with "wide_adv" or "adv" as defaults, and isCommitData is set from whether the
     * file exists, so calling this also enables or disables the upload methods.
     */
    public static File getFile(Context context) {
        if (advertisementPath == null) advertisementPath = context.getFilesDir().getAbsolutePath() + "/adv_picture";
        if (checkIsLanShow(context)){
            // In landscape the shared mCurrentPictureName is overwritten with the wide picture's
            // name.
            mCurrentPictureName = ShareprefenceTool.getInstance()
                    .getStringShareprefence(WIDE_SHOW_NAME, context(), "wide_adv");
        }else {
            mCurrentPictureName = ShareprefenceTool.getInstance()
                    .getStringShareprefence(BEHAND_SHOW_NAME, context(), "adv");
        }

        if (null == mCurrentPictureName) {
            isCommitData = false;
            return null;
        };
        File file = new File(advertisementPath, mCurrentPictureName);
        if (file.exists()) {
            isCommitData = true;
            return file;
        }else {
            isCommitData = false;
            return null;
        }
    }

    private static String getAdvId() {
        return ShareprefenceTool.getInstance().getStringShareprefence(ADVERTISEMENT_ID,context(),"");
    }


    /**
     * Sends a display report with the given time only if a picture is known to be available; the
     * resolution comes from the screen size getWH last stored.
     */
    public static void interruptAdvertisement(Context context, long showTimeMillis) {
        if (!isCommitData) return;
        String country = Locale.getDefault().getCountry();
        int width = screenWidth;
        int heigh = screenHeigh;
        String displayNumber = getDisplayNumber(width, heigh);
        String macAddress = getMacAddress(context);
        String advId = getAdvId();
        AdvertisementUtils2.getInstance().setUploadData(country,displayNumber,String.valueOf(showTimeMillis),"0",macAddress,advId).uploadAdvShowMessage();

    }

    /**
     * Sends exactly the same upload, with the same parameters, as interruptAdvertisement.
     */
    public static void enterAdvertisement(Context context, long showTimeMillis) {
        if (!isCommitData) return;
        String country = Locale.getDefault().getCountry();
        int width = screenWidth;
        int heigh = screenHeigh;
        String displayNumber = getDisplayNumber(width, heigh);
        String macAddress = getMacAddress(context);
        String advId = getAdvId();
        AdvertisementUtils2.getInstance().setUploadData(country,displayNumber,String.valueOf(showTimeMillis),"0",macAddress,advId).uploadAdvShowMessage();

    }

    /**
     * Clears the shared callback; replies arriving afterwards still update files and preferences
     * but invoke no callback.
     */
    public void removeRequsetAdvertisementInterface() {
        mRAI = null;
    }

    /**
     * Callback type held in mRAAI, which ErrListener notifies.
     */
    public interface RequestAdvertisementAsyncInterface {
        void getImageError();
        void onError();
        void setimageView(Bitmap bitmap);
    }

    /**
     * Callbacks for the screen showing the advertisement: setimageView with a fresh bitmap,
     * showOldImageView when the current picture is already cached, getImageError when a saved
     * fallback picture exists, and onError otherwise.
     */
    public interface RequestAdvertisementInterface {
        void onError();
        void getImageError();
        void setimageView(Bitmap bitmap);
        void showOldImageView();
    }

    /**
     * Checks only that a file of that name exists in the picture directory, not its content.
     */
    private static boolean isThePictureNameExistInLocal(String currentPictureName) {
        if (advertisementPath == null) advertisementPath = context().getFilesDir().getAbsolutePath() + "/adv_picture";;
        File file = new File(advertisementPath,currentPictureName);
        return file.exists();
    }




    /**
     * Handles the JSON reply from the info request. A code of 0 stores the picture names and jump
     * link, then reuses the cached file or starts a download; code 5 deletes the cached pictures;
     * any other code ends in onError, and an exception while handling ends in onError or, with a
     * saved fallback, getImageError.
     */
    public static class InfoListener implements DownlodaListener<String> {
        private Context context;
        private InfoListener(Context context) {
            this.context = context;
        }
        @Override
        public void onResponse(String jsonString) {
            try {
                System.out.println("jsonString : " + jsonString);
                JSONObject jsonObject = new JSONObject(jsonString);
                int resultCode = jsonObject.getInt("code");
                System.out.println("code : " + resultCode);
                if (resultCode == 0) { // 0 means the request succeeded
                    final AdvMegDownloadResponseBody respBody = mGson.fromJson(jsonString, AdvMegDownloadResponseBody.class);

                    // Only the first image of the list is used. An empty list throws here and
                    // falls into the catch below.
                    mCurrentPictureName = getCurrentPictureName(respBody.getResult().getImageList().get(0).getUrl());
                    // Names are stored before any download so getFile can later find the files
                    // under these keys.
                    ShareprefenceTool.getInstance().setStringSharedPreference(BEHAND_SHOW_NAME,mCurrentPictureName,context());

                    String wideScreenUrl = respBody.getResult().getImageList().get(0).getWideScreenUrl();
                    if (!TextUtils.isEmpty(wideScreenUrl)) {
                        mCurrentWidePictureName = getCurrentPictureName(wideScreenUrl);
                        ShareprefenceTool.getInstance().setStringSharedPreference(WIDE_SHOW_NAME,mCurrentWidePictureName,context());
                    }

                    ShareprefenceTool.getInstance().setStringSharedPreference(AdvertisementUtils.JUMP_LINK,
                            respBody.getResult().getImageList().get(0).getJump_link(),context());


                    // Only the normal picture's file is checked, not the wide one; when present,
                    // the ids are updated and the cached image is shown without downloading.
                    if (isThePictureNameExistInLocal(mCurrentPictureName)){ // picture was already downloaded
                        System.out.println("Picture is exist in local-----");
                        String pictureId = respBody.getResult().getImageList().get(0).getId();
                        String advertisementId = respBody.getResult().getId();
                        ShareprefenceTool.getInstance().setStringSharedPreference(PICTURE_ID,pictureId,context());
                        ShareprefenceTool.getInstance().setStringSharedPreference(ADVERTISEMENT_ID,advertisementId,context());
                        if (mRAI != null) mRAI.showOldImageView();
                    }else {

                        // Kept in the static field while saveAd_Info downloads; AD_INFO in
                        // preferences is written only after a bitmap is saved.
                        ad_info = respBody;
                        System.out.println("Picture is not exist in local-----");
                        AdvertisementUtils.saveAd_Info(context, respBody,jsonString, mCurrentPictureName);
                    }


                } else {
                    // Code 5 clears the cache directory before reporting the error, so a later
                    // setoldadInfo finds no picture.
                    if (resultCode == 5) {
                        deleteAllLocalFile();
                        System.out.println("Advertisement is out of data-----");
                        isCommitData = false;
                        System.out.println("response fail-----");
                        if (mRAI != null) {
                            mRAI.onError();
                        }
                    }else {
                        isCommitData = false;
                        System.out.println("response fail-----");
                        if (AdvertisementUtils.mRAI != null) {
                            mRAI.onError();
                        }
                    }
                }

            } catch (Exception e) {
                // Parse errors, an empty image list and number format errors from saveAd_Info all
                // land here.
                HibyMusicSdk.printStackTrace(e);
                isCommitData = false;
                System.out.println("in response error -----");
                if (AdvertisementUtils.mRAI != null && setoldadInfo()){
                    mRAI.getImageError();
                }else if (AdvertisementUtils.mRAI != null){
                    mRAI.onError();
                }
            }
        }

        /**
         * Deletes the files directly inside the picture directory; nothing happens if the
         * directory does not exist.
         */
        private void deleteAllLocalFile() {
            if (advertisementPath == null) advertisementPath = HibyMusicSdk.context().getFilesDir().getAbsolutePath() + "/adv_picture";
            File file = new File(advertisementPath);

            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    file1.delete();
                }
            }

        }

        @Override
        public void onFiald() {
            isCommitData = false;
            System.out.println(" error to get response  -----");
            if (AdvertisementUtils.mRAI != null) {
                mRAI.onError();
            }
        }

    }

    /**
     * Restores the last saved reply from AD_INFO into ad_info and mCurrentPictureName and returns
     * whether its first picture is on disk. Returns false when nothing is saved or parsing fails;
     * the error paths use the result to choose getImageError over onError.
     */
    private static boolean setoldadInfo() {
        try {
            String string = ShareprefenceTool.getInstance().getStringShareprefence(AD_INFO, context(), "");
            if (!TextUtils.isEmpty(string)) {
                if (mGson == null)
                    mGson = new Gson();
                ad_info = mGson.fromJson(string, AdvMegDownloadResponseBody.class);
                mCurrentPictureName = getCurrentPictureName(ad_info.getResult().getImageList().get(0).getUrl());
                return isThePictureNameExistInLocal(mCurrentPictureName);
            }
            else {
                return false;
            }


        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Writes one bitmap as PNG into the picture directory, then stores the reply JSON under
     * AD_INFO, so the fallback only points at a reply with at least one saved picture.
     */
    public static class SaveBitmap implements Runnable{
        private Bitmap mBitmap;

        private String responseJson;
        private String pictureName;

        public SaveBitmap(Bitmap bitmap, String jsonString, String currentPictureName) {
            mBitmap = bitmap;
            this.responseJson = jsonString;
            this.pictureName = currentPictureName;
        }

        @Override
        public void run() {
            try {
                if (advertisementPath == null) advertisementPath = HibyMusicSdk.context().getFilesDir().getAbsolutePath() + "/adv_picture";;
                File file = new File(advertisementPath,pictureName);
                // Creates the directory and an empty file on first save; an existing file of the
                // same name is overwritten by the stream below.
                if (!file.exists()){
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                BufferedOutputStream bos = null;
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so the quality value 100 has no effect.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                long timeMillis = System.currentTimeMillis();

                ShareprefenceTool.getInstance().setStringSharedPreference(AD_INFO, responseJson, context());
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }

        }
    }

    /**
     * Volley error listener that clears isCommitData and reports to the shared callbacks.
     */
    public static class ErrListener implements Response.ErrorListener {
        private boolean isExectOnError;

        public ErrListener(boolean isExectOnError) {

            this.isExectOnError = isExectOnError;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            System.out.println("Exception connect to Advertisement server : "+error.toString());
            isCommitData = false;
            // The constructor flag decides only whether mRAAI is told; the mRAI checks that follow
            // are a separate statement and run either way.
            if (AdvertisementUtils.mRAAI != null && isExectOnError){
                mRAAI.onError();
            }if (AdvertisementUtils.mRAI != null  && setoldadInfo()){
                mRAI.getImageError();
            }else if (AdvertisementUtils.mRAI != null){
                mRAI.onError();
            }
        }

    }

    /**
     * Result callback given to AdvertisementUtils2: onResponse receives the reply text, onFiald
     * signals a failed request.
     */
    public static interface DownlodaListener<T>{
        public void onResponse(T response);
        public void onFiald();
    }


}
