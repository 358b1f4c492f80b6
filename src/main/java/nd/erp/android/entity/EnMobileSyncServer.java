package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 类描述：服务端同步主表
 */
public class EnMobileSyncServer {
    /**
     * This is the server-side main record. It has the same five column names as EnMobileSyncClient
     * and one list, SlaveList, of EnMobileSyncServerSlave.
     */
    public static String DB_TableName="TM_MobileSyncServer";
    public static class ColumnNames{
        public static String DB_lSyncMainCode="lSyncMainCode";
        public static String DB_dAddTime="dAddTime";
        public static String DB_lSyncState="lSyncState";
        public static String DB_sPersonCode="sPersonCode";
        public static String DB_lSyncType="lSyncType";
    }

    private int lSyncMainCode;
    private Date dAddTime;
    /**
     * lSyncState has no initializer. It is 0 by the Java default, as on the client side.
     */
    private int lSyncState;
    private String sPersonCode;
    private int lSyncType;//同步类型
    private List<EnMobileSyncServerSlave> SlaveList;

    /**
     * @return the slaveList
     */
    @JSONField(name="SlaveList")
    public List<EnMobileSyncServerSlave> getSlaveList() {
        // This returns the stored list itself, which is null until setSlaveList is called.
        return SlaveList;
    }
    /**
     * @return the dAddTime
     */
    @JSONField(name="dAddTime")
    public Date getdAddTime() {
        // dAddTime stays null until set. fastjson writes it as epoch milliseconds unless a date
        // format is configured.
        return dAddTime;
    }
    /**
     * @return the lSyncMainCode
     */
    @JSONField(name="lSyncMainCode")
    public int getlSyncMainCode() {
        return lSyncMainCode;
    }
    /**
     * @return the lSyncState
     */
    @JSONField(name="lSyncState")
    public int getlSyncState() {
        return lSyncState;
    }
    /**
     * @return the lSyncType
     */
    @JSONField(name="lSyncType")
    public int getlSyncType() {
        // lSyncType is an int with no range check here, and it is 0 on a new object.
        return lSyncType;
    }
    /**
     * @return the sPersonCode
     */
    @JSONField(name="sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }
    /**
     * @param slaveList the slaveList to set
     */
    @JSONField(name="SlaveList")
    public void setSlaveList(List<EnMobileSyncServerSlave> slaveList) {
        // The reference is stored, not copied, so later edits by the caller show through.
        SlaveList = slaveList;
    }
    /**
     * @param dAddTime the dAddTime to set
     */
    @JSONField(name="dAddTime")
    public void setdAddTime(Date dAddTime) {
        this.dAddTime = dAddTime;
    }
    /**
     * @param lSyncMainCode the lSyncMainCode to set
     */
    @JSONField(name="lSyncMainCode")
    public void setlSyncMainCode(int lSyncMainCode) {
        this.lSyncMainCode = lSyncMainCode;
    }
    /**
     * @param lSyncState the lSyncState to set
     */
    @JSONField(name="lSyncState")
    public void setlSyncState(int lSyncState) {
        this.lSyncState = lSyncState;
    }
    /**
     * @param lSyncType the lSyncType to set
     */
    @JSONField(name="lSyncType")
    public void setlSyncType(int lSyncType) {
        this.lSyncType = lSyncType;
    }
    /**
     * @param sPersonCode the sPersonCode to set
     */
    @JSONField(name="sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }


}
