package music.search.fetch;

/**
 * A cover or lyric source installed as a file: its id, the name shown to the user, whether it
 * finds covers ("cover") or lyrics ("lrc"), and its search.
 */
public class DataSourceItem extends SearchSource {
    public String sourceId;
    public String name;
    public String type;

    public boolean isLrc() {
        return "lrc".equalsIgnoreCase(type);
    }
}
