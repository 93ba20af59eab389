/*
 * Finds one cover image URL in two requests. A search by track name yields song ids, and a detail
 * request for the chosen id yields the picture URL. parseSongId picks the first id whose artist
 * matches the singer, ignoring case. That check is skipped when checkArtist is off or when the
 * singer search name is an unknown marker. parseCoverUrl takes the first usable songPicRadio from
 * the detail response. cancel() only sets flags, which get() checks before the search and after
 * each response. Every early exit and every failure gives null, and exceptions are swallowed
 * without logging.
 */
package app.cover;

import android.text.TextUtils;

import app.http.HttpClient2;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QqCoverFetchJob implements CoverFetchJob<String>, Future<String> {

    public MusicInfo musicInfo;
    /**
     * Two entries are read. "key_search" is the prefix for the encoded track name, and
     * "key_detail" is the prefix for a song id. A null or empty map returns null before any
     * request.
     */
    public HashMap<String, String> keyUrls;

    public boolean cancelled = false;
    public boolean done = false;
    /**
     * When false, parseSongId takes the first non-empty id whatever its artist. The two-argument
     * constructor leaves it true.
     */
    public boolean checkArtist = true;

    public QqCoverFetchJob(MusicInfo musicInfo, HashMap<String, String> keyUrls) {
        this.musicInfo = musicInfo;
        this.keyUrls = keyUrls;
    }

    /**
     * @param checkArtist 是否需要做歌手的检测
     */
    public QqCoverFetchJob(MusicInfo musicInfo, HashMap<String, String> keyUrls, boolean checkArtist) {
        this.keyUrls = keyUrls;
        this.musicInfo = musicInfo;
        this.checkArtist = checkArtist;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only the flags change, so an in-flight request still finishes. The result is always
        // false.
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        if (keyUrls == null || keyUrls.size() == 0) {
            done = true;
            return null;
        }

        // Example: track "Hey Jude" gives key_search + "Hey+Jude". A chosen id such as "123" later
        // gives key_detail + "123".
        String url = keyUrls.get("key_search") + URLEncoder.encode(musicInfo.getMusicNameSearch());
        String detailUrl = keyUrls.get("key_detail");

        try {
            if (cancelled) {
                done = true;
                return null;
            }
            String jsonStr = HttpClient2.newSearchCall(url).execute().body().string();
            if (!cancelled && !TextUtils.isEmpty(jsonStr)) {
                // A null or empty id ends the job here with null, so no detail request is sent.
                String songId = parseSongId(jsonStr);
                if (!cancelled && !TextUtils.isEmpty(songId)) {
                    // jsonStr is reused for the detail body, and the search body is no longer
                    // needed after parseSongId.
                    jsonStr = HttpClient2.newCall(detailUrl + songId).execute().body().string();
                    if (!cancelled && !TextUtils.isEmpty(jsonStr)) {
                        String imageUrl = parseCoverUrl(jsonStr);
                        return imageUrl;
                    } else {
                        done = true;
                        return null;
                    }
                } else {
                    done = true;
                    return null;
                }
            } else {
                done = true;
                return null;
            }
        } catch (IOException | JSONException e) {
        }

        // IOException and JSONException from either request or parse reach here silently, and
        // get() returns null.
        return null;
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    public final String parseSongId(String jsonStr) throws JSONException {
        String jsonString = jsonStr;
        // Unwraps a JSONP-style body by dropping the first character and the last two. For example
        // ({"song":[]}); becomes {"song":[]}.
        if (jsonStr.startsWith("(") && jsonStr.endsWith(");")) {
            jsonString = jsonStr.substring(1, jsonStr.length() - 2);
        }
        JSONObject songJson = new JSONObject(jsonString);
        JSONArray songs = songJson.optJSONArray("song");
        if (songs == null || songs.length() == 0) {
            return null;
        }
        for (int i = 0; i < songs.length(); i++) {
            JSONObject songObject = songs.optJSONObject(i);
            // optString gives "" for a missing songid, so such entries are skipped by the check
            // below.
            String songId = songObject.optString("songid");
            if (TextUtils.isEmpty(songId)) continue;
            if (checkArtist) {
                String artistName = songObject.optString("artistname");
                //如果指定歌手匹配 返回
                if (!TextUtils.isEmpty(artistName) && artistName.toLowerCase().equals(musicInfo.getSingerNameSearch().toLowerCase())) {
                    return songId;
                }
                // This runs only after the artist failed to match. Under an unknown marker, the
                // first entry with an id is therefore accepted.
                if ("未知".equals(musicInfo.getSingerNameSearch()) || "<unknown>".equals(musicInfo.getSingerNameSearch())) {
                    return songId;
                }
                //如果指定歌手不匹配 跳过
                continue;
            } else {
                return songId;
            }

        }
        return null;
    }

    /**
     * Returns null when data or songList is missing or empty, or when no entry has a usable
     * songPicRadio. Otherwise it returns the first usable one.
     */
    public final String parseCoverUrl(String jsonStr) throws JSONException {
        JSONObject coverJson = new JSONObject(jsonStr);
        JSONObject dataObject = coverJson.optJSONObject("data");
        if (dataObject == null) {
            return null;
        }
        JSONArray songList = dataObject.optJSONArray("songList");
        if (songList == null || songList.length() == 0) {
            return null;
        }
        for (int i = 0; i < songList.length(); i++) {
            JSONObject songObject = songList.optJSONObject(i);
            String imageUrl = songObject.optString("songPicRadio");
            if (TextUtils.isEmpty(imageUrl) || musicInfo.isUselessUrl(imageUrl)) {
                continue;
            }
            return imageUrl;
        }
        return null;
    }

    @Override
    public Observable<String> toObservable() {
        // FutureObservable runs get() on the IO scheduler, and disposing calls cancel(true).
        return new FutureObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public String await() {
        // The checked exceptions become null without logging.
        try {
            return this.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
