/*
 * Shows a list of TagEntity items as buttons, each labelled with the entity's getSdimName value.
 * Each row is inflated from item_enterprise_tag_selected only once and then recycled. A ViewHolder
 * stored as the row's tag means the button lookup also happens only once per row. The adapter
 * keeps the caller's list by reference, and updateList swaps in a new list and redraws.
 */
package com.nd.cloudoffice.enterprise.file.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.cloudoffice.enterprise.file.R;

import java.util.List;

public class TagSelAdapter extends BaseAdapter {
    static class ViewHolder {
        /**
         * Cached button of one row, filled when the row is first inflated.
         */
        Button tagBtn;
    }
    private Context mContext = null;
    private List<TagEntity> mList = null;
    
    public TagSelAdapter(Context ctx, List<TagEntity> list) {
        mContext = ctx;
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
        // Ids are just positions, so they do not stay attached to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the holder is created and attached
        // here; later calls get it back through getTag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_tag_selected, null);
            holder = new ViewHolder();
            holder.tagBtn = (Button)convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        TagEntity tagEntity = mList.get(position);
        holder.tagBtn.setText(tagEntity.getSdimName());
        return convertView;
    }
    
    public void updateList(List<TagEntity> list) {
        // A null list is ignored: the old data stays and no redraw happens.
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }
}
