package nd.sdp.android.im.core.im.imCore.codec;

public interface IMSGlobalVariable {
}
