package nd.sdp.android.im.core.orm;

import nd.sdp.android.im.core.IMSDKGlobalVariable;
import nd.sdp.android.im.core.orm.frame.DbUtils;

/** The signed-in user's IM database: conversations, their extras, messages, picture keys. */
public final class ImDb {

    private ImDb() {
    }

    public static DbUtils get() {
        return DbUtils.create(IMSDKGlobalVariable.getContext(), "im_sdk_" + IMSDKGlobalVariable.getCurrentUid() + ".db", 1,
                null).configAllowTransaction(true);
    }
}
