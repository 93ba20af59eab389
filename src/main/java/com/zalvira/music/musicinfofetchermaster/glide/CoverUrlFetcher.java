/*
 * Supplies cover image bytes for a track to Glide, trying several sources in turn and stopping at
 * the first that yields data. loadData first rules out a few cases: a player whose id is
 * TelroTraPlayer.MY_ID, or a "defaultImg" marker. When the fetch id matches the music id, it looks
 * for a picture beside the audio file, then for embedded artwork. Otherwise, unless the track is
 * cloud played, it downloads the image URL or one asked of the fetch job, then falls back to any
 * picture in the folder. cancel() sets a flag that each stage checks between blocking steps, and
 * it aborts the HTTP call in flight.
 */
package com.zalvira.music.musicinfofetchermaster.glide;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.zalvira.music.musicinfofetchermaster.CoverManager;
import com.zalvira.music.musicinfofetchermaster.db.MusicInfoDao;
import com.zalvira.music.musicinfofetchermaster.http.MySaImageInputStream;
import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.job.BaseMusicFetchJob;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.utils.MusicUtils;
import com.zalvira.music.musicinfofetchermaster.utils.NetWorkUtils;
import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;

import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CoverUrlFetcher implements DataFetcher<InputStream> {
    /**
     * The stream most recently handed out, which cleanup() closes; loadData assigns every source's
     * result here.
     */
    private InputStream mInputStream;
    private MusicInfo musicInfo;
    /**
     * Set by cancel(); checked after each slow step so a cancelled load returns null instead of
     * going on to the next source.
     */
    private boolean mIsCancel = false;
    private BaseMusicFetchJob<String> musicFetchJob;
    /**
     * Stored before execute() so that cancel() can abort a request that is still blocking.
     */
    private Call mFetchStreamCall;
    /**
     * Only the "auto_match" key is read, as the matching mode passed to canMatch.
     */
    private final SharedPreferences sp;
    private Disposable disposable;


    public CoverUrlFetcher(MusicInfo musicInfo, BaseMusicFetchJob<String> musicFetchJob) {
        this.musicInfo = musicInfo;
        this.musicFetchJob = musicFetchJob;
        // CoverManager must already hold a context when a fetcher is built.
        this.sp = CoverManager.getContext().getSharedPreferences("OPTION", Context.MODE_PRIVATE);
    }

    /**
     * Readies the fetcher for another track by clearing the cancel flag and the stale call;
     * mInputStream and disposable are left as they are.
     */
    public void reset(MusicInfo musicInfo, BaseMusicFetchJob<String> musicFetchJob) {
        mFetchStreamCall = null;
        mIsCancel = false;
        this.musicInfo = musicInfo;
        this.musicFetchJob = musicFetchJob;
    }

    /**
     * Returns null when no source gives data; mIsCancel is re-checked after each source so a
     * cancel stops the chain.
     */
    @Override
    public InputStream loadData(Priority priority) throws Exception {
        if (mIsCancel) return null;
//       若正在播放的是链接歌曲，不需要读取cover信息
        IPlayer copy_of_play_engine =PlayerManager.getInstance().currentPlayer();
        if(copy_of_play_engine!=null&&copy_of_play_engine.myId().equals(TelroTraPlayer.MY_ID)){
            return null;
        }
        // "defaultImg" in either field marks a track whose cover is known to be missing, as
        // GlideRequestListener may write back, so no lookup is tried.
        if("defaultImg".equals(musicInfo.getImgUrl())){
            return null;
        }
        if("defaultImg".equals(musicInfo.getFetchId())){
            return null;
        }
//        fetchId与musicId相同时，先从本地获取封面
        String fetchId = musicInfo.getFetchId();
        // Drops a leading tag up to the first "]", e.g. "[HL2]123" becomes "123"; with no "]"
        // indexOf gives -1 and substring(0) keeps the whole id.
        if(fetchId.startsWith("[HL")){
            int indexOf = fetchId.indexOf("]");
            fetchId =fetchId.substring(indexOf+1,fetchId.length());
        }
        // A local lookup is tried only when the stripped fetch id equals the music id.
        if (fetchId.equals(musicInfo.getMusicId())) {
            mInputStream = fetchFromLocal(musicInfo.getLocalPath());
            if (mIsCancel) return null;
            // An onlyLocal track returns here even with a null or empty stream, so it never
            // reaches the network; other tracks fall through when nothing local was found.
            if (musicInfo.onlyLocal || (mInputStream != null && mInputStream.available() > 0)) {
                if (mInputStream != null && mInputStream.available() > 0) {
                    //缓存的音乐信息
                    MusicInfo cacheMusic = CoverManager.getMusicInfoInCache(musicInfo.getMusicId());

                    // Falls back to the database when the in-memory cache has no entry.
                    if (cacheMusic == null) {
                        cacheMusic = MusicInfoDao.getInstance().getMusicBeanByMusicId(musicInfo.getMusicId());
                    }

                    if (cacheMusic != null) {
                        // A copy flagged hasLocal is written, so the cached object is not changed.
                        if (!cacheMusic.isHasLocal()) {
                            MusicInfo copyOf = cacheMusic.copyOf();
                            copyOf.setHasLocal(true);
                            MusicInfoDao.getInstance().putMusicInfoToDB(copyOf);
                        }
                    } else {
                        //缓存和数据库中都没有该音乐信息，保存一份并标记为有本地封面
                        if (!musicInfo.isHasLocal()) {
                            MusicInfo copyOf = musicInfo.copyOf();
                            copyOf.setHasLocal(true);
                            MusicInfoDao.getInstance().putMusicInfoToDB(copyOf);
                        }
                    }
                }
                return mInputStream;
            }
        }
        if (mIsCancel) return null;
//        fetchId与musicId不相同，没找到，找网络的
        if (MusicUtils.checkIsCloudPlay(musicInfo.getLocalPath())) return null;

        // The preference defaults to 2, which canMatch treats as no matching; a known image URL is
        // still fetched in that case.
        mInputStream = fetchNetworkUrl(canMatch(sp.getInt("auto_match", 2)), musicInfo.getImgUrl());

        if (mInputStream != null) return mInputStream;
//        网络没拿到，找本地的
        mInputStream = fetchFromLocalByNoSpecialName(musicInfo.getLocalPath());
        return mInputStream;
    }

    /**
     * 从本地歌曲中获取一个图片（不管文件名称）
     * 获取当前歌曲所在文件夹中的图片
     *
     * @param path
     * @return
     */
    private InputStream fetchFromLocalByNoSpecialName(final String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (mIsCancel) return null;
        String needPath = path;
        if (needPath.startsWith("audio-meta-file://")) {
            needPath = needPath.substring(18);
        }
        File rootFile = new File(needPath);
        mInputStream =selectfileByAllPicFiles(rootFile);
        return mInputStream;
    }

    private InputStream fetchNetworkUrl(boolean canMatch, String imgUrl) {
        // Without permission to match, only an image URL the track already has may be downloaded;
        // the fetch job is not asked.
        if (!canMatch && TextUtils.isEmpty(musicInfo.getImgUrl())) {
            return null;
        }
        if (PlayerManager.getInstance().isTelroTra()){
            return null;
        }
        InputStream netWorkInput = null;
        String realUrl = imgUrl;
//        若为空，将使用gildejob拿网络上的图片
        if (TextUtils.isEmpty(realUrl)) {
            // Blocks while the fetch job looks up an image URL.
            realUrl = musicFetchJob.asyncFetchInfoUrl();
        }
        if (mIsCancel || TextUtils.isEmpty(realUrl)) return null;

        LongSparseArray<InputStream> pairs;
        try {
            pairs = fetchStream(realUrl);
        } catch (IOException e) {
            // An IOException after cancel() comes from the aborted call, so the URL is not marked
            // invalid.
            if (mIsCancel) return null;
//            网络异常，将这个url记为无效链接
            musicInfo.addFakeUrl(realUrl);
            return null;
        }
        if (mIsCancel) return null;
        // The array holds one entry, the content length as key and the body stream as value, or
        // none for an error status.
        if (pairs.size() == 0) {
//            size=0，表明链接没有返回图片内容，将这个url记为无效链接
            musicInfo.addFakeUrl(realUrl);
            return null;
        }
        InputStream input = pairs.valueAt(0);
        long length = pairs.keyAt(0);
        // Only a body longer than 1000 bytes makes the URL the track's saved image URL;
        // contentLength() gives -1 when the length is unknown, which also counts as too small.
        if (input != null && length > 1000) {
            musicInfo.setImgUrl(realUrl);
            MusicInfoDao.getInstance().putMusicInfoToDB(musicInfo);
        } else {
//            stream=null or 有图片但是内容极小（<1000），不完全，记为无效链接
            musicInfo.addFakeUrl(realUrl);
        }
        // The stream is returned even when the URL was just marked invalid.
        netWorkInput = input;
        return netWorkInput;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    /**
     * Not connected: always false. With mobile data: 0 allows matching, 1 allows it only on Wi-Fi,
     * and 2 or any other value never allows it. Without mobile data: types 0 and 1 allow it only
     * on Wi-Fi, and 1 never where the build disables mobile data (there it is "off").
     */
    private boolean canMatch(int type) {
        // Stays false when not connected.
        boolean canMatch = false;
        if (!NetWorkUtils.isConnected(CoverManager.getContext())) {
//            没有连接网络，不能匹配网络
        } else {
            if (Util.isHasMobileData()) {

                switch (type) {
                    case 0:
                        canMatch = true;
                        break;
                    case 1:
                        canMatch = NetWorkUtils.isWifi(CoverManager.getContext());
                        break;
                    case 2:
                        canMatch = false;
                        break;
                    default:
                        canMatch = false;
                        break;
                }
            } else {
                // Without mobile data only Wi-Fi counts, and only for types 0 and 1.
                if (type == 0 || (type == 1 && !com.zalvira.music.tools.HiByFunctionTool.isDisableMobileData())) {
                    canMatch = NetWorkUtils.isWifi(CoverManager.getContext());
                }
            }
        }
        return canMatch;
    }


    /**
     * Tries picture files beside the audio file first, then artwork stored in the file's metadata.
     */
    private InputStream fetchFromLocal(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (mIsCancel) return null;

        String needPath = path;
        if (needPath.startsWith("audio-meta-file://")) {
            needPath = needPath.substring(18);
        }
        final File rootFile = new File(needPath);
        InputStream www = null;
        if (rootFile.exists()) {
            // getName() holds no "/", so fullnameSplit has one entry; the split on "." keeps only
            // the first two parts, so "01.Song.flac" gives name "01" and type "Song", and a name
            // with no dot skips the file search.
            String[] fullnameSplit = rootFile.getName().split("/");
            String[] nameSplit = fullnameSplit[fullnameSplit.length - 1].split("\\.");
            if (nameSplit.length > 1) {

                String name = nameSplit[0];
                String type = nameSplit[1];
                if (mIsCancel) return null;
                www = selectfile(rootFile, name, type);
            }
        }
        if (www != null) {
            return www;
        }
        //extract cover from music metadata
        MediaArtworkData artwork = MetaDataProviderService.getProvider().getArtwork(needPath);
        if (mIsCancel) return null;
        if (artwork != null && artwork.size > 0) {
            try {
                MySaImageInputStream mySaImageInputStream = new MySaImageInputStream(needPath, artwork);
                // Wraps the artwork in a 1024-byte buffer and reports available() as the content
                // length.
                return ContentLengthInputStream.obtain(new BufferedInputStream(mySaImageInputStream, 1024), mySaImageInputStream.available());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Matched with endsWith on lower-cased names, so no dot is needed before the extension.
     */
    public static String[] imageType = new String[]{
            "bmp", "jpg", "png", "tiff", "gif", "pcx", "tga", "exif", "fpx", "svg", "psd", "cdr", "pcd", "dxf", "ufo", "eps", "ai", "raw"
    };


    //    cover front back 寻找本地文件里的Cover 图片
    private InputStream selectfile(final File rootFile, final String name, final String type) {
        // Names are compared ignoring case, and the passes below run in a fixed order: track name,
        // front, cover, folder, back. With "Song.flac", "Song.jpg" and "cover.jpg", "Song.jpg"
        // wins.
        InputStream back = null;
        FilenameFilter radioRrameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Keeps only names that start with the track name or one of the four keywords; the
                // extension is checked later.
                return filename.toLowerCase().startsWith(name.toLowerCase()) ||
                        filename.toLowerCase().startsWith("back") ||
                        filename.toLowerCase().startsWith("cover") ||
                        filename.toLowerCase().startsWith("front") ||
                        filename.toLowerCase().startsWith("folder");
            }
        };
        // listFiles returns null on an I/O error, which skips every pass.
        File[] files = rootFile.getParentFile().listFiles(radioRrameFilter);
        if (mIsCancel) return null;
        if (files != null) {
            for (File file : files
                    ) {
                // Excludes files ending with the audio type, so the audio file itself is never
                // returned; within a pass the first file listed wins, and files that fail to open
                // are skipped.
                if (file.getName().toLowerCase().startsWith(name.toLowerCase()) && !file.getName().toLowerCase().endsWith(type.toLowerCase())) {
                    for (String string : imageType
                            ) {
                        if (file.getName().toLowerCase().endsWith(string)) {
                            try {
                                back = new FileInputStream(file);
                                return back;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            if (mIsCancel) return null;
            // The front, cover, folder and back passes differ only in prefix, and the checks
            // between them let a cancel end the search early.
            for (File file : files
                    ) {
                if (file.getName().toLowerCase().startsWith("front")) {
                    for (String string : imageType
                            ) {
                        if (file.getName().toLowerCase().endsWith(string)) {
                            try {
                                back = new FileInputStream(file);
                                return back;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            if (mIsCancel) return null;
            for (File file : files
                    ) {
                if (file.getName().toLowerCase().startsWith("cover")) {
                    for (String string : imageType
                            ) {
                        if (file.getName().toLowerCase().endsWith(string)) {
                            try {
                                back = new FileInputStream(file);
                                return back;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            if (mIsCancel) return null;
            for (File file : files
                    ) {
                if (file.getName().toLowerCase().startsWith("folder")) {
                    for (String string : imageType
                            ) {
                        if (file.getName().toLowerCase().endsWith(string)) {
                            try {
                                back = new FileInputStream(file);
                                return back;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            if (mIsCancel) return null;

            for (File file : files
                    ) {
                if (file.getName().toLowerCase().startsWith("back")) {
                    for (String string : imageType
                            ) {
                        if (file.getName().toLowerCase().endsWith(string)) {
                            try {
                                back = new FileInputStream(file);
                                return back;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 按名称排序后返回文件夹中第一个可打开的图片文件
     *
     * @param rootFile
     * @return
     */
    private InputStream selectfileByAllPicFiles(final File rootFile) {
        // A path with no parent directory yields null.
        File parentDir = rootFile.getParentFile();
        if (parentDir == null) {
            return null;
        }
        FilenameFilter radioRrameFilter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String lowerCaseFileName = filename.toLowerCase();
                for (int i = 0; i < imageType.length; i++) {
                    if (lowerCaseFileName.endsWith(imageType[i])) {
                        return true;
                    }
                }
                return false;
            }
        };

        File[] files = parentDir.listFiles(radioRrameFilter);
        if (files != null) {
            List<File> targetFile = Arrays.asList(files);
            // Sorted by PinyinUtil's comparison of names, so the choice does not depend on the
            // order listFiles returns.
            Collections.sort(targetFile, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    int position = -1;
                    position = PinyinUtil.getInstance().compare(o1.getName(), o2.getName());
                    return position;
                }
            });
            // The first file that opens is returned; files that fail to open are skipped.
            for (File file : targetFile) {
                try {
                    return new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns an array with one entry, mapping the content length (-1 if unknown) to the body
     * stream, or none for an error status; it returns null when cancelled before execute(), a case
     * the caller catches by checking mIsCancel first.
     */
    private LongSparseArray<InputStream> fetchStream(String realUrl) throws IOException {
        LongSparseArray<InputStream> sparseArray = new LongSparseArray<>();
        mFetchStreamCall = syncGet(realUrl);

        if (mIsCancel) return null;
        Response response = mFetchStreamCall.execute();
        ResponseBody responseBody = response.body();
        if (!response.isSuccessful()) {
            // The body of a failed response is closed here, since no stream is handed on.
            responseBody.close();
            return sparseArray;
        }
        long contentLength = responseBody.contentLength();
        // The body stays open; whoever reads the stream must close it.
        InputStream back = responseBody.byteStream();
        sparseArray.put(contentLength, back);
        return sparseArray;
    }

    private Call syncGet(String url) {
        return OkHttpManager.getCallWithNewAgent(url);
    }


    /**
     * Closes only the stream last stored in mInputStream and ignores errors on close.
     */
    @Override
    public void cleanup() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
            } finally {
                mInputStream = null;
            }
        }
    }

    /**
     * The fetch id serves as Glide's cache key for this fetch, so tracks that share a fetch id
     * share a cached image.
     */
    @Override
    public String getId() {
        return musicInfo.getFetchId();
    }

    /**
     * May run while loadData blocks; cancelling the call makes execute() throw, which
     * fetchNetworkUrl treats as a cancel.
     */
    @Override
    public void cancel() {
        mIsCancel = true;
        if (mFetchStreamCall != null) {
            mFetchStreamCall.cancel();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
