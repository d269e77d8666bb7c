/*
 * Maps 669 distinct names to int constants whose values run without gaps from 2131296256 (ALT) to
 * 2131296924 (wrap_content), each one greater than the one before. The values follow the strict
 * character order of the names (ASCII order), so upper-case letters sort before '_', and '_' sorts
 * before lower-case letters. Digits sort as characters, not as numbers. No two names share a
 * value, so any in-range value maps back to exactly one name by its offset from 2131296256. Each
 * field is a compile-time constant, so readers copy its value when they are compiled instead of
 * loading it from this class at run time.
 */
package net.evnotec.letao;

/**
 * Being final, the class cannot be subclassed, and it declares only static constants, so members
 * are read as R$id.NAME without an instance. Each public static final int with a literal
 * initializer is a constant variable. It is inlined into every class that refers to it and may be
 * used as a switch case label. Because the values are distinct, a switch that uses several of them
 * never has duplicate labels. Any value changed here reaches other classes only after they are
 * recompiled.
 */
public final class R$id {
  /**
   * This is the smallest value in the class. Any constant's position is its value minus
   * 2131296256; for example, about is 2131296262, so its offset is 6 and it is the seventh
   * constant. Upper-case names come first because 'A' to 'Z' (65 to 90) sort before '_' (95) and
   * before 'a' to 'z' (97 to 122).
   */
  public static final int ALT = 2131296256;
  
  public static final int CTRL = 2131296257;
  
  public static final int FUNCTION = 2131296258;
  
  public static final int META = 2131296259;
  
  public static final int SHIFT = 2131296260;
  
  /**
   * This is the last of the six all-capital names, at offset 5. The next constant, about, is
   * 2131296262, because any lower-case first letter sorts after every upper-case one.
   */
  public static final int SYM = 2131296261;
  
  /**
   * This is the first lower-case name. "ab" sorts before "ac", so about (2131296262) precedes
   * accelerate (2131296263), and every name starting with "acc" comes after it.
   */
  public static final int about = 2131296262;
  
  public static final int accelerate = 2131296263;
  
  public static final int accessibility_action_clickable_span = 2131296264;
  
  /**
   * The numeric suffixes from 0 to 31 are ordered as text, not as numbers: 0, 1, 10 to 19, 2, 20
   * to 29, 3, 30, 31, then 4 to 9. As a result, _1 is 2131296266 and _10 is 2131296267, and _2 is
   * 2131296277, not 2131296267. Code that derives a suffix from a value must not assume value
   * order equals numeric suffix order.
   */
  public static final int accessibility_custom_action_0 = 2131296265;
  
  public static final int accessibility_custom_action_1 = 2131296266;
  
  public static final int accessibility_custom_action_10 = 2131296267;
  
  public static final int accessibility_custom_action_11 = 2131296268;
  
  public static final int accessibility_custom_action_12 = 2131296269;
  
  public static final int accessibility_custom_action_13 = 2131296270;
  
  public static final int accessibility_custom_action_14 = 2131296271;
  
  public static final int accessibility_custom_action_15 = 2131296272;
  
  public static final int accessibility_custom_action_16 = 2131296273;
  
  public static final int accessibility_custom_action_17 = 2131296274;
  
  public static final int accessibility_custom_action_18 = 2131296275;
  
  public static final int accessibility_custom_action_19 = 2131296276;
  
  /**
   * Here the _2 suffix lands eleven values after _1 (2131296266). The ten names _10 to _19 sit
   * between them because the character '1' sorts before '2' at the first differing position.
   */
  public static final int accessibility_custom_action_2 = 2131296277;
  
  public static final int accessibility_custom_action_20 = 2131296278;
  
  public static final int accessibility_custom_action_21 = 2131296279;
  
  public static final int accessibility_custom_action_22 = 2131296280;
  
  public static final int accessibility_custom_action_23 = 2131296281;
  
  public static final int accessibility_custom_action_24 = 2131296282;
  
  public static final int accessibility_custom_action_25 = 2131296283;
  
  public static final int accessibility_custom_action_26 = 2131296284;
  
  public static final int accessibility_custom_action_27 = 2131296285;
  
  public static final int accessibility_custom_action_28 = 2131296286;
  
  public static final int accessibility_custom_action_29 = 2131296287;
  
  public static final int accessibility_custom_action_3 = 2131296288;
  
  public static final int accessibility_custom_action_30 = 2131296289;
  
  public static final int accessibility_custom_action_31 = 2131296290;
  
  /**
   * This name follows _31 (2131296290). The 32 suffixed names 0 to 31 fill the block 2131296265
   * through 2131296296 with no gaps: 296 − 265 + 1 = 32.
   */
  public static final int accessibility_custom_action_4 = 2131296291;
  
  public static final int accessibility_custom_action_5 = 2131296292;
  
  public static final int accessibility_custom_action_6 = 2131296293;
  
  public static final int accessibility_custom_action_7 = 2131296294;
  
  public static final int accessibility_custom_action_8 = 2131296295;
  
  public static final int accessibility_custom_action_9 = 2131296296;
  
  /**
   * "acco" sorts after "acce" because 'o' follows 'e'. So this name (2131296297) comes right after
   * the whole suffixed block, which ends at 2131296296.
   */
  public static final int account_remaining = 2131296297;
  
  public static final int action_addr_info = 2131296298;
  
  /**
   * A name that is a prefix of another sorts first. This name is 2131296299, and the longer names
   * built on it run from 2131296300 to 2131296305; "action_bar_" names come in order activity,
   * container, root, spinner, subtitle, title.
   */
  public static final int action_bar = 2131296299;
  
  public static final int action_bar_activity_content = 2131296300;
  
  public static final int action_bar_container = 2131296301;
  
  public static final int action_bar_root = 2131296302;
  
  public static final int action_bar_spinner = 2131296303;
  
  public static final int action_bar_subtitle = 2131296304;
  
  public static final int action_bar_title = 2131296305;
  
  public static final int action_bind_alipay = 2131296306;
  
  public static final int action_change_nickname = 2131296307;
  
  public static final int action_change_password = 2131296308;
  
  /**
   * At the first differing character, "conta" and "conte" compare 'a' < 'e'. So action_container
   * (2131296309) precedes action_context_bar (2131296310) even though "context" is shorter.
   */
  public static final int action_container = 2131296309;
  
  public static final int action_context_bar = 2131296310;
  
  public static final int action_divider = 2131296311;
  
  public static final int action_forget_password = 2131296312;
  
  public static final int action_image = 2131296313;
  
  public static final int action_login = 2131296314;
  
  public static final int action_menu_divider = 2131296315;
  
  public static final int action_menu_presenter = 2131296316;
  
  public static final int action_mode_bar = 2131296317;
  
  public static final int action_mode_bar_stub = 2131296318;
  
  public static final int action_mode_close_button = 2131296319;
  
  public static final int action_my_addr = 2131296320;
  
  public static final int action_record_detail = 2131296321;
  
  public static final int action_register = 2131296322;
  
  public static final int action_sign_in = 2131296323;
  
  public static final int action_text = 2131296324;
  
  public static final int actions = 2131296325;
  
  public static final int activity_chooser_view_content = 2131296326;
  
  /**
   * Compared with activity_chooser_view_content (2131296326), the character after "activity_" is
   * 'c' there versus 'i' here. So this name takes the next value, 2131296327.
   */
  public static final int activity_img = 2131296327;
  
  public static final int add = 2131296328;
  
  public static final int addr_detailed_input = 2131296329;
  
  public static final int addr_detailed_layout = 2131296330;
  
  public static final int addr_info = 2131296331;
  
  public static final int addr_list = 2131296332;
  
  /**
   * Names sharing the "addr_name_" prefix differ first at 'i' versus 'l'. So the input constant
   * (2131296333) precedes the layout constant (2131296334); the same pattern repeats for the
   * detailed and phone pairs.
   */
  public static final int addr_name_input = 2131296333;
  
  public static final int addr_name_layout = 2131296334;
  
  public static final int addr_phone_input = 2131296335;
  
  public static final int addr_phone_layout = 2131296336;
  
  public static final int addr_select = 2131296337;
  
  public static final int agree_check_box = 2131296338;
  
  /**
   * A camel-case capital sorts before an underscore. At position five, 'T' (84) is less than '_'
   * (95), so alertTitle is 2131296339 and alert_icon is 2131296340.
   */
  public static final int alertTitle = 2131296339;
  
  public static final int alert_icon = 2131296340;
  
  public static final int ali_auth_mobile_tv = 2131296341;
  
  public static final int ali_auth_nqrview = 2131296342;
  
  public static final int ali_auth_nqrview_error_main = 2131296343;
  
  public static final int ali_auth_nqrview_error_refresh = 2131296344;
  
  public static final int ali_auth_nqrview_error_sub = 2131296345;
  
  public static final int ali_auth_nqrview_lay_error_pic = 2131296346;
  
  public static final int ali_auth_nqrview_lay_errortips = 2131296347;
  
  public static final int ali_auth_nqrview_lay_qr = 2131296348;
  
  public static final int ali_auth_nqrview_lay_scaned_pic = 2131296349;
  
  public static final int ali_auth_nqrview_lay_scanedtips = 2131296350;
  
  public static final int ali_auth_nqrview_lay_successedtips = 2131296351;
  
  public static final int ali_auth_nqrview_qr_image = 2131296352;
  
  public static final int ali_auth_nqrview_scaned_main = 2131296353;
  
  public static final int ali_auth_nqrview_scaned_sub = 2131296354;
  
  public static final int ali_auth_qrview = 2131296355;
  
  public static final int ali_auth_send_smscode_btn = 2131296356;
  
  public static final int ali_auth_sms_code_view = 2131296357;
  
  public static final int ali_auth_verify_rl = 2131296358;
  
  public static final int ali_auth_webview = 2131296359;
  
  public static final int alipay_account = 2131296360;
  
  public static final int alipay_bind = 2131296361;
  
  public static final int alipay_bind_text = 2131296362;
  
  public static final int all = 2131296363;
  
  public static final int always = 2131296364;
  
  public static final int amount_remaining = 2131296365;
  
  public static final int anticipate = 2131296366;
  
  public static final int app_agreement = 2131296367;
  
  public static final int area = 2131296368;
  
  public static final int arrow_right = 2131296369;
  
  /**
   * At the third character, 'C' (67) sorts before 's' (115), so this name precedes
   * associationList. In turn, associationList (2131296371) precedes association_word (2131296372)
   * because 'L' comes before '_'.
   */
  public static final int asConfigured = 2131296370;
  
  public static final int associationList = 2131296371;
  
  public static final int association_word = 2131296372;
  
  public static final int async = 2131296373;
  
  public static final int authWebView = 2131296374;
  
  public static final int auth_before = 2131296375;
  
  public static final int auto = 2131296376;
  
  public static final int back = 2131296377;
  
  public static final int back_to_top = 2131296378;
  
  public static final int balance_data = 2131296379;
  
  public static final int banner_img = 2131296380;
  
  public static final int banner_product = 2131296381;
  
  public static final int banner_title = 2131296382;
  
  public static final int barrier = 2131296383;
  
  public static final int beginning = 2131296384;
  
  public static final int bind_alipay = 2131296385;
  
  public static final int blocking = 2131296386;
  
  public static final int bottom = 2131296387;
  
  public static final int bottom_nav = 2131296388;
  
  public static final int bounce = 2131296389;
  
  public static final int btn_background_update = 2131296390;
  
  public static final int btn_update = 2131296391;
  
  /**
   * The camel-case names that begin with "button" take 2131296392 through 2131296397. They come
   * first because any capital letter after "button" sorts before the '_' of the button_ names,
   * which start at 2131296398.
   */
  public static final int buttonDownload = 2131296392;
  
  public static final int buttonExchange = 2131296393;
  
  public static final int buttonOrderFaq = 2131296394;
  
  public static final int buttonPanel = 2131296395;
  
  /**
   * "Sea" and "Sel" differ at 'a' versus 'l'. So buttonSearch is 2131296396 and buttonSelectAll is
   * 2131296397, the last camel-case button name before the underscore group.
   */
  public static final int buttonSearch = 2131296396;
  
  public static final int buttonSelectAll = 2131296397;
  
  public static final int button_area = 2131296398;
  
  public static final int button_bind = 2131296399;
  
  public static final int button_cancel = 2131296400;
  
  public static final int button_commit = 2131296401;
  
  public static final int button_copy = 2131296402;
  
  public static final int button_copy_comment = 2131296403;
  
  public static final int button_default_addr = 2131296404;
  
  public static final int button_delete = 2131296405;
  
  public static final int button_download_material = 2131296406;
  
  /**
   * "do" sorts before "du". So this constant (2131296407) follows button_download_material
   * (2131296406), though a reader scanning by meaning might expect otherwise.
   */
  public static final int button_duplicate_copy = 2131296407;
  
  public static final int button_earnings = 2131296408;
  
  public static final int button_forget_password = 2131296409;
  
  public static final int button_go_auth = 2131296410;
  
  public static final int button_invitation = 2131296411;
  
  public static final int button_login = 2131296412;
  
  public static final int button_modify = 2131296413;
  
  public static final int button_ok = 2131296414;
  
  public static final int button_order = 2131296415;
  
  public static final int button_share = 2131296416;
  
  public static final int button_share_to_friend_circle = 2131296417;
  
  public static final int button_shipping_addr = 2131296418;
  
  public static final int button_sign_in = 2131296419;
  
  public static final int button_tkl_only = 2131296420;
  
  public static final int button_url_only = 2131296421;
  
  public static final int button_withdraw = 2131296422;
  
  public static final int button_withdraw_deposit = 2131296423;
  
  public static final int buy_points = 2131296424;
  
  public static final int cancel = 2131296425;
  
  public static final int category = 2131296426;
  
  /**
   * These three share the "category" stem and are ordered 'F' < 'N' < '_'. That gives 2131296427,
   * 2131296428 and 2131296429, followed by category_list and category_name.
   */
  public static final int categoryFragment = 2131296427;
  
  public static final int categoryName = 2131296428;
  
  public static final int category_icon = 2131296429;
  
  public static final int category_list = 2131296430;
  
  public static final int category_name = 2131296431;
  
  public static final int center = 2131296432;
  
  public static final int center_horizontal = 2131296433;
  
  public static final int center_vertical = 2131296434;
  
  public static final int chains = 2131296435;
  
  public static final int change_nickname = 2131296436;
  
  public static final int change_password = 2131296437;
  
  public static final int checkbox = 2131296438;
  
  public static final int checkbox_default_addr = 2131296439;
  
  public static final int chronometer = 2131296440;
  
  public static final int city_list = 2131296441;
  
  public static final int classify_title = 2131296442;
  
  public static final int clear = 2131296443;
  
  public static final int clearHistory = 2131296444;
  
  public static final int clear_account = 2131296445;
  
  public static final int clear_name = 2131296446;
  
  public static final int clip_horizontal = 2131296447;
  
  public static final int clip_vertical = 2131296448;
  
  public static final int close = 2131296449;
  
  public static final int close_img = 2131296450;
  
  public static final int code_input_edit = 2131296451;
  
  public static final int code_input_layout = 2131296452;
  
  public static final int collapseActionView = 2131296453;
  
  public static final int com_alibc_auth_progressbar = 2131296454;
  
  public static final int com_taobao_nb_sdk_web_view_title_bar = 2131296455;
  
  public static final int com_taobao_nb_sdk_web_view_title_bar_back_button = 2131296456;
  
  public static final int com_taobao_nb_sdk_web_view_title_bar_close_button = 2131296457;
  
  public static final int com_taobao_nb_sdk_web_view_title_bar_title = 2131296458;
  
  public static final int com_taobao_nb_sdk_webview_click = 2131296459;
  
  public static final int com_taobao_tae_sdk_web_view_title_bar = 2131296460;
  
  /**
   * "con" sorts after every "com" name because 'n' follows 'm'. The preceding block of com_ names
   * ends at 2131296460, so this one is 2131296461.
   */
  public static final int consume_points = 2131296461;
  
  public static final int container = 2131296462;
  
  public static final int content = 2131296463;
  
  public static final int contentPanel = 2131296464;
  
  public static final int coordinator = 2131296465;
  
  /**
   * "cop" versus "cos" compares 'p' (112) with 's' (115). So this longer name (2131296466) still
   * precedes cos (2131296467); length never decides order unless one name is a prefix of the
   * other.
   */
  public static final int copyInvitationCode = 2131296466;
  
  public static final int cos = 2131296467;
  
  public static final int coupon_and_buy = 2131296468;
  
  public static final int coupon_info = 2131296469;
  
  public static final int custom = 2131296470;
  
  public static final int customPanel = 2131296471;
  
  public static final int date_list = 2131296472;
  
  public static final int date_pick = 2131296473;
  
  public static final int decelerate = 2131296474;
  
  public static final int decor_content_parent = 2131296475;
  
  public static final int default_activity_button = 2131296476;
  
  public static final int default_addr = 2131296477;
  
  public static final int deltaRelative = 2131296478;
  
  public static final int design_bottom_sheet = 2131296479;
  
  public static final int design_menu_item_action_area = 2131296480;
  
  public static final int design_menu_item_action_area_stub = 2131296481;
  
  public static final int design_menu_item_text = 2131296482;
  
  public static final int design_navigation_view = 2131296483;
  
  public static final int detail = 2131296484;
  
  public static final int detailBar = 2131296485;
  
  public static final int detailList = 2131296486;
  
  public static final int detailTitleBar = 2131296487;
  
  public static final int detail_back = 2131296488;
  
  public static final int dialog_button = 2131296489;
  
  public static final int dimensions = 2131296490;
  
  public static final int direct = 2131296491;
  
  public static final int disableHome = 2131296492;
  
  public static final int dragDown = 2131296493;
  
  public static final int dragLeft = 2131296494;
  
  public static final int dragRight = 2131296495;
  
  public static final int dragUp = 2131296496;
  
  /**
   * This bare stem is 2131296497. Seven underscore names extend it, in the order container,
   * explain, list, month, page, points, today, running 2131296498 to 2131296504.
   */
  public static final int earnings = 2131296497;
  
  public static final int earnings_container = 2131296498;
  
  public static final int earnings_explain = 2131296499;
  
  public static final int earnings_list = 2131296500;
  
  /**
   * Both this name and the next begin with "earnings_p". They differ at 'a' versus 'o', so "page"
   * (2131296502) precedes "points" (2131296503).
   */
  public static final int earnings_month = 2131296501;
  
  public static final int earnings_page = 2131296502;
  
  public static final int earnings_points = 2131296503;
  
  public static final int earnings_today = 2131296504;
  
  /**
   * easeIn is a prefix of easeInOut, so it comes first, and 'I' sorts before 'O'. That yields
   * easeIn 2131296505, easeInOut 2131296506 and easeOut 2131296507.
   */
  public static final int easeIn = 2131296505;
  
  public static final int easeInOut = 2131296506;
  
  public static final int easeOut = 2131296507;
  
  public static final int edit_account = 2131296508;
  
  public static final int edit_addr = 2131296509;
  
  public static final int edit_amount = 2131296510;
  
  public static final int edit_copy = 2131296511;
  
  public static final int edit_name = 2131296512;
  
  public static final int edit_query = 2131296513;
  
  public static final int editor_content = 2131296514;
  
  public static final int editor_title = 2131296515;
  
  public static final int end = 2131296516;
  
  public static final int end_time = 2131296517;
  
  public static final int enterAlways = 2131296518;
  
  public static final int enterAlwaysCollapsed = 2131296519;
  
  public static final int error_msg = 2131296520;
  
  public static final int exchange = 2131296521;
  
  /**
   * exchangeAmount (2131296522) and exchange_amount (2131296523) are separate constants with
   * different values. Both are plain ints, so passing one where the other is meant compiles
   * without any warning.
   */
  public static final int exchangeAmount = 2131296522;
  
  public static final int exchange_amount = 2131296523;
  
  public static final int exchange_list = 2131296524;
  
  public static final int exchange_product_icon = 2131296525;
  
  public static final int exchange_product_title = 2131296526;
  
  public static final int exchange_time = 2131296527;
  
  public static final int exchange_title = 2131296528;
  
  public static final int exchange_type = 2131296529;
  
  public static final int exchange_value = 2131296530;
  
  public static final int exitUntilCollapsed = 2131296531;
  
  public static final int expand_activities_button = 2131296532;
  
  public static final int expanded_menu = 2131296533;
  
  public static final int fail_reason = 2131296534;
  
  public static final int fee_month = 2131296535;
  
  public static final int field_alipay_account = 2131296536;
  
  public static final int field_name = 2131296537;
  
  public static final int field_pay_account = 2131296538;
  
  public static final int field_real_name = 2131296539;
  
  /**
   * "fie" sorts before "fil" because 'e' precedes 'i'. So this constant (2131296540) is the last
   * of the field_ group, and fill follows at 2131296541.
   */
  public static final int field_withdraw_deposit = 2131296540;
  
  public static final int fill = 2131296541;
  
  public static final int fill_horizontal = 2131296542;
  
  public static final int fill_vertical = 2131296543;
  
  public static final int filled = 2131296544;
  
  /**
   * "find" versus "fine" compares 'd' with 'e', so this name is 2131296545. Then fineGoodsFragment
   * (2131296546) precedes fine_goods (2131296547) because 'G' is below '_'.
   */
  public static final int find_goods_tabs = 2131296545;
  
  public static final int fineGoodsFragment = 2131296546;
  
  public static final int fine_goods = 2131296547;
  
  public static final int fine_goods_list = 2131296548;
  
  public static final int fixed = 2131296549;
  
  public static final int flip = 2131296550;
  
  public static final int forever = 2131296551;
  
  public static final int get_code = 2131296552;
  
  public static final int ghost_view = 2131296553;
  
  public static final int glide_custom_view_target_tag = 2131296554;
  
  public static final int gone = 2131296555;
  
  public static final int good_comments_share = 2131296556;
  
  public static final int grid = 2131296557;
  
  public static final int group_divider = 2131296558;
  
  public static final int groups = 2131296559;
  
  public static final int hasCoupon = 2131296560;
  
  public static final int hint_auth = 2131296561;
  
  public static final int history_title = 2131296562;
  
  /**
   * These four names run home, homeAsUp, homeFragment, home_list at 2131296563 to 2131296566. The
   * bare stem comes first, then the capitals in alphabetical order, then the underscore form.
   */
  public static final int home = 2131296563;
  
  public static final int homeAsUp = 2131296564;
  
  public static final int homeFragment = 2131296565;
  
  public static final int home_list = 2131296566;
  
  public static final int horizontal_line = 2131296567;
  
  public static final int icon = 2131296568;
  
  public static final int icon_group = 2131296569;
  
  public static final int icon_taobao = 2131296570;
  
  public static final int ifRoom = 2131296571;
  
  public static final int ignore = 2131296572;
  
  public static final int image = 2131296573;
  
  public static final int img_list = 2131296574;
  
  public static final int info = 2131296575;
  
  public static final int invisible = 2131296576;
  
  public static final int invitationPager = 2131296577;
  
  public static final int invitation_code = 2131296578;
  
  public static final int invitation_input = 2131296579;
  
  public static final int invite_date = 2131296580;
  
  public static final int invite_list = 2131296581;
  
  public static final int invite_new_activity = 2131296582;
  
  public static final int isTmallCheckBox = 2131296583;
  
  public static final int italic = 2131296584;
  
  public static final int item_end_price = 2131296585;
  
  public static final int item_price = 2131296586;
  
  public static final int item_sale = 2131296587;
  
  public static final int item_text = 2131296588;
  
  public static final int item_touch_helper_previous_elevation = 2131296589;
  
  public static final int iv_close = 2131296590;
  
  public static final int iv_top = 2131296591;
  
  public static final int jd = 2131296592;
  
  public static final int jdDg = 2131296593;
  
  public static final int jdFragment = 2131296594;
  
  public static final int join_qq_group = 2131296595;
  
  public static final int jumpTo = 2131296596;
  
  public static final int jumpToEnd = 2131296597;
  
  public static final int jumpToStart = 2131296598;
  
  public static final int jump_text = 2131296599;
  
  public static final int labeled = 2131296600;
  
  public static final int largeLabel = 2131296601;
  
  public static final int latent_fqa = 2131296602;
  
  public static final int left = 2131296603;
  
  public static final int lessonFragment = 2131296604;
  
  public static final int lesson_icon = 2131296605;
  
  public static final int lesson_summary = 2131296606;
  
  public static final int lesson_title = 2131296607;
  
  public static final int lessons = 2131296608;
  
  public static final int letao_college = 2131296609;
  
  public static final int line = 2131296610;
  
  /**
   * Here line1 is 2131296611 and line3 is 2131296612. Values track the position among the names
   * present, not any number inside a name, so a skipped digit leaves no skipped value.
   */
  public static final int line1 = 2131296611;
  
  public static final int line3 = 2131296612;
  
  public static final int linear = 2131296613;
  
  public static final int list = 2131296614;
  
  public static final int listMode = 2131296615;
  
  public static final int list_item = 2131296616;
  
  public static final int ll_close = 2131296617;
  
  public static final int ll_search = 2131296618;
  
  public static final int ll_top = 2131296619;
  
  public static final int loading_text = 2131296620;
  
  public static final int login = 2131296621;
  
  public static final int login_and_register = 2131296622;
  
  public static final int login_button = 2131296623;
  
  public static final int login_guide = 2131296624;
  
  public static final int login_nav = 2131296625;
  
  public static final int logout = 2131296626;
  
  public static final int masked = 2131296627;
  
  public static final int materialList = 2131296628;
  
  public static final int materialTitle = 2131296629;
  
  public static final int message = 2131296630;
  
  public static final int middle = 2131296631;
  
  public static final int mini = 2131296632;
  
  public static final int modify_password = 2131296633;
  
  public static final int mtrl_child_content_container = 2131296634;
  
  public static final int mtrl_internal_children_alpha_tag = 2131296635;
  
  public static final int multiply = 2131296636;
  
  /**
   * myPoints (2131296637) and my_points (2131296640) are distinct values three apart. 'P' sorts
   * before '_', so myPoints precedes my_addr (2131296638) and my_footprint (2131296639), which lie
   * between the two.
   */
  public static final int myPoints = 2131296637;
  
  public static final int my_addr = 2131296638;
  
  public static final int my_footprint = 2131296639;
  
  public static final int my_points = 2131296640;
  
  public static final int name = 2131296641;
  
  public static final int nav_controller_view_tag = 2131296642;
  
  public static final int nav_host_container = 2131296643;
  
  public static final int nav_img = 2131296644;
  
  public static final int nav_title = 2131296645;
  
  public static final int navigation_header_container = 2131296646;
  
  public static final int never = 2131296647;
  
  public static final int nickname = 2131296648;
  
  public static final int nickname_input = 2131296649;
  
  public static final int nickname_settings = 2131296650;
  
  public static final int no_addr = 2131296651;
  
  public static final int no_longer_remind = 2131296652;
  
  /**
   * "non" sorts before "nor" because 'n' precedes 'r'. So none is 2131296653 and normal is
   * 2131296654.
   */
  public static final int none = 2131296653;
  
  public static final int normal = 2131296654;
  
  public static final int notification_background = 2131296655;
  
  public static final int notification_main_column = 2131296656;
  
  public static final int notification_main_column_container = 2131296657;
  
  public static final int npb_progress = 2131296658;
  
  public static final int ok = 2131296659;
  
  public static final int open_auth_btn_cancel = 2131296660;
  
  public static final int open_auth_btn_close = 2131296661;
  
  public static final int open_auth_btn_grant = 2131296662;
  
  public static final int open_auth_desc = 2131296663;
  
  public static final int open_auth_rl = 2131296664;
  
  public static final int open_auth_title = 2131296665;
  
  /**
   * This camel-case name (2131296666) precedes every "order_" name because 'P' sorts before '_'.
   * Those names start at order_count, 2131296667.
   */
  public static final int orderPager = 2131296666;
  
  public static final int order_count = 2131296667;
  
  /**
   * This name extends order_count (2131296667) by a suffix, so it takes the very next value,
   * 2131296668, before order_create_time.
   */
  public static final int order_count_yesterday = 2131296668;
  
  public static final int order_create_time = 2131296669;
  
  public static final int order_list = 2131296670;
  
  public static final int order_order_time = 2131296671;
  
  public static final int order_record = 2131296672;
  
  public static final int order_state = 2131296673;
  
  public static final int order_status = 2131296674;
  
  public static final int order_tid = 2131296675;
  
  public static final int order_time = 2131296676;
  
  public static final int outline = 2131296677;
  
  public static final int packed = 2131296678;
  
  public static final int page_find_goods = 2131296679;
  
  public static final int paid_price = 2131296680;
  
  public static final int parallax = 2131296681;
  
  public static final int parent = 2131296682;
  
  public static final int parentPanel = 2131296683;
  
  public static final int parentRelative = 2131296684;
  
  public static final int parent_matrix = 2131296685;
  
  public static final int password_input_edit = 2131296686;
  
  public static final int password_input_layout = 2131296687;
  
  public static final int password_old_input_edit = 2131296688;
  
  public static final int password_old_input_layout = 2131296689;
  
  public static final int path = 2131296690;
  
  public static final int pathRelative = 2131296691;
  
  public static final int percent = 2131296692;
  
  public static final int phone_input_edit = 2131296693;
  
  public static final int phone_input_layout = 2131296694;
  
  public static final int pickDate = 2131296695;
  
  public static final int pin = 2131296696;
  
  /**
   * The bare stem comes first at 2131296697, then pointsActionTab (2131296698) and pointsPager
   * (2131296699), then the underscore names starting at 2131296700.
   */
  public static final int points = 2131296697;
  
  public static final int pointsActionTab = 2131296698;
  
  public static final int pointsPager = 2131296699;
  
  public static final int points_fee = 2131296700;
  
  public static final int points_history_list = 2131296701;
  
  public static final int points_manage = 2131296702;
  
  public static final int points_record_date = 2131296703;
  
  public static final int points_record_explain = 2131296704;
  
  public static final int points_record_points = 2131296705;
  
  public static final int position = 2131296706;
  
  /**
   * This stem (2131296707) comes before its two extensions. Of those, "_this_month" (2131296708)
   * precedes "_yesterday" (2131296709) because 't' sorts before 'y'.
   */
  public static final int pre_fee = 2131296707;
  
  public static final int pre_fee_this_month = 2131296708;
  
  public static final int pre_fee_yesterday = 2131296709;
  
  public static final int price = 2131296710;
  
  public static final int price_and_sale = 2131296711;
  
  public static final int primary_category_name = 2131296712;
  
  public static final int privacy_policy = 2131296713;
  
  public static final int productList = 2131296714;
  
  public static final int product_container = 2131296715;
  
  public static final int product_coupon = 2131296716;
  
  public static final int product_coupon_info = 2131296717;
  
  public static final int product_imageView = 2131296718;
  
  public static final int product_img = 2131296719;
  
  public static final int product_points = 2131296720;
  
  public static final int product_title = 2131296721;
  
  public static final int progress_bar = 2131296722;
  
  public static final int progress_circular = 2131296723;
  
  public static final int progress_horizontal = 2131296724;
  
  public static final int radio = 2131296725;
  
  public static final int recordDetail = 2131296726;
  
  public static final int record_list = 2131296727;
  
  public static final int rectangles = 2131296728;
  
  public static final int recycler = 2131296729;
  
  public static final int redeem_list = 2131296730;
  
  public static final int register = 2131296731;
  
  public static final int remaining = 2131296732;
  
  public static final int retry_button = 2131296733;
  
  public static final int reverseSawtooth = 2131296734;
  
  public static final int right = 2131296735;
  
  public static final int right_icon = 2131296736;
  
  public static final int right_side = 2131296737;
  
  /**
   * As a prefix, save takes 2131296738 ahead of the three "save_" names at 2131296739 to
   * 2131296741. Among those three, "image" sorts before "non" and "non" before "scale".
   */
  public static final int save = 2131296738;
  
  public static final int save_image_matrix = 2131296739;
  
  public static final int save_non_transition_alpha = 2131296740;
  
  public static final int save_scale_type = 2131296741;
  
  public static final int sawtooth = 2131296742;
  
  public static final int screen = 2131296743;
  
  public static final int scroll = 2131296744;
  
  /**
   * Ordering runs scrollIndicatorDown, scrollIndicatorUp, scrollView, scrollable at 2131296745 to
   * 2131296748. 'V' (86) sorts below 'a' (97), so the capitalized form precedes the all-lower-case
   * one.
   */
  public static final int scrollIndicatorDown = 2131296745;
  
  public static final int scrollIndicatorUp = 2131296746;
  
  public static final int scrollView = 2131296747;
  
  public static final int scrollable = 2131296748;
  
  /**
   * This stem is 2131296749. The name that extends it with "List" follows at 2131296750, and then
   * searchInput and searchTitle, because 'I' and 'T' both sort after 'H'.
   */
  public static final int searchHistory = 2131296749;
  
  public static final int searchHistoryList = 2131296750;
  
  public static final int searchInput = 2131296751;
  
  public static final int searchTitle = 2131296752;
  
  public static final int search_badge = 2131296753;
  
  public static final int search_bar = 2131296754;
  
  public static final int search_button = 2131296755;
  
  public static final int search_close_btn = 2131296756;
  
  public static final int search_edit_frame = 2131296757;
  
  public static final int search_go_btn = 2131296758;
  
  public static final int search_mag_icon = 2131296759;
  
  public static final int search_plate = 2131296760;
  
  public static final int search_src_text = 2131296761;
  
  public static final int search_voice_btn = 2131296762;
  
  public static final int secondary_category_list = 2131296763;
  
  public static final int select_all = 2131296764;
  
  public static final int select_dialog_listview = 2131296765;
  
  public static final int selected = 2131296766;
  
  public static final int selected_area = 2131296767;
  
  public static final int selected_city = 2131296768;
  
  public static final int selected_day = 2131296769;
  
  public static final int selected_month = 2131296770;
  
  /**
   * Names are used exactly as written. Among the "selected_" names, this one (2131296771) sits
   * between month (2131296770) and street (2131296772) by plain character order.
   */
  public static final int selected_provice = 2131296771;
  
  public static final int selected_street = 2131296772;
  
  public static final int selected_year = 2131296773;
  
  public static final int settings = 2131296774;
  
  public static final int settings_nav = 2131296775;
  
  public static final int settlement_amount = 2131296776;
  
  public static final int settlement_date = 2131296777;
  
  public static final int settlement_earnings = 2131296778;
  
  public static final int settlement_explain = 2131296779;
  
  public static final int settlement_id = 2131296780;
  
  public static final int settlement_record = 2131296781;
  
  /**
   * Ordering runs share, shareActivity, shareInvitationCode, share_actions at 2131296782 to
   * 2131296785: the bare stem, then capitals A before I, then the underscore form.
   */
  public static final int share = 2131296782;
  
  public static final int shareActivity = 2131296783;
  
  public static final int shareInvitationCode = 2131296784;
  
  public static final int share_actions = 2131296785;
  
  public static final int share_fee = 2131296786;
  
  public static final int share_friend_circle_step_container = 2131296787;
  
  public static final int share_grid = 2131296788;
  
  public static final int shipping_addr = 2131296789;
  
  public static final int shipping_name = 2131296790;
  
  public static final int shipping_phone = 2131296791;
  
  public static final int shortcut = 2131296792;
  
  public static final int showCustom = 2131296793;
  
  public static final int showHome = 2131296794;
  
  public static final int showTitle = 2131296795;
  
  public static final int signFragment = 2131296796;
  
  public static final int sign_in_container = 2131296797;
  
  public static final int sign_in_days = 2131296798;
  
  /**
   * "sig" sorts before "sin" because 'g' precedes 'n'. So all three "sign" names (2131296796 to
   * 2131296798) precede sin (2131296799); within them, signFragment comes first because 'F' is
   * below '_'.
   */
  public static final int sin = 2131296799;
  
  public static final int smallLabel = 2131296800;
  
  public static final int snackbar_action = 2131296801;
  
  public static final int snackbar_text = 2131296802;
  
  public static final int snap = 2131296803;
  
  public static final int snapMargins = 2131296804;
  
  public static final int sortBy = 2131296805;
  
  public static final int spacer = 2131296806;
  
  public static final int spline = 2131296807;
  
  public static final int split_action_bar = 2131296808;
  
  public static final int split_line = 2131296809;
  
  public static final int spread = 2131296810;
  
  public static final int spread_inside = 2131296811;
  
  public static final int square = 2131296812;
  
  public static final int src_atop = 2131296813;
  
  public static final int src_in = 2131296814;
  
  public static final int src_over = 2131296815;
  
  /**
   * "stan" sorts before "star" because 'n' precedes 'r'. So standard is 2131296816 and start is
   * 2131296817, followed by its extensions startHorizontal, startVertical and start_time at
   * 2131296818 to 2131296820.
   */
  public static final int standard = 2131296816;
  
  public static final int start = 2131296817;
  
  public static final int startHorizontal = 2131296818;
  
  public static final int startVertical = 2131296819;
  
  public static final int start_time = 2131296820;
  
  public static final int statusbarutil_fake_status_bar_view = 2131296821;
  
  public static final int statusbarutil_translucent_view = 2131296822;
  
  public static final int stretch = 2131296823;
  
  public static final int submenuarrow = 2131296824;
  
  public static final int submit_area = 2131296825;
  
  public static final int submit_order = 2131296826;
  
  public static final int tabInvitation = 2131296827;
  
  public static final int tabMode = 2131296828;
  
  public static final int tabOrderType = 2131296829;
  
  public static final int tab_indicator = 2131296830;
  
  public static final int tab_platform = 2131296831;
  
  public static final int tag_accessibility_actions = 2131296832;
  
  public static final int tag_accessibility_clickable_spans = 2131296833;
  
  public static final int tag_accessibility_heading = 2131296834;
  
  public static final int tag_accessibility_pane_title = 2131296835;
  
  public static final int tag_screen_reader_focusable = 2131296836;
  
  public static final int tag_transition_group = 2131296837;
  
  public static final int tag_unhandled_key_event_manager = 2131296838;
  
  public static final int tag_unhandled_key_listeners = 2131296839;
  
  public static final int taobao_auth = 2131296840;
  
  public static final int taobao_auth_result = 2131296841;
  
  public static final int text = 2131296842;
  
  /**
   * Digits (48 to 57) sort below every letter and '_'. So text1 (2131296843) and text2
   * (2131296844) precede textSpacerNoButtons (2131296845). Also, text_input_password_toggle
   * (2131296848) precedes textinput_counter (2131296849) because '_' (95) is below 'i' (105).
   */
  public static final int text1 = 2131296843;
  
  public static final int text2 = 2131296844;
  
  public static final int textSpacerNoButtons = 2131296845;
  
  public static final int textSpacerNoTitle = 2131296846;
  
  public static final int textStart = 2131296847;
  
  public static final int text_input_password_toggle = 2131296848;
  
  public static final int textinput_counter = 2131296849;
  
  public static final int textinput_error = 2131296850;
  
  public static final int textinput_helper_text = 2131296851;
  
  public static final int time = 2131296852;
  
  public static final int tips_share = 2131296853;
  
  public static final int title = 2131296854;
  
  /**
   * titleBar (2131296855) and title_bar (2131296857) are different constants. titleDividerNoCustom
   * sits between them because 'B' < 'D' < '_'.
   */
  public static final int titleBar = 2131296855;
  
  public static final int titleDividerNoCustom = 2131296856;
  
  public static final int title_bar = 2131296857;
  
  public static final int title_sep = 2131296858;
  
  public static final int title_template = 2131296859;
  
  public static final int tlj_agreement = 2131296860;
  
  public static final int toggle = 2131296861;
  
  public static final int top = 2131296862;
  
  public static final int topPanel = 2131296863;
  
  /**
   * This stem is 2131296862. Then topPanel (2131296863) precedes top_banner (2131296864) because
   * the capital 'P' sorts before '_'.
   */
  public static final int top_banner = 2131296864;
  
  /**
   * This stem (2131296865) comes before the two longer names that extend it (2131296866 and
   * 2131296867), since a prefix always sorts ahead of its extensions.
   */
  public static final int total_earnings = 2131296865;
  
  public static final int total_earnings_jd = 2131296866;
  
  public static final int total_earnings_taobao = 2131296867;
  
  public static final int total_points = 2131296868;
  
  public static final int touch_outside = 2131296869;
  
  public static final int track_checkbox = 2131296870;
  
  public static final int track_date = 2131296871;
  
  public static final int track_delete = 2131296872;
  
  public static final int tracks = 2131296873;
  
  public static final int trade_id = 2131296874;
  
  public static final int trans_account = 2131296875;
  
  public static final int trans_alipay = 2131296876;
  
  public static final int trans_alipay_time = 2131296877;
  
  public static final int trans_letao = 2131296878;
  
  public static final int trans_name = 2131296879;
  
  public static final int trans_remark = 2131296880;
  
  public static final int trans_time = 2131296881;
  
  public static final int transitionToEnd = 2131296882;
  
  public static final int transitionToStart = 2131296883;
  
  public static final int transition_current_scene = 2131296884;
  
  public static final int transition_layout_save = 2131296885;
  
  public static final int transition_position = 2131296886;
  
  public static final int transition_scene_layoutid_cache = 2131296887;
  
  public static final int transition_transform = 2131296888;
  
  public static final int triangle = 2131296889;
  
  public static final int tv_about_us_version = 2131296890;
  
  public static final int tv_ignore = 2131296891;
  
  public static final int tv_title = 2131296892;
  
  public static final int tv_update_info = 2131296893;
  
  public static final int uniform = 2131296894;
  
  public static final int unlabeled = 2131296895;
  
  public static final int up = 2131296896;
  
  /**
   * "useL" sorts before "user" because 'L' (76) is below 'r' (114). So this name is 2131296897.
   * The user names follow in the order userCenterFragment, userSettings, user_center.
   */
  public static final int useLogo = 2131296897;
  
  public static final int userCenterFragment = 2131296898;
  
  public static final int userSettings = 2131296899;
  
  public static final int user_center = 2131296900;
  
  public static final int user_center_list = 2131296901;
  
  public static final int user_icon = 2131296902;
  
  public static final int user_phone = 2131296903;
  
  public static final int user_settings = 2131296904;
  
  public static final int value_pay_account = 2131296905;
  
  public static final int value_real_name = 2131296906;
  
  public static final int view_offset_helper = 2131296907;
  
  public static final int visible = 2131296908;
  
  /**
   * webTitle (2131296909) and webView (2131296910) precede webviewload_monitor_cancel_point
   * (2131296911) because upper-case 'T' and 'V' sort below lower-case 'v'.
   */
  public static final int webTitle = 2131296909;
  
  public static final int webView = 2131296910;
  
  public static final int webviewload_monitor_cancel_point = 2131296911;
  
  public static final int withText = 2131296912;
  
  /**
   * withdrawDeposit (2131296913) and withdraw_deposit (2131296916) are separate values three
   * apart. The camel-case forms withdrawDeposit and withdrawRecordList come first because capitals
   * sort before '_'.
   */
  public static final int withdrawDeposit = 2131296913;
  
  public static final int withdrawRecordList = 2131296914;
  
  public static final int withdraw_amount = 2131296915;
  
  public static final int withdraw_deposit = 2131296916;
  
  public static final int withdraw_deposit_nav = 2131296917;
  
  public static final int withdraw_icon = 2131296918;
  
  public static final int withdraw_record = 2131296919;
  
  public static final int withdraw_record_list = 2131296920;
  
  public static final int withdraw_status = 2131296921;
  
  public static final int withdraw_time = 2131296922;
  
  public static final int wrap = 2131296923;
  
  /**
   * This is the last and largest constant. Its value minus the smallest, ALT, is 668, which gives
   * 669 constants in all. A value outside 2131296256 to 2131296924 matches none of the names here,
   * and all values are positive and below Integer.MAX_VALUE.
   */
  public static final int wrap_content = 2131296924;
}
