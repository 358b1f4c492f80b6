/*
 * Lists friend groups for management. Outside delete mode the row at selectedPosition gets a check
 * mark. In delete mode every group except the one with id 0 shows a delete button, and that
 * button's tag carries the group for the shared click listener.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

public class FriendGroupManagerAdapter extends BaseAdapter{
	private List<FriendGroup> friendGroups;
	private boolean deleteMode = false;
	/**
	 * -1 means no row is selected; setSelected does not redraw, so callers must notify the adapter
	 * themselves.
	 */
	private int selectedPosition = -1;
	private View.OnClickListener deleteClickListener;
    private Context context;

	public FriendGroupManagerAdapter(Context ctx){
        context = ctx;
	}
	
	public void setDeleteMode(boolean delMode){
		deleteMode = delMode;
		notifyDataSetChanged();
	}
	
	public void setSelected(int position){
		selectedPosition = position;
	}
	
	public int getSelected(){
		return selectedPosition;
	}
	
	public void setOnDeleteClickListener(View.OnClickListener listener){
		deleteClickListener = listener;
	}
	
	/**
	 * 此函数必须在对象创建后优先调用
	 * @param friendsGroup
	 */
	public void setList(List<FriendGroup> friendsGroup){
		this.friendGroups = friendsGroup;
	}
	
	@Override
	public int getCount() {
		return friendGroups != null ? friendGroups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return ((friendGroups != null) && (position>-1) && (position<friendGroups.size())) ? friendGroups.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.im_chat_friend_group_manager_item, null);
			holder.selectedImage = (ImageView)convertView.findViewById(R.id.friend_group_item_selected);
			holder.nameText = (TextView)convertView.findViewById(R.id.tv_friends_group_name);
			holder.deleteButton = (ImageView)convertView.findViewById(R.id.iv_delete_friend_group);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The list is indexed directly, and a null entry leaves the recycled row showing whatever
		// it held before.
		final FriendGroup friendGroup = friendGroups.get(position);
		if(friendGroup != null){
			holder.nameText.setText(friendGroup.getFriendGroupName());
			if(deleteMode && friendGroup.getFriendGroupId()!=0){// 系统默认的分组不支持删除
				holder.deleteButton.setVisibility(View.VISIBLE);
				// The listener reads the FriendGroup back from the view's tag to know which group
				// to delete.
				holder.deleteButton.setTag(friendGroup);
				holder.deleteButton.setOnClickListener(deleteClickListener);
			}else{
				holder.deleteButton.setVisibility(View.GONE);
			}
			// Delete mode hides the check mark even on the selected row.
			if(!deleteMode && position == selectedPosition){
				holder.selectedImage.setImageResource(R.drawable.chat_btn_check_on);
			}else{
				// Resource id 0 clears the image rather than loading one.
				holder.selectedImage.setImageResource(0);
			}
		}
		
		return convertView;
	}
	
	private static class ViewHolder{
		ImageView selectedImage;
		TextView nameText;
		ImageView deleteButton;
	}
}
