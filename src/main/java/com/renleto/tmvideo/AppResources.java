/*
 * Holds integer identifiers for the app's resources, grouped into nested classes by kind:
 * dimensions, strings, styles, styleable attributes, drawables, animations, XML, menus, layouts
 * and view ids. Every member except Styleable.Gallery is a compile-time constant, so its number is
 * inlined wherever it is used. Callers pass these numbers to platform calls that take a resource
 * id. Because every id is a plain int, the compiler cannot tell a layout id from a string id, and
 * passing the wrong kind only fails when the lookup runs. Some simple names repeat across nested
 * classes with different values, so each use should be qualified with its class.
 */
package com.renleto.tmvideo;

/** Resource identifiers */
public final class AppResources {

    /** Dimension values */
    public static final class Dimen {
        /**
         * Each value here is an id, not a size. Using it directly as a margin or spacing in pixels
         * would give a huge, wrong measurement instead of the dimension it names. The ids run from
         * 2131099648 to 2131099655, one step per constant in the order listed.
         */
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int image_thumbnail_size = 2131099650;
        public static final int image_thumbnail_spacing = 2131099651;
        public static final int image_detail_pager_margin = 2131099652;
        /**
         * padding_small, padding_medium and padding_large rise in value (2131099653, 2131099654,
         * 2131099655), but that order says nothing about the sizes they name.
         */
        public static final int padding_small = 2131099653;
        public static final int padding_medium = 2131099654;
        public static final int padding_large = 2131099655;
    }


    /** String values */
    public static final class Strings {
        /**
         * String ids run from 2131165184 for app_name to 2131165197 for no_wlan, each one higher
         * than the line above.
         */
        public static final int app_name = 2131165184;
        /**
         * Shares its simple name with Id.action_settings (2131296418) but holds a different value
         * here (2131165185). One names text and the other names a view, so the two are not
         * interchangeable.
         */
        public static final int action_settings = 2131165185;
        public static final int download_confirm_msg = 2131165186;
        public static final int dialog_cancel_button = 2131165187;
        public static final int dialog_confirm_button = 2131165188;
        public static final int clear_cache_menu = 2131165189;
        public static final int clear_cache_complete = 2131165190;
        /**
         * Shares its simple name with Layout.update_loading (0x7f03001d). Writing
         * Strings.update_loading keeps a text lookup from receiving the layout id.
         */
        public static final int update_loading = 2131165191;
        public static final int pre_update_title = 2131165192;
        public static final int have_new_apk = 2131165193;
        public static final int no_update = 2131165194;
        public static final int no_sdcard = 2131165195;
        public static final int no_space = 2131165196;
        public static final int no_wlan = 2131165197;
    }


    /** Style resources */
    public static final class Style {
        /**
         * Style constants are listed by name, not by value. The 19 values fill 2131034112 to
         * 2131034130 with no gaps, but the smallest belongs to dialog and the largest to
         * dot_style, so a name's position in this list says nothing about its id.
         */
        public static final int Animations = 2131034125;
        /**
         * The parent PopDownMenu style is 2131034121, and its Left, Right and Center variants take
         * 2131034122, 2131034123 and 2131034124 in that order. The PopUpMenu group below follows
         * the same pattern starting from 2131034126.
         */
        public static final int Animations_PopDownMenu = 2131034121;
        public static final int Animations_PopDownMenu_Center = 2131034124;
        public static final int Animations_PopDownMenu_Left = 2131034122;
        public static final int Animations_PopDownMenu_Right = 2131034123;
        public static final int Animations_PopUpMenu = 2131034126;
        public static final int Animations_PopUpMenu_Center = 2131034129;
        public static final int Animations_PopUpMenu_Left = 2131034127;
        public static final int Animations_PopUpMenu_Right = 2131034128;
        public static final int AppBaseTheme = 2131034113;
        public static final int AppTheme = 2131034114;
        public static final int PhotoGridLayout = 2131034116;
        public static final int dialog = 2131034112;
        public static final int dot_style = 2131034130;
        /**
         * text_middle (2131034117), text_middle2 (2131034118), text_large (2131034119) and
         * text_small (2131034120) are consecutive in value but not in the alphabetical order shown
         * here.
         */
        public static final int text_large = 2131034119;
        public static final int text_middle = 2131034117;
        public static final int text_middle2 = 2131034118;
        public static final int text_small = 2131034120;
        public static final int tip_text_size = 2131034115;
    }


    /** Styleable attribute arrays */
    public static final class Styleable {
        /**
         * An index into Gallery, not a resource id. It is 0 because
         * android.R.attr.galleryItemBackground is the first and only entry of that array. When
         * attributes are obtained with Gallery as the requested set, values come back in array
         * order, so this index reads that attribute's slot. Adding an entry before it in Gallery
         * would require changing this number.
         */
        public static final int Gallery_android_galleryItemBackground = 0;
        /**
         * The attribute set passed as a whole to the styled-attributes lookup. Unlike every other
         * member here, it is not a compile-time constant. It is built once when Styleable is
         * initialized, and every caller shares that same array instance.
         */
        public static final int[] Gallery = {
            android.R.attr.galleryItemBackground
        };
    }


    /** Drawable resources */
    public static final class Drawable {
        /**
         * Drawable ids increase by one on each line, from 2130837504 for adv_pic_loading to
         * 2130837627 for watch_none. That gives 124 consecutive values in the alphabetical order
         * of the names.
         */
        public static final int adv_pic_loading = 2130837504;
        public static final int arrow = 2130837505;
        /**
         * A plain image and its _hover image, such as back_btn and back_btn_hover, are separate
         * ids. Nothing in this class links them, so any pairing of normal and pressed images is
         * made where they are used.
         */
        public static final int back_btn = 2130837506;
        public static final int back_btn_hover = 2130837507;
        public static final int black_bg = 2130837508;
        public static final int black_btn2 = 2130837509;
        public static final int black_btn2_hover = 2130837510;
        public static final int btn_back_selector = 2130837511;
        public static final int btn_top_pressed = 2130837512;
        public static final int cell_01 = 2130837513;
        public static final int change_btn = 2130837514;
        public static final int change_btn_hover = 2130837515;
        public static final int close = 2130837516;
        public static final int close2 = 2130837517;
        public static final int close_hover = 2130837518;
        public static final int copyright = 2130837519;
        public static final int cover = 2130837520;
        public static final int cover2 = 2130837521;
        public static final int cover_s = 2130837522;
        public static final int cover_select = 2130837523;
        public static final int cover_small = 2130837524;
        public static final int del = 2130837525;
        public static final int del_hover = 2130837526;
        public static final int delete_small = 2130837527;
        public static final int delete_watch_cover = 2130837528;
        public static final int delete_watch_history = 2130837529;
        public static final int dot_focused = 2130837530;
        public static final int dot_normal = 2130837531;
        public static final int earth = 2130837532;
        public static final int feed_back_bg_01 = 2130837533;
        public static final int feed_back_bg_02 = 2130837534;
        public static final int grey_btn = 2130837535;
        public static final int guide_dot_black = 2130837536;
        public static final int guide_dot_white = 2130837537;
        public static final int guide_round = 2130837538;
        public static final int history_bg = 2130837539;
        public static final int history_btn = 2130837540;
        public static final int history_btn2 = 2130837541;
        public static final int history_btn_hover = 2130837542;
        public static final int history_cell = 2130837543;
        public static final int history_cell_bg = 2130837544;
        public static final int history_cell_hover = 2130837545;
        /**
         * Shares its simple name with Id.history_delete (2131296282). This one names an image and
         * that one names a view, so each use needs its class prefix.
         */
        public static final int history_delete = 2130837546;
        public static final int history_icon = 2130837547;
        public static final int history_top_cell = 2130837548;
        public static final int ic_launcher = 2130837549;
        public static final int icon_set = 2130837550;
        public static final int icon_set_hover = 2130837551;
        public static final int lightbox_bg = 2130837552;
        public static final int lightbox_shadow = 2130837553;
        public static final int lightbox_topbar = 2130837554;
        public static final int loading = 2130837555;
        public static final int microphone_bg = 2130837556;
        public static final int microphone_bg_small = 2130837557;
        public static final int microphone_voice_small = 2130837558;
        public static final int next_btn = 2130837559;
        public static final int next_btn_hover = 2130837560;
        public static final int pic_loading = 2130837561;
        public static final int pic_loading2 = 2130837562;
        /**
         * Shares its simple name with Layout.play (0x7f030010). Passing this drawable id to a
         * layout inflation would compile but fail at run time.
         */
        public static final int play = 2130837563;
        public static final int play_hover = 2130837564;
        public static final int quickcontact_arrow_down = 2130837565;
        public static final int quickcontact_arrow_up = 2130837566;
        public static final int quickcontact_bottom_frame = 2130837567;
        public static final int quickcontact_top_frame = 2130837568;
        public static final int round_image = 2130837569;
        /**
         * sc01 through sc05 are consecutive (2130837570 to 2130837574), so sc01 + i gives each of
         * them for i from 0 to 4. An i of 5 would land on scrollview_bg instead.
         */
        public static final int sc01 = 2130837570;
        public static final int sc02 = 2130837571;
        public static final int sc03 = 2130837572;
        public static final int sc04 = 2130837573;
        public static final int sc05 = 2130837574;
        public static final int scrollview_bg = 2130837575;
        public static final int search = 2130837576;
        public static final int search_btn = 2130837577;
        public static final int search_btn_hover = 2130837578;
        public static final int search_result_bg = 2130837579;
        public static final int select = 2130837580;
        public static final int select_bg = 2130837581;
        public static final int select_hover_1 = 2130837582;
        public static final int select_hover_2 = 2130837583;
        public static final int select_hover_3 = 2130837584;
        public static final int series = 2130837585;
        public static final int series_active = 2130837586;
        public static final int series_bg = 2130837587;
        public static final int series_btn = 2130837588;
        public static final int set_back_btn = 2130837589;
        public static final int set_back_btn_hover = 2130837590;
        public static final int set_cell_01 = 2130837591;
        public static final int set_cell_01_hover = 2130837592;
        public static final int set_cell_02 = 2130837593;
        public static final int set_cell_02_hover = 2130837594;
        public static final int set_cell_03 = 2130837595;
        public static final int set_cell_03_hover = 2130837596;
        public static final int set_done_btn = 2130837597;
        public static final int set_done_btn_hover = 2130837598;
        public static final int set_off = 2130837599;
        public static final int set_on = 2130837600;
        public static final int set_scroll = 2130837601;
        public static final int showbigpic_bg = 2130837602;
        /**
         * Each tab_0N is followed directly by its tab_0N_active. For N from 1 to 5, the plain id
         * is 2130837603 + 2·(N−1) and the active id is one higher. For N = 3 that gives 2130837607
         * and 2130837608.
         */
        public static final int tab_01 = 2130837603;
        public static final int tab_01_active = 2130837604;
        public static final int tab_02 = 2130837605;
        public static final int tab_02_active = 2130837606;
        public static final int tab_03 = 2130837607;
        public static final int tab_03_active = 2130837608;
        public static final int tab_04 = 2130837609;
        public static final int tab_04_active = 2130837610;
        public static final int tab_05 = 2130837611;
        public static final int tab_05_active = 2130837612;
        public static final int tab_left = 2130837613;
        public static final int tab_left_active = 2130837614;
        public static final int tab_right = 2130837615;
        public static final int tab_right_active = 2130837616;
        public static final int test_top_bg = 2130837617;
        public static final int test_top_right = 2130837618;
        public static final int text_search_btn = 2130837619;
        public static final int text_search_btn_hover = 2130837620;
        public static final int title_bk = 2130837621;
        public static final int topbar = 2130837622;
        public static final int txt_btn = 2130837623;
        public static final int txt_btn2 = 2130837624;
        public static final int txt_btn_hover = 2130837625;
        public static final int update_bg = 2130837626;
        public static final int watch_none = 2130837627;
    }

    /** Animation resources */
    public static final class Anim {
        /**
         * Unlike the classes above, these values are written in hex. The ids 0x7f040000 through
         * 0x7f040010 are 17 consecutive values, one per constant in the order listed.
         */
        public static final int grow_from_bottom = 0x7f040000;
        public static final int grow_from_bottomleft_to_topright = 0x7f040001;
        public static final int grow_from_bottomright_to_topleft = 0x7f040002;
        /**
         * Each grow_from_ animation has a shrink_from_ twin with its own id. For example,
         * grow_from_top is 0x7f040003 and shrink_from_top is 0x7f04000e, so one cannot be derived
         * from the other by a fixed offset across the whole group.
         */
        public static final int grow_from_top = 0x7f040003;
        public static final int grow_from_topleft_to_bottomright = 0x7f040004;
        public static final int grow_from_topright_to_bottomleft = 0x7f040005;
        public static final int push_left_in = 0x7f040006;
        public static final int push_left_out = 0x7f040007;
        public static final int push_right_in = 0x7f040008;
        public static final int push_right_out = 0x7f040009;
        public static final int rail = 0x7f04000a;
        public static final int shrink_from_bottom = 0x7f04000b;
        public static final int shrink_from_bottomleft_to_topright = 0x7f04000c;
        public static final int shrink_from_bottomright_to_topleft = 0x7f04000d;
        public static final int shrink_from_top = 0x7f04000e;
        public static final int shrink_from_topleft_to_bottomright = 0x7f04000f;
        public static final int shrink_from_topright_to_bottomleft = 0x7f040010;
    }

    /**
     * Declares no constants and holds no state, so any reference to a member of it fails to
     * compile.
     */
    public static final class Xml {
    }

    /** Menu resources */
    public static final class Menu {
        /**
         * This shares the simple name main with Layout.main but has a different value.
         * Static-importing both classes makes an unqualified main ambiguous, so callers should
         * write Menu.main or Layout.main.
         */
        public static final int main = 0x7f080000;
    }

    /** Layout resources */
    public static final class Layout {
        /**
         * Layout ids are hex values from 0x7f030000 for adv_item to 0x7f030020 for watched_item:
         * 33 constants rising by one in the order listed.
         */
        public static final int adv_item = 0x7f030000;
        public static final int age_list_pop = 0x7f030001;
        public static final int age_select = 0x7f030002;
        public static final int age_selects = 0x7f030003;
        public static final int dialog_progress = 0x7f030004;
        public static final int gridview_item = 0x7f030005;
        public static final int guider = 0x7f030006;
        public static final int history_item = 0x7f030007;
        public static final int history_list_pop = 0x7f030008;
        public static final int hot_serie = 0x7f030009;
        public static final int juji_grid_item = 0x7f03000a;
        public static final int layout_gallery = 0x7f03000b;
        /**
         * As a plain int, this value is accepted wherever any id is. Passing it where a menu id is
         * expected compiles and only fails when the lookup runs.
         */
        public static final int main = 0x7f03000c;
        public static final int main_grid_item = 0x7f03000d;
        public static final int none_history = 0x7f03000e;
        public static final int not_net_work = 0x7f03000f;
        /**
         * play and plays differ by one letter and by one in value (0x7f030010 and 0x7f030011).
         * Nothing here checks which of the two a caller meant.
         */
        public static final int play = 0x7f030010;
        public static final int plays = 0x7f030011;
        public static final int quickbar = 0x7f030012;
        /**
         * Shares its simple name with Id.scroll (2131296333). This one is inflated as a layout,
         * and that one is looked up as a view inside a layout.
         */
        public static final int scroll = 0x7f030013;
        public static final int search_result = 0x7f030014;
        public static final int search_result_common_grid = 0x7f030015;
        public static final int set_about_view = 0x7f030016;
        public static final int set_feedback_view = 0x7f030017;
        public static final int set_main_view = 0x7f030018;
        public static final int set_pop = 0x7f030019;
        public static final int shake = 0x7f03001a;
        public static final int test = 0x7f03001b;
        public static final int tip = 0x7f03001c;
        /**
         * Shares its simple name with Strings.update_loading (2131165191). A call expecting text
         * would accept this layout id without any compile error.
         */
        public static final int update_loading = 0x7f03001d;
        public static final int voice = 0x7f03001e;
        public static final int voice1 = 0x7f03001f;
        public static final int watched_item = 0x7f030020;
    }


    /** View ID resources */
    public static final class Id {
        /**
         * View ids are listed by name, not by value. They span 2131296256 (adv_item_image) to
         * 2131296418 (action_settings), so this first line holds the largest value in the class.
         */
        public static final int action_settings = 2131296418;
        public static final int adv_introduction = 2131296397;
        public static final int adv_item_image = 2131296256;
        public static final int adv_item_introduction = 2131296257;
        public static final int adv_item_name = 2131296258;
        public static final int adv_item_switch = 2131296404;
        public static final int adv_linear = 2131296395;
        public static final int adv_title = 2131296398;
        public static final int arrow_down = 2131296336;
        public static final int arrow_up = 2131296332;
        public static final int china = 2131296312;
        public static final int china_text = 2131296317;
        public static final int delete_result_keywords = 2131296341;
        public static final int feedback_contact = 2131296357;
        public static final int feedback_suggest = 2131296356;
        public static final int footer = 2131296335;
        public static final int frameLayout1 = 2131296410;
        public static final int frameLayout2 = 2131296414;
        public static final int gallery = 2131296308;
        public static final int gridView = 2131296322;
        public static final int grid_item_cur_num = 2131296327;
        public static final int grid_item_image = 2131296325;
        public static final int grid_item_names = 2131296326;
        public static final int header2 = 2131296331;
        public static final int history_btn_next = 2131296281;
        /**
         * Shares its simple name with Drawable.history_delete (2130837546). Looking up a view with
         * the drawable id compiles, but the view is not found.
         */
        public static final int history_delete = 2131296282;
        public static final int history_item_last = 2131296280;
        public static final int history_item_name = 2131296279;
        public static final int history_list = 2131296286;
        public static final int history_list_bg = 2131296283;
        public static final int history_null_icon = 2131296284;
        public static final int history_null_tip = 2131296285;
        public static final int hot_serie_show_next = 2131296305;
        public static final int if_network = 2131296321;
        public static final int image = 2131296378;
        /**
         * imageView1 is 2131296259, but imageView2 through imageView5 are 2131296268 to
         * 2131296271. So imageView1 + 1 is not imageView2; it is select_age_hover_1 (2131296260).
         */
        public static final int imageView1 = 2131296259;
        public static final int imageView2 = 2131296268;
        public static final int imageView3 = 2131296269;
        public static final int imageView4 = 2131296270;
        public static final int imageView5 = 2131296271;
        public static final int item_image = 2131296276;
        public static final int item_text = 2131296277;
        public static final int japan = 2131296311;
        public static final int japan_text = 2131296316;
        public static final int juji_item_text = 2131296307;
        public static final int keywordsArea = 2131296345;
        public static final int linear_more = 2131296323;
        public static final int ll_update_page = 2131296388;
        public static final int ll_update_pages = 2131296389;
        public static final int main_voice_search = 2131296309;
        public static final int movie = 2131296314;
        public static final int movie_text = 2131296319;
        public static final int name = 2131296373;
        public static final int newest = 2131296310;
        public static final int newest_text = 2131296315;
        public static final int not_net_close = 2131296328;
        public static final int pb_update = 2131296390;
        public static final int play_net_work = 2131296329;
        public static final int progressBar1 = 2131296324;
        public static final int replace_relative = 2131296368;
        /**
         * Shares its simple name with Layout.scroll (0x7f030013). Code that finds a view by id
         * should use this value, not the layout id.
         */
        public static final int scroll = 2131296333;
        public static final int scroll_test = 2131296337;
        public static final int search_result_back = 2131296339;
        public static final int search_result_bottom = 2131296346;
        public static final int search_result_btn_introduction = 2131296300;
        public static final int search_result_btn_ji = 2131296301;
        public static final int search_result_contentId = 2131296296;
        public static final int search_result_cover = 2131296288;
        public static final int search_result_cur_num = 2131296298;
        public static final int search_result_diqu = 2131296294;
        public static final int search_result_district = 2131296295;
        public static final int search_result_grid = 2131296349;
        public static final int search_result_hidden_cover = 2131296297;
        public static final int search_result_image_play = 2131296299;
        public static final int search_result_introduction = 2131296303;
        public static final int search_result_juji = 2131296290;
        public static final int search_result_keyword = 2131296340;
        public static final int search_result_keywordsarea = 2131296344;
        public static final int search_result_name = 2131296287;
        public static final int search_result_nianfen = 2131296289;
        public static final int search_result_result = 2131296347;
        public static final int search_result_scroll = 2131296343;
        public static final int search_result_scroll_ji = 2131296304;
        public static final int search_result_search = 2131296342;
        public static final int search_result_serie = 2131296292;
        public static final int search_result_sub_ji = 2131296306;
        public static final int search_result_switcher = 2131296302;
        public static final int search_result_top = 2131296338;
        public static final int search_result_voice_search = 2131296348;
        public static final int search_result_wanjie = 2131296293;
        public static final int search_result_year = 2131296291;
        public static final int search_test = 2131296369;
        /**
         * select_age_1 to select_age_4 are 2131296264 to 2131296267, and the matching hover ids
         * are exactly four lower (2131296260 to 2131296263). So for age n, the hover id is
         * select_age_n minus 4. For n = 2 that gives 2131296265 − 4 = 2131296261, which is
         * select_age_hover_2.
         */
        public static final int select_age_1 = 2131296264;
        public static final int select_age_2 = 2131296265;
        public static final int select_age_3 = 2131296266;
        public static final int select_age_4 = 2131296267;
        public static final int select_age_hover_1 = 2131296260;
        public static final int select_age_hover_2 = 2131296261;
        public static final int select_age_hover_3 = 2131296262;
        public static final int select_age_hover_4 = 2131296263;
        public static final int set_about = 2131296362;
        public static final int set_about_back = 2131296350;
        public static final int set_about_done = 2131296351;
        public static final int set_allow_3g = 2131296361;
        public static final int set_clear_cache = 2131296364;
        public static final int set_done = 2131296365;
        public static final int set_feedback = 2131296363;
        public static final int set_feedback_back = 2131296354;
        public static final int set_feedback_done = 2131296355;
        public static final int set_feedback_left_words = 2131296358;
        /**
         * set_main_allow_off (2131296367) is one higher than set_main_allow_on (2131296366), even
         * though it is listed first.
         */
        public static final int set_main_allow_off = 2131296367;
        public static final int set_main_allow_on = 2131296366;
        public static final int show_tip_district = 2131296375;
        public static final int show_tip_update = 2131296374;
        public static final int show_tip_year = 2131296372;
        public static final int switchLayoutID = 2131296278;
        public static final int test_fla = 2131296370;
        /**
         * textView1 to textView4 are consecutive (2131296272 to 2131296275), but textView5 jumps
         * to 2131296352. Counting up from textView1 by index therefore gives the right id only for
         * the first four.
         */
        public static final int textView1 = 2131296272;
        public static final int textView2 = 2131296273;
        public static final int textView3 = 2131296274;
        public static final int textView4 = 2131296275;
        public static final int textView5 = 2131296352;
        public static final int textView6 = 2131296353;
        public static final int tip_btn_introduction = 2131296381;
        public static final int tip_btn_ji = 2131296382;
        public static final int tip_district = 2131296379;
        public static final int tip_has_net = 2131296371;
        public static final int tip_introduction = 2131296384;
        public static final int tip_scroll_ji = 2131296385;
        public static final int tip_sub_ji = 2131296386;
        public static final int tip_update = 2131296376;
        public static final int tip_year = 2131296377;
        public static final int tips_close = 2131296387;
        public static final int to_hide_contact = 2131296360;
        public static final int to_hide_suggest = 2131296359;
        public static final int to_play = 2131296380;
        public static final int tracks = 2131296334;
        public static final int usa = 2131296313;
        public static final int usa_text = 2131296318;
        /**
         * v_dot0 to v_dot4 are consecutive, 2131296399 to 2131296403, so v_dot0 + i reaches each
         * dot for i from 0 to 4. An i of 5 gives adv_item_switch (2131296404), not a sixth dot.
         */
        public static final int v_dot0 = 2131296399;
        public static final int v_dot1 = 2131296400;
        public static final int v_dot2 = 2131296401;
        public static final int v_dot3 = 2131296402;
        public static final int v_dot4 = 2131296403;
        public static final int video_play = 2131296330;
        public static final int viewSwitcher = 2131296383;
        public static final int voice_all_age = 2131296320;
        /**
         * voice_button_edit (2131296406) is one higher than voice_button_watched (2131296405), the
         * reverse of the alphabetical order used here.
         */
        public static final int voice_button_edit = 2131296406;
        public static final int voice_button_watched = 2131296405;
        public static final int voice_has_network = 2131296394;
        public static final int voice_history = 2131296409;
        public static final int voice_list = 2131296391;
        public static final int voice_microphone = 2131296411;
        public static final int voice_set = 2131296407;
        public static final int voice_text_search = 2131296413;
        public static final int voice_text_tip = 2131296412;
        public static final int voice_title = 2131296393;
        public static final int voice_to_search = 2131296392;
        public static final int voice_watched = 2131296408;
        public static final int vp = 2131296396;
        /**
         * The three watched_item_ ids fill 2131296415 to 2131296417. By value the order is image,
         * names, then last_num, even though last_num is listed before names here.
         */
        public static final int watched_item_image = 2131296415;
        public static final int watched_item_last_num = 2131296417;
        public static final int watched_item_names = 2131296416;
    }
}
