package com.zalvira.music.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import app.musicdb.MusicRecordContract;
import app.musicdb.MusicRecordDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The play records that the player keeps are readable by other apps through the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MusicRecordContentProviderTest {

    @Test
    public void playsCountedByTheHelperAreServedByTheProvider() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MusicRecordContentProvider.class).create(MusicRecordContentProvider.authority);
        MusicRecordDbHelper helper = MusicRecordDbHelper.getInstance(app);
        helper.incrementOrInsert("Song A", "Artist A");
        helper.incrementOrInsert("Song A", "Artist A");
        helper.incrementOrInsert("Song B", "Artist B");

        try (Cursor c = app.getContentResolver().query(MusicRecordContentProvider.contentUri, null, null, null,
                MusicRecordContract.COLUMN_PLAY_COUNT + " DESC")) {
            assertEquals(2, c.getCount());
            assertTrue(c.moveToFirst());
            assertEquals("Song A", c.getString(c.getColumnIndexOrThrow(MusicRecordContract.COLUMN_NAME)));
            assertEquals(2, c.getInt(c.getColumnIndexOrThrow(MusicRecordContract.COLUMN_PLAY_COUNT)));
        }
    }

    @Test
    public void theRankCursorStaysReadableWhileAPlayIsRecorded() {
        MusicRecordDbHelper helper = MusicRecordDbHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.incrementOrInsert("Song C", "Artist C");
        try (Cursor c = helper.queryAllByPlayCount()) {
            helper.incrementOrInsert("Song D", "Artist D");
            assertTrue(c.moveToFirst());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownUriIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildContentProvider(MusicRecordContentProvider.class).create(MusicRecordContentProvider.authority);
        app.getContentResolver().query(MusicRecordContentProvider.contentUri.buildUpon().appendPath("1").build(),
                null, null, null, null);
    }
}
