/*
 * Shows a swipe-to-refresh screen with an empty-state placeholder and a progress bar, and serves
 * as the view for a BatchListContract presenter. The presenter is created in onCreateView and is
 * asked to reload on lazy fetch, on swipe refresh and on a LoginErrorEvent. Hidden-state changes
 * are forwarded to it, and it is destroyed in onDestroyView. The static helpers take the text
 * between the "][uri=" and "][startLocation=" markers of a uuid-like string and compare it with a
 * playing path, to toggle a progress bar or a row's playing animation. Most instance methods use
 * rootView or refreshLayout, so they need onCreateView to have run first.
 */
package app.library.ui;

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

import com.zalvira.music.R;
import com.zalvira.music.emby.activity.EmbyActivity;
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

import app.album.ArtistListPresenter;
import app.album.BatchListContract;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model2.ArtistInfo2;

public class EmbyTrackFragment extends BaseLoadingFragment implements BatchListContract.BatchListView {

    /**
     * Host activity, stored by onAttach.
     */
    public Activity activity;

    public View emptyView;
    public SwipeRefreshLayout refreshLayout;

    public View rootView;

    public BatchListContract presenter;

    /**
     * Starts at -1, meaning no configuration change has been seen yet; afterwards it holds the
     * last orientation reported to onConfigurationChanged.
     */
    public int orientation = -1;

    /**
     * showEmptyView reads the rootView field rather than this parameter, so the field must already
     * be assigned, as onCreateView does before calling this.
     */
    private void initViews(View rootView) {
        if (rootView == null) return;

        emptyView = rootView.findViewById(R.id.fragment_empty_fl);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_fresh);
        refreshLayout.setOnRefreshListener(this::refreshData);
        showEmptyView();
        // The progress bar starts visible; setLoadingVisible(false), reached through
        // setBatchMode(false), is what hides it.
        rootView.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
    }

    private void refreshData() {
        presenter.updateDatas();
    }

    private void showEmptyView() {
        ImageView emptyImg = (ImageView) rootView.findViewById(R.id.no_media_imageView);
        TextView emptyText = (TextView) rootView.findViewById(R.id.no_media_text);
        SkinManager.getInstance().setSrc(emptyImg, R.drawable.no_song_file2);
        emptyText.setText(getResources().getString(R.string.songs_where));
    }


    @Override
    public void refreshAdapter() {

    }

    @Override
    public void setBatchMode(boolean batchMode) {
        // Posted to the UI thread so the presenter may call this from any thread; batch mode on
        // shows the progress bar and off hides it.
        SydaVikApplication.runOnUiThread(() -> setLoadingVisible(batchMode));
    }

    @Override
    public void setSelectionCount(int selectedCount) {
    }

    @Override
    public void setLoading(boolean refreshing) {
        // Touches the view directly, so it must run on the main thread after onCreateView.
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // The presenter is null until onCreateView, so callers may receive null.
        if (presenter == null) return null;
        return presenter.getBatchModeControl();
    }

    @Override
    public int getLetterPosition(int section, List<String> datas, boolean isLounch) {
        return BaseLoadingFragment.getPositionForSection(section, datas, isLounch);
    }

    @Override
    public void showList(List<ArtistInfo2> artistInfo2s) {
    }

    public final void setLoadingVisible(boolean isVisible) {
        rootView.findViewById(R.id.progressBar).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void lazyFetchData() {
        // The presenter may not exist yet if the lazy fetch comes before the view is created,
        // hence the null check.
        super.lazyFetchData();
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
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_emby_album, container, false);
        initViews(rootView);
        // A new presenter is created each time the view is created, and attach hands it this view
        // and the activity.
        presenter = new ArtistListPresenter ();
        presenter.attach(this, getActivity());
        return rootView;
    }

    @Override
    public boolean isBatchModeActive() {
        // Reports whether the fragment is currently added to an activity, not a separate
        // batch-mode flag.
        return isAdded();
    }

    @Override
    public View getListView() {
        // Returns the empty-state container.
        return emptyView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having assigned the presenter; it is released together with the
        // view.
        presenter.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent event){
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent event){

        // A login error triggers a fresh data load through the presenter when one exists.
        if(presenter != null){
            presenter.updateDatas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent event){
    }

    @Override
    public void updateUI() {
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
        // Runs before super.onResume so the presenter treats a resumed fragment as visible.
        onHiddenChanged(false);
        super.onResume();
    }


    /**
     * 更新正在播放的文件的indicator
     */
    public static void updatePlayingIndicator(boolean hasBatch, ProgressBar pb, String playPath, String com) {
        // For com "[id=1][uri=/m/a.flac][startLocation=0]", s is 5, the path starts at 11, e is 20
        // and path becomes "/m/a.flac". If either marker is missing, or com is null, pb is left
        // untouched.
        if (com == null) return;
        String path, start = "][uri=", end = "][startLocation=";
        int s, e;

        s = com.indexOf(start);
        if (s == -1) return;
        e = com.indexOf(end, s);
        if (e == -1) return;

        path = com.substring(s + start.length(), e);

        // Visible only outside batch mode and only when the extracted path equals playPath
        // exactly, case included.
        if (pb != null)
            pb.setVisibility(!hasBatch && path.equals(playPath) ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否是正在播放的音频，只比较uuid中的uri部分，不要求uuid完全匹配。
     */
    public static boolean isCurrentlyPlaying(AudioInfo ai, String playPath) {

        // Returns false for non-stream audio, while isTelroTra() is true, and on any exception. A
        // null playPath throws inside the try block and so also yields false. Unlike
        // updatePlayingIndicator, the comparison ignores case.
        try {
            if (!StreamManager.getInstance().isStreamAudio(ai)) {
                return false;
            }

            if (PlayerManager.getInstance().isTelroTra()) {
                return false;
            }

            String uuid = ai.uuid();
            if (uuid == null) return false;

            int s = uuid.indexOf("][uri=");
            if (s == -1) return false;

            int e = uuid.indexOf("][startLocation=", s);
            if (e == -1) return false;

            // Six is the length of "][uri=", so s now points at the first character of the uri.
            s = s + 6;
            return playPath.equalsIgnoreCase(uuid.substring(s, e));
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }


    /**
     * Returns true only when the current player's audio matches playPath; that row then gets a
     * playing or paused animation. Any non-matching row with an indicator has its playing image
     * cleared.
     */
    public static boolean updatePlayingAnimation(Context context, TextView indicator, String playPath) {
        PlayerManager pm = PlayerManager.getInstance();
        AudioInfo ai;
        MediaPlayer.PlayerState state;
        IPlayer p = pm.currentPlayer ();
        if (p == null) {
            return false;
        }

        ai = p.currentPlayingAudio ();

        // Without a current audio or a path nothing can match, and the indicator is left as it
        // was.
        if (ai == null || playPath == null) {
            return false;
        }

        if (isCurrentlyPlaying(ai, playPath)) {
            // The animation state is chosen from the player's isPlaying flag, so a paused match
            // still shows the PAUSE state.
            state = pm.currentPlayer ().isPlaying() ? MediaPlayer.PlayerState.PLAYING : MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(context, indicator, state, true);

            return true;
        } else if (indicator != null) {
            AnimationTool.setCurPlayNoImg(indicator);
        }

        return false;
    }

}
