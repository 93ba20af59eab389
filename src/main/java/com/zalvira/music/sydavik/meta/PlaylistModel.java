/*
 * Persists a playlist's metadata as a row of the "NewPlaylist" table through ActiveAndroid and
 * wraps an IPlaylist implementation that holds the actual tracks and playback state. Most public
 * methods forward to mPlaylistImpl and return a fallback (false, null, 0 or -1) while it is null.
 * A row loaded from the database has no implementation until restore() runs. restore() first
 * upgrades the stored version (0 to 2 to 3), then loads the implementation through either the
 * default store policy or GenenicPlaylist, depending on mPersistType. save() writes the row and
 * then the implementation, while the upgrade steps write only the row.
 */
package com.zalvira.music.sydavik.meta;

import android.database.Cursor;
import android.net.Uri;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.meta.playlist.CommonPlaylist;
import com.zalvira.music.sydavik.meta.playlist.ComponentManager;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.v3.GenenicPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v3.PlaylistManager;

import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;


@Table(name="NewPlaylist")
public class PlaylistModel extends Model {

    private static final Logger logger = Logger.getLogger(PlaylistModel.class);
    private static final String  TAG = PlaylistModel.class.getSimpleName();

    /**
     * Unique playlist name, used as the key for restoring and upgrading, and the only field that
     * equals and hashCode compare.
     */
    @Column(name = "Name",unique=true)
    public	String  name;

    @Column(name = "SaveFile")
    public	String  saveFile;

    /**
     * getMetaInfo compares this against GenenicPlaylist's canonical name to decide whether cooking
     * is possible, so it must be non-null by then.
     */
    @Column(name = "ImplClassName")
    public	String  implClassName;

    /**
     * 0 is treated as the version-1 layout, 2 as the intermediate layout and 3 as current; any
     * value above 3 makes restore fail.
     */
    @Column(name = "version")
    public	int     mVersion = 0;

    /**
     * 0 makes restore use the default store policy; any other value is handed to
     * GenenicPlaylist.restore, and the version-1 upgrade stores 1001.
     */
    @Column(name = "persist_type")
    public	int     mPersistType;

    /**
     * Not a column, so it is not persisted; getPlaylistType only returns whatever a caller
     * assigned.
     */
    public	PlaylistManager.PlaylistType    mType;



    /**
     * Not persisted; it is set by the one-argument constructor, by restore, or by an upgrade step.
     */
    public	IPlaylist           mPlaylistImpl;
    private	PlaylistManager     mManager;


    /**
     * ActiveAndroid builds rows read from the table through this no-argument constructor, leaving
     * mPlaylistImpl null until restore().
     */
    public PlaylistModel(){

    }

    public PlaylistModel(IPlaylist playlistImpl){
        mPlaylistImpl = playlistImpl;
    }

    /**
     * Looks the manager up once by its registered component name and caches it in mManager for
     * later calls.
     */
    private PlaylistManager getPlaylistManager() {

        if (mManager == null) {
            mManager = (PlaylistManager) ComponentManager.staticFindComponent("PlaylistManager");
        }

        return mManager;
    }

    /**
     * Loads the old playlist by name through the version-1 store policy, requires it to be a
     * CommonPlaylist, copies its items into a new GenenicPlaylist, records version 2 with persist
     * type 1001, and only then deletes the old copy. If creation throws, the exception is printed
     * and a still-null mPlaylistImpl makes the step fail before anything is written or deleted.
     */
    private boolean ver1ToVer2() {
        IPlaylist _pl2 = getPlaylistManager().getStorePolicyByVersion(1).restore(name);
        if (_pl2 == null) {
            return false;
        }
        if (! (_pl2 instanceof CommonPlaylist)) {

            logger.error("not a valid playlist of ver1!");
            return false;
        }

        // The old playlist must be initialised before items() so that its tracks are available to
        // copy.
        _pl2.initIfNeeded();
        try {
            mPlaylistImpl = GenenicPlaylist.createByAudioItem(name, _pl2.items(), true);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        if (mPlaylistImpl == null) {
            return false;
        }
        implClassName = GenenicPlaylist.class.getCanonicalName();
        saveFile = null;
        mVersion = 2;
        mPersistType = 1001;
        // super.save() writes only the table row; this.save() would also save the implementation.
        super.save();

        // delete the old ver1 playlist
        getPlaylistManager().getStorePolicyByVersion(1).delete(_pl2);
        return true;
    }

    /*
     * Convert ver2 to ver3.
     */
    private boolean ver2ToVer3() {
        // Keeps an implementation just created by ver1ToVer2 in the same check, and otherwise
        // restores one by name and persist type. It returns true even if that restore yields null,
        // leaving the null check in restore() to report the failure.
        if(mPlaylistImpl==null){
            mPlaylistImpl = GenenicPlaylist.restore(name, mPersistType);
        }
        mVersion = 3;
        super.save();
        return true;
    }

    /*
     *
     * @return 0: no need to do this update, 1: update success, -1: update failed
     */
    private int versionUpdateCheck() {

        // Example: a row with mVersion 0 runs ver1ToVer2 (mVersion becomes 2), then ver2ToVer3
        // (mVersion becomes 3), and returns 1, so restore() keeps the implementation already built
        // instead of loading it again.
        if (mVersion == 3) {
            return 0;
        }

        if (mVersion < 3) {

            if (mVersion == 0) {
                if (!ver1ToVer2()) {

                    logger.error("ver1ToVer2 failed.");
                    return -1;
                }
            }

            // Also reached directly after a successful ver1ToVer2, because that step sets mVersion
            // to 2.
            if (mVersion == 2) {
                if (!ver2ToVer3()) {

                    logger.error("ver2ToVer3 failed.");
                    return -1;
                }
            }

            logger.info("upgrade playlist " + name + " success.");
        } else if (mVersion > 3) {

            // A version newer than 3 is unknown here, so it is reported as a failed update.
            return -1;
        }

        return 1;
    }

    /**
     * Like the other delegating methods, this reports false when no implementation has been
     * attached or restored.
     */
    public boolean add(AudioItem audio) throws UnsupportedOperationException {
        return mPlaylistImpl != null ? mPlaylistImpl.add(audio) : false;
    }

    public boolean addAudioInfo(AudioInfo audioInfo) {
        return mPlaylistImpl != null ? mPlaylistImpl.addAudioInfo(audioInfo) : false;
    }

    public int addAudioInfoList(List<AudioInfo> audioInfos) {
        return mPlaylistImpl != null ? mPlaylistImpl.addAudioInfoList(audioInfos) : 0;
    }

    /**
     * Modify caching and committing apply only to GenenicPlaylist; for any other implementation
     * these calls do nothing.
     */
    public void cacheModify() {

        if (mPlaylistImpl instanceof GenenicPlaylist) {
            ((GenenicPlaylist)mPlaylistImpl).cacheModify();
        }
    }

    public void clear() {
        if (mPlaylistImpl != null)
            mPlaylistImpl.clear();
    }

    public void clearPlayedState() {
        mPlaylistImpl.clearPlayedState();
    }

    public void commitModify() {
        if (mPlaylistImpl instanceof GenenicPlaylist) {
            ((GenenicPlaylist)mPlaylistImpl).commitModify();
        }
    }

    /**
     * Removes the table row first and then the implementation's own stored data.
     */
    @Override
    public void delete() {
        super.delete();
        if (mPlaylistImpl != null) {
            mPlaylistImpl.delete();
        }
    }

    @Override
    public boolean equals(Object obj) {

        // Identity is the name column alone, so two models with the same name are equal whatever
        // their implementation; hashCode uses the same field to stay consistent.
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        PlaylistModel _pl = (PlaylistModel)obj;
        if (name == null) {
            if (_pl.name != null) {
                return false;
            }
        } else if ( ! name.equals(_pl.name)) {
            return false;
        }

        return true;
    }
    @Override
    public int hashCode() {
        final  int prime = 31;
        int result = 1;
        result = prime * result + ((name == null)?0:name.hashCode());
        return result;
    }

    public AudioItem get(int index) {
        return mPlaylistImpl != null ? mPlaylistImpl.get(index) : null;
    }

    public AudioInfo getAudioInfo(int index) {

        return mPlaylistImpl != null ? mPlaylistImpl.getAudioInfo(index) : null;
    }

    public List<AudioItem> getAudioListByOriginalIndex(int originalIndex) throws UnsupportedOperationException {

        return mPlaylistImpl != null ? mPlaylistImpl.getAudioListByOriginalIndex(originalIndex) : null;
    }

    public int getCurrentPositionOrigIndex() {

        return mPlaylistImpl != null ? mPlaylistImpl.getCurrentPositionOrigIndex() : -1;
    }

    public IPlaylist.PlaylistItemInfo getItemInfo(int index) {

        return mPlaylistImpl != null ? mPlaylistImpl.getItemInfo(index) : null;
    }

    public void getMetaInfo(int index, GenenicPlaylist.CookCallback cb) {

        // Only a GenenicPlaylist can cook metadata; any other implementation class gets onError(0)
        // on the callback instead.
        if (implClassName.equals(GenenicPlaylist.class.getCanonicalName())) {

            ((GenenicPlaylist)mPlaylistImpl).execCook(index, cb, false);
        }
        else {

            cb.onError(0);
        }
    }

    public int getPlayedAudioCount() {
        return mPlaylistImpl != null ? mPlaylistImpl.getPlayedAudioCount() : 0;
    }

    public PlaylistManager.PlaylistType getPlaylistType() {
        return mType;
    }

    public int getPosition() {
        return mPlaylistImpl != null ? mPlaylistImpl.getPosition() : -1;
    }

    public int getPositionOrigIndex(int playIndex) throws UnsupportedOperationException {

        return mPlaylistImpl != null ? mPlaylistImpl.getPositionOrigIndex(playIndex) : -1;
    }

    public int getRealSize() {
        return (mPlaylistImpl != null)?mPlaylistImpl.getRealSize():0;
    }

    public int index(AudioItem audio) {

        return mPlaylistImpl != null ? mPlaylistImpl.index(audio) : -1;
    }

    public int indexOf(AudioInfo audioInfo) {
        return mPlaylistImpl != null ? mPlaylistImpl.indexOf(audioInfo) : -1;
    }

    public boolean insert(AudioInfo audioInfo, int index) {
        return mPlaylistImpl != null ? mPlaylistImpl.insert(audioInfo, index) : false;
    }

    public int insertAll(List<AudioInfo> audioInfos, int index) {

        return mPlaylistImpl != null ? mPlaylistImpl.insertAll(audioInfos, index) : -1;
    }

    public boolean insertOrMove(AudioInfo audioInfo, int toPosition) {

        return mPlaylistImpl != null ? mPlaylistImpl.insertOrMove(audioInfo, toPosition) : false;
    }

    public int insertOrMoveAll(List<AudioInfo> audioInfos, int toPosition) {

        return mPlaylistImpl != null ? mPlaylistImpl.insertOrMoveAll(audioInfos, toPosition) : -1;
    }

    public boolean insertOrUpdateCount(AudioInfo audioInfo, int index) {

        return mPlaylistImpl != null ? mPlaylistImpl.insertOrUpdateCount(audioInfo, index) : false;
    }

    public boolean isAllAudioBeenPlayed() {

        // With no implementation, the playlist counts as fully played.
        return mPlaylistImpl != null ? mPlaylistImpl.isAllAudioBeenPlayed() : true;
    }

    public List<AudioItem> items() {

        return mPlaylistImpl != null ? mPlaylistImpl.items() : null;
    }

    public boolean move(int from, int to) {
        return mPlaylistImpl != null ? mPlaylistImpl.move(from, to) : false;
    }

    /**
     * Returns the implementation's name, not the name column, so it is null until an
     * implementation is attached.
     */
    public String name() {
        return mPlaylistImpl != null ? mPlaylistImpl.name() : null;
    }

    public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException {

        return mPlaylistImpl != null ? mPlaylistImpl.originalIndex2RealIndex(originalIndex) : -1;
    }

    public void pauseGetItems() {
        if (mPlaylistImpl != null) {
            mPlaylistImpl.pauseGetItems();
        }
    }

    /**
     * Same as playIndex(index, null), with no prepare callback.
     */
    public boolean playIndex(int index) {
        return playIndex(index, null);
    }

    public boolean playNext(IPlayMode playMode, boolean bForceChange) {

        return mPlaylistImpl != null ? mPlaylistImpl.playNext(playMode, bForceChange) : false;
    }

    public boolean playPrevious(IPlayMode playMode, boolean bForceChange) {

        return mPlaylistImpl != null ? mPlaylistImpl.playPrevious(playMode, bForceChange) : false;
    }

    public boolean playRealIndex(int index) {
        return playRealIndex(index, null);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs) {

        return mPlaylistImpl != null ? mPlaylistImpl.query(uri, projection, selection, selectionArgs) : null;
    }

    public int remove(int[] items) {

        return mPlaylistImpl != null ? mPlaylistImpl.remove(items) : 0;
    }

    /**
     * Returns false if the version check fails or no implementation can be obtained. On success
     * the implementation is initialised, so this must run before the delegating methods do
     * anything on a row loaded from the table.
     */
    public boolean restore() {

        int _ver_update_check_res = versionUpdateCheck();
        if (-1 == _ver_update_check_res) {
            return false;
        }

        // Result 0 means the row was already at version 3, so nothing has been loaded yet; result
        // 1 means an upgrade step has already set mPlaylistImpl.
        if (0 == _ver_update_check_res) {

            if (mPersistType == 0) {

                mPlaylistImpl = getPlaylistManager().getDefaultStorePolicy().restore(name);
            } else {

                mPlaylistImpl = GenenicPlaylist.restore(name, mPersistType);
            }
        }
        if (mPlaylistImpl == null) {

            logger.error("restore playlist " + name + " failed.");
            return false;
        }

        mPlaylistImpl.initIfNeeded();
        return true;
    }

    public void resumeGetItems() {
        if (mPlaylistImpl != null) {
            mPlaylistImpl.resumeGetItems();
        }
    }

    /**
     * Writes the row and then the implementation, and returns the row id from the ActiveAndroid
     * save.
     */
    @Override
    public Long save() {

        Long _insert_res = super.save();
        if (mPlaylistImpl != null) {
            mPlaylistImpl.save();

        }
        return _insert_res;


    }

    /**
     * Writes the row synchronously, then saves the implementation in the background and reports
     * completion to the given listener through PlaylistManager.PlaylistSaveEventWrapper;
     * mPlaylistImpl must be non-null.
     */
    public void saveAsync(IPlaylist.OnPlaylistSaveListener saveListener) {

        super.save();
        mPlaylistImpl.saveAsync(new PlaylistManager.PlaylistSaveEventWrapper(saveListener) {
            @Override
            public void onComplete(IPlaylist output) {
                super.onComplete(output);
            }

        });
    }

    public void setPosition(int position) {
        if (mPlaylistImpl != null) {
            mPlaylistImpl.setPosition(position);
        }
    }

    public void setRealSize(int realSize) {
        if (mPlaylistImpl != null) {
            mPlaylistImpl.setRealSize(realSize);
        }
    }

    public void setSizeChangeCallBack(IPlaylist.SizeChangeCallBack loadCallBack) {
        if (mPlaylistImpl != null) {
            mPlaylistImpl.setSizeChangeCallBack(loadCallBack);
        }
    }

    /**
     * Returns -1 without an implementation, whereas getRealSize returns 0 in that case.
     */
    public int size() {
        return mPlaylistImpl != null ? mPlaylistImpl.size() : -1;
    }

    public boolean add(List<AudioItem> audioItems) throws UnsupportedOperationException {
        return mPlaylistImpl != null ? mPlaylistImpl.add(audioItems) : false;
    }

    public boolean playIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback) {

        return mPlaylistImpl != null ? mPlaylistImpl.playIndex(index, callback) : false;
    }

    public boolean playRealIndex(int index, IAudioCooker.PrepareAudioPlayCallback callback) {

        return mPlaylistImpl != null ? mPlaylistImpl.playRealIndex(index, callback) : false;
    }

    public AudioItem remove(int index) {

        return mPlaylistImpl != null ? mPlaylistImpl.remove(index) : null;
    }

    /**
     * Starts from startPosinSec seconds; unlike playIndex with a start position, it passes no
     * extra JSON argument.
     */
    public boolean playRealIndex(int playRealIndex, int startPosinSec) {
        return mPlaylistImpl != null ? mPlaylistImpl.playRealIndex(playRealIndex, startPosinSec) : false;

    }

    /**
     * Forwards with a null callback to the three-argument overload, which adds the user-request
     * marker.
     */
    public boolean playIndex(int playIndex, int startPosinSec) {
        return  playIndex(playIndex, startPosinSec, null);
    }

    public boolean playRealIndex(int playRealIndex, int startPosinSec, IAudioCooker.PrepareAudioPlayCallback callback) {
        return mPlaylistImpl != null ? mPlaylistImpl.playRealIndex(playRealIndex, startPosinSec, callback) : false;
    }

    public void remove(AudioInfo audio) {
        if (mPlaylistImpl != null) {
            mPlaylistImpl.remove(audio);
        }
    }

    /**
     * Passes the JSON string {"playNextFromUser":1} along with the index and start position, so
     * the implementation receives the playNextFromUser flag set to 1. If put throws, the exception
     * is printed and playback is still attempted with whatever the JSON object holds.
     */
    public boolean playIndex(int playIndex, int startPosinSec, IAudioCooker.PrepareAudioPlayCallback callback) {
        boolean result=false;
        if(mPlaylistImpl!=null){
            JSONObject jsonObject=new JSONObject();
            try{
                jsonObject.put("playNextFromUser",1);
            }catch (JSONException e){
                HibyMusicSdk.printStackTrace(e);
            }
            result = mPlaylistImpl.playIndex(playIndex, startPosinSec, jsonObject.toString(),callback);
        }
        return result;
    }

    public boolean remove(AudioItem audio) throws UnsupportedOperationException,IllegalStateException {
        return mPlaylistImpl != null ? mPlaylistImpl.remove(audio) : false;
    }

}
