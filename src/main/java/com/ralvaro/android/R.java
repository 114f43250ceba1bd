package com.ralvaro.android;

/**
 * Resource id constants
 */
public final class R {

    public static final class anim {

        public static final int abc_fade_in = 2131034112;

        public static final int abc_fade_out = 2131034113;

        public static final int abc_grow_fade_in_from_bottom = 2131034114;

        public static final int abc_popup_enter = 2131034115;

        public static final int abc_popup_exit = 2131034116;

        public static final int abc_shrink_fade_out_from_bottom = 2131034117;

        public static final int abc_slide_in_bottom = 2131034118;

        public static final int abc_slide_in_top = 2131034119;

        public static final int abc_slide_out_bottom = 2131034120;

        public static final int abc_slide_out_top = 2131034121;

        public static final int com_mixpanel_android_fade_in = 2131034122;

        public static final int com_mixpanel_android_fade_out = 2131034123;

        public static final int com_mixpanel_android_slide_down = 2131034124;

        public static final int decelerate_cubic = 2131034125;

        public static final int default_dialog_in = 2131034126;

        public static final int default_dialog_out = 2131034127;

        public static final int fab_fade_in = 2131034128;

        public static final int fab_fade_out = 2131034129;

        public static final int fab_jump_from_down = 2131034130;

        public static final int fab_jump_from_right = 2131034131;

        public static final int fab_jump_to_down = 2131034132;

        public static final int fab_jump_to_right = 2131034133;

        public static final int fab_roll_from_down = 2131034134;

        public static final int fab_roll_from_right = 2131034135;

        public static final int fab_roll_to_down = 2131034136;

        public static final int fab_roll_to_right = 2131034137;

        public static final int fab_scale_down = 2131034138;

        public static final int fab_scale_up = 2131034139;

        public static final int fade_in = 2131034140;

        public static final int fade_out = 2131034141;

        public static final int popup_enter = 2131034142;

        public static final int popup_exit = 2131034143;

        public static final int pull_in_bottom = 2131034144;

        public static final int pull_in_left = 2131034145;

        public static final int pull_in_right = 2131034146;

        public static final int push_out_bottom = 2131034147;

        public static final int push_out_left = 2131034148;

        public static final int push_out_right = 2131034149;

        public static final int scale = 2131034150;
    }

    public static final class array {

        public static final int create_categories = 2131558400;

        public static final int discover_categories = 2131558401;

        public static final int feedback_array = 2131558402;

        public static final int json_categories = 2131558403;

        public static final int report_options = 2131558404;
    }

    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131296260;

        public static final int abc_action_bar_embed_tabs_pre_jb = 2131296257;

        public static final int abc_action_bar_expanded_action_views_exclusive = 2131296262;

        public static final int abc_allow_stacked_button_bar = 2131296256;

        public static final int abc_config_actionMenuItemAllCaps = 2131296263;

        public static final int abc_config_allowActionMenuItemTextWithIcon = 2131296258;

        public static final int abc_config_closeDialogWhenTouchOutside = 2131296264;

        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131296265;

        public static final int blur_dialog_has_bottom_navigation_bar = 2131296259;

        public static final int md_is_tablet = 2131296261;
    }

    public static final class color {

        public static final int abc_background_cache_hint_selector_material_dark = 2131624103;

        public static final int abc_background_cache_hint_selector_material_light = 2131624104;

        public static final int abc_color_highlight_material = 2131624105;

        public static final int abc_input_method_navigation_guard = 2131623936;

        public static final int abc_primary_text_disable_only_material_dark = 2131624106;

        public static final int abc_primary_text_disable_only_material_light = 2131624107;

        public static final int abc_primary_text_material_dark = 2131624108;

        public static final int abc_primary_text_material_light = 2131624109;

        public static final int abc_search_url_text = 2131624110;

        public static final int abc_search_url_text_normal = 2131623937;

        public static final int abc_search_url_text_pressed = 2131623938;

        public static final int abc_search_url_text_selected = 2131623939;

        public static final int abc_secondary_text_material_dark = 2131624111;

        public static final int abc_secondary_text_material_light = 2131624112;

        public static final int accent_material_dark = 2131623940;

        public static final int accent_material_light = 2131623941;

        public static final int background_floating_material_dark = 2131623942;

        public static final int background_floating_material_light = 2131623943;

        public static final int background_material_dark = 2131623944;

        public static final int background_material_light = 2131623945;

        public static final int bg_gray = 2131623946;

        public static final int black_translucent = 2131623947;

        public static final int bright_foreground_disabled_material_dark = 2131623948;

        public static final int bright_foreground_disabled_material_light = 2131623949;

        public static final int bright_foreground_inverse_material_dark = 2131623950;

        public static final int bright_foreground_inverse_material_light = 2131623951;

        public static final int bright_foreground_material_dark = 2131623952;

        public static final int bright_foreground_material_light = 2131623953;

        public static final int button_material_dark = 2131623954;

        public static final int button_material_light = 2131623955;

        public static final int cardview_dark_background = 2131623956;

        public static final int cardview_light_background = 2131623957;

        public static final int cardview_shadow_end_color = 2131623958;

        public static final int cardview_shadow_start_color = 2131623959;

        public static final int cat_accidents = 2131623960;

        public static final int cat_food = 2131623961;

        public static final int cat_lifestyle = 2131623962;

        public static final int cat_magazine = 2131623963;

        public static final int cat_politics = 2131623964;

        public static final int cat_sport = 2131623965;

        public static final int cg_green = 2131623966;

        public static final int cg_red = 2131623967;

        public static final int chat_blue = 2131623968;

        public static final int chat_gray = 2131623969;

        public static final int color_accent = 2131623970;

        public static final int color_error = 2131623971;

        public static final int color_success = 2131623972;

        public static final int com_facebook_blue = 2131623973;

        public static final int com_facebook_button_background_color = 2131623974;

        public static final int com_facebook_button_background_color_disabled = 2131623975;

        public static final int com_facebook_button_background_color_pressed = 2131623976;

        public static final int com_facebook_button_like_background_color_selected = 2131623977;

        public static final int com_facebook_button_login_silver_background_color = 2131623978;

        public static final int com_facebook_button_login_silver_background_color_pressed = 2131623979;

        public static final int com_facebook_button_send_background_color = 2131623980;

        public static final int com_facebook_button_send_background_color_pressed = 2131623981;

        public static final int com_facebook_likeboxcountview_border_color = 2131623982;

        public static final int com_facebook_likeboxcountview_text_color = 2131623983;

        public static final int com_facebook_likeview_text_color = 2131623984;

        public static final int com_facebook_share_button_text_color = 2131623985;

        public static final int com_mixpanel_android_selected = 2131623986;

        public static final int common_action_bar_splitter = 2131623987;

        public static final int common_signin_btn_dark_text_default = 2131623988;

        public static final int common_signin_btn_dark_text_disabled = 2131623989;

        public static final int common_signin_btn_dark_text_focused = 2131623990;

        public static final int common_signin_btn_dark_text_pressed = 2131623991;

        public static final int common_signin_btn_default_background = 2131623992;

        public static final int common_signin_btn_light_text_default = 2131623993;

        public static final int common_signin_btn_light_text_disabled = 2131623994;

        public static final int common_signin_btn_light_text_focused = 2131623995;

        public static final int common_signin_btn_light_text_pressed = 2131623996;

        public static final int common_signin_btn_text_dark = 2131624113;

        public static final int common_signin_btn_text_light = 2131624114;

        public static final int dim_foreground_disabled_material_dark = 2131623997;

        public static final int dim_foreground_disabled_material_light = 2131623998;

        public static final int dim_foreground_material_dark = 2131623999;

        public static final int dim_foreground_material_light = 2131624000;

        public static final int fab_material_amber_500 = 2131624001;

        public static final int fab_material_amber_900 = 2131624002;

        public static final int fab_material_black = 2131624003;

        public static final int fab_material_blue_500 = 2131624004;

        public static final int fab_material_blue_900 = 2131624005;

        public static final int fab_material_blue_grey_500 = 2131624006;

        public static final int fab_material_blue_grey_900 = 2131624007;

        public static final int fab_material_brown_500 = 2131624008;

        public static final int fab_material_brown_900 = 2131624009;

        public static final int fab_material_cyan_500 = 2131624010;

        public static final int fab_material_cyan_900 = 2131624011;

        public static final int fab_material_deep_orange_500 = 2131624012;

        public static final int fab_material_deep_orange_900 = 2131624013;

        public static final int fab_material_deep_purple_500 = 2131624014;

        public static final int fab_material_deep_purple_900 = 2131624015;

        public static final int fab_material_green_500 = 2131624016;

        public static final int fab_material_green_900 = 2131624017;

        public static final int fab_material_grey_500 = 2131624018;

        public static final int fab_material_grey_900 = 2131624019;

        public static final int fab_material_indigo_500 = 2131624020;

        public static final int fab_material_indigo_900 = 2131624021;

        public static final int fab_material_light_blue_500 = 2131624022;

        public static final int fab_material_light_blue_900 = 2131624023;

        public static final int fab_material_light_green_500 = 2131624024;

        public static final int fab_material_light_green_900 = 2131624025;

        public static final int fab_material_lime_500 = 2131624026;

        public static final int fab_material_lime_900 = 2131624027;

        public static final int fab_material_orange_500 = 2131624028;

        public static final int fab_material_orange_900 = 2131624029;

        public static final int fab_material_pink_500 = 2131624030;

        public static final int fab_material_pink_900 = 2131624031;

        public static final int fab_material_purple_500 = 2131624032;

        public static final int fab_material_purple_900 = 2131624033;

        public static final int fab_material_red_500 = 2131624034;

        public static final int fab_material_red_900 = 2131624035;

        public static final int fab_material_teal_500 = 2131624036;

        public static final int fab_material_teal_900 = 2131624037;

        public static final int fab_material_white = 2131624038;

        public static final int fab_material_yellow_500 = 2131624039;

        public static final int fab_material_yellow_900 = 2131624040;

        public static final int foreground_material_dark = 2131624041;

        public static final int foreground_material_light = 2131624042;

        public static final int gplus_default = 2131624043;

        public static final int gplus_pressed = 2131624044;

        public static final int highlighted_text_material_dark = 2131624045;

        public static final int highlighted_text_material_light = 2131624046;

        public static final int hint_foreground_material_dark = 2131624047;

        public static final int hint_foreground_material_light = 2131624048;

        public static final int lightgray = 2131624049;

        public static final int material_blue_grey_800 = 2131624050;

        public static final int material_blue_grey_900 = 2131624051;

        public static final int material_blue_grey_950 = 2131624052;

        public static final int material_deep_teal_200 = 2131624053;

        public static final int material_deep_teal_500 = 2131624054;

        public static final int material_grey_100 = 2131624055;

        public static final int material_grey_300 = 2131624056;

        public static final int material_grey_50 = 2131624057;

        public static final int material_grey_600 = 2131624058;

        public static final int material_grey_800 = 2131624059;

        public static final int material_grey_850 = 2131624060;

        public static final int material_grey_900 = 2131624061;

        public static final int md_btn_selected = 2131624062;

        public static final int md_btn_selected_dark = 2131624063;

        public static final int md_divider_black = 2131624064;

        public static final int md_divider_white = 2131624065;

        public static final int md_edittext_error = 2131624066;

        public static final int md_material_blue_600 = 2131624067;

        public static final int md_material_blue_800 = 2131624068;

        public static final int pfblack = 2131624069;

        public static final int pfblue = 2131624070;

        public static final int pfcyan = 2131624071;

        public static final int pfgreen = 2131624072;

        public static final int pfheadergray = 2131624073;

        public static final int pflightblue = 2131624074;

        public static final int pflightgray = 2131624075;

        public static final int pflightorange = 2131624076;

        public static final int pforange = 2131624077;

        public static final int pfpassive = 2131624078;

        public static final int pfturquoise = 2131624079;

        public static final int pfwhite = 2131624080;

        public static final int primary_dark_material_dark = 2131624081;

        public static final int primary_dark_material_light = 2131624082;

        public static final int primary_material_dark = 2131624083;

        public static final int primary_material_light = 2131624084;

        public static final int primary_text_default_material_dark = 2131624085;

        public static final int primary_text_default_material_light = 2131624086;

        public static final int primary_text_disabled_material_dark = 2131624087;

        public static final int primary_text_disabled_material_light = 2131624088;

        public static final int ripple_material_dark = 2131624089;

        public static final int ripple_material_light = 2131624090;

        public static final int search_layover_bg = 2131624091;

        public static final int secondary_text_default_material_dark = 2131624092;

        public static final int secondary_text_default_material_light = 2131624093;

        public static final int secondary_text_disabled_material_dark = 2131624094;

        public static final int secondary_text_disabled_material_light = 2131624095;

        public static final int slct_logintext = 2131624115;

        public static final int slct_orangebutton = 2131624116;

        public static final int switch_thumb_disabled_material_dark = 2131624096;

        public static final int switch_thumb_disabled_material_light = 2131624097;

        public static final int switch_thumb_material_dark = 2131624117;

        public static final int switch_thumb_material_light = 2131624118;

        public static final int switch_thumb_normal_material_dark = 2131624098;

        public static final int switch_thumb_normal_material_light = 2131624099;

        public static final int tooltip_background = 2131624100;

        public static final int transparent = 2131624101;

        public static final int transparent_bg = 2131624102;
    }

    public static final class dimen {

        public static final int abc_action_bar_content_inset_material = 2131361835;

        public static final int abc_action_bar_default_height_material = 2131361822;

        public static final int abc_action_bar_default_padding_end_material = 2131361836;

        public static final int abc_action_bar_default_padding_start_material = 2131361837;

        public static final int abc_action_bar_icon_vertical_padding_material = 2131361839;

        public static final int abc_action_bar_overflow_padding_end_material = 2131361840;

        public static final int abc_action_bar_overflow_padding_start_material = 2131361841;

        public static final int abc_action_bar_progress_bar_size = 2131361823;

        public static final int abc_action_bar_stacked_max_height = 2131361842;

        public static final int abc_action_bar_stacked_tab_max_width = 2131361843;

        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361844;

        public static final int abc_action_bar_subtitle_top_margin_material = 2131361845;

        public static final int abc_action_button_min_height_material = 2131361846;

        public static final int abc_action_button_min_width_material = 2131361847;

        public static final int abc_action_button_min_width_overflow_material = 2131361848;

        public static final int abc_alert_dialog_button_bar_height = 2131361821;

        public static final int abc_button_inset_horizontal_material = 2131361849;

        public static final int abc_button_inset_vertical_material = 2131361850;

        public static final int abc_button_padding_horizontal_material = 2131361851;

        public static final int abc_button_padding_vertical_material = 2131361852;

        public static final int abc_config_prefDialogWidth = 2131361826;

        public static final int abc_control_corner_material = 2131361853;

        public static final int abc_control_inset_material = 2131361854;

        public static final int abc_control_padding_material = 2131361855;

        public static final int abc_dialog_fixed_height_major = 2131361827;

        public static final int abc_dialog_fixed_height_minor = 2131361828;

        public static final int abc_dialog_fixed_width_major = 2131361829;

        public static final int abc_dialog_fixed_width_minor = 2131361830;

        public static final int abc_dialog_list_padding_vertical_material = 2131361856;

        public static final int abc_dialog_min_width_major = 2131361831;

        public static final int abc_dialog_min_width_minor = 2131361832;

        public static final int abc_dialog_padding_material = 2131361857;

        public static final int abc_dialog_padding_top_material = 2131361858;

        public static final int abc_disabled_alpha_material_dark = 2131361859;

        public static final int abc_disabled_alpha_material_light = 2131361860;

        public static final int abc_dropdownitem_icon_width = 2131361861;

        public static final int abc_dropdownitem_text_padding_left = 2131361862;

        public static final int abc_dropdownitem_text_padding_right = 2131361863;

        public static final int abc_edit_text_inset_bottom_material = 2131361864;

        public static final int abc_edit_text_inset_horizontal_material = 2131361865;

        public static final int abc_edit_text_inset_top_material = 2131361866;

        public static final int abc_floating_window_z = 2131361867;

        public static final int abc_list_item_padding_horizontal_material = 2131361868;

        public static final int abc_panel_menu_list_width = 2131361869;

        public static final int abc_search_view_preferred_width = 2131361870;

        public static final int abc_search_view_text_min_width = 2131361833;

        public static final int abc_seekbar_track_background_height_material = 2131361871;

        public static final int abc_seekbar_track_progress_height_material = 2131361872;

        public static final int abc_select_dialog_padding_start_material = 2131361873;

        public static final int abc_switch_padding = 2131361838;

        public static final int abc_text_size_body_1_material = 2131361874;

        public static final int abc_text_size_body_2_material = 2131361875;

        public static final int abc_text_size_button_material = 2131361876;

        public static final int abc_text_size_caption_material = 2131361877;

        public static final int abc_text_size_display_1_material = 2131361878;

        public static final int abc_text_size_display_2_material = 2131361879;

        public static final int abc_text_size_display_3_material = 2131361880;

        public static final int abc_text_size_display_4_material = 2131361881;

        public static final int abc_text_size_headline_material = 2131361882;

        public static final int abc_text_size_large_material = 2131361883;

        public static final int abc_text_size_medium_material = 2131361884;

        public static final int abc_text_size_menu_material = 2131361885;

        public static final int abc_text_size_small_material = 2131361886;

        public static final int abc_text_size_subhead_material = 2131361887;

        public static final int abc_text_size_subtitle_material_toolbar = 2131361824;

        public static final int abc_text_size_title_material = 2131361888;

        public static final int abc_text_size_title_material_toolbar = 2131361825;

        public static final int activity_horizontal_margin = 2131361792;

        public static final int activity_vertical_margin = 2131361793;

        public static final int background_radius = 2131361794;

        public static final int bg_tooltip_padding_bottom = 2131361795;

        public static final int bg_tooltip_padding_left = 2131361796;

        public static final int bg_tooltip_padding_right = 2131361797;

        public static final int bg_tooltip_padding_top = 2131361798;

        public static final int bg_tooltip_pointer_padding_bottom = 2131361799;

        public static final int bottom_ellipsis_height = 2131361889;

        public static final int bottom_text_size = 2131361890;

        public static final int cardview_compat_inset_shadow = 2131361891;

        public static final int cardview_default_elevation = 2131361892;

        public static final int cardview_default_radius = 2131361893;

        public static final int circular_progress_border = 2131361894;

        public static final int com_facebook_likeboxcountview_border_radius = 2131361895;

        public static final int com_facebook_likeboxcountview_border_width = 2131361896;

        public static final int com_facebook_likeboxcountview_caret_height = 2131361897;

        public static final int com_facebook_likeboxcountview_caret_width = 2131361898;

        public static final int com_facebook_likeboxcountview_text_padding = 2131361899;

        public static final int com_facebook_likeboxcountview_text_size = 2131361900;

        public static final int com_facebook_likeview_edge_padding = 2131361901;

        public static final int com_facebook_likeview_internal_padding = 2131361902;

        public static final int com_facebook_likeview_text_size = 2131361903;

        public static final int com_facebook_profilepictureview_preset_size_large = 2131361904;

        public static final int com_facebook_profilepictureview_preset_size_normal = 2131361905;

        public static final int com_facebook_profilepictureview_preset_size_small = 2131361906;

        public static final int com_facebook_share_button_compound_drawable_padding = 2131361907;

        public static final int com_facebook_share_button_padding_bottom = 2131361908;

        public static final int com_facebook_share_button_padding_left = 2131361909;

        public static final int com_facebook_share_button_padding_right = 2131361910;

        public static final int com_facebook_share_button_padding_top = 2131361911;

        public static final int com_facebook_share_button_text_size = 2131361912;

        public static final int com_facebook_tooltip_horizontal_padding = 2131361913;

        public static final int default_padding_bottom = 2131361914;

        public static final int default_padding_top = 2131361915;

        public static final int disabled_alpha_material_dark = 2131361916;

        public static final int disabled_alpha_material_light = 2131361917;

        public static final int divider_height = 2131361800;

        public static final int dotted_circle_stroke_width = 2131361801;

        public static final int expandable_selector_margin = 2131361802;

        public static final int fab_margin = 2131361834;

        public static final int fb_margin_override_bottom = 2131361803;

        public static final int fb_margin_override_lr = 2131361804;

        public static final int fb_margin_override_textpadding = 2131361805;

        public static final int fb_margin_override_top = 2131361806;

        public static final int floating_label_text_size = 2131361918;

        public static final int highlight_alpha_material_colored = 2131361919;

        public static final int highlight_alpha_material_dark = 2131361920;

        public static final int highlight_alpha_material_light = 2131361921;

        public static final int inner_components_spacing = 2131361922;

        public static final int inner_padding_left = 2131361923;

        public static final int inner_padding_right = 2131361924;

        public static final int item_margin = 2131361807;

        public static final int item_size = 2131361808;

        public static final int item_text_size = 2131361809;

        public static final int item_text_size_small = 2131361810;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361925;

        public static final int launch_topmargin = 2131361811;

        public static final int leftmenu_offset = 2131361812;

        public static final int leftmenu_shadow_width = 2131361813;

        public static final int li_feed_imgheight = 2131361814;

        public static final int loading_size = 2131361815;

        public static final int map_height = 2131361816;

        public static final int paralax_offset = 2131361817;

        public static final int tabTextSize = 2131361818;

        public static final int title_scroll_height = 2131361819;

        public static final int li_feed_mapheight = 2131361820;

        public static final int md_title_textsize = 2131361957;

        public static final int md_title_frame_margin_bottom_less = 2131361956;

        public static final int md_title_frame_margin_bottom = 2131361955;

        public static final int md_dialog_frame_margin = 2131361942;

        public static final int md_simplelistitem_padding_top = 2131361954;

        public static final int md_content_padding_top = 2131361940;

        public static final int md_content_padding_bottom = 2131361939;

        public static final int md_content_textsize = 2131361941;

        public static final int md_divider_height = 2131361943;

        public static final int md_neutral_button_margin = 2131361952;

        public static final int md_bg_corner_radius = 2131361927;

        public static final int md_listitem_margin_left = 2131361948;

        public static final int md_listitem_height = 2131361947;

        public static final int md_listitem_textsize = 2131361949;

        public static final int md_listitem_vertical_margin = 2131361950;

        public static final int md_listitem_vertical_margin_choice = 2131361951;

        public static final int md_listitem_control_margin = 2131361946;

        public static final int md_icon_margin = 2131361944;

        public static final int md_icon_max_size = 2131361945;

        public static final int md_button_frame_vertical_padding = 2131361928;

        public static final int md_button_padding_frame_side = 2131361933;

        public static final int md_button_height = 2131361929;

        public static final int md_button_textpadding_horizontal = 2131361937;

        public static final int md_button_padding_horizontal = 2131361934;

        public static final int md_button_padding_horizontal_internalexternal = 2131361935;

        public static final int md_action_corner_radius = 2131361926;

        public static final int md_button_textsize = 2131361938;

        public static final int md_button_padding_vertical = 2131361936;

        public static final int md_button_min_width = 2131361932;

        public static final int md_button_inset_horizontal = 2131361930;

        public static final int md_button_inset_vertical = 2131361931;

        public static final int md_notitle_vertical_padding = 2131361953;

        public static final int notification_large_icon_height = 2131361958;

        public static final int notification_subtext_size = 2131361960;

        public static final int notification_large_icon_width = 2131361959;

        public static final int search_icon_padding = 2131361961;

        public static final int search_view_text_padding = 2131361962;

    }

}
