package com.nd.hy.android.device;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class string {
        public static final int app_name = 2131297024;
        public static final int plt_elg_china_mobile = 2131305386;
        public static final int plt_elg_china_telecom = 2131305387;
        public static final int plt_elg_china_unicom = 2131305388;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
