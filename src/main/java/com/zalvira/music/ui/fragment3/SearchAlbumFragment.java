/*
 * Shows album search results in a grid that mixes local matches from the media library with online
 * results. A keyword arrives in a sticky EventBus message of type 13. If the fragment is visible,
 * the search is queued on the current thread's Looper; otherwise it is marked pending and runs
 * when the fragment is next shown. doSearch replaces the local MediaList, moves a change listener
 * onto the new list, and starts an online search whose callback reaches onSearchResponse. That
 * method refills the shared itemModels map and hands both sources to the adapter. Clicks and long
 * clicks are mapped through the adapter's position helper to either a local album or an online
 * album.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.Activity.AlbumInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.model.AlbumInfoModel2;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.SearchAlbumRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseFragment;

import app.player.core.ui.search.AlbumChangedListener;
import app.player.core.ui.search.AlbumLoadMoreCallback;
import app.player.core.ui.search.AlbumSearchCallback;
import app.player.core.ui.search.AlbumSpanSizeLookup;
import app.player.core.event.EventMessage;
import d.n.a.b.d_2;
import d.n.a.b.c.e_2;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAlbumFragment extends BaseFragment {
    public Context context;
    public TextView resultText;
    public RecyclerView recyclerView;
    public SearchAlbumRecyclerAdapter adapter;
    public MediaList.OnChangedListener changedListener;
    /**
     * Last configuration orientation seen; onConfigurationChanged compares against it so the grid
     * is rebuilt only when the orientation value changes.
     */
    public int orientation;

    /**
     * Online hit count from the last response's "total" field; if that field cannot be read, the
     * previous value stays.
     */
    public int totalCount = 0;
    public d_2 displayOptions;
    public String searchKeyword = "";
    /**
     * Starts true, so a keyword event delivered before the first onHiddenChanged(false) sets
     * pendingSearch instead of searching at once.
     */
    public boolean hidden = true;
    /**
     * Set by a keyword event while hidden or by a local-audio DeleteEvent, and cleared at the
     * start of doSearch.
     */
    public boolean pendingSearch = false;
    public MediaList mediaList;
    /**
     * 0 after resetSearch and 1 once doSearch has passed the empty-keyword check; handed to
     * SearchSongActivity.updateSearchText along with the local count.
     */
    public int searchMode = 0;
    /**
     * Online results keyed by item index. The same instance is passed on every adapter call, and
     * onSearchResponse clears and refills it in place rather than replacing it.
     */
    public Map<Integer, ItemModel> itemModels = new HashMap<>();
    /**
     * Static wrapper so code holding a fragment reference can run the private resetSearch.
     */
    public static void resetFromStatic(SearchAlbumFragment fragment) {
        fragment.resetSearch();
    }
    /**
     * Builds the image display options on the first call and caches them, so every layout rebuild
     * in setupLayoutManager hands the adapter the same instance.
     */
    public d_2 getDisplayOptions() {
        if(displayOptions == null) {
            d_2 build = new d_2.a_2()
                    .e(R.drawable.skin_default_album_small)
                    .d(R.drawable.skin_default_album_small)
                    .a(true)
                    .a(d.n.a.b.a.d_2.EXACTLY)
                    .a(Bitmap.Config.ARGB_8888)
                    .a(new e_2())
                    .a(new Handler())
                    .a();
            displayOptions = build;
        }
        return displayOptions;
    }

    /**
     * Creates at most one AlbumChangedListener until unregisterChangedListener nulls the field;
     * the next searchLocal then gets a new one.
     */
    private MediaList.OnChangedListener getChangedListener() {
        if (changedListener == null) {
            changedListener = new AlbumChangedListener(this);
        }
        return changedListener;
    }

    /**
     * Requests the next page of online results, with the AlbumLoadMoreCallback receiving them, and
     * does nothing if online search is not allowed.
     */
    private void loadMoreOnline() {
        if(!SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()){
            return;
        }
        SearchOnlineHelper.getInstance(mActivity).loadMore(1, new AlbumLoadMoreCallback(this));
    }
    /**
     * Sets the mode back to 0 and redraws; mediaList and itemModels are left as they are, so
     * earlier results stay in the adapter.
     */
    private void resetSearch() {
        searchMode = 0;
        updateUI();
    }

    /**
     * pendingSearch is cleared before the keyword check, so a deferred search is consumed even
     * when the keyword is empty. The local search always runs; the online request is made only if
     * SearchOnlineHelper allows it.
     */
    private void doSearch() {
        pendingSearch = false;
        if(TextUtils.isEmpty(searchKeyword)){
            return;
        }
        searchMode = 1;
        adapter.resetSearchState();
        updateSearchText();
        searchLocal(searchKeyword);
        if(SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            searchOnline(searchKeyword);
        }
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Ablum",searchKeyword);
    }

    /**
     * Queues doSearch as an idle handler on this thread's queue; returning false removes the
     * handler after its single run. Looper.prepare throws when the thread already has a Looper, as
     * the main thread does, and the catch lets the existing one be used.
     */
    private void postSearchOnIdle() {
        try {
            // prepare() throws if this thread already has a Looper
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        Looper.myQueue().addIdleHandler(() -> {
            doSearch();
            return false;
        });
    }

    /**
     * Detaches only when both the listener and mediaList exist; with a null mediaList the field
     * keeps its listener, and getChangedListener reuses it.
     */
    private void unregisterChangedListener() {
        if(changedListener != null) {
            if(mediaList != null) {
                mediaList.removeOnChangedListener(changedListener);
                changedListener = null;
            }
        }
    }

    /**
     * Uses the local match count from mediaList.realSize(), or 0 before any local search has set
     * mediaList.
     */
    private void updateSearchText() {
        int size = 0;
        if (mediaList != null) {
            size = mediaList.realSize();
        }
        SearchSongActivity.updateSearchText(getContext(), resultText, searchMode, size, 2);
    }

    /**
     * Static entry used by the online search callback to reach the private onSearchResponse.
     */
    public static void dispatchSearchResponse(SearchAlbumFragment fragment, Object result) {
        fragment.onSearchResponse(result);
    }
    /**
     * View type 5 either expands the local section and redraws, or loads the next online page,
     * depending on which section the row is in. For item rows, the adapter position is turned into
     * an index within that row's section. Local rows then open the album at that mediaList index;
     * online rows look up the same index in itemModels to get the content id.
     */
    private void onItemClick(int position) {
        if(adapter.getItemViewType(position) == 5) {
            if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
                adapter.expandLocal();
                adapter.updateData(2, mediaList, itemModels);
            }else{
                loadMoreOnline();
            }
        } else if (adapter.getItemViewType(position) == 4) {
            // statement rows do nothing on click
        } else {
            if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
                int itemPos = adapter.getPositionHelper().positionToItemPosition(position);
                openLocalAlbum(itemPos);
            }else{
                int itemPos = adapter.getPositionHelper().positionToItemPosition(position);
                String contentId = itemModels.get(itemPos).mContentId;
                openOnlineAlbum(contentId);
            }
        }
    }
    /**
     * Opens the online album screen with the content id passed as the "contentid" extra.
     */
    private void openOnlineAlbum(String contentId) {
        Intent intent = new Intent(mActivity, OnlineAlbumInfoActivity.class);
        intent.putExtra("contentid", contentId);
        startActivity(intent);
    }

    /**
     * Util.checkIsLanShow() chooses the 5-span grid when true and the 3-span grid otherwise.
     */
    private void initRecyclerView() {
        boolean isLct = Util.checkIsLanShow();
        setupLayoutManager(isLct);
    }

    private void initUI(View view) {
        resultText = (TextView) $(view,R.id.tv_result);
        recyclerView = (RecyclerView) $(view,R.id.recyclerview);
        adapter = new SearchAlbumRecyclerAdapter(getActivity(),null,null);
    }

    /**
     * The old listener is removed from the old list before mediaList is replaced; the new list
     * then gets a listener, so its changes reach this fragment.
     */
    private void searchLocal(String keyword) {
        unregisterChangedListener();

        mediaList = MediaListManager.getInstance().searchAlbumForContains(keyword);
        mediaList.registerOnChangedListener(getChangedListener());
    }
    /**
     * Long click opens the option menu (type 16) for local item rows; rows of type 5 or 4 and
     * online rows open nothing.
     */
    private void showItemMenu(int position) {
        if(adapter.getItemViewType(position) == 5
        || adapter.getItemViewType(position) == 4){
            return;
        }
        int pos = adapter.getPositionHelper().positionToItemPosition(position);
        if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
            OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, pos, 16, false);
        }
    }


    /**
     * Starts AlbumInfoActivity and then posts a sticky EventMessage(1, 23). Because the event is
     * sticky, the new screen can still get it when it registers after this call. A null artist
     * becomes the localized "unknow" string, and the path slot is given that same string.
     */
    private void openLocalAlbum(final int position) {
        Intent intent = new Intent(context, AlbumInfoActivity.class);
        context.startActivity(intent);

        AlbumInfo album = (AlbumInfo) mediaList.get(position);

        String albumName = album.name();
        String pathUnknow = context.getResources().getString(R.string.unknow);
        String artist = album.artist();
        String artistUnknow;
        if (artist == null) {
            artistUnknow = context.getResources().getString(R.string.unknow);
        } else {
            artistUnknow = artist;
        }
        String coverUri = album.coverUri();
        AlbumInfoModel2 albumInfoModel2 = new AlbumInfoModel2(albumName, artistUnknow, pathUnknow, null, coverUri, album);
        EventMessage eventMessage = new EventMessage(1, 23, albumInfoModel2);
        EventBus.getDefault().postSticky(eventMessage);
    }
    //注册EventBus
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Each call builds a new GridLayoutManager with 5 spans when the flag is true or 3 when false,
     * and gives the span lookup the same flag. It also reattaches the adapter with listeners,
     * collapses the local section and reloads the data. As a result, a rotation loses any local
     * expansion.
     */
    private void setupLayoutManager(boolean isLcdShow) {
        GridLayoutManager gridLayoutManager = null;
        if (isLcdShow) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        }
        gridLayoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this, isLcdShow));
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        gridLayoutManager.setAutoMeasureEnabled(true);
        adapter.setOnItemClickListener((view1, position) -> {
            onItemClick(position);
        });
        adapter.setOnItemLongClickListener((view1, position) -> {
            showItemMenu(position);
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setLocalExpanded(false);
        adapter.setupData(2, mediaList, itemModels, getDisplayOptions());
    }

    //解注册EventBus
    private void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //更新界面
    private void updateUI() {
        adapter.updateData(2, mediaList, itemModels);
        updateSearchText();
    }

    /**
     * For example, going from portrait to landscape calls setupLayoutManager(true) for 5 spans,
     * then stores the new orientation. A change with the same orientation value rebuilds nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientation != newConfig.orientation) {
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            setupLayoutManager(isLandscape);
            orientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_search_result, null);
        context = getActivity();
        initUI(inflate);
        initRecyclerView();
        // Registering delivers any sticky keyword event at once. hidden is still true at this
        // point, so that search waits for onHiddenChanged(false).
        registerEventBus();
        updateUI();
        // Baseline orientation for the comparison in onConfigurationChanged.
        orientation = context.getResources().getConfiguration().orientation;
        return inflate;
    }

    /**
     * Runs on a background thread and sets the flag; the re-search happens on the next
     * onHiddenChanged(false).
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND,sticky = true)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }
    @Override
    public void onDestroy() {
        // Unsubscribing first means no event handler runs while the adapter and list listener are
        // being torn down.
        unregisterEventBus();
        if(adapter != null) {
            adapter.removePlayStateListener();
        }
        unregisterChangedListener();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(EventMessage eventMessage) {
        // Only type 13, whose data is the keyword String, is handled; other types are ignored.
        switch (eventMessage.getType()) {
            case 13://事件类型
                searchKeyword = (String) eventMessage.getData();//事件参数
                if(!hidden) {
                    postSearchOnIdle();
                }else{
                    pendingSearch = true;
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if(!this.hidden && pendingSearch) {
            postSearchOnIdle();
        }
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    /**
     * Redraws the current rows without reloading mediaList or itemModels.
     */
    public void updateUIForCall() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The item models come from SearchOnlineHelper's album list, not from the response object,
     * which supplies only the total. Local results in mediaList are passed again unchanged.
     */
    private void onSearchResponse(Object data) {
        try {
            totalCount = ((JSONObject) data).getInt("total");
        } catch (JSONException e) {
            //ignore.
        }

        Map<Integer, ItemModel> onlineItemModels = OnlineAlbumInfoHelper.getInstance().getItemModelListForSearchAlbum(SearchOnlineHelper.getInstance(mActivity).mList_Album);
        itemModels.clear();
        itemModels.putAll(onlineItemModels);
        adapter.setOnlineTotal(totalCount);
        adapter.updateData(2, mediaList, itemModels);
    }

    /**
     * Asks SearchOnlineHelper for album matches; the AlbumSearchCallback gets the reply and passes
     * it on through dispatchSearchResponse.
     */
    private void searchOnline(String keyword) {
        SearchOnlineHelper.getInstance(mActivity).searchAlbum(keyword, new AlbumSearchCallback(this));
    }
}
