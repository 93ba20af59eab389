/*
 * Shows style search results in a list inside a fragment that can be hidden. A sticky EventBus
 * IndexedItem with count 13 carries the keyword. If the fragment is visible, the search is queued
 * as an idle handler on the main Looper; otherwise pendingRefresh defers it until onHiddenChanged
 * shows the fragment. runSearch gets a MediaList from MediaListManager and attaches one shared
 * change listener, and each change resets searchMode to 0 and redraws the empty view, count text
 * and adapter. Tapping an item opens StyleInfoActivity and posts a sticky IndexedItem holding the
 * chosen StyleEntry, while long taps and option buttons open the option menu.
 */
package app.cover2;

import app.event.IndexedItem;
import app.event.StyleEntry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.Activity.StyleInfoActivity;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.adapters.StyleInfoMediaListRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StyleSearchFragment extends BaseLoadingFragment {
    /**
     * Set to 1 when a search starts and back to 0 whenever the list reports a change; the value is
     * passed on to SearchSongActivity.updateSearchText.
     */
    public int searchMode = 0;
    public StyleInfoMediaListRecyclerAdapter adapter;
    public TextView searchTextView;
    public View emptyView;
    public RecyclerView recyclerView;
    public MediaList<StyleInfo> mediaList;
    public MediaList.OnChangedListener onChangedListener;

    private void onOptionButtonClick(View view) {
        // The button's tag must hold an Integer position, because a null or non-Integer tag makes
        // this cast throw.
        onClickOptionButton((int) view.getTag());
    }

    private void onItemClick(View view, int position) {
        openStyleInfo(position);
    }

    private void onItemLongClick(View view, int position) {
        showOptionMenu(position);
    }

    private boolean onIdleSearch() {
        runSearch();
        // Returning false removes the idle handler after it runs once, so each scheduleSearch call
        // leads to a single search.
        return false;
    }

    public String keyword = "";
    /**
     * Starts as true, so a keyword that arrives before the fragment is shown only sets
     * pendingRefresh.
     */
    public boolean hidden = true;
    public boolean pendingRefresh = false;

    @Override
    public void onDestroy() {
        unregisterEventBus();
        // Detaching stops the list from calling back into this fragment after it is destroyed.
        if (mediaList != null && onChangedListener != null) {
            mediaList.removeOnChangedListener(onChangedListener);
        }
        if (adapter != null) adapter.removePlayStateListener();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A search that was deferred while hidden runs the first time the fragment is shown again.
        if (!this.hidden && pendingRefresh) {
            scheduleSearch();
        }

        // Showing or hiding the fragment cancels any batch selection in progress.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    private void showOptionMenu(int position) {
        OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, position, 18, false);
    }


    private void searchAndRegister(String keyword) {
        // Detaching from the old list first means only the new list's changes reach updateUI.
        if (mediaList != null) {
            mediaList.removeOnChangedListener(onChangedListener);
        }

        mediaList = MediaListManager.getInstance().searchStyle(keyword);
        mediaList.registerOnChangedListener(getChangeListener());
    }

    private MediaList.OnChangedListener getChangeListener() {
        // Creating the listener once lets the same instance be removed later, since removal
        // matches by identity.
        if (onChangedListener != null) {
            return onChangedListener;
        } else {
            return onChangedListener = new MediaListOnChangeListener() {
                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    // The list handed to the callback replaces the stored one before the UI is
                    // rebuilt.
                    StyleSearchFragment.this.mediaList = (MediaList<StyleInfo>) mediaList;
                    onListChanged(StyleSearchFragment.this);
                }
            };
        }
    }

    public static void onListChanged(StyleSearchFragment styleSearchFragment) {
        styleSearchFragment.resetAndUpdateUI();
    }

    private void resetAndUpdateUI() {
        searchMode = 0;
        updateUI();
    }


    private void runSearch() {
        pendingRefresh = false;
        // An empty or null keyword leaves the current results as they are, but pendingRefresh is
        // still cleared.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        searchMode = 1;
        // The count shown here comes from the previous list, because the new list is fetched on
        // the next line.
        updateSearchText();
        searchAndRegister(keyword);
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Style", keyword);
    }

    private void scheduleSearch() {
        try {
            // Looper.prepare throws a RuntimeException on a thread that already has a Looper, as
            // the main thread does, so the catch lets myQueue below run on either kind of thread.
            Looper.prepare();
        } catch (RuntimeException e) {
            // this thread already has a Looper
        }
        Looper.myQueue().addIdleHandler(() -> onIdleSearch());
    }


    private void updateSearchText() {
        // A null list is shown as a count of 0.
        int num = mediaList != null ? mediaList.realSize() : 0;
        SearchSongActivity.updateSearchText(getContext(), searchTextView, searchMode, num, 2);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        adapter.setOnOptionClickListener(view -> onOptionButtonClick(view));
        adapter.setOnItemClickListener((view, pos) -> onItemClick(view, pos));
        adapter.setOnItemLongClickListener((view, pos) -> onItemLongClick(view, pos));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // On first creation mediaList is usually still null, so the adapter starts out empty.
        adapter.setDatas(3, mediaList, "");
    }

    private void initUI(View mView) {
        searchTextView = (TextView) $(mView, R.id.search_text);
        recyclerView = (RecyclerView) $(mView, R.id.album_cover_recycler_view);
        adapter = new StyleInfoMediaListRecyclerAdapter(getActivity(), null, null);
        emptyView = $(mView, R.id.cover_empty_view);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem args) {
        int count = args.getCount();
        // Other IndexedItem uses are ignored. Because the subscription is sticky, the last posted
        // keyword is delivered as soon as the fragment registers.
        if (count != 13) {
            return;
        }
        keyword = (String) args.getPayload();

        if (!hidden) {
            scheduleSearch();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView;
        // Both layouts are read through the same view ids in initUI.
        if (PlayerManager.getInstance().isTelroTra()) {
            mView = inflater.inflate(R.layout.cover_fragment_layout10, null);
        } else {
            mView = inflater.inflate(R.layout.cover_fragment_layout2, null);
        }
        initUI(mView);
        initRecyclerView();
        // Registration comes after the views are set up, because a sticky event can be delivered
        // during register and start work that touches them.
        registerEventBus();
        updateUI();
        return mView;
    }

    /**
     * 单击操作选项菜单按钮的处理
     *
     * @param position 条目位置
     */
    private void onClickOptionButton(int position) {
        OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, position, 18, false);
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

    private void updateUI() {
        // The recycler view is not null-checked here, so initUI must have run before this method
        // is called.
        if (mediaList == null || mediaList.size() == 0) {
            if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
            if (searchTextView != null) searchTextView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            adapter.setDatas(3, mediaList, "");
            updateSearchText();
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            if (searchTextView != null) searchTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public final void openStyleInfo(int position) {
        Intent intent = new Intent(mActivity, StyleInfoActivity.class);
        // The activity is started before the sticky event is posted; because the event is sticky,
        // the new activity still receives the entry when it registers.
        mActivity.startActivity(intent);
        // position must be a valid index into the current mediaList.
        StyleInfo styleInfo = mediaList.get(position);
        StyleEntry entry = new StyleEntry(styleInfo.name(),styleInfo);
        EventBus.getDefault().postSticky(new IndexedItem(2, 25,entry));
    }

    public void updateUIForCall() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            pendingRefresh = true;
        }
    }

}
