package com.nd.hy.android.reader.image;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public static final class layout {
        public static final int image_reader_view = 2130970442;
        public static final int plugin_context = 2130970993;
        public static final int reader_ctrl = 2130971038;
        public static final int reader_doc_loading = 2130971039;
        public static final int reader_entry = 2130971040;
        public static final int reader_full_screen = 2130971041;
        public static final int reader_image_page_view = 2130971042;
        public static final int reader_include_loading = 2130971043;
        public static final int reader_note = 2130971044;
        public static final int reader_orientation = 2130971045;
        public static final int reader_player = 2130971046;
        public static final int reader_quiz = 2130971047;
        public static final int reader_scale = 2130971048;
        public static final int reader_setting = 2130971049;
        public static final int reader_title_bar = 2130971050;
        public static final int reader_title_bar_mini = 2130971051;
        public static final int reader_view = 2130971052;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class drawable {
        public static final int online_loading_failed = 2130843286;
        public static final int online_loading_frame__icon1 = 2130843287;
        public static final int online_loading_frame__icon10 = 2130843288;
        public static final int online_loading_frame__icon11 = 2130843289;
        public static final int online_loading_frame__icon12 = 2130843290;
        public static final int online_loading_frame__icon13 = 2130843291;
        public static final int online_loading_frame__icon14 = 2130843292;
        public static final int online_loading_frame__icon15 = 2130843293;
        public static final int online_loading_frame__icon16 = 2130843294;
        public static final int online_loading_frame__icon17 = 2130843295;
        public static final int online_loading_frame__icon18 = 2130843296;
        public static final int online_loading_frame__icon19 = 2130843297;
        public static final int online_loading_frame__icon2 = 2130843298;
        public static final int online_loading_frame__icon20 = 2130843299;
        public static final int online_loading_frame__icon21 = 2130843300;
        public static final int online_loading_frame__icon22 = 2130843301;
        public static final int online_loading_frame__icon23 = 2130843302;
        public static final int online_loading_frame__icon24 = 2130843303;
        public static final int online_loading_frame__icon3 = 2130843304;
        public static final int online_loading_frame__icon4 = 2130843305;
        public static final int online_loading_frame__icon5 = 2130843306;
        public static final int online_loading_frame__icon6 = 2130843307;
        public static final int online_loading_frame__icon7 = 2130843308;
        public static final int online_loading_frame__icon8 = 2130843309;
        public static final int online_loading_frame__icon9 = 2130843310;
        public static final int reader_back = 2130843612;
        public static final int reader_common_background = 2130843613;
        public static final int reader_common_close = 2130843614;
        public static final int reader_fast_jump = 2130843615;
        public static final int reader_font_selector = 2130843616;
        public static final int reader_full_screen_normal = 2130843617;
        public static final int reader_full_screen_pressed = 2130843618;
        public static final int reader_full_screen_selector = 2130843619;
        public static final int reader_gradient = 2130843620;
        public static final int reader_loading = 2130843621;
        public static final int reader_note_normal = 2130843622;
        public static final int reader_note_pressed = 2130843623;
        public static final int reader_note_selector = 2130843624;
        public static final int reader_orientation_horizontal = 2130843625;
        public static final int reader_orientation_vertical = 2130843626;
        public static final int reader_page_load_failed = 2130843627;
        public static final int reader_quiz_normal = 2130843628;
        public static final int reader_quiz_pressed = 2130843629;
        public static final int reader_quiz_selector = 2130843630;
        public static final int reader_rotate_screen = 2130843631;
        public static final int reader_round_red_shape = 2130843632;
        public static final int reader_seek_bar_selector = 2130843633;
        public static final int reader_seek_bar_thumb_normal = 2130843634;
        public static final int reader_seek_bar_thumb_pressed = 2130843635;
        public static final int reader_setting = 2130843636;
        public static final int reader_thumb_selector = 2130843637;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int btn_back = 2131758594;
        public static final int btn_fit_content = 2131759942;
        public static final int btn_horizontal = 2131759938;
        public static final int btn_rotate = 2131759931;
        public static final int btn_vertical = 2131759937;
        public static final int cb_ask = 2131759941;
        public static final int cb_note = 2131759936;
        public static final int fr_ctrl = 2131757623;
        public static final int fr_entry = 2131759940;
        public static final int fr_full_screen = 2131757539;
        public static final int fr_orientation = 2131759943;
        public static final int fr_reader_note = 2131761899;
        public static final int fr_reader_quiz = 2131761898;
        public static final int fr_render = 2131757621;
        public static final int fr_rotate = 2131759944;
        public static final int fr_setting = 2131757622;
        public static final int fr_title_bar = 2131757626;
        public static final int fr_video_quiz = 2131761788;
        public static final int iv_cover = 2131756588;
        public static final int iv_loading = 2131757104;
        public static final int iv_origin_cover = 2131759930;
        public static final int ll_loading = 2131759935;
        public static final int ll_right = 2131755427;
        public static final int pv_image = 2131759932;
        public static final int reader_view = 2131759934;
        public static final int sb_document = 2131757537;
        public static final int srl_size = 2131759939;
        public static final int tv_page_number = 2131757536;
        public static final int tv_progress = 2131757234;
        public static final int tv_reload = 2131759933;
        public static final int tv_title = 2131755598;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class dimen {
        public static final int h0 = 2131493689;
        public static final int h1 = 2131493690;
        public static final int h2 = 2131493691;
        public static final int h3 = 2131493692;
        public static final int h4 = 2131493693;
        public static final int h5 = 2131493694;
        public static final int h6 = 2131493695;
        public static final int h7 = 2131493696;
        public static final int video_common_100dp = 2131494279;
        public static final int video_common_10dp = 2131494280;
        public static final int video_common_11dp = 2131494281;
        public static final int video_common_12dp = 2131494282;
        public static final int video_common_15dp = 2131494283;
        public static final int video_common_1dp = 2131494284;
        public static final int video_common_20dp = 2131494285;
        public static final int video_common_25dp = 2131494286;
        public static final int video_common_2dp = 2131494287;
        public static final int video_common_300dp = 2131494288;
        public static final int video_common_30dp = 2131494289;
        public static final int video_common_3dp = 2131494290;
        public static final int video_common_40dp = 2131494291;
        public static final int video_common_42dp = 2131494292;
        public static final int video_common_4dp = 2131494293;
        public static final int video_common_50dp = 2131494294;
        public static final int video_common_5dp = 2131494295;
        public static final int video_common_60dp = 2131494296;
        public static final int video_common_65dp = 2131494297;
        public static final int video_common_6dp = 2131494298;
        public static final int video_common_7dp = 2131494299;
        public static final int video_common_80dp = 2131494300;
        public static final int video_common_8dp = 2131494301;

        public dimen() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int ask = 2131303787;
        public static final int app_name = 2131297024;
        public static final int doc_loading = 2131304557;
        public static final int doc_loading_failed = 2131304558;
        public static final int doc_loading_progress = 2131300256;
        public static final int note = 2131305378;
        public static final int reader_page_loading = 2131303015;
        public static final int reader_page_reload = 2131303016;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class style {
        public static final int FramePluginDefaultDialog = 2131427867;
        public static final int dialog_plugin_style = 2131428303;
        public static final int page_number_style = 2131428485;
        public static final int reader_style_ctrl_bar = 2131428514;
        public static final int reader_style_ctrl_bar_title = 2131428515;
        public static final int reader_style_tool_bar = 2131428516;
        public static final int reader_style_tool_bar_note = 2131428517;
        public static final int reader_style_tool_bar_quiz = 2131428518;
        public static final int seek_bar_style = 2131428521;

        public style() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class color {
        public static final int black_171718 = 2131689589;
        public static final int gray_98_30p = 2131690818;
        public static final int gray_99 = 2131690819;
        public static final int orange = 2131691439;
        public static final int orange_30 = 2131691440;
        public static final int red = 2131691648;
        public static final int reader_page_loading_text = 2131691636;
        public static final int reader_seek_bar_background_centerColor = 2131691637;
        public static final int reader_seek_bar_background_endColor = 2131691638;
        public static final int reader_seek_bar_background_startColor = 2131691639;
        public static final int reader_seek_bar_progress_centerColor = 2131691640;
        public static final int reader_seek_bar_progress_endColor = 2131691641;
        public static final int reader_seek_bar_progress_startColor = 2131691642;
        public static final int reader_seek_bar_secondaryProgress_centerColor = 2131691643;
        public static final int reader_seek_bar_secondaryProgress_endColor = 2131691644;
        public static final int reader_seek_bar_secondaryProgress_startColor = 2131691645;
        public static final int transparent = 2131692033;
        public static final int transparent_10 = 2131692034;
        public static final int transparent_30 = 2131692035;
        public static final int transparent_50 = 2131692036;
        public static final int transparent_60 = 2131692037;
        public static final int transparent_70 = 2131692038;
        public static final int transparent_80 = 2131692039;
        public static final int transparent_white_10 = 2131692041;
        public static final int transparent_white_30 = 2131692042;
        public static final int transparent_white_50 = 2131692043;
        public static final int transparent_white_70 = 2131692044;
        public static final int transparent_white_80 = 2131692045;
        public static final int white = 2131692210;
        public static final int white_e9 = 2131692212;

        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
