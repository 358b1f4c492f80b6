/*
 * Backs the list of business-opportunity search results. Callers append pages with
 * addBusinessList, set the keyword with setKeyWord, and patch single rows by id with
 * changeAttentionState or delCustomer; each of these redraws the list. getView binds a row's
 * opportunity name, customer name and owner. It colours the part of each name that
 * TextViewUtil.findString locates for the keyword, and opens BusinessDetailActivity for the tapped
 * row. The keyword is shared by all rows, so a change shows on the next redraw.
 */
package com.nd.cloudoffice.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloudoffice.business.R;
import com.nd.cloudoffice.business.activity.BusinessDetailActivity;
import com.nd.cloudoffice.business.entity.BusinessListEnt;
import com.nd.cloudoffice.business.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 商机搜索结果 列表数据
 */
public class BusinessSearchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BusinessListEnt> busList = new ArrayList<BusinessListEnt>();
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MM-dd");
    private SimpleDateFormat dayFormat = new SimpleDateFormat("HH:mm");
    private ArrayList<String> mDateStrs = new ArrayList<String>();

    private String mKeyWord;

    /**
     * Resolved once from R.color.bus_red in the constructor and used for every keyword highlight.
     */
    private int hightLightColor;

    public BusinessSearchListAdapter(Context context) {
        mContext = context;
        hightLightColor = mContext.getResources().getColor(R.color.bus_red);
    }

    /**
     * Appends rather than replaces, so successive result pages accumulate; passing null empties
     * the list instead.
     */
    public void addBusinessList(List<BusinessListEnt> oppoList) {
        if (oppoList != null) {
            busList.addAll(oppoList);
        } else {
            busList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 改变关注状态
     *
     * @param bussId
     * @param isFollow
     */
    public void changeAttentionState(long bussId, boolean isFollow) {
        // Only the first row whose id matches is updated, with the follow flag stored as 1 for
        // followed and 0 otherwise; with no match nothing changes but the adapter still notifies.
        for (int i = 0; i < busList.size(); i++) {
            if (busList.get(i).getBussId() == bussId) {
                BusinessListEnt item = busList.get(i);
                item.setlIsFollow(isFollow ? 1 : 0);
                busList.set(i, item);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        busList.clear();
        mDateStrs.clear();
        notifyDataSetChanged();
    }

    /**
     * 删除销售机会
     *
     * @param bussId
     */
    public void delCustomer(long bussId) {
        // Removes only the first matching row and stops at once, so the loop never indexes past
        // the shortened list.
        for (int i = 0; i < busList.size(); i++) {
            if (busList.get(i).getBussId() == bussId) {
                busList.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return busList != null ? busList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final BusinessListEnt ent = busList.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_lv_search, null);
            viewHolder = new ViewHolder();

            viewHolder.tvBusName = (TextView) convertView.findViewById(R.id.tv_bus_name);
            viewHolder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            viewHolder.tvOwner = (TextView) convertView.findViewById(R.id.tv_owner);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // findString yields a two-index pair. If either index is -1 the name is shown plain;
        // otherwise the pair is passed to setTextColor as the range painted in the highlight
        // colour.
        int[] findStr = TextViewUtil.findString(ent.getsBussName(), mKeyWord);
        if (findStr[0] == -1 || findStr[1] == -1) {
            viewHolder.tvBusName.setText(ent.getsBussName());
        } else {
            TextViewUtil.setTextColor(viewHolder.tvBusName, ent.getsBussName(), hightLightColor, findStr[0], findStr[1]);
        }

        int[] findStr2 = TextViewUtil.findString(ent.getsCustomName(), mKeyWord);
        if (findStr2[0] == -1 || findStr2[1] == -1) {
            viewHolder.tvCusName.setText(ent.getsCustomName());
        } else {
            TextViewUtil.setTextColor(viewHolder.tvCusName, ent.getsCustomName(), hightLightColor, findStr2[0], findStr2[1]);
        }

        viewHolder.tvOwner.setText(ent.getlOwnerPesonName());

        // Set on every bind because a recycled row would otherwise keep the previous item's
        // listener; it captures the current entity and sends its id as a string extra named busId.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessDetailActivity.class);
                intent.putExtra("busId", ent.getBussId() + "");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public void setKeyWord(String keyWord) {
        // A non-empty keyword is lower-cased before getView matches it; null or empty values are
        // kept as given.
        mKeyWord = Utils.notEmpty(keyWord) ? keyWord.toLowerCase() : keyWord;
    }

    private class ViewHolder {
        public TextView tvBusName;
        public TextView tvCusName;
        public TextView tvOwner;

    }
}
