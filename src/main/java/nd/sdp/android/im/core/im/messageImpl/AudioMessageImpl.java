/*
 * Audio message: its file's attributes are written as a single audio element and read back by
 * decode, and fromFile builds an outgoing one from a local recording.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;

/** A message carrying a audio (audio/xml). */
public class AudioMessageImpl extends BaseTransmitMessageImpl implements IAudioMessage {

    public AudioMessageImpl(SDPFileImpl file) {
        super("audio/xml", file);
    }

    public static AudioMessageImpl decode(String body) {
        return new AudioMessageImpl(SDPFileImpl.fromAttributes(attrs(body)));
    }

    @Override
    public IAudioFile getAudioFile() {
        return file;
    }

    @Override
    protected String tag() {
        return "audio";
    }

    /**
     * The duration is in milliseconds and is stored on the file, so it travels among the file's
     * attributes.
     */
    public static AudioMessageImpl fromFile(File audio, int durationMs) {
        SDPFileImpl file = SDPFileImpl.fromFile(audio);
        file.setDuration(durationMs);
        return new AudioMessageImpl(file);
    }
}
