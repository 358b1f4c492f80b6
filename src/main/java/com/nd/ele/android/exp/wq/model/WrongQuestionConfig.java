/*
 * Holds the query parameters for a wrong-question list request: a page number, tag filters for
 * ids, question types, chapter, wrong reasons, key mark and mastered state, and sort orders.
 * Outside code reads the fields through getters and can only set them through Builder, which
 * copies its values into a new instance on each build. Unset fields stay null, or 0 for the page
 * number. The class is Serializable, but the lists and TagParam and SortParam values it holds must
 * also be serializable for that to succeed.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagParam;

import java.io.Serializable;
import java.util.List;

/**
 * 查询错题本参数集
 */
public class WrongQuestionConfig implements Serializable{
    /**
     * Defaults to 0 when the builder never sets it.
     */
    private int pageNo;
    private List<TagParam> idParam;
    private List<TagParam> questionTypeParam;
    private TagParam chapterParam;
    private List<TagParam> wrongReasonParam;

    private TagParam markKeyParam;
    private TagParam masterParam;
    private List<SortParam> sortParam;

    public int getPageNo() {
        return pageNo;
    }

    public List<TagParam> getIdParam() {
        return idParam;
    }

    public List<TagParam> getQuestionTypeParam() {
        return questionTypeParam;
    }

    public TagParam getChapterParam() {
        return chapterParam;
    }

    public List<TagParam> getWrongReasonParam() {
        return wrongReasonParam;
    }

    public TagParam getMarkKeyParam() {
        return markKeyParam;
    }

    public TagParam getMasterParam() {
        return masterParam;
    }

    public List<SortParam> getSortParam() {
        return sortParam;
    }

    /**
     * Collects the same eight values. Each setter returns the builder so calls can be chained, and
     * a later call to the same setter overwrites the earlier value.
     */
    public static class Builder {
        private int pageNo;
        private List<TagParam> idParam;
        private List<TagParam> questionTypeParam;
        private TagParam chapterParam;
        private List<TagParam> wrongReasonParam;

        private TagParam markKeyParam;
        private TagParam masterParam;
        private List<SortParam> sortParam;

        public Builder setPageNo(int pageNo) {
            this.pageNo = pageNo;
            return this;
        }

        public Builder setIdParam(List<TagParam> idParam) {
            // The list reference itself is stored, so later changes to that list also show in any
            // config built from it.
            this.idParam = idParam;
            return this;
        }

        public Builder setQuestionTypeParam(List<TagParam> questionTypeParam) {
            this.questionTypeParam = questionTypeParam;
            return this;
        }

        public Builder setChapterParam(TagParam chapterParam) {
            this.chapterParam = chapterParam;
            return this;
        }

        public Builder setWrongReasonParam(List<TagParam> wrongReasonParam) {
            this.wrongReasonParam = wrongReasonParam;
            return this;
        }

        public Builder setMarkKeyParam(TagParam markKeyParam) {
            this.markKeyParam = markKeyParam;
            return this;
        }

        public Builder setMasterParam(TagParam masterParam) {
            this.masterParam = masterParam;
            return this;
        }

        public Builder setSortParam(List<SortParam> sortParam) {
            this.sortParam = sortParam;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several configs; they share
         * list and parameter objects rather than copies.
         */
        public WrongQuestionConfig build() {
            WrongQuestionConfig wqc = new WrongQuestionConfig();
            applyConfig(wqc);
            return wqc;
        }

        /**
         * All eight fields are copied here; a field added to the class but not to this method
         * would always keep its default.
         */
        private void applyConfig(WrongQuestionConfig wqc) {
            wqc.pageNo = pageNo;
            wqc.idParam = idParam;
            wqc.questionTypeParam = questionTypeParam;
            wqc.wrongReasonParam = wrongReasonParam;
            wqc.markKeyParam = markKeyParam;
            wqc.masterParam = masterParam;
            wqc.sortParam = sortParam;
            wqc.chapterParam = chapterParam;
        }
    }
}
