package com.zalvira.music.sydavik.contentprovider;

/**
 * The callback is never touched, so any value, null included, is accepted.
 */
public final class PlaylistProgressHelper {

    // Does nothing; progress is not reported here.
    public static void reportProgress(IContentProviderRealize.AddToPlaylistCallBack callback,
                                      int current, int total) {
    }
}
