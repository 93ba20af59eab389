/*
 * Looks up one cover URL for a track by searching the remote endpoint with the track title and
 * taking the first album picture that passes two filters. get builds the URL from "key_search" and
 * checks the cancel flag before and after a synchronous HttpClient2 call. It then scans
 * result.songs for an album picUrl that MusicInfo does not mark as useless and, when matchArtist
 * is on, whose song artists include the track's singer. Misses, cancels and failures all return
 * the empty string instead of null. toObservable runs get on the io scheduler through
 * FutureObservable.
 */
package app.cover;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;

import app.media.JsonUtils2;
import app.http.HttpClient2;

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

public class SongSearchCoverFetchJob implements Future<String>, CoverFetchJob<String> {
    public boolean cancelled;
    public boolean done;
    /**
     * Defaults to true, and the two-argument constructor leaves it that way.
     */
    public boolean matchArtist = true;
    public HashMap<String, String> requestParams;
    public MusicInfo musicInfo;

    public SongSearchCoverFetchJob(MusicInfo info, HashMap<String, String> requestParams) {
        this.musicInfo = info;
        this.requestParams = requestParams;
    }

    public SongSearchCoverFetchJob(MusicInfo info, HashMap<String, String> requestParams, boolean matchArtist) {
        this.requestParams = requestParams;
        this.musicInfo = info;
        this.matchArtist = matchArtist;
    }

    @Override
    public Observable<String> toObservable() {
        return new FutureObservable<>(this, true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public String await() {
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        this.done = true;
        return false;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        HashMap<String, String> hashMap = this.requestParams;
        if (hashMap == null || hashMap.size() == 0) {
            this.done = true;
            return "";
        }
        // Only the title is searched, for at most ten results. The singer is not part of the
        // query; it is checked afterwards against each song's artists.
        String url = this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";
        try {
            boolean cancelledBefore = this.cancelled;
            if (cancelledBefore) {
                this.done = true;
                return "";
            }
            long startTime = System.currentTimeMillis();
            String jsonResponse = HttpClient2.newCall(url).execute().body().string();
            boolean cancelledAfter = this.cancelled;
            // A cancel that arrived during the request discards the reply, as does an empty body.
            if (!cancelledAfter && !TextUtils.isEmpty(jsonResponse)) {
                return parseCoverUrl(jsonResponse);
            }
            this.done = true;
        } catch (IOException | JSONException e) {
            // a failed request or an unparsable response yields no cover
        }
        return "";
    }

    private String parseCoverUrl(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            return "";
        }
        JSONArray songs = result.optJSONArray("songs");
        if (songs == null) {
            return "";
        }
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.optJSONObject(i);
            JSONObject album = song.optJSONObject("album");
            if (album != null) {
                String coverUrl = album.optString("picUrl");
                boolean isEmpty = TextUtils.isEmpty(coverUrl);
                if (!isEmpty) {
                    boolean isUseless = this.musicInfo.isUselessUrl(coverUrl);
                    // A song qualifies in three cases. Artist matching may be off. The list from
                    // JsonUtils2.extractLowerStrings over the artists' "name" fields may contain
                    // the lower-cased singer. Or the singer may equal one of two literal
                    // placeholder values.
                    if (!isUseless && (!this.matchArtist || JsonUtils2.extractLowerStrings(song.optJSONArray("artists"), "name").contains(this.musicInfo.getSingerNameSearch().toLowerCase()) || "未知".equals(this.musicInfo.getSingerNameSearch()) || "<unknown>".equals(this.musicInfo.getSingerNameSearch()))) {
                        // The first qualifying song wins, so the order of results in the reply
                        // decides which cover is used.
                        return coverUrl;
                    }
                }
            }
        }
        return "";
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }
}
