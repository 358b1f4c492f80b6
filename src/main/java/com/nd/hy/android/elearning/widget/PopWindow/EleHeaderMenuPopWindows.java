/*
 * Provides a header drop-down menu backed by a list of icon-and-title items. A caller creates it
 * with a Context, then calls initPop or initCompPop to build the list view, adapter and window
 * settings; the two differ only in the layout they inflate. showPopupWindow then toggles the menu
 * under an anchor view. The item list is the caller's own List, kept by reference, so removeItem,
 * addItem and addPositionItem edit that same list and refresh the adapter.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;

import java.util.List;

/**
 * Header 加号点击后弹出菜单
 */
public class EleHeaderMenuPopWindows extends PopupWindow {

    private View contentView;
    public ListView listView;
    private List<EleHeaderMenuItem> dataList;
    private Context context;
    public MenuAdapter adapter;

    /**
     * initPop, initCompPop and the adapter all read the context set here.
     */
    public EleHeaderMenuPopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public EleHeaderMenuPopWindows() {
        super();
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * Must run before showPopupWindow or any add or remove call, since it sets dataList, listView
     * and adapter; calling it again replaces the content view and the adapter.
     */
    public void initPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener itemClickListenter, int width_HeaderRightView) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_header_menu_popwindow, null);

        listView = (ListView) contentView.findViewById(R.id.menu_list);

        // Stored by reference, so edits made through this class change the caller's list too, and
        // getDataList returns that same list.
        this.dataList = dataList;

        setContentView(contentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /**
         * 设置窗口的大小
         */
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * 设置窗口的大小
         */
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setOutsideTouchable(true);

        this.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListenter);

        RelativeLayout relative = (RelativeLayout) contentView.findViewById(R.id.llmenu);
        // setPadding takes pixels: 2 on top and 20 on the right of the menu container.
        relative.setPadding(0, 2, 20, 0);
    }

    public void initCompPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener itemClickListenter, int width_HeaderRightView) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_comp_header_menu_popwindow, null);

        listView = (ListView) contentView.findViewById(R.id.menu_list);

        this.dataList = dataList;

        setContentView(contentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /**
         * 设置窗口的大小
         */
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        /**
         * 设置窗口的大小
         */
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        this.setOutsideTouchable(true);

        this.update();

        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListenter);

        RelativeLayout relative = (RelativeLayout) contentView.findViewById(R.id.llmenu);
        relative.setPadding(0, 2, 20, 0);
    }

    public void showPopupWindow(View view) {

        // Acts as a toggle: a call while the menu is showing closes it instead of reopening it.
        if (!this.isShowing()) {
            if (LayoutDirectionUtil.isLayoutDirectionRtl(context)) {
                // The x offset is the window width minus the anchor width here and the reverse in
                // the left-to-right branch, so with an anchor of 100 and a window of 300 it is 200
                // here or -200 there, mirroring the placement.
                this.showAsDropDown(view, this.getWidth() - view.getWidth(), 0);
            }
            else {
                this.showAsDropDown(view, view.getWidth() - this.getWidth(), 0);
            }

        }
        else {
            this.dismiss();
        }
    }

    /**
     * 移除某一项
     *
     * @param item
     */
    public void removeItem(EleHeaderMenuItem item) {
        // indexOf relies on EleHeaderMenuItem equality; if the item is absent nothing changes and
        // the adapter is not notified.
        int pos = dataList.indexOf(item);
        if (pos != -1) {
            dataList.remove(pos);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 在指定位置插入某一项
     *
     * @param postion
     * @param item
     */
    public void addPositionItem(int postion, EleHeaderMenuItem item) {
        // An equal item already present makes this a no-op; otherwise the position must be from 0
        // to the list size or List.add throws IndexOutOfBoundsException.
        int pos = dataList.indexOf(item);
        if (pos == -1) {
            dataList.add(postion, item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 在末尾插入某一项
     *
     * @param item
     */
    public void addItem(EleHeaderMenuItem item) {
        int pos = dataList.indexOf(item);
        if (pos == -1) {
            dataList.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    class MenuViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public MenuViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.image);
        }
    }

    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Ids are just positions, so they shift when items are added or removed.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            EleHeaderMenuItem item = dataList.get(i);
            MenuViewHolder menuViewHolder;
            // Recycled rows carry their holder in the tag, so findViewById runs only when a row is
            // first inflated.
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.ele_header_menu_item, null);
                menuViewHolder = new MenuViewHolder(view);
                view.setTag(menuViewHolder);
            } else {
                menuViewHolder = (MenuViewHolder) view.getTag();
            }
            menuViewHolder.iconView.setImageResource(item.getImgResId());
            menuViewHolder.titleView.setText(item.getItemName());
            return view;
        }
    }

}
