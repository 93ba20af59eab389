/*
 * Shows a list of media-server tracks, lets the user filter it by name from a search box, and
 * marks the row that matches the audio now playing. initViews creates a StreamTrackListPresenter,
 * attaches this fragment as its view, and builds the adapter. The presenter then pushes pages
 * through clearData and appendItems, which fill items (given to the adapter at construction) and
 * allItems, the unfiltered copy that applySearch filters on each text change. Row binding compares
 * the player's current uuid with each item's stream URL to set the play animation, the loading
 * spinner and playingPosition. onAttach must store activity before onCreateView, because layout
 * choice, the adapter, Glide and the player helper all read it.
 */
package app.stream.ui;

import com.bumptech.glide.Glide;
import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.media2.MediaSessionManager;

import app.recycler.ViewHolder2;

import app.callback2.MediaServerClient;

import app.artists.MusicListView;
import app.artists.StreamTrackListPresenter;

import jellyfin.dto.MediaItemDto;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class SongSearchFragment extends BaseLoadingFragment implements MusicListView.MusicListCallback {

    /**
     * Holds the value passed to setPlayingUuid, and is read as the location string in
     * setProgressVisibility. It is set to null on player error, on onUPAudioStart and in
     * onDestroyView, so rows bound afterwards hide their spinner.
     */
    public String keyword;

    public View rootView;
    public Activity activity;
    public MusicListView presenter;
    public BaseRecyclerAdapter2<MediaItemDto> adapter;
    public List<MediaItemDto> items = new ArrayList<>();
    /**
     * Unfiltered copy of the loaded results. applySearch filters from it, and an empty search
     * restores it in full.
     */
    public final List<MediaItemDto> allItems = new ArrayList<>();
    /**
     * Adapter position of the playing row, or -1 for none. scrollToPlaying passes it straight to
     * the RecyclerView.
     */
    public int playingPosition = -1;

    /**
     * Setting the text to empty fires the TextWatcher set up in initViews, which hides the clear
     * button and, through applySearch, puts back every item in allItems.
     */
    public static void clearSearchText(EditText etSearch, View btnClear) {
        etSearch.setText("");
    }

    /**
     * Returns true only when the player's uuid carries this item's stream URL. The URL sits
     * between "][uri=" and "][startLocation=", and the end marker is searched from the start
     * marker onward. Example: "x][uri=abc][startLocation=0" yields "abc", compared ignoring case.
     * Returns false when a TelroTra session is active, when uuid is null, when either marker is
     * missing, and on any exception, which is logged.
     */
    private static boolean isCurrentPlaying(AudioInfo curAudioInfo, MediaItemDto item) {
        try {
            if (PlayerManager.getInstance().isTelroTra()) return false;

            String uuid = curAudioInfo.uuid();
            if (null == uuid) return false;

            //1.获取URI
            String apTag = "][uri=";
            int curIndex = uuid.indexOf(apTag);
            if (-1 == curIndex) return false;

            String apSecondTag = "][startLocation=";
            int apSecondIndex = uuid.indexOf(apSecondTag, curIndex);
            if (-1 == apSecondIndex) return false;
            String uri = uuid.substring(curIndex + apTag.length(), apSecondIndex);

            String resourceUrl = MediaServerClient.getInstance().getItemStreamUrl(item);
            return resourceUrl.equalsIgnoreCase(uri);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns false and leaves tvName untouched when there is no player, no current audio or no
     * item. On a match it shows the PLAYING or PAUSE animation, chosen by isPlaying. Otherwise it
     * clears the indicator and returns false. The result feeds both the spinner rule and
     * playingPosition in bindItem.
     */
    private static boolean updatePlayingAnimation(Context context, TextView tvName, MediaItemDto item) {

        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();
        if (currentPlayer == null) {
            return false;
        }
        AudioInfo curAudioInfo = currentPlayer.currentPlayingAudio();

        if (curAudioInfo == null || item == null) {
            return false;
        }

        if (isCurrentPlaying(curAudioInfo, item)) {
            boolean isPlayState = PlayerManager.getInstance().currentPlayer().isPlaying();
            AnimationTool.setCurPlayAnimation(context, tvName, isPlayState ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        }
        AnimationTool.setCurPlayNoImg(tvName);
        return false;

    }

    /**
     * Extracts the uri the same way as isCurrentPlaying. The spinner shows only when the row is
     * not marked playing and the extracted uri equals itemUrl exactly. A null location hides it;
     * with a missing marker, visibility is left as it was.
     */
    private static void setProgressVisibility(boolean needPlayState, ProgressBar pb, String itemUrl, String mLocation) {
        if (null == mLocation) {
            if (null != pb) pb.setVisibility(View.GONE);
            return;
        }

        String apTag = "][uri=";
        int curIndex = mLocation.indexOf(apTag);
        if (-1 == curIndex) {
            return;
        }

        String apSecondTag = "][startLocation=";
        int apSecondIndex = mLocation.indexOf(apSecondTag, curIndex);
        if (-1 == apSecondIndex) {
            return;
        }

        String uri = mLocation.substring(curIndex + apTag.length(), apSecondIndex);

        if (pb != null) {
            pb.setVisibility(needPlayState || !uri.equals(itemUrl) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Picks the empty-view image and text by comparing the search title string with the tab-name
     * strings. The first match wins, and no match falls through to the songs text.
     */
    private void updateEmptyState() {
        ImageView ivResult = rootView.findViewById(R.id.iv_result);
        TextView tvResult = rootView.findViewById(R.id.tv_result);
        String title = getResources().getString(R.string.search);
        if ( title.equals(getResources().getString(R.string.server_tab_name_album))) {
            SkinManager.getInstance().setSrc(ivResult, R.drawable.no_song_album);
            tvResult.setText(getResources().getString(R.string.album_disappeared));

        } else if ( title.equals(getResources().getString(R.string.server_tab_name_artist))) {
            SkinManager.getInstance().setSrc(ivResult, R.drawable.no_song_artist);
            tvResult.setText(getResources().getString(R.string.artist_where));

        } else if ( title.equals(getResources().getString(R.string.playlist))) {
            SkinManager.getInstance().setSrc(ivResult, R.drawable.play_list);
            tvResult.setText(getResources().getString(R.string.genre_where));
        } else if ( title.equals(getResources().getString(R.string.server_tab_name_artist))) {
            SkinManager.getInstance().setSrc(ivResult, R.drawable.no_song_artist);
            tvResult.setText(getResources().getString(R.string.artist_where));
        } else {
            SkinManager.getInstance().setSrc(ivResult, R.drawable.play_list);
            tvResult.setText(getResources().getString(R.string.songs_where));
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter != null ? presenter.getBatchModeControl() : null;
    }

    @Override
    public boolean isBatchModeActive() {
        // Treated as active whenever the fragment is attached. clearData and appendItems use this to
        // skip view work when detached.
        return isAdded();
    }

    @Override
    public void clearData() {
        // items is cleared even when detached, so the next page starts from empty either way. Only
        // the view work below waits for attachment.
        items.clear();
        if (!isBatchModeActive()) return;
        updateCountText(items.size());
        playingPosition = -1;
        // The adapter is notified before its data is read for the two visibility checks. allItems
        // is then rebuilt from what the adapter now holds, not just cleared.
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.batch_control_rl).setVisibility(!adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.empty_view).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        allItems.clear();
        allItems.addAll(adapter.getDatas());
    }

    @Override
    public void appendItems(List<MediaItemDto> items) {
        this.items.addAll(items);
        if (!isBatchModeActive()) return;
        updateCountText(this.items.size());
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.batch_control_rl).setVisibility(!adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.empty_view).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
        allItems.addAll(items);

    }

    @Override
    public void showEmpty() {

    }

    public void onBatchModeExit() {

    }

    @Override
    public void setLoading(boolean refreshing) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void refreshList() {
        // Only the adapter is cleared. allItems stays as it was, so clearing the search text later
        // brings the previous results back.
        adapter.clearData();
    }

    @Override
    public void setSelectionCount(int count) {

    }

    @Override
    public void updatePlayMode(int resId) {
        if (hintView != null) {
            hintView.setText(resId);
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public int getSelectedCount() {
        // Asks the BatchModeTool singleton about each adapter position from 0 to itemCount - 1.
        // Selections at positions beyond the current list are not counted.
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (BatchModeTool.getInstance().checkIsSelected(i)) count++;
        }
        return count;
    }

    @Override
    public void scrollToTop() {
        ((RecyclerView) rootView.findViewById(R.id.stream_view)).scrollToPosition(0);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showTitle(String tagName) {
        if (hintView != null) {
            hintView.setText(tagName);
        }
    }

    /**
     * The presenter keeps the page index itself; this list shows all pages in one view.
     */
    @Override
    public void setPageIndex(int pageIndex) {
    }

    @Override
    public void refreshPlayingItem() {
    }

    @Override
    public void onSkinChanged() {
        updateEmptyState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openBatchMode() {
    }

    @Override
    public void onPlayStart() {

    }

    @Override
    public void hideLoading() {

    }

    public TextView hintView;

    @Override
    public void lazyFetchData() {
        // Base loading runs first. presenter is null until initViews runs, hence the check.
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void setPlayingUuid(String value) {
        // playingPosition goes back to -1 so the rebind triggered by notifyDataSetChanged can find
        // the playing row again from scratch.
        keyword = value;
        playingPosition = -1;
        adapter.notifyDataSetChanged();
    }


    public void initViews(View view) {
        if (view == null) return;
        // The presenter is created and attached before the adapter exists. Callbacks that use
        // adapter or rootView therefore rely on initViews finishing first.
        presenter = new StreamTrackListPresenter();
        presenter.attachView(this, getActivity());
        mBar = view.findViewById(R.id.load_progressbar);
        View batchControl = view.findViewById(R.id.batch_control_rl);
        batchControl.setVisibility(View.VISIBLE);
        View ivType = batchControl.findViewById(R.id.iv_random_type);
        SkinManager.getInstance().applyCustomColor(ivType, false);
        batchControl.findViewById(R.id.tv_select_count).setVisibility(View.INVISIBLE);
        hintView = batchControl.findViewById(R.id.hi_tv_random_type_name);
        // This initial play-mode title is overwritten later by updatePlayMode and showTitle.
        hintView.setText(MediaSessionManager.getCurrentPlayModeTitle());
        hintView.setOnClickListener(v -> onRandomPlayClick(v));
        ivType.setOnClickListener(v -> onPlayClick(v));
        countTv = view.findViewById(R.id.batch_control_songs_number_tv);
        refreshLayout = view.findViewById(R.id.srl_refresh_view);
        refreshLayout.setOnRefreshListener(() -> onRefresh());

        // Must run before the PlayerStateAdapter is built below, because the helper is given the
        // adapter it creates.
        setupRecyclerView(view);


        // The helper is built once per view. Registration here is paired with
        // unregisterListener in onDestroyView.
        if (playHelper == null) { //不需要重新注册
            // Both player events clear keyword, so no row keeps a loading spinner after an error
            // or once audio starts.
            playHelper = new PlayerStateAdapter(activity, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    keyword = null;
                }

                @Override
                public void onUPAudioStart() {
                    keyword = null;
                }
            });
        }
        playHelper.registerListener();

        updateEmptyState();

        // Until data arrives only the empty view is shown
        view.findViewById(R.id.batch_control_rl).setVisibility(View.GONE);
        view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

        EditText etSearch = view.findViewById(R.id.et_search_text);
        View btnClear = view.findViewById(R.id.btn_clear_search);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the box holds text.
                btnClear.setVisibility(TextUtils.isEmpty(etSearch.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the clear done by clearSearchText, re-filters the list
                // from allItems.
                applySearch(s.toString());
            }
        });

        /**
         * 软键盘搜索按钮
         */
        etSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Hides the soft keyboard. Returning false leaves the editor action unconsumed, so
            // default handling still runs.
            InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            return false;
        });

        btnClear.setVisibility(View.GONE);
        // Clicking clear empties the box, and the TextWatcher then restores the full list.
        btnClear.setOnClickListener(v -> clearSearchText(etSearch, v));

    }


    /**
     * 结果条数
     */
    public TextView countTv;

    private void onRandomPlayClick(View view) {
        presenter.playByRandomMode();
    }

    private void onPlayClick(View view) {
        presenter.initialize();
    }

    public SwipeRefreshLayout refreshLayout;

    private void onRefresh() {
        presenter.refreshData();
    }

    private void updateCountText(int size) {
        if (countTv != null) {
            // Fills the search_result_count format string with the number of loaded items.
            countTv.setText(String.format(getResources().getString(R.string.search_result_count), size));
        }
    }

    private void applySearch(String keyword) {
        // Returns early if called before setupRecyclerView has made the adapter.
        if (adapter == null) return;
        if (TextUtils.isEmpty(keyword)) {
            adapter.clearData();
            adapter.addData(allItems);
            return;
        }
        // Case-insensitive substring match on the item name using the default locale. For example,
        // "lo" matches "Hello" and "Lonely" but not "Album".
        String lower = keyword.toLowerCase();
        List<MediaItemDto> filtered = new ArrayList<>();
        for (MediaItemDto it : allItems) {
            if (it.getName().toLowerCase().contains(lower)) {
                filtered.add(it);
            }
        }
        adapter.clearData();
        adapter.addData(filtered);
    }

    @Override
    public List<MediaItemDto> getItems() {
        return adapter.getDatas();
    }

    @Override
    public int getPlayingPosition() {
        return playingPosition;
    }

    @Override
    public void setCheckBox(CheckBox ckb) {
        // Flips the checked state; after the two visibility calls the box ends up VISIBLE.
        ckb.setChecked(!ckb.isChecked());
        ckb.setVisibility(View.INVISIBLE);
        ckb.setVisibility(View.VISIBLE);
    }

    public PlayerStateAdapter playHelper;


    private void setupRecyclerView(View view) {
        RecyclerView rv = view.findViewById(R.id.stream_view);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The same small-landscape check chooses the root layout in onCreateView; here it chooses
        // the row layout.
        int layoutId = Util.checkIsUserLandScreenSmallLayout(activity) ? R.layout.item_title_three_dot_second : R.layout.item_title_three_dot;
        adapter = new BaseRecyclerAdapter2<MediaItemDto>(activity, layoutId, items) {
            private void onOptionClick(int position, View view) {

                if (SongSearchFragment.this.presenter != null) {
                    presenter.onClickOptionButton(view, position);
                }
            }

            @Override
            public void bindItem(ViewHolder2 holder, MediaItemDto item, int position) {
                holder.setText2(R.id.tv_title_one, item.getName());
                holder.setText2(R.id.tv_title_two, item.getAlbumArtist());
                // The cover is loaded by item id from the media server, with the skin's album
                // drawable as a placeholder.
                Glide.with(activity).load(MediaServerClient.getInstance().getPrimaryImageUrl(item.getId())).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_svg_please_reference_album)).into((ImageView) holder.findView(R.id.item_cover_iv));
                boolean playing = updatePlayingAnimation(activity, (TextView) holder.findView(R.id.tv_title_one), item);
                // The playing flag is passed in so the row marked playing never shows the spinner,
                // even when its URL matches the location.
                setProgressVisibility(playing, (ProgressBar) holder.findView(R.id.item_loading_progress), item.getItemUrl(), keyword);

                // playingPosition only moves to a playing row as rows bind. Non-playing rows never
                // reset it, so it holds the last playing row bound, or -1 after clearData or
                // setPlayingUuid. It is an adapter position, so after filtering it indexes the
                // filtered list.
                if (playing) {
                    playingPosition = position;
                }
                // The listener captures the position at bind time, and the menu click passes it on
                // to the presenter.
                holder.setOnClickListener2(R.id.item_title_three_dot_menu, view -> onOptionClick(position, view));
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Row taps are forwarded to the presenter with a null parent and an id of 0.
                presenter.onItemClick(null, view, position, 0L);
            }
        });
        rv.setAdapter(adapter);

        PlayPositioningView playPositioningView = (PlayPositioningView) view.findViewById(R.id.tv_position);
        playPositioningView.setOnClickListener(v -> scrollToPlaying(rv, v));

        // setOnScrollListener sets one listener and addOnScrollListener adds another, so every
        // scroll-state change reaches both. This one only forwards the state to the positioning
        // view.
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                playPositioningView.onScrollStateChanged(null, newState);
            }
        });

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by each onScrolled call: true only when the last scroll delta moved the content
            // down.
            public boolean isScrolledDown;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滑动停止
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager gridLayoutManager = (LinearLayoutManager) layoutManager;
                        int totalItemCount = gridLayoutManager.getItemCount();
                        int lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                        // 判断是否滚动到底部，并且是向下滚动
                        if (totalItemCount - 1 == lastVisibleItem && isScrolledDown) {
                            //加载更多功能的代码
                            if (presenter != null) {
                                presenter.onListViewScrolledBottom();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isScrolledDown = dy > 0;
            }
        });
    }

    public final void scrollToPlaying(RecyclerView rv, View v) {
        // If no row has been marked playing, this passes -1.
        rv.scrollToPosition(playingPosition);
    }


    public SongSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here because onCreateView, setupRecyclerView and the player helper all read this
        // field rather than getActivity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base fragment is torn down.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregistering and nulling the helper means the null check in initViews builds a fresh
        // one around the new adapter when the view is recreated.
        if (playHelper != null) {
            playHelper.unregisterListener();
            playHelper = null;
            keyword = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onStart() {
        if (presenter != null) {
            // The presenter is started before the base onStart runs.
            presenter.onStart();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        // Each resume is reported to the presenter as becoming visible.
        onHiddenChanged(false);

        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = this.activity;
        // The small-landscape check chooses between the two root layouts, and both must contain
        // every view id that initViews looks up.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.song_list_view_feet, container, false);
        } else {
            rootView = inflater.inflate(R.layout.song_list_view, container, false);
        }
        initViews(rootView);
        return rootView;
    }

}
