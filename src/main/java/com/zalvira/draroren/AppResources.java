/*
 * Holds integer Android resource identifiers, grouped by resource type into nested classes, for
 * code to pass to resource lookups such as colors, the app theme and the app name.
 */
package com.zalvira.draroren;

public final class AppResources {

    public static final class color {
        /**
         * Private constructors keep these nested classes as namespaces for constants only, never
         * instances.
         */
        private color() {
        }

        public static final int black = 0x7f06002f;
        public static final int purple_200 = 0x7f06038d;
        public static final int purple_500 = 0x7f06038e;
        public static final int purple_700 = 0x7f06038f;
        public static final int teal_200 = 0x7f0603dd;
        public static final int teal_700 = 0x7f0603de;
        public static final int white = 0x7f0603f7;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_Hibymusicandroid = 0x7f130259;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f12008a;
    }
}
