/*
 * Lists AMap POI results, one row per PoiItem, with the title and the snippet text and a marker
 * view shown only on the row whose index equals checkPosition. setDataList swaps the list and
 * setPosition moves the marker. Neither calls notifyDataSetChanged, so the caller must refresh the
 * list afterwards.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 地图列表
 */
public class MapListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Index of the marked row; the default 0 marks the first row, and an index outside the list
     * marks none.
     */
    private int checkPosition = 0;
    private List<PoiItem> dataList;

    public MapListAdapter(Context context,int position, List<PoiItem> dataList) {
        mContext = context;
        this.checkPosition = position;
        this.dataList = dataList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Needs a non-null list and an in-range position, because nothing here checks either.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chat_publish_complete_map_item, null);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textAddress = (TextView) convertView.findViewById(R.id.text_address);
            holder.imageView = convertView.findViewById(R.id.image_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads the item straight from the list, so the list must not shrink while the rows are
        // being bound.
        holder.textName.setText(dataList.get(position).getTitle());
        holder.textAddress.setText(dataList.get(position).getSnippet());
        // Both branches are needed because a recycled row may have been the marked row before.
        if (checkPosition == position)
            holder.imageView.setVisibility(View.VISIBLE);
        else
            holder.imageView.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder {
        TextView textName;
        TextView textAddress;
        View imageView;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    /**
     * Replaces only the reference; call notifyDataSetChanged on this adapter to redraw.
     */
    public void setDataList(List<PoiItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * Moves the marker in the stored state only; the rows change after the next
     * notifyDataSetChanged.
     */
    public void setPosition(int position) {
        this.checkPosition = position;
    }
}
