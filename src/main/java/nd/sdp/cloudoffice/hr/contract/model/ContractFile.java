/*
 * Describes one file attached to a contract, as read from JSON by Gson through the @SerializedName
 * keys. It carries the file's id, the id of its contract, the name and URL, the uploader's id and
 * name, and the upload time. Accessors only store and return values, with no parsing or checks.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class ContractFile {

    /**
     * The int ids default to 0 when their key is missing. A 0 therefore means either "absent" or a
     * real zero.
     */
    @SerializedName("contractFileId")    private int    contractFileId;
    @SerializedName("contractId")  private int    contractId;
    @SerializedName("fileName")  private String fileName;
    /**
     * Kept exactly as received. Nothing here checks or resolves the URL.
     */
    @SerializedName("fileUrl") private String fileUrl;
    @SerializedName("personId")  private int    personId;
    @SerializedName("personName")  private String personName;
    /**
     * A raw string. No date parsing happens here, so callers that need ordering or formatting must
     * parse it themselves.
     */
    @SerializedName("uploadTime")  private String uploadTime;

    public ContractFile() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getContractFileId() {
        return contractFileId;
    }

    public int getContractId() {
        return contractId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setContractFileId(int contractFileId) {
        this.contractFileId = contractFileId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setPersonId(int personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }
}
