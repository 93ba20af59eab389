/*
 * Reads RecorderAudioItem rows with ActiveAndroid Select queries built from a QueryArgs.
 * queryRecorderItems does the actual read and turns the LibraryManager scheduler off for its
 * duration. loadRecorderItems and loadRecorderItemsAsync first check LibraryManager.isReady. When
 * it is not ready, they wrap themselves in a DeferredTask that carries the QueryArgs, so
 * runWhenReady repeats the same call later. The async path runs the query in an AsyncTask,
 * delivering onStart before the query and onResult after it.
 */
package app.library.query;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.RecorderAudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Query helpers for RecorderAudioItem rows that mirror LibraryQuery.
 */
public class RecorderQuery {
    /**
     * The list passed to updateUI comes from queryRecorderItems, so it is never null, though it
     * may be empty.
     */
    public interface RecorderItemsListener {
        void updateUI(List<RecorderAudioItem> list);
    }

    /**
     * Disables and enables the scheduler itself, so callers need not do so. Returns an empty list
     * rather than null. A limit of 0 or less means no limit, and an empty selection means no where
     * clause.
     */
    public static List<RecorderAudioItem> queryRecorderItems(QueryArgs queryArgs) {
        // This is switched off before the try, and the finally re-enables it even when execute
        // throws, so a failing query does not leave the scheduler disabled.
        LibraryManager.getInstance().setEnabled(false);
        List<RecorderAudioItem> audioItems = new ArrayList<>();
        int limit = -1;
        String selection = null;
        String tableName = null;
        String orderBy = null;
        String[] selectionArgs = null;
        if (queryArgs != null) {
            limit = queryArgs.limit;
            tableName = queryArgs.tableName;
            orderBy = queryArgs.orderBy;
            selectionArgs = queryArgs.selectionArgs;
            selection = queryArgs.selection;
        }
        List<RecorderAudioItem> items;
        try {
        // The eight branches differ only in three things. A non-empty selection adds where(). A
        // positive limit adds limit(). A non-empty tableName is passed to the Select constructor.
        // Example: empty selection, limit 0 and no tableName reach the plain distinct select
        // ordered by orderBy.
        if (TextUtils.isEmpty(selection)) {
            if (limit > 0) {
                if (TextUtils.isEmpty(tableName)) {
                    items = new Select().distinct().from(RecorderAudioItem.class).limit(limit).orderBy(orderBy).execute();
                } else {
                    items = new Select(tableName).distinct().from(RecorderAudioItem.class).limit(limit).orderBy(orderBy).execute();
                }
            } else if (TextUtils.isEmpty(tableName)) {
                items = new Select().distinct().from(RecorderAudioItem.class).orderBy(orderBy).execute();
            } else {
                items = new Select(tableName).distinct().from(RecorderAudioItem.class).orderBy(orderBy).execute();
            }
        } else if (limit > 0) {
            if (TextUtils.isEmpty(tableName)) {
                items = new Select().distinct().from(RecorderAudioItem.class).where(selection, selectionArgs).limit(limit).orderBy(orderBy).execute();
            } else {
                items = new Select(tableName).distinct().from(RecorderAudioItem.class).where(selection, selectionArgs).limit(limit).orderBy(orderBy).execute();
            }
        } else if (TextUtils.isEmpty(tableName)) {
            items = new Select().distinct().from(RecorderAudioItem.class).where(selection, selectionArgs).orderBy(orderBy).execute();
        } else {
            items = new Select(tableName).distinct().from(RecorderAudioItem.class).where(selection, selectionArgs).orderBy(orderBy).execute();
        }
        } finally {
            LibraryManager.getInstance().setEnabled(true);
        }
        if (items != null && items.size() > 0) {
            audioItems.addAll(items);
        }
        return audioItems;
    }

    public static void loadRecorderItems(QueryArgs queryArgs, RecorderItemsListener recorderItemsListener) {
        if (LibraryManager.getInstance().isReady()) {
            // The listener runs on the calling thread.
            List<RecorderAudioItem> items = queryRecorderItems(queryArgs);
            if (recorderItemsListener != null) {
                recorderItemsListener.updateUI(items);
                return;
            }
            return;
        }
        // The QueryArgs travels as the task argument and the listener is captured, so the retry
        // uses both unchanged. The retry checks isReady again and may defer once more.
        LibraryManager.getInstance().runWhenReady(new DeferredTask(queryArgs) {
            @Override
            public void run() {
                RecorderQuery.loadRecorderItems((QueryArgs) getArg(), recorderItemsListener);
            }
        });
    }

    /**
     * Being an inner class, an instance needs an enclosing RecorderQuery instance.
     */
    public abstract class RecorderItemsCallback {
        public abstract void onResult(List<RecorderAudioItem> list);

        public void onStart() {
        }
    }

    public static void loadRecorderItemsAsync(final QueryArgs args, final RecorderItemsCallback callback) {
        if (LibraryManager.getInstance().isReady()) {
            // AsyncTask calls onPreExecute on the calling thread before the query runs. It calls
            // onPostExecute on the main thread, so onStart always comes before onResult.
            new AsyncTask<Void, Void, List<RecorderAudioItem>>() {
                @Override
                public void onPostExecute(List<RecorderAudioItem> list) {
                    if (callback != null) {
                        callback.onResult(list);
                    }
                }

                @Override
                public List<RecorderAudioItem> doInBackground(Void... voids) {
                    // This runs on the AsyncTask worker thread. The isReady check was made earlier
                    // on the calling thread, and fetchRecorderItems disables and re-enables the
                    // scheduler around the query itself.
                    return RecorderQuery.fetchRecorderItems(args);
                }

                @Override
                public void onPreExecute() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }
            }.execute(new Void[0]);
            return;
        }
        // Deferred like loadRecorderItems. The callback is captured, and only the QueryArgs is
        // stored as the task argument.
        LibraryManager.getInstance().runWhenReady(new DeferredTask(args) {
            @Override
            public void run() {
                RecorderQuery.loadRecorderItemsAsync((QueryArgs) getArg(), callback);
            }
        });
    }

    /**
     * A direct pass-through to queryRecorderItems, used by the AsyncTask in
     * loadRecorderItemsAsync.
     */
    public static List<RecorderAudioItem> fetchRecorderItems(QueryArgs queryArgs) {
        return queryRecorderItems(queryArgs);
    }
}
