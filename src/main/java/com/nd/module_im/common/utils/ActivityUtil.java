/*
 * Builds the intent for the chat screen and starts it for a person, a group or a public account.
 * The intent carries the party, the conversation, the display name and the chat fragment class by
 * name. The keyboard helper hides the input method for whichever view has focus.
 */
package com.nd.module_im.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;

/** Opening the chat screen, and the keyboard. */
public final class ActivityUtil {
    private ActivityUtil() {
    }

    /** The chat screen of the party (uri), the conversation (may be null) and the chat kind. */
    public static Intent getChatIntent(Context context, String uri, String conversationId, String name,
                                       Class<?> chatClass) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.KEY_URI, uri);
        intent.putExtra(ChatActivity.KEY_CONVERSATION_ID, conversationId);
        intent.putExtra(ChatActivity.KEY_NAME, name);
        // The fragment class travels as its name, e.g. ChatFragment_Group for a group chat.
        intent.putExtra(ChatActivity.KEY_CHAT_CLASS, chatClass.getName());
        // Outside an activity there is no task to join, so the chat opens in a new one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void goChatActivity(Context context, String uri, String conversationId, String name, boolean isGroup) {
        // isGroup only chooses the fragment class; uri is passed unchanged for either kind.
        context.startActivity(getChatIntent(context, uri, conversationId, name,
                isGroup ? ChatFragment_Group.class : ChatFragment_P2P.class));
    }

    /** The chat with the public account. */
    public static void goPspChatActivity(Context context, nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail detail) {
        // The account's uri is turned into text and sent with its conversation id and name, and
        // the public-account fragment is used.
        context.startActivity(getChatIntent(context, String.valueOf(detail.getUri()), detail.getConv_id(),
                detail.getPsp_name(), com.nd.module_im.psp.ui.activity.ChatFragment_Psp.class));
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
