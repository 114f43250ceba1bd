package com.ralvaro.android;

/**
 * Holds the view and item ID constants for the app package, in the layout Android resource tooling
 * produces: the 0x7f high byte is the application package, the next byte is the resource type
 * shared by every entry here, and the low 16 bits are the entry index. Each value is a
 * compile-time constant, so Java code that reads it copies the number into its own class file.
 * Editing a value here does not reach classes that were already compiled against the old one; they
 * keep looking up the old number.
 */
public final class R$id {
  /**
   * Constants are ordered by name, not by value, so adjacent lines do not have adjacent IDs. Any
   * new entry needs a value not already used in this file. Otherwise two views would resolve to
   * the same ID and lookups by ID could return the wrong one.
   */
  public static final int BIG = 0x7f0f0019;
  /**
   * Java names are case-sensitive, so names that differ only in case are separate IDs.
   */
  public static final int CropOverlayView = 0x7f0f0181;
  public static final int DEFAULT = 0x7f0f001a;
  public static final int ImageView_image = 0x7f0f0180;
  public static final int MINI = 0x7f0f001b;
  public static final int act_about_btn_rate = 0x7f0f0088;
  public static final int act_about_iv_logo = 0x7f0f0086;
  public static final int act_about_tv_version = 0x7f0f0087;
  public static final int act_base_btn_gotit = 0x7f0f008d;
  public static final int act_base_discovertutorial = 0x7f0f0249;
  public static final int act_base_discovertutorial_icon = 0x7f0f024a;
  public static final int act_base_feedtutorial = 0x7f0f024d;
  /**
   * This is one of several tutorial icon IDs whose values are far from their sibling entries. Do
   * not assume that IDs sharing a name prefix fall in one numeric range.
   */
  public static final int act_base_feedtutorial_icon = 0x7f0f01bc;
  public static final int act_base_nearbytutorial = 0x7f0f024e;
  public static final int act_base_nearbytutorial_icon = 0x7f0f024c;
  public static final int act_base_overlay = 0x7f0f008c;
  public static final int act_base_scopetutorial = 0x7f0f024f;
  public static final int act_base_scopetutorial_icon = 0x7f0f0250;
  public static final int act_base_scopetutorial_text = 0x7f0f0251;
  public static final int act_base_search_text = 0x7f0f0254;
  public static final int act_base_searchtutorial = 0x7f0f0252;
  /**
   * The act_base entries are the IDs the base activity screens look up. Renaming one changes the
   * field name every caller compiles against, so each reference has to be renamed with it.
   */
  public static final int act_base_tablayout = 0x7f0f008a;
  public static final int act_base_toolbar = 0x7f0f0089;
  public static final int act_base_tutorial_icon = 0x7f0f0253;
  public static final int act_base_viewpager = 0x7f0f008b;
  public static final int act_category_back = 0x7f0f009a;
  public static final int act_category_header = 0x7f0f009b;
  public static final int act_chat_author = 0x7f0f009e;
  public static final int act_chat_back = 0x7f0f009d;
  public static final int act_chat_listview = 0x7f0f00a1;
  public static final int act_chat_loading = 0x7f0f00a3;
  public static final int act_chat_message = 0x7f0f00a2;
  public static final int act_chat_options = 0x7f0f009f;
  public static final int act_chat_send = 0x7f0f00a0;
  public static final int act_chat_toolbar = 0x7f0f009c;
  public static final int act_commentdetails_btn_dislike = 0x7f0f00ad;
  public static final int act_commentdetails_btn_like = 0x7f0f00ac;
  public static final int act_commentdetails_btn_more = 0x7f0f00ab;
  public static final int act_commentdetails_btn_send = 0x7f0f00b3;
  public static final int act_commentdetails_dislikes = 0x7f0f00a9;
  public static final int act_commentdetails_et_comment = 0x7f0f00b4;
  public static final int act_commentdetails_iv_avatar = 0x7f0f00a4;
  public static final int act_commentdetails_likes = 0x7f0f00a8;
  public static final int act_commentdetails_listview = 0x7f0f00b2;
  public static final int act_commentdetails_noreply = 0x7f0f00b1;
  public static final int act_commentdetails_progressbar = 0x7f0f00b0;
  public static final int act_commentdetails_tv_author = 0x7f0f00a5;
  public static final int act_commentdetails_tv_date = 0x7f0f00af;
  public static final int act_commentdetails_tv_distance = 0x7f0f00ae;
  public static final int act_commentdetails_tv_message = 0x7f0f00a6;
  public static final int act_contacts_loading = 0x7f0f00b6;
  public static final int act_contacts_lv = 0x7f0f00b5;
  public static final int act_contacts_nocontent = 0x7f0f00b7;
  public static final int act_createfeed_content = 0x7f0f00b8;
  public static final int act_details_author = 0x7f0f00c6;
  public static final int act_details_avatar = 0x7f0f00c5;
  public static final int act_details_btn_comment = 0x7f0f00d3;
  public static final int act_details_btn_like = 0x7f0f00d2;
  public static final int act_details_btn_options = 0x7f0f00d5;
  public static final int act_details_btn_play = 0x7f0f00ca;
  public static final int act_details_btn_share = 0x7f0f00d4;
  public static final int act_details_btn_sound = 0x7f0f00cd;
  public static final int act_details_category = 0x7f0f00d1;
  public static final int act_details_comment = 0x7f0f00da;
  public static final int act_details_commentstats = 0x7f0f00d0;
  public static final int act_details_content = 0x7f0f00cc;
  public static final int act_details_date = 0x7f0f00c7;
  public static final int act_details_fl = 0x7f0f00ce;
  public static final int act_details_iv_image = 0x7f0f00c9;
  public static final int act_details_likestats = 0x7f0f00cf;
  public static final int act_details_lv_comments = 0x7f0f00d7;
  public static final int act_details_mediaholder = 0x7f0f00c8;
  public static final int act_details_seegallery = 0x7f0f00cb;
  public static final int act_details_send = 0x7f0f00d9;
  public static final int act_details_tv_nocomments = 0x7f0f00d6;
  public static final int act_details_tv_seecomments = 0x7f0f00d8;
  public static final int act_edit_back = 0x7f0f00b9;
  public static final int act_edit_btn_addavatar = 0x7f0f00bb;
  public static final int act_edit_btn_save = 0x7f0f00bf;
  public static final int act_edit_btn_takephoto = 0x7f0f00bd;
  public static final int act_edit_et_name = 0x7f0f00be;
  public static final int act_edit_iv_avatar = 0x7f0f00bc;
  public static final int act_edit_tv_header = 0x7f0f00ba;
  public static final int act_feedback_btn_send = 0x7f0f00c4;
  public static final int act_feedback_et_feedback = 0x7f0f00c3;
  public static final int act_feedback_spinner = 0x7f0f00c1;
  public static final int act_feedback_tv_header1 = 0x7f0f00c0;
  public static final int act_feedback_tv_header2 = 0x7f0f00c2;
  public static final int act_follower_back = 0x7f0f00dc;
  public static final int act_follower_header = 0x7f0f00dd;
  public static final int act_follower_loading = 0x7f0f00de;
  public static final int act_follower_lv = 0x7f0f00e0;
  public static final int act_follower_nocontent = 0x7f0f00df;
  public static final int act_follower_toolbar = 0x7f0f00db;
  public static final int act_following_back = 0x7f0f00e2;
  public static final int act_following_btn_authors = 0x7f0f00e5;
  public static final int act_following_btn_locations = 0x7f0f00e7;
  public static final int act_following_btn_tags = 0x7f0f00e6;
  public static final int act_following_header = 0x7f0f00e3;
  public static final int act_following_loading = 0x7f0f00e8;
  public static final int act_following_lv = 0x7f0f00eb;
  public static final int act_following_nocontent = 0x7f0f00e9;
  public static final int act_following_security = 0x7f0f00ea;
  public static final int act_following_tabholder = 0x7f0f00e4;
  public static final int act_following_toolbar = 0x7f0f00e1;
  public static final int act_forgotpassword_back = 0x7f0f00ec;
  public static final int act_forgotpassword_et_email = 0x7f0f00ee;
  public static final int act_forgotpassword_submit = 0x7f0f00ef;
  public static final int act_forgotpassword_tv_header = 0x7f0f00ed;
  /**
   * The gallery entries use the same tab layout and view pager pair as the base, profile and
   * search screens. Each screen keeps its own IDs, so code written for one screen cannot find
   * another screen's views with them.
   */
  public static final int act_gallery_rootview = 0x7f0f00f0;
  public static final int act_gallery_tablayout = 0x7f0f00f2;
  public static final int act_gallery_viewpager = 0x7f0f00f1;
  public static final int act_initialfollow_city = 0x7f0f00f6;
  public static final int act_initialfollow_completetutorial = 0x7f0f00fa;
  public static final int act_initialfollow_country = 0x7f0f00f5;
  public static final int act_initialfollow_lv = 0x7f0f00f8;
  public static final int act_initialfollow_next = 0x7f0f00f4;
  public static final int act_initialfollow_state = 0x7f0f00f7;
  public static final int act_initialfollow_toolbar = 0x7f0f00f3;
  public static final int act_initialfollow_tutorial = 0x7f0f00f9;
  public static final int act_invite_facebook = 0x7f0f00fb;
  public static final int act_invite_whatsapp = 0x7f0f00fc;
  public static final int act_launch_btn_facebook = 0x7f0f00fe;
  public static final int act_launch_btn_google = 0x7f0f00ff;
  public static final int act_launch_btn_login = 0x7f0f0101;
  public static final int act_launch_btn_register = 0x7f0f0100;
  public static final int act_launch_logo = 0x7f0f00fd;
  public static final int act_launch_tv_termsnconditions = 0x7f0f0102;
  public static final int act_likescomments_comment = 0x7f0f0107;
  public static final int act_likescomments_loading = 0x7f0f0105;
  public static final int act_likescomments_lv = 0x7f0f0104;
  public static final int act_likescomments_nocontent = 0x7f0f0103;
  public static final int act_likescomments_send = 0x7f0f0106;
  public static final int act_location_back = 0x7f0f0109;
  public static final int act_location_follow = 0x7f0f010c;
  public static final int act_location_followicon = 0x7f0f010b;
  public static final int act_location_loading = 0x7f0f010e;
  public static final int act_location_lv = 0x7f0f010d;
  public static final int act_location_materialscroll = 0x7f0f0110;
  public static final int act_location_nocontent = 0x7f0f010f;
  public static final int act_location_rv = 0x7f0f0112;
  public static final int act_location_title = 0x7f0f010a;
  /**
   * The location entries include both a list (lv) and a recycler (rv) ID. Code that looks them up
   * has to use the one for the view that is actually inflated.
   */
  public static final int act_location_toolbar = 0x7f0f0108;
  public static final int act_locationdetails_img = 0x7f0f0111;
  public static final int act_locationdetails_overlay = 0x7f0f0113;
  public static final int act_locationdetails_title = 0x7f0f0114;
  public static final int act_login_back = 0x7f0f0115;
  public static final int act_login_btn_forgot = 0x7f0f011a;
  public static final int act_login_btn_login = 0x7f0f011c;
  public static final int act_login_cb_password = 0x7f0f0119;
  public static final int act_login_et_email = 0x7f0f0117;
  public static final int act_login_et_password = 0x7f0f0118;
  public static final int act_login_tv_header = 0x7f0f0116;
  public static final int act_login_tv_termsnconditions = 0x7f0f011b;
  public static final int act_notifications_loading = 0x7f0f0124;
  public static final int act_notifications_lv = 0x7f0f0123;
  public static final int act_notifications_nocontent = 0x7f0f0125;
  public static final int act_ntfsettings_btn_authors = 0x7f0f0127;
  public static final int act_ntfsettings_btn_locations = 0x7f0f0129;
  public static final int act_ntfsettings_btn_tags = 0x7f0f0128;
  public static final int act_ntfsettings_loading = 0x7f0f012a;
  public static final int act_ntfsettings_lv = 0x7f0f012c;
  public static final int act_ntfsettings_nocontent = 0x7f0f012b;
  public static final int act_ntfsettings_tabholder = 0x7f0f0126;
  public static final int act_player_back = 0x7f0f0169;
  public static final int act_player_btn_replay = 0x7f0f016a;
  public static final int act_player_loading = 0x7f0f0168;
  public static final int act_player_overlay = 0x7f0f0165;
  public static final int act_player_placeholder = 0x7f0f0167;
  public static final int act_player_vv = 0x7f0f0166;
  public static final int act_profile_avatar = 0x7f0f012f;
  public static final int act_profile_btn_edit = 0x7f0f0134;
  public static final int act_profile_btn_follow = 0x7f0f0138;
  public static final int act_profile_btn_sendmessage = 0x7f0f0137;
  public static final int act_profile_followercount = 0x7f0f0133;
  public static final int act_profile_followerheader = 0x7f0f0132;
  public static final int act_profile_followingcount = 0x7f0f0131;
  public static final int act_profile_followingheader = 0x7f0f0130;
  public static final int act_profile_header = 0x7f0f012d;
  public static final int act_profile_name = 0x7f0f012e;
  public static final int act_profile_publicoptions = 0x7f0f0135;
  public static final int act_profile_rv = 0x7f0f013c;
  public static final int act_profile_seperator = 0x7f0f0136;
  public static final int act_profile_stickytabs = 0x7f0f013d;
  public static final int act_profile_tablayout = 0x7f0f013a;
  public static final int act_profile_toolbar = 0x7f0f013b;
  public static final int act_profile_tv_nocontent = 0x7f0f0141;
  public static final int act_profile_viewpager = 0x7f0f0139;
  public static final int act_profilepictures_close = 0x7f0f0143;
  public static final int act_profilepictures_header = 0x7f0f0144;
  public static final int act_profilepictures_options = 0x7f0f0145;
  public static final int act_profilepictures_pagenum = 0x7f0f0146;
  public static final int act_profilepictures_pager = 0x7f0f0142;
  public static final int act_pullback_puller = 0x7f0f0147;
  public static final int act_register_back = 0x7f0f0148;
  public static final int act_register_btn_addavatar = 0x7f0f014a;
  public static final int act_register_btn_register = 0x7f0f0152;
  public static final int act_register_btn_takephoto = 0x7f0f014c;
  public static final int act_register_cb_password = 0x7f0f0150;
  public static final int act_register_et_email = 0x7f0f014e;
  public static final int act_register_et_name = 0x7f0f014d;
  public static final int act_register_et_password = 0x7f0f014f;
  public static final int act_register_iv_avatar = 0x7f0f014b;
  public static final int act_register_tv_header = 0x7f0f0149;
  public static final int act_register_tv_termsnconditions = 0x7f0f0151;
  /**
   * The back, toolbar, tab layout, text and view pager IDs for search sit in a lower range than
   * the other act_search entries. Their order in this file follows the name, not the value.
   */
  public static final int act_search_back = 0x7f0f011e;
  public static final int act_search_btn_authors = 0x7f0f0155;
  public static final int act_search_btn_feeds = 0x7f0f0157;
  public static final int act_search_btn_location = 0x7f0f0154;
  public static final int act_search_btn_tags = 0x7f0f0156;
  public static final int act_search_loading = 0x7f0f0122;
  public static final int act_search_lv = 0x7f0f0158;
  public static final int act_search_noresults = 0x7f0f0159;
  public static final int act_search_tabholder = 0x7f0f0153;
  public static final int act_search_tablayout = 0x7f0f0120;
  public static final int act_search_text = 0x7f0f011f;
  public static final int act_search_toolbar = 0x7f0f011d;
  public static final int act_search_viewpager = 0x7f0f0121;
  public static final int act_selection_back = 0x7f0f015b;
  public static final int act_selection_btn_photo = 0x7f0f015d;
  public static final int act_selection_btn_record = 0x7f0f015e;
  public static final int act_selection_done = 0x7f0f015c;
  public static final int act_selection_loading = 0x7f0f0160;
  public static final int act_selection_lv = 0x7f0f015f;
  public static final int act_selection_toolbar = 0x7f0f015a;
  public static final int act_settings_list = 0x7f0f0161;
  public static final int act_splash_iv_logo = 0x7f0f0162;
  public static final int act_tag_loading = 0x7f0f0164;
  public static final int act_tag_rv = 0x7f0f0163;
  /**
   * From here on, entries without an app prefix come from the platform support and library layouts
   * the app includes. Layouts and code inside those libraries may look these IDs up by name, so
   * renaming or removing one can break that library's views.
   */
  public static final int action0 = 0x7f0f0233;
  public static final int action_bar = 0x7f0f0077;
  public static final int action_bar_activity_content = 0x7f0f0000;
  public static final int action_bar_container = 0x7f0f0076;
  public static final int action_bar_root = 0x7f0f0072;
  public static final int action_bar_spinner = 0x7f0f0001;
  public static final int action_bar_subtitle = 0x7f0f0058;
  public static final int action_bar_title = 0x7f0f0057;
  public static final int action_context_bar = 0x7f0f0078;
  public static final int action_divider = 0x7f0f0237;
  public static final int action_empty_btn = 0x7f0f0246;
  public static final int action_example = 0x7f0f025b;
  public static final int action_follow = 0x7f0f025c;
  public static final int action_menu_divider = 0x7f0f0002;
  public static final int action_menu_presenter = 0x7f0f0003;
  public static final int action_messages = 0x7f0f0256;
  public static final int action_mode_bar = 0x7f0f0074;
  public static final int action_mode_bar_stub = 0x7f0f0073;
  public static final int action_mode_close_button = 0x7f0f0059;
  public static final int action_next = 0x7f0f0258;
  public static final int action_overflow = 0x7f0f0257;
  public static final int action_plus = 0x7f0f025d;
  public static final int action_profileoptions = 0x7f0f025e;
  public static final int action_publish = 0x7f0f0259;
  public static final int action_search = 0x7f0f0255;
  public static final int action_settings = 0x7f0f025a;
  public static final int action_up_btn = 0x7f0f0244;
  public static final int action_voice_btn = 0x7f0f0245;
  public static final int actionbar_notifcation_textview = 0x7f0f0056;
  public static final int activity_chooser_view_content = 0x7f0f005a;
  /**
   * The native_ad entries and ad_unit share a nearby range. Their numbers are not related to the
   * names.
   */
  public static final int ad_unit = 0x7f0f01d0;
  public static final int add = 0x7f0f0041;
  public static final int adjust_height = 0x7f0f0039;
  public static final int adjust_width = 0x7f0f003a;
  public static final int alertTitle = 0x7f0f0066;
  public static final int always = 0x7f0f0042;
  public static final int alwaysScroll = 0x7f0f000d;
  public static final int automatic = 0x7f0f004f;
  public static final int beginning = 0x7f0f0037;
  public static final int bottom = 0x7f0f0025;
  public static final int bottom_separator = 0x7f0f01cb;
  public static final int box_count = 0x7f0f004b;
  public static final int button = 0x7f0f004c;
  public static final int buttonDefaultNegative = 0x7f0f022c;
  public static final int buttonDefaultNeutral = 0x7f0f022b;
  public static final int buttonDefaultPositive = 0x7f0f022d;
  public static final int buttonPanel = 0x7f0f0061;
  public static final int cancel_action = 0x7f0f0234;
  public static final int center = 0x7f0f000a;
  public static final int centerCrop = 0x7f0f0030;
  public static final int centerInside = 0x7f0f0031;
  public static final int center_horizontal = 0x7f0f0026;
  public static final int center_vertical = 0x7f0f0027;
  public static final int checkbox = 0x7f0f006f;
  public static final int chronometer = 0x7f0f023a;
  public static final int circular = 0x7f0f003f;
  public static final int clip_horizontal = 0x7f0f0028;
  public static final int clip_vertical = 0x7f0f0029;
  public static final int collapseActionView = 0x7f0f0043;
  /**
   * The com_facebook entries belong to the Facebook SDK's own layouts. The app's code is not the
   * only place that depends on them.
   */
  public static final int com_facebook_body_frame = 0x7f0f016d;
  public static final int com_facebook_button_xout = 0x7f0f016f;
  public static final int com_facebook_fragment_container = 0x7f0f016b;
  public static final int com_facebook_login_activity_progress_bar = 0x7f0f016c;
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0f0171;
  public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0f0170;
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0f016e;
  /**
   * The com_mixpanel_android entries belong to the Mixpanel library's survey and notification
   * layouts. They have the same dependency as the Facebook entries above.
   */
  public static final int com_mixpanel_android_activity_survey_id = 0x7f0f0179;
  public static final int com_mixpanel_android_button_exit = 0x7f0f017e;
  public static final int com_mixpanel_android_button_exit_wrapper = 0x7f0f0173;
  public static final int com_mixpanel_android_button_next = 0x7f0f017c;
  public static final int com_mixpanel_android_button_previous = 0x7f0f017a;
  public static final int com_mixpanel_android_multiple_choice_answer_text = 0x7f0f017f;
  public static final int com_mixpanel_android_notification_bottom_wrapper = 0x7f0f0174;
  public static final int com_mixpanel_android_notification_button = 0x7f0f0177;
  public static final int com_mixpanel_android_notification_gradient = 0x7f0f0172;
  public static final int com_mixpanel_android_notification_image = 0x7f0f0178;
  public static final int com_mixpanel_android_notification_subtext = 0x7f0f0176;
  public static final int com_mixpanel_android_notification_title = 0x7f0f0175;
  public static final int com_mixpanel_android_progress_text = 0x7f0f017b;
  public static final int com_mixpanel_android_question_card_holder = 0x7f0f017d;
  public static final int content = 0x7f0f0224;
  public static final int contentListView = 0x7f0f0229;
  public static final int contentListViewFrame = 0x7f0f0228;
  public static final int contentPanel = 0x7f0f0067;
  public static final int contentScrollView = 0x7f0f0223;
  public static final int control = 0x7f0f022a;
  public static final int custom = 0x7f0f006d;
  public static final int customPanel = 0x7f0f006c;
  public static final int customViewFrame = 0x7f0f0226;
  public static final int decor_content_parent = 0x7f0f0075;
  public static final int default_activity_button = 0x7f0f005d;
  public static final int description = 0x7f0f018f;
  /**
   * The dia entries belong to dialog layouts. dia_crop_cropImageView sits next to CropOverlayView
   * and ImageView_image in value, not in name order.
   */
  public static final int dia_crop_cropImageView = 0x7f0f0182;
  public static final int dia_followers_dismiss = 0x7f0f0184;
  public static final int dia_followers_header = 0x7f0f0183;
  public static final int dia_followers_loading = 0x7f0f0185;
  public static final int dia_followers_lv = 0x7f0f0186;
  public static final int dia_followers_nocontent = 0x7f0f0187;
  public static final int dia_image_dismiss = 0x7f0f0188;
  public static final int dia_image_iv = 0x7f0f0189;
  public static final int dia_message_cancel = 0x7f0f018d;
  public static final int dia_message_et = 0x7f0f018b;
  public static final int dia_message_header = 0x7f0f018a;
  public static final int dia_message_send = 0x7f0f018c;
  public static final int disableHome = 0x7f0f0012;
  public static final int disabled = 0x7f0f000e;
  public static final int display_always = 0x7f0f0050;
  public static final int done = 0x7f0f01cf;
  public static final int edit_query = 0x7f0f0079;
  public static final int end = 0x7f0f000b;
  public static final int end_padder = 0x7f0f023f;
  public static final int expand_activities_button = 0x7f0f005b;
  public static final int expanded_menu = 0x7f0f006e;
  public static final int fill = 0x7f0f002a;
  public static final int fill_horizontal = 0x7f0f002b;
  public static final int fill_vertical = 0x7f0f002c;
  public static final int fitCenter = 0x7f0f0032;
  public static final int fitEnd = 0x7f0f0033;
  public static final int fitStart = 0x7f0f0034;
  public static final int fitXY = 0x7f0f0035;
  public static final int focusCrop = 0x7f0f0036;
  /**
   * The frg_create_a and frg_create_b entries each carry their own back button and toolbar. A
   * screen has to use the pair that matches the layout it inflated.
   */
  public static final int frg_create_a_back = 0x7f0f0191;
  public static final int frg_create_a_next = 0x7f0f0192;
  public static final int frg_create_a_toolbar = 0x7f0f0190;
  public static final int frg_create_b_back = 0x7f0f019a;
  public static final int frg_create_b_publish = 0x7f0f019b;
  public static final int frg_create_b_toolbar = 0x7f0f0199;
  public static final int frg_create_b_tutorial = 0x7f0f024b;
  public static final int frg_create_btn_addaudio = 0x7f0f0197;
  public static final int frg_create_btn_addphoto = 0x7f0f0196;
  public static final int frg_create_et_content = 0x7f0f0194;
  public static final int frg_create_ll_suggestholder = 0x7f0f01a3;
  /**
   * The five location level IDs are consecutive, from level1 up to level5. Code that reaches them
   * by adding an offset to level1 relies on that spacing, and the spacing holds only while the
   * values stay in this sequence.
   */
  public static final int frg_create_loc_level1 = 0x7f0f019d;
  public static final int frg_create_loc_level2 = 0x7f0f019e;
  public static final int frg_create_loc_level3 = 0x7f0f019f;
  public static final int frg_create_loc_level4 = 0x7f0f01a0;
  public static final int frg_create_loc_level5 = 0x7f0f01a1;
  public static final int frg_create_lv_suggested = 0x7f0f01a4;
  public static final int frg_create_spinner = 0x7f0f0195;
  public static final int frg_create_thumbnails = 0x7f0f0198;
  public static final int frg_create_tv_charcount = 0x7f0f0193;
  public static final int frg_create_tv_header = 0x7f0f019c;
  public static final int frg_create_tv_placeheader = 0x7f0f01a2;
  public static final int frg_discover_category = 0x7f0f01a7;
  public static final int frg_discover_categorybg = 0x7f0f01a6;
  public static final int frg_discover_fab = 0x7f0f01a8;
  public static final int frg_discover_loading = 0x7f0f01a9;
  public static final int frg_discover_lv = 0x7f0f01a5;
  public static final int frg_feed_fab = 0x7f0f01ad;
  public static final int frg_feed_lv = 0x7f0f01ab;
  public static final int frg_feed_pb_loading = 0x7f0f01ac;
  public static final int frg_feed_srl = 0x7f0f01aa;
  public static final int frg_image_overlay = 0x7f0f01af;
  public static final int frg_media_image = 0x7f0f01b0;
  public static final int frg_media_overlay = 0x7f0f01b1;
  public static final int frg_media_play = 0x7f0f01b2;
  public static final int frg_nearby_btn_gotit = 0x7f0f01bd;
  public static final int frg_nearby_fab = 0x7f0f01be;
  public static final int frg_nearby_fabtutorial = 0x7f0f01b9;
  public static final int frg_nearby_fabtutorial_click = 0x7f0f01ba;
  public static final int frg_nearby_fabtutorial_holder = 0x7f0f01bb;
  public static final int frg_nearby_info_content = 0x7f0f01b5;
  public static final int frg_nearby_lv = 0x7f0f01b4;
  public static final int frg_nearby_nocontent = 0x7f0f01b7;
  public static final int frg_nearby_nocontent_icon = 0x7f0f01b6;
  public static final int frg_nearby_pb_loading = 0x7f0f01b8;
  public static final int frg_nearby_srl = 0x7f0f01b3;
  public static final int frg_profile_nocontent = 0x7f0f01c0;
  public static final int frg_profile_rv = 0x7f0f01bf;
  public static final int frg_profileimage_img = 0x7f0f01c1;
  public static final int frg_searchfeedresults_list = 0x7f0f01c2;
  public static final int frg_searchfeedresults_warning = 0x7f0f01c3;
  public static final int frg_searchlistresults_list = 0x7f0f01c4;
  public static final int frg_searchlistresults_warning = 0x7f0f01c5;
  /**
   * The header_profile and sticky buttons are separate ID sets for feeds, medias and favourites.
   * Code that handles clicks on either set has to check both IDs for each tab.
   */
  public static final int header_profile_btn_favourites = 0x7f0f01c9;
  public static final int header_profile_btn_feeds = 0x7f0f01c7;
  public static final int header_profile_btn_medias = 0x7f0f01c8;
  public static final int header_profile_tabs = 0x7f0f01c6;
  public static final int highlight = 0x7f0f003e;
  public static final int home = 0x7f0f0004;
  public static final int homeAsUp = 0x7f0f0013;
  public static final int horizontal = 0x7f0f0040;
  public static final int hybrid = 0x7f0f003b;
  public static final int icon = 0x7f0f005f;
  public static final int ifRoom = 0x7f0f0044;
  public static final int image = 0x7f0f005c;
  public static final int indicator_container = 0x7f0f01cc;
  public static final int info = 0x7f0f023e;
  public static final int inline = 0x7f0f004e;
  public static final int item_touch_helper_previous_elevation = 0x7f0f0005;
  public static final int label = 0x7f0f022e;
  public static final int large = 0x7f0f0052;
  public static final int left = 0x7f0f002d;
  public static final int li_chat_left_iv_avatar = 0x7f0f01da;
  public static final int li_chat_left_tv_hour = 0x7f0f01dc;
  public static final int li_chat_left_tv_message = 0x7f0f01db;
  public static final int li_chat_right_tv_hour = 0x7f0f01de;
  public static final int li_chat_right_tv_message = 0x7f0f01dd;
  public static final int li_comment_btn_dislike = 0x7f0f01e6;
  public static final int li_comment_btn_like = 0x7f0f01e5;
  public static final int li_comment_btn_more = 0x7f0f01e4;
  public static final int li_comment_btn_reply = 0x7f0f01e7;
  /**
   * li_comment_buttonholder and li_comment_statsholder have values inside the act_commentdetails
   * range, not next to the other li_comment entries.
   */
  public static final int li_comment_buttonholder = 0x7f0f00aa;
  public static final int li_comment_dislikes = 0x7f0f01e3;
  public static final int li_comment_iv_avatar = 0x7f0f01df;
  public static final int li_comment_likes = 0x7f0f01e2;
  public static final int li_comment_statsholder = 0x7f0f00a7;
  public static final int li_comment_tv_author = 0x7f0f01e0;
  public static final int li_comment_tv_date = 0x7f0f01e9;
  public static final int li_comment_tv_distance = 0x7f0f01e8;
  public static final int li_comment_tv_message = 0x7f0f01e1;
  public static final int li_contact_iv_avatar = 0x7f0f01ea;
  public static final int li_contact_tv_count = 0x7f0f01ee;
  public static final int li_contact_tv_date = 0x7f0f01ec;
  public static final int li_contact_tv_lastmsg = 0x7f0f01ed;
  public static final int li_contact_tv_name = 0x7f0f01eb;
  public static final int li_discover_author_avatar = 0x7f0f01d7;
  public static final int li_discover_author_follow = 0x7f0f01d8;
  public static final int li_discover_author_name = 0x7f0f01d9;
  public static final int li_discover_feed_author = 0x7f0f01f1;
  public static final int li_discover_feed_avatar = 0x7f0f01f0;
  public static final int li_discover_feed_date = 0x7f0f01f3;
  public static final int li_discover_feed_image = 0x7f0f01ef;
  public static final int li_discover_feed_playicon = 0x7f0f01f4;
  public static final int li_discover_feed_title = 0x7f0f01f2;
  public static final int li_discover_header_title = 0x7f0f01f5;
  public static final int li_discover_tag_follow = 0x7f0f01f7;
  public static final int li_discover_tag_icon = 0x7f0f01f6;
  public static final int li_discover_tag_name = 0x7f0f01f8;
  public static final int li_feed_btn_comment = 0x7f0f01fe;
  public static final int li_feed_btn_like = 0x7f0f01fd;
  public static final int li_feed_btn_more = 0x7f0f0200;
  public static final int li_feed_btn_share = 0x7f0f01ff;
  public static final int li_feed_iv_arrow = 0x7f0f01fa;
  public static final int li_feed_iv_avatar = 0x7f0f0201;
  public static final int li_feed_iv_image = 0x7f0f0204;
  /**
   * li_feed_iv_image1 and li_feed_iv_image2 are consecutive values; li_feed_iv_image is a
   * separate, earlier one.
   */
  public static final int li_feed_iv_image1 = 0x7f0f0207;
  public static final int li_feed_iv_image2 = 0x7f0f0208;
  public static final int li_feed_iv_playicon = 0x7f0f0209;
  public static final int li_feed_media_seperator1 = 0x7f0f020a;
  public static final int li_feed_mediaseperator = 0x7f0f0206;
  public static final int li_feed_tv_address = 0x7f0f0205;
  public static final int li_feed_tv_author = 0x7f0f0202;
  public static final int li_feed_tv_date = 0x7f0f0203;
  public static final int li_feed_tv_location_level1 = 0x7f0f01f9;
  public static final int li_feed_tv_location_level2 = 0x7f0f01fb;
  public static final int li_feed_tv_title = 0x7f0f01fc;
  public static final int li_location_follow = 0x7f0f020c;
  public static final int li_location_icon = 0x7f0f020b;
  public static final int li_location_name = 0x7f0f020d;
  public static final int li_notification_iv_avatar = 0x7f0f020e;
  public static final int li_notification_tv_content = 0x7f0f020f;
  public static final int li_notification_tv_time = 0x7f0f0210;
  public static final int li_ntfsettings_name = 0x7f0f0212;
  public static final int li_ntfsettings_switch = 0x7f0f0211;
  public static final int li_place_distance = 0x7f0f0214;
  public static final int li_place_name = 0x7f0f0215;
  public static final int li_place_tick = 0x7f0f0213;
  public static final int li_popup_item_icon = 0x7f0f0216;
  public static final int li_popup_item_text = 0x7f0f0217;
  public static final int li_search_author_avatar = 0x7f0f0218;
  public static final int li_search_author_name = 0x7f0f0219;
  public static final int li_search_location_icon = 0x7f0f021a;
  public static final int li_search_location_name = 0x7f0f021b;
  public static final int li_search_tag_icon = 0x7f0f021c;
  public static final int li_search_tag_name = 0x7f0f021d;
  public static final int li_selectmedia_img = 0x7f0f021e;
  public static final int li_selectmedia_play = 0x7f0f021f;
  public static final int li_selectmedia_selected = 0x7f0f0220;
  public static final int li_settings_icon = 0x7f0f0221;
  public static final int li_settings_text = 0x7f0f0222;
  public static final int line1 = 0x7f0f0238;
  public static final int line3 = 0x7f0f023c;
  public static final int linear = 0x7f0f0054;
  public static final int listMode = 0x7f0f0010;
  public static final int list_item = 0x7f0f005e;
  public static final int main = 0x7f0f018e;
  public static final int media_actions = 0x7f0f0236;
  public static final int menu_badge = 0x7f0f0231;
  public static final int menu_badge_icon = 0x7f0f0230;
  public static final int messenger_send_button = 0x7f0f0232;
  public static final int middle = 0x7f0f0038;
  public static final int minMax = 0x7f0f0227;
  /**
   * This mini is a different constant from MINI above. The value is one higher.
   */
  public static final int mini = 0x7f0f001c;
  public static final int multiply = 0x7f0f001d;
  public static final int native_ad_body = 0x7f0f01d3;
  public static final int native_ad_call_to_action = 0x7f0f01d6;
  public static final int native_ad_icon = 0x7f0f01d1;
  public static final int native_ad_media = 0x7f0f01d4;
  public static final int native_ad_social_context = 0x7f0f01d5;
  public static final int native_ad_title = 0x7f0f01d2;
  public static final int never = 0x7f0f0045;
  public static final int never_display = 0x7f0f0051;
  public static final int next = 0x7f0f01ce;
  public static final int none = 0x7f0f0014;
  public static final int normal = 0x7f0f000f;
  public static final int off = 0x7f0f0022;
  public static final int on = 0x7f0f0023;
  public static final int onTouch = 0x7f0f0024;
  public static final int open_graph = 0x7f0f0048;
  public static final int page = 0x7f0f0049;
  public static final int parentPanel = 0x7f0f0063;
  public static final int progress_circular = 0x7f0f0006;
  public static final int progress_horizontal = 0x7f0f0007;
  public static final int radio = 0x7f0f0071;
  public static final int right = 0x7f0f002e;
  public static final int root = 0x7f0f0225;
  public static final int satellite = 0x7f0f003c;
  public static final int screen = 0x7f0f001e;
  public static final int scrollIndicatorDown = 0x7f0f006b;
  public static final int scrollIndicatorUp = 0x7f0f0068;
  public static final int scrollView = 0x7f0f0069;
  public static final int searchTextView = 0x7f0f0243;
  public static final int search_badge = 0x7f0f007b;
  public static final int search_bar = 0x7f0f007a;
  public static final int search_button = 0x7f0f007c;
  public static final int search_close_btn = 0x7f0f0081;
  public static final int search_edit_frame = 0x7f0f007d;
  public static final int search_go_btn = 0x7f0f0083;
  public static final int search_layout = 0x7f0f0240;
  public static final int search_mag_icon = 0x7f0f007e;
  public static final int search_plate = 0x7f0f007f;
  public static final int search_src_text = 0x7f0f0080;
  public static final int search_top_bar = 0x7f0f0242;
  public static final int search_voice_btn = 0x7f0f0084;
  public static final int section_label = 0x7f0f01ae;
  public static final int select_dialog_listview = 0x7f0f0085;
  public static final int shortcut = 0x7f0f0070;
  public static final int showCustom = 0x7f0f0015;
  public static final int showHome = 0x7f0f0016;
  public static final int showTitle = 0x7f0f0017;
  /**
   * The sidemenu entries occupy one consecutive block, from sidemenu up to sidemenu_close.
   */
  public static final int sidemenu = 0x7f0f008e;
  public static final int sidemenu_avatar = 0x7f0f008f;
  public static final int sidemenu_close = 0x7f0f0099;
  public static final int sidemenu_invite = 0x7f0f0098;
  public static final int sidemenu_invitewrapper = 0x7f0f0097;
  public static final int sidemenu_name = 0x7f0f0090;
  public static final int sidemenu_notificationbadge = 0x7f0f0094;
  public static final int sidemenu_notificationicon = 0x7f0f0092;
  public static final int sidemenu_notifications = 0x7f0f0093;
  public static final int sidemenu_notificationwrapper = 0x7f0f0091;
  public static final int sidemenu_settings = 0x7f0f0096;
  public static final int sidemenu_settingswrapper = 0x7f0f0095;
  public static final int skip = 0x7f0f01cd;
  public static final int small = 0x7f0f0053;
  public static final int smart = 0x7f0f0055;
  public static final int spacer = 0x7f0f0062;
  public static final int split_action_bar = 0x7f0f0008;
  public static final int src_atop = 0x7f0f001f;
  public static final int src_in = 0x7f0f0020;
  public static final int src_over = 0x7f0f0021;
  public static final int standard = 0x7f0f004d;
  public static final int start = 0x7f0f000c;
  public static final int status_bar_latest_event_content = 0x7f0f0235;
  /**
   * The sticky buttons run feeds, medias, favourites in increasing value, which differs from their
   * alphabetical order here.
   */
  public static final int sticky_btn_favourites = 0x7f0f0140;
  public static final int sticky_btn_feeds = 0x7f0f013e;
  public static final int sticky_btn_medias = 0x7f0f013f;
  public static final int submit_area = 0x7f0f0082;
  public static final int suggestion_list = 0x7f0f0247;
  public static final int suggestion_text = 0x7f0f0248;
  public static final int tabMode = 0x7f0f0011;
  public static final int terrain = 0x7f0f003d;
  public static final int text = 0x7f0f023d;
  public static final int text2 = 0x7f0f023b;
  public static final int textSpacerNoButtons = 0x7f0f006a;
  public static final int time = 0x7f0f0239;
  public static final int title = 0x7f0f0060;
  public static final int titleFrame = 0x7f0f022f;
  public static final int title_template = 0x7f0f0065;
  public static final int top = 0x7f0f002f;
  public static final int topPanel = 0x7f0f0064;
  public static final int transparent_view = 0x7f0f0241;
  public static final int unknown = 0x7f0f004a;
  public static final int up = 0x7f0f0009;
  public static final int useLogo = 0x7f0f0018;
  public static final int view_pager = 0x7f0f01ca;
  public static final int withText = 0x7f0f0046;
  public static final int wrap_content = 0x7f0f0047;
}
