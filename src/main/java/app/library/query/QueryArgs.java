/*
 * Bundles parameters for a style query: table, limit, order, selection with its arguments, and a
 * column list. The mode records which constructor filled it; toCursorInfo builds a CursorInfo only
 * in MODE_SELECT and returns null otherwise.
 */
package app.library.query;

import com.zalvira.music.sydavik.utils.CursorInfo;

public class QueryArgs {
    public String tableName;
    /**
     * -1 from the column and no-argument constructors; StyleQuery only applies a limit above zero.
     */
    public int limit;
    public String orderBy;
    public String[] selectionArgs;
    public String selection;
    public int mode;
    /**
     * Only set by the four-string constructor; null otherwise.
     */
    public String columns;
    /**
     * Plain ints compared by value; the no-argument constructor writes 2, equal to MODE_NONE.
     */
    public static int MODE_SELECT = 1;
    public static int MODE_NONE = 2;

    public QueryArgs(String tableName, int limit, String orderBy) {
        this.mode = MODE_NONE;
        this.tableName = tableName;
        this.limit = limit;
        this.orderBy = orderBy;
    }

    public QueryArgs(String tableName, int limit, String orderBy, String selection, String[] selectionArgs) {
        this.mode = MODE_SELECT;
        this.tableName = tableName;
        this.limit = limit;
        this.orderBy = orderBy;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public CursorInfo toCursorInfo() {
        CursorInfo cursor;
        if (this.mode == MODE_SELECT) {
            // Table name and limit are not carried into the CursorInfo, and its last argument is
            // always null.
            cursor = new CursorInfo(this.columns, this.selection, this.selectionArgs, this.orderBy, null);
        } else {
            cursor = null;
        }
        return cursor;
    }

    /**
     * Leaves tableName null, so StyleQuery takes its no-table branches for these arguments.
     */
    public QueryArgs(String columns, String selection, String orderBy, String[] selectionArgs) {
        mode = MODE_SELECT;
        limit = -1;
        this.columns = null;
        this.selection = null;
        this.selectionArgs = null;
        this.orderBy = orderBy;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    public QueryArgs() {
        this.limit = -1;
        this.columns = null;
        this.selection = null;
        this.selectionArgs = null;
        // Equals MODE_NONE, so toCursorInfo returns null for this object.
        this.mode = 2;
    }

}
