/*
 * Shows customer contacts as list rows containing an avatar, name, mobile number, post and owner
 * name, reusing inflated rows through a ViewHolder stored as the row's tag. Tapping a row opens
 * the personal detail screen for that contact's link id through IntentHelp. The constructor keeps
 * the caller's list by reference, so a null list makes getCount throw.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.crm.common.IntentHelp;
import com.nd.cloudoffice.crm.entity.CusContacts;
import com.nd.cloudoffice.crm.util.ImageUtils;
import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CrmContactsAdapter extends BaseAdapter {

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public List<CusContacts> mData = new ArrayList<>();
    private Context mContext;

    public CrmContactsAdapter(Context context, List<CusContacts> data) {
        mContext = context;
        mData = data;
        // Never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the list order and are not tied to a
        // particular contact.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a row that is not recycled is inflated and has its child views looked up; a
        // recycled row recovers them from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_cus_contact, null);
            holder.rivAvatar = (RoundImageView) convertView.findViewById(R.id.rIv_Head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.tv_Mobile);
            holder.tvSpost = (TextView) convertView.findViewById(R.id.tv_Post);
            holder.tvOwner = (TextView) convertView.findViewById(R.id.tv_Owner);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CusContacts contact = mData.get(position);
        // The avatar comes from the contact's head URL, displayed with the shared personal image
        // options.
        ImagesLoader.getInstance(mContext).displayImage(contact.getHeadUrl(), holder.rivAvatar, ImageUtils.personalImageOption);
        holder.tvName.setText(contact.getSlinkName());
        holder.tvPhone.setText(contact.getSmainMobPhone());
        holder.tvSpost.setText(contact.getSpost());
        holder.tvOwner.setText(contact.getSownerName());
        // A new listener is attached on every bind, replacing the one from the row's previous
        // contact, so a tap opens the contact currently shown; contact is final so the listener
        // can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            {
                // Never runs; only references Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                IntentHelp.toDetailPersonalActivity(mContext, contact.getLinkId(), null);
            }
        });

        return convertView;
    }

    private class ViewHolder {

        TextView tvName;
        TextView tvPhone;
        TextView tvSpost;
        TextView tvOwner;
        RoundImageView rivAvatar;
        View vLine;

        private ViewHolder() {
            // Never runs; only references Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
