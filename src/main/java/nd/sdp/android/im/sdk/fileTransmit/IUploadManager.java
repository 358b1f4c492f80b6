package nd.sdp.android.im.sdk.fileTransmit;

/** The uploads of one conversation's files. */
public interface IUploadManager {
    void addUploadListener(IUploadListener listener);

    void removeUploadListener(IUploadListener listener);

    /** The progress of the file's upload, or null when it is not uploading. */
    UploadInfo getUploadInfo(String path);
}
