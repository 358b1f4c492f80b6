/*
 * Holds one question entry from the my-study question list, filled by Jackson from the JSON keys
 * in the annotations. transQuestionItem copies it into the Q&A view's QuestionList.QuestionItem,
 * turning the ISO time strings into dates and the answered flag into a boolean.
 */
package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.data.utils.TimeUtil;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;

public class EleMyQuestionItem {

    @JsonProperty("id")
    private String id;

    @JsonProperty("custom_id")
    private String customId;

    @JsonProperty("content")
    private String content;

    @JsonProperty("create_time")
    private String create_time;

    @JsonProperty("last_answer_time")
    private String lastAnswerTime;

    @JsonProperty("create_user")
    private long createUser;

    @JsonProperty("create_user_name")
    private String createUserName;

    @JsonProperty("course_name")
    private String courseName;

    @JsonProperty("answer_count")
    private Integer answerCount;

    @JsonProperty("count_question_by_month")
    private Integer countQuestionByMonth;

    /**
     * Read as a flag: 1 means the current user has answered this question.
     */
    @JsonProperty("is_current_user_answer")
    private int is_current_user_answer;

    /**
     * Builds a new QuestionItem on each call. createUser is written both to the item's uid and to
     * a nested UserInfo, which also carries the creator name. courseName becomes the first module
     * name.
     */
    public QuestionList.QuestionItem transQuestionItem() {

        QuestionList.QuestionItem questionItem = new QuestionList.QuestionItem();

        questionItem.setContent(content);
        questionItem.setQuestionId(id);
        questionItem.setUid(createUser);
        questionItem.setCurMonthCounts(countQuestionByMonth);
        questionItem.setReplyCount(answerCount);
        questionItem.setTargetId(customId);
        QuestionList.UserInfo userInfo = new QuestionList.UserInfo();
        userInfo.setUid(createUser);
        userInfo.setNickName(createUserName);
        questionItem.setUserInfo(userInfo);
        questionItem.setFirstModuleName(courseName);

        // Both the creation time and the last answer time are ISO strings, parsed by
        // TimeUtil.isoToDate.
        questionItem.setCreateTime(TimeUtil.isoToDate(create_time));
        questionItem.setLastAnswerTime(TimeUtil.isoToDate(lastAnswerTime));


        // Only the value 1 counts as answered. Values such as 0 or 2 give false.
        questionItem.setCurUserReply(is_current_user_answer == 1);

        return questionItem;
    }

}
