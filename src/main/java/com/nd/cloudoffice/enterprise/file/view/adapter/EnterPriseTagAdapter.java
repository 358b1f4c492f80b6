package com.nd.cloudoffice.enterprise.file.view.adapter;

import android.content.Context;

import com.nd.cloudoffice.enterprise.file.widget.label.Label;
import com.nd.cloudoffice.enterprise.file.widget.label.LabelMultiSelAdapter;

import java.util.List;

/**
 * The tags of one file row: a tap toggles the tag and tells the listener its id and new state.
 */
public class EnterPriseTagAdapter extends LabelMultiSelAdapter {

    public interface SelectClickListener {
        void selectClick(long labId, boolean flag);
    }

    public EnterPriseTagAdapter(Context context, List<Label> list) {
        super(context, list);
    }

    public void setSelectIndex(int position, SelectClickListener listener) {
        if (position < getCount()) {
            setSelectIndex(position);
            Label label = getItem(position);
            if (listener != null) {
                listener.selectClick(label.getTagId(), label.isSelected());
            }
        }
    }
}
