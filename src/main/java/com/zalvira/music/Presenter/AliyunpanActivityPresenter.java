/*
 * Runs a cloud-drive file browser screen. It connects a view to the media explorer taken from the
 * provider registry, reloads the listing after authorization, and turns clicks into folder
 * navigation, direct playback or a track listing built from a file's embedded audio entries. The
 * field currentState switches between folder browsing and that track view, and the back button
 * leaves the track view by refreshing the explorer. setView must run first, because it stores the
 * view and activity and creates the explorer that the other handlers dereference. Explorer events
 * and EventBus events feed back into the view, and onDestroy detaches both.
 */
package com.zalvira.music.Presenter;

import app.event.BroadcastActions;

import app.dialog.TrackListController;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.sdk.SmartAv;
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
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanManager;
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanMediaPath;
import com.zalvira.music.sydavik.mediaprovider.aliyunpan.AliyunpanMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.meta.AudioItem;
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

import app.contract.FileExplorerPresenter;
import com.zalvira.music.R;

public class AliyunpanActivityPresenter implements FileExplorerPresenter {
    /**
     * Set only in setView. It is used for finishing the screen, showing toasts and starting the
     * player activities, and each async callback checks it before touching the UI.
     */
    private Activity mActivity;
    /**
     * Holds whatever the view currently shows, either the explorer's file list or a TrackMediaList
     * of a file's tracks. Positions passed in from the view index into it.
     */
    private MediaList mMediaList;
    /**
     * Entries of the track file currently open in the track view, keyed by track index. Only
     * updateTrackList(SparseArray, String) assigns it, and clicks and random play in the track
     * view read it.
     */
    private SparseArray<PathbaseAudioInfo> tracks;
    private FileExplorerView mView;
    /**
     * Package-private so AliyunpanPlayListListener can reach it. It stays null when the provider
     * does not offer the "media_explorer" feature.
     */
    AliyunpanMediaExplorer mExplorer;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;

    /**
     * The last track file whose audio info was requested. showTracksDialog reloads this file, so
     * it has to be set before that call.
     */
    private MediaFile currentTrackMediaFile;
    /**
     * Created lazily on first use and then reused, so later openings only swap its contents.
     */
    private TrackListController playfirstAudioTrackDialog;


    public AliyunpanActivityPresenter() {
    }

    /**
     * The file is classified by its name alone; no file content is read.
     */
    private boolean checkIsTrackFile(MediaFile mediaFile) {
        return Util.checkIsTrackFile(mediaFile.name());
    }

    private boolean checkIsFolder(MediaFile mediaFile) {
        return mediaFile.isDirectory();
    }

    // Asks the native layer for a cue sheet embedded in the file at the given path.
    private boolean isHasEmbeddedCue(String path) {
        // The "[common]" prefix is added only when missing, so a path that already starts with it
        // is passed unchanged.
        String commonPath = !path.startsWith("[common]") ? "[common]" + path : path;
        return !TextUtils.isEmpty(SmartAv.getInstance().native_getEmbeddedCue(commonPath));
    }

    @Override
    public void setView(FileExplorerView view, Activity activity) {
        // The view and activity are stored before the explorer listener is registered, because
        // that listener's callbacks write to mView.
        this.mView = view;
        this.mActivity = activity;
        AliyunpanManager.getInstance().init(SydaVikApplication.getInstance());
        initExplorer();
        this.registerEventBus();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBackPressed() {
        this.onClickBackButton();
    }

    @Override
    public void onDestroy() {
        this.unregisterExplorerListener();
        this.unregisterEventBus();
    }

    @Override
    public void onClickBackButton() {
        // In folder mode the explorer first tries to go up a level. A false result means there is
        // no parent to go to, so the screen closes. In track view, refreshing the explorer reloads
        // the folder listing, and onListChanged then resets currentState to FILE_EXPLORER_STATE.
        if(this.currentState == FILE_EXPLORER_STATE) {
            if(mExplorer.back()) {
                this.getBatchModeControl().cancelSelect();
            } else {
                mActivity.finish();
            }
        } else {
            mExplorer.refresh();
            this.getBatchModeControl().cancelSelect();
        }
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickOptionButton(View view) {
        // The option button carries its list position as its view tag and reuses the long-press
        // menu. The cast fails if the tag was never set to an Integer.
        int position = (int) view.getTag();
        this.onItemLongClick(view, position);
    }

    @Override
    public void onClickPlayRandomButton() {
        // Despite the button name, this only advances the player to its next play mode. It does
        // not start playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // In the track view, random play draws from the open file's tracks rather than from the
        // folder.
        if(this.currentState == TRACKAUDIO_PLAY_STATE) {
            playTrackByRandom(tracks);
            return;
        }

        // The presenter picks an entry itself only when the helper returns -1. It makes a single
        // draw: if the chosen entry is not a track file, a no-song toast appears instead of
        // another draw. Example: with 5 entries, getRandomPos receives 4.
        if(AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState)==-1) {
            if(mMediaList == null || mMediaList.size() ==0) {
                ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity,R.string.no_song));
                return;
            }
            int size = mMediaList.size() - 1;
            int randomPos = Util.getRandomPos(size);
            MediaFile m = (MediaFile) mMediaList.get(randomPos);
            if(checkIsTrackFile(m)) {
                playTrackByRandom((MediaFile) m);
            }else {
                ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity,R.string.no_song));
            }
        }
    }

    @Override
    public int moveToPlaySelection(int firstPosition, int lastPosition, RecorderL.Move_To_Position_Type type) {
        int index = PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), firstPosition, lastPosition, type);
        return index;
    }

    @Override
    public void onClickBatchModeButton() {
        ComeFrom comeFrom = ComeFrom.Aliyunpan;

        int currentState1 = currentState ;
        // States 0 and 1 tag batch operations as Aliyunpan, and state 2 tags them as TrackAudio.
        // Any other value keeps the Aliyunpan default set above.
        if ( currentState1 == 1 || currentState1 == 0) {
            comeFrom = ComeFrom.Aliyunpan;
        } else if ( currentState1 == 2) {
            comeFrom = ComeFrom.TrackAudio;
        }

        // Batch mode runs in the shared BatchModeTool singleton, which receives the current list
        // and views. The callback redraws the list only for sizes 0 and 2, then sets the progress
        // view.
        this.getBatchModeControl().openBatchMode(mActivity, mMediaList, mView.getEmptyView(), mView.getFootView(), new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int size) {
                if(size ==0 ||size ==2 ) {
                    mView.updateUI();
                }
                // While batch mode is on, View.GONE is passed so the progress view is hidden.
                // Otherwise the selected count is passed.
                mView.setProgress(getBatchModeControl().getBatchModeState() ? View.GONE : mView.getSelectedCount());
            }

            @Override
            public void callbackUpdateSelect(int select) {
                mView.updateUI();
            }
        },comeFrom);
        mView.updateUI();
        mView.setProgress(View.GONE);
    }

    @Override
    public void loadData() {
        // Removing the pending runnable before posting it again debounces calls. Several loadData
        // calls within 1000 ms collapse into one load, run a second after the last call.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(this.loadDataRunnable);
        SydaVikApplication.getInstance().getMainHandler().postDelayed(this.loadDataRunnable, 1000);
    }

    private final Runnable loadDataRunnable = () -> {
        // The listing is loaded only after authorization succeeds. A failure is just logged, and
        // the list keeps whatever it showed before.
        cloud.CloudAuthManager.getInstance().authorize(result -> {
            AliyunpanActivityPresenter.this.load();
        }, e -> {
            LogPlus.e("###onFailed", e);
        });
    };

    @Override
    public void onItemClick(View view, int position) {
        // While batch mode is on, a tap only toggles selection and never opens or plays anything.
        if(getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
            return;
        }

        if(currentState == FILE_EXPLORER_STATE) {
            // In folder mode the list holds MediaFile entries. A null entry at this position ends
            // the click silently.
            MediaFile mediaFile = (MediaFile) mMediaList.get(position);
            if (mediaFile == null) return;
            if (checkIsFolder(mediaFile)) {
                onClickFolder(mediaFile);
            } else {
                onClickFile(mediaFile, position);
            }
        } else {
            // In the track view the position is used directly as the track index.
            onClickTrackAudio(position);
        }
    }

    @Override
    public void onLongClickInInvalidPosition() {

    }

    @Override
    public void onItemLongClick(View view, int position) {
        if(currentState == FILE_EXPLORER_STATE) {
            MediaFile mediaFile = (MediaFile) mMediaList.get(position);
            if(mediaFile == null) return;

            boolean isFolder = mediaFile.isDirectory();
            // The folder flag is passed on so the menu can differ between folders and files.
            OptionMenuUtils.showOptionMenuForType(mActivity,mMediaList,position, 29, isFolder);
        }else {
            OptionMenuUtils.showOptionMenuForType(mActivity,mMediaList,position, 7, false);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Once scrolling stops, the adapter position of the first visible child and its pixel top
        // offset are saved for the current directory. Coming back to that directory then restores
        // the scroll.
        if(newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            View topView = mLayoutManager.getChildAt(0);

            if(topView != null) {
                int offset = (int) topView.getTop();
                int position = mLayoutManager.getPosition(topView);
                saveRecyclerViewPositionCache(position,offset);
            }
        }
    }

    /**
     * Both caches are keyed by directory path. The shown code never removes entries, so they grow
     * with each new directory visited.
     */
    private Map<String,Integer> mMap_PositionCache = new HashMap<>();
    private Map<String,Integer> mMap_OffsetCache = new HashMap<>();

    /**
     * A directory with no saved entry scrolls to position 0 with offset 0.
     */
    private void resetRecyclerViewPosition() {
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mView.getRecyclerView().getLayoutManager();
        int position = getFirstPositionInCache();
        int offset = getOffsetInCache();
        mLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    private void saveRecyclerViewPositionCache(int position, int offset) {
        // With no current path there is no key, so nothing is saved.
        if(mExplorer.currentPath()!= null) {
            String currentDirectory = mExplorer.currentPath().path();
            mMap_PositionCache.put(currentDirectory, position);
            mMap_OffsetCache.put(currentDirectory, offset);
        }
    }

    private int getFirstPositionInCache() {
        if(mExplorer.currentPath()!= null) {
            String currentDirectory = mExplorer.currentPath().path();
            Integer position = mMap_PositionCache.get(currentDirectory);
            if(position != null) {
                return position;
            }
        }
        return 0;
    }

    private int getOffsetInCache() {
        if(mExplorer.currentPath()!= null) {
            String currentDirectory = mExplorer.currentPath().path();
            Integer offset = mMap_OffsetCache.get(currentDirectory);
            if(offset != null) {
                return offset;
            }
        }

        return 0;
    }

    /**
     * Track files have their audio entries loaded asynchronously and then shown as a dialog or a
     * track view. Any other file plays at once by its position, and the player screen opens.
     */
    private void onClickFile(MediaFile mediaFile, int position) {
        if(checkIsTrackFile(mediaFile)) {
            // Stored before the load starts, so the dialog's style toggle can reload the same file
            // later through showTracksDialog.
            currentTrackMediaFile = mediaFile;
            mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    // The list is redrawn before the lifecycle check, so the empty view shown in
                    // onStart is replaced even when the screen is closing.
                    mView.refreshList();
                    if(mActivity == null
                            || mActivity.isDestroyed()
                            || mActivity.isFinishing()) {
                        return;
                    }

                    // A null map and an empty map both produce the no-track toast. The null case
                    // returns before the size log, which would otherwise dereference it.
                    if(mediaFileAudioInfo.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                        return;
                    }

                    LogPlus.d("mediaFileAudioInfo:"+mediaFileAudioInfo+" ,size:"+mediaFileAudioInfo.mIndex2Audio.size());
                    String name = mediaFile.name();
                    if(mediaFileAudioInfo.mIndex2Audio.size() == 0) {

                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    }else {
                        // Records the track file's position in the folder list.
                        // AliyunpanPlayListListener later reads it to fetch that file's audio
                        // list.
                        mTrackFileIndex = position;

                        // List style shows the tracks in a dialog on the UI thread. The other
                        // style switches this screen into the track view and replaces the list
                        // with the tracks.
                        if(TrackListController.isListStyle()) {
                            SydaVikApplication.runOnUiThread(() ->{
                                if(playfirstAudioTrackDialog == null) {
                                    playfirstAudioTrackDialog = new TrackListController(mActivity,mExplorer,true);
                                }

                                playfirstAudioTrackDialog.setPathInfos(name, mediaFileAudioInfo.mIndex2Audio);
                                // The dialog's style toggle reloads the file through
                                // showTracksDialog, which decides again between dialog and
                                // in-place list.
                                playfirstAudioTrackDialog.setOnTracksUIStyleListener(()->{
                                    showTracksDialog();
                                });
                                playfirstAudioTrackDialog.showDialog();
                            });
                        }else {
                            currentState = TRACKAUDIO_PLAY_STATE;
                            updateTrackList(mediaFileAudioInfo.mIndex2Audio, name);
                        }

                    }

                }

                @Override
                public void onError(Throwable throwable) {
                    LogPlus.d("error:"+throwable);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    mView.refreshList();
                }
            });
        }else {
            // Non-track files are played through the explorer by their position in its current
            // list.
            mExplorer.play(position);
            mView.showTitle(mediaFile.path());
            // TV builds always open the TV player screen. Other builds go through a helper that
            // decides whether to open the player.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                Intent i = new Intent(mActivity, AudioPlayTVActivity.class);
                mActivity.startActivity(i);
            } else {
                Util.startAudioPlayActivityIfAllowed(mActivity);
            }
        }
    }

    /**
     * Plays a random track from a track file. It loads the file's entries, switches the player to
     * RANDOM, plays one entry at once, then builds a playlist from the current folder in the
     * background.
     */
    private void playTrackByRandom(MediaFile mediaFile) {
        if(mediaFile == null) return;

        currentTrackMediaFile = mediaFile;
        if(mExplorer!= null) {
            mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    mView.refreshList();
                    if(mActivity == null
                            || mActivity.isDestroyed()
                            || mActivity.isFinishing()) {
                        return;
                    }

                    if(mediaFileAudioInfo.mIndex2Audio == null) {
                        ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                        return;
                    }

                    if(mediaFileAudioInfo.mIndex2Audio.size() == 0) {
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    }else {

                        // The play mode is set before the first entry starts, so what follows it
                        // is already random.
                        PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);

                        // The random index covers positions 0 to size-1 of the sparse array, read
                        // with valueAt. For 8 tracks, getRandomPos receives 7.
                        int size = mediaFileAudioInfo.mIndex2Audio.size() - 1;
                        int randomPos = Util.getRandomPos(size);
                        AudioInfo r  = mediaFileAudioInfo.mIndex2Audio.valueAt(randomPos);
                        PlayFirst.play((AudioInfo) r);

                        ///查找当前歌曲的列表，播放列表；
                        PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(), mExplorer.currentFileList(),
                                null, false,mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
                            @Override
                            public void onError(Throwable throwable) {
                                LogPlus.d("error,"+throwable);
                            }

                            @Override
                            public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> list, Playlist playlist) {
                                if(playlist == null) {
                                    LogPlus.d("playlist is null");
                                   return;
                                }
                                // The playlist built from the current folder is installed only
                                // after the chosen track has already started.
                                SydaVik.getInstance().setPlaylist(playlist);
                                // The playing position is found here by the local explorer's
                                // helper from the playlist alone, while playTrack uses the
                                // Aliyunpan helper with the started item.
                                int playPosition = LocalMediaExplorer2.findPlayingPosition(playlist);
                                playlist.setPosition(playPosition);
                                MediaListProviderManager.getInstance().disable();

                            }

                            @Override
                            public void onStart() {

                            }
                        }));
                    }

                }

                @Override
                public void onError(Throwable throwable) {
                    LogPlus.d("error:"+throwable);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    mView.refreshList();
                }
            });
        }
    }

    @Override
    public void refreshFileExplorer() {
        // Rereads the explorer's stored history path, the same call load makes after
        // authorization.
        mExplorer.readHistoryPath();
    }

    @Override
    public int getSongCount(MediaList mediaList) {
        return AudioOptionTool.getSongCount(mediaList);
    }



    private BatchModeTool getBatchModeControl(){
        return BatchModeTool.getInstance();
    }

    private void onClickFolder(MediaFile mediaFile) {
        if (mediaFile != null)
            updateDatas(mediaFile.mediaPath());
    }

    /**
     * The explorer does the navigation. The new listing reaches the view through the registered
     * listener's onListChanged.
     */
    private void updateDatas(MediaPath path) {
        mExplorer.go(path);
    }

    private void refreshFileExplorerToRoot() {
        mExplorer.go(new AliyunpanMediaPath("/root"));
    }

    /**
     * Package-private so the listener classes can switch the presenter into the track view.
     */
    static final int FILE_EXPLORER_STATE = 1;
    static final int TRACKAUDIO_PLAY_STATE = 2;
    int currentState = FILE_EXPLORER_STATE;
    /**
     * Position in the folder list of the track file last opened as a track view. It is kept after
     * returning to folder mode.
     */
    int mTrackFileIndex;
    private void onClickTrackAudio(int index) {
        playTrack(tracks,index);
    }

    /**
     * Sets RANDOM mode, plays one random track, then hands every track to JiShiHouBo in ascending
     * key order. For keys {3, 7}, the list is [tracks[3], tracks[7]].
     */
    private void playTrackByRandom(SparseArray<PathbaseAudioInfo> audioInfoSparseArray) {
        if(audioInfoSparseArray == null || audioInfoSparseArray.size()==0) {
            return;
        }

        PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
        int size= audioInfoSparseArray.size()-1;
        int pos = Util.getRandomPos(size);
        AudioInfo r  = audioInfoSparseArray.valueAt(pos);
        PlayFirst.play((AudioInfo) r);

        ArrayList<AudioInfo> audioInfoArrayList = new ArrayList<>(audioInfoSparseArray.size());
        int length = audioInfoSparseArray.size();
        for(int i = 0; i <length; i++) {
            audioInfoArrayList.add(audioInfoSparseArray.get(audioInfoSparseArray.keyAt(i)));
        }

        JiShiHouBo.acquire(audioInfoArrayList);
    }

    /**
     * The index is a position in the shown TrackMediaList. That list was filled in keyAt order, so
     * valueAt(index) here refers to the same entry.
     */
    private void playTrack(SparseArray<PathbaseAudioInfo> tracks, int index) {
        if(tracks == null || tracks.size() == 0) {
            LogPlus.d("###tracks is null or empty");
            return;
        }
        if(mExplorer == null) {
            return;
        }

        // The listener is installed before playback starts, so any later playlist change
        // repositions the playlist on the item that is playing.
        SydaVik.getInstance().setOnPlaylistChangeListener(onPlaylistChangeListener);
        AudioInfo audioInfo = (AudioInfo) tracks.valueAt(index);
        // The started item and its info are captured for the async callback below, which uses them
        // to find where this track sits in the built playlist.
        AudioItem audioItem = PlayFirst.play((AudioInfo) audioInfo);



        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            Intent i = new Intent(mActivity, AudioPlayTVActivity.class);
            mActivity.startActivity(i);
        } else {
            Util.startAudioPlayActivityIfAllowed(mActivity);
        }

        ///查找当前歌曲的列表，播放列表；
        AliyunpanMediaExplorer localMediaExplorer2 = mExplorer;
        // The playlist is built from the folder the explorer is in, meaning the folder holding the
        // track file, not from the track list.
        PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(), mExplorer.currentFileList(),
                null, false,localMediaExplorer2, new PlaylistAsyncCreator.Task.ITaskCallback() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> list, Playlist playlist) {
                if(playlist == null) {
                    LogPlus.d("playlist is null");
                    return;
                }
                SydaVik.getInstance().setPlaylist(playlist);
                // The position is matched against the item started above rather than whatever
                // plays when the task finishes.
                int playPosition = AliyunpanMediaExplorer.findPlayingPosition(playlist,audioItem,audioInfo);
                playlist.setPosition(playPosition);
                MediaListProviderManager.getInstance().disable();


            }

            @Override
            public void onStart() {

            }
        }));
    }

    /**
     * On each playlist change, the position is matched against the player's current item and audio
     * info, keeping the highlighted entry in step.
     */
    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener = playlist -> {
        playlist.setPosition(AliyunpanMediaExplorer.findPlayingPosition(playlist,
                SydaVik.getInstance().getCurrentPlayingItem(),
                SydaVik.getInstance().getCurrentPlayingAudioInfo()));
    };

    private void updateFileList(MediaList<MediaFile> mediaList) {
        // mMediaList changes at once on the caller's thread, while drawing is posted to the UI
        // thread. Clicks arriving in between already index the new list.
        this.mMediaList = mediaList;

        SydaVikApplication.runOnUiThread(() ->{
            mView.showMediaList(mediaList);
            mView.updateUI();
            // Runs after the list is shown, so the cached scroll position applies to the new
            // directory's items.
            resetRecyclerViewPosition();
            String path = mExplorer.currentPath().name();
            // Encoded spaces in the folder name are shown as spaces, so "My%20Songs" becomes "My
            // Songs". Other escapes are left as they are.
            mView.showPath(path.replaceAll("%20", " "));
        });

    }


    /**
     * Keeps the sparse array for playback by index, and shows it wrapped in a TrackMediaList whose
     * positions follow ascending key order.
     */
    private void updateTrackList(SparseArray<PathbaseAudioInfo> mIndex2Audio, String name) {
        this.tracks = mIndex2Audio;
        this.mMediaList = new TrackMediaList(mIndex2Audio);
        mView.playMediaList(mMediaList);
        mView.showPath(name);
    }


    /**
     * Used by AliyunpanFileListListener. The field tracks is left unchanged, so clicks in this
     * view still play from the previously stored tracks.
     */
    void updateTrackList(MediaList mediaList, String name) {
        this.mMediaList = mediaList;
        mView.playMediaList(mMediaList);
        mView.showPath(name);
    }
    /**
     * Runs after authorization succeeds and reopens the explorer at its stored history path.
     */
    public void load() {
        mExplorer.readHistoryPath();
    }


    /**
     * A fixed MediaList snapshot of a file's tracks, backed by an ArrayList in ascending key
     * order. It is always ready, and it is never loaded or released.
     */
    public static class TrackMediaList extends MediaList<PathbaseAudioInfo> {
        public TrackMediaList(SparseArray<PathbaseAudioInfo> audioInfoSparseArray) {
            super(null);
            int length = audioInfoSparseArray.size();
            // The field initializer for mData runs after super(null) returns and before this loop,
            // so the list exists when it is filled.
            for(int i = 0; i< length; i++) {
                mData.add(audioInfoSparseArray.get(audioInfoSparseArray.keyAt(i)));
            }
        }

        List<PathbaseAudioInfo> mData = new ArrayList<>();

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

        @Override
        public PathbaseAudioInfo get(int position) {
            // An out-of-range position returns null instead of throwing.
            if(position >= 0 && position < mData.size()) {
                return mData.get(position);
            }
            return null;
        }

        @Override
        public int indexOf(Object o) {
            // Objects that are not PathbaseAudioInfo get -1 without searching the list.
            if(!(o instanceof PathbaseAudioInfo) ) {
                return -1;
            }
            return mData.indexOf(o);
        }

        @Override
        public int realSize() {
            return size();
        }

        @Override
        public void registerOnChangedListener(OnChangedListener listener) {
            // The data never changes after construction, so the listener is called once at
            // registration and is not stored. Removal therefore has nothing to undo.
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
        public boolean ready() {
            return true;
        }

        @Override
        public int size() {
            return mData != null?mData.size():0;
        }

        @Override
        public Class<? extends IMediaInfo> getDataClass() {
            return MediaFile.class;
        }

        @Override
        public PathbaseAudioInfo remove(int location) {
            return mData.remove(location);
        }

        @Override
        public boolean remove(PathbaseAudioInfo object) {
            return mData.remove(object);
        }
    }


    /**
     * The explorer is taken from the Aliyunpan provider only when that provider advertises the
     * "media_explorer" feature. Otherwise mExplorer stays null and no listener is registered.
     */
    private void initExplorer() {
        MediaProvider mediaProvider = MediaProviderManager.getInstance().getProvider(AliyunpanMediaProvider.MY_ID);
        if(mediaProvider.hasFeature("media_explorer")) {
            mExplorer = (AliyunpanMediaExplorer) mediaProvider.feature("media_explorer").func();
            registerExplorerListener();
        }


    }

    private void registerExplorerListener() {
        // The listener is created once and reused, so a later unregister removes the same object
        // that was registered.
        if(mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onLoadStart() {
                    mView.showEmptyView();
                }

                @Override
                public void onListChanged() {
                    // Any new listing, including the refresh that leaves the track view, puts the
                    // screen back into folder mode.
                    currentState = FILE_EXPLORER_STATE;
                    MediaList<MediaFile> fileList = mExplorer.currentFileList();
                    updateFileList(fileList);

                }

                @Override
                public void onChangedError(Throwable throwable) {

                }

                @Override
                public void onLoadCompleted() {
                    mView.refreshList();
                }
            };
        }
        mExplorer.registerMediaExplorerEventListener(mExplorerListener);
    }

    private void unregisterExplorerListener() {
        // Without a listener there is nothing to remove, so the explorer is not touched.
        if(mExplorerListener != null)
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
    }

    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. The same check guards unregistering.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BroadcastActions event) {
        // Only the play-mode update is handled, and its code is passed to the view as the position
        // to mark.
        if(event.label.equals(BroadcastActions.UPDATE_PLAY_MODE)){
            mView.showSelectedPosition(event.code);
        }
    }

    /**
     * Being sticky, a delete result posted before registration is still delivered. Only results
     * tagged as Aliyunpan are handled, and a successful delete reloads the current folder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onEvent(DeleteEvent event) {
        if(event.mComeFrom == ComeFrom.Aliyunpan) {
            if(event.mIsSuccess) {
                ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_success));

                //刷新当前列表
                mExplorer.refresh();
            }else {
                ToastTool.setToast(mActivity,mActivity.getResources().getString(R.string.delete_faile));
            }
        }
    }

    /**
     * Reloads the audio entries of currentTrackMediaFile and shows them in the style currently
     * chosen. Unlike onClickFile, it leaves mTrackFileIndex unchanged.
     */
    @Override
    public void showTracksDialog() {
        mExplorer.loadAudioInfoAsync(currentTrackMediaFile, new ILoadAudioInfoCallback() {
            @Override
            public void onStart() {
                mView.showEmptyView();
            }

            @Override
            public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                mView.refreshList();
                if(mActivity == null
                        || mActivity.isDestroyed()
                        || mActivity.isFinishing()) {
                    return;
                }

                if(mediaFileAudioInfo.mIndex2Audio == null) {
                    ToastTool.showToast(mActivity,mActivity.getString(R.string.no_track_found));
                    return;
                }

                LogPlus.d("mediaFileAudioInfo:"+mediaFileAudioInfo+" ,size:"+mediaFileAudioInfo.mIndex2Audio.size());
                String name = currentTrackMediaFile.name();
                if(mediaFileAudioInfo.mIndex2Audio.size() == 0) {

                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                }else {

                    // Same choice as in onClickFile: list style reuses the dialog on the UI
                    // thread, and otherwise the screen switches to the track view in place.
                    if(TrackListController.isListStyle()) {
                        SydaVikApplication.runOnUiThread(() ->{
                            if(playfirstAudioTrackDialog == null) {
                                playfirstAudioTrackDialog = new TrackListController(mActivity,mExplorer, true);
                            }

                            playfirstAudioTrackDialog.setPathInfos(name, mediaFileAudioInfo.mIndex2Audio);
                            playfirstAudioTrackDialog.setOnTracksUIStyleListener(()->{
                                showTracksDialog();
                            });
                            playfirstAudioTrackDialog.showDialog();
                        });
                    }else {

                        currentState = TRACKAUDIO_PLAY_STATE;

                        updateTrackList(mediaFileAudioInfo.mIndex2Audio, name);
                    }

                }

            }

            @Override
            public void onError(Throwable throwable) {
                LogPlus.d("error:"+throwable);
                ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                mView.refreshList();
            }
        });
    }
}
