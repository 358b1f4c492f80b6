package com.nd.hy.android.elearning.compulsory.view.task.rank.list.item;

/** A row of a ranking: its kind ("rank", "loading_more", "no_more") and the user's place. */
public class RankBase<T> {
    private final String dataType;
    private T data;

    public RankBase(String dataType, T data) {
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
