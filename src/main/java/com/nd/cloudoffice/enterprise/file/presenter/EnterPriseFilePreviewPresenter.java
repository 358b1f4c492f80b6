/*
 * Drives a file preview screen: it loads preview data and turns it into a picture list, follows or
 * unfollows the file, shares it, and downloads it with a progress dialog. mDownloadListener is the
 * single callback for downloads started here. It creates mProgressDialog on the first progress
 * report and reuses it for later downloads. It also records the entity from the latest report in
 * mProgressEntity so that cancelling the dialog targets that download. A download also posts a
 * record of the document straight away through saveLoadList, without waiting for the download to
 * finish. Apart from the preview and record requests, each request checks for network access first
 * and shows a toast when there is none.
 */
package com.nd.cloudoffice.enterprise.file.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.erp.common.util.BaseHelper;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.common.DownloadWrapper;
import com.nd.cloudoffice.enterprise.file.entity.AttentionPostModel;
import com.nd.cloudoffice.enterprise.file.entity.DocLoadPost;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.FilePreviewModel;
import com.nd.cloudoffice.enterprise.file.pop.ProgressDialog;
import com.nd.cloudoffice.enterprise.file.presenter.inter.IEnterPriseFilePreviewPresenter;
import com.nd.cloudoffice.enterprise.file.service.DirectoryHttpMethods;
import com.nd.cloudoffice.enterprise.file.service.PreviewMethods;
import com.nd.cloudoffice.enterprise.file.service.ShareMethods;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPrisePreviewView;
import com.nd.cloudoffice.library.mvp.BaseMvpPresenter;
import com.nd.smartcan.content.CsManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import retrofit.http.subscribers.ProgressSubscriber;
import retrofit.http.subscribers.SubscriberOnNextListener;
import retrofit.http.util.RequestBodyUtil;

public class EnterPriseFilePreviewPresenter extends BaseMvpPresenter<IEnterPrisePreviewView>
	implements IEnterPriseFilePreviewPresenter{

	private IEnterPrisePreviewView mEnterPrisePreviewView;
	
	private Context mContext;
	
	private ProgressDialog mProgressDialog;

	private EnterPriseListModel mProgressEntity;

	/**
	 * Each terminal callback (complete, cancel, error) dismisses the dialog but keeps the
	 * instance, so the next download's first progress report shows it again.
	 */
	private DownloadWrapper.DownloadListener mDownloadListener = new DownloadWrapper.DownloadListener() {
		@Override
		public void onComplete(EnterPriseListModel entity) {
			System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onComplete %s", entity));
			if(mProgressDialog!=null){
				// Forces the bar to full on completion, whatever the last progress report said.
				mProgressDialog.setProgress(100,100);
			}
			mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_download_success));
			dismissDialog();
		}

		@Override
		public void onProgress(EnterPriseListModel entity, long completeLen, long totalLen) {
			System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onProgress %s  %d:%d", entity, completeLen, totalLen));
			mProgressEntity = entity;
			if(mProgressDialog==null){
				// Cancelling the dialog cancels the download of the entity from the latest
				// progress report.
				mProgressDialog = new ProgressDialog(mContext, false, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						DownloadWrapper.INSTANCE.cancel(mContext, mProgressEntity);
					}
				});
			}
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			// Shows the dialog only if it is hidden, so repeated progress reports do not reopen
			// it.
			if(!mProgressDialog.isShowing()){
				mProgressDialog.show();
			}
			// Lengths are narrowed to int for the dialog, both first divided by the same factor so
			// they stay within an int. For example, 512000 of 1024000 shows the bar half full.
			long scale = totalLen / Integer.MAX_VALUE + 1;
			// For large files the factor grows, for example totalLen 3,000,000,000 gives scale
			// 3,000,000,000 / 2,147,483,647 + 1 = 2, so both values are halved before the cast.
			mProgressDialog.setProgress((int)(completeLen / scale),(int)(totalLen / scale));
		}

		@Override
		public void onCancel(EnterPriseListModel entity) {
			System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onCancel %s", entity));
			dismissDialog();
		}


		@Override
		public void onError(EnterPriseListModel entity, int code) {
			System.out.println(String.format(Locale.getDefault(), "OnDownloadListener onError %s  %d", entity, code));
			mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_download_fault));
			dismissDialog();
		}
	};
	
	@Override
	public void attention(EnterPriseListModel enterPriseListModel) {
		int isAttention = enterPriseListModel.getIsAttention();
		List<AttentionPostModel> attentionList = new ArrayList<>();
		AttentionPostModel attentionPostModel = new AttentionPostModel();
		attentionPostModel.setFileId(enterPriseListModel.getId());
		int docCommType = enterPriseListModel.getDocCommType();
		// A docCommType of 0 maps to file type 1, and any other value maps to 2; for example,
		// docCommType 3 sends 2.
		attentionPostModel.setFileType(docCommType==0?1:2);
		attentionList.add(attentionPostModel);
		// Only the value 1 counts as followed; 0 or any other value leads to saveAttention.
		if(isAttention == 1){//取消关注
			delAttention(attentionList);
		} else {//关注
			saveAttention(attentionList);	
		}
	}

	/**
	 * On success it shows a toast and then tells the view, which can refresh its follow state.
	 */
	private void delAttention(List<AttentionPostModel> list) {
		if(BaseHelper.hasInternet(mContext)){
			SubscriberOnNextListener onNext = new SubscriberOnNextListener(){
				@Override
				public void onNext(Object result) {
					mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_attention_cancle_success));
					mEnterPrisePreviewView.attentionSuccess();
				}
				
			};
			DirectoryHttpMethods.getInstance().batchDelAttention(new ProgressSubscriber(onNext,null,mContext), 
					RequestBodyUtil.getRequestBody(list));
		} else {
			mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}
	}

	private void saveAttention(List<AttentionPostModel> list) {
		if(BaseHelper.hasInternet(mContext)){
			SubscriberOnNextListener onNext = new SubscriberOnNextListener(){
				@Override
				public void onNext(Object result) {
					mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_attention_success));
					mEnterPrisePreviewView.attentionSuccess();
				}
				
			};
			DirectoryHttpMethods.getInstance().batchSaveAttention(new ProgressSubscriber(onNext,null,mContext), 
					RequestBodyUtil.getRequestBody(list));
		} else {
			mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}
	}

	@Override
	public void destroy() {
		
	}

	@Override
	public void download(EnterPriseListModel enterPriseListModel) {
		DownloadWrapper.INSTANCE.download(mContext, enterPriseListModel, mDownloadListener);
		saveLoadList(enterPriseListModel);
	}
	
	private void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void init(Context context) {
		this.mContext = context;
		checkViewAttach();
		mEnterPrisePreviewView = getMvpView();
	}

	@Override
	public void loadData(final EnterPriseListModel enterPriseListModel) {
		SubscriberOnNextListener onNext = new SubscriberOnNextListener<FilePreviewModel>() {
			@Override
			public void onNext(FilePreviewModel filePreviewInfo) {
				List<FilePreviewModel.ViewImg> viewImgs = filePreviewInfo.getDocLink().getViewImgs();
				ArrayList<Info> picList = new ArrayList<>();
				// A null image list leaves picList empty, so only the extension fallback below can
				// add an entry.
				if(viewImgs!=null) {
					for (FilePreviewModel.ViewImg viewImg : viewImgs) {
						String csImgPath = viewImg.getCsImgPath();
						try {
							// The path is URL-encoded as UTF-8 before the URLs are built. If
							// encoding throws, the unencoded path is used.
							csImgPath = URLEncoder.encode(csImgPath, "UTF-8");
						} catch (Exception e) {

						}
						// Builds two URLs from the same path: a 320-size preview and a full-size
						// download URL.
						String previewUrl = CsManager.getDownCsUrlByRangePath(csImgPath, null, CsManager.CS_FILE_SIZE.SIZE_320);
						String csUrl = CsManager.getDownCsUrlByRangePath(csImgPath);
						// An image is kept only when its full URL is non-empty; the preview URL is
						// not checked.
						if(!TextUtils.isEmpty(csUrl)) {
							PicInfo picInfo = PicInfo.newBuilder().url(csUrl).previewUrl(previewUrl).build();
							picList.add(picInfo);
						}
					}
				}
				// Fallback for image files with no page images: the extension is compared
				// case-insensitively with the leading dot, so ".PNG" matches. The link path is
				// then used as both the full and the preview URL. A ".pdf" with no page images
				// gives the view an empty list.
				if(picList.size() == 0 && Arrays.asList(".jpg", ".png", ".jpeg",".gif").contains(enterPriseListModel.getExt().toLowerCase())){
					String linkPath = filePreviewInfo.getDocLink().getLinkPath();
					PicInfo picInfo = PicInfo.newBuilder().url(linkPath).previewUrl(linkPath).build();
					picList.add(picInfo);
				}
				mEnterPrisePreviewView.preview(filePreviewInfo,picList);
			}

		};
		PreviewMethods.getInstance().preview(new ProgressSubscriber(onNext,null,mContext), 
				enterPriseListModel.getId(),enterPriseListModel.getVersionNo());
	}

	@Override
	public void share(EnterPriseListModel enterPriseListModelSon) {
		if(BaseHelper.hasInternet(mContext)){
			SubscriberOnNextListener onNext = new SubscriberOnNextListener(){
				@Override
				public void onNext(Object result) {
					mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_share_success));
				}
				
			};		
			ShareMethods.getInstance().shareDir(new ProgressSubscriber(onNext,null,mContext), 
					RequestBodyUtil.getRequestBody(enterPriseListModelSon));
		} else {
			mEnterPrisePreviewView.showToastMessage(mContext.getString(R.string.enetrprise_file_not_network));
		}
	}
	
	/**
	 * A null entity sends nothing. Otherwise it posts one record of type 1 with the document id
	 * and ignores the response.
	 */
	private void saveLoadList(final EnterPriseListModel enterPriseListModel) {
		List<DocLoadPost> attentionList = new ArrayList<>();
		if(enterPriseListModel != null){
			DocLoadPost attentionPostModel = new DocLoadPost();
			attentionPostModel.setType(1);
			attentionPostModel.setDocId(enterPriseListModel.getId());
			attentionList.add(attentionPostModel);
			SubscriberOnNextListener onNext = new SubscriberOnNextListener(){
				@Override
				public void onNext(Object result) {

				}

			};
			DirectoryHttpMethods.getInstance().saveLoadList(new ProgressSubscriber(false,onNext,null,mContext), 
					RequestBodyUtil.getRequestBody(attentionList));
		}
	}

}
