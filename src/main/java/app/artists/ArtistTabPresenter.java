/*
 * Drives a screen made of section fragments placed inside the host TrackListFragment4. It reloads
 * them together and tells each which audio is playing so they can mark it. attachView must come
 * first: it creates the sections, hooks a PlayerStateAdapter to player updates and registers on
 * the default EventBus; onDestroy undoes both registrations. Taps on the artists list open the
 * artist screen, or toggle selection in batch mode. The option button opens a dialog whose export
 * action turns the artist's child media sources into AudioInfo entries on a worker thread, then
 * hands them to PlaylistHelper on the UI thread.
 */
package app.artists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;
import app.playlist.PlaylistHelper;
import app.stream.ui.FavoriteAlbumFragment;
import app.stream.ui.FavoriteArtistFragment;
import app.stream.ui.RecentStreamFragment;
import app.stream.ui.StreamSongFragment;
import app.stream.ui.StreamSongsFragment;
import app.stream.ui.TopPlayedFragment;
import app.stream.ui.TrackListFragment4;

import jellyfin.dto.MediaItemDto;
import jellyfin.dto.MediaSourceInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistTabPresenter implements BatchSelectionView {

    /**
     * The field names do not match their section types; setupFragments decides which container
     * each instance fills.
     */
    public StreamSongFragment recentFragment;
    public StreamSongsFragment favoriteFragment;
    public RecentStreamFragment playlistFragment;
    public TopPlayedFragment genreFragment;
    public static final int PAGE_SIZE = 30;
    public Context context;
    public PlayerStateAdapter dataLoader;
    public FavoriteArtistFragment albumFragment;
    public FavoriteAlbumFragment artistFragment;
    public BatchSelectionCallback view;
    public Activity activity;

    /**
     * Indexed by list position in onClickOptionButton and openArtistInfo, so it must match the
     * rows on screen.
     */
    public List<MediaItemDto> artists;

    @Override
    public void attachView(BatchSelectionCallback view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.context = activity;

        setupFragments();
        registerEventBus();
    }

    @Override
    public void onClickOptionButton(View v, int position) {
        showOptionsDialog(activity, artists.get(position));
    }

    private static void showOptionsDialog(Context context, MediaItemDto item) {
        CommonDialog dialog = new CommonDialog(context, R.style.custom_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.jellyfin_add_playlist_layout);
        dialog.setCanceledOnTouchOutside(true);
        List<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.export_to_playlist));

        ListView dialogListView = dialog.getCustomView().findViewById(R.id.playlist);
        dialog.titleView.setText(item.getName());
        dialogListView.setAdapter(new DialogAdapter(context, list, false, true));

        // Options are matched by their display text; the chosen work runs on a new thread and the
        // dialog is dismissed at once, before that work finishes.
        dialogListView.setOnItemClickListener((parent, itemView, position, id) -> {
            String op = list.get(position);

            if (op.equals(list.get(0))) {//export to
                new Thread(() -> {
                    exportArtistTracks(context, item);
                }).start();
            } else if (op.equals(list.get(1))) {//add to
                new Thread(() -> {
                    addArtistTracks(item, context);
                }).start();
            }

            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Runs on a worker thread; context must be an Activity, because the result is posted back with
     * runOnUiThread.
     */
    private static void addArtistTracks(MediaItemDto item, Context context) {
        List<MediaSourceInfo> songs = fetchTracks(item);
        List<AudioInfo> audios = toAudioInfos(songs);
        ((Activity) context).runOnUiThread(() -> addTracksToPlaylist(context, audios));
    }

    private static void addTracksToPlaylist(Context context, List<AudioInfo> audios) {
        PlaylistHelper.addTracks(context, audios);
    }

    /**
     * The loading dialog is posted to the UI thread first, the tracks are converted on the calling
     * worker thread, and the export and dialog dismissal are posted back afterwards. Context must
     * be an Activity.
     */
    private static void exportArtistTracks(Context context, MediaItemDto item) {
        ((Activity) context).runOnUiThread(() -> showLoading(context));

        List<MediaSourceInfo> songs = fetchTracks(item);
        List<AudioInfo> audios = toAudioInfos(songs);

        ((Activity) context).runOnUiThread(() -> hideLoading(context, audios));
    }

    /**
     * Exports the tracks before dismissing the loading dialog, so the dialog stays up while
     * PlaylistHelper receives the list.
     */
    private static void hideLoading(Context context, List<AudioInfo> audios) {
        PlaylistHelper.exportTracks(context, audios);

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }

    private static void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoaddingDialog("loading...", true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

        // While batch mode is on, a tap toggles selection at that position instead of opening the
        // artist.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
        } else {
            openArtistInfo(position);
        }
    }

    private void openArtistInfo(int position) {
        MediaItemDto item = artists.get(position);
        if (item == null) {
            return;
        }
        Intent intent = new Intent(context, ArtistInfoActivityV2.class);
        // The whole item is passed as the "artistInfo" extra, which requires MediaItemDto to be
        // Serializable or Parcelable for this putExtra call to compile.
        intent.putExtra("artistInfo", item);
        context.startActivity(intent);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateDatas();
        }
    }

    @Override
    public void updateDatas() {
        // One-element array so the anonymous callback can update the count; it counts completions,
        // success or failure, across every section loaded by this call.
        final int[] cnt = {0};

        LoadCallback call = new LoadCallback() {

            @Override
            public void onStart() {
                view.setLoading(true);
            }

            @Override
            public void onFailed(Throwable t, String e) {
                cnt[0]++;

                // Loading stays on until the third completion, e.g. fail, success, success turns
                // it off on the failure-free third call just as well as on a failed one.
                if (cnt[0] >= 3) {
                    view.setLoading(false);
                }
            }

            @Override
            public void deliver(Object t) {
                cnt[0]++;
                // setEditable is only reached when the third completion is a success; if the third
                // is a failure, the edit state is left as it was.
                if (cnt[0] >= 3) {
                    view.setLoading(false);

                    // empty only when every section is hidden
                    boolean isEmpty = recentFragment.getView() != null && recentFragment.getView().getVisibility() == View.GONE
                            && playlistFragment.getView() != null && playlistFragment.getView().getVisibility() == View.GONE
                            && favoriteFragment.getView() != null && favoriteFragment.getView().getVisibility() == View.GONE
                            && genreFragment.getView() != null && genreFragment.getView().getVisibility() == View.GONE;

                    view.setEditable(isEmpty);
                }
            }
        };

        // Each section loads only if its field is set, and all share the one callback and counter;
        // albumFragment is not assigned anywhere in this class.
        if (favoriteFragment != null) {
            favoriteFragment.loadRandomSongs(call);
        }

        if (recentFragment != null) {

            recentFragment.loadData(call);
        }

        if (playlistFragment != null) {

            playlistFragment.loadRecent(call);
        }

        if (genreFragment != null) {

            genreFragment.fetchTopPlayed(call);
        }

        if (albumFragment != null) {

            albumFragment.loadFavoriteArtists(call);
        }
    }


    private void setupFragments() {
        // The view must be a TrackListFragment4 or this cast throws; with no FragmentManager the
        // section fields stay null and updateDatas skips them.
        FragmentManager fm = ((TrackListFragment4) view).getFragmentManager();

        if (fm != null) {
            recentFragment = new StreamSongFragment();
            favoriteFragment = new StreamSongsFragment();
            playlistFragment = new RecentStreamFragment();

            genreFragment = new TopPlayedFragment();

            // All four sections go into their containers in one transaction; commit only schedules
            // it, so their views can still be null right after attachView.
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.recent_hsv, recentFragment);
            ft.replace(R.id.random_hs, favoriteFragment);
            ft.replace(R.id.playlist_hsv, playlistFragment);
            ft.replace(R.id.favorite_hsv, genreFragment);
            ft.commit();
        }

        // The adapter is created once, but registerListener runs on every attachView call.
        if (dataLoader == null) {
            dataLoader = new PlayerStateAdapter(activity, (android.widget.BaseAdapter) null, new PlayerStateAdapter.PlayerEventListener() {

                @Override
                public void onUPAudioStart() {
                    if (favoriteFragment != null) {
                        favoriteFragment.setKeyword(null);
                    }

                    if (recentFragment != null) {
                        recentFragment.setKeyword(null);
                    }

                    if (playlistFragment != null) {
                        playlistFragment.setKeyword(null);
                    }

                    if (genreFragment != null) {
                        genreFragment.setSourceId(null);
                    }
                }

                @Override
                public void onError() {
                    if (favoriteFragment != null) {
                        favoriteFragment.setKeyword(null);
                    }

                    if (recentFragment != null) {
                        recentFragment.setKeyword(null);
                    }

                    if (playlistFragment != null) {
                        playlistFragment.setKeyword(null);
                    }

                    if (genreFragment != null) {
                        genreFragment.setSourceId(null);
                    }
                }



            });

        }

        dataLoader.registerListener();

        // Each player update re-marks the playing audio in the sections.
        dataLoader.setOnUpdateListener(() -> refreshCurrentPlaying());

    }


    private void refreshCurrentPlaying() {
        String curUuid;

        // With nothing playing the sections get an empty string rather than null.
        curUuid = "";

        if (PlayerManager.getInstance() != null && PlayerManager.getInstance().currentPlayingAudio() != null) {
            curUuid = PlayerManager.getInstance().currentPlayingAudio().uuid();
        }

        if (recentFragment != null) {
            recentFragment.setKeyword(curUuid);
        }

        if (favoriteFragment != null) {
            // This section is always cleared instead of being given the current uuid.
            favoriteFragment.setKeyword(null);
        }

        if (playlistFragment != null) {
            playlistFragment.setKeyword(curUuid);
        }

        if (genreFragment != null) {
            genreFragment.setSourceId(curUuid);
        }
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

    @Override
    public void onDestroy() {
        unregisterEventBus();
        // dataLoader is still null if attachView never ran.
        if (dataLoader != null) {
            dataLoader.unregisterListener();
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        switch (event.code) {
            // Codes -1 and 1 both reload all sections; other codes are ignored.
            case -1:
                updateDatas();
                break;

            case 1:
                updateDatas();
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // A connection change reloads every section.
        updateDatas();
    }

    @Override
    public void updateUI() {
        view.updateUI();
    }

    private static MediaList<StreamAudioInfo> wrapAsMediaList(List<StreamAudioInfo> list) {
        return new StreamAudioList(list);
    }

    /**
     * Builds a stream bean from a media source: the icon and stream URL are derived from the
     * source id, the name doubles as the description, the disc is 1 and the track 0, and album,
     * artist and other text fields are left empty.
     */
    private static StreamAudioInfoBean toStreamBean(MediaSourceInfo mediaSource) {
        StreamAudioInfoBean bean = new StreamAudioInfoBean();
        bean.setAlbum("");
        bean.setArtist("");
        bean.setAlbumId("");

        bean.setBitrate(String.valueOf(mediaSource.getBitrate()));
        bean.setCdNo(1);
        bean.setDuration(mediaSource.getAnalyzeDurationMs());

        bean.setIcon(MediaServerClient.getInstance().getPrimaryImageUrl(mediaSource.getId()));

        bean.setDescription(mediaSource.getName());
        bean.setId(mediaSource.getId());

        bean.setName(mediaSource.getName());
        // A null size becomes "0"; otherwise the number is written as a decimal string, e.g.
        // 5242880 becomes "5242880".
        bean.setSize((mediaSource.getSize() == null ? "0" : "" + mediaSource.getSize()));
        bean.setTrackNo(0);
        bean.setResourceExists(true);
        bean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(mediaSource.getId()));
        bean.setComposer("");
        bean.setFormat("");
        bean.setIsrc("");
        bean.setWorkName("");

        return bean;
    }

    private static List<AudioInfo> toAudioInfos(List<MediaSourceInfo> list) {

        List<StreamAudioInfo> streamAudioInfos = new ArrayList<>();

        for (MediaSourceInfo mi : list) {
            StreamAudioInfoBean bean = toStreamBean(mi);
            // Sample rate and sample size are both derived by StreamManager from the bitrate
            // string, and the byte size from the size string.
            long sampleRate = StreamManager.formatSampleRate(bean.getBitrate());
            int sampleSize = StreamManager.formatSampleSize(bean.getBitrate());
            long size = StreamManager.formatAudioSize(bean.getSize());

            StreamAudioInfo audio = new StreamAudioInfo(bean, sampleRate, sampleSize, size, false, "");

            streamAudioInfos.add(audio);
        }

        // The list is wrapped in a StreamAudioList and then copied back out by index, so the
        // result keeps the source order and holds the same objects typed as AudioInfo.
        MediaList<StreamAudioInfo> list0 = wrapAsMediaList(streamAudioInfos);

        List<AudioInfo> audios = new ArrayList<>();

        for (int i = 0; i < list0.size(); i++) {
            audios.add(list0.get(i));
        }

        return audios;
    }

    private static List<MediaSourceInfo> fetchTracks(MediaItemDto item) {
        List<MediaSourceInfo> mis = new ArrayList<>();

        try {
            // The tracks come from the children already held by the item, not from a server query;
            // if reading them throws, the error is logged and an empty list is returned.
            mis.addAll(item.getChildren());
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return mis;
    }

    /**
     * In-memory MediaList over its own copy of the given items; it always reports itself ready and
     * active, and waiting for load returns at once.
     */
    public static class StreamAudioList extends MediaList<StreamAudioInfo> {

        public List<StreamAudioInfo> items = new ArrayList<>();

        public StreamAudioList(List<StreamAudioInfo> data) {
            super(null);

            // Item references are copied into this list, so later changes to the caller's list do
            // not affect it.
            items.addAll(data);
        }

        @Override
        public void release() {

        }

        @Override
        public boolean ready() {
            return true;
        }

        @Override
        public int indexOf(Object object) {
            // Objects of any other type are reported as absent.
            if (!(object instanceof StreamAudioInfo)) {
                return -1;
            }

            return items.indexOf(object);
        }

        @Override
        public void registerOnChangedListener(OnChangedListener l) {
            // The listener is called once, straight away, and is not kept, which is why
            // removeOnChangedListener has nothing to do.
            l.onChanged(this);
        }

        @Override
        public void removeOnChangedListener(OnChangedListener l) {

        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public boolean getIsActive() {
            return true;
        }

        @Override
        public int size() {
            return items != null ? items.size() : 0;
        }

        @Override
        public StreamAudioInfo get(int id) {
            // Out-of-range indexes return null here, while remove(int) delegates to ArrayList and
            // throws for them.
            if (id >= 0 && id < items.size()) {
                return items.get(id);
            }

            return null;
        }

        @Override
        public StreamAudioInfo remove(int id) {
            return items.remove(id);
        }

        @Override
        public boolean remove(StreamAudioInfo file) {
            return items.remove(file);
        }

        @Override
        public int realSize() {
            // No items are hidden or filtered, so the real size equals size().
            return size();
        }
    }

    private List<String> getNames(List<MediaItemDto> items) {
        List<String> list = new ArrayList<>();

        for (MediaItemDto item : items) {
            list.add(item.getName());
        }

        return list;
    }
}
