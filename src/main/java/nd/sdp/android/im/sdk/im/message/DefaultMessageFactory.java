/*
 * Builds each kind of outgoing message from text, files or a control type, and passes every one
 * through prepare() before returning it. prepare is the single hook a subclass overrides to adjust
 * all messages at once; here it changes nothing, while BurnMessageFactory sets the burn flag in
 * it.
 */
package nd.sdp.android.im.sdk.im.message;

import java.io.File;

import nd.sdp.android.im.core.im.messageImpl.AudioMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.ControlMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.FileMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.TextMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;

/** Makes ordinary messages. */
public class DefaultMessageFactory implements IMessageFactory {

    /**
     * An override must return the message it adjusted, because every create method returns
     * prepare's result as the final message.
     */
    protected SDPMessageImpl prepare(SDPMessageImpl message) {
        return message;
    }

    @Override
    public ISDPMessage createTextMessage(String text) {
        return prepare(new TextMessageImpl(text));
    }

    @Override
    public ISDPMessage createPictureMessage(File picture) {
        // The file-based makers build their message through each impl's fromFile, then prepare it
        // the same way as the others.
        return prepare(PictureMessageImpl.fromFile(picture));
    }

    @Override
    public ISDPMessage createAudioMessage(File audio, int durationMs) {
        return prepare(AudioMessageImpl.fromFile(audio, durationMs));
    }

    @Override
    public ISDPMessage createVideoMessage(File video, File thumb, int durationMs) {
        return prepare(VideoMessageImpl.fromFile(video, thumb, durationMs));
    }

    @Override
    public ISDPMessage createFileMessage(File file) {
        return prepare(FileMessageImpl.fromFile(file));
    }

    @Override
    public ISDPMessage createControlMessage(ControlType type) {
        return prepare(new ControlMessageImpl(type));
    }
}
