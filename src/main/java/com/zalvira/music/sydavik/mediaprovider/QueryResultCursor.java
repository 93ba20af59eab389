package com.zalvira.music.sydavik.mediaprovider;

import android.content.ContentResolver;
import android.database.AbstractCursor;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

/**
 * Read-only cursor over a query result, one row per item. Column 0 is "_id" (the row's position),
 * followed by the info class's COLUMN_NAMES, so the info classes' COLUMN_*_INDEX values address
 * them. Rows are read from the result when asked for.
 */
abstract class QueryResultCursor<E extends IMediaInfo> extends MediaInfoCursorBase {

    protected final QueryResult<E> mResult;
    private final String[] mColumns;

    private final AbstractCursor mCursor = new AbstractCursor() {
        @Override
        public int getCount() {
            return mResult.size();
        }

        @Override
        public String[] getColumnNames() {
            return mColumns;
        }

        @Override
        public String getString(int column) {
            Object value = value(column);
            return value == null ? null : value.toString();
        }

        @Override
        public short getShort(int column) {
            return (short) getLong(column);
        }

        @Override
        public int getInt(int column) {
            return (int) getLong(column);
        }

        @Override
        public long getLong(int column) {
            Object value = value(column);
            return value instanceof Number ? ((Number) value).longValue() : 0;
        }

        @Override
        public float getFloat(int column) {
            return (float) getDouble(column);
        }

        @Override
        public double getDouble(int column) {
            Object value = value(column);
            return value instanceof Number ? ((Number) value).doubleValue() : 0;
        }

        @Override
        public boolean isNull(int column) {
            return value(column) == null;
        }
    };

    QueryResultCursor(QueryResult<E> result, String[] columnNames) {
        mResult = result;
        mColumns = new String[columnNames.length + 1];
        mColumns[0] = "_id";
        System.arraycopy(columnNames, 0, mColumns, 1, columnNames.length);
    }

    /**
     * The values of COLUMN_NAMES, in their order, for one item.
     */
    protected abstract Object[] values(E item);

    private Object value(int column) {
        int position = mCursor.getPosition();
        return column == 0 ? position : values(mResult.get(position))[column - 1];
    }

    @Override
    public void waitForLoaded() throws InterruptedException {
        mResult.waitForLoaded();
    }

    @Override public int getCount() { return mCursor.getCount(); }
    @Override public int getPosition() { return mCursor.getPosition(); }
    @Override public boolean move(int offset) { return mCursor.move(offset); }
    @Override public boolean moveToPosition(int position) { return mCursor.moveToPosition(position); }
    @Override public boolean moveToFirst() { return mCursor.moveToFirst(); }
    @Override public boolean moveToLast() { return mCursor.moveToLast(); }
    @Override public boolean moveToNext() { return mCursor.moveToNext(); }
    @Override public boolean moveToPrevious() { return mCursor.moveToPrevious(); }
    @Override public boolean isFirst() { return mCursor.isFirst(); }
    @Override public boolean isLast() { return mCursor.isLast(); }
    @Override public boolean isBeforeFirst() { return mCursor.isBeforeFirst(); }
    @Override public boolean isAfterLast() { return mCursor.isAfterLast(); }
    @Override public int getColumnIndex(String columnName) { return mCursor.getColumnIndex(columnName); }
    @Override public int getColumnIndexOrThrow(String columnName) { return mCursor.getColumnIndexOrThrow(columnName); }
    @Override public String getColumnName(int columnIndex) { return mCursor.getColumnName(columnIndex); }
    @Override public String[] getColumnNames() { return mCursor.getColumnNames(); }
    @Override public int getColumnCount() { return mCursor.getColumnCount(); }
    @Override public byte[] getBlob(int columnIndex) { return mCursor.getBlob(columnIndex); }
    @Override public String getString(int columnIndex) { return mCursor.getString(columnIndex); }
    @Override public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) { mCursor.copyStringToBuffer(columnIndex, buffer); }
    @Override public short getShort(int columnIndex) { return mCursor.getShort(columnIndex); }
    @Override public int getInt(int columnIndex) { return mCursor.getInt(columnIndex); }
    @Override public long getLong(int columnIndex) { return mCursor.getLong(columnIndex); }
    @Override public float getFloat(int columnIndex) { return mCursor.getFloat(columnIndex); }
    @Override public double getDouble(int columnIndex) { return mCursor.getDouble(columnIndex); }
    @Override public int getType(int columnIndex) { return mCursor.getType(columnIndex); }
    @Override public boolean isNull(int columnIndex) { return mCursor.isNull(columnIndex); }
    @Override public void deactivate() { mCursor.deactivate(); }
    @Override public boolean requery() { return mCursor.requery(); }
    @Override public void close() { mCursor.close(); }
    @Override public boolean isClosed() { return mCursor.isClosed(); }
    @Override public void registerContentObserver(ContentObserver observer) { mCursor.registerContentObserver(observer); }
    @Override public void unregisterContentObserver(ContentObserver observer) { mCursor.unregisterContentObserver(observer); }
    @Override public void registerDataSetObserver(DataSetObserver observer) { mCursor.registerDataSetObserver(observer); }
    @Override public void unregisterDataSetObserver(DataSetObserver observer) { mCursor.unregisterDataSetObserver(observer); }
    @Override public void setNotificationUri(ContentResolver cr, Uri uri) { mCursor.setNotificationUri(cr, uri); }
    @Override public Uri getNotificationUri() { return mCursor.getNotificationUri(); }
    @Override public boolean getWantsAllOnMoveCalls() { return mCursor.getWantsAllOnMoveCalls(); }
    @Override public void setExtras(Bundle extras) { mCursor.setExtras(extras); }
    @Override public Bundle getExtras() { return mCursor.getExtras(); }
    @Override public Bundle respond(Bundle extras) { return mCursor.respond(extras); }
}
