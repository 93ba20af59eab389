/*
 * Loads pages of items from the server client for a list screen, shows them, and lets the user
 * open an item or add its child tracks to a playlist from an option menu. attach supplies the view
 * and activity and registers this object on the default EventBus, and onDestroy unregisters it.
 * refreshData and onListViewScrolledBottom set pageIndex and call updateDatas, which goes through
 * loadSongs. When no session user id exists, loadSongs logs in first and then retries through
 * loadPage. Each result is merged into songs and shown on the UI thread. The static helpers fetch
 * up to 100 tracks for an item in a blocking call, convert them to stream beans and then
 * AudioInfo, and hand them to PlaylistHelper; the callers here run them on new threads.
 */
package app.album;

import app.dialog.CommonDialog;
import app.emby.EmbyApiClient;
import app.emby.RequestCallback;
import app.event.PlaybackEvent;
import app.model2.ArtistInfo2;
import app.model2.AuthenticationResult;
import app.model2.QueryResultBaseItemDto;
import app.playlist.PlaylistHelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.emby.activity.EmbyActivity;
import com.zalvira.music.emby.activity.GenreInfoActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.stream.StreamManager;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.online.stream.bean.StreamPlaylistBean;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenreSongFragment implements ListRefreshContract {

    /**
     * Number of items requested per page; the offset sent to getAlbumSongs is pageIndex *
     * pageSize, so page 2 starts at item 1000.
     */
    public int pageSize=500;
    /**
     * Merged items of every page loaded so far, in page order. It is null until the first
     * successful load, and the click handlers index into it directly.
     */
    public List<ArtistInfo2> songs;
    public Activity activity;
    /**
     * Zero-based page last requested. Callers raise it before a load, and onFailed lowers it again
     * so that a failed page is asked for again on the next scroll.
     */
    public int pageIndex=0;
    public ListRefreshContract.ListRefreshView view;
    /**
     * When a PlaybackEvent arrives while visible is true, the reload is deferred by setting
     * pendingRefresh, and onHiddenChanged with hidden false then runs updateDatas.
     */
    public boolean visible=true;
    public boolean pendingRefresh=false;
    public Context context;


    /**
     * Static bridge used by the login callback in loadSongs to rerun the load on the same instance
     * with the same callback, so onStart fires again on the retry.
     */
    public static void loadPage(GenreSongFragment genreSongFragment, RequestCallback<QueryResultBaseItemDto> loadingWrapper) {
        genreSongFragment.loadSongs(loadingWrapper);
    }

    /**
     * Builds a one-off stream playlist whose id and sequence are both the current time in
     * milliseconds. StreamManager turns it into a MediaList, and its entries are copied into a
     * plain list in the same order as the input items.
     */
    private static List<AudioInfo> toAudioInfoList(List<ArtistInfo2> list) {
        StreamPlaylistBean playlistBean = new StreamPlaylistBean();
        playlistBean.setId("" + System.currentTimeMillis());
        playlistBean.setSequence(playlistBean.getId());
        List<StreamAudioInfoBean> beans = new ArrayList<>();
        for (ArtistInfo2 s : list) {
            beans.add(convertTrackToStreamBean(s));
        }
        playlistBean.setTrackList(beans);
        // The conversion to playable AudioInfo happens inside StreamManager, so each bean must
        // already carry its url and id.
        MediaList<AudioInfo> audioInfoMediaList = StreamManager.getInstance().createMediaList(playlistBean);
        List<AudioInfo> songs = new ArrayList<>();

        int count = audioInfoMediaList.size();
        for (int i = 0; i < count; i++) {
            AudioInfo audioInfo = audioInfoMediaList.get(i);
            songs.add(audioInfo);
        }
        return songs;
    }

    /**
     * Copies the fields the stream player needs from one item. Track and disc numbers and duration
     * are set to 0, and composer, format, ISRC and work name are set to empty. A missing size
     * becomes "0". EmbyApiClient builds the icon url from the image id and the stream url from the
     * item.
     */
    private static StreamAudioInfoBean convertTrackToStreamBean(ArtistInfo2 s) {
        StreamAudioInfoBean streamBean = new StreamAudioInfoBean();
        streamBean.setAlbum(s.getAlbum());
        streamBean.setArtist(s.getArtist());
        streamBean.setAlbumId(s.getAlbumId());
        streamBean.setBitrate(""+s.getBitrate());
        streamBean.setCdNo(0);
        streamBean.setDuration(0);
        streamBean.setIcon(EmbyApiClient.getInstance().getPrimaryImageUrl(s.getImageId()));
        streamBean.setDescription(s.getName());
        streamBean.setId(s.getId());
        streamBean.setName(s.getName());
        streamBean.setSize(s.getSize() != null ? ("" + s.getSize()) : "0");
        streamBean.setTrackNo(0);
        streamBean.setResourceExists(true);
        String url = EmbyApiClient.getInstance().getItemStreamUrl(s);
        streamBean.setUrl(url);
        streamBean.setComposer("");
        streamBean.setFormat("");
        streamBean.setIsrc("");
        streamBean.setWorkName("");
        return streamBean;
    }

    @Override
    public void attach(ListRefreshView view, Activity activity) {
        this.view=view;
        this.activity=activity;
        this.context=activity;
        registerEventBus();
    }

    /**
     * Runs a deferred reload when the screen is shown again after a PlaybackEvent asked for one.
     * Whenever visibility changes, it leaves batch selection mode if that mode is on.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        visible=hidden;
        if(!hidden){
            if(pendingRefresh){
                updateDatas();
            }
        }
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().cancelSelect();
        }
    }

    @Override
    public BatchModeTool getBatchModeControl() {
        return BatchModeTool.getInstance();
    }

    /**
     * Returns -1, so this list reports no row to scroll to for the playing track.
     */
    @Override
    public int moveToPlaySelection(int groupIndex, int childIndex, RecorderL.Move_To_Position_Type type) {
        return -1;
    }

    /**
     * position indexes songs directly, so it must fall within the merged list the view is showing.
     */
    @Override
    public void onClickOptionButton(View v, int position) {
        showOptionMenu(activity, songs.get(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openItem(position);
    }

    @Override
    public void onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Requests the next page; with pageSize 500, moving from page 0 to page 1 asks for items from
     * offset 500. onFailed undoes the increment if the request fails.
     */
    @Override
    public void onListViewScrolledBottom() {
        pageIndex++;
        updateDatas();
    }

    @Override
    public void refreshData() {
        // Resetting to page 0 makes onSuccess drop every earlier page, so songs starts again from
        // the new result.
        pageIndex=0;
        updateDatas();
    }

    @Override
    public void onDestroy() {
        // Pairs with attach; without it the default EventBus keeps a reference to this object and,
        // through it, to the activity.
        unregisterEventBus();
    }

    @Override
    public void updateUI() {
        // Shows the current songs without loading anything; songs can still be null before the
        // first load.
        view.showList(songs);
    }

    /**
     * Each successful load puts the page after the earlier pages in songs; page 0 starts a new
     * list. The UI calls are posted to the main thread.
     */
    @Override
    public void updateDatas() {
        loadSongs(new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onSuccess(QueryResultBaseItemDto result) {
                List<ArtistInfo2> merged=new ArrayList<>();
                // Keeps only the first pageIndex * pageSize earlier items, so reloading a page
                // replaces it instead of appending a duplicate. With pageSize 500 and pageIndex 1,
                // items 0 to 499 stay and the new page follows them. The min guards a shorter
                // list: if page 0 returned 320 items, all 320 are kept.
                if(pageIndex>0&&songs!=null) merged.addAll(songs.subList(0,Math.min(songs.size(),pageIndex*pageSize)));
                merged.addAll(result.getItems());
                // A new list is assigned instead of changing songs in place, so the list handed to
                // showList earlier is not altered under the view.
                songs=merged;
                activity.runOnUiThread(()->{
                    view.showList(songs);
                    if(activity instanceof BaseActivity) ((BaseActivity)activity).dismissLoaddingDialog();
                    view.setLoading(false);
                });

            }

            @Override
            public void onFailed(Throwable e, String s) {
                // Steps back so that the failed page is the one requested again; page 0 stays at
                // 0.
                if(pageIndex>0) pageIndex--;
                activity.runOnUiThread(()->{
                    if(activity instanceof BaseActivity) ((BaseActivity)activity).dismissLoaddingDialog();
                    view.setLoading(false);
                    // Failures whose message is empty or exactly "Unauthorized" close the loading
                    // state without a toast.
                    if(!TextUtils.isEmpty(e.getLocalizedMessage())&&!"Unauthorized".equals(e.getLocalizedMessage())) {
                        ToastTool.showToast(SydaVikApplication.getInstance(), e.getLocalizedMessage());
                    }

                });
            }

            @Override
            public void onStart() {
                activity.runOnUiThread(()->{
                    if(activity instanceof BaseActivity) ((BaseActivity)activity).showLoaddingDialog("loading...", true);

                });

            }
        });
    }
    /**
     * Blocking call, so it must run off the UI thread. It asks for the first 100 audio items under
     * the given item, sorted by SortName ascending, as the session user, or with a null user id
     * when nobody is signed in. Any exception is logged and an empty list is returned instead.
     */
    public static List<ArtistInfo2> loadAlbumSongsByRequest(ArtistInfo2 artistInfo2) {
        List<ArtistInfo2> response=new ArrayList<>();
        try {
            String userId=null;
            if(EmbyApiClient.getInstance().getCurrentSession()!=null){
                if(EmbyApiClient.getInstance().getCurrentSession().getUser()!=null){
                    userId=EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
                }
            }
            QueryResultBaseItemDto albumDto=EmbyApiClient.getInstance().getAudioItemsSync(userId, "SortName", "Ascending", artistInfo2.getId(),0,100);
            response.addAll(albumDto.getItems());
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);

        }
        return response;
    }

    /**
     * Only shows the loading dialog; the add itself happens later in addItemToPlaylistDone, once
     * the tracks are fetched.
     */
    private static void addItemToPlaylist(Activity activity) {
       if(activity instanceof  BaseActivity) ((BaseActivity) activity).showLoaddingDialog("loading...", true);

    }
    private static void addItemToPlaylistDone(List<AudioInfo> temp, Activity activity) {
        PlaylistHelper.addToPlaylist(activity, temp);
        if(activity instanceof  BaseActivity) ((BaseActivity) activity).dismissLoaddingDialog();
    }
    /**
     * Meant for a worker thread: it posts the loading dialog, fetches and converts the tracks on
     * the calling thread, then posts the playlist add and the dismissal. Both posts go through
     * runOnUiThread in this order, so the dialog is shown before it is dismissed.
     */
    public static void addToPlaylistWithLoading(Activity activity, ArtistInfo2 s) {
        activity.runOnUiThread(() -> {
            addItemToPlaylist(activity);
        });
        List<ArtistInfo2> ss = loadAlbumSongsByRequest(s);
        List<AudioInfo> temp = toAudioInfoList(ss);
        activity.runOnUiThread(() -> {
            addItemToPlaylistDone(temp, activity);
        });
    }

    private static void addItemToQueue(List<AudioInfo> temp, Activity activity) {
        PlaylistHelper.addToPlayQueue(activity, temp);

    }

    /**
     * Same fetch-and-convert path as addToPlaylistWithLoading, but without a loading dialog; only
     * the queue add is posted to the UI thread.
     */
    public static void addToQueue(ArtistInfo2 s, Activity activity) {
        List<ArtistInfo2> ss = loadAlbumSongsByRequest(s);
        List<AudioInfo> temp = toAudioInfoList(ss);
        activity.runOnUiThread(() -> {
            addItemToQueue(temp, activity);
        });
    }

    /**
     * Matches the tapped title against optionList by position. A title equal to the first entry
     * adds the item's tracks to a playlist, and one equal to the second adds them to the play
     * queue. Each action runs on a new thread because the fetch blocks. The dialog is dismissed
     * after any tap.
     */
    public static void onSelectedOption(List<String> optionList, Activity activity, ArtistInfo2 s, CommonDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        String selectedTitle = optionList.get(position);
        if (selectedTitle.equals(optionList.get(0))) {
            new Thread(() -> {
                addToPlaylistWithLoading(activity, s);
            }).start();
        } else if (selectedTitle.equals(optionList.get(1))) {
            new Thread(() -> {
                addToQueue(s, activity);
            }).start();
        }

        dialog.dismiss();
    }
    /**
     * Builds the per-item dialog with the item's name as its title. onSelectedOption compares
     * against the same optionList, so each shown title and its action stay in step.
     */
    public static void showOptionMenu(Activity activity, ArtistInfo2 s) {
        CommonDialog dialog = new CommonDialog(activity, R.style.choose_list_dialog, 98);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentLayout(R.layout.dialog_listview);
        dialog.setCanceledOnTouchOutside(true);


        final List<String> optionList = new ArrayList<>();
        optionList.add(activity.getResources().getString(R.string.list_to_playlist));

        ListView gridView = (ListView) dialog.getCustomView().findViewById(R.id.common_listview);


        dialog.titleView.setText(s.getName());

        DialogAdapter adapter = new DialogAdapter(activity, optionList,false,true);
        gridView.setAdapter(adapter);



        gridView.setOnItemClickListener((parent, view, position, id) -> {
           onSelectedOption(optionList, activity, s, dialog, parent, view, position, id);

        });
        dialog.show();
    }

    /**
     * The isRegistered check makes a repeated attach harmless, since EventBus throws when the same
     * subscriber registers twice.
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
    /**
     * Calls onStart first, then requests the page as the session user. With no user id it logs in
     * instead. If the login result carries a user id, it reruns through loadPage; otherwise it
     * reports onFailed. The offset pageIndex * pageSize is read when the request is built. A null
     * response is reported as a failure, and an exception thrown while starting the request is
     * logged and passed to onFailed with "error".
     */
    private void loadSongs(RequestCallback<QueryResultBaseItemDto> requestCallback) {
        try {
            requestCallback.onStart();
            String userId = null;
            if (EmbyApiClient.getInstance().getCurrentSession() != null) {
                if (EmbyApiClient.getInstance().getCurrentSession().getUser() != null) {
                    userId = EmbyApiClient.getInstance().getCurrentSession().getUser().getId();
                }
            }
            if (userId == null) {
                EmbyApiClient.getInstance().login(new EmbyApiClient.SessionCallback() {
                    @Override
                    public void onError(Exception e) {
                        requestCallback.onFailed(e, e.getLocalizedMessage());
                    }

                    @Override
                    public void onSuccess(AuthenticationResult e) {
                        if (e != null&&e.getUser()!=null&&e.getUser().getId()!=null) {
                            loadPage(GenreSongFragment.this,requestCallback);
                        } else {
                            requestCallback.onFailed(new Exception("result is null"), "login failed");
                        }
                    }
                });
                return;
            }
            EmbyApiClient.getInstance().getAlbumSongs(userId,  pageIndex * pageSize, pageSize, new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {
                @Override
                public void onError(Exception e) {
                    requestCallback.onFailed(e, e.getLocalizedMessage());
                }

                @Override
                public void onResponse(QueryResultBaseItemDto response) {
                    if (response == null) {
                        requestCallback.onFailed(new Exception("empty"), "empty");
                    } else {
                        requestCallback.onSuccess(response);
                    }
                }
            });

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            requestCallback.onFailed(e, "error");
        }
    }
    /**
     * Opens the item at index in GenreInfoActivity using its id and name. A null entry is ignored,
     * but index must be within songs.
     */
    public final void openItem(int index) {
        ArtistInfo2 artistInfo2=songs.get(index);
        if(artistInfo2==null){
            return ;
        }
        String genreId=artistInfo2.getId();
        String genreName=artistInfo2.getName();
        GenreInfoActivity.start(activity,genreId,genreName);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent event) {

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent event) {

    }
    /**
     * A login error event triggers a load of the current page, which logs in again when no session
     * user exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent event) {
        updateDatas();
    }

    /**
     * Sticky, so the last PlaybackEvent posted before registration is delivered right after
     * attach. Codes 2 and -1 request a reload: it is deferred through pendingRefresh while visible
     * is true, and run at once otherwise.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackEvent event) {
        if(event.code==2||event.code==-1){
            if(visible){
                pendingRefresh=true;
            }else{
                pendingRefresh=false;
                updateDatas();
            }
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {
        //删除事件

    }
}
