package music.search.fetch;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

/**
 * Finds cover addresses for a song with an installed cover source.
 */
public class DataSourceCoverFetcher extends SongSearchFetcher {
    public DataSourceCoverFetcher(DataSourceItem item, MusicInfo musicInfo) {
        super(item, musicInfo);
    }
}
