/*
 * Feeds a product's tag names to a list-style view, one TextView row per TagEntity, and recycles
 * row views through a ViewHolder stored in the view tag. updateList swaps in a new list only when
 * it is non-null and non-empty.
 */
package com.nd.cloudoffice.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.widget.Tag.TagEntity;

import java.util.List;

/**
 * 产品详情中标签列表adapter
 */
public class ProductTagAdapter extends BaseAdapter {

    private Context mContext;
    private List<TagEntity> mList;
    
    public ProductTagAdapter(Context mContext, List<TagEntity> mList) {
        super();
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_product_detail_tag_two, null);
            holder = new ViewHolder();
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_product_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        //填充数据到View
        TagEntity item = mList.get(position);
        holder.tagText.setText(item.getSdimName());

        return convertView;
    }

    public void updateList(List<TagEntity> mList) {
        // A null or empty list keeps the current tags, so this method cannot clear the view.
        if (mList != null && mList.size() > 0) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder {
        TextView tagText;  // 标签 名称
    }
}
