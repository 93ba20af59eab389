/*
 * A playlist item bound to a media provider that answers every PlaylistItemInfo lookup with null:
 * its origin, column metadata, string-keyed metadata, and MetaKey metadata and key strings.
 * Callers of this type must therefore handle null from each.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import com.zalvira.music.sydavik.mediaprovider.IMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.PlayableMedia;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;

public class AudioInfoBase extends PlayableMedia implements IPlaylist.PlaylistItemInfo {

    /**
     * The provider is handed to PlayableMedia, which keeps it as the item's owner.
     */
    public AudioInfoBase(IMediaProvider ps) {
        super(ps);
    }

    @Override
    public FromWhere fromWhere() {
        return null;
    }

    @Override
    public Object meta(int column) {
        return null;
    }

    @Override
    public Object getMeta(String key) {
        return null;
    }

    @Override
    public String getKeyString(MetaKey key) {
        return null;
    }

    @Override
    public Object getMeta(MetaKey key) {
        return null;
    }
}
