/*
 * Finds recent public-account conversations whose account matches a key. Each conversation's
 * chatter URI must parse as a number, agent-type and non-public-account entities are skipped, and
 * account details are fetched by URI. Found accounts go into a static id-keyed cache shared by all
 * instances. Each match becomes a PspResult carrying its match type.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.utils.MatchPattern;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PspRecentTypeSearcher implements TypeSearcher<PspResult> {

    /**
     * Keyed by the id parsed from the chatter URI, and written only as a side effect of search.
     */
    private static volatile LongSparseArray<OfficialAccountDetail> pspCache = new LongSparseArray<>();

    @Override
    public List<PspResult> search(List<IConversation> conversationList, String key, boolean needMoreInfo) {
        List<PspResult> pspResultList = new ArrayList<>();
        if (conversationList == null || conversationList.size() <= 0) {
            return pspResultList;
        }

        for (IConversation conversation : conversationList) {
            long pid;
            try {
                // A non-numeric URI throws NumberFormatException, which is printed, and the
                // conversation is skipped.
                pid = Long.valueOf(conversation.getChatterURI());
            } catch (Exception E) {
                E.printStackTrace();
                continue;
            }
            MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(), ConversationUtils.isGroupConversation(conversation));
            if (RecentSearcher.isNeedFilter(messageEntity)) {
                continue;
            }

            if (messageEntity == MessageEntity.PUBLIC_NUMBER) {
                // A null detail means the account is unknown, so the conversation is skipped.
                OfficialAccountDetail officialAccountDetail = OfficialAccountWrapper.getOfficialAccountByUri(conversation.getChatterURI());
                if (officialAccountDetail != null) {
                    if (pspCache == null) {
                        pspCache = new LongSparseArray<>();
                    }
                    pspCache.put(pid, officialAccountDetail);

                    MatchTypes matchTypes = matchPsp(key, officialAccountDetail);
                    if (matchTypes != MatchTypes.NO_MATCH) {
                        // The result's URI is taken from the account detail, not from the
                        // conversation.
                        pspResultList.add(PspResult.newInstance(String.valueOf(officialAccountDetail.getUri())
                                , officialAccountDetail.getPsp_name(), conversation.getConversationId(), matchTypes));
                    }
                }
            }
        }

        return pspResultList;
    }

    /**
     * Upper-cases the key and compares it, in order, against the account name, spell and spell
     * index through MatchPattern. The compared fields are not upper-cased here. Returns NO_MATCH
     * when the detail is null.
     */
    private MatchTypes matchPsp(String key, OfficialAccountDetail officialAccountDetail) {
        String searchKey = RecentSearcher.strToUpperCase(key);

        MatchTypes matchTypes = MatchTypes.NO_MATCH;
        if (officialAccountDetail != null) {
            String pspName = officialAccountDetail.getPsp_name();
            String pspPinyin = officialAccountDetail.getSpell();
            String pspPinyinIdx = officialAccountDetail.getSpell_idx();

            matchTypes = new MatchPattern(searchKey).compare(pspName)
                    .compare(pspPinyin).compare(pspPinyinIdx)
                    .match();
        }
        return matchTypes;
    }
}
