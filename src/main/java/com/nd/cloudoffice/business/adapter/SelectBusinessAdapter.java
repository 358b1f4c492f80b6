/*
 * Feeds a list view with business opportunities, each row showing the business name, the customer
 * name and the owner, plus a check mark for selected entries. Rows are appended through
 * addmCustomerList and emptied with clear, each followed by a redraw. getmCustomers hands out the
 * adapter's own list, so callers read and change the isSelected flags on the same objects the rows
 * show.
 */
package com.nd.cloudoffice.business.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.entity.BusinessSelEnt;

import java.util.ArrayList;
import java.util.List;

public class SelectBusinessAdapter extends BaseAdapter {
    private Activity mContext;
    private List<BusinessSelEnt> mCustomers = new ArrayList<>();

    public SelectBusinessAdapter(Activity ctx) {
        mContext = ctx;
    }


    /**
     * Appends to the current list; only when the field is null does it take over the given list
     * itself, and in the append case the argument must be non-null since addAll would throw.
     */
    public void addmCustomerList(List<BusinessSelEnt> addmCustomerList) {
        if (mCustomers != null) {
            mCustomers.addAll(addmCustomerList);
        }else{
            mCustomers = addmCustomerList;
        }
        notifyDataSetChanged();
    }
    public void clear(){
        mCustomers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCustomers != null ? mCustomers.size() : 0;
    }

    @Override
    public BusinessSelEnt getItem(int position) {
        return mCustomers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        BusinessSelEnt info = mCustomers.get(position);

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_business, null);
            vh = new ViewHolder();
            vh.tv_bus_name = (TextView) convertView.findViewById(R.id.tv_bus_name);
            vh.tv_cus_name = (TextView) convertView.findViewById(R.id.tv_cus_name);
            vh.tv_owner = (TextView) convertView.findViewById(R.id.tv_owner);
            vh.itemSelect = (ImageView) convertView.findViewById(R.id.itemSelect);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Null names become empty text, and the check mark uses INVISIBLE rather than GONE so the
        // row keeps the same layout whether or not it is selected.
        vh.tv_bus_name.setText(info.getSbussName()==null?"":info.getSbussName());
        vh.tv_cus_name.setText(info.getScustomName()==null?"":info.getScustomName());
        vh.tv_owner.setText(info.getBussOwnerName()==null?"":info.getBussOwnerName());
        vh.itemSelect.setVisibility(info.isSelected()?View.VISIBLE:View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {

        public TextView tv_bus_name;
        public TextView tv_owner;
        public TextView tv_cus_name;

        public ImageView itemSelect;
    }

    public List<BusinessSelEnt> getmCustomers() {
        return mCustomers;
    }
}
