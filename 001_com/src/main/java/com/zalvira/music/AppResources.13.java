package com.zalvira.music;

/**
 * A holder with no members of its own, only the nested constant group below. Being final, it
 * cannot be subclassed, so every constant is read through this exact name.
 */
public final class AppResources {
  /**
   * The lowercase nested name means callers write AppResources.string.name. Every entry is a plain
   * int, so the compiler will not catch one being passed where some other int is expected.
   */
  public static final class string {
    /**
     * Each entry is a compile-time constant. javac copies the literal into every class that reads
     * it, so a class compiled earlier keeps using the old number until it is rebuilt too. Being
     * constants, these values can also serve as switch case labels.
     */
    public static final int telrotra_tips = 2131886811;
    public static final int telrotra_unknow_server = 2131886812;
    public static final int telrotra_wait_next_song = 2131886813;
    public static final int hidden_folder = 2131886814;
    public static final int hide = 2131886815;
    /**
     * Values are not contiguous: 2131886816 is skipped between hide (2131886815) and
     * hifi_collection (2131886817). Do not derive one entry from another by arithmetic, since hide
     * + 1 is not hifi_collection.
     */
    public static final int hifi_collection = 2131886817;

    public static final int hifi_music = 2131886818;

    public static final int hifi_music_info = 2131886819;

    public static final int hifi_search_result_count = 2131886820;

    public static final int history_record = 2131886821;

    public static final int history_record_delete = 2131886822;

    public static final int home = 2131886823;

    /**
     * Another gap: https_self_signed is 2131886829, six above home (2131886823). Values inside the
     * gap are not declared in this class.
     */
    public static final int https_self_signed = 2131886829;

    public static final int ignore_usb_audio = 2131886831;

    public static final int import_export_mixer = 2131886832;

    public static final int import_failed = 2131886833;

    public static final int import_from_album = 2131886834;

    public static final int import_from_local = 2131886835;

    public static final int import_from_qrcode = 2131886836;

    public static final int in_sample_rate = 2131886837;

    public static final int incalid_cue = 2131886838;

    public static final int incorrect_email_address = 2131886839;

    public static final int incremental_eQ_import_success = 2131886840;

    public static final int index = 2131886841;

    public static final int input_file_name = 2131886842;

    public static final int input_folder_name = 2131886843;

    public static final int input_mobile_code = 2131886844;

    public static final int input_mobile_phone = 2131886845;

    public static final int input_new_password = 2131886846;

    public static final int input_new_password_ensure = 2131886847;

    public static final int input_no_null = 2131886848;

    public static final int input_other_email = 2131886849;

    public static final int input_pwd = 2131886850;

    public static final int input_pwds = 2131886851;

    public static final int input_songName = 2131886852;

    public static final int input_songlist_name = 2131886853;

    public static final int input_username = 2131886854;

    public static final int install = 2131886855;

    public static final int international_edition_fail_add_song = 2131886856;

    public static final int intnet_explan_str = 2131886857;

    public static final int intnet_title = 2131886858;

    public static final int invalid_mseb_data = 2131886859;

    public static final int invalid_parameter = 2131886860;

    public static final int invalid_peq_data = 2131886861;

    public static final int ipc_number = 2131886862;

    public static final int irgnore_hide_folder = 2131886863;

    public static final int irgnore_mmq_decode_check = 2131886864;

    public static final int ispayed_album = 2131886865;

    public static final int ispayed_song = 2131886866;

    /**
     * keep_background_alive (2131886868) comes two above ispayed_song (2131886866), so the skipped
     * value 2131886867 is not any entry here.
     */
    public static final int keep_background_alive = 2131886868;

    public static final int keep_live_direction = 2131886869;

    public static final int lan = 2131886870;

    /**
     * Entries are ordered by the ASCII code of their names, so uppercase letters sort before
     * underscore. That is why lanString (S = 83) comes before lan_address_no_null (_ = 95). Values
     * rise in that same order.
     */
    public static final int lanString = 2131886871;

    public static final int lan_address_no_null = 2131886872;

    public static final int lan_path = 2131886873;

    public static final int lan_port = 2131886874;

    public static final int lan_searching = 2131886875;

    public static final int lan_username = 2131886876;

    public static final int lan_userpwd = 2131886877;

    public static final int land_screen_tips = 2131886878;

    public static final int law_terms = 2131886879;

    public static final int lbl_playback = 2131886880;

    public static final int less_than = 2131886881;

    public static final int lhdc_setting = 2131886882;

    public static final int list_breakpoint_memory = 2131886884;

    public static final int list_null = 2131886885;

    public static final int listorder = 2131886886;

    public static final int listview_load_data = 2131886887;

    public static final int listview_pull_to_refresh = 2131886888;

    public static final int listview_release_can_refresh = 2131886889;

    public static final int load_again = 2131886890;

    public static final int load_error = 2131886891;

    public static final int load_fail = 2131886892;

    public static final int load_failed = 2131886893;

    public static final int load_more = 2131886894;

    public static final int load_more_end = 2131886895;

    public static final int loading = 2131886896;

    public static final int loading_data = 2131886897;

    public static final int local_music_title = 2131886898;

    public static final int local_total = 2131886899;

    public static final int local_total_title = 2131886900;

    public static final int lock_no_direction = 2131886901;

    public static final int lock_screen_setting = 2131886902;

    public static final int lock_screen_settings = 2131886903;

    public static final int lock_screen_tips = 2131886904;

    public static final int lock_to_max_usb_volume = 2131886905;

    public static final int logging_in = 2131886906;

    public static final int login = 2131886907;

    /**
     * The same ASCII ordering puts loginInfo before login_again, and each value is still one above
     * the entry before it. Any new entry needs a value no other entry uses, because two constants
     * with equal values cannot be told apart by code that reads them.
     */
    public static final int loginInfo = 2131886908;

    public static final int login_again = 2131886909;

    public static final int login_agree_international_tip = 2131886910;

    public static final int login_agree_text1 = 2131886911;

    public static final int login_agree_text2 = 2131886912;

    public static final int login_agree_text3 = 2131886913;

    public static final int login_agree_text4 = 2131886914;

    public static final int login_agree_tip = 2131886915;

    public static final int login_errors = 2131886916;

    public static final int login_facebook_tip = 2131886917;

    public static final int login_fail = 2131886918;

    public static final int login_failed = 2131886919;

    public static final int login_hiby_acount = 2131886920;

    public static final int login_notification = 2131886921;

    public static final int login_out = 2131886922;

    public static final int login_success = 2131886923;

    public static final int login_tips = 2131886924;

    public static final int loginout = 2131886925;

    public static final int loginout_fail = 2131886926;

    public static final int loginout_success = 2131886927;

    public static final int low_frame = 2131886928;

    public static final int lrc_list = 2131886929;

    public static final int lyric_music_cover = 2131886930;

    public static final int lyric_nolyric = 2131886931;

    public static final int lyric_parse_err = 2131886932;

    public static final int lyric_show = 2131886933;

    public static final int lyric_title_color = 2131886934;

    public static final int lyric_title_speed = 2131886935;

    public static final int lyric_title_textsize = 2131886936;

    public static final int lyrics = 2131886937;

    /**
     * The largest jump so far: lyrics is 2131886937 and mailbox_cannot_empty is 2131886954, 17
     * apart. Ascending order is still kept across the jump.
     */
    public static final int mailbox_cannot_empty = 2131886954;

    public static final int mailbox_no_registered = 2131886955;

    public static final int maintain = 2131886956;

    public static final int master_quality_album = 2131886957;

    public static final int master_quality_playlist = 2131886958;

    public static final int match_cover_lrc_online = 2131886959;

    public static final int match_music_cover_auto = 2131886960;

    public static final int match_music_lrc_auto = 2131886961;

    /**
     * media_server_direction (2131886984) sits 23 above match_music_lrc_auto (2131886961). Entries
     * on either side of a gap are still strictly increasing.
     */
    public static final int media_server_direction = 2131886984;

    public static final int member_center = 2131886985;

    public static final int member_privilege = 2131886986;

    public static final int member_privilege_1 = 2131886987;

    public static final int member_privilege_2 = 2131886988;

    public static final int member_privilege_3 = 2131886989;

    public static final int member_remain_data = 2131886990;

    public static final int member_terms_of_service = 2131886991;

    public static final int membercenter_activate = 2131886992;

    public static final int membercenter_month_text_free = 2131886993;

    public static final int membership_interests = 2131886994;

    public static final int men = 2131886995;

    public static final int mesb_range_high = 2131886996;

    public static final int mesb_range_middle = 2131886997;

    public static final int mesb_range_slow = 2131886998;

    public static final int meta_encoding_confirm = 2131886999;

    public static final int meta_encoding_err = 2131887000;

    public static final int minute = 2131887002;

    public static final int mixer = 2131887003;

    public static final int mmq = 2131887004;

    public static final int mmq_audio_vol_lock_required = 2131887005;

    public static final int mmq_bind_device = 2131887006;

    public static final int mmq_bind_device_current = 2131887007;

    public static final int mmq_decode_document = 2131887008;

    public static final int mmq_decode_output = 2131887009;

    public static final int mmq_decode_privilege = 2131887010;

    public static final int mmq_description = 2131887011;

    public static final int mmq_description_1 = 2131887012;

    public static final int mmq_description_2 = 2131887013;

    public static final int mmq_description_3 = 2131887014;

    public static final int mmq_description_4 = 2131887015;

    public static final int mmq_description_title = 2131887016;

    public static final int mmq_exchange_error = 2131887017;

    public static final int mmq_exchange_null = 2131887018;

    public static final int mmq_exchange_success = 2131887019;

    public static final int mmq_has_subscribed = 2131887020;

    public static final int mmq_info_off = 2131887021;

    public static final int mmq_info_on = 2131887022;

    public static final int mmq_ofs = 2131887023;

    public static final int mmq_state_try_agin_next = 2131887024;

    public static final int mmq_studio = 2131887025;

    public static final int mmq_subscribe = 2131887026;

    public static final int mmq_support = 2131887027;

    public static final int mmq_support_device = 2131887028;

    public static final int mmq_tip = 2131887029;

    public static final int mmq_unbind_device = 2131887030;

    public static final int mmq_url_web = 2131887031;

    public static final int mobile_data_all_apply = 2131887032;

    public static final int mobile_data_one_apply = 2131887033;

    public static final int mobile_location = 2131887034;

    public static final int mobile_user_exist = 2131887035;

    public static final int mode_audiogenic_hint = 2131887036;

    public static final int mode_headset_hint = 2131887037;

    public static final int modification_success = 2131887038;

    public static final int modified_not_null = 2131887039;

    public static final int modify_path_extsdcard = 2131887040;

    public static final int modify_signin_pwd = 2131887041;

    public static final int more = 2131887042;

    public static final int most_featured = 2131887043;

    public static final int most_streamed = 2131887044;

    public static final int motify = 2131887045;

    public static final int motify_path_error = 2131887046;

    public static final int motify_path_success = 2131887047;

    public static final int mouth_rank = 2131887048;

    public static final int mqa_support_tip = 2131887049;

    public static final int mseb_delete = 2131887050;

    public static final int mseb_none = 2131887051;

    public static final int msg_usb_audio_vol_locked = 2131887052;

    /**
     * musci_channel_tips (2131887115) follows msg_usb_audio_vol_locked (2131887052) after a gap of
     * 63. Keep names as written here, because callers refer to them by this exact spelling and a
     * rename breaks every reference.
     */
    public static final int musci_channel_tips = 2131887115;

    public static final int music_channel = 2131887116;

    public static final int music_list_loop = 2131887117;

    public static final int music_notification_channel = 2131887118;

    public static final int music_notification_service = 2131887119;

    public static final int music_random_play = 2131887120;

    public static final int music_sequential_play = 2131887121;

    public static final int music_single_tune_circulation = 2131887122;

    public static final int my_audiogenic = 2131887123;

    public static final int my_collection = 2131887124;

    public static final int my_favourite = 2131887125;

    public static final int my_headset = 2131887126;

    public static final int my_music = 2131887127;

    public static final int my_playlist = 2131887128;

    public static final int name_length_1_10 = 2131887130;

    public static final int name_required = 2131887131;

    public static final int net_error_upgrade_upgrade_message = 2131887132;

    public static final int net_notactivate = 2131887133;

    public static final int net_notactivate_details = 2131887134;

    public static final int net_notconnect = 2131887135;

    public static final int net_notconnect_details = 2131887136;

    public static final int net_notlogin = 2131887137;

    public static final int net_notlogin_details = 2131887138;

    public static final int netword_error = 2131887139;

    /**
     * networkError and newPassword_not_requirements (451) follow the same rule: the capital letter
     * sorts before underscore, so each sits ahead of its network_ or new_ siblings.
     */
    public static final int networkError = 2131887140;

    public static final int network_cover_and_intro = 2131887141;

    public static final int network_disk = 2131887142;

    public static final int network_function_title = 2131887143;

    public static final int network_not_wifi = 2131887144;

    public static final int network_state_error_prompt = 2131887145;

    public static final int networking_tips = 2131887146;

    public static final int newPassword_not_requirements = 2131887147;

    public static final int new_add = 2131887148;

    public static final int new_add_songlist = 2131887149;

    public static final int new_albums = 2131887150;

    public static final int new_failure = 2131887151;

    public static final int new_playlists = 2131887152;

    public static final int new_pwd = 2131887153;

    public static final int new_pwd_error = 2131887154;

    public static final int new_pwd_no_null = 2131887155;

    public static final int new_pwd_size_error = 2131887156;

    public static final int new_releases = 2131887157;

    public static final int new_success = 2131887158;

    public static final int new_tracks = 2131887159;

    public static final int newest_version = 2131887160;

    public static final int no = 2131887161;

    public static final int no_album_info_in_database = 2131887162;

    public static final int no_artist = 2131887163;

    public static final int no_artist_tip = 2131887164;

    public static final int no_authorization = 2131887165;

    public static final int no_bit_support = 2131887166;

    public static final int no_commemt = 2131887167;

    public static final int no_exit = 2131887168;

    public static final int no_fill_captcha = 2131887169;

    public static final int no_find_any_song = 2131887170;

    public static final int no_found_devices = 2131887171;

    public static final int no_local_area_network_equipment = 2131887172;

    public static final int no_member_yet = 2131887173;

    public static final int no_music_in_slected = 2131887174;

    public static final int no_network = 2131887175;

    public static final int no_permission = 2131887176;

    public static final int no_scan_length_60 = 2131887177;

    public static final int no_scan_size_500 = 2131887178;

    public static final int no_song = 2131887179;

    public static final int no_track_found = 2131887180;

    public static final int no_wifi = 2131887181;

    public static final int nofound_camera = 2131887182;

    public static final int nomount_usb_confirm_tips = 2131887183;

    public static final int nomounted_tips = 2131887184;

    public static final int nonsupport = 2131887185;

    public static final int not_app_can_handle = 2131887186;

    public static final int not_tips_agin = 2131887187;

    public static final int notif_fav = 2131887188;

    public static final int notif_next = 2131887189;

    public static final int notif_pause = 2131887190;

    public static final int notif_play = 2131887191;

    public static final int notif_prev = 2131887192;

    public static final int notif_stop = 2131887193;

    public static final int notification_black = 2131887194;

    public static final int notification_download_complete = 2131887195;

    public static final int notification_download_failed = 2131887196;

    public static final int notification_error_ssl_cert_invalid = 2131887197;

    public static final int notification_filename_extras = 2131887198;

    public static final int notification_filename_separator = 2131887199;

    public static final int notification_need_wifi_for_size = 2131887200;

    public static final int notification_settings = 2131887201;

    public static final int notification_white = 2131887202;

    public static final int numberofplays = 2131887203;

    /**
     * off (2131887207) is four above numberofplays (2131887203), so three values are skipped here.
     */
    public static final int off = 2131887207;

    public static final int official_website = 2131887208;

    public static final int ok = 2131887209;

    public static final int on_line = 2131887210;

    public static final int once_paired = 2131887211;

    public static final int onclick_see = 2131887212;

    public static final int onedrive_init_failed = 2131887213;

    public static final int onedrive_init_start = 2131887214;

    public static final int onedrive_token_invalid = 2131887215;

    public static final int online_music_select = 2131887216;

    public static final int online_play_network = 2131887217;

    public static final int online_results = 2131887218;

    public static final int online_search_result_count = 2131887219;

    public static final int open_folder = 2131887220;

    public static final int open_hiby_music_app = 2131887221;

    public static final int open_hiby_server = 2131887222;

    public static final int open_the_telrotra_client_of_the_app_in_your_phone = 2131887223;

    public static final int operation_guide = 2131887224;

    public static final int operation_success = 2131887225;

    public static final int order_details = 2131887226;

    public static final int orderlist_item_money = 2131887227;

    public static final int orfs_te = 2131887228;

    public static final int original_password = 2131887229;

    public static final int original_password_error = 2131887230;

    public static final int original_pwd_no_null = 2131887231;

    public static final int other_land = 2131887232;

    public static final int out_length_username = 2131887233;

    public static final int output_channel = 2131887234;

    public static final int output_exchange_title = 2131887235;

    public static final int output_float = 2131887236;

    public static final int output_info = 2131887237;

    public static final int pagesize = 2131887238;

    public static final int parallel_scan_files = 2131887239;

    public static final int paraller_scan_direction = 2131887240;

    public static final int part_of_file_exist = 2131887241;

    public static final int password = 2131887242;

    public static final int password_cannot_empty = 2131887243;

    public static final int password_ensure = 2131887244;

    public static final int password_not_consistent = 2131887245;

    public static final int password_not_requirements = 2131887246;

    public static final int password_reset_succeeded = 2131887247;

    public static final int paste = 2131887249;

    public static final int paste_failed = 2131887250;

    public static final int pasword_info_size = 2131887251;

    public static final int pay_album = 2131887256;

    public static final int pay_complete = 2131887257;

    public static final int pay_fail = 2131887258;

    public static final int pay_indata = 2131887259;

    public static final int pay_method = 2131887260;

    public static final int pay_price = 2131887261;

    public static final int pay_result = 2131887262;

    public static final int pay_result_error_tip = 2131887263;

    public static final int pay_song = 2131887264;

    public static final int pay_song_explain = 2131887265;

    public static final int pay_success = 2131887266;

    public static final int pay_theme = 2131887267;

    public static final int pay_vip_explain_1 = 2131887268;

    public static final int pay_vip_explain_2 = 2131887269;

    public static final int pay_vip_tip = 2131887270;

    public static final int payment_ailpay = 2131887271;

    public static final int payment_date = 2131887272;

    public static final int payment_method = 2131887273;

    public static final int payment_mode = 2131887274;

    public static final int payment_money = 2131887275;

    public static final int payment_select = 2131887276;

    public static final int payment_title = 2131887277;

    public static final int payment_title_member = 2131887278;

    public static final int payment_wechat = 2131887279;

    public static final int peak = 2131887280;

    public static final int peq_automatic = 2131887281;

    public static final int peq_bandwidth = 2131887282;

    public static final int peq_config_import_success = 2131887283;

    public static final int peq_define_coverage_settings = 2131887284;

    public static final int peq_enter_a_new_set_name = 2131887285;

    public static final int peq_freq = 2131887286;

    public static final int peq_gain = 2131887287;

    public static final int peq_high_shelf = 2131887288;

    public static final int peq_import = 2131887289;

    public static final int peq_info_error = 2131887290;

    public static final int peq_load = 2131887291;

    public static final int peq_low_shelf = 2131887292;

    public static final int peq_no = 2131887293;

    public static final int peq_on_label = 2131887294;

    public static final int peq_peaking = 2131887295;

    public static final int peq_pre_amp = 2131887296;

    public static final int peq_q = 2131887297;

    public static final int peq_store = 2131887298;

    public static final int peq_total_gain = 2131887299;

    public static final int peq_yes = 2131887300;

    public static final int perm_camera_title = 2131887301;

    public static final int permdesc_accessAllDownloads = 2131887302;

    public static final int permdesc_downloadCacheNonPurgeable = 2131887303;

    public static final int permdesc_downloadCompletedIntent = 2131887304;

    public static final int permdesc_downloadManager = 2131887305;

    public static final int permdesc_downloadManagerAdvanced = 2131887306;

    public static final int permission_bt_title = 2131887307;

    public static final int permission_files_for_scan_tips = 2131887308;

    public static final int permission_files_for_selectphoto_tips = 2131887309;

    public static final int permission_files_for_takephoto_tips = 2131887310;

    public static final int permission_files_title = 2131887311;

    public static final int permission_grant_fail = 2131887312;

    public static final int permission_restart_confirm = 2131887313;

    public static final int permission_restart_ignore = 2131887314;

    public static final int permission_restart_tip = 2131887315;

    public static final int permissions_bt_for_headset_tips = 2131887316;

    public static final int permissions_bt_for_telrotra_tips = 2131887317;

    public static final int permissions_camera_for_qrcode_tips = 2131887318;

    public static final int permissions_camera_for_take_photo_tips = 2131887319;

    public static final int permlab_accessAllDownloads = 2131887320;

    public static final int permlab_downloadCacheNonPurgeable = 2131887321;

    public static final int permlab_downloadCompletedIntent = 2131887322;

    public static final int permlab_downloadManager = 2131887323;

    public static final int permlab_downloadManagerAdvanced = 2131887324;

    public static final int pession_error = 2131887326;

    public static final int phone_code_time_tip = 2131887327;

    public static final int photo_album = 2131887328;

    public static final int photograph = 2131887329;

    public static final int play_error = 2131887330;

    public static final int play_error_network_tip = 2131887331;

    public static final int play_error_tips = 2131887332;

    public static final int play_list_name_erorr = 2131887333;

    public static final int play_mobile_data_and_wifi = 2131887334;

    public static final int play_mobile_data_tips = 2131887335;

    public static final int play_no_last_song = 2131887336;

    public static final int play_no_next_song = 2131887337;

    public static final int play_random = 2131887338;

    public static final int play_resume = 2131887339;

    public static final int play_wifi_only = 2131887340;

    public static final int playlist_already_exists_whether_overwrite = 2131887341;

    public static final int playlist_introduction = 2131887342;

    public static final int please_choose_one = 2131887343;

    public static final int please_choose_song = 2131887344;

    public static final int please_enter_email_and_we_can_email_to_you = 2131887345;

    public static final int please_login = 2131887346;

    public static final int please_open_telrotra = 2131887347;

    public static final int please_select_external_storage = 2131887348;

    public static final int please_select_the_position = 2131887349;

    public static final int please_wait = 2131887350;

    public static final int plg_config_desc_title = 2131887351;

    public static final int plg_config_description = 2131887352;

    public static final int plg_config_device = 2131887353;

    public static final int plg_config_name = 2131887354;

    public static final int plg_config_samename_exists = 2131887355;

    public static final int plg_custom = 2131887356;

    public static final int plg_device = 2131887357;

    public static final int plg_info = 2131887358;

    public static final int plg_name = 2131887359;

    public static final int plg_name_hint = 2131887360;

    public static final int plg_net_notlogin_details = 2131887361;

    public static final int plg_prefabs = 2131887362;

    public static final int plg_resume_to_default = 2131887363;

    public static final int pls_follow_us_wechatpub = 2131887364;

    public static final int pls_open_document_tree = 2131887365;

    public static final int pls_play_first = 2131887366;

    public static final int pls_read_and_agree_member_terms = 2131887367;

    public static final int pls_save = 2131887368;

    public static final int plug_in = 2131887369;

    public static final int plugin_bitupgrade_message = 2131887370;

    public static final int plugin_is_upgrade_and_continue = 2131887371;

    public static final int plugin_me = 2131887372;

    public static final int plugin_type_jcifs = 2131887373;

    public static final int plugin_type_jcifs_ng = 2131887374;

    public static final int plugin_type_smbj_rpc = 2131887375;

    public static final int plugin_upgrade = 2131887376;

    public static final int plugin_upgrade_failed = 2131887377;

    public static final int plugin_upgrade_success = 2131887378;

    public static final int plugins_alert_dialog_title = 2131887379;

    public static final int post_bar = 2131887380;

    public static final int power_mode = 2131887381;

    public static final int power_normal = 2131887382;

    public static final int power_open = 2131887383;

    public static final int power_save = 2131887384;

    public static final int prefabs = 2131887385;

    public static final int preprocessing_data = 2131887386;

    public static final int preset_add = 2131887387;

    public static final int press_awards = 2131887388;

    public static final int press_the_return_key_again_to_exit_the_application = 2131887389;

    public static final int priv_manage = 2131887390;

    public static final int privacy_intro = 2131887391;

    public static final int private_cloud = 2131887392;

    public static final int pro_version = 2131887393;

    public static final int protocol = 2131887394;

    public static final int protocol_content = 2131887395;

    /**
     * This is the highest value in the class, 2131887396. It leaves 2147483647 - 2131887396 =
     * 15596251 values below Integer.MAX_VALUE. A literal above that limit would not compile as an
     * int.
     */
    public static final int protocol_title = 2131887396;
  }
}
