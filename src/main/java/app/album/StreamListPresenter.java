/*
 * Pages the signed-in user's audio items from the media server, 30 at a time, into an
 * AlbumListView, and turns the loaded list into a stream MediaList for playback. attach stores the
 * view and host activity and subscribes to EventBus, and onDestroy unsubscribes. updateDatas hands
 * fetchPage a callback that posts loading, results and errors to the UI thread; fetchPage logs in
 * first when there is no user session. pageIndex is the shared paging state: scroll-to-bottom
 * raises it, refreshData resets it and a failed later page steps it back. Static helpers build the
 * option dialog and its one-track actions.
 */
package app.album;

import app.dialog.CommonDialog;

import app.event.BroadcastActions;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;

import app.model2.ArtistInfo2;
import app.model2.AuthenticationResult;
import app.model2.QueryResultBaseItemDto;

import app.playlist.PlaylistHelper;

import skinsupport.SkinChangedEvent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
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
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.LocalFragmentTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StreamListPresenter implements AlbumListContract {
    /**
     * The page length. fetchPage multiplies pageIndex by the literal 30 for the start index, so
     * both values must change together.
     */
    public static final int PAGE_SIZE = 30;
    public Activity activity;
    public AlbumListView view;
    /**
     * The last list built by buildMediaList. It is null until the first build and is replaced on
     * every item click or shuffle.
     */
    public MediaList<AudioInfo> playlist;
    /**
     * Set to the same Activity as activity in attach. It is used to start the TV player and to
     * show delete toasts.
     */
    public Activity hostActivity;
    /**
     * The zero-based page requested last. Scroll-to-bottom raises it, refreshData resets it, and
     * showError steps it back.
     */
    public int pageIndex = 0;

    /**
     * Static entry used by the login callback to repeat fetchPage. The repeat calls
     * callback.onStart again, so the loading state is shown a second time.
     */
    public static void loadStreamPage(StreamListPresenter presenter, RequestCallback<QueryResultBaseItemDto> callback) {
        presenter.fetchPage(callback);
    }

    /**
     * Plays only for a non-null, non-empty list, a non-negative index and a non-null item at that
     * index. buildMediaList rebuilds playlist from the whole list, one bean per song in list
     * order, and playlist.get(index) is then played. For example, tapping row 3 of 45 loaded items
     * builds a 45-track list and plays its entry 3.
     */
    private void playSongAt(List<ArtistInfo2> songs, int index) {
        if (songs == null) {
            return;
        }
        if (index >= 0 && !songs.isEmpty() && songs.get(index) != null && buildMediaList(songs) != null) {
            AudioInfo audioInfo = this.playlist.get(index);
            audioInfo.play();
            // TV builds open the TV player activity from hostActivity; other builds go through the
            // app's start-if-allowed helper.
            if (Util.checkAppIsProductTV()) {
                Intent intent = new Intent(this.hostActivity, AudioPlayTVActivity.class);
                this.hostActivity.startActivity(intent);
            } else {
                com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(this.activity);
            }
            // Passes the uuid of the track that started to the view.
            this.view.setCurrentUuid(audioInfo.uuid());
        }
    }

    /**
     * With null songs nothing is built, and the current playlist, possibly still null, is
     * returned.
     */
    private MediaList<AudioInfo> buildMediaList(List<ArtistInfo2> songs) {
        if (songs == null) {
            return this.playlist;
        }
        StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
        // The playlist id is the current time in milliseconds as text, and the sequence reuses it,
        // so two builds in the same millisecond share an id.
        streamPlaylistBean.setId(System.currentTimeMillis() + "");
        streamPlaylistBean.setSequence(streamPlaylistBean.getId());
        List<StreamAudioInfoBean> tracks = new ArrayList<>();
        for (ArtistInfo2 artistInfo2 : songs) {
            tracks.add(toStreamAudioInfo(artistInfo2));
        }
        streamPlaylistBean.setTrackList(tracks);
        MediaList<AudioInfo> streamPlaylist = StreamManager.getInstance().createMediaList(streamPlaylistBean);
        // Stored as a side effect, because playSongAt reads the track from this field rather than
        // from the return value.
        this.playlist = streamPlaylist;
        return streamPlaylist;
    }

    /**
     * Reads the user id from the client's current session. Without a session or a user, it logs in
     * first. Synchronous exceptions are reported with the message "error".
     */
    public final void fetchPage(final RequestCallback<QueryResultBaseItemDto> callback) {
        String userId;
        try {
            callback.onStart();
            if (EmbyApiClient.getInstance().getCurrentSession() == null || EmbyApiClient.getInstance().getCurrentSession().getUser() == null) {
                userId = null;
            } else {
                userId = EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
            }
            if (userId != null) {
                // Sorted by SortName ascending, with start index pageIndex × 30 and limit
                // PAGE_SIZE; for pageIndex 2, the server is asked for items 60 to 89.
                EmbyApiClient.getInstance().getAudioItems(userId, "SortName", "Ascending", null, null, this.pageIndex * 30, PAGE_SIZE, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                    @Override
                    public void onError(Exception e) {
                        callback.onFailed(e, e.getLocalizedMessage());
                    }

                    @Override
                    public void onResponse(QueryResultBaseItemDto response) {
                        if (response == null) {
                            // A null body becomes a failure with an empty message, which showError
                            // then does not show as a toast.
                            callback.onFailed(new Exception(""), "");
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
                // Returning here keeps the login branch below from running once a user id exists.
                return;
            }
            // No user session yet: log in first, then load the page again
            EmbyApiClient.getInstance().login(new EmbyApiClient.SessionCallback() {
                @Override
                public void onError(Exception exception) {
                    callback.onFailed(exception, exception.getLocalizedMessage());
                }

                @Override
                public void onSuccess(AuthenticationResult session) {
                    // A session without a user or a user id counts as a failed login.
                    if (session == null || session.getUser() == null || session.getUser().getId() == null) {
                        callback.onFailed(new Exception("result is null"), "login failed");
                    } else {
                        loadStreamPage(StreamListPresenter.this, callback);
                    }
                }
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }

    /**
     * Maps one server item to a stream track bean. The stream and primary-image URLs come from
     * EmbyApiClient, the name also serves as the description, and the bitrate becomes text. A null
     * size becomes "0", the CD number, track number and duration are 0, and composer, format, ISRC
     * and work name are empty.
     */
    public static StreamAudioInfoBean toStreamAudioInfo(ArtistInfo2 navigationItemDto) {
        StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
        streamAudioInfoBean.setAlbum(navigationItemDto.getAlbum());
        streamAudioInfoBean.setArtist(navigationItemDto.getArtist());
        streamAudioInfoBean.setAlbumId(navigationItemDto.getAlbumId());
        streamAudioInfoBean.setBitrate(navigationItemDto.getBitrate() + "");
        streamAudioInfoBean.setCdNo(0);
        streamAudioInfoBean.setDuration(0);
        streamAudioInfoBean.setIcon(EmbyApiClient.getInstance().getPrimaryImageUrl(navigationItemDto.getId()));
        streamAudioInfoBean.setDescription(navigationItemDto.getName());
        streamAudioInfoBean.setId(navigationItemDto.getId());
        streamAudioInfoBean.setName(navigationItemDto.getName());
        streamAudioInfoBean.setSize(navigationItemDto.getSize() != null ? navigationItemDto.getSize() + "" : "0");
        streamAudioInfoBean.setTrackNo(0);
        streamAudioInfoBean.setResourceExists(true);
        streamAudioInfoBean.setUrl(EmbyApiClient.getInstance().getItemStreamUrl(navigationItemDto));
        streamAudioInfoBean.setComposer("");
        streamAudioInfoBean.setFormat("");
        streamAudioInfoBean.setIsrc("");
        streamAudioInfoBean.setWorkName("");
        return streamAudioInfoBean;
    }

    private void registerEventBus() {
        // EventBus throws when an object is registered twice, so these isRegistered checks let
        // attach and onDestroy run repeatedly.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Must run before any loading or click handling, because every path reads view and activity.
     * Registering here also makes the sticky DeleteEvent handler receive the last posted
     * DeleteEvent at once.
     */
    @Override
    public void attach(AlbumListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
        this.hostActivity = activity;
        registerEventBus();
    }

    @Override
    public void onListViewScrolledBottom() {
        LogPlus.d("onListViewScrolledBottom");
        // The page number is raised before the load starts, and a failure steps it back.
        this.pageIndex++;
        updateDatas();
    }

    @Override
    public void refreshData() {
        // Resets to the first page and empties the view before loading; at page 0, showData clears
        // the view again.
        this.pageIndex = 0;
        this.view.clearData();
        updateDatas();
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Override
    public void updateDatas() {
        // Captured so the failure path can tell whether pageIndex has moved since this request was
        // made.
        final int requestedPage = this.pageIndex;
        fetchPage(new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onStart() {
                // Loading UI is posted to the UI thread, and the dialog appears only when the host
                // is a BaseActivity.
                activity.runOnUiThread(() -> showLoading());
            }

            private void showLoading() {
                view.setLoading(true);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).showLoaddingDialog("loading...", true);
                }
            }

            @Override
            public void onSuccess(final QueryResultBaseItemDto response) {
                view.setLoading(false);
                activity.runOnUiThread(() -> showData(response));
            }

            private void showData(QueryResultBaseItemDto response) {
                // Reads the current pageIndex: at 0 the view is cleared before the items are
                // shown, and at later pages the existing rows stay.
                if (pageIndex == 0) {
                    view.clearData();
                }
                List<ArtistInfo2> items = response.getItems();
                // Stamps each item with its stream URL from EmbyApiClient before it reaches the
                // view.
                for (ArtistInfo2 artistInfo2 : items) {
                    artistInfo2.streamUrl = EmbyApiClient.getInstance().getItemStreamUrl(artistInfo2);
                }
                view.showAlbums(items);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }
            }

            @Override
            public void onFailed(Throwable exception, String message) {
                view.setLoading(false);
                activity.runOnUiThread(() -> showError(exception));
            }

            private void showError(Throwable exception) {
                // A page that did not load is requested again on the next scroll.
                if (requestedPage > 0 && pageIndex == requestedPage) {
                    // Steps back only when the failed page was after page 0 and nothing has moved
                    // pageIndex since. For example, page 3 failing while pageIndex is still 3
                    // leaves pageIndex at 2, but a refresh to 0 in between is left alone.
                    pageIndex--;
                }
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).dismissLoaddingDialog();
                }
                // Shows the exception's message as a toast unless it is empty or exactly
                // "Unauthorized".
                if (!TextUtils.isEmpty(exception.getLocalizedMessage()) && !"Unauthorized".equals(exception.getLocalizedMessage())) {
                    ToastTool.showToast(SydaVikApplication.getInstance(), exception.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void updateUI() {
        this.view.updateUI();
    }

    @Override
    public int moveToPlaySelection(int position, int scrollCount, RecorderL.Move_To_Position_Type moveToPositionType) {
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Plays from the list the view currently holds, and the position indexes that list.
        playSongAt(this.view.getAlbums(), position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    @Override
    public void shuffleAll() {
        // Rebuilds playlist from the view's list, then plays the whole list in random order.
        AudioOptionTool.playRandomAllSongs(buildMediaList(this.view.getAlbums()));
    }

    @Override
    public void playByRandomMode() {
        // Advances the current player's play mode instead of starting playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        // On UPDATE_PLAY_MODE, the event's code is passed to view.showPage.
        if (broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            this.view.showPage(broadcastActions.code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent skinChangedEvent) {
        // Either a skin change or a theme change sends the view to its empty state.
        if (skinChangedEvent.isSkinChanged() || skinChangedEvent.isThemeChanged()) {
            this.view.showEmpty();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEvent) {
        // Only deletions from local audio are handled. The toast appears only while this view's
        // fragment is on screen, but REMOVE_FILE with code -1 is posted after both success and
        // failure.
        if (deleteEvent.mComeFrom == ComeFrom.LocalAudio) {
            if (deleteEvent.mIsSuccess) {
                if (LocalFragmentTool.getInstance().isFragmentNowShow(this.view)) {
                    ToastTool.setToast(this.hostActivity, this.hostActivity.getResources().getString(R.string.delete_complete));
                }
            } else if (LocalFragmentTool.getInstance().isFragmentNowShow(this.view)) {
                ToastTool.setToast(this.hostActivity, this.hostActivity.getResources().getString(R.string.delete_failed));
            }
            EventBus.getDefault().post(new BroadcastActions(BroadcastActions.REMOVE_FILE, -1));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent loginSuccessEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent loginErrorEvent) {
        // A login-error event reloads the current page.
        updateDatas();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent loginFailedEvent) {
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        // Returns null, so callers must handle a missing batch tool.
        return null;
    }

    @Override
    public void onClickOptionButton(View view, int position) {
        // Opens the option dialog for the item at the same position in the view's list.
        showOptionDialog(this.activity, this.view.getAlbums().get(position));
    }

    @Override
    public void onClickBatchModelButton() {
        // The batch button only hides the view's content.
        this.view.hideContent();
    }

    @Override
    public void onStart() {
    }

    /**
     * Builds a dialog titled with the item's name that lists two options, add-to and song info. A
     * tap is routed to onOptionItemClick with the same list, so the position maps back to its
     * label. context must be an Activity, because onOptionItemClick casts it.
     */
    public static void showOptionDialog(final Context context, final ArtistInfo2 item) {
        CommonDialog dialog = new CommonDialog(context, R.style.dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.songlist_callfunction_dialog);
        dialog.setCanceledOnTouchOutside(true);
        final List<String> optionlist = new ArrayList<>();
        optionlist.add(context.getResources().getString(R.string.add_to));
        optionlist.add(context.getResources().getString(R.string.song_info));
        ListView list = (ListView) dialog.getCustomView().findViewById(R.id.dialog_element_song_list);
        dialog.titleView.setText(item.getName());
        list.setAdapter(new DialogAdapter(context, optionlist, false, true));
        list.setOnItemClickListener((parent, view, position, id) -> {
            onOptionItemClick(optionlist, context, item, dialog, parent, view, position, id);
        });
        dialog.show();
    }

    public static void onOptionItemClick(final List optionlist, final Context context, final ArtistInfo2 item, CommonDialog dialog, AdapterView adapterView, View view, int position, long id) {
        // Each branch compares the tapped label with a localized resource string, so the dialog
        // labels and these checks must use the same resources.
        String option = (String) optionlist.get(position);
        // Builds a one-track stream list from the item and copies it into a plain list. On the UI
        // thread it then hands the list to a playlist and closes the loading dialog.
        if (option.equals(context.getResources().getString(R.string.add_to))) {
            ((Activity) context).runOnUiThread(() -> showLoadingDialog(context));
            StreamPlaylistBean streamPlaylistBean = new StreamPlaylistBean();
            streamPlaylistBean.setId(System.currentTimeMillis() + "");
            streamPlaylistBean.setSequence(streamPlaylistBean.getId());
            List<StreamAudioInfoBean> tracks = new ArrayList<>();
            tracks.add(toStreamAudioInfo(item));
            streamPlaylistBean.setTrackList(tracks);
            MediaList<AudioInfo> mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
            List<AudioInfo> infos = new ArrayList<>(mediaList.size());
            for (int i = 0; i < mediaList.size(); i++) {
                infos.add(mediaList.get(i));
            }
            ((Activity) context).runOnUiThread(() -> finishAddToPlaylist(context, infos));
        } else if (option.equals(context.getResources().getString(R.string.add_to_play_queue))) {
            // The same one-track build, handed to the play queue.
            StreamPlaylistBean streamPlaylistBean2 = new StreamPlaylistBean();
            streamPlaylistBean2.setId(System.currentTimeMillis() + "");
            streamPlaylistBean2.setSequence(streamPlaylistBean2.getId());
            List<StreamAudioInfoBean> tracks2 = new ArrayList<>();
            tracks2.add(toStreamAudioInfo(item));
            streamPlaylistBean2.setTrackList(tracks2);
            MediaList<AudioInfo> mediaList2 = StreamManager.getInstance().createMediaList(streamPlaylistBean2);
            List<AudioInfo> infos2 = new ArrayList<>(mediaList2.size());
            for (int i2 = 0; i2 < mediaList2.size(); i2++) {
                infos2.add(mediaList2.get(i2));
            }
            PlaylistHelper.addToPlayQueue(context, infos2);
        } else if (option.equals(context.getResources().getString(R.string.song_info))) {
            StreamPlaylistBean streamPlaylistBean3 = new StreamPlaylistBean();
            streamPlaylistBean3.setId(System.currentTimeMillis() + "");
            streamPlaylistBean3.setSequence(streamPlaylistBean3.getId());
            List<StreamAudioInfoBean> tracks3 = new ArrayList<>();
            tracks3.add(toStreamAudioInfo(item));
            streamPlaylistBean3.setTrackList(tracks3);
            // The single built track, at index 0, is shown in the song-info view.
            AudioInfo next = StreamManager.getInstance().createMediaList(streamPlaylistBean3).get(0);
            AudioOptionTool.showSongInfo(0, context, next);
        }
        // The dialog closes after whichever branch ran, including when no label matched.
        dialog.dismiss();
    }

    /**
     * Shows the loading dialog only when the context is a BaseActivity; other contexts show none.
     */
    public static void showLoadingDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoaddingDialog("loading...", true);
        }
    }

    /**
     * Hands the tracks to PlaylistHelper.addToPlaylist, then closes the loading dialog opened by
     * showLoadingDialog.
     */
    public static void finishAddToPlaylist(Context context, List infos) {
        PlaylistHelper.addToPlaylist(context, infos);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoaddingDialog();
        }
    }
}
