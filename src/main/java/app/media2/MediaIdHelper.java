/*
 * Builds and parses media IDs of the form "cat1/cat2|leaf": categories joined by '/', then an
 * optional leaf value after '|'. getHierarchy strips the leaf before splitting on '/', and
 * getCategory and getParentId work from that split. isCurrentlyPlaying compares the leaf of a
 * browsed item's ID with the media ID of the metadata in the activity's media controller.
 */
package app.media2;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;

public class MediaIdHelper {
    /**
     * Category tokens, each used as one path segment, so a '/' or '|' inside one would change how
     * getHierarchy splits the ID.
     */
    public static final String ROOT = "_ROOT_";
    public static final String EMPTY_ROOT = "_EMPTY_ROOT_";
    public static final String SONG = "_SONG_";
    public static final String ALBUM = "_ALBUM_";
    public static final String ARTIST = "_ARTIST_";
    public static final String STYLE = "_STYLE_";
    public static final String FAVOURITE = "_FAVOURITE_";
    public static final String PLAYLIST = "_PLAYLIST_";
    public static final String SEARCH = "_SEARCH_";
    public static final char HIERARCHY_SEPARATOR = '/';
    public static final char LEAF_SEPARATOR = '|';
    public static final String LOG_TAG = "MediaIDHelper";
    /**
     * Example: createMediaId("42", ALBUM, "Blue") gives "_ALBUM_/Blue|42". A null leaf leaves out
     * the '|', and null or empty categories give just "|leaf".
     */
    public static String createMediaId(String leaf, String... categories) {
        StringBuilder sb = new StringBuilder();
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                sb.append(categories[i]);
                if (i < categories.length - 1) {
                    sb.append(HIERARCHY_SEPARATOR);
                }
            }
        }
        if (leaf != null) {
            sb.append(LEAF_SEPARATOR).append(leaf);
        }
        return sb.toString();
    }

    /**
     * Only an ID with exactly two categories yields one: "_ALBUM_/Blue|42" gives "Blue", while
     * "_ROOT_" or "_ALBUM_" gives null.
     */
    public static String getCategory(@NonNull String mediaId) {
        String[] categories = getHierarchy(mediaId);
        return (categories.length == 2) ? categories[1] : null;
    }

    /**
     * Returns everything after the first '|', so "_SONG_|a|b" gives "a|b". An ID with no '|' gives
     * null, and an ID ending in '|' gives "".
     */
    public static String getMediaIdValue(@NonNull String mediaId){
        int pos = mediaId.indexOf(LEAF_SEPARATOR);
        if (pos >= 0) {
            return  mediaId.substring(pos + 1);
        }
        return null;
    }

    /**
     * String.split drops trailing empty strings, so "_ALBUM_/|7" gives ["_ALBUM_"], while an empty
     * ID gives [""].
     */
    @NonNull
    public static String[] getHierarchy(@NonNull String mediaId) {
        int pos = mediaId.indexOf(LEAF_SEPARATOR);
        if (pos >= 0) {
            mediaId = mediaId.substring(0, pos);
        }
        return mediaId.split(String.valueOf(HIERARCHY_SEPARATOR));
    }

    /**
     * With a leaf, the parent is the same categories without the leaf ("_ALBUM_/Blue|42" gives
     * "_ALBUM_/Blue"). Without one, the last category is dropped ("_ALBUM_/Blue" gives "_ALBUM_"),
     * and a single category gives ROOT.
     */
    public static String getParentId(@NonNull String mediaId) {
        String[] categories = getHierarchy(mediaId);
        if (!isTopLevel(mediaId)) {
            return createMediaId(null, categories);
        } else if (categories.length <= 1) {
            return ROOT;
        } else {
            return createMediaId(null, Arrays.copyOf(categories, categories.length - 1));
        }
    }

    public static boolean isTopLevel(@NonNull String mediaId) {
        int pos = mediaId.indexOf(LEAF_SEPARATOR);
        return pos < 0;
    }

    /**
     * An item ID with no '|' yields a null leaf, and a null current ID is rejected, so such items
     * never count as playing.
     */
    public static boolean isCurrentlyPlaying(Activity activity, MediaBrowserCompat.MediaItem item) {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
        if (mediaController != null && mediaController.getMetadata() != null) {
            String currentPlaying = mediaController.getMetadata().getDescription().getMediaId();
            String mediaId = getMediaIdValue(item.getDescription().getMediaId());
            if (currentPlaying != null && TextUtils.equals(currentPlaying, mediaId)) {
                return true;
            }
        }
        return false;
    }
    /**
     * A null ID counts as valid. Otherwise the ID must contain neither separator.
     */
    public static boolean isValidId(String mediaId){
        return mediaId == null || (mediaId.indexOf('/') < 0 && mediaId.indexOf('|') < 0);
    }
}
