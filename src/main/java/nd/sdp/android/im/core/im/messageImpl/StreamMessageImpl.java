/*
 * Stream message: a direction code and a file name, written as one stream element and read back by
 * decode.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.util.LinkedHashMap;
import java.util.Map;

import nd.sdp.android.im.sdk.im.message.IStreamMessage;

/** A note that a file went to (type 0) or came from (type 1) another device (stream/xml). */
public class StreamMessageImpl extends SDPMessageImpl implements IStreamMessage {

    private final int type;
    private final String fileName;

    public StreamMessageImpl(int type, String fileName) {
        super("stream/xml");
        this.type = type;
        this.fileName = fileName;
    }

    public static StreamMessageImpl decode(String body) {
        Map<String, String> a = attrs(body);
        // A missing or non-numeric type reads as 0 through toLong, the same as a file sent to the
        // other device.
        return new StreamMessageImpl((int) toLong(a.get("type")), a.get("name"));
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected String encodeBody() {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("type", type);
        // A null name is left out of the element and decodes as null again.
        a.put("name", fileName);
        return element("stream", a);
    }
}
