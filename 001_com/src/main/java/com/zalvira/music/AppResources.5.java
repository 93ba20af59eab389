package com.zalvira.music;

/**
 * Holds resource identifiers as compile-time int constants. Java copies such constants into the
 * bytecode of every class that reads them. A changed value only reaches a caller once that caller
 * is recompiled, so all users must be rebuilt together with this class.
 */
public final class AppResources {
    /**
     * Every value in this class shares the upper half 0x7f08. Only the lower 16 bits differ
     * between entries. For example, swapitem_ is 0x7f0804ca, so its lower part is 0x04ca.
     */
    public static final class drawable {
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
     * Every value in this class shares the upper half 0x7f09. They follow the same rules as the
     * drawable constants: unique, rising and not contiguous. An id value must never be mixed up
     * with a drawable value, even though both are plain ints and the compiler will not tell them
     * apart.
     */
    public static final class id {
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
    }
}
