package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类描述：编码映射表
 */
public class EnMapCode {
    public static String DB_TableName="TM_MapCode";
    public static class ColumnNames{
        public static String DB_lServerCode="lServerCode";
        public static String DB_lClientCode="lClientCode";
        public static String DB_lTableNameCode="lTableNameCode";
        public static String DB_sPersonCode="sPersonCode";
        public static String DB_ColumnName="ColumnName";
    }
    /**
     * lServerCode and lClientCode are strings despite the l prefix, while lTableNameCode and
     * AutoCode are ints.
     */
    private String lServerCode; //主键ID
    private String lClientCode;//终端ID
    /**
     * This is the same int table code that EnMobileSyncClientSlave carries in lTableNameCode.
     */
    private int lTableNameCode;//表代码
    private String sPersonCode;//个人代码
    /**
     * AutoCode stays 0 until setAutoCode is called.
     */
    private int AutoCode;  //自增
    private String ColumnName;

    /**
     * @return the lServerCode
     */
    @JSONField(name= "lServerCode")
    public String getlServerCode() {
        return lServerCode;
    }
    /**
     * @param lServerCode the lServerCode to set
     */
    @JSONField(name= "lServerCode")
    public void setlServerCode(String lServerCode) {
        this.lServerCode = lServerCode;
    }
    /**
     * @return the lClientCode
     */
    @JSONField(name= "lClientCode")
    public String getlClientCode() {
        return lClientCode;
    }
    /**
     * @param lClientCode the lClientCode to set
     */
    @JSONField(name= "lClientCode")
    public void setlClientCode(String lClientCode) {
        this.lClientCode = lClientCode;
    }
    /**
     * @return the lTableNameCode
     */
    @JSONField(name= "lTableNameCode")
    public int getlTableNameCode() {
        return lTableNameCode;
    }
    /**
     * @param lTableNameCode the lTableNameCode to set
     */
    @JSONField(name= "lTableNameCode")
    public void setlTableNameCode(int lTableNameCode) {
        this.lTableNameCode = lTableNameCode;
    }
    /**
     * @return the sPersonCode
     */
    @JSONField(name= "sPersonCode")
    public String getsPersonCode() {
        return sPersonCode;
    }
    /**
     * @param sPersonCode the sPersonCode to set
     */
    @JSONField(name= "sPersonCode")
    public void setsPersonCode(String sPersonCode) {
        this.sPersonCode = sPersonCode;
    }
    /**
     * @return the autoCode
     */
    @JSONField(name= "AutoCode")
    public int getAutoCode() {
        return AutoCode;
    }
    /**
     * @param autoCode the autoCode to set
     */
    @JSONField(name= "AutoCode")
    public void setAutoCode(int autoCode) {
        // The field starts with a capital letter, so the lower-case parameter needs no this
        // prefix.
        AutoCode = autoCode;
    }
    /**
     * @return the columnName
     */
    @JSONField(name= "ColumnName")
    public String getColumnName() {
        return ColumnName;
    }
    /**
     * @param columnName the columnName to set
     */
    @JSONField(name= "ColumnName")
    public void setColumnName(String columnName) {
        // The JSON key keeps the capital C of ColumnName, as set in @JSONField, not the lower-case
        // Java parameter name.
        ColumnName = columnName;
    }

}
