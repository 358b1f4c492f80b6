/*
 * Opens a group text screen for the introduction. KEY_GID and KEY_EDITABLE come from the base
 * class, and this class only names the field and the title.
 */
package com.nd.module_im.group.activity;

import android.content.Context;
import android.content.Intent;

import com.nd.module_im.R;

/** The group's introduction; the owner may edit it. */
public class GroupShowIntroductionActivity extends GroupTextActivity {

    public static void start(Context context, long gid, boolean editable) {
        Intent intent = new Intent(context, GroupShowIntroductionActivity.class)
                .putExtra(KEY_GID, gid).putExtra(KEY_EDITABLE, editable);
        // Starting an activity from a context that is not an activity requires the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected String field() {
        return "introduction";
    }

    @Override
    protected int titleRes() {
        return R.string.im_chat_group_introduction;
    }
}
