/*
 * A listener for playlist changes; each method matches one MSG_ON_* code of BasePersistencePolicy.
 */
package com.zalvira.music.sydavik.meta.playlist.v3;

interface ContentChangedCallback {
    void onAdd();
    void onRemove();
    void onMove();
    void onInserted();
    void onClear();
}
