package nd.sdp.android.im.core.im.messageImpl;

import com.alibaba.fastjson.JSONObject;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.message.IControlMessage;

/** A message that asks something of the receiver's client, e.g. shaking (ctl/json). */
public class ControlMessageImpl extends SDPMessageImpl implements IControlMessage {

    private final ControlType controlType;

    public ControlMessageImpl(ControlType controlType) {
        super("ctl/json");
        this.controlType = controlType;
    }

    public static ControlMessageImpl decode(String body) {
        JSONObject json = JSONObject.parseObject(body);
        return new ControlMessageImpl(ControlType.getByValue(json == null ? null : json.getString("type")));
    }

    @Override
    public ControlType getControlType() {
        return controlType;
    }

    @Override
    protected String encodeBody() {
        JSONObject json = new JSONObject();
        json.put("type", controlType.getValue());
        return json.toJSONString();
    }
}
