package com.nd.hy.android.elearning.compulsory.view.task.detail.item.log;

/** A row of the study-log list: its kind ("title", "log", "finish", "no_more") and what it shows. */
public class LogBase {
    private final String dataType;
    private Object data;

    public LogBase(String dataType, Object data) {
        this.dataType = dataType;
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
