/*
 * A picture file, with width and height, that also carries the video's length.
 */
package nd.sdp.android.im.sdk.im.file;

public interface IVideoFile extends IPictureFile {
    /** Seconds. */
    int getDuration();
}
