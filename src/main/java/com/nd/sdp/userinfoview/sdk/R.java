package com.nd.sdp.userinfoview.sdk;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class string {
        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int uivs_error_callback_can_not_be_null = 2131303240;
        public static final int uivs_error_component_can_not_be_empty = 2131303241;
        public static final int uivs_error_context_can_not_be_null = 2131303242;
        public static final int uivs_error_count_can_not_less_than_one = 2131303243;
        public static final int uivs_error_empty_list = 2131303244;
        public static final int uivs_error_group_view_can_not_be_null = 2131303245;
        public static final int uivs_error_illegal_uid = 2131303246;
        public static final int uivs_error_inflater_can_not_be_null = 2131303247;
        public static final int uivs_error_insert_view_have_a_illegal_parent = 2131303248;
        public static final int uivs_error_invalid_color = 2131303249;
        public static final int uivs_error_after_process_name_empty = 2131305617;
        public static final int uivs_error_empty_group_request = 2131305618;
    }

    public static final class id {
        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int uivs_lang_changed = 2131755109;
        public static final int uivs_query = 2131755110;
        public static final int uivs_update = 2131755111;
    }

    public static final class drawable {
        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int uivs_default_icon = 2130844372;
    }
}
