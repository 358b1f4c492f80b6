/*
 * Implements the question service over the API client that getApi(), inherited from BaseManager,
 * returns. Many methods forward their arguments unchanged; others attach a doOnNext check that
 * turns a null payload into a BizException carrying the localized failure hint, which RxJava then
 * delivers to the subscriber's onError instead of an item. createQuestion and editQuestion go on
 * to map the checked payload to null, so their callers learn only success or failure.
 * getQuestionList alone has two sources: an external service set on EleQaConfig when present, or
 * the API otherwise. The class keeps no state; getApi() is called afresh on each request.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import android.net.Uri;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.R;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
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
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * 问答数据访问
 */

public class QaManager extends BaseManager implements DataLayer.QaService {
    public QaManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<CreateQuestionVo> alterQuestion(String questionId, CreateQuestionVo createQuestionVo) {
        // Forwards as is; unlike createQuestion, the API's returned VO reaches the caller and no
        // null check is made.
        return getApi().alterQuestion(questionId, createQuestionVo);
    }

    @Override
    public Observable<QuestionReplyList.ReplyItem> answerLikeAction(String replyId, boolean like) {
        // The boolean only picks the endpoint: answerLikeAction(id, true) calls answerLike(id) and
        // answerLikeAction(id, false) calls answerDisLike(id); both results are returned
        // unchecked.
        return like ? getApi().answerLike(replyId) : getApi().answerDisLike(replyId);
    }

    @Override
    public Observable<String> cancleFollowQuestion(String questionId) {
        return getApi().cancleFollowQuestion(questionId);
    }

    @Override
    public Observable<ReplyReturnVo> createAnswerReply(CreateAnswerReplyVo createAnswerReplyVo) {
        // The interface's createAnswerReply corresponds to the API's addAnswerReply; the result is
        // not checked for null.
        return getApi().addAnswerReply(createAnswerReplyVo);
    }

    @Override
    public Observable<Void> createQuestion(CreateQuestionVo createQuestionVo) {
        // The API emits the created CreateQuestionVo, but this method narrows it to
        // Observable<Void>: the VO is checked in doOnNext, then dropped by map.
        return getApi().createQuestion(createQuestionVo)
                .doOnNext(new Action1<CreateQuestionVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CreateQuestionVo createQuestionVo) {
                        // A null payload counts as failure; the BizException thrown inside
                        // doOnNext ends the stream through onError with the localized hint text,
                        // so map never runs for it.
                        if (createQuestionVo == null) {
                            throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                        }
                    }
                })
                .map(new Func1<CreateQuestionVo, Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Void call(CreateQuestionVo o) {
                        // Void has no instances, so null is the only value to emit; subscribers
                        // should treat the onNext or onCompleted signal as success rather than
                        // read the value.
                        return null;
                    }
                });
    }

    @Override
    public Observable<CreateReplyVo> createReply(CreateReplyVo createReplyVo) {
        return getApi().createReply(createReplyVo)
                .doOnNext(new Action1<CreateReplyVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CreateReplyVo vo) {
                        // Same null-to-BizException rule as createQuestion, but a non-null VO is
                        // passed on unchanged to the caller.
                        if (vo == null) {
                            throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                        }
                    }
                });
    }

    @Override
    public Observable<String> delectAnswerReply(String replyId) {
        // The delete, follow and single-item get calls add no null check and hand back whatever
        // the API emits.
        return getApi().delectAnswerReply(replyId);
    }

    @Override
    public Observable<String> deleteQuestion(String questionId) {
        return getApi().deleteQuestion(questionId);
    }

    @Override
    public Observable<String> deleteReply(String replyId) {
        return getApi().deleteReply(replyId);
    }

    @Override
    public Observable<Void> editQuestion(EditQuestionVo editQuestionVo) {
        // The id is read from the VO before any Observable exists, so a null editQuestionVo throws
        // NullPointerException here, at call time, not through onError.
        return getApi().editQuestion(editQuestionVo.getQuestionId(), editQuestionVo)
                .doOnNext(new Action1<EditQuestionVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EditQuestionVo vo) {
                        if (vo == null) {
                            throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                        }
                    }
                })
                .map(new Func1<EditQuestionVo, Void>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Void call(EditQuestionVo editQuestionVo) {
                        return null;
                    }
                });
    }

    @Override
    public Observable<EditReplyVo> editReply(EditReplyVo editReplyVo) {
        // As in editQuestion, the reply id comes from the VO at call time, so a null editReplyVo
        // fails immediately; the edited VO is then null-checked and emitted unchanged.
        return getApi().editReply(editReplyVo.getReplyId(), editReplyVo)
                .doOnNext(new Action1<EditReplyVo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(EditReplyVo vo) {
                        if (vo == null) {
                            throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                        }
                    }
                });
    }

    @Override
    public Observable<String> followQuestion(String questionId) {
        return getApi().followQuestion(questionId);
    }

    @Override
    public Observable<AnswerReplyList> getAnswerReplyList(String replyId, int page, int size) {
        // Paging values pass through as given, and unlike getReplyList no null check is attached
        // to the result.
        return getApi().getAnswerReplyList(replyId, page, size);
    }

    @Override
    public Observable<QuestionList> getFollowQuestionList(Boolean enableSolve, int pageNum, int pageSize) {
        return getApi().getFollowQuestionList(enableSolve, pageNum, pageSize);
    }

    @Override
    public Observable<MyAnswerList> getMyAnswers(String userId, Boolean enableSolve, int pageNum, int pageSize) {
        return getApi().getMyAnswers(userId, enableSolve, pageNum, pageSize)
                .doOnNext(new Action1<MyAnswerList>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(MyAnswerList myAnswerList) {
                        // A null answer list becomes a BizException in onError, so subscribers
                        // never see a null MyAnswerList item.
                        if (myAnswerList == null) {
                            throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                        }
                    }
                });
    }

    @Override
    public Observable<QuestionList.QuestionItem> getQuestion(String questionId) {
        return getApi().getQuestion(questionId);
    }

    /**
     * The parameters are final so the anonymous classes below can capture them; they carry the
     * interface's courseId, scope, pageNum and pageSize under other names.
     */
    @Override
    public Observable<QuestionList> getQuestionList(final String targetId,final int type, final int pageIndex, final int pageSize) {

        // 使用外部服务模式
        if (EleQaConfig.getInstance().getQaService() != null) {
            // defer postpones the external call to subscription time: getQaList runs on each
            // subscribe, on the thread doing the subscribing, and EleQaConfig is read again at
            // that point rather than when getQuestionList was called.
            return Observable.defer(new Func0<Observable<QuestionList>>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public Observable<QuestionList> call() {
                    // getQaList is a plain synchronous call whose result is wrapped by just;
                    // RxJava 1 allows just(null), so a null list does reach the doOnNext check
                    // below.
                    return Observable
                            .just(EleQaConfig
                                    .getInstance()
                                    .getQaService()
                                    .getQaList(targetId,type, pageIndex,
                                            pageSize))
                            .doOnNext(new Action1<QuestionList>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(QuestionList questionList) {
                                    if (questionList == null) {
                                        throw new BizException(
                                                AppContextUtil
                                                        .getString(R.string.ele_qa_operation_fail_hint));
                                    }
                                }
                            });
                }
            });
        } else {
            // 默认接口
            IConfig config = EleQaConfig.getInstance().getConfig();
            if (config != null) {
                config.getCustomId();
                config.getCustomType();
            }
            // The API takes the arguments in another order: getQuestionList("c1", 2, 1, 20) here
            // calls the API with (2, 1, 20, "c1"). Unlike the external branch, the API method is
            // invoked immediately rather than deferred, and a null list likewise becomes a
            // BizException.
            return getApi().getQuestionList(type,pageIndex,pageSize,targetId).doOnNext(new Action1<QuestionList>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(QuestionList questionList) {
                    if (questionList == null) {
                        throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                    }
                }
            });
        }
    }

    @Override
    public Observable<QuestionReplyList> getReplyList(String questionId, int pageNum, int pageSize) {
        // Null reply lists are rejected the same way, giving the caller one failure path: onError
        // with a BizException.
        return getApi().getReplyList(questionId, pageNum, pageSize)
                .doOnNext(new Action1<QuestionReplyList>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(QuestionReplyList questionReplyList) {
                        if (questionReplyList == null) {
                            throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                        }
                    }
                });
    }

    @Override
    public Observable<QuestionList> searchQuestionList(String courseId,int scope,String keyword, Boolean enableSolve, int pageNum, int pageSize, String sort) {
        // Uri.encode percent-encodes as UTF-8 and keeps letters, digits and _-!.~'()* intact, so
        // "a b" is sent as "a%20b", and a null keyword stays null; courseId and sort are passed
        // without encoding.
        String encode = Uri.encode(keyword); // encode url
        // A null search result becomes a BizException, as with the other checked list calls.
        return getApi().searchQuestionList(courseId,scope, encode, enableSolve, pageNum, pageSize, sort).doOnNext(new Action1<QuestionList>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(QuestionList questionList) {
                if (questionList == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        });
    }
}
