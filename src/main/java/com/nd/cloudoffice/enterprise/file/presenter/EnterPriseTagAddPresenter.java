/*
 * Manages labels for the tag-adding screen through LableHttpMethods: creating a label from text,
 * attaching labels to a file, and fetching the label list. init must run first, storing the
 * context and caching the attached view that all three actions use. Each action checks
 * connectivity and shows a no-network toast when offline. Otherwise it starts a request whose
 * success listener forwards the result to the view. No error listeners are registered.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.FileLablePostModel;
import com.nd.cloudoffice.enterprise.file.entity.LableModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseTagAddPresenter;
import com.nd.cloudoffice.enterprise.file.service.LableHttpMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseTagAddView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;

import java.util.List;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseTagAddPresenter extends BaseMvpPresenter<IEnterPriseTagAddView> implements
        IEnterPriseTagAddPresenter {

    private static final String TAG = "TagAddPresenter";

    private IEnterPriseTagAddView mEnterPriseTagAddView;

    private Context mContext;

    private SubscriberOnNextListener mAddLableOnNext;

    private SubscriberOnNextListener mGetlablesOnNext;

    private SubscriberOnNextListener mFileAddTagOnNext;

    private SubscriberOnNextListener mGetMoreLablesOnNext;

    @Override
    public void init(Context context) {
        mContext = context;
        checkViewAttach();
        mEnterPriseTagAddView = getMvpView();

    }

    @Override
    public void addTag(String str) {
        if (BaseHelper.hasInternet(mContext)) {
            // The returned label and the static LableHttpMethods.isExit flag both go to the view's
            // addTag; the flag is read when the response arrives, so the view gets its value as it
            // stands at that moment.
            mAddLableOnNext = new SubscriberOnNextListener<LableModel>() {
                @Override
                public void onNext(LableModel lableModel) {
                    mEnterPriseTagAddView.addTag(LableHttpMethods.isExit, lableModel);
                }
            };
            // The text is passed directly rather than wrapped by RequestBodyUtil, as is done in
            // fileAddTag.
            LableHttpMethods.getInstance().addLable(new ProgressSubscriber<>(mAddLableOnNext, null, mContext), str);
        } else {
            mEnterPriseTagAddView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }

    @Override
    public void fileAddTag(FileLablePostModel fileLablePostModel) {
        if (BaseHelper.hasInternet(mContext)) {
            // The response content is ignored; the view is only told that the call succeeded.
            mFileAddTagOnNext = new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    mEnterPriseTagAddView.fileAddTagSuccess();
                }
            };
            LableHttpMethods.getInstance().fileAddLable(new ProgressSubscriber<>(mFileAddTagOnNext, null, mContext),
                    RequestBodyUtil.getRequestBody(fileLablePostModel));
        } else {
            mEnterPriseTagAddView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }

    @Override
    public void getlables() {
        if (BaseHelper.hasInternet(mContext)) {
            mGetlablesOnNext = new SubscriberOnNextListener<List<LableModel>>() {
                @Override
                public void onNext(List<LableModel> list) {
                    mEnterPriseTagAddView.loadTags(list);
                }
            };
            // Fixed arguments 20 and 1 are passed, so every call issues the same request and
            // loadTags receives that single result list.
            LableHttpMethods.getInstance().getlables(new ProgressSubscriber<>(mGetlablesOnNext, null, mContext), 20,
                    1);
        } else {
            mEnterPriseTagAddView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }
}
