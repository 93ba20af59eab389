package com.zalvira.music;

/**
 * Holder of int constants only. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it, and the fields can serve as switch case labels. Changing a value
 * here therefore has no effect on readers until they are recompiled too.
 */
public final class AppResources {

	/**
	 * Every value in this group lies between 2131165184 (LogoImg) and 2131166287
	 * (wifi_des_text_size). That range does not overlap the drawable group, which starts at
	 * 2131230842, a gap of 64555. The fields are plain ints, though, so passing a dimen where a
	 * drawable is expected still compiles. Only the receiving side can catch the mix-up.
	 */
	public static final class dimen {
		/** APP 垂直 间距 */
		public static final int activity_vertical_margin = 2131165267;
		/** APP 水平 间距 */
		public static final int activity_horizontal_margin = 2131165266;
		public static final int button_audio_play_height_width = 2131165300;
		public static final int button_pause_width = 2131165303;
		public static final int button_pause_height = 2131165302;

		public static final int eq_textmagin = 2131165398;
		public static final int eq_magin = 2131165392;
		public static final int eq_magin_small = 2131165393;
		public static final int eq_pBar = 2131165394;
		public static final int eq_progress_w = 2131165396;
		public static final int eq_progress_small = 2131165395;
		public static final int eq_button_height = 2131165391;
		public static final int eq_width = 2131165399;
		public static final int text_size_line = 2131166258;

		public static final int list_separator_min_height = 2131165486;
		/** ListView 分割头部 与左边距离 */
		public static final int list_separator_container_padding_left = 2131165485;
		public static final int list_separator_padding_left_right = 2131165487;

		public static final int i5_listview_item_height = 2131165446;
		public static final int i5_listview_left_padding = 2131165447;
		public static final int i5_listview_name_artist_padding = 2131165448;
		public static final int i5_listview_title_backicon_right_padding = 2131165449;
		public static final int i5_listview_title_imageview_widthandheight = 2131165450;
		public static final int i5_listview_twotext = 2131165451;
		public static final int i5_gridview_imageview_widthandheight = 2131165445;
		public static final int i5_gridview_column_padding_leftandright = 2131165444;

		public static final int company = 2131165315;
		public static final int version = 2131166282;
		public static final int head_height_land_size = 2131165427;
		public static final int title_logo = 2131166267;
		public static final int fast_scroll_padding_right = 2131165400;
		public static final int tab_height = 2131166246;
		public static final int tab_padding_top_bottom = 2131166248;
		public static final int tab_padding_left_right = 2131166247;

		public static final int text_size_extra_micro = 2131166255;
		public static final int text_size_list_item = 2131166259;

		/**
		 * These numbers follow the spelling of the names, not the size they name. large
		 * (2131166257) is below medium (2131166260), and medium is below small (2131166263).
		 * Comparing or sorting these IDs says nothing about which text is bigger.
		 */
		public static final int text_size_small = 2131166263;
		public static final int text_size_medium_3 = 2131166261;
		public static final int text_size_medium = 2131166260;
		public static final int text_size_large = 2131166257;
		public static final int text_size_hugelarge = 2131166256;
		public static final int text_size_extra_extra_micro = 2131166254;
		public static final int text_size_micro = 2131166262;

		public static final int setting_menu_text_size = 2131166203;

		public static final int login_text_size = 2131165503;

		// 搜索界面尺寸
		public static final int search_image_size_in_host = 2131166201;
		public static final int search_editext_height = 2131166199;
		public static final int search_editext_hint_size = 2131166200;
		public static final int search_button_text_size = 2131166198;
		public static final int title_search_text_size = 2131166268;
		public static final int relativeLayout = 2131166190;
		public static final int LogoImg = 2131165184;
		public static final int margin_size_to_border = 2131165901;
		/**
		 * The same holds for spacing. huge is 2131166216 and tiny is 2131166222 because h sorts
		 * before t. Pick a spacing by name, never by stepping from one ID to the next.
		 */
		public static final int spacing_huge = 2131166216;
		public static final int spacing_mid_large = 2131166219;
		public static final int spacing_large = 2131166217;
		public static final int spacing_mid_medium = 2131166220;
		public static final int spacing_medium = 2131166218;
		public static final int spacing_tiny = 2131166222;
		public static final int spacing_small = 2131166221;
		public static final int size_corners_mid_large = 2131166205;

		public static final int text_size_a_album = 2131166252;
		public static final int text_size_a_artrist = 2131166253;

		public static final int option_margingright = 2131166160;

		public static final int head_item_text_view_size = 2131165429;
		public static final int background_height = 2131165287;
		public static final int head_item_height = 2131165428;
		/** 封面图像的SIZE */
		public static final int item_cover_image_size = 2131165459;
		public static final int item_primary_textsize = 2131165465;
		public static final int item_primary_small_textsize = 2131165464;
		public static final int head_title_textsize = 2131165430;

		public static final int item_secondary_textsize = 2131165467;
		public static final int head_button_icon_height = 2131165425;
		public static final int head_button_icon_height_small = 2131165426;

		public static final int select_width = 2131166202;

		public static final int gridview_item_ccontainer_height = 2131165416;
		public static final int gridview_image_height = 2131165414;
		public static final int gridview_image_width = 2131165415;
		public static final int gridview_album_art = 2131165412;
		public static final int gridview_album_songname = 2131165413;
		public static final int gridview_item_margin = 2131165419;
		public static final int gridview_item_playicon_image_height = 2131165420;
		public static final int gridview_item_playicon_image_width = 2131165421;

		public static final int scan_item_height = 2131166195;
		public static final int item_margin_bottom = 2131165461;
		public static final int item_margin_top = 2131165462;
		public static final int item_layout_height = 2131165460;
		public static final int item_name_text_size = 2131165463;

		public static final int adcertusenemt_logo_height = 2131165270;
		public static final int strage_text_size = 2131166240;
		public static final int fe_bottom_view_height = 2131165404;
		public static final int usb_set_title_size = 2131166280;
		public static final int regist_text_size = 2131166189;
		public static final int change_pwd_text_size = 2131165309;
		public static final int forgit_pw_text_size = 2131165406;
		public static final int list_padding = 2131165484;
		public static final int mseb_margin_start_value = 2131165941;
		public static final int user_info_text_size = 2131166281;

		public static final int login_edit_wigth_size = 2131165500;
		public static final int login_mode_text_top = 2131165502;
		public static final int login_mode_text_left = 2131165501;

		public static final int img_lan_scan_size = 2131165454;
		public static final int text_other_lan_text = 2131166249;

		public static final int mseb_text_size_item = 2131165942;

		public static final int dialog_title_height = 2131165381;
		public static final int main_cayin_icon_martin_start = 2131165892;

		public static final int padding_right = 2131166164;
		public static final int eq_settings_label_textsize = 2131165397;
		public static final int song_item_height = 2131166209;

		public static final int back_button_size = 2131165284;
		public static final int back_cayin_icon_padding = 2131165285;
		public static final int back_cayin_icon_width = 2131165286;
		public static final int listview_album_margin = 2131165489;
		public static final int playview_weight_size = 2131166184;
		public static final int iconsize = 2131165453;

		public static final int songinfo_text_size = 2131166215;
		public static final int audioplay_songinfo_text_size = 2131165283;
		public static final int bottom_seletor_text_size = 2131165298;

		public static final int text_songname_margin_top = 2131166264;

		public static final int listview_peak_meter_one_padding_right = 2131165495;
		public static final int peak_meter_one_padding_right = 2131166166;
		public static final int listview_peak_meter_two_padding_right = 2131165496;
		public static final int peak_meter_two_padding_right = 2131166169;
		public static final int local_music_icon_weight = 2131165497;
		public static final int song_item_margin_left = 2131166210;

		public static final int fragment_play_bar_button_height = 2131165411;

		// dialog
		public static final int dialog_textitem_size = 2131165379;
		public static final int dialog_line_margin_left = 2131165378;
		public static final int dialog_title_size = 2131165382;
		public static final int dialog_textitem_size_3 = 2131165380;

		public static final int divide_value_local_music = 2131165386;
		/** 分隔线 左右留的空 */
		public static final int diver_marginleft = 2131165385;

		public static final int pic_text_marginleft = 2131166171;

		public static final int circle_top = 2131165310;

		public static final int local_popwods_hegiht = 2131165499;

		public static final int local_music_top = 2131165498;

		/**
		 * e_company (2131165390) and company (2131165315) are unrelated constants with different
		 * values.
		 */
		public static final int e_company = 2131165390;
		public static final int play_view_point_pading = 2131166175;
		public static final int play_view_point_magin_bot = 2131166174;
		public static final int playbar_bottom_margin = 2131166176;

		public static final int playbutton_small_size = 2131166182;
		public static final int playbutton_size = 2131166180;

		/** 标题窗 中部 几个词 的SIZE */
		public static final int title_center_text_size = 2131166266;

		public static final int cayin_main_icon_weight = 2131165308;
		public static final int cayin_main_icon_hight = 2131165307;
		public static final int wifi_des_text_size = 2131166287;
		public static final int four_by_one_album_art_width = 2131165407;
		public static final int four_by_two_album_art_width = 2131165408;
		public static final int four_by_two_control_height = 2131165409;
		public static final int four_by_two_height = 2131165410;
		public static final int one_by_one_height = 2131166158;
		public static final int one_by_one_width = 2131166159;
		public static final int right_arrow_width = 2131166191;
		public static final int audiofragment_margin = 2131165280;
		public static final int audiofragment_marginright = 2131165281;
		public static final int audiofragment_margintop = 2131165282;
		public static final int audio_playl_title_heald = 2131165279;
		public static final int audio_play_artist_size = 2131165273;

		public static final int album_cover_ic_margin_top = 2131165271;
		public static final int adavanced_item_m_top = 2131165269;
		public static final int playbutton_size_new = 2131166181;

		public static final int playbar_helght = 2131166177;
		/**
		 * One above playbar_helght (2131166177). Pick between them by name, not by adding 1.
		 */
		public static final int playbar_helght_lan = 2131166178;
		public static final int playbutton_pading_value = 2131166179;

		public static final int gridview_item_ccontainer_padding_right = 2131165418;

		public static final int gridview_item_ccontainer_padding_left = 2131165417;

		/**
		 * 42px and 46px are consecutive IDs, 2131166250 and 2131166251. The gap between the IDs is
		 * 1 and says nothing about the 4 between the names.
		 */
		public static final int text_size_42px = 2131166250;
		public static final int text_size_46px = 2131166251;

		public static final int sldingmenu_itemsize = 2131166207;

		public static final int title = 2131166265;

		public static final int song_name_padingtop = 2131166211;

		public static final int scan_view_top_func_hight = 2131166197;
		// 高级设置
		public static final int adavabced_setting_text_size = 2131165268;

		public static final int item_private_cloud_img_size = 2131165466;
		public static final int item_settingsmenu_height = 2131165468;
		public static final int item_settingsmenu_margin_left = 2131165469;
		public static final int item_settingsmenu_margin_top = 2131165470;

		public static final int icon_text_size = 2131165452;

		public static final int scan_list_item_text_size = 2131166196;
		public static final int img_size_30dp = 2131165455;
		public static final int scan_image_title_size = 2131166194;
		public static final int min_resize_widget_def_width = 2131165939;

		// 扫描界面

		public static final int scan_image_size = 2131166193;
		public static final int main_cayin_icon_size = 2131165893;
		public static final int main_playview_cover_size = 2131165896;
		public static final int main_playview_cover_small_size = 2131165900;
		/**
		 * The cover sizes are not consecutive in the order listed here: size 2131165896,
		 * background 2131165897, background_ba 2131165898, size_lan 2131165899, small_size
		 * 2131165900. Their order follows spelling.
		 */
		public static final int main_playview_cover_size_lan = 2131165899;
		public static final int main_lan_app_text_size = 2131165895;
		public static final int main_playview_cover_size_background = 2131165897;
		public static final int main_playview_cover_size_background_ba = 2131165898;
		public static final int main_head_height = 2131165894;

		public static final int colorstrip_height = 2131165314;

		public static final int bit_margintop = 2131165288;
		public static final int circlepic_margintop = 2131165312;
		public static final int circlepic = 2131165311;

		public static final int download_fragment_title_text_size = 2131165388;
		public static final int download_setting_image_size = 2131165389;
		public static final int download_back_image_siaze = 2131165387;

		public static final int viewpager_margin_stroke_width = 2131166283;

		public static final int bottom_action_bar_height = 2131165291;
		public static final int bottom_action_bar_album_art_width_height = 2131165289;

		public static final int listview_album_art = 2131165488;
		public static final int header_text_padding_left = 2131165432;
		public static final int header_text_padding = 2131165431;

		public static final int bottom_action_bar_item_padding_left_right = 2131165293;
		public static final int bottom_action_bar_padding_left = 2131165295;
		public static final int bottom_action_bar_info_padding_left = 2131165292;
		public static final int bottom_action_bar_item_width = 2131165294;

		public static final int bottom_action_bar_divider_height = 2131165290;
		public static final int bottom_playbar_height = 2131165297;

		public static final int play_setting_more_height = 2131166173;

		public static final int mseb_dialog_with = 2131165940;
		public static final int audio_player_artwork_padding = 2131165274;
		public static final int audio_player_info_container_padding = 2131165277;
		public static final int audio_player_button_container_padding = 2131165275;
		public static final int audio_player_seek_bar_padding = 2131165278;
		public static final int audio_player_controls_height = 2131165276;

		public static final int tv_audioplay_playbar_time_current_size = 2131166279;

		public static final int slding_margin = 2131166206;

		/**
		 * This variant is 2131165301, one above button_audio_play_height_width (2131165300). The
		 * two are still distinct constants.
		 */
		public static final int button_audio_play_height_width_lan = 2131165301;

		public static final int top_show_text_size = 2131166278;

		public static final int output_info_dialog_text_with = 2131166161;

		public static final int switch_back_height = 2131166245;
		public static final int toggle_width = 2131166269;
		public static final int dgv_overlap_if_switch_straight_line = 2131165377;
		public static final int shadow_width = 2131166204;

		/** PEQ界面 */
		public static final int peq_line_view_label_font_size = 2131166170;

		public static final int design_fab_size_normal = 2131165349;
		public static final int half_and_half_container_padding = 2131165422;
		public static final int half_and_half_image_height = 2131165423;
		public static final int half_and_half_text_padding = 2131165424;
		public static final int land_dialog_with_layout = 2131165482;
		public static final int line_marginleft = 2131165483;
		public static final int listview_item_height = 2131165490;
		public static final int listview_items_padding_left_left = 2131165491;
		public static final int listview_items_padding_left_top = 2131165492;
		public static final int listview_items_padding_right = 2131165493;
		public static final int listview_items_padding_small_top = 2131165494;
		public static final int notification_expanded_height = 2131166145;
		public static final int notification_padding = 2131166150;
		public static final int padding_bottom = 2131166162;
		public static final int padding_bottom_play_view_point = 2131166163;
		public static final int pading_output_button_height = 2131166165;
		public static final int peak_meter_padding_bottom = 2131166167;
		public static final int peak_meter_padding_top = 2131166168;
		public static final int play_controls_notification = 2131166172;
		public static final int playview_artist_text_size = 2131166183;
		public static final int quick_context_line_height = 2131166185;
		public static final int quick_context_line_width = 2131166186;
		public static final int quick_context_margin_right = 2131166187;
		public static final int quick_context_padding_right = 2131166188;
		public static final int round_angle_imageview_radius = 2131166192;
		public static final int slidingmenu_offset = 2131166208;
		public static final int songinfactivity_container_padding = 2131166212;
		public static final int songinfactivity_time_maxwidth = 2131166213;
		public static final int songinfactvity_item_padding = 2131166214;
		public static final int status_bar_album_art = 2131166223;
		public static final int status_bar_button_info_container_padding_left = 2131166224;
		public static final int status_bar_button_width_height = 2131166225;
		public static final int status_bar_height = 2131166226;
		public static final int status_bar_recents_app_description_text_size = 2131166227;
		public static final int status_bar_recents_app_icon_left_margin = 2131166228;
		public static final int status_bar_recents_app_icon_max_height = 2131166229;
		public static final int status_bar_recents_app_icon_max_width = 2131166230;
		public static final int status_bar_recents_app_icon_top_margin = 2131166231;
		public static final int status_bar_recents_app_label_left_margin = 2131166232;
		public static final int status_bar_recents_app_label_text_size = 2131166233;
		public static final int status_bar_recents_app_label_width = 2131166234;
		public static final int status_bar_recents_fading_edge_length = 2131166235;
		public static final int status_bar_recents_item_padding = 2131166236;
		public static final int status_bar_recents_thumbnail_height = 2131166237;
		public static final int status_bar_recents_thumbnail_left_margin = 2131166238;
		public static final int status_bar_recents_thumbnail_width = 2131166239;
		public static final int widget_def_height = 2131166284;
		public static final int widget_def_width = 2131166285;
		public static final int widget_margin = 2131166286;

		/**
		 * Private, so this group can be instantiated only from inside AppResources, and no code
		 * here does so. Access the fields statically.
		 */
		private dimen() {}
	}

	/**
	 * Every value in this group lies between 2131230842 (album_default_pic) and 2131230989
	 * (btn_sortlist_by_album_sel). None can equal a dimen value above.
	 */
	public static final class drawable {

		/**
		 * The three charging frames are consecutive, 2131230879 to 2131230881, and come right
		 * after batt_90 (2131230878). Any code that cycles them should still list the three names
		 * rather than add 1 to 2131230879. The numbers follow the names, and a new name sorting
		 * between them would no longer be a frame.
		 */
		public static final int batt_charging_1 = 2131230879;

		public static final int batt_charging_2 = 2131230880;

		public static final int batt_charging_3 = 2131230881;

		/**
		 * Battery levels are not in level order. batt_0 is 2131230868, batt_10 is 2131230869, then
		 * batt_100 is 2131230870, and only then batt_20 is 2131230871. So batt_0 + n does not give
		 * level n*10. For example, batt_0 + 2 is batt_100, not batt_20. Map a level to its
		 * drawable through these names.
		 */
		public static final int batt_100 = 2131230870;

		public static final int batt_90 = 2131230878;

		public static final int batt_80 = 2131230877;

		public static final int batt_70 = 2131230876;
		public static final int batt_60 = 2131230875;
		public static final int batt_50 = 2131230874;
		public static final int batt_40 = 2131230873;
		public static final int batt_30 = 2131230872;
		public static final int batt_20 = 2131230871;
		/**
		 * Lowest but one in the battery set because "batt_10" sorts directly after "batt_0".
		 */
		public static final int batt_10 = 2131230869;
		public static final int batt_0 = 2131230868;

		public static final int btn_playbar_skin_nor = 2131230962;
		public static final int btn_playbar_skin_sel = 2131230963;

		/**
		 * Normal states nor, nor2 and nor3 are 2131230956 to 2131230958. The matching sel states
		 * follow at 2131230959 to 2131230961, so the selected form of a normal ID is 3 above it,
		 * not 1.
		 */
		public static final int btn_play_nor = 2131230956;
		public static final int btn_play_nor2 = 2131230957;
		public static final int btn_play_nor3 = 2131230958;

		public static final int btn_play_sel = 2131230959;
		public static final int btn_play_sel2 = 2131230960;
		public static final int btn_play_sel3 = 2131230961;

		/**
		 * Same layout as play: nor 2131230948 to 2131230950, then sel 2131230951 to 2131230953.
		 * Again sel is nor + 3.
		 */
		public static final int btn_pause_nor = 2131230948;
		public static final int btn_pause_nor2 = 2131230949;
		public static final int btn_pause_nor3 = 2131230950;

		public static final int btn_pause_sel = 2131230951;
		public static final int btn_pause_sel2 = 2131230952;
		public static final int btn_pause_sel3 = 2131230953;

		/**
		 * next and previous keep that layout too. next nor starts at 2131230942 and sel at
		 * 2131230945. previous nor starts at 2131230970 and sel at 2131230973.
		 */
		public static final int btn_next_nor = 2131230942;
		public static final int btn_next_nor2 = 2131230943;
		public static final int btn_next_nor3 = 2131230944;

		public static final int btn_next_sel = 2131230945;
		public static final int btn_next_sel2 = 2131230946;
		public static final int btn_next_sel3 = 2131230947;

		public static final int btn_previous_nor = 2131230970;
		public static final int btn_previous_nor2 = 2131230971;
		public static final int btn_previous_nor3 = 2131230972;

		public static final int btn_previous_sel = 2131230973;
		public static final int btn_previous_sel2 = 2131230974;
		public static final int btn_previous_sel3 = 2131230975;

		/**
		 * Here the selected form is only 1 above the normal one (2131230936 to 2131230937), unlike
		 * play, pause, next and previous, where it is 3 above. No single offset turns every nor
		 * into its sel, so look up each pair by name.
		 */
		public static final int btn_nav_back_nor = 2131230936;
		public static final int btn_nav_back_sel = 2131230937;

		public static final int btn_nav_back_white_nor = 2131230938;
		public static final int btn_nav_back_white_sel = 2131230939;

		public static final int btn_nav_settings_nor = 2131230940;
		public static final int btn_nav_settings_sel = 2131230941;

		/**
		 * In these pairs the _n form is one below its _p form. The three pairs are ordered by
		 * spelling: lrc_text_increase (964), lrc_text_minish (966), lrcsetting (968).
		 */
		public static final int btn_playview_lrcsetting_n = 2131230968;
		public static final int btn_playview_lrcsetting_p = 2131230969;
		public static final int btn_playview_lrc_text_minish_n = 2131230966;
		public static final int btn_playview_lrc_text_minish_p = 2131230967;
		public static final int btn_playview_lrc_text_increase_n = 2131230964;
		public static final int btn_playview_lrc_text_increase_p = 2131230965;
		public static final int btn_telrotra = 2131230934;
		public static final int btn_lhdc = 2131230935;
		public static final int btn_dsd = 2131230931;
		public static final int ali_pay = 2131230844;
		public static final int btn_pay_nor_white = 2131230954;
		public static final int btn_pay_sel_white = 2131230955;
		public static final int bottom_login_choose_ic_wechat_nor = 2131230909;
		public static final int bottom_login_choose_ic_wechat_sel = 2131230910;

		public static final int bottom_login_choose_ic_qq_nor = 2131230905;
		public static final int bottom_login_choose_ic_qq_sel = 2131230906;
		public static final int bottom_login_choose_ic_sina_nor = 2131230907;
		public static final int bottom_login_choose_ic_sina_sel = 2131230908;

		public static final int bottom_login_choose_ic_facebook_nor = 2131230903;
		public static final int bottom_login_choose_ic_facebook_sel = 2131230904;
		public static final int album_default_pic = 2131230842;

		/**
		 * btn_green_nol is spelled as it stands. Callers must use that exact name. A btn_green_nor
		 * does not exist here.
		 */
		public static final int btn_green_nol = 2131230932;
		public static final int btn_green_sel = 2131230933;

		public static final int btn_shape_login_nor = 2131230984;
		public static final int btn_shape_login_sel = 2131230985;

		public static final int btn_shape_unbind_nor = 2131230986;
		public static final int btn_shape_unbind_sel = 2131230987;

		/**
		 * Only the normal state exists in this file for this button and for
		 * btn_batch_mode_top_nor. There is no matching sel constant to switch to.
		 */
		public static final int btn_album_top_fav_nor = 2131230925;

		/**
		 * Both scan buttons define only their nor form: all is 2131230982 and appoint is
		 * 2131230983.
		 */
		public static final int btn_scan_all_nor = 2131230982;
		public static final int btn_scan_appoint_nor = 2131230983;

		public static final int bt_member_eq_checkbox_normal = 2131230921;
		public static final int bt_member_eq_checkbox_selected = 2131230922;
		public static final int bt_scanf_file_normal = 2131230923;
		public static final int bt_scanf_file_selected = 2131230924;

		public static final int btn_batch_mode_top_nor = 2131230926;

		public static final int album_shadow = 2131230843;

		public static final int audio_play_bottom_ic = 2131230860;
		public static final int audio_play_bottom_ic3 = 2131230861;
		public static final int audio_play_botton_ic2 = 2131230862;

		public static final int black_back_buttion = 2131230899;

		public static final int battery_anim_3 = 2131230882;
		public static final int black_theme_ic = 2131230901;

		/**
		 * Each name with a trailing underscore sits exactly 1 above its plain form: one 854 to
		 * 855, all 850 to 851, normal 852 to 853, random 848 to 849. The repeat modes are still
		 * ordered all, normal, one by spelling. That order does not follow any mode cycle.
		 */
		public static final int apollo_holo_light_repeat_one = 2131230854;
		public static final int apollo_holo_light_repeat_one_ = 2131230855;
		public static final int apollo_holo_light_repeat_all = 2131230850;
		public static final int apollo_holo_light_repeat_all_ = 2131230851;
		public static final int apollo_holo_light_repeat_normal = 2131230852;
		public static final int apollo_holo_light_repeat_normal_ = 2131230853;

		public static final int apollo_holo_light_random = 2131230848;

		public static final int apollo_holo_light_random_ = 2131230849;

		public static final int audition = 2131230864;

		public static final int app_icon_background = 2131230856;
		public static final int app_installed_app_app_icon = 2131230857;

		public static final int batchadd = 2131230867;
		public static final int bg = 2131230883;

		public static final int appicon = 2131230858;

		public static final int anim_lan_searching = 2131230846;
		public static final int anim_tip = 2131230847;

		public static final int bg_sdcard = 2131230891;

		public static final int bg_default = 2131230884;

		public static final int bg_startactivity = 2131230894;

		public static final int audio_settings_nor = 2131230863;
		public static final int audio_play_background = 2131230859;
		public static final int analog_icon = 2131230845;

		/**
		 * Each bounced_ic pair is nor then sel, 1 apart. The pairs sort by name: man 911,
		 * photo_album 913, prival 915, take_picture 917, woman 919.
		 */
		public static final int bounced_ic_photo_album_nor = 2131230913;
		public static final int bounced_ic_photo_album_sel = 2131230914;

		public static final int bounced_ic_take_picture_nor = 2131230917;
		public static final int bounced_ic_take_picture_sel = 2131230918;

		public static final int bounced_ic_man_nor = 2131230911;
		public static final int bounced_ic_man_sel = 2131230912;

		public static final int bounced_ic_woman_nor = 2131230919;
		public static final int bounced_ic_woman_sel = 2131230920;

		public static final int bounced_ic_prival_nor = 2131230915;
		public static final int bounced_ic_prival_sel = 2131230916;

		public static final int bg_head = 2131230888;
		public static final int bottom_arrow = 2131230902;

		public static final int bg_playbar = 2131230889;
		public static final int bg_tips = 2131230897;
		public static final int bg_transition = 2131230898;
		public static final int bg_select = 2131230892;
		public static final int bg_select_lan = 2131230893;

		public static final int btn_register = 2131230980;
		public static final int btn_register_pull = 2131230981;

		/**
		 * focused is 2131230895 and normal is 2131230896. This is the same nor/sel style split as
		 * the edit text, but with its own numbers.
		 */
		public static final int bg_text_focused = 2131230895;
		public static final int bg_text_normal = 2131230896;

		/**
		 * The three edit-text backgrounds are consecutive: plain 2131230885, focused 2131230886,
		 * normal 2131230887. The focused and normal forms are separate constants, so a state
		 * change must pick between them by name.
		 */
		public static final int bg_edittext = 2131230885;
		public static final int bg_edittext_focused = 2131230886;
		public static final int bg_edittext_normal = 2131230887;

		public static final int bg_register_btn = 2131230890;

		/**
		 * Last and highest value in the drawable group, 2131230989 for sel.
		 */
		public static final int btn_sortlist_by_album_nor = 2131230988;
		public static final int btn_sortlist_by_album_sel = 2131230989;

	}
}
