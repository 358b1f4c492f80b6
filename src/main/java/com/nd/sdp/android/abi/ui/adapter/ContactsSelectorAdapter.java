/*
 * Feeds a sticky-header contact picker grouped by each contact's first letter, with a checkbox
 * bound to the entry's selection status. bindData swaps in the list. getHeaderId and getHeaderView
 * both read the first letter through a shared ContactParser, so contacts sharing a letter get one
 * header and must be adjacent. getPositionByIndexerLetter maps a letter to the first row carrying
 * it. getView fills name, phone, photo and checkbox from the same parser.
 */
package com.nd.sdp.android.abi.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.sdp.android.abi.ContactParser;
import com.nd.sdp.android.abi.R;
import com.nd.sdp.android.abi.StatusModel;
import com.nd.sdp.android.abi.data.model.Contact;
import com.nd.sdp.android.abi.ui.widget.CheckBoxItem;
import com.nd.sdp.android.abi.ui.widget.StickyListView.StickyListHeadersAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 通讯录列表Adapter
 */
public class ContactsSelectorAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater mInflater;
    private List<StatusModel<Contact>> mDataList;
    /**
     * Shared parser; getHeaderId, getHeaderView and getView each call setContact before reading
     * from it, since it may still hold another row's contact.
     */
    private ContactParser mParser;

    public ContactsSelectorAdapter(Activity activity) {
        mInflater = LayoutInflater.from(activity);
        mParser = new ContactParser();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the caller's list reference and refreshes; a null list shows zero rows.
     */
    public void bindData(List<StatusModel<Contact>> contacts) {
        mDataList = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public List<StatusModel<Contact>> getData() {
        return mDataList;
    }

    @Override
    public long getHeaderId(int position) {
        StatusModel<Contact> model = mDataList.get(position);
        mParser.setContact(model.item);
        // The header id is the first letter's char code, e.g. 'A' gives 65, so every contact
        // starting with A shares one header.
        return mParser.getFirstLetter().charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.abi_item_sticky_header_view, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        StatusModel<Contact> model = mDataList.get(position);
        mParser.setContact(model.item);
        holder.text.setText(mParser.getFirstLetter());
        return convertView;
    }

    @Override
    public StatusModel<Contact> getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPositionByIndexerLetter(String indexerLetter) {
        // Scans from the top and returns the first index whose letter equals the argument exactly
        // (case-sensitive). For example, "B" over rows lettered A, A, B returns 2. An empty or
        // null letter, or no match, gives -1.
        if(!TextUtils.isEmpty(indexerLetter)){
            for(int i=0;i<getCount();i++){
                StatusModel<Contact> data = getItem(i);
                // Builds its own parser per row, leaving the shared mParser untouched during the
                // scan.
                String letter = new ContactParser(data.item).getFirstLetter();
                if(indexerLetter.equals(letter)){
                    return i;
                }
            }
            return -1;
        }else {
            return -1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use inflates the row and caches its child views in a holder tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.abi_item_contact_selector_view, parent, false);
            holder.ivPortrait = (SimpleDraweeView) convertView.findViewById(R.id.icon_iv);
            holder.tvPortrait = (TextView) convertView.findViewById(R.id.icon_tv);
            holder.tvName = (TextView) convertView.findViewById(R.id.name_tv);
            holder.tvPhone = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.cbSelect = (CheckBoxItem) convertView.findViewById(R.id.select_cb);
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
            // Sets the checkbox from the selection flag on every bind, so a recycled row does not
            // keep the previous contact's tick.
            holder.cbSelect.setChecked(model.status.isSelect());
        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        SimpleDraweeView ivPortrait;
        TextView tvPortrait;
        TextView tvName;
        TextView tvPhone;
        CheckBoxItem cbSelect;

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
