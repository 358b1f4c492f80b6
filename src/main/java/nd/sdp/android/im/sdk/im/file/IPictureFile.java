/*
 * An SDP file that also carries a picture's width and height.
 */
package nd.sdp.android.im.sdk.im.file;

public interface IPictureFile extends ISDPFile {
    int getWidth();

    int getHeight();
}
