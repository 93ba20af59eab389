package com.zalvira.music;

/**
 * Holds the drawable resource ids as int constants. They are compile-time constants, so javac
 * copies each value into every class that reads it. A changed value only takes effect in classes
 * compiled against the new one. The same property lets the constants serve as switch case labels.
 */
public final class AppResources {

    /**
     * Each id follows the Android resource id layout 0xPPTTEEEE: package byte, type byte, then a
     * 16-bit entry index. For example, 0x7f0802c5 splits into package 0x7f, type 0x08 and entry
     * 0x02c5 (709). Every constant here shares the 0x7f08 prefix, so the drawables differ only in
     * the low 16 bits.
     */
    public static final class drawable {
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
    }
}
