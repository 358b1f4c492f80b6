/*
 * Caches the views of a row that shows the number of operation records and of attachments, each
 * paired with an entry icon and its own LinearLayout card. All six lookups happen once in the
 * constructor, so the adapter's binding step only touches these public fields.
 */
package com.nd.cloudoffice.contractmanagement.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractOthersHolder extends RecyclerView.ViewHolder {
    public TextView operationRecordNumText;//操作记录数量
    public TextView attachmentNumText;//附件数量
    public ImageView operationRecordEnterImage;//操作记录进入
    public ImageView attachmentEnterImage;//附件进入
    public LinearLayout operationRecordLayoutCard;//操作记录
    public LinearLayout attachmentLayoutCard;//附件布局

    /**
     * The two card fields are LinearLayouts, unlike the CardView containers in the sibling
     * holders, so the layout ids used here must name LinearLayouts or the casts fail.
     */
    public ContractOthersHolder(View itemView) {
        super(itemView);
        operationRecordNumText = (TextView) itemView.findViewById(R.id.tv_others_operation_record_num);
        operationRecordEnterImage = (ImageView) itemView.findViewById(R.id.iv_others_operation_record_enter);
        attachmentNumText = (TextView) itemView.findViewById(R.id.tv_others_attachment_num);
        attachmentEnterImage = (ImageView) itemView.findViewById(R.id.iv_others_attachment_enter);
        operationRecordLayoutCard = (LinearLayout) itemView.findViewById(R.id.layout_operation_record_card);
        attachmentLayoutCard = (LinearLayout) itemView.findViewById(R.id.layout_attachment_card);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
