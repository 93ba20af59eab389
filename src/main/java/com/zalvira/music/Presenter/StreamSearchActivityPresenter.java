/*
 * Runs a Subsonic text search for a search screen, shows the returned artists, albums and songs,
 * plays a tapped song and keeps a saved search history. search stores the keyword and goes through
 * fetchData, which calls the API asynchronously and reports back through an IData callback that
 * drives the loading dialog, the results and, for non-empty results, the history update. Song
 * results are kept in songList, and a tap turns them into a stream MediaList that is cached until
 * the next result set arrives. History is stored in shared preferences as a JSON list and mirrored
 * in keywordsMap, and is reloaded on resume and on updateDatas. getView must run first, since
 * almost every method uses mView and mActivity.
 */
package com.zalvira.music.Presenter;

import app.contract.SearchPresenter;
import app.event.BroadcastActions;
import app.event.IndexedItem;
import H6.SubsonicClientManager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.SearchThreeResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamSearchActivityPresenter extends BasePresenter implements SearchPresenter
{
    /**
     * Cap on history entries. addKeywordToSearchHistory drops at most one entry per call, so the
     * stored list stays at 20 as long as it starts at 20 or fewer.
     */
    private static final int HISTORY_ITEMS_MAX = 20;
    /**
     * Shared-preferences key for the history, stored as a Gson JSON array of HisKeyword; an empty
     * string means the history was cleared.
     */
    private static final String SEARCH_HISTORY_KEYWORDS = "Stream_SEARCH_HISTORY_KEYWORDS";
    /**
     * Last keyword passed to search, which refreshData reuses to run the same query again.
     */
    private String keyword;
    /**
     * History entries keyed by their keyword text, so repeating a search updates one entry instead
     * of adding a duplicate; created lazily.
     */
    private Map<String, HisKeyword> keywordsMap;
    /**
     * Cached playable list built from songList; set to null whenever new results arrive so that
     * the next tap rebuilds it.
     */
    private MediaList<AudioInfo> mediaList;
    private List<MusicDirectoryChild> songList;
    private Activity mActivity;
    private SearchView mView;

    /**
     * One history entry. Gson stores all three fields by name, so renaming a field would make
     * entries saved earlier load with that field at its default value.
     */
    public static class HisKeyword {
        /**
         * Incremented on each repeated search up to Integer.MAX_VALUE, but sortKeywords orders
         * entries by createdAt only.
         */
        private int hitTimes;
        private String keyword;
        /**
         * Set once, when the entry is created. A repeated search keeps the original time, so
         * searching a keyword again does not move it to the top.
         */
        private long createdAt;

        public HisKeyword(String keyword) {
            this.keyword=keyword;
            createdAt=System.currentTimeMillis();
        }

        public String getKeyword() {
            return this.keyword;
        }

        /**
         * Equality and hash use only the keyword, so two entries with different counts or times
         * count as the same entry.
         */
        @Override
        public int hashCode()
        {
            return Objects.hash(this.keyword);
        }

        @Override
        public boolean equals(Object o)
        {
            if (this==o)
            {
                return true;
            }

            if (o==null || getClass() != o.getClass())
            {
                return false;
            }

            HisKeyword hisKeyword = (HisKeyword) o;
            return Objects.equals(this.keyword, hisKeyword.keyword);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem)
    {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event)
    {
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE))
        {
        }
    }

    /**
     * Must run before any other method: it stores the view and activity that the search callbacks,
     * history display and playback use, and subscribes this presenter to the event bus; onDestroy
     * unsubscribes it.
     */
    @Override
    public void getView(SearchView view, Activity activity)
    {
        mView = view;
        mActivity = activity;
        registerEventbus();
    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onResume()
    {
        // Reads the history from preferences again each time the screen resumes.
        loadSearchHistory();
    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {


    }

    @Override
    public void onDestroy()
    {
        unregisterEventbus();
    }

    @Override
    public void updateDatas()
    {
        loadSearchHistory();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        playSongWhenItemClick(songList, position);
    }

    @Override
    public void onListViewScrolledBottom()
    {

    }

    /**
     * Plays the tapped song by reading the generated MediaList at the same position as songList,
     * which works because getMediaList adds tracks in songList order. It then opens the TV player
     * on TV builds and the regular player otherwise.
     */
    private void playSongWhenItemClick(List<MusicDirectoryChild> songList, int position)
    {
        if(songList == null) return;
        // A position of -1 is treated as no selection.
        if(-1 == position) return;
        MusicDirectoryChild musicSong = songList.get(position);
        if(musicSong == null) return;

        MediaList<AudioInfo> mediaList = getMediaList(songList);
        if(mediaList == null) return;
        AudioInfo audioInfo = mediaList.get(position);
        audioInfo.play();


        if(Util.checkAppIsProductTV()){
            Intent intent = new Intent(mActivity , AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        }else{
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);

        }
    }

    /**
     * Turns search results into a stream playlist. The cache is reused when its size equals
     * songList's size. For example, after 12 results the first tap builds a 12-track list and
     * later taps reuse it, while onData clears the cache so that a new result set of the same size
     * is not served from the old list.
     */
    private MediaList<AudioInfo> getMediaList(List<MusicDirectoryChild> songList)
    {
        if(songList == null) return mediaList;
        if(mediaList != null && mediaList.size() == songList.size()) return mediaList;
        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        long currentTIme = System.currentTimeMillis();
        // The playlist id is the current time in milliseconds, as text.
        streamPlaylistBean.setId(currentTIme + "");
        List<com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean> trackList = new ArrayList<>();
        for (MusicDirectoryChild child:songList) {
            StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
            trackList.add(streamAudioInfoBean);
            streamAudioInfoBean.setAlbum(child.album );
            streamAudioInfoBean.setArtist(child.artist );
            streamAudioInfoBean.setAlbumId(child.albumId);
            streamAudioInfoBean.setBitrate("1");
            streamAudioInfoBean.setCdNo(child.discNumber );
            streamAudioInfoBean.setDuration(child.duration );
            streamAudioInfoBean.setIcon(child.coverArt );
            streamAudioInfoBean.setDescription(child.title );
            streamAudioInfoBean.setId(child.id);
            streamAudioInfoBean.setName(child.title  );
            streamAudioInfoBean.setSize(child.size + "");
            streamAudioInfoBean.setTrackNo(child.track );
            streamAudioInfoBean.setResourceExists(true);
            // Each track gets its stream URL from the Subsonic client manager, the same lookup
            // that onData stores in song.url.
            streamAudioInfoBean.setUrl(SubsonicClientManager.getInstance().getStreamUrl(child));
        }
        streamPlaylistBean.setTrackList(trackList);
        mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
        return mediaList;
    }


    @Override
    public void refreshData() {
        // There is nothing to refresh before the first search or after an empty keyword.
        if(TextUtils.isEmpty(this.keyword)) return;
        search(this.keyword);
    }

    @Override
    public void search(String keyword) {
        // Stored before the request, so refreshData can repeat the search even if this attempt
        // fails.
        this.keyword = keyword;
        fetchData(keyword, new IData<SearchThreeResponse>()
        {
            @Override
            public void onFailed(Throwable throwable, String errorString)
            {
                // Dialog and loading cleanup is posted to the UI thread; a failure can come from
                // the request callback or from fetchData's catch block.
                mActivity.runOnUiThread(() -> {
                    if(mActivity instanceof BaseActivity) ((BaseActivity) mActivity).dismissLoaddingDialog();
                    mView.setLoading( false);

                });

                // No toast is shown for an empty message, a cancelled request or a closed socket;
                // any other failure shows its message.
                if(!TextUtils.isEmpty(throwable.getLocalizedMessage())) {
                    if("Canceled".equals(throwable.getMessage()) || "Socket closed".equals(throwable.getMessage())) {
                        return;
                    }

                    ToastTool.showToast(SydaVikApplication.getInstance(), throwable.getLocalizedMessage());
                }
            }


            @Override
            public void onStart()
            {
                mActivity.runOnUiThread(() -> {
                    if(mActivity instanceof BaseActivity) ((BaseActivity) mActivity).showLoaddingDialog("loading...", true);
                });
            }


            @Override
            public void onData(final Response<SearchThreeResponse> response)
            {
                SydaVikApplication.runOnUiThread(() -> {
                    if(mActivity instanceof BaseActivity) ((BaseActivity) mActivity).dismissLoaddingDialog();
                    mView.setLoading( false);

                });

                SearchThreeResponse entity = response.body();
                if(entity == null) return;
                // Each song gets its stream URL before the list is stored and shown.
                for (MusicDirectoryChild song : entity.searchResult.getSongList()) {
                    song.url =  SubsonicClientManager.getInstance().getStreamUrl(song);
                }
                songList = entity.searchResult.getSongList();
                // Clears the cached MediaList so the next tap builds one from these results.
                mediaList = null;
                mView.showSearchResults(entity.searchResult.getArtistList(), entity.searchResult.getAlbumList(), entity.searchResult.getSongList());
                // Only a search that returns at least one artist, album or song is saved to
                // history; a fully empty result shows a tip instead.
                if(entity.searchResult.getArtistList().isEmpty() && entity.searchResult.getAlbumList().isEmpty() && entity.searchResult.getSongList().isEmpty()) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), mActivity.getString(R.string.The_search_data_is_empty_tips));
                } else {
                    addKeywordToSearchHistory(keyword);
                }
            }


        });

    }


    private void loadSearchHistory()
    {
        // Reads the history with "[]" as the default, so a history that was never saved parses to
        // an empty list, while a cleared history (an empty string) returns without updating the
        // view.
        String sp = ShareprefenceTool.getInstance().getStringShareprefence(SEARCH_HISTORY_KEYWORDS, SydaVikApplication.getInstance(), "[]");
        if (TextUtils.isEmpty(sp)) {
            return;
        }
        try {
            List<HisKeyword> kw = new Gson().fromJson(sp, new TypeToken<List<HisKeyword>>(){}.getType());
            if (kw==null) {
                kw = new ArrayList<>();
            }

            // Loaded entries are merged into the existing map; an entry already present under the
            // same keyword is replaced by the stored copy.
            if (this.keywordsMap == null) {
                this.keywordsMap = new HashMap<>();
            }
            for (HisKeyword h : kw   ) {
                this.keywordsMap.put(h.keyword, h);
            }
            sortKeywords(kw);
            mView.showSearchHistory(kw);
        } catch (Throwable t) {
            HibyMusicSdk.printStackTrace(t);
            ShareprefenceTool.getInstance().setStringSharedPreference(SEARCH_HISTORY_KEYWORDS, "", SydaVikApplication.getInstance());
        }
    }

    /**
     * Clears both the in-memory map and the stored JSON, then passes null to the view to empty the
     * displayed history.
     */
    @Override
    public void clearSearchHistory() {
        if(this.keywordsMap != null) {
            this.keywordsMap.clear();
        }
        ShareprefenceTool.getInstance().setStringSharedPreference(SEARCH_HISTORY_KEYWORDS, "", SydaVikApplication.getInstance());
        mView.showSearchHistory(null);
    }

    /**
     * Adds a keyword or bumps its count, trims the list to HISTORY_ITEMS_MAX, then saves and shows
     * it. For example, with 20 entries stored a new keyword makes 21; sorting newest first puts
     * the oldest createdAt last, and that entry is dropped from both the list and the map. The new
     * entry has the latest time, so it is never the one removed.
     */
    private void addKeywordToSearchHistory(String keyword) {
        if (this.keywordsMap==null) {
            this.keywordsMap = new HashMap<>();
        }

        HisKeyword hisKeyword = this.keywordsMap.get(keyword);
        if(hisKeyword != null) {
            if(hisKeyword.hitTimes < Integer.MAX_VALUE) hisKeyword.hitTimes += 1;
        } else {
            hisKeyword = new HisKeyword(keyword);
            this.keywordsMap.put(keyword, hisKeyword);
        }
        List<HisKeyword> kw = new ArrayList<>(this.keywordsMap.values());
        if (kw.size() > HISTORY_ITEMS_MAX) {
            sortKeywords(kw);
            //delete the last one
            HisKeyword tail = kw.remove(kw.size()-1);
            if(tail != null) this.keywordsMap.remove(tail.keyword);
        }
        // The saved order is the map's iteration order unless trimming sorted it;
        // loadSearchHistory sorts again on reading, so the stored order does not matter.
        ShareprefenceTool.getInstance().setStringSharedPreference(SEARCH_HISTORY_KEYWORDS, new Gson().toJson(kw), SydaVikApplication.getInstance());
        sortKeywords(kw);
        mView.showSearchHistory(kw);
    }

    // newest first
    private void sortKeywords(List<HisKeyword> kw) {
        // Sorts in descending order of createdAt; hitTimes plays no part.
        Collections.sort(kw, (o1, o2) -> Long.compare(o2.createdAt, o1.createdAt));
    }

    /**
     * Sends the search3 request and maps its outcome onto the IData callback. When no client
     * exists it returns without calling any callback, so no loading dialog appears and no results
     * are shown.
     */
    private void fetchData(String keyword, final IData<SearchThreeResponse> response)
    {
        try
        {
            if(SubsonicClientManager.getInstance().getClient() == null) return;
            response.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().search3(keyword, 50, 0, 50, 0, 100, "").enqueue(new Callback<SearchThreeResponse>()
            {
                @Override
                public void onFailure(Call<SearchThreeResponse> call, Throwable t)
                {
                    response.onFailed(t,  "");
                }


                @Override
                public void onResponse(Call<SearchThreeResponse> call, final Response<SearchThreeResponse> resp)
                {
                    LogPlus.d("resp:" + new Gson().toJson(resp.body()));
                    // A missing body, or any error other than SubsonicError.Generic, is reported
                    // as a failure; a Generic error still goes to onData.
                    if (resp.body() == null)
                    {
                        response.onFailed(new Exception(""), "");
                        return;
                    }
                    if (resp.body().error != null && SubsonicError.Generic != resp.body().error)
                    {
                        response.onFailed(new Exception(resp.body().error.getMessage()), resp.body().error.getMessage());
                        return;
                    }
                    response.onData(resp);
                }
            });
        }
        catch (Exception e)
        {
            // An exception thrown while building or queuing the request is reported as a failure
            // with the text err.
            HibyMusicSdk.printStackTrace(e);
            response.onFailed(e, "err");
        }
    }

}
