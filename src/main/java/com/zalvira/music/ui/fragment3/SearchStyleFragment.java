/*
 * Shows style search results from MediaListManager in a linear list. A sticky IndexedItem with
 * index 13 sets the keyword, and the search runs from a one-shot idle handler, either at once or,
 * if the fragment is hidden, when onHiddenChanged reports it visible. runSearch swaps in the
 * MediaList for the keyword and moves the single cached change listener onto it. refresh resets
 * searchMode to 0 and redraws through updateUI, which shows the empty view for a null or empty
 * list. Tapping a row opens StyleInfoActivity and posts a sticky event carrying the style; a long
 * press and the option button both open the option menu.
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
import com.zalvira.music.Activity.StyleInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.adapters.StyleInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseFragment;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import app.player.music.ui.fragment.MediaChangedListener;
import app.event.IndexedItem;
import app.player.music.event.StyleEventPayload;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchStyleFragment extends BaseFragment{
    public RecyclerView recyclerView;
    public StyleInfoMediaListRecyclerAdapter adapter;
    public TextView countView;
    public View emptyView;
    public String keyword = "";
    /**
     * Stays null until the first search, and only runSearch replaces it.
     */
    public MediaList mediaList;
    /**
     * Created lazily by getChangedListener so that the same instance can later be removed from the
     * old list.
     */
    public MediaList.OnChangedListener changedListener;
    public boolean hidden = true;//默认隐藏
    //当Fragment不可见，页面要update时置为true
    public boolean hasToUpdateUi = false;
    // 0 before any search, 1 once a search has run
    public int searchMode = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Both layouts must contain tv_result and recyclerview. recyclerView is used without a
        // null check, while emptyView and countView are checked.
        if (PlayerManager.getInstance().isTelroTra()){
            view = inflater.inflate(R.layout.fragment_search_telrotra_result, null);
        }else{
            view = inflater.inflate(R.layout.fragment_search_result_style, null);
        }
        initUI(view);
        initRecyclerView();
        registerEventBus();
        // On first creation mediaList is still null, so the empty view stays up until a search
        // runs.
        updateUI();
        return view;
    }

    private void initUI(View view) {
        countView = (TextView) $(view, R.id.tv_result);
        recyclerView = (RecyclerView) $(view, R.id.recyclerview);
        adapter = new StyleInfoMediaListRecyclerAdapter(getActivity(),null,null);
        emptyView = $(view, R.id.no_media_layout);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        // The option button carries its row position as an int tag.
        adapter.setOnOptionClickListener(v -> onClickOptionButton((int) v.getTag()));
        adapter.setOnItemClickListener((v, pos) -> openStyle(pos));
        adapter.setOnItemLongClickListener((v, pos) -> showItemMenu(pos));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // On first creation this attaches a null list, which updateUI and later searches replace.
        adapter.setMediaList(3, mediaList,"");
    }
    
    private void showItemMenu(int pos) {
        OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, pos, 18, false);
    }

    /**
     * The activity starts before the event is posted. Because the post is sticky, a subscriber
     * that registers later still receives the selected style.
     */
    private void openStyle(int pos) {
        Intent intent = new Intent(mActivity, StyleInfoActivity.class);
        mActivity.startActivity(intent);
        StyleInfo styleInfo = (StyleInfo) mediaList.get(pos);
        StyleEventPayload styleEventPayload = new StyleEventPayload(styleInfo.name(), styleInfo);
        EventBus.getDefault().postSticky(new IndexedItem(2, 25, styleEventPayload));
    }

    private void onClickOptionButton(int pos) {
        OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, pos, 18, false);
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        if(adapter!=null){
            adapter.removePlayStateListener();
        }
        super.onDestroy();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem eventMessage){
        if(eventMessage.getIndex() != 13){
            return ;
        }
        keyword = (String) eventMessage.getPayload();
        if(!hidden){
            searchWhenIdle();
        }else{
            hasToUpdateUi = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if(!hidden && hasToUpdateUi){
            searchWhenIdle();
        }
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }

    }

    /**
     * Uses the same idle-handler pattern as the playlist search. Looper.prepare fails on a thread
     * that already has a Looper, and the empty catch ignores that.
     */
    private void searchWhenIdle() {
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
        }
        Looper.myQueue().addIdleHandler(() -> {
            performSearch();
            return false;
        });
    }


    /**
     * searchMode becomes 1 and the count text is drawn before runSearch, so this count comes from
     * the previous list (0 on the first search). The keyword is then stored under "Search_Style".
     */
    private void performSearch() {
        hasToUpdateUi = false;
        if (TextUtils.isEmpty(keyword)) {
            return ;
        }
        searchMode = 1;
        updateCountText();
        runSearch(keyword);
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Style", keyword);
    }

    private void updateCountText() {
        // Uses realSize rather than size, and counts a null list as 0.
        int size = mediaList != null ? mediaList.realSize() : 0;
        SearchSongActivity.updateSearchText(getContext(), countView, searchMode, size, 2);
    }

    public void updateUIForCall(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Runs on a background thread and only flags a refresh for the next time the fragment becomes
     * visible.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            hasToUpdateUi = true;
        }
    }

    private MediaList.OnChangedListener getChangedListener() {
        if (changedListener != null) {
            return changedListener;
        }
        changedListener = new MediaChangedListener(this);
        return changedListener;
    }
    public static void refresh(SearchStyleFragment fragment) {
        fragment.resetAndUpdate();
    }
    /**
     * Mode 0 is set first so that updateUI draws the count text with mode 0.
     */
    private void resetAndUpdate() {
        searchMode = 0;
        updateUI();
    }

    private void updateUI() {
        // The empty check uses size(), while the count text uses realSize().
        if (null == mediaList || mediaList.size() == 0) {
            if (null != emptyView)
                emptyView.setVisibility(View.VISIBLE);
            if (null != countView)
                countView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        adapter.setMediaList(3, mediaList,"");
        updateCountText();
        if (null != emptyView)
            emptyView.setVisibility(View.GONE);
        if (null != countView)
            countView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

    }
    private void runSearch(String queryText) {
        // The listener is detached from the old list before the list is replaced, so only the
        // current list reports changes. searchStyle must return non-null, since its result is
        // registered directly.
        if (null != this.mediaList)
            this.mediaList.removeOnChangedListener(changedListener);

        this.mediaList = MediaListManager.getInstance().searchStyle(queryText);
        this.mediaList.registerOnChangedListener(getChangedListener());
    }
}
