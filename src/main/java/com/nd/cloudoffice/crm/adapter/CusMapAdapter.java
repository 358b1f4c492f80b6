/*
 * Lists customers by name and address from an internal list. addmCustomerList appends a batch to
 * that list and clear empties it, and both redraw the list. getView inflates item_lv_map only for
 * a new row, keeps its two text views in a tag holder, and shows empty text for a null name or
 * address.
 */
package com.nd.cloudoffice.crm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.crm.entity.CusListEnt;
import com.nd.cloudoffice.crm.view.R;

import java.util.ArrayList;
import java.util.List;

public class CusMapAdapter extends BaseAdapter{

    private Activity mContext;
    /**
     * Starts empty and non-null, and addmCustomerList appends to it rather than replacing it.
     */
    private List<CusListEnt> mCustomers = new ArrayList<CusListEnt>();
    public CusMapAdapter(Activity context){
        mContext = context;
    }

    /**
     * Appends, so passing the same customers twice lists them twice. Call clear first to replace
     * the contents.
     */
    public void addmCustomerList(List<CusListEnt> customers){
        if(mCustomers !=null){
            mCustomers.addAll(customers);
        }else{
            mCustomers = customers;
        }
        notifyDataSetChanged();
    }

    public void clear(){
        mCustomers.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mCustomers!=null){
            return mCustomers.size();
        }else return 0;
    }

    @Override
    public Object getItem(int i) {
        // Unlike the home list adapter, this returns the customer entity itself.
        return mCustomers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        CusListEnt customer = mCustomers.get(i);
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_lv_map, null);
            holder = new ViewHolder();
            holder.tvName = (TextView)view.findViewById(R.id.tvName);
            holder.tvAddress = (TextView)view.findViewById(R.id.tvAddress);
            view.setTag(holder);
        }

        // Read from the tag for both new and recycled views, because the new-view branch stored
        // its holder just above.
        holder = (ViewHolder) view.getTag();
        holder.tvName.setText(customer.getCustomerName() == null ? "": customer.getCustomerName());
        holder.tvAddress.setText(customer.getsAddress() == null ? "": customer.getsAddress());
        return view;
    }

    private class ViewHolder{
        public TextView tvName;
        public TextView tvAddress;
        public LinearLayout llytCustomer;
    }
}
