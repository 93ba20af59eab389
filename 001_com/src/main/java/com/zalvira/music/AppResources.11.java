package com.zalvira.music;

/**
 * Holder of int resource ids grouped by resource type. Every field is a static final int set to a
 * literal, so it is a compile-time constant. Java copies its value into each class that references
 * it. If a value changes, every caller has to be recompiled, or it keeps using the old number.
 */
public final class AppResources {
    
    /**
     * Each value packs three fields in the Android resource-id form 0xPPTTEEEE. For example,
     * 2131493464 is 0x7F0C0258: package byte 0x7F, type byte 0x0C (shared by every layout entry
     * here) and entry index 0x0258 = 600. A number edited by hand no longer matches the packaged
     * resource table.
     */
    public static final class layout {
        /**
         * Ids ascend in ASCII order of the names, not in the order they are listed.
         * qobuz_group_playlist_item sorts before qobuz_home_playlist_item, so it holds 2131493463
         * and this one holds 2131493464, even though this line comes first.
         */
        public static final int qobuz_home_playlist_item = 2131493464;
        public static final int qobuz_group_playlist_item = 2131493463;
        public static final int qobuz_online_album_info_layout = 2131493465;
        public static final int radiobutton_listview_layout = 2131493466;
        public static final int revise_info = 2131493467;
        public static final int revise_info_3 = 2131493468;
        public static final int riadiobutton_list_item = 2131493469;
        public static final int scan_dialog = 2131493470;
        public static final int scan_dialog_layout_3 = 2131493471;
        public static final int scan_dialog_small_layout_3 = 2131493472;
        public static final int scan_music = 2131493473;
        public static final int seekbar_layout = 2131493474;
        public static final int seekbar_view = 2131493475;
        /**
         * Ids are unique but not contiguous. 2131493476 to 2131493478 sit between seekbar_view and
         * this entry and have no field here, so a gap does not mean a free value.
         */
        public static final int settingitem_3 = 2131493479;
        public static final int settingitem_small_3 = 2131493480;
        public static final int share_pan = 2131493481;
        public static final int slidingmenu_3 = 2131493482;
        public static final int slidingmenu_small_3 = 2131493483;
        public static final int smb_plugin_type_setting_dialog_layout = 2131493485;
        public static final int songfragment_layout = 2131493486;
        public static final int songlist_layout = 2131493487;
        public static final int songmenu = 2131493488;
        public static final int songmenu_item = 2131493489;
        public static final int songs_layout_stream = 2131493490;
        public static final int songs_small_layout_stream = 2131493491;
        public static final int sony_activity_album_list_layout = 2131493492;
        public static final int sony_activity_album_list_mall_layout = 2131493493;
        public static final int sony_activity_order_coupon_layout = 2131493494;
        public static final int sony_activity_order_detail_layout = 2131493495;
        public static final int sony_activity_playlist_recommend_layout = 2131493496;
        public static final int sony_activity_purchased_list_layout = 2131493497;
        public static final int sony_activity_track_list_layout = 2131493498;
        public static final int sony_album_head_filter_view = 2131493499;
        public static final int sony_album_info_downloaded_layout = 2131493500;
        public static final int sony_album_list_item = 2131493501;
        public static final int sony_album_track_list_download_item = 2131493502;
        public static final int sony_album_track_list_item = 2131493503;
        public static final int sony_album_track_list_mall_item = 2131493504;
        public static final int sony_albuminfo_listview_items = 2131493505;
        public static final int sony_albumtextview_layout = 2131493506;
        public static final int sony_artist_album_list_layout = 2131493507;
        public static final int sony_category_item = 2131493508;
        public static final int sony_channel_track_list_item = 2131493509;
        public static final int sony_column_layout = 2131493510;
        public static final int sony_conpon_track_item = 2131493511;
        public static final int sony_down_maill_rank_item = 2131493512;
        public static final int sony_download_album_list_fragment = 2131493513;
        public static final int sony_download_album_list_item = 2131493514;
        public static final int sony_download_artist_list_item = 2131493515;
        public static final int sony_download_item = 2131493516;
        public static final int sony_download_manager_layout = 2131493517;
        public static final int sony_download_redeem_layout = 2131493518;
        public static final int sony_download_track_list_item = 2131493519;
        public static final int sony_downloaded_fragment = 2131493520;
        public static final int sony_downloaded_track_list_item = 2131493521;
        public static final int sony_downloading_fragment = 2131493522;
        public static final int sony_fragment_list_layout = 2131493523;
        public static final int sony_fragment_search_playlist_result = 2131493524;
        public static final int sony_fragment_search_result = 2131493525;
        public static final int sony_gridview_item = 2131493526;
        public static final int sony_head_vip_layout = 2131493527;
        public static final int sony_mall_album_list_item = 2131493528;
        public static final int sony_more_view = 2131493529;
        public static final int sony_more_view2 = 2131493530;
        public static final int sony_online_album_category_lv_item = 2131493531;
        public static final int sony_online_album_info_download_layout = 2131493532;
        public static final int sony_online_album_info_layout = 2131493533;
        public static final int sony_online_album_info_mall_layout = 2131493534;
        public static final int sony_online_category_fragment = 2131493535;
        public static final int sony_online_category_item = 2131493536;
        public static final int sony_online_down_mall = 2131493537;
        public static final int sony_online_homepage = 2131493538;
        public static final int sony_online_homepage_album_item = 2131493539;
        public static final int sony_online_homepage_area_item = 2131493540;
        public static final int sony_online_homepage_banner_item = 2131493541;
        public static final int sony_online_homepage_column_item = 2131493542;
        public static final int sony_online_homepage_free_track_item = 2131493543;
        public static final int sony_online_homepage_lv_item = 2131493544;
        public static final int sony_online_homepage_playlist_item = 2131493545;
        public static final int sony_online_homepage_track_item = 2131493546;
        public static final int sony_online_homepager_viewpager = 2131493547;
        public static final int sony_online_playlist_category_lv_item = 2131493548;
        public static final int sony_online_playlist_info_layout = 2131493549;
        public static final int sony_online_playlist_item = 2131493550;
        public static final int sony_online_rank_category_lv_item = 2131493551;
        public static final int sony_online_vip_info_lv_item = 2131493552;
        public static final int sony_order_coupon_item = 2131493553;
        public static final int sony_order_detail_item = 2131493554;
        public static final int sony_order_redeem_item = 2131493555;
        public static final int sony_playlist_sub_activity_layout = 2131493556;
        public static final int sony_playlistinfo_listview_items = 2131493557;
        public static final int sony_pllaylist_category_activity = 2131493558;
        public static final int sony_purchased_list_item = 2131493559;
        public static final int sony_rank_item_allsong_listview_3 = 2131493560;
        public static final int sony_search_artsit_list_item = 2131493561;
        public static final int sony_vip_info_header_layout = 2131493562;
        public static final int sony_vip_redeem_layout = 2131493563;
        public static final int sony_vip_type_info_fragment = 2131493564;
        public static final int spinner_item = 2131493565;
        public static final int spinner_item_miku = 2131493566;
        public static final int spinner_view = 2131493567;
        public static final int status_bar_expanded = 2131493568;
        public static final int stream_media_app_activity_layout = 2131493569;
        /**
         * 2131493570 is skipped between stream_media_app_activity_layout and this entry. Do not
         * assume consecutive names have consecutive ids.
         */
        public static final int swap_item_view = 2131493571;
        public static final int test_color = 2131493572;
        public static final int test_house_list_funciton_layout = 2131493573;
        public static final int test_seekview = 2131493574;
        public static final int textview_dsp = 2131493575;
        public static final int textview_normal = 2131493576;
        public static final int textview_sc = 2131493577;
        public static final int textview_sony_category = 2131493578;
        public static final int theme_select_layout = 2131493579;
        public static final int tidal_albuminfo_listview_items = 2131493580;
        public static final int tidal_favorite_track_item = 2131493581;
        public static final int tidal_head_btn_layout = 2131493582;
        public static final int tidal_home_album_item = 2131493583;
        public static final int tidal_home_albumlist_layout = 2131493584;
        public static final int tidal_home_tracklist_layout = 2131493585;
        public static final int tidal_login_browser = 2131493586;
        public static final int tidal_new_online_homepage = 2131493587;
        public static final int tidal_online_homepage_item = 2131493588;
        public static final int tidal_online_homepage_list_item = 2131493589;
        public static final int tidal_online_homepage_lv_item = 2131493590;
        public static final int tidal_track_item_layout = 2131493591;
        public static final int tidal_track_item_listview = 2131493592;
        public static final int title_nodefaulticon = 2131493593;
        public static final int toast_layout = 2131493594;
        public static final int trackadapter = 2131493595;
        public static final int tv_path_chose_item = 2131493596;
        public static final int tv_path_chose_item_dsp = 2131493597;
        public static final int usb_audio_setting = 2131493598;
        public static final int draroren_activity_layout = 2131493599;
        public static final int user_argument_dialog_layout = 2131493600;
        public static final int user_argument_dialog_layout_plain_text = 2131493601;
        public static final int user_info_item = 2131493602;
        public static final int user_info_item_3 = 2131493603;
        public static final int userinfo_dialog_layout = 2131493604;
        public static final int vol_ajust_window = 2131493605;
        public static final int volume_layout = 2131493606;
        public static final int web_advertisement_info = 2131493607;
        public static final int web_browser = 2131493608;
        public static final int widget_album_head = 2131493609;
        public static final int widget_audio_quality_bar_layout = 2131493610;
        public static final int widget_audio_quality_bar_layout_dap17 = 2131493611;
        public static final int widget_audio_quality_bar_layout_main = 2131493612;
        public static final int widget_drap_view_layout = 2131493613;
        public static final int widget_head_activity_3 = 2131493614;
        public static final int widget_head_activity_3_with_action = 2131493615;
        public static final int widget_head_activity_3_with_textview = 2131493616;
        public static final int widget_head_activity_cayin = 2131493617;
        public static final int widget_head_activity_lan_list = 2131493618;
        public static final int widget_head_activity_lan_search = 2131493619;
        public static final int widget_line_3_layout = 2131493620;
        public static final int widget_listview_downloading_top_layout = 2131493621;
        public static final int widget_listview_styleinfo_top_layout = 2131493622;
        public static final int widget_listview_top_layout = 2131493623;
        public static final int widget_listview_top_layout2 = 2131493624;
        public static final int widget_listview_top_small_layout = 2131493625;
        public static final int widget_listview_top_small_layout2 = 2131493626;
        public static final int widget_logout_layout = 2131493627;
        public static final int widget_play_bar_layout = 2131493628;
        public static final int widget_play_bar_layout_hor = 2131493629;
        public static final int widget_play_bar_layout_hor_miku = 2131493630;
        public static final int widget_play_bar_layout_small_hor = 2131493631;
        public static final int widget_selector_head_layout = 2131493632;
        public static final int widget_selector_head_small_layout = 2131493633;
        public static final int widget_sony_head_activity_3 = 2131493634;
        public static final int widget_swipe_right_framelayout = 2131493635;
        public static final int wifi_device_item = 2131493636;
        public static final int wifi_transfer_dialog = 2131493637;
        public static final int wifisearch_dialog = 2131493638;
        public static final int wifitransfer_computer = 2131493639;
        public static final int wifitransfer_mobile = 2131493640;
        
        /**
         * The private constructor stops instantiation, so the class is only a namespace for the
         * constants.
         */
        private layout() {}
    }
    /**
     * The type byte is 0x0E: 2131623936 is 0x7F0E0000, entry 0. sync_menu follows at entry 1.
     */
    public static final class menu {
        
        /**
         * A field named menu inside the class named menu is legal Java. From outside it reads
         * AppResources.menu.menu. Inside this class the plain name menu means the field, not the
         * class.
         */
        public static final int menu = 2131623936;
        
        public static final int sync_menu = 2131623937;
        
        private menu() {}
    }
    /**
     * The type byte is 0x0F: 2131689472 is 0x7F0F0000. Inside this group, the names that start
     * with a capital letter would sort before the lowercase ones, but none are listed.
     */
    public static final class mipmap {
        
        public static final int app_icon = 2131689472;
        
        public static final int app_icon_foreground = 2131689473;
        
        public static final int app_icon_round = 2131689474;
        
        public static final int appicon2 = 2131689475;
        
        public static final int appicon2_foreground = 2131689476;
        
        public static final int appicon2_foreground_roon = 2131689477;
        
        public static final int appicon2_roon = 2131689478;
        
        public static final int cayin = 2131689479;
        
        public static final int cayin_background = 2131689480;
        
        public static final int cayin_foreground = 2131689481;
        
        public static final int cayin_foreground_roon = 2131689482;
        
        public static final int cayin_round = 2131689483;
        
        public static final int close_button_image = 2131689484;
        
        public static final int def_cover = 2131689485;
        
        public static final int ic_arrow_ = 2131689486;
        
        public static final int ic_audio_core2 = 2131689487;
        
        public static final int ic_audio_dsd = 2131689488;
        
        public static final int ic_audio_in2 = 2131689489;

        public static final int ic_audio_out2 = 2131689490;

        public static final int ic_audio_path2 = 2131689491;

        public static final int ic_audio_proc2 = 2131689492;
        
        public static final int ic_dsp_plugin = 2131689493;
        
        public static final int ic_eq = 2131689494;
        
        public static final int ic_font_add2 = 2131689495;
        
        public static final int ic_font_sub2 = 2131689496;
        
        public static final int ic_img = 2131689497;
        
        /**
         * Entries 2131689498 and 2131689499 between ic_img and ic_mseb have no field here.
         */
        public static final int ic_mseb = 2131689500;
        
        public static final int ic_peq = 2131689501;
        
        public static final int ic_point = 2131689502;
        
        public static final int ic_resample = 2131689503;
        
        public static final int ic_save_photo = 2131689504;
        
        public static final int ic_scan = 2131689505;
        
        public static final int ic_share = 2131689506;
        
        public static final int tv_ic_unchecked = 2131689507;
        
        public static final int uv_background = 2131689508;
        
        private mipmap() {}
    }
    /**
     * The type byte is 0x10: 2131755008 is 0x7F100000, entry 0 and the only entry listed.
     */
    public static final class plurals {
        
        public static final int add_to_local_db_prompt = 2131755008;
        
        private plurals() {}
    }
    /**
     * The type byte is 0x11. The first listed value, 2131820551, is 0x7F110007, entry 7. Entries 0
     * to 6 of this type have no field here.
     */
    public static final class raw {
        
        public static final int uv_inner_line_left = 2131820551;
        
        public static final int uv_inner_line_right = 2131820552;
        
        /**
         * The _l and _r entries are adjacent ids (2131820553 and 2131820554) because their names
         * differ only in the last letter.
         */
        public static final int vu_table_l = 2131820553;
        
        public static final int vu_table_r = 2131820554;
        
        private raw() {}
    }
    /**
     * The type byte is 0x12: Baidu_Baohe is 2131886080 = 0x7F120000, entry 0. Names sort by ASCII
     * code, so uppercase ('A'–'Z', 65–90) comes before '_' (95), and '_' comes before lowercase
     * (97–122). The upper-case names come first, then the '_' names, then the lowercase ones.
     */
    public static final class string {
        
        /**
         * Entry 0 of the string type. Every other string id is this value plus its entry index.
         */
        public static final int Baidu_Baohe = 2131886080;
        
        public static final int TelroTra = 2131886081;
        
        public static final int TelroTra_Client = 2131886082;
        
        public static final int Menu_statistics = 2131886083;
        
        public static final int UMAppUpdate = 2131886084;
        
        /**
         * The UM-prefixed names sort after Menu_statistics because 'U' comes after 'M'. They take
         * consecutive ids from 2131886085 to 2131886097.
         */
        public static final int UMBreak_Network = 2131886085;
        public static final int UMDialog_InstallAPK = 2131886086;
        public static final int UMGprsCondition = 2131886087;
        public static final int UMIgnore = 2131886088;
        public static final int UMNewVersion = 2131886089;
        public static final int UMNotNow = 2131886090;
        public static final int UMTargetSize = 2131886091;
        public static final int UMToast_IsUpdating = 2131886092;
        public static final int UMUpdateCheck = 2131886093;
        public static final int UMUpdateContent = 2131886094;
        public static final int UMUpdateNow = 2131886095;
        public static final int UMUpdateSize = 2131886096;
        public static final int UMUpdateTitle = 2131886097;
        /**
         * 2131886098 is entry 0x12 = 18. '_' sorts after every uppercase letter, so the underscore
         * names follow the UM block directly.
         */
        public static final int _album = 2131886098;
        public static final int _artist = 2131886099;
        public static final int _bitdepth = 2131886100;
        public static final int _channel = 2131886101;
        public static final int _comment = 2131886102;
        public static final int _condec = 2131886103;
        public static final int _export = 2131886104;
        public static final int _import = 2131886105;
        public static final int _path = 2131886106;
        public static final int _size = 2131886107;
        public static final int _style = 2131886108;
        public static final int _timelength = 2131886109;
        public static final int _track_no = 2131886110;
        public static final int _year = 2131886111;
        /**
         * Ids jump from 2131886111 to 2131886139 here. The 27 entries in between have no field in
         * this class.
         */
        public static final int about_chn = 2131886139;
        public static final int about_hibymusic = 2131886140;
        public static final int account_is_null = 2131886141;
        public static final int acount = 2131886142;
        public static final int acount_password_not_match = 2131886143;
        public static final int acount_password_null = 2131886144;
        public static final int action_fail = 2131886145;
        public static final int action_no_response = 2131886146;
        public static final int activated_fail = 2131886147;
        public static final int add = 2131886148;

        public static final int add_all_to_songlist = 2131886149;
        public static final int add_audiogenic = 2131886150;
        public static final int add_collection = 2131886151;
        public static final int add_failed_with_online_audio = 2131886152;
        public static final int add_from_local_file = 2131886153;
        public static final int add_head = 2131886154;
        public static final int add_headdevice = 2131886155;
        public static final int add_headset = 2131886156;
        public static final int add_hifi_playlist = 2131886157;
        public static final int add_lan_address = 2131886158;
        public static final int add_lan_name = 2131886159;
        public static final int add_lan_title = 2131886160;
        public static final int add_next_play_tip = 2131886161;
        public static final int add_stream_app_button_text = 2131886162;
        public static final int add_success = 2131886163;
        public static final int add_to_next_play = 2131886164;
        public static final int add_to_qobuz_collection = 2131886165;
        public static final int add_to_qobuz_songlist = 2131886166;
        public static final int add_to_songlist = 2131886167;
        public static final int add_to_tidal_collection = 2131886168;
        public static final int add_to_tidal_songlist = 2131886169;
        public static final int add_to_waitplay_songlist = 2131886170;
        public static final int add_wifi_transfer_tip = 2131886171;
        public static final int addlist = 2131886172;
        public static final int addtolist = 2131886173;
        public static final int addtolist_mseb = 2131886174;
        public static final int adjust_the_pwd = 2131886175;
        public static final int advanced_setting = 2131886176;
        public static final int again_pwd_error = 2131886177;
        public static final int agree = 2131886178;
        public static final int ailpay = 2131886179;
        public static final int ailpay_qr_code = 2131886180;
        public static final int album = 2131886181;
        public static final int albumArtist = 2131886182;
        public static final int albumString = 2131886183;
        public static final int album_artist = 2131886184;
        public static final int album_cover_show_style = 2131886185;
        public static final int album_cover_style = 2131886186;
        public static final int album_disappeared = 2131886187;
        public static final int album_introduction = 2131886188;
        public static final int album_skip = 2131886189;
        public static final int album_skip_direction = 2131886190;
        public static final int alipay_pay = 2131886191;
        public static final int aliyunpan = 2131886192;
        public static final int aliyunpan_app_not_install = 2131886193;
        public static final int aliyunpan_auth_canceled = 2131886194;
        public static final int aliyunpan_auth_failed = 2131886195;
        public static final int aliyunpan_auth_invalid = 2131886196;
        public static final int aliyunpan_auth_reset = 2131886197;
        public static final int aliyunpan_auth_start_failed = 2131886198;
        public static final int aliyunpan_qrcode_authed = 2131886199;
        public static final int aliyunpan_qrcode_expired = 2131886200;
        public static final int aliyunpan_qrcode_failed = 2131886201;
        public static final int aliyunpan_qrcode_success = 2131886202;
        public static final int aliyunpan_qrcode_waiting = 2131886203;
        public static final int all = 2131886204;
        public static final int all_add_to_waitplay_songlist = 2131886205;
        public static final int all_start = 2131886206;
        public static final int allow_translate_via_mobile_data = 2131886207;
        public static final int allsongString = 2131886208;
        public static final int an_exception_occurs_in_the_app = 2131886209;
        /**
         * 2131886210 is skipped between an_exception_occurs_in_the_app and anonymous.
         */
        public static final int anonymous = 2131886211;
        public static final int ap_create = 2131886212;
        public static final int app_error = 2131886213;
        public static final int app_font_settings = 2131886214;
        public static final int app_installed = 2131886215;
        public static final int app_language_settings = 2131886216;
        /**
         * 2131886217 is skipped before app_name, so app_name is entry 0x8A = 138, not one past
         * app_language_settings.
         */
        public static final int app_name = 2131886218;
        public static final int app_roon = 2131886219;
        public static final int app_store = 2131886220;
        public static final int app_uninstalled = 2131886221;
        /**
         * 2131886222 is skipped between app_uninstalled and apple_music.
         */
        public static final int apple_music = 2131886223;
        public static final int apply_lrc = 2131886224;
        public static final int artist = 2131886225;
        public static final int artist_introduction = 2131886226;
        public static final int artist_where = 2131886227;
        public static final int aspect = 2131886228;
        public static final int attention = 2131886229;
        public static final int audio_cover = 2131886230;
        public static final int audio_out = 2131886231;
        public static final int audio_setting_title = 2131886232;
        public static final int audio_unit_app_version = 2131886233;
        public static final int audio_unit_channels = 2131886234;
        public static final int audio_unit_config = 2131886235;
        public static final int audio_unit_dsp_plugin = 2131886236;
        public static final int audio_unit_eq = 2131886237;
        public static final int audio_unit_latency = 2131886238;
        public static final int audio_unit_out_port = 2131886239;
        public static final int audio_unit_path = 2131886240;
        public static final int audio_unit_path_net = 2131886241;
        public static final int audio_unit_resample = 2131886242;
        public static final int audio_unit_sample_rate = 2131886243;
        public static final int audio_unit_signal_out = 2131886244;
        public static final int audio_unit_source = 2131886245;
        public static final int audiogenic = 2131886246;
        public static final int audiogenic_info_no_null = 2131886247;
        public static final int audition_sony = 2131886248;
        public static final int auto_login = 2131886249;
        public static final int auto_match_clear_cache = 2131886250;
        public static final int auto_match_clear_history = 2131886251;
        public static final int auto_match_cover = 2131886252;
        public static final int auto_match_cover_and_lrc = 2131886253;
        public static final int auto_match_custom = 2131886254;
        public static final int auto_match_only_wify = 2131886255;
        public static final int auto_match_with_traffic = 2131886256;
        public static final int back = 2131886257;
        public static final int backup_playlist_to_local_absolute_path = 2131886258;
        public static final int backup_playlist_to_local_relative_pqth = 2131886259;
        public static final int baidu_speed_tip = 2131886260;
        public static final int batch_management = 2131886261;
        public static final int batchadd = 2131886262;
        public static final int battery_optimizition = 2131886263;
        public static final int battery_optimizition_msg = 2131886264;
        public static final int become_vip = 2131886265;
        public static final int being_getting_data = 2131886266;
        public static final int best_sellers = 2131886267;
        public static final int bilibili = 2131886268;
        public static final int bill_creat_time = 2131886269;
        public static final int bill_no = 2131886270;
        public static final int bills = 2131886271;
        public static final int bills_info = 2131886272;
        public static final int bind = 2131886273;
        public static final int bind_device_full = 2131886274;
        public static final int bind_device_tip = 2131886275;
        public static final int bind_email = 2131886276;
        public static final int bind_email_function = 2131886277;
        public static final int bind_mobile = 2131886278;
        public static final int bind_mobile_error = 2131886279;
        public static final int bind_mobile_function = 2131886280;
        public static final int bind_mobile_success = 2131886281;
        public static final int bind_mobile_tip = 2131886282;
        public static final int bind_service_explain = 2131886283;
        public static final int bind_success = 2131886284;
        public static final int bind_tips = 2131886285;
        public static final int binding_account = 2131886286;
        public static final int bitrate = 2131886287;
        public static final int ble_not_supported = 2131886288;
        public static final int blog = 2131886289;
        public static final int blue_message_str = 2131886290;
        public static final int blue_title = 2131886291;
        public static final int bluetooth_device_error = 2131886292;
        public static final int bluetooth_not_supported = 2131886293;
        public static final int bottom_playbar_newui = 2131886294;
        public static final int bottom_playbar_newui_intro = 2131886295;
        /**
         * Ids jump from 2131886295 to 2131886303, leaving seven entries with no field here.
         */
        public static final int button_cancel_download = 2131886303;
        public static final int button_queue_for_wifi = 2131886304;
        public static final int button_start_now = 2131886305;
        /**
         * Another gap: 2131886306 to 2131886312 lie between button_start_now and can_write_error.
         */
        public static final int can_write_error = 2131886313;
        public static final int cancel_account = 2131886314;
        public static final int cancel_the_purchase = 2131886315;
        public static final int cancle = 2131886316;
        public static final int cancleselect = 2131886317;
        public static final int cannot_buy_too_much = 2131886318;
        public static final int cannot_change_download_dir = 2131886319;
        public static final int cannot_change_wifi_transfer_dir = 2131886320;
        public static final int cannot_paste_in_own_dir = 2131886321;
        public static final int cannot_use = 2131886322;
        public static final int captcha_no_true = 2131886323;
        public static final int captcha_true = 2131886324;
        public static final int car_lyrics = 2131886325;
        public static final int category = 2131886326;
        public static final int cd_album = 2131886327;
        public static final int cd_artist_cover = 2131886328;
        public static final int cd_avatar_and_profile_update = 2131886329;
        public static final int cd_back = 2131886330;
        public static final int cd_bind_mobile = 2131886331;
        public static final int cd_cancel = 2131886332;
        public static final int cd_change_night_mode = 2131886333;
        public static final int cd_change_play_progress_style = 2131886334;
    }
}
