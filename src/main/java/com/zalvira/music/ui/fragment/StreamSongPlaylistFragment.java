/*
 * Shows songs from a streaming server in a RecyclerView, with a total-count header,
 * pull-to-refresh and a marker on the row that is playing. initViews runs from onCreateView: it
 * creates the presenter, builds the adapter over the shared songs list, registers a play-state
 * listener and requests the first load. The presenter reports back through appendSongs, clearSongs
 * and updatePlayingUuid, which change that list or the playing uuid and then redraw. The static
 * helpers let adapter and listener classes in another package read and set the fragment's state
 * and decide which row is playing. Playing rows are found by comparing the uri segment inside the
 * player's uuid with each song's url.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.Presenter.StreamAllSongFragmentPresenter;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.common.adapter.CommonAdapter;
import com.zalvira.music.ui.widgets.PlayPositioningView;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import com.zalvira.music.skinloader.SkinManager;
import app.main.music.ui.support.SongPlayStateCallback;
import app.main.music.ui.support.SongListAdapter;
import app.main.music.ui.support.SongItemClickListener;
import app.main.music.ui.support.PlayPositioningScrollListener;
import app.main.music.ui.support.SongListScrollListener;
import com.zalvira.music.ui.fragment.UpdatePlayStateListener;
import app.main.music.presenter.IStreamAllSongFragmentPresenter;

import java.util.ArrayList;
import java.util.List;

public class StreamSongPlaylistFragment extends BaseFragment implements IStreamAllSongFragmentPresenter.IView {

    public View rootView;
    public TextView songCountView;
    public CommonAdapter<MusicDirectoryChild> adapter;
    public SwipeRefreshLayout refreshLayout;
    public IStreamAllSongFragmentPresenter presenter;
    /**
     * The adapter is built over this same list, so adding to or clearing it changes what the
     * adapter shows once it is notified.
     */
    public List<MusicDirectoryChild> songs = new ArrayList<>();
    /**
     * -1 means no target row has been set. The play-positioning button scrolls the RecyclerView to
     * whatever value is held here.
     */
    public int scrollTargetPosition = -1;
    public UpdatePlayStateListener playStateHelper;
    /**
     * The uuid last reported by the presenter; updateProgressBar reads the uri segment from it to
     * find the playing row.
     */
    public String playingUuid;
    public Activity mActivity;

    /**
     * Returns true only when the player's current audio matches this song, showing a PLAYING or
     * PAUSE animation according to the player state. A non-matching song has its indicator
     * cleared. With no player, no current audio or a null song, it returns false and leaves the
     * view unchanged.
     */
    public static boolean applyPlayingAnimation(Context context, final TextView imageView, final MusicDirectoryChild bean) {
        IPlayer currentPlayer = PlayerManager.getInstance().currentPlayer();

        if (null == currentPlayer) {
            return false;
        }

        AudioInfo local_AudioInfo = currentPlayer.currentPlayingAudio();

        if (local_AudioInfo == null || bean == null)
            return false;

        if (isPlayingChild(local_AudioInfo, bean)) {
            MediaPlayer.PlayerState playerstate = PlayerManager.getInstance().currentPlayer().isPlaying()
                    ? MediaPlayer.PlayerState.PLAYING
                    : MediaPlayer.PlayerState.PAUSE;
            AnimationTool.setCurPlayAnimation(context, imageView, playerstate, true);

            return true;
        } else {
            AnimationTool.setCurPlayNoImg(imageView);
        }

        return false;
    }

    public static boolean updatePlayingAnimation(Context context, TextView imageView, MusicDirectoryChild bean) {
        return applyPlayingAnimation(context, imageView, bean);
    }

    public static String getPlayingUuid(StreamSongPlaylistFragment fragment) {
        return fragment.playingUuid;
    }

    /**
     * Setters return the value passed in, so callers can use them inside expressions.
     */
    public static String setPlayingUuid(StreamSongPlaylistFragment fragment, String playingUuid) {
        fragment.playingUuid = playingUuid;
        return playingUuid;
    }

    public static int setScrollTargetPosition(StreamSongPlaylistFragment fragment, int position) {
        fragment.scrollTargetPosition = position;
        return position;
    }

    public static Activity getHostActivity(StreamSongPlaylistFragment streamSongPlaylistFragment) {
        return streamSongPlaylistFragment.mActivity;
    }

    public static IStreamAllSongFragmentPresenter getPresenter(StreamSongPlaylistFragment f) {
        return f.presenter;
    }

    // Compares the URL embedded in the playing stream audio's uuid with the child's URL
    public static boolean isPlayingChild(AudioInfo audioInfo, MusicDirectoryChild bean) {
        // Non-stream audio never counts as a playing child, and neither does anything while
        // PlayerManager.isTelroTra() is true.
        try {
            if (!StreamManager.getInstance().isStreamAudio(audioInfo)) {
                return false;
            }
            if(PlayerManager.getInstance().isTelroTra()){
                return false;
            }

            String uuid = audioInfo.uuid();
            if (uuid == null) {
                return false;
            }
            String FLAG = "][uri=";
            int index = uuid.indexOf(FLAG);
            if (index == -1) {
                return false;
            }
            String FLAG_ENDPID = "][startLocation=";
            // The search starts at the uri marker, so a startLocation marker that comes earlier in
            // the uuid is ignored. For example, "x][uri=abc][startLocation=0" yields "abc".
            int last = uuid.indexOf(FLAG_ENDPID, index);
            if (last == -1) {
                return false;
            }
            uuid = uuid.substring(index + FLAG.length(), last);
            // The match ignores case. A null url throws here, and the catch below turns that into
            // false.
            return bean.url.equalsIgnoreCase(uuid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void refreshProgressBar(boolean refreshing, ProgressBar bar, String uri, String playingUuid) {
        updateProgressBar(refreshing, bar, uri, playingUuid);
    }

    /**
     * Shows the bar only when no refresh is running and the uri taken from playingUuid equals this
     * row's uri exactly, so unlike isPlayingChild the case must match. A null uuid or a missing
     * marker returns early and leaves the bar as it was.
     */
    public static void updateProgressBar(boolean refreshing, ProgressBar bar, String uri, String playingUuid) {
        if (playingUuid == null) {
            return;
        }

        String flag = "][uri=";
        int index = playingUuid.indexOf(flag);
        if (index == -1) {
            return;
        }
        String flag_startLocation = "][startLocation=";
        int lastIndex = playingUuid.indexOf(flag_startLocation, index);
        if (lastIndex == -1) {
            return;
        }

        String playingUri = playingUuid.substring(index + flag.length(), lastIndex);

        if (bar != null) {
            boolean show = !refreshing && playingUri.equals(uri);
            bar.setVisibility(show ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void appendSongs(List<MusicDirectoryChild> songs) {
        // Songs are stored before the added check, so results that arrive while the fragment is
        // detached are still kept in the list.
        this.songs.addAll(songs);
        if (!isFragmentAdded()) {
            return;
        }
        updateTotalCount(this.songs.size());
        // New data can move rows, so any earlier scroll target is dropped.
        scrollTargetPosition = -1;
        adapter.notifyDataSetChanged();
        // The header with the play button and count is hidden, and the empty view shown, whenever
        // the adapter has no data.
        rootView.findViewById(R.id.layout_widget_listview_top)
                .setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.l_empty).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearSongs() {
        // Clears the list the adapter shares, then redraws with the same visibility rules as
        // appendSongs.
        songs.clear();
        if (!isFragmentAdded()) {
            return;
        }
        updateTotalCount(songs.size());
        scrollTargetPosition = -1;
        adapter.notifyDataSetChanged();

        rootView.findViewById(R.id.layout_widget_listview_top)
                .setVisibility(adapter.getDatas().isEmpty() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.l_empty).setVisibility(adapter.getDatas().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return presenter != null ? presenter.getBatchModeControl() : null;
    }

    @Override
    public List<MusicDirectoryChild> getSongs() {
        // Returns the adapter's data rather than the songs field.
        return adapter.getDatas();
    }

    @Override
    public void clearAdapterData() {
        adapter.clearData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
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

        // The same check picks the item layout in initRecyclerView, so the page layout and row
        // layout stay matched.
        if (Util.checkIsUserLandScreenSmallLayout(mActivity)) {
            rootView = inflater.inflate(R.layout.fragment_songs_small_layout_stream, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_songs_layout_stream, container, false);
        }

        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // The presenter is released here, when the fragment is destroyed, not when its view
            // is.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (playStateHelper != null) {
            // Unregistering with the view and clearing the uuid means no row keeps a stale playing
            // marker when the view is rebuilt.
            playStateHelper.unregister();
            playingUuid = null;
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
        onHiddenChanged(false);
        super.onResume();
    }

    @Override
    public void onStart() {
        if (presenter != null) {
            // Forwarded before super.onStart, so the presenter starts before the base class does.
            presenter.onStart();
        }
        super.onStart();
    }

    public void initViews(View view) {

        if (view == null) {
            return;
        }
        // The presenter must exist before the click and refresh lambdas below can fire, because
        // they call it directly.
        presenter = new StreamAllSongFragmentPresenter();
        presenter.getView(this, getActivity());

        mBar = view.findViewById(R.id.a_progressbar);

        View top = view.findViewById(R.id.layout_widget_listview_top);
        top.setVisibility(View.VISIBLE);
        View batchmode_button = top.findViewById(R.id.widget_listview_top_batchmode_button);
        batchmode_button.setVisibility(View.INVISIBLE);

        View play_btn = top.findViewById(R.id.widget_listview_top_play_button);
        play_btn.setOnClickListener(view1 -> presenter.playByRandomMode());
        SkinManager.getInstance().applyCustomColor(play_btn, false);

        songCountView = view.findViewById(R.id.widget_listview_top_play_songcount);

        //定义导航刷新视图SwipeRefreshLayout
        refreshLayout = view.findViewById(R.id.srl);
        refreshLayout
                .setOnRefreshListener(() -> {
                    if (adapter != null) {
                        adapter.clearData();
                    }
                    presenter.updateDatas();
                });

        // Must run before the play-state helper is created, since the helper is given the adapter.
        initRecyclerView(view);

        // The helper is created once per fragment, but it is registered again each time the view
        // is built and unregistered in onDestroyView.
        if (playStateHelper == null) {
            playStateHelper = new UpdatePlayStateListener(mActivity, adapter, new SongPlayStateCallback(this));
        }
        playStateHelper.register();

        presenter.updateDatas();

        updateNoMediaView();

        // The header stays hidden and the empty view shown until appendSongs brings data, which
        // overrides the VISIBLE set on the header earlier.
        view.findViewById(R.id.layout_widget_listview_top).setVisibility(View.GONE);
        view.findViewById(R.id.l_empty).setVisibility(View.VISIBLE);
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        int layoutId = Util.checkIsUserLandScreenSmallLayout(mActivity) ? R.layout.item_allsong_small_listview_3
                : R.layout.item_allsong_listview_3;
        adapter = new SongListAdapter(this,mActivity, layoutId, songs);
        adapter.setOnItemClickListener(new SongItemClickListener(this));
        recyclerView.setAdapter(adapter);
        PlayPositioningView playPositioningView = view.findViewById(R.id.iv_play_positioning);
        playPositioningView.setOnClickListener(view1 -> recyclerView.scrollToPosition(scrollTargetPosition));
        // The RecyclerView notifies both listeners: the one set here and the one added on the next
        // line.
        recyclerView.setOnScrollListener(new PlayPositioningScrollListener(this,playPositioningView));
        recyclerView.addOnScrollListener(new SongListScrollListener(this));
    }

    @Override
    public void updatePlayingUuid(String playingUuid) {
        // The playing row may have changed, so the scroll target is reset and every row is redrawn
        // to move the marker.
        this.playingUuid = playingUuid;
        scrollTargetPosition = -1;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void onDataReset() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void setRefreshing(boolean b) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(b);
        }
    }

    @Override
    public void toggleCheckBox(CheckBox box) {
        // Flips the checked state, and the box ends up VISIBLE whatever its visibility was before.
        box.setChecked(!box.isChecked());
        box.setVisibility(View.INVISIBLE);
        box.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateUI() {

    }

    private void updateNoMediaView() {
        ImageView no_media_imageView = rootView.findViewById(R.id.no_media_imageView);
        TextView no_media_text = rootView.findViewById(R.id.no_media_text);

        // The comparisons start from the song resource string, so the generic songs text is used
        // unless that string equals one of the category strings.
        String style = getResources().getString(R.string.song);
        if (style.equals(getResources().getString(R.string.album))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_album);
            no_media_text.setText(getResources().getString(R.string.album_disappeared));
        } else if (style.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_artist);
            no_media_text.setText(getResources().getString(R.string.artist_where));
        } else if (style.equals(getResources().getString(R.string.style))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_file2);
            no_media_text.setText(getResources().getString(R.string.genre_where));
        } else if (style.equals(getResources().getString(R.string.artist))) {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_artist);
            no_media_text.setText(getResources().getString(R.string.artist_where));
        } else {
            SkinManager.getInstance().setSrc(no_media_imageView, R.drawable.no_song_file2);
            no_media_text.setText(getResources().getString(R.string.songs_where));
        }

    }

    private void updateTotalCount(int size) {
        if (songCountView != null) {
            // Fills the total_ format string with the count. It does nothing before the count view
            // has been found.
            songCountView.setText(String.format(getResources().getString(R.string.total_), size));
        }
    }
}
