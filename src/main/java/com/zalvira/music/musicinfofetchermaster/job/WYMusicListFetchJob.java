/*
 * Collects every distinct album picture URL from one search instead of choosing one. mSearchMode,
 * fixed at construction, picks which track fields getSearchUrl puts into the query. get() then
 * sends the request on the calling thread, and parseRequestJson1 gathers the picUrl values in
 * result order without duplicates. The result is null for a missing URL map, cancellation, an
 * empty response, a missing "result" or "songs" node, or a failure. It is an empty list when songs
 * exist but none has a picture. The job runs either directly through asyncFetchInfoUrl or on the
 * io scheduler through fetchInfoObservable.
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
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WYMusicListFetchJob implements Future<List<String>>, BaseMusicFetchJob<List<String>> {

	private MusicInfo info;
	private HashMap<String,String> wyUrl;
    private boolean mIsDone;
    private boolean mIsCancel;
	private boolean searchName = true;
    /**
     * Placed between two terms that are already URL-encoded, so it acts as an encoded space in the
     * query.
     */
    private String mSplit = "%20";
    private int mSearchMode = 1;

	/**
	 * This constructor overrides the field default of 1 with mode 6.
	 */
	public WYMusicListFetchJob(MusicInfo info, HashMap<String,String> wyUrl) {
		this.info = info;
		this.wyUrl = wyUrl;
		//搜索歌手名和歌曲名，然后获取图片url列表
        mSearchMode = 6;
	}

    /**
     * getSearchUrl handles modes 1 to 6; any other value falls back to a query by song name, the
     * same as mode 1.
     */
    public WYMusicListFetchJob(MusicInfo info, HashMap<String,String> wyUrl,int searchMode) {
        this.info = info;
        this.wyUrl = wyUrl;
        //搜索模式
        mSearchMode = searchMode;
    }

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
        // Only sets flags; get() checks mIsCancel before the request and after the body is read.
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
	public List<String> get() throws InterruptedException, ExecutionException {
		// Callers of this job must expect null rather than an empty list when no URL map is
		// configured.
		if(wyUrl == null || wyUrl.size() == 0){
            mIsDone = true;
            return null;
        }

        String postFetchUrl = getSearchUrl();
        try {
            if(mIsCancel) {
                mIsDone = true;
                return null;
            }
            // Blocks the current thread until the whole body has been read.
            String result = OkHttpManager.getCall(postFetchUrl).execute().body().string();

			// A body read after cancel() is dropped and the job is marked done.
			if (!mIsCancel && !TextUtils.isEmpty(result)) {
				return parseRequestJson1(result);
			} else {
				mIsDone = true;
				return null;
			}

        } catch (IOException e) {
            // Network and JSON failures are printed and reported as null, the same as no result.
            e.printStackTrace();
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
	}

    private List<String> parseRequestJson1(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        JSONObject jsonObject2 = jsonObject.optJSONObject("result");
        if (jsonObject2 == null){
            return null;
        }
        JSONArray jsonArray = jsonObject2.optJSONArray("songs");
        if (jsonArray == null){
            return null;
        }
        // Kept in order of first appearance. For example, three songs from one album that share a
        // picUrl give a single entry.
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = jsonArray.optJSONObject(i);
            JSONObject album = object.optJSONObject("album");
            if (album == null)
                continue;
            String picUrl = album.optString("picUrl");
            if (TextUtils.isEmpty(picUrl))
                continue;
            if (!urlList.contains(picUrl))
                urlList.add(picUrl);
        }
        return urlList;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
    }

	@Override
	public Observable<List<String>> fetchInfoObservable() {
		return new FetchMusicInfoObservable<List<String>>(this,true).subscribeOn(Schedulers.io());
	}

	@Override
	public List<String> asyncFetchInfoUrl() {
		try {
			// Runs get() on the calling thread; an exception from it is printed and turned into
			// null.
			return get();
		} catch (InterruptedException | ExecutionException e) {
			e.printStackTrace();
		}
		return null;
	}


    /**
     * Mode table: 1 song, 2 singer, 3 album, 4 singer plus album, 5 song plus album, 6 singer plus
     * song, any other value song. Each term is encoded on its own and then joined with mSplit, so
     * in mode 6 a singer "A B" with song "C" gives s=A+B%20C.
     */
    private String getSearchUrl() {

        String url = "";
        switch (mSearchMode) {
            case 1: {
                String musicName = "";
                musicName += URLEncoder.encode(info.getMusicNameSearch());

                // The musicName built above does not go into the URL; the name is encoded again
                // here.
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getMusicNameSearch())+"&limit=10&offset=0";

                break;
            }
            case 2: {
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getSingerNameSearch())+"&limit=10&offset=0";
                break;
            }
            case 3: {
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getAlbumNameSearch())+"&limit=10&offset=0";
                break;
            }
            case 4: {
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getAlbumNameSearch())+"&limit=10&offset=0";
                break;
            }
            case 5: {
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getMusicNameSearch()) + mSplit + URLEncoder.encode(info.getAlbumNameSearch())+"&limit=10&offset=0";

                break;
            }
            case 6: {
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getSingerNameSearch()) + mSplit + URLEncoder.encode(info.getMusicNameSearch())+"&limit=10&offset=0";
                break;
            }
            default: {
                url = wyUrl.get("key_search") + "type=1&s=" + URLEncoder.encode(info.getMusicNameSearch())+"&limit=10&offset=0";
                break;
            }
        }
        return url;
    }
}
