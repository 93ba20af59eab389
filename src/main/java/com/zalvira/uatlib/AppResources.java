/*
 * Groups integer constants into five nested holder classes named drawable, mipmap, string, color
 * and style. Each class has only a private constructor, so none of them can be created and the
 * values are only read statically.
 */
package com.zalvira.uatlib;

public final class AppResources {
    /**
     * Only reachable from inside the class, so AppResources itself is never created either.
     */
    private AppResources() {
    };

    public final static class drawable {
        private drawable() {
        }

        /**
         * These are compile-time constants, so code that reads them copies the value into its own
         * class file and sees a changed value only after it is recompiled.
         */
        public static final int ic_launcher_background = 2131231235;

        public static final int ic_launcher_foreground = 2131231236;

    }

    public final static class mipmap {
        private mipmap() {
        }

        public static final int ic_launcher = 2131689498;

        public static final int ic_launcher_round = 2131689499;

    }

    public final static class string {
        private string() {
        }

        public static final int app_name = 2131886218;

    }

    public final static class color {
        private color() {
        }

        public static final int black = 2131099695;

        public static final int purple_200 = 2131100557;

        public static final int purple_500 = 2131100558;

        public static final int purple_700 = 2131100559;

        public static final int teal_200 = 2131100637;

        public static final int teal_700 = 2131100638;

        public static final int white = 2131100663;

    }

    public final static class style {
        private style() {
        }

        public static final int Theme_Hibymusicandroid_dev = 2131952218;

    }
}
