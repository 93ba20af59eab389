/*
 * Shows album results for a search keyword in a grid that mixes local albums from MediaListManager
 * with online albums from SearchOnlineHelper. The keyword arrives as a sticky IndexedItem event
 * with count 13; the search runs once the current looper goes idle if the fragment is visible, and
 * is otherwise deferred until it is shown. Local results live in a MediaList whose change listener
 * resets the page and redraws, while online results replace itemModels and are redrawn through the
 * same adapter.setDatas(2, ...) call. Clicks open a local or online album page, the load-more row
 * fetches more, and long clicks on local items open an option menu.
 */
package app.cover2;

import androidx.annotation.Nullable;
import app.event.IndexedItem;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.SearchAlbumRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAlbumFragment extends BaseLoadingFragment {
    public Context context;
    public TextView searchText;
    public RecyclerView recyclerView;
    public SearchAlbumRecyclerAdapter adapter;
    public MediaList mediaList;
    public MediaList.OnChangedListener mediaListListener;
    public int orientation;

    /**
     * Empty means no search; performSearch returns at once until a keyword event arrives.
     */
    public String keyword = "";
    /**
     * Starts true, so a keyword that arrives before the first onHiddenChanged(false) only marks
     * the search as pending.
     */
    public boolean hidden = true;
    public boolean pendingSearch = false;

    /**
     * Set to 1 by each new search and to 0 whenever the local list reports a change; passed only
     * to the header text.
     */
    public int page = 0;
    /**
     * Online album models keyed by the integer item positions the adapter's helper maps clicks to.
     */
    public Map<Integer, ItemModel> itemModels = new HashMap<>();
    public int totalCount = 0;

    public static void onMediaListChanged(SearchAlbumFragment fragment) {
        fragment.resetPageAndUpdate();
    }

    private void showItemMenu(int position) {
        // Rows of view types 5 and 4 have no menu, and online rows are skipped too; only local
        // albums get the type-16 option menu.
        if (this.adapter.getItemViewType(position) != 5) {
            if (this.adapter.getItemViewType(position) != 4) {
                int positionToItemPosition = this.adapter.getSearchAdapterHepler().positionToItemPosition(position);
                if (this.adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
                    OptionMenuUtils.showOptionMenuForType(this.mActivity, this.mediaList, positionToItemPosition, 16, false);
                }
            }
        }
    }

    private void openLocalAlbum(int position) {
        Intent intent = new Intent(context, AlbumInfoActivity.class);
        // The album page is started before the sticky event is posted; being sticky, the event
        // still reaches a subscriber registered after the post.
        context.startActivity(intent);

        AlbumInfo mediaInfo = (AlbumInfo) mediaList.get(position);
        String albumName = mediaInfo.name();
        // Composer is always the unknown-artist string, and the same string stands in for a null
        // artist.
        String composer = context.getResources().getString(R.string.unknown_artisit);
        String artist = mediaInfo.artist();
        if (artist == null) {
            artist = context.getResources().getString(R.string.unknown_artisit);
        }
        AlbumInfoModel2 albumInfoModel = new AlbumInfoModel2(albumName, artist, composer, null, mediaInfo.coverUri(), mediaInfo);

        EventBus.getDefault().postSticky(new IndexedItem(1, 23, albumInfoModel));
    }

    private void initRecyclerView() {
        setupGrid(Util.checkIsLanShow(this.mActivity));
    }

    private void initUI(View view) {
        this.searchText = (TextView) $(view, R.id.search_all_text);
        this.recyclerView = (RecyclerView) $(view, R.id.recyclerview);
        this.adapter = new SearchAlbumRecyclerAdapter(getActivity(), null);
    }

    private void onItemClick(int position) {
        // view type 5 is the "load more" row, view type 4 is not clickable
        if (this.adapter.getItemViewType(position) == 5) {
            // A local load-more row grows the local part and redraws at once; otherwise the next
            // online page is requested.
            if (this.adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
                this.adapter.loadMoreLocal();
                this.adapter.setDatas(2, this.mediaList, this.itemModels);
                return;
            }
            searchOnline();
        } else if (this.adapter.getItemViewType(position) != 4) {
            if (this.adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
                openLocalAlbum(this.adapter.getSearchAdapterHepler().positionToItemPosition(position));
            } else {
                // Online rows look up their model by item position; the album page is opened with
                // its content id.
                openOnlineAlbum(this.itemModels.get(this.adapter.getSearchAdapterHepler().positionToItemPosition(position)).mContentId);
            }
        }
    }

    private void registerEventBus() {
        // Checks first because registering the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateUI() {
        adapter.setDatas(2, mediaList, itemModels);
        updateSearchText();
    }

    public static void applyOnlineResultTo(SearchAlbumFragment fragment, Object result) {
        fragment.applyOnlineResult(result);
    }

    public final MediaList.OnChangedListener getOnChangedListener() {
        // Built once and reused until clearMediaListListener drops it, so the same object can be
        // removed from the list later.
        if (mediaListListener != null) {
            return mediaListListener;
        }
        mediaListListener = new MediaListOnChangeListener() {
            @Override
            public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                // The changed list replaces the stored one before the page is reset and the grid
                // redrawn.
                SearchAlbumFragment.this.mediaList = mediaList;
                onMediaListChanged(SearchAlbumFragment.this);
            }
        };
        return mediaListListener;
    }

    public final void applyOnlineResult(Object onlineResult) {
        try {
            JSONObject json = (JSONObject) onlineResult;
            // If the result has no "total", the JSONException is swallowed and the previous
            // totalCount stays.
            totalCount = json.getInt("total");
        } catch (JSONException e) {
        }

        // Item models come from the helper's album list, not from the result object, so the list
        // must already hold the new page when this runs.
        Map<Integer, ItemModel> models = OnlineAlbumInfoHelper.getInstance().getItemModelListForSearchAlbum(SearchOnlineHelper.getInstance(mActivity).mList_Album);
        itemModels.clear();
        itemModels.putAll(models);

        adapter.setOnlineResultTotalCount(totalCount);
        adapter.setDatas(2, mediaList, itemModels);
    }

    public final void setupGrid(final boolean lan) {
        // Landscape gives 5 columns, portrait 3. Rows of types 4 and 5 span the full width, and
        // each album takes one cell, so 5 or 3 albums share a row.
        GridLayoutManager gridLayoutManager = lan ? new GridLayoutManager(getActivity(), 5) : new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (SearchAlbumFragment.this.adapter.getItemViewType(i)) {
                    case 4:
                        return lan ? 5 : 3;
                    case 5:
                        return lan ? 5 : 3;
                    default:
                        return 1;
                }
            }
        });
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        // The adapter listeners and attachment are set again on every call, so the grid can be
        // rebuilt on rotation without losing clicks.
        this.adapter.setOnItemClickListener((view, i) -> SearchAlbumFragment.this.onGridItemClick(view, i));
        this.adapter.setOnItemLongClickListener((view, i) -> SearchAlbumFragment.this.onGridItemLongClick(view, i));
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setLoadOnlineContent(false);
        this.adapter.setDatas(2, this.mediaList, this.itemModels);
    }

    public final void onGridItemClick(View view, int position) {
        onItemClick(position);
    }

    public final void onGridItemLongClick(View view, int position) {
        showItemMenu(position);
    }

    public final boolean runPendingSearch() {
        performSearch();
        // Returning false removes the idle handler after this one run, so each scheduleSearch
        // gives at most one search.
        return false;
    }

    public final void searchOnline() {
        // Does nothing when online search is not allowed, so the load-more row stays as it is.
        if (!SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            return;
        }

        SearchOnlineHelper.getInstance(mActivity).loadMore(1, new SearchOnlineHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int result, Object content, int order) {
                if (result == 0) {
                    applyOnlineResultTo(SearchAlbumFragment.this, content);
                }
            }
        });
    }

    public final void openOnlineAlbum(String contentId) {
        Intent intent = new Intent(mActivity, OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", contentId);
        startActivity(intent);
    }

    public final void searchLocalAlbums(String keyword) {
        // The old list must lose its listener first so its later changes no longer reset this
        // grid.
        clearMediaListListener();

        mediaList = MediaListManager.getInstance().searchAlbumForContains(keyword);
        mediaList.registerOnChangedListener(getOnChangedListener());
    }

    public final void resetPageAndUpdate() {
        page = 0;

        updateUI();
    }

    public final void searchOnlineAlbum(String keyword) {
        SearchOnlineHelper.getInstance(mActivity).searchAlbum(keyword, new SearchOnlineHelper.OnSearchResult() {
            @Override
            public void onSearchResult(int result, Object content, int order) {
                if (result == 0) {
                    applyOnlineResultTo(SearchAlbumFragment.this, content);
                }
            }

            @Override
            public void onSearchFailed(int result, Object content, int order) {
            }
        });
    }

    public final void performSearch() {
        // The pending flag is cleared before the empty-keyword check, so an empty keyword also
        // ends a pending search.
        pendingSearch = false;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        page = 1;
        // Reset before the new list is fetched, so local results start again from the initial
        // count.
        adapter.resetLocalResultItemCount();
        updateSearchText();

        searchLocalAlbums(keyword);
        // Online search runs only when allowed; the local results are shown either way.
        if (SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            searchOnlineAlbum(keyword);
        }
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum", keyword);
    }

    public final void scheduleSearch() {
        try {
            // Looper.prepare throws when the thread already has a looper, as the main thread does;
            // the exception is caught and logged, and the existing looper is used.
            Looper.prepare();
        } catch (
                RuntimeException runtimeException) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        // The search runs once the message queue goes idle, after pending UI work has been
        // handled.
        Looper.myQueue().addIdleHandler(() -> runPendingSearch());
    }

    public final void clearMediaListListener() {
        // Acts only when both exist, so a listener is kept while no list has been fetched yet.
        if (mediaListListener != null && mediaList != null) {
            mediaList.removeOnChangedListener(mediaListListener);
            mediaListListener = null;
        }
    }

    public final void updateSearchText() {
        // A missing list counts as 0 results.
        int allResultItemCount = mediaList != null ? mediaList.realSize() : 0;
        SearchSongActivity.updateSearchText(getContext(), searchText, page, allResultItemCount, 2);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The grid is rebuilt only when orientation actually changed; the landscape test picks 5
        // or 3 columns.
        if (this.orientation != configuration.orientation) {
            setupGrid(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
            this.orientation = configuration.orientation;
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied.
        View view = inflater.inflate(R.layout.fragment_search_album, null);
        context = getActivity();
        // initUI creates the adapter that initRecyclerView and updateUI then use, so this order is
        // needed.
        initUI(view);
        initRecyclerView();
        registerEventBus();
        updateUI();
        // Recorded so onConfigurationChanged can tell a real rotation from other changes.
        orientation = context.getResources().getConfiguration().orientation;
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        // The adapter may be null when no view was ever created.
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        clearMediaListListener();
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only count 13 carries a search keyword; other IndexedItem events are ignored.
        if (event.getCount() != 13) {
            return;
        }
        // The payload is assumed to be a String; the cast fails on any other type.
        keyword = (String) event.getPayload();
        if (!hidden) {
            scheduleSearch();
        } else {
            pendingSearch = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A search deferred while hidden runs as soon as the fragment is shown.
        if (!hidden && pendingSearch) {
            scheduleSearch();
        }
        // Any change of visibility ends an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }
}
