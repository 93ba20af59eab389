/*
 * Drives the song list of GenreInfoActivity. It loads pages of audio items for the id that
 * activity provides, pushes them to a PlaylistView, and plays a tapped row or offers options for
 * it. attach supplies the view and activity, and onStart and onStop register and unregister for
 * events. updateDatas calls loadGenreSongsSorted with offset pageIndex * PAGE_SIZE. On success it
 * sets each item's streamUrl and shows the page, clearing the view first only for page 0. Playback
 * and options go through getMediaList, which turns the view's current songs into a MediaList and
 * caches it until the songs change.
 */
package app.album;

import app.dialog.CommonDialog;
import app.emby.EmbyApiClient;
import app.emby.RequestCallback;
import app.event.IndexedItem;
import app.event.PlaybackEvent;
import app.model2.ArtistInfo2;
import app.model2.QueryResultBaseItemDto;
import app.playlist.PlaylistHelper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.BasePresenter;
import com.zalvira.music.R;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.emby.activity.GenreInfoActivity;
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

public class GenreSongPresenter extends BasePresenter implements PlaylistContract2 {
    /**
     * Items per request; page 3 starts at offset 90.
     */
    public static final int PAGE_SIZE=30;
    public PlaylistView view;
    public Activity activity;

    /**
     * Zero-based page last requested. It is raised before loading the next page and lowered again
     * by onFailed.
     */
    public int pageIndex=0;

    /**
     * Last MediaList built by getMediaList. Its entries line up by index with mediaListSongs,
     * which is what lets a list position pick the matching AudioInfo.
     */
    public MediaList<AudioInfo> mediaList;

    /**
     * Copy of the songs mediaList was built from, kept so that a change in the view's list is
     * detected by equals rather than by reference.
     */
    private List<ArtistInfo2> mediaListSongs;

    /**
     * Turns the shown songs into a playable MediaList. The cached list is reused while the songs
     * stay the same, and it is rebuilt when the songs or their order change.
     * When songs is null, the cached list is returned as is, and it may be null.
     */
    private MediaList<AudioInfo> getMediaList(List<ArtistInfo2> albumSongs){
        if(albumSongs==null){
            return mediaList;
        }
        // rebuild the cached media list only when the songs changed
        if(null==mediaList||mediaList.size()!=albumSongs.size()||!albumSongs.equals(mediaListSongs)){
            List<StreamAudioInfoBean> trackList=new ArrayList<>();

            StreamPlaylistBean streamPlaylistBean=new StreamPlaylistBean();

            // The playlist id is the current time in milliseconds, so each rebuild produces a
            // distinct playlist.
            streamPlaylistBean.setId(""+System.currentTimeMillis());

            for(ArtistInfo2 albumSong:albumSongs){
                StreamAudioInfoBean streamAudioInfoBean=new StreamAudioInfoBean();
                // The bean is added before its fields are set; it is the same object, so the
                // setters below still reach the track list.
                trackList.add(streamAudioInfoBean);
                streamAudioInfoBean.setAlbum(albumSong.getAlbum());
                streamAudioInfoBean.setArtist(albumSong.getArtist());
                streamAudioInfoBean.setAlbumId(albumSong.getAlbumId());
                // Bitrate is the fixed string "1", and the icon is the raw image id rather than a
                // built image url.
                streamAudioInfoBean.setBitrate("1");
                streamAudioInfoBean.setCdNo(0);
                streamAudioInfoBean.setDuration(0);
                streamAudioInfoBean.setIcon(albumSong.getImageId());
                streamAudioInfoBean.setDescription(albumSong.getName());
                streamAudioInfoBean.setId(albumSong.getId());
                streamAudioInfoBean.setName(albumSong.getName());
                streamAudioInfoBean.setSize(albumSong.getSize()!=null?(""+albumSong.getSize()):"");
                streamAudioInfoBean.setTrackNo(0);
                streamAudioInfoBean.setResourceExists(true);
                String url= EmbyApiClient.getInstance().getItemStreamUrl(albumSong);
                streamAudioInfoBean.setUrl(url);
            }
            streamPlaylistBean.setTrackList(trackList);
            mediaList = StreamManager.getInstance().createMediaList(streamPlaylistBean);
            // Copying means later in-place changes to the view's list compare unequal on the next
            // call and force a rebuild.
            mediaListSongs=new ArrayList<>(albumSongs);
        }
        return mediaList;
    }

    /**
     * Returns -1, so this list reports no row to scroll to for the playing track.
     */
    @Override
    public int moveToPlaySelection(int groupIndex, int childIndex, RecorderL.Move_To_Position_Type type) {
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // id is passed along, but only position is used to pick the song.
        playSongWhenItemClick(id,position);
    }

    @Override
    public void onClickChangeSortButton() {

    }

    @Override
    public void onClickBackButton() {
        activity.finish();
    }

    @Override
    public void onClickPlayRandomButton() {

    }

    @Override
    public void onClickBatchModeButton() {

    }

    @Override
    public void playRandomAll() {
        // Plays the loaded list in random order through the cached MediaList; if getSongs returns
        // null, the cached list is passed as is and may be null.
        AudioOptionTool.playRandomAllSongs(getMediaList(view.getSongs()));
    }

    @Override
    public void onListViewScrolledBottom() {
        // Requests the next page; with PAGE_SIZE 30, page 1 asks for items from offset 30. A
        // failure undoes the increment.
        pageIndex++;
        updateDatas();
    }

    @Override
    public void onStart() {
        // Paired with onStop, so events reach this presenter only between the two calls.
        registerEventbus();
    }

    /**
     * Plays the song at position from a MediaList built from the same list the view shows, so the
     * list position and the MediaList index match. It returns early on a null list, position -1, a
     * null entry or a null MediaList. After playback starts, it opens the TV player activity on TV
     * builds and the usual player screen otherwise, then passes the uuid of the playing track to
     * the view.
     */
    private void playSongWhenItemClick(long id, int position) {
        List<ArtistInfo2> songs=view.getSongs();
        if(songs==null){
            return;
        }
        if(-1==position){
            return;
        }
        ArtistInfo2 artistInfo2=songs.get(position);
        if(null==artistInfo2){
            return;
        }
        MediaList<AudioInfo> hibyMusicSdkMediaList=getMediaList(songs);
        if(null==hibyMusicSdkMediaList){
            return;
        }

        AudioInfo audioInfo = hibyMusicSdkMediaList.get(position);
        audioInfo.play();
        if(Util.checkAppIsProductTV()){
            Intent intent = new Intent(activity, AudioPlayTVActivity.class);
            activity.startActivity(intent);
        }else{
            com.zalvira.music.tools.Util.startAudioPlayActivityIfAllowed(activity);
        }

        view.showTitle(audioInfo.uuid());
    }

    /**
     * Runs only when attached to GenreInfoActivity, whose getGenreId supplies the id to load. It
     * first resets the header through showAlbumInfo with empty strings. On success it sets
     * streamUrl on each item before posting to the UI thread, where page 0 clears the view first
     * so that a refresh replaces rather than appends. On failure it steps pageIndex back so the
     * same page is asked for again, logs the error, shows a toast and ends the loading state.
     */
    @Override
    public void updateDatas() {
        Activity activityTemp=activity;
        if(!(activityTemp instanceof GenreInfoActivity)){
            return ;
        }
        String albumId=((GenreInfoActivity)activityTemp).getGenreId();
        getView(GenreSongPresenter.this).showAlbumInfo("","","","");
        loadGenreSongsSorted(albumId, new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onSuccess(QueryResultBaseItemDto result) {
                getView(GenreSongPresenter.this).setLoading(false);
                List<ArtistInfo2> albumSongs=result.getItems();
                for(ArtistInfo2 albumSong:albumSongs){
                    String url= EmbyApiClient.getInstance().getItemStreamUrl(albumSong);
                    albumSong.streamUrl=url;
                }
                getActivity(GenreSongPresenter.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(pageIndex==0){
                            getView(GenreSongPresenter.this).clearData();
                        }
                        getView(GenreSongPresenter.this).showSongs(result.getItems());
                    }
                });
            }

            @Override
            public void onFailed(Throwable e, String s) {
                if(pageIndex>0) pageIndex--;
                LogPlus.d(e.getMessage());
                ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
                getView(GenreSongPresenter.this).setLoading(false);
            }

            @Override
            public void onStart() {
                getActivity(GenreSongPresenter.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView(GenreSongPresenter.this).setLoading(true);
                    }
                });
            }
        });
    }

    /**
     * Requests PAGE_SIZE audio items under genreId at offset pageIndex * PAGE_SIZE, sorted by
     * SortName ascending. It runs as the session user, or with a null user id when nobody is
     * signed in. Nothing happens, not even onStart, unless the activity is a GenreInfoActivity. A
     * null response and any exception thrown while starting the request both reach onFailed.
     */
    public final void loadGenreSongsSorted(String genreId, RequestCallback<QueryResultBaseItemDto> requestCallback) {
        if(!(activity instanceof GenreInfoActivity)){
            return;
        }
        try {
            requestCallback.onStart();
            String userId=null;
            if(EmbyApiClient.getInstance().getCurrentSession()!=null){
                if(EmbyApiClient.getInstance().getCurrentSession().getUser()!=null){
                    userId=EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
                }
            }
            EmbyApiClient.getInstance().getAudioItems(userId, "SortName", "Ascending", genreId,null, pageIndex*PAGE_SIZE,PAGE_SIZE, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onError(Exception e) {
                    requestCallback.onFailed(e,e.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto response) {
                    if(response==null){
                        requestCallback.onFailed(new Exception("response is null"),"empty");
                    }else{
                        requestCallback.onSuccess(response);
                    }
                }
            });

        }catch (Exception e){
            requestCallback.onFailed(e,e.getLocalizedMessage());
        }
    }

    /**
     * Same flow as loadGenreSongsSorted, but asks getMusicAlbums for the albums under genreId,
     * with no sort arguments.
     */
    public final void loadGenreSongs(String genreId, RequestCallback<QueryResultBaseItemDto> requestCallback) {
        if(!(activity instanceof GenreInfoActivity)){
            return;
        }
        try {
            requestCallback.onStart();
            String userId=null;
            if(EmbyApiClient.getInstance().getCurrentSession()!=null){
                if(EmbyApiClient.getInstance().getCurrentSession().getUser()!=null){
                    userId=EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
                }
            }
            EmbyApiClient.getInstance().getMusicAlbums(userId, genreId,null, pageIndex*PAGE_SIZE,PAGE_SIZE, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onError(Exception e) {
                    requestCallback.onFailed(e,e.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto response) {
                    if(response==null){
                        requestCallback.onFailed(new Exception("response is null"),"empty");
                    }else{
                        requestCallback.onSuccess(response);
                    }
                }
            });

        }catch (Exception e){
            requestCallback.onFailed(e,e.getLocalizedMessage());
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart.
        unregisterEventbus();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void playByRandomMode() {
        // Switches the current player to its next play mode instead of starting playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();

    }

    /**
     * Must run before updateDatas and the click handlers, which all read view and activity. Event
     * registration happens in onStart, not here.
     */
    @Override
    public void attach(PlaylistView view, Activity activity) {
        this.view=view;
        this.activity=activity;
    }

    @Override
    public void updateUI() {

    }

    @Override
    public void refreshData() {
        // Resetting to page 0 makes the success handler clear the view before showing the new
        // first page.
        pageIndex=0;
        updateDatas();
    }


    /**
     * The cached list is rebuilt only when the songs differ from the ones it was built from.
     */
    @Override
    public void onClickOptionButton(View v, int position) {
        MediaList<AudioInfo> temp=getMediaList(view.getSongs());
        if(temp!=null){
            // mediaList is the same object getMediaList just returned, so position indexes the
            // songs the view shows.
            AudioInfo audioInfo=mediaList.get(position);
            showOptionMenu(activity,audioInfo);
        }

    }

    /**
     * Offers options for one track already converted to AudioInfo, so nothing is fetched. The
     * playlist or queue add runs on the UI thread, posted from a new thread, with a one-item list.
     * The dialog closes after any tap.
     */
    private static void showOptionMenu(Activity activity, AudioInfo info) {
        CommonDialog dialog = new CommonDialog(activity, R.style.choose_list_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview);
        dialog.setCanceledOnTouchOutside(true);


        final List<String> optionList = new ArrayList<>();
        optionList.add(activity.getResources().getString(R.string.list_to_playlist));

        ListView gridView = (ListView) dialog.getCustomView().findViewById(R.id.common_listview);


        dialog.titleView.setText(info.displayName());

        DialogAdapter adapter = new DialogAdapter(activity, optionList,false,true);
        gridView.setAdapter(adapter);



        gridView.setOnItemClickListener((parent, view, position, id) -> {
            String selectedTitle = optionList.get(position);
            if (selectedTitle.equals(optionList.get(0))) {
                new Thread(() -> {
                    activity.runOnUiThread(()->{
                        if (activity instanceof BaseActivity) ((BaseActivity) activity).showLoaddingDialog("loading...", true);
                    });
                    List<AudioInfo> temp=new ArrayList<>();
                    temp.add(info);
                    activity.runOnUiThread(()->{
                        PlaylistHelper.addToPlaylist(activity, temp);
                        if (activity instanceof BaseActivity) ((BaseActivity) activity).dismissLoaddingDialog();
                    });
                }).start();
            } else if (selectedTitle.equals(optionList.get(1))) {
                new Thread(()->{
                    List<AudioInfo> temp=new ArrayList<>();
                    temp.add(info);
                    activity.runOnUiThread(()->{
                        PlaylistHelper.addToPlayQueue(activity, temp);
                    });
                }).start();
            }

            dialog.dismiss();

        });
        dialog.show();
    }

    /**
     * Static accessors that the anonymous callbacks in updateDatas use to reach this presenter's
     * fields.
     */
    public static Activity getActivity(GenreSongPresenter genreSongPresenter) {
        return genreSongPresenter.activity;
    }
    public static PlaylistView getView(GenreSongPresenter genreSongPresenter) {
        return genreSongPresenter.view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent event) {
        // A login error event triggers a load of the current page.
        updateDatas();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(IndexedItem event) {

    }

    /**
     * Handles only UPDATE_PLAY_MODE events, passing their code to the view through setPlayCount;
     * other labels are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackEvent event) {
        switch (event.label){
            case PlaybackEvent.UPDATE_PLAY_MODE:{
                getView(this).setPlayCount(event.code);
                break;
            }
        }
    }
}
