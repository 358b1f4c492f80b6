package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 类描述：同步个人表
 */
public class EnMobileSyncClientPerson {
    /**
     * One row per person in a sync batch. lSyncMainCode holds the same int as lSyncMainCode in
     * EnMobileSyncClient.
     */
    public static String DB_TableName="TM_MobileSyncClientPerson";
    public static class ColumnNames{
        public static String DB_AutoCode="AutoCode";
        public static String DB_lSyncMainCode="lSyncMainCode";
        public static String DB_sPersonCode="sPersonCode";
        public static String DB_dAddTime="dAddTime";
    }
    //主键标识，自增
    private int AutoCode;
    //同步主表ID关联
    private int lSyncMainCode;
    //同步个人代码
    private String sPersonCode;
    //同步时间
    private Date dAddTime;


    /**
     * @return the autoCode
     */
    @JSONField(name="AutoCode")
    public int getAutoCode() {
        // AutoCode stays 0 until setAutoCode is called.
        return AutoCode;
    }

    /**
     * @return the dAddTime
     */
    @JSONField(name="dAddTime")
    public Date getdAddTime() {
        // dAddTime stays null until set. Any Date is accepted.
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
     * @return the sPersonCode
     */
    @JSONField(name="sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }

    /**
     * @param autoCode the autoCode to set
     */
    @JSONField(name="AutoCode")
    public void setAutoCode(int autoCode) {
        // The field starts with a capital letter, so the lower-case parameter needs no this
        // prefix.
        AutoCode = autoCode;
    }

    /**
     * @param dAddTime the dAddTime to set
     */
    @JSONField(name="dAddTime")
    public void setdAddTime(Date dAddTime) {
        // The Date is stored by reference, so changing it afterwards changes this record.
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
     * @param sPersonCode the sPersonCode to set
     */
    @JSONField(name="sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        // No check is made that this code matches the sPersonCode of the related
        // EnMobileSyncClient.
        this.sPersonCode = sPersonCode;
    }



}
