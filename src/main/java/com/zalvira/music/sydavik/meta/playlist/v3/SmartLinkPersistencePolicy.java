/*
 * Playlist persistence policy of type 1004 for SmartLink lists. It keeps no items itself and
 * forwards reads, size queries and sync control to a SmartLinkPersistenceImpl. Rename, create and
 * restore throw UnsupportedOperationException, and exist reports true for every name. The inner
 * DataProvider maps size, load and play calls onto the impl, while its edit methods change nothing
 * and return false, 0 or -1.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import android.content.Context;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

import org.apache.log4j.Logger;

public class SmartLinkPersistencePolicy extends BasePersistencePolicy {
    private static final Logger logger = Logger.getLogger(SmartLinkPersistencePolicy.class);
    public static final String MY_NAME = "Playlist_SmartLinkPersistencePolicy";
    public static final int MY_TPYE = 1004;
    private SmartLinkPersistenceImpl mImpl;
    private DataProvider myProvider = new DataProvider();

    public SmartLinkPersistencePolicy(Context context){
        mImpl = new SmartLinkPersistenceImpl(context);
    }

    /**
     * True while the sync thread is running or waiting for a reply; false when no thread exists.
     */
    public boolean isHibyClientLoad(){
        if(mImpl == null){
            return false;
        }
        return mImpl.isClientSyncAllSong();
    }



    @Override
    public int type() {
        return MY_TPYE;
    }

    @Override
    public String name() {
        return MY_NAME;
    }

    @Override
    public boolean rename(final String oldName,final String newName){
        throw new UnsupportedOperationException("SmartLink don't support boolean rename(String oldName, String newName)");
    }

    @Override
    public boolean create(final String name){
        throw new UnsupportedOperationException("SmartLink don't support void create(String name)");
    }

    @Override
    public DataAccessProvider getDataAccessProvider(){
        return myProvider;
    }

    @Override
    public void clear(final String name){
        // Resets the counts to 0 and, if fetching is enabled for the list, restarts syncing from a
        // size request.
        mImpl.reset(name);
    }

    @Override
    public void delete(final String name){
        mImpl.delete(name);
    }

    @Override
    public GenenicPlaylist restore(final String name){
        throw new UnsupportedOperationException("SmartLink don't support GenenicPlaylist restore(String name)");
    }

    @Override
    public boolean exist(final String name) {
        return true;
    }

    public class DataProvider implements DataAccessProvider {
        @Override
        public long position(final String name, final String mediaId) throws UnsupportedOperationException {
            return 0l;
        }
        @Override
        public AudioInfo find(final String name, final String mediaId) throws UnsupportedOperationException {
            return null;
        }
        @Override
        public AudioInfo load(final String name,final int index) {
            // Sends a request for the single index; getItems returns null, so the item stays null.
            AudioInfo item = null;
            List<AudioInfo> items = null;
            items = mImpl.getItems(name, index, index);
            if(items != null && items.size() == 1){
                item = items.get(0);
            }
            return item;
        }
        @Override
        public List<AudioInfo> loadToList(final String name,final int startIndex,final int endIndex) {
            List<AudioInfo> items = null;
            // startIndex and endIndex are ignored; this asks for the next chunk of up to 30 items
            // after the current count and returns null.
            items = mImpl.getItemsFromRemote(name);
            return items;
        }

        @Override
        public boolean add(final String name,final AudioInfo item) {
            // Edit operations change nothing and report failure through false, 0 or -1.
            boolean result = false;
            return result;
        }
        @Override
        public int addAll(final String name,final List<AudioInfo> items) {
            int result = 0;
            return result;
        }
        @Override
        public boolean insert(final String name,final AudioInfo item, int index) {
            boolean result = false;
            return result;
        }
        @Override
        public int insertAll(final String name,final List<AudioInfo> items, int index) {
            int result = -1;
            return result;
        }
        @Override
        public int insertOrMoveAll(final String name,final List<AudioInfo> items, int index) {
            int result = -1;

            return result;
        }
        @Override
        public boolean remove(final String name,final String AudioId) {
            boolean result = false;
            return result;
        }
        @Override
        public boolean remove(final String name, int index) {
            boolean result = false;
            return result;
        }

        @Override
        public boolean removeAll(String name, int[] orders) {
            boolean result = false;



            return result;
        }

        @Override
        public boolean move(final String name,int fromIndex,int toIndex) {
            boolean result = false;
            return result;
        }
        @Override
        public int size(final String name){
            // Returns 0 until the size is known, then the count of items received so far.
            return mImpl.getSize(name);
        }
        @Override
        public void clear(final String name) {
            mImpl.reset(name);
        }
        @Override
        public int realSize(final String name){
            return mImpl.getRealSize(name);
        }
        @Override
        public void setRealSize(final String name, int RealSize){
            // Marks the size as known and restarts the count at 0 without starting the thread.
            mImpl.setRealSize(name, RealSize);
        }
        @Override
        public void pauseGetItems(final String name){
            // Pausing clears the fetch flag and cancels the thread if it serves this list; resume
            // sets the flag and starts it again.
            mImpl.pauseGetItems(name);
        }
        @Override
        public void resumeGetItems(final String name){
            mImpl.resumeGetItems(name);
        }

        @Override
        public boolean playIndex(final String name,final AudioInfo item,final int index,final int seekTime) {
            // seekTime is not passed on. Only TelroTraAudioInfo items send a play command, and the
            // result is always false.
            return mImpl.playIndex(name, item, index);
        }

        @Override
        public void beginBatchUpdate(final String name) {
        }

        @Override
        public void endBatchUpdate(final String name) {
        }

        @Override
        public void setPlaylistSize(final String name, boolean isCount, int RealSize, int startIndex, int endIndex) {
            // With isCount true, RealSize is stored the first time the size is reported; otherwise
            // the range startIndex..endIndex is added to the count if it starts at the current
            // count. Example: count 30, range 30..59 gives 60.
            mImpl.setSize(name, isCount, RealSize, startIndex, endIndex);
        }

        @Override
        public int addPlayCount(int count, String name, AudioInfo item) {
            return -1;
        }

    }
}
