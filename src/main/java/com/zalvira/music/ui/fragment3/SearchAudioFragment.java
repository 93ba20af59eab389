/*
 * Shows the results of a song search that combines a local media-list query with an online search
 * in one RecyclerView adapter. A sticky EventBus message carries the keyword. If the fragment is
 * visible, the search runs from a main-looper idle handler; otherwise pendingSearch defers it
 * until onHiddenChanged reports the fragment shown. doSearch replaces localList with a fresh
 * query, moves the change listener onto it, and starts the online search when SearchOnlineHelper
 * allows it. Taps and long presses map an adapter position to an index in localList or onlineList
 * before playing the item or opening a menu.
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
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.R;
import com.zalvira.music.dingfang.DingFanOptionMenuUtil;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.adapters.SearchAudioRecyclerAdapter;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import com.zalvira.music.ui.callbacks.LocalListChangedListener;
import com.zalvira.music.ui.callbacks.OptionClickListener;
import com.zalvira.music.ui.callbacks.OnlineAudioSearchCallback;
import com.zalvira.music.ui.callbacks.OnlineLoadMoreCallback;
import com.zalvira.music.ui.callbacks.PlayEventRefreshListener;
import com.zalvira.music.ui.callbacks.SearchListCallback;
import com.zalvira.music.events.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SearchAudioFragment extends com.zalvira.music.ui.fragment.BaseFragment {

    public TextView resultText;
    public RecyclerView recyclerView;
    public SearchAudioRecyclerAdapter adapter;
    /**
     * Starts at 0, is set to 1 by doSearch and back to 0 by resetSearch, and is passed to
     * SearchSongActivity.updateSearchText to choose the result text.
     */
    public int searchMode = 0; //0:初次启动 1：查询结果界面；
    /**
     * Null until the first search; startLocalSearch replaces it with a new query result each time.
     */
    public MediaList<AudioInfo> localList;

    public String keyword = "";
    /**
     * Starts true, so a keyword event replayed on registration, before the fragment is shown, only
     * sets pendingSearch instead of searching.
     */
    public boolean hidden = true;
    public boolean pendingSearch = false;
    /**
     * Cached so that the exact instance registered on the current localList can be removed before
     * that list is replaced.
     */
    public MediaList.OnChangedListener changeListener;

    //onliner
    public MediaList<AudioInfo> onlineList = new MediaList<>(new SearchListCallback(this, null));
    public int pageIndex = 0;
    /**
     * Set only through setExtraJson; showItemMenu passes it to DingFanOptionMenuUtil for non-local
     * rows.
     */
    public JSONObject extraJson;

    private void initUI(View view) {
        resultText = (TextView) $(view, R.id.tv_result);
        recyclerView = (RecyclerView) $(view, R.id.recyclerview);
        // Must exist before initRecyclerView, which attaches all listeners to it.
        adapter = new SearchAudioRecyclerAdapter(getActivity(), null, null);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CommonLinearLayoutManager mLayoutManager = new CommonLinearLayoutManager(getActivity());
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        // An option click only redraws the list.
        adapter.setOnOptionClickListener(view -> adapter.notifyDataSetChanged());
        adapter.setOnItemClickListener((view, position) -> onClickItem(position));
        adapter.setOnItemLongClickListener((view, position) -> showItemMenu(position));
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setShowAllLocal(false);
        adapter.setData(1, localList, onlineList);
        adapter.setPlayEventAdapterRefreshListener(new PlayEventRefreshListener(this));
        adapter.setOnCLickOptionListener(new OptionClickListener(this));
    }

    /**
     * Does nothing when online search is not currently allowed; otherwise passes 5 and an
     * OnlineLoadMoreCallback bound to this fragment to loadMore.
     */
    private void loadMoreOnline() {
        if (!SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline())
            return;

        SearchOnlineHelper.getInstance(mActivity).loadMore(5, new OnlineLoadMoreCallback(this));
    }

    /**
     * Lazily creates the listener and keeps returning that same instance until removeLocalListener
     * clears the field.
     */
    private MediaList.OnChangedListener getChangeListener() {
        if (changeListener != null) {
            return changeListener;
        }

        changeListener = new LocalListChangedListener(this);
        return changeListener;
    }

    /**
     * Must run before localList is replaced, or the old list keeps a listener that points at this
     * fragment; when localList is null the cached listener is left in place.
     */
    private void removeLocalListener() {
        if (changeListener != null && localList != null) {
            localList.removeOnChangedListener(changeListener);
            changeListener = null;
        }
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so the check keeps repeated view
        // creation from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, null);
        // initUI must come first because initRecyclerView uses the adapter it creates, and
        // registration may replay the sticky keyword event at once, which updateUI then reflects.
        initUI(view);
        initRecyclerView();
        registerEventBus();
        updateUI();
        return view;
    }

    @Override
    public void onDestroy() {
        // Detaches this fragment from the bus, the adapter's play-state listener and the local
        // list, so none of them call back after destruction.
        unregisterEventBus();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        removeLocalListener();
        super.onDestroy();
    }

    private void updateUI() {
        adapter.setData(1, localList, onlineList);
        updateSearchText();
    }

    private void updateSearchText() {
        // Before any search localList is null and the count is 0.
        int size = localList != null ? localList.realSize() : 0;
        // getContext is null once the fragment is detached, in which case the text is left as it
        // is.
        if (getContext() != null) {
            SearchSongActivity.updateSearchText(getContext(), resultText, searchMode, size, 2);
        }
    }

    /**
     * Being sticky, the latest keyword event is delivered on registration, so a search posted
     * before this fragment existed still reaches it, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage eventMessage) {

        switch (eventMessage.getEventType()) {
            case 13:
                // Only this event type is handled; its data is cast to the keyword String.
                keyword = (String) eventMessage.getData();
                if (!hidden) {
                    searchWhenIdle();
                } else {
                    //标记一下，等UI上来
                    pendingSearch = true;
                }

                break;
        }
    }

    /**
     * Runs on a background thread and only marks that the results must be rebuilt the next time
     * the fragment is shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent eventMessage) {

        if (eventMessage.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }

    /**
     * Looper.prepare throws a RuntimeException when the thread already has a looper, as the main
     * thread does, so the catch leaves the existing looper in use; the idle handler returns false,
     * which removes it after doSearch has run once.
     */
    private void searchWhenIdle() {
        //优先加到UI队列后面，让数据访问线程优先执行
        try {
            Looper.prepare();
        } catch(RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        Looper.myQueue().addIdleHandler(() -> {
            doSearch();
            return false;
        });
    }

    private void doSearch() {
        // Cleared first, so an empty keyword also drops the pending flag without changing
        // searchMode.
        pendingSearch = false;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        searchMode = 1;
        // Resets the adapter and the result text before the new local query replaces localList.
        adapter.resetState();
        updateSearchText();
        startLocalSearch(keyword);
        // The local search always runs; the online one only when SearchOnlineHelper permits it.
        if (SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            searchOnline(keyword);
        }

        InterfacePositionHelper.getInstance().setSearchPosition("Search_All", keyword);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && pendingSearch) {
            searchWhenIdle();
        }
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    public void updateUIForCall() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Unregisters from the previous list first, then registers the same cached listener on the new
     * query result.
     */
    private void startLocalSearch(String keyword) {
        removeLocalListener();
        localList = MediaListManager.getInstance().rawQuery(keyword);
        localList.registerOnChangedListener(getChangeListener());
    }

    /**
     * Returns to searchMode 0 and rebinds the adapter; localList and onlineList keep their
     * contents.
     */
    private void resetSearch() {
        searchMode = 0;
        updateUI();
    }

    private void searchOnline(String keyword) {
        SearchOnlineHelper.getInstance(mActivity).searchAudio(keyword, new OnlineAudioSearchCallback(this));
    }

    private void showItemMenu(int position) {
        // Rows of view types 4 and 5 have no item menu.
        if (adapter.getItemViewType(position) == 5 || adapter.getItemViewType(position) == 4) {
            return;
        }

        if (adapter.getPositionHelper().checkItemPositionIsLocal(position)) {
            int localPosition = adapter.getPositionHelper().positionToItemPosition(position);
            // Re-checks the same position, so inside this branch the local list is always chosen.
            MediaList<AudioInfo> list = adapter.getPositionHelper().checkItemPositionIsLocal(position) ? localList : onlineList;
            // The bound check skips the menu when the list is shorter than the mapped index.
            if (list != null && localPosition < list.size()) {
                OptionMenuUtils.showOptionMenuForType(mActivity, list, localPosition, 15, false);
            }
        } else {
            int localPosition = adapter.getPositionHelper().positionToItemPosition(position);
            // Non-local rows use the DingFan menu with extraJson and the mapped index instead of
            // an item from onlineList.
            DingFanOptionMenuUtil.showOptionMenu(getContext(), 2, extraJson, localPosition);
        }
    }

    private void onClickItem(int position) {
        // For view type 5, the online load-more position fetches more online results; any other
        // such row expands every local item and rebinds the adapter.
        if (adapter.getItemViewType(position) == 5) {
            if (position == adapter.getPositionHelper().getOnlineLoadMoreItemPosition()) {
                loadMoreOnline();
            } else {
                adapter.showAllLocal();
                adapter.setData(1, localList, onlineList);
            }

            return;
        }

        if (adapter.getItemViewType(position) == 4) {
            return;
        }

        // The adapter position is mapped to an index within whichever list owns that row, and the
        // player is opened only when that index lies inside the list.
        int localPosition = adapter.getPositionHelper().positionToItemPosition(position);
        MediaList<AudioInfo> list = adapter.getPositionHelper().checkItemPositionIsLocal(position) ? localList : onlineList;
        if (list != null && localPosition < list.size()) {
            PlayableMedia playableMedia = list.get(localPosition);
            if (null != playableMedia) {
                playableMedia.play();
            }

            // On a TV product build the TV player activity is always opened; otherwise the tools
            // Util decides whether to open the player.
            if (Util.checkAppIsProductTV()){
                Intent intent = new Intent(getActivity(), AudioPlayTVActivity.class);
                getActivity().startActivity(intent);
            }else{
                // Fully qualified because the imported Util here is the sydavik one.
                com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
            }
        }
    }

    private void onClickOptionButton(int position) {
        // Same lookup as showItemMenu, but both local and online rows use OptionMenuUtils.
        if (adapter.getItemViewType(position) == 5 || adapter.getItemViewType(position) == 4) {
            return;
        }

        int localPosition = adapter.getPositionHelper().positionToItemPosition(position);
        MediaList<AudioInfo> list = adapter.getPositionHelper().checkItemPositionIsLocal(position) ? localList : onlineList;
        if (list != null && localPosition < list.size()) {
            OptionMenuUtils.showOptionMenuForType(mActivity, list, localPosition, 15, false);
        }
    }

    /**
     * These static helpers let outside classes reach this fragment's private methods and fields;
     * each setter returns the value it stored.
     */
    public static void showItemMenuFor(SearchAudioFragment fragment, int position) {
        fragment.showItemMenu(position);
    }

    public static int getPageIndex(SearchAudioFragment fragment) {
        return fragment.pageIndex;
    }

    public static void resetSearchFor(SearchAudioFragment fragment) {
        fragment.resetSearch();
    }

    public static JSONObject getExtraJson(SearchAudioFragment fragment) {
        return fragment.extraJson;
    }

    public static int setPageIndex(SearchAudioFragment fragment, int index) {
        fragment.pageIndex = index;
        return index;
    }

    public static JSONObject setExtraJson(SearchAudioFragment fragment, JSONObject json) {
        fragment.extraJson = json;
        return json;
    }
}
