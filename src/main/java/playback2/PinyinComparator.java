/*
 * Orders playback items by their path strings using the shared pinyin utility's comparison instead
 * of plain string order.
 */
package playback2;

import com.zalvira.music.sdk.util.PinyinUtil;

import java.util.Comparator;

public class PinyinComparator implements Comparator<PlaybackItem> {
    @Override
    public int compare(PlaybackItem playbackItem, PlaybackItem playbackItem2) {
        return PinyinUtil.getInstance().compare(playbackItem.getPath(), playbackItem2.getPath());
    }
}
