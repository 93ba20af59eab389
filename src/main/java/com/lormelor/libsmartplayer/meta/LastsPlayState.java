/*
 * Persists the last played item, list and play mode as a single table row and exposes them through
 * a lazily created singleton. getInstance restores the stored row into the singleton on first use,
 * and savePlayState replaces the fields and saves them.
 */
package com.lormelor.libsmartplayer.meta;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.zalvira.music.sydavik.meta.PlayMode;

@Table(name = "LastsPlayState")
public class LastsPlayState extends Model {
	private static LastsPlayState instance = null;

	@Column(name = "LastPlayItem", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
	public AudioItem lastPlayItem;

	@Column(name = "List")
	public String list;

	@Column(name = "Mode")
	public PlayMode mode;

	/**
	 * Only the first call reads the stored row; later calls return the same object without reading
	 * the table again.
	 */
	public static LastsPlayState getInstance() {
		if (instance == null) {
			instance = new LastsPlayState();
			instance.restore();
		}
		return instance;
	}

	public void restore() {
		LastsPlayState r = new Select().from(LastsPlayState.class)
				.executeSingle();

		if (r != null) {
			// Only the fields are copied, so the singleton keeps its own id, which stays null
			// until its first save.
			this.lastPlayItem = r.lastPlayItem;
			this.list = r.list;
			this.mode = r.mode;
		}

	}

	public void savePlayState(AudioItem lastPlayItem, String list,
			PlayMode mode) {

		// Clears the table, apart from this row, so it holds at most one row for restore's
		// executeSingle.
		if (getId() == null) {
			new Delete().from(LastsPlayState.class).execute();
		} else {
			new Delete().from(LastsPlayState.class).where("Id != ?", getId()).execute();
		}

		this.lastPlayItem = lastPlayItem;
		this.list = list;
		this.mode = mode;

		save();
	}
}
