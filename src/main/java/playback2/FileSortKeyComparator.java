package playback2;

import java.util.Comparator;

/**
 * Sorts by the file-name sort key that SortListController.makeSortKeyFileEntries keeps in the
 * timestamp slot, ascending.
 */
public class FileSortKeyComparator implements Comparator<PlaybackItem> {
    @Override
    public int compare(PlaybackItem playbackItem, PlaybackItem playbackItem2) {
        return Long.compare(playbackItem.getTimestamp(), playbackItem2.getTimestamp());
    }
}
