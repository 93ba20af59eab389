/*
 * Loads Style rows through ActiveAndroid Select queries, marking LibraryManager busy during each
 * query so deferred callers wait. queryStyles picks one of eight query forms from whether a
 * selection, a positive limit and a table name are given. The callback and async variants run at
 * once when the library is ready, or else queue a DeferredTask that repeats the whole call after
 * the next false-to-true switch. The async variant queries in an AsyncTask and reports through a
 * StyleCallback.
 */
package app.library.query;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.Style;

import java.util.ArrayList;
import java.util.List;

public class StyleQuery {

    public interface StyleListener {
        void updateUI(List<Style> styles);
    }

    public static List<Style> queryStyles(QueryArgs args) {
        // The library is marked as not ready while the query runs
        LibraryManager.getInstance().setEnabled(false);
        List styles = new ArrayList<Style>();
        int limit = -1;
        String tableName = null;
        String orderBy = null;
        String[] selectionArgs = null;
        String selection = null;
        // Null args fall back to no limit, table, selection or order, giving all distinct Style
        // rows.
        if (args != null) {
            limit = args.limit;
            tableName = args.tableName;
            orderBy = args.orderBy;
            selectionArgs = args.selectionArgs;
            selection = args.selection;
        }

        List styles1;
        try {
        // TextUtils.isEmpty treats null and "" alike, so either means no where clause.
        if (TextUtils.isEmpty(selection)) {
            // Zero or negative, including the default -1, means no limit.
            if (limit > 0) {
                if (TextUtils.isEmpty(tableName)) {
                    // orderBy is passed as given, even when null.
                    styles1 = new Select().distinct().from(Style.class).limit(limit).orderBy(orderBy).execute();
                } else {
                    styles1 = new Select(tableName).distinct().from(Style.class).limit(limit).orderBy(orderBy).execute();
                }
            } else if (TextUtils.isEmpty(tableName)) {
                styles1 = new Select().distinct().from(Style.class).orderBy(orderBy).execute();
            } else {
                styles1 = new Select(tableName).distinct().from(Style.class).orderBy(orderBy).execute();
            }
        } else if (limit > 0) {
            if (TextUtils.isEmpty(tableName)) {
                styles1 = new Select().distinct().from(Style.class).where(selection, selectionArgs).limit(limit).orderBy(orderBy).execute();
            } else {
                styles1 = new Select(tableName).distinct().from(Style.class).where(selection, selectionArgs).limit(limit).orderBy(orderBy).execute();
            }
        } else if (TextUtils.isEmpty(tableName)) {
            styles1 = new Select().distinct().from(Style.class).where(selection, selectionArgs).orderBy(orderBy).execute();
        } else {
            styles1 = new Select(tableName).distinct().from(Style.class).where(selection, selectionArgs).orderBy(orderBy).execute();
        }

        } finally {
            LibraryManager.getInstance().setEnabled(true);
        }
        // A null or empty result leaves the list empty, so callers never get null.
        if (styles1 != null && styles1.size() > 0) {
            styles.addAll(styles1);
        }
        return styles;
    }

    public static void queryStylesWithCallback(final QueryArgs args, final StyleListener listener) {
        // When ready, the query runs synchronously on the calling thread; a deferred call runs
        // later on the main thread.
        if (LibraryManager.getInstance().isReady()) {
            List styles = StyleQuery.queryStyles(args);
            if (listener != null) {
                listener.updateUI(styles);
            }
        }
        else {
            // Re-enters the whole method when run, so if the library is busy again by then the
            // call queues once more.
            LibraryManager.getInstance().runWhenReady(new DeferredTask(args) {

                @Override
                public void run() {
                    // The args come back through getArg; the listener is captured directly.
                    StyleQuery.queryStylesWithCallback((QueryArgs)this.getArg(), listener);
                }
            });
        }
    }

    public static void queryStylesAsync(QueryArgs args, StyleCallback callback) {
        // A ready library starts the background query now; otherwise the call is deferred as in
        // the callback variant.
        if (LibraryManager.getInstance().isReady()) {
            final QueryArgs queryArgs = args;
            final StyleCallback cb = callback;
            (new AsyncTask<Void, Void, List<Style>>() {

                @Override
                public void onPostExecute(List<Style> styles) {
                    // onPostExecute runs on the main thread, after the background query.
                    if (cb != null) {
                        cb.onResult(styles);
                    }
                }

                @Override
                public List<Style> doInBackground(Void[] params) {
                    // Runs on an AsyncTask worker thread, so queryStyles toggles the library flag
                    // from there.
                    return StyleQuery.queryStylesBlocking(queryArgs);
                }

                @Override
                public void onPreExecute() {
                    // onStart fires before the background query begins.
                    if (cb != null) {
                        cb.onStart();
                    }
                }
            }).execute(new Void[0]);
        }
        else {
            final StyleCallback pending = callback;
            // Deferred runs come from the main-looper handler, so the AsyncTask is then started on
            // the main thread.
            LibraryManager.getInstance().runWhenReady(new DeferredTask(args) {

                @Override
                public void run() {
                    StyleQuery.queryStylesAsync((QueryArgs)this.getArg(), pending);
                }
            });
        }
    }

    /**
     * Same as queryStyles and runs on the calling thread.
     */
    public static List queryStylesBlocking(QueryArgs args) {
        return StyleQuery.queryStyles(args);
    }

    /**
     * onStart does nothing unless overridden; only onResult must be supplied.
     */
    public abstract static class StyleCallback {

        public void onStart() {
        }
        public abstract void onResult(List<Style> artist);
    }
}
