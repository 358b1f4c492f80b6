/*
 * Stores one user's configuration row: user ID, LoadMode, begin and end times, an add time and a
 * default Xm value. fastjson binds each property by its @JSONField key, and ColumnNames plus
 * DB_TableName give the strings for TM_UserConfig.
 */
package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;

public class EnUserConfig {

    private int AutoCode;
    private String UserID;
    /**
     * LoadMode is an int with no range check here, and it stays 0 when unset.
     */
    private int LoadMode;
    /**
     * BeginTime and EndTime are Strings while AddTime is a Date, so the two times are stored
     * exactly as sent and only AddTime is parsed as a date.
     */
    private String BeginTime;
    private String EndTime;
    private Date AddTime;
    /**
     * DefaultXm is kept as a String and is null when the JSON omits it.
     */
    private String DefaultXm;

    /**
     * Has one constant per field, seven in all, each equal to the field name, e.g. DB_LoadMode is
     * "LoadMode".
     */
    static public class ColumnNames {
        public static String DB_AutoCode = "AutoCode";
        public static String DB_UserID = "UserID";
        public static String DB_LoadMode = "LoadMode";
        public static String DB_BeginTime = "BeginTime";
        public static String DB_EndTime = "EndTime";
        public static String DB_AddTime = "AddTime";
        public static String DB_DefaultXm = "DefaultXm";

        public ColumnNames() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    public static String DB_TableName = "TM_UserConfig";

    public EnUserConfig() {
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

    @JSONField(name="UserID")
    public String getUserID() {
        return UserID;
    }
    @JSONField(name="UserID")
    public void setUserID(String userID) {
        this.UserID = userID;
    }

    @JSONField(name="LoadMode")
    public int getLoadMode() {
        return LoadMode;
    }
    @JSONField(name="LoadMode")
    public void setLoadMode(int loadMode) {
        this.LoadMode = loadMode;
    }

    @JSONField(name="BeginTime")
    public String getBeginTime() {
        return BeginTime;
    }
    @JSONField(name="BeginTime")
    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    @JSONField(name="EndTime")
    public String getEndTime() {
        return EndTime;
    }
    @JSONField(name="EndTime")
    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    @JSONField(name="AddTime")
    public Date getAddTime() {
        return AddTime;
    }
    @JSONField(name="AddTime")
    public void setAddTime(Date addTime) {
        this.AddTime = addTime;
    }

    @JSONField(name="DefaultXm")
    public String getDefaultXm() {
        return DefaultXm;
    }
    @JSONField(name="DefaultXm")
    public void setDefaultXm(String defaultXm) {
        this.DefaultXm = defaultXm;
    }

}
