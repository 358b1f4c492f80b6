/*
 * Static helpers shared by the message classes and senders. decode turns a raw wire string into a
 * message: it reads the headers, picks a decoder from MessageDecoderFactory by content type, and
 * stamps the burn flag and raw text on the result. setStatusAndNotify sets a status, saves the
 * message and dispatches the change, in that order. KEY_LOCAL_PATH ties TransmitMessageSender$1,
 * which writes the uploaded file's path as an extra, to restoreLocalPath, which reads it back.
 */
package nd.sdp.android.im.core.im.imUtils;

import android.text.TextUtils;

import nd.sdp.android.im.core.im.MessageDispatcher;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.imCore.messageParser.IMessageDecoder;
import nd.sdp.android.im.core.im.imCore.messageParser.MessageDecoderFactory;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;

/** Messages to and from their form on the line, and their status changes. */
public final class IMSDKMessageUtils {

    public static final String KEY_LOCAL_PATH = "local_path";

    private IMSDKMessageUtils() {
    }

    /** Sets the status, keeps it and tells the screens. */
    public static void setStatusAndNotify(MessageStatus status, SDPMessageImpl message, ConversationImpl conversation) {
        // The status is set before saving, so the saved copy and the dispatched change both carry
        // it; a null conversation skips only the conversation refresh.
        message.setStatus(status);
        MessageSearchDb.saveMessage(message);
        MessageDispatcher.instance.dispatchChanged(message);
        if (conversation != null) {
            conversation.dispatchRefresh();
        }
    }

    public static void notifyReceived(SDPMessageImpl message) {
        MessageDispatcher.instance.dispatchReceived(message);
    }

    /** The message a raw "headers\r\n\r\nbody" stands for; null when its type has no decoder. */
    public static SDPMessageImpl decode(String raw) {
        if (raw == null) {
            return null;
        }
        // With no blank line, the whole string is taken as headers and the body is empty.
        int split = raw.indexOf("\r\n\r\n");
        String headers = split < 0 ? raw : raw.substring(0, split);
        String body = split < 0 ? "" : raw.substring(split + 4);
        String type = null;
        boolean burn = false;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if ("Content-Type".equalsIgnoreCase(name)) {
                type = value;
            } else if ("Burn".equalsIgnoreCase(name)) {
                // Only the exact value 1 marks burn; Burn:true and Burn:0 both leave it false.
                burn = "1".equals(value);
            }
        }
        IMessageDecoder decoder = MessageDecoderFactory.instance.getDecoder(type);
        if (decoder == null) {
            return null;
        }
        // Any exception while decoding or stamping the result gives null, the same as an unknown
        // type; that includes a decoder that returns null.
        try {
            SDPMessageImpl message = decoder.decode(type, body);
            message.setBurn(burn);
            message.setRawMessage(raw);
            return message;
        } catch (Exception e) {
            return null;
        }
    }

    /** The sender's own copy of a file keeps its local path in an extra. */
    public static void restoreLocalPath(SDPMessageImpl message) {
        String path = message.getExtraValue(KEY_LOCAL_PATH);
        if (!TextUtils.isEmpty(path) && message.getUploadFile() != null) {
            message.getUploadFile().setPath(path);
        }
    }
}
