/*
 * A message whose content is one SDP file.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IFileMessage extends ISDPMessage {
    nd.sdp.android.im.sdk.im.file.ISDPFile getFile();
}
