package com.zalvira.music;

/**
 * Holds only compile-time int constants and no behaviour. Javac copies each value straight into
 * every class that reads it, so changing a number here has no effect on classes already compiled
 * against the old value until they are rebuilt.
 */
public final class AppResources {

  /**
   * Every value in this class is distinct, and the values rise strictly in the same order as the
   * names. That uniqueness is what lets two of these constants sit as case labels in one switch; a
   * repeated value would be a duplicate-label compile error. The sequence has holes, so no id can
   * be worked out from a neighbour by adding one.
   */
  public static final class id {
    /**
     * This is the smallest value here, and every constant in the class is positive. A 0 or
     * negative int can therefore never equal any of them.
     */
    public static final int play_bar_layout = 2131297876;

    public static final int play_bar_seekbar = 2131297877;

    public static final int play_bar_top = 2131297878;

    public static final int play_button = 2131297879;

    public static final int play_count_text = 2131297880;

    public static final int play_lrc_colorpick = 2131297881;

    public static final int play_lrc_colorpick_name = 2131297882;

    public static final int play_lrc_seekbar_textsize = 2131297883;

    public static final int play_lrc_speed_low = 2131297884;

    public static final int play_lrc_speed_name = 2131297885;

    public static final int play_lrc_speed_reset = 2131297886;

    public static final int play_lrc_speed_settings_container = 2131297887;

    public static final int play_lrc_speed_up = 2131297888;

    public static final int play_lrc_textsize_name = 2131297889;

    public static final int play_lrc_view = 2131297890;

    public static final int play_music_album = 2131297891;

    public static final int play_music_artist = 2131297892;

    public static final int play_music_name = 2131297893;

    public static final int play_pause = 2131297894;

    public static final int play_state = 2131297895;

    public static final int play_state_value = 2131297896;

    public static final int playbar_arcview_progress = 2131297897;

    public static final int playbar_button_next = 2131297898;

    public static final int playbar_button_play = 2131297899;

    public static final int playbar_button_songlist = 2131297900;

    public static final int playbar_imageview_cover = 2131297901;

    public static final int playbar_imageview_cover_blur = 2131297902;

    public static final int playbar_textview_artistname = 2131297903;

    public static final int playbar_textview_songname = 2131297904;

    public static final int playlist_item_count = 2131297905;

    public static final int playlist_item_img = 2131297906;

    public static final int playlist_item_name = 2131297907;

    public static final int playlist_layout = 2131297908;

    public static final int playlist_more_recomend = 2131297909;

    public static final int plug_in = 2131297910;

    public static final int plug_in_item_fu = 2131297911;

    public static final int pluginlist_content = 2131297912;

    public static final int pluginlist_l1 = 2131297913;

    public static final int pluginlist_local = 2131297914;

    public static final int pluginlist_online = 2131297915;

    public static final int pluginlist_title_layout = 2131297916;

    public static final int pluginlist_vPager = 2131297917;

    public static final int pop_acount = 2131297918;

    public static final int pop_address = 2131297919;

    public static final int pop_checkbox = 2131297920;

    public static final int pop_name = 2131297921;

    public static final int pop_password = 2131297922;

    /**
     * The values jump from 2131297922 to 2131297925. The two numbers in between belong to no name
     * in this class.
     */
    public static final int post_bar_icon = 2131297925;

    public static final int preset_value = 2131297926;

    /**
     * This is another gap: 2131297927 and 2131297928 are not assigned to any name here.
     */
    public static final int previous = 2131297929;

    public static final int price = 2131297930;

    public static final int priv_manage = 2131297931;

    public static final int privilege_tv = 2131297932;

    public static final int processed_state_gv = 2131297933;

    public static final int processed_time_gv = 2131297934;

    /**
     * progressBar, progress_bar and progressbar are three separate constants with three different
     * values. Using the wrong one still compiles, and it just names a different id.
     */
    public static final int progressBar = 2131297935;

    public static final int progressBar_name = 2131297936;

    /**
     * This is not the same value as progressBar or progressbar, even though they differ only by
     * case or underscore.
     */
    public static final int progress_bar = 2131297937;

    public static final int progress_bar_layout = 2131297938;

    /**
     * Ranked with progressBar and progress_bar above. It is one of three look-alike names, each
     * with its own value.
     */
    public static final int progressbar = 2131297941;

    public static final int progressbar_bg = 2131297942;

    public static final int progressbar_stop = 2131297943;

    public static final int protocol_text = 2131297944;

    public static final int purchase_audio_layout = 2131297945;

    public static final int purchase_count = 2131297946;

    public static final int purchase_date = 2131297947;

    public static final int purchase_music_btn = 2131297948;

    public static final int pw_ll = 2131297949;

    public static final int pwd_pic = 2131297950;

    public static final int qq = 2131297951;

    public static final int qq_zong = 2131297952;

    public static final int qr_code_img = 2131297953;

    public static final int qr_code_imgview = 2131297954;

    public static final int quality = 2131297955;

    public static final int quality_text = 2131297956;

    public static final int quest = 2131297957;

    public static final int quick_context_line = 2131297958;

    public static final int quick_context_tip = 2131297959;

    public static final int r1 = 2131297961;

    public static final int r_container = 2131297962;

    public static final int radio_button = 2131297964;

    public static final int radio_group = 2131297965;

    public static final int radio_in = 2131297966;

    public static final int radio_small = 2131297967;

    public static final int radio_wide = 2131297968;

    public static final int range_value = 2131297969;

    public static final int rank_down_mall_album = 2131297970;

    public static final int rank_down_mall_album_content = 2131297971;

    public static final int rank_down_mall_track = 2131297972;

    public static final int rank_down_mall_track_content = 2131297973;

    public static final int rank_layout = 2131297974;

    public static final int rank_lv_item_three_tv = 2131297975;

    public static final int rank_lv_item_titletv = 2131297976;

    public static final int rank_lv_item_two_tv = 2131297977;

    public static final int rank_track_list_view = 2131297978;

    public static final int rate_type_grid = 2131297979;

    public static final int rb_jcifs = 2131297981;

    public static final int rb_jcifs_ng = 2131297982;

    public static final int rb_smbj_rpc = 2131297983;

    public static final int re_container_content_resouse = 2131297984;

    public static final int re_range_high = 2131297985;

    public static final int re_range_low = 2131297986;

    public static final int re_range_middle = 2131297987;

    public static final int re_view = 2131297988;

    public static final int read_data = 2131297989;

    public static final int read_value_title = 2131297990;

    public static final int recycler_view_item_opt_key = 2131297992;

    /**
     * recyclerview and recycleview, further down, are different constants. The names differ by one
     * letter and the values differ as well.
     */
    public static final int recyclerview = 2131297993;

    public static final int recyclerview_alreadyfind = 2131297994;

    public static final int recyclerview_connected = 2131297995;

    public static final int recyclerview_once_paired = 2131297996;

    /**
     * Spelled without the second r. Its value is not the one held by recyclerview above.
     */
    public static final int recycleview = 2131297997;

    public static final int redeem_btn = 2131297998;

    public static final int redeem_date = 2131297999;

    public static final int redeem_detail = 2131298000;

    public static final int redeem_discount = 2131298001;

    public static final int redeem_edit = 2131298002;

    public static final int redeem_general_type = 2131298003;

    public static final int redeem_name = 2131298004;

    public static final int redeem_resource_type = 2131298005;

    public static final int register_icon = 2131298006;

    public static final int register_text = 2131298007;

    public static final int rel_album = 2131298008;

    public static final int rel_analog = 2131298009;

    public static final int rel_audio_setting = 2131298010;

    public static final int rel_folder_name = 2131298011;

    public static final int rel_hibycast = 2131298012;

    public static final int rel_telrotra = 2131298013;

    public static final int rel_telrotra_contrl = 2131298014;

    public static final int rel_telrotra_play = 2131298015;

    public static final int rel_iis = 2131298016;

    public static final int rel_local_music = 2131298017;

    public static final int rel_nas = 2131298018;

    public static final int rel_nas_search = 2131298019;

    public static final int rel_network_func = 2131298020;

    public static final int rel_output_select = 2131298021;

    public static final int rel_scan = 2131298022;

    public static final int rel_singer = 2131298023;

    public static final int rel_song = 2131298024;

    public static final int rel_song_list = 2131298025;

    public static final int rel_spdif = 2131298026;

    public static final int rel_stream_media_app = 2131298027;

    public static final int rel_style = 2131298028;

    public static final int rel_system_settings = 2131298029;

    public static final int rel_wifitransfer = 2131298030;

    public static final int relativeLayout = 2131298031;

    public static final int relative_background = 2131298032;

    public static final int renew_vip = 2131298033;

    public static final int replay_gain = 2131298034;

    public static final int report_error = 2131298036;

    public static final int report_id = 2131298037;

    public static final int reviceinfo = 2131298041;

    public static final int rg_smb = 2131298042;

    public static final int right_arrow = 2131298045;

    public static final int right_title = 2131298048;

    public static final int rightline = 2131298049;

    public static final int rl = 2131298050;

    public static final int rlAction = 2131298051;

    public static final int rlFrame = 2131298052;

    public static final int rl_circle = 2131298053;

    public static final int rl_custom = 2131298054;

    public static final int rl_edit_pwd = 2131298055;

    public static final int rl_qr = 2131298056;

    public static final int rl_qr_bitmap = 2131298057;

    public static final int rl_server_start = 2131298058;

    public static final int rl_system = 2131298059;

    public static final int rl_title = 2131298060;

    public static final int roon_pause = 2131298061;

    public static final int roon_play = 2131298062;

    public static final int roon_settings = 2131298063;

    public static final int roon_toggleloop = 2131298064;

    public static final int roon_toggleshuffle = 2131298065;

    public static final int root_laytout = 2131298066;

    public static final int root_scrollView = 2131298067;

    public static final int rootview = 2131298068;

    public static final int rotatedown = 2131298069;

    public static final int rotateup = 2131298070;

    public static final int round = 2131298071;

    /**
     * The rv* constants below are each a separate value. None of them equals rv.
     */
    public static final int rv = 2131298074;

    public static final int rvAlbums = 2131298075;

    public static final int rvAlbumsNewest = 2131298076;

    public static final int rvAlbumsRandom = 2131298077;

    public static final int rvArtist = 2131298078;

    public static final int rvMenu = 2131298079;

    public static final int rvPlayedRecently = 2131298080;

    public static final int rvPlaylist = 2131298081;

    public static final int rvRecommend = 2131298082;

    public static final int rvSearchHistory = 2131298083;

    public static final int rvSongs = 2131298084;

    public static final int rv_fold = 2131298085;

    public static final int rv_rank_list = 2131298086;

    public static final int s_progressBar = 2131298087;

    public static final int samping_frequency_f = 2131298088;

    /**
     * sampleRate and samplerate are distinct constants. Java names are case-sensitive, so a case
     * slip picks the other value without any error.
     */
    public static final int sampleRate = 2131298089;

    public static final int sampleRatess = 2131298090;

    public static final int sampleRatess_content = 2131298091;

    /**
     * sampleSize and samplesize differ only by case and hold different values.
     */
    public static final int sampleSize = 2131298092;

    /**
     * This differs from sampleRate only in case, and the value is different.
     */
    public static final int samplerate = 2131298093;

    public static final int samplerate_text = 2131298094;

    /**
     * This differs from sampleSize only in case, and the value is different.
     */
    public static final int samplesize = 2131298095;

    public static final int samplesize_text = 2131298096;

    public static final int sampling_frequency = 2131298097;

    public static final int sampling_frequency_list = 2131298098;

    public static final int sampling_item_text = 2131298099;

    public static final int save_mixer = 2131298100;

    public static final int save_to_file = 2131298103;

    public static final int sb_band = 2131298105;

    public static final int scan_all = 2131298107;

    public static final int scan_appoint = 2131298108;

    public static final int scan_appoint_listview = 2131298109;

    public static final int scan_filter_nosongfile_enable = 2131298110;

    public static final int scan_music = 2131298111;

    public static final int scan_onclick_all = 2131298112;

    public static final int scan_onclick_file = 2131298113;

    public static final int scan_show_style = 2131298114;

    public static final int scan_start = 2131298115;

    /**
     * scrollView, scrollview and root_scrollView are three different constants. Confusing the case
     * picks a different value without any compile error.
     */
    public static final int scrollView = 2131298120;

    public static final int scrollView_content = 2131298121;

    public static final int scroll_settings = 2131298122;

    /**
     * This differs from scrollView only in case, and the value is different.
     */
    public static final int scrollview = 2131298124;

    public static final int scrrll = 2131298125;

    public static final int seamless_play = 2131298126;

    public static final int search = 2131298127;

    public static final int search_count = 2131298134;

    public static final int search_hifi = 2131298137;

    public static final int search_hires = 2131298138;

    public static final int search_mall = 2131298140;

    public static final int search_music = 2131298141;

    public static final int search_nas_text = 2131298142;

    public static final int search_probar = 2131298144;

    /**
     * seekbar and seekbar2 are independent values. The 2 does not mean an offset from seekbar;
     * here the two values are only one apart by position in the sequence.
     */
    public static final int seekbar = 2131298147;

    public static final int seekbar2 = 2131298148;

    public static final int seekbar_bass_down = 2131298149;

    public static final int seekbar_bass_elasticity = 2131298150;

    public static final int seekbar_female_drug = 2131298151;

    public static final int seekbar_female_male = 2131298152;

    public static final int seekbar_layout = 2131298153;

    public static final int seekbar_male = 2131298154;

    public static final int seekbar_thickness = 2131298155;

    public static final int seekbar_total = 2131298156;

    public static final int seekbar_tv_air_sound = 2131298157;

    public static final int seekbar_tv_musical = 2131298158;

    public static final int seekbar_tv_voice = 2131298159;

    public static final int seekbar_view = 2131298160;

    public static final int select_1 = 2131298161;

    public static final int select_2 = 2131298162;

    public static final int select_3 = 2131298163;

    public static final int select_4 = 2131298164;

    /**
     * select_all and selectall are separate constants with different values.
     */
    public static final int select_all = 2131298165;

    public static final int select_ic = 2131298167;

    public static final int select_layout = 2131298168;

    public static final int select_path = 2131298169;

    public static final int select_view = 2131298170;

    /**
     * This is not interchangeable with select_all, which holds a smaller value.
     */
    public static final int selectall = 2131298171;

    public static final int selet_layout = 2131298175;

    public static final int send_value = 2131298176;

    public static final int setting_about = 2131298177;

    public static final int setting_equalizer = 2131298178;

    public static final int setting_equalizer_peq = 2131298179;

    public static final int setting_equalizer_sliding_rod = 2131298180;

    public static final int setting_item_all = 2131298181;

    public static final int setting_item_arrows = 2131298182;

    public static final int setting_item_check = 2131298183;

    public static final int setting_item_icon = 2131298184;

    public static final int setting_item_sleeptime = 2131298185;

    public static final int setting_item_text = 2131298186;

    public static final int setting_item_wire = 2131298187;

    public static final int setting_plugin_manager = 2131298188;

    public static final int setting_scan = 2131298189;

    public static final int setting_draroren = 2131298190;

    public static final int share_iv = 2131298191;

    public static final int show_descrabe_info = 2131298196;

    public static final int shuffle_value = 2131298197;

    public static final int sidrbar = 2131298198;

    public static final int singer = 2131298200;

    public static final int singerclassify_iv = 2131298201;

    public static final int singerclassify_lv = 2131298202;

    public static final int singerclassify_mBar = 2131298203;

    public static final int singerclassify_mTip = 2131298204;

    public static final int singerclassify_tv = 2131298205;

    public static final int size = 2131298206;

    public static final int size_text = 2131298207;

    public static final int skPageSize = 2131298208;

    public static final int skStartPage = 2131298209;

    public static final int sk_f = 2131298210;

    public static final int sk_gain = 2131298211;

    public static final int sk_pre_amp = 2131298212;

    public static final int sk_q = 2131298213;

    public static final int skin_theme = 2131298214;

    public static final int skip = 2131298215;

    public static final int sl = 2131298217;

    public static final int sldingmenu = 2131298218;

    public static final int slid_tile = 2131298219;

    public static final int sliding_finish_framelayout = 2131298221;

    public static final int sliding_window_setting = 2131298222;

    public static final int smartlink_controller = 2131298224;

    public static final int song = 2131298229;

    public static final int songUi = 2131298230;

    public static final int song_SampleSize = 2131298231;

    public static final int song_album_image = 2131298232;

    public static final int song_breakpoint_memory = 2131298233;

    public static final int song_btn = 2131298234;

    public static final int song_count = 2131298235;

    public static final int song_cover = 2131298236;

    public static final int song_format = 2131298237;

    public static final int song_list = 2131298238;

    public static final int song_list_layout = 2131298239;

    public static final int song_name = 2131298240;

    public static final int song_source = 2131298241;

    public static final int songinfo = 2131298242;

    public static final int songinformation_album = 2131298243;

    public static final int songinformation_artist = 2131298244;

    public static final int songinformation_bitdepth = 2131298245;

    public static final int songinformation_bitrate = 2131298246;

    public static final int songinformation_channel = 2131298247;

    public static final int songinformation_codec = 2131298248;

    public static final int songinformation_comment = 2131298249;

    public static final int songinformation_path = 2131298250;

    public static final int songinformation_sampleRate = 2131298251;

    public static final int songinformation_size = 2131298252;

    public static final int songinformation_songname = 2131298253;

    public static final int songinformation_songname_maohao = 2131298254;

    public static final int songinformation_songname_title = 2131298255;

    public static final int songinformation_style = 2131298256;

    public static final int songinformation_timelength = 2131298257;

    public static final int songinformation_track_no = 2131298258;

    public static final int songinformation_year = 2131298259;

    public static final int songmenu_icon = 2131298260;

    public static final int songmenu_item_text = 2131298261;

    public static final int songmenu_list = 2131298262;

    public static final int songmenu_song = 2131298263;

    public static final int songmenu_songname = 2131298264;

    public static final int sony_audio_select = 2131298265;

    public static final int sony_description = 2131298266;

    public static final int sony_format = 2131298267;

    public static final int sony_head_vip_layout = 2131298268;

    public static final int sony_hires = 2131298269;

    public static final int sony_hires_ic = 2131298270;

    public static final int sony_online_albuminfo_listview = 2131298271;

    public static final int sony_plus = 2131298272;

    public static final int sony_title_layout = 2131298273;

    public static final int sony_user_logout = 2131298274;

    public static final int sony_userinfo = 2131298275;

    public static final int sony_vip_btn = 2131298276;

    public static final int sony_vip_description_img_3 = 2131298277;

    public static final int sony_vip_description_img_6 = 2131298278;

    public static final int sony_vip_ic = 2131298279;

    public static final int sony_vip_info = 2131298280;

    public static final int sony_vip_lv_item_pay = 2131298281;

    public static final int sony_vip_lv_item_price = 2131298282;

    public static final int sony_vip_lv_item_summary = 2131298283;

    public static final int sony_vip_lv_item_titletv = 2131298284;

    public static final int sony_vip_tv = 2131298285;

    public static final int sort_album_layout = 2131298286;

    public static final int sort_album_tv = 2131298287;

    public static final int sort_head_view = 2131298288;

    public static final int sort_policy_setting = 2131298289;

    public static final int sort_type = 2131298290;

    public static final int sp_filter = 2131298291;

    public static final int spdif = 2131298293;

    public static final int spinner_sample_rate = 2131298295;

    public static final int srl = 2131298304;

    public static final int stack = 2131298305;

    public static final int standard = 2131298306;

    public static final int start_all = 2131298311;

    public static final int start_app = 2131298312;

    public static final int start_download = 2131298313;

    public static final int start_tv = 2131298314;

    public static final int startlocation = 2131298315;

    public static final int startlocation_text = 2131298316;

    public static final int status_bar_album_art = 2131298319;

    public static final int status_bar_artist_name = 2131298320;

    public static final int status_bar_collapse = 2131298321;

    public static final int status_bar_next = 2131298323;

    public static final int status_bar_play = 2131298324;

    public static final int status_bar_prev = 2131298325;

    public static final int status_bar_track_name = 2131298326;

    public static final int status_bar_view = 2131298327;

    public static final int stream_media_app_icon = 2131298329;

    public static final int style = 2131298331;

    public static final int style_ll = 2131298332;

    public static final int style_text = 2131298333;

    public static final int style_title = 2131298334;

    public static final int success_icon = 2131298337;

    public static final int support_device_name = 2131298338;

    public static final int sw = 2131298339;

    public static final int switch_btn = 2131298340;

    public static final int sync = 2131298341;

    public static final int system_app_luck_srceen = 2131298342;

    public static final int system_settings = 2131298343;

    public static final int t_songname = 2131298344;

    public static final int tablet = 2131298346;

    public static final int tag_hibylnksetting_last_view = 2131298351;

    public static final int tag_hibylnksetting_parent_of_view = 2131298352;

    public static final int tag_membercenter_buy_obj = 2131298353;

    public static final int tag_membercenter_modle_buy = 2131298354;

    public static final int tb_play_count = 2131298364;

    public static final int teenMode = 2131298365;

    public static final int test_function_list = 2131298366;

    public static final int test_function_list_a = 2131298367;

    public static final int test_mode = 2131298368;

    /**
     * text1 and text2 are consecutive here, but that follows only from their position in the
     * sorted sequence.
     */
    public static final int text1 = 2131298370;

    public static final int text2 = 2131298371;

    /**
     * textView, text_view and textview are three distinct constants. So are textView1 and
     * textViewRight. Picking by spelling alone can select the wrong value.
     */
    public static final int textView = 2131298377;

    public static final int textView1 = 2131298378;

    public static final int textViewRight = 2131298379;

    public static final int text_category = 2131298381;

    public static final int text_email_mobile = 2131298382;

    public static final int text_go_email = 2131298383;

    public static final int text_go_email_fu_layout = 2131298384;

    public static final int text_hint = 2131298385;

    public static final int text_item = 2131298389;

    public static final int text_layout = 2131298390;

    public static final int text_limit = 2131298391;

    public static final int text_max = 2131298392;

    public static final int text_new_create = 2131298393;

    public static final int text_server_lagel = 2131298394;

    /**
     * This differs from textView and textview only by case and underscore, and it holds its own
     * value.
     */
    public static final int text_view = 2131298395;

    public static final int textarea = 2131298396;

    public static final int texts = 2131298403;

    public static final int textss = 2131298404;

    /**
     * This is the all-lowercase form. Its value is not the same as textView or text_view.
     */
    public static final int textview = 2131298405;

    public static final int theme_icon = 2131298406;

    public static final int theme_img = 2131298407;

    public static final int theme_text = 2131298408;

    public static final int three_title = 2131298409;

    public static final int tidal_head_layout = 2131298410;

    public static final int tidal_search = 2131298411;

    public static final int timing_stop_button = 2131298413;

    public static final int tip_ic = 2131298414;

    public static final int tip_icon = 2131298415;

    public static final int tip_information = 2131298416;

    public static final int tip_tv = 2131298417;

    public static final int tips_forlogin = 2131298418;

    public static final int title = 2131298419;

    public static final int title_bar = 2131298422;

    public static final int title_layout = 2131298423;

    public static final int title_revise = 2131298424;

    public static final int title_songinfo = 2131298425;

    public static final int toPeq = 2131298427;

    public static final int toast_text2 = 2131298428;

    public static final int topMenu = 2131298431;

    public static final int top_arrow = 2131298433;

    public static final int top_banner = 2131298434;

    public static final int top_lines = 2131298435;

    public static final int top_name = 2131298436;

    public static final int top_space = 2131298437;

    public static final int topbar = 2131298438;

    public static final int total_fee = 2131298439;

    public static final int total_time = 2131298440;

    public static final int track_classify_list = 2131298442;

    public static final int track_download_ic = 2131298443;

    public static final int track_download_layout = 2131298444;

    public static final int track_free_layout = 2131298445;

    public static final int track_img_ic = 2131298446;

    public static final int track_more_free = 2131298447;

    public static final int track_more_rank = 2131298448;

    public static final int track_more_recommend = 2131298449;

    public static final int track_number = 2131298450;

    public static final int track_rank = 2131298451;

    public static final int track_recommend_layout = 2131298452;

    public static final int track_tv_name = 2131298453;

    public static final int track_tv_singer = 2131298454;

    public static final int trackno = 2131298455;

    public static final int trackno_text = 2131298456;

    public static final int transfer_explorer_page = 2131298457;

    public static final int transfer_progress = 2131298458;

    public static final int transition_between_songs = 2131298461;

    public static final int tvAction1 = 2131298471;

    public static final int tvAction2 = 2131298472;

    public static final int tvAll = 2131298473;

    public static final int tvArtist = 2131298474;

    public static final int tvBtn = 2131298475;

    public static final int tvCount = 2131298476;

    public static final int tvCurrentAddr = 2131298477;

    public static final int tvDesc = 2131298478;

    public static final int tvDetail = 2131298479;

    public static final int tvErr = 2131298480;

    public static final int tvExpandIcCustom = 2131298481;

    public static final int tvExpandIcSys = 2131298482;

    public static final int tvForgotPwd = 2131298483;

    /**
     * This is the largest value in the class. 2147483647 minus 2131298484 leaves 16185163, so
     * adding that much or more to any of these ints overflows. Adding two of them together always
     * overflows and yields a negative int.
     */
    public static final int tvForgotPwdIntro = 2131298484;
  }
}
