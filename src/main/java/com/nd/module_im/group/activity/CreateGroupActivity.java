package com.nd.module_im.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.module_im.ImCurrentUser;
import com.nd.module_im.NameCache;
import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;

/**
 * Starting a group chat: picks people (the user is in it), makes a group of them named after the
 * first members, and opens its chat.
 */
public class CreateGroupActivity extends Activity {

    /** Makes the group of the picked people and opens its chat. */
    public static class CreateGroupAction extends SelectMemberActivity.Action {

        @Override
        protected Object run(List<String> uris) throws Exception {
            Context context = nd.sdp.android.im.core.IMSDKGlobalVariable.getContext();
            List<String> members = new ArrayList<String>(uris);
            members.remove(ImCurrentUser.getUri());
            StringBuilder name = new StringBuilder(personName(ImCurrentUser.getUri()));
            for (int i = 0; i < members.size() && i < 3; i++) {
                name.append('、').append(personName(members.get(i)));
            }
            String groupName = name.length() > 30 ? name.substring(0, 30) : name.toString();
            if (TextUtils.isEmpty(groupName)) {
                groupName = context.getString(R.string.im_chat_group_default_name);
            }
            return _IMManager.instance.getMyGroups().createGroup(groupName, members);
        }

        /** The person's name, fetched when not known yet (this runs off the main thread); the uri when there is none. */
        private static String personName(String uri) throws Exception {
            String name = NameCache.instance.getPersonNameSync(uri);
            return TextUtils.isEmpty(name) ? uri : name;
        }

        @Override
        protected void onDone(Activity activity, Object result) {
            if (result instanceof Group) {
                SelectMemberActivity.openGroupChat(activity, (Group) result);
            }
            super.onDone(activity, result);
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> fixed = new ArrayList<String>();
        fixed.add(ImCurrentUser.getUri());
        SelectMemberActivity.start(this, fixed, new CreateGroupAction());
        finish();
    }
}
