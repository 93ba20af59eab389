package music.search.fetch;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed cover and lyric sources. Each file of a sources folder holds one source as JSON.
 */
public class DataSourceManager {
    private static final DataSourceManager INSTANCE = new DataSourceManager();

    private final List<DataSourceItem> coverDataSources = new ArrayList<>();
    private final List<DataSourceItem> lrcDataSources = new ArrayList<>();

    public static DataSourceManager getInstance() {
        return INSTANCE;
    }

    /** Decides whether a source read from a file is used. */
    public interface Filter {
        boolean accept(DataSourceItem item);
    }

    /** Reads every source file of the folder, or the one file given, that the filter accepts. */
    public synchronized void loadDataSources(File source, Filter filter) {
        File[] files = source.isDirectory() ? source.listFiles() : new File[]{source};
        if (files == null) {
            return;
        }
        Gson gson = new Gson();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            DataSourceItem item;
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                item = gson.fromJson(reader, DataSourceItem.class);
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            if (item == null || item.name == null || (filter != null && !filter.accept(item))) {
                continue;
            }
            List<DataSourceItem> list = item.isLrc() ? lrcDataSources : coverDataSources;
            list.remove(find(list, item.name));
            list.add(item);
        }
    }

    private static DataSourceItem find(List<DataSourceItem> list, String name) {
        for (DataSourceItem item : list) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    public List<DataSourceItem> getCoverDataSources() {
        return coverDataSources;
    }

    public List<DataSourceItem> getLrcDataSources() {
        return lrcDataSources;
    }

    public List<DataSourceItem> getCoverSources() {
        return coverDataSources;
    }

    public List<DataSourceItem> getLrcSources() {
        return lrcDataSources;
    }

    public DataSourceItem getCoverDataSource(String name) {
        return find(coverDataSources, name);
    }

    public DataSourceItem getLrcDataSource(String name) {
        return find(lrcDataSources, name);
    }

    public DataSourceItem findCoverSource(String name) {
        return getCoverDataSource(name);
    }

    public DataSourceItem findLrcSource(String name) {
        return getLrcDataSource(name);
    }
}
