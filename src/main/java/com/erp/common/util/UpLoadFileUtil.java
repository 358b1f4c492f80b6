/*
 * Uploads a batch of picture files to BzPost.FILE_UPLOAD_SERVER_URL on NDApp.threadPool and
 * reports the result through UpLoadFinishedListener, either one file after another or all at once
 * depending on mCanMultiPost. startUpLoadFile resets the shared counters and hands off to one of
 * the two paths. Each path adds a FileEntity per file to fileList and fills in its new name from
 * the server's filepath reply. When mNeedShowDialog is set, a ProgressDialog is shown and updated
 * from background callbacks through runOnUiThread, which requires mContext to be an Activity.
 */
package com.erp.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.erp.common.app.NDApp;
import com.erp.common.bz.BzPost;
import com.erp.common.entity.FileEntity;
import com.erp.common.entity.FilePicEntity;

import http.HttpMultipartPost;

import java.io.File;
import java.util.ArrayList;

public class UpLoadFileUtil {

	private Context mContext;
	private ProgressDialog upLoadDialog = null;
	private boolean mNeedShowDialog = true;
	private boolean mCanMultiPost = false;
	
	/**
	 * upLoadNum counts successful uploads in the current batch, and on the sequential path it is
	 * also the index of the file being sent. picCount is the batch size.
	 */
	private int upLoadNum, picCount;
	
	/**
	 * The dialog is built once here so startUpLoadFile can show it. With mNeedShowDialog true,
	 * context must be an Activity for the later casts.
	 */
	public UpLoadFileUtil(Context context, boolean mNeedShowDialog, boolean mCanMultiPost){
		this.mContext = context;
		this.mNeedShowDialog = mNeedShowDialog;
		this.mCanMultiPost = mCanMultiPost;
		if(this.mNeedShowDialog){
			initUploadDialog();
		}
	}

	public void startUpLoadFile(final UpLoadFinishedListener upLoadFinishedListener, ArrayList<FilePicEntity> picList, String filePath) {
		
		final ArrayList<FileEntity> fileList = new ArrayList<FileEntity>();
		// A null or empty list does nothing, and the listener is never called.
		picCount = picList != null ? picList.size() : 0;
		
		if (picList != null && picCount > 0) {
			
			// Resetting the counter here lets one instance run several batches one after another.
			upLoadNum = 0;
			if (mNeedShowDialog)
				upLoadDialog.show();
			
			if(!this.mCanMultiPost){
				upLoadFile(upLoadFinishedListener, picList, fileList, filePath);
			}else{
				upLoadFileForMultiPost(upLoadFinishedListener, picList, fileList, filePath);
			}			
		}
	}
	
	/**
	 * Each FileEntity is added in picList order before its task is submitted, so fileList keeps
	 * input order even though replies can arrive in any order.
	 */
	private void upLoadFileForMultiPost(final UpLoadFinishedListener upLoadFinishedListener, final ArrayList<FilePicEntity> picList, final ArrayList<FileEntity> fileList, final String filePath){
		
		for(int i = 0; i < picList.size(); i++){
			
			final FileEntity uploadFile = new FileEntity();
			uploadFile.setsFileName(picList.get(i).getmPicPath());
			uploadFile.setsOldFileName(picList.get(i).getmPicPath());
			uploadFile.setlFileSize(picList.get(i).getFileSize());
			fileList.add(uploadFile);
			
			// Copied to a final local so each task uploads its own file, not whatever the loop
			// index holds later.
			final int pos = i;
			
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {

					// 文件上传
					BzPost.upload(BzPost.FILE_UPLOAD_SERVER_URL, new File(picList.get(pos)
							.getmPicPath()), false, 0, new HttpMultipartPost.CallBack() {

						@Override
						public void update(final Integer progress) {
							
							if (mNeedShowDialog){
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										upLoadDialog.setProgress(progress);
									}
								});
							}
						}
					}, new HttpMultipartPost.CallBackMsg() {
						@Override
						public void msg(String arg1) {
							JSONObject jsonObject;
							Boolean bUpLoadResult = false;
							// A reply counts as failed when it cannot be parsed, lacks result, or
							// has result "0". Each failing file reports false to the listener
							// separately.
							try {
								jsonObject = JSONHelper.deserialize(JSONObject.class, arg1);
							} catch (Exception Ex) {
								jsonObject = null;
								Ex.printStackTrace();
							}

							// 返回结果无法解析或不是成功
							if (jsonObject == null || jsonObject.getString("result") == null || "0".equals(jsonObject.getString("result"))) {
								if (mNeedShowDialog)
									((Activity) mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ToastHelper.displayToastLong(mContext, "文件上传失败，请检查网络设置");
											if (upLoadDialog != null)
												upLoadDialog.dismiss();
										}
									});
								if (upLoadFinishedListener != null)
									upLoadFinishedListener.upLoadFinished(fileList, false);// 上传文件出错
							} else {
								// Writes the server's filepath onto the FileEntity this closure
								// captured, so the right entry is filled whichever reply comes
								// first.
								uploadFile.setsNewFileName(jsonObject.getString("filepath"));
								bUpLoadResult = true;
								
								final boolean allDone;
								// Incrementing and comparing under one lock lets only the callback
								// that brings the count to picCount report. With three files, the
								// replies raise upLoadNum to 1, 2 and 3, and only the one reaching
								// 3 dismisses the dialog and reports true.
								synchronized (UpLoadFileUtil.this) {
									upLoadNum++;
									allDone = upLoadNum == picCount;
								}
								if (allDone && bUpLoadResult) {
									if (mNeedShowDialog)
										// 通知主线程更新UI
										((Activity) mContext).runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (upLoadDialog != null)
													upLoadDialog.dismiss();
											}
										});
									// 文件上传完成且完全正确
									upLoadFinishedListener.upLoadFinished(fileList, true);
								}
							}
						}
					}, false, filePath);
				}
			});			
		}		
	}
	
	/**
	 * Sends the file at index upLoadNum. From the reply callback it either finishes or calls
	 * itself for the next index, so only one upload runs at a time and a failure stops the
	 * remaining files. With two files: index 0 succeeds and upLoadNum becomes 1, which is not yet
	 * 2, so index 1 is sent; its success makes 2 and reports true.
	 */
	private void upLoadFile(final UpLoadFinishedListener upLoadFinishedListener, final ArrayList<FilePicEntity> picList, final ArrayList<FileEntity> fileList, final String filePath){
		
		final FileEntity uploadFile = new FileEntity();
		uploadFile.setsFileName(picList.get(upLoadNum).getmPicPath());
		uploadFile.setsOldFileName(picList.get(upLoadNum).getmPicPath());
		uploadFile.setlFileSize(picList.get(upLoadNum).getFileSize());
		fileList.add(uploadFile);
		
		if (mNeedShowDialog) {
			// Shows a 1-based position, for example (1/3) for the first of three files.
			final String uploadMsg = "正在上传文件(" + (upLoadNum + 1) + "/" + picCount + ")，请稍后...";
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					upLoadDialog.setMessage(uploadMsg);
				}
			});
		}

		// The task reads upLoadNum when it runs. Nothing advances it until this file's reply
		// succeeds, so it still points at this file.
		NDApp.threadPool.submit(new Runnable() {
			@Override
			public void run() {

				// 文件上传
				BzPost.upload(BzPost.FILE_UPLOAD_SERVER_URL, new File(picList.get(upLoadNum)
						.getmPicPath()), false, 0, new HttpMultipartPost.CallBack() {

					@Override
					public void update(final Integer progress) {
						
						if (mNeedShowDialog){
							((Activity) mContext).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									upLoadDialog.setProgress(progress);
								}
							});
						}
					}
				}, new HttpMultipartPost.CallBackMsg() {
					@Override
					public void msg(String arg1) {
						JSONObject jsonObject;
						Boolean bUpLoadResult = false;
						try {
							jsonObject = JSONHelper.deserialize(JSONObject.class, arg1);
						} catch (Exception Ex) {
							jsonObject = null;
							Ex.printStackTrace();
						}

						// 返回结果无法解析或不是成功
						if (jsonObject == null || jsonObject.getString("result") == null || "0".equals(jsonObject.getString("result"))) {
							if (mNeedShowDialog)
								((Activity) mContext).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastHelper.displayToastLong(mContext, "文件上传失败，请检查网络设置");
										if (upLoadDialog != null)
											upLoadDialog.dismiss();
									}
								});
							if (upLoadFinishedListener != null)
								upLoadFinishedListener.upLoadFinished(fileList, false);// 上传文件出错
						} else {
							uploadFile.setsNewFileName(jsonObject.getString("filepath"));
							bUpLoadResult = true;
							// Advancing the index only after a success is what moves the recursion
							// on to the next file.
							upLoadNum++;
							if (upLoadNum == picCount && bUpLoadResult) {
								if (mNeedShowDialog)
									// 通知主线程更新UI
									((Activity) mContext).runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (upLoadDialog != null)
												upLoadDialog.dismiss();
										}
									});
								// 文件上传完成且完全正确
								upLoadFinishedListener.upLoadFinished(fileList, true);
							} else {// 逐个递归上传下一个文件
								upLoadFile(upLoadFinishedListener, picList, fileList, filePath);
							}
						}
					}
				}, false, filePath);
			}
		});
	}
	
	/**
	 * With the horizontal style and a maximum of 100, update's progress values are drawn on a 0 to
	 * 100 scale. The dialog cannot be cancelled, so it stays up until a success or failure
	 * callback dismisses it.
	 */
	private void initUploadDialog() {
		upLoadDialog = new ProgressDialog(mContext);
		upLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		upLoadDialog.setCancelable(false);
		upLoadDialog.setTitle("提示");
		upLoadDialog.setMessage("");
		upLoadDialog.setMax(100);
	}
	
	/**
	 * Receives the FileEntity list, with one entry per file whose upload was started. The flag is
	 * true only when every file in the batch came back with a filepath, and false is sent on any
	 * failed reply.
	 */
	public interface UpLoadFinishedListener {  

		public void upLoadFinished(ArrayList<FileEntity> fileList, boolean result);  
    } 
}
