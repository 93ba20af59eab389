/*
 * Supplies androidx LoaderCallbacks that yield a Cursor, plus an int count.
 */
package app.contract;

import android.database.Cursor;

public interface CursorLoaderContract {

    public androidx.loader.app.LoaderManager.LoaderCallbacks<Cursor> getLoader();

    public int getCount();
}
