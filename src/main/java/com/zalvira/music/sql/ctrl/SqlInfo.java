/*
 * Carries query parameters from callers to the query code: columns, row limit and ordering. A
 * cursor-type request also carries a URI, a WHERE clause and its arguments. The constructor chosen
 * sets type, and only cursor-type instances convert to a CursorInfo.
 */
package com.zalvira.music.sql.ctrl;

import com.zalvira.music.sydavik.utils.CursorInfo;

public class SqlInfo {

    public static int CURSOR_TYPR = 1;
    public static int OBJECT_TYPR = 2;

    public int type = OBJECT_TYPR;
    /**
     * -1 means no limit. StyleSqlCtrl applies a limit only when it is above zero, so 0 also means
     * no limit.
     */
    public int limit = -1;
    public String columns;
    public String orderby;

    public String cursor_uri = null;
    public String cursor_selection = null;
    public String[] cursor_selectionArgs = null;

    public SqlInfo() {

    }

    public SqlInfo(String columns, int limit, String orderby) {
        this.type = OBJECT_TYPR;
        this.columns = columns;
        this.limit = limit;
        this.orderby = orderby;
    }

    /**
     * Marks the request as cursor type but leaves cursor_uri null, so toCursorInfo then passes a
     * null URI.
     */
    public SqlInfo(String columns, int limit, String orderby, String selection, String[] selectionArgs) {
        this.type = CURSOR_TYPR;
        this.columns = columns;
        this.limit = limit;
        this.orderby = orderby;
        this.cursor_selection = selection;
        this.cursor_selectionArgs = selectionArgs;
    }

    public SqlInfo(String cursor_uri,String cursor_selection,String orderby, String[] cursor_selectionArgs ) {
        this.type = CURSOR_TYPR;
        this.orderby = orderby;
        this.cursor_uri = cursor_uri;
        this.cursor_selection = cursor_selection;
        this.cursor_selectionArgs = cursor_selectionArgs;
    }
    //SqlInfo封装转换成cursor需要的info
    public CursorInfo toCursorInfo() {
        // An object-type request gives null, so callers must check the result before using it.
        if (type == CURSOR_TYPR) {
            return  new  CursorInfo(cursor_uri, cursor_selection, cursor_selectionArgs,orderby,null);
        }
        return null;
    }
}
