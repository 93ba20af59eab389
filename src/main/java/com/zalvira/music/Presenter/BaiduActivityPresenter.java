/*
 * Drives a list screen that browses the folders of the media explorer obtained from the provider
 * registered as BaiduProvider.MY_ID, and shows or plays the separate tracks of track files.
 * setView stores the view and activity, fetches the explorer, restores its history path and
 * registers on EventBus. From then on, the explorer's listener pushes each new folder listing into
 * the view through updateFileList. The field currentState switches every click, long-click, back
 * and play-all handler between folder mode (1) and track mode (2). In track mode, mMediaList holds
 * a TrackMediaList built from the loaded tracks. Scroll positions are cached per folder path, and
 * onDestroy drops the explorer listener and the EventBus registration.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.TrackListController;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.helpers.MediaListOnChangeListener;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.DeleteEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduProvider;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.player.JiShiHouBo;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.tools.OptionMenuUtils;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.widgets.PlayPositioningView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.TrackListPresenter;
import com.zalvira.music.R;

/**
 * Implements the TrackListPresenter contract; each view callback arrives here and is routed by
 * currentState.
 */
public class BaiduActivityPresenter implements TrackListPresenter {
    private Activity mActivity;

    /**
     * Created on the first list-style track load and reused afterwards, so its path info and style
     * listener are overwritten on each later load.
     */
    private TrackListController playfirstAudioTrackDialog;
    /**
     * Set only in initExplorer when the provider exposes the "media_explorer" feature; most
     * methods dereference it without a null check, so they rely on that feature existing.
     */
    BaiduMediaExplorer mExplorer;
    /**
     * 1 means mMediaList is a folder listing from the explorer; 2 means it is a TrackMediaList of
     * one track file's tracks. onListChanged resets it to 1, and inline track loads set it to 2.
     */
    int currentState = 1;
    /**
     * Folder-list position of the track file when track mode was entered;
     * PlayTrackOnChangeListener passes it to the explorer to fetch that file's audio list.
     */
    int mTrackFileIndex;
    /**
     * Tracks of the open track file, keyed by SparseArray keys; playback reads them with valueAt,
     * so indexes are positions in key order, the same order TrackMediaList copies them in.
     */
    private SparseArray<PathbaseAudioInfo> tracks;
    private MediaList mMediaList;
    /**
     * Kept so showTracksDialog can reload the same file later, when the dialog asks for a change
     * of UI style.
     */
    private MediaFile currentTrackMediaFile;
    private TrackListView mView;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;

    /**
     * Both maps are keyed by MediaPath.path() and hold the first visible adapter position and its
     * top offset in pixels, saved on scroll idle and read back when that folder is listed again.
     */
    private Map<String, Integer> mMap_PositionCache = new HashMap<>();
    private Map<String, Integer> mMap_OffsetCache = new HashMap<>();

    @Override
    public void setView(TrackListView view, Activity activity) {
        this.mView = view;
        this.mActivity = activity;

        initExplorer();
        initBaiduData();
        registerEventBus();
    }

    @Override
    public int getSongCount(MediaList mMediaList) {
        return AudioOptionTool.getSongCount(mMediaList);
    }

    @Override
    public void onDestroy() {
        unregisterExplorerListener();
        unregisterEventBus();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View firstView = linearLayoutManager.getChildAt(0);
            // getChildAt(0) is null when no child is attached, as with an empty list, and then
            // nothing is saved.
            if(firstView != null)
            {
                int topMargin = firstView.getTop();
                int position = linearLayoutManager.getPosition(firstView);
                saveRecyclerViewPositionCache(position,topMargin);
            }
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickBackButton() {
        if(currentState == 1){
            if(mExplorer.back()){
                getBatchModeControl().cancelSelect();
            }else{
                mActivity.finish();
            }
        }else{
            mExplorer.refresh();
            getBatchModeControl().cancelSelect();
        }
    }

    @Override
    public void onClickBatchModeButton() {
        // The ComeFrom tag tells BatchModeTool whether the selected entries are folder items or
        // tracks.
        ComeFrom comeFrom = ComeFrom.Baidu;
        if (currentState == 2) {
            comeFrom = ComeFrom.TrackAudio;
        }

        getBatchModeControl().openBatchMode(mActivity, mMediaList , mView.getEmptyView(), mView.getFootView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int type) {
                // Types 0 and 2 redraw the list; every callback then updates the progress widget,
                // passing GONE while batch mode is still on.
                if((type == 0) ||(type == 2)) {
                    mView.updateUI();
                }
                mView.setProgressVisibility(getBatchModeControl().getBatchModeState() ? View.GONE : mView.getSelectedCount());
            }

            @Override
            public void callbackUpdateSelect(int selectCount) {
                mView.updateUI();
            }
        },comeFrom);
        mView.updateUI();
        mView.setProgressVisibility(View.GONE);
    }

    @Override
    public void onLongClickInInvalidPosition() {

    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickOptionButton(View view) {
        // Expects the button's tag to hold its adapter position as an Integer, and opens the same
        // menu a long press would.
        int position = (int) view.getTag();
        onItemLongClick(view, position);
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // In track mode a random track is played from tracks; in folder mode AudioOptionTool
        // returns -1 when nothing could be played, which shows the no_song toast.
        if(currentState == 2){
            playTrackByRandom(tracks);
        }else{
           int flag =  AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState);
           if(flag == -1){
               ToastTool.showToast(SydaVikApplication.getInstance(),
                       NameString.getResoucesString(mActivity, R.string.no_song));
           }
        }
    }

    @Override
    public void onClickPlayRandomButton() {
        // Only advances the current player's play mode; it starts no playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onItemClick(View view, int position) {
        if(getBatchModeControl().getBatchModeState()){
            getBatchModeControl().toggleBatchSelec(position);
            return;
        }else{
            if(currentState == 1){
                // The cast relies on folder mode, where mMediaList holds MediaFile items; a null
                // entry is ignored.
                MediaFile mediaFile = (MediaFile) mMediaList.get(position);
                if(mediaFile == null){
                    return;
                }
                if(checkIsFolder(mediaFile)){
                    onClickFolder(mediaFile);
                }else{
                    onClickFile(mediaFile,position);
                }
            }else{
                onClickTrackAudio(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Folder mode passes menu type 8, with hasNext true for directories; track mode passes
        // type 7 with hasNext false.
        if(currentState == 1){
            MediaFile mediaFile = (MediaFile) mMediaList.get(position);
            if(mediaFile == null){
                return;
            }
            boolean hasNext = mediaFile.isDirectory();
            OptionMenuUtils.showOptionMenuForType(mActivity,mMediaList,position, 8,hasNext);
        }else{
            OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 7, false);
        }
    }

    /**
     * Sticky, so a delete result posted before registration is still delivered on register. Only
     * events tagged ComeFrom.Baidu are handled, and on success refresh reloads the folder so the
     * removed entry disappears.
     */
    @Subscribe(sticky = true , threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteEvent deleteEvent){
        if(deleteEvent.mComeFrom != ComeFrom.Baidu){
            return;
        }

        if(deleteEvent.mIsSuccess){
            ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_success));
            mExplorer.refresh();
        }else{
            ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_faile));
        }

    }

    private void initExplorer() {
        MediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(BaiduProvider.MY_ID);
        // The feature's func() result is cast to BaiduMediaExplorer, so the provider must return
        // that type; without the feature, mExplorer stays null and no listener is registered.
        if(mediaProvider.hasFeature("media_explorer")){
            mExplorer = (BaiduMediaExplorer)mediaProvider.feature("media_explorer").func();
            registerExplorerListener();
        }
    }

    private void initBaiduData() {
        mExplorer.readHistoryPath();
    }

    /**
     * Called from onListChanged whenever the explorer's folder changes. It swaps in the new
     * listing, restores that path's cached scroll, then shows the path name.
     */
    private void updateFileList(MediaList<MediaFile> mediaFileMediaList) {
        mMediaList = mediaFileMediaList;
        mView.showMediaList(mMediaList);
        mView.updateUI();

        // Must follow showMediaList so the restore applies to the new contents; a path with no
        // cache entry scrolls to position 0 with offset 0.
        resetRecyclerViewPosition();

        mView.showPath(mExplorer.currentPath().name());
    }

    private void resetRecyclerViewPosition() {
        LinearLayoutManager linearLayoutManager  = (LinearLayoutManager) mView.getRecyclerView().getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(getFirstPositionInCache(),getOffsetInCache());
    }

    /**
     * Returns 0 when there is no current path or no entry for it, so a first visit starts at the
     * top edge.
     */
    private int getOffsetInCache() {
        Integer offset = 0;
        if(mExplorer.currentPath()!=null){
            String path = mExplorer.currentPath().path();
            offset = mMap_OffsetCache.get(path);
            if(offset!=null){
                return offset;
            }
        }

        return 0;
    }

    /**
     * Same lookup as getOffsetInCache against the position map; a missing path or entry gives
     * position 0.
     */
    private int getFirstPositionInCache() {
        Integer position = 0;
        if(mExplorer.currentPath()!=null){
            String path = mExplorer.currentPath().path();
            position = mMap_PositionCache.get(path);
            if(position!=null){
                return position;
            }
        }

        return 0;
    }


    /**
     * Navigation is asynchronous: go only asks the explorer to change folder, and the view changes
     * when onListChanged fires.
     */
    private void onClickFolder(MediaFile mediaFile) {
        if(mediaFile!=null){
            updateDatas(mediaFile.mediaPath() );
        }
    }

    private void updateDatas(MediaPath mediaPath) {
        mExplorer.go(mediaPath);
    }

    /**
     * Track files, judged by name, are parsed asynchronously into per-track audio info. Any other
     * file is played directly by its folder-list position, and its path is shown as the title.
     */
    private void onClickFile(final MediaFile mediaFile, final int position) {
        boolean isTrackFile = checkIsTrackFile(mediaFile);
        if(isTrackFile){
            currentTrackMediaFile = mediaFile;
            mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onCompleted(final MediaFileAudioInfo mediaFileAudioInfo) {
                    mView.refreshList();
                    // The load can finish after the activity is gone, so a missing, destroyed or
                    // finishing activity stops further UI work here, after the list refresh.
                    if(mActivity == null || (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing()))){
                        return ;
                    }

                    // A null map and an empty map both end in the no_track_found toast; the null
                    // case returns early, before the size is logged.
                    if (mediaFileAudioInfo.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }

                    LogPlus.d("mediaFileAudioInfo:" + mediaFileAudioInfo + " ," +
                            "size:" + mediaFileAudioInfo.mIndex2Audio.size());

                    final String pathName = mediaFile.name();
                    if (mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                        ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                    } else {
                        // List style shows the tracks in a dialog on the UI thread and keeps the
                        // folder listing. Otherwise the screen switches to track mode and the list
                        // is replaced by the tracks.
                        if (TrackListController.isListStyle()) {
                            SydaVikApplication.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if( playfirstAudioTrackDialog == null){
                                        playfirstAudioTrackDialog = new TrackListController(mActivity,mExplorer,true);
                                    }
                                    playfirstAudioTrackDialog.setPathInfos(pathName,mediaFileAudioInfo.mIndex2Audio);
                                    // The dialog's style-switch callback reloads through
                                    // showTracksDialog, which reads currentTrackMediaFile rather
                                    // than this click's captured file.
                                    playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> showTracksDialog());
                                    playfirstAudioTrackDialog.showDialog();
                                }
                            });
                        } else {
                            currentState = 2;
                            // Records the track file's folder position before the list is
                            // replaced.
                            mTrackFileIndex = position;
                            updateTrackList(mediaFileAudioInfo.mIndex2Audio, pathName);
                        }
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    LogPlus.d("error:" + exception);
                    ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                    mView.refreshList();
                }
            });
        }else{
            mExplorer.play(position);
            mView.showTitle(mediaFile.path());
        }
    }

    @Override
    public void showTracksDialog() {
        mExplorer.loadAudioInfoAsync(currentTrackMediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {
                mView.showEmptyView();
            }

            @Override
            public void onCompleted(final MediaFileAudioInfo mediaFileAudioInfo) {
                mView.refreshList();
                if(mActivity == null || (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing()))){
                    return ;
                }

                if (mediaFileAudioInfo.mIndex2Audio == null) {
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    return;
                }

                LogPlus.d("mediaFileAudioInfo:" + mediaFileAudioInfo + " ," +
                        "size:" + mediaFileAudioInfo.mIndex2Audio.size());

                final String pathName = currentTrackMediaFile.name();
                if (mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                    ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                } else {
                    if (TrackListController.isListStyle()) {
                        SydaVikApplication.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if( playfirstAudioTrackDialog == null){
                                    playfirstAudioTrackDialog = new TrackListController(mActivity,mExplorer,true);
                                }
                                playfirstAudioTrackDialog.setPathInfos(pathName,mediaFileAudioInfo.mIndex2Audio);
                                playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> showTracksDialog());
                                playfirstAudioTrackDialog.showDialog();
                            }
                        });
                    } else {
                        currentState = 2;
                        updateTrackList(mediaFileAudioInfo.mIndex2Audio, pathName);
                    }
                }
            }

            @Override
            public void onError(Throwable exception) {
                LogPlus.d("error:" + exception);
                ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                mView.refreshList();
            }
        });
    }

    private boolean checkIsTrackFile(MediaFile mediaFile) {
        // Decides by file name only.
        return  Util.checkIsTrackFile(mediaFile.name());
    }

    private boolean checkIsFolder(MediaFile mediaFile) {
        return mediaFile.isDirectory();
    }

    private void updateTrackList(SparseArray<PathbaseAudioInfo> trackSparseArray, final String pathName) {
        // Posted to the UI thread because the caller is the async load callback. tracks and
        // mMediaList are replaced together so later click positions index the same order.
        mActivity.runOnUiThread(() -> {
            tracks = trackSparseArray;
            mMediaList = createMediaList(tracks);
            mView.playMediaList(mMediaList);
            mActivity.runOnUiThread(()->mView.showPath(pathName));
            mView.playMediaList(mMediaList);
            mView.showPath(pathName);
        });
    }

    /**
     * Overload for a ready MediaList, used by ShowTracksOnChangeListener; it leaves the tracks
     * field untouched.
     */
    private void updateTrackList(MediaList mediaList, final String pathName) {

        mMediaList = mediaList;
        mView.playMediaList(mMediaList);
        mView.showPath(pathName);
    }

    private MediaList createMediaList(SparseArray<PathbaseAudioInfo> tracks) {
        return new TrackMediaList(tracks);
    }
    /**
     * The list position maps to tracks.valueAt because TrackMediaList copies tracks in key order.
     */
    private void onClickTrackAudio(int position) {
        playTrack(tracks, position);
    }

    /**
     * Installed on SydaVik before each track is played; on every playlist change it moves the
     * position to the entry BaiduMediaExplorer.findPlayingPosition reports.
     */
    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener = new SydaVik.OnPlaylistChangeListener() {
        @Override
        public void onChange(Playlist playlist) {
            playlist.setPosition(BaiduMediaExplorer.findPlayingPosition(playlist));
        }
    };

    /**
     * Starts the chosen track at once through PlayFirst, then builds a playlist from the current
     * folder in the background. On completion that playlist becomes SydaVik's, its position is set
     * to the playing entry, and MediaListProviderManager is disabled. Null or empty tracks only
     * log.
     */
    private void playTrack(SparseArray<PathbaseAudioInfo> tracks, int index) {
        if(tracks!=null&&tracks.size()!=0) {
            if(mExplorer==null)
                return;

            // Set before playback starts so any playlist change triggered by this play is already
            // repositioned.
            SydaVik.getInstance().setOnPlaylistChangeListener(onPlaylistChangeListener);
            PathbaseAudioInfo item = tracks.valueAt(index);
            PlayFirst.play(item);

            // Build a playlist from the current folder so the playing track can be positioned in it
            MediaList<MediaFile> fileList = mExplorer.currentFileList();
            PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath()
                    , fileList, null, false, mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audios, Playlist playlist) {
                    // A null playlist is only logged, leaving SydaVik's current playlist as it
                    // was.
                    if(playlist == null){
                        LogPlus.d("playlist is null");
                    }else{
                        SydaVik.getInstance().setPlaylist(playlist);
                        playlist.setPosition(BaiduMediaExplorer.findPlayingPosition(playlist));

                        MediaListProviderManager.getInstance().disable();
                    }
                }

                @Override
                public void onError(Throwable exception) {

                }
            }));
        }else {
            LogPlus.d("###tracks is null or empty");
        }
    }

    /**
     * Sets the player to RANDOM, starts a track chosen by Util.getRandomPos through PlayFirst,
     * then hands every track to JiShiHouBo.acquire. Null or empty tracks do nothing.
     */
    private void playTrackByRandom(SparseArray<PathbaseAudioInfo> tracks) {
        if(tracks!=null&&tracks.size()!=0) {
            PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
            PathbaseAudioInfo item = tracks.valueAt(Util.getRandomPos(tracks.size()-1));
            PlayFirst.play(item);


            List<AudioInfo> audios = new ArrayList<>(tracks.size());


            // tracks.get(tracks.keyAt(i)) yields the same value as valueAt(i), so audios keeps key
            // order, e.g. keys 3, 5, 9 give three entries in that order.
            for (int index = 0; index < tracks.size(); ++index)
                audios.add(tracks.get(tracks.keyAt(index)));


            JiShiHouBo.acquire(audios);
        }
    }

    private BatchModeTool getBatchModeControl() {
        // Batch state comes from the BatchModeTool instance, not from fields of this presenter.
        return BatchModeTool.getInstance();
    }

    private void registerExplorerListener() {
        // Reuses an existing listener so a second call does not create another one; this listener
        // keeps the view in step with explorer navigation.
        if (mExplorerListener != null) {
            mExplorer.registerMediaExplorerEventListener(mExplorerListener);
        } else {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onListChanged() {
                    // Any new folder listing returns to folder mode, including the refresh issued
                    // when leaving track mode with back.
                    currentState = 1;
                    MediaList<MediaFile> list = mExplorer.currentFileList();
                    updateFileList(list);
                }

                @Override
                public void onLoadStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onLoadCompleted() {
                    mView.refreshList();
                    // Enables the BaseActivity back callback only while mExplorer.canBack() is
                    // true.
                    if (mActivity instanceof BaseActivity) {
                        ((BaseActivity) mActivity).setOnBackPressedCallbackEnable(mExplorer.canBack());
                    }
                }

                @Override
                public void onChangedError(Throwable exception) {

                }
            };
            mExplorer.registerMediaExplorerEventListener(mExplorerListener);
        }
    }

    private void unregisterExplorerListener() {
        if (mExplorerListener != null) {
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
        }
    }

    public void registerEventBus(){
        // Guarded because EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions broadcastActions) {
        // Forwards the code of UPDATE_PLAY_MODE broadcasts to the view; other labels are ignored.
        if(broadcastActions.label.equals(BroadcastActions.UPDATE_PLAY_MODE)){
            mView.showPosition(broadcastActions.code);
        }
    }

    /**
     * One-shot listener. On its first change it unregisters itself, asks the explorer for the
     * audio list of the file at presenter.mTrackFileIndex, and plays the stored position in it.
     */
    static class PlayTrackOnChangeListener extends MediaListOnChangeListener {
        final BaiduActivityPresenter presenter;
        final int position;

        public PlayTrackOnChangeListener(final BaiduActivityPresenter presenter, int position) {
            this.presenter = presenter;
            this.position = position;
        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
            mediaList.removeOnChangedListener(this);
            MediaList audios = presenter.mExplorer.audioListInPosition(presenter.mTrackFileIndex);
            presenter.mExplorer.playTrack(audios, position);
        }

        @Override
        public void onError(Throwable exception) {
        }
    }

    /**
     * One-shot listener that switches the presenter to track mode with the changed list, recording
     * the file's folder position and showing its name as the path.
     */
    static class ShowTracksOnChangeListener extends MediaListOnChangeListener {
        final BaiduActivityPresenter presenter;
        final MediaFile mediaFile;
        final int position;

        public ShowTracksOnChangeListener(final BaiduActivityPresenter presenter, MediaFile mediaFile,
                                          int position) {
            this.presenter = presenter;
            this.mediaFile = mediaFile;
            this.position = position;
        }

        @Override
        public <T extends IMediaInfo> void onChanged(MediaList<T> mediaList) {
            mediaList.removeOnChangedListener(this);

            String pathName = mediaFile.name();
            presenter.currentState = 2;
            presenter.mTrackFileIndex = position;
            presenter.updateTrackList(mediaList, pathName);
        }

        @Override
        public void onError(Throwable exception) {
        }
    }

    /**
     * In-memory MediaList over a copy of the tracks taken in SparseArray key order. It is always
     * ready and never loads, so it emits no change events of its own.
     */
    public static class TrackMediaList extends MediaList<PathbaseAudioInfo> {
        List<PathbaseAudioInfo> mData = new ArrayList<>();

        public TrackMediaList(SparseArray<PathbaseAudioInfo> tracks)
        {
            // No source is passed to the base; all data lives in mData.
            super(null);
            for (int index = 0; index < tracks.size(); ++index)
                mData.add(tracks.get(tracks.keyAt(index)));
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public int realSize() {
            return size();
        }

        @Override
        public void registerOnChangedListener(OnChangedListener listener) {
            // Calls the listener at once and synchronously because the data is already complete;
            // since nothing is stored, removal has nothing to undo.
            listener.onChanged(this);
        }

        @Override
        public void removeOnChangedListener(OnChangedListener listener) {

        }

        @Override
        public boolean getIsActive() {
            return true;
        }

        @Override
        public void release() {

        }

        @Override
        public int size() {
            return mData != null ? mData.size() : 0;
        }

        @Override
        public int indexOf(Object object) {
            // Objects that are not PathbaseAudioInfo return -1 without searching.
            if (!(object instanceof PathbaseAudioInfo))
                return -1;
            return mData.indexOf(object);
        }

        @Override
        public PathbaseAudioInfo get(int index) {
            // Out-of-range indexes, including negative ones, return null instead of throwing.
            if (index >= 0 && index < mData.size())
                return mData.get(index);
            return null;
        }

        @Override
        public boolean ready() {
            return true;
        }

        @Override
        public void waitForLoaded() throws InterruptedException {
        }

        @Override
        public PathbaseAudioInfo remove(int index) {
            // Unlike get, this delegates straight to ArrayList.remove, which throws
            // IndexOutOfBoundsException for a bad index.
            return mData.remove(index);
        }

        @Override
        public boolean remove(PathbaseAudioInfo object) {
            return mData.remove(object);
        }
    }

    @Override
    public int moveToPlaySelection(int topPositionInScreen, int heightOfList, RecorderL.Move_To_Position_Type type) {
        // Passes the current list and the playing audio to
        // PlayPositioningView.computeScrollPosition and returns the position it computes for the
        // given screen top, list height and move type.
        int autoPlayPosition = PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(),
                topPositionInScreen,
                heightOfList,
                type);
        return autoPlayPosition;

    }
    private void saveRecyclerViewPositionCache(int position, int topMargin) {
        // Does nothing without a current path; a later idle scroll in the same folder overwrites
        // that folder's entry.
        if(mExplorer.currentPath()!=null){
            String path = mExplorer.currentPath().path();
            mMap_PositionCache.put(path, position);
            mMap_OffsetCache.put(path,topMargin);
        }
    }

}
