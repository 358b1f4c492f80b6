/*
 * Highlights the one row whose index was last set; -1 highlights none.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;

import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/** Rows of contact types with one highlighted. */
public class TagContactsAdapter extends TagNameAdapter<Tag> {
    private int mSelectIndex = -1;

    public TagContactsAdapter(Context context, List<Tag> list) {
        super(context, list, R.layout.item_crm_contact_type);
    }

    @Override
    String nameOf(Tag item) {
        return item.getTagName();
    }

    @Override
    boolean isSelected(int position) {
        return position == mSelectIndex;
    }

    /**
     * No range check: an index outside the list simply highlights no row.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }
}
