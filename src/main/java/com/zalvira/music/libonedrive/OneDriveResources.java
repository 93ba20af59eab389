/*
 * Holds integer resource identifiers grouped by resource type into nested holder classes, laid out
 * the way Android's generated R class is. Private constructors keep every holder from being
 * instantiated, so the values are only read statically.
 */
package com.zalvira.music.libonedrive;

public final class OneDriveResources {

    public static final class attr {
        public static final int layout_constraintGuide_percent = 0x7f0402d1;

        private attr() {}
    }

    public static final class style {
        public static final int DefaultTheme = 0x7f130136;

        private style() {}
    }

    public static final class raw {
        public static final int auth_config_b2c = 0x7f110000;
        public static final int auth_config_multiple_account = 0x7f110001;
        public static final int auth_config_single_account = 0x7f110002;

        private raw() {}
    }

    public static final class styleable {
        /**
         * Attribute ids for one styleable; the index constant below gives the position of each
         * attribute in this array for TypedArray lookups.
         */
        public static final int[] android_support_constraint_Guideline =
                {
                        0x7f0402d1
                };
        public static final int android_support_constraint_Guideline_layout_constraintGuide_percent = 0;

        private styleable() {}
    }
}
