/*
 * Loads one online exam's detail on the io scheduler, delivers it on the ui scheduler, and then
 * either shows an enrollment area or moves on to the prepare screen. start turns the loading
 * indicator on and requests the detail, and the success callback stores it and calls
 * checkEnrollStatue, which branches on isNeedEnroll. When enrollment is needed, the enrollment
 * view is added or refreshed through AppFactory events keyed by the exam id and this presenter's
 * hash code. Otherwise a PeriodPrepareConfig is built from the OnlineExam, PeriodPrepareActivity
 * is launched and the current activity finishes. Each load is kept in one composite so unSubscribe
 * can cancel pending work.
 */
package com.nd.ele.android.exp.period.vp.online;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.data.common.ExpLog;
import com.nd.ele.android.exp.data.model.period.OnlineExam;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.common.helper.GoPageHelper;
import com.nd.ele.android.exp.period.vp.prepare.PeriodPrepareActivity;
import com.nd.ele.android.exp.period.vp.prepare.PeriodPrepareConfig;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

class OnlineExamPreparePresenter implements OnlineExamPrepareContract.Presenter {
    public static final String TAG = "PeriodPreparePresenter";

    private final String mOnlineExamId;
    private final OnlineExamPrepareContract.View mView;
    private final DataLayer mDataLayer;
    private final BaseSchedulerProvider mSchedulerProvider;

    private OnlineExamDetail mOnlineExamDetail;

    private CompositeSubscription mSubscriptions;

    OnlineExamPreparePresenter(DataLayer dataLayer, OnlineExamPrepareContract.View view
            , BaseSchedulerProvider schedulerProvider, String onlineExamId) {
        mDataLayer = dataLayer;
        mView = view;
        mSchedulerProvider = schedulerProvider;
        mOnlineExamId = onlineExamId;
        mSubscriptions = new CompositeSubscription();
    }

    /**
     * Receives a non-null detail from the success callback; the enrollment branch stops the
     * loading indicator itself, while the other branch either reports an error or leaves this
     * screen.
     */
    private void checkEnrollStatue(OnlineExamDetail onlineExamDetail) {
        if (onlineExamDetail.isNeedEnroll()) {
            mView.setLoadingIndicator(false);
            mView.refreshView(onlineExamDetail);
            mView.setEnrollVisibility(true);
            int enrollModelType = getEnrollModelType();
            // If the container already holds an enrollment child, a refresh event is sent instead
            // of an add event, so a repeated load updates the existing view rather than adding a
            // second one.
            if (mView.isEnrollContainChild()) {
                refreshWholeEnroll(enrollModelType);
            } else {
                triggerWholeEnroll(enrollModelType);
            }
        } else {
            OnlineExam onlineExam = onlineExamDetail.getOnlineExam();
            // A detail that needs no enrollment but carries no OnlineExam cannot build a config,
            // so an unknown-data error is shown instead.
            if (null == onlineExam) {
                ExpLog.e(TAG, "onlineExam is null.");
                mView.showErrorIndicator(R.string.ele_exp_data_unknown_error);
                return;
            }
            PeriodPrepareConfig config = new PeriodPrepareConfig.Builder()
                    .setPeriodExamId(onlineExam.getPeriodicExamId())
                    .setPlace(onlineExam.getExamArea())
                    .setSubType(onlineExam.getSubType())
                    .setAttachmentNames(onlineExam.getAttachmentNameStr()).build();
            PeriodPrepareActivity.launch(mView.getContext(), config);
            // Finishing after the launch removes this screen from the back stack once the prepare
            // screen opens.
            mView.getActivity().finish();
        }
    }

    /**
     * Always 0; the value is sent as "type" in both enrollment events and as the string "0" to the
     * enrollment page.
     */
    private int getEnrollModelType() {
        return 0;
    }

    private void refreshWholeEnroll(int enrollModelType) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_UNIT_ID", mOnlineExamId);
        // The same hashCode value is used in both the refresh and the add event, so both name the
        // same target.
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("type", enrollModelType);
        AppFactory.instance().triggerEvent(mView.getContext(), "ELENROLL_ENROLL_REFRESH",
                param);
    }

    private void triggerWholeEnroll(int enrollModelType) {
        MapScriptable param = new MapScriptable();
        param.put("KEY_ELENROLL_CONTAINER", mView.getActivity());
        param.put("KEY_ELENROLL_UNIT_ID", mOnlineExamId);
        param.put("KEY_ELENROLL_TARGET_HASHCODE", hashCode());
        param.put("KEY_ELENROLL_CONTAINER_ID", mView.getEnrollContainerId());
        param.put("type", enrollModelType);
        AppFactory.instance().triggerEvent(mView.getContext(),
                "ELENROLL_ADD_ENROLL_SIMPLE", param);
    }

    @Override
    public void clickEnrollBtn() {
        // Sets a flag on the view before navigating to the enrollment page; what the flag does on
        // return is handled by the view.
        mView.setIsRefreshByResume(true);
        GoPageHelper.goPageToEnroll(mView.getContext(), mOnlineExamId,
                String.valueOf(getEnrollModelType()));
    }

    @Override
    public void getOnlineExamDetail() {
        Subscription subscription = mDataLayer.getOnlineExamGatewayService()
                .getOnlineExamDetail(mOnlineExamId)
                .subscribeOn(mSchedulerProvider.io())
                .observeOn(mSchedulerProvider.ui())
                .subscribe(new Action1<OnlineExamDetail>() {
                    @Override
                    public void call(OnlineExamDetail onlineExamDetail) {
                        // A null detail is neither stored nor checked, and only the error
                        // indicator is shown.
                        if (null == onlineExamDetail) {
                            ExpLog.e(TAG, "onlineExamDetail is null.");
                            mView.showErrorIndicator(R.string.ele_exp_data_unknown_error);
                            return;
                        }
                        mOnlineExamDetail = onlineExamDetail;
                        checkEnrollStatue(onlineExamDetail);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // When the view reports its fragment isn't added, the error is only logged
                        // and no indicator is shown.
                        if (!mView.isAddedFragment()) {
                            ExpLog.e(TAG, "fragment isn't add.");
                            return;
                        }
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        getOnlineExamDetail();
    }

    @Override
    public void unSubscribe() {
        if (null == mSubscriptions) {
            return;
        }
        // clear unsubscribes every pending load but leaves the composite usable, so start can
        // subscribe again later.
        mSubscriptions.clear();
    }
}
