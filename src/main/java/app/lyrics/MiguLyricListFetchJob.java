package app.lyrics;

import app.cover.CoverFetchJob;
import app.cover.FutureObservable;

import android.text.TextUtils;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.http.HttpClient2;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the Future methods and the CoverFetchJob methods lead into get(), which does all the
 * network work on whatever thread calls it.
 */
public class MiguLyricListFetchJob implements Future<List<String>>, CoverFetchJob<List<String>> {

    public MusicInfo musicInfo;
    /**
     * get() reads "key_search" and "key_detail" from this map. A null or empty map makes get()
     * return null before any request is made.
     */
    public HashMap<String, String> searchConfig;
    /**
     * Selects the query text in buildSearchUrl: 6 searches by singer alone, and any other value
     * behaves like 1.
     */
    public int searchType;
    public String spaceEncoding = "%20";

    /**
     * get() sets done on each early return, and cancel() sets both flags.
     */
    public boolean cancelled;
    public boolean done;

    public MiguLyricListFetchJob(MusicInfo musicInfo, HashMap<String, String> searchConfig) {
        this.musicInfo = musicInfo;
        this.searchConfig = searchConfig;
        // Defaults to searchType 1, the song-plus-singer search.
        this.searchType = 1;
    }

    public MiguLyricListFetchJob(MusicInfo musicInfo, HashMap<String, String> searchConfig, int searchType) {
        this.musicInfo = musicInfo;
        this.searchConfig = searchConfig;
        this.searchType = searchType;
    }

    @Override
    public Observable<List<String>> toObservable() {
        // subscribeOn(Schedulers.io()) moves the blocking get() off the subscribing thread.
        return new FutureObservable<>(this, true)
                .subscribeOn(Schedulers.io());
    }

    @Override
    public List<String> await() {
        List<String> list = null;
        try {
            // get() catches its own request and parsing errors and returns null for them, so null
            // here can mean no config, cancellation, an empty reply or a failure.
            list = get();
        } catch (InterruptedException | ExecutionException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return list;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Only raises flags. A request already in flight still completes, and get() notices the
        // flag once that reply has been read.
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

        System.out.println("tag-n debug 12-26 MiGuLrcListFetchJob urlSearch: " + urlSearch);

        try {
            // Checked before the first request, so a job cancelled before it starts makes no
            // network call.
            if (cancelled) {
                done = true;
                return null;
            }
            Response response = HttpClient2.newCall(urlSearch)
                    .execute();

            ResponseBody body = response.body();
            if (null == body) {
                done = true;
                return null;
            }
            // string() reads the whole search reply into memory.
            String json = body.string();

            if (cancelled) {
                done = true;
                return null;
            }

            if (TextUtils.isEmpty(json)) {
                done = true;
                return null;
            }

            //解析songResultData
            List<String> copyrightIds = parseCopyrightIds(json);
            List<String> lyricList = new ArrayList();
            for (String id : copyrightIds) {
                String urlDetailTmp = urlDetail + "?copyrightId=" + id;
                System.out.println("tag-n debug 12-26 MiGuLrcListFetchJob urlDetail: " + urlDetailTmp);

                Map<String, String> header = new HashMap();
                // The Referer header is sent only on detail requests, not on the search request.
                header.put("Referer", "http://music.migu.cn/");

                Response response2 = HttpClient2.newHeaderCall(urlDetailTmp, header)
                        .execute();

                ResponseBody body2 = response2.body();
                // A missing detail body abandons the whole result, while an empty body below only
                // skips this id.
                if (null == body2) {
                    done = true;
                    return null;
                }
                // Detail replies are fetched one after another, so the total time grows with the
                // number of ids.
                String json2 = body2.string();

                if (cancelled) {
                    done = true;
                    return null;
                }

                if (TextUtils.isEmpty(json2)) {
                    continue;
                }

                //解析
                String lyricStr = parseLyric(json2, urlDetailTmp);
                // Entries that parseLyric rejects with null are dropped rather than stored.
                if (!TextUtils.isEmpty(lyricStr)) {
                    lyricList.add(lyricStr);
                }
            }
            return lyricList;
        } catch (Exception e) {
            // Any exception from either request or either parser discards the lyrics collected so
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
        // key_search must have no query string, because "?" is appended. The text goes through
        // URLEncoder, so spaces become "+" and the joining "+" becomes "%2B". Song "S T" and
        // singer "U" give S+T%2BU. The searchSwitch JSON is appended without encoding.
        String urlTmp;
        switch (searchType) {
            case 1:
                //第一次都是歌曲名+歌手名字来键值
                urlTmp = searchConfig.get("key_search")
                        + "?ua=Android_migu&version=5.0.1&text="
                        + URLEncoder.encode(musicInfo.getMusicNameSearch() + "+" + musicInfo.getSingerNameSearch())
                        + "&pageNo=1&pageSize=10&searchSwitch={\"song\":1,\"album\":0,\"singer\":0,\"tagSong\":0,\"mvSong\":0,\"songlist\":0,\"bestShow\":1}";
                break;
            // searchType 6 searches by the singer name alone.
            case 6:
                //这时候就取歌手名字来尝试
                urlTmp = searchConfig.get("key_search")
                        + "?ua=Android_migu&version=5.0.1&text="
                        + URLEncoder.encode(musicInfo.getSingerNameSearch())
                        + "&pageNo=1&pageSize=10&searchSwitch={\"song\":1,\"album\":0,\"singer\":0,\"tagSong\":0,\"mvSong\":0,\"songlist\":0,\"bestShow\":1}";
                break;
            default:
                //未匹配到就是自动跳到啊默认值flag1里
                urlTmp = searchConfig.get("key_search")
                        + "?ua=Android_migu&version=5.0.1&text="
                        + URLEncoder.encode(musicInfo.getMusicNameSearch() + "+" + musicInfo.getSingerNameSearch())
                        + "&pageNo=1&pageSize=10&searchSwitch={\"song\":1,\"album\":0,\"singer\":0,\"tagSong\":0,\"mvSong\":0,\"songlist\":0,\"bestShow\":1}";
                break;


        }
        return urlTmp;
    }

    /**
     * 解析songResultData 得到copyrightId对象数组
     */
    private List<String> parseCopyrightIds(String json) throws JSONException {
        // Throws JSONException when the reply is not a JSON object, and that exception ends up in
        // get()'s catch.
        JSONObject rootObj = new JSONObject(json);
        JSONObject songResultDataObj = rootObj.optJSONObject("songResultData");
        List<String> ids = new ArrayList();
        // A reply without songResultData gives an empty list.
        if (null == songResultDataObj) {
            return ids;
        }

        JSONArray jsonArray = songResultDataObj.optJSONArray("result");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject itemObj = jsonArray.optJSONObject(i);
            String id = itemObj.optString("copyrightId");
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * 解析歌词
     *
     * @param originUrl 该歌词链接
     */
    public final String parseLyric(String json, String originUrl) throws JSONException {
        // originUrl is not fetched or checked. It is only appended as the last line of the result.
        JSONObject rootObj = new JSONObject(json);
        String lyricStr = rootObj.optString("lyric");
        // Returns null when "lyric" is missing or empty, and the caller then skips the entry.
        if (TextUtils.isEmpty(lyricStr)) {
            return null;
        }

        //结构体 {title}{n}{title}{n}{lyricBody}{n}{url}
        StringBuilder builder = new StringBuilder();
        // The first header line ends in \r\n and the second in \n. originUrl is the last line and
        // has no trailing newline.
        builder.append("该歌词不支持自动滚动\r\n");
        builder.append("该歌词不支持自动滚动\n");
        builder.append(lyricStr).append("\n");
        builder.append(originUrl);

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
