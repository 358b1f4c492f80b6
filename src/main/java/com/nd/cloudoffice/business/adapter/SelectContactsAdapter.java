/*
 * Feeds a list view with contacts, each row showing an avatar, the contact name, the customer name
 * and a check mark for selected entries. The list grows through addmCustomerList and is emptied
 * with clear, each followed by a redraw, and getmCustomers returns the same list the rows are
 * drawn from. Avatars with a URL are loaded through ImagesLoader with the options from
 * getImageOptions; rows without one get the default avatar directly.
 */
package com.nd.cloudoffice.business.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.entity.Contacts;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Contacts> mCustomers;

    public SelectContactsAdapter(Activity ctx) {
        mCustomers = new ArrayList<>();
        mContext = ctx;
    }


    /**
     * Builds a fresh options object on each call, so one is made for every row bound with a URL;
     * the default avatar stands in while loading, for an empty URI and on failure, and images are
     * cached in memory and on disk, decoded as RGB_565 (two bytes per pixel instead of four) and
     * faded in over 100 ms.
     */
    private DisplayImageOptions getImageOptions() {
        DisplayImageOptions imageOptions;


        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bus_default_avatar)
                .showImageForEmptyUri(R.drawable.bus_default_avatar)
                .showImageOnFail(R.drawable.bus_default_avatar)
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
     * Appends the given contacts after those already shown and redraws; the argument must be
     * non-null, since addAll would throw on it.
     */
    public void addmCustomerList(List<Contacts> addmCustomerList) {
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
    public Contacts getItem(int position) {
        return mCustomers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        Contacts contacts = mCustomers.get(position);

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_select_contacts, null);
            vh = new ViewHolder();
            vh.headPic = (ImageView) convertView.findViewById(R.id.headPic);
            vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
            vh.tvCusName = (TextView) convertView.findViewById(R.id.tvCusName);
            vh.itemSelect = (ImageView) convertView.findViewById(R.id.itemSelect);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The avatar is set on both branches because a recycled row would otherwise keep the
        // previous contact's picture; resetViewBeforeLoading also clears it while a new image
        // loads.
        if(!TextUtils.isEmpty(contacts.getHeadUrl())){
            ImagesLoader.getInstance(mContext).displayImage(contacts.getHeadUrl(),vh.headPic,getImageOptions());
        }else{
            vh.headPic.setImageResource(R.drawable.bus_default_avatar);
        }
        vh.tvName.setText(contacts.getSlinkName()==null?"":contacts.getSlinkName());
        vh.tvCusName.setText(contacts.getScustName()==null?"":contacts.getScustName());
        vh.itemSelect.setVisibility(contacts.isSelected()?View.VISIBLE:View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {

        public ImageView headPic;
        public TextView tvName;
        public TextView tvCusName;

        public ImageView itemSelect;
    }

    public List<Contacts> getmCustomers() {
        return mCustomers;
    }
}
