/*
 * Asks the server which permissions the user holds, via PremissionMethods, and reports the result
 * to the main view. init must run first to store the context and the attached view. Unlike the
 * other presenters here, it registers an error listener. As a result, the view's hasPremission
 * callback is reached on success, on request failure and when offline, the latter two with null.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.PermissionModel;
import com.nd.cloudoffice.enterprise.file.entity.PermissionPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseMainPresenter;
import com.nd.cloudoffice.enterprise.file.service.PremissionMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseMainView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;

import java.util.List;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnErrorListener;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseMainPresenter extends BaseMvpPresenter<IEnterPriseMainView> implements IEnterPriseMainPresenter {

    private Context mContext;

    private IEnterPriseMainView mMainView;

    private SubscriberOnNextListener mOnNext;

    private SubscriberOnErrorListener mOnError;

    @Override
    public void init(Context context) {
        this.mContext = context;
        checkViewAttach();
        mMainView = getMvpView();
    }

    @Override
    public void hasPermission(List<PermissionPostModel> list) {
        if (BaseHelper.hasInternet(mContext)) {
            mOnNext = new SubscriberOnNextListener<List<PermissionModel>>() {
                @Override
                public void onNext(List<PermissionModel> permissionModels) {
                    mMainView.hasPremission(permissionModels);
                }
            };
            // Registering this listener means a failed request still produces a hasPremission call
            // on the view.
            mOnError = new SubscriberOnErrorListener() {
                @Override
                public void onError(Throwable e) {
                    // a failed request is reported as no permission data
                    mMainView.hasPremission(null);

                }
            };
            // The whole list of permission queries is serialized into a single request body.
            PremissionMethods.getInstance().hasPremission(new ProgressSubscriber<>(mOnNext, mOnError, mContext),
                    RequestBodyUtil.getRequestBody(list));
        } else {
            mMainView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
            // Offline, the toast is followed by a null result, so the view handles this case the
            // same way as a failed request.
            mMainView.hasPremission(null);
        }
    }
}
