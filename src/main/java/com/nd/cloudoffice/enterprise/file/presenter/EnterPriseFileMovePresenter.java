/*
 * Sends move, copy, name-lookup and subdirectory requests for moving or copying files, and passes
 * each result to the attached view. init stores the context and caches the view, and every other
 * method reads both, so init must run first. Each request method first checks for network access;
 * without it the view only gets a toast and nothing is sent. With access it builds a new listener,
 * stores it in its field (replacing the one from the previous call), wraps it in a
 * ProgressSubscriber with no error listener, and hands it to the matching HTTP singleton. Move and
 * copy both end in the same view callback.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;
import com.nd.cloudoffice.enterprise.file.entity.FileCopyModel;
import com.nd.cloudoffice.enterprise.file.entity.FileCopyPostModel;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFileMovePresenter;
import com.nd.cloudoffice.enterprise.file.service.DirectoryHttpMethods;
import com.nd.cloudoffice.enterprise.file.service.FileHttpMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseFileMoveView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;

import java.util.List;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseFileMovePresenter extends BaseMvpPresenter<IEnterPriseFileMoveView> 
									implements IEnterPriseFileMovePresenter {
	
	private static final String TAG = "FileListPresenter";
	
	//view
	private IEnterPriseFileMoveView mEnterPriseFileMoveView;
	
	private Context mContext;
	
	private SubscriberOnNextListener mLoadTopDirectorOnNext;

	private SubscriberOnNextListener mMoveFileOnNext;

	private SubscriberOnNextListener mGetMoveFileNameOnNext;

	private SubscriberOnNextListener mCopyFileOnNext;

	@Override
	public void copyFile(long targetId ,List<FileCopyPostModel> idList) {
		if(BaseHelper.hasInternet(mContext)){
			mCopyFileOnNext = new SubscriberOnNextListener<List<DirectoryModel>>(){

				@Override
				public void onNext(List<DirectoryModel> isOk) {
					mEnterPriseFileMoveView.moveAndCopySuccess();
				}
				
			};
			FileHttpMethods.getInstance().copyFile(new ProgressSubscriber(mCopyFileOnNext,null,mContext), 
					targetId,
					RequestBodyUtil.getRequestBody(idList));
		} else {
			mEnterPriseFileMoveView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}	
	}


	@Override
	public void getMoveFileName(long targetId ,String action,String areaId,int docCommType) {
		if(BaseHelper.hasInternet(mContext)){
			mGetMoveFileNameOnNext = new SubscriberOnNextListener<List<FileCopyModel>>(){

				@Override
				public void onNext(List<FileCopyModel> isOk) {
					mEnterPriseFileMoveView.getMoveFileName(isOk);
				}
				
			};
			FileHttpMethods.getInstance().getMoveFileName(new ProgressSubscriber(mGetMoveFileNameOnNext,null,mContext), 
					targetId,action,areaId,docCommType);
		} else {
			mEnterPriseFileMoveView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}	
	}


	@Override
	public void init(Context context) {
		this.mContext = context;
		checkViewAttach();
		mEnterPriseFileMoveView = getMvpView();
	}	

	@Override
	public void loadDirector(long dirId) {
		if(BaseHelper.hasInternet(mContext)){
			mLoadTopDirectorOnNext = new SubscriberOnNextListener<List<DirectoryModel>>(){

				@Override
				public void onNext(List<DirectoryModel> isOk) {
					mEnterPriseFileMoveView.loadDirector(isOk);
				}
				
			};
			DirectoryHttpMethods.getInstance().getSonDircetory(new ProgressSubscriber(mLoadTopDirectorOnNext,null,mContext), 
					dirId);
		} else {
			mEnterPriseFileMoveView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}
	}

	@Override
	public void moveFile(long targetId ,List<FileCopyPostModel> idList) {
		if(BaseHelper.hasInternet(mContext)){
			mMoveFileOnNext = new SubscriberOnNextListener<String>(){

				@Override
				public void onNext(String isOk) {
					mEnterPriseFileMoveView.moveAndCopySuccess();
				}
				
			};
			FileHttpMethods.getInstance().moveFile(new ProgressSubscriber(mMoveFileOnNext,null,mContext), 
					targetId,
					RequestBodyUtil.getRequestBody(idList));
		} else {
			mEnterPriseFileMoveView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}	
	}


}
