/*
 * Remembers the tapped index and the tag found there. A selection counts only while that same tag
 * object still sits at that index, so replacing the list drops the highlight and the name.
 */
package com.nd.cloudoffice.crm.widget.Tag;

import android.content.Context;

import com.nd.cloudoffice.crm.entity.response.Tag;
import com.nd.cloudoffice.crm.view.R;

import java.util.List;

/**
 * Tags as buttons with at most one selected: tapping the selected tag again clears it.
 */
public class TagBaseAdapter extends TagNameAdapter<Tag> {
    private int mClickTemp = -1;
    /**
     * The tag at mClickTemp when it was tapped, checked by identity against the list.
     */
    private Tag mClickTag;

    public TagBaseAdapter(Context context, List<Tag> list) {
        super(context, list, R.layout.item_crm_tagview);
    }

    @Override
    String nameOf(Tag item) {
        return item.getTagName();
    }

    @Override
    boolean isSelected(int position) {
        return position == mClickTemp && isSelectionCurrent();
    }

    private boolean isSelectionCurrent() {
        return mClickTemp >= 0 && mClickTemp < mList.size() && mList.get(mClickTemp) == mClickTag;
    }

    /** The selected tag's name, or "" when none is selected. */
    public String getSelTagStr() {
        return isSelectionCurrent() ? mList.get(mClickTemp).getTagName() : "";
    }

    public void setSelectIndex(int position) {
        // With nothing selected, tapping 2 selects tag 2; tapping 2 again clears it to -1; tapping
        // 3 then selects tag 3. An index outside the list keeps the tag null.
        mClickTemp = position == mClickTemp && isSelectionCurrent() ? -1 : position;
        mClickTag = mClickTemp >= 0 && mClickTemp < mList.size() ? mList.get(mClickTemp) : null;
        notifyDataSetChanged();
    }
}
