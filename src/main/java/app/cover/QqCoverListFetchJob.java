/*
 * Gathers distinct cover URLs for a track. It searches on the track name, then sends one detail
 * request per returned song id, in order. There is no artist filter, so every non-empty songid is
 * followed. cancel() only sets flags, checked after the search and after each detail response, and
 * a cancel midway drops the partial list and returns null. A missing endpoint map, an empty search
 * body, no ids, or any IOException or JSONException gives null. Ids whose details give no usable
 * picture simply leave the list shorter, possibly empty.
 */
package app.cover;

import android.text.TextUtils;

import app.http.HttpClient2;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QqCoverListFetchJob implements CoverFetchJob<List<String>>, Future<List<String>> {
    public MusicInfo musicInfo;
    public HashMap<String, String> keyUrls;

    public boolean cancelled = false;
    public boolean done = false;

    public QqCoverListFetchJob(MusicInfo musicInfo, HashMap<String, String> keyUrls) {
        this.musicInfo = musicInfo;
        this.keyUrls = keyUrls;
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
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        if (keyUrls == null || keyUrls.size() == 0) {
            done = true;
            return null;
        }

        // The search URL is "key_search" plus the URL-encoded track name, and each detail URL is
        // "key_detail" plus one song id.
        String url = keyUrls.get("key_search") + URLEncoder.encode(musicInfo.getMusicNameSearch());
        String detailUrl = keyUrls.get("key_detail");
        try {
            if (cancelled) {
                done = true;
                return null;
            }
            String jsonStr = HttpClient2.newSearchCall(url).execute().body().string();
            if (!cancelled && !TextUtils.isEmpty(jsonStr)) {
                List<String> songIds = parseSongIds(jsonStr);
                // parseSongIds always returns a list, never null, so checking the size is enough.
                if (!cancelled && songIds.size() != 0) {
                    List<String> images = new ArrayList<>();
                    for (String songId : songIds) {
                        // Detail requests run one after another on this thread, so the total time
                        // grows with the number of ids. An exception in any one of them abandons
                        // the whole list.
                        jsonStr = HttpClient2.newCall(detailUrl + songId).execute().body().string();
                        if (cancelled) {
                            done = true;
                            return null;
                        }
                        // An empty detail body skips only that id and does not end the job.
                        if (TextUtils.isEmpty(jsonStr)) {
                            continue;
                        }
                        String imageUrl = parseCoverUrl(jsonStr);
                        // Two ids that resolve to the same picture add it once, and ids without a
                        // usable picture add nothing.
                        if (TextUtils.isEmpty(imageUrl) || images.contains(imageUrl)) {
                            continue;
                        }
                        images.add(imageUrl);
                    }
                    return images;
                } else {
                    done = true;
                    return null;
                }
            } else {
                done = true;
                return null;
            }
        } catch (IOException | JSONException e) {
            // Failures are logged, and get() then returns null.
            HibyMusicSdk.printStackTrace(e);
        }

        return null;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    public final List<String> parseSongIds(String jsonStr) throws JSONException {
        String jsonString = jsonStr;
        // Unwraps a JSONP-style body by dropping the leading "(" and the trailing ");".
        if (jsonStr.startsWith("(") && jsonStr.endsWith(");")) {
            jsonString = jsonStr.substring(1, jsonStr.length() - 2);
        }
        List<String> songIds = new ArrayList<>();
        JSONObject songJson = new JSONObject(jsonString);
        JSONArray songs = songJson.optJSONArray("song");
        // A body without songs gives an empty list, which get() turns into null.
        if (songs == null || songs.length() == 0) {
            return songIds;
        }
        for (int i = 0; i < songs.length(); i++) {
            JSONObject songObject = songs.optJSONObject(i);
            String songId = songObject.optString("songid");
            if (TextUtils.isEmpty(songId)) {
                continue;
            }
            songIds.add(songId);
        }
        return songIds;
    }

    /**
     * Returns the first songPicRadio that is non-empty and not rejected by musicInfo.isUselessUrl.
     * If data or songList is absent, or no entry qualifies, it returns null.
     */
    private String parseCoverUrl(String jsonStr) throws JSONException {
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
    public Observable<List<String>> toObservable() {
        // get() returns an ArrayList on success, which FutureObservable emits on the IO scheduler.
        return new FutureObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> await() {
        try {
            return this.get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }
}
