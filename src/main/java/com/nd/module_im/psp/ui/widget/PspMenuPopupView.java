/*
 * Shows an official account's menu entries as a list in a popup anchored to a caller-chosen view,
 * and reports a tapped entry to a callback. The base constructor calls onCreate, which inflates
 * the list and sets it as content before this class's constructor stores the callback and menu
 * list. Each show rebuilds the adapter from the stored menu list and calls showOption, and each
 * dismissal calls dismissOption through the base class. setAnchor must be called before any show.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.module_im.R;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;

/**
 * PSP AppMenu 项弹窗
 */
public class PspMenuPopupView extends PspCommonPopupWindow {

    //App功能点击
    public interface OnItemClickCallBack {
        /**
         * Receives the entry whose row was tapped, just before the popup is dismissed.
         */
        void onItemClick(OfficialAccountMenu pspmenu);

        /**
         * Called when a show passes the menu check, before the window is displayed.
         */
        void showOption();

        /**
         * Called from the base dismiss listener each time the window closes.
         */
        void dismissOption();
    }

    private OnItemClickCallBack callback;
    private ListView listView;
    private MenuAdapter adapter;
    /**
     * Kept by reference, so its contents at show time are what the list displays.
     */
    private List<OfficialAccountMenu> menuItems;

    public PspMenuPopupView(Context ctx, List<OfficialAccountMenu> menubtnlist, OnItemClickCallBack callback) {
        super(ctx);
        this.callback = callback;
        this.menuItems = menubtnlist;
    }

    /**
     * Needed before any show: the base show methods, the outside-touch check and getView all read
     * it.
     */
    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    /**
     * Runs from the base constructor, so callback and menuItems are still null here and
     * itemClickListener is not yet assigned.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        LayoutInflater mInflater = (LayoutInflater) this.mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View parent = mInflater.inflate(R.layout.im_psp_pub_num_popup, null);
        this.listView = (ListView) parent.findViewById(R.id.chatPubNumPopList);
        this.setContentView(parent);
        // Rows also get their own click listener in getView, which reports the entry and then
        // dismisses.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
            }
        });
    }

    /**
     * A null or empty menu stops the show; otherwise the adapter is created once, refilled with
     * the current menu and attached again before showOption is called.
     */
    private boolean canShow() {
        if (menuItems == null || menuItems.isEmpty()) {
            return false;
        }
        if (adapter == null) {
            adapter = new MenuAdapter();
        }
        adapter.setMenus(this.menuItems);
        listView.setAdapter(adapter);
        if (callback != null) {
            callback.showOption();
        }
        return true;
    }

    @Override
    protected boolean onShow() {
        return canShow();
    }

    @Override
    protected void dismissOption() {
        if (callback != null) {
            callback.dismissOption();
        }
    }

    class MenuAdapter extends BaseAdapter {
        private ArrayList<OfficialAccountMenu> menus = new ArrayList<OfficialAccountMenu>();

        class MenuItemHolder {
            TextView nameView;
            View separatorView;
        }

        /**
         * Replaces the adapter's own copy with the given entries.
         */
        public void setMenus(List<OfficialAccountMenu> subButtons) {
            menus.clear();
            menus.addAll(subButtons);

        }

        @Override
        public int getCount() {
            return menus == null ? 0 : menus.size();
        }

        @Override
        public Object getItem(int position) {
            return menus == null ? null : menus.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            if (convertView == null) {
                holder = new MenuItemHolder();
                // Inflates with the anchor's context, which is another reason the anchor must be
                // set first.
                LayoutInflater inflate = LayoutInflater.from(anchor.getContext());
                convertView = inflate.inflate(R.layout.im_psp_pub_num_popup_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.dropup_list_tx_name);
                holder.separatorView = convertView.findViewById(R.id.seperator_line);
                convertView.setTag(holder);
                // The click listener is attached once per created row, while the position tag
                // below is refreshed on every bind, so a recycled row reports its current entry.
                convertView.setOnClickListener(itemClickListener);
            } else {
                holder = (MenuItemHolder) convertView.getTag();
            }
            OfficialAccountMenu pspsubbtn = menus.get(position);
            holder.nameView.setText(pspsubbtn.getName());
            int count = getCount();
            // Only the last row hides its separator; for example, with 3 entries, only row 2 shows
            // none.
            if (position == count - 1) {
                holder.separatorView.setVisibility(View.GONE);
            } else {
                holder.separatorView.setVisibility(View.VISIBLE);
            }
            // The position is stored under the name view's id as key, so it does not collide with
            // the holder tag.
            convertView.setTag(R.id.dropup_list_tx_name, position);
            return convertView;
        }
    }

    /**
     *  item 点击监听
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Reads back the position set in getView and looks up the entry in the adapter's copy.
            int clickIdx = (Integer) v.getTag(R.id.dropup_list_tx_name);
            OfficialAccountMenu pspsubbtn = (OfficialAccountMenu) adapter.getItem(clickIdx);
            if (callback != null) {
                callback.onItemClick(pspsubbtn);
            }
            dismiss();
        }
    };
}
