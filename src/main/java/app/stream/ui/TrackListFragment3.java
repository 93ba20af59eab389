/*
 * Provides the view side of a list screen driven by an ArtistListPresenter, plus static helpers
 * that mark which streamed track is playing. onCreateView inflates the layout and wires the empty
 * view and pull-to-refresh, then creates the presenter and attaches itself as its view. Refresh
 * gestures, lazy fetches and connection-state events all end in presenter.updateDatas(). The
 * presenter reports back through setLoading, which drives the swipe spinner, and setEditable,
 * which drives the progress bar. Both helpers take a track id from a player uuid, between the
 * "][uri=" and "][startLocation=" markers.
 */
package app.stream.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.artists.ArtistListPresenter;
import app.artists.SelectionListView;

import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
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

import jellyfin.dto.MediaItemDto;

public class TrackListFragment3 extends BaseLoadingFragment implements SelectionListView.SelectionCallback {

    /**
     * rootView and presenter are set in onCreateView, and most callbacks below assume that has
     * already happened.
     */
    public View rootView;
    public View emptyView;
    public Activity attachedActivity;
    public SelectionListView presenter;
    public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void setEditable(boolean editable) {
        // setLoadingVisible reads rootView, so the change is posted to the UI thread and needs the
        // view to exist.
        SydaVikApplication.runOnUiThread(() -> setLoadingVisible(editable));
    }

    /**
     * Returns true only when the current player's audio is a stream track whose parsed id matches
     * audioUUID, ignoring case. The view then gets the playing or paused animation according to
     * isPlaying(). A non-matching track clears the indicator. A missing player, audio or audioUUID
     * returns false without touching the view.
     */
    public static boolean updatePlayingAnimation(Context mContext, final TextView view, String audioUUID) {
        IPlayer player = PlayerManager.getInstance().currentPlayer();
        if (null == player) {
            return false;
        }

        AudioInfo info = player.currentPlayingAudio();
        if (info == null || audioUUID == null) {
            return false;
        }

        if (isCurrentlyPlaying(info,audioUUID)) {
            AnimationTool.setCurPlayAnimation(mContext, view, PlayerManager.getInstance().currentPlayer().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE, true);
            return true;
        } else {
            if (view != null) {
                AnimationTool.setCurPlayNoImg(view);
            }
            return false;
        }
    }

    /**
     * Shows the bar only while playback is not running and the id parsed from curUUID equals
     * audioUUID exactly, with case counting. A null curUUID hides the bar; a curUUID lacking
     * either marker leaves it unchanged.
     */
    public static void updateProgressBar(boolean isPlay, final ProgressBar view, String audioUUID,String curUUID) {
        if (curUUID == null){
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        int index = curUUID.indexOf("][uri=");
        if (index == -1){
            return;
        }
        int lastIndex = curUUID.indexOf("][startLocation=",index);
        if (lastIndex == -1){
            return;
        }

        // Skips the six characters of "][uri=". For "x][uri=abc][startLocation=0", index is 1 and
        // lastIndex is 10, so substring(7, 10) gives "abc". The end marker is searched from index,
        // so it is always found after the start marker.
        String uuid = curUUID.substring(index+6,lastIndex);
        if (view != null) {
            view.setVisibility((!isPlay && uuid.equals(audioUUID)) ? View.VISIBLE : View.GONE);
        }
    }

    private void setLoadingVisible(boolean visible){
        rootView.findViewById(R.id.progressbar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void initViews(View view){
        if (view == null){
            return;
        }
        emptyView = view.findViewById(R.id.emptyView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        // The presenter reference is only followed when the gesture fires, which is after
        // onCreateView has assigned it.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        initEmptyView();
        // The progress bar starts visible and stays until setEditable(false) hides it.
        view.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same parsing as updateProgressBar, but only for stream audio. Any exception is
     * logged and counts as not playing.
     */
    private static boolean isCurrentlyPlaying(AudioInfo info, String audioUUID) {
        try {
            if (!StreamManager.getInstance().isStreamAudio(info)) {
                return false;
            }

            // Playback over TelroTra never counts as the current stream track.
            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            }

            String uuid = info.uuid();
            if (uuid == null){
                return false;
            }
            int index = uuid.indexOf("][uri=");
            if (index == -1){
                return false;
            }

            int lastIndex = uuid.indexOf("][startLocation=",index);
            if (lastIndex == -1){
                return false;
            }

            String realUuid = uuid.substring(index+6,lastIndex);
            return audioUUID.equalsIgnoreCase(realUuid);
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }
        return false;
    }

    private void refreshData(){
        presenter.updateDatas();
    }

    @Override
    public boolean isBatchModeActive() {
        return this.isAdded();
    }

    @Override
    public void setSelectionCount(int count) {

    }

    @Override
    public void setLoading(boolean loading) {
        // The presenter's loading state drives only the swipe spinner, separate from the progress
        // bar.
        swipeRefreshLayout.setRefreshing(loading);
    }

    @Override
    public void showItems(List<MediaItemDto> items) {

    }

    @Override
    public View getListView() {
        // Gives the presenter the empty view rather than a list widget.
        return emptyView;
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public int selectItems(int num, List<String> items, boolean startPlay) {
        // Delegates to getPositionForSection with the same arguments and returns its result.
        return getPositionForSection(num, items ,startPlay);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Null until onCreateView has created the presenter.
        return presenter == null ? null : presenter.getBatchModeControl();
    }

    @Override
    public void updateUI() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 此方法是执行在主线程
    public void onEvent(JellyfinActivity.AuthSuccessEvent authSuccessEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    // 此方法是执行在主线程
    public void onEvent(JellyfinActivity.AuthErrorEvent authErrorEvent) {

    }

    /**
     * Any connection-state change reloads the data on the main thread. Events that arrive before
     * the presenter exists are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent dataChangedEvent) {
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    /**
     * Starts at -1, so the first configuration change always records its orientation.
     */
    public int lastOrientation = -1;

    @Override
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter != null) {
            presenter.updateDatas();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (lastOrientation != newConfig.orientation){
            lastOrientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        // Tells the presenter the fragment is visible again before the base onResume runs, through
        // the same path as a show/hide change.
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null) {
            presenter.onHiddenChanged(hidden);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.work_fragment_list, container, false);
        initViews(rootView);
        // Created after initViews, so the views exist before the presenter attaches. A new
        // presenter is created each time the view is rebuilt.
        presenter = new ArtistListPresenter();
        presenter.attachView(this,getActivity());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter created with this view.
        presenter.onDestroy();
    }

    private void initEmptyView() {
        ImageView emptyIcon = rootView.findViewById(R.id.empty_icon);
        TextView emptyText = rootView.findViewById(R.id.empty_tv);
        // The empty state uses the skin's icon and the empty-artist text.
        SkinManager.getInstance().setSrc(emptyIcon, R.drawable.playing_empty);
        emptyText.setText(getResources().getString(R.string.empty_artist));
    }
}
