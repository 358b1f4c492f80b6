/*
 * Shows a grid of share targets, chosen by component settings and by which components the app
 * factory can provide. The caller constructs the dialog and then calls initDialog with an
 * item-click listener before showing it. initDialog builds the item list, inflates the layout,
 * attaches ShareAdapter to the grid and wires the dismiss handlers. ShareAdapter and the
 * add/remove methods share one item list; those methods change the list but leave refreshing the
 * grid to the caller through the public adapter.
 */
package com.nd.hy.android.elearning.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.model.EleHeaderMenuItem;
import com.nd.hy.android.elearning.util.DimensUtils;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

import java.util.ArrayList;
import java.util.List;

public class EleShareDialog extends Dialog {

    private RelativeLayout rootLayout;
    public GridView gridView;
    private Button cancelButton;

    private View rootView;
    /**
     * The list stays null until initDialog runs loadShareItems. getDataList returns null before
     * that, and the add/remove methods need initDialog to have run first.
     */
    private List<EleHeaderMenuItem> shareItems = null;
    private Context context;

    public ShareAdapter adapter;

    public EleShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EleShareDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public List<EleHeaderMenuItem> getDataList() {
        return shareItems;
    }

    /**
     * Call this once before show. A second call builds a new list and content view, which drops
     * items added through addItem.
     */
    public void initDialog(AdapterView.OnItemClickListener onitemlistener) {

        loadShareItems();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.ele_dialog_share, null);
        gridView = (GridView) rootView.findViewById(R.id.menu_list);
        cancelButton = (Button) rootView.findViewById(R.id.btn_share_cancle);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rldialog);

        setContentView(rootView);

        adapter = new ShareAdapter();
        gridView.setAdapter(adapter);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EleShareDialog.this.dismiss();
            }
        });
        gridView.setOnItemClickListener(onitemlistener);
        // A click on the root layout itself closes the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EleShareDialog.this.dismiss();
            }

        });
        // This listener replaces the one set above, so a cancel tap logs the analytics event and
        // then dismisses the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // umeng analytics event.
                UmengAnalyticsUtils.eventPublicShareCancle(context);

                EleShareDialog.this.dismiss();

            }
        });

    }

    /**
     * 判断组件是否可用
     */
    private boolean isComponentAvailable(String name) {
        // A component counts as available whenever AppFactory returns a non-null component for the
        // name.
        return (AppFactory.instance().getComponent(name) != null);
    }

    /**
     * 加载分享对话框中的选项
     */
    private void loadShareItems() {
        // Both flags default to true, so with no elearning component every available target is
        // listed. For example, share_im set to false with weibo present leaves only the item built
        // with 3.
        boolean shareWeibo = true;
        boolean shareIm = true;
        shareItems = new ArrayList<EleHeaderMenuItem>();
        /* 读取自身组件配置信息 */
        ComponentBase component = AppFactory.instance().getComponent("com.nd.hy.elearning");
        if (component != null) {
            shareWeibo = component.getPropertyBool("share_weibo", true);
            shareIm = component.getPropertyBool("share_im", true);
        }
        /* 判断im组件是否可用,如果im不可用则不显示 */
        if (shareIm && this.isComponentAvailable("com.nd.social.im")) {
            // When the IM item is listed it is added first, so it sits at grid position 0 and the
            // weibo item follows it.
            shareItems.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_friends_selector, context.getString(R.string.ele_share_tofriends),
                    2));
        }
        /* 判断weibo组件是否可用,如果weibo不可用则直接不显示 */
        if (shareWeibo && this.isComponentAvailable("com.nd.social.weibo")) {
            shareItems.add(new EleHeaderMenuItem(R.drawable.ele_share_icon_circle_selector, context.getString(R.string.ele_share_tocircle),
                    3));
        }
    }

    /**
     * Uses equals through indexOf, removes only the first match and does nothing when the item is
     * absent. The grid changes only after adapter.notifyDataSetChanged.
     */
    public void removeItem(EleHeaderMenuItem item) {
        int index = shareItems.indexOf(item);
        if (index != -1) {
            shareItems.remove(index);
        }
    }
    
    /**
     * Skips items already in the list. Otherwise position must lie in 0..size, or List.add throws
     * IndexOutOfBoundsException.
     */
    public void addPositionItem(int position, EleHeaderMenuItem item) {
        int index = shareItems.indexOf(item);
        if (index == -1) {
            shareItems.add(position, item);
        }
    }

    /**
     * Appends the item only when no equal item is present, so repeated calls with the same item
     * add it once.
     */
    public void addItem(EleHeaderMenuItem item) {
        if (shareItems.indexOf(item) == -1) {
            shareItems.add(item);
        }
    }

    class ShareAdapter extends BaseAdapter {
        /**
         * Square icon side: (screen width - dip2px(20) - 5 * dip2px(20)) / 5. With a 1080 px width
         * and dip2px(20) returning 60, that is (1080 - 60 - 300) / 5 = 144. The context must be an
         * Activity, or this cast throws when the adapter is created.
         */
        private int iconSize = (DimensUtils.getScreenWidth((Activity) context) - DimensUtils.dip2px(context, 20.0F) - DimensUtils.dip2px(context, 20.0F) * 5) / 5;

        @Override
        public int getCount() {
            return shareItems.size();
        }

        @Override
        public Object getItem(int i) {
            return EleShareDialog.this.shareItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, so ids follow list order rather than the items.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            EleHeaderMenuItem item = EleShareDialog.this.shareItems.get(position);
            ShareItemHolder itemholder;
            // New rows get a holder stored as their tag, and recycled rows reuse it instead of
            // calling findViewById again.
            if (convertView == null) {
                convertView = LayoutInflater.from(EleShareDialog.this.context).inflate(R.layout.ele_share_pop_item, null);
                itemholder = new ShareItemHolder(convertView);
                convertView.setTag(itemholder);
            } else {
                itemholder = (ShareItemHolder) convertView.getTag();
            }

            itemholder.iconView.setImageResource(item.getImgResId());
            // The icon's parent in ele_share_pop_item must be a LinearLayout for this cast to
            // work. The size is reset on every bind, including recycled rows.
            LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) itemholder.iconView.getLayoutParams();
            layout.width = layout.height = iconSize;
            itemholder.iconView.setLayoutParams(layout);
            itemholder.titleView.setText(item.getItemName());
            return convertView;
        }
    }

    class ShareItemHolder {
        private TextView titleView;
        private ImageView iconView;

        public ShareItemHolder(View view) {
            this.titleView = (TextView) view.findViewById(R.id.textView);
            this.iconView = (ImageView) view.findViewById(R.id.image);
        }
    }
}
