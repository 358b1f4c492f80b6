package nd.sdp.android.im.core.im.messageImpl;

import com.alibaba.fastjson.JSONObject;

/** A notice of the system (ntf/json, event/json, docsync/json): shown as its text, never notified. */
public class SystemMessageImpl extends SDPMessageImpl {

    private final String body;

    public SystemMessageImpl(String contentType, String body) {
        super(contentType);
        this.body = body == null ? "" : body;
        this.needNotify = false;
    }

    public String getBody() {
        return body;
    }

    /** The notice's text: the "text" of a JSON body, or the body. */
    public String getText() {
        try {
            JSONObject json = JSONObject.parseObject(body);
            if (json != null && json.getString("text") != null) {
                return json.getString("text");
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return body;
    }

    @Override
    protected String encodeBody() {
        return body;
    }
}
