/*
 * Describes one row of the contract list, as read by Gson from JSON. It holds fewer fields than
 * ContractInfo plus some the detail record lacks, such as entry date, break time, position name
 * and signing unit. Its keys differ from the detail record's: form, type and status come from
 * "contractForm", "contractType" and "contractStatus", not "form", "type" and "status". All fields
 * are private, so only the getters and setters reach them.
 */
package nd.sdp.cloudoffice.hr.contract.model;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

public class ContractListInfo {
    /**
     * 合同ID
     */
    @SerializedName("contractId")    private long   contractId;

    /**
     * 年限
     */
    @SerializedName("limitYears")    private int    limitYears;

    /**
     * 合同形式
     */
    @SerializedName("contractForm")  private int    contractForm;

    /**
     * 员工ID
     */
    @SerializedName("personId")      private long   personId;

    /**
     * 状态
     */
    @SerializedName("personStatus")  private int    personStatus;

    /**
     * 员工姓名
     */
    @SerializedName("personName")    private String personName;

    /**
     * 合同开始时间
     */
    @SerializedName("startTime")     private String startTime;

    /**
     * 所属部门
     */
    @SerializedName("depName")       private String depName;

    /**
     * 合同结束时间
     */
    @SerializedName("endTime")       private String endTime;

    /**
     * 员工编码
     */
    @SerializedName("personCode")    private String personCode;

    /**
     * 合同类型
     */
    @SerializedName("contractType")  private int    contractType;

    /**
     * 合同编码
     */
    @SerializedName("contractNum")   private String contractNum;

    /**
     * 合同状态
     */
    @SerializedName("contractStatus")private int contractStatus;

    /**
     * 入职时间
     */
    @SerializedName("entryDate")    private String entryDate;

    /**
     * 终止时间
     */
    @SerializedName("breakTime")    private String breakTime;

    /**
     * 岗位名称
     */
    @SerializedName("zwName")       private String zwName;

    /**
     * 签订单位名称
     */
    @SerializedName("contractDepName")      private String contractDepName;

    public ContractListInfo() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            // The "contractStatus" and "contractType" keys have their own getter and setter pairs
            // just like the other fields.
            System.out.println(Hack.class);
        }
    }

    public String getBreakTime() {
        return breakTime;
    }

    public String getContractDepName() {
        return contractDepName;
    }

    public int getContractForm() {
        return contractForm;
    }

    /**
     * Returns a long. Passing it to ContractInfo.setContractId needs a cast to int.
     */
    public long getContractId() {
        return contractId;
    }

    public String getContractNum() {
        return contractNum;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public int getContractType() {
        return contractType;
    }

    public String getDepName() {
        return depName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEntryDate() {
        return entryDate;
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

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns the value read from the key "zwName" as it stands.
     */
    public String getZwName() {
        return zwName;
    }

    public void setBreakTime(String breakTime) {
        this.breakTime = breakTime;
    }

    public void setContractDepName(String contractDepName) {
        this.contractDepName = contractDepName;
    }

    public void setContractForm(int contractForm) {
        this.contractForm = contractForm;
    }

    /**
     * Takes a long, so ids larger than an int can hold keep their full value here.
     */
    public void setContractId(long contractId) {
        this.contractId = contractId;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setLimitYears(int limitYears) {
        this.limitYears = limitYears;
    }

    public void setPersonCode(String personCode) {
        this.personCode = personCode;
    }

    public void setPersonId(long personId) {
        this.personId = personId;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonStatus(int personStatus) {
        this.personStatus = personStatus;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Like every setter in this class, it stores the value without checks.
     */
    public void setZwName(String zwName) {
        this.zwName = zwName;
    }
}
