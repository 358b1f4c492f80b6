/*
 * Represents one OftenProject row that ties a user ID to a project code sXmCode with a count lNum.
 * fastjson binds each property by its @JSONField key, and ColumnNames names all three columns.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnOftenProject {
    private String sXmCode;
    private String sUserID;
    /**
     * Starts at 0, the same as the int default, so JSON without an lNum key leaves the count at 0.
     */
    private int lNum = 0;

    public static String DB_TableName = "OftenProject";

    /**
     * Has one entry per field, and each string equals the field name, e.g. DB_sXmCode is
     * "sXmCode".
     */
    static public class ColumnNames {
        public static String DB_sUserID = "sUserID";
        public static String DB_sXmCode = "sXmCode";
        public static String DB_lNum = "lNum";

        public ColumnNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public EnOftenProject() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name="sUserID")
    public String getsUserID() {
        return sUserID;
    }

    @JSONField(name="sUserID")
    public void setsUserID(String sUserID) {
        this.sUserID = sUserID;
    }

    @JSONField(name="sXmCode")
    public String getsXmCode() {
        return sXmCode;
    }

    @JSONField(name="sXmCode")
    public void setsXmCode(String sXmCode) {
        this.sXmCode = sXmCode;
    }

    @JSONField(name="lNum")
    public int getlNum() {
        return lNum;
    }
    @JSONField(name="lNum")
    public void setlNum(int lNum) {
        this.lNum = lNum;
    }
}
