/*
 * Holds one row of a repeat-event template: numeric keys tying it to an affair and a repeat rule,
 * the template date and state, the owning user and the time it was added. Every getter and setter
 * carries a fastjson JSONField name equal to the field's own capitalised name. As a result, JSON
 * keys match the field names exactly rather than fastjson's default lower-camel property names.
 * The table and column names are kept as static strings beside the fields for code that builds
 * queries against TM_RepeatModel.
 */
package com.nd.erp.schedule.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 重复事件模板实体
 */
public class EnRepeatModel {

    private int AutoCode;
    private int ModelAffairAssistantCode;
    private int ModelAffairCode;
    private Date ModelDate;
    private int ModelState;
    private int RepeatCode;
    private String UserId;
    private Date AddTime;

    /**
     * Table name used together with ColumnNames; it is a non-final static, so an assignment
     * anywhere changes it for every later reader.
     */
    public static String DB_TableName = "TM_RepeatModel";

    /**
     * Column-name constants; each value equals the name of the field it maps, for example
     * DB_ModelDate is ModelDate.
     */
    public static class ColumnNames {
        public static String DB_AutoCode = "AutoCode";
        public static String DB_ModelAffairCode = "ModelAffairCode";
        public static String DB_RepeatCode = "RepeatCode";
        public static String DB_UserId = "UserId";
        public static String DB_ModelDate = "ModelDate";
        public static String DB_AddTime = "AddTime";
        public static String DB_ModelState = "ModelState";

    }

    public EnRepeatModel() {

    }

    /**
     * The JSONField names on this getter and its setter keep the JSON key as AddTime; without them
     * fastjson would use addTime.
     */
    @JSONField(name = "AddTime")
    public Date getAddTime() {
        return AddTime;
    }

    @JSONField(name = "AutoCode")
    public int getAutoCode() {
        return AutoCode;
    }

    @JSONField(name = "ModelAffairAssistantCode")
    public int getModelAffairAssistantCode() {
        return ModelAffairAssistantCode;
    }

    @JSONField(name = "ModelAffairCode")
    public int getModelAffairCode() {
        return ModelAffairCode;
    }

    @JSONField(name = "ModelDate")
    public Date getModelDate() {
        return ModelDate;
    }

    @JSONField(name = "ModelState")
    public int getModelState() {
        return ModelState;
    }

    @JSONField(name = "RepeatCode")
    public int getRepeatCode() {
        return RepeatCode;
    }

    @JSONField(name = "UserId")
    public String getUserId() {
        return UserId;
    }

    @JSONField(name = "AddTime")
    public void setAddTime(Date addTime) {
        AddTime = addTime;
    }

    @JSONField(name = "AutoCode")
    public void setAutoCode(int autoCode) {
        AutoCode = autoCode;
    }

    @JSONField(name = "ModelAffairAssistantCode")
    public void setModelAffairAssistantCode(int modelAffairAssistantCode) {
        ModelAffairAssistantCode = modelAffairAssistantCode;
    }

    @JSONField(name = "ModelAffairCode")
    public void setModelAffairCode(int modelAffairCode) {
        ModelAffairCode = modelAffairCode;
    }

    @JSONField(name = "ModelDate")
    public void setModelDate(Date modelDate) {
        ModelDate = modelDate;
    }

    @JSONField(name = "ModelState")
    public void setModelState(int modelState) {
        ModelState = modelState;
    }

    @JSONField(name = "RepeatCode")
    public void setRepeatCode(int repeatCode) {
        RepeatCode = repeatCode;
    }

    @JSONField(name = "UserId")
    public void setUserId(String userId) {
        UserId = userId;
    }

}
