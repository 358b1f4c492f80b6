/*
 * Maps one page of answers from JSON, turning "items" into ReplyItem objects and "total" into an
 * int. QuestionReplyList has no setters, so apart from Jackson its list and total can only be
 * read, and the list getter hands out a copy. Each ReplyItem links back to its question through
 * questionId and to what it answers through answerToId. It holds two UcUserInfo objects, one for
 * the author and one for the answered user, and stores acceptance as an int that isAnswerAccepted
 * turns into a boolean. ReplyItem also has setters for every field, plus an index that has no JSON
 * key and is set by callers.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 回复列表
 */
public class QuestionReplyList {
    @JsonProperty("items")
    private List<ReplyItem> replyList;
    @JsonProperty("total")
    private int total;

    public QuestionReplyList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns a new ArrayList over the same ReplyItem objects, or null when the JSON had no items,
     * so callers must check for null before iterating.
     */
    public List<QuestionReplyList.ReplyItem> getReplyList() {
        return replyList == null ? null : new ArrayList(replyList);
    }

    public int getTotal() {
        return total;
    }

    /**
     * Serializable, so writing a ReplyItem also writes its nested UcUserInfo objects and its
     * picture list.
     */
    public static class ReplyItem implements Serializable {
        @JsonProperty("id")
        private String replyId;
        @JsonProperty("question_id")
        private String questionId;
        /**
         * Kept as a raw id string; nothing in this class resolves it to the object it refers to.
         */
        @JsonProperty("answer_to_id")
        private String answerToId;
        @JsonProperty("answer_object")
        private String answerObject;
        @JsonProperty("like_count")
        private int like_count;//点赞数
        @JsonProperty("is_current_user_like")
        private boolean is_current_user_like;//点赞
        @JsonProperty("reply_count")
        private int reply_count;//评论数

        @JsonProperty("title")
        private String title;
        @JsonProperty("content")
        private String content;
        /**
         * Raw acceptance value; isAnswerAccepted reads it as a flag.
         */
        @JsonProperty("accepted")
        private int accepted;
        @JsonProperty("create_user")
        private long uid;
        /**
         * Mapped from answer_display_user, separate from display_user below; the two can hold
         * different users.
         */
        @JsonProperty("answer_display_user")
        private UcUserInfo answerUserInfo;
        @JsonProperty("display_user")
        private UcUserInfo userInfo;
        @JsonProperty("create_time")
        private Date createTime;
        @JsonProperty("update_time")
        private Date updateTime;
        @JsonProperty("attach_pictures")
        private List<AttachImageUrl> attachImageUrls;

        @JsonProperty("biz_url")
        private String bizUrl;
        @JsonProperty("biz_view")
        private String bizView;
        @JsonProperty("biz_param")
        private String bizParam;

        /**
         * Defaults to 0, unlike QuestionItem's -1, so an unset index cannot be told apart from the
         * first position.
         */
        private int index;

        public ReplyItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getContent() {
            return content;
        }

        public long getUid() {
            return uid;
        }

        public UcUserInfo getUserInfo() {
            return userInfo;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public Date getUpdateTime() {
            return updateTime;
        }

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<AttachImageUrl> getAttachImageUrls() {
            return attachImageUrls;
        }

        /**
         * True only for exactly 1: accepted = 1 gives true, while 0, 2 or -1 all give false.
         */
        public boolean isAnswerAccepted(){return accepted == 1;}

        public String getReplyId() {
            return replyId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getAnswerToId() {
            return answerToId;
        }

        public String getAnswerObject() {
            return answerObject;
        }

        /**
         * Raw int as mapped, for callers that need more than the yes/no given by isAnswerAccepted.
         */
        public int getAccepted() {
            return accepted;
        }

        public UcUserInfo getAnswerUserInfo() {
            return answerUserInfo;
        }

        public String getBizUrl() {
            return bizUrl;
        }

        public String getBizView() {
            return bizView;
        }

        public String getBizParam() {
            return bizParam;
        }

        public String getTitle() {
            return title;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public boolean is_current_user_like() {
            return is_current_user_like;
        }

        public void setIs_current_user_like(boolean is_current_user_like) {
            this.is_current_user_like = is_current_user_like;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setAnswerToId(String answerToId) {
            this.answerToId = answerToId;
        }

        public void setAnswerObject(String answerObject) {
            this.answerObject = answerObject;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setAccepted(int accepted) {
            this.accepted = accepted;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setAnswerUserInfo(UcUserInfo answerUserInfo) {
            this.answerUserInfo = answerUserInfo;
        }

        public void setUserInfo(UcUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(Date updateTime) {
            this.updateTime = updateTime;
        }

        public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
            this.attachImageUrls = attachImageUrls;
        }

        public void setBizUrl(String bizUrl) {
            this.bizUrl = bizUrl;
        }

        public void setBizView(String bizView) {
            this.bizView = bizView;
        }

        public void setBizParam(String bizParam) {
            this.bizParam = bizParam;
        }
    }
}
