/*
 * File message: the file's attributes go out as a single file element and decode reads them back.
 * fromFile wraps a local file for sending, and BaseTransmitMessageImpl has it uploaded before the
 * message goes.
 */
package nd.sdp.android.im.core.im.messageImpl;

import java.io.File;

import nd.sdp.android.im.core.im.fileImpl.SDPFileImpl;
import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;

/** A message carrying a file (file/xml). */
public class FileMessageImpl extends BaseTransmitMessageImpl implements IFileMessage {

    public FileMessageImpl(SDPFileImpl file) {
        super("file/xml", file);
    }

    public static FileMessageImpl decode(String body) {
        return new FileMessageImpl(SDPFileImpl.fromAttributes(attrs(body)));
    }

    @Override
    public ISDPFile getFile() {
        return file;
    }

    @Override
    protected String tag() {
        return "file";
    }

    public static FileMessageImpl fromFile(File local) {
        return new FileMessageImpl(SDPFileImpl.fromFile(local));
    }
}
