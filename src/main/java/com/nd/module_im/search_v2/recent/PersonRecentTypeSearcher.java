/*
 * Finds recent one-to-one conversations whose user matches a key and returns them as PersonResults
 * sorted by their natural order. Agent-type and non-person entities are skipped. With an empty key
 * the user cache is queried and waited on; otherwise getFromCache is read without waiting. When
 * extra info is requested, each result also carries the org code and node name from the user's org
 * extension map.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.contactCache.CacheValue;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonRecentTypeSearcher implements TypeSearcher<PersonResult> {

    @Override
    public List<PersonResult> search(List<IConversation> conversationList, String key, boolean needMoreInfo) {

        List<PersonResult> usersResultList = new ArrayList<>();

        if (conversationList == null || conversationList.size() <= 0) {
            return usersResultList;
        }

        for (IConversation conversation : conversationList) {
            MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI()
                    , ConversationUtils.isGroupConversation(conversation));

            if (RecentSearcher.isNeedFilter(messageEntity)) {
                continue;
            }

            if (messageEntity == MessageEntity.PERSON) {
                User user = null;
                try {
                    if (TextUtils.isEmpty(key)) {
                        // Any exception from either lookup is printed and leaves user null, so
                        // that conversation is skipped.
                        user = (User) ((CacheValue) ContactCacheManager.getInstance().getCache(ContactCacheType.USER)
                                .get(conversation.getChatterURI()).toBlocking().first()).second;
                    } else {
                        user = (User) ContactCacheManager.getInstance().getCache(ContactCacheType.USER)
                                .getFromCache(conversation.getChatterURI());

                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }

                if (user != null) {
                    MatchTypes matchTypes = SearchUtils.matchUser(key, user);
                    if (matchTypes != MatchTypes.NO_MATCH) {
                        // The builder sets a null nickname, so the display name is added here
                        // afterwards.
                        String displayName = UserHelper.getUserDisplayName(user);
                        PersonResult personResult = buildPersonResult(conversation, user, needMoreInfo, matchTypes);
                        personResult.appendNickname(displayName);
                        if (needMoreInfo) {
                            // Reads "org_user_code" and "node_name". Each stays null when the map
                            // or the key is absent, and a non-String value would throw
                            // ClassCastException.
                            String orgCode = null;
                            String nodeName = null;
                            Map<String, Object> orgExInfo = user.getOrgExInfo();
                            if (orgExInfo != null) {
                                orgCode = (String) orgExInfo.get("org_user_code");
                                nodeName = (String) orgExInfo.get("node_name");
                            }
                            personResult.appendNodeName(nodeName);
                            personResult.appendOrgCode(orgCode);
                        }
                        usersResultList.add(personResult);
                    }
                }

            }
        }

        // Runs once after all conversations are scanned and relies on PersonResult's own ordering.
        Collections.sort(usersResultList);

        return usersResultList;
    }

    /**
     * Builds a result keyed by the chatter URI, with the conversation id and match type. Org code
     * and node name come from the org extension map only when needMoreInfo is set and stay null
     * otherwise.
     */
    private static PersonResult buildPersonResult(IConversation conversation, User user, boolean needMoreInfo, MatchTypes matchTypes) {
        String orgCode = null;
        String nodeName = null;

        if (needMoreInfo && user != null) {
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                orgCode = (String) orgExInfo.get("org_user_code");
                nodeName = (String) orgExInfo.get("node_name");
            }
        }

        return new PersonResult.Builder(conversation.getChatterURI())
                .convId(conversation.getConversationId())
                .nickname(null)
                .orgCode(orgCode)
                .nodeName(nodeName)
                .matchTypes(matchTypes)
                .build();
    }
}
