package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 类描述：客户端同步主表
 */
public class EnMobileSyncClient  {
    /**
     * These constants name the local table and its columns. The three list fields have no entry in
     * ColumnNames.
     */
    public static String DB_TableName="TM_MobileSyncClient";
    public static class ColumnNames{
        public static String DB_lSycnMainCode="lSycnMainCode";
        public static String DB_dAddTime="dAddTime";
        public static String DB_lSyncState="lSyncState";
        public static String DB_sPersonCode="sPersonCode";
        public static String DB_lSyncType="lSyncType";
    }
    //同步主表代码
    private int lSyncMainCode;
    //同步当前日期时间
    private Date dAddTime;
    //同步当前表状态，默认为0
    private int lSyncState=0;
    //同步类型
    private int lSyncType;
    //同步个人代码
    private String sPersonCode;
    /**
     * 操作集合
     */
    private List<EnMobileSyncClientSlave> EnMobileSyncClientSlaveList;
    /**
     * 客户端表映射编码记录
     */
    private List<EnMapCode> EnMapCodeList;

    /**
     * 同步用户
     */
    private List<EnMobileSyncClientPerson> SyncPersonCodeList;


    /**
     * @return the dAddTime
     */
    @JSONField(name = "dAddTime")
    public Date getdAddTime() {
        // dAddTime is a java.util.Date and stays null until set. By default fastjson writes a Date
        // as epoch milliseconds unless a date format is configured.
        return dAddTime;
    }

    /**
     * @return the sPersonCode
     */
    @JSONField(name = "sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }

    /**
     * @param sPersonCode the sPersonCode to set
     */
    @JSONField(name = "sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }

    /**
     * @return the lSyncType
     */
    @JSONField(name = "lSyncType")
    public int getlSyncType() {
        // lSyncType is an int with no range check here, and it is 0 on a new object.
        return lSyncType;
    }

    /**
     * @param lSyncType the lSyncType to set
     */
    @JSONField(name = "lSyncType")
    public void setlSyncType(int lSyncType) {
        this.lSyncType = lSyncType;
    }

    /**
     * @return the lSyncMainCode
     */
    @JSONField(name = "lSyncMainCode")
    public int getlSyncMainCode() {
        return lSyncMainCode;
    }

    /**
     * @param lSyncMainCode the lSyncMainCode to set
     */
    @JSONField(name = "lSyncMainCode")
    public void setlSyncMainCode(int lSyncMainCode) {
        this.lSyncMainCode = lSyncMainCode;
    }

    /**
     * @return the lSyncState
     */
    @JSONField(name = "lSyncState")
    public int getlSyncState() {
        return lSyncState;
    }

    /**
     * @param lSyncState the lSyncState to set
     */
    @JSONField(name = "lSyncState")
    public void setlSyncState(int lSyncState) {
        this.lSyncState = lSyncState;
    }


    /**
     * @param dAddTime the dAddTime to set
     */
    @JSONField(name = "dAddTime")
    public void setdAddTime(Date dAddTime) {
        this.dAddTime = dAddTime;
    }

    /**
     * @return the enMobileSyncClientSlaveList
     */
    @JSONField(name = "EnMobileSyncClientSlaveList")
    public List<EnMobileSyncClientSlave> getEnMobileSyncClientSlaveList() {
        // This returns the stored list itself, which may be null. Unlike
        // EnMobileSync.AddOperation, nothing here creates it.
        return EnMobileSyncClientSlaveList;
    }

    /**
     * @param enMobileSyncClientSlaveList the enMobileSyncClientSlaveList to set
     */
    @JSONField(name = "EnMobileSyncClientSlaveList")
    public void setEnMobileSyncClientSlaveList(
            List<EnMobileSyncClientSlave> enMobileSyncClientSlaveList) {
        // The reference is stored, not copied, so later edits by the caller show through.
        EnMobileSyncClientSlaveList = enMobileSyncClientSlaveList;
    }

    /**
     * @return the enMapCodeList
     */
    @JSONField(name = "EnMapCodeList")
    public List<EnMapCode> getEnMapCodeList() {
        // The JSON key EnMapCodeList keeps its leading capital because @JSONField sets it
        // explicitly.
        return EnMapCodeList;
    }

    /**
     * @param enMapCodeList the enMapCodeList to set
     */
    @JSONField(name = "EnMapCodeList")
    public void setEnMapCodeList(List<EnMapCode> enMapCodeList) {
        EnMapCodeList = enMapCodeList;
    }

    /**
     * @return the syncPersonCodeList
     */
    @JSONField(name = "SyncPersonCodeList")
    public List<EnMobileSyncClientPerson> getSyncPersonCodeList() {
        // Each EnMobileSyncClientPerson links back to this record through its own lSyncMainCode
        // int.
        return SyncPersonCodeList;
    }

    /**
     * @param syncPersonCodeList the syncPersonCodeList to set
     */
    @JSONField(name = "SyncPersonCodeList")
    public void setSyncPersonCodeList(
            List<EnMobileSyncClientPerson> syncPersonCodeList) {
        // Passing null clears the list, and the getter then returns null.
        SyncPersonCodeList = syncPersonCodeList;
    }
}
