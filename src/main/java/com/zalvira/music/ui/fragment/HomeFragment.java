/*
 * Builds the streaming home screen with four lists: albums, recent songs, favorite songs and
 * recent albums. onCreateView inflates the layout and wires each RecyclerView to an adapter in
 * initViews, then creates the presenter and hands it this view. The presenter later fills the
 * lists through the show* callbacks. Tapping a song builds a stream media list from that row's
 * whole list, plays the tapped index and stores the resulting uuid in selectedUuid. Every song row
 * compares itself against that uuid when bound, and a PlayerStateAdapter listener clears the
 * selection on player events and refreshes both song lists.
 */
package com.zalvira.music.ui.fragment;

import adapter.BaseRecyclerAdapter2;
import app.recycler.ViewHolder2;
import app.contract.HomePresenter;
import H6.SubsonicClientManager;
import com.bumptech.glide.Glide;
import com.zalvira.music.skinloader.SkinManager;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.StreamAlbumInfoActivity;
import com.zalvira.music.Activity.StreamSearchActivity;
import com.zalvira.music.Presenter.StreamAllSongFragmentPresenter;
import com.zalvira.music.Presenter.StreamHomeFragmentPresenter;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.IPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AnimationTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends StubLoadingFragment implements HomePresenter.HomeView{
    /**
     * Reports whether a row's song is the stream now playing. It cuts the URL out of the playing
     * audio's uuid, from just after "][uri=" up to "][startLocation=", and compares it with
     * song.url ignoring case. Any exception, such as a null song.url, is logged and gives false.
     */
    private static boolean isCurrentStream(AudioInfo audioInfo, MusicDirectoryChild song) {
        try {
            if (!StreamManager.getInstance().isStreamAudio(audioInfo)) {
                return false;
            }
            // While TelroTra is active, no row is treated as the current song, so no play
            // animation is shown.
            if (com.zalvira.music.sydavik.player.PlayerManager.getInstance().isTelroTra()) {
                return false;
            }
            String uuid = audioInfo.uuid();
            if (uuid == null) {
                return false;
            }

            String tag = "][uri=";
            int beginIndex = uuid.indexOf(tag);
            if (beginIndex == -1) {
                return false;
            }

            // The end marker is searched from beginIndex, so a "][startLocation=" that appears
            // before the uri part is not used as the end.
            int endIndex = uuid.indexOf("][startLocation=", beginIndex);
            if (endIndex == -1) {
                return false;
            }

            String url = uuid.substring(beginIndex+tag.length(), endIndex);
            return song.url.equalsIgnoreCase(url);
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            return false;
        }
    }

    /**
     * Uuid of the song last started by a tap in either song list, or null when none is pending.
     * Row binding reads it to decide whether to show the progress bar.
     */
    public String selectedUuid;
    public SwipeRefreshLayout refreshLayout;
    public View rootView;
    public HomePresenter presenter;

    /**
     * Created only once per fragment instance. Its listener is registered on every initViews call
     * and unregistered in onDestroyView.
     */
    public PlayerStateAdapter adapterUpdater;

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
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(rootView);
        presenter = new StreamHomeFragmentPresenter();
        presenter.getView(this,getHostActivity());
        return rootView;
    }

    /**
     * Called by the swipe-to-refresh gesture. It asks the presenter to reload, and the presenter
     * reports back through setLoading and the show* methods.
     */
    private void refreshData() {
        presenter.updateDatas();
    }

    /**
     * Intentionally empty view callback. Reloading always goes through presenter.updateDatas
     * instead.
     */
    @Override
    public void updateDatas() {

    }

    private void openSearch(View view) {
        StreamSearchActivity.launch(mActivity, null);
    }

    /**
     * Wires the refresh gesture, the search button and the four recyclers. A null view leaves
     * every field unset.
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> refreshData());
        view.findViewById(R.id.iv_search).setOnClickListener(v -> openSearch(v));

        RecyclerView albumsRecycler = view.findViewById(R.id.albums_recycler);
        LinearLayoutManager albumsLayoutManager = new LinearLayoutManager(mActivity);
        albumsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        albumsRecycler.setLayoutManager(albumsLayoutManager);
        // Horizontal album row. Items are AlbumItem values that showAlbums builds from Album
        // objects.
        BaseRecyclerAdapter2<AlbumItem> albumsAdapter = new BaseRecyclerAdapter2<AlbumItem>(mActivity, R.layout.stream_item_album, new ArrayList<>()) {
            @Override
            public void convert(ViewHolder2 holder, AlbumItem data, int position) {
                holder.setText2(R.id.album_name, AlbumItem.getTitle(data));
                holder.setText2(R.id.album_artist, AlbumItem.getArtist(data));
                Glide.with(SydaVikApplication.getInstance()).load(AlbumItem.getCoverUrl(data)).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_strem_album_default)).into((ImageView) holder.findView(R.id.album_image));
                holder.getItemView().setOnClickListener(v -> openAlbum(data , v));
            }
            private void openAlbum(AlbumItem data , View v){
                // The cast holds because showAlbums stores the Album itself in each item.
                // startAlbumInfo ignores a null album.
                startAlbumInfo((Album) AlbumItem.getAlbum(data));

            }
        };
        albumsRecycler.setAdapter(albumsAdapter);

        RecyclerView recentSongsRecycler = view.findViewById(R.id.recent_songs_recycler);

        RecyclerView favoriteSongsRecycler = view.findViewById(R.id.favorite_songs_recycler);

        LinearLayoutManager recentSongsLayoutManager = new LinearLayoutManager(mActivity);
        recentSongsLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recentSongsRecycler.setLayoutManager(recentSongsLayoutManager);
        // Vertical recent-songs list. Each row shows the title, artist and cover art, a play
        // animation, and a progress bar for a pending selection.
        BaseRecyclerAdapter2<MusicDirectoryChild> adapter = new BaseRecyclerAdapter2<MusicDirectoryChild>(mActivity, R.layout.stream_item_all_song, new ArrayList<>()) {

            private void openOptionMenu(MusicDirectoryChild data, View v){
                StreamAllSongFragmentPresenter.showOptionMenu(
                        mActivity,
                        data);

            }

            // Reads the list from the recycler's adapter at click time and plays the tapped index
            // within the whole list. On success it stores the uuid and redraws this list and the
            // favorites list. The same song may appear in both lists, so both progress bars must
            // update.
            private void playClickedSong(View rootView ,int position ,RecyclerView favoriteSongsRecycler,View v){
                // Here rootView is the parameter, the view passed to initViews, not the field.
                List<MusicDirectoryChild> datas = ((BaseRecyclerAdapter2) ((RecyclerView) rootView.findViewById(R.id.recent_songs_recycler)).getAdapter()).getDatas();
                AudioInfo audioInfo = playSong(datas, (position));
                if (audioInfo != null) {
                    setSelectedUuidValue(audioInfo.uuid());
                    notifyDataSetChanged();
                    favoriteSongsRecycler.getAdapter().notifyDataSetChanged();
                }
            }
            @Override
            public void convert(ViewHolder2 holder, MusicDirectoryChild data, int position) {
                holder.setText2(R.id.song_name, data.title);
                holder.setText2(R.id.song_artist, data.artist);
                String imgUrl = SubsonicClientManager.getInstance().getCoverArtUrl(data.coverArt);
                Glide.with(mActivity).load(imgUrl).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_strem_album_default)).into((ImageView) holder.findView(R.id.song_image));
                // The position is captured when the row is bound. If the data later changes
                // without a rebind, the click could play a different index.
                holder.getItemView().setOnClickListener(v -> playClickedSong(view ,position ,favoriteSongsRecycler , v));
                holder.findView(R.id.stream_more).setOnClickListener(v -> openOptionMenu(data,v));
                // applyPlayAnimation returns true only for the song now playing. That result hides
                // the bar, so the bar shows only for a selected song that has not yet become
                // current.
                setProgressVisibility(
                        applyPlayAnimation(mActivity,(TextView) holder.findView(R.id.song_name), data),
                        (ProgressBar) holder.findView(R.id.dlna_tracks_localplay_prorgess),
                        data.url,
                        getSelectedUuid(HomeFragment.this)
                );

            }
        };
        recentSongsRecycler.setAdapter(adapter);

        LinearLayoutManager favoriteSongsLayoutManager = new LinearLayoutManager(mActivity);
        favoriteSongsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        favoriteSongsRecycler.setLayoutManager(favoriteSongsLayoutManager);
        // Horizontal favorites row. It reuses the album item layout and its view ids for songs.
        BaseRecyclerAdapter2<MusicDirectoryChild> adapter2 = new BaseRecyclerAdapter2<MusicDirectoryChild>(mActivity, R.layout.stream_item_album, new ArrayList<>()) {

            // Same as the recent list's handler, with the two lists swapped.
            private void playClickedSong(View rootView ,int position ,RecyclerView recentSongsRecycler,View v){
                List<MusicDirectoryChild> datas = ((BaseRecyclerAdapter2) ((RecyclerView) rootView.findViewById(R.id.favorite_songs_recycler)).getAdapter()).getDatas();
                AudioInfo audioInfo = playSong(datas, (position));
                if (audioInfo != null) {
                    setSelectedUuidValue(audioInfo.uuid());
                    notifyDataSetChanged();
                    recentSongsRecycler.getAdapter().notifyDataSetChanged();
                }

            }

            @Override
            public void convert(ViewHolder2 holder, MusicDirectoryChild data, int position) {
                holder.setText2(R.id.album_name, data.title);
                holder.setText2(R.id.album_artist, data.artist);
                String imgUrl = SubsonicClientManager.getInstance().getCoverArtUrl(data.coverArt);
                Glide.with(SydaVikApplication.getInstance()).load(imgUrl).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_strem_album_default)).into((ImageView) holder.findView(R.id.album_image));
                holder.getItemView().setOnClickListener(v -> playClickedSong(view , position ,recentSongsRecycler , v));

                setProgressVisibility(
                        applyPlayAnimation(mActivity,(TextView) holder.findView(R.id.album_name), data),
                        (ProgressBar) holder.findView(R.id.dlna_tracks_localplay_prorgess),
                        data.url,
                        getSelectedUuid(HomeFragment.this)
                );
            }
        };
        favoriteSongsRecycler.setAdapter(adapter2);

        RecyclerView recentAlbumsRecycler = view.findViewById(R.id.recent_albums_recycler);
        LinearLayoutManager recentAlbumsLayoutManager = new LinearLayoutManager(mActivity);
        recentAlbumsLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recentAlbumsRecycler.setLayoutManager(recentAlbumsLayoutManager);
        BaseRecyclerAdapter2<AlbumItem> recentAlbumsAdapter = new BaseRecyclerAdapter2<AlbumItem>(mActivity, R.layout.stream_item_album, new ArrayList<>()) {
            private void openAlbum(AlbumItem data, View v){
                startAlbumInfo((Album) AlbumItem.getAlbum(data));
            }

            @Override
            public void convert(ViewHolder2 holder, AlbumItem data, int position) {
                holder.setText2(R.id.album_name, AlbumItem.getTitle(data));
                holder.setText2(R.id.album_artist, AlbumItem.getArtist(data));
                Glide.with(SydaVikApplication.getInstance()).load(AlbumItem.getCoverUrl(data)).placeholder(SkinManager.getInstance().getDrawable2(R.drawable.icon_strem_album_default)).into((ImageView) holder.findView(R.id.album_image));
                holder.getItemView().setOnClickListener(v -> openAlbum(data ,v));
            }
        };
        recentAlbumsRecycler.setAdapter(recentAlbumsAdapter);

        // When playback starts or fails, the selection is cleared so no row keeps a progress bar.
        // The change shows on the next rebind.
        if (adapterUpdater == null) {
            adapterUpdater = new PlayerStateAdapter(mActivity, recentSongsRecycler.getAdapter(), new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onUPAudioStart() {
                    selectedUuid = null;
                }

                @Override
                public void onError() {
                    selectedUuid = null;
                }
            });
        }
        // Registered again on each view creation, paired with unregisterListener in onDestroyView.
        adapterUpdater.registerListener();
        // Replaced on every initViews call so that updates redraw the recyclers of the current
        // view rather than those of a destroyed one.
        adapterUpdater.setOnUpdateListener(() -> notifyBothAdapters(favoriteSongsRecycler,recentSongsRecycler));
    }

    /**
     * Redraws both song lists, so play animations and progress bars follow the player state.
     */
    public static void notifyBothAdapters(RecyclerView favoriteSongsRecycler,RecyclerView recentSongsRecycler){
        favoriteSongsRecycler.getAdapter().notifyDataSetChanged();
        recentSongsRecycler.getAdapter().notifyDataSetChanged();
    }

    /**
     * Flattened row data for the album recyclers. album keeps the source Album, which is cast back
     * when a row is opened.
     */
    public static class AlbumItem {
        public String title;
        public String coverUrl;
        public String artist;
        public Object album; // Store the original Album object

        public AlbumItem(String title, String coverUrl, String artist, Object album) {
            this.title = title;
            this.coverUrl = coverUrl;
            this.artist = artist;
            this.album = album;
        }

        public static String getTitle(AlbumItem albumItem){
            return albumItem.title;
        }

        public static String getArtist(AlbumItem albumItem){
            return albumItem.artist;
        }

        public static String getCoverUrl(AlbumItem albumItem){
            return albumItem.coverUrl;
        }

        public static Object getAlbum(AlbumItem albumItem){
            return albumItem.album;
        }
    }

    @Override
    public void showAlbums(List<Album> albums) {
        RecyclerView albumsRecycler = rootView.findViewById(R.id.albums_recycler);
        BaseRecyclerAdapter2<AlbumItem> adapter = (BaseRecyclerAdapter2<AlbumItem>) albumsRecycler.getAdapter();
        adapter.clearData();
        for (Album album : albums) {
            String coverUrl = SubsonicClientManager.getInstance().getCoverArtUrl(album.coverArt);
            adapter.getDatas().add(new AlbumItem(album.title, coverUrl, album.artist, album));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A null album is ignored rather than launching the info screen.
     */
    private void startAlbumInfo(Album album) {
        if (album == null) {
            return;
        }
        StreamAlbumInfoActivity.launch(mActivity, album);
    }

    @Override
    public void showRecentSongs(List<MusicDirectoryChild> songs) {
        RecyclerView recentSongsRecycler = rootView.findViewById(R.id.recent_songs_recycler);
        BaseRecyclerAdapter2<MusicDirectoryChild> adapter = (BaseRecyclerAdapter2<MusicDirectoryChild>) recentSongsRecycler.getAdapter();
        adapter.clearData();
        adapter.addData(songs);
    }

    @Override
    public void showFavoriteSongs(List<MusicDirectoryChild> songs) {
        RecyclerView favoriteSongsRecycler = rootView.findViewById(R.id.favorite_songs_recycler);
        BaseRecyclerAdapter2<MusicDirectoryChild> adapter = (BaseRecyclerAdapter2<MusicDirectoryChild>) favoriteSongsRecycler.getAdapter();
        adapter.clearData();
        adapter.addData(songs);
    }

    /**
     * Same mapping as showAlbums, applied to the recent-albums row.
     */
    @Override
    public void showRecentAlbums(List<Album> albums) {
        RecyclerView recentAlbumsRecycler = rootView.findViewById(R.id.recent_albums_recycler);
        BaseRecyclerAdapter2<AlbumItem> adapter = (BaseRecyclerAdapter2<AlbumItem>) recentAlbumsRecycler.getAdapter();
        adapter.clearData();
        for (Album album : albums) {
            String coverUrl = SubsonicClientManager.getInstance().getCoverArtUrl(album.coverArt);
            adapter.getDatas().add(new AlbumItem(album.title, coverUrl, album.artist, album));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
    }

    /**
     * Returns true only when a player, its current audio and the song all exist and the song is
     * the current stream. In that case it shows the PLAYING or PAUSE animation from isPlaying. A
     * non-matching song has its animation cleared. The early returns leave the TextView as it was.
     */
    private static boolean updatePlayAnimation(Context context, TextView textView, MusicDirectoryChild song) {
        IPlayer iPlayer = PlayerManager.getInstance().currentPlayer();
        if (iPlayer == null) {
            return false;
        }
        AudioInfo audioInfo = iPlayer.currentPlayingAudio();
        if (audioInfo == null) {
            return false;
        }

        if (song == null) {
            return false;
        }

        if (isCurrentStream(audioInfo, song)) {
            AnimationTool.setCurPlayAnimation(context, textView,
                    PlayerManager.getInstance().currentPlayer().isPlaying()? MediaPlayer.PlayerState.PLAYING:MediaPlayer.PlayerState.PAUSE, true);
        } else {
            AnimationTool.setCurPlayNoImg(textView);
            return false;
        }

        return true;
    }

    /**
     * Static entry point that plays through the given fragment's playSong.
     */
    public static AudioInfo playSongAt(HomeFragment fragment, List<MusicDirectoryChild> datas, int position) {
        return fragment.playSong(datas, position);
    }

    // Shows the progress bar for the selected song while it is not yet the one playing
    private static void updateProgressBar(boolean isCurrentSong, ProgressBar progressBar, String songUrl, String selectedUuid) {
        // With no selection the bar is hidden; with a uuid lacking either marker, it is left as it
        // was. Unlike isCurrentStream, the URL comparison here is case-sensitive.
        if (selectedUuid == null) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            return;
        }


        // Parses the same "][uri=" and "][startLocation=" markers as isCurrentStream.
        String tag = "][uri=";
        int beginIndex = selectedUuid.indexOf(tag);
        if (beginIndex == -1) {
            return;
        }
        int endIndex = selectedUuid.indexOf("][startLocation=", beginIndex);
        if (endIndex == -1) {
            return;
        }

        String url = selectedUuid.substring(beginIndex+tag.length(), endIndex);
        if (progressBar != null) {
            // If the selected URL is the row's URL and the row is not current, the bar is VISIBLE.
            // Once playback makes it current, the bar turns GONE.
            progressBar.setVisibility(isCurrentSong || !url.equals(songUrl) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Wraps every song, in list order, into a fresh StreamPlaylistBean and turns it into a
     * MediaList through StreamManager. A null list gives null.
     */
    private MediaList<AudioInfo> buildMediaList(List<MusicDirectoryChild> datas) {
        if (datas == null) {
            return null;
        }

        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        // The id is the current time in milliseconds as a string, and the sequence is set to the
        // same value.
        streamPlaylistBean.setId(System.currentTimeMillis()+"");
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
        List<StreamAudioInfoBean> trackList = new ArrayList<>();
        for (MusicDirectoryChild song : datas) {
            trackList.add(StreamAllSongFragmentPresenter.convertToStreamAudioInfoBean(song));
        }
        streamPlaylistBean.setTrackList(trackList);

        MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
        return mediaList;
    }

    /**
     * Plays the song at position within the list and opens the player screen. It returns the
     * started AudioInfo, or null when the list is null or empty, the position is negative, or the
     * entry is null. A position at or past the list size makes datas.get throw
     * IndexOutOfBoundsException.
     */
    public final AudioInfo playSong(List<MusicDirectoryChild> datas, int position) {
        if (datas == null) {
            return null;
        }
        if (position < 0 || datas.isEmpty()) {
            return null;
        }
        MusicDirectoryChild currSong = datas.get(position);
        if (currSong == null) {
            return null;
        }
        // The media list is built from the whole list, not only the tapped song, so the player
        // receives every song and starts at the tapped one.
        MediaList<AudioInfo> mediaList = buildMediaList(datas);
        if (mediaList == null) {
            return null;
        }
        // The same position indexes the media list, which was built from datas in order.
        AudioInfo audioInfo = mediaList.get(position);
        audioInfo.play();

        // TV builds always open the TV player activity. Other builds open the normal player only
        // when the tools Util allows it.
        if(Util.checkAppIsProductTV()){
            Intent intentPlayTV = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intentPlayTV);
        }else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
        return audioInfo;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapterUpdater != null) {
            adapterUpdater.unregisterListener();
            selectedUuid = null;
        }
        presenter.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (presenter != null){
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
    public void lazyFetchData() {
        super.lazyFetchData();
        if (presenter!=null){
            presenter.updateDatas();
        }
    }

    @Override
    public void onPlaceholderAction() {
        super.onPlaceholderAction();
        if (presenter!=null){
            presenter.updateDatas();
        }
    }

    /**
     * Public wrapper used by the adapters' convert methods.
     */
    public static void setProgressVisibility(boolean isCurrentSong, ProgressBar progressBar, String songUrl, String selectedUuid) {
        updateProgressBar(isCurrentSong, progressBar, songUrl, selectedUuid);
    }

    public static boolean applyPlayAnimation(Context context, TextView textView, MusicDirectoryChild song) {
        return updatePlayAnimation(context, textView, song);
    }

    public void setSelectedUuidValue(String selectedUuid) {
        this.selectedUuid = selectedUuid;
    }

    /**
     * Stores the new selection and returns the value now held.
     */
    public static String setSelectedUuid(HomeFragment fragment, String newSelectedUuid) {
        fragment.selectedUuid = newSelectedUuid;
        return fragment.selectedUuid;
    }

    public static String getSelectedUuid(HomeFragment fragment) {
        return fragment.selectedUuid;
    }

    /**
     * Static entry to startAlbumInfo, which ignores a null album.
     */
    public static void openAlbum(HomeFragment fragment, Album album) {
        fragment.startAlbumInfo(album);
    }
}
