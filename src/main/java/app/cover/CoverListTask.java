/*
 * Looks up every album cover URL for a song through a two-stage JSON API whose base URLs come from
 * the searchParams map. get runs the whole pipeline synchronously. A name search yields a list of
 * album ids, then one detail request per id yields a cover URL, and the non-empty URLs are
 * collected in response order. await and toObservable are the two entry points; toObservable moves
 * the blocking get onto an RxJava IO thread. cancel only raises flags that get checks after each
 * network step, so a request already in flight still runs to completion.
 */
package app.cover;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import app.http.HttpClient2;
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

public class CoverListTask implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    /**
     * Holds the base URLs under "key_search" and "key_detail"; a null or empty map makes get
     * return null without sending any request.
     */
    public HashMap<String, String> searchParams;

    public boolean done;
    public boolean cancelled;

    public CoverListTask(MusicInfo musicInfo, HashMap<String, String> searchParams) {
        this.musicInfo = musicInfo;
        this.searchParams = searchParams;
    }

    /**
     * Reads the "result" array of a search response and keeps every non-empty "aid" in order. A
     * missing or empty array gives an empty list rather than null, which get treats as no match.
     */
    private List<String> parseAids(String searchResult) throws JSONException {
        JSONObject json = new JSONObject(searchResult);
        JSONArray jsonArray = json.optJSONArray("result");
        List<String> retList = new ArrayList<>();
        if (jsonArray == null) return retList;
        if (jsonArray.length() == 0) return retList;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            String aid = jsonObject.optString("aid");
            if (TextUtils.isEmpty(aid)) continue;
            retList.add(aid);
        }
        return retList;
    }

    private String parseCoverUrl(String detailResult) throws JSONException {
        JSONObject json = new JSONObject(detailResult);
        JSONObject jsonObject = json.optJSONObject("result");
        if (jsonObject == null) return null;
        String coverUrl = jsonObject.optString("cover");
        if (TextUtils.isEmpty(coverUrl)) return null;
        // Every occurrence of "cover" is rewritten, so a path such as ".../cover/1.jpg" becomes
        // ".../album-cover/1.jpg" before MusicInfo checks it.
        coverUrl = coverUrl.replace("cover", "album-cover");//封面图返回时，把cover换成album-cover
        if (musicInfo.isUselessUrl(coverUrl)) return null;
        return coverUrl;
    }

    @Override
    public Observable<List<String>> toObservable() {
        return new FutureObservable<>(this, true).subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> await() {
        try {
            return get();
        } catch(InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
            return null;
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Nothing is interrupted; an ongoing request finishes and the flag is seen at get's next
        // check.
        cancelled = true;
        done = true;
        return false;
    }

    @Override
    public List<String> get() throws InterruptedException, ExecutionException {
        if (searchParams == null || searchParams.size() == 0) {
            done = true;
            return null;
        }
        // URLEncoder turns spaces into '+', which are then rewritten as %20, so "Let It Be"
        // becomes "Let%20It%20Be". A literal '+' was already encoded as %2B and is unaffected.
        String searchUrl = searchParams.get("key_search") + URLEncoder.encode(musicInfo.getMusicNameSearch()).replace("+", "%20");
        String detailUrl = searchParams.get("key_detail");
        try {
            //搜索音乐
            if (cancelled) {
                done = true;
                return null;
            }
            String searchResult = HttpClient2.newCall(searchUrl).execute().body().string();
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            List<String> aids = parseAids(searchResult);
            if (cancelled || aids.size() == 0) {
                done = true;
                return null;
            }
            //获取Detail
            List<String> retList = new ArrayList<>();
            for (String aid : aids) {
                searchResult = HttpClient2.newCall(detailUrl + aid).execute().body().string();
                if (cancelled){
                    done = true;
                    return null;
                }
                // An empty detail body or an unusable cover skips only that album instead of
                // ending the whole search.
                if (TextUtils.isEmpty(searchResult)) continue;
                String coverUrl = parseCoverUrl(searchResult);
                if (TextUtils.isEmpty(coverUrl)) continue;
                retList.add(coverUrl);
            }
            // May be an empty list when every detail lookup was skipped. Null instead means no
            // base URLs, cancellation, no search match or a caught exception.
            return retList;
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }

    @Override
    public List<String> get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return null;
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
