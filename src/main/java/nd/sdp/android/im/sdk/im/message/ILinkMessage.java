package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;

/** A shared web page: title, summary, picture, source and address. */
public interface ILinkMessage extends ISDPMessage {
    String getTitle();

    String getSummary();

    String getFrom();

    String getUrl();

    IPictureFile getPictureFile();
}
