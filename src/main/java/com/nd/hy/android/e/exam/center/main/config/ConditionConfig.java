package com.nd.hy.android.e.exam.center.main.config;

import java.io.Serializable;

/** A filter of the exam list that another component asks for: a tag and an order. */
public class ConditionConfig implements Serializable {
    private String tagId;
    private int sortType;

    public String getTagId() {
        return tagId;
    }

    public int getSortType() {
        return sortType;
    }

    public static class Builder {
        private final ConditionConfig config = new ConditionConfig();

        public Builder setTagId(String tagId) {
            config.tagId = tagId;
            return this;
        }

        public Builder setSortType(int sortType) {
            config.sortType = sortType;
            return this;
        }

        public ConditionConfig build() {
            return config;
        }
    }
}
