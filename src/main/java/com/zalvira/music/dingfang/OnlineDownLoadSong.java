/*
 * Starts downloads of online tracks and albums: it first asks HiFiMusicManager for the purchase
 * status, then asks MemberCenterUtils for a signed download address, and finally hands that URL
 * and its returned headers to a download engine. download2 drives Downloader directly and reports
 * each track through an IDownloadCallback, which the album loop uses to count results. The
 * seven-argument download writes an encrypted-suffix file through DownloadClient instead. Failures
 * are turned into toasts, wait-list removals in DownloadWaitList, or a failed result of 99
 * recorded in DownloadClient. Every member is static, so the only shared state is in those
 * singletons.
 */
package com.zalvira.music.dingfang;

import app.dialog.CommonDialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.download.DownloadClient;
import com.zalvira.music.dingfang.download.DownloadQueryHelper;
import com.zalvira.music.dingfang.libdownload.Downloader;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.ErrorPlay;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaPath;
import com.zalvira.music.sydavik.meta.DownloadWaitList;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.online.DingFan.JsonStreamUser;
import com.zalvira.music.sydavik.online.DingFan.MemberCache;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.ToastTool;

import app.download.DownloadManager2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so each call depends only on its arguments and on the download, user and member
 * singletons it reaches.
 */
public class OnlineDownLoadSong {

    /**
     * Single-track entry point. The track id is read from musicInfo's "id" key; a missing key
     * throws JSONException to the caller, and -1 returns with no message. The audioId argument is
     * not used here, because download2 receives the id that was read from musicInfo.
     */
    public static void download(final Context mContext, final JSONObject musicInfo, final int diskNum, long audioId, final boolean isNeedPrice) throws JSONException {
        final long id = musicInfo.getLong("id");
        if (id == -1) {
            return;
        }
        // The purchase check is asynchronous and uses the track order type. Everything after it
        // runs in the listener.
        HiFiMusicManager.getInstance().buyAlbumMusicStatus(id, HiFiMusicManager.TRACK_ORDER_TYPE, new HiFiMusicManager.RequestJSONObjectDataListener() {
            @Override
            public void onSuccess(final JSONObject responseBean) {
                try {
                    int errorCode = responseBean.getInt("resultcode");
                    // only result codes 5 and 30 let the download go on
                    if (errorCode == 5 || errorCode == 30) {
                        // showHint is true here, so download2 shows its own toasts. The callback
                        // is empty because a single track needs no result counting.
                        download2(mContext, musicInfo, diskNum, id, true, isNeedPrice, new IDownloadCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    } else {
                        // errorToast covers the codes that also appear elsewhere. Any code it does
                        // not list falls through to the server_exception message.
                        errorToast(mContext, errorCode);
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                try {
                    // The failure message must itself be JSON text carrying "resultCode" (capital
                    // C, unlike the "resultcode" key read on success). A non-JSON message is only
                    // logged. hiByErrorToast then shows a toast only for 208 or -208.
                    JSONObject hibyData = new JSONObject(throwable.getMessage());
                    hiByErrorToast(mContext, hibyData.getInt("resultCode"));
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Downloads one track through Downloader. It resolves the URL and id, builds folder names,
     * checks storage, and requests a signed address. Its callback then checks for an existing
     * file, clears any stale temp file, and starts the transfer with the returned headers. Most
     * exits call downloadCallback.onSuccess or onFailure, so an album loop can count replies.
     */
    private static void download2(Context mContext, final JSONObject musicInfo, final int diskNum, long audioId,
                                 boolean showHint,boolean isNeedPrice, final IDownloadCallback downloadCallback) {
        try {

            // "playurl" is preferred and "downloadUrl" is the fallback when it is empty. getString
            // throws on a missing key, which lands in the outer catch and shows the address-failed
            // dialog.
            String url = musicInfo.getString("playurl");
            if (TextUtils.isEmpty(url)) {
                url = musicInfo.getString("downloadUrl");
            }

            // -1 means the caller did not know the id, as in the album loops, so it is read from
            // the track JSON. If that read fails, the id stays -1 and the next check rejects it.
            if (audioId == -1) {
                try {
                    audioId = musicInfo.getLong("id");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            // Fails quietly, with no toast, so a bad entry in an album only lowers the success
            // count.
            if (audioId <= 0 || TextUtils.isEmpty(url)) {
                downloadCallback.onFailure();
                return;
            }

            final String musicName = DownloadWaitList.replaceBadCharOfFileName(musicInfo.getString("name"));
            final String artsitName = DownloadWaitList.getArtsitName(musicInfo);
            // An empty artist or album name falls back to the unknow string resource before it is
            // cleaned of path characters.
            final String artistNameTemp = TextUtils.isEmpty(artsitName) ? mContext.getString(R.string.unknow) : artsitName;
            final String artistName = DownloadWaitList.replaceBadCharOfFileName(artistNameTemp) + "/";

            final String albumNameRaw = DownloadWaitList.replaceBadCharOfFileName(musicInfo.getString("albumname"));
            final String albumNameTemp = TextUtils.isEmpty(albumNameRaw) ? mContext.getString(R.string.unknow) : albumNameRaw;
            final String albumName = artistName + replaceBadCharOfFileName(albumNameTemp) + "/";
            final String musicname = replaceBadCharOfFileName(musicName);

            // audioId is reassigned above, so the anonymous callback needs this effectively final
            // copy.
            final long audioIdTemp = audioId;

            // getDownloadPath tries to create the folder. If it still does not exist, storage is
            // treated as unavailable: the track leaves the wait list and DownloadClient is asked
            // to start whatever is queued next.
            if (!new File(getDownloadPath(mContext)).exists()) {
                ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.sd_not_available));
                DownloadWaitList.deletedForAudioId(audioIdTemp);
                DownloadClient.getInstance(mContext).tryStartDownload();
                downloadCallback.onFailure();
                return;
            }

            MemberCenterUtils.ResponseInterface callback = new MemberCenterUtils.ResponseInterface() {
                @Override
                public void success(Object object, int responseType, int type) {
                    try {
                        JSONObject objectForURL = (JSONObject) object;
                        String urlForPlay = objectForURL.getString("url");
                        // The query string is dropped before the extension is taken, so the
                        // extension comes from the path. For example "…/song.flac?sig=1" becomes
                        // "…/song.flac".
                        String nameTempAndCheck = urlForPlay.split("\\?")[0];
                        String expendForPath = "." + Util.getExtension(nameTempAndCheck);


                        // Target file inside the album folder, named from the track name plus the
                        // extension found above.
                        File downloadMusicFile = new File(DownloadQueryHelper.getDownloadPathForDF(albumNameTemp, musicName+ expendForPath));

                        Downloader downloader = Downloader.getInstance();
                        // A true result means the file is already present. That is reported as
                        // onFailure, which the album summary counts as already downloaded.
                        boolean inComplated = downloader.checkExists(urlForPlay,downloadMusicFile.getParentFile().getAbsolutePath(),downloadMusicFile.getName());
                        if(inComplated) {
                            if (showHint) {
                                ToastTool.showToast(mContext, R.string.had_downloaded);
                            }
                            downloadCallback.onFailure();
                            return;
                        }
                        //判断是否存在同名temp
                        String tempFilePath = DownloadQueryHelper.getDownloadPathForDF(albumNameTemp, musicName + expendForPath + ".temp");

                        // A leftover ".temp" file with the same name is deleted synchronously, so
                        // it is gone before the new transfer starts.
                        File fileTempLocation = new File(tempFilePath);
                        if(fileTempLocation.exists()) {
                            LocalMediaPath localMediaPath = new LocalMediaPath(tempFilePath);
                            FileIoManager.getInstance().deleteFileSync(localMediaPath,false);
                        }

                        String path =downloadMusicFile.getParentFile().getAbsolutePath();
                        // These four values from the address response become request headers. A
                        // missing key throws and is handled by the catch below, which records
                        // result 99.
                        String time = objectForURL.getString("date");
                        String OSSToken = objectForURL.getString("x-oss-security-token");
                        String Authorization = objectForURL.getString("Authorization");
                        String validatecode = objectForURL.getString("validatecode");
                        // The headers must be set before build(), and start() takes the listener.
                        // On completion the finished file is added to the local song database in
                        // the background.
                        downloader.download(urlForPlay,path,downloadMusicFile.getName())
                                .setHeader("date",time)
                                .setHeader("x-oss-security-token",OSSToken)
                                .setHeader("Authorization",Authorization)
                                .setHeader("validatecode",validatecode).build()
                                .start(new Downloader.SimpleOnDownloadListener(){
                            @Override
                            public void onDownloadComplete(int callid, String fileDir, String fileName, String arg3) {
                                String realPath =  fileDir + File.separator + fileName;
                                AudioOptionTool.addSongListToDBInBackground(realPath);
                            }
                        });
                        if (showHint) {
                            ToastTool.setToast(mContext, mContext.getString(R.string.had_add_into_download_manager));
                        }
                        // onSuccess here means the transfer was started, not that it finished.
                        downloadCallback.onSuccess();
                    } catch (Exception e) {
                        HibyMusicSdk.printStackTrace(e);
                        DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioIdTemp, 99);
                        if (showHint) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.download_error));
                        }
                        downloadCallback.onFailure();
                    }
                }

                @Override
                public void onError(int responseType, Object object) {
                    // onFailure is called before any branch, so album counters advance on every
                    // error type, even when a toast follows.
                    downloadCallback.onFailure();
                    // For response type 6 the entry is removed from the wait list and "resultcode"
                    // is mapped to a message. A code not in this chain produces no toast.
                    if (responseType == 6) {
                        Log.e("OnlineDownlaodSong", "download  onError   DOWNLOADSONG_BUY_TYPE ");
                        try {
                            JSONObject objectForBuyResuilt = ((JSONObject) object);
                            int result = objectForBuyResuilt.getInt("resultcode");
                            if (audioIdTemp != -1) {
                                DownloadWaitList.deletedForAudioId(audioIdTemp);
                            }
                            if (result == 1) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.system_error));
                            } else if (result == 15) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.user_not_registerd));
                            } else if (result == 25) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.user_maybe_not_vip));
                            } else if (result == 35) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.today_download_over));
                            } else if (result == 40) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.vip_is_out_time));
                            } else if (result == 50) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.need_buy_single_music));
                            } else if (result == 10) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.play_error_param_error));
                            } else if (result == 11) {
                                ToastTool.setToast(mContext, mContext.getResources().getString(R.string.user_not_vip));
                            }
                            return;
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.download_error));
                            Log.e("OnlineDownlaodSong", "download  onError   download_error 1 ");
                            DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioIdTemp, 99);
                        }
                    } else if (responseType == 7 || responseType == 10) {
                        if (responseType == 7) {
                            try {
                                JSONObject objectForError = ((JSONObject) object);
                                int errorCode = objectForError.getInt("resultCode");
                                if (errorCode == -208 || errorCode == 208) {
                                    if (audioIdTemp != -1) {
                                        DownloadWaitList.deletedForAudioId(audioIdTemp);
                                    }
                                    ToastTool.showToast(mContext, mContext.getResources().getString(R.string.no_have_right_for_download));
                                    return;
                                }
                            } catch (JSONException e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                        Log.e("OnlineDownlaodSong", "download  onError   DOWNLOADSONG_ERROR_TYPE ");
                        DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioIdTemp, 99);
                    } else {
                        Log.e("OnlineDownlaodSong", "download  onError   default ");
                        DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioIdTemp, 99);
                        ToastTool.setToast(mContext, mContext.getResources().getString(R.string.download_error));
                    }
                }
            };

            // Priced tracks use getDownloadAudio3, which gets no audio id. Free tracks use
            // getDownloadAudio2 with the id.
            if (isNeedPrice) {
                MemberCenterUtils.getDownloadAudio3(mContext, musicname, url, callback);
            } else {
                MemberCenterUtils.getDownloadAudio2(mContext, musicname, url, audioId, callback);
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            ErrorPlay.getInstance().showMessageDialog(mContext.getString(R.string.get_download_address_failed));
        }
    }

    /**
     * Queues the track with DownloadClient. When DownloadClient later calls onStartDownload, the
     * track is sent to the seven-argument download with a folder of the form "artist/album/". The
     * diskNum print goes to standard output only.
     */
    private static void download(final Context mContext, final JSONObject musicInfo, final int diskNum, final long audioId, final boolean showHint, final boolean isNeedPrice) throws JSONException {
        System.out.println("PlayViewActivity diskNum = " + diskNum);

        DownloadClient.getInstance(mContext).addDownloadTask(musicInfo, diskNum, isNeedPrice, new DownloadClient.DownloadStartListener() {
            @Override
            public void onStartDownload(String musicName, String url, String artistName, String albumName, int diskNum, long audioId, boolean isLowVersionDevice) {
                // This reassigns the listener's own parameter, so the value passed in by
                // DownloadClient is replaced only when it is -1.
                if (audioId == -1) {
                    try {
                        audioId = musicInfo.getLong("id");
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                if (audioId <= 0 || TextUtils.isEmpty(url)) {
                    return;
                }

                // Only a null music name is replaced. An empty artist or album is replaced too, so
                // an empty artist with album "Live/2" gives the unknow text, then "/Live2/".
                final String musicNameTemp = musicName == null ? mContext.getString(R.string.unknow) : musicName;
                final String artistNameTemp = replaceBadCharOfFileName(TextUtils.isEmpty(artistName) ? mContext.getString(R.string.unknow) : artistName) + "/";
                final String albumNameTemp = artistNameTemp + replaceBadCharOfFileName(TextUtils.isEmpty(albumName) ? mContext.getString(R.string.unknow) : albumName) + "/";

                OnlineDownLoadSong.download(mContext, musicNameTemp, albumNameTemp, url, audioId,showHint,isNeedPrice);
            }
        });
    }


    /**
     * 下载整个专辑
     */
    public static void downloadAll(final Context context, final JSONObject objectAlbum, final JSONArray disks, final int diskNum, final boolean isNeedPrice) {
        // Stays -1 when "id" is missing, and then the method does nothing and shows no message.
        long idAbum = -1;
        try {
            idAbum = objectAlbum.getLong("id");
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        if (idAbum != -1) {
            // Same purchase check as the single-track path, but with the album order type. Codes 5
            // and 30 continue to the disk-level downloadAll.
            HiFiMusicManager.getInstance().buyAlbumMusicStatus(idAbum, HiFiMusicManager.ALBUM_ORDER_TYPE, new HiFiMusicManager.RequestJSONObjectDataListener() {
                @Override
                public void onSuccess(final JSONObject responseBean) {
                    try {
                        int errorCode = responseBean.getInt("resultcode");
                        if (errorCode == 5 || errorCode == 30) {
                            downloadAll(context, disks, diskNum, isNeedPrice);
                        } else {
                            errorToast(context, errorCode);
                        }
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                @Override
                public void onFail(Throwable throwable) {
                    try {
                        // Like the single-track handler, this expects a JSON failure message and
                        // shows a toast only for 208 or -208.
                        JSONObject hibyData = new JSONObject(throwable.getMessage());
                        int errorCode = hibyData.getInt("resultCode");
                        hiByErrorToast(context, errorCode);
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            });
        }
    }

    /**
     * Downloads every track of the disk whose number equals diskNum. For free tracks it first
     * checks the VIP state and the remaining quota. Each track goes through download2 with hints
     * off, and one summary toast appears after every track has answered.
     */
    public static void downloadAll(final Context context, final JSONArray disks, final int diskNum, final boolean isNeedPrice) {
        if(!isNeedPrice) {
            // A missing VIP record, or an inService value of "N", opens the pay dialog and stops.
            HibyUser user = UserManager.getInstance().currentActiveUser();
            if (user.getHifiVipData() == null || user.getHifiVipData().getInService().equals("N")) {
                showPayVipDialog(context);
                return;
            }

            // Counts the tracks of all disks, not only the chosen one. With disks of 10 and 12
            // tracks the quota check uses 22, even if only disk 1 is downloaded.
            int count = 0;
            try {
                for (int i = 0; i < disks.length(); i++) {
                    count += disks.getJSONObject(i).getJSONArray("musics").length();
                }
                // Stops with the daily-limit toast when isHadDownloadCount finds too few downloads
                // left.
                if (!isHadDownloadCount(user, count)) {
                    ToastTool.setToast(context, context.getResources().getString(R.string.today_download_over));
                    return;
                }
            } catch (JSONException | NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
                ToastTool.showToast(context, context.getResources().getString(R.string.download_error));
                return;
            }
        }

        try {
            for (int i = 0; i < disks.length(); i++) {
                JSONObject object = disks.getJSONObject(i);
                // An album with one disk is always treated as disk 1, whatever its "name" says, so
                // diskNum must be 1. With several disks, "name" is read as an int and compared
                // with diskNum.
                int nameOfDisk = disks.length() > 1 ? object.getInt("name") : 1;
                if (diskNum == nameOfDisk) {
                    JSONArray jsonArray = object.getJSONArray("musics");
                    // One-element arrays act as mutable counters shared by the per-track
                    // callbacks: num1 counts started downloads and num2 counts all replies.
                    final int[] num1  = new int[1];
                    final int[] num2 = new int [1];

                    final int total = jsonArray.length();
                    for (int n = 0; n < total; n++) {
                        JSONObject objectMusic = jsonArray.getJSONObject(n);
                        // Passing -1 makes download2 read each track's own id. Hints are off, but
                        // the error branches of download2 still show their toasts.
                        download2(context, objectMusic, nameOfDisk, -1, false,isNeedPrice, new IDownloadCallback() {
                            @Override
                            public void onSuccess() {
                                num1[0]++;
                                onAddTaskToQueueProgress();
                            }

                            @Override
                            public void onFailure() {
                                onAddTaskToQueueProgress();
                            }

                            // The summary is built once, when num2 reaches total. For total 10
                            // with 7 started it reads "added" plus "(3 already downloaded)". With
                            // 0 started it reads "current music" plus "(already downloaded)". With
                            // all 10 started no suffix is added. An empty disk never reaches this
                            // point.
                            private void onAddTaskToQueueProgress() {
                                num2[0]++;
                                if (num2[0] >= total) {
                                    String hint = context.getString(R.string.had_add_into_download_manager);
                                    if (num1[0] == 0) {
                                        hint = context.getString(R.string.current_music_have) + "(" + context.getString(R.string.had_downloaded) + ")";
                                    } else if (num1[0] != total) {
                                        hint += "(" + (total - num1[0]) + context.getString(R.string.had_downloaded) + ")";
                                    }
                                    ToastTool.setToast(context, hint);
                                }
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            ToastTool.showToast(context,context.getResources().getString(R.string.download_error));
        }
    }

    /**
     * Public form taking plain strings. It rejects an id of zero or less and an empty URL, builds
     * the "artist/album/" folder the same way as the queued path, and delegates to the
     * seven-argument download.
     */
    public static void download(final Context context, String musicName, final String url, String artistName, String albumName, int diskNum, long audioId, boolean showHint, boolean isNeedPrice) throws JSONException {
        if (audioId <= 0 || TextUtils.isEmpty(url)) {
            return;
        }

        final String musicNameTemp = musicName == null ? context.getString(R.string.unknow) : musicName;
        final String artistNameTemp = replaceBadCharOfFileName(TextUtils.isEmpty(artistName) ? context.getString(R.string.unknow) : artistName) + "/";
        final String albumNameTemp = artistNameTemp + replaceBadCharOfFileName(TextUtils.isEmpty(albumName) ? context.getString(R.string.unknow) : albumName) + "/";

        OnlineDownLoadSong.download(context, musicNameTemp, albumNameTemp, url, audioId,showHint, isNeedPrice);
    }

    /**
     * Returns the path from DownloadManager2 after trying to create the folder. The path is
     * returned even if creation failed, so callers check exists() themselves.
     */
    public static String getDownloadPath(Context context) {
        String path = DownloadManager2.getInstance().getMemoryDownloadPath(context);
        File file = new File(path);
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Looks up the album, finds the track whose id equals audioId across all disks, and starts the
     * single-track download for it. If no track matches, nothing happens and no message is shown.
     */
    private static void download(final Context mContext, long idAbum, final long audioId) {
        SearchOnlineHelper.getInstance(mContext).searchAlubm(idAbum, new SearchOnlineHelper.OnSearchResult() {

            @Override
            public void onSearchResult(int searchType, Object data, int searchNumber) {

                JSONObject objectOfData = (JSONObject) data;
                try {
                    JSONArray disksJSONArray = objectOfData.getJSONArray("disks");
                    for (int i = 0; i < disksJSONArray.length(); i++) {
                        JSONObject objectOfDisk = disksJSONArray.getJSONObject(i);
                        JSONArray musicJSONArray = objectOfDisk.getJSONArray("musics");
                        for (int j = 0; j < musicJSONArray.length(); j++) {
                            JSONObject objectMusic = musicJSONArray.getJSONObject(j);

                            long idMusic = objectMusic.getLong("id");
                            if (audioId == idMusic) {
                                // Here an album with one disk gets -1, not the 1 used by
                                // downloadAll.
                                int nameOfDisk = disksJSONArray.length() > 1 ? objectOfDisk.getInt("name") : -1;
                                // A price above zero selects the priced address request later on.
                                boolean isNeedPrice = objectMusic.getDouble("price") > 0 ? true : false;

                                // Resolves to the public five-argument download, which runs the
                                // purchase check first.
                                download(mContext, objectMusic, nameOfDisk, audioId,isNeedPrice);
                                System.out.println("objectMusic : " + objectMusic);
                                // Stops at the first matching track, so a repeated id is
                                // downloaded only once.
                                return;
                            }

                        }
                    }
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                    ToastTool.showToast(mContext,mContext.getResources().getString(R.string.download_error));
                }
            }

            @Override
            public void onSearchFailed(int searchType, Object data, int searchNumber) {
                ToastTool.showToast(mContext,mContext.getResources().getString(R.string.download_error));
            }
        });
    }

    /**
     * albumName is a relative folder such as "A/B/" built by the callers above. The sanitized
     * musicname builds the paths checked on disk, is sent to the server and names the download.
     */
    public static void download(final Context mContext, final String musicName, final String albumName, final String url, final long audioId,final boolean showHint, final boolean isNeedPrice) {
        // This cleaned name is the one sent with the address request and used in every file name
        // below.
        final String musicname = replaceBadCharOfFileName(musicName);

        System.out.println("tag-n debug 1-16 Task.DIRDOWNLOAD_PATH : " + getDownloadPath(mContext));
        // Same storage check as download2, but with no callback to report to.
        if (!new File(getDownloadPath(mContext)).exists()) {
            ToastTool.setToast(mContext, NameString.getResoucesString(mContext, R.string.sd_not_available));
            DownloadWaitList.deletedForAudioId(audioId);
            DownloadClient.getInstance(mContext).tryStartDownload();
            return;
        }

        MemberCenterUtils.ResponseInterface callback = new MemberCenterUtils.ResponseInterface() {
            @Override
            public void success(Object object, int responseType, int type) {
                try {
                    JSONObject objectForURL = (JSONObject) object;
                    String urlForPlay = objectForURL.getString("url");
                    String nameTempAndCheck = urlForPlay.split("\\?")[0];
                    String expendForPath = "." + Util.getExtension(nameTempAndCheck);
                    // Target name with the encrypted suffix. For musicname "Song" and a URL ending
                    // in "a.flac?x" this gives "Song.flac.HIBY_EXTENSION" inside albumName.
                    String encryptFilePath = DownloadQueryHelper.getDownloadPathForDF(albumName, musicname + expendForPath + ".HIBY_EXTENSION");

                    File encryptFile = new File(encryptFilePath);
                    // On an internal path, an existing encrypted file whose wait-list entry has
                    // both downloadStatus and downId different from -1 is left in place. The queue
                    // is nudged and the method returns. Otherwise the file is deleted and the
                    // download starts again.
                    if (DownloadManager2.getInstance().isInternalPath(encryptFilePath)) {
                        if (encryptFile.exists()) {
                            if (DownloadWaitList.getItemForAudioId(audioId) != null
                                    && DownloadWaitList.getItemForAudioId(audioId).downloadStatus != -1
                                    && DownloadWaitList.getItemForAudioId(audioId).downId != -1) {
                                DownloadClient.getInstance(mContext).tryStartDownload();
                                if (showHint) {
                                    ToastTool.showToast(mContext, R.string.get_download_address_failed);
                                }
                                return;
                            }
                            LocalMediaPath localMediaPath = new LocalMediaPath(encryptFilePath);
                            FileIoManager.getInstance().deleteFileSync(localMediaPath,false);
                        }
                    } else {
                        // Outside the internal path, a file with the same name in the default
                        // download folder is deleted before the transfer.
                        String fileName = encryptFile.getName();
                        String path = DownloadManager2.getInstance().getDefaultDownloadPath() + File.separator + fileName;//临时文件路径
                        File file = new File(path);
                        if (file.exists()) {
                            LocalMediaPath localMediaPath = new LocalMediaPath(path);
                            FileIoManager.getInstance().deleteFileSync(localMediaPath,false);
                        }
                    }

                    String musicFilePath = DownloadQueryHelper.getDownloadPathForDF(albumName, musicname+ expendForPath);
                    File musicFile = new File(musicFilePath);
                    // A finished plain file means there is nothing to fetch. The entry leaves the
                    // wait list and the queue moves on.
                    if (musicFile.exists()) {
                        DownloadWaitList.deletedForAudioId(audioId);
                        DownloadClient.getInstance(mContext).tryStartDownload();
                        if (showHint) {
                            ToastTool.showToast(mContext, R.string.get_download_address_failed);
                        }
                        return;
                    }
                    Log.d("OnlineDownloadSong", "tag-n debug 1-19 downloadFileName : " + musicFilePath);
                    String time = objectForURL.getString("date");
                    String OSSToken = objectForURL.getString("x-oss-security-token");
                    String Authorization = objectForURL.getString("Authorization");
                    String validatecode = objectForURL.getString("validatecode");

                    String downloadFileName = musicname + expendForPath + ".HIBY_EXTENSION";
                    // DownloadClient receives the album folder, the suffixed file name and the
                    // four header values taken from the address response.
                    DownloadClient.getInstance(mContext).startDownloadForUrl(urlForPlay, albumName, downloadFileName, time, OSSToken, Authorization, validatecode,null);
                    if (showHint) {
                        ToastTool.setToast(mContext, mContext.getString(R.string.had_add_into_download_manager));
                    }
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                    DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioId, 99);
                    if (showHint) {
                        ToastTool.setToast(mContext, mContext.getResources().getString(R.string.download_error));
                    }
                }
            }

            @Override
            public void onError(int responseType, Object object) {
                // Maps response types and codes like download2's onError, but reports through
                // toasts and DownloadClient only.
                if (responseType == 6) {
                    Log.e("OnlineDownlaodSong", "download  onError   DOWNLOADSONG_BUY_TYPE ");
                    try {
                        JSONObject objectForBuyResuilt = ((JSONObject) object);
                        int result = objectForBuyResuilt.getInt("resultcode");
                        if (audioId != -1) {
                            DownloadWaitList.deletedForAudioId(audioId);
                        }
                        if (result == 1) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.system_error));
                        } else if (result == 15) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.user_not_registerd));
                        } else if (result == 25) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.user_maybe_not_vip));
                        } else if (result == 35) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.today_download_over));
                        } else if (result == 40) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.vip_is_out_time));
                        } else if (result == 50) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.need_buy_single_music));
                        } else if (result == 10) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.play_error_param_error));
                        } else if (result == 11) {
                            ToastTool.setToast(mContext, mContext.getResources().getString(R.string.user_not_vip));
                        }
                        return;
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                        ToastTool.setToast(mContext, mContext.getResources().getString(R.string.download_error));
                        Log.e("OnlineDownlaodSong", "download  onError   download_error 1 ");
                        DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioId, 99);
                    }
                } else if (responseType == 7 || responseType == 10) {
                    if (responseType == 7) {
                        try {
                            JSONObject objectForError = ((JSONObject) object);
                            int errorCode = objectForError.getInt("resultCode");
                            if (errorCode == -208 || errorCode == 208) {
                                if (audioId != -1) {
                                    DownloadWaitList.deletedForAudioId(audioId);
                                }
                                ToastTool.showToast(mContext, mContext.getResources().getString(R.string.no_have_right_for_download));
                                return;
                            }
                        } catch (JSONException e) {
                            HibyMusicSdk.printStackTrace(e);
                        }
                    }
                    Log.e("OnlineDownlaodSong", "download  onError   DOWNLOADSONG_ERROR_TYPE ");
                    DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioId, 99);
                } else {
                    Log.e("OnlineDownlaodSong", "download  onError   default ");
                    DownloadClient.getInstance(mContext).updateDownloadFailedResult(audioId, 99);
                    ToastTool.setToast(mContext, mContext.getResources().getString(R.string.download_error));
                }
            }
        };

        if (isNeedPrice) {
            MemberCenterUtils.getDownloadAudio3(mContext, musicname, url, callback);
        } else {
            MemberCenterUtils.getDownloadAudio2(mContext, musicname, url, audioId, callback);
        }
    }


    /**
     * Only 208 and -208 give a message. Every other code is silent.
     */
    private static void hiByErrorToast(Context context, int result) {
        if (result == -208 || result == 208) {
            ToastTool.setToast(context, context.getResources().getString(R.string.no_have_right_for_download));
        }
    }

    /**
     * Maps purchase-status codes to messages. Code 50 uses the album message, whereas the onError
     * handlers use the single-track one. An unlisted code gets server_exception.
     */
    private static void errorToast(Context context, int result) {
        if (result == -208 || result == 208) {
            ToastTool.setToast(context, context.getResources().getString(R.string.no_have_right_for_download));
        } else if (result == 1) {
            ToastTool.setToast(context, context.getResources().getString(R.string.system_error));
        } else if (result == 15) {
            ToastTool.setToast(context, context.getResources().getString(R.string.user_not_registerd));
        } else if (result == 25) {
            ToastTool.setToast(context, context.getResources().getString(R.string.user_maybe_not_vip));
        } else if (result == 35) {
            ToastTool.setToast(context, context.getResources().getString(R.string.today_download_over));
        } else if (result == 40) {
            ToastTool.setToast(context, context.getResources().getString(R.string.vip_is_out_time));
        } else if (result == 50) {
            ToastTool.setToast(context, context.getResources().getString(R.string.download_album_error_50));
        } else if (result == 10) {
            ToastTool.setToast(context, context.getResources().getString(R.string.play_error_param_error));
        } else if (result == 11) {
            ToastTool.setToast(context, context.getResources().getString(R.string.user_not_vip));
        } else {
            ToastTool.setToast(context, context.getResources().getString(R.string.server_exception));
        }
    }

    /**
     * Compares strictly. With 5 VIP downloads left and 5 tracks, the VIP count alone is not
     * enough. If a download package has an end date and 3 left, then 5 + 3 > 5 and the check
     * passes. A non-numeric count returns false.
     */
    private static boolean isHadDownloadCount(HibyUser user, int downloadCount) {
        try {
            boolean isHad = false;

            int vipRemain = Integer.parseInt(user.getHifiVipData().getLeftCount());
            if (vipRemain > downloadCount) {
                isHad = true;
            } else if (!TextUtils.isEmpty(user.getHiFiDownloadData().getEndDate())) {
                int downRemain = Integer.parseInt(user.getHiFiDownloadData().getLeftCount());
                if (vipRemain + downRemain > downloadCount) {
                    isHad = true;
                }
            }
            return isHad;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Removes path-unsafe characters. For example "AC/DC: Live?" loses "/", ":" and "?" and
     * becomes "ACDC Live". A null argument throws NullPointerException.
     */
    public static String replaceBadCharOfFileName(String str) {
        return str.replace("\\", "").replace("/", "")
                .replace(":", "").replace("*", "")
                .replace("?", "").replace("\"", "")
                .replace("<", "")
                .replace(">", "").replace("\\|", "");
    }


    /**
     * Compares two URLs by the part before "?". For example "a/b.flac?t=1" and "a/b.flac?t=2"
     * match. The result is false when either string has no "?".
     */
    private static boolean isSamePath(String osscePath, String dbPath) {
        int pos = osscePath.indexOf("?");
        if (pos != -1) {
            int dbPos = dbPath.indexOf("?");
            if (dbPos != -1) {
                String onlinePath = osscePath.substring(0, pos);
                String localPath = dbPath.substring(0, dbPos);
                return onlinePath.equals(localPath);
            }
        }
        return false;
    }

    /**
     * The first button opens HiFiMemberShipActivity and closes the dialog. The second button only
     * closes it. Tapping outside also closes it.
     */
    public static void showPayVipDialog(final Context context) {
        final CommonDialog dialog = new CommonDialog(context, R.style.Mydialog, 96);
        dialog.setCanceledOnTouchOutside(true);
        dialog.inflateContent(R.layout.play_info_mess_dialog_layout);
        dialog.titleView.setText(context.getString(R.string.buy_24));
        TextView mess = (TextView)dialog.getCustomView().findViewById(R.id.dialog_dingfan_messsage);
        mess.setText(context.getString(R.string.low_sdk_can_buy_two_month));
        dialog.firstText.setOnClickListener((View v) -> {
                Intent intent = new Intent(context, HiFiMemberShipActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
        });

        dialog.secondText.setOnClickListener((View v) -> {
                dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Fetches the user profile first and uses it for the VIP and quota checks. Only a reply with
     * response type 3 continues; other success types do nothing.
     */
    public static void downloadAll2(final Context context,final JSONArray disks,final int diskNumber,final boolean isNeedPrice) {
         MemberCenterUtils.ResponseInterface  callBack = new MemberCenterUtils.ResponseInterface() {
             @Override
             public void success(Object object, int responseType, int type) {
                 if (responseType == 3) {
                     System.out.println("STREAM USERPROFILE_TYPE : " + object.toString());
                     // The cached stream user is updated in place when present, or created and
                     // stored in MemberCache, before it is read.
                     JsonStreamUser jsonStreamUser = MemberCache.getmStreamUser();
                     if (jsonStreamUser != null) {
                         jsonStreamUser.setJsonData(object);
                     } else {
                         jsonStreamUser = new JsonStreamUser(object);
                         MemberCache.setmStreamUser(jsonStreamUser);
                     }
                     try {
                         if (!jsonStreamUser.getInService().equals("N")) {
                             int count = 0;
                             for (int i = 0; i < disks.length(); i++) {
                                 count += disks.getJSONObject(i).getJSONArray("musics").length();
                             }

                             // Strictly greater, and counted over every disk, as in downloadAll.
                             if (jsonStreamUser.getLeftCount() > count) {
                                 for (int i = 0; i < disks.length(); i++) {
                                     JSONObject objectDisk = disks.getJSONObject(i);
                                     int nameOfDisk = disks.length() > 1 ? objectDisk.getInt("name") : 1;
                                     if (diskNumber == nameOfDisk) {
                                         JSONArray jsonArray = objectDisk.getJSONArray("musics");
                                         for (int n = 0; n < jsonArray.length(); n++) {
                                             JSONObject objectMusic = jsonArray.getJSONObject(n);
                                             // Hints are off and the callback is empty, so this
                                             // path shows no per-track success message and does no
                                             // counting.
                                             download2(context, objectMusic, nameOfDisk, -1, false, isNeedPrice, new IDownloadCallback() {
                                                 @Override
                                                 public void onSuccess() {

                                                 }

                                                 @Override
                                                 public void onFailure() {

                                                 }
                                             });
                                         }

                                     }
                                 }
                                 // Shown as soon as the requests are sent, before any download
                                 // address has come back.
                                 ToastTool.setToast(context, context.getString(R.string.had_add_into_download_manager));
                             } else {
                                 ToastTool.setToast(context, context.getResources().getString(R.string.today_download_over));
                             }


                         } else {
                             ToastTool.setToast(context, context.getResources().getString(R.string.user_not_vip));
                         }
                     } catch (JSONException e) {
                         HibyMusicSdk.printStackTrace(e);
                         ToastTool.showToast(context, context.getResources().getString(R.string.download_error));
                     }
                 }
             }

             @Override
             public void onError(int responseType, Object object) {
                 ToastTool.showToast(context, context.getResources().getString(R.string.download_error));
             }
         };
         MemberCenterUtils.getUserProfile(1, callBack);
    }

    /**
     * download2 reports through this interface: onSuccess once a transfer has started, and
     * onFailure for a track that was skipped, rejected, already present or failed.
     */
    public interface IDownloadCallback {
        public void onSuccess();
        public void onFailure();
    }
}
