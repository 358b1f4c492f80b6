package com.nd.sdp.android.im.followres;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class string {
        public static final int IMF_FRIEND_EXISTED=0x7f090ca0;
        public static final int IMF_FRIEND_NOT_FOUND=0x7f090ca1;
        public static final int im_chat_add_friend=0x7f091873;
        public static final int im_chat_add_friend_faild=0x7f091874;
        public static final int im_chat_add_friend_success=0x7f091875;
        public static final int im_chat_add_friend_sucs=0x7f091876;
        public static final int im_chat_add_friend_sucs_wait_for_confirm=0x7f091877;
        public static final int im_chat_add_friend_wait=0x7f091878;
        public static final int im_chat_adding_friend=0x7f09187a;
        public static final int im_chat_agent_friend=0x7f09187c;
        public static final int im_chat_delete_friend=0x7f091898;
        public static final int im_chat_delete_friend_faild=0x7f091899;
        public static final int im_chat_delete_friend_success=0x7f09189a;
        public static final int im_chat_delete_friend_sucs=0x7f09189b;
        public static final int im_chat_deleting_friend=0x7f09189d;
        public static final int im_chat_friend=0x7f0918ae;
        public static final int im_chat_friend_accepted=0x7f0918af;
        public static final int im_chat_friend_canot_add_self=0x7f0918b0;
        public static final int im_chat_no_friend_text=0x7f091942;
        public static final int im_chat_sure_add_friend=0x7f09195d;
        public static final int im_chat_sure_delete_friend=0x7f09195e;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
