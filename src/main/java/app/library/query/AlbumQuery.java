/*
 * Fetches distinct Album rows through ActiveAndroid's Select builder. queryAlbums maps QueryArgs
 * onto one of eight query shapes and keeps LibraryManager disabled for the length of the read.
 * fetchAlbums then delivers the result synchronously to an AlbumUiListener, and fetchAlbumsAsync
 * delivers it through an AsyncTask to an AlbumAsyncCallback. If LibraryManager.isReady is false,
 * either fetch method wraps its arguments in a DeferredTask, passes it to runWhenReady, and
 * repeats itself once that task runs.
 */
package app.library.query;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * AlbumQuery is the accessor for {@link com.zalvira.music.sydavik.meta.Album}
 */

public class AlbumQuery {
    /**
     * updateUI runs on the thread that called fetchAlbums, or on the one that runs its deferred
     * task.
     */
    public interface AlbumUiListener {
        void updateUI(List<Album> albumList);
    }

    /**
     * Subclasses must implement onResult; onStart may be overridden but does nothing by default.
     */
    public static abstract class AlbumAsyncCallback {
        /**
         * Called from onPreExecute, just before the worker thread queries.
         */
        public void onStart() {
        }

        public abstract void onResult(List<Album> albumList);
    }

    /**
     * A raw-typed wrapper around queryAlbums, used by the AsyncTask's doInBackground.
     */
    public static List queryAlbumList(final QueryArgs qargs) {

        return queryAlbums(qargs);
    }

    /**
     * Never returns null; when nothing matches, the result is a fresh, empty ArrayList. If qargs
     * is null, the query has no filter, no limit and a null orderBy, and uses the default
     * Select().
     */
    public static List<Album> queryAlbums(final QueryArgs qargs) {

        // Must come before the query so the read happens while disabled; the finally block below
        // re-enables it whether execute returns or throws.
        LibraryManager.getInstance().setEnabled(false);

        String selection = null;
        String[] selectionArgs = null;
        String orderBy = null;
        // Stays -1 when qargs is null; the limit > 0 checks then leave out the limit clause.
        int limit = -1;
        String cursorName = null;

        List<Album> result = new ArrayList<Album>();

        if (qargs != null) {
            selection = qargs.selection;
            selectionArgs = qargs.selectionArgs;
            orderBy = qargs.orderBy;
            limit = qargs.limit;
            cursorName = qargs.tableName;

        }

        List<Album> list = null;
        try {
        // Three independent choices make eight branches: where only for a non-empty selection,
        // limit only when above 0, and Select(cursorName) only for a non-empty tableName. An empty
        // selection with limit 10 and tableName "t" runs new Select("t")...limit(10).
        if (TextUtils.isEmpty(selection)) {
            if (limit > 0) {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Album.class)
                            .limit(limit).orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Album.class)
                            .limit(limit).orderBy(orderBy).execute();
                }
            } else {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Album.class).orderBy(orderBy)
                            .execute();
                } else {
                    list = new Select(cursorName).distinct().from(Album.class)
                            .orderBy(orderBy).execute();
                }
            }
        } else {
            if (limit > 0) {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Album.class)
                            .where(selection, selectionArgs).limit(limit)
                            .orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Album.class)
                            .where(selection, selectionArgs).limit(limit)
                            .orderBy(orderBy).execute();
                }
            } else {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Album.class)
                            .where(selection, selectionArgs).orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Album.class)
                            .where(selection, selectionArgs).orderBy(orderBy).execute();
                }

            }
        }

        } finally {
            LibraryManager.getInstance().setEnabled(true);
        }

        // Keeps result as its own list and skips addAll when execute gives null or no rows.
        if (list != null && list.size() > 0) {
            result.addAll(list);
        }

        return result;
    }

    /**
     * Fetch {@link com.zalvira.music.sydavik.meta.Album} from database according to {@link QueryArgs}
     * and deliver the result to {@link AlbumUiListener}
     *
     * @param qargs    arguments used to fetch {@link com.zalvira.music.sydavik.meta.Album}
     * @param listener listener to notify the query result
     */
    public static void fetchAlbums(final QueryArgs qargs, final AlbumUiListener listener) {

        // When ready, the query and listener run here, synchronously, on the caller's thread.
        if (LibraryManager.getInstance().isReady()) {

            List result = queryAlbums(qargs);
            if (listener != null) {
                listener.updateUI(result);
            }

        } else {

            // qargs is stored in the DeferredTask and fetched back with getArg, while the listener
            // is captured by the anonymous class.
            LibraryManager.getInstance().runWhenReady(new DeferredTask(qargs) {

                @Override
                public void run() {
                    // Because it re-enters fetchAlbums, the readiness check runs again before the
                    // query.
                    fetchAlbums((QueryArgs) getArg(), listener);
                }

            });
        }
    }

    /**
     * Fetch {@link com.zalvira.music.sydavik.meta.Album} from database according to {@link QueryArgs}
     * and deliver the result to {@link AlbumAsyncCallback}
     *
     * @param qargs    arguments used to fetch {@link com.zalvira.music.sydavik.meta.Album}
     * @param callback callback to notify the query result
     */
    public static void fetchAlbumsAsync(final QueryArgs qargs, final AlbumAsyncCallback callback) {

        if (LibraryManager.getInstance().isReady()) {

            // Per AsyncTask, the query runs on a background thread and both callback methods run
            // on the main thread.
            new AsyncTask<Void, Void, List<Album>>() {

                @Override
                public void onPreExecute() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public List<Album> doInBackground(Void... params) {
                    // queryAlbumList never returns null, so onResult gets a list, possibly empty.
                    return queryAlbumList(qargs);
                }

                @Override
                public void onPostExecute(List<Album> album) {
                    if (callback != null) {
                        callback.onResult(album);
                    }
                }

            }.execute();

        } else {
            // While deferred, no onStart fires; it comes only once the re-entered call creates the
            // AsyncTask.
            LibraryManager.getInstance().runWhenReady(new DeferredTask(qargs) {

                @Override
                public void run() {
                    fetchAlbumsAsync((QueryArgs) getArg(), callback);
                }

            });
        }
    }
}
