/*
 * Holds one row of a client-side sync detail table, linked to a sync master record by
 * lSyncMainCode. It records which table and which key values (up to three) changed, the operation
 * type, a state and a time. It also carries the changed entity as a JSON string. The constants
 * give the table and column names. Every accessor pins its fastjson key to the exact field name.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 类描述：子表内容
 */
public class EnMobileSyncClientSlave {
    /**
     * Table name for these rows; its nine column names sit in ColumnNames below.
     */
    public static String DB_TableName="TM_MobileSyncClientSlave";
    /**
     * Each constant equals the matching field and JSON key name; JSONEntityString is the only
     * field without a column constant here.
     */
    public static class ColumnNames{
        public static String DB_AutoCode="AutoCode";
        public static String DB_lSyncMainCode="lSyncMainCode";
        public static String DB_lTableNameCode="lTableNameCode";
        public static String DB_sTableCode="sTableCode";
        public static String DB_dAddTime="dAddTime";
        public static String DB_lType="lType";
        public static String DB_lSyncState="lSyncState";
        public static String DB_sTableCode2="sTableCode2";
        public static String DB_sTableCode3="sTableCode3";
    }
    /**
     * Row key; it stays 0 until setAutoCode is called, because int fields start at 0.
     */
    private int AutoCode;
    //同步主表ID关联
    private int lSyncMainCode;
    //表名代码
    private int lTableNameCode;
    //表主代码
    private String sTableCode;
    //同步时间
    private Date dAddTime;
    //操作类型
    private int lType;
    //同步当前状态，默认为0
    private int lSyncState=0;
    //sTableCode2 表第二个主键 默认为null
    private String sTableCode2;
    //sTableCode3表第三个主键 默认为null
    private String sTableCode3;
    /**
     * 传输实体的字符串
     */
    private String JSONEntityString;
    //获取[AutoCode]
    @JSONField(name= "AutoCode")
    public int getAutoCode() {
        return AutoCode;
    }
    //获取[JSON反序列化实体对象]
    @JSONField(name= "JSONEntityString")
    public String getJSONEntityString() {
        // Returns the string exactly as set, or null if never set; no parsing happens here.
        return JSONEntityString;
    }
    //获取[dAddTime]
    @JSONField(name= "dAddTime")
    public Date getdAddTime() {
        // Returns the same Date object that was set, since the setter keeps the reference, so
        // later changes to it show here.
        return dAddTime;
    }
    //获取[lSyncMainCode]
    @JSONField(name= "lSyncMainCode")
    public int getlSyncMainCode() {
        return lSyncMainCode;
    }
    //获取[lSyncState]
    @JSONField(name= "lSyncState")
    public int getlSyncState() {
        // A new object reports 0 because of the field initializer, not because of any set call.
        return lSyncState;
    }
    //获取[lTableNameCode]
    @JSONField(name= "lTableNameCode")
    public int getlTableNameCode() {
        return lTableNameCode;
    }
    //获取[lType]
    @JSONField(name= "lType")
    public int getlType() {
        return lType;
    }
    //获取[sTableCode]
    @JSONField(name= "sTableCode")
    public String getsTableCode() {
        return sTableCode;
    }
    //获取[sTableCode2]
    @JSONField(name= "sTableCode2")
    public String getsTableCode2() {
        // Null unless set, which the field comment gives as the default when no second key
        // applies.
        return sTableCode2;
    }
    //获取[sTableCode3]
    @JSONField(name= "sTableCode3")
    public String getsTableCode3() {
        return sTableCode3;
    }
    //设置[AutoCode]
    @JSONField(name= "AutoCode")
    public void setAutoCode(int AutoCode) {
        this.AutoCode = AutoCode;
    }
    //设置[JSON反序列化实体对象]
    @JSONField(name= "JSONEntityString")
    public void setJSONEntityString(String JSONEntityString) {
        // Stored as given; nothing checks that the text is valid JSON.
        this.JSONEntityString = JSONEntityString;
    }
    //设置[dAddTime]
    @JSONField(name= "dAddTime")
    public void setdAddTime(Date dAddTime) {
        this.dAddTime = dAddTime;
    }
    //设置[lSyncMainCode]
    @JSONField(name= "lSyncMainCode")
    public void setlSyncMainCode(int lSyncMainCode) {
        this.lSyncMainCode = lSyncMainCode;
    }
    //设置[lSyncState]
    @JSONField(name= "lSyncState")
    public void setlSyncState(int lSyncState) {
        // Accepts any int; nothing here limits it to particular state values.
        this.lSyncState = lSyncState;
    }
    //设置[lTableNameCode]
    @JSONField(name= "lTableNameCode")
    public void setlTableNameCode(int lTableNameCode) {
        this.lTableNameCode = lTableNameCode;
    }
    //设置[lType]
    @JSONField(name= "lType")
    public void setlType(int lType) {
        // Accepts any int; the meaning of each operation code is not defined in this class.
        this.lType = lType;
    }
    //设置[sTableCode]
    @JSONField(name= "sTableCode")
    public void setsTableCode(String sTableCode) {
        this.sTableCode = sTableCode;
    }
    //设置[sTableCode2]
    @JSONField(name= "sTableCode2")
    public void setsTableCode2(String sTableCode2) {
        this.sTableCode2 = sTableCode2;
    }
    //设置[sTableCode3]
    @JSONField(name= "sTableCode3")
    public void setsTableCode3(String sTableCode3) {
        this.sTableCode3 = sTableCode3;
    }




}
