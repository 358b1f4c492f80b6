/*
 * Uploads a list of picture files to the file server through BzPost.upload on NDApp.threadPool,
 * builds one FileEntity per picture, and reports that list through UpLoadFinishedListener. In
 * sequential mode each successful reply advances upLoadNum and starts the next upload from inside
 * the callback; in multi-post mode all uploads are submitted at once and a synchronized counter
 * detects the last success. A reply succeeds when it parses to JSON whose "result" is present and
 * not "0", and its "filepath" becomes the entity's new name. An optional horizontal ProgressDialog
 * is updated on the UI thread, which requires the context to be an Activity.
 */
package com.erp.service.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.erp.service.app.NDApp;
import com.erp.service.bz.BzPost;
import com.erp.service.entity.FileEntity;
import com.erp.service.entity.FilePicEntity;

import http.HttpMultipartPost;

import java.io.File;
import java.util.ArrayList;

public class UpLoadFileUtil {
	private ProgressDialog upLoadDialog = null;
	private Context mContext;
	/**
	 * Index of the file being uploaded in sequential mode and number of successes in multi-post
	 * mode; reset to 0 by startUpLoadFile.
	 */
	private int upLoadNum;
	private int picCount;
	private boolean mNeedShowDialog = true;
	private boolean mCanMultiPost = false;

	public UpLoadFileUtil(final Context context, boolean needShowDialog,
			boolean canMultiPost) {
		mContext = context;
		// upLoadDialog stays null when this is false, and every dialog use is guarded by this
		// flag.
		mNeedShowDialog = needShowDialog;
		mCanMultiPost = canMultiPost;
		if (mNeedShowDialog) {
			initUploadDialog();
		}
	}

	/**
	 * 初始化上传文件dialog
	 */
	private void initUploadDialog() {
		upLoadDialog = new ProgressDialog(mContext);
		upLoadDialog
				.setProgressStyle(android.app.ProgressDialog.STYLE_HORIZONTAL);
		upLoadDialog.setCancelable(false);
		upLoadDialog.setTitle("提示");
		upLoadDialog.setMessage("");
		// Progress values from the upload callback are shown against a maximum of 100.
		upLoadDialog.setMax(100);
	}

	/**
	 * 按顺序上传当前文件，成功后继续上传下一个
	 * 
	 * @param upLoadFinishedListener
	 */
	private void upLoadFile(
			final UpLoadFinishedListener upLoadFinishedListener,
			final ArrayList<FilePicEntity> picList,
			final ArrayList<FileEntity> fileList, final String menuCode) {
		final FileEntity uploadFile = new FileEntity();
		uploadFile.setsFileName(picList.get(upLoadNum).getmPicPath());
		uploadFile.setsOldFileName(picList.get(upLoadNum).getmPicPath());
		uploadFile.setlFileSize(picList.get(upLoadNum).getFileSize());

		// The entity is added before the upload, so on failure fileList still holds it without a
		// new file name.
		fileList.add(uploadFile);

		if (mNeedShowDialog) {
			// For the second of three files this shows "(2/3)".
			final String uploadMsg = "正在上传文件(" + (upLoadNum + 1) + "/" + picCount
					+ ")，请稍后...";
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					upLoadDialog.setMessage(uploadMsg);
				}
			});
		}

		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				// upLoadNum is still this file's index here, because it is only incremented after
				// a successful reply.
				BzPost.upload(BzPost.FILE_UPLOAD_SERVER_URL, new File(picList
						.get(upLoadNum).getmPicPath()), false, 0,
						new HttpMultipartPost.CallBack() {

							@Override
							public void update(final Integer progress) {
								if (mNeedShowDialog) {
									((Activity) mContext)
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													upLoadDialog
															.setProgress(progress);
												}
											});
								}
							}
						}, new HttpMultipartPost.CallBackMsg() {

							@Override
							public void msg(String result) {
								JSONObject object = null;
								boolean isSuccess = false;
								try {
									object = (JSONObject) JSONHelper
											.deserialize(JSONObject.class,
													result);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// An unparseable reply, a missing "result" or a "result" of "0"
								// all take the failure branch.
								if (object != null
										&& object.getString("result") != null
										&& !"0".equals(object.getString("result"))) {
									isSuccess = true;
									uploadFile.setsNewFileName(object
											.getString("filepath"));
									// 所有图片上传完成
									upLoadNum++;
									if (upLoadNum == picCount && isSuccess) {
										if (mNeedShowDialog) {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {

														@Override
														public void run() {
															if (upLoadDialog != null) {
																upLoadDialog
																		.dismiss();
															}
														}
													});
										}

										upLoadFinishedListener.upLoadFinished(
												fileList, true);
									} else {
										// The next upload is started from the callback and
										// submitted to the pool again, so files go strictly one
										// after another.
										upLoadFile(upLoadFinishedListener,
												picList, fileList, menuCode);
									}
								} else {
									// 失败
									if (mNeedShowDialog) {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														Toast.makeText(mContext,
																"文件上传失败，请检查网络设置",
																Toast.LENGTH_LONG).show();
														if (upLoadDialog != null) {
															upLoadDialog
																	.dismiss();
														}
													}
												});
									}

									// A failure ends the chain: later files are never uploaded and
									// the listener gets false.
									if (upLoadFinishedListener != null) {
										upLoadFinishedListener.upLoadFinished(
												fileList, false);
									}
								}
							}

						}, false, menuCode);
			}
		});

	}

	/**
	 * 多线程同时网络访问
	 * 
	 * @param upLoadFinishedListener
	 * @param picList
	 * @param menuCode
	 */
	private void upLoadFileForMultiPost(
			final UpLoadFinishedListener upLoadFinishedListener,
			final ArrayList<FilePicEntity> picList,
			final ArrayList<FileEntity> fileList, final String menuCode) {

		// Entity i is added before task i is submitted, so fileList keeps the order of picList.
		for (int i = 0; i < picList.size(); i++) {
			final FileEntity uploadFile = new FileEntity();
			uploadFile.setsFileName(picList.get(i).getmPicPath());
			uploadFile.setsOldFileName(picList.get(i).getmPicPath());
			uploadFile.setlFileSize(picList.get(i).getFileSize());

			fileList.add(uploadFile);

			final int pos = i;
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					BzPost.upload(BzPost.FILE_UPLOAD_SERVER_URL, new File(
							picList.get(pos).getmPicPath()), false, 0,
							new HttpMultipartPost.CallBack() {

								@Override
								public void update(final Integer progress) {
									// All parallel uploads write to the one progress bar, so it
									// shows whichever upload reported last.
									if (mNeedShowDialog) {
										((Activity) mContext)
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														upLoadDialog
																.setProgress(progress);
													}
												});
									}
								}
							}, new HttpMultipartPost.CallBackMsg() {

								@Override
								public void msg(String result) {
									JSONObject object = null;
									boolean isSuccess = false;
									try {
										object = (JSONObject) JSONHelper
												.deserialize(JSONObject.class,
														result);
									} catch (Exception e) {
										e.printStackTrace();
									}
									if (object != null
											&& object.getString("result") != null
											&& !"0".equals(object.getString("result"))) {
										isSuccess = true;
										uploadFile.setsNewFileName(object
												.getString("filepath"));
										// 所有图片上传完成
										final boolean allDone;
										// Locking the instance makes the increment and the
										// comparison one step, so exactly one callback sees the
										// count reach picCount; with three files only the third
										// success does.
										synchronized (UpLoadFileUtil.this) {
											upLoadNum++;
											allDone = upLoadNum == picCount;
										}
										if (allDone && isSuccess) {
											if (mNeedShowDialog) {
												((Activity) mContext)
														.runOnUiThread(new Runnable() {

															@Override
															public void run() {
																if (upLoadDialog != null) {
																	upLoadDialog
																			.dismiss();
																}
															}
														});
											}

											upLoadFinishedListener
													.upLoadFinished(fileList,
															true);
										}
									} else {
										// 失败
										if (mNeedShowDialog) {
											((Activity) mContext)
													.runOnUiThread(new Runnable() {
														@Override
														public void run() {
															Toast.makeText(
																	mContext,
																	"文件上传失败，请检查网络设置",
																	Toast.LENGTH_LONG).show();
															if (upLoadDialog != null) {
																upLoadDialog
																		.dismiss();
															}
														}
													});
										}

										// Each failing upload calls the listener with false, and
										// after any failure the success count can no longer reach
										// picCount, so no true call follows.
										if (upLoadFinishedListener != null) {
											upLoadFinishedListener
													.upLoadFinished(fileList,
															false);
										}
									}
								}

							}, false, menuCode);
				}
			});

		}

	}

	/**
	 * 上传图片文件
	 * 
	 * @param upLoadFinishedListener
	 * @param picList
	 */
	public void startUpLoadFile(
			UpLoadFinishedListener upLoadFinishedListener,
			final ArrayList<FilePicEntity> picList,
			final String menuCode) {
		 // A new list per call, filled by whichever upload mode runs.
		 ArrayList<FileEntity> fileList = new ArrayList<FileEntity>();
		picCount = picList != null ? picList.size() : 0;
		// A null or empty list starts nothing, and the listener is never called.
		if (picList != null && picCount > 0) {
			upLoadNum = 0;
			// 将图片文件上传到服务器
			if(mNeedShowDialog){
				upLoadDialog.show();				
			}
			
			if (!mCanMultiPost) {
				// 逐个上传文件
				upLoadFile(upLoadFinishedListener, picList, fileList, menuCode);
			} else {
				// 同时上传多张文件
				upLoadFileForMultiPost(upLoadFinishedListener, picList,
						fileList, menuCode);
			}
		}
	}

	/**
	 * 上传完成回调接口
	 */
	public interface UpLoadFinishedListener {
		/**
		 * On success every entity has a new file name; on failure some may not.
		 */
		void upLoadFinished(ArrayList<FileEntity> fileList, boolean isSuccess);
	}
}
