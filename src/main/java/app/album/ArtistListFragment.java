/*
 * Shows a paged list of artists fetched through EmbyApiClient in a view with an alphabet sidebar,
 * and lets the user queue an artist's media sources into the playlist. Loading runs from
 * updateDatas into loadArtists, which requests one page starting at pageOffset * PAGE_SIZE, then
 * back through a RequestCallback that posts loading, error and list changes to the UI thread.
 * pageOffset and artistNames are shared state: a refresh resets the offset to zero, scrolling to
 * the bottom advances it, and the sidebar listener searches artistNames to move the list. attach
 * must run first, since it sets the view and activity that later calls use and registers for
 * EventBus events, which onDestroy removes. The option dialog path turns each MediaSourceInfo into
 * a StreamAudioInfo, wraps them in a StreamAudioInfoList and passes the resulting AudioInfo list
 * to PlaylistHelper.
 */
package app.album;

import app.event.PlaybackEvent;

import app.dialog.CommonDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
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
import com.zalvira.music.sortlistview.SideBar;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.adapters.DialogAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.emby.EmbyApiClient;
import app.emby.RequestCallback;

import app.playlist.PlaylistHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.api.ArtistListRequest;
import app.model2.ArtistInfo2;
import app.model2.MediaSourceInfo;
import app.model2.QueryResultBaseItemDto;
import app.util2.ApiException;

public class ArtistListFragment implements SidebarListContract{

    /**
     * Rows per request; page n starts at index n * 100, so pageOffset 2 asks for rows 200 to 299.
     */
    public static  final  int PAGE_SIZE = 100;
    /**
     * Used to post work to the UI thread and, when it is a BaseActivity, to show or hide the
     * loading dialog.
     */
    public Activity       hostActivity;
    public SidebarListContract.SidebarListView pageView;
    /**
     * Set in attach to the same object as hostActivity, so it is also an Activity.
     */
    public Context appContext;

    /**
     * Zero-based page index: raised by a bottom scroll, reset by refreshData, and lowered again
     * when a page load fails.
     */
    public int pageOffset = 0;


    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice, for example when attach runs again.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterBus(){
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The view must be stored before the sidebar listener is set, because that step reads
     * pageView.getSideBar().
     */
    @Override
    public void attach(SidebarListView fragmentPlaylist, Activity activity){
        this.pageView      = fragmentPlaylist;
        this.hostActivity = activity;
        this.appContext   = this.hostActivity;

        initSidebarTouchLetterChangedListener();

        registerBus();
    }

    /**
     * Each time the page becomes visible it reloads from the first page.
     */
    @Override
    public void onHiddenChanged(boolean hidden){
        if(!hidden) {
            refreshData();
        }
    }

    @Override
    public void onDestroy(){
        unregisterBus();
    }

    @Override
    public void initSidebarTouchLetterChangedListener(){
        pageView.getSideBar().setOnTouchingLetterChangedListener(new LetterTouchListener());
    }

    /**
     * The offset is raised before loading, so the request asks for the next page and the success
     * path appends names instead of replacing them.
     */
    @Override
    public void onListViewScrolledBottom(){
        pageOffset ++;
        updateDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id){
        // In batch mode a tap toggles the row's selection rather than opening the artist.
        if(BatchModeTool.getInstance().getBatchModeState()){
            BatchModeTool.getInstance().toggleBatchSelec(position);
        }else{
            openArtistInfo(position);
        }
    }

    @Override
    public void onItemLongClick(AdapterView<?> adapterView, View view, int position, long id){

    }

    @Override
    public void onClickOptionButton(View view, int position){
        // position is used as an index into the view's current rows.
        if(pageView.getSongs() == null) return;
        ArtistInfo2 artistInfo = pageView.getSongs().get(position);
        showOptionsDialog(hostActivity, artistInfo);
    }

    /**
     * Resetting the offset before loading makes onSuccess replace artistNames instead of adding to
     * them.
     */
    @Override
    public void     refreshData(){
        pageOffset = 0;
        pageView.clearData();
        updateDatas();
    };
    @Override
    public BatchModeTool getBatchModeControl(){
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginSuccessEvent event) {}
    /**
     * A login error retries the load at the current pageOffset; the other login and delete events
     * are received but do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginErrorEvent event) {
        updateDatas();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmbyActivity.LoginFailedEvent event) {}

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent event) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackEvent event) {
        int state = event.code;
        // Only codes -1 and 1 lead to a reload from the first page; any other code is ignored.
        if (state != -1 && state != 1) {
            return;
        }
        refreshData();
    }

    @Override
    public void updateUI(){
        pageView.updateUI();
    }

    /**
     * Row names in the order pages arrived, searched by the sidebar; replaced when page 0 loads
     * and extended for later pages.
     */
    public List<String> artistNames = new ArrayList<>();

    /**
     * Opens the detail screen for the tapped row; putExtra needs ArtistInfo2 to be Serializable or
     * Parcelable to compile.
     */
    public final void openArtistInfo(int position) {
        if (pageView.getSongs() == null) return ;

        ArtistInfo2 artistInfo = pageView.getSongs().get(position);
        if(artistInfo == null) return;

        Intent intent = new Intent(appContext, ArtistInfoActivity.class);
        intent.putExtra("artistInfo", artistInfo);
        appContext.startActivity(intent);
    }

    /**
     * Every UI change is posted through runOnUiThread so it runs on the main thread whichever
     * thread delivers the callback.
     */
    @Override
    public void updateDatas() {
        loadArtists(new RequestCallback<QueryResultBaseItemDto>() {
            @Override
            public void onStart() {
                hostActivity.runOnUiThread(() -> showLoading());
            }

            @Override
            public void onFailed(Throwable e, String msg) {
                hostActivity.runOnUiThread(() -> handleError(e));
            }

            @Override
            public void onSuccess(QueryResultBaseItemDto response) {
                hostActivity.runOnUiThread(() -> hideLoading());

                // A missing result or item list leaves the rows and artistNames as they were.
                if (response == null || response.getItems() == null) {
                    return;
                }

                List<ArtistInfo2> artistList = new ArrayList<>(response.getItems());
                // Names are updated before the rows are posted, so a sidebar touch right after
                // sees the new names.
                if (pageOffset == 0) {
                    artistNames = collectNames(artistList);
                } else {
                    artistNames.addAll(collectNames(artistList));
                }

                hostActivity.runOnUiThread(() -> applyList(artistList));
            }

            private void showLoading() {
                if (hostActivity instanceof BaseActivity) {
                    ((BaseActivity) hostActivity).showLoaddingDialog("loading...", true);
                }
            }

            private void hideLoading() {
                if (hostActivity instanceof BaseActivity) {
                    ((BaseActivity) hostActivity).dismissLoaddingDialog();
                }
            }

            // Lowering the offset lets the next bottom scroll ask for the same page again: if page
            // 3 fails the offset returns to 2 and the next scroll requests 3.
            private void handleError(Throwable e) {
                if (pageOffset > 0) pageOffset--;
                hideLoading();
                pageView.setLoading(false);

                // Failures whose message is empty or exactly "Unauthorized" end here without a
                // toast.
                if (TextUtils.isEmpty(e.getLocalizedMessage()) ||
                        "Unauthorized".equals(e.getLocalizedMessage())) {
                    return;
                }

                ToastTool.showToast(SydaVikApplication.getInstance(),
                        e.getLocalizedMessage());
            }

            private void applyList(List<ArtistInfo2> list) {
                // The first page clears old rows before showing, so a reload replaces the list;
                // later pages reach showList without clearing.
                if (pageOffset == 0) {
                    pageView.clearData();
                }

                pageView.showList(list);
                hideLoading();
                pageView.setLoading(false);
            }
        });
    }

    /**
     * Returns one name per item in list order; null names are kept so positions still match.
     */
    public final List<String> collectNames(List<ArtistInfo2> artistList) {
        List<String> names = new ArrayList<>();
        for (ArtistInfo2 item : artistList) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * onStart runs synchronously before the request; an exception thrown by onStart or
     * executeRequest is logged and reported through onFailed with the message "error".
     */
    public final void loadArtists(RequestCallback<QueryResultBaseItemDto> callback) {
        try {
            callback.onStart();

            EmbyApiClient.getInstance().executeRequest(
                    new EmbyApiClient.TypedRequest() {
                        @Override
                        public Object fetch() throws ApiException {
                            // Arguments are positional; only the start index and page size are
                            // given, and every other query option is left null.
                            return new ArtistListRequest().queryArtists(
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    pageOffset * PAGE_SIZE, PAGE_SIZE,  // start index, page size
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null, null, null, null,
                                    null, null, null, null, null, null, null
                            );
                        }

                        @Override
                        public Type getResponseType() {
                            // The TypeToken tells the client which class to build from the
                            // response body.
                            return new TypeToken<QueryResultBaseItemDto>() {}.getType();
                        }
                    },
                    new EmbyApiClient.ResultCallback<QueryResultBaseItemDto>() {

                        @Override
                        public void onError(Exception e) {
                            // The exception's localized message is passed along, and handleError
                            // later checks it.
                            callback.onFailed(e, e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(QueryResultBaseItemDto response) {
                            callback.onSuccess(response);
                        }
                    }
            );

        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            callback.onFailed(e, "error");
        }
    }


    /**
     * Moves the list to the first row whose name matches the touched letter.
     */
    public class LetterTouchListener implements SideBar.OnLetterChangedListener{
        @Override
        public void onTouchingLetterChanged(String letter) {
            // Only the first character of the letter is used; a result of -1 means no row matched,
            // and the list stays where it is.
            int position = pageView.getLetterPosition(letter.charAt(0), artistNames, false);
            if(position != -1){
                pageView.setPlaylistPosition(position);
            }
        }

        @Override
        public void onTouchedLetterChanged() {

        }
    }

    /**
     * Builds a dialog titled with the artist's name and a list of option labels; the same label
     * list goes to the click handler so it can compare labels.
     */
    private static void showOptionsDialog(Context appContext, ArtistInfo2 artistInfo){

        CommonDialog optionsDialog = new CommonDialog(appContext, R.style.settingDialoTransparentBg, 98);
        optionsDialog.setCanceledOnTouchOutside(true);
        optionsDialog.setContentLayout(R.layout.dialog_for_playlist);
        optionsDialog.setCanceledOnTouchOutside(true);

        List arrayList = new ArrayList();
        arrayList.add(appContext.getResources().getString(R.string.icon_text_add_for_all_option));

        ListView listView = (ListView) optionsDialog.getCustomView().findViewById(R.id.listview);
        optionsDialog.titleView.setText(artistInfo.getName());
        DialogAdapter optionsAdapter = new DialogAdapter(appContext, arrayList, false, true);
        listView.setAdapter(optionsAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> onOptionItemClick(arrayList, appContext, artistInfo, optionsDialog, parent, view, position, id));

        optionsDialog.show();

    }

    /**
     * The chosen label is compared with the list entries to pick an action, and the work runs on a
     * new thread because it fetches and converts songs before posting back to the UI thread.
     */
    public static void onOptionItemClick(List arrayList, Context appContext, ArtistInfo2 artistInfo,
                                           CommonDialog optionsDialog, AdapterView<?> parent, View view, int position, long id){
        String selectStr = (String) arrayList.get(position);
        if (selectStr.equals(arrayList.get(0))) {

            new Thread(()->{
                addArtistWithLoading(appContext, artistInfo);
            }).start();

        } else if (selectStr.equals(arrayList.get(1))) {
            new Thread(()->{
                addArtistToPlaylist(artistInfo, appContext);
            }).start();

        }

        // The dialog closes at once, without waiting for the background work.
        optionsDialog.dismiss();
    }

    /**
     * Runs on a worker thread; the context is cast to Activity to post the loading dialog before
     * the work and the playlist call that hides it afterwards.
     */
    public static void addArtistWithLoading(Context context, ArtistInfo2 artistInfo2) {
        ((Activity) context).runOnUiThread(() -> showLoadingDialog(context));
        List<MediaSourceInfo> allSongs = fetchSongs(artistInfo2);
        List<AudioInfo> audioInfos     = toAudioInfos(allSongs);
        ((Activity) context).runOnUiThread(() -> addToPlaylistAndHide(context, audioInfos));
    }

    /**
     * Same conversion as addArtistWithLoading but with no loading dialog, and it calls
     * PlaylistHelper.addToPlaylist instead of addAllToPlaylist.
     */
    public static void addArtistToPlaylist(ArtistInfo2 artistInfo2, Context context) {
        List<MediaSourceInfo> allSongs  = fetchSongs(artistInfo2);
        List<AudioInfo>       audioInfos     = toAudioInfos(allSongs);
        ((Activity) context).runOnUiThread(() -> addToPlaylist(context, audioInfos));
    }


    /**
     * Any exception while copying, such as addAll receiving null media sources, is logged and an
     * empty list is returned.
     */
    public static List<MediaSourceInfo> fetchSongs(ArtistInfo2 artistInfo){
        List<MediaSourceInfo> allSongs = new ArrayList<>();
        try {
            allSongs.addAll(artistInfo.getMediaSources());
        }catch (Exception e){
            HibyMusicSdk.printStackTrace(e);
        }

        return allSongs;
    }

    /**
     * The bitrate string feeds both the sample rate and sample size, and the size string feeds the
     * audio size; each StreamAudioInfo is then read back through the MediaList and cast to
     * AudioInfo.
     */
    public static List<AudioInfo> toAudioInfos(List<MediaSourceInfo> allSongs) {
        List<StreamAudioInfo> songList = new ArrayList<>();

        for (MediaSourceInfo item : allSongs) {
            StreamAudioInfoBean bean = toStreamBean(item);
            long sampleRate  = StreamManager.formatSampleRate(bean.getBitrate());
            int  sampleSize  = StreamManager.formatSampleSize(bean.getBitrate());
            long audioSize   = StreamManager.formatAudioSize(bean.getSize());
            songList.add(new StreamAudioInfo(bean, sampleRate, sampleSize, audioSize, false, ""));
        }

        MediaList<StreamAudioInfo> list = wrapAsMediaList(songList);

        List<AudioInfo> result = new ArrayList<>();
        for (int i = 0, count = list.size(); i < count; i++) {
            result.add((AudioInfo) list.get(i));
        }

        return result;
    }


    private static void showLoadingDialog(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).showLoaddingDialog("loading...", true);
        }
    }

    public static void addToPlaylist(Context context, List<AudioInfo> songs) {
        PlaylistHelper.addToPlaylist(context, songs);
    }

    private static void addToPlaylistAndHide(Context context, List<AudioInfo> songs) {
        PlaylistHelper.addAllToPlaylist(context, songs);
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).dismissLoaddingDialog();
        }
    }

    /**
     * Only id, name, bitrate, size, icon URL and stream URL come from the source; the other fields
     * get fixed values such as cdNo 1, duration 100 and trackNo 0.
     */
    public static StreamAudioInfoBean toStreamBean(MediaSourceInfo item) {
        StreamAudioInfoBean bean = new StreamAudioInfoBean();

        bean.setAlbum("");
        bean.setArtist("");
        bean.setAlbumId("");
        // String concatenation turns the number into text, so a bitrate of 320000 is stored as
        // "320000".
        bean.setBitrate("" + item.getBitrate());
        bean.setCdNo(1);
        bean.setDuration(100);
        bean.setIcon(EmbyApiClient.getInstance().getPrimaryImageUrl(item.getId()));
        bean.setDescription(item.getName());
        bean.setId(item.getId());
        bean.setName(item.getName());
        bean.setSize("" + item.getSize());
        bean.setTrackNo(0);
        bean.setResourceExists(true);

        String url = EmbyApiClient.getInstance().getAudioStreamUrl(item.getId());
        bean.setUrl(url);
        bean.setComposer("");
        bean.setFormat("");
        bean.setIsrc("");
        bean.setWorkName("");

        return bean;
    }

    public static MediaList<StreamAudioInfo> wrapAsMediaList(List<StreamAudioInfo> songList) {
        return new StreamAudioInfoList(songList);
    }


    /**
     * An in-memory MediaList over a fixed song list; it always reports itself ready and active,
     * and its wait, release and listener removal do nothing.
     */
    public static  class StreamAudioInfoList extends MediaList<StreamAudioInfo>{
        public List<StreamAudioInfo> songs;

        /**
         * The songs are copied into a new list, so later changes to the caller's list do not
         * change this one.
         */
        public StreamAudioInfoList(List<StreamAudioInfo> collect) {
            super(null);
            this.songs = new ArrayList<>();
            this.songs.addAll(collect);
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
        public boolean ready() {
            return true;
        }

        @Override
        public int realSize() {
            return this.size();
        }

        /**
         * The listener is called once at once with this list and is not kept, so it gets no later
         * changes.
         */
        @Override
        public void registerOnChangedListener(OnChangedListener listener) {
            listener.onChanged(this);
        }

        @Override
        public void release() {

        }

        @Override
        public void removeOnChangedListener(OnChangedListener listener){

        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

        @Override
        public int size() {
            // A null song list counts as empty.
            return songs != null ? songs.size() : 0;
        }

        @Override
        public StreamAudioInfo remove(int index) {
            return songs.remove(index);
        }

        @Override
        public boolean remove(StreamAudioInfo musicData) {
            return songs.remove(musicData);
        }

        @Override
        public int indexOf(Object o) {
            // Objects of another type return -1 without searching.
            if(!(o instanceof StreamAudioInfo)) {
                return -1;
            }
            return songs.indexOf(o);
        }

        @Override
        public StreamAudioInfo get(int index) {
            // An out-of-range index returns null rather than throwing.
            if(index >= 0 && index < songs.size()){
                return songs.get(index);
            }
            return null;
        }
    }

}
