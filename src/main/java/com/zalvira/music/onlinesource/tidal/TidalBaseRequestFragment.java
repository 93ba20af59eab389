/*
 * Runs a Tidal search for the current keyword and shows the results in a three-column grid,
 * fetching further batches on demand. A sticky IndexedItem with index 13 sets keyword. If the
 * fragment is visible, the search is queued as a one-shot idle task on the current Looper;
 * otherwise pendingSearch holds it until onHiddenChanged reports the fragment shown. search sends
 * the request through the TidalApi from ApiRegistry, and SearchResultCallback2 reports back
 * through callAppendItems and callHideLoading. extractJson and parseResponse pull the section for
 * searchType out of a raw response body and map it to a SimpleOnlinePlaylist bean.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.onlinesource.tidal.adapter.OnlineSearchRecyclerAdapter;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.online.tidal.bean.TidalAlbumListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalArtistListBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalPlaylistBean;
import com.zalvira.music.sydavik.online.tidal.bean.TidalTrackListBean;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.BaseFragment;

import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import app.shared.core.online.api.RawResponse;
import app.shared.core.online.api.SearchCallback;
import app.shared.core.online.api.TidalApi;
import app.shared.core.ui.tidal.SearchResultCallback2;
import app.shared.core.ui.tidal.SpanSizeLookup;
import app.online.model.PlaylistBean;
import app.event.IndexedItem;
import app.shared.core.online.ApiRegistry;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows Tidal search results for one searchType. The keyword arrives as a sticky IndexedItem of
 * type 13, and the search waits while the fragment is hidden.
 */
public class TidalBaseRequestFragment extends BaseFragment {
    // 7 albums, 8 tracks, 9 playlists, 10 artists
    public int searchType = 7;
    public ProgressBar progressBar;
    public OnlineSearchRecyclerAdapter adapter;
    public List<ItemModel> items = new ArrayList<>();
    /**
     * Holds the total result count from the last appendItems call, not a page index; loadMore
     * compares it with items.size() to decide whether more rows exist.
     */
    public int page = 0;
    public TextView resultText;
    public RecyclerView recyclerView;
    public Context context;
    public String keyword = "";
    /**
     * Starts true, so a keyword that arrives before onHiddenChanged(false) is only marked pending
     * and not searched.
     */
    public boolean hidden = true;
    /**
     * Set when a search must run once the fragment is shown; runSearch clears it.
     */
    public boolean pendingSearch = false;
    /**
     * Built lazily by getSearchCallback, so the first search and every later batch share one
     * callback instance.
     */
    public SearchCallback<RawResponse> searchCallback;

    /**
     * The parameter shadows the field, hence this.items; the adapter always receives the whole
     * accumulated list plus the reported total, not just the new batch.
     */
    private void appendItems(int totalCount, List<ItemModel> items) {
        this.page = totalCount;
        this.items.addAll(items);
        adapter.setTotalCount(totalCount);
        adapter.setItems(totalCount, this.items);

        hideLoading();
    }

    // Entry points for the search callback.
    public static void callAppendItems(TidalBaseRequestFragment fragment, int totalCount, List list) {
        fragment.appendItems(totalCount, list);
    }

    public static void callHideLoading(TidalBaseRequestFragment fragment) {
        fragment.hideLoading();
    }

    private void loadMore() {
        // Example: a total of 50 with 27 loaded gives 50 > 27, so requestMore asks for the next
        // batch at offset 27; with 27 of 27 loaded it returns without a request.
        if (page <= items.size()) {
            return;
        }

        requestMore();
    }

    private void requestMore() {
        showLoading();

        // The offset is the number of rows already held, so the next batch starts right after
        // them.
        search("27", "" + items.size(), getSearchCallback());
    }

    private void showLoading() {
        showProgressBar();
    }

    private void hideLoading() {
        hideProgressBar();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    private void onItemClick(int position) {
        // View type 5 triggers loadMore and view type 4 does nothing; any other position maps to
        // items[position - 1], because adapter positions run one ahead of the list.
        if (adapter.getItemViewType(position) == 5) {
            loadMore();
        } else if (adapter.getItemViewType(position) == 4) {

        } else {
            ItemModel item = items.get(position - 1);
            // Albums (7) and playlists (9) both open the playlist screen; tracks (8) and other
            // types have no click action.
            switch (searchType) {
                case 9:
                    openPlaylist(item);
                    break;
                case 7:
                    openPlaylist(item);
                    break;
                case 10:
                    openArtist(item);
                    break;
                default:
                    break;
            }
        }
    }

    private void openPlaylist(ItemModel item) {
        Intent intent = new Intent(context, TidalPlaylistInfoActivity.class);
        startActivity(intent);
        // Posted sticky after startActivity, so TidalPlaylistInfoActivity still gets the
        // PlaylistBean when it registers later; the id and artist id are narrowed to int.
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, new PlaylistBean("", (int) item.mId, item.mUuid, item.mName,item.mImageUrl,item.mDescription,item.mArtist,(int)item.mArtistId)));
    }

    private void openArtist(ItemModel item) {
        Intent intent = new Intent(context, TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName", item.mName);
        intent.putExtra("Name", item.mName);
        intent.putExtra("CoverUrl", item.mImageUrl);
        // The artist id is sent as a string built from mContentId, not from mId.
        intent.putExtra("ArtistId", "" + item.mContentId);
        context.startActivity(intent);
    }

    // Long press has no action in the search results.
    private void onItemLongClick(int position) {
    }

    private void initUI(View view) {
        progressBar = (ProgressBar) $(view, R.id.progress_bar);
        resultText = (TextView) $(view, R.id.tv_result);
        recyclerView = (RecyclerView) $(view, R.id.recyclerview);
        // The adapter is created here because initRecyclerView attaches listeners to it, so initUI
        // must run first.
        adapter = new OnlineSearchRecyclerAdapter(getActivity(), searchType);
    }

    private void initRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        // How many of the three columns each cell spans is decided by SpanSizeLookup, which is
        // given this fragment.
        manager.setSpanSizeLookup(new SpanSizeLookup(this));
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);

        adapter.setOnItemClickListener((view, position) -> {
            onItemClick(position);
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            onItemLongClick(position);
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // Binds the items and total already held, so earlier results reappear when the view is
        // inflated again.
        adapter.setItems(page, this.items);
    }

    private void registerEventBus() {
        // EventBus throws on a second register of the same subscriber, so the check keeps repeated
        // onCreateView calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public SearchCallback<RawResponse> getSearchCallback() {
        if (searchCallback == null) {
            searchCallback = new SearchResultCallback2(this);
        }

        return searchCallback;
    }

    public void runIdleSearch() {
        try {
            // Looper.prepare throws if the thread already has a Looper, as the main thread does;
            // the empty catch ignores that, so a Looper exists for myQueue either way.
            Looper.prepare();
        } catch (RuntimeException e) {

        }

        Looper.myQueue().addIdleHandler(() -> {
            runSearch();
            // Returning false removes the idle handler, so runSearch runs once, when the queue
            // next goes idle.
            return false;
        });
    }

    private void runSearch() {
        // Cleared before the keyword check, so an empty keyword also drops the pending search.
        pendingSearch = false;

        if (!TextUtils.isEmpty(keyword)) {
            requestSearch();
            InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum", keyword);
        }
    }

    private void requestSearch() {
        showLoading();

        // The first request passes "9" as the count, while requestMore passes "27"; both use the
        // current item count as the offset.
        search("9", "" + items.size(), getSearchCallback());
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    private String getTypeKey(int type) {
        // "TRACKS" is the default, covering type 8 and any value not listed.
        String key = "TRACKS";
        switch (type) {
            case 7:
                key = "ALBUMS";
                break;
            case 9:
                key = "PLAYLISTS";
                break;
            case 8:
                break;
            case 10:
                key = "ARTISTS";
                break;
            default:
                break;
        }

        return key;
    }

    public void search(String count, String offset, SearchCallback<RawResponse> callback) {
        String query = keyword;
        // Looked up on every call by its host key and cast, so the registry must hold a TidalApi
        // under that key.
        TidalApi api = (TidalApi) ApiRegistry.getInstance().getApi("www.tidal.com");

        String type = getTypeKey(searchType);
        api.search("" + count, offset, query, type, callback);
    }

    public SimpleOnlinePlaylist parseResponse(int schemeType, String json) {
        // Stays null for a schemeType outside 7 to 10.
        SimpleOnlinePlaylist results = null;
        switch (schemeType) {
            case 7:
                results = JSON.parseObject(json, TidalAlbumListBean.class);
                break;
            case 8:
                results = JSON.parseObject(json, TidalTrackListBean.class);
                break;
            case 9:
                results = JSON.parseObject(json, TidalPlaylistBean.class);
                break;
            case 10:
                results = JSON.parseObject(json, TidalArtistListBean.class);
                break;
        }

        return results;
    }


    public String extractJson(int searchType, RawResponse response) {
        String currentProperty = null;

        switch (searchType) {
            case 7:
                currentProperty = "albums";
                break;
            case 10:
                currentProperty = "artists";
                break;
            case 9:
                currentProperty = "playlists";
                break;
            case 8:
                currentProperty = "tracks";
                break;
            default:
                break;
        }

        // An unknown searchType returns null without reading the response.
        if (TextUtils.isEmpty(currentProperty)) {
            return null;
        }

        String result = null;
        try {
            JSONObject jsonObject = new JSONObject(response.getBody());
            if (jsonObject != null) {
                // getJSONObject throws JSONException when the property is missing or not an
                // object; the catch prints it and the method returns null.
                jsonObject = jsonObject.getJSONObject(currentProperty);
            }

            if (jsonObject != null) {
                result = jsonObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from a container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_search_result, null);
        context = this.getActivity();
        initUI(view);
        initRecyclerView();
        registerEventBus();
        return view;
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        if (null != adapter) {
            // Detaches the adapter's play-state listener; the null check covers a fragment
            // destroyed before onCreateView created the adapter.
            adapter.removePlayStateListener();
        }
        super.onDestroy();
    }

    /**
     * Sticky, so the latest keyword is delivered again at registration in onCreateView, even if it
     * was posted before this fragment existed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem event) {
        switch (event.getIndex()) {
            case 13:
                keyword = (String) event.getPayload();
                if (!hidden) {
                    runIdleSearch();
                } else {
                    pendingSearch = true;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;

        if (!hidden && pendingSearch) {
            runIdleSearch();
        }

        // Any visibility change ends batch selection mode.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    /**
     * Runs on a background thread and only sets the flag; the search reruns the next time
     * onHiddenChanged reports the fragment shown.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }

    public void updateUIForCall() {
        // The adapter is null until onCreateView runs.
        if (adapter != null) adapter.notifyDataSetChanged();
    }
}
