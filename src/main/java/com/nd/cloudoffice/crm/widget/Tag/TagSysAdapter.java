/*
 * Shows customer tags by sDimName, each drawn selected according to its own flag.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;

import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/** The system's customer tags; each tag carries its own selected state. */
public class TagSysAdapter extends TagNameAdapter<CusAddTag> {
    public TagSysAdapter(Context context, List<CusAddTag> list) {
        super(context, list, R.layout.item_crm_tagview);
    }

    @Override
    String nameOf(CusAddTag item) {
        return item.getsDimName();
    }

    @Override
    boolean isSelected(int position) {
        // The state comes from the tag object, so changing the flag and refreshing the adapter
        // updates the button.
        return getItem(position).isSelected();
    }
}
