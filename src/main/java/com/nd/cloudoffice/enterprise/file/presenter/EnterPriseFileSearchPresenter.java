/*
 * Runs the search screen: it fetches paged search results and follows or unfollows files,
 * reporting each result to the attached view. init stores the context and caches the view, and
 * every other method reads both, so init must run first. Each request checks for network access
 * first; without it the view gets a toast and nothing is sent. Each listener is rebuilt per call
 * and stored in its field, replacing the previous one. Only the search request has an error
 * listener, and both its failure and no-network paths stop the view's refresh indicator.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.SearchPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFileSearchPresenter;
import com.nd.cloudoffice.enterprise.file.service.DirectoryHttpMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileSearch;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;

import java.util.List;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnErrorListener;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseFileSearchPresenter extends BaseMvpPresenter<IEnterPriseFileSearch> 
	implements IEnterPriseFileSearchPresenter{

	private static final String TAG = "FileListPresenter";
	
	//view
	private IEnterPriseFileSearch mEnterPriseFileListView;
	
	private Context mContext;
	
	private SubscriberOnNextListener mLoadTopDirectorOnNext;

	private SubscriberOnErrorListener mLoadTopDirectorOnError;
	
	private SubscriberOnNextListener mDelAttentionOnNext;

	private SubscriberOnNextListener mSaveAttentionOnNext;

	@Override
	public void delAttention(List<AttentionPostModel> attentionPostModels) {
		if(BaseHelper.hasInternet(mContext)){		
			mDelAttentionOnNext = new SubscriberOnNextListener(){
				@Override
				public void onNext(Object result) {
					mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_attention_cancle_success));
					mEnterPriseFileListView.attentionSuccess();
				}
				
			};
			DirectoryHttpMethods.getInstance().batchDelAttention(new ProgressSubscriber(mDelAttentionOnNext,null,mContext), 
					RequestBodyUtil.getRequestBody(attentionPostModels));
		} else {
			mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}	
		
	}

	@Override
	public void getDirAndDocList(final SearchPostModel model) {
		if(BaseHelper.hasInternet(mContext)){		
			mLoadTopDirectorOnNext = new SubscriberOnNextListener<List<EnterPriseListModel>>(){
				@Override
				public void onNext(List<EnterPriseListModel> enterPriseListModelList) {
					// Page 1 goes to loadData; any other index (for example 2) goes to
					// loadMoreData, which lets the view append instead of starting over.
					if(model.getPageIndex()==1){
						// The total comes from a static field on DirectoryHttpMethods that is read
						// at callback time, not from the listener's arguments.
						mEnterPriseFileListView.loadData(DirectoryHttpMethods.totalCount, enterPriseListModelList);	
					} else {
						mEnterPriseFileListView.loadMoreData(DirectoryHttpMethods.totalCount, enterPriseListModelList);
					}						
				}
				
			};
			
			mLoadTopDirectorOnError = new SubscriberOnErrorListener(){
				@Override
				public void onError(Throwable throwable) {
					// Stops the refresh indicator on failure; without this it would keep spinning
					// after an error.
					mEnterPriseFileListView.dismissRefresh();
				}
				
			};
			DirectoryHttpMethods.getInstance().getDirAndDocList(new ProgressSubscriber(mLoadTopDirectorOnNext ,mLoadTopDirectorOnError ,mContext), 
					RequestBodyUtil.getRequestBody(model));
		} else {
			mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
			// Also stops the refresh indicator, since a pull-to-refresh may have started it before
			// this call.
			mEnterPriseFileListView.dismissRefresh();
		}
		
	}

	@Override
	public void init(Context context) {
		this.mContext = context;
		checkViewAttach();
		mEnterPriseFileListView = getMvpView();
	}	

	@Override
	public void saveAttention(List<AttentionPostModel> attentionPostModels) {
		if(BaseHelper.hasInternet(mContext)){			
			mSaveAttentionOnNext = new SubscriberOnNextListener(){
				@Override
				public void onNext(Object result) {
					mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_attention_success));
					mEnterPriseFileListView.attentionSuccess();
				}
				
			};
			DirectoryHttpMethods.getInstance().batchSaveAttention(new ProgressSubscriber(mSaveAttentionOnNext,null,mContext), 
					RequestBodyUtil.getRequestBody(attentionPostModels));
		} else {
			mEnterPriseFileListView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}	
	}


}
