/*
 * Holds what one upload needs as plain mutable fields with a getter and setter each. Nothing here
 * checks or derives a value, so each field stays null until its setter runs.
 */
package nd.sdp.android.im.common.transmit.bean;

/** What a file upload needs: the local file, its name and md5, and where it goes. */
public class UploadEntity {
    private String localPath;
    private String fileName;
    /**
     * Kept as given; this class neither computes the md5 nor checks it against the file at
     * localPath.
     */
    private String md5;
    private String remotePath;
    private String serviceName;
    /**
     * Stored as set; nothing here ties it to serviceName or remotePath.
     */
    private String sessionId;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
