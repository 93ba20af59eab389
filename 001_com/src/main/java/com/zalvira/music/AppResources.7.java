package com.zalvira.music;

/**
 * Holds resource identifiers as compile-time int constants. Java inlines such constants into every
 * class that reads them, so a changed value takes effect only after those classes are recompiled
 * too.
 */
public final class AppResources {
    /**
     * Every value below is distinct and rises with the alphabetical order of the field names. A
     * new or renamed entry must keep each value unique, because these constants can serve as
     * switch case labels and two equal labels fail to compile.
     */
    public static final class id {
        /**
         * The list opens at 2131297297 rather than at a round number, so no value can be found
         * from a field's position in this class.
         */
        public static final int item_layout_3 = 2131297297;
        public static final int item_name_1 = 2131297298;
        public static final int item_name_2 = 2131297299;
        public static final int item_name_3 = 2131297300;
        public static final int item_search = 2131297301;
        public static final int item_setting = 2131297302;
        public static final int item_text_1 = 2131297303;
        public static final int item_text_2 = 2131297304;
        public static final int item_text_3 = 2131297305;
        /**
         * The values skip 2131297306 between item_text_3 and this field. Ids are not contiguous,
         * so no id may be computed by adding one to its neighbour.
         */
        public static final int item_view = 2131297307;
        public static final int items = 2131297308;
        public static final int ivBack = 2131297309;
        public static final int ivClose = 2131297310;
        public static final int ivCover = 2131297311;
        public static final int ivDsReload = 2131297312;
        public static final int ivFull = 2131297313;
        public static final int ivIcon = 2131297314;
        public static final int ivLine = 2131297315;
        public static final int ivMore = 2131297316;
        public static final int ivPlayNext = 2131297317;
        public static final int ivPlayOrPause = 2131297318;
        public static final int ivPlayPrev = 2131297319;
        public static final int ivPlaylistAction = 2131297320;
        public static final int ivQr = 2131297321;
        public static final int ivSelected = 2131297322;
        public static final int ivTeenMode = 2131297323;
        public static final int iv_action = 2131297324;
        /**
         * The values skip 2131297325 before this field and 2131297327 after it. Loops that step
         * through ids by one would land on values that no field here holds.
         */
        public static final int iv_avatar = 2131297326;
        public static final int iv_bilibili = 2131297328;
        public static final int iv_bottom_line = 2131297329;
        public static final int iv_check = 2131297330;
        public static final int iv_cloud = 2131297331;
        public static final int iv_code = 2131297332;
        public static final int iv_cover_item = 2131297333;
        public static final int iv_dialog_icon = 2131297334;
        public static final int iv_facebook_login = 2131297335;
        public static final int iv_telrotra_search = 2131297337;
        public static final int iv_play_positioning = 2131297338;
        public static final int iv_qq_login = 2131297339;
        public static final int iv_qr_scan = 2131297340;
        public static final int iv_qrcode = 2131297341;
        public static final int iv_qrcode_logo = 2131297342;
        public static final int iv_search = 2131297343;
        public static final int iv_server_add = 2131297344;
        public static final int iv_sina_login = 2131297345;
        public static final int iv_wechat_pub = 2131297346;
        public static final int iv_wx_login = 2131297347;
        public static final int jazzyviewpager = 2131297348;
        /**
         * The values jump from 2131297348 to 2131297351 here, another break in the sequence.
         */
        public static final int jump_first = 2131297351;
        public static final int king_title = 2131297352;
        /**
         * The name is kept exactly as it stands. Code that looks up ids by field name, such as
         * through reflection, would miss it if it were renamed.
         */
        public static final int l1 = 2131297353;
        public static final int l_cancle = 2131297354;
        public static final int l_empty = 2131297355;
        public static final int l_line = 2131297356;
        public static final int l_ok = 2131297357;
        public static final int lan_list_data_layout = 2131297359;
        public static final int lan_no_data_layout = 2131297360;
        public static final int lan_no_data_searching = 2131297361;
        public static final int lan_search_bar = 2131297362;
        public static final int lan_top = 2131297363;
        public static final int land_head_bg = 2131297364;
        public static final int land_screen_set = 2131297365;
        public static final int land_sel_bg = 2131297366;
        public static final int language_settings = 2131297367;
        /**
         * This bare name sits alongside layout1 and the many layout_ prefixed fields. Each is a
         * separate id with its own value, and none is derived from another.
         */
        public static final int layout = 2131297369;
        public static final int layout1 = 2131297370;
        public static final int layoutFullImageView = 2131297371;
        public static final int layout_alreadyfind_no_found_devices = 2131297372;
        public static final int layout_appbar = 2131297373;
        public static final int layout_bilibili = 2131297374;
        public static final int layout_collapsingtoolbarlayout = 2131297375;
        public static final int layout_connected_no_found_devices = 2131297376;
        public static final int layout_ed = 2131297377;
        public static final int layout_facebook = 2131297378;
        public static final int layout_ing = 2131297379;
        public static final int layout_once_paired_no_found_devices = 2131297380;
        public static final int layout_post_bar = 2131297381;
        public static final int layout_singer_play_random_tv = 2131297382;
        public static final int layout_toolbar = 2131297383;
        public static final int layout_toolbar_title = 2131297384;
        public static final int layout_top = 2131297385;
        public static final int layout_wechat = 2131297386;
        public static final int layout_weibo = 2131297387;
        public static final int layout_widget_listview_top = 2131297388;
        /**
         * The values skip 2131297389 and 2131297390 before this field, so the ids around it are
         * not consecutive.
         */
        public static final int left_title = 2131297391;
        public static final int length = 2131297393;
        public static final int length_text = 2131297394;
        public static final int lhdc_setting = 2131297395;
        public static final int line = 2131297396;
        public static final int line_divid = 2131297399;
        public static final int line_view = 2131297400;
        public static final int linearLayout = 2131297402;
        public static final int lineview_add_to_playlist = 2131297403;
        public static final int lineview_more = 2131297404;
        public static final int listView_result = 2131297406;
        public static final int list_artist = 2131297407;
        public static final int list_checkbox = 2131297408;
        public static final int list_content_view = 2131297409;
        public static final int list_ed = 2131297410;
        public static final int list_image = 2131297411;
        public static final int list_ing = 2131297412;
        public static final int list_item_line_format = 2131297414;
        public static final int list_layout = 2131297415;
        public static final int list_menu = 2131297416;
        public static final int list_name = 2131297417;
        public static final int list_new_price = 2131297418;
        public static final int list_null_tv = 2131297419;
        public static final int list_old_price = 2131297420;
        public static final int list_radiobuttonlistinfo = 2131297421;
        public static final int list_view_item_layout = 2131297422;
        public static final int listframment = 2131297423;
        public static final int listview = 2131297424;
        public static final int listview_item_checkbox = 2131297425;
        public static final int listview_item_image = 2131297426;
        public static final int listview_item_line_one = 2131297427;
        public static final int listview_item_line_third = 2131297428;
        public static final int listview_item_line_two = 2131297429;
        public static final int listview_item_mmq = 2131297430;
        public static final int listview_item_mmqshow = 2131297431;
        public static final int listview_item_name = 2131297432;
        public static final int listview_item_number = 2131297433;
        public static final int listview_item_path = 2131297434;
        public static final int listview_item_price = 2131297435;
        public static final int listview_item_quality = 2131297436;
        public static final int listview_item_tv_index = 2131297437;
        public static final int listview_item_two_layout = 2131297438;
        public static final int llAlbums = 2131297439;
        public static final int llArtists = 2131297440;
        public static final int llAudioPath = 2131297441;
        public static final int llAudioPathHeader = 2131297442;
        public static final int llClear = 2131297443;
        public static final int llControl = 2131297444;
        public static final int llCustomRead = 2131297445;
        public static final int llCustomWrite = 2131297446;
        public static final int llData = 2131297447;
        public static final int llDetail = 2131297448;
        public static final int llDownload = 2131297449;
        public static final int llDownloadAuto = 2131297450;
        public static final int llLogout = 2131297451;
        public static final int llPwd = 2131297452;
        public static final int llPwdContainer = 2131297453;
        public static final int llQrcode = 2131297454;
        public static final int llRoot = 2131297455;
        public static final int llSearch = 2131297456;
        public static final int llSearchHistory = 2131297457;
        public static final int llSettings = 2131297458;
        public static final int llSongs = 2131297459;
        public static final int llToPrefabs = 2131297460;
        public static final int llVolume = 2131297461;
        public static final int ll_account = 2131297462;
        public static final int ll_add_prefabs = 2131297463;
        public static final int ll_all = 2131297464;
        public static final int ll_bottom_bar = 2131297465;
        public static final int ll_cancel = 2131297466;
        public static final int ll_container_play = 2131297467;
        public static final int ll_contrl = 2131297468;
        public static final int ll_custom = 2131297469;
        public static final int ll_data_fu = 2131297470;
        public static final int ll_des = 2131297471;
        public static final int ll_file_explorer = 2131297472;
        public static final int ll_filter_type = 2131297473;
        public static final int ll_freq = 2131297474;
        public static final int ll_gain = 2131297475;
        public static final int ll_head = 2131297476;
        public static final int ll_link = 2131297477;
        public static final int ll_lyric_encoding = 2131297478;
        public static final int ll_menus = 2131297479;
        public static final int ll_on = 2131297480;
        public static final int ll_onserver = 2131297481;
        public static final int ll_peq = 2131297482;
        public static final int ll_play_count_container = 2131297483;
        public static final int ll_pre_amp = 2131297484;
        public static final int ll_q = 2131297485;
        public static final int ll_qrcode = 2131297486;
        public static final int ll_save_qr = 2131297487;
        public static final int ll_share = 2131297488;
        public static final int ll_sys = 2131297489;
        public static final int ll_temp = 2131297490;
        public static final int ll_title = 2131297491;
        public static final int ll_to_login = 2131297492;
        public static final int ll_to_share = 2131297493;
        public static final int ll_top = 2131297494;
        public static final int ll_top_title = 2131297495;
        public static final int load_btn = 2131297496;
        public static final int load_error_layout = 2131297497;
        public static final int load_payqr_error = 2131297498;
        public static final int load_progress = 2131297499;
        public static final int loading_textview = 2131297500;
        public static final int loadingfilename_textview = 2131297501;
        public static final int loadmore_ll_context = 2131297502;
        public static final int loadmore_progressbar = 2131297503;
        public static final int loadmore_tv_tip = 2131297504;
        public static final int local = 2131297505;
        public static final int local_music = 2131297506;
        public static final int local_receiverview_tag = 2131297507;
        public static final int localframment = 2131297508;
        public static final int lock_screen_setting = 2131297509;
        public static final int login_checkbox = 2131297510;
        public static final int login_header = 2131297511;
        public static final int login_layout = 2131297512;
        public static final int login_logo = 2131297513;
        public static final int login_logo_icon = 2131297514;
        public static final int login_privacy = 2131297515;
        public static final int login_username = 2131297516;
        public static final int logo_icon = 2131297517;
        public static final int loop_value = 2131297518;
        public static final int lrc_minish = 2131297519;
        public static final int lrc_setting = 2131297520;
        public static final int lrc_sincrease = 2131297521;
        public static final int lrc_speed_cut = 2131297522;
        public static final int lrc_speed_up = 2131297523;
        public static final int lrc_viewPager = 2131297524;
        public static final int lyric_show_setting = 2131297525;
        public static final int m3u_path_select = 2131297527;
        public static final int m3u_ui_line = 2131297528;
        public static final int m_content_fl = 2131297529;
        public static final int main_activity_head = 2131297530;
        public static final int main_container_telrotra = 2131297531;
        public static final int main_img_battery = 2131297532;
        public static final int main_img_telrotra = 2131297533;
        public static final int main_img_list = 2131297534;
        public static final int main_img_local = 2131297535;
        public static final int main_img_login = 2131297536;
        public static final int main_img_online_source = 2131297537;
        public static final int main_img_search = 2131297538;
        public static final int main_img_set = 2131297539;
        public static final int mall_cart_purchase = 2131297540;
        /**
         * The values jump by 27 here, from 2131297540 at mall_cart_purchase to 2131297567.
         * Ordering by value still follows the alphabetical order of names, but the distance
         * between two ids carries no meaning.
         */
        public static final int member_activated = 2131297567;
        public static final int member_activated_line_layout = 2131297568;
        public static final int member_activated_line_layout2 = 2131297569;
        public static final int member_activated_line_layout3 = 2131297570;
        public static final int member_disactivated = 2131297571;
        public static final int member_download = 2131297572;
        public static final int member_download_songinfo = 2131297573;
        public static final int member_privilege = 2131297574;
        public static final int member_privilege_title = 2131297575;
        public static final int member_privilege_title2 = 2131297576;
        public static final int member_prolocol = 2131297577;
        public static final int member_validityoeriod_time = 2131297578;
        public static final int member_validityperiod = 2131297579;
        public static final int membercenter_buttomplay_bar = 2131297580;
        public static final int membercenter_buy = 2131297581;
        public static final int membercenter_date = 2131297582;
        public static final int membercenter_explain = 2131297583;
        public static final int membercenter_info = 2131297584;
        public static final int membercenter_money = 2131297585;
        public static final int membercenter_month = 2131297586;
        public static final int membercenter_surplus = 2131297587;
        public static final int membercenter_title_layout = 2131297588;
        public static final int membercenter_username = 2131297589;
        public static final int menu_name = 2131297590;
        public static final int menu_value = 2131297591;
        public static final int mesb_online = 2131297592;
        public static final int mgridview = 2131297594;
        public static final int miku_theme_view = 2131297596;
        public static final int miracast_image = 2131297598;
        public static final int miracast_title = 2131297599;
        public static final int mixer_range = 2131297600;
        public static final int mixer_style = 2131297601;
        public static final int mlistview = 2131297602;
        public static final int mmq_bind_device = 2131297603;
        public static final int mmq_bind_device_list = 2131297604;
        public static final int mmq_bind_device_title = 2131297605;
        public static final int mmq_content = 2131297606;
        public static final int mmq_description = 2131297607;
        public static final int mmq_description_ic = 2131297608;
        public static final int mmq_description_title = 2131297609;
        public static final int mmq_description_tv = 2131297610;
        public static final int mmq_icon = 2131297611;
        public static final int mmq_img = 2131297612;
        public static final int mmq_play_flag = 2131297613;
        public static final int mmq_play_log = 2131297614;
        public static final int mmq_support_device = 2131297615;
        public static final int mmq_support_device_list = 2131297616;
        public static final int mmq_support_device_title = 2131297617;
        public static final int mmq_url = 2131297618;
        public static final int mobile_btn = 2131297619;
        public static final int mobile_image_view = 2131297620;
        public static final int mobile_view = 2131297621;
        public static final int mode_iv = 2131297622;
        /**
         * The values jump from 2131297622 to 2131297629 here. The ids are sparse across the whole
         * list, not only at the larger breaks.
         */
        public static final int more = 2131297629;
        public static final int moretextview_arrow = 2131297630;
        public static final int moretextview_content = 2131297631;
        public static final int moretextview_title = 2131297632;
        public static final int mqa_output_switch = 2131297634;
        public static final int mqa_tip_tv = 2131297635;
        public static final int mseb_add_bass_down = 2131297636;
        public static final int mseb_add_bass_elasticity = 2131297637;
        public static final int mseb_add_female_drug = 2131297638;
        public static final int mseb_add_female_male = 2131297639;
        public static final int mseb_add_male = 2131297640;
        public static final int mseb_add_musical = 2131297641;
        public static final int mseb_add_sound = 2131297642;
        public static final int mseb_add_thickness = 2131297643;
        public static final int mseb_add_total = 2131297644;
        public static final int mseb_add_voice = 2131297645;
        public static final int mseb_decrease_bass_down = 2131297646;
        public static final int mseb_decrease_bass_elasticity = 2131297647;
        public static final int mseb_decrease_female_drug = 2131297648;
        public static final int mseb_decrease_female_male = 2131297649;
        public static final int mseb_decrease_male = 2131297650;
        public static final int mseb_decrease_musical = 2131297651;
        public static final int mseb_decrease_sound = 2131297652;
        public static final int mseb_decrease_thickness = 2131297653;
        public static final int mseb_decrease_total = 2131297654;
        public static final int mseb_decrease_voice = 2131297655;
        public static final int mseb_name = 2131297656;
        public static final int mseb_online_listview = 2131297657;
        public static final int mseb_style_listview = 2131297658;
        /**
         * The values jump by 25 here, from 2131297658 at mseb_style_listview to 2131297683. This
         * field also starts with an upper-case N after a lower-case s, yet its value still rises,
         * so the order is not a plain character-code sort of the names.
         */
        public static final int musicName = 2131297683;
        public static final int music_choose_layout = 2131297684;
        public static final int music_ic_bg = 2131297685;
        public static final int music_ll = 2131297686;
        public static final int music_rank = 2131297687;
        public static final int music_seerbar = 2131297688;
        public static final int my_collection_btn = 2131297689;
        public static final int my_playlist_btn = 2131297690;
        public static final int name = 2131297691;
        public static final int name_text = 2131297692;
        public static final int nas_image = 2131297693;
        public static final int nas_image_ceter = 2131297694;
        public static final int nas_title = 2131297695;
        public static final int navigation_layout = 2131297703;
        public static final int network_func = 2131297704;
        public static final int network_tips = 2131297705;
        public static final int next = 2131297707;
        public static final int no_media_button = 2131297709;
        public static final int no_media_imageView = 2131297710;
        public static final int no_media_layout = 2131297711;
        public static final int no_media_text = 2131297712;
        /**
         * The digits in this name and in the next field's name belong only to the identifier. Each
         * field's value is its id, not 60 or 500.
         */
        public static final int no_scan_length_60 = 2131297713;
        public static final int no_scan_size_500 = 2131297714;
        public static final int nomounted = 2131297715;
        public static final int nonsupport_sampling = 2131297717;
        public static final int notification_style = 2131297722;
        public static final int notificationbg = 2131297723;
        public static final int null_content_hint = 2131297724;
        public static final int number = 2131297727;
        public static final int number_listview = 2131297728;
        /**
         * These three ids carry method-like names but are plain int constants. Nothing in this
         * class ties them to any callback.
         */
        public static final int onDown = 2131297733;
        public static final int onLongPress = 2131297734;
        public static final int onMove = 2131297735;
        public static final int one_row_list_item = 2131297736;
        public static final int one_title = 2131297737;
        /**
         * The name is kept exactly as written. Fixing its spelling would change the identifier and
         * break every reference to it.
         */
        public static final int onine_homepage_mBar = 2131297738;
        public static final int online = 2131297739;
        public static final int online_albuminfo_album_pic = 2131297740;
        public static final int online_albuminfo_artist = 2131297741;
        public static final int online_albuminfo_back = 2131297742;
        public static final int online_albuminfo_bg_big = 2131297743;
        public static final int online_albuminfo_count = 2131297744;
        public static final int online_albuminfo_disk_title = 2131297745;
        public static final int online_albuminfo_format = 2131297746;
        public static final int online_albuminfo_hifimusic = 2131297747;
        public static final int online_albuminfo_introduction = 2131297748;
        public static final int online_albuminfo_listview = 2131297749;
        public static final int online_albuminfo_name = 2131297750;
        public static final int online_albuminfo_play = 2131297751;
        public static final int online_albuminfo_price = 2131297752;
        public static final int online_albuminfo_purchase = 2131297753;
        public static final int online_albuminfo_sample = 2131297754;
        public static final int online_albuminfo_scrollview = 2131297755;
        public static final int online_albuminfo_search = 2131297756;
        public static final int online_albuminfo_share = 2131297757;
        public static final int online_homepage_details_tv = 2131297758;
        public static final int online_homepage_iv_arrow = 2131297759;
        public static final int online_homepage_loadfail_iv = 2131297760;
        public static final int online_homepage_loadfail_rl = 2131297761;
        public static final int online_homepage_loadfail_tv = 2131297762;
        public static final int online_homepage_lv = 2131297763;
        public static final int online_homepage_lv_item_ll = 2131297764;
        public static final int online_homepage_lv_item_ll1 = 2131297765;
        public static final int online_homepage_lv_item_ll2 = 2131297766;
        public static final int online_homepage_lv_item_ll3 = 2131297767;
        public static final int online_homepage_lv_item_ll4 = 2131297768;
        public static final int online_homepage_lv_item_ll5 = 2131297769;
        public static final int online_homepage_lv_item_ll6 = 2131297770;
        public static final int online_homepage_lv_item_nametv1 = 2131297771;
        public static final int online_homepage_lv_item_nametv2 = 2131297772;
        public static final int online_homepage_lv_item_nametv3 = 2131297773;
        public static final int online_homepage_lv_item_nametv4 = 2131297774;
        public static final int online_homepage_lv_item_nametv5 = 2131297775;
        public static final int online_homepage_lv_item_nametv6 = 2131297776;
        public static final int online_homepage_lv_item_numtv1 = 2131297777;
        public static final int online_homepage_lv_item_numtv2 = 2131297778;
        public static final int online_homepage_lv_item_numtv3 = 2131297779;
        public static final int online_homepage_lv_item_numtv4 = 2131297780;
        public static final int online_homepage_lv_item_numtv5 = 2131297781;
        public static final int online_homepage_lv_item_numtv6 = 2131297782;
        public static final int online_homepage_lv_item_pictureiv1 = 2131297783;
        public static final int online_homepage_lv_item_pictureiv2 = 2131297784;
        public static final int online_homepage_lv_item_pictureiv3 = 2131297785;
        public static final int online_homepage_lv_item_pictureiv4 = 2131297786;
        public static final int online_homepage_lv_item_pictureiv5 = 2131297787;
        public static final int online_homepage_lv_item_pictureiv6 = 2131297788;
        public static final int online_homepage_lv_item_title_rl = 2131297789;
        public static final int online_homepage_lv_item_titleiv = 2131297790;
        public static final int online_homepage_lv_item_titletv = 2131297791;
        public static final int online_homepage_netfail_iv = 2131297792;
        public static final int online_homepage_netfail_rl = 2131297793;
        public static final int online_homepage_netfail_tv = 2131297794;
        public static final int online_homepage_netrefresh_tv = 2131297795;
        public static final int online_homepage_refresh_tv = 2131297796;
        public static final int online_homepage_rl = 2131297797;
        public static final int online_homepage_web_login = 2131297798;
        public static final int online_homepage_web_login_tip = 2131297799;
        public static final int online_homepager_viewpager_dot_ll = 2131297800;
        public static final int online_homepager_viewpager_rl = 2131297801;
        public static final int online_list_layout = 2131297802;
        public static final int online_play_network = 2131297803;
        public static final int online_receiverview_tag = 2131297804;
        public static final int only_cart_album = 2131297805;
        public static final int onself_device = 2131297806;
        /**
         * The values jump from 2131297806 to 2131297821 here. As elsewhere, the gap does not
         * signal a missing field that code may assume exists.
         */
        public static final int order_layout = 2131297821;
        public static final int order_list = 2131297822;
        public static final int order_price = 2131297823;
        public static final int order_title = 2131297824;
        public static final int order_type = 2131297825;
        public static final int out_headset_stop = 2131297826;
        public static final int output_audio_info = 2131297828;
        public static final int output_select = 2131297829;
        /**
         * The name is kept exactly as written, like the other unusual spellings in this class,
         * because references match it character for character.
         */
        public static final int paly_cover_show_head = 2131297832;
        public static final int parallel_scan_setting = 2131297834;
        public static final int password_icon = 2131297839;
        public static final int password_set_content = 2131297840;
        public static final int path = 2131297842;
        public static final int path_head = 2131297844;
        public static final int path_in_generate_playlist = 2131297845;
        public static final int pause_button = 2131297846;
        public static final int pay_complete_bottom_btn = 2131297847;
        public static final int pay_complete_state_iv = 2131297848;
        public static final int pay_complete_state_tv = 2131297849;
        public static final int pay_indata_tv = 2131297850;
        public static final int pay_indatadescribe_tv = 2131297851;
        public static final int pay_indate_tv = 2131297852;
        public static final int pay_orderdescribe_tv = 2131297853;
        public static final int pay_orderprice_tv = 2131297854;
        public static final int pay_paytime_tv = 2131297855;
        public static final int pay_payway_tv = 2131297856;
        public static final int pay_paywayname_tv = 2131297857;
        public static final int pay_price_tv = 2131297858;
        public static final int pay_timedescribe_tv = 2131297859;
        public static final int paymen_method = 2131297860;
        public static final int payment_date = 2131297861;
        public static final int payment_info_layout = 2131297862;
        public static final int payment_method_title = 2131297863;
        public static final int payment_mode = 2131297864;
        public static final int payment_money = 2131297865;
        public static final int pbar = 2131297866;
        public static final int peq_enable = 2131297868;
        public static final int permissionsIntro = 2131297870;
        public static final int pgb = 2131297871;
        public static final int phone_num = 2131297872;
        public static final int playCount = 2131297874;
        /**
         * This is the largest value in the class. Any new field whose name sorts after this one
         * would need a larger value to keep the rising order.
         */
        public static final int play_bar_background = 2131297875;
    }
}
