/*
 * Routes every playlist, file, menu and scan request to one backing implementation, chosen by a
 * type string, so callers don't track which source is active. The constructor starts on the local
 * implementation, and updateProviderRealize destroys the old backing before it swaps in a new one.
 * If no backing is set, most callback methods answer at once with an empty or error value, some
 * only do nothing, and getters return null, an empty string or their input. The class also keeps a
 * per-type registry of change observers and a static list of scan callbacks. getInstance builds
 * one shared instance from the SDK context.
 */
package com.zalvira.music.sydavik.contentprovider;

import android.content.Context;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.smartlink.client.ControllerModelImpl;
import com.zalvira.music.smartlink.source.ActionMsg;
import com.zalvira.music.sydavik.contentprovider.filescan.IScanFile;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaPath;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.plugin.localesource.ScanFileMe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentProvider implements IContentProvider {

    /**
     * Type string for updateProviderRealize that selects LocalContentProvider; any string other
     * than this or SMARTLINK leaves the current backing unchanged.
     */
    public final static String LOCAL = "local";
    public final static String SMARTLINK = "smartlink";
    /**
     * Copy-on-write, so code iterating the callbacks works on a snapshot and is not disturbed by
     * add or remove calls made during the iteration.
     */
    public static List<ScanFileMe> scanFileCallbackList = new CopyOnWriteArrayList<>();//回调 扫描状态接口，文件夹变化接口

    /**
     * Only reports whether the smart link controller is connected; it does not switch the backing,
     * which callers must do through updateProviderRealize(SMARTLINK).
     */
    public static boolean checkIsSmartLinking() {
        return ControllerModelImpl.getInstance().checkIsConnect();
    }

    public static void addScanFileCallback(ScanFileMe scanFileCallback) {
        scanFileCallbackList.add(scanFileCallback);
    }

    public static void removeScanFileCallback(ScanFileMe scanFileCallback) {
        scanFileCallbackList.remove(scanFileCallback);
    }
    private String curType = null;
    /**
     * Maps an observer type to its listeners. registerContentObserve fills it, onChange reads it
     * and unregisterContentObserve trims it; an emptied list stays in the map.
     */
    Map<Integer, List<ContentObserver>> mMap_Observer  = new HashMap<>();
    /**
     * Replaced only in updateProviderRealize; every forwarding method below checks it for null
     * before use.
     */
    private IContentProviderRealize mContentProvider;
    private Context mContext;
    private static IContentProvider instance;
    /**
     * The first call creates the instance with HibyMusicSdk.context(), so the SDK context must be
     * ready before that call; later calls return the same object.
     */
    public static IContentProvider getInstance(){
        if (instance == null){
            instance = new ContentProvider(HibyMusicSdk.context());
        }
        return instance;
    }

    /**
     * Starts on the local backing, so a new instance already answers requests without a separate
     * setup call.
     */
    public ContentProvider(Context context){
        mContext = context;
        updateProviderRealize(LOCAL);
    }

    /**
     * The types that unregisterContentObserve scans; an observer registered under a type missing
     * from this list stays registered.
     */
    private List<Integer> getSupportObserverType(){
        List<Integer> types = new ArrayList<>();
        types.add(CONTENTPROVIDER_ALLSONGPLAYLIST);
        return types;
    }

    /**
     * Lifecycle calls pass straight to the current backing and do nothing when there is none.
     */
    @Override
    public void OnClear(int flag, List<String> removePath) {
        if (mContentProvider != null){
            mContentProvider.OnClear(flag, removePath);
        }
    }

    @Override
    public void OnClearAll() {
        if (mContentProvider != null){
            mContentProvider.OnClearAll();
        }
    }

    @Override
    public void OnDestory() {
        if (mContentProvider != null){
            mContentProvider.OnDestory();
        }
    }

    @Override
    public void OnPauseAll() {
        if (mContentProvider != null){
            mContentProvider.OnPauseAll();
        }
    }

    @Override
    public void OnResume(int flag, List<String> path) {
        if (mContentProvider != null){
            mContentProvider.OnResume(flag, path);
        }
    }

    /**
     * With no backing the callback still fires with -1, so the caller is not left waiting.
     */
    @Override
    public void addToPlaylist(String path, AudioInfo audioInfo, Playlist playlist, AddToPlaylistCallBack cb) {
        if (mContentProvider != null){
            mContentProvider.addToPlaylist(path, audioInfo, playlist, cb);
        }else {
            cb.callback(-1);
        }
    }

    /**
     * With no backing the caller is told through onError with ActionMsg.UnknowError instead of
     * getting a result.
     */
    @Override
    public void createPlaylist(String name, boolean addToIndex, CreatePlaylistCallBack callback) {
        if (mContentProvider != null){
            mContentProvider.createPlaylist(name, addToIndex, callback);
        }else {
            callback.onError(ActionMsg.UnknowError);
        }
    }

    @Override
    public void deleteFromPlaylist(String playListName, List<String> absolutePath, DeleteFromPlaylistCallBack callBack) {
        if (mContentProvider != null){
            mContentProvider.deleteFromPlaylist(playListName, absolutePath, callBack);
        }else {
            // The fallback echoes the playlist name and paths back with null as the third
            // argument.
            callBack.callback(playListName, absolutePath, null);
        }
    }

    @Override
    public void deletePlaylist(MediaList mediaList, int id, DeletePlaylistCallBack callback) {
        if (mContentProvider != null){
            mContentProvider.deletePlaylist(mediaList, id, callback);
        }else {
            // The fallback reports an empty name with UnknowError, because no playlist was found.
            callback.onError("", ActionMsg.UnknowError);
        }
    }

    @Override
    public void deletePlaylists(MediaList mediaList, List<Integer> playlistIdList, DeletePlaylistCallBack callback) {
        if (mContentProvider != null){
            mContentProvider.deletePlaylists(mediaList, playlistIdList, callback);
        }else {
            callback.onError("", ActionMsg.UnknowError);
        }
    }

    /**
     * Single-playlist queries answer null when there is no backing; callers must handle a null
     * playlist.
     */
    @Override
    public void getAlbumPlaylist(String name, SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAlbumPlaylist(name, callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAlbumPlaylistForArtist(String filter, String data, SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAlbumPlaylistForArtist(filter, data, callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAlbumPlaylistForStyle(String filter, String data, SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAlbumPlaylistForStyle(filter, data, callback);
        }else {
            callback.callback(null);
        }
    }

    /**
     * Multi-playlist queries answer null instead of an empty list when there is no backing.
     */
    @Override
    public void getAlbumPlaylistListForArtist(String filter, MultiPlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAlbumPlaylistListForArtist(filter, callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAlbumPlaylistListForStyle(String filter, MultiPlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAlbumPlaylistListForStyle(filter, callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAllAlbumPlaylist(MultiPlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAllAlbumPlaylist(callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAllArtistPlaylist(MultiPlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAllArtistPlaylist(callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAllPlaylistPersist(MultiPlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAllPlaylistPersist(callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAllSongPlaylist(SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAllSongPlaylist(callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getAllStylePlaylist(MultiPlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getAllStylePlaylist(callback);
        }else {
            callback.callback(null);
        }

    }

    @Override
    public void getArtistPlaylist(String name, SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getArtistPlaylist(name, callback);
        }else {
            callback.callback(null);
        }

    }

    /**
     * The synchronous getters have no callback, so the fallback is a return value: null for
     * objects and an empty string for names.
     */
    @Override
    public Playlist getFavPlaylist() {
        if (mContentProvider != null){
            return mContentProvider.getFavPlaylist();
        }else {
            return null;
        }
    }

    @Override
    public String getFavPlaylistName() {
        if (mContentProvider != null){
            return mContentProvider.getFavPlaylistName();
        }else {
            return "";
        }
    }

    /**
     * Unlike the other queries, this one never calls the callback when there is no backing.
     */
    @Override
    public void getFavPlaylistPersist(SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getFavPlaylistPersist(callback);
        }
    }

    @Override
    public void getFileList(MediaPath mediaPath, MultiFileCallBack callBack) {
        if (mContentProvider != null){
            mContentProvider.getFileList(mediaPath, callBack);
        }else {
            callBack.callback(null);
        }
    }

    @Override
    public void getFileTrackList(MediaPath mediaPath, TrackInfoCallBack callBack) {
        if (mContentProvider != null){
            mContentProvider.getFileTrackList(mediaPath, callBack);
        }else {
            callBack.callback(null);
        }
    }

    /**
     * Menu list requests are dropped without a callback when there is no backing.
     */
    @Override
    public void getListMenuList(MenuListCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getListMenuList(callback);
        }
    }

    @Override
    public void getLocalAudioMenuList(MenuListCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getLocalAudioMenuList(callback);
        }
    }

    @Override
    public void getOnlineSourceMenuDefaultList(MenuListCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getOnlineSourceMenuDefaultList(callback);
        }
    }

    @Override
    public void getOnlineSourceMenuList(MenuListCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getOnlineSourceMenuList(callback);
        }
    }

    @Override
    public String getPlaylistDisplayName(String name) {
        if (mContentProvider != null){
            return mContentProvider.getPlaylistDisplayName(name);
        }else {
            // Falls back to the raw name, so a display label is still shown.
            return name;
        }
    }

    @Override
    public List<String> getPlaylistNameForList(List<Playlist> playlists) {
        if (mContentProvider != null){
            return mContentProvider.getPlaylistNameForList(playlists);
        }else {
            return null;
        }
    }

    @Override
    public void getPluginMenuList(MenuListCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getPluginMenuList(callback);
        }
    }

    @Override
    public MediaPath getPositionCacheForStorage(MediaPath curStorage) {
        if (mContentProvider != null){
            return mContentProvider.getPositionCacheForStorage(curStorage);
        }else {
            return null;
        }
    }

    @Override
    public String getRecentPlaylistName() {
        if (mContentProvider != null){
            return mContentProvider.getRecentPlaylistName();
        }else {
            return "";
        }
    }

    /**
     * As with getFavPlaylistPersist, the callback is not called when there is no backing.
     */
    @Override
    public void getRecentlyAddFilePlaylist(SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getRecentlyAddFilePlaylist(callback);
        }

    }

    @Override
    public String getRecentlyAddFilePlaylistName() {
        if (mContentProvider != null){
            return mContentProvider.getRecentlyAddFilePlaylistName();
        }else {
            return "";
        }
    }

    @Override
    public void getRecentlyPlaylist(SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getRecentlyPlaylist(callback);
        }

    }

    @Override
    public void getRootStoragePath(RootStoragePathCallBack callBack) {
        if (mContentProvider != null){
            mContentProvider.getRootStoragePath(callBack);
        }else {
            // The fallback gives null for both path arguments and false for the flag.
            callBack.callback(null,null, false);
        }

    }

    @Override
    public IScanFile getScanFile() {
        if (mContentProvider != null){
            return mContentProvider.getScanFile();
        }else {
            return null;
        }
    }

    @Override
    public void getSongListPlaylist(String name, SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getSongListPlaylist(name, callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void getStatisticsPlayList(SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getStatisticsPlayList(callback);
        }
    }

    @Override
    public String getStatisticsPlayListName() {
        if (mContentProvider != null){
            return mContentProvider.getStatisticsPlayListName();
        }else {
            return "";
        }
    }

    @Override
    public void getStylePlaylist(String name, SinglePlaylistCallback callback) {
        if (mContentProvider != null){
            mContentProvider.getStylePlaylist(name, callback);
        }else {
            callback.callback(null);
        }
    }

    /**
     * Calls each listener of the type in registration order, on the caller's thread; a type that
     * was never registered is ignored.
     */
    @Override
    public void onChange(int observerType) {
        if (!mMap_Observer.containsKey(observerType))return;
        List<ContentObserver> observers = mMap_Observer.get(observerType);
        for (ContentObserver observer : observers) {
            observer.onChange();
        }
    }

    /**
     * Reuses the type's list or makes a new one, and adds the observer only if it is absent. For
     * example, registering the same observer twice under 0x01 leaves a list of one.
     */
    @Override
    public void registerContentObserve(int observerType, ContentObserver observer) {
        List<ContentObserver> observers;
        if (mMap_Observer.containsKey(observerType)){
            observers = mMap_Observer.get(observerType);
        }else {
            observers = new ArrayList<>();
        }
        if (!observers.contains(observer))
            observers.add(observer);
        // Putting the list back is needed for a newly created list and does nothing new for an
        // existing one.
        mMap_Observer.put(observerType, observers);
    }

    @Override
    public void removeFromPlaylist(String playListName, List<String> absolutePath, RemoveFromPlaylistCallBack callBack) {
        if (mContentProvider != null){
            mContentProvider.removeFromPlaylist(playListName, absolutePath, callBack);
        }else {
            callBack.callback(playListName, absolutePath, null);
        }
    }

    @Override
    public void renamePlaylist(Playlist playlist, String newPlaylistName, ReNamePlaylistCallBack callback) {
        if (mContentProvider != null){
            mContentProvider.renamePlaylist(playlist, newPlaylistName, callback);
        }else {
            callback.onError(ActionMsg.UnknowError);
        }
    }

    @Override
    public void resetAllPlaylist() {
        if (mContentProvider != null){
            mContentProvider.resetAllPlaylist();
        }
    }

    @Override
    public void saveListMenuList(List<String> listName) {
        if (mContentProvider != null){
            mContentProvider.saveListMenuList(listName);
        }
    }

    @Override
    public void saveLocalAudioMenuList(List<String> listName) {
        if (mContentProvider != null){
            mContentProvider.saveLocalAudioMenuList(listName);
        }
    }

    @Override
    public void saveOnlieSrouceMenuList(List<String> listName) {
        if (mContentProvider != null){
            mContentProvider.saveOnlieSrouceMenuList(listName);
        }
    }

    @Override
    public void savePluginMenuList(List<String> listName) {
        if (mContentProvider != null){
            mContentProvider.savePluginMenuList(listName);
        }
    }

    @Override
    public void savePositionCacheForStorage(MediaPath positionInfo, MediaPath item) {
        if (mContentProvider != null){
            mContentProvider.savePositionCacheForStorage(positionInfo, item);
        }
    }

    @Override
    public void searchAllSongPlaylist(String filter, SinglePlaylistCallback callback) {
        // A null callback returns before the backing is reached, so the backing never gets a null
        // callback here.
        if (callback == null)return;
        if (mContentProvider != null){
            mContentProvider.searchAllSongPlaylist(filter, callback);
        }else {
            callback.callback(null);
        }
    }


    @Override
    public void searchTypePlaylist(String filter, int type, MultiPlaylistCallback callback) {
        // Same early return on a null callback as searchAllSongPlaylist.
        if (callback == null)return;
        if (mContentProvider != null){
            mContentProvider.searchTypePlaylist(filter, type, callback);
        }else {
            callback.callback(null);
        }
    }

    @Override
    public void unregisterContentObserve(ContentObserver observer) {
        // Removes the observer from the list of each supported type, because this method is given
        // no type.
        List<Integer> tpyes = getSupportObserverType();
        for (Integer type : tpyes) {
            if (!mMap_Observer.containsKey(type))continue;
            List<ContentObserver> observers = mMap_Observer.get(type);
            if (observers.contains(observer)){
                observers.remove(observer);
            }
        }
    }

    @Override
    public void updateProviderRealize(String type) {
        // type.equals throws NullPointerException on a null type. A request for the class already
        // in use changes nothing and keeps its state.
        if (type.equals(LOCAL)){
            if (mContentProvider == null || !(mContentProvider instanceof LocalContentProvider)){
                // Goes through this wrapper's OnDestory, so the old backing is destroyed before
                // the reference is overwritten; on the first call there is none, and it does
                // nothing.
                OnDestory();
                mContentProvider = new LocalContentProvider(mContext);
            }
        }else if (type.equals(SMARTLINK)){
            if (mContentProvider == null || !(mContentProvider instanceof  SmartLinkContentProvider)){
                OnDestory();
                mContentProvider = new SmartLinkContentProvider(mContext);
            }
        }
    }

    /**
     * The MediaList-based overloads forward the same way and report -1 when there is no backing.
     */
    @Override
    public void addToPlaylist(MediaList fromList, Playlist toList, List<Integer> playlistItemIds, AddToPlaylistCallBack cb) {
        if (mContentProvider != null){
            mContentProvider.addToPlaylist(fromList, toList, playlistItemIds, cb);
        }else {
            cb.callback(-1);
        }
    }

    @Override
    public  void addToPlaylist(MediaList fromList, Playlist toList,List<Integer> playlistItemIds, String fromSongList, ComeFrom comeFrom, AddToPlaylistCallBack cb){
        if (mContentProvider != null){
            mContentProvider.addToPlaylist(fromList, toList, playlistItemIds, fromSongList, comeFrom, cb);
        }else {
            cb.callback(-1);
        }
    }

}
