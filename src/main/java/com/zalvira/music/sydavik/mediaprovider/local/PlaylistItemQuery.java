/*
 * Query for the items of a playlist. The typed constructor attaches a PlaylistItemWhere, and done
 * starts an asynchronous load and returns the result object straight away.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import org.apache.log4j.Logger;

public class PlaylistItemQuery extends Query {
	private static final Logger logger = Logger.getLogger(PlaylistItemQuery.class);
	public PlaylistItemQuery(Class<? extends IMediaInfo> mediaType, MediaProvider mediaProvider) {
		super(mediaType, mediaProvider);		
		this.addWhere(new PlaylistItemWhere(this));
	}
	
	
	/**
	 * Unlike the typed constructor, this one attaches no PlaylistItemWhere.
	 */
	public PlaylistItemQuery(String url) {
		super(url);
	}

	/**
	 * Needs a where element named "Songlist" holding a String; a missing element or another value
	 * type throws here.
	 */
	public String playlistNameThatYourWantToQueryFor () {
		Where where = this.where();
		
		Where.OneValueSqlStatement playlistElement =
				(Where.OneValueSqlStatement) where.getElement("Songlist");
		
		String playlist = (String) playlistElement.value();
		
		return playlist;
	}
	
	@Override
	public PlaylistItemQueryResult done() {
		
		// The returned result may still be loading when the caller receives it.
		PlaylistItemQueryResult result = new PlaylistItemQueryResult(this);
		result.loadAsync();
		
		return result;
		
	}	
}
