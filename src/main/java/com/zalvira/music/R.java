package com.zalvira.music;

/**
 * Holds int IDs grouped by kind into nested classes, and every value is a compile-time constant.
 * Each value packs three parts: the top byte is 0x7f throughout, the next byte names the group,
 * and the low 16 bits are the entry. For example, 0x7f01002d splits into 0x7f, group 0x01 (attr)
 * and entry 0x002d, which is 45. The groups shown are 0x01 attr, 0x03 array, 0x04 anim and 0x06
 * color, so two constants from different groups can never be equal. (attr is group 0x01 because
 * aapt, which packages the resources, requires attr to be the first type.)
 */
public final class R {

  /**
   * Animation IDs, all in the form 0x7f04xxxx. Values rise in the same order as the names sort by
   * character code, but they are not contiguous. Code must not loop over a numeric range expecting
   * one entry per number.
   */
  public static final class anim {
      public static final int fade_in_activity = 0x7f040051;
      public static final int style_click = 0x7f040050;
      public static final int zoom_scale_out_ = 0x7f04004f;
      public static final int zoom_scale_in_ = 0x7f04004e;
      public static final int stay = 0x7f04004d;
      public static final int rotate = 0x7f04004c;
      public static final int push_bottom_out = 0x7f04004b;
      public static final int old_down_in = 0x7f04004a;
      public static final int hold_first = 0x7f040049;
      public static final int fade_second = 0x7f040048;
      public static final int exit_bottom2top = 0x7f040047;
      public static final int down_out_out = 0x7f040046;
      public static final int activity_slide_bottom_out = 0x7f040045;
      public static final int activity_slide_bottom_in = 0x7f040044;
      public static final int activity_push_out_toleft = 0x7f040043;
      public static final int activity_push_left_in = 0x7f040042;
    public static final int actionsheet_dialog_in = 0x7f04000c;
    public static final int actionsheet_dialog_out = 0x7f04000d;
    public static final int amin_bottom_in = 0x7f04000e;
    public static final int amin_slide_bottom_in = 0x7f04000f;
    public static final int amin_slide_bottom_out = 0x7f040010;
    public static final int anim_bottom_out = 0x7f040011;
    public static final int anim_left_in = 0x7f040012;
    public static final int anim_left_out = 0x7f040013;
    public static final int anim_remain = 0x7f040014;
    public static final int anim_right_in = 0x7f040015;
    public static final int anim_right_out = 0x7f040016;
    public static final int anim_scale_white_alpha = 0x7f040017;
    /**
     * The entry jumps here from 0x0017 to 0x0024, so the difference between two IDs says nothing
     * about how many constants lie between them.
     */
    public static final int circle_progress_animation = 0x7f040024;
    public static final int fade_in = 0x7f040029;
    public static final int fade_out = 0x7f04002a;
    public static final int hold = 0x7f04002c;
    public static final int popupview_amin_top_in = 0x7f04003e;
    public static final int popupview_amin_top_out = 0x7f04003f;
    public static final int rotate_skin = 0x7f040040;
    public static final int s_progress = 0x7f040041;

    /**
     * A private constructor means this group is never instantiated and exists only for its static
     * constants. The other groups follow the same rule.
     */
    private anim() {
    }
  }

  /**
   * Array IDs, in the form 0x7f03xxxx. Entries 0x0005 and 0x0006 are absent, so the numbering
   * skips between jazzy_effects and sony_album_type.
   */
  public static final class array {
      public static final int oauth_scopes = 0x7f030020;
      public static final int vendor_list_for_search_names = 0x7f03001f;
      public static final int vendor_list_for_search_ids = 0x7f03001e;
      public static final int pay_status_list_item = 0x7f03001d;
      public static final int sony_sort_names = 0x7f03001c;
      public static final int online_sonyhires_filter_sort_options = 0x7f03001b;
      public static final int online_sony_download_price_filter = 0x7f03001a;
      public static final int online_sony_download_sort_item_values = 0x7f030019;
      public static final int online_sony_download_album_sort_names = 0x7f030018;
      public static final int hires_year_list = 0x7f030017;
      public static final int hires_style_types = 0x7f030016;
      public static final int hires_genre_types_album = 0x7f030015;
      public static final int sony_media_type = 0x7f030014;
      public static final int filter_qualityId = 0x7f030013;
      public static final int filter_quality = 0x7f030012;
      public static final int filter_genre_tags = 0x7f030011;
      public static final int filter_genre = 0x7f030010;
      public static final int intro_subTitle = 0x7f03000f;
      public static final int intro_mainTitle = 0x7f03000e;
    public static final int bill_status = 0x7f030000;
    public static final int dsps = 0x7f030001;
    public static final int guide_subtitle = 0x7f030002;
    public static final int guide_title = 0x7f030003;
    public static final int jazzy_effects = 0x7f030004;
    public static final int sony_album_type = 0x7f030007;
    public static final int sony_album_type_value = 0x7f030008;
    public static final int sony_bit_rate_type = 0x7f030009;
    public static final int sony_bit_rate_type_value = 0x7f03000a;
    public static final int sony_bround_type = 0x7f03000b;
    public static final int sony_format_type = 0x7f03000c;
    public static final int sony_member_type = 0x7f03000d;

    private array() {
    }
  }

  /**
   * Attribute IDs, in the form 0x7f01xxxx. Because these are static final ints with constant
   * initializers, Java copies the number into every class that reads them. If a value here
   * changes, any class compiled against the old one keeps the old number until it is recompiled
   * too.
   */
  public static final class attr {
      public static final int corner_top_background = 0x7f01054f;
      public static final int bg_sub = 0x7f01054e;
    /**
     * Names beginning with an uppercase letter come first, because uppercase sorts before
     * lowercase by character code, and the numbers follow that same order.
     */
    public static final int CircleProgressBar_Inside_Interval = 0x7f010000;
    public static final int CircleProgressBar_Paint_Color = 0x7f010001;
    public static final int CircleProgressBar_Paint_Width = 0x7f010002;
    public static final int CircleProgressBar_fill = 0x7f010003;
    public static final int CircleProgressBar_max = 0x7f010004;
    public static final int RoundAngleImageViewStyle = 0x7f010005;
    /**
     * The name is spelled as it stands, and code referring to this attribute must use that exact
     * spelling.
     */
    public static final int adavabced_text = 0x7f01002d;
    public static final int allowSingleTap = 0x7f010033;
    public static final int animateOnClick = 0x7f01003a;
    public static final int arrows = 0x7f010042;
    public static final int border = 0x7f01007f;
    public static final int borderRadius = 0x7f010080;
    public static final int border_color = 0x7f010082;
    public static final int border_width = 0x7f010083;
    public static final int bottomOffset = 0x7f010088;
    public static final int buttonBarButtonStyle = 0x7f01009b;
    public static final int buttonBarStyle = 0x7f01009f;
    public static final int ci_animator = 0x7f0100d9;
    public static final int ci_animator_reverse = 0x7f0100da;
    public static final int ci_drawable = 0x7f0100db;
    public static final int ci_drawable_unselected = 0x7f0100dc;
    public static final int ci_gravity = 0x7f0100dd;
    public static final int ci_height = 0x7f0100de;
    public static final int ci_margin = 0x7f0100df;
    public static final int ci_orientation = 0x7f0100e0;
    public static final int ci_width = 0x7f0100e1;
    public static final int circle = 0x7f0100e2;
    public static final int circle_color = 0x7f0100e4;
    public static final int circle_fill = 0x7f0100e5;
    public static final int circle_min = 0x7f0100e6;
    public static final int circle_progress_color = 0x7f0100e7;
    public static final int circle_stroke_width = 0x7f0100e8;
    public static final int circle_x_radius = 0x7f0100e9;
    public static final int circle_y_radius = 0x7f0100ea;
    public static final int circularImageViewStyle = 0x7f0100eb;
    public static final int click_remove_id = 0x7f0100ee;
    public static final int collapsed_height = 0x7f010101;
    public static final int content = 0x7f01014b;
    public static final int cv_code_bg_focus = 0x7f01017e;
    public static final int cv_code_bg_normal = 0x7f01017f;
    public static final int cv_code_color = 0x7f010180;
    public static final int cv_code_input_style = 0x7f010181;
    public static final int cv_code_number = 0x7f010182;
    public static final int cv_code_size = 0x7f010183;
    public static final int cv_code_width = 0x7f010184;
    public static final int drag_enabled = 0x7f0101a1;
    public static final int drag_handle_id = 0x7f0101a2;
    public static final int drag_scroll_start = 0x7f0101a3;
    public static final int drag_start_mode = 0x7f0101a4;
    public static final int drop_animation_duration = 0x7f0101b4;
    public static final int dsd_sampleRate = 0x7f0101b6;
    public static final int end_angle = 0x7f0101ca;
    public static final int fadeEnabled2 = 0x7f0101f6;
    public static final int fling_handle_id = 0x7f0101fd;
    public static final int float_alpha = 0x7f0101fe;
    public static final int float_background_color = 0x7f0101ff;
    public static final int handle = 0x7f010237;
    public static final int icon = 0x7f01024c;
    public static final int is_indicator_red = 0x7f01027a;
    public static final int kswAnimationDuration = 0x7f01029c;
    public static final int kswBackColor = 0x7f01029d;
    public static final int kswBackDrawable = 0x7f01029e;
    public static final int kswBackRadius = 0x7f01029f;
    public static final int kswFadeBack = 0x7f0102a0;
    public static final int kswTextAdjust = 0x7f0102a1;
    public static final int kswTextExtra = 0x7f0102a2;
    public static final int kswTextOff = 0x7f0102a3;
    public static final int kswTextOn = 0x7f0102a4;
    public static final int kswTextThumbInset = 0x7f0102a5;
    public static final int kswThumbColor = 0x7f0102a6;
    public static final int kswThumbDrawable = 0x7f0102a7;
    public static final int kswThumbHeight = 0x7f0102a8;
    public static final int kswThumbMargin = 0x7f0102a9;
    public static final int kswThumbMarginBottom = 0x7f0102aa;
    public static final int kswThumbMarginLeft = 0x7f0102ab;
    public static final int kswThumbMarginRight = 0x7f0102ac;
    public static final int kswThumbMarginTop = 0x7f0102ad;
    public static final int kswThumbRadius = 0x7f0102ae;
    public static final int kswThumbRangeRatio = 0x7f0102af;
    public static final int kswThumbWidth = 0x7f0102b0;
    public static final int kswTintColor = 0x7f0102b1;
    public static final int lock_enabled = 0x7f010311;
    public static final int maintain_equal_circle = 0x7f01031a;
    /**
     * This is a separate ID from CircleProgressBar_max above, even though both names end in "max".
     * A lookup by one never matches the other.
     */
    public static final int max = 0x7f01034e;
    public static final int maxLine = 0x7f010355;
    public static final int max_drag_scroll_speed = 0x7f01035a;
    public static final int membercenter_buy = 0x7f01035c;
    public static final int membercenter_money = 0x7f01035d;
    public static final int membercenter_month = 0x7f01035e;
    public static final int moreText = 0x7f01038d;
    public static final int move_outside_circle = 0x7f0103b4;
    public static final int name = 0x7f0103b6;
    public static final int orientation = 0x7f0103c9;
    public static final int outlineColor = 0x7f0103ca;
    public static final int outlineEnabled = 0x7f0103cb;
    public static final int pointer_alpha_ontouch = 0x7f0103eb;
    public static final int pointer_color = 0x7f0103ec;
    public static final int pointer_halo_border_width = 0x7f0103ed;
    public static final int pointer_halo_color = 0x7f0103ee;
    public static final int pointer_halo_color_ontouch = 0x7f0103ef;
    public static final int pointer_halo_width = 0x7f0103f0;
    public static final int pointer_radius = 0x7f0103f1;
    /**
     * This is a separate ID from circle_progress_color and progress_background. Each name maps to
     * exactly one number, and no two constants in this group share a value.
     */
    public static final int progress = 0x7f0103fb;
    public static final int progress_background = 0x7f0103fe;
    public static final int progress_halo_background = 0x7f0103ff;
    public static final int radius = 0x7f010404;
    public static final int remove_animation_duration = 0x7f01040f;
    public static final int remove_enabled = 0x7f010410;
    public static final int remove_mode = 0x7f010411;
    public static final int shadow = 0x7f010426;
    public static final int sleeptext = 0x7f01044e;
    public static final int slide_shuffle_speed = 0x7f01044f;
    public static final int sort_enabled = 0x7f010454;
    public static final int src = 0x7f01045a;
    public static final int src_half = 0x7f01045c;
    public static final int start_angle = 0x7f010466;
    public static final int style = 0x7f010475;
    public static final int text = 0x7f0104aa;
    public static final int textColor = 0x7f0104d1;
    public static final int textSize = 0x7f0104de;
    public static final int topOffset = 0x7f01051a;
    public static final int touchable = 0x7f010520;
    public static final int track_drag_sort = 0x7f01052f;
    public static final int type = 0x7f010539;
    public static final int use_custom_radii = 0x7f01053d;
    public static final int use_default_controller = 0x7f01053e;
    public static final int user_info = 0x7f01053f;
    public static final int user_info_arrow_show = 0x7f010540;
    public static final int user_line_bottom_long = 0x7f010541;
    public static final int user_line_bottom_show = 0x7f010542;
    public static final int user_line_top_long = 0x7f010543;
    public static final int user_line_top_show = 0x7f010544;
    public static final int user_text = 0x7f010545;
    public static final int usersrc = 0x7f010546;
    public static final int visiableCount = 0x7f01054d;

    private attr() {
    }
  }

  /**
   * Color IDs, in the form 0x7f06xxxx. Being compile-time constants, they can serve as case labels
   * in a switch. Every value in this group is distinct, so no two labels would collide.
   */
  public static final class color {
      public static final int custom_11 = 0x7f0604bb;
      public static final int custom_10 = 0x7f0604ba;
      public static final int custom_09 = 0x7f0604b9;
      public static final int custom_08 = 0x7f0604b8;
      public static final int custom_07 = 0x7f0604b7;
      public static final int custom_06 = 0x7f0604b6;
      public static final int custom_05 = 0x7f0604b5;
      public static final int custom_04 = 0x7f0604b4;
      public static final int custom_03 = 0x7f0604b3;
      public static final int custom_02 = 0x7f0604b2;
      public static final int custom_01 = 0x7f0604b1;
      public static final int custom_00 = 0x7f0604b0;
      public static final int red_00 = 0x7f0604af;
      public static final int vpc_item_value = 0x7f0604ae;
      public static final int vpc_item_info_disabled = 0x7f0604ad;
      public static final int vpc_appbackcolor = 0x7f0604ac;
      public static final int tint = 0x7f0604ab;
      public static final int themeGreen = 0x7f0604aa;
      public static final int skin_values_white_cell_focus = 0x7f0604a9;
      public static final int skin_values_customskin_cell_focus = 0x7f0604a8;
      public static final int skin_values_black_cell_focus = 0x7f0604a7;
      public static final int skin_lanshan_cell_focus = 0x7f0604a6;
      public static final int nav_tab_un_selected_color = 0x7f0604a5;
      public static final int nav_tab_selected_color = 0x7f0604a4;
      public static final int global_text_hint_color = 0x7f0604a3;
      public static final int color_gray_aaaaaa = 0x7f0604a2;
      public static final int color_gold = 0x7f0604a1;
      public static final int color_gay_999999 = 0x7f0604a0;
      public static final int audio_title_color = 0x7f06049f;
      public static final int audio_midline_view_bg = 0x7f06049e;
      public static final int audio_lyrc_hq_color = 0x7f06049d;
      public static final int RedA1 = 0x7f06049c;
      public static final int white_c30 = 0x7f06049b;
      public static final int watch_live_text_color = 0x7f06049a;
      public static final int transparent_color = 0x7f060499;
      public static final int text_white = 0x7f060498;
      public static final int text_grey = 0x7f060497;
      public static final int tab_menu_item_bg = 0x7f060496;
      public static final int str_count_bg = 0x7f060495;
      public static final int setting_item_bg = 0x7f060494;
      public static final int selected_state_command_click = 0x7f060493;
      public static final int pure_text_time = 0x7f060492;
      public static final int pure_main_theme_color = 0x7f060491;
      public static final int pure_line_color = 0x7f060490;
      public static final int opacity_green_secondary = 0x7f06048f;
      public static final int music_list_name_text_color = 0x7f06048e;
      public static final int high_light_num = 0x7f06048d;
      public static final int high_light_cayin = 0x7f06048c;
      public static final int h_white = 0x7f06048b;
      public static final int h_text_time_black = 0x7f06048a;
      public static final int fragment_bg = 0x7f060489;
      public static final int equalizer_miku = 0x7f060488;
      public static final int equalizer_green = 0x7f060487;
      public static final int dop_dsd_new = 0x7f060486;
      public static final int color_ffffffff = 0x7f060485;
      public static final int color_b3ffffff = 0x7f060484;
      public static final int blue = 0x7f060483;
      public static final int bg_version_item = 0x7f060482;
      public static final int bg_color_fo = 0x7f060481;
      public static final int theme_icon_color = 0x7f060480;
      public static final int v3_widget_text_color = 0x7f06047f;
      public static final int all_text_color_gray6 = 0x7f06047e;
      public static final int dialog_rootbg_color = 0x7f06047d;
      public static final int fifteen_baby_color = 0x7f06047c;
      public static final int player_ui_play_banner_color = 0x7f06047b;
      public static final int audioplay_timer_right_layout_bg = 0x7f06047a;
      public static final int des_context_color = 0x7f060479;
      public static final int tab_bg_color_hover = 0x7f060478;
      public static final int default_textcolor = 0x7f060477;
      public static final int viewpager_fragment_common_back_color = 0x7f060476;
      public static final int timing_thumb_blue = 0x7f060475;
      public static final int theme_green = 0x7f060474;
      public static final int theme_blue = 0x7f060473;
      public static final int skin_sec_mana_white = 0x7f060472;
      public static final int skin_sec_mana_red = 0x7f060471;
      public static final int skin_sec_mana_miku_green = 0x7f060470;
      public static final int skin_sec_mana_green = 0x7f06046f;
      public static final int skin_sec_mana_gay = 0x7f06046e;
      public static final int shallow_gray = 0x7f06046d;
      public static final int search_focus_blue = 0x7f06046c;
      public static final int neworde_app_color = 0x7f06046b;
      public static final int miku = 0x7f06046a;
      public static final int menu_text = 0x7f060469;
      public static final int half_transparent = 0x7f060468;
      public static final int global_textview = 0x7f060467;
      public static final int cyan = 0x7f060466;
      public static final int custom_dialog_focus_icon1 = 0x7f060465;
      public static final int custom_dialog_focus_icon = 0x7f060464;
      public static final int common_white = 0x7f060463;
      public static final int color_green_normal = 0x7f060462;
      public static final int color_green1 = 0x7f060461;
      public static final int color_d9 = 0x7f060460;
      public static final int color = 0x7f06045f;
      public static final int theme_setting_textview_color_miku = 0x7f06045e;
      public static final int theme_color = 0x7f06045d;
      public static final int text_title_unselected_color = 0x7f06045c;
      public static final int text_hint_miku = 0x7f06045b;
      public static final int skin_app_listitem_subtitlecolor = 0x7f06045a;
      public static final int shape_line_c_2 = 0x7f060459;
      public static final int color_abourt_line = 0x7f060458;
      public static final int colorPrimaryGreen = 0x7f060457;
      public static final int colorPrimary = 0x7f060456;
      public static final int top_bar_bg_3 = 0x7f060455;
      public static final int textcolor_default = 0x7f060454;
      public static final int text_gray_1 = 0x7f060453;
      public static final int text_color = 0x7f060452;
      public static final int text_black = 0x7f060451;
      public static final int tab_unselected_color = 0x7f060450;
      public static final int tab_selected_color = 0x7f06044f;
      public static final int sony_category_unseleted_text_color = 0x7f06044e;
      public static final int sony_category_selected_text_color = 0x7f06044d;
      public static final int select_menu_item_shape = 0x7f06044c;
      public static final int secordy_content_color = 0x7f06044b;
      public static final int primary_content_color = 0x7f06044a;
      public static final int normal_text_color = 0x7f060449;
      public static final int menuview_bg_selected = 0x7f060448;
      public static final int menuview_bg = 0x7f060447;
      public static final int member_logout_layout_background = 0x7f060446;
      public static final int line_color = 0x7f060445;
      public static final int item_text_color_normal = 0x7f060444;
      public static final int industry_bar_text_s = 0x7f060443;
      public static final int industry_bar_text_n = 0x7f060442;
      public static final int gray2 = 0x7f060441;
      public static final int global_text_high_low = 0x7f060440;
      public static final int global_text_high = 0x7f06043f;
      public static final int filter_item_label_normal = 0x7f06043e;
      public static final int element_high_frequency = 0x7f06043d;
      public static final int drawable_focus_common_transparent_border = 0x7f06043c;
      public static final int drawable_core_focus_un_choose = 0x7f06043b;
      public static final int color_zi = 0x7f06043a;
      public static final int color_main_top_bar_content_text_3 = 0x7f060439;
      public static final int color_fts = 0x7f060438;
      public static final int color_303030 = 0x7f060437;
      public static final int colorWhite = 0x7f060436;
      public static final int colorPrimary600 = 0x7f060435;
      public static final int color7F000000 = 0x7f060434;
      public static final int c7 = 0x7f060433;
      public static final int c6 = 0x7f060432;
      public static final int background_default_bmp_color = 0x7f060431;
      public static final int x2_textview_color = 0x7f060430;
      public static final int titlebar_bg = 0x7f06042f;
      public static final int title_item_text_color1 = 0x7f06042e;
      public static final int title_color = 0x7f06042d;
      public static final int theme_text_04A = 0x7f06042c;
      public static final int theme_text_04 = 0x7f06042b;
      public static final int theme_background_0A = 0x7f06042a;
      public static final int text_enable = 0x7f060429;
      public static final int text_disable = 0x7f060428;
      public static final int textHintColor = 0x7f060427;
      public static final int textColor = 0x7f060426;
      public static final int statusBar = 0x7f060425;
      public static final int song_tab_unselected_text = 0x7f060424;
      public static final int song_tab_selected_text = 0x7f060423;
      public static final int smartThemeColor = 0x7f060422;
      public static final int smartContentColor = 0x7f060421;
      public static final int round_rectangle_bg_miku = 0x7f060420;
      public static final int round_rectangle_bg_focus = 0x7f06041f;
      public static final int premium_accent_material_dark = 0x7f06041e;
      public static final int page_background_color = 0x7f06041d;
      public static final int onlineConnected = 0x7f06041c;
      public static final int new_selector_playbar_focus_tv = 0x7f06041b;
      public static final int navigatebar_bg = 0x7f06041a;
      public static final int main_bg_color_gray = 0x7f060419;
      public static final int m_line_color = 0x7f060418;
      public static final int light_blacktext = 0x7f060417;
      public static final int lightModeTextColor = 0x7f060416;
      public static final int lightModeLightColor = 0x7f060415;
      public static final int hideFolderActivityBackgroundColor = 0x7f060414;
      public static final int hiby_10_bg_dark = 0x7f060413;
      public static final int header_settings_color = 0x7f060412;
      public static final int global_page_bg_color = 0x7f060411;
      public static final int focuse_color = 0x7f060410;
      public static final int fm_bg = 0x7f06040f;
      public static final int deep_gray = 0x7f06040e;
      public static final int custom_text_color = 0x7f06040d;
      public static final int customThemeIconColor = 0x7f06040c;
      public static final int common_second_title_color = 0x7f06040b;
      public static final int common_main_bottom_bg = 0x7f06040a;
      public static final int common_first_title_color = 0x7f060409;
      public static final int color_ffd4ead8 = 0x7f060408;
      public static final int color_ff98b8a3 = 0x7f060407;
      public static final int color_35a7fe = 0x7f060406;
      public static final int colorContainHibyIcon = 0x7f060405;
      public static final int colorAccent = 0x7f060404;
      public static final int cloud_local_OrangeColor = 0x7f060403;
      public static final int cloud_local_NorColor = 0x7f060402;
      public static final int blue_color = 0x7f060401;
      public static final int background_main_color_landscape = 0x7f060400;
      public static final int background_item_selector_old = 0x7f0603ff;
      public static final int account_login_main_color = 0x7f0603fe;
      public static final int Main_color_all_new = 0x7f0603fd;
    public static final int add_playlist_btn = 0x7f06001b;
    public static final int add_playlist_btn_lan = 0x7f06001c;
    public static final int album_info_activity_head_bg = 0x7f06001d;
    public static final int appicon2_background = 0x7f060020;
    public static final int audio_play_background = 0x7f060021;
    public static final int audio_play_secondary_text = 0x7f060022;
    public static final int background_fragment_3 = 0x7f060025;
    public static final int background_fragment_3_dark = 0x7f060026;
    public static final int background_fragment_3_lan = 0x7f060027;
    public static final int background_menulist_main = 0x7f06002a;
    public static final int background_of_custom_cover_lrc = 0x7f06002b;
    public static final int bg_centerlockhorizontalscrollview = 0x7f06002c;
    public static final int bg_pop_dialog = 0x7f06002d;
    public static final int bg_sliding_menu = 0x7f06002e;
    /**
     * Within this group an underscore sorts before lowercase letters, so black (0x002f) comes
     * before black_01 (0x0030). Likewise dark_orange (0x0067) comes before darkgrey (0x0068).
     */
    public static final int black = 0x7f06002f;
    public static final int black_01 = 0x7f060030;
    public static final int black_02 = 0x7f060031;
    public static final int black_03 = 0x7f060032;
    public static final int black_button_text = 0x7f060033;
    public static final int black_overlay = 0x7f060034;
    public static final int blue_01 = 0x7f060035;
    public static final int bottom_bar_progress = 0x7f060036;
    public static final int bottom_btn_background = 0x7f060037;
    public static final int bottom_textcolor = 0x7f060038;
    public static final int btn_option_menu_black = 0x7f06003f;
    public static final int btn_option_menu_black1 = 0x7f060040;
    public static final int btn_option_menu_black_head = 0x7f060041;
    public static final int button_background_sel = 0x7f060042;
    public static final int button_eq_save = 0x7f060043;
    public static final int button_text = 0x7f060046;
    public static final int button_text_sel = 0x7f060047;
    public static final int check_updata_button_bg_nor = 0x7f06004e;
    public static final int check_updata_button_bg_sel = 0x7f06004f;
    public static final int checkbox_color = 0x7f060050;
    public static final int clear_button_color = 0x7f060051;
    public static final int code_text_border_focused = 0x7f060052;
    public static final int code_text_border_normal = 0x7f060053;
    public static final int color_of_custom_cover_lrc_bg = 0x7f060054;
    public static final int color_of_custom_cover_lrc_header = 0x7f060055;
    public static final int dark_green = 0x7f060064;
    public static final int dark_grey = 0x7f060065;
    public static final int dark_greyback = 0x7f060066;
    public static final int dark_orange = 0x7f060067;
    public static final int darkgrey = 0x7f060068;
    public static final int def_advertisement_bg = 0x7f060069;
    public static final int dialog_background = 0x7f060094;
    public static final int dialog_background_3 = 0x7f060095;
    public static final int dialog_background_lan_login = 0x7f060096;
    public static final int dialog_bg = 0x7f060097;
    public static final int dialog_btn_text = 0x7f060098;
    public static final int dialog_context_text = 0x7f060099;
    public static final int dialog_divide_line_3 = 0x7f06009a;
    public static final int dialog_title_color = 0x7f06009b;
    public static final int diver_color = 0x7f0600a0;
    /**
     * The name is spelled as it stands, and code referring to this color must use that exact
     * spelling.
     */
    public static final int divider_line_clolor = 0x7f0600a1;
    public static final int drap_view_background = 0x7f0600a2;
    public static final int drap_view_background_land = 0x7f0600a3;
    public static final int drap_view_menu_text_land_nor = 0x7f0600a4;
    public static final int drap_view_menu_text_nor = 0x7f0600a5;
    public static final int drap_view_menu_text_select = 0x7f0600a6;
    public static final int ensure_text_coloer = 0x7f0600a7;
    public static final int eq_black_line = 0x7f0600a8;
    public static final int eq_progress_line = 0x7f0600a9;
    public static final int eq_view_line = 0x7f0600aa;
    public static final int float_bar_color = 0x7f0600ad;
    public static final int focus_select_background_color = 0x7f0600ae;
    public static final int gray = 0x7f0600b1;
    public static final int gray_4 = 0x7f0600b2;
    public static final int gray_dan = 0x7f0600b3;
    public static final int gray_text = 0x7f0600b4;
    public static final int green = 0x7f0600b5;
    public static final int green_01 = 0x7f0600b6;
    public static final int green_02 = 0x7f0600b7;
    public static final int green_03 = 0x7f0600b8;
    public static final int green_dialog_qian = 0x7f0600b9;
    public static final int grey2 = 0x7f0600ba;
    public static final int guide_back_color = 0x7f0600bb;
    public static final int hifi_vip_nor = 0x7f0600bc;
    public static final int hifi_vip_sub = 0x7f0600bd;
    public static final int holo_blue = 0x7f0600c0;
    public static final int i5_bg_listview_black = 0x7f0600c1;
    public static final int i5_dialog_cancle_btn = 0x7f0600c2;
    public static final int i5_dialog_ok_btn = 0x7f0600c3;
    public static final int i5_light_greytext = 0x7f0600c4;
    public static final int i5_member_privilege_bg = 0x7f0600c5;
    public static final int icon_background = 0x7f0600c6;
    public static final int item_blue = 0x7f0600c7;
    public static final int item_pressed = 0x7f0600c8;
    public static final int item_primary_text = 0x7f0600c9;
    public static final int item_secondary_text = 0x7f0600ca;
    public static final int light_button_text = 0x7f0600d3;
    public static final int light_greey = 0x7f0600d4;
    public static final int light_grey = 0x7f0600d5;
    public static final int light_yellow = 0x7f0600d6;
    public static final int line = 0x7f0600d7;
    public static final int line_bottom = 0x7f0600d8;
    public static final int line_top = 0x7f0600d9;
    public static final int list_dialog_background_color = 0x7f0600da;
    public static final int list_item_normal_bg = 0x7f0600db;
    public static final int list_item_selected_bg = 0x7f0600dc;
    /**
     * The entry jumps here from 0x00dc to 0x0334. Counting the constants in this group therefore
     * gives no bound on the largest entry number.
     */
    public static final int menu_text_color_normal = 0x7f060334;
    public static final int menu_text_color_selected = 0x7f060335;
    public static final int menuitem_color = 0x7f060336;
    public static final int miku_disable_icon_color = 0x7f060337;
    public static final int miku_green = 0x7f060338;
    public static final int navpage = 0x7f060370;
    public static final int normal_statusbar_color = 0x7f060371;
    public static final int option_menu_list_text = 0x7f060375;
    public static final int option_menu_title = 0x7f060376;
    public static final int orange_01 = 0x7f060377;
    public static final int pay_buttion_background_color = 0x7f060378;
    public static final int pay_dialog_background_color = 0x7f060379;
    public static final int pay_dialog_background_head_color = 0x7f06037a;
    public static final int permissions_bg = 0x7f06037b;
    public static final int permissions_intro = 0x7f06037c;
    public static final int permissions_title = 0x7f06037d;
    public static final int play_all_btn_text = 0x7f06037e;
    public static final int play_all_btn_text_lan = 0x7f06037f;
    public static final int playlist_option_menu_title = 0x7f060380;
    public static final int playlist_waitplay_secondary_text = 0x7f060381;
    public static final int plugin_text_color = 0x7f060382;
    public static final int progress_back_color = 0x7f06038b;
    public static final int progress_color = 0x7f06038c;
    public static final int queue_callout_line = 0x7f060390;
    public static final int red = 0x7f060391;
    public static final int red_01 = 0x7f060393;
    public static final int remote_statusbar_color = 0x7f060394;
    public static final int sc_thumb_color = 0x7f060397;
    public static final int search_edittext_background = 0x7f060398;
    public static final int search_result_title_background = 0x7f060399;
    public static final int search_text_color = 0x7f06039a;
    public static final int search_text_hint_color = 0x7f06039b;
    public static final int search_title_text = 0x7f06039c;
    public static final int select_all_btn = 0x7f0603a1;
    public static final int select_all_btn_background = 0x7f0603a2;
    public static final int select_all_btn_other = 0x7f0603a3;
    public static final int select_color = 0x7f0603a4;
    public static final int setting_item_click_br = 0x7f0603a5;
    public static final int setting_title_text_color = 0x7f0603a6;
    public static final int skin_activity_head = 0x7f0603a7;
    public static final int skin_activity_title = 0x7f0603a8;
    public static final int skin_album_head_background = 0x7f0603a9;
    public static final int skin_background = 0x7f0603aa;
    public static final int skin_background_dialog_3 = 0x7f0603ab;
    public static final int skin_background_item_3 = 0x7f0603ac;
    public static final int skin_background_item_3_lan = 0x7f0603ad;
    public static final int skin_background_item_3_not_enabled = 0x7f0603ae;
    public static final int skin_background_main_activity_head = 0x7f0603af;
    public static final int skin_background_main_activity_head1 = 0x7f0603b0;
    public static final int skin_background_main_activity_head_new_ui = 0x7f0603b1;
    public static final int skin_background_setting_menu = 0x7f0603b2;
    public static final int skin_background_widget_selector_head = 0x7f0603b3;
    public static final int skin_button_text = 0x7f0603b4;
    public static final int skin_dialog_background = 0x7f0603b5;
    public static final int skin_drop_background = 0x7f0603b6;
    public static final int skin_drop_head = 0x7f0603b7;
    /**
     * The hex digits in this name are part of the identifier only. The ID value itself is
     * 0x7f0603b8 and has no relation to them.
     */
    public static final int skin_f0f0f0 = 0x7f0603b8;
    public static final int skin_fragment_head = 0x7f0603b9;
    public static final int skin_head = 0x7f0603ba;
    public static final int skin_icon_nor = 0x7f0603bb;
    public static final int skin_icon_select = 0x7f0603bc;
    public static final int skin_item_line = 0x7f0603bd;
    public static final int skin_item_line03 = 0x7f0603be;
    public static final int skin_item_select = 0x7f0603bf;
    public static final int skin_local_menu_background = 0x7f0603c0;
    public static final int skin_local_menu_background_lan = 0x7f0603c1;
    public static final int skin_local_menu_text_color_normal = 0x7f0603c2;
    public static final int skin_local_menu_text_color_selected = 0x7f0603c3;
    public static final int skin_lrc_background = 0x7f0603c4;
    public static final int skin_main_head = 0x7f0603c5;
    public static final int skin_primary_text = 0x7f0603c6;
    public static final int skin_secondary_text = 0x7f0603c7;
    public static final int skin_setting_menu_background = 0x7f0603c8;
    public static final int skin_setting_menu_icon = 0x7f0603c9;
    public static final int skin_sliding_item_line = 0x7f0603ca;
    public static final int skin_sliding_menu_icon = 0x7f0603cb;
    public static final int skin_switch_nor = 0x7f0603cc;
    public static final int skin_switch_select = 0x7f0603cd;
    public static final int skin_title_nor = 0x7f0603ce;
    public static final int skin_title_select = 0x7f0603cf;
    public static final int sorttext = 0x7f0603d0;
    public static final int switch_btn_back_check = 0x7f0603d1;
    public static final int switch_btn_back_uncheck = 0x7f0603d2;
    public static final int switch_btn_tint_check = 0x7f0603d3;
    public static final int switch_btn_tint_uncheck = 0x7f0603d4;
    public static final int swtch_hl_color = 0x7f0603db;
    public static final int tb_munion_item_force = 0x7f0603dc;
    public static final int test = 0x7f0603df;
    /**
     * As with the other names holding digits, the digits do not appear in the ID. This entry is
     * 0x7f0603e0.
     */
    public static final int text_15wite = 0x7f0603e0;
    public static final int text_232323 = 0x7f0603e1;
    public static final int text_787878 = 0x7f0603e2;
    public static final int text_audio_information_primary_color = 0x7f0603e3;
    public static final int text_audio_information_second_color = 0x7f0603e4;
    public static final int text_audio_information_second_color_not_enabled = 0x7f0603e5;
    public static final int text_b3c2c2 = 0x7f0603e6;
    public static final int text_eq_label = 0x7f0603e7;
    public static final int text_fragment_audio_information_primary_color = 0x7f0603e8;
    public static final int text_fragment_audio_information_second_color = 0x7f0603e9;
    public static final int text_lan_search = 0x7f0603ea;
    public static final int textcolor_hifi_vip_btn = 0x7f0603eb;
    public static final int textcolor_selector = 0x7f0603ec;
    public static final int textcolor_selector2 = 0x7f0603ed;
    public static final int transparent = 0x7f0603f0;
    public static final int transparent_01 = 0x7f0603f1;
    public static final int transparent_black = 0x7f0603f2;
    public static final int transparent_darkblack = 0x7f0603f3;
    public static final int user_info_bg_seletor = 0x7f0603f4;
    public static final int wait_play_songlist_close_button_color = 0x7f0603f5;
    public static final int weight_line_color = 0x7f0603f6;
    public static final int white = 0x7f0603f7;
    /**
     * white_00, white_00_20 and white_00_50 are three separate entries, 0x03f8, 0x03f9 and 0x03fa.
     * A shared prefix in the name does not mean a shared or derived value.
     */
    public static final int white_00 = 0x7f0603f8;
    public static final int white_00_20 = 0x7f0603f9;
    public static final int white_00_50 = 0x7f0603fa;
    public static final int white_01 = 0x7f0603fb;
    public static final int white_02 = 0x7f0603fc;

    /**
     * The private constructor keeps this group constant-only, the same as the other groups.
     */
    private color() {
    }
  }

/**
 * Holder of int constants only. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it, and the fields can serve as switch case labels. Changing a value
 * here therefore has no effect on readers until they are recompiled too.
 */

	/**
	 * Every value in this group lies between 2131165184 (LogoImg) and 2131166287
	 * (wifi_des_text_size). That range does not overlap the drawable group, which starts at
	 * 2131230842, a gap of 64555. The fields are plain ints, though, so passing a dimen where a
	 * drawable is expected still compiles. Only the receiving side can catch the mix-up.
	 */
	public static final class dimen {
	    public static final int k_19 = 0x7f070452;
	    public static final int dp0_bottom_space_height_with_playbar = 0x7f070451;
	    public static final int actionbar_home_is_back = 0x7f070450;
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
		 * Private, so this group can be instantiated only from inside R, and no code
		 * here does so. Access the fields statically.
		 */
		private dimen() {}
	}

	/**
	 * Every value in this group lies between 2131230842 (album_default_pic) and 2131230989
	 * (btn_sortlist_by_album_sel). None can equal a dimen value above.
	 */
	public static final class drawable {
	    public static final int ic_list_add_icn_normal = 0x7f08082f;
	    public static final int audio_file_placeholder = 0x7f08082e;
	    public static final int folder_placeholder = 0x7f08082d;
	    public static final int item_option_placeholder = 0x7f08082c;
	    public static final int playing_state_placeholder = 0x7f08082b;
	    public static final int drag_handle_placeholder = 0x7f08082a;
	    public static final int user_default_avatar = 0x7f080829;
	    public static final int volume_right = 0x7f080828;
	    public static final int vioce_3 = 0x7f080827;
	    public static final int svg_list_quality4 = 0x7f080826;
	    public static final int svg_list_quality3 = 0x7f080825;
	    public static final int svg_list_quality2 = 0x7f080824;
	    public static final int svg_list_quality = 0x7f080823;
	    public static final int stylecover_unknown = 0x7f080822;
	    public static final int stylecover_pop = 0x7f080821;
	    public static final int stylecover_others = 0x7f080820;
	    public static final int stylecover_jazz = 0x7f08081f;
	    public static final int stylecover_hiphop = 0x7f08081e;
	    public static final int stylecover_heavyrock = 0x7f08081d;
	    public static final int stylecover_classicalmusic = 0x7f08081c;
	    public static final int stylecover_blues = 0x7f08081b;
	    public static final int spare = 0x7f08081a;
	    public static final int songlist_default = 0x7f080819;
	    public static final int song_list_play_background = 0x7f080818;
	    public static final int skin_5di_play = 0x7f080817;
	    public static final int shape_btn_uninstalled = 0x7f080816;
	    public static final int selector_webdav = 0x7f080815;
	    public static final int selector_sign = 0x7f080814;
	    public static final int selector_server = 0x7f080813;
	    public static final int selector_nas = 0x7f080812;
	    public static final int selector_ftp = 0x7f080811;
	    public static final int selector_dlna = 0x7f080810;
	    public static final int selector_add_lan = 0x7f08080f;
	    public static final int playmode_shuffle_selector = 0x7f08080e;
	    public static final int playmode_repeat_selector = 0x7f08080d;
	    public static final int playmode_repeat_one_selector = 0x7f08080c;
	    public static final int playlist_icon_songlist = 0x7f08080b;
	    public static final int player2_cover_bg = 0x7f08080a;
	    public static final int playback_2_ic_prev_big = 0x7f080809;
	    public static final int play_bar_btn_play_selector = 0x7f080808;
	    public static final int play_bar_btn_pause_selector = 0x7f080807;
	    public static final int placeholder_disk_small = 0x7f080806;
	    public static final int page_icon_album = 0x7f080805;
	    public static final int notification_downloading = 0x7f080804;
	    public static final int newui_cover_unknown = 0x7f080803;
	    public static final int newui_cover_rock = 0x7f080802;
	    public static final int newui_cover_pop = 0x7f080801;
	    public static final int newui_cover_others = 0x7f080800;
	    public static final int newui_cover_jazz = 0x7f0807ff;
	    public static final int newui_cover_hiphop = 0x7f0807fe;
	    public static final int newui_cover_classical = 0x7f0807fd;
	    public static final int newui_cover_blues = 0x7f0807fc;
	    public static final int music_default = 0x7f0807fb;
	    public static final int mqa = 0x7f0807fa;
	    public static final int miniplayer_play_big = 0x7f0807f9;
	    public static final int miniplayer_pause_big = 0x7f0807f8;
	    public static final int md_btn_selected = 0x7f0807f7;
	    public static final int item_corner_shape_bg_checked = 0x7f0807f6;
	    public static final int item_bg_selector = 0x7f0807f5;
	    public static final int icon_plus_app = 0x7f0807f4;
	    public static final int icon_file_music = 0x7f0807f3;
	    public static final int icon_file_folder = 0x7f0807f2;
	    public static final int ic_main_menu_recentlyplay = 0x7f0807f1;
	    public static final int ic_main_menu_folder = 0x7f0807f0;
	    public static final int ic_item_mmq = 0x7f0807ef;
	    public static final int ic_handle = 0x7f0807ee;
	    public static final int ic_figure_default = 0x7f0807ed;
	    public static final int ic_default_items_music = 0x7f0807ec;
	    public static final int fullscreen_player_default_bg = 0x7f0807eb;
	    public static final int empty_view_folder_dark = 0x7f0807ea;
	    public static final int empty_view_folder_bright = 0x7f0807e9;
	    public static final int empty_view_album_bright = 0x7f0807e8;
	    public static final int empty_gutter_3 = 0x7f0807e7;
	    public static final int empty_gutter_2 = 0x7f0807e6;
	    public static final int empty_gutter_1 = 0x7f0807e5;
	    public static final int dlna = 0x7f0807e4;
	    public static final int device_sdcard = 0x7f0807e3;
	    public static final int device_airplay = 0x7f0807e2;
	    public static final int default_playthead = 0x7f0807e1;
	    public static final int default_cover_drawable = 0x7f0807e0;
	    public static final int cover_square_default = 0x7f0807df;
	    public static final int cover300_default = 0x7f0807de;
	    public static final int corner_shape_bg = 0x7f0807dd;
	    public static final int computer = 0x7f0807dc;
	    public static final int check_box_common_style = 0x7f0807db;
	    public static final int check_box_center_selector = 0x7f0807da;
	    public static final int bg_scan_selector = 0x7f0807d9;
	    public static final int audio_setting_switch_selector = 0x7f0807d8;
	    public static final int artwork_icon_default = 0x7f0807d7;
	    public static final int album_default_smart = 0x7f0807d6;
	    public static final int album_default_bg = 0x7f0807d5;
	    public static final int accord_play_o = 0x7f0807d4;
	    public static final int style_random_selector = 0x7f0807d3;
	    public static final int style_order_selector = 0x7f0807d2;
	    public static final int style_once_selector = 0x7f0807d1;
	    public static final int style_loop_selector = 0x7f0807d0;
	    public static final int btn_playing_play_selector = 0x7f0807cf;
	    public static final int btn_playing_pause_selector = 0x7f0807ce;
	    public static final int updata_pause_icon = 0x7f0807cd;
	    public static final int ts_b2 = 0x7f0807cc;
	    public static final int tip_cruve_icon_white = 0x7f0807cb;
	    public static final int tip_cruve_icon_dsd = 0x7f0807ca;
	    public static final int tip_cruve_icon = 0x7f0807c9;
	    public static final int svg_defalut_album = 0x7f0807c8;
	    public static final int style_cover_unknow = 0x7f0807c7;
	    public static final int style_cover_rock = 0x7f0807c6;
	    public static final int style_cover_pop = 0x7f0807c5;
	    public static final int style_cover_other = 0x7f0807c4;
	    public static final int style_cover_jazz = 0x7f0807c3;
	    public static final int style_cover_hiphop = 0x7f0807c2;
	    public static final int style_cover_classical = 0x7f0807c1;
	    public static final int style_cover_blues = 0x7f0807c0;
	    public static final int status_tab_selector = 0x7f0807bf;
	    public static final int start = 0x7f0807be;
	    public static final int sq = 0x7f0807bd;
	    public static final int song_info_icon = 0x7f0807bc;
	    public static final int song_delete = 0x7f0807bb;
	    public static final int skip_position1 = 0x7f0807ba;
	    public static final int selelctor_lable = 0x7f0807b9;
	    public static final int selector_button_single_bg = 0x7f0807b8;
	    public static final int progress_bar_clip_pressed = 0x7f0807b7;
	    public static final int progress_bar_bg_disable = 0x7f0807b6;
	    public static final int pop_timebg2 = 0x7f0807b5;
	    public static final int pop_timebg = 0x7f0807b4;
	    public static final int play_but_focused = 0x7f0807b3;
	    public static final int placeholder_disk_210 = 0x7f0807b2;
	    public static final int no_item_usb = 0x7f0807b1;
	    public static final int no_item_default = 0x7f0807b0;
	    public static final int no_digit = 0x7f0807af;
	    public static final int nex_play = 0x7f0807ae;
	    public static final int mainpage_funcview_listview_item_skinable = 0x7f0807ad;
	    public static final int lq = 0x7f0807ac;
	    public static final int line_horizontal = 0x7f0807ab;
	    public static final int ky_ts_checked_selector = 0x7f0807aa;
	    public static final int icon_strem_album_default = 0x7f0807a9;
	    public static final int icon_random_play_checkbox_selector = 0x7f0807a8;
	    public static final int icon_pure_audio_flag = 0x7f0807a7;
	    public static final int icon_newplaylist_cover = 0x7f0807a6;
	    public static final int icon_eq_pure = 0x7f0807a5;
	    public static final int icon_eq_light = 0x7f0807a4;
	    public static final int icon_eq_dark = 0x7f0807a3;
	    public static final int icon_eq_black = 0x7f0807a2;
	    public static final int icon_edit = 0x7f0807a1;
	    public static final int ic_no_item_internal = 0x7f0807a0;
	    public static final int ic_meters_needle = 0x7f08079f;
	    public static final int ic_meters_handle_right = 0x7f08079e;
	    public static final int ic_meters_handle_left = 0x7f08079d;
	    public static final int ic_default_cover = 0x7f08079c;
	    public static final int ic_common_item_default = 0x7f08079b;
	    public static final int hq = 0x7f08079a;
	    public static final int horizon_ui_selceted_all_normal = 0x7f080799;
	    public static final int horizon_ui_selceted_all_background_normal = 0x7f080798;
	    public static final int hiby_synchronization_checkbox_multiselect_selectorxml = 0x7f080797;
	    public static final int hiby_icon_new_white = 0x7f080796;
	    public static final int hiby_icon_new_dsd = 0x7f080795;
	    public static final int hiby_icon_new = 0x7f080794;
	    public static final int hiby_eq_selected_theme1 = 0x7f080793;
	    public static final int h_bubble_new = 0x7f080792;
	    public static final int file_music = 0x7f080791;
	    public static final int file_directory = 0x7f080790;
	    public static final int fav_cover = 0x7f08078f;
	    public static final int downloading_item_play = 0x7f08078e;
	    public static final int download_pause_selector = 0x7f08078d;
	    public static final int download_continue_selector = 0x7f08078c;
	    public static final int dial_arc = 0x7f08078b;
	    public static final int common_default_cover = 0x7f08078a;
	    public static final int clip_start_right_pure = 0x7f080789;
	    public static final int clip_start_right_light = 0x7f080788;
	    public static final int clip_start_right_black = 0x7f080787;
	    public static final int checkbox_submit_selector = 0x7f080786;
	    public static final int check_box_selector_2 = 0x7f080785;
	    public static final int cdjishi = 0x7f080784;
	    public static final int cde = 0x7f080783;
	    public static final int bg_item_selected = 0x7f080782;
	    public static final int add_play = 0x7f080781;
	    public static final int album_default = 0x7f080780;
	    public static final int guide_page3 = 0x7f08077f;
	    public static final int guide_page2 = 0x7f08077e;
	    public static final int guide_page1 = 0x7f08077d;
	    public static final int common_music_songlist_textview_bg_fengmian = 0x7f08077c;
	    public static final int common_music_songlist_textview_bg = 0x7f08077b;
	    public static final int playview_list_pause_selector = 0x7f08077a;
	    public static final int playview_list_play_selector = 0x7f080779;
	    public static final int playview_list_next_selector = 0x7f080778;
	    public static final int playview_list_previous_selector = 0x7f080777;
	    public static final int playview_icon_nocollect = 0x7f080776;
	    public static final int playview_icon_collect = 0x7f080775;
	    public static final int ic_play_btn_shuffle = 0x7f080774;
	    public static final int playview_one_selector = 0x7f080773;
	    public static final int playview_loop_selector = 0x7f080772;
	    public static final int playview_list_selector = 0x7f080771;
	    public static final int internal_light = 0x7f080770;
	    public static final int usb_light = 0x7f08076f;
	    public static final int sdcard_light = 0x7f08076e;
	    public static final int menu_download_black = 0x7f08076d;
	    public static final int v3_shape_code_view_item_cursor = 0x7f08076c;
	    public static final int v3_shape_code_view_item_cur_bg = 0x7f08076b;
	    public static final int v3_shape_code_view_item_bg = 0x7f08076a;
	    public static final int selector_btn_photo_album = 0x7f080769;
	    public static final int selector_btn_take_picture = 0x7f080768;
	    public static final int default_head = 0x7f080767;
	    public static final int play_rc_p_collect_n_s = 0x7f080766;
	    public static final int my_ri_ic_camera_line = 0x7f080765;
	    public static final int bg_set_rectangle_4_light = 0x7f080764;
	    public static final int play_widget_btn_icon_play_changed = 0x7f080763;
	    public static final int play_widget_btn_icon_stop_changed = 0x7f080762;
	    public static final int playlist_list_battle = 0x7f080761;
	    public static final int cover_default = 0x7f080760;
	    public static final int ic_close = 0x7f08075f;
	    public static final int default_pic_def = 0x7f08075e;
	    public static final int image_on_loading_songlist = 0x7f08075d;
	    public static final int loaching = 0x7f08075c;
	    public static final int center_cover2 = 0x7f08075b;
	    public static final int progress_bar_format = 0x7f08075a;
	    public static final int albumpic = 0x7f080759;
	    public static final int new_default_cover_2 = 0x7f080758;
	    public static final int eva_default_cover_2 = 0x7f080757;
	    public static final int ic_eq_default_cover = 0x7f080756;
	    public static final int auto_ic_star_off = 0x7f080755;
	    public static final int auto_ic_star_on = 0x7f080754;
	    public static final int auto_playmode_random = 0x7f080753;
	    public static final int auto_playmode_loop_single = 0x7f080752;
	    public static final int auto_playmode_loop_all = 0x7f080751;
	    public static final int auto_playmode_order = 0x7f080750;
	    public static final int icon_default_song = 0x7f08074f;
	    public static final int image_stream_placeholder_square = 0x7f08074e;
	    public static final int ic_back = 0x7f08074d;
	    public static final int hiby_icon_scan = 0x7f08074c;
	    public static final int ic_long_press_online = 0x7f08074b;
	    public static final int ic_long_press_local = 0x7f08074a;
	    public static final int ic_long_press_play = 0x7f080749;
	    public static final int media_rw_fengmian_mr = 0x7f080748;
	    public static final int logo_notification_24_24 = 0x7f080747;
	    public static final int music_default_img = 0x7f080746;
	    public static final int buttom_playview_selector = 0x7f080745;
	    public static final int bofangqi_suiji_icon_selector = 0x7f080744;
	    public static final int cover_default_icon = 0x7f080743;
	    public static final int selector_text_click_bg = 0x7f080742;
	    public static final int sasy_default_cover = 0x7f080741;
	    public static final int hiby_widget_desk_btn_play_selector = 0x7f080740;
	    public static final int hiby_widget_desk_btn_stop_selector = 0x7f08073f;
	    public static final int pad_numfun_back = 0x7f08073e;
	    public static final int unknown_album_song_cover_on_main = 0x7f08073d;
	    public static final int mycheckbox = 0x7f08073c;
	    public static final int widget_prev = 0x7f08073b;
	    public static final int widget_play = 0x7f08073a;
	    public static final int widget_pause = 0x7f080739;
	    public static final int widget_next = 0x7f080738;
	    public static final int play_not_favorite = 0x7f080737;
	    public static final int play_favorite = 0x7f080736;
	    public static final int large_icon = 0x7f080735;
	    public static final int icon_app_settings_white = 0x7f080734;
	    public static final int icon_app_settings = 0x7f080733;
	    public static final int ic_notification_white = 0x7f080732;
	    public static final int ic_notification_miku = 0x7f080731;
	    public static final int ic_notification = 0x7f080730;
	    public static final int default_pic = 0x7f08072f;
	    public static final int default_cover_small = 0x7f08072e;
	    public static final int bt_widget_play_white = 0x7f08072d;
	    public static final int bt_widget_play = 0x7f08072c;
	    public static final int bt_widget_pause_white = 0x7f08072b;
	    public static final int bt_widget_pause = 0x7f08072a;
	    public static final int bt_widget_close = 0x7f080729;
	    public static final int white_top_right_thumb = 0x7f080728;
	    public static final int white_left_top_arrow_thumb = 0x7f080727;
	    public static final int viv_average_cover_circle = 0x7f080726;
	    public static final int view_bg_default = 0x7f080725;
	    public static final int tidal_logo_h = 0x7f080724;
	    public static final int thumb_usb = 0x7f080723;
	    public static final int thumb_sd_card = 0x7f080722;
	    public static final int thumb_phone_memory = 0x7f080721;
	    public static final int stream_icon_default_pic = 0x7f080720;
	    public static final int sony360 = 0x7f08071f;
	    public static final int skin_theme_count1 = 0x7f08071e;
	    public static final int skin_img_select_uncheck = 0x7f08071d;
	    public static final int skin_img_select_checked = 0x7f08071c;
	    public static final int skin_icon_checkbox = 0x7f08071b;
	    public static final int skin_button_background = 0x7f08071a;
	    public static final int single_loop = 0x7f080719;
	    public static final int shape_middle_item_foucs = 0x7f080718;
	    public static final int shape_middle_item_bg = 0x7f080717;
	    public static final int shape_itme_selected = 0x7f080716;
	    public static final int setting_open_pwd = 0x7f080715;
	    public static final int setting_hide_pwd = 0x7f080714;
	    public static final int selector_comon_check_button = 0x7f080713;
	    public static final int selector_bg_switch = 0x7f080712;
	    public static final int select_green_blue_yellow = 0x7f080711;
	    public static final int select_feature_backgroundselector = 0x7f080710;
	    public static final int seekbar_thumb_yellow = 0x7f08070f;
	    public static final int seekbar_thumb_purple = 0x7f08070e;
	    public static final int seekbar_thumb_gre = 0x7f08070d;
	    public static final int random = 0x7f08070c;
	    public static final int r2895 = 0x7f08070b;
	    public static final int qobuz = 0x7f08070a;
	    public static final int playbar_play_icon = 0x7f080709;
	    public static final int playbar_pause_icon_selector = 0x7f080708;
	    public static final int play_queue_not_fav = 0x7f080707;
	    public static final int play_queue_fav = 0x7f080706;
	    public static final int play_play_selector = 0x7f080705;
	    public static final int play_pause_v3 = 0x7f080704;
	    public static final int play_pause_selector = 0x7f080703;
	    public static final int play_model_single = 0x7f080702;
	    public static final int play_model_shuffle = 0x7f080701;
	    public static final int play_model_order = 0x7f080700;
	    public static final int play_model_loop = 0x7f0806ff;
	    public static final int play_current_v3 = 0x7f0806fe;
	    public static final int play_bar_button_shuffle_neworde = 0x7f0806fd;
	    public static final int play_bar_button_repeatall_neworde = 0x7f0806fc;
	    public static final int play_bar_button_repeat_neworde = 0x7f0806fb;
	    public static final int play_bar_button_order_neworde = 0x7f0806fa;
	    public static final int play_bar_button_fav_neworde = 0x7f0806f9;
	    public static final int password_visibility = 0x7f0806f8;
	    public static final int password_invisibility = 0x7f0806f7;
	    public static final int order_repeat_play_selector = 0x7f0806f6;
	    public static final int order_random_play_normal = 0x7f0806f5;
	    public static final int order_play_direct_selector = 0x7f0806f4;
	    public static final int only_order = 0x7f0806f3;
	    public static final int normal_checkbox_check_ic = 0x7f0806f2;
	    public static final int no_wifi_icon = 0x7f0806f1;
	    public static final int n6_top_play_selector = 0x7f0806f0;
	    public static final int n6_top_pause_selector = 0x7f0806ef;
	    public static final int mysong_retry_icon = 0x7f0806ee;
	    public static final int monkey_icon_empty = 0x7f0806ed;
	    public static final int mmq_recyclerview = 0x7f0806ec;
	    public static final int menu_play = 0x7f0806eb;
	    public static final int menu_edit = 0x7f0806ea;
	    public static final int menu_delete = 0x7f0806e9;
	    public static final int local_empty_icon = 0x7f0806e8;
	    public static final int list_loop = 0x7f0806e7;
	    public static final int icon_songlist_default = 0x7f0806e6;
	    public static final int icon_model_normal = 0x7f0806e5;
	    public static final int icon_delete_normal = 0x7f0806e4;
	    public static final int icon_connect_normal = 0x7f0806e3;
	    public static final int icon = 0x7f0806e2;
	    public static final int ic_stop = 0x7f0806e1;
	    public static final int ic_play_mode_single_loop = 0x7f0806e0;
	    public static final int ic_play_mode_shuffle = 0x7f0806df;
	    public static final int ic_play_mode_order = 0x7f0806de;
	    public static final int ic_play_mode_loop = 0x7f0806dd;
	    public static final int ic_mtrl_visibility_off = 0x7f0806dc;
	    public static final int ic_mtrl_visibility = 0x7f0806db;
	    public static final int ic_link = 0x7f0806da;
	    public static final int ic_launch = 0x7f0806d9;
	    public static final int ic_head_default = 0x7f0806d8;
	    public static final int hiby_fm_search_default = 0x7f0806d7;
	    public static final int file_dsd_sterero = 0x7f0806d6;
	    public static final int file_dsd_mono = 0x7f0806d5;
	    public static final int file_dsd_64 = 0x7f0806d4;
	    public static final int eye_on = 0x7f0806d3;
	    public static final int eye_off = 0x7f0806d2;
	    public static final int et_focus_style = 0x7f0806d1;
	    public static final int empty_smb = 0x7f0806d0;
	    public static final int empty_sdcard = 0x7f0806cf;
	    public static final int emby_image_default_album = 0x7f0806ce;
	    public static final int dialog_bt3_password_selector = 0x7f0806cd;
	    public static final int dialog_bt3_password_sel = 0x7f0806cc;
	    public static final int detail_default_cover = 0x7f0806cb;
	    public static final int default_image_new = 0x7f0806ca;
	    public static final int default_image = 0x7f0806c9;
	    public static final int default_album = 0x7f0806c8;
	    public static final int deezer = 0x7f0806c7;
	    public static final int cue = 0x7f0806c6;
	    public static final int coverdefaut = 0x7f0806c5;
	    public static final int circle_artist_heart_selected = 0x7f0806c4;
	    public static final int checkbox_white_unchecked = 0x7f0806c3;
	    public static final int checkbox_white_checked = 0x7f0806c2;
	    public static final int checkbox_soundeffect = 0x7f0806c1;
	    public static final int check_out = 0x7f0806c0;
	    public static final int btn_check_100_100 = 0x7f0806bf;
	    public static final int big_album_bg = 0x7f0806be;
	    public static final int bg_nodetail = 0x7f0806bd;
	    public static final int bg_all = 0x7f0806bc;
	    public static final int audio_info_nomal = 0x7f0806bb;
	    public static final int album_dsp = 0x7f0806ba;
	    public static final int track_icon_n = 0x7f0806b9;
	    public static final int thumbnail = 0x7f0806b8;
	    public static final int tab_icon_artist_all = 0x7f0806b7;
	    public static final int svg_seltabex_play = 0x7f0806b6;
	    public static final int svg_seltabex_pause = 0x7f0806b5;
	    public static final int string_list_img = 0x7f0806b4;
	    public static final int stream_item_default_icon = 0x7f0806b3;
	    public static final int stream_empty_genre_bg = 0x7f0806b2;
	    public static final int stream_empty_artist_bg = 0x7f0806b1;
	    public static final int stream_empty_album_bg = 0x7f0806b0;
	    public static final int skin_default_placeholder_icon_song = 0x7f0806af;
	    public static final int skin_default_placeholder_icon_list = 0x7f0806ae;
	    public static final int setting_checkbox_drawable = 0x7f0806ad;
	    public static final int rounded_grid = 0x7f0806ac;
	    public static final int playing_empty = 0x7f0806ab;
	    public static final int play_list = 0x7f0806aa;
	    public static final int play_default_noksana = 0x7f0806a9;
	    public static final int online_load_icon = 0x7f0806a8;
	    public static final int nodata_default_image_00 = 0x7f0806a7;
	    public static final int no_djartist_img = 0x7f0806a6;
	    public static final int no_artist_img = 0x7f0806a5;
	    public static final int new_playlist_icon = 0x7f0806a4;
	    public static final int music_default_album = 0x7f0806a3;
	    public static final int mainmanage_nosong_noksana = 0x7f0806a2;
	    public static final int mainmanage_nosong_black = 0x7f0806a1;
	    public static final int mainmanage_nosong = 0x7f0806a0;
	    public static final int jellyfin_artist = 0x7f08069f;
	    public static final int jellyfin_album = 0x7f08069e;
	    public static final int item_default_cover = 0x7f08069d;
	    public static final int img_vip_badge_premium = 0x7f08069c;
	    public static final int img_vip_badge = 0x7f08069b;
	    public static final int img_device_badge_premium = 0x7f08069a;
	    public static final int img_device_badge = 0x7f080699;
	    public static final int img_default_folder = 0x7f080698;
	    public static final int img_default_album = 0x7f080697;
	    public static final int image_wallpaper = 0x7f080696;
	    public static final int image_default = 0x7f080695;
	    public static final int image_block_list = 0x7f080694;
	    public static final int image_block_addbottom = 0x7f080693;
	    public static final int icon_music_photodefault_light = 0x7f080692;
	    public static final int icon_loading_default = 0x7f080691;
	    public static final int icon_launcher = 0x7f080690;
	    public static final int icon_empty_artist = 0x7f08068f;
	    public static final int icon_empty_album = 0x7f08068e;
	    public static final int icon_empty = 0x7f08068d;
	    public static final int icon_default_music_record = 0x7f08068c;
	    public static final int icon_cover_big_default = 0x7f08068b;
	    public static final int icon_album_default = 0x7f08068a;
	    public static final int ic_svg_please_reference_album = 0x7f080689;
	    public static final int ic_sony_top_badge_right = 0x7f080688;
	    public static final int ic_sony_top_badge_left = 0x7f080687;
	    public static final int ic_sony_premium_badge_right = 0x7f080686;
	    public static final int ic_sony_premium_badge_left = 0x7f080685;
	    public static final int ic_favorites = 0x7f080684;
	    public static final int ic_default_round_small = 0x7f080683;
	    public static final int ic_by_genre = 0x7f080682;
	    public static final int ic_by_artist = 0x7f080681;
	    public static final int ic_by_album = 0x7f080680;
	    public static final int ic_be_default = 0x7f08067f;
	    public static final int global_default_album_art = 0x7f08067e;
	    public static final int excluded_empty_album = 0x7f08067d;
	    public static final int emptypage_icon_song = 0x7f08067c;
	    public static final int emptypage_icon_playlist = 0x7f08067b;
	    public static final int emptypage_icon_none = 0x7f08067a;
	    public static final int empty_music_default = 0x7f080679;
	    public static final int empty_icon_selector = 0x7f080678;
	    public static final int empty_genre = 0x7f080677;
	    public static final int empty_album = 0x7f080676;
	    public static final int defaultalbumcover_cycle_small = 0x7f080675;
	    public static final int default_play_cover = 0x7f080674;
	    public static final int default_online_collection_cover = 0x7f080673;
	    public static final int default_group_image = 0x7f080672;
	    public static final int default_ear_white = 0x7f080671;
	    public static final int default_ear_pro = 0x7f080670;
	    public static final int default_ear = 0x7f08066f;
	    public static final int default_cover_track_square = 0x7f08066e;
	    public static final int default_cover_album_square = 0x7f08066d;
	    public static final int default_artist_img = 0x7f08066c;
	    public static final int default_art = 0x7f08066b;
	    public static final int cover_folder = 0x7f08066a;
	    public static final int cover_aritist = 0x7f080669;
	    public static final int checkbox_silver = 0x7f080668;
	    public static final int btn_check = 0x7f080667;
	    public static final int bg_music_default = 0x7f080666;
	    public static final int bg_empty_folder_hibybt = 0x7f080665;
	    public static final int bg_empty_doc_hibybt = 0x7f080664;
	    public static final int bg_empty = 0x7f080663;
	    public static final int artist_icon = 0x7f080662;
	    public static final int artist_ic_normal = 0x7f080661;
	    public static final int album_manager_icon = 0x7f080660;
	    public static final int album_icon_n = 0x7f08065f;
	    public static final int zhanweitu_dankuang3 = 0x7f08065e;
	    public static final int xml_checkbox = 0x7f08065d;
	    public static final int vip_ic = 0x7f08065c;
	    public static final int vip_dis_ic = 0x7f08065b;
	    public static final int vip_default_icon = 0x7f08065a;
	    public static final int tidal_title_favourite_icon = 0x7f080659;
	    public static final int tidal_placeholder = 0x7f080658;
	    public static final int tag_24another = 0x7f080657;
	    public static final int sony_filter_item_selected_shape = 0x7f080656;
	    public static final int sony_filter_item_normal_shape = 0x7f080655;
	    public static final int sony_album_default = 0x7f080654;
	    public static final int skin_selector_btn_transparent = 0x7f080653;
	    public static final int skin_bg_cover_failed = 0x7f080652;
	    public static final int shape_setting_item = 0x7f080651;
	    public static final int shape_rect_zi_ring_r5 = 0x7f080650;
	    public static final int shape_rect_orans_ring_r5 = 0x7f08064f;
	    public static final int shape_ora_5dp = 0x7f08064e;
	    public static final int shape_online_soundtest_button_unseleted_bg = 0x7f08064d;
	    public static final int shape_online_hires_button_seleted_bg = 0x7f08064c;
	    public static final int shape_leavefoucus_feichang = 0x7f08064b;
	    public static final int shape_foucs_feichang = 0x7f08064a;
	    public static final int shape_corner_normal_full = 0x7f080649;
	    public static final int shape_corner_accent_theme_full = 0x7f080648;
	    public static final int sel_vip_white_bg = 0x7f080647;
	    public static final int sel_vip_un_logo = 0x7f080646;
	    public static final int sel_vip_un_gray_bg = 0x7f080645;
	    public static final int sel_vip_logo = 0x7f080644;
	    public static final int search_bar_background = 0x7f080643;
	    public static final int round_corner_bg_blue = 0x7f080642;
	    public static final int return_skin_transparent = 0x7f080641;
	    public static final int return_blue_levitate_icon = 0x7f080640;
	    public static final int pwd_show = 0x7f08063f;
	    public static final int pwd_hide = 0x7f08063e;
	    public static final int public_linear_log_bg_normal_1_default = 0x7f08063d;
	    public static final int playlist_default = 0x7f08063c;
	    public static final int playlist_cover_default = 0x7f08063b;
	    public static final int playlist_cover = 0x7f08063a;
	    public static final int playbtn_low_wait = 0x7f080639;
	    public static final int playbtn_low_notdown = 0x7f080638;
	    public static final int playbtn_low_exist = 0x7f080637;
	    public static final int play_list_default = 0x7f080636;
	    public static final int online_cover_default = 0x7f080635;
	    public static final int new_create_list_selector = 0x7f080634;
	    public static final int net_cover_default_bigimage = 0x7f080633;
	    public static final int music_default_bg = 0x7f080632;
	    public static final int menuview_bg_selected = 0x7f080631;
	    public static final int member_title_bg_bak = 0x7f080630;
	    public static final int member_title_bg = 0x7f08062f;
	    public static final int list_login_ic_defaulticon = 0x7f08062e;
	    public static final int list_dialog_button_background_white = 0x7f08062d;
	    public static final int list_default_icon_online = 0x7f08062c;
	    public static final int image_loading = 0x7f08062b;
	    public static final int image_default_cover = 0x7f08062a;
	    public static final int image_default_bg = 0x7f080629;
	    public static final int icon_pop_play_skin = 0x7f080628;
	    public static final int icon_payment_success = 0x7f080627;
	    public static final int icon_payment_completed = 0x7f080626;
	    public static final int icon_decode_hires = 0x7f080625;
	    public static final int icon_back_white = 0x7f080624;
	    public static final int icon_back_3 = 0x7f080623;
	    public static final int ico_songlist_big = 0x7f080622;
	    public static final int ic_save_original_24dp = 0x7f080621;
	    public static final int ic_playlist_holder = 0x7f080620;
	    public static final int ic_placeholder = 0x7f08061f;
	    public static final int ic_payment_success = 0x7f08061e;
	    public static final int ic_payment_fail = 0x7f08061d;
	    public static final int ic_file_download_default = 0x7f08061c;
	    public static final int hires_default_icon = 0x7f08061b;
	    public static final int hifi_album_default_bg = 0x7f08061a;
	    public static final int hifi_album_default = 0x7f080619;
	    public static final int hibyfi_default_gray_bg = 0x7f080618;
	    public static final int hiby_skin_main_cover_light_default = 0x7f080617;
	    public static final int hiby_music_article_cover = 0x7f080616;
	    public static final int hiby_logo = 0x7f080615;
	    public static final int hiby_dmr_load_empty_2 = 0x7f080614;
	    public static final int hiby_default_song_cover_circle = 0x7f080613;
	    public static final int hiby_default_album_icon = 0x7f080612;
	    public static final int ged = 0x7f080611;
	    public static final int gec = 0x7f080610;
	    public static final int fragment_category_album_default = 0x7f08060f;
	    public static final int download_bg_right = 0x7f08060e;
	    public static final int download_bg_left = 0x7f08060d;
	    public static final int dlna_switch_list = 0x7f08060c;
	    public static final int dlna_switch_grid = 0x7f08060b;
	    public static final int dlna_shuffle = 0x7f08060a;
	    public static final int dlna_repeat = 0x7f080609;
	    public static final int dlna_order_list = 0x7f080608;
	    public static final int dlna_loop_list = 0x7f080607;
	    public static final int dingfan_collection_gray = 0x7f080606;
	    public static final int dingfan_collection_blue = 0x7f080605;
	    public static final int dingfan_collection_black = 0x7f080604;
	    public static final int ding_album_cover_img = 0x7f080603;
	    public static final int dig_menu = 0x7f080602;
	    public static final int defult_icon_album = 0x7f080601;
	    public static final int default_music_cover = 0x7f080600;
	    public static final int default_img = 0x7f0805ff;
	    public static final int default_image_music = 0x7f0805fe;
	    public static final int default_cover_transparent_white = 0x7f0805fd;
	    public static final int default_cover5 = 0x7f0805fc;
	    public static final int default_audiocover_online = 0x7f0805fb;
	    public static final int default_artist = 0x7f0805fa;
	    public static final int default_aritst = 0x7f0805f9;
	    public static final int default_album_icon = 0x7f0805f8;
	    public static final int d_navbar_button_add = 0x7f0805f7;
	    public static final int cover_default_drawable2 = 0x7f0805f6;
	    public static final int common_default = 0x7f0805f5;
	    public static final int common_back_white_selector = 0x7f0805f4;
	    public static final int common_back_white = 0x7f0805f3;
	    public static final int common_back_black_selector = 0x7f0805f2;
	    public static final int common_back_black = 0x7f0805f1;
	    public static final int checkbox_sony_selector = 0x7f0805f0;
	    public static final int checkbox_check_bg = 0x7f0805ef;
	    public static final int browser_default = 0x7f0805ee;
	    public static final int bg_shape_a = 0x7f0805ed;
	    public static final int bg_default_album_art = 0x7f0805ec;
	    public static final int bd_24 = 0x7f0805eb;
	    public static final int batch_home_default_covers = 0x7f0805ea;
	    public static final int bac_cell_bg = 0x7f0805e9;
	    public static final int arrow_items_normal = 0x7f0805e8;
	    public static final int yes_or_no_cancel = 0x7f0805e7;
	    public static final int touchable_background_white = 0x7f0805e6;
	    public static final int titlebar_close_normal = 0x7f0805e5;
	    public static final int theme_browser_icon_minus = 0x7f0805e4;
	    public static final int switch_button_bg = 0x7f0805e3;
	    public static final int switch_btn = 0x7f0805e2;
	    public static final int style_cover_image_unknow = 0x7f0805e1;
	    public static final int style_cover_image_rock = 0x7f0805e0;
	    public static final int style_cover_image_pop = 0x7f0805df;
	    public static final int style_cover_image_jazz = 0x7f0805de;
	    public static final int style_cover_image_hiphop = 0x7f0805dd;
	    public static final int style_cover_image_classical = 0x7f0805dc;
	    public static final int style_cover_image_blues = 0x7f0805db;
	    public static final int song_option_menu_remove_file_button_bg_selector = 0x7f0805da;
	    public static final int song_option_menu_add_playlist_button_bg_selector = 0x7f0805d9;
	    public static final int skin_button_common = 0x7f0805d8;
	    public static final int skin9 = 0x7f0805d7;
	    public static final int skin8 = 0x7f0805d6;
	    public static final int skin7 = 0x7f0805d5;
	    public static final int skin6 = 0x7f0805d4;
	    public static final int skin5 = 0x7f0805d3;
	    public static final int skin4 = 0x7f0805d2;
	    public static final int skin3 = 0x7f0805d1;
	    public static final int skin2 = 0x7f0805d0;
	    public static final int skin12 = 0x7f0805cf;
	    public static final int skin11 = 0x7f0805ce;
	    public static final int skin10 = 0x7f0805cd;
	    public static final int skin1 = 0x7f0805cc;
	    public static final int share_img_eq = 0x7f0805cb;
	    public static final int shape_tab_radius90_selected = 0x7f0805ca;
	    public static final int shape_black_black_black_list_item = 0x7f0805c9;
	    public static final int setting_select_back = 0x7f0805c8;
	    public static final int setting_btn_shape = 0x7f0805c7;
	    public static final int setting_add_icon_dark = 0x7f0805c6;
	    public static final int selector_btn_sort_continuous = 0x7f0805c5;
	    public static final int selector_btn_sort = 0x7f0805c4;
	    public static final int seekbar_thumb_green = 0x7f0805c3;
	    public static final int seekbar_thumb_black = 0x7f0805c2;
	    public static final int seekbar_thumb = 0x7f0805c1;
	    public static final int seekbar_progress_miku = 0x7f0805c0;
	    public static final int seekbar_miku_violet = 0x7f0805bf;
	    public static final int s4_play_music = 0x7f0805be;
	    public static final int s4_cancel = 0x7f0805bd;
	    public static final int replay_gain_anchor_right = 0x7f0805bc;
	    public static final int replay_gain_anchor = 0x7f0805bb;
	    public static final int qrcode_logo = 0x7f0805ba;
	    public static final int pub_but_menu_2 = 0x7f0805b9;
	    public static final int progressbar_play_order = 0x7f0805b8;
	    public static final int progressbar_play_list = 0x7f0805b7;
	    public static final int play_white_svg = 0x7f0805b6;
	    public static final int play_btn_repeat_sel = 0x7f0805b5;
	    public static final int play_btn_repeat = 0x7f0805b4;
	    public static final int password_light = 0x7f0805b3;
	    public static final int password = 0x7f0805b2;
	    public static final int orelly_icon_download_manage = 0x7f0805b1;
	    public static final int orelly_icon_download_cancel = 0x7f0805b0;
	    public static final int online_bookmark_show = 0x7f0805af;
	    public static final int nowplaying_cover = 0x7f0805ae;
	    public static final int newmenu_common_songinfo = 0x7f0805ad;
	    public static final int newmenu_common_share = 0x7f0805ac;
	    public static final int newmenu_common_nextplay = 0x7f0805ab;
	    public static final int newmenu_common_del = 0x7f0805aa;
	    public static final int newmenu_common_checkalbumdetail = 0x7f0805a9;
	    public static final int newmenu_common_addwaitplay = 0x7f0805a8;
	    public static final int newmenu_common_addplaylist = 0x7f0805a7;
	    public static final int newmenu_closebutton_normal = 0x7f0805a6;
	    public static final int navi_close_btn = 0x7f0805a5;
	    public static final int miku_skin_preview = 0x7f0805a4;
	    public static final int menu_shadow = 0x7f0805a3;
	    public static final int media_back = 0x7f0805a2;
	    public static final int maincard_button_listening_singleloop = 0x7f0805a1;
	    public static final int maincard_button_listening_random = 0x7f0805a0;
	    public static final int maincard_button_listening_play = 0x7f08059f;
	    public static final int maincard_button_listening_pause = 0x7f08059e;
	    public static final int maincard_button_listening_order = 0x7f08059d;
	    public static final int maincard_button_listening_listloop = 0x7f08059c;
	    public static final int logo = 0x7f08059b;
	    public static final int live_cover_icon = 0x7f08059a;
	    public static final int list_more_bfocus = 0x7f080599;
	    public static final int list_icon_volume = 0x7f080598;
	    public static final int list_icon_play = 0x7f080597;
	    public static final int json_icon_goto_artist = 0x7f080596;
	    public static final int json_icon_goto_album = 0x7f080595;
	    public static final int json_icon_audio_share = 0x7f080594;
	    public static final int json_icon_audio_play_next = 0x7f080593;
	    public static final int json_icon_audio_info = 0x7f080592;
	    public static final int json_icon_audio_add_to_playlist = 0x7f080591;
	    public static final int introduction_start = 0x7f080590;
	    public static final int introduction_sleep_timer = 0x7f08058f;
	    public static final int introduction_player = 0x7f08058e;
	    public static final int introduction_night = 0x7f08058d;
	    public static final int introduction_hifi = 0x7f08058c;
	    public static final int introduction_hiby_desktop = 0x7f08058b;
	    public static final int introduction_audio_effects = 0x7f08058a;
	    public static final int introduction_artists = 0x7f080589;
	    public static final int info = 0x7f080588;
	    public static final int icon_woman = 0x7f080587;
	    public static final int icon_sliding_eq_preset_flag_offic = 0x7f080586;
	    public static final int icon_men = 0x7f080585;
	    public static final int icon_large_del_selector = 0x7f080584;
	    public static final int icon_default_single = 0x7f080583;
	    public static final int icon_default_music_round = 0x7f080582;
	    public static final int icon_cover_default = 0x7f080581;
	    public static final int ic_wifi = 0x7f080580;
	    public static final int ic_stream_subsonic = 0x7f08057f;
	    public static final int ic_song_info = 0x7f08057e;
	    public static final int ic_set_stores = 0x7f08057d;
	    public static final int ic_set_photos = 0x7f08057c;
	    public static final int ic_remove_next_play = 0x7f08057b;
	    public static final int ic_playlists = 0x7f08057a;
	    public static final int ic_password_visible = 0x7f080579;
	    public static final int ic_password_invisible = 0x7f080578;
	    public static final int ic_music_album = 0x7f080577;
	    public static final int ic_launcher = 0x7f080576;
	    public static final int ic_delete = 0x7f080575;
	    public static final int ic_audiotrack_white_24dp = 0x7f080574;
	    public static final int ic_artist_info = 0x7f080573;
	    public static final int ic_album_shadow = 0x7f080572;
	    public static final int ic_add_play_list = 0x7f080571;
	    public static final int ic_action_close = 0x7f080570;
	    public static final int help_icon = 0x7f08056f;
	    public static final int have_questions_style = 0x7f08056e;
	    public static final int guideview_point_normal = 0x7f08056d;
	    public static final int green_skin_preview = 0x7f08056c;
	    public static final int focuse_rect = 0x7f08056b;
	    public static final int file_selector_back_item_icon_selector = 0x7f08056a;
	    public static final int fiio_ic_settings = 0x7f080569;
	    public static final int eq_arrow_right_p = 0x7f080568;
	    public static final int eq_arrow_left_p = 0x7f080567;
	    public static final int empty_albumart_white_grid = 0x7f080566;
	    public static final int default_skin_preview = 0x7f080565;
	    public static final int default_cover_pic = 0x7f080564;
	    public static final int default_cover = 0x7f080563;
	    public static final int default_album_art_xhdpi = 0x7f080562;
	    public static final int custom_theme9 = 0x7f080561;
	    public static final int custom_theme8 = 0x7f080560;
	    public static final int custom_theme7 = 0x7f08055f;
	    public static final int custom_theme6 = 0x7f08055e;
	    public static final int custom_theme5 = 0x7f08055d;
	    public static final int custom_theme4 = 0x7f08055c;
	    public static final int custom_theme3 = 0x7f08055b;
	    public static final int custom_theme2 = 0x7f08055a;
	    public static final int custom_theme12 = 0x7f080559;
	    public static final int custom_theme11 = 0x7f080558;
	    public static final int custom_theme10 = 0x7f080557;
	    public static final int custom_theme1 = 0x7f080556;
	    public static final int cover_disc_normal_default = 0x7f080555;
	    public static final int confirm_icon_addto = 0x7f080554;
	    public static final int common_dialog_play_next = 0x7f080553;
	    public static final int common_dialog_info = 0x7f080552;
	    public static final int common_dialog_delete = 0x7f080551;
	    public static final int common_button_bg = 0x7f080550;
	    public static final int common_btn_visibility_on = 0x7f08054f;
	    public static final int common_btn_visibility_off = 0x7f08054e;
	    public static final int close_adaptive = 0x7f08054d;
	    public static final int choice_selection_arrow = 0x7f08054c;
	    public static final int checkbox_button_selector = 0x7f08054b;
	    public static final int checkbox_button = 0x7f08054a;
	    public static final int center_cover = 0x7f080549;
	    public static final int button_green_bg = 0x7f080548;
	    public static final int button_common_selector_fiio = 0x7f080547;
	    public static final int button_bg = 0x7f080546;
	    public static final int btn_close = 0x7f080545;
	    public static final int btn_3_miniplayer_close_selector = 0x7f080544;
	    public static final int black_skin_preview = 0x7f080543;
	    public static final int bg_select_catalog = 0x7f080542;
	    public static final int bg_default_blur = 0x7f080541;
	    public static final int back_local_music_close = 0x7f080540;
	    public static final int album_default_icon = 0x7f08053f;
	    public static final int album_cover_empty_grid_svg_svg = 0x7f08053e;
	    public static final int album_art_304 = 0x7f08053d;
	    public static final int album = 0x7f08053c;
	    public static final int add = 0x7f08053b;
	    public static final int a_rect_340dp_209dp_33d1d1d1_radius_10dp = 0x7f08053a;
	    public static final int a_rect_170dp_45dp_86_63_63_r20dp_86_63_63 = 0x7f080539;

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

/**
 * Resource identifiers of the application.
 */

    /**
     * Every member is a compile-time int constant, so code that reads one gets the number copied
     * into its own class file when compiled. Changing a value here reaches such code only after it
     * is recompiled too. The entries are listed in ascending name order, and the values rise in
     * that same order. A new or renamed entry changes where it sits in both.
     */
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

/**
 * Holds the drawable resource ids as int constants. They are compile-time constants, so javac
 * copies each value into every class that reads it. A changed value only takes effect in classes
 * compiled against the new one. The same property lets the constants serve as switch case labels.
 */

    /**
     * Each id follows the Android resource id layout 0xPPTTEEEE: package byte, type byte, then a
     * 16-bit entry index. For example, 0x7f0802c5 splits into package 0x7f, type 0x08 and entry
     * 0x02c5 (709). Every constant here shares the 0x7f08 prefix, so the drawables differ only in
     * the low 16 bits.
     */
        /**
         * Names are in alphabetical order and the ids rise in that same order. A new entry placed
         * by name lands between its neighbours' values, which can push up every id after it.
         * Callers should always go through the constant, never a copied literal.
         */
        public static final int list_ic_checkbox_circle_nor=0x7f0802c5;
        public static final int list_ic_checkbox_circle_sel=0x7f0802c6;
        public static final int list_ic_checkbox_nor=0x7f0802c7;
        public static final int list_ic_checkbox_rectangle_nor=0x7f0802c8;
        public static final int list_ic_checkbox_rectangle_sel=0x7f0802c9;
        public static final int list_ic_checkbox_sel=0x7f0802ca;
        public static final int list_ic_folder=0x7f0802cb;
        public static final int list_ic_lan_search=0x7f0802cc;
        /**
         * These four frames have consecutive ids, 0x7f0802cd to 0x7f0802d0. Nothing in this class
         * fixes that spacing, so refer to each frame by its own constant rather than as an offset
         * from _01.
         */
        public static final int list_ic_musicplaying_01=0x7f0802cd;
        public static final int list_ic_musicplaying_02=0x7f0802ce;
        public static final int list_ic_musicplaying_03=0x7f0802cf;
        public static final int list_ic_musicplaying_04=0x7f0802d0;
        /**
         * list_ic_sel_nor is its own entry, separate from the checkbox nor/sel pairs above it. It
         * has no _sel partner in this class.
         */
        public static final int list_ic_sel_nor=0x7f0802d1;
        public static final int list_ic_songlist_create=0x7f0802d2;
        public static final int list_ic_songlist_create2=0x7f0802d3;
        public static final int list_ic_songlist_import=0x7f0802d4;
        public static final int list_login_ic_account=0x7f0802d5;
        public static final int list_login_ic_default_icon=0x7f0802d6;
        public static final int list_login_ic_password=0x7f0802d7;
        public static final int list_login_ic_password_hide=0x7f0802d8;
        public static final int list_login_ic_password_show=0x7f0802d9;
        /**
         * The quality badges run dsd, dxd, hr, lossless, lossy, in name order and not in any
         * quality ranking. Code that needs an order has to define it itself rather than compare
         * these ids.
         */
        public static final int list_quality_ic_dsd=0x7f0802da;
        public static final int list_quality_ic_dxd=0x7f0802db;
        public static final int list_quality_ic_hr=0x7f0802dc;
        public static final int list_quality_ic_lossless=0x7f0802dd;
        public static final int list_quality_ic_lossy=0x7f0802de;
        public static final int list_registered_bg_verify=0x7f0802df;
        public static final int list_registered_bg_verify_sel=0x7f0802e0;
        public static final int list_registered_ic_account=0x7f0802e1;
        public static final int list_registered_ic_decoder=0x7f0802e2;
        public static final int list_registered_ic_email=0x7f0802e3;
        public static final int list_registered_ic_headset=0x7f0802e4;
        public static final int list_registered_ic_mobile=0x7f0802e5;
        public static final int list_registered_ic_new_password=0x7f0802e6;
        public static final int list_registered_ic_password=0x7f0802e7;
        public static final int list_registered_ic_verify=0x7f0802e8;
        public static final int list_style_ic_blues=0x7f0802e9;
        public static final int list_style_ic_classical=0x7f0802ea;
        public static final int list_style_ic_hiphop=0x7f0802eb;
        public static final int list_style_ic_jazz=0x7f0802ec;
        public static final int list_style_ic_other=0x7f0802ed;
        public static final int list_style_ic_pop=0x7f0802ee;
        public static final int list_style_ic_rock=0x7f0802ef;
        public static final int list_style_ic_unknow=0x7f0802f0;
        public static final int list_wlan_ic=0x7f0802f1;
        public static final int local_music_album_nor=0x7f0802f2;
        public static final int local_music_nor=0x7f0802f3;
        public static final int local_music_scan_nor=0x7f0802f4;
        public static final int local_music_song_nor=0x7f0802f5;
        public static final int local_music_songer_nor=0x7f0802f6;
        public static final int local_music_style_nor=0x7f0802f7;
        public static final int lock=0x7f0802f8;
        public static final int lock_screen_tips_slide=0x7f0802f9;
        public static final int login_dialog_background=0x7f0802fa;
        public static final int logo_haibei=0x7f0802fb;
        public static final int logo_hiby=0x7f0802fc;
        public static final int lrc_minish_selector=0x7f0802fd;
        public static final int lrc_setting_selector=0x7f0802fe;
        public static final int lrc_sincrease_selector=0x7f0802ff;
        public static final int lrc_speed_cut_selector=0x7f080300;
        public static final int lrc_speed_up_selector=0x7f080301;
        public static final int lyric_cursor_play=0x7f080302;
        /**
         * The ids jump from 0x7f080302 to 0x7f08030e here. The values are not contiguous across
         * the class, so no id can be reached from another by adding a count of entries.
         */
        public static final int main_text_color_selector=0x7f08030e;
        public static final int miku_default_cover=0x7f08031a;
        public static final int miku_telrotra_button_view=0x7f08031b;
        public static final int miku_theme_ic=0x7f08031c;
        /**
         * Each timer length has a plain and a _tile variant on adjacent ids; 105 maps to
         * 0x7f08031d and 0x7f08031e, for example. The lengths sort as text, so 105 and 120 come
         * before 15. minite_off and minite_off_tile close the set.
         */
        public static final int minite_105=0x7f08031d;
        public static final int minite_105_tile=0x7f08031e;
        public static final int minite_120=0x7f08031f;
        public static final int minite_120_tile=0x7f080320;
        public static final int minite_15=0x7f080321;
        public static final int minite_15_tile=0x7f080322;
        public static final int minite_30=0x7f080323;
        public static final int minite_30_tile=0x7f080324;
        public static final int minite_45=0x7f080325;
        public static final int minite_45_tile=0x7f080326;
        public static final int minite_60=0x7f080327;
        public static final int minite_60_tile=0x7f080328;
        public static final int minite_75=0x7f080329;
        public static final int minite_75_tile=0x7f08032a;
        public static final int minite_90=0x7f08032b;
        public static final int minite_90_tile=0x7f08032c;
        public static final int minite_off=0x7f08032d;
        public static final int minite_off_tile=0x7f08032e;
        public static final int mmq_description=0x7f08032f;
        public static final int mmq_icon1=0x7f080330;
        public static final int mmq_icon2=0x7f080331;
        public static final int mmq_icon3=0x7f080332;
        public static final int mmq_icon4=0x7f080333;
        public static final int mmq_show_log=0x7f080334;
        public static final int mmq_show_white=0x7f080335;
        public static final int mmq_title_icon=0x7f080336;
        public static final int mobile_transfer_ic=0x7f080337;
        public static final int mseb_check_background_selector=0x7f080338;
        public static final int mseb_not_selected=0x7f080339;
        public static final int mseb_progress_add=0x7f08033a;
        public static final int mseb_progress_decrease=0x7f08033b;
        public static final int mseb_selceted=0x7f08033c;
        /**
         * The ids jump again, from 0x7f08033c to 0x7f080362. Neighbouring constants in this file
         * are not neighbouring entries in general.
         */
        public static final int musicscan_selectall_nor=0x7f080362;
        public static final int musicscan_selectall_sel=0x7f080363;
        public static final int mymusic=0x7f080364;
        public static final int n6_lrc_bg=0x7f080365;
        public static final int nas_center_image=0x7f080366;
        public static final int network_function_telrotra=0x7f080368;
        public static final int network_function_miracast=0x7f080369;
        public static final int network_function_nas=0x7f08036a;
        public static final int network_function_nor=0x7f08036b;
        public static final int network_function_wifisong=0x7f08036c;
        public static final int new_eq_checkbox=0x7f08036d;
        public static final int new_eq_checkbox_sel=0x7f08036e;
        public static final int next_selector=0x7f08036f;
        public static final int next_white_notification=0x7f080370;
        public static final int night_ic=0x7f080371;
        public static final int no_song_album=0x7f080373;
        public static final int no_song_artist=0x7f080374;
        public static final int no_song_file=0x7f080375;
        public static final int no_song_file2=0x7f080376;
        /**
         * Every play mode has a plain and a _tile drawable. A mode added to one form needs a
         * matching constant in the other wherever both forms are looked up together.
         */
        public static final int noti_loop_mode=0x7f080377;
        public static final int noti_loop_mode_tile=0x7f080378;
        public static final int noti_random_playmode=0x7f080379;
        public static final int noti_random_playmode_tile=0x7f08037a;
        public static final int noti_sequential_mode=0x7f08037b;
        public static final int noti_sequential_mode_tile=0x7f08037c;
        public static final int noti_single_playmode=0x7f08037d;
        public static final int noti_single_playmode_tile=0x7f08037e;
        /**
         * The ids skip from 0x7f08037e to 0x7f08038c.
         */
        public static final int open_button_image=0x7f08038c;
        public static final int other_pay=0x7f08038d;
        public static final int output_switch_nor=0x7f08038e;
        public static final int pause_white_notification=0x7f08038f;
        public static final int pay_dialog_exit=0x7f080390;
        public static final int play_white_notification=0x7f080392;
        /**
         * The playbar buttons come in nor/sel pairs with the sel id one above the nor id. That
         * spacing is an effect of name sorting and is not a rule that code can lean on.
         */
        public static final int playbar_btn_next_nor=0x7f080393;
        public static final int playbar_btn_next_sel=0x7f080394;
        public static final int playbar_btn_pause_nor=0x7f080395;
        public static final int playbar_btn_pause_sel=0x7f080396;
        public static final int playbar_btn_play_nor=0x7f080397;
        public static final int playbar_btn_play_sel=0x7f080398;
        public static final int playbar_btn_songlist_nor=0x7f080399;
        public static final int playbar_btn_songlist_sel=0x7f08039a;
        public static final int playbtnbar_blacground=0x7f08039b;
        public static final int playdefault=0x7f08039c;
        /**
         * playlist, playlist_ and playlist_selector are three separate entries (0x7f08039d,
         * 0x7f08039e, 0x7f08039f). Swapping one name for another changes which drawable loads.
         */
        public static final int playlist=0x7f08039d;
        public static final int playlist_=0x7f08039e;
        public static final int playlist_selector=0x7f08039f;
        public static final int plus=0x7f0803a0;
        public static final int pop_add_ic_collection=0x7f0803a1;
        public static final int pop_add_ic_create_playlist_nor=0x7f0803a2;
        public static final int pop_add_ic_fav_nor=0x7f0803a3;
        public static final int pop_btn_checkbox_nor=0x7f0803a4;
        public static final int pop_btn_checkbox_sel=0x7f0803a5;
        public static final int pop_ic_add_to_songlist_nor=0x7f0803a6;
        public static final int pop_ic_add_to_waitplay_songlist_nor=0x7f0803a7;
        public static final int pop_ic_add_wait_play_nor=0x7f0803a8;
        public static final int pop_ic_addplaylist_nor=0x7f0803a9;
        public static final int pop_ic_albuninfo_nor=0x7f0803aa;
        public static final int pop_ic_bilibili_nor=0x7f0803ab;
        public static final int pop_ic_bilibili_sel=0x7f0803ac;
        public static final int pop_ic_blues_nor=0x7f0803ad;
        public static final int pop_ic_blues_sel=0x7f0803ae;
        public static final int pop_ic_change_lrc_cover_nor=0x7f0803af;
        public static final int pop_ic_classic_nor=0x7f0803b0;
        public static final int pop_ic_classic_sel=0x7f0803b1;
        public static final int pop_ic_create_nor=0x7f0803b2;
        public static final int pop_ic_custom_nor=0x7f0803b3;
        public static final int pop_ic_custom_sel=0x7f0803b4;
        public static final int pop_ic_dance_nor=0x7f0803b5;
        public static final int pop_ic_dance_sel=0x7f0803b6;
        public static final int pop_ic_delete_nor=0x7f0803b7;
        public static final int pop_ic_deleted_nor=0x7f0803b8;
        public static final int pop_ic_eq_nor=0x7f0803b9;
        public static final int pop_ic_facebook_nor=0x7f0803ba;
        public static final int pop_ic_facebook_sel=0x7f0803bb;
        public static final int pop_ic_hide_folder=0x7f0803bc;
        public static final int pop_ic_jazz_nor=0x7f0803bd;
        public static final int pop_ic_jazz_sel=0x7f0803be;
        public static final int pop_ic_metal_nor=0x7f0803bf;
        public static final int pop_ic_metal_sel=0x7f0803c0;
        public static final int pop_ic_next_nor=0x7f0803c1;
        /**
         * pop_ic_next_nor, pop_ic_play_next_nor and pop_ic_playnext_nor are three distinct ids.
         * Each caller gets exactly the one it names.
         */
        public static final int pop_ic_play_next_nor=0x7f0803c2;
        public static final int pop_ic_playnext_nor=0x7f0803c3;
        public static final int pop_ic_pop_nor=0x7f0803c4;
        public static final int pop_ic_pop_sel=0x7f0803c5;
        public static final int pop_ic_post_bar_nor=0x7f0803c6;
        public static final int pop_ic_post_bar_sel=0x7f0803c7;
        public static final int pop_ic_rock_nor=0x7f0803c8;
        public static final int pop_ic_rock_sel=0x7f0803c9;
        public static final int pop_ic_save_nor=0x7f0803ca;
        public static final int pop_ic_scan_background=0x7f0803cb;
        public static final int pop_ic_scaning=0x7f0803cc;
        public static final int pop_ic_share_nor=0x7f0803cd;
        public static final int pop_ic_sharesong_nor=0x7f0803ce;
        public static final int pop_ic_show_album_info_nor=0x7f0803cf;
        /**
         * pop_ic_song_info_nor (0x7f0803d0) and pop_ic_songinfo_nor (0x7f0803d1) are different
         * entries despite the similar names. So are pop_ic_albuninfo_nor and
         * pop_ic_show_album_info_nor.
         */
        public static final int pop_ic_song_info_nor=0x7f0803d0;
        public static final int pop_ic_songinfo_nor=0x7f0803d1;
        public static final int pop_ic_tidal_credit=0x7f0803d2;
        public static final int pop_ic_voice_nor=0x7f0803d3;
        public static final int pop_ic_voice_sel=0x7f0803d4;
        public static final int pop_ic_wechat_pub_nor=0x7f0803d5;
        public static final int pop_ic_wechat_pub_sel=0x7f0803d6;
        public static final int pop_ic_weibo_nor=0x7f0803d7;
        public static final int pop_ic_weibo_sel=0x7f0803d8;
        public static final int premium=0x7f0803d9;
        public static final int previous_selector=0x7f0803da;
        public static final int previous_white_notification=0x7f0803db;
        public static final int processbar2=0x7f0803dc;
        /**
         * progess_drawable_blue (0x7f0803dd) and progress_drawable_blue (0x7f0803df) are two
         * distinct constants. They are not interchangeable.
         */
        public static final int progess_drawable_blue=0x7f0803dd;
        public static final int progress_bar_thumb_miku=0x7f0803de;
        public static final int progress_drawable_blue=0x7f0803df;
        public static final int progressbar_bg3=0x7f0803e0;
        public static final int progressbar_rotate=0x7f0803e1;
        public static final int progressbar_sel3=0x7f0803e2;
        public static final int qobuz_icon=0x7f0803e3;
        public static final int qobuz_tall_white_rgb=0x7f0803e4;
        /**
         * qq, qq_ and qq_selector are separate ids, and so are the three qqzong entries below. The
         * trailing underscore is part of the name.
         */
        public static final int qq=0x7f0803e5;
        public static final int qq_=0x7f0803e6;
        public static final int qq_selector=0x7f0803e7;
        public static final int qqzong=0x7f0803e8;
        public static final int qqzong_=0x7f0803e9;
        public static final int qqzong_selector=0x7f0803ea;
        public static final int radiu_bg=0x7f0803eb;
        public static final int radius_grey=0x7f0803ec;
        public static final int radius_miku=0x7f0803ed;
        public static final int radius_red=0x7f0803ee;
        public static final int radius_white=0x7f0803ef;
        /**
         * The ids skip from 0x7f0803ef to 0x7f0803f2.
         */
        public static final int refresh=0x7f0803f2;
        public static final int repeat_all_selector=0x7f0803f3;
        public static final int repeat_one_selector=0x7f0803f4;
        public static final int repeat_order_selector=0x7f0803f5;
        public static final int repeat_random_selector=0x7f0803f6;
        public static final int reticulate=0x7f0803f7;
        /**
         * The ids skip from 0x7f0803f7 to 0x7f0803fb.
         */
        public static final int right_arrow=0x7f0803fb;
        public static final int s_close=0x7f0803fc;
        public static final int s_close_expand=0x7f0803fd;
        public static final int s_close_white=0x7f0803fe;
        public static final int s_next=0x7f0803ff;
        /**
         * s_next, s_next_, s_next_selector and s_next_white are four separate ids on consecutive
         * values.
         */
        public static final int s_next_=0x7f080400;
        public static final int s_next_selector=0x7f080401;
        public static final int s_next_white=0x7f080402;
        public static final int s_notification_pic_white02=0x7f080403;
        public static final int s_nt_background=0x7f080404;
        public static final int s_pause=0x7f080405;
        public static final int s_pause_white=0x7f080406;
        public static final int s_play=0x7f080407;
        public static final int s_play_white=0x7f080408;
        public static final int s_prev=0x7f080409;
        public static final int s_prev_white=0x7f08040a;
        public static final int s_shadow=0x7f08040b;
        public static final int scan_progress=0x7f08040c;
        public static final int search=0x7f08040d;
        public static final int search_white=0x7f08040e;
        public static final int seekbar2_bg=0x7f08040f;
        public static final int seekbar_background_suspension_style=0x7f080410;
        public static final int seekbar_bg=0x7f080411;
        public static final int seekbar_progress=0x7f080412;
        public static final int seekbar_reset=0x7f080413;
        public static final int seekbar_reset_not=0x7f080414;
        public static final int seekbar_settings=0x7f080415;
        public static final int seekbar_thrum=0x7f080416;
        public static final int seekbar_thumb_selector=0x7f080417;
        public static final int select_all=0x7f080418;
        public static final int select_all_item=0x7f080419;
        public static final int select_all_ull=0x7f08041a;
        /**
         * The selector_ entries and the skin_selector_ entries further down are independent
         * constants. A name under one prefix does not imply a matching name under the other, as
         * selector_btn_next and skin_selector_btn_next2 show.
         */
        public static final int selector_btn_batch_mode_top_white=0x7f08041b;
        public static final int selector_btn_bottom_login_facebook=0x7f08041c;
        public static final int selector_btn_bottom_login_qq=0x7f08041d;
        public static final int selector_btn_bottom_login_sina=0x7f08041e;
        public static final int selector_btn_bottom_login_wechat=0x7f08041f;
        public static final int selector_btn_hifi_vip=0x7f080420;
        public static final int selector_btn_login=0x7f080421;
        public static final int selector_btn_next=0x7f080422;
        public static final int selector_btn_next3=0x7f080423;
        public static final int selector_btn_pause=0x7f080424;
        public static final int selector_btn_pause3=0x7f080425;
        public static final int selector_btn_play=0x7f080426;
        public static final int selector_btn_play3=0x7f080427;
        public static final int selector_btn_playbar_skin=0x7f080428;
        public static final int selector_btn_previous=0x7f080429;
        public static final int selector_btn_previous3=0x7f08042a;
        public static final int selector_btn_set=0x7f08042b;
        public static final int selector_btn_sortlist_by_album_white=0x7f08042c;
        public static final int selector_btn_sortlist_by_audio_white=0x7f08042d;
        public static final int selector_btn_unbind=0x7f08042e;
        public static final int selector_edittext_bg=0x7f08042f;
        public static final int selector_equalizer_checkbox=0x7f080430;
        public static final int selector_fav=0x7f080431;
        public static final int selector_fav_black=0x7f080432;
        public static final int selector_horizontal_processbar=0x7f080433;
        public static final int selector_mseb_oline_local=0x7f080434;
        public static final int selector_pop_dialog_checkbox_3=0x7f080435;
        public static final int selector_pop_ic_bilibili=0x7f080436;
        public static final int selector_pop_ic_facebook=0x7f080437;
        public static final int selector_pop_ic_post_bar=0x7f080438;
        public static final int selector_pop_ic_wechat_pub=0x7f080439;
        public static final int selector_pop_ic_weibo=0x7f08043a;
        public static final int selector_scanf_file_checkbox=0x7f08043b;
        public static final int selector_tv_select=0x7f08043c;
        public static final int set_pic=0x7f08043d;
        public static final int shadow=0x7f08043e;
        public static final int shape_bottom_sheet_dialog=0x7f08043f;
        public static final int shape_circle_bg=0x7f080440;
        /**
         * shape_color_item_1 to shape_color_item_5 sit on consecutive ids 0x7f080441 to
         * 0x7f080445. As with the animation frames, use each constant directly rather than
         * indexing from the first.
         */
        public static final int shape_color_item_1=0x7f080441;
        public static final int shape_color_item_2=0x7f080442;
        public static final int shape_color_item_3=0x7f080443;
        public static final int shape_color_item_4=0x7f080444;
        public static final int shape_color_item_5=0x7f080445;
        public static final int shape_qrcode_bg=0x7f080446;
        public static final int shape_qrcode_gradient_bg=0x7f080447;
        public static final int shape_r_bg=0x7f080448;
        public static final int shape_radius_bg=0x7f080449;
        public static final int shape_radius_bg_20=0x7f08044a;
        public static final int shape_square_point=0x7f08044b;
        public static final int share=0x7f08044c;
        public static final int share_press=0x7f08044d;
        public static final int share_selector=0x7f08044e;
        public static final int share_white=0x7f08044f;
        public static final int show_album_background=0x7f080450;
        public static final int skin_anim_scaning=0x7f080451;
        public static final int skin_bac_pay_dialog_head_shap=0x7f080452;
        public static final int skin_bac_pay_dialog_shap=0x7f080453;
        public static final int skin_bac_shape_google_pay=0x7f080454;
        public static final int skin_background_corner=0x7f080455;
        public static final int skin_background_edittext_corner=0x7f080456;
        public static final int skin_background_edittext_corner_30=0x7f080457;
        public static final int skin_bg_layerlist_activity_loading=0x7f080458;
        public static final int skin_bg_selector_10dp=0x7f080459;
        public static final int skin_btn_swap_nol=0x7f08045a;
        public static final int skin_btn_swap_sel=0x7f08045b;
        public static final int skin_button_background_angle_selector=0x7f08045c;
        public static final int skin_button_background_selector_10dp=0x7f08045d;
        public static final int skin_button_background_selector_5dp=0x7f08045e;
        public static final int skin_center_cover=0x7f08045f;
        public static final int skin_default_album_info_cover=0x7f080460;
        public static final int skin_default_album_small=0x7f080461;
        public static final int skin_default_artist_info_cover=0x7f080462;
        public static final int skin_default_artist_small=0x7f080463;
        public static final int skin_default_music_small=0x7f080464;
        public static final int skin_head_selector=0x7f080465;
        public static final int skin_menu_download_set=0x7f080466;
        public static final int skin_menu_item_selector=0x7f080467;
        public static final int skin_pop_timebg=0x7f080468;
        public static final int skin_pop_timebg2=0x7f080469;
        public static final int skin_reset_selector=0x7f08046a;
        public static final int skin_seekbar_theme=0x7f08046b;
        public static final int skin_seekbar_theme_miku=0x7f08046c;
        public static final int skin_selector_btn_arrow_bottom=0x7f08046d;
        public static final int skin_selector_btn_arrow_top=0x7f08046e;
        public static final int skin_selector_btn_close=0x7f08046f;
        public static final int skin_selector_btn_cloud_add=0x7f080470;
        public static final int skin_selector_btn_cloud_bcs=0x7f080471;
        public static final int skin_selector_btn_cloud_dropbox=0x7f080472;
        public static final int skin_selector_btn_cloud_lan=0x7f080473;
        public static final int skin_selector_btn_cloud_onedrive=0x7f080474;
        public static final int skin_selector_btn_cloud_smb=0x7f080475;
        public static final int skin_selector_btn_cloud_stream=0x7f080476;
        public static final int skin_selector_btn_cloud_webdav=0x7f080477;
        public static final int skin_selector_btn_download_continue=0x7f080478;
        public static final int skin_selector_btn_download_delete=0x7f080479;
        public static final int skin_selector_btn_download_pause=0x7f08047a;
        public static final int skin_selector_btn_lock=0x7f08047b;
        public static final int skin_selector_btn_more=0x7f08047c;
        public static final int skin_selector_btn_nav_back=0x7f08047d;
        public static final int skin_selector_btn_nav_back_white=0x7f08047e;
        public static final int skin_selector_btn_nav_settings=0x7f08047f;
        public static final int skin_selector_btn_next2=0x7f080480;
        public static final int skin_selector_btn_pause2=0x7f080481;
        public static final int skin_selector_btn_photo_album=0x7f080482;
        public static final int skin_selector_btn_play2=0x7f080483;
        public static final int skin_selector_btn_playbar_next=0x7f080484;
        public static final int skin_selector_btn_playbar_pause=0x7f080485;
        public static final int skin_selector_btn_playbar_play=0x7f080486;
        public static final int skin_selector_btn_playbar_songlist=0x7f080487;
        public static final int skin_selector_btn_playmode_loop_all=0x7f080488;
        public static final int skin_selector_btn_playmode_loop_single=0x7f080489;
        public static final int skin_selector_btn_playmode_order=0x7f08048a;
        public static final int skin_selector_btn_playmode_random=0x7f08048b;
        public static final int skin_selector_btn_previous2=0x7f08048c;
        public static final int skin_selector_btn_refresh=0x7f08048d;
        public static final int skin_selector_btn_settings=0x7f08048e;
        public static final int skin_selector_btn_sex_man=0x7f08048f;
        public static final int skin_selector_btn_sex_prival=0x7f080490;
        public static final int skin_selector_btn_sex_woman=0x7f080491;
        public static final int skin_selector_btn_songlist=0x7f080492;
        public static final int skin_selector_btn_sortlist_by_album=0x7f080493;
        public static final int skin_selector_btn_sortlist_by_audio=0x7f080494;
        public static final int skin_selector_btn_take_picture=0x7f080495;
        public static final int skin_selector_checkbox_circle_3=0x7f080496;
        public static final int skin_selector_checkbox_style_1=0x7f080497;
        public static final int skin_selector_eq_custom=0x7f080498;
        public static final int skin_selector_eq_reset=0x7f080499;
        public static final int skin_selector_item_translation=0x7f08049a;
        public static final int skin_selector_list_btn_batch=0x7f08049b;
        public static final int skin_selector_list_btn_playall=0x7f08049c;
        public static final int skin_selector_list_btn_playall_white=0x7f08049d;
        public static final int skin_selector_list_btn_sortlist=0x7f08049e;
        /**
         * The skin_selector_pop_eq_ entries pair by name with the pop_ic_*_nor/_sel drawables for
         * blues, classic, custom, dance, jazz, metal, pop, rock and voice. Each one is still a
         * separate id with its own value.
         */
        public static final int skin_selector_pop_eq_blues=0x7f08049f;
        public static final int skin_selector_pop_eq_classic=0x7f0804a0;
        public static final int skin_selector_pop_eq_custom=0x7f0804a1;
        public static final int skin_selector_pop_eq_dance=0x7f0804a2;
        public static final int skin_selector_pop_eq_jazz=0x7f0804a3;
        public static final int skin_selector_pop_eq_metal=0x7f0804a4;
        public static final int skin_selector_pop_eq_pop=0x7f0804a5;
        public static final int skin_selector_pop_eq_rock=0x7f0804a6;
        public static final int skin_selector_pop_eq_voice=0x7f0804a7;

    /**
     * Every value in this class shares the upper half 0x7f08. Only the lower 16 bits differ
     * between entries. For example, swapitem_ is 0x7f0804ca, so its lower part is 0x04ca.
     */
        /**
         * Values rise strictly from top to bottom, and no two entries share a value. Because each
         * field is a constant, callers may use them as switch case labels. A repeated value would
         * then stop those switch statements from compiling.
         */
        public static final int skin_selector_slidingmenu_exit=0x7f0804a8;
        public static final int skin_settingmenu_selector=0x7f0804a9;
        public static final int skin_shape_grey_bg=0x7f0804aa;
        public static final int skin_shape_hollow_bg=0x7f0804ab;
        public static final int skin_sony_btn_background_selector_5dp=0x7f0804ac;
        public static final int skin_sony_search_styles=0x7f0804ad;
        public static final int skin_switch_back_drawable=0x7f0804ae;
        public static final int sleep_bar=0x7f0804af;
        public static final int song_list_nor=0x7f0804b0;
        public static final int sony_192k_icon=0x7f0804b1;
        public static final int sony_192k_icon2=0x7f0804b2;
        public static final int sony_360_icon=0x7f0804b3;
        public static final int sony_48k_icon=0x7f0804b4;
        public static final int sony_96k_icon=0x7f0804b5;
        public static final int sony_category=0x7f0804b6;
        public static final int sony_ic_download=0x7f0804b7;
        public static final int sony_ic_downloaded=0x7f0804b8;
        public static final int sony_order_redeem_bg=0x7f0804b9;
        public static final int sony_plus_icon=0x7f0804ba;
        public static final int sony_premium_icon=0x7f0804bb;
        public static final int sony_rank=0x7f0804bc;
        public static final int sony_redeem_btn=0x7f0804bd;
        public static final int sony_redeem_edit=0x7f0804be;
        public static final int sony_redeem_text_styles=0x7f0804bf;
        public static final int sony_songlist=0x7f0804c0;
        public static final int sony_vip_icon=0x7f0804c1;
        public static final int sony_vip_info_styles=0x7f0804c2;
        public static final int sony_vip_off=0x7f0804c3;
        public static final int sony_vip_on=0x7f0804c4;
        public static final int sony_vip_tv_bg=0x7f0804c5;
        public static final int spdif_icon=0x7f0804c6;
        public static final int startup_ic_slide_bar=0x7f0804c7;
        public static final int stop=0x7f0804c8;
        public static final int stream_media_app_nor=0x7f0804c9;
        /**
         * The trailing underscore is part of the name as it stands. twitter_ and weibo_ below
         * likewise sit apart from their names without the underscore, each with its own value.
         */
        public static final int swapitem_=0x7f0804ca;
        public static final int switch_thumb=0x7f0804cb;
        public static final int switch_thumb_drawable=0x7f0804cc;
        public static final int switch_track=0x7f0804cd;
        public static final int system_settings_nor=0x7f0804ce;
        public static final int tab_btn_telrotra_nor=0x7f0804cf;
        public static final int tab_btn_telrotra_on=0x7f0804d0;
        public static final int tab_btn_telrotra_sel=0x7f0804d1;
        public static final int tab_btn_localmusic_nor=0x7f0804d2;
        public static final int tab_btn_localmusic_sel=0x7f0804d3;
        public static final int tab_btn_onlinemusic_nor=0x7f0804d4;
        public static final int tab_btn_onlinemusic_sel=0x7f0804d5;
        public static final int tab_btn_search_nor=0x7f0804d6;
        public static final int tab_btn_set_nor=0x7f0804d7;
        public static final int tab_btn_set_sel=0x7f0804d8;
        public static final int tab_btn_songlist_nor=0x7f0804d9;
        public static final int tab_btn_songlist_sel=0x7f0804da;
        public static final int tab_btn_sony_nor=0x7f0804db;
        public static final int tab_btn_sony_sel=0x7f0804dc;
        /**
         * The lower parts skip from 0x04dc to 0x04de here, so 0x7f0804dd belongs to no entry.
         * Since the sequence has holes, an id cannot be found by adding an offset to a
         * neighbouring entry.
         */
        public static final int text_background=0x7f0804de;
        public static final int text_haibei=0x7f0804df;
        public static final int textcolor_selector=0x7f0804e0;
        /**
         * theme_img_01 to theme_img_12 happen to run without gaps, from 0x04e1 to 0x04ec (0x04e1 +
         * 11 = 0x04ec). Code that counts across them still depends on that run staying unbroken.
         */
        public static final int theme_img_01=0x7f0804e1;
        public static final int theme_img_02=0x7f0804e2;
        public static final int theme_img_03=0x7f0804e3;
        public static final int theme_img_04=0x7f0804e4;
        public static final int theme_img_05=0x7f0804e5;
        public static final int theme_img_06=0x7f0804e6;
        public static final int theme_img_07=0x7f0804e7;
        public static final int theme_img_08=0x7f0804e8;
        public static final int theme_img_09=0x7f0804e9;
        public static final int theme_img_10=0x7f0804ea;
        public static final int theme_img_11=0x7f0804eb;
        public static final int theme_img_12=0x7f0804ec;
        public static final int theme_img_black=0x7f0804ed;
        public static final int theme_img_green=0x7f0804ee;
        public static final int theme_img_miku=0x7f0804ef;
        public static final int theme_img_white=0x7f0804f0;
        public static final int theme_select_ic=0x7f0804f1;
        public static final int thumb_hl_swtch=0x7f0804f2;
        public static final int tidal_icon_white_rgb=0x7f0804f3;
        public static final int tidal_icon_white_rgb_small=0x7f0804f4;
        public static final int tidal_tall_white_rgb=0x7f0804f5;
        /**
         * tip001 to tip018 also run without gaps, from 0x04f6 to 0x0507 (0x04f6 + 17 = 0x0507).
         * The next entry, top_arrow, then jumps to 0x050a.
         */
        public static final int tip001=0x7f0804f6;
        public static final int tip002=0x7f0804f7;
        public static final int tip003=0x7f0804f8;
        public static final int tip004=0x7f0804f9;
        public static final int tip005=0x7f0804fa;
        public static final int tip006=0x7f0804fb;
        public static final int tip007=0x7f0804fc;
        public static final int tip008=0x7f0804fd;
        public static final int tip009=0x7f0804fe;
        public static final int tip010=0x7f0804ff;
        public static final int tip011=0x7f080500;
        public static final int tip012=0x7f080501;
        public static final int tip013=0x7f080502;
        public static final int tip014=0x7f080503;
        public static final int tip015=0x7f080504;
        public static final int tip016=0x7f080505;
        public static final int tip017=0x7f080506;
        public static final int tip018=0x7f080507;
        /**
         * 0x0508 and 0x0509 are skipped, so top_arrow does not follow directly on tip018.
         */
        public static final int top_arrow=0x7f08050a;
        public static final int track_hl_swtch=0x7f08050b;
        public static final int transparent=0x7f08050c;
        /**
         * Entries are ordered by the character codes of their names, and values follow that order.
         * twitter (0x050d) comes before twitter_ (0x050e), which comes before twitter_selector
         * (0x050f).
         */
        public static final int twitter=0x7f08050d;
        public static final int twitter_=0x7f08050e;
        public static final int twitter_selector=0x7f08050f;
        public static final int ui_music_widget=0x7f080510;
        public static final int ui_music_widget_thin=0x7f080511;
        public static final int ui_widget_bg_round=0x7f080512;
        public static final int ui_widget_bg_system=0x7f080513;
        public static final int upgrade_dialog_button_selector=0x7f080514;
        public static final int usb_dacon=0x7f080515;
        public static final int usb_sarender=0x7f080516;
        public static final int user_info_bg_seletor=0x7f080517;
        public static final int userinfo_exclamation=0x7f080518;
        public static final int userinfo_question=0x7f080519;
        public static final int verify_button_selector=0x7f08051a;
        public static final int vod_player_popupwindow_bg2=0x7f08051b;
        public static final int volume_base=0x7f08051c;
        public static final int volume_mute=0x7f08051d;
        public static final int volume_nor=0x7f08051e;
        public static final int volume_sel=0x7f08051f;
        public static final int vu_circle_l=0x7f080520;
        public static final int vu_circle_r=0x7f080521;
        public static final int vu_pointer_l=0x7f080522;
        public static final int vu_pointer_r=0x7f080523;
        public static final int vu_table_l=0x7f080524;
        public static final int vu_table_r=0x7f080525;
        public static final int vumeter=0x7f080526;
        public static final int wcircle_selector=0x7f080527;
        public static final int wechat_pub_hiby=0x7f080528;
        public static final int weibo=0x7f080529;
        public static final int weibo_=0x7f08052a;
        public static final int weibo_selector=0x7f08052b;
        /**
         * 0x052c and 0x052d are unused between weibo_selector and weixin_pay. 0x0530 is unused
         * before wifitransfer_computer_top.
         */
        public static final int weixin_pay=0x7f08052e;
        public static final int weixin_selector=0x7f08052f;
        public static final int wifitransfer_computer_top=0x7f080531;
        public static final int wifitransfer_computer_top_black=0x7f080532;
        public static final int wifitransfer_computer_top_green=0x7f080533;
        public static final int wifitransfer_mobile_top=0x7f080534;
        public static final int wifitransfer_mobile_top_black=0x7f080535;
        public static final int wifitransfer_mobile_top_green=0x7f080536;
        public static final int wxcircle=0x7f080537;
        public static final int wxcircle_gray=0x7f080538;

        /**
         * The private constructor means drawable cannot be instantiated. Its only purpose is to
         * hold the static constants.
         */
        private drawable() {}
	}

/**
 * Holds resource identifiers as compile-time int constants. Java copies such constants into the
 * bytecode of every class that reads them. A changed value only reaches a caller once that caller
 * is recompiled, so all users must be rebuilt together with this class.
 */

    /**
     * Every value in this class shares the upper half 0x7f09. They follow the same rules as the
     * drawable constants: unique, rising and not contiguous. An id value must never be mixed up
     * with a drawable value, even though both are plain ints and the compiler will not tell them
     * apart.
     */
    public static final class id {
        public static final int qobuz_home_collection = 0x7f09173d;
        public static final int player_settings_dsp = 0x7f091733;
        public static final int player_settings_mseb = 0x7f091732;
        public static final int player_settings_peq = 0x7f091731;
        public static final int qobuz_home_search = 0x7f091739;
        public static final int qobuz_home_genres = 0x7f091738;
        public static final int tidal_home_collection = 0x7f091737;
        public static final int tidal_home_genres = 0x7f091736;
        public static final int qobuz_home_playlists_row = 0x7f091735;
        public static final int qobuz_home_albums_row = 0x7f091734;
        public static final int qobuz_home_login = 0x7f09173a;
        public static final int tidal_home_albums_row = 0x7f09173b;
        public static final int tidal_home_login = 0x7f09173c;
        public static final int main3_menu = 0x7f091730;
        public static final int player_settings_advanced = 0x7f09172f;
        public static final int player_settings_app_store = 0x7f09172e;
        public static final int player_settings_skin = 0x7f09172d;
        public static final int checkbox_per = 0x7f09172c;
        public static final int stream_playlists_empty = 0x7f09172b;
        public static final int stream_playlists_list = 0x7f09172a;
        public static final int setting_menu_settings = 0x7f091729;
        public static final int setting_menu_user = 0x7f091728;
        public static final int tv_format_name = 0x7f091727;
        public static final int tidal_home_playlists = 0x7f091726;
        public static final int tidal_home_albums = 0x7f091725;
        public static final int qobuz_home_playlists = 0x7f091724;
        public static final int qobuz_home_albums = 0x7f091723;
        public static final int hifi_home_collection = 0x7f091722;
        public static final int hifi_home_artists = 0x7f091721;
        public static final int sony_mall_login = 0x7f091720;
        public static final int sony_ranking_category = 0x7f09171f;
        public static final int sony_playlist_category = 0x7f09171e;
        public static final int sony_album_category = 0x7f09171d;
        public static final int link_menu_switch = 0x7f09171c;
        public static final int link_menu_value = 0x7f09171b;
        public static final int link_menu_title = 0x7f09171a;
        public static final int iv_item_option = 0x7f091719;
        public static final int iv_playing_state = 0x7f091718;
        public static final int main3_play_bar = 0x7f091717;
        public static final int main3_info = 0x7f091716;
        public static final int main3_cover = 0x7f091715;
        public static final int main3_side = 0x7f091714;
        public static final int main3_content = 0x7f091713;
        public static final int main3_tab_online = 0x7f091712;
        public static final int main3_tab_list = 0x7f091711;
        public static final int main3_tab_local = 0x7f091710;
        public static final int zero_btn = 0x7f09170f;
        public static final int view_sw_online_music = 0x7f09170e;
        public static final int view_check = 0x7f09170d;
        public static final int version_imageview = 0x7f09170c;
        public static final int v_playing_position = 0x7f09170b;
        public static final int userinfo_item_value = 0x7f09170a;
        public static final int userinfo_item_top_line = 0x7f091709;
        public static final int userinfo_item_info1 = 0x7f091708;
        public static final int userinfo_item_divider = 0x7f091707;
        public static final int userinfo_item_arrow = 0x7f091706;
        public static final int userinfo_item_aligned = 0x7f091705;
        public static final int usenrinfo_item_info = 0x7f091704;
        public static final int usenrinfo_item_hint = 0x7f091703;
        public static final int updata = 0x7f091702;
        public static final int uninstalled = 0x7f091701;
        public static final int tv_titleBar = 0x7f091700;
        public static final int tv_page_indicator = 0x7f0916ff;
        public static final int tv_more_style_name = 0x7f0916fe;
        public static final int tv_mode = 0x7f0916fd;
        public static final int tv_lrc_data_source_manage_name = 0x7f0916fc;
        public static final int tv_installed = 0x7f0916fb;
        public static final int tv_data_source_name = 0x7f0916fa;
        public static final int tv_content2 = 0x7f0916f9;
        public static final int tv_batch_count = 0x7f0916f8;
        public static final int tv_bar_text = 0x7f0916f7;
        public static final int tvRightHead = 0x7f0916f6;
        public static final int track_sign_mqa = 0x7f0916f5;
        public static final int topLine = 0x7f0916f4;
        public static final int title_txt = 0x7f0916f3;
        public static final int title_backgroung = 0x7f0916f2;
        public static final int title_background = 0x7f0916f1;
        public static final int titleBackground = 0x7f0916f0;
        public static final int tips_empty = 0x7f0916ef;
        public static final int textview_count = 0x7f0916ee;
        public static final int text_view_songs_count = 0x7f0916ed;
        public static final int text_hidden = 0x7f0916ec;
        public static final int textView_dialog_import_m3u = 0x7f0916eb;
        public static final int textPathInfo = 0x7f0916ea;
        public static final int tag = 0x7f0916e9;
        public static final int swipe_panel = 0x7f0916e8;
        public static final int subtitlesetting_textsize_seekbar = 0x7f0916e7;
        public static final int stream_more = 0x7f0916e6;
        public static final int state_control = 0x7f0916e5;
        public static final int stagger_grid_item_pic = 0x7f0916e4;
        public static final int stagger_grid_item_name = 0x7f0916e3;
        public static final int stagger_grid_item_curpaly_image = 0x7f0916e2;
        public static final int stagger_grid_item_count = 0x7f0916e1;
        public static final int stagger_grid_item_container = 0x7f0916e0;
        public static final int stagger_grid_item_checkBox = 0x7f0916df;
        public static final int song_list_item_icon = 0x7f0916de;
        public static final int slide_seek_bar = 0x7f0916dd;
        public static final int search_file = 0x7f0916dc;
        public static final int scan_dialog_support_text = 0x7f0916db;
        public static final int scan_dialog_state_text = 0x7f0916da;
        public static final int scan_dialog_count_text = 0x7f0916d9;
        public static final int sb_side_bar = 0x7f0916d8;
        public static final int root_layout = 0x7f0916d7;
        public static final int rl_empty = 0x7f0916d6;
        public static final int rl_bottom_bar = 0x7f0916d5;
        public static final int rl_all_song_list_footer_layout1 = 0x7f0916d4;
        public static final int riv_play_positioning = 0x7f0916d3;
        public static final int rew_btn = 0x7f0916d2;
        public static final int quickly_back_to_play_status = 0x7f0916d1;
        public static final int progress_layout = 0x7f0916d0;
        public static final int position_key = 0x7f0916cf;
        public static final int pop_dialog_button_layout = 0x7f0916ce;
        public static final int podcast_recyclerview = 0x7f0916cd;
        public static final int playlist_title = 0x7f0916cc;
        public static final int playlist_song_fragment_rl_container = 0x7f0916cb;
        public static final int playlist_recycler_view = 0x7f0916ca;
        public static final int playlist_cover = 0x7f0916c9;
        public static final int playlist_check = 0x7f0916c8;
        public static final int playlist_add = 0x7f0916c7;
        public static final int playing_lyricview = 0x7f0916c6;
        public static final int play_random_music_button = 0x7f0916c5;
        public static final int play_pos_view = 0x7f0916c4;
        public static final int pic = 0x7f0916c3;
        public static final int noresultItem = 0x7f0916c2;
        public static final int no_song_scan_button = 0x7f0916c1;
        public static final int no_song_message = 0x7f0916c0;
        public static final int no_song_imageview = 0x7f0916bf;
        public static final int no_data_relativelayout = 0x7f0916be;
        public static final int newplaylist_cancel_btn = 0x7f0916bd;
        public static final int n_pathtext = 0x7f0916bc;
        public static final int n_listview = 0x7f0916bb;
        public static final int n_framelayout = 0x7f0916ba;
        public static final int my_list = 0x7f0916b9;
        public static final int music_path_bar = 0x7f0916b8;
        public static final int music_menu_progressbar_loading = 0x7f0916b7;
        public static final int music_list_menu = 0x7f0916b6;
        public static final int music_empty = 0x7f0916b5;
        public static final int music_category_batch_button = 0x7f0916b4;
        public static final int mmqshow = 0x7f0916b3;
        public static final int mmq_item_show_iv = 0x7f0916b2;
        public static final int mmqFalgShow = 0x7f0916b1;
        public static final int mid_slide_view_me_play_btn = 0x7f0916b0;
        public static final int menu_scrollview = 0x7f0916af;
        public static final int menu_indicator = 0x7f0916ae;
        public static final int medialib_devices_gridview_progressBar = 0x7f0916ad;
        public static final int matched = 0x7f0916ac;
        public static final int mItem_More = 0x7f0916ab;
        public static final int mIndicator = 0x7f0916aa;
        public static final int lv_devices = 0x7f0916a9;
        public static final int lv_4_content_listview_fragment = 0x7f0916a8;
        public static final int lrcview_panel = 0x7f0916a7;
        public static final int lrc_slower = 0x7f0916a6;
        public static final int lrc_faster = 0x7f0916a5;
        public static final int lrc_dec1sec = 0x7f0916a4;
        public static final int lrc_add1sec = 0x7f0916a3;
        public static final int loading_layout = 0x7f0916a2;
        public static final int ll_fragment_4_gridview = 0x7f0916a1;
        public static final int ll_container = 0x7f0916a0;
        public static final int listview_playlist = 0x7f09169f;
        public static final int listview_item_song_iamge_image_view = 0x7f09169e;
        public static final int listview_item_small_playing_img = 0x7f09169d;
        public static final int list_item_text_view_song_name = 0x7f09169c;
        public static final int list_item_text_view_artist_name = 0x7f09169b;
        public static final int list_item_btn_more = 0x7f09169a;
        public static final int listViewResult2 = 0x7f091699;
        public static final int line_item_more = 0x7f091698;
        public static final int line_item = 0x7f091697;
        public static final int layout_output_audio_info = 0x7f091696;
        public static final int layout_m3u_header_toplayout = 0x7f091695;
        public static final int layout_controls = 0x7f091694;
        public static final int iv_option = 0x7f091693;
        public static final int item_songlist_adapter_tv_3 = 0x7f091692;
        public static final int item_songlist_adapter_tv_1 = 0x7f091691;
        public static final int item_songlist_adapter_img = 0x7f091690;
        public static final int item_songcount = 0x7f09168f;
        public static final int item_selectall = 0x7f09168e;
        public static final int item_root_view = 0x7f09168d;
        public static final int item_more = 0x7f09168c;
        public static final int item_layout_ll = 0x7f09168b;
        public static final int item_checkbox_batch = 0x7f09168a;
        public static final int item_cancel = 0x7f091689;
        public static final int item_addtolist = 0x7f091688;
        public static final int info_title = 0x7f091687;
        public static final int info_quality_txt = 0x7f091686;
        public static final int info_layout = 0x7f091685;
        public static final int info_image = 0x7f091684;
        public static final int indexableridview = 0x7f091683;
        public static final int imageview_back = 0x7f091682;
        public static final int imageView_bottom_playing = 0x7f091681;
        public static final int ik_play = 0x7f091680;
        public static final int id_remove = 0x7f09167f;
        public static final int id_content_listview_item_chooselater = 0x7f09167e;
        public static final int icon_image = 0x7f09167d;
        public static final int iconView = 0x7f09167c;
        public static final int ic_lunch = 0x7f09167b;
        public static final int ib_batch = 0x7f09167a;
        public static final int gv_fragment_4_gridview = 0x7f091679;
        public static final int gridview_item_img = 0x7f091678;
        public static final int framelayout_music_category_menu_createplayList = 0x7f091677;
        public static final int forward_btn = 0x7f091676;
        public static final int foot_progress = 0x7f091675;
        public static final int foot_items = 0x7f091674;
        public static final int flush = 0x7f091673;
        public static final int fl_lrc_set_btn = 0x7f091672;
        public static final int filter_result_frame = 0x7f091671;
        public static final int file_fragment_text = 0x7f091670;
        public static final int file_download_progress = 0x7f09166f;
        public static final int file_count_bar = 0x7f09166e;
        public static final int ffwd_btn = 0x7f09166d;
        public static final int f4_fragment_batch_mode_bar = 0x7f09166c;
        public static final int enable_scan = 0x7f09166b;
        public static final int empty_tips = 0x7f09166a;
        public static final int dropbox_search_file = 0x7f091669;
        public static final int dropbox_progressbar = 0x7f091668;
        public static final int dropbox_icn = 0x7f091667;
        public static final int dropbox_head_layout = 0x7f091666;
        public static final int dropbox_content = 0x7f091665;
        public static final int dropbox_backicon = 0x7f091664;
        public static final int do_not_scan_file_less_than_60s = 0x7f091663;
        public static final int do_not_scan_file_less_than_500kb = 0x7f091662;
        public static final int disable_scan = 0x7f091661;
        public static final int dialog_list_all_song = 0x7f091660;
        public static final int dialog_listView = 0x7f09165f;
        public static final int device_label = 0x7f09165e;
        public static final int device_icon = 0x7f09165d;
        public static final int delete_non_media_file = 0x7f09165c;
        public static final int cue_listview = 0x7f09165b;
        public static final int cover_item = 0x7f09165a;
        public static final int cover_include_textView1 = 0x7f091659;
        public static final int cover_bg = 0x7f091658;
        public static final int control_share_icon = 0x7f091657;
        public static final int control_open_index_icon = 0x7f091656;
        public static final int container_empty = 0x7f091655;
        public static final int colorpickseekbar = 0x7f091654;
        public static final int check_button = 0x7f091653;
        public static final int check_box_position_show = 0x7f091652;
        public static final int channel_refresh_layout = 0x7f091651;
        public static final int cb_lyric_source_check = 0x7f091650;
        public static final int cancel_textview = 0x7f09164f;
        public static final int button_tag_key = 0x7f09164e;
        public static final int button_progress_key = 0x7f09164d;
        public static final int button_footer_text = 0x7f09164c;
        public static final int btn_back_item = 0x7f09164b;
        public static final int btnLeftHead = 0x7f09164a;
        public static final int bottomLine = 0x7f091649;
        public static final int bootom_create_layout = 0x7f091648;
        public static final int blurCover = 0x7f091647;
        public static final int batch_mode_view = 0x7f091646;
        public static final int batch_mode_trigger_button = 0x7f091645;
        public static final int batch_mode_menu = 0x7f091644;
        public static final int batch_mode_left_menu = 0x7f091643;
        public static final int backward_btn = 0x7f091642;
        public static final int auto_create_m3u_playlist = 0x7f091641;
        public static final int audio_name_tv = 0x7f091640;
        public static final int audio_artist_tv = 0x7f09163f;
        public static final int artrist_name = 0x7f09163e;
        public static final int artist_txt = 0x7f09163d;
        public static final int allsong_sidrbar = 0x7f09163c;
        public static final int allsong_listview = 0x7f09163b;
        public static final int album_small_img = 0x7f09163a;
        public static final int album_options = 0x7f091639;
        public static final int album_number = 0x7f091638;
        public static final int album_list_view_progress_bar = 0x7f091637;
        public static final int album_img_rl = 0x7f091636;
        public static final int album_img_iv = 0x7f091635;
        public static final int album_check_cb = 0x7f091634;
        public static final int activity_content_frame = 0x7f091633;
        public static final int aciv_cur_play_album = 0x7f091632;
        public static final int TextView_Title_Search = 0x7f091631;
        public static final int RelativeLayout_CurUiSetting_TV_btn_download = 0x7f091630;
        public static final int Layout_pathbar_right = 0x7f09162f;
        public static final int Application_name = 0x7f09162e;
        public static final int Application_Icon = 0x7f09162d;
        public static final int batch_mode_frame_layout = 0x7f09162c;
        public static final int tv_album_song_number = 0x7f09162b;
        public static final int toggle_button = 0x7f09162a;
        public static final int progressbar_loadMedia = 0x7f091629;
        public static final int playpositioningView = 0x7f091628;
        public static final int loadding_progressbar = 0x7f091627;
        public static final int layout_batchmode_playlist = 0x7f091626;
        public static final int lan_pro_recycler_activity_recycler_recycler_view = 0x7f091625;
        public static final int item_operation_layout = 0x7f091624;
        public static final int fastScrollerLayout = 0x7f091623;
        public static final int empty_view_tv = 0x7f091622;
        public static final int empty_view_lic = 0x7f091621;
        public static final int empty_view_iv_ic = 0x7f091620;
        public static final int empty_view_hint = 0x7f09161f;
        public static final int batchandadd_bar = 0x7f09161e;
        public static final int albums_recycler = 0x7f09161d;
        public static final int album_empty_view = 0x7f09161c;
        public static final int seek_bar = 0x7f09161b;
        public static final int prev_song = 0x7f09161a;
        public static final int play_mode = 0x7f091619;
        public static final int output_info_view = 0x7f091618;
        public static final int next_song = 0x7f091617;
        public static final int mmq_text_sx = 0x7f091616;
        public static final int mmq_img_sx = 0x7f091615;
        public static final int icon_roon = 0x7f091614;
        public static final int icon_hiby_link = 0x7f091613;
        public static final int current_time = 0x7f091612;
        public static final int bitrate_view = 0x7f091611;
        public static final int volume_pointer = 0x7f091610;
        public static final int volume = 0x7f09160f;
        public static final int value_background = 0x7f09160e;
        public static final int url_view = 0x7f09160d;
        public static final int update_tip = 0x7f09160c;
        public static final int updata_item_version = 0x7f09160b;
        public static final int updata_item_exist = 0x7f09160a;
        public static final int txtv_Title = 0x7f091609;
        public static final int txtv_SubTitle = 0x7f091608;
        public static final int tx_addToPlaylistNumTime = 0x7f091607;
        public static final int tx_addToPlaylistName = 0x7f091606;
        public static final int tv_pause = 0x7f091605;
        public static final int tv_list_footer_text = 0x7f091604;
        public static final int tv_empty_message = 0x7f091603;
        public static final int tv_content1 = 0x7f091602;
        public static final int tv_clear = 0x7f091601;
        public static final int tip_image = 0x7f091600;
        public static final int theme_name = 0x7f0915ff;
        public static final int textview_music_name = 0x7f0915fe;
        public static final int textview_music_artist = 0x7f0915fd;
        public static final int textview_artist = 0x7f0915fc;
        public static final int textview_album_title = 0x7f0915fb;
        public static final int stream_text_songlist_tit = 0x7f0915fa;
        public static final int stream_song_image_view = 0x7f0915f9;
        public static final int stream_play_no_view = 0x7f0915f8;
        public static final int stream_item_toast_view = 0x7f0915f7;
        public static final int stream_item_checkbox = 0x7f0915f6;
        public static final int sound_quality = 0x7f0915f5;
        public static final int songlist_title = 0x7f0915f4;
        public static final int songlist_statusbar = 0x7f0915f3;
        public static final int songlist_pbar = 0x7f0915f2;
        public static final int songlist_list = 0x7f0915f1;
        public static final int songlist_back = 0x7f0915f0;
        public static final int song_name_txt = 0x7f0915ef;
        public static final int song_image = 0x7f0915ee;
        public static final int selecting_signs = 0x7f0915ed;
        public static final int select_dialog_listview = 0x7f0915ec;
        public static final int search_ip = 0x7f0915eb;
        public static final int scanf_file_item_text = 0x7f0915ea;
        public static final int scanf_file_item_check = 0x7f0915e9;
        public static final int sampling_item_check = 0x7f0915e8;
        public static final int sample_rate_spinner = 0x7f0915e7;
        public static final int rl_album_item_bar = 0x7f0915e6;
        public static final int register_verification_code_info = 0x7f0915e5;
        public static final int register_verification_bitmap = 0x7f0915e4;
        public static final int register_username_info = 0x7f0915e3;
        public static final int register_sound_source_info = 0x7f0915e2;
        public static final int register_pasword_info_again = 0x7f0915e1;
        public static final int register_pasword_info = 0x7f0915e0;
        public static final int register_headset_info = 0x7f0915df;
        public static final int register = 0x7f0915de;
        public static final int recycler_album = 0x7f0915dd;
        public static final int recent_songs_recycler = 0x7f0915dc;
        public static final int recent_albums_recycler = 0x7f0915db;
        public static final int rank_title = 0x7f0915da;
        public static final int promo_image_view = 0x7f0915d9;
        public static final int progress_load = 0x7f0915d8;
        public static final int pluginlist = 0x7f0915d7;
        public static final int playlist_list = 0x7f0915d6;
        public static final int playlist_browser = 0x7f0915d5;
        public static final int placeholder_view = 0x7f0915d4;
        public static final int pauseLayout = 0x7f0915d3;
        public static final int optionsButton = 0x7f0915d2;
        public static final int option_iv = 0x7f0915d1;
        public static final int non_support = 0x7f0915d0;
        public static final int no_item_text = 0x7f0915cf;
        public static final int no_item_prompt = 0x7f0915ce;
        public static final int no_item_icon = 0x7f0915cd;
        public static final int mute_icon = 0x7f0915cc;
        public static final int menu_top_container = 0x7f0915cb;
        public static final int menu_text_view = 0x7f0915ca;
        public static final int menu_scrollView = 0x7f0915c9;
        public static final int menu_popup_mask = 0x7f0915c8;
        public static final int menu_more_iv = 0x7f0915c7;
        public static final int menu_more = 0x7f0915c6;
        public static final int listview_item_playlistname = 0x7f0915c5;
        public static final int listview_item_duration = 0x7f0915c4;
        public static final int list_of_header_layout = 0x7f0915c3;
        public static final int list_item_image = 0x7f0915c2;
        public static final int listView_item_checkbox = 0x7f0915c1;
        public static final int layout_dsp_plugin_list_empty = 0x7f0915c0;
        public static final int layout_anchor = 0x7f0915bf;
        public static final int lan_listview = 0x7f0915be;
        public static final int jumpBtn_Top = 0x7f0915bd;
        public static final int iv_select = 0x7f0915bc;
        public static final int iv_play_state = 0x7f0915bb;
        public static final int iv_pause = 0x7f0915ba;
        public static final int iv_addToPlaylistCover = 0x7f0915b9;
        public static final int itemlabel_selected_indicator = 0x7f0915b8;
        public static final int item_progressBar = 0x7f0915b7;
        public static final int item_playing = 0x7f0915b6;
        public static final int item_information_parent = 0x7f0915b5;
        public static final int item_container_rl = 0x7f0915b4;
        public static final int ip_name = 0x7f0915b3;
        public static final int imgFollow = 0x7f0915b2;
        public static final int imageview_single_path_music_icon = 0x7f0915b1;
        public static final int imageview_music_icon = 0x7f0915b0;
        public static final int imageview_art = 0x7f0915af;
        public static final int image_view_Shortcut_detail = 0x7f0915ae;
        public static final int image_question = 0x7f0915ad;
        public static final int imageViewThumbnailSongListView = 0x7f0915ac;
        public static final int id_progress = 0x7f0915ab;
        public static final int ib_unfold_btn = 0x7f0915aa;
        public static final int host_name = 0x7f0915a9;
        public static final int highlight = 0x7f0915a8;
        public static final int headerLayout = 0x7f0915a7;
        public static final int gridview_item_checkbox = 0x7f0915a6;
        public static final int grid_layout_music_cove = 0x7f0915a5;
        public static final int grid_layout_artist__neme = 0x7f0915a4;
        public static final int grid_layout_album_neme = 0x7f0915a3;
        public static final int fragmentview_title = 0x7f0915a2;
        public static final int fragmentview_layout_main = 0x7f0915a1;
        public static final int fragmentview_count = 0x7f0915a0;
        public static final int fragmentview_btnplaylist_play = 0x7f09159f;
        public static final int folderListItem_songName = 0x7f09159e;
        public static final int folderListItem_songIcon = 0x7f09159d;
        public static final int folderListItem_delete = 0x7f09159c;
        public static final int filemanager_foldericon = 0x7f09159b;
        public static final int filemanager_folderPath = 0x7f09159a;
        public static final int filemanager_filePath = 0x7f091599;
        public static final int filedirectory_name = 0x7f091598;
        public static final int filedirectory_filter_check = 0x7f091597;
        public static final int favorite_songs_recycler = 0x7f091596;
        public static final int eq_theme_signs = 0x7f091595;
        public static final int empty_connetview = 0x7f091594;
        public static final int dsp_plugin_new_version = 0x7f091593;
        public static final int dsp_name_2 = 0x7f091592;
        public static final int dsp_name = 0x7f091591;
        public static final int dsp_manager_item = 0x7f091590;
        public static final int downloading_pause = 0x7f09158f;
        public static final int downloading_list_view2 = 0x7f09158e;
        public static final int downloading_list_view = 0x7f09158d;
        public static final int downloading_file_info_warn = 0x7f09158c;
        public static final int downloading_file_info = 0x7f09158b;
        public static final int downloading_cancel_btn = 0x7f09158a;
        public static final int downloadbar = 0x7f091589;
        public static final int dlna_tracks_localplay_prorgess = 0x7f091588;
        public static final int divider_line = 0x7f091587;
        public static final int dialog_describe_content = 0x7f091586;
        public static final int device_icon_server = 0x7f091585;
        public static final int desc2 = 0x7f091584;
        public static final int current_item = 0x7f091583;
        public static final int cur_play = 0x7f091582;
        public static final int context_txt = 0x7f091581;
        public static final int context_ic = 0x7f091580;
        public static final int colume2 = 0x7f09157f;
        public static final int colume1 = 0x7f09157e;
        public static final int checkbox_bottom = 0x7f09157d;
        public static final int check_generate_thm3u = 0x7f09157c;
        public static final int cb_select = 0x7f09157b;
        public static final int cb = 0x7f09157a;
        public static final int button_empty_retry = 0x7f091579;
        public static final int box_check = 0x7f091578;
        public static final int beyerdynamic = 0x7f091577;
        public static final int begin_tracking_touch = 0x7f091576;
        public static final int artrsit_name = 0x7f091575;
        public static final int artist_item_songs_num_view = 0x7f091574;
        public static final int anchor_layout = 0x7f091573;
        public static final int album_root_layout = 0x7f091572;
        public static final int album_pic = 0x7f091571;
        public static final int album_check = 0x7f091570;
        public static final int Samping_Frequency_F = 0x7f09156f;
        public static final int resendemail = 0x7f09156e;
        public static final int preset = 0x7f09156d;
        public static final int checkbox_enable_layout = 0x7f09156c;
        public static final int v_statusStub = 0x7f09156b;
        public static final int sf_layout = 0x7f09156a;
        public static final int player_layout_bottom_id = 0x7f091569;
        public static final int pagers = 0x7f091568;
        public static final int imgb_back = 0x7f091567;
        public static final int analog_layout = 0x7f091566;
        public static final int iis_layout = 0x7f091565;
        public static final int spdif_layout = 0x7f091564;
        public static final int fragment_app_online = 0x7f091563;
        public static final int fragment_app_list = 0x7f091562;
        public static final int container_apponline = 0x7f091561;
        public static final int container_appinstalled = 0x7f091560;
        public static final int tv_top_name = 0x7f09155f;
        public static final int top_play_title = 0x7f09155e;
        public static final int top_play_icon = 0x7f09155d;
        public static final int btn_play_next = 0x7f09155c;
        public static final int btn_play_pause = 0x7f09155b;
        public static final int btn_play_previous = 0x7f09155a;
        public static final int btn_play_mode = 0x7f091559;
        public static final int btn_favorite = 0x7f091558;
        public static final int btn_cayin_function_system = 0x7f091557;
        public static final int btn_cayin_function_subtitlelrc = 0x7f091556;
        public static final int btn_cayin_function_playlist = 0x7f091555;
        public static final int btn_cayin_function_output = 0x7f091554;
        public static final int btn_cayin_function_streammedia = 0x7f091553;
        public static final int btn_cayin_function_network = 0x7f091552;
        public static final int btn_cayin_function_local = 0x7f091551;
        public static final int btn_cayin_function_file = 0x7f091550;
        public static final int dialog_batch = 0x7f09154f;
        public static final int layout_manager_songer = 0x7f09154e;
        public static final int layout_abulm = 0x7f09154d;
        public static final int layout_style = 0x7f09154c;
        public static final int layout_all_songs = 0x7f09154b;
        public static final int layout_scan = 0x7f09154a;
        public static final int lan_conn_layout = 0x7f091549;
        public static final int stream_loading_icon = 0x7f091548;
        public static final int lan_nav_layout = 0x7f091547;
        public static final int stream_loading = 0x7f091546;
        public static final int local_lan_progress = 0x7f091545;
        public static final int lan_recycler = 0x7f091544;
        public static final int local_lan_refresh = 0x7f091543;
        public static final int lan_count = 0x7f091542;
        public static final int lan_common = 0x7f091541;
        public static final int base_menu_img = 0x7f091540;
        public static final int lan_play_controller_layout = 0x7f09153f;
        public static final int activity_item_song_count = 0x7f09153e;
        public static final int activity_item_name_text = 0x7f09153d;
        public static final int activity_item_cover_image = 0x7f09153c;
        public static final int activity_statable = 0x7f09153b;
        public static final int activity_storage_list = 0x7f09153a;
        public static final int hiby_link_server = 0x7f091539;
        public static final int hiby_link_client = 0x7f091538;
        public static final int base_back_img = 0x7f091537;
        public static final int base_text_title = 0x7f091536;
        public static final int close_menu_button_all = 0x7f091535;
        public static final int playlist_fragment_menu_button = 0x7f091534;
        public static final int scrollview_menu = 0x7f091533;
        public static final int playlist_menu_linearlayout = 0x7f091532;
        public static final int playlist_fragment_menu_mask = 0x7f091531;
        public static final int playlist_fragment_menu_layout = 0x7f091530;
        public static final int playlist_classify_moudle_viewpager = 0x7f09152f;
        public static final int lan_network_layout4 = 0x7f09152e;
        public static final int lan_network_layout3 = 0x7f09152d;
        public static final int lan_network_layout2 = 0x7f09152c;
        public static final int lan_network_layout = 0x7f09152b;
        public static final int header_back = 0x7f09152a;
        public static final int article_length_tv = 0x7f091529;
        public static final int content_edit = 0x7f091528;
        public static final int tv_2 = 0x7f091527;
        public static final int tv_1 = 0x7f091526;
        public static final int transfer_right_item = 0x7f091525;
        public static final int order_list_item = 0x7f091524;
        public static final int logout_btn = 0x7f091523;
        public static final int account_item = 0x7f091522;
        public static final int password_item = 0x7f091521;
        public static final int sex_item = 0x7f091520;
        public static final int nickname_item = 0x7f09151f;
        public static final int avatar_item = 0x7f09151e;
        public static final int iv_0 = 0x7f09151d;
        public static final int iv_1 = 0x7f09151c;
        public static final int iv_2 = 0x7f09151b;
        public static final int layout_2 = 0x7f09151a;
        public static final int layout_0 = 0x7f091519;
        public static final int layout_1 = 0x7f091518;
        public static final int rl_widget_root = 0x7f091517;
        public static final int btn_next = 0x7f091516;
        public static final int btn_prev = 0x7f091515;
        public static final int iv_artwork = 0x7f091514;
        public static final int listserver_item_menu = 0x7f091513;
        public static final int item_server_address = 0x7f091512;
        public static final int item_server_type = 0x7f091511;
        public static final int listserver_add_button = 0x7f091510;
        public static final int add_button = 0x7f09150f;
        public static final int listserver_recyclerView = 0x7f09150e;
        public static final int txt_desc = 0x7f09150d;
        public static final int iv_cover_small_preview = 0x7f09150c;
        public static final int tv_cell_id = 0x7f09150b;
        public static final int tv_cell_name = 0x7f09150a;
        public static final int lv_channel_classification = 0x7f091509;
        public static final int swipeRefreshLayout = 0x7f091508;
        public static final int ll_play_all = 0x7f091507;
        public static final int rl_podcast_classification_recycler_header = 0x7f091506;
        public static final int txt_title = 0x7f091505;
        public static final int bottom_play_bar = 0x7f091504;
        public static final int layout_background = 0x7f091503;
        public static final int btn_batch_mode = 0x7f091502;
        public static final int image_music_list_btn_playall = 0x7f091501;
        public static final int text_song_list_total_number = 0x7f091500;
        public static final int ui_emby_swipe_lay = 0x7f0914ff;
        public static final int btn_song_list_option_sortout = 0x7f0914fe;
        public static final int text_play_all_songs_count = 0x7f0914fd;
        public static final int layout_play_all = 0x7f0914fc;
        public static final int layout_song_list_option = 0x7f0914fb;
        public static final int text_genre_title = 0x7f0914fa;
        public static final int layout_container_play_positioning = 0x7f0914f9;
        public static final int btn_option = 0x7f0914f8;
        public static final int songlist_item_imageView = 0x7f0914f7;
        public static final int text_artists = 0x7f0914f6;
        public static final int artist_icon = 0x7f0914f5;
        public static final int folder_info = 0x7f0914f4;
        public static final int album_view = 0x7f0914f3;
        public static final int main_title_text = 0x7f0914f2;
        public static final int btn_menu = 0x7f0914f1;
        public static final int item_play_bar = 0x7f0914f0;
        public static final int btn_refresh = 0x7f0914ef;
        public static final int filebuttonview = 0x7f0914ee;
        public static final int tv_type_file_value = 0x7f0914ed;
        public static final int tv_bit_depth_value = 0x7f0914ec;
        public static final int tv_sample_rate_value = 0x7f0914eb;
        public static final int tv_output_value = 0x7f0914ea;
        public static final int menu_tidal = 0x7f0914e9;
        public static final int menu_recentlyPlaylist = 0x7f0914e8;
        public static final int menu_favoriatePlaylist = 0x7f0914e7;
        public static final int menu_dingfan = 0x7f0914e6;
        public static final int menu_SonyMall = 0x7f0914e5;
        public static final int menu_SONYHires = 0x7f0914e4;
        public static final int menu_Lan = 0x7f0914e3;
        public static final int menu_Statistics = 0x7f0914e2;
        public static final int menu_recentAddMediaList = 0x7f0914e1;
        public static final int menu_playlist = 0x7f0914e0;
        public static final int menu_private_cloud = 0x7f0914df;
        public static final int menu_Genre = 0x7f0914de;
        public static final int menu_artist = 0x7f0914dd;
        public static final int menu_dropbox = 0x7f0914dc;
        public static final int menu_dlna = 0x7f0914db;
        public static final int menu_AlbumArtist = 0x7f0914da;
        public static final int menu_folder = 0x7f0914d9;
        public static final int menu_baidu = 0x7f0914d8;
        public static final int menu_album = 0x7f0914d7;
        public static final int menu_all = 0x7f0914d6;
        public static final int menu_qobuz = 0x7f0914d5;
        public static final int tv_file_path = 0x7f0914d4;
        public static final int tv_usages_tips = 0x7f0914d3;
        public static final int cb_never_tips = 0x7f0914d2;
        public static final int songs = 0x7f0914d1;
        public static final int down = 0x7f0914d0;
        public static final int dialog_type_snd_text = 0x7f0914cf;
        public static final int dialog_type_first_text = 0x7f0914ce;
        public static final int dialog_type_title = 0x7f0914cd;
        public static final int exchange_now = 0x7f0914cc;
        public static final int exchange_code = 0x7f0914cb;
        public static final int pay_text = 0x7f0914ca;
        public static final int pay_back = 0x7f0914c9;
        public static final int more_exchange = 0x7f0914c8;
        public static final int international_pay = 0x7f0914c7;
        public static final int more_alpay = 0x7f0914c6;
        public static final int more_weixin_pay = 0x7f0914c5;
        public static final int all_music_num = 0x7f0914c4;
        public static final int text_play_mode = 0x7f0914c3;
        public static final int btn_play = 0x7f0914c2;
        public static final int btn_play_layout = 0x7f0914c1;
        public static final int text_topbar_title = 0x7f0914c0;
        public static final int emptyLayout = 0x7f0914bf;
        public static final int discoverServerButton = 0x7f0914be;
        public static final int addServerButton = 0x7f0914bd;
        public static final int tvi_main_navi_child = 0x7f0914bc;
        public static final int clear_history = 0x7f0914bb;
        public static final int tracks_section = 0x7f0914ba;
        public static final int album_section = 0x7f0914b9;
        public static final int artist_section = 0x7f0914b8;
        public static final int tv_search = 0x7f0914b7;
        public static final int tv_search_info = 0x7f0914b6;
        public static final int btn_param_back = 0x7f0914b5;
        public static final int bottom_play_bar_frame = 0x7f0914b4;
        public static final int search_song_more = 0x7f0914b3;
        public static final int search_song_img = 0x7f0914b2;
        public static final int search_song_artist = 0x7f0914b1;
        public static final int search_song_title = 0x7f0914b0;
        public static final int song_results = 0x7f0914af;
        public static final int album_results = 0x7f0914ae;
        public static final int artist_results = 0x7f0914ad;
        public static final int tv_input = 0x7f0914ac;
        public static final int keyword = 0x7f0914ab;
        public static final int search_history_list = 0x7f0914aa;
        public static final int ev_empty_text = 0x7f0914a9;
        public static final int ev_empty_img = 0x7f0914a8;
        public static final int changeSortButton = 0x7f0914a7;
        public static final int batchModeButton = 0x7f0914a6;
        public static final int playRandomButton = 0x7f0914a5;
        public static final int songCountView = 0x7f0914a4;
        public static final int optionButton = 0x7f0914a3;
        public static final int playing_music_loading_progress = 0x7f0914a2;
        public static final int songImage = 0x7f0914a1;
        public static final int list_swipe = 0x7f0914a0;
        public static final int sortButton = 0x7f09149f;
        public static final int randomPlayView = 0x7f09149e;
        public static final int addFavoriteView = 0x7f09149d;
        public static final int topInfoLayout = 0x7f09149c;
        public static final int coverView = 0x7f09149b;
        public static final int artist_tabs = 0x7f09149a;
        public static final int bottomPlayBarRoot = 0x7f091499;
        public static final int item_description = 0x7f091498;
        public static final int topbar_layout = 0x7f091497;
        public static final int serverCountText = 0x7f091496;
        public static final int adapterLine = 0x7f091495;
        public static final int urlText = 0x7f091494;
        public static final int topbar_right_btn = 0x7f091493;
        public static final int topbar_back_btn = 0x7f091492;
        public static final int rb_smb_plugin_smbj_rpc = 0x7f091491;
        public static final int rb_smb_plugin_jcifs = 0x7f091490;
        public static final int rb_smb_plugin_jcifs_ng = 0x7f09148f;
        public static final int rg_smb_plugin = 0x7f09148e;
        public static final int tv_year = 0x7f09148d;
        public static final int songFile_title = 0x7f09148c;
        public static final int pathFile = 0x7f09148b;
        public static final int songFile = 0x7f09148a;
        public static final int tv_channel_title_title = 0x7f091489;
        public static final int tv_bit_depth_top_title = 0x7f091488;
        public static final int tv_sample_rate = 0x7f091487;
        public static final int tv_brtitle = 0x7f091486;
        public static final int tv_size_title = 0x7f091485;
        public static final int duration_title = 0x7f091484;
        public static final int categoryTitle = 0x7f091483;
        public static final int tv_value_year = 0x7f091482;
        public static final int artist2 = 0x7f091481;
        public static final int artistTitle2 = 0x7f091480;
        public static final int artistTitle = 0x7f09147f;
        public static final int textViewSongListName = 0x7f09147e;
        public static final int textViewSongListNameTitle = 0x7f09147d;
        public static final int checkBox1 = 0x7f09147c;
        public static final int l_password = 0x7f09147b;
        public static final int l_acount = 0x7f09147a;
        public static final int progress_progressBar = 0x7f091479;
        public static final int buttomplayview_circleprogress = 0x7f091478;
        public static final int buttomplayview_view = 0x7f091477;
        public static final int buttomplayview_currentplay_next = 0x7f091476;
        public static final int buttomplayview_currentplay_pause = 0x7f091475;
        public static final int buttomplayview_currentplay_artrist = 0x7f091474;
        public static final int buttomplayview_currentplay_songname = 0x7f091473;
        public static final int buttomplayview_currentplay_music = 0x7f091472;
        public static final int content_tv = 0x7f091471;
        public static final int popbar_load_permission = 0x7f091470;
        public static final int layout_statusbar = 0x7f09146f;
        public static final int btn_right = 0x7f09146e;
        public static final int layout_container = 0x7f09146d;
        public static final int tv_topbar_title = 0x7f09146c;
        public static final int bottom_control_bar = 0x7f09146b;
        public static final int change_sort = 0x7f09146a;
        public static final int shuffle_play_btn = 0x7f091469;
        public static final int media_counts = 0x7f091468;
        public static final int track_detailValue = 0x7f091467;
        public static final int tracknum_value = 0x7f091466;
        public static final int samplerate_value = 0x7f091465;
        public static final int bitdepth_value = 0x7f091464;
        public static final int play_positioning = 0x7f091463;
        public static final int audition_play_bar = 0x7f091462;
        public static final int media_number = 0x7f091461;
        public static final int media_title = 0x7f091460;
        public static final int sv_jellyfin_scrollview = 0x7f09145f;
        public static final int tv_local_library = 0x7f09145e;
        public static final int content_bottom_bar = 0x7f09145d;
        public static final int vp_main_fragment_child = 0x7f09145c;
        public static final int LinearLayout_main_item_ls = 0x7f09145b;
        public static final int btnClose = 0x7f09145a;
        public static final int layoutLib_title = 0x7f091459;
        public static final int fl_layout_bottom_play_bar = 0x7f091458;
        public static final int tv_music_title = 0x7f091457;
        public static final int tv_album_update_time = 0x7f091456;
        public static final int tv_album_durations = 0x7f091455;
        public static final int cl_content = 0x7f091454;
        public static final int ff_positioning = 0x7f091453;
        public static final int button_get = 0x7f091452;
        public static final int batch_option = 0x7f091451;
        public static final int base_back = 0x7f091450;
        public static final int fast_positioning = 0x7f09144f;
        public static final int button_item_option = 0x7f09144e;
        public static final int tv_index = 0x7f09144d;
        public static final int rv_tracks = 0x7f09144c;
        public static final int floating_play_bar = 0x7f09144b;
        public static final int songplaylist_btn = 0x7f09144a;
        public static final int basecontrl_btn_next = 0x7f091449;
        public static final int basecontrl_btn_play = 0x7f091448;
        public static final int basecontrl_process = 0x7f091447;
        public static final int basecontrl_text_blank = 0x7f091446;
        public static final int basecontrl_text_song = 0x7f091445;
        public static final int basecontrl_image = 0x7f091444;
        public static final int basecontrl_layout_show = 0x7f091443;
        public static final int custom_horizontal_scrollView = 0x7f091442;
        public static final int main_nav_layout = 0x7f091441;
        public static final int nav_back = 0x7f091440;
        public static final int id_playlist_viewpager = 0x7f09143f;
        public static final int emby_server_info = 0x7f09143e;
        public static final int bottompalyer = 0x7f09143d;
        public static final int swap_grid_view = 0x7f09143c;
        public static final int grid_view = 0x7f09143b;
        public static final int list_view_space = 0x7f09143a;
        public static final int sliding_towards_right_finish_container = 0x7f091439;
        public static final int backIv = 0x7f091438;
        public static final int listview_item_option = 0x7f091437;
        public static final int listview_item_source = 0x7f091436;
        public static final int listview_item_play_count = 0x7f091435;
        public static final int listview_item_play_count_layout = 0x7f091434;
        public static final int listview_item_layout = 0x7f091433;
        public static final int listview_item_format = 0x7f091432;
        public static final int draroren_list = 0x7f091431;
        public static final int prefabs_list = 0x7f091430;
        public static final int menu_refresh = 0x7f09142f;
        public static final int wl_webView = 0x7f09142e;
        public static final int wl_progressBar = 0x7f09142d;
        public static final int website_item = 0x7f09142c;
        public static final int vu = 0x7f09142b;
        public static final int vp_lyrics = 0x7f09142a;
        public static final int vp_cover = 0x7f091429;
        public static final int view_save_picture = 0x7f091428;
        public static final int view_list = 0x7f091427;
        public static final int view_dialog_action_top = 0x7f091426;
        public static final int view_dialog_action_bottom = 0x7f091425;
        public static final int value = 0x7f091424;
        public static final int uuid = 0x7f091423;
        public static final int user_info_item = 0x7f091422;
        public static final int user_edit_text = 0x7f091421;
        public static final int user_argument_parapm = 0x7f091420;
        public static final int usb_icon = 0x7f09141f;
        public static final int usbIcon = 0x7f09141e;
        public static final int udn = 0x7f09141d;
        public static final int txt_empty_view = 0x7f09141c;
        public static final int txt_dialog = 0x7f09141b;
        public static final int tv_track_title = 0x7f09141a;
        public static final int tv_track_artist = 0x7f091419;
        public static final int tv_total_time_play_bar = 0x7f091418;
        public static final int tv_time_play_bar = 0x7f091417;
        public static final int tv_subtitle_title = 0x7f091416;
        public static final int tv_subtitle_desc = 0x7f091415;
        public static final int tv_sound_effect_name = 0x7f091414;
        public static final int tv_song_name_artist = 0x7f091413;
        public static final int tv_song_name = 0x7f091412;
        public static final int tv_search_text = 0x7f091411;
        public static final int tv_random_play = 0x7f091410;
        public static final int tv_play_state_deviceInfo_rate = 0x7f09140f;
        public static final int tv_play_state_deviceInfo_bit = 0x7f09140e;
        public static final int tv_play_state_deviceInfo = 0x7f09140d;
        public static final int tv_play_state = 0x7f09140c;
        public static final int tv_play_mode = 0x7f09140b;
        public static final int tv_mq_device = 0x7f09140a;
        public static final int tv_line_pos = 0x7f091409;
        public static final int tv_input_message = 0x7f091408;
        public static final int tv_hint = 0x7f091407;
        public static final int tv_dialog_play_playlistTitle = 0x7f091406;
        public static final int tv_dialog_play_playlistCounter = 0x7f091405;
        public static final int tv_ct_two = 0x7f091404;
        public static final int tv_ct_three = 0x7f091403;
        public static final int tv_ct_one = 0x7f091402;
        public static final int tv_confirm = 0x7f091401;
        public static final int tv_card = 0x7f091400;
        public static final int tv_HR = 0x7f0913ff;
        public static final int tvTitlePassword = 0x7f0913fe;
        public static final int tvTitleAddress = 0x7f0913fd;
        public static final int tvSongsName = 0x7f0913fc;
        public static final int tvSinger = 0x7f0913fb;
        public static final int trackTextView = 0x7f0913fa;
        public static final int top_cover_two = 0x7f0913f9;
        public static final int top_cover = 0x7f0913f8;
        public static final int top_container = 0x7f0913f7;
        public static final int toggle_row = 0x7f0913f6;
        public static final int title_subtitle = 0x7f0913f5;
        public static final int titleTextView = 0x7f0913f4;
        public static final int tip_img = 0x7f0913f3;
        public static final int thumnail = 0x7f0913f2;
        public static final int text_total_time = 0x7f0913f1;
        public static final int text_samplerate = 0x7f0913f0;
        public static final int text_mmq = 0x7f0913ef;
        public static final int text_format = 0x7f0913ee;
        public static final int text_description = 0x7f0913ed;
        public static final int text_current_time = 0x7f0913ec;
        public static final int text_bitrate = 0x7f0913eb;
        public static final int text_bit_depth = 0x7f0913ea;
        public static final int textView_sample_rate = 0x7f0913e9;
        public static final int textView_load_label = 0x7f0913e8;
        public static final int textView_format = 0x7f0913e7;
        public static final int textView_bits = 0x7f0913e6;
        public static final int telrotra_icon = 0x7f0913e5;
        public static final int telroTra_icon = 0x7f0913e4;
        public static final int telroTraIcon = 0x7f0913e3;
        public static final int tag_plugin_item = 0x7f0913e2;
        public static final int tag_dsp_view = 0x7f0913e1;
        public static final int tab_pagers = 0x7f0913e0;
        public static final int switch_index_header = 0x7f0913df;
        public static final int switch_button = 0x7f0913de;
        public static final int swipe_fresh = 0x7f0913dd;
        public static final int supportDeviceItem = 0x7f0913dc;
        public static final int sub_title_tv = 0x7f0913db;
        public static final int sub_title = 0x7f0913da;
        public static final int storage_progress = 0x7f0913d9;
        public static final int status = 0x7f0913d8;
        public static final int stateImageView = 0x7f0913d7;
        public static final int source_list = 0x7f0913d6;
        public static final int sonyhires_tip_view = 0x7f0913d5;
        public static final int sonyhires_progressbar = 0x7f0913d4;
        public static final int sonyhires_paceholder_view = 0x7f0913d3;
        public static final int sonyhires_artist_listview = 0x7f0913d2;
        public static final int sony_banner_image = 0x7f0913d1;
        public static final int songlistButton = 0x7f0913d0;
        public static final int skipTextId = 0x7f0913cf;
        public static final int skipLayoutId = 0x7f0913ce;
        public static final int size_tv = 0x7f0913cd;
        public static final int size_flag_tv = 0x7f0913cc;
        public static final int siv = 0x7f0913cb;
        public static final int single_page_container = 0x7f0913ca;
        public static final int singerNameSearch = 0x7f0913c9;
        public static final int simple_cancel_btn = 0x7f0913c8;
        public static final int simple_agree_btn = 0x7f0913c7;
        public static final int show_navi_drawer = 0x7f0913c6;
        public static final int settings_name = 0x7f0913c5;
        public static final int server_edit_text = 0x7f0913c4;
        public static final int selectBox = 0x7f0913c3;
        public static final int seekbar_progress = 0x7f0913c2;
        public static final int secondary_top_cover = 0x7f0913c1;
        public static final int second_badge = 0x7f0913c0;
        public static final int search_text = 0x7f0913bf;
        public static final int search_all_text = 0x7f0913be;
        public static final int scrollView_menu = 0x7f0913bd;
        public static final int sb_play_bar = 0x7f0913bc;
        public static final int sampleRateText = 0x7f0913bb;
        public static final int rv_sound_effects = 0x7f0913ba;
        public static final int row_remember = 0x7f0913b9;
        public static final int row_playing_position = 0x7f0913b8;
        public static final int router_listview_dialog = 0x7f0913b7;
        public static final int roonIcon = 0x7f0913b6;
        public static final int rlayout_thumb = 0x7f0913b5;
        public static final int rl_checkbox = 0x7f0913b4;
        public static final int rl_audio_info_recyclerview = 0x7f0913b3;
        public static final int rightArrow = 0x7f0913b2;
        public static final int render_icon = 0x7f0913b1;
        public static final int rename = 0x7f0913b0;
        public static final int remove = 0x7f0913af;
        public static final int remindTextView = 0x7f0913ae;
        public static final int register_dialog = 0x7f0913ad;
        public static final int refresh = 0x7f0913ac;
        public static final int recyclerview_entry_title = 0x7f0913ab;
        public static final int recyclerview_entry_subTitle = 0x7f0913aa;
        public static final int recyclerview_entry_root_layout = 0x7f0913a9;
        public static final int recyclerview_entry_quality_icon = 0x7f0913a8;
        public static final int recyclerview_entry_progressbar = 0x7f0913a7;
        public static final int recyclerview_entry_more = 0x7f0913a6;
        public static final int recyclerview_entry_duration = 0x7f0913a5;
        public static final int recyclerview_entry_cover = 0x7f0913a4;
        public static final int recyclerview_entry_checkbox = 0x7f0913a3;
        public static final int recycler_title = 0x7f0913a2;
        public static final int recycler_bind_data = 0x7f0913a1;
        public static final int recommend_text = 0x7f0913a0;
        public static final int recent_hsv = 0x7f09139f;
        public static final int random_hs = 0x7f09139e;
        public static final int random = 0x7f09139d;
        public static final int quality_row = 0x7f09139c;
        public static final int progress_seek_circular = 0x7f09139b;
        public static final int primary_label = 0x7f09139a;
        public static final int prevSongButton = 0x7f091399;
        public static final int prev = 0x7f091398;
        public static final int preset_btn_8 = 0x7f091397;
        public static final int preset_btn_7 = 0x7f091396;
        public static final int preset_btn_6 = 0x7f091395;
        public static final int preset_btn_5 = 0x7f091394;
        public static final int preset_btn_4 = 0x7f091393;
        public static final int preset_btn_3 = 0x7f091392;
        public static final int preset_btn_2 = 0x7f091391;
        public static final int preset_btn_1 = 0x7f091390;
        public static final int preset_btn_0 = 0x7f09138f;
        public static final int policy_link = 0x7f09138e;
        public static final int plugin_indicator_view = 0x7f09138d;
        public static final int plugin_description = 0x7f09138c;
        public static final int playlist_position = 0x7f09138b;
        public static final int playlist_info = 0x7f09138a;
        public static final int playlist_hsv = 0x7f091389;
        public static final int playlist_count = 0x7f091388;
        public static final int playlistPositionText = 0x7f091387;
        public static final int playlistIndexText = 0x7f091386;
        public static final int playlist = 0x7f091385;
        public static final int play_progress_start = 0x7f091384;
        public static final int play_progress_seekbar = 0x7f091383;
        public static final int play_progress_end = 0x7f091382;
        public static final int play_prev_button = 0x7f091381;
        public static final int play_play_button = 0x7f091380;
        public static final int play_next_button = 0x7f09137f;
        public static final int play_indi = 0x7f09137e;
        public static final int play_bottom_total = 0x7f09137d;
        public static final int play_bottom_text = 0x7f09137c;
        public static final int play_bottom_play_random = 0x7f09137b;
        public static final int play_bottom_edit = 0x7f09137a;
        public static final int play_bottom_add = 0x7f091379;
        public static final int play_all_list_view = 0x7f091378;
        public static final int playModeButton = 0x7f091377;
        public static final int playInfoContainer = 0x7f091376;
        public static final int play = 0x7f091375;
        public static final int placeholder = 0x7f091374;
        public static final int peq_seekbar_2 = 0x7f091373;
        public static final int peq_seekbar_1 = 0x7f091372;
        public static final int peq_item_text_2 = 0x7f091371;
        public static final int peq_item_text_1 = 0x7f091370;
        public static final int password_edit_text = 0x7f09136f;
        public static final int parent_can_drag = 0x7f09136e;
        public static final int outputInfoView = 0x7f09136d;
        public static final int order_btn = 0x7f09136c;
        public static final int oper_bar = 0x7f09136b;
        public static final int offline_file_select_listview = 0x7f09136a;
        public static final int num_songs_in_item = 0x7f091369;
        public static final int num = 0x7f091368;
        public static final int np_image_album = 0x7f091367;
        public static final int now_playing_artist_album = 0x7f091366;
        public static final int normal = 0x7f091365;
        public static final int nextSongButton = 0x7f091364;
        public static final int navbar_left_button = 0x7f091363;
        public static final int name_edit_text = 0x7f091362;
        public static final int music_title = 0x7f091361;
        public static final int music_artist = 0x7f091360;
        public static final int music_album = 0x7f09135f;
        public static final int musicNameSearch = 0x7f09135e;
        public static final int more_options = 0x7f09135d;
        public static final int model_txt = 0x7f09135c;
        public static final int mmq_quality_icon = 0x7f09135b;
        public static final int mmq_image_album = 0x7f09135a;
        public static final int mmqText = 0x7f091359;
        public static final int mmqIcon = 0x7f091358;
        public static final int min_num_text = 0x7f091357;
        public static final int menu_right = 0x7f091356;
        public static final int menu_left = 0x7f091355;
        public static final int menu_anchor = 0x7f091354;
        public static final int max_num_text = 0x7f091353;
        public static final int manual_link = 0x7f091352;
        public static final int main_list = 0x7f091351;
        public static final int lyrics_pager = 0x7f091350;
        public static final int lyric_layout = 0x7f09134f;
        public static final int lv_storage_list = 0x7f09134e;
        public static final int lv_loading = 0x7f09134d;
        public static final int lv_dsp_state = 0x7f09134c;
        public static final int lv_dialog_list = 0x7f09134b;
        public static final int local_icon = 0x7f09134a;
        public static final int ll_tag_container = 0x7f091349;
        public static final int ll_complete = 0x7f091348;
        public static final int ll_0 = 0x7f091347;
        public static final int llAnonymous = 0x7f091346;
        public static final int listview_empty = 0x7f091345;
        public static final int list_empty = 0x7f091344;
        public static final int list_container = 0x7f091343;
        public static final int listView1 = 0x7f091342;
        public static final int singer_card_bg = 0x7f091341;
        public static final int listSeparatorView = 0x7f091340;
        public static final int li_pos = 0x7f09133f;
        public static final int select_song_checkbox = 0x7f09133e;
        public static final int leftArrow = 0x7f09133d;
        public static final int layout_track_label = 0x7f09133c;
        public static final int exoartist_list_item_textview_number = 0x7f09133b;
        public static final int layout_label = 0x7f09133a;
        public static final int layout_headerView = 0x7f091339;
        public static final int layout_deviceInfo = 0x7f091338;
        public static final int labels = 0x7f091337;
        public static final int exoartist_list_item_textview2 = 0x7f091336;
        public static final int iv_user_cover = 0x7f091335;
        public static final int iv_usb = 0x7f091334;
        public static final int exoartist_list_item_textview1 = 0x7f091333;
        public static final int iv_track_cover = 0x7f091332;
        public static final int iv_subtitle_cover = 0x7f091331;
        public static final int exoartist_list_item_image_option = 0x7f091330;
        public static final int iv_song = 0x7f09132f;
        public static final int iv_random_play_icon = 0x7f09132e;
        public static final int iv_playlist_position_horizontal_play_fragment = 0x7f09132d;
        public static final int txt_singer_info = 0x7f09132c;
        public static final int iv_play_song = 0x7f09132b;
        public static final int iv_pass = 0x7f09132a;
        public static final int txt_music_info = 0x7f091329;
        public static final int iv_mq_device = 0x7f091328;
        public static final int iv_lossesLess = 0x7f091327;
        public static final int image_prev = 0x7f091326;
        public static final int iv_format = 0x7f091325;
        public static final int iv_deviceInfo = 0x7f091324;
        public static final int image_play = 0x7f091323;
        public static final int iv_bottom_cover = 0x7f091322;
        public static final int iv_bottom_close = 0x7f091321;
        public static final int image_next = 0x7f091320;
        public static final int iv_HR = 0x7f09131f;
        public static final int ivId = 0x7f09131e;
        public static final int image_close = 0x7f09131d;
        public static final int item_options = 0x7f09131c;
        public static final int item_name = 0x7f09131b;
        public static final int item_img = 0x7f09131a;
        public static final int item_can_move = 0x7f091319;
        public static final int item_art = 0x7f091318;
        public static final int item = 0x7f091317;
        public static final int isds_settings = 0x7f091316;
        public static final int input_title = 0x7f091315;
        public static final int input_field = 0x7f091314;
        public static final int input_editText = 0x7f091313;
        public static final int include = 0x7f091312;
        public static final int img_mark_dsd = 0x7f091311;
        public static final int image_View_oper = 0x7f091310;
        public static final int imageButton = 0x7f09130f;
        public static final int id_recyclerview = 0x7f09130e;
        public static final int id_listview_playlist = 0x7f09130d;
        public static final int id_layout_playlist_delete_layout = 0x7f09130c;
        public static final int id_layout_playlist_container = 0x7f09130b;
        public static final int id_frameLayout_content = 0x7f09130a;
        public static final int id_btn_playlist_cancel = 0x7f091309;
        public static final int id_artist_album_list_title = 0x7f091308;
        public static final int icon_mmq = 0x7f091307;
        public static final int ibtn_wave = 0x7f091306;
        public static final int ibtn_queue = 0x7f091305;
        public static final int ibtn_prev = 0x7f091304;
        public static final int ibtn_play = 0x7f091303;
        public static final int ibtn_next = 0x7f091302;
        public static final int ibtn_loop_model = 0x7f091301;
        public static final int ibtn_exercise_sheet = 0x7f091300;
        public static final int ibtn_close = 0x7f0912ff;
        public static final int ibtn_cancel = 0x7f0912fe;
        public static final int ibtn_back = 0x7f0912fd;
        public static final int ib_passwordvisibility = 0x7f0912fc;
        public static final int ib_empty = 0x7f0912fb;
        public static final int hires_icon = 0x7f0912fa;
        public static final int headview = 0x7f0912f9;
        public static final int grid_playlist = 0x7f0912f8;
        public static final int grid = 0x7f0912f7;
        public static final int fragment_empty_fl = 0x7f0912f6;
        public static final int fl_setting_user_title = 0x7f0912f5;
        public static final int first_badge = 0x7f0912f4;
        public static final int file_rate_loading = 0x7f0912f3;
        public static final int file_list_no_data_hint = 0x7f0912f2;
        public static final int fileListRefresh = 0x7f0912f1;
        public static final int favorite_hsv = 0x7f0912f0;
        public static final int favorite = 0x7f0912ef;
        public static final int export_vdp = 0x7f0912ee;
        public static final int export_all = 0x7f0912ed;
        public static final int et_username = 0x7f0912ec;
        public static final int et_single_input = 0x7f0912eb;
        public static final int et_psd = 0x7f0912ea;
        public static final int et_dsd_amount = 0x7f0912e9;
        public static final int etRemark = 0x7f0912e8;
        public static final int vipItemPrice = 0x7f0912e7;
        public static final int etPassword = 0x7f0912e6;
        public static final int vipItemName = 0x7f0912e5;
        public static final int etName = 0x7f0912e4;
        public static final int vipItemDesc = 0x7f0912e3;
        public static final int etAddress = 0x7f0912e2;
        public static final int vipItemBuy = 0x7f0912e1;
        public static final int entry_start = 0x7f0912e0;
        public static final int view_empty_bg = 0x7f0912df;
        public static final int view_data_empty = 0x7f0912de;
        public static final int empty_logo = 0x7f0912dd;
        public static final int txt = 0x7f0912dc;
        public static final int edtTextUrl = 0x7f0912db;
        public static final int tv_update = 0x7f0912da;
        public static final int edtTextName = 0x7f0912d9;
        public static final int tv_top_in_stream_page = 0x7f0912d8;
        public static final int dsp_title = 0x7f0912d7;
        public static final int tv_title_two = 0x7f0912d6;
        public static final int dsp_store_list_data = 0x7f0912d5;
        public static final int tv_title_one = 0x7f0912d4;
        public static final int dsp_new_version = 0x7f0912d3;
        public static final int tv_tip = 0x7f0912d2;
        public static final int dsp_list_title = 0x7f0912d1;
        public static final int tv_stream_data_count = 0x7f0912d0;
        public static final int dsp_linear_list_text2 = 0x7f0912cf;
        public static final int tv_status = 0x7f0912ce;
        public static final int dsp_linear_list_text = 0x7f0912cd;
        public static final int tv_song_progress_bar = 0x7f0912cc;
        public static final int dsp_item_title = 0x7f0912cb;
        public static final int tv_songNumber = 0x7f0912ca;
        public static final int dsp_item_content = 0x7f0912c9;
        public static final int tv_sidebar_name = 0x7f0912c8;
        public static final int dsp_enable = 0x7f0912c7;
        public static final int tv_server_url = 0x7f0912c6;
        public static final int dsd_icon = 0x7f0912c5;
        public static final int tv_select_count = 0x7f0912c4;
        public static final int divide_line = 0x7f0912c3;
        public static final int tv_search_fragment_playlist_tip = 0x7f0912c2;
        public static final int dialog_username_edit = 0x7f0912c1;
        public static final int tv_progress = 0x7f0912c0;
        public static final int dialog_tv_text = 0x7f0912bf;
        public static final int tv_price = 0x7f0912be;
        public static final int dialog_tv_sub_title = 0x7f0912bd;
        public static final int tv_position = 0x7f0912bc;
        public static final int dialog_port_edit = 0x7f0912bb;
        public static final int tv_play_more = 0x7f0912ba;
        public static final int dialog_path_edit = 0x7f0912b9;
        public static final int tv_playMode = 0x7f0912b8;
        public static final int dialog_password_toggle = 0x7f0912b7;
        public static final int tv_last_sync = 0x7f0912b6;
        public static final int dialog_password_edit = 0x7f0912b5;
        public static final int tv_item_title = 0x7f0912b4;
        public static final int dialog_name_edit = 0x7f0912b3;
        public static final int tv_item_desc = 0x7f0912b2;
        public static final int dialog_list_layout_listview = 0x7f0912b1;
        public static final int tv_i_have_read = 0x7f0912b0;
        public static final int dialog_ip_edit = 0x7f0912af;
        public static final int tv_first_open_black = 0x7f0912ae;
        public static final int dialog_element_song_list = 0x7f0912ad;
        public static final int tv_file_name = 0x7f0912ac;
        public static final int dialog_auto_login_lay = 0x7f0912ab;
        public static final int tv_empty_tips_view = 0x7f0912aa;
        public static final int dialog_auto_login_check = 0x7f0912a9;
        public static final int tv_empty = 0x7f0912a8;
        public static final int device_name_view = 0x7f0912a7;
        public static final int tv_download_refresh = 0x7f0912a6;
        public static final int tv_data_artist = 0x7f0912a5;
        public static final int detail_lyrics_view = 0x7f0912a4;
        public static final int tv_data = 0x7f0912a3;
        public static final int detail_btn = 0x7f0912a2;
        public static final int tv_close = 0x7f0912a1;
        public static final int tv_buy = 0x7f0912a0;
        public static final int description_item = 0x7f09129f;
        public static final int tv_allLoadEmpty = 0x7f09129e;
        public static final int custom_items_container_left = 0x7f09129d;
        public static final int tvEmptyText = 0x7f09129c;
        public static final int currentTimeText = 0x7f09129b;
        public static final int track_list_ll = 0x7f09129a;
        public static final int create_time_view = 0x7f091299;
        public static final int track_item_root = 0x7f091298;
        public static final int cover_sign_iv = 0x7f091297;
        public static final int title_text_id = 0x7f091296;
        public static final int title_song = 0x7f091295;
        public static final int cover_empty_view = 0x7f091294;
        public static final int title_item_songlist_des = 0x7f091293;
        public static final int copyRightId = 0x7f091292;
        public static final int title_item_songlist = 0x7f091291;
        public static final int content_scrollview11 = 0x7f091290;
        public static final int tip_iv = 0x7f09128f;
        public static final int content_parent = 0x7f09128e;
        public static final int tidal_text_recycler_view = 0x7f09128d;
        public static final int container_menu = 0x7f09128c;
        public static final int thumbnail = 0x7f09128b;
        public static final int container_main = 0x7f09128a;
        public static final int thumb = 0x7f091289;
        public static final int container = 0x7f091288;
        public static final int third_track_view = 0x7f091287;
        public static final int cons_result_view = 0x7f091286;
        public static final int third_track_layout = 0x7f091285;
        public static final int cons_back_view = 0x7f091284;
        public static final int third_track_hd = 0x7f091283;
        public static final int common_listview = 0x7f091282;
        public static final int third_song_cover = 0x7f091281;
        public static final int common_list_header_layout = 0x7f091280;
        public static final int text_letter_notice = 0x7f09127f;
        public static final int common_dialog_title = 0x7f09127e;
        public static final int text_date = 0x7f09127d;
        public static final int common_dialog_third_button = 0x7f09127c;
        public static final int terms_service = 0x7f09127b;
        public static final int common_dialog_single_text = 0x7f09127a;
        public static final int tab_name = 0x7f091279;
        public static final int common_dialog_second_text = 0x7f091278;
        public static final int tab_img = 0x7f091277;
        public static final int common_dialog_ok = 0x7f091276;
        public static final int tab3 = 0x7f091275;
        public static final int common_dialog_footer = 0x7f091274;
        public static final int tab2 = 0x7f091273;
        public static final int common_dialog_first_text = 0x7f091272;
        public static final int tab1 = 0x7f091271;
        public static final int common_dialog_extra_text = 0x7f091270;
        public static final int swipe_refresh_layout = 0x7f09126f;
        public static final int common_dialog_container = 0x7f09126e;
        public static final int swipe_ly = 0x7f09126d;
        public static final int common_dialog_close = 0x7f09126c;
        public static final int swipe_container = 0x7f09126b;
        public static final int common_dialog_cancel = 0x7f09126a;
        public static final int swipeRefresh = 0x7f091269;
        public static final int common_dialog_button_bar = 0x7f091268;
        public static final int sw_save = 0x7f091267;
        public static final int click_remove = 0x7f091266;
        public static final int subtitle_view = 0x7f091265;
        public static final int clear_button = 0x7f091264;
        public static final int stream_view = 0x7f091263;
        public static final int ci_indicator = 0x7f091262;
        public static final int stream_source_refresh_layout = 0x7f091261;
        public static final int cbox_show_password = 0x7f091260;
        public static final int stream_source_item_list = 0x7f09125f;
        public static final int cb_sound_effect_select = 0x7f09125e;
        public static final int stream_recyclerview = 0x7f09125d;
        public static final int cb_remember = 0x7f09125c;
        public static final int stream_list_1 = 0x7f09125b;
        public static final int cb_complete = 0x7f09125a;
        public static final int srl_refresh_view = 0x7f091259;
        public static final int cbAnonymous = 0x7f091258;
        public static final int srl_list = 0x7f091257;
        public static final int captcha_input = 0x7f091256;
        public static final int sony_empty_view = 0x7f091255;
        public static final int captcha_image = 0x7f091254;
        public static final int songlist = 0x7f091253;
        public static final int captcha_container = 0x7f091252;
        public static final int song_list_count_text = 0x7f091251;
        public static final int can_change_recycler = 0x7f091250;
        public static final int slide_item_title = 0x7f09124f;
        public static final int button_songlist = 0x7f09124e;
        public static final int slide_item_menu = 0x7f09124d;
        public static final int button_prev_song = 0x7f09124c;
        public static final int slide_item_des = 0x7f09124b;
        public static final int button_porting = 0x7f09124a;
        public static final int slide_item_cover = 0x7f091249;
        public static final int button_playmode = 0x7f091248;
        public static final int singer_name_tv = 0x7f091247;
        public static final int button_play_position = 0x7f091246;
        public static final int sidebar = 0x7f091245;
        public static final int button_play_n_pause = 0x7f091244;
        public static final int sideBarTextView = 0x7f091243;
        public static final int button_play = 0x7f091242;
        public static final int sideBar = 0x7f091241;
        public static final int button_next_song = 0x7f091240;
        public static final int seeek_progress = 0x7f09123f;
        public static final int button_layer_songlist = 0x7f09123e;
        public static final int second_track_view = 0x7f09123d;
        public static final int button_fav = 0x7f09123c;
        public static final int second_track_layout = 0x7f09123b;
        public static final int buttonInfo = 0x7f09123a;
        public static final int second_track_hd = 0x7f091239;
        public static final int btn_transfer = 0x7f091238;
        public static final int second_song_cover = 0x7f091237;
        public static final int btn_random_play_all_view = 0x7f091236;
        public static final int search_et = 0x7f091235;
        public static final int btn_dialog_positive = 0x7f091234;
        public static final int search_edit = 0x7f091233;
        public static final int btn_dialog_ok = 0x7f091232;
        public static final int search_close_img = 0x7f091231;
        public static final int btn_dialog_negative = 0x7f091230;
        public static final int rv_songs = 0x7f09122f;
        public static final int btn_bottom_share = 0x7f09122e;
        public static final int rl_ticketEmpty = 0x7f09122d;
        public static final int btn_bottom_save_picture = 0x7f09122c;
        public static final int rl_empty5 = 0x7f09122b;
        public static final int btn_batch = 0x7f09122a;
        public static final int rl_content = 0x7f091229;
        public static final int bottomLayoutId = 0x7f091228;
        public static final int right_icon = 0x7f091227;
        public static final int bitrate_layout = 0x7f091226;
        public static final int right_custom_iv = 0x7f091225;
        public static final int bitrateText = 0x7f091224;
        public static final int right_button_search = 0x7f091223;
        public static final int bitDepthText = 0x7f091222;
        public static final int right_badge = 0x7f091221;
        public static final int bind_device_item = 0x7f091220;
        public static final int rightBtn = 0x7f09121f;
        public static final int batch_bar = 0x7f09121e;
        public static final int reset_bar = 0x7f09121d;
        public static final int baseview_recyclerview = 0x7f09121c;
        public static final int refresh_layout = 0x7f09121b;
        public static final int baseloading_progress_bar = 0x7f09121a;
        public static final int recyview = 0x7f091219;
        public static final int background_coverimg = 0x7f091218;
        public static final int recyleview = 0x7f091217;
        public static final int avatar = 0x7f091216;
        public static final int recycleview_search_fragment_playlist_result = 0x7f091215;
        public static final int audioplayr_seek = 0x7f091214;
        public static final int recyclerView_header = 0x7f091213;
        public static final int audio_year_value = 0x7f091212;
        public static final int recyclerView = 0x7f091211;
        public static final int audio_year_label = 0x7f091210;
        public static final int recycler = 0x7f09120f;
        public static final int audio_tip_label_value = 0x7f09120e;
        public static final int recycle_title = 0x7f09120d;
        public static final int audio_style_value = 0x7f09120c;
        public static final int recommendText = 0x7f09120b;
        public static final int audio_style_label = 0x7f09120a;
        public static final int recently_music_name = 0x7f091209;
        public static final int audio_size_value = 0x7f091208;
        public static final int quality_view = 0x7f091207;
        public static final int audio_size_label = 0x7f091206;
        public static final int progressbar_loading = 0x7f091205;
        public static final int audio_sample_value = 0x7f091204;
        public static final int progress_text = 0x7f091203;
        public static final int audio_sample_label = 0x7f091202;
        public static final int progress_smallbar = 0x7f091201;
        public static final int audio_path_value = 0x7f091200;
        public static final int pressed_textview = 0x7f0911ff;
        public static final int audio_path_label = 0x7f0911fe;
        public static final int positioning_view = 0x7f0911fd;
        public static final int audio_name_value = 0x7f0911fc;
        public static final int positioningView = 0x7f0911fb;
        public static final int audio_name_label = 0x7f0911fa;
        public static final int positioining_layout_bottom = 0x7f0911f9;
        public static final int audio_length_value = 0x7f0911f8;
        public static final int play_progressbar = 0x7f0911f7;
        public static final int audio_length_label = 0x7f0911f6;
        public static final int play_all_view = 0x7f0911f5;
        public static final int audio_format_value = 0x7f0911f4;
        public static final int play_all_title = 0x7f0911f3;
        public static final int audio_format_title = 0x7f0911f2;
        public static final int playPositioningview = 0x7f0911f1;
        public static final int audio_channel_value = 0x7f0911f0;
        public static final int playPositioningView = 0x7f0911ef;
        public static final int audio_channel_label = 0x7f0911ee;
        public static final int pb_search_result_fragment = 0x7f0911ed;
        public static final int audio_bit_rate_value = 0x7f0911ec;
        public static final int pb_progress = 0x7f0911eb;
        public static final int audio_bit_rate_label = 0x7f0911ea;
        public static final int pb_play_state = 0x7f0911e9;
        public static final int audio_bit_depth_value = 0x7f0911e8;
        public static final int panel_track_item = 0x7f0911e7;
        public static final int audio_bit_depth_label = 0x7f0911e6;
        public static final int option_view = 0x7f0911e5;
        public static final int audio_artist_value = 0x7f0911e4;
        public static final int option_thumb = 0x7f0911e3;
        public static final int audio_artist_label = 0x7f0911e2;
        public static final int notice_view = 0x7f0911e1;
        public static final int audio_album_value = 0x7f0911e0;
        public static final int nodata_text = 0x7f0911df;
        public static final int audio_album_label = 0x7f0911de;
        public static final int nodata_image = 0x7f0911dd;
        public static final int artist_info_list_view = 0x7f0911dc;
        public static final int new_setting_iv = 0x7f0911db;
        public static final int artist_grid_container = 0x7f0911da;
        public static final int nameTextView = 0x7f0911d9;
        public static final int app = 0x7f0911d8;
        public static final int music_playpositioning = 0x7f0911d7;
        public static final int anchor = 0x7f0911d6;
        public static final int music_less_list = 0x7f0911d5;
        public static final int allow_recumbent_slide = 0x7f0911d4;
        public static final int mqa_badge = 0x7f0911d3;
        public static final int albums = 0x7f0911d2;
        public static final int more_layout = 0x7f0911d1;
        public static final int album_track_container = 0x7f0911d0;
        public static final int more_item = 0x7f0911cf;
        public static final int album_list_container_rl = 0x7f0911ce;
        public static final int more_cover_view = 0x7f0911cd;
        public static final int album_icon = 0x7f0911cc;
        public static final int moreLayout = 0x7f0911cb;
        public static final int album_horizontal_container = 0x7f0911ca;
        public static final int message_view = 0x7f0911c9;
        public static final int album_grid_container = 0x7f0911c8;
        public static final int main_recycle_view = 0x7f0911c7;
        public static final int album_cover_recycler_view = 0x7f0911c6;
        public static final int main_cover_image_view = 0x7f0911c5;
        public static final int album_container = 0x7f0911c4;
        public static final int main_content_layout = 0x7f0911c3;
        public static final int albumNameSearch = 0x7f0911c2;
        public static final int mListView = 0x7f0911c1;
        public static final int advanced_item = 0x7f0911c0;
        public static final int mDialogText = 0x7f0911bf;
        public static final int action_back = 0x7f0911be;
        public static final int lv_playing_options_song_subs = 0x7f0911bd;
        public static final int account_user_info_item = 0x7f0911bc;
        public static final int lv_artis = 0x7f0911bb;
        public static final int about_mmq_explain = 0x7f0911ba;
        public static final int lv_allDownload = 0x7f0911b9;
        public static final int local_item_more = 0x7f0911b8;
        public static final int loading_view = 0x7f0911b7;
        public static final int loading_img = 0x7f0911b6;
        public static final int loadingProgressBar = 0x7f0911b5;
        public static final int load_progressbar = 0x7f0911b4;
        public static final int ll_sync = 0x7f0911b3;
        public static final int ll_stream = 0x7f0911b2;
        public static final int ll_sort_by = 0x7f0911b1;
        public static final int ll_playAll = 0x7f0911b0;
        public static final int ll_empty = 0x7f0911af;
        public static final int ll_edit = 0x7f0911ae;
        public static final int ll_close = 0x7f0911ad;
        public static final int ll_clear = 0x7f0911ac;
        public static final int ll_bottomTab = 0x7f0911ab;
        public static final int ll_batchModel = 0x7f0911aa;
        public static final int ll_add = 0x7f0911a9;
        public static final int list_local = 0x7f0911a8;
        public static final int length_all = 0x7f0911a7;
        public static final int left_badge = 0x7f0911a6;
        public static final int layout_empty = 0x7f0911a5;
        public static final int layout_complete_loading = 0x7f0911a4;
        public static final int iv_ticket_empty = 0x7f0911a3;
        public static final int iv_result = 0x7f0911a2;
        public static final int iv_refresh = 0x7f0911a1;
        public static final int iv_random_type = 0x7f0911a0;
        public static final int iv_picture = 0x7f09119f;
        public static final int iv_options = 0x7f09119e;
        public static final int iv_logo = 0x7f09119d;
        public static final int iv_icon = 0x7f09119c;
        public static final int iv_empty = 0x7f09119b;
        public static final int iv_download_album_all = 0x7f09119a;
        public static final int iv_data = 0x7f091199;
        public static final int iv_clear = 0x7f091198;
        public static final int iv_artist_cover = 0x7f091197;
        public static final int iv_art = 0x7f091196;
        public static final int ivEmptyImage = 0x7f091195;
        public static final int item_tv_hires = 0x7f091194;
        public static final int item_track_name_tv = 0x7f091193;
        public static final int item_track_cover_iv = 0x7f091192;
        public static final int item_track_cache_progress_bar = 0x7f091191;
        public static final int item_title_three_dot_menu = 0x7f091190;
        public static final int item_text = 0x7f09118f;
        public static final int item_subtitle = 0x7f09118e;
        public static final int item_singer_tv = 0x7f09118d;
        public static final int item_panel = 0x7f09118c;
        public static final int item_option_iv = 0x7f09118b;
        public static final int item_name_tv = 0x7f09118a;
        public static final int item_more_action = 0x7f091189;
        public static final int item_mainTitle = 0x7f091188;
        public static final int item_loading_progress = 0x7f091187;
        public static final int item_layout = 0x7f0910df;
        public static final int item_icon = 0x7f0910e0;
        public static final int item_cover_iv = 0x7f0910e1;
        public static final int item_cover_cic = 0x7f0910e2;
        public static final int item_check = 0x7f0910e3;
        public static final int item_centre_image = 0x7f0910e4;
        public static final int item_album_iv = 0x7f0910e5;
        public static final int itemCover = 0x7f0910e6;
        public static final int item6Text = 0x7f0910e7;
        public static final int item6Layout = 0x7f0910e8;
        public static final int item6Image = 0x7f0910e9;
        public static final int item6Date = 0x7f0910ea;
        public static final int item5Text = 0x7f0910eb;
        public static final int item5Layout = 0x7f0910ec;
        public static final int item5Image = 0x7f0910ed;
        public static final int item5Date = 0x7f0910ee;
        public static final int item4Text = 0x7f0910ef;
        public static final int item4Layout = 0x7f0910f0;
        public static final int item4Image = 0x7f0910f1;
        public static final int item4Date = 0x7f0910f2;
        public static final int item3Text = 0x7f0910f3;
        public static final int item3Layout = 0x7f0910f4;
        public static final int item3Image = 0x7f0910f5;
        public static final int item3Date = 0x7f0910f6;
        public static final int item2Text = 0x7f0910f7;
        public static final int item2Layout = 0x7f0910f8;
        public static final int item2Image = 0x7f0910f9;
        public static final int item2Date = 0x7f0910fa;
        public static final int item1Text = 0x7f0910fb;
        public static final int item1Layout = 0x7f0910fc;
        public static final int item1Image = 0x7f0910fd;
        public static final int item1Date = 0x7f0910fe;
        public static final int info_text = 0x7f0910ff;
        public static final int indexable_recyclerview_dialog = 0x7f091100;
        public static final int index2 = 0x7f091101;
        public static final int imgbtn_menu = 0x7f091102;
        public static final int img_empty = 0x7f091103;
        public static final int img_cover = 0x7f091104;
        public static final int id_toolbar = 0x7f091105;
        public static final int id_swiperefreshlayout = 0x7f091106;
        public static final int id_swipeRefreshLayout = 0x7f091107;
        public static final int id_stream_source_list = 0x7f091108;
        public static final int id_stream_header_title = 0x7f091109;
        public static final int id_search_clean = 0x7f09110a;
        public static final int id_recycler_view = 0x7f09110b;
        public static final int id_progress_interminate = 0x7f09110c;
        public static final int id_listview = 0x7f09110d;
        public static final int id_input_edittext = 0x7f09110e;
        public static final int id_buffer_view = 0x7f09110f;
        public static final int id_batchControl = 0x7f091110;
        public static final int hi_tv_random_type_name = 0x7f091111;
        public static final int header_view = 0x7f091112;
        public static final int header_layout_id = 0x7f091113;
        public static final int header_layout_artist_detail = 0x7f091114;
        public static final int header_layout = 0x7f091115;
        public static final int header_bar = 0x7f091116;
        public static final int group_title_text = 0x7f091117;
        public static final int fragment_Tidal_FavClassify_rv_local = 0x7f091118;
        public static final int fragment_Tidal_FavClassify_pb_loading = 0x7f091119;
        public static final int fl_settings_panel = 0x7f09111a;
        public static final int fl_settings_button = 0x7f09111b;
        public static final int fl_prev_button = 0x7f09111c;
        public static final int fl_player_controller = 0x7f09111d;
        public static final int fl_play_pause_icon = 0x7f09111e;
        public static final int fl_play_pause_button = 0x7f09111f;
        public static final int fl_play_all = 0x7f091120;
        public static final int fl_next_button = 0x7f091121;
        public static final int fl_lyric_text_2 = 0x7f091122;
        public static final int fl_lyric_text = 0x7f091123;
        public static final int fl_lock_button = 0x7f091124;
        public static final int fl_font_up = 0x7f091125;
        public static final int fl_font_down = 0x7f091126;
        public static final int fl_controls_panel = 0x7f091127;
        public static final int fl_color_sky = 0x7f091128;
        public static final int fl_color_rose = 0x7f091129;
        public static final int fl_color_pure = 0x7f09112a;
        public static final int fl_color_mint = 0x7f09112b;
        public static final int fl_color_gold = 0x7f09112c;
        public static final int fl_close_button = 0x7f09112d;
        public static final int fl_ablum_con = 0x7f09112e;
        public static final int first_track_view = 0x7f09112f;
        public static final int first_track_layout = 0x7f091130;
        public static final int first_track_hd = 0x7f091131;
        public static final int first_song_cover = 0x7f091132;
        public static final int file_number_tv = 0x7f091133;
        public static final int extra_layout = 0x7f091134;
        public static final int et_search_text = 0x7f091135;
        public static final int et_playlist_name = 0x7f091136;
        public static final int emptytext = 0x7f091137;
        public static final int emptylogo = 0x7f091138;
        public static final int empty_view2 = 0x7f091139;
        public static final int empty_view = 0x7f09113a;
        public static final int empty_tv = 0x7f09113b;
        public static final int empty_track_list_ll = 0x7f09113c;
        public static final int empty_tip = 0x7f09113d;
        public static final int empty_text1 = 0x7f09113e;
        public static final int empty_message = 0x7f09113f;
        public static final int empty_list_view3 = 0x7f091140;
        public static final int empty_indicator_image = 0x7f091141;
        public static final int empty_indicator_hint = 0x7f091142;
        public static final int empty_image = 0x7f091143;
        public static final int empty_icon = 0x7f091144;
        public static final int emptyView = 0x7f091145;
        public static final int edittext_search = 0x7f091146;
        public static final int edit = 0x7f091147;
        public static final int download_icon = 0x7f091148;
        public static final int download_action_button = 0x7f091149;
        public static final int device_name = 0x7f09114a;
        public static final int device_list = 0x7f09114b;
        public static final int date_view = 0x7f09114c;
        public static final int current_list_tips = 0x7f09114d;
        public static final int current_list_play_tips = 0x7f09114e;
        public static final int cover_song = 0x7f09114f;
        public static final int cover_img = 0x7f091150;
        public static final int cover_image_view = 0x7f091151;
        public static final int content_list = 0x7f091152;
        public static final int content_layout_rl = 0x7f091153;
        public static final int common_header_notice = 0x7f091154;
        public static final int common_header_layout = 0x7f091155;
        public static final int common_header_art = 0x7f091156;
        public static final int clear_search_text = 0x7f091157;
        public static final int clear_search = 0x7f091158;
        public static final int cl_weibo = 0x7f091159;
        public static final int cl_wechat = 0x7f09115a;
        public static final int cl_twitter = 0x7f09115b;
        public static final int cl_qzone = 0x7f09115c;
        public static final int cl_qq = 0x7f09115d;
        public static final int cl_friends = 0x7f09115e;
        public static final int chb_select = 0x7f09115f;
        public static final int cb_allselect = 0x7f091160;
        public static final int cb_agreement = 0x7f091161;
        public static final int category_title_text = 0x7f091162;
        public static final int category_rows = 0x7f091163;
        public static final int category_list = 0x7f091164;
        public static final int cancel_button = 0x7f091165;
        public static final int btn_more_options = 0x7f091166;
        public static final int btn_clear_search = 0x7f091167;
        public static final int btn_add_all = 0x7f091168;
        public static final int bg_empty_view = 0x7f091169;
        public static final int batch_mode_toolbar_layout = 0x7f09116a;
        public static final int batch_control_songs_number_tv = 0x7f09116b;
        public static final int batch_control_rl = 0x7f09116c;
        public static final int batchModeView = 0x7f09116d;
        public static final int badge_view = 0x7f09116e;
        public static final int badge_right = 0x7f09116f;
        public static final int badge_left = 0x7f091170;
        public static final int badge_hires = 0x7f091171;
        public static final int artist_song = 0x7f091172;
        public static final int artistTextView = 0x7f091173;
        public static final int apartline = 0x7f091174;
        public static final int album_title = 0x7f091175;
        public static final int album_songs_count = 0x7f091176;
        public static final int album_list_empty_iv = 0x7f091177;
        public static final int album_list_empty_id = 0x7f091178;
        public static final int album_list_empty = 0x7f091179;
        public static final int album_intro = 0x7f09117a;
        public static final int album_count = 0x7f09117b;
        public static final int aertist_query_view = 0x7f09117c;
        public static final int add_to_list_layout = 0x7f09117d;
        public static final int addServerImage = 0x7f09117e;
        public static final int activity_tidal_list_option_icon = 0x7f09117f;
        public static final int activity_tidal_list_item_title = 0x7f091180;
        public static final int activity_tidal_list_item_mqa = 0x7f091181;
        public static final int activity_tidal_list_item_extra = 0x7f091182;
        public static final int activity_tidal_list_item_cover = 0x7f091183;
        public static final int activity_tidal_list_item_artist = 0x7f091184;
        public static final int activity_tidal_album_item_date = 0x7f091185;
        public static final int action_layout = 0x7f091186;
        public static final int setting_container = 0x7f090e3e;
        public static final int waitingProgress = 0x7f090e3f;
        public static final int vp_songsheet = 0x7f090e40;
        public static final int vp_music = 0x7f090e41;
        public static final int vip_redeem_new = 0x7f090e42;
        public static final int vip_redeem = 0x7f090e43;
        public static final int vip_phone_number = 0x7f090e44;
        public static final int vip_icon = 0x7f090e45;
        public static final int vip_grade_name = 0x7f090e46;
        public static final int vip_end_time = 0x7f090e47;
        public static final int vip_change_account = 0x7f090e48;
        public static final int vipViewPager = 0x7f090e49;
        public static final int view_toolbarTitle_textView = 0x7f090e4a;
        public static final int view_status = 0x7f090e4b;
        public static final int view_state_bar = 0x7f090e4c;
        public static final int view_sorts_indicator_container = 0x7f090e4d;
        public static final int view_container_format = 0x7f090e4e;
        public static final int view = 0x7f090e4f;
        public static final int v_dim = 0x7f090e50;
        public static final int type_tv = 0x7f090e51;
        public static final int typeText = 0x7f090e52;
        public static final int typ_name = 0x7f090e53;
        public static final int tv_year_label = 0x7f090e54;
        public static final int tv_track_count = 0x7f090e55;
        public static final int tv_toolbar_title = 0x7f090e56;
        public static final int tv_title_track = 0x7f090e57;
        public static final int tv_title_primary = 0x7f090e58;
        public static final int tv_subtitle_thirdly = 0x7f090e59;
        public static final int tv_subtitle_secondary = 0x7f090e5a;
        public static final int tv_subtitle = 0x7f090e5b;
        public static final int tv_sort_label = 0x7f090e5c;
        public static final int tv_sacat_introduce = 0x7f090e5d;
        public static final int tv_sacad_music_format = 0x7f090e5e;
        public static final int tv_sacad_artist = 0x7f090e5f;
        public static final int tv_retry = 0x7f090e60;
        public static final int tv_playtitle = 0x7f090e61;
        public static final int tv_order_tip = 0x7f090e62;
        public static final int tv_order = 0x7f090e63;
        public static final int tv_operating_song_title = 0x7f090e64;
        public static final int tv_operating_song_Singer = 0x7f090e65;
        public static final int tv_noNetworkDescribe = 0x7f090e66;
        public static final int tv_noNetwork = 0x7f090e67;
        public static final int tv_name_of_album = 0x7f090e68;
        public static final int tv_introduction = 0x7f090e69;
        public static final int tv_format = 0x7f090e6a;
        public static final int tv_filter_option = 0x7f090e6b;
        public static final int tv_error = 0x7f090e6c;
        public static final int tv_downloaded_count = 0x7f090e6d;
        public static final int tv_collapsed_title = 0x7f090e6e;
        public static final int tv_artitst_name_of_album = 0x7f090e6f;
        public static final int tv_artist_name = 0x7f090e70;
        public static final int tv_album_title = 0x7f090e71;
        public static final int tv_album_name = 0x7f090e72;
        public static final int tv_album_intro = 0x7f090e73;
        public static final int tv_activity_logo = 0x7f090e74;
        public static final int tv_TotalCount = 0x7f090e75;
        public static final int tv_Right = 0x7f090e76;
        public static final int tv_CurrentCount = 0x7f090e77;
        public static final int tv_ArtistName = 0x7f090e78;
        public static final int tv2 = 0x7f090e79;
        public static final int tracksalbum_listitem_layout_smallpic = 0x7f090e7a;
        public static final int tracksalbum_listitem_layout_rsname = 0x7f090e7b;
        public static final int tracksalbum_listitem_layout_albumname = 0x7f090e7c;
        public static final int tracks_container = 0x7f090e7d;
        public static final int track_price_textView = 0x7f090e7e;
        public static final int track_name_textView = 0x7f090e7f;
        public static final int track_list_view = 0x7f090e80;
        public static final int track_list_fragment = 0x7f090e81;
        public static final int track_list = 0x7f090e82;
        public static final int track_icon_imageView = 0x7f090e83;
        public static final int track_album_textView = 0x7f090e84;
        public static final int trackTitle = 0x7f090e85;
        public static final int trackInfo = 0x7f090e86;
        public static final int trackArtist = 0x7f090e87;
        public static final int trackAlbumCover = 0x7f090e88;
        public static final int totalPriceText = 0x7f090e89;
        public static final int toptitle = 0x7f090e8a;
        public static final int toppadding = 0x7f090e8b;
        public static final int top_toolbar_title = 0x7f090e8c;
        public static final int top_toolbar_back = 0x7f090e8d;
        public static final int top_status_bar = 0x7f090e8e;
        public static final int top_rl = 0x7f090e8f;
        public static final int top_left_button = 0x7f090e90;
        public static final int top_fl = 0x7f090e91;
        public static final int topLayout = 0x7f090e92;
        public static final int top = 0x7f090e93;
        public static final int titlebar_search = 0x7f090e94;
        public static final int titlebar_rename = 0x7f090e95;
        public static final int titlebar_relative = 0x7f090e96;
        public static final int titlebar_back = 0x7f090e97;
        public static final int title_view = 0x7f090e98;
        public static final int title_three = 0x7f090e99;
        public static final int title_text_view = 0x7f090e9a;
        public static final int title_statusbar = 0x7f090e9b;
        public static final int title_st = 0x7f090e9c;
        public static final int title_right_btn = 0x7f090e9d;
        public static final int title_name_tv = 0x7f090e9e;
        public static final int title_name = 0x7f090e9f;
        public static final int title_left_btn = 0x7f090ea0;
        public static final int title_layout_left = 0x7f090ea1;
        public static final int title_id = 0x7f090ea2;
        public static final int title_hq = 0x7f090ea3;
        public static final int title11_top = 0x7f090ea4;
        public static final int title11_back = 0x7f090ea5;
        public static final int time_text = 0x7f090ea6;
        public static final int time_length = 0x7f090ea7;
        public static final int tidal_track_info = 0x7f090ea8;
        public static final int tidal_track_image = 0x7f090ea9;
        public static final int tidal_track_artist = 0x7f090eaa;
        public static final int tidal_quality_badge = 0x7f090eab;
        public static final int tidal_fragment_content_title_tv = 0x7f090eac;
        public static final int tidal_fragment_content_back = 0x7f090ead;
        public static final int third_tab = 0x7f090eae;
        public static final int text_work_type = 0x7f090eaf;
        public static final int text_view_title_category = 0x7f090eb0;
        public static final int text_view_title = 0x7f090eb1;
        public static final int text_view_time = 0x7f090eb2;
        public static final int text_view_message = 0x7f090eb3;
        public static final int text_view_hot_playing_title = 0x7f090eb4;
        public static final int text_view_detail = 0x7f090eb5;
        public static final int text_view_action = 0x7f090eb6;
        public static final int text_view_2 = 0x7f090eb7;
        public static final int text_vendor_name = 0x7f090eb8;
        public static final int text_tv_title = 0x7f090eb9;
        public static final int text_track_title = 0x7f090eba;
        public static final int text_track_size = 0x7f090ebb;
        public static final int text_track_price = 0x7f090ebc;
        public static final int text_track_order = 0x7f090ebd;
        public static final int text_track_length = 0x7f090ebe;
        public static final int text_track_artist = 0x7f090ebf;
        public static final int text_status = 0x7f090ec0;
        public static final int text_disk_num = 0x7f090ec1;
        public static final int text_composer = 0x7f090ec2;
        public static final int text_cd_no = 0x7f090ec3;
        public static final int textTitle = 0x7f090ec4;
        public static final int term_of_service_vip = 0x7f090ec5;
        public static final int tab_two = 0x7f090ec6;
        public static final int tab_third = 0x7f090ec7;
        public static final int tab_second = 0x7f090ec8;
        public static final int tab_fourth = 0x7f090ec9;
        public static final int tab_first = 0x7f090eca;
        public static final int tab_2 = 0x7f090ecb;
        public static final int tab_1 = 0x7f090ecc;
        public static final int tab = 0x7f090ecd;
        public static final int sysytem_divider = 0x7f090ece;
        public static final int sunny_sydavik_tv_paid_music_track_list_name = 0x7f090ecf;
        public static final int sunny_sydavik_tv_paid_music_track_list_download = 0x7f090ed0;
        public static final int sunny_sydavik_tv_paid_music_track_list_count = 0x7f090ed1;
        public static final int sunny_sydavik_tv_paid_music_track_list_artist = 0x7f090ed2;
        public static final int sunny_sydavik_tv_download_manager = 0x7f090ed3;
        public static final int sunny_sydavik_rl_playbar_container = 0x7f090ed4;
        public static final int sunny_sydavik_lv_paid_music_track_list = 0x7f090ed5;
        public static final int sunny_sydavik_ll_paid_music_track_list_select_all = 0x7f090ed6;
        public static final int sunny_sydavik_ll_paid_album_label_container = 0x7f090ed7;
        public static final int sunny_sydavik_iv_paid_music_track_list_image = 0x7f090ed8;
        public static final int sunny_sydavik_iv_paid_music_track_list_header_image = 0x7f090ed9;
        public static final int sunny_sydavik_ib_paid_music_track_list_back = 0x7f090eda;
        public static final int sunny_sydavik_et_search = 0x7f090edb;
        public static final int sunny_sydavik_cb_paid_music_track_list_select_all = 0x7f090edc;
        public static final int sunny_sydavik_album_list_format_info = 0x7f090edd;
        public static final int summary_tv = 0x7f090ede;
        public static final int subtitleText_artistInfo = 0x7f090edf;
        public static final int statusbarfalseview = 0x7f090ee0;
        public static final int status_view = 0x7f090ee1;
        public static final int status_loadErrorView = 0x7f090ee2;
        public static final int statusBarView = 0x7f090ee3;
        public static final int statusBarHeightView = 0x7f090ee4;
        public static final int statubar_view = 0x7f090ee5;
        public static final int sta_titleText = 0x7f090ee6;
        public static final int souce_mainlayout = 0x7f090ee7;
        public static final int sorts_indicator_hoscroll = 0x7f090ee8;
        public static final int sort_grid = 0x7f090ee9;
        public static final int sonyhires_top_bar_title = 0x7f090eea;
        public static final int sony_text_title_multiselect = 0x7f090eeb;
        public static final int sony_text_title = 0x7f090eec;
        public static final int sony_text_price = 0x7f090eed;
        public static final int sony_text_format = 0x7f090eee;
        public static final int sony_text_buy = 0x7f090eef;
        public static final int sony_sort_button = 0x7f090ef0;
        public static final int sony_playlist_title = 0x7f090ef1;
        public static final int sony_playlist_cover = 0x7f090ef2;
        public static final int sony_multiselect_bar = 0x7f090ef3;
        public static final int sony_message_list_empty_view = 0x7f090ef4;
        public static final int sony_message_list = 0x7f090ef5;
        public static final int sony_logo = 0x7f090ef6;
        public static final int sony_filter_text = 0x7f090ef7;
        public static final int sony_btn_share = 0x7f090ef8;
        public static final int sonyTrackLoadingPB = 0x7f090ef9;
        public static final int songlistmanage_backButton = 0x7f090efa;
        public static final int song_artist = 0x7f090efb;
        public static final int song_album = 0x7f090efc;
        public static final int songQualityImage = 0x7f090efd;
        public static final int songNameTextView = 0x7f090efe;
        public static final int songCoverImageView = 0x7f090eff;
        public static final int sone_name = 0x7f090f00;
        public static final int slidingfinishlinearlayout = 0x7f090f01;
        public static final int slidingfinishframeforltorlayout = 0x7f090f02;
        public static final int sliding_view = 0x7f090f03;
        public static final int sliding_result = 0x7f090f04;
        public static final int sliding_id = 0x7f090f05;
        public static final int sliding_finish_frame_for_L_to_R = 0x7f090f06;
        public static final int sliding_finish_frame = 0x7f090f07;
        public static final int sliding_activity_search = 0x7f090f08;
        public static final int sliding_activation_success = 0x7f090f09;
        public static final int slidingLayout = 0x7f090f0a;
        public static final int slide_finish_root_container = 0x7f090f0b;
        public static final int slide_finish_into = 0x7f090f0c;
        public static final int sldingFinishLayout = 0x7f090f0d;
        public static final int singerplaylistcontent_recyclerview = 0x7f090f0e;
        public static final int singerclassify_title_tv = 0x7f090f0f;
        public static final int singerclassify_title_iv = 0x7f090f10;
        public static final int singerclassify_tip = 0x7f090f11;
        public static final int singerclassify_name_tv = 0x7f090f12;
        public static final int singerclassify_mmq_iv = 0x7f090f13;
        public static final int singerclassify_image = 0x7f090f14;
        public static final int singerclassify_count = 0x7f090f15;
        public static final int singerclassify_context_tip = 0x7f090f16;
        public static final int singerclassify_arrow = 0x7f090f17;
        public static final int singer_text = 0x7f090f18;
        public static final int singerNameTextView = 0x7f090f19;
        public static final int sflv = 0x7f090f1a;
        public static final int sfl_to_right = 0x7f090f1b;
        public static final int sfl_group = 0x7f090f1c;
        public static final int sf_sliding_finish = 0x7f090f1d;
        public static final int second_tab = 0x7f090f1e;
        public static final int search_topbar_search_edittext = 0x7f090f1f;
        public static final int search_topbar_search_btn = 0x7f090f20;
        public static final int search_topbar_clean_btn = 0x7f090f21;
        public static final int search_topbar_back = 0x7f090f22;
        public static final int search_top_bar = 0x7f090f23;
        public static final int search_progress = 0x7f090f24;
        public static final int search_btn = 0x7f090f25;
        public static final int scrollview_menu_item = 0x7f090f26;
        public static final int scroll_view = 0x7f090f27;
        public static final int sample_rate = 0x7f090f28;
        public static final int sample_id_container = 0x7f090f29;
        public static final int rv_AudioList = 0x7f090f2a;
        public static final int root_ly = 0x7f090f2b;
        public static final int root_in_layout = 0x7f090f2c;
        public static final int rodio_tv_explain = 0x7f090f2d;
        public static final int rl_sliding_finish = 0x7f090f2e;
        public static final int rl_player_control = 0x7f090f2f;
        public static final int rl_playbar = 0x7f090f30;
        public static final int rl_play_bar = 0x7f090f31;
        public static final int rl_noNetwork = 0x7f090f32;
        public static final int rl_is_land_show_play_bar_classify = 0x7f090f33;
        public static final int rl_filter_option = 0x7f090f34;
        public static final int rl_failed_load = 0x7f090f35;
        public static final int rl_bottom_container = 0x7f090f36;
        public static final int rl_bottom = 0x7f090f37;
        public static final int rl_boot_start_view = 0x7f090f38;
        public static final int retry_text = 0x7f090f39;
        public static final int replay_back_view = 0x7f090f3a;
        public static final int region = 0x7f090f3b;
        public static final int regain_title_tv = 0x7f090f3c;
        public static final int regain_summary_tv = 0x7f090f3d;
        public static final int regain_price_tv = 0x7f090f3e;
        public static final int regain_pay_tv = 0x7f090f3f;
        public static final int redeem_button = 0x7f090f40;
        public static final int recyclerview_sacad = 0x7f090f41;
        public static final int recommend_item_normal_title = 0x7f090f42;
        public static final int recommend_item_normal_songername = 0x7f090f43;
        public static final int recommend_item_normal_cover = 0x7f090f44;
        public static final int recommend_hires_album_list = 0x7f090f45;
        public static final int ranking_order = 0x7f090f46;
        public static final int r_latout = 0x7f090f47;
        public static final int r13_transition = 0x7f090f48;
        public static final int quickControl_text_title = 0x7f090f49;
        public static final int quickControl_text_content = 0x7f090f4a;
        public static final int quickControl_img_objectbig = 0x7f090f4b;
        public static final int quickControl_btn_more_1 = 0x7f090f4c;
        public static final int purchased_text = 0x7f090f4d;
        public static final int project_name = 0x7f090f4e;
        public static final int progressBar_albumGroup = 0x7f090f4f;
        public static final int probjectdetail_sliding_finish_frameLToRLayout = 0x7f090f50;
        public static final int price_tv = 0x7f090f51;
        public static final int price_grid = 0x7f090f52;
        public static final int priceText = 0x7f090f53;
        public static final int playlist_title_tv = 0x7f090f54;
        public static final int playlist_sub_title = 0x7f090f55;
        public static final int playlist_img_iv = 0x7f090f56;
        public static final int playbar_container = 0x7f090f57;
        public static final int playbar = 0x7f090f58;
        public static final int playall_img = 0x7f090f59;
        public static final int play_bottom_container = 0x7f090f5a;
        public static final int play_bar_linear = 0x7f090f5b;
        public static final int playBarMainLayout = 0x7f090f5c;
        public static final int pg_loading = 0x7f090f5d;
        public static final int pb_refresh = 0x7f090f5e;
        public static final int pb_loading = 0x7f090f5f;
        public static final int pb_classify = 0x7f090f60;
        public static final int pb_album_list = 0x7f090f61;
        public static final int payqr_webview = 0x7f090f62;
        public static final int payqr_qrcodeimg_iv = 0x7f090f63;
        public static final int payqr_load_error = 0x7f090f64;
        public static final int paymentdetails_price_tv = 0x7f090f65;
        public static final int paymentdetails_indata_tv = 0x7f090f66;
        public static final int paymentdetails_hintinfo_tv = 0x7f090f67;
        public static final int paybills_load_iv = 0x7f090f68;
        public static final int pay_tv = 0x7f090f69;
        public static final int pay_time_point = 0x7f090f6a;
        public static final int pay_paytime_title_tv = 0x7f090f6b;
        public static final int pay_indata_title_tv = 0x7f090f6c;
        public static final int payButton = 0x7f090f6d;
        public static final int paly_bar_container = 0x7f090f6e;
        public static final int pager = 0x7f090f6f;
        public static final int page_title_tv = 0x7f090f70;
        public static final int online_purchase = 0x7f090f71;
        public static final int online_expand_head = 0x7f090f72;
        public static final int online_custom_track_root = 0x7f090f73;
        public static final int online_classify_loadmore = 0x7f090f74;
        public static final int online_album_intro = 0x7f090f75;
        public static final int ok_btn = 0x7f090f76;
        public static final int number_tv = 0x7f090f77;
        public static final int no_network_layout = 0x7f090f78;
        public static final int new_exit_user = 0x7f090f79;
        public static final int network_icon = 0x7f090f7a;
        public static final int navber_title = 0x7f090f7b;
        public static final int navber_tilte = 0x7f090f7c;
        public static final int navbar_title = 0x7f090f7d;
        public static final int navbar_back = 0x7f090f7e;
        public static final int navbar_add = 0x7f090f7f;
        public static final int name_tv = 0x7f090f80;
        public static final int nameText = 0x7f090f81;
        public static final int myctionbar_title_bar = 0x7f090f82;
        public static final int my_configuration_title_tv = 0x7f090f83;
        public static final int myMusic_root_view = 0x7f090f84;
        public static final int music_sleep_time = 0x7f090f85;
        public static final int music_price_iv = 0x7f090f86;
        public static final int music_name_tv = 0x7f090f87;
        public static final int more_text_title = 0x7f090f88;
        public static final int more_text_expand = 0x7f090f89;
        public static final int more_text_content = 0x7f090f8a;
        public static final int more_button = 0x7f090f8b;
        public static final int moreContainer = 0x7f090f8c;
        public static final int mini_player_play_bottom_bar = 0x7f090f8d;
        public static final int message = 0x7f090f8e;
        public static final int menu_scroll_view = 0x7f090f8f;
        public static final int menu_listview = 0x7f090f90;
        public static final int menuScrollView = 0x7f090f91;
        public static final int menuItemsLayout = 0x7f090f92;
        public static final int menuContainer = 0x7f090f93;
        public static final int member_privilege2 = 0x7f090f94;
        public static final int media_list_loading = 0x7f090f95;
        public static final int media_list = 0x7f090f96;
        public static final int mclassifyActivityGridview = 0x7f090f97;
        public static final int maxCount = 0x7f090f98;
        public static final int master_content_sfffl = 0x7f090f99;
        public static final int main_txt_title = 0x7f090f9a;
        public static final int mRecyclerView = 0x7f090f9b;
        public static final int lv_tracks = 0x7f090f9c;
        public static final int lv_track = 0x7f090f9d;
        public static final int lv_new_album_list = 0x7f090f9e;
        public static final int lv_albums = 0x7f090f9f;
        public static final int lv_album = 0x7f090fa0;
        public static final int logo_iv = 0x7f090fa1;
        public static final int local_list_back = 0x7f090fa2;
        public static final int loading = 0x7f090fa3;
        public static final int ll_toolbar = 0x7f090fa4;
        public static final int ll_play_gotolrc_lanaguage = 0x7f090fa5;
        public static final int ll_menu = 0x7f090fa6;
        public static final int ll_labels = 0x7f090fa7;
        public static final int ll_item = 0x7f090fa8;
        public static final int ll_icon_container = 0x7f090fa9;
        public static final int ll_format_layout = 0x7f090faa;
        public static final int ll_filter_btn = 0x7f090fab;
        public static final int ll_drawer_content = 0x7f090fac;
        public static final int ll_content = 0x7f090fad;
        public static final int ll_album_label_container = 0x7f090fae;
        public static final int ll_AlbumIcon = 0x7f090faf;
        public static final int list_category = 0x7f090fb0;
        public static final int listLayout = 0x7f090fb1;
        public static final int layout_sort = 0x7f090fb2;
        public static final int layout_sacad_download = 0x7f090fb3;
        public static final int layout_sacad_container = 0x7f090fb4;
        public static final int layout_paybills_loadfailed = 0x7f090fb5;
        public static final int layout_parent = 0x7f090fb6;
        public static final int layout_classical_info = 0x7f090fb7;
        public static final int layout_checkbox_row = 0x7f090fb8;
        public static final int layout_audition = 0x7f090fb9;
        public static final int lay_bottom_bar = 0x7f090fba;
        public static final int labels_layout = 0x7f090fbb;
        public static final int label_text = 0x7f090fbc;
        public static final int label_container = 0x7f090fbd;
        public static final int labelContainer = 0x7f090fbe;
        public static final int label = 0x7f090fbf;
        public static final int jazzy_pager = 0x7f090fc0;
        public static final int iv_top = 0x7f090fc1;
        public static final int iv_show_quality = 0x7f090fc2;
        public static final int iv_sacad_cover = 0x7f090fc3;
        public static final int iv_saca_backgroud = 0x7f090fc4;
        public static final int iv_musicImage = 0x7f090fc5;
        public static final int iv_more = 0x7f090fc6;
        public static final int iv_me_bg = 0x7f090fc7;
        public static final int iv_cover_search_info = 0x7f090fc8;
        public static final int iv_cover_mmq_search_info = 0x7f090fc9;
        public static final int iv_cover = 0x7f090fca;
        public static final int iv_blur = 0x7f090fcb;
        public static final int iv_bitFlas = 0x7f090fcc;
        public static final int iv_background = 0x7f090fcd;
        public static final int iv_all_select = 0x7f090fce;
        public static final int iv_album = 0x7f090fcf;
        public static final int iv_ListItem_ShowContextMenu = 0x7f090fd0;
        public static final int iv_BackGround = 0x7f090fd1;
        public static final int iv_AlbumIcon = 0x7f090fd2;
        public static final int item_sony_daily_tv = 0x7f090fd3;
        public static final int item_sony_daily_iv = 0x7f090fd4;
        public static final int item_single_only_text_TV = 0x7f090fd5;
        public static final int item_single_only_text_IV = 0x7f090fd6;
        public static final int item_ptfl_more = 0x7f090fd7;
        public static final int item_progress_bar = 0x7f090fd8;
        public static final int item_name_text = 0x7f090fd9;
        public static final int item_mqa_badge = 0x7f090fda;
        public static final int item_more_button = 0x7f090fdb;
        public static final int item_image = 0x7f090fdc;
        public static final int item_empty = 0x7f090fdd;
        public static final int item_cover_image = 0x7f090fde;
        public static final int item_container = 0x7f090fdf;
        public static final int item_artist_text = 0x7f090fe0;
        public static final int item_activity_hiby_genres_classify_tv_genre_name = 0x7f090fe1;
        public static final int item_activity_hiby_genres_classify_iv_genres_source = 0x7f090fe2;
        public static final int intro = 0x7f090fe3;
        public static final int input_search_query = 0x7f090fe4;
        public static final int index_view = 0x7f090fe5;
        public static final int imgb_search = 0x7f090fe6;
        public static final int imgb_clean_search = 0x7f090fe7;
        public static final int imageview = 0x7f090fe8;
        public static final int image_view = 0x7f090fe9;
        public static final int imageHeaderIcon = 0x7f090fea;
        public static final int im_cover_badge = 0x7f090feb;
        public static final int im_cover = 0x7f090fec;
        public static final int im_artwork = 0x7f090fed;
        public static final int id_vipinfo_refresh_button = 0x7f090fee;
        public static final int id_vipinfo_errorlayout = 0x7f090fef;
        public static final int id_statusbar_height_ly_wrapper_ringht_transfer = 0x7f090ff0;
        public static final int id_status_bar_view = 0x7f090ff1;
        public static final int id_song_title = 0x7f090ff2;
        public static final int id_sliding_finish_container = 0x7f090ff3;
        public static final int id_root_Container = 0x7f090ff4;
        public static final int id_rightSliderLayout = 0x7f090ff5;
        public static final int id_imgb_password_show_switch = 0x7f090ff6;
        public static final int id_downloadProgress = 0x7f090ff7;
        public static final int id_albumInfo_name_tv = 0x7f090ff8;
        public static final int id_albumInfo_listView = 0x7f090ff9;
        public static final int id_albumInfo_count_tv = 0x7f090ffa;
        public static final int id_albumInfo_back_iv = 0x7f090ffb;
        public static final int id_albumInfo_album_pic_iv = 0x7f090ffc;
        public static final int id_action_bar_root_musiclibz = 0x7f090ffd;
        public static final int icon = 0x7f090ffe;
        public static final int ibtn_more = 0x7f090fff;
        public static final int ib_search_button = 0x7f091000;
        public static final int ib_search = 0x7f091001;
        public static final int ib_play = 0x7f091002;
        public static final int ib_left = 0x7f091003;
        public static final int hs_view = 0x7f091004;
        public static final int hifivip_tips_tv = 0x7f091005;
        public static final int hifi_vip_content = 0x7f091006;
        public static final int hifi_defaultMessage = 0x7f091007;
        public static final int hiby_item_description = 0x7f091008;
        public static final int hiResBadge = 0x7f091009;
        public static final int header = 0x7f09100a;
        public static final int head_view = 0x7f09100b;
        public static final int gv_years = 0x7f09100c;
        public static final int gv_styles = 0x7f09100d;
        public static final int gv_genres = 0x7f09100e;
        public static final int gv_genre = 0x7f09100f;
        public static final int gride_classify = 0x7f091010;
        public static final int get_securitycode_btn = 0x7f091011;
        public static final int format_grid = 0x7f091012;
        public static final int forget_tv = 0x7f091013;
        public static final int fname = 0x7f091014;
        public static final int flac_label_container = 0x7f091015;
        public static final int fl_title = 0x7f091016;
        public static final int fl_status_bar = 0x7f091017;
        public static final int fl_overlay = 0x7f091018;
        public static final int fl_bg = 0x7f091019;
        public static final int first_tab = 0x7f09101a;
        public static final int filter_view = 0x7f09101b;
        public static final int filter_top_grid = 0x7f09101c;
        public static final int filter_text = 0x7f09101d;
        public static final int filter_search = 0x7f09101e;
        public static final int filter_reset = 0x7f09101f;
        public static final int filter_quality = 0x7f091020;
        public static final int filter_pinable_name = 0x7f091021;
        public static final int filter_panel = 0x7f091022;
        public static final int filter_list_container = 0x7f091023;
        public static final int filter_layout = 0x7f091024;
        public static final int filter_item_label = 0x7f091025;
        public static final int filter_item_background = 0x7f091026;
        public static final int filter_genre = 0x7f091027;
        public static final int filter_format = 0x7f091028;
        public static final int filter_drawer_content = 0x7f091029;
        public static final int filter_drawerLayout = 0x7f09102a;
        public static final int filter_category = 0x7f09102b;
        public static final int filter_bottom_grid = 0x7f09102c;
        public static final int filter_album_list_sort_tv = 0x7f09102d;
        public static final int filter_album_list_sort = 0x7f09102e;
        public static final int fetch_server_time_message = 0x7f09102f;
        public static final int fake_statusbar_view = 0x7f091030;
        public static final int f_sliding_frame = 0x7f091031;
        public static final int et_search = 0x7f091032;
        public static final int errorTitle = 0x7f091033;
        public static final int errorDesc = 0x7f091034;
        public static final int empty_hint = 0x7f091035;
        public static final int emptyViewLayout = 0x7f091036;
        public static final int edittext_clean_button = 0x7f091037;
        public static final int edit_text = 0x7f091038;
        public static final int drawer = 0x7f091039;
        public static final int downloaded_text = 0x7f09103a;
        public static final int downloadButton = 0x7f09103b;
        public static final int dl_filter = 0x7f09103c;
        public static final int dingfang_play_bar = 0x7f09103d;
        public static final int dingfang_online_all_cue2 = 0x7f09103e;
        public static final int dingfang_online_all_cue1 = 0x7f09103f;
        public static final int dialog_dingfan_messsage = 0x7f091040;
        public static final int dialog_cancel_iv = 0x7f091041;
        public static final int detailText_artistInfo = 0x7f091042;
        public static final int default_noscrollview_custom_header_mid = 0x7f091043;
        public static final int debug_view_init = 0x7f091044;
        public static final int currentCount = 0x7f091045;
        public static final int cscrollview = 0x7f091046;
        public static final int cover_view = 0x7f091047;
        public static final int cover_image = 0x7f091048;
        public static final int coverImage = 0x7f091049;
        public static final int coupon_type = 0x7f09104a;
        public static final int coupon_title = 0x7f09104b;
        public static final int coupon_list = 0x7f09104c;
        public static final int coupon_input = 0x7f09104d;
        public static final int coupon_expire_date = 0x7f09104e;
        public static final int coupon_discount_scope = 0x7f09104f;
        public static final int coupon_discount_desc = 0x7f091050;
        public static final int coupon_des = 0x7f091051;
        public static final int couponItem = 0x7f091052;
        public static final int countText = 0x7f091053;
        public static final int content_vp = 0x7f091054;
        public static final int content_view = 0x7f091055;
        public static final int content_repeat_bar = 0x7f091056;
        public static final int content_pager = 0x7f091057;
        public static final int content_menu = 0x7f091058;
        public static final int content_list_view = 0x7f091059;
        public static final int content_container = 0x7f09105a;
        public static final int contentLayout = 0x7f09105b;
        public static final int container_sliding_finish_frame_layout = 0x7f09105c;
        public static final int container_BottomPlayBar = 0x7f09105d;
        public static final int common_toolbar_title = 0x7f09105e;
        public static final int common_toolbar_back = 0x7f09105f;
        public static final int common_back_imgbtn = 0x7f091060;
        public static final int collectionlist_mqa_logo = 0x7f091061;
        public static final int collectionlist_item_name = 0x7f091062;
        public static final int collectionlist_item_layout = 0x7f091063;
        public static final int collectionlist_item_info = 0x7f091064;
        public static final int collectionlist_item_cover = 0x7f091065;
        public static final int collapsed_title = 0x7f091066;
        public static final int codec = 0x7f091067;
        public static final int clear_btn = 0x7f091068;
        public static final int cl_item_root = 0x7f091069;
        public static final int checkbox_album_track_selected = 0x7f09106a;
        public static final int cb_agree = 0x7f09106b;
        public static final int categoryprogress = 0x7f09106c;
        public static final int category_view = 0x7f09106d;
        public static final int category_grid = 0x7f09106e;
        public static final int cart_text = 0x7f09106f;
        public static final int button_toolbar_user = 0x7f091070;
        public static final int button_toolbar_back = 0x7f091071;
        public static final int button_panel_audition = 0x7f091072;
        public static final int button_expand = 0x7f091073;
        public static final int button_audition = 0x7f091074;
        public static final int btn_title_back = 0x7f091075;
        public static final int btn_sort_reset = 0x7f091076;
        public static final int btn_sort_confirm = 0x7f091077;
        public static final int btn_song_list_back = 0x7f091078;
        public static final int btn_sacat_search = 0x7f091079;
        public static final int btn_sacat_editer = 0x7f09107a;
        public static final int btn_reset = 0x7f09107b;
        public static final int btn_oad_play = 0x7f09107c;
        public static final int btn_more = 0x7f09107d;
        public static final int btn_left = 0x7f09107e;
        public static final int btn_filter = 0x7f09107f;
        public static final int btn_drawer_reset = 0x7f091080;
        public static final int btn_drawer_confirm = 0x7f091081;
        public static final int btn_confirm = 0x7f091082;
        public static final int bt_back = 0x7f091083;
        public static final int bottombar_play_layout = 0x7f091084;
        public static final int bottombar_container = 0x7f091085;
        public static final int bottom_hw_playbar_container = 0x7f091086;
        public static final int bottom_container_layout = 0x7f091087;
        public static final int bottom_container = 0x7f091088;
        public static final int bottom_all_play_bar = 0x7f091089;
        public static final int bottomContainer_rl = 0x7f09108a;
        public static final int bottomContainer_fl = 0x7f09108b;
        public static final int bottomContainer = 0x7f09108c;
        public static final int bottomBarContainer = 0x7f09108d;
        public static final int bit_rate = 0x7f09108e;
        public static final int bit_depth = 0x7f09108f;
        public static final int bg_layout = 0x7f091090;
        public static final int base_view = 0x7f091091;
        public static final int barView_for_StatusBar = 0x7f091092;
        public static final int ban_scroll_view_layout = 0x7f091093;
        public static final int badge = 0x7f091094;
        public static final int background = 0x7f091095;
        public static final int back_rl_imgbtn = 0x7f091096;
        public static final int back_layout = 0x7f091097;
        public static final int back_imagebtn = 0x7f091098;
        public static final int back_imageButton = 0x7f091099;
        public static final int avatarImage = 0x7f09109a;
        public static final int audio_download_title_textview = 0x7f09109b;
        public static final int audio_download_size_textview = 0x7f09109c;
        public static final int audio_download_progress_view = 0x7f09109d;
        public static final int audio_download_progress_textview = 0x7f09109e;
        public static final int audio_download_downloaded_textview = 0x7f09109f;
        public static final int audio_download_download_layout = 0x7f0910a0;
        public static final int audio_download_download_imageview = 0x7f0910a1;
        public static final int audio_download_checkbox = 0x7f0910a2;
        public static final int artist_view = 0x7f0910a3;
        public static final int artist_name_download_all = 0x7f0910a4;
        public static final int artist_name = 0x7f0910a5;
        public static final int arrow_view = 0x7f0910a6;
        public static final int all_relativelayout = 0x7f0910a7;
        public static final int all_play = 0x7f0910a8;
        public static final int alipay = 0x7f0910a9;
        public static final int albuminfo_toolbar = 0x7f0910aa;
        public static final int albuminfo_song_list_item_icon_iv = 0x7f0910ab;
        public static final int albuminfo_root_view = 0x7f0910ac;
        public static final int albuminfo_progressbar = 0x7f0910ad;
        public static final int albumgroup_title = 0x7f0910ae;
        public static final int albumgroup_content = 0x7f0910af;
        public static final int albumda_song_list_item_hires = 0x7f0910b0;
        public static final int album_more = 0x7f0910b1;
        public static final int album_list = 0x7f0910b2;
        public static final int album_group_lv = 0x7f0910b3;
        public static final int album_app_bar_layout = 0x7f0910b4;
        public static final int albumTitle = 0x7f0910b5;
        public static final int albumListView = 0x7f0910b6;
        public static final int albumInfo_search = 0x7f0910b7;
        public static final int albumInfo_play = 0x7f0910b8;
        public static final int albumInfo_logo = 0x7f0910b9;
        public static final int albumInfoLayout = 0x7f0910ba;
        public static final int albumCategoryTitle = 0x7f0910bb;
        public static final int add = 0x7f0910bc;
        public static final int activity_tidal_genres_top_hs_lv = 0x7f0910bd;
        public static final int activity_tidal_genres_title_tv = 0x7f0910be;
        public static final int activity_tidal_genres_title_top_ll = 0x7f0910bf;
        public static final int activity_tidal_genres_title_subtitle = 0x7f0910c0;
        public static final int activity_tidal_genres_title_header = 0x7f0910c1;
        public static final int activity_tidal_genres_tidallogo_iv = 0x7f0910c2;
        public static final int activity_tidal_genres_seletion_iv = 0x7f0910c3;
        public static final int activity_tidal_genres_logo_iv = 0x7f0910c4;
        public static final int activity_tidal_genres_imagebutton_menu = 0x7f0910c5;
        public static final int activity_tidal_genres_imagebutton_back = 0x7f0910c6;
        public static final int activity_telrotra_playlist_child_viewpager = 0x7f0910c7;
        public static final int activity_sony_track = 0x7f0910c8;
        public static final int activity_sony_album_scrollview = 0x7f0910c9;
        public static final int activity_slidingfinishlayout = 0x7f0910ca;
        public static final int activity_singerplaylistcontent_sliding = 0x7f0910cb;
        public static final int activity_singerclssify = 0x7f0910cc;
        public static final int activity_root = 0x7f0910cd;
        public static final int activity_progress_bar = 0x7f0910ce;
        public static final int activity_hiby_genres_classify_slf_setting = 0x7f0910cf;
        public static final int activity_hiby_genres_classify_pb_load = 0x7f0910d0;
        public static final int activity_hiby_genres_classify_lv_genre = 0x7f0910d1;
        public static final int activity_download_manager_bottom_linearlayout = 0x7f0910d2;
        public static final int activity_detail_viewPager = 0x7f0910d3;
        public static final int activity_back_imageButton = 0x7f0910d4;
        public static final int activity_album_pager_hsv = 0x7f0910d5;
        public static final int activity_album_pager_bottom_bar_container_rl = 0x7f0910d6;
        public static final int activity_album_lsv = 0x7f0910d7;
        public static final int actionButton_artistInfo = 0x7f0910d8;
        public static final int a_online_gridview_albumname = 0x7f0910d9;
        public static final int a_online_gridview_albumcount = 0x7f0910da;
        public static final int a_online_gridview_album = 0x7f0910db;
        public static final int CarName_s = 0x7f0910dc;
        public static final int BottomPlayBar = 0x7f0910dd;
        public static final int BottomBar_Online = 0x7f0910de;
        public static final int xin_login_iv = 0x7f090e3d;
        public static final int wifi_website_txt = 0x7f090e3c;
        public static final int wifi_transfer_content_layout = 0x7f090e3b;
        public static final int wifi_tip_text = 0x7f090e3a;
        public static final int wifi_search_button_layout = 0x7f090e39;
        public static final int wifi_button_layout = 0x7f090e38;
        public static final int wexin_login_iv = 0x7f090e37;
        public static final int weibo_view = 0x7f090e36;
        public static final int weibo_login_icon = 0x7f090e35;
        public static final int webview_container = 0x7f090e34;
        public static final int webview = 0x7f090e33;
        public static final int website_text = 0x7f090e32;
        public static final int website_layout = 0x7f090e31;
        public static final int website_button = 0x7f090e30;
        public static final int vs_colorful_tips = 0x7f090e2f;
        public static final int vp_content_playbar = 0x7f090e2e;
        public static final int visualizer = 0x7f090e2d;
        public static final int vip_details_slidingframelayout = 0x7f090e2c;
        public static final int viewgroup = 0x7f090e2b;
        public static final int view_pos = 0x7f090e2a;
        public static final int view_pager = 0x7f090e29;
        public static final int viewPager = 0x7f090e28;
        public static final int viewPage = 0x7f090e27;
        public static final int viewId = 0x7f090e26;
        public static final int version_text = 0x7f090e25;
        public static final int version = 0x7f090e24;
        public static final int validate_code_input = 0x7f090e23;
        public static final int v_statusbar = 0x7f090e22;
        public static final int v_playposition = 0x7f090e21;
        public static final int v_loadingIndicator = 0x7f090e20;
        public static final int v_divider = 0x7f090e1f;
        public static final int uuid_tv = 0x7f090e1e;
        public static final int usestate = 0x7f090e1d;
        public static final int username_textview = 0x7f090e1c;
        public static final int userinfo_sext_info = 0x7f090e1b;
        public static final int userinfo_sext_icon = 0x7f090e1a;
        public static final int userinfo_icon = 0x7f090e19;
        public static final int user_sex = 0x7f090e18;
        public static final int user_orderlist = 0x7f090e17;
        public static final int user_item_changepassword = 0x7f090e16;
        public static final int user_item_cancelaccount = 0x7f090e15;
        public static final int user_item_bindedteam = 0x7f090e14;
        public static final int usb_data_edit = 0x7f090e13;
        public static final int upicon = 0x7f090e12;
        public static final int unauthorized_layout = 0x7f090e11;
        public static final int txt_purchaseOptionsQualityShowOnePackageDesc = 0x7f090e10;
        public static final int txtTrackCount = 0x7f090e0f;
        public static final int txtAlbumYear = 0x7f090e0e;
        public static final int txtAlbumTrackNumber = 0x7f090e0d;
        public static final int txtAlbumTrackName = 0x7f090e0c;
        public static final int txtAlbumTrackInfo = 0x7f090e0b;
        public static final int txtAlbumName = 0x7f090e0a;
        public static final int tv_usb_dac_info_tips = 0x7f090e09;
        public static final int tv_type = 0x7f090e08;
        public static final int tv_total_gain = 0x7f090e07;
        public static final int tv_title_text = 0x7f090e06;
        public static final int tv_title_shuffle_play = 0x7f090e05;
        public static final int tv_title_name = 0x7f090e04;
        public static final int tv_source = 0x7f090e03;
        public static final int tv_singer = 0x7f090e02;
        public static final int tv_set = 0x7f090e01;
        public static final int tv_save_mixer = 0x7f090e00;
        public static final int tv_sampling_rate = 0x7f090dff;
        public static final int tv_reset0 = 0x7f090dfe;
        public static final int tv_num_desc = 0x7f090dfd;
        public static final int tv_music_play_time = 0x7f090dfc;
        public static final int tv_mmq = 0x7f090dfb;
        public static final int tv_library_children_actionbar = 0x7f090dfa;
        public static final int tv_library_actionbar_title = 0x7f090df9;
        public static final int tv_get_code = 0x7f090df8;
        public static final int tv_digit = 0x7f090df7;
        public static final int tv_dialog_title = 0x7f090df6;
        public static final int tv_desc_title = 0x7f090df5;
        public static final int tv_count = 0x7f090df4;
        public static final int tv_clear_history = 0x7f090df3;
        public static final int tv_cancel = 0x7f090df2;
        public static final int tv_bps = 0x7f090df1;
        public static final int tv_album_songs_count = 0x7f090df0;
        public static final int tv_album = 0x7f090def;
        public static final int tvUrl = 0x7f090dee;
        public static final int tracks_empty_view = 0x7f090ded;
        public static final int track_title = 0x7f090dec;
        public static final int track_cover = 0x7f090deb;
        public static final int track_count = 0x7f090dea;
        public static final int track_artist = 0x7f090de9;
        public static final int topbar_rl = 0x7f090de8;
        public static final int top_root = 0x7f090de7;
        public static final int top_rll = 0x7f090de6;
        public static final int top_layout = 0x7f090de5;
        public static final int top_base_id = 0x7f090de4;
        public static final int top_LinearLayout = 0x7f090de3;
        public static final int topBar_context = 0x7f090de2;
        public static final int topBar_back = 0x7f090de1;
        public static final int toolbar_title = 0x7f090de0;
        public static final int toolbar = 0x7f090ddf;
        public static final int to_setting_pwd = 0x7f090dde;
        public static final int to_resend_email = 0x7f090ddd;
        public static final int to_random_list = 0x7f090ddc;
        public static final int titlebar = 0x7f090ddb;
        public static final int title_tv = 0x7f090dda;
        public static final int title_textview = 0x7f090dd9;
        public static final int title_text = 0x7f090dd8;
        public static final int title_left_button = 0x7f090dd7;
        public static final int title_info_layout_top = 0x7f090dd6;
        public static final int title_et = 0x7f090dd5;
        public static final int title_empty = 0x7f090dd4;
        public static final int title_edit = 0x7f090dd3;
        public static final int title_dialog = 0x7f090dd2;
        public static final int title_btn_left = 0x7f090dd1;
        public static final int title_back_btn = 0x7f090dd0;
        public static final int titleView = 0x7f090dcf;
        public static final int titleText = 0x7f090dce;
        public static final int titlePBar = 0x7f090dcd;
        public static final int titile_tv = 0x7f090dcc;
        public static final int tip_text = 0x7f090dcb;
        public static final int tipTextView = 0x7f090dca;
        public static final int tip = 0x7f090dc9;
        public static final int tieba_view = 0x7f090dc8;
        public static final int theme_view = 0x7f090dc7;
        public static final int textview_title = 0x7f090dc6;
        public static final int text_usb_data = 0x7f090dc5;
        public static final int text_title = 0x7f090dc4;
        public static final int text_subTitle = 0x7f090dc3;
        public static final int text_send_code = 0x7f090dc2;
        public static final int text_save_preset = 0x7f090dc1;
        public static final int text_sampleRate = 0x7f090dc0;
        public static final int text_sampleBit = 0x7f090dbf;
        public static final int text_preset = 0x7f090dbe;
        public static final int text_mainTitle = 0x7f090dbd;
        public static final int text_lightFreq = 0x7f090dbc;
        public static final int text_item_count = 0x7f090dbb;
        public static final int text_get_verify_code = 0x7f090dba;
        public static final int textView_title = 0x7f090db9;
        public static final int textView_deleted = 0x7f090db8;
        public static final int text = 0x7f090db7;
        public static final int test_mode_text = 0x7f090db6;
        public static final int teach_edit_note = 0x7f090db5;
        public static final int tabScrollView = 0x7f090db4;
        public static final int switch_peq = 0x7f090db3;
        public static final int switchText = 0x7f090db2;
        public static final int swiperefreshlayout = 0x7f090db1;
        public static final int swiperefresh = 0x7f090db0;
        public static final int swipe_refresh = 0x7f090daf;
        public static final int summary_text = 0x7f090dae;
        public static final int summary = 0x7f090dad;
        public static final int submit_button = 0x7f090dac;
        public static final int sub_list = 0x7f090dab;
        public static final int stream_server_name_tv = 0x7f090daa;
        public static final int stream_server_addr_tv = 0x7f090da9;
        public static final int streamServer_recyclerView = 0x7f090da8;
        public static final int streamServerAddButton = 0x7f090da7;
        public static final int streamListStatusBarView = 0x7f090da6;
        public static final int streamListEmptyLayout = 0x7f090da5;
        public static final int streamDiscoverServerButton = 0x7f090da4;
        public static final int stopButton = 0x7f090da3;
        public static final int statusbar_view = 0x7f090da2;
        public static final int statusbar = 0x7f090da1;
        public static final int status_bg = 0x7f090da0;
        public static final int status_bar_txt = 0x7f090d9f;
        public static final int status_bar_bt2 = 0x7f090d9e;
        public static final int status_bar_bt1 = 0x7f090d9d;
        public static final int status_bar = 0x7f090d9c;
        public static final int statusBarSpace = 0x7f090d9b;
        public static final int statusBar = 0x7f090d9a;
        public static final int stateText = 0x7f090d99;
        public static final int stateBtnContainer = 0x7f090d98;
        public static final int sort_policy_settings_listview = 0x7f090d97;
        public static final int sortPolicyTextItemTV = 0x7f090d96;
        public static final int sortPolicyTextItemRightIV = 0x7f090d95;
        public static final int sortPolicyTextItemDividerV = 0x7f090d94;
        public static final int sony_hires_manager = 0x7f090d93;
        public static final int song_keyway_name = 0x7f090d92;
        public static final int song_info_title = 0x7f090d91;
        public static final int song_count_text = 0x7f090d90;
        public static final int songList = 0x7f090d8f;
        public static final int slyout = 0x7f090d8e;
        public static final int sline = 0x7f090d8d;
        public static final int slidingfinishlayout = 0x7f090d8c;
        public static final int sliding_root_layout = 0x7f090d8b;
        public static final int sliding_record_layout = 0x7f090d8a;
        public static final int sliding_layout = 0x7f090d89;
        public static final int sliding_frame = 0x7f090d88;
        public static final int sliding_finish_layout = 0x7f090d87;
        public static final int sliding_finish_frame_layout = 0x7f090d86;
        public static final int sliding_finish_frame_for_ltr = 0x7f090d85;
        public static final int sliding_finish_fragment_layout = 0x7f090d84;
        public static final int slidingFinishLayout = 0x7f090d83;
        public static final int slidingFinishFrameLayout = 0x7f090d82;
        public static final int slidingFinishFrameForLToRLayout = 0x7f090d81;
        public static final int slidingFinish = 0x7f090d80;
        public static final int singClassify_Layout = 0x7f090d7f;
        public static final int sideview = 0x7f090d7e;
        public static final int shuffleButton = 0x7f090d7d;
        public static final int show_tracks_menu_title = 0x7f090d7c;
        public static final int show_tracks_menu = 0x7f090d7b;
        public static final int show = 0x7f090d7a;
        public static final int share_tip_text = 0x7f090d79;
        public static final int share_switch2 = 0x7f090d78;
        public static final int sfl = 0x7f090d77;
        public static final int setting_sliding_finish_layout = 0x7f090d76;
        public static final int setting_page_slideing_finish_layout = 0x7f090d75;
        public static final int settingListView = 0x7f090d74;
        public static final int set_status = 0x7f090d73;
        public static final int set_icon = 0x7f090d72;
        public static final int server_name = 0x7f090d71;
        public static final int server_detail = 0x7f090d70;
        public static final int server_add_button = 0x7f090d6f;
        public static final int select_bottom_bar = 0x7f090d6e;
        public static final int select_all_text = 0x7f090d6d;
        public static final int select_all_row = 0x7f090d6c;
        public static final int select_all_checkbox = 0x7f090d6b;
        public static final int seekbar_band_9 = 0x7f090d6a;
        public static final int seekbar_band_8 = 0x7f090d69;
        public static final int seekbar_band_7 = 0x7f090d68;
        public static final int seekbar_band_6 = 0x7f090d67;
        public static final int seekbar_band_5 = 0x7f090d66;
        public static final int seekbar_band_4 = 0x7f090d65;
        public static final int seekbar_band_3 = 0x7f090d64;
        public static final int seekbar_band_2 = 0x7f090d63;
        public static final int seekbar_band_1 = 0x7f090d62;
        public static final int seekbar_band_0 = 0x7f090d61;
        public static final int seek_bar_indicator = 0x7f090d60;
        public static final int seekBar = 0x7f090d5f;
        public static final int search_history_listview = 0x7f090d5e;
        public static final int search_edittext = 0x7f090d5d;
        public static final int search_clean_button = 0x7f090d5c;
        public static final int search_button = 0x7f090d5b;
        public static final int searchBtn = 0x7f090d5a;
        public static final int scroll_content = 0x7f090d59;
        public static final int scrollViewEq = 0x7f090d58;
        public static final int scan_statusbar = 0x7f090d57;
        public static final int scan_qr_code_rl = 0x7f090d56;
        public static final int scan_header = 0x7f090d55;
        public static final int scan_button = 0x7f090d54;
        public static final int scan_appoint_text = 0x7f090d53;
        public static final int scan_appoint_icon = 0x7f090d52;
        public static final int scan_all_text = 0x7f090d51;
        public static final int scan_all_icon = 0x7f090d50;
        public static final int scan = 0x7f090d4f;
        public static final int sb_band_status = 0x7f090d4e;
        public static final int saveView = 0x7f090d4d;
        public static final int s_listview = 0x7f090d4c;
        public static final int s_edittext = 0x7f090d4b;
        public static final int rv_custom_themes = 0x7f090d4a;
        public static final int rootView = 0x7f090d49;
        public static final int rootLayout = 0x7f090d48;
        public static final int root = 0x7f090d47;
        public static final int rl_device_empty = 0x7f090d46;
        public static final int rl_back = 0x7f090d45;
        public static final int right_to_left = 0x7f090d44;
        public static final int right_panel = 0x7f090d43;
        public static final int rightOptionButton = 0x7f090d42;
        public static final int right2 = 0x7f090d41;
        public static final int right = 0x7f090d40;
        public static final int return_button = 0x7f090d3f;
        public static final int retry_panel = 0x7f090d3e;
        public static final int reset = 0x7f090d3d;
        public static final int replay_gain_layout = 0x7f090d3c;
        public static final int remember_pwd = 0x7f090d3b;
        public static final int remarks_title = 0x7f090d3a;
        public static final int register_account_button = 0x7f090d39;
        public static final int refreshButton = 0x7f090d38;
        public static final int recycler_view = 0x7f090d37;
        public static final int recycler_search_tracks = 0x7f090d36;
        public static final int recycler_search_artist = 0x7f090d35;
        public static final int recycler_search_album = 0x7f090d34;
        public static final int recycler_history = 0x7f090d33;
        public static final int recy = 0x7f090d32;
        public static final int rb_checkedRemote = 0x7f090d31;
        public static final int range_middle_reliout = 0x7f090d30;
        public static final int range_low_reliout = 0x7f090d2f;
        public static final int range_high_reliout = 0x7f090d2e;
        public static final int ramp_progress = 0x7f090d2d;
        public static final int ramp1_plus = 0x7f090d2c;
        public static final int ramp1_minus = 0x7f090d2b;
        public static final int radiogroup = 0x7f090d2a;
        public static final int radio_mode_third = 0x7f090d29;
        public static final int radio_mode_second = 0x7f090d28;
        public static final int radio_mode_first = 0x7f090d27;
        public static final int ra_wide = 0x7f090d26;
        public static final int ra_small = 0x7f090d25;
        public static final int ra_in = 0x7f090d24;
        public static final int r8k_progress = 0x7f090d23;
        public static final int r8k_1_plus = 0x7f090d22;
        public static final int r8k_1_minus = 0x7f090d21;
        public static final int r62_progress = 0x7f090d20;
        public static final int r62_1_plus = 0x7f090d1f;
        public static final int r62_1_minus = 0x7f090d1e;
        public static final int r500_progress = 0x7f090d1d;
        public static final int r500_1_plus = 0x7f090d1c;
        public static final int r500_1_minus = 0x7f090d1b;
        public static final int r4k_progress = 0x7f090d1a;
        public static final int r4k_1_plus = 0x7f090d19;
        public static final int r4k_1_minus = 0x7f090d18;
        public static final int r31_progress = 0x7f090d17;
        public static final int r31_1_plus = 0x7f090d16;
        public static final int r31_1_minus = 0x7f090d15;
        public static final int r2k_progress = 0x7f090d14;
        public static final int r2k_1_plus = 0x7f090d13;
        public static final int r2k_1_minus = 0x7f090d12;
        public static final int r250_progress = 0x7f090d11;
        public static final int r250_1_plus = 0x7f090d10;
        public static final int r250_1_minus = 0x7f090d0f;
        public static final int r1k_progress = 0x7f090d0e;
        public static final int r1k_1_plus = 0x7f090d0d;
        public static final int r1k_1_minus = 0x7f090d0c;
        public static final int r16k_progress = 0x7f090d0b;
        public static final int r16k_1_plus = 0x7f090d0a;
        public static final int r16k_1_minus = 0x7f090d09;
        public static final int r125_progress = 0x7f090d08;
        public static final int r125_1_plus = 0x7f090d07;
        public static final int r125_1_minus = 0x7f090d06;
        public static final int question_image = 0x7f090d05;
        public static final int question = 0x7f090d04;
        public static final int quality_auth = 0x7f090d03;
        public static final int qrcode_layout = 0x7f090d02;
        public static final int qr_code_login_imageview = 0x7f090d01;
        public static final int qq_login_iv = 0x7f090d00;
        public static final int qq_login_icon = 0x7f090cff;
        public static final int q_text = 0x7f090cfe;
        public static final int q_edit = 0x7f090cfd;
        public static final int qSeekBar = 0x7f090cfc;
        public static final int prompt_content = 0x7f090cfb;
        public static final int progressbar_music_scaning = 0x7f090cfa;
        public static final int progressBar1 = 0x7f090cf9;
        public static final int progress = 0x7f090cf8;
        public static final int progPrebuffering = 0x7f090cf7;
        public static final int preview_image = 0x7f090cf6;
        public static final int preview_headerview = 0x7f090cf5;
        public static final int prevButton = 0x7f090cf4;
        public static final int pre_amp_text = 0x7f090cf3;
        public static final int pre_amp_edit = 0x7f090cf2;
        public static final int pre_amp_container = 0x7f090cf1;
        public static final int preAmpSeekBar = 0x7f090cf0;
        public static final int prametic_equalizer_activity_two_checkbox = 0x7f090cef;
        public static final int prametic_equalizer_activity_q_value_text = 0x7f090cee;
        public static final int prametic_equalizer_activity_q_seekbar = 0x7f090ced;
        public static final int prametic_equalizer_activity_preset_list = 0x7f090cec;
        public static final int prametic_equalizer_activity_preamp_value_text = 0x7f090ceb;
        public static final int prametic_equalizer_activity_preamp_seekbar = 0x7f090cea;
        public static final int prametic_equalizer_activity_one_checkbox = 0x7f090ce9;
        public static final int prametic_equalizer_activity_freq_value_text = 0x7f090ce8;
        public static final int prametic_equalizer_activity_freq_seekbar = 0x7f090ce7;
        public static final int prametic_equalizer_activity_boost_value_text = 0x7f090ce6;
        public static final int prametic_equalizer_activity_boost_seekbar = 0x7f090ce5;
        public static final int pp_id_playPositioningView = 0x7f090ce4;
        public static final int positionText = 0x7f090ce3;
        public static final int pop_tip = 0x7f090ce2;
        public static final int pop_text2 = 0x7f090ce1;
        public static final int plugin_list_status_height = 0x7f090ce0;
        public static final int playpauseButton = 0x7f090cdf;
        public static final int playlistinfo_play_positioning = 0x7f090cde;
        public static final int playlistinfo_change_show = 0x7f090cdd;
        public static final int playlist_info_title = 0x7f090cdc;
        public static final int playlist_info_status_bar_view = 0x7f090cdb;
        public static final int playlist_info_cover = 0x7f090cda;
        public static final int playlist_info_bottom_bar_container = 0x7f090cd9;
        public static final int playlist_info_back = 0x7f090cd8;
        public static final int playlist_header = 0x7f090cd7;
        public static final int playing_pos = 0x7f090cd6;
        public static final int player_control_panel = 0x7f090cd5;
        public static final int playall_button = 0x7f090cd4;
        public static final int play_way_text_view = 0x7f090cd3;
        public static final int play_title = 0x7f090cd2;
        public static final int play_sort_btn = 0x7f090cd1;
        public static final int play_random_text2 = 0x7f090cd0;
        public static final int play_random_text = 0x7f090ccf;
        public static final int play_random_button = 0x7f090cce;
        public static final int play_random_btn = 0x7f090ccd;
        public static final int play_random_bt = 0x7f090ccc;
        public static final int play_random = 0x7f090ccb;
        public static final int play_previous = 0x7f090cca;
        public static final int play_positioning_view = 0x7f090cc9;
        public static final int play_next = 0x7f090cc8;
        public static final int play_love = 0x7f090cc7;
        public static final int play_change = 0x7f090cc6;
        public static final int play_bar_container = 0x7f090cc5;
        public static final int play_bar = 0x7f090cc4;
        public static final int play_back = 0x7f090cc3;
        public static final int play_artist = 0x7f090cc2;
        public static final int play_all_music_button = 0x7f090cc1;
        public static final int play_all_count_text = 0x7f090cc0;
        public static final int play_all_button = 0x7f090cbf;
        public static final int play_all_btn = 0x7f090cbe;
        public static final int play_all_bt = 0x7f090cbd;
        public static final int play_all = 0x7f090cbc;
        public static final int playPositioning = 0x7f090cbb;
        public static final int playButton = 0x7f090cba;
        public static final int photograph = 0x7f090cb9;
        public static final int photo_album = 0x7f090cb8;
        public static final int phone_layout_parent = 0x7f090cb7;
        public static final int peq_q_seekbar = 0x7f090cb6;
        public static final int pb_play_circle = 0x7f090cb5;
        public static final int pathText = 0x7f090cb4;
        public static final int password_verify_layout = 0x7f090cb3;
        public static final int password_switch = 0x7f090cb2;
        public static final int password_input = 0x7f090cb1;
        public static final int parent_layout = 0x7f090cb0;
        public static final int parame_activity_title_text = 0x7f090caf;
        public static final int parame_activity_bar_view = 0x7f090cae;
        public static final int parallel_scan = 0x7f090cad;
        public static final int pager_overlay = 0x7f090cac;
        public static final int original_price_tv = 0x7f090cab;
        public static final int options = 0x7f090caa;
        public static final int optionlistView = 0x7f090ca9;
        public static final int option_list = 0x7f090ca8;
        public static final int option_button = 0x7f090ca7;
        public static final int option = 0x7f090ca6;
        public static final int only_native_content = 0x7f090ca5;
        public static final int online_layout = 0x7f090ca4;
        public static final int onedrive_list = 0x7f090ca3;
        public static final int onedrive_header_layout = 0x7f090ca2;
        public static final int now_playing_title = 0x7f090ca1;
        public static final int now_playing_seekbar = 0x7f090ca0;
        public static final int now_playing_play_state_txtSRRate = 0x7f090c9f;
        public static final int now_playing_play_state_txtDecoder = 0x7f090c9e;
        public static final int now_playing_play_state_txtBitRate = 0x7f090c9d;
        public static final int now_playing_ivInformationRender = 0x7f090c9c;
        public static final int now_playing_ivInformationHD = 0x7f090c9b;
        public static final int now_playing_ivInformationEqualizer = 0x7f090c9a;
        public static final int now_playing_cover = 0x7f090c99;
        public static final int now_playing_artist = 0x7f090c98;
        public static final int notice_warning_content = 0x7f090c97;
        public static final int normal_bottom_bar = 0x7f090c96;
        public static final int nextButton = 0x7f090c95;
        public static final int new_password_input = 0x7f090c94;
        public static final int name_et = 0x7f090c93;
        public static final int music_list_position_switch = 0x7f090c92;
        public static final int musicViewRoot = 0x7f090c91;
        public static final int musicNameTv = 0x7f090c90;
        public static final int mseb_equc_listview = 0x7f090c8f;
        public static final int ms_id_title_text = 0x7f090c8e;
        public static final int ms_id_swipeRefreshLayout = 0x7f090c8d;
        public static final int ms_id_recyclerView = 0x7f090c8c;
        public static final int ms_id_progress_bar = 0x7f090c8b;
        public static final int ms_id_image_view = 0x7f090c8a;
        public static final int ms_id_description_text = 0x7f090c89;
        public static final int more_menu = 0x7f090c88;
        public static final int miku_theme = 0x7f090c87;
        public static final int middle_range_checkbox = 0x7f090c86;
        public static final int meta_mmq = 0x7f090c85;
        public static final int menu_root_random_play = 0x7f090c84;
        public static final int menu_root_random = 0x7f090c83;
        public static final int menu_container = 0x7f090c82;
        public static final int menu_button = 0x7f090c81;
        public static final int menuButton = 0x7f090c80;
        public static final int meixuquxian = 0x7f090c7f;
        public static final int media_title_album = 0x7f090c7e;
        public static final int media_option_menu = 0x7f090c7d;
        public static final int media_list_rv = 0x7f090c7c;
        public static final int media_image_position = 0x7f090c7b;
        public static final int mediaList = 0x7f090c7a;
        public static final int main_viewpager = 0x7f090c79;
        public static final int main_vPager = 0x7f090c78;
        public static final int main_now_playing_song_list = 0x7f090c77;
        public static final int main_content_bottom = 0x7f090c76;
        public static final int main_content = 0x7f090c75;
        public static final int main_activity_title_tv = 0x7f090c74;
        public static final int main_activity_menu_iv = 0x7f090c73;
        public static final int main_activity_menu_ib = 0x7f090c72;
        public static final int mainBackgroundImage = 0x7f090c71;
        public static final int mach_listview = 0x7f090c70;
        public static final int mPath_in_generate_playlist = 0x7f090c6f;
        public static final int lyrics_circleindicator = 0x7f090c6e;
        public static final int ly_root_title = 0x7f090c6d;
        public static final int lv_pick_list = 0x7f090c6c;
        public static final int lv_directory_list = 0x7f090c6b;
        public static final int lv_device = 0x7f090c6a;
        public static final int lv_choose = 0x7f090c69;
        public static final int lv = 0x7f090c68;
        public static final int lrc_tv = 0x7f090c67;
        public static final int low_range_checkbox = 0x7f090c66;
        public static final int loopButton = 0x7f090c65;
        public static final int logo_item_4 = 0x7f090c64;
        public static final int logo_item_3 = 0x7f090c63;
        public static final int logo_item_2 = 0x7f090c62;
        public static final int logo_item_1 = 0x7f090c61;
        public static final int logo_img = 0x7f090c60;
        public static final int logo = 0x7f090c5f;
        public static final int loginout = 0x7f090c5e;
        public static final int login_title = 0x7f090c5d;
        public static final int login_qrcode_image_view = 0x7f090c5c;
        public static final int login_pasword = 0x7f090c5b;
        public static final int login_panel_alt = 0x7f090c5a;
        public static final int login_mask = 0x7f090c59;
        public static final int login_in_e_mail = 0x7f090c58;
        public static final int login_button = 0x7f090c57;
        public static final int locate_playing_button = 0x7f090c56;
        public static final int localview = 0x7f090c55;
        public static final int localServerList = 0x7f090c54;
        public static final int loading_progress = 0x7f090c53;
        public static final int loading_footer_view = 0x7f090c52;
        public static final int loading_bar = 0x7f090c51;
        public static final int ll_sound_config_save_save_to_server = 0x7f090c50;
        public static final int ll_search_tracks = 0x7f090c4f;
        public static final int ll_search_artist = 0x7f090c4e;
        public static final int ll_search_album = 0x7f090c4d;
        public static final int ll_root = 0x7f090c4c;
        public static final int ll_positioning_track = 0x7f090c4b;
        public static final int ll_password = 0x7f090c4a;
        public static final int ll_parent = 0x7f090c49;
        public static final int ll_new_password = 0x7f090c48;
        public static final int ll_line_view = 0x7f090c47;
        public static final int ll_history = 0x7f090c46;
        public static final int ll_email = 0x7f090c45;
        public static final int ll_control_q = 0x7f090c44;
        public static final int ll_control_gain = 0x7f090c43;
        public static final int ll_control_freq = 0x7f090c42;
        public static final int ll_control_filter_type = 0x7f090c41;
        public static final int ll_confirm = 0x7f090c40;
        public static final int ll_buttons = 0x7f090c3f;
        public static final int ll_bottom_control_bar = 0x7f090c3e;
        public static final int listview_dialog = 0x7f090c3d;
        public static final int list_view = 0x7f090c3c;
        public static final int list_panel = 0x7f090c3b;
        public static final int list_item_type = 0x7f090c3a;
        public static final int list_item_text = 0x7f090c39;
        public static final int list_item_right = 0x7f090c38;
        public static final int list_common = 0x7f090c37;
        public static final int listView = 0x7f090c36;
        public static final int list = 0x7f090c35;
        public static final int link_tip = 0x7f090c34;
        public static final int linearlayout = 0x7f090c33;
        public static final int line_container_ll = 0x7f090c32;
        public static final int likeblanklayoutid = 0x7f090c31;
        public static final int lightfly = 0x7f090c30;
        public static final int license_item = 0x7f090c2f;
        public static final int left_panel = 0x7f090c2e;
        public static final int left_line = 0x7f090c2d;
        public static final int left = 0x7f090c2c;
        public static final int layout_twitter = 0x7f090c2b;
        public static final int layout_status_height = 0x7f090c2a;
        public static final int layout_searching_controller = 0x7f090c29;
        public static final int layout_save_to_server = 0x7f090c28;
        public static final int layout_root = 0x7f090c27;
        public static final int layout_qq = 0x7f090c26;
        public static final int layout_header = 0x7f090c25;
        public static final int layout_empty_view = 0x7f090c24;
        public static final int layout_bottom = 0x7f090c23;
        public static final int layoutBottomContainer = 0x7f090c22;
        public static final int lay_loading = 0x7f090c21;
        public static final int lay_content = 0x7f090c20;
        public static final int iv_title_scan_folder = 0x7f090c1f;
        public static final int iv_title_randomplay = 0x7f090c1e;
        public static final int iv_title_music_source = 0x7f090c1d;
        public static final int iv_switch_style = 0x7f090c1c;
        public static final int iv_settings = 0x7f090c1b;
        public static final int iv_selector = 0x7f090c1a;
        public static final int iv_selected = 0x7f090c19;
        public static final int iv_right = 0x7f090c18;
        public static final int iv_progress = 0x7f090c17;
        public static final int iv_playing_control_head = 0x7f090c16;
        public static final int iv_mmq = 0x7f090c15;
        public static final int iv_loading_icon = 0x7f090c14;
        public static final int iv_left = 0x7f090c13;
        public static final int iv_dlna_icon = 0x7f090c12;
        public static final int iv_cover_blur_two = 0x7f090c11;
        public static final int iv_cover_blur_one = 0x7f090c10;
        public static final int iv_cover_background = 0x7f090c0f;
        public static final int iv_clear_search = 0x7f090c0e;
        public static final int iv_checked = 0x7f090c0d;
        public static final int iv_bg = 0x7f090c0c;
        public static final int iv_back = 0x7f090c0b;
        public static final int iv_album_cover = 0x7f090c0a;
        public static final int iv_album_blur_bg = 0x7f090c09;
        public static final int iv_album_1 = 0x7f090c08;
        public static final int iv = 0x7f090c07;
        public static final int itemtitle_textview = 0x7f090c06;
        public static final int itemsetting_playlist = 0x7f090c05;
        public static final int itemsetting_cleardata = 0x7f090c04;
        public static final int item_work_mode = 0x7f090c03;
        public static final int item_user_sex = 0x7f090c02;
        public static final int item_user_nickname = 0x7f090c01;
        public static final int item_user_mobile = 0x7f090c00;
        public static final int item_user_email = 0x7f090bff;
        public static final int item_usb_reset_alt = 0x7f090bfe;
        public static final int item_title = 0x7f090bfd;
        public static final int item_speed_bit = 0x7f090bfc;
        public static final int item_speed = 0x7f090bfb;
        public static final int item_sel_btn = 0x7f090bfa;
        public static final int item_right_image = 0x7f090bf9;
        public static final int item_num = 0x7f090bf8;
        public static final int item_land_screen = 0x7f090bf7;
        public static final int item_input = 0x7f090bf6;
        public static final int item_float_output = 0x7f090bf5;
        public static final int item_file_lock = 0x7f090bf4;
        public static final int item_dsd_compensate = 0x7f090bf3;
        public static final int item_auto_mute_data = 0x7f090bf2;
        public static final int item_audio_focus = 0x7f090bf1;
        public static final int itemText = 0x7f090bf0;
        public static final int item1 = 0x7f090bef;
        public static final int is_can_re_move = 0x7f090bee;
        public static final int isStart = 0x7f090bed;
        public static final int input_password = 0x7f090bec;
        public static final int input = 0x7f090beb;
        public static final int infoText = 0x7f090bea;
        public static final int info = 0x7f090be9;
        public static final int indicator_default = 0x7f090be8;
        public static final int include_play_bar = 0x7f090be7;
        public static final int include_layout = 0x7f090be6;
        public static final int import_icon = 0x7f090be5;
        public static final int imgbtn_toggle_state = 0x7f090be4;
        public static final int img_status = 0x7f090be3;
        public static final int img_collection_cover = 0x7f090be2;
        public static final int imgCover = 0x7f090be1;
        public static final int imb_library_sort = 0x7f090be0;
        public static final int imb_library_select = 0x7f090bdf;
        public static final int imb_album_song_play = 0x7f090bde;
        public static final int imb_actionbar_back = 0x7f090bdd;
        public static final int imagebutton_back_from_scroll_info = 0x7f090bdc;
        public static final int imagebtn_refresh = 0x7f090bdb;
        public static final int imagebtn_button_middle_right1 = 0x7f090bda;
        public static final int imagebtn_button_left = 0x7f090bd9;
        public static final int image_user_avatar = 0x7f090bd8;
        public static final int image_relaytive = 0x7f090bd7;
        public static final int image_info = 0x7f090bd6;
        public static final int imageView_gain = 0x7f090bd5;
        public static final int imageChoose = 0x7f090bd4;
        public static final int image = 0x7f090bd3;
        public static final int id_weibo_activity_id = 0x7f090bd2;
        public static final int id_v_emptyView = 0x7f090bd1;
        public static final int id_v_containerAreaOfBottomBar = 0x7f090bd0;
        public static final int id_tv_title = 0x7f090bcf;
        public static final int id_tv_playRandom = 0x7f090bce;
        public static final int id_tv_numberOfSongs = 0x7f090bcd;
        public static final int id_tracks_activity_batch_layout = 0x7f090bcc;
        public static final int id_top_view = 0x7f090bcb;
        public static final int id_title_bar_for_title = 0x7f090bca;
        public static final int id_title_bar_for_setting = 0x7f090bc9;
        public static final int id_title_bar_for_back = 0x7f090bc8;
        public static final int id_tieba_activity_id = 0x7f090bc7;
        public static final int id_tab_indicator = 0x7f090bc6;
        public static final int id_song_title_itemlayout2 = 0x7f090bc5;
        public static final int id_song_artist_itemlayout2 = 0x7f090bc4;
        public static final int id_slidingFinishFrame = 0x7f090bc3;
        public static final int id_sfl_slidingFinish = 0x7f090bc2;
        public static final int id_recyclerView = 0x7f090bc1;
        public static final int id_recyclefragment_top = 0x7f090bc0;
        public static final int id_privacy_activity_id = 0x7f090bbf;
        public static final int id_positioningview = 0x7f090bbe;
        public static final int id_plugins_fragments_view_pager = 0x7f090bbd;
        public static final int id_parent = 0x7f090bbc;
        public static final int id_online_plugin_list_tab = 0x7f090bbb;
        public static final int id_ok_btn = 0x7f090bba;
        public static final int id_name_localalbum = 0x7f090bb9;
        public static final int id_music_theme_user_info = 0x7f090bb8;
        public static final int id_more_iv_itemlayout2 = 0x7f090bb7;
        public static final int id_local_plugin_list_tab = 0x7f090bb6;
        public static final int id_loading_pb_itemlayout2 = 0x7f090bb5;
        public static final int id_list_item_name = 0x7f090bb4;
        public static final int id_license_view = 0x7f090bb3;
        public static final int id_legal_activity_id = 0x7f090bb2;
        public static final int id_iv_switchOperationMode = 0x7f090bb1;
        public static final int id_iv_playAll = 0x7f090bb0;
        public static final int id_item_img_itemlayout2 = 0x7f090baf;
        public static final int id_ib_close = 0x7f090bae;
        public static final int id_ib_back = 0x7f090bad;
        public static final int id_header_fill = 0x7f090bac;
        public static final int id_fl_locateCurrentSong = 0x7f090bab;
        public static final int id_fl_fragmentContainer = 0x7f090baa;
        public static final int id_fl_footer = 0x7f090ba9;
        public static final int id_dsp_loadDsp = 0x7f090ba8;
        public static final int id_divider_view = 0x7f090ba7;
        public static final int id_di_view = 0x7f090ba6;
        public static final int id_bilibili_activity_id = 0x7f090ba5;
        public static final int id_back_button = 0x7f090ba4;
        public static final int id_FirstLayout = 0x7f090ba3;
        public static final int id_3_errorview = 0x7f090ba2;
        public static final int id_3_content = 0x7f090ba1;
        public static final int idTitleCloseLayout = 0x7f090ba0;
        public static final int icon_select = 0x7f090b9f;
        public static final int icon_lightFreq = 0x7f090b9e;
        public static final int ic_redo = 0x7f090b9d;
        public static final int ibt_close = 0x7f090b9c;
        public static final int ib_password_old = 0x7f090b9b;
        public static final int ib_password_new = 0x7f090b9a;
        public static final int ib_password_confirm = 0x7f090b99;
        public static final int ib_back = 0x7f090b98;
        public static final int ib_add = 0x7f090b97;
        public static final int horizontalScrollView = 0x7f090b96;
        public static final int history_item_textView = 0x7f090b95;
        public static final int hint_text = 0x7f090b94;
        public static final int hint = 0x7f090b93;
        public static final int high_range_checkbox = 0x7f090b92;
        public static final int hifi_membership = 0x7f090b91;
        public static final int hide_folder = 0x7f090b90;
        public static final int hiby_audio_play_activity_title_btn_back = 0x7f090b8f;
        public static final int hiby_audio_play_activity_layout_sliding_layout = 0x7f090b8e;
        public static final int hiby_audio_play_activity_layout_content = 0x7f090b8d;
        public static final int hiby_audio_play_activity_bottom_time_elapsed = 0x7f090b8c;
        public static final int hiby_audio_play_activity_bottom_time_duration = 0x7f090b8b;
        public static final int hiby_audio_play_activity_bottom_play_control_btn_prev_song = 0x7f090b8a;
        public static final int hiby_audio_play_activity_bottom_play_control_btn_play = 0x7f090b89;
        public static final int hiby_audio_play_activity_bottom_play_control_btn_next_song = 0x7f090b88;
        public static final int hiby_audio_play_activity_bottom_btn_songlist = 0x7f090b87;
        public static final int hiby_audio_play_activity_bottom_btn_play_mode = 0x7f090b86;
        public static final int hiby_audio_play_activity_bottom_btn_more = 0x7f090b85;
        public static final int headset = 0x7f090b84;
        public static final int header_top_paddign = 0x7f090b83;
        public static final int header_text = 0x7f090b82;
        public static final int header_style_info_second_floor = 0x7f090b81;
        public static final int header_style_info = 0x7f090b80;
        public static final int header_root_layout = 0x7f090b7f;
        public static final int header_panel_right = 0x7f090b7e;
        public static final int header_panel_left = 0x7f090b7d;
        public static final int header_container = 0x7f090b7c;
        public static final int headerTabContainer = 0x7f090b7b;
        public static final int headerBackGround = 0x7f090b7a;
        public static final int head_title = 0x7f090b79;
        public static final int head_setting_title_tv = 0x7f090b78;
        public static final int head_setting_title_rl = 0x7f090b77;
        public static final int head_setting_title_layout = 0x7f090b76;
        public static final int head_root_layout = 0x7f090b75;
        public static final int head_back_btn = 0x7f090b74;
        public static final int head_back = 0x7f090b73;
        public static final int handsome_boy = 0x7f090b72;
        public static final int green_theme = 0x7f090b71;
        public static final int go_forget_pass_tv = 0x7f090b70;
        public static final int global_layout = 0x7f090b6f;
        public static final int git_hub_item_id = 0x7f090b6e;
        public static final int getCode_button = 0x7f090b6d;
        public static final int germanium = 0x7f090b6c;
        public static final int gain_text = 0x7f090b6b;
        public static final int gain_seek_bar = 0x7f090b6a;
        public static final int gain_icon = 0x7f090b69;
        public static final int gain_edit = 0x7f090b68;
        public static final int gainSeekBar = 0x7f090b67;
        public static final int full_screen_display = 0x7f090b66;
        public static final int frequencySeekBar = 0x7f090b65;
        public static final int freq_text = 0x7f090b64;
        public static final int freq_edit = 0x7f090b63;
        public static final int frame_layout = 0x7f090b62;
        public static final int frameLayout = 0x7f090b61;
        public static final int fragments_alertdialog_files_listview = 0x7f090b60;
        public static final int fragment_layout = 0x7f090b5f;
        public static final int fragment_container = 0x7f090b5e;
        public static final int forgetpwd_send_text = 0x7f090b5d;
        public static final int forget_pwd_et = 0x7f090b5c;
        public static final int forget_password = 0x7f090b5b;
        public static final int footer_layout = 0x7f090b5a;
        public static final int footer_container = 0x7f090b59;
        public static final int footer = 0x7f090b58;
        public static final int foot_view = 0x7f090b57;
        public static final int font_size_settings_list = 0x7f090b56;
        public static final int folder_list = 0x7f090b55;
        public static final int folder_fragment_container = 0x7f090b54;
        public static final int fm_content = 0x7f090b53;
        public static final int float_root_view = 0x7f090b52;
        public static final int flayout = 0x7f090b51;
        public static final int fl_bottom_view = 0x7f090b50;
        public static final int fl_bottomPlayBarContainer = 0x7f090b4f;
        public static final int fl_bottom = 0x7f090b4e;
        public static final int finish_layout = 0x7f090b4d;
        public static final int filter_switch = 0x7f090b4c;
        public static final int filter_spinner = 0x7f090b4b;
        public static final int filter_size_500 = 0x7f090b4a;
        public static final int filter_second_60 = 0x7f090b49;
        public static final int filter_prev = 0x7f090b48;
        public static final int filter_next = 0x7f090b47;
        public static final int file_return_localmusic = 0x7f090b46;
        public static final int file_recyclerview = 0x7f090b45;
        public static final int file_path_header = 0x7f090b44;
        public static final int file_list_song = 0x7f090b43;
        public static final int file_list_random = 0x7f090b42;
        public static final int file_list_playall = 0x7f090b41;
        public static final int file_list_layout_center_hidden_btn = 0x7f090b40;
        public static final int file_list_batch_operations = 0x7f090b3f;
        public static final int file_explorer_background = 0x7f090b3e;
        public static final int file_back_btn = 0x7f090b3d;
        public static final int feedback_item_id = 0x7f090b3c;
        public static final int feedback_item = 0x7f090b3b;
        public static final int fav_button = 0x7f090b3a;
        public static final int fav_btn = 0x7f090b39;
        public static final int fast_scroller_recycler_view = 0x7f090b38;
        public static final int facebook_login_iv = 0x7f090b37;
        public static final int facebook_login_icon = 0x7f090b36;
        public static final int fab_preset = 0x7f090b35;
        public static final int fab = 0x7f090b34;
        public static final int et_sound_config_save_name = 0x7f090b33;
        public static final int et_sound_config_save_device = 0x7f090b32;
        public static final int et_sound_config_save_description = 0x7f090b31;
        public static final int et_resendmail = 0x7f090b30;
        public static final int et_phone = 0x7f090b2f;
        public static final int et_password_old = 0x7f090b2e;
        public static final int et_new_password = 0x7f090b2d;
        public static final int et_input_member = 0x7f090b2c;
        public static final int et_feedback = 0x7f090b2b;
        public static final int et_confirm = 0x7f090b2a;
        public static final int error = 0x7f090b29;
        public static final int equalizer_selected_name_view = 0x7f090b28;
        public static final int equalizer = 0x7f090b27;
        public static final int eqc_selected_state = 0x7f090b26;
        public static final int eq_radio_low_frame = 0x7f090b25;
        public static final int eq_radio_fengzhi = 0x7f090b24;
        public static final int eq_radio_elevated = 0x7f090b23;
        public static final int eq_item_text = 0x7f090b22;
        public static final int eq_checkbox = 0x7f090b21;
        public static final int empty_view_layout = 0x7f090b20;
        public static final int empty_text = 0x7f090b1f;
        public static final int empty_panel = 0x7f090b1e;
        public static final int empty_layout = 0x7f090b1d;
        public static final int empty = 0x7f090b1c;
        public static final int email_text = 0x7f090b1b;
        public static final int email_layout = 0x7f090b1a;
        public static final int email_input = 0x7f090b19;
        public static final int email_accounts_input = 0x7f090b18;
        public static final int edit_verify_code_input = 0x7f090b17;
        public static final int edit_text_remarks = 0x7f090b16;
        public static final int edit_text_name = 0x7f090b15;
        public static final int edit_text_dev = 0x7f090b14;
        public static final int edit_referrer_input = 0x7f090b13;
        public static final int edit_query = 0x7f090b12;
        public static final int edit_password_input = 0x7f090b11;
        public static final int edit_nickname_input = 0x7f090b10;
        public static final int edit_name_input = 0x7f090b0f;
        public static final int edit_email_input = 0x7f090b0e;
        public static final int edit_confirm_password_input = 0x7f090b0d;
        public static final int edit_code_input = 0x7f090b0c;
        public static final int durationText = 0x7f090b0b;
        public static final int drag_handle = 0x7f090b0a;
        public static final int downloading_tab = 0x7f090b09;
        public static final int downloading = 0x7f090b08;
        public static final int downloaded_tab = 0x7f090b07;
        public static final int done_button = 0x7f090b06;
        public static final int disable_tv = 0x7f090b05;
        public static final int dialseekbar = 0x7f090b04;
        public static final int dialog_text = 0x7f090b03;
        public static final int dialog_list = 0x7f090b02;
        public static final int dialog_image = 0x7f090b01;
        public static final int devices_tv = 0x7f090b00;
        public static final int device_et = 0x7f090aff;
        public static final int detail_year = 0x7f090afe;
        public static final int detail_topbar = 0x7f090afd;
        public static final int detail_title = 0x7f090afc;
        public static final int detail_artist = 0x7f090afb;
        public static final int detail_album = 0x7f090afa;
        public static final int description_text = 0x7f090af9;
        public static final int describe_info = 0x7f090af8;
        public static final int describe_content = 0x7f090af7;
        public static final int desc = 0x7f090af6;
        public static final int delete_point = 0x7f090af5;
        public static final int default_theme = 0x7f090af4;
        public static final int decorView_statusBar = 0x7f090af3;
        public static final int debug_trigger = 0x7f090af2;
        public static final int debug_icon = 0x7f090af1;
        public static final int custom_theme = 0x7f090af0;
        public static final int custom_status_bar_hight = 0x7f090aef;
        public static final int custom_catalog_item_two = 0x7f090aee;
        public static final int custom_catalog_item_three = 0x7f090aed;
        public static final int custom_catalog_item_one = 0x7f090aec;
        public static final int cursor = 0x7f090aeb;
        public static final int current_internal_listspiner = 0x7f090aea;
        public static final int create_songlist_by_m3u = 0x7f090ae9;
        public static final int cover_tv = 0x7f090ae8;
        public static final int cover_style_image = 0x7f090ae7;
        public static final int cover_and_lrc_vp = 0x7f090ae6;
        public static final int coverBlurImage = 0x7f090ae5;
        public static final int count_view = 0x7f090ae4;
        public static final int count_text = 0x7f090ae3;
        public static final int copyright_text = 0x7f090ae2;
        public static final int copy_right_id = 0x7f090ae1;
        public static final int coordinatorLayout1 = 0x7f090ae0;
        public static final int controller_statusbar = 0x7f090adf;
        public static final int controller_background2 = 0x7f090ade;
        public static final int controller_background = 0x7f090add;
        public static final int contents_recyclerview = 0x7f090adc;
        public static final int content_usb_dac_info = 0x7f090adb;
        public static final int content_panel = 0x7f090ada;
        public static final int content_layout = 0x7f090ad9;
        public static final int content_hidden_layout = 0x7f090ad8;
        public static final int contentFrameForr2l = 0x7f090ad7;
        public static final int contact_item_id = 0x7f090ad6;
        public static final int contact_item = 0x7f090ad5;
        public static final int confirm_password_input = 0x7f090ad4;
        public static final int confirm_button = 0x7f090ad3;
        public static final int compact = 0x7f090ad2;
        public static final int common_top_title = 0x7f090ad1;
        public static final int common_title = 0x7f090ad0;
        public static final int common_header_btn_back = 0x7f090acf;
        public static final int collapsing_toolbar = 0x7f090ace;
        public static final int collapsingToolbar = 0x7f090acd;
        public static final int code_view = 0x7f090acc;
        public static final int code_input = 0x7f090acb;
        public static final int clearHistoryButton = 0x7f090aca;
        public static final int classicText = 0x7f090ac9;
        public static final int cl_play_control_panel = 0x7f090ac8;
        public static final int circularSeekBar2 = 0x7f090ac7;
        public static final int checkbox_click = 0x7f090ac6;
        public static final int check_update_item3 = 0x7f090ac5;
        public static final int check_text = 0x7f090ac4;
        public static final int check_mark = 0x7f090ac3;
        public static final int check_image = 0x7f090ac2;
        public static final int check_btn = 0x7f090ac1;
        public static final int check_box_sync_to_server = 0x7f090ac0;
        public static final int checkBox = 0x7f090abf;
        public static final int check = 0x7f090abe;
        public static final int channel_list_view = 0x7f090abd;
        public static final int change_sort_bt = 0x7f090abc;
        public static final int change_passwoid_top_line = 0x7f090abb;
        public static final int change_passwoid = 0x7f090aba;
        public static final int center_title = 0x7f090ab9;
        public static final int centerLockHorizontalScrollview = 0x7f090ab8;
        public static final int cb_sound_config_save_save_to_server = 0x7f090ab7;
        public static final int cb_recommend = 0x7f090ab6;
        public static final int cb_product = 0x7f090ab5;
        public static final int cb_feature = 0x7f090ab4;
        public static final int cb_anonymity = 0x7f090ab3;
        public static final int catalog_dialog_item_two_iv = 0x7f090ab2;
        public static final int catalog_dialog_item_three_iv = 0x7f090ab1;
        public static final int catalog_dialog_item_three = 0x7f090ab0;
        public static final int catalog_dialog_item_one_iv = 0x7f090aaf;
        public static final int catalog_dialog_item_one = 0x7f090aae;
        public static final int card_layout = 0x7f090aad;
        public static final int cancel_text = 0x7f090aac;
        public static final int bx_song_item_checkbox = 0x7f090aab;
        public static final int button_song_list = 0x7f090aaa;
        public static final int button_send_code = 0x7f090aa9;
        public static final int button_play_mode = 0x7f090aa8;
        public static final int button_more = 0x7f090aa7;
        public static final int button_login_out = 0x7f090aa6;
        public static final int button_batch_mode = 0x7f090aa5;
        public static final int button_back = 0x7f090aa4;
        public static final int btn_switch_batch = 0x7f090aa3;
        public static final int btn_sound_effect = 0x7f090aa2;
        public static final int btn_sort = 0x7f090aa1;
        public static final int btn_share = 0x7f090aa0;
        public static final int btn_selecting = 0x7f090a9f;
        public static final int btn_search = 0x7f090a9e;
        public static final int btn_save = 0x7f090a9d;
        public static final int btn_right_now = 0x7f090a9c;
        public static final int btn_random_play = 0x7f090a9b;
        public static final int btn_prefabs = 0x7f090a9a;
        public static final int btn_positioning_track = 0x7f090a99;
        public static final int btn_positioning = 0x7f090a98;
        public static final int btn_player_full_screen_entry = 0x7f090a97;
        public static final int btn_play_random = 0x7f090a96;
        public static final int btn_play_all = 0x7f090a95;
        public static final int btn_password_toggle = 0x7f090a94;
        public static final int btn_import = 0x7f090a93;
        public static final int btn_help = 0x7f090a92;
        public static final int btn_fangan = 0x7f090a91;
        public static final int btn_drilldown_import_export = 0x7f090a90;
        public static final int btn_default = 0x7f090a8f;
        public static final int btn_current_playlist = 0x7f090a8e;
        public static final int btn_count = 0x7f090a8d;
        public static final int btn_confirm_password_toggle = 0x7f090a8c;
        public static final int btn_clear_edittext = 0x7f090a8b;
        public static final int btn_change_sort = 0x7f090a8a;
        public static final int btn_change_play_bar_style = 0x7f090a89;
        public static final int btn_bulk_operation = 0x7f090a88;
        public static final int btn_backIcon = 0x7f090a87;
        public static final int btn_back = 0x7f090a86;
        public static final int btn_audio_path_info = 0x7f090a85;
        public static final int btn_add = 0x7f090a84;
        public static final int bt_sound_config_save_save = 0x7f090a83;
        public static final int bt_sound_config_save_cancel = 0x7f090a82;
        public static final int bt_authInEnrollDeviceCover = 0x7f090a81;
        public static final int bottombottom_custom_viewpager = 0x7f090a80;
        public static final int bottombar_region = 0x7f090a7f;
        public static final int bottombar_frame_layout = 0x7f090a7e;
        public static final int bottom_playbar = 0x7f090a7d;
        public static final int bottom_play_bar_layout = 0x7f090a7c;
        public static final int bottom_play_bar_container = 0x7f090a7b;
        public static final int bottom_bar_container = 0x7f090a7a;
        public static final int bottom_bar = 0x7f090a79;
        public static final int bottom = 0x7f090a78;
        public static final int black_theme = 0x7f090a77;
        public static final int bit_rate_content = 0x7f090a76;
        public static final int bit_quality = 0x7f090a75;
        public static final int bilibili_view = 0x7f090a74;
        public static final int belle = 0x7f090a73;
        public static final int batch_mode_button = 0x7f090a72;
        public static final int batch_mode_bt = 0x7f090a71;
        public static final int batch_mode = 0x7f090a70;
        public static final int batchModeBtn = 0x7f090a6f;
        public static final int band_9 = 0x7f090a6e;
        public static final int band_8 = 0x7f090a6d;
        public static final int band_7 = 0x7f090a6c;
        public static final int band_6 = 0x7f090a6b;
        public static final int band_5 = 0x7f090a6a;
        public static final int band_4 = 0x7f090a69;
        public static final int band_3 = 0x7f090a68;
        public static final int band_2 = 0x7f090a67;
        public static final int band_1 = 0x7f090a66;
        public static final int band_0 = 0x7f090a65;
        public static final int back_iv = 0x7f090a64;
        public static final int back_button = 0x7f090a63;
        public static final int back_btn = 0x7f090a62;
        public static final int back_bt = 0x7f090a61;
        public static final int backButton = 0x7f090a60;
        public static final int back = 0x7f090a5f;
        public static final int audiogenic = 0x7f090a5e;
        public static final int audio_play_more_btn = 0x7f090a5d;
        public static final int artist_lsv_option = 0x7f090a5c;
        public static final int artist_layer = 0x7f090a5b;
        public static final int artist_info_root = 0x7f090a5a;
        public static final int artistText = 0x7f090a59;
        public static final int apply_btn = 0x7f090a58;
        public static final int applications_tv = 0x7f090a57;
        public static final int appbar = 0x7f090a56;
        public static final int app_bar_layout = 0x7f090a55;
        public static final int all_list_recyclerview = 0x7f090a54;
        public static final int all_list_play_random_text = 0x7f090a53;
        public static final int all_list_music_count = 0x7f090a52;
        public static final int all_list_control_play = 0x7f090a51;
        public static final int all_list_batch_count_edit = 0x7f090a50;
        public static final int alertview_progress_bar = 0x7f090a4f;
        public static final int album_song_list = 0x7f090a4e;
        public static final int album_song_item_title = 0x7f090a4d;
        public static final int album_song_item_option_button = 0x7f090a4c;
        public static final int album_song_item_artist_name = 0x7f090a4b;
        public static final int album_play_positioning = 0x7f090a4a;
        public static final int album_info_toolbar = 0x7f090a49;
        public static final int album_info_title_tv = 0x7f090a48;
        public static final int album_info_sub_title_tv = 0x7f090a47;
        public static final int album_info_song_count_tv = 0x7f090a46;
        public static final int album_info_genre = 0x7f090a45;
        public static final int album_info_cover_iv = 0x7f090a44;
        public static final int album_info_collapsed_title_tv = 0x7f090a43;
        public static final int album_info_blur_cover_iv = 0x7f090a42;
        public static final int album_info_artist_tv = 0x7f090a41;
        public static final int album_info_album_tv = 0x7f090a40;
        public static final int album_art = 0x7f090a3f;
        public static final int albumText = 0x7f090a3e;
        public static final int albumCover = 0x7f090a3d;
        public static final int albumArtView = 0x7f090a3c;
        public static final int agreement_checkbox = 0x7f090a3b;
        public static final int advice_feedback_international = 0x7f090a3a;
        public static final int add_server_button = 0x7f090a39;
        public static final int activity_main_content_view = 0x7f090a38;
        public static final int activity_main = 0x7f090a37;
        public static final int activity_ctrol_playbar_tv = 0x7f090a36;
        public static final int activity_artistinfo_slidingFinishFrame = 0x7f090a35;
        public static final int activity_artistinfo_recyclerview = 0x7f090a34;
        public static final int activity_artistinfo_ppv = 0x7f090a33;
        public static final int activity_artistinfo_header_title_toolbar = 0x7f090a32;
        public static final int activity_artistinfo_header_title_title = 0x7f090a31;
        public static final int activity_artistinfo_header_title_sort_button = 0x7f090a30;
        public static final int activity_artistinfo_header_title_playAll_title = 0x7f090a2f;
        public static final int activity_artistinfo_header_title_playAll_button = 0x7f090a2e;
        public static final int activity_artistinfo_header_title_options_button = 0x7f090a2d;
        public static final int activity_artistinfo_header_title_layout = 0x7f090a2c;
        public static final int activity_artistinfo_header_title_count = 0x7f090a2b;
        public static final int activity_artistinfo_header_title_container = 0x7f090a2a;
        public static final int activity_artistinfo_header_title_back_button = 0x7f090a29;
        public static final int activity_artistinfo_header_title_Batch_button = 0x7f090a28;
        public static final int activity_artistinfo_header_title = 0x7f090a27;
        public static final int activity_artistinfo_header_cover_image_image = 0x7f090a26;
        public static final int activity_artistinfo_header_cover_image_background = 0x7f090a25;
        public static final int activity_artistinfo_header_cover_container = 0x7f090a24;
        public static final int activated_dsp_list = 0x7f090a23;
        public static final int actionbar_title = 0x7f090a22;
        public static final int actionbar_left_lay = 0x7f090a21;
        public static final int actionBar = 0x7f090a20;
        public static final int acount_button = 0x7f090a1f;
        public static final int account_input = 0x7f090a1e;
        public static final int account_info = 0x7f090a1d;
        public static final int account = 0x7f090a1c;
        public static final int a_playlist = 0x7f090a1b;
        public static final int a_mode = 0x7f090a1a;
        public static final int a_medianame = 0x7f090a19;
        public static final int a_artist = 0x7f090a18;
        public static final int a3_f2_list = 0x7f090a17;
        public static final int SlidingFrameLayout = 0x7f090a16;
        public static final int SlidingFinishFrameForLToRLayout = 0x7f090a15;
        public static final int LinearLayout4 = 0x7f090a14;
        public static final int Iv_BtnRight = 0x7f090a13;
        public static final int Iv_Back = 0x7f090a12;
        public static final int FrameLayout_bottom = 0x7f090a11;
        /**
         * Upper-case letters have lower character codes than '_', and '_' is lower than the
         * lower-case letters. So Pre_Amp (0x0008) and Setting_sleep (0x000e) come before _progress
         * (0x0011), which comes before every name starting with a lower-case letter.
         */
        public static final int Pre_Amp=0x7f090008;
        public static final int Setting_sleep=0x7f09000e;
        public static final int _progress=0x7f090011;
        /**
         * The prefix a_ puts these entries before about_. '_' (0x5f) sorts below 'b' (0x62), and
         * that order is reflected in their values 0x0012 to 0x001c.
         */
        public static final int a_address=0x7f090012;
        public static final int a_album=0x7f090013;
        public static final int a_artrist=0x7f090014;
        public static final int a_container=0x7f090015;
        public static final int a_count=0x7f090016;
        public static final int a_img=0x7f090017;
        public static final int a_model=0x7f090018;
        public static final int a_name=0x7f090019;
        public static final int a_plalist=0x7f09001a;
        public static final int a_progressbar=0x7f09001b;
        public static final int a_usb=0x7f09001c;
        public static final int about_app_icon=0x7f09001d;
        public static final int about_app_name=0x7f09001e;
        public static final int about_recommend=0x7f09001f;
        public static final int about_suggest_feedback=0x7f090020;
        public static final int about_user_guide=0x7f090021;
        public static final int about_version=0x7f090022;
        /**
         * The values jump from 0x0022 to 0x0045 here. That is one of many holes, and code must not
         * assume that neighbouring names have neighbouring values.
         */
        public static final int accordion=0x7f090045;
        public static final int acount_pic=0x7f090046;
        public static final int acrivation_vip_icon=0x7f090047;
        public static final int activation_text_info=0x7f09005b;
        public static final int ad_layout=0x7f09005d;
        public static final int adavabced_check=0x7f09005e;
        public static final int adavabced_item_support=0x7f09005f;
        public static final int adavabced_item_text=0x7f090060;
        public static final int adavabceditem_create_playlist_by_m3u=0x7f090061;
        public static final int adavabceditem_filter_nosongfile=0x7f090062;
        public static final int adavabceditem_filter_second_60=0x7f090063;
        public static final int adavabceditem_filter_size_500=0x7f090064;
        public static final int adavabceditem_telrotra=0x7f090065;
        public static final int adavabceditem_hide_folder=0x7f090066;
        public static final int adavabceditem_ignore_mmq_meta=0x7f090067;
        public static final int adcertisement_pass=0x7f090068;
        public static final int adcertisement_time=0x7f090069;
        public static final int add_mall_info=0x7f09006b;
        public static final int add_to_playlist=0x7f09006c;
        public static final int address_context=0x7f09006d;
        public static final int advanced_settings=0x7f09006e;
        public static final int advertisement_icon=0x7f09006f;
        public static final int advertisement_logo=0x7f090070;
        public static final int advertisement_product_bg=0x7f090071;
        public static final int advertisement_title=0x7f090072;
        public static final int advertisement_web=0x7f090073;
        public static final int af_audio_info=0x7f090074;
        public static final int agree_prolocol=0x7f090075;
        public static final int aiLightAndScreen=0x7f090076;
        public static final int aiMQARender=0x7f090077;
        public static final int aiMusicChannel=0x7f090078;
        public static final int ailpay=0x7f090079;
        public static final int album=0x7f09007a;
        /**
         * albumArtist and albumArtist_text (0x007b, 0x007c) come before album_artist (0x007d)
         * because 'A' sorts below '_'. These are three separate ids, even though the names are
         * nearly the same.
         */
        public static final int albumArtist=0x7f09007b;
        public static final int albumArtist_text=0x7f09007c;
        public static final int album_artist=0x7f09007d;
        public static final int album_btn=0x7f09007e;
        public static final int album_category_page=0x7f09007f;
        public static final int album_classify_list=0x7f090080;
        public static final int album_cover=0x7f090081;
        public static final int album_cover_show_style=0x7f090082;
        public static final int album_date=0x7f090083;
        public static final int album_head=0x7f090084;
        public static final int album_image=0x7f090085;
        public static final int album_img=0x7f090086;
        public static final int album_last_layout=0x7f090087;
        public static final int album_layout=0x7f090088;
        public static final int album_more_last=0x7f090089;
        public static final int album_more_rank=0x7f09008a;
        public static final int album_more_recommend=0x7f09008b;
        public static final int album_name=0x7f09008c;
        public static final int album_price=0x7f09008d;
        public static final int album_recommend_layout=0x7f09008e;
        public static final int album_recyclerView=0x7f09008f;
        public static final int album_samplerate=0x7f090090;
        public static final int album_samplerate_tv=0x7f090091;
        public static final int album_singer=0x7f090092;
        public static final int album_skip=0x7f090093;
        public static final int album_text=0x7f090094;
        public static final int album_type=0x7f090095;
        public static final int album_type_grid=0x7f090096;
        public static final int alipay_btn=0x7f090099;
        public static final int all_select=0x7f09009b;
        public static final int all_song_gridview=0x7f09009c;
        public static final int allsongpar=0x7f09009d;
        public static final int am_play_count=0x7f09009f;
        public static final int analog=0x7f0900a0;
        public static final int app_icon=0x7f0900a3;
        public static final int app_info_position=0x7f0900a4;
        public static final int app_info_progress=0x7f0900a5;
        public static final int app_installed=0x7f0900a6;
        public static final int app_installed_fra=0x7f0900a7;
        public static final int app_name=0x7f0900a8;
        public static final int app_not_find=0x7f0900a9;
        public static final int app_online_fra=0x7f0900aa;
        public static final int app_store=0x7f0900ab;
        public static final int app_uninstalled=0x7f0900ac;
        public static final int applist_vPager=0x7f0900ad;
        public static final int arcview_storage_size=0x7f0900af;
        public static final int area_album_layout=0x7f0900b0;
        public static final int area_album_recommend=0x7f0900b1;
        public static final int area_img=0x7f0900b2;
        public static final int area_item_explain=0x7f0900b3;
        public static final int area_item_title=0x7f0900b4;
        public static final int area_tv_recommend=0x7f0900b5;
        public static final int artist=0x7f0900b6;
        public static final int artist_text=0x7f0900b7;
        public static final int audio_audition_tv=0x7f0900ba;
        public static final int audio_focus_set=0x7f0900bb;
        public static final int audio_info_audition=0x7f0900bc;
        public static final int audio_out=0x7f0900bd;
        public static final int audio_player_next=0x7f0900be;
        public static final int audio_player_prev=0x7f0900bf;
        public static final int audio_setting=0x7f0900c0;
        public static final int audioinfo_duration=0x7f0900c1;
        public static final int audioinfo_price=0x7f0900c2;
        public static final int audioinfo_size=0x7f0900c3;
        public static final int audition_bt=0x7f0900c4;
        public static final int auto_match=0x7f0900ca;
        public static final int back2=0x7f0900cb;
        public static final int backgound_cover=0x7f0900cc;
        public static final int backgrundtoset=0x7f0900cd;
        public static final int backicon=0x7f0900ce;
        public static final int banner=0x7f0900cf;
        public static final int banner_img=0x7f0900d4;
        public static final int bar_nav_loading=0x7f0900d5;
        public static final int batteryOptimize=0x7f0900d8;
        public static final int beziercurvechart=0x7f0900db;
        public static final int bill_creat_time=0x7f0900dc;
        public static final int bill_no=0x7f0900dd;
        public static final int bill_status=0x7f0900de;
        public static final int bind_device_name=0x7f0900df;
        public static final int bind_device_time=0x7f0900e0;
        /**
         * bitRate (0x00e1) and bitrate (0x00e3) differ only in letter case. They are distinct
         * constants with distinct values, and one cannot stand in for the other.
         */
        public static final int bitRate=0x7f0900e1;
        public static final int bitRate_content=0x7f0900e2;
        public static final int bitrate=0x7f0900e3;
        public static final int bitrate_c=0x7f0900e4;
        public static final int bitrate_text=0x7f0900e5;
        public static final int bitrate_type=0x7f0900e6;
        public static final int black_ground=0x7f0900e7;
        public static final int black_theme_view=0x7f0900e8;
        public static final int blank_space=0x7f0900e9;
        public static final int bottomPlayBarNewUI=0x7f0900ec;
        public static final int bottom_layout=0x7f0900ed;
        public static final int bottom_lines=0x7f0900ee;
        public static final int bottom_lines2=0x7f0900ef;
        public static final int bottom_lines3=0x7f0900f0;
        public static final int bottom_popup_container=0x7f0900f1;
        public static final int bottom_selector_four=0x7f0900f2;
        public static final int bottom_selector_one=0x7f0900f3;
        public static final int bottom_selector_three=0x7f0900f4;
        public static final int bottom_selector_two=0x7f0900f5;
        public static final int bottom_selector_view=0x7f0900f6;
        public static final int bround_type_grid=0x7f0900f8;
        public static final int bt=0x7f0900f9;
        /**
         * The btn_* equaliser entries are sorted by the characters of their names, not by the
         * number in the name. btn_16k_add (0x00fc) comes before btn_1k_add (0x00fe), and
         * btn_31_add (0x0104) comes after btn_2k_sub (0x0103). Code that steps through bands by
         * value will therefore visit them in the order 125, 16k, 1k, 250, 2k, 31, 4k, 500, 62, 8k.
         */
        public static final int btn_125_add=0x7f0900fa;
        /**
         * Each band has an _add and a _sub entry, and _sub is always exactly one above _add in the
         * values shown here. Nothing in this class guarantees that pairing, so any pairing should
         * go by name.
         */
        public static final int btn_125_sub=0x7f0900fb;
        public static final int btn_16k_add=0x7f0900fc;
        public static final int btn_16k_sub=0x7f0900fd;
        public static final int btn_1k_add=0x7f0900fe;
        public static final int btn_1k_sub=0x7f0900ff;
        public static final int btn_250_add=0x7f090100;
        public static final int btn_250_sub=0x7f090101;
        public static final int btn_2k_add=0x7f090102;
        public static final int btn_2k_sub=0x7f090103;
        public static final int btn_31_add=0x7f090104;
        public static final int btn_31_sub=0x7f090105;
        public static final int btn_4k_add=0x7f090106;
        public static final int btn_4k_sub=0x7f090107;
        public static final int btn_500_add=0x7f090108;
        public static final int btn_500_sub=0x7f090109;
        public static final int btn_62_add=0x7f09010a;
        public static final int btn_62_sub=0x7f09010b;
        public static final int btn_8k_add=0x7f09010c;
        public static final int btn_8k_sub=0x7f09010d;
        public static final int btn_cancel=0x7f09010e;
        public static final int btn_clean=0x7f09010f;
        public static final int btn_close=0x7f090110;
        public static final int btn_ds_manage=0x7f090111;
        public static final int btn_encoding=0x7f090112;
        public static final int btn_ensure=0x7f090113;
        public static final int btn_loadmore=0x7f090114;
        public static final int btn_login=0x7f090115;
        public static final int btn_logout=0x7f090116;
        public static final int btn_more_layout=0x7f090117;
        public static final int btn_nav_back=0x7f090118;
        public static final int btn_ok=0x7f090119;
        public static final int btn_pre_amp_add=0x7f09011a;
        public static final int btn_pre_amp_sub=0x7f09011b;
        public static final int btn_registration=0x7f09011c;
        public static final int btn_search_devices=0x7f09011d;
        public static final int btn_send=0x7f09011e;
        public static final int btn_send_verify=0x7f09011f;
        public static final int btn_submit=0x7f090120;
        public static final int btn_subscribe=0x7f090121;
        public static final int btn_use=0x7f090122;
        public static final int btn_veriyf_mobie_number=0x7f090123;
        public static final int btn_veriyf_number=0x7f090124;
        public static final int button=0x7f090125;
        public static final int button_layout=0x7f090127;
        public static final int buttons=0x7f090128;
        public static final int cancel=0x7f090129;
        public static final int cancel_checkbox=0x7f09012c;
        public static final int cancel_content_tv=0x7f09012d;
        /**
         * cancel, cancl, cancle, cancle_button and cancle_layout are all separate ids with
         * separate values. Each name refers only to its own entry.
         */
        public static final int cancl=0x7f09012e;
        public static final int cancle=0x7f09012f;
        public static final int cancle_button=0x7f090130;
        public static final int cancle_layout=0x7f090131;
        public static final int carLyric=0x7f090132;
        public static final int card_view_pager=0x7f090133;
        public static final int category=0x7f090134;
        public static final int category_icon=0x7f090135;
        public static final int category_layout=0x7f090136;
        public static final int category_name=0x7f090137;
        public static final int category_select=0x7f090138;
        public static final int cbSaveToServer=0x7f090139;
        public static final int cb_anon=0x7f09013a;
        public static final int cb_check=0x7f09013b;
        public static final int cb_https=0x7f09013c;
        public static final int cd_name=0x7f09013d;
        public static final int change=0x7f090147;
        public static final int change_again_password=0x7f090148;
        public static final int change_again_password_info=0x7f090149;
        public static final int change_again_password_text=0x7f09014a;
        public static final int change_in_generate_playlist=0x7f09014b;
        public static final int change_initial_password_info=0x7f09014c;
        public static final int change_initial_password_text=0x7f09014d;
        public static final int change_music=0x7f09014e;
        public static final int change_new_password=0x7f09014f;
        public static final int change_new_password_info=0x7f090150;
        public static final int change_new_password_text=0x7f090151;
        public static final int change_skin=0x7f090152;
        public static final int change_theme=0x7f090153;
        public static final int channel=0x7f090154;
        public static final int channel_album_last=0x7f090155;
        public static final int channel_album_recommend=0x7f090156;
        public static final int channel_column_tv=0x7f090157;
        public static final int channel_column_tv_2=0x7f090158;
        public static final int channel_middle_banner=0x7f090159;
        public static final int channel_playlist=0x7f09015a;
        public static final int channel_text=0x7f09015b;
        public static final int channel_track_free=0x7f09015c;
        public static final int channel_track_recommend=0x7f09015d;
        public static final int check_box=0x7f09015e;
        public static final int check_netword=0x7f09015f;
        public static final int check_sampling=0x7f090160;
        public static final int check_select_all=0x7f090161;
        public static final int check_update_tv=0x7f090162;
        public static final int checkbox=0x7f090163;
        public static final int checkbox_app_error=0x7f090164;
        public static final int checkbox_container=0x7f090165;
        public static final int checkbox_content=0x7f090166;
        public static final int checkbox_high=0x7f090167;
        public static final int checkbox_item=0x7f090168;
        public static final int checkbox_linerlayout=0x7f090169;
        public static final int checkbox_low=0x7f09016a;
        public static final int checkbox_middle=0x7f09016b;
        public static final int checkbox_recommend=0x7f09016d;
        public static final int checkbox_save=0x7f09016e;
        public static final int checkbox_suggest_product=0x7f09016f;
        public static final int choose_check=0x7f090171;
        public static final int circle=0x7f090173;
        public static final int circle_view=0x7f090176;
        /**
         * circularSeekBar1 (0x0177) and circular_SeekBar1 (0x0179) are different ids.
         * circularSeekBar3 sits between them only because of how the names sort.
         */
        public static final int circularSeekBar1=0x7f090177;
        public static final int circularSeekBar3=0x7f090178;
        public static final int circular_SeekBar1=0x7f090179;
        public static final int classify_layout=0x7f09017a;
        public static final int classify_more=0x7f09017b;
        public static final int classify_title_iv=0x7f09017c;
        public static final int classify_tv=0x7f09017d;
        public static final int classifyacticity_lv=0x7f09017e;
        public static final int classifyactivity_mBar=0x7f09017f;
        public static final int clean_using_record=0x7f090180;
        public static final int clear=0x7f090181;
        public static final int clearEnd=0x7f090182;
        public static final int clickRemove=0x7f090184;
        public static final int clickToPlayer=0x7f090185;
        public static final int close_btn=0x7f090189;
        public static final int close_button=0x7f09018a;
        public static final int close_button_inplay=0x7f09018b;
        public static final int close_recommend=0x7f09018c;
        public static final int cmd_edt=0x7f09018d;
        public static final int collection_btn=0x7f09018f;
        public static final int column_content=0x7f090190;
        public static final int column_content_2=0x7f090191;
        public static final int column_content_layout_2=0x7f090192;
        public static final int column_item_left=0x7f090193;
        public static final int column_item_left_img=0x7f090194;
        public static final int column_item_left_name=0x7f090195;
        public static final int column_item_right=0x7f090196;
        public static final int column_item_right_img=0x7f090197;
        public static final int column_item_right_name=0x7f090198;
        public static final int comment=0x7f090199;
        public static final int commit=0x7f09019a;
        public static final int commodity_list=0x7f09019b;
        public static final int commodity_title=0x7f09019c;
        public static final int composer_name=0x7f09019f;
        public static final int computer_btn=0x7f0901a1;
        public static final int computer_view=0x7f0901a2;
        /**
         * container1 to container3 run without gaps (0x01a5 to 0x01a7). The container_* names
         * follow them because '_' sorts above the digits.
         */
        public static final int container1=0x7f0901a5;
        public static final int container2=0x7f0901a6;
        public static final int container3=0x7f0901a7;
        public static final int container_adavabced_item_content=0x7f0901a8;
        public static final int container_audio_play_bottom_playbar=0x7f0901a9;
        public static final int container_audio_play_bottom_playbar_head=0x7f0901aa;
        public static final int container_audio_play_head=0x7f0901ab;
        public static final int container_audioinfo_layout=0x7f0901ac;
        public static final int container_bottom=0x7f0901ad;
        public static final int container_bottom_playbar=0x7f0901ae;
        public static final int container_btn=0x7f0901af;
        public static final int container_btn_exit_app=0x7f0901b0;
        public static final int container_button=0x7f0901b1;
        public static final int container_center=0x7f0901b2;
        public static final int container_checkbox=0x7f0901b3;
        public static final int container_content_playview=0x7f0901b4;
        public static final int container_content_resouse=0x7f0901b5;
        public static final int container_control=0x7f0901b6;
        public static final int container_cursor=0x7f0901b7;
        public static final int container_d=0x7f0901b8;
        public static final int container_dialog_listview=0x7f0901b9;
        public static final int container_download_path_fragment=0x7f0901ba;
        public static final int container_edittext=0x7f0901bb;
        public static final int container_eq_blues=0x7f0901bc;
        public static final int container_eq_classic=0x7f0901bd;
        public static final int container_eq_custom=0x7f0901be;
        public static final int container_eq_dance=0x7f0901bf;
        public static final int container_eq_jazz=0x7f0901c0;
        public static final int container_eq_metal=0x7f0901c1;
        public static final int container_eq_pop=0x7f0901c2;
        public static final int container_eq_rock=0x7f0901c3;
        public static final int container_eq_voice=0x7f0901c4;

/**
 * Holder for view id constants. Each field is static final int with a literal value, so it is a
 * compile-time constant. Java copies the number into every class that reads it, so changing a
 * value here does nothing for code that was built earlier until that code is compiled again.
 */
	 /**
	  * Every value in this class has the same top half, 0x7f09, and only the low 16 bits tell ids
	  * apart. Each value has to be unique in this class, because views are matched by number alone
	  * and two names with the same number would find the same view. The fields are constants, so
	  * they can be used as switch case labels. Making any of them non-final or computed would
	  * break those case labels at compile time.
	  */
         /**
          * Worked split of one value: 0x7f0901c5 is (0x7f09 << 16) | 0x01c5, and the low part
          * 0x01c5 is 453. Only the low part changes from field to field.
          */
         public static final int container_generste_playlist=0x7f0901c5;
         public static final int container_head=0x7f0901c6;
         public static final int container_index=0x7f0901c7;
         public static final int container_ip_content=0x7f0901c8;
         /**注册页面，Facebook登录*/
         public static final int container_layout_login_facebook=0x7f0901c9;
         /**QQ登录*/
         public static final int container_layout_login_qq=0x7f0901ca;
         public static final int container_layout_login_sina=0x7f0901cb;
         public static final int container_layout_login_wx=0x7f0901cc;
         public static final int container_left=0x7f0901cd;

         public static final int container_line=0x7f0901ce;
         public static final int container_listview_item_name=0x7f0901cf;
         public static final int container_listview_item_text=0x7f0901d0;
         public static final int container_lyric=0x7f0901d1;
         public static final int container_nav_head=0x7f0901d2;
         public static final int container_online_action=0x7f0901d3;
         public static final int container_output_info=0x7f0901d4;
         /**支付类型-描述页面*/
         public static final int container_pay_orderdescribe=0x7f0901d5;
         /**播放页 --- 下方按键层*/
         public static final int container_playbar=0x7f0901d6;
         public static final int container_playlyricview=0x7f0901d7;

         public static final int container_replaygain_fix=0x7f0901d8;
         public static final int container_right=0x7f0901d9;
         public static final int container_save=0x7f0901da;
         public static final int container_scan_all=0x7f0901db;

         public static final int container_scan_appoint=0x7f0901dc;
         public static final int container_selector_bottom=0x7f0901dd;
         public static final int container_selector_head=0x7f0901de;
         public static final int container_singer_classify=0x7f0901df;

         public static final int container_sliding_finish=0x7f0901e0;
         public static final int container_songformat=0x7f0901e1;
         public static final int container_songlsit_create=0x7f0901e2;
         public static final int container_time=0x7f0901e3;

         public static final int container_title=0x7f0901e4;
         public static final int container_user_icon=0x7f0901e5;
         public static final int container_waitplay_item=0x7f0901e6;

         public static final int container_widget_listview_top=0x7f0901e7;
         public static final int container_widget_selector_head_select=0x7f0901e8;
         /**
          * The values are not consecutive everywhere. content is 0x7f0901e9 and contentPager is
          * 0x7f0901ea, but content_view_progress jumps to 0x7f0901ec. Look each id up by name,
          * never by adding an offset to a neighbour.
          */
         public static final int content=0x7f0901e9;

         public static final int contentPager=0x7f0901ea;


         public static final int content_view_progress=0x7f0901ec;

         /**更新通知对话框*/
         public static final int content_view_text1=0x7f0901ed;
         /**更新通知对话框*/
         public static final int content_view_text2=0x7f0901ee;
         public static final int content_view_text_waitdownload=0x7f0901ef;
         /**
          * contentlayout is 0x7f0901f0 and continures is 0x7f0901f2, another skip of one. So the
          * distance between two names says nothing about how many fields lie between them.
          */
         public static final int contentlayout=0x7f0901f0;

         public static final int continures=0x7f0901f2;
         /**蓝牙支持*/
         public static final int controllerBTEnable=0x7f0901f3;

         public static final int count=0x7f0901f6;
         public static final int count_song=0x7f0901f7;
         /**优惠券使用选择框*/
         public static final int coupon_checkbox=0x7f0901f9;
         /**优惠券兑换按钮*/
         public static final int coupon_exchange=0x7f0901fa;
         /**优惠券列表*/
         public static final int coupon_listview=0x7f0901fb;
         public static final int coupon_tips=0x7f0901fc;
         public static final int cover=0x7f0901fd;
         public static final int cover_background=0x7f0901fe;
         public static final int cover_pic=0x7f0901ff;
         public static final int cover_pic_shadow=0x7f090200;

         public static final int cover_recycler=0x7f090201;
         public static final int create_m3u_playlist=0x7f090203;
         public static final int credit_layout=0x7f090204;
         public static final int cubein=0x7f090205;
         public static final int cubeout=0x7f090206;
         /**播放界面 --- 当前播放歌曲*/
         public static final int curplay=0x7f090207;
         public static final int curplay_view=0x7f090208;
         public static final int current_posiiotn=0x7f090209;
         /**自定义主题的view*/
         public static final int custom_color_theme=0x7f09020c;
         /**自定义主题读数据*/
         public static final int custom_data_read=0x7f09020d;
         /**自定义主题写数据*/
         public static final int custom_data_send=0x7f09020e;
         public static final int custom_theme_view=0x7f09020f;
         public static final int cv=0x7f090211;
         public static final int cvCover=0x7f090212;
         public static final int cvIcon=0x7f090213;
         public static final int cvImg=0x7f090214;
         public static final int d_item=0x7f090215;
         public static final int d_pic=0x7f090216;

         public static final int day_night_mode=0x7f090219;

         public static final int def_advertisement_logo=0x7f090220;
         public static final int def_advertisement_text=0x7f090221;

         public static final int default_theme_view=0x7f090223;
         public static final int describ=0x7f090226;
         public static final int desktopLyric=0x7f09022c;
         public static final int desktopLyricLock=0x7f09022d;
         public static final int device=0x7f09022e;
         public static final int device_add_item=0x7f09022f;

         public static final int device_content=0x7f090230;
         public static final int device_item_text=0x7f090231;
         public static final int device_listview=0x7f090232;

         public static final int device_null_content_img=0x7f090233;
         public static final int device_text=0x7f090234;
         public static final int device_tiem_delete=0x7f090235;

         public static final int device_title=0x7f090236;
         public static final int device_title_layout=0x7f090237;
         public static final int dgv_wobble_tag=0x7f090238;

         public static final int dialog=0x7f090239;

         /**对话框关闭按钮*/
         public static final int dialog_close_btn=0x7f09023b;
         public static final int dialog_content=0x7f09023c;
         public static final int dialog_listview=0x7f09023d;
         public static final int dialog_play_container=0x7f09023e;
         public static final int dialog_title=0x7f09023f;
         /**更新对话框*/
         public static final int dialog_update_cancl=0x7f090240;
         /**更新对话框*/
         public static final int dialog_update_commit=0x7f090241;
         public static final int dialogadapter_line=0x7f090242;


         public static final int diskno=0x7f090249;
         public static final int diskno_text=0x7f09024a;
         /**网络服务 -- DMC 使能*/
         public static final int dmcEnable=0x7f09024b;
         public static final int dop_output=0x7f09024c;
         public static final int down_mall_category=0x7f09024d;

         public static final int down_mall_category_layout=0x7f09024e;
         /**下载管理主界面*/
         public static final int down_manager_layout=0x7f09024f;
         public static final int down_status=0x7f090250;
         public static final int download_change_btn=0x7f090251;
         public static final int download_count=0x7f090252;
         public static final int download_explorer_page=0x7f090253;
         public static final int download_file_page=0x7f090254;
         /**下载管理 -- 标题层*/
         public static final int download_head_layout=0x7f090255;
         public static final int download_ic=0x7f090256;
         public static final int download_info_content=0x7f090257;
         public static final int download_info_date=0x7f090258;
         public static final int download_info_times=0x7f090259;
         public static final int download_manager=0x7f09025a;
         public static final int download_manner_title=0x7f09025b;
         public static final int download_music_btn=0x7f09025c;
         public static final int download_percent_ic=0x7f09025d;
         public static final int download_percent_tv=0x7f09025e;
         public static final int download_setting=0x7f09025f;
         public static final int download_title=0x7f090260;
         public static final int download_wait_tv=0x7f090261;
         public static final int downloaded=0x7f090262;
         public static final int downloaded_album_tv=0x7f090263;
         public static final int downloaded_artist_tv=0x7f090264;
         public static final int downloaded_track_tv=0x7f090265;
         public static final int downloading3=0x7f090266;

         public static final int downtime_tv=0x7f090267;

         public static final int drawer_btn_ok=0x7f09026e;
         public static final int drawer_btn_reset=0x7f09026f;
         public static final int drawer_content=0x7f090270;
         public static final int drawer_layout=0x7f090271;
         public static final int drive_mode=0x7f090272;
         public static final int drop_dialog=0x7f090273;


         /**
          * These values follow the spelling of the names, not the numbers in them. dsd128_item
          * (0x7f090275) is lower than dsd64_item (0x7f090278). Code that sorts or loops over these
          * ids by value gets 128, 256, 512, 64, not rate order.
          */
         public static final int dsd128_item=0x7f090275;
         public static final int dsd256_item=0x7f090276;
         public static final int dsd512_item=0x7f090277;
         public static final int dsd64_item=0x7f090278;
         public static final int dsd_compensate=0x7f090279;
         public static final int dsd_mode_direction=0x7f09027a;
         public static final int dsd_sample_rate=0x7f09027b;

         public static final int dsp_item_text=0x7f09027c;
         public static final int dsp_loacllist=0x7f09027d;
         public static final int dsp_locallist_lv=0x7f09027e;
         public static final int dsp_locallist_null_tv=0x7f09027f;
         public static final int dsp_manager=0x7f090280;

         public static final int dsp_onlinelist=0x7f090281;
         public static final int dsp_onlinelist_error_btn=0x7f090282;
         public static final int dsp_onlinelist_lv=0x7f090283;
         public static final int dsp_onlinelist_null_tv=0x7f090284;
         public static final int dsp_onlinelist_search=0x7f090285;

         public static final int dsp_pluginlist_item_exist=0x7f090286;
         public static final int dsp_pluginlist_item_newversion_tv=0x7f090287;
         public static final int dsp_pluginlist_item_text=0x7f090288;
         public static final int dsp_pluginlist_item_text2=0x7f090289;
         public static final int dsp_pluginlist_item_version=0x7f09028a;
         public static final int dsp_pluginlist_item_version_tv=0x7f09028b;
         public static final int dsp_progressbar=0x7f09028c;
         public static final int dsp_recyclerview=0x7f09028d;
         public static final int dsp_tiem_select=0x7f09028e;


         public static final int editText=0x7f090297;
         public static final int editText_bandwidth=0x7f090298;
         public static final int editText_db=0x7f090299;
         public static final int editText_hz=0x7f09029a;

         public static final int edit_acount=0x7f09029c;
         public static final int edit_email=0x7f09029d;
         public static final int edit_exchange=0x7f09029e;
         public static final int edit_pwd=0x7f09029f;

         public static final int edit_securitycode=0x7f0902a1;

         public static final int edittext=0x7f0902a3;
         public static final int edittext_account=0x7f0902a4;
         public static final int edittext_decoder=0x7f0902a5;
         public static final int edittext_headset_type=0x7f0902a6;
         public static final int edittext_mobile_code=0x7f0902a7;
         public static final int edittext_mobile_number=0x7f0902a8;
         public static final int edittext_mobile_verify=0x7f0902a9;
         /**输入框*/
         public static final int edittext_name=0x7f0902aa;
         /**密码框*/
         public static final int edittext_password=0x7f0902ab;
         /**再次输入密码框*/
         public static final int edittext_password_ensure=0x7f0902ac;
         public static final int edittext_password_ensure_f_layout=0x7f0902ad;
         public static final int edittext_password_new=0x7f0902ae;
         public static final int edittext_password_new_f_layout=0x7f0902af;
         public static final int edittext_password_old=0x7f0902b0;
         public static final int edittext_password_old_f_layout=0x7f0902b1;
         public static final int edittext_search_audio=0x7f0902b2;
         public static final int edittext_suggest=0x7f0902b3;
         public static final int edittext_verify=0x7f0902b4;

         public static final int email_dec=0x7f0902b6;

         public static final int enable=0x7f0902b8;
         public static final int enableforekate=0x7f0902b9;

         public static final int end_tv=0x7f0902bf;
         public static final int ensure=0x7f0902c0;

         public static final int ensure_button=0x7f0902c1;


         public static final int eq_Import=0x7f0902c4;
         public static final int eq_boost=0x7f0902c5;
         public static final int eq_boost_data=0x7f0902c6;
         public static final int eq_cover_no=0x7f0902c7;
         public static final int eq_cover_yes=0x7f0902c8;
         public static final int eq_enable=0x7f0902c9;
         public static final int eq_enpreamp=0x7f0902ca;
         public static final int eq_fc=0x7f0902cb;
         public static final int eq_fc_data=0x7f0902cc;
         public static final int eq_foot_reset=0x7f0902cd;
         public static final int eq_image=0x7f0902ce;
         public static final int eq_import_list=0x7f0902cf;
         public static final int eq_import_set_list=0x7f0902d0;
         public static final int eq_listbox=0x7f0902d1;
         public static final int eq_preamp=0x7f0902d2;
         public static final int eq_preamp_data=0x7f0902d3;
         public static final int eq_preset=0x7f0902d4;
         public static final int eq_preset_icon=0x7f0902d5;
         public static final int eq_preset_text=0x7f0902d6;
         public static final int eq_save=0x7f0902d7;
         public static final int eq_slope=0x7f0902d8;
         public static final int eq_slope_data=0x7f0902d9;
         public static final int eq_statusbar=0x7f0902da;
         public static final int eq_title=0x7f0902db;
         /**
          * The equalizer band ids also follow name spelling, not frequency. equalizer_125 is
          * 0x7f0902dc and equalizer_31 is 0x7f0902e1. Stepping from equalizer_125 by one gives
          * 16K, 1K, 250, 2K, 31, 4K, 500, 62, 8K, so keep an explicit list when the bands must be
          * in frequency order.
          */
         public static final int equalizer_125=0x7f0902dc;
         public static final int equalizer_16K=0x7f0902dd;
         public static final int equalizer_1K=0x7f0902de;
         public static final int equalizer_250=0x7f0902df;
         public static final int equalizer_2K=0x7f0902e0;
         public static final int equalizer_31=0x7f0902e1;
         public static final int equalizer_4K=0x7f0902e2;
         public static final int equalizer_500=0x7f0902e3;
         public static final int equalizer_62=0x7f0902e4;
         public static final int equalizer_8K=0x7f0902e5;

         public static final int error_text=0x7f0902e6;
         public static final int error_text_dec=0x7f0902e7;

         public static final int etPwd=0x7f0902e9;
         public static final int et_account=0x7f0902ea;
         public static final int et_album_name=0x7f0902eb;
         public static final int et_alias=0x7f0902ec;
         public static final int et_code=0x7f0902ed;
         public static final int et_desc=0x7f0902ee;
         /**添加频点*/
         public static final int et_freq=0x7f0902ef;
         public static final int et_gain=0x7f0902f0;
         public static final int et_headphone=0x7f0902f1;
         public static final int et_input=0x7f0902f2;
         public static final int et_name=0x7f0902f3;
         public static final int et_password=0x7f0902f4;
         /**文件夹路径*/
         public static final int et_path=0x7f0902f5;
         /**服务器端口号*/
         public static final int et_port=0x7f0902f6;
         public static final int et_pre_amp=0x7f0902f7;
         public static final int et_q=0x7f0902f8;
         public static final int et_server_url=0x7f0902f9;
         public static final int et_setting_sleeptime=0x7f0902fa;
         public static final int et_singer=0x7f0902fb;
         public static final int et_song_name=0x7f0902fc;
         public static final int et_value=0x7f0902fd;
         public static final int exchange_btn=0x7f0902fe;
         public static final int exchange_button=0x7f0902ff;



         public static final int exit_app=0x7f090301;

         public static final int explain1=0x7f090304;
         public static final int explain2=0x7f090305;
         public static final int explain3=0x7f090306;
         /**
          * "final static" means exactly the same as "static final" in Java. The different word
          * order here changes nothing.
          */
         public final static int f_back=0x7f090307;
         public final static int f_checkbox=0x7f090308;
         public final static int f_checkbox2=0x7f090309;
         public final static int f_listview=0x7f09030a;
         /**
          * Only the value counts, not where a field is written. i5_navbar_layout (0x7f0903a1) is
          * declared among the f_ ids, but its number lies between hs_linerLayout (0x7f0903a0) and
          * ibDmr (0x7f0903a2). Check new values against the whole class, not just nearby lines.
          */
         public final static int i5_navbar_layout=0x7f0903a1;

         /**
          * fa_10 to fa_19 are consecutive, 0x7f09030b to 0x7f090314, so fa_10 + (n - 10) gives
          * fa_n only for n from 10 to 19. Adding 10 to fa_10 gives 0x7f090315, which is
          * fa_in_newplaylist and not another fa_ id.
          */
         public static final int fa_10=0x7f09030b;
         public static final int fa_11=0x7f09030c;
         public static final int fa_12=0x7f09030d;
         public static final int fa_13=0x7f09030e;
         public static final int fa_14=0x7f09030f;
         public static final int fa_15=0x7f090310;
         public static final int fa_16=0x7f090311;
         public static final int fa_17=0x7f090312;
         public static final int fa_18=0x7f090313;
         public static final int fa_19=0x7f090314;

         public static final int fa_in_newplaylist=0x7f090315;
         public static final int fabbutton=0x7f090316;
         /**Facebook登录*/
         public static final int facebook_icon=0x7f090317;

         public static final int file_name=0x7f090319;
         /**跳过*/
         public static final int file_skip=0x7f09031a;
         public static final int filiter_plus_layout=0x7f09031b;

         public static final int fill_middle_center=0x7f09031e;
         public static final int fill_middle_center_direction=0x7f09031f;
         public static final int fill_middle_center_select=0x7f090320;

         public static final int filter_tv=0x7f090323;

         public static final int filtertext=0x7f090324;
         public static final int flAction=0x7f09032f;
         /**
          * flColor1 to flColor5 are consecutive, 0x7f090330 to 0x7f090334. Adding 5 to flColor1
          * lands on flFontSizeBigger (0x7f090335), so any index over this run must stay between 0
          * and 4.
          */
         public static final int flColor1=0x7f090330;
         public static final int flColor2=0x7f090331;
         public static final int flColor3=0x7f090332;
         public static final int flColor4=0x7f090333;
         public static final int flColor5=0x7f090334;
         public static final int flFontSizeBigger=0x7f090335;
         public static final int flFontSizeSmaller=0x7f090336;
         public static final int flMain=0x7f090337;
         public static final int flNext=0x7f090338;
         public static final int flPlay=0x7f090339;
         public static final int flPrev=0x7f09033a;
         public static final int flToLock=0x7f09033b;
         public static final int flToSettings=0x7f09033c;
         public static final int fl_code=0x7f09033d;
         public static final int fl_container=0x7f09033e;
         public static final int fl_fav_albums=0x7f09033f;

         public static final int fl_fav_artists=0x7f090340;

         public static final int fl_in_newplaylist=0x7f090341;
         public static final int fl_line=0x7f090342;
         public static final int fl_newest=0x7f090343;
         public static final int fl_output=0x7f090344;
         public static final int fl_play_count=0x7f090345;
         public static final int fl_play_latest=0x7f090346;
         public static final int fl_pwd=0x7f090347;
         public static final int fl_recommend_today=0x7f090348;
         public static final int fl_search=0x7f090349;
         public static final int flingRemove=0x7f09034b;
         public static final int fliphorizontal=0x7f09034d;
         public static final int flipvertical=0x7f09034e;
         public static final int float_bar_layout=0x7f09034f;
         public static final int float_output_set=0x7f090350;
         /**folder name*/
         public static final int folder_name=0x7f090352;
         public static final int fomart=0x7f090353;
         /**字体选择*/
         public static final int font_setting=0x7f090354;
         /**找回密码*/
         public static final int forget_pwd=0x7f090356;
         public static final int format=0x7f090357;
         public static final int format_content=0x7f090358;
         public static final int format_text=0x7f090359;
         public static final int format_type=0x7f09035a;

         public static final int format_type_grid=0x7f09035b;
         public static final int four_title=0x7f09035c;
         public static final int fragment_background=0x7f09035d;

         public static final int fragment_fram_install=0x7f09035f;
         public static final int fragment_fram_online=0x7f090360;
         /**设置界面*/
         public static final int fragment_settings=0x7f090361;

         public static final int framelayout=0x7f090362;
         /**网络服务 -- 一级网络服务*/
         public static final int frist_se=0x7f090363;

         public static final int fu_layout_ll=0x7f090364;
         public static final int full_middle_center=0x7f090365;
         public static final int full_middle_center_direction=0x7f090366;
         public static final int full_middle_center_select=0x7f090367;

         /**获取安全码*/
         public static final int get_securitycode=0x7f09036a;

         /**充值页面*/
         public static final int googlepay_btn=0x7f090370;
         public static final int green_theme_view=0x7f090373;
         public static final int gridview=0x7f090374;
         public static final int gridview_item_mmqshow=0x7f090375;
         public static final int gridview_item_process_tv=0x7f090376;
         public static final int gridview_layout=0x7f090377;
         public static final int guide_img=0x7f09037a;
         public static final int guide_layout=0x7f09037b;
         /**
          * guide_subtitle (0x7f09037c) is lower than guide_title (0x7f09037d) only because of name
          * spelling. The numbers do not show which view comes first on screen.
          */
         public static final int guide_subtitle=0x7f09037c;
         public static final int guide_title=0x7f09037d;


         /**
          * This block skips from 0x7f09037e to 0x7f090387 at heda, to 0x7f09038a at
          * telrotra_contrl, and to 0x7f090392 at hifi_head_playlist_layout. Do not assume one id
          * follows another here.
          */
         public static final int half_imgv_mute=0x7f09037e;
         public static final int head=0x7f09037f;
         public static final int head_all_item=0x7f090380;
         public static final int head_bg=0x7f090381;
         public static final int head_layout=0x7f090382;
         public static final int head_line=0x7f090383;
         public static final int head_refresh_title=0x7f090384;
         public static final int head_se=0x7f090385;

         public static final int heda=0x7f090387;
         public static final int heda_dsp=0x7f090388;
         public static final int hiby_url=0x7f090389;

         public static final int telrotra_contrl=0x7f09038a;
         public static final int telrotra_device_layout=0x7f09038b;
         public static final int telrotra_image=0x7f09038c;
         public static final int telrotra_play=0x7f09038d;
         public static final int telrotra_probar=0x7f09038e;
         public static final int telrotra_title=0x7f09038f;



         public static final int hifi_head_playlist_layout=0x7f090392;
         public static final int hifi_head_vip_layout=0x7f090393;
         public static final int hifi_music_userinfo=0x7f090394;
         public static final int hifi_vip_btn=0x7f090395;
         public static final int hifi_vip_date=0x7f090396;

         public static final int hl_server_start=0x7f090398;


         public static final int hl_transparent_view=0x7f090399;

         public static final int homepage_content=0x7f09039c;

         public static final int horizontal=0x7f09039e;






         public static final int hs_linerLayout=0x7f0903a0;
         public static final int ibDmr=0x7f0903a2;
         public static final int ibLock=0x7f0903a3;
         public static final int ibMore=0x7f0903a4;
         public static final int ibNext=0x7f0903a5;
         public static final int ibPlay=0x7f0903a6;
         public static final int ibPrev=0x7f0903a7;
         public static final int ibSettings=0x7f0903a8;
         public static final int ib_action=0x7f0903a9;
         public static final int ib_close=0x7f0903aa;
         public static final int icon_dsd=0x7f0903ac;
         public static final int icon_telrotra=0x7f0903ae;
         public static final int icon_lhdc=0x7f0903af;
         public static final int icon_uat=0x7f0903b0;
         public static final int icon_usb=0x7f0903b1;
         public static final int iis=0x7f0903b5;
         public static final int imag_icon=0x7f0903b6;
         public static final int imageView=0x7f0903b8;
         public static final int imageView1=0x7f0903b9;
         public static final int image_button_reset=0x7f0903ba;
         public static final int image_content=0x7f0903bb;
         public static final int image_range=0x7f0903bc;

         public static final int imageview_sdcard=0x7f0903bd;

         public static final int imgLoad=0x7f0903be;
         public static final int imgb_audio_play_back=0x7f0903bf;
         public static final int imgb_audio_play_fav=0x7f0903c0;
         public static final int imgb_audio_play_more=0x7f0903c1;
         public static final int imgb_audio_play_play_mode=0x7f0903c2;

         public static final int imgb_audio_play_songlist=0x7f0903c3;
         /**播放页 --- 播放下一首*/
         public static final int imgb_audioplay_playbar_next=0x7f0903c4;
         /**播放页 --- 播放和暂停*/
         public static final int imgb_audioplay_playbar_play=0x7f0903c5;
         /**播放页 --- 播放上一首*/
         public static final int imgb_audioplay_playbar_previous=0x7f0903c6;
         /**
          * The extra spaces before the value change nothing. This is the same kind of constant as
          * the fields around it.
          */
         public final static int imgb_batch_mode=  0x7f0903c7;
         public static final int imgb_change_sort=0x7f0903c8;
         public static final int imgb_close=0x7f0903c9;
         public static final int imgb_fav_change=0x7f0903ca;
         public static final int imgb_nav_back=0x7f0903cb;
         public static final int imgb_nav_back_f=0x7f0903cc;
         public static final int imgb_nav_clean=0x7f0903cd;
         public static final int imgb_nav_close=0x7f0903ce;
         public static final int imgb_nav_setting=0x7f0903cf;

         public static final int imgb_play_next=0x7f0903d0;
         public static final int imgb_play_or_pause=0x7f0903d1;
         public static final int imgb_play_previous=0x7f0903d2;
         public static final int imgb_playbar_change=0x7f0903d3;
         public static final int imgb_playrandom=0x7f0903d4;
         public static final int imgb_show_mobile_code=0x7f0903d5;
         public static final int imgb_show_password_ensure_switch=0x7f0903d6;
         public static final int imgb_show_password_switch=0x7f0903d7;
         public static final int imgb_show_password_switch_ensure_new_pwd=0x7f0903d8;
         public static final int imgb_show_password_switch_new_pwd=0x7f0903d9;
         public static final int imgb_show_password_switch_original_pwd=0x7f0903da;
         public static final int imgv_anim_tip=0x7f0903db;
         /**设置右边箭头*/
         public static final int imgv_arrows=0x7f0903dc;

         public static final int imgv_audio_play_cover=0x7f0903dd;
         public static final int imgv_blur_mask=0x7f0903de;
         /**
          * The bottom selector ids follow name spelling: four 0x7f0903df, one 0x7f0903e0, three
          * 0x7f0903e1, two 0x7f0903e2. To map a tab position to its image, list the ids by hand;
          * do not use a base id plus the position.
          */
         public static final int imgv_bottom_selector_four=0x7f0903df;
         public static final int imgv_bottom_selector_one=0x7f0903e0;
         public static final int imgv_bottom_selector_three=0x7f0903e1;
         public static final int imgv_bottom_selector_two=0x7f0903e2;
         public static final int imgv_center=0x7f0903e3;
         public static final int imgv_cover=0x7f0903e4;
         public static final int imgv_cover_background=0x7f0903e5;
         public static final int imgv_cover_blur=0x7f0903e6;
         public static final int imgv_cover_default=0x7f0903e7;
         public static final int imgv_cursor=0x7f0903e8;
         public static final int imgv_cursor_bg=0x7f0903e9;
         public static final int imgv_dashboard_base=0x7f0903ea;
         public static final int imgv_item_cover=0x7f0903eb;
         /**播放页 --- 布局左边按键*/
         public static final int imgv_left=0x7f0903ec;
         public static final int imgv_nav_icon=0x7f0903ed;
         public static final int imgv_remove=0x7f0903ee;
         /**播放页 --- 布局右边按键*/
         public static final int imgv_right=0x7f0903ef;

         public static final int imgv_right_arrows=0x7f0903f0;
         public static final int imgv_storage_cover=0x7f0903f1;

         public static final int import_export_mixer=0x7f0903f2;
         /**从本地歌单包导入，各个歌单包页面的按钮*/
         public static final int import_local_file=0x7f0903f3;
         /**指示器样式*/
         public static final int indicator=0x7f0903f5;
         public static final int indicator_left=0x7f0903f7;
         public static final int indicator_right=0x7f0903f8;
         public static final int infomation=0x7f0903fa;
         /**初始密码*/
         public static final int initial_password=0x7f0903fb;
         public static final int input_style=0x7f0903fc;
         public static final int install_bt=0x7f0903fd;
         public static final int interval_time=0x7f0903fe;


         public static final int is_can_change_recycler=0x7f090401;
         public static final int is_can_move=0x7f090402;
         public static final int is_can_re_drag=0x7f090403;
         public static final int is_can_remove_item=0x7f090404;
         public static final int is_from_user_change=0x7f090405;
         public static final int itemIcon=0x7f090407;
         public static final int itemTitle=0x7f090408;
         /**组名字*/
         public static final int item_group_name=0x7f090409;
         public static final int item_group_recycler=0x7f09040a;
         public static final int item_home=0x7f09040b;
         /**
          * item_img_1 to item_img_3 are consecutive, 0x7f09040c to 0x7f09040e. Adding 3 to
          * item_img_1 gives item_layout_1 (0x7f09040f), not a fourth image.
          */
         public static final int item_img_1=0x7f09040c;
         public static final int item_img_2=0x7f09040d;
         public static final int item_img_3=0x7f09040e;
         /**
          * item_layout_1 and item_layout_2 come straight after the image ids, 0x7f09040f and
          * 0x7f090410. An index based on item_img_1 that goes past 2 reaches these layout ids
          * without any error.
          */
         public static final int item_layout_1=0x7f09040f;
         public static final int item_layout_2=0x7f090410;


/**
 * Holds resource identifiers as compile-time int constants. Java inlines such constants into every
 * class that reads them, so a changed value takes effect only after those classes are recompiled
 * too.
 */
    /**
     * Every value below is distinct and rises with the alphabetical order of the field names. A
     * new or renamed entry must keep each value unique, because these constants can serve as
     * switch case labels and two equal labels fail to compile.
     */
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

/**
 * Holds only compile-time int constants and no behaviour. Javac copies each value straight into
 * every class that reads it, so changing a number here has no effect on classes already compiled
 * against the old value until they are rebuilt.
 */

  /**
   * Every value in this class is distinct, and the values rise strictly in the same order as the
   * names. That uniqueness is what lets two of these constants sit as case labels in one switch; a
   * repeated value would be a duplicate-label compile error. The sequence has holes, so no id can
   * be worked out from a neighbour by adding one.
   */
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
	
	/**
	 * The values here rise together with the declaration order, which follows the names mostly
	 * alphabetically. Each value appears only once. If two names shared a number, a switch with
	 * both as case labels would fail to compile. Code comparing against either name could also not
	 * tell them apart.
	 */
		/**
		 * This is the lowest value in the group, 2131298485. From here the values go up by one per
		 * line until the first skip at uninstall_bt.
		 */
		public final static int tvFrom                  			= 2131298485;
		public final static int tvHistoryClear 						= 2131298486;
		public final static int tvInfo                   			= 2131298487;
		public final static int tvIntro                  			= 2131298488;
		public final static int tvLabel                  			= 2131298489;
		public final static int tvLastUpdated            			= 2131298490;
		public final static int tvLatency 							= 2131298491;
		public final static int tvLoad							= 2131298492;
		public final static int tvLoading							= 2131298493;
		public final static int tvLyric1                 			= 2131298494;
		public final static int tvLyric2                 			= 2131298495;
		public final static int tvLyricLine1PlaceHolder             = 2131298496;
		public final static int tvLyricLine2PlaceHolder             = 2131298497;
		public final static int tvMore                   			= 2131298498;
		public final static int tvName                   			= 2131298499;
        public final static int tvPageSize               			= 2131298500;
        public final static int tvPrivacyPolicy          			= 2131298501;
        public final static int tvPwdTips                 			= 2131298502;
        public final static int tvPwdTitle                   		= 2131298503;
        public final static int tvSave                   			= 2131298504;
        public final static int tvScanning              			= 2131298505;
        public final static int tvSearch                 			= 2131298506;
        public final static int tvServiceName            			= 2131298507;
        public final static int tvShare                  			= 2131298508;
        public final static int tvStartPage                			= 2131298509;
        public final static int tvSubtitle                   		= 2131298510;
        public final static int tvTeenModeSwitch                 	= 2131298511;
        public final static int tvThinEnd                   			= 2131298512;
        public final static int tvTitle                   			= 2131298513;
        public final static int tvTo                   			= 2131298514;
        public final static int tvToImport							= 2131298515;
        public final static int tvToPrefabs							= 2131298516;
        public final static int tvTotal                   			= 2131298517;
        public final static int tvUsbDevice								= 2131298518;
        public final static int tvUserAgreement               			= 2131298519;
        public final static int tv_action                   			= 2131298520;
        public final static int tv_air_soft								= 2131298521;
        public final static int tv_air_softEnd							= 2131298522;
        public final static int tv_air_sound							= 2131298523;
        public final static int tv_albumname							= 2131298524;
        public final static int tv_app_player_fu                    	= 2131298525;
        public final static int tv_artist                 				= 2131298526;
        public final static int tv_artist_style							= 2131298527;
        public final static int tv_artistname                 			= 2131298528;
        public final static int tv_audio_play_album                   	= 2131298529;
        public final static int tv_audio_play_artist                   	= 2131298530;
        public final static int tv_audio_play_songname               	= 2131298531;
        public final static int tv_audio_play_title               		= 2131298532;
        public final static int tv_audioplay_playbar_time_current       = 2131298533;
        public final static int tv_audioplay_playbar_time_total         = 2131298534;
        public final static int tv_bass_down                          	= 2131298535;
        public final static int tv_bass_elasticity                      = 2131298536;
        public final static int tv_bilibili                   			= 2131298537;
        public final static int tv_bottom_selector_four                 = 2131298538;
        public final static int tv_bottom_selector_one                  = 2131298539;
        public final static int tv_bottom_selector_three                = 2131298540;
        public final static int tv_bottom_selector_two                  = 2131298541;
        public final static int tv_brisk								= 2131298542;
        public final static int tv_briskEnd								= 2131298543;
        public final static int tv_center                     			= 2131298544;
        public final static int tv_change_style                     	= 2131298545;
        public final static int tv_channel_title                     	= 2131298546;
        public final static int tv_choose_meta_encoding			            = 2131298547;
        public final static int tv_cmd			                        = 2131298548;
        public final static int tv_confirm_meta_encoding			        = 2131298549;
        public final static int tv_content                     			= 2131298550;
        public final static int tv_cover                   				= 2131298551;
        public final static int tv_curplay                    			= 2131298552;
        public final static int tv_currentcount                       	= 2131298553;
        public final static int tv_cursor_value		                    = 2131298554;
        public final static int tv_custom                               = 2131298555;
        public final static int tv_custom_empty                         = 2131298556;
        public final static int tv_custom_title							= 2131298557;
        public final static int tv_datasource_name                     	= 2131298558;
        public final static int tv_desc                   				= 2131298559;
        public final static int tv_description                    		= 2131298560;
        public final static int tv_device                   			= 2131298561;
        public final static int tv_dialog_content                    	= 2131298562;
        public final static int tv_division                     		= 2131298563;
        public final static int tv_empty_tips 							= 2131298564;
        public final static int tv_enable 								= 2131298565;
        public final static int tv_encoding_err                         = 2131298566;
        public final static int tv_export                   			= 2131298567;
        public final static int tv_female_drug                    		= 2131298568;
        public final static int tv_female_male                   		= 2131298569;
        public final static int tv_female_soft                   		= 2131298570;
        public final static int tv_female_softEnd                   	= 2131298571;
        public final static int tv_filter_sp                   		    = 2131298572;
        public final static int tv_filter_type_icon			            = 2131298573;
        public final static int tv_forget_password               		= 2131298574;
        public final static int tv_form_title		                   	= 2131298575;
        public final static int tv_freq                   				= 2131298576;
        public final static int tv_gain                   				= 2131298577;
        public final static int tv_generste_playlist       				= 2131298578;
        public final static int tv_go_web       						= 2131298579;
        public final static int tv_go_web_fu_layout         			= 2131298580;
        public final static int tv_icp       					        = 2131298581;
        public final static int tv_import				    			= 2131298582;
        public final static int tv_import_tips			   				= 2131298583;
        public final static int tv_info			   						= 2131298584;
        public final static int tv_left			    					= 2131298585;
        public final static int tv_lrc			    					= 2131298586;
        public final static int tv_male			      					= 2131298587;
        public final static int tv_maxcount                            	= 2131298588;
        public final static int tv_message			       				= 2131298589;
        public final static int tv_musical			       				= 2131298590;
        public final static int tv_name			       					= 2131298591;
        public final static int tv_nav_title						    = 2131298592;
        public final static int tv_nav_title_sub						= 2131298593;
        public final static int tv_nickname			       				= 2131298594;
        public final static int tv_no			       					= 2131298595;
        public final static int tv_no_cover_tip			       			= 2131298596;
        public final static int tv_no_lrc_tip			       			= 2131298597;
        public final static int tv_non_toxic			       			= 2131298598;
        public final static int tv_non_toxicEnd			       			= 2131298599;
        public final static int tv_onserver_title			       		= 2131298600;
        public final static int tv_outputinfo_bitrate		           	= 2131298601;
        public final static int tv_outputinfo_samplebit			       	= 2131298602;
        public final static int tv_outputinfo_samplerate               	= 2131298603;
        public final static int tv_play_model			                = 2131298604;
        public final static int tv_playall_song_count			       	= 2131298605;
        public final static int tv_post_bar			       				= 2131298606;
        public final static int tv_pre_amp			       				= 2131298607;
        public final static int tv_primary_text			       			= 2131298608;
        public final static int tv_primaty			       				= 2131298609;
        public final static int tv_q			       					= 2131298610;
        public final static int tv_range			       				= 2131298611;
        public final static int tv_rear			       					= 2131298612;
        public final static int tv_rearEnd			       				= 2131298613;
        public final static int tv_register_by_email		          	= 2131298614;
        public final static int tv_report 		          				= 2131298615;
        public final static int tv_result                    			= 2131298616;
        public final static int tv_right                    			= 2131298617;
        public final static int tv_scan_all  							= 2131298618;
        public final static int tv_scan_file  							= 2131298619;
        public final static int tv_second_text  						= 2131298620;
        public final static int tv_seekbar  							= 2131298621;
        public final static int tv_seekbarEnd  							= 2131298622;
        public final static int tv_send_value  							= 2131298623;
        public final static int tv_share_cancel 						= 2131298624;
        public final static int tv_share_type 							= 2131298625;
        public final static int tv_sleeptime  							= 2131298626;
        public final static int tv_slow_elastic  						= 2131298627;
        public final static int tv_slow_elasticEnd  		    		= 2131298628;
        public final static int tv_soft                   				= 2131298629;
        public final static int tv_softEnd                   			= 2131298630;
        public final static int tv_song                   				= 2131298631;
        public final static int tv_song_count                   		= 2131298632;
        public final static int tv_statemenu                   			= 2131298633;
        public final static int tv_storage_name                   		= 2131298634;
        public final static int tv_storage_name_re                   	= 2131298635;
        public final static int tv_storage_size                         = 2131298636;
        public final static int tv_stylename                   			= 2131298637;
        public final static int tv_subsonic_name                   		= 2131298638;
        public final static int tv_sys_title                   			= 2131298639;
        public final static int tv_system_empty                   		= 2131298640;
        public final static int tv_terms_of_service           			= 2131298641;
        public final static int tv_thickness                   			= 2131298642;
        public final static int tv_thin                   				= 2131298643;
        public final static int tv_time                   				= 2131298644;
        public final static int tv_time_issue                   		= 2131298645;
        public final static int tv_tips                   				= 2131298646;
        public final static int tv_title                   				= 2131298647;
        public final static int tv_to_login                   			= 2131298648;
        public final static int tv_total                   				= 2131298649;
        public final static int tv_unbind	                    	    = 2131298650;
        public final static int tv_upgrade_cancel                     	= 2131298651;
        public final static int tv_upgrade_confirm                    	= 2131298652;
        public final static int tv_upgrade_feature                    	= 2131298653;
        public final static int tv_upgrade_info                    		= 2131298654;
        public final static int tv_upgrade_title                    	= 2131298655;
        public final static int tv_voice                    			= 2131298656;
        public final static int tv_volume_value                         = 2131298657;
        public final static int tv_wechat_pub                    		= 2131298658;
        public final static int tv_weibo                    			= 2131298659;
        public final static int twitter  								= 2131298660;
        public final static int two_title  								= 2131298661;
        public final static int type  								    = 2131298662;
        public final static int type_name  								= 2131298663;
        public final static int type_num  								= 2131298664;
        public final static int uat_quality  							= 2131298665;
        public final static int uat_switch  							= 2131298666;
        public final static int uiDeviceName  							= 2131298667;
        public final static int uiDeviceVersion  						= 2131298668;
        public final static int uiPower  								= 2131298669;
        public final static int uiVolMeter  							= 2131298670;
        /**
         * The numbering jumps from 2131298670 (uiVolMeter) to 2131298673. No name here holds
         * 2131298671 or 2131298672.
         */
        public final static int uninstall_bt							= 2131298673;
        public final static int unit_price		                        = 2131298674;
        public final static int unit_tv		                            = 2131298675;
        /**
         * The numbering skips 2131298676 and 2131298677 after unit_tv (2131298675). Those numbers
         * have no name in this group.
         */
        public final static int upgrade_feature_info		            = 2131298678;
        public final static int upload_layout		                    = 2131298679;
        public final static int usb_audio_access		                = 2131298680;
        public final static int usb_audio_sample_bit		            = 2131298681;
        public final static int usb_audio_setting		                = 2131298682;
        public final static int usb_audio_volume_lock		            = 2131298683;
        public final static int usb_audio_work_mode		                = 2131298684;
        public final static int usb_keep_alive		                    = 2131298685;
        public final static int usb_line		                        = 2131298686;
        public final static int usb_reset_alt		                    = 2131298687;
        public final static int usb_speed		                        = 2131298688;
        public final static int draroren_device_reboot		            = 2131298689;

        /**
         * The numbering skips 2131298690 after draroren_device_reboot (2131298689). The blank line
         * above marks where that number would sit.
         */
        public final static int use_gprs_connected		                = 2131298691;
        public final static int user_coupon_redeem		                = 2131298692;
        public final static int user_details_tv		                    = 2131298693;
        public final static int user_icon		                        = 2131298694;
        public final static int user_info_icon		                    = 2131298695;
        public final static int user_layout		                        = 2131298696;
        public final static int user_name		                        = 2131298697;
        public final static int user_name_layout		                = 2131298698;
        public final static int user_netfail_iv		                    = 2131298699;
        public final static int user_netfail_rl		                    = 2131298700;

        public final static int user_netfail_tv 						= 2131298701;
        public final static int user_netrefresh_tv 						= 2131298702;
        public final static int user_pwd 								= 2131298703;
        public final static int user_pwd_layout 						= 2131298704;
        public final static int user_vip_date 							= 2131298705;
        public final static int user_vip_description 					= 2131298706;
        public final static int user_vip_info 							= 2131298707;
        public final static int user_vip_redeem 						= 2131298708;
        public final static int userinfo_item_arrows 					= 2131298709;
        public final static int userinfo_item_checkbox 					= 2131298710;
        public final static int userinfo_item_icon 						= 2131298711;
        public final static int userinfo_item_info 						= 2131298712;
        public final static int userinfo_item_support 					= 2131298713;
        public final static int userinfo_item_text 						= 2131298714;
        public final static int userinfo_mmq 							= 2131298715;
        public final static int userinfo_set 							= 2131298716;
        public final static int userinfoitem_cancel_account 			= 2131298717;
        public final static int userinfoitem_user_bills 				= 2131298718;
        public final static int userinfoitem_user_change_icon 			= 2131298719;
        public final static int userinfoitem_user_change_password 		= 2131298720;
        public final static int userinfoitem_user_city 					= 2131298721;
        public final static int userinfoitem_user_email 				= 2131298722;
        public final static int userinfoitem_user_mobile 				= 2131298723;
        public final static int userinfoitem_user_name 					= 2131298724;
        public final static int userinfoitem_user_rights_transfer 		= 2131298725;
        public final static int userinfoitem_user_sex 					= 2131298726;
        public final static int vBottom									= 2131298727;
        public final static int vColor1                                 = 2131298728;
        public final static int vColor2                                 = 2131298729;
        public final static int vColor3                                 = 2131298730;
        public final static int vColor4                                 = 2131298731;
        public final static int vColor5                                 = 2131298732;
        public final static int vFontSizeBigger                         = 2131298733;
        public final static int vFontSizeSmaller                        = 2131298734;
        public final static int vPager							        = 2131298735;

        public final static int vTop 									= 2131298736;
        public final static int vague_view 								= 2131298737;
        public final static int version_code 							= 2131298738;
        public final static int version_content 						= 2131298739;
        public final static int version_size 							= 2131298740;
        public final static int vertical 								= 2131298741;
        /**
         * The numbering skips 2131298742 after vertical (2131298741).
         */
        public final static int vgSearch 								= 2131298743;
        public final static int vgTitle 								= 2131298744;
        public final static int vgUsbDevice								= 2131298745;
        public final static int vg_cover                                = 2131298746;
        public final static int vg_song_info                            = 2131298747;
        public final static int vg_top                                  = 2131298748;
        public final static int vg_top_nav                              = 2131298749;
        /**
         * The numbering jumps from 2131298749 (vg_top_nav) to 2131298756. This leaves six numbers,
         * 2131298750 to 2131298755, without a name here.
         */
        public final static int viewline							= 2131298756;
        public final static int viewline2							= 2131298757;
        public final static int viewpager							= 2131298758;
        public final static int viewpager1							= 2131298759;
        public final static int viewpagerIndicator                  = 2131298760;
        public final static int viewpager_local                     = 2131298761;
        public final static int viewpager_main_content              = 2131298762;
        public final static int viewpager_main_content_playview     = 2131298763;
        public final static int vip_date_layoput                    = 2131298764;
        public final static int vip_info_layout                     = 2131298765;
        public final static int vip_webview                         = 2131298766;
        /**
         * The numbering skips 2131298767 and 2131298768 after vip_webview (2131298766).
         */
        public final static int vleft							    = 2131298769;
        public final static int vline							    = 2131298770;
        public final static int vol_ajust_dac_text                  = 2131298771;
        public final static int vol_ajust_progressbar               = 2131298772;
        public final static int vol_popup_window                    = 2131298773;
        public final static int volume_circle_rotate                = 2131298774;
        public final static int volume_ic                           = 2131298775;
        public final static int volume_progress                     = 2131298776;
        public final static int volume_text                         = 2131298777;
        public final static int volume_value                        = 2131298778;
        public final static int volumn_mode                         = 2131298779;
        public final static int vumeter                             = 2131298780;
        public final static int webView							    = 2131298781;
        public final static int web_back						    = 2131298782;
        public final static int web_browser_pb                      = 2131298783;
        public final static int web_browser_webview                 = 2131298784;
        public final static int web_title						    = 2131298785;
        public final static int wechat							    = 2131298786;
        public final static int wechat_btn                          = 2131298787;
        public final static int wechatpay_btn						= 2131298788;
        public final static int weibo							    = 2131298789;
        public final static int weibo_icon						    = 2131298790;
        public final static int weixin							    = 2131298791;
        public final static int widget_head_activity_lan_ic_refresh	= 2131298792;
        public final static int widget_head_activity_lan_search		= 2131298793;
        public final static int widget_head_activity_lan_tv_count	= 2131298794;
        public final static int widget_line                         = 2131298795;

        /**
         * The widget_listview_* entries are split into blocks by prefix. Their values still run on
         * without a break from widget_line (2131298795) through
         * widget_selector_head_selectall_text (2131298811).
         */
        public final static int widget_listview_downloading_top_suspend                      = 2131298796;
        public final static int widget_listview_downloading_top_suspend_all                  = 2131298797;
        public final static int widget_listview_downloading_top_suspend_container            = 2131298798;
        public final static int widget_listview_downloading_top_tv_clear                     = 2131298799;

        public final static int widget_listview_styleinfo_top_layout_inplaylistinfo          = 2131298800;

        public final static int widget_listview_top_batchmode_button                         = 2131298801;
        public final static int widget_listview_top_change_show_button                       = 2131298802;
        public final static int widget_listview_top_play_button                              = 2131298803;
        public final static int widget_listview_top_play_songcount                           = 2131298804;
        public final static int widget_listview_top_play_space                               = 2131298805;
        public final static int widget_listview_top_play_text                                = 2131298806;
        public final static int widget_listview_top_track                                    = 2131298807;

        public final static int widget_logout_layout                                         = 2131298808;
        public final static int widget_selector_head_cancel                                  = 2131298809;
        public final static int widget_selector_head_checkbox                                = 2131298810;
        public final static int widget_selector_head_selectall_text                          = 2131298811;

        public final static int wifi_address					    = 2131298812;
        public final static int wifi_tranfer_image				    = 2131298813;
        public final static int wifi_tranfer_title				    = 2131298814;
        public final static int wifi_transfer					    = 2131298815;
        public final static int wifitransfer_address				= 2131298816;

        public final static int wifitransfer_fragment               = 2131298817;
        public final static int window_middle_center                = 2131298818;
        public final static int window_middle_center_direction      = 2131298819;
        public final static int window_middle_center_select         = 2131298820;

        /**
         * The numbering jumps from 2131298820 (window_middle_center_select) to 2131298824. This
         * leaves 2131298821 to 2131298823 without a name here.
         */
        public final static int work_name         					= 2131298824;
        /**
         * The numbering skips 2131298825 and 2131298826 after work_name (2131298824).
         */
        public final static int wxcirle         					= 2131298827;
        public final static int xiala         						= 2131298828;
        public final static int year         						= 2131298829;
        public final static int year_text         					= 2131298830;
        public final static int zoomin         						= 2131298831;
        /**
         * This is the highest value in the group, 2131298832. A new entry placed after it keeps
         * the rising order only if its number is larger. It must also stay below the integer
         * range, which starts at 2131361800.
         */
        public final static int zoomout         					= 2131298832;

        /**
         * The private constructor blocks instances, so the group is only reached through its
         * static fields.
         */
        private id() {}
    }

/**
 * Holder for int constants, split into nested groups: integer, Ids and layout. Every field is
 * public static final with a literal initializer, so each is a compile-time constant. Java copies
 * such constants into every class that reads them. If a number here changes, classes compiled
 * against the old number keep using it until they are recompiled too.
 */

	/**
	 * These numbers occupy 2131361800 to 2131361867. That range does not overlap the Ids range
	 * (2131298485 to 2131298832) or the layout range (2131492892 to 2131492989). Keep any new
	 * value out of the other groups' ranges, so that a number seen at runtime still points to one
	 * group only.
	 */
	public final static class integer {
	    public static final int viewpaper_page_margin = 0x7f0a004c;
		/**
		 * The stored value is 2131361800, not a small column count. Code that needs the number of
		 * columns must not use this constant directly as that count.
		 */
		public final static int gridview_columns		= 2131361800;
		/**
		 * The numbering jumps from 2131361800 to 2131361802. No name in this group maps to
		 * 2131361801, so a reverse lookup by that number finds nothing here.
		 */
		public final static int image_fade_in_duration	= 2131361802;
		public final static int listview_album_art 		= 2131361803;
		public final static int listview_padding_left 	= 2131361804;
		public final static int listview_padding_right 	= 2131361805;
		/**
		 * Between listview_padding_right (2131361805) and num_cols (2131361863) there is a gap of
		 * 57 numbers with no name in this group. A value in that range seen at runtime cannot be
		 * matched to any constant here.
		 */
		public final static int num_cols                = 2131361863;
		public final static int peak                    = 2131361864;
		/**
		 * The value skips 2131361865 and 2131361866 after peak. Those two numbers have no name in
		 * this group.
		 */
		public final static int viewpager_margin_width	= 2131361867;

		/**
		 * The private constructor blocks instances, so the group is only reached through its
		 * static fields.
		 */
		private integer() {}
	}
	
	/**
	 * The values here run from 2131492892 to 2131492989 with no gaps: 98 names for 98 numbers, one
	 * per line in declaration order. Inserting a name in the middle while keeping that rule means
	 * renumbering every entry after it. Because of the constant inlining noted on R,
	 * every class that reads a renumbered field must then be recompiled as well.
	 */
	public final static class layout {
	    public static final int fragment_player_settings = 0x7f0c0901;
	    public static final int dialog_comman_permssiton = 0x7f0c0900;
	    public static final int fragment_stream_playlists = 0x7f0c08ff;
	    public static final int setting_menu_view = 0x7f0c08fe;
	    public static final int cayin_activity_loca_song_info = 0x7f0c08fd;
	    public static final int item_format_list = 0x7f0c08fc;
	    public static final int fragment_tidal_home = 0x7f0c08fb;
	    public static final int fragment_qobuz_home = 0x7f0c08fa;
	    public static final int hifi_home_menu_item = 0x7f0c08f9;
	    public static final int hifi_music_home_page_fragment = 0x7f0c08f8;
	    public static final int sony_mall_fragment = 0x7f0c08f7;
	    public static final int sony_hires_fragment = 0x7f0c08f6;
	    public static final int item_link_menu = 0x7f0c08f5;
	    public static final int settingitem = 0x7f0c08f4;
	    public static final int item_media_list2 = 0x7f0c08f3;
	    public static final int item_playlist_queue = 0x7f0c08f2;
	    public static final int view_dialog_ky_recycler_list_item_for_pad = 0x7f0c08f1;
	    public static final int userinfo_item3 = 0x7f0c08f0;
	    public static final int userinfo_item = 0x7f0c08ef;
	    public static final int ui_medialib_device_content_album_small = 0x7f0c08ee;
	    public static final int ui_medialib_device_content_album = 0x7f0c08ed;
	    public static final int tv_layout_item_audios = 0x7f0c08ec;
	    public static final int track_list_item_view_st = 0x7f0c08eb;
	    public static final int track_list_item_view_radio_new = 0x7f0c08ea;
	    public static final int stagger_grid_item_for_landscreen = 0x7f0c08e9;
	    public static final int stagger_grid_item = 0x7f0c08e8;
	    public static final int song_fragment_playlist = 0x7f0c08e7;
	    public static final int simple_listitem_1 = 0x7f0c08e6;
	    public static final int simple_best_song_list_item = 0x7f0c08e5;
	    public static final int setting_online_music_switch_layout = 0x7f0c08e4;
	    public static final int search_more_layout = 0x7f0c08e3;
	    public static final int search_load_more_layout = 0x7f0c08e2;
	    public static final int scan_dialog_layout = 0x7f0c08e1;
	    public static final int podcasts_channels_layout = 0x7f0c08e0;
	    public static final int podcast_item = 0x7f0c08df;
	    public static final int playlist_info_track_list_item_transparent = 0x7f0c08de;
	    public static final int pcs_list_layout = 0x7f0c08dd;
	    public static final int no_data = 0x7f0c08dc;
	    public static final int newui_style_list_item_childview_land_small = 0x7f0c08db;
	    public static final int newui_style_list_item_childview = 0x7f0c08da;
	    public static final int new_lan_pro_recycler_fragment_item_album = 0x7f0c08d9;
	    public static final int new_album_activity_home_page_part_two_recycler_item = 0x7f0c08d8;
	    public static final int netdiskunlogin = 0x7f0c08d7;
	    public static final int netdisk = 0x7f0c08d6;
	    public static final int msslist_item9 = 0x7f0c08d5;
	    public static final int menu_layout = 0x7f0c08d4;
	    public static final int lyric_source_manager_item = 0x7f0c08d3;
	    public static final int lyric_panel_layout = 0x7f0c08d2;
	    public static final int lyric_offset_layout = 0x7f0c08d1;
	    public static final int loading_dialog = 0x7f0c08d0;
	    public static final int load_more_list_item = 0x7f0c08cf;
	    public static final int listview_item_title = 0x7f0c08ce;
	    public static final int list_item_of_simple_land = 0x7f0c08cd;
	    public static final int list_item_of_simple = 0x7f0c08cc;
	    public static final int layout_subtitle_setting = 0x7f0c08cb;
	    public static final int layout_songlist_listview_fragment_copy = 0x7f0c08ca;
	    public static final int layout_songlist_listview_fragment = 0x7f0c08c9;
	    public static final int layout_commom_file_item = 0x7f0c08c8;
	    public static final int item_title_search_view = 0x7f0c08c7;
	    public static final int item_songlist_list_33 = 0x7f0c08c6;
	    public static final int item_songlist_list = 0x7f0c08c5;
	    public static final int item_songlist_1_custom_ui_download_queue_add = 0x7f0c08c4;
	    public static final int item_search_recyclerview_linelayout = 0x7f0c08c3;
	    public static final int item_search_recyclerview_gridlayout = 0x7f0c08c2;
	    public static final int item_load_more_list2 = 0x7f0c08c1;
	    public static final int horizon_ui_listview_items = 0x7f0c08c0;
	    public static final int gridview_item2 = 0x7f0c08bf;
	    public static final int grid_item_smart_v0 = 0x7f0c08be;
	    public static final int grid_item_smart = 0x7f0c08bd;
	    public static final int fragmnet_file_explorer = 0x7f0c08bc;
	    public static final int fragment_style_media_list = 0x7f0c08bb;
	    public static final int fragment_scan_settings = 0x7f0c08ba;
	    public static final int fragment_online_album = 0x7f0c08b9;
	    public static final int fragment_of_indexable = 0x7f0c08b8;
	    public static final int fragment_no_song = 0x7f0c08b7;
	    public static final int fragment_home = 0x7f0c08b6;
	    public static final int fragment_file_browser = 0x7f0c08b5;
	    public static final int fragment_download_complete = 0x7f0c08b4;
	    public static final int fragment_album_3_layout_stream = 0x7f0c08b3;
	    public static final int fragement_4_1_channel_land = 0x7f0c08b2;
	    public static final int fragement_4 = 0x7f0c08b1;
	    public static final int dropbox_unlogin = 0x7f0c08b0;
	    public static final int dropbox_filelist = 0x7f0c08af;
	    public static final int dropbox_activity = 0x7f0c08ae;
	    public static final int dialog_lyric_settings = 0x7f0c08ad;
	    public static final int dialog_info_layout = 0x7f0c08ac;
	    public static final int delete_rename = 0x7f0c08ab;
	    public static final int custom_dialog_alert = 0x7f0c08aa;
	    public static final int cue_alert_dialog_list = 0x7f0c08a9;
	    public static final int cover_list_item = 0x7f0c08a8;
	    public static final int cover_data_source_manage_list_item = 0x7f0c08a7;
	    public static final int cayin_fragment_app_list = 0x7f0c08a6;
	    public static final int best_side_song_list_item = 0x7f0c08a5;
	    public static final int audiofx_adavanced_item3 = 0x7f0c08a4;
	    public static final int audiofx_adavanced_item = 0x7f0c08a3;
	    public static final int audio_listitem2 = 0x7f0c08a2;
	    public static final int audio_fragment = 0x7f0c08a1;
	    public static final int app_common_dialog_list = 0x7f0c08a0;
	    public static final int aphone_fragment_btnplaylist_layout = 0x7f0c089f;
	    public static final int all_song_fragment_portrait = 0x7f0c089e;
	    public static final int all_song_fragment_landscape = 0x7f0c089d;
	    public static final int album_list_recycler_activity = 0x7f0c089c;
	    public static final int adavanced_setting = 0x7f0c089b;
	    public static final int adapter_tv_item_view_advance3 = 0x7f0c089a;
	    public static final int adapter_tv_item_view_advance2 = 0x7f0c0899;
	    public static final int activity_tidal_albums = 0x7f0c0898;
	    public static final int activity_select_item_2 = 0x7f0c0897;
	    public static final int fragment_play_buttons = 0x7f0c0896;
	    public static final int viewpager_current_audioitem_skin = 0x7f0c0895;
	    public static final int viewpager_current_audioitem = 0x7f0c0894;
	    public static final int stream_item_all_song = 0x7f0c0893;
	    public static final int stream_item_album = 0x7f0c0892;
	    public static final int status_bar_dsp_view = 0x7f0c0891;
	    public static final int scanf_textview = 0x7f0c0890;
	    public static final int sampling_item = 0x7f0c088f;
	    public static final int root_directory_list_item = 0x7f0c088e;
	    public static final int register_email = 0x7f0c088d;
	    public static final int online_track_list_item2 = 0x7f0c088c;
	    public static final int new_lan_pro_recycler_activity = 0x7f0c088b;
	    public static final int new_album_fragment_information = 0x7f0c088a;
	    public static final int msslist_item5 = 0x7f0c0889;
	    public static final int mainpage_settingview_spinner_dropdown_item = 0x7f0c0888;
	    public static final int mainpage_funcview_spinner_item = 0x7f0c0887;
	    public static final int local_music_song_list_item_2_small = 0x7f0c0886;
	    public static final int local_music_song_list_item_2 = 0x7f0c0885;
	    public static final int listview_songlist_item = 0x7f0c0884;
	    public static final int listview_songlist = 0x7f0c0883;
	    public static final int listview_playlist_item = 0x7f0c0882;
	    public static final int listview_item4 = 0x7f0c0881;
	    public static final int listview_item3 = 0x7f0c0880;
	    public static final int listitem_theme_select = 0x7f0c087f;
	    public static final int listitem_song3 = 0x7f0c087e;
	    public static final int listitem_song2 = 0x7f0c087d;
	    public static final int layout_primary_list_item_album_grid_small = 0x7f0c087c;
	    public static final int layout_primary_list_item_album_grid = 0x7f0c087b;
	    public static final int layout_item_grid = 0x7f0c087a;
	    public static final int layout_item_audios = 0x7f0c0879;
	    public static final int layout_floating_play_bar = 0x7f0c0878;
	    public static final int lanfragment = 0x7f0c0877;
	    public static final int ky_sampling_item_for_pad = 0x7f0c0876;
	    public static final int item_track_sampling = 0x7f0c0875;
	    public static final int item_tap_lan_d2p_item_sample_rate_view_layout = 0x7f0c0874;
	    public static final int item_tap_d2p_item_sample_rate_view_layout = 0x7f0c0873;
	    public static final int item_recyclerview_gridlayout = 0x7f0c0872;
	    public static final int item_options = 0x7f0c0871;
	    public static final int item_list_footer = 0x7f0c0870;
	    public static final int item_detail_header = 0x7f0c086f;
	    public static final int item_detail = 0x7f0c086e;
	    public static final int item_album_grid_30 = 0x7f0c086d;
	    public static final int item_album_grid = 0x7f0c086c;
	    public static final int item_addtoplaylist = 0x7f0c086b;
	    public static final int ip_adapter = 0x7f0c086a;
	    public static final int grid_item = 0x7f0c0869;
	    public static final int g_adapter = 0x7f0c0868;
	    public static final int fragment_tip = 0x7f0c0867;
	    public static final int fragment_promo_gif = 0x7f0c0866;
	    public static final int fragment_of_multi_kind_simple_land = 0x7f0c0865;
	    public static final int fragment_of_multi_kind_simple = 0x7f0c0864;
	    public static final int fragment_local_small = 0x7f0c0863;
	    public static final int fragment_local = 0x7f0c0862;
	    public static final int fragment_dsp_plugin_list = 0x7f0c0861;
	    public static final int fragment_downloading = 0x7f0c0860;
	    public static final int fragment_downloaded = 0x7f0c085f;
	    public static final int fragment_app_cayin_list = 0x7f0c085e;
	    public static final int folder_select_dialog = 0x7f0c085d;
	    public static final int folder_list_item = 0x7f0c085c;
	    public static final int filedirectory_list_item = 0x7f0c085b;
	    public static final int dspplugin_list_item = 0x7f0c085a;
	    public static final int downloading_item = 0x7f0c0859;
	    public static final int dialog_volume_layout = 0x7f0c0858;
	    public static final int dialog_volume_control_layout = 0x7f0c0857;
	    public static final int dialog_describe_xml = 0x7f0c0856;
	    public static final int device_item = 0x7f0c0855;
	    public static final int cayin_listitem_media_info_item_2 = 0x7f0c0854;
	    public static final int aphone_fragment_myfavorite_layout = 0x7f0c0853;
	    public static final int albumfragment = 0x7f0c0852;
	    public static final int adapter_streamartist_media_listview = 0x7f0c0851;
	    public static final int activity_out_type_diy = 0x7f0c0850;
	    public static final int activity_cayinstream_app = 0x7f0c084f;
	    public static final int cayinlan_main = 0x7f0c084e;
	    public static final int cayin_activity_playlist_layout = 0x7f0c084d;
	    public static final int cayin_activity_local_layout = 0x7f0c084c;
	    public static final int cayin_activity_nas_layout = 0x7f0c084b;
	    public static final int item_activity_storage = 0x7f0c084a;
	    public static final int activity_storage = 0x7f0c0849;
	    public static final int activity_hiby_link = 0x7f0c0848;
	    public static final int activity_cayin_home_layout = 0x7f0c0847;
	    public static final int cayin_activity_network_layout = 0x7f0c0846;
	    public static final int input_article_name_layout = 0x7f0c0845;
	    public static final int three_items_dialog = 0x7f0c0844;
	    public static final int activity_user_item3 = 0x7f0c0843;
	    public static final int widget_normal_3x3 = 0x7f0c0842;
	    public static final int widget_normal_2x2 = 0x7f0c0841;
	    public static final int item_emby = 0x7f0c0840;
	    public static final int server_list_activity = 0x7f0c083f;
	    public static final int item_cover_text_v = 0x7f0c083e;
	    public static final int item_cover_text_v_3 = 0x7f0c083d;
	    public static final int layout_podcast_classification2 = 0x7f0c083c;
	    public static final int layout_podcast_classification3 = 0x7f0c083b;
	    public static final int activity_loacl_genre_info = 0x7f0c083a;
	    public static final int activity_loacl_genre_info_land = 0x7f0c0839;
	    public static final int listview_item_music3 = 0x7f0c0838;
	    public static final int listview_item_music2 = 0x7f0c0837;
	    public static final int item_emby_song = 0x7f0c0836;
	    public static final int item_emby_server_list = 0x7f0c0835;
	    public static final int activity_emby_song_list = 0x7f0c0834;
	    public static final int activity_song_list = 0x7f0c0833;
	    public static final int item_song_list = 0x7f0c0832;
	    public static final int adialog_normal = 0x7f0c0831;
	    public static final int dialog_tribar_item_list = 0x7f0c0830;
	    public static final int item_info_list = 0x7f0c082f;
	    public static final int dialog_scan_usb_tips = 0x7f0c082e;
	    public static final int dialog_scan_layout = 0x7f0c082d;
	    public static final int dialog_scan_big_layout = 0x7f0c082c;
	    public static final int dialog_type_two_btn = 0x7f0c082b;
	    public static final int dialog_exchange = 0x7f0c082a;
	    public static final int item_popupwindows_up = 0x7f0c0829;
	    public static final int activity_audiosource_detail = 0x7f0c0828;
	    public static final int jellyfin_activity_main = 0x7f0c0827;
	    public static final int item_search_result = 0x7f0c0826;
	    public static final int item_album_art = 0x7f0c0825;
	    public static final int item_search_his = 0x7f0c0824;
	    public static final int media_item = 0x7f0c0823;
	    public static final int media_item_small = 0x7f0c0822;
	    public static final int activity_album_info_zebra = 0x7f0c0821;
	    public static final int activity_artists_info = 0x7f0c0820;
	    public static final int item_artist_list = 0x7f0c081f;
	    public static final int item_artist_cover = 0x7f0c081e;
	    public static final int activity_mydummy3 = 0x7f0c081d;
	    public static final int adapter_server_list2 = 0x7f0c081c;
	    public static final int status_bar = 0x7f0c081b;
	    public static final int dialog_smb_plugin_select = 0x7f0c081a;
	    public static final int dialog_content_fade_in_out = 0x7f0c0819;
	    public static final int dialog_content_song_detail = 0x7f0c0818;
	    public static final int play_list = 0x7f0c0817;
	    public static final int login = 0x7f0c0816;
	    public static final int filecopy_loading = 0x7f0c0815;
	    public static final int buttom_playview = 0x7f0c0814;
	    public static final int layout_permissions_intro_view = 0x7f0c0813;
	    public static final int item_song_info = 0x7f0c0812;
	    public static final int activity_jellyfin = 0x7f0c0811;
	    public static final int activity_cloud_album_info = 0x7f0c0810;
	    public static final int track_item_v2 = 0x7f0c080f;
	    public static final int layout_common_bottom_play_ori = 0x7f0c080e;
	    public static final int layout_common_bottom_play = 0x7f0c080d;
	    public static final int basicmusiclib_activity_playlist_manager = 0x7f0c080c;
	    public static final int pop_drag = 0x7f0c080b;
	    public static final int startup_activity = 0x7f0c080a;
	    public static final int eq_activity = 0x7f0c0809;
	    public static final int hifi_collection = 0x7f0c0808;
	    public static final int sampling_frequency_activity = 0x7f0c0807;
	    public static final int activity_audioplayer_tv = 0x7f0c0806;
	    public static final int activity_audioplayer_cayin = 0x7f0c0805;
	    public static final int activity_audioplayer_high_resolution_ratio = 0x7f0c0804;
	    public static final int activity_audioplayer = 0x7f0c0803;
	    public static final int dialog_for_playlist = 0x7f0c0801;
	    public static final int dialog_single_input = 0x7f0c0800;
	    public static final int dialog_view_render_info_landscape = 0x7f0c07ff;
	    public static final int dialog_view_render_info = 0x7f0c07fe;
	    public static final int layout_item_sony_channel_group_subtitle = 0x7f0c07fd;
	    public static final int view_timing_off_detail_common = 0x7f0c07fc;
	    public static final int layout_item_sony_channel_group_bannear = 0x7f0c07fb;
	    public static final int music_square_recycler_item = 0x7f0c07fa;
	    public static final int baseview_loadable_recyclerview = 0x7f0c07f9;
	    public static final int share_searchresult_fragment = 0x7f0c07f8;
	    public static final int phone_songs_list_item = 0x7f0c07f7;
	    public static final int sound_effect_layout = 0x7f0c07f6;
	    public static final int dialog_item_sound_effect = 0x7f0c07f5;
	    public static final int layout_setting_link_setting_cover2 = 0x7f0c07f4;
	    public static final int layout_dialog_hiby_link_setting_retry = 0x7f0c07f3;
	    public static final int dialog_loading_dialog = 0x7f0c07f2;
	    public static final int fragment_account_info = 0x7f0c07f1;
	    public static final int audio_info_recyclerview_common_land_three = 0x7f0c07f0;
	    public static final int audio_info_recyclerview_common_land = 0x7f0c07ef;
	    public static final int audio_info_recyclerview_common_four = 0x7f0c07ee;
	    public static final int audio_info_recyclerview_common = 0x7f0c07ed;
	    public static final int dsp_item_button = 0x7f0c07ec;
	    public static final int sonyhires_artist_item = 0x7f0c07eb;
	    public static final int sonyhires_artist_fragment = 0x7f0c07ea;
	    public static final int account_dialog_layout = 0x7f0c07e9;
	    public static final int plugin_description_djalog = 0x7f0c07e8;
	    public static final int dsp_plugin_item = 0x7f0c07e7;
	    public static final int custom_adapter_batch_dialog_title_layout = 0x7f0c07e6;
	    public static final int phony_dsp_common_seek_bar = 0x7f0c07e5;
	    public static final int common_seek = 0x7f0c07e4;
	    public static final int popup_right_menu = 0x7f0c07e3;
	    public static final int dialog_login_dialog = 0x7f0c07e2;
	    public static final int web_login = 0x7f0c07e1;
	    public static final int fragment_usb_support = 0x7f0c07e0;
	    public static final int adapter_song_list2 = 0x7f0c07df;
	    public static final int view_audio_list_item = 0x7f0c07de;
	    public static final int dialog_track_list = 0x7f0c07dd;
	    public static final int dialog_smb_device = 0x7f0c07dc;
	    public static final int common_dialog_layout_with_extra_text = 0x7f0c07db;
	    public static final int common_dialog_layout_three_button = 0x7f0c07da;
	    public static final int common_dialog_layout_single_text2 = 0x7f0c07d9;
	    public static final int common_dialog_layout_single_text = 0x7f0c07d8;
	    public static final int common_dialog_layout_plain = 0x7f0c07d7;
	    public static final int common_dialog_layout_other = 0x7f0c07d6;
	    public static final int common_dialog_layout_no_button = 0x7f0c07d5;
	    public static final int common_dialog_layout_close = 0x7f0c07d4;
	    public static final int common_dialog_layout_bare = 0x7f0c07d3;
	    public static final int common_dialog_layout_adaptive2 = 0x7f0c07d2;
	    public static final int common_dialog_layout_adaptive = 0x7f0c07d1;
	    public static final int common_dialog_layout = 0x7f0c07d0;
	    public static final int page_search_all = 0x7f0c07cf;
	    public static final int r506 = 0x7f0c07ce;
	    public static final int r366 = 0x7f0c07cd;
	    public static final int dialog_music_operating = 0x7f0c07cc;
	    public static final int dsp_item_edit = 0x7f0c07cb;
	    public static final int listitem_track_local_disk_1 = 0x7f0c07ca;
	    public static final int fragment_emby_recycler_view = 0x7f0c07c9;
	    public static final int lrc_source_manage_fragment = 0x7f0c07c8;
	    public static final int common_dialog_content_type_3 = 0x7f0c07c7;
	    public static final int music_playbar_fragment = 0x7f0c07c6;
	    public static final int jellyfin_add_playlist_layout = 0x7f0c07c5;
	    public static final int fragment_private_cloud = 0x7f0c07c4;
	    public static final int login_webview_dialog = 0x7f0c07c3;
	    public static final int peq_detailed_dialog = 0x7f0c07c2;
	    public static final int fragment_search_album = 0x7f0c07c1;
	    public static final int layout_item_sony_channel_group_track = 0x7f0c07c0;
	    public static final int view_dspsetting_spinner = 0x7f0c07bf;
	    public static final int fragment_local_tracks = 0x7f0c07be;
	    public static final int music_play_list_main_emby_nft = 0x7f0c07bd;
	    public static final int n6_layout_player_horizontal = 0x7f0c07bc;
	    public static final int dialog_list_layout = 0x7f0c07bb;
	    public static final int dialog_auth = 0x7f0c07ba;
	    public static final int fragment_custom_cover = 0x7f0c07b9;
	    public static final int view_dsp_title_and_button = 0x7f0c07b8;
	    public static final int activity_search_list = 0x7f0c07b7;
	    public static final int r325 = 0x7f0c07b6;
	    public static final int dialog_skin_updating = 0x7f0c07b5;
	    public static final int layout_export_file_parameter = 0x7f0c07b4;
	    public static final int file_select_view = 0x7f0c07b3;
	    public static final int fragment_device_list = 0x7f0c07b2;
	    public static final int device_mmq = 0x7f0c07b1;
	    public static final int music_dsd_compensate_dialog_ver = 0x7f0c07b0;
	    public static final int music_dsd_compensate_dialog = 0x7f0c07af;
	    public static final int view_loading_dialog = 0x7f0c07ae;
	    public static final int dialog_alert = 0x7f0c07ad;
	    public static final int advance_play_cover_layout_miku = 0x7f0c07ac;
	    public static final int advance_play_cover_layout_land_small_cayin = 0x7f0c07ab;
	    public static final int advance_play_cover_layout_land_small = 0x7f0c07aa;
	    public static final int advance_play_cover_layout_cayin = 0x7f0c07a9;
	    public static final int advance_play_cover_layout = 0x7f0c07a8;
	    public static final int cover_fragment_layout2 = 0x7f0c07a7;
	    public static final int cover_fragment_layout10 = 0x7f0c07a6;
	    public static final int fragment_storage_list = 0x7f0c07a5;
	    public static final int fragment_cover2_list_item_land = 0x7f0c07a4;
	    public static final int fragment_cover2_list_item = 0x7f0c07a3;
	    public static final int fragment_onlinesource_list = 0x7f0c07a2;
	    public static final int charset_dialog_layout = 0x7f0c07a1;
	    public static final int addsongpopup_item = 0x7f0c07a0;
	    public static final int cover_layout = 0x7f0c079f;
	    public static final int dsp_item_checkbox = 0x7f0c079e;
	    public static final int inputdiaog2 = 0x7f0c079d;
	    public static final int play_bar_fragment_landscreen_small2_2 = 0x7f0c079c;
	    public static final int play_bar_fragment2 = 0x7f0c079b;
	    public static final int sony_track_list_item = 0x7f0c079a;
	    public static final int song_list_fragment = 0x7f0c0799;
	    public static final int dialog_server_info = 0x7f0c0798;
	    public static final int popup_song_menu_dialog_layout = 0x7f0c0797;
	    public static final int popup_window = 0x7f0c0796;
	    public static final int fragment_quality_auth_function = 0x7f0c0795;
	    public static final int dialog_lyric_list = 0x7f0c0794;
	    public static final int fragment_play_list = 0x7f0c0793;
	    public static final int fragment_middle_home = 0x7f0c0792;
	    public static final int activity_skip_main_music = 0x7f0c0791;
	    public static final int lan_lv_loading_sidebar_view = 0x7f0c0790;
	    public static final int fragment_indexed_list_item = 0x7f0c078f;
	    public static final int view_dspsetting_text_placeholder = 0x7f0c078e;
	    public static final int playing_lyric_fragment = 0x7f0c078d;
	    public static final int songlist_callfunction_dialog = 0x7f0c078c;
	    public static final int playlist_item = 0x7f0c078b;
	    public static final int album_dialog_playlist_layout = 0x7f0c078a;
	    public static final int tidal_web_dialog = 0x7f0c0789;
	    public static final int music_search_dialog_layout = 0x7f0c0788;
	    public static final int settings_save_dialog = 0x7f0c0787;
	    public static final int settings_name_dialog = 0x7f0c0786;
	    public static final int settings_name_detailed_dialog = 0x7f0c0785;
	    public static final int peq_import_dialog = 0x7f0c0784;
	    public static final int view_dsp_listview = 0x7f0c0783;
	    public static final int view_dspmanger_item = 0x7f0c0782;
	    public static final int card_music_list_separate_phone = 0x7f0c0781;
	    public static final int card_music_list_separate = 0x7f0c0780;
	    public static final int album_list_item_small = 0x7f0c077f;
	    public static final int album_list_item = 0x7f0c077e;
	    public static final int fragment_cover_and_lrc_datasource_manage = 0x7f0c077d;
	    public static final int activity_main_yellow = 0x7f0c077c;
	    public static final int dialog_server_edit = 0x7f0c077b;
	    public static final int fragment_now_playing = 0x7f0c077a;
	    public static final int layout_item_sony_channel_group_playlist = 0x7f0c0779;
	    public static final int fragment_horizontal_plauy_bar2_normal = 0x7f0c0778;
	    public static final int fragment_horizontal_plauy_bar2_dsd = 0x7f0c0777;
	    public static final int fragment_horizontal_plauy_bar2 = 0x7f0c0776;
	    public static final int input_dialog_layout = 0x7f0c0775;
	    public static final int play_bar_fragment = 0x7f0c0774;
	    public static final int sonyhires_playlist_item = 0x7f0c0773;
	    public static final int sonyhires_playlist = 0x7f0c0772;
	    public static final int dsp_active_list = 0x7f0c0771;
	    public static final int fragment_lrc_preview = 0x7f0c0770;
	    public static final int fragment_nas_drive = 0x7f0c076f;
	    public static final int emby_home_track_item = 0x7f0c076e;
	    public static final int dialog_playlist_landscape = 0x7f0c076d;
	    public static final int dialog_playlist = 0x7f0c076c;
	    public static final int eq_preset = 0x7f0c076b;
	    public static final int play_list_show_fragment_small = 0x7f0c076a;
	    public static final int play_list_show_fragment = 0x7f0c0769;
	    public static final int file_list_item_small = 0x7f0c0768;
	    public static final int file_list_item = 0x7f0c0767;
	    public static final int dsp_enable = 0x7f0c0766;
	    public static final int fragment_emby_album = 0x7f0c0765;
	    public static final int layout_item_sony_channel_group_album = 0x7f0c0764;
	    public static final int lyrics_pager = 0x7f0c0763;
	    public static final int work_item_album = 0x7f0c0762;
	    public static final int work_fragment_shortcut_item = 0x7f0c0761;
	    public static final int work_fragment_list = 0x7f0c0760;
	    public static final int vip_info_item2 = 0x7f0c075f;
	    public static final int view_left_label = 0x7f0c075e;
	    public static final int uikit_list_item_square2_small = 0x7f0c075d;
	    public static final int uikit_list_item_square2 = 0x7f0c075c;
	    public static final int track_item_layout = 0x7f0c075b;
	    public static final int track_item = 0x7f0c075a;
	    public static final int tidal_viewpager_list = 0x7f0c0759;
	    public static final int tidal_view_holder_playlist = 0x7f0c0758;
	    public static final int tidal_track_listview_item = 0x7f0c0757;
	    public static final int tidal_search_album_item = 0x7f0c0756;
	    public static final int tidal_playlist_item = 0x7f0c0755;
	    public static final int tidal_list_tracks_item = 0x7f0c0754;
	    public static final int tidal_list_item_track = 0x7f0c0753;
	    public static final int tidal_content = 0x7f0c0752;
	    public static final int strema_item = 0x7f0c0751;
	    public static final int stream_track_viewpager_item2 = 0x7f0c0750;
	    public static final int stream_track_viewpager_item = 0x7f0c074f;
	    public static final int stream_title_list_layout = 0x7f0c074e;
	    public static final int stream_title_item_layout = 0x7f0c074d;
	    public static final int stream_source_item = 0x7f0c074c;
	    public static final int stream_album_item = 0x7f0c074b;
	    public static final int sony_list_item3 = 0x7f0c074a;
	    public static final int song_list_view_feet = 0x7f0c0749;
	    public static final int song_list_view = 0x7f0c0748;
	    public static final int simple_stream_item2_with_state = 0x7f0c0747;
	    public static final int simple_list_layout = 0x7f0c0746;
	    public static final int recycler_view_with_header = 0x7f0c0745;
	    public static final int recycle_loadmore_item2 = 0x7f0c0744;
	    public static final int recycle_header_item_with_style = 0x7f0c0743;
	    public static final int qobuz_fragment_music_list = 0x7f0c0742;
	    public static final int progress_bar_window_layout = 0x7f0c0741;
	    public static final int progress_bar_layout = 0x7f0c0740;
	    public static final int playlist_item_layout = 0x7f0c073f;
	    public static final int music_lib_sync_layout = 0x7f0c073e;
	    public static final int music_lib_clear_dialog = 0x7f0c073d;
	    public static final int micro_item = 0x7f0c073c;
	    public static final int menu_list_item = 0x7f0c073b;
	    public static final int m_dialog_share = 0x7f0c073a;
	    public static final int listview_tracks_item = 0x7f0c0739;
	    public static final int listview_song_item = 0x7f0c0738;
	    public static final int listitem_online_stream_info = 0x7f0c0737;
	    public static final int layout_sony_list = 0x7f0c0736;
	    public static final int layout_song_item_sw400dp_layout = 0x7f0c0735;
	    public static final int layout_song_item = 0x7f0c0734;
	    public static final int layout_empty_view = 0x7f0c0733;
	    public static final int layout_browser_songlist_sw400dp_layout = 0x7f0c0732;
	    public static final int layout_browser_songlist = 0x7f0c0731;
	    public static final int jellyfin_create_playlist_dialog = 0x7f0c0730;
	    public static final int item_vip_info = 0x7f0c072f;
	    public static final int item_track_list = 0x7f0c072e;
	    public static final int item_title_three_dot_second = 0x7f0c072d;
	    public static final int item_title_three_dot = 0x7f0c072c;
	    public static final int item_stream_track_list_layout_small = 0x7f0c072b;
	    public static final int item_stream_track2_list_layout = 0x7f0c072a;
	    public static final int item_stream_grid_view = 0x7f0c0729;
	    public static final int item_sony_home_channel = 0x7f0c0728;
	    public static final int item_songs_list_gridview_imem_for_guide = 0x7f0c0727;
	    public static final int item_songs_list_gridview_imem = 0x7f0c0726;
	    public static final int item_song_jellyfin_normal = 0x7f0c0725;
	    public static final int item_song_jellyfin_land = 0x7f0c0724;
	    public static final int item_list_artist_grid = 0x7f0c0723;
	    public static final int item_layout_device = 0x7f0c0722;
	    public static final int item_layout4 = 0x7f0c0721;
	    public static final int item_album_category_group = 0x7f0c0720;
	    public static final int item_album = 0x7f0c071f;
	    public static final int grid_list_item = 0x7f0c071e;
	    public static final int frg_tracklist2_layout_small = 0x7f0c071d;
	    public static final int frg_tracklist2_layout = 0x7f0c071c;
	    public static final int frg_paging_track_grid = 0x7f0c071b;
	    public static final int fragment_top_played = 0x7f0c071a;
	    public static final int fragment_tidal_favdetail_layout = 0x7f0c0719;
	    public static final int fragment_tidal_fav_classify_info = 0x7f0c0718;
	    public static final int fragment_stream_source = 0x7f0c0717;
	    public static final int fragment_stream_song_layout = 0x7f0c0716;
	    public static final int fragment_stream_local_artist_list_layout = 0x7f0c0715;
	    public static final int fragment_stream_download = 0x7f0c0714;
	    public static final int fragment_sony_local_list = 0x7f0c0713;
	    public static final int fragment_sony_downloading = 0x7f0c0712;
	    public static final int fragment_song_list_streaming_small = 0x7f0c0711;
	    public static final int fragment_song_list_streaming = 0x7f0c0710;
	    public static final int fragment_song_jellyfin = 0x7f0c070f;
	    public static final int fragment_online_stream_list_adapter = 0x7f0c070e;
	    public static final int fragment_online_stream_list = 0x7f0c070d;
	    public static final int fragment_online_search_result = 0x7f0c070c;
	    public static final int fragment_main_recycle_list = 0x7f0c070b;
	    public static final int fragment_list_grid = 0x7f0c070a;
	    public static final int fragment_layout_recenter_music = 0x7f0c0709;
	    public static final int fragment_jellyfin_songs_layout = 0x7f0c0708;
	    public static final int fragment_hires_user_vip2 = 0x7f0c0707;
	    public static final int fragment_fullscreen_stream_lyric = 0x7f0c0706;
	    public static final int fragment_artist_list = 0x7f0c0705;
	    public static final int fragment_album_category_list = 0x7f0c0704;
	    public static final int fragment_ablum_detail = 0x7f0c0703;
	    public static final int floating_lyric_window = 0x7f0c0702;
	    public static final int dialog_playing_options = 0x7f0c0701;
	    public static final int dialog_options_layout = 0x7f0c0700;
	    public static final int dialog_message_layout = 0x7f0c06ff;
	    public static final int dialog_layout_wifi_transfer_progress = 0x7f0c06fe;
	    public static final int dialog_layout_strong_hint = 0x7f0c06fd;
	    public static final int dialog_layout_find_device = 0x7f0c06fc;
	    public static final int dialog_edit_layout = 0x7f0c06fb;
	    public static final int dialog_custom1 = 0x7f0c06fa;
	    public static final int common_listview_item_with_cover = 0x7f0c06f9;
	    public static final int com_listview_layout = 0x7f0c06f8;
	    public static final int bigger_card_item_simple_video = 0x7f0c06f7;
	    public static final int audioconvert_fragment_qobuzfavinfo = 0x7f0c06f6;
	    public static final int artist_list_layout = 0x7f0c06f5;
	    public static final int artist_fragment = 0x7f0c06f4;
	    public static final int album_list_view = 0x7f0c06f3;
	    public static final int album_item_simple_layout = 0x7f0c06f2;
	    public static final int activity_tidal_list_item_detail = 0x7f0c06f1;
	    public static final int activity_qobuzartistinfo = 0x7f0c06f0;
	    public static final int activity_playlist = 0x7f0c06ef;
	    public static final int activity_album_list_layout_land = 0x7f0c06ee;
	    public static final int activity_album_list_layout = 0x7f0c06ed;
	    public static final int single_row_layout_small = 0x7f0c06ec;
	    public static final int single_row_layout = 0x7f0c06eb;
	    public static final int play_bar_small_gray = 0x7f0c06ea;
	    public static final int play_bar_moto_white = 0x7f0c06e9;
	    public static final int play_bar_moto_big_white = 0x7f0c06e8;
	    public static final int play_bar_moto_big = 0x7f0c06e7;
	    public static final int play_bar_moto = 0x7f0c06e6;
	    public static final int play_bar_big_gray = 0x7f0c06e5;
	    public static final int play_bar_big = 0x7f0c06e4;
	    public static final int play_bar = 0x7f0c06e3;
        public static final int activity_setting = 0x7f0c0655;
        public static final int activity_main3 = 0x7f0c0656;
        public static final int vip_album_track_item_new_layout2 = 0x7f0c0657;
        public static final int view_album_track = 0x7f0c0658;
        public static final int tracks_album_list_item_big = 0x7f0c0659;
        public static final int todo_ringht_transfer = 0x7f0c065a;
        public static final int title_disk_num = 0x7f0c065b;
        public static final int tidal_browse_album_entry_item = 0x7f0c065c;
        public static final int tidal_album_item_for_groups = 0x7f0c065d;
        public static final int success_ringht_transfer = 0x7f0c065e;
        public static final int sony_vip_info_layout = 0x7f0c065f;
        public static final int sony_ranking_track_list = 0x7f0c0660;
        public static final int sony_ranking_track_item = 0x7f0c0661;
        public static final int sony_ranking_category_layout = 0x7f0c0662;
        public static final int sony_purchased_activity_layout = 0x7f0c0663;
        public static final int sony_playlist_item = 0x7f0c0664;
        public static final int sony_playlist_category_layout = 0x7f0c0665;
        public static final int sony_playlist = 0x7f0c0666;
        public static final int sony_hires_activity_tracklist = 0x7f0c0667;
        public static final int sony_downmall_rank_album_item = 0x7f0c0668;
        public static final int sony_download_redeem = 0x7f0c0669;
        public static final int sony_channel_track_list_mall = 0x7f0c066a;
        public static final int sony_category_item_layout = 0x7f0c066b;
        public static final int sony_activity_rank_song1 = 0x7f0c066c;
        public static final int song_information = 0x7f0c066d;
        public static final int song_commodity_item = 0x7f0c066e;
        public static final int singerclssify_lv = 0x7f0c066f;
        public static final int singer_clssify_dialog = 0x7f0c0670;
        public static final int setting_catagory_adapter_item12 = 0x7f0c0671;
        public static final int search_fragment_filter_grid_item = 0x7f0c0672;
        public static final int ringht_transfer_check_user = 0x7f0c0673;
        public static final int regain_purchase_listview_item = 0x7f0c0674;
        public static final int regain_purchase_fragment_layout = 0x7f0c0675;
        public static final int ranking_fragment_track_list_item = 0x7f0c0676;
        public static final int playlist_list_item = 0x7f0c0677;
        public static final int playlist_item_new = 0x7f0c0678;
        public static final int play_info_mess_dialog_layout = 0x7f0c0679;
        public static final int payway_qr_details = 0x7f0c067a;
        public static final int order_list_itemview = 0x7f0c067b;
        public static final int option_menu_popup_dialog = 0x7f0c067c;
        public static final int online_sonyhires_channel_album_list = 0x7f0c067d;
        public static final int online_sonyhires_categories_pinnable_item = 0x7f0c067e;
        public static final int online_sony_vendor_grid_view_item = 0x7f0c067f;
        public static final int online_list_item_lossless_music = 0x7f0c0680;
        public static final int online_gridview_songer = 0x7f0c0681;
        public static final int online_category_frament = 0x7f0c0682;
        public static final int online_area_album_item = 0x7f0c0683;
        public static final int online_activity_classify = 0x7f0c0684;
        public static final int music_sleep_dialog = 0x7f0c0685;
        public static final int more_text_layout = 0x7f0c0686;
        public static final int member_privilege_bill = 0x7f0c0687;
        public static final int media_list_item_with_more = 0x7f0c0688;
        public static final int listviewitem_singerclassify = 0x7f0c0689;
        public static final int layout_trackitem_vertical = 0x7f0c068a;
        public static final int lastbought_commodity_item = 0x7f0c068b;
        public static final int item_track_for_download_layout = 0x7f0c068c;
        public static final int item_tab_river = 0x7f0c068d;
        public static final int item_sony_track = 0x7f0c068e;
        public static final int item_sony_order_details = 0x7f0c068f;
        public static final int item_sony_downloaded_item = 0x7f0c0690;
        public static final int item_sony_daily = 0x7f0c0691;
        public static final int item_sony_album_list_mall = 0x7f0c0692;
        public static final int item_sony_album = 0x7f0c0693;
        public static final int item_single_list_only_text = 0x7f0c0694;
        public static final int item_ranking_category_more = 0x7f0c0695;
        public static final int item_online_rank_musics = 0x7f0c0696;
        public static final int item_mysonglist = 0x7f0c0697;
        public static final int item_music_fllow = 0x7f0c0698;
        public static final int item_index_layout = 0x7f0c0699;
        public static final int item_hifisinger_classify = 0x7f0c069a;
        public static final int item_audio_download = 0x7f0c069b;
        public static final int item_activity_hiby_genres_classify = 0x7f0c069c;
        public static final int i5_membercenter_item = 0x7f0c069d;
        public static final int i5_member_privilege = 0x7f0c069e;
        public static final int hifivip_dialog_classic = 0x7f0c069f;
        public static final int hifi_vip_info_list_item = 0x7f0c06a0;
        public static final int hifi_classify_list = 0x7f0c06a1;
        public static final int fragment_sonyhires_ranking_category = 0x7f0c06a2;
        public static final int fragment_sony_order_details_mall = 0x7f0c06a3;
        public static final int fragment_search_info = 0x7f0c06a4;
        public static final int filter_option_drawer_item = 0x7f0c06a5;
        public static final int filter_item = 0x7f0c06a6;
        public static final int fgt_singerclassify_page = 0x7f0c06a7;
        public static final int dlnamusicitem = 0x7f0c06a8;
        public static final int dingfang_album_song_list_item_layout = 0x7f0c06a9;
        public static final int dialog_server_time_util = 0x7f0c06aa;
        public static final int dialog_del_vip = 0x7f0c06ab;
        public static final int dialog_add_tag_path_content_layout = 0x7f0c06ac;
        public static final int coupon_item = 0x7f0c06ad;
        public static final int content_singerclassify_list_item = 0x7f0c06ae;
        public static final int common_listview = 0x7f0c06af;
        public static final int commodity_item = 0x7f0c06b0;
        public static final int collectionlist_list_item_v2 = 0x7f0c06b1;
        public static final int classifyacticityadapter = 0x7f0c06b2;
        public static final int classify_list_item = 0x7f0c06b3;
        public static final int channel_album_list_activity = 0x7f0c06b4;
        public static final int category_search_layout = 0x7f0c06b5;
        public static final int catead = 0x7f0c06b6;
        public static final int cardview = 0x7f0c06b7;
        public static final int area_album_mall_layout = 0x7f0c06b8;
        public static final int align_top_simple_list_item_no_sub_view_hifi = 0x7f0c06b9;
        public static final int activity_vido_album_details = 0x7f0c06ba;
        public static final int activity_track_list_for_download = 0x7f0c06bb;
        public static final int activity_tidal_playlist = 0x7f0c06bc;
        public static final int activity_tidal_genres = 0x7f0c06bd;
        public static final int activity_tidal_artist_info = 0x7f0c06be;
        public static final int activity_tidal_album_info = 0x7f0c06bf;
        public static final int activity_tidal_album_group = 0x7f0c06c0;
        public static final int activity_tidal_album = 0x7f0c06c1;
        public static final int activity_sony_tracklist_for_album = 0x7f0c06c2;
        public static final int activity_sony_resource_list = 0x7f0c06c3;
        public static final int activity_sony_playlist_track_list = 0x7f0c06c4;
        public static final int activity_sony_paid_track_list = 0x7f0c06c5;
        public static final int activity_sony_download_manager = 0x7f0c06c6;
        public static final int activity_sony_download_item_of_album = 0x7f0c06c7;
        public static final int activity_sony_channel_track_list = 0x7f0c06c8;
        public static final int activity_sony_albumlist_mall = 0x7f0c06c9;
        public static final int activity_sony_album_list = 0x7f0c06ca;
        public static final int activity_singerclassify = 0x7f0c06cb;
        public static final int activity_search_tab2 = 0x7f0c06cc;
        public static final int activity_search = 0x7f0c06cd;
        public static final int activity_qobuz_playlist_group = 0x7f0c06ce;
        public static final int activity_playlist_content = 0x7f0c06cf;
        public static final int activity_payqr = 0x7f0c06d0;
        public static final int activity_payment = 0x7f0c06d1;
        public static final int activity_pay_qr_complete = 0x7f0c06d2;
        public static final int activity_order_list = 0x7f0c06d3;
        public static final int activity_order_comdicity_list = 0x7f0c06d4;
        public static final int activity_online_albuminfo = 0x7f0c06d5;
        public static final int activity_mgridviewadapter = 0x7f0c06d6;
        public static final int activity_hifisingerclassify = 0x7f0c06d7;
        public static final int activity_hifi_search = 0x7f0c06d8;
        public static final int activity_hifi_business_member = 0x7f0c06d9;
        public static final int activity_hiby_genres_classify = 0x7f0c06da;
        public static final int activity_genre_classify_tidal = 0x7f0c06db;
        public static final int activity_dingfang_pay_qrcode_complete = 0x7f0c06dc;
        public static final int activity_dingfang_album_info = 0x7f0c06dd;
        public static final int activity_collection = 0x7f0c06de;
        public static final int activity_album_list = 0x7f0c06df;
        public static final int activity_album_detail = 0x7f0c06e0;
        public static final int activation_success = 0x7f0c06e1;
        public static final int act_album_category = 0x7f0c06e2;
	    public static final int view_list_item2 = 0x7f0c03b4;
	    public static final int view_introduce_page = 0x7f0c03b3;
	    public static final int usericon = 0x7f0c03b2;
	    public static final int user_sex = 0x7f0c03b1;
	    public static final int user_login = 0x7f0c03b0;
	    public static final int user_info = 0x7f0c03af;
	    public static final int user_guide_view = 0x7f0c03ae;
	    public static final int update_content_view = 0x7f0c03ad;
	    public static final int stream_track_item = 0x7f0c03ac;
	    public static final int stream_search_history_item = 0x7f0c03ab;
	    public static final int stream_search_activity = 0x7f0c03aa;
	    public static final int stream_item_artist_list_album = 0x7f0c03a9;
	    public static final int stream_item_artist_cover_album = 0x7f0c03a8;
	    public static final int stream_artist_item = 0x7f0c03a7;
	    public static final int stream_album_track_item = 0x7f0c03a6;
	    public static final int stream_activity_artist = 0x7f0c03a5;
	    public static final int stream_activity_album = 0x7f0c03a4;
	    public static final int spinner_text_item = 0x7f0c03a3;
	    public static final int spinner_checked_text_item = 0x7f0c03a2;
	    public static final int sound_effect_info_view = 0x7f0c03a1;
	    public static final int smart_playbar_activity = 0x7f0c03a0;
	    public static final int skin_manager_activity = 0x7f0c039f;
	    public static final int skin_layout_item_option = 0x7f0c039e;
	    public static final int server_list_layout = 0x7f0c039d;
	    public static final int searchsong = 0x7f0c039c;
	    public static final int search_tab_layout = 0x7f0c039b;
	    public static final int search_history_layout_small_land = 0x7f0c039a;
	    public static final int search_history_layout = 0x7f0c0399;
	    public static final int scan_list_item = 0x7f0c0398;
	    public static final int scan_layout = 0x7f0c0397;
	    public static final int resendemail = 0x7f0c0396;
	    public static final int progress_dialog = 0x7f0c0395;
	    public static final int privatecloud_explorer_activity = 0x7f0c0394;
	    public static final int preset_selected_item = 0x7f0c0393;
	    public static final int preset_drop_down_item = 0x7f0c0392;
	    public static final int poplayer_songinfo = 0x7f0c0391;
	    public static final int play_theme_list_item = 0x7f0c0390;
	    public static final int optionmenu_dialog_server = 0x7f0c038f;
	    public static final int option_menu_dialog = 0x7f0c038e;
	    public static final int music_stream_info_list_activity_small = 0x7f0c038d;
	    public static final int music_stream_info_list_activity = 0x7f0c038c;
	    public static final int music_playing_theme = 0x7f0c038b;
	    public static final int music_online_stream_item_small = 0x7f0c038a;
	    public static final int music_online_stream_item = 0x7f0c0389;
	    public static final int media_list_activity = 0x7f0c0388;
	    public static final int listview_item_history_search = 0x7f0c0387;
	    public static final int listview = 0x7f0c0386;
	    public static final int layout_option_info_dialog = 0x7f0c0385;
	    public static final int layout_language_pick_list_item = 0x7f0c0384;
	    public static final int layout_lamp_setting_item = 0x7f0c0383;
	    public static final int layout_hdye_folder_restore_defoult_dialog = 0x7f0c0382;
	    public static final int item_stream_server_info = 0x7f0c0381;
	    public static final int item_spinner_miku = 0x7f0c0380;
	    public static final int item_spinner = 0x7f0c037f;
	    public static final int item_sort_policy_settings = 0x7f0c037e;
	    public static final int item_playlist_stream_local = 0x7f0c037d;
	    public static final int item_playlist1_stream = 0x7f0c037c;
	    public static final int item_peq_tab_miku = 0x7f0c037b;
	    public static final int item_peq_tab = 0x7f0c037a;
	    public static final int item_fount_server = 0x7f0c0379;
	    public static final int item_folder_empty = 0x7f0c0378;
	    public static final int item_custom_theme = 0x7f0c0377;
	    public static final int item_clock_time = 0x7f0c0376;
	    public static final int item_activity_replay_gain_setting = 0x7f0c0375;
	    public static final int input_name_dialog = 0x7f0c0374;
	    public static final int include_listview = 0x7f0c0373;
	    public static final int fragment_devicelist_3 = 0x7f0c0372;
	    public static final int fragment_devicelist = 0x7f0c0371;
	    public static final int forgetpassword = 0x7f0c0370;
	    public static final int font_settings_list_item = 0x7f0c036f;
	    public static final int folder_list_layout = 0x7f0c036e;
	    public static final int feedback_main_activity = 0x7f0c036d;
	    public static final int equalizer_list_item_lan = 0x7f0c036c;
	    public static final int equalizer_list_item = 0x7f0c036b;
	    public static final int eq_popuplayout = 0x7f0c036a;
	    public static final int eq_peak_value_popup_layout = 0x7f0c0369;
	    public static final int dsp_import_loudspeaker_select = 0x7f0c0368;
	    public static final int download_storage_picker_dialogue = 0x7f0c0367;
	    public static final int download_activity = 0x7f0c0366;
	    public static final int dop_output_setting_dialog = 0x7f0c0365;
	    public static final int dop_output_setting_activity = 0x7f0c0364;
	    public static final int dialog_usb_otg_switch_detail = 0x7f0c0363;
	    public static final int dialog_save_visual_config = 0x7f0c0362;
	    public static final int dialog_plugin_edit_item = 0x7f0c0361;
	    public static final int dialog_loading = 0x7f0c0360;
	    public static final int dialog_license = 0x7f0c035f;
	    public static final int dialog_custom = 0x7f0c035e;
	    public static final int dialog_connectted_wifi = 0x7f0c035d;
	    public static final int dialog_common = 0x7f0c035c;
	    public static final int dialog_center_list = 0x7f0c035b;
	    public static final int device_input_dialog_layout = 0x7f0c035a;
	    public static final int custom_avatar = 0x7f0c0359;
	    public static final int coverandlrc_datasource_manage_layout = 0x7f0c0358;
	    public static final int cover_and_lrc_container_activity = 0x7f0c0357;
	    public static final int comprehensive_matching_listitem = 0x7f0c0356;
	    public static final int comomdialog_artist_option = 0x7f0c0355;
	    public static final int common_listview_dialog = 0x7f0c0354;
	    public static final int common_list_dialog_layout = 0x7f0c0353;
	    public static final int common_dialog_simple_content_list_item_layout = 0x7f0c0352;
	    public static final int common_dialog_item = 0x7f0c0351;
	    public static final int bottom_sheet_eq_presets = 0x7f0c0350;
	    public static final int audio_usb_base_menu_layout = 0x7f0c034f;
	    public static final int album_song_item = 0x7f0c034e;
	    public static final int album_cover_prompt_dialog = 0x7f0c034d;
	    public static final int activity_webdav = 0x7f0c034c;
	    public static final int activity_userarguement = 0x7f0c034b;
	    public static final int activity_usb_data_layout = 0x7f0c034a;
	    public static final int activity_usb_audio_setting = 0x7f0c0349;
	    public static final int activity_testing_laboratory = 0x7f0c0348;
	    public static final int activity_style_info = 0x7f0c0347;
	    public static final int activity_stream_list = 0x7f0c0346;
	    public static final int activity_stream_genre_link = 0x7f0c0345;
	    public static final int activity_stream_genre = 0x7f0c0344;
	    public static final int activity_stream = 0x7f0c0343;
	    public static final int activity_sort_policy_settings = 0x7f0c0342;
	    public static final int activity_sony_vip_buy_online_redeem = 0x7f0c0341;
	    public static final int activity_sony_options = 0x7f0c0340;
	    public static final int activity_smartlink_controller = 0x7f0c033f;
	    public static final int activity_singer_info = 0x7f0c033e;
	    public static final int activity_setting_userinfo_small = 0x7f0c033d;
	    public static final int activity_setting_userinfo = 0x7f0c033c;
	    public static final int activity_set_teen_mode = 0x7f0c033b;
	    public static final int activity_set_lock = 0x7f0c033a;
	    public static final int activity_scan_smartlink_server = 0x7f0c0339;
	    public static final int activity_retrieve_password = 0x7f0c0338;
	    public static final int activity_replay_gain_setting = 0x7f0c0337;
	    public static final int activity_register_form_mobile = 0x7f0c0336;
	    public static final int activity_register = 0x7f0c0335;
	    public static final int activity_qualityauthfunction = 0x7f0c0334;
	    public static final int activity_pop_edit_layout = 0x7f0c0333;
	    public static final int activity_plugin_array_manager = 0x7f0c0332;
	    public static final int activity_playlistinfo = 0x7f0c0331;
	    public static final int activity_peq_settings_layout = 0x7f0c0330;
	    public static final int activity_peaking_sliding = 0x7f0c032f;
	    public static final int activity_onedrive2_layout = 0x7f0c032e;
	    public static final int activity_music_channel_setting = 0x7f0c032d;
	    public static final int activity_main_music = 0x7f0c032c;
	    public static final int activity_login = 0x7f0c032b;
	    public static final int activity_language_settings = 0x7f0c032a;
	    public static final int activity_lan = 0x7f0c0329;
	    public static final int activity_hide_folder = 0x7f0c0328;
	    public static final int activity_guide = 0x7f0c0327;
	    public static final int activity_file_explorer = 0x7f0c0326;
	    public static final int activity_file_directory = 0x7f0c0325;
	    public static final int activity_favorite_tracks = 0x7f0c0324;
	    public static final int activity_dsp_plugin = 0x7f0c0323;
	    public static final int activity_dsp_manager = 0x7f0c0322;
	    public static final int activity_download_homepage_small_layout = 0x7f0c0321;
	    public static final int activity_download_homepage = 0x7f0c0320;
	    public static final int activity_discover_server = 0x7f0c031f;
	    public static final int activity_device_info = 0x7f0c031e;
	    public static final int activity_desktop_song_lrc = 0x7f0c031d;
	    public static final int activity_comprehensive_automatch = 0x7f0c031c;
	    public static final int activity_comprehensive_application = 0x7f0c031b;
	    public static final int activity_common_three = 0x7f0c031a;
	    public static final int activity_cloud_server_list = 0x7f0c0319;
	    public static final int activity_cloud_server_item = 0x7f0c0318;
	    public static final int activity_change_password = 0x7f0c0317;
	    public static final int activity_change_bind_mobile = 0x7f0c0316;
	    public static final int activity_change_bind_email = 0x7f0c0315;
	    public static final int activity_cancel = 0x7f0c0314;
	    public static final int activity_binding_account = 0x7f0c0313;
	    public static final int activity_base_live = 0x7f0c0312;
	    public static final int activity_baidu = 0x7f0c0311;
	    public static final int activity_artist_info = 0x7f0c0310;
	    public static final int activity_album_info = 0x7f0c030f;
	    public static final int activity_album_artistinfo_artwork = 0x7f0c030e;
	    public static final int activity_about2 = 0x7f0c030d;
	    public static final int aboutactivity = 0x7f0c030c;
	    public static final int a3_f_activity_aliyunpan = 0x7f0c030b;
	    public static final int a3_f2_item_songkeyway = 0x7f0c030a;
	    public static final int a3_f2_activity_hlssetting_for_01 = 0x7f0c0309;
		/**
		 * This is the lowest value in the group. It lies above both the integer and Ids ranges.
		 * The largest value, 2131492989, is still below Integer.MAX_VALUE (2147483647), so every
		 * constant here is a positive int.
		 */
		public final static int activity_about_layout 				= 2131492892;
		public final static int activity_album_info_layout 			= 2131492893;
		public final static int activity_album_info_layout_stream 	= 2131492894;
		public final static int activity_artist_info_layout 		= 2131492895;
		public final static int activity_artist_info_layout_stream 	= 2131492896;
		public final static int activity_artist_info_stream_v2 		= 2131492897;
		public final static int activity_audio_play_layout 			= 2131492898;
		public final static int activity_audio_play_layout_adapt_any = 2131492899;
		public final static int activity_auto_matching 				= 2131492900;
		public final static int activity_baiducloudlist_layout 		= 2131492901;
		public final static int activity_base_fragment_layout 		= 2131492902;
		public final static int activity_cancel_account_layout 		= 2131492903;
		public final static int activity_change_email_layout 		= 2131492904;
		public final static int activity_change_mobile_layout 		= 2131492905;
		public final static int activity_change_password_layout 	= 2131492906;
		public final static int activity_choose_cover_and_lrc 		= 2131492907;
		public final static int activity_choose_cover_and_lrc_datasource_manage = 2131492908;
		public final static int activity_discovery_serverlist_layout = 2131492909;
		public final static int activity_dop_output_layout 			= 2131492910;
		public final static int activity_download_layout 			= 2131492911;
		public final static int activity_download_path_layout 		= 2131492912;
		public final static int activity_download_small_layout 		= 2131492913;
		public final static int activity_dsp_manager_layout 		= 2131492914;
		public final static int activity_dsp_pluginlist 			= 2131492915;
		public final static int activity_eq_settings_layout 		= 2131492916;
		public final static int activity_eq_settings_layout2 		= 2131492917;
		public final static int activity_eq_settings_small_screen_layout = 2131492918;
		public final static int activity_feedback_layout 			= 2131492919;
		public final static int activity_file_explorer_layout 		= 2131492920;
		public final static int activity_file_explorer_layout_aliyun = 2131492921;
		public final static int activity_file_explorer_layout_cloudpan189 = 2131492922;
		public final static int activity_file_explorer_layout_onedrive2 = 2131492923;
		public final static int activity_file_explorer_layout_subsonic = 2131492924;
		public final static int activity_file_explorer_layout_webdav = 2131492925;
		public final static int activity_font_settings 				= 2131492926;
		public final static int activity_genre_info_layout_stream 	= 2131492927;
		public final static int activity_hidefolder 				= 2131492928;
		public final static int activity_lan_cayin_layout 			= 2131492929;
		public final static int activity_lan_layout 				= 2131492930;
		public final static int activity_lock_screen_layout 		= 2131492931;
		public final static int activity_lock_screen_small_layout 	= 2131492932;
		public final static int activity_login_layout 				= 2131492933;
		public final static int activity_mainactivity_layout 		= 2131492934;
		public final static int activity_mainactivity_small_cayin_layout = 2131492935;
		public final static int activity_mainactivity_small_layout	= 2131492936;
		public final static int activity_mmq_function_layout 		= 2131492937;
		public final static int activity_music_rank 				= 2131492938;
		public final static int activity_n6_audio_play_layout 		= 2131492939;
		public final static int activity_peq 						= 2131492940;
		public final static int activity_peq_miku 					= 2131492941;
		public final static int activity_prametic_equalizer 		= 2131492942;
		public final static int activity_qrcode 					= 2131492943;
		public final static int activity_register_layout 			= 2131492944;
		public final static int activity_register_mobile_layout 	= 2131492945;
		public final static int activity_replay_gain_settings_layout = 2131492946;
		public final static int activity_retrieve_password_layout 	= 2131492947;
		public final static int activity_roon_settings 				= 2131492948;
		public final static int activity_sampling_frequency_layout_3 = 2131492949;
		public final static int activity_scan_appoint_layout 		= 2131492950;
		public final static int activity_scan_layout 				= 2131492951;
		public final static int activity_search_history_layout 		= 2131492952;
		public final static int activity_search_history_small_layout= 2131492953;
		public final static int activity_search_layout_stream 		= 2131492954;
		public final static int activity_search_song_layout 		= 2131492955;
		public final static int activity_search_sony_song_layout 	= 2131492956;
		public final static int activity_setting_album_layout 		= 2131492957;
		public final static int activity_settinginfo_listview_layout= 2131492958;
		public final static int activity_skin_manager_layout 		= 2131492959;
		public final static int activity_sliding_row 				= 2131492960;
		public final static int activity_sony_ranking_layout 		= 2131492961;
		public final static int activity_sony_vip_info 				= 2131492962;
		public final static int activity_sound_effect_prefabs 		= 2131492963;
		public final static int activity_sound_effect_prefabs_miku 	= 2131492964;
		public final static int activity_stream_detail_common 		= 2131492965;
		public final static int activity_stream_fragment 			= 2131492966;
		public final static int activity_stream_main 				= 2131492967;
		public final static int activity_style_info_layout 			= 2131492968;
		public final static int activity_subsonic_home 				= 2131492969;
		public final static int activity_subsoniclist_layout 		= 2131492970;
		public final static int activity_teen_mode_layout 			= 2131492971;
		public final static int activity_teen_mode_pwd 				= 2131492972;
		public final static int activity_tidal_artist_info_layout 	= 2131492973;
		public final static int activity_tidal_favorite_layout 		= 2131492974;
		public final static int activity_tv_audio_play_layout 		= 2131492975;
		public final static int activity_user_function_layout 		= 2131492976;
		public final static int activity_user_guide_layout 			= 2131492977;
		public final static int activity_userinfo_layout 			= 2131492978;
		public final static int activity_userinfo_small_layout 		= 2131492979;
		public final static int activity_web_show_layout 			= 2131492980;
		public final static int activity_webdavlist_layout 			= 2131492981;
		public final static int activity_wifi_tranfer 				= 2131492982;
		public final static int adavabced_item 						= 2131492983;
		public final static int adavabced_item_3 					= 2131492984;
		public final static int adavanced_setting_3 				= 2131492985;
		public final static int adviertisement_layout 				= 2131492986;
		public final static int adviertisement_layout2 				= 2131492987;
		public final static int allsong_layout 						= 2131492988;
		public final static int app_install_fragment_layout 		= 2131492989;

// Resource identifiers; the nested layout class holds the constants for the layout files of the app.

    /**
     * The nested class holds only static final int fields set to constant literals, so each one is
     * a compile-time constant that javac copies into every class reading it. A changed value
     * reaches those classes only when they are recompiled too; until then they keep the old
     * number.
     */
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
    
    /**
     * Each value packs three fields in the Android resource-id form 0xPPTTEEEE. For example,
     * 2131493464 is 0x7F0C0258: package byte 0x7F, type byte 0x0C (shared by every layout entry
     * here) and entry index 0x0258 = 600. A number edited by hand no longer matches the packaged
     * resource table.
     */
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
 * Holder of int resource ids grouped by resource type. Every field is a static final int set to a
 * literal, so it is a compile-time constant. Java copies its value into each class that references
 * it. If a value changes, every caller has to be recompiled, or it keeps using the old number.
 */
    /**
     * The type byte is 0x0E: 2131623936 is 0x7F0E0000, entry 0. sync_menu follows at entry 1.
     */
    public static final class menu {
        public static final int status_bar_menu = 0x7f0e0009;
        public static final int music_radio_menu = 0x7f0e0008;
        public static final int menu_top_right_song = 0x7f0e0007;
        public static final int menu_stream_list = 0x7f0e0006;
        public static final int menu_refresh_local = 0x7f0e0005;
        public static final int menu_library_refresh = 0x7f0e0004;
        public static final int layout_tag_menu = 0x7f0e0003;
        public static final int artist_list_options = 0x7f0e0002;
        
        /**
         * A field named menu inside the class named menu is legal Java. From outside it reads
         * R.menu.menu. Inside this class the plain name menu means the field, not the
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
        public static final int color_current_selected = 0x7f0f003d;
        public static final int color_current_pressed = 0x7f0f003c;
        public static final int album_art_ablum = 0x7f0f003b;
        public static final int ic_pic_no_content = 0x7f0f003a;
        public static final int ic_lock_screen_default = 0x7f0f0039;
        public static final int small = 0x7f0f0038;
        public static final int plugin_lyric = 0x7f0f0037;
        public static final int plugin_audio_cover = 0x7f0f0036;
        public static final int plugin_add = 0x7f0f0035;
        public static final int harmony_ic_default_album_art_book = 0x7f0f0034;
        public static final int h6 = 0x7f0f0033;
        public static final int entry_play = 0x7f0f0032;
        public static final int com_and_hiby_plug_dlna_ic_pwd_open_day = 0x7f0f0031;
        public static final int com_and_hiby_plug_dlna_ic_pwd_closed_day = 0x7f0f0030;
        public static final int big_placeholder_album = 0x7f0f002f;
        public static final int nosong = 0x7f0f002e;
        public static final int music_bg_default_black = 0x7f0f002d;
        public static final int album_default = 0x7f0f002c;
        public static final int playlist_multi_select_checkbox_style = 0x7f0f002b;
        public static final int playlist_edit = 0x7f0f002a;
        public static final int ic_online_all_play_white = 0x7f0f0029;
        public static final int ic_online_all_play_black = 0x7f0f0028;
        public static final int artist_default_icon = 0x7f0f0027;
        public static final int album_default_icon = 0x7f0f0026;
        public static final int icon_info = 0x7f0f0025;
        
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
        public static final int hiby2server = 0x7f11000e;
        public static final int meters_switch_unselect_right = 0x7f11000d;
        public static final int meters_switch_unselect_left = 0x7f11000c;
        public static final int auth_config_single_account = 0x7f11000b;
        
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
        public static final int change_account = 0x7f120f1b;
        public static final int eshare = 0x7f120f1a;
        public static final int referrer_code_hint = 0x7f120f19;
        public static final int hiby_link_server = 0x7f120f18;
        public static final int hiby_link_client = 0x7f120f17;
        public static final int setting_mseb = 0x7f120f14;
        public static final int setting_peq = 0x7f120f13;
        public static final int loop = 0x7f120f15;
        public static final int play_pause = 0x7f120f16;
        public static final int scan_appoint_select_all = 0x7f120f12;
        public static final int scan_appoint_scan = 0x7f120f11;
        public static final int scan_setting_appoint = 0x7f120f10;
        public static final int scan_setting_all = 0x7f120f0f;
        public static final int scan_setting_meta_mmq = 0x7f120f0e;
        public static final int scan_setting_hide_folder = 0x7f120f0d;
        public static final int scan_setting_parallel = 0x7f120f0c;
        public static final int scan_setting_m3u = 0x7f120f0b;
        public static final int scan_setting_length_60s = 0x7f120f0a;
        public static final int scan_setting_size_500k = 0x7f120f09;
        public static final int scan_setting_filter_file = 0x7f120f08;
        public static final int no_song_scan = 0x7f120f07;
        public static final int err_relogin_hifi = 0x7f120f06;
        public static final int err_no_login = 0x7f120f05;
        public static final int err_multi_user_tidal = 0x7f120f04;
        public static final int error_no_onlie_play = 0x7f120f03;
        public static final int err_not_login_sony_vip = 0x7f120f02;
        public static final int err_not_download_sony = 0x7f120f01;
        public static final int err_no_tidal_vip = 0x7f120f00;
        public static final int err_no_sony_vip = 0x7f120eff;
        public static final int err_no_pay_song = 0x7f120efe;
        public static final int err_can_not_play_tidal = 0x7f120efd;
        public static final int smb_v1_not_supported = 0x7f120efc;
        public static final int smb_unknown_err = 0x7f120efb;
        public static final int smb_status_request_not_accepted = 0x7f120efa;
        public static final int smb_status_not_a_directory = 0x7f120ef9;
        public static final int smb_status_bad_network_name = 0x7f120ef8;
        public static final int smb_pwd_err = 0x7f120ef7;
        public static final int smb_no_permission = 0x7f120ef6;
        public static final int smb_connect_refused = 0x7f120ef5;
        public static final int recently_add_file = 0x7f120ef4;
        public static final int perssion_requrest_message = 0x7f120ef3;
        public static final int meta_failed = 0x7f120ef2;
        public static final int libunknow = 0x7f120ef1;
        public static final int get_meta_failed = 0x7f120ef0;
        public static final int stream_no_playlist = 0x7f120eef;
        public static final int setting_menu_settings = 0x7f120eee;
        public static final int log_send_failed = 0x7f120eed;
        public static final int log_send_success = 0x7f120eec;
        public static final int permission_bluetooth_lhdc_tips = 0x7f120eeb;
        public static final int permission_bluetooth_title = 0x7f120eea;
        public static final int new_preset = 0x7f120ee9;
        public static final int love = 0x7f120ee8;
        public static final int vip_mark = 0x7f120ee7;
        public static final int import_other_source_desc = 0x7f120ee6;
        public static final int export_other_des_desc = 0x7f120ee5;
        public static final int sony_purchased = 0x7f120ee4;
        public static final int sony_ranking_category = 0x7f120ee3;
        public static final int sony_playlist_category = 0x7f120ee2;
        public static final int sony_album_category = 0x7f120ee1;
        public static final int oauth_app_id = 0x7f120ee0;
        public static final int qr_scan_no_camera = 0x7f120edf;
        public static final int qr_scan_album = 0x7f120ede;
        public static final int load_scan_error = 0x7f120edd;
        public static final int remove_from_queue = 0x7f120edc;
        public static final int album_favorites = 0x7f120edb;
        public static final int dlna_no_item = 0x7f120eda;
        public static final int UsbNoAudioExsit = 0x7f120ed9;
        public static final int UsbMediaFragment_usb_tile = 0x7f120ed8;
        public static final int InternalNoAudioExsit = 0x7f120ed7;
        public static final int InternalMediaFragment_internal_tile = 0x7f120ed6;
        public static final int FoldersNoAudioExsit = 0x7f120ed5;
        public static final int FoldersFragment_folders_file_tile = 0x7f120ed4;
        public static final int splash_skip = 0x7f120ed3;
        public static final int peq_none = 0x7f120ed2;
        public static final int weide_space = 0x7f120ed1;
        public static final int week = 0x7f120ed0;
        public static final int unload_after_download = 0x7f120ecf;
        public static final int unknown_info = 0x7f120ece;
        public static final int unknown_artist_name = 0x7f120ecd;
        public static final int unknow_folder_name = 0x7f120ecc;
        public static final int unknow_artist = 0x7f120ecb;
        public static final int uninstall_or_not = 0x7f120eca;
        public static final int to_upgradge = 0x7f120ec9;
        public static final int to_install = 0x7f120ec8;
        public static final int to_download = 0x7f120ec7;
        public static final int theme_classic = 0x7f120ec6;
        public static final int tap_security = 0x7f120ec5;
        public static final int sydavik_no_lyric = 0x7f120ec4;
        public static final int sure_cancel_all_scan = 0x7f120ec3;
        public static final int style_rock = 0x7f120ec2;
        public static final int style_pop = 0x7f120ec1;
        public static final int style_jazz = 0x7f120ec0;
        public static final int style_classical = 0x7f120ebf;
        public static final int style_blues = 0x7f120ebe;
        public static final int song_num = 0x7f120ebd;
        public static final int song_information = 0x7f120ebc;
        public static final int smb = 0x7f120ebb;
        public static final int set_scan_tip = 0x7f120eba;
        public static final int search_google = 0x7f120eb9;
        public static final int search_empid_tip_for_google = 0x7f120eb8;
        public static final int search_directory_path = 0x7f120eb7;
        public static final int scan_time_out = 0x7f120eb6;
        public static final int scan_error_connect = 0x7f120eb5;
        public static final int scan_dialog_tilte = 0x7f120eb4;
        public static final int scan_dialog_canceling = 0x7f120eb3;
        public static final int recommend_random = 0x7f120eb2;
        public static final int popular = 0x7f120eb1;
        public static final int plugin_notify = 0x7f120eb0;
        public static final int please_no_select_audio_file = 0x7f120eaf;
        public static final int please_check_you_need_add_to_list = 0x7f120eae;
        public static final int please_check_you_need_add_cue_to_list = 0x7f120ead;
        public static final int please_check_need_delete_File = 0x7f120eac;
        public static final int play_list_menu_song_num = 0x7f120eab;
        public static final int page_indicator_format = 0x7f120eaa;
        public static final int number = 0x7f120ea9;
        public static final int num_song = 0x7f120ea8;
        public static final int not_playing = 0x7f120ea7;
        public static final int no_online_app = 0x7f120ea6;
        public static final int no_music_refresh_or_add_directory = 0x7f120ea5;
        public static final int no_load_more_items = 0x7f120ea4;
        public static final int no_active_network = 0x7f120ea3;
        public static final int my_favorites = 0x7f120ea2;
        public static final int medialib_search_empty_Genre = 0x7f120ea1;
        public static final int medialib_search_empty_Directory = 0x7f120ea0;
        public static final int medialib_search_empty_Artiest = 0x7f120e9f;
        public static final int medialib_search_empty_Album = 0x7f120e9e;
        public static final int load_no_data = 0x7f120e9d;
        public static final int load_more_items = 0x7f120e9c;
        public static final int leshan_ursearch_name = 0x7f120e9b;
        public static final int lan_item = 0x7f120e9a;
        public static final int items = 0x7f120e99;
        public static final int item_unselect_all = 0x7f120e98;
        public static final int item_select_all = 0x7f120e97;
        public static final int item_rename = 0x7f120e96;
        public static final int item_paster = 0x7f120e95;
        public static final int item_more = 0x7f120e94;
        public static final int item_download_view_offline = 0x7f120e93;
        public static final int item_download = 0x7f120e92;
        public static final int item_delete = 0x7f120e91;
        public static final int item_cut = 0x7f120e90;
        public static final int item_createdir = 0x7f120e8f;
        public static final int item_copy = 0x7f120e8e;
        public static final int item_cancel = 0x7f120e8d;
        public static final int item_addtolist = 0x7f120e8c;
        public static final int ftp = 0x7f120e8b;
        public static final int format_num_songs_turn = 0x7f120e8a;
        public static final int folder = 0x7f120e89;
        public static final int finish_scan_music = 0x7f120e88;
        public static final int fav_new_dowork = 0x7f120e87;
        public static final int empty_rid_tip_for_recommend = 0x7f120e86;
        public static final int empty_cid_tip_for_recommend = 0x7f120e85;
        public static final int empty_cid_tip_for_cloud = 0x7f120e84;
        public static final int dropbox_item = 0x7f120e83;
        public static final int drive = 0x7f120e82;
        public static final int downing = 0x7f120e81;
        public static final int doubanmusic = 0x7f120e80;
        public static final int dialog_jump_to_page_message = 0x7f120e7f;
        public static final int delete_recommand = 0x7f120e7e;
        public static final int delete_public = 0x7f120e7d;
        public static final int delet_plugin_fail = 0x7f120e7c;
        public static final int create_folder = 0x7f120e7b;
        public static final int common_rename = 0x7f120e7a;
        public static final int common_no_more = 0x7f120e79;
        public static final int common_load_more = 0x7f120e78;
        public static final int common_delete = 0x7f120e77;
        public static final int cloud_music_cid = 0x7f120e76;
        public static final int classic = 0x7f120e75;
        public static final int choose_lyrics_encode = 0x7f120e74;
        public static final int baidu_music = 0x7f120e73;
        public static final int all_songs = 0x7f120e72;
        public static final int album_songcount = 0x7f120e71;
        public static final int album_empty = 0x7f120e70;
        public static final int add_website_server = 0x7f120e6f;
        public static final int add_web_storage = 0x7f120e6e;
        public static final int add_web = 0x7f120e6d;
        public static final int add_to_list = 0x7f120e6c;
        public static final int add_some_root_please = 0x7f120e6b;
        public static final int add_some_folder_please = 0x7f120e6a;
        public static final int add_plugin_fail = 0x7f120e69;
        public static final int add_mini_pc_tool = 0x7f120e68;
        public static final int add_lan_storage = 0x7f120e67;
        public static final int add_install_app = 0x7f120e66;
        public static final int __of__not_audio_do_add_to_playing_list = 0x7f120e65;
        public static final int YwMusicMainTitle = 0x7f120e64;
        public static final int Jazz = 0x7f120e63;
        public static final int Classical = 0x7f120e62;
        public static final int Blues = 0x7f120e61;
        public static final int invalid_data = 0x7f120e60;
        public static final int hifiMMQ = 0x7f120e5f;
        public static final int discMMQ = 0x7f120e5e;
        public static final int warning_plugin_update = 0x7f120e5d;
        public static final int warning_plugin_list_empty = 0x7f120e5c;
        public static final int warning_plugin_download_success = 0x7f120e5b;
        public static final int warning_plugin_download_failed = 0x7f120e5a;
        public static final int warning_impact_other_plugin_if_update = 0x7f120e59;
        public static final int warning_Plugin_upgrade_success = 0x7f120e58;
        public static final int warning_Plugin_upgrade_failed = 0x7f120e57;
        public static final int use_huffman = 0x7f120e56;
        public static final int upgrade_tip = 0x7f120e55;
        public static final int updata_exist = 0x7f120e54;
        public static final int unknown_mistake = 0x7f120e53;
        public static final int title_hiby_link_scann = 0x7f120e52;
        public static final int text_null = 0x7f120e51;
        public static final int tag_view_holder = 0x7f120e50;
        public static final int tag_play_item = 0x7f120e4f;
        public static final int styles = 0x7f120e4e;
        public static final int songlistnumber = 0x7f120e4d;
        public static final int set_software_high = 0x7f120e4c;
        public static final int set_software = 0x7f120e4b;
        public static final int set_hardware = 0x7f120e4a;
        public static final int remove_from_hide_folder = 0x7f120e49;
        public static final int plugin_server_error = 0x7f120e48;
        public static final int plugin_have_exists = 0x7f120e47;
        public static final int play_album_unknown = 0x7f120e46;
        public static final int other = 0x7f120e45;
        public static final int none_song = 0x7f120e44;
        public static final int i_to_download = 0x7f120e43;
        public static final int high_volume_warning = 0x7f120e42;
        public static final int fav = 0x7f120e41;
        public static final int download_act_tip6 = 0x7f120e40;
        public static final int download_act_tip1 = 0x7f120e3f;
        public static final int dialog_note = 0x7f120e3e;
        public static final int dialog_addtoplaylist_tracks = 0x7f120e3d;
        public static final int dialog_addtoplaylist_creatnew = 0x7f120e3c;
        public static final int delete_file = 0x7f120e3b;
        public static final int dcf_track = 0x7f120e3a;
        public static final int dance = 0x7f120e39;
        public static final int counts_tip = 0x7f120e38;
        public static final int common_net_error = 0x7f120e37;
        public static final int albums = 0x7f120e36;
        public static final int add_playlist = 0x7f120e35;
        public static final int usb_devices_disconnected = 0x7f120e34;
        public static final int usb_devices_connected = 0x7f120e33;
        public static final int myfavourite = 0x7f120e32;
        public static final int equalizer_array9 = 0x7f120e31;
        public static final int equalizer_array8 = 0x7f120e30;
        public static final int equalizer_array7 = 0x7f120e2f;
        public static final int equalizer_array6 = 0x7f120e2e;
        public static final int equalizer_array5 = 0x7f120e2d;
        public static final int equalizer_array4 = 0x7f120e2c;
        public static final int equalizer_array3 = 0x7f120e2b;
        public static final int equalizer_array2 = 0x7f120e2a;
        public static final int equalizer_array1 = 0x7f120e29;
        public static final int guide_right_now = 0x7f120e28;
        public static final int music_output_type = 0x7f120e27;
        public static final int cayin_stream = 0x7f120e26;
        public static final int remove_from_favorite_list = 0x7f120e25;
        public static final int hint_tip_no_string = 0x7f120e24;
        public static final int str_unknown = 0x7f120e23;
        public static final int music_cayin_list = 0x7f120e22;
        public static final int music_play_list = 0x7f120e21;
        public static final int music_local = 0x7f120e20;
        public static final int explore_back = 0x7f120e1f;
        public static final int activity2_list_item_size = 0x7f120e1e;
        public static final int sdcard_name = 0x7f120e1d;
        public static final int home_view_file_filder_list = 0x7f120e1c;
        public static final int cayin_home_network = 0x7f120e1b;
        public static final int unlove = 0x7f120e1a;
        public static final int could_not_be_operated = 0x7f120e19;
        public static final int common = 0x7f120e18;
        public static final int sex_woman = 0x7f120e17;
        public static final int sex_man = 0x7f120e16;
        public static final int ail_profile = 0x7f120e15;
        public static final int setting_text_ail_sex = 0x7f120e14;
        public static final int account_or_password_wrong = 0x7f120e13;
        public static final int user_and_device_not_match = 0x7f120e12;
        public static final int pwd_not_correct = 0x7f120e11;
        public static final int Internal_Server_Error = 0x7f120e10;
        public static final int user_account_not_active = 0x7f120e0f;
        public static final int user_not_exists = 0x7f120e0e;
        public static final int parameter_is_invalid = 0x7f120e0d;
        public static final int please_select_file = 0x7f120e0c;
        public static final int equiptment_error = 0x7f120e0b;
        public static final int exitlogin_success = 0x7f120e0a;
        public static final int exitlogin_false = 0x7f120e09;
        public static final int name_not_null = 0x7f120e08;
        public static final int name_length_20 = 0x7f120e07;
        public static final int modify_nickname = 0x7f120e06;
        public static final int input_hint = 0x7f120e05;
        public static final int choose = 0x7f120e04;
        public static final int shoot = 0x7f120e03;
        public static final int personal_information = 0x7f120e02;
        public static final int no_limit = 0x7f120e01;
        public static final int recently_empty = 0x7f120e00;
        public static final int connecting_server = 0x7f120dff;
        public static final int str_scale_close = 0x7f120dfe;
        public static final int str_back = 0x7f120dfd;
        public static final int episode_count = 0x7f120dfc;
        public static final int total_number_music = 0x7f120dfb;
        public static final int needConnect = 0x7f120dfa;
        public static final int scan_server_count = 0x7f120df9;
        public static final int categroy = 0x7f120df8;
        public static final int btn_back = 0x7f120df7;
        public static final int listen_year_no_op_warn = 0x7f120df6;
        public static final int allow_alwayce = 0x7f120df5;
        public static final int allow_once = 0x7f120df4;
        public static final int open_operator_play_data = 0x7f120df3;
        public static final int play_network_title = 0x7f120df2;
        public static final int no_flat = 0x7f120df1;
        public static final int xz = 0x7f120df0;
        public static final int select_none = 0x7f120def;
        public static final int select_title = 0x7f120dee;
        public static final int select_title_artist = 0x7f120ded;
        public static final int select_all_1 = 0x7f120dec;
        public static final int match_off = 0x7f120deb;
        public static final int match_on_wifi = 0x7f120dea;
        public static final int match_auto_on_wifi = 0x7f120de9;
        public static final int activity_dialog_player_info = 0x7f120de8;
        public static final int ok_ok = 0x7f120de7;
        public static final int mmq_not_open = 0x7f120de6;
        public static final int app_crash_msg = 0x7f120de5;
        public static final int app_crash_export_log = 0x7f120de4;
        public static final int app_crash_restart = 0x7f120de3;
        public static final int tips_the_application_obtains_application_necessary_file_permissions = 0x7f120de2;
        public static final int file_permission_tips = 0x7f120de1;
        public static final int set_up_necessary_permissions = 0x7f120de0;
        public static final int usb_tips_actoin = 0x7f120ddf;
        public static final int usb_tips_msg = 0x7f120dde;
        public static final int unplug_usb = 0x7f120ddd;
        public static final int first_sort_before = 0x7f120ddc;
        public static final int sorting = 0x7f120ddb;
        public static final int setting_cancel = 0x7f120dda;
        public static final int scan_type_whole_title_old2 = 0x7f120dd9;
        public static final int tips_music_scanned_nothing_find = 0x7f120dd8;
        public static final int tips_music_scanned_successfully = 0x7f120dd7;
        public static final int try_canceling = 0x7f120dd6;
        public static final int time_out = 0x7f120dd5;
        public static final int tips_whole_scanning_is_in_progress_wait_a_while = 0x7f120dd4;
        public static final int single_play = 0x7f120dd3;
        public static final int random_play = 0x7f120dd2;
        public static final int order_play = 0x7f120dd1;
        public static final int list_play = 0x7f120dd0;
        public static final int normal_music_list_empty = 0x7f120dcf;
        public static final int exchange_error = 0x7f120dce;
        public static final int exchange_success = 0x7f120dcd;
        public static final int exchange_null_alert = 0x7f120dcc;
        public static final int pay_orderinfo_error = 0x7f120dcb;
        public static final int app_pay_title = 0x7f120dca;
        public static final int cart_pay_error = 0x7f120dc9;
        public static final int toast_network_available = 0x7f120dc8;
        public static final int dialog_message_cloudpush_nousernamehint = 0x7f120dc7;
        public static final int all_music_num = 0x7f120dc6;
        public static final int audiosource_detail_title_prefix = 0x7f120dc5;
        public static final int language_loading = 0x7f120dc4;
        public static final int jellyfin_sync_first_time = 0x7f120dc3;
        public static final int jellyfin_sync_completed_short = 0x7f120dc2;
        public static final int jellyfin_sync_settings_label = 0x7f120dc1;
        public static final int jellyfin_streaming = 0x7f120dc0;
        public static final int jellyfin_albums = 0x7f120dbf;
        public static final int nodata_tip = 0x7f120dbe;
        public static final int album_info_toolbar_song_count = 0x7f120dbd;
        public static final int album_title = 0x7f120dbc;
        public static final int discovery_servers_count = 0x7f120dbb;
        public static final int device_finded = 0x7f120dba;
        public static final int roon_not_support = 0x7f120db9;
        public static final int del_eq_success = 0x7f120db8;
        public static final int del_eq_fail = 0x7f120db7;
        public static final int shortcut_qr_scan_musics = 0x7f120db6;
        public static final int online_resources = 0x7f120db5;
        public static final int player_screen_now_playing_tips = 0x7f120db4;
        public static final int sc_dialog_ok1 = 0x7f120db3;
        public static final int sc_dialog_message = 0x7f120db2;
        public static final int service_init_fail = 0x7f120db1;
        public static final int smartlink_server_no_response = 0x7f120db0;
        public static final int err_qr_code = 0x7f120daf;
        public static final int operation_do_success = 0x7f120dae;
        public static final int operation_do_fail = 0x7f120dad;
        public static final int footer = 0x7f120dac;
        public static final int prologue2 = 0x7f120dab;
        public static final int prologue1 = 0x7f120daa;
        public static final int prologue = 0x7f120da9;
        public static final int wifi_upload_error = 0x7f120da8;
        public static final int wifi_new_folder = 0x7f120da7;
        public static final int wifi_move_to = 0x7f120da6;
        public static final int wifi_move = 0x7f120da5;
        public static final int wifi_uploading = 0x7f120da4;
        public static final int burning_refresh = 0x7f120da3;
        public static final int wifi_create = 0x7f120da2;
        public static final int wifi_upload_folder = 0x7f120da1;
        public static final int wifi_upload = 0x7f120da0;
        public static final int wifi_lrc = 0x7f120d9f;
        public static final int wifi_image = 0x7f120d9e;
        public static final int wifi_format = 0x7f120d9d;
        public static final int select_smb_plugin = 0x7f120d9c;
        public static final int create_playListMenuName = 0x7f120d9b;
        public static final int comment = 0x7f120d9a;
        public static final int path = 0x7f120d99;
        public static final int channel = 0x7f120d98;
        public static final int bit_rate = 0x7f120d97;
        public static final int size = 0x7f120d96;
        public static final int length = 0x7f120d95;
        public static final int menu_info = 0x7f120d94;
        public static final int dialog_playlist_n = 0x7f120d93;
        public static final int by_creating_playlist_file_already_exists = 0x7f120d92;
        public static final int by_creating_playlist_songs_list_name_dialog_toast = 0x7f120d91;
        public static final int playlist_content_container = 0x7f120d90;
        public static final int add_song_size = 0x7f120d8f;
        public static final int item_has_exist = 0x7f120d8e;
        public static final int delete_error = 0x7f120d8d;
        public static final int cannot_rename = 0x7f120d8c;
        public static final int occur_some_error = 0x7f120d8b;
        public static final int can_not_delete = 0x7f120d8a;
        public static final int cant_copy_to_itself = 0x7f120d89;
        public static final int can_not_write = 0x7f120d88;
        public static final int can_not_read = 0x7f120d87;
        public static final int loading_scan = 0x7f120d86;
        public static final int loading_skip = 0x7f120d85;
        public static final int loading_stop = 0x7f120d84;
        public static final int filecopy_copying = 0x7f120d83;
        public static final int file_operation_deleted = 0x7f120d82;
        public static final int toast_sameFileExists = 0x7f120d81;
        public static final int toast_sameDirectoryExists = 0x7f120d80;
        public static final int _create_failed = 0x7f120d7f;
        public static final int toast_notallowtocontainspecialcharacter = 0x7f120d7e;
        public static final int toast_pleaseinputsomething = 0x7f120d7d;
        public static final int file_operation_create = 0x7f120d7c;
        public static final int create_hint = 0x7f120d7b;
        public static final int toast_cannotinputmorewords = 0x7f120d7a;
        public static final int filecopy_not_enough_space_mid = 0x7f120d79;
        public static final int filecopy_not_enough_space_prefix = 0x7f120d78;
        public static final int plugin = 0x7f120d77;
        public static final int cpu_bit_changed = 0x7f120d76;
        public static final int upgrade_plugin_Title = 0x7f120d75;
        public static final int upgrdge_describe = 0x7f120d74;
        public static final int audio_list_is_sorted = 0x7f120d73;
        public static final int dialog_ensure = 0x7f120d72;
        public static final int activity_login_notify_login_content = 0x7f120d71;
        public static final int activity_login_notify_login = 0x7f120d70;
        public static final int permission_exit = 0x7f120d6f;
        public static final int tip_exit = 0x7f120d6e;
        public static final int ask_for_no_more = 0x7f120d6d;
        public static final int next_time = 0x7f120d6c;
        public static final int go_to_set = 0x7f120d6b;
        public static final int permission_tip = 0x7f120d6a;
        public static final int go_to_setting_to_enable_file_permission = 0x7f120d69;
        public static final int file_position = 0x7f120d68;
        public static final int auth_fail = 0x7f120d67;
        public static final int song_artist = 0x7f120d66;
        public static final int tab_bar_folder = 0x7f120d65;
        public static final int file_choice_tab_songs = 0x7f120d64;
        public static final int share_text_default = 0x7f120d63;
        public static final int audio_list_song_count = 0x7f120d62;
        public static final int set_roon_play = 0x7f120d61;
        public static final int unknown_singer = 0x7f120d60;
        public static final int unknown_song = 0x7f120d5f;
        public static final int current_queue_no_audio = 0x7f120d5e;
        public static final int queue_empty = 0x7f120d5d;
        public static final int server_error = 0x7f120d5c;
        public static final int online_channel = 0x7f120d5b;
        public static final int line_folder = 0x7f120d5a;
        public static final int menu_cover = 0x7f120d59;
        public static final int info_album = 0x7f120d58;
        public static final int line_artist = 0x7f120d57;
        public static final int preset_nullarray = 0x7f120d56;
        public static final int hiby_link_tip = 0x7f120d55;
        public static final int pls_login_first = 0x7f120d54;
        public static final int streaming_media_library = 0x7f120d53;
        public static final int crum_title_cloud = 0x7f120d52;
        public static final int online_service_qobuz = 0x7f120d51;
        public static final int tidal_service_account = 0x7f120d50;
        public static final int sony_plus_title = 0x7f120d4f;
        public static final int sony_hires_title = 0x7f120d4e;
        public static final int online_service_cloud = 0x7f120d4d;
        public static final int crum_title_album_artist = 0x7f120d4c;
        public static final int crum_title_albums = 0x7f120d4b;
        public static final int artist_all = 0x7f120d4a;
        public static final int menu_playlists = 0x7f120d49;
        public static final int favourited = 0x7f120d48;
        public static final int histroy_title = 0x7f120d47;
        public static final int listen_song_list = 0x7f120d46;
        public static final int playlist_name = 0x7f120d45;
        public static final int crum_title_volumes = 0x7f120d44;
        public static final int artist_name = 0x7f120d43;
        public static final int year = 0x7f120d42;
        public static final int wifi_connecting = 0x7f120d41;
        public static final int warning_ssl_info = 0x7f120d40;
        public static final int user_agreement_sharing_content_msg = 0x7f120d3f;
        public static final int user_agreement_sharing_content = 0x7f120d3e;
        public static final int user_agreement_separate_collect_usage_msg = 0x7f120d3d;
        public static final int user_agreement_separate_collect_usage = 0x7f120d3c;
        public static final int user_agreement_ques = 0x7f120d3b;
        public static final int user_agreement_msg2 = 0x7f120d3a;
        public static final int user_agreement_msg1 = 0x7f120d39;
        public static final int user_agreement_advertising_content_msg = 0x7f120d38;
        public static final int user_agreement_advertising_content = 0x7f120d37;
        public static final int unkonwn = 0x7f120d36;
        public static final int unknown_error = 0x7f120d35;
        public static final int unknown_artisit = 0x7f120d34;
        public static final int unfavorite_song_tip = 0x7f120d33;
        public static final int transmission_failure = 0x7f120d32;
        public static final int total_songs = 0x7f120d31;
        public static final int title = 0x7f120d30;
        public static final int timing_close = 0x7f120d2f;
        public static final int tidal_url_login_title = 0x7f120d2e;
        public static final int tidal_song_count = 0x7f120d2d;
        public static final int text_plugin_new_version_update_message_title = 0x7f120d2c;
        public static final int text_plugin_new_version_update_message = 0x7f120d2b;
        public static final int talkback_close_dialog = 0x7f120d2a;
        public static final int subscription_required = 0x7f120d29;
        public static final int string_please_input_web_url = 0x7f120d28;
        public static final int string_pangan_server_setting_insert_sever_name = 0x7f120d27;
        public static final int string_mmq_source_local_soft = 0x7f120d26;
        public static final int string_mmq_source_cloud_soft = 0x7f120d25;
        public static final int str_tips_load_error = 0x7f120d24;
        public static final int str_save = 0x7f120d23;
        public static final int str_network_timeout = 0x7f120d22;
        public static final int str_network_please_input_server = 0x7f120d21;
        public static final int str_network_please_input_name = 0x7f120d20;
        public static final int str_dialog_retry_button = 0x7f120d1f;
        public static final int store_pic_path = 0x7f120d1e;
        public static final int store_pic_fail = 0x7f120d1d;
        public static final int storage_free = 0x7f120d1c;
        public static final int stop_on_complete = 0x7f120d1b;
        public static final int state_play_random = 0x7f120d1a;
        public static final int start_activity_load_defaultbrowser_failed = 0x7f120d19;
        public static final int start = 0x7f120d18;
        public static final int sonyhires_tab_title_format = 0x7f120d17;
        public static final int sonyhires_my_msg_empty_tip = 0x7f120d16;
        public static final int song_list_filesize_psb_songs = 0x7f120d15;
        public static final int song_list_filesize_empty = 0x7f120d14;
        public static final int song_from_local = 0x7f120d13;
        public static final int song_count_format = 0x7f120d12;
        public static final int smb_play_list = 0x7f120d11;
        public static final int smb_max = 0x7f120d10;
        public static final int smb_login = 0x7f120d0f;
        public static final int smb_add_server = 0x7f120d0e;
        public static final int skin_updating = 0x7f120d0d;
        public static final int setting_save_path = 0x7f120d0c;
        public static final int server_add = 0x7f120d0b;
        public static final int select_path = 0x7f120d0a;
        public static final int select_file_num = 0x7f120d09;
        public static final int select_currect_lrc = 0x7f120d08;
        public static final int search_result = 0x7f120d07;
        public static final int save_settings = 0x7f120d06;
        public static final int sample_rate = 0x7f120d05;
        public static final int request_not_accepted = 0x7f120d04;
        public static final int r2129 = 0x7f120d03;
        public static final int r1819 = 0x7f120d02;
        public static final int quality_pcm = 0x7f120d01;
        public static final int quality_mqa_lod = 0x7f120d00;
        public static final int quality_mqa_hd = 0x7f120cff;
        public static final int prompt_player_list_empty = 0x7f120cfe;
        public static final int privacy_policy_prompt = 0x7f120cfd;
        public static final int prev_description = 0x7f120cfc;
        public static final int pref_songorderset = 0x7f120cfb;
        public static final int plugin_is_enable = 0x7f120cfa;
        public static final int please_input_username_password = 0x7f120cf9;
        public static final int please_check_disk = 0x7f120cf8;
        public static final int please_allow_access_all_files = 0x7f120cf7;
        public static final int playlist_string_title = 0x7f120cf6;
        public static final int playlist_is_empty = 0x7f120cf5;
        public static final int playlist_empty_data = 0x7f120cf4;
        public static final int play_music = 0x7f120cf3;
        public static final int play_mode_name_single_list = 0x7f120cf2;
        public static final int play_mode_name_order_list = 0x7f120cf1;
        public static final int play_mode_name_all = 0x7f120cf0;
        public static final int play_description = 0x7f120cef;
        public static final int play_all = 0x7f120cee;
        public static final int pla_main_tab_4 = 0x7f120ced;
        public static final int permission_host_tip = 0x7f120cec;
        public static final int peq_file_error = 0x7f120ceb;
        public static final int peq_dialog_item2 = 0x7f120cea;
        public static final int peq_dialog_item1 = 0x7f120ce9;
        public static final int password_incorrect = 0x7f120ce8;
        public static final int order_set_repeat = 0x7f120ce7;
        public static final int order_set_random = 0x7f120ce6;
        public static final int order_set_direct = 0x7f120ce5;
        public static final int order_play_single = 0x7f120ce4;
        public static final int order_play_direct = 0x7f120ce3;
        public static final int option_play_now = 0x7f120ce2;
        public static final int option_play_next = 0x7f120ce1;
        public static final int on = 0x7f120ce0;
        public static final int nowplaying_bistrate_none = 0x7f120cdf;
        public static final int nonsense6 = 0x7f120cde;
        public static final int none_dot = 0x7f120cdd;
        public static final int no_suitable_app_found = 0x7f120cdc;
        public static final int no_permission_to_view_content = 0x7f120cdb;
        public static final int no_match_data = 0x7f120cda;
        public static final int next_description = 0x7f120cd9;
        public static final int name_pluginLyric = 0x7f120cd8;
        public static final int name_pluginAudioInfo = 0x7f120cd7;
        public static final int name_pluginAudioCover = 0x7f120cd6;
        public static final int name_already_exists = 0x7f120cd5;
        public static final int mysong_empty_text2 = 0x7f120cd4;
        public static final int music_download = 0x7f120cd3;
        public static final int music_count = 0x7f120cd2;
        public static final int music_artist_view_default = 0x7f120cd1;
        public static final int msg_enter_url_password = 0x7f120cd0;
        public static final int msg_enter_name = 0x7f120ccf;
        public static final int mqa_sample_rate = 0x7f120cce;
        public static final int mqa_label_mst = 0x7f120ccd;
        public static final int mqa_label_hr = 0x7f120ccc;
        public static final int mqa_label = 0x7f120ccb;
        public static final int modify = 0x7f120cca;
        public static final int mmq_path_no_download = 0x7f120cc9;
        public static final int mmq_meta_sampling_hi_res = 0x7f120cc8;
        public static final int mmq_meta_epilogue = 0x7f120cc7;
        public static final int menu_server_modify = 0x7f120cc6;
        public static final int menu_server_connect = 0x7f120cc5;
        public static final int menu_delete = 0x7f120cc4;
        public static final int manual_prompt_suffix = 0x7f120cc3;
        public static final int manual_prompt_prefix = 0x7f120cc2;
        public static final int lyricPlayer_song_info = 0x7f120cc1;
        public static final int loved_this_activity = 0x7f120cc0;
        public static final int loved_lite_activity = 0x7f120cbf;
        public static final int local_play = 0x7f120cbe;
        public static final int local_local = 0x7f120cbd;
        public static final int local_empty_text = 0x7f120cbc;
        public static final int loaddata_error = 0x7f120cbb;
        public static final int list_to_playlist = 0x7f120cba;
        public static final int list_btn_like = 0x7f120cb9;
        public static final int library_home_recently_played = 0x7f120cb8;
        public static final int library_home_most_played = 0x7f120cb7;
        public static final int lacal_music = 0x7f120cb6;
        public static final int khaos_res_update_is_latest = 0x7f120cb5;
        public static final int khaos_check_res = 0x7f120cb4;
        public static final int ip_address_cannot_be_empty = 0x7f120cb3;
        public static final int internal_memory = 0x7f120cb2;
        public static final int input_error = 0x7f120cb1;
        public static final int initialization = 0x7f120cb0;
        public static final int ijiami_copy_right = 0x7f120caf;
        public static final int icon_text_add_for_all_option = 0x7f120cae;
        public static final int free_playlist_name_battery = 0x7f120cad;
        public static final int fm_nowifi_neterror = 0x7f120cac;
        public static final int find_empty_tips = 0x7f120cab;
        public static final int file_oper_fail = 0x7f120caa;
        public static final int file_info = 0x7f120ca9;
        public static final int file_format = 0x7f120ca8;
        public static final int favorite_tracks = 0x7f120ca7;
        public static final int export_to_playlist = 0x7f120ca6;
        public static final int eq_save_path_set = 0x7f120ca5;
        public static final int empty_smb_tip = 0x7f120ca4;
        public static final int empty_sdcard_tip = 0x7f120ca3;
        public static final int empty_name = 0x7f120ca2;
        public static final int empty_filter_tip = 0x7f120ca1;
        public static final int empty_cloud_view_tip = 0x7f120ca0;
        public static final int emby_playlists_title = 0x7f120c9f;
        public static final int edit_server = 0x7f120c9e;
        public static final int duration = 0x7f120c9d;
        public static final int dsp_store_list = 0x7f120c9c;
        public static final int dsp_active_list = 0x7f120c9b;
        public static final int download_problem = 0x7f120c9a;
        public static final int download_new_version_success = 0x7f120c99;
        public static final int download_new_version_fail = 0x7f120c98;
        public static final int dlna_select_device = 0x7f120c97;
        public static final int dlna_address_edit_msg_4 = 0x7f120c96;
        public static final int dialog_lyric_play = 0x7f120c95;
        public static final int dialog_add_to_now_it_list = 0x7f120c94;
        public static final int delete_file_fail = 0x7f120c93;
        public static final int default_null = 0x7f120c92;
        public static final int default_local_music_path = 0x7f120c91;
        public static final int cue_encoding = 0x7f120c90;
        public static final int connection_timed_out = 0x7f120c8f;
        public static final int connection_rejected = 0x7f120c8e;
        public static final int common_prompt_wait_network = 0x7f120c8d;
        public static final int common_loading = 0x7f120c8c;
        public static final int can_not_favourite_underline_cloud_music = 0x7f120c8b;
        public static final int calculation = 0x7f120c8a;
        public static final int cacelauthorizer_success = 0x7f120c89;
        public static final int cacelauthorizer_fail = 0x7f120c88;
        public static final int bt_device = 0x7f120c87;
        public static final int audio_workName = 0x7f120c86;
        public static final int audio_style = 0x7f120c85;
        public static final int audio_size = 0x7f120c84;
        public static final int audio_path = 0x7f120c83;
        public static final int audio_name0 = 0x7f120c82;
        public static final int audio_information = 0x7f120c81;
        public static final int audio_channel = 0x7f120c80;
        public static final int audio_bit_rate = 0x7f120c7f;
        public static final int audio_bit_depth = 0x7f120c7e;
        public static final int audio_artist0 = 0x7f120c7d;
        public static final int audio_album = 0x7f120c7c;
        public static final int add_to = 0x7f120c7b;
        public static final int add_fav = 0x7f120c7a;
        public static final int accessibility_prev_button = 0x7f120c79;
        public static final int accessibility_play_button = 0x7f120c78;
        public static final int accessibility_next_button = 0x7f120c77;
        public static final int MQ_label = 0x7f120c76;
        public static final int MQ3_label = 0x7f120c75;
        public static final int MQ2_label = 0x7f120c74;
        public static final int Login = 0x7f120c73;
        public static final int Error = 0x7f120c72;
        public static final int ConnectServer = 0x7f120c71;
        public static final int About_moreMmqExplain_detail = 0x7f120c70;
        public static final int you_are_subscribe = 0x7f120c6f;
        public static final int wrong_format_lrc = 0x7f120c6e;
        public static final int workingstr = 0x7f120c6d;
        public static final int wifi_transfer_url = 0x7f120c6c;
        public static final int wifi_transfer_confirm_stop = 0x7f120c6b;
        public static final int wifi_settings = 0x7f120c6a;
        public static final int wifi_hotspot_unavailable_hint = 0x7f120c69;
        public static final int vip_setting = 0x7f120c68;
        public static final int vip_renewal = 0x7f120c67;
        public static final int view_all = 0x7f120c66;
        public static final int user_define_rename = 0x7f120c65;
        public static final int user_define_new_folder_name = 0x7f120c64;
        public static final int user_define_name = 0x7f120c63;
        public static final int user_define_move = 0x7f120c62;
        public static final int user_define_delete_confirm = 0x7f120c61;
        public static final int user_define_delete = 0x7f120c60;
        public static final int tracks_count = 0x7f120c5f;
        public static final int track_number_new = 0x7f120c5e;
        public static final int total_items = 0x7f120c5d;
        public static final int total_count = 0x7f120c5c;
        public static final int toast_navigation_tidal_hifi_subscription = 0x7f120c5b;
        public static final int title_nav_video = 0x7f120c5a;
        public static final int tidal_tracks = 0x7f120c59;
        public static final int tidal_new_playlist = 0x7f120c58;
        public static final int theme_black_pro_loading = 0x7f120c57;
        public static final int theme_black_pro = 0x7f120c56;
        public static final int theme_black_loading = 0x7f120c55;
        public static final int theme_black = 0x7f120c54;
        public static final int text_album_list = 0x7f120c53;
        public static final int synced_at = 0x7f120c52;
        public static final int sync_completed = 0x7f120c51;
        public static final int switchers_stream = 0x7f120c50;
        public static final int stream_title_keywords = 0x7f120c4f;
        public static final int stream_song = 0x7f120c4e;
        public static final int stream_num_tracks = 0x7f120c4d;
        public static final int stream_folder = 0x7f120c4c;
        public static final int str_search = 0x7f120c4b;
        public static final int str_genres = 0x7f120c4a;
        public static final int str_all_song = 0x7f120c49;
        public static final int song_not_found = 0x7f120c48;
        public static final int song_list_count_text = 0x7f120c47;
        public static final int song_leble = 0x7f120c46;
        public static final int song_information_error = 0x7f120c45;
        public static final int songInfo = 0x7f120c44;
        public static final int some_songs = 0x7f120c43;
        public static final int smartPlaylist = 0x7f120c42;
        public static final int share_content = 0x7f120c41;
        public static final int servers = 0x7f120c40;
        public static final int server_tab_name_artist = 0x7f120c3f;
        public static final int server_tab_name_album = 0x7f120c3e;
        public static final int server_address = 0x7f120c3d;
        public static final int serv_list_count = 0x7f120c3c;
        public static final int sending_file_to = 0x7f120c3b;
        public static final int select_genre_model = 0x7f120c3a;
        public static final int select_artist_model = 0x7f120c39;
        public static final int select_album_model = 0x7f120c38;
        public static final int searching_device_hint = 0x7f120c37;
        public static final int search_playlist_hint = 0x7f120c36;
        public static final int search_list = 0x7f120c35;
        public static final int search_jellyfin_music = 0x7f120c34;
        public static final int search_artist = 0x7f120c33;
        public static final int search_album = 0x7f120c32;
        public static final int requestfailed = 0x7f120c31;
        public static final int request_failed_tip = 0x7f120c30;
        public static final int rename_success = 0x7f120c2f;
        public static final int remove_dlana_server_msg = 0x7f120c2e;
        public static final int remove_dlana_server = 0x7f120c2d;
        public static final int reload_library = 0x7f120c2c;
        public static final int reload = 0x7f120c2b;
        public static final int red_wine_nomusic = 0x7f120c2a;
        public static final int red_wine = 0x7f120c29;
        public static final int recording = 0x7f120c28;
        public static final int random_songs = 0x7f120c27;
        public static final int quick_jump_options_top_played = 0x7f120c26;
        public static final int queue_add = 0x7f120c25;
        public static final int push_song_size = 0x7f120c24;
        public static final int pure_white_nomusic = 0x7f120c23;
        public static final int pure_white = 0x7f120c22;
        public static final int post_of_share_succeeded = 0x7f120c21;
        public static final int post_of_share_failure = 0x7f120c20;
        public static final int post_of_share_cancel = 0x7f120c1f;
        public static final int playing_properties = 0x7f120c1e;
        public static final int play_hint_none = 0x7f120c1d;
        public static final int play = 0x7f120c1c;
        public static final int online_songs_total_number = 0x7f120c1b;
        public static final int online_components_empty_tip = 0x7f120c1a;
        public static final int online_components_empty_folder_sub_tip = 0x7f120c19;
        public static final int online_components_empty_doc_sub_tip = 0x7f120c18;
        public static final int not_foud_mucsic_file = 0x7f120c17;
        public static final int nodata_music_tips = 0x7f120c16;
        public static final int no_support_hires = 0x7f120c15;
        public static final int no_support_autoscroll = 0x7f120c14;
        public static final int no_net_prompt = 0x7f120c13;
        public static final int no_folder_data = 0x7f120c12;
        public static final int no_excluded_data = 0x7f120c11;
        public static final int no_artist_text_vip = 0x7f120c10;
        public static final int no_artist_text = 0x7f120c0f;
        public static final int no_ablum_choose = 0x7f120c0e;
        public static final int noScannSongFiles = 0x7f120c0d;
        public static final int noLocalStation = 0x7f120c0c;
        public static final int new_playlist_title = 0x7f120c0b;
        public static final int new_playlist = 0x7f120c0a;
        public static final int name_cannot_be_empty = 0x7f120c09;
        public static final int mytracks = 0x7f120c08;
        public static final int music_server_lengtherror = 0x7f120c07;
        public static final int music_enjoying_stargazing = 0x7f120c06;
        public static final int more_none = 0x7f120c05;
        public static final int miku_nomusic = 0x7f120c04;
        public static final int menu_filecount = 0x7f120c03;
        public static final int media_source_mode_nas_cloud = 0x7f120c02;
        public static final int main_menu_change_remind = 0x7f120c01;
        public static final int login_name = 0x7f120c00;
        public static final int local_songs = 0x7f120bff;
        public static final int local_song_num = 0x7f120bfe;
        public static final int local_radio = 0x7f120bfd;
        public static final int local_music = 0x7f120bfc;
        public static final int local_album = 0x7f120bfb;
        public static final int lenghth_limit = 0x7f120bfa;
        public static final int label_track = 0x7f120bf9;
        public static final int label_style = 0x7f120bf8;
        public static final int label_search_artist = 0x7f120bf7;
        public static final int label_flag_no_playlist = 0x7f120bf6;
        public static final int label_artist = 0x7f120bf5;
        public static final int label_album = 0x7f120bf4;
        public static final int label = 0x7f120bf3;
        public static final int knowledge_can_still_play_you_sure_you_want_emptying = 0x7f120bf2;
        public static final int jellyfin_shortcut_favorite_artists = 0x7f120bf1;
        public static final int jellyfin_shortcut_favorite_albums = 0x7f120bf0;
        public static final int jellyfin_settings = 0x7f120bef;
        public static final int jellyfin_artist = 0x7f120bee;
        public static final int java_str_add_to_list = 0x7f120bed;
        public static final int input_max_length_is_40 = 0x7f120bec;
        public static final int hotspot_open_failed_you_can_try_manual = 0x7f120beb;
        public static final int hint = 0x7f120bea;
        public static final int hifi_not_tips = 0x7f120be9;
        public static final int go_to_play = 0x7f120be8;
        public static final int global_media_server_mode = 0x7f120be7;
        public static final int get_subscriptions_error = 0x7f120be6;
        public static final int genre_not_found = 0x7f120be5;
        public static final int forbidden_file_name = 0x7f120be4;
        public static final int folders = 0x7f120be3;
        public static final int folder_list_no_music1 = 0x7f120be2;
        public static final int fm_track_detail = 0x7f120be1;
        public static final int songcounts = 0x7f120be0;
        public static final int fl_lyric_no = 0x7f120bdf;
        public static final int file_upload_summary = 0x7f120bde;
        public static final int music_favorite = 0x7f120bdd;
        public static final int file_upload_status_text = 0x7f120bdc;
        public static final int file_upload_progress_format = 0x7f120bdb;
        public static final int file_upload_cancelled_text = 0x7f120bda;
        public static final int loading_localsong = 0x7f120bd9;
        public static final int file_exists = 0x7f120bd8;
        public static final int file_contain_emoji = 0x7f120bd7;
        public static final int favourites = 0x7f120bd6;
        public static final int load_online_error = 0x7f120bd5;
        public static final int error_rename = 0x7f120bd4;
        public static final int eq_play_page = 0x7f120bd3;
        public static final int empty_music_hint = 0x7f120bd2;
        public static final int filter_peaking = 0x7f120bd1;
        public static final int empty_label_tip = 0x7f120bd0;
        public static final int empty_genre = 0x7f120bcf;
        public static final int filter_low_shelf = 0x7f120bce;
        public static final int empty_custom_hint = 0x7f120bcd;
        public static final int empty_artist_tip = 0x7f120bcc;
        public static final int filter_high_shelf = 0x7f120bcb;
        public static final int empty_artist = 0x7f120bca;
        public static final int empty_album_tip = 0x7f120bc9;
        public static final int connecte_device = 0x7f120bc8;
        public static final int empty_album_hint = 0x7f120bc7;
        public static final int double_tap_to_close = 0x7f120bc6;
        public static final int btn_prev = 0x7f120bc5;
        public static final int domestication = 0x7f120bc4;
        public static final int dir_exists = 0x7f120bc3;
        public static final int btn_play = 0x7f120bc2;
        public static final int default_name = 0x7f120bc1;
        public static final int default_loading = 0x7f120bc0;
        public static final int custom_view_id = 0x7f120bbf;
        public static final int btn_pause = 0x7f120bbe;
        public static final int custom_loading = 0x7f120bbd;
        public static final int cloud_upload_hide = 0x7f120bbc;
        public static final int clear_the_cache_is_completed = 0x7f120bbb;
        public static final int btn_next = 0x7f120bba;
        public static final int cannot_move_into_self = 0x7f120bb9;
        public static final int cannot_copy_itself = 0x7f120bb8;
        public static final int allfunc_cancel_title = 0x7f120bb7;
        public static final int cam_write = 0x7f120bb6;
        public static final int cam_read = 0x7f120bb5;
        public static final int all_style = 0x7f120bb4;
        public static final int browser_styles = 0x7f120bb3;
        public static final int browser_playlists = 0x7f120bb2;
        public static final int browser_favourites = 0x7f120bb1;
        public static final int album_play_control = 0x7f120bb0;
        public static final int browser_artists = 0x7f120baf;
        public static final int browser_all_songs = 0x7f120bae;
        public static final int browser_albums = 0x7f120bad;
        public static final int artist_not_found = 0x7f120bac;
        public static final int arthist_list_empty = 0x7f120bab;
        public static final int ap_setting = 0x7f120baa;
        public static final int album_not_found = 0x7f120ba9;
        public static final int album_empty_tip = 0x7f120ba8;
        public static final int added_to_download_list = 0x7f120ba7;
        public static final int add_to_playlists = 0x7f120ba6;
        public static final int add_new_playlist = 0x7f120ba5;
        public static final int addSmartPlaylist = 0x7f120ba4;
        public static final int addQueue = 0x7f120ba3;
        public static final int a24 = 0x7f120ba2;
        public static final int EXTRA_SONG = 0x7f120ba1;
        public static final int za_sort = 0x7f120ba0;
        public static final int xman_membership_period = 0x7f120b9f;
        public static final int xman_membership = 0x7f120b9e;
        public static final int wx_stream = 0x7f120b9d;
        public static final int well_try_later = 0x7f120b9c;
        public static final int wechat_payment = 0x7f120b9b;
        public static final int wait_pay_no = 0x7f120b9a;
        public static final int voice_desc_to_detail_track_lists = 0x7f120b99;
        public static final int vip_is_out_time = 0x7f120b98;
        public static final int vip = 0x7f120b97;
        public static final int viewPersonalSpace = 0x7f120b96;
        public static final int verification_code_wrong = 0x7f120b95;
        public static final int v1_loading = 0x7f120b94;
        public static final int user_pwd_incorrect = 0x7f120b93;
        public static final int user_not_vip = 0x7f120b92;
        public static final int user_not_registerd = 0x7f120b91;
        public static final int user_not_logged_in = 0x7f120b90;
        public static final int user_not_found = 0x7f120b8f;
        public static final int user_mqa = 0x7f120b8e;
        public static final int user_maybe_not_vip = 0x7f120b8d;
        public static final int user_device_match = 0x7f120b8c;
        public static final int unknownlabel = 0x7f120b8b;
        public static final int unknow_artist_name = 0x7f120b8a;
        public static final int txtRinghtTransfer = 0x7f120b89;
        public static final int tracks_of_lower_case = 0x7f120b88;
        public static final int track_title = 0x7f120b87;
        public static final int today_download_over = 0x7f120b86;
        public static final int toast_add_success_num = 0x7f120b85;
        public static final int to_open = 0x7f120b84;
        public static final int tidal_playlist = 0x7f120b83;
        public static final int tidal_not_HIFI_subscription = 0x7f120b82;
        public static final int tidal_artist_album = 0x7f120b81;
        public static final int theme_price = 0x7f120b80;
        public static final int the_number_of_songs = 0x7f120b7f;
        public static final int text_ping_lianji_down_load = 0x7f120b7e;
        public static final int telrotra_prompt = 0x7f120b7d;
        public static final int system_error = 0x7f120b7c;
        public static final int sure_delete_from_list = 0x7f120b7b;
        public static final int string_too_long = 0x7f120b7a;
        public static final int string_theme = 0x7f120b79;
        public static final int string_song_name = 0x7f120b78;
        public static final int string_search_results = 0x7f120b77;
        public static final int string_search_empty = 0x7f120b76;
        public static final int string_record_of_sum = 0x7f120b75;
        public static final int string_purchase_id = 0x7f120b74;
        public static final int string_payment_method = 0x7f120b73;
        public static final int string_message_payment_successful = 0x7f120b72;
        public static final int string_generate_order = 0x7f120b71;
        public static final int str_traffic = 0x7f120b70;
        public static final int str_song_count = 0x7f120b6f;
        public static final int str_search_results2 = 0x7f120b6e;
        public static final int str_qobuz_search_result = 0x7f120b6d;
        public static final int str_payway_wecha = 0x7f120b6c;
        public static final int str_paytime_info = 0x7f120b6b;
        public static final int str_month = 0x7f120b6a;
        public static final int str_goto_login = 0x7f120b69;
        public static final int str_email = 0x7f120b68;
        public static final int str_artist = 0x7f120b67;
        public static final int str_album = 0x7f120b66;
        public static final int space_less = 0x7f120b65;
        public static final int sony_user_exclusive_resource = 0x7f120b64;
        public static final int sony_price = 0x7f120b63;
        public static final int sony_order_buy = 0x7f120b62;
        public static final int sony_no_network_title = 0x7f120b61;
        public static final int sony_no_network_subtitle = 0x7f120b60;
        public static final int sony_no_coupon = 0x7f120b5f;
        public static final int sony_msg_connect_failed = 0x7f120b5e;
        public static final int sony_coupon_exchange = 0x7f120b5d;
        public static final int sonyHiRes = 0x7f120b5c;
        public static final int song_unit = 0x7f120b5b;
        public static final int song_single_price = 0x7f120b5a;
        public static final int song_price = 0x7f120b59;
        public static final int song_list_name = 0x7f120b58;
        public static final int song_count_message = 0x7f120b57;
        public static final int skin_search_nomusic_int = 0x7f120b56;
        public static final int skin_search_edit_max_length_int = 0x7f120b55;
        public static final int single_song = 0x7f120b54;
        public static final int sing = 0x7f120b53;
        public static final int setting_user_loginout_success = 0x7f120b52;
        public static final int setting_user_loginout_fail = 0x7f120b51;
        public static final int set_cancel = 0x7f120b50;
        public static final int serviceerror = 0x7f120b4f;
        public static final int search_searching = 0x7f120b4e;
        public static final int search_online_song_completed = 0x7f120b4d;
        public static final int search_number_of_characters_hint = 0x7f120b4c;
        public static final int search_number = 0x7f120b4b;
        public static final int search_no_result = 0x7f120b4a;
        public static final int search_local_song_completed = 0x7f120b49;
        public static final int search_limit_toast_title = 0x7f120b48;
        public static final int search_fail = 0x7f120b47;
        public static final int search_artist_str = 0x7f120b46;
        public static final int sdcard_reject = 0x7f120b45;
        public static final int sd_not_available = 0x7f120b44;
        public static final int rights_transfer_success = 0x7f120b43;
        public static final int return_home_text = 0x7f120b42;
        public static final int retry_connect = 0x7f120b41;
        public static final int request_playback_failed = 0x7f120b40;
        public static final int requestData = 0x7f120b3f;
        public static final int remove_from_song_list = 0x7f120b3e;
        public static final int register = 0x7f120b3d;
        public static final int refresh = 0x7f120b3c;
        public static final int recommend_sort = 0x7f120b3b;
        public static final int quantity = 0x7f120b3a;
        public static final int quality_authentication_money = 0x7f120b39;
        public static final int purchase_time = 0x7f120b38;
        public static final int purchase_result_success = 0x7f120b37;
        public static final int purchase_result_failure = 0x7f120b36;
        public static final int purchase_fail = 0x7f120b35;
        public static final int product_details = 0x7f120b34;
        public static final int please_login_first = 0x7f120b33;
        public static final int please_enter_security_code = 0x7f120b32;
        public static final int playlist_title = 0x7f120b31;
        public static final int playbtn_low_have = 0x7f120b30;
        public static final int play_wait = 0x7f120b2f;
        public static final int play_no = 0x7f120b2e;
        public static final int play_error_param_error = 0x7f120b2d;
        public static final int payment_success_state = 0x7f120b2c;
        public static final int payment_success = 0x7f120b2b;
        public static final int payment_finished = 0x7f120b2a;
        public static final int payment_completed = 0x7f120b29;
        public static final int payliu_stream = 0x7f120b28;
        public static final int pay_price_text = 0x7f120b27;
        public static final int pay_name = 0x7f120b26;
        public static final int paySucessButFailed = 0x7f120b25;
        public static final int paySuccess = 0x7f120b24;
        public static final int parameter_invalid = 0x7f120b23;
        public static final int other_error = 0x7f120b22;
        public static final int order_price_str = 0x7f120b21;
        public static final int operation_failed = 0x7f120b20;
        public static final int online_network_album = 0x7f120b1f;
        public static final int online_music_id_result_fail = 0x7f120b1e;
        public static final int online_music_id_result = 0x7f120b1d;
        public static final int online_music = 0x7f120b1c;
        public static final int online_album = 0x7f120b1b;
        public static final int onlineSource_bindSuccess = 0x7f120b1a;
        public static final int onlineSource_bindFailure = 0x7f120b19;
        public static final int number_songs = 0x7f120b18;
        public static final int notice = 0x7f120b17;
        public static final int not_support_emoji = 0x7f120b16;
        public static final int not_set_download_path = 0x7f120b15;
        public static final int not_found = 0x7f120b14;
        public static final int normal = 0x7f120b13;
        public static final int no_path = 0x7f120b12;
        public static final int no_information = 0x7f120b11;
        public static final int no_have_right_for_download = 0x7f120b10;
        public static final int no_data = 0x7f120b0f;
        public static final int new_play_list = 0x7f120b0e;
        public static final int new_build_failed = 0x7f120b0d;
        public static final int networkcitedown = 0x7f120b0c;
        public static final int net_error = 0x7f120b0b;
        public static final int need_buy_single_music = 0x7f120b0a;
        public static final int mqa_decode_privilege = 0x7f120b09;
        public static final int mqa_decode_document = 0x7f120b08;
        public static final int month_count_message = 0x7f120b07;
        public static final int money_price_str = 0x7f120b06;
        public static final int menuinfo_button = 0x7f120b05;
        public static final int membercenter_money = 0x7f120b04;
        public static final int membercenter_buy = 0x7f120b03;
        public static final int membercenter_bin_user = 0x7f120b02;
        public static final int member_privilege_title = 0x7f120b01;
        public static final int memberCenter_space_sufficient = 0x7f120b00;
        public static final int maximum_20 = 0x7f120aff;
        public static final int main_buy = 0x7f120afe;
        public static final int low_sdk_can_buy_two_month = 0x7f120afd;
        public static final int look_info = 0x7f120afc;
        public static final int look_album = 0x7f120afb;
        public static final int login_loading_error = 0x7f120afa;
        public static final int loginTips = 0x7f120af9;
        public static final int loginOnce = 0x7f120af8;
        public static final int localmusic_text_yun = 0x7f120af7;
        public static final int localmusic_text_online = 0x7f120af6;
        public static final int local_liquidation = 0x7f120af5;
        public static final int loading_fail = 0x7f120af4;
        public static final int list_is_playing = 0x7f120af3;
        public static final int list_is_exist = 0x7f120af2;
        public static final int list_empty = 0x7f120af1;
        public static final int library_tracks_no_tracks_title = 0x7f120af0;
        public static final int library_tracks_no_tracks_summary = 0x7f120aef;
        public static final int lianttv_pay_feile = 0x7f120aee;
        public static final int latest_sort = 0x7f120aed;
        public static final int kouzi7 = 0x7f120aec;
        public static final int kouzi5 = 0x7f120aeb;
        public static final int jurisdiction_song = 0x7f120aea;
        public static final int jurisdiction_pay = 0x7f120ae9;
        public static final int internet_error = 0x7f120ae8;
        public static final int internal_server_error = 0x7f120ae7;
        public static final int input_over_toast = 0x7f120ae6;
        public static final int hires_vip_expired = 0x7f120ae5;
        public static final int hires_vip = 0x7f120ae4;
        public static final int hires_tip = 0x7f120ae3;
        public static final int hires_register = 0x7f120ae2;
        public static final int hires_premium = 0x7f120ae1;
        public static final int hibyhires_homepage = 0x7f120ae0;
        public static final int had_downloaded = 0x7f120adf;
        public static final int had_add_into_download_manager = 0x7f120ade;
        public static final int go_to_album = 0x7f120add;
        public static final int go_online_music = 0x7f120adc;
        public static final int getsongdetailfailed = 0x7f120adb;
        public static final int get_vip_error = 0x7f120ada;
        public static final int get_play_urls_error = 0x7f120ad9;
        public static final int get_download_address_failed = 0x7f120ad8;
        public static final int get_data_fail = 0x7f120ad7;
        public static final int getSongInformationDatafailed = 0x7f120ad6;
        public static final int front_pay_wxpay = 0x7f120ad5;
        public static final int front_pay_alipay = 0x7f120ad4;
        public static final int file_sdcard_notexist = 0x7f120ad3;
        public static final int file_sdcard_error = 0x7f120ad2;
        public static final int file_pay_alert = 0x7f120ad1;
        public static final int file_not_exist = 0x7f120ad0;
        public static final int file_information = 0x7f120acf;
        public static final int feature_hint = 0x7f120ace;
        public static final int exclusive_vip_service_one = 0x7f120acd;
        public static final int exclusive_song_service = 0x7f120acc;
        public static final int eq_title_tab1 = 0x7f120acb;
        public static final int edit_songlist_hint = 0x7f120aca;
        public static final int edit_song_list = 0x7f120ac9;
        public static final int earliest_sort = 0x7f120ac8;
        public static final int downloading_store = 0x7f120ac7;
        public static final int download_title = 0x7f120ac6;
        public static final int download_no_audioid = 0x7f120ac5;
        public static final int download_msg = 0x7f120ac4;
        public static final int download_fail_net = 0x7f120ac3;
        public static final int download_fail_file_exist = 0x7f120ac2;
        public static final int download_fail = 0x7f120ac1;
        public static final int download_all_songs = 0x7f120ac0;
        public static final int donot_find = 0x7f120abf;
        public static final int disk_num = 0x7f120abe;
        public static final int dialog_sure = 0x7f120abd;
        public static final int dialog_cancel = 0x7f120abc;
        public static final int di_pian = 0x7f120abb;
        public static final int device_space = 0x7f120aba;
        public static final int device_error = 0x7f120ab9;
        public static final int detail_remove_from_collection = 0x7f120ab8;
        public static final int detail_add_to_songlist = 0x7f120ab7;
        public static final int detail_add_to_collection = 0x7f120ab6;
        public static final int delete_song_list = 0x7f120ab5;
        public static final int delete_local_succ = 0x7f120ab4;
        public static final int data_not_existed = 0x7f120ab3;
        public static final int data_loading = 0x7f120ab2;
        public static final int current_music_have = 0x7f120ab1;
        public static final int current_account = 0x7f120ab0;
        public static final int create_playlist_failed = 0x7f120aaf;
        public static final int create_a_song = 0x7f120aae;
        public static final int count = 0x7f120aad;
        public static final int content_for_playsong = 0x7f120aac;
        public static final int configMobile = 0x7f120aab;
        public static final int component_onlineplayer_song_more = 0x7f120aaa;
        public static final int common_try_again = 0x7f120aa9;
        public static final int check_network = 0x7f120aa8;
        public static final int check_net_work = 0x7f120aa7;
        public static final int checkAlreadyBuy = 0x7f120aa6;
        public static final int can_not_input_emoji = 0x7f120aa5;
        public static final int buysong = 0x7f120aa4;
        public static final int buy_ablum = 0x7f120aa3;
        public static final int buy_24 = 0x7f120aa2;
        public static final int blackhole_order = 0x7f120aa1;
        public static final int back_for_talkback = 0x7f120aa0;
        public static final int az_sort = 0x7f120a9f;
        public static final int auth_count_max = 0x7f120a9e;
        public static final int audition_2 = 0x7f120a9d;
        public static final int artist_title = 0x7f120a9c;
        public static final int alwaysLogin = 0x7f120a9b;
        public static final int alter = 0x7f120a9a;
        public static final int all_spend_dialog = 0x7f120a99;
        public static final int alipay = 0x7f120a98;
        public static final int album_price = 0x7f120a97;
        public static final int album_not_support = 0x7f120a96;
        public static final int album_name = 0x7f120a95;
        public static final int album_info_data_error_and_exit = 0x7f120a94;
        public static final int add_to_play_queue = 0x7f120a93;
        public static final int add_all_to_playlist = 0x7f120a92;
        public static final int add_all_to_play_queue = 0x7f120a91;
        public static final int addAllSongToMyDown = 0x7f120a90;
        public static final int activationmessage = 0x7f120a8f;
        public static final int account_center_send_email_success = 0x7f120a8e;
        public static final int account_center_insert_right_code_error = 0x7f120a8d;
        public static final int accessibility_back = 0x7f120a8c;
        public static final int Set_WifiPromptMessage = 0x7f120a8b;
        public static final int Search_something_more_information = 0x7f120a8a;
        public static final int Search_over_albums = 0x7f120a89;
        public static final int Search_over = 0x7f120a88;
        public static final int Search_Search_Cound_Zore = 0x7f120a87;
        public static final int Search = 0x7f120a86;
        public static final int RMB = 0x7f120a85;
        public static final int PopupMenu_Artists = 0x7f120a84;
        public static final int FavHome_Tabs_Track = 0x7f120a83;
        public static final int FavHome_Tabs_Playlist = 0x7f120a82;
        public static final int BackMessage = 0x7f120a81;
        public static final int ArtistHome_Tabs_Track = 0x7f120a80;
        public static final int ArtistHome_Tabs_Playlist = 0x7f120a7f;
        public static final int ArtistHome_Tabs_Artists = 0x7f120a7e;
        public static final int ArtistHome_Tabs_Album = 0x7f120a7d;
        public static final int AddToSongList = 0x7f120a7c;
        public static final int AddToMyPlayList = 0x7f120a7b;
        public static final int x2_edit_artist_name_title = 0x7f120a7a;
        public static final int wrong_password = 0x7f120a79;
        public static final int won_seccessfully = 0x7f120a78;
        public static final int wifi_connect_tip = 0x7f120a77;
        public static final int weixinpop = 0x7f120a76;
        public static final int webDav_connecting = 0x7f120a75;
        public static final int watch_more_songs = 0x7f120a74;
        public static final int warning_restart_app = 0x7f120a73;
        public static final int wait_scaning = 0x7f120a72;
        public static final int wait_login = 0x7f120a71;
        public static final int view_artist_information = 0x7f120a70;
        public static final int verify_connection = 0x7f120a6f;
        public static final int verify_code_has_been_sent = 0x7f120a6e;
        public static final int verify_code_error = 0x7f120a6d;
        public static final int vcs_message_section_title = 0x7f120a6c;
        public static final int username_serious = 0x7f120a6b;
        public static final int user_retrievepassword_error = 0x7f120a6a;
        public static final int user_not_exits = 0x7f120a69;
        public static final int user_not_exist = 0x7f120a68;
        public static final int user_not_active = 0x7f120a67;
        public static final int user_argument_weibo = 0x7f120a66;
        public static final int user_argument_tieba = 0x7f120a65;
        public static final int user = 0x7f120a64;
        public static final int use_not_on_time = 0x7f120a63;
        public static final int usb_vol_lock_mock_des = 0x7f120a62;
        public static final int usb_vol_lock_mock = 0x7f120a61;
        public static final int usb_vol_lock_enable_des = 0x7f120a60;
        public static final int usb_vol_lock_enable = 0x7f120a5f;
        public static final int usb_vol_lock_disable_des = 0x7f120a5e;
        public static final int usb_vol_lock_disable = 0x7f120a5d;
        public static final int usb_reset_alt = 0x7f120a5c;
        public static final int usb_plugin_tip = 0x7f120a5b;
        public static final int usb_audio_speed_setting = 0x7f120a5a;
        public static final int usb_audio_lock_setting = 0x7f120a59;
        public static final int usb_audio_lock_info_bd = 0x7f120a58;
        public static final int usb_audio_lock_file_only = 0x7f120a57;
        public static final int usb_audio_lock_all = 0x7f120a56;
        public static final int usb_audio_dsd_compensate_title = 0x7f120a55;
        public static final int usb_audio_data = 0x7f120a54;
        public static final int usb_audio_bit_setting = 0x7f120a53;
        public static final int usb_audio = 0x7f120a52;
        public static final int upload_succeed = 0x7f120a51;
        public static final int upload_server = 0x7f120a50;
        public static final int upload_failure = 0x7f120a4f;
        public static final int update_now = 0x7f120a4e;
        public static final int update_not_now = 0x7f120a4d;
        public static final int update_found_new_version = 0x7f120a4c;
        public static final int update_check = 0x7f120a4b;
        public static final int update_beta_version = 0x7f120a4a;
        public static final int unselected = 0x7f120a49;
        public static final int unliked = 0x7f120a48;
        public static final int unknowsource = 0x7f120a47;
        public static final int unknown_genre = 0x7f120a46;
        public static final int unknown_artist = 0x7f120a45;
        public static final int unknown_album_artist = 0x7f120a44;
        public static final int unknown_album = 0x7f120a43;
        public static final int unknown = 0x7f120a42;
        public static final int unknow_song = 0x7f120a41;
        public static final int unknow_album = 0x7f120a40;
        public static final int unbind_device_tips = 0x7f120a3f;
        public static final int unbind = 0x7f120a3e;
        public static final int uat_conversion_quality_normal = 0x7f120a3d;
        public static final int uat_conversion_quality_high = 0x7f120a3c;
        public static final int uat_conversion_quality = 0x7f120a3b;
        public static final int uac_tip = 0x7f120a3a;
        public static final int uac_setting = 0x7f120a39;
        public static final int txt_loading = 0x7f120a38;
        public static final int two_passwords_not_match = 0x7f120a37;
        public static final int tv_back = 0x7f120a36;
        public static final int turn_on = 0x7f120a35;
        public static final int turn_off = 0x7f120a34;
        public static final int treble_name = 0x7f120a33;
        public static final int transtowifi = 0x7f120a32;
        public static final int transition_between_tracks = 0x7f120a31;
        public static final int transition_between_stop = 0x7f120a30;
        public static final int track_not_found = 0x7f120a2f;
        public static final int track_load_failed = 0x7f120a2e;
        public static final int track_count = 0x7f120a2d;
        public static final int touch_close = 0x7f120a2c;
        public static final int touch_back = 0x7f120a2b;
        public static final int toast_scanning = 0x7f120a2a;
        public static final int toast_network_disconnected = 0x7f120a29;
        public static final int toast_mobile_has_bind = 0x7f120a28;
        public static final int toast_happen_error = 0x7f120a27;
        public static final int to_set = 0x7f120a26;
        public static final int to_often_request = 0x7f120a25;
        public static final int title_bind_mobile = 0x7f120a24;
        public static final int title_album_num = 0x7f120a23;
        public static final int tishi = 0x7f120a22;
        public static final int tips_remove_success = 0x7f120a21;
        public static final int tips_remove_failed = 0x7f120a20;
        public static final int tips_name = 0x7f120a1f;
        public static final int tips_email = 0x7f120a1e;
        public static final int tip_password_not_same = 0x7f120a1d;
        public static final int tip_password_6_16 = 0x7f120a1c;
        public static final int tip_no_cropper = 0x7f120a1b;
        public static final int tip_no_browser = 0x7f120a1a;
        public static final int tension_spring = 0x7f120a19;
        public static final int tension_rock = 0x7f120a18;
        public static final int teenager_password_set_ok = 0x7f120a17;
        public static final int teenager_mode = 0x7f120a16;
        public static final int teen_mode_disabled = 0x7f120a15;
        public static final int tb_setting = 0x7f120a14;
        public static final int tb_button_close_description = 0x7f120a13;
        public static final int tb_button_back_description = 0x7f120a12;
        public static final int tb_back = 0x7f120a11;
        public static final int talkback_dsp_add = 0x7f120a10;
        public static final int talkback_choice = 0x7f120a0f;
        public static final int talkback_back = 0x7f120a0e;
        public static final int talk_return_button = 0x7f120a0d;
        public static final int talk_back = 0x7f120a0c;
        public static final int talk_DLNA_close = 0x7f120a0b;
        public static final int take_picture = 0x7f120a0a;
        public static final int systemsettings_title_private_cloud = 0x7f120a09;
        public static final int system_nav_bar_choose_set = 0x7f120a08;
        public static final int system_default = 0x7f120a07;
        public static final int system_app_luck = 0x7f120a06;
        public static final int system_app = 0x7f120a05;
        public static final int sw_false = 0x7f120a04;
        public static final int super_user_restart_dialog_content = 0x7f120a03;
        public static final int super_speed = 0x7f120a02;
        public static final int success_registration = 0x7f120a01;
        public static final int submit_succeed = 0x7f120a00;
        public static final int string_str_tag_load_fail = 0x7f1209ff;
        public static final int stream_ui_subsonic = 0x7f1209fe;
        public static final int str_wifi_transmission_to_input_the_following_address_in_browser = 0x7f1209fd;
        public static final int str_title_wifi_connect = 0x7f1209fc;
        public static final int str_beingloaded = 0x7f1209fb;
        public static final int storage_picker_title = 0x7f1209fa;
        public static final int storage_acquire_message = 0x7f1209f9;
        public static final int sport_name = 0x7f1209f8;
        public static final int source_audio_muzhe = 0x7f1209f7;
        public static final int sound_effect_save_location_title = 0x7f1209f6;
        public static final int sound_effect_save_local_failed = 0x7f1209f5;
        public static final int sound_effect_save_local = 0x7f1209f4;
        public static final int sound_effect_save_confirm_override_file = 0x7f1209f3;
        public static final int sound_effect_name_too_long = 0x7f1209f2;
        public static final int sound_effect_name_cannot_be_null = 0x7f1209f1;
        public static final int sound_effect_details_info = 0x7f1209f0;
        public static final int sound_effect_delete_success = 0x7f1209ef;
        public static final int sound_effect_delete_failed = 0x7f1209ee;
        public static final int sound_console_scan_or_select = 0x7f1209ed;
        public static final int sound_console_import_file = 0x7f1209ec;
        public static final int sound_config_save_named = 0x7f1209eb;
        public static final int sound_config_import_invalid = 0x7f1209ea;
        public static final int sound_config_already_exists = 0x7f1209e9;
        public static final int sony_title_redeem_code = 0x7f1209e8;
        public static final int songs_count = 0x7f1209e7;
        public static final int songs = 0x7f1209e6;
        public static final int songbrowser_songcount = 0x7f1209e5;
        public static final int song_result = 0x7f1209e4;
        public static final int song_info_unc = 0x7f1209e3;
        public static final int song_info = 0x7f1209e2;
        public static final int song_full_num = 0x7f1209e1;
        public static final int social_wepay = 0x7f1209e0;
        public static final int social_wechat = 0x7f1209df;
        public static final int social_alipay = 0x7f1209de;
        public static final int sms_already_sent = 0x7f1209dd;
        public static final int smb_server = 0x7f1209dc;
        public static final int smartlink_unopen = 0x7f1209db;
        public static final int smartlink_unknow_playlist = 0x7f1209da;
        public static final int smartlink_invalid_address = 0x7f1209d9;
        public static final int smartlink_getdescription_error = 0x7f1209d8;
        public static final int smartlink_getdescription = 0x7f1209d7;
        public static final int smartlink_connecting = 0x7f1209d6;
        public static final int smartlink_connect_success = 0x7f1209d5;
        public static final int smartlink_connect_error = 0x7f1209d4;
        public static final int smartlink_connect = 0x7f1209d3;
        public static final int smartisan_dev_null_name = 0x7f1209d2;
        public static final int skin = 0x7f1209d1;
        public static final int sing_up_op_error = 0x7f1209d0;
        public static final int sing_up_format_pw_error = 0x7f1209cf;
        public static final int sign_up_input_verification_code = 0x7f1209ce;
        public static final int sign_up_hint_verification_code_send = 0x7f1209cd;
        public static final int sign_up_format_prompt_international_email_error = 0x7f1209cc;
        public static final int sign_out_fail = 0x7f1209cb;
        public static final int sign_out = 0x7f1209ca;
        public static final int sign_in_tips = 0x7f1209c9;
        public static final int share_to_wifi = 0x7f1209c8;
        public static final int setting_test = 0x7f1209c7;
        public static final int setting_select = 0x7f1209c6;
        public static final int setting_about_tip = 0x7f1209c5;
        public static final int set_true = 0x7f1209c4;
        public static final int set_text = 0x7f1209c3;
        public static final int set_only_sdcrad = 0x7f1209c2;
        public static final int set_call_verification_code = 0x7f1209c1;
        public static final int set_album_cover_succeed = 0x7f1209c0;
        public static final int set_album_cover_fail = 0x7f1209bf;
        public static final int set_album_cover = 0x7f1209be;
        public static final int server_connect_error = 0x7f1209bd;
        public static final int server_config_err = 0x7f1209bc;
        public static final int server_busy = 0x7f1209bb;
        public static final int send_verify_code = 0x7f1209ba;
        public static final int send_to_hiby_link_fails = 0x7f1209b9;
        public static final int send_code_failed = 0x7f1209b8;
        public static final int selected = 0x7f1209b7;
        public static final int select_songCover = 0x7f1209b6;
        public static final int select_picture = 0x7f1209b5;
        public static final int select_folder = 0x7f1209b4;
        public static final int search_hint = 0x7f1209b3;
        public static final int sdk_information = 0x7f1209b2;
        public static final int scanning_will_clear_hidden_folder_list_do_you_like_to_proceed = 0x7f1209b1;
        public static final int scan_success = 0x7f1209b0;
        public static final int save_mixer_fault = 0x7f1209af;
        public static final int save_mixer_empty = 0x7f1209ae;
        public static final int save_listitem_cover = 0x7f1209ad;
        public static final int save_failed = 0x7f1209ac;
        public static final int root = 0x7f1209ab;
        public static final int roon_ready_connect = 0x7f1209aa;
        public static final int rock_name = 0x7f1209a9;
        public static final int rock = 0x7f1209a8;
        public static final int rmp_cancel = 0x7f1209a7;
        public static final int revise_succeed = 0x7f1209a6;
        public static final int returns = 0x7f1209a5;
        public static final int retrieve_password_phone_or_email = 0x7f1209a4;
        public static final int restart = 0x7f1209a3;
        public static final int response_code_fail = 0x7f1209a2;
        public static final int reset_zero = 0x7f1209a1;
        public static final int reset_verification_cod_failure = 0x7f1209a0;
        public static final int reset_settings = 0x7f12099f;
        public static final int reset_album_cover = 0x7f12099e;
        public static final int requires_overlay_permission = 0x7f12099d;
        public static final int request_failed = 0x7f12099c;
        public static final int reminder = 0x7f12099b;
        public static final int registration_failed = 0x7f12099a;
        public static final int register_or_login_get_verification_code = 0x7f120999;
        public static final int refresh_start = 0x7f120998;
        public static final int refresh_finish = 0x7f120997;
        public static final int rate = 0x7f120996;
        public static final int qrcode_expired = 0x7f120995;
        public static final int qrcode_error = 0x7f120994;
        public static final int qq_login_failed = 0x7f120993;
        public static final int q_factor = 0x7f120992;
        public static final int pwd_error_tips = 0x7f120991;
        public static final int privates_cloud189 = 0x7f120990;
        public static final int private_information_content = 0x7f12098f;
        public static final int privacy_protection = 0x7f12098e;
        public static final int privacy = 0x7f12098d;
        public static final int prepare_type = 0x7f12098c;
        public static final int preamp_2 = 0x7f12098b;
        public static final int preamp = 0x7f12098a;
        public static final int pre_amp = 0x7f120989;
        public static final int prametic_equalizer_dsp_data_null = 0x7f120988;
        public static final int pop_name = 0x7f120987;
        public static final int pop = 0x7f120986;
        public static final int policy = 0x7f120985;
        public static final int plug_gang = 0x7f120984;
        public static final int please_select_and_share_after_saving = 0x7f120983;
        public static final int please_rename_shorter = 0x7f120982;
        public static final int please_enter_the_password_again = 0x7f120981;
        public static final int please_enter_artist_and_album = 0x7f120980;
        public static final int please_check_net_can_use = 0x7f12097f;
        public static final int playlists = 0x7f12097e;
        public static final int playlist = 0x7f12097d;
        public static final int played_failed = 0x7f12097c;
        public static final int play_nexttime = 0x7f12097b;
        public static final int play_list_count = 0x7f12097a;
        public static final int play_error_msg = 0x7f120979;
        public static final int pin_user_aggreements_ex = 0x7f120978;
        public static final int pin_user_aggreements = 0x7f120977;
        public static final int pic_save_pre = 0x7f120976;
        public static final int phone_num = 0x7f120975;
        public static final int phone_already_registered = 0x7f120974;
        public static final int permission_storage = 0x7f120973;
        public static final int permission_has_granted = 0x7f120972;
        public static final int permission_has_failed = 0x7f120971;
        public static final int permission_dialog_deny_title = 0x7f120970;
        public static final int permission_dialog_deny_message = 0x7f12096f;
        public static final int permission_camera = 0x7f12096e;
        public static final int permission_btn_enable = 0x7f12096d;
        public static final int peq_freg = 0x7f12096c;
        public static final int pei_equalizer_DSP_toast = 0x7f12096b;
        public static final int password_not_matched = 0x7f12096a;
        public static final int password_length_6_16 = 0x7f120969;
        public static final int password_invalid = 0x7f120968;
        public static final int password_do_not_match = 0x7f120967;
        public static final int parameter_share_qr = 0x7f120966;
        public static final int parallel_scan_prompt = 0x7f120965;
        public static final int para_not_correct = 0x7f120964;
        public static final int overlay_permission_msg = 0x7f120963;
        public static final int over_using_time = 0x7f120962;
        public static final int outofmax = 0x7f120961;
        public static final int order_file_size_DESC = 0x7f120960;
        public static final int order_file_size = 0x7f12095f;
        public static final int order_audio_length_DESC = 0x7f12095e;
        public static final int order_audio_length = 0x7f12095d;
        public static final int order_audio_format = 0x7f12095c;
        public static final int operate_succeed = 0x7f12095b;
        public static final int operate_failed = 0x7f12095a;
        public static final int open_wifi_ap_setting_failed = 0x7f120959;
        public static final int open_sliding_eq = 0x7f120958;
        public static final int open_existing_cloud_list = 0x7f120957;
        public static final int open = 0x7f120956;
        public static final int online_sony = 0x7f120955;
        public static final int online_service_invalid_cert = 0x7f120954;
        public static final int onedrive2_warning = 0x7f120953;
        public static final int old_new_password_same_tips = 0x7f120952;
        public static final int numberofsongs = 0x7f120951;
        public static final int number_decorator = 0x7f120950;
        public static final int num_desc_len = 0x7f12094f;
        public static final int notify_reset_status = 0x7f12094e;
        public static final int notify_logout = 0x7f12094d;
        public static final int notify_login_failed = 0x7f12094c;
        public static final int notify_login_cancel = 0x7f12094b;
        public static final int notification_type_mini_player = 0x7f12094a;
        public static final int notification_type_media_control = 0x7f120949;
        public static final int notification_type_immersion = 0x7f120948;
        public static final int notification_type_default = 0x7f120947;
        public static final int nothing_version_update = 0x7f120946;
        public static final int not_supported_tip = 0x7f120945;
        public static final int not_connect_wifi = 0x7f120944;
        public static final int not_audio_playing = 0x7f120943;
        public static final int none_string = 0x7f120942;
        public static final int none_preset = 0x7f120941;
        public static final int none = 0x7f120940;
        public static final int noname = 0x7f12093f;
        public static final int noapp = 0x7f12093e;
        public static final int no_warning_name3 = 0x7f12093d;
        public static final int no_warning_name1 = 0x7f12093c;
        public static final int no_track_file = 0x7f12093b;
        public static final int no_supported = 0x7f12093a;
        public static final int no_such_file = 0x7f120939;
        public static final int no_storage_permission = 0x7f120938;
        public static final int no_song_to_play = 0x7f120937;
        public static final int no_song_matches = 0x7f120936;
        public static final int no_music_playback = 0x7f120935;
        public static final int no_music_one = 0x7f120934;
        public static final int no_music = 0x7f120933;
        public static final int no_delete_file = 0x7f120932;
        public static final int no_connect = 0x7f120931;
        public static final int no_capture = 0x7f120930;
        public static final int no_album_artist = 0x7f12092f;
        public static final int nickname_format_error = 0x7f12092e;
        public static final int network_folder = 0x7f12092d;
        public static final int network_exception_toast = 0x7f12092c;
        public static final int network_errors = 0x7f12092b;
        public static final int network_error = 0x7f12092a;
        public static final int net_work_error = 0x7f120929;
        public static final int net_work = 0x7f120928;
        public static final int name_in_use = 0x7f120927;
        public static final int name_format_error = 0x7f120926;
        public static final int music_tidal = 0x7f120925;
        public static final int music_sony = 0x7f120924;
        public static final int music_search = 0x7f120923;
        public static final int music_qobuz = 0x7f120922;
        public static final int music_not_found = 0x7f120921;
        public static final int music_hifi = 0x7f120920;
        public static final int music_channel_title = 0x7f12091f;
        public static final int music_all_count = 0x7f12091e;
        public static final int mssage_do_switch_usb_volume_ctrl = 0x7f12091d;
        public static final int mqa_function = 0x7f12091c;
        public static final int more_0 = 0x7f12091b;
        public static final int modify_pwd = 0x7f12091a;
        public static final int mobile_connection = 0x7f120919;
        public static final int mmq_peq_toast = 0x7f120918;
        public static final int mmq_pay_ = 0x7f120917;
        public static final int mmq_paid_google_developer_error = 0x7f120916;
        public static final int mmq_function_dialog_content = 0x7f120915;
        public static final int mmq_eq_tips = 0x7f120914;
        public static final int mmq_cannot_play = 0x7f120913;
        public static final int missing = 0x7f120912;
        public static final int mine_personal_data = 0x7f120911;
        public static final int mid_high_freq = 0x7f120910;
        public static final int mhada_name = 0x7f12090f;
        public static final int mhad_can_not_play = 0x7f12090e;
        public static final int menu_style = 0x7f12090d;
        public static final int menu_statistics = 0x7f12090c;
        public static final int menu_recent_search = 0x7f12090b;
        public static final int menu_recent_add_file = 0x7f12090a;
        public static final int menu_playlist = 0x7f120909;
        public static final int menu_play_list = 0x7f120908;
        public static final int menu_overflow_description = 0x7f120907;
        public static final int menu_nextplay = 0x7f120906;
        public static final int menu_lan = 0x7f120905;
        public static final int menu_folder = 0x7f120904;
        public static final int menu_favorites = 0x7f120903;
        public static final int menu_dropbox = 0x7f120902;
        public static final int menu_dlANA = 0x7f120901;
        public static final int menu_baidu = 0x7f120900;
        public static final int menu_artist = 0x7f1208ff;
        public static final int menu_all = 0x7f1208fe;
        public static final int menu_album_artist = 0x7f1208fd;
        public static final int menu_album = 0x7f1208fc;
        public static final int menu_addtolist = 0x7f1208fb;
        public static final int menu_addplaylist = 0x7f1208fa;
        public static final int member_input_name_hint = 0x7f1208f9;
        public static final int media_source = 0x7f1208f8;
        public static final int media_server_disconnect_or_not = 0x7f1208f7;
        public static final int masting_cord = 0x7f1208f6;
        public static final int manual_refresh_caption = 0x7f1208f5;
        public static final int male = 0x7f1208f4;
        public static final int logout_success_tips = 0x7f1208f3;
        public static final int logout_failed_tips = 0x7f1208f2;
        public static final int login_term_of_service_text_4 = 0x7f1208f1;
        public static final int login_term_of_service_text_3 = 0x7f1208f0;
        public static final int login_term_of_service_text_2 = 0x7f1208ef;
        public static final int login_term_of_service_text_1 = 0x7f1208ee;
        public static final int login_info_wrong = 0x7f1208ed;
        public static final int login_error = 0x7f1208ec;
        public static final int lock_unsupport = 0x7f1208eb;
        public static final int local_music_tishi = 0x7f1208ea;
        public static final int loading_net_fail = 0x7f1208e9;
        public static final int loadAll = 0x7f1208e8;
        public static final int list_unknowuser = 0x7f1208e7;
        public static final int list_is_empty = 0x7f1208e6;
        public static final int list_error = 0x7f1208e5;
        public static final int list = 0x7f1208e4;
        public static final int lis_notips = 0x7f1208e3;
        public static final int link_copy_to_clipboard = 0x7f1208e2;
        public static final int liked = 0x7f1208e1;
        public static final int launch_player = 0x7f1208e0;
        public static final int launch_app = 0x7f1208df;
        public static final int language_settings = 0x7f1208de;
        public static final int lable_clear_cache_data_title = 0x7f1208dd;
        public static final int ky = 0x7f1208dc;
        public static final int jazz_name = 0x7f1208db;
        public static final int jazz = 0x7f1208da;
        public static final int item_wifi_can_not_connect = 0x7f1208d9;
        public static final int item_later_take_effect = 0x7f1208d8;
        public static final int item_info = 0x7f1208d7;
        public static final int is_quit = 0x7f1208d6;
        public static final int isLoadingMusic = 0x7f1208d5;
        public static final int invalid_email_reenter = 0x7f1208d4;
        public static final int input_name = 0x7f1208d3;
        public static final int input_mailaccount = 0x7f1208d2;
        public static final int input_effective_phone_number = 0x7f1208d1;
        public static final int input_effective_password = 0x7f1208d0;
        public static final int info_songNumber = 0x7f1208cf;
        public static final int info = 0x7f1208ce;
        public static final int increase = 0x7f1208cd;
        public static final int incorrect_verification_code = 0x7f1208cc;
        public static final int include = 0x7f1208cb;
        public static final int import_from_photo = 0x7f1208ca;
        public static final int imandroid4_close = 0x7f1208c9;
        public static final int ide_send_code_frequently = 0x7f1208c8;
        public static final int hx_copy_write_content = 0x7f1208c7;
        public static final int human_speech = 0x7f1208c6;
        public static final int high_speed = 0x7f1208c5;
        public static final int high_freq = 0x7f1208c4;
        public static final int hifi_source = 0x7f1208c3;
        public static final int hide_folder_empty_text = 0x7f1208c2;
        public static final int hiby_modify_servers = 0x7f1208c1;
        public static final int hiby_link = 0x7f1208c0;
        public static final int hiby_fimware_response_equipment_updata_failed = 0x7f1208bf;
        public static final int have_no_scan = 0x7f1208be;
        public static final int has_wifi = 0x7f1208bd;
        public static final int hall = 0x7f1208bc;
        public static final int go_back = 0x7f1208bb;
        public static final int get_verification_code_frequent = 0x7f1208ba;
        public static final int get_verification_code_fail = 0x7f1208b9;
        public static final int get_data_has_error = 0x7f1208b8;
        public static final int get_code = 0x7f1208b7;
        public static final int genres = 0x7f1208b6;
        public static final int genre = 0x7f1208b5;
        public static final int gapless = 0x7f1208b4;
        public static final int gain = 0x7f1208b3;
        public static final int function_paid = 0x7f1208b2;
        public static final int full_speed = 0x7f1208b1;
        public static final int full_band = 0x7f1208b0;
        public static final int ftp_connect_error = 0x7f1208af;
        public static final int found_servers_count = 0x7f1208ae;
        public static final int found_new_beta_version = 0x7f1208ad;
        public static final int font_settings = 0x7f1208ac;
        public static final int folder_exits = 0x7f1208ab;
        public static final int fo_not_support_tip = 0x7f1208aa;
        public static final int first_letter = 0x7f1208a9;
        public static final int file_notexist = 0x7f1208a8;
        public static final int file_move_to_recyclebin = 0x7f1208a7;
        public static final int file_has_song = 0x7f1208a6;
        public static final int fileErrorTip = 0x7f1208a5;
        public static final int fetching_data = 0x7f1208a4;
        public static final int female = 0x7f1208a3;
        public static final int feedback_text = 0x7f1208a2;
        public static final int fclder_restore_defaults = 0x7f1208a1;
        public static final int favorite = 0x7f1208a0;
        public static final int failed_to_obtain_permissions = 0x7f12089f;
        public static final int failed_mobile_or_email = 0x7f12089e;
        public static final int fade_in = 0x7f12089d;
        public static final int facebook_please_download = 0x7f12089c;
        public static final int external_open_fail2 = 0x7f12089b;
        public static final int external_open_fail1 = 0x7f12089a;
        public static final int external_open = 0x7f120899;
        public static final int ext_amp = 0x7f120898;
        public static final int export_to_netdisk = 0x7f120897;
        public static final int export = 0x7f120896;
        public static final int exceed_max_length = 0x7f120895;
        public static final int error_msg = 0x7f120894;
        public static final int error_length_password = 0x7f120893;
        public static final int error_file_not_supported = 0x7f120892;
        public static final int error_email = 0x7f120891;
        public static final int error_bind_email = 0x7f120890;
        public static final int equalization = 0x7f12088f;
        public static final int eq_revert_to_default = 0x7f12088e;
        public static final int enter_your_account = 0x7f12088d;
        public static final int enter_verification_code = 0x7f12088c;
        public static final int enter_password_old = 0x7f12088b;
        public static final int enter_password = 0x7f12088a;
        public static final int enter_a_4_digit_password = 0x7f120889;
        public static final int enable_teen_mode = 0x7f120888;
        public static final int empty_phone = 0x7f120887;
        public static final int empty_feedback_message = 0x7f120886;
        public static final int empty_email = 0x7f120885;
        public static final int email_input_hit2 = 0x7f120884;
        public static final int email_format_error = 0x7f120883;
        public static final int email_exit = 0x7f120882;
        public static final int email_empty = 0x7f120881;
        public static final int email_code_price_tip = 0x7f120880;
        public static final int email_bind_success = 0x7f12087f;
        public static final int email_already_registered = 0x7f12087e;
        public static final int email_address = 0x7f12087d;
        public static final int electronics_name = 0x7f12087c;
        public static final int edit_name5 = 0x7f12087b;
        public static final int downloading_dont_change_storage = 0x7f12087a;
        public static final int downloading = 0x7f120879;
        public static final int download_plugin = 0x7f120878;
        public static final int download_homepage_title = 0x7f120877;
        public static final int download_failed = 0x7f120876;
        public static final int down_file_ing = 0x7f120875;
        public static final int dop_uac_tip = 0x7f120874;
        public static final int dop_pcm_tip = 0x7f120873;
        public static final int dop_dop_tip = 0x7f120872;
        public static final int doing_sync_online_dsp = 0x7f120871;
        public static final int do_not_care = 0x7f120870;
        public static final int dlna_play = 0x7f12086f;
        public static final int disabled = 0x7f12086e;
        public static final int disable_usb_vol_control_tip = 0x7f12086d;
        public static final int disable_teen_mode = 0x7f12086c;
        public static final int dingfan = 0x7f12086b;
        public static final int different_password = 0x7f12086a;
        public static final int dialog_msg_delete = 0x7f120869;
        public static final int dialog_loading = 0x7f120868;
        public static final int device_earphones = 0x7f120867;
        public static final int device_dac = 0x7f120866;
        public static final int device_add_earphones_name = 0x7f120865;
        public static final int device_add_earphones = 0x7f120864;
        public static final int device_add_dac_name = 0x7f120863;
        public static final int device_addDAC_title = 0x7f120862;
        public static final int detailplugin_listdialog_title = 0x7f120861;
        public static final int descrption_backbutton = 0x7f120860;
        public static final int desc_date_add = 0x7f12085f;
        public static final int deleted_sucess = 0x7f12085e;
        public static final int deleted_faild = 0x7f12085d;
        public static final int delete_target_success = 0x7f12085c;
        public static final int delete_successful = 0x7f12085b;
        public static final int delete_oenDrive_success = 0x7f12085a;
        public static final int delete_oenDrive_Empty = 0x7f120859;
        public static final int delete_file_success = 0x7f120858;
        public static final int delete_file_failed = 0x7f120857;
        public static final int delete_failed = 0x7f120856;
        public static final int delete_faild = 0x7f120855;
        public static final int delete_fail = 0x7f120854;
        public static final int delete_custom_cover = 0x7f120853;
        public static final int delete_cover = 0x7f120852;
        public static final int delete_confirm = 0x7f120851;
        public static final int delete_complete = 0x7f120850;
        public static final int del_success = 0x7f12084f;
        public static final int del_error = 0x7f12084e;
        public static final int del = 0x7f12084d;
        public static final int default_style_name = 0x7f12084c;
        public static final int default_bit_n = 0x7f12084b;
        public static final int decrease = 0x7f12084a;
        public static final int decode_qrcode_failed = 0x7f120849;
        public static final int debug_open = 0x7f120848;
        public static final int debug_close = 0x7f120847;
        public static final int custom_floatddd_view_stringcustom722 = 0x7f120846;
        public static final int custom_float_views_title = 0x7f120845;
        public static final int cover_url_click = 0x7f120844;
        public static final int cover_links = 0x7f120843;
        public static final int cover_heading_vinyl = 0x7f120842;
        public static final int cover_heading_square = 0x7f120841;
        public static final int cover_heading_spinning_cd2 = 0x7f120840;
        public static final int cover_heading_spinning_cd = 0x7f12083f;
        public static final int cover_heading_rectangular2 = 0x7f12083e;
        public static final int cover_heading_rectangular = 0x7f12083d;
        public static final int count_format = 0x7f12083c;
        public static final int copy_write_content4 = 0x7f12083b;
        public static final int copy_write_content3 = 0x7f12083a;
        public static final int copy_write_content2 = 0x7f120839;
        public static final int copy_write_content = 0x7f120838;
        public static final int copy_to_clip_board = 0x7f120837;
        public static final int connecting = 0x7f120836;
        public static final int connect_type = 0x7f120835;
        public static final int connect_onevent_dlna_pick_up_error = 0x7f120834;
        public static final int connect_failed = 0x7f120833;
        public static final int confirmordermenu_addtowaitplay = 0x7f120832;
        public static final int confirm_your_password = 0x7f120831;
        public static final int confirm_scan_appoint = 0x7f120830;
        public static final int confirm = 0x7f12082f;
        public static final int common_dsp = 0x7f12082e;
        public static final int common_dialog_start_memory = 0x7f12082d;
        public static final int common_dialog_delete = 0x7f12082c;
        public static final int comment_close = 0x7f12082b;
        public static final int comment_back = 0x7f12082a;
        public static final int code_wait_resend = 0x7f120829;
        public static final int code_sent = 0x7f120828;
        public static final int code_error = 0x7f120827;
        public static final int code_empty = 0x7f120826;
        public static final int cloud_service_baidu = 0x7f120825;
        public static final int cloud189_login_title = 0x7f120824;
        public static final int close_btn = 0x7f120823;
        public static final int close = 0x7f120822;
        public static final int click_send_code = 0x7f120821;
        public static final int clear_listitem_cover = 0x7f120820;
        public static final int clear_cover_success = 0x7f12081f;
        public static final int clear_cover_failed = 0x7f12081e;
        public static final int cleaning = 0x7f12081d;
        public static final int classical = 0x7f12081c;
        public static final int chosse_cover_and_lrc_telrotra_tips = 0x7f12081b;
        public static final int chooseheadportrait = 0x7f12081a;
        public static final int checkartistinfo = 0x7f120819;
        public static final int checkalbuminfo = 0x7f120818;
        public static final int change_phone_number = 0x7f120817;
        public static final int change_password = 0x7f120816;
        public static final int change_music_channel_content = 0x7f120815;
        public static final int cellular_on = 0x7f120814;
        public static final int cellular_off = 0x7f120813;
        public static final int cellphone = 0x7f120812;
        public static final int cd_exit_back_button = 0x7f120811;
        public static final int cd_Back = 0x7f120810;
        public static final int cant_request_availability = 0x7f12080f;
        public static final int cancel_wifi = 0x7f12080e;
        public static final int cancel = 0x7f12080d;
        public static final int can_not_open_eq = 0x7f12080c;
        public static final int button_back = 0x7f12080b;
        public static final int btn_menu = 0x7f12080a;
        public static final int btn_close = 0x7f120809;
        public static final int browsing_type = 0x7f120808;
        public static final int browser_not_exit = 0x7f120807;
        public static final int bluetoothsong = 0x7f120806;
        public static final int blues = 0x7f120805;
        public static final int bit_depth = 0x7f120804;
        public static final int bindlist_toast = 0x7f120803;
        public static final int binding_failed_mac_address = 0x7f120802;
        public static final int bind_phone_title_tip = 0x7f120801;
        public static final int bind_phone_title_second = 0x7f120800;
        public static final int bind_phone_title_first = 0x7f1207ff;
        public static final int bind_phone_tips_two = 0x7f1207fe;
        public static final int bind_phone_tips_one = 0x7f1207fd;
        public static final int bind_phone_number = 0x7f1207fc;
        public static final int bass_name = 0x7f1207fb;
        public static final int band_9 = 0x7f1207fa;
        public static final int band_8 = 0x7f1207f9;
        public static final int band_7 = 0x7f1207f8;
        public static final int band_6 = 0x7f1207f7;
        public static final int band_5 = 0x7f1207f6;
        public static final int band_4 = 0x7f1207f5;
        public static final int band_10 = 0x7f1207f4;
        public static final int baidu_link_warn_to_bind_account = 0x7f1207f3;
        public static final int back_music_imandroid4_content_description = 0x7f1207f2;
        public static final int back_btn = 0x7f1207f1;
        public static final int back_ = 0x7f1207f0;
        public static final int avatar_select = 0x7f1207ef;
        public static final int auto_match = 0x7f1207ee;
        public static final int auto_clear_digant_silence = 0x7f1207ed;
        public static final int auto = 0x7f1207ec;
        public static final int author_delete = 0x7f1207eb;
        public static final int aurialis_green_ = 0x7f1207ea;
        public static final int aurialis_blue_ = 0x7f1207e9;
        public static final int aurialis_ = 0x7f1207e8;
        public static final int audio_focus_tip = 0x7f1207e7;
        public static final int au_sel = 0x7f1207e6;
        public static final int au_back = 0x7f1207e5;
        public static final int asc_date_add = 0x7f1207e4;
        public static final int artists_play_song_result = 0x7f1207e3;
        public static final int artists = 0x7f1207e2;
        public static final int artist_cover_tip5 = 0x7f1207e1;
        public static final int artist_cover_tip4 = 0x7f1207e0;
        public static final int artist_cover_tip3 = 0x7f1207df;
        public static final int artist_cover_tip2 = 0x7f1207de;
        public static final int artist_cover_tip = 0x7f1207dd;
        public static final int apply = 0x7f1207dc;
        public static final int applied = 0x7f1207db;
        public static final int app_share = 0x7f1207da;
        public static final int app_not_install = 0x7f1207d9;
        public static final int app_confirm = 0x7f1207d8;
        public static final int app_cancel = 0x7f1207d7;
        public static final int app_back = 0x7f1207d6;
        public static final int annotation_text_length = 0x7f1207d5;
        public static final int annotation_is_too_long = 0x7f1207d4;
        public static final int already_select = 0x7f1207d3;
        public static final int all_the_albums = 0x7f1207d2;
        public static final int album_song_count = 0x7f1207d1;
        public static final int album_detail = 0x7f1207d0;
        public static final int agree_terms_of_service = 0x7f1207cf;
        public static final int adjust_menu_artist_name_option = 0x7f1207ce;
        public static final int addtoplaylist = 0x7f1207cd;
        public static final int addtofavorites = 0x7f1207cc;
        public static final int add_to_playlist = 0x7f1207cb;
        public static final int acoustics_name = 0x7f1207ca;
        public static final int account_status_invalid = 0x7f1207c9;
        public static final int account_registration = 0x7f1207c8;
        public static final int account_login_success = 0x7f1207c7;
        public static final int account_login_failed = 0x7f1207c6;
        public static final int account_is_registered = 0x7f1207c5;
        public static final int account_is_not_valid = 0x7f1207c4;
        public static final int account_canceled = 0x7f1207c3;
        public static final int account_cancel_warning_content_sina = 0x7f1207c2;
        public static final int account_cancel_warning_content = 0x7f1207c1;
        public static final int account_cancel_send_code_data_invalid = 0x7f1207c0;
        public static final int account_cancel_program = 0x7f1207bf;
        public static final int account = 0x7f1207be;
        public static final int accessibility_scan_qr_code = 0x7f1207bd;
        public static final int accessibility_return_last_page = 0x7f1207bc;
        public static final int accessibility_login_by_social_media = 0x7f1207bb;
        public static final int accessibility_button_close = 0x7f1207ba;
        public static final int accessibility_back_sign = 0x7f1207b9;
        public static final int about_source_tips = 0x7f1207b8;
        public static final int TotalViewFragment_delete_message_success = 0x7f1207b7;
        public static final int TotalViewFragment_delete_message_defeated = 0x7f1207b6;
        public static final int Tidal = 0x7f1207b5;
        public static final int The_search_data_is_empty_tips = 0x7f1207b4;
        public static final int SortMode = 0x7f1207b3;
        public static final int SelectedItem = 0x7f1207b2;
        public static final int Screen_smaller = 0x7f1207b1;
        public static final int Screen_bigger = 0x7f1207b0;
        public static final int Replay_Gain_Setting_Track_Gain = 0x7f1207af;
        public static final int Replay_Gain_Setting_Title = 0x7f1207ae;
        public static final int Replay_Gain_Setting_None = 0x7f1207ad;
        public static final int Replay_Gain_Setting_Album_Gain = 0x7f1207ac;
        public static final int Permission_required = 0x7f1207ab;
        public static final int I_selected = 0x7f1207aa;
        public static final int Global_Play = 0x7f1207a9;
        public static final int Edit_verb = 0x7f1207a8;
        public static final int DLNA_settings_item_1 = 0x7f1207a7;
        public static final int Cancel = 0x7f1207a6;
        public static final int Back = 0x7f1207a5;
        public static final int Avatar_upload_failed = 0x7f1207a4;
        public static final int Artist_singular = 0x7f1207a3;
        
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

// Application resource identifiers.
// String resource identifiers are integer constants grouped in a nested class.

    /**
     * The lowercase class name is the name callers reference, so it stays as is. Every member is a
     * static final int with a constant initializer, so Java copies the number into each class that
     * uses it at compile time. If a value here changes, every class that references it must be
     * recompiled, or it keeps using the old number.
     */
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

/**
 * A holder with no members of its own, only the nested constant group below. Being final, it
 * cannot be subclassed, so every constant is read through this exact name.
 */
  /**
   * The lowercase nested name means callers write R.string.name. Every entry is a plain
   * int, so the compiler will not catch one being passed where some other int is expected.
   */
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

/**
 * Holds the string identifiers as plain int constants. The class is final, so callers reach the
 * values only through its nested class, as R.string.name.
 */
    /**
     * The nested class is named in lower case, so references read as R.string.qobuz.
     * Renaming the class or any field stops every caller from compiling. The odd spellings in some
     * names (for example register_check_netword, sava_tuning_result, strorage_title) are therefore
     * part of the contract and must be kept as they are.
     */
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

    /**
     * String resource ids. Each value must equal the id the resource table assigns to that name. A
     * hand-edited value makes Resources.getString either throw Resources.NotFoundException or
     * return a different string.
     */
        /**
         * A holder for constants only, so instances cannot be created.
         */
        private string() {
        }

        public static final int universal_classic = 2131887875;
        public static final int unknow = 2131887876;
        public static final int unknow_error = 2131887877;
        public static final int unknow_media_name = 2131887878;
        public static final int unlogin_click_login = 2131887879;
        public static final int unset_cover_album = 2131887880;
        public static final int unset_cover_albumartist = 2131887881;
        public static final int unset_cover_artist = 2131887882;
        public static final int update_beta_button = 2131887883;
        public static final int update_beta_title = 2131887884;
        public static final int update_custom_playlist = 2131887885;
        public static final int update_error = 2131887886;
        public static final int update_faile = 2131887887;
        public static final int update_media = 2131887888;
        public static final int update_song = 2131887889;
        public static final int update_tip = 2131887890;
        public static final int updating_wait = 2131887891;
        public static final int upload_information = 2131887892;
        public static final int usb_audio_open_tip = 2131887893;
        public static final int usb_audio_sample_bit = 2131887894;
        public static final int usb_audio_sample_bit_info = 2131887895;
        public static final int usb_audio_setting = 2131887896;
        public static final int usb_audio_volume_lock = 2131887897;
        public static final int usb_audio_volume_lock_direction = 2131887898;
        public static final int usb_dac_not_exist = 2131887899;
        public static final int usb_device_name = 2131887900;
        public static final int usb_device_version = 2131887901;
        /**
         * The ids jump from 2131887901 to 2131887904, so neighbouring names do not have
         * consecutive ids. Never compute one id by offsetting another.
         */
        public static final int usb_output = 2131887904;
        public static final int usb_speed = 2131887905;
        public static final int usb_speed_direction = 2131887906;
        public static final int usb_volume_lock_all = 2131887907;
        public static final int usb_volume_lock_direction = 2131887908;
        public static final int usb_volume_lock_dsd = 2131887909;
        public static final int usb_volume_lock_no = 2131887910;
        public static final int draroren_enter = 2131887911;
        public static final int draroren_light_screen = 2131887912;
        public static final int draroren_no_device = 2131887913;
        public static final int draroren_peq = 2131887914;
        public static final int draroren_title = 2131887915;
        public static final int use_gprs_connected = 2131887916;
        public static final int use_gprs_connected_close = 2131887917;
        public static final int use_hibymusic_luck = 2131887918;
        public static final int use_system_luck = 2131887919;
        public static final int user_argument_accept = 2131887920;
        public static final int user_argument_cancel = 2131887921;
        public static final int user_argument_message1 = 2131887922;
        public static final int user_argument_message2 = 2131887923;
        public static final int user_argument_message3 = 2131887924;
        public static final int user_argument_message4 = 2131887925;
        public static final int user_argument_message5 = 2131887926;
        public static final int user_argument_message6 = 2131887927;
        public static final int user_argument_message7 = 2131887928;
        public static final int user_argument_message8 = 2131887929;
        public static final int user_bound_other_device = 2131887930;
        public static final int user_city = 2131887931;
        public static final int user_device_not_match = 2131887932;
        public static final int user_email = 2131887933;
        public static final int user_guide = 2131887934;
        public static final int user_has_binding_other_device = 2131887935;
        public static final int user_info = 2131887936;
        public static final int user_info_3 = 2131887937;
        public static final int user_info_modify = 2131887938;
        public static final int user_login = 2131887939;
        public static final int user_login_hibymusic = 2131887940;
        public static final int user_mobile = 2131887941;
        public static final int user_name = 2131887942;
        public static final int user_name_no_null = 2131887943;
        public static final int user_name_title = 2131887944;
        public static final int user_no_exist = 2131887945;
        public static final int user_not_match_device = 2131887946;
        public static final int user_rights_transfer = 2131887947;
        public static final int user_rights_transfer_step1 = 2131887948;
        public static final int user_rights_transfer_step2 = 2131887949;
        public static final int user_rights_transfer_step3 = 2131887950;
        public static final int user_sex = 2131887951;
        public static final int user_sex_title = 2131887952;
        public static final int user_unlogin = 2131887953;
        public static final int userinfo_icon_text = 2131887954;
        public static final int userinfo_icon_title = 2131887955;
        public static final int username_or_password_wrong = 2131887956;
        public static final int validate_code_expire = 2131887957;
        public static final int validate_code_null = 2131887958;
        public static final int validate_code_wrong = 2131887959;
        public static final int vip_privilege = 2131887960;
        public static final int vol_meter_enable = 2131887961;
        public static final int volume_value = 2131887962;
        public static final int volumn_mode = 2131887963;
        public static final int volumn_mode_auto = 2131887964;
        public static final int volumn_mode_dac = 2131887965;
        public static final int volumn_mode_direction = 2131887966;
        public static final int volumn_mode_emu = 2131887967;
        public static final int waiting = 2131887968;
        public static final int waiting_download = 2131887969;
        public static final int warning = 2131887970;
        public static final int warning_before_open_camera_to_takeavatar = 2131887971;
        public static final int warning_before_open_hiby_app = 2131887972;
        public static final int warning_before_open_qrcode_scan = 2131887973;
        public static final int warning_before_wifi_transfer = 2131887974;
        public static final int warning_telrotra_reconnecting = 2131887975;
        public static final int warning_request_ble = 2131887976;
        public static final int warning_request_show_volume = 2131887977;
        public static final int web_create = 2131887978;
        public static final int web_error = 2131887979;
        public static final int web_folder = 2131887980;
        public static final int web_format = 2131887981;
        public static final int web_image = 2131887982;
        public static final int web_login = 2131887983;
        public static final int web_login_load = 2131887984;
        public static final int web_login_tip = 2131887985;
        public static final int web_lrc = 2131887986;
        public static final int web_move = 2131887987;
        public static final int web_move_item = 2131887988;
        public static final int web_new_folder = 2131887989;
        public static final int web_upload = 2131887990;
        public static final int web_uploading = 2131887991;
        public static final int wechat = 2131887992;
        public static final int wechat_pay = 2131887993;
        public static final int wechat_pub_hiby = 2131887994;
        public static final int wechat_qr_code = 2131887995;
        public static final int week_rank = 2131887996;
        public static final int weibo = 2131887997;
        public static final int weixin = 2131887998;
        public static final int when_playing_the_song_can_enter_the_playing_interface = 2131887999;
        public static final int wifi_not_connected = 2131888000;
        public static final int wifi_recommended_body = 2131888001;
        public static final int wifi_recommended_title = 2131888002;
        public static final int wifi_required_body = 2131888003;
        public static final int wifi_required_title = 2131888004;
        public static final int wifi_tranfer = 2131888005;
        public static final int wifi_transfer_com_factor3 = 2131888006;
        public static final int wifi_transfer_com_factor4 = 2131888007;
        public static final int wifi_transfer_com_factor5 = 2131888008;
        public static final int wifi_transfer_computer = 2131888009;
        public static final int wifi_transfer_computer_use = 2131888010;
        public static final int wifi_transfer_factor1 = 2131888011;
        public static final int wifi_transfer_factor2 = 2131888012;
        public static final int wifi_transfer_factor3 = 2131888013;
        public static final int wifi_transfer_mobile = 2131888014;
        public static final int wifi_transfer_mobile_use = 2131888015;
        public static final int wifi_transfer_path = 2131888016;
        public static final int wifi_transfer_privilege = 2131888017;
        public static final int wifitranfer_adress = 2131888018;
        public static final int wifitransfer_background = 2131888019;
        public static final int wifitransfer_cancel = 2131888020;
        public static final int wifitransfer_cancel_message = 2131888021;
        public static final int wifitransfer_error = 2131888022;
        public static final int wifitransfer_successful = 2131888023;
        public static final int window_middle_center = 2131888024;
        public static final int window_middle_center_direction_s = 2131888025;
        public static final int woman = 2131888026;
        public static final int work_name = 2131888027;
        public static final int wrong_email_format = 2131888028;
        public static final int wrong_url_format = 2131888029;
        public static final int wxcirle = 2131888030;
        /**
         * The ids jump from 2131888030 to 2131888034, so arithmetic on these ids is not valid here
         * either.
         */
        public static final int yes = 2131888034;
    }

/**
 * Resource identifier constants for strings, styles, styleable attribute indexes and XML resources.
 */

    /**
     * Style and theme resource ids, for calls that take a style id, such as setTheme or a Dialog
     * constructor. The same rule applies: values must match the resource table.
     */
    public static final class style {
        public static final int dialog_fouce_style = 0x7f130517;
        public static final int dialog_commom_dialog = 0x7f130516;
        public static final int app_dialog_styleBlack = 0x7f130515;
        public static final int DialogDim = 0x7f130514;
        public static final int volume_dialog2 = 0x7f130513;
        public static final int query_dialog = 0x7f130512;
        public static final int custom_dialog_style_1 = 0x7f130511;
        public static final int Theme_dialog = 0x7f130510;
        public static final int PopupBottomDialog = 0x7f13050f;
        public static final int ThemeBottomSheetDialog = 0x7f13050e;
        public static final int Theme_dialog_style = 0x7f13050d;
        public static final int public_dialog_style = 0x7f13050c;
        public static final int jellyfin = 0x7f13050b;
        public static final int common_dialog_fromright = 0x7f13050a;
        public static final int PromptDlgStyle = 0x7f130509;
        public static final int Theme_Transparent = 0x7f130508;
        public static final int BottomInOutAnimation = 0x7f130507;
        public static final int transparent_dialog = 0x7f130506;
        public static final int style_RoundRect_MyDialog = 0x7f130505;
        public static final int shareDialog = 0x7f130504;
        public static final int settingDialoTransparentBg = 0x7f130503;
        public static final int plug_dlna_input_button = 0x7f130502;
        public static final int panel = 0x7f130501;
        public static final int notitlepanel = 0x7f130500;
        public static final int myinfo_myDialogTheme = 0x7f1304ff;
        public static final int my_dialog_style = 0x7f1304fe;
        public static final int myDialog = 0x7f1304fd;
        public static final int list_item_dialog = 0x7f1304fc;
        public static final int edit_dialog_style = 0x7f1304fb;
        public static final int dialog_style = 0x7f1304fa;
        public static final int customdialog_noSize = 0x7f1304f9;
        public static final int commonDialog = 0x7f1304f8;
        public static final int choose_list_dialog = 0x7f1304f7;
        public static final int SoundEffectDialogStyle = 0x7f1304f6;
        public static final int PopPupWindowfromtoTop = 0x7f1304f5;
        public static final int MmsDialog = 0x7f1304f4;
        public static final int HibyDialogStyle = 0x7f1304f3;
        public static final int HibyDialog = 0x7f1304f2;
        public static final int Dialog_Fullscreen = 0x7f1304f1;
        public static final int CustomDialogAnimBottom = 0x7f1304f0;
        public static final int CustomBottomDialog = 0x7f1304ef;
        public static final int ContextMenuDialogStyle = 0x7f1304ee;
        public static final int CommonDialogStyle = 0x7f1304ed;
        public static final int AlertDialog = 0x7f1304ec;
        public static final int Add_New_DialogTheme = 0x7f1304eb;
        public static final int translucenceDialog = 0x7f1304ea;
        public static final int mystyle = 0x7f1304e9;
        public static final int doubleDialog = 0x7f1304e8;
        public static final int color_dialog_singlebutton = 0x7f1304e7;
        public static final int color_dialog = 0x7f1304e6;
        public static final int BottomDialog = 0x7f1304e5;
        public static final int setting_dialog_style = 0x7f1304e4;
        public static final int myDialogTheme = 0x7f1304e3;
        public static final int inputDialogTheme = 0x7f1304e2;
        public static final int full_dialog = 0x7f1304e1;
        public static final int dialog_zxt = 0x7f1304e0;
        public static final int dialog_loading_overlay = 0x7f1304df;
        public static final int dialog_add_tag_path = 0x7f1304de;
        public static final int TipDialog = 0x7f1304dd;
        public static final int Nestablealbumfragment = 0x7f1304dc;
        public static final int Mydialog = 0x7f1304db;
        public static final int My_progress_dialog = 0x7f1304da;
        public static final int ListDialog = 0x7f1304d9;
        public static final int DialogTransparent = 0x7f1304d8;
        public static final int CustomProgressDialog = 0x7f1304d7;
        public static final int CommonDialog_Fragment = 0x7f1304d6;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedWidth = 0x7f1304d5;
        public static final int Theme_NoActionBar = 0x7f1304d4;
        public static final int volume_dialog_style = 0x7f1304d3;
        public static final int style_about_dialog = 0x7f1304d2;
        public static final int photo_choose_dialog_style = 0x7f1304d1;
        public static final int dialog_default_style = 0x7f1304d0;
        public static final int dialog_common = 0x7f1304cf;
        public static final int dialogForBottomBar = 0x7f1304ce;
        public static final int dialog = 0x7f1304cd;
        public static final int custom_dialog_lightstyle = 0x7f1304cc;
        public static final int custom_dialog = 0x7f1304cb;
        public static final int common_dialog_style = 0x7f1304ca;
        public static final int common_dialog = 0x7f1304c9;
        public static final int commom_dialog = 0x7f1304c8;
        public static final int bookmark_dialog = 0x7f1304c7;
        public static final int audiocast_progress_dialog = 0x7f1304c6;
        public static final int arc_progress_dialog = 0x7f1304c5;
        public static final int Theme_MyDialog2 = 0x7f1304c4;
        public static final int StyledDialog_Light_NoTitle_Transparent = 0x7f1304c3;
        public static final int SelfDialog = 0x7f1304c2;
        public static final int MyDialog = 0x7f1304c1;
        public static final int MiddleDialogStyle = 0x7f1304c0;
        public static final int LoadingDialog = 0x7f1304bf;
        public static final int FullHeightDialog = 0x7f1304be;
        public static final int DialogTheme = 0x7f1304bd;
        public static final int CustomDialog = 0x7f1304bc;
        public static final int CommonDialog_Translucent = 0x7f1304bb;
        public static final int CommonDialogTheme = 0x7f1304ba;
        public static final int CommonDialog2 = 0x7f1304b9;
        public static final int CommonDialog = 0x7f1304b8;
        public static final int AudioBalanceDialog_light = 0x7f1304b7;
        private style() {
        }

        /**
         * The ids here are not contiguous either (2131951620 is followed by 2131951623), so they
         * cannot be iterated as a range.
         */
        public static final int ActionSheetDialogAnimation = 2131951619;
        public static final int ActionSheetDialogStyle = 2131951620;
        public static final int AnimFade = 2131951623;
        public static final int Anim_style = 2131951624;
        public static final int Anim_style2 = 2131951625;
        public static final int Anim_style3 = 2131951626;
        public static final int Anim_style_title = 2131951627;
        public static final int AnimationActivity = 2131951637;
        public static final int AnimationPreview = 2131951638;
        public static final int AppBaseTheme = 2131951639;
        public static final int AppTheme = 2131951640;
        public static final int AudioPlayerControlButton = 2131951641;
        public static final int AudioPlayerText = 2131951642;
        public static final int ButtonBar = 2131951919;
        public static final int ButtonBarButton = 2131951920;
        public static final int CarTheme = 2131951921;
        public static final int CustomWindowTitleBackground = 2131951925;
        public static final int DefaultTheme = 2131951926;
        public static final int EditTextDraroRen = 2131951927;
        public static final int FullscreenTheme = 2131951928;
        public static final int GridViewTextItem = 2131951929;
        public static final int GridviewShadowedText = 2131951930;
        public static final int HalfText = 2131951931;
        public static final int HeaderText = 2131951932;
        public static final int Line = 2131951933;
        public static final int LogSendDialogStyle = 2131951934;
        public static final int MDefaultTheme = 2131951935;
        public static final int MyDialogStyle = 2131951956;
        public static final int MyDialogStyle2 = 2131951957;
        public static final int MyEditText = 2131951958;
        public static final int MyTranslucent = 2131951959;
        public static final int NavPage = 2131951960;
        public static final int PayDialogStyle = 2131951961;
        public static final int PeakMeter = 2131951962;
        public static final int PopDialogLandStyle = 2131951977;
        public static final int PopDialogStyle = 2131951978;
        public static final int Selectitem_color_adapter = 2131951996;
        public static final int ShadowedText = 2131951997;
        public static final int StartTheme = 2131952060;
        public static final int StatusBarButton = 2131952061;
        public static final int StatusBarText = 2131952062;
        public static final int Theme_Light_Translucent = 2131952219;
        public static final int Theme_Light_Translucent_Dialog = 2131952220;
        public static final int Theme_QuickQueue = 2131952298;
        public static final int Theme_UMDialog = 2131952299;
        public static final int Title = 2131952414;
        public static final int ToastDialogTheme = 2131952415;
        public static final int Topborderline = 2131952416;
        public static final int VolumeDialogStyle = 2131952418;
        public static final int bottomTotop = 2131952804;
        public static final int bottom_arrow_view = 2131952805;
        public static final int customDialog = 2131952807;
        public static final int dlg_request_style = 2131952808;
        public static final int item_checkbox = 2131952809;
        public static final int item_checkbox2 = 2131952810;
        public static final int item_checkbox3 = 2131952811;
        public static final int item_checkbox_3 = 2131952812;
        public static final int item_checkbox_play_complete = 2131952813;
        public static final int item_checkbox_rectangle = 2131952814;
        public static final int leftToright = 2131952815;
        public static final int listview_style = 2131952816;
        public static final int mseb_range_checkbox = 2131952817;
        public static final int mseb_sava_local_checkbox = 2131952818;
        public static final int mySpinner = 2131952819;
        public static final int newColorStyle = 2131952820;
        public static final int popview_animation = 2131952821;
        public static final int shadow_text = 2131952822;
    }

    /**
     * Each int[] below lists attribute ids for one view, and the int constants after it are
     * positions in that array. Read them as a pair: obtainStyledAttributes(set, ArcView) returns a
     * TypedArray whose entry 0 corresponds to ArcView[0], so ArcView_progress_background = 0 reads
     * 2130969598. Reordering an array without renumbering its index constants makes every read
     * return the wrong attribute.
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Two attribute ids, so the only valid indexes are 0 and 1.
         */
        public static final int[] ArcView = {2130772990, 2130772991};
        public static final int ArcView_progress_background = 0;
        public static final int ArcView_progress_halo_background = 1;
        public static final int[] ButtonBarContainerTheme = {2130772123, 2130772127};
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 1;
        /**
         * Nine ids, so indexes run 0..8. Adding an attribute needs both a new array entry and a
         * new index constant, kept in the same relative order.
         */
        public static final int[] CircleIndicator = {2130772185, 2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193};
        public static final int CircleIndicator_ci_animator = 0;
        public static final int CircleIndicator_ci_animator_reverse = 1;
        public static final int CircleIndicator_ci_drawable = 2;
        public static final int CircleIndicator_ci_drawable_unselected = 3;
        public static final int CircleIndicator_ci_gravity = 4;
        public static final int CircleIndicator_ci_height = 5;
        public static final int CircleIndicator_ci_margin = 6;
        public static final int CircleIndicator_ci_orientation = 7;
        public static final int CircleIndicator_ci_width = 8;
        public static final int[] CircleProgressBar = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972};
        public static final int CircleProgressBar_CircleProgressBar_Inside_Interval = 0;
        public static final int CircleProgressBar_CircleProgressBar_Paint_Color = 1;
        public static final int CircleProgressBar_CircleProgressBar_Paint_Width = 2;
        public static final int CircleProgressBar_CircleProgressBar_fill = 3;
        public static final int CircleProgressBar_CircleProgressBar_max = 4;
        public static final int[] CircularImageView = {2130772095, 2130772098, 2130772099, 2130773030};
        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 1;
        public static final int CircularImageView_border_width = 2;
        public static final int CircularImageView_shadow = 3;
        /**
         * Twenty-one ids, indexes 0..20. As in every array here, the ids ascend and the index
         * constants follow that order (circle_color = 0 is the smallest id, use_custom_radii = 20
         * the largest).
         */
        public static final int[] CircularSeekBar = {2130772196, 2130772197, 2130772199, 2130772200, 2130772201, 2130772202, 2130772426, 2130772753, 2130772762, 2130772814, 2130772916, 2130772971, 2130772972, 2130772973, 2130772974, 2130772975, 2130772976, 2130772977, 2130772987, 2130773094, 2130773309};
        public static final int CircularSeekBar_circle_color = 0;
        public static final int CircularSeekBar_circle_fill = 1;
        public static final int CircularSeekBar_circle_progress_color = 2;
        public static final int CircularSeekBar_circle_stroke_width = 3;
        public static final int CircularSeekBar_circle_x_radius = 4;
        public static final int CircularSeekBar_circle_y_radius = 5;
        public static final int CircularSeekBar_end_angle = 6;
        public static final int CircularSeekBar_lock_enabled = 7;
        public static final int CircularSeekBar_maintain_equal_circle = 8;
        public static final int CircularSeekBar_max = 9;
        public static final int CircularSeekBar_move_outside_circle = 10;
        public static final int CircularSeekBar_pointer_alpha_ontouch = 11;
        public static final int CircularSeekBar_pointer_color = 12;
        public static final int CircularSeekBar_pointer_halo_border_width = 13;
        public static final int CircularSeekBar_pointer_halo_color = 14;
        public static final int CircularSeekBar_pointer_halo_color_ontouch = 15;
        public static final int CircularSeekBar_pointer_halo_width = 16;
        public static final int CircularSeekBar_pointer_radius = 17;
        public static final int CircularSeekBar_progress = 18;
        public static final int CircularSeekBar_start_angle = 19;
        public static final int CircularSeekBar_use_custom_radii = 20;
        /**
         * Seven ids, indexes 0..6.
         */
        public static final int[] CodeView = {2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355, 2130772356};
        public static final int CodeView_cv_code_bg_focus = 0;
        public static final int CodeView_cv_code_bg_normal = 1;
        public static final int CodeView_cv_code_color = 2;
        public static final int CodeView_cv_code_input_style = 3;
        public static final int CodeView_cv_code_number = 4;
        public static final int CodeView_cv_code_size = 5;
        public static final int CodeView_cv_code_width = 6;
        public static final int[] CustomImageView = {2130772096, 2130773305, 2130773318};
        public static final int CustomImageView_borderRadius = 0;
        public static final int CustomImageView_type = 1;
        public static final int CustomImageView_usersrc = 2;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] D2pSampleRate = {2130772406};
        public static final int D2pSampleRate_dsd_sampleRate = 0;
        /**
         * Eighteen ids, indexes 0..17. The ids ascend but are not contiguous, so an index cannot
         * be derived from the id.
         */
        public static final int[] DragSortListView = {2130772206, 2130772225, 2130772385, 2130772386, 2130772387, 2130772388, 2130772404, 2130772477, 2130772478, 2130772479, 2130772826, 2130773007, 2130773008, 2130773009, 2130773071, 2130773076, 2130773295, 2130773310};
        public static final int DragSortListView_click_remove_id = 0;
        public static final int DragSortListView_collapsed_height = 1;
        public static final int DragSortListView_drag_enabled = 2;
        public static final int DragSortListView_drag_handle_id = 3;
        public static final int DragSortListView_drag_scroll_start = 4;
        public static final int DragSortListView_drag_start_mode = 5;
        public static final int DragSortListView_drop_animation_duration = 6;
        public static final int DragSortListView_fling_handle_id = 7;
        public static final int DragSortListView_float_alpha = 8;
        public static final int DragSortListView_float_background_color = 9;
        public static final int DragSortListView_max_drag_scroll_speed = 10;
        public static final int DragSortListView_remove_animation_duration = 11;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 13;
        public static final int DragSortListView_slide_shuffle_speed = 14;
        public static final int DragSortListView_sort_enabled = 15;
        public static final int DragSortListView_track_drag_sort = 16;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] HalfRotateImageView = {2130772198, 2130773084, 2130773280};
        public static final int HalfRotateImageView_circle_min = 0;
        public static final int HalfRotateImageView_src_half = 1;
        public static final int HalfRotateImageView_touchable = 2;
        public static final int[] JazzyViewPager = {2130772470, 2130772938, 2130772939, 2130773109};
        public static final int JazzyViewPager_fadeEnabled2 = 0;
        public static final int JazzyViewPager_outlineColor = 1;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 3;
        public static final int[] MoreTextStyle = {2130772821, 2130772877, 2130773201, 2130773214};
        public static final int MoreTextStyle_maxLine = 0;
        public static final int MoreTextStyle_moreText = 1;
        public static final int MoreTextStyle_textColor = 2;
        public static final int MoreTextStyle_textSize = 3;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] MyEgualizerBar = {2130772602};
        public static final int MyEgualizerBar_is_indicator_red = 0;
        public static final int[] RoundAngleImageView = {2130772194, 2130772996};
        public static final int RoundAngleImageView_circle = 0;
        public static final int RoundAngleImageView_radius = 1;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] RoundAngleImageViewheme = {2130771973};
        public static final int RoundAngleImageViewheme_RoundAngleImageViewStyle = 0;
        public static final int[] Setting_item = {2130772034, 2130773070, 2130773082, 2130773162};
        public static final int Setting_item_arrows = 0;
        public static final int Setting_item_sleeptext = 1;
        public static final int Setting_item_src = 2;
        public static final int Setting_item_text = 3;
        public static final int[] SlidingDrawer = {2130772019, 2130772026, 2130772104, 2130772299, 2130772535, 2130772937, 2130773274};
        public static final int SlidingDrawer_allowSingleTap = 0;
        public static final int SlidingDrawer_animateOnClick = 1;
        public static final int SlidingDrawer_bottomOffset = 2;
        public static final int SlidingDrawer_content = 3;
        public static final int SlidingDrawer_handle = 4;
        public static final int SlidingDrawer_orientation = 5;
        public static final int SlidingDrawer_topOffset = 6;
        /**
         * Twenty-two ids, indexes 0..21. These ids happen to be consecutive
         * (2130969244..2130969265), but no other array relies on that.
         */
        public static final int[] SwitchButton = {2130772636, 2130772637, 2130772638, 2130772639, 2130772640, 2130772641, 2130772642, 2130772643, 2130772644, 2130772645, 2130772646, 2130772647, 2130772648, 2130772649, 2130772650, 2130772651, 2130772652, 2130772653, 2130772654, 2130772655, 2130772656, 2130772657};
        public static final int SwitchButton_kswAnimationDuration = 0;
        public static final int SwitchButton_kswBackColor = 1;
        public static final int SwitchButton_kswBackDrawable = 2;
        public static final int SwitchButton_kswBackRadius = 3;
        public static final int SwitchButton_kswFadeBack = 4;
        public static final int SwitchButton_kswTextAdjust = 5;
        public static final int SwitchButton_kswTextExtra = 6;
        public static final int SwitchButton_kswTextOff = 7;
        public static final int SwitchButton_kswTextOn = 8;
        public static final int SwitchButton_kswTextThumbInset = 9;
        public static final int SwitchButton_kswThumbColor = 10;
        public static final int SwitchButton_kswThumbDrawable = 11;
        public static final int SwitchButton_kswThumbHeight = 12;
        public static final int SwitchButton_kswThumbMargin = 13;
        public static final int SwitchButton_kswThumbMarginBottom = 14;
        public static final int SwitchButton_kswThumbMarginLeft = 15;
        public static final int SwitchButton_kswThumbMarginRight = 16;
        public static final int SwitchButton_kswThumbMarginTop = 17;
        public static final int SwitchButton_kswThumbRadius = 18;
        public static final int SwitchButton_kswThumbRangeRatio = 19;
        public static final int SwitchButton_kswThumbWidth = 20;
        public static final int SwitchButton_kswTintColor = 21;
        /**
         * A single-entry array, so its only index is 0. This is a styleable group, distinct from
         * the Theme_* constants in the style class.
         */
        public static final int[] Theme = {2130772203};
        public static final int Theme_circularImageViewStyle = 0;
        public static final int[] ThemeSelectView = {2130772556, 2130772918};
        public static final int ThemeSelectView_icon = 0;
        public static final int ThemeSelectView_name = 1;
        /**
         * Seven consecutive ids, indexes 0..6.
         */
        public static final int[] UserInfo = {2130773311, 2130773312, 2130773313, 2130773314, 2130773315, 2130773316, 2130773317};
        public static final int UserInfo_user_info = 0;
        public static final int UserInfo_user_info_arrow_show = 1;
        public static final int UserInfo_user_line_bottom_long = 2;
        public static final int UserInfo_user_line_bottom_show = 3;
        public static final int UserInfo_user_line_top_long = 4;
        public static final int UserInfo_user_line_top_show = 5;
        public static final int UserInfo_user_text = 6;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] ViewPagerIndicator = {2130773325};
        public static final int ViewPagerIndicator_visiableCount = 0;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] adavabced = {2130772013};
        public static final int adavabced_adavabced_text = 0;
        public static final int[] membercenter = {2130772828, 2130772829, 2130772830};
        public static final int membercenter_membercenter_buy = 0;
        public static final int membercenter_membercenter_money = 1;
        public static final int membercenter_membercenter_month = 2;
    }

    /**
     * XML resource ids, for Resources.getXml and for manifest-referenced entries. Like the other
     * classes, the values must match the resource table.
     */
    public static final class xml {
        public static final int file_paths = 0x7f150008;
        public static final int app_widget3 = 0x7f150007;
        public static final int app_widget2 = 0x7f150006;
        private xml() {
        }

        public static final int automotive_app_desc = 2132082688;
        public static final int device_filter = 2132082689;
        /**
         * The ids skip from 2132082689 to 2132082691, so no id should be derived from its
         * neighbour.
         */
        public static final int music_widget_info = 2132082691;
        public static final int music_widget_info3 = 2132082692;
        public static final int provider_paths = 2132082693;
    }
}
