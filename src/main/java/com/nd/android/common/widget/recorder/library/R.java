package com.nd.android.common.widget.recorder.library;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class drawable {
        public static final int audio_record_bg_cancel_text = 2130837772;
        public static final int audio_record_bg_recording_popup = 2130837773;
        public static final int audio_record_cancel_arrow = 2130837774;
        public static final int audio_record_default_play = 2130837775;
        public static final int audio_record_phone_hint = 2130837776;
        public static final int audio_record_playing_01 = 2130837777;
        public static final int audio_record_playing_02 = 2130837778;
        public static final int audio_record_playing_03 = 2130837779;
        public static final int audio_record_volume_1 = 2130837780;
        public static final int audio_record_volume_2 = 2130837781;
        public static final int audio_record_volume_3 = 2130837782;
        public static final int audio_record_volume_4 = 2130837783;
        public static final int audio_record_volume_5 = 2130837784;
        public static final int audio_record_volume_6 = 2130837785;
        public static final int audio_record_volume_7 = 2130837786;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class layout {
        public static final int audio_record_popup = 2130968852;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int ivCancel = 2131756315;
        public static final int llMobileHint = 2131756313;
        public static final int tvMoveFingerHint = 2131756316;
        public static final int tvReleaseHint = 2131756317;
        public static final int tvRemaining = 2131756312;
        public static final int volume_view = 2131756314;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int audio_record_failed;
        public static final int audio_record_file_not_exist = 2131297508;
        public static final int audio_record_file_null = 2131297509;
        public static final int audio_record_finger_move_to_cancel = 2131297510;
        public static final int audio_record_finger_release_to_cancell = 2131297511;
        public static final int audio_record_no_record_permission;
        public static final int audio_record_oper_cancel = 2131297512;
        public static final int audio_record_too_long = 2131297513;
        public static final int audio_record_too_short = 2131297514;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        static {
            audio_record_failed = 2131299393;
            audio_record_no_record_permission = 2131299812;
        }
    }

    public static final class color {
        public static final int audio_record_bg_cancel_text = 2131689571;

        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
