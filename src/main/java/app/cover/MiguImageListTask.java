/*
 * Gathers image URLs for a song from a single JSON search request, with no detail stage.
 * searchType chooses which MusicInfo names form the query text, and buildSearchUrl assembles the
 * full URL. get sends that URL and hands the body to parseImageUrls, which pulls images from every
 * song result. cancel only sets flags that get checks after the request returns. toObservable runs
 * get on an RxJava IO thread, and await runs it on the caller's thread.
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

public class MiguImageListTask implements CoverFetchJob<List<String>>, Future<List<String>> {

    public MusicInfo musicInfo;
    public HashMap<String, String> searchParams;

    public boolean done;
    public boolean cancelled;

    /**
     * 图片搜索类型，规定搜索关键字的模式
     * 1    songname
     * 2    singername
     * 3    albumname
     * 4    singername + albumname
     * 5    songname + albumname
     * 6    singername + songname
     */
    public int searchType;

    public MiguImageListTask(MusicInfo musicInfo, HashMap<String, String> searchParams) {
        this.musicInfo = musicInfo;
        this.searchParams = searchParams;
        // Type 6, singer plus song name, is the default.
        this.searchType = 6;
    }

    public MiguImageListTask(MusicInfo musicInfo, HashMap<String, String> searchParams, int searchType) {
        this(musicInfo, searchParams);
        this.searchType = searchType;
    }

    /**
     * Names are joined with a plain space before a single UTF-8 encoding, so singer "A B" with
     * song "C" under type 6 becomes "A+B+C". A searchType outside 1 to 6, or an encoding failure,
     * leaves the text parameter empty.
     */
    private String buildSearchUrl() {
        String searchParam = "";
        try {
            switch(searchType) {
                case 1:
                searchParam = URLEncoder.encode(musicInfo.getMusicNameSearch(), "UTF-8");
                break;
                case 2:
                searchParam = URLEncoder.encode(musicInfo.getSingerNameSearch(), "UTF-8");
                break;
                case 3:
                searchParam = URLEncoder.encode(musicInfo.getAlbumNameSearch(), "UTF-8");
                break;
                case 4:
                searchParam = URLEncoder.encode(musicInfo.getSingerNameSearch() + " " + musicInfo.getAlbumNameSearch(), "UTF-8");
                break;
                case 5:
                searchParam = URLEncoder.encode(musicInfo.getMusicNameSearch() + " " + musicInfo.getAlbumNameSearch(), "UTF-8");
                break;
                case 6:
                searchParam = URLEncoder.encode(musicInfo.getSingerNameSearch() + " " + musicInfo.getMusicNameSearch(), "UTF-8");
                break;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        // The query carries fixed client fields, page 1 with page size 10, and a searchSwitch JSON
        // object appended exactly as written.
        return searchParams.get("key_search")
                + "?ua=Android_migu&version=5.0.1&"
                + "text=" + searchParam + "&"
                + "pageNo=1&pageSize=10&searchSwitch={\"song\":1,\"album\":0,\"singer\":0,\"tagSong\":0,\"mvSong\":0,\"songlist\":0,\"bestShow\":1}";
    }

    /**
     * For each entry of songResultData.result, adds every "img" from imgItems and then every "img"
     * from albumImgs. Empty and already-seen URLs are skipped, so the list keeps first-seen order
     * across all songs. Missing containers give an empty list.
     */
    private List<String> parseImageUrls(String searchResult) throws JSONException {
        JSONObject json = new JSONObject(searchResult);
        JSONObject jsonObject = json.optJSONObject("songResultData");
        List<String> retList = new ArrayList<>();
        if (jsonObject == null) return retList;
        JSONArray jsonArray = jsonObject.optJSONArray("result");
        if (jsonArray == null) return retList;

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonImgItems = jsonArray.optJSONObject(i);
            JSONArray imgItemsArray = jsonImgItems.optJSONArray("imgItems");
            if (imgItemsArray != null && imgItemsArray.length() > 0) {
                for (int j = 0; j < imgItemsArray.length(); j++) {
                    JSONObject jsonImg = imgItemsArray.optJSONObject(j);
                    String img = jsonImg.optString("img");
                    // contains is a linear scan, so repeats across both arrays and across songs
                    // are removed at the cost of quadratic work for large results.
                    if (TextUtils.isEmpty(img) || retList.contains(img)) continue;
                    retList.add(img);
                }
            }
            JSONArray albumArray = jsonImgItems.optJSONArray("albumImgs");
            if (albumArray != null && albumArray.length() > 0) {
                for (int j = 0; j < albumArray.length(); j++) {
                    JSONObject jsonImg = albumArray.optJSONObject(j);
                    String img = jsonImg.optString("img");
                    if (TextUtils.isEmpty(img) || retList.contains(img)) continue;
                    retList.add(img);
                }
            }
        }
        return retList;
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
        // Nothing is interrupted, and a cancel that lands after get's response check does not
        // change the result.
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
        String searchUrl = buildSearchUrl();

        try {
            // The single request is made through newSearchCall.
            String searchResult = HttpClient2.newSearchCall(searchUrl).execute().body().string();
            // Cancellation is checked once, after the response, since there is no later request to
            // skip.
            if (cancelled || TextUtils.isEmpty(searchResult)) {
                done = true;
                return null;
            }
            // Returns the parsed list directly; an empty list means the response held no images.
            return parseImageUrls(searchResult);
        } catch (IOException | JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        // Reached after a caught IO or JSON error.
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
