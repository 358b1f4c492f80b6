package com.nd.android.mycontact.common;

import com.nd.smartcan.accountclient.core.User;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The order of users in the organisation tree: by the pinyin of their shown names.
 */
public final class OrgTreeUserSortUtil {

    private static final Comparator<User> BY_NAME = new Comparator<User>() {
        @Override
        public int compare(User a, User b) {
            return UserHelper.getNickNameFull(a).compareToIgnoreCase(UserHelper.getNickNameFull(b));
        }
    };

    private OrgTreeUserSortUtil() {
    }

    public static void sortOrgTreeUserInSearch(List<User> users) {
        if (users != null) {
            Collections.sort(users, BY_NAME);
        }
    }
}
