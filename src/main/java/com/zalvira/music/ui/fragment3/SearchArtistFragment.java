/*
 * Lists artist search results in a linear list that joins local artist matches with online
 * artists. The flow is the same as for albums: a type-13 sticky EventBus keyword either queues
 * doSearch on the Looper's idle queue or waits in pendingSearch until the fragment is shown.
 * doSearch swaps the local MediaList and its change listener, then starts an online artist search.
 * That search's callback fills itemModels through onSearchResponse. Each row also has an option
 * button, which opens the same menu as a long click.
 */
package com.zalvira.music.ui.fragment3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.ClassifyActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.adapters.SearchArtistRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import app.player.core.ui.search.ArtistChangedListener;
import app.player.core.ui.search.ArtistLoadMoreCallback;
import app.player.core.ui.search.ArtistSearchCallback;
import app.player.core.event.ArtistItemInfo;
import app.player.core.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchArtistFragment extends BaseFragment {
    public TextView resultText;
    public RecyclerView recyclerView;
    public SearchArtistRecyclerAdapter adapter;
    public MediaList.OnChangedListener changedListener;
    /**
     * Online artist total from the last response; kept unchanged if "total" cannot be read.
     */
    public int totalCount = 0;

    public String searchKeyword = "";
    public boolean hidden = true;
    public boolean pendingSearch = false;
    public MediaList mediaList;
    public int searchMode = 0;
    /**
     * Online artist models keyed by index within the online section, cleared and refilled in place
     * by onSearchResponse.
     */
    public Map<Integer, ItemModel> itemModels = new HashMap<>();
    /**
     * Static wrapper so code holding a fragment reference can run the private resetSearch.
     */
    public static void resetFromStatic(SearchArtistFragment fragment) {
        fragment.resetSearch();
    }

    /**
     * Reuses the cached ArtistChangedListener, creating one only after the field has been nulled
     * or before first use.
     */
    private MediaList.OnChangedListener getChangedListener() {
        if(changedListener != null) {
            return changedListener;
        }
        changedListener = new ArtistChangedListener(this);
        return changedListener;
    }

    /**
     * Online paging for artists passes 10 to loadMore where the album list passes 1. It does
     * nothing when online search is not allowed.
     */
    private void loadMoreOnline() {
        if(!SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()){
            return;
        }
        SearchOnlineHelper.getInstance(mActivity).loadMore(10, new ArtistLoadMoreCallback(this));
    }
    /**
     * Mode 0 with a redraw; existing local and online results are kept.
     */
    private void resetSearch() {
        searchMode = 0;
        updateUI();
    }

    /**
     * Here the result text is refreshed before the adapter state is reset and before the local
     * search replaces mediaList. An empty keyword still clears pendingSearch.
     */
    private void doSearch() {
        pendingSearch = false;
        if(TextUtils.isEmpty(searchKeyword)){
            return;
        }
        searchMode = 1;
        updateSearchText();
        adapter.resetSearchState();
        searchLocal(searchKeyword);
        if(SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            searchOnline(searchKeyword);
        }
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Artist",searchKeyword);
    }

    /**
     * Schedules a single run of doSearch for when this thread's queue is idle; prepare throws and
     * is ignored on a thread that already has a Looper.
     */
    private void postSearchOnIdle() {
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            // this thread already has a Looper
        }
        Looper.myQueue().addIdleHandler(() -> {
            doSearch();
            return false;
        });
    }

    /**
     * Both the listener and the list must be present to detach; otherwise the listener field is
     * kept for reuse.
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
     * Count shown is the local list's realSize(), or 0 when no local search has run.
     */
    private void updateSearchText() {
        int size = 0;
        if (mediaList != null) {
            size = mediaList.realSize();
        }
        SearchSongActivity.updateSearchText(getContext(), resultText, searchMode, size, 2);
    }

    /**
     * Static entry the online artist callback uses to reach onSearchResponse.
     */
    public static void dispatchSearchResponse(SearchArtistFragment fragment, Object result) {
        fragment.onSearchResponse(result);
    }
    private void onItemClick(int position) {
        if(adapter.getItemViewType(position) == 5) {
            if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
                // expandLocal reports whether anything changed, and the list is redrawn only in
                // that case.
                if(adapter.expandLocal()){
                    adapter.updateData(mediaList, itemModels);
                }
            }else{
                loadMoreOnline();
            }
        } else if (adapter.getItemViewType(position) == 4) {
            // statement rows do nothing on click
        } else {
            if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
                int itemPos = adapter.getPositionHelper().positionToItemPosition(position);
                openLocalArtist(itemPos);
            }else{
                // Online artists open ClassifyActivity. The stored artist name is passed as both
                // "name" and "mClassifyName", together with the content id and the image URL.
                int itemPos = adapter.getPositionHelper().positionToItemPosition(position);
                com.zalvira.music.sydavik.model.ItemModel itemModel = itemModels.get(itemPos);
                Intent intent = new Intent(mActivity, ClassifyActivity.class);
                intent.putExtra("ArtistId",itemModel.mContentId);
                intent.putExtra("name",itemModel.mArtist);
                intent.putExtra("URL",itemModel.mImageUrl);
                intent.putExtra("mClassifyName",itemModel.mArtist);
                startActivity(intent);
            }
        }
    }

    /**
     * Detaches from the previous list, then searches local artists and listens for changes on the
     * new list.
     */
    private void searchLocal(String keyword) {
        unregisterChangedListener();
        mediaList = MediaListManager.getInstance().searchArtist(keyword);
        mediaList.registerOnChangedListener(getChangedListener());
    }


    /**
     * Uses a CommonLinearLayoutManager, with one row per artist. The option button reads its row's
     * adapter position from the view tag, so the adapter must set that tag to an Integer or the
     * cast fails.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CommonLinearLayoutManager layoutManager = new CommonLinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        adapter.setOnOptionClickListener((view)->{
            int position = (int)view.getTag();
            onClickOptionButton(position);
        });
        adapter.setOnItemClickListener((view, position) -> {
            onItemClick(position);
        });
        adapter.setOnItemLongClickListener((view, position) -> {
            showItemMenu(position);
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setLocalExpanded(false);
        adapter.updateData(mediaList, itemModels);
    }

    private void initUI(View view) {
        resultText = (TextView) $(view,R.id.tv_result);
        recyclerView = (RecyclerView) $(view,R.id.recyclerview);
        adapter = new SearchArtistRecyclerAdapter(getActivity(),null,null);
    }

    /**
     * Starts the online artist search; the reply arrives through ArtistSearchCallback.
     */
    private void searchOnline(String keyword) {
        SearchOnlineHelper.getInstance(mActivity).searchArtist(keyword, new ArtistSearchCallback(this));
    }

    /**
     * Long click opens the type 17 option menu for local artist rows; rows of type 5 or 4 and
     * online rows are ignored.
     */
    private void showItemMenu(int position) {
        if(adapter.getItemViewType(position) == 5
        || adapter.getItemViewType(position) == 4){
            return;
        }

        int pos = adapter.getPositionHelper().positionToItemPosition(position);
        if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
            OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, pos, 17, false);
        }
    }


    /**
     * Starts ArtistInfoActivity, then posts a sticky EventMessage(0, 24) whose ArtistItemInfo
     * carries the artist's name and the ArtistInfo. Being sticky, the event can still reach the
     * new screen after it registers.
     */
    private void openLocalArtist(final int position) {
        Intent intent = new Intent(mActivity, ArtistInfoActivity.class);
        mActivity.startActivity(intent);
        ArtistInfo artistInfo = (ArtistInfo) mediaList.get(position);
        ArtistItemInfo artistItemInfo = new ArtistItemInfo(artistInfo.name(), "d", artistInfo);
        EventMessage eventMessage = new EventMessage(0, 24, artistItemInfo);
        EventBus.getDefault().postSticky(eventMessage);
    }

    //点击操作按钮
    private void onClickOptionButton(int position) {
        if(adapter.getItemViewType(position) == 5
        || adapter.getItemViewType(position) == 4){
            return;
        }

        int pos = adapter.getPositionHelper().positionToItemPosition(position);
        if(adapter.getPositionHelper().checkItemPositionIsLocal(position)){
            OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, pos, 17, false);
        }
    }

    //注册EventBus
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //解注册EventBus
    private void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //更新界面
    private void updateUI() {
        adapter.updateData(mediaList, itemModels);
        updateSearchText();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_search_result, null);
        initUI(inflate);
        initRecyclerView();
        // Any sticky keyword event is delivered during registration, but hidden is still true, so
        // the search is deferred.
        registerEventBus();
        updateUI();
        return inflate;
    }

    /**
     * Background delivery; only marks a re-search for the next time the fragment becomes visible.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND,sticky = true)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before tearing down the adapter and list listener, so no event arrives in
        // the middle.
        unregisterEventBus();
        if(adapter != null) {
            adapter.removePlayStateListener();
        }
        unregisterChangedListener();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(EventMessage eventMessage) {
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
     * Rebinds the current rows without running a new search.
     */
    public void updateUIForCall() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Online models are rebuilt from SearchOnlineHelper's artist list; the response object is read
     * only for "total".
     */
    private void onSearchResponse(Object data) {
        try {
            totalCount = ((JSONObject) data).getInt("total");
        } catch (JSONException e) {
            //ignore.
        }

        Map<Integer, ItemModel> onlineItemModels = OnlineAlbumInfoHelper.getInstance().getItemModelListForSearchArtist(SearchOnlineHelper.getInstance(mActivity).mList_Artist);
        itemModels.clear();
        itemModels.putAll(onlineItemModels);
        adapter.setOnlineTotal((int)totalCount);
        adapter.updateData(mediaList, itemModels);
    }
}
