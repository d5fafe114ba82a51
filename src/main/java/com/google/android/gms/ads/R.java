package com.google.android.gms.ads;

public final class R
{
  public static final class styleable
  {
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
    public static final int[] AdsAttrs = { 2130771999, 2130772000, 2130772001 };
    public static final int[] LoadingImageView = { 2130772037, 2130772038, 2130772039 };
    public static final int[] MapAttrs = { 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055 };
  }

  public static final class style
  {
    public static final int Theme_IAPTheme = 2131755194;
  }

  public static final class string
  {
    public static final int accept = 2131689490;
    public static final int common_android_wear_notification_needs_update_text = 2131689498;
    public static final int common_android_wear_update_text = 2131689499;
    public static final int common_android_wear_update_title = 2131689500;
    public static final int common_google_play_services_enable_button = 2131689501;
    public static final int common_google_play_services_enable_text = 2131689502;
    public static final int common_google_play_services_enable_title = 2131689503;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131689504;
    public static final int common_google_play_services_install_button = 2131689505;
    public static final int common_google_play_services_install_text_phone = 2131689506;
    public static final int common_google_play_services_install_text_tablet = 2131689507;
    public static final int common_google_play_services_install_title = 2131689508;
    public static final int common_google_play_services_invalid_account_text = 2131689509;
    public static final int common_google_play_services_invalid_account_title = 2131689510;
    public static final int common_google_play_services_needs_enabling_title = 2131689511;
    public static final int common_google_play_services_network_error_text = 2131689512;
    public static final int common_google_play_services_network_error_title = 2131689513;
    public static final int common_google_play_services_notification_needs_installation_title = 2131689514;
    public static final int common_google_play_services_notification_needs_update_title = 2131689515;
    public static final int common_google_play_services_notification_ticker = 2131689516;
    public static final int common_google_play_services_sign_in_failed_text = 2131689517;
    public static final int common_google_play_services_sign_in_failed_title = 2131689518;
    public static final int common_google_play_services_unknown_issue = 2131689519;
    public static final int common_google_play_services_unsupported_text = 2131689520;
    public static final int common_google_play_services_unsupported_title = 2131689521;
    public static final int common_google_play_services_update_button = 2131689522;
    public static final int common_google_play_services_update_text = 2131689523;
    public static final int common_google_play_services_update_title = 2131689524;
    public static final int common_open_on_phone = 2131689525;
    public static final int common_signin_button_text = 2131689526;
    public static final int common_signin_button_text_long = 2131689527;
    public static final int commono_google_play_services_api_unavailable_text = 2131689528;
    public static final int create_calendar_message = 2131689529;
    public static final int create_calendar_title = 2131689530;
    public static final int decline = 2131689531;
    public static final int store_picture_message = 2131689560;
    public static final int store_picture_title = 2131689561;
  }

  public static final class raw
  {
    public static final int gtm_analytics = 2131230720;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131623939;
  }

  public static final class id
  {
    public static final int adjust_height = 2131558424;
    public static final int adjust_width = 2131558425;
    public static final int hybrid = 2131558426;
    public static final int none = 2131558415;
    public static final int normal = 2131558411;
    public static final int satellite = 2131558427;
    public static final int terrain = 2131558428;
    public static final int wrap_content = 2131558436;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837565;
    public static final int common_ic_googleplayservices = 2130837566;
    public static final int common_signin_btn_icon_dark = 2130837567;
    public static final int common_signin_btn_icon_disabled_dark = 2130837568;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837569;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837570;
    public static final int common_signin_btn_icon_disabled_light = 2130837571;
    public static final int common_signin_btn_icon_focus_dark = 2130837572;
    public static final int common_signin_btn_icon_focus_light = 2130837573;
    public static final int common_signin_btn_icon_light = 2130837574;
    public static final int common_signin_btn_icon_normal_dark = 2130837575;
    public static final int common_signin_btn_icon_normal_light = 2130837576;
    public static final int common_signin_btn_icon_pressed_dark = 2130837577;
    public static final int common_signin_btn_icon_pressed_light = 2130837578;
    public static final int common_signin_btn_text_dark = 2130837579;
    public static final int common_signin_btn_text_disabled_dark = 2130837580;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837581;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837582;
    public static final int common_signin_btn_text_disabled_light = 2130837583;
    public static final int common_signin_btn_text_focus_dark = 2130837584;
    public static final int common_signin_btn_text_focus_light = 2130837585;
    public static final int common_signin_btn_text_light = 2130837586;
    public static final int common_signin_btn_text_normal_dark = 2130837587;
    public static final int common_signin_btn_text_normal_light = 2130837588;
    public static final int common_signin_btn_text_pressed_dark = 2130837589;
    public static final int common_signin_btn_text_pressed_light = 2130837590;
    public static final int ic_plusone_medium_off_client = 2130837637;
    public static final int ic_plusone_small_off_client = 2130837638;
    public static final int ic_plusone_standard_off_client = 2130837639;
    public static final int ic_plusone_tall_off_client = 2130837640;
    public static final int powered_by_google_dark = 2130837665;
    public static final int powered_by_google_light = 2130837666;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131427365;
    public static final int common_signin_btn_dark_text_default = 2131427366;
    public static final int common_signin_btn_dark_text_disabled = 2131427367;
    public static final int common_signin_btn_dark_text_focused = 2131427368;
    public static final int common_signin_btn_dark_text_pressed = 2131427369;
    public static final int common_signin_btn_default_background = 2131427370;
    public static final int common_signin_btn_light_text_default = 2131427371;
    public static final int common_signin_btn_light_text_disabled = 2131427372;
    public static final int common_signin_btn_light_text_focused = 2131427373;
    public static final int common_signin_btn_light_text_pressed = 2131427374;
    public static final int common_signin_btn_text_dark = 2131427443;
    public static final int common_signin_btn_text_light = 2131427444;
  }

  public static final class attr
  {
    public static final int adSize = 2130771999;
    public static final int adSizes = 2130772000;
    public static final int adUnitId = 2130772001;
    public static final int cameraBearing = 2130772041;
    public static final int cameraTargetLat = 2130772042;
    public static final int cameraTargetLng = 2130772043;
    public static final int cameraTilt = 2130772044;
    public static final int cameraZoom = 2130772045;
    public static final int circleCrop = 2130772039;
    public static final int imageAspectRatio = 2130772038;
    public static final int imageAspectRatioAdjust = 2130772037;
    public static final int liteMode = 2130772046;
    public static final int mapType = 2130772040;
    public static final int uiCompass = 2130772047;
    public static final int uiMapToolbar = 2130772055;
    public static final int uiRotateGestures = 2130772048;
    public static final int uiScrollGestures = 2130772049;
    public static final int uiTiltGestures = 2130772050;
    public static final int uiZoomControls = 2130772051;
    public static final int uiZoomGestures = 2130772052;
    public static final int useViewLifecycle = 2130772053;
    public static final int zOrderOnTop = 2130772054;
  }
}
