/*
 * Base for a full-window dialog that lists labelled choices and reports the picked one through the
 * EventBus. afterCreate binds the views, sizes the window, and reads the title, selected value,
 * event flag and items from the arguments. Only when items exist does it fill the
 * subclass-supplied adapter with their labels. A click stores the chosen value in mSelectedValue,
 * redraws the rows so subclass adapters can mark it, posts the chosen ItemInfo under the event
 * flag and dismisses.
 */
package com.nd.hy.android.elearning.view.train.levelchoice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseChoiceDialogFragment extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    private Button cancelButton;

    private TextView titleView;

    private ListView listView;

    private String title;
    private String eventBusFlag;
    private ArrayList<ItemInfo> items;
    private ArrayAdapter dataAdapter;

    protected String mSelectedValue = null;

    /**
     * Value/label pair with optional children, forming a tree; it is Serializable so a list of
     * them can be put into the arguments Bundle with putSerializable.
     */
    public static class ItemInfo implements Serializable {
        private String mLabel;
        private String mValue;

        private ArrayList<ItemInfo> mChildItems = new ArrayList<>();

        public ItemInfo(String value, String label) {
            mValue = value;
            mLabel = label;
        }

        public void addChild(ItemInfo childItem) {
            mChildItems.add(childItem);
        }

        public String getLabel() {

            return mLabel;
        }

        public String getValue() {

            return mValue;
        }

        public ArrayList<ItemInfo> getChildItems() {
            return mChildItems;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonsDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowFromLeft;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_dialog_choice_fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindViews();
        setAttributes();
        readArguments();
        // readArguments already calls dismiss for missing or empty items; this return keeps
        // bindView from iterating a null or empty list.
        if (items == null || items.isEmpty()) {
            return;
        }
        bindView();
    }

    private void bindViews() {
        cancelButton = (Button) mRootView.findViewById(R.id.choice_dialog_fragment_btn_cancel);
        titleView = (TextView) mRootView.findViewById(R.id.choice_dialog_fragment_txt_title);
        listView = (ListView) mRootView.findViewById(R.id.choice_dialog_fragment_listview_data);
    }

    /**
     * These keys must match those written by the subclass factories, such as
     * LevelChoiceDialogFragment.newInstance.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        mSelectedValue = bundle.getString("key_selected_index");
        title = bundle.getString("key_title");
        eventBusFlag = bundle.getString("key_choice_event_bus");
        items = (ArrayList<ItemInfo>) bundle.getSerializable("key_value");
        if(items == null || items.isEmpty()){
            dismiss();
        }
    }

    /**
     * The width is the full screen width and the height is that of the activity's content view;
     * nothing is set when the fragment has no activity.
     */
    public void setAttributes() {
        if (getActivity() != null) {
            Window dialogWindow = getDialog().getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            View rootView = getActivity().findViewById(android.R.id.content);
            // 设置宽高
            lp.width = getActivity().getResources().getDisplayMetrics().widthPixels;
            lp.height = rootView.getHeight();
            dialogWindow.setAttributes(lp);
        }
    }

    public ArrayList<ItemInfo> getItems() {
        return items;
    }

    public ArrayAdapter getDataAdapter() {
        return dataAdapter;
    }

    public String getEventBusFlag() {
        return eventBusFlag;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSelectedValue = items.get(position).getValue();
        dataAdapter.notifyDataSetChanged();
        // With no flag, the choice is only stored and the dialog closes without posting an event.
        if (eventBusFlag != null) {
            EventBus.postEvent(eventBusFlag, items.get(position));
        }
        dismiss();
    }

    protected void bindView() {
        titleView.setText(title);
        dataAdapter = getAdapter();
        // Labels are added in item order, so adapter positions equal the items indexes that the
        // click handlers look up.
        for (ItemInfo info : items) {
            dataAdapter.add(info.getLabel());
        }
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(BaseChoiceDialogFragment.this);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Subclasses return an empty ArrayAdapter whose rows can read mSelectedValue; bindView adds
     * the labels afterwards.
     */
    protected abstract ArrayAdapter getAdapter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
