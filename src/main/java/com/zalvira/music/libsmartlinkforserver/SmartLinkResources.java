/*
 * Collects integer resource identifiers in nested holder classes, one per resource type, as
 * Android's generated R class does. Each holder has a private constructor, so its constants are
 * only read statically.
 */
package com.zalvira.music.libsmartlinkforserver;

public final class SmartLinkResources {

    public static final class drawable {
        public static final int ic_launcher = 0x7f080202;

        private drawable() {}
    }

    public static final class string {
        public static final int unknow = 0x7f120704;
        public static final int app_name = 0x7f12008a;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f130017;
        public static final int AppTheme = 0x7f130018;

        private style() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070052;
        public static final int activity_vertical_margin = 0x7f070053;

        private dimen() {}
    }
}
