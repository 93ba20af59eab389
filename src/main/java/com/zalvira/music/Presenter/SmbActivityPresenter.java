/*
 * Drives an SMB share browser screen. It takes the SMB explorer from the provider registry,
 * listens to its load events, and pushes each listing, title and favorite flag into the view.
 * Clicks from the view come back here. A folder moves the explorer, and a plain audio file plays
 * through the explorer. A cue-type file is parsed asynchronously into tracks, shown either in a
 * TrackListController dialog or in place of the listing (currentState 2). setView must run before
 * anything else because it supplies the view, activity and explorer that the other methods use,
 * and onDestroy undoes its listener and EventBus registration.
 */
package com.zalvira.music.Presenter;

import app.event.PlaybackEvent;

import app.dialog.TrackListController;

import app.database.dao.SmbFavDao;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.AudioPlayTVActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.net.smb.SmbDevice;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.event.LoadFailedEvent;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.MediaFile;
import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.core.ILoadAudioInfoCallback;
import com.zalvira.music.sydavik.mediaprovider.core.PlayFirst;
import com.zalvira.music.sydavik.mediaprovider.core.PlaylistAsyncCreator;
import com.zalvira.music.sydavik.mediaprovider.local.LocalMediaExplorer2;
import com.zalvira.music.sydavik.mediaprovider.local.MediaListProviderManager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbManager;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbMediaExplorer;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbMediaPath;
import com.zalvira.music.sydavik.mediaprovider.smb.SmbProvider;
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

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.contract.FavoriteTracksContract;
import com.zalvira.music.R;

/**
 * currentState, mMediaList, mView and the track-list overload of updateTrackList are
 * package-visible so SubListChangeListener can switch this presenter into track mode.
 */
public class SmbActivityPresenter implements FavoriteTracksContract {
    /**
     * Assigned only in initExplorer, and only when the SMB provider offers the media_explorer
     * feature; nearly every method assumes it is set.
     */
    private SmbMediaExplorer mExplorer;
    private MediaExplorer.MediaExplorerEventListener mExplorerListener;
    FavoriteTracksContract.FavoriteTracksView mView;
    private Activity mActivity;

    /**
     * Whatever the view currently shows, and click positions index into it: the explorer's file
     * list in state 1, or a TrackMediaList or sub-list in state 2. It is null while a directory is
     * loading, because onLoadStart passes null.
     */
    MediaList mMediaList;
    //当前Mediaist状态，1为目录，2为audio解析出来的track列表
    int currentState = 1;
    //目录树listview位置缓存
    private Map<String,Integer> mMap_PositionCache = new HashMap<>();
    /**
     * Together with mMap_PositionCache, keyed by the path string of the explorer's current
     * directory, so each folder reopens at its own first visible item and pixel offset.
     */
    private Map<String,Integer> mMap_OffsetCache = new HashMap<>();
    private int mTrackFileIndex;
    /**
     * The last cue-type file opened; showTracksDialog re-parses this file, so it must be set
     * before that method runs.
     */
    private MediaFile currentTrackMediaFile;
    /**
     * Created lazily on first use and then reused, so later parses only refresh its contents and
     * show it again.
     */
    private TrackListController playfirstAudioTrackDialog;
    /**
     * Track map of the file shown in state 2; track clicks and the random button read it by index
     * through valueAt.
     */
    private SparseArray<PathbaseAudioInfo> tracks;


    /**
     * Whenever SydaVik replaces its playlist, the playlist position is moved to the entry that
     * is already playing. This listener is installed by playTrack before playback starts.
     */
    private final SydaVik.OnPlaylistChangeListener onPlaylistChangeListener =
            playlist -> playlist.setPosition(SmbMediaExplorer.findPlayingPosition(playlist));
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Removes the explorer listener and the EventBus subscription added in setView so neither
        // keeps calling into a destroyed view.
        unregisterExplorerListener();
        unregisterEventbus();
    }

    @Override
    public void onClickBackButton() {
        // In directory state back moves up one level, and the batch selection is cleared because
        // its positions refer to the old listing. When the explorer is already at its root, back
        // returns false and the activity closes instead.
        if (currentState == 1){//目录状态
            if (mExplorer.back()) {
                getBatchModeControl().cancelSelect();
            } else {
                mActivity.finish();
            }
        }else {//audio解析状态
            // In track state refresh reloads the current directory; its onListChanged callback
            // then sets currentState back to 1.
            mExplorer.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        onClickBackButton();
    }

    @Override
    public void onClickCloseButton() {
        mActivity.finish();
    }

    @Override
    public void onClickPlayRandomButton() {
        // Steps the player to its next play mode rather than starting playback.
        PlayerManager.getInstance().currentPlayer().nextPlayMode();
    }

    @Override
    public void onClickPlayAllMusicButton() {
        // In track state the parsed tracks are played at random; otherwise AudioOptionTool is
        // tried first on the directory listing.
        if(currentState == 2){//audio解析状态
            playTrackByRandom(tracks);
        }else{
            // On a -1 result the fallback below picks one random entry from the listing and
            // proceeds only if that entry is a cue-type file.
            if (AudioOptionTool.playRamdomForFile(mExplorer, mMediaList, currentState) == -1) {
                if (mMediaList == null || mMediaList.size() == 0){
                    ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity , R.string.no_song));
                    return;
                }
                // Passes the last valid index, e.g. 4 for a five-entry listing.
                int randomPos = Util.getRandomPos(mMediaList.size() - 1);
                MediaFile mediaFile = (MediaFile) mMediaList.get(randomPos);
                if (checkIsTrackFile(mediaFile)){//点击文件是cue或者udisco
                    playTrackByRandom(mediaFile);
                }else{
                    ToastTool.showToast(SydaVikApplication.getInstance(), NameString.getResoucesString(mActivity , R.string.no_song));

                }
            }
        }
    }

    @Override
    public void onClickOptionButton(View v) {
        // The option button's tag carries its list position, so it opens the same menu as a long
        // click on that row.
        onItemLongClick(v, (int)v.getTag());
    }

    @Override
    public void onClickBatchModeButton() {
        // File is kept only when currentState is neither 1 nor 2.
        ComeFrom comeFrom = ComeFrom.File;
        if (currentState == 1){//目录状态
            comeFrom = ComeFrom.Smb;
        }else if(currentState == 2){//audio解析状态
            comeFrom = ComeFrom.TrackAudio;
        }
        getBatchModeControl().openBatchMode(mActivity, mMediaList, mView.getHeaderView(), mView.getFooterView(),new BatchModeTool.CallbackUpdateUI() {
            @Override
            public void callbackUpdateUI(int startIndex) {
                // Only startIndex 0 or 2 redraws the list. Every callback then resets the playing
                // marker to 8 while batch mode is on, and to the view's current position
                // otherwise.
                if (startIndex == 0 || startIndex == 2)
                {
                    mView.updateUI();
                }
                mView.setPlayingPosition(getBatchModeControl().getBatchModeState()?8:mView.getCurrentPosition());
            }

            @Override
            public void callbackUpdateSelect(int state) {
                mView.updateUI();
            }
        }, comeFrom);

        mView.updateUI();
        // Right after batch mode opens the marker is set to 8, the same value the callback uses
        // while batch mode stays on.
        mView.setPlayingPosition(8);
    }

    @Override
    public void onClickFavButton(boolean isFavorited) {
        // isFavorited is the state before the click: true removes the saved entry, false adds one.
        // The view's flag is changed before storage is touched.
        if (isFavorited) {
            mView.setMediaPath(mExplorer.currentPath(), false);
            deleteFromSmbDevices(mExplorer.currentPath());
        } else {
            MediaPath mp = mExplorer.currentPath();
            mView.setMediaPath(mp, true);
            persistToSmbDevices(mp);
        }
    }

    /**
     * A path counts as favorited when a saved device entry has the current device's IP address and
     * the same sub-path. A non-SMB path, or no current device, gives false.
     */
    private boolean getFavorited(MediaPath mediaPath) {
        if (!(mediaPath instanceof SmbMediaPath)){
            return false;
        }
        SmbMediaPath smbPath = (SmbMediaPath) mediaPath;
        SmbDevice device = SmbManager.getInstance().getCurrentSmbDevice();
        if(device == null) {
            return false;
        }
        smbPath.getSmbFileInfo().getPath();
        String subPath = parseSubPath(smbPath);
        // Saved entries are reloaded from storage on every check, so this reflects adds and
        // deletes made moments earlier.
        List<SmbDevice> saveDevices = SmbManager.loadSmbDevices(mActivity);
        boolean isSaved = null != findTargetSmbDevice(subPath, device, saveDevices);
        return isSaved;
    }

    private void deleteFromSmbDevices(MediaPath path) {
        SmbDevice device = SmbManager.getInstance().getCurrentSmbDevice();
        if(device == null) {
            return;
        }
        // The cast assumes the path is an SmbMediaPath, which holds for listings produced by the
        // SMB explorer.
        String subPath = parseSubPath((SmbMediaPath) path);
        List<SmbDevice> saveDevices = SmbManager.loadSmbDevices(mActivity);
        SmbDevice storeDevice = findTargetSmbDevice(subPath, device, saveDevices);
        if(storeDevice != null) {
            SmbManager.deleteSmbDevice(mActivity, storeDevice);
        }
    }

    /**
     * Returns the first saved entry whose mIpAddress equals the current device's and whose path
     * matches subPath after one trailing slash is stripped from each. For example, subPath
     * "music/" matches a stored "music". Null entries are skipped, and the result is null when
     * nothing matches.
     */
    private static SmbDevice findTargetSmbDevice(String subPath, SmbDevice device,List<SmbDevice> devices) {
        for(SmbDevice d : devices) {
            if(d == null) {
                continue;
            }
            String targetPath = subPath.endsWith("/") ? subPath.substring(0, subPath.length()-1) : subPath;
            // A null or empty stored path compares as "", which matches a device saved at its
            // share root.
            String devicePath = TextUtils.isEmpty(d.mPath) ? "" : d.mPath;
            devicePath = (devicePath != null && devicePath.endsWith("/")) ? devicePath.substring(0, devicePath.length()-1) : devicePath;
            if(device.mIpAddress.equals(d.mIpAddress) && targetPath.equals(devicePath)) {

                return d;
            }
        }
        return null;
    }

    private static String parseSubPath(SmbMediaPath smbPath) {
        String path = null;
        String info = smbPath.getSmbFileInfo().getPath();
        try {
            int index = info.indexOf("/", 6);
            int domainIndex = info.lastIndexOf("[Domain");
            index = index == -1 ? info.length() : index+1;
            domainIndex = domainIndex == -1 ? info.length() : domainIndex;
            path = info.substring(index, domainIndex);
        } catch (Exception e) {
            path = "";
            HibyMusicSdk.printStackTrace(e);
        }
        return path;
    }

    private void persistToSmbDevices(MediaPath mediaPath) {
        SmbDevice device = SmbManager.getInstance().getCurrentSmbDevice();
        if(device == null) {
            return;
        }
        // Set path and ipname
        device.mPath = parseSubPath((SmbMediaPath) mediaPath);
        // The display name joins address and sub-path, e.g. address A with path "music" gives
        // "A[music]"; it also serves as the duplicate key below.
        device.mIpName = device.mIpAddress + "[" + device.mPath + "]";

        List<SmbDevice> saveDevices = SmbManager.loadSmbDevices(mActivity);
        // An entry with the same display name is already saved, so a tip is shown and nothing is
        // written.
        for(SmbDevice dev : saveDevices) {
            if(dev.mIpName.equals(device.mIpName)) {
                ToastTool.showToast(mActivity, R.string.smb_name_tip);
                return;
            }
        }
        // Saved favorites are capped at 50 records as counted by SmbFavDao; at the cap a limit
        // message replaces the save.
        if (SmbFavDao.getInstance().count() >= 50L) {
            ToastTool.showToast(SydaVikApplication.getInstance(), (mActivity.getString(R.string.touch_max_limit)));
            return;
        }

        SmbManager.saveSmbDevice(0L, device);
    }

    @Override
    public void onItemClick(View v, int position) {
        // While batch mode is on, a tap only toggles that row's selection and never navigates or
        // plays.
        if (getBatchModeControl().getBatchModeState()) {
            getBatchModeControl().toggleBatchSelec(position);
        } else {
            if (currentState == 1){//目录状态
                // In directory state every row is a MediaFile; a null row is ignored.
                MediaFile mediaFile = (MediaFile) mMediaList.get(position);
                if (mediaFile == null)
                    return;
                if (checkIsFolder(mediaFile)){//点击的文件是目录
                    onClickFolder(mediaFile);
                }else {//点击的文件是文件
                    onClickFile(mediaFile,position);
                }
            }else{//audio解析状态
                // In track state the position indexes the parsed tracks, which TrackMediaList
                // holds in the same order.
                onClickTrackAudio(position);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int position) {
        if (currentState == 1){//目录状态
            MediaFile mediaFile = (MediaFile) mMediaList.get(position);
            if (mediaFile == null)
                return;
            // Directories get no option menu; files use menu type 11 here and track rows use type
            // 7.
            boolean isDir = mediaFile.isDirectory();
            if (!isDir)
                OptionMenuUtils.showOptionMenuForType(mActivity, mMediaList, position, 11,isDir);
        }else{//audio解析状态
            OptionMenuUtils.showOptionMenuForType(mActivity,mMediaList,position,7,false);
        }
    }

    @Override
    public void onLongClickInInvalidPosition() {

    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        // Saves only once scrolling stops: the adapter position and pixel top of the first visible
        // child under the current path, which resetRecyclerViewPosition restores when that folder
        // lists again.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)view.getLayoutManager();
            // 此时就是静止的状态
            View topView = layoutManager.getChildAt(0);
            if (topView != null) {
                int top = topView.getTop();
                saveRecyclerViewPositionCache(layoutManager.getPosition(topView), top);
            }
        }
    }

    @Override
    public int moveToPlaySelection(int position, int offset, RecorderL.Move_To_Position_Type type) {
        return PlayPositioningView.computeScrollPosition(mMediaList, PlayerManager.getInstance().currentPlayingAudio(), position, offset, type);
    }

    @Override
    public int getSongCount(MediaList mMediaList) {
        return AudioOptionTool.getSongCount(mMediaList);
    }

    @Override
    public void setView(FavoriteTracksContract.FavoriteTracksView view, Activity activity) {
        mView = view;
        mActivity = activity;
        // initExplorer must come before initSmbData, because reading the root path fires the
        // listener that fills the view, and that listener must already be registered.
        initExplorer();
        initSmbData();
        registerEventbus();
    }

    private void initExplorer() {
        MediaProvider provider = MediaProviderManager.getInstance().getProvider(SmbProvider.MY_ID);
        // The explorer is taken only when the provider reports the feature; otherwise mExplorer
        // stays null.
        if (provider.hasFeature("media_explorer")) {
            mExplorer = (SmbMediaExplorer) provider.feature("media_explorer").func();
            registerExplorerListener();
        }
    }

    private void initSmbData(){
        mExplorer.readRootPath();
    }

    //注册目录监听事件
    private void registerExplorerListener() {
        // The listener is built once and reused, so the remove call in unregisterExplorerListener
        // gets the same instance that was registered.
        if (mExplorerListener == null) {
            mExplorerListener = new MediaExplorer.MediaExplorerEventListener() {
                @Override
                public void onLoadStart() {
                    mView.setSubtitle(mActivity.getString(R.string.listview_load_data));
                    // Clears the shown list and drops mMediaList while the new directory loads.
                    updateFileList(null);
                }

                @Override
                public void onListChanged() {
                    // Every new listing returns the screen to directory state, even when it
                    // arrives while tracks are shown.
                    currentState = 1;
                    MediaList<MediaFile> mediaListTmp = mExplorer.currentFileList();
                    updateFileList(mediaListTmp);
                    // The favorite flag is recomputed from saved devices for each directory
                    // reached.
                    mView.setMediaPath(mExplorer.currentPath(), getFavorited(mExplorer.currentPath()));
                }

                @Override
                public void onLoadCompleted() {
                    mView.refreshList();

                    // System back is intercepted only while the explorer can still go up a level.
                    if (mActivity instanceof BaseActivity)
                        ((BaseActivity) mActivity).setOnBackPressedCallbackEnable(mExplorer.canBack());
                }

                @Override
                public void onChangedError(Throwable e) {

                }
            };
        }
        mExplorer.registerMediaExplorerEventListener(mExplorerListener);
    }

    private boolean checkIsFolder(MediaFile mediaFile){
        return mediaFile.isDirectory();
    }

    private void onClickFile(MediaFile mediaFile, int index){//点击的文件为非目录文件，index为当前文件索引
        // Plays a normal file by its index in the explorer listing. A cue-type file is parsed
        // asynchronously first, and its tracks then go to the dialog or replace the listing.
        LogPlus.e("###onClickFile position:"+ index  +",mediaFile:" + mediaFile);
        if (checkIsTrackFile(mediaFile)){//点击文件是cue或者udisco
            LogPlus.e("###isTrackFile:"+mediaFile);
            currentTrackMediaFile = mediaFile;
            mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.setSubtitle("");
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    mView.refreshList();

                    // The parse can finish after the screen is closed; results are dropped then.
                    if (mActivity == null || mActivity.isDestroyed()
                            || mActivity.isFinishing())
                        return;

                    // A null or empty track map both end in the same "no track found" toast.
                    if (mediaFileAudioInfo.mIndex2Audio == null){
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }
                    LogPlus.d("mediaFileAudioInfo:" +  mediaFileAudioInfo + " ,size:"+mediaFileAudioInfo.mIndex2Audio.size());
                    final String fileName = mediaFile.name();
                    if (mediaFileAudioInfo.mIndex2Audio.size() == 0){//audio列表为空
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }
                    mTrackFileIndex = index;
                    // In list style the shared dialog is filled and shown on the UI thread. Its
                    // style listener calls showTracksDialog, which re-parses the file and checks
                    // the style again.
                    if(TrackListController.isListStyle()){
                        SydaVikApplication.runOnUiThread(() -> {
                            if(playfirstAudioTrackDialog == null){
                                playfirstAudioTrackDialog = new TrackListController(mActivity , mExplorer, true);
                            }
                            playfirstAudioTrackDialog.setPathInfos(fileName,mediaFileAudioInfo.mIndex2Audio);
                            playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> showTracksDialog());
                            playfirstAudioTrackDialog.showDialog();
                        });
                    }else{
                        // Otherwise the tracks replace the listing and state 2 makes clicks play
                        // tracks.
                        currentState = 2;
                        updateTrackList(mediaFileAudioInfo.mIndex2Audio, fileName);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogPlus.d("error:" + e);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    mView.refreshList();
                }
            });
        }else {
            LogPlus.e("###isAudioFile->"+mediaFile + ",play...");
            //播放音频文件
            mExplorer.play(index);
            mView.setSearchKeyText( mediaFile.path());
            // TV builds always open the TV player screen; other builds open the player screen only
            // if Util allows it.
            if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                mActivity.startActivity(new Intent(mActivity, AudioPlayTVActivity.class));
            }else {
                if (!Util.checkIsTrackFile(mediaFile.name())) {
                    Util.startAudioPlayActivityIfAllowed(mActivity);
                }
            }
        }
    }

    private void onClickFolder(MediaFile mediaFile){//点击文件是目录
        if (mediaFile != null) {
            LogPlus.e("###onClickFolder mediaFile->" + mediaFile);
            // Only asks the explorer to navigate; the new list arrives later through
            // onListChanged.
            updateDatas(mediaFile.mediaPath());
        }
    }

    private void onClickTrackAudio(int position){//点击文件是udisco或者cue文件中的一个audio分轨作品
        playTrack(tracks, position);
    }

    private boolean checkIsTrackFile(MediaFile mediaFile){
        // A file is treated as a track container when Util recognizes its name, or when its SMB
        // path carries a non-empty embedded-cue string.
        return Util.checkIsTrackFile(mediaFile.name()) || checkIsHasEmbeddedCue(mediaFile);
    }

    private boolean checkIsHasEmbeddedCue(MediaFile mediaFile){
        if (mediaFile.mediaPath() instanceof SmbMediaPath){
            String meta_embedded_cue_string = (String) mediaFile.mediaPath().meta("meta_embedded_cue_string");
            if (!TextUtils.isEmpty(meta_embedded_cue_string)){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the offset saved for the current path, or 0 when none is stored, so an unseen folder
     * opens at the top.
     */
    private int getOffsetInCache() {
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            Integer offset = mMap_OffsetCache.get(key);
            if (offset != null)
                return offset.intValue();
        }
        return 0;
    }

    private int getFirstPositionInCache() {
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            Integer first_position = mMap_PositionCache.get(key);
            if (first_position != null)
                return first_position.intValue();
        }
        return 0;
    }

    private void saveRecyclerViewPositionCache(int position, int offset) {
        if (mExplorer.currentPath() != null) {
            String key = mExplorer.currentPath().path();
            mMap_PositionCache.put(key, position);
            mMap_OffsetCache.put(key, offset);
        }
    }

    private void updateDatas(MediaPath mediaPath) {
        mExplorer.go(mediaPath);
    }

    /**
     * Restores the cached first position and offset, which are both 0 for a folder never scrolled.
     */
    private void resetRecyclerViewPosition() {//刷新目录之后恢复滚轴位置
        int start_position = getFirstPositionInCache();
        int offset = getOffsetInCache();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mView.getRecyclerView().getLayoutManager();
        layoutManager.scrollToPositionWithOffset(start_position, offset);
    }

    private void updateFileList(MediaList<MediaFile> mediaFileList){
        // Also called with null during loading; the title still comes from the explorer's current
        // path, which must be non-null.
        mMediaList = mediaFileList;
        mView.appendMediaList(mediaFileList);
        resetRecyclerViewPosition();
        mView.setTitle(mExplorer.currentPath().name());
    }

    /**
     * Keeps the map in tracks for click and random play, and shows a TrackMediaList built from it,
     * so a row index equals a valueAt index.
     */
    private void updateTrackList(SparseArray<PathbaseAudioInfo> mediaFileAudios , String title){//更新audio解析列表
        tracks = mediaFileAudios;
        mMediaList = createMediaList(mediaFileAudios);
        mView.setMediaList(mMediaList);
        mView.setTitle(title);
    }

    /**
     * Unlike the SparseArray overload, this leaves tracks unchanged, so track clicks still read
     * the previously parsed map.
     */
    void updateTrackList( MediaList mediaFileAudios , String title){//更新audio解析列表
        mMediaList = mediaFileAudios;
        mView.setMediaList(mediaFileAudios);
        mView.setTitle(title);
    }

    private MediaList createMediaList(SparseArray<PathbaseAudioInfo> mIndex2Audio){
        return new TrackMediaList(mIndex2Audio);
    }

    /**
     * Fixed in-memory MediaList built from a parsed track map, with no loader behind it. It is
     * therefore always ready and active, and a registering listener is notified at once instead of
     * on a later change.
     */
    public static class TrackMediaList extends MediaList<PathbaseAudioInfo> {

        List<PathbaseAudioInfo> mData = new ArrayList<>();

        public TrackMediaList(SparseArray<PathbaseAudioInfo> mIndex2Audio) {
            super(null);
            int size = mIndex2Audio.size();
            for (int i = 0;i < size;i++) {
                // keyAt walks SparseArray keys in ascending order, so list position i holds the
                // same track as valueAt(i) on the source map.
                mData.add(mIndex2Audio.get(mIndex2Audio.keyAt(i)));
            }
        }

        @Override
        public int indexOf(Object element) {
            if (!(element instanceof PathbaseAudioInfo))
                return -1;
            return mData.indexOf(element);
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
            // The data never changes after construction, so the listener is told right away that
            // the list is available.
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
            return mData != null?mData.size():0;
        }

        @Override
        public PathbaseAudioInfo get(int position) {
            // Out-of-range positions return null instead of throwing, whereas remove(int) passes
            // the index straight to ArrayList.
            if (position < 0 || position >= mData.size())
                return null;
            return mData.get(position);
        }

        @Override
        public PathbaseAudioInfo remove(int position) {
            return mData.remove(position);
        }

        @Override
        public boolean remove(PathbaseAudioInfo audio) {
            return mData.remove(audio);
        }

        @Override
        public void waitForLoaded() throws InterruptedException {

        }

        @Override
        public boolean ready() {
            return true;
        }
    }

    /**
     * 展示audio解析的列表
     */
    @Override
    public void showTracksDialog() {
            // Re-parses currentTrackMediaFile and shows the tracks in whichever style is current.
            // Unlike onClickFile it does not record mTrackFileIndex.
            mExplorer.loadAudioInfoAsync(currentTrackMediaFile, new ILoadAudioInfoCallback() {
                @Override
                public void onStart() {
                    mView.setSubtitle("");
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    mView.refreshList();
                    if (mActivity == null || mActivity.isDestroyed()
                            || mActivity.isFinishing())
                        return;

                    if (mediaFileAudioInfo.mIndex2Audio == null){
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }
                    LogPlus.d("mediaFileAudioInfo:" +  mediaFileAudioInfo + " ,size:"+mediaFileAudioInfo.mIndex2Audio.size());
                    final String fileName = currentTrackMediaFile.name();
                    if (mediaFileAudioInfo.mIndex2Audio.size() == 0){//audio列表为空
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }

                    if(TrackListController.isListStyle()){
                        SydaVikApplication.runOnUiThread(() -> {
                            if(playfirstAudioTrackDialog == null){
                                playfirstAudioTrackDialog = new TrackListController(mActivity , mExplorer, true);
                            }
                            playfirstAudioTrackDialog.setPathInfos(fileName,mediaFileAudioInfo.mIndex2Audio);
                            playfirstAudioTrackDialog.setOnTracksUIStyleListener(() -> showTracksDialog());
                            playfirstAudioTrackDialog.showDialog();
                        });
                    }else{
                        currentState = 2;
                        updateTrackList(mediaFileAudioInfo.mIndex2Audio, fileName);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    LogPlus.d("error:" + e);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    mView.refreshList();
                }
            });
    }

    private void unregisterExplorerListener() {
        // Skipped when the listener was never created, which happens when the provider lacks the
        // explorer feature.
        if (mExplorerListener != null)
            mExplorer.removeMediaExplorerEventListener(mExplorerListener);
    }

    /**
     * 播放所有的音频列表
     * @param mediaFileAudios
     */
    private void playTrackByRandom(SparseArray<PathbaseAudioInfo> mediaFileAudios){//点击所有音频播放按钮，随机转何播放模式

        // An empty or missing map does nothing. Otherwise the mode is switched to RANDOM, one
        // random track starts through PlayFirst, and all tracks in key order go to
        // JiShiHouBo.acquire.
        if( mediaFileAudios == null || mediaFileAudios.size() == 0 ){
            return;
        }
        PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
        int randomPos = Util.getRandomPos(mediaFileAudios.size() - 1);
        PathbaseAudioInfo audio = mediaFileAudios.valueAt(randomPos);

        // The copy keeps ascending key order, matching the order shown in TrackMediaList.
        List<AudioInfo> _tracks = new ArrayList<>(mediaFileAudios.size());
        for (int i = 0,size = mediaFileAudios.size();i < size;i++){
            _tracks.add(mediaFileAudios.get(mediaFileAudios.keyAt(i)));
        }
        PlayFirst.play(audio);
        JiShiHouBo.acquire(_tracks);
    }

    /**
     * 播放选中的音频列表
     * @param mediaFile
     */
    private void playTrackByRandom(MediaFile mediaFile){//点击所有音频播放按钮，随机转何播放模式

        // Parses the file first; after a random track starts, a playlist for the whole current
        // directory is built in the background.
        if (mediaFile == null)
            return;
        currentTrackMediaFile = mediaFile;
        if (mExplorer != null){
            mExplorer.loadAudioInfoAsync(mediaFile, new ILoadAudioInfoCallback() {

                @Override
                public void onStart() {
                    mView.setSubtitle("");
                }

                @Override
                public void onCompleted(MediaFileAudioInfo mediaFileAudioInfo) {
                    mView.refreshList();
                    if (mActivity == null || mActivity.isDestroyed()
                            || mActivity.isFinishing())
                        return;

                    SparseArray<PathbaseAudioInfo> mediaFileAudios = mediaFileAudioInfo.mIndex2Audio;
                    if (mediaFileAudios == null){
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }
                    if( mediaFileAudios.size() == 0 ){
                        ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                        return;
                    }
                    PlayerManager.getInstance().currentPlayer().setPlayMode(PlayMode.RANDOM);
                    int randomPos = Util.getRandomPos(mediaFileAudios.size() - 1);
                    PathbaseAudioInfo audio = mediaFileAudios.valueAt(randomPos);

                    PlayFirst.play(audio);

                    // The task covers the explorer's current path and listing. On success the
                    // playlist is installed, positioned on the playing entry through
                    // LocalMediaExplorer2.findPlayingPosition, and the list provider manager is
                    // disabled.
                    PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(),
                            mExplorer.currentFileList(), null, false, mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioList, Playlist playlist) {
                            if (playlist == null) {
                                LogPlus.d("playlist is null");
                                return;
                            }
                            SydaVik.getInstance().setPlaylist(playlist);
                            playlist.setPosition(LocalMediaExplorer2.findPlayingPosition(playlist));
                            MediaListProviderManager.getInstance().disable();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogPlus.d("error,"+e);
                        }
                    }));
                }

                @Override
                public void onError(Throwable e) {
                    LogPlus.d("error:" + e);
                    ToastTool.showToast(mActivity, mActivity.getString(R.string.no_track_found));
                    mView.refreshList();
                }
            });
        }
    }

    /**
     * 播放指定位置的分轨
     * @param mediaFileAudios
     */
    private void playTrack(SparseArray<PathbaseAudioInfo> mediaFileAudios, int position){
        // Installs the playlist listener before PlayFirst starts the chosen track, so any later
        // playlist replacement is repositioned onto the playing entry.
        if( mediaFileAudios == null || mediaFileAudios.size() == 0 ){
            LogPlus.d("###tracks is null or empty");
            return;
        }
        if( mExplorer == null)
            return;
        SydaVik.getInstance().setOnPlaylistChangeListener(onPlaylistChangeListener);
        // position indexes the map by valueAt, matching the row order shown in track state.
        PlayFirst.play(mediaFileAudios.valueAt(position));
        // Builds the playlist for the current directory asynchronously. On completion it becomes
        // SydaVik's playlist, its position moves to the playing entry, and the list provider
        // manager is disabled; a null playlist is only logged.
        PlaylistAsyncCreator.getInstance().put(new PlaylistAsyncCreator.Task(mExplorer.currentPath(),
                mExplorer.currentFileList(), null, false, mExplorer, new PlaylistAsyncCreator.Task.ITaskCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted(PlaylistAsyncCreator.Task task, List<AudioInfo> audioList, Playlist playlist) {
                if (playlist == null) {
                    LogPlus.d("playlist is null");
                    return;
                }
                SydaVik.getInstance().setPlaylist(playlist);
                playlist.setPosition(SmbMediaExplorer.findPlayingPosition(playlist));
                MediaListProviderManager.getInstance().disable();
            }

            @Override
            public void onError(Throwable e) {
            }
        }));
    }

    private BatchModeTool getBatchModeControl(){
        return BatchModeTool.getInstance();
    }

    private void registerEventbus() {
        // EventBus rejects a second register call for the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    private void unregisterEventbus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlaybackEvent event) {
        // Only UPDATE_PLAY_MODE events are handled; their code is passed to the view as its
        // current position.
        if (event.label.equals(PlaybackEvent.UPDATE_PLAY_MODE))
            mView.setCurrentPosition(event.code);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadFailedEvent(LoadFailedEvent event) {
        // Load failures are mapped to messages. A missing file or a parse failure shows the
        // failing item's extra text with a suffix, and any other cause shows the generic
        // unknown-error string.
        if (event.getThrowable() instanceof MediaFileAudioInfo.LoadException){
            MediaFileAudioInfo.LoadException loadException = (MediaFileAudioInfo.LoadException) event.getThrowable();
            if (loadException.getCause() instanceof FileNotFoundException){
                mView.showMessage(loadException.getExtra().toString() + mActivity.getString(R.string.file_no_exist));
            }else if(loadException.getCause() instanceof MediaFileAudioInfo.ParseException){
                mView.showMessage(loadException.getExtra().toString() + " parse failed!");
            }else {
                mView.showMessage(mActivity.getString(R.string.unknow_error));
            }
        }else
            mView.showMessage(mActivity.getString(R.string.unknow_error));
    }
}
