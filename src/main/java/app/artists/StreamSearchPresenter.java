/*
 * Drives a search screen backed by a media server. A typed keyword is sent as one asynchronous
 * search request, and the artists, albums and songs it returns go to the attached view. Keywords
 * that produced any result are kept in a history that is stored as JSON in shared preferences.
 * attachView must run first, because it stores the view and activity that the search, history and
 * playback paths use, and it registers with the event bus that onDestroy unregisters. The keyword
 * map and the cached media list are shared state: searches and history loads update the map, each
 * search response clears the cached list, and a song click rebuilds that list before playback
 * starts.
 */
package app.artists;

import app.callback2.MediaServerClient;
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
import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.SearchThreeResponse;

import java.lang.reflect.Type;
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

public class StreamSearchPresenter extends BasePresenter implements SubsonicSearchView {
    /**
     * Set at the start of every search, whatever its outcome, so refreshData can repeat it.
     */
    public String lastKeyword;
    public Activity activity;

    /**
     * One history item. equals and hashCode use only the keyword, so two entries with the same
     * text but a different count or timestamp compare equal. The timestamp is set only when an
     * entry is constructed, so searching the same keyword again raises its count but does not move
     * it in the newest-first order.
     */
    public static class KeywordEntry {
        public String keyword;
        public int count;
        public long timestamp;

        public KeywordEntry(String keyword) {
            this.keyword = keyword;
            this.timestamp = System.currentTimeMillis();
        }

        public String getText() {
            return keyword;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            KeywordEntry that = (KeywordEntry) o;
            return Objects.equals(keyword, that.keyword);
        }

        @Override
        public int hashCode() {
            return Objects.hash(keyword);
        }
    }

    public static final String searchHistoryKey = "Stream_SEARCH_HISTORY_KEYWORDS";
    public final static int maxHistorySize = 20;
    /**
     * Keyed by keyword text and created lazily by loadSearchHistory or addKeywordToSearchHistory;
     * its values are the list written back to preferences.
     */
    public Map<String, KeywordEntry> keywordHistory;
    public SubsonicSearchView.SearchCallback view;

    /**
     * Built by getMediaList and set to null after every search response, so the next click builds
     * it from the new songs.
     */
    public com.zalvira.music.sydavik.medialist.MediaList<AudioInfo> mediaList;

    /**
     * Reloads the history each time the screen resumes, so attachView must already have supplied
     * the view.
     */
    @Override
    public void onResume() {
        loadSearchHistory();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void updateDatas() {
        loadSearchHistory();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
        playSongWhenItemClick(null, position);
    }

    @Override
    public void onListViewScrolledBottom() {

    }

    /**
     * Plays the song at clickindex. The list is turned into a media list, or the cached one is
     * reused, and the entry at the same index is played; the indexes line up because getMediaList
     * adds songs in list order. A null list, an index of -1 or a null item returns without playing
     * anything, and any other index must lie inside songList. After playback starts, TV builds
     * open the TV player activity, and other builds go through the helper that opens the player
     * screen if allowed.
     */
    public final void playSongWhenItemClick(List<MusicDirectoryChild> songList, int clickindex) {
        if (songList == null) {
            return;
        }

        if (-1 == clickindex) {
            return;
        }

        MusicDirectoryChild item = songList.get(clickindex);
        if (item == null) {
            return;
        }


        com.zalvira.music.sydavik.medialist.MediaList<AudioInfo> mediaList = getMediaList(songList);
        if (null == mediaList) {
            return;
        }
        AudioInfo audioInfo = mediaList.get(clickindex);
        audioInfo.play();
        if (Util.checkAppIsProductTV()) {
            Intent tempIntent = new Intent(activity, AudioPlayTVActivity.class);
            activity.startActivity(tempIntent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(activity);
        }
    }

    /**
     * Reads the stored JSON, which defaults to "[]" when nothing is stored, and parses it unless
     * it is empty. The entries are merged into the keyword map, sorted newest first and shown.
     * Merging uses put, so a map entry with the same keyword is replaced and keywords found only
     * in the map stay. Any failure, such as unparsable JSON, is logged and the stored value is
     * reset to the empty string, which later loads skip.
     */
    public final void loadSearchHistory() {
        String keywordHistoryStr = ShareprefenceTool.getInstance().getStringShareprefence(searchHistoryKey, SydaVikApplication.getInstance(), "[]");
        if (!TextUtils.isEmpty(keywordHistoryStr)) {
            try {
                Type type = new TypeToken<List<KeywordEntry>>() {
                }.getType();
                List<KeywordEntry> list = new Gson().fromJson(keywordHistoryStr, type);
                // A null parse result is treated as an empty history.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (keywordHistory == null) {
                    keywordHistory = new HashMap<>();
                }
                for (KeywordEntry entry : list) {
                    keywordHistory.put(entry.keyword, entry);
                }
                sortKeywords(list);
                view.showSongResults(list);
            } catch (Throwable throwable) {
                HibyMusicSdk.printStackTrace(throwable);
                ShareprefenceTool.getInstance().setStringSharedPreference(searchHistoryKey, "", SydaVikApplication.getInstance());
            }
        }
    }

    // Newest first
    private static int compareByTimestamp(KeywordEntry o1, KeywordEntry o2) {
        return Long.compare(o2.timestamp, o1.timestamp);
    }

    /**
     * Sorts in place with compareByTimestamp; because Collections.sort is stable, entries with
     * equal timestamps keep their order.
     */
    public final void sortKeywords(List<KeywordEntry> keywordList) {
        Collections.sort(keywordList, (o1, o2) -> compareByTimestamp(o1, o2));
    }

    /**
     * Empties the map and stores "" rather than "[]", so the next load skips parsing. It then
     * passes null to the view so that no history is shown.
     */
    @Override
    public void clearSearchHistory() {
        if (keywordHistory != null) {
            keywordHistory.clear();
        }
        ShareprefenceTool.getInstance().setStringSharedPreference(searchHistoryKey, "", SydaVikApplication.getInstance());
        view.showSongResults(null);
    }

    @Override
    public void search(String word) {
        lastKeyword = word;

        fetchData(word, new IData<SearchThreeResponse>() {
            @Override
            public void onStart() {
                // The start hook posts to the activity's UI thread because the loading dialog is a
                // view operation.
                activity.runOnUiThread(() -> {
                    onStartLoading();
                });
            }

            public final void onStartLoading() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoaddingDialog("loading...", true);
                }
            }

            public final void onFinishedLoading() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }
                view.setLoading(false);
            }

            public final void onFailedLoading() {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }
                view.setLoading(false);
            }

            // Dismisses loading on the UI thread, then toasts the error unless its localized
            // message is empty or its message is exactly "Canceled" or "Socket closed".
            @Override
            public void onFailed(Throwable throwable, String err) {
                activity.runOnUiThread(() -> {
                    onFailedLoading();
                });
                if (!TextUtils.isEmpty(throwable.getLocalizedMessage()) &&
                        !("Canceled".equals(throwable.getMessage())) &&
                        !("Socket closed".equals(throwable.getMessage()))) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), throwable.getLocalizedMessage());
                }
            }

            // Loading is dismissed before the body is checked. A response with a null body still
            // ends loading, but it shows nothing and records no history.
            @Override
            public void onData(Response<SearchThreeResponse> response) {
                SydaVikApplication.runOnUiThread(() -> {
                    onFinishedLoading();
                });
                SearchThreeResponse body = response.body();
                if (body == null) {
                    return;
                }

                // Each song gets its stream address before reaching the view, so the result rows
                // carry a playable url.
                for (MusicDirectoryChild songDatum : body.searchResult.getSongList()) {
                    String url = SubsonicClientManager.getInstance().getStreamUrl(songDatum);
                    songDatum.url = url;
                }

                // Clearing the cache matters because getMediaList reuses it whenever the song
                // count matches. Without this, a search returning 10 songs after an earlier
                // 10-song search would play the earlier songs.
                StreamSearchPresenter.this.mediaList = null;
                view.showAllResults(body.searchResult.getArtistList(), body.searchResult.getAlbumList(), body.searchResult.getSongList());
                // A keyword enters the history only when at least one of the three result lists is
                // non-empty; otherwise a no-match toast is shown.
                if (body.searchResult.getArtistList().isEmpty() && body.searchResult.getAlbumList().isEmpty() && body.searchResult.getSongList().isEmpty()) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), activity.getString(R.string.no_match_data));
                } else {
                    addKeywordToSearchHistory(word);
                }
            }
        });
    }

    /**
     * Adds a new entry with count 0, or raises the count of an existing one, capped at
     * Integer.MAX_VALUE so it cannot wrap negative. At most one entry is trimmed per call, which
     * keeps the map at 20 as long as it held no more than 20 before. For example, 20 stored
     * keywords plus a new one makes 21: the list is sorted newest first, and the last, oldest
     * entry is dropped from both the list and the map. The list is then saved and shown newest
     * first, and the saved order does not matter because loading sorts again.
     */
    public final void addKeywordToSearchHistory(String keyword) {
        if (keywordHistory == null) {
            keywordHistory = new HashMap<>();
        }
        KeywordEntry entry = keywordHistory.get(keyword);
        if (entry != null) {
            if (entry.count < Integer.MAX_VALUE) {
                entry.count++;
            }
        } else {
            entry = new KeywordEntry(keyword);
            keywordHistory.put(keyword, entry);
        }

        // 移除多余的旧词条
        List<KeywordEntry> keywordList = new ArrayList<>(keywordHistory.values());
        if (keywordList.size() > maxHistorySize) {
            // 需要按时间排序进行移除
            sortKeywords(keywordList);

            // 移除最后一个（最旧的）
            KeywordEntry removed = keywordList.remove(keywordList.size() - 1);
            if (removed != null) {
                keywordHistory.remove(removed.keyword);
            }
        }

        // 持久化保存
        String tempStr = new Gson().toJson(keywordList);
        ShareprefenceTool.getInstance().setStringSharedPreference(searchHistoryKey, tempStr, SydaVikApplication.getInstance());
        sortKeywords(keywordList);
        view.showSongResults(keywordList);
    }

    /**
     * Runs one asynchronous search. If the media server client has no API client, onFailed is
     * called without onStart, so no loading dialog appears. Otherwise onStart fires before the
     * request is queued, and the Retrofit callback forwards the response to onData or a network
     * failure to onFailed. An exception thrown while building or queuing the call is logged and
     * reported through onFailed with "err", after onStart has already shown loading.
     */
    public final void fetchData(String keyword, IData<SearchThreeResponse> data) {
        try {
            if (MediaServerClient.getInstance().getApiClient() == null) {
                data.onFailed(new Exception("client is null"), "client is null");
                return;
            }
            data.onStart();
            SubsonicClientManager.getInstance().getClient().getApi().search3(keyword, 50, 0, 50, 0, 100, "").enqueue(new Callback<SearchThreeResponse>() {
                @Override
                public void onResponse(Call<SearchThreeResponse> call, Response<SearchThreeResponse> response) {
                    data.onData(response);
                }

                @Override
                public void onFailure(Call<SearchThreeResponse> call, Throwable t) {
                    data.onFailed(t, "");
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            data.onFailed(e, "err");
        }
    }

    /**
     * Repeats the last search, and does nothing if no search has run yet or the last keyword was
     * empty.
     */
    @Override
    public void refreshData() {
        if (TextUtils.isEmpty(lastKeyword)) {
            return;
        }
        search(lastKeyword);
    }

    /**
     * Pairs with the registration made in attachView.
     */
    @Override
    public void onDestroy() {
        unregisterEventbus();
    }


    /**
     * The cached list is rebuilt only when it is absent or the song count differs; a list of the
     * same size from the same search reuses the cached one.
     */
    public final MediaList<AudioInfo> getMediaList(List<MusicDirectoryChild> songList) {
        if (songList != null) {
            if (null == this.mediaList || mediaList.size() != songList.size()) {
                StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
                // Each rebuild gets a new playlist id taken from the current time in milliseconds.
                streamPlaylistBean.setId("" + System.currentTimeMillis());
                List<StreamAudioInfoBean> list = new ArrayList<>();
                for (MusicDirectoryChild dat : songList) {
                    // The bitrate is fixed to "1" and the size becomes its decimal string, while
                    // the name and description both take the song title.
                    StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
                    list.add(streamAudioInfoBean);
                    streamAudioInfoBean.setAlbum(dat.album);
                    streamAudioInfoBean.setArtist(dat.artist);
                    streamAudioInfoBean.setAlbumId(dat.albumId);
                    streamAudioInfoBean.setBitrate("1");
                    streamAudioInfoBean.setCdNo(dat.discNumber);
                    streamAudioInfoBean.setDuration(dat.duration);
                    streamAudioInfoBean.setIcon(dat.coverArt);
                    streamAudioInfoBean.setDescription(dat.title);
                    streamAudioInfoBean.setId(dat.id);
                    streamAudioInfoBean.setName(dat.title);
                    streamAudioInfoBean.setSize("" + dat.size);
                    streamAudioInfoBean.setTrackNo(dat.track);
                    streamAudioInfoBean.setResourceExists(true);
                    streamAudioInfoBean.setUrl(SubsonicClientManager.getInstance().getStreamUrl(dat));
                }
                streamPlaylistBean.setTrackList(list);

                mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
            }
        }
        // When songList is null, the cached list is returned unchanged, and it is null if nothing
        // has been built yet.
        return mediaList;
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final IndexedItem item) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final BroadcastActions item) {
        if (item.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
        } else {
        }

    }

    /**
     * Must be called before any search, history load or click, since those paths use view and
     * activity.
     */
    @Override
    public void attachView(SearchCallback view, Activity activity) {
        this.view = view;
        this.activity = activity;
        registerEventbus();
    }
}
