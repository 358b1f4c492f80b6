/*
 * Holds the views of one contract-detail row of a RecyclerView so an adapter can fill them without
 * searching the layout again. The constructor looks each view up once by id in the inflated item
 * view and keeps it in a public field that the binding code reads and writes directly.
 */
package com.nd.cloudoffice.contractmanagement.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractDetailInfoHolder extends RecyclerView.ViewHolder {
    public ImageView detailInfoEnterImage;//关联客户进入图标
    public TextView systemNumText;//系统编号
    public TextView customerNameText;//客户名称
    public TextView contractTitleText;//合同名称
    public TextView contractNumText;//合同编号
    public CardView detailInfoCardLayout;//详细信息布局

    /**
     * itemView must come from a layout that holds all six ids; a view missing from it leaves its
     * field null, and a view of another type fails the cast here.
     */
    public ContractDetailInfoHolder(View itemView) {
        super(itemView);
        detailInfoEnterImage = (ImageView) itemView.findViewById(R.id.iv_detail_info_enter);
        systemNumText = (TextView) itemView.findViewById(R.id.tv_detail_info_system_num);
        customerNameText = (TextView) itemView.findViewById(R.id.tv_detail_info_customer_name);
        contractTitleText = (TextView) itemView.findViewById(R.id.tv_detail_info_contract_title);
        contractNumText = (TextView) itemView.findViewById(R.id.tv_detail_info_contract_num);
        detailInfoCardLayout = (CardView) itemView.findViewById(R.id.layout_detail_info_card);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
