/*
 * Searches a remote endpoint for songs that match a track's metadata and collects the distinct
 * album cover URLs from the JSON reply. get builds a query URL from the "key_search" entry of
 * requestParams and the MusicInfo fields chosen by searchMode. It runs the request synchronously
 * through HttpClient2, checks the cancelled flag before and after the request, then reads
 * result.songs[].album.picUrl. toObservable wraps the job in a FutureObservable on the io
 * scheduler, while await calls get on the caller's own thread and turns checked exceptions into
 * null.
 */
package app.cover;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import app.http.HttpClient2;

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

/**
 * The cancelled and done flags are plain fields, and get reads cancelled at only two points:
 * before the request and after the reply arrives.
 */
public class CoverUrlListFetchJob implements Future<List<String>>, CoverFetchJob<List<String>> {
    public boolean cancelled;
    public boolean done;
    public boolean active;
    /**
     * Goes between two terms that are encoded separately in modes 4 to 6. URLEncoder turns a space
     * into "+", so mode 6 with singer "A B" and title "C" gives s=A+B%20C.
     */
    public String separator;
    public MusicInfo musicInfo;
    public HashMap<String, String> requestParams;
    /**
     * Chooses the query fields: 1 title, 2 singer, 3 album, 4 singer and album, 5 title and album,
     * 6 singer and title. Any other value falls back to the title, and the two-argument
     * constructor uses 6.
     */
    public int searchMode;

    public CoverUrlListFetchJob(MusicInfo musicInfo, HashMap<String, String> requestParams) {
        this.active = true;
        this.separator = "%20";
        this.musicInfo = musicInfo;
        this.requestParams = requestParams;
        this.searchMode = 6;
    }

    public CoverUrlListFetchJob(MusicInfo musicInfo, HashMap<String, String> requestParams, int searchMode) {
        this.active = true;
        this.separator = "%20";
        this.musicInfo = musicInfo;
        this.requestParams = requestParams;
        this.searchMode = searchMode;
    }

    @Override
    public Observable<List<String>> toObservable() {
        return new FutureObservable<>(this, true).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public List<String> await() {
        try {
            return get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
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
    public List<String> get() throws InterruptedException, ExecutionException {
        HashMap<String, String> hashMap = this.requestParams;
        // Without request parameters there is no endpoint prefix, so the job marks itself done and
        // returns null at once.
        if (hashMap == null || hashMap.size() == 0) {
            this.done = true;
            return null;
        }
        String url = buildSearchUrl();
        try {
            boolean cancelledBefore = this.cancelled;
            if (cancelledBefore) {
                this.done = true;
                return null;
            }
            // This is a blocking call on the current thread. Through toObservable that is an io
            // scheduler thread; through await it is the caller's thread.
            String result = HttpClient2.newCall(url).execute().body().string();
            boolean cancelledAfter = this.cancelled;
            // If a cancel arrived while the request ran, or the body is empty, the reply is
            // dropped and null is returned instead of parsing.
            if (cancelledAfter || TextUtils.isEmpty(result)) {
                this.done = true;
                return null;
            }
            return parseCoverUrls(result);
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    // Builds the search query from the fields selected by searchMode.
    private String buildSearchUrl() {
        int i = this.searchMode;
        switch (i) {
            case 1:
                String musicNameSearch = this.musicInfo.getMusicNameSearch();
                String midUrl = URLEncoder.encode(musicNameSearch);
                // "key_search" is used as a raw prefix, so it must already end where "type=1&s="
                // can follow as query text. Every mode asks for at most 10 results from offset 0.
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";
            case 2:
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getSingerNameSearch()) + "&limit=10&offset=0";
            case 3:
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getAlbumNameSearch()) + "&limit=10&offset=0";
            case 4:
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getSingerNameSearch()) + this.separator + URLEncoder.encode(this.musicInfo.getAlbumNameSearch()) + "&limit=10&offset=0";
            case 5:
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getMusicNameSearch()) + this.separator + URLEncoder.encode(this.musicInfo.getAlbumNameSearch()) + "&limit=10&offset=0";
            case 6:
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getSingerNameSearch()) + this.separator + URLEncoder.encode(this.musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";
            default:
                return this.requestParams.get("key_search") + "type=1&s=" + URLEncoder.encode(this.musicInfo.getMusicNameSearch()) + "&limit=10&offset=0";
        }
    }

    private List<String> parseCoverUrls(String jsonString) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonString);
        // A reply with no "result" object or no "songs" array gives null. A reply whose songs
        // carry no usable picUrl gives an empty list.
        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            return null;
        }
        JSONArray songs = result.optJSONArray("songs");
        if (songs == null) {
            return null;
        }
        List<String> accquire = new ArrayList<>();
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.optJSONObject(i);
            JSONObject album = song.optJSONObject("album");
            if (album != null) {
                String coverUrl = album.optString("picUrl");
                boolean isEmpty = TextUtils.isEmpty(coverUrl);
                // The contains check drops repeats and keeps first-seen order. For example,
                // picUrls a, b, a become [a, b].
                if (!isEmpty && !accquire.contains(coverUrl)) {
                    accquire.add(coverUrl);
                }
            }
        }
        return accquire;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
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
