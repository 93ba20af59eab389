package com.zalvira.music;

/**
 * Holder for view id constants. Each field is static final int with a literal value, so it is a
 * compile-time constant. Java copies the number into every class that reads it, so changing a
 * value here does nothing for code that was built earlier until that code is compiled again.
 */
public final class AppResources {
	 /**
	  * Every value in this class has the same top half, 0x7f09, and only the low 16 bits tell ids
	  * apart. Each value has to be unique in this class, because views are matched by number alone
	  * and two names with the same number would find the same view. The fields are constants, so
	  * they can be used as switch case labels. Making any of them non-final or computed would
	  * break those case labels at compile time.
	  */
	 public static final class id {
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


    }
}
