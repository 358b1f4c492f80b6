/*
 * Builds the default search kinds and the one tap action they all share. People get a PersonType,
 * while groups, agents and public accounts each get a RecentType with their own searcher and
 * section title. OnSendMsgPersonClick turns a tapped result into a chat intent through
 * ActivityUtil.getChatIntent, adds any send extras and starts the chat. A SearchActivity host can
 * then close itself through onPicked. Inside a picker, a tap without extras goes back to the
 * picker, which calls this action again with a copy of its send extras.
 */
package com.nd.module_im.search_v2.type;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.activity.SearchActivity;
import com.nd.module_im.search_v2.fragment.SearchFragment;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.recent.AgentRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.GroupRecentTypeSearcher;
import com.nd.module_im.search_v2.recent.PspRecentTypeSearcher;
import com.nd.sdp.android.common.res.StyleUtils;

/** The default search kinds; a tap on a result opens (or sends to) its chat. */
public final class SearchTypeGenerator {

    private SearchTypeGenerator() {
    }

    /** Opens the chat of a found person, group, public account or agent, with the extras. */
    public static class OnSendMsgPersonClick implements ISearchType.OnResultClick {
        @Override
        public boolean onClick(View view, SearchResult result, Bundle extras) {
            Context context = view.getContext();
            // The host activity is looked up from the view's context, so the picker and
            // SearchActivity cases can be told apart.
            Activity host = StyleUtils.contextThemeWrapperToActivity(context);
            // SelectContactActivity.onItemClick calls back here with a non-null copy of its
            // extras, so this branch runs at most once per tap.
            if (extras == null && host instanceof SearchFragment.SearchCallback) {
                // a row of the overview (which hands no extras) in a picker: the picker sends to it
                ((SearchFragment.SearchCallback) host).onItemClick(view, result, null);
                return true;
            }
            Intent intent = null;
            if (result instanceof PersonResult) {
                PersonResult p = (PersonResult) result;
                intent = chat(context, p.getUid(), p.getConvId(), p.getNickname(), ChatFragment_P2P.class);
            } else if (result instanceof GroupResult) {
                GroupResult g = (GroupResult) result;
                intent = chat(context, g.getGid(), g.getConvId(), g.getName(), ChatFragment_Group.class);
            } else if (result instanceof PspResult) {
                PspResult p = (PspResult) result;
                intent = chat(context, p.getUri(), p.getConvId(), p.getName(), ChatFragment_Psp.class);
            } else if (result instanceof AgentResult) {
                AgentResult a = (AgentResult) result;
                // Agents open in the same one-to-one chat screen as people; groups and public
                // accounts have their own screens.
                intent = chat(context, a.getUri(), a.getConvId(), a.getName(), ChatFragment_P2P.class);
            }
            // A result of any other kind is not handled, and the screen stays open.
            if (intent == null) {
                return false;
            }
            // Without extras the chat just opens; with them it also receives what to send, such as
            // a forward.
            if (extras != null) {
                intent.putExtras(extras);
            }
            context.startActivity(intent);
            // onPicked finishes SearchActivity only when it carries picker extras; a plain search
            // stays open under the chat.
            if (host instanceof SearchActivity) {
                ((SearchActivity) host).onPicked();
            }
            return true;
        }

        private static Intent chat(Context context, String uri, String convId, String name,
                                   Class<? extends ChatFragment> cls) {
            return ActivityUtil.getChatIntent(context, uri, convId, name, cls);
        }
    }

    public static ISearchType<PersonResult> generateDefaultPersonSearch() {
        // PersonType wraps its own RecentType, built with this action class.
        return new PersonType(OnSendMsgPersonClick.class);
    }

    public static ISearchType<GroupResult> generateDefaultGroupSearch() {
        return new RecentType<GroupResult>(new GroupRecentTypeSearcher(), OnSendMsgPersonClick.class,
                R.string.im_chat_search_section_group);
    }

    public static ISearchType<AgentResult> generateDefaultAgentSearch() {
        return new RecentType<AgentResult>(new AgentRecentTypeSearcher(), OnSendMsgPersonClick.class,
                R.string.im_chat_search_section_agent);
    }

    public static ISearchType<PspResult> generateDefaultPspSearch() {
        return new RecentType<PspResult>(new PspRecentTypeSearcher(), OnSendMsgPersonClick.class,
                R.string.im_chat_search_section_psp);
    }
}
