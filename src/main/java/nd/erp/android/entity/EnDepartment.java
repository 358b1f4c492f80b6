package nd.erp.android.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 类描述：部门
 */
public class EnDepartment implements Serializable{
    /**
     * A plain value holder for a department. Nothing here checks codes or links a department to
     * its parent.
     */
    private String lDepGrade;
    private String sDepCode;// 部门代码
    private String sDepName;// 名称
    private String sDepPY;// 拼音
    /**
     * bdel is an int flag. This class accepts any value.
     */
    private int bdel;//是否删除
    private String sFDepCode;// 上级部门代码
    @JsonProperty("AutoCode") private int AutoCode;


    /**
     * @return the autoCode
     */
    @JSONField(name="AutoCode")
    public int getAutoCode() {
        // The fastjson key comes from each @JSONField name, not from the Java member name.
        // Renaming a getter or setter keeps the JSON key unless the annotation changes too.
        return AutoCode;
    }
    /**
     * @return the bdel
     */
    @JSONField(name="bdel")
    public int getBdel() {
        return bdel;
    }
    /**
     * @return the lDepGrade
     */
    @JSONField(name="lDepGrade")
    public String getlDepGrade() {
        return lDepGrade;
    }
    /**
     * @return the sDepCode
     */
    @JSONField(name="sDepCode")
    public String getsDepCode() {
        return sDepCode;
    }
    /**
     * @return the sDepName
     */
    @JSONField(name="sDepName")
    public String getsDepName() {
        return sDepName;
    }
    /**
     * @return the sDepPY
     */
    @JSONField(name="sDepPY")
    public String getsDepPY() {
        return sDepPY;
    }
    /**
     * @return the sFDepCode
     */
    @JSONField(name="sFDepCode")
    public String getsFDepCode() {
        return sFDepCode;
    }

    /**
     * @param autoCode the autoCode to set
     */
    @JSONField(name="AutoCode")
    public void setAutoCode(int autoCode) {
        AutoCode = autoCode;
    }


    /**
     * @param bDel the bdel to set
     */
    @JSONField(name="bdel")
    public void setBdel(int bDel) {
        // The parameter is spelled bDel and the field bdel, so the assignment needs no this
        // prefix.
        bdel = bDel;
    }

    /**
     * @param lDepGrade the lDepGrade to set
     */
    @JSONField(name="lDepGrade")
    public void setlDepGrade(String lDepGrade) {
        this.lDepGrade = lDepGrade;
    }

    /**
     * @param sDepCode the sDepCode to set
     */
    @JSONField(name="sDepCode")
    public void setsDepCode(String sDepCode) {
        this.sDepCode = sDepCode;
    }

    /**
     * @param sDepName the sDepName to set
     */
    @JSONField(name="sDepName")
    public void setsDepName(String sDepName) {
        this.sDepName = sDepName;
    }

    /**
     * @param sDepPY the sDepPY to set
     */
    @JSONField(name="sDepPY")
    public void setsDepPY(String sDepPY) {
        this.sDepPY = sDepPY;
    }

    /**
     * @param sFDepcode the sFDepCode to set
     */
    @JSONField(name="sFDepCode")
    public void setsFDepCode(String sFDepcode) {
        sFDepCode = sFDepcode;
    }



}
