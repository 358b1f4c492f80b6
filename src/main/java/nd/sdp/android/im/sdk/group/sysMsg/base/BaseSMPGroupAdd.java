package nd.sdp.android.im.sdk.group.sysMsg.base;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import nd.sdp.android.im.contact.group.SdkContactGroupChangedListener;
import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

/** A group notice of the system: its JSON body, whether it is kept as a message, and its own work. */
public abstract class BaseSMPGroupAdd {

    protected final Context mContext;
    protected final SystemMessageImpl mMessage;
    protected final JSONObject mMessageObject;

    protected BaseSMPGroupAdd(Context context, SystemMessageImpl message) {
        mContext = context;
        mMessage = message;
        JSONObject body;
        try {
            body = new JSONObject(message.getBody());
        } catch (JSONException e) {
            body = new JSONObject();
        }
        mMessageObject = body;
    }

    /** Whether the notice is kept in the group's conversation. */
    public abstract boolean needStore();

    /** Does what the notice asks of the SDK. */
    public abstract void procSelfBusiness();

    /** The user was added to the group. */
    protected void onAddGroup(long gid) {
        SdkContactGroupChangedListener.INSTANCE.onAddGroup(gid);
    }
}
