/*
 * Loads Style rows through ActiveAndroid, gated by SqlCtrl so that only one query at a time is
 * marked as running. The two public entry points either run the query now, directly or in an
 * AsyncTask, or defer it. They defer when SqlCtrl reports the database busy, wrapping the request
 * in a DeferredTask that re-enters the same entry point once the flag is true again. The private
 * worker clears the flag and builds one of eight query shapes from the SqlInfo. It restores the
 * flag in finally, which releases the next queued request.
 */
package com.zalvira.music.sql.ctrl;

import app.library.query.DeferredTask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.Style;

import java.util.ArrayList;
import java.util.List;

public class StyleSqlCtrl {

    public interface CtrlSqlStyleItemsInterface {
        public void updateUI(List<Style> result);
    }
    /**
     * Abstract so that callers must supply updateUI. onPreExecute is optional and runs before the
     * background query starts.
     */
    public abstract static class CtrlSqlStyleItemsAsyncInterface  {

        public void onPreExecute() {

        }

        public abstract void updateUI(List<Style> result);
    }

    /**
     * Runs the query on the calling thread and reports the result through itf. When the database
     * is busy it defers instead. The deferred run calls this method again, so it checks the flag
     * again and may defer once more. If itf is null, the query still runs.
     */
    public static void SelectStyleItem(final SqlInfo msqlInfo,final CtrlSqlStyleItemsInterface itf) {
        if (SqlCtrl.getInstance().isCanOperationSql()) {
            List<Style> result = SelectStyleItem(msqlInfo);
            if (itf != null) {
                itf.updateUI(result);
            }
        }else {
            DeferredTask sqltask = new DeferredTask(msqlInfo) {
                @Override
                public void run() {
                    SelectStyleItem((SqlInfo) getArg(), itf);
                }
            };
            SqlCtrl.getInstance().createTask(sqltask);
        }
    }

    /**
     * The flag is checked only here, at call time; the background query itself then clears it and
     * restores it. updateUI receives the list from doInBackground in onPostExecute.
     */
    public static void SelectStyleItemASync(final SqlInfo msqlInfo,final CtrlSqlStyleItemsAsyncInterface itf) {
        if (SqlCtrl.getInstance().isCanOperationSql()) {
            new AsyncTask<Void, Void, List<Style>>() {
                @Override
                protected void onPreExecute() {
                    if (itf != null) {
                        itf.onPreExecute();
                    }
                }

                @Override
                protected List<Style> doInBackground(Void... params) {
                    return SelectStyleItem(msqlInfo);
                }

                @Override
                protected void onPostExecute(List<Style> result) {
                    if (itf != null) {
                        itf.updateUI(result);
                    }
                }
            }.execute();
        }else {
            DeferredTask sqltask = new DeferredTask(msqlInfo) {
                @Override
                public void run() {
                    SelectStyleItemASync((SqlInfo) getArg(), itf);
                }
            };
            SqlCtrl.getInstance().createTask(sqltask);
        }
    }
    /**
     * Returns a new list that is never null; it is empty when no rows match. With a null msqlInfo
     * every option is off: no WHERE clause, no limit and all columns.
     */
    private static List<Style> SelectStyleItem(SqlInfo msqlInfo) {
        SqlCtrl.getInstance().setCanOperationSql(false);
        List<Style> result = new ArrayList<Style>();
        List<Style> list = null;
        int limit = -1;
        String columns = null;
        String orderby = null;
        String[] cursor_selectionArgs = null;
        String selection = null;
        if (msqlInfo != null) {
            limit = msqlInfo.limit;
            columns = msqlInfo.columns;
            orderby = msqlInfo.orderby;
            cursor_selectionArgs = msqlInfo.cursor_selectionArgs;
            selection = msqlInfo.cursor_selection;
        }
        try {
        // Three choices pick the branch: an empty selection drops the WHERE clause, a limit of 0
        // or less drops LIMIT, and empty columns selects all columns. Example: limit 10 with an
        // empty selection and empty columns takes the first branch, giving distinct Style rows
        // limited to 10 in orderby order. Every shape uses distinct() and passes orderby even when
        // it is null.
        if (TextUtils.isEmpty(selection)) {
            if (limit > 0) {
                if (TextUtils.isEmpty(columns)) {
                    list = new Select().distinct().from(Style.class).limit(limit).orderBy(orderby).execute();
                }else {
                    list = new Select(columns).distinct().from(Style.class).limit(limit).orderBy(orderby).execute();
                }
            }else {
                if (TextUtils.isEmpty(columns)) {
                    list = new Select().distinct().from(Style.class).orderBy(orderby).execute();
                }else {
                    list = new Select(columns).distinct().from(Style.class).orderBy(orderby).execute();
                }
            }
        }else {
            if (limit > 0) {
                if (TextUtils.isEmpty(columns)) {
                    list = new Select().distinct().from(Style.class).where(selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();
                }else {
                    list = new Select(columns).distinct().from(Style.class).where(selection, cursor_selectionArgs).limit(limit).orderBy(orderby).execute();
                }
            }else {
                if (TextUtils.isEmpty(columns)) {
                    list = new Select().distinct().from(Style.class).where(selection, cursor_selectionArgs).orderBy(orderby).execute();
                }else {
                    list = new Select(columns).distinct().from(Style.class).where(selection, cursor_selectionArgs).orderBy(orderby).execute();
                }
            }
        }
        } finally {
        // Because the flag is restored in finally, a query that throws still reopens the database.
        // This false-to-true change also makes SqlCtrl run the next deferred task.
        SqlCtrl.getInstance().setCanOperationSql(true);
        }
        if (list != null && list.size()>0) {
            result.addAll(list);
        }
        return result;
    }
}
