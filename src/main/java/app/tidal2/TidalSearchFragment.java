/*
 * Shows paged Tidal search results for one content kind in a three-column grid and loads further
 * pages as the user nears the end. A sticky IndexedItem event with count 13 sets the keyword.
 * searchKeyword then resets the list, and startSearch shows the progress bar and calls the Tidal
 * provider with the number of items held as the offset. The callback pulls the section for
 * searchType out of the JSON in IdNamePair's name, parses it into a TrackCollection and appends
 * its items through addResults, which also stores the total. The loading flag, items and
 * totalCount together decide when loadMore may fetch another page.
 */
package app.tidal2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tidal.IdNamePair;
import app.tidal.ResultCallback;
import app.tidal.TidalManager2;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.SearchResultAdapter;
import app.event.IndexedItem;
import app.online.model.PlaylistBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.zalvira.music.online.onlinesource.TrackCollection;
import com.zalvira.music.R;

public class TidalSearchFragment extends BaseLoadingFragment {
    public static final String LOG_TAG = "OnlineSourceSearch";
    public Context context;
    public TextView titleView;
    public String keyword = "";
    // 7 albums, 8 tracks, 9 playlists, 10 artists
    public int searchType = 7;
    public RecyclerView recyclerView;
    public SearchResultAdapter adapter;
    /**
     * Set from the hidden argument of onHiddenChanged, so true means the last call reported the
     * fragment hidden. It starts true, so a keyword event arriving before any onHiddenChanged call
     * is deferred through pend.
     */
    public boolean visible = true;
    /**
     * Marks a search that still has to run. onHiddenChanged acts on it when the fragment is shown,
     * and updateDatas clears it.
     */
    public boolean pend = false;
    public List<ItemModel> items = new ArrayList();
    /**
     * Total result count reported by the last non-empty page. Compared with items.size(), it
     * decides whether more pages exist.
     */
    public int totalCount = 0;
    public ProgressBar progressBar;
    /**
     * True from requestSearch until a callback arrives or hideProgress runs. It stops the scroll
     * listener and loadMore from sending a second request for the same page.
     */
    public boolean loading = false;

    private void hideProgress() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * This and the other static ...Of helpers and setLoadingFlag let the anonymous scroll listener
     * and search callback reach the fragment's state and private methods.
     */
    public static boolean isLoadingOf(TidalSearchFragment it) {
        return it.loading;
    }

    private void initUI(View view) {
        progressBar = (ProgressBar) $(view, R.id.progress_bar);
        titleView = (TextView) $(view, R.id.tv_result);
        recyclerView = (RecyclerView) $(view, R.id.recyclerview);
        // The adapter receives searchType only here. A later setSearchType call changes the
        // fragment's field but not what the adapter was given.
        adapter = new SearchResultAdapter(getActivity(), searchType);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    private void initRecyclerView() {
        GridLayoutManager mLayoutManage = new GridLayoutManager(getActivity(), 3);
        // Item view types 4, 5 and 8 span all three columns, and every other type takes one cell.
        mLayoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType != 4 && itemViewType != 5 && itemViewType != 8) {
                    return 1;
                } else {
                    return 3;
                }

            }
        });
        mLayoutManage.setSmoothScrollbarEnabled(true);
        mLayoutManage.setAutoMeasureEnabled(true);
        adapter.setOnItemClickListener(TidalSearchFragment.this::onAdapterItemClick);
        adapter.setOnItemLongClickListener(TidalSearchFragment.this::onAdapterItemLongClick);
        recyclerView.setLayoutManager(mLayoutManage);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // Binds whatever items and total the fragment already holds; these are empty on first
        // creation.
        adapter.setItems(totalCount, items);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling reaches the idle state (0), the listener fetches the next page if
                // the last visible position is within five of the adapter's item count, no request
                // is running and fewer items are held than the total. Example: with 30 adapter
                // rows, position 25 or later triggers it.
                if (newState == 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
                        if (lastVisibleItemPosition >= TidalSearchFragment.this.adapter.getItemCount() - 5 && !isLoadingOf(TidalSearchFragment.this) && TidalSearchFragment.this.items.size() < getTotalCountOf(TidalSearchFragment.this)) {
                            getProgressBarOf(TidalSearchFragment.this).setVisibility(View.VISIBLE);
                            loadMoreOf(TidalSearchFragment.this);
                        }
                    }
                }
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_search_result, null);
        context = getActivity();
        initUI(view);
        initRecyclerView();
        // Registering after the adapter exists matters because a sticky keyword event posted
        // earlier is delivered during registration and leads to a search that uses the adapter.
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroy() {
        // Paired with registerEventBus. Both check isRegistered, because EventBus rejects
        // registering the same subscriber twice.
        unregisterEventBus();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        super.onDestroy();
    }

    /**
     * Appends the page instead of replacing the list, and overwrites totalCount with this
     * response's total. The same list object is handed to the adapter each time.
     */
    private void addResults(int total, List<ItemModel> items) {
        this.totalCount = total;
        this.items.addAll(items);
        adapter.setOnlineResultTotalCount(totalCount);
        adapter.setItems(totalCount, this.items);
        hideProgress();
    }

    public static ProgressBar getProgressBarOf(TidalSearchFragment it) {
        return it.progressBar;
    }

    public static void loadMoreOf(TidalSearchFragment it) {
        it.loadMore();
    }

    public static int getTotalCountOf(TidalSearchFragment it) {
        return it.totalCount;
    }

    public static void hideLoadingOf(TidalSearchFragment it) {
        it.hideLoading();
    }

    public static void addResultsOf(TidalSearchFragment it, int total, List<ItemModel> items) {
        it.addResults(total, items);
    }

    /**
     * Returns the value it stored. The callback calls it first, so loading is cleared before any
     * parsing.
     */
    public static boolean setLoadingFlag(TidalSearchFragment it, boolean state) {
        it.loading = state;
        return state;
    }

    private void loadMore() {
        // Skips while a request is running or once every item of the total is held.
        if (loading || totalCount <= items.size()) {
            return;
        }
        searchNextPage();
    }

    private void onAdapterItemClick(final View view, final int position) {
        onItemClick(position);
    }

    private void onAdapterItemLongClick(final View view, final int position) {
        onItemLongClick(position);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * pend is cleared before the empty check, so an empty keyword drops the pending request
     * instead of keeping it.
     */
    private void updateDatas() {
        pend = false;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchKeyword();
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum", keyword);
    }

    /**
     * Returning false removes this idle handler after one run, so each scheduleIdleUpdate leads to
     * at most one search.
     */
    public final boolean onIdleUpdate() {
        updateDatas();
        return false;
    }

    /**
     * Each request gets a new callback bound to this fragment. onError only hides the progress
     * bar, which also clears loading.
     */
    public ResultCallback<IdNamePair> createSearchCallback() {
        return new ResultCallback<IdNamePair>() {
            @Override
            public void onSuccess(IdNamePair idNamePair) {
                TidalSearchFragment.setLoadingFlag(TidalSearchFragment.this, false);
                // Only an id of 0 is treated as results; any other id just hides the progress bar.
                if (idNamePair.getId() == 0) {
                    // The name carries a JSON object, and the member for the current searchType is
                    // taken out of it as text.
                    String sectionName = TidalSearchFragment.this.extractSection(TidalSearchFragment.this.searchType, idNamePair);
                    if (TextUtils.isEmpty(sectionName)) {
                        TidalSearchFragment.hideLoadingOf(TidalSearchFragment.this);
                        return;
                    }
                    TrackCollection trackCollection = TidalSearchFragment.this.parseListBean(TidalSearchFragment.this.searchType, sectionName);
                    List<ItemModel> itemModelList = new ArrayList();
                    if (trackCollection == null) {
                        TidalSearchFragment.hideLoadingOf(TidalSearchFragment.this);
                        return;
                    }

                    // Each element becomes an ItemModel through ItemModel.create. An empty page
                    // hides the progress bar without changing items or totalCount.
                    for (int i = 0; i < trackCollection.getSize(); ++i) {
                        ItemModel itemModel = ItemModel.create(trackCollection.getItem(i));
                        itemModelList.add(itemModel);
                    }
                    if (itemModelList.size() == 0) {
                        TidalSearchFragment.hideLoadingOf(TidalSearchFragment.this);
                    } else {
                        // The total comes from getTotalNumberOfItems of this page, not from the
                        // number of items parsed.
                        TidalSearchFragment.addResultsOf(TidalSearchFragment.this, trackCollection.getTotalNumberOfItems(), itemModelList);
                    }
                } else {
                    TidalSearchFragment.hideLoadingOf(TidalSearchFragment.this);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                TidalSearchFragment.hideLoadingOf(TidalSearchFragment.this);
            }
        };
    }

    /**
     * Picks the bean class by searchType, using the same 7 to 10 mapping as extractSection. Any
     * other type gives null, which the callback treats as no results.
     */
    public TrackCollection parseListBean(int searchType, String sectionName) {
        TrackCollection trackCollection;
        switch (searchType) {
            case 7:
                trackCollection = JSON.parseObject(sectionName, TidalAlbumListBean.class);
                break;
            case 8:
                trackCollection = JSON.parseObject(sectionName, TidalTrackListBean.class);
                break;
            case 9:
                trackCollection = JSON.parseObject(sectionName, TidalPlaylistListBean.class);
                break;
            case 10:
                trackCollection = JSON.parseObject(sectionName, TidalArtistListBean.class);
                break;
            default:
                trackCollection = null;
        }
        return trackCollection;
    }

    /**
     * Item rows are offset by one, so position p maps to items.get(p - 1); for example, a click at
     * position 3 opens items.get(2). Type 5 rows request the next page, and type 4 rows do
     * nothing. Albums (7) and playlists (9) both open the playlist screen, artists (10) open the
     * artist screen, and tracks (8) do nothing.
     */
    private void onItemClick(final int position) {
        int itemViewType = adapter.getItemViewType(position);
        if (itemViewType == 5) {
            loadMore();
        } else if (itemViewType != 4) {
            ItemModel item = this.items.get(position - 1);
            switch (searchType) {
                case 7:
                case 9:
                    openPlaylist(item);
                    break;
                case 10:
                    openArtist(item);
                    break;
                default:
            }
        }
    }

    public final void onItemLongClick(final int position) {

    }

    /**
     * Returns null for an unknown searchType, and also when the name is not JSON or the section is
     * absent or not an object. In those cases the exception is printed and swallowed.
     */
    public String extractSection(int searchType, IdNamePair namePair) {
        String sectionName = "";
        switch (searchType) {
            case 7:
                sectionName = "albums";
                break;
            case 8:
                sectionName = "tracks";
                break;
            case 9:
                sectionName = "playlists";
                break;
            case 10:
                sectionName = "artists";
                break;
            default:
        }

        if (TextUtils.isEmpty(sectionName)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(namePair.getName());
            sectionName = jsonObject.getJSONObject(sectionName).toString();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            sectionName = null;
        }

        return sectionName;
    }

    /**
     * Uses the same transaction id as searchKeyword. Only the offset differs, because the held
     * items are kept and requestSearch sends items.size().
     */
    public void searchNextPage() {
        String query = keyword;
        startSearch(27, query);
    }

    public final void showLoading() {
        showProgress();
    }

    public final void hideLoading() {
        hideProgress();
    }


    /**
     * Shows the progress bar before sending, so it stays visible until the callback hides it.
     */
    public final void startSearch(int transactionId, String query) {
        showLoading();
        requestSearch(transactionId, query);
    }

    public void requestSearch(int transactionId, String query) {

        TidalManager2 tidalManager = (TidalManager2) OnlineManager.getInstance().getProvider("www.tidal.com");
        String offset = "" + items.size();

        String typeStr = getTypeName(searchType);
        // Set just before the call, so the scroll listener and loadMore stop sending requests
        // until a callback clears it.
        loading = true;
        tidalManager.search(transactionId + "", offset, query, typeStr, createSearchCallback());
    }

    /**
     * Maps searchType to the type string sent to the provider. Anything outside 7 to 10 falls back
     * to TRACKS, while parseListBean and extractSection give null for such a type.
     */
    public String getTypeName(int searchType) {
        String typeStr;
        switch (searchType) {
            case 7:
                typeStr = "ALBUMS";
                break;
            case 10:
                typeStr = "ARTISTS";
                break;
            case 9:
                typeStr = "PLAYLISTS";
                break;
            case 8:
                typeStr = "TRACKS";
                break;
            default:
                typeStr = "TRACKS";
                break;
        }
        return typeStr;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    /**
     * ArtistId is built as a string from mContentId, while openPlaylist reads mId; the name goes
     * under both ClassifyName and Name.
     */
    public void openArtist(final ItemModel item) {
        Intent intent = new Intent(context, TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", item.mName);
        intent.putExtra("Name", item.mName);
        intent.putExtra("CoverUrl", item.mImageUrl);
        intent.putExtra("ArtistId", "" + item.mContentId);
        context.startActivity(intent);
    }

    /**
     * The activity is started before the event is posted. Because the event is sticky, a
     * subscriber that registers after the post still receives this latest IndexedItem. mId and
     * mArtistId are cast to int.
     */
    public void openPlaylist(final ItemModel item) {
        Intent intent = new Intent(context, TidalPlaylistInfoActivity.class);
        startActivity(intent);
        IndexedItem event = new IndexedItem(40, 39, new PlaylistBean("", (int) item.mId, item.mUuid, item.mName, item.mImageUrl, item.mDescription, item.mArtist, (int) item.mArtistId));
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Clears items and totalCount, and empties the adapter, before starting, so the first page is
     * requested with offset 0.
     */
    public void searchKeyword() {
        String query = keyword;
        items.clear();
        totalCount = 0;
        adapter.setItems(totalCount, items);
        startSearch(27, query);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(IndexedItem message) {
        Object payload;
        int count = message.getCount();
        switch (count) {
            case 13:
                payload = message.getPayload();
                keyword = (String) payload;
                if (!visible) {
                    scheduleIdleUpdate();
                } else {
                    pend = true;
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stores hidden itself, so visible is true while the fragment is hidden. A pending search
        // runs once the fragment is shown, and any batch selection is cancelled on every change.
        visible = hidden;
        if (!hidden && pend) {
            scheduleIdleUpdate();
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }

    }

    /**
     * Looper.prepare throws when the thread already has a looper, and the catch ignores that. The
     * handler is then added to the current thread's message queue and runs the next time that
     * queue is idle.
     */
    private void scheduleIdleUpdate() {
        try {
            Looper.prepare();
        } catch (RuntimeException ignore) {

        }
        Looper.myQueue().addIdleHandler(() -> onIdleUpdate());
    }

    /**
     * Only redraws rows; items and totalCount stay as they are.
     */
    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.BACKGROUND
    )
    public void onEvent(DeleteEvent deleteEvent) {
        // Runs on a background thread. A delete coming from LocalAudio only sets pend, so the
        // search runs again at the next onHiddenChanged that shows the fragment.
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            pend = true;
        }
    }
}
