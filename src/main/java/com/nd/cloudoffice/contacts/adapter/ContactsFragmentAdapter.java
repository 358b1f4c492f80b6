/*
 * Fills a list with one row per contact, showing the name, first mobile number, post, role name
 * and owner name. Tapping a row opens that contact's detail page. Rows are recycled through a view
 * holder kept in each view's tag, and each row's colours come from the contact's post status.
 * updateListView swaps in a new list and asks the list view to redraw.
 */
package com.nd.cloudoffice.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contacts.R;
import com.nd.cloudoffice.contacts.entity.ContactsEntity;
import com.nd.cloudoffice.contacts.entity.PhoneEntity;
import com.nd.cloudoffice.contacts.utils.ProjectHelper;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragmentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced wholesale by updateListView. A null list counts as zero rows in getCount.
     */
    public List<ContactsEntity> dataList = new ArrayList<ContactsEntity>();

    public ContactsFragmentAdapter(Context context, List<ContactsEntity> data) {
        this.context = context;
        dataList = data;
    }

    /**
     * The list is kept by reference, so later changes to it appear at the next redraw.
     */
    public void updateListView(List<ContactsEntity> list) {
        this.dataList = list;
        ContactsFragmentAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reporting false makes the list view check each row's enabled state, which BaseAdapter
        // answers as true for every row.
        return false;
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow a contact across list updates.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ContactsFragmentViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder stored in the tag.
        if (convertView == null) {
            viewHolder = new ContactsFragmentViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.cloudcontacts_item_fragment, null);
            viewHolder.linBg = (LinearLayout) convertView
                    .findViewById(R.id.lin_bg);
            viewHolder.imvAvatar = (ImageView) convertView
                    .findViewById(R.id.imv_avater);
            viewHolder.lbMobile = (TextView) convertView.findViewById(R.id.lb_Mobile);
            viewHolder.lbPost = (TextView) convertView.findViewById(R.id.lb_Post);
            viewHolder.lbRole = (TextView) convertView.findViewById(R.id.lb_Role);
            viewHolder.lbOwner = (TextView) convertView.findViewById(R.id.lb_Owner);

            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_Name);
            viewHolder.tvMobile = (TextView) convertView.findViewById(R.id.tv_Mobile);
            viewHolder.tvPost = (TextView) convertView.findViewById(R.id.tv_Post);
            viewHolder.tvRole = (TextView) convertView.findViewById(R.id.tv_Role);
            viewHolder.tvOwner = (TextView) convertView.findViewById(R.id.tv_Owner);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactsFragmentViewHolder) convertView.getTag();
        }

        final ContactsEntity entity = (ContactsEntity) getItem(i);
        // Post status 1 gives black labels and blue values on the normal background. Status 2
        // greys every text and the background. Only these two values restyle the row.
        if (entity.getSatPost() == 1){
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.ct_text_black));
            viewHolder.lbMobile.setTextColor(context.getResources().getColor(R.color.ct_text_black));
            viewHolder.lbPost.setTextColor(context.getResources().getColor(R.color.ct_text_black));
            viewHolder.lbRole.setTextColor(context.getResources().getColor(R.color.ct_text_black));
            viewHolder.lbOwner.setTextColor(context.getResources().getColor(R.color.ct_text_black));
            viewHolder.tvMobile.setTextColor(context.getResources().getColor(R.color.ct_text_blue));
            viewHolder.tvPost.setTextColor(context.getResources().getColor(R.color.ct_text_blue));
            viewHolder.tvRole.setTextColor(context.getResources().getColor(R.color.ct_text_blue));
            viewHolder.tvOwner.setTextColor(context.getResources().getColor(R.color.ct_text_blue));
            viewHolder.linBg.setBackgroundResource(R.drawable.cloudcontacts_item_bg);
        }else if(entity.getSatPost() == 2){
            viewHolder.tvName.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.lbMobile.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.lbPost.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.lbRole.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.lbOwner.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.tvMobile.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.tvPost.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.tvRole.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.tvOwner.setTextColor(context.getResources().getColor(R.color.ct_gray_light));
            viewHolder.linBg.setBackgroundResource(R.drawable.cloudcontacts_item_gray);
        }

        viewHolder.tvName.setText(entity.getSlinkName());
        // Only the first mobile number is shown. Otherwise the text is cleared, so a recycled row
        // does not keep the previous contact's number.
        if (Helper.isNotEmpty(entity.getSmobPhoneList())){
            viewHolder.tvMobile.setText(((PhoneEntity) entity.getSmobPhoneList().get(0)).getPhone());
        } else {
            viewHolder.tvMobile.setText("");
        }
        viewHolder.tvPost.setText(entity.getSpost());
        // ProjectHelper turns the numeric role id into display text.
        viewHolder.tvRole.setText(ProjectHelper.getRoleName(entity.getIroleId()));
        viewHolder.tvOwner.setText(entity.getSownerName());

        // The listener is set again on every bind, so it captures this row's contact rather than
        // the one the recycled view showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contact's link id is passed as the customerId query value in the detail page
                // address.
                AppFactory.instance().goPage(context, "cmp://com.nd.cloudoffice.customer/customerPersonalDetailPage?customerId=" + entity.getLinkId());
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so that getView avoids repeating findViewById on recycled rows.
     */
    private class ContactsFragmentViewHolder {
        private LinearLayout linBg;
        private ImageView imvAvatar;
        private TextView tvName;
        private TextView lbMobile;
        private TextView tvMobile;
        private TextView lbPost;
        private TextView tvPost;
        private TextView lbRole;
        private TextView tvRole;
        private TextView lbOwner;
        private TextView tvOwner;
    }
}
