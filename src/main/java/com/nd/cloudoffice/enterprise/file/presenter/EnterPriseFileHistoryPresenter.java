/*
 * Loads a document's version history page by page and restores an older version, using the
 * HistoryServiceMethods singleton for both requests. Each call checks connectivity first and only
 * shows a "no network" toast when offline. init must have set the context and the view before
 * either call is made.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.HistoryFileModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFileHistoryPresenter;
import com.nd.cloudoffice.enterprise.file.service.HistoryServiceMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileHistoryView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;
import com.nd.sdp.imapp.fix.Hack;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;

public class EnterPriseFileHistoryPresenter extends BaseMvpPresenter<IEnterPriseFileHistoryView> implements IEnterPriseFileHistoryPresenter {


    private static final String TAG = "EnterPriseFileHistoryPresenter";
    private Context mContext;
    private IEnterPriseFileHistoryView mEnterPriseFileHistoryView;

    private SubscriberOnNextListener mLibdocVerOnNext;
    private SubscriberOnNextListener mResumeLibDocOnNext;

    public EnterPriseFileHistoryPresenter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
        checkViewAttach();
        mEnterPriseFileHistoryView = getMvpView();
    }

    @Override
    public void getLibdocVer(long libdocId, final int pageSize, final int pageIndex) {
        if (BaseHelper.hasInternet(mContext)) {
            mLibdocVerOnNext = new SubscriberOnNextListener<HistoryFileModel>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(HistoryFileModel historyFileModel) {
                    // Page 1 replaces the list through loadLibdocVer, and any other index appends
                    // through loadMoreLibdocVer; for example, pageIndex 3 appends. The total
                    // passed is read from the static HistoryServiceMethods.totalCount at the
                    // moment onNext runs.
                    if (pageIndex == 1) {
                        mEnterPriseFileHistoryView.loadLibdocVer(HistoryServiceMethods.totalCount, historyFileModel);
                    } else {
                        mEnterPriseFileHistoryView.loadMoreLibdocVer(HistoryServiceMethods.totalCount, historyFileModel);
                    }

                }
            };
            HistoryServiceMethods.getInstance().getLibDocVers(new ProgressSubscriber<HistoryFileModel>(mLibdocVerOnNext, null, mContext), libdocId, pageSize, pageIndex);
        } else {
            mEnterPriseFileHistoryView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    @Override
    public void resumeLibDoc(long libdocId, long verId) {
        if (BaseHelper.hasInternet(mContext)) {
            // This is a raw listener: the response payload is ignored, and the view is only told
            // to run its resumeLibDoc callback.
            mResumeLibDocOnNext = new SubscriberOnNextListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onNext(Object o) {
                    mEnterPriseFileHistoryView.resumeLibDoc();
                }
            };
            // No error listener is given, so a failed restore produces no callback from this
            // presenter.
            HistoryServiceMethods.getInstance().resumeLibDoc(new ProgressSubscriber(mResumeLibDocOnNext, null, mContext), libdocId, verId);
        } else {
            mEnterPriseFileHistoryView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }
}
