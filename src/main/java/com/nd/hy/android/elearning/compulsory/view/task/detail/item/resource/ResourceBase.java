package com.nd.hy.android.elearning.compulsory.view.task.detail.item.resource;

/** A row of a task's resource list: its kind ("resource", "no_more") and the resource. */
public class ResourceBase<T> {
    private final String dataType;
    private T data;

    public ResourceBase(String dataType, T data) {
        this.dataType = dataType;
        this.data = data;
    }

    public String getDataType() {
        return dataType;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
