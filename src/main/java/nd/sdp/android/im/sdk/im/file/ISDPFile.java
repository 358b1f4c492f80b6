package nd.sdp.android.im.sdk.im.file;

import java.io.File;

/** A file carried by a message: kept locally (path) and on the content service (url, a dentry id). */
public interface ISDPFile {
    String getName();

    String getPath();

    String getUrl();

    String getMd5();

    long getFilesize();

    String getMimeType();

    /** The local file to send or to download into. */
    File getTransmitFile();
}
