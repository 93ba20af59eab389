/*
 * Presents one Subsonic album's track list. Once getView attaches the view and activity,
 * updateDatas shows the album's known metadata at once, requests the full album from the server,
 * sets each track's stream URL and passes songs and metadata to the view through runOnUiThread.
 * Track clicks, play-all and option clicks turn the view's song list into a playable media list
 * through getMediaList, which keeps one cached list and rebuilds it when the song count changes.
 * getView calls registerEventbus and onDestroy calls unregisterEventbus, so getView has to run
 * before updates or events arrive.
 */
package com.zalvira.music.Presenter;

import app.contract.SongListPresenter;
import app.dialog.CommonDialog;
import app.event.BroadcastActions;
import app.event.IndexedItem;

import H6.SubsonicClientManager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.zalvira.music.R;
import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.StreamAlbumInfoActivity;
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
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;
import com.zalvira.subsonicapi.IData;
import com.zalvira.subsonicapi.SubsonicError;
import com.zalvira.subsonicapi.entity.Album;
import com.zalvira.subsonicapi.entity.MusicDirectoryChild;
import com.zalvira.subsonicapi.response.GetAlbumResponse;

import java.util.ArrayList;
import java.util.List;

import app.playlist.PlaylistHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamAlbumInfoActivityPresenter extends BasePresenter implements SongListPresenter{
    private SongListView mView;
    private Activity mActivity;
    /**
     * Cached media list built from the view's songs. Its positions are used as view row positions
     * by the click handlers.
     */
    private MediaList<AudioInfo> mediaList;

    @Override
    public void getView(SongListView mView, Activity mActivity) {
        // mView and mActivity are used without null checks everywhere else, so this has to be
        // called first.
        this.mView = mView;
        this.mActivity = mActivity;
        registerEventbus();
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void onClickBatchModeButton() {

    }

    @Override
    public void onClickPlayAllMusicButton() {
        // If the view has no songs and nothing is cached yet, getMediaList returns null and that
        // null is passed on.
        AudioOptionTool.playRandomAllSongs(getMediaList(mView.getSongs()));
    }

    @Override
    public void onClickPlayRandomButton() {
        // This only advances the current player's play mode. It does not start playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onClickOptionButton(View v, int position) {
        MediaList mediaList1 = getMediaList(mView.getSongs());
        if (mediaList1 != null) {
            showOptionMenu(mActivity, (AudioInfo) mediaList1.get(position));
        }
    }

    @Override
    public void onClickBackButton() {
        mActivity.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playSongWhenItemClick(mView.getSongs(), position);
    }

    @Override
    public int moveToPlaySelection(int pos, int top, RecorderL.Move_To_Position_Type moveType) {
        // Always returns -1. No scroll target is computed here.
        return -1;
    }

    @Override
    public void updateDatas() {
        // The album and the loading dialog both come from StreamAlbumInfoActivity, so any other
        // host gets no data.
        if (!(mActivity instanceof StreamAlbumInfoActivity)) {
            return;
        }
        Album album = ((StreamAlbumInfoActivity) mActivity).getAlbum();
        if (album != null) {
            // Shows the cached album fields before the network reply arrives. The year is turned
            // into text by string concatenation.
            mView.showTrackMeta(album.name, album.artist, album.genre, "" + album.year);
        }
        // If getAlbum() is null, fetchAlbum returns before onStart, so no loading dialog is shown
        // and no callback runs.
        fetchAlbum(((StreamAlbumInfoActivity) mActivity).getAlbum(), new IData<GetAlbumResponse>() {
            @Override
            public void onData(@NonNull Response<GetAlbumResponse> data) {
                // Each song object gets its stream URL set before the list reaches the view.
                for (MusicDirectoryChild t : data.body().album.songList) {
                    t.url = SubsonicClientManager.getInstance().getStreamUrl(t);
                }
                final GetAlbumResponse rs = data.body();
                // View updates and the dialog dismissal are posted to the UI thread.
                mActivity.runOnUiThread( () -> {
                    mView.showSongs(rs.album.songList);
                    mView.showTrackMeta(rs.album.name, rs.album.artist, rs.album.genre, "" + rs.album.year);
                    ((StreamAlbumInfoActivity) mActivity).dismissLoaddingDialog();
                });
            }

            @Override
            public void onFailed(Throwable tr, String errMsg) {
                LogPlus.d(tr.getMessage());
                ((StreamAlbumInfoActivity) mActivity).dismissLoaddingDialog();

                // No toast is shown for empty messages, or for "Canceled" and "Socket closed". For
                // example, fetchAlbum reports a null body or a missing album with new
                // Exception(""), so those failures only dismiss the dialog.
                if(!TextUtils.isEmpty(tr.getLocalizedMessage())&&
                        !"Canceled".equals(tr.getMessage())&&
                        !"Socket closed".equals(tr.getMessage())){
                    ToastTool.showToast(SydaVikApplication.getInstance(), tr.getLocalizedMessage());
                }
            }

            @Override
            public void onStart() {
                mActivity.runOnUiThread( () -> {
                    ((StreamAlbumInfoActivity) mActivity).showLoaddingDialog("loading...", true);
                });
            }
        });
    }


    /**
     * Sticky subscription with an empty body, so delivered events have no effect.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // For UPDATE_PLAY_MODE, the event's code is passed to the view as the row to highlight.
        if (event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)) {
            mView.highlightPosition(event.code);
        }
    }

    @Override
    public void onDestroy() {
        unregisterEventbus();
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

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
    }

    /**
     * Returns silently, with no callbacks, when the album is null or the host is another activity.
     * After onStart, the outcome is reported through onFailed or onData. Errors thrown while
     * building or enqueuing the call, such as a missing client, are caught and reported as
     * failures.
     */
    private void fetchAlbum(Album album, IData<GetAlbumResponse> data) {
        if (album == null) return;
        if (!(mActivity instanceof StreamAlbumInfoActivity) ) return;

        try {
            data.onStart();

            Call<GetAlbumResponse> call = SubsonicClientManager.getInstance().getClient().getApi().getAlbum(album.id);
            call.enqueue(new Callback<GetAlbumResponse>() {

                @Override
                public void onFailure(@NonNull Call<GetAlbumResponse> call,
                                      @NonNull Throwable t) {
                    data.onFailed(t, "");
                }

                @Override
                public void onResponse(@NonNull Call<GetAlbumResponse> call,
                                       @NonNull Response<GetAlbumResponse> response) {
                    // Retrofit gives a null body for non-2xx responses, so HTTP errors end here
                    // with an empty message.
                    if (response.body() == null) {
                        data.onFailed(new Exception(""), "");
                    } else {
                        // A Generic error, or no error at all, counts as success and goes to
                        // onData when the body carries an album.
                        if (response.body().error != null && SubsonicError.Generic != response.body().error) {
                            Exception ex = new Exception(response.body().error.getMessage());
                            data.onFailed(ex, response.body().error.getMessage());
                        } else if (response.body().album == null) {
                            data.onFailed(new Exception(""), "");
                        } else {
                            data.onData(response);
                        }
                    }
                }
            });
        } catch (Exception e) {
            data.onFailed(e, "");
        }
    }

    // The cached media list is rebuilt only when the number of songs changes
    private MediaList<AudioInfo> getMediaList(List<MusicDirectoryChild> albums){
        // Example: 12 songs build the list. A later call with 12 songs returns the cached one, and
        // a call with 13 rebuilds it. A null song list returns whatever is cached, possibly null.
        if (albums != null && (mediaList == null || mediaList.size() != albums.size())){
            StreamPlaylistBean playlistBean = new StreamPlaylistBean();
            // Needs a StreamAlbumInfoActivity host with a non-null album. Otherwise the cast or
            // the id access throws.
            playlistBean.setId(((StreamAlbumInfoActivity) mActivity).getAlbum().id);
            List<StreamAudioInfoBean> streamAudioInfoBeanList = new ArrayList<>();

            for (MusicDirectoryChild album : albums){
                StreamAudioInfoBean streamAudioInfoBean = new StreamAudioInfoBean();
                streamAudioInfoBeanList.add(streamAudioInfoBean);
                streamAudioInfoBean.setAlbum(album.album);
                streamAudioInfoBean.setArtist(album.artist);
                streamAudioInfoBean.setAlbumId(album.albumId);
                streamAudioInfoBean.setBitrate("1");
                streamAudioInfoBean.setCdNo(album.discNumber);
                streamAudioInfoBean.setDuration(album.duration);
                streamAudioInfoBean.setIcon(album.coverArt);
                streamAudioInfoBean.setDescription(album.title);
                streamAudioInfoBean.setId(album.id);
                streamAudioInfoBean.setName(album.title);
                // The size is stored as its string form.
                streamAudioInfoBean.setSize(""+album.size);
                streamAudioInfoBean.setTrackNo(album.track);
                streamAudioInfoBean.setResourceExists(true);
                // Each track's URL comes from the current client when the list is built.
                streamAudioInfoBean.setUrl(SubsonicClientManager.getInstance().getStreamUrl(album));
            }
            playlistBean.setTrackList(streamAudioInfoBeanList);
            // The click handlers index this list with view positions, so they depend on it keeping
            // the song order.
            mediaList = StreamManager.getInstance().createMediaList(playlistBean);
        }
        return mediaList;
    }

    /**
     * Returns without playing for a null list, position -1 or a null entry.
     */
    private void playSongWhenItemClick(List<MusicDirectoryChild> audioInfos, int position){
        if (null == audioInfos){
            return;
        }
        if (-1 == position){
            return;
        }
        MusicDirectoryChild audioInfo = audioInfos.get(position);
        if (audioInfo == null){
            return;
        }
        MediaList<AudioInfo> mediaList = getMediaList(audioInfos);
        if (null == mediaList){
            return;
        }
        AudioInfo info =  mediaList.get(position);
        // Starts playback first, then opens the player screen: AudioPlayTVActivity on TV builds,
        // or the shared helper otherwise.
        info.play();
        if (Util.checkAppIsProductTV()){
            Intent intent = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(intent);
        }else{
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(mActivity);
        }
        // Hands the played item's uuid to the view.
        mView.showMessage(info.uuid());
    }

    /**
     * Builds a list dialog titled with the track's display name. Its click handler dispatches on
     * the chosen entry's text.
     */
    private static void showOptionMenu(Activity activity, AudioInfo audioInfo){
        CommonDialog commonDialog = new CommonDialog(activity, R.style.CommonDialog , 98);
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.setContentLayout(R.layout.common_dialog_simple_content_list_item_layout);
        commonDialog.setCanceledOnTouchOutside(true);

        List<String> strings = new ArrayList<>();
        // The dialog holds this one entry.
        strings.add(activity.getResources().getString(R.string.add_to_playlist));

        ListView lv_list =(ListView)commonDialog.getCustomView().findViewById(R.id.dialog_list);

        commonDialog.titleView.setText(audioInfo.displayName());

        DialogAdapter dialogAdapter = new DialogAdapter(activity, strings, false, true );
        lv_list.setAdapter(dialogAdapter);

        lv_list.setOnItemClickListener((parent, view, position, id) -> {
            String text = strings.get(position);

            if(text.equals(strings.get(0))) {

                // The worker thread only builds the one-item list. Showing the dialog, adding to
                // the playlist and dismissing all run as UI-thread tasks, posted in that order.
                new Thread(() -> {
                    activity.runOnUiThread(() -> {
                        if (activity instanceof BaseActivity) {
                            ((BaseActivity)activity).showLoaddingDialog("loading...", true);
                        }
                    });

                    List<AudioInfo> list = new ArrayList<AudioInfo>();
                    list.add(audioInfo);

                    activity.runOnUiThread(() -> {
                        PlaylistHelper.addToPlaylist(activity, list);

                        if (activity instanceof BaseActivity) {
                            ((BaseActivity)activity).dismissLoaddingDialog();
                        }
                    });
                }).start();
            }
            else if(text.equals(strings.get(1))) {
                new Thread(() -> {
                    List<AudioInfo> list = new ArrayList<AudioInfo>();
                    list.add(audioInfo);
                    activity.runOnUiThread(() -> {
                        PlaylistHelper.deleteAudios(activity, list);
                    });
                }).start();
            }

            // Closes the menu right after the choice, before the posted tasks run.
            commonDialog.dismiss();
        });
        commonDialog.show();
    }


}
