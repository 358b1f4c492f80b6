/*
 * Keeps a cached copy of the blacklist and pushes it to the view. init registers this presenter as
 * a blacklist observer and release removes it, so the two should be paired. Each observer event
 * (init, add, remove) re-reads the list and sends it to the view. Add and delete run as background
 * RequestCommands and turn a false SDK result into an exception, so the failure callback fires.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.presenter.IFriendBlackListPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;

public class FriendBlackListPresenter implements IFriendBlackListPresenter,
		IBlackListChangedObserver {

	private View view;
	/**
	 * Last list read by getBlackList; while it is null, isBlackListUser answers false.
	 */
	private List<String> blackList;

	public FriendBlackListPresenter(View iFriendBlackListView) {
		view = iFriendBlackListView;
	}

	@Override
	public void init() {
		_IMManager.instance.getMyFriends().addBlackListChangedObserver(this);
	}

	@Override
	public void release() {
		_IMManager.instance.getMyFriends().removeBlackListChangedObserver(this);
	}

	@Override
	public void getBlackList() {
		// Reads from page 0 with a size of -1 and replaces the cache.
		blackList = _IMManager.instance.getMyFriends().getBlackListByPage(0, -1);

		if (view != null) {
			view.getBlackListSuccess(blackList);
		}
	}

	@Override
	public void addToBlackList(final String uri) {
		new RequestCommand<Void>() {
			@Override
			public Void execute() throws Exception {
				boolean result = _IMManager.instance.getMyFriends()
						.addBlackList(uri);
				// A false result becomes an exception so the callback routes to onFail instead of
				// onSuccess.
				if (result == false) {
					throw new Exception();
				}
				return null;
			}
		}.post(new CommandCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				addBlackListSuccess(result);
			}

			@Override
			public void onFail(Exception e) {
				if (view != null) {
					view.addToBlackListFail(e);
				}
			}
		});
	}

	@Override
	public void deleteFromBlackList(final String uri)
	{
		new RequestCommand<Void>() {
			@Override
			public Void execute() throws Exception {
				boolean result = _IMManager.instance.getMyFriends().removeBlackList(uri);
				if (result == false)
				{
					throw new Exception();
				}
				return null;
			}
		}.post(new CommandCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				deleteBlackListSuccess(result);
			}

			@Override
			public void onFail(Exception e) {
				if (view != null)
				{
					view.deleteFromBlackListFail(e);
				}
			}
		});
	}

	@Override
	public boolean isBlackListUser(String uri) {
		return blackList != null && blackList.contains(uri);
	}

	@Override
	public void onInited() {
		getBlackList();
	}

	@Override
	public void onAddBlackList(String uri) {
		getBlackList();
	}

	@Override
	public void onRemoveBlackList(String uri) {
		getBlackList();
	}

	/**
	 * blackList is only refreshed by getBlackList, so the view receives the cache as it stands
	 * when this runs.
	 */
	protected void addBlackListSuccess(Void result) {
		if (view != null)
		{
			view.addToBlackListSuccess(blackList);
		}
	}

	protected void deleteBlackListSuccess(Void result)
	{
		if (view != null)
		{
			view.deleteFromBlackListSuccess(blackList);
		}
	}
}
