/*
 * Finds lyrics for the playing track and tells registered LyricListener objects when lyrics
 * change, are cleared or turn out to be missing. updateLyric routes by track type: tracks with one
 * uuid prefix are skipped, and member-catalog tracks fetch lyrics through MemberCenterUtils. All
 * other tracks go through fetchLyric, whose AsyncTask tries several lyric file paths and then
 * embedded lyrics. fetchLyricOnline instead takes the first non-empty result of a local source and
 * then a network source. Results are parsed into the shared LrcLoader repository, and listeners
 * read the lines back from it.
 */
package app.seltabex;

import app.config.WeightMusicLrcFetchHelper;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingAlbumAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingCustomAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFingSearchAudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.MemberCenterUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.lyric.LyricDisplayController;
import com.zalvira.music.ui.lyric.SongLrc;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LyricLoader
{
    /**
     * Cached copy of the repository's parsed lines from the last successful load.
     */
    private List<SongLrc> lyricLines;
    /**
     * Latest file-lookup task started by fetchLyric.
     */
    private LyricFetchTask fetchTask;
    /**
     * Plain list walked by the notify methods; addOnLyricDataListener ignores duplicates.
     */
    private List<LyricListener> listeners = new ArrayList<>();
    /**
     * Parser shared by every load path; lines and text are read back from it through getLrcLines
     * and getText after an "OK" status.
     */
    private LrcLoader repository = new LrcLoader(SydaVikApplication.getInstance());
    /**
     * Subscription of the running online fetch, disposed by cancelFetch.
     */
    private Disposable fetchDisposable;

    public static LyricLoader getInstance() {
        return LyricLoader.LyricLoaderHolder.getInstance();
    }

    /**
     * Cancels any pending online fetch, then looks up src and musicName in the background.
     */
    public void fetchLyric(String src, String musicName) {
        cancelFetch();
        fetchTask = new LyricLoader.LyricFetchTask();
        fetchTask.execute(new String[]{src, musicName});
    }

    private void cancelFetch() {
        if (fetchDisposable != null && !fetchDisposable.isDisposed()) {
            fetchDisposable.dispose();
        }
    }
    public void fetchLyricOnline(MusicInfo musicInfo) {
        cancelFetch();
        // concat subscribes to the online source only if the local source completes without a
        // non-empty list, and firstElement stops at the first match. If neither source yields one,
        // the Maybe completes with no callback, and listeners stay cleared by clearOnSubscribe.
        fetchDisposable = Observable
                .concat(WeightMusicLrcFetchHelper.getInstance().init(musicInfo).loadLocalLyrics(),
                        WeightMusicLrcFetchHelper.getInstance().init(musicInfo).toObservable())
                .filter(LyricLoader::hasItems)
                .firstElement()
                .map(this::pickFirstLyricText)
                .doOnSubscribe(this::clearOnSubscribe)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFetchResult, this::onFetchError);
    }

    /**
     * Looks the track up by its AUDIO_ID meta. On success the non-empty "lyrics" value is passed
     * to fetchLyric as its source argument. An empty value, a JSON error or a request error calls
     * fetchLyric with null, which the task turns into "Error", a clear and an unavailable notice.
     */
    private void fetchMemberLyric(final AudioInfo audioInfo, final String name) {
        MemberCenterUtils.getTrack((Long) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_ID),
                new MemberCenterUtils.ResponseInterface() {
                    @Override
                    public void success(Object response, int code, int total) {
                        String lyric = "";
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            lyric = jsonObject.getString("lyrics");
                            if (TextUtils.isEmpty(lyric)) {
                                fetchLyric(null, name);
                            } else {
                                fetchLyric(lyric, name);
                            }

                        } catch (JSONException e) {
                            fetchLyric(null, name);
                        }

                    }

                    @Override
                    public void onError(int code, Object error) {
                        fetchLyric(null, name);
                    }
                });
    }

    /**
     * 判断一个listSource是否是空的。
     */
    private static boolean hasItems(List<String> listSource) throws Exception {
        // Filter for the online fetch: null and empty lists are skipped.
        if (listSource != null && listSource.size() > 0) {
            return true;
        }
        return false;
    }

    public void addOnLyricDataListener(LyricListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyLyricCleared() {
        for (LyricListener listener : listeners) {
            if (listener != null) {
                listener.changeToNone();
            }
        }
    }

    /**
     * Returns the repository's current parse, which CarLyricSync reads when notified.
     */
    public List<SongLrc> loadCurrentLyricLines() {
        return repository.getLrcLines();
    }

    /**
     * True only for the three catalog AudioInfo subtypes, which get lyrics through the member
     * track lookup.
     */
    private final boolean isDingFingAudio( AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        } else {
            return audioInfo instanceof DingFingAlbumAudioInfo || audioInfo instanceof DingFingCustomAudioInfo || audioInfo instanceof DingFingSearchAudioInfo;
        }
    }


    /**
     * Matches tracks whose uuid begins with the bracketed prefix; updateLyric skips these tracks
     * entirely.
     */
    private final boolean isOneDriveAudio( AudioInfo audioInfo) {
        if (audioInfo == null) {
            return false;
        } else {
            if((audioInfo).uuid().startsWith("[onedrive]")){
                return true;
            }else {
                return false;
            }
        }
    }

    public void removeOnLyricDataListener(LyricListener listener) {
        listeners.remove(listener);
    }

    /**
     * Parses the first non-empty string and returns the parser's status. With none it returns
     * null, which RxJava's map rejects as an error that reaches onFetchError.
     */
    private String pickFirstLyricText(List<String> listSource) throws Exception {
        for (String text : listSource) {
            if (!TextUtils.isEmpty(text)) {
                return repository.parseText(text);
            }
        }
        return null;
    }

    /**
     * Runs on subscription, so listeners drop the old lyrics while the fetch is pending.
     */
    private void clearOnSubscribe(Disposable disposable) throws Exception {
        notifyLyricCleared();
    }

    /**
     * Only "OK" with at least one line notifies a change; "OK" with no lines notifies nothing, and
     * any other status clears.
     */
    private void onFetchResult(String fetchFinishFlag) throws Exception {
        if (!TextUtils.isEmpty(fetchFinishFlag) && fetchFinishFlag.equals("OK")) {
            lyricLines = repository.getLrcLines();
            if (lyricLines != null && lyricLines.size() > 0) {
                notifyLyricChanged(repository.getText());
            }
        } else {
            notifyLyricCleared();
        }
    }

    private void onFetchError(Throwable throwable) throws Exception {
        notifyLyricCleared();
    }

    private LyricLoader() {
    }

    private void notifyLyricChanged(String text) {
        for (LyricListener listener : listeners) {
            if (listener != null) {
                listener.onChanged(text);
            }
        }
    }

    private void notifyLyricAvailable(boolean available) {
        for (LyricListener listener : listeners) {
            if (listener != null) {
                listener.onLyricAvailable(available);
            }
        }
    }

    /**
     * Parses the lyric file named by musicInfo on the calling thread; a read or parse exception is
     * logged and nothing is notified. On "OK" with lines, it notifies listeners and also pushes
     * the lines straight into SeltaBexWindow and CarLyricSync, whether or not the car listener is
     * registered.
     */
    public void loadLyricFromMusicInfo(MusicInfo musicInfo) {
        String text = "";
        try {
            text = repository.parseText(repository.readFile(new File(musicInfo.getLrcPath()), ""));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return;
        }
        if (!TextUtils.isEmpty(text) && text.equals("OK")) {
            lyricLines = repository.getLrcLines();
            if (lyricLines != null && lyricLines.size() > 0) {
                notifyLyricChanged(repository.getText());
                SeltaBexWindow.getInstance().setLyrics(lyricLines);
                CarLyricSync.getInstance().loadLyrics(lyricLines);
            }
        }
    }

    public void updateLyric(AudioInfo audioInfo) {
        String musicName = new ItemModel(audioInfo).mName;

        if (isOneDriveAudio(audioInfo)) {
            return;
        }

        if (isDingFingAudio(audioInfo)) {
            fetchMemberLyric(audioInfo, musicName);
            return;
        }
        // Other tracks look for lyrics next to their stored audio path.
        String songPath = (String) audioInfo.getMeta(IPlaylist.PlaylistItemInfo.MetaKey.AUDIO_PATH);
        LogPlus.d("###updateLrc ,songPath:" + songPath + " ,musicName:" + musicName);
        fetchLyric(songPath, musicName);
    }

    public interface LyricListener
    {
        void onChanged(String text);

        void changeToNone();

        void onLyricAvailable(boolean available);
    }

    /**
     * Runs the file lookups off the main thread. onPreExecute and onPostExecute run on the main
     * thread, so listeners hear the clear first and the result last.
     */
    private class LyricFetchTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            notifyLyricCleared();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "Error";

            // Missing, empty or root paths give "Error", which onPostExecute turns into a clear
            // plus an unavailable notice.
            if (params[0] == null || params[0].isEmpty() || params[0].equals("/")) {
                return result;
            }
            String font;
            String songPath = params[0];
            String musicName = params[1];
            // Paths on this host are not searched.
            if (songPath.contains("sonyselect.com.cn")) {
                return result;
            }

            if (params.length >= 2) {
                String domain = "";
                // For smb paths the path is URL-decoded, and its text from the last "[Domain="
                // marker onward is appended to the lrc name. If the marker is absent,
                // substring(-1) throws and domain stays empty.
                if (songPath.contains("smb://")) {
                    try {
                        songPath = URLDecoder.decode(songPath, "UTF-8");
                        font = "[Domain=";
                        int index = songPath.lastIndexOf(font);
                        domain = songPath.substring(index);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }


                String lrcPath = songPath;
                // A path already ending in .lrc is loaded as is. Otherwise the candidate is
                // Util.getFileNameNoEx of the path, then "#", the track name, ".lrc" and the
                // domain suffix.
                if (!lrcPath.endsWith(".lrc")) {

                    lrcPath = Util.getFileNameNoEx(songPath) + "#" + musicName + "." + "lrc" + domain;
                }

                result = repository.loadLyrics(lrcPath);
            } else {
                result = "error";
            }
            // Each later step runs only while no earlier one returned "OK". This second try loads
            // the song path itself, except for paths with the audio prefix.
            if (!result.equals("OK")) {
                if (!songPath.startsWith("[onedrive_audio]")) {
                    result = repository.loadLyrics(songPath);
                }
            }
            if (!result.equals("OK")) {
                if (params.length >= 2) {
                    // Third try: the same name#title pattern, built on the path from
                    // LyricDisplayController and keeping that path's extension.
                    String realPath = LyricDisplayController.getLyricFilePath(songPath);
                    String extention = Util.getExtension(realPath);
                    StringBuilder stringBuilder = (new StringBuilder()).append(Util.getFileNameNoEx(realPath)).append(
                            "#");
                    String lrcFile = stringBuilder.append(musicName).append(".").append(extention).toString();
                    result = repository.loadLyrics(lrcFile);
                }
            }
            if (!result.equals("OK")) {
                // Fourth try: the controller path itself.
                String lrcPath = LyricDisplayController.getLyricFilePath(songPath);
                result = repository.loadLyrics(lrcPath);
            }

            if (!result.equals("OK")) {
                // Last try: lyrics embedded in the audio file, read natively; the 16-character
                // audio prefix is swapped for "[common]".
                String pathForEm = songPath;
                if (songPath.startsWith("[onedrive_audio]")) {
                    pathForEm = songPath.substring(16);
                    pathForEm = "[common]" + pathForEm;
                }
                String lyricForAudio = SmartAv.getInstance().native_getEmbeddedLyric(pathForEm);
                if (!TextUtils.isEmpty(lyricForAudio)) {
                    // A fixed two-line notice is prepended to the embedded text before parsing.
                    final String baseText = "该歌词不支持自动滚动\r\n该歌词不支持自动滚动\n";
                    lyricForAudio = baseText + lyricForAudio;
                    result = repository.parseText(lyricForAudio);
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("OK")) {
                lyricLines = repository.getLrcLines();
                if (lyricLines != null && lyricLines.size() > 0) {
                    notifyLyricChanged(repository.getText());
                }
            } else {
                notifyLyricCleared();
            }
            // Sent after the change or clear, and true only for "OK" with at least one parsed
            // line; CarLyricSync starts an online fetch when it is false.
            boolean available = result.equals("OK") && repository.getLrcLines() != null && repository.getLrcLines().size() > 0;
            notifyLyricAvailable(available);
        }
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class.
     */
    private static final class LyricLoaderHolder
    {
        public LyricLoaderHolder() {
        }

        private static final LyricLoader instance = new LyricLoader();

        public static LyricLoader getInstance() {
            return LyricLoader.LyricLoaderHolder.instance;
        }
    }
}
