/*
 * Describes one column of a synced table: its column name, whether it is a primary key or identity
 * column, the lTableNameCode it belongs under, and an optional foreign table and column. fastjson
 * binds each property by its @JSONField key, and ColumnNames plus DB_TableName give the strings
 * for the local table TM_SyncTableDetail.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnSyncTableDetail {

    private int AutoCode;

    /**
     * lTableNameCode is also a property of EnSyncTableName, so the same key name appears in both
     * entities.
     */
    private int lTableNameCode;
    /**
     * The foreign table code and foreign column name are Strings that stay null when the JSON
     * carries no such keys.
     */
    private String sForeignTableCode;
    private String sForeignColumnName;

    private String ColumnName;
    /**
     * IsPrimaryKey and IsIdentity are ints, not booleans; the class stores whatever value it
     * receives and never checks for 0 or 1.
     */
    private int IsPrimaryKey;
    private int IsIdentity;

    /**
     * Has one constant per field, seven in all, and each value equals its field's name, e.g.
     * DB_IsIdentity is "IsIdentity".
     */
    static public class ColumnNames {
        public static String DB_AutoCode = "AutoCode";
        public static String DB_ColumnName = "ColumnName";
        public static String DB_IsPrimaryKey = "IsPrimaryKey";
        public static String DB_lTableNameCode = "lTableNameCode";
        public static String DB_sForeignTableCode = "sForeignTableCode";
        public static String DB_sForeignColumnName = "sForeignColumnName";
        public static String DB_IsIdentity = "IsIdentity";

        public ColumnNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    /**
     * This table-name constant is declared after the nested class, but static order here has no
     * effect because both are independent string literals.
     */
    public static String DB_TableName = "TM_SyncTableDetail";

    public EnSyncTableDetail() {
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


    @JSONField(name="lTableNameCode")
    public int getlTableNameCode() {
        return lTableNameCode;
    }
    @JSONField(name="lTableNameCode")
    public void setlTableNameCode(int lTableNameCode) {
        this.lTableNameCode = lTableNameCode;
    }

    @JSONField(name="sForeignTableCode")
    public String getsForeignTableCode() {
        return sForeignTableCode;
    }
    @JSONField(name="sForeignTableCode")
    public void setsForeignTableCode(String sForeignTableCode) {
        this.sForeignTableCode = sForeignTableCode;
    }

    @JSONField(name="sForeignColumnName")
    public String getsForeignColumnName() {
        return sForeignColumnName;
    }

    @JSONField(name="sForeignColumnName")
    public void setsForeignColumnName(String sForeignColumnName) {
        this.sForeignColumnName = sForeignColumnName;
    }

    @JSONField(name="ColumnName")
    public String getColumnName() {
        return ColumnName;
    }
    @JSONField(name="ColumnName")
    public void setColumnName(String columnName) {
        this.ColumnName = columnName;
    }

    @JSONField(name="IsPrimaryKey")
    public int getIsPrimaryKey() {
        return IsPrimaryKey;
    }
    @JSONField(name="IsPrimaryKey")
    public void setIsPrimaryKey(int isPrimaryKey) {
        this.IsPrimaryKey = isPrimaryKey;
    }

    @JSONField(name="IsIdentity")
    public int getIsIdentity() {
        return IsIdentity;
    }
    @JSONField(name="IsIdentity")
    public void setIsIdentity(int isIdentity) {
        this.IsIdentity = isIdentity;
    }
}
