package com.elrebex.note;

public final class R$id {
  public static final int ALT = 2131296256;
  
  public static final int CTRL = 2131296257;
  
  public static final int FUNCTION = 2131296258;
  
  public static final int FixedBehind = 2131296259;
  
  public static final int FixedFront = 2131296260;
  
  public static final int META = 2131296261;
  
  public static final int MatchLayout = 2131296262;
  
  public static final int SHIFT = 2131296263;
  
  public static final int SYM = 2131296264;
  
  public static final int Scale = 2131296265;
  
  public static final int TMBr = 2131296266;
  
  public static final int TMNa_750_180 = 2131296267;
  
  public static final int TMNa_750_420 = 2131296268;
  
  public static final int Translate = 2131296269;
  
  public static final int about_app_name = 2131296270;
  
  public static final int about_logo = 2131296271;
  
  public static final int above = 2131296272;
  
  public static final int above_text = 2131296273;
  
  public static final int account_layout = 2131296274;
  
  public static final int action0 = 2131296275;
  
  public static final int action_bar = 2131296276;
  
  public static final int action_bar_activity_content = 2131296277;
  
  public static final int action_bar_container = 2131296278;
  
  public static final int action_bar_root = 2131296279;
  
  public static final int action_bar_spinner = 2131296280;
  
  public static final int action_bar_subtitle = 2131296281;
  
  public static final int action_bar_title = 2131296282;
  
  public static final int action_container = 2131296283;
  
  public static final int action_context_bar = 2131296284;
  
  public static final int action_divider = 2131296285;
  
  public static final int action_image = 2131296286;
  
  public static final int action_menu_divider = 2131296287;
  
  public static final int action_menu_presenter = 2131296288;
  
  public static final int action_mode_bar = 2131296289;
  
  public static final int action_mode_bar_stub = 2131296290;
  
  public static final int action_mode_close_button = 2131296291;
  
  public static final int action_text = 2131296292;
  
  public static final int actions = 2131296293;
  
  public static final int activity_chooser_view_content = 2131296294;
  
  public static final int activity_webview = 2131296295;
  
  public static final int ad_container = 2131296296;
  
  public static final int ad_icon = 2131296297;
  
  public static final int ad_image = 2131296298;
  
  public static final int ad_info_container = 2131296299;
  
  public static final int ad_pager_indicator = 2131296300;
  
  public static final int ad_placeholder = 2131296301;
  
  public static final int ad_viewpager = 2131296302;
  
  public static final int add = 2131296303;
  
  public static final int add_tag_container = 2131296304;
  
  public static final int adjust_photo_button_zone = 2131296305;
  
  public static final int admark = 2131296306;
  
  public static final int age_item = 2131296307;
  
  public static final int alertTitle = 2131296308;
  
  public static final int alert_tips = 2131296309;
  
  public static final int alert_tips_top = 2131296310;
  
  public static final int all = 2131296311;
  
  public static final int always = 2131296312;
  
  public static final int alwaysScroll = 2131296313;
  
  public static final int animationView = 2131296314;
  
  public static final int appBarLayout = 2131296315;
  
  public static final int app_action = 2131296316;
  
  public static final int app_bar_layout = 2131296317;
  
  public static final int app_download_detail = 2131296318;
  
  public static final int app_download_progress = 2131296319;
  
  public static final int app_grid_view = 2131296320;
  
  public static final int app_image = 2131296321;
  
  public static final int app_image_flag = 2131296322;
  
  public static final int app_list = 2131296323;
  
  public static final int app_list_btn = 2131296324;
  
  public static final int app_name = 2131296325;
  
  public static final int app_name_text = 2131296326;
  
  public static final int app_size = 2131296327;
  
  public static final int apply = 2131296328;
  
  public static final int async = 2131296329;
  
  public static final int author = 2131296330;
  
  public static final int author_container = 2131296331;
  
  public static final int authority_container = 2131296332;
  
  public static final int auto = 2131296333;
  
  public static final int auxiliary_line_view = 2131296334;
  
  public static final int avatar_container = 2131296335;
  
  public static final int back = 2131296336;
  
  public static final int back_button = 2131296337;
  
  public static final int background = 2131296338;
  
  public static final int background_crop_view_container = 2131296339;
  
  public static final int background_image_view = 2131296340;
  
  public static final int background_menu_item = 2131296341;
  
  public static final int background_menu_item_image = 2131296342;
  
  public static final int background_view = 2131296343;
  
  public static final int banner = 2131296344;
  
  public static final int bannerContainer = 2131296345;
  
  public static final int bannerDefaultImage = 2131296346;
  
  public static final int bannerTitle = 2131296347;
  
  public static final int bannerViewPager = 2131296348;
  
  public static final int banner_image = 2131296349;
  
  public static final int barrier = 2131296350;
  
  public static final int basic_setting_container = 2131296351;
  
  public static final int battery_icon = 2131296352;
  
  public static final int battery_logo = 2131296353;
  
  public static final int battery_percentage = 2131296354;
  
  public static final int beginning = 2131296355;
  
  public static final int below = 2131296356;
  
  public static final int below_text = 2131296357;
  
  public static final int bg = 2131296358;
  
  public static final int bgViewBottom = 2131296359;
  
  public static final int bg_view = 2131296360;
  
  public static final int bgm_content = 2131296361;
  
  public static final int blocking = 2131296362;
  
  public static final int blur = 2131296363;
  
  public static final int blur_image = 2131296364;
  
  public static final int bold = 2131296365;
  
  public static final int border_seeker = 2131296366;
  
  public static final int border_seeker_text = 2131296367;
  
  public static final int bottom = 2131296368;
  
  public static final int bottom_bar = 2131296369;
  
  public static final int bottom_to_top = 2131296370;
  
  public static final int bottom_tool_bar = 2131296371;
  
  public static final int browser_controller_back = 2131296372;
  
  public static final int browser_controller_back2 = 2131296373;
  
  public static final int browser_controller_title = 2131296374;
  
  public static final int btnAiMattingDetail = 2131296375;
  
  public static final int btnCancel = 2131296376;
  
  public static final int btnIKnow = 2131296377;
  
  public static final int btnReceive = 2131296378;
  
  public static final int btnSubmit = 2131296379;
  
  public static final int btnTitle = 2131296380;
  
  public static final int btnUpLoad = 2131296381;
  
  public static final int btnVipFree = 2131296382;
  
  public static final int btnWatchAd = 2131296383;
  
  public static final int btn_apply_center = 2131296384;
  
  public static final int btn_back = 2131296385;
  
  public static final int btn_buy = 2131296386;
  
  public static final int btn_cancel = 2131296387;
  
  public static final int btn_cancel_apply = 2131296388;
  
  public static final int btn_close = 2131296389;
  
  public static final int btn_community_top_search = 2131296390;
  
  public static final int btn_community_top_university = 2131296391;
  
  public static final int btn_confirm = 2131296392;
  
  public static final int btn_dismiss = 2131296393;
  
  public static final int btn_dismiss_tip = 2131296394;
  
  public static final int btn_diy_center = 2131296395;
  
  public static final int btn_diy_left = 2131296396;
  
  public static final int btn_download = 2131296397;
  
  public static final int btn_download_app = 2131296398;
  
  public static final int btn_get_coin_ok = 2131296399;
  
  public static final int btn_get_coin_receive_more = 2131296400;
  
  public static final int btn_install = 2131296401;
  
  public static final int btn_main_write = 2131296402;
  
  public static final int btn_new_theme = 2131296403;
  
  public static final int btn_note_top_classification = 2131296404;
  
  public static final int btn_note_top_vip = 2131296405;
  
  public static final int btn_notification_setting = 2131296406;
  
  public static final int btn_ok = 2131296407;
  
  public static final int btn_paper_minus = 2131296408;
  
  public static final int btn_paper_plus = 2131296409;
  
  public static final int btn_reset_pwd = 2131296410;
  
  public static final int btn_save = 2131296411;
  
  public static final int btn_send_feedback = 2131296412;
  
  public static final int btn_share = 2131296413;
  
  public static final int btn_shortcut_setting = 2131296414;
  
  public static final int btn_signin_immediately = 2131296415;
  
  public static final int btn_try = 2131296416;
  
  public static final int btn_upgrade = 2131296417;
  
  public static final int btn_use_or_buy = 2131296418;
  
  public static final int btn_user_agreement_ok = 2131296419;
  
  public static final int btn_weather_setting = 2131296420;
  
  public static final int btn_welfare_enter_market = 2131296421;
  
  public static final int btn_welfare_games_play = 2131296422;
  
  public static final int btn_welfare_invite_user = 2131296423;
  
  public static final int btn_welfare_signin_immediately = 2131296424;
  
  public static final int btn_welfare_watch_immediately = 2131296425;
  
  public static final int btn_welfare_xhs_attention = 2131296426;
  
  public static final int button = 2131296427;
  
  public static final int buttonPanel = 2131296428;
  
  public static final int button_0 = 2131296429;
  
  public static final int button_1 = 2131296430;
  
  public static final int button_2 = 2131296431;
  
  public static final int button_3 = 2131296432;
  
  public static final int button_4 = 2131296433;
  
  public static final int button_5 = 2131296434;
  
  public static final int button_6 = 2131296435;
  
  public static final int button_7 = 2131296436;
  
  public static final int button_8 = 2131296437;
  
  public static final int button_9 = 2131296438;
  
  public static final int button_cancel = 2131296439;
  
  public static final int button_container = 2131296440;
  
  public static final int button_delete = 2131296441;
  
  public static final int cancel = 2131296442;
  
  public static final int cancel_action = 2131296443;
  
  public static final int cancel_tv = 2131296444;
  
  public static final int card_view = 2131296445;
  
  public static final int cb_schedule = 2131296446;
  
  public static final int cb_signin_no_more_popup = 2131296447;
  
  public static final int center = 2131296448;
  
  public static final int centerLine1 = 2131296449;
  
  public static final int centerLine2 = 2131296450;
  
  public static final int center_crop = 2131296451;
  
  public static final int center_horizontal = 2131296452;
  
  public static final int center_inside = 2131296453;
  
  public static final int center_vertical = 2131296454;
  
  public static final int chains = 2131296455;
  
  public static final int checkbox = 2131296456;
  
  public static final int checkbox_download_main_package = 2131296457;
  
  public static final int choose_lock_type_view = 2131296458;
  
  public static final int choose_shape_view = 2131296459;
  
  public static final int chronometer = 2131296460;
  
  public static final int circle = 2131296461;
  
  public static final int circleIndicator = 2131296462;
  
  public static final int circle_progress = 2131296463;
  
  public static final int circular = 2131296464;
  
  public static final int clayout_content_wrapper = 2131296465;
  
  public static final int clear_edit_text = 2131296466;
  
  public static final int clip_horizontal = 2131296467;
  
  public static final int clip_vertical = 2131296468;
  
  public static final int close = 2131296469;
  
  public static final int close_button = 2131296470;
  
  public static final int close_guide = 2131296471;
  
  public static final int cola_item_app_icon = 2131296472;
  
  public static final int cola_item_app_name = 2131296473;
  
  public static final int cola_list_view = 2131296474;
  
  public static final int cola_progress_bar = 2131296475;
  
  public static final int collapseActionView = 2131296476;
  
  public static final int collapsingToolbarLayout = 2131296477;
  
  public static final int collect = 2131296478;
  
  public static final int color_bar_container = 2131296479;
  
  public static final int color_selector_bar = 2131296480;
  
  public static final int color_selector_bar_container = 2131296481;
  
  public static final int color_wallpaper_container = 2131296482;
  
  public static final int colored_text_view = 2131296483;
  
  public static final int comment_content = 2131296484;
  
  public static final int common_setting_container = 2131296485;
  
  public static final int conBottom = 2131296486;
  
  public static final int conGoodFriendInviteCode = 2131296487;
  
  public static final int conInviteCode = 2131296488;
  
  public static final int confirm = 2131296489;
  
  public static final int confirm_tv = 2131296490;
  
  public static final int constraint = 2131296491;
  
  public static final int constraintLayout = 2131296492;
  
  public static final int contact_qq = 2131296493;
  
  public static final int container = 2131296494;
  
  public static final int container_finger_print = 2131296495;
  
  public static final int content = 2131296496;
  
  public static final int contentPanel = 2131296497;
  
  public static final int content_btn = 2131296498;
  
  public static final int content_container = 2131296499;
  
  public static final int coordinator = 2131296500;
  
  public static final int cover_container = 2131296501;
  
  public static final int crb_ad = 2131296502;
  
  public static final int crb_attack = 2131296503;
  
  public static final int crb_obscene = 2131296504;
  
  public static final int crb_other = 2131296505;
  
  public static final int crb_plagiarism = 2131296506;
  
  public static final int crb_privacy = 2131296507;
  
  public static final int crop_image_view = 2131296508;
  
  public static final int ctrl_common_matting = 2131296509;
  
  public static final int ctrl_community_top_tab = 2131296510;
  
  public static final int ctrl_item_about = 2131296511;
  
  public static final int ctrl_item_clear_cache = 2131296512;
  
  public static final int ctrl_item_encourage = 2131296513;
  
  public static final int ctrl_item_feedback = 2131296514;
  
  public static final int ctrl_item_invite_code = 2131296515;
  
  public static final int ctrl_item_material_publish = 2131296516;
  
  public static final int ctrl_item_multi_language = 2131296517;
  
  public static final int ctrl_item_notification = 2131296518;
  
  public static final int ctrl_item_question = 2131296519;
  
  public static final int ctrl_item_url_switch = 2131296520;
  
  public static final int ctrl_market_material_tab = 2131296521;
  
  public static final int ctrl_mine_sign = 2131296522;
  
  public static final int ctrl_mine_user_info = 2131296523;
  
  public static final int ctrl_note_book_add = 2131296524;
  
  public static final int ctrl_note_book_normal = 2131296525;
  
  public static final int ctrl_note_book_page_dot = 2131296526;
  
  public static final int ctrl_note_book_scale_pager = 2131296527;
  
  public static final int ctrl_note_book_tile_recycler = 2131296528;
  
  public static final int ctrl_note_top_game = 2131296529;
  
  public static final int ctrl_note_top_message = 2131296530;
  
  public static final int ctrl_note_top_sign = 2131296531;
  
  public static final int ctrl_note_user_info = 2131296532;
  
  public static final int ctrl_tvbanner = 2131296533;
  
  public static final int ctrl_user_fans = 2131296534;
  
  public static final int ctrl_user_follow = 2131296535;
  
  public static final int ctrl_welfare_games = 2131296536;
  
  public static final int ctrl_welfare_invite = 2131296537;
  
  public static final int ctrl_welfare_signin = 2131296538;
  
  public static final int ctrl_welfare_watch_video = 2131296539;
  
  public static final int ctrl_welfare_xhs = 2131296540;
  
  public static final int custom = 2131296541;
  
  public static final int customPanel = 2131296542;
  
  public static final int custom_container = 2131296543;
  
  public static final int custom_wallpaper_container = 2131296544;
  
  public static final int dash_line = 2131296545;
  
  public static final int date = 2131296546;
  
  public static final int datepicker = 2131296547;
  
  public static final int day = 2131296548;
  
  public static final int debug = 2131296549;
  
  public static final int decor_content_parent = 2131296550;
  
  public static final int default_activity_button = 2131296551;
  
  public static final int delete = 2131296552;
  
  public static final int delete_tv = 2131296553;
  
  public static final int desc_item = 2131296554;
  
  public static final int design_bottom_sheet = 2131296555;
  
  public static final int design_menu_item_action_area = 2131296556;
  
  public static final int design_menu_item_action_area_stub = 2131296557;
  
  public static final int design_menu_item_text = 2131296558;
  
  public static final int design_navigation_view = 2131296559;
  
  public static final int dialog_message = 2131296560;
  
  public static final int diary_book = 2131296561;
  
  public static final int diary_book_container = 2131296562;
  
  public static final int diary_book_cover_container = 2131296563;
  
  public static final int diary_book_view = 2131296564;
  
  public static final int diary_container = 2131296565;
  
  public static final int diary_content = 2131296566;
  
  public static final int diary_indicator = 2131296567;
  
  public static final int diary_page_flip_view = 2131296568;
  
  public static final int diary_thumb_container = 2131296569;
  
  public static final int dimensions = 2131296570;
  
  public static final int direct = 2131296571;
  
  public static final int direction = 2131296572;
  
  public static final int disableHome = 2131296573;
  
  public static final int disabled = 2131296574;
  
  public static final int disclosure = 2131296575;
  
  public static final int divider = 2131296576;
  
  public static final int divider_0 = 2131296577;
  
  public static final int divider_1 = 2131296578;
  
  public static final int divider_bottom = 2131296579;
  
  public static final int divider_line = 2131296580;
  
  public static final int divider_line_0 = 2131296581;
  
  public static final int divider_line_1 = 2131296582;
  
  public static final int divider_top = 2131296583;
  
  public static final int diy_back_btn = 2131296584;
  
  public static final int diy_bottom_menu = 2131296585;
  
  public static final int diy_change_background = 2131296586;
  
  public static final int diy_free_mode = 2131296587;
  
  public static final int diy_sure_text = 2131296588;
  
  public static final int diy_use_btn = 2131296589;
  
  public static final int done = 2131296590;
  
  public static final int download_complete = 2131296591;
  
  public static final int drag = 2131296592;
  
  public static final int drag_lock = 2131296593;
  
  public static final int drag_lock_dest = 2131296594;
  
  public static final int drag_lock_dest_image = 2131296595;
  
  public static final int drag_lock_dest_title = 2131296596;
  
  public static final int drag_lock_source = 2131296597;
  
  public static final int drag_lock_source_image = 2131296598;
  
  public static final int drag_lock_source_title = 2131296599;
  
  public static final int drag_photo_view = 2131296600;
  
  public static final int drawer_layout = 2131296601;
  
  public static final int edit_query = 2131296602;
  
  public static final int edit_text = 2131296603;
  
  public static final int element_menu_container = 2131296604;
  
  public static final int email_item = 2131296605;
  
  public static final int email_title = 2131296606;
  
  public static final int empty = 2131296607;
  
  public static final int empty_tip_container = 2131296608;
  
  public static final int enable_service_text = 2131296609;
  
  public static final int end = 2131296610;
  
  public static final int end_padder = 2131296611;
  
  public static final int enhance = 2131296612;
  
  public static final int enterAlways = 2131296613;
  
  public static final int enterAlwaysCollapsed = 2131296614;
  
  public static final int etContent = 2131296615;
  
  public static final int etFriendInviteCode = 2131296616;
  
  public static final int et_above_font = 2131296617;
  
  public static final int et_add_tag = 2131296618;
  
  public static final int et_answer = 2131296619;
  
  public static final int et_below_font = 2131296620;
  
  public static final int et_book_name = 2131296621;
  
  public static final int et_comment_input = 2131296622;
  
  public static final int et_contact_info = 2131296623;
  
  public static final int et_content = 2131296624;
  
  public static final int et_desc = 2131296625;
  
  public static final int et_diary_title = 2131296626;
  
  public static final int et_email = 2131296627;
  
  public static final int et_feedback = 2131296628;
  
  public static final int et_font = 2131296629;
  
  public static final int et_music_name = 2131296630;
  
  public static final int et_name = 2131296631;
  
  public static final int et_password = 2131296632;
  
  public static final int et_phone_number = 2131296633;
  
  public static final int et_report_content = 2131296634;
  
  public static final int et_search = 2131296635;
  
  public static final int et_secure_quetion = 2131296636;
  
  public static final int et_text_content = 2131296637;
  
  public static final int et_verification_code = 2131296638;
  
  public static final int et_verify_code = 2131296639;
  
  public static final int exitUntilCollapsed = 2131296640;
  
  public static final int expand_activities_button = 2131296641;
  
  public static final int expanded_menu = 2131296642;
  
  public static final int fake = 2131296643;
  
  public static final int feed_back = 2131296644;
  
  public static final int feed_back_text = 2131296645;
  
  public static final int feedback_button = 2131296646;
  
  public static final int fill = 2131296647;
  
  public static final int fill_horizontal = 2131296648;
  
  public static final int fill_vertical = 2131296649;
  
  public static final int filled = 2131296650;
  
  public static final int finish_input = 2131296651;
  
  public static final int fit_center = 2131296652;
  
  public static final int fit_end = 2131296653;
  
  public static final int fit_start = 2131296654;
  
  public static final int fit_xy = 2131296655;
  
  public static final int fixed = 2131296656;
  
  public static final int fl_container = 2131296657;
  
  public static final int fl_detail_container = 2131296658;
  
  public static final int fl_diary_content = 2131296659;
  
  public static final int fl_edit_menu_container = 2131296660;
  
  public static final int fl_font_container = 2131296661;
  
  public static final int fl_fragment_container = 2131296662;
  
  public static final int fl_fragment_content = 2131296663;
  
  public static final int fl_image_container = 2131296664;
  
  public static final int fl_line_container = 2131296665;
  
  public static final int fl_login_container = 2131296666;
  
  public static final int fl_menu_container = 2131296667;
  
  public static final int fl_stage_container = 2131296668;
  
  public static final int fl_title_container = 2131296669;
  
  public static final int flayout_fragment_container = 2131296670;
  
  public static final int flayout_image_matting_content = 2131296671;
  
  public static final int flow_layout = 2131296672;
  
  public static final int foreground = 2131296673;
  
  public static final int forever = 2131296674;
  
  public static final int fragment_container = 2131296675;
  
  public static final int fragment_content = 2131296676;
  
  public static final int fragment_tab_host = 2131296677;
  
  public static final int frameLayout = 2131296678;
  
  public static final int free_lock = 2131296679;
  
  public static final int function_bar_container = 2131296680;
  
  public static final int gdt_media_view = 2131296681;
  
  public static final int ghost_view = 2131296682;
  
  public static final int glide_custom_view_target_tag = 2131296683;
  
  public static final int gone = 2131296684;
  
  public static final int grey_line = 2131296685;
  
  public static final int grid = 2131296686;
  
  public static final int grid_installed_apps = 2131296687;
  
  public static final int grid_shortcut_apps = 2131296688;
  
  public static final int grid_view = 2131296689;
  
  public static final int group_divider = 2131296690;
  
  public static final int groups = 2131296691;
  
  public static final int guide_mask = 2131296692;
  
  public static final int guide_mask_view = 2131296693;
  
  public static final int guideline = 2131296694;
  
  public static final int ha_webview = 2131296695;
  
  public static final int half_round = 2131296696;
  
  public static final int height = 2131296697;
  
  public static final int hint = 2131296698;
  
  public static final int hint_message = 2131296699;
  
  public static final int home = 2131296700;
  
  public static final int homeAsUp = 2131296701;
  
  public static final int horizontal = 2131296702;
  
  public static final int horizontal_divider = 2131296703;
  
  public static final int hot_flow_layout = 2131296704;
  
  public static final int hot_seach_title = 2131296705;
  
  public static final int hot_tag_gridview = 2131296706;
  
  public static final int hour = 2131296707;
  
  public static final int ib_add_tag = 2131296708;
  
  public static final int ib_close = 2131296709;
  
  public static final int ib_collection = 2131296710;
  
  public static final int ib_color = 2131296711;
  
  public static final int ib_delete = 2131296712;
  
  public static final int ib_drap = 2131296713;
  
  public static final int ib_eraser_mode = 2131296714;
  
  public static final int ib_font = 2131296715;
  
  public static final int ib_hide = 2131296716;
  
  public static final int ib_keyboard = 2131296717;
  
  public static final int ib_large = 2131296718;
  
  public static final int ib_middle = 2131296719;
  
  public static final int ib_ok = 2131296720;
  
  public static final int ib_paint_mode = 2131296721;
  
  public static final int ib_redo = 2131296722;
  
  public static final int ib_share = 2131296723;
  
  public static final int ib_size_minus = 2131296724;
  
  public static final int ib_size_plus = 2131296725;
  
  public static final int ib_small = 2131296726;
  
  public static final int ib_undo = 2131296727;
  
  public static final int ib_use = 2131296728;
  
  public static final int ib_very_large = 2131296729;
  
  public static final int ib_very_small = 2131296730;
  
  public static final int icon = 2131296731;
  
  public static final int icon_group = 2131296732;
  
  public static final int ifRoom = 2131296733;
  
  public static final int image = 2131296734;
  
  public static final int image1 = 2131296735;
  
  public static final int image2 = 2131296736;
  
  public static final int image_button_of_back = 2131296737;
  
  public static final int image_container = 2131296738;
  
  public static final int image_content = 2131296739;
  
  public static final int image_gif = 2131296740;
  
  public static final int image_lock = 2131296741;
  
  public static final int image_of_plugin = 2131296742;
  
  public static final int img = 2131296743;
  
  public static final int img_app_logo = 2131296744;
  
  public static final int img_icon = 2131296745;
  
  public static final int img_poster = 2131296746;
  
  public static final int imgv_close = 2131296747;
  
  public static final int imgv_get_coin_close = 2131296748;
  
  public static final int imgv_note_book_page_dot = 2131296749;
  
  public static final int imgv_note_top_welfare = 2131296750;
  
  public static final int imgv_signin_close = 2131296751;
  
  public static final int imgv_signin_gold_coin_icon = 2131296752;
  
  public static final int imgv_user_avatar = 2131296753;
  
  public static final int imgv_user_talent = 2131296754;
  
  public static final int imgv_user_vip = 2131296755;
  
  public static final int imgv_vip_flag = 2131296756;
  
  public static final int imgv_welfare = 2131296757;
  
  public static final int imgv_welfare_back = 2131296758;
  
  public static final int imgv_welfare_games_icon = 2131296759;
  
  public static final int imgv_welfare_xhs_icon = 2131296760;
  
  public static final int index_container = 2131296761;
  
  public static final int indicator = 2131296762;
  
  public static final int indicatorInside = 2131296763;
  
  public static final int info = 2131296764;
  
  public static final int info_bar = 2131296765;
  
  public static final int info_container = 2131296766;
  
  public static final int info_divider = 2131296767;
  
  public static final int input_1 = 2131296768;
  
  public static final int input_2 = 2131296769;
  
  public static final int input_3 = 2131296770;
  
  public static final int input_4 = 2131296771;
  
  public static final int input_container = 2131296772;
  
  public static final int input_edit = 2131296773;
  
  public static final int interested_hlist_view = 2131296774;
  
  public static final int invisible = 2131296775;
  
  public static final int italic = 2131296776;
  
  public static final int italic_bold = 2131296777;
  
  public static final int item_about = 2131296778;
  
  public static final int item_account = 2131296779;
  
  public static final int item_clear_cache = 2131296780;
  
  public static final int item_collage = 2131296781;
  
  public static final int item_email = 2131296782;
  
  public static final int item_encourage = 2131296783;
  
  public static final int item_feedback = 2131296784;
  
  public static final int item_game = 2131296785;
  
  public static final int item_list = 2131296786;
  
  public static final int item_material_publish = 2131296787;
  
  public static final int item_message = 2131296788;
  
  public static final int item_multi_language = 2131296789;
  
  public static final int item_notification = 2131296790;
  
  public static final int item_password = 2131296791;
  
  public static final int item_phone = 2131296792;
  
  public static final int item_qq = 2131296793;
  
  public static final int item_qq_group = 2131296794;
  
  public static final int item_question = 2131296795;
  
  public static final int item_recycle_bin = 2131296796;
  
  public static final int item_shop = 2131296797;
  
  public static final int item_sign = 2131296798;
  
  public static final int item_topic = 2131296799;
  
  public static final int item_touch_helper_previous_elevation = 2131296800;
  
  public static final int item_typeface_template_detail = 2131296801;
  
  public static final int item_upload = 2131296802;
  
  public static final int item_url_switch = 2131296803;
  
  public static final int item_wall_paper_img = 2131296804;
  
  public static final int item_wechat = 2131296805;
  
  public static final int item_weibo = 2131296806;
  
  public static final int ivAdImage = 2131296807;
  
  public static final int ivAdRemoval = 2131296808;
  
  public static final int ivAiMatting = 2131296809;
  
  public static final int ivArrow = 2131296810;
  
  public static final int ivAvatar = 2131296811;
  
  public static final int ivBg = 2131296812;
  
  public static final int ivBgBottom = 2131296813;
  
  public static final int ivBgTop = 2131296814;
  
  public static final int ivClose = 2131296815;
  
  public static final int ivCloudSave = 2131296816;
  
  public static final int ivDismiss = 2131296817;
  
  public static final int ivFilterImage = 2131296818;
  
  public static final int ivHide = 2131296819;
  
  public static final int ivImage = 2131296820;
  
  public static final int ivIsVip = 2131296821;
  
  public static final int ivLock = 2131296822;
  
  public static final int ivNewFilterStar = 2131296823;
  
  public static final int ivNewStickyStar = 2131296824;
  
  public static final int ivNewTemplatestar = 2131296825;
  
  public static final int ivNewVIPColorStar = 2131296826;
  
  public static final int ivNewWallpaperStar = 2131296827;
  
  public static final int ivVipIcon = 2131296828;
  
  public static final int ivWaterMakerRemoval = 2131296829;
  
  public static final int iv_add = 2131296830;
  
  public static final int iv_add_tag = 2131296831;
  
  public static final int iv_app_icon = 2131296832;
  
  public static final int iv_arrow_down = 2131296833;
  
  public static final int iv_article_img = 2131296834;
  
  public static final int iv_author = 2131296835;
  
  public static final int iv_auto_save = 2131296836;
  
  public static final int iv_auxiliary_line = 2131296837;
  
  public static final int iv_avatar = 2131296838;
  
  public static final int iv_back = 2131296839;
  
  public static final int iv_background = 2131296840;
  
  public static final int iv_bottom = 2131296841;
  
  public static final int iv_bottom_close = 2131296842;
  
  public static final int iv_change_layout = 2131296843;
  
  public static final int iv_check = 2131296844;
  
  public static final int iv_clear = 2131296845;
  
  public static final int iv_close = 2131296846;
  
  public static final int iv_collect = 2131296847;
  
  public static final int iv_color = 2131296848;
  
  public static final int iv_color_wallpaper = 2131296849;
  
  public static final int iv_comment = 2131296850;
  
  public static final int iv_cover = 2131296851;
  
  public static final int iv_curve = 2131296852;
  
  public static final int iv_custom_wallpaper = 2131296853;
  
  public static final int iv_delete = 2131296854;
  
  public static final int iv_detail_back = 2131296855;
  
  public static final int iv_diary = 2131296856;
  
  public static final int iv_diary_book = 2131296857;
  
  public static final int iv_diary_book_cover = 2131296858;
  
  public static final int iv_diary_book_setting = 2131296859;
  
  public static final int iv_diary_book_type = 2131296860;
  
  public static final int iv_diary_check = 2131296861;
  
  public static final int iv_diary_pic = 2131296862;
  
  public static final int iv_diary_thumb = 2131296863;
  
  public static final int iv_dir_cover = 2131296864;
  
  public static final int iv_diy = 2131296865;
  
  public static final int iv_down = 2131296866;
  
  public static final int iv_drag_to_sort = 2131296867;
  
  public static final int iv_drop_down = 2131296868;
  
  public static final int iv_edit = 2131296869;
  
  public static final int iv_edit_cover = 2131296870;
  
  public static final int iv_enter = 2131296871;
  
  public static final int iv_exit_bg = 2131296872;
  
  public static final int iv_exit_close_ad = 2131296873;
  
  public static final int iv_finger_print = 2131296874;
  
  public static final int iv_follow = 2131296875;
  
  public static final int iv_frame = 2131296876;
  
  public static final int iv_game = 2131296877;
  
  public static final int iv_guide0 = 2131296878;
  
  public static final int iv_guide1 = 2131296879;
  
  public static final int iv_guide2 = 2131296880;
  
  public static final int iv_guide3 = 2131296881;
  
  public static final int iv_guide_arrow = 2131296882;
  
  public static final int iv_guide_close = 2131296883;
  
  public static final int iv_guide_desc = 2131296884;
  
  public static final int iv_guide_ok = 2131296885;
  
  public static final int iv_guide_write_diary = 2131296886;
  
  public static final int iv_guide_write_note = 2131296887;
  
  public static final int iv_header = 2131296888;
  
  public static final int iv_help = 2131296889;
  
  public static final int iv_hide = 2131296890;
  
  public static final int iv_icon = 2131296891;
  
  public static final int iv_indicator = 2131296892;
  
  public static final int iv_info = 2131296893;
  
  public static final int iv_jacket = 2131296894;
  
  public static final int iv_large_thumb = 2131296895;
  
  public static final int iv_layer = 2131296896;
  
  public static final int iv_like = 2131296897;
  
  public static final int iv_line = 2131296898;
  
  public static final int iv_line_spacing_minus = 2131296899;
  
  public static final int iv_line_spacing_plus = 2131296900;
  
  public static final int iv_loading = 2131296901;
  
  public static final int iv_lock_checked = 2131296902;
  
  public static final int iv_lock_image = 2131296903;
  
  public static final int iv_lock_unchecked = 2131296904;
  
  public static final int iv_made = 2131296905;
  
  public static final int iv_make_design = 2131296906;
  
  public static final int iv_manager = 2131296907;
  
  public static final int iv_message = 2131296908;
  
  public static final int iv_more = 2131296909;
  
  public static final int iv_multi_select = 2131296910;
  
  public static final int iv_na = 2131296911;
  
  public static final int iv_next_page = 2131296912;
  
  public static final int iv_no_comment = 2131296913;
  
  public static final int iv_note_cover = 2131296914;
  
  public static final int iv_note_image = 2131296915;
  
  public static final int iv_notification = 2131296916;
  
  public static final int iv_notification_clean = 2131296917;
  
  public static final int iv_ok = 2131296918;
  
  public static final int iv_open = 2131296919;
  
  public static final int iv_original_theme_lable = 2131296920;
  
  public static final int iv_pager = 2131296921;
  
  public static final int iv_paint = 2131296922;
  
  public static final int iv_paint_material = 2131296923;
  
  public static final int iv_paint_size = 2131296924;
  
  public static final int iv_password_visibility = 2131296925;
  
  public static final int iv_phone_ad = 2131296926;
  
  public static final int iv_photo = 2131296927;
  
  public static final int iv_photo_pick = 2131296928;
  
  public static final int iv_play = 2131296929;
  
  public static final int iv_pre_page = 2131296930;
  
  public static final int iv_precise_mode = 2131296931;
  
  public static final int iv_print = 2131296932;
  
  public static final int iv_privacy_back = 2131296933;
  
  public static final int iv_publish = 2131296934;
  
  public static final int iv_recommend = 2131296935;
  
  public static final int iv_redo = 2131296936;
  
  public static final int iv_right = 2131296937;
  
  public static final int iv_root_diary = 2131296938;
  
  public static final int iv_scale_11 = 2131296939;
  
  public static final int iv_scale_169 = 2131296940;
  
  public static final int iv_scale_43 = 2131296941;
  
  public static final int iv_search = 2131296942;
  
  public static final int iv_search_content_clear = 2131296943;
  
  public static final int iv_search_icon = 2131296944;
  
  public static final int iv_select_bgm = 2131296945;
  
  public static final int iv_selected = 2131296946;
  
  public static final int iv_setting = 2131296947;
  
  public static final int iv_shape = 2131296948;
  
  public static final int iv_share = 2131296949;
  
  public static final int iv_size0 = 2131296950;
  
  public static final int iv_size1 = 2131296951;
  
  public static final int iv_size2 = 2131296952;
  
  public static final int iv_size3 = 2131296953;
  
  public static final int iv_size4 = 2131296954;
  
  public static final int iv_size5 = 2131296955;
  
  public static final int iv_size6 = 2131296956;
  
  public static final int iv_size7 = 2131296957;
  
  public static final int iv_sound_mute = 2131296958;
  
  public static final int iv_sticky = 2131296959;
  
  public static final int iv_sticky_group = 2131296960;
  
  public static final int iv_sticky_group_icon = 2131296961;
  
  public static final int iv_sticky_group_thumb = 2131296962;
  
  public static final int iv_style = 2131296963;
  
  public static final int iv_sub_icon = 2131296964;
  
  public static final int iv_tag = 2131296965;
  
  public static final int iv_talent = 2131296966;
  
  public static final int iv_talent_level = 2131296967;
  
  public static final int iv_talent_level_color = 2131296968;
  
  public static final int iv_template = 2131296969;
  
  public static final int iv_test = 2131296970;
  
  public static final int iv_text_align = 2131296971;
  
  public static final int iv_text_shadow = 2131296972;
  
  public static final int iv_tip = 2131296973;
  
  public static final int iv_top = 2131296974;
  
  public static final int iv_top_cover = 2131296975;
  
  public static final int iv_top_cover_blur = 2131296976;
  
  public static final int iv_topic_cover = 2131296977;
  
  public static final int iv_typeface = 2131296978;
  
  public static final int iv_typeface_thumb = 2131296979;
  
  public static final int iv_undo = 2131296980;
  
  public static final int iv_unlock = 2131296981;
  
  public static final int iv_up = 2131296982;
  
  public static final int iv_user_img = 2131296983;
  
  public static final int iv_user_vip = 2131296984;
  
  public static final int iv_vip = 2131296985;
  
  public static final int iv_vip_icon = 2131296986;
  
  public static final int iv_wallpaper = 2131296987;
  
  public static final int iv_wallpaper_footer = 2131296988;
  
  public static final int iv_wallpaper_header = 2131296989;
  
  public static final int iv_watermark = 2131296990;
  
  public static final int iv_weather_icon = 2131296991;
  
  public static final int iv_write = 2131296992;
  
  public static final int iv_write_diary = 2131296993;
  
  public static final int iv_write_note = 2131296994;
  
  public static final int keep = 2131296995;
  
  public static final int keep_discard = 2131296996;
  
  public static final int label = 2131296997;
  
  public static final int labeled = 2131296998;
  
  public static final int lander_TMBr = 2131296999;
  
  public static final int largeLabel = 2131297000;
  
  public static final int large_thumbnail = 2131297001;
  
  public static final int later_button = 2131297002;
  
  public static final int lay_down = 2131297003;
  
  public static final int layer_container = 2131297004;
  
  public static final int layout_container = 2131297005;
  
  public static final int layout_frame = 2131297006;
  
  public static final int layout_keyboard = 2131297007;
  
  public static final int layout_sentence = 2131297008;
  
  public static final int left = 2131297009;
  
  public static final int leftLine = 2131297010;
  
  public static final int left_edit = 2131297011;
  
  public static final int left_title = 2131297012;
  
  public static final int left_to_right = 2131297013;
  
  public static final int level1 = 2131297014;
  
  public static final int level2 = 2131297015;
  
  public static final int level3 = 2131297016;
  
  public static final int level4 = 2131297017;
  
  public static final int level5 = 2131297018;
  
  public static final int level_large = 2131297019;
  
  public static final int level_medium = 2131297020;
  
  public static final int level_micro = 2131297021;
  
  public static final int level_small = 2131297022;
  
  public static final int line = 2131297023;
  
  public static final int line1 = 2131297024;
  
  public static final int line3 = 2131297025;
  
  public static final int lineBottom = 2131297026;
  
  public static final int lineTop = 2131297027;
  
  public static final int linearCoupon = 2131297028;
  
  public static final int linearMenu = 2131297029;
  
  public static final int linearPrint = 2131297030;
  
  public static final int linearThickness = 2131297031;
  
  public static final int linear_layout = 2131297032;
  
  public static final int list = 2131297033;
  
  public static final int listMode = 2131297034;
  
  public static final int list_container = 2131297035;
  
  public static final int list_item = 2131297036;
  
  public static final int live_progress_cancel = 2131297037;
  
  public static final int llUse = 2131297038;
  
  public static final int ll_bottom = 2131297039;
  
  public static final int ll_bottom_bar = 2131297040;
  
  public static final int ll_bottom_font_element = 2131297041;
  
  public static final int ll_bottom_font_title = 2131297042;
  
  public static final int ll_color = 2131297043;
  
  public static final int ll_container = 2131297044;
  
  public static final int ll_crop_menu = 2131297045;
  
  public static final int ll_diary_bottom = 2131297046;
  
  public static final int ll_diary_count_container = 2131297047;
  
  public static final int ll_down = 2131297048;
  
  public static final int ll_download = 2131297049;
  
  public static final int ll_item_container = 2131297050;
  
  public static final int ll_large = 2131297051;
  
  public static final int ll_large_thumb_container = 2131297052;
  
  public static final int ll_menu_container = 2131297053;
  
  public static final int ll_middle = 2131297054;
  
  public static final int ll_notification_container = 2131297055;
  
  public static final int ll_pattern = 2131297056;
  
  public static final int ll_picker_container = 2131297057;
  
  public static final int ll_pop_container = 2131297058;
  
  public static final int ll_small = 2131297059;
  
  public static final int ll_tag = 2131297060;
  
  public static final int ll_tape = 2131297061;
  
  public static final int ll_text_bottom_bar = 2131297062;
  
  public static final int ll_times_count_down_container = 2131297063;
  
  public static final int ll_tips = 2131297064;
  
  public static final int ll_top = 2131297065;
  
  public static final int ll_up = 2131297066;
  
  public static final int ll_very_large = 2131297067;
  
  public static final int ll_very_small = 2131297068;
  
  public static final int llayout_addframe_and_cutshape_content = 2131297069;
  
  public static final int llayout_fans_and_follow = 2131297070;
  
  public static final int llayout_get_coin_content = 2131297071;
  
  public static final int llayout_main_bottom = 2131297072;
  
  public static final int llayout_matting_edit_title_bar = 2131297073;
  
  public static final int llayout_mine_function = 2131297074;
  
  public static final int llayout_note_scale_page_classification = 2131297075;
  
  public static final int llayout_note_tile_classification = 2131297076;
  
  public static final int llayout_signin_content = 2131297077;
  
  public static final int load_view = 2131297078;
  
  public static final int loading = 2131297079;
  
  public static final int loading_view = 2131297080;
  
  public static final int local_wallpaper_empty = 2131297081;
  
  public static final int lock_compatibility_detection = 2131297082;
  
  public static final int lock_compatibility_detection_setting = 2131297083;
  
  public static final int lock_fragment_container = 2131297084;
  
  public static final int lock_loading_view = 2131297085;
  
  public static final int lock_menu_item = 2131297086;
  
  public static final int lock_menu_item_image = 2131297087;
  
  public static final int lock_picture_item = 2131297088;
  
  public static final int lock_picture_item_image = 2131297089;
  
  public static final int lock_screen_fail_tips = 2131297090;
  
  public static final int lock_screen_report = 2131297091;
  
  public static final int lock_screen_root_container = 2131297092;
  
  public static final int lock_screen_stage_view = 2131297093;
  
  public static final int lock_view_container = 2131297094;
  
  public static final int lockscreen_disappear = 2131297095;
  
  public static final int lomo = 2131297096;
  
  public static final int lv_diary_book = 2131297097;
  
  public static final int lv_diary_book_catalog = 2131297098;
  
  public static final int lv_list = 2131297099;
  
  public static final int main_layout = 2131297100;
  
  public static final int main_menu = 2131297101;
  
  public static final int manual_text = 2131297102;
  
  public static final int mark = 2131297103;
  
  public static final int mask = 2131297104;
  
  public static final int mask_view = 2131297105;
  
  public static final int masked = 2131297106;
  
  public static final int match_parent_image = 2131297107;
  
  public static final int material_category_tab_layout = 2131297108;
  
  public static final int material_container = 2131297109;
  
  public static final int matrix = 2131297110;
  
  public static final int media_actions = 2131297111;
  
  public static final int menu_item_title = 2131297112;
  
  public static final int menu_view_container = 2131297113;
  
  public static final int message = 2131297114;
  
  public static final int message_setting_item = 2131297115;
  
  public static final int message_tv = 2131297116;
  
  public static final int message_view_pager = 2131297117;
  
  public static final int mf_pull_to_refresh_view = 2131297118;
  
  public static final int middle = 2131297119;
  
  public static final int min = 2131297120;
  
  public static final int mini = 2131297121;
  
  public static final int missed_phone_call_icon = 2131297122;
  
  public static final int missed_phone_call_text = 2131297123;
  
  public static final int month = 2131297124;
  
  public static final int more_btn = 2131297125;
  
  public static final int more_container = 2131297126;
  
  public static final int mtrl_child_content_container = 2131297127;
  
  public static final int mtrl_internal_children_alpha_tag = 2131297128;
  
  public static final int multi_select_view = 2131297129;
  
  public static final int multiply = 2131297130;
  
  public static final int music_container = 2131297131;
  
  public static final int my_collection_empty = 2131297132;
  
  public static final int my_grid_view = 2131297133;
  
  public static final int my_original_theme_empty = 2131297134;
  
  public static final int my_profile_tracker = 2131297135;
  
  public static final int my_view_pager = 2131297136;
  
  public static final int my_viewpager = 2131297137;
  
  public static final int name_item = 2131297138;
  
  public static final int nativeADContainer = 2131297139;
  
  public static final int native_ad_container = 2131297140;
  
  public static final int navigation_header_container = 2131297141;
  
  public static final int navigation_view = 2131297142;
  
  public static final int negative_text = 2131297143;
  
  public static final int network_error = 2131297144;
  
  public static final int network_error_view = 2131297145;
  
  public static final int network_hint = 2131297146;
  
  public static final int network_hint_empty = 2131297147;
  
  public static final int network_hint_empty_reload = 2131297148;
  
  public static final int network_hint_empty_text = 2131297149;
  
  public static final int network_hint_text = 2131297150;
  
  public static final int network_loading = 2131297151;
  
  public static final int never = 2131297152;
  
  public static final int new_qq_msg_icon = 2131297153;
  
  public static final int new_qq_msg_text = 2131297154;
  
  public static final int new_sms_icon = 2131297155;
  
  public static final int new_sms_text = 2131297156;
  
  public static final int new_wechat_msg_icon = 2131297157;
  
  public static final int new_wechat_msg_text = 2131297158;
  
  public static final int no_password = 2131297159;
  
  public static final int none = 2131297160;
  
  public static final int normal = 2131297161;
  
  public static final int note_color_view = 2131297162;
  
  public static final int note_edit_container = 2131297163;
  
  public static final int notification_background = 2131297164;
  
  public static final int notification_bar_network_icon = 2131297165;
  
  public static final int notification_list = 2131297166;
  
  public static final int notification_main_column = 2131297167;
  
  public static final int notification_main_column_container = 2131297168;
  
  public static final int notification_setting_item = 2131297169;
  
  public static final int np__decrement = 2131297170;
  
  public static final int np__increment = 2131297171;
  
  public static final int np__numberpicker_input = 2131297172;
  
  public static final int numIndicator = 2131297173;
  
  public static final int numIndicatorInside = 2131297174;
  
  public static final int ok_button = 2131297175;
  
  public static final int opacity_seeker = 2131297176;
  
  public static final int opacity_seeker_text = 2131297177;
  
  public static final int open = 2131297178;
  
  public static final int option_container = 2131297179;
  
  public static final int option_narrow = 2131297180;
  
  public static final int option_title = 2131297181;
  
  public static final int options1 = 2131297182;
  
  public static final int options2 = 2131297183;
  
  public static final int options3 = 2131297184;
  
  public static final int optionspicker = 2131297185;
  
  public static final int outline = 2131297186;
  
  public static final int outmost_container = 2131297187;
  
  public static final int oval = 2131297188;
  
  public static final int packed = 2131297189;
  
  public static final int paint_container = 2131297190;
  
  public static final int paint_menu_item = 2131297191;
  
  public static final int paint_panel = 2131297192;
  
  public static final int parallax = 2131297193;
  
  public static final int parent = 2131297194;
  
  public static final int parentPanel = 2131297195;
  
  public static final int parent_matrix = 2131297196;
  
  public static final int password_grid_view = 2131297197;
  
  public static final int password_input_indicator = 2131297198;
  
  public static final int password_input_layout = 2131297199;
  
  public static final int password_keyboard = 2131297200;
  
  public static final int password_lock_view = 2131297201;
  
  public static final int password_trip = 2131297202;
  
  public static final int password_type_popupwindow_title = 2131297203;
  
  public static final int pattern_lock = 2131297204;
  
  public static final int pb_four = 2131297205;
  
  public static final int pb_one = 2131297206;
  
  public static final int pb_three = 2131297207;
  
  public static final int pb_two = 2131297208;
  
  public static final int percent = 2131297209;
  
  public static final int permission_list = 2131297210;
  
  public static final int phone_signal = 2131297211;
  
  public static final int photoPagerFragment = 2131297212;
  
  public static final int photo_view = 2131297213;
  
  public static final int pickers = 2131297214;
  
  public static final int picture_menu_item = 2131297215;
  
  public static final int picture_text = 2131297216;
  
  public static final int pin = 2131297217;
  
  public static final int plugin_edit_view = 2131297218;
  
  public static final int plugin_menu_item = 2131297219;
  
  public static final int plugin_preview_container = 2131297220;
  
  public static final int positive_text = 2131297221;
  
  public static final int prg_welfare_watch_progress = 2131297222;
  
  public static final int price = 2131297223;
  
  public static final int privacy_webview = 2131297224;
  
  public static final int problem_edittext = 2131297225;
  
  public static final int progress = 2131297226;
  
  public static final int progress_bar = 2131297227;
  
  public static final int progress_bar_parent = 2131297228;
  
  public static final int progress_circular = 2131297229;
  
  public static final int progress_horizontal = 2131297230;
  
  public static final int progressbar = 2131297231;
  
  public static final int property_btn = 2131297232;
  
  public static final int pull_out = 2131297233;
  
  public static final int pull_to_load_text = 2131297234;
  
  public static final int pull_to_refresh_footer_line = 2131297235;
  
  public static final int pull_to_refresh_header_loadingview = 2131297236;
  
  public static final int pull_to_refresh_text = 2131297237;
  
  public static final int qq_edittext = 2131297238;
  
  public static final int question_item = 2131297239;
  
  public static final int radio = 2131297240;
  
  public static final int radio_c_degree = 2131297241;
  
  public static final int radio_f_degree = 2131297242;
  
  public static final int radio_group_degree = 2131297243;
  
  public static final int rcv_sentence = 2131297244;
  
  public static final int recent_flow_layout = 2131297245;
  
  public static final int recommend = 2131297246;
  
  public static final int rect = 2131297247;
  
  public static final int recyclerFilterList = 2131297248;
  
  public static final int recyclerViewFilter = 2131297249;
  
  public static final int recyclerViewNewSticky = 2131297250;
  
  public static final int recyclerViewNewTemplate = 2131297251;
  
  public static final int recyclerViewNewWallpaper = 2131297252;
  
  public static final int recyclerViewVipColor = 2131297253;
  
  public static final int recyv_signin_infos = 2131297254;
  
  public static final int recyv_university_content = 2131297255;
  
  public static final int recyv_welfare_signin_content = 2131297256;
  
  public static final int red_dot = 2131297257;
  
  public static final int refresh_layout = 2131297258;
  
  public static final int remove_btn = 2131297259;
  
  public static final int remove_mutil_locksreen = 2131297260;
  
  public static final int reply_container = 2131297261;
  
  public static final int result_gridview = 2131297262;
  
  public static final int retry = 2131297263;
  
  public static final int retry_reload = 2131297264;
  
  public static final int retry_reload_layout = 2131297265;
  
  public static final int right = 2131297266;
  
  public static final int rightLine = 2131297267;
  
  public static final int right_icon = 2131297268;
  
  public static final int right_side = 2131297269;
  
  public static final int right_title = 2131297270;
  
  public static final int right_to_left = 2131297271;
  
  public static final int ring = 2131297272;
  
  public static final int rl_bottom_slide_element = 2131297273;
  
  public static final int rl_check_container = 2131297274;
  
  public static final int rl_color_container = 2131297275;
  
  public static final int rl_container = 2131297276;
  
  public static final int rl_root = 2131297277;
  
  public static final int root = 2131297278;
  
  public static final int root_container = 2131297279;
  
  public static final int round = 2131297280;
  
  public static final int rv = 2131297281;
  
  public static final int rvVipPrice = 2131297282;
  
  public static final int rv_category = 2131297283;
  
  public static final int rv_color = 2131297284;
  
  public static final int rv_color_list = 2131297285;
  
  public static final int rv_cover = 2131297286;
  
  public static final int rv_data = 2131297287;
  
  public static final int rv_diary = 2131297288;
  
  public static final int rv_diary_book = 2131297289;
  
  public static final int rv_diary_book_detail = 2131297290;
  
  public static final int rv_diary_list = 2131297291;
  
  public static final int rv_diary_pic = 2131297292;
  
  public static final int rv_dynamic_detail = 2131297293;
  
  public static final int rv_function_item = 2131297294;
  
  public static final int rv_functions = 2131297295;
  
  public static final int rv_home = 2131297296;
  
  public static final int rv_material = 2131297297;
  
  public static final int rv_message = 2131297298;
  
  public static final int rv_note_edit = 2131297299;
  
  public static final int rv_note_template = 2131297300;
  
  public static final int rv_photo = 2131297301;
  
  public static final int rv_photo_list = 2131297302;
  
  public static final int rv_photos = 2131297303;
  
  public static final int rv_picture = 2131297304;
  
  public static final int rv_print_diary_list = 2131297305;
  
  public static final int rv_reply_list = 2131297306;
  
  public static final int rv_search_history = 2131297307;
  
  public static final int rv_search_result = 2131297308;
  
  public static final int rv_share_item = 2131297309;
  
  public static final int rv_sticky = 2131297310;
  
  public static final int rv_sticky_group_list = 2131297311;
  
  public static final int rv_style = 2131297312;
  
  public static final int rv_topbar = 2131297313;
  
  public static final int rv_topic = 2131297314;
  
  public static final int rv_typeface = 2131297315;
  
  public static final int rv_typeface_list = 2131297316;
  
  public static final int rv_user = 2131297317;
  
  public static final int rv_vip_detail = 2131297318;
  
  public static final int saturate = 2131297319;
  
  public static final int save_image_matrix = 2131297320;
  
  public static final int save_non_transition_alpha = 2131297321;
  
  public static final int save_scale_type = 2131297322;
  
  public static final int saving_progress = 2131297323;
  
  public static final int sb_alpha = 2131297324;
  
  public static final int sb_sticky = 2131297325;
  
  public static final int sc_item = 2131297326;
  
  public static final int scale = 2131297327;
  
  public static final int screen = 2131297328;
  
  public static final int scroll = 2131297329;
  
  public static final int scrollIndicatorDown = 2131297330;
  
  public static final int scrollIndicatorUp = 2131297331;
  
  public static final int scrollView = 2131297332;
  
  public static final int scroll_view = 2131297333;
  
  public static final int scrollable = 2131297334;
  
  public static final int search_badge = 2131297335;
  
  public static final int search_bar = 2131297336;
  
  public static final int search_btn = 2131297337;
  
  public static final int search_button = 2131297338;
  
  public static final int search_close_btn = 2131297339;
  
  public static final int search_content_view = 2131297340;
  
  public static final int search_edit_frame = 2131297341;
  
  public static final int search_go_btn = 2131297342;
  
  public static final int search_mag_icon = 2131297343;
  
  public static final int search_plate = 2131297344;
  
  public static final int search_src_text = 2131297345;
  
  public static final int search_title_replace = 2131297346;
  
  public static final int search_voice_btn = 2131297347;
  
  public static final int second = 2131297348;
  
  public static final int secure_title = 2131297349;
  
  public static final int seek_bar = 2131297350;
  
  public static final int seek_bar_container = 2131297351;
  
  public static final int seeker = 2131297352;
  
  public static final int seeker_container = 2131297353;
  
  public static final int seeker_text = 2131297354;
  
  public static final int select_dialog_listview = 2131297355;
  
  public static final int selected = 2131297356;
  
  public static final int setting_guide_title = 2131297357;
  
  public static final int setting_menu_item_red_dot = 2131297358;
  
  public static final int setting_menu_item_title = 2131297359;
  
  public static final int setting_tips = 2131297360;
  
  public static final int sex_item = 2131297361;
  
  public static final int shadow = 2131297362;
  
  public static final int shadow_degree_45 = 2131297363;
  
  public static final int shadow_degree_90 = 2131297364;
  
  public static final int shadow_none = 2131297365;
  
  public static final int shanyan_view_authority_finish = 2131297366;
  
  public static final int shanyan_view_baseweb_webview = 2131297367;
  
  public static final int shanyan_view_bt_one_key_login = 2131297368;
  
  public static final int shanyan_view_identify_tv = 2131297369;
  
  public static final int shanyan_view_loading = 2131297370;
  
  public static final int shanyan_view_loading_parent = 2131297371;
  
  public static final int shanyan_view_log_image = 2131297372;
  
  public static final int shanyan_view_login_boby = 2131297373;
  
  public static final int shanyan_view_login_layout = 2131297374;
  
  public static final int shanyan_view_navigationbar_back = 2131297375;
  
  public static final int shanyan_view_navigationbar_back_root = 2131297376;
  
  public static final int shanyan_view_navigationbar_include = 2131297377;
  
  public static final int shanyan_view_navigationbar_title = 2131297378;
  
  public static final int shanyan_view_onkeylogin_loading = 2131297379;
  
  public static final int shanyan_view_privace_cancel = 2131297380;
  
  public static final int shanyan_view_privacy_checkbox = 2131297381;
  
  public static final int shanyan_view_privacy_checkbox_rootlayout = 2131297382;
  
  public static final int shanyan_view_privacy_ensure = 2131297383;
  
  public static final int shanyan_view_privacy_include = 2131297384;
  
  public static final int shanyan_view_privacy_layout = 2131297385;
  
  public static final int shanyan_view_privacy_text = 2131297386;
  
  public static final int shanyan_view_shanyan_navigationbar_root = 2131297387;
  
  public static final int shanyan_view_shanyan_privacy_rootlayout = 2131297388;
  
  public static final int shanyan_view_slogan = 2131297389;
  
  public static final int shanyan_view_tv_per_code = 2131297390;
  
  public static final int shape_image_view = 2131297391;
  
  public static final int share_layout_en = 2131297392;
  
  public static final int share_layout_zh = 2131297393;
  
  public static final int share_title = 2131297394;
  
  public static final int share_to_qzone = 2131297395;
  
  public static final int share_to_wechat_timeline = 2131297396;
  
  public static final int shimmer_selector = 2131297397;
  
  public static final int shortcut = 2131297398;
  
  public static final int showCustom = 2131297399;
  
  public static final int showHome = 2131297400;
  
  public static final int showTitle = 2131297401;
  
  public static final int simple_diy_tips_text = 2131297402;
  
  public static final int simple_menu_view_container = 2131297403;
  
  public static final int size = 2131297404;
  
  public static final int skin = 2131297405;
  
  public static final int slide_button_layout = 2131297406;
  
  public static final int smallLabel = 2131297407;
  
  public static final int snackbar_action = 2131297408;
  
  public static final int snackbar_text = 2131297409;
  
  public static final int snap = 2131297410;
  
  public static final int snapMargins = 2131297411;
  
  public static final int socialize_image_view = 2131297412;
  
  public static final int socialize_text_view = 2131297413;
  
  public static final int sp_facebook_btn = 2131297414;
  
  public static final int sp_phone_case = 2131297415;
  
  public static final int sp_qzone_btn = 2131297416;
  
  public static final int sp_send_theme_btn = 2131297417;
  
  public static final int sp_snapshot_btn = 2131297418;
  
  public static final int sp_title = 2131297419;
  
  public static final int sp_twitter_btn = 2131297420;
  
  public static final int sp_upload_btn = 2131297421;
  
  public static final int sp_wechat2_btn = 2131297422;
  
  public static final int sp_wechat_btn = 2131297423;
  
  public static final int sp_wechat_timeline_btn = 2131297424;
  
  public static final int spacer = 2131297425;
  
  public static final int spinner = 2131297426;
  
  public static final int split_action_bar = 2131297427;
  
  public static final int spread = 2131297428;
  
  public static final int spread_inside = 2131297429;
  
  public static final int square = 2131297430;
  
  public static final int src_atop = 2131297431;
  
  public static final int src_in = 2131297432;
  
  public static final int src_over = 2131297433;
  
  public static final int stage_background_blur = 2131297434;
  
  public static final int stage_container = 2131297435;
  
  public static final int standard = 2131297436;
  
  public static final int star = 2131297437;
  
  public static final int start = 2131297438;
  
  public static final int status_bar_latest_event_content = 2131297439;
  
  public static final int statusbarutil_fake_status_bar_view = 2131297440;
  
  public static final int step_detail = 2131297441;
  
  public static final int step_text = 2131297442;
  
  public static final int steps_container = 2131297443;
  
  public static final int sticky_grid_view = 2131297444;
  
  public static final int sticky_group_container = 2131297445;
  
  public static final int sticky_list_container = 2131297446;
  
  public static final int sticky_menu_item = 2131297447;
  
  public static final int stretch = 2131297448;
  
  public static final int strike = 2131297449;
  
  public static final int strip_left_line = 2131297450;
  
  public static final int strip_right_line = 2131297451;
  
  public static final int style_selector = 2131297452;
  
  public static final int submenuarrow = 2131297453;
  
  public static final int submit = 2131297454;
  
  public static final int submit_area = 2131297455;
  
  public static final int suggest_title = 2131297456;
  
  public static final int summary_of_item = 2131297457;
  
  public static final int support_button = 2131297458;
  
  public static final int surface_view = 2131297459;
  
  public static final int svAiMatting = 2131297460;
  
  public static final int svg_text = 2131297461;
  
  public static final int swipe = 2131297462;
  
  public static final int switch_background_flur = 2131297463;
  
  public static final int switch_collect = 2131297464;
  
  public static final int switch_comment = 2131297465;
  
  public static final int switch_fingerprint = 2131297466;
  
  public static final int switch_follow = 2131297467;
  
  public static final int switch_like = 2131297468;
  
  public static final int switch_lock_fingerprint = 2131297469;
  
  public static final int switch_open_finger_print = 2131297470;
  
  public static final int switch_password = 2131297471;
  
  public static final int switch_personalized_password = 2131297472;
  
  public static final int switch_personalized_recommend = 2131297473;
  
  public static final int tabMode = 2131297474;
  
  public static final int tab_container = 2131297475;
  
  public static final int tab_label = 2131297476;
  
  public static final int tab_layout = 2131297477;
  
  public static final int tab_layout_container = 2131297478;
  
  public static final int tab_logo = 2131297479;
  
  public static final int tab_text = 2131297480;
  
  public static final int tabs = 2131297481;
  
  public static final int tag_transition_group = 2131297482;
  
  public static final int tag_unhandled_key_event_manager = 2131297483;
  
  public static final int tag_unhandled_key_listeners = 2131297484;
  
  public static final int task_list = 2131297485;
  
  public static final int task_name = 2131297486;
  
  public static final int task_status = 2131297487;
  
  public static final int temperature = 2131297488;
  
  public static final int template_container = 2131297489;
  
  public static final int template_selector_grid_view = 2131297490;
  
  public static final int text = 2131297491;
  
  public static final int text2 = 2131297492;
  
  public static final int textSpacerNoButtons = 2131297493;
  
  public static final int textSpacerNoTitle = 2131297494;
  
  public static final int textStart = 2131297495;
  
  public static final int text_background = 2131297496;
  
  public static final int text_edit = 2131297497;
  
  public static final int text_edit_0 = 2131297498;
  
  public static final int text_edit_1 = 2131297499;
  
  public static final int text_edit_10 = 2131297500;
  
  public static final int text_edit_11 = 2131297501;
  
  public static final int text_edit_2 = 2131297502;
  
  public static final int text_edit_3 = 2131297503;
  
  public static final int text_edit_4 = 2131297504;
  
  public static final int text_edit_5 = 2131297505;
  
  public static final int text_edit_6 = 2131297506;
  
  public static final int text_edit_7 = 2131297507;
  
  public static final int text_edit_8 = 2131297508;
  
  public static final int text_edit_9 = 2131297509;
  
  public static final int text_edit_view = 2131297510;
  
  public static final int text_flow_btn = 2131297511;
  
  public static final int text_hint = 2131297512;
  
  public static final int text_input_password_toggle = 2131297513;
  
  public static final int text_keyboard = 2131297514;
  
  public static final int text_lock = 2131297515;
  
  public static final int text_menu_item = 2131297516;
  
  public static final int text_of_plugin = 2131297517;
  
  public static final int text_typeface = 2131297518;
  
  public static final int text_view = 2131297519;
  
  public static final int text_word = 2131297520;
  
  public static final int textinput_counter = 2131297521;
  
  public static final int textinput_error = 2131297522;
  
  public static final int textinput_helper_text = 2131297523;
  
  public static final int texture_view = 2131297524;
  
  public static final int th_plugin_edit = 2131297525;
  
  public static final int theme_download_progress = 2131297526;
  
  public static final int theme_size = 2131297527;
  
  public static final int theme_type_logo = 2131297528;
  
  public static final int theme_type_title = 2131297529;
  
  public static final int theme_typeface = 2131297530;
  
  public static final int themes_grid_view = 2131297531;
  
  public static final int thumb = 2131297532;
  
  public static final int thumb_container = 2131297533;
  
  public static final int thumbnail_loading = 2131297534;
  
  public static final int time = 2131297535;
  
  public static final int time_button = 2131297536;
  
  public static final int timepicker = 2131297537;
  
  public static final int timing = 2131297538;
  
  public static final int tip_container = 2131297539;
  
  public static final int tip_image = 2131297540;
  
  public static final int tip_image_huawei = 2131297541;
  
  public static final int title = 2131297542;
  
  public static final int titleDividerNoCustom = 2131297543;
  
  public static final int titleView = 2131297544;
  
  public static final int title_bar = 2131297545;
  
  public static final int title_bar_diary_detail = 2131297546;
  
  public static final int title_bar_title = 2131297547;
  
  public static final int title_container = 2131297548;
  
  public static final int title_of_item = 2131297549;
  
  public static final int title_template = 2131297550;
  
  public static final int tl_material_type = 2131297551;
  
  public static final int tl_news_channels = 2131297552;
  
  public static final int tl_title_vip = 2131297553;
  
  public static final int tl_topic_detail = 2131297554;
  
  public static final int tm_common_web_browser_layout = 2131297555;
  
  public static final int tool_bar = 2131297556;
  
  public static final int tool_bar_container = 2131297557;
  
  public static final int toolbar = 2131297558;
  
  public static final int top = 2131297559;
  
  public static final int topLine = 2131297560;
  
  public static final int topPanel = 2131297561;
  
  public static final int top_edit = 2131297562;
  
  public static final int top_left = 2131297563;
  
  public static final int top_to_bottom = 2131297564;
  
  public static final int topbar = 2131297565;
  
  public static final int touch_outside = 2131297566;
  
  public static final int tpv = 2131297567;
  
  public static final int transition_current_scene = 2131297568;
  
  public static final int transition_layout_save = 2131297569;
  
  public static final int transition_position = 2131297570;
  
  public static final int transition_scene_layoutid_cache = 2131297571;
  
  public static final int transition_transform = 2131297572;
  
  public static final int tt_appdownloader_action = 2131297573;
  
  public static final int tt_appdownloader_desc = 2131297574;
  
  public static final int tt_appdownloader_download_progress = 2131297575;
  
  public static final int tt_appdownloader_download_progress_new = 2131297576;
  
  public static final int tt_appdownloader_download_size = 2131297577;
  
  public static final int tt_appdownloader_download_status = 2131297578;
  
  public static final int tt_appdownloader_download_success = 2131297579;
  
  public static final int tt_appdownloader_download_success_size = 2131297580;
  
  public static final int tt_appdownloader_download_success_status = 2131297581;
  
  public static final int tt_appdownloader_download_text = 2131297582;
  
  public static final int tt_appdownloader_icon = 2131297583;
  
  public static final int tt_appdownloader_root = 2131297584;
  
  public static final int turn_off_system_lock_item = 2131297585;
  
  public static final int tvAlign = 2131297586;
  
  public static final int tvBind = 2131297587;
  
  public static final int tvColorDesc = 2131297588;
  
  public static final int tvColorTitle = 2131297589;
  
  public static final int tvCommonMatting = 2131297590;
  
  public static final int tvCopy = 2131297591;
  
  public static final int tvDiscount = 2131297592;
  
  public static final int tvFilterName = 2131297593;
  
  public static final int tvInviteCode = 2131297594;
  
  public static final int tvInviteCodeText = 2131297595;
  
  public static final int tvLearnMore = 2131297596;
  
  public static final int tvNewFilterMore = 2131297597;
  
  public static final int tvNewFilterText = 2131297598;
  
  public static final int tvNewStickyMore = 2131297599;
  
  public static final int tvNewStickyText = 2131297600;
  
  public static final int tvNewTemplateMore = 2131297601;
  
  public static final int tvNewTemplateText = 2131297602;
  
  public static final int tvNewVIPColorText = 2131297603;
  
  public static final int tvNewVipColorMore = 2131297604;
  
  public static final int tvNewWallpaperMore = 2131297605;
  
  public static final int tvNewWallpaperText = 2131297606;
  
  public static final int tvPortraitMatting = 2131297607;
  
  public static final int tvPrice1 = 2131297608;
  
  public static final int tvPrice1Title = 2131297609;
  
  public static final int tvReceiveVipText = 2131297610;
  
  public static final int tvShadow = 2131297611;
  
  public static final int tvSpacing = 2131297612;
  
  public static final int tvText = 2131297613;
  
  public static final int tvText1 = 2131297614;
  
  public static final int tvText2 = 2131297615;
  
  public static final int tvTitle = 2131297616;
  
  public static final int tvToVip = 2131297617;
  
  public static final int tvUpgradeVip = 2131297618;
  
  public static final int tvUserName = 2131297619;
  
  public static final int tvVipEndTime = 2131297620;
  
  public static final int tv_action_content = 2131297621;
  
  public static final int tv_action_time = 2131297622;
  
  public static final int tv_add_diary = 2131297623;
  
  public static final int tv_add_frame = 2131297624;
  
  public static final int tv_alert = 2131297625;
  
  public static final int tv_ali_pay = 2131297626;
  
  public static final int tv_all_comment = 2131297627;
  
  public static final int tv_alpha = 2131297628;
  
  public static final int tv_app_detail = 2131297629;
  
  public static final int tv_app_developer = 2131297630;
  
  public static final int tv_app_name = 2131297631;
  
  public static final int tv_app_new_version = 2131297632;
  
  public static final int tv_app_privacy = 2131297633;
  
  public static final int tv_app_update = 2131297634;
  
  public static final int tv_app_version = 2131297635;
  
  public static final int tv_article_title = 2131297636;
  
  public static final int tv_authority = 2131297637;
  
  public static final int tv_auto_save = 2131297638;
  
  public static final int tv_auto_save_tip = 2131297639;
  
  public static final int tv_bgm_name = 2131297640;
  
  public static final int tv_bind_account = 2131297641;
  
  public static final int tv_bold = 2131297642;
  
  public static final int tv_buy_status = 2131297643;
  
  public static final int tv_cancel = 2131297644;
  
  public static final int tv_catalog = 2131297645;
  
  public static final int tv_center = 2131297646;
  
  public static final int tv_check = 2131297647;
  
  public static final int tv_checkout_login_type = 2131297648;
  
  public static final int tv_clear = 2131297649;
  
  public static final int tv_close = 2131297650;
  
  public static final int tv_close_ad = 2131297651;
  
  public static final int tv_coin_count = 2131297652;
  
  public static final int tv_color = 2131297653;
  
  public static final int tv_color_item = 2131297654;
  
  public static final int tv_color_underline = 2131297655;
  
  public static final int tv_comment = 2131297656;
  
  public static final int tv_comment0 = 2131297657;
  
  public static final int tv_comment1 = 2131297658;
  
  public static final int tv_comment_content = 2131297659;
  
  public static final int tv_comment_unlock = 2131297660;
  
  public static final int tv_confirm = 2131297661;
  
  public static final int tv_contact = 2131297662;
  
  public static final int tv_content = 2131297663;
  
  public static final int tv_copyright = 2131297664;
  
  public static final int tv_cover_preview = 2131297665;
  
  public static final int tv_current_account = 2131297666;
  
  public static final int tv_current_account_text = 2131297667;
  
  public static final int tv_cut_shape = 2131297668;
  
  public static final int tv_date = 2131297669;
  
  public static final int tv_date_or_time = 2131297670;
  
  public static final int tv_date_time = 2131297671;
  
  public static final int tv_day = 2131297672;
  
  public static final int tv_default_typeface = 2131297673;
  
  public static final int tv_delete_diary_book = 2131297674;
  
  public static final int tv_desc = 2131297675;
  
  public static final int tv_diary = 2131297676;
  
  public static final int tv_diary_book = 2131297677;
  
  public static final int tv_diary_book_name = 2131297678;
  
  public static final int tv_diary_content = 2131297679;
  
  public static final int tv_diary_count = 2131297680;
  
  public static final int tv_diary_index = 2131297681;
  
  public static final int tv_diary_num = 2131297682;
  
  public static final int tv_diary_number_string = 2131297683;
  
  public static final int tv_diary_time = 2131297684;
  
  public static final int tv_diary_title = 2131297685;
  
  public static final int tv_dir_count = 2131297686;
  
  public static final int tv_dir_name = 2131297687;
  
  public static final int tv_discount = 2131297688;
  
  public static final int tv_divider = 2131297689;
  
  public static final int tv_duration = 2131297690;
  
  public static final int tv_edge_blur = 2131297691;
  
  public static final int tv_edit_diary = 2131297692;
  
  public static final int tv_eight = 2131297693;
  
  public static final int tv_empty = 2131297694;
  
  public static final int tv_empty_tip = 2131297695;
  
  public static final int tv_error_refresh = 2131297696;
  
  public static final int tv_fans = 2131297697;
  
  public static final int tv_fans_num = 2131297698;
  
  public static final int tv_filter = 2131297699;
  
  public static final int tv_first_reply = 2131297700;
  
  public static final int tv_five = 2131297701;
  
  public static final int tv_follow = 2131297702;
  
  public static final int tv_forget_password = 2131297703;
  
  public static final int tv_four = 2131297704;
  
  public static final int tv_frame = 2131297705;
  
  public static final int tv_function_title = 2131297706;
  
  public static final int tv_get_validate_code = 2131297707;
  
  public static final int tv_give_up = 2131297708;
  
  public static final int tv_history = 2131297709;
  
  public static final int tv_hot = 2131297710;
  
  public static final int tv_hot_topic = 2131297711;
  
  public static final int tv_image_matting = 2131297712;
  
  public static final int tv_index = 2131297713;
  
  public static final int tv_info_name = 2131297714;
  
  public static final int tv_info_value = 2131297715;
  
  public static final int tv_item_name = 2131297716;
  
  public static final int tv_item_value = 2131297717;
  
  public static final int tv_jacket_name = 2131297718;
  
  public static final int tv_keyboard = 2131297719;
  
  public static final int tv_like_num = 2131297720;
  
  public static final int tv_likes = 2131297721;
  
  public static final int tv_line_spacing = 2131297722;
  
  public static final int tv_list_text = 2131297723;
  
  public static final int tv_load_done = 2131297724;
  
  public static final int tv_loading_msg = 2131297725;
  
  public static final int tv_lock_type = 2131297726;
  
  public static final int tv_login = 2131297727;
  
  public static final int tv_login_out = 2131297728;
  
  public static final int tv_look_origin_diary = 2131297729;
  
  public static final int tv_material_name = 2131297730;
  
  public static final int tv_matting = 2131297731;
  
  public static final int tv_mine = 2131297732;
  
  public static final int tv_month = 2131297733;
  
  public static final int tv_more = 2131297734;
  
  public static final int tv_more_vip_privilege = 2131297735;
  
  public static final int tv_music_name = 2131297736;
  
  public static final int tv_name = 2131297737;
  
  public static final int tv_new = 2131297738;
  
  public static final int tv_new_diary_tip = 2131297739;
  
  public static final int tv_nine = 2131297740;
  
  public static final int tv_normal_value = 2131297741;
  
  public static final int tv_note_content = 2131297742;
  
  public static final int tv_note_title = 2131297743;
  
  public static final int tv_notification = 2131297744;
  
  public static final int tv_number = 2131297745;
  
  public static final int tv_one = 2131297746;
  
  public static final int tv_open = 2131297747;
  
  public static final int tv_order = 2131297748;
  
  public static final int tv_origin = 2131297749;
  
  public static final int tv_origin_price = 2131297750;
  
  public static final int tv_origin_price1 = 2131297751;
  
  public static final int tv_other = 2131297752;
  
  public static final int tv_pattern = 2131297753;
  
  public static final int tv_pattern_underline = 2131297754;
  
  public static final int tv_pay = 2131297755;
  
  public static final int tv_pay_method = 2131297756;
  
  public static final int tv_people_count = 2131297757;
  
  public static final int tv_permission_description = 2131297758;
  
  public static final int tv_permission_title = 2131297759;
  
  public static final int tv_pick_album = 2131297760;
  
  public static final int tv_picture = 2131297761;
  
  public static final int tv_price = 2131297762;
  
  public static final int tv_privilege_name = 2131297763;
  
  public static final int tv_publish = 2131297764;
  
  public static final int tv_qq_group_account = 2131297765;
  
  public static final int tv_question = 2131297766;
  
  public static final int tv_rate = 2131297767;
  
  public static final int tv_ratio_11 = 2131297768;
  
  public static final int tv_ratio_169 = 2131297769;
  
  public static final int tv_ratio_34 = 2131297770;
  
  public static final int tv_ratio_43 = 2131297771;
  
  public static final int tv_ratio_916 = 2131297772;
  
  public static final int tv_read_count = 2131297773;
  
  public static final int tv_recovery = 2131297774;
  
  public static final int tv_recycle_bin = 2131297775;
  
  public static final int tv_register = 2131297776;
  
  public static final int tv_remove_diary = 2131297777;
  
  public static final int tv_reply_count = 2131297778;
  
  public static final int tv_report = 2131297779;
  
  public static final int tv_reset_lock_password = 2131297780;
  
  public static final int tv_reset_password = 2131297781;
  
  public static final int tv_result = 2131297782;
  
  public static final int tv_right = 2131297783;
  
  public static final int tv_root_user_name = 2131297784;
  
  public static final int tv_save = 2131297785;
  
  public static final int tv_search = 2131297786;
  
  public static final int tv_second_reply = 2131297787;
  
  public static final int tv_secure_quetion = 2131297788;
  
  public static final int tv_select_count = 2131297789;
  
  public static final int tv_send = 2131297790;
  
  public static final int tv_send_validate_code_set = 2131297791;
  
  public static final int tv_send_validate_code_verify = 2131297792;
  
  public static final int tv_sentence = 2131297793;
  
  public static final int tv_seven = 2131297794;
  
  public static final int tv_shape = 2131297795;
  
  public static final int tv_share_text = 2131297796;
  
  public static final int tv_six = 2131297797;
  
  public static final int tv_slide_down = 2131297798;
  
  public static final int tv_sort = 2131297799;
  
  public static final int tv_spinner_item = 2131297800;
  
  public static final int tv_split = 2131297801;
  
  public static final int tv_sticky_group_name = 2131297802;
  
  public static final int tv_sticky_group_price = 2131297803;
  
  public static final int tv_surname = 2131297804;
  
  public static final int tv_tag = 2131297805;
  
  public static final int tv_tag_content = 2131297806;
  
  public static final int tv_take_photo = 2131297807;
  
  public static final int tv_talent_info = 2131297808;
  
  public static final int tv_tape = 2131297809;
  
  public static final int tv_tape_underline = 2131297810;
  
  public static final int tv_temp = 2131297811;
  
  public static final int tv_temp_max = 2131297812;
  
  public static final int tv_temp_min = 2131297813;
  
  public static final int tv_template_name = 2131297814;
  
  public static final int tv_text_count = 2131297815;
  
  public static final int tv_text_size = 2131297816;
  
  public static final int tv_three = 2131297817;
  
  public static final int tv_time = 2131297818;
  
  public static final int tv_times = 2131297819;
  
  public static final int tv_tip = 2131297820;
  
  public static final int tv_title = 2131297821;
  
  public static final int tv_title_bar = 2131297822;
  
  public static final int tv_title_diary_list = 2131297823;
  
  public static final int tv_topic_desc = 2131297824;
  
  public static final int tv_topic_name = 2131297825;
  
  public static final int tv_two = 2131297826;
  
  public static final int tv_typeface_name = 2131297827;
  
  public static final int tv_uid_copy = 2131297828;
  
  public static final int tv_uid_msg = 2131297829;
  
  public static final int tv_unlock_explain = 2131297830;
  
  public static final int tv_unregister_user = 2131297831;
  
  public static final int tv_update_info = 2131297832;
  
  public static final int tv_uploading = 2131297833;
  
  public static final int tv_use = 2131297834;
  
  public static final int tv_user_desc = 2131297835;
  
  public static final int tv_user_name = 2131297836;
  
  public static final int tv_user_tag = 2131297837;
  
  public static final int tv_verification_code = 2131297838;
  
  public static final int tv_version_name = 2131297839;
  
  public static final int tv_vip_value = 2131297840;
  
  public static final int tv_wallpaper = 2131297841;
  
  public static final int tv_wechat_account = 2131297842;
  
  public static final int tv_weibo_account = 2131297843;
  
  public static final int tv_wx_pay = 2131297844;
  
  public static final int tv_zero = 2131297845;
  
  public static final int txt_3rd_kuaishou = 2131297846;
  
  public static final int txt_3rd_qqgroup = 2131297847;
  
  public static final int txt_3rd_weibo = 2131297848;
  
  public static final int txt_3rd_xhs = 2131297849;
  
  public static final int txt_app_name = 2131297850;
  
  public static final int txt_content = 2131297851;
  
  public static final int txt_desc = 2131297852;
  
  public static final int txt_description = 2131297853;
  
  public static final int txt_detail = 2131297854;
  
  public static final int txt_experience = 2131297855;
  
  public static final int txt_get_coin_available = 2131297856;
  
  public static final int txt_line_1 = 2131297857;
  
  public static final int txt_main_bottom_community = 2131297858;
  
  public static final int txt_main_bottom_market = 2131297859;
  
  public static final int txt_main_bottom_mine = 2131297860;
  
  public static final int txt_main_bottom_note = 2131297861;
  
  public static final int txt_market_mine = 2131297862;
  
  public static final int txt_market_title = 2131297863;
  
  public static final int txt_matting_cancel = 2131297864;
  
  public static final int txt_matting_discard = 2131297865;
  
  public static final int txt_matting_erase = 2131297866;
  
  public static final int txt_matting_keep = 2131297867;
  
  public static final int txt_matting_thickness = 2131297868;
  
  public static final int txt_mine_account = 2131297869;
  
  public static final int txt_mine_collect = 2131297870;
  
  public static final int txt_mine_login_out = 2131297871;
  
  public static final int txt_mine_privacy = 2131297872;
  
  public static final int txt_privacy_policy = 2131297873;
  
  public static final int txt_signin_gold_coin_number = 2131297874;
  
  public static final int txt_signin_gold_coin_schedule = 2131297875;
  
  public static final int txt_slide_right = 2131297876;
  
  public static final int txt_time = 2131297877;
  
  public static final int txt_title = 2131297878;
  
  public static final int txt_user_agreement = 2131297879;
  
  public static final int txt_user_agreement_cancel = 2131297880;
  
  public static final int txt_user_agreement_content = 2131297881;
  
  public static final int txt_user_agreement_title = 2131297882;
  
  public static final int txt_user_name = 2131297883;
  
  public static final int txt_vip_agreement = 2131297884;
  
  public static final int txt_welfare_games_desc = 2131297885;
  
  public static final int txt_welfare_invite_coin_num = 2131297886;
  
  public static final int txt_welfare_invite_desc = 2131297887;
  
  public static final int txt_welfare_signin_desc = 2131297888;
  
  public static final int txt_welfare_total_gold_coin = 2131297889;
  
  public static final int txt_welfare_watch_countdown = 2131297890;
  
  public static final int txt_welfare_watch_desc = 2131297891;
  
  public static final int txt_welfare_watch_income = 2131297892;
  
  public static final int txt_welfare_xhs_coin_desc = 2131297893;
  
  public static final int txt_welfare_xhs_desc = 2131297894;
  
  public static final int typeface_container = 2131297895;
  
  public static final int typeface_list_view = 2131297896;
  
  public static final int typeface_progress = 2131297897;
  
  public static final int umeng_back = 2131297898;
  
  public static final int umeng_del = 2131297899;
  
  public static final int umeng_image_edge = 2131297900;
  
  public static final int umeng_share_btn = 2131297901;
  
  public static final int umeng_share_icon = 2131297902;
  
  public static final int umeng_socialize_follow = 2131297903;
  
  public static final int umeng_socialize_follow_check = 2131297904;
  
  public static final int umeng_socialize_share_bottom_area = 2131297905;
  
  public static final int umeng_socialize_share_edittext = 2131297906;
  
  public static final int umeng_socialize_share_titlebar = 2131297907;
  
  public static final int umeng_socialize_share_word_num = 2131297908;
  
  public static final int umeng_socialize_titlebar = 2131297909;
  
  public static final int umeng_title = 2131297910;
  
  public static final int umeng_web_title = 2131297911;
  
  public static final int underline = 2131297912;
  
  public static final int uniform = 2131297913;
  
  public static final int uninstall_button = 2131297914;
  
  public static final int unlabeled = 2131297915;
  
  public static final int up = 2131297916;
  
  public static final int upload = 2131297917;
  
  public static final int upload_complete_layout = 2131297918;
  
  public static final int upload_layout = 2131297919;
  
  public static final int upload_progress_view = 2131297920;
  
  public static final int upload_progressing_layout = 2131297921;
  
  public static final int upush_notification_app_name = 2131297922;
  
  public static final int upush_notification_banner = 2131297923;
  
  public static final int upush_notification_content = 2131297924;
  
  public static final int upush_notification_content_layout = 2131297925;
  
  public static final int upush_notification_date = 2131297926;
  
  public static final int upush_notification_large_iv = 2131297927;
  
  public static final int upush_notification_shade_iv = 2131297928;
  
  public static final int upush_notification_small_icon = 2131297929;
  
  public static final int upush_notification_title = 2131297930;
  
  public static final int upush_notification_top_layout = 2131297931;
  
  public static final int useLogo = 2131297932;
  
  public static final int user_and_book_container = 2131297933;
  
  public static final int user_img_container = 2131297934;
  
  public static final int user_info_container = 2131297935;
  
  public static final int v_selected = 2131297936;
  
  public static final int version = 2131297937;
  
  public static final int vertical = 2131297938;
  
  public static final int viewSeat = 2131297939;
  
  public static final int view_check_container = 2131297940;
  
  public static final int view_frame_none = 2131297941;
  
  public static final int view_info = 2131297942;
  
  public static final int view_line = 2131297943;
  
  public static final int view_offset_helper = 2131297944;
  
  public static final int view_pager = 2131297945;
  
  public static final int view_pager_home = 2131297946;
  
  public static final int view_shape_none = 2131297947;
  
  public static final int vip_flag = 2131297948;
  
  public static final int vip_icon_container = 2131297949;
  
  public static final int vip_view = 2131297950;
  
  public static final int visible = 2131297951;
  
  public static final int vp_frame_scale = 2131297952;
  
  public static final int vp_material = 2131297953;
  
  public static final int vp_material_detail = 2131297954;
  
  public static final int vp_news_feed = 2131297955;
  
  public static final int vp_photos = 2131297956;
  
  public static final int vp_search_result = 2131297957;
  
  public static final int vp_topic_detail = 2131297958;
  
  public static final int vp_user_home = 2131297959;
  
  public static final int vpager_community_content = 2131297960;
  
  public static final int vpager_market_material = 2131297961;
  
  public static final int vsAiMatting = 2131297962;
  
  public static final int wallpaper_container = 2131297963;
  
  public static final int wallpaper_default_image = 2131297964;
  
  public static final int wallpaper_download_progress = 2131297965;
  
  public static final int wallpaper_grid_view = 2131297966;
  
  public static final int warm_autumn = 2131297967;
  
  public static final int waveform_view = 2131297968;
  
  public static final int weather = 2131297969;
  
  public static final int weather_image = 2131297970;
  
  public static final int webView = 2131297971;
  
  public static final int web_view = 2131297972;
  
  public static final int week = 2131297973;
  
  public static final int width = 2131297974;
  
  public static final int width_edit = 2131297975;
  
  public static final int withText = 2131297976;
  
  public static final int wrap = 2131297977;
  
  public static final int wrap_content = 2131297978;
  
  public static final int wv_print = 2131297979;
  
  public static final int wv_ring = 2131297980;
  
  public static final int year = 2131297981;
  
  public static final int yfragmenttabhost_viewpager = 2131297982;
}
