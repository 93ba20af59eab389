/*
 * Query for playlists whose class-based constructor attaches a PlaylistWhere condition. done()
 * hands back a PlaylistQueryResult that is already loading, and the target playlist name is read
 * back from the query's Name condition.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;

import org.apache.log4j.Logger;

public class PlaylistQuery extends Query {
    private static final Logger logger = Logger.getLogger(PlaylistQuery.class);

    public PlaylistQuery(Class<? extends IMediaInfo> groupClass,
                         MediaProvider mediaProvider) {
        super(groupClass, mediaProvider);

        // Only this constructor adds a PlaylistWhere; the string constructor adds none.
        addWhere(new PlaylistWhere(this));
    }

    public PlaylistQuery(String argument) {
        super(argument);
    }

    @Override
    public PlaylistQueryResult done() {
        PlaylistQueryResult result = new PlaylistQueryResult(this);

        // Loading starts before the result is returned, so callers receive a result that fills in
        // later.
        result.loadAsync();
        return result;
    }

    public String playlistNameThatYourWantToQueryFor() {
        where();
        // Gives null when there is no Name condition; the element must be a one-value statement or
        // the cast throws.
        Where.OneValueSqlStatement name =
                (Where.OneValueSqlStatement) where().getElement("Name");
        if (name == null) {
            return null;
        }
        return (String) name.value();
    }

}
