/*
 * Supplies a Glide DataFetcher that returns a track's cover as an InputStream. It tries embedded
 * artwork from the audio file's metadata, image files in the track's folder and an online URL, in
 * an order that loadData picks from the MusicInfo and the auto_match setting. The loaders share
 * the cancelled flag and return null once cancel() has set it; cancel() also aborts the stored
 * okhttp Call. Whichever stream loadData ends with is kept in currentStream so cleanup() can close
 * it. Online results write back to the MusicInfo: a URL with a large enough body is saved with
 * setImgUrl, and a failing one goes to addFakeUrl.
 */
package com.zalvira.music.musicinfofetchermaster.glide;

import app.cover.CoverFetchJob;

import app.config.CoverManager;

import app.media.MusicUtils2;
import app.media.NetworkUtil;

import app.musicdb.MusicInfoStore;

import com.zalvira.music.musicinfofetchermaster.http.MySaImageInputStream;
import com.zalvira.music.musicinfofetchermaster.glide.InputStreamGlideModule.ContentLengthInputStream;
import app.http.HttpClient2;

import com.bumptech.glide.Priority;

import com.bumptech.glide.load.data.DataFetcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaArtworkData;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.player.TelroTraPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.sydavik.xmodule.IXModule;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

import org.apache.log4j.Logger;
import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

public class ArtworkFetcher implements DataFetcher<InputStream> {
    public static final Logger LOG = Logger.getLogger(ArtworkFetcher.class);
    /**
     * Suffixes are compared with endsWith against lowercased file names, with no leading dot. In
     * findCoverImage the first suffix in this order that matches is passed to openImageStream, and
     * only "tiff" is decoded rather than read raw.
     */
    public static String[] IMAGE_EXTENSIONS = new String[]{"bmp", "jpg", "jpeg", "png", "tiff", "gif", "pcx", "tga", "exif", "fpx", "svg", "psd", "cdr", "pcd", "dxf", "ufo", "eps", "ai", "raw"};
    /**
     * Private "OPTION" preferences; loadData reads the auto_match int from them, defaulting to 2.
     */
    public final SharedPreferences preferences;
    public MusicInfo musicInfo;
    public CoverFetchJob<String> urlProvider;
    /**
     * Only cancel() sets this, and nothing in this class sets it back to false, reset() included,
     * so once cancelled every loader on this instance returns null.
     */
    public boolean cancelled = false;
    public io.reactivex.disposables.Disposable disposable;
    /**
     * The stream handed to Glide; cleanup() closes it and sets it back to null.
     */
    public InputStream currentStream;
    /**
     * Set in requestOnlineArtwork before execute(), so cancel() can abort a download that is
     * blocked in execute(); reset() clears it.
     */
    public Call call;

    /**
     * CoverManager.getContext() must already return a context, since the preferences are read from
     * it here.
     */
    public ArtworkFetcher(MusicInfo musicInfo, CoverFetchJob<String> provider) {
        this.musicInfo = musicInfo;
        this.urlProvider = provider;
        preferences = CoverManager.getContext().getSharedPreferences("OPTION", Context.MODE_PRIVATE);
    }

    /**
     * Marker stored as imgUrl meaning the cover is embedded in the audio file; for a local path
     * /music/a.flac it is "embedded/music/a.flac". loadData compares getImgUrl() with it to choose
     * loadEmbeddedArtwork.
     */
    public static String embeddedKey(MusicInfo musicInfo) {
        return "embedded" + musicInfo.getLocalPath();
    }

    /**
     * Marker stored as imgUrl meaning the cover is an image file beside the track, e.g.
     * "coverFile/music/a.flac"; loadData then goes straight to loadLocalArtwork.
     */
    public static String coverFileKey(MusicInfo musicInfo) {
        return "coverFile" + musicInfo.getLocalPath();
    }

    @Override
    public void cleanup() {
        // Close failures are ignored, and the field is nulled in finally so a second cleanup()
        // does nothing.
        if (currentStream != null) {
            try {
                currentStream.close();
            } catch (IOException e) {
                //nothing to do, cannot do anything about it
            } finally {
                currentStream = null;
            }
        }
    }

    /**
     * The setting comes from auto_match, default 2. Without mobile data, 0 and 1 allow Wi-Fi only
     * (1 is "off" where the build disables mobile data). With mobile data, 0 allows any network and
     * 1 allows Wi-Fi only. Any other value, and having no
     * network at all, blocks fetching.
     */
    public final boolean isFetchAllowed(int automatchSetting) {
        if (!NetworkUtil.isNetworkAvailable(CoverManager.getContext())) return false;

        if (!Util.isHasMobileData()) {
            if (automatchSetting == 0 || (automatchSetting == 1 && !com.zalvira.music.tools.HiByFunctionTool.isDisableMobileData())) {
                return NetworkUtil.isWifiConnected(CoverManager.getContext());
            } else {
                return false;
            }
        } else {
            if (automatchSetting == 0) {
                return true;
            } else if (automatchSetting == 1) {
                return NetworkUtil.isWifiConnected(CoverManager.getContext());
            } else {
                return false;
            }
        }
    }

    @Override
    public void cancel() {
        // The flag is set first so loaders running after the abort see it; in loadOnlineArtwork
        // that keeps the IOException from the aborted call from being recorded with addFakeUrl.
        cancelled = true;

        if (call != null) {
            //NOTE:阻塞IO，无法实现动态细粒度，如果终止，需要调用该方法
            call.cancel();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public final InputStream loadEmbeddedArtwork(String path) {
        try {
            if (path.startsWith("audio-meta-file://")) {
                path = path.substring("audio-meta-file://".length());
            }
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
        MediaArtworkData data = MetaDataProviderService.getProvider().getArtwork(path);

        // Checked after the metadata read, so a cancel that arrives during it still yields null.
        if (cancelled) {
            return null;
        }
        ContentLengthInputStream artworkStream = null;
        // Only non-empty artwork is wrapped. Its length comes from the image stream's available(),
        // and the path is kept as sourceUrl so the passthrough fetcher's getId can use it as a
        // key. Any failure here leaves null.
        if (data != null && data.size > 0) {
            MySaImageInputStream inputStream = null;
            try {
                inputStream = new MySaImageInputStream(path, data);
                artworkStream = (ContentLengthInputStream) ContentLengthInputStream.wrap(new BufferedInputStream(inputStream, 1024), inputStream.available());
                artworkStream.setSourceUrl(path);
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        return artworkStream;
    }

    public final InputStream loadLocalArtwork(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (cancelled) {
            return null;
        }

        // Remote URLs are left to loadOnlineArtwork; this loader only looks at files.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return null;
        }

        if (path.startsWith("audio-meta-file://")) {
            path = path.substring("audio-meta-file://".length());
        }

        InputStream inputStream = null;

        File musicFile = new File(path);
        if (musicFile.exists()) {
            String name = musicFile.getName();
            String[] strings = null;
            strings = name.split("/");
            name = strings[strings.length - 1];

            // Splits at every dot and uses the first two pieces: "song.flac" gives "song" and
            // "flac", while "01.Intro.flac" gives "01" and "Intro". A name with no dot skips the
            // folder search.
            String[] parts = name.split("\\.");
            if (parts.length > 1) {
                String firstPart = parts[0];
                String lastPart = parts[1];

                if (cancelled) {
                    return null;
                }

                // Searches the track's folder for an image, in the priority order set in
                // findCoverImage.
                inputStream = findCoverImage(musicFile, firstPart, lastPart);
            }
        }

        ContentLengthInputStream artworkStream = null;
        if (inputStream != null) {
            try {
                // On a FileInputStream available() gives the bytes left in the file, and on a
                // decoded TIFF the PNG size. If available() throws, the raw stream is returned
                // unwrapped.
                artworkStream = (ContentLengthInputStream) ContentLengthInputStream.wrap(new BufferedInputStream(inputStream, 1024), inputStream.available());
                artworkStream.setSourceUrl(path);
            } catch (IOException e) {
                HibyMusicSdk.printStackTrace(e);
                return inputStream;
            }
        }

        return artworkStream;
    }

    public final InputStream loadFileArtwork(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        if (cancelled) {
            return null;
        }

        if (path.startsWith("audio-meta-file://")) {
            path = path.substring("audio-meta-file://".length());
        }
        // Stores the result in currentStream itself, so cleanup() closes it even when a caller
        // only uses the return value.
        currentStream = findSiblingImage(new File(path));
        return currentStream;
    }

    /**
     * Returns one entry keyed by the body's content length (-1 when unknown) and holding its
     * stream, no entry for an error status, or null if cancelled. The call is stored before
     * execute() so cancel() can abort it.
     */
    public final LongSparseArray<InputStream> requestOnlineArtwork(String path) throws IOException {
        LongSparseArray<InputStream> streams = new LongSparseArray<>();
        Call currentCall = call = newCall(path);

        if (cancelled) {
            return null;
        }

        Response response = currentCall.execute();
        if (!response.isSuccessful()) {
            response.close();
            return streams;
        }
        ResponseBody responseBody = response.body();
        // The body is left open; the stream goes back through loadOnlineArtwork to loadData's
        // currentStream, and cleanup() closes it.
        streams.put(responseBody.contentLength(), responseBody.byteStream());
        return streams;
    }

    /**
     * Skips the online lookup when fetching is not allowed and no imgUrl is stored, and always
     * while PlayerManager reports isTelroTra.
     */
    public final InputStream loadOnlineArtwork(boolean fetchOnline, String urlStr) {
        if (!fetchOnline && TextUtils.isEmpty(musicInfo.getImgUrl())) {
            return null;
        }
        if (PlayerManager.getInstance().isTelroTra()) {
            return null;
        }

        // await() supplies the URL when none is stored; the cancel check after it covers a cancel
        // that arrives while waiting.
        if (TextUtils.isEmpty(urlStr)) {//从CoverFetchJob获取到
            urlStr = urlProvider.await();
        }

        if (cancelled) {
            return null;
        }

        if (TextUtils.isEmpty(urlStr)) {
            return null;
        }
        LongSparseArray<InputStream> availableRequests = null;
        try {
            availableRequests = requestOnlineArtwork(urlStr);
        } catch (IOException e) {
            // A URL whose request throws is recorded with addFakeUrl, unless the load was cancelled.
            if (!cancelled) {
                musicInfo.addFakeUrl(urlStr);
            }
            return null;
        }
        //NOTE:取消后的数组为空
        if (cancelled) {
            return null;
        }

        // availableRequests is null only when cancelled before execute(), which the check above
        // already returned for; an empty array means an error status, so the URL is recorded as
        // fake.
        if (availableRequests.size() == 0) {
            musicInfo.addFakeUrl(urlStr);
            return null;
        }

        // requestOnlineArtwork puts at most one entry, so index 0 holds the only stream and its
        // content length.
        InputStream in = availableRequests.valueAt(0);
        long contentLength = availableRequests.keyAt(0);

        //内容长度超过1000字节才视为有效图片
        if (in != null && contentLength > 1000) {
            musicInfo.setImgUrl(urlStr);
            MusicInfoStore.getInstance().saveInfo(musicInfo);
        } else {
            musicInfo.addFakeUrl(urlStr);
        }
        // The stream is returned whether or not the URL was accepted. A 45000-byte body stores
        // urlStr as imgUrl and saves the info. A body of 800 bytes, or -1 when no length is given,
        // marks the URL as fake, yet Glide still gets the stream.
        return in;
    }

    @Override
    public String getId() {
        // Glide keys its caches by this id, so MusicInfo objects with the same fetch id share a
        // cached cover.
        return musicInfo.getFetchId();
    }

    //1.加载数据
    @Override
    public InputStream loadData(Priority loadPriority) throws Exception {
        //先判断有没有取消！

        if (cancelled) {
            return null;
        }
        // Nothing is loaded while the current player is the TelroTraPlayer.
        IXModule player = PlayerManager.getInstance().currentPlayer();
        if (player != null && player.myId().equals(TelroTraPlayer.MY_ID)) {
            return null;
        }

        // The "defaultImg" marker in either imgUrl or the fetch id means no artwork is loaded at
        // all.
        if ("defaultImg".equals(musicInfo.getImgUrl()) || "defaultImg".equals(musicInfo.getFetchId())) {
            return null;
        }
        // A leading "[HL" tag is cut through the first "]", e.g. "[HLx]42" becomes "42"; with no
        // "]" indexOf gives -1 and the whole id is kept.
        String userId = musicInfo.getFetchId();
        if (userId.startsWith("[HL")) {
            //去掉[HL...]前缀
            userId = userId.substring(userId.indexOf("]") + 1, userId.length());
        }


        // Local sources come first only when the stripped fetch id equals the music id. That means
        // just embedded artwork when imgUrl is the embedded marker, otherwise folder images and
        // then embedded artwork.
        if (userId.equals(musicInfo.getMusicId())) {//加载本地数据
            if (embeddedKey(musicInfo).equals(musicInfo.getImgUrl())) {
                //从Music文件里获取图片数据
                currentStream = loadEmbeddedArtwork(musicInfo.getLocalPath());
            } else {
                //查找同目录下的封面图片
                currentStream = loadLocalArtwork(musicInfo.getLocalPath());

                if (currentStream == null) {
                    //没有图片便从本地文件里获取
                    currentStream = loadEmbeddedArtwork(musicInfo.getLocalPath());
                }
            }

            if (cancelled) {
                return null;
            }

            // A stream with data is returned. With onlyLocal set the result is returned even when
            // null or empty, so no online or sibling lookup runs; otherwise loading falls through
            // to the code below.
            if (musicInfo.onlyLocal || (currentStream != null && currentStream.available() > 0)) {
                if (currentStream != null && currentStream.available() > 0) {
                    // Records that a local cover exists. The CoverManager entry is checked first,
                    // then the stored record, falling back to this MusicInfo when neither has one.
                    // A copy with hasLocal set is saved only when that flag is not yet set.
                    MusicInfo tempInfo = CoverManager.getMusicInfo(musicInfo.getMusicId());
                    if (tempInfo == null) {
                        tempInfo = MusicInfoStore.getInstance().queryById(musicInfo.getMusicId());
                    }

                    if (tempInfo != null) {
                        if (!tempInfo.isHasLocal()) {
                            tempInfo = tempInfo.copyOf();
                            tempInfo.setHasLocal(true);
                            MusicInfoStore.getInstance().saveInfo(tempInfo);
                        }
                    } else {
                        if (!musicInfo.isHasLocal()) {
                            tempInfo = musicInfo.copyOf();
                            tempInfo.setHasLocal(true);
                            MusicInfoStore.getInstance().saveInfo(tempInfo);
                        }
                    }
                }
                return currentStream;
            }
        }

        if (cancelled) {
            return null;
        }

        // For a path that MusicUtils2.isCommonPath accepts, loading stops here with no cover.
        if (MusicUtils2.isCommonPath(musicInfo.getLocalPath())) {
            return null;
        }
        // With the default 2, isFetchAllowed returns false on every network, so loadOnlineArtwork
        // only proceeds when an imgUrl is already stored.
        int type = preferences.getInt("auto_match", 2);
        boolean allowFetch = isFetchAllowed(type);

        // imgUrl picks the source: the embedded marker, the cover-file marker, or anything else,
        // null included, treated as an online URL. A null or empty value makes loadOnlineArtwork
        // ask the CoverFetchJob.
        String url = musicInfo.getImgUrl();
        if (embeddedKey(musicInfo).equals(url)) {
            currentStream = loadEmbeddedArtwork(musicInfo.getLocalPath());
        } else if (coverFileKey(musicInfo).equals(url)) {
            currentStream = loadLocalArtwork(musicInfo.getLocalPath());
        } else {
            currentStream = loadOnlineArtwork(allowFetch, url);
        }

        if (currentStream != null) {
            return currentStream;
        }

        // Worked case: imgUrl null and auto_match 2 give no online stream, so embedded artwork is
        // tried here and then sibling images. An empty but non-null imgUrl skips this step.
        if (url == null && !allowFetch) {
            currentStream = loadEmbeddedArtwork(musicInfo.getLocalPath());
        }

        if (currentStream != null) {
            return currentStream;
        }
        // Last source; its result, possibly null, is what Glide gets.
        currentStream = loadFileArtwork(musicInfo.getLocalPath());

        return currentStream;
    }

    //重置封面历史数据
    public void reset(MusicInfo info, CoverFetchJob<String> provider) {
        // Points the fetcher at another track and provider; cancelled, currentStream and
        // disposable keep their values.
        this.call = null;
        this.musicInfo = info;
        this.urlProvider = provider;

    }

    /**
     * TIFF files are decoded with TiffBitmapFactory and re-encoded as PNG in memory, where PNG
     * ignores the quality of 80; other files are opened raw. Errors are logged and rethrown so
     * findCoverImage moves on to the next candidate.
     */
    public final InputStream openImageStream(File file, String ext) throws Exception {
        if ("tiff".equals(ext)) {
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
                TiffBitmapFactory.decodePath(file.getAbsolutePath()).compress(Bitmap.CompressFormat.PNG, 80, bos);
                return new ByteArrayInputStream(bos.toByteArray());
            } catch (Exception e) {
                HibyMusicSdk.printStackTrace(e);
                throw e;
            }
        } else {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                HibyMusicSdk.printStackTrace(e);
                throw e;
            }
        }
    }

    /**
     * Candidates are folder entries that start with the first name part without ending in the
     * second, plus any starting with back, cover, front or folder, case ignored. For "song.flac",
     * "Song.JPG" and "cover.png" pass, while "song.flac" and "notes.txt" do not. The loops below
     * try name-matched images, then front, cover, folder and back, each in listFiles order.
     */
    public final InputStream findCoverImage(File musicFile, String firstPart, String lastPart) {
        File[] fileList = musicFile.getParentFile().listFiles(new FilenameFilter() {
            public boolean accept(File file, String name) {
                if ((!name.toLowerCase().startsWith(firstPart.toLowerCase()) || name.toLowerCase().endsWith(lastPart.toLowerCase()))
                        && !name.toLowerCase().startsWith("back")
                        && !name.toLowerCase().startsWith("cover")
                        && !name.toLowerCase().startsWith("front")
                        && !name.toLowerCase().startsWith("folder")) {
                    return false;
                }

                return true;
            }
        });

        if (cancelled) {
            return null;
        }

        // listFiles gives null when the folder can't be listed, which leaves no candidates.
        if (fileList != null) {
            //1.以音乐文件名开头的图片
            for (File file : fileList) {
                // Same test as the filter's first clause; a matching file must also end in one of
                // IMAGE_EXTENSIONS to be opened.
                if (file.getName().toLowerCase().startsWith(firstPart.toLowerCase()) && !file.getName().toLowerCase().endsWith(lastPart.toLowerCase())) {
                    for (String ext : IMAGE_EXTENSIONS) {
                        if (file.getName().toLowerCase().endsWith(ext)) {
                            try {
                                return openImageStream(file, ext);
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                    }
                }
            }

            if (cancelled) {
                return null;
            }

            for (File file : fileList) {
                //2.名字以front开头的文件
                if (file.getName().toLowerCase().startsWith("front")) {
                    for (String ext : IMAGE_EXTENSIONS) {
                        if (file.getName().toLowerCase().endsWith(ext)) {
                            try {
                                return openImageStream(file, ext);
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                    }
                }
            }

            if (cancelled) {
                return null;
            }

            for (File file : fileList) {
                //3.名字以cover开头的文件
                if (file.getName().toLowerCase().startsWith("cover")) {
                    for (String ext : IMAGE_EXTENSIONS) {
                        if (file.getName().toLowerCase().endsWith(ext)) {
                            try {
                                return openImageStream(file, ext);
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                    }
                }
            }

            if (cancelled) {
                return null;
            }

            for (File file : fileList) {
                //4.名字以folder开头的文件
                if (file.getName().toLowerCase().startsWith("folder")) {
                    for (String ext : IMAGE_EXTENSIONS) {
                        if (file.getName().toLowerCase().endsWith(ext)) {
                            try {
                                return openImageStream(file, ext);
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                    }
                }
            }

            if (cancelled) {
                return null;
            }

            for (File file : fileList) {
                //5.名字以back开头的文件
                if (file.getName().toLowerCase().startsWith("back")) {
                    for (String ext : IMAGE_EXTENSIONS) {
                        if (file.getName().toLowerCase().endsWith(ext)) {
                            try {
                                return openImageStream(file, ext);
                            } catch (Exception e) {
                                HibyMusicSdk.printStackTrace(e);
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Compares the names before the last dot (character 46), e.g. "song.flac" and "song.jpg"
     * match. A name with no dot, or one starting with its only dot, has an empty base and never
     * matches.
     */
    public final boolean isSameBaseName(File sourceFile, File comparingFile) {
        String sfilename = "";
        int index = sourceFile.getName().lastIndexOf(46);
        if (index > -1 && index < sourceFile.getName().length()) {
            sfilename = sourceFile.getName().substring(0, index);
        }

        String cfilename = "";
        index = comparingFile.getName().lastIndexOf(46);
        if (index > -1 && index < comparingFile.getName().length()) {
            cfilename = comparingFile.getName().substring(0, index);
        }

        return !TextUtils.isEmpty(sfilename) && !TextUtils.isEmpty(cfilename) ? sfilename.equals(cfilename) : false;
    }

    /**
     * Lists image files in the track's folder, sorted with PinyinUtil's comparison, and returns
     * the first whose base name equals the track's. Failing that it returns the first in sorted
     * order starting with cover, folder, front or back, all four ranked alike. A null parent or
     * unlistable folder gives null.
     */
    public final InputStream findSiblingImage(File file) {
        File parentFolder = file.getParentFile();
        if (parentFolder == null) {
            return null;
        }

        File[] allFiles = parentFolder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                for (int i = 0; i < ArtworkFetcher.IMAGE_EXTENSIONS.length; ++i) {
                    if (name.toLowerCase().endsWith(ArtworkFetcher.IMAGE_EXTENSIONS[i])) {
                        return true;
                    }
                }

                return false;
            }
        });
        if (allFiles == null) {
            return null;
        } else {
            // Arrays.asList wraps the array, so sorting the list sorts it in place.
            List<File> filesList = Arrays.asList(allFiles);
            File cover = null;
            Collections.sort(filesList, new Comparator<File>() {
                public int compare(File leftSide, File rightSide) {
                    return PinyinUtil.getInstance().compare(leftSide.getName(), rightSide.getName());
                }
            });
            for (File f : filesList) {
                //先找和音乐同名的图片-- BMP,JPG,JPEG,PNG,TIFF,GIF,PCX,TGA,EXIF,FPX,SVG,PSD,CDR,PCD,DXF,UFO,EPS,AI,RAW
                if (this.isSameBaseName(file, f)) {
                    // A same-name image that can't be opened is logged and the scan goes on.
                    try {
                        return new FileInputStream(f);
                    } catch (FileNotFoundException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
                //寻找指定的封面名称的图片--cover,folder,front,back
                if (cover == null && (f.getName().toLowerCase().startsWith("cover") || f.getName().toLowerCase().startsWith("folder") || f.getName().toLowerCase().startsWith("front") || f.getName().toLowerCase().startsWith("back"))) {
                    cover = f;
                }
            }

            if (cover != null) {
                try {
                    return new FileInputStream(cover);
                } catch (FileNotFoundException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }

            return null;
        }
    }

    public final Call newCall(String path) {
        return HttpClient2.newCall(path);
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }
}
