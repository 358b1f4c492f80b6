package nd.sdp.android.im.sdk.im.message;

import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.file.IVideoFile;

public interface IVideoMessage extends ISDPMessage {
    IVideoFile getVideoFile();

    /** The picture shown before the video plays. */
    IPictureFile getThumb();
}
