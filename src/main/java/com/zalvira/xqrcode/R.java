package com.zalvira.xqrcode;

public final class R {

    public static final class attr {
        private attr() {
        }

        public static final int ViewfinderViewStyle = 0x7f040006;
        public static final int inner_corner_color = 0x7f040266;
        public static final int inner_corner_length = 0x7f040267;
        public static final int inner_corner_width = 0x7f040268;
        public static final int inner_height = 0x7f040269;
        public static final int inner_marginTop = 0x7f04026a;
        public static final int inner_mask_color = 0x7f04026b;
        public static final int inner_result_color = 0x7f04026c;
        public static final int inner_result_point_color = 0x7f04026d;
        public static final int inner_scan_animation_interval = 0x7f04026e;
        public static final int inner_scan_bitmap = 0x7f04026f;
        public static final int inner_scan_bitmap_tint = 0x7f040270;
        public static final int inner_scan_isCircle = 0x7f040271;
        public static final int inner_scan_speed = 0x7f040272;
        public static final int inner_width = 0x7f040273;
    }

    public static final class color {
        private color() {
        }

        public static final int default_inner_corner_color = 0x7f06006a;
        public static final int default_mask_color = 0x7f06006b;
        public static final int default_result_color = 0x7f06006c;
        public static final int default_result_point_color = 0x7f06006d;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int default_inner_corner_length = 0x7f07008c;
        public static final int default_inner_corner_width = 0x7f07008d;
        public static final int default_inner_scan_speed = 0x7f07008e;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ic_album = 0x7f0801dc;
        public static final int ic_flashlight_close = 0x7f0801f6;
        public static final int ic_flashlight_open = 0x7f0801f7;
        public static final int xqrcode_ic_scan_light = 0x7f080539;
    }

    public static final class id {
        private id() {
        }

        public static final int auto_focus = 0x7f0900c9;
        public static final int decode = 0x7f09021c;
        public static final int decode_failed = 0x7f09021d;
        public static final int decode_succeeded = 0x7f09021e;
        public static final int encode_failed = 0x7f0902ba;
        public static final int encode_succeeded = 0x7f0902bb;
        public static final int fl_zxing_container = 0x7f09034a;
        public static final int iv_album = 0x7f09042d;
        public static final int iv_back = 0x7f09042f;
        public static final int iv_flashlight = 0x7f090438;
        public static final int launch_product_query = 0x7f090458;
        public static final int preview_view = 0x7f090688;
        public static final int quit = 0x7f0906a8;
        public static final int restart_preview = 0x7f0906f6;
        public static final int return_scan_result = 0x7f0906f7;
        public static final int search_book_contents_failed = 0x7f090752;
        public static final int search_book_contents_succeeded = 0x7f090753;
        public static final int viewfinder_view = 0x7f0909c3;
    }

    public static final class layout {
        private layout() {
        }

        public static final int xqrcode_activity_capture = 0x7f0c0309;
        public static final int xqrcode_fragment_capture = 0x7f0c030a;
    }

    public static final class raw {
        private raw() {
        }

        public static final int beep = 0x7f110003;
    }

    public static final class string {
        private string() {
        }

        public static final int xqrcode_not_get_permission = 0x7f12079f;
        public static final int xqrcode_pay_attention = 0x7f1207a0;
        public static final int xqrcode_submit = 0x7f1207a1;
    }

    public static final class style {
        private style() {
        }

        public static final int ViewfinderView = 0x7f130321;
        public static final int XQRCodeTheme = 0x7f1304a3;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ViewfinderView = {0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273};
        public static final int ViewfinderView_inner_corner_color = 0;
        public static final int ViewfinderView_inner_corner_length = 1;
        public static final int ViewfinderView_inner_corner_width = 2;
        public static final int ViewfinderView_inner_height = 3;
        public static final int ViewfinderView_inner_marginTop = 4;
        public static final int ViewfinderView_inner_mask_color = 5;
        public static final int ViewfinderView_inner_result_color = 6;
        public static final int ViewfinderView_inner_result_point_color = 7;
        public static final int ViewfinderView_inner_scan_animation_interval = 8;
        public static final int ViewfinderView_inner_scan_bitmap = 9;
        public static final int ViewfinderView_inner_scan_bitmap_tint = 10;
        public static final int ViewfinderView_inner_scan_isCircle = 11;
        public static final int ViewfinderView_inner_scan_speed = 12;
        public static final int ViewfinderView_inner_width = 13;
    }
}
