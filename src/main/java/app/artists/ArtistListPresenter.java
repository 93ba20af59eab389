/*
 * Presents a list of server artist items inside a host fragment and manages three stream fragments
 * that it places into the host's layout containers. attachView must run first: it stores the
 * callback and activity, builds the fragments, hooks a player-state adapter so each fragment
 * tracks the playing track's uuid, and registers for EventBus events. updateDatas reloads every
 * fragment that exists and counts the load callbacks to drive the host's loading and editable
 * state. A row click opens the artist detail screen, or toggles the selection in batch mode. The
 * option button opens a dialog whose action turns the item's child media sources into stream audio
 * entries on a worker thread and hands them to PlaylistHelper.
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
import com.zalvira.music.jellyfin.activity.ArtistInfoActivityV2;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.online.stream.StreamAudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.music.ui.fragment.PlayerStateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;

import app.dialog.CommonDialog;
import app.event.BroadcastActions;

import jellyfin.dto.MediaItemDto;
import jellyfin.dto.MediaSourceInfo;

import app.stream.ui.OnlineStreamFragment;
import app.stream.ui.RecentStreamFragment;
import app.stream.ui.TopPlayedFragment;
import app.stream.ui.FavoriteAlbumFragment;
import app.stream.ui.FavoriteArtistFragment;
import app.stream.ui.TrackListFragment3;

import app.playlist.PlaylistHelper;
import com.zalvira.music.R;

/**
 * Presenter for the Artist list.
 */
public class ArtistListPresenter implements SelectionListView {

    public static final int MAX_ITEMS = 30;
    public Activity activity;
    public Context context;
    public SelectionCallback callback;
    /**
     * Row data indexed by adapter position; openArtistInfo and onClickOptionButton read it with
     * get(position), so it must be set before any click arrives.
     */
    public List<MediaItemDto> items;

    public OnlineStreamFragment artistsFragment;
    public RecentStreamFragment albumsFragment;
    public TopPlayedFragment tracksFragment;
    public FavoriteArtistFragment extraFragment;
    public FavoriteAlbumFragment otherFragment;

    public PlayerStateAdapter dataLoader;
    public java.util.List<String> menuItems = new java.util.ArrayList<>();

    private void setupFragments() {
        // The callback must really be a TrackListFragment3, or this cast throws
        // ClassCastException; its fragment manager is where the three child fragments are
        // attached.
        TrackListFragment3 fragment = (TrackListFragment3) this.callback;
        FragmentManager fm = fragment.getFragmentManager();
        // Without a fragment manager the fragments stay null, and every later use checks for null,
        // so reloads and highlight updates do nothing for them.
        if (fm != null) {
            artistsFragment = new OnlineStreamFragment();
            albumsFragment = new RecentStreamFragment();
            tracksFragment = new TopPlayedFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fl_newest, artistsFragment);
            transaction.replace(R.id.fl_play_latest, albumsFragment);
            transaction.replace(R.id.fl_play_count, tracksFragment);
            transaction.commit();
        }

        // The adapter is created only once, so calling this again keeps the same listener object
        // while still re-registering it below.
        if (dataLoader == null) {
            dataLoader = new PlayerStateAdapter(activity, (android.widget.BaseAdapter) null, new PlayerStateAdapter.PlayerEventListener() {
                @Override
                public void onError() {
                    // On a player error the highlight is cleared by passing null to each fragment
                    // that exists.
                    if (artistsFragment != null) {
                        artistsFragment.setQuery(null);
                    }
                    if (albumsFragment != null) {
                        albumsFragment.setKeyword(null);
                    }
                    if (tracksFragment != null) {
                        tracksFragment.setSourceId(null);
                    }
                }

                @Override
                public void onUPAudioStart() {
                    // Playback starting does the same null reset as onError; setOnUpdateListener
                    // below then sets the real uuid.
                    if (artistsFragment != null) {
                        artistsFragment.setQuery(null);
                    }
                    if (albumsFragment != null) {
                        albumsFragment.setKeyword(null);
                    }
                    if (tracksFragment != null) {
                        tracksFragment.setSourceId(null);
                    }
                }
            });
        }
        dataLoader.registerListener();
        // Each update from the player-state adapter copies the current track's uuid into all three
        // fragments.
        dataLoader.setOnUpdateListener(() -> updateCurrentPlaying());
    }

    private void updateCurrentPlaying() {
        // Falls back to an empty string when there is no player or no current audio, so the
        // fragments get a non-null value here, unlike the null sent from onError.
        String uuid = "";
        if (PlayerManager.getInstance() != null && PlayerManager.getInstance().currentPlayingAudio() != null) {
            uuid = PlayerManager.getInstance().currentPlayingAudio().uuid();
        }
        if (artistsFragment != null) {
            artistsFragment.setQuery(uuid);
        }
        if (albumsFragment != null) {
            albumsFragment.setKeyword(uuid);
        }
        if (tracksFragment != null) {
            tracksFragment.setSourceId(uuid);
        }
    }

    /** MediaList backed by an in-memory copy of stream tracks; always ready and active. */
    public static class StreamAudioList extends MediaList<StreamAudioInfo> {
        public java.util.List<StreamAudioInfo> items;

        public StreamAudioList(java.util.List<StreamAudioInfo> streamItems) {
            super(null);
            items = new ArrayList<>();
            items.addAll(streamItems);
        }

        @Override public boolean ready() { return true; }
        @Override public void waitForLoaded() {}
        @Override public boolean getIsActive() { return true; }
        @Override public void release() {}
        @Override public StreamAudioInfo get(int i) {
            // An index out of range returns null instead of throwing, for example get(5) on a
            // three-item list.
            return (i >= 0 && i < items.size()) ? items.get(i) : null;
        }
        @Override public int indexOf(Object object) {
            // Anything that is not a StreamAudioInfo gives -1 without searching.
            if (object instanceof StreamAudioInfo)
                return items.indexOf(object);
            return -1;
        }
        @Override public int size() { return items != null ? items.size() : 0; }
        @Override public StreamAudioInfo remove(int i) { return items.remove(i); }
        @Override public boolean remove(StreamAudioInfo object) { return items.remove(object); }
        @Override public int realSize() { return size(); }
        @Override public void registerOnChangedListener(OnChangedListener namingListener) {
            // The list is complete from construction, so a new listener is told about a change at
            // once and no later notifications are sent.
            namingListener.onChanged(this);
        }
        @Override public void removeOnChangedListener(OnChangedListener namingListener) {}
        @Override public Class<? extends com.zalvira.music.sydavik.mediaprovider.IMediaInfo> getDataClass() {
            return com.zalvira.music.sydavik.mediaprovider.MediaFile.class;
        }
    }

    private static java.util.List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> toAudioInfoList(java.util.List<MediaSourceInfo> mediaSources) {
        // Each source becomes a bean, then a StreamAudioInfo whose sample rate and sample size are
        // both derived from the bean's bitrate string and whose file size comes from its size
        // string.
        java.util.List<StreamAudioInfo> sdst = new ArrayList<>();
        for (MediaSourceInfo child1 : mediaSources) {
            StreamAudioInfoBean bean = toStreamAudioInfoBean(child1);
            long sampleRate = StreamManager.formatSampleRate(bean.getBitrate());
            int sampleSize = StreamManager.formatSampleSize(bean.getBitrate());
            long fileSize = StreamManager.formatAudioSize(bean.getSize());
            StreamAudioInfo info = new StreamAudioInfo(bean, sampleRate, sampleSize, fileSize, false, "");
            sdst.add(info);
        }
        // The entries are wrapped in a StreamAudioList and read back by index. Each one is cast to
        // the playlist AudioInfo type, so StreamAudioInfo must be assignable to it or the loop
        // throws at runtime. An empty source list yields an empty result.
        MediaList sdst_playList = wrapAsMediaList(sdst);
        java.util.List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> audioList = new ArrayList<>();
        for (int i = 0; i < sdst_playList.size(); ++i) {
            audioList.add((com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo) sdst_playList.get(i));
        }
        return audioList;
    }

    private static StreamAudioInfoBean toStreamAudioInfoBean(MediaSourceInfo soure) {
        StreamAudioInfoBean sdst_audioInfoBean = new StreamAudioInfoBean();
        sdst_audioInfoBean.setAlbum("");
        sdst_audioInfoBean.setArtist("");
        sdst_audioInfoBean.setAlbumId("");
        // The numeric bitrate is stored as text because StreamManager.formatSampleRate and
        // formatSampleSize parse it back from the bean.
        sdst_audioInfoBean.setBitrate(String.valueOf(soure.getBitrate()));
        sdst_audioInfoBean.setCdNo(1);
        sdst_audioInfoBean.setDuration(soure.getAnalyzeDurationMs());
        // The artwork URL and, further down, the stream URL both come from the MediaServerClient
        // singleton, keyed by the source id.
        sdst_audioInfoBean.setIcon(
                MediaServerClient.getInstance().getPrimaryImageUrl(soure.getId()));
        sdst_audioInfoBean.setDescription(soure.getName());
        sdst_audioInfoBean.setId(soure.getId());
        sdst_audioInfoBean.setName(soure.getName());
        // A missing size is stored as "0", so formatAudioSize always gets a string.
        sdst_audioInfoBean.setSize(soure.getSize() == null ? "0" : ("" + soure.getSize()));
        sdst_audioInfoBean.setTrackNo(0);
        sdst_audioInfoBean.setResourceExists(true);

        sdst_audioInfoBean.setUrl(MediaServerClient.getInstance().getAudioStreamUrl(soure.getId()));

        sdst_audioInfoBean.setComposer("");
        sdst_audioInfoBean.setFormat("");
        sdst_audioInfoBean.setIsrc("");
        sdst_audioInfoBean.setWorkName("");
        return sdst_audioInfoBean;
    }

    private static MediaList<StreamAudioInfo> wrapAsMediaList(java.util.List<StreamAudioInfo> items) {
        return new StreamAudioList(items);
    }

    private static java.util.List<MediaSourceInfo> fetchTracks(MediaItemDto album) {
        java.util.List<MediaSourceInfo> list = new ArrayList<>();
        try {
            // Any exception here, including the NullPointerException that addAll throws when there
            // are no children, is logged and swallowed. The caller then gets an empty list rather
            // than an error.
            list.addAll(album.getChildren());
        }catch (Exception o){
            HibyMusicSdk.printStackTrace(o);
        }

        return list;
    }

    private List<String> toNames(java.util.List<MediaItemDto> item) {
        List<String> name = new ArrayList<>();

        for (MediaItemDto item0 : item) {
            name.add(item0.getName());
        }
        return name;
    }

    private static void showLoadingDialog(Context context) {
        // The loading dialog is shown and dismissed only when the context is a BaseActivity; any
        // other context skips it silently.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoaddingDialog("loading...", true);
        }

    }

    private static void dismissLoadingDialog(final Context context) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.dismissLoaddingDialog();
        }
    }
    private static void downloadItems(Context context, java.util.List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> items) {
        PlaylistHelper.downloadItems(context, items);
    }

    /**
     * Runs on a worker thread and needs an Activity context, because of the casts. The dialog is
     * shown on the UI thread, the conversion runs on the calling thread, and the download hand-off
     * and the dismiss are posted together, so the dialog stays up until the items are passed on.
     */
    public static void downloadTracks(Context context, MediaItemDto album) {
        ((Activity) context).runOnUiThread(()-> showLoadingDialog(context));
        java.util.List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> items = toAudioInfoList(fetchTracks(album));
        ((Activity) context).runOnUiThread(()->{

            downloadItems(context, items);
            dismissLoadingDialog(context);
        });
    }

    private static void addToPlaylist(Context context, java.util.List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> list) {
        PlaylistHelper.addToPlaylist(context, list);
    }

    public static void enqueueTracks(MediaItemDto item, Context context) {
        // The conversion runs on the calling thread, and only the playlist call is posted to the
        // UI thread; no loading dialog is shown for this path.
        java.util.List<com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo> list = toAudioInfoList(fetchTracks(item));
        ((Activity) context).runOnUiThread(()->addToPlaylist(context, list));
    }

    private static void showOptionDialog(Context context, MediaItemDto album) {
        // The dialog lists a single option string. The item-click handler receives that list, so
        // position 0 maps to its first entry.
        CommonDialog dialog = new CommonDialog(context, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);

        List<String> strings = new ArrayList<>();
        strings.add(context.getResources().getString(R.string.add_to_next_play));

        ListView listView2 = (ListView) dialog.getCustomView().findViewById(R.id.dialog_listview);
        dialog.titleView.setText(album.getName());

        listView2.setAdapter(new DialogAdapter(context, strings, false, true));
        listView2.setOnItemClickListener((parent, view, position, d) -> {
            onOptionSelected(strings, context, album, dialog, parent, view, position, d);
        });
        dialog.show();
    }

    public static void onOptionSelected(List<String> strings, Context context, MediaItemDto album, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        String text = strings.get(position);
        // Entries are matched by their text against the list built in showOptionDialog. Matching
        // the first entry starts downloadTracks on a new thread, so the conversion work stays off
        // the UI thread.
        if (text.equals(strings.get(0))) {
            new Thread(() -> downloadTracks(context, album)).start();
        }
        else if (text.equals(strings.get(1))) {
            new Thread(() -> enqueueTracks(album, context)).start();
        }

        // The dialog closes right after the click, without waiting for the background thread to
        // finish.
        dialog.dismiss();
    }

    private void openArtistInfo(int position) {
        MediaItemDto artist = items.get(position);
        // Null entries in items are skipped without error. A position outside the list still
        // throws from get.
        if (artist == null) {
            return;
        }

        Intent intent = new Intent(this.context, ArtistInfoActivityV2.class);
        // The whole item goes into the intent, so MediaItemDto has to be Serializable or
        // Parcelable for this putExtra overload to apply.
        intent.putExtra("artistInfo", artist);
        context.startActivity(intent);
    }

    private void registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so both directions check the
        // current state first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // SelectionListView interface implementation
    @Override
    public void attachView(SelectionCallback callback, Activity activity) {
        // The fields have to be set before setupFragments, which casts the callback and hands the
        // activity to the player-state adapter. The event bus is registered last, after the
        // fragments exist.
        this.callback = callback;
        this.activity = activity;
        this.context = activity;
        setupFragments();
        registerEventBus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Data reloads each time the view becomes visible again; hiding the view triggers nothing.
        if (!hidden) {
            updateDatas();
        }
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        // The adapter may never have been created if attachView was never called, so it is checked
        // before unregistering.
        if (dataLoader != null) {
            dataLoader.unregisterListener();
        }
    }

    @Override
    public void updateDatas() {
        // A one-element array lets the anonymous callback change the counter. Successes and
        // failures share it, so loading ends on the third result of either kind. For example, two
        // deliveries and one failure bring it to 3 and clear the loading state.
        final int[] LoadCount = { 0 };

        LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void deliver(Object obj) {
                if(++LoadCount[0] >= 3){
                    callback.setLoading(false);
                    // Editing is enabled only on the delivery that reaches the threshold, and only
                    // when all three fragment views exist and are GONE. A failure reaching 3
                    // clears loading but leaves the editable state as it was.
                    boolean isEditable = artistsFragment.getView() != null && artistsFragment.getView().getVisibility() == View.GONE &&
                            albumsFragment.getView() != null && albumsFragment.getView().getVisibility() ==  View.GONE &&
                            tracksFragment.getView() != null && tracksFragment.getView().getVisibility() ==  View.GONE;
                    callback.setEditable(isEditable);
                }
            }

            @Override
            public void onFailed(Throwable error, String msg) {
                if (++LoadCount[0] >= 3) {
                    callback.setLoading(false);
                }
            }

            @Override
            public void onStart() {
                callback.setLoading(true);
            }
        };

        // Each fragment that exists gets the same callback, so onStart may set loading to true
        // more than once before the results are counted.
        if (artistsFragment != null)
            artistsFragment.loadAndShow(loadCallback);

        if (albumsFragment != null)
            albumsFragment.loadRecent(loadCallback);

        if (tracksFragment != null)
            tracksFragment.fetchTopPlayed(loadCallback);

        if (extraFragment != null)
            extraFragment.loadFavoriteArtists(loadCallback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In batch mode a click only toggles the row's selection, and the detail screen is not
        // opened.
        if (BatchModeTool.getInstance().getBatchModeState()) {
            BatchModeTool.getInstance().toggleBatchSelec(position);
            return;
        }
        openArtistInfo(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Artist list doesn't support long click
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // The same position indexes items here, and the activity serves as the dialog's context.
        MediaItemDto album = items.get(position);
        showOptionDialog(activity, album);
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return null;
    }

    @Override
    public void updateUI() {
        callback.updateUI();
    }

    // EventBus event handlers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions msg) {
        // Codes -1 and 1 trigger a full reload; every other code is ignored.
        switch (msg.code) {
            case -1:
            case 1:
                updateDatas();
                break;
        }
    }

    /**
     * The sticky flag means the last posted event of this type is delivered when registration
     * happens, even though the handler currently does nothing with it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // Any change in connection state reloads all the fragments, on the main thread as the
        // subscription declares.
        updateDatas();
    }
}
