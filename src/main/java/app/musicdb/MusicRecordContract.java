/*
 * Names the music_record table and its columns and holds the SQL that creates and empties it. Rows
 * get an auto-increment id, name and author are required, play_count starts at 0, and nothing
 * stops two rows from sharing a name and author.
 */
package app.musicdb;

public class MusicRecordContract {
    public static final String TABLE_NAME = "music_record";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_AUTHOR = "author";
    public static final String COLUMN_PLAY_COUNT = "play_count";

    public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME +
            " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_NAME + " TEXT NOT NULL, " +
            COLUMN_AUTHOR + " TEXT NOT NULL, " +
            COLUMN_PLAY_COUNT + " INTEGER DEFAULT 0)";

    public static final String DELETE_ALL_SQL = "DELETE FROM " + TABLE_NAME;
}
