/*
 * Multi-selection adapter in which each TagEntity carries its own selected flag, so any number of
 * tags can be highlighted at once. The setSelectIndex methods and setSelectIndexs change those
 * flags on the list's own objects and then notify observers, which makes a listening layout
 * redraw. getSelTagStr reads the same flags back as text.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签多行Adapter
 */
public class TagMultiAdapter extends BaseAdapter {

    private Context mContext;
    private List<TagEntity> mList;

    static class ViewHolder {
        TextView tagBtn;
    }

    public TagMultiAdapter(Context context, List<TagEntity> list) {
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
        return position;
    }

    /**
     * Joins the names of selected tags with commas in list order, so selecting A and C out of A,
     * B, C gives "A,C". A null or empty list, or no selection, gives an empty string.
     */
    public String getSelTagStr() {
        List<TagEntity> tagList = null;
        String selTags = "";
        if (mList != null && mList.size() > 0) {
            tagList = new ArrayList<>();
            for (TagEntity entity : mList) {
                if (entity.isSelected()) {
                    tagList.add(entity);
                }
            }

            if (tagList != null && tagList.size() > 0) {
                for (int i = 0; i < tagList.size(); i++) {
                    // Only the last name is written without a trailing comma.
                    if (i == tagList.size() - 1) {
                        selTags += tagList.get(i).getSdimName();
                    } else {
                        selTags += tagList.get(i).getSdimName() + ",";
                    }

                }
            }
        }
        return selTags;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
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
        if (entity.isSelected()) {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_blue);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color
                    .common_white));// 模式选择
        } else {
            viewHolder.tagBtn.setBackgroundResource(R.drawable.shape_enterprise_white);
            viewHolder.tagBtn.setTextColor(mContext.getResources().getColor(R.color.enetrprise_grey_dark));// 模式选择
        }
        return convertView;
    }

    /**
     * Flips the flag at index. An index at or past the list size changes nothing, but observers
     * are still notified.
     */
    public void setSelectIndex(int index) {
        if (null != mList && mList.size() > index) {
            TagEntity entity = mList.get(index);
            if (entity.isSelected()) {
                entity.setSelected(false);
            } else {
                entity.setSelected(true);
            }
            mList.set(index, entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the flag outright instead of toggling, with the same bounds rule.
     */
    public void setSelectIndex(int index, boolean isSelect) {
        if (null != mList && mList.size() > index) {
            TagEntity entity = mList.get(index);
            entity.setSelected(isSelect);
            mList.set(index, entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Element i sets item i, with null read as false, so [true, null, false] selects only item 0.
     * The array must not be longer than the list, and items past its end keep their flags. A null
     * array does nothing and sends no notification.
     */
    public void setSelectIndexs(Boolean[] indexs) {
        if (indexs != null) {
            int i = 0;
            for (Boolean b : indexs) {
                if (null == b) {
                    b = false;
                }
                TagEntity entity = mList.get(i);
                entity.setSelected(b == null ? false : b);
                mList.set(i, entity);
                i++;
            }
            notifyDataSetChanged();
        }
    }

    public void updateList(List<TagEntity> list) {
        // A null list is ignored. Otherwise the new list replaces the old one, and its own flags
        // decide the highlighting.
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }
}
