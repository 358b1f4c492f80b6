/*
 * Manages friend groups for a group-management view, on top of BaseFriendGroupPresenter, which
 * owns mFriendGroupList and the loading. Load results come back through onFriendGroupChanged. Add,
 * delete and rename each run as a background RequestCommand and report success or failure to the
 * view. Add and delete also update the shared mFriendGroupList under its lock. release clears the
 * view; after that every callback does nothing.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.res.Resources;

import com.nd.module_im.friend.presenter.IFriendGroupManagerPresenter;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.MyFriends;

public class FriendGroupPresenter extends BaseFriendGroupPresenter implements
		IFriendGroupManagerPresenter {

	/**
	 * Null after release; every callback checks it before use.
	 */
	private IFriendGroupManagerPresenter.View view;

	public FriendGroupPresenter(
			IFriendGroupManagerPresenter.View iFriendGroupManagerView,
			Resources resources) {
		super(resources);
		view = iFriendGroupManagerView;
	}

	@Override
	public void release() {
		super.release();
		this.view = null;
	}

	@Override
	protected void onFriendGroupChanged(Throwable error) {
		// Results that arrive after release are dropped.
		if (view == null) {
			return;
		}
		if (error == null) {
			// A null error means the load succeeded, and the base class's current list is sent to
			// the view.
			view.getFriendGroupListSuccess(mFriendGroupList);
		} else {
			view.getFriendGroupListFail(error);
		}
	}

	@Override
	public void getFriendGroupList() {
		super.getFriendGroups();
	}

	@Override
	public void deleteFriendGroup(final FriendGroup finalFriendGroup) {
		// A null group is ignored with no callback to the view.
		if (finalFriendGroup == null) {
			return;
		}

		new RequestCommand<Void>() {
			@Override
			public Void execute() throws Exception {
				MyFriends friends = _IMManager.instance.getMyFriends();
				long groupId = finalFriendGroup.getFriendGroupId();

				// A group that still has any friends is not deleted; the FriendGroupException
				// reaches onFail and then deleteFriendGroupFail.
				List<Friend> friendList = friends.getFriendListByPage(groupId,
						0, -1).getList();
				if (friendList != null && friendList.size() > 0) {
					throw new FriendGroupException();
				} else {

					friends.deleteFriendGroup(groupId);
					// Locked because this list is shared with the base class and with other
					// commands running on background threads.
					synchronized (mFriendGroupList) {
						// remove matches by equals; if that finds nothing, the loop falls back to
						// matching by group id and removes only the first match.
						if (!mFriendGroupList.remove(finalFriendGroup)) {
							Iterator<FriendGroup> sListIterator = mFriendGroupList
									.iterator();
							while (sListIterator.hasNext()) {
								FriendGroup friendGroup = sListIterator.next();
								if (null != friendGroup
										&& friendGroup.getFriendGroupId() == groupId) {
									sListIterator.remove();
									break;
								}
							}
						}

					}
				}
				return null;
			}
		}.post(new CommandCallback<Void>() {
			@Override
			public void onSuccess(Void result) {
				notifyDeleteSuccess(result);
			}

			@Override
			public void onFail(Exception e) {
				if (view != null) {
					view.deleteFriendGroupFail(e);
				}
			}
		});

	}

	@Override
	public void addFriendGroup(final String groupName) {
		new RequestCommand<FriendGroup>() {
			@Override
			public FriendGroup execute() throws Exception {
				MyFriends friends = _IMManager.instance.getMyFriends();
				FriendGroup friendGroup = friends.createFriendGroup(groupName);
				if (friendGroup == null) {
					throw new FriendGroupException();
				}
				synchronized (mFriendGroupList) {
					// The contains check keeps a group that is already listed from appearing
					// twice.
					if (!mFriendGroupList.contains(friendGroup)) {
						mFriendGroupList.add(friendGroup);
					}
					return friendGroup;
				}
			}
		}.post(new CommandCallback<FriendGroup>() {
			@Override
			public void onSuccess(FriendGroup result) {
				notifyAddSuccess(result);
			}

			@Override
			public void onFail(Exception e) {
				if (view != null) {
					view.addFriendGroupFail(e);
				}
			}
		});
	}

	@Override
	public void renameFriendGroup(FriendGroup friendGroup,
			final String newName) {
		if (friendGroup == null) {
			return;
		}
		final FriendGroup finalFriendGroup = friendGroup;
		// Id 0 is refused locally with RenameDefaultGroupException, and no command runs.
		if (finalFriendGroup.getFriendGroupId() == 0) {
			if (view != null) {
				view.renameFriendGroupFail(new RenameDefaultGroupException());
			}
		} else {
			new RequestCommand<Void>() {
				@Override
				public Void execute() throws Exception {
					// The rename goes through the group object itself; a false result becomes a
					// FriendGroupException so onFail reports it.
					boolean result = finalFriendGroup
							.updateFriendGroupName(newName);
					if (result == false) {
						throw new FriendGroupException();
					}
					return null;
				}
			}.post(new CommandCallback<Void>() {
				@Override
				public void onSuccess(Void result) {
					notifyRenameSuccess(result);
				}

				@Override
				public void onFail(Exception e) {
					if (view != null) {
						view.renameFriendGroupFail(e);
					}
				}
			});
		}
	}

	private void notifyDeleteSuccess(Void result) {
		if (view != null) {
			view.deleteFriendGroupSuccess();
		}
	}

	private void notifyAddSuccess(FriendGroup result) {
		if (view != null) {
			view.addFriendGroupSuccess(result);
		}
	}

	private void notifyRenameSuccess(Void result) {
		if (view != null) {
			view.renameFriendGroupSuccess();
		}
	}

}
