/*
 * Shows group search results in a RecyclerView: each row has the group name with the first
 * case-insensitive match of the current keyword colored, a member count and introduction taken
 * from the group's detail map, and the group avatar. Tapping a row starts
 * SearchGroupDetailActivity with the group's gid. setGroups replaces the list and addGroups
 * appends to it. Both store the keyword that onBindViewHolder uses for highlighting, then refresh
 * every row.
 */
package com.nd.module_im.group.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.group.activity.SearchGroupDetailActivity;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 大群搜索适配器
 */
public class SearchGroupAdapter extends RecyclerView.Adapter<SearchGroupAdapter.GroupVH> {

    /**
     * The adapter's own list. Callers' lists are copied into it with addAll, so later changes to a
     * passed list do not show here.
     */
    private List<Group> groups = new ArrayList<>();

    /**
     * Shared by every row. addGroups overwrites it, so rows added earlier are re-highlighted with
     * the newest keyword. Null or empty turns highlighting off.
     */
    private String keyword;

    public SearchGroupAdapter(String key, List<Group> pGroups) {
        setGroups(key, pGroups);
    }

    /**
     * Returns the live internal list. Changes made through it reach the adapter without any notify
     * call.
     */
    public List<Group> getGroups() {
        return groups;
    }

    /**
     * A null or empty list adds nothing, but the keyword is still replaced and the whole list is
     * still refreshed.
     */
    public void addGroups(String key, List<Group> pPGroupList) {
        keyword = key;
        if (pPGroupList != null && pPGroupList.size() > 0) {
            groups.addAll(pPGroupList);
        }
        notifyDataSetChanged();
    }

    /**
     * Clearing first means a null or empty list leaves the results empty.
     */
    public void setGroups(String key, List<Group> pGroups) {
        keyword = key;
        groups.clear();
        if (pGroups != null && pGroups.size() > 0) {
            groups.addAll(pGroups);
        }
        notifyDataSetChanged();
    }

    @Override
    public GroupVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme)
                .inflate(R.layout.im_chat_search_group_list_item, parent, false);
        return new GroupVH(view);
    }

    @Override
    public void onBindViewHolder(final GroupVH holder, final int position) {
        if (groups != null && groups.size() > position) {
            final Group group = groups.get(position);
            if (group != null) {
                String groupName = group.getGroupName();
                // The match ignores case because both sides are upper-cased. For example, the name
                // "Java Team" with the keyword "team" gives "JAVA TEAM", which contains "TEAM".
                if (!TextUtils.isEmpty(keyword) && groupName.toUpperCase().contains(keyword.toUpperCase())) {
                    SpannableString spannableString = new SpannableString(groupName);
                    int spanColor = holder.itemView.getContext().getResources()
                            .getColor(R.color.im_chat_search_group_key_span_color);
                    // Only the first occurrence is colored. For "Java Team" with "team", spanStart
                    // is 5 and spanEnd is 5 + 4 = 9, so the characters "Team" get the color.
                    int spanStart = groupName.toUpperCase().indexOf(keyword.toUpperCase());
                    int spanEnd = spanStart + keyword.length();
                    spannableString.setSpan(new ForegroundColorSpan(spanColor), spanStart, spanEnd, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The highlighted SpannableString is passed here in place of the plain group,
                    // which is used by the no-match branch.
                    holder.nameView.setText(GroupUtil.getGroupNameWithTag(spannableString, group));
                } else {
                    holder.nameView.setText(GroupUtil.getGroupNameWithTag(group));
                }

                // Every branch sets the visibility both ways because holders are recycled. Without
                // the GONE branches, a reused row could keep the previous group's count or
                // introduction.
                if (group.getGroupDetail() != null) {
                    Map<String, Object> groupDetail = group.getGroupDetail();
                    if (groupDetail.containsKey("member_num")) {
                        // The cast means member_num must be stored as an Integer in the detail
                        // map.
                        int count = (int) groupDetail.get("member_num");
                        String countStr = holder.itemView.getContext().getString(R.string.im_chat_group_member_count_display, count);
                        holder.memberCountView.setText(countStr);
                        holder.memberCountView.setVisibility(View.VISIBLE);
                    } else {
                        holder.memberCountView.setVisibility(View.GONE);
                    }

                    // The introduction is shown only when the key exists and its value is a
                    // non-empty String.
                    if (groupDetail.containsKey("introduction") && !TextUtils.isEmpty((String)groupDetail.get("introduction"))) {
                        holder.introView.setText((String) groupDetail.get("introduction"));
                        holder.introView.setVisibility(View.VISIBLE);
                    } else {
                        holder.introView.setVisibility(View.GONE);
                    }

                } else {
                    holder.memberCountView.setVisibility(View.GONE);
                    holder.introView.setVisibility(View.GONE);
                }

                // The avatar is looked up by the gid as a string, under the group entity type.
                AvatarManger.instance.displayAvatar(MessageEntity.GROUP, String.valueOf(group.getGid()), holder.headImage, true);

                // A new listener replaces the old one on every bind. It reads the gid from the
                // list at click time, using the position captured here.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(holder.itemView.getContext(), SearchGroupDetailActivity.class);

                        intent.putExtra("KEY_GID", groups.get(position).getGid());
                        holder.itemView.getContext().startActivity(intent);
                    }
                });
            }

        }
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    public static class GroupVH extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameView;
        TextView memberCountView;
        TextView introView;

        public GroupVH(View itemView) {
            super(itemView);
            headImage = (ImageView) itemView.findViewById(R.id.chat_search_group_result_head_image);
            nameView = (TextView) itemView.findViewById(R.id.chat_search_group_result_name);
            memberCountView = (TextView) itemView.findViewById(R.id.chat_search_group_member_count);
            introView = (TextView) itemView.findViewById(R.id.chat_search_group_intro);
        }
    }
}
