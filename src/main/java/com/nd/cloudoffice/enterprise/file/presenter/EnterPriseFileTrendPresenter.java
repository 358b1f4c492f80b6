/*
 * Drives the file activity screen: deleting an entry, posting a comment and loading pages of
 * entries through FileHttpMethods. init must run first, since it stores the context and caches the
 * attached view that every method uses. Each action checks connectivity and shows a no-network
 * toast when offline. Otherwise it builds a success listener, wraps it in a ProgressSubscriber
 * with no error listener, and starts the request. Results reach the view only from those
 * listeners.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.CommentPostModel;
import com.nd.cloudoffice.enterprise.file.entity.FileTrendModel;
import com.nd.cloudoffice.enterprise.file.entity.TrendPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFileTrendPresenter;
import com.nd.cloudoffice.enterprise.file.service.FileHttpMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileTrendView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;

import java.util.List;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseFileTrendPresenter extends BaseMvpPresenter<IEnterPriseFileTrendView> implements
        IEnterPriseFileTrendPresenter {

    private Context mContext;

    private SubscriberOnNextListener mDeleteOnNext;

    private SubscriberOnNextListener mTrendOnNext;

    private SubscriberOnNextListener mDiscussOnNext;

    private IEnterPriseFileTrendView mEnterPriseFileTrendView;

    /**
     * Calls checkViewAttach before getMvpView, so the view is cached only after that check; the
     * cached reference is later used inside asynchronous callbacks.
     */
    @Override
    public void init(Context context) {
        this.mContext = context;
        checkViewAttach();
        mEnterPriseFileTrendView = getMvpView();
    }

    @Override
    public void deleteTrendById(long id) {
        if (BaseHelper.hasInternet(mContext)) {
            // Each call replaces the listener field; on success it shows a deletion toast and then
            // calls discussSuccess, the same view callback that a posted comment triggers.
            mDeleteOnNext = new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    mEnterPriseFileTrendView.showToastMessage(mContext
                            .getString(R.string.enetrprise_folder_delete_success));
                    mEnterPriseFileTrendView.discussSuccess();
                }
            };
            // The id is passed as is, unlike the other requests here, which wrap a model with
            // RequestBodyUtil.
            FileHttpMethods.getInstance()
                    .deleteTrendById(new ProgressSubscriber<>(mDeleteOnNext, null, mContext), id);
        } else {
            mEnterPriseFileTrendView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }

    }

    @Override
    public void discuss(CommentPostModel commentPostModel) {
        if (BaseHelper.hasInternet(mContext)) {
            mDiscussOnNext = new SubscriberOnNextListener() {
                @Override
                public void onNext(Object o) {
                    mEnterPriseFileTrendView.discussSuccess();
                }
            };
            FileHttpMethods.getInstance().discuss(new ProgressSubscriber<>(mDiscussOnNext, null, mContext),
                    RequestBodyUtil.getRequestBody(commentPostModel));
        } else {
            mEnterPriseFileTrendView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }

    @Override
    public void getTrends(final TrendPostModel trendPostModel) {
        if (BaseHelper.hasInternet(mContext)) {
            // The listener captures trendPostModel and reads its page index only when the response
            // arrives: page 1 goes to loadTrend, while any other page, say 2, goes to
            // loadMoreTrend.
            mTrendOnNext = new SubscriberOnNextListener<List<FileTrendModel>>() {
                @Override
                public void onNext(List<FileTrendModel> trendModels) {
                    if (trendPostModel.getPageIndex() == 1) {
                        // The total comes from the static FileHttpMethods.totalCount, read at
                        // callback time rather than passed along with the list.
                        mEnterPriseFileTrendView.loadTrend(FileHttpMethods.totalCount, trendModels);
                    } else {
                        mEnterPriseFileTrendView.loadMoreTrend(FileHttpMethods.totalCount, trendModels);
                    }
                }
            };
            FileHttpMethods.getInstance().getTrends(new ProgressSubscriber<>(mTrendOnNext, null, mContext),
                    RequestBodyUtil.getRequestBody(trendPostModel));
        } else {
            mEnterPriseFileTrendView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
        }
    }
}
