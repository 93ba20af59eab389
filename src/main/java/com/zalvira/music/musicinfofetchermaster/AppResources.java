/*
 * Holds integer resource ids as constants in two nested classes whose private constructors keep
 * them from being instantiated.
 */
package com.zalvira.music.musicinfofetchermaster;

/**
 * FileName: com.zalvira.music.musicinfofetchermaster.AppResources
 */
public final class AppResources {

    public static final class IdResources {
        public static final int glide_tag_id;
        public static final int glide_tag_id2 = 2131297134;

        static {
            // Assigned in the static block, so unlike glide_tag_id2 this is not a compile-time
            // constant and is not inlined into callers.
            glide_tag_id = 2131297133;
        }

        private IdResources() {

        }
    }

    public static final class string {
        public static final int app_name = 2131886218;
        public static final int unknow = 2131887876;

        private string() {

        }
    }
}
