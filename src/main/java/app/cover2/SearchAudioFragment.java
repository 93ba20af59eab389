/*
 * Shows combined local and online audio search results for one keyword in a RecyclerView, whose
 * adapter maps each flat row position to a local or an online item. The keyword arrives as a
 * sticky EventBus event: if the fragment is visible, a search is queued to run when the thread's
 * message queue goes idle; otherwise pendingSearch defers it until onHiddenChanged shows the
 * fragment. A search queries the local media list and registers a change listener that redraws
 * when local results arrive, and it may also start an online search whose callback replaces
 * onlineMediaList. onCreateView must run first, because it builds the adapter that every other
 * path uses.
 */
package app.cover2;

import app.event.IndexedItem;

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
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.dingfang.DingFanOptionMenuUtil;
import com.zalvira.music.dingfang.OnlineAlbumInfoHelper;
import com.zalvira.music.helpers.InterfacePositionHelper;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.medialist.MediaListManager;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.mediaprovider.local.LocalQueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.ui.adapters.SearchAudioRecyclerAdapter;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.widget.CommonLinearLayoutManager;

import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAudioFragment
extends BaseLoadingFragment {

    public TextView searchTextView;
    public RecyclerView recyclerView;

    public SearchAudioRecyclerAdapter adapter;

    public MediaList<AudioInfo> localMediaList;
    public MediaList.OnChangedListener onChangedListener;

    /**
     * Starts as a list whose size() is 0, so the adapter can be given a non-null online list
     * before any online search has answered.
     */
    public MediaList<AudioInfo> onlineMediaList = new MediaList<>(new LocalQueryResult(null) {
        @Override
        public int size() {
            return 0;
        }
    });

    /**
     * Starts as true, so a keyword that arrives before the fragment is first shown only sets
     * pendingSearch.
     */
    public boolean hidden = true;
    public boolean pendingSearch = false;
    public String searchKeyword = "";
    /**
     * 0 when idle and 1 while a search is running; performSearch sets it to 1, and the local
     * change listener resets it to 0 once local results arrive.
     */
    public int searchMode = 0;

    /**
     * Holds the JSON from the last online search or load-more; the online option menu indexes into
     * it.
     */
    public JSONObject onlineResult;
    /**
     * Read from the "total" key; if that key is missing, the JSONException is swallowed and the
     * previous count stays.
     */
    public int onlineTotal = 0;

    /**
     * Builds the listener lazily and caches it; unregisterListener clears the cached field, so the
     * next local query gets a fresh listener.
     */
    private MediaList.OnChangedListener getOnChangedListener() {
        if (onChangedListener != null) {
            return onChangedListener;
        } else {
            onChangedListener = new MediaListOnChangeListener() {

                @Override
                public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
                    // The cast holds because the listener is only registered on the list that
                    // queryLocal assigns to localMediaList.
                    localMediaList = (MediaList<AudioInfo>) mediaList;
                    resetAndUpdate();
                }

                @Override
                public void onError(Throwable throwable) {

                }
            };
            return onChangedListener;
        }
    }

    /**
     * Local results arriving marks the search as finished (mode 0) before the list and the header
     * text are redrawn.
     */
    private void resetAndUpdate() {
        searchMode = 0;
        updateUI();
    }

    private void updateUI() {
        adapter.setDatas(1, localMediaList, onlineMediaList);
        refreshSearchText();
    }

    private void refreshSearchText() {
        // The count stays 0 until a local query exists; the text update is skipped while the
        // fragment is detached and getContext() is null.
        int avaliableCount = 0;
        if (localMediaList != null) {
            avaliableCount = localMediaList.realSize();
        }

        if (getContext() != null) {
            SearchSongActivity.updateSearchText(getContext(), searchTextView, searchMode, avaliableCount, 2);
        }
    }

    private void notifyAdapterChanged(View view) {
        adapter.notifyDataSetChanged();
    }

    private void onItemClick(View itemView, int position) {
        onClickItem(position);
    }

    private void onItemLongClick(View itemView, int position) {
        showItemMenu(position);
    }

    private void initUI(View rootView) {
        searchTextView = (TextView) $(rootView, R.id.tv_search_text);
        recyclerView  = (RecyclerView) $(rootView, R.id.id_recyclerview);
        // The adapter starts with null lists; initRecyclerView gives it the real lists.
        adapter = new SearchAudioRecyclerAdapter(getActivity(), null, null);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        CommonLinearLayoutManager linearLayoutManager = new CommonLinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);

        // An option-button click in the adapter only redraws the whole list.
        adapter.setOnOptionClickListener(view -> notifyAdapterChanged(view));
        adapter.setOnItemClickListener((itemView, position) -> onItemClick(itemView, position));
        adapter.setOnItemLongClickListener((itemView, position) -> onItemLongClick(itemView, position));

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.setLoadOnlineContent(false);
        adapter.setDatas(1, localMediaList, onlineMediaList);
        // Playback state changes refresh all rows through updateUIForCall.
        adapter.setPlayEventAdapterRefreshListener(new PlayerStateAdapter.RefreshCallback() {
            @Override
            public void refresh() {
                updateUIForCall();
            }
        });
        adapter.setOnCLickOptionListener(new SearchAudioRecyclerAdapter.OnClickOptionListener() {
            @Override
            public void onClick(View view, int position) {


                // Local rows use the local option menu; for online rows, the flat position is
                // turned into an index within onlineResult, which is what DingFanOptionMenuUtil
                // takes.
                if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
                    showItemMenu(position);
                } else {
                    int itemPosition = adapter.getSearchAdapterHepler().positionToItemPosition(position);
                    DingFanOptionMenuUtil.showOptionMenu(getContext(), 2, onlineResult, itemPosition);
                }

            }

        });
    }

    private void showItemMenu(int position) {
        // view types 5 and 4 are the "load more" and title rows
        if (adapter.getItemViewType(position) == 5 || adapter.getItemViewType(position) == 4) {
            return;
        }

        if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
            int itemPosition= adapter.getSearchAdapterHepler().positionToItemPosition(position);
            MediaList<AudioInfo> mediaList = null;
            if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
                mediaList = localMediaList;
            } else {
                mediaList = onlineMediaList;
            }
            // The bounds check stops a stale position from reading past a list that shrank since
            // the row was drawn.
            if (mediaList != null && itemPosition < mediaList.size()) {
                OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, itemPosition, 15, false);
            }
        } else {
            int itemPosition = adapter.getSearchAdapterHepler().positionToItemPosition(position);
            DingFanOptionMenuUtil.showOptionMenu(getContext(), 2, onlineResult, itemPosition);
        }
    }

    /**
     * Row type 5 is a load-more row: the one at the online load-more position fetches the next
     * online page, and any other one expands the local section and feeds the lists again. Title
     * rows (type 4) do nothing. Any other row starts playback and opens the player.
     */
    private void onClickItem(int position) {

        if (adapter.getItemViewType(position) == 5) {
            if (position == adapter.getSearchAdapterHepler().getOnlineLoadMoreItemPosition()) {
                loadMoreOnline();
            } else {
                adapter.loadMoreLocal();
                adapter.setDatas(1, localMediaList, onlineMediaList);
            }
            return;
        }

        if (adapter.getItemViewType(position) == 4) {
            return;
        }
        int itemPosition= adapter.getSearchAdapterHepler().positionToItemPosition(position);

        MediaList<AudioInfo> mediaList = null;
        if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
            mediaList = localMediaList;
        } else {
            mediaList = onlineMediaList;
        }

        // The player opens only when the index is in range; if get() returns null, nothing plays,
        // but the player screen still opens.
        if (mediaList != null && itemPosition < mediaList.size()) {
            PlayableMedia playableMedia = mediaList.get(itemPosition);
            if(playableMedia != null) {
                playableMedia.play();
            }
            // TV builds open the TV player activity directly, while other builds go through the
            // permission-checked helper.
            if (Util.checkAppIsProductTV()) {
                Intent intent = new Intent(getActivity(), AudioPlayTVActivity.class);
                getActivity().startActivity(intent);
            } else {
                com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
            }
        }
    }

    /**
     * Same menu as the local branch of showItemMenu, but it uses menu type 15 for either list,
     * including online rows.
     */
    private void onClickOptionButton(int position) {
        if (adapter.getItemViewType(position) == 5 || adapter.getItemViewType(position) == 4) {
            return;
        }

        int itemPosition= adapter.getSearchAdapterHepler().positionToItemPosition(position);
        MediaList<AudioInfo> mediaList = null;
        if (adapter.getSearchAdapterHepler().checkItemPositionIsLocal(position)) {
            mediaList = localMediaList;
        } else {
            mediaList = onlineMediaList;
        }
        if (mediaList != null && itemPosition < mediaList.size()) {
            OptionMenuUtils.showOptionMenuForType(mActivity, mediaList, itemPosition, 15, false);
        }
    }

    private void scheduleSearch() {
        // Looper.prepare throws a RuntimeException when the thread already has a looper, which is
        // the case on the main thread, where EventBus and onHiddenChanged call this; the catch
        // lets the code go on and use the existing queue.
        try {
            Looper.prepare();
        } catch (RuntimeException e) {
            System.out.println("tag-n debug 5-24  ########### Looper is running ###########");
        }
        // The search runs only once the queue has no pending messages, so it does not compete with
        // the layout work that showing the fragment starts.
        Looper.myQueue().addIdleHandler(()->searchOnIdle());
    }

    private boolean searchOnIdle() {
        performSearch();
        // Returning false removes the idle handler after one run, so each scheduleSearch call
        // gives exactly one search.
        return false;
    }

    private void performSearch() {
        // The pending flag is cleared even when the keyword is empty and no search follows.
        pendingSearch = false;

        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }

        searchMode = 1;
        // The local row count is reset before new results, so the local section starts again at
        // its initial size and does not keep the expanded size of an earlier search.
        adapter.resetLocalResultItemCount();
        refreshSearchText();
        queryLocal(searchKeyword);

        if (SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            searchOnline(searchKeyword);
        }
        InterfacePositionHelper.getInstance().setSearchPosition("Search_All", searchKeyword);
    }

    private void queryLocal(String keyword) {
        // The listener is detached from the previous result list first; otherwise a late change on
        // that list would overwrite localMediaList with stale results.
        unregisterListener();

        localMediaList = MediaListManager.getInstance().rawQuery(keyword);
        localMediaList.registerOnChangedListener(getOnChangedListener());
    }

    private void searchOnline(String keyword) {
        SearchOnlineHelper.getInstance(mActivity).searchAudio(keyword,new SearchOnlineHelper.OnSearchResult(){
            @Override
            public void onSearchResult(int itemCount, Object json, int code) {
                // The cast assumes the helper passes a JSONObject on success.
                onlineResult = (JSONObject) json;
                try {
                    onlineTotal = ((JSONObject)json).getInt("total");
                }catch (JSONException e){

                }
                // The list is rebuilt from the current searchKeyword field, not from the keyword
                // parameter.
                onlineMediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForSearchAudio(searchKeyword,onlineResult);
                adapter.setOnlineResultTotalCount(onlineTotal);
                adapter.setDatas(1, localMediaList, onlineMediaList);
            }

            @Override
            public void onSearchFailed(int i, Object o, int i1) {
                // On failure, the online list goes back to an empty list, so results from the
                // previous keyword are not left on screen.
                onlineMediaList = new MediaList<>(new LocalQueryResult(null){
                    @Override
                    public int size() {
                        return 0;
                    }
                });
                adapter.setDatas(1, localMediaList, onlineMediaList);
            }
        });
    }

    private void loadMoreOnline() {
        if (!SearchOnlineHelper.getInstance(mActivity).checkCanSearchOnline()) {
            return;
        }
        // Only status 0 updates the data; any other status leaves the current online list and
        // total as they are.
        SearchOnlineHelper.getInstance(mActivity).loadMore(5,new SearchOnlineHelper.OnLoadMoreListener(){

            @Override
            public void onLoadMore(int status, Object json, int fromLocation) {

                if (status == 0) {
                    onlineResult = (JSONObject) json;
                    try {
                        onlineTotal = ((JSONObject) json).getInt("total");
                    } catch (JSONException e) {

                    }

                    // The whole list is rebuilt from the JSON returned by the load-more call,
                    // which replaces onlineResult.
                    onlineMediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForSearchAudio(searchKeyword,onlineResult);
                    adapter.setOnlineResultTotalCount(onlineTotal);
                    adapter.setDatas(1, localMediaList, onlineMediaList);
                }

            }
        });
    }

    private void unregisterListener() {
        // This acts only when both a listener and a list exist; nulling the field makes
        // getOnChangedListener build a new listener for the next query.
        if (onChangedListener != null && localMediaList != null) {
            localMediaList.removeOnChangedListener(onChangedListener);
            onChangedListener = null;
        }
    }

    private void registerEventBus() {
        // The check avoids registering twice, which EventBus rejects with an exception.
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
        // initUI must come before initRecyclerView, which uses the adapter and the view. EventBus
        // is registered after both because a sticky event can be delivered during register() and
        // then reaches code that uses the adapter.
        View contentView = inflater.inflate(R.layout.page_search_all, null);
        initUI(contentView);
        initRecyclerView();
        registerEventBus();
        updateUI();
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy, so events arriving later don't reach a
        // destroyed fragment.
        unregisterEventBus();
        if (adapter != null) {
            adapter.removePlayStateListener();
        }
        unregisterListener();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A search deferred while hidden runs as soon as the fragment becomes visible.
        if (!hidden && pendingSearch) {
            scheduleSearch();
        }

        // Any change in visibility cancels an active batch selection.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    public void updateUIForCall() {
        // The null check covers calls made before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem event) {
        // only events with id 13 carry the search keyword
        if (event.getCount() != 13) {
            return;
        }
        // The payload is assumed to be a String; while the fragment is hidden, the keyword is only
        // stored and flagged for later.
        searchKeyword = (String) event.getPayload();
        if (!hidden) {
            scheduleSearch();
        } else {
            pendingSearch = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    public void onEvent(DeleteEvent deleteEvent) {
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            pendingSearch = true;
        }
    }
}
