/*
 * A friend list with check boxes, used to pick friends. It replaces the base list adapter with a
 * FriendSelectAdapter seeded with fixed friends (shown but locked) and preselected friends. Each
 * checkbox toggle is passed to an IFriendSelectChangeListener together with the adapter's current
 * selection. initSelectMode may run before or after the adapter exists: the values are always
 * stored, and are also pushed into the adapter when it is already built. onFriendAdded and
 * onFriendDeleted let outside code check or uncheck friends.
 */
package com.nd.module_im.friend.fragment;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.nd.module_im.friend.adapter.FriendNewAdapter;
import com.nd.module_im.friend.adapter.FriendSelectAdapter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.module_im.viewInterface.friend.IFriendSelectChangeListener;
import com.nd.module_im.viewInterface.friend.IFriendSelectMode;

import java.util.Collection;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSelectFragment extends FriendsNewFragment implements
		CompoundButton.OnCheckedChangeListener, IFriendSelectMode {

	private List<String> fixedFriends; // 默认选中好友列表（展示在列表中，但不可操作）
	private List<Friend> selectedFriends; // 指定选中的好友列表（已选中,可做操作）
	private IFriendSelectChangeListener listener;
	private FriendSelectAdapter selectAdapter;// 支持选择的好友列表适配器

	@Override
	protected boolean isLisenterFriendChanged() {
		return false;
	}

	@Override
	protected FriendNewAdapter getFriendListAdapter() {
		// Seeded from whatever the fields hold now; if initSelectMode has not run yet they are
		// null, and initSelectMode pushes the real values in later.
		selectAdapter = new FriendSelectAdapter(getActivity(), this);
		selectAdapter.initFixedFriends(fixedFriends);
		selectAdapter.initSelectedFriends(selectedFriends);
		return selectAdapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		Object tag = compoundButton.getTag();
		// The tag identifies the toggled friend row; toggles without a Friend tag, or with no
		// listener set, are ignored.
		if (listener != null && tag != null && tag instanceof Friend) {
			// The cast relies on mAdapter being the FriendSelectAdapter built in
			// getFriendListAdapter.
			FriendSelectAdapter friendSelectAdapter = (FriendSelectAdapter) mAdapter;
			// Read after the toggle, so the listener gets the selection with the change already
			// applied.
			Collection<Friend> selectedFriends = friendSelectAdapter.getSelectedFriends();
			if (isChecked) {
				listener.OnFriendSelectAdded(selectedFriends, (Friend) tag);
			} else {
				listener.OnFriendSelectDeleted(selectedFriends, (Friend) tag);
			}
		}
	}

	@Override
	public void initSelectMode(List<String> fixedFriends,
			List<Friend> selectedFriends, IFriendSelectChangeListener listener) {
		this.fixedFriends = fixedFriends;
		this.selectedFriends = selectedFriends;
		this.listener = listener;

		// Before the adapter exists the values are only stored; getFriendListAdapter applies them
		// when it builds the adapter.
		if (selectAdapter != null) {
			selectAdapter.initFixedFriends(this.fixedFriends);
			selectAdapter.initSelectedFriends(this.selectedFriends);
		}
	}

	@Override
	public void onFriendAdded(List<Friend> addedFriends) {
		if (selectAdapter != null) {
			// true checks the given friends; onFriendDeleted passes false to uncheck them.
			selectAdapter.setSelectFriends(addedFriends, true);
		}
	}

	@Override
	public void onFriendDeleted(List<Friend> deletedFriends) {
		if (selectAdapter != null) {
			selectAdapter.setSelectFriends(deletedFriends, false);
		}
	}

	@Override
	public void error(Throwable throwable) {
		Toast.makeText(getActivity(),
				ExceptionUtils.getDisplayMessage(getActivity(), throwable),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the adapter's contents once the list view has been torn down.
		mAdapter.clear();  
	}
}
