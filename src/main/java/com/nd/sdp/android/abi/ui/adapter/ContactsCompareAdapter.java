/*
 * Feeds a sticky-header list that compares contacts. Each contact is wrapped with a status that
 * supplies both its group and its checkbox state. bindData swaps in the whole list and refreshes.
 * getHeaderId groups rows by status code and getHeaderView labels each group with the status info
 * text, so rows sharing a code must be adjacent to get a single header. getView reuses one shared
 * ContactParser, pointing it at each row's contact before reading name, phone and photo;
 * modify-status rows are treated as pairs told apart by even or odd position.
 */
package com.nd.sdp.android.abi.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.sdp.android.abi.Constants;
import com.nd.sdp.android.abi.ContactParser;
import com.nd.sdp.android.abi.R;
import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.ui.widget.CheckBoxItem;
import com.nd.sdp.android.abi.ui.widget.StickyListView.StickyListHeadersAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 通讯录对比列表Adapter
 */
public class ContactsCompareAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater mInflater;
    private List<StatusModel<Contact>> mDataList;
    /**
     * One parser shared by all rows; getView repoints it with setContact, so its getters only
     * reflect the contact set most recently.
     */
    private ContactParser mParser;

    public ContactsCompareAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
        mParser = new ContactParser();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits show after the next
     * refresh; null is allowed and gives zero rows.
     */
    public void bindData(List<StatusModel<Contact>> contacts) {
        mDataList = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before bindData is called, reports zero rows, so the list view requests
        // no views.
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<StatusModel<Contact>> getData() {
        return mDataList;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same status code share one header id and therefore one sticky header; the
        // id is the numeric code itself.
        return mDataList.get(position).status.getStatusCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        // Inflates the header and caches its title view in a holder only on first use; recycled
        // headers reuse the holder stored in the tag.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.abi_item_sticky_header_view, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        StatusModel<Contact> model = mDataList.get(position);
        holder.text.setText(model.status.getInfo());
        return convertView;
    }

    @Override
    public StatusModel<Contact> getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same contact gets a different id if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use inflates the row and caches its child views in a holder tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.abi_item_contact_selector_view, parent, false);
            holder.ivPortrait = (SimpleDraweeView) convertView.findViewById(R.id.icon_iv);
            holder.tvPortrait = (TextView) convertView.findViewById(R.id.icon_tv);
            holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.from_tv);
            holder.cbSelect = (CheckBoxItem) convertView.findViewById(R.id.select_cb);
            holder.divider=convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StatusModel<Contact> model = mDataList.get(position);
        // A null entry returns the view without rebinding it.
        if (model != null) {
            mParser.setContact(model.item);

            holder.tvName.setText(mParser.getName());
            holder.tvPhone.setText(mParser.getPhone());
            holder.ivPortrait.setImageURI(mParser.getPhotoUri());
            holder.cbSelect.setChecked(model.status.isSelect());
            // Modify rows alternate by position: even positions hide the divider and get the
            // external suffix, odd ones show it and get the address-book suffix. For example,
            // positions 4 and 5 form one pair where only 5 shows a divider.
            if(model.status.getStatusCode()== Constants.STATUS_CODE.MODIFY.getCode()){
                if(position%2==0){
                    holder.divider.setVisibility(View.GONE);
                    // Appends to the name just set from the parser, so the suffix follows the
                    // contact's name.
                    holder.tvName.setText(holder.tvName.getText() + " - 外部");
                }else{
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.tvName.setText(holder.tvName.getText() + " - 通讯录");
                }
            }else{
                // Non-modify rows always show the divider, which also restores a recycled view
                // that was hidden as an even modify row.
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        SimpleDraweeView ivPortrait;
        TextView tvPortrait;
        TextView tvName;
        TextView tvPhone;
        TextView tvFrom;
        CheckBoxItem cbSelect;
        View divider;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class HeaderViewHolder {
        TextView text;

        HeaderViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
