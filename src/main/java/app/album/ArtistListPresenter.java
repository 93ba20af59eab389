/*
 * Drives a screen whose content is five child fragments, and plays or queues an artist's media
 * sources. attach stores the view and Activity, then initFragment places the fragments into their
 * containers and hooks up a PlayerStateAdapter that keeps the fragments' playing markers in step
 * with the player; only after that does it register with EventBus. updateDatas asks every fragment
 * to load with one shared callback that counts replies and clears the loading state after five.
 * The static helpers turn an ArtistInfo2's media sources into StreamAudioInfo entries wrapped in a
 * StreamMediaList, then play or queue them through PlaylistHelper from a worker thread.
 */
package app.album;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.library.ui.AlbumFragment;
import app.library.ui.ArtistFragment;
import app.library.ui.EmbyTrackFragment;
import app.library.ui.MostPlayedFragment;
import app.library.ui.RecentlyPlayedFragment;
import app.library.ui.StreamTrackFragment;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;

import app.event.BroadcastActions;

import app.model2.ArtistInfo2;
import app.model2.MediaSourceInfo;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.emby.activity.ArtistInfoActivity;
import com.zalvira.music.emby.activity.EmbyActivity;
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

import java.util.ArrayList;
import java.util.List;

import app.playlist.PlaylistHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArtistListPresenter implements BatchListContract {

    /**
     * Indexed by list position in openArtistInfo and onClickOptionButton, so its order must match
     * the view's rows.
     */
    public List<ArtistInfo2> artists;
    public BatchListView view;

    /**
     * The isRegistered check lets attach run again without EventBus rejecting a second
     * registration of this subscriber.
     */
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
    public List<String> names = new ArrayList<>();
    /**
     * These fragments stay null when initFragment finds no FragmentManager; the calls below that
     * start work on them check for null first.
     */
    public RecentlyPlayedFragment listFragment;
    public MostPlayedFragment gridFragment;
    public ArtistFragment infoFragment;
    public AlbumFragment popularFragment;
    public StreamTrackFragment headerFragment;
    public Context context;
    /**
     * Created only on the first initFragment call and reused on later ones.
     */
    public PlayerStateAdapter onlineAdapter;

    public final void initFragment() {
        // The view is cast to EmbyTrackFragment, so attach only works with a view of that type.
        // Its FragmentManager places each child fragment into its container within one committed
        // transaction.
        FragmentManager fm = ((EmbyTrackFragment) view).getFragmentManager();
        if (fm != null) {
            headerFragment = new StreamTrackFragment();
            listFragment = new RecentlyPlayedFragment();
            gridFragment = new MostPlayedFragment();
            infoFragment = new ArtistFragment();
            popularFragment = new AlbumFragment();

            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.album_track_container, headerFragment);
            ft.replace(R.id.album_horizontal_container, listFragment);
            ft.replace(R.id.album_grid_container, gridFragment);
            ft.replace(R.id.album_container, infoFragment);
            ft.replace(R.id.artist_grid_container, popularFragment);
            ft.commit();
        }
        // The adapter is built with the Activity, so attach has to set activity before it calls
        // initFragment.
        if (onlineAdapter == null) {
            onlineAdapter = new PlayerStateAdapter((Context) activity, (BaseAdapter) null, new PlayerStateAdapter.PlayerEventListener() {
                // Both the start of playback and a player error clear the playing marker in the
                // header, list and grid fragments.
                @Override
                public void onUPAudioStart() {
                    if (headerFragment != null) {
                        headerFragment.setCurrentUri(null);
                    }
                    if (listFragment != null) {
                        listFragment.setPlayingId(null);
                    }
                    if (gridFragment != null) {
                        gridFragment.setPlayingId(null);
                    }
                }

                @Override
                public void onError() {
                    if (headerFragment != null) {
                        headerFragment.setCurrentUri(null);
                    }
                    if (listFragment != null) {
                        listFragment.setPlayingId(null);
                    }
                    if (gridFragment != null) {
                        gridFragment.setPlayingId(null);
                    }
                }
            });
        }
        // Every player update recomputes the playing marker from the player's current audio.
        onlineAdapter.registerListener();
        onlineAdapter.setOnUpdateListener(new PlayerStateAdapter.UpdateListener() {
            @Override
            public void onUpdate() {
                refreshPlayingState();
            }
        });
    }

    /**
     * Uses the current audio's uuid, or an empty string when there is no player or nothing is
     * playing. It pushes that value to the header, list and grid fragments only; infoFragment and
     * popularFragment are not updated.
     */
    public final void refreshPlayingState() {
        String currentPlayingUUID = "";
        if (PlayerManager.getInstance() != null && PlayerManager.getInstance().currentPlayingAudio() != null) {
            currentPlayingUUID = PlayerManager.getInstance().currentPlayingAudio().uuid();
        }
        if (headerFragment != null) {
            headerFragment.setCurrentUri(currentPlayingUUID);
        }
        if (listFragment != null) {
            listFragment.setPlayingId(currentPlayingUUID);
        }
        if (gridFragment != null) {
            gridFragment.setPlayingId(currentPlayingUUID);
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    @Override
    public void attach(BatchListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.context = activity;
        initFragment();
        registerEventBus();
    }

    public Activity activity;

    @Override
    public void onClickOptionButton(View button, int position) {
        showOptionDialog(activity, artists.get(position));
    }

    /**
     * Releases both the EventBus subscription and the player listener; the child fragments stay in
     * place.
     */
    @Override
    public void onDestroy() {
        unregisterEventBus();
        if (onlineAdapter != null) {
            onlineAdapter.unregisterListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(EmbyActivity.LoginSuccessEvent evt) {

    }

    /**
     * All fragments reload each time the screen becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            updateDatas();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In batch mode a tap toggles the row's selection instead of opening the artist.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
        } else {
            openArtistInfo(position);
        }
    }


    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void updateDatas() {
        // flag is a one-element array so the anonymous callback can increment one count shared by
        // all five fragment loads.
        final int[] flag = {0};
        final RequestCallback callback = new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                flag[0]++;
                // all five fragments have reported back
                if (flag[0] >= 5) {
                    view.setLoading(false);
                    // allEmpty ends true only when every fragment has a view and that view is
                    // GONE; any missing or visible view makes it false. For example, if only
                    // popularFragment is still visible, the chain reaches its branch and sets
                    // false. The result goes to setBatchMode.
                    boolean allEmpty = false;
                    if (!(headerFragment.getView() != null && headerFragment.getView().getVisibility() == View.GONE)) {
                        allEmpty = false;
                    } else if (!(listFragment.getView() != null && listFragment.getView().getVisibility() == View.GONE)) {
                        allEmpty = false;
                    } else if (!(gridFragment.getView() != null && gridFragment.getView().getVisibility() == View.GONE)) {
                        allEmpty = false;
                    } else if (!(infoFragment.getView() != null && infoFragment.getView().getVisibility() == View.GONE)) {
                        allEmpty = false;
                    } else if (!(popularFragment.getView() != null && popularFragment.getView().getVisibility() == View.GONE)) {
                        allEmpty = false;
                    } else {
                        allEmpty = true;
                    }

                    view.setBatchMode(allEmpty);
                }
            }

            @Override
            public void onFailed(Throwable throwable, String msg) {
                // A failure counts toward the five replies as well, so loading is cleared even
                // when some loads fail. A fragment that was null sends no reply, so in that case
                // the count stays below five.
                flag[0]++;
                if (flag[0] >= 5) {
                    view.setLoading(false);
                }
            }

            @Override
            public void onStart() {
                // Each onStart call sets the view's loading state to true.
                view.setLoading(true);
            }
        };

        if (headerFragment != null) {
            headerFragment.loadData(callback);
        }
        if (listFragment != null) {
            listFragment.loadRecentSongs(callback);
        }
        if (gridFragment != null) {
            gridFragment.loadRecentSongs(callback);
        }
        if (infoFragment != null) {
            infoFragment.refreshFavorites(callback);
        }
        if (popularFragment != null) {
            popularFragment.refreshFavorites(callback);
        }
    }

    @Override
    public void updateUI() {
        view.updateUI();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent msg) {
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(DeleteEvent msg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions msg) {
        // Only codes -1 and 1 reload the fragments; any other code is ignored.
        int code = msg.code;
        if (code != -1 && code != 1) {
            return;
        }
        updateDatas();
    }

    public static final int PAGE_SIZE = 30;

    /**
     * The loading dialog appears only when the Context is a BaseActivity; other contexts get no
     * dialog.
     */
    public static void showLoading(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoaddingDialog("loading...", true);
        }
    }

    /**
     * Runs on the UI thread, where playArtist posts it once the track list is built.
     */
    public static void enqueueAndDismiss(Context context, List<AudioInfo> tracks) {
        PlaylistHelper.play(context, tracks);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }

    /**
     * context must be an Activity. onOptionSelected calls this on a new thread: the loading dialog
     * is posted to the UI thread, the track conversion runs on the calling thread, and the
     * play-and-dismiss step is posted afterwards.
     */
    public static void playArtist(Context context, ArtistInfo2 artist) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(() -> showLoading(context));
        List<AudioInfo> tracks = toAudioInfos(fetchTracks(artist));
        activity.runOnUiThread(() -> enqueueAndDismiss(context, tracks));
    }

    public static void enqueueTracks(Context context, List<AudioInfo> tracks) {
        PlaylistHelper.addToQueue(context, tracks);
    }

    /**
     * Performs the same conversion as playArtist but adds the tracks to the queue, with no loading
     * dialog.
     */
    public static void enqueueArtist(ArtistInfo2 artist, Context context) {
        List<AudioInfo> tracks = toAudioInfos(fetchTracks(artist));
        ((Activity) context).runOnUiThread(() -> enqueueTracks(context, tracks));
    }

    /**
     * Any exception while reading the media sources is logged instead of reaching the caller; this
     * includes a null list, which ArrayList.addAll rejects. In that case an empty list is
     * returned.
     */
    private static List<MediaSourceInfo> fetchTracks(ArtistInfo2 artist) {
        List<MediaSourceInfo> tracks = new ArrayList<>();
        try {
            tracks.addAll(artist.getMediaSources());
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return tracks;
    }

    /**
     * The tapped option's text is compared with the first and then the second entry. The first
     * starts playArtist and the second enqueueArtist, each on a new thread so the conversion stays
     * off the UI thread. The dialog is dismissed either way.
     */
    public static void onOptionSelected(List<String> options, Context context, ArtistInfo2 artist, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        String selected = options.get(position);
        if (selected.equals(options.get(0))) {
            new Thread(() -> playArtist(context, artist)).start();
        } else if (selected.equals(options.get(1))) {
            new Thread(() -> enqueueArtist(artist, context)).start();
        }
        dialog.dismiss();
    }

    /**
     * Each media source becomes a StreamAudioInfoBean and then a StreamAudioInfo. Sample rate and
     * bit depth are both derived from the bean's bitrate text, and the third value from its size
     * text. The list is then wrapped in a StreamMediaList and read back by index, with each
     * element cast to AudioInfo.
     */
    private static List<AudioInfo> toAudioInfos(List<MediaSourceInfo> tracks) {
        List<StreamAudioInfo> streamAudioInfos = new ArrayList<>();
        for (MediaSourceInfo track : tracks) {
            StreamAudioInfoBean audioInfoBean = toStreamBean(track);
            long sampleRate = StreamManager.formatSampleRate(audioInfoBean.getBitrate()); // 采样率
            int bitdepth = StreamManager.formatSampleSize(audioInfoBean.getBitrate()); // 位深度
            long streamBitrate = StreamManager.formatAudioSize(audioInfoBean.getSize());
            streamAudioInfos.add(new StreamAudioInfo(audioInfoBean, sampleRate, bitdepth, streamBitrate, false, ""));
        }
        MediaList mediaList = wrapMediaList(streamAudioInfos);
        List<AudioInfo> audioInfos = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            audioInfos.add((AudioInfo) mediaList.get(i));
        }
        return audioInfos;
    }

    private static MediaList<StreamAudioInfo> wrapMediaList(List<StreamAudioInfo> audioInfos) {
        return new StreamMediaList(audioInfos);
    }

    /**
     * Only the id, name, bitrate, duration, size and the image and stream URLs come from the
     * source. The album, artist and other text fields are empty strings, the disc number is 1 and
     * the track number 0. A null size becomes "0", so the size conversion receives "0" rather than
     * "null".
     */
    private static StreamAudioInfoBean toStreamBean(MediaSourceInfo trackInfo) {
        StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
        streamAudioInfoBean.setAlbum("");
        streamAudioInfoBean.setArtist("");
        streamAudioInfoBean.setAlbumId("");
        streamAudioInfoBean.setBitrate(trackInfo.getBitrate() + "");
        streamAudioInfoBean.setCdNo(1);
        streamAudioInfoBean.setDuration(trackInfo.getAnalyzeDurationMs());
        streamAudioInfoBean.setIcon(EmbyApiClient.getInstance().getPrimaryImageUrl(trackInfo.getId()));
        streamAudioInfoBean.setDescription(trackInfo.getName());
        streamAudioInfoBean.setId(trackInfo.getId());
        streamAudioInfoBean.setName(trackInfo.getName());
        streamAudioInfoBean.setSize(trackInfo.getSize() == null ? "0" : (trackInfo.getSize() + ""));
        streamAudioInfoBean.setTrackNo(0);
        streamAudioInfoBean.setResourceExists(true);
        streamAudioInfoBean.setUrl(EmbyApiClient.getInstance().getAudioStreamUrl(trackInfo.getId()));
        streamAudioInfoBean.setComposer("");
        streamAudioInfoBean.setFormat("");
        streamAudioInfoBean.setIsrc("");
        streamAudioInfoBean.setWorkName("");

        return streamAudioInfoBean;
    }

    /**
     * Keeps its own copy of the tracks in items and passes null to the MediaList base, so the
     * overrides below answer from items.
     */
    public static class StreamMediaList extends MediaList<StreamAudioInfo> {

        public List<StreamAudioInfo> items = new ArrayList<>();

        public StreamMediaList(List<StreamAudioInfo> audioInfos) {
            super(null);
            items.addAll(audioInfos);
        }

        @Override
        public StreamAudioInfo get(int index) {
            if (index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return null;
        }

        @Override
        public StreamAudioInfo remove(int position) {
            return items.remove(position);
        }

        @Override
        public boolean remove(StreamAudioInfo streamAudioInfo) {
            return items.remove(streamAudioInfo);
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        /**
         * Always reports active, and ready reports true while waitForLoaded returns at once,
         * because the items are present from construction.
         */
        @Override
        public boolean getIsActive() {
            return true;
        }

        @Override
        public int indexOf(Object obj) {
            if (!(obj instanceof StreamAudioInfo)) {
                return -1;
            }
            return items.indexOf(obj);
        }

        @Override
        public boolean ready() {
            return true;
        }

        @Override
        public int realSize() {
            return this.size();
        }

        /**
         * The listener is called once, right away, with this list and is not kept, so
         * removeOnChangedListener has nothing to drop.
         */
        @Override
        public void registerOnChangedListener(OnChangedListener listener) {
            listener.onChanged(this);
        }

        @Override
        public void release() {
        }

        @Override
        public void removeOnChangedListener(OnChangedListener listener) {
        }

        @Override
        public int size() {
            // items is still null while the MediaList constructor runs, because field initializers
            // run after super; size reports 0 in that case.
            return items != null ? items.size() : 0;
        }

        @Override
        public void waitForLoaded() throws InterruptedException {
        }
    }

    /**
     * A null entry is skipped; otherwise ArtistInfoActivity is started with the artist stored
     * under the extra "artistInfo".
     */
    private void openArtistInfo(int position) {
        ArtistInfo2 artistInfo = artists.get(position);
        if (artistInfo == null) {
            return;
        }
        Intent intent = new Intent(context, ArtistInfoActivity.class);
        intent.putExtra("artistInfo", artistInfo);
        context.startActivity(intent);
    }

    private List<String> toNames(List<ArtistInfo2> infos) {
        List<String> names = new ArrayList<>();
        for (ArtistInfo2 info : infos) {
            names.add(info.getName());
        }
        return names;
    }

    /**
     * Builds a dialog titled with the artist's name and a single play option. Because the list
     * holds one entry, a tap always matches the first option in onOptionSelected and plays the
     * artist.
     */
    private static void showOptionDialog(Context context, ArtistInfo2 artist) {
        CommonDialog dialog = new CommonDialog(context, R.style.list_item_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.custom_adapter_batch_dialog_title_layout);
        dialog.setCanceledOnTouchOutside(true);

        List<String> options = new ArrayList<>();
        options.add(context.getResources().getString(R.string.play_music));

        View view = dialog.getCustomView();
        ListView dialogView = (ListView) view.findViewById(R.id.list_view);

        dialog.titleView.setText(artist.getName());

        DialogAdapter adapter = new DialogAdapter(context, options, false, true);
        dialogView.setAdapter(adapter);
        dialogView.setOnItemClickListener((parent, view1, position, id) -> onOptionSelected(options, context, artist, dialog, parent, view1, position, id));
        dialog.show();
    }

}
