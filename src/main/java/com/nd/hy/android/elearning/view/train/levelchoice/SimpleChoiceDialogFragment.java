/*
 * A single-choice dialog built on the base choice dialog. newInstance stores the title, the items,
 * the event flag and the currently selected value in the arguments; the selected value goes under
 * key_selected_index. The adapter then marks each row whose item value equals that selected value.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.elearning.R;

import java.util.ArrayList;

/** A dialog to pick one of a list of items; the picked item is posted under the event flag. */
public class SimpleChoiceDialogFragment extends BaseChoiceDialogFragment {

    public static SimpleChoiceDialogFragment newInstance(String title, ArrayList<ItemInfo> items, String eventBusFlag,
            String selectedValue) {
        SimpleChoiceDialogFragment fragment = new SimpleChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_selected_index", selectedValue);
        bundle.putString("key_title", title);
        bundle.putString("key_choice_event_bus", eventBusFlag);
        bundle.putSerializable("key_value", items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected ArrayAdapter getAdapter() {
        // Each row uses the item layout, with its label in the named text view.
        return new ArrayAdapter<String>(getActivity(), R.layout.ele_dialog_choice_fragment_item,
                R.id.choice_dialog_fragment_item_txt_label) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                ImageView selected = (ImageView) itemView.findViewById(R.id.choice_dialog_fragment_item_img_selected);
                // Image level 3 marks the selected row and level 1 marks the others. equals is
                // called on the item's value, so each item needs a non-null value, while a null
                // selected value leaves every row unmarked. The position indexes both this adapter
                // and getItems(), so the two must list the same items in the same order.
                selected.setImageLevel(getItems().get(position).getValue().equals(mSelectedValue) ? 3 : 1);
                return itemView;
            }
        };
    }
}
