/*
 * Feeds owner names to a multi-select grid, optionally framed by an "all" entry first and a "more"
 * entry after the first six owners. getView highlights every cell whose owner id is in the
 * selected id list. When showAll is set, only the "all" cell is highlighted instead. Each setter
 * stores its value and redraws, except the framing branch of setList.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.entity.OwnerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选GridView适配器
 *
 */
public class MultiGridAdapter extends BaseAdapter {

    /**
     * The constructor stores the caller's list itself, so setList's framing branch adds its
     * entries to that same list.
     */
    private List<OwnerEntity> owners = new ArrayList<OwnerEntity>();
    /**
     * Matched against each owner's lowner; empty until setSelectList is called.
     */
    private List<Long> selectedOwnerIds = new ArrayList<Long>();

    private boolean showAll = false;

    private Context context;

    public MultiGridAdapter(Context mContext, List<OwnerEntity> mList) {
        owners = mList;
        context = mContext;
    }

    public void setmIsShowAll(boolean showall) {
        showAll = showall;
        notifyDataSetChanged();
    }

    public void setSelectList(List<Long> selectList) {
        selectedOwnerIds = selectList;
        notifyDataSetChanged();
    }

    public void setList(List<OwnerEntity> list, boolean isShowMore) {

        // Appends to the current owners list without replacing it or calling notifyDataSetChanged.
        // Example: 10 owners give all, the first 6, then more (8 cells); exactly 6 also get more;
        // 4 give all plus 4.
        if (isShowMore) {
            // 默认添加“全部”
            OwnerEntity entity = new OwnerEntity();
            // Both synthetic entries use owner id 0, so a selected id of 0 highlights both of
            // them.
            entity.setLowner(0L);
            entity.setSownerName(context.getResources().getString(
                    R.string.cloudcontacts_text_all));
            owners.add(entity);

            if (Helper.isNotEmpty(list) && list.size() >= 6) {
                owners.addAll(list.subList(0, 6));

                // 至少6个时只取前6个，添加"更多"
                OwnerEntity entityMore = new OwnerEntity();
                entityMore.setLowner(0L);
                entityMore.setSownerName(context.getResources().getString(
                        R.string.cloudcontacts_text_more));
                owners.add(entityMore);
            } else {
                if (list != null) {
                    owners.addAll(list);
                }
            }
        } else {
            owners = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return owners == null ? 0 : owners.size();
    }

    @Override
    public Object getItem(int postion) {
        return owners.get(postion);
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh cell is inflated on every call and convertView is ignored.
        View view = View.inflate(context, R.layout.cloudcontacts_item_gridview,
                null);

        TextView itemTextView = (TextView) view.findViewById(R.id.itemTextView);
        // 设置默认背景
        itemTextView.setText(owners.get(position).getSownerName());
        itemTextView
                .setBackgroundResource(R.drawable.cloudcontacts_search_other_bg);
        itemTextView.setTextColor(context.getResources().getColor(
                R.color.gray_dark));
        OwnerEntity entity = (OwnerEntity) getItem(position);
        // Every cell starts in the default look and switches to the highlighted look if its owner
        // id equals any selected id.
        for (int i = 0; i < selectedOwnerIds.size(); i++) {
            if (entity.getLowner() == selectedOwnerIds.get(i).longValue()) {
                itemTextView
                        .setBackgroundResource(R.drawable.cloudcontacts_search_all_bg);
                itemTextView.setTextColor(context.getResources().getColor(
                        R.color.blue_light));
            }
        }

        // 全部
        if (showAll) {
            // The check compares the display name with the "all" string, so any owner with that
            // name is highlighted too. All other cells are reset, overriding the selection above.
            if (context.getResources()
                    .getString(R.string.cloudcontacts_text_all)
                    .equals(entity.getSownerName())) {
                itemTextView
                        .setBackgroundResource(R.drawable.cloudcontacts_search_all_bg);
                itemTextView.setTextColor(context.getResources().getColor(
                        R.color.blue_light));
            } else {
                itemTextView
                        .setBackgroundResource(R.drawable.cloudcontacts_search_other_bg);
                itemTextView.setTextColor(context.getResources().getColor(
                        R.color.gray_dark));
            }
        }


        return view;
    }
}
