/*
 * Holds the three services this module talks through and declares their contracts: QaService
 * covers questions, replies, answers, follows, likes and keyword search; QaWebService obtains a CS
 * session and adopts an answer; QaMyStudyService pages through my courses by offset and count.
 * Every contract method returns an RxJava Observable, so results and failures reach callers
 * through their subscription rather than as plain return values. The holder does no work itself:
 * callers fetch a service by getter and call it directly.
 */
package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 *
 * 数据层定义<br> 所有的数据层接口都在本类中<br>
 */
public class DataLayer {

    /**
     * Serves the question, reply, answer, follow, like and search calls; getQaService hands it out
     * as is.
     */
    private QaService qaService;
    /**
     * Serves the CS session request and answer adoption.
     */
    private QaWebService qaWebService;
    /**
     * Serves the paged course listing.
     */
    private QaMyStudyService myStudyService;

    /**
     * Stores the three services as given with no null check, so a null argument only shows up when
     * a caller uses what the matching getter returns.
     */
    public DataLayer(QaService qaService, QaWebService qaWebService,
                     QaMyStudyService myStudyService) {
        this.qaService = qaService;
        this.qaWebService = qaWebService;

        this.myStudyService = myStudyService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each getter returns the instance passed to the constructor; the fields have no setters, so
     * the same object comes back for the life of this holder.
     */
    public QaMyStudyService getMyStudyService() {
        return myStudyService;
    }

    public QaService getQaService() {
        return qaService;
    }

    public QaWebService getQaWebService() {
        return qaWebService;
    }

    // ======Services=======

    /**
     * 问题相关
     */
    public interface QaService {
        // 获取问题列表
        Observable<QuestionList> getQuestionList(String courseId,int scope, int pageNum, int pageSize);

        // 获取问题详情
        Observable<QuestionList.QuestionItem> getQuestion(String questionId);

        // 新建问题
        Observable<Void> createQuestion(CreateQuestionVo createQuestionVo);

        // 编辑问题
        Observable<Void> editQuestion(EditQuestionVo editQuestionVo);

        // 修改问题
        Observable<CreateQuestionVo> alterQuestion(String questionId, CreateQuestionVo createQuestionVo);

        // 删除问题
        Observable<String> deleteQuestion(String questionId);

        // 关注问题
        Observable<String> followQuestion(String questionId);

        // 取消关注问题
        Observable<String> cancleFollowQuestion(String questionId);

        // 获取回复列表
        Observable<QuestionReplyList> getReplyList(String questionId, int pageNum, int pageSize);

        // 获取指定回复的回答列表
        Observable<AnswerReplyList> getAnswerReplyList(String replyId, int page, int size);

        // 获取关注问题列表
        Observable<QuestionList> getFollowQuestionList(Boolean enableSolve, int pageNum, int pageSize);

        // 获取我的回答
        Observable<MyAnswerList> getMyAnswers(String userId, Boolean enableSolve, int pageNum, int pageSize);

        // 搜索问题
        Observable<QuestionList> searchQuestionList(String courseId,int scope, String keyword, Boolean enableSolve, int pageNum, int pageSize, String sort);

        // 点赞或踩
        Observable<QuestionReplyList.ReplyItem> answerLikeAction(String replyId, boolean like);

        // 新建回复
        Observable<CreateReplyVo> createReply(CreateReplyVo createReplyVo);

        // 删除回复
        Observable<String> deleteReply(String replyId);

        // 编辑回复
        Observable<EditReplyVo> editReply(EditReplyVo editReplyVo);

        // 新建回答
        Observable<ReplyReturnVo> createAnswerReply(CreateAnswerReplyVo createAnswerReplyVo);

        // 删除回答
        Observable<String> delectAnswerReply(String replyId);

    }

    /**
     * 问答相关静态页面请求
     */
    public interface QaWebService {

        // 获取CS的sessionkey
        Observable<CsSessionVo> getCsSession();

        // 采纳回复
        Observable<QuestionReplyList.ReplyItem> adopteAnswer(String answerId, boolean adopted);

    }

    /**
     * 我的学习
     */
    public interface QaMyStudyService {

        // 我的课程列表
        Observable<CourseList> getMyCourses(int offset, int count);
    }

}
