package com.zalvira.music;

/**
 * Resource identifiers of the application.
 */
public final class AppResources {

    /**
     * Every member is a compile-time int constant, so code that reads one gets the number copied
     * into its own class file when compiled. Changing a value here reaches such code only after it
     * is recompiled too. The entries are listed in ascending name order, and the values rise in
     * that same order. A new or renamed entry changes where it sits in both.
     */
    public static final class drawable {
        /**
         * No two entries in this class share a value, so an int alone names exactly one drawable;
         * keep each new value unique. Refer to entries by name rather than by the literal, because
         * the literal moves whenever the list is renumbered.
         */
        public static final int btn_sortlist_by_album_white_nor = 0x7f08010e;
        public static final int btn_sortlist_by_album_white_sel = 0x7f08010f;
        public static final int btn_sortlist_by_audio_nor = 0x7f080110;
        public static final int btn_sortlist_by_audio_sel = 0x7f080111;
        public static final int btn_sortlist_by_audio_white_nor = 0x7f080112;
        public static final int btn_sortlist_by_audio_white_sel = 0x7f080113;
        public static final int btn_uat = 0x7f080114;
        public static final int btn_usb = 0x7f080115;
        public static final int btu_playview_lrc_setting_bg = 0x7f080116;
        public static final int btu_speed_cut_lrc_n = 0x7f080117;
        public static final int btu_speed_cut_lrc_p = 0x7f080118;
        public static final int btu_speed_up_lrc_n = 0x7f080119;
        public static final int btu_speed_up_lrc_p = 0x7f08011a;
        public static final int buttom_round_selector = 0x7f08011b;
        public static final int button_round_nor = 0x7f08011c;
        public static final int button_round_sel = 0x7f08011d;
        public static final int cancel_tip_ic = 0x7f08011e;
        public static final int cayin_back_image = 0x7f08011f;
        public static final int cayin_default = 0x7f080120;
        public static final int check_update_bg_normal = 0x7f080121;
        public static final int check_update_bg_pressed = 0x7f080122;
        public static final int check_update_selector = 0x7f080123;
        public static final int checkbox_selector = 0x7f080124;
        public static final int checkdtextview_spinner_item = 0x7f080125;
        public static final int choose_button_background_selector = 0x7f080126;
        public static final int cion_user_email = 0x7f080127;
        public static final int cion_user_pwd = 0x7f080128;
        public static final int cion_verification_code = 0x7f080129;
        public static final int cirlcle_blue = 0x7f08012a;
        public static final int close_black_notification = 0x7f08012b;
        public static final int close_button_image = 0x7f08012c;
        public static final int computer_transfer_ic = 0x7f08012d;
        /**
         * Values rise with the names but are not contiguous. Here 0x7f08012d is followed by
         * 0x7f08012f, so adding one to a neighbour's value is not a valid way to reach the next
         * entry.
         */
        public static final int control_next = 0x7f08012f;
        public static final int control_next_selector = 0x7f080130;
        public static final int control_previous = 0x7f080131;
        public static final int control_previous_selector = 0x7f080132;
        public static final int curplay = 0x7f080133;
        public static final int curplay2 = 0x7f080134;
        public static final int curplay3 = 0x7f080135;
        public static final int curplay_anim = 0x7f080136;
        public static final int curplay_anim_3 = 0x7f080137;
        public static final int cursor = 0x7f080138;
        public static final int cursor_color_style = 0x7f080139;
        /**
         * Twelve entries numbered 01 to 12 with consecutive values. 0x7f080145 - 0x7f08013a = 0xb
         * = 11, so entry n has 0x7f08013a + (n - 1). That sum holds only while no other name sorts
         * between them; callers should pick the entry by name.
         */
        public static final int custom_theme_01 = 0x7f08013a;
        public static final int custom_theme_02 = 0x7f08013b;
        public static final int custom_theme_03 = 0x7f08013c;
        public static final int custom_theme_04 = 0x7f08013d;
        public static final int custom_theme_05 = 0x7f08013e;
        public static final int custom_theme_06 = 0x7f08013f;
        public static final int custom_theme_07 = 0x7f080140;
        public static final int custom_theme_08 = 0x7f080141;
        public static final int custom_theme_09 = 0x7f080142;
        public static final int custom_theme_10 = 0x7f080143;
        public static final int custom_theme_11 = 0x7f080144;
        public static final int custom_theme_12 = 0x7f080145;
        public static final int custom_theme_ic = 0x7f080146;
        public static final int day_ic = 0x7f080147;
        public static final int def_logo_3d_paddingbottom = 0x7f080148;
        public static final int def_music_cover_eva = 0x7f080149;
        public static final int def_music_cover_new = 0x7f08014a;
        public static final int default_playlist = 0x7f08014b;
        public static final int default_theme_ic = 0x7f08014c;
        /**
         * Another step larger than one: 0x7f08014c is followed by 0x7f080153. Any range check
         * built from two entries here would also take in the six values between them.
         */
        public static final int device_info_add_btn = 0x7f080153;
        public static final int device_info_delete_btn = 0x7f080154;
        public static final int dialog_btn_left = 0x7f080155;
        public static final int dialog_btn_left_press = 0x7f080156;
        public static final int dialog_btn_left_selector = 0x7f080157;
        public static final int dialog_btn_right = 0x7f080158;
        public static final int dialog_btn_right_press = 0x7f080159;
        public static final int dialog_btn_right_selector = 0x7f08015a;
        public static final int dialog_icon = 0x7f08015b;
        public static final int dialog_lan_ic_account = 0x7f08015c;
        public static final int dialog_lan_ic_adress = 0x7f08015d;
        public static final int dialog_lan_ic_password = 0x7f08015e;
        public static final int dialog_title = 0x7f08015f;
        public static final int dingfan_bg_cardview = 0x7f080160;
        public static final int dingfan_c_icon_ringht_transfer = 0x7f080161;
        public static final int dingfan_i5_mode = 0x7f080162;
        public static final int dingfan_member_bg = 0x7f080163;
        public static final int dingfan_member_ic_not_vip = 0x7f080164;
        public static final int dingfan_member_ic_vip = 0x7f080165;
        public static final int dingfan_member_list_btn_nor = 0x7f080166;
        public static final int dingfan_member_list_btn_sel = 0x7f080167;
        public static final int dingfan_member_list_ic_download = 0x7f080168;
        public static final int dingfan_member_list_ic_validityperiod = 0x7f080169;
        public static final int dingfan_member_musicpackage_btn_pay_alipay_nor = 0x7f08016a;
        public static final int dingfan_member_musicpackage_btn_pay_alipay_sel = 0x7f08016b;
        public static final int dingfan_member_musicpackage_btn_pay_wechat_nor = 0x7f08016c;
        public static final int dingfan_member_musicpackage_btn_pay_wechat_sel = 0x7f08016d;
        public static final int dingfan_member_musicpackage_ic_pay_fail = 0x7f08016e;
        public static final int dingfan_member_musicpackage_ic_pay_success = 0x7f08016f;
        public static final int dingfan_member_musicpackage_ic_vip = 0x7f080170;
        public static final int dingfan_online_empty_btn_refresh = 0x7f080171;
        public static final int dingfan_online_empty_btn_refresh_sel = 0x7f080172;
        public static final int dingfan_online_empty_ic_loadfail = 0x7f080173;
        public static final int dingfan_online_homepage_loadfail_selector = 0x7f080174;
        public static final int dingfan_online_homepager_dot_focus = 0x7f080175;
        public static final int dingfan_online_homepager_dot_unfocus = 0x7f080176;
        public static final int dingfan_online_homepager_dotselector = 0x7f080177;
        public static final int dingfan_online_ic_point = 0x7f080178;
        public static final int dingfan_secondary_ic_cycle_nor = 0x7f080179;
        public static final int dingfan_secondary_ic_cycle_sel = 0x7f08017a;
        public static final int dingfan_secondary_ic_random_nor = 0x7f08017b;
        public static final int dingfan_secondary_ic_sequence_nor = 0x7f08017c;
        public static final int dingfan_secondary_ic_single_cycle_nor = 0x7f08017d;
        public static final int dingfan_secondary_ic_tfcard = 0x7f08017e;
        public static final int dingfan_selector_alipay_payment_btn = 0x7f08017f;
        public static final int dingfan_selector_membercenter_buy_btn = 0x7f080180;
        public static final int dingfan_selector_wechat_payment_btn = 0x7f080181;
        public static final int dingfan_t2 = 0x7f080182;
        public static final int dingfang_list_btn_details_nor = 0x7f080183;
        public static final int dingfang_list_btn_details_sel = 0x7f080184;
        public static final int dingfang_list_btn_details_selector = 0x7f080185;
        public static final int dingfang_member_bg_mask = 0x7f080186;
        public static final int dingfang_online_album_logo_hifimusic = 0x7f080187;
        public static final int dingfang_online_ic_search = 0x7f080188;
        public static final int dingfang_progressbar_update_version = 0x7f080189;
        public static final int dingfang_samplesize_bit24 = 0x7f08018a;
        public static final int divider_horizontal = 0x7f08018b;
        public static final int down_mall_btn = 0x7f08018c;
        public static final int download_bg = 0x7f08018d;
        public static final int download_bootom_bar = 0x7f08018e;
        public static final int download_btn = 0x7f08018f;
        public static final int download_continue_nor = 0x7f080190;
        public static final int download_continue_sel = 0x7f080191;
        public static final int download_delete_nor = 0x7f080192;
        public static final int download_delete_sel = 0x7f080193;
        public static final int download_pause_nor = 0x7f080194;
        public static final int download_pause_sel = 0x7f080195;
        public static final int dsd_pic = 0x7f080196;
        public static final int dxd_pic = 0x7f080197;
        public static final int edittext_bg_nor = 0x7f080198;
        public static final int edittext_bg_sel = 0x7f080199;
        public static final int emotionstore_progresscancelbtn = 0x7f08019a;
        public static final int eq_bar_disabled = 0x7f08019b;
        public static final int eq_checkbox_normal_1 = 0x7f08019c;
        public static final int eq_pragressbar = 0x7f08019d;
        public static final int fav_nor = 0x7f08019e;
        public static final int fav_nor_black = 0x7f08019f;
        public static final int fav_nor_notification = 0x7f0801a0;
        public static final int fav_nor_white = 0x7f0801a1;
        public static final int fav_sel = 0x7f0801a2;
        public static final int fav_sel_notification = 0x7f0801a3;
        public static final int favorite_selected = 0x7f0801a4;
        public static final int file_back = 0x7f0801a5;
        /**
         * The trailing underscore is part of the name. It sorts after file_back and before
         * file_back_selector because '_' comes before 's', and the values follow that order:
         * 0x7f0801a5, 0x7f0801a6, 0x7f0801a7.
         */
        public static final int file_back_ = 0x7f0801a6;
        public static final int file_back_selector = 0x7f0801a7;
        public static final int file_icon = 0x7f0801a8;
        public static final int file_selcet_shap_background = 0x7f0801a9;
        public static final int filemanagement_icon_batchmanagement = 0x7f0801aa;
        public static final int filiter_plus = 0x7f0801ab;
        public static final int filiter_sort = 0x7f0801ac;
        public static final int float_bar_button_pause = 0x7f0801ad;
        public static final int float_bar_button_play = 0x7f0801ae;
        public static final int float_play_bar_background = 0x7f0801af;
        public static final int floder_name_nor = 0x7f0801b0;
        public static final int google_pay = 0x7f0801b1;
        public static final int gradient_toast = 0x7f0801b2;
        /**
         * The value skips again here, from 0x7f0801b2 to 0x7f0801b4.
         */
        public static final int gray_thumb = 0x7f0801b4;
        public static final int gray_track = 0x7f0801b5;
        public static final int green_theme_ic = 0x7f0801b6;
        public static final int green_thumb = 0x7f0801b7;
        public static final int green_track = 0x7f0801b8;
        public static final int guide_icon_complete = 0x7f0801b9;
        public static final int guide_icon_dac = 0x7f0801ba;
        public static final int guide_icon_dsd = 0x7f0801bb;
        public static final int guide_icon_hires = 0x7f0801bc;
        public static final int guide_icon_mqa = 0x7f0801bd;
        public static final int guide_icon_skin = 0x7f0801be;
        public static final int guide_icon_tidal = 0x7f0801bf;
        public static final int guide_icon_usb = 0x7f0801c0;
        public static final int guide_nav_nor = 0x7f0801c1;
        public static final int guide_nav_sel = 0x7f0801c2;
        public static final int telrotra_contrl = 0x7f0801c3;
        public static final int telrotra_icon_ble = 0x7f0801c4;
        public static final int telrotra_icon_bt = 0x7f0801c5;
        public static final int telrotra_icon_unknow = 0x7f0801c6;
        public static final int telrotra_icon_wifi = 0x7f0801c7;
        public static final int telrotra_play = 0x7f0801c8;
        public static final int telrotra_volume = 0x7f0801c9;
        public static final int hifi_btn_nor = 0x7f0801ca;
        public static final int hifi_btn_sel = 0x7f0801cb;
        public static final int hifi_default_playlist_cover = 0x7f0801cc;
        public static final int hifi_download = 0x7f0801cd;
        public static final int hifi_download_bg = 0x7f0801ce;
        public static final int hifi_music_icon = 0x7f0801cf;
        public static final int hifi_music_not_vip_ic = 0x7f0801d0;
        public static final int hifi_music_vip_ic = 0x7f0801d1;
        public static final int hifi_not_vip_bg = 0x7f0801d2;
        public static final int hifi_play = 0x7f0801d3;
        public static final int hifi_vip_bg = 0x7f0801d4;
        public static final int hifi_vip_button_styles = 0x7f0801d5;
        public static final int hifi_vip_info_styles = 0x7f0801d6;
        public static final int hifi_vip_nor = 0x7f0801d7;
        public static final int hifi_vip_not_sel = 0x7f0801d8;
        public static final int hifi_vip_sel = 0x7f0801d9;
        public static final int hifi_vip_sub = 0x7f0801da;
        public static final int holo_selector_transparent = 0x7f0801db;
        public static final int ic_back_nor = 0x7f0801de;
        public static final int ic_change_artist_name = 0x7f0801e5;
        public static final int ic_change_track_name = 0x7f0801e6;
        public static final int ic_cloud = 0x7f0801e9;
        public static final int ic_connect = 0x7f0801ea;
        public static final int ic_current_play_song_positioning_nor = 0x7f0801eb;
        public static final int ic_custom_nor = 0x7f0801ec;
        public static final int ic_custom_sel = 0x7f0801ed;
        public static final int ic_dir_path = 0x7f0801ee;
        public static final int ic_eq_progress_left_nor = 0x7f0801ef;
        public static final int ic_eq_progress_left_nor_green = 0x7f0801f0;
        public static final int ic_eq_progress_left_nor_miku = 0x7f0801f1;
        public static final int ic_eq_progress_right_nor = 0x7f0801f2;
        public static final int ic_eq_progress_right_nor_black = 0x7f0801f3;
        public static final int ic_eq_progress_right_nor_green = 0x7f0801f4;
        public static final int ic_eq_progress_right_nor_miku = 0x7f0801f5;
        public static final int ic_font_add = 0x7f0801f8;
        public static final int ic_font_sub = 0x7f0801f9;
        public static final int ic_hiby = 0x7f0801fa;
        public static final int ic_indicator_nor = 0x7f0801fb;
        public static final int ic_indicator_nor3 = 0x7f0801fc;
        public static final int ic_indicator_sel = 0x7f0801fd;
        public static final int ic_indicator_sel3 = 0x7f0801fe;
        public static final int ic_iot_dlna = 0x7f0801ff;
        public static final int ic_jellyfin = 0x7f080200;
        public static final int ic_lyric_show = 0x7f080205;
        public static final int ic_more_nor = 0x7f080209;
        public static final int ic_more_sel = 0x7f08020a;
        public static final int ic_music = 0x7f08020f;
        public static final int ic_nav_close_nor = 0x7f080210;
        public static final int ic_nav_close_nor_white = 0x7f080211;
        public static final int ic_nav_close_press = 0x7f080212;
        public static final int ic_next = 0x7f080213;
        public static final int ic_pause = 0x7f080214;
        public static final int ic_peq = 0x7f080215;
        public static final int ic_play = 0x7f080216;
        public static final int ic_playlist_stream = 0x7f080217;
        /**
         * Each play-mode stem has four entries with consecutive values: a plain one, 2, 3 and sel.
         * loop_all runs from 0x7f080218 to 0x7f08021b. A code that steps through the variants by
         * adding to the first value works only while all four names stay present and nothing else
         * sorts among them.
         */
        public static final int ic_playmode_loop_all_nor = 0x7f080218;
        public static final int ic_playmode_loop_all_nor2 = 0x7f080219;
        public static final int ic_playmode_loop_all_nor3 = 0x7f08021a;
        public static final int ic_playmode_loop_all_sel = 0x7f08021b;
        public static final int ic_playmode_loop_single_nor = 0x7f08021c;
        public static final int ic_playmode_loop_single_nor2 = 0x7f08021d;
        public static final int ic_playmode_loop_single_nor3 = 0x7f08021e;
        public static final int ic_playmode_loop_single_sel = 0x7f08021f;
        public static final int ic_playmode_order_nor = 0x7f080220;
        public static final int ic_playmode_order_nor2 = 0x7f080221;
        public static final int ic_playmode_order_nor3 = 0x7f080222;
        public static final int ic_playmode_order_sel = 0x7f080223;
        public static final int ic_playmode_random_nor = 0x7f080224;
        public static final int ic_playmode_random_nor2 = 0x7f080225;
        public static final int ic_playmode_random_nor3 = 0x7f080226;
        public static final int ic_playmode_random_sel = 0x7f080227;
        public static final int ic_plugin_add_nor = 0x7f080228;
        public static final int ic_plugin_audio_cover_nor = 0x7f080229;
        public static final int ic_plugin_audio_info_nor = 0x7f08022a;
        public static final int ic_plugin_lyric_nor = 0x7f08022b;
        public static final int ic_plugin_remove_nor = 0x7f08022c;
        public static final int ic_port = 0x7f08022d;
        public static final int ic_prev = 0x7f08022e;
        public static final int ic_purchase_record = 0x7f08022f;
        public static final int ic_purchase_record_white = 0x7f080230;
        public static final int ic_renew = 0x7f080231;
        public static final int ic_reset_nor = 0x7f080232;
        public static final int ic_reset_sel = 0x7f080233;
        public static final int ic_rig = 0x7f080234;
        public static final int ic_scan = 0x7f080235;
        public static final int ic_scan_black = 0x7f080236;
        public static final int ic_server_url = 0x7f080238;
        public static final int ic_settings = 0x7f080239;
        public static final int ic_songlist_nor = 0x7f08023a;
        public static final int ic_songlist_nor2 = 0x7f08023b;
        public static final int ic_songlist_nor3 = 0x7f08023c;
        public static final int ic_songlist_sel = 0x7f08023d;
        public static final int ic_stream_album = 0x7f08023e;
        public static final int ic_stream_artists = 0x7f08023f;
        public static final int ic_stream_artists2 = 0x7f080240;
        public static final int ic_stream_folder = 0x7f080241;
        public static final int ic_stream_genre = 0x7f080242;
        public static final int ic_stream_i_like = 0x7f080243;
        public static final int ic_stream_local_music = 0x7f080244;
        public static final int ic_stream_m_all = 0x7f080245;
        public static final int ic_teen_protect = 0x7f080246;
        public static final int icn_category = 0x7f080247;
        public static final int icn_download = 0x7f080248;
        public static final int icn_general_mydownload = 0x7f080249;
        public static final int icn_general_mypaidmusic = 0x7f08024a;
        public static final int icn_mine_coupon = 0x7f08024b;
        public static final int icn_ranking = 0x7f08024c;
        public static final int icn_songmenu = 0x7f08024d;
        public static final int ico_about_chn = 0x7f08024e;
        public static final int ico_advanced_settings = 0x7f08024f;
        public static final int ico_download_manager = 0x7f080250;
        public static final int ico_download_manager_white = 0x7f080251;
        public static final int ico_equlizer = 0x7f080252;
        public static final int ico_file_scan = 0x7f080253;
        public static final int ico_mseb = 0x7f080254;
        public static final int ico_music_channel = 0x7f080255;
        public static final int ico_or_code = 0x7f080256;
        public static final int ico_plugin = 0x7f080257;
        public static final int ico_private_colud = 0x7f080258;
        public static final int ico_skin_manager = 0x7f080259;
        public static final int ico_sleepwait_time = 0x7f08025a;
        public static final int ico_user_guide = 0x7f08025b;
        public static final int ico_wifi_transfer = 0x7f08025c;
        /**
         * "ico_" sorts before "icon" because '_' (0x5f) is below 'n' (0x6e). That is why
         * ico_wifi_transfer at 0x7f08025c comes before icon_1 at 0x7f08025e, even though the
         * shorter stem looks like it should follow.
         */
        public static final int icon_1 = 0x7f08025e;
        public static final int icon_1_ull = 0x7f08025f;
        public static final int icon_add = 0x7f080260;
        public static final int icon_add_ull = 0x7f080261;
        public static final int icon_copy = 0x7f080262;
        public static final int icon_create_a_folder = 0x7f080263;
        public static final int icon_cut = 0x7f080264;
        public static final int icon_delete = 0x7f080265;
        public static final int icon_delete_ull = 0x7f080266;
        public static final int icon_download_song = 0x7f080267;
        public static final int icon_guide_arrow = 0x7f080268;
        public static final int icon_guide_bottom_arrow = 0x7f080269;
        public static final int icon_loading = 0x7f08026a;
        public static final int icon_null_content_device = 0x7f08026b;
        public static final int icon_paste = 0x7f08026c;
        public static final int icon_register_error_pop_ull = 0x7f08026d;
        /**
         * The trailing underscore is part of the name as listed. Code must use it exactly, or the
         * reference will not compile.
         */
        public static final int icon_register_success_pop_ = 0x7f08026e;
        public static final int icon_rename = 0x7f08026f;
        public static final int icon_server_add = 0x7f080270;
        public static final int iis_icon = 0x7f080271;
        public static final int img_bg_progressbar2 = 0x7f080272;
        public static final int img_mask_10 = 0x7f080273;
        /**
         * l_curplay sorts before label_highres_audio3 because '_' (0x5f) is below 'a' (0x61). This
         * keeps the l_ entries ahead of every name starting with "la".
         */
        public static final int l_curplay = 0x7f080276;
        public static final int l_curplay2 = 0x7f080277;
        public static final int l_curplay3 = 0x7f080278;
        public static final int l_curplay_anim = 0x7f080279;
        public static final int l_notification_pic = 0x7f08027a;
        public static final int label_highres_audio3 = 0x7f08027b;
        /**
         * Twenty-eight numbered entries, 001 to 028. The three-digit zero padding makes name order
         * match numeric order, so the values run 0x7f08027c to 0x7f080297 with no gap: 0x297 -
         * 0x27c = 0x1b = 27, plus the first gives 28. Entry n therefore has 0x7f08027c + (n - 1).
         * A loop over them by name, or over an array of these constants, stays correct if the run
         * is ever renumbered.
         */
        public static final int lan_searching_001 = 0x7f08027c;
        public static final int lan_searching_002 = 0x7f08027d;
        public static final int lan_searching_003 = 0x7f08027e;
        public static final int lan_searching_004 = 0x7f08027f;
        public static final int lan_searching_005 = 0x7f080280;
        public static final int lan_searching_006 = 0x7f080281;
        public static final int lan_searching_007 = 0x7f080282;
        public static final int lan_searching_008 = 0x7f080283;
        public static final int lan_searching_009 = 0x7f080284;
        public static final int lan_searching_010 = 0x7f080285;
        public static final int lan_searching_011 = 0x7f080286;
        public static final int lan_searching_012 = 0x7f080287;
        public static final int lan_searching_013 = 0x7f080288;
        public static final int lan_searching_014 = 0x7f080289;
        public static final int lan_searching_015 = 0x7f08028a;
        public static final int lan_searching_016 = 0x7f08028b;
        public static final int lan_searching_017 = 0x7f08028c;
        public static final int lan_searching_018 = 0x7f08028d;
        public static final int lan_searching_019 = 0x7f08028e;
        public static final int lan_searching_020 = 0x7f08028f;
        public static final int lan_searching_021 = 0x7f080290;
        public static final int lan_searching_022 = 0x7f080291;
        public static final int lan_searching_023 = 0x7f080292;
        public static final int lan_searching_024 = 0x7f080293;
        public static final int lan_searching_025 = 0x7f080294;
        public static final int lan_searching_026 = 0x7f080295;
        public static final int lan_searching_027 = 0x7f080296;
        public static final int lan_searching_028 = 0x7f080297;
        /**
         * line_shu follows the last numbered entry at the next value, 0x7f080298. Adding a 029
         * entry would push it and every later value up by one.
         */
        public static final int line_shu = 0x7f080298;
        /**
         * Many stems here come in pairs that differ only in the last word of the suffix, with the
         * two values adjacent. batch_nor and batch_sel are 0x7f080299 and 0x7f08029a. Code that
         * picks one of a pair should name it rather than add one to the other.
         */
        public static final int list_btn_batch_nor = 0x7f080299;
        public static final int list_btn_batch_sel = 0x7f08029a;
        public static final int list_btn_batch_white_nor = 0x7f08029b;
        public static final int list_btn_batch_white_sel = 0x7f08029c;
        public static final int list_btn_bottom_arrow_nor = 0x7f08029d;
        public static final int list_btn_bottom_arrow_sel = 0x7f08029e;
        public static final int list_btn_bottom_up = 0x7f08029f;
        public static final int list_btn_more_nor = 0x7f0802a0;
        public static final int list_btn_playall_nor = 0x7f0802a1;
        public static final int list_btn_playall_sel = 0x7f0802a2;
        public static final int list_btn_playall_white_nor = 0x7f0802a3;
        public static final int list_btn_playall_white_sel = 0x7f0802a4;
        public static final int list_btn_refresh_nor = 0x7f0802a5;
        public static final int list_btn_refresh_sel = 0x7f0802a6;
        public static final int list_btn_sortlist_nor = 0x7f0802a7;
        public static final int list_btn_sortlist_sel = 0x7f0802a8;
        public static final int list_btn_top_arrow_nor = 0x7f0802a9;
        public static final int list_btn_top_arrow_sel = 0x7f0802aa;
        /**
         * The list_cloud_btn entries form eight name pairs with sixteen consecutive values,
         * 0x7f0802ab through 0x7f0802ba. The services in the names appear in alphabetical order,
         * not in any order used elsewhere, so a position in this run says nothing beyond the sort.
         */
        public static final int list_cloud_btn_add_nor = 0x7f0802ab;
        public static final int list_cloud_btn_add_sel = 0x7f0802ac;
        public static final int list_cloud_btn_bcs_nor = 0x7f0802ad;
        public static final int list_cloud_btn_bcs_sel = 0x7f0802ae;
        public static final int list_cloud_btn_dropbox_nor = 0x7f0802af;
        public static final int list_cloud_btn_dropbox_sel = 0x7f0802b0;
        public static final int list_cloud_btn_lan_nor = 0x7f0802b1;
        public static final int list_cloud_btn_lan_sel = 0x7f0802b2;
        public static final int list_cloud_btn_onedrive_nor = 0x7f0802b3;
        public static final int list_cloud_btn_onedrive_sel = 0x7f0802b4;
        public static final int list_cloud_btn_smb_nor = 0x7f0802b5;
        public static final int list_cloud_btn_smb_sel = 0x7f0802b6;
        public static final int list_cloud_btn_stream_nor = 0x7f0802b7;
        public static final int list_cloud_btn_stream_sel = 0x7f0802b8;
        public static final int list_cloud_btn_webdav_nor = 0x7f0802b9;
        public static final int list_cloud_btn_webdav_sel = 0x7f0802ba;
        public static final int list_dlna_ic = 0x7f0802bb;
        public static final int list_dlna_ic_pc_nor = 0x7f0802bc;
        public static final int list_folder_cayin_ic_otg = 0x7f0802bd;
        public static final int list_folder_ic_cayin_memory = 0x7f0802be;
        public static final int list_folder_ic_cayin_tfcard = 0x7f0802bf;
        public static final int list_folder_ic_memory = 0x7f0802c0;
        public static final int list_folder_ic_tfcard = 0x7f0802c1;
        public static final int list_folder_usb_disk = 0x7f0802c2;
        /**
         * The last two entries continue the count to 0x7f0802c4. A later name sorting after
         * list_ic_checkbox_circle_background would take the next value up and leave these two
         * unchanged.
         */
        public static final int list_ic_check_sel = 0x7f0802c3;
        public static final int list_ic_checkbox_circle_background = 0x7f0802c4;
    }
}
