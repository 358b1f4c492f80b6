/*
 * Renders CloudComponentItem entries as grid cells. Each cell shows the item's icon and name, a
 * badge while the item is flagged new, and a vertical divider except at positions divisible by
 * three. Tapping a cell writes false under the item's key in the default shared preferences, then
 * opens the item's address through the app factory. Items arrive through setComponentItems; until
 * then the count is zero.
 */
package com.nd.erp.cloudoffice.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.erp.cloudoffice.entity.CloudComponentItem;
import com.nd.erp.cloudoffice.view.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;

public class CloudComponentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CloudComponentItem> mCloudComponentItems = null;

    public CloudComponentAdapter(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setComponentItems is
        // called.
        return mCloudComponentItems == null ? 0 : mCloudComponentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Position must be within the current list; the item is read before any view work.
        final CloudComponentItem cloudComponentItem = mCloudComponentItems.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cloud_component, null);
            holder = new ViewHolder();
            holder.mRlytComponent = (RelativeLayout) convertView.findViewById(R.id.rlyt_component);
            holder.mIvComponent = (ImageView) convertView.findViewById(R.id.iv_component);
            holder.mIvComponentNew = (ImageView) convertView.findViewById(R.id.iv_componentNew);
            holder.mTvComponent = (TextView) convertView.findViewById(R.id.tv_component);
            holder.mHorDiv = convertView.findViewById(R.id.div_hor);
            holder.mVerDiv = convertView.findViewById(R.id.div_ver);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions 0, 3, 6 and so on hide the vertical divider, while 1, 2, 4 and 5 show it.
        // INVISIBLE rather than GONE keeps the space the divider takes.
        if (position % 3 == 0) {
            holder.mVerDiv.setVisibility(View.INVISIBLE);
        }else {
            holder.mVerDiv.setVisibility(View.VISIBLE);
        }

        // Set in both branches because a recycled cell keeps the previous item's badge visibility.
        if (cloudComponentItem.isNew) {
            holder.mIvComponentNew.setVisibility(View.VISIBLE);
        }else {
            holder.mIvComponentNew.setVisibility(View.GONE);
        }
        holder.mIvComponent.setImageResource(cloudComponentItem.resId);
        holder.mTvComponent.setText(cloudComponentItem.componentName);

        // The listener goes on the inner layout and is replaced on each bind, so it always
        // captures the item currently shown.
        holder.mRlytComponent.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor edit = sp.edit();
                // Writes false for this item's key and commits synchronously, so the value is
                // stored before navigation starts.
                edit.putBoolean(cloudComponentItem.key,false);
                edit.commit();
                AppFactory.instance().goPage(context, cloudComponentItem.address);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public RelativeLayout mRlytComponent;
        public ImageView mIvComponent;
        public ImageView mIvComponentNew;
        public TextView mTvComponent;
        public View mHorDiv;
        public View mVerDiv;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    public void setComponentItems(ArrayList<CloudComponentItem> cloudComponentItems) {
        // Stores the list by reference and redraws; passing null empties the grid.
        mCloudComponentItems = cloudComponentItems;
        notifyDataSetChanged();
    }
}
