/*
 * A message whose content is plain text.
 */
package nd.sdp.android.im.sdk.im.message;

public interface ITextMessage extends ISDPMessage {
    String getText();
}
