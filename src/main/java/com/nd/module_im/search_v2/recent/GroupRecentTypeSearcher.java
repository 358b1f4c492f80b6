/*
 * Finds recent group conversations whose group matches a key, reading each group from the contact
 * cache. It skips conversations whose chatter URI is not a number, agent-type entities and
 * non-group entities. Each group found is also put into a static id-keyed cache shared by all
 * instances. Matching is a case-insensitive substring test, and every hit is reported as
 * MatchTypes.START.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupRecentTypeSearcher implements TypeSearcher<GroupResult> {

    /**
     * Keyed by the group id parsed from the chatter URI, and filled only as a side effect of
     * search.
     */
    private static volatile LongSparseArray<Group> groupCache = new LongSparseArray<>();

    @Override
    public List<GroupResult> search(List<IConversation> conversationList, String key, boolean needMoreInfo) {
        List<GroupResult> groupResultList = new ArrayList<>();

        if (conversationList == null || conversationList.size() <= 0) {
            return groupResultList;
        }

        for (IConversation conversation : conversationList) {
            long gid;
            try {
                // A non-numeric URI throws NumberFormatException, which is printed, and the
                // conversation is skipped.
                gid = Long.valueOf(conversation.getChatterURI());
            } catch (Exception E) {
                E.printStackTrace();
                continue;
            }

            MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(), ConversationUtils.isGroupConversation(conversation));
            if (RecentSearcher.isNeedFilter(messageEntity)) {
                continue;
            }

            if (messageEntity == MessageEntity.GROUP) {
                // Blocks until the cache emits. The group is the CacheValue's second element, and
                // a null group is skipped.
                Group group = (Group) ((CacheValue) ContactCacheManager.getInstance()
                        .getCache(ContactCacheType.GROUP)
                        .get(conversation.getChatterURI())
                        .toBlocking().first()).second;

                if (group != null) {
                    if (groupCache == null) {
                        groupCache = new LongSparseArray<>();
                    }
                    groupCache.put(gid, group);
                    if (isGroupMatch(key, group, conversation)) {
                        groupResultList.add(GroupResult.newInstance(conversation.
                                getChatterURI(), conversation.getConversationId()
                                , group.getGroupName(), MatchTypes.START));
                    }
                }
            }
        }

        return groupResultList;
    }

    /**
     * Returns true when the upper-cased key is a substring of the upper-cased group name,
     * sequencer or full sequencer; failing those, it tests the raw chatter URI. An empty key
     * matches every group because every string contains "". Example: key "dev" becomes "DEV",
     * which is found in "ANDROID DEV TEAM".
     */
    private boolean isGroupMatch(String key, Group group, IConversation conversation) {
        String searchKey = RecentSearcher.strToUpperCase(key);

        boolean ret = false;

        if (group != null) {
            String groupName = RecentSearcher.strToUpperCase(group.getGroupName());
            String spell = RecentSearcher.strToUpperCase(group.getSequencer());
            String fullSpell = RecentSearcher.strToUpperCase(group.getFullSequencer());

            ret = (groupName != null && groupName.contains(searchKey))
                    || (spell != null && spell.contains(searchKey))
                    || (fullSpell != null && fullSpell.contains(searchKey));
        }

        if (!ret && conversation != null) {
            ret = conversation.getChatterURI().contains(searchKey);
        }

        return ret;
    }
}
