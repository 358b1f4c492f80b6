package com.nd.module_im.group.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.nd.module_im.group.adapter.GroupReadAdapter;

import java.util.List;

/** The members who have (or have not) read a group message, with those who left marked. */
public class MsgReadMemberView extends ListView {

    /** A member of the list, and whether the member has left the group. */
    public static class MemberIncludeIsExit {
        private final String uid;
        private final boolean exit;

        public MemberIncludeIsExit(String uid, boolean exit) {
            this.uid = uid;
            this.exit = exit;
        }

        public String getUid() {
            return uid;
        }

        public boolean isExit() {
            return exit;
        }
    }

    public MsgReadMemberView(Context context) {
        super(context);
    }

    public MsgReadMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMembers(List<MemberIncludeIsExit> members) {
        setAdapter(new GroupReadAdapter(getContext(), members));
    }
}
