/*
 * Presents the rows of an Android database cursor as a read-only playlist. Each row's Name, Path,
 * Length and _id columns are matched in the ActiveAndroid RecorderAudioItem table to build the
 * AudioItem that get, getItemInfo and playIndex return. Every cursor read is tried once and, on
 * any exception, repeated with the cursor from getmCursor(true). The current position lives in
 * mPosition, which playIndex(int), playNext, playPrevious, setPosition and remove(int) update,
 * while the given play mode chooses the next and previous indices.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState;
import android.database.Cursor;

import com.activeandroid.query.Select;
import com.zalvira.music.sdk.Util;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.RecorderAudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.CursorInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CursorOftenPlaylist extends BasePlaylist {
	
	/**
	 * Logs under the simple name of SydaVik rather than of this class.
	 */
	private static Logger logger = Logger.getLogger(SydaVik.class.getSimpleName());
    private static final long serialVersionUID = 1L;
    private String mName;//播放列表名称

    /**
     * Transient, so after Java deserialization it is 0 until initIfNeeded resets it anyway.
     */
    private transient int mPosition = 0;

    private transient boolean mAutoSaveWhenChanged = false;

    /**
     * Transient and built by the field initializer, which deserialization does not run, so it is
     * null until initIfNeeded recreates it.
     */
    private transient HashMap<AudioItem, Boolean> mItemState = new HashMap<AudioItem, Boolean>();

    private CursorInfo mCursorInfo;

    /**
     * The two-argument constructor sets it to true and the six-argument one to false, so destroy
     * closes the cursor only for the first kind.
     */
    private boolean mDirty; // true if the cursor is closed on destroy.

    private static final int AUDIO = 0;
    private static final int CUE = 1;
    private static final int ISO = 2;

    /**
     * Holds the last item built by get and is replaced on each successful call.
     */
    private AudioItem temp;

    /**
     * Metadata view of one AudioItem, built by getItemInfo from the item returned by get.
     */
    public class ItemInfo implements PlaylistItemInfo {
        public AudioItem audio;
        public FromWhere mFromWhere;
        public int flags;

        public ItemInfo(AudioItem audio){
            this.audio = audio;
            // Source is chosen in order: an "iso" extension (any case) wins, then a non-null
            // cuename, else a plain audio file; e.g. path "disc.ISO" with a cuename still gives
            // ISO.
            if(Util.getExtension(audio.path).equalsIgnoreCase("iso")){
               mFromWhere = FromWhere.ISO;
            }else if(audio.cuename != null) {
                mFromWhere = FromWhere.CUE;
            } else {
                mFromWhere = FromWhere.AUDIO_FILE;
            }
        }

        @Override
        public FromWhere fromWhere() {
            return mFromWhere;
        }

        /**
         * Maps each MetaKey to the string key that getMeta(String) compares against; a key with no
         * case here yields null.
         */
        @Override
        public String getKeyString(MetaKey metaKey) {
            String result = null;
            switch (metaKey) {
                case COVER_URI:
                    result = "cover_uri";
                    break;
                case AUDIO_PATH:
                    result = "audio_path";
                    break;
                case AUDIO_NAME:
                    result = "audio_name";
                    break;
                case AUDIO_ARTIST:
                    result = "audio_artist";
                    break;
                case AUDIO_ALBUM:
                    result = "audio_album";
                    break;
                case CUE_PATH:
                    result = "cue_path";
                    break;
                case ISO_PATH:
                    result = "iso_path";
                    break;
                case START_LOCATION:
                    result = "startLocation";
                    break;
                case DURATION:
                    result = "duration";
                    break;
                case M3U_PATH:
                    result = "m3u_path";
                    break;
            }
            return result;
        }

        @Override
        public Object getMeta(String key) {
            Object result = null;
            if (key == null) {
                return result;
            }

            // Keys are matched through getKeyString, so a string such as "duration" reaches the
            // same branch as MetaKey.DURATION, and an unknown string returns null.
            if (getKeyString(MetaKey.CUE_PATH).equals(key)) {
                // no cue path is kept for cursor items
            } else if (getKeyString(MetaKey.ISO_PATH).equals(key)
                    && ((flags & 0x10) != 0)) {
                result = audio.path;
            } else if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
                result = audio.path;
            } else if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
                // START_LOCATION and DURATION return 0 for a null audio, but the other branches
                // read audio fields directly.
                result = audio == null ? 0 : audio.startLocation;
            } else if (getKeyString(MetaKey.DURATION).equals(key)) {
                result = audio == null ? 0 : audio.length;
            } else if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
                result = audio.name;
            } else if (getKeyString(MetaKey.M3U_PATH).equals(key)) {
                // no m3u path is kept for cursor items
            } else if (getKeyString(MetaKey.COVER_URI).equals(key)) {
                result = "audio-meta-file://" + audio.path;
            } else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
                result = audio.artist;
            } else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
                result = audio.album;
            }

            return result;
        }

        @Override
        public Object getMeta(MetaKey key) {
        	logger.error("getMeta");
            Object result = null;
            // Same mapping as getMeta(String) except that ISO_PATH always returns null and
            // M3U_PATH, having no case, also gives null.
            switch(key){
                case COVER_URI:
                    result = "audio-meta-file://" + audio.path;
                    break;
                case AUDIO_PATH:
                    result = audio.path;
                    break;
                case AUDIO_NAME:
                    result = audio.name;
                    break;
                case AUDIO_ALBUM:
                    result = audio.album;
                    break;
                case AUDIO_ARTIST:
                    result = audio.artist;
                    break;
                case DURATION:
                    result = audio == null ? 0 : audio.length;
                    break;
                case START_LOCATION:
                    result = audio == null ? 0 : audio.startLocation;
                    break;
                case CUE_PATH:
                    break;
                case ISO_PATH:
                    break;
            }
            return result;
        }
    }

    /**
     * Copies uri, projection, selection, selection args and sort order into a new CursorInfo,
     * passing null as the sixth argument, and marks the cursor to be closed on destroy.
     */
    public CursorOftenPlaylist(String name, CursorInfo cursorInfo) {
        mName = name;
        mCursorInfo = new CursorInfo(cursorInfo.getCursor_uri(), cursorInfo.getCursor_projection(), cursorInfo.getCursor_selection(), cursorInfo.getCursor_selectionArgs(), cursorInfo.getCursor_sortOrder(), null);
        mDirty = true;
    }

    /**
     * Also copies the cursor description but leaves the cursor open on destroy; when sorted is
     * true, sort picks sortAsync(null) and otherwise forceSort runs at once.
     */
    public CursorOftenPlaylist(String name, CursorInfo cursorInfo, ISorter sorter, boolean sorted, boolean sort, boolean autoSaveWhenChanged) {
        super(sorter, false);
        mName = name;
        mCursorInfo = new CursorInfo(cursorInfo.getCursor_uri(), cursorInfo.getCursor_projection(), cursorInfo.getCursor_selection(), cursorInfo.getCursor_selectionArgs(), cursorInfo.getCursor_sortOrder(), null);
        mDirty = false;

        setAutoSaveWhenChanged(autoSaveWhenChanged);
        
        preProcessFiles();

        if (sorted) {
            if (sort) {
                sortAsync(null);
            } else {
                forceSort();
            }
        }
    }

    private void preProcessFiles() {

    }

    /**
     * The playlist length is the cursor's row count, read on every call.
     */
    @Override
    public int size() throws IllegalStateException {
        return mCursorInfo.getmCursor().getCount();
    }

    @Override
    public AudioItem get(int index) throws IllegalStateException {
        // Out-of-range indices, including any index on an empty cursor, return null before the
        // cursor is moved.
        Cursor cursor = mCursorInfo.getmCursor();
        if (index < 0 || index >= cursor.getCount()) {
            return null;
        }
        try {
            cursor.moveToPosition(index);
	        
	        String name = cursor.getString(cursor.getColumnIndex("Name"));
	        String path = cursor.getString(cursor.getColumnIndex("Path"));
	        int length = cursor.getInt(cursor.getColumnIndex("Length"));
	        long media_id = cursor.getLong(cursor.getColumnIndex("_id"));
	        // The four row values must all match a stored record; with no match, get(0) throws and
	        // control moves to the retry below.
	        List<RecorderAudioItem> listrecords = new Select().from(RecorderAudioItem.class).where("Name=? AND Path=? AND Length=? AND _id=?", 
	    					   name, path, length, media_id).execute();
	        
	        temp = RecorderAudioItem.transfromAudioItem(listrecords.get(0));
	        return temp;
        } catch (Exception e) {
            // Retries the same lookup once with the cursor from getmCursor(true); a second failure
            // of any kind returns null.
            cursor = mCursorInfo.getmCursor(true);
            try {
	            cursor.moveToPosition(index);
		        String name = cursor.getString(cursor.getColumnIndex("Name"));
		        String path = cursor.getString(cursor.getColumnIndex("Path"));
		        int length = cursor.getInt(cursor.getColumnIndex("Length"));
		        long media_id = cursor.getLong(cursor.getColumnIndex("_id"));
		        List<RecorderAudioItem> listrecords = new Select().from(RecorderAudioItem.class).where("Name=? AND Path=? AND Length=? AND _id=?", 
		        					name, path, length, media_id).execute();
		        
		        temp = RecorderAudioItem.transfromAudioItem(listrecords.get(0));
		        return temp;
            } catch(Exception e2) {
            	return null;
            }
        }
    }

    @Override
    public boolean add(List<AudioItem> audios) throws UnsupportedOperationException, IllegalStateException {
        return false;
    }

    @Override
    public boolean add(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
        return false;
    }

    /**
     * Looks up the item's row through index and passes it to remove(int), which only adjusts the
     * position; the result is always false.
     */
    @Override
    public boolean remove(AudioItem audio) throws UnsupportedOperationException, IllegalStateException {
        remove(index(audio));

        return false;
    }

    @Override
    public boolean remove(List<AudioItem> audios) throws UnsupportedOperationException, IllegalStateException {
        return false;
    }

    /**
     * Index-array removal is refused with an exception instead of returning a count.
     */
    @Override
    public int remove(int[] indices) {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    /**
     * Only the position bookkeeping changes here and null is returned. Example: with mPosition 3,
     * removing 1 or 3 gives 2; with mPosition 0, removing 0 gives -1, clamped back to 0.
     */
    @Override
    public AudioItem remove(int index) {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        int oldPosition = mPosition;
        if (index <= oldPosition) {
            mPosition = oldPosition - 1;
        }
        if (mPosition < 0) {
            mPosition = 0;
        }
        // stop playback when the item that was playing is removed
        if (index == oldPosition) {
            // Playback stops only when the list now playing has the same name as this one, so an
            // unrelated list keeps playing.
            Playlist playing = SydaVik.getInstance().getCurrentPlayingList();
            if (playing != null && name().equals(playing.name())) {
                SydaVik.getInstance().stop();
            }
        }

        return null;
    }

    @Override
    public void clear() throws IllegalStateException {
    }

    @Override
    public List<AudioItem> items() throws UnsupportedOperationException {
       return null;
    }

    @Override
    public Iterator<AudioItem> iterator() {
        return null;
    }

    /**
     * Starts playback of the row at index without changing mPosition; callers such as
     * playIndex(int) store the position themselves. playlistName is not read.
     */
    @Override
    public boolean playIndex(int index, int delta, String playlistName) {
        boolean result = false;
        // Stays true until an audio item is found; if it is still true at the end, the player is
        // called with null and 0.
        boolean bException = true;
        IPlaylist.IPlayer player;
        try {
	        Cursor cursor = mCursorInfo.getmCursor();
	        int count = cursor.getCount();
	        List<RecorderAudioItem> listrecords = null;
	        AudioItem audio;
	        // Reading happens only when 0 <= index < count in effect; for example, count 5 and
	        // index 5 logs and skips, leaving bException true.
	        if (count > 0 && count > index) {
	        	
	        	cursor.moveToPosition(index);
		        String name = cursor.getString(cursor.getColumnIndex("Name"));
		        String path = cursor.getString(cursor.getColumnIndex("Path"));
		        int length = cursor.getInt(cursor.getColumnIndex("Length"));
		        long media_id = cursor.getLong(cursor.getColumnIndex("_id"));
		        
		        listrecords = new Select().from(RecorderAudioItem.class).where("Name=? AND Path=? AND Length=?  AND _id=?", 
									name, path, length, media_id).execute();
		        // Exactly one matching record is required; zero or several leave audio null, which
		        // is logged with the match count.
		        if (listrecords != null && (listrecords.size() == 1)) {
		   			audio = RecorderAudioItem.transfromAudioItem(listrecords.get(0));
		   		} else {
		   			audio = null;
		   			logger.debug("audios " + (listrecords == null ? "null" :listrecords.size()));
		   		}

		        bException = audio == null;
		        // a missing audio fails here and is looked up again with a fresh cursor below
	            player = Playlist.getDefaultPlayer();
	            // The offset is absolute when it is past the item's start and relative otherwise:
	            // startLocation 5000 with delta 2000 plays at 7000, while delta 8000 plays at
	            // 8000.
	            if (delta > audio.startLocation) {
	                result = player.play(audio, delta);
	            } else {
	                result = player.play(audio, audio.startLocation + delta);
	            }
		    } else {
		    	logger.debug("playIndex, cursorCount=" + count + ", index=" + index);
            }

        } catch (Exception e) {
    		// Any exception in the first attempt, including a failed play call, leads to one full
    		// retry with the cursor from getmCursor(true); errors inside the retry are only
    		// printed.
    		Cursor cursor = mCursorInfo.getmCursor(true);
	        int count = cursor.getCount();
	        if (count > 0 && count > index) {
	        	try {
	    	        List<RecorderAudioItem> listrecords = null;
	    	        AudioItem audio;
    	        	cursor.moveToPosition(index);
    		        String name = cursor.getString(cursor.getColumnIndex("Name"));
    		        String path = cursor.getString(cursor.getColumnIndex("Path"));
    		        int length = cursor.getInt(cursor.getColumnIndex("Length"));
    		        long media_id = cursor.getLong(cursor.getColumnIndex("_id"));
    		        
    		        listrecords = new Select().from(RecorderAudioItem.class).where("Name=? AND Path=? AND Length=?  AND _id=?", 
    									name, path, length, media_id).execute();
    		        if (listrecords != null && (listrecords.size() == 1)) {
    		   			audio = RecorderAudioItem.transfromAudioItem(listrecords.get(0));
    		   		} else {
    		   			audio = null;
    		   			logger.debug("audios " + (listrecords == null ? "null" :listrecords.size()));
    		   		}
    		        
    	            // In the retry a missing item is checked explicitly, so bException stays true
    	            // and the null play below runs.
    	            if (audio != null) {
    	                bException = false;
    	            	player = Playlist.getDefaultPlayer();
    	                if (delta > audio.startLocation) {
    	                    result = player.play(audio, delta);
    	                } else {
    	                    result = player.play(audio, audio.startLocation + delta);
    	                }
    	            }
	    		} catch (Exception e1) {
	    			e1.printStackTrace();
	    		}
		    } else {
		    	logger.debug("playIndex, cursorCount=" + count + ", index=" + index);
            }
        }
    	if (bException) {
    		Playlist.getDefaultPlayer().play(null, 0);
    	}

        return result;
    }

    @Override
    public List<AudioItem> getAudioListByOriginalIndex(int index)
            throws UnsupportedOperationException {
        return null;
    }

    /**
     * Scans rows from the first and returns the position of the first row whose Path and Name both
     * equal the item's; -1 for a null item, an empty cursor or no match.
     */
    @Override
    public int index(AudioItem path) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        int index = -1;
        if (path == null) { return index; }

        try {
	        Cursor c = mCursorInfo.getmCursor();
    		c.moveToFirst();
            
	        // moveToFirst on an empty cursor leaves it after the last row, so the loop body never
	        // runs.
	        for (; !c.isAfterLast(); c.moveToNext()) {
	        	String name = c.getString(c.getColumnIndex("Name"));
		        String url = c.getString(c.getColumnIndex("Path"));
		        int j = c.getPosition();
		        if(path.path.equals(url) && path.name.equals(name)){
		                index = j;
		                break;
	        	}
	        }
        } catch(Exception e) {
        	// On any exception the scan restarts once on the cursor from getmCursor(true).
        	try {
        		Cursor c = mCursorInfo.getmCursor(true);
	    		c.moveToFirst();
		            
		        for (; !c.isAfterLast(); c.moveToNext()) {
		        	String name = c.getString(c.getColumnIndex("Name"));
			        String url = c.getString(c.getColumnIndex("Path"));
			        int j = c.getPosition();
			        if(path.path.equals(url) && path.name.equals(name)){
			                index = j;
			                break;
		        	}
		        }
        	} catch(Exception e2) {
        		// the item counts as not found when the cursor cannot be read
        	}
        }


        return index;
    }

    /**
     * Original and real indices are the same for a cursor list: an in-range index maps to itself,
     * anything else to -1 (count 10, index 10 gives -1).
     */
    @Override
    public int originalIndex2RealIndex(int index)
            throws UnsupportedOperationException {
        int result = -1;
        Cursor cursor = mCursorInfo.getmCursor();
        int count = cursor.getCount();
        if (index < 0 || index >= count) {

        } else {
            result = index;
        }

        return result;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getCurrentPositionOrigIndex() {
        return mPosition;
    }

    /**
     * Stores the index as the current position before playing it with no offset.
     */
    @Override
    public boolean playIndex(int index) {
        mPosition = index;
        return playIndex(index, 0, null);
    }

    @Override
    public boolean playRealIndex(int index) {
        return playIndex(index);
    }

    /**
     * Unlike the one-argument form, this plays from the offset without updating mPosition.
     */
    @Override
    public boolean playRealIndex(int index, int offset) {
        return playIndex(index, offset, null);
    }

    /**
     * True in ORDER mode when the position is the last row, or when the played-state map holds as
     * many entries as the cursor has rows; an empty cursor with an empty map gives true.
     */
    @Override
    public boolean isAllAudioBeenPlayed() {
        boolean result = false;
        PlayMode currentPlayingMode = SydaVik.getInstance().getCurrentPlayingMode();
        int count = mCursorInfo.getmCursor().getCount();
        if (currentPlayingMode == PlayMode.ORDER
                && mPosition == count - 1) {
            result = true;
        } else if (mItemState.size() == count) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean playNext(IPlayMode iPlayMode, boolean canLoop) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        boolean result = false;
        if (iPlayMode != null) {
            // The play mode computes the next index from this list; an index at or past size()
            // returns false and leaves the position unchanged.
            int index = iPlayMode.next(this, canLoop);
            if (index >= size()) {
                logger.debug("playNext, index " + index + ", size " + size());
                return result;
            }
            mPosition = index;
            playIndex(index);
            // Reports true once the index is accepted, whatever playIndex returned.
            result = true;
        }
        return result;
    }

    @Override
    public boolean playPrevious(IPlayMode iPlayMode, boolean canLoop) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }
        boolean result = false;
        if (iPlayMode != null) {
            // The previous index from the play mode is used without a range check, and true is
            // returned whenever a play mode is given.
            mPosition = iPlayMode.previous(this, canLoop);
            playIndex(mPosition);
            return true;
        }
        return result;
    }

    @Override
    public void destroy() throws IllegalStateException {
        // The base class is destroyed first; the cursor is closed afterwards only when mDirty is
        // set.
        super.destroy();
        if (mDirty) {
            mCursorInfo.getmCursor().close();
        }
    }

    /**
     * Turns auto-save on, sets the position to 0 and recreates the transient state map, which is
     * null after deserialization, before the base initialization.
     */
    @Override
    public void initIfNeeded() {
        mAutoSaveWhenChanged = true;
        mPosition = 0;
        if (mItemState == null) {
            mItemState = new HashMap<AudioItem, Boolean>();
        }

        super.initIfNeeded();
    }

    @Override
    public PlaylistItemInfo getItemInfo(int index) {
        // Null from get, for an out-of-range index or a failed lookup, becomes a null item info.
        AudioItem audioItem = get(index);
        return audioItem != null ? new ItemInfo(audioItem) : null;
    }

    @Override
    public boolean insertOrUpdateCount(AudioInfo audioInfo, int count) {
        return false;
    }

    /**
     * The name is changed locally before the store policy renames it, so it stays changed even if
     * the store returns false.
     */
    @Override
    public boolean rename(String name) {
        mName = name;
        return Playlist.getDefaultStorePolicy().rename(this, name);
    }

    /**
     * Same identity mapping as originalIndex2RealIndex: in-range indices return themselves and
     * others -1.
     */
    @Override
    public int getPositionOrigIndex(int index) {
        int result = -1;
        Cursor cursor = mCursorInfo.getmCursor();
        int count = cursor.getCount();
        if (index < 0 || index >= count) {

        } else {
            result = index;
        }
        return result;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    public boolean isAutoSaveWhenChanged() {
        return mAutoSaveWhenChanged;
    }

    public void setAutoSaveWhenChanged(boolean autoSaveWhenChanged) {
        mAutoSaveWhenChanged = autoSaveWhenChanged;
    }

    /**
     * Clearing the map makes the count branch of isAllAudioBeenPlayed false again unless the
     * cursor is empty.
     */
    @Override
    public void clearPlayedState() {
        mItemState.clear();
    }

}
