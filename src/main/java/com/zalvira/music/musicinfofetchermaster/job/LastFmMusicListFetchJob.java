/*
 * Looks up album artwork for one song: get() fills the singer and track names into a URL template,
 * fetches the response synchronously over OkHttp, and pulls one image URL out of the track's album
 * image list. The result is a one-element list, or null when the template is empty, the request or
 * parse fails, nothing usable is found, or cancel was called. asyncFetchInfoUrl runs get() on the
 * calling thread, while fetchInfoObservable wraps the job for the io scheduler.
 */
package com.zalvira.music.musicinfofetchermaster.job;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.http.OkHttpManager;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LastFmMusicListFetchJob implements BaseMusicFetchJob<List<String>>, Future<List<String>>{
	private boolean mIsCancel;
	private boolean mIsDone;
	private MusicInfo info;
	private String mBaseUrl;
	
	public LastFmMusicListFetchJob(MusicInfo info,String baseUrl) {
		this.info = info;
		mBaseUrl = baseUrl;
	}

	/**
	 * Collects the non-empty "hash" strings of the entries under data.info, returning an empty
	 * list when either level is absent.
	 */
	private List<String> parseRequestJson1(String responseString) throws JSONException {
		JSONObject json = new JSONObject(responseString);
		JSONObject musicObject = json.optJSONObject("data");
		List<String> list_imgurl = new ArrayList<String>();
		if (musicObject == null) {
			return list_imgurl;
		}
		
		JSONArray info = musicObject.optJSONArray("info");
		if(info == null || info.length() == 0)
			return list_imgurl;
		for(int i = 0;i < info.length(); i++) {
			JSONObject imgObject = info.optJSONObject(i);
			String id = imgObject.optString("hash");
			if (!TextUtils.isEmpty(id))
				list_imgurl.add(id);
		}
		return list_imgurl;
	}
	
	/**
	 * 解析返回的json
	 * 
	 * @param responseString
	 *            返回的json字符串
	 */
	private String parseRequestJson2(String responseString) throws JSONException {
		JSONObject json = new JSONObject(responseString);
		JSONObject musicObject = json.optJSONObject("track");
		if (musicObject == null) {
			return null;
		}
		
		JSONObject album = musicObject.optJSONObject("album");
		if(album == null)
			return null;
		
		JSONArray items = album.optJSONArray("image");
		if(items == null || items.length() == 0)
			return null;
		
		// The last entry of the image array is used; getJSONObject throws JSONException if that
		// entry is not an object, which get() catches and turns into null.
		JSONObject max = items.getJSONObject(items.length()-1);
		if(max == null)
			return null;
		
		String res = max.optString("#text");
		if (TextUtils.isEmpty(res))
			return null;
		// URLs that MusicInfo judges useless are dropped like an empty one.
		if(info.isUselessUrl(res))
			return null;
		return res;
	}

	@Override
	public List<String> asyncFetchInfoUrl() {
		List<String> list = null;
		try {
			list = get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Only sets flags; a request already in flight still completes, and get() checks the flag
		// after the response arrives and again after parsing.
		mIsCancel = true;
		mIsDone = true;
		return false;
	}

	@Override
	public Observable<List<String>> fetchInfoObservable() {
		return new FetchMusicInfoObservable<>(this, true).subscribeOn(Schedulers.io());
	}

	@Override
	public List<String> get() throws InterruptedException, ExecutionException {
		List<String> list_str = null;
		if(TextUtils.isEmpty(mBaseUrl)) {
			mIsDone = true;
			return null;
		}
		// The substituted URL replaces mBaseUrl, so a later call finds no placeholders left and
		// requests the same URL again.
		mBaseUrl = mBaseUrl.replace("~!@#artist~!@#", URLEncoder.encode(info.getSingerNameSearch()));
		mBaseUrl = mBaseUrl.replace("~!@#track~!@#", URLEncoder.encode(info.getMusicNameSearch()));
		String artistUrl = mBaseUrl;
		System.out.println("tag-n debug 4-8 searchUrl : " + artistUrl);
		try {
			String response = OkHttpManager.getCallWithNewAgent(artistUrl).execute().body().string();
			if (mIsCancel || TextUtils.isEmpty(response)) {
				mIsDone = true;
				return null;
			}
			list_str = new ArrayList<String>();
			String id = parseRequestJson2(response);
			if(!TextUtils.isEmpty(id)) {
				if(!list_str.contains(id)) {
					list_str.add(id);
				}
			}
			// An empty result is turned into null, matching the other failure paths.
			if(mIsCancel || list_str.size() == 0){
				mIsDone = true;
				return null;
			}
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			list_str = null;
		}
		return list_str;
	}

	@Override
	public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return null;
	}

	@Override
	public boolean isCancelled() {
		return mIsCancel;
	}

	@Override
	public boolean isDone() {
		return mIsDone;
	}

}
