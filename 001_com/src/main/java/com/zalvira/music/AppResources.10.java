package com.zalvira.music;

// Resource identifiers; the nested layout class holds the constants for the layout files of the app.
public final class AppResources {

    /**
     * The nested class holds only static final int fields set to constant literals, so each one is
     * a compile-time constant that javac copies into every class reading it. A changed value
     * reaches those classes only when they are recompiled too; until then they keep the old
     * number.
     */
    public static final class layout {
        /**
         * This field has the lowest value in the class, 0x7f0c007e. The highest is
         * pull_to_refresh_item at 0x7f0c0256. The low part therefore runs from 0x007e (126) to
         * 0x0256 (598), well inside 16 bits. All values are positive ints, so comparing them as
         * signed numbers gives the same order as comparing them unsigned.
         */
        public static final int app_installed_item = 0x7f0c007e;
        public static final int app_online_item = 0x7f0c007f;
        public static final int app_onlinel_fragment_layout = 0x7f0c0080;
        public static final int app_store_activity_layout = 0x7f0c0081;
        /**
         * No field takes 0x7f0c0083, between this value (0x82) and the next (0x84). The numbering
         * has gaps, so a value cannot be found by adding one to its neighbour.
         */
        public static final int audiofragment = 0x7f0c0082;
        public static final int binding_other_account_item = 0x7f0c0084;
        public static final int bottom_selector = 0x7f0c0085;
        public static final int bottom_selector_3 = 0x7f0c0086;
        public static final int bottom_selector_3_small = 0x7f0c0087;
        public static final int button_view = 0x7f0c0088;
        public static final int change_password = 0x7f0c0089;
        public static final int checkbox_view = 0x7f0c008a;
        /**
         * This field is 0x7f0c008c and checkbox_view above is 0x7f0c008a, so 0x8b is skipped. The
         * same one-value gap recurs after this line, where 0x8d is skipped before 0x8e.
         */
        public static final int curplay_view = 0x7f0c008c;
        public static final int d2p_sample_rate_item_layout = 0x7f0c008e;
        public static final int d2p_sample_rate_item_layout_land = 0x7f0c008f;
        public static final int d2p_sample_rate_spinner = 0x7f0c0090;
        public static final int dap17_cover_image_layout = 0x7f0c0091;
        /**
         * Between dap17_cover_image_layout at 0x7f0c0091 and this field at 0x7f0c00a2 lie 16
         * values no field here uses, 0x92 through 0xa1. The difference is 0x11, or 17.
         */
        public static final int device_info = 0x7f0c00a2;
        public static final int device_info_item = 0x7f0c00a3;
        public static final int dialog_audioinfo = 0x7f0c00a4;
        public static final int dialog_audioinfo2 = 0x7f0c00a5;
        public static final int dialog_audioinfo3 = 0x7f0c00a6;
        public static final int dialog_audioinfo3_small = 0x7f0c00a7;
        public static final int dialog_audioinfo3_small_with_audiounit = 0x7f0c00a8;
        public static final int dialog_audioinfo3_with_audiounit = 0x7f0c00a9;
        public static final int dialog_audioinfo_layout_3 = 0x7f0c00aa;
        public static final int dialog_audioinfo_layout_with_meta_encoding_confirm = 0x7f0c00ab;
        public static final int dialog_audioinfo_path_err = 0x7f0c00ac;
        public static final int dialog_audioinfo_path_item = 0x7f0c00ad;
        public static final int dialog_bottom_new = 0x7f0c00ae;
        public static final int dialog_bottom_popupwindow = 0x7f0c00af;
        public static final int dialog_comman = 0x7f0c00b0;
        public static final int dialog_comman10 = 0x7f0c00b1;
        public static final int dialog_comman11 = 0x7f0c00b2;
        public static final int dialog_comman2 = 0x7f0c00b3;
        public static final int dialog_comman3 = 0x7f0c00b4;
        public static final int dialog_comman4 = 0x7f0c00b5;
        public static final int dialog_comman5 = 0x7f0c00b6;
        public static final int dialog_comman6 = 0x7f0c00b7;
        public static final int dialog_comman7 = 0x7f0c00b8;
        public static final int dialog_comman8 = 0x7f0c00b9;
        public static final int dialog_comman9 = 0x7f0c00ba;
        public static final int dialog_comman9_small = 0x7f0c00bb;
        /**
         * This field is 0x7f0c00bd and dialog_comman9_small above is 0x7f0c00bb, so 0xbc has no
         * field here.
         */
        public static final int dialog_content_change_password_success = 0x7f0c00bd;
        public static final int dialog_content_change_sex = 0x7f0c00be;
        public static final int dialog_content_create_playlist = 0x7f0c00bf;
        public static final int dialog_content_delete_audio = 0x7f0c00c0;
        public static final int dialog_content_edit_pwd = 0x7f0c00c1;
        public static final int dialog_content_lan_add = 0x7f0c00c2;
        public static final int dialog_content_lan_login = 0x7f0c00c3;
        public static final int dialog_content_login = 0x7f0c00c4;
        public static final int dialog_content_login_cloudpan189 = 0x7f0c00c5;
        public static final int dialog_content_login_emby = 0x7f0c00c6;
        public static final int dialog_content_login_subsonic = 0x7f0c00c7;
        public static final int dialog_content_login_webdav = 0x7f0c00c8;
        public static final int dialog_content_update = 0x7f0c00c9;
        public static final int dialog_content_with_buttons = 0x7f0c00ca;
        public static final int dialog_credit_item = 0x7f0c00cb;
        public static final int dialog_credit_layout = 0x7f0c00cc;
        public static final int dialog_dmr_list_layout = 0x7f0c00cd;
        public static final int dialog_dmr_list_layout_land = 0x7f0c00ce;
        public static final int dialog_edittext_qr = 0x7f0c00cf;
        public static final int dialog_eq_cover = 0x7f0c00d0;
        public static final int dialog_eq_import = 0x7f0c00d1;
        public static final int dialog_eq_import_new_layout = 0x7f0c00d2;
        public static final int dialog_eq_import_newcreate = 0x7f0c00d3;
        public static final int dialog_eq_import_newcreate_newuistyle = 0x7f0c00d4;
        public static final int dialog_eq_import_set = 0x7f0c00d5;
        public static final int dialog_eq_listview_item = 0x7f0c00d6;
        public static final int dialog_eq_quick_settings_layout = 0x7f0c00d7;
        public static final int dialog_eq_update_dbhz = 0x7f0c00d8;
        public static final int dialog_info_layout_3 = 0x7f0c00d9;
        public static final int dialog_listview = 0x7f0c00da;
        public static final int dialog_listview_3 = 0x7f0c00db;
        public static final int dialog_listview_3_with_action = 0x7f0c00dc;
        public static final int dialog_lyric_settings_3 = 0x7f0c00dd;
        public static final int dialog_mseb_online_listview_item = 0x7f0c00de;
        public static final int dialog_mseb_range_layout = 0x7f0c00df;
        public static final int dialog_mseb_style_layout = 0x7f0c00e0;
        public static final int dialog_paging_edit = 0x7f0c00e1;
        public static final int dialog_param_peq = 0x7f0c00e2;
        public static final int dialog_pay_layout = 0x7f0c00e3;
        public static final int dialog_peq_data_layout = 0x7f0c00e4;
        public static final int dialog_play_model = 0x7f0c00e5;
        public static final int dialog_progress_layout = 0x7f0c00e6;
        public static final int dialog_recyclerview = 0x7f0c00e7;
        public static final int dialog_search_cover_layout = 0x7f0c00e8;
        public static final int dialog_sleeptime_settings_layout = 0x7f0c00e9;
        public static final int dialog_sleeptime_settings_small_layout = 0x7f0c00ea;
        public static final int dialog_soundeffectprefabs = 0x7f0c00eb;
        public static final int dialog_style = 0x7f0c00ec;
        public static final int dialog_timing_stop_settings_layout = 0x7f0c00ed;
        public static final int dialog_volume_control_layout2 = 0x7f0c00ee;
        public static final int dialog_waitplay_songlist_layout = 0x7f0c00ef;
        public static final int dialog_waitplay_songlist_layout_land = 0x7f0c00f0;
        public static final int dialoglayout_copying = 0x7f0c00f1;
        public static final int dialoglayout_copying2 = 0x7f0c00f2;
        public static final int dingfan_acrivation_success_layout = 0x7f0c00f3;
        public static final int dingfan_activity_classify_layout = 0x7f0c00f4;
        public static final int dingfan_activity_commoditylist_layout = 0x7f0c00f5;
        public static final int dingfan_activity_musicconifg_layout2 = 0x7f0c00f6;
        public static final int dingfan_activity_online_artistgroup_layout = 0x7f0c00f7;
        public static final int dingfan_activity_online_menu_content_layout = 0x7f0c00f8;
        public static final int dingfan_activity_orderlist_layout = 0x7f0c00f9;
        public static final int dingfan_activity_payment_layout = 0x7f0c00fa;
        public static final int dingfan_activity_ringht_transfer_checkuser = 0x7f0c00fb;
        public static final int dingfan_activity_singerclassify_layout = 0x7f0c00fc;
        public static final int dingfan_activity_success_ringht_transfer = 0x7f0c00fd;
        public static final int dingfan_activity_todo_ringht_transfer = 0x7f0c00fe;
        public static final int dingfan_album_commodity_item = 0x7f0c00ff;
        public static final int dingfan_albuminfo_listview_items = 0x7f0c0100;
        public static final int dingfan_curplay_view = 0x7f0c0101;
        public static final int dingfan_home_viewpager_item = 0x7f0c0102;
        public static final int dingfan_item_search_artist_listview = 0x7f0c0103;
        public static final int dingfan_item_search_audio_listview = 0x7f0c0104;
        public static final int dingfan_item_search_result_loadmore = 0x7f0c0105;
        public static final int dingfan_item_search_result_title = 0x7f0c0106;
        public static final int dingfan_layout_fragment_downloading = 0x7f0c0107;
        public static final int dingfan_member_privilege = 0x7f0c0108;
        public static final int dingfan_membercenter_item = 0x7f0c0109;
        public static final int dingfan_membercenter_layout = 0x7f0c010a;
        public static final int dingfan_moretextview_layout = 0x7f0c010b;
        public static final int dingfan_online_album_listview_item_disks = 0x7f0c010c;
        public static final int dingfan_online_artist_group_item = 0x7f0c010d;
        public static final int dingfan_online_homepage = 0x7f0c010e;
        public static final int dingfan_online_homepage_lv_item = 0x7f0c010f;
        public static final int dingfan_online_homepager_viewpager = 0x7f0c0110;
        public static final int dingfan_orderlist_commodity_item = 0x7f0c0111;
        public static final int dingfan_orderlist_item = 0x7f0c0112;
        public static final int dingfan_pay_complete_activity = 0x7f0c0113;
        public static final int dingfan_pay_qrcode_activity = 0x7f0c0114;
        public static final int dingfan_singerclassify_item = 0x7f0c0115;
        public static final int dingfan_song_commodity_item = 0x7f0c0116;
        public static final int dlg_request = 0x7f0c0117;
        public static final int dop_item = 0x7f0c0118;
        public static final int down_mall_head_btn_layout = 0x7f0c0119;
        public static final int download_item = 0x7f0c011a;
        public static final int downloadedfragment = 0x7f0c011b;
        public static final int dsp_avtived_item = 0x7f0c011c;
        public static final int dsp_item = 0x7f0c011d;
        public static final int dsp_pluginlist_avaliable_item = 0x7f0c011e;
        public static final int dsp_pluginlist_item = 0x7f0c011f;
        /**
         * This field is 0x7f0c0121 and dsp_pluginlist_item above is 0x7f0c011f, so 0x120 has no
         * field here.
         */
        public static final int edittext_view = 0x7f0c0121;
        public static final int email_send_message_dialog = 0x7f0c0122;
        public static final int eq_scale = 0x7f0c0123;
        public static final int exchange_mmq_dialog = 0x7f0c0124;
        public static final int fe_list_item = 0x7f0c0125;
        public static final int filefilter = 0x7f0c0126;
        public static final int flie_floder_activity_layout = 0x7f0c0127;
        public static final int float_play_bar_view = 0x7f0c0128;
        public static final int fragment_album_3_layout = 0x7f0c0129;
        public static final int fragment_album_3_layout2 = 0x7f0c012a;
        public static final int fragment_album_3_layout_small = 0x7f0c012b;
        public static final int fragment_album_3_layout_small2 = 0x7f0c012c;
        public static final int fragment_album_3_layout_small_stream = 0x7f0c012d;
        public static final int fragment_album_3_layout_small_stream_artist_albums = 0x7f0c012e;
        public static final int fragment_album_3_layout_stream_artist_albums = 0x7f0c012f;
        public static final int fragment_allsong_3_layout = 0x7f0c0130;
        public static final int fragment_allsong_3_layout2 = 0x7f0c0131;
        public static final int fragment_allsong_3_layout3 = 0x7f0c0132;
        public static final int fragment_allsong_3_layout_stream = 0x7f0c0133;
        public static final int fragment_allsong_3_layout_stream0 = 0x7f0c0134;
        public static final int fragment_allsong_3_small_layout = 0x7f0c0135;
        public static final int fragment_allsong_3_small_layout2 = 0x7f0c0136;
        public static final int fragment_allsong_3_small_layout3 = 0x7f0c0137;
        public static final int fragment_artist_info = 0x7f0c0138;
        public static final int fragment_artists_v2 = 0x7f0c0139;
        public static final int fragment_audioinfo_layout = 0x7f0c013a;
        public static final int fragment_audioinfo_layout_with_skin = 0x7f0c013b;
        public static final int fragment_audioinfo_small_audio_play_layout = 0x7f0c013c;
        public static final int fragment_audioinfo_small_layout = 0x7f0c013d;
        public static final int fragment_downloaded_layout = 0x7f0c013e;
        public static final int fragment_downloading_layout = 0x7f0c013f;
        public static final int fragment_dsp_loacllist = 0x7f0c0140;
        public static final int fragment_dsp_onlinelist = 0x7f0c0141;
        public static final int fragment_file_layout = 0x7f0c0142;
        public static final int fragment_file_layout_3 = 0x7f0c0143;
        public static final int fragment_telrotra_layout = 0x7f0c0144;
        public static final int fragment_home_layout_stream = 0x7f0c0145;
        public static final int fragment_home_search = 0x7f0c0146;
        public static final int fragment_list_cayin_layout = 0x7f0c0147;
        public static final int fragment_list_layout = 0x7f0c0148;
        public static final int fragment_list_small_layout = 0x7f0c0149;
        public static final int fragment_localaudio_layout = 0x7f0c014a;
        public static final int fragment_localaudio_small_layout = 0x7f0c014b;
        public static final int fragment_mmq_bind_device = 0x7f0c014c;
        public static final int fragment_mmq_description = 0x7f0c014d;
        public static final int fragment_mmq_function = 0x7f0c014e;
        public static final int fragment_mmq_support_device = 0x7f0c014f;
        public static final int fragment_n6_play_bar_1 = 0x7f0c0150;
        public static final int fragment_n6_play_bar_2 = 0x7f0c0151;
        public static final int fragment_n6_play_bar_3 = 0x7f0c0152;
        public static final int fragment_of_custom_cover = 0x7f0c0153;
        public static final int fragment_of_custom_cover_datasource_manage = 0x7f0c0154;
        public static final int fragment_of_custom_lrc = 0x7f0c0155;
        public static final int fragment_of_custom_lrc_datasource_manage = 0x7f0c0156;
        public static final int fragment_of_custom_lrc_page = 0x7f0c0157;
        public static final int fragment_playaudio_cover_dap17_layout = 0x7f0c0158;
        public static final int fragment_playaudio_cover_layout = 0x7f0c0159;
        public static final int fragment_playaudio_cover_layout_miku = 0x7f0c015a;
        public static final int fragment_playaudio_cover_layout_n6 = 0x7f0c015b;
        public static final int fragment_playaudio_cover_small_layout = 0x7f0c015c;
        public static final int fragment_playaudio_cover_small_layout_n6 = 0x7f0c015d;
        public static final int fragment_playaudio_lyric_layout = 0x7f0c015e;
        public static final int fragment_plugin_manager_layout = 0x7f0c015f;
        public static final int fragment_private_cloud_3_layout = 0x7f0c0160;
        public static final int fragment_recommend = 0x7f0c0161;
        public static final int fragment_recyclerview = 0x7f0c0162;
        public static final int fragment_search_telrotra_result = 0x7f0c0163;
        public static final int fragment_search_result = 0x7f0c0164;
        public static final int fragment_search_result_style = 0x7f0c0165;
        public static final int fragment_songlist_all_3 = 0x7f0c0166;
        public static final int fragment_songlist_all_small_3 = 0x7f0c0167;
        public static final int fragment_songs_layout_stream = 0x7f0c0168;
        public static final int fragment_songs_small_layout_stream = 0x7f0c0169;
        public static final int fragment_songs_small_layout_stream_artist_ablums = 0x7f0c016a;
        public static final int fragment_stream_downloads_settings = 0x7f0c016b;
        public static final int fragment_stream_favorites = 0x7f0c016c;
        public static final int fragment_stream_home = 0x7f0c016d;
        public static final int fragment_stream_playlist_info = 0x7f0c016e;
        public static final int fragment_stream_settings = 0x7f0c016f;
        public static final int fragment_stream_similar_artists = 0x7f0c0170;
        public static final int fragment_tidal_favorite = 0x7f0c0171;
        public static final int fragment_tidal_search = 0x7f0c0172;
        public static final int generate_playlist_throw_m3u = 0x7f0c0173;
        public static final int guide_activity = 0x7f0c0174;
        public static final int guide_page_layout = 0x7f0c0175;
        public static final int hiby_music_login_dialog_layout = 0x7f0c0176;
        public static final int hiby_music_login_dialog_small_layout = 0x7f0c0177;
        public static final int hiby_music_upgrade_dialog = 0x7f0c0178;
        public static final int telrotra_activity_layout = 0x7f0c0179;
        public static final int telrotra_settings_fragment_layout = 0x7f0c017a;
        public static final int telrotra_settings_listview_item = 0x7f0c017b;
        public static final int hibymusic_register_success = 0x7f0c017c;
        public static final int hifi_collection_manager_layout = 0x7f0c017d;
        public static final int hifi_custom_playlist_item = 0x7f0c017e;
        public static final int hifi_custom_playlist_layout = 0x7f0c017f;
        public static final int hifi_download_type_info_fragment = 0x7f0c0180;
        public static final int hifi_head_btn_layout = 0x7f0c0181;
        public static final int hifi_head_vip_layout = 0x7f0c0182;
        public static final int hifi_membercenter_layout = 0x7f0c0183;
        public static final int hifi_music_homepage_index_item = 0x7f0c0184;
        public static final int hifi_music_online_album_info_layout = 0x7f0c0185;
        public static final int hifi_music_online_homepage = 0x7f0c0186;
        public static final int hifi_online_playlist_item = 0x7f0c0187;
        public static final int hifi_playlist_item = 0x7f0c0188;
        public static final int hifi_vip_type_info_fragment = 0x7f0c0189;
        /**
         * After hifi_vip_type_info_fragment at 0x7f0c0189 the next value is 0x7f0c018d. That
         * leaves three values, 0x18a through 0x18c, unused here.
         */
        public static final int item_add_to_playlist_listview_3 = 0x7f0c018d;
        public static final int item_album_category = 0x7f0c018e;
        public static final int item_album_gridview = 0x7f0c018f;
        public static final int item_album_gridview2 = 0x7f0c0190;
        public static final int item_album_gridview_for_stream = 0x7f0c0191;
        public static final int item_album_list = 0x7f0c0192;
        public static final int item_album_list_stream = 0x7f0c0193;
        public static final int item_album_small_gridview = 0x7f0c0194;
        public static final int item_album_small_gridview2 = 0x7f0c0195;
        public static final int item_album_small_gridview_for_stream = 0x7f0c0196;
        public static final int item_albuminfo_listview = 0x7f0c0197;
        public static final int item_allsong_listview_3 = 0x7f0c0198;
        public static final int item_allsong_listview_for_fileexplorer = 0x7f0c0199;
        public static final int item_allsong_listview_stream = 0x7f0c019a;
        public static final int item_allsong_small_listview_3 = 0x7f0c019b;
        public static final int item_allsonglist_gridview = 0x7f0c019c;
        public static final int item_allsonglist_small_gridview = 0x7f0c019d;
        public static final int item_artist = 0x7f0c019e;
        public static final int item_artist_listview_3 = 0x7f0c019f;
        public static final int item_artist_listview_3_small = 0x7f0c01a0;
        public static final int item_artistv2 = 0x7f0c01a1;
        public static final int item_classify_list_3 = 0x7f0c01a2;
        public static final int item_custom_audiounit = 0x7f0c01a3;
        public static final int item_dialog_bottom_layout = 0x7f0c01a4;
        public static final int item_dialog_sony_layout = 0x7f0c01a5;
        public static final int item_dialog_text_layout = 0x7f0c01a6;
        public static final int item_dmr_list_layout = 0x7f0c01a7;
        public static final int item_dop_output_layout = 0x7f0c01a8;
        public static final int item_dop_output_layout_land = 0x7f0c01a9;
        public static final int item_file_listview_3 = 0x7f0c01aa;
        public static final int item_file_scan_appoint_layout = 0x7f0c01ab;
        public static final int item_filedir_listview = 0x7f0c01ac;
        public static final int item_telrotra_layout = 0x7f0c01ad;
        public static final int item_hide_fold = 0x7f0c01ae;
        public static final int item_lan_listview_layout_3 = 0x7f0c01af;
        public static final int item_menu_with_icon = 0x7f0c01b0;
        public static final int item_music = 0x7f0c01b1;
        public static final int item_music_header = 0x7f0c01b2;
        public static final int item_no_found_devices = 0x7f0c01b3;
        public static final int item_of_cover_datasource = 0x7f0c01b4;
        public static final int item_of_cover_list = 0x7f0c01b5;
        public static final int item_of_lrc_datasource = 0x7f0c01b6;
        public static final int item_plugin_gridview_layout_3 = 0x7f0c01b7;
        public static final int item_podcast_list_stream = 0x7f0c01b8;
        public static final int item_private_cloud_gridview_layout_3 = 0x7f0c01b9;
        public static final int item_ranking_category = 0x7f0c01ba;
        public static final int item_recommend_emby = 0x7f0c01bb;
        public static final int item_sampling_dsd_layout = 0x7f0c01bc;
        public static final int item_sampling_frequency_layout_3 = 0x7f0c01bd;
        public static final int item_search_history_layout = 0x7f0c01be;
        public static final int item_search_layout = 0x7f0c01bf;
        public static final int item_soundeffect_dialog_text_layout = 0x7f0c01c0;
        public static final int item_storage_cayin_layout = 0x7f0c01c1;
        public static final int item_storage_layout = 0x7f0c01c2;
        public static final int item_storage_small_layout = 0x7f0c01c3;
        public static final int item_stream_playlist = 0x7f0c01c4;
        public static final int item_stream_server = 0x7f0c01c5;
        public static final int item_theme_select_layout = 0x7f0c01c6;
        public static final int item_tidal_listview = 0x7f0c01c7;
        public static final int item_waitplay_songlist_layout = 0x7f0c01c8;
        public static final int item_webdav_server = 0x7f0c01c9;
        public static final int item_with_cover = 0x7f0c01ca;
        public static final int layout_audio_out = 0x7f0c01cb;
        public static final int layout_bottom_playbar = 0x7f0c01cc;
        public static final int layout_bottom_playbar_thin = 0x7f0c01cd;
        public static final int layout_empty = 0x7f0c01ce;
        public static final int layout_floating_lyrics = 0x7f0c01cf;
        public static final int layout_fragment_downloading3 = 0x7f0c01d0;
        public static final int layout_imageview_with_transparent_bg = 0x7f0c01d1;
        public static final int layout_nav_top = 0x7f0c01d2;
        public static final int layout_plugin_soundeffect_menu = 0x7f0c01d3;
        public static final int layout_plugin_soundeffect_menu_miku = 0x7f0c01d4;
        public static final int layout_qrcode = 0x7f0c01d5;
        public static final int layout_sound_effect_item = 0x7f0c01d6;
        public static final int layout_sound_effect_item_miku = 0x7f0c01d7;
        public static final int layout_stream_settings_item = 0x7f0c01d8;
        public static final int layout_swiperefresh_footer = 0x7f0c01d9;
        public static final int layout_title = 0x7f0c01da;
        public static final int layout_top_menu = 0x7f0c01db;
        public static final int layout_draroren_peq = 0x7f0c01dc;
        public static final int listview_items = 0x7f0c01dd;
        public static final int local_music_activity_layout = 0x7f0c01de;
        public static final int lrc_setting = 0x7f0c01df;
        public static final int lrc_view = 0x7f0c01e0;
        /**
         * After lrc_view at 0x7f0c01e0 the next value is 0x7f0c01e6. Five values, 0x1e1 through
         * 0x1e5, are unused here.
         */
        public static final int m3u_path_select_listview_layout = 0x7f0c01e6;
        /**
         * This field is 0x7f0c01e8 and m3u_path_select_listview_layout above is 0x7f0c01e6, so
         * 0x1e7 is skipped.
         */
        public static final int main_audio_paly_fragment_dapcover_layout = 0x7f0c01e8;
        public static final int main_audio_paly_fragment_layout = 0x7f0c01e9;
        public static final int main_audio_paly_fragment_small_layout = 0x7f0c01ea;
        public static final int main_cayin_dap17_view_layout = 0x7f0c01eb;
        public static final int mainmusic_activity = 0x7f0c01ec;
        /**
         * After mainmusic_activity at 0x7f0c01ec the next value is 0x7f0c01fb. Fourteen values,
         * 0x1ed through 0x1fa, are unused here.
         */
        public static final int menu_list_dsp_layout = 0x7f0c01fb;
        public static final int message_item_dialog_layout = 0x7f0c01fc;
        public static final int mixer_pop_bar = 0x7f0c01fd;
        public static final int mmq_device_info_item_3 = 0x7f0c01fe;
        public static final int mmq_support_device_info_item_3 = 0x7f0c01ff;
        public static final int modify_username = 0x7f0c0200;
        public static final int mseb_data_layout_item = 0x7f0c0201;
        /**
         * After mseb_data_layout_item at 0x7f0c0201 the next value is 0x7f0c0222. That is the
         * widest gap in the class: 0x202 through 0x221, or 32 values.
         */
        public static final int music_widget_layout = 0x7f0c0222;
        public static final int music_widget_layout_large = 0x7f0c0223;
        public static final int music_widget_layout_medium = 0x7f0c0224;
        public static final int music_widget_layout_small = 0x7f0c0225;
        public static final int music_widget_layout_thin = 0x7f0c0226;
        public static final int music_widget_layout_wide = 0x7f0c0227;
        public static final int mutilchoice_list_layout2 = 0x7f0c0228;
        public static final int my_spinner_dropdown_item = 0x7f0c0229;
        public static final int my_spinner_item = 0x7f0c022a;
        public static final int nas_activity_layout = 0x7f0c022b;
        public static final int network_function_activity_layout = 0x7f0c022c;
        public static final int nomounted_layout = 0x7f0c022d;
        public static final int nosong_layout = 0x7f0c022e;
        /**
         * After nosong_layout at 0x7f0c022e the next value is 0x7f0c0233. Four values, 0x22f
         * through 0x232, are unused here.
         */
        public static final int notification_status_bar_3 = 0x7f0c0233;
        public static final int notification_status_bar_3_dark = 0x7f0c0234;
        /**
         * The value order follows plain character order of the names, and '_' (0x5F) sorts after
         * the digits and capitals but before lowercase letters. So notification_status_bar_3_dark
         * (0x233) comes before notification_status_bar_3_tran (0x235), and both come after
         * notification_status_bar_3 (0x233's predecessor in name, itself lower).
         */
        public static final int notification_status_bar_3_tran = 0x7f0c0235;
        public static final int notification_status_bar_3_white = 0x7f0c0236;
        public static final int notification_status_bar_expanded_3 = 0x7f0c0237;
        public static final int notification_status_bar_expanded_3_tran = 0x7f0c0238;
        public static final int notification_status_bar_expanded_3_white = 0x7f0c0239;
        /**
         * This field sorts after notification_status_bar_expanded_3_white because "d" comes after
         * "3" and "_" in character order. So its value, 0x7f0c023a, is one above that field's
         * 0x7f0c0239 and follows the name order, not the word order of the suffix.
         */
        public static final int notification_status_bar_expanded_dark_3 = 0x7f0c023a;
        /**
         * After notification_status_bar_expanded_dark_3 at 0x7f0c023a the next value is
         * 0x7f0c0246. Eleven values, 0x23b through 0x245, are unused here.
         */
        public static final int online_music_change_function = 0x7f0c0246;
        public static final int output_switch_activity_layout = 0x7f0c0247;
        public static final int pay_dialog_for_mqb_function = 0x7f0c0248;
        public static final int pay_qrcode_activity = 0x7f0c0249;
        public static final int pay_result = 0x7f0c024a;
        public static final int peq_band_item = 0x7f0c024b;
        public static final int peq_band_item_miku = 0x7f0c024c;
        public static final int permissions_intro = 0x7f0c024d;
        public static final int playlist_cayin_app_activity_layout = 0x7f0c024e;
        public static final int plug_in_layout = 0x7f0c024f;
        public static final int plug_in_manager_activity_layout = 0x7f0c0250;
        public static final int plugin_config_form_dialog = 0x7f0c0251;
        public static final int plugin_recycler_view_item_layout = 0x7f0c0252;
        public static final int priv_manage_setting = 0x7f0c0253;
        public static final int progbardialog = 0x7f0c0254;
        public static final int progressbarss = 0x7f0c0255;
        /**
         * This is the last field and holds the highest value, 0x7f0c0256. A name sorting after it
         * takes a value above 0x7f0c0256 to keep the ordering described at the top of the class.
         */
        public static final int pull_to_refresh_item = 0x7f0c0256;
    }
}
