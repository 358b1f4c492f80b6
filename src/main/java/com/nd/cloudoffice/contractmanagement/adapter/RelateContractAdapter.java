/*
 * Shows contracts in a related-items list. Each row has a follow icon, title, status with a badge
 * coloured by status id, sales amount and end date. Tapping a row opens ContractDetailActivity for
 * that contract's id. Layout, padding and background are all set again on every bind, so recycled
 * rows never keep another row's styling.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractDetailActivity;
import com.nd.cloudoffice.contractmanagement.entity.ContractListEnt;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.util.List;

/**
 * 类描述：相关模块——合同列表
 */
public class RelateContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    public List<ContractListEnt> mData; //数据源
    private LayoutInflater mInflater;

    public boolean isEmpty = false;


    public RelateContractAdapter(Context context, List<ContractListEnt> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = LayoutInflater.from(mContext);
    }


    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final BusinessListItemViewHolder businessHolder = (BusinessListItemViewHolder) holder;

        // 第一项加顶部Margin
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A new LayoutParams on every bind gives the first row a 6dp top margin and resets any
        // other row to 0, even when its view was recycled from position 0.
        layoutParams.topMargin = (int) BaseHelper.dip2px(mContext, i == 0 ? 6.0F : 0.0F);
        businessHolder.itemView.setLayoutParams(layoutParams);

        ContractListEnt ent = mData.get(i);
        final long statusId = ent.getLcontrStatusId();
        // A 10dp padding is applied on all four sides of the data area.
        final int padding = Utils.dip2px(mContext, 10);

        // The id is captured at bind time so the click listener opens the contract this row shows.
        final long contractId = ent.getContractId();
        businessHolder.llytItemData.setPadding(padding, padding, padding, padding);
        // 关注图标
        businessHolder.ivFollow.setVisibility(1 == ent.getIsFollow() ? View.VISIBLE : View.GONE);

        // 合同信息区域
        businessHolder.tvContractName.setText(ent.getScontrTitle());
        businessHolder.tvStage.setText(ent.getScontrStatus());
        // The amount is appended after "￥" in its default string form, with no grouping or fixed
        // decimals.
        businessHolder.tvSalesAmount.setText("￥" + ent.getDcontrSum()); // 销售金额

        // 结单日期
        businessHolder.tvFinishDate.setText(DateHelper.date2String(ent.getDendDate(), "yyyy-MM-dd"));

        // 合同阶段 Background Drawable
        if (1 == statusId) {
            // Status id 1 uses the blue badge, 2 green and 6 gray. Any other id clears the
            // background to 0, so a recycled row drops its old badge.
            businessHolder.tvStage.setBackgroundResource(R.drawable.bg_stage_blue);
        } else if (2 == statusId) {
            businessHolder.tvStage.setBackgroundResource(R.drawable.bg_stage_green);
        } else if (6 == statusId) {
            businessHolder.tvStage.setBackgroundResource(R.drawable.bg_stage_gray);
        } else {
            businessHolder.tvStage.setBackgroundResource(0);
        }


        // The listener is replaced on every bind.
        businessHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ContractDetailActivity.class);
                intent.putExtra("contractId", contractId);
                mContext.startActivity(intent);
            }
        });
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_relate_contract_list, parent, false);
        return new BusinessListItemViewHolder(view);
    }


    public class BusinessListItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvContractName; //合同名称
        ImageView ivFollow; //是否关注
        TextView tvStage; //合同阶段
        TextView tvSalesAmount;  //销售金额
        TextView tvFinishDate;   //结单日期
        LinearLayout llytItemData;

        public BusinessListItemViewHolder(View view) {
            super(view);
            tvContractName = (TextView) view.findViewById(R.id.tv_contract_name);
            ivFollow = (ImageView) view.findViewById(R.id.iv_follow);
            tvStage = (TextView) view.findViewById(R.id.tv_stage);
            tvSalesAmount = (TextView) view.findViewById(R.id.tv_sales_amount);
            tvFinishDate = (TextView) view.findViewById(R.id.tv_finish_date);
            llytItemData = (LinearLayout) view.findViewById(R.id.llyt_item_data);
        }
    }
}
