/*
 * Shows a full-width bottom sheet with a grid of share targets and a cancel button. initPop first
 * rebuilds the item list with two entries, then inflates the layout, sets the window flags and
 * attaches a ShareAdapter, which computes its square icon size once from the screen width.
 * showPopupWindow toggles the sheet at the bottom of the anchor's window. Item taps go to the
 * caller's listener, while cancel logs an analytics event and closes the sheet.
 */
package com.nd.hy.android.elearning.widget.PopWindow;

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

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享弹出菜单
 */
public class EleSharePopWindows extends PopupWindow {

    private View contentView;
    public GridView gridView;
    private Button cancelButton;
    private List<EleHeaderMenuItem> items;
    private Context context;
    public ShareAdapter adapter;

    /**
     * initPop and ShareAdapter need this context, and ShareAdapter also casts it to Activity to
     * read the screen width.
     */
    public EleSharePopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public EleSharePopWindows() {
        super();
    }

    public List<EleHeaderMenuItem> getDataList() {
        return items;
    }

    /**
     * Must be called before showPopupWindow or the add and remove methods, because it creates the
     * list, the grid and the adapter.
     */
    public void initPop(AdapterView.OnItemClickListener itemClickListenter) {


        // prepareItems replaces the list on each call, so items added or removed before this point
        // are discarded.
        prepareItems();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.ele_share_popwindow, null);

        gridView = (GridView) contentView.findViewById(R.id.menu_list);

        cancelButton = (Button) contentView.findViewById(R.id.btn_share_cancle);

        setContentView(contentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        /**
         * 设置窗口的大小
         */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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

        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The cancel event is logged before dismissing; taps on grid items do not dismiss
            	// here, which is left to the caller's listener.
            	UmengAnalyticsUtils.eventTrainShareCancle(context);
                EleSharePopWindows.this.dismiss();
            }
        });

        gridView.setOnItemClickListener(itemClickListenter);
    }

    private void prepareItems() {
        items = new ArrayList<EleHeaderMenuItem>();
        items.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector, context.getString(R.string.ele_share_tofriends), 2));
        items.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector, context.getString(R.string.ele_share_tocircle), 3));
    }

    public void showPopupWindow(View view) {

        if (!this.isShowing()) {
            // Gravity.BOTTOM with zero offsets pins the sheet to the bottom edge of the window
            // holding the anchor; a call while showing dismisses it instead.
            this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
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
        // Edits the list in place by equality; these methods do not call notifyDataSetChanged, so
        // the grid shows the change only after the adapter next refreshes.
        int pos = items.indexOf(item);
        if (pos != -1) {
            items.remove(pos);
        }

    }

    /**
     * 在指定位置插入某一项
     *
     * @param postion
     * @param item
     */
    public void addPositionItem(int postion, EleHeaderMenuItem item) {
        int pos = items.indexOf(item);
        if (pos == -1) {
            // An equal item already present makes this a no-op; otherwise the position must lie
            // from 0 to the list size or List.add throws IndexOutOfBoundsException.
            items.add(postion, item);
        }
    }

    /**
     * 在末尾插入某一项
     *
     * @param item
     */
    public void addItem(EleHeaderMenuItem item) {
        int pos = items.indexOf(item);
        if (pos == -1) {
            items.add(item);
        }
    }

    class ShareViewHolder {
        private TextView titleView;
        private ImageView iconView;

        public ShareViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.textView);
            iconView = (ImageView) view.findViewById(R.id.image);
        }
    }


    class ShareAdapter extends BaseAdapter {

        private int itemWidth;

        public ShareAdapter() {
            // Width is (screen width minus 20dp minus five 20dp gaps) / 5; e.g. on a 1080-pixel
            // screen where dip2px gives 60 for 20dp, (1080 - 60 - 300) / 5 = 144.
            itemWidth = (DimensUtils.getScreenWidth((Activity) context) - DimensUtils.dip2px(context, 20) - DimensUtils
                    .dip2px(context, 20) * 5) / 5;

        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            EleHeaderMenuItem item = items.get(i);
            ShareViewHolder shareHolder;
            if (view == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.ele_share_pop_item, null);
                shareHolder = new ShareViewHolder(view);
                view.setTag(shareHolder);
            } else {
                shareHolder = (ShareViewHolder) view.getTag();
            }
            shareHolder.iconView.setImageResource(item.getImgResId());

            // The icon's params are cast to LinearLayout.LayoutParams, so its parent in the item
            // layout must be a LinearLayout; the icon is forced square at itemWidth on every bind.
            LinearLayout.LayoutParams layout1 = (LinearLayout.LayoutParams) shareHolder.iconView.getLayoutParams();
            layout1.width = itemWidth;
            layout1.height = itemWidth;
            shareHolder.iconView.setLayoutParams(layout1);

            shareHolder.titleView.setText(item.getItemName());
            return view;
        }
    }

}
