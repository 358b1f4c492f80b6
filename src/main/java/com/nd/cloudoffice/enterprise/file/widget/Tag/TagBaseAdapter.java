/*
 * Single-selection adapter that turns a list of TagEntity into tag views and highlights only the
 * position held in mClickTemp. setSelectIndex changes that position and notifies observers, so a
 * layout listening to this adapter rebuilds its tags with the new colors.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;

import java.util.List;

/**
 * 标签管理云标签层 Adapter
 */
public class TagBaseAdapter extends BaseAdapter {

    private Context mContext;
    private List<TagEntity> mList;
    /**
     * Selected position, or -1 when nothing is selected.
     */
    private int mClickTemp = -1;

    static class ViewHolder {
        TextView tagBtn;
    }

    public TagBaseAdapter(Context context, List<TagEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TagEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay tied to an entity across updateList.
        return position;
    }

    public int getSelectIndex() {
        return mClickTemp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A passed-in view reuses the holder stored in its tag; otherwise the item layout is
        // inflated and its tag_btn is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TagEntity entity = mList.get(position);
        viewHolder.tagBtn.setText(entity.getSdimName());

        // 为标签加载图片与颜色
        if (mClickTemp == position) {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_blue);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color
                    .common_white));// 模式选择
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_white);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color
                    .enetrprise_grey_dark));// 模式选择
        }
        return convertView;
    }

    /**
     * Toggle: passing the selected index again clears it to -1, so 3 then 3 leaves nothing
     * selected, while 3 then 5 moves the selection to 5.
     */
    public void setSelectIndex(int index) {
        if (index == mClickTemp) {
            mClickTemp = -1;
        } else {
            mClickTemp = index;
        }
        notifyDataSetChanged();
    }

    public void updateList(List<TagEntity> list) {
        // A null list is ignored and sends no notification.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

}
