/*
 * Loads analysis data for the given stages and day count and pushes it into the bound view.
 * loadData checks connectivity, shows progress, runs BusinessPostBz.getBusGraphAnalyse on an IO
 * thread and handles the response on the main thread. A response code of 1 hands the data to
 * initData, and any other code shows the response's own error message. The subscription field
 * works as a busy flag, so init must supply a Context first and overlapping loads are dropped.
 */
package com.nd.cloudoffice.business.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.inter.IBusinessSaleHopperAnalyzeView;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.entity.BusHopperAnalyse;
import com.nd.cloudoffice.business.presenter.IBusinessSaleHopperAnalyzePresenter;

import http.HTTPException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessSaleHopperAnalyzePresenter implements IBusinessSaleHopperAnalyzePresenter {

    private static final String TAG = "BusinesAnalyzePresenter";
    private IBusinessSaleHopperAnalyzeView mBusinessSaleHopperAnalyzeView;
    private Context mContext;
    /**
     * Non-null while a request is in flight; it is reset only in onCompleted and onError.
     */
    private Subscription mLoadDataSubscription;


    public BusinessSaleHopperAnalyzePresenter(IBusinessSaleHopperAnalyzeView businessSaleHopperAnalyzeView) {
        mBusinessSaleHopperAnalyzeView = businessSaleHopperAnalyzeView;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void loadData(final int[] stageList, final int dayCount) {

        // A call made while a load is pending returns at once, so its stage list and day count are
        // ignored, not queued.
        if (null != mLoadDataSubscription) {
            return;
        }
        if (!BaseHelper.hasInternet(mContext)) {
            mBusinessSaleHopperAnalyzeView.showToastMessage(mContext.getString(R.string.bus_opportunity_network_anomaly));
            return;
        }
        mBusinessSaleHopperAnalyzeView.showProgress();
        // observeOn posts the callbacks to the main thread, so when loadData itself runs there,
        // the reset to null inside them cannot happen before this assignment.
        mLoadDataSubscription = Observable.create(new Observable.OnSubscribe<BusHopperAnalyse>() {

            @Override
            public void call(Subscriber<? super BusHopperAnalyse> subscriber) {
                try {
                    subscriber.onNext(BusinessPostBz.getBusGraphAnalyse(stageList, dayCount));
                    subscriber.onCompleted();
                } catch (HTTPException e) {
                    // Only HTTPException is caught here; it becomes onError, which hides progress
                    // and shows the generic error toast.
                    Log.e(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BusHopperAnalyse>() {

                    @Override
                    public void onCompleted() {
                        mBusinessSaleHopperAnalyzeView.hideProgress();
                        mLoadDataSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBusinessSaleHopperAnalyzeView.hideProgress();
                        mBusinessSaleHopperAnalyzeView.showToastMessage(mContext.getString(R.string.hopper_toast_hopper_error));
                        mLoadDataSubscription = null;
                    }

                    @Override
                    public void onNext(BusHopperAnalyse analyseResp) {
                        // A null response is skipped, so onCompleted still hides progress but the
                        // view gets neither data nor a message.
                        if (null != analyseResp) {
                            if (analyseResp.getCode()==1){
                                mBusinessSaleHopperAnalyzeView.initData(analyseResp.getData());
                            }else {
                                mBusinessSaleHopperAnalyzeView.showToastMessage(analyseResp.getErrorMessage());
                            }
                        }
                    }
                });
    }
}
