package nd.sdp.android.im.sdk.group.sysMsg.base;

public class BaseSMPGroupAdd {
}
