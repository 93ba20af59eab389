/*
 * Searches artists by keyword in the local media library and, when SearchOnlineHelper allows it,
 * online as well, and shows both result sets in one RecyclerView through
 * SearchArtistRecyclerAdapter. The keyword arrives as a sticky IndexedItem with count 13. The
 * search runs on the next idle pass if the fragment is visible; otherwise it is deferred through
 * pendingSearch until onHiddenChanged shows the fragment. Local results live in mediaList, whose
 * change listener resets the search state and refreshes the view. Online results come back through
 * callbacks into processOnlineResult, which refills itemModelMap. Taps are mapped from adapter
 * positions to local or online indexes, and lead to ArtistInfoActivity or ClassifyActivity
 * respectively.
 */
package app.cover2;

import app.event.ArtistItem;
import app.event.IndexedItem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.Activity.ArtistInfoActivity;
import com.zalvira.music.dingfang.ClassifyActivity;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.adapters.SearchArtistRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchArtistFragment extends BaseLoadingFragment {
    public TextView countText;
    public RecyclerView recyclerView;

    /**
     * An empty keyword makes startSearch return without searching.
     */
    public String keyword = "";
    /**
     * Starts as true, so any keyword that arrives before the fragment is first shown only sets
     * pendingSearch.
     */
    public boolean isHidden = true;
    public boolean pendingSearch = false;
    public SearchArtistRecyclerAdapter adapter;
	public MediaList mediaList;
    /**
     * Set to 1 when a search starts and back to 0 when the local list reports a change. The value
     * is passed to updateSearchText for the count line.
     */
    public int searchState = 0;
    /**
     * Online results keyed by online item position. The same map instance is handed to the adapter
     * each time; it is cleared and refilled rather than replaced.
     */
    public Map<Integer, ItemModel> itemModelMap = new HashMap<>();
    /**
     * Keeps its previous value when a response has no readable "total".
     */
    public int onlineTotalCount = 0;

    /**
     * Only resultCode 0 is processed. On failure nothing changes, so the list keeps whatever it
     * showed before.
     */
    private void searchOnlineArtist(String keyword) {
        SearchOnlineHelper.getInstance(mActivity).searchArtist(keyword, new SearchOnlineHelper.OnSearchResult() {
            @Override
            public void onSearchResult(int resultCode, Object data, int successTag) {
                if (resultCode == 0) {
                    processOnlineResult(data);
                }
            }

            @Override
            public void onSearchFailed(int errorCode, Object data, int successTag) {

            }
        });
    }

    private void processOnlineResult(Object data) {
        // A missing or non-integer "total" is caught and ignored, and processing continues with
        // the old count.
        try {
            JSONObject jsonObject = (JSONObject) data;
            onlineTotalCount = jsonObject.getInt("total");
        } catch (JSONException e) {
        }
        // The map is built from the helper's mList_Artist, not from data. The response itself
        // supplies only the total count.
        Map<Integer, ItemModel> map = OnlineAlbumInfoHelper.getInstance().getItemModelListForSearchArtist(SearchOnlineHelper.getInstance(mActivity).mList_Artist);
        itemModelMap.clear();
        itemModelMap.putAll(map);
        adapter.setOnlineResultTotalCount(onlineTotalCount);
        adapter.setDatas(mediaList, itemModelMap);
    }

    private void onAdapterItemClick(View view, int position) {
        onItemClick(position);
    }

    private void onAdapterItemLongClick(View view, int position) {
        showItemOptionMenu(position);
    }

    /**
     * Checks again whether online search is allowed, then asks the helper for 10 more artists.
     * Successful pages go through the same processing as the first page.
     */
    private void loadMoreOnline() {
        boolean canSearchOnline = SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline();
        if (!canSearchOnline) {
            return;
        }
        SearchOnlineHelper.getInstance(mActivity).loadMore(10, new SearchOnlineHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int resultCode, Object data, int successTag) {
                if (resultCode == 0) {
                    processOnlineResult(data);
                }
            }
        });
    }

    private void showItemOptionMenu(int position) {
        int viewType = adapter.getItemViewType(position);
        // Per onItemClick, view type 5 is a load-more row and 4 is the online section title.
        // Neither of these has a menu.
        if (viewType == 5 || viewType == 4) {
            return;
        }
        int localPosition = adapter.getSearchAdapterHepler().positionToItemPosition(position);
        boolean isLocalItem = adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position);
        // Only local items get an option menu; tapping an online row's menu does nothing.
        if (isLocalItem) {
            OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, localPosition, 17, false);
        }
    }

    /**
     * Expects a local index into mediaList, already converted from the adapter position.
     */
    private void openArtistInfo(int position) {
        Intent intent = new Intent(mActivity, ArtistInfoActivity.class);
        mActivity.startActivity(intent);
        ArtistInfo info = (ArtistInfo) mediaList.get(position);
        ArtistItem artistItem = new ArtistItem(info.name(),"d", info);
        // Posted as sticky, so ArtistInfoActivity can still receive the artist if it subscribes
        // after this post.
        EventBus.getDefault().postSticky(new IndexedItem(0, 24, artistItem));
    }

    private void searchLocalArtist(String keyword) {
        // Detaches from the old list first, so changes in the previous result no longer reset this
        // fragment.
        removeMediaListListener();
        mediaList = MediaListManager.getInstance().searchArtist(keyword);
        mediaList.registerOnChangedListener(getOnChangedListener());
    }

	public MediaList.OnChangedListener onChangedListener;
	/**
	 * Created lazily and reused. Once removeMediaListListener clears it, the next search builds a
	 * fresh one.
	 */
	private MediaList.OnChangedListener getOnChangedListener(){
		if(onChangedListener!=null)
			return onChangedListener;
		onChangedListener = new MediaListOnChangeListener(){
			@Override
			public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
				// Adopts the list passed to the callback and marks the search as finished.
				SearchArtistFragment.this.mediaList = mediaList;
                resetSearchState();
			}
		};
		return onChangedListener;
	}

    private void resetSearchState() {
        searchState = 0;
        updateUI();
    }

    private void startSearch() {
        // Cleared even when the keyword is empty, so an empty deferred search is dropped.
        pendingSearch = false;
        if(TextUtils.isEmpty(keyword)) return;
        searchState = 1;
        // Shows the searching state before any results arrive.
        updateSearchCountText();
        adapter.resetLocalResultItemCount();

        searchLocalArtist(keyword);
        boolean canSearchOnline = SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline();
        if (canSearchOnline) {
            searchOnlineArtist(keyword);
        }
        // Records the current keyword under the "Search_Artist" key.
        InterfacePositionHelper.getInstance().setSearchPosition("Search_Artist", keyword);
    }

    private void scheduleSearch() {
        try {
            // Looper.prepare throws if the thread already has a Looper, as the main thread does.
            // The exception is ignored, and the existing queue is used.
            Looper.prepare();
        } catch (RuntimeException e) {
            // 当前线程已有 Looper 时忽略
        }
        MessageQueue.IdleHandler idleHandler = () -> {
            startSearch();
            // Returning false removes the idle handler, so each schedule runs startSearch exactly
            // once, when the queue next goes idle.
            return false;
        };
        Looper.myQueue().addIdleHandler(idleHandler);
    }

    private void removeMediaListListener() {
        if(onChangedListener==null)
            return;
        // The listener is removed and cleared only while a list exists. With no list, the cached
        // listener stays for reuse.
        if (mediaList != null) {
            mediaList.removeOnChangedListener(onChangedListener);
            onChangedListener = null;
        }
    }

    private void updateSearchCountText() {
        int localResultCount = 0;
        if (mediaList != null) {
            // Counts local results with realSize; with no list yet, the count is 0.
            localResultCount = mediaList.realSize();
        }
        SearchSongActivity.updateSearchText(getContext(), countText, searchState, localResultCount, 2);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        adapter.setOnOptionClickListener(this::onOptionButtonClick);
        adapter.setOnItemClickListener((view, position) -> SearchArtistFragment.this.onAdapterItemClick(view, position));
        adapter.setOnItemLongClickListener((view, position) -> SearchArtistFragment.this.onAdapterItemLongClick(view, position));

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // The first fill has online content turned off, a null list and an empty map.
        adapter.setLoadOnlineContent(false);
        adapter.setDatas(mediaList, itemModelMap);
    }

    private void initUI(View rootView) {
        countText = (TextView) $(rootView, R.id.remindTextView);
        recyclerView = (RecyclerView) $(rootView, R.id.recyclerView);
        // The adapter is created here without data, so initRecyclerView must run after initUI.
        adapter = new SearchArtistRecyclerAdapter(getActivity(), null, null);
    }

    private void onOptionButtonClick(View v) {
        // The option button's tag is expected to hold its adapter position as an Integer.
        int position = (int) v.getTag();
        onClickOptionButton(position);
    }

    private void onClickOptionButton(int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 5 || viewType == 4) {
            return;
        }
        int localPosition = adapter.getSearchAdapterHepler().positionToItemPosition(position);
        boolean isLocalItem = adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position);
        if (isLocalItem) {
            OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, localPosition, 17, false);
        }
    }

    /**
     * Routes a tap by view type. Load-more rows fetch more results, the online title is ignored,
     * and result rows open a detail screen.
     */
    private void onItemClick(int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 5) {
            // The helper decides whether this load-more row belongs to the local section or the
            // online section.
            if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {// 是否是本地loadmore
                boolean result = adapter.loadMoreLocal();
                // The data is pushed back to the adapter only when more local items were actually
                // revealed.
                if (result) {
                    adapter.setDatas(mediaList, itemModelMap);
                }
            } else {
                loadMoreOnline();
            }
            return;
        } else if (viewType == 4) {// 是否是线上搜索标题
            return;
        }
        // 是否是本地数据
        if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
            int localPosition = adapter.getSearchAdapterHepler().positionToItemPosition(position);
            openArtistInfo(localPosition);
        } else {
            int onlinePosition = adapter.getSearchAdapterHepler().positionToItemPosition(position);
            // Online rows are looked up in itemModelMap by online index, and their id, name and
            // image URL are passed as extras.
            ItemModel item = itemModelMap.get(onlinePosition);
            Intent intent = new Intent(mActivity, ClassifyActivity.class);
            intent.putExtra("ArtistId", item.mContentId);
            intent.putExtra("name", item.mArtist);
            intent.putExtra("URL", item.mImageUrl);
            intent.putExtra("mClassifyName", item.mArtist);
            startActivity(intent);
        }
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. initUI must then run before initRecyclerView, which needs the
        // views and the adapter.
        final View view = inflater.inflate(R.layout.activity_search_list, null);
        initUI(view);
        initRecyclerView();
        // Registered after the views and adapter exist, because a sticky event can be delivered
        // during registration and would trigger a search.
        registerEventBus();
        updateUI();
        return view;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes, stops the adapter's play-state listener and detaches from the media list
        // before the fragment goes away.
        unregisterEventBus();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        removeMediaListListener();
        super.onDestroy();
    }

    private void updateUI() {
        adapter.setDatas(mediaList, itemModelMap);
        updateSearchCountText();
    }

    /**
     * Sticky with main-thread delivery, so a keyword posted before registration is still received.
     * Events whose count is not 13 are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem indexedItem) {
        if (indexedItem.getCount() != 13) return;
        keyword = (String) indexedItem.getPayload();

        if (!isHidden) {// 当前已经显示则直接搜索
            scheduleSearch();
        } else {// 设置标识，在显示时进行搜索
            pendingSearch = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracks visibility so that onEvent knows whether to search now or defer.
        isHidden = hidden;
        if (!hidden && pendingSearch) {
            scheduleSearch();
        }
        // Any show or hide cancels an active batch selection.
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
     * Delivered on a background thread, it only marks a rerun. Deleting from local audio makes the
     * next show of this fragment search again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    public void onEvent(DeleteEvent event) {
        if (event.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }
}
