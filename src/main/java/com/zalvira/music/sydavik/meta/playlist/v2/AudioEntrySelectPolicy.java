/*
 * Any comparator over AudioEntry values can serve as this selection policy.
 */
package com.zalvira.music.sydavik.meta.playlist.v2;

import java.util.Comparator;

public interface AudioEntrySelectPolicy extends Comparator<AudioEntry> {
}
