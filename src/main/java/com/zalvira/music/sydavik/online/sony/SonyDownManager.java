/*
 * Queues track downloads, records finished ones, and rebuilds the lists of downloaded tracks and
 * albums from an LruJsonCache and from files found on disk. Waiting tasks move into a downloading
 * list capped at downLoadTasks by queueDownTask, and every task callback that ends a download
 * calls queueDownTask again to fill the freed slot and notify DownloadTaskListener instances. A
 * finished task goes through addCompleteDownload, which persists a DownLoadInfo and files the
 * track under its album. updateDownloadedAudios, started by the constructor, reloads the caches,
 * scans several directories and keeps files whose header IV matches getIvValue for the active
 * user. The lists are fields of one shared instance touched from several RxJava threads;
 * queueDownTask is the one place that locks the instance.
 */
package com.zalvira.music.sydavik.online.sony;

import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.tidal.ResultCallback;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.online.sony.bean.SonyAlbumListBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.sydavik.online.sony.bean.SonyPagination;
import com.zalvira.music.sydavik.online.sony.bean.SonyPaidMusic;
import com.zalvira.music.sydavik.online.sony.downfilesutils.FinalDownFiles;
import com.zalvira.music.sydavik.online.sony.downfilesutils.action.FinalDownFileResult;
import com.zalvira.music.sydavik.online.sony.downfilesutils.downfiles.DownInfo;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.MD5Util;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.AliJsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import io.reactivex.android.schedulers.AndroidSchedulers;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.functions.Consumer;

/**
 * Used as a process-wide singleton through getInstance; the task class and its callbacks reach the
 * manager through getInstance rather than a reference of their own.
 */
public class SonyDownManager {
    public static final Logger logger = Logger.getLogger(SonyDownManager.class);
    private static final String TAG = "SonyDownManager";

    /**
     * Receives the DownInfo of every task that completes, called from the task's onCompleted
     * before the completion is recorded.
     */
    private OnDownloadCompletedListener onDownloadCompletedListener;
    /**
     * Stays null until getCacheDownloadList or updateDownloadAudioList runs on the reload thread;
     * addCompleteDownload, filterCanAddPost and the disk scan read it without a null check.
     */
    private List<SonyAudioInfoBean> cacheDownloadList;//缓存本地的下载列表
    /**
     * Persisted under the single key "downloaded_album", unlike the track list and DownLoadInfo
     * records, whose keys end with the phone tail number.
     */
    private List<SonyAlbumListBean> cacheDownloadAlbumList;//专辑列表
    /**
     * Cap checked by the while loop in queueDownTask; with 2, a third queued task waits until one
     * of the first two is complete or stopped.
     */
    private int downLoadTasks = 2;//最大同时下载限制
    /**
     * Persisted under "downloaded" plus the phone tail number; updateDownloadedAudios replaces
     * this list with the stored copy on each reload.
     */
    private List<DownLoadInfo> downLoadInfos = new ArrayList<>();
    private static SonyDownManager mInstance;
    /**
     * Snapshot rebuilt inside queueDownTask, downloading tasks first and then waiting ones;
     * updateAllDownload hands listeners this order reversed.
     */
    private List<SonyDownloadTask> sonyAllDownloadTasks = new ArrayList<>();//所有的下载任务用于更新ui
    private List<SonyDownloadTask> sonyWaitDownloadTasks = new ArrayList<>();//等待的下载任务
    private List<SonyDownloadTask> sonyDownloadingTasks = new ArrayList<>();//下载中的任务
    private List<DownloadTaskListener> taskListeners;

    /**
     * Starts a background reload with a null callback, so this first reload also runs clearCache.
     */
    public SonyDownManager(){
        updateDownloadedAudios(null);
    }

    public static String LOADING = "loading";//下载中的任务ui
    public static String WAITING = "waitting";//等待中的任务ui
    public static String ALL = "all";//所有的下载任务

    /**
     * Builds the instance on first call, which also starts the asynchronous reload; callers can
     * get the instance back before cacheDownloadList is filled.
     */
    public static SonyDownManager getInstance() {
        if (mInstance == null) {
            synchronized (SonyDownManager.class) {
                if (mInstance == null) {
                    mInstance = new SonyDownManager();
                }
            }
        }
        return mInstance;
    }

    //加密密码
    private final String strDefaultKey = "KEY_HERE";//8位
    /**
     * Set when a reload starts and cleared at the end of its background body, so a second call
     * made during a reload returns at once without running or calling back.
     */
    boolean isLoading = false;

    //加密
    public String nameEncrypt(String src) {
        // Encrypts with a DES cipher keyed by getKey and writes each output byte as two lowercase
        // hex digits, so the result is twice the ciphertext length. On any exception it returns
        // the input unchanged, so callers cannot tell a failure from a result.
        try {
            Key deskey = getKey(strDefaultKey.getBytes());
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.ENCRYPT_MODE, deskey);
            byte[] bt = c.doFinal(src.getBytes());
            int outLen = bt.length;
            StringBuffer tempSB = new StringBuffer(2 * outLen);
            for (int i = 0; i < outLen; i++) {
                int b = bt[i];
                // Java bytes are signed; one addition of 256 maps -128..-1 onto 128..255, e.g.
                // byte -1 becomes 255 and prints as "ff".
                while (b < 0) {
                    b += 256;
                }
                // Keeps every byte at two digits, e.g. 10 would print as "a" alone and becomes
                // "0a", so nameDecryption can split the text into fixed pairs.
                if (b < 16) {
                    tempSB.append("0");
                }
                tempSB.append(Integer.toString(b, 16));
            }
            return tempSB.toString();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return src;
    }



    /**
     * @param arrB 需要转换的byte数组
     * @return 转换后的16进制字符串
     */
    private static String bytesToHexString(byte[] arrB) {
        // Uppercase variant of the hex step in nameEncrypt, e.g. {10, -1} gives "0AFF"; null or
        // empty input returns null rather than an empty string.
        StringBuilder sb = new StringBuilder();
        if (arrB != null && arrB.length > 0) {
            for (int i = 0; i < arrB.length; i++) {
                int intTmp = arrB[i];
                //把负数转化为正数
                while (intTmp < 0) {
                    intTmp = intTmp + 256;
                }
                //小于0F的数需要在前面补0
                String hexString = Integer.toHexString(intTmp).toUpperCase();
                if (hexString.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexString);
            }
            System.out.println(sb.toString());
            return sb.toString();
        }
        return null;
    }

    //解密
    public String nameDecryption(String src) {

        // Reverses nameEncrypt by parsing the text two characters at a time into bytes and
        // DES-decrypting them. Odd-length text throws an index error and non-hex text a
        // NumberFormatException; both are caught and the input comes back unchanged, which the
        // directory scan depends on when its "sony" check fails.
        try {
            Key deskey = getKey(strDefaultKey.getBytes());
            Cipher c = Cipher.getInstance("DES");
            c.init(Cipher.DECRYPT_MODE, deskey);
            //16进制转成二进制字符串
            byte[] result = src.getBytes();
            byte[] bytes = new byte[result.length / 2];
            for (int j = 0; j < result.length; j += 2) {
                String sum = new String(result, j, 2);
                int answer = Integer.parseInt(sum, 16);
                // The cast keeps the low eight bits, so "ff" parses to 255 and is stored as byte
                // -1, matching what nameEncrypt read.
                bytes[j / 2] = (byte) answer;
            }

            byte[] clearByte = c.doFinal(bytes);
            // Decodes with the platform default charset, the same one String.getBytes used in
            // nameEncrypt.
            return new String(clearByte);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return src;
    }

    /**
     * DES needs exactly 8 key bytes: the first 8 bytes of the input are copied, a shorter input
     * leaves the remaining bytes zero, and anything past 8 bytes is ignored.
     */
    private Key getKey(byte[] arrBTmp) throws Exception {
        // 创建一个空的8位字节数组（默认值为0）
        byte[] arrB = new byte[8];

        // 将原始字节数组转换为8位
        for (int i = 0; i < arrBTmp.length && i < arrB.length; i++) {
            arrB[i] = arrBTmp[i];
        }
        // 生成密钥
        Key key = new SecretKeySpec(arrB, "DES");

        return key;
    }

    /**
     * 保存下载文件的尾号 部分文件解密要用文件尾号 name里面的name尾号
     */
    private String getSonyNum() {
        // Returns "" when there is no active user or no VIP data, so every cache key and path
        // built from it then carries no suffix.
        String sonyNum = "";
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user != null && user.getSonyUserVipData() != null) {
            sonyNum = user.getSonyUserVipData().getPhoneTailNo();
        }
        return sonyNum;
    }

    /**
     * 下载完成后添加下载列表
     *
     * @param sonyAudioInfoBean
     * @param downInfo
     */
    public void addCompleteDownload(final SonyAudioInfoBean sonyAudioInfoBean, final DownInfo downInfo, final String key) {
        // Runs on the io scheduler, so the synchronous album request inside saveAlbumTrack does
        // not block the caller. Needs cacheDownloadList to be non-null, which holds only after a
        // reload has run.
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {
                        DownLoadInfo downLoadInfo = new DownLoadInfo();
                        downLoadInfo.setSavePath(downInfo.getSavePath());
                        downLoadInfo.setReadLength(downInfo.getReadLength());
                        downLoadInfo.setCountLength(downInfo.getCountLength());
                        downLoadInfo.setSonyAudioInfoBean(sonyAudioInfoBean);
                        addDownInfo(downLoadInfo);
                        // Appended without a duplicate check; the next updateDownloadAudioList
                        // drops duplicates through a HashSet.
                        cacheDownloadList.add(sonyAudioInfoBean);
                        saveAlbumTrack(sonyAudioInfoBean);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * 添加下载任务s
     *
     * @param list
     */
    public void addDownloadSonyMusic(List<SonyAudioInfoBean> list) {
        // Each bean gets a fresh task with no check against queued or finished tracks;
        // filterCanAddPost gives callers the indices that are not already present.
        for (int i = 0; i < list.size(); i++) {
            sonyWaitDownloadTasks.add(new SonyDownloadTask(list.get(i)));
        }
        queueDownTask();
    }

    /**
     * 添加单个下载任务
     *
     * @param sonyAudioInfoBean
     */
    public void addDownloadSonyMusic(SonyAudioInfoBean sonyAudioInfoBean) {
        // Queued at the tail; queueDownTask starts waiting tasks in insertion order.
        sonyWaitDownloadTasks.add(new SonyDownloadTask(sonyAudioInfoBean));
        queueDownTask();
    }

    /**
     * 添加多个下载任务
     *
     * @param list
     */
    public void addDownloadTasks(List<SonyDownloadTask> list) {
        // The list's tasks are added as they are, so their listeners and state carry over into the
        // queue.
        sonyWaitDownloadTasks.addAll(list);
        queueDownTask();
    }

    /**
     * 下载任务入队
     */
    public void queueDownTask() {

        // Runs on a new thread under the instance lock. It first drops complete or stopped tasks
        // from the downloading list, then starts waiting tasks from the head until the cap is
        // reached. With a cap of 2, one finished download and three waiting tasks, the finished
        // one is dropped, two start, and one keeps waiting.
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) {
                        synchronized (SonyDownManager.this) {
                        boolean isHasChange = false;
                        for (int i = 0; i < sonyDownloadingTasks.size(); i++) {
                            SonyDownloadTask downloadingSonyMusic = sonyDownloadingTasks.get(i);
                            if (downloadingSonyMusic.isDownComplete() || downloadingSonyMusic.isStop()) {
                                sonyDownloadingTasks.remove(i);
                                // Steps back after the removal because the next element has
                                // shifted into index i.
                                i--;

                                isHasChange = true;
                            }
                        }
                        while (sonyWaitDownloadTasks.size() > 0 && sonyDownloadingTasks.size() < downLoadTasks) {
                            if (sonyWaitDownloadTasks.size() > 0) {
                                SonyDownloadTask sonyDownloadTask = sonyWaitDownloadTasks.get(0);
                                // startDownload only issues the URL request and returns, so the
                                // lock is not held for the transfer itself.
                                sonyDownloadTask.startDownload();
                                sonyDownloadingTasks.add(sonyDownloadTask);
                                sonyWaitDownloadTasks.remove(0);

                                isHasChange = true;
                            }
                        }
                        // Listeners are told only when the lists changed, and they are called on
                        // this background thread.
                        if (isHasChange) {
                            sonyAllDownloadTasks.clear();
                            sonyAllDownloadTasks.addAll(sonyDownloadingTasks);
                            sonyAllDownloadTasks.addAll(sonyWaitDownloadTasks);
                            updateAllDownload();
                        }
                        }
                    }
                }).subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    public void setOnDownloadCompletedListener(OnDownloadCompletedListener onDownloadCompletedListener) {
        this.onDownloadCompletedListener = onDownloadCompletedListener;
    }

    public OnDownloadCompletedListener getOnDownloadCompletedListener() {
        return onDownloadCompletedListener;
    }

    /**
     * Called once per completed task with that task's DownInfo.
     */
    public interface OnDownloadCompletedListener {
        void onCompleted(DownInfo downInfo);
    }

    /**
     * Finds an album entry for the track in three steps: an album already in
     * cacheDownloadAlbumList, then a match among the paid-music records, then a synchronous
     * network request. The first step to succeed writes the whole album list back to the cache.
     * getAlbumId is cast to Integer, so any other type throws; an id of 123 is compared as "123".
     */
    private void saveAlbumTrack(SonyAudioInfoBean sonyAudioInfoBean) {
        String albumId = String.valueOf(((Integer) sonyAudioInfoBean.getAlbumId()).intValue());
        for (int i = 0; i < cacheDownloadAlbumList.size(); i++) {
            SonyAlbumListBean sonyAlbumListBean = cacheDownloadAlbumList.get(i);
            if (sonyAlbumListBean.getId().equals(albumId)) {
                List<SonyAudioInfoBean> trackList = sonyAlbumListBean.getTrackList();
                // A missing track list is replaced by a new one, which is stored on the album by
                // setTrackList below.
                if (trackList == null) {
                    trackList = new ArrayList<>();
                }
                // A track already listed under the album by id leaves the album untouched and
                // skips the cache write.
                for (int j = 0; j < trackList.size(); j++) {
                    if (trackList.get(j).getId().equals(sonyAudioInfoBean.getId())) {
                        return;
                    }
                }
                trackList.add(sonyAudioInfoBean);
                Collections.sort(trackList, new Comparator<SonyAudioInfoBean>() {
                    @Override
                    public int compare(SonyAudioInfoBean o1, SonyAudioInfoBean o2) {
                        // Sorts by ascending track number, e.g. comparing 3 with 1 returns 2, so
                        // track 1 comes first.
                        return o1.getTrackNo() - o2.getTrackNo();
                    }
                });
                sonyAlbumListBean.setTrackList(trackList);
                cacheDownloadAlbumList.set(i, sonyAlbumListBean);
                LruJsonCache.get(HibyMusicSdk.context()).put("downloaded_album", JSON.toJSONString(cacheDownloadAlbumList));
                return;
            }
        }
        // The paid-music records hold album JSON; the record whose "id" matches becomes a new
        // album entry that holds only this track.
        List<SonyPaidMusic> allPaidMusic = getAllCacheSonyPaidMusic();
        for (int i = 0; i < allPaidMusic.size(); i++) {
            SonyPaidMusic sonyPaidMusic = allPaidMusic.get(i);
            String album = sonyPaidMusic.getAlbum();
            try {
                JSONObject jsonObject = new JSONObject(album);

                String id = jsonObject.getString("id");
                if (id.equals(albumId)) {
                    album = SonyManager.getInstance().formatData(album);
                    SonyAlbumListBean sonyAlbumListBean = JSON.parseObject(album, SonyAlbumListBean.class);
                    List<SonyAudioInfoBean> trackList = new ArrayList<>();
                    trackList.add(sonyAudioInfoBean);
                    sonyAlbumListBean.setTrackList(trackList);
                    cacheDownloadAlbumList.add(sonyAlbumListBean);

                    LruJsonCache.get(HibyMusicSdk.context()).put("downloaded_album", JSON.toJSONString(cacheDownloadAlbumList));
                    return;
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        // Last resort, blocking network call. If it returns null the track is in no album for now;
        // the next updateDownloadAlbum regroups every cached track and tries again.
        SonyAlbumListBean sonyAlbumListBean = SonyManager.getInstance().requestAlbumTrackListSync(albumId + "");
        if (sonyAlbumListBean != null) {
            List<SonyAudioInfoBean> trackList = new ArrayList<>();
            trackList.add(sonyAudioInfoBean);
            sonyAlbumListBean.setTrackList(trackList);
            cacheDownloadAlbumList.add(sonyAlbumListBean);

            LruJsonCache.get(HibyMusicSdk.context()).put("downloaded_album", JSON.toJSONString(cacheDownloadAlbumList));
        }
    }

    /**
     * Same lookup as the fallback steps of saveAlbumTrack, but it attaches a whole track list. It
     * does not search cacheDownloadAlbumList, because updateDownloadAlbum calls it only for album
     * ids with no entry there.
     */
    private void saveAlbumTrackList(int albumId, List<SonyAudioInfoBean> trackList) {
        List<SonyPaidMusic> allPaidMusic = getAllCacheSonyPaidMusic();
        if (allPaidMusic.size() > 0) {
            for (int i = 0; i < allPaidMusic.size(); i++) {
                SonyPaidMusic sonyPaidMusic = allPaidMusic.get(i);
                String album = sonyPaidMusic.getAlbum();
                try {
                    JSONObject jsonObject = new JSONObject(album);

                    String id = jsonObject.getString("id");
                    // The int id is turned into text with + "" so it can be compared with the JSON
                    // string id.
                    if (id.equals(albumId + "")) {
                        album = SonyManager.getInstance().formatData(album);
                        SonyAlbumListBean sonyAlbumListBean = JSON.parseObject(album, SonyAlbumListBean.class);
                        sonyAlbumListBean.setTrackList(trackList);
                        cacheDownloadAlbumList.add(sonyAlbumListBean);

                        LruJsonCache.get(HibyMusicSdk.context()).put("downloaded_album", JSON.toJSONString(cacheDownloadAlbumList));
                        return;
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        SonyAlbumListBean sonyAlbumListBean = SonyManager.getInstance().requestAlbumTrackListSync(albumId + "");
        if (sonyAlbumListBean != null) {
            sonyAlbumListBean.setTrackList(trackList);
            cacheDownloadAlbumList.add(sonyAlbumListBean);

            LruJsonCache.get(HibyMusicSdk.context()).put("downloaded_album", JSON.toJSONString(cacheDownloadAlbumList));
        }
    }


    //获取所有已购的歌曲缓存列表
    private List<SonyPaidMusic> getAllCacheSonyPaidMusic() {
        // Uses the same phone tail lookup as getSonyNum, so with no active user the paid-music
        // lookup is made with "".
        String phoneNo = "";
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user != null && user.getSonyUserVipData() != null) {
            phoneNo = user.getSonyUserVipData().getPhoneTailNo();
        }
        return SonyManager.getInstance().getAllPaidMusic(phoneNo);
    }

    private void saveDownInfo() {
        // Rewrites the whole list under the account-specific key each time, not just the changed
        // entry.
        LruJsonCache.get(HibyMusicSdk.context()).put("downloaded" + getSonyNum(), JSON.toJSONString(downLoadInfos));
    }

    public void addDownloadTask(SonyDownloadTask sonyDownloadTask) {
        sonyWaitDownloadTasks.add(sonyDownloadTask);
        queueDownTask();
    }

    /**
     * Downloads one track. Its flags are set from download callbacks and read by queueDownTask:
     * downCompelte and isStop each free a slot. isStop covers a failed URL request, stop, pause
     * and error alike.
     */
    public static class SonyDownloadTask {
        private final SonyAudioInfoBean mSonyAudioInfoBean;
        private FinalDownFiles finalDownFiles;
        private boolean downCompelte = false;
        private boolean isDownloading = false;
        private boolean isStop = false;
        private FinalDownFileResult downFileResult;
        /**
         * While true, startDownload builds an IV string for FinalDownFiles; no setter for it is
         * shown.
         */
        private boolean isEncrypt = true;
        private String name;

        /**
         * Removes double quotes from the display name here; the other characters not allowed in
         * file names are replaced once the URL is known.
         */
        public SonyDownloadTask(SonyAudioInfoBean sonyAudioInfoBean) {
            mSonyAudioInfoBean = sonyAudioInfoBean;
            name = mSonyAudioInfoBean.getName();
            if (name.contains("\"")) {
                name = name.replace("\"", "");
            }
        }

        public SonyAudioInfoBean getSonyAudioInfoBean() {
            return mSonyAudioInfoBean;
        }

        public boolean isDownloading() {
            return isDownloading;
        }

        public boolean isDownComplete() {
            return downCompelte;
        }

        public boolean isStop() {
            return isStop;
        }

        public void setDownloadListener(FinalDownFileResult downFileResult) {
            this.downFileResult = downFileResult;
        }

        /**
         * Reads the active user's email, token and phone tail, leaving each "" when absent, then
         * asks SonyManager for the download URL. The email is passed as the macAddress argument.
         */
        public void startDownload() {
            String macAddress = "";
            String phoneNo = "";
            String token = "";

            HibyUser user = UserManager.getInstance().currentActiveUser();
            if (user != null) {
                macAddress = user.email();
                token = user.token();
                if (user.getSonyUserVipData() != null) {
                    phoneNo = user.getSonyUserVipData().getPhoneTailNo();
                }
            }
            String ivValue = null;
            // Joins the hex DES of the track id from getPassValue with the 16-character account IV
            // from getIvValue; the same string goes to FinalDownFiles and to addCompleteDownload.
            if (isEncrypt) {
                ivValue = SonyDownManager.getInstance().getPassValue(mSonyAudioInfoBean.getId()) + SonyDownManager.getInstance().getIvValue();
            }
            // Copied into an effectively final local so the anonymous callbacks below can capture
            // it.
            String finalIvValue = ivValue;
            SonyManager.getInstance().getDownloadUrl(mSonyAudioInfoBean.getId(), "T", macAddress, token, new SonyManager.RequestListListener() {
                @Override
                public void onLoad() {

                }

                @Override
                public void onFail(String errorMessage) {
                    logger.error(errorMessage);
                    // Marks the task stopped before re-queueing, so the prune in queueDownTask
                    // removes it and starts the next waiting task; the failed track is not
                    // retried.
                    isStop = true;
                    SonyDownManager.getInstance().queueDownTask();
                }

                @Override
                public void onSuccess(Object respoce, SonyPagination pagination, boolean isFromCloud) {
                    try {

                        // Expects a JSON array whose first object has a "url" field; a missing
                        // field throws JSONException, caught below.
                        JSONArray jsonArray = (JSONArray) respoce;
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String downLoadUrl = jsonObject1.getString("url");

                        // Takes the text after the last dot as the format, e.g. ".../song.flac"
                        // gives "flac"; it is used only when the bean has no format yet.
                        String[] split = downLoadUrl.split("\\.");
                        String format = split[split.length - 1];
                        // Replaces whitespace and each of \ / : * ? " < > | with a space, e.g.
                        // "A/B:C" becomes "A B C", so the name can serve as a file name.
                        name = name.replaceAll("[\\s\\\\/:\\*\\?\\\"<>\\|]", " ");
                        // The file always gets the .hsc extension whatever the source format;
                        // getDirFileMusic later recognises downloaded files by that extension.
                        String localPath = SonyDownManager.getInstance().getDownloadPath(HibyMusicSdk.context()) + "/" + name + ".hsc";
                        mSonyAudioInfoBean.setLocalPath(localPath);
                        if (TextUtils.isEmpty(mSonyAudioInfoBean.getFormat())) {
                            mSonyAudioInfoBean.setFormat(format);
                        }
                        finalDownFiles = new FinalDownFiles(false, finalIvValue, HibyMusicSdk.context(), downLoadUrl, mSonyAudioInfoBean.getLocalPath(), new FinalDownFileResult() {
                            @Override
                            public void onLoading(long l, long l1) {
                                super.onLoading(l, l1);
                                if (downFileResult != null) {
                                    // Forwards half of the reported progress value, e.g. 1000 is
                                    // passed on as 500, with the second value unchanged.
                                    downFileResult.onLoading(l * 50 / 100, l1);
                                }
                            }

                            @Override
                            public void onStop() {
                                super.onStop();
                                if (downFileResult != null) {
                                    downFileResult.onStop();
                                }
                                // Stop, pause and error all set isStop and re-queue, so a paused
                                // task leaves the downloading list and the queue does not resume
                                // it.
                                isStop = true;
                                SonyDownManager.getInstance().queueDownTask();
                            }

                            @Override
                            public void onPause() {
                                super.onPause();
                                if (downFileResult != null) {
                                    downFileResult.onPause();
                                }
                                isStop = true;
                                SonyDownManager.getInstance().queueDownTask();
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                if (downFileResult != null) {
                                    downFileResult.onStart();
                                }
                                // Set only here; none of the shown callbacks clears it.
                                isDownloading = true;
                            }


                            @Override
                            public void onErroe(String errormsg, int code) {
                                super.onErroe(errormsg, code);
                                if (downFileResult != null) {
                                    downFileResult.onErroe(errormsg, code);
                                }
                                isStop = true;
                                SonyDownManager.getInstance().queueDownTask();
                            }

                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                                if (downFileResult != null) {
                                    downFileResult.onCompleted();
                                }
                                if (SonyDownManager.getInstance().getOnDownloadCompletedListener() != null) {
                                    SonyDownManager.getInstance().getOnDownloadCompletedListener().onCompleted(finalDownFiles.getDownInfo());
                                }

                                // The flag is set before queueDownTask runs, so the prune sees
                                // this task as complete and frees its slot.
                                downCompelte = true;
                                SonyDownManager.getInstance().addCompleteDownload(mSonyAudioInfoBean, finalDownFiles.getDownInfo(), finalIvValue);
                                SonyDownManager.getInstance().queueDownTask();
                            }

                            @Override
                            public void onSuccess(DownInfo downInfo) {
                                super.onSuccess(downInfo);
                                if (downFileResult != null) {
                                    downFileResult.onSuccess(downInfo);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        // On a parse failure neither flag is set, so queueDownTask keeps this task
                        // in the downloading list.
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }

        public void cancelDownload() {
            // Does nothing until the URL has arrived and finalDownFiles exists, so a task that has
            // not started cannot be cancelled through here.
            if (finalDownFiles != null) {
                finalDownFiles.setStop();
                finalDownFiles.deleteDown();
            }
        }
    }

    /**
     * 移除下载任务
     *
     * @param id
     */
    public void removeTask(String id) {
        // Looks in the waiting list first, where removal is immediate. For a running task it only
        // cancels the download; the task stays in the downloading list until its flags mark it
        // stopped or complete and queueDownTask prunes it.
        if (sonyWaitDownloadTasks.size() > 0) {
            for (int i = 0; i < sonyWaitDownloadTasks.size(); i++) {
                SonyDownloadTask sonyDownloadTask = sonyWaitDownloadTasks.get(i);
                if (sonyDownloadTask.getSonyAudioInfoBean().getId().equals(id)) {
                    sonyWaitDownloadTasks.remove(i);
                    queueDownTask();
                    return;
                }
            }
        }
        if (sonyDownloadingTasks.size() > 0) {
            for (int i = 0; i < sonyDownloadingTasks.size(); i++) {
                SonyDownloadTask finalDownFiles = sonyDownloadingTasks.get(i);
                if (finalDownFiles.getSonyAudioInfoBean().getId().equals(id)) {
                    finalDownFiles.cancelDownload();
                    queueDownTask();
                    return;
                }
            }
        }
    }

    /**
     * 移除下载任务
     *
     * @param index
     */
    public void removeWaitTask(int index) {
        // An index at or past the end is ignored, but a negative index passes the check and remove
        // throws. queueDownTask is not called, so listeners are not told.
        if (sonyWaitDownloadTasks.size() > index) {
            sonyWaitDownloadTasks.remove(index);
        }
    }


    /**
     * LOADING and WAITING return the live internal lists, which the queue thread also changes. ALL
     * returns a new list with waiting tasks first and then downloading ones. Any other type gives
     * an empty list.
     */
    public List<SonyDownloadTask> getDownloadingTask(String type) {
        List<SonyDownloadTask> tasks = new ArrayList<>();
        if (LOADING.equals(type)) {
            if (sonyDownloadingTasks == null) {
                sonyDownloadingTasks = new ArrayList<>();
            }
            return sonyDownloadingTasks;
        } else if (WAITING.equals(type)) {
            if (sonyWaitDownloadTasks == null) {
                sonyWaitDownloadTasks = new ArrayList<>();
            }
            return sonyWaitDownloadTasks;
        } else if (ALL.equals(type)) {
            List<SonyDownloadTask> needsTasks = new ArrayList<>();

            if (sonyWaitDownloadTasks != null) {
                needsTasks.addAll(sonyWaitDownloadTasks);
            }

            if (sonyDownloadingTasks != null) {
                needsTasks.addAll(sonyDownloadingTasks);
            }
            return needsTasks;
        } else {
            return tasks;
        }
    }

    /**
     * Hands each listener a reversed copy: with downloading [A,B] and waiting [C,D] the snapshot
     * is [A,B,C,D] and listeners get [D,C,B,A].
     */
    private void updateAllDownload() {
        if (taskListeners == null)
            return;
        List<SonyDownloadTask> tasks = new ArrayList<>();
        for (int i = sonyAllDownloadTasks.size() - 1; i >= 0; i--) {
            tasks.add(sonyAllDownloadTasks.get(i));
        }

        for (int i = 0; i < taskListeners.size(); i++) {
            taskListeners.get(i).updateAllDownload(tasks);
        }
    }

    public void removeDownloadTaskListener(DownloadTaskListener downloadTaskListener) {
        if (taskListeners == null)
            return;
        taskListeners.remove(downloadTaskListener);
    }

    public void addDownloadTaskListener(DownloadTaskListener downloadTaskListener) {
        // Created on first registration; until then updateAllDownload and removal return at once.
        if (taskListeners == null) {
            taskListeners = new ArrayList<>();
        }
        taskListeners.add(downloadTaskListener);
    }

    public String getDownloadPath(Context context) {
        // A stored preference wins; otherwise the path falls back to a folder on external storage,
        // which this method does not create.
        String downloadPath = ShareprefenceTool.getInstance().getStringShareprefence("MEMORY_DOWNLOAD_PATH", context, null);
        if (downloadPath == null) {
            downloadPath = Environment.getExternalStorageDirectory().getPath() + "/SampleApp/Download";
        }
        return downloadPath;
    }

    /**
     * Receives the full reversed task snapshot on every queue change, not a diff.
     */
    public interface DownloadTaskListener {
        void updateAllDownload(List<SonyDownloadTask> tasks);
    }


    public void removeDownInfo(String id) {
        // Loads the stored records first if the field is null, then removes entries by track id
        // and persists the list.
        if (downLoadInfos == null) {
            downLoadInfos = getDownLoadInfos();
        }
        for (int i = 0; i < downLoadInfos.size(); i++) {
            if (downLoadInfos.get(i).getSonyAudioInfoBean().getId().equals(id)) {
                downLoadInfos.remove(i);
            }
        }
        saveDownInfo();
    }

    /**
     * Returns indices into trackList, not beans, for tracks that are not already downloaded,
     * waiting or downloading. For [t0,t1,t2] with t1 already downloaded, the result is [0,2].
     */
    public List<Integer> filterCanAddPost(List<SonyAudioInfoBean> trackList) {
        List<Integer> addIndexList = new ArrayList<>();
        loop:
        for (int i = 0; i < trackList.size(); i++) {
            SonyAudioInfoBean item = trackList.get(i);
            boolean isDownloaded = false;
            for (int j = 0; j < cacheDownloadList.size(); j++) {
                if (cacheDownloadList.get(j).getId().equals(item.getId()))
                    isDownloaded = true;
            }
            if (isDownloaded) {
                continue;
            }
            for (int j = 0; j < sonyWaitDownloadTasks.size(); j++) {
                if (sonyWaitDownloadTasks.get(j).getSonyAudioInfoBean().getId().equals(item.getId())) {
                    isDownloaded = true;
                    break;
                }
            }
            if (isDownloaded) {
                continue;
            }

            for (int j = 0; j < sonyDownloadingTasks.size(); j++) {
                if (sonyDownloadingTasks.get(j).getSonyAudioInfoBean().getId().equals(item.getId())) {
                    isDownloaded = true;
                    break;
                }
            }
            if (isDownloaded) {
                continue;
            }
            addIndexList.add(i);
        }
        return addIndexList;
    }

    private List<DownLoadInfo> getDownLoadInfos() {
        // A missing or empty cached string gives a new empty list; otherwise fastjson parses the
        // stored array.
        String downLoadInfosString = LruJsonCache.get(HibyMusicSdk.context()).getAsString("downloaded" + getSonyNum());
        if (!TextUtils.isEmpty(downLoadInfosString)) {
            return JSON.parseArray(downLoadInfosString, DownLoadInfo.class);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * A record equal to an existing one replaces it in place, by DownLoadInfo.equals; otherwise it
     * is appended. The whole list is then persisted.
     */
    private void addDownInfo(DownLoadInfo downLoadInfo) {
        if (downLoadInfos == null) {
            downLoadInfos = getDownLoadInfos();
        }

        boolean isHasAdd = false;
        for (int i = 0; i < downLoadInfos.size(); i++) {
            if (downLoadInfos.get(i).equals(downLoadInfo)) {
                downLoadInfos.set(i, downLoadInfo);
                isHasAdd = true;
            }
        }
        if (!isHasAdd) {
            downLoadInfos.add(downLoadInfo);
        }
        saveDownInfo();
    }

    //将本地目录中属于当前账号的文件添加进下载列表
    private void fileToAudioInfo() {
        // Scans six directories for files of this account that are missing from cacheDownloadList.
        // The app downloads folder is scanned recursively, so its phone-tail subfolder is reached
        // twice; the second hit is skipped because the first one is already in the list by then.
        List<String> paths = new ArrayList<String>();
        paths.add(HibyMusicSdk.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator);
        paths.add(HibyMusicSdk.context().getExternalFilesDir("SampleApp").getAbsolutePath() + File.separator);
        paths.add(HibyMusicSdk.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator + getSonyNum() + File.separator);
        paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath()
                + File.separator);
        paths.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + File.separator);
        paths.add(Environment.getExternalStorageDirectory().toString() + File.separator + "Sampleapp"
                + File.separator);
        List<String> audios = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String root = paths.get(i);
            audios.addAll(getDirFileMusic(root));
        }
        for (int i = 0; i < audios.size(); i++) {
            String item = audios.get(i);
            // Entries come from getDirFileMusic as "id|path": element 0 is the track id and
            // element 1 the absolute path.
            String[] strings = item.split("\\|");

            //判断是否在当前下载列表中
            boolean isHasLocalDownload = false;
            for (int j = 0; j < cacheDownloadList.size(); j++) {
                if (cacheDownloadList.get(j).getId().equals(strings[0])) {
                    isHasLocalDownload = true;
                    break;
                }
            }

            if (!isHasLocalDownload) {
                // Compares the header IV of the file with this account's IV, and only then makes a
                // synchronous track-info request for each matching file.
                if (isSameAccount(strings[1])) {
                    SonyAudioInfoBean infoBean = SonyManager.getInstance().requestTrackInfoSync(strings[0]);
                    if (infoBean != null) {
                        infoBean.setLocalPath(strings[1]);
                        // The contains check relies on SonyAudioInfoBean.equals, alongside the id
                        // check above.
                        if (!cacheDownloadList.contains(infoBean)) {
                            cacheDownloadList.add(infoBean);
                        }
                    }
                }
            }
        }
        // Writes only when the list is not empty and the phone tail is known, so nothing is stored
        // under a key without a suffix from here.
        if (cacheDownloadList.size() > 0) {
            if (!TextUtils.isEmpty(getSonyNum())) {
                LruJsonCache.get(HibyMusicSdk.context()).put("downloaded_audio" + getSonyNum(), JSON.toJSONString(cacheDownloadList));
            }
        }
    }


    private void filterRepeat() {
        // Keys by track id, so the last record for an id wins, and the rebuilt list follows
        // HashMap order rather than the old order.
        if (downLoadInfos.size() > 1) {
            Map<String, DownLoadInfo> downLoadInfoMap = new HashMap<>();
            for (int i = 0; i < downLoadInfos.size(); i++) {
                downLoadInfoMap.put(downLoadInfos.get(i).getSonyAudioInfoBean().getId(), downLoadInfos.get(i));
            }
            downLoadInfos.clear();
            downLoadInfos.addAll(downLoadInfoMap.values());
            LruJsonCache.get(HibyMusicSdk.context()).put("downloaded" + getSonyNum(), JSON.toJSONString(downLoadInfos));
        }
    }

    /**
     * Deletes files whose names end in "tem" in the app downloads folder and in its phone-tail
     * subfolder; subdirectories are not visited. It runs only from a reload with no callback.
     */
    private void clearCache() {
        File file = new File(HibyMusicSdk.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath());
        if (file.exists() && file.listFiles() != null) {
            for (File item : file.listFiles()) {
                String name = item.getName();
                if (item.isFile()) {
                    if (name.endsWith("tem")) {
                        item.delete();
                        continue;
                    }
                }
            }
        }
        file = new File(HibyMusicSdk.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/" + getSonyNum());
        if (file.exists() && file.listFiles() != null) {
            for (File item : file.listFiles()) {
                String name = item.getName();
                if (item.isFile()) {
                    if (name.endsWith("tem")) {
                        item.delete();
                        continue;
                    }
                }
            }
        }
    }

    /**
     * Walks directories recursively and returns "id|path" strings for tracks not already in
     * cacheDownloadList. Files ending in .hsc give their id from the file header. Other files
     * count only under the app downloads folder, except names ending in "temcache", and give their
     * id from their decrypted file name.
     */
    private List<String> getDirFileMusic(String rootPath) {
        File file = new File(rootPath);
        List<String> filePaths = new ArrayList<String>();
        if (file.exists() && file.isDirectory() && file.listFiles() != null) {
            for (File item : file.listFiles()) {
                if (item.isFile() && item.exists()) {
                    if (item.getName().toLowerCase().endsWith(".hsc")) {
                        String audioId = readFileAudioId(item);
                        // Keeps only ids that commons-lang NumberUtils.isNumber accepts, so a
                        // header that does not decrypt to a number is skipped.
                        if (NumberUtils.isNumber(audioId)) {

                            boolean isHasLocalDownload = false;
                            for (int i = 0; i < cacheDownloadList.size(); i++) {
                                if (cacheDownloadList.get(i).getId().equals(audioId)) {

                                    isHasLocalDownload = true;
                                    break;
                                }
                            }

                            if (!isHasLocalDownload) {
                                filePaths.add(audioId + "|" + item.getAbsolutePath());
                            }
                        }
                    } else {
                        if (rootPath.contains(HibyMusicSdk.context().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                .getAbsolutePath()) && !item.getName().toLowerCase().endsWith("temcache")) {

                            String[] str = item.getName().split("\\.");

                            String[] userInfo = null;
                            // Decrypts the part of the name before the first dot; on failure
                            // nameDecryption returns that part unchanged.
                            String destr = nameDecryption(str[0]);

                            if (destr.contains("sony")) {
                                userInfo = destr.split("sony");
                            }

                            // Needs exactly two parts: a decrypted "1234sony5678" gives
                            // ["1234","5678"] with 5678 as the track id, while "1234sony" splits
                            // to one part, because split drops the empty trailing string, and is
                            // rejected.
                            if (userInfo != null && userInfo.length == 2) {
                                boolean isHasLocalDownload = false;
                                for (int i = 0; i < cacheDownloadList.size(); i++) {
                                    if (cacheDownloadList.get(i).getId().equals(userInfo[1])) {
                                        isHasLocalDownload = true;
                                        break;
                                    }
                                }

                                if (!isHasLocalDownload) {
                                    filePaths.add(userInfo[1] + "|" + rootPath + item.getName());
                                }
                            }
                        }
                    }
                } else if (item.isDirectory() && item.exists()) {
                    filePaths.addAll(getDirFileMusic(item.getAbsolutePath()));
                }
            }
        }
        return filePaths;
    }


    /**
     * 判断下载的歌曲是否属于当前用户
     *
     * @param url
     * @return
     */
    public boolean isSameAccount(String url) {

        // Reads the header twice, once for the log and once for the check. A missing file yields
        // "", which never equals the 16-character IV from getIvValue.
        logger.info("path=" + url + "--" + readFileIv(new File(url)) + "---" + getIvValue());
        return readFileIv(new File(url)).equals(getIvValue());
    }


    /**
     * Reads the first 24 bytes and decrypts bytes 8..23 as 16 hex characters, one DES block, to
     * get the track id. A missing file gives "", and a short read leaves zero bytes in the buffer.
     */
    public String readFileAudioId(File path) {
        String audioId = "";
        if (path.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path.getAbsolutePath());
                byte[] b = new byte[24];
                fis.read(b, 0, 24);

                byte[] result = new byte[16];
                System.arraycopy(b, 8, result, 0, 16);
                audioId = nameDecryption(new String(result));

                fis.close();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return audioId;
    }


    /**
     * 读取元数据中的用户信息  实际上使用文件中的iv来识别是否是同一个用户
     */
    public String getMetaIv(File path) {
        // Thin public wrapper, so callers outside can read the same 16-byte IV field.
        return readFileIv(path);
    }

    /**
     * Returns header bytes 24..39 as text, the field that isSameAccount compares with getIvValue;
     * a missing file gives "".
     */
    private String readFileIv(File path) {
        String iv = "";
        if (path.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(path.getAbsolutePath());
                byte[] b = new byte[40];
                fis.read(b, 0, 40);

                byte[] result = new byte[16];
                System.arraycopy(b, 24, result, 0, 16);
                iv = new String(result);
                fis.close();
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return iv;
    }


    /**
     * 更新下载列表
     *
     * @param callback
     */
    @SuppressLint("CheckResult")
    public void updateDownloadedAudios(ResultCallback callback) {
        // Returns without calling back while a reload is running, so a callback passed during one
        // is never invoked.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // The body runs on a new thread: it reloads the DownLoadInfo records, rebuilds the track
        // list, then the album list. The consumer runs on the main thread for each emission and
        // ignores its value, so a callback gets onSuccess for the two false progress emissions as
        // well as the final true one.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        //更新下载列表
                        downLoadInfos = getDownLoadInfos();
                        updateDownloadAudioList(e);
                        updateDownloadAlbum(e);
                        e.onNext(true);
                        if (callback == null)
                            clearCache();
                        isLoading = false;
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (callback != null) {
                            callback.onSuccess(Boolean.TRUE);
                        }
                    }
                });
    }

    /**
     * Keeps cached tracks whose local file still exists, removing duplicates by equals/hashCode.
     * It then adds stored DownLoadInfo tracks whose save path exists, and finally scans disk for
     * files not yet listed.
     */
    public void updateDownloadAudioList(ObservableEmitter<Boolean> e) {

        if (cacheDownloadList == null) {
            cacheDownloadList = getCacheDownloadList();
        }

        /**去除下载的重复项***/
        List<SonyAudioInfoBean> list = new ArrayList<>();
        Set<SonyAudioInfoBean> set = new HashSet<>();
        for (int i = 0; i < cacheDownloadList.size(); i++) {
            SonyAudioInfoBean sonyAudioInfoBean = cacheDownloadList.get(i);
            if (sonyAudioInfoBean.getLocalPath() != null && new File(sonyAudioInfoBean.getLocalPath()).exists()) {

                if (set.add(sonyAudioInfoBean))
                    list.add(sonyAudioInfoBean);
            } else {
                // Missing files are dropped in place, with i stepped back after each removal; list
                // then holds only unique, existing entries.
                cacheDownloadList.remove(i);
                i--;
            }
        }
        // A size difference here can only come from duplicates, since missing entries were already
        // removed from both lists.
        if (list.size() != cacheDownloadList.size()) {
            cacheDownloadList.clear();
            cacheDownloadList.addAll(list);
        }
        e.onNext(false);

        if (downLoadInfos.size() > 0) {
            for (int i = 0; i < downLoadInfos.size(); i++) {
                DownLoadInfo downLoadInfo = downLoadInfos.get(i);
                SonyAudioInfoBean sonyAudioInfoBean = downLoadInfo.getSonyAudioInfoBean();
                // Records with no bean or no saved file are skipped but stay in downLoadInfos.
                if (sonyAudioInfoBean != null && new File(downLoadInfo.getSavePath()).exists()) {

                    boolean isHasAdd = false;
                    for (int j = 0; j < cacheDownloadList.size(); j++) {
                        if (cacheDownloadList.get(j).equals(sonyAudioInfoBean)) {
                            isHasAdd = true;
                            break;
                        }
                    }
                    if (!isHasAdd) {
                        cacheDownloadList.add(sonyAudioInfoBean);
                    }
                }
            }
        }

        fileToAudioInfo();
    }

    /**
     * Loads lazily from the account-specific key. Cached text that AliJsonUtil cannot parse is
     * deleted, and the list starts empty.
     */
    public List<SonyAudioInfoBean> getCacheDownloadList() {
        if (cacheDownloadList == null) {
            String sonyAudioInfoBeanListStr = LruJsonCache.get(HibyMusicSdk.context()).getAsString("downloaded_audio" + getSonyNum());
            if (!TextUtils.isEmpty(sonyAudioInfoBeanListStr)) {
                cacheDownloadList = AliJsonUtil.getArrayList(sonyAudioInfoBeanListStr, SonyAudioInfoBean.class);
                if (cacheDownloadList == null) {
                    LruJsonCache.get(HibyMusicSdk.context()).remove("downloaded_audio" + getSonyNum());
                    cacheDownloadList = new ArrayList<>();
                }
            } else {
                cacheDownloadList = new ArrayList<>();
            }
        }
        return cacheDownloadList;
    }

    /**
     * Groups cached tracks by album id in first-seen order. Stored albums with no tracks are
     * dropped, the rest get fresh track lists, and the leftover ids are resolved through
     * saveAlbumTrackList. With tracks in albums 7, 7 and 9 and stored albums [9,5], album 9 gets
     * one track, 5 is removed, and 7 is looked up.
     */
    private void updateDownloadAlbum(ObservableEmitter<Boolean> e) {
        cacheDownloadAlbumList = getDownloadedAlbumInfos();

        e.onNext(false);

        //查分专辑
        Map<Integer, List<SonyAudioInfoBean>> map = new LinkedHashMap<>();
        for (int i = 0; i < cacheDownloadList.size(); i++) {
            SonyAudioInfoBean sonyAudioInfoBean = cacheDownloadList.get(i);
            // The album id is cast to Integer; any other runtime type throws and ends the reload.
            Integer albumId = (Integer) sonyAudioInfoBean.getAlbumId();
            List<SonyAudioInfoBean> sonyAudioInfoBeans = map.get(albumId);
            if (sonyAudioInfoBeans == null) {
                sonyAudioInfoBeans = new ArrayList<>();
            }
            sonyAudioInfoBeans.add(sonyAudioInfoBean);
            map.put(albumId, sonyAudioInfoBeans);
        }

        if (cacheDownloadAlbumList.size() > 0) {
            for (int i = 0; i < cacheDownloadAlbumList.size(); i++) {
                SonyAlbumListBean sonyAlbumListBean = cacheDownloadAlbumList.get(i);
                // The stored album id must be numeric text; otherwise parseInt throws and ends the
                // reload.
                int albumId = Integer.parseInt(sonyAlbumListBean.getId());
                List<SonyAudioInfoBean> sonyAudioInfoBeans = map.get(albumId);
                if (sonyAudioInfoBeans == null) {
                    cacheDownloadAlbumList.remove(i);
                    i--;
                } else {

                    List<SonyAudioInfoBean> trackList = new ArrayList<>();
                    trackList.addAll(sonyAudioInfoBeans);
                    sonyAlbumListBean.setTrackList(trackList);
                    cacheDownloadAlbumList.set(i, sonyAlbumListBean);
                    // Removing matched ids leaves only albums with no stored entry for the loop
                    // below.
                    map.remove(albumId);
                }
            }
        }


        if (map.size() > 0) {
            Set<Integer> ids = map.keySet();
            for (int id : ids) {
                // Each leftover album can make a synchronous network request, which is why this
                // runs on the reload thread.
                saveAlbumTrackList(id, map.get(id));
            }
        }
    }

    /**
     * 获取下载的专辑
     */
    public List<SonyAlbumListBean> getDownloadedAlbumInfos() {
        // Loads once from "downloaded_album" and removes duplicates through a HashSet, which drops
        // the stored order. Text that cannot be parsed is deleted from the cache.
        if (cacheDownloadAlbumList == null) {
            String sonyAudioInfoBeanListStr = LruJsonCache.get(HibyMusicSdk.context()).getAsString("downloaded_album");
            if (!TextUtils.isEmpty(sonyAudioInfoBeanListStr)) {
                cacheDownloadAlbumList = AliJsonUtil.getArrayList(sonyAudioInfoBeanListStr, SonyAlbumListBean.class);
                if (cacheDownloadAlbumList == null) {
                    LruJsonCache.get(SydaVik.getInstance().getCtxContext()).remove("downloaded_album");
                    cacheDownloadAlbumList = new ArrayList<>();
                } else {
                    cacheDownloadAlbumList = new ArrayList<>(new HashSet<>(cacheDownloadAlbumList));
                }
            } else {
                cacheDownloadAlbumList = new ArrayList<>();
            }
        }
        return cacheDownloadAlbumList;
    }

    // 由账号尾号加密后取MD5的前16位作为iv
    public String getIvValue() {
        // Encrypts the phone tail with nameEncrypt, passes the hex through MD5Util.encode2hex and
        // keeps the first 16 characters, the width of the IV field read by readFileIv.
        return MD5Util.encode2hex(nameEncrypt(getSonyNum())).substring(0, 16);
    }


    /**
     * The hex DES of the track id; startDownload puts it in front of getIvValue to form the
     * download IV.
     */
    public String getPassValue(String musicId) {
        return nameEncrypt(musicId);
    }

    public String getKeyValue(SonyLocalAudioInfo sonyAudioInfoBean) {
        // Returns "" unless a key can be built. For a .hsc file whose header IV matches the active
        // user, the key is the IV twice, 32 characters. For a name with exactly one dot, the stem
        // must decrypt to tail "sony" id with the tail matching the user's. The key is then
        // MD5Util.encode2hex of the encrypted id, device MAC and tail joined together.
        String key = "";
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (sonyAudioInfoBean != null && sonyAudioInfoBean.path != null) {
            File file = new File(sonyAudioInfoBean.path);
            if (file.getName().toLowerCase().endsWith(".hsc")) {
                //判断此文件是否属于这个账号的
                if (user != null && user.getSonyUserVipData() != null) {

                    boolean isSameAccount = isSameAccount(sonyAudioInfoBean.path);
                    if (isSameAccount) {

                        key = getIvValue() + getIvValue();
                    }
                }
            } else {
                String destr = file.getName();
                String[] userInfo = null;
                String[] nameStr = destr.split("\\.");
                // A name with no dot or with more than one dot is not decrypted, so the key stays
                // "".
                if (nameStr.length == 2) {
                    destr = nameDecryption(nameStr[0]);

                    if (destr.contains("sony")) {
                        userInfo = destr.split("sony");
                    }

                    if (userInfo != null && userInfo.length == 2) {
                        //判断此文件是否属于这个账号加密的
                        if (user != null && user.getSonyUserVipData() != null && userInfo[0].equals(user.getSonyUserVipData().getPhoneTailNo())) {
                            // Takes the id from the passed object, not from the decrypted name, so
                            // both must refer to the same track for the key to match.
                            key = MD5Util.encode2hex(nameEncrypt(sonyAudioInfoBean.id + Util.getMacAddress(HibyMusicSdk.context()) + user.getSonyUserVipData().getPhoneTailNo()));
                        }
                    }
                }
            }
        }

        return key;
    }
}
