/*
 * Shows each string of the list as a button in a tag layout and reuses row views through a holder
 * stored in the view's tag. Calling updateList swaps in a new list and asks the attached view to
 * redraw.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.nd.cloudoffice.crm.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TagMapAdapter extends BaseAdapter {

    private List<String> mList;
    private Context      mContext;

    public TagMapAdapter(Context mContext, List<String> mList) {
        this.mContext = mContext;
        this.mList = mList;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, because size is called on it here.
        // updateList ignores null, so it cannot bring one in later.
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list is replaced
        // or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the row is inflated and its button cached in a holder. A recycled row gets
        // its holder back from the tag, so findViewById is not repeated for each row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_crm_tagview, null);
            viewHolder = new ViewHolder();
            viewHolder.tagBtn = (Button) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        String tagName = getItem(position);
        viewHolder.tagBtn.setText(tagName);

        return convertView;
    }

    /**
     * A null list is ignored and the current one is kept. The new list is held by reference, so
     * later outside changes show up on the next redraw.
     */
    public void updateList(List<String> list) {
        if (list != null) {
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    static class ViewHolder {
        Button tagBtn;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
