/*
 * A message whose content is its original picture file.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IPictureMessage extends ISDPMessage {
    nd.sdp.android.im.sdk.im.file.IPictureFile getOriPicture();
}
