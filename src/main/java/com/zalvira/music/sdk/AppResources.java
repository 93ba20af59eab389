/*
 * Fixed integer resource IDs for strings, styles and a launcher drawable, grouped in nested holder
 * classes named like Android's generated R classes so SDK code can call getString and similar
 * lookups with them. Private constructors keep every holder from being instantiated.
 */
package com.zalvira.music.sdk;

/**
 * sdk 中调用，需要使用的资源
 */
@SuppressWarnings("all")
public final class AppResources {

    private AppResources(){}

    public static final class string {
        private string() {}

        public static final int app_name = 2131886218;

        /** 艺术家 */
        public static final int db_artist_name = 2131886505;
        /** 年代 */
        public static final int db_year_name = 2131886508;
        /** 流派 */
        public static final int db_style_name = 2131886506;
        /** 专辑 */
        public static final int db_album_name = 2131886504;
        /** 专辑艺术家 */
        public static final int db_album_artist_name = 2131886503;
        /**
         * Used by MediaMetaProvider.fix as the fallback track name, followed by the track number,
         * when parsing an http URI throws.
         */
        public static final int unknow_media_name = 2131887878;

        // 系统未响应
        public static final int system_not_response = 2131887724;

    }

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131951639;
        public static final int AppTheme = 2131951640;
    }

    public static final class drawable {
        private drawable() {}

        public static final int ic_launcher = 2131231234;
    }

}
