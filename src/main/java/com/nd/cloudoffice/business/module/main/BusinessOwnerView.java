/*
 * Shows a grid of choice chips and keeps their isSelect flags consistent as the user taps them.
 * The first item acts as a catch-all: either it is selected on its own, or some of the other items
 * are selected without it. The controller hands the list in through initData and reads the changed
 * listData back when the user leaves, so the flags are changed on the caller's own objects.
 */
package com.nd.cloudoffice.business.module.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;
import com.nd.cloudoffice.business.utils.InjectionWrapperUtil;

import java.util.ArrayList;
import java.util.List;

public class BusinessOwnerView extends BaseView {

    @InjectView("gv_owner")
    GridView gvOwner;
    @InjectView(clickEvent = "backClick", value = "image_back")
    ImageView imageBack;
    /**
     * Package-visible so BusinessOwnerController can return it; setListData replaces this
     * reference and does not copy the list.
     */
    List<VChooseItemData> listData = new ArrayList<>();
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its ViewHolder injected only when
            // convertView is null; otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                convertView = View.inflate(getActionController(), R.layout.controller_business_owner_item, null);
                viewHolder = new ViewHolder();
                InjectionWrapperUtil.injectView(convertView, viewHolder);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tvMainOwner.setText(listData.get(position).getItemName());
            // A flag of 0 draws the normal style; any other value draws the selected style.
            if (listData.get(position).getIsSelect() == 0) {
                viewHolder.tvMainOwner.setBackgroundResource(R.drawable.busopt_main_choose_item_nor);
                viewHolder.tvMainOwner.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_868d95));
            } else {
                viewHolder.tvMainOwner.setBackgroundResource(R.drawable.busopt_main_choose_item_select);
                viewHolder.tvMainOwner.setTextColor(getActionController().getResources().getColor(R.color.busopt_mainfilter_color_058deb));
            }
            // The listener is set again on every bind so it captures the row's current position.
            viewHolder.tvMainOwner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any item other than the first clears item 0 first, then toggles the
                    // tapped item.
                    if (position != 0) {
                        if (listData.get(0).getIsSelect() == 1) {
                            listData.get(0).setIsSelect(0);
                        }
                        if (listData.get(position).getIsSelect() == 0) {
                            listData.get(position).setIsSelect(1);
                        } else {
                            listData.get(position).setIsSelect(0);
                            // If that deselection leaves nothing selected, item 0 is selected
                            // again; e.g. flags [0,1,0] and a tap on item 1 give [0,0,0], then
                            // [1,0,0].
                            boolean isAllUnSelected = true;
                            for (int i = 0; i < listData.size(); i++) {
                                if (listData.get(i).getIsSelect() == 1) {
                                    isAllUnSelected = false;
                                    break;
                                }
                            }
                            if (isAllUnSelected) {
                                listData.get(0).setIsSelect(1);
                            }
                        }
                    } else {
                        // Tapping item 0 always selects it and clears every other item, even when
                        // it was already selected.
                        for (int i = 0; i < listData.size(); i++) {
                            if (i == 0) {
                                listData.get(i).setIsSelect(1);
                            } else {
                                listData.get(i).setIsSelect(0);
                            }
                        }
                    }
                    // Redraws every cell because one tap can change flags other than the tapped
                    // one.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    };

    class ViewHolder {
        @InjectView("tv_main_owner")
        TextView tvMainOwner;
    }

    @Override
    public int getLayoutId() {
        return R.layout.controller_business_owner;
    }

    @Override
    protected void onInit() {
        super.onInit();
        gvOwner.setAdapter(adapter);
    }

    /**
     * Use this rather than setListData when the grid must redraw, since setListData only swaps the
     * reference.
     */
    public void initData(List<VChooseItemData> listData) {
        setListData(listData);
        adapter.notifyDataSetChanged();
    }

    public void setListData(List<VChooseItemData> listData) {
        this.listData = listData;
    }
}
