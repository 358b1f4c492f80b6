/*
 * Maps each public extra interface to its implementing class. Callers can then ask for an extra by
 * interface, and stored rows can be turned back into objects by key. A type that is not in the map
 * is still accepted when it extends AbstractConversationExt itself.
 */
package nd.sdp.android.im.core.im.conversation;

import java.util.LinkedHashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversationExt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_At;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Listener;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_NoDisturb;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Up;

/** Makes the extra of a type (interface or class) or of a stored key. */
public enum ConversationExtFactory {
    INSTANCE;

    /**
     * Insertion order is kept, so getTypeByKey checks classes in the order they are registered
     * below, and the first matching key wins.
     */
    private final Map<Class<?>, Class<? extends AbstractConversationExt>> mTypes =
            new LinkedHashMap<Class<?>, Class<? extends AbstractConversationExt>>();

    ConversationExtFactory() {
        mTypes.put(IConversationExt_At.class, ConversationExt_At.class);
        mTypes.put(IConversationExt_Draft.class, ConversationExt_Draft.class);
        mTypes.put(IConversationExt_EndTime.class, ConversationExt_EndTime.class);
        mTypes.put(IConversationExt_Listener.class, ConversationExt_Listener.class);
        mTypes.put(IConversationExt_NoDisturb.class, ConversationExt_NoDisturb.class);
        mTypes.put(IConversationExt_Receipt.class, ConversationExt_Receipt.class);
        mTypes.put(IConversationExt_Up.class, ConversationExt_Up.class);
    }

    /** A new, empty extra of the type; null for a type that is no extra. */
    public IConversationExt createConversationExt(Class<?> type) {
        Class<? extends AbstractConversationExt> impl = mTypes.get(type);
        // Lets a caller pass an implementing class directly, such as ConversationExt_Up.class,
        // which is not a map key.
        if (impl == null && AbstractConversationExt.class.isAssignableFrom(type)) {
            impl = type.asSubclass(AbstractConversationExt.class);
        }
        try {
            // newInstance needs an accessible no-argument constructor; an abstract class, or one
            // without such a constructor, throws, which yields null.
            return impl == null ? null : impl.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** The class of the extra stored under the key, or null. */
    public Class<? extends AbstractConversationExt> getTypeByKey(String key) {
        for (Class<? extends AbstractConversationExt> impl : mTypes.values()) {
            // Builds a throwaway instance only to read its key, so a class can match only if its
            // key is set when it is constructed.
            IConversationExt ext = createConversationExt(impl);
            // A null key throws NullPointerException here.
            if (ext != null && key.equals(ext.getKey())) {
                return impl;
            }
        }
        return null;
    }
}
