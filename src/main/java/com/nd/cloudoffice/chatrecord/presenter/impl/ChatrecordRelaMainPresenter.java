/*
 * Loads pages of chat records that are linked to another entity, identified by a relayId string
 * and a type code. loadChatRecordData validates both values and checks connectivity. It then
 * fetches on NDApp.threadPool, picking the query by type, and posts the result to the view on the
 * UI thread, where code 1 passes the data on and any other code shows the returned error. init
 * must be called first, because the stored context must be an Activity.
 */
package com.nd.cloudoffice.chatrecord.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.erp.common.util.BaseHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.bz.BzGetData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListData;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordListItemData;
import com.nd.cloudoffice.chatrecord.presenter.IChatrecordRelaMainPresenter;
import com.nd.cloudoffice.chatrecord.view.activity.IChatrecordRelaMainView;

import java.util.ArrayList;
import java.util.List;

public class ChatrecordRelaMainPresenter implements IChatrecordRelaMainPresenter {
	
	private ChatRecordListData chatRecordListData;
	private Context mContext;
	private IChatrecordRelaMainView mChatrecordRelaMainView;
	
	public ChatrecordRelaMainPresenter(IChatrecordRelaMainView mChatrecordRelaMainView){
		this.mChatrecordRelaMainView = mChatrecordRelaMainView;
	}
	
	@Override
	public void init(Context context) {
		this.mContext = context;
	}
	
	@Override
	public void loadChatRecordData(final boolean isRefresh, final boolean needFinishRefreshing, final String relayId, final String type, final int page) {
		// If the id or type is empty, only a short toast is shown; the refresh indicator and
		// load-more flag are not touched.
		if (TextUtils.isEmpty(relayId) || TextUtils.isEmpty(type)) {// 检查参数是否正确
			mChatrecordRelaMainView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_toast_param_error));
			return;
		}
		
		// When offline, the refresh ends only if requested, load-more is turned off and a toast is
		// shown.
		if(!BaseHelper.hasInternet(mContext)){// 判断当前网络是否可用
			if (needFinishRefreshing) {
				mChatrecordRelaMainView.refreshablePostDelayed();
			}
			mChatrecordRelaMainView.setIsLoadMore(false);
			mChatrecordRelaMainView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_no_network_toast));
		}else{
			NDApp.threadPool.submit(new Runnable() {
				@Override
				public void run() {
					try {
						// For type "4", relayId is parsed as a long for the contract query, so a
						// non-numeric id throws and lands in the catch below. Every other type
						// passes the id string and type through. Both queries use a page size of
						// 10.
						if(type.equals("4")){
							chatRecordListData = BzGetData.getInstance().getPriCommRelaByContractId(Long.parseLong(relayId), page, 10);
						}else{
							chatRecordListData = BzGetData.getInstance().getPriCommRelaById(relayId, type, page, 10);
						}
					} catch (Exception e) {
						// In this branch the failure feedback is issued from inside the catch on
						// the worker thread, and the null result makes the UI step below do
						// nothing.
						chatRecordListData = null;
						if (needFinishRefreshing) {
							mChatrecordRelaMainView.refreshablePostDelayed();
						}
						mChatrecordRelaMainView.setIsLoadMore(false);
						mChatrecordRelaMainView.displayToastShort(mContext.getResources().getString(R.string.chatrecord_error_network_toast));
						e.printStackTrace();
					}

					final ChatRecordListData result = chatRecordListData;
					((Activity) mContext).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (result != null) {
								if (result.getCode() == 1) {
									// For page 1 the items are copied into a new ArrayList that
									// replaces the result's list, so the view receives a list
									// object of its own.
									if(page == 1){//如果是第一页，则直接new一个新对象
										List<ChatRecordListItemData> lists = new ArrayList<ChatRecordListItemData>();
										lists.addAll(result.getData());
										result.setData(lists);
									}
									// isRefresh and needFinishRefreshing are passed through for
									// the view to decide whether to replace or append and whether
									// to end the refresh.
									mChatrecordRelaMainView.delaRecordData(isRefresh, result, needFinishRefreshing);
								} else {
									mChatrecordRelaMainView.displayToastShort(result.getErrorMessage());
								}
							}
						}
					});
				}
			});
		}
	}
}
