package com.zalvira.music;

/**
 * Holder for int constants, split into nested groups: integer, Ids and layout. Every field is
 * public static final with a literal initializer, so each is a compile-time constant. Java copies
 * such constants into every class that reads them. If a number here changes, classes compiled
 * against the old number keep using it until they are recompiled too.
 */
public final class AppResources {

	/**
	 * These numbers occupy 2131361800 to 2131361867. That range does not overlap the Ids range
	 * (2131298485 to 2131298832) or the layout range (2131492892 to 2131492989). Keep any new
	 * value out of the other groups' ranges, so that a number seen at runtime still points to one
	 * group only.
	 */
	public final static class integer {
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
	 * The values here rise together with the declaration order, which follows the names mostly
	 * alphabetically. Each value appears only once. If two names shared a number, a switch with
	 * both as case labels would fail to compile. Code comparing against either name could also not
	 * tell them apart.
	 */
	public final static class Ids {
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
        private Ids() {}
	}
	
	/**
	 * The values here run from 2131492892 to 2131492989 with no gaps: 98 names for 98 numbers, one
	 * per line in declaration order. Inserting a name in the middle while keeping that rule means
	 * renumbering every entry after it. Because of the constant inlining noted on AppResources,
	 * every class that reads a renumbered field must then be recompiled as well.
	 */
	public final static class layout {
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
	}
}
