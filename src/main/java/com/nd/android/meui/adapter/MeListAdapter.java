/*
 * Supplies list rows for a list of PageCategoryItem entries in three row kinds: group headers,
 * separators and normal entries. setItemList stores the list and works out whether any entry has
 * an icon, which decides how iconless rows are spaced. For each normal row, getView binds a
 * background chosen by the item's position level, then the icon, name, remark and one trailing
 * flag: a count, a red dot or an arrow. The settings entry also shows a red dot while
 * MeComponent.sHasNewVersion is set, and dismissTip clears the tips of every other entry.
 */
package com.nd.android.meui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.meui.R;
import com.nd.android.meui.component.MeComponent;
import com.nd.android.meui.util.HeadImageLoader;
import com.nd.android.pagesdk.bean.PageCategoryItem;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeListAdapter extends BaseAdapter {
    /**
     * Target URI that marks the settings component entry; isSettingCmp compares against it.
     */
    public static final String CMP_SETTING = "cmp://com.nd.social.appsetting/appsetting";
    /**
     * The values 0, 1 and 2 have to stay within getViewTypeCount, which returns 3, because the
     * list only accepts type values from 0 up to that count.
     */
    private enum ViewType  {
        NORMAL(0), GROUP(1), SEPARATOR(2);

        public int viewType;
        ViewType(int type) {
            this.viewType = type;
        }
    }

    /**
     * Cached in the tag of normal rows, so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        public View container;
        public TextView name;
        public View divider;
        public ImageView icon;
        public TextView extra;
        public TextView flag;
        public ImageView flagIcon;
    }

    private Context context;
    private List<PageCategoryItem> items;
    /**
     * True when at least one item has a non-empty icon id; it makes iconless rows keep an empty
     * icon slot.
     */
    private boolean hasItemIcon = false;

    public MeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PageCategoryItem getItem(int position) {
        // Returns null instead of throwing when the list is null or the position is out of range.
        return items != null && position >= 0 && position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stops at the first item with an icon, leaving hasItemIcon true. A null list, an empty list
     * or a list without icons falls through to false. The method does not call
     * notifyDataSetChanged, so the caller has to refresh the list.
     */
    public void setItemList(List<PageCategoryItem> itemInfos) {
        this.items = itemInfos;
        if (items != null && !items.isEmpty()) {
            for(PageCategoryItem item : items) {
                if (!TextUtils.isEmpty(item.getItemIcon())) {
                    hasItemIcon = true;
                    return;
                }
            }
        }
        hasItemIcon = false;
    }

    public List<PageCategoryItem> getData() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        PageCategoryItem itemInfo = getItem(position);
        // A null item or any level other than GROUP and SEPARATOR (FIRST, CENTER, END and the
        // rest) counts as a normal row.
        return itemInfo == null ? ViewType.NORMAL.viewType :
                itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.GROUP ?  ViewType.GROUP.viewType :
                itemInfo.getItemLevel() == PageCategoryItem.ItemLevel.SEPARATOR ? ViewType.SEPARATOR.viewType :ViewType.NORMAL.viewType;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        return  viewType == ViewType.GROUP.viewType ? getGroupView(position, convertView, parent) :
                viewType == ViewType.SEPARATOR.viewType ? getSeparatorView(convertView, parent) :
                getNormalView(position, convertView, parent);
    }

    private View getSeparatorView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Separators carry no data, so a recycled view is returned unchanged.
            convertView = LayoutInflater.from(context).inflate(R.layout.me_view_homepage_list_sperator_item, parent, false);
        }
        return convertView;
    }

    private View getGroupView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_view_homepage_list_group_item, parent, false);
        }

        // This cast requires the group layout's root view to be a TextView.
        TextView tvGroup = (TextView)convertView;
        PageCategoryItem itemInfo = getItem(position);
        tvGroup.setText(itemInfo.getItemName());
        return convertView;
    }

    private View getNormalView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The list recycles views only within the same view type, so a non-null convertView here
        // always carries a ViewHolder tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_view_homepage_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.container = convertView.findViewById(R.id.itemContainer);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.divider = convertView.findViewById(R.id.viewDivider);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.extra = (TextView) convertView.findViewById(R.id.tvExtra);
            viewHolder.flag = (TextView) convertView.findViewById(R.id.tvFlag);
            viewHolder.flagIcon = (ImageView) convertView.findViewById(R.id.ivFlag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PageCategoryItem itemInfo = getItem(position);
        bindBackground(itemInfo, viewHolder);
        bindIcon(itemInfo, viewHolder);
        viewHolder.name.setText(itemInfo.getItemName());
        viewHolder.extra.setText(itemInfo.getRemark());
        bindFlag(itemInfo, viewHolder);
        return convertView;
    }

    private void bindFlag(PageCategoryItem itemInfo, ViewHolder viewHolder) {
        // Checked in order of priority: a positive count wins, then a tip or new-version dot, then
        // the arrow for jump 1. For example, msgCount 3 with showTip 1 shows "3" and hides the
        // icon.
        if (itemInfo.getMsgCount() > 0) {
            viewHolder.flag.setText("" + itemInfo.getMsgCount());
            viewHolder.flag.setVisibility(View.VISIBLE);
            viewHolder.flagIcon.setVisibility(View.GONE);
        } else if (itemInfo.isShowTip() == 1 || showNewVersionTip(itemInfo)) {
            viewHolder.flag.setVisibility(View.GONE);
            viewHolder.flagIcon.setVisibility(View.VISIBLE);
            viewHolder.flagIcon.setImageResource(R.drawable.me_red_point);
        } else if (itemInfo.getJump() == 1) {
            viewHolder.flag.setVisibility(View.GONE);
            viewHolder.flagIcon.setVisibility(View.VISIBLE);
            viewHolder.flagIcon.setImageResource(R.drawable.me_ic_next);
        } else {
            viewHolder.flag.setVisibility(View.GONE);
            viewHolder.flagIcon.setVisibility(View.GONE);
        }
    }

    private void bindIcon(PageCategoryItem itemInfo, ViewHolder viewHolder) {
        String dentryId = itemInfo.getItemIcon();
        if(TextUtils.isEmpty(dentryId)) {
            // INVISIBLE keeps the icon's space so names line up with rows that have icons; GONE
            // removes it when no item has one.
            viewHolder.icon.setVisibility(hasItemIcon ? View.INVISIBLE : View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            // The icon field holds a content-service dentry id, which is turned into a download
            // URL for the image loader.
            ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(dentryId), viewHolder.icon, HeadImageLoader.sImageOptions);
        }
    }

    private void bindBackground(PageCategoryItem itemInfo, ViewHolder viewHolder) {
        int bgResId;
        // FIRST and CENTER rows show the divider, while END and every other level hide it and use
        // the end or single background.
        switch (itemInfo.getItemLevel()) {
            case FIRST:
                bgResId = R.drawable.me_item_first_bg;
                viewHolder.divider.setVisibility(View.VISIBLE);
                break;

            case END:
                bgResId = R.drawable.me_item_end_bg;
                viewHolder.divider.setVisibility(View.INVISIBLE);
                break;

            case CENTER:
                bgResId = R.drawable.me_item_center_bg;
                viewHolder.divider.setVisibility(View.VISIBLE);
                break;

            default:
                bgResId = R.drawable.me_item_single_bg;
                viewHolder.divider.setVisibility(View.INVISIBLE);
                break;
        }

        viewHolder.container.setBackgroundResource(bgResId);
    }

    private boolean showNewVersionTip(PageCategoryItem itemInfo) {
        // Only the settings entry reacts to the static new-version flag.
        return isSettingCmp(itemInfo) && MeComponent.sHasNewVersion;
    }

    public static boolean isSettingCmp(PageCategoryItem itemInfo) {
        // TextUtils.isEmpty also covers a null URI, so equals is never called on null.
        return itemInfo.getTargetType() == PageCategoryItem.TargetType.CMP
                && !TextUtils.isEmpty(itemInfo.getTargetUri())
                && itemInfo.getTargetUri().equals(CMP_SETTING);
    }


    /**
     * The settings entry is skipped because its dot comes from the new-version flag and not from
     * the item's fields. Every other item has its count and tip reset, and then the list redraws.
     */
    public void dismissTip(PageCategoryItem itemInfo) {
        if (!isSettingCmp(itemInfo)) {
            itemInfo.setMsgCount(0);
            itemInfo.setShowTip(0);
            notifyDataSetChanged();
        }
    }
}
