/*
 * Shows already chosen tags by name, drawing every button in the selected style.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;

import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/** The tags already chosen, shown as selected buttons. */
public class TagSelAdapter extends TagNameAdapter<Tag> {
    public TagSelAdapter(Context context, List<Tag> list) {
        super(context, list, R.layout.item_crm_tagview);
    }

    @Override
    String nameOf(Tag item) {
        return item.getTagName();
    }

    @Override
    boolean isSelected(int position) {
        // Every row counts as selected, so every button is blue with white text.
        return true;
    }
}
