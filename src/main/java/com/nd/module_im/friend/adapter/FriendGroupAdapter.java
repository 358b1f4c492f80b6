package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * The friend groups of the friend group screen: a check mark on the selected group (select
 * mode) or a delete button on each group but the default one (edit mode); the button's tag is
 * its group.
 */
public class FriendGroupAdapter extends FriendGroupManagerAdapter {

    public FriendGroupAdapter(Context context) {
        super(context);
    }

    public void setData(List<FriendGroup> groups) {
        setList(groups);
    }

    public void setGroupClickListener(View.OnClickListener listener) {
        setOnDeleteClickListener(listener);
    }

    public void setEditMode(boolean editMode) {
        setDeleteMode(editMode);
    }

    public void setSelectedPosition(int position) {
        setSelected(position);
    }

    public int getSelectedPosition() {
        return getSelected();
    }
}
