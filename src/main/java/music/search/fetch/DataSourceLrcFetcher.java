package music.search.fetch;

import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;

/**
 * Finds lyric addresses for a song with an installed lyric source.
 */
public class DataSourceLrcFetcher extends SongSearchFetcher {
    public DataSourceLrcFetcher(DataSourceItem item, MusicInfo musicInfo) {
        super(item, musicInfo);
    }
}
