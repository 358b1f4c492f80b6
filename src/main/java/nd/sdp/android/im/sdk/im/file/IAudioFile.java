/*
 * An SDP file that also carries the audio's play length.
 */
package nd.sdp.android.im.sdk.im.file;

public interface IAudioFile extends ISDPFile {
    /** Milliseconds. */
    int getDuration();
}
