/*
 * Looks up one cover image URL for a track. get() builds a search URL from the "key_search" entry
 * of the supplied map and the track's search name, downloads the JSON on the calling thread, and
 * parseRequestJson1 walks the returned songs for the first usable album picture. With searchName
 * on, a picture counts only when one of the song's artist names matches the singer, or when the
 * singer is a placeholder value. asyncFetchInfoUrl calls get() directly, while fetchInfoObservable
 * wraps this job in FetchMusicInfoObservable on the io scheduler. cancel() only sets flags that
 * get() reads before and after the request, so a request already under way still runs to its end.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.musicinfofetchermaster.utils.JsonUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WYMusicFetchJob implements Future<String>,BaseMusicFetchJob<String> {

    private MusicInfo info;
    private HashMap<String,String> wyUrl;
    private boolean mIsDone;
    private boolean mIsCancel;
    /**
     * Defaults to true; when false, the parser returns the first album picture that passes the
     * empty and isUselessUrl checks, with no artist matching.
     */
    private boolean searchName = true;

    public WYMusicFetchJob(MusicInfo info, HashMap<String,String> wyUrl) {
        this.info = info;
        this.wyUrl = wyUrl;
    }

	/**
	 * Only this constructor can turn artist matching off.
	 */
	public WYMusicFetchJob(MusicInfo info, HashMap<String,String> wyUrl,boolean searchName) {
        this.wyUrl = wyUrl;
        this.info = info;
        this.searchName = searchName;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Both flags are set at once; get() reads mIsCancel only before sending the request and
        // after the response body has been read.
        mIsCancel = true;
        mIsDone = true;
        return false;
    }

    @Override
    public boolean isCancelled() {
        return mIsCancel;
    }

    @Override
    public boolean isDone() {
        return mIsDone;
    }

    @Override
    public String get() throws InterruptedException, ExecutionException {
        // With no URL map there is nothing to query, so the result is an empty string, not null.
        if(wyUrl == null || wyUrl.size() == 0){
            mIsDone = true;
            return "";
        }
        // The encoded name goes into the "s" parameter and the request asks for the first ten
        // results. The single-argument URLEncoder.encode turns spaces into "+", so "Blue Sky" is
        // sent as "Blue+Sky".
        String postFetchUrl =wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getMusicNameSearch())+"&limit=10&offset=0";

        try {
            if(mIsCancel) {
                mIsDone = true;
                return "";
            }
            long startTime = System.currentTimeMillis();

            // A blocking call on the current thread; network and JSON failures both end in ""
            // through the catch blocks below.
            String result = OkHttpManager.getCall(postFetchUrl).execute().body().string();

            // A response that arrives after cancel() is thrown away instead of parsed.
            if(!mIsCancel && !TextUtils.isEmpty(result)){
                return parseRequestJson1(result);
            }else {
                mIsDone = true;
                return "";
            }


        } catch (IOException e) {
            return "";
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Returns the first qualifying picUrl in the order the server listed the songs, or "" when the
     * "result" object, the "songs" array or every candidate is missing.
     */
    private String parseRequestJson1(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONObject jsonObject2 = jsonObject.optJSONObject("result");
        if (jsonObject2 == null){
            return "";
        }

        JSONArray jsonArray = jsonObject2.optJSONArray("songs");
        if (jsonArray == null){
            return "";
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            JSONObject album = object.optJSONObject("album");
            if (album == null)
                continue;
            String picUrl = album.optString("picUrl");
            if (TextUtils.isEmpty(picUrl))
                continue;
            // MusicInfo decides which picture URLs to reject; a rejected one moves the loop on to
            // the next song.
            if (info.isUselessUrl(picUrl)){
                continue;
            }
            if (!searchName){
                return picUrl;
            }
            JSONArray artists = object.optJSONArray("artists");

            // The set holds the songs' artist "name" values, and the singer is lowercased before
            // the lookup, so a singer "Adele" is looked up as "adele".
            Set<String> optSetFromJsonArray = JsonUtil.optSetFromJsonArray(artists, "name");
            if (optSetFromJsonArray.contains(info.getSingerNameSearch().toLowerCase())){
                return picUrl;
            }
            // A placeholder singer leaves nothing to match against, so this song's picture is
            // taken once the artist test has failed.
            if ("未知".equals(info.getSingerNameSearch())||"<unknown>".equals(info.getSingerNameSearch())) {
                return picUrl;
            }
        }
        return "";
    }

    @Override
    public String get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

	@Override
	public Observable<String> fetchInfoObservable() {
		// subscribeOn moves the subscription, and with it whatever work FetchMusicInfoObservable
		// does for this job, onto the io scheduler.
		return new FetchMusicInfoObservable<String>(this,true).subscribeOn(Schedulers.io());
	}

	@Override
	public String asyncFetchInfoUrl() {
		// Runs get() on the calling thread. An InterruptedException or ExecutionException gives
		// null, while get()'s own failures give "".
		try {
			return get();
		} catch (InterruptedException | ExecutionException e) {
		}
		return null;
	}
}
