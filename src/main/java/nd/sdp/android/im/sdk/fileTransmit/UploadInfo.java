package nd.sdp.android.im.sdk.fileTransmit;

/** How far the upload of a file has come. */
public class UploadInfo {
    private final long currentSize;
    private final long totalSize;

    public UploadInfo(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
