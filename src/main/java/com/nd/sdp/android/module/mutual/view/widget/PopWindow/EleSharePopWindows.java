/*
 * Shows a share sheet at the bottom of the screen, with a grid of share targets and a cancel
 * button. initPop must be called once with an Activity context (the adapter casts it) before the
 * popup is shown. It builds the default item list, inflates the layout and attaches a
 * MenuItemAdapter that reads that list directly. showPopupWindow then toggles the popup at the
 * bottom of the parent, and the add and remove methods edit the same list the adapter reads.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdp.android.module.mutual.R;
import com.nd.sdp.android.mutual.frame.view.utils.DimensUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出分享
 * 
 */
public class EleSharePopWindows extends PopupWindow {
    private Context context;
    public GridView gridView;
    public MenuItemAdapter adapter;
    private List<EleHeaderMenuItem> dataList;
    private View contentView;
    private Button cancelButton;

    /**
     * Leaves context null, so initPop cannot be used after this constructor.
     */
    public EleSharePopWindows() {
        super();
    }

    public EleSharePopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * The given listener receives grid clicks, and the position it reports indexes dataList in the
     * order the items are shown.
     */
    public void initPop(AdapterView.OnItemClickListener itemListener) {
        initMenuItems();
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.ele_mf_share_popwindow,
                null);
        gridView = (GridView) contentView.findViewById(R.id.menu_list);
        cancelButton = (Button) contentView
                .findViewById(R.id.btn_share_cancle);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A colour of 0 is fully transparent.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        adapter = new MenuItemAdapter();
        gridView.setAdapter(adapter);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        gridView.setOnItemClickListener(itemListener);

    }

    private void initMenuItems() {
        // Replaces any earlier list, so items added before initPop are lost and a second initPop
        // restores the two default items.
        dataList = new ArrayList<EleHeaderMenuItem>();
        dataList.add(new EleHeaderMenuItem(
                R.drawable.ele_share_icon_friends_selector, context
                        .getString(R.string.ele_share_tofriends), 2));
        dataList.add(new EleHeaderMenuItem(
                R.drawable.ele_share_icon_circle_selector, context
                        .getString(R.string.ele_share_tocircle), 3));
    }

    /**
     * Calling this while the popup is showing dismisses it, so the same call both opens and closes
     * the sheet.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * The lookup uses EleHeaderMenuItem's equals. The grid only shows the change once
     * adapter.notifyDataSetChanged() is called.
     */
    public void removeItem(EleHeaderMenuItem entity) {
        int position = dataList.indexOf(entity);
        if (position != -1) {
            dataList.remove(position);
        }
    }

    /**
     * Skips the insert when an equal item already exists. position must lie between 0 and the list
     * size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addPositionItem(int position, EleHeaderMenuItem entity) {

        int index = dataList.indexOf(entity);
        if (index == -1) {
            dataList.add(position, entity);
        }
    }

    public void addItem(EleHeaderMenuItem entity) {
        int position = dataList.indexOf(entity);
        if (position == -1) {
            dataList.add(entity);
        }
    }

    class MenuItemAdapter extends BaseAdapter {

        private int itemWidth;

        public MenuItemAdapter() {
            // Multiplication binds first, so this is screen width minus six 20-dip gaps, divided
            // over five columns. With a 1080 px screen and 60 px per gap, (1080 - 60 - 300) / 5 =
            // 144 px.
            itemWidth = (DimensUtils.getScreenWidth((Activity) context)
                    - DimensUtils.dip2px(context, 20.0F)
                    - DimensUtils.dip2px(context, 20.0F)
                    * 5) / 5;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder itemViewHolder;
            EleHeaderMenuItem entity = dataList.get(position);
            // Recycled views reuse the holder stored in their tag, which avoids repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.ele_share_pop_item, null);
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.imageView.setImageResource(entity.getImgResId());
            // The cast requires the icon's parent in ele_share_pop_item to be a LinearLayout, and
            // the icon is forced square at itemWidth.
            LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) itemViewHolder.imageView
                    .getLayoutParams();
            layout1.width = itemWidth;
            layout1.height = itemWidth;
            itemViewHolder.imageView.setLayoutParams(layout1);
            itemViewHolder.textView.setText(entity.getItemName());

            return convertView;
        }
    }

    class ItemViewHolder {
        private TextView textView;
        private ImageView imageView;

        public ItemViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }

}
