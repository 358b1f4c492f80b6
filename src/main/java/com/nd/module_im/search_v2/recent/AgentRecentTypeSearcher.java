/*
 * Finds recent conversations whose agent name matches a key by full pinyin, pinyin initials or the
 * name itself. For each conversation it classifies the chatter from its URI and group flag, then
 * looks up a display name in the contact cache. Each match becomes one AgentResult, in
 * conversation order.
 */
package com.nd.module_im.search_v2.recent;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.contactCache.ContactCacheManager;
import com.nd.module_im.contactCache.ContactCacheType;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class AgentRecentTypeSearcher implements TypeSearcher<AgentResult> {

    @Override
    public List<AgentResult> search(List<IConversation> conversationList, String key, boolean needMoreInfo) {
        List<AgentResult> agentResultList = new ArrayList<>();

        if (conversationList == null || conversationList.size() <= 0) {
            return agentResultList;
        }

        for (IConversation conversation : conversationList) {
            // the file aide conversation is skipped unless it is configured visible
            if (conversation.getChatterURI().equals("281474976720003")){
                if (!IMComConfig.isFileAideVisible()){
                    continue;
                }
            }
            String chatterUri = conversation.getChatterURI();
            MessageEntity messageEntity = MessageEntity.getType(chatterUri, ConversationUtils.isGroupConversation(conversation));

            if (messageEntity != null) {
                // Entity types whose value is below 4 are skipped, and a null entity is skipped as
                // well; this searcher does not use RecentSearcher.isNeedFilter.
                if (messageEntity.getValue() < 4 ) {
                    continue;
                }

                // toBlocking().first() holds the calling thread until the cache emits its first
                // value.
                CharSequence displayName = (CharSequence) ContactCacheManager.getInstance().
                        getDisplayNameExceptKey(ContactCacheType.AGENT, chatterUri)
                        .toBlocking().first();

                // Falls back to the raw URI when no display name is cached.
                String name = chatterUri;
                if (!TextUtils.isEmpty(displayName)) {
                    name = displayName.toString();
                }

                String pinyin;
                String pinyinIdx;
                try {
                    // A name like 张三 gives "zhangsan" and the initials "zs". If conversion fails,
                    // the conversation is dropped rather than matched on the name alone.
                    pinyin = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
                    pinyinIdx = PinyinHelper.getShortPinyin(name);
                } catch (com.github.stuxuhai.jpinyin.PinyinException e) {
                    pinyin = null;
                    pinyinIdx = null;
                }

                if (pinyinIdx == null || pinyin == null) {
                    continue;
                }

                // The key is passed as given and is not upper-cased, unlike in the group and
                // public-account searchers.
                MatchTypes ret = new MatchPattern(key).compare(pinyin)
                        .compare(pinyinIdx)
                        .compare(name)
                        .match();

                if (ret != MatchTypes.NO_MATCH) {
                    agentResultList.add(AgentResult.newInstance(messageEntity, chatterUri
                            , conversation.getConversationId(), name, ret));
                }
            }
        }

        return agentResultList;
    }
}
