package com.zalvira.music;

// Application resource identifiers.
// String resource identifiers are integer constants grouped in a nested class.
public final class AppResources {

    /**
     * The lowercase class name is the name callers reference, so it stays as is. Every member is a
     * static final int with a constant initializer, so Java copies the number into each class that
     * uses it at compile time. If a value here changes, every class that references it must be
     * recompiled, or it keeps using the old number.
     */
    public static final class string {
        /**
         * In this class the values rise in the same order as the names sort by character code.
         * Here that starts at 2131886335 and ends at 2131886810 with the last entry.
         */
        public static final int cd_change_view_size = 2131886335;
        public static final int cd_checked = 2131886336;
        public static final int cd_clear_input = 2131886337;
        public static final int cd_click_to_close_dialog = 2131886338;
        /**
         * cd_close and cd_closed differ by one letter and have different values, 2131886339 and
         * 2131886340. Both are plain ints, so a mix-up at a call site still compiles and only
         * shows in the text displayed.
         */
        public static final int cd_close = 2131886339;
        public static final int cd_closed = 2131886340;
        /**
         * cd_download, cd_downloaded and the other near-identical names further down each have
         * their own value. Picking the wrong one still compiles.
         */
        public static final int cd_download = 2131886341;
        public static final int cd_download_progress = 2131886342;
        public static final int cd_download_wait = 2131886343;
        public static final int cd_downloaded = 2131886344;
        public static final int cd_enter = 2131886345;
        public static final int cd_enter_memcenter = 2131886346;
        public static final int cd_fav_add_or_remove = 2131886347;
        public static final int cd_favorited = 2131886348;
        public static final int cd_hiby_link = 2131886349;
        public static final int cd_increase = 2131886350;
        public static final int cd_item_help = 2131886351;
        public static final int cd_local_songs = 2131886352;
        public static final int cd_logo = 2131886353;
        public static final int cd_mark_files_from_list = 2131886354;
        public static final int cd_more = 2131886355;
        public static final int cd_mseb_add = 2131886356;
        public static final int cd_mseb_config_enable_or_disable = 2131886357;
        public static final int cd_mseb_decrease = 2131886358;
        public static final int cd_next_song = 2131886359;
        public static final int cd_open_or_close = 2131886360;
        public static final int cd_open_or_close_drap = 2131886361;
        public static final int cd_opened = 2131886362;
        public static final int cd_play_change_mode = 2131886363;
        public static final int cd_play_cover = 2131886364;
        public static final int cd_play_hide = 2131886365;
        public static final int cd_play_list_loop = 2131886366;
        public static final int cd_play_next = 2131886367;
        public static final int cd_play_or_pause = 2131886368;
        public static final int cd_play_order = 2131886369;
        public static final int cd_play_previous = 2131886370;
        public static final int cd_play_random = 2131886371;
        public static final int cd_play_single_loop = 2131886372;
        public static final int cd_play_start = 2131886373;
        public static final int cd_play_stop = 2131886374;
        public static final int cd_play_to_more = 2131886375;
        public static final int cd_playlist = 2131886376;
        public static final int cd_pos_to_play_song_focus = 2131886377;
        public static final int cd_qrcode = 2131886378;
        public static final int cd_recommend_cover = 2131886379;
        public static final int cd_reduce = 2131886380;
        public static final int cd_refresh = 2131886381;
        public static final int cd_reset = 2131886382;
        public static final int cd_search = 2131886383;
        public static final int cd_select_cover = 2131886384;
        public static final int cd_selected = 2131886385;
        public static final int cd_selected_or_unselected = 2131886386;
        public static final int cd_setting = 2131886387;
        public static final int cd_share = 2131886388;
        public static final int cd_show_item_contextmenu = 2131886389;
        public static final int cd_show_or_hide_pwd = 2131886390;
        public static final int cd_sliding_menu_closed = 2131886391;
        public static final int cd_sliding_menu_opened = 2131886392;
        public static final int cd_songs_list = 2131886393;
        public static final int cd_songs_online = 2131886394;
        public static final int cd_start_or_pause = 2131886395;
        public static final int cd_switch_list_style = 2131886396;
        public static final int cd_to_click_login = 2131886397;
        public static final int cd_to_user_center = 2131886398;
        public static final int cd_toggle_play_side_telrotra = 2131886399;
        public static final int cd_toggle_pwd = 2131886400;
        public static final int cd_unchecked = 2131886401;
        public static final int cd_unfavorited = 2131886402;
        public static final int cd_user_avatar = 2131886403;
        public static final int cd_user_info_icon = 2131886404;
        public static final int celebrate_you = 2131886405;
        public static final int change_again_password_text_hint = 2131886406;
        public static final int change_cancel_account = 2131886407;
        public static final int change_passwoid = 2131886408;
        public static final int change_password_success = 2131886409;
        public static final int change_pwd_user_hibymusic = 2131886410;
        public static final int change_rataion_tips = 2131886411;
        public static final int change_sort_policy = 2131886412;
        public static final int change_tracks_ui_style = 2131886413;
        public static final int change_usb_audio_volume_tips = 2131886414;
        public static final int change_user_icon = 2131886415;
        public static final int change_user_name = 2131886416;
        public static final int change_user_sex = 2131886417;
        public static final int change_volume = 2131886418;
        public static final int change_work_mode_android = 2131886419;
        /**
         * Numbering is not contiguous: change_work_mode_android is 2131886419 and check_all is
         * 2131886423, so three numbers in between are not used here. Never get one identifier by
         * adding an offset to another, or by counting fields.
         */
        public static final int check_all = 2131886423;
        public static final int check_netword = 2131886424;
        public static final int check_pay_download_mall_album = 2131886425;
        public static final int check_pay_download_mall_cancel = 2131886426;
        public static final int checkupdate = 2131886427;
        public static final int choose_lyric_encoding = 2131886428;
        public static final int clean_all_cover_record = 2131886429;
        public static final int clear = 2131886430;
        public static final int clear_cache = 2131886431;
        public static final int clear_failed = 2131886432;
        public static final int clear_history = 2131886433;
        public static final int clear_successfully = 2131886434;
        public static final int click_add = 2131886436;
        public static final int click_frush = 2131886437;
        public static final int click_search_network = 2131886438;
        public static final int click_to_loading = 2131886439;
        public static final int click_to_player = 2131886440;
        public static final int click_to_select_file = 2131886441;
        public static final int close_music_recommend = 2131886442;
        public static final int close_startup = 2131886443;
        public static final int cloud_login_onedrive = 2131886444;
        /**
         * The trailing 2 is part of the field name only. This constant has its own value,
         * 2131886445, next to cloud_login_onedrive's 2131886444.
         */
        public static final int cloud_login_onedrive2 = 2131886445;
        public static final int cloudpan189 = 2131886446;
        public static final int cloudpan189_to_login = 2131886447;
        public static final int commodity_count = 2131886448;
        public static final int company = 2131886449;
        public static final int complete = 2131886450;
        public static final int composer = 2131886451;
        public static final int confirm_remove_song = 2131886452;
        public static final int confirm_sync = 2131886453;
        public static final int connect = 2131886454;
        public static final int connect_to_the_server_side_of_the_device = 2131886456;
        public static final int connect_wifi = 2131886457;
        public static final int connected_devices = 2131886458;
        public static final int connection_error = 2131886459;
        public static final int connection_refused = 2131886460;
        public static final int console_settings_import_success = 2131886461;
        public static final int contact_email = 2131886462;
        public static final int contact_email_cannot_be_null = 2131886463;
        public static final int content_is_unreadable = 2131886464;
        public static final int continue_download = 2131886465;
        public static final int controller_bt_enable = 2131886466;
        public static final int copy = 2131886467;
        public static final int copy_failed_no_free_space = 2131886468;
        public static final int copy_success = 2131886469;
        public static final int copyright_text = 2131886470;
        public static final int count_for_album = 2131886471;
        public static final int count_for_singer = 2131886472;
        public static final int count_for_song = 2131886473;
        public static final int count_song = 2131886474;
        public static final int coupon = 2131886475;
        public static final int coupon_redeem_code_str = 2131886476;
        public static final int crash_report_only = 2131886477;
        public static final int crashed_to_exit = 2131886478;
        public static final int crashed_to_restart = 2131886479;
        public static final int creat_bill_error = 2131886480;
        public static final int create_ap_failed = 2131886481;
        public static final int create_m3u_failure = 2131886482;
        public static final int create_m3u_playlist = 2131886483;
        public static final int create_m3u_success = 2131886484;
        public static final int create_song_list = 2131886485;
        public static final int createfolder = 2131886486;
        public static final int createfolder_failed = 2131886487;
        public static final int credit_error = 2131886488;
        public static final int current_no_song_fav = 2131886489;
        public static final int current_no_song_play = 2131886490;
        public static final int current_version = 2131886491;
        public static final int currentlist_no_song = 2131886492;
        public static final int custom_filesearch = 2131886493;
        public static final int cut = 2131886494;
        public static final int data_error = 2131886495;
        public static final int data_exception_to_repetition = 2131886496;
        public static final int data_submission_failed = 2131886497;
        public static final int data_submission_successful = 2131886498;
        public static final int data_submiting = 2131886499;
        public static final int data_sync_at = 2131886500;
        public static final int database_sorting = 2131886501;
        public static final int day_rank = 2131886502;
        public static final int db_album_artist_name = 2131886503;
        public static final int db_album_name = 2131886504;
        public static final int db_artist_name = 2131886505;
        public static final int db_style_name = 2131886506;
        public static final int db_update_request = 2131886507;
        public static final int db_year_name = 2131886508;
        public static final int debug_mode_tips = 2131886509;
        public static final int def_arist_name = 2131886510;
        public static final int delete = 2131886511;
        /**
         * The _cn and _en variants are separate constants, 2131886512 and 2131886513. Nothing here
         * chooses between them; a caller names one directly.
         */
        public static final int delete_account_cn = 2131886512;
        public static final int delete_account_en = 2131886513;
        public static final int delete_account_item1 = 2131886514;
        public static final int delete_account_item2 = 2131886515;
        public static final int delete_account_item3 = 2131886516;
        public static final int delete_account_tip = 2131886517;
        public static final int delete_audio = 2131886518;
        public static final int delete_audio_source_file = 2131886519;
        public static final int delete_custom_playlist = 2131886520;
        public static final int delete_faile = 2131886521;
        public static final int delete_from_collection = 2131886522;
        public static final int delete_from_playlist = 2131886523;
        public static final int delete_songs_fast = 2131886524;
        public static final int delete_success = 2131886525;
        public static final int deletefile = 2131886526;
        /**
         * deletefromDB (2131886527) comes before deletefromplaylist (2131886528) because 'D' (68)
         * sorts before 'p' (112).
         */
        public static final int deletefromDB = 2131886527;
        public static final int deletefromplaylist = 2131886528;
        public static final int deleting = 2131886529;
        public static final int desc_no_cover = 2131886530;
        public static final int desc_play_pause = 2131886531;
        public static final int desc_skip_next = 2131886532;
        public static final int desc_skip_prev = 2131886533;
        public static final int description_required = 2131886534;
        /**
         * The _0 suffix only tells this field apart from description_required. The two values are
         * 2131886534 and 2131886535.
         */
        public static final int description_required_0 = 2131886535;
        public static final int desktop_lyrics = 2131886536;
        public static final int desktop_lyrics_floating_required = 2131886537;
        public static final int desktop_lyrics_lock = 2131886538;
        public static final int device = 2131886539;
        public static final int device_current_free_space = 2131886540;
        public static final int device_exit = 2131886541;
        public static final int device_no_support = 2131886542;
        public static final int device_required = 2131886543;
        public static final int dialog_close = 2131886544;
        public static final int disconnect_with_dmc = 2131886545;
        public static final int disk_title = 2131886546;
        public static final int diskon = 2131886547;
        public static final int dlna = 2131886548;
        public static final int dlna_dmc_enable = 2131886549;
        public static final int dmc_disposing = 2131886550;
        public static final int dmr_subscribe_invalid = 2131886551;
        public static final int dmr_title = 2131886552;
        public static final int do_not_agree = 2131886553;
        public static final int do_not_repeat_to_pay = 2131886554;
        public static final int dop_output = 2131886555;
        public static final int down_mall = 2131886556;
        public static final int download = 2131886557;
        /**
         * download_album_error_50 sorts before download_all because "alb" comes before "all". This
         * is why it sits apart from the download_error_ group.
         */
        public static final int download_album_error_50 = 2131886558;
        public static final int download_all = 2131886559;
        public static final int download_all_failed = 2131886560;
        public static final int download_error = 2131886561;
        public static final int download_error_1 = 2131886562;
        /**
         * Numeric suffixes sort as text, not as numbers: _1, _10, _11, _15, _208, _25, _35, _40,
         * _50. So _208 gets 2131886566, between _15 (2131886565) and _25 (2131886567). There is no
         * formula from a suffix to a value, so each lookup must name the exact field.
         */
        public static final int download_error_10 = 2131886563;
        public static final int download_error_11 = 2131886564;
        public static final int download_error_15 = 2131886565;
        public static final int download_error_208 = 2131886566;
        public static final int download_error_25 = 2131886567;
        public static final int download_error_35 = 2131886568;
        public static final int download_error_40 = 2131886569;
        public static final int download_error_50 = 2131886570;
        public static final int download_finish = 2131886571;
        public static final int download_mall_album_only_exchange = 2131886572;
        public static final int download_mall_album_price = 2131886573;
        public static final int download_mall_coupon_used = 2131886574;
        public static final int download_mall_exchange_tip = 2131886575;
        public static final int download_mall_not_coupon_tip = 2131886576;
        public static final int download_mall_pay_success_tip = 2131886577;
        public static final int download_management = 2131886578;
        public static final int download_num = 2131886579;
        public static final int download_path = 2131886580;
        public static final int download_path_warn = 2131886581;
        public static final int download_progress = 2131886582;
        public static final int download_server_exception = 2131886583;
        public static final int download_song = 2131886584;
        public static final int download_start = 2131886585;
        public static final int download_task_or_file_exists = 2131886586;
        public static final int download_the_app_experienced_more_function = 2131886587;
        public static final int download_unknown_title = 2131886588;
        public static final int downloaded = 2131886589;
        public static final int dropbox = 2131886590;
        public static final int ds_lrc_cover = 2131886591;
        public static final int ds_tips_press_to_drag = 2131886592;
        public static final int dsd_audio_lock = 2131886593;
        public static final int dsd_audio_lock_direction = 2131886594;
        public static final int dsd_compensate = 2131886595;
        public static final int dsd_compensate_direction = 2131886596;
        public static final int dsd_converter = 2131886597;
        public static final int dsd_mode = 2131886598;
        public static final int dsd_mode_direction = 2131886599;
        public static final int dsd_mode_dop_direction = 2131886600;
        public static final int dsd_mode_native_direction = 2131886601;
        public static final int dsd_mode_pcm_direction = 2131886602;
        public static final int dsd_to_pcm_title = 2131886603;
        public static final int dsp_actived_title = 2131886604;
        public static final int dsp_manager = 2131886605;
        public static final int dsp_pluginlist_find_new_version = 2131886606;
        public static final int dsp_pluginlist_get_null = 2131886607;
        public static final int dsp_pluginlist_get_online_error = 2131886608;
        public static final int dsp_pluginlist_item_delete = 2131886609;
        public static final int dsp_pluginlist_item_is_downloaded = 2131886610;
        public static final int dsp_pluginlist_item_is_used = 2131886611;
        public static final int dsp_pluginlist_item_not_exist = 2131886612;
        public static final int dsp_pluginlist_local = 2131886613;
        public static final int dsp_pluginlist_online = 2131886614;
        public static final int dsp_pluginlist_refresh_success = 2131886615;
        public static final int dsp_pluginlist_search_online = 2131886616;
        public static final int dsp_pluginlist_title = 2131886617;
        public static final int dsps = 2131886618;
        public static final int eamil_useable = 2131886619;
        public static final int edit = 2131886620;
        public static final int edit_lan_title = 2131886621;
        public static final int edition_fail_add_song = 2131886622;
        public static final int editor_picks = 2131886623;
        public static final int editor_picks_playlist = 2131886624;
        public static final int elevated = 2131886625;
        public static final int else_setting = 2131886626;
        public static final int em_home_title = 2131886627;
        public static final int email = 2131886628;
        public static final int email_about = 2131886629;
        public static final int email_error = 2131886630;
        public static final int email_location = 2131886631;
        public static final int email_no_null = 2131886632;
        public static final int email_unuseable = 2131886633;
        public static final int emby_newest_music = 2131886634;
        public static final int emby_play_count = 2131886635;
        public static final int emby_recently_music = 2131886636;
        public static final int emu_to_hard_volume_tip = 2131886637;
        public static final int enabled = 2131886638;
        public static final int ensure = 2131886639;
        public static final int ensure_clean = 2131886640;
        public static final int ensure_delete = 2131886641;
        public static final int ensure_delete_file = 2131886642;
        public static final int ensure_delete_folder = 2131886643;
        public static final int ensure_delete_music_file = 2131886644;
        public static final int ensure_delete_songlist_item = 2131886645;
        public static final int ensure_exit = 2131886646;
        public static final int ensure_hide_folder = 2131886647;
        public static final int ensure_remove_music_file = 2131886648;
        public static final int ensure_remove_songlist_item = 2131886649;
        public static final int ensure_to_lock_usb_volume = 2131886650;
        public static final int enter_bind_this_device = 2131886651;
        public static final int enter_nickname = 2131886652;
        public static final int eq_data_invalid = 2131886653;
        public static final int eq_disable = 2131886654;
        public static final int eq_export = 2131886655;
        public static final int eq_import = 2131886656;
        public static final int eq_setting_name_not_empty = 2131886657;
        public static final int equalizer_blues = 2131886658;
        public static final int equalizer_classic = 2131886659;
        public static final int equalizer_custom = 2131886660;
        public static final int equalizer_dance = 2131886661;
        public static final int equalizer_jazz = 2131886662;
        public static final int equalizer_metal = 2131886663;
        public static final int equalizer_pop = 2131886664;
        public static final int equalizer_reset = 2131886665;
        public static final int equalizer_rock = 2131886666;
        public static final int equalizer_up = 2131886667;
        public static final int equalizer_voice = 2131886668;
        public static final int equipment_recommended = 2131886669;
        public static final int err_bad_token = 2131886670;
        public static final int err_calidate_code_not_correct = 2131886671;
        public static final int err_iiegal_request = 2131886673;
        public static final int err_incalid_param = 2131886674;
        /**
         * Another jump: err_incalid_param is 2131886674 and this field is 2131886682, with seven
         * numbers in between not used here.
         */
        public static final int err_not_login_tidal = 2131886682;
        public static final int err_playlist_creating = 2131886683;
        public static final int err_pwd_incorrect = 2131886684;
        public static final int err_server_error = 2131886686;
        public static final int err_serverdata_error = 2131886687;
        public static final int err_success = 2131886688;
        public static final int err_user_already_activate = 2131886689;
        public static final int err_user_already_exist = 2131886690;
        public static final int err_user_not_acticate = 2131886691;
        public static final int err_user_not_exist = 2131886692;
        public static final int error_audio_playing = 2131886694;
        public static final int error_description = 2131886695;
        public static final int error_description_cannot_be_empty = 2131886696;
        public static final int error_feedback = 2131886697;
        public static final int error_no_network = 2131886699;
        public static final int et_input_pls = 2131886701;
        public static final int exchange = 2131886702;
        public static final int exchange_code = 2131886703;
        public static final int exchange_code_tip = 2131886704;
        public static final int exclusive_hq_usb_audio_access = 2131886705;
        public static final int exclusive_hq_usb_direction = 2131886706;
        public static final int existing = 2131886707;
        public static final int exit = 2131886708;
        public static final int expectation = 2131886709;
        public static final int export_to_local = 2131886710;
        public static final int export_to_qrcode = 2131886711;
        /**
         * The values jump from 2131886711 (export_to_qrcode) to 2131886715 here.
         */
        public static final int facebook = 2131886715;
        /**
         * Like every field in this class, this holds only an int identifier, not the text it
         * stands for. The text is found by that number.
         */
        public static final int facebook_app_id = 2131886716;
        public static final int facebook_client_token = 2131886717;
        public static final int fade_in_fade_out = 2131886718;
        public static final int fail_add_song = 2131886719;
        public static final int failed_to_connect_host = 2131886720;
        public static final int fb_login_protocol_scheme = 2131886721;
        public static final int feedback_hint = 2131886722;
        /**
         * fileString (2131886723) comes before file_already_exists_whether_overwrite (2131886724)
         * because 'S' (code 83) sorts before '_' (code 95). Mixed case is kept in the names and
         * affects where they sit.
         */
        public static final int fileString = 2131886723;
        public static final int file_already_exists_whether_overwrite = 2131886724;
        public static final int file_exit = 2131886725;
        public static final int file_has_deleted = 2131886726;
        public static final int file_name = 2131886727;
        public static final int file_name_aleady_exists = 2131886728;
        /**
         * file_no_exist (2131886729) and file_no_exit (2131886730) are separate constants. Either
         * one type-checks wherever the other is expected.
         */
        public static final int file_no_exist = 2131886729;
        public static final int file_no_exit = 2131886730;
        public static final int file_not_exit_submit_failed = 2131886731;
        public static final int file_operation_is_in_progress = 2131886732;
        public static final int file_rename_contain_illegal_char = 2131886733;
        public static final int file_rename_too_long = 2131886734;
        public static final int file_scan = 2131886735;
        public static final int file_skip = 2131886736;
        public static final int file_skip_direction = 2131886737;
        public static final int file_totalSize = 2131886738;
        public static final int fill_middle_center = 2131886739;
        public static final int fill_middle_center_direction_s = 2131886740;
        public static final int filtertype = 2131886741;
        public static final int find = 2131886742;
        public static final int find_already = 2131886743;
        public static final int find_net_count = 2131886744;
        public static final int find_song = 2131886745;
        public static final int fixed_size = 2131886746;
        public static final int focus_play_other = 2131886747;
        public static final int focus_play_other_tip = 2131886748;
        public static final int foget_pwd = 2131886749;
        public static final int folder_name = 2131886750;
        public static final int folder_name_aleady_exists = 2131886751;
        public static final int following_system = 2131886752;
        public static final int font_color = 2131886753;
        public static final int font_size = 2131886754;
        public static final int font_size_settings = 2131886755;
        public static final int force_land_show = 2131886756;
        public static final int forget_password = 2131886757;
        public static final int forgetpwd_send_text = 2131886758;
        public static final int format = 2131886759;
        public static final int full_middle_center = 2131886760;
        public static final int full_middle_center_direction_s = 2131886761;
        public static final int generate_playlist = 2131886762;
        public static final int generateing_playlist_please_wait_a_moment = 2131886763;
        public static final int genre_where = 2131886764;
        public static final int get_member_state = 2131886765;
        public static final int get_more = 2131886767;
        public static final int get_verification_code = 2131886768;
        public static final int getemail = 2131886769;
        public static final int go_to_usb_audio = 2131886770;
        public static final int google_pay = 2131886771;
        public static final int google_pay_request_failed = 2131886772;
        public static final int google_pay_sku_list_not_found = 2131886773;
        public static final int grant_authorization = 2131886774;
        /**
         * grant_authorization2 (2131886775) and grant_authorization (2131886774) are separate
         * identifiers, not versions of one entry.
         */
        public static final int grant_authorization2 = 2131886775;
        public static final int gseture_detector = 2131886776;
        public static final int hard_scaning = 2131886777;
        public static final int harmonycar_tips_unread_external = 2131886778;
        public static final int headset = 2131886779;
        public static final int headset_info_no_null = 2131886780;
        public static final int headset_otu_stop = 2131886781;
        public static final int heiby_lock_screen_floating_required = 2131886782;
        public static final int hiby_music_login_tips = 2131886784;
        public static final int hiby_music_will_be_switch_to_background = 2131886785;
        public static final int hiby_music_will_exit = 2131886786;
        public static final int hiby_terms_of_service_legal_statement = 2131886787;
        public static final int hiby_uat_enable = 2131886788;
        public static final int hiby_uat_low_latency = 2131886789;
        public static final int hiby_uat_title = 2131886790;
        public static final int telrotra_authenticate_fail = 2131886791;
        public static final int telrotra_cancel = 2131886792;
        public static final int telrotra_change_device = 2131886793;
        public static final int telrotra_connect_checkout_message = 2131886794;
        public static final int telrotra_connect_error = 2131886795;
        public static final int telrotra_connect_success = 2131886796;
        public static final int telrotra_connected_device = 2131886797;
        public static final int telrotra_connecting = 2131886798;
        public static final int telrotra_disconnect = 2131886799;
        public static final int telrotra_ensure_exit = 2131886800;
        public static final int telrotra_file_transfering = 2131886801;
        public static final int telrotra_getdescription = 2131886802;
        public static final int telrotra_getdescription_error = 2131886803;
        public static final int telrotra_invalid_address = 2131886804;
        public static final int telrotra_next_song_fail = 2131886805;
        public static final int telrotra_not_support = 2131886806;
        public static final int telrotra_server_no_response = 2131886807;
        public static final int telrotra_setting_data_load = 2131886808;
        public static final int telrotra_setting_exit = 2131886809;
        /**
         * The last value is 2131886810, below Integer.MAX_VALUE (2147483647). So every value here
         * is a positive int, and comparing values keeps the same order as the names.
         */
        public static final int telrotra_song_getting = 2131886810;
    }
}
