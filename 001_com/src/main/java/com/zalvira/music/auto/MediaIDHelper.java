package com.zalvira.music.auto;

/**
 * Media IDs of the browse tree: the categories joined by '/', then, for a playable item, '|' and
 * the item's own ID. For example createMediaID(uuid, "_SONG_", null) gives "_SONG_/null|" + uuid,
 * and createMediaID(null, "_ALBUM_", "album_3") gives the browsable "_ALBUM_/album_3".
 */
public class MediaIDHelper {
    private static final char CATEGORY_SEPARATOR = '/';
    private static final char LEAF_SEPARATOR = '|';

    public static String createMediaID(String musicID, String... categories) {
        StringBuilder sb = new StringBuilder();
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                if (i > 0) {
                    sb.append(CATEGORY_SEPARATOR);
                }
                sb.append(categories[i]);
            }
        }
        if (musicID != null) {
            sb.append(LEAF_SEPARATOR).append(musicID);
        }
        return sb.toString();
    }

    /** The categories of a media ID, without the item's own ID. */
    public static String[] getHierarchy(String mediaID) {
        int pos = mediaID.indexOf(LEAF_SEPARATOR);
        if (pos >= 0) {
            mediaID = mediaID.substring(0, pos);
        }
        return mediaID.split(String.valueOf(CATEGORY_SEPARATOR));
    }

    /** True for IDs of categories, false for IDs that end in a playable item. */
    public static boolean isBrowseable(String mediaID) {
        return mediaID.indexOf(LEAF_SEPARATOR) < 0;
    }
}
