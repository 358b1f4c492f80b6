/*
 * Holds one page of questions as Jackson maps it from JSON: the "items" array becomes QuestionItem
 * objects and "total" becomes an int. QuestionList copies its list both when it is set and when it
 * is read, so callers can reorder or trim what they get back without touching the stored list,
 * though the items themselves are shared. Each QuestionItem mixes fields mapped from JSON keys
 * with a few fields that carry no key and are filled by callers through setters: the module names,
 * the parsed biz data bean and the list position. Authors come in as UcUserInfo, and the nested
 * UserInfo lets a caller set the author id through setUid.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description : 问题列表
 */
public class QuestionList implements Serializable{
    /**
     * Stays null until Jackson or setQuestionItemList fills it; an empty JSON array gives an empty
     * list, not null.
     */
    @JsonProperty("items")
    private List<QuestionItem> questionItemList;
    /**
     * Taken as the JSON gives it; nothing here checks it against the size of the item list.
     */
    @JsonProperty("total")
    private int total;

    public QuestionList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a fresh ArrayList on each call, or returns null when no list is set. Adding to or
     * removing from the result leaves this object's list unchanged, but the QuestionItem objects
     * are the same instances, so edits to an item show through both.
     */
    public List<QuestionList.QuestionItem> getQuestionItemList() {
        return questionItemList == null ? null : new ArrayList(questionItemList);
    }

    public int getTotal() {
        return total;
    }

    /**
     * Stores a copy, so later changes to the caller's list do not appear here; null clears the
     * field rather than storing an empty list.
     */
    public void setQuestionItemList(List<QuestionItem> questionItemList) {
        if (questionItemList == null) {
            this.questionItemList = null;
        } else {
            this.questionItemList = new ArrayList(questionItemList);
        }
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * One question with its author, times, counters and routing fields. Being Serializable means
     * Java serialization also writes every non-null nested object, such as userInfo, so those
     * types must be Serializable too.
     */
    public static class QuestionItem implements Serializable {
        @JsonProperty("id")
        private String questionId;
        @JsonProperty("title")
        private String title;
        @JsonProperty("content")
        private String content;
        @JsonProperty("context_id")
        private String contextId;
        @JsonProperty("course_name")
        private String courseName;
        /**
         * Author id as a long; it stays 0 when the key is absent.
         */
        @JsonProperty("create_user")
        private long uid;
        private BizData bizDataBean;
        /**
         * The annotation string must match the JSON key exactly as spelled, or the value silently
         * stays null.
         */
        @JsonProperty("resourse_name")
        private String resourse_name;
        @JsonProperty("biz_data")
        private String biz_data;
        /**
         * Jackson turns this key into a Date, while UcUserInfo keeps its own create_time as a
         * String.
         */
        @JsonProperty("create_time")
        private Date createTime;
        @JsonProperty("target_id")
        private String targetId;
        @JsonProperty("target_name")
        private String targetName;
        @JsonProperty("display_user")
        private UcUserInfo userInfo;
        @JsonProperty("last_answer_time")
        private Date lastAnswerTime;

        @JsonProperty("accepted_answer_id")
        private String acceptedAnswerId;
        @JsonProperty("attach_pictures")
        private List<AttachImageUrl> attachImageUrls;
        @JsonProperty("answer_count")
        private int replyCount;//回复数
        @JsonProperty("is_current_user_answer")
        private boolean isCurUserReply;//是否当前用户有回复

        @JsonProperty("count_question_by_month")
        private int curMonthCounts;//当月提问数

        @JsonProperty("follow_count")
        private int follow_count;//关注人数

        @JsonProperty("is_current_user_follow")
        private boolean is_current_user_follow;//是否当前用户订阅该问题

        /**
         * Neither module name has a JSON key; both stay null until their setters are called.
         */
        private String firstModuleName;//一级分类名
        private String secondModuleName;//二级分类名


        @JsonProperty("biz_url")
        private String bizUrl;
        @JsonProperty("biz_view")
        private String bizView;
        @JsonProperty("biz_param")
        private String bizParam;

        /**
         * Starts at -1, so an item whose setIndex was never called reads back -1 rather than the
         * first position, 0.
         */
        private int index=-1;

        public QuestionItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setIndex(int index){
            this.index=index;
        }
        public int getIndex(){
            return this.index;
        }
        public String getQuestionId() {
            return questionId;
        }

        public String getTitle() {
            return title;
        }
        public String getContent() {
            return content;
        }

        /**
         * Returns targetName, the same value as getTargetName, so setTargetName changes both
         * results.
         */
        public String getFrom() {
            return targetName;
        }

        public Date getCreateTime() {
            return createTime;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getTargetName() {
            return targetName;
        }

        public long getUid() {
            return uid;
        }

        public UcUserInfo getUserInfo() {
            return userInfo;
        }

        public Date getLastAnswerTime() {
            return lastAnswerTime;
        }

        public String getAcceptedAnswerId() {
            return acceptedAnswerId;
        }

        /**
         * Returns the stored list itself, unlike getQuestionItemList, so changes made through the
         * result alter this item.
         */
        public List<AttachImageUrl> getAttachImageUrls() {
            return attachImageUrls;
        }

        public boolean isCurUserReply() {
            return isCurUserReply;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public int getCurMonthCounts() {
            return curMonthCounts;
        }

        public void setCurMonthCounts(int curMonthCounts) {
            this.curMonthCounts = curMonthCounts;
        }

        public String getContextId() {
            return contextId;
        }

        public void setContextId(String contextId) {
            this.contextId = contextId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getFirstModuleName() {
            return firstModuleName;
        }

        public String getSecondModuleName() {
            return secondModuleName;
        }

        public void setFirstModuleName(String firstModuleName) {
            this.firstModuleName = firstModuleName;
        }

        public void setSecondModuleName(String secondModuleName) {
            this.secondModuleName = secondModuleName;
        }

        public String getBizUrl() {
            return bizUrl;
        }

        public void setBizUrl(String bizUrl) {
            this.bizUrl = bizUrl;
        }

        public String getBizView() {
            return bizView;
        }

        public void setBizView(String bizView) {
            this.bizView = bizView;
        }

        public String getBizParam() {
            return bizParam;
        }

        public void setBizParam(String bizParam) {
            this.bizParam = bizParam;
        }

        public String getResourse_name() {
            return resourse_name;
        }

        public void setResourse_name(String resourse_name) {
            this.resourse_name = resourse_name;
        }

        public String getBiz_data() {
            return biz_data;
        }

        public BizData getBizDataBean() {
            return bizDataBean;
        }

        public void setBizDataBean(BizData bizDataBean) {
            this.bizDataBean = bizDataBean;
        }

        public void setBiz_data(String biz_data) {
            this.biz_data = biz_data;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setCreateTime(Date createTime) {
            this.createTime = createTime;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public void setUserInfo(UcUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setLastAnswerTime(Date lastAnswerTime) {
            this.lastAnswerTime = lastAnswerTime;
        }

        public void setAcceptedAnswerId(String acceptedAnswerId) {
            this.acceptedAnswerId = acceptedAnswerId;
        }

        /**
         * Keeps the caller's list reference without copying it.
         */
        public void setAttachImageUrls(List<AttachImageUrl> attachImageUrls) {
            this.attachImageUrls = attachImageUrls;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }

        public void setCurUserReply(boolean curUserReply) {
            isCurUserReply = curUserReply;
        }

        public void setIs_current_user_follow(boolean is_current_user_follow) {
            this.is_current_user_follow = is_current_user_follow;
        }

        /**
         * Reads the follow flag mapped from is_current_user_follow; setIs_current_user_follow
         * changes it locally only.
         */
        public boolean is_current_user_follow() {
            return is_current_user_follow;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public void setFollow_count(int follow_count) {
            this.follow_count = follow_count;
        }
    }

    /** A question's author as the my-study component gives it: id and nickname. */
    public static class UserInfo extends UcUserInfo {
        /**
         * Writes through to UcUserInfo's userId, so getUserId and the id fallback in getUcName see
         * the value set here.
         */
        public void setUid(long uid) {
            setUserId(uid);
        }
    }
}
