/*
 * Shows contact search results, marking the search keyword in red inside the contact name and
 * inside the phone number chosen for each row. updateListView replaces the results and the keyword
 * together, so the highlights always match the current search. A tap passes the row position to
 * the ItemHandler, which must be set through setItemHandler before any row is tapped.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.PhoneEntity;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;

import java.util.List;

public class ContactsSearchAdapter extends BaseAdapter {
    private List<ContactsEntity> dataList;
    private Context context;
    private ItemHandler itemHandler;
    /**
     * Text searched for in names and numbers. Each highlight range starts where the keyword is
     * found and spans its length.
     */
    private String keyword;

    public void setItemHandler(ItemHandler itemHandler) {
        this.itemHandler = itemHandler;
    }

    public ContactsSearchAdapter(Context context, List<ContactsEntity> mData,
                                 String keyword) {
        this.dataList = mData;
        this.context = context;
        this.keyword = keyword;
    }

    public void updateListView(List<ContactsEntity> list, String keyword) {
        this.dataList = list;
        this.keyword = keyword;
        ContactsSearchAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ContactsSearchViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cloudcontacts_item_search, null);
            viewHolder = new ContactsSearchViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.txv_ct_name);
            viewHolder.ownerView = (TextView) convertView.findViewById(R.id.txv_ct_oname);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.txv_ct_phone);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.txv_ct_time);
            viewHolder.followIcon = (ImageView) convertView.findViewById(R.id.imv_ct_follow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactsSearchViewHolder) convertView.getTag();
        }

        final ContactsEntity entity = (ContactsEntity) this.getItem(position);

        // The name is set as plain text, then recoloured from the first keyword match. For the
        // name "Zhang Wei" and the keyword "Wei", indexOf gives 6 and characters 6 to 9 turn red.
        if (Helper.isNotEmpty(entity.getSlinkName())) {
            int tstart = entity.getSlinkName().indexOf(keyword);
            if (tstart >= 0) {
                viewHolder.nameView.setText(entity.getSlinkName());
                TextViewUtil.setTextColor(viewHolder.nameView, entity.getSlinkName(), Color.parseColor("#F00000"), tstart, keyword.length() + tstart);
            } else {
                viewHolder.nameView.setText(entity.getSlinkName());
            }
        } else {
            viewHolder.nameView.setText("");
        }

        viewHolder.ownerView.setText(entity.getSownerName());

        // Phone choice order: a matching mobile number, then a matching fixed number, then the
        // first mobile number, then the first fixed number, else blank.
        boolean matched = false;
        if (Helper.isNotEmpty(entity.getSmobPhoneList())) {
            // Every matching number overwrites the text, so the last match is the one shown. With
            // mobiles 13800001111 and 13900002222 and the keyword 0000, both match, and
            // 13900002222 is shown with characters 3 to 7 red.
            for (int i = 0; i < entity.getSmobPhoneList().size(); i++) {
                String mobile =  ((PhoneEntity) entity.getSmobPhoneList().get(i)).getPhone();
                int tstart = mobile.indexOf(keyword);
                if (tstart >= 0) {
                    viewHolder.phoneView.setText(mobile);
                    TextViewUtil.setTextColor(viewHolder.phoneView, mobile, Color.parseColor("#F00000"), tstart, keyword.length() + tstart);
                    matched = true;
                }
            }
        }
        // Fixed numbers are searched only when no mobile number matched.
        if (!matched && Helper.isNotEmpty(entity.getSfixPhoneList())) {
            for (int i = 0; i < entity.getSfixPhoneList().size(); i++) {
                String phone =  ((PhoneEntity) entity.getSfixPhoneList().get(i)).getPhone();
                int tstart = phone.indexOf(keyword);
                if (tstart >= 0) {
                    viewHolder.phoneView.setText(phone);
                    TextViewUtil.setTextColor(viewHolder.phoneView, phone, Color.parseColor("#F00000"), tstart, keyword.length() + tstart);
                    matched = true;
                }
            }
        }
        // With no match, the first number is shown without a highlight. The blank case clears any
        // text left by a recycled row.
        if (!matched && Helper.isNotEmpty(entity.getSmobPhoneList())) {
            String mobile = ((PhoneEntity) entity.getSmobPhoneList().get(0)).getPhone();
            viewHolder.phoneView.setText(mobile);
        }else if (!matched && Helper.isNotEmpty(entity.getSfixPhoneList())){
            String phone = ((PhoneEntity) entity.getSfixPhoneList().get(0)).getPhone();
            viewHolder.phoneView.setText(phone);
        } else if (!matched) {
            viewHolder.phoneView.setText("");
        }

        // Helper.date2String turns the update time into a string, which ProjectHelper.formatTime
        // then reformats for display.
        viewHolder.timeView.setText(ProjectHelper.formatTime(Helper.date2String(entity.getDupdateTime())));
        // Only an attention id equal to 1 shows the follow icon. INVISIBLE keeps its space in the
        // row.
        if (Helper.isNotEmpty(entity.getAtteId()) && entity.getAtteId() == 1) {
            viewHolder.followIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.followIcon.setVisibility(View.INVISIBLE);
        }

        // Set again on each bind so the captured position is this row's. The click is forwarded by
        // position only.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemHandler.onItemClick(position);
            }
        });
        return convertView;
    }

    private class ContactsSearchViewHolder {
        private TextView nameView;
        private TextView ownerView;
        private TextView phoneView;
        private TextView timeView;
        private ImageView followIcon;
    }

    /**
     * Receives the position of a tapped search result.
     */
    public interface ItemHandler {
        void onItemClick(int position);
    }

}
