package com.zalvira.music;

/**
 * Holds the string identifiers as plain int constants. The class is final, so callers reach the
 * values only through its nested class, as AppResources.string.name.
 */
public final class AppResources {
    /**
     * The nested class is named in lower case, so references read as AppResources.string.qobuz.
     * Renaming the class or any field stops every caller from compiling. The odd spellings in some
     * names (for example register_check_netword, sava_tuning_result, strorage_title) are therefore
     * part of the contract and must be kept as they are.
     */
    public static final class string {
        /**
         * Every field is a static final int with a constant initializer, so Java inlines the
         * number into each class that reads it. Changing a value here has no effect on classes
         * already compiled against the old value until they are rebuilt. Values run from
         * 2131887397 here to 2131887874 on the last entry, a span of 478 slots. Only 459 of those
         * slots are used, so 19 numbers are skipped.
         */
        public static final int pwd_no_null = 2131887397;
        public static final int qobuz = 2131887398;
        public static final int qobuz_login = 2131887399;
        public static final int qobuz_search_result_count = 2131887400;
        public static final int qq = 2131887401;
        public static final int qq_zong = 2131887402;
        public static final int qr_action = 2131887403;
        public static final int qr_save_album = 2131887404;
        public static final int qr_share = 2131887405;
        public static final int qrcode_failed = 2131887406;
        public static final int qrcode_unsupported = 2131887407;
        public static final int quality = 2131887408;
        public static final int r8_baidu_login = 2131887409;
        public static final int r8_baidu_logout = 2131887410;
        public static final int r8_baidu_userinfo = 2131887411;
        public static final int rank = 2131887412;
        public static final int rate_to_hiby_app = 2131887413;
        public static final int rate_us_in_app_store = 2131887414;
        public static final int rate_us_in_play_store = 2131887415;
        public static final int reached_max_connections = 2131887416;
        public static final int recent_add_file = 2131887417;
        public static final int recent_releases = 2131887418;
        /**
         * The value jumps by two from recent_releases (2131887418) to this entry (2131887420).
         * 2131887419 is not assigned in this class. An identifier cannot be derived by adding one
         * to its neighbour.
         */
        public static final int recently_playlist = 2131887420;
        public static final int recommend = 2131887421;
        public static final int redeem_code_str = 2131887422;
        public static final int refresh_pay_result = 2131887423;
        public static final int refuse_and_ask_never = 2131887424;
        public static final int register_check_netword = 2131887425;
        public static final int register_email = 2131887426;
        public static final int register_error = 2131887427;
        public static final int register_headset_info_hint = 2131887428;
        public static final int register_mobile = 2131887429;
        public static final int register_or_login_by_social = 2131887430;
        public static final int register_pasword_info_again_hint = 2131887431;
        public static final int register_pasword_info_hint = 2131887432;
        public static final int register_sound_source_info_hint = 2131887433;
        public static final int register_success = 2131887434;
        public static final int register_user_hibymusic = 2131887435;
        public static final int register_username_info_hint = 2131887436;
        public static final int register_verification_code_info_hint = 2131887437;
        public static final int regular_dinner_indate = 2131887438;
        public static final int regular_dinner_songcount = 2131887439;
        public static final int remember_password = 2131887440;
        public static final int remote_signout = 2131887441;
        public static final int remove = 2131887442;
        /**
         * 2131887443 is skipped between remove and remove_fail, so these two values differ by 2.
         */
        public static final int remove_fail = 2131887444;
        public static final int remove_favorite = 2131887445;
        public static final int remove_success = 2131887446;
        public static final int remove_to_qobuz_collection = 2131887447;
        public static final int remove_to_tidal_collection = 2131887448;
        public static final int rename = 2131887449;
        public static final int rename_fails = 2131887450;
        public static final int rename_playlist = 2131887451;
        public static final int renew_membership = 2131887452;
        public static final int replace_bind_mobile = 2131887453;
        public static final int replace_mobile = 2131887454;
        public static final int replay_gain = 2131887455;
        public static final int replay_gain_by_album = 2131887456;
        public static final int replay_gain_by_track = 2131887457;
        public static final int replay_gain_without = 2131887458;
        public static final int report_error = 2131887459;
        public static final int report_error_msg = 2131887460;
        public static final int request_billinfo_fail = 2131887461;
        public static final int request_datas = 2131887462;
        public static final int request_error = 2131887463;
        public static final int request_failed_click_to_retry = 2131887464;
        public static final int request_permission = 2131887465;
        public static final int request_permission_failed = 2131887466;
        public static final int request_timeout = 2131887467;
        public static final int required_wifi = 2131887468;
        public static final int resendemail = 2131887469;
        public static final int reset = 2131887470;
        public static final int reset_alt = 2131887471;
        public static final int reset_alt_direction = 2131887472;
        public static final int reset_current_settings = 2131887473;
        public static final int reset_verification_code = 2131887474;
        public static final int resize_sort = 2131887475;
        public static final int restore_to_default_data = 2131887476;
        public static final int restored = 2131887477;
        public static final int result_is_empty = 2131887478;
        public static final int retrieve_password = 2131887479;
        public static final int retry = 2131887480;
        public static final int rising_albums = 2131887481;
        public static final int rising_tracks = 2131887482;
        public static final int roon_can_not_work = 2131887483;
        public static final int roon_connect_tip = 2131887484;
        public static final int roon_settings = 2131887485;
        public static final int roon_state_jugde = 2131887486;
        public static final int rw_permission_required_tips = 2131887487;
        /**
         * Values rise in step with the code-point order of the names, not a case-insensitive
         * order. Upper-case 'R' (82) sorts before '_' (95), so sampleRate and sampleSize come
         * before sample_bit_direction. Inserting a name out of that order would break the rising
         * sequence.
         */
        public static final int sampleRate = 2131887488;
        public static final int sampleSize = 2131887489;
        public static final int sample_bit_direction = 2131887490;
        public static final int sample_rate_out = 2131887491;
        public static final int sampling_frequency_output = 2131887492;
        public static final int sampling_frequency_output_direction = 2131887493;
        public static final int sava_tuning_result = 2131887494;
        public static final int save = 2131887495;
        public static final int save_album = 2131887496;
        public static final int save_path = 2131887497;
        public static final int save_success = 2131887498;
        public static final int save_to_local_file = 2131887499;
        public static final int save_to_server = 2131887500;
        public static final int scan = 2131887501;
        public static final int scan_add_song = 2131887502;
        public static final int scan_all = 2131887503;
        public static final int scan_appoint = 2131887504;
        public static final int scan_appoint_disenable = 2131887505;
        public static final int scan_clear = 2131887506;
        public static final int scan_clear_keep = 2131887507;
        public static final int scan_clear_tips = 2131887508;
        public static final int scan_continue = 2131887509;
        public static final int scan_filter_nosongfile_enable = 2131887510;
        public static final int scan_full = 2131887511;
        public static final int scan_incre = 2131887512;
        public static final int scan_qrcode_to_import = 2131887513;
        public static final int scan_song = 2131887514;
        public static final int scan_the_qr_code_to_download_the_app = 2131887515;
        public static final int scanfile_cancel = 2131887516;
        public static final int scanfile_muse = 2131887517;
        public static final int scaning_wait = 2131887518;
        public static final int scanning = 2131887519;
        public static final int sd_card_remove = 2131887520;
        public static final int seamless_playback = 2131887521;
        public static final int search = 2131887522;
        public static final int search_album_artist = 2131887523;
        public static final int search_devices = 2131887524;
        public static final int search_genre = 2131887525;
        public static final int search_himt = 2131887526;
        /**
         * 2131887527 is skipped between search_himt and search_music.
         */
        public static final int search_music = 2131887528;
        public static final int search_result_count = 2131887529;
        public static final int search_result_null = 2131887530;
        public static final int search_song = 2131887531;
        public static final int search_song_artist_album_and_style = 2131887532;
        /**
         * 2131887533 is skipped before this entry. 2131887535 and 2131887536 are skipped after it,
         * so the next entry, second, is three higher at 2131887537.
         */
        public static final int searching_devices = 2131887534;
        public static final int second = 2131887537;
        public static final int secrecy = 2131887538;
        public static final int select = 2131887539;
        public static final int select_at_least_one = 2131887540;
        public static final int select_m3u_file = 2131887541;
        public static final int select_photo = 2131887542;
        public static final int selectall = 2131887543;
        public static final int selected_for_album = 2131887544;
        public static final int selected_for_albumartist = 2131887545;
        public static final int selected_for_artist = 2131887546;
        public static final int selected_for_audio = 2131887547;
        public static final int selected_for_file = 2131887548;
        public static final int selected_for_style = 2131887549;
        public static final int send_mobile_not_time_tip = 2131887550;
        public static final int send_the_verification_code = 2131887551;
        public static final int send_to = 2131887552;
        public static final int sended_verification_code = 2131887553;
        public static final int sending_request = 2131887554;
        public static final int server_alias_empty = 2131887555;
        public static final int server_exception = 2131887556;
        public static final int server_url_empty = 2131887557;
        public static final int set_as_cover_album = 2131887558;
        public static final int set_as_cover_albumartist = 2131887559;
        public static final int set_as_cover_artist = 2131887560;
        public static final int set_failed = 2131887561;
        public static final int set_successfully = 2131887562;
        public static final int setting = 2131887563;
        public static final int setting_drive_mode = 2131887564;
        public static final int setting_equalizer = 2131887565;
        public static final int setting_equalizer_peq = 2131887566;
        public static final int setting_synchronization_dir = 2131887567;
        public static final int share_by_hibymusic = 2131887568;
        public static final int share_cancel = 2131887569;
        public static final int share_content1 = 2131887570;
        public static final int share_content2 = 2131887571;
        public static final int share_faild = 2131887572;
        public static final int share_sucess = 2131887573;
        public static final int share_to = 2131887574;
        public static final int shortcut_scan = 2131887575;
        public static final int show_album_info = 2131887576;
        public static final int show_artist_info = 2131887577;
        public static final int side_rod_range_adjustment = 2131887578;
        /**
         * Two values, 2131887579 and 2131887580, are skipped after side_rod_range_adjustment.
         */
        public static final int similar_artist = 2131887581;
        /**
         * This is a separate constant from similar_artist with its own value (2131887582 against
         * 2131887581). The two names are not aliases, and each caller gets only the one it names.
         */
        public static final int similar_artits = 2131887582;
        public static final int sina = 2131887583;
        public static final int singerString = 2131887584;
        public static final int singer_classify = 2131887585;
        public static final int skin_manager = 2131887586;
        public static final int skin_success = 2131887587;
        public static final int skip = 2131887588;
        public static final int sleep_wait_time = 2131887589;
        public static final int sleeptime = 2131887590;
        public static final int sliding_window_direction = 2131887591;
        public static final int sliding_window_enabled = 2131887592;
        public static final int smb_address_tip = 2131887593;
        /**
         * 2131887594 is skipped between smb_address_tip and smb_connection_failed.
         */
        public static final int smb_connection_failed = 2131887595;
        public static final int smb_name_tip = 2131887596;
        /**
         * 2131887597 is skipped between smb_name_tip and this entry.
         */
        public static final int smb_plugin_type_setting_title = 2131887598;
        /**
         * The widest gap in the class: six values, 2131887599 through 2131887604, are skipped
         * after smb_plugin_type_setting_title. song therefore sits at 2131887605.
         */
        public static final int song = 2131887605;
        public static final int song_breakpoint_direction = 2131887606;
        public static final int song_breakpoint_memory = 2131887607;
        public static final int song_count = 2131887608;
        public static final int song_downing = 2131887609;
        public static final int song_has_exit = 2131887610;
        public static final int song_no_support = 2131887611;
        public static final int song_not_empty = 2131887612;
        public static final int song_of_prompt = 2131887613;
        public static final int songinformation = 2131887614;
        public static final int songlist = 2131887615;
        public static final int songlistString = 2131887616;
        public static final int songlist_has_exit = 2131887617;
        public static final int songname = 2131887618;
        public static final int songs_where = 2131887619;
        public static final int sony = 2131887620;
        /**
         * Upper-case 'P' sorts before lower-case 'a', so this entry precedes sony_alp_sort and has
         * the lower value (2131887621 against 2131887622).
         */
        public static final int sony_Premium_tips = 2131887621;
        public static final int sony_alp_sort = 2131887622;
        public static final int sony_alp_unsort = 2131887623;
        public static final int sony_artist = 2131887624;
        public static final int sony_category = 2131887625;
        public static final int sony_exchange = 2131887626;
        public static final int sony_expired = 2131887627;
        public static final int sony_hires_info = 2131887628;
        public static final int sony_last_sort = 2131887629;
        public static final int sony_last_unsort = 2131887630;
        public static final int sony_login_tips = 2131887631;
        public static final int sony_mall = 2131887632;
        public static final int sony_membershipTip_tips = 2131887633;
        public static final int sony_plat_renewal_tip = 2131887634;
        public static final int sony_rank = 2131887635;
        public static final int sony_recom_sort = 2131887636;
        public static final int sony_search_result_count = 2131887637;
        public static final int sony_song_list = 2131887638;
        public static final int sony_stream = 2131887639;
        public static final int sony_unbind = 2131887640;
        public static final int sort_setting_audio_format = 2131887641;
        public static final int sort_setting_audio_length_asc = 2131887642;
        public static final int sort_setting_audio_length_desc = 2131887643;
        public static final int sort_setting_file_size_asc = 2131887644;
        public static final int sort_setting_file_size_desc = 2131887645;
        public static final int sort_setting_first_letter = 2131887646;
        public static final int sort_setting_last_modify_asc = 2131887647;
        public static final int sort_setting_last_modify_desc = 2131887648;
        public static final int sort_type = 2131887649;
        public static final int space_insufficient = 2131887650;
        public static final int speed_auto = 2131887651;
        public static final int speed_full = 2131887652;
        public static final int speed_high = 2131887653;
        public static final int staff_pick_albums = 2131887654;
        public static final int staff_pick_playlists = 2131887655;
        public static final int staff_pick_tracks = 2131887656;
        public static final int startLocation = 2131887657;
        public static final int start_app = 2131887658;
        public static final int start_fail = 2131887659;
        public static final int start_scan = 2131887660;
        public static final int startpage = 2131887661;
        public static final int status = 2131887662;
        /**
         * 2131887663 is skipped between status and stop.
         */
        public static final int stop = 2131887664;
        public static final int storage_external = 2131887665;
        public static final int storage_external_cayin = 2131887666;
        public static final int storage_size = 2131887667;
        public static final int storage_size_cayin = 2131887668;
        public static final int store_failure = 2131887669;
        public static final int store_failure_coordinates_empty = 2131887670;
        public static final int store_successful = 2131887671;
        public static final int str_toast_check_upgrade_error = 2131887672;
        public static final int str_toast_checking_upgrade = 2131887673;
        public static final int str_toast_your_are_the_latest_version = 2131887674;
        public static final int str_upgrade_dialog_cancel_btn = 2131887675;
        /**
         * The _cn_ entries are distinct constants from the matching entries without _cn_ further
         * down. For example, str_upgrade_dialog_cn_cancel_btn is 2131887676 and
         * str_upgrade_dialog_cancel_btn is 2131887675. Each caller receives only the variant it
         * names.
         */
        public static final int str_upgrade_dialog_cn_cancel_btn = 2131887676;
        public static final int str_upgrade_dialog_cn_file_size_label = 2131887677;
        public static final int str_upgrade_dialog_cn_install_btn = 2131887678;
        public static final int str_upgrade_dialog_cn_update_time_label = 2131887679;
        public static final int str_upgrade_dialog_cn_upgrade_btn = 2131887680;
        public static final int str_upgrade_dialog_cn_version_label = 2131887681;
        public static final int str_upgrade_dialog_file_size_label = 2131887682;
        public static final int str_upgrade_dialog_install_btn = 2131887683;
        public static final int str_upgrade_dialog_update_time_label = 2131887684;
        public static final int str_upgrade_dialog_upgrade_btn = 2131887685;
        public static final int str_upgrade_dialog_version_label = 2131887686;
        public static final int stream_album_newest = 2131887687;
        public static final int stream_album_random = 2131887688;
        public static final int stream_current_addr = 2131887689;
        public static final int stream_data_sync_successfully = 2131887690;
        public static final int stream_download_auto = 2131887691;
        public static final int stream_fav_albums = 2131887692;
        public static final int stream_fav_artists = 2131887693;
        public static final int stream_favorited_music = 2131887694;
        public static final int stream_home = 2131887695;
        public static final int stream_library = 2131887696;
        public static final int stream_media_app_title = 2131887697;
        public static final int stream_played_most = 2131887698;
        public static final int stream_podcast = 2131887699;
        public static final int stream_recommend = 2131887700;
        public static final int stream_recommend_today = 2131887701;
        public static final int stream_search_albumartist = 2131887702;
        public static final int stream_settings = 2131887703;
        public static final int stream_sv = 2131887704;
        public static final int stream_sync = 2131887705;
        public static final int stream_sync_playlist = 2131887706;
        public static final int stream_view_more = 2131887707;
        public static final int stream_x_songs = 2131887708;
        public static final int strorage_message_str = 2131887709;
        public static final int strorage_title = 2131887710;
        public static final int style = 2131887711;
        public static final int styleString = 2131887712;
        public static final int submit = 2131887713;
        public static final int success_add = 2131887714;
        public static final int success_add_song = 2131887715;
        public static final int success_add_to = 2131887716;
        public static final int success_rights_transfer = 2131887717;
        public static final int suggest_feedback = 2131887718;
        public static final int suggest_product = 2131887719;
        public static final int surplus = 2131887720;
        public static final int suspend_all = 2131887721;
        public static final int switch_column = 2131887722;
        public static final int synchronization_to_otg = 2131887723;
        public static final int system_not_response = 2131887724;
        public static final int system_setting_title = 2131887725;
        public static final int task_excute = 2131887726;
        public static final int tb_munion_tip_download_prefix = 2131887727;
        public static final int teen_mode = 2131887728;
        public static final int teen_mode_closed = 2131887729;
        public static final int teen_mode_feature01 = 2131887730;
        public static final int teen_mode_feature02 = 2131887731;
        public static final int teen_mode_feature03 = 2131887732;
        public static final int teen_mode_forgot_pwd_intro = 2131887733;
        public static final int teen_mode_off = 2131887734;
        public static final int teen_mode_on = 2131887735;
        public static final int teen_mode_opened = 2131887736;
        public static final int teen_mode_over = 2131887737;
        public static final int teen_mode_passwords_inconsistent = 2131887738;
        public static final int teen_mode_pwd_pls = 2131887739;
        public static final int teen_mode_pwd_repeat = 2131887740;
        public static final int teen_mode_time_range = 2131887741;
        /**
         * 2131887742 is skipped between teen_mode_time_range and terms_of_service_title.
         */
        public static final int terms_of_service_title = 2131887743;
        public static final int test_function = 2131887744;
        public static final int tf_card = 2131887745;
        public static final int thank_for_request = 2131887746;
        public static final int the_device_does_not_have_a_browser = 2131887747;
        public static final int the_device_was_unable_to_send_mail = 2131887748;
        public static final int the_exclusive_usb_output = 2131887749;
        public static final int the_exitapp_usb_output = 2131887750;
        public static final int the_file_cannot_read = 2131887751;
        public static final int the_file_cannot_write = 2131887752;
        public static final int the_input_number_must_be_an_integer_between = 2131887753;
        public static final int the_lyrics_do_not = 2131887754;
        public static final int the_same_song = 2131887755;
        public static final int theme_applied = 2131887756;
        public static final int theme_apply = 2131887757;
        public static final int theme_black_name = 2131887758;
        public static final int theme_custom_name = 2131887759;
        public static final int theme_default_name = 2131887760;
        public static final int theme_green_name = 2131887761;
        public static final int theme_miku_name = 2131887762;
        public static final int this_song_in_or_output_error = 2131887763;
        public static final int this_song_no_exit = 2131887764;
        public static final int this_song_no_support = 2131887765;
        /**
         * 2131887766 is skipped between this_song_no_support and this entry.
         */
        public static final int this_song_play_error = 2131887767;
        public static final int this_song_unknow_error = 2131887768;
        public static final int this_songlist_no_delete = 2131887769;
        public static final int this_songlist_no_rename = 2131887770;
        public static final int tidal = 2131887771;
        public static final int tidal_credit_info = 2131887772;
        public static final int tidal_login = 2131887773;
        public static final int tidal_login_error_tip = 2131887774;
        public static final int tidal_not_subscription = 2131887775;
        public static final int tidal_search_result_count = 2131887776;
        public static final int time_issue = 2131887777;
        public static final int time_to_adjust = 2131887778;
        public static final int timeout = 2131887779;
        public static final int timing_play_complete_stop = 2131887780;
        public static final int timing_stop_play = 2131887781;
        public static final int tip_empty_servers = 2131887782;
        public static final int tips = 2131887783;
        public static final int tipupdate = 2131887784;
        public static final int title_lyric_encoding = 2131887785;
        public static final int title_save_to = 2131887786;
        public static final int to_email = 2131887787;
        public static final int to_home = 2131887788;
        public static final int to_mail_activation_user = 2131887789;
        public static final int to_pay_album_explain = 2131887790;
        public static final int to_pay_song_explain = 2131887791;
        public static final int to_setting_pwd = 2131887792;
        public static final int to_settings = 2131887793;
        public static final int top_tracks = 2131887794;
        public static final int total_ = 2131887795;
        public static final int total_albums = 2131887796;
        public static final int total_artists = 2131887797;
        public static final int total_file = 2131887798;
        public static final int total_find = 2131887799;
        public static final int total_styles = 2131887800;
        public static final int touch_max_limit = 2131887801;
        public static final int trackno = 2131887802;
        public static final int tracks = 2131887803;
        public static final int transition_between_songs = 2131887804;
        public static final int transition_pause = 2131887805;
        public static final int tuning_style = 2131887806;
        /**
         * Upper-case 'D' sorts before lower-case 'a', so tv_Deep takes the first value
         * (2131887807) of the tv_ group, ahead of tv_add.
         */
        public static final int tv_Deep = 2131887807;
        public static final int tv_add = 2131887808;
        public static final int tv_air_sound = 2131887809;
        public static final int tv_bass_dive = 2131887810;
        public static final int tv_bass_elasticity = 2131887811;
        public static final int tv_clean_crisp = 2131887812;
        public static final int tv_cool_brigth = 2131887813;
        public static final int tv_crisp = 2131887814;
        public static final int tv_delete_this_preset = 2131887815;
        public static final int tv_detox = 2131887816;
        public static final int tv_excessive = 2131887817;
        public static final int tv_fast = 2131887818;
        public static final int tv_fast_hard = 2131887819;
        public static final int tv_female_dental = 2131887820;
        public static final int tv_female_drug = 2131887821;
        public static final int tv_fine_tuning = 2131887822;
        public static final int tv_forward_radio_edit = 2131887823;
        public static final int tv_light = 2131887824;
        public static final int tv_make = 2131887825;
        public static final int tv_middling = 2131887826;
        public static final int tv_musical = 2131887827;
        public static final int tv_overwrite_current_preset = 2131887828;
        public static final int tv_recessed_crisp = 2131887829;
        public static final int tv_slider_range_setting = 2131887830;
        /**
         * This entry sits between tv_slider_range_setting and tv_soft because 'l' precedes 'o',
         * even though the rest of the name starts with upper-case 'M'. Only the first differing
         * character decides the order.
         */
        public static final int tv_slow_Musical = 2131887831;
        public static final int tv_soft = 2131887832;
        public static final int tv_text = 2131887833;
        public static final int tv_thick = 2131887834;
        public static final int tv_thickness = 2131887835;
        public static final int tv_thumpy = 2131887836;
        public static final int tv_total_temperature = 2131887837;
        public static final int tv_vivid = 2131887838;
        public static final int tv_voice = 2131887839;
        public static final int tv_warm_dark = 2131887840;
        public static final int twitter = 2131887841;
        public static final int type = 2131887842;
        public static final int type_custom_text = 2131887843;
        public static final int uac_work_mode = 2131887844;
        public static final int uac_work_mode_direction = 2131887845;
        public static final int uat_audio_quality = 2131887846;
        public static final int uat_connection_quality = 2131887847;
        public static final int uat_low_latency_direction = 2131887848;
        public static final int uat_quality = 2131887849;
        public static final int uat_tip = 2131887850;
        /**
         * The three meter entries differ only by a trailing digit and hold consecutive values,
         * 2131887851 to 2131887853. The digit in the name matches the offset from the first value,
         * but callers reference each field by name rather than by arithmetic.
         */
        public static final int uibhid_meter_0 = 2131887851;
        public static final int uibhid_meter_1 = 2131887852;
        public static final int uibhid_meter_2 = 2131887853;
        public static final int uibhid_sound_face = 2131887854;
        public static final int umeng_common_action_cancel = 2131887855;
        public static final int umeng_common_action_continue = 2131887856;
        public static final int umeng_common_action_info_exist = 2131887857;
        public static final int umeng_common_action_pause = 2131887858;
        public static final int umeng_common_download_failed = 2131887859;
        public static final int umeng_common_download_finish = 2131887860;
        public static final int umeng_common_download_notification_prefix = 2131887861;
        public static final int umeng_common_icon = 2131887862;
        public static final int umeng_common_info_interrupt = 2131887863;
        public static final int umeng_common_network_break_alert = 2131887864;
        public static final int umeng_common_patch_finish = 2131887865;
        public static final int umeng_common_pause_notification_prefix = 2131887866;
        public static final int umeng_common_silent_download_finish = 2131887867;
        public static final int umeng_common_start_download_notification = 2131887868;
        public static final int umeng_common_start_patch_notification = 2131887869;
        public static final int un_scanappoint = 2131887870;
        public static final int unbind_mobile = 2131887871;
        public static final int unbind_success = 2131887872;
        public static final int uninstall = 2131887873;
        /**
         * Last entry. Its value, 2131887874, is the highest in the class. 2131887874 minus
         * 2131887397 is 477, and 459 fields are declared, which accounts for the 19 skipped values
         * noted above.
         */
        public static final int unit_price = 2131887874;
    }
}
