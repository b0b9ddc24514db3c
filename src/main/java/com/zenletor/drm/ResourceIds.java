package com.zenletor.drm;

/**
 * Android resource ids for strings, kept as compile-time int constants. Each value must equal the
 * id assigned to the same name in the app's compiled resource table. If one drifts, a lookup
 * through Android Resources with that int returns a different string or throws
 * Resources.NotFoundException, and nothing here detects it. The class is final and holds only
 * static members, so it is never instantiated or extended.
 */
public final class ResourceIds {
  /**
   * Every id shares the 0x7f11 prefix, the high 16 bits of an Android resource id, and only the
   * low 16 bits differ. The values are sorted by name but not contiguous. For example,
   * abc_toolbar_collapse_description is 0x7f11001a but app_name is 0x7f110030, and
   * download_dash_quality at 0x7f11011f is followed by download_quality_dash_label at 0x7f110141.
   * Never compute an id by adding an offset to a neighbour; always name the constant. When adding
   * an entry, copy the value the resource compiler generated instead of picking the next free
   * number. Since the fields are static final ints, callers in other classes inline the values at
   * compile time, so changing a value here needs those callers rebuilt.
   */
  public static final class StringIds {
    /** String resource "abc_action_bar_home_description" */
    public static final int abc_action_bar_home_description = 0x7f110000;

    /** String resource "abc_action_bar_up_description" */
    public static final int abc_action_bar_up_description = 0x7f110001;

    /** String resource "abc_action_menu_overflow_description" */
    public static final int abc_action_menu_overflow_description = 0x7f110002;

    /** String resource "abc_action_mode_done" */
    public static final int abc_action_mode_done = 0x7f110003;

    /** String resource "abc_activity_chooser_view_see_all" */
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;

    /** String resource "abc_activitychooserview_choose_application" */
    public static final int abc_activitychooserview_choose_application = 0x7f110005;

    /** String resource "abc_capital_off" */
    public static final int abc_capital_off = 0x7f110006;

    /** String resource "abc_capital_on" */
    public static final int abc_capital_on = 0x7f110007;

    /** String resource "abc_menu_alt_shortcut_label" */
    public static final int abc_menu_alt_shortcut_label = 0x7f110008;

    /** String resource "abc_menu_ctrl_shortcut_label" */
    public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

    /** String resource "abc_menu_delete_shortcut_label" */
    public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

    /** String resource "abc_menu_enter_shortcut_label" */
    public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

    /** String resource "abc_menu_function_shortcut_label" */
    public static final int abc_menu_function_shortcut_label = 0x7f11000c;

    /** String resource "abc_menu_meta_shortcut_label" */
    public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

    /** String resource "abc_menu_shift_shortcut_label" */
    public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

    /** String resource "abc_menu_space_shortcut_label" */
    public static final int abc_menu_space_shortcut_label = 0x7f11000f;

    /** String resource "abc_menu_sym_shortcut_label" */
    public static final int abc_menu_sym_shortcut_label = 0x7f110010;

    /** String resource "abc_prepend_shortcut_label" */
    public static final int abc_prepend_shortcut_label = 0x7f110011;

    /** String resource "abc_search_hint" */
    public static final int abc_search_hint = 0x7f110012;

    /** String resource "abc_searchview_description_clear" */
    public static final int abc_searchview_description_clear = 0x7f110013;

    /** String resource "abc_searchview_description_query" */
    public static final int abc_searchview_description_query = 0x7f110014;

    /** String resource "abc_searchview_description_search" */
    public static final int abc_searchview_description_search = 0x7f110015;

    /** String resource "abc_searchview_description_submit" */
    public static final int abc_searchview_description_submit = 0x7f110016;

    /** String resource "abc_searchview_description_voice" */
    public static final int abc_searchview_description_voice = 0x7f110017;

    /** String resource "abc_shareactionprovider_share_with" */
    public static final int abc_shareactionprovider_share_with = 0x7f110018;

    /** String resource "abc_shareactionprovider_share_with_application" */
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

    /** String resource "abc_toolbar_collapse_description" */
    public static final int abc_toolbar_collapse_description = 0x7f11001a;

    /** String resource "app_name" */
    public static final int app_name = 0x7f110030;

    /** String resource "appbar_scrolling_view_behavior" */
    public static final int appbar_scrolling_view_behavior = 0x7f110036;

    /** String resource "bottom_sheet_behavior" */
    public static final int bottom_sheet_behavior = 0x7f11003e;

    /** String resource "branovex_assetId" */
    public static final int branovex_assetId = 0x7f110084;

    /** String resource "branovex_merchant_id" */
    public static final int branovex_merchant_id = 0x7f110086;

    /** String resource "branovex_session_id" */
    public static final int branovex_session_id = 0x7f110088;

    /** String resource "branovex_user_id" */
    public static final int branovex_user_id = 0x7f110089;

    /** String resource "character_counter_content_description" */
    public static final int character_counter_content_description = 0x7f11008a;

    /** String resource "character_counter_overflowed_content_description" */
    public static final int character_counter_overflowed_content_description = 0x7f11008b;

    /** String resource "character_counter_pattern" */
    public static final int character_counter_pattern = 0x7f11008c;

    /** String resource "chip_text" */
    public static final int chip_text = 0x7f110099;

    /** String resource "com_facebook_device_auth_instructions" */
    public static final int com_facebook_device_auth_instructions = 0x7f11009f;

    /** String resource "com_facebook_image_download_unknown_error" */
    public static final int com_facebook_image_download_unknown_error = 0x7f1100a0;

    /** String resource "com_facebook_internet_permission_error_message" */
    public static final int com_facebook_internet_permission_error_message = 0x7f1100a1;

    /** String resource "com_facebook_internet_permission_error_title" */
    public static final int com_facebook_internet_permission_error_title = 0x7f1100a2;

    /** String resource "com_facebook_like_button_liked" */
    public static final int com_facebook_like_button_liked = 0x7f1100a3;

    /** String resource "com_facebook_like_button_not_liked" */
    public static final int com_facebook_like_button_not_liked = 0x7f1100a4;

    /** String resource "com_facebook_loading" */
    public static final int com_facebook_loading = 0x7f1100a5;

    /** String resource "com_facebook_loginview_cancel_action" */
    public static final int com_facebook_loginview_cancel_action = 0x7f1100a6;

    /** String resource "com_facebook_loginview_log_in_button" */
    public static final int com_facebook_loginview_log_in_button = 0x7f1100a7;

    /** String resource "com_facebook_loginview_log_in_button_continue" */
    public static final int com_facebook_loginview_log_in_button_continue = 0x7f1100a8;

    /** String resource "com_facebook_loginview_log_in_button_long" */
    public static final int com_facebook_loginview_log_in_button_long = 0x7f1100a9;

    /** String resource "com_facebook_loginview_log_out_action" */
    public static final int com_facebook_loginview_log_out_action = 0x7f1100aa;

    /** String resource "com_facebook_loginview_log_out_button" */
    public static final int com_facebook_loginview_log_out_button = 0x7f1100ab;

    /** String resource "com_facebook_loginview_logged_in_as" */
    public static final int com_facebook_loginview_logged_in_as = 0x7f1100ac;

    /** String resource "com_facebook_loginview_logged_in_using_facebook" */
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f1100ad;

    /** String resource "com_facebook_send_button_text" */
    public static final int com_facebook_send_button_text = 0x7f1100ae;

    /** String resource "com_facebook_share_button_text" */
    public static final int com_facebook_share_button_text = 0x7f1100af;

    /** String resource "com_facebook_smart_device_instructions" */
    public static final int com_facebook_smart_device_instructions = 0x7f1100b0;

    /** String resource "com_facebook_smart_device_instructions_or" */
    public static final int com_facebook_smart_device_instructions_or = 0x7f1100b1;

    /** String resource "com_facebook_smart_login_confirmation_cancel" */
    public static final int com_facebook_smart_login_confirmation_cancel = 0x7f1100b2;

    /** String resource "com_facebook_smart_login_confirmation_continue_as" */
    public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f1100b3;

    /** String resource "com_facebook_smart_login_confirmation_title" */
    public static final int com_facebook_smart_login_confirmation_title = 0x7f1100b4;

    /** String resource "com_facebook_tooltip_default" */
    public static final int com_facebook_tooltip_default = 0x7f1100b5;

    /** String resource "common_google_play_services_enable_button" */
    public static final int common_google_play_services_enable_button = 0x7f1100b6;

    /** String resource "common_google_play_services_enable_text" */
    public static final int common_google_play_services_enable_text = 0x7f1100b7;

    /** String resource "common_google_play_services_enable_title" */
    public static final int common_google_play_services_enable_title = 0x7f1100b8;

    /** String resource "common_google_play_services_install_button" */
    public static final int common_google_play_services_install_button = 0x7f1100b9;

    /** String resource "common_google_play_services_install_text" */
    public static final int common_google_play_services_install_text = 0x7f1100ba;

    /** String resource "common_google_play_services_install_title" */
    public static final int common_google_play_services_install_title = 0x7f1100bb;

    /** String resource "common_google_play_services_notification_channel_name" */
    public static final int common_google_play_services_notification_channel_name = 0x7f1100bc;

    /** String resource "common_google_play_services_notification_ticker" */
    public static final int common_google_play_services_notification_ticker = 0x7f1100bd;

    /** String resource "common_google_play_services_unknown_issue" */
    public static final int common_google_play_services_unknown_issue = 0x7f1100be;

    /** String resource "common_google_play_services_unsupported_text" */
    public static final int common_google_play_services_unsupported_text = 0x7f1100bf;

    /** String resource "common_google_play_services_update_button" */
    public static final int common_google_play_services_update_button = 0x7f1100c0;

    /** String resource "common_google_play_services_update_text" */
    public static final int common_google_play_services_update_text = 0x7f1100c1;

    /** String resource "common_google_play_services_update_title" */
    public static final int common_google_play_services_update_title = 0x7f1100c2;

    /** String resource "common_google_play_services_updating_text" */
    public static final int common_google_play_services_updating_text = 0x7f1100c3;

    /** String resource "common_google_play_services_wear_update_text" */
    public static final int common_google_play_services_wear_update_text = 0x7f1100c4;

    /** String resource "common_open_on_phone" */
    public static final int common_open_on_phone = 0x7f1100c5;

    /** String resource "common_signin_button_text" */
    public static final int common_signin_button_text = 0x7f1100c6;

    /** String resource "common_signin_button_text_long" */
    public static final int common_signin_button_text_long = 0x7f1100c7;

    /** String resource "download_dash_quality" */
    public static final int download_dash_quality = 0x7f11011f;

    /** String resource "download_quality_dash_label" */
    public static final int download_quality_dash_label = 0x7f110141;

    /** String resource "download_quality_data_saver_label" */
    public static final int download_quality_data_saver_label = 0x7f110142;

    /** String resource "download_quality_high" */
    public static final int download_quality_high = 0x7f110143;

    /** String resource "download_quality_high_label" */
    public static final int download_quality_high_label = 0x7f110144;

    /** String resource "download_quality_low" */
    public static final int download_quality_low = 0x7f110145;

    /** String resource "download_quality_regular" */
    public static final int download_quality_regular = 0x7f110146;

    /** String resource "download_quality_saver" */
    public static final int download_quality_saver = 0x7f110147;

    /** String resource "exo_controls_fastforward_description" */
    public static final int exo_controls_fastforward_description = 0x7f110193;

    /** String resource "exo_controls_fullscreen_description" */
    public static final int exo_controls_fullscreen_description = 0x7f110194;

    /** String resource "exo_controls_next_description" */
    public static final int exo_controls_next_description = 0x7f110195;

    /** String resource "exo_controls_pause_description" */
    public static final int exo_controls_pause_description = 0x7f110196;

    /** String resource "exo_controls_play_description" */
    public static final int exo_controls_play_description = 0x7f110197;

    /** String resource "exo_controls_previous_description" */
    public static final int exo_controls_previous_description = 0x7f110198;

    /** String resource "exo_controls_repeat_all_description" */
    public static final int exo_controls_repeat_all_description = 0x7f110199;

    /** String resource "exo_controls_repeat_off_description" */
    public static final int exo_controls_repeat_off_description = 0x7f11019a;

    /** String resource "exo_controls_repeat_one_description" */
    public static final int exo_controls_repeat_one_description = 0x7f11019b;

    /** String resource "exo_controls_rewind_description" */
    public static final int exo_controls_rewind_description = 0x7f11019c;

    /** String resource "exo_controls_shuffle_description" */
    public static final int exo_controls_shuffle_description = 0x7f11019d;

    /** String resource "exo_controls_stop_description" */
    public static final int exo_controls_stop_description = 0x7f11019e;

    /** String resource "exo_download_completed" */
    public static final int exo_download_completed = 0x7f11019f;

    /** String resource "exo_download_description" */
    public static final int exo_download_description = 0x7f1101a0;

    /** String resource "exo_download_downloading" */
    public static final int exo_download_downloading = 0x7f1101a1;

    /** String resource "exo_download_failed" */
    public static final int exo_download_failed = 0x7f1101a2;

    /** String resource "exo_download_notification_channel_name" */
    public static final int exo_download_notification_channel_name = 0x7f1101a3;

    /** String resource "exo_download_removing" */
    public static final int exo_download_removing = 0x7f1101a4;

    /** String resource "exo_item_list" */
    public static final int exo_item_list = 0x7f1101a5;

    /** String resource "exo_track_bitrate" */
    public static final int exo_track_bitrate = 0x7f1101a6;

    /** String resource "exo_track_mono" */
    public static final int exo_track_mono = 0x7f1101a7;

    /** String resource "exo_track_resolution" */
    public static final int exo_track_resolution = 0x7f1101a8;

    /** String resource "exo_track_selection_auto" */
    public static final int exo_track_selection_auto = 0x7f1101a9;

    /** String resource "exo_track_selection_none" */
    public static final int exo_track_selection_none = 0x7f1101aa;

    /** String resource "exo_track_selection_title_audio" */
    public static final int exo_track_selection_title_audio = 0x7f1101ab;

    /** String resource "exo_track_selection_title_text" */
    public static final int exo_track_selection_title_text = 0x7f1101ac;

    /** String resource "exo_track_selection_title_video" */
    public static final int exo_track_selection_title_video = 0x7f1101ad;

    /** String resource "exo_track_stereo" */
    public static final int exo_track_stereo = 0x7f1101ae;

    /** String resource "exo_track_surround" */
    public static final int exo_track_surround = 0x7f1101af;

    /** String resource "exo_track_surround_5_point_1" */
    public static final int exo_track_surround_5_point_1 = 0x7f1101b0;

    /** String resource "exo_track_surround_7_point_1" */
    public static final int exo_track_surround_7_point_1 = 0x7f1101b1;

    /** String resource "exo_track_unknown" */
    public static final int exo_track_unknown = 0x7f1101b2;

    /** String resource "fab_transformation_scrim_behavior" */
    public static final int fab_transformation_scrim_behavior = 0x7f1101b3;

    /** String resource "fab_transformation_sheet_behavior" */
    public static final int fab_transformation_sheet_behavior = 0x7f1101b4;

    /** String resource "fetch_notification_default_channel_id" */
    public static final int fetch_notification_default_channel_id = 0x7f1101b9;

    /** String resource "fetch_notification_default_channel_name" */
    public static final int fetch_notification_default_channel_name = 0x7f1101ba;

    /** String resource "fetch_notification_download_cancel" */
    public static final int fetch_notification_download_cancel = 0x7f1101bb;

    /** String resource "fetch_notification_download_complete" */
    public static final int fetch_notification_download_complete = 0x7f1101bc;

    /** String resource "fetch_notification_download_downloading" */
    public static final int fetch_notification_download_downloading = 0x7f1101bd;

    /** String resource "fetch_notification_download_eta_hrs" */
    public static final int fetch_notification_download_eta_hrs = 0x7f1101be;

    /** String resource "fetch_notification_download_eta_min" */
    public static final int fetch_notification_download_eta_min = 0x7f1101bf;

    /** String resource "fetch_notification_download_eta_sec" */
    public static final int fetch_notification_download_eta_sec = 0x7f1101c0;

    /** String resource "fetch_notification_download_failed" */
    public static final int fetch_notification_download_failed = 0x7f1101c1;

    /** String resource "fetch_notification_download_pause" */
    public static final int fetch_notification_download_pause = 0x7f1101c2;

    /** String resource "fetch_notification_download_paused" */
    public static final int fetch_notification_download_paused = 0x7f1101c3;

    /** String resource "fetch_notification_download_resume" */
    public static final int fetch_notification_download_resume = 0x7f1101c4;

    /** String resource "fetch_notification_download_retry" */
    public static final int fetch_notification_download_retry = 0x7f1101c5;

    /** String resource "fetch_notification_download_starting" */
    public static final int fetch_notification_download_starting = 0x7f1101c6;

    /** String resource "gcm_fallback_notification_channel_label" */
    public static final int gcm_fallback_notification_channel_label = 0x7f1101d5;

    /** String resource "hide_bottom_view_on_scroll_behavior" */
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f1101ea;

    /** String resource "icon_content_description" */
    public static final int icon_content_description = 0x7f11024d;

    /** String resource "joda_time_android_date_time" */
    public static final int joda_time_android_date_time = 0x7f11025f;

    /** String resource "joda_time_android_preposition_for_date" */
    public static final int joda_time_android_preposition_for_date = 0x7f110260;

    /** String resource "joda_time_android_preposition_for_time" */
    public static final int joda_time_android_preposition_for_time = 0x7f110261;

    /** String resource "joda_time_android_relative_time" */
    public static final int joda_time_android_relative_time = 0x7f110262;

    /** String resource "messenger_send_button_text" */
    public static final int messenger_send_button_text = 0x7f110292;

    /** String resource "mtrl_chip_close_icon_content_description" */
    public static final int mtrl_chip_close_icon_content_description = 0x7f1102b4;

    /** String resource "password_toggle_content_description" */
    public static final int password_toggle_content_description = 0x7f110308;

    /** String resource "path_password_eye" */
    public static final int path_password_eye = 0x7f110309;

    /** String resource "path_password_eye_mask_strike_through" */
    public static final int path_password_eye_mask_strike_through = 0x7f11030a;

    /** String resource "path_password_eye_mask_visible" */
    public static final int path_password_eye_mask_visible = 0x7f11030b;

    /** String resource "path_password_strike_through" */
    public static final int path_password_strike_through = 0x7f11030c;

    /** String resource "preroll_asset_id" */
    public static final int preroll_asset_id = 0x7f11034f;

    /** String resource "preroll_dash_asset" */
    public static final int preroll_dash_asset = 0x7f110350;

    /** String resource "preroll_dash_asset_1" */
    public static final int preroll_dash_asset_1 = 0x7f110351;

    /** String resource "search_menu_title" */
    public static final int search_menu_title = 0x7f1103ad;

    /** String resource "status_bar_notification_info_overflow" */
    public static final int status_bar_notification_info_overflow = 0x7f1103cb;

    /** String resource "up_next_content_title" */
    public static final int up_next_content_title = 0x7f110446;

  }
}
