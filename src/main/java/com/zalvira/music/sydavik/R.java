package com.zalvira.music.sydavik;

/**
 * Holds int ids grouped by resource kind. Every field is a static final int with a constant value,
 * so the compiler copies the number into each caller. A changed value takes effect only after the
 * callers are recompiled.
 */
public final class R {
    /**
     * Private constructor: the class only groups the nested holders and is never instantiated.
     */
    private R() {
    }

    /**
     * Each nested holder has a private constructor and only constants, so it serves as a
     * namespace, as in anim.amin_bottom_in.
     */
    public static final class anim {
        private anim() {
        }

        /**
         * Values rise in declaration order within each holder and across holders, with no
         * duplicates. Keeping that order when adding an entry makes a reused number easy to spot.
         */
        public static final int amin_bottom_in = 2130771982;
        public static final int anim_bottom_out = 2130771985;
    }


    public static final class array {
        private array() {
        }

        /**
         * oauth_scopes and oauth_scopes2 are distinct ids, just as oauth_app_id and oauth_app_id2
         * are in string.
         */
        public static final int oauth_scopes = 2130903045;
        public static final int oauth_scopes2 = 2130903046;
    }
    public static final class color {
        private color() {
        }

        public static final int text_787878 = 2131100642;
        public static final int transparent = 2131100656;
        public static final int white = 2131100663;
    }
    public static final class dimen {
        private dimen() {
        }

        public static final int dialog_line_margin_left = 2131165378;
        public static final int dialog_textitem_size = 2131165379;
        public static final int dialog_title_height = 2131165381;
    }
    public static final class drawable {
        private drawable() {
        }

        public static final int album_default_pic = 2131230842;
        public static final int bg_head = 2131230888;
        public static final int gradient_toast = 2131231154;
        public static final int ic_launcher = 2131231234;
        /**
         * The _nor and _sel checkbox drawables sit on consecutive ids.
         */
        public static final int list_ic_checkbox_rectangle_nor = 2131231432;
        public static final int list_ic_checkbox_rectangle_sel = 2131231433;
        public static final int perssion_sel = 2131231633;
    }
    /**
     * These are view ids. The names, such as message and title, are plain constants and carry no
     * link to the other holders.
     */
    public static final class id {
        private id() {
        }

        public static final int btn_ensure = 2131296531;
        public static final int checkbox_per = 2131296620;
        public static final int contentlayout = 2131296752;
        public static final int message = 2131297593;
        public static final int title = 2131298419;
        public static final int toast_text2 = 2131298428;
    }
    public static final class layout {
        private layout() {
        }

        public static final int dialog_comman_permssiton = 2131493052;
        public static final int textview_normal = 2131493576;
        public static final int toast_layout = 2131493594;
    }

    public static final class raw {
        private raw() {
        }

        public static final int hibymusic = 2131820548;
    }

    /**
     * This is the largest holder. The err_ and smb_ entries are grouped by prefix and, like the
     * rest, sorted by value.
     */
    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886218;
        public static final int back = 2131886257;
        public static final int cancle = 2131886316;
        public static final int connect_dac = 2131886455;
        public static final int db_album_artist_name = 2131886503;
        public static final int db_album_name = 2131886504;
        public static final int db_artist_name = 2131886505;
        public static final int db_style_name = 2131886506;
        public static final int db_year_name = 2131886508;
        public static final int device_exit = 2131886541;
        public static final int email_error = 2131886630;
        public static final int ensure = 2131886639;
        public static final int err_bad_token = 2131886670;
        public static final int err_calidate_code_not_correct = 2131886671;
        public static final int err_can_not_play_tidal = 2131886672;
        public static final int err_iiegal_request = 2131886673;
        public static final int err_incalid_param = 2131886674;
        public static final int err_multi_user_tidal = 2131886675;
        public static final int err_no_login = 2131886676;
        public static final int err_no_pay_song = 2131886677;
        public static final int err_no_sony_vip = 2131886678;
        public static final int err_no_tidal_vip = 2131886679;
        public static final int err_not_download_sony = 2131886680;
        public static final int err_not_login_sony_vip = 2131886681;
        public static final int err_not_login_tidal = 2131886682;
        public static final int err_pwd_incorrect = 2131886684;
        public static final int err_relogin_hifi = 2131886685;
        public static final int err_server_error = 2131886686;
        public static final int err_serverdata_error = 2131886687;
        public static final int err_success = 2131886688;
        public static final int err_user_already_activate = 2131886689;
        public static final int err_user_already_exist = 2131886690;
        public static final int err_user_not_acticate = 2131886691;
        public static final int err_user_not_exist = 2131886692;
        public static final int error_no_network = 2131886699;
        public static final int error_no_onlie_play = 2131886700;
        public static final int file_no_exist = 2131886729;
        public static final int get_meta_failed = 2131886766;
        public static final int grant_authorization = 2131886774;
        public static final int grant_authorization2 = 2131886775;
        public static final int libunknow = 2131886883;
        public static final int login_errors = 2131886916;
        public static final int maintain = 2131886956;
        public static final int meta_failed = 2131887001;
        public static final int modification_success = 2131887038;
        public static final int myfavourite = 2131887129;
        public static final int no_authorization = 2131887165;
        public static final int not_app_can_handle = 2131887186;
        public static final int not_tips_agin = 2131887187;
        public static final int oauth_app_id = 2131887204;
        public static final int oauth_app_id2 = 2131887205;
        public static final int oauth_redirect_uri = 2131887206;
        public static final int ok = 2131887209;
        public static final int perssion_requrest_message = 2131887325;
        public static final int pession_error = 2131887326;
        public static final int recently_add_file = 2131887419;
        public static final int register_error = 2131887427;
        public static final int scanning = 2131887519;
        public static final int select = 2131887539;
        public static final int smb_connect_refused = 2131887594;
        public static final int smb_connection_failed = 2131887595;
        public static final int smb_no_permission = 2131887597;
        public static final int smb_pwd_err = 2131887599;
        public static final int smb_status_bad_network_name = 2131887600;
        public static final int smb_status_not_a_directory = 2131887601;
        public static final int smb_status_request_not_accepted = 2131887602;
        public static final int smb_unknown_err = 2131887603;
        public static final int smb_v1_not_supported = 2131887604;
        public static final int temporarily_unavailable = 2131887742;
        public static final int this_song_in_or_output_error = 2131887763;
        public static final int this_song_no_support = 2131887765;
        public static final int this_song_no_support_play = 2131887766;
        public static final int this_song_play_error = 2131887767;
        public static final int this_song_unknow_error = 2131887768;
        public static final int tips = 2131887783;
        public static final int unknow = 2131887876;
        public static final int unknow_media_name = 2131887878;
        public static final int usb_devices_connected = 2131887902;
        public static final int usb_devices_disconnected = 2131887903;
        public static final int warning_request_show_volume = 2131887977;
    }

    /**
     * Style names mix case (AppTheme, bottomTotop). Java identifiers are case-sensitive, so every
     * reference must match exactly.
     */
    public static final class style {
        private style() {
        }
        public static final int AppBaseTheme = 2131951639;
        public static final int AppTheme = 2131951640;
        public static final int MyDialogStyle = 2131951956;
        public static final int ToastDialogTheme = 2131952415;
        public static final int bottomTotop = 2131952804;
    }
}
