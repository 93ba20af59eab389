/*
 * Runs a playlist whose tracks are the rows of a database cursor held in a CursorInfo, not a
 * stored item list, so each position is a cursor row index. Playing an index reads Name, Path,
 * Length and _id from that row and looks up the single matching AudioItem through ActiveAndroid
 * before handing it to the default player. In order play mode, stepping past the last row queries
 * the album provider, points the cursor's selection arguments at the next album, resets to
 * position 0 and keeps playing. Cursor reads that throw are retried once after clearing the cursor
 * with setmCursor(null) and fetching it again. mPosition is the shared play position, and most
 * list-editing operations do nothing here.
 */
package com.zalvira.music.sydavik.meta.playlist;

import com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.utils.CursorInfo;
import com.zalvira.music.sydavik.utils.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Original and real indices are the same here: both index lookups return the given index when it
 * lies inside the cursor's row count, and -1 otherwise.
 */
public class JumpAblumPlaylist extends BasePlaylist {

    /**
     * The logger is named after SydaVik's simple class name, not this class, so this class's
     * messages go out under that logger.
     */
    private final static Logger logger = Logger.getLogger(SydaVik.class.getSimpleName());

    private static final long serialVersionUID = 1L;

    /**
     * Wraps one AudioItem and exposes its fields through the MetaKey string keys; getItemInfo
     * creates a new one for each lookup.
     */
    public class ItemInfo implements PlaylistItemInfo{
        /**
         * Only getMeta(String) reads these bits: 0x01 gates the CUE_PATH key and 0x10 gates the
         * ISO_PATH key. Its default value is 0.
         */
        public int flags;
        public FromWhere mFromWhere;

        /**
         * The source is chosen in a fixed order: an "iso" extension in any letter case comes
         * first, then a non-null cuename, then a plain file. For example, "disc.ISO" with a
         * cuename set is ISO. The audio must be non-null because its path is read here.
         */
        public ItemInfo(AudioItem audio) {
            this.audio = audio;
            if(Util.getExtension(audio.path).equalsIgnoreCase("iso")){
                mFromWhere = FromWhere.ISO;
            }else if(audio.cuename != null){
                mFromWhere = FromWhere.CUE;
            }else{
                mFromWhere = FromWhere.AUDIO_FILE;
            }
        }

        // 0x01 - CUE
        // 0x10 - ISO
        // 0x00 - AUDIO
        public AudioItem audio;

        @Override
        public FromWhere fromWhere() {

            return mFromWhere;
        }

        /**
         * getMeta(String) compares incoming keys against these strings. A MetaKey not listed in
         * the switch yields null.
         */
        @Override
        public String getKeyString(MetaKey metaKey) {

            switch (metaKey) {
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
                case AUDIO_ID:
                    return "audio_id";
            }

            return null;
        }

        @Override
        public Object getMeta(String key) {

            if (key == null) {
                return null;
            }

            // A key skips the whole chain only when it is the CUE_PATH string and bit 0x01 is set,
            // and it then returns null. Any other key, including "cue_path" with flags 0, is
            // tested against the branches below and returns null if none of them match.
            if (!(getKeyString(MetaKey.CUE_PATH).equals(key) && (flags & 0x01) != 0)) {
                if (getKeyString(MetaKey.ISO_PATH).equals(key) && (flags & 0x10) != 0) {
                    return audio.path;
                } else if (getKeyString(MetaKey.AUDIO_PATH).equals(key)) {
                    return audio.path;
                } else if (getKeyString(MetaKey.START_LOCATION).equals(key)) {
                    // Start location and duration fall back to 0 when audio is null; the other
                    // branches read audio directly.
                    return audio != null ? audio.startLocation : 0;
                } else if (getKeyString(MetaKey.DURATION).equals(key)) {
                    return audio != null ? audio.length : 0;
                } else if (getKeyString(MetaKey.AUDIO_NAME).equals(key)) {
                    return audio.name;
                } else if (getKeyString(MetaKey.M3U_PATH).equals(key)) {
                    return null;
                } else if (getKeyString(MetaKey.COVER_URI).equals(key)) {
                    return "audio-meta-file://" + audio.path;
                } else if (getKeyString(MetaKey.AUDIO_ARTIST).equals(key)) {
                    return audio.artist;
                } else if (getKeyString(MetaKey.AUDIO_ALBUM).equals(key)) {
                    return audio.album;
                }

            }
            return null;
        }

        /**
         * Uses the same field mapping as the string variant, but CUE_PATH, ISO_PATH, M3U_PATH and
         * AUDIO_ID give null whatever the flags are. Each call logs at error level.
         */
        @Override
        public Object getMeta(MetaKey metaKey) {

            logger.error("getMeta");
            Object object = null;
            switch (metaKey) {
                case CUE_PATH:

                    break;
                case ISO_PATH:
                    break;
                case AUDIO_PATH:
                    object = audio.path;
                    break;
                case START_LOCATION:
                    object = audio != null ? audio.startLocation : 0;
                    break;
                case DURATION:
                    object = audio != null ? audio.length : 0;
                    break;
                case AUDIO_NAME:
                    object = audio.name;
                    break;
                case M3U_PATH:
                    break;
                case COVER_URI:
                    object = "audio-meta-file://" + audio.path;
                    break;
                case AUDIO_ARTIST:
                    object = audio.artist;
                    break;
                case AUDIO_ALBUM:
                    object = audio.album;
                    break;
                case AUDIO_ID:
                    break;

            }
            return object;
        }
    }
    // 0x01 - CUE
    private final int AUDIO = 0x00;
    private final int CUE = 0x01;
    private final int ISO = 2;

    private String mName;
    /**
     * Played-state map, emptied by clearPlayedState. isAllAudioBeenPlayed compares its size with
     * the cursor's row count. Because it is transient it is null after deserialization, which is
     * why initIfNeeded recreates it.
     */
    private transient HashMap<AudioItem, Boolean> mItemState = new HashMap<AudioItem, Boolean>();
    /**
     * Current cursor row index. playIndex, playNext, playPrevious, JumpNextAblum and setPosition
     * overwrite it, and remove(int) shifts it down.
     */
    private transient int mPosition = 0;

    private transient boolean mAutoSaveWhenChanged = false;

    /**
     * Built in each constructor as a new CursorInfo from the caller's query fields, with null as
     * the last argument. JumpNextAblum later changes its selection arguments and sort order in
     * place.
     */
    private CursorInfo mCursorInfo;

    /**
     * True from the two-argument constructor and false from the sorting one. destroy closes the
     * cursor only when it is true.
     */
    private boolean mDirty;

    /**
     * Copies the query parameters, and copies the column/default-name sort settings only when the
     * source reports a new sort. It marks the playlist dirty so that destroy closes the cursor.
     */
    public JumpAblumPlaylist(String name,CursorInfo cursorInfo) {

        super();
        mName = name;
        mCursorInfo = new CursorInfo(cursorInfo.getCursor_uri(),cursorInfo.getCursor_projection(),cursorInfo.getCursor_selection(),cursorInfo.getCursor_selectionArgs(),cursorInfo.getCursor_sortOrder(),null);
        if(cursorInfo.getIsNewSort()){
            mCursorInfo.setCursor_column_default_name(cursorInfo.getCursor_columnName(),cursorInfo.getCursor_defaultName(),cursorInfo.getIsSortSuccess());
        }
        mDirty = true;
    }

    /**
     * Passes the sorter to the superclass with false and leaves mDirty false, so destroy will not
     * close the cursor. It then optionally sorts, either asynchronously with a null argument or at
     * once through forceSort.
     */
    public JumpAblumPlaylist(String name, CursorInfo cursorInfo, ISorter sorter, boolean sort, boolean async, boolean autoSaveWhenSorted) {
        super(sorter, false);
        mName = name;
        mCursorInfo = new CursorInfo(cursorInfo.getCursor_uri(),cursorInfo.getCursor_projection(),cursorInfo.getCursor_selection(),cursorInfo.getCursor_selectionArgs(),cursorInfo.getCursor_sortOrder(),null);
        if(cursorInfo.getIsNewSort()){
            mCursorInfo.setCursor_column_default_name(cursorInfo.getCursor_columnName(),cursorInfo.getCursor_defaultName(),cursorInfo.getIsSortSuccess());
        }
        mDirty = false;
        setAutoSaveWhenChanged(autoSaveWhenSorted);
        preProcessFiles();
        if (sort) {
            if (async) {
                sortAsync(null);
            } else {
                forceSort();
            }
        }

    }

    private void preProcessFiles() {


    }

@Override
public void clear() throws IllegalStateException {

}

    /**
     * Adding is not supported for a cursor-backed list; the item is ignored and false is returned.
     */
    @Override
    public boolean add(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
        return false;
    }


    @Override
    public void clearPlayedState() {
        mItemState.clear();
    }

    /**
     * The superclass is torn down first. The cursor is then closed only if this instance was built
     * by the two-argument constructor.
     */
    @Override
    public void destroy() throws IllegalStateException {
        super.destroy();
        if (mDirty){
            mCursorInfo.getmCursor().close();
        }

    }

    /**
     * Returns null for an index outside the cursor's row count. Otherwise it looks up the
     * AudioItem table on all four row values and returns a result only when exactly one record
     * matches; zero or two matches give null.
     */
    @Override
    public AudioItem get(int index) throws IllegalStateException {

        Cursor cursor = mCursorInfo.getmCursor();

        if(index<0||index>=cursor.getCount()){
            return null;
        }

        try{
            cursor.moveToPosition(index);
            String name = cursor.getString(cursor.getColumnIndex("Name"));
            String path = cursor.getString(cursor.getColumnIndex("Path"));
            int duration = cursor.getInt(cursor.getColumnIndex("Length"));
            long audio_id = cursor.getLong(cursor.getColumnIndex("_id"));

            List<AudioItem> audios = new Select().from(AudioItem.class)
                    .where("Name=? AND Path=? AND Length=? AND _id=?", name,path,duration,audio_id)
                    .execute();

            if(audios!=null&&audios.size()==1){
                return audios.get(0);
            }

        }catch (Exception exception){

            // After any failure the cursor is dropped and fetched again, and the same lookup is
            // tried once more. A second failure is swallowed and the method returns null.
            mCursorInfo.setmCursor(null);
            cursor = mCursorInfo.getmCursor();

            try{
                cursor.moveToPosition(index);
                String name = cursor.getString(cursor.getColumnIndex("Name"));
                String path = cursor.getString(cursor.getColumnIndex("Path"));
                int duration = cursor.getInt(cursor.getColumnIndex("Length"));
                long audio_id = cursor.getLong(cursor.getColumnIndex("_id"));

                List<AudioItem> audios = new Select().from(AudioItem.class)
                        .where("Name=? AND Path=? AND Length=? AND _id=?", name,path,duration,audio_id)
                        .execute();

                if(audios!=null&&audios.size()==1){
                    return audios.get(0);
                }

            }catch (Exception e){

            }

        }

        return null;
    }

    /**
     * The album name comes from the Album column of the first row. JumpNextAblum uses it as the
     * starting point to find the following album. One retry with a fresh cursor is made, and null
     * is returned if both attempts fail.
     */
    public String getCurrentAblumName(){
        String ablumName = null;
        try{
            Cursor cursor = mCursorInfo.getmCursor();
            cursor.moveToFirst();
            ablumName = cursor.getString(cursor.getColumnIndex("Album"));
            logger.debug("getCurrentAblumName   ablumName="+ablumName);
            return ablumName;
        }catch (Exception exception){

            try{
                mCursorInfo.setmCursor(null);
                Cursor cursor = mCursorInfo.getmCursor();
                cursor.moveToFirst();
                ablumName = cursor.getString(cursor.getColumnIndex("Album"));
                logger.debug("getCurrentAblumName   ablumName="+ablumName);
                return ablumName;
            }catch (Exception exception1){
            }
            logger.debug("getCurrentAblumName   ablumName is null");

        }
        return ablumName;
    }

    @Override
    public int getCurrentPositionOrigIndex() {
        return mPosition;
    }

    @Override
    public PlaylistItemInfo getItemInfo(int index) {
        AudioItem audio = get(index);
        return audio != null ? new ItemInfo(audio) : null;
    }

    @Override
    public int getPosition() {
        return mPosition;
    }

    /**
     * Identity mapping within bounds: with 8 rows, index 5 gives 5 and index 8 gives -1.
     */
    @Override
    public int getPositionOrigIndex(int nonOrigIndex) {
        Cursor cursor = mCursorInfo.getmCursor();
        if(nonOrigIndex<0||nonOrigIndex>=cursor.getCount()){
            return -1;
        }
        return nonOrigIndex;
    }

    /**
     * List-style access is not provided; this method, iterator and items all return null.
     */
    @Override
    public List<AudioItem> getAudioListByOriginalIndex(int index) throws UnsupportedOperationException {
        return null;
    }

    /**
     * Scans rows from the first one, comparing path first and then name, and returns the position
     * of the first match. It returns -1 for a null item, for no match, or when both the first pass
     * and the retry throw. The scan moves the shared cursor, which is why get and playIndex seek
     * with moveToPosition before they read.
     */
    @Override
    public int index(AudioItem item) throws IllegalStateException {
        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }
        if (item == null) {
            return -1;
        }

        try{
            Cursor cursor = mCursorInfo.getmCursor();
            cursor.moveToFirst();
            while(!cursor.isAfterLast()){
                String name = cursor.getString(cursor.getColumnIndex("Name"));
                String path = cursor.getString(cursor.getColumnIndex("Path"));
                if(item.path.equals(path)){
                    if(item.name.equals(name)){
                        return cursor.getPosition();
                    }
                }
                cursor.moveToNext();
            }
        }catch (Exception exception){
            try{
                mCursorInfo.setmCursor(null);
                Cursor cursor = mCursorInfo.getmCursor();
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    String name = cursor.getString(cursor.getColumnIndex("Name"));
                    String path = cursor.getString(cursor.getColumnIndex("Path"));
                    if(item.path.equals(path)){
                        if(item.name.equals(name)){
                            return cursor.getPosition();
                        }
                    }
                    cursor.moveToNext();
                }
            }catch (Exception exception2){
            }
        }

        return -1;
    }

    @Override
    public boolean insertOrUpdateCount(AudioInfo audioInfo, int count) {
        return false;
    }

    /**
     * Turns on auto-save, rewinds to the first row, and rebuilds the transient state map if
     * deserialization left it null, before running the superclass setup.
     */
    @Override
    public void initIfNeeded() {
        mAutoSaveWhenChanged = true;
        mPosition = 0;
        if(mItemState == null)
            mItemState = new HashMap<AudioItem, Boolean>();
        super.initIfNeeded();
    }

    /**
     * In order mode, standing on the last row counts as done; with 10 rows, mPosition 9 returns
     * true. Otherwise the result depends on whether the played-state map holds as many entries as
     * the cursor has rows.
     */
    @Override
    public boolean isAllAudioBeenPlayed() {

        if(SydaVik.getInstance().getCurrentPlayingMode()== PlayMode.ORDER){
            if(mPosition == (mCursorInfo.getmCursor().getCount()- 1)){
                return true;
            }
        }

        if (mItemState.size() == mCursorInfo.getmCursor().getCount()) {
            return true;
        }

        return false;
    }

    public boolean isAutoSaveWhenChanged() {
        return mAutoSaveWhenChanged;
    }

    @Override
    public Iterator<AudioItem> iterator() {
        return null;
    }

    @Override
    public List<AudioItem> items() throws UnsupportedOperationException {
        return null;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public int originalIndex2RealIndex(int origIndex) throws UnsupportedOperationException {
        Cursor cursor = mCursorInfo.getmCursor();
        if(origIndex<0||origIndex>=cursor.getCount()){
            return -1;
        }
        return origIndex;
    }

    /**
     * Records the position before playing, so mPosition reflects the request even if playback
     * fails; the start offset is 0.
     */
    @Override
    public boolean playIndex(int index) {
        mPosition = index;
        return playIndex(index, 0, null);
    }

    /**
     * The play mode picks the next index. An index at or past size() does not play on this album
     * but hands over to JumpNextAblum; with 12 rows, a returned 12 triggers the album jump.
     */
    @Override
    public boolean playNext(IPlayMode playmode, boolean autoPlayFlag) throws IllegalStateException {

        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        if (playmode == null) {
            return false;
        }

        int realIndex = playmode.next(this, autoPlayFlag);

        if(realIndex >= size()){
            logger.debug("playNext, index " + realIndex +", size " + size());
            return JumpNextAblum();
        }

        mPosition = realIndex ;

        return playIndex(realIndex);
    }

    /**
     * No range check is made here; playIndex itself handles an index past the end by trying the
     * album jump.
     */
    @Override
    public boolean playPrevious(IPlayMode playmode, boolean autoPlayFlag) throws IllegalStateException {

        if (mState == PlaylistState.STATE_DESTROYED) {
            throw new IllegalStateException("Playlist already destroyed.");
        }

        if (playmode == null) {
            return false;
        }

        mPosition = playmode.previous(this, autoPlayFlag);

        return playIndex(mPosition);
    }

    @Override
    public boolean playRealIndex(int index) {
        return playIndex(index);
    }

    @Override
    public boolean playRealIndex(int index, int offsetStartPosition) {
        return playIndex(index, offsetStartPosition, null);
    }

    /**
     * Queries the app's album provider sorted by Ascii_Name and walks it until Name equals
     * oldAblum, then returns the name on the next row. With albums A, B, C, passing B gives C, and
     * passing C gives null. A name that is not found, an empty result or any exception also gives
     * null, and the cursor is closed in every case.
     */
    private String getNextAblum(String oldAblum){

        Cursor cursor = null;

        try{

            Context context = HibyMusicSdk.context();
            Uri sCollectionsUri =  Uri.parse("content://"+context.getPackageName()+"/album");
            String mAlbumSortOrder = "Ascii_Name";
            cursor = context.getContentResolver().query(sCollectionsUri,null,null,null,mAlbumSortOrder);

            cursor.moveToFirst();
            do {
                String name = cursor.getString(cursor.getColumnIndex("Name"));
                if(name.equals(oldAblum)){
                    if(cursor.moveToNext()){
                        return cursor.getString(cursor.getColumnIndex("Name"));
                    }
                    return null;
                }
            } while (cursor.moveToNext());

        }catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if(cursor!=null){
                cursor.close();
            }

        }

        return null;
    }

    /**
     * Returns false without stopping when the current album name is empty, and stops playback when
     * there is no next album. Otherwise it rewrites the selection arguments to the next album and
     * clears the cursor so the next getmCursor call sees the new arguments. It returns true once
     * playIndex(0) has been called, whatever that call returns.
     */
    private boolean JumpNextAblum(){

        if(SydaVik.getInstance().getCurrentPlayingMode()== PlayMode.ORDER){//此逻辑仅用于顺序播放
            String oldAblum = getCurrentAblumName();
            if(!TextUtils.isEmpty(oldAblum)){

                String newAblum = getNextAblum(oldAblum);
                if(TextUtils.isEmpty(newAblum)){//已经是最新的AblumList
                    SydaVik.getInstance().stop();
                    return false;
                }else{

                    String[] newAblums = new String[]{newAblum};
                    String sCursor_sortOrder = null;

                    // For this one literal album name the sort order is switched to Ascii_Name;
                    // other albums keep the current sort order.
                    if(newAblum.equalsIgnoreCase("sDefaultsAlbumsName")){
                        sCursor_sortOrder = "Ascii_Name";
                        mCursorInfo.setCursor_sortOrder(sCursor_sortOrder);
                    }

                    mCursorInfo.setCursor_selectionArgs(newAblums);
                    mCursorInfo.setmCursor(null);

                    mPosition = 0;

                    playIndex(mPosition);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The third argument is not read. A null cursor returns false without touching the player. An
     * index past the end tries the album jump, and usePlayer then records whether that jump
     * started. The return value is true only when the player accepted an item in this call, so a
     * successful album jump still returns false.
     */
    @Override
    public boolean playIndex(int index, int offsetStartPosition, String garbage) {

        boolean success = false;
        boolean usePlayer = false;

        try{

            Cursor cursor = mCursorInfo.getmCursor();

            if(cursor == null){
                return success;
            }

            int cusorCount = cursor.getCount();

            if(cusorCount<=0||cusorCount <= index){
                //没有数据
                logger.debug("playIndex, cursorCount=" + cusorCount +", index="+index);

                usePlayer = JumpNextAblum();
            }else{

                cursor.moveToPosition(index);
                String name = cursor.getString(cursor.getColumnIndex("Name"));
                String path = cursor.getString(cursor.getColumnIndex("Path"));
                int duration = cursor.getInt(cursor.getColumnIndex("Length"));
                long audio_id = cursor.getLong(cursor.getColumnIndex("_id"));

                List<AudioItem> audios = new Select().from(AudioItem.class)
                        .where("Name=? AND Path=? AND Length=? AND _id=?", name,path,duration,audio_id)
                        .execute();

                int audiosSize = audios!=null?audios.size():0;

                AudioItem item = null;
                if(audios!=null&&audiosSize==1){
                    item = audios.get(0);
                }else{
                    logger.debug("audios "+(audios == null ? "null" : audios.size()));
                }

                usePlayer = item != null;

                // a missing item fails here and is retried with a fresh cursor below
                success = Playlist.getDefaultPlayer().play(item,(offsetStartPosition>item.startLocation?offsetStartPosition : item.startLocation+offsetStartPosition));
            }

        }catch (Exception exception){

            // The retry repeats the same bounds check and lookup on a fresh cursor, but calls the
            // player only when an item was found. Failures inside the retry are printed and not
            // rethrown.
            mCursorInfo.setmCursor(null);
            Cursor cursor = mCursorInfo.getmCursor();

            if(cursor == null){
                return success;
            }

            int cusorCount = cursor.getCount();

            if(cusorCount<=0||cusorCount <= index){
                //没有数据
                logger.debug("playIndex, cursorCount=" + cusorCount +", index="+index);

                usePlayer = JumpNextAblum();

            }else{

                try{
                    cursor.moveToPosition(index);
                    String name = cursor.getString(cursor.getColumnIndex("Name"));
                    String path = cursor.getString(cursor.getColumnIndex("Path"));
                    int duration = cursor.getInt(cursor.getColumnIndex("Length"));
                    long audio_id = cursor.getLong(cursor.getColumnIndex("_id"));

                    List<AudioItem> audios = new Select().from(AudioItem.class)
                            .where("Name=? AND Path=? AND Length=? AND _id=?", name,path,duration,audio_id)
                            .execute();

                    AudioItem item = null;
                    if(audios!=null&&audios.size()==1){
                        item = audios.get(0);
                    }else{
                        logger.debug("audios "+(audios == null ? "null" : audios.size()));
                    }

                    if(item!=null){
                        usePlayer = true;
                        success = Playlist.getDefaultPlayer().play(item,(offsetStartPosition>item.startLocation?offsetStartPosition : item.startLocation+offsetStartPosition));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }

        // Reached when no item was found, the index was out of range and no next album was started,
        // or both lookups failed; the player is then handed a null item.
        if(!usePlayer){
            Playlist.getDefaultPlayer().play(null,0);
        }

        return success;
    }

    @Override
    public boolean add(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        return false;
    }

    /**
     * Delegates to remove(int) with the item's index, which may be -1, and returns false whatever
     * happens.
     */
    @Override
    public boolean remove(AudioItem item) throws UnsupportedOperationException, IllegalStateException {
        this.remove(this.index(item));
        return false;
    }

    @Override
    public boolean remove(List<AudioItem> items) throws UnsupportedOperationException, IllegalStateException {
        return false;
    }

    @Override
    public int remove(int[] indices) {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    /**
     * Shifts the position down when the removed index is at or before it, and never below 0. With
     * position 4, removing 2 or 4 gives 3, and with position 0, removing 0 leaves 0. Removing the
     * current row also stops playback if the playing list has this list's name. No row is deleted
     * here: the cursor is cleared and fetched again, and null is returned.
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

        if(index == oldPosition){

            Playlist pl = SydaVik.getInstance().getCurrentPlayingList();
            if (pl != null && this.name().equals(pl.name())) {
                SydaVik.getInstance().stop(); // Previous playing list is this list.
            }

        }

        mCursorInfo.setmCursor(null);
        mCursorInfo.getmCursor();

        return null;
    }


    /**
     * The local name changes before the store policy is asked to rename, so it stays changed even
     * if the store returns false.
     */
    @Override
    public boolean rename(String newName) {
        mName = newName;
        return Playlist.getDefaultStorePolicy().rename(this, newName);
    }

    public void setAutoSaveWhenChanged(boolean autoSaveWhenChanged) {
        mAutoSaveWhenChanged = autoSaveWhenChanged;
    }

    @Override
    public void setName(String n) {
        mName = n;
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    /**
     * The count comes from the current cursor, so it changes once JumpNextAblum switches the
     * selection to another album.
     */
    @Override
    public int size() throws IllegalStateException {
        return mCursorInfo.getmCursor().getCount();
    }
}
