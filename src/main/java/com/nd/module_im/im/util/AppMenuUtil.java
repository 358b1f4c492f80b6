/*
 * Replaces ${...} placeholders in a menu address with URI-encoded values, one method for group
 * chats and one for person chats. Every occurrence of a placeholder is replaced, a null value
 * becomes an empty string, and placeholders a method does not know are left as they are.
 */
package com.nd.module_im.im.util;

import android.net.Uri;

/** Fills the placeholders of a chat menu's address with the user, the other party and the conversation. */
public final class AppMenuUtil {
    private AppMenuUtil() {
    }

    private static String enc(String s) {
        // Encoding keeps spaces or & in a value from breaking the address. For example, "A B"
        // becomes "A%20B".
        return s == null ? "" : Uri.encode(s);
    }

    public static String replaceGroupParam(String url, String selfUid, String selfName, String gid, String groupName,
                                           String conversationId) {
        return url.replace("${uid}", enc(selfUid)).replace("${uname}", enc(selfName)).replace("${gid}", enc(gid))
                .replace("${gname}", enc(groupName)).replace("${convid}", enc(conversationId));
    }

    public static String replacePsnParam(String url, String selfUid, String selfName, String uid, String name,
                                         String conversationId) {
        return url.replace("${uid}", enc(selfUid)).replace("${uname}", enc(selfName)).replace("${touid}", enc(uid))
                .replace("${touname}", enc(name)).replace("${convid}", enc(conversationId));
    }
}
