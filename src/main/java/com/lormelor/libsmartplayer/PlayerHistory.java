/*
 * Keeps a play history persisted with ActiveAndroid. Creating a PlayerHistory loads every stored
 * RecordImpl row into memory. addRecord appends to that list and saves the row unless it repeats
 * the last entry, and getRecords reads from the front of the list.
 */
package com.lormelor.libsmartplayer;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 播放历史
 */
public class PlayerHistory {

	public interface IHistoryRecord {
		String getUri();

		String getMediaTitle();

		String getAlbum();

		String getArtist();

		int startAt();

		int endAt();

		int getIndex();
	}

    /**
     * Rows live in the PlayerHistory table; ActiveAndroid builds loaded records through the
     * no-argument constructor.
     */
    @Table(name = "PlayerHistory")
    static class RecordImpl extends Model implements IHistoryRecord {

        @Column(name = "uri")
        protected String uri;
        @Column(name = "album")
        protected String album;
        @Column(name = "artist")
        protected String artist;
        @Column(name = "iso_index")
        protected int index;
        @Column(name = "time")
        protected Date time;
		@Column(name = "start_time")
		protected int start_time;
		@Column(name = "end_time")
		protected int end_time;

        public RecordImpl() {
            super();
        }

        public RecordImpl(String uri, String album, String artist, int start_time,int end_time,int index) {
            this.uri = uri;
            this.album = album;
            this.artist = artist;
			this.start_time = start_time;
			this.end_time = end_time;
            this.index = index;
            this.time = new Date();
        }

        @Override
        public String getUri() {
            return this.uri;
        }

        @Override
        public String getMediaTitle() {
            return null;
        }

        @Override
        public String getAlbum() {
            return null;
        }

        @Override
        public String getArtist() {
            return null;
        }

        @Override
        public int startAt() {
            return 0;
        }

        @Override
        public int endAt() {
            return 0;
        }

        @Override
        public int getIndex() {
            return this.index;
        }

        /**
         * Built from the creation time alone; equals also requires matching times, so equal
         * records hash alike.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((time == null) ? 0 : time.hashCode());
            return result;
        }

        /**
         * Equal only when Model.equals agrees, the classes match, the getId() values match, and
         * both times are equal or both null.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (!super.equals(obj))
                return false;
            if (getClass() != obj.getClass())
                return false;
            RecordImpl other = (RecordImpl) obj;
            if (this.getId() != other.getId())
                return false;
            if (time == null) {
                if (other.time != null)
                    return false;
            } else if (!time.equals(other.time))
                return false;
            return true;
        }
    }

    /**
     * Runs a query for all rows whenever a PlayerHistory is created, so ActiveAndroid must be
     * initialised first.
     */
    private List<RecordImpl> mRecords = new Select().from(RecordImpl.class).execute();

	public boolean addRecord(String uri) {
		// URI-only form: album and artist are null, start is 0, end is -1 and index is 0.
		return addRecord(uri, null, null, 0, -1, 0);
	}

	public boolean addRecord(String uri, String album, String artist, int start_time,
							 int end_time, int iso_index) {
		// check if last time capture had the same path
		RecordImpl record = new RecordImpl(uri, album, artist, start_time, end_time, iso_index);
		// Skips a duplicate: when the last record has the same uri and its startAt() equals
		// start_time, nothing is added or saved and false is returned.
		if (mRecords.size() != 0) {
			RecordImpl lastRec = mRecords.get(mRecords.size() - 1);
			if (lastRec.getUri().equals(uri) && lastRec.startAt() == start_time) {
				return false;
			}
		}
        // The row is saved only after the in-memory add succeeds, which keeps the list and the
        // table in step.
        if(mRecords.add(record)){
            record.save();
            return true;
        }
        return false;
	}

	public List<IHistoryRecord> getRecords(int limit) {
		List<IHistoryRecord> recs = new ArrayList<IHistoryRecord>();
		int bsize = mRecords.size();
        // Takes the first limit entries in list order. A limit of 0 or less gives an empty list,
        // and 5 records with limit 3 give indices 0 to 2.
        for (int i = 0; i < limit && i < bsize; i++) {
            final RecordImpl rec = mRecords.get(i);
            recs.add(rec);
        }
        return recs;
	}

}
