/*
 * Loads one wrong question's details through the gateway service and pushes them to the view, then
 * handles the key-mark and mastered toggles, note, wrong-reason and redraw actions for that
 * question. Each request runs on the io scheduler, delivers on the Android main thread and is
 * added to one CompositeSubscription, which unSubscribe clears so pending results stop reaching
 * the view. A successful load caches the wrong question, note, reason tags, serialized content,
 * sub-answers and mark, and the click and refresh methods work from that cache. Until a load
 * succeeds the two toggles do nothing and redraws pass nulls. start turns the loading indicator on
 * before the load that turns it off.
 */
package com.nd.ele.android.exp.wq.detail.fragment;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.wq.Note;
import com.nd.ele.android.exp.data.model.wq.QuestionContent;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionContent;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.NoteReturn;
import com.nd.ele.android.exp.wq.utils.NoteUtil;
import com.nd.ele.android.exp.wq.utils.WrongReasonsCacheManager;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WqDetailPresenter implements WqDetailContract.Presenter {

    /**
     * Used only for the key-mark and mastered flag updates; loading goes through the gateway
     * service below.
     */
    private final DataLayer.WqService mWqService;
    private final DataLayer.WqGatewayService mWqGateWayService;
    private final WqDetailContract.View mView;
    private final CompositeSubscription mCompositeSubscription;
    private final String mWrongQuestionId;
    private final String mComponent;

    /**
     * The fields from here down to mWrongQuestion are caches filled by loadWrongQuestionDetail and
     * changed by the refresh methods; each stays null until a load supplies a value.
     */
    private List<UserAnswerInfo.Sub> mSubs;
    private String mContent;
    private UserQuestionMark mUserQuestionMark;
    private Note mNote;
    private ArrayList<UserTag> mWrongReasons;
    private WrongQuestion mWrongQuestion;

    /**
     * Passed unchanged to showQuestionAndAnswer; setTotal changes it, and the new value appears on
     * the next load or refreshQuestion.
     */
    private int mTotal;

    public WqDetailPresenter(DataLayer dataLayer, WqDetailContract.View view, String wrongQuestionsId, String component, int total) {

        mWqGateWayService = dataLayer.getWqGatewayService();
        mWqService = dataLayer.getWqService();
        mView = view;
        mWrongQuestionId = wrongQuestionsId;
        mComponent = component;
        // Starting with an empty list means handleWrongReasonClick before any load hands the view
        // an empty list rather than null.
        mWrongReasons = new ArrayList<>();
        mTotal = total;
        mCompositeSubscription = new CompositeSubscription();
    }


    @Override
    public void handleMarkKeyClick() {
        // Nothing happens before a load has set mWrongQuestion. The request asks for the opposite
        // of the cached flag, so a cached true sends false.
        if (mWrongQuestion != null) {
            Subscription subscription = mWqService.updateIsMarkKey(mWrongQuestionId, !mWrongQuestion.isMarkKey()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WrongQuestion>() {
                @Override
                public void call(WrongQuestion wrongQuestion) {
                    // The cache takes the flag from the server's reply, not the requested value,
                    // so the next click inverts whatever the server reported.
                    mWrongQuestion.setMarkKey(wrongQuestion.isMarkKey());
                    mView.showIsMarkKey(wrongQuestion.isMarkKey());
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure only a toast is shown; the cached flag and the view keep their
                    // old state.
                    mView.showToastMessage(throwable.getMessage());
                }
            });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void handleMarkMasteredClick() {
        if (mWrongQuestion != null) {
            // Same pattern as handleMarkKeyClick: a no-op before loading, and the cache follows
            // the server's reply.
            Subscription subscription = mWqService.updateIsMastered(mWrongQuestionId, !mWrongQuestion.isMastered())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WrongQuestion>() {
                        @Override
                        public void call(WrongQuestion wrongQuestion) {
                            mWrongQuestion.setMastered(wrongQuestion.isMastered());
                            mView.showIsMastered(wrongQuestion.isMastered());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.showToastMessage(throwable.getMessage());
                        }
                    });
            mCompositeSubscription.add(subscription);
        }
    }

    @Override
    public void handleNoteClick() {
        // The choice between adding and editing follows the cached note, which the load and
        // refreshNote set or clear.
        if (mNote == null) {
            NoteUtil.cmpLaunchAddNote(AppContextUtil.getContext(), mWrongQuestionId);
        } else {
            NoteUtil.cmpLaunchEditNote(AppContextUtil.getContext(), mNote.getId(), mWrongQuestionId);
        }
    }

    @Override
    public void handleWrongReasonClick() {
        // The cached list object itself is handed over, not a copy.
        mView.showSelectWrongReason(mWrongQuestionId, mWrongReasons);
    }

    @Override
    public void loadWrongQuestionDetail() {
        Subscription subscription = mWqGateWayService.getWrongQuestionContent(mWrongQuestionId, mComponent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WrongQuestionContent>() {
                               @Override
                               public void call(WrongQuestionContent wrongQuestionContent) {
                                   // The indicator is hidden first, so a null result ends loading
                                   // without showing anything else.
                                   mView.setLoadingIndicator(false);
                                   if (wrongQuestionContent != null) {
                                       if (wrongQuestionContent.getUserTags() != null) {
                                           // The list is replaced only when tags arrive; null tags
                                           // keep the previous list, though the display below
                                           // still gets the raw null value.
                                           mWrongReasons = new ArrayList<>();
                                           mWrongReasons.addAll(wrongQuestionContent.getUserTags());
                                       }
                                       QuestionContent questionContent = wrongQuestionContent.getQuestionContent();
                                       // Assigned even when null, which turns both toggle handlers
                                       // back into no-ops.
                                       mWrongQuestion = wrongQuestionContent.getWrongQuestion();

                                       if (questionContent != null) {
                                           UserAnswerInfo userAnswerInfo = wrongQuestionContent.getUserAnswerInfo();
                                           if (userAnswerInfo != null) {
                                               // mSubs is left as it was when the answer info is
                                               // missing.
                                               mSubs = userAnswerInfo.getSubs();
                                           }
                                           try {
                                               // The content is sent to the view as a JSON string.
                                               // If serialization throws, mContent keeps its
                                               // earlier value (null on a first load), and that
                                               // value is still shown.
                                               mContent = ObjectMapperUtils.getMapperInstance().writeValueAsString(questionContent.getContent());
                                           } catch (JsonProcessingException e) {
                                               e.printStackTrace();
                                           }
                                           mUserQuestionMark = wrongQuestionContent.getUserQuestionMark();
                                           mView.showQuestionAndAnswer(mContent, mSubs, mUserQuestionMark, mTotal);
                                       }

                                       if (mWrongQuestion != null) {
                                           mView.showWrongCount(mWrongQuestion.getAnswerTimes(), mWrongQuestion.getWrongTimes());
                                           mView.showIsMarkKey(mWrongQuestion.isMarkKey());
                                           mView.showIsMastered(mWrongQuestion.isMastered());
                                       } else {
                                           // Without a wrong question the counts show as 0 and 0,
                                           // and the key and mastered indicators are not updated.
                                           mView.showWrongCount(0, 0);
                                       }

                                       // 显示试题来源name
                                       mView.showSource(wrongQuestionContent.getSource());

                                       // 显示错因
                                       mView.showWrongReason(WrongReasonsCacheManager.getInstance().getWrongReasons(wrongQuestionContent.getUserTags()));

                                       // 显示笔记
                                       mNote = wrongQuestionContent.getNote();
                                       if (mNote != null) {
                                           mView.showNote(mNote.getContent());
                                       } else {
                                           // An empty string clears the note area when the load
                                           // brings no note.
                                           mView.showNote("");
                                       }
                                   }
                               }
                           }
                , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setLoadingIndicator(false);
                        // Any failure in the request or in the success callback arrives here with
                        // the indicator hidden.
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);

    }

    @Override
    public boolean refreshNote(NoteReturn nr) {
        boolean isEffected = false;
        // Results for another question, or a null result, are ignored and false is returned, so
        // the caller can tell whether this presenter used it.
        if (nr != null && mWrongQuestionId.equals(nr.getWrongQuestionId())) {
            String content = nr.getContent();
            String noteId = nr.getNoteId();
            // Null content clears the cached note, so the next note click adds a note instead of
            // editing.
            if (content == null) {
                mNote = null;
                mView.showNote("");
            } else {
                if (mNote == null) {
                    // With no cached note, a new one is created. For example, content "x" with id
                    // "n1" leads the next note click to edit "n1".
                    mNote = new Note();
                }
                mNote.setContent(content);
                mNote.setId(noteId);
                mView.showNote(content);
            }
            isEffected = true;
        }
        return isEffected;
    }

    @Override
    public void refreshQuestion() {
        // Redraws from the cache without a request; before any load every argument but mTotal is
        // null.
        mView.showQuestionAndAnswer(mContent, mSubs, mUserQuestionMark, mTotal);
    }

    @Override
    public boolean refreshWrongReasons(WrongQuestionContent wrongQuestionContent) {
        // Three guards: the content, its wrong question and a matching id must all be present, or
        // the update is rejected with false.
        if (wrongQuestionContent == null) {
            return false;
        }
        WrongQuestion wrongQuestion = wrongQuestionContent.getWrongQuestion();
        if (wrongQuestion == null) {
            return false;
        }
        String wrongQuestionId = wrongQuestion.getWrongQuestionId();
        if (wrongQuestionId == null || !wrongQuestionId.equals(mWrongQuestionId)) {
            return false;
        }
        List<UserTag> wrongReasons = wrongQuestionContent.getUserTags();
        // Unlike the load, null tags here reset the cache to an empty list.
        mWrongReasons = new ArrayList<>();
        if (wrongReasons != null) {
            mWrongReasons.addAll(wrongReasons);
        }
        mView.showWrongReason(WrongReasonsCacheManager.getInstance().getWrongReasons(wrongReasons));
        return true;
    }

    @Override
    public void refreshWrongReasonsView() {
        // Redraws from the cached list without a request.
        mView.showWrongReason(WrongReasonsCacheManager.getInstance().getWrongReasons(mWrongReasons));
    }

    @Override
    public void setTotal(int total) {
        mTotal = total;
    }

    @Override
    public void start() {
        // The indicator goes on before the request and is switched off by either of its callbacks.
        mView.setLoadingIndicator(true);
        loadWrongQuestionDetail();
    }

    @Override
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            // clear unsubscribes every pending request yet leaves the composite usable, so start
            // can load again afterwards.
            mCompositeSubscription.clear();
        }
    }
}
