/*
 * Shows customer contact types by their sDimName and highlights the one index last set.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;

import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/** Rows of customer contact types with one highlighted. */
public class TagCusContactsAdapter extends TagNameAdapter<CusAddTag> {
    /**
     * -1 means no row is highlighted; any out-of-range index acts the same.
     */
    private int mSelectIndex = -1;

    public TagCusContactsAdapter(Context context, List<CusAddTag> list) {
        super(context, list, R.layout.item_crm_contact_type);
    }

    @Override
    String nameOf(CusAddTag item) {
        return item.getsDimName();
    }

    @Override
    boolean isSelected(int position) {
        return position == mSelectIndex;
    }

    public void setSelectIndex(int index) {
        mSelectIndex = index;
        notifyDataSetChanged();
    }
}
