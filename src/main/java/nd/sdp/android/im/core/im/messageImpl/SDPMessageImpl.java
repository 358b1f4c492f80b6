/*
 * Base of every message kind. It holds the state common to all of them: status, read and burn
 * flags, recall flag, notify flag and a map of extras. packMessage writes the wire form from a
 * fixed header plus the body each subclass gives in encodeBody. Subclasses also get helpers to
 * write and read bodies that are one element with quoted attributes. getUploadFile and
 * getMessageSender let file messages take the upload path instead of DefaultMessageSender.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.nd.sdp.core.aidl.BaseSdpMessage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.core.im.messageSender.IMessageSender;
import nd.sdp.android.im.core.im.messageSender.impl.DefaultMessageSender;
import nd.sdp.android.im.core.orm.messageDb.MessageSearchDb;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * A message of the IM layer. Over the line it is a header block and a body:
 * "Content-Type:text/plain\r\nBurn:1\r\n\r\nhello"; each kind encodes its own body.
 */
public abstract class SDPMessageImpl extends BaseSdpMessage implements ISDPMessage {

    protected final String contentType;
    /**
     * Every message starts as received, whether built or decoded; senders move outgoing ones on
     * through IMSDKMessageUtils.setStatusAndNotify.
     */
    protected MessageStatus status = MessageStatus.RECEIVED;
    protected boolean read;
    protected boolean burn;
    protected int recallFlag;
    protected boolean needNotify = true;
    /**
     * Extras are strings kept in insertion order; getExtJson and setExtJson turn them into and out
     * of one JSON object.
     */
    private final Map<String, String> ext = new LinkedHashMap<String, String>();

    protected SDPMessageImpl(String contentType) {
        this.contentType = contentType;
        // Each new message gets a random local id and the current user as sender, so one built
        // here counts as from self until its sender is changed.
        this.localMsgID = UUID.randomUUID().toString();
        this.sender = IMSDKGlobalVariable.getCurrentUri();
        this.time = System.currentTimeMillis();
        this.read = true;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    @Override
    public boolean isFromSelf() {
        // A null sender is also taken as the current user.
        return sender == null || sender.equals(IMSDKGlobalVariable.getCurrentUri());
    }

    @Override
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public boolean isBurn() {
        return burn;
    }

    public void setBurn(boolean burn) {
        this.burn = burn;
    }

    @Override
    public MessageStatus getStatus() {
        return status;
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }

    @Override
    public int getRecallFlag() {
        return recallFlag;
    }

    public void setRecallFlag(int recallFlag) {
        this.recallFlag = recallFlag;
    }

    @Override
    public boolean isNeedNotify() {
        return needNotify;
    }

    public void setNeedNotify(boolean needNotify) {
        this.needNotify = needNotify;
    }

    @Override
    public String getExtraValue(String key) {
        return ext.get(key);
    }

    /**
     * With save false, the change stays in memory until something else saves the message.
     */
    @Override
    public void addExtValue(String key, String value, boolean save) {
        ext.put(key, value);
        if (save) {
            MessageSearchDb.saveMessage(this);
        }
    }

    @Override
    public void removeExtraValue(String key, boolean save) {
        ext.remove(key);
        if (save) {
            MessageSearchDb.saveMessage(this);
        }
    }

    public String getExtJson() {
        return new JSONObject(new LinkedHashMap<String, Object>(ext)).toJSONString();
    }

    /**
     * Replaces all extras, and a null or empty string leaves none. Non-string JSON values are kept
     * as their text, e.g. {"n":3} gives n = "3".
     */
    public void setExtJson(String json) {
        ext.clear();
        if (!TextUtils.isEmpty(json)) {
            JSONObject o = JSONObject.parseObject(json);
            for (String k : o.keySet()) {
                ext.put(k, o.getString(k));
            }
        }
    }

    @Override
    public void setResendAndSave(int resend) {
        super.setResendAndSave(resend);
        MessageSearchDb.saveMessage(this);
    }

    /** Writes the message as it goes over the line into getRawMessage(). */
    public void packMessage() {
        // The header matches what IMSDKMessageUtils.decode reads: Content-Type first, then Burn:1
        // only when burn is set, then the blank line before the body.
        StringBuilder sb = new StringBuilder("Content-Type:").append(contentType).append("\r\n");
        if (burn) {
            sb.append("Burn:1\r\n");
        }
        sb.append("\r\n").append(encodeBody());
        rawMessage = sb.toString();
    }

    /** The body of the message as it goes over the line. */
    protected abstract String encodeBody();

    /** The file to upload before the message is sent, or null. */
    public SDPFileImpl getUploadFile() {
        return null;
    }

    public IMessageSender getMessageSender() {
        return DefaultMessageSender.INSTANCE;
    }

    // ---- bodies of the form <tag a="1" b="2"/> ----

    private static final Pattern ATTR = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    /**
     * Every name="value" pair anywhere in the body is taken and the tag name is ignored; a
     * repeated name keeps its last value. Example: <img url="a&amp;b" size="3"/> gives url = "a&b"
     * and size = "3". A null body gives an empty map.
     */
    protected static Map<String, String> attrs(String body) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (body != null) {
            Matcher m = ATTR.matcher(body);
            while (m.find()) {
                map.put(m.group(1), unescape(m.group(2)));
            }
        }
        return map;
    }

    /**
     * Null values are left out, so attrs reads them back as null. Example: tag stream with
     * {type=0, name=null} gives <stream type="0"/>.
     */
    protected static String element(String tag, Map<String, ?> attrs) {
        StringBuilder sb = new StringBuilder("<").append(tag);
        for (Map.Entry<String, ?> e : attrs.entrySet()) {
            if (e.getValue() != null) {
                sb.append(' ').append(e.getKey()).append("=\"").append(escape(String.valueOf(e.getValue()))).append('"');
            }
        }
        return sb.append("/>").toString();
    }

    protected static String escape(String s) {
        // & is replaced first, so the & of the entities added after it is not escaped again.
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    protected static String unescape(String s) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<", which undoes escape
        // exactly.
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    /**
     * Null, empty or non-numeric text gives 0.
     */
    protected static long toLong(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
