/*
 * Shows contact entry points as a plain list built in code. onCreateView fetches the NORMAL
 * display items from the factory, a BaseAdapter renders each item as one text row with its icon on
 * the left, and a tap hands the Activity to that item's own onClick. The adapter, the click
 * handler and getItems all read the same items field, so they stay in step.
 */
package com.nd.module_im.im.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.viewInterface.contact.ContactDisplayItemFactory;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

import java.util.List;

/** The contact page: its entries (friends, groups, organisation, public accounts, blacklist). */
public class ContactFragment extends Fragment {

    private List<IContactDisplayItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on every onCreateView, so getItems returns null until the first view has been
        // created.
        items = ContactDisplayItemFactory.getInstance().getDisplayItems(ContactDisplayType.NORMAL);
        ListView list = new ListView(getActivity());
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a TextView. The root of
                // simple_list_item_1 is a TextView, so the cast of a freshly inflated row holds.
                TextView view = convertView instanceof TextView ? (TextView) convertView
                        : (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false);
                IContactDisplayItem item = items.get(position);
                view.setText(item.getLabel(parent.getContext()));
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                // 12 dp converted to pixels: at density 2.0 this is 24 px, and at 1.5 it is 18 px.
                // The int cast truncates any fraction.
                view.setCompoundDrawablePadding((int) (12 * parent.getResources().getDisplayMetrics().density));
                return view;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the click position indexes items directly.
                items.get(position).onClick(getActivity());
            }
        });
        return list;
    }

    public List<IContactDisplayItem> getItems() {
        return items;
    }
}
