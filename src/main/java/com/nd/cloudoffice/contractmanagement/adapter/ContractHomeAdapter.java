/*
 * Binds the home screen's contract list into rows showing title, stage, amount, end date, and
 * follow and expiry markers. isCardView switches rows between a fuller form with customer name,
 * divider and contract number, and a compact form that hides them. A tap opens
 * ContractDetailActivity with the contract id. A long press opens ContractOperationPop for the
 * row's contract once setOnOperationClickListener has supplied a listener. The list is the
 * caller's own object, kept by reference in the public mData; changeAttentionState edits it in
 * place and then refreshes every row.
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
import com.nd.cloudoffice.contractmanagement.pop.ContractOperationPop;
import com.nd.cloudoffice.contractmanagement.utils.DateHelper;
import com.nd.cloudoffice.contractmanagement.utils.Utils;
import com.nd.cloudoffice.contractmanagement.widget.RotateTextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页列表Adaper
 */
public class ContractHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public boolean isEmpty = false;
    /**
     * Read on each bind, so a change shows only after the rows are bound again, for example after
     * notifyDataSetChanged.
     */
    public boolean isCardView = false;
    public List<ContractListEnt> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private ContractOperationPop mContractOperationPop;

    public ContractHomeAdapter(Context mContext, List<ContractListEnt> mData) {
        this.mContext = mContext;
        this.mData = mData;
        this.mInflater = LayoutInflater.from(mContext);
        // One pop instance is shared by all rows; its listener arrives later through
        // setOnOperationClickListener.
        mContractOperationPop = new ContractOperationPop(this.mContext);
    }

    /**
     * 改变关注状态
     * @param cid 合同ID
     * @param isAttention 是否关注
     */
    public void changeAttentionState(long cid, boolean isAttention) {
        // Only the first row with a matching id is updated, while the whole list is refreshed even
        // when no id matches.
        for (int i = 0; i < mData.size(); ++i) {
            if (mData.get(i).getContractId() == cid) {
                ContractListEnt ent = mData.get(i);
                ent.setIsFollow(isAttention ? 1 : 0);
                mData.set(i, ent);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BusinessListItemViewHolder mViewHolder = (BusinessListItemViewHolder) holder;
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout params are rebuilt on each bind, so only the first row gets a 6dp top margin.
        int topMargin = position == 0 ? 6 : 0;
        layoutparams.topMargin = (int) BaseHelper.dip2px(mContext, topMargin);
        mViewHolder.itemView.setLayoutParams(layoutparams);
        final ContractListEnt ent = mData.get(position);
        //阶段
        final long statusId = ent.getLcontrStatusId();
        // A 10dp padding on all four sides is reapplied on every bind.
        int padding = Utils.dip2px(mContext, 10);
        mViewHolder.llytItemData.setPadding(padding, padding, padding, padding);

        //是否关注(1:标识已关注)
        int isFollow = ent.getIsFollow();
        // Only the value 1 shows the follow marker; any other value hides it.
        if (1 == isFollow) {
            mViewHolder.ivFollow.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivFollow.setVisibility(View.GONE);
        }

        //是否显示到期提醒(1:标识即将到期)
        int endClockTip = ent.getEndClockTip();
        // The clock icon, the tip background and the rotated tip text are shown or hidden
        // together.
        if (1 == endClockTip) {
            mViewHolder.ivClockTip.setVisibility(View.VISIBLE);
            mViewHolder.llytTipBg.setVisibility(View.VISIBLE);
            mViewHolder.rtvTipMsg.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.ivClockTip.setVisibility(View.GONE);
            mViewHolder.llytTipBg.setVisibility(View.GONE);
            mViewHolder.rtvTipMsg.setVisibility(View.GONE);
        }

        mViewHolder.tvContractName.setText(ent.getScontrTitle());
        mViewHolder.tvCusName.setText(ent.getScustomerName());
        mViewHolder.tvStage.setText(ent.getScontrStatus());
        mViewHolder.tvContractNo.setText(ent.getScontrNo());
        // Empty text and 0.0 both become 0.00 before formatting with the template string. Any
        // other value must parse as a double; for example 1234.5 goes through the same template.
        String money = ent.getDcontrSum();
        if (Utils.isEmpty(money) || "0.0".equals(money)) {
            money = "0.00";
        }
        DecimalFormat decimalFormat = new DecimalFormat(mContext.getResources().
                getString(R.string.contract_show_money_template));
        mViewHolder.tvSalesAmount.setText(decimalFormat.format(Double.parseDouble(money)));
        // The end date is shown as yyyy-MM-dd through DateHelper.
        mViewHolder.tvFinishDate.setText(DateHelper.date2String(ent.getDendDate(), "yyyy-MM-dd"));
        mViewHolder.rtvTipMsg.setText(ent.getEndTipMsg());

        // Stage ids 1, 2 and 3 map to blue, green and gray backgrounds. Other ids clear the
        // background a recycled row may still carry.
        if (1 == statusId) {
            mViewHolder.tvStage.setBackgroundResource(R.drawable.bg_stage_blue);
        } else if (2 == statusId) {
            mViewHolder.tvStage.setBackgroundResource(R.drawable.bg_stage_green);
        } else if (3 == statusId) {
            mViewHolder.tvStage.setBackgroundResource(R.drawable.bg_stage_gray);
        } else {
            mViewHolder.tvStage.setBackgroundResource(0);
        }

        // Compact rows make the contract number block INVISIBLE, so it keeps its space, while the
        // customer name and the divider become GONE.
        if (isCardView) {
            mViewHolder.tvCusName.setVisibility(View.VISIBLE);
            mViewHolder.ivBreakLine.setVisibility(View.VISIBLE);
            mViewHolder.llytContractNo.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.tvCusName.setVisibility(View.GONE);
            mViewHolder.ivBreakLine.setVisibility(View.GONE);
            mViewHolder.llytContractNo.setVisibility(View.INVISIBLE);
        }
        mViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The operation menu shows only after setOnOperationClickListener has given it a
                // listener, and then consumes the long press.
                if (mContractOperationPop.getOnBtnClickListener() != null) {
                    mContractOperationPop.show(v, ent);
                    return true;
                }
                return false;
            }
        });
        // The id is read at bind time, so a tap opens the contract this row showed when it was
        // bound.
        final long contractId = ent.getContractId();
        mViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ContractDetailActivity.class);
                intent.putExtra("contractId", contractId);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_contract_home_list, parent, false);
        BusinessListItemViewHolder itemViewHolder = new BusinessListItemViewHolder(view);
        return itemViewHolder;
    }

    /**
     * Until this is called the pop has no listener, so long presses are not consumed and no menu
     * shows.
     */
    public void setOnOperationClickListener(ContractOperationPop.OnBtnClickListener clickListener) {
        mContractOperationPop.setOnBtnClickListener(clickListener);
    }

    /**
     * 首页合同列表ViewHolder
     */
    public class BusinessListItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvContractName;
        TextView tvCusName;
        TextView tvContractNo;
        RotateTextView rtvTipMsg;
        ImageView ivFollow;
        ImageView ivClockTip;
        ImageView ivBreakLine;
        TextView tvStage;
        TextView tvSalesAmount;
        TextView tvFinishDate;
        LinearLayout llytContractNo;
        LinearLayout llytItemData;
        LinearLayout llytTipBg;

        public BusinessListItemViewHolder(View itemView) {
            super(itemView);
            tvContractName = (TextView) itemView.findViewById(R.id.tv_contract_name);
            tvCusName = (TextView) itemView.findViewById(R.id.tv_cus_name);
            tvContractNo = (TextView) itemView.findViewById(R.id.tv_contract_no);
            rtvTipMsg = (RotateTextView) itemView.findViewById(R.id.rtv_tip_msg);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            ivClockTip = (ImageView) itemView.findViewById(R.id.iv_clock_tip);
            ivBreakLine = (ImageView) itemView.findViewById(R.id.iv_break_line);
            tvStage = (TextView) itemView.findViewById(R.id.tv_stage);
            tvSalesAmount = (TextView) itemView.findViewById(R.id.tv_sales_amount);
            tvFinishDate = (TextView) itemView.findViewById(R.id.tv_finish_date);
            llytContractNo = (LinearLayout) itemView.findViewById(R.id.llyt_contract_no);
            llytItemData = (LinearLayout) itemView.findViewById(R.id.llyt_item_data);
            llytTipBg = (LinearLayout) itemView.findViewById(R.id.llyt_tip_bg);
        }
    }
}
