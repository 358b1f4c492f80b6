/*
 * Shows a group of official accounts as a grid inside a row of an expandable list. setData copies
 * the accounts into the adapter, which binds each one to a reused or new PspItemView and attaches
 * a long-press handler. A long press scrolls the enclosing list when the pressed item's top lies
 * above the list's top, then opens a PspPopDel popup on it; a tap in that popup opens a
 * PspOpDailog for the account. Only the constructor that takes the list builds the grid; the
 * attribute-set constructor leaves the adapter and list unset, so setData then does nothing.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.psp.ui.dialog.PspOpDailog;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

/**
 * 公众帐号组件
 */
public class PspGroupItemView extends LinearLayout {

    // 公众帐号 数据
    private GroupAdapter adapter;

    // 公众帐号 gridView
    private PspGridViewInScrollView gridView;

    /**
     * The expandable list that holds this view; a long press reads its screen position and may
     * scroll it.
     */
    private ExpandableListView listView;

    public PspGroupItemView(Context context, ExpandableListView pListView) {
        super(context);
        listView = pListView;
        // 放置公众帐号 item
        adapter = new GroupAdapter(context);
        LayoutInflater.from(context).inflate(R.layout.im_psp_group_item_grid_view, this);
        gridView = (PspGridViewInScrollView) this.findViewById(R.id.gv_psp_group_item_grid_view);
        gridView.setAdapter(adapter);
    }

    /**
     * Builds no grid or adapter, so setData is ignored and listView stays null.
     */
    public PspGroupItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<OfficialAccountDetail> pData) {
        if (adapter != null) {
            adapter.setItems(pData);
        }
    }

    /**
     * PGroup 适配类
     *
     */
    class GroupAdapter extends BaseAdapter {
        /**
         * Never null and owned by the adapter: setItems copies into it instead of keeping the
         * caller's list, so later changes to that list show only after another setItems.
         */
        private List<OfficialAccountDetail> items = new ArrayList<OfficialAccountDetail>();
        /**
         * Reassigned on each long press; the popup's click handler dismisses whichever popup is
         * current.
         */
        private PspPopDel popMenu;
        /**
         * At most one dialog is open: a new one dismisses the previous one before it is created.
         */
        private PspOpDailog dialog = null;
        private Context context;

        public GroupAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and every id is 0; getView reads the items list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PspItemView view;
            // Recycles only PspItemView instances; any other view is replaced by a fresh one.
            if (convertView != null && convertView instanceof PspItemView) {
                view = (PspItemView) convertView;
            } else {
                view = new PspItemView(context);
            }
            // A position past the end, or a null account, leaves the view unbound, so a recycled
            // view keeps its previous data and listener.
            if (items != null && items.size() > position) {
                final OfficialAccountDetail pPgroupBean = items.get(position);

                if (pPgroupBean != null) {
                    view.setData(pPgroupBean);
                    // A new listener on each bind, so a long press acts on the account now shown
                    // in this recycled view.
                    view.setOnLongClickListener(new ItemLongClickListener(pPgroupBean, view));
                }
            }
            return view;
        }

        /**
         * Null or empty input clears the grid; notifyDataSetChanged redraws it in either case.
         */
        public void setItems(List<OfficialAccountDetail> pData) {
            if (items != null) {
                items.clear();
                if (pData != null && !pData.isEmpty()) {
                    items.addAll(pData);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * item 长按事件
         *
         */
        class ItemLongClickListener implements OnLongClickListener {
            private OfficialAccountDetail account;
            private View view;

            public ItemLongClickListener(OfficialAccountDetail pData, View view) {
                account = pData;
                this.view = view;
            }

            @Override
            public boolean onLongClick(View v) {
                // 弹出popupwindow
                popMenu = new PspPopDel(context);
                popMenu.setDelClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                        // Falls back to the id as text when the name is empty; for example, an
                        // account with no name and id 42 is shown as "42".
                        String displayName;
                        if (!TextUtils.isEmpty(account.getPsp_name())) {
                            displayName = account.getPsp_name();
                        } else {
                            displayName = account.getPsp_id() + "";
                        }
                        dialog = new PspOpDailog(context, account.getPsp_id(), displayName, account.getType());
                        dialog.show();
                        // The popup closes right after the dialog is shown.
                        popMenu.dismiss();
                    }
                });
                int[] location = new int[2];

                view.getLocationOnScreen(location);

                int[] listPosition = new int[2];

                listView.getLocationOnScreen(listPosition);

                // When the item's top is above the list's top, the list scrolls by the difference
                // over 200 ms; for example, an item top at 150 and a list top at 300 give a scroll
                // of -150 before the popup appears.
                if (location[1] < listPosition[1]) {
                    listView.smoothScrollBy(location[1] - listPosition[1], 200);
                }
                // 显示popupwindow
                popMenu.show(v);
                return true;
            }
        }
    }
}
