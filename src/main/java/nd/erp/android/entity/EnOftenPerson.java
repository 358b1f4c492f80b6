/*
 * Represents one OftenPerson row pairing a user ID and a person code with a count lNum, plus a
 * person name. fastjson binds each property by the exact key in its @JSONField, and ColumnNames
 * supplies the column strings.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class EnOftenPerson {
    private String sUserID;
    private String sPersonCode;
    /**
     * The explicit 0 matches the int default, so both a fresh instance and one parsed from JSON
     * without an lNum key read 0.
     */
    private int lNum = 0;
    private String sPersonName;

    public static String DB_TableName = "OftenPerson";
    /**
     * Lists three columns; sPersonName has no column constant, so only its JSON key refers to it.
     */
    static public class ColumnNames {
        public static String DB_sUserID = "sUserID";
        public static String DB_sPersonCode = "sPersonCode";
        public static String DB_lNum = "lNum";

        public ColumnNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public EnOftenPerson() {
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

    @JSONField(name="sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }

    @JSONField(name="sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }

    @JSONField(name="lNum")
    public int getlNum() {
        return lNum;
    }

    @JSONField(name="lNum")
    public void setlNum(int lNum) {
        this.lNum = lNum;
    }

    @JSONField(name="sPersonName")
    public String getsPersonName() {
        return sPersonName;
    }
    @JSONField(name="sPersonName")
    public void setsPersonName(String sPersonName) {
        this.sPersonName = sPersonName;
    }
}
