/*
 * Picture message: its file's attributes go out as a single img element and come back through
 * decode. fromFile builds the file with SDPFileImpl.fromPicture rather than fromFile.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IPictureMessage;

/** A message carrying a img (img/xml). */
public class PictureMessageImpl extends BaseTransmitMessageImpl implements IPictureMessage {

    public PictureMessageImpl(SDPFileImpl file) {
        super("img/xml", file);
    }

    public static PictureMessageImpl decode(String body) {
        return new PictureMessageImpl(SDPFileImpl.fromAttributes(attrs(body)));
    }

    /**
     * The message's one file is the original picture.
     */
    @Override
    public IPictureFile getOriPicture() {
        return file;
    }

    @Override
    protected String tag() {
        return "img";
    }

    public static PictureMessageImpl fromFile(File picture) {
        return new PictureMessageImpl(SDPFileImpl.fromPicture(picture));
    }
}
