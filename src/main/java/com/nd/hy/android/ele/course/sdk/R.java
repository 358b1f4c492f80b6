package com.nd.hy.android.ele.course.sdk;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public static final class string {
        public static final int ecs_data_error_tips = 2131300312;
        public static final int ecs_net_bad_tips = 2131300313;
        public static final int ecs_net_error_tips = 2131300314;

        public string() {
        }
    }

    public R() {
        if(false) {
            System.out.println(Hack.class);
        }

    }
}
