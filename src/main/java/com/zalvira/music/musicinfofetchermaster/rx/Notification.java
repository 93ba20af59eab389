/*
 * Enum with one constant, INSTANCE, restricted to the library group.
 */
package com.zalvira.music.musicinfofetchermaster.rx;

import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum Notification {
    INSTANCE;
}
