/*
 * Shows one category of online search results (tracks, albums or artists, chosen by the
 * constructor's type string) in a paged list and keeps the row of the playing track marked. A
 * sticky EventBus event carries the search text; requestSearchData then fetches pages through
 * SearchOnlineHelper, stores each page in jsonObjectMap by its offset and flattens them into
 * jsonObjectAll, which the adapter, the option menu and the cached MediaList all read. Scrolling
 * near the end requests the next page, guarded by isLoading. For tracks, a player listener and a
 * Handler move the load and play markers between rows as playback changes.
 */
package com.zalvira.music.dingfang;

import app.event.IndexedItem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SettingItemTool;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.widgets.indexable.IndexableRecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HiFiSearchInfoFragment extends BaseLoadingFragment{
    private final static String TAG = "HiFiSearchInfoFragment";

    /**
     * Starts true, so a search event that arrives before the fragment is first shown is only
     * flagged in mIsNeedToUpdate and is fetched by onHiddenChanged(false).
     */
    boolean mIsFragmentHidden = true;
    boolean mIsNeedToUpdate = false;

    private LinearLayoutManager linearLayoutManager;
    /**
     * Expected to be "TRACKS", "ALBUMS" or "ARTISTS"; with the default empty value, clicks do
     * nothing and the result count text is never set.
     */
    private String mType = "";
    private IndexableRecyclerView mRecyclerView;
    private HiFiSearchInfoListAdapter mAdapter;
    private TextView search_count;
    private Activity mActivity;
    private Handler mUpdateHandler;
    private ProgressBar progressBar;
    /**
     * Page size sent with every request; the next page's offset is the number of rows already
     * held.
     */
    private int limit = 30;
    private boolean isLoading = false; // 正在加载数据
    private String mSearchName = "";
    private int mOnlineResultTotalCount = 0;
    private int startPos = 0;
    /**
     * Pages keyed by their request offset, in insertion order, so a repeated offset replaces its
     * page rather than adding rows.
     */
    private Map<Integer, List<JSONObject>> jsonObjectMap = new LinkedHashMap<>();
    /**
     * Flat list of all received rows, rebuilt from jsonObjectMap on each result; the adapter is
     * handed this same list object.
     */
    private List<JSONObject> jsonObjectAll = new ArrayList<>();
    private MediaList<AudioInfo> mMediaList;

    private PlayerEventListener mPlayerEventListener = new PlayerEventListener();
    /**
     * -1 means no row of this list is known to be playing.
     */
    private int mCurPlayPosition = -1; // 当前正在播放的position
    private int mLoadPlayPosition = -1; // 当前点击播放的position

    private final int ANIMATION_PLAY_OR_PAUSE = 1;
    private final int ANIMATION_LOAD = 2;
    private final int ANIMATION_CANCEL = 3;
    /**
     * Rows currently showing the load animation, so the next click or the start of playback can
     * clear them.
     */
    private List<Integer> mList_load = new ArrayList<>();


    public HiFiSearchInfoFragment() {
    }


    @SuppressLint("ValidFragment")
    public HiFiSearchInfoFragment(String mType) {
        this.mType = mType;
    }

    public String getType() {
        return mType;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * initUI must run before initRecyclerView because it creates the adapter; registration comes
     * last because a sticky event can be delivered at once and requestSearchData uses progressBar.
     */
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_search_info, null);
        initUI(inflate);
        initRecyclerView();
        registerEventBus();
        return inflate;
    }


    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops search events reaching a fragment whose views are gone;
        // onCreateView registers again.
        unregisterEventBus();
    }

    /**
     * EventBus 监听和接受搜索字符
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {
        // Only events whose count is 13 are treated as search text, and their payload is cast to
        // String.
        if (event.getCount() != 13) {
            return;
        }
        mSearchName = (String) event.getPayload();
        if (mIsFragmentHidden == false) {
            // A new search restarts from offset 0 instead of adding a page.
            requestSearchData(false);
        } else {
            mIsNeedToUpdate = true;
        }
    }

    /**
     * 是否可见
     * 隐藏时只记录需要更新，重新显示时再请求数据
     *
     * @param hidden 是否隐藏
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mIsFragmentHidden = hidden;
        if (hidden == false && mIsNeedToUpdate) {
            requestSearchData(false);
            mIsNeedToUpdate = false;
        }
        // Any batch selection is dropped whenever visibility changes, shown or hidden.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    public void onStart() {
        // Only the track list follows playback: it re-marks the playing row and listens for player
        // changes while started.
        if (mType.equals("TRACKS")) {
            if (mAdapter != null) {
                checkPlayPosition();
                mAdapter.notifyDataSetChanged();
            }
            SydaVik.getInstance().addOnPlayerStateListener(mPlayerEventListener);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPlayerEventListener != null) {
            SydaVik.getInstance().removeOnPlayerStateListener(mPlayerEventListener);
        }
    }

    private void initHandler() {
        if (null == mUpdateHandler) {
            // Created on the thread that first calls setLoadPosition, so ANIMATION_LOAD messages
            // run later on that thread's looper; other message codes are ignored.
            mUpdateHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == ANIMATION_LOAD) {
                        setListViewAnimation(ANIMATION_LOAD, msg.arg1);
                    }
                    super.handleMessage(msg);
                }
            };
        }
    }

    private void initUI(View inflate) {
        mRecyclerView = (IndexableRecyclerView) inflate.findViewById(R.id.mRecyclerView);
        progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        mRecyclerView.setFastScrollEnabled(true);

        mAdapter = new HiFiSearchInfoListAdapter(getActivity(), mType);
        search_count = (TextView) inflate.findViewById(R.id.search_count);
        // Fast scroll ends up disabled, since the second call overrides the first.
        mRecyclerView.setFastScrollEnabled(false);
    }

    private void initRecyclerView() {

        linearLayoutManager = new LinearLayoutManager(getActivity());

        mAdapter.setOnItemClickListener(new HiFiSearchInfoListAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                onClickItem(position);
            }
        });
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnOptionClickListener(new HiFiSearchInfoListAdapter.OnOptionClickListener() {

            @Override
            public void onOptionClick(int position) {
                onClickOptionButton(position);
            }

        });

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Loading is judged only when scrolling settles, not on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        int lastVisibleItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();

                        if (isLoading == false) {
                            // Loads more when the server reports more rows than are held and the
                            // last visible row is within 20 of the end or past the middle; with 30
                            // rows, row 15 triggers it (15 >= 30/2), and with 60 rows, row 40 does
                            // (40 >= 60-20).
                            if (mOnlineResultTotalCount > mAdapter.getItemCount() && (lastVisibleItem >= mAdapter.getItemCount() - 20 || lastVisibleItem >= mAdapter.getItemCount() / 2)) {

                                requestSearchData(true);
                            }
                        }

                        // While a page is still loading, the spinner is shown only once the user
                        // is within three rows of the end.
                        if (isLoading) {
                            if (lastVisibleItem >= mAdapter.getItemCount() - 3) {
                                progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    private void onClickItem(int position) {
        if (this.mType.equals("TRACKS")) { // 点击的是歌曲
            // Playing needs a logged-in user; otherwise the login screen is opened and nothing
            // plays.
            if (UserManager.getInstance().currentActiveUser() == null) {
                SettingItemTool.get().goToLogin(getActivity(),null);
            } else {
                // Clicking the row that is already playing opens the player screen instead of
                // restarting the track.
                if (PlayerManager.getInstance().isPlaying() && mAdapter.mCurrentPlayPosition == position) { // 如果当前列表正在播放该歌曲，则跳转到播放界面
                    ((HiFiSearchActivity) getActivity()).startAudioPlayActivity();
                    return;
                }
                playSong(position);
            }
        } else if (mType.equals("ALBUMS")) {
            // Album and artist rows open detail screens built from the row's JSON, with no login
            // check.
            startAlbumInfoActivity(jsonObjectAll.get(position));
        } else if (mType.equals("ARTISTS")) {
            startArtistInfoActivity(jsonObjectAll.get(position));
        }

    }


    // 点击item的菜单按钮

    private void onClickOptionButton(int position) {
        if (mType.equals("TRACKS")) {
            if (UserManager.getInstance().currentActiveUser() != null) {
                DingFanOptionMenuUtil.showOptionMenuForSearchAudio(getActivity(), jsonObjectAll, position);
            } else {
                SettingItemTool.get().goToLogin(getActivity(), null);
            }
        }
    }


    /**
     * The load animation is queued before the list is built, so it appears even if the later
     * bounds check rejects the position.
     */
    private void playSong(int position) {
        setLoadPosition(position);
        if (getMediaList() != null) {
            JiShiHouBo.init();
            // 点击播放
            MediaList mediaList = getMediaList();
            // An empty list or an index outside it prints a stack trace and returns without
            // playing.
            if (mediaList == null || mediaList.size() == 0 || position < 0 || position > mediaList.size() - 1) {
                new Exception("mediaList is null or position out of bounds").printStackTrace();
                return;
            } else {
                JiShiHouBo.insertAndPlay((AudioInfo) mediaList.get(position));
            }

        }
    }

    /**
     * Returns a MediaList whose indexes match jsonObjectAll, so adapter positions can be used
     * directly as play positions.
     */
    private MediaList getMediaList() {
        if (jsonObjectAll == null) {
            return mMediaList;
        }
        // The cached list is rebuilt when results arrive or the row count changes, so each new page regrows it.
        if (mMediaList == null || mMediaList.size() != jsonObjectAll.size()) {
            mMediaList = OnlineAlbumInfoHelper.getInstance().getMediaListForSearchAudio(mSearchName, jsonObjectAll);
        }
        return mMediaList;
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
     * 请求搜索数据的方法
     *
     * @param pageFlipping 是否加载下一页
     */
    private void requestSearchData(boolean pageFlipping) {
        // Set at once so the scroll listener cannot start a second request while this one is
        // pending.
        isLoading = true;
        if (!pageFlipping) {
            progressBar.setVisibility(View.VISIBLE);
            // A new search clears the stored pages, but jsonObjectAll keeps the old rows until the
            // first result arrives and rebuilds it.
            jsonObjectMap.clear();
            startPos = 0;
        } else {
            // Offset of the next page; after one page of 30 rows it is 30, and the result is
            // stored under key 30.
            startPos = jsonObjectAll.size();
        }

        // Copied into finals so the callback stores its page under the offset and name it asked
        // for, even if the fields change before it returns.
        final int requestPos = startPos;
        final String requestName = mSearchName;
        SearchOnlineHelper.getInstance(getActivity()).search(mSearchName, mType, startPos, limit, new SearchOnlineHelper.OnSearchResult() {
            @Override
            public void onSearchFailed(int i, Object o, int i1) {
                searchFail();
            }

            @Override
            public void onSearchResult(int i, Object o, int i1) {
                // A reply for a search text that is no longer current is dropped without touching
                // the list or the loading state.
                if (requestName == null || !requestName.equals(mSearchName)) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) o;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<JSONObject> list = new ArrayList<>();
                    for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i2);
                        list.add(jsonObject2);
                    }
                    jsonObjectMap.put(requestPos, list);
                    // Rebuilt from every stored page in map order; with pages at 0 and 30 of 30
                    // rows each, the list holds 60 rows.
                    jsonObjectAll.clear();
                    for (List<JSONObject> value : jsonObjectMap.values()) {
                        jsonObjectAll.addAll(value);
                    }
                    // Forces getMediaList to rebuild from the new rows, even if the row count
                    // happens to be unchanged.
                    mMediaList = null;

                    // The server's total, not the number of rows held, drives both the load-more
                    // test and the count text.
                    mOnlineResultTotalCount = jsonObject.getInt("total");
                    searchSuccess(jsonObjectAll);
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                    // A malformed reply is handled like a failed request: the spinner hides and
                    // isLoading clears, so scrolling can try again.
                    searchFail();
                }
            }
        });
    }


    /**
     * 搜索状态改变:失败
     */
    private void searchFail() {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 搜索状态改变:成功
     */
    private void searchSuccess(List<JSONObject> searchResultBeanTrack) {
        // 搜索到数据
        mAdapter.setData(searchResultBeanTrack);
        progressBar.setVisibility(View.GONE);
        isLoading = false;
        // The count text needs the attached activity's resources, so it is skipped once that
        // activity is finishing or was never attached.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (mType.equals("TRACKS")) {
                search_count.setText(mActivity.getString(R.string.search_result_count, "歌曲", mOnlineResultTotalCount));
            } else if (mType.equals("ALBUMS")) {

                search_count.setText(mActivity.getString(R.string.search_result_count, "专辑", mOnlineResultTotalCount));
            } else if (mType.equals("ARTISTS")) {

                search_count.setText(mActivity.getString(R.string.search_result_count, "歌手", mOnlineResultTotalCount));

            }
        }


    }


    /**
     * Player callbacks are moved onto the UI thread with runOnUiThread and ignored once the
     * activity is gone or finishing, since they touch views.
     */
    public class PlayerEventListener extends SydaVik.SimplePlayerStateListener {

        @Override
        public void onAudioStarted(String audioPath) {  // 开始播放
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            // Playback has begun, so the load markers are cleared before the
                            // playing row is found and marked.
                            cancelLoadPosition();
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        @Override
        public void onMetaAvailable(AudioItem audioItem) {//更新音频信息，比如专辑封面
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            // Pause, stop and new metadata redraw the play marker at the cached
                            // row instead of searching the list again.
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onPause() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onStop() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            setPlayOrPausePlayAnimation(false);
                        }
                    }
                });
            }
        }

        @Override
        public void onResume() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            checkPlayPosition();
                        }
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            // A failed start clears the load marker on the row the user last
                            // clicked.
                            setListViewAnimation(ANIMATION_CANCEL, mLoadPlayPosition);
                        }
                    }
                });
                // The superclass handler runs only when the activity is still usable.
                super.onError(errorCode);
            }
        }
    }

    /**
     * 设置播放、暂停播放动画
     */
    private void setPlayOrPausePlayAnimation(boolean issetLoadPosition) {
        // With true, the row is looked up again by finding the player's current audio in this
        // list; indexOf gives -1 when it is not there, and nothing is drawn then.
        int position = mCurPlayPosition;
        if (issetLoadPosition) {
            SydaVik sydaVik = SydaVik.getInstance();
            position = getMediaList().indexOf(sydaVik.getCurrentPlayingAudioInfo());
        }
        setListViewAnimation(ANIMATION_PLAY_OR_PAUSE, position);
    }

    /**
     * 设置加载动画:播放、暂停、加载、取消状态
     */
    private void setListViewAnimation(int state, int position) {
        // Rows can only be reached once the list has been laid out with its layout manager.
        if (null == linearLayoutManager) {
            return;
        }
        // Adapter positions are turned into child indexes; with row 12 first on screen, position
        // 15 is child 3.
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition() + 0;
        TextView textView = null;
        // Rows above the first visible one, or with no child view on screen, are skipped, so
        // off-screen rows get their state from the adapter when bound.
        if (position - firstPosition >= 0) {
            // 子 View 的下标相对于第一个可见条目
            View view = mRecyclerView.getChildAt(position - firstPosition);
            if (null == view) {
                return;
            }
            if (null == mRecyclerView) {
                return;
            }
            if (mRecyclerView.getChildViewHolder(view) != null) {
                textView = ((HiFiSearchInfoListAdapter.HiFiSearchInfoViewHolder) mRecyclerView.getChildViewHolder(view)).primaryText;
            }
        }
        if (null == textView) {
            return;
        }
        switch (state) {
            case ANIMATION_PLAY_OR_PAUSE:
                // The play marker is drawn only when the adapter has a current play position.
                if (mAdapter.mCurrentPlayPosition == -1) {
                    return;
                }
                AnimationTool.setCurPlayAnimation(getActivity(), textView);
                break;
            case ANIMATION_LOAD:
                // The adapter also records the loading row, so it keeps its state when rebound.
                mAdapter.setLoadPlayPosition(position);
                AnimationTool.setLoadPlayAnimation(getActivity(), textView);
                break;
            case ANIMATION_CANCEL:
                textView.setCompoundDrawables(null, null, null, null);
                break;
            default:
                break;
        }

        // Every row is rebound after each change, so the adapter's play and load positions reach
        // all visible rows.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 查看当前列表是不是播放状态的列表，查看条目是否正在播放
     */
    private void checkPlayPosition() {
        // Matches the player's current audio against this list; when nothing is playing or there
        // are no results yet, the markers stay as they are.
        PlayerManager mPlayerManager = PlayerManager.getInstance();
        AudioInfo audioInfo = mPlayerManager.currentPlayer().currentPlayingAudio();
        if (audioInfo == null) {
            return;
        }
        if (getMediaList() == null) {
            return;
        }
        int position = getMediaList().indexOf(audioInfo);
        mAdapter.setLoadPlayPosition(position);
        mAdapter.setCurrentPlayPosition(position);
        setPlayOrPausePlayAnimation(true);
        // When playback moved to another row, the old row's marker is cleared; going from row 4 to
        // row 7 clears row 4 and caches 7.
        if (mCurPlayPosition != -1
                && mCurPlayPosition != position) {
            setListViewAnimation(ANIMATION_CANCEL, mCurPlayPosition);
        }
        mCurPlayPosition = position;
    }


    /**
     * 取消动画
     */
    private void cancelLoadPosition() {
        // Clears the load marker on every remembered row and forgets them.
        for (int i = 0; i < mList_load.size(); i++) {
            setListViewAnimation(ANIMATION_CANCEL, mList_load.get(i));
        }
        mList_load.clear();
    }


    /**
     * 设置加载动画
     */
    private void setLoadPosition(int position) {
        mLoadPlayPosition = position;
        initHandler();
        // The message is only queued, so on the UI thread it is handled after this method returns;
        // the cancel below therefore cannot erase the new load animation.
        Message message = mUpdateHandler.obtainMessage(ANIMATION_LOAD, position, 0);
        mUpdateHandler.sendMessage(message);
        cancelLoadPosition();
        mList_load.add(position);
    }

    public void startAlbumInfoActivity(JSONObject jsonObject) {
        ItemModel albumItemModel = ItemModel.createForSearchAlbum(jsonObject);
        Intent intentForAlbum = new Intent(mActivity, OnlineAlbumInfoActivity.class);
        // Only the album's content id is passed to the album screen.
        intentForAlbum.putExtra("contentid", albumItemModel.mContentId);
        startActivity(intentForAlbum);
    }


    public void startArtistInfoActivity(JSONObject jsonObject) {
        ItemModel artistItemModel = ItemModel.createForSearchArtist(jsonObject);
        Intent intentForArtist = new Intent(getActivity(), ClassifyActivity.class);
        // Long.parseLong throws NumberFormatException when the artist's content id is not a
        // decimal number.
        intentForArtist.putExtra("ArtistId", Long.parseLong(artistItemModel.mContentId));
        intentForArtist.putExtra("name", artistItemModel.mName);
        intentForArtist.putExtra("URL", artistItemModel.mImageUrl);
        intentForArtist.putExtra("mClassifyName", artistItemModel.mName);
        startActivity(intentForArtist);
    }

    /**
     * Rebinds every row; it does nothing before onCreateView has created the adapter.
     */
    public void updateUIForCall() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
