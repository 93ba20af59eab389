/*
 * A persistence policy that stores playlists through DatabasePersistenceImpl and tells registered
 * listeners about successful changes. Playlist-level calls such as create, exist, restore, rename
 * and delete go straight to the impl. Item-level work goes through the single DataProvider
 * returned by getDataAccessProvider. Each DataProvider write calls the impl first. Only when the
 * impl reports success does it post the matching MSG_ON_* message, carrying the playlist uri, to
 * the inherited handler, so listeners hear of the change later on the handler's thread.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

import androidx.recyclerview.widget.SortedList;
import android.content.Context;

import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.List;

import org.apache.log4j.Logger;

public class DatabasePersistencePolicy extends BasePersistencePolicy {
    private static final Logger logger = Logger.getLogger(DatabasePersistencePolicy.class);

    public static final String MY_NAME = "Playlist_DatabasePersistencePolicy";
    /**
     * Returned by type() as this policy's type id.
     */
    public static final int MY_TPYE = 1001;
    private DataProvider myProvider = new DataProvider();
    private DatabasePersistenceImpl mImpl;

    public DatabasePersistencePolicy(Context context) {
        mImpl = new DatabasePersistenceImpl(context);
    }


    @Override
    public int type() {
        return MY_TPYE;
    }


    @Override
    public boolean create(String uri) {
        return mImpl.createPlaylistIfNotExist(uri);
    }

    @Override
    public boolean exist(String uri) {
        return mImpl.exist(uri);
    }

    @Override
    public GenenicPlaylist restore(String uri) {
        return mImpl.restore(uri);
    }

    /**
     * Unlike DataProvider.clear, this ignores the impl's result and posts no notice, so listeners
     * are not told.
     */
    @Override
    public void clear(String uri) {
        mImpl.clear(uri);
    }

    @Override
    public void delete(String uri) {
        mImpl.delete(uri);
    }

    @Override
    public boolean rename(String uriOld, String uriNew) {
      return  mImpl.rename(uriOld, uriNew);
    }

    @Override
    public DataAccessProvider getDataAccessProvider() {
        return myProvider;
    }

    @Override
    public String name() {
        return MY_NAME;
    }

    /**
     * Item-level access backed by mImpl. It shares the outer policy's listener map and handler.
     */
    public class DataProvider implements DataAccessProvider {
        @Override
        public boolean add(String uri, AudioInfo audioInfo) {
            boolean result = mImpl.saveItem(uri, audioInfo);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_ADD, uri).sendToTarget();
            }
            return result;
        }

        @Override
        public int addAll(String uri, List<AudioInfo> audioInfos) {
            // Any positive saved count posts one onAdd notice for the whole list; a count of 0
            // posts nothing.
            int result = mImpl.saveAudioInfoList(uri, audioInfos);
            if (result > 0) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_ADD, uri).sendToTarget();
            }
            return result;
        }

        @Override
        public int addPlayCount(int mode, String currentPlaylist, AudioInfo audioInfo) {
            // The mode argument is ignored, and 0 is always returned. saveItem adds the song to the
            // statistics table with one play, or counts one more play on its row.
            mImpl.saveItem(currentPlaylist, audioInfo);
            return 0;
        }

        /**
         * Opens a database transaction and SortedList batching only when the uri already has a
         * listener list. endBatchUpdate checks the same condition, so the two calls stay paired
         * only if that list does not first appear between them.
         */
        @Override
        public void beginBatchUpdate(String uri) {
            logger.info("beginBatchUpdate 1");
            SortedList<BasePersistencePolicy.CallbackWrapper> list = mName2Callback.get(uri);
            if (list != null) {
                mImpl.beginTransaction();
                list.beginBatchedUpdates();
            }
            logger.info("beginBatchUpdate 2");
        }

        @Override
        public void clear(String uri) {
            // Posts MSG_ON_CLEAR only when the impl reports success; the "clear ok." line is
            // logged either way.
            boolean result = mImpl.clear(uri);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_CLEAR, uri).sendToTarget();
            }
            logger.info("clear ok.");
        }

        @Override
        public void endBatchUpdate(String uri) {
            logger.info("endBatchUpdate 1");
            SortedList<BasePersistencePolicy.CallbackWrapper> list = mName2Callback.get(uri);
            if (list != null) {
                mImpl.endTransaction();
                list.endBatchedUpdates();
            }
            logger.info("endBatchUpdate 2");
        }

        @Override
        public AudioInfo find(String uri, String audioInfo) throws UnsupportedOperationException {
            // Looks the item up by passing the string to the impl as a uuid.
            return mImpl.findAudioInfoByUuid(uri, audioInfo);
        }

        @Override
        public boolean insert(String uri, AudioInfo audioInfo, int position) {
            boolean result = mImpl.insert(uri, audioInfo, position);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_INSERTED, uri).sendToTarget();
            }
            return result;
        }

        @Override
        public int insertAll(String uri, List<AudioInfo> audioInfos, int position) {
            // Passes true as the impl's fourth argument, while insertOrMoveAll passes false. Any
            // result of 0 or more, including nothing inserted, posts MSG_ON_INSERTED; only a
            // negative result posts nothing.
            int result = mImpl.insertAll(uri, audioInfos, position, true);
            if (result >= 0) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_INSERTED, uri).sendToTarget();
            }
            return result;
        }

        @Override
        public int insertOrMoveAll(String uri, List<AudioInfo> audioInfos, int position) {
            int result = mImpl.insertAll(uri, audioInfos, position, false);
            // The notice is onInserted, as in insertAll, not onMove.
            if (result >= 0) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_INSERTED, uri).sendToTarget();
            }
            return result;
        }

        @Override
        public AudioInfo load(String uri, int index) {
            // Always returns null; ranged reads go through loadToList.
            return null;
        }

        @Override
        public List<AudioInfo> loadToList(String uri, int start, int end) {
            // Reads the items between start and end through the impl's ranged restore.
            return mImpl.restore(uri, start, end);
        }

        @Override
        public boolean move(String uri, int fromPosition, int toPosition) {
            boolean result = mImpl.move(uri, fromPosition, toPosition);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_MOVE, uri).sendToTarget();
            }
            return result;
        }

        @Override
        public void pauseGetItems(String uri) {

        }

        @Override
        public void resumeGetItems(String uri) {

        }

        @Override
        public boolean playIndex(String uri, AudioInfo audioInfo, int index, int reasonable) {
            // Delegates to the shared PlayIndexCookImpl instance, so this call neither touches
            // mImpl nor posts a notice.
            return PlayIndexCookImpl.getInstance().playIndex(uri, audioInfo, index, reasonable);
        }

        @Override
        public long position(String uri, String audioInfo) throws UnsupportedOperationException {
            return mImpl.position(uri, audioInfo);
        }

        @Override
        public int realSize(String uri) {
            // Returns the same value as size, which comes from the impl's getSize.
            return size(uri);
        }

        @Override
        public boolean remove(String uri, int position) {
            logger.info("remove name " + uri + ", position " + position);

            // Deletes by position and posts MSG_ON_REMOVE only on success; "remove ok." is logged
            // either way.
            boolean result = mImpl.delete(uri, position);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_REMOVE, uri).sendToTarget();
            }

            logger.info("remove ok.");
            return result;
        }

        @Override
        public boolean removeAll(String uri, int[] ints) {
            logger.info("removeAll name " + uri);

            // A single MSG_ON_REMOVE covers every position in the array; nothing is posted if the
            // impl reports failure.
            boolean result = mImpl.delete(uri, ints);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_REMOVE, uri).sendToTarget();
            }

            logger.info("remove ok. success:" + result);
            return result;
        }

        /**
         * Ignored here: size always comes from the impl's getSize, and setRealSize below is
         * ignored too.
         */
        @Override
        public void setPlaylistSize(String uri, boolean completed, int size, int start, int end) {

        }

        @Override
        public void setRealSize(String uri, int size) {
        }

        @Override
        public int size(String uri) {
            return mImpl.getSize(uri);
        }

        @Override
        public boolean remove(String uri, String audioInfo) {
            logger.info("remove name " + uri + ", uuid " + audioInfo);
            // Deletes by uuid string instead of position; it posts the same notice as the position
            // form, and only on success.
            boolean result = mImpl.delete(uri, audioInfo);
            if (result) {
                mH.obtainMessage(BasePersistencePolicy.MSG_ON_REMOVE, uri).sendToTarget();
            }

            logger.info("remove ok.");

            return result;
        }
    }
}
