/*
 * Feeds a list view with customers, each row showing the customer name, the owner name and a check
 * mark for selected entries. Customers are appended through addmCustomerList and removed with
 * clear, each followed by a redraw. getmCustomers returns the same list the rows are drawn from,
 * so selection flags changed on it show up after the next redraw.
 */
package com.nd.cloudoffice.business.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.entity.Customer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SelectCusAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Customer> mCustomers = new ArrayList<>();

    public SelectCusAdapter(Activity ctx) {
        mContext = ctx;
    }


    /**
     * Builds options for loading a company logo: the default logo while loading, for an empty URI
     * and on failure, caching in memory and on disk, RGB_565 decoding and a 100 ms fade-in.
     */
    private DisplayImageOptions getImageOptions() {
        DisplayImageOptions imageOptions;


        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bus_company_logo)
                .showImageForEmptyUri(R.drawable.bus_company_logo)
                .showImageOnFail(R.drawable.bus_company_logo)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
        return imageOptions;
    }

    /**
     * Appends after the existing customers and then redraws; a null argument fails in addAll while
     * the field holds a list, which it does from construction on.
     */
    public void addmCustomerList(List<Customer> addmCustomerList) {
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
        // Reports zero rather than failing when the list field is null.
        return mCustomers != null ? mCustomers.size() : 0;
    }

    @Override
    public Customer getItem(int position) {
        return mCustomers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        Customer info = mCustomers.get(position);

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_cus, null);
            vh = new ViewHolder();
            vh.headPic = (ImageView) convertView.findViewById(R.id.headPic);
            vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
            vh.tvOwner = (TextView) convertView.findViewById(R.id.tvOwner);
            vh.itemSelect = (ImageView) convertView.findViewById(R.id.itemSelect);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every field is reset on each bind because a recycled row carries the last customer's
        // values; null names show as empty text, and INVISIBLE keeps the check mark's space so
        // rows don't shift when the selection changes.
        vh.tvName.setText(info.getsCustomName()==null?"":info.getsCustomName());
        vh.tvOwner.setText(info.getsOwnerPesonName()==null?"":info.getsOwnerPesonName());
        vh.itemSelect.setVisibility(info.isSelected()?View.VISIBLE:View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {

        public ImageView headPic;
        public TextView tvName;
        public TextView tvOwner;

        public ImageView itemSelect;
    }

    public List<Customer> getmCustomers() {
        return mCustomers;
    }
}
