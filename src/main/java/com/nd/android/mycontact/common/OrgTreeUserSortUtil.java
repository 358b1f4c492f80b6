package com.nd.android.mycontact.common;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Orders users and nodes of the organisation tree by their shown names. */
public final class OrgTreeUserSortUtil {

    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    private static final Comparator<User> BY_NAME = new Comparator<User>() {
        @Override
        public int compare(User a, User b) {
            int c = COLLATOR.compare(UserHelper.getNickNameFull(a), UserHelper.getNickNameFull(b));
            return c != 0 ? c : Long.compare(a.getUid(), b.getUid());
        }
    };

    private OrgTreeUserSortUtil() {
    }

    /** Users in the tree, ordered by the pinyin of their names. */
    public static void sortOrgTreeUserInNormal(List<User> users) {
        Collections.sort(users, BY_NAME);
    }

    /** Search results, ordered the same way. */
    public static void sortOrgTreeUserInSearch(List<User> users) {
        Collections.sort(users, BY_NAME);
    }

    /** Nodes of the tree, ordered by name. */
    public static void sortOrgNodeInNormal(List<OrgNode> nodes) {
        Collections.sort(nodes, new Comparator<OrgNode>() {
            @Override
            public int compare(OrgNode a, OrgNode b) {
                return COLLATOR.compare(String.valueOf(a.getNodeName()), String.valueOf(b.getNodeName()));
            }
        });
    }
}
