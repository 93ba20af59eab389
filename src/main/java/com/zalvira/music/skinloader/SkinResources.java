/*
 * Holds int color ids as compile-time constants in a final class, grouped under a nested color
 * class so callers write SkinResources.color.name as with a generated resource class.
 */
package com.zalvira.music.skinloader;

/**
 * Fixed resource ids of the skin colors.
 */
public final class SkinResources {
    /**
     * Each field is a static final int with a literal value, so the compiler inlines it into
     * calling code, and a changed value reaches callers only once they are recompiled.
     */
    public static final class color{
        public static final int black_01 = 2131099696;
        public static final int black_02 = 2131099697;
        public static final int black_03 = 2131099698;
        public static final int black_button_text = 2131099699;
        public static final int button_background_sel = 2131099714;
        public static final int button_text_sel = 2131099719;
        public static final int custom_00 = 2131099736;
        public static final int custom_01 = 2131099737;
        public static final int custom_02 = 2131099738;
        public static final int custom_03 = 2131099739;
        public static final int custom_04 = 2131099740;
        public static final int custom_05 = 2131099741;
        public static final int custom_06 = 2131099742;
        public static final int custom_07 = 2131099743;
        public static final int custom_08 = 2131099744;
        public static final int custom_09 = 2131099745;
        public static final int custom_10 = 2131099746;
        public static final int custom_11 = 2131099747;
        public static final int green_01 = 2131099830;
        public static final int green_02 = 2131099831;
        public static final int green_03 = 2131099832;
        public static final int light_button_text = 2131099859;
        public static final int orange_01 = 2131100535;
        public static final int red_00 = 2131100562;
        public static final int red_01 = 2131100563;
        public static final int transparent_01 = 2131100657;
        public static final int white_00 = 2131100664;
        public static final int white_01 = 2131100667;
        public static final int white_02 = 2131100668;

        /**
         * The private constructor keeps this holder of constants from being instantiated.
         */
        private color() {}
    }
}
