package com.zalvira.music;

/**
 * Resource identifier constants for strings, styles, styleable attribute indexes and XML resources.
 */
public final class AppResources {

    /**
     * String resource ids. Each value must equal the id the resource table assigns to that name. A
     * hand-edited value makes Resources.getString either throw Resources.NotFoundException or
     * return a different string.
     */
    public static final class string {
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
     * Style and theme resource ids, for calls that take a style id, such as setTheme or a Dialog
     * constructor. The same rule applies: values must match the resource table.
     */
    public static final class style {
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
        public static final int[] ArcView = {2130969598, 2130969599};
        public static final int ArcView_progress_background = 0;
        public static final int ArcView_progress_halo_background = 1;
        public static final int[] ButtonBarContainerTheme = {2130968731, 2130968735};
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 0;
        public static final int ButtonBarContainerTheme_buttonBarStyle = 1;
        /**
         * Nine ids, so indexes run 0..8. Adding an attribute needs both a new array entry and a
         * new index constant, kept in the same relative order.
         */
        public static final int[] CircleIndicator = {2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968801};
        public static final int CircleIndicator_ci_animator = 0;
        public static final int CircleIndicator_ci_animator_reverse = 1;
        public static final int CircleIndicator_ci_drawable = 2;
        public static final int CircleIndicator_ci_drawable_unselected = 3;
        public static final int CircleIndicator_ci_gravity = 4;
        public static final int CircleIndicator_ci_height = 5;
        public static final int CircleIndicator_ci_margin = 6;
        public static final int CircleIndicator_ci_orientation = 7;
        public static final int CircleIndicator_ci_width = 8;
        public static final int[] CircleProgressBar = {2130968576, 2130968577, 2130968578, 2130968579, 2130968580};
        public static final int CircleProgressBar_CircleProgressBar_Inside_Interval = 0;
        public static final int CircleProgressBar_CircleProgressBar_Paint_Color = 1;
        public static final int CircleProgressBar_CircleProgressBar_Paint_Width = 2;
        public static final int CircleProgressBar_CircleProgressBar_fill = 3;
        public static final int CircleProgressBar_CircleProgressBar_max = 4;
        public static final int[] CircularImageView = {2130968703, 2130968706, 2130968707, 2130969638};
        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 1;
        public static final int CircularImageView_border_width = 2;
        public static final int CircularImageView_shadow = 3;
        /**
         * Twenty-one ids, indexes 0..20. As in every array here, the ids ascend and the index
         * constants follow that order (circle_color = 0 is the smallest id, use_custom_radii = 20
         * the largest).
         */
        public static final int[] CircularSeekBar = {2130968804, 2130968805, 2130968807, 2130968808, 2130968809, 2130968810, 2130969034, 2130969361, 2130969370, 2130969422, 2130969524, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584, 2130969585, 2130969595, 2130969702, 2130969917};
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
        public static final int[] CodeView = {2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964};
        public static final int CodeView_cv_code_bg_focus = 0;
        public static final int CodeView_cv_code_bg_normal = 1;
        public static final int CodeView_cv_code_color = 2;
        public static final int CodeView_cv_code_input_style = 3;
        public static final int CodeView_cv_code_number = 4;
        public static final int CodeView_cv_code_size = 5;
        public static final int CodeView_cv_code_width = 6;
        public static final int[] CustomImageView = {2130968704, 2130969913, 2130969926};
        public static final int CustomImageView_borderRadius = 0;
        public static final int CustomImageView_type = 1;
        public static final int CustomImageView_usersrc = 2;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] D2pSampleRate = {2130969014};
        public static final int D2pSampleRate_dsd_sampleRate = 0;
        /**
         * Eighteen ids, indexes 0..17. The ids ascend but are not contiguous, so an index cannot
         * be derived from the id.
         */
        public static final int[] DragSortListView = {2130968814, 2130968833, 2130968993, 2130968994, 2130968995, 2130968996, 2130969012, 2130969085, 2130969086, 2130969087, 2130969434, 2130969615, 2130969616, 2130969617, 2130969679, 2130969684, 2130969903, 2130969918};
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
        public static final int[] HalfRotateImageView = {2130968806, 2130969692, 2130969888};
        public static final int HalfRotateImageView_circle_min = 0;
        public static final int HalfRotateImageView_src_half = 1;
        public static final int HalfRotateImageView_touchable = 2;
        public static final int[] JazzyViewPager = {2130969078, 2130969546, 2130969547, 2130969717};
        public static final int JazzyViewPager_fadeEnabled2 = 0;
        public static final int JazzyViewPager_outlineColor = 1;
        public static final int JazzyViewPager_outlineEnabled = 2;
        public static final int JazzyViewPager_style = 3;
        public static final int[] MoreTextStyle = {2130969429, 2130969485, 2130969809, 2130969822};
        public static final int MoreTextStyle_maxLine = 0;
        public static final int MoreTextStyle_moreText = 1;
        public static final int MoreTextStyle_textColor = 2;
        public static final int MoreTextStyle_textSize = 3;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] MyEgualizerBar = {2130969210};
        public static final int MyEgualizerBar_is_indicator_red = 0;
        public static final int[] RoundAngleImageView = {2130968802, 2130969604};
        public static final int RoundAngleImageView_circle = 0;
        public static final int RoundAngleImageView_radius = 1;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] RoundAngleImageViewheme = {2130968581};
        public static final int RoundAngleImageViewheme_RoundAngleImageViewStyle = 0;
        public static final int[] Setting_item = {2130968642, 2130969678, 2130969690, 2130969770};
        public static final int Setting_item_arrows = 0;
        public static final int Setting_item_sleeptext = 1;
        public static final int Setting_item_src = 2;
        public static final int Setting_item_text = 3;
        public static final int[] SlidingDrawer = {2130968627, 2130968634, 2130968712, 2130968907, 2130969143, 2130969545, 2130969882};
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
        public static final int[] SwitchButton = {2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265};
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
        public static final int[] Theme = {2130968811};
        public static final int Theme_circularImageViewStyle = 0;
        public static final int[] ThemeSelectView = {2130969164, 2130969526};
        public static final int ThemeSelectView_icon = 0;
        public static final int ThemeSelectView_name = 1;
        /**
         * Seven consecutive ids, indexes 0..6.
         */
        public static final int[] UserInfo = {2130969919, 2130969920, 2130969921, 2130969922, 2130969923, 2130969924, 2130969925};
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
        public static final int[] ViewPagerIndicator = {2130969933};
        public static final int ViewPagerIndicator_visiableCount = 0;
        /**
         * A single-entry array, so its only index is 0.
         */
        public static final int[] adavabced = {2130968621};
        public static final int adavabced_adavabced_text = 0;
        public static final int[] membercenter = {2130969436, 2130969437, 2130969438};
        public static final int membercenter_membercenter_buy = 0;
        public static final int membercenter_membercenter_money = 1;
        public static final int membercenter_membercenter_month = 2;
    }

    /**
     * XML resource ids, for Resources.getXml and for manifest-referenced entries. Like the other
     * classes, the values must match the resource table.
     */
    public static final class xml {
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
