/*
 * Plays a fixed list of file URIs in which one URI can stand for several tracks, such as the
 * tracks of a cue sheet. It keeps two index spaces: the original index, which is a position in
 * mUriList, and the real index, which is a key in mIndex2FileAudio. mFile2Item maps a URI to its
 * PathBaseAudio entries, and calls that take an original index resolve to the first entry of that
 * list. Playback goes through playRealIndexInternal. It sets mPosition, marks the entry played,
 * and either hands the player a complete AudioItem or passes the file path with a MetaCallback
 * that writes the parsed metadata back into the entries. Adding, clearing, renaming and bulk
 * removal throw; removing one URI renumbers both index spaces.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState;
import android.util.Log;
import android.widget.Toast;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply preProcessFiles; every lookup here reads mUriList, mFile2Item,
 * mIndex2FileAudio and size, and remove keeps these four consistent with each other.
 */
public abstract class PathBasePlaylist extends BasePlaylist {
    
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PathBasePlaylist";

    public static final int NO_ERROR = 0;
    public static final int CUE_PRASE_ERROR = 1;
    
    /**
     * onCommand handles only NPL_COMMAND_ASYNC_PLAY, which is the base plus one, so 5, and passes
     * every other command number to the superclass.
     */
    public static final int NPL_COMMAND_BASE = 4;

    public static final int NPL_COMMAND_ASYNC_PLAY = NPL_COMMAND_BASE + 1;
    public static final String LC_CUE_SUFFIX = ".cue";
    public static final String UC_CUE_SUFFIX = ".CUE";
    public static final String LC_ISO_SUFFIX = ".iso";
    public static final String UC_ISO_SUFFIX = ".ISO";
    
    /**
     * Listener for NPL_COMMAND_ASYNC_PLAY; it receives the result of get(index), which is null
     * when the index is at or past size or has no entry.
     */
    public static interface IAsyncPlayEvent extends IPlaylistAbstractListener {
        void onGetAudioItemComplete(AudioItem item);
    }
    
    
    protected String mName;
    /**
     * Original order of the playlist's URIs; a URI's position here is its original index and is
     * written into the origIndex of each of its entries.
     */
    protected List<String> mUriList;
    /**
     * Real index of the current entry. It is set before the player is asked to play, so it moves
     * even when play fails, and setPosition writes it without a bounds check.
     */
    protected int mPosition = 0;
    /**
     * Entry count used by the bounds checks in get, getItemInfo, isAllAudioBeenPlayed, playNext,
     * playPrevious and playRealIndex; remove resets it to the map's entry count.
     */
    protected int size = 0;
    /**
     * Key to the list of entries it yields; lookups here use a URI from mUriList, and MetaCallback
     * also looks lists up by an entry's cuePath.
     */
    protected HashMap<String, List<PathBaseAudio>> mFile2Item = new HashMap<String, List<PathBaseAudio>>();
    /**
     * Real index to entry; after remove the keys run 0 to size-1 and each entry's index field
     * equals its key.
     */
    protected HashMap<Integer, PathBaseAudio> mIndex2FileAudio = new HashMap<Integer, PathBaseAudio>();

    /**
     * Maps a cue sheet file-type word to a file extension; the three main constructors fill it
     * with the same four pairs.
     */
    protected HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();

    /**
     * Count of entries switched to played through PathBaseAudio.setPlayed; playPrevious decrements
     * it and cleanPlayedAudioCount sets it to zero.
     */
    protected int mPlayedAudioCount = 0;
    /**
     * Filled by copying the alias list in the six-argument constructor.
     */
    protected List<String> mDefNameList = new ArrayList<String>();
    /**
     * Replaced in the seven-argument constructor by the caller's list itself, not a copy, and that
     * list may be null.
     */
    protected List<String> mAliaNameList = new ArrayList<String>();
    
    /**
     * Requires a name and a non-empty URI list, else it throws IllegalArgumentException; the URI
     * list is kept by reference. When sort is set, sorting runs after preProcessFiles, either
     * through sortAsync(null) or at once through forceSort.
     */
    public PathBasePlaylist(String mName,
            List<String> mUriList,
            ISorter mSorter,
            boolean sort,
            boolean sortAsync) throws IllegalArgumentException{
        super(mSorter, false);
        
        if (mName == null || mUriList.size() == 0) {
            throw new IllegalArgumentException("Playlist name is null or items is null or items has no elements.");
        }

        this.mName = mName;
        this.mUriList = mUriList;
        
        cueFileTypeToExtension.put("WAVE", "wav");
        cueFileTypeToExtension.put("MP3", "mp3");
        cueFileTypeToExtension.put("BINARY", "bin");
        cueFileTypeToExtension.put("FLAC", "flac");
        
        // Called while this constructor runs, so a subclass override sees its own field
        // initializers not yet applied, as Java runs them only after this constructor returns;
        // this class's maps already exist.
        preProcessFiles();
        
        if (sort == true) {
            if (sortAsync == true) {
                sortAsync(null);
            } else {
                forceSort();
            }
        }
    }
    
    /**
     * Same as the five-argument form, and it also copies any given alias names into mDefNameList;
     * a null or empty alias list is ignored.
     */
    public PathBasePlaylist(String mName,
            List<String> mUriList,
            ISorter mSorter,
            boolean sort,
            boolean sortAsync,
            List<String> mAliaNameList) throws IllegalArgumentException{
        super(mSorter, false);

        if (mName == null || mUriList.size() == 0) {
            throw new IllegalArgumentException("Playlist name is null or items is null or items has no elements.");
        }

        this.mName = mName;
        this.mUriList = mUriList;
        
        if(null != mAliaNameList && mAliaNameList.size() >0){
        	this.mDefNameList.addAll(mAliaNameList);
		}

        cueFileTypeToExtension.put("WAVE", "wav");
        cueFileTypeToExtension.put("MP3", "mp3");
        cueFileTypeToExtension.put("BINARY", "bin");
        cueFileTypeToExtension.put("FLAC", "flac");
        
        preProcessFiles();
        
        if (sort == true) {
            if (sortAsync == true) {
                sortAsync(null);
            } else {
                forceSort();
            }
        }
    }
    
    /**
     * Same as the five-argument form, except that mAliaNameList is replaced by the caller's list.
     */
    public PathBasePlaylist(String mName,
            List<String> mUriList,
            ISorter mSorter,
            boolean sort,
            boolean sortAsync,
            List<String> mAliaNameList,
            boolean add_by_cl) throws IllegalArgumentException{
        super(mSorter, false);

        if (mName == null || mUriList.size() == 0) {
            throw new IllegalArgumentException("Playlist name is null or items is null or items has no elements.");
        }

        this.mName = mName;
        this.mUriList = mUriList;
        this.mAliaNameList = mAliaNameList;
        
        cueFileTypeToExtension.put("WAVE", "wav");
        cueFileTypeToExtension.put("MP3", "mp3");
        cueFileTypeToExtension.put("BINARY", "bin");
        cueFileTypeToExtension.put("FLAC", "flac");
        
        preProcessFiles();
        
        if (sort == true) {
            if (sortAsync == true) {
                sortAsync(null);
            } else {
                forceSort();
            }
        }
    }
    
    /**
     * Convenience forms with no sorter and no sorting.
     */
    public PathBasePlaylist(String name, List<String> uriList) {
        this(name, uriList, null, false, false);
    }
    
    public PathBasePlaylist(String name, List<String> uriList , List<String> mAliaNameList) {
    	this(name, uriList, null, false, false , mAliaNameList);
    }
    public PathBasePlaylist(String name, List<String> uriList , List<String> mAliaNameList, boolean add_by_cl){
    	this(name, uriList, null, false, false , mAliaNameList, add_by_cl);
    }

    /**
     * Passed to the player when an entry is played from its file, so that the AudioItem produced
     * by parsing is stored back on the entry; errors and cancels leave the entry unchanged.
     */
    public class MetaCallback implements SydaVik.GetMetaCallback {
        
        PathBaseAudio pathAudio;
        public MetaCallback(PathBaseAudio pathAudio) {
            this.pathAudio = pathAudio;
        }

        @Override
        public void onError() {
            
        }

        @Override
        public void onCancel() {
            
        }
        
        /**
         * For a cue entry, every entry listed under its cuePath receives the item. Entries still
         * without audio end up sharing this same instance, while the others only get missing
         * format fields. The entry with the matching index is passed again, and its own audio is
         * returned, which can keep its track start and length rather than the whole-file item. If
         * there is no list under that cuePath, the entry's current audio, possibly null, is
         * returned. A plain entry just stores and returns the item.
         */
        @Override
        public AudioItem onComplete(AudioItem item) {
            // flag 0x1: item comes from a cue sheet
            if ((pathAudio.flags & 1) != 0) {
                List<PathBaseAudio> pathAudios = mFile2Item.get(pathAudio.cuePath);
                if (null != pathAudios) {
                    for (PathBaseAudio p : pathAudios) {
                        p.setAudio(item);
                        if (pathAudio.index == p.index) {
                            pathAudio.setAudio(item);
                        }
                    }
                }
                 return pathAudio.getAudio();
            } else {
                pathAudio.setAudio(item);
                return item;
            }
        }
        
    }

    /**
     * mPosition在此函数中被改变.
     * @param index
     * @return
     */
    private boolean playRealIndexInternal(int index) {

        // The index must be a key of mIndex2FileAudio, since a missing entry leaves pathAudio null
        // here; callers bound it against size first.
        final PathBaseAudio pathAudio = mIndex2FileAudio.get(index);
        final AudioItem audioItem = pathAudio.getAudio();
        mPosition = index; /// 修改pn号
        boolean flag = true;
        
        int cue_start = 0;
        // -1 means no end point; otherwise the value is an absolute end equal to start plus
        // length. Example: startLocation 3000 and length 1200 give 4200, while a length of 0 or 1
        // keeps -1.
        int cue_length = -1;
        int cue_index = 0;
        boolean flag_cue = false;
        if (audioItem != null) {
            cue_start = audioItem.startLocation;
            if (audioItem.length > 1) {
                cue_length = cue_start + audioItem.length;
            }
            cue_index = audioItem.index;
            
            // The item counts as complete only when bit rate, sample rate, sample size and channel
            // count are all non-zero. Any zero, or having no item at all, sends playback through
            // the file path, so the player parses the file and MetaCallback fills the entry.
            flag_cue = !( audioItem.bitRate != 0 &&
                    audioItem.sampleRate != 0 &&
                    audioItem.sampleSize != 0 &&
                    audioItem.channel != 0);
            
        } else {
            flag_cue = true;
        }
        // The entry is marked played before the play call, so the played count rises even if play
        // fails; setPlayed counts only the first change to played.
        pathAudio.setPlayed(true);
        if (flag_cue) {
            flag = Playlist.getDefaultPlayer().play(pathAudio.getOriginalFile(),cue_start,
                    cue_length, cue_index,new MetaCallback(pathAudio));
        } else {
            flag = Playlist.getDefaultPlayer().play(audioItem);
        }
        
        if (!flag) {
            return false;
        }
        
        return true;
    }
    
    private boolean playRealIndexInternal(int index, int startLocation) {

        // Same as the one-argument form, except that playback starts at startLocation while the
        // end point is still the item's own start plus length. Example: a track at 3000 with
        // length 1200, started at 3500, plays from 3500 to 4200.
        final PathBaseAudio pathAudio = mIndex2FileAudio.get(index);
        final AudioItem audioItem = pathAudio.getAudio();
        mPosition = index; /// 修改pn号
        boolean flag = true;
        
        int cue_start = 0;
        int cue_length = -1;
        int cue_index = 0;
        boolean flag_cue = false;
        if (audioItem != null) {
            cue_start = audioItem.startLocation;
            if (audioItem.length > 1) {
                cue_length = cue_start + audioItem.length;
            }
            cue_index = audioItem.index;
            
            flag_cue = !( audioItem.bitRate != 0 &&
                    audioItem.sampleRate != 0 &&
                    audioItem.sampleSize != 0 &&
                    audioItem.channel != 0);
            
        } else {
            flag_cue = true;
        }
        pathAudio.setPlayed(true);
        if (flag_cue) {
            flag = Playlist.getDefaultPlayer().play(pathAudio.getOriginalFile(), startLocation,
                    cue_length, cue_index,new MetaCallback(pathAudio));
        } else {
            flag = Playlist.getDefaultPlayer().play(audioItem, startLocation);
        }
        
        if (!flag) {
            return false;
        }
        
        return true;
        
    }

    @Override
    public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException {

        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public boolean add(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    /**
     * Sets only the counter to zero; entries keep their played flag, and setPlayed(true) on an
     * entry that is already flagged does not count it again.
     */
    public void cleanPlayedAudioCount() {
        mPlayedAudioCount = 0;
    }
    
    @Override
    public void clear() throws IllegalStateException {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public void clearPlayedState() {
        cleanPlayedAudioCount();
    }

    /**
     * The position is a real index. Indices at or past size give null, and a negative one gives
     * null unless the map has that key. Each hit is logged through the entry's toString, and the
     * returned audio is null while no AudioItem has been stored on the entry.
     */
    @Override
    public AudioItem get(int position) throws IllegalStateException {
        
        if (position > (size - 1)) {
            return null;
        }
        
        PathBaseAudio pathAudio = mIndex2FileAudio.get(position);
        if (pathAudio == null) {
            return null;
        }
        
        Log.d(TAG, pathAudio.toString());
        return pathAudio.getAudio();
    }
    
    /**
     * Maps an original index to the audio items of all entries of that URI, in the order of its
     * entry list; an out-of-range index gives null, and entries without audio appear as null
     * elements.
     */
    @Override
    public List<AudioItem> getAudioListByOriginalIndex(int originalIndex) throws UnsupportedOperationException {
        String uri;
        try {
            uri = mUriList.get(originalIndex);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        
        List<PathBaseAudio> pathAudios = mFile2Item.get(uri);
        List<AudioItem> audioList = new ArrayList<AudioItem>();
        for (PathBaseAudio p : pathAudios) {
			audioList.add(p.getAudio());
		}
        return audioList;
    }

    /**
     * Original index of the URI that the current entry came from, or -1 when mPosition has no
     * entry.
     */
    @Override
    public int getCurrentPositionOrigIndex() {
        return getPositionOrigIndex(mPosition);
    }

    /**
     * Returns the live entry rather than a copy, so callers can reach its setters; it is bounded
     * by size, as in get.
     */
    @Override
    public PlaylistItemInfo getItemInfo(int realIndex) {
        
        if (realIndex > (size - 1)) {
            return null;
        }
        
        return mIndex2FileAudio.get(realIndex);
    }
    
    @Override
    public int getPlayedAudioCount() {

        return mPlayedAudioCount;
    }

    @Override
    public int getPosition() {

        return mPosition;
    }

    /**
     * Bounds the index by the map's entry count rather than by the size field.
     */
    @Override
    public int getPositionOrigIndex(int realIndex) {
        if (realIndex < 0 || realIndex >= mIndex2FileAudio.size()) {
            return -1;
        }
        PathBaseAudio pathAudio = mIndex2FileAudio.get(realIndex);
        if (pathAudio == null) {
            return -1;
        } else {
            return pathAudio.origIndex();
        }
    }
    
    /**
     * Linear scan that returns the real index of an entry whose file equals item.path. When
     * several entries share that file, the one returned depends on the HashMap's iteration order.
     * A null item.path gives -1.
     */
    @Override
    public int index(AudioItem item) throws IllegalStateException {

        int index = -1;
        for (PathBaseAudio pbAudio : mIndex2FileAudio.values()) {

            if (item.path != null && pbAudio.getOriginalFile() != null &&
                    pbAudio.getOriginalFile().equals(item.path)) {
                index = pbAudio.index();
                break;
            }
            
        }
        
        return index;
    }


    /**
     * 功能:
     * 	判断列表是否被全部播完
     */
    @Override
    public boolean isAllAudioBeenPlayed() {
        // Outside random mode, reaching the last real index counts as finished whatever the
        // counter says; in random mode only the counter decides. Example: size 10 and mPosition 9
        // give true in any non-random mode, while random mode needs 10 entries counted as played.
        if (SydaVik.getInstance().getCurrentPlayingMode() != PlayMode.RANDOM) {
            if (mPosition== (size -1)) {
                return true;
            }
        }
        return mPlayedAudioCount == size;
    }
    
    /**
     * Returns true when the current playing mode is anything other than PlayMode.RANDOM.
     */
    public boolean isRandom() {
        return SydaVik.getInstance().getCurrentPlayingMode() != PlayMode.RANDOM;
    }

    /**
     * Returns null instead of an iterator, so callers have to go through get or getItemInfo.
     */
    @Override
    public Iterator<AudioItem> iterator() throws UnsupportedOperationException {
        return null;
    }

    @Override
    public List<AudioItem> items() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("NetworkPlaylist don't support items().");
    }

    @Override
    public String name() {

        return mName;
    }
    
    /**
     * For NPL_COMMAND_ASYNC_PLAY, params[0] must be an Integer real index and the listener an
     * IAsyncPlayEvent, otherwise the casts throw. The looked-up item, possibly null, goes straight
     * to the listener.
     */
    @Override
    public void onCommand(int command, IPlaylistAbstractListener listener, Object... params) {
        if (command == NPL_COMMAND_ASYNC_PLAY) {
            int index = (Integer) params[0];
            IAsyncPlayEvent callback = (IAsyncPlayEvent) listener;
            
            callback.onGetAudioItemComplete(get(index));
            return;
        }
        super.onCommand(command, listener, params);
    }

    /** The callback form that Playlist.playIndex uses; this list plays without a cooker callback. */
    @Override
    public boolean playIndex(int realIndex, IAudioCooker.PrepareAudioPlayCallback callback) {
        return playIndex(realIndex);
    }

    /**
     * The argument is used as an original index into mUriList, and the first entry of that URI is
     * played. Example: with URIs a.flac and b.cue, where b.cue yields real indices 1 to 3,
     * playIndex(1) plays real index 1.
     */
    @Override
    public boolean playIndex(int realIndex) {
        String uri;
        try {
            uri = mUriList.get(realIndex);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        
        List<PathBaseAudio> pathAudios = mFile2Item.get(uri);
        if (pathAudios != null && !pathAudios.isEmpty()) {
            return playRealIndexInternal(pathAudios.get(0).index());
        }
        
        return false;
    }

    /**
     * Throws once the playlist is destroyed. The mode chooses the next real index; an index at or
     * past size returns false, and so does a null mode.
     */
    @Override
    public boolean playNext(IPlayMode mode, boolean force) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }
        
        if (mode != null) {
            int index = mode.next(this,force);
            
            if (index >= size) {
                return false;
            }
            
            return playRealIndexInternal(index);
        }
        
        return false;
    }

    @Override
    public boolean playPrevious(IPlayMode mode, boolean force) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }
        
        if (mode != null) {
            int index = mode.previous(this, force);
            
            if (index < 0 || index >= size) {
                return false;
            }
            // The entry being left is unflagged and the counter is decremented here, because
            // setPlayed(false) does not touch the counter. The target is counted when it is marked
            // played, unless it already was.
            PathBaseAudio mPathBaseAudio = mIndex2FileAudio.get(mPosition);
            if (null!= mPathBaseAudio){
            	mPathBaseAudio.setPlayed(false);
            	--mPlayedAudioCount;
            }
            
            return playRealIndexInternal(index);
        }
        
        return false;
    }

    /**
     * 传入索引的扩展版本, 增加了需要开始播放的位置
     * @param realIndex
     * @param startLocation
     * @return
     */
    @Override
    public boolean playRealIndex(int realIndex, int startLocation) {
        if (realIndex < 0 || realIndex >= size) {
            return false;
        }
        return playRealIndexInternal(realIndex,startLocation);
    }
    
    /**
     * path 参数不使用.
     * @param realIndex
     * @return
     */
    @Override
    public boolean playIndex(int realIndex, int startLocation, String path) {
    	String uri = "";
    	try {
    		// As in playIndex(int), the value selects a URI in mUriList, and that URI's first
    		// entry is played from startLocation.
    		uri = mUriList.get(realIndex);
    	} catch (IndexOutOfBoundsException e) {
    		return false;
    	}
    	
    	List<PathBaseAudio> pathAudios = mFile2Item.get(uri);
    	if (pathAudios != null && !pathAudios.isEmpty()) {
    		return playRealIndexInternal(pathAudios.get(0).index(), startLocation);
    	}
    	
    	return false;
    }
    
    @Override
    public boolean playRealIndex(int realIndex) {
        if (realIndex < 0 || realIndex >= size) {
            return false;
        }
        return playRealIndexInternal(realIndex);
    }

    /**
     * Removes one URI with all its entries, then renumbers. Surviving entries get contiguous real
     * indices in their old order, each URI's entries get its new list position as origIndex, and
     * mPosition is shifted only when this list is the one playing. Returns the item of the URI's
     * first entry, read before removal, which can be null.
     */
    @Override
    public AudioItem remove(int originIndex) {
        
        SydaVik player = SydaVik.getInstance();
        Playlist nowPlaylist = player.getCurrentPlayingList();
        
        int indexRemove = originalIndex2RealIndex(originIndex);
        AudioItem item = get(indexRemove);
        
        // The playing list is matched by name, and only the URI's first entry is compared with
        // mPosition before the player is stopped.
        if (nowPlaylist != null && nowPlaylist.name().equals(name()) &&
                indexRemove == mPosition) {
            player.stop();
        }
        
        String uri;
        try {
            uri = mUriList.remove(originIndex);
            if (uri == null) {
                return null;
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }

        List<PathBaseAudio> pathAudios = mFile2Item.remove(uri);
        if (pathAudios == null || pathAudios.size() == 0) {
            return null;
        }
        
        int totalSize = mIndex2FileAudio.size();
        int removedBefore = 0;
        for (PathBaseAudio pathAudio : pathAudios) {
            int index = pathAudio.index();
            // Counts the removed entries at or before the current one, the current entry included,
            // for the position shift further down.
            if (index <= mPosition) {
                ++removedBefore;
            }
            mIndex2FileAudio.remove(index);
        }
        
        // Scans the old keys 0 to totalSize-1 in order and packs the survivors. Example: keys 0 to
        // 4 with 1 and 2 removed become 0, 1 and 2 for the old 0, 3 and 4.
        HashMap<Integer, PathBaseAudio> tempTable = new HashMap<Integer, PathBaseAudio>();
        int newIndex = 0;
        for (int i = 0;i < totalSize; ++i) {
            PathBaseAudio pathAudio = mIndex2FileAudio.get(i);
            if (pathAudio != null) {
                pathAudio.index = newIndex;
                tempTable.put(newIndex, pathAudio);
                ++newIndex;
            }
        }
        
        mIndex2FileAudio.clear();
        mIndex2FileAudio.putAll(tempTable);
        
        size = mIndex2FileAudio.size();
        
        // Each remaining URI takes its new list position; mFile2Item must hold a list for every
        // URI still in mUriList, because a missing list leaves pathAudios null.
        int uriCount = mUriList.size();
        for (int i = 0; i < uriCount; ++i) {
            String sameUri = mUriList.get(i);
            pathAudios = mFile2Item.get(sameUri);
            
            for (PathBaseAudio pathAudio : pathAudios) {
                if (pathAudio.origIndex != i) {
                    pathAudio.origIndex = i;
                }
            }
        }
        
        // The position is adjusted only when this playlist is the one playing. It moves down by
        // the number of removed tracks at or before it, and never goes below 0.
        if (nowPlaylist != null && nowPlaylist.name().equals(name())) {
            // Example: mPosition 4 with old entries 1 and 2 removed gives removedBefore 2 and
            // mPosition 2, which is the new index of old entry 4; with mPosition 2 and the same
            // removal, mPosition becomes 0.
            if (removedBefore > 0) {
                mPosition -= removedBefore;
            }
            
            if (mPosition < 0) {
                mPosition = 0;
            }
        }

        return item;
    }
    
    /**
     * Finds the first URI equal to item.path and removes it by original index; it returns true
     * even when that removal returns null.
     */
    @Override
    public boolean remove(AudioItem item) {
        
        int origIndex = mUriList.indexOf(item.path);
        if (origIndex == -1) {
            return false;
        }
        remove(origIndex);
        
        return true;
    }
    
    @Override
    public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }
    
    @Override
    public int remove(int[] indexes) {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public boolean rename(String name) {
        throw new UnsupportedOperationException("rename(String newName):NetworkPlaylist cannot be modified.");
    }

    /**
     * Real index of the URI's first entry, or -1 when the index is out of range or the URI has no
     * entries.
     */
    @Override
    public int originalIndex2RealIndex(int originIndex) throws UnsupportedOperationException {
        String uri;
        try {
            uri = mUriList.get(originIndex);
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
        
        List<PathBaseAudio> pathAudios = mFile2Item.get(uri);
        if (pathAudios != null && !pathAudios.isEmpty()) {
            return pathAudios.get(0).index();
        }
        
        return -1;
    }

    /**
     * One playable entry: its real and original index, source flags, the URIs and names it came
     * from, and its AudioItem once known. As an inner class each entry updates the owning
     * playlist's played counter, and because audio is transient a deserialized entry starts
     * without it.
     */
    public class PathBaseAudio implements PlaylistItemInfo,Serializable {
        
        private static final long serialVersionUID = -3008601214003485327L;
        private int index;
        private int origIndex;
        private int flags;
        private String uri;
        private boolean played;
        private String cuePath;
        private String audioName;
        private String m3uPath;
        private String aliaName;
        /**
         * Set through setCueInfo for the last track of a cue sheet; setAudio then derives that
         * track's length from the whole file.
         */
        private boolean cueInfo_LastAudio = false;
        private transient AudioItem audio;
        
        /**
         * Constructors without an AudioItem leave audio null, so playing such an entry goes
         * through the file path and MetaCallback.
         */
        public PathBaseAudio(String uri, int index, int origIndex, int flags, String cuePath, String audioName, String m3uPath) {
            this.uri = uri;
            this.index = index;
            this.origIndex = origIndex;
            this.flags = flags;
            this.cuePath = cuePath;
            this.audioName = audioName;
            this.m3uPath = m3uPath;
        }
        public PathBaseAudio(String uri, int index, int origIndex, int flags, String cuePath, String audioName, String m3uPath , String aliaName) {
            this.uri = uri;
            this.index = index;
            this.origIndex = origIndex;
            this.flags = flags;
            this.cuePath = cuePath;
            this.audioName = audioName;
            this.m3uPath = m3uPath;
            this.aliaName = aliaName;
        }
        
        public PathBaseAudio(String uri, AudioItem audio, int index, int origIndex, int flags, String cuePath, String audioName, String m3uPath) {
            this.uri = uri;
            this.audio = audio;
            this.index = index;
            this.origIndex = origIndex;
            this.flags = flags;
            this.cuePath = cuePath;
            this.audioName = audioName;
            this.m3uPath = m3uPath;
        }

        /**
         * The first set bit in the order cue, iso, m3u decides the result; flags 0x11 give CUE,
         * and no bit gives AUDIO_FILE.
         */
        @Override
        public FromWhere fromWhere() {
            // flags: 0x1 cue, 0x10 iso, 0x100 m3u
            if ((flags & 1) != 0) {
                return FromWhere.CUE;
            } else if ((flags & 0x10) != 0) {
                return FromWhere.ISO;
            } else if ((flags & 0x100) != 0) {
                return FromWhere.M3U;
            }
            
            return FromWhere.AUDIO_FILE;
        }

        /**
         * String form of the lookup, which compares the key against the getKeyString names. Unlike
         * the enum form, artist and album give null when no audio is stored, and START_LOCATION
         * and DURATION give 0 in that case.
         */
        @Override
        public Object getMeta(String key) {
            if (key == null) {
                return null;
            }
            
            if (getKeyString(MetaKey.CUE_PATH).equals(key)) {
                if ((flags & 1) != 0) {
                    return cuePath;
                } else {
                    return null;
                }
            } else if (getKeyString(MetaKey.ISO_PATH).equals(key)) {
                if ((flags & 0x10) != 0) {
                    return uri;
                } else {
                    return null;
                }
            } else if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
                return uri;
            } else if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
                if (null != audio) {
                    return audio.startLocation;
                } else {
                    return 0;
                }
            } else if (getKeyString(MetaKey.DURATION).equals(key)) {
                if (null != audio) {
                    return audio.length;
                } else {
                    return 0;
                }
            } else if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
                return audioName;
            } else if (getKeyString(MetaKey.M3U_PATH).equals(key)) {
                return m3uPath;
            } else if (getKeyString(MetaKey.COVER_URI).equals(key)) {
                String cover_uri = "audio-meta-file://" + uri;
                return cover_uri;
            }else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
                if(audio != null){
                    return audio.artist;
                }
            }else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
                if(audio != null){
                    return audio.album;
                }
            }else if (getKeyString(MetaKey.ALIA_NAME).equals(key)) {
                return aliaName;
            }
            
            return null;
        }
        
        /**
         * A null key makes the switch throw NullPointerException; the cue and iso paths are
         * returned only when their flag bit is set.
         */
        @Override
        public Object getMeta(MetaKey key) {
            
            switch (key) {
            case CUE_PATH:
                if ((flags & 1) != 0) {
                    return cuePath;
                } else {
                    return null;
                }
            case ISO_PATH:
                if ((flags & 0x10) != 0) {
                    return uri;
                } else {
                    return null;
                }
                
            case AUDIO_PATH:
                return uri;
                
            case START_LOCATION:
                if (null != audio) {
                    return audio.startLocation;
                } else {
                    return 0;
                }
                
            case DURATION:
                if (null != audio) {
                    return audio.length;
                } else {
                    return 0;
                }
                
            case AUDIO_NAME:
                return audioName;
                
            case M3U_PATH:
                return m3uPath;
                
            case COVER_URI:
                String cover_uri = "audio-meta-file://" + uri;
                return cover_uri;
                
            // without audio, artist and album fall through to the alias name
            case AUDIO_ARTIST:
                if(audio != null){
                    return audio.artist;
                }
                
            case AUDIO_ALBUM:
                if(audio != null){
                    return audio.album;
                }
            case ALIA_NAME:
            	return aliaName;
            	
            default:
                break;
            }
            
            return null;
        }

        /**
         * Fixed names matched by getMeta(String); a key outside these cases gives null.
         */
        @Override
        public String getKeyString(MetaKey key) {
            
            switch (key) {
            case CUE_PATH:
                return "cue_path";
                
            case ISO_PATH:
                return "iso_path";
                
            case AUDIO_PATH:
                return "audio_path";
                
            case START_LOCATION:
                return "startLocation";
                
            case DURATION:
                return "duration";
                
            case AUDIO_NAME:
                return "audio_name";
                
            case M3U_PATH:
                return "m3u_path";
                
            case COVER_URI:
                return "cover_uri";
                
            case AUDIO_ARTIST:
                return "audio_artist";
                
            case AUDIO_ALBUM:
                return "audio_album";

            case ALIA_NAME:
                return "alia_name";
                
            default:
                return null;
            }
        }

        public int index() { 

            return index;
        }
        
        public boolean isPlayed() {
            return played;
        }
        
        public String getCuePath() {
            return cuePath;
        }
        
        public int origIndex() {

            return origIndex;
        }
        
        public AudioItem getAudio() {
            return audio;
        }
        
        public AudioItem getAudioDirect() {
            return audio;
        }

        /**
         * The item must not be null, and the entry's name is always taken from it. With no audio
         * yet the item itself is kept, so later edits here also change the caller's object. A cue
         * entry whose audio lacks any format field copies format, quality, style and year from the
         * item instead, while a complete or non-cue entry keeps its audio.
         */
        public void setAudio(AudioItem item) {
            audioName = item.name;
            
            if (audio == null) {
                audio = item;
            } else if ((flags & 1) != 0 &&
                    (audio.bitRate == 0 ||
                     audio.sampleRate == 0 ||
                     audio.sampleSize == 0 ||
                     audio.channel == 0)) {
                audio.bitRate = item.bitRate;
                audio.sampleRate = item.sampleRate;
                audio.sampleSize = item.sampleSize;
                audio.channel = item.channel;
                audio.quality = item.quality;
                audio.style = item.style;
                audio.year = item.year;

                // For the last cue track the length runs to the end of the file: an item length of
                // 3600 with a start of 3000 gives 600.
                if(cueInfo_LastAudio == true && null != audio){
                    audio.length = item.length - audio.startLocation;
                }
            }
            // Paths starting with http or smb get a [common] prefix; once prefixed they no longer
            // start with either, so repeated calls add it only once.
            if (null != audio) {
				if (null != audio.path
						&& (audio.path.startsWith("http") || audio.path
								.startsWith("smb"))) {
					audio.path = "[common]" + audio.path;
				}
			}
        }
        
        public String getM3uPath() {
            return m3uPath;
        }
        
        public String getOriginalFile() {
            return uri;
        }
        
        public void setCuePath(String mCuePath) {
            cuePath = mCuePath;
        }
        
        public void setCueInfo(boolean isLast){
            this.cueInfo_LastAudio = isLast;
        }
        
        public void setM3uPath(String m3uPath) {
            this.m3uPath = m3uPath;
        }
        
        /**
         * Only a change of state has an effect: becoming played increments the owner's counter,
         * and going back to unplayed does not decrement it.
         */
        public void setPlayed(boolean played) {
            if (this.played == played) {
                return;
            }
            
            this.played = played;
            
            if (played) {
                PathBasePlaylist.this.mPlayedAudioCount ++;
            }
            
        }
        
        /**
         * Multi-line dump used by the debug log in get; length, size and bitrate show null until
         * audio is set.
         */
        @Override
        public String toString() {
            String out = "PathBasePlaylist : " + "\n" +
                         "    uri = " + uri + "\n" +
                         "    index = " + index + "\n" +
                         "    origIndex = " + origIndex + "\n" +
                         "    length = " + (audio == null ? "null" : audio.length) + "\n" +
                         "    size = " + (audio == null ? "null" : audio.size) +"\n" +
                         "    bitrate = " + (audio == null ? "null" : audio.bitRate) +"\n";
            return out;
        }

    }
    
    /**
     * Subclass hook that every constructor runs before sorting.
     */
    public abstract void preProcessFiles();
    
    /**
     * @param position
     *            指定播放列表条目的位置
     */
    @Deprecated
    public void sendPlayCommand(final int position) {

        // Cancels any pending PlayAudio request first; the command carries NPL_COMMAND_ASYNC_PLAY
        // with the position as params[0], which is the pair onCommand expects.
        if (hasCommand("PlayAudio")) {
            cancelAll("PlayAudio");
        }

        IAsyncPlayEvent callback = new IAsyncPlayEvent() {
            @Override
            public void onGetAudioItemComplete(AudioItem item) {
                // The result is dropped while hasCommand still reports a PlayAudio command.
                if (hasCommand("PlayAudio")) {
                    return;
                }
                if (item != null) {
                    // Plays the item directly: the position is set, but the entry is not marked
                    // played and the counter does not change. A null item shows the
                    // get_meta_failed toast instead.
                    mPosition = position;
                    Playlist.getDefaultPlayer().play(item);
                } else {
                    Toast.makeText(HibyMusicSdk.context(), HibyMusicSdk.context().getResources().getString(R.string.get_meta_failed), Toast.LENGTH_SHORT).show();
                    
                }
            }
        };
        Object[] args = { position };
        BaseCommand command = new BaseCommand(this, NPL_COMMAND_ASYNC_PLAY, callback, "PlayAudio", args);
        sendCommand(PlaylistState.STATE_BUSY, command);
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public void setPosition(int position) {

        mPosition = position;
    }

    /**
     * Returns the stored field rather than recounting; remove keeps it equal to the map's entry
     * count.
     */
    @Override
    public int size() throws IllegalStateException {
        
        return size;
    }



}
