/*
 * Gson model bound to the fileUrl, fileName and fileSize JSON keys. Its setters let it also be
 * filled by hand.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 合同附件：内容服务上的下载地址、文件名与大小
 */
public class FileInfo {
    @SerializedName("fileUrl")  private String fileUrl;
    @SerializedName("fileName") private String fileName;
    /**
     * fileSize stays 0 when the JSON leaves it out.
     */
    @SerializedName("fileSize") private long   fileSize;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
