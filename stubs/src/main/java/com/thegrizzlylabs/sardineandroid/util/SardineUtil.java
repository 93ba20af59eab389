// Stand-in for sardine-android (only JitPack serves it): its helpers.
package com.thegrizzlylabs.sardineandroid.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class SardineUtil {
    private SardineUtil() {
    }

    public static Charset standardUTF8() {
        return StandardCharsets.UTF_8;
    }
}
