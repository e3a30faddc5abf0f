/*
 * Groups fixed int constants into four static nested holder classes, DrawableRes, IdRes, LayoutRes
 * and AnimRes, so callers name a value with its holder, as in ShareResources.IdRes.title. Nothing
 * here computes or looks up a value. Most fields are initialized in their own declarations, which
 * makes them compile-time constants that javac copies into calling code. A few are blank finals
 * assigned in a static block and read from their holder at run time. Apart from empty constructors
 * there are no methods, so there is no shared mutable state and no call order to respect.
 */
package com.tordero.share;

/**
 * Resource ids used by the share module.
 */
public final class ShareResources {
    /**
     * Public no-argument constructor with an empty body; the class holds only nested types, so an
     * instance carries no state and every value is reached statically.
     */
    public ShareResources() {
    }

    /**
     * Static nested class, so its constants are reachable without any ShareResources instance;
     * being final, it cannot be subclassed to add or shadow values.
     */
    public static final class DrawableRes {
        /**
         * Empty constructor; every field of this class is static, so creating an instance changes
         * no value.
         */
        public DrawableRes() {
        }

        /**
         * A static final int initialized with a constant literal is a constant variable: javac
         * copies the value into each class that uses it, so a change here only reaches callers
         * after they are recompiled, and the name may appear in switch case labels and annotation
         * values.
         */
        public static final int corners_umeng = 2130837756;
        /**
         * Declared without an initializer, so this is a blank final assigned exactly once in the
         * static block below; it is not a constant variable, so callers read it from this class at
         * run time, which triggers initialization of DrawableRes, and it cannot serve as a switch
         * case label.
         */
        public static final int icon_new;
        /**
         * Same blank-final pattern as the field above; deleting its assignment from the static
         * block, or assigning it twice, is a compile error.
         */
        public static final int meilibao_share;
        /**
         * From here to the end of the class every field carries an explicit literal, so
         * reordering, adding or removing lines does not shift the value of any other field.
         */
        public static final int shake_umeng_socialize_close = 2130839106;
        public static final int shake_umeng_socialize_close_button_style = 2130839107;
        public static final int shake_umeng_socialize_close_pressed = 2130839108;
        public static final int shake_umeng_socialize_edittext_corner = 2130839109;
        public static final int shake_umeng_socialize_imgview_border = 2130839110;
        public static final int shake_umeng_socialize_preview_edit_corners_style = 2130839111;
        public static final int shake_umeng_socialize_shake_layout_corner = 2130839112;
        public static final int shake_umeng_socialize_share_btn_style = 2130839113;
        /**
         * Callers reference these names exactly as spelled; renaming a field breaks every caller
         * that uses the old name, even though the value stays the same.
         */
        public static final int share_bg_transparent = 2130839120;
        public static final int share_browser = 2130839121;
        public static final int share_email = 2130839123;
        public static final int share_qq = 2130839125;
        public static final int share_qzone = 2130839126;
        public static final int share_sina = 2130839127;
        public static final int share_sms = 2130839128;
        public static final int share_tencent = 2130839129;
        public static final int share_weixin = 2130839130;
        public static final int share_weixin_circle = 2130839131;
        public static final int share_wx_unselect = 2130839132;
        /**
         * Each literal in this class is below Integer.MAX_VALUE, so none of these int declarations
         * overflows or turns negative.
         */
        public static final int umeng_socialize_action_back = 2130839300;
        public static final int umeng_socialize_action_back_normal = 2130839301;
        public static final int umeng_socialize_action_back_selected = 2130839302;
        public static final int umeng_socialize_action_like = 2130839303;
        public static final int umeng_socialize_action_personal_icon = 2130839304;
        public static final int umeng_socialize_action_personal_normal = 2130839305;
        public static final int umeng_socialize_action_personal_selected = 2130839306;
        public static final int umeng_socialize_action_share_icon = 2130839307;
        public static final int umeng_socialize_action_share_normal = 2130839308;
        public static final int umeng_socialize_action_share_selected = 2130839309;
        public static final int umeng_socialize_action_unlike = 2130839310;
        public static final int umeng_socialize_actionbar_bg = 2130839311;
        public static final int umeng_socialize_at_button = 2130839312;
        public static final int umeng_socialize_at_normal = 2130839313;
        public static final int umeng_socialize_at_selected = 2130839314;
        public static final int umeng_socialize_bind_bg = 2130839315;
        public static final int umeng_socialize_button_blue = 2130839316;
        public static final int umeng_socialize_button_grey = 2130839317;
        public static final int umeng_socialize_button_grey_blue = 2130839318;
        public static final int umeng_socialize_button_login = 2130839319;
        public static final int umeng_socialize_button_login_normal = 2130839320;
        public static final int umeng_socialize_button_login_pressed = 2130839321;
        public static final int umeng_socialize_button_red = 2130839322;
        public static final int umeng_socialize_button_red_blue = 2130839323;
        public static final int umeng_socialize_button_white = 2130839324;
        public static final int umeng_socialize_button_white_blue = 2130839325;
        public static final int umeng_socialize_checked = 2130839326;
        public static final int umeng_socialize_comment_bg = 2130839327;
        public static final int umeng_socialize_comment_icon = 2130839328;
        public static final int umeng_socialize_comment_item_bg_shape = 2130839329;
        public static final int umeng_socialize_comment_normal = 2130839330;
        public static final int umeng_socialize_comment_selected = 2130839331;
        public static final int umeng_socialize_commnet_header_bg = 2130839332;
        public static final int umeng_socialize_default_avatar = 2130839333;
        public static final int umeng_socialize_divider_line = 2130839334;
        public static final int umeng_socialize_douban_off = 2130839335;
        public static final int umeng_socialize_douban_on = 2130839336;
        public static final int umeng_socialize_evernote = 2130839337;
        public static final int umeng_socialize_evernote_gray = 2130839338;
        public static final int umeng_socialize_facebook = 2130839339;
        public static final int umeng_socialize_facebook_close = 2130839340;
        public static final int umeng_socialize_facebook_off = 2130839341;
        public static final int umeng_socialize_fetch_image = 2130839342;
        public static final int umeng_socialize_fetch_location_disabled = 2130839343;
        public static final int umeng_socialize_flickr = 2130839344;
        public static final int umeng_socialize_flickr_gray = 2130839345;
        /**
         * This name also occurs in IdRes with a different value; the two fields do not clash
         * because they live in different nested classes, but statically importing the members of
         * both classes makes the simple name ambiguous.
         */
        public static final int umeng_socialize_follow_check = 2130839346;
        public static final int umeng_socialize_follow_off = 2130839347;
        public static final int umeng_socialize_follow_on = 2130839348;
        public static final int umeng_socialize_gmail_off = 2130839349;
        public static final int umeng_socialize_gmail_on = 2130839350;
        public static final int umeng_socialize_google = 2130839351;
        public static final int umeng_socialize_instagram_off = 2130839352;
        public static final int umeng_socialize_instagram_on = 2130839353;
        public static final int umeng_socialize_kakao = 2130839354;
        public static final int umeng_socialize_kakao_gray = 2130839355;
        public static final int umeng_socialize_laiwang = 2130839356;
        public static final int umeng_socialize_laiwang_dynamic = 2130839357;
        public static final int umeng_socialize_laiwang_dynamic_gray = 2130839358;
        public static final int umeng_socialize_laiwang_gray = 2130839359;
        public static final int umeng_socialize_light_bar_bg = 2130839360;
        public static final int umeng_socialize_light_bar_bg_pad = 2130839361;
        public static final int umeng_socialize_line = 2130839362;
        public static final int umeng_socialize_line_gray = 2130839363;
        public static final int umeng_socialize_linkedin = 2130839364;
        public static final int umeng_socialize_linkedin_gray = 2130839365;
        /**
         * Another name shared with IdRes under a different value, so qualify it with DrawableRes
         * wherever both holders are in scope.
         */
        public static final int umeng_socialize_location_grey = 2130839366;
        public static final int umeng_socialize_location_ic = 2130839367;
        public static final int umeng_socialize_location_mark = 2130839368;
        public static final int umeng_socialize_location_off = 2130839369;
        public static final int umeng_socialize_location_on = 2130839370;
        public static final int umeng_socialize_nav_bar_bg = 2130839371;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130839372;
        public static final int umeng_socialize_oauth_check = 2130839373;
        public static final int umeng_socialize_oauth_check_off = 2130839374;
        public static final int umeng_socialize_oauth_check_on = 2130839375;
        public static final int umeng_socialize_pinterest = 2130839376;
        public static final int umeng_socialize_pinterest_gray = 2130839377;
        public static final int umeng_socialize_pocket = 2130839378;
        public static final int umeng_socialize_pocket_gray = 2130839379;
        public static final int umeng_socialize_pulltorefresh_arrow = 2130839380;
        public static final int umeng_socialize_pv = 2130839381;
        public static final int umeng_socialize_qq_off = 2130839382;
        public static final int umeng_socialize_qq_on = 2130839383;
        public static final int umeng_socialize_qzone_off = 2130839384;
        public static final int umeng_socialize_qzone_on = 2130839385;
        public static final int umeng_socialize_refersh = 2130839386;
        public static final int umeng_socialize_renren_off = 2130839387;
        public static final int umeng_socialize_renren_on = 2130839388;
        public static final int umeng_socialize_search_icon = 2130839389;
        public static final int umeng_socialize_shape_solid_black = 2130839390;
        public static final int umeng_socialize_shape_solid_grey = 2130839391;
        public static final int umeng_socialize_share_music = 2130839392;
        public static final int umeng_socialize_share_pic = 2130839393;
        /**
         * Like every literal field here, this is a public constant: any class can read it, and
         * because it is a final primitive, no class can change it.
         */
        public static final int umeng_socialize_share_to_button = 2130839394;
        public static final int umeng_socialize_share_transparent_corner = 2130839395;
        public static final int umeng_socialize_share_video = 2130839396;
        public static final int umeng_socialize_shareboard_item_background = 2130839397;
        public static final int umeng_socialize_sidebar_normal = 2130839398;
        public static final int umeng_socialize_sidebar_selected = 2130839399;
        public static final int umeng_socialize_sidebar_selector = 2130839400;
        public static final int umeng_socialize_sina_off = 2130839401;
        public static final int umeng_socialize_sina_on = 2130839402;
        public static final int umeng_socialize_sms_off = 2130839403;
        public static final int umeng_socialize_sms_on = 2130839404;
        public static final int umeng_socialize_switchimage_choose = 2130839405;
        public static final int umeng_socialize_switchimage_unchoose = 2130839406;
        public static final int umeng_socialize_title_back_bt = 2130839407;
        public static final int umeng_socialize_title_back_bt_normal = 2130839408;
        public static final int umeng_socialize_title_back_bt_selected = 2130839409;
        public static final int umeng_socialize_title_right_bt = 2130839410;
        public static final int umeng_socialize_title_right_bt_normal = 2130839411;
        public static final int umeng_socialize_title_right_bt_selected = 2130839412;
        public static final int umeng_socialize_title_tab_button_left = 2130839413;
        public static final int umeng_socialize_title_tab_button_right = 2130839414;
        public static final int umeng_socialize_title_tab_left_normal = 2130839415;
        public static final int umeng_socialize_title_tab_left_pressed = 2130839416;
        public static final int umeng_socialize_title_tab_right_normal = 2130839417;
        public static final int umeng_socialize_title_tab_right_pressed = 2130839418;
        public static final int umeng_socialize_tumblr = 2130839419;
        public static final int umeng_socialize_tumblr_gray = 2130839420;
        public static final int umeng_socialize_twitter = 2130839421;
        public static final int umeng_socialize_tx_off = 2130839422;
        public static final int umeng_socialize_tx_on = 2130839423;
        /**
         * Names often come in pairs such as a base name and a _gray variant, but each member of a
         * pair is an independent constant and nothing links their values.
         */
        public static final int umeng_socialize_wechat = 2130839424;
        public static final int umeng_socialize_wechat_gray = 2130839425;
        public static final int umeng_socialize_whatsapp = 2130839426;
        public static final int umeng_socialize_whatsapp_gray = 2130839427;
        public static final int umeng_socialize_window_shadow_pad = 2130839428;
        public static final int umeng_socialize_wxcircle = 2130839429;
        public static final int umeng_socialize_wxcircle_gray = 2130839430;
        public static final int umeng_socialize_x_button = 2130839431;
        public static final int umeng_socialize_yixin = 2130839432;
        public static final int umeng_socialize_yixin_circle = 2130839433;
        public static final int umeng_socialize_yixin_circle_gray = 2130839434;
        public static final int umeng_socialize_yixin_gray = 2130839435;
        public static final int umeng_socialize_ynote = 2130839436;
        /**
         * Declaration order carries no meaning in this class; only the literal attached to each
         * name matters.
         */
        public static final int umeng_socialize_ynote_gray = 2130839437;

        static {
            // The static initializer runs once, when DrawableRes is first initialized, for example
            // on the first run-time read of one of these two fields; until then they hold the
            // default 0, though no code in this class reads them earlier.
            icon_new = 2130838808;
            // Second and last assignment in this block; with the line above it covers both blank
            // finals of DrawableRes, as the compiler requires.
            meilibao_share = 2130838910;
        }
    }

    /**
     * Several names in this holder repeat names in DrawableRes or LayoutRes with other values, so
     * the enclosing class is what decides which value a reference means.
     */
    public static final class IdRes {
        /**
         * Empty constructor; creating an instance, like any first active use of the class, runs
         * the static block below if it has not already run.
         */
        public IdRes() {
        }

        /**
         * Because these literals are compile-time constants they can serve as case labels in a
         * switch over an int, whereas the blank finals of this class further down cannot.
         */
        public static final int cancelBtn = 2131559986;
        public static final int com_facebook_login_activity_progress_bar = 2131560132;
        public static final int contentBtnLayout = 2131559985;
        public static final int contentEdit = 2131559993;
        public static final int contentLayout = 2131559984;
        public static final int half_textview = 2131559983;
        public static final int header = 2131560131;
        public static final int listView = 2131558918;
        /**
         * The five platform_btn values are consecutive as written, but nothing enforces that, so
         * refer to each by name rather than computing one from another by offset.
         */
        public static final int platform_btn1 = 2131559987;
        public static final int platform_btn2 = 2131559988;
        public static final int platform_btn3 = 2131559989;
        public static final int platform_btn4 = 2131559990;
        public static final int platform_btn5 = 2131559991;
        public static final int progress_bar_parent = 2131560142;
        public static final int pull_to_refresh_image = 2131560167;
        public static final int pull_to_refresh_progress = 2131560166;
        public static final int pull_to_refresh_text = 2131560168;
        public static final int pull_to_refresh_updated_at = 2131560169;
        /**
         * First of nine blank finals in IdRes, each set once in the static block at the end of the
         * class; unlike the literal fields they are not inlined, so their values can change here
         * without recompiling callers.
         */
        public static final int qq_contianer;
        public static final int qzone_contianer;
        public static final int screen_snapshot_imageview = 2131559980;
        public static final int scrshot_previewImg = 2131559981;
        public static final int search_text = 2131560099;
        public static final int section = 2131560097;
        public static final int sendBtn = 2131559992;
        public static final int sina_contianer;
        public static final int slideBar = 2131560100;
        public static final int sms_contianer;
        public static final int tencent_weibo_contianer;
        public static final int title = 2131558479;
        /**
         * Blank final like the _contianer fields; its value comes from the static block, so a
         * caller reading it forces IdRes to initialize first.
         */
        public static final int tm_share_root_view;
        public static final int toolbar_layout = 2131559982;
        /**
         * Another blank final assigned in the static block; it cannot appear in a switch case
         * label because it is not a constant variable.
         */
        public static final int txt_cancel;
        public static final int umeng_socialize_action_comment_im = 2131560082;
        public static final int umeng_socialize_action_comment_tv = 2131560083;
        public static final int umeng_socialize_action_like_tv = 2131560087;
        public static final int umeng_socialize_action_pv_im = 2131560095;
        public static final int umeng_socialize_action_pv_tv = 2131560096;
        public static final int umeng_socialize_action_share_im = 2131560090;
        public static final int umeng_socialize_action_share_tv = 2131560091;
        public static final int umeng_socialize_action_user_center_im = 2131560093;
        public static final int umeng_socialize_action_user_center_tv = 2131560094;
        public static final int umeng_socialize_alert_body = 2131560103;
        public static final int umeng_socialize_alert_button = 2131560105;
        public static final int umeng_socialize_alert_footer = 2131560104;
        public static final int umeng_socialize_avatar_imv = 2131560063;
        public static final int umeng_socialize_bind_cancel = 2131560112;
        public static final int umeng_socialize_bind_douban = 2131560110;
        public static final int umeng_socialize_bind_no_tip = 2131560111;
        public static final int umeng_socialize_bind_qzone = 2131560106;
        public static final int umeng_socialize_bind_renren = 2131560109;
        public static final int umeng_socialize_bind_sina = 2131560108;
        public static final int umeng_socialize_bind_tel = 2131560107;
        public static final int umeng_socialize_comment_avatar = 2131560115;
        public static final int umeng_socialize_comment_bt = 2131560081;
        /**
         * The same name exists in LayoutRes with a different value.
         */
        public static final int umeng_socialize_comment_item = 2131560113;
        public static final int umeng_socialize_comment_item_content = 2131560117;
        public static final int umeng_socialize_comment_item_has_location = 2131560119;
        public static final int umeng_socialize_comment_item_name = 2131560116;
        public static final int umeng_socialize_comment_item_profile_gp = 2131560114;
        public static final int umeng_socialize_comment_item_time = 2131560118;
        public static final int umeng_socialize_comment_list = 2131560129;
        public static final int umeng_socialize_comment_list_progress = 2131560130;
        public static final int umeng_socialize_comment_more_root = 2131560123;
        public static final int umeng_socialize_comment_write = 2131560128;
        public static final int umeng_socialize_content = 2131560124;
        public static final int umeng_socialize_divider = 2131560195;
        public static final int umeng_socialize_first_area = 2131560135;
        public static final int umeng_socialize_first_area_title = 2131560134;
        public static final int umeng_socialize_follow = 2131560140;
        /**
         * Shares its name, but not its value, with a field of DrawableRes.
         */
        public static final int umeng_socialize_follow_check = 2131560141;
        public static final int umeng_socialize_follow_layout = 2131560157;
        public static final int umeng_socialize_full_alert_dialog_divider = 2131560138;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131560065;
        public static final int umeng_socialize_full_alert_dialog_item_status = 2131560067;
        public static final int umeng_socialize_full_alert_dialog_item_text = 2131560066;
        public static final int umeng_socialize_funcation_area = 2131560080;
        public static final int umeng_socialize_ic = 2131560183;
        public static final int umeng_socialize_icon = 2131560192;
        public static final int umeng_socialize_info = 2131560122;
        public static final int umeng_socialize_like_bt = 2131560084;
        public static final int umeng_socialize_like_bt_progress = 2131560088;
        public static final int umeng_socialize_like_bt_show = 2131560085;
        public static final int umeng_socialize_like_icon = 2131560086;
        public static final int umeng_socialize_line_edit = 2131560127;
        public static final int umeng_socialize_line_serach = 2131560098;
        public static final int umeng_socialize_list_fds = 2131560060;
        public static final int umeng_socialize_list_fds_root = 2131560062;
        public static final int umeng_socialize_list_progress = 2131560061;
        public static final int umeng_socialize_list_recently_fds_root = 2131560059;
        public static final int umeng_socialize_load_error = 2131560181;
        /**
         * Also declared in DrawableRes with a different value; qualify it with IdRes where both
         * holders are visible.
         */
        public static final int umeng_socialize_location_ic = 2131560147;
        public static final int umeng_socialize_location_progressbar = 2131560148;
        public static final int umeng_socialize_loginAddr = 2131560188;
        public static final int umeng_socialize_loginButton = 2131560187;
        public static final int umeng_socialize_loginNm = 2131560185;
        public static final int umeng_socialize_login_switch = 2131560186;
        public static final int umeng_socialize_map = 2131560120;
        public static final int umeng_socialize_map_invisable = 2131560121;
        public static final int umeng_socialize_msg = 2131560193;
        public static final int umeng_socialize_pb = 2131560126;
        public static final int umeng_socialize_platforms_lv = 2131560070;
        public static final int umeng_socialize_platforms_lv_second = 2131560071;
        public static final int umeng_socialize_post_comment_bottom_area = 2131560144;
        public static final int umeng_socialize_post_comment_edittext = 2131560150;
        public static final int umeng_socialize_post_comment_fetch_img = 2131560151;
        public static final int umeng_socialize_post_comment_location = 2131560145;
        public static final int umeng_socialize_post_comment_previewImg = 2131560146;
        public static final int umeng_socialize_post_comment_titlebar = 2131560143;
        public static final int umeng_socialize_post_cws_ic = 2131560152;
        public static final int umeng_socialize_post_cws_selected = 2131560153;
        public static final int umeng_socialize_post_fetch_image = 2131560165;
        public static final int umeng_socialize_post_ws_area = 2131560149;
        /**
         * A new literal field can be added anywhere in this class without affecting existing
         * values, because none is computed from another.
         */
        public static final int umeng_socialize_progress = 2131560101;
        public static final int umeng_socialize_second_area = 2131560137;
        public static final int umeng_socialize_second_area_title = 2131560136;
        public static final int umeng_socialize_share_area = 2131560189;
        public static final int umeng_socialize_share_at = 2131560159;
        public static final int umeng_socialize_share_bottom_area = 2131560156;
        public static final int umeng_socialize_share_bt = 2131560089;
        public static final int umeng_socialize_share_config_area = 2131560191;
        public static final int umeng_socialize_share_edittext = 2131560163;
        public static final int umeng_socialize_share_info = 2131560069;
        public static final int umeng_socialize_share_location = 2131560158;
        public static final int umeng_socialize_share_previewImg = 2131560160;
        public static final int umeng_socialize_share_previewImg_progressbar = 2131560162;
        public static final int umeng_socialize_share_previewImg_remove = 2131560161;
        public static final int umeng_socialize_share_root = 2131560154;
        public static final int umeng_socialize_share_titlebar = 2131560155;
        public static final int umeng_socialize_share_tv = 2131560190;
        public static final int umeng_socialize_share_word_num = 2131560164;
        public static final int umeng_socialize_shareboard_image = 2131560170;
        public static final int umeng_socialize_shareboard_pltform_name = 2131560171;
        public static final int umeng_socialize_spinner_img = 2131560172;
        public static final int umeng_socialize_spinner_txt = 2131560173;
        public static final int umeng_socialize_switcher = 2131560058;
        public static final int umeng_socialize_text = 2131560125;
        public static final int umeng_socialize_text_view = 2131560064;
        public static final int umeng_socialize_tipinfo = 2131560102;
        public static final int umeng_socialize_title = 2131560068;
        public static final int umeng_socialize_title_bar_leftBt = 2131560174;
        public static final int umeng_socialize_title_bar_middleTv = 2131560175;
        public static final int umeng_socialize_title_bar_middle_tab = 2131560176;
        public static final int umeng_socialize_title_bar_rightBt = 2131560179;
        public static final int umeng_socialize_title_bar_rightBt_progress = 2131560180;
        public static final int umeng_socialize_title_middle_left = 2131560177;
        public static final int umeng_socialize_title_middle_right = 2131560178;
        public static final int umeng_socialize_title_tv = 2131560184;
        public static final int umeng_socialize_titlebar = 2131560139;
        public static final int umeng_socialize_toggle = 2131560194;
        public static final int umeng_socialize_ucenter_info = 2131560182;
        public static final int umeng_socialize_user_center_bt = 2131560092;
        public static final int umeng_xp_ScrollView = 2131560133;
        /**
         * Last literal field of IdRes; every literal in this class stays below Integer.MAX_VALUE.
         */
        public static final int webView = 2131558595;
        /**
         * Both container fields here are blank finals whose values come from the static block,
         * like the other _contianer fields.
         */
        public static final int weixin_circle_contianer;
        public static final int weixin_contianer;

        static {
            // Assigns all nine blank finals of IdRes in one block, in a different order from their
            // declarations; the order does not matter because no assignment reads another field,
            // but leaving one out or assigning one twice fails compilation.
            qq_contianer = 2131559861;
            qzone_contianer = 2131559859;
            sina_contianer = 2131559860;
            sms_contianer = 2131559863;
            tencent_weibo_contianer = 2131559862;
            tm_share_root_view = 2131559978;
            txt_cancel = 2131558688;
            weixin_circle_contianer = 2131559858;
            // Final assignment; once this block ends, IdRes is fully initialized and its fields
            // keep these values for the lifetime of the loaded class.
            weixin_contianer = 2131559857;
        }
    }

    /**
     * Holder for the constants grouped under LayoutRes, built like the others; one name here
     * repeats a name in IdRes with a different value.
     */
    public static final class LayoutRes {
        /**
         * Empty constructor; the holder has no instance fields.
         */
        public LayoutRes() {
        }

        /**
         * The only blank final of LayoutRes, so it is the only field in this holder that callers
         * fetch at run time and whose read triggers initialization of the class.
         */
        public static final int sh_share_layout;
        /**
         * Initialized in place, so this field and the ones after it are constants inlined into
         * callers at compile time.
         */
        public static final int shake_umeng_socialize_scrshot_snapshot = 2130903370;
        public static final int shake_umeng_socialize_share_dlg = 2130903371;
        public static final int umeng_bak_at_list = 2130903398;
        public static final int umeng_bak_at_list_item = 2130903399;
        public static final int umeng_bak_platform_item_simple = 2130903400;
        public static final int umeng_bak_platform_selector_dialog = 2130903401;
        public static final int umeng_socialize_actionbar = 2130903403;
        public static final int umeng_socialize_at_item = 2130903404;
        public static final int umeng_socialize_at_overlay = 2130903405;
        public static final int umeng_socialize_at_view = 2130903406;
        public static final int umeng_socialize_base_alert_dialog = 2130903407;
        public static final int umeng_socialize_base_alert_dialog_button = 2130903408;
        public static final int umeng_socialize_bind_select_dialog = 2130903409;
        public static final int umeng_socialize_comment_content = 2130903410;
        public static final int umeng_socialize_comment_detail = 2130903411;
        public static final int umeng_socialize_comment_detail_nomap = 2130903412;
        public static final int umeng_socialize_comment_item = 2130903413;
        public static final int umeng_socialize_comment_more = 2130903414;
        public static final int umeng_socialize_comment_view = 2130903415;
        public static final int umeng_socialize_composer_header = 2130903416;
        /**
         * Fields here, like those in the other holders, are plain ints with no type marking their
         * kind, so passing a value from the wrong holder compiles without complaint.
         */
        public static final int umeng_socialize_facebook_login_activity_layout = 2130903417;
        public static final int umeng_socialize_failed_load_page = 2130903418;
        public static final int umeng_socialize_full_alert_dialog = 2130903419;
        public static final int umeng_socialize_full_alert_dialog_item = 2130903420;
        public static final int umeng_socialize_full_curtain = 2130903421;
        public static final int umeng_socialize_oauth_dialog = 2130903422;
        public static final int umeng_socialize_post_comment = 2130903423;
        public static final int umeng_socialize_post_comment_platform = 2130903424;
        public static final int umeng_socialize_post_share = 2130903425;
        public static final int umeng_socialize_pull_to_refresh_header = 2130903426;
        public static final int umeng_socialize_shareboard_item = 2130903427;
        public static final int umeng_socialize_simple_spinner_item = 2130903428;
        public static final int umeng_socialize_titile_bar = 2130903429;
        public static final int umeng_socialize_titile_bar_comment = 2130903430;
        public static final int umeng_socialize_ucenter = 2130903431;
        public static final int umeng_socialize_ucenter_platform_item = 2130903432;

        static {
            // Assigns the single blank final of LayoutRes when the class initializes.
            sh_share_layout = 2130903368;
        }
    }

    /**
     * Holder for the constants grouped under AnimRes, built the same way as the other three:
     * literal constants plus one blank final set in a static block.
     */
    public static final class AnimRes {
        /**
         * Empty constructor with no effect on any value.
         */
        public AnimRes() {
        }

        /**
         * Literal constant inlined into callers; editing the value requires recompiling the code
         * that uses it.
         */
        public static final int shake_umeng_socialize_cycle_5 = 2130968617;
        public static final int shake_umeng_socialize_dlg_alpha = 2130968618;
        public static final int shake_umeng_socialize_dlg_scale = 2130968619;
        public static final int shake_umeng_socialize_edit_anim = 2130968620;
        public static final int shake_umeng_socialize_imageview_rotate = 2130968621;
        public static final int shake_umeng_socialize_scrshot_dlg = 2130968622;
        /**
         * Blank final set in the static block below, so its value is read from AnimRes at run time
         * rather than copied into callers.
         */
        public static final int share_front;
        public static final int umeng_socialize_fade_in = 2130968631;
        public static final int umeng_socialize_fade_out = 2130968632;
        public static final int umeng_socialize_shareboard_animation_in = 2130968633;
        public static final int umeng_socialize_shareboard_animation_out = 2130968634;
        public static final int umeng_socialize_slide_in_from_bottom = 2130968635;
        /**
         * Last field of the whole class; AnimRes declares thirteen fields, twelve literals and one
         * blank final.
         */
        public static final int umeng_socialize_slide_out_from_bottom = 2130968636;

        static {
            // Sole assignment of share_front; it runs once, during the first initialization of
            // AnimRes.
            share_front = 2130968624;
        }
    }
}
