/*
 * Lists songs from a Subsonic server, with artwork from the client's cover-art URL, and leaves
 * fetching and playback to a StreamAllSongFragmentPresenter. The presenter is created in
 * initViews. It is asked to reload through updateDatas on lazyFetchData, pull-to-refresh and the
 * placeholder action, and it sends rows back through showSongs and clearData into songList, the
 * list the adapter is built over. Each row bind compares the item with the player's current audio
 * to draw the playing animation, and it records playingPosition for the locate button. currentUrl,
 * set by showMessage and cleared by player events, shows a progress bar on the row whose track is
 * loading. A scroll listener asks the presenter for more rows when the list stops at its last item
 * after a downward scroll.
 */
package com.zalvira.music.ui.fragment;

import adapter.BaseRecyclerAdapter2;
import adapter.BaseRecyclerAdapter3;

import app.media2.MediaSessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.Presenter.StreamAllSongFragmentPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import H6.SubsonicClientManager;

import app.contract.AlbumListPresenter;
import app.recycler.ViewHolder2;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class StreamAllSongFragment extends StubLoadingFragment implements AlbumListPresenter.AlbumListView {
    public Activity activity;
    public BaseRecyclerAdapter2<MusicDirectoryChild> adapter;
    public SwipeRefreshLayout refreshLayout;
    public AlbumListPresenter presenter;
    public PlayerStateAdapter playStateHelper;
    public TextView countText;
    /**
     * The adapter is built over this list; showSongs adds to it and clearData empties it.
     */
    public List<MusicDirectoryChild> songList = new ArrayList<>();
    /**
     * Index of the last bound row found playing, or -1 after a data change until a playing row is
     * bound again.
     */
    public int playingPosition = -1;
    /**
     * Id of the track being loaded, holding an uri between "][uri=" and "][startLocation="
     * markers; null means no row shows a progress bar.
     */
    public String currentUrl;
    public TextView titleText;
    public View rootView;

    public StreamAllSongFragment() {
    }

    private void onPlayAllClick(View v) {
        presenter.onClickPlayAllMusicButton();
    }

    private void onPlayRandomClick(View v) {
        presenter.onClickPlayRandomButton();
    }

    /**
     * The image and tip follow which known string resource matches search_directory_path. For
     * example, when it equals recommend_random the third gutter image and the recommend tip are
     * used, and an unmatched path also gets the third image but the rid tip.
     */
    private void updateEmptyView() {
        ImageView emptyImage = rootView.findViewById(R.id.empty_image);
        TextView emptyText = rootView.findViewById(R.id.empty_text);
        String path = getResources().getString(R.string.search_directory_path);
        if (path.equals(getResources().getString(R.string.cloud_music_cid))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.empty_gutter_1);
            emptyText.setText(getResources().getString(R.string.empty_cid_tip_for_cloud));
        } else if (path.equals(getResources().getString(R.string.search_google))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.empty_gutter_2);
            emptyText.setText(getResources().getString(R.string.search_empid_tip_for_google));
        } else if (path.equals(getResources().getString(R.string.recommend_random))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.empty_gutter_3);
            emptyText.setText(getResources().getString(R.string.empty_cid_tip_for_recommend));
        } else if (path.equals(getResources().getString(R.string.search_google))) {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.empty_gutter_2);
            emptyText.setText(getResources().getString(R.string.search_empid_tip_for_google));
        } else {
            SkinManager.getInstance().setSrc(emptyImage, R.drawable.empty_gutter_3);
            emptyText.setText(getResources().getString(R.string.empty_rid_tip_for_recommend));
        }
    }

    /**
     * The presenter is bound before the views are looked up, and the adapter must exist before the
     * play-state helper, which is given that adapter.
     */
    public void initViews(View rootView) {
        if (rootView == null)
            return;
        presenter = new StreamAllSongFragmentPresenter();
        presenter.getView(this, getHostActivity());
        // The progress bar goes into a static field of BaseLoadingFragment, so every fragment
        // reading that field sees this view's bar.
        BaseLoadingFragment.mBar = rootView.findViewById(R.id.progressBar);
        View headerView = rootView.findViewById(R.id.list_of_header_layout);
        headerView.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.toggle_button).setVisibility(View.INVISIBLE);
        View playButton = headerView.findViewById(R.id.play_button);
        playButton.setOnClickListener(v -> onPlayAllClick(v));
        titleText = headerView.findViewById(R.id.search_text);
        // The header title shows the current play-mode title, and tapping it asks the presenter
        // for random play.
        titleText.setText(MediaSessionManager.getCurrentPlayModeTitle());
        titleText.setOnClickListener(v -> onPlayRandomClick(v));
        SkinManager.getInstance().applyCustomColor(playButton, false);
        countText = rootView.findViewById(R.id.countText);
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(() -> onRefreshData());
        setupRecyclerView(rootView);
        // The helper is built for each created view, so it always holds the current adapter.
        // Its listener is registered here on each view creation and unregistered in onDestroyView.
        if (playStateHelper == null) {
            playStateHelper = new PlayerStateAdapter(activity, adapter, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    currentUrl = null;
                }

                @Override
                public void onUPAudioStart() {
                    currentUrl = null;
                }
            });
        }
        playStateHelper.registerListener();
        updateEmptyView();
        // The list starts with its header hidden and the empty view shown; showSongs and clearData
        // switch them by whether the adapter holds any data.
        headerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        View editView = rootView.findViewById(R.id.fastScrollerLayout);
        if (editView != null) {
            editView.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                RecyclerView.VERTICAL,
                false));
        // Small landscape screens use the land row layout, matching the land fragment layout
        // picked in onCreateView.
        int layout = R.layout.list_item_of_simple;
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            layout = R.layout.list_item_of_simple_land;
        }

        adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(activity, layout, songList) {
            private void handleOptionClick(int position, View v) {
                if (null != presenter) {
                    presenter.onClickOptionButton(v, position);
                }
            }

            @Override
            public void bindView(ViewHolder2 holder, MusicDirectoryChild item, int position) {
                holder.setText2(R.id.tv_content1, item.title);
                holder.setText2(R.id.tv_content2, item.artist);
                Glide.with(activity).load(SubsonicClientManager.getInstance().getCoverArtUrl(item.id)).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.ic_default_cover)).into((ImageView) holder.findView(R.id.img_cover));
                boolean isPlaying = applyPlayingAnimation(activity, (TextView) holder.findView(R.id.tv_content1), item);
                setProgressVisibility(isPlaying, (ProgressBar) holder.findView(R.id.item_progressBar), item.url, currentUrl);
                // Only a playing row writes this, so the locate button scrolls to the playing row
                // that was bound last.
                if (isPlaying) {
                    playingPosition = position;
                }
                // The option button reports the row position to the presenter, if one is bound.
                holder.setOnClickListener2(R.id.info, v -> handleOptionClick(position, v));
            }

        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The position is passed, and 0 is given in place of an id.
                presenter.onItemClick(null, view, position, 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });

        recyclerView.setAdapter(adapter);
        PlayPositioningView locationButton = rootView.findViewById(R.id.playPositioningView);
        locationButton.setOnClickListener(v -> scrollToPlayingItem(recyclerView, v));

        // setOnScrollListener keeps one slot for the locate button's listener, apart from the list
        // that addOnScrollListener below appends to, so both listeners receive events.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                locationButton.onScrollStateChanged(null, newState);
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Direction of the latest scroll step, so a load is asked for only after the user
            // scrolled down, not on an idle state reached any other way.
            public boolean scrollingDown;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    RecyclerView.LayoutManager recyclerLayoutManager = recyclerView.getLayoutManager();
                    if (recyclerLayoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerLayoutManager;
                        // With 30 rows the last index is 29; when row 29 is fully visible, the
                        // list is idle and the last step moved down, more rows are requested.
                        int viewItemCount = layoutManager.getItemCount() - 1;
                        int position = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (viewItemCount == position && scrollingDown) {
                            if(presenter!=null)
                                presenter.onListViewScrolledBottom();
                        }
                    }

                }
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollingDown = (dy > 0);
            }
        });

    }

    /**
     * Returns false without touching the text when there is no player, no current audio or no
     * item. A matching row gets the animation in PLAYING or PAUSE state from the player, and any
     * other row has the animation cleared.
     */
    private static boolean applyPlayingAnimation(Context context, TextView text, MusicDirectoryChild item) {
        boolean isPlaying = false;
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (player == null) {
            return false;
        }
        AudioInfo audio = player.currentPlayingAudio();
        if (audio != null && item != null) {
            isPlaying = isStreamPlaying(audio, item);
            if (isPlaying) {
                MediaPlayer.PlayerState state = PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
                AnimationTool.setCurPlayAnimation(context, text, state, true);
            } else {
                AnimationTool.setCurPlayNoImg(text);
            }
        }

        return isPlaying;
    }

    /**
     * Shows the bar only for a row that is not playing and whose url equals the uri inside
     * currentUrl. This match is case-sensitive, while isStreamPlaying ignores case. The bar is
     * hidden when currentUrl is null, and not touched when it lacks either marker.
     */
    private static void setProgressVisibility(boolean isPlaying,
                                              ProgressBar progressBar, String musicUrl, String currentUrl) {
        String musicId = currentUrl;
        if(progressBar == null){
            return;
        }
        if(musicId == null) {
            progressBar.setVisibility(View.GONE);
            return ;
        }
        // the uri sits between "][uri=" and "][startLocation=" in the id
        int index1 = musicId.indexOf("][uri=");
        if(index1==-1){
            return;
        }
        int index2 = musicId.indexOf("][startLocation=",index1);
        if(index2==-1){
            return;
        }
        // The marker "][uri=" is 6 characters long, so with currentUrl
        // "[id=1][uri=abc][startLocation=0]" the extracted uri is "abc" and the bar shows on the
        // non-playing row whose url is "abc".
        musicId = musicId.substring(index1+6,index2);
        progressBar.setVisibility((!isPlaying && musicId.equals(musicUrl))
                ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for non-stream audio, under TelroTra, and for a missing uuid or missing
     * markers. Any exception also gives false, including the NullPointerException a null
     * stream.url would cause.
     */
    private static boolean isStreamPlaying(AudioInfo streamAudio, MusicDirectoryChild stream) {
        boolean playing = true;
        try {
            if (!StreamManager.getInstance().isStreamAudio(streamAudio)) {
                playing = false;
                return playing;
            }
            if(PlayerManager.getInstance().isTelroTra()){
                return false;
            }
            String audioUrl = streamAudio.uuid();
            if(audioUrl == null)
                return false;
            int index1 = audioUrl.indexOf("][uri=");
            if(index1==-1)
                return false;
            int index2 = audioUrl.indexOf("][startLocation=",index1);
            if(index2==-1)
                return false;
            // The same extraction as in setProgressVisibility: the text between the two markers is
            // compared, ignoring case, with the row's url.
            audioUrl = audioUrl.substring(index1+6,index2);
            playing = stream.url.equalsIgnoreCase(audioUrl);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
        return playing;
    }


    /**
     * Clears the rows already shown before the reload, so the new results are not added behind the
     * old ones.
     */
    private void onRefreshData() {
        if (adapter != null) {
            adapter.clearData();
        }
        presenter.updateDatas();
    }

    private void scrollToPlayingItem(RecyclerView recyclerView, View v) {
        // Uses the index recorded during the last bind, and does not search the list.
        recyclerView.scrollToPosition(playingPosition);
    }

    private void updateCount(int size) {
        if (countText != null) {
            // The counts_tip string is formatted with the size, for example 25 songs.
            countText.setText(String.format(getResources().getString(R.string.counts_tip), size));
        }
    }

    @Override
    public void showSongs(List<MusicDirectoryChild> songs) {
        // Rows are appended, not replaced. When the fragment is not attached the data is still
        // kept but nothing on screen is updated.
        songList.addAll(songs);
        if (!isBatchModeActive()) {
            return;
        }
        updateCount(songList.size());
        // Reset before the redraw, so only a row found playing during the new bind sets it again.
        playingPosition = -1;
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.list_of_header_layout).setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.empty_view).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isBatchModeActive() {
        return isAdded();
    }

    @Override
    public void setSelectionCount(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void highlightPosition(int position) {
        titleText.setText(position);
    }

    @Override
    public void clearData() {
        // Empties the shared list, then redraws only when attached, showing the empty view once no
        // rows remain.
        songList.clear();
        if (!isBatchModeActive()) {
            return;
        }
        updateCount(songList.size());
        playingPosition = -1;
        adapter.notifyDataSetChanged();
        rootView.findViewById(R.id.list_of_header_layout).setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.empty_view).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        if (presenter != null) {
            return presenter.getBatchModeControl();
        } else {
            return null;
        }
    }

    @Override
    public void lazyFetchData() {
        // Each lazy load asks the presenter for fresh data, if one is bound.
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public List<MusicDirectoryChild> getSongs() {
        return adapter.getDatas();
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showMessage(String url) {
        // The value is kept as the loading track id, and every row is redrawn so its progress bar
        // follows the new value.
        currentUrl = url;
        playingPosition = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideLoading() {
        adapter.clearData();
    }

    @Override
    public void bindBatchCheckBox(CheckBox checkBox) {
        checkBox.setChecked(!checkBox.isChecked());
        checkBox.setVisibility(View.INVISIBLE);
        checkBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlaceholderAction() {
        // The placeholder action reloads data in the same way as the lazy fetch.
        super.onPlaceholderAction();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout follows the same small-landscape check used for the row layout.
        if (Util.checkIsUserLandScreenSmallLayout(activity)) {
            rootView = inflater.inflate(R.layout.fragment_of_multi_kind_simple_land, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_of_multi_kind_simple, container, false);
        }
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener registered in initViews and drops the helper, so the next
        // created view builds a new one over its new adapter. The loading id is cleared along with
        // it.
        if (playStateHelper != null) {
            playStateHelper.unregisterListener();
            playStateHelper = null;
            currentUrl = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resuming counts as becoming visible, so the presenter is told the fragment is not
        // hidden.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onStart() {
        // The presenter is notified before the base class handles onStart.
        if (presenter != null) {
            presenter.onStart();
        }
        super.onStart();
    }
}
