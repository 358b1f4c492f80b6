/*
 * Keeps its own copy of the found friends and draws each one as an avatar and a name, using the
 * friend list row layout with its section header hidden. setFriends replaces the copy and redraws
 * the list, and getView reuses convertView when it is given one.
 */
package com.nd.module_im.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.NameCache;
import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/** Found friends: avatar and name; each row's tag is its friend. */
public class FriendSearchAdapter extends BaseAdapter {

    private final Context context;
    private final List<Friend> friends = new ArrayList<Friend>();

    public FriendSearchAdapter(Context context) {
        this.context = context;
    }

    public void setFriends(List<Friend> list) {
        friends.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) {
            friends.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Friend getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different friend after setFriends.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_chat_friendlist_friend_item, parent, false);
        Friend friend = friends.get(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.user_item_img_face);
        TextView name = (TextView) view.findViewById(R.id.user_item_tx_name);
        // The header is looked up by id and hidden only when the layout has one, so found friends
        // show no section letters.
        View header = view.findViewById(R.id.header_text);
        if (header != null) {
            header.setVisibility(View.GONE);
        }
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, friend.getUserId(), avatar, true);
        String remark = friend.getRemarkName();
        // The remark the user set comes first. With no remark, NameCache supplies the name by user
        // id.
        name.setText(!TextUtils.isEmpty(remark) ? remark : NameCache.instance.getName(context, friend.getUserId()));
        // The tag lets a click handler get the friend straight from the row view.
        view.setTag(friend);
        return view;
    }
}
