/*
 * Holds integer string resource ids as public static final int fields in the nested
 * StringResources class. Most fields are initialized inline, which makes them compile-time
 * constants that the compiler copies into each class that reads them. The four
 * peer_authorization_dialog fields are instead assigned in a static initializer, so code reads
 * those at run time. Values rise strictly down the list, so every id is distinct.
 */
package com.zenletor.p2p;

/**
 * Only a holder for the nested class; it declares no members of its own.
 */
public final class AppResources {
	/*
	 * String resource ids.
	 */
	public static final class StringResources {
		/**
		 * Changing an inline value here does not reach already compiled readers until they are
		 * rebuilt, because the constant was copied into them. This first prefixed run is
		 * consecutive: 27 names take 2131820544 through 2131820570.
		 */
		public static final int abc_action_bar_home_description = 2131820544;
		public static final int abc_action_bar_up_description = 2131820545;
		public static final int abc_action_menu_overflow_description = 2131820546;
		public static final int abc_action_mode_done = 2131820547;
		public static final int abc_activity_chooser_view_see_all = 2131820548;
		public static final int abc_activitychooserview_choose_application = 2131820549;
		public static final int abc_capital_off = 2131820550;
		public static final int abc_capital_on = 2131820551;
		public static final int abc_menu_alt_shortcut_label = 2131820552;
		public static final int abc_menu_ctrl_shortcut_label = 2131820553;
		public static final int abc_menu_delete_shortcut_label = 2131820554;
		public static final int abc_menu_enter_shortcut_label = 2131820555;
		public static final int abc_menu_function_shortcut_label = 2131820556;
		public static final int abc_menu_meta_shortcut_label = 2131820557;
		public static final int abc_menu_shift_shortcut_label = 2131820558;
		public static final int abc_menu_space_shortcut_label = 2131820559;
		public static final int abc_menu_sym_shortcut_label = 2131820560;
		public static final int abc_prepend_shortcut_label = 2131820561;
		public static final int abc_search_hint = 2131820562;
		public static final int abc_searchview_description_clear = 2131820563;
		public static final int abc_searchview_description_query = 2131820564;
		public static final int abc_searchview_description_search = 2131820565;
		public static final int abc_searchview_description_submit = 2131820566;
		public static final int abc_searchview_description_voice = 2131820567;
		public static final int abc_shareactionprovider_share_with = 2131820568;
		public static final int abc_shareactionprovider_share_with_application = 2131820569;
		public static final int abc_toolbar_collapse_description = 2131820570;
		/**
		 * Ids are not contiguous across groups: the previous entry is 2131820570 and this one is
		 * 2131820592, a gap of 22.
		 */
		public static final int app_name = 2131820592;
		public static final int appbar_scrolling_view_behavior = 2131820598;
		public static final int bottom_sheet_behavior = 2131820606;
		/**
		 * The branovex_ entries are not all adjacent: 2131820676, then 2131820678, 2131820680 and
		 * 2131820681.
		 */
		public static final int branovex_assetId = 2131820676;
		public static final int branovex_merchant_id = 2131820678;
		public static final int branovex_session_id = 2131820680;
		public static final int branovex_user_id = 2131820681;
		public static final int character_counter_content_description = 2131820682;
		public static final int character_counter_overflowed_content_description = 2131820683;
		public static final int character_counter_pattern = 2131820684;
		public static final int chip_text = 2131820697;
		/**
		 * This prefixed run is consecutive, 23 names from 2131820703 to 2131820725.
		 */
		public static final int com_facebook_device_auth_instructions = 2131820703;
		public static final int com_facebook_image_download_unknown_error = 2131820704;
		public static final int com_facebook_internet_permission_error_message = 2131820705;
		public static final int com_facebook_internet_permission_error_title = 2131820706;
		public static final int com_facebook_like_button_liked = 2131820707;
		public static final int com_facebook_like_button_not_liked = 2131820708;
		public static final int com_facebook_loading = 2131820709;
		public static final int com_facebook_loginview_cancel_action = 2131820710;
		public static final int com_facebook_loginview_log_in_button = 2131820711;
		public static final int com_facebook_loginview_log_in_button_continue = 2131820712;
		public static final int com_facebook_loginview_log_in_button_long = 2131820713;
		public static final int com_facebook_loginview_log_out_action = 2131820714;
		public static final int com_facebook_loginview_log_out_button = 2131820715;
		public static final int com_facebook_loginview_logged_in_as = 2131820716;
		public static final int com_facebook_loginview_logged_in_using_facebook = 2131820717;
		public static final int com_facebook_send_button_text = 2131820718;
		public static final int com_facebook_share_button_text = 2131820719;
		public static final int com_facebook_smart_device_instructions = 2131820720;
		public static final int com_facebook_smart_device_instructions_or = 2131820721;
		public static final int com_facebook_smart_login_confirmation_cancel = 2131820722;
		public static final int com_facebook_smart_login_confirmation_continue_as = 2131820723;
		public static final int com_facebook_smart_login_confirmation_title = 2131820724;
		public static final int com_facebook_tooltip_default = 2131820725;
		/**
		 * The common_ run picks up right after the previous run's 2131820725 and covers 18 names,
		 * 2131820726 to 2131820743.
		 */
		public static final int common_google_play_services_enable_button = 2131820726;
		public static final int common_google_play_services_enable_text = 2131820727;
		public static final int common_google_play_services_enable_title = 2131820728;
		public static final int common_google_play_services_install_button = 2131820729;
		public static final int common_google_play_services_install_text = 2131820730;
		public static final int common_google_play_services_install_title = 2131820731;
		public static final int common_google_play_services_notification_channel_name = 2131820732;
		public static final int common_google_play_services_notification_ticker = 2131820733;
		public static final int common_google_play_services_unknown_issue = 2131820734;
		public static final int common_google_play_services_unsupported_text = 2131820735;
		public static final int common_google_play_services_update_button = 2131820736;
		public static final int common_google_play_services_update_text = 2131820737;
		public static final int common_google_play_services_update_title = 2131820738;
		public static final int common_google_play_services_updating_text = 2131820739;
		public static final int common_google_play_services_wear_update_text = 2131820740;
		public static final int common_open_on_phone = 2131820741;
		public static final int common_signin_button_text = 2131820742;
		public static final int common_signin_button_text_long = 2131820743;
		/**
		 * download_dash_quality stands apart at 2131820831, while the download_quality_ entries
		 * run consecutively from 2131820865 to 2131820871.
		 */
		public static final int download_dash_quality = 2131820831;
		public static final int download_quality_dash_label = 2131820865;
		public static final int download_quality_data_saver_label = 2131820866;
		public static final int download_quality_high = 2131820867;
		public static final int download_quality_high_label = 2131820868;
		public static final int download_quality_low = 2131820869;
		public static final int download_quality_regular = 2131820870;
		public static final int download_quality_saver = 2131820871;
		/**
		 * The exo_ run is consecutive, 32 names from 2131820947 to 2131820978, and the two fab_
		 * entries follow at 2131820979 and 2131820980.
		 */
		public static final int exo_controls_fastforward_description = 2131820947;
		public static final int exo_controls_fullscreen_description = 2131820948;
		public static final int exo_controls_next_description = 2131820949;
		public static final int exo_controls_pause_description = 2131820950;
		public static final int exo_controls_play_description = 2131820951;
		public static final int exo_controls_previous_description = 2131820952;
		public static final int exo_controls_repeat_all_description = 2131820953;
		public static final int exo_controls_repeat_off_description = 2131820954;
		public static final int exo_controls_repeat_one_description = 2131820955;
		public static final int exo_controls_rewind_description = 2131820956;
		public static final int exo_controls_shuffle_description = 2131820957;
		public static final int exo_controls_stop_description = 2131820958;
		public static final int exo_download_completed = 2131820959;
		public static final int exo_download_description = 2131820960;
		public static final int exo_download_downloading = 2131820961;
		public static final int exo_download_failed = 2131820962;
		public static final int exo_download_notification_channel_name = 2131820963;
		public static final int exo_download_removing = 2131820964;
		public static final int exo_item_list = 2131820965;
		public static final int exo_track_bitrate = 2131820966;
		public static final int exo_track_mono = 2131820967;
		public static final int exo_track_resolution = 2131820968;
		public static final int exo_track_selection_auto = 2131820969;
		public static final int exo_track_selection_none = 2131820970;
		public static final int exo_track_selection_title_audio = 2131820971;
		public static final int exo_track_selection_title_text = 2131820972;
		public static final int exo_track_selection_title_video = 2131820973;
		public static final int exo_track_stereo = 2131820974;
		public static final int exo_track_surround = 2131820975;
		public static final int exo_track_surround_5_point_1 = 2131820976;
		public static final int exo_track_surround_7_point_1 = 2131820977;
		public static final int exo_track_unknown = 2131820978;
		public static final int fab_transformation_scrim_behavior = 2131820979;
		public static final int fab_transformation_sheet_behavior = 2131820980;
		public static final int fcm_fallback_notification_channel_label = 2131820983;
		/**
		 * The fetch_notification_ entries run consecutively from 2131820985 to 2131820998; the
		 * fcm_ entry before them sits at 2131820983.
		 */
		public static final int fetch_notification_default_channel_id = 2131820985;
		public static final int fetch_notification_default_channel_name = 2131820986;
		public static final int fetch_notification_download_cancel = 2131820987;
		public static final int fetch_notification_download_complete = 2131820988;
		public static final int fetch_notification_download_downloading = 2131820989;
		public static final int fetch_notification_download_eta_hrs = 2131820990;
		public static final int fetch_notification_download_eta_min = 2131820991;
		public static final int fetch_notification_download_eta_sec = 2131820992;
		public static final int fetch_notification_download_failed = 2131820993;
		public static final int fetch_notification_download_pause = 2131820994;
		public static final int fetch_notification_download_paused = 2131820995;
		public static final int fetch_notification_download_resume = 2131820996;
		public static final int fetch_notification_download_retry = 2131820997;
		public static final int fetch_notification_download_starting = 2131820998;
		/**
		 * The next id after the fetch_ run is 2131821013, not 2131820999.
		 */
		public static final int gcm_fallback_notification_channel_label = 2131821013;
		public static final int hide_bottom_view_on_scroll_behavior = 2131821034;
		public static final int icon_content_description = 2131821133;
		/**
		 * The four joda_time_android_ ids are consecutive, 2131821151 to 2131821154.
		 */
		public static final int joda_time_android_date_time = 2131821151;
		public static final int joda_time_android_preposition_for_date = 2131821152;
		public static final int joda_time_android_preposition_for_time = 2131821153;
		public static final int joda_time_android_relative_time = 2131821154;
		public static final int messenger_send_button_text = 2131821202;
		public static final int mtrl_chip_close_icon_content_description = 2131821236;
		public static final int password_toggle_content_description = 2131821320;
		/**
		 * The path_ group runs 2131821321 to 2131821324, directly after
		 * password_toggle_content_description at 2131821320.
		 */
		public static final int path_password_eye = 2131821321;
		public static final int path_password_eye_mask_strike_through = 2131821322;
		public static final int path_password_eye_mask_visible = 2131821323;
		public static final int path_password_strike_through = 2131821324;
		/**
		 * These four are declared without a value, so they are not constant expressions. They
		 * cannot serve as switch case labels or annotation values, and reading one triggers
		 * initialization of StringResources.
		 */
		public static final int peer_authorization_dialog_accept_label;
		public static final int peer_authorization_dialog_deny_label;
		public static final int peer_authorization_dialog_message;
		public static final int peer_authorization_dialog_title;
		/**
		 * The peer_authorization_dialog ids assigned below, 2131821331 to 2131821334, fall between
		 * 2131821324 and this entry's 2131821391, so the rising order holds for them too.
		 */
		public static final int preroll_asset_id = 2131821391;
		public static final int preroll_dash_asset = 2131821392;
		public static final int preroll_dash_asset_1 = 2131821393;
		public static final int search_menu_title = 2131821485;
		public static final int status_bar_notification_info_overflow = 2131821515;
		/**
		 * Last and highest id in the table.
		 */
		public static final int up_next_content_title = 2131821638;

		static {
			// Runs once when StringResources is first initialized; each blank final must be
			// assigned exactly once here, or the class does not compile.
			peer_authorization_dialog_accept_label = 2131821331;
			peer_authorization_dialog_deny_label = 2131821332;
			peer_authorization_dialog_message = 2131821333;
			peer_authorization_dialog_title = 2131821334;
		}
	}
}
