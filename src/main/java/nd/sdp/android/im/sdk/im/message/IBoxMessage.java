/*
 * A box message that says whether it is shown inside a bubble.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IBoxMessage extends ISDPMessage {
    boolean isDisplayInBubble();
}
