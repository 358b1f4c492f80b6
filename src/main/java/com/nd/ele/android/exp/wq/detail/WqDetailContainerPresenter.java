/*
 * Drives a pager of wrong questions. On start it clears the exercise cache and fetches a resource
 * reference path into ExpCacheManager, then shows the pages from the list passed in through the
 * config, whether or not that fetch succeeds. Paging forward asks the gateway for the next page
 * with the filters and sort read from the config. It appends the results to the shared list and
 * posts the new total to the child pages through a sticky event. The list, index and page number
 * are shared between the callbacks, and every request joins one CompositeSubscription that
 * unSubscribe clears.
 */
package com.nd.ele.android.exp.wq.detail;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.QtiRefPath;
import com.nd.ele.android.exp.data.model.wq.PagerResultWrongQuestion;
import com.nd.ele.android.exp.data.model.wq.QuestionQueryParam;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.R;
import com.nd.ele.android.exp.wq.model.RefreshWqDetailTotalInfo;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WqDetailContainerPresenter implements WqDetailContainerContract.Presenter {
    public static final String TAG = "WqDetailContainerPresenter";
    private WqDetailContainerContract.View mView;
    private final BaseSchedulerProvider mSchedulerProvider;
    private final DataLayer.WqGatewayService mWqGatewayService;
    private final DataLayer.ResourceGatewayService mResourceGatewayService;
    private CompositeSubscription mSubscriptions;
    private List<WrongQuestion> mWrongQuestionList;
    /**
     * Position of the shown question in mWrongQuestionList, starting at the config's index;
     * onCurrentWqChanged only updates it when the new value lies inside the list.
     */
    private int mCurrentIndex;
    //loadMore
    private int mPageNo;
    private static final int PAGE_SIZE = 20;
    /**
     * Filter tags copied from WrongQuestionConfig; createQueryParam skips any that are null or
     * empty, so with no config every one is left out.
     */
    private List<TagParam> mIdParam;
    private List<TagParam> mQuestionTypeParam;
    private List<TagParam> mWrongReasonParam;
    private TagParam mMasterParam;
    private TagParam mMarkKeyParam;
    private List<SortParam> mSortParam;
    private TagParam mChapterParam;

    /**
     * With a null config the list stays null and both the index and the page number stay 0. With a
     * config but no WrongQuestionConfig, only the list and index are set.
     */
    WqDetailContainerPresenter(DataLayer dataLayer, WqDetailContainerContract.View view, BaseSchedulerProvider schedulerProvider, WqDetailContainerConfig wqDetailContainerConfig) {
        mResourceGatewayService = dataLayer.getResourceGatewayService();
        mWqGatewayService = dataLayer.getWqGatewayService();
        mView = view;
        mSchedulerProvider = schedulerProvider;
        if (wqDetailContainerConfig != null) {
            mWrongQuestionList = wqDetailContainerConfig.getWrongQuestions();
            mCurrentIndex = wqDetailContainerConfig.getCurrentIndex();
            WrongQuestionConfig wrongQuestionConfig = wqDetailContainerConfig.getWrongQuestionConfig();
            if (wrongQuestionConfig != null) {
                mPageNo = wrongQuestionConfig.getPageNo();
                mIdParam = wrongQuestionConfig.getIdParam();
                mQuestionTypeParam = wrongQuestionConfig.getQuestionTypeParam();
                mWrongReasonParam = wrongQuestionConfig.getWrongReasonParam();
                mMasterParam = wrongQuestionConfig.getMasterParam();
                mMarkKeyParam = wrongQuestionConfig.getMarkKeyParam();
                mSortParam = wrongQuestionConfig.getSortParam();
                mChapterParam = wrongQuestionConfig.getChapterParam();
            }
        }
        // Created last and unconditionally, so unSubscribe and the add calls never see null after
        // construction.
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The cache is cleared first so that getRefPath refills the reference path into an empty
        // cache.
        ExpCacheManager.clearCache();
        getRefPath();
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            // clear() unsubscribes every request but leaves the composite usable, so later add
            // calls still run instead of being unsubscribed at once.
            mSubscriptions.clear();
        }
    }

    @Override
    public void onCurrentWqChanged(int currentIndex) {
        // Ignores a null list and an index at or past the end; for example, with 20 questions an
        // index of 20 returns without touching the view.
        if (mWrongQuestionList == null || mWrongQuestionList.size() <= currentIndex) {
            return;
        }
        mCurrentIndex = currentIndex;
        mView.setCardView(mWrongQuestionList == null ? 0 : mWrongQuestionList.size(), this.mCurrentIndex);
        mView.setCurrentPage(mCurrentIndex);
    }

    /**
     * 加载更多错题信息
     */
    @Override
    public void loadMoreData() {
        mView.setProgressDialogVisible(true);
        // The page number is raised before the query is built and lowered again on an empty result
        // or an error. For example, 0 asks for page 1 and falls back to 0 if nothing comes back,
        // so a retry asks for page 1 again.
        mPageNo++;
        Subscription subscription = mWqGatewayService.getWrongQuestions(createQueryParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultWrongQuestion>() {
                    @Override
                    public void call(PagerResultWrongQuestion q) {
                        if (q != null) {
                            List<WrongQuestion> questions = q.getItems();
                            if (questions != null && !questions.isEmpty()) {
                                if (mWrongQuestionList == null) {
                                    mWrongQuestionList = new ArrayList<>();
                                }
                                mWrongQuestionList.addAll(questions);

                                // After appending, the view refresh runs 500 ms later on the main
                                // thread; this subscription goes into mSubscriptions, so
                                // unSubscribe also cancels it.
                                mSubscriptions.add(Observable.just(true).delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean aBoolean) {
                                        mView.showDetailFragment(mWrongQuestionList);
                                        //加载完成后，广播通知子Fragment刷新当前页数以及总数
                                        EventBus.postEventSticky("ele_exp_wq_event_refresh_total",
                                                new RefreshWqDetailTotalInfo(mCurrentIndex, mWrongQuestionList.size()));
                                        // Moves the pager one past the current position, which
                                        // exists now that the list has grown.
                                        mView.setCurrentPage(mCurrentIndex + 1);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                    }
                                }));
                            } else {
                                mView.showToastMessage(R.string.ele_exp_wq_no_more_wrong_question);
                                mPageNo--;
                            }
                        }
                        // The progress dialog is hidden for every result that reaches here,
                        // including a null page.
                        mView.setProgressDialogVisible(false);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error undoes the increment, hides the dialog and shows the error's
                        // message as a toast.
                        mPageNo--;
                        mView.setProgressDialogVisible(false);
                        mView.showToastMessage(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    /**
     * 构建查询参数
     *
     * @return QuestionQueryParam
     */
    private QuestionQueryParam createQueryParam() {
        QuestionQueryParam param = new QuestionQueryParam();
        // Queries are always for the current UC user and ask for PAGE_SIZE (20) items from page
        // mPageNo.
        param.setUserId(UCManager.getInstance().getCurrentUser().getUser().getUid());
        param.setPageNo(mPageNo);
        param.setPageSize(PAGE_SIZE);
        param.setSortParams(mSortParam);
        // Tags are added in a fixed order: ids, question types, wrong reasons, then mastery, mark
        // key and chapter. With no filters an empty list is sent.
        List<TagParam> tagParams = new ArrayList<>();
        if (mIdParam != null && !mIdParam.isEmpty()) {
            tagParams.addAll(mIdParam);
        }
        if (mQuestionTypeParam != null && !mQuestionTypeParam.isEmpty()) {
            tagParams.addAll(mQuestionTypeParam);
        }
        if (mWrongReasonParam != null && !mWrongReasonParam.isEmpty()) {
            tagParams.addAll(mWrongReasonParam);
        }

        if (mMasterParam != null) {
            tagParams.add(mMasterParam);
        }
        if (mMarkKeyParam != null) {
            tagParams.add(mMarkKeyParam);
        }
        if (mChapterParam != null) {
            tagParams.add(mChapterParam);
        }
        param.setQuestionTags(tagParams);
        return param;
    }

    private void getRefPath() {
        mView.setLoadingIndicator(true);
        // Threads come from the injected scheduler provider here, while loadMoreData uses the Rx
        // schedulers directly.
        Subscription subscription = mResourceGatewayService.getRefPath().subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<QtiRefPath>() {
                    @Override
                    public void call(QtiRefPath path) {
                        if (path != null) {
                            // The path is cached only when the response is not null; otherwise the
                            // cache stays as start() cleared it.
                            ExpCacheManager.getInstance().setRefPath(String.valueOf(path.getRefPath()));
                        }
                        mView.setLoadingIndicator(false);
                        // Success and error both show the pages, so a failed path fetch only logs
                        // a warning and the questions still appear.
                        mView.showDetailFragment(mWrongQuestionList);
                        // Applies the starting index from the config to the card view and the
                        // pager once the pages exist.
                        onCurrentWqChanged(mCurrentIndex);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ExpLog.w(TAG, throwable.getMessage());
                        mView.setLoadingIndicator(false);
                        mView.showDetailFragment(mWrongQuestionList);
                        onCurrentWqChanged(mCurrentIndex);
                    }
                });
        mSubscriptions.add(subscription);
    }
}
