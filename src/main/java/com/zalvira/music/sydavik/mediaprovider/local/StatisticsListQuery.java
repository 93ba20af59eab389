/*
 * A query whose provider constructor attaches a PlaylistWhere clause. Its done() creates a
 * PlaylistQueryResult, starts that result's background load and returns it before loading
 * finishes. The unique-ID constructor only hands the ID to the base Query and adds no clause.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;

import org.apache.log4j.Logger;

public class StatisticsListQuery extends Query {
    private static final Logger logger = Logger.getLogger(StatisticsListQuery.class);

	public StatisticsListQuery(Class<? extends IMediaInfo> t, MediaProvider provider) {
		super(t, provider);
		// The clause is added only on this constructor path, so a query built from a unique ID
		// carries no PlaylistWhere.
		this.addWhere(new PlaylistWhere(this));
	}

	@Override
	public PlaylistQueryResult done() {
		PlaylistQueryResult result = new PlaylistQueryResult(this);
		result.loadAsync();
		return result;
	}

	public StatisticsListQuery(String uniqueID) {
		super(uniqueID);
	}
}
