/*
 * Holds integer identifiers for drawable resources as public static final int constants, one per
 * name, so other code can refer to an image or shape by a fixed number. Every value packs three
 * parts into one int in the usual Android 0xPPTTEEEE layout: a top byte of 0x7F, a type byte of
 * 0x07 shared by every field here, and a 16-bit entry index in the low half. Fields appear in
 * character order of their names, and the index rises by exactly one from each field to the next,
 * from 8 for the first to 380 for the last. Fraction ids in R$fraction use type byte 0x08 instead,
 * so no value here equals one there. There is no state and no method to call; readers only fetch
 * the constants.
 */
package com.galbelix.store.appstore;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated from another class; every field is static and is read straight off the class, for
 * example R$drawable.app_icon.
 */
public final class R$drawable {

        /**
         * Being private and empty, this constructor keeps other classes from creating instances,
         * and nothing inside the class calls it. Because all members are static, no instance is
         * ever needed to read a value.
         */
        private R$drawable()

        {

        }

        /**
         * Worked decode: 2131165192 is 0x7F070008 in hex, giving top byte 0x7F, type byte 0x07 and
         * entry 0x0008, so this field holds index 8. Subtracting the base 0x7F070000, which is
         * 2131165184, yields the index of any other field in this class the same way.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131165192;

        /**
         * Each field is a compile-time constant expression, so javac copies its number into every
         * class that reads it instead of loading it from here at run time. If a value in this
         * class changes, classes that read it must be recompiled, or they keep using the old
         * number.
         */
        public static final int abc_action_bar_item_background_material = 2131165193;

        /**
         * As constant expressions these values may serve as case labels in a switch statement. No
         * two fields here share a value, since each index is one above the previous one, so a
         * switch built only from these names cannot end up with duplicate labels.
         */
        public static final int abc_btn_borderless_material = 2131165194;

        public static final int abc_btn_check_material = 2131165195;

        /**
         * Digits in a name take no part in the numbering beyond their place in character order:
         * this field gets index 12 (2131165196 minus 2131165184) and the _015 field below it gets
         * index 13.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131165196;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131165197;

        public static final int abc_btn_colored_material = 2131165198;

        public static final int abc_btn_default_mtrl_shape = 2131165199;

        public static final int abc_btn_radio_material = 2131165200;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;

        public static final int abc_cab_background_internal_bg = 2131165205;

        public static final int abc_cab_background_top_material = 2131165206;

        public static final int abc_cab_background_top_mtrl_alpha = 2131165207;

        public static final int abc_control_background_material = 2131165208;

        public static final int abc_dialog_material_background = 2131165209;

        public static final int abc_edit_text_material = 2131165210;

        public static final int abc_ic_ab_back_material = 2131165211;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;

        public static final int abc_ic_clear_material = 2131165213;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;

        public static final int abc_ic_go_search_api_material = 2131165215;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;

        public static final int abc_ic_menu_overflow_material = 2131165218;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;

        public static final int abc_ic_search_api_material = 2131165222;

        public static final int abc_ic_star_black_16dp = 2131165223;

        public static final int abc_ic_star_black_36dp = 2131165224;

        public static final int abc_ic_star_black_48dp = 2131165225;

        public static final int abc_ic_star_half_black_16dp = 2131165226;

        public static final int abc_ic_star_half_black_36dp = 2131165227;

        public static final int abc_ic_star_half_black_48dp = 2131165228;

        public static final int abc_ic_voice_search_api_material = 2131165229;

        public static final int abc_item_background_holo_dark = 2131165230;

        public static final int abc_item_background_holo_light = 2131165231;

        public static final int abc_list_divider_material = 2131165232;

        public static final int abc_list_divider_mtrl_alpha = 2131165233;

        public static final int abc_list_focused_holo = 2131165234;

        public static final int abc_list_longpressed_holo = 2131165235;

        /**
         * Another worked value: 2131165236 minus the base 2131165184 is 52, hex 0x34, so the full
         * id reads 0x7F070034. The same subtraction works for every field in this class, because
         * all of them share the 0x7F07 upper half.
         */
        public static final int abc_list_pressed_holo_dark = 2131165236;

        public static final int abc_list_pressed_holo_light = 2131165237;

        public static final int abc_list_selector_background_transition_holo_dark = 2131165238;

        public static final int abc_list_selector_background_transition_holo_light = 2131165239;

        public static final int abc_list_selector_disabled_holo_dark = 2131165240;

        public static final int abc_list_selector_disabled_holo_light = 2131165241;

        public static final int abc_list_selector_holo_dark = 2131165242;

        public static final int abc_list_selector_holo_light = 2131165243;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;

        public static final int abc_popup_background_mtrl_mult = 2131165245;

        public static final int abc_ratingbar_indicator_material = 2131165246;

        public static final int abc_ratingbar_material = 2131165247;

        public static final int abc_ratingbar_small_material = 2131165248;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;

        public static final int abc_scrubber_track_mtrl_alpha = 2131165253;

        public static final int abc_seekbar_thumb_material = 2131165254;

        public static final int abc_seekbar_tick_mark_material = 2131165255;

        public static final int abc_seekbar_track_material = 2131165256;

        public static final int abc_spinner_mtrl_am_alpha = 2131165257;

        public static final int abc_spinner_textfield_background_material = 2131165258;

        public static final int abc_switch_thumb_material = 2131165259;

        public static final int abc_switch_track_mtrl_alpha = 2131165260;

        public static final int abc_tab_indicator_material = 2131165261;

        public static final int abc_tab_indicator_mtrl_alpha = 2131165262;

        public static final int abc_text_cursor_material = 2131165263;

        public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;

        public static final int abc_text_select_handle_left_mtrl_light = 2131165265;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;

        public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;

        public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;

        public static final int abc_text_select_handle_right_mtrl_light = 2131165269;

        public static final int abc_textfield_activated_mtrl_alpha = 2131165270;

        public static final int abc_textfield_default_mtrl_alpha = 2131165271;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;

        public static final int abc_textfield_search_material = 2131165274;

        public static final int abc_vector_test = 2131165275;

        /**
         * Index 92, one past abc_vector_test. The whole abc_ group comes before apk_ because the
         * two names first differ at their second character, and 'b' sorts below 'p'; likewise
         * app_banner comes after the apk_ fields because 'k' sorts below 'p'.
         */
        public static final int apk_default = 2131165276;

        public static final int apk_icon_foc = 2131165277;

        public static final int apk_icon_nor = 2131165278;

        public static final int app_banner = 2131165279;

        public static final int app_detail_bg_default_1 = 2131165280;

        public static final int app_detail_bg_default_2 = 2131165281;

        public static final int app_detail_pause_focus = 2131165282;

        public static final int app_detail_pause_no_focus = 2131165283;

        public static final int app_focus = 2131165284;

        public static final int app_icon = 2131165285;

        public static final int app_logo_about = 2131165286;

        public static final int arrow_left = 2131165287;

        public static final int arrow_left_foc = 2131165288;

        public static final int arrow_right = 2131165289;

        public static final int arrow_right_foc = 2131165290;

        public static final int avd_hide_password = 2131165291;

        public static final int avd_show_password = 2131165292;

        public static final int base_shape_rectangle_primary = 2131165293;

        public static final int bg_base_activity = 2131165294;

        public static final int bg_blur_image = 2131165295;

        public static final int bg_countdown = 2131165296;

        public static final int bg_splash = 2131165297;

        public static final int bg_toast = 2131165298;

        public static final int bg_translucent = 2131165299;

        public static final int browser_pointer_light = 2131165300;

        public static final int btn_dialog_select = 2131165301;

        public static final int btn_dialog_unselect = 2131165302;

        public static final int btn_foc = 2131165303;

        public static final int btn_live_foc = 2131165304;

        public static final int btn_live_nor = 2131165305;

        public static final int btn_nor = 2131165306;

        public static final int clear_btn_style = 2131165307 ;

        public static final int default_video_poster = 2131165308;

        public static final int delete_icon = 2131165309;

        public static final int delete_icon_foc = 2131165310;

        public static final int design_bottom_navigation_item_background = 2131165311;

        public static final int design_fab_background = 2131165312;

        public static final int design_ic_visibility = 2131165313;

        public static final int design_ic_visibility_off = 2131165314;

        public static final int design_password_eye = 2131165315;

        public static final int design_snackbar_background = 2131165316;

        public static final int dialog_bg = 2131165317;

        public static final int dialog_click = 2131165318;

        public static final int dialog_default = 2131165319;

        public static final int down_icon = 2131165320;

        public static final int earth_foc = 2131165321;

        public static final int earth_nor = 2131165322;

        public static final int edit_cursor_color = 2131165323;

        public static final int home_tab_item = 2131165324;

        public static final int home_top_guide = 2131165325;

        public static final int ic_baseline_search_24 = 2131165326;

        public static final int ic_icon_edit48_delete_foc = 2131165327;

        public static final int ic_icon_edit48_delete_white = 2131165328;

        public static final int ic_icon_edit48_open_foc = 2131165329;

        public static final int ic_icon_edit48_open_white = 2131165330;

        public static final int ic_icon_edit48_remove_foc = 2131165331;

        public static final int ic_icon_edit48_remove_white = 2131165332;

        public static final int ic_icon_edit48_update_foc = 2131165333;

        public static final int ic_icon_edit48_update_white = 2131165334;

        /**
         * Index 151 here (2131165335 minus 2131165184), written 0x97 in hex, so the full id is
         * 0x7F070097; the index still fits within one byte.
         */
        public static final int ic_launcher = 2131165335;

        public static final int ic_mtrl_chip_checked_black = 2131165336;

        public static final int ic_mtrl_chip_checked_circle = 2131165337;

        public static final int ic_mtrl_chip_close_circle = 2131165338;

        /**
         * Index 155, directly after ic_mtrl_chip_close_circle at 154. Every ic_ name sorts before
         * every icon_ name because at the third character '_' (0x5F) is lower than 'o' (0x6F), so
         * the two prefixes form separate, unbroken runs of indexes.
         */
        public static final int icon_about_us = 2131165339;

        public static final int icon_about_us_foc = 2131165340;

        public static final int icon_animation = 2131165341;

        public static final int icon_animation_foc = 2131165342;

        public static final int icon_app_down = 2131165343;

        public static final int icon_app_down_foc = 2131165344;

        public static final int icon_clean = 2131165345;

        public static final int icon_clean_foc = 2131165346;

        public static final int icon_clear_key = 2131165347;

        public static final int icon_clear_key_foc = 2131165348;

        public static final int icon_go = 2131165349;

        public static final int icon_home_app_update_flag_bg = 2131165350;

        public static final int icon_home_share = 2131165351;

        public static final int icon_home_share_foc = 2131165352;

        public static final int icon_home_top_logo = 2131165353;

        public static final int icon_home_update = 2131165354;

        public static final int icon_home_update_foc = 2131165355;

        public static final int icon_item_no_select_foc = 2131165356;

        public static final int icon_item_no_select_nor = 2131165357;

        public static final int icon_item_select_foc = 2131165358;

        public static final int icon_item_select_nor = 2131165359;

        public static final int icon_language = 2131165360;

        public static final int icon_language_foc = 2131165361;

        public static final int icon_left_arrow = 2131165362;

        public static final int icon_network_ethernet = 2131165363;

        public static final int icon_network_null = 2131165364;

        public static final int icon_network_wifi = 2131165365;

        public static final int icon_orange_empty_dark_no_nor_24 = 2131165366;

        public static final int icon_orange_empty_dark_nor_24 = 2131165367;

        public static final int icon_rank_01 = 2131165368;

        public static final int icon_rank_02 = 2131165369;

        public static final int icon_rank_03 = 2131165370;

        public static final int icon_rank_app_nor = 2131165371;

        public static final int icon_rank_start_empty = 2131165372;

        public static final int icon_rank_start_nor = 2131165373;

        public static final int icon_remote = 2131165374;

        public static final int icon_remote_file_defaut = 2131165375;

        public static final int icon_remote_foc = 2131165376;

        public static final int icon_reset = 2131165377;

        public static final int icon_reset_foc = 2131165378;

        public static final int icon_right_arrow = 2131165379;

        public static final int icon_search = 2131165380;

        public static final int icon_search_foc = 2131165381;

        public static final int icon_search_large = 2131165382;

        public static final int icon_select = 2131165383;

        public static final int icon_select_foc = 2131165384;

        public static final int icon_service_protocol = 2131165385;

        public static final int icon_service_protocol_foc = 2131165386;

        public static final int icon_setting = 2131165387;

        /**
         * Index 204, right after icon_setting at 203, because a name that is a prefix of another
         * sorts first. The digit-suffixed names 2, 4 and 5 then come before icon_setting_foc at
         * 207, since the digits '0' to '9' (0x30 to 0x39) sort below '_' (0x5F).
         */
        public static final int icon_setting2 = 2131165388;

        public static final int icon_setting4 = 2131165389;

        public static final int icon_setting5 = 2131165390;

        public static final int icon_setting_foc = 2131165391;

        public static final int icon_share = 2131165392;

        public static final int icon_skin_foc = 2131165393;

        public static final int icon_skin_normal = 2131165394;

        public static final int icon_start_empty = 2131165395;

        public static final int icon_start_empty_dark = 2131165396;

        public static final int icon_start_nor = 2131165397;

        public static final int icon_switch_off = 2131165398;

        public static final int icon_switch_on = 2131165399;

        public static final int icon_triangle_3e = 2131165400;

        public static final int icon_triangle_white = 2131165401;

        public static final int icon_update = 2131165402;

        public static final int icon_update_foc = 2131165403;

        public static final int icon_update_tip = 2131165404;

        public static final int icon_update_tip_foc = 2131165405;

        public static final int icon_user_agreement = 2131165406;

        public static final int icon_user_agreement_foc = 2131165407;

        public static final int icon_video_voice_off = 2131165408;

        public static final int icon_video_voice_on = 2131165409;

        /**
         * Index 226. The img_ names follow all icon_ names because the two prefixes first differ
         * at their second character, and 'c' sorts below 'm'.
         */
        public static final int img_default = 2131165410;

        public static final int img_no_installed_app = 2131165411;

        public static final int img_no_net = 2131165412;

        public static final int img_no_search_result = 2131165413;

        public static final int img_no_update_app = 2131165414;

        public static final int item_img_default_bg = 2131165415;

        public static final int item_img_default_bg_focus = 2131165416;

        public static final int item_img_default_bg_normal = 2131165417;

        public static final int item_img_default_rank_bg = 2131165418;

        public static final int item_img_default_rank_bg_focus = 2131165419;

        public static final int item_img_default_rank_bg_normal = 2131165420;

        public static final int item_view_icon_star_foc = 2131165421;

        public static final int item_view_icon_star_orange_80 = 2131165422;

        public static final int item_view_icon_star_orange_empty_80 = 2131165423;

        public static final int item_view_icon_star_yellow_36 = 2131165424;

        public static final int item_view_icon_star_yellow_empty_36 = 2131165425;

        /**
         * The lb_ group starts here at index 242, hex 0xF2, and runs in one block through
         * lb_text_dot_two_small at index 291.
         */
        public static final int lb_action_bg = 2131165426;

        public static final int lb_action_bg_focused = 2131165427;

        public static final int lb_background = 2131165428;

        public static final int lb_card_foreground = 2131165429;

        public static final int lb_card_shadow_focused = 2131165430;

        public static final int lb_card_shadow_normal = 2131165431;

        public static final int lb_control_button_primary = 2131165432;

        public static final int lb_control_button_secondary = 2131165433;

        public static final int lb_headers_right_fading = 2131165434;

        public static final int lb_ic_actions_right_arrow = 2131165435;

        public static final int lb_ic_cc = 2131165436;

        public static final int lb_ic_fast_forward = 2131165437;

        public static final int lb_ic_fast_rewind = 2131165438;

        /**
         * Index 255, hex 0xFF, the largest index that fits in one byte: 2131165439 is 0x7F0700FF.
         */
        public static final int lb_ic_guidedactions_item_chevron = 2131165439;

        /**
         * Index 256: 2131165440 is 0x7F070100, so the index has now carried into the second byte
         * of the low half. This is still within the 16-bit entry range, which allows up to 0xFFFF,
         * so the 0x07 type byte is untouched.
         */
        public static final int lb_ic_hq = 2131165440;

        public static final int lb_ic_in_app_search = 2131165441;

        public static final int lb_ic_loop = 2131165442;

        public static final int lb_ic_loop_one = 2131165443;

        public static final int lb_ic_more = 2131165444;

        public static final int lb_ic_nav_arrow = 2131165445;

        public static final int lb_ic_pause = 2131165446;

        public static final int lb_ic_pip = 2131165447;

        public static final int lb_ic_play = 2131165448;

        public static final int lb_ic_play_fit = 2131165449;

        public static final int lb_ic_playback_loop = 2131165450;

        public static final int lb_ic_replay = 2131165451;

        public static final int lb_ic_sad_cloud = 2131165452;

        public static final int lb_ic_search_mic = 2131165453;

        public static final int lb_ic_search_mic_out = 2131165454;

        public static final int lb_ic_shuffle = 2131165455;

        public static final int lb_ic_skip_next = 2131165456;

        public static final int lb_ic_skip_previous = 2131165457;

        public static final int lb_ic_stop = 2131165458;

        public static final int lb_ic_thumb_down = 2131165459;

        public static final int lb_ic_thumb_down_outline = 2131165460;

        public static final int lb_ic_thumb_up = 2131165461;

        public static final int lb_ic_thumb_up_outline = 2131165462;

        public static final int lb_in_app_search_bg = 2131165463;

        public static final int lb_in_app_search_shadow_focused = 2131165464;

        public static final int lb_in_app_search_shadow_normal = 2131165465;

        public static final int lb_onboarding_start_button_background = 2131165466;

        public static final int lb_playback_now_playing_bar = 2131165467;

        public static final int lb_playback_progress_bar = 2131165468;

        public static final int lb_search_orb = 2131165469;

        public static final int lb_selectable_item_rounded_rect = 2131165470;

        public static final int lb_speech_orb = 2131165471;

        public static final int lb_text_dot_one = 2131165472;

        public static final int lb_text_dot_one_small = 2131165473;

        public static final int lb_text_dot_two = 2131165474;

        public static final int lb_text_dot_two_small = 2131165475;

        /**
         * Index 292. The level names sort as text, not as numbers: level12, level16 and level18
         * take 292 to 294, and then level3 and level7 take 295 and 296, because '1' sorts below
         * '3' and '7'. Code that walks these ids in numeric order therefore visits the names in
         * the order 12, 16, 18, 3, 7.
         */
        public static final int level12 = 2131165476;

        public static final int level16 = 2131165477;

        public static final int level18 = 2131165478;

        /**
         * Index 295, one above level18, even though 3 is smaller than 18 as a number; see the
         * ordering rule at level12.
         */
        public static final int level3 = 2131165479;

        public static final int level7 = 2131165480;

        public static final int mine_app_bg = 2131165481;

        public static final int mine_app_menu_bg = 2131165482;

        public static final int mine_app_menu_grey = 2131165483;

        public static final int mine_app_menu_white = 2131165484;

        public static final int mobile = 2131165485;

        public static final int mouse = 2131165486;

        public static final int mtrl_snackbar_background = 2131165487;

        public static final int mtrl_tabs_default_indicator = 2131165488;

        public static final int music_default = 2131165489;

        public static final int nav_focus_tab_bg = 2131165490;

        public static final int nav_select_tab = 2131165491;

        public static final int navigation_empty_icon = 2131165492;

        public static final int notification_action_background = 2131165493;

        public static final int notification_bg = 2131165494;

        public static final int notification_bg_low = 2131165495;

        /**
         * Index 312, right after notification_bg_low at 311, because a name that is a prefix of a
         * longer one sorts first; the _pressed variant that follows takes 313.
         */
        public static final int notification_bg_low_normal = 2131165496;

        public static final int notification_bg_low_pressed = 2131165497;

        public static final int notification_bg_normal = 2131165498;

        public static final int notification_bg_normal_pressed = 2131165499;

        public static final int notification_icon_background = 2131165500;

        public static final int notification_template_icon_bg = 2131165501;

        public static final int notification_template_icon_low_bg = 2131165502;

        public static final int notification_tile_bg = 2131165503;

        public static final int notify_panel_notification_icon_bg = 2131165504;

        public static final int office_default = 2131165505;

        public static final int op_delete_foc = 2131165506;

        public static final int op_delete_nor = 2131165507;

        public static final int op_install_foc = 2131165508;

        public static final int op_install_nor = 2131165509;

        public static final int op_open_foc = 2131165510;

        public static final int op_open_nor = 2131165511;

        public static final int op_update_foc = 2131165512;

        public static final int op_update_nor = 2131165513;

        public static final int progress = 2131165514;

        public static final int progress_bar = 2131165515;

        public static final int progress_share = 2131165516;

        public static final int rank_bg = 2131165517;

        public static final int rank_logo = 2131165518;

        public static final int rank_shader = 2131165519;

        public static final int recommend_line_selector = 2131165520;

        public static final int remote_ip_view_bg = 2131165521;

        public static final int remote_item_bg = 2131165522;

        public static final int remote_item_button_bg = 2131165523;

        public static final int remote_item_button_bg_select = 2131165524;

        public static final int scrollbar_background = 2131165525;

        public static final int scrollbar_bg = 2131165526;

        public static final int selector_common_bg = 2131165527;

        public static final int selector_common_bg_1 = 2131165528;

        public static final int selector_sony_theme1_shadow_bg = 2131165529;

        public static final int set_top_icon = 2131165530;

        public static final int set_top_icon_focus = 2131165531;

        public static final int shadow_focus = 2131165532;

        public static final int shadow_unfocus = 2131165533;

        public static final int shape_r90_cor4deeeeee = 2131165534;

        public static final int shape_r90_coreeeeee = 2131165535;

        public static final int shape_sony_theme1_bg = 2131165536;

        public static final int share_icon_app_foc = 2131165537;

        public static final int share_icon_app_nor = 2131165538;

        public static final int shubiao = 2131165539;

        public static final int tooltip_frame_dark = 2131165540;

        public static final int tooltip_frame_light = 2131165541;

        /**
         * Index 358. The top names sort as text, so top10 takes 359, directly after top1, and top2
         * through top9 follow at 360 to 367. As a result, top1 plus 1 gives top10, not top2; for n
         * from 2 to 9, the id of topN is top1 plus n.
         */
        public static final int top1 = 2131165542;

        public static final int top10 = 2131165543;

        /**
         * Index 360, which is two above top1 because top10 sits between them; see the ordering
         * rule at top1.
         */
        public static final int top2 = 2131165544;

        public static final int top3 = 2131165545;

        public static final int top4 = 2131165546;

        public static final int top5 = 2131165547;

        public static final int top6 = 2131165548;

        public static final int top7 = 2131165549;

        public static final int top8 = 2131165550;

        public static final int top9 = 2131165551;

        /**
         * Index 368, directly before tv_book_icon at 369, because the shorter name sorts first
         * when one name is a prefix of the other.
         */
        public static final int tv = 2131165552;

        public static final int tv_book_icon = 2131165553;

        public static final int uninstall_icon = 2131165554;

        public static final int uninstall_icon_focus = 2131165555;

        public static final int unknow_default = 2131165556;

        public static final int update_download_pause = 2131165557;

        public static final int update_download_waiting = 2131165558;

        public static final int update_downloading_bg = 2131165559;

        public static final int update_downloading_rect_bg = 2131165560;

        public static final int url_bg_focus = 2131165561;

        public static final int url_bg_normal = 2131165562;

        public static final int utils_toast_bg = 2131165563;

        /**
         * Index 380, the last and highest: 2131165564 is 0x7F07017C. Indexes 8 through 380 give
         * 373 fields. Every value stays below Integer.MAX_VALUE (2147483647) and is positive,
         * because a top byte of 0x7F leaves the int's sign bit clear.
         */
        public static final int video_default = 2131165564;
}
