/*
 * Keeps an in-memory list of played-track records. The list is loaded from the RecordImpl table
 * through an ActiveAndroid query when the object is built. New records go both into the list and
 * into the database, and reads return entries from the front of the list.
 */
package com.zalvira.music.sydavik;

import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.RecordImpl;

import java.util.ArrayList;
import java.util.List;

public class PlayerHistory {
    public interface IHistoryRecord {
        String getUri();

        int startAt();

        int endAt();

        String getAlbum();

        String getArtist();

        int getIndex();

        String getMediaTitle();
    }

    private List<RecordImpl> mRecords;

    public PlayerHistory() {
        mRecords = new Select().from(RecordImpl.class).execute();
    }

    public boolean addRecord(String uri) {
        // Defaults: no album or title, startAt 0, endAt -1 and index 0.
        return addRecord(uri,null,null,0,-1,0);
    }

    public boolean addRecord(String uri, String album, String fileName, int startAt, int endAt, int index) {
        RecordImpl nRecord = new RecordImpl(uri, album, fileName, startAt ,endAt, index);
        // Only the newest entry is compared, so the order A, B, A stores A twice, while A then A
        // at the same startAt stores it once.
        if (mRecords.size() != 0) {
            RecordImpl last = mRecords.get(mRecords.size() - 1);
            if (last.getUri().equals(uri) && last.startAt() == startAt) {
                // Same music with same startAt, already exist.
                return false;
            }
        }

        if (mRecords.add(nRecord)) {
            nRecord.save();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns up to num entries from the front of the list; a num of 0 or less gives an empty
     * list.
     */
    public List<IHistoryRecord> getRecords(int num) {
        List<IHistoryRecord> history = new ArrayList<>();
        int size = mRecords.size();
        for (int i = 0; i < num && i < size; ++i) {
            history.add(mRecords.get(i));
        }
        return history;
    }
}
