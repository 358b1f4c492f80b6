/*
 * Fetches data filtered by departments, people, a filter type and a time range, then shows it in
 * the bound view. loadData refuses to start when a load is pending or the network check fails.
 * Otherwise it shows progress, calls BusinessPostBz.getBussFunnel on an IO thread and handles the
 * result on the main thread. A response code of 1 passes its data to initData, and any other code
 * shows the response's error message as a toast.
 */
package com.nd.cloudoffice.business.presenter.impl;

import android.content.Context;
import android.util.Log;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.inter.IBusinessSaleHopperView;
import com.nd.cloudoffice.business.bz.BusinessPostBz;
import com.nd.cloudoffice.business.entity.BusHopper;
import com.nd.cloudoffice.business.presenter.IBusinessSaleHopperPresenter;

import http.HTTPException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BusinessSaleHopperPresenter implements IBusinessSaleHopperPresenter {
    private static final String TAG = "BusinessHopperPresenter";
    private IBusinessSaleHopperView mBusinessSaleHopperView;
    /**
     * Doubles as the busy flag: it is set when a load starts and cleared in onCompleted or
     * onError, and this class never unsubscribes it.
     */
    private Subscription mLoadDataSubscription;
    private Context mContext;

    public BusinessSaleHopperPresenter(IBusinessSaleHopperView businessSaleHopperFragment) {
        this.mBusinessSaleHopperView = businessSaleHopperFragment;
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    /**
     * The parameter names differ from the interface. filterType arrives as containData, the custom
     * start and end as dFinishDateSt and dFinishDateEt, and the quick time type as
     * dFinishDateRange. All of them are passed on unchanged.
     */
    @Override
    public void loadData(final String deptIds, final String personIds, final int containData,
                         final String dFinishDateSt, final String dFinishDateEt, final int dFinishDateRange) {
        if (null != mLoadDataSubscription) {
            return;
        }
        // mContext comes from init, which must run first, because it serves both the network check
        // and the toast strings.
        if (!BaseHelper.hasInternet(mContext)) {
            mBusinessSaleHopperView.showToastMessage(mContext.getString(R.string.bus_opportunity_network_anomaly));
            return;
        }
        mBusinessSaleHopperView.showProgress();
        mLoadDataSubscription = Observable.create(new Observable.OnSubscribe<BusHopper>() {

            @Override
            public void call(Subscriber<? super BusHopper> subscriber) {
                try {
                    subscriber.onNext(BusinessPostBz.getBussFunnel(deptIds, personIds, containData,
                            dFinishDateSt, dFinishDateEt, dFinishDateRange));
                    subscriber.onCompleted();
                } catch (HTTPException e) {
                    Log.e(TAG, e.getMessage());
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BusHopper>() {

                    @Override
                    public void onCompleted() {
                        // Progress is hidden here rather than in onNext, so it also goes away when
                        // the response was null.
                        mBusinessSaleHopperView.hideProgress();
                        mLoadDataSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBusinessSaleHopperView.hideProgress();
                        mBusinessSaleHopperView.showToastMessage(mContext.getString(R.string.hopper_toast_hopper_error));
                        mLoadDataSubscription = null;
                    }

                    @Override
                    public void onNext(BusHopper busHopperResp) {
                        if (null != busHopperResp) {
                            if (busHopperResp.getCode()==1){
                                mBusinessSaleHopperView.initData(busHopperResp.getData());
                            }else {
                                mBusinessSaleHopperView.showToastMessage(busHopperResp.getErrorMessage());
                            }
                        }
                    }
                });
    }

}
