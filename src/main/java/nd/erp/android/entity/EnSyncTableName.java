/*
 * Maps a table-name code to a table name, with its own AutoCode, for the local table
 * TM_SyncTableName. fastjson binds the three properties by their @JSONField keys, and ColumnNames
 * names all three columns.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnSyncTableName {

    private int AutoCode;

    private int lTableNameCode;
    private String TableName;

    static public class ColumnNames {
        public static String DB_AutoCode = "AutoCode";
        public static String DB_lTableNameCode = "lTableNameCode";
        /**
         * Inside ColumnNames, this DB_TableName is the column name "TableName" and hides the outer
         * EnSyncTableName.DB_TableName, which holds the table name, so callers must qualify which
         * one they mean.
         */
        public static String DB_TableName = "TableName";

        public ColumnNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    public static String DB_TableName = "TM_SyncTableName";

    public EnSyncTableName() {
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

    @JSONField(name="TableName")
    public String getTableName() {
        return TableName;
    }
    @JSONField(name="TableName")
    public void setTableName(String tableName) {
        this.TableName = tableName;
    }
}
