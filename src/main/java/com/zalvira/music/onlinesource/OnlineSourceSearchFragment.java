/*
 * Searches an online catalogue by keyword and shows the results in a three-column grid, one
 * content type at a time, chosen by searchType. The keyword arrives as a sticky event. If the
 * fragment is shown, refreshSearch is queued as an idle handler; otherwise needRefresh holds it
 * until onHiddenChanged reveals the fragment. refreshSearch empties items and calls requestSearch,
 * which asks for results starting at offset items.size(), so loadMore continues from where the
 * list ends. Each request gets a SearchResultCallback bound to this fragment, and parseResult and
 * extractJsonList turn a response body into beans.
 */
package com.zalvira.music.onlinesource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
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
import com.zalvira.music.onlinesource.tidal.TidalArtistInfoActivity;
import com.zalvira.music.onlinesource.tidal.TidalPlaylistInfoActivity;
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

import app.shared.core.online.ApiFactory;
import app.shared.core.online.api.SearchCallback;
import app.shared.core.online.api.RawResponse;
import app.shared.core.online.api.TidalApi;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import app.online.model.PlaylistBean;
import app.shared.core.source.SearchResultCallback;
import app.shared.core.source.SearchSpanSizeLookup;
import app.shared.core.source.SearchScrollListener;
import com.zalvira.music.skinloader.SkinManager;
import app.event.IndexedItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OnlineSourceSearchFragment extends BaseFragment {

    public static final String TAG = "OnlineSourceSearch";

    public ProgressBar progressBar;
    public TextView resultText;
    public RecyclerView recyclerView;

    public Context context;
    /**
     * An empty keyword makes refreshSearch return without searching.
     */
    public String keyword = "";
    // 7: albums, 8: tracks, 9: playlists, 10: artists
    public int searchType = 7;
    /**
     * Starts true, so a keyword that arrives before the fragment is first shown only sets
     * needRefresh.
     */
    public boolean hidden = true;
    public boolean needRefresh = false;
    public OnlineSearchRecyclerAdapter adapter;

    /**
     * The fragment owns this list and hands the same instance to the adapter. Its size is the
     * offset of the next request, so it must only grow between refreshes.
     */
    public List<ItemModel> items= new ArrayList<ItemModel>();
    public int totalCount = 0;
    /**
     * requestSearch sets this to true and hideProgress clears it. showProgress leaves it alone.
     */
    public boolean loading = false;

    private void showLoading() {
        showProgress();
    }

    private void hideLoading() {
        hideProgress();
    }

    /**
     * Requests another page unless the list already holds more items than totalCount. For example,
     * totalCount 40 with 20 items loads the next page.
     */
    private void loadMoreIfNeeded() {
        if (totalCount < items.size()) {
            return;
        } else {
            loadMore();
        }
    }

    private void hideProgress() {
        loading = false;
        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void onItemClick(int i) {
        // view type 5 loads the next page, view type 4 is not clickable
        if (adapter.getItemViewType(i) == 5) {
            loadMoreIfNeeded();
            return;
        }
        else if (adapter.getItemViewType(i) == 4)
            return;

        // Adapter positions run one ahead of items, so position 1 maps to items[0].
        ItemModel item = items.get(i - 1);
        // Albums (7) and playlists (9) both open the playlist screen. Tracks (8) have no case, so
        // tapping a track row does nothing here.
        switch (searchType) {
            case 7:
            case 9:
                openPlaylist(item);
                break;
            case 10:
                openArtist(item);
                break;
        }
    }

    private void onItemLongClick(int i) {
    }

    private void initRecyclerView() {
        // initUI must run first: the adapter it creates gets its listeners and the shared items
        // list here.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        adapter.setOnItemClickListener((view, pos) -> onItemClick(pos));
        adapter.setOnItemLongClickListener((view, position) -> onItemLongClick(position));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setItems(totalCount, items);
        recyclerView.setOnScrollListener(new SearchScrollListener(this));
    }

    private void initUI(View rootView) {
        progressBar = (ProgressBar) $(rootView, R.id.progress_bar);
        resultText = (TextView) $(rootView, R.id.tv_result);
        recyclerView = (RecyclerView) $(rootView, R.id.recyclerview);
        // The adapter takes searchType only at creation. A setSearchType call after onCreateView
        // changes the request content type and click handling, but not the adapter.
        adapter = new OnlineSearchRecyclerAdapter(getActivity(), searchType);
        SkinManager.getInstance().tintIndeterminateProgress(progressBar);
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void updateUIForCall() {
        // The adapter exists only after onCreateView, so calls made earlier are ignored.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public SearchCallback<RawResponse> createCallback() {
        // A new callback is built for every request, each holding this fragment.
        return new SearchResultCallback(this);
    }

    private void appendItems(int totalCount, List<ItemModel> list) {
        this.totalCount = totalCount;
        items.addAll(list);
        adapter.setTotalCount(totalCount);
        adapter.setItems(totalCount, items);
        hideProgress();
    }

    /**
     * Picks the bean class for the content type and lets fastjson parse the text into it. Any type
     * other than 7 to 10 returns null.
     */
    public SimpleOnlinePlaylist parseResult(int contentType, String result) {
        SimpleOnlinePlaylist data = null;
        switch (contentType) {
            case 8:
                data = JSON.parseObject(result, TidalTrackListBean.class);
                break;

            case 7:
                data = JSON.parseObject(result, TidalAlbumListBean.class);
                break;

            case 10:
                data = JSON.parseObject(result, TidalArtistListBean.class);
                break;

            case 9:
                data = JSON.parseObject(result, TidalPlaylistBean.class);
                break;
        }

        return data;
    }
    /**
     * loadMore and search2 send the same request. They differ only in state: refreshSearch empties
     * items before search2, so the offset is 0, while loadMore keeps them, so the offset is their
     * count.
     */
    public void loadMore() {
        startSearch(27, keyword);
    }

    private void startSearch(int type, String keyword) {
        showLoading();
        requestSearch(type, keyword);
    }
    public void requestSearch(int type, String keyword) {
        TidalApi api = (TidalApi) ApiFactory.getInstance().getApi("www.tidal.com");
        // For example, after two pages of 20 items the offset sent is "40".
        String offset = "" + items.size();
        // The content type comes from the searchType field, not from the type argument. The
        // argument is sent unchanged as a string.
        String contentType = getTypeName(searchType);
        loading = true;
        api.search("" + type, offset, keyword, contentType, createCallback());
    }

    public void search2() {
        startSearch(27, keyword);
    }
    /**
     * 8 and every number not listed fall through to "TRACKS".
     */
    public String getTypeName(int type) {
        String typeName = "TRACKS";
        switch (type) {
            case 10:
                typeName = "ARTISTS";
                break;

            case 7:
                typeName = "ALBUMS";
                break;

            case 9:
                typeName = "PLAYLISTS";
                break;
            default:
                break;
        }
        return typeName;
    }

    public void setSearchType(int type) {
        searchType = type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_result, null);
        context = getActivity();
        initUI(rootView);
        initRecyclerView();
        // Registration comes last. A sticky keyword already posted is delivered when the fragment
        // registers, and the refresh path it can start uses the adapter and progress bar created
        // above.
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering lets the bus drop its reference to this fragment.
        unregisterEventBus();
        if(adapter != null){
            adapter.removePlayStateListener();
        }
        super.onDestroy();
    }

    /**
     * Sticky, so a keyword posted before this fragment registered still reaches it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem event) {
        switch (event.getIndex()) {
            // carries the search keyword
            case 13:
                keyword = (String) event.getPayload();
                // A visible fragment refreshes soon. A hidden one sets a flag that onHiddenChanged
                // reads when it becomes visible.
                if (!hidden) {
                    scheduleRefresh();
                } else {
                    needRefresh = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looper.prepare throws a RuntimeException on a thread that already has a looper, as the main
     * thread does, and callers here run on the main thread. The catch absorbs that, and myQueue
     * returns the existing queue. The idle handler runs refreshSearch once the queue has no
     * pending work, and returning false removes it, so each call gives exactly one refresh.
     */
    private void scheduleRefresh() {
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            // the thread already has a looper
        }
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                refreshSearch();
                return false;
            }
        });
    }

    private void refreshSearch() {
        // The flag is cleared even when the keyword is empty, so a blank keyword does not retry on
        // every show.
        needRefresh = false;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Emptying items and the adapter first makes requestSearch send offset 0 and clears the
        // grid while the new results load.
        items.clear();
        totalCount = 0;
        adapter.setItems(totalCount, items);
        search2();
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum", keyword);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A pending refresh only runs when the fragment turns visible.
        if (!this.hidden && needRefresh) {
            scheduleRefresh();
        }
        if (BatchModeTool.getInstance().getBatchModeState())
            BatchModeTool.getInstance().cancelSelect();
    }

    public void openPlaylist(final ItemModel itemModel) {
        // The activity is started first and the sticky event is posted after. A sticky post stays
        // on the bus, so the activity still receives the playlist when it registers later.
        startActivity(new Intent(context, TidalPlaylistInfoActivity.class));
        EventBus.getDefault().postSticky(new IndexedItem(40, 39, new PlaylistBean("", (int)itemModel.mId, itemModel.mUuid, itemModel.mName, itemModel.mImageUrl, itemModel.mDescription, itemModel.mArtist, (int)itemModel.mArtistId)));
    }

    public void openArtist(ItemModel itemModel) {
        Intent intent = new Intent(context, TidalArtistInfoActivity.class);
        intent.putExtra("ClassifyName",itemModel.mName);
        intent.putExtra("Name", itemModel.mName);
        intent.putExtra("CoverUrl", itemModel.mImageUrl);
        // The artist screen gets mContentId as the artist id, not mId.
        intent.putExtra("ArtistId", itemModel.mContentId + "");
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent event) {
        // Runs on a background thread, so it only sets the flag and touches no views. The refresh
        // happens the next time the fragment is shown.
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            needRefresh = true;
        }
    }
    /**
     * Takes the JSON object stored under the list name for the type and returns it re-serialised
     * as text. An unknown type returns null at once. A body that is not JSON, or that lacks that
     * key as an object, prints the stack trace and returns null, because body is never assigned.
     */
    public String extractJsonList(int type, RawResponse response) {
        String body = null;
        String listName = null;
        switch (type) {
            case 8:
                listName = "tracks";
                break;

            case 7:
                listName = "albums";
                break;

            case 10:
                listName = "artists";
                break;

            case 9:
                listName = "playlists";
                break;
        }

        if (TextUtils.isEmpty(listName))
            return null;

        try {
            JSONObject content = new JSONObject(response.getBody());
            return content.getJSONObject(listName).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }
}
