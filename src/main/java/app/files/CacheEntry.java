package app.files;

/**
 * One entry of a file cache, as app.filecache.FileStore hands it out for a key.
 */
public class CacheEntry {
}
