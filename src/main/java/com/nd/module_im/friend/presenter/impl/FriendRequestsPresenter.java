/*
 * Backs the friend request list screen. It fetches requests through a reusable
 * FriendRequestsCommand, reads the local copy newest first, and accepts, refuses or deletes single
 * requests in background RequestCommands. Success handlers set the request's state field before
 * telling the view, so the view can redraw from the same object. A change observer forwards SDK
 * events (init, receive, remove, state change) to the view. addFriendRequestObsever and
 * removeFriendRequestObserver register and unregister it and should be paired.
 */
package com.nd.module_im.friend.presenter.impl;

import com.nd.module_im.friend.command.FriendRequestsCommand;
import com.nd.module_im.friend.presenter.IFriendRequestsPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IFriendRequestChangedObserver;

/**
 * 好友申请列表界面逻辑处理
 */
public class FriendRequestsPresenter implements IFriendRequestsPresenter {

	private IFriendRequestsPresenter.View view;
	/**
	 * Created on the first getFriendRequestList call and reused for every later fetch.
	 */
	private FriendRequestsCommand requestsCommand;

	/**
	 * One shared callback for all fetches, so results from overlapping fetches all reach the same
	 * view.
	 */
	CommandCallback<List<FriendRequest>> fetchCallback = new CommandCallback<List<FriendRequest>>() {

		@Override
		public void onFail(Exception e) {
			if (view != null) {
				view.getFriendRequestsFail(e);
			}
		}

		@Override
		public void onSuccess(List<FriendRequest> result) {
			notifyRequestsLoaded(result);
		}

		private void notifyRequestsLoaded(List<FriendRequest> result) {
			if (view != null) {
				view.getFriendRequestsSuccess(result);
			}

		}
	};

	public FriendRequestsPresenter(
			IFriendRequestsPresenter.View iFriendRequestsView) {
		view = iFriendRequestsView;
	}

	public void getFriendRequestList() {
		if (requestsCommand == null) {
			requestsCommand = new FriendRequestsCommand();
		}
		requestsCommand.post(fetchCallback);
	}

	public List<FriendRequest> getFriendRequestListLocal() {
		List<FriendRequest> requests = _IMManager.instance.getMyFriends()
				.getAllFriendRequestListLocal();
		// Both a null and an empty local list give null rather than an empty list, so callers must
		// check for null.
		if (requests == null || requests.size() == 0) {
			return null;
		}
		// newest first: reverse the local list
		List<FriendRequest> returnList = new ArrayList<FriendRequest>();
		// For size 3, i = 0, 1, 2 reads indices 2, 1, 0.
		for (int i = 0, size = requests.size(); i < size; i++) {
			FriendRequest request = requests.get(size - 1 - i);
			returnList.add(request);
		}
		return returnList;
	}

	@Override
	public void release() {

	}

	public void acceptFriendRequest(final FriendRequest friendRequest) {
		new RequestCommand<Void>() {

			@Override
			public Void execute() throws Exception {
				_IMManager.instance.getMyFriends().acceptFriend(
						friendRequest.uri, 0);
				return null;
			}
		}.post(new CommandCallback<Void>() {

			@Override
			public void onSuccess(Void result) {
				notifyAcceptSuccess(result);
			}

			private void notifyAcceptSuccess(Void result) {
				// state is set to 0 on the caller's own object before the view hears of it; refuse
				// sets 1, and a successful delete also sets 0.
				friendRequest.state = 0;
				if (view != null) {
					view.acceptFriendRequestSuccess(friendRequest);
				}

			}

			@Override
			public void onFail(Exception e) {
				if (view != null) {
					view.friendRequestFail(e);
				}
			}
		});
	}

	public void refuseFriendRequest(final FriendRequest friendRequest) {
		new RequestCommand<Void>() {

			@Override
			public Void execute() throws Exception {
				_IMManager.instance.getMyFriends().rejectFriend(
						friendRequest.uri);
				return null;
			}
		}.post(new CommandCallback<Void>() {

			@Override
			public void onSuccess(Void result) {
				notifyRefuseSuccess(result);
			}

			private void notifyRefuseSuccess(Void result) {
				friendRequest.state = 1;
				if (view != null) {
					view.refuseFriendRequestSuccess(friendRequest);
				}
			}

			@Override
			public void onFail(Exception e) {
				if (view != null) {
					view.friendRequestFail(e);
				}
			}
		});
	}

	public void deleteFriendRequest(final FriendRequest friendRequest) {
		new RequestCommand<Boolean>() {

			@Override
			public Boolean execute() throws Exception {
				// The SDK's boolean is passed on as the result, so a false outcome arrives in
				// onSuccess rather than onFail.
				return _IMManager.instance.getMyFriends().deleteFriendRequest(friendRequest.uri);
			}
		}.post(new CommandCallback<Boolean>() {

			@Override
			public void onSuccess(Boolean result) {
				notifyDeleteSuccess(result);
			}

			private void notifyDeleteSuccess(Boolean result) {
				// A false result is reported through deleteFriendRequestFail from the success
				// path.
				if (result) {
					friendRequest.state = 0;
					if (view != null) {
						view.deleteFriendRequestSuccess(friendRequest);
					}
				} else {
					view.deleteFriendRequestFail(new Exception(""));
				}

			}

			@Override
			public void onFail(Exception e) {
				if (view != null) {
					view.deleteFriendRequestFail(e);
				}
			}
		});
	}

	@Override
	public void addFriendRequestObsever() {
		_IMManager.instance.getMyFriends().addFriendRequestChangedObserver(
				observer);
	}

	@Override
	public void removeFriendRequestObserver() {
		_IMManager.instance.getMyFriends().removeFriendRequestChangedObserver(
				observer);
	}

	/**
	 * A field initializer, so the observer exists as soon as the presenter is constructed, before
	 * addFriendRequestObsever can run.
	 */
	private IFriendRequestChangedObserver observer = new IFriendRequestChangedObserver() {

		@Override
		public void onInitFriendRequest() {
			// Each forward checks the view first, so events that arrive with no view set are
			// dropped.
			if (view != null) {
				view.onFriendRequestInit();
			}
		}

		@Override
		public void onRemoveFriendRequest(String s) {
			if (view != null) {
				view.onRemoveFriendRequest(s);
			}
		}

		@Override
		public void onReceiveFriendRequest(FriendRequest friendRequest) {
			if (view != null) {
				view.onReceiveFriendRequest(friendRequest);
			}
		}

		@Override
		public void onFriendRequestStateChanged(FriendRequest friendRequest) {
			if (view != null) {
				view.onFriendRequestStateChanged(friendRequest);
			}
		}

	};

}
