/*
 * A message whose content is an audio file with its duration.
 */
package nd.sdp.android.im.sdk.im.message;

public interface IAudioMessage extends ISDPMessage {
    nd.sdp.android.im.sdk.im.file.IAudioFile getAudioFile();
}
