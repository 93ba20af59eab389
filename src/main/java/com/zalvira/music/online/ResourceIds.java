/*
 * Integer resource ids grouped by kind into nested holder classes; each holder has a private
 * constructor, so it is used only for its constants.
 */
package com.zalvira.music.online;

/**
 * 资源ID常量
 */
public final class ResourceIds {

    public static final class drawable {
        public static final int ic_launcher = 2131231234;
        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131886218;
        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme = 2131951639;
        public static final int AppTheme = 2131951640;
        private style() {}
    }
}
