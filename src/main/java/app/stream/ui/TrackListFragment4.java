/*
 * A fragment that shows only an empty-state layout, with a swipe-to-refresh control and a hidden
 * search button, and hands data loading to an ArtistTabPresenter created in onCreateView. The
 * presenter calls back through the BatchSelectionCallback methods: setLoading drives the refresh
 * spinner, setEditable toggles the empty view on the UI thread, and getListView returns the
 * content_list view. Static helpers take the uri embedded between "][uri=" and "][startLocation="
 * in a track path and compare it with a given uri to choose a playing indicator or animation.
 * rootView and presenter are set in onCreateView, so the methods that use them assume the view
 * already exists.
 */
package app.stream.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.jellyfin.activity.SearchActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.ui.fragment.BaseLoadingFragment;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.artists.ArtistTabPresenter;
import app.artists.BatchSelectionView;
import jellyfin.dto.MediaItemDto;

public class TrackListFragment4 extends BaseLoadingFragment implements BatchSelectionView.BatchSelectionCallback {

    /**
     * Written only by onConfigurationChanged; -1 means no configuration change has been seen yet.
     */
    public int lastOrientation = -1;

    public SwipeRefreshLayout refreshLayout;
    /**
     * emptyView holds the view with id content_list; showEmptyView looks up empty_view separately
     * each time.
     */
    public View emptyView, rootView;
    public BatchSelectionView presenter;

    /**
     * rootView must already be set, which onCreateView does before initViews runs this.
     */
    private void initEmptyView() {
        ImageView iv = rootView.findViewById(R.id.empty_icon);
        TextView tv = rootView.findViewById(R.id.empty_text);
        SkinManager.getInstance().setSrc(iv, R.drawable.bg_empty);
        tv.setText(getResources().getString(R.string.online_components_empty_tip));
    }

    private void initViews(View view) {
        // With a null view nothing is wired, and refreshLayout and emptyView stay null.
        if(view == null) return;
        emptyView = view.findViewById(R.id.content_list);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        initEmptyView();

        // The empty view starts visible until the presenter calls setEditable.
        view.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        View searchView = view.findViewById(R.id.right_button_search);
        if (searchView != null) {
            // The search button is hidden but still gets its listener, so making it visible is
            // enough to let it open search.
            searchView.setVisibility(View.GONE);
            searchView.setOnClickListener(this::onSearchClick);
        }
    }

    private void onRefresh() {
        presenter.updateDatas();
    }

    private void onSearchClick(View view) {
        openSearch();
    }

    /**
     * Uses mActivity from onAttach; the enter animation fades in and the 0 means no exit
     * animation.
     */
    public final void openSearch() {
        Intent intent=new Intent(mActivity,SearchActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(
                R.anim.fade_in_activity, 0);
    }

    // Shows the progress bar only when nothing is running and the uri inside curPath equals parentUri
    public static void updatePlayingIndicator(boolean isRunning, ProgressBar progressBar, String parentUri, String curPath) {
        // If either marker is missing, visibility is left as it was. For example
        // "x][uri=abc][startLocation=0" gives index 1, start 7, end 10 and the uri "abc".
        if(curPath == null) return;
        int index = curPath.indexOf("][uri=");
        if(index == -1){
            return;
        }
        // The search starts at the uri marker, so a startLocation marker before it is not used.
        int end = curPath.indexOf("][startLocation=", index);
        if(end == -1){
            return;
        }
        // 6 is the length of "][uri=".
        curPath = curPath.substring(index + 6, end);
        if(progressBar != null)
            progressBar.setVisibility(!isRunning && curPath.equals(parentUri) ? View.VISIBLE : View.GONE);
    }

    /**
     * True only for stream audio, when isTelroTra is false and the embedded uri matches parentUri
     * ignoring case; updatePlayingIndicator compares with case. Any exception, including a null
     * parentUri, is logged and gives false.
     */
    private static boolean isCurrentlyPlaying(AudioInfo audio, String parentUri) {
        boolean ret = false;
        try {
            StreamManager manager = StreamManager.getInstance();
            boolean isStreamAudio = manager.isStreamAudio(audio);
            if (!isStreamAudio) {
                return false;
            }
            PlayerManager pm = PlayerManager.getInstance();
            if (pm.isTelroTra()) return false;
            String curPath = audio.uuid();
            if (curPath == null) return false;
            int index = curPath.indexOf("][uri=");
            if (index == -1) {
                return false;
            }
            int end = curPath.indexOf("][startLocation=", index);
            if (end == -1) {
                return false;
            }
            int size = "][uri=".length();
            curPath = curPath.substring(index + size, end);
            return parentUri.equalsIgnoreCase(curPath);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return ret;
        }
    }

    /**
     * Returns true for a matching track whether it is playing or paused; the animation state is
     * PLAYING or PAUSE, depending on the player's isPlaying.
     */
    public static boolean refreshPlayingAnimation(Context context, TextView album_id, String trackId) {
        boolean playing = false;
        PlayerManager playerManager = PlayerManager.getInstance();
        IPlayer player = playerManager.currentPlayer();
        if (player == null) return playing;

        AudioInfo curAudioInfo = player.currentPlayingAudio();
        if (curAudioInfo == null || trackId == null) return playing;

        // 判断当前音频是否正在播放
        if (isCurrentlyPlaying(curAudioInfo, trackId)) { // 使用播放的URI进行比较
            MediaPlayer.PlayerState playerState = MediaPlayer.PlayerState.PAUSE;
            playing = true;
            if (PlayerManager.getInstance().currentPlayer().isPlaying()) { // 处于播放状态
                playerState = MediaPlayer.PlayerState.PLAYING;
            }
            AnimationTool.setCurPlayAnimation(context, album_id, playerState, true);
        } else {
            // Only this branch checks album_id for null; the matching branch passes it straight to
            // AnimationTool.
            if (album_id != null) {
                // No Playing state
                AnimationTool.setCurPlayNoImg(album_id);
            }
        }

        return playing;
    }

    @Override
    public void setEditable(final boolean visibility) {
        // Posted to the UI thread so the presenter can call it from any thread; true shows the
        // empty view.
        SydaVikApplication.runOnUiThread(() -> showEmptyView(visibility));
    }

    /**
     * Needs rootView from onCreateView.
     */
    public final void showEmptyView(boolean visible) {
        View emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isBatchModeActive() {
        // True whenever the fragment is added to an activity.
        return isAdded();
    }

    @Override
    public void setSelectionCount(int position) {

    }

    @Override
    public void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
    }

    /**
     * The list is ignored; this fragment only ever shows its empty state.
     */
    @Override
    public void showItems(List<MediaItemDto> trackList) {

    }

    @Override
    public View getListView() {
        // Returns the content_list view held in emptyView.
        return emptyView;
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null until onCreateView has created the presenter.
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public int selectItems(int section, List<String> sectionList, boolean select) {
        // Passes straight through to BaseLoadingFragment.getPositionForSection.
        return BaseLoadingFragment.getPositionForSection(section, sectionList, select);
    }

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        // The presenter exists only after onCreateView, so a lazy fetch before that just skips the
        // reload.
        if(presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for openSearch, which starts the activity and sets its transition through it.
        mActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        if (lastOrientation != orientation) {
            lastOrientation = orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        rootView = inflater.inflate(R.layout.layout_empty_view, container, false);
        initViews(rootView);

        // A new presenter is made on each view creation, after initViews has wired the refresh
        // listener that calls it.
        presenter = new ArtistTabPresenter();
        presenter.attachView(this, getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // No null check here; this relies on onCreateView having set presenter.
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards visibility changes so the presenter can react when the fragment is shown or
        // hidden.
        if(presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            // Replays a shown state to the presenter on every resume; any Throwable is logged so
            // super.onResume still runs.
            onHiddenChanged(false);
        } catch (Throwable e) {
            HibyMusicSdk.printStackTrace(e);
        }
        super.onResume();
    }

    @Override
    public void updateUI() {

    }

    /**
     * EventBus delivers this on the main thread; auth success causes no change here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {

    }

    /**
     * A connection change reloads data through the presenter, if one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        if(presenter != null) {
            presenter.updateDatas();
        }
    }

}
