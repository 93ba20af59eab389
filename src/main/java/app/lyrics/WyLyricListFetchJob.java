/*
 * Searches a second lyric service for songs matching a MusicInfo and returns the lyric of each hit
 * as a formatted string. get() builds a search URL from searchType and fetches it with
 * newSimpleCall. It reads result.songs[].id from the reply, then fetches one detail reply per id
 * and reads lrc.lyric from each through buildLyricText. The cancelled and done flags are shared
 * with cancel(), isCancelled() and isDone(): cancel only raises them, and get() checks cancelled
 * after each reply arrives.
 */
package app.lyrics;

import app.cover.CoverFetchJob;
import app.cover.FutureObservable;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.http.HttpClient2;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * toObservable() and await() both end in get(), which runs its requests on the calling thread.
 */
public class WyLyricListFetchJob implements Future<List<String>>, CoverFetchJob<List<String>> {

    public static final String TAG = "WYLrcListFetchJob";
    public boolean cancelled;
    public boolean done;
    public MusicInfo musicInfo;
    /**
     * get() reads "key_search" and "key_detail" from this map. A null or empty map makes get()
     * return null with no request.
     */
    public HashMap<String, String> searchConfig;
    public int searchType;
    /**
     * Only the searchType 6 query uses this value, to join the separately encoded singer and song
     * names.
     */
    public String spaceEncoding = "%20";

    public WyLyricListFetchJob(MusicInfo musicInfo, HashMap<String, String> searchConfig) {
        this.musicInfo = musicInfo;
        this.searchConfig = searchConfig;
        // Defaults to searchType 1, the song-name search.
        this.searchType = 1;
    }

    public WyLyricListFetchJob(MusicInfo musicInfo, HashMap<String, String> searchConfig, int searchType) {
        this.musicInfo = musicInfo;
        this.searchConfig = searchConfig;
        this.searchType = searchType;
    }

    @Override
    public Observable<List<String>> toObservable() {
        return new FutureObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> await() {
        List<String> list = null;
        try {
            // Request and JSON failures are caught inside get(), so callers see them only as a
            // null list.
            list = get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return list;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // A request already in progress is not stopped. get() sees the flag after that reply is
        // read and returns null.
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        if (searchConfig == null || searchConfig.size() == 0) {
            done = true;
            return null;
        }

        String urlSearch = buildSearchUrl();
        String urlDetail = searchConfig.get("key_detail");

        try {
            if (cancelled) {
                done = true;
                return null;
            }
            // Chains execute, body and string, so the whole search reply is read into memory
            // before the cancel check.
            String json = HttpClient2.newSimpleCall(urlSearch)
                    .execute()
                    .body()
                    .string();

            if (cancelled) {
                done = true;
                return null;
            }
            if (TextUtils.isEmpty(json)) {
                done = true;
                return null;
            }

            // An empty list of ids skips the loop, and get() then returns an empty list.
            List<String> songIds = parseSongIds(json);
            List<String> lyricList = new ArrayList();
            for (String id : songIds) {
                // key_detail must already end in "?" or "&", because parameters are appended
                // directly. Base D? and id 5 give D?os=-1&id=5&lv=-1&kv=-1&tv=-1.
                String urlDetailTmp = urlDetail + "os=-1&id=" + id + "&lv=-1&kv=-1&tv=-1";

                // Detail requests are made one at a time in search-result order, so lyricList
                // keeps that order.
                String json2 = HttpClient2.newSimpleCall(urlDetailTmp)
                        .execute()
                        .body()
                        .string();
                if (cancelled) {
                    done = true;
                    return null;
                }

                // An empty detail reply skips this song only.
                if (TextUtils.isEmpty(json2)) {
                    continue;
                }

                //解析歌词
                String lrcStr = buildLyricText(json2, urlDetailTmp);
                // Songs whose reply has no "lrc" object or no lyric text come back as null and are
                // left out.
                if (!TextUtils.isEmpty(lrcStr)) {
                    lyricList.add(lrcStr);
                }
            }
            return lyricList;

        } catch (IOException | JSONException e) {
            // An IOException or JSONException from any request discards every lyric gathered so
            // far, and get() then returns null.
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    /**
     * @return 构造链接
     */
    private String buildSearchUrl() {
        // URLEncoder turns spaces into "+", so song "B C" is sent as B+C.
        String urlTmp;
        // key_search must likewise end in "?" or "&".
        switch (searchType) {
            case 1:
                // Type 1 and the default case search by song name only.
                urlTmp = searchConfig.get("key_search") + "type=1&s=" + URLEncoder.encode(musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";

                break;
            case 6:
                // Singer and song are encoded separately and joined by spaceEncoding. Singer "A"
                // and song "B C" give A%20B+C.
                urlTmp = searchConfig.get("key_search") + "type=1&s=" + URLEncoder.encode(musicInfo.getSingerNameSearch()) + spaceEncoding + URLEncoder.encode(musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";
                break;
            default:
                //未匹配到就是自动跳到啊默认值里
                urlTmp = searchConfig.get("key_search") + "type=1&s=" + URLEncoder.encode(musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";
                break;

        }
        return urlTmp;
    }

    private List<String> parseSongIds(String json) throws JSONException {
        // Throws JSONException when the search reply is not a JSON object, and get() catches it.
        JSONObject rootObj = new JSONObject(json);
        JSONObject resultObj = rootObj.optJSONObject("result");
        List<String> songIds = new ArrayList();
        // A reply missing "result" or "songs" gives an empty list.
        if (null == resultObj) {
            return songIds;
        }

        JSONArray songArray = resultObj.optJSONArray("songs");
        if (null == songArray) {
            return songIds;
        }
        for (int i = 0; i < songArray.length(); i++) {
            JSONObject itemObj = songArray.optJSONObject(i);
            // optString turns a numeric id into text, so 123 becomes "123".
            String songId = itemObj.optString("id");
            if (!TextUtils.isEmpty(songId)) {
                songIds.add(songId);
            }
        }
        return songIds;
    }

    /**
     * 生成歌词内容
     */
    private String buildLyricText(String json, String originUrl) throws JSONException {
        // The detail reply must be a JSON object holding an "lrc" object, whose "lyric" string
        // becomes the body of the result.
        JSONObject rootObj = new JSONObject(json);
        JSONObject lrcObj = rootObj.optJSONObject("lrc");
        // Both the "lrc" object and a non-empty lyric inside it are needed. Otherwise null is
        // returned and the song is skipped.
        if (null == lrcObj) {
            return null;
        }

        String lrcStr = lrcObj.optString("lyric");
        if (TextUtils.isEmpty(lrcStr)) {
            return null;
        }

        //结构体 {title}{n}{title}{n}{lyricBody}{n}{url}
        StringBuilder builder = new StringBuilder();
        // Same layout as the other job: two header lines, the lyric, then the source URL.
        builder.append("该歌词不支持自动滚动\r\n");
        builder.append("该歌词不支持自动滚动\n");
        builder.append(lrcStr).append("\n");
        builder.append(originUrl);

        // The result follows the layout of the other lyric job: header lines, lyric, then
        // originUrl with no trailing newline.
        return builder.toString();
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }
}
