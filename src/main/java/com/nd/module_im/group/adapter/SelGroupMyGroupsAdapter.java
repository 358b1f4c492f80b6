/*
 * Backs a ListView of groups on the group-selection screen. Each row is a SelGroupsItemView that
 * receives the shared SelGroupsParam and the group's gid as a string, so the row can show and
 * change the selection. setData supplies the groups and the param together and refreshes the list.
 */
package com.nd.module_im.group.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.module_im.R;
import com.nd.module_im.group.bean.SelGroupsParam;
import com.nd.module_im.group.views.SelGroupsItemView;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

public class SelGroupMyGroupsAdapter extends BaseAdapter {


    private List<Group> groups = new ArrayList<>();
    private SelGroupsParam param;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The inflated layout's root must be a
        // SelGroupsItemView, or the cast below fails.
        if (convertView == null) {
            convertView = StyleUtils.getThemeInflater(parent.getContext(), R.style.im_chat_IMModuleTheme)
                    .inflate(R.layout.im_chat_sel_groups_list_item, parent, false);
        }

        Group group = getItem(position);
        SelGroupsItemView selGroupsItemView = (SelGroupsItemView) convertView;
        // Appending "" turns the gid into a String, the form that SelGroupsParam stores.
        selGroupsItemView.setData(param, group.getGid() + "");

        return convertView;
    }

    /**
     * A null list clears the rows. The param is replaced even then.
     */
    public void setData(List<Group> groups, SelGroupsParam selGroupsParam) {
        this.param = selGroupsParam;
        this.groups.clear();

        if (groups != null) {
            this.groups.addAll(groups);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Group getItem(int position) {
        // Returns null for a position outside 0 to size-1 instead of throwing.
        return position < 0 || position >= groups.size() ? null : groups.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
