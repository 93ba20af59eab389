package com.zalvira.music;

/**
 * Holds int IDs grouped by kind into nested classes, and every value is a compile-time constant.
 * Each value packs three parts: the top byte is 0x7f throughout, the next byte names the group,
 * and the low 16 bits are the entry. For example, 0x7f04002d splits into 0x7f, group 0x04 (attr)
 * and entry 0x002d, which is 45. The groups shown are 0x01 anim, 0x03 array, 0x04 attr and 0x06
 * color, so two constants from different groups can never be equal.
 */
public final class AppResources {

  /**
   * Animation IDs, all in the form 0x7f01xxxx. Values rise in the same order as the names sort by
   * character code, but they are not contiguous. Code must not loop over a numeric range expecting
   * one entry per number.
   */
  public static final class anim {
    public static final int actionsheet_dialog_in = 0x7f01000c;
    public static final int actionsheet_dialog_out = 0x7f01000d;
    public static final int amin_bottom_in = 0x7f01000e;
    public static final int amin_slide_bottom_in = 0x7f01000f;
    public static final int amin_slide_bottom_out = 0x7f010010;
    public static final int anim_bottom_out = 0x7f010011;
    public static final int anim_left_in = 0x7f010012;
    public static final int anim_left_out = 0x7f010013;
    public static final int anim_remain = 0x7f010014;
    public static final int anim_right_in = 0x7f010015;
    public static final int anim_right_out = 0x7f010016;
    public static final int anim_scale_white_alpha = 0x7f010017;
    /**
     * The entry jumps here from 0x0017 to 0x0024, so the difference between two IDs says nothing
     * about how many constants lie between them.
     */
    public static final int circle_progress_animation = 0x7f010024;
    public static final int fade_in = 0x7f010029;
    public static final int fade_out = 0x7f01002a;
    public static final int hold = 0x7f01002c;
    public static final int popupview_amin_top_in = 0x7f01003e;
    public static final int popupview_amin_top_out = 0x7f01003f;
    public static final int rotate_skin = 0x7f010040;
    public static final int s_progress = 0x7f010041;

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
   * Attribute IDs, in the form 0x7f04xxxx. Because these are static final ints with constant
   * initializers, Java copies the number into every class that reads them. If a value here
   * changes, any class compiled against the old one keeps the old number until it is recompiled
   * too.
   */
  public static final class attr {
    /**
     * Names beginning with an uppercase letter come first, because uppercase sorts before
     * lowercase by character code, and the numbers follow that same order.
     */
    public static final int CircleProgressBar_Inside_Interval = 0x7f040000;
    public static final int CircleProgressBar_Paint_Color = 0x7f040001;
    public static final int CircleProgressBar_Paint_Width = 0x7f040002;
    public static final int CircleProgressBar_fill = 0x7f040003;
    public static final int CircleProgressBar_max = 0x7f040004;
    public static final int RoundAngleImageViewStyle = 0x7f040005;
    /**
     * The name is spelled as it stands, and code referring to this attribute must use that exact
     * spelling.
     */
    public static final int adavabced_text = 0x7f04002d;
    public static final int allowSingleTap = 0x7f040033;
    public static final int animateOnClick = 0x7f04003a;
    public static final int arrows = 0x7f040042;
    public static final int border = 0x7f04007f;
    public static final int borderRadius = 0x7f040080;
    public static final int border_color = 0x7f040082;
    public static final int border_width = 0x7f040083;
    public static final int bottomOffset = 0x7f040088;
    public static final int buttonBarButtonStyle = 0x7f04009b;
    public static final int buttonBarStyle = 0x7f04009f;
    public static final int ci_animator = 0x7f0400d9;
    public static final int ci_animator_reverse = 0x7f0400da;
    public static final int ci_drawable = 0x7f0400db;
    public static final int ci_drawable_unselected = 0x7f0400dc;
    public static final int ci_gravity = 0x7f0400dd;
    public static final int ci_height = 0x7f0400de;
    public static final int ci_margin = 0x7f0400df;
    public static final int ci_orientation = 0x7f0400e0;
    public static final int ci_width = 0x7f0400e1;
    public static final int circle = 0x7f0400e2;
    public static final int circle_color = 0x7f0400e4;
    public static final int circle_fill = 0x7f0400e5;
    public static final int circle_min = 0x7f0400e6;
    public static final int circle_progress_color = 0x7f0400e7;
    public static final int circle_stroke_width = 0x7f0400e8;
    public static final int circle_x_radius = 0x7f0400e9;
    public static final int circle_y_radius = 0x7f0400ea;
    public static final int circularImageViewStyle = 0x7f0400eb;
    public static final int click_remove_id = 0x7f0400ee;
    public static final int collapsed_height = 0x7f040101;
    public static final int content = 0x7f04014b;
    public static final int cv_code_bg_focus = 0x7f04017e;
    public static final int cv_code_bg_normal = 0x7f04017f;
    public static final int cv_code_color = 0x7f040180;
    public static final int cv_code_input_style = 0x7f040181;
    public static final int cv_code_number = 0x7f040182;
    public static final int cv_code_size = 0x7f040183;
    public static final int cv_code_width = 0x7f040184;
    public static final int drag_enabled = 0x7f0401a1;
    public static final int drag_handle_id = 0x7f0401a2;
    public static final int drag_scroll_start = 0x7f0401a3;
    public static final int drag_start_mode = 0x7f0401a4;
    public static final int drop_animation_duration = 0x7f0401b4;
    public static final int dsd_sampleRate = 0x7f0401b6;
    public static final int end_angle = 0x7f0401ca;
    public static final int fadeEnabled2 = 0x7f0401f6;
    public static final int fling_handle_id = 0x7f0401fd;
    public static final int float_alpha = 0x7f0401fe;
    public static final int float_background_color = 0x7f0401ff;
    public static final int handle = 0x7f040237;
    public static final int icon = 0x7f04024c;
    public static final int is_indicator_red = 0x7f04027a;
    public static final int kswAnimationDuration = 0x7f04029c;
    public static final int kswBackColor = 0x7f04029d;
    public static final int kswBackDrawable = 0x7f04029e;
    public static final int kswBackRadius = 0x7f04029f;
    public static final int kswFadeBack = 0x7f0402a0;
    public static final int kswTextAdjust = 0x7f0402a1;
    public static final int kswTextExtra = 0x7f0402a2;
    public static final int kswTextOff = 0x7f0402a3;
    public static final int kswTextOn = 0x7f0402a4;
    public static final int kswTextThumbInset = 0x7f0402a5;
    public static final int kswThumbColor = 0x7f0402a6;
    public static final int kswThumbDrawable = 0x7f0402a7;
    public static final int kswThumbHeight = 0x7f0402a8;
    public static final int kswThumbMargin = 0x7f0402a9;
    public static final int kswThumbMarginBottom = 0x7f0402aa;
    public static final int kswThumbMarginLeft = 0x7f0402ab;
    public static final int kswThumbMarginRight = 0x7f0402ac;
    public static final int kswThumbMarginTop = 0x7f0402ad;
    public static final int kswThumbRadius = 0x7f0402ae;
    public static final int kswThumbRangeRatio = 0x7f0402af;
    public static final int kswThumbWidth = 0x7f0402b0;
    public static final int kswTintColor = 0x7f0402b1;
    public static final int lock_enabled = 0x7f040311;
    public static final int maintain_equal_circle = 0x7f04031a;
    /**
     * This is a separate ID from CircleProgressBar_max above, even though both names end in "max".
     * A lookup by one never matches the other.
     */
    public static final int max = 0x7f04034e;
    public static final int maxLine = 0x7f040355;
    public static final int max_drag_scroll_speed = 0x7f04035a;
    public static final int membercenter_buy = 0x7f04035c;
    public static final int membercenter_money = 0x7f04035d;
    public static final int membercenter_month = 0x7f04035e;
    public static final int moreText = 0x7f04038d;
    public static final int move_outside_circle = 0x7f0403b4;
    public static final int name = 0x7f0403b6;
    public static final int orientation = 0x7f0403c9;
    public static final int outlineColor = 0x7f0403ca;
    public static final int outlineEnabled = 0x7f0403cb;
    public static final int pointer_alpha_ontouch = 0x7f0403eb;
    public static final int pointer_color = 0x7f0403ec;
    public static final int pointer_halo_border_width = 0x7f0403ed;
    public static final int pointer_halo_color = 0x7f0403ee;
    public static final int pointer_halo_color_ontouch = 0x7f0403ef;
    public static final int pointer_halo_width = 0x7f0403f0;
    public static final int pointer_radius = 0x7f0403f1;
    /**
     * This is a separate ID from circle_progress_color and progress_background. Each name maps to
     * exactly one number, and no two constants in this group share a value.
     */
    public static final int progress = 0x7f0403fb;
    public static final int progress_background = 0x7f0403fe;
    public static final int progress_halo_background = 0x7f0403ff;
    public static final int radius = 0x7f040404;
    public static final int remove_animation_duration = 0x7f04040f;
    public static final int remove_enabled = 0x7f040410;
    public static final int remove_mode = 0x7f040411;
    public static final int shadow = 0x7f040426;
    public static final int sleeptext = 0x7f04044e;
    public static final int slide_shuffle_speed = 0x7f04044f;
    public static final int sort_enabled = 0x7f040454;
    public static final int src = 0x7f04045a;
    public static final int src_half = 0x7f04045c;
    public static final int start_angle = 0x7f040466;
    public static final int style = 0x7f040475;
    public static final int text = 0x7f0404aa;
    public static final int textColor = 0x7f0404d1;
    public static final int textSize = 0x7f0404de;
    public static final int topOffset = 0x7f04051a;
    public static final int touchable = 0x7f040520;
    public static final int track_drag_sort = 0x7f04052f;
    public static final int type = 0x7f040539;
    public static final int use_custom_radii = 0x7f04053d;
    public static final int use_default_controller = 0x7f04053e;
    public static final int user_info = 0x7f04053f;
    public static final int user_info_arrow_show = 0x7f040540;
    public static final int user_line_bottom_long = 0x7f040541;
    public static final int user_line_bottom_show = 0x7f040542;
    public static final int user_line_top_long = 0x7f040543;
    public static final int user_line_top_show = 0x7f040544;
    public static final int user_text = 0x7f040545;
    public static final int usersrc = 0x7f040546;
    public static final int visiableCount = 0x7f04054d;

    private attr() {
    }
  }

  /**
   * Color IDs, in the form 0x7f06xxxx. Being compile-time constants, they can serve as case labels
   * in a switch. Every value in this group is distinct, so no two labels would collide.
   */
  public static final class color {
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
}
