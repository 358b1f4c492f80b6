package com.nd.sdp.ele.android.download.core;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class drawable {
        public static final int ele_dl_ic_notify_complete = 2130844656;
        public static final int ele_dl_ic_notify_downloading = 2130844657;
        public static final int ele_dl_ic_notify_error = 2130844658;
        public static final int ele_dl_ic_notify_pause = 2130844659;
        public static final int ele_dl_ic_notify_waiting = 2130844660;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int ele_dl_key_mem_status = 2131755047;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int app_name = 2131297024;
        public static final int ele_dl_ex_file_incomplete = 2131300455;
        public static final int ele_dl_ex_file_size_error = 2131300456;
        public static final int ele_dl_ex_network_error = 2131300457;
        public static final int ele_dl_ex_network_state_error = 2131300458;
        public static final int ele_dl_ex_permission = 2131300459;
        public static final int ele_dl_ex_repository_error = 2131300460;
        public static final int ele_dl_ex_resource_cannot_reach = 2131300461;
        public static final int ele_dl_ex_server_error = 2131300462;
        public static final int ele_dl_ex_storage_not_enough = 2131300463;
        public static final int ele_dl_ex_unknown_error = 2131300464;
        public static final int ele_dl_notify_action_text_open = 2131300465;
        public static final int ele_dl_notify_action_text_pause = 2131300466;
        public static final int ele_dl_notify_action_text_retry = 2131300467;
        public static final int ele_dl_notify_action_text_start = 2131300468;
        public static final int ele_dl_notify_complete_title = 2131300469;
        public static final int ele_dl_notify_downloading = 2131300470;
        public static final int ele_dl_notify_failed_title = 2131300471;
        public static final int ele_dl_notify_pause = 2131300472;
        public static final int ele_dl_notify_waiting = 2131300473;
        public static final int ele_dl_status_completed = 2131300478;
        public static final int ele_dl_status_downloading = 2131300479;
        public static final int ele_dl_status_error = 2131300480;
        public static final int ele_dl_status_pause = 2131300481;
        public static final int ele_dl_status_pause_for_network = 2131300482;
        public static final int ele_dl_status_pause_for_network_change = 2131300483;
        public static final int ele_dl_status_pause_for_shutdown = 2131300484;
        public static final int ele_dl_status_preparing = 2131300485;
        public static final int ele_dl_status_undefined = 2131300486;
        public static final int ele_dl_status_waiting = 2131300487;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
