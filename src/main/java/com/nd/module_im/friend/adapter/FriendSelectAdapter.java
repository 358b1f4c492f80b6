/*
 * Extends the friend list with a checkbox on each row for choosing several friends. Selection is a
 * map from user id to Friend, so choosing the same user twice keeps a single entry. Fixed user ids
 * show checked and disabled, and a row click cannot toggle them. Checkbox and row clicks go
 * through onClick into applyCheckState, which updates the map and then tells the supplied
 * OnCheckedChangeListener. The bulk methods change the map and redraw without calling that
 * listener. The checkbox's tag holds the row's Friend and links binding to clicks.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.contact.FriendView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSelectAdapter extends FriendNewAdapter implements View.OnClickListener {
    private HashSet<String> fixedUris = new HashSet<String>();
    private HashMap<String, Friend> selectedFriends = new HashMap<String, Friend>();
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public FriendSelectAdapter(Context context, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        super(context);
        this.checkedChangeListener = checkedChangeListener;
    }

    private boolean isFixed(String userId) {
        // Membership test on user id; an id not in the set is not fixed.
        return fixedUris != null ? fixedUris.contains(userId) : false;
    }

    private boolean isSelected(String userId) {
        return selectedFriends != null ? selectedFriends.containsKey(userId) : false;
    }

    /**
     * A null list leaves the previous fixed set as it was; there is no redraw, so call this before
     * the data is shown or refresh afterwards.
     */
    public void initFixedFriends(List<String> userIds) {
        if (userIds != null) {
            fixedUris.clear();
            for (String userId : userIds) {
                fixedUris.add(userId);
            }
        }
    }

    /**
     * Replaces the whole selection; as with initFixedFriends, a null list changes nothing and
     * there is no redraw.
     */
    public void initSelectedFriends(List<Friend> friends) {
        if (friends != null) {
            selectedFriends.clear();
            for (Friend friend : friends) {
                selectedFriends.put(friend.getUserId(), friend);
            }
        }
    }

    public void selectFriend(Friend friend) {
        if (friend != null) {
            selectedFriends.put(friend.getUserId(), friend);
            notifyDataSetChanged();
        }
    }

    public void unselectFriend(Friend friend) {
        if (friend != null) {
            selectedFriends.remove(friend.getUserId());
            notifyDataSetChanged();
        }
    }

    /**
     * isCheck true adds every given friend and false removes them, keyed by user id; the change
     * listener is not called.
     */
    public void setSelectFriends(List<Friend> friends, boolean isCheck) {
        if (friends != null) {
            if (isCheck) {
                for (Friend friend : friends) {
                    selectedFriends.put(friend.getUserId(), friend);
                }
            } else {
                for (Friend friend : friends) {
                    selectedFriends.remove(friend.getUserId());
                }
            }
            notifyDataSetChanged();
        }
    }

    public Collection<Friend> getSelectedFriends() {
        // A live view of the map's values, so later selections change it.
        return selectedFriends.values();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View returnView = super.getView(position, convertView, parent);
        FriendView contactItemView = (FriendView) returnView.findViewById(R.id.friendView);

        CheckBox checkBox;
        // The parent inflates a fresh row only when convertView is null, so only then is a
        // checkbox added; a recycled row already holds one in its extend area.
        if (convertView == null) {
            // 创建checkbox
        	checkBox = (CheckBox) View.inflate(parent.getContext(), R.layout.im_chat_friendlist_friend_select_btn, null);
			contactItemView.addExtendView(checkBox);
            checkBox.setOnClickListener(this);
            contactItemView.setOnClickListener(this);
        } else {
            // 取出已有的checkbox
        	checkBox = (CheckBox) contactItemView.getExtendView();
        }

        final Friend friend = mContacts.get(position);
        if (friend != null) {
            // Fixed takes precedence over selection: the box is checked and locked.
            if (isFixed(friend.getUserId())) {
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
            } else {
                checkBox.setEnabled(true);
                if (isSelected(friend.getUserId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        } else {
            checkBox.setEnabled(false);
            checkBox.setChecked(false);
        }

        // Rebound on every bind so clicks on a recycled checkbox act on the friend now shown.
        checkBox.setTag(friend);

        return returnView;
    }

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A CheckBox toggles itself before its click listener runs, so applyCheckState reads the
		// new state.
		if ( id == R.id.user_item_checkbox ) {
			if ( view instanceof CheckBox ) {
				applyCheckState((CheckBox) view);
			}
		} else {
			if ( view instanceof FriendView ) {
				FriendView friendView = (FriendView) view;
				CheckBox checkBox = (CheckBox) friendView.getExtendView();
	            Friend friend = (Friend) checkBox.getTag();
	            if ( friend != null && !isFixed(friend.getUserId()) ) {
	                // A click on the row body toggles the box by hand, then records it the same
	                // way a checkbox click does.
	                checkBox.setChecked(!checkBox.isChecked());
	                applyCheckState(checkBox);
	            }
			}
		}
	}
	
	private void applyCheckState(CheckBox view) {
		boolean checked = view.isChecked();
		Friend friend = (Friend) view.getTag();
        if (friend != null) {
            if (checked) {
                selectedFriends.put(friend.getUserId(), friend);
            } else {
                selectedFriends.remove(friend.getUserId());
            }
        }
        // The listener hears every change, even when the tag holds no friend.
        if ( checkedChangeListener != null ) {
        	checkedChangeListener.onCheckedChanged(view, checked);
        }
	}
}
