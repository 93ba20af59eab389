/*
 * Drives a genre detail screen: it reads a genre id from its GenreInfoActivity host and pages
 * audio items of that genre from the media server into the attached view, sorted by name
 * ascending, 30 per page. pageIndex is the shared paging state. refreshData resets it to 0 and
 * reaching the list bottom increments it; both then reload through updateDatas, which clears the
 * view only for page 0. The view's items are turned on demand into a cached MediaList of stream
 * tracks, used by item clicks, the option menu and random play. attachView must come first, and
 * the EventBus handlers run only between onStart and onStop.
 */
package app.artists;

import app.callback2.LoadCallback;
import app.callback2.MediaServerClient;
import app.event.BroadcastActions;
import app.event.IndexedItem;
import app.dialog.CommonDialog;
import app.playlist.PlaylistHelper;
import jellyfin.dto.ItemsResult;
import jellyfin.dto.MediaItemDto;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.R;
import com.zalvira.music.jellyfin.activity.GenreInfoActivity;
import com.zalvira.music.jellyfin.activity.JellyfinActivity;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenreInfoPresenter extends BasePresenter implements MusicDetailView {

    /**
     * Host screen; the loaders do nothing unless it is a GenreInfoActivity.
     */
    public Activity activity;
    /**
     * Zero-based page number; the query offset is pageIndex * PAGE_SIZE, so page 2 requests 30
     * items starting at offset 60.
     */
    public int pageIndex = 0;
    public MusicDetailCallback view;
    /**
     * Cache built by getMediaList from the view's items in the same order, so one position indexes
     * both.
     */
    public MediaList<AudioInfo> mediaList;
    /**
     * Items per request, used both as the query limit and as the offset step per page.
     */
    public static final int PAGE_SIZE = 30;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {
        // Pairs with unregisterEventbus in onStop, bounding when the @Subscribe handlers can run.
        registerEventbus();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void refreshData() {
        // Reset before updateDatas so the query starts at offset 0 and showResult clears the old
        // rows.
        pageIndex = 0;
        updateDatas();

    }

    @Override
    public void playByRandomMode() {
        // Steps the current player to its next play mode without queuing any tracks.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * A null poList returns the cache as is. Rebuilds follow the item count: after a second page
     * arrives, 30 cached tracks no longer match 60 items, so all 60 are rebuilt; an equal count
     * reuses the cache.
     */
    private MediaList<AudioInfo> getMediaList(List<MediaItemDto> poList) {

        if (poList != null) {

            // Rebuild only when there is no list yet or the item count changed
            if (mediaList == null || (mediaList != null && mediaList.size() != poList.size())) {

                StreamPlaylistBean playlistBean = new StreamPlaylistBean();
                //构建
                String pId = ""+ System.currentTimeMillis();
                // Each rebuild gets a new playlist id from the current time in milliseconds, since
                // a genre has no album id to use.
                playlistBean.setId(pId);
                List<StreamAudioInfoBean> trackList;
                trackList = new ArrayList<StreamAudioInfoBean>();

                // One track per DTO in list order, with bitrate "1" and disc, duration and track
                // number all set to 0.
                for (MediaItemDto item : poList) {
                    StreamAudioInfoBean artistInfoDto1 = new StreamAudioInfoBean();
                    trackList.add(artistInfoDto1);
                    artistInfoDto1.setAlbum(item.getAlbum());
                    artistInfoDto1.setArtist(item.getAlbumArtist());
                    artistInfoDto1.setAlbumId(item.getAlbumId());
                    artistInfoDto1.setBitrate("1");
                    artistInfoDto1.setCdNo(0);
                    artistInfoDto1.setDuration(0);
                    artistInfoDto1.setIcon(item.getItemUrl());
                    artistInfoDto1.setDescription(item.getName());
                    artistInfoDto1.setId(item.getId());
                    artistInfoDto1.setName(item.getName());
                    // A null size becomes an empty string; otherwise the number is turned into
                    // text.
                    String size = item.getSize() != null ? "" + item.getSize() : "";
                    artistInfoDto1.setSize(size);
                    artistInfoDto1.setTrackNo(0);
                    artistInfoDto1.setResourceExists(true);
                    // Plays from the item's stream URL, the same value updateDatas stores in
                    // sortKey.
                    String url = MediaServerClient.getInstance().getItemStreamUrl(item);
                    artistInfoDto1.setUrl(url);
                }
                playlistBean.setTrackList(trackList);
                // StreamManager turns the bean into the MediaList that replaces the cache.
                mediaList = StreamManager.getInstance().createMediaList(playlistBean);
            }
        }
        return mediaList;
    }

    /**
     * Plays the clicked song from the cached MediaList, opens the player screen and passes the
     * song's uuid to the view.
     */
    private void playSongWhenItemClick(List<MediaItemDto> itemDtos, int position) {

        if (null == itemDtos) {
            return;
        }

        // AdapterView.INVALID_POSITION is -1, so such a click is ignored.
        if (-1 == position) {
            return;
        }

        MediaItemDto msg = itemDtos.get(position);
        if (null == msg) {
            return;
        }

        MediaList<AudioInfo> MediaLists = getMediaList(itemDtos);
        if (null == MediaLists)
            return;

        AudioInfo audioInfo;
        audioInfo = MediaLists.get(position);

        // Playback starts before the player screen opens.
        audioInfo.play();

        if (Util.checkAppIsProductTV()) {
            Intent intent = new Intent(activity, AudioPlayTVActivity.class);
            activity.startActivity(intent);
        } else {
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(activity);
        }
        // showTitle receives the uuid of the track just started.
        view.showTitle(audioInfo.uuid());
    }

    @Override
    public void onClickBackButton() {

        activity.finish();
    }

    @Override
    public void updateDatas() {
        if (!(activity instanceof GenreInfoActivity)) {
            return;
        }

        // The genre id comes straight from the host and is passed to the query unchecked.
        String genreId = ((GenreInfoActivity) activity).getGenreId();

        // Header fields are blanked on every load, later pages included.
        view.showTrackInfo("", "", "","");

        // Paging goes through loadSortedTracks; loadGenreTracks is not called from here.
        loadSortedTracks(genreId, new LoadCallback<ItemsResult>() {
            @Override
            public void onStart() {
                activity.runOnUiThread(() -> showLoading());
            }

            @Override
            public void deliver(ItemsResult data) {
                // Each item's sortKey is set to its stream URL before the items reach the view.
                for (MediaItemDto item:data.getItems()) {
                    item.sortKey = MediaServerClient.getInstance().getItemStreamUrl(item);
                }
                activity.runOnUiThread(() -> showResult(data));
            }

            @Override
            public void onFailed(Throwable t, String errorMsg) {
                // The failure is logged, then shown as a toast on the main thread and the loading
                // state is cleared; pageIndex keeps the value it had for this request.
                LogPlus.d(t.getMessage());
                activity.runOnUiThread(() -> {
                    ToastTool.showToast(SydaVikApplication.getInstance(), t.getLocalizedMessage());
                    view.setLoading(false);
                });
            }

            // pageIndex is read when the result arrives, not when it was requested; page 0 clears
            // the view first, while later pages are shown without clearing.
            private void showResult(ItemsResult data) {
                view.setLoading(false);

                if (pageIndex == 0) {
                    view.clearData();
                }

                view.showItems(data.getItems());
            }

            private void showLoading() {
                view.setLoading(true);
            }
        });
    }

    /**
     * Calls onStart and queries albums under the genre id at the current page offset, PAGE_SIZE at
     * a time. A null response or a thrown exception goes to onFailed. It returns before onStart if
     * the host is not a GenreInfoActivity.
     */
    public final void loadGenreTracks(String genreId, LoadCallback<ItemsResult> callback) {


        if (!(activity instanceof GenreInfoActivity)) {
            return;
        }


        try {
            callback.onStart();
            String userId = MediaServerClient.getInstance().getUser() != null ? (MediaServerClient.getInstance().getUser().getUser() != null ? MediaServerClient.getInstance().getUser().getUser().getId() : null) : null;
            // Offset and limit follow pageIndex: page 1 asks for 30 items starting at offset 30.
            MediaServerClient.getInstance().queryAlbumsAsync(userId, genreId, null, pageIndex * PAGE_SIZE,PAGE_SIZE, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onResponse(ItemsResult response) {
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }

                    callback.deliver(response);
                }

                @Override
                public void onError(Exception error) {
                    callback.onFailed(error, error.getLocalizedMessage());
                }
            });
        }catch (Exception e) {
            callback.onFailed(e, e.getLocalizedMessage());
        }
    }

    /**
     * Same flow as loadGenreTracks, but queries audio items of the genre sorted by SortName
     * ascending at the current page offset.
     */
    public final void loadSortedTracks(String genreId, LoadCallback<ItemsResult> callback) {


        if (!(activity instanceof GenreInfoActivity)) {
            return;
        }


        try {
            callback.onStart();
            // The user id is null when there is no user or no inner user, and the query is sent
            // with that null.
            String userId = MediaServerClient.getInstance().getUser() != null ? (MediaServerClient.getInstance().getUser().getUser() != null ? MediaServerClient.getInstance().getUser().getUser().getId() : null) : null;
            String sort = "SortName";
            String sortOrder = "Ascending";
            MediaServerClient.getInstance().queryAudioAsync(userId, sort, sortOrder, genreId,null, pageIndex * PAGE_SIZE,PAGE_SIZE, new MediaServerClient.ResultCallback<ItemsResult>() {
                @Override
                public void onResponse(ItemsResult response) {
                    // A null response counts as a failure rather than an empty page.
                    if (response == null) {
                        callback.onFailed(new Exception("response is null"), "empty");
                        return;
                    }

                    callback.deliver(response);
                }

                @Override
                public void onError(Exception error) {
                    callback.onFailed(error, error.getLocalizedMessage());
                }
            });
        }catch (Exception e) {
            // A throw is reported with its localized message after onStart has already run.
            callback.onFailed(e, e.getLocalizedMessage());
        }
    }

    @Override
    public void onStop() {
        unregisterEventbus();
    }

    @Override
    public int moveToPlaySelection(int fromPosition, int toPosition, RecorderL.Move_To_Position_Type type) {
        // Reordering is not done here; -1 is returned for every move.
        return -1;
    }

    @Override
    public void attachView(MusicDetailCallback view, Activity activity) {
        // Must be called before any other method; both fields are read without null checks.
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void release() {
        // Builds or reuses the MediaList from the view's items and hands it to
        // AudioOptionTool.playRandomAllSongs.
        AudioOptionTool.playRandomAllSongs(getMediaList(view.getItems()));
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // The position indexes the cached MediaList directly, relying on its order matching the
        // view's items.
        MediaList<AudioInfo> MediaLists = getMediaList(this.view.getItems());
        if (MediaLists == null) return;
        AudioInfo audioInfo;
        audioInfo = MediaLists.get(position);
        showOptionMenu(activity, audioInfo);
    }

    /**
     * Builds a one-entry option dialog titled with the track's display name. Picking the
     * add-to-next-play entry adds the track to the playlist and closes the dialog.
     */
    private static void showOptionMenu(Activity activity, AudioInfo mAudioinfo) {
        CommonDialog dialog = new CommonDialog(activity, R.style.PopDialogStyle, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview_3);
        dialog.setCanceledOnTouchOutside(true);
        List<String> mData = new ArrayList<>();

        String strAddToPlayList = activity.getResources().getString(R.string.add_to_next_play);
        mData.add(strAddToPlayList);

        ListView musicOptionsView = (ListView) dialog.getCustomView().findViewById(R.id.dialog_list_layout_listview);
        dialog.titleView.setText(mAudioinfo.displayName());
        DialogAdapter adapter = new DialogAdapter(activity, mData, false, true);
        musicOptionsView.setAdapter(adapter);
        // The choice is matched by text against the first entry, not by position.
        musicOptionsView.setOnItemClickListener((parent, view, position, id) -> {
            String strTemp = mData.get(position);

            if (strTemp.equals(mData.get(0))) {

                // The worker thread only posts two tasks to the main thread, which run in order:
                // the loading dialog shows, then addToPlaylist runs and the dialog is dismissed.
                Thread thread = new Thread(() -> {

                    activity.runOnUiThread(() -> {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).showLoaddingDialog("loading...", true);
                        }
                    });

                    List<AudioInfo> audioInfos = new ArrayList<>();

                    audioInfos.add(mAudioinfo);
                    activity.runOnUiThread(() -> {
                        PlaylistHelper.addToPlaylist(activity, audioInfos);
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity) activity).dismissLoaddingDialog();
                        }
                    });
                });

                thread.start();

            } else if (strTemp.equals(mData.get(1))) {
                Thread thread = new Thread(() -> {

                    List<AudioInfo> audioInfos = new ArrayList<>();
                    audioInfos.add(mAudioinfo);
                    activity.runOnUiThread(() -> {
                        PlaylistHelper.share(activity, audioInfos);
                    });
                });

                thread.start();
            }

            // The dialog closes right after the thread starts, without waiting for the playlist
            // update.
            dialog.dismiss();

        });

        dialog.show();
    }

    @Override
    public void onClickBatchModeButton() {

    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onClickPlayRandomButton() {

    }

    @Override
    public void onListViewScrolledBottom() {
        // Advances one page before reloading: after page 0 shows items 0 to 29, this requests
        // offset 30, and showResult skips clearing the view.
        pageIndex++;
        updateDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSongWhenItemClick(this.view.getItems(), position);
    }

    /**
     * Sticky: EventBus delivers the last posted IndexedItem at registration in onStart; the
     * handler ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(IndexedItem item) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.AuthErrorEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JellyfinActivity.ConnectionStateEvent event) {
        // A connection state change reloads the list from the first page.
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcast) {

        if (broadcast.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            // On a play-mode broadcast, the code goes to view.setPageIndex; the presenter's own
            // pageIndex is not changed.
            view.setPageIndex(broadcast.code);

        }
    }
}
