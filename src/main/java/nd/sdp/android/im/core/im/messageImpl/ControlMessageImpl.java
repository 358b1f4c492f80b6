/*
 * Control message with a JSON body holding the control type and, for a recall, the id of the
 * message taken back. encodeBody writes that body and decode reads it. needNotify starts true only
 * for shaking.
 */
package nd.sdp.android.im.core.im.messageImpl;

import com.alibaba.fastjson.JSONObject;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

/** A message that asks something of the receiver's client, e.g. shaking (ctl/json). */
public class ControlMessageImpl extends SDPMessageImpl implements IControlMessage {

    private final ControlType controlType;
    private long targetMsgId;

    public ControlMessageImpl(ControlType controlType) {
        super("ctl/json");
        this.controlType = controlType;
        // Every other control type starts out delivered silently.
        this.needNotify = controlType == ControlType.SHAKING;
    }

    /** A recall of the message of the id. */
    public static ControlMessageImpl recall(long msgId) {
        ControlMessageImpl m = new ControlMessageImpl(ControlType.RECALL);
        m.targetMsgId = msgId;
        return m;
    }

    public static ControlMessageImpl decode(String body) {
        JSONObject json = JSONObject.parseObject(body);
        ControlMessageImpl m = new ControlMessageImpl(ControlType.getByValue(json == null ? null : json.getString("type")));
        // A null body, or one without msg_id, gives 0; this matches encodeBody, which leaves
        // msg_id out when it is 0 or less.
        m.targetMsgId = json == null ? 0 : json.getLongValue("msg_id");
        return m;
    }

    /** The message a recall takes back. */
    public long getTargetMsgId() {
        return targetMsgId;
    }

    @Override
    public ControlType getControlType() {
        return controlType;
    }

    @Override
    protected String encodeBody() {
        JSONObject json = new JSONObject();
        json.put("type", controlType.getValue());
        // Example: recall(42) writes both type and msg_id 42, while a shaking message writes type
        // alone.
        if (targetMsgId > 0) {
            json.put("msg_id", targetMsgId);
        }
        return json.toJSONString();
    }
}
