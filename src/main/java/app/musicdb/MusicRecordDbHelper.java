/*
 * Owns the music_record database and counts plays per track, where a track is a name and author
 * pair. getInstance builds one shared helper on the application context. The write methods use
 * that shared instance's connection rather than this, so getInstance must have run first.
 * queryAllByPlayCount hands back a most-played-first cursor that the caller must close.
 */
package app.musicdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicRecordDbHelper extends SQLiteOpenHelper {
    public static volatile MusicRecordDbHelper instance;
    public static final String DATABASE_NAME = "music_record.db";
    public static final int DATABASE_VERSION = 1;

    public MusicRecordDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a finished helper, and the
     * lock stops two threads from both building one. Only the application context is kept,
     * whatever context is passed.
     */
    public static MusicRecordDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MusicRecordDbHelper.class) {
                if (instance == null) {
                    instance = new MusicRecordDbHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表的 SQL 语句
        db.execSQL(MusicRecordContract.CREATE_TABLE_SQL);
    }

    /**
     * Any version change drops the table and with it every play count.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除旧表后重新创建
        db.execSQL("DROP TABLE IF EXISTS " + MusicRecordContract.TABLE_NAME);
        onCreate(db);
    }

    public Cursor queryAllByPlayCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.query(MusicRecordContract.TABLE_NAME,
                null, null, null, null, null,
                MusicRecordContract.COLUMN_PLAY_COUNT + " DESC");
    }

    /**
     * Read-then-update: only a track that already has a row gets counted, e.g. play_count 4
     * becomes 5. A track with no row is left unrecorded until insertRecord or incrementOrInsert
     * creates it. The update matches on name and author, so every duplicate row gets the first
     * row's count plus one.
     */
    public void incrementPlayCount(String name, String author) {
        SQLiteDatabase db = instance.getWritableDatabase();
        String selection = MusicRecordContract.COLUMN_NAME + " = ? AND " +
                MusicRecordContract.COLUMN_AUTHOR + " = ?";
        String[] selectionArgs = {name, author};

        // 查询是否已存在记录
        Cursor cursor = db.query(MusicRecordContract.TABLE_NAME,
                new String[]{MusicRecordContract.COLUMN_PLAY_COUNT},
                selection, selectionArgs, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // 获取当前播放次数并更新
            int playCount = cursor.getInt(cursor.getColumnIndexOrThrow(MusicRecordContract.COLUMN_PLAY_COUNT));
            ContentValues values = new ContentValues();
            values.put(MusicRecordContract.COLUMN_PLAY_COUNT, playCount + 1);
            db.update(MusicRecordContract.TABLE_NAME, values, selection, selectionArgs);
        }

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Works like incrementPlayCount, but a track with no row is inserted with play_count 1, so its
     * first play is counted: a new pair gets 1, and the next call makes it 2. The cursor is closed
     * after either branch.
     */
    public void incrementOrInsert(String name, String author) {
        SQLiteDatabase db = instance.getWritableDatabase();

        // 查询记录
        String selection = MusicRecordContract.COLUMN_NAME + " = ? AND " +
                MusicRecordContract.COLUMN_AUTHOR + " = ?";
        String[] selectionArgs = {name, author};
        Cursor cursor = db.query(MusicRecordContract.TABLE_NAME,
                new String[]{MusicRecordContract.COLUMN_PLAY_COUNT},
                selection, selectionArgs, null, null, null);

        if (cursor.moveToFirst()) {
            // 如果记录存在，获取当前 play_count 并加一
            int playCount = cursor.getInt(cursor.getColumnIndexOrThrow(MusicRecordContract.COLUMN_PLAY_COUNT));
            ContentValues values = new ContentValues();
            values.put(MusicRecordContract.COLUMN_PLAY_COUNT, playCount + 1);

            // 更新记录
            db.update(MusicRecordContract.TABLE_NAME, values, selection, selectionArgs);
        } else {
            ContentValues values = new ContentValues();
            values.put(MusicRecordContract.COLUMN_NAME, name);
            values.put(MusicRecordContract.COLUMN_AUTHOR, author);
            values.put(MusicRecordContract.COLUMN_PLAY_COUNT, 1); // 初始值为 1
            db.insert(MusicRecordContract.TABLE_NAME, null, values);
        }

        cursor.close();
    }

        /**
         * Inserts unconditionally with play_count 0; a second call for the same name and author
         * adds another row rather than reusing the first.
         */
        public void insertRecord(String name, String author) {
        SQLiteDatabase db = instance.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MusicRecordContract.COLUMN_NAME, name);
        values.put(MusicRecordContract.COLUMN_AUTHOR, author);
        values.put(MusicRecordContract.COLUMN_PLAY_COUNT, 0); // 初始值为 0

        db.insert(MusicRecordContract.TABLE_NAME, null, values);
    }
}
