/*
 * Reads distinct Artist rows with ActiveAndroid's Select builder and returns them directly,
 * through a listener, or through an async callback. queryArtists chooses one of eight query shapes
 * from QueryArgs and switches LibraryManager off while it reads. fetchArtists then passes the list
 * to an ArtistUiListener on the calling thread, and fetchArtistsAsync runs the query in an
 * AsyncTask and reports to an ArtistAsyncCallback. Each fetch method waits for
 * LibraryManager.isReady; until then it puts a DeferredTask holding qargs on runWhenReady, which
 * calls the method again.
 */
package app.library.query;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * ArtistQuery is the accessor for {@link com.zalvira.music.sydavik.meta.Artist}
 */

public class ArtistQuery {
    /**
     * Called synchronously from fetchArtists, on the thread making the call or running the
     * deferred task.
     */
    public interface ArtistUiListener {
        public void updateUI(List<Artist> artistList);
    }

    /**
     * Only onResult has to be implemented; onStart is an optional hook with an empty body.
     */
    public static abstract class ArtistAsyncCallback {
        /**
         * Triggered by onPreExecute, before doInBackground queries.
         */
        public void onStart() {
        }

        public abstract void onResult(List<Artist> artistList);
    }

    /**
     * Gives queryArtists a raw List return type; the AsyncTask calls it from doInBackground.
     */
    public static List queryArtistList(final QueryArgs qargs) {

        return queryArtists(qargs);
    }

    /**
     * Always returns a new ArrayList, empty when no rows are found and never null. A null qargs
     * gives an unfiltered, unlimited query with a null orderBy on the default Select().
     */
    public static List<Artist> queryArtists(final QueryArgs qargs) {

        // Turned off around the read; the finally block restores it even when execute throws, and
        // the exception then goes on to the caller.
        LibraryManager.getInstance().setEnabled(false);

        String selection = null;
        String[] selectionArgs = null;
        String orderBy = null;
        // -1 is the no-limit value; since the branches test limit > 0, a limit of 0 also means no
        // limit.
        int limit = -1;
        String cursorName = null;

        List<Artist> result = new ArrayList<Artist>();

        if (qargs != null) {
            selection = qargs.selection;
            selectionArgs = qargs.selectionArgs;
            orderBy = qargs.orderBy;
            limit = qargs.limit;
            cursorName = qargs.tableName;
        }

        List<Artist> list = null;
        try {
        // Selection, limit and tableName each toggle one part of the query, giving eight branches.
        // For example, selection "x = ?" with limit 0 and tableName "t" takes new
        // Select("t")...where(...).orderBy(orderBy) with no limit.
        if (TextUtils.isEmpty(selection)) {
            if (limit > 0) {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Artist.class)
                            .limit(limit).orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Artist.class)
                            .limit(limit).orderBy(orderBy).execute();
                }
            } else {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Artist.class)
                            .orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Artist.class)
                            .orderBy(orderBy).execute();
                }
            }
        } else {
            if (limit > 0) {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Artist.class)
                            .where(selection, selectionArgs).limit(limit)
                            .orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Artist.class)
                            .where(selection, selectionArgs).limit(limit)
                            .orderBy(orderBy).execute();
                }
            } else {
                if (TextUtils.isEmpty(cursorName)) {
                    list = new Select().distinct().from(Artist.class)
                            .where(selection, selectionArgs).orderBy(orderBy).execute();
                } else {
                    list = new Select(cursorName).distinct().from(Artist.class)
                            .where(selection, selectionArgs).orderBy(orderBy).execute();
                }

            }
        }
        } finally {
            LibraryManager.getInstance().setEnabled(true);
        }

        // The rows are copied into result, so the caller gets its own list; a null or empty
        // execute result leaves it empty.
        if (list != null && list.size() > 0) {
            result.addAll(list);
        }

        return result;
    }

    /**
     * Fetch {@link com.zalvira.music.sydavik.meta.Artist} from database according to {@link QueryArgs}
     * and deliver the result to {@link ArtistUiListener}
     *
     * @param qargs    arguments used to fetch {@link com.zalvira.music.sydavik.meta.Artist}
     * @param listener listener to notify the query result
     */
    public static void fetchArtists(final QueryArgs qargs, final ArtistUiListener listener) {

        // The ready path runs the database read and updateUI together on the caller's thread.
        if (LibraryManager.getInstance().isReady()) {

            List result = queryArtists(qargs);
            if (listener != null) {
                listener.updateUI(result);
            }

        } else {

            // The DeferredTask keeps qargs for later retrieval through getArg; the listener is
            // held by the anonymous subclass.
            LibraryManager.getInstance().runWhenReady(new DeferredTask(qargs) {

                @Override
                public void run() {
                    // Re-entering fetchArtists re-checks readiness, so the query runs only once
                    // the manager reports ready.
                    fetchArtists((QueryArgs) getArg(), listener);
                }

            });
        }
    }

    /**
     * Fetch {@link com.zalvira.music.sydavik.meta.Artist} from database according to {@link QueryArgs}
     * and deliver the result to {@link ArtistAsyncCallback}
     *
     * @param qargs    arguments used to fetch {@link com.zalvira.music.sydavik.meta.Artist}
     * @param callback callback to notify the query result
     */
    public static void fetchArtistsAsync(final QueryArgs qargs, final ArtistAsyncCallback callback) {

        if (LibraryManager.getInstance().isReady()) {

            // AsyncTask runs doInBackground off the main thread, with onPreExecute and
            // onPostExecute on it.
            new AsyncTask<Void, Void, List<Artist>>() {

                @Override
                public void onPreExecute() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public List<Artist> doInBackground(Void... params) {
                    // onResult receives the result of queryArtistList, which is never null.
                    return queryArtistList(qargs);
                }

                @Override
                public void onPostExecute(List<Artist> album) {
                    if (callback != null) {
                        callback.onResult(album);
                    }
                }

            }.execute();

        } else {
            // A deferred async fetch calls neither onStart nor onResult until runWhenReady runs
            // the task and the AsyncTask starts.
            LibraryManager.getInstance().runWhenReady(new DeferredTask(qargs) {

                @Override
                public void run() {
                    fetchArtistsAsync((QueryArgs) getArg(), callback);
                }

            });
        }
    }
}
