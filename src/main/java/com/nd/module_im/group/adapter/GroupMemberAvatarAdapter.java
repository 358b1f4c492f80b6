/*
 * Feeds a grid of group member avatars capped at eight cells, where the eighth cell becomes a
 * "more" icon when there are more than eight members. Rows reuse their inflated view by keeping
 * the ImageView as the view's tag.
 */
package com.nd.module_im.group.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 群成员Avatar适配器
 */
public class GroupMemberAvatarAdapter extends BaseAdapter {

    private List<GroupMember> members;
    private Context context;

    /**
     * 构造函数
     * @param mContext 上下文
     * @param groupMembers GroupMember列表
     */
    public GroupMemberAvatarAdapter(Context mContext, List<GroupMember> groupMembers) {
        context = mContext;
        members = groupMembers;
    }

    // 最多显示8个
    @Override
    public int getCount() {
        // Example: 12 members give 8 cells, 5 members give 5.
        return members.size() <= 8 ? members.size() : 8;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView memberAvatar;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_item_memberavatar, null);
            memberAvatar = (ImageView) convertView.findViewById(R.id.memberavataritem_avatar);
            convertView.setTag(memberAvatar);
        } else {
            memberAvatar = (ImageView) convertView.getTag();
        }

        GroupMember member = members.get(position);
        // 成员超过8个时，最后一格显示“更多”图标
        if (position >= 7 && members.size() > 8) {
            // Only position 7 can reach here, since the count is at most 8; with 12 members,
            // positions 0 to 6 show avatars and 7 shows the icon, while with exactly 8 all eight
            // show avatars.
            memberAvatar.setImageResource(R.drawable.chat_members_more);

        } else {
            AvatarManger.instance.displayAvatar(
                    MessageEntity.PERSON, member.getUri(),
                    memberAvatar, true);
        }

        return convertView;
    }
}
