/*
 * Multi-level choice dialog over an ItemInfo tree. Picking a leaf adds it to selectedItems, posts
 * that list under the event flag and dismisses. Picking an item with children registers
 * SelectionReceiver under that item's value and opens a nested LevelChoiceDialogFragment that uses
 * the same value as its event flag. When the nested dialog posts its list, the receiver appends it
 * to this dialog's list, reposts under this dialog's own flag and dismisses, so results bubble up
 * one level at a time.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.EventReceiver;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.ViewUtil;

import java.util.ArrayList;

public class LevelChoiceDialogFragment extends BaseChoiceDialogFragment {

    private String childEventFlag = null;
    /**
     * Created in onCreate so it exists before any click registers it; it is unregistered after one
     * delivery or in onDestroy.
     */
    private EventReceiver<ArrayList<ItemInfo>> selectionReceiver = null;

    private ArrayList<ItemInfo> selectedItems = new ArrayList<>();

    /**
     * This three-argument factory delegates to SimpleChoiceDialogFragment and so does not return a
     * LevelChoiceDialogFragment.
     */
    public static SimpleChoiceDialogFragment newInstance(String title, ArrayList<ItemInfo> items, String eventBusFlag) {
        return SimpleChoiceDialogFragment.newInstance(title, items, eventBusFlag, null);
    }

    public static LevelChoiceDialogFragment newInstance(String title, ArrayList<ItemInfo> items, String eventBusFlag,
                                                        String selectedValue) {
        LevelChoiceDialogFragment fragment = new LevelChoiceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_selected_index", selectedValue);
        bundle.putString("key_title", title);
        bundle.putString("key_choice_event_bus", eventBusFlag);
        bundle.putSerializable("key_value", items);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectionReceiver = new SelectionReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers a nested dialog that was opened but never posted, so the receiver does not stay
        // registered.
        EventBus.unregisterReceiver(selectionReceiver);
    }

    @Override
    protected ArrayAdapter getAdapter() {
        return new ArrayAdapter<String>(getActivity(), R.layout.ele_dialog_choice_fragment_item, R.id.choice_dialog_fragment_item_txt_label){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View itemView = super.getView(position, convertView, parent);
                View viewLabel = itemView.findViewById(R.id.choice_dialog_fragment_item_txt_label);
                ImageView imgSelected = (ImageView)itemView.findViewById(R.id.choice_dialog_fragment_item_img_selected);
                String value = getItems().get(position).getValue();
                // Rows are recycled, so the level is reset to 0 first. Level 2 marks items with
                // children, and level 3, for the selected value, overrides it.
                imgSelected.setImageLevel(0);
                if(getItems().get(position).getChildItems().size() > 0){
                    imgSelected.setImageLevel(2);
                }
                if(value.equals(mSelectedValue)){
                    imgSelected.setImageLevel(3);
                }
                // The selected row's label is disabled but clickable; the other labels are enabled
                // and not clickable.
                viewLabel.setEnabled(!value.equals(mSelectedValue));
                viewLabel.setClickable(value.equals(mSelectedValue));
                return itemView;
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final ItemInfo currentItem = getItems().get(position);

        mSelectedValue = currentItem.getValue();

        getDataAdapter().notifyDataSetChanged();

        // Example: root item A has child C, which has leaf E. Clicking A opens a dialog flagged
        // with A's value, and clicking C there opens one flagged with C's value. Clicking E posts
        // [E] under C's value; the middle dialog adds it and posts [E] under A's value, and the
        // root posts [E] under its own flag. Only leaf clicks add items, so A and C never join the
        // list.
        if (currentItem.getChildItems().isEmpty()) {

            if (getEventBusFlag() != null) {
                selectedItems.add(currentItem);
                EventBus.postEvent(getEventBusFlag(), selectedItems);
            }
            dismiss();
        }else{
            // The item's value is both the nested dialog's event flag and its selected value, so
            // the nested list marks any row with that value as selected.
            childEventFlag = currentItem.getValue();
            EventBus.registerReceiver(selectionReceiver, childEventFlag);
            ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder() {
                @Override
                public DialogFragment build() {
                    return createFragment();
                }
                private BaseChoiceDialogFragment createFragment() {
                    return LevelChoiceDialogFragment.newInstance(
                            currentItem.getLabel(),
                            currentItem.getChildItems(),
                            childEventFlag,
                            currentItem.getValue());
                }
            }, currentItem.getValue());
        }

    }

    private class SelectionReceiver implements EventReceiver<ArrayList<ItemInfo>>{

        @Override
        public void onEvent(String eventKey, ArrayList<ItemInfo> value) {
            collectSelection(eventKey, value);
        }

        /**
         * One delivery per opened child: after reposting, the receiver unregisters itself and this
         * dialog closes.
         */
        public void collectSelection(String s, ArrayList<ItemInfo> itemInfos) {
            selectedItems.addAll(itemInfos);
            EventBus.postEvent(getEventBusFlag(), selectedItems);
            EventBus.unregisterReceiver(this);
            dismiss();
        }
    }
}
