/*
 * Backs the chat record detail screen: it loads one record, pages through its comments, and adds
 * or deletes comments or the record itself. Each network action checks connectivity first, except
 * loadData, which only rejects an id of zero. The BzGetData call then runs on NDApp.threadPool,
 * its result is saved in a field, and a Runnable is posted through the Activity to show it on the
 * UI thread. That Runnable treats code 1 as success and otherwise toasts the returned error
 * message; a null result, from an exception, does nothing. init must run before any network
 * method, because the context it stores is cast to Activity for runOnUiThread and is used for
 * connectivity checks and strings.
 */
package com.nd.cloudoffice.chatrecord.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.erp.common.util.BaseHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordCommentData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.entity.CommonTagData;
import com.nd.cloudoffice.chatrecord.presenter.IChatrecordDetailPresenter;
import com.nd.cloudoffice.chatrecord.view.activity.IChatrecordDetailView;

import java.util.List;

public class ChatrecordDetailPresenter implements IChatrecordDetailPresenter {
	/**
	 * loadCommentData adds this code to the view's operation list while the record has no comments
	 * and removes it once any exist.
	 */
	public static final String OPER_EDIT = "4001";//编辑
	public static final String OPER_DEL = "4002";//删除

	/**
	 * These result fields are written on worker threads; each task copies its field into a final
	 * local so the posted UI Runnable reads that request's value.
	 */
	private ChatRecordListData mChatRecordListData;
	private ChatRecordCommentData mChatRecordCommentData;
	private ChatRecordCommentData chatRecordCommentData;
	/**
	 * Shared by deleteComment and deleteRecord, so a later call of either overwrites it.
	 */
	private CommonTagData commonData;
	private IChatrecordDetailView mChatrecordDetailView;
	/**
	 * Stays null until init; it must be an Activity, since every task casts it to call
	 * runOnUiThread.
	 */
	private Context mContext;

	public ChatrecordDetailPresenter(IChatrecordDetailView mChatrecordDetailView){
		this.mChatrecordDetailView = mChatrecordDetailView;
	}
	
	/**
	 * Navigation calls such as this pass straight to the view with no presenter logic.
	 */
	@Override
	public void back() {
		mChatrecordDetailView.back();
	}

	@Override
	public void gotoEditRecord() {
		mChatrecordDetailView.gotoEditRecord();
	}
	
	@Override
	public void init(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void gotoLocation() {
		mChatrecordDetailView.gotoLocation();
	}
	
	@Override
	public void toImagePagerActivity(String[] urls, int position) {
		mChatrecordDetailView.toImagePagerActivity(urls, position);
	}
	
	@Override
	public void loadData(final long commId) {
		// An id of zero is taken as no record: nothing is requested and no feedback is shown.
		if(commId == 0){
			return;
		}
		NDApp.threadPool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					// Any exception turns into a null result, which the UI step ignores.
					mChatRecordListData = BzGetData.getInstance().getCommunicationById(commId);
				} catch (Exception e) {
					mChatRecordListData = null;
					e.printStackTrace();
				}

				final ChatRecordListData result = mChatRecordListData;

				// The item list is read on the worker thread; a null result gives a null list.
				final List<ChatRecordListItemData> chatRecordLists = result != null ? result.getData() : null;
				((Activity) mContext).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (result != null) {
							// On success only the first item is shown; an empty or null list
							// leaves the view unchanged.
							if (result.getCode() == 1) {
								if(chatRecordLists!=null && chatRecordLists.size()>0){
									ChatRecordListItemData cString = chatRecordLists.get(0);
									mChatrecordDetailView.initData(cString);						
								}
							} else {
								mChatrecordDetailView.displayToast(result.getErrorMessage());
							}
						} 
					}
				});
			}
		});
	}

	@Override
	public void loadCommentData(final long commId, final int pageIndex, final boolean isRefresh, final boolean needFinishRefreshing) {
		// When offline, the refresh indicator is stopped only if the caller asked, then a toast is
		// shown and no request is made.
		if(!BaseHelper.hasInternet(mContext)){// 判断当前网络是否可用
			if(needFinishRefreshing){
				mChatrecordDetailView.refreshComplete();
			}
			mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_no_network_toast));
		}else{
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// Page size is fixed at 10; pageIndex is passed through as given.
						mChatRecordCommentData = BzGetData.getInstance().getComment(commId, pageIndex, 10);
					} catch (Exception e) {
						mChatRecordCommentData = null;
						e.printStackTrace();
					}

					final ChatRecordCommentData result = mChatRecordCommentData;
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if(result != null){
								if(result.getCode()== 1){
									int totalNum = result.getTotalRecord();
									// The view's list is changed in place and handed back through
									// setOpers. For example, with a total of 0 and a list of
									// [4002] it becomes [4002, 4001]; with a total of 3 and a list
									// holding 4001, that code is removed. A null list is passed
									// back as null.
									List<String> localOpers = mChatrecordDetailView.getOpers();
									if(localOpers != null){
										if(totalNum == 0){
											if(!localOpers.contains(OPER_EDIT)){
												localOpers.add(OPER_EDIT);
											}
										}else{
											if(localOpers.contains(OPER_EDIT)){
												localOpers.remove(OPER_EDIT);
											}
										}
									}
									mChatrecordDetailView.setOpers(localOpers);
									// The total is shown as text by string concatenation, e.g. 3
									// becomes "3".
									mChatrecordDetailView.setCommentCount(""+result.getTotalRecord());
									//更新评论列表
									mChatrecordDetailView.dealCommentResult(isRefresh, result, needFinishRefreshing);
								}else{
									mChatrecordDetailView.displayToast(result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void submitComment(final long id, final String content) {
		if(!BaseHelper.hasInternet(mContext)){// 判断当前网络是否可用
			mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_no_network_toast));
		}else{
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					
					try {
						// A null result, from an exception, shows nothing, not even an error
						// toast.
						chatRecordCommentData = BzGetData.getInstance().saveComment(id, content);
					} catch (Exception e) {
						chatRecordCommentData = null;
						e.printStackTrace();
					}

					final ChatRecordCommentData result = chatRecordCommentData;

					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result != null){
								// On success, paging is reset before the reload, so the reload
								// starts the list over.
								if(result.getCode()== 1){
									mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_add_success));
									// 新增评论之后需要请求评论
									mChatrecordDetailView.setIsComment(true);
									// 重置评论索引
									mChatrecordDetailView.resetComment();
									// 重新加载评论
									mChatrecordDetailView.getComentData(id);
									//隐藏键盘
									mChatrecordDetailView.hideSoftInput();
									// add广播
									mChatrecordDetailView.sendBroadcast();
								}else{
									mChatrecordDetailView.displayToast(result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void deleteComment(final long commentId) {
		if(!BaseHelper.hasInternet(mContext)){// 判断当前网络是否可用
			mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_no_network_toast));
		}else{
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					try {
						// commonData is shared with deleteRecord, and the local copy below keeps
						// this request's value.
						commonData = BzGetData.getInstance().deleteComment(commentId);
					} catch (Exception e) {
						commonData = null;
						e.printStackTrace();
					}

					final CommonTagData result = commonData;
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result != null){
								// On success the view is flagged and its comment paging reset,
								// then comments are requested again.
								if(result.getCode() == 1){
									mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_delete_success));
									//删除评论之后需要请求评论
									mChatrecordDetailView.setIsComment(true);
									//重置评论索引
									mChatrecordDetailView.resetComment();
									mChatrecordDetailView.getComentData(commentId);
								}else{
									mChatrecordDetailView.displayToast(commonData.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void deleteRecord(final long communicationId) {
		if(!BaseHelper.hasInternet(mContext)){// 判断当前网络是否可用
			mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_no_network_toast));
		}else{
			NDApp.threadPool.submit(new Runnable() {

				@Override
				public void run() {
					try {
						// This request writes the same commonData field that deleteComment uses.
						commonData = BzGetData.getInstance().deleteCommunicationById(communicationId);
					} catch (Exception e) {
						commonData = null;
						e.printStackTrace();
					}

					final CommonTagData result = commonData;
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(result != null){
								if(result.getCode() == 1){
									mChatrecordDetailView.displayToast(mContext.getResources().getString(R.string.chatrecord_delete_success));
									// After a successful delete the screen leaves the detail and
									// goes to the main list.
									mChatrecordDetailView.gotoMainList();
								}else{
									mChatrecordDetailView.displayToast(commonData.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}
}
