/*
 * A message whose content is a control action such as shaking or recall.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IControlMessage extends ISDPMessage {
    nd.sdp.android.im.sdk.im.enumConst.ControlType getControlType();
}
