/*
 * Declares one maker per outgoing message kind. DefaultMessageFactory implements them all, and
 * BurnMessageFactory reuses them with the burn flag set.
 */
package nd.sdp.android.im.sdk.im.message;

import java.io.File;

import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/** Makes the messages the user sends. */
public interface IMessageFactory {
    ISDPMessage createTextMessage(String text);

    ISDPMessage createPictureMessage(File picture);

    /**
     * durationMs is in milliseconds, matching IAudioFile's duration.
     */
    ISDPMessage createAudioMessage(File audio, int durationMs);

    ISDPMessage createVideoMessage(File video, File thumb, int durationMs);

    ISDPMessage createFileMessage(File file);

    ISDPMessage createControlMessage(ControlType type);
}
