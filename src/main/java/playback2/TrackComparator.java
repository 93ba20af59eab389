/*
 * Orders audio items by disk number, then by track number within the same disk.
 */
package playback2;

import com.zalvira.music.sydavik.meta.AudioItem;

import java.util.Comparator;

public class TrackComparator implements Comparator<AudioItem> {
    @Override
    public int compare(AudioItem audioItem, AudioItem audioItem2) {
        int result;
        int diskNo1 = audioItem.diskno;
        int diskNo2 = audioItem2.diskno;
        int trackNo1 = audioItem.trackno;
        int trackNo2 = audioItem2.trackno;
        // Disk decides first: disk 1 track 9 sorts before disk 2 track 1 because 1 - 2 = -1; on
        // equal disks, tracks 3 and 7 give -4.
        if (diskNo1 != diskNo2) {
            result = diskNo1 - diskNo2;
        } else {
            result = trackNo1 - trackNo2;
        }
        return result;
    }
}
