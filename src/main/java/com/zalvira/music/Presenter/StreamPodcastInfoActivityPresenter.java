/*
 * Presenter for one podcast channel's episode screen. updateDatas reads the channel from the
 * hosting StreamPodcastInfoActivity, fills in each episode's stream URL and hands the episodes to
 * the view on the UI thread. A tap goes through playSongWhenItemClick, which turns the view's
 * episode list into a cached MediaList with getMediaList, plays the chosen entry and opens the
 * player screen. getView must run first, because it stores the view and activity that the other
 * methods use and subscribes to the events that onDestroy later drops.
 */
package com.zalvira.music.Presenter;

import app.contract.RandomPlayPresenter;
import app.event.BroadcastActions;
import app.event.IndexedItem;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.StreamPodcastInfoActivity;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.entity.PodcastChannel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import H6.SubsonicClientManager;

public class StreamPodcastInfoActivityPresenter extends BasePresenter implements RandomPlayPresenter {

    private RandomPlayPresenter.RandomPlayView mView;
    private Activity mActivity;
    /**
     * Built by getMediaList and reused by item clicks and random play for as long as the view's
     * song count stays the same.
     */
    private MediaList<AudioInfo> mediaList;
    private static final int PAGE_SIZE = 30;
    /**
     * refreshData sets this to 0 and each scroll to the bottom adds 1; updateDatas redraws the
     * rows only while it is 0.
     */
    private int pageOffset = 0;

    /**
     * The MediaList is built in the same order as songList, so row position i in the view plays
     * entry i of the list.
     */
    private void playSongWhenItemClick(List<MusicDirectoryChild> songList, int position) {
        AudioInfo selectAudioInfo;
        MediaList<AudioInfo> mediaList;

        if (songList == null) return;

        if (-1 == position) {
            return;
        }
        MusicDirectoryChild song = songList.get(position);
        if (song == null) return;

        mediaList = getMediaList(songList);
        if (mediaList == null) {
            return;
        }
        selectAudioInfo = mediaList.get(position);

        // Playback starts before any screen opens; TV builds open AudioPlayTVActivity, and other
        // builds go through a helper that may decline to open the player.
        selectAudioInfo.play();
        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);

        }
        mView.showMessage(selectAudioInfo.uuid());


    }

    // Rebuilds the cached media list only when the song count changed
    private MediaList<AudioInfo> getMediaList(List<MusicDirectoryChild> songList) {
        if (songList == null) return mediaList;

        // The cache is keyed only on size: if the cached list holds 20 entries and the view holds
        // 20 songs, the cached list is returned; if the view holds 25, the list is rebuilt.
        if (!(mediaList == null || (songList.size() != mediaList.size()))) return mediaList;

        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        // The current time in milliseconds becomes the playlist id, so each rebuild gets a new id.
        streamPlaylistBean.setId(String.valueOf(System.currentTimeMillis()));

        List<StreamAudioInfoBean> streamTrackList = new ArrayList<>();
        for (MusicDirectoryChild info : songList) {
            StreamAudioInfoBean audioInfoBean = new StreamAudioInfoBean();
            streamTrackList.add(audioInfoBean);
            audioInfoBean.setAlbum(info.album);
            audioInfoBean.setArtist(info.artist);
            audioInfoBean.setAlbumId(info.albumId);
            audioInfoBean.setBitrate("1");
            audioInfoBean.setCdNo(info.discNumber);
            audioInfoBean.setDuration(info.duration);
            audioInfoBean.setIcon(info.coverArt);
            audioInfoBean.setDescription(info.title);
            audioInfoBean.setId(info.id);
            audioInfoBean.setName(info.title);
            audioInfoBean.setSize(String.valueOf(info.size));
            audioInfoBean.setTrackNo(info.track);
            audioInfoBean.setResourceExists(true);
            // Each track streams from the URL that the Subsonic client builds for that episode,
            // not from a local file.
            String uri = SubsonicClientManager.getInstance().getStreamUrl(info);
            audioInfoBean.setUrl(uri);
        }
        streamPlaylistBean.setTrackList(streamTrackList);
        // Replaces the cached list, so later clicks and random play use this build.
        mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
        return mediaList;
    }

    @Override
    public void getView(RandomPlayPresenter.RandomPlayView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;
        registerEventbus();
    }

    @Override
    public void onClickBackButton() {
        this.mActivity.finish();
    }

    @Override
    public void onClickOptionButton(View view, int i) {

    }

    @Override
    public void onClickPlayAllMusicButton() {

    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onClickPlayRandomButton() {
        // The new play mode is not read here; it comes back as a BroadcastActions UPDATE_PLAY_MODE
        // event, which onEvent passes to the view.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
    }

    @Override
    public void updateUI() {
    }

    @Override
    public void playByRandomMode() {
        // Uses the same cached list as item clicks, rebuilding it first if the song count changed.
        AudioOptionTool.playRandomAllSongs(getMediaList(mView.getSongs()));
    }

    @Override
    public void refreshData() {
        pageOffset = 0;
        updateDatas();
    }

    @Override
    public void onClickBatchModeButton() {

    }

    @Override
    public void updateDatas() {

        // The channel can only be read from StreamPodcastInfoActivity, so any other host leaves
        // the view unchanged.
        if (!(mActivity instanceof StreamPodcastInfoActivity)) return;

        PodcastChannel channel = ((StreamPodcastInfoActivity) mActivity).getPodcast();
        mView.showTrackMeta("", "", "", "");
        // Stream URLs are recomputed on every call, including calls made by scrolling to the
        // bottom.
        for (MusicDirectoryChild child : channel.episodeList) {
            child.url = SubsonicClientManager.getInstance().getStreamUrl(child);
        }

        mActivity.runOnUiThread(() -> {
            // The channel holds every episode, so only the first page clears the rows and shows
            // them; a later page has none to add.
            if (pageOffset == 0) {
                mView.clearData();
                mView.showSongs(channel.episodeList);
            }
            // The loading flag is cleared for every page, including later pages that add no rows.
            mView.setLoading(false);

        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        playSongWhenItemClick(mView.getSongs(), i);
    }

    @Override
    public void onListViewScrolledBottom() {
        // For example, the first scroll sets the offset to 1, so updateDatas only clears the
        // loading flag and keeps the current rows.
        pageOffset++;
        updateDatas();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Other labels are ignored; the event's code is passed to the view as a position.
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.showPosition(event.code);
        }
    }

    @Override
    public int moveToPlaySelection(int direction, int select, RecorderL.Move_To_Position_Type pos) {
        // Always returns -1 and moves no selection.
        return -1;
    }
}
