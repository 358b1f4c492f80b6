/*
 * Base presenter for the actions that group chats and discussion groups share: renaming, clearing
 * chat history and quitting. Each action first shows a pending hint on the view. It then runs its
 * SDK call on an io thread through RxJava and comes back on the main thread to clear the pending
 * state and toast a result or error. Subclasses supply the hint texts and decide how group info
 * changes are handled. Every subscription goes into one CompositeSubscription, so cancelAll stops
 * all outstanding work, and any action started after it is unsubscribed as soon as it is added.
 */
package com.nd.module_im.group.presenter.impl;

import android.content.Context;

import com.nd.module_im.R;
import com.nd.module_im.group.exception.GroupExceptionUtil;
import com.nd.module_im.group.presenter.IGroupDiscussionPresenterSuper;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群聊与讨论组共用的操作：修改名称、清空聊天记录、退出
 */
public abstract class GroupDiscussionPresenterSuper implements IGroupDiscussionPresenterSuper {

	/** 视图 **/
	protected final IGroupDiscussionPresenterSuper.SuperView mView;
	/** 群标识 */
	protected final long mGroupId;

	protected final Context mContext;

	/**
	 * 需要注销管理
	 */
	protected CompositeSubscription mCompositeSubscription;

	/**
	 *
	 * @param pView
	 *            视图，群标识从中获取
	 * @param pContext
	 *            context
	 */
	public GroupDiscussionPresenterSuper(IGroupDiscussionPresenterSuper.SuperView pView, Context pContext) {
		mView = pView;
		// The group id is read once here, so the view must already know its group id when the
		// presenter is built; a later change in the view is not picked up.
		mGroupId = pView.getGroupId();
		mContext = pContext;
		// This one container collects the subscriptions of every action until cancelAll releases
		// them together.
		mCompositeSubscription = new CompositeSubscription();
	}

	@Override
	public void modifyName(String pName) {
		mView.pending(getModificationNameHint());
		// The "gname" key picks the name field for the modification request. The returned map is
		// ignored, so success shows only as the pending hint being cleared in onCompleted.
		Subscription subscription = _IMManager.instance.getMyGroups()
				.getModificationObservable(mGroupId, "gname", pName)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Map<String, Object>>() {
					@Override
					public void onCompleted() {
						mView.clearPending();
					}

					@Override
					public void onError(Throwable e) {
						mView.clearPending();
						// The message comes from the exception when it carries one, otherwise from
						// the subclass's string resource id.
						String message = GroupExceptionUtil.getExceptionMessage(e, getModifyNameFailedString()) ;
						mView.toast(message);
					}

					@Override
					public void onNext(Map<String, Object> pMap) {
					}
				});
		mCompositeSubscription.add(subscription);
	}

	/**
	 * 清除聊天记录
	 */
	@Override
	public void deleteAllMessage() {
		mView.pending(mContext.getString(R.string.im_chat_deleting_all_message_please_wait));
		Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				// 删除数据库消息
				IConversation conversation = MessageEntity.GROUP.getConversation("" + mGroupId);
				// The conversation is looked up by the group id as a decimal string, for example
				// 12345 becomes "12345". When no local conversation exists, false is emitted and
				// the user sees the failure toast rather than an error.
				if (null != conversation) {
					boolean res = conversation.deleteAllMessages();
					subscriber.onNext(res);
				} else {
					subscriber.onNext(false);
				}
				// Completion follows the single onNext, so the result toast appears before the
				// pending hint is cleared.
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Boolean>() {
				@Override
				public void onCompleted() {
					mView.clearPending();
				}

				@Override
				public void onError(Throwable e) {
					mView.clearPending();
					String message = GroupExceptionUtil.getExceptionMessage(e, R.string.im_chat_delete_all_message_failed);
					mView.toast(message);
				}

				@Override
				public void onNext(Boolean b) {
					// 删除结果提示
					if (b) {
						mView.toast(mContext.getString(R.string.im_chat_deleted));
					}
					else {
						mView.toast(mContext.getString(R.string.im_chat_delete_fail));
					}
				}
			});
		mCompositeSubscription.add(subscription);
	}

	/**
	 * 退出
	 */
	@Override
	public void quit() {
		mView.pending(getQuitHint());
		Subscription subscription = Observable.create(new Observable.OnSubscribe<Boolean>() {

			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				// quitGroup runs synchronously inside the subscriber and returns whether the quit
				// succeeded, which is why it is run on the io scheduler.
				boolean quitGroup = _IMManager.instance.getMyGroups().quitGroup(mGroupId);
				subscriber.onNext(quitGroup);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Boolean>() {
				// Both branches of onNext already clear the pending hint, so nothing is left to do
				// on completion.
				@Override
				public void onCompleted() {
				}

				@Override
				public void onError(Throwable e) {
					mView.clearPending();
					String message = GroupExceptionUtil.getExceptionMessage(e, getQuitFailedHint());
					mView.toast(message);
				}

				@Override
				public void onNext(Boolean aBoolean) {
					if(aBoolean){
						mView.toast(getQuitSuccessHint());
						mView.clearPending();
					} else {
						mView.clearPending();
						mView.toast(getQuitFailedHint());
					}
				}
			});
		mCompositeSubscription.add(subscription);
	}

	/**
	 * 退出的提示
	 *
	 * @return
	 */
	protected abstract String getQuitHint();

	/**
	 * 退出成功的提示
	 *
	 * @return
	 */
	protected abstract String getQuitSuccessHint();

	/**
	 * 退出失败的提示
	 *
	 * @return
	 */
	protected abstract String getQuitFailedHint();

	/**
	 * 修改名称的提示
	 *
	 * @return
	 */
	protected abstract String getModificationNameHint();

	/**
	 * 修改名称失败的提示
	 *
	 * @return
	 */
	protected abstract int getModifyNameFailedString();

	/**
	 * 修改消息配置的提示
	 *
	 * @return
	 */
	protected abstract String getModificationMessageConfigHint();

	/**
	 * 修改消息配置失败的提示
	 *
	 * @return
	 */
	protected abstract int getModifyMessageConfigFailedString();

	/**
	 * 用于处理当群属性被自己或者他人修改而触发
	 *
	 * @param map
	 */
	@Override
	public void onGroupInfoChange(Map<String, Object> map) {
		// This only forwards to the subclass hook, which decides what the changed fields mean for
		// its view.
		onInfoChange(map);
	}

	@Override
	public void onRemoveGroup() {
		// When the group is removed, whether by dismissal or by leaving, the whole screen is
		// closed.
		mView.closeView();
	}

	protected abstract void onInfoChange(Map<String, Object> map);

	@Override
	public void cancelAll() {
		// After this the container stays unsubscribed, so callbacks of running work no longer
		// reach the view and later actions are cancelled at once.
		mCompositeSubscription.unsubscribe();
	}
}
