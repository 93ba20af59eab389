package app.contract;

import android.database.Cursor;

/**
 * Exposes a Cursor-typed loader and, separately, an item count.
 */
public interface CursorLoaderContract {

    public A0.a_2.a_3<Cursor> getLoader();

    public int getCount();
}
