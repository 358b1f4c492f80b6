/*
 * Carries one sync record between JSON and the local table named by DB_TableName. Each getter and
 * setter has a fastjson @JSONField whose name pins the JSON key to the exact field spelling, so
 * renaming a Java method does not change the wire format. ColumnNames holds the matching column
 * strings. No accessor validates or converts anything, so values pass through unchanged in both
 * directions.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

public class EnMobileSyncServerSlave {

    private int lSyncMainCode;
    private int AutoCode;

    private int lTableNameCode;
    private String sTableCode;
    private String sTableCode2;
    private String sTableCode3;

    /**
     * Sqls is the only property with no entry in ColumnNames, so it has a JSON key but no column
     * constant here; getSqls returns null until a list is set.
     */
    private List<String> Sqls;

    private Date dAddTime;
    private int lSyncState;

    private int lType;

    /**
     * This is a static field, so every instance shares one value and a reassignment is seen by
     * every later reader.
     */
    public static String DB_TableName = "TM_MobileSyncServerSlave";

    /**
     * Holds one column-name string for each persisted field, and each value equals its field's
     * name; for example, DB_lSyncState is "lSyncState".
     */
    public static class ColumnNames{
        public static String DB_AutoCode = "AutoCode";
        public static String DB_lSyncMainCode = "lSyncMainCode";
        public static String DB_lTableNameCode = "lTableNameCode";
        public static String DB_sTableCode = "sTableCode";
        public static String DB_dAddTime = "dAddTime";
        public static String DB_lType = "lType";
        public static String DB_lSyncState = "lSyncState";
        public static String DB_sTableCode2 = "sTableCode2";
        public static String DB_sTableCode3 = "sTableCode3";

        public ColumnNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * A new instance has every int at 0 and every reference, including Sqls and dAddTime, at null;
     * fastjson fills the fields afterwards through the setters.
     */
    public EnMobileSyncServerSlave() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name="AutoCode")
    public int getAutoCode() {
        return AutoCode;
    }
    @JSONField(name="AutoCode")
    public void setAutoCode(int autoCode) {
        this.AutoCode = autoCode;
    }

    @JSONField(name="lSyncMainCode")
    public int getlSyncMainCode() {
        return lSyncMainCode;
    }
    @JSONField(name="lSyncMainCode")
    public void setlSyncMainCode(int lSyncMainCode) {
        this.lSyncMainCode = lSyncMainCode;
    }

    @JSONField(name="lTableNameCode")
    public int getlTableNameCode() {
        return lTableNameCode;
    }
    @JSONField(name="lTableNameCode")
    public void setlTableNameCode(int lTableNameCode) {
        this.lTableNameCode = lTableNameCode;
    }

    @JSONField(name="sTableCode")
    public String getsTableCode() {
        return sTableCode;
    }
    @JSONField(name="sTableCode")
    public void setsTableCode(String sTableCode) {
        this.sTableCode = sTableCode;
    }

    @JSONField(name="sTableCode2")
    public String getsTableCode2() {
        return sTableCode2;
    }
    @JSONField(name="sTableCode2")
    public void setsTableCode2(String sTableCode2) {
        this.sTableCode2 = sTableCode2;
    }

    @JSONField(name="sTableCode3")
    public String getsTableCode3() {
        return sTableCode3;
    }
    @JSONField(name="sTableCode3")
    public void setsTableCode3(String sTableCode3) {
        this.sTableCode3 = sTableCode3;
    }

    @JSONField(name="Sqls")
    public List<String> getSqls() {
        return Sqls;
    }
    @JSONField(name="Sqls")
    public void setSqls(List<String> sqls) {
        this.Sqls = sqls;
    }

    /**
     * Returns the stored Date object itself, so a caller who changes it also changes this record.
     */
    @JSONField(name="dAddTime")
    public Date getdAddTime() {
        return dAddTime;
    }

    @JSONField(name="dAddTime")
    public void setdAddTime(Date dAddTime) {
        this.dAddTime = dAddTime;
    }

    @JSONField(name="lSyncState")
    public int getlSyncState() {
        return lSyncState;
    }
    @JSONField(name="lSyncState")
    public void setlSyncState(int lSyncState) {
        this.lSyncState = lSyncState;
    }

    @JSONField(name="lType")
    public int getlType() {
        return lType;
    }
    @JSONField(name="lType")
    public void setlType(int lType) {
        this.lType = lType;
    }
}
