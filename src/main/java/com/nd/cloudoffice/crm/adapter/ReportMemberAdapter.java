/*
 * Shows one row per member in a customer report, with the new-added and tracking counts drawn as
 * bars. Each bar is scaled against the largest count of either kind across all members. The
 * largest count is computed once in the constructor from the list given there, so later changes to
 * that list are not rescaled. Tapping a row opens CusReportGroupActivity for that member's person
 * and department.
 */
package com.nd.cloudoffice.crm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.widget.RoundImageView;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.crm.entity.ReportResp;
import com.nd.cloudoffice.crm.util.Utils;
import com.nd.cloudoffice.crm.view.CusReportGroupActivity;
import com.nd.cloudoffice.crm.view.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportMemberAdapter extends BaseAdapter {

    /**
     * Public toggles read on every bind; the caller must refresh the adapter for a change to show.
     */
    public boolean showAddProgress = true;
    public boolean showVisitProgress = true;
    private Context context;
    private List<ReportResp.DataBean.CustomerMemberDto> mList;
    private int maxCount;
    private int maxWidth;

    public ReportMemberAdapter(Context context, List<ReportResp.DataBean.CustomerMemberDto> list) {
        this.context = context;
        this.mList = list;
        // Space left for a bar after fixed row content. For example, if dip2px gives 576 for 192
        // dp on a 1080-pixel screen, bars span up to 504 pixels.
        this.maxWidth = Utils.getScreenWidth(context) - Utils.dip2px(context, 192);
        maxCount = getMaxCount();
    }

    /**
     * Takes the maximum of both counts over all members, so both bar kinds share one scale. It
     * returns 0 for an empty list.
     */
    private int getMaxCount() {
        int temMax = 0;
        if (Utils.notEmpty(mList)) {
            for (ReportResp.DataBean.CustomerMemberDto bean : mList) {
                if (bean.getNewAddCustomerCount() > temMax) {
                    temMax = bean.getNewAddCustomerCount();
                }
                if (bean.getTrackingCustomerCount() > temMax) {
                    temMax = bean.getTrackingCustomerCount();
                }
            }
        }
        return temMax;
    }

    @Override
    public int getCount() {
        return Utils.notEmpty(mList) ? mList.size() : 0;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_member_statis_report, null);
            holder = new ViewHolder();
            holder.rivAvatar = (RoundImageView) convertView.findViewById(R.id.riv_cus_avatar);
            holder.tvCusName = (TextView) convertView.findViewById(R.id.tv_cus_name);
            holder.tvAddCount = (TextView) convertView.findViewById(R.id.tv_add_count);
            holder.tvVisitCount = (TextView) convertView.findViewById(R.id.tv_visit_count);
            holder.tvAddProgress = (TextView) convertView.findViewById(R.id.tv_add_progress);
            holder.tvVisitProgress = (TextView) convertView.findViewById(R.id.tv_visit_progress);
            holder.tvDealCount = (TextView) convertView.findViewById(R.id.tv_deal_count);
            holder.tvQuit = (TextView) convertView.findViewById(R.id.tv_quit);
            holder.llytItem = (LinearLayout) convertView.findViewById(R.id.llyt_item_data);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ReportResp.DataBean.CustomerMemberDto entity = mList.get(position);
        // Resolves the member's uc id for the avatar; Long.parseLong throws NumberFormatException
        // if the company id is not numeric.
        long ucid = PeopleDao.getUcIdByPId(Long.parseLong(CloudPersonInfoBz.getComId()), entity.getlOwnerPesonId());
        ImagesLoader.getInstance(context).displayAvatar(ucid, holder.rivAvatar);
        holder.tvCusName.setText(entity.getPersonName());
        holder.tvAddCount.setText("" + entity.getNewAddCustomerCount());
        holder.tvVisitCount.setText("" + entity.getTrackingCustomerCount());
        // A zero count gets a dedicated phrase instead of "0个".
        holder.tvDealCount.setText(entity.getContactCustomerCount() == 0 ? "很遗憾0个" : entity.getContactCustomerCount() + "个");
        // The quit label is shown only when the member's state is 2.
        holder.tvQuit.setVisibility(2 == entity.getLstate() ? View.VISIBLE : View.GONE);
        // The double cast avoids integer division. With count 5, max 20 and width 504 the bar is
        // 126 pixels. If every count is 0, 0.0/0 is NaN and (int) NaN is 0, so bars stay empty.
        final int addWidth = (int) ((double) entity.getNewAddCustomerCount() / maxCount * maxWidth);
        final int visitWidth = (int) ((double) entity.getTrackingCustomerCount() / maxCount * maxWidth);
        // The layout params are changed in place, so the new width takes effect on the row's next
        // layout pass.
        holder.tvAddProgress.getLayoutParams().width = addWidth;
        holder.tvVisitProgress.getLayoutParams().width = visitWidth;
        holder.tvAddProgress.setVisibility(showAddProgress ? View.VISIBLE : View.INVISIBLE);
        holder.tvVisitProgress.setVisibility(showVisitProgress ? View.VISIBLE : View.INVISIBLE);
        holder.llytItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CusReportGroupActivity.class);
                // Parameters travel as one HashMap extra under "params", with reportTabType 3 and
                // personType 1 marking a per-person group report.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("reportTabType", 3);
                params.put("deptId", entity.getDeptId());
                params.put("personType", 1);
                params.put("personId", entity.getlOwnerPesonId());
                intent.putExtra("params", (Serializable) params);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        RoundImageView rivAvatar;
        TextView tvCusName;
        TextView tvDealCount;
        TextView tvAddCount;
        TextView tvVisitCount;
        TextView tvAddProgress;
        TextView tvVisitProgress;
        TextView tvQuit;
        LinearLayout llytItem;
    }
}
