/*
 * Turns a list of URIs into a flat, indexed list of playable items. preProcessFiles walks mUriList
 * in order and expands each entry: an ISO image becomes one item per track the metadata provider
 * reports, a CUE sheet fetched over HTTP becomes one time-sliced item per track of its matching
 * audio file, and any other entry becomes a single item. Each item takes the next consecutive
 * audio index and is stored under its source path in mFile2Item and under that index in
 * mIndex2FileAudio, and size ends as the item count. Fetching a sheet costs two GET requests, one
 * in getEncoding to detect the charset and one to parse the body.
 */
package com.zalvira.music.sydavik.meta.playlist;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaInfo;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.MetaDataProviderService;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cue.CueIndex;
import cue.CueSheet;
import cue.CueTrack;
import cue.EncodingDetector;

public class HttpPlaylist extends  PathBasePlaylist {
    public static final String TAG = "HttpPlaylist";
    private static final long serialVersionUID = 1L;
    public HttpPlaylist(String name, List<String> uriList, ISorter iSorter, boolean isFile, boolean isNeedScan) throws IllegalArgumentException {
        super(name, uriList, iSorter, isFile, isNeedScan);
    }

    public HttpPlaylist(String name, List<String> uriList) {
        super(name, uriList);
    }

    public HttpPlaylist(String name, List<String> uriList, List<String> aliaNameList) {
        super(name, uriList, aliaNameList);
    }

    public HttpPlaylist(String name, List<String> uriList, List<String> defNameList, boolean prescanned) {
        super(name, uriList, defNameList, prescanned);
    }

    /**
     * Placeholder with no path or metadata, used when an ISO's track list can't be read. The ISO
     * still takes one index slot, so later indexes stay consecutive.
     */
    private PathBaseAudio generateFakeNetFileAudio(int index) {
        return new PathBaseAudio(null, null, index,0, 0, null, null, null);
    }
    /**
     * Finds the audio file a sheet refers to among mUriList. The name of the sheet's first FILE
     * entry is used as an extension on the cue path's base, so "d/album.cue" with " FLAC " gives
     * "d/album.flac". It first tries an exact match in mUriList. Failing that, among other entries
     * starting with the base, it takes one equal ignoring case, else the first such entry, else
     * the built name even though it is not in the list. It returns null when the sheet has no
     * files, and cueFile must contain a '.' or substring throws.
     */
    private String getCueAudioFile(CueSheet cueSheet, String cueFile) {
        if (null == cueSheet.getFiles() || cueSheet.getFiles().isEmpty()) {
            return null;
        }

        String audioSuffix = cueSheet.getFiles().get(0).getName();

        String audioPathBase = cueFile.substring(0, cueFile.lastIndexOf("."));
        String audioFile = audioPathBase + "." + audioSuffix.trim().toLowerCase();

        int index = mUriList.indexOf(audioFile);
        if (index != -1) {
            return audioFile;
        }

        List<String> audios = new ArrayList<String>();
        for (String path :mUriList) {
            // The cue path itself also starts with the base, so it is kept out of the candidates.
            if (path.equalsIgnoreCase(cueFile)) {
                continue;
            }

            if (path.startsWith(audioPathBase)) {
                audios.add(path);

                if (path.equalsIgnoreCase(audioFile)) {
                    return path;
                }
            }
        }

        if (audios.size() > 0) {
             return audios.get(0);
        }

        return audioFile;
    }

    /**
     * Blocking variant that downloads and parses the sheet on the calling thread and returns the
     * track titles in order. Any exception is printed, and the titles collected so far are
     * returned, which may be an empty list.
     */
    public static List<String> getCueList(String cue) {
        ArrayList<String> cueList = new ArrayList<String>();
        try {
            CueSheet mCueSheet = getCueSheet(cue);
            for (CueTrack cueTrack : mCueSheet.getTracks()) {
                String title = cueTrack.getTitle();
                cueList.add(title);
            }
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return cueList;
    }

    @Override
    public void preProcessFiles() {
        int size = mUriList.size();

        long start = System.currentTimeMillis();

        // Aliases are used only when there is exactly one per URI, which keeps
        // mAliaNameList.get(i) in range below.
        boolean hasAliaName = false;
        if (null != mAliaNameList && (mAliaNameList.size() == mUriList.size())) {
            hasAliaName = true;
        }
        // audioIndex counts expanded items, while i is the entry's position in mUriList. For
        // [a.iso with 3 tracks, b.mp3], a's tracks get indexes 0 to 2 with i = 0, and b gets index
        // 3 with i = 1, so size becomes 4.
        int audioIndex = 0;
        for (int i = 0; i < size; i++) {
            String path = mUriList.get(i);
            String ext = Util.getExtension(path);

            if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("iso")) {
                List<MediaInfo> ltSongs = MetaDataProviderService.getProvider().getIsoMediaInfoList(path);

                if (null == ltSongs) {
                    List<PathBaseAudio> audios = new ArrayList<PathBaseAudio>();
                    PathBaseAudio fakeNetFile = generateFakeNetFileAudio(audioIndex);
                    audios.add(fakeNetFile);
                    mFile2Item.put(path, audios);

                    mIndex2FileAudio.put(audioIndex, fakeNetFile);
                    audioIndex++;
                } else {
                    List<PathBaseAudio> audios = new ArrayList<PathBaseAudio>();
                    for (MediaInfo song : ltSongs) {
                        // Rewrites the path on the provider's own MediaInfo object before it is
                        // turned into an item.
                        song.path = "[common]"+song.path;
                        PathBaseAudio audio = new PathBaseAudio(path, AudioItem.from(song),
                                audioIndex, i, IPlaylist.FLAG_ISO, path, null, null);
                        audios.add(audio);

                        mIndex2FileAudio.put(audioIndex, audio);
                        audioIndex++;
                    }
                    mFile2Item.put(path, audios);
                }
            } else if (!TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("cue")) {
                // 去掉路径前缀后再请求cue文件
                String cueUrl = path.substring(8);
                try {
                    CueSheet mCueSheet = getCueSheet(cueUrl);
                    List<PathBaseAudio> audios = new ArrayList<PathBaseAudio>();
                    String audioFile = getCueAudioFile(mCueSheet, path);
                    boolean isAudioFileValid = false;
                    for(String audio : mUriList) {
                        if (audioFile.equals(audio)) {
                            isAudioFileValid = true;
                        }
                    }
                    // A cue whose audio file is not itself an entry of mUriList is skipped
                    // entirely, so it gets no items and uses no indexes.
                    if (!isAudioFileValid) {
                        continue;
                    }
                    PathBaseAudio lastAudio = null;
                    PathBaseAudio preAudio = null;
                    // A track's length is only known once the next track's start is read, so it is
                    // set on the previous item. Starts of 0, 185000 and 402000 give lengths of
                    // 185000 and 217000. The last track is left with whatever AudioItem.from made
                    // of song.length = 1.
                    for (CueTrack cueTrack : mCueSheet.getTracks()) {
                        MediaInfo song = new MediaInfo();
                        song.cuename = path;
                        song.name =  cueTrack.getTitle();
                        song.album = mCueSheet.getAlbum();
                        song.artist = mCueSheet.getPerformer();
                        song.comment = song.comment;
                        song.path =  audioFile != null ? audioFile: null;
                        song.startLocationMilli = getStartLocationOfCueTrack(cueTrack);
                        song.length = 1;

                        if (null != preAudio) {
                            preAudio.getAudioDirect().length = song.startLocationMilli - preAudio.getAudioDirect().startLocation;
                        }

                        preAudio = new PathBaseAudio(song.path, AudioItem.from(song),
                                audioIndex, i, IPlaylist.FLAG_CUE, path, null, null);
                        audios.add(preAudio);
                        mIndex2FileAudio.put(audioIndex, preAudio);
                        audioIndex++;
                        lastAudio = preAudio;
                    }
                    if (null != lastAudio) {
                        lastAudio.setCueInfo(true);
                    }
                    mFile2Item.put(path, audios);
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            } else {
                // A plain file yields exactly one item with flag 0. defName comes from
                // mDefNameList only when that list reaches position i.
                List<PathBaseAudio> audios = new ArrayList<PathBaseAudio>();
                String defName = null;
                if (null != mDefNameList && mDefNameList.size() > i) {
                    defName = mDefNameList.get(i);
                }

                PathBaseAudio audio = null;
                if (hasAliaName) {
                    audio = new PathBaseAudio(path, audioIndex, i, 0, null, defName, null, mAliaNameList.get(i));
                } else {
                    audio = new PathBaseAudio(path, audioIndex, i, 0, null, defName, null);
                }
                audios.add(audio);
                mFile2Item.put(path, audios);
                mIndex2FileAudio.put(audioIndex, audio);
                audioIndex++;
            }
        }

        Log.i("HttpPlaylist",
                "preProcessFiles time = " + (System.currentTimeMillis() - start));
        this.size = audioIndex;
    }

    /**
     * Start time in milliseconds, taken from the track's last INDEX entry, so when INDEX 00 and
     * INDEX 01 appear in that order, 01 is used. Frames are ignored: 03:05:40 gives (3*60+5)*1000
     * = 185000. A track without indexes starts at 0.
     */
    private int getStartLocationOfCueTrack(CueTrack track) {
        List<CueIndex> indexes = track.getIndexes();
        if (null == indexes || indexes.isEmpty()) {
            return 0;
        }

        CueIndex lastIndex = indexes.get(indexes.size() - 1);

        return (lastIndex.getTime().getMinutes() * 60
                + lastIndex.getTime().getSeconds()) * 1000;
    }

    /**
     * Synchronous fetch. getEncoding makes its own request first, then a second GET streams the
     * body through a reader in that charset to EncodingDetector.parse. A non-200 reply yields
     * null, and only the 5000 ms connect timeout is set.
     */
    private static CueSheet getCueSheet(String cueurl) throws MalformedURLException, IOException, ProtocolException, UnsupportedEncodingException {
        String encoding = getEncoding(cueurl);

        URL url = new URL(cueurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "zh-CN");
        conn.setRequestProperty("Charset", "utf-8");
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();
            LineNumberReader buff = new LineNumberReader(new InputStreamReader(is, encoding));
            CueSheet sheet = EncodingDetector.parse(buff);
            return sheet;
        } else{
            System.out.println("not 200:" + conn.getResponseCode());
            return null;
        }
    }

    /**
     * 根据文件开头的内容判断可能使用的编码方法
     */
    public static String getEncoding(String cueurl) throws MalformedURLException, IOException, ProtocolException {
        // Opens its own GET request just to look at the start of the body. A non-200 reply returns
        // null instead of a charset name.
        URL url = new URL(cueurl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept-Encoding", "zh-CN");
        conn.setRequestProperty("Charset", "utf-8");
        if (conn.getResponseCode() == 200) {
            InputStream is = conn.getInputStream();

            BufferedInputStream buff = new BufferedInputStream(is);
            // The name from readHead is normalised. A result containing a comma falls back to
            // defaultEncoding, and a Big5 result is read as GB18030. Names mentioning GBK,
            // GB18030, UTF, Unicode or GB2312 are kept as detected, and anything else also falls
            // back to defaultEncoding.
            String encoding = EncodingDetector.readHead(buff, 200);
            if (encoding.contains(",")) {
                encoding = EncodingDetector.defaultEncoding();
            } else if (encoding.contains("Big5")) {
                encoding = "GB18030";
            } else if (encoding.contains("GBK") || encoding.contains("gbk")
                    || encoding.contains("GB18030") || encoding.contains("gb18030")
                    || encoding.contains("UTF") || encoding.contains("utf")
                    || encoding.contains("Unicode") || encoding.contains("GB2312")) {

            } else {
                encoding = EncodingDetector.defaultEncoding();
            }
            return encoding;
        } else {
            System.out.println("not 206:" + conn.getResponseCode());
            return null;
        }
    }

    /**
     * Lists an ISO image's track names through the metadata provider. If the provider returns
     * null, the list is empty.
     */
    public static List<String> getIsoList(String isoPath) {
        List<MediaInfo> ltSongs = MetaDataProviderService.getProvider().getIsoMediaInfoList(isoPath);
        List<String> isoList = new ArrayList<String>();
        if (null != ltSongs) {
            for (MediaInfo song : ltSongs) {
                isoList.add(song.name);
            }
        }

        return isoList;
    }
    /**
     * 异步获取cue
     */
    public interface CueInterface {
        void onfinish(CueSheet sheet);
    }
    /**
     * Runs the download and parse in doInBackground. onPostExecute then hands cueInterface the
     * sheet, or null after any exception, on the thread AsyncTask delivers results to.
     */
    private static void getCueSheet(String cueurl, CueInterface cueInterface) {
        new AsyncTask<Void, Void, CueSheet>() {
            @Override
            public CueSheet doInBackground(Void... voids) {
                try {
                    URL url = new URL(cueurl);
                    String encoding = getEncoding(cueurl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Encoding", "zh-CN");
                    conn.setRequestProperty("Charset", "utf-8");
                    if (conn.getResponseCode() != 200) {
                        System.out.println("not 200:" + conn.getResponseCode());
                        cueInterface.onfinish(null);
                    }
                    InputStream is = conn.getInputStream();
                    LineNumberReader buff = new LineNumberReader(new InputStreamReader(is, encoding));
                    CueSheet sheet = EncodingDetector.parse(buff);
                    return sheet;
                } catch (Exception e) {
                    HibyMusicSdk.printStackTrace(e);
                }
                return null;
            }

            @Override
            public void onPostExecute(CueSheet result) {
                cueInterface.onfinish(result);
            }
        }.execute();
    }
    public interface CueListInterface {
        void cueList(List<String> cue);
    }
    /**
     * Asynchronous counterpart of getCueList that returns at once and later passes the track
     * titles to mCueListInterface. When the fetch yields null, the callback is never called, so
     * callers get no notice of failure.
     */
    public static void getCueList(String cue, CueListInterface mCueListInterface) {

        try {
            getCueSheet(cue, new CueInterface() {
                @Override
                public void onfinish(CueSheet result) {
                    if (result == null) {
                        return;
                    }
                    ArrayList<String> cueList = new ArrayList<String>();
                    for (CueTrack cueTrack : result.getTracks()) {
                        String title = cueTrack.getTitle();
                        cueList.add(title);
                    }
                    mCueListInterface.cueList(cueList);
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

    }
    /**
     * 更新播放次数,不能更新 返回false
     */
    @Override
    public boolean insertOrUpdateCount(AudioInfo audioInfo, int addValue) {
        return false;
    }
}
