/*
 * Sends a ShareModel to ShareMethods.shareDir and tells the share view when it succeeds. init
 * stores the context and the attached view and must run before shareFile. Offline, only a
 * no-network toast is shown and no request is sent. With a connection, a fresh success listener
 * shows a success toast and then calls shareSuccess.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.ShareModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseSharePresenter;
import com.nd.cloudoffice.enterprise.file.service.ShareMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseShareView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseSharePresenter extends BaseMvpPresenter<IEnterPriseShareView> implements
        IEnterPriseSharePresenter {

    private static final String TAG = "EnterPriseSharePresenter";

    private IEnterPriseShareView mEnterPriseView;

    private SubscriberOnNextListener mShareSubscreber;

    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
        checkViewAttach();
        mEnterPriseView = getMvpView();

    }

    @Override
    public void shareFile(ShareModel shareModel) {
        if (BaseHelper.hasInternet(mContext)) {
            mShareSubscreber = new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    mEnterPriseView.showToastMessage(mContext.getString(R.string.enetrprise_share_success));
                    mEnterPriseView.shareSuccess();
                }
            };
            // No error listener is given, so a failed share produces no call on the view from this
            // presenter; the ProgressSubscriber also receives the stored context.
            ShareMethods.getInstance().shareDir(new ProgressSubscriber<>(mShareSubscreber, null, mContext),
                    RequestBodyUtil.getRequestBody(shareModel));
        } else {
            mEnterPriseView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }

}
