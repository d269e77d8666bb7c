/*
 * Holds 232 named int constants and nothing else, with no methods and no mutable state. Every
 * value shares the top half 0x7f08, and the low halves lie between 0x0007 and 0x00ee, a span of
 * exactly 232. Each field is public static final with a literal initializer, so Java treats it as
 * a compile-time constant. Code elsewhere that names a field is compiled with the number itself,
 * can use it as a switch case label, and picks up a changed value only when recompiled. Fields
 * appear in no numeric order, though names that sort together alphabetically hold neighbouring
 * values in the runs noted on individual fields.
 */
package net.evnotec.letao;

/**
 * Final, so no subclass can add or hide constants. Java still supplies an implicit public
 * no-argument constructor, but an instance would carry nothing, since every field is static.
 */
public final class R$drawable {
    /**
     * In decimal this is 0x7f08 times 65536 plus 0x58, that is 32520 × 65536 + 88 = 2131230808.
     * Because the top byte 0x7f is below 0x80, every value in this class is a positive int.
     */
    public static final int abc_textfield_search_default_mtrl_alpha=0x7f080058;
    public static final int abc_switch_track_mtrl_alpha=0x7f08004b;
    public static final int abc_edit_text_material=0x7f080019;
    public static final int abc_ic_ab_back_material=0x7f08001a;
    /**
     * Alphabetical neighbours hold consecutive values: this field is 0x7f080057,
     * abc_textfield_search_default_mtrl_alpha above it is 0x7f080058, and
     * abc_textfield_search_material further down is 0x7f080059.
     */
    public static final int abc_textfield_search_activated_mtrl_alpha=0x7f080057;
    public static final int abc_textfield_default_mtrl_alpha=0x7f080056;
    public static final int abc_ic_menu_cut_mtrl_alpha=0x7f080020;
    public static final int abc_cab_background_internal_bg=0x7f080014;
    /**
     * One below abc_spinner_textfield_background_material at 0x7f080049, and one above
     * abc_seekbar_track_material at 0x7f080047.
     */
    public static final int abc_spinner_mtrl_am_alpha=0x7f080048;
    public static final int abc_item_background_holo_dark=0x7f08002d;
    public static final int abc_btn_colored_material=0x7f08000d;
    public static final int abc_text_cursor_material=0x7f08004e;
    public static final int abc_list_divider_mtrl_alpha=0x7f080030;
    public static final int abc_list_selector_holo_light=0x7f08003a;
    public static final int abc_list_focused_holo=0x7f080031;
    public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f08001d;
    public static final int abc_seekbar_tick_mark_material=0x7f080046;
    /**
     * The _000 and _005 variants are one apart: this is 0x7f080041 and
     * abc_scrubber_control_to_pressed_mtrl_005 is 0x7f080042, with
     * abc_scrubber_control_off_mtrl_alpha just before at 0x7f080040.
     */
    public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f080041;
    /**
     * Part of a run of three: abc_btn_check_material is 0x7f08000a, this _000 field is 0x7f08000b
     * and the _015 field below is 0x7f08000c. The radio group repeats the pattern at 0x7f08000f to
     * 0x7f080011.
     */
    public static final int abc_btn_check_to_on_mtrl_000=0x7f08000b;
    public static final int abc_btn_borderless_material=0x7f080009;
    public static final int abc_btn_check_to_on_mtrl_015=0x7f08000c;
    public static final int abc_scrubber_primary_mtrl_alpha=0x7f080043;
    public static final int abc_dialog_material_background=0x7f080018;
    public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f080042;
    public static final int abc_cab_background_top_mtrl_alpha=0x7f080016;
    public static final int abc_seekbar_thumb_material=0x7f080045;
    /**
     * Listing order runs opposite to numeric order here: this _00012 field is 0x7f080013, while
     * abc_btn_switch_to_on_mtrl_00001, declared much later, is 0x7f080012.
     */
    public static final int abc_btn_switch_to_on_mtrl_00012=0x7f080013;
    public static final int abc_cab_background_top_material=0x7f080015;
    public static final int notification_template_icon_low_bg=0x7f0800d2;
    public static final int abc_list_pressed_holo_dark=0x7f080033;
    public static final int abc_tab_indicator_mtrl_alpha=0x7f08004d;
    public static final int abc_text_select_handle_middle_mtrl_light=0x7f080052;
    /**
     * This 0x7f0800c7 field sits in an unbroken run across different name prefixes, with
     * inset_recyclerview_divider at 0x7f0800c5, mtrl_snackbar_background at 0x7f0800c6 and
     * navigation_empty_icon at 0x7f0800c8.
     */
    public static final int mtrl_tabs_default_indicator=0x7f0800c7;
    public static final int abc_btn_radio_to_on_mtrl_000=0x7f080010;
    /**
     * Every field is a plain int, the same type as the constants in R$integer and R$interpolator.
     * Only the third byte tells them apart (0x08 here, 0x0a and 0x0b there), so passing one where
     * another is expected still compiles.
     */
    public static final int bottom_nav_tint=0x7f080060;
    public static final int navigation_empty_icon=0x7f0800c8;
    public static final int weibosdk_dialog_bg=0x7f0800e9;
    public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f08001f;
    public static final int design_fab_background=0x7f080072;
    public static final int design_snackbar_background=0x7f080076;
    /**
     * ic_switch_on (0x7f0800b9) and ic_switch_off (0x7f0800b8) are separate constants one apart,
     * so choosing the wrong name silently yields the other value.
     */
    public static final int ic_switch_on=0x7f0800b9;
    public static final int switch_button=0x7f0800e4;
    public static final int abc_ic_go_search_api_material=0x7f08001e;
    public static final int abc_list_selector_background_transition_holo_light=0x7f080036;
    public static final int mtrl_snackbar_background=0x7f0800c6;
    public static final int abc_list_longpressed_holo=0x7f080032;
    public static final int xupdate_bg_app_info=0x7f0800ea;
    public static final int abc_item_background_holo_light=0x7f08002e;
    /**
     * The ic_ fields start with this one at 0x7f080079 and all lie at or below ic_yuan at
     * 0x7f0800c4.
     */
    public static final int ic_add=0x7f080079;
    public static final int tooltip_frame_dark=0x7f0800e5;
    public static final int ic_img_loading_small=0x7f08009e;
    public static final int ic_clear_edit=0x7f080088;
    public static final int ic_exchange_success=0x7f080096;
    public static final int abc_spinner_textfield_background_material=0x7f080049;
    public static final int abc_list_pressed_holo_light=0x7f080034;
    public static final int ic_close=0x7f08008a;
    public static final int abc_ic_arrow_drop_right_black_24dp=0x7f08001b;
    public static final int design_ic_visibility_off=0x7f080074;
    public static final int abc_btn_check_material=0x7f08000a;
    public static final int user_center_remaining_background=0x7f0800e8;
    public static final int com_alibc_trade_auth_close=0x7f08006a;
    /**
     * The abc_ fields span 0x7f080007 up to this field's 0x7f08005a. The next value, 0x7f08005b,
     * belongs to aliuser_bg_send_sms_btn_new.
     */
    public static final int abc_vector_test=0x7f08005a;
    public static final int abc_tab_indicator_material=0x7f08004c;
    public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f08003b;
    public static final int ic_back=0x7f08007e;
    public static final int xupdate_icon_app_close=0x7f0800ec;
    public static final int ic_img_loading=0x7f08009c;
    public static final int abc_list_selector_disabled_holo_dark=0x7f080037;
    public static final int ic_mtrl_chip_close_circle=0x7f0800ab;
    public static final int notify_panel_notification_icon_bg=0x7f0800d4;
    public static final int abc_action_bar_item_background_material=0x7f080008;
    /**
     * Holds the largest value in the class, 0x7f0800ee, which is 2131230720 + 238 = 2131230958 in
     * decimal, even though it sits far from the end of the listing.
     */
    public static final int yw_1222_baichuan=0x7f0800ee;
    public static final int abc_control_background_material=0x7f080017;
    public static final int edittext_bg_dark=0x7f080077;
    public static final int avd_hide_password=0x7f08005e;
    public static final int com_taobao_tae_sdk_web_view_title_bar_back=0x7f08006d;
    public static final int tooltip_frame_light=0x7f0800e6;
    public static final int abc_seekbar_track_material=0x7f080047;
    public static final int design_password_eye=0x7f080075;
    public static final int ic_password=0x7f0800af;
    public static final int abc_btn_default_mtrl_shape=0x7f08000e;
    public static final int abc_list_divider_material=0x7f08002f;
    public static final int dark_primary_round_background=0x7f080070;
    public static final int abc_btn_radio_to_on_mtrl_015=0x7f080011;
    public static final int ic_pinpai=0x7f0800b1;
    public static final int ic_phone_number=0x7f0800b0;
    public static final int abc_text_select_handle_left_mtrl_dark=0x7f08004f;
    public static final int ic_clear_history=0x7f080089;
    public static final int button_orange_forth=0x7f080063;
    public static final int user_center_earnings_background=0x7f0800e7;
    public static final int abc_btn_radio_material=0x7f08000f;
    public static final int ic_sign_success=0x7f0800b6;
    /**
     * edtitext_bg (0x7f080078) and edittext_bg_dark (0x7f080077) are distinct fields one apart, so
     * callers must name the field exactly as declared.
     */
    public static final int edtitext_bg=0x7f080078;
    public static final int ic_clear=0x7f080087;
    public static final int abc_ic_star_half_black_48dp=0x7f08002b;
    /**
     * ic_wechat (0x7f0800c1) and share_wechat (0x7f0800de) are unrelated values despite the shared
     * word in their names.
     */
    public static final int ic_wechat=0x7f0800c1;
    public static final int button_bg=0x7f080062;
    public static final int abc_ratingbar_indicator_material=0x7f08003d;
    public static final int abc_ic_star_black_48dp=0x7f080028;
    public static final int progress_loading=0x7f0800d5;
    public static final int ic_usercenter=0x7f0800c0;
    public static final int button_orange_third=0x7f080064;
    public static final int ic_detail=0x7f08008f;
    public static final int abc_list_selector_holo_dark=0x7f080039;
    public static final int ic_auth_code=0x7f08007c;
    public static final int ic_jd=0x7f0800a0;
    public static final int com_alibaba_bc_auth_success_btn=0x7f080069;
    public static final int com_taobao_nb_sdk_web_view_title_bar_close=0x7f08006c;
    public static final int ic_arrow_right=0x7f08007a;
    /**
     * The six notification_bg names take 0x7f0800ca to 0x7f0800cf in alphabetical order:
     * notification_bg, _low, _low_normal, _low_pressed, _normal, then this _normal_pressed field
     * at the top.
     */
    public static final int notification_bg_normal_pressed=0x7f0800cf;
    public static final int ic_user_icon=0x7f0800bf;
    public static final int ic_share_product=0x7f0800b4;
    public static final int notification_tile_bg=0x7f0800d3;
    public static final int ic_invatation=0x7f08009f;
    public static final int share_btn_bg=0x7f0800d7;
    public static final int xupdate_icon_app_update=0x7f0800ed;
    public static final int abc_scrubber_control_off_mtrl_alpha=0x7f080040;
    public static final int abc_text_select_handle_left_mtrl_light=0x7f080050;
    public static final int ic_duplicate_copy=0x7f080091;
    public static final int ic_latent_user=0x7f0800a2;
    public static final int ic_fengding=0x7f080099;
    public static final int ic_explain=0x7f080098;
    public static final int ic_taoqianggou=0x7f0800bb;
    public static final int ic_mtrl_chip_checked_circle=0x7f0800aa;
    public static final int abc_popup_background_mtrl_mult=0x7f08003c;
    public static final int ic_discover=0x7f080090;
    public static final int notification_icon_background=0x7f0800d0;
    public static final int ic_arrow_upward_black_24dp=0x7f08007b;
    public static final int abc_ratingbar_small_material=0x7f08003f;
    public static final int abc_textfield_search_material=0x7f080059;
    public static final int share_more=0x7f0800db;
    public static final int button_oval=0x7f080065;
    public static final int aliuser_bg_send_sms_btn_new=0x7f08005b;
    public static final int abc_text_select_handle_right_mtrl_dark=0x7f080053;
    public static final int inset_recyclerview_divider=0x7f0800c5;
    public static final int com_taobao_nb_sdk_web_view_title_bar_back=0x7f08006b;
    public static final int coupon_text_bg=0x7f08006f;
    public static final int ic_taobao=0x7f0800ba;
    public static final int ic_juhuasuan=0x7f0800a1;
    public static final int ic_mtrl_chip_checked_black=0x7f0800a9;
    public static final int ic_exchange_product=0x7f080095;
    public static final int design_bottom_navigation_item_background=0x7f080071;
    /**
     * The share_weibo trio is consecutive: share_weibo is 0x7f0800df, this _disabled field is
     * 0x7f0800e0 and share_weibo_btn_selector is 0x7f0800e1.
     */
    public static final int share_weibo_btn_disabled=0x7f0800e0;
    public static final int share_wechat=0x7f0800de;
    public static final int share_grid_item_pressed=0x7f0800da;
    public static final int share_qq=0x7f0800dc;
    public static final int ic_checkbox_unselected=0x7f080086;
    public static final int ic_sorting=0x7f0800b7;
    public static final int ic_exchange_evnotec=0x7f080097;
    public static final int round_dialog_background=0x7f0800d6;
    public static final int notification_bg_low_normal=0x7f0800cc;
    public static final int ic_order=0x7f0800ad;
    public static final int com_taobao_tae_sdk_web_view_title_bar_close=0x7f08006e;
    public static final int ic_withdraw_record=0x7f0800c2;
    public static final int ic_shangxin=0x7f0800b2;
    public static final int com_alibaba_bc_auth_cancle_btn=0x7f080067;
    public static final int notification_bg_normal=0x7f0800ce;
    public static final int button_unabled=0x7f080066;
    public static final int share_qzone=0x7f0800dd;
    public static final int share_weibo_btn_selector=0x7f0800e1;
    public static final int ic_coupon_small=0x7f08008d;
    public static final int share_default=0x7f0800d9;
    public static final int abc_textfield_activated_mtrl_alpha=0x7f080055;
    public static final int abc_ratingbar_material=0x7f08003e;
    public static final int ic_loading_erro=0x7f0800a7;
    public static final int ic_launcher_foreground=0x7f0800a4;
    /**
     * At 0x7f080012 this is the value just after abc_btn_radio_to_on_mtrl_015 (0x7f080011), so the
     * radio and switch groups form one unbroken run from 0x7f08000f to 0x7f080013.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001=0x7f080012;
    public static final int notification_action_background=0x7f0800c9;
    public static final int abc_ic_star_half_black_36dp=0x7f08002a;
    public static final int ic_switch_off=0x7f0800b8;
    public static final int share_weibo=0x7f0800df;
    public static final int share_wxcircle=0x7f0800e2;
    public static final int ic_loading_erro_small=0x7f0800a8;
    public static final int ic_launcher_background=0x7f0800a3;
    public static final int ic_baoyou=0x7f080082;
    /**
     * Falls between share_wxcircle (0x7f0800e2) and switch_button (0x7f0800e4).
     */
    public static final int singlie_button_select_background=0x7f0800e3;
    public static final int notification_bg_low=0x7f0800cb;
    public static final int ic_college=0x7f08008c;
    public static final int abc_scrubber_track_mtrl_alpha=0x7f080044;
    public static final int ic_baokuan=0x7f080081;
    public static final int ic_tkl=0x7f0800bd;
    public static final int ic_category=0x7f080083;
    public static final int ic_yesterday=0x7f0800c3;
    public static final int ic_tianmao=0x7f0800bc;
    public static final int ic_home_page=0x7f08009b;
    /**
     * The three ic_img_loading names are consecutive: ic_img_loading is 0x7f08009c, this _banner
     * field is 0x7f08009d, and ic_img_loading_small is 0x7f08009e.
     */
    public static final int ic_img_loading_banner=0x7f08009d;
    public static final int notification_template_icon_bg=0x7f0800d1;
    public static final int ic_back_search=0x7f080080;
    public static final int ic_back_samll=0x7f08007f;
    public static final int aliuser_btn_lucency=0x7f08005c;
    public static final int ic_yuan=0x7f0800c4;
    public static final int ic_earning_points=0x7f080092;
    public static final int ic_share_editor=0x7f0800b3;
    /**
     * Starts a run of four: ic_loading_1 is 0x7f0800a5, ic_loading_2 is 0x7f0800a6,
     * ic_loading_erro is 0x7f0800a7 and ic_loading_erro_small is 0x7f0800a8.
     */
    public static final int ic_loading_1=0x7f0800a5;
    public static final int ic_earnings=0x7f080093;
    public static final int ic_file_download_black_24dp=0x7f08009a;
    public static final int notification_bg_low_pressed=0x7f0800cd;
    public static final int ic_short_url=0x7f0800b5;
    public static final int ic_date_pick=0x7f08008e;
    public static final int ic_next=0x7f0800ac;
    public static final int abc_ic_star_black_16dp=0x7f080026;
    public static final int ic_order_tip=0x7f0800ae;
    public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f080023;
    public static final int ic_checkbox_selected=0x7f080085;
    public static final int ic_loading_2=0x7f0800a6;
    public static final int abc_ic_star_black_36dp=0x7f080027;
    public static final int abc_list_selector_background_transition_holo_dark=0x7f080035;
    public static final int xupdate_bg_app_top=0x7f0800eb;
    public static final int abc_ic_search_api_material=0x7f080025;
    public static final int abc_ic_voice_search_api_material=0x7f08002c;
    public static final int ic_today=0x7f0800be;
    public static final int avd_show_password=0x7f08005f;
    /**
     * Holds the smallest value in the class, 0x7f080007, that is 2131230720 + 7 = 2131230727. No
     * field here uses a low half below 0x0007.
     */
    public static final int abc_ab_share_pack_mtrl_alpha=0x7f080007;
    public static final int abc_ic_clear_material=0x7f08001c;
    public static final int abc_ic_menu_overflow_material=0x7f080021;
    public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha=0x7f080024;
    public static final int abc_ic_star_half_black_16dp=0x7f080029;
    public static final int abc_list_selector_disabled_holo_light=0x7f080038;
    public static final int abc_switch_thumb_material=0x7f08004a;
    public static final int abc_text_select_handle_middle_mtrl_dark=0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_light=0x7f080054;
    public static final int aliuser_send_sms_bg_btn_round=0x7f08005d;
    /**
     * The button_ fields run from this one at 0x7f080061 through button_bg, button_orange_forth,
     * button_orange_third and button_oval to button_unabled at 0x7f080066.
     */
    public static final int button_background=0x7f080061;
    public static final int com_alibaba_bc_auth_ll_bg=0x7f080068;
    public static final int design_ic_visibility=0x7f080073;
    public static final int ic_auth_failed=0x7f08007d;
    public static final int ic_checkbox=0x7f080084;
    public static final int ic_close_large=0x7f08008b;
    public static final int ic_earnings_user=0x7f080094;
    public static final int notification_bg=0x7f0800ca;
    /**
     * Declared last but not the largest: 0x7f0800d8 falls between share_btn_bg (0x7f0800d7) and
     * share_default (0x7f0800d9). A field's place in the listing has no effect on any value.
     */
    public static final int share_button_selector=0x7f0800d8;
}
