/*
 * Holds one contract's detail record, as filled by Gson from JSON. The fields are public, so code
 * can read or write them directly as well as through the matching getters and setters; both routes
 * reach the same storage. Form, type and status are kept as int codes without their display text.
 * The attached files come as a list of FileInfo.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * @Description 合同详情部分实体类
 */

public class ContractInfo {

    /**
     * This id is an int, while ContractListInfo holds contractId as a long. Moving an id from a
     * list row into this record needs a narrowing cast, which would cut off values above
     * Integer.MAX_VALUE.
     */
    @SerializedName("contractId")    public  int             contractId;
    @SerializedName("contractNum")   public  String          contractNum;
                                     public  String          contractName;
    /**
     * Form, type and status are int codes read from the keys "form", "type" and "status". No text
     * for them is stored in this class.
     */
    @SerializedName("form")          public  int             form;
    @SerializedName("type")          public  int             type;
    @SerializedName("status")        public  int             status;
    /**
     * Unlike contractId, this is a long, so setPersonId takes a long.
     */
    @SerializedName("personId")      public  long            personId;
    @SerializedName("personName")    public  String          personName;
    @SerializedName("personCode")    public  String          personCode;
    @SerializedName("depName")       public  String          depName;
    @SerializedName("depId")         public  int             depId;
    @SerializedName("personStatus")  public  int             personStatus;
    /**
     * A whole number of years. A missing key leaves it at 0.
     */
    @SerializedName("limitYears")    public  int             limitYears;
    /**
     * The start and end times are stored as unparsed strings. Any comparison between them must
     * parse them first.
     */
    @SerializedName("startTime")     public  String          startTime;
    @SerializedName("endTime")       public  String          endTime;
    @SerializedName("creator")       public  int             creator;
    @SerializedName("creatorName")   public  String          creatorName;
    @SerializedName("createTime")    public  String          createTime;
    @SerializedName("remark")        public  String          remark;
    /**
     * Stays null when the JSON has no "files" key. Callers should handle null as well as an empty
     * list.
     */
    @SerializedName("files")         public  List<FileInfo>  files;

    /**
     * Gson can build the object through this no-argument constructor. All fields then start at
     * their Java defaults until the JSON values are set.
     */
    public ContractInfo() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getContractId() {
        return contractId;
    }

    public String getContractName() {
        return contractName;
    }

    public String getContractNum() {
        return contractNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCreator() {
        return creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public int getDepId() {
        return depId;
    }

    public String getDepName() {
        return depName;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored list itself, so changes to it affect this record.
     */
    public List<FileInfo> getFiles() {
        return files;
    }

    public int getForm() {
        return form;
    }

    public int getLimitYears() {
        return limitYears;
    }

    public String getPersonCode() {
        return personCode;
    }

    public long getPersonId() {
        return personId;
    }

    public String getPersonName() {
        return personName;
    }

    public int getPersonStatus() {
        return personStatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    /**
     * Writes the same public field that code can also assign directly. The setters add no checks.
     */
    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the given list without copying it. Later changes made by the caller remain visible
     * here.
     */
    public void setFiles(List<FileInfo> files) {
        this.files = files;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public void setLimitYears(int limitYears) {
        this.limitYears = limitYears;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    /**
     * Takes a long to match the field. An int argument widens to long without loss.
     */
    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
