/*
 * Caches the header views of a contract screen: title, client, signed amount, expiry date, a focus
 * toggle, a status chooser with its triangle marker, and a ViewPager with the layouts and image
 * bound from the icon-point ids. It only finds and stores the views; filling them, switching the
 * focus state and driving the pager are left to the code that owns this holder.
 */
package com.nd.cloudoffice.contractmanagement.holder;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractTitleRangeHolder extends RecyclerView.ViewHolder {
    public TextView contractTitleText;//合同名称
    /**
     * A CheckedTextView keeps a checked flag through setChecked and isChecked, so the focus state
     * can live on the view itself.
     */
    public CheckedTextView contractFocusBtn;//是否关注
    public TextView contractClientText;//客户名称
    public TextView contractAmountText;//签约金额
    public TextView contractExpirationDateText;//到期时间
    public LinearLayout contractStateChoiceLayout;//合同状态选择布局
    public TextView contractStateChoiceText;//合同状态选择
    public ImageView contractStateTriangleImage;//合同状态三角
    /**
     * No adapter or page listener is set on the pager here, so it shows nothing until the binding
     * code supplies them.
     */
    public ViewPager mViewPager;//图标
    /**
     * These three fields have no note of their own; they are bound to rl_icon_point, ll_icon_point
     * and iv_move_point and sit alongside the pager.
     */
    public RelativeLayout mMovePointLayout;
    public LinearLayout mIconPointLayout;
    public ImageView mMovePoint;

    public ContractTitleRangeHolder(View itemView) {
        super(itemView);
        contractTitleText = (TextView) itemView.findViewById(R.id.tv_contract_name);
        contractFocusBtn = (CheckedTextView) itemView.findViewById(R.id.ctv_contract_is_focus);
        contractClientText = (TextView) itemView.findViewById(R.id.tv_contract_client_name);
        contractAmountText = (TextView) itemView.findViewById(R.id.tv_contract_amount);
        contractExpirationDateText = (TextView) itemView.findViewById(R.id.tv_contract_expiration_date);
        contractStateChoiceLayout = (LinearLayout) itemView.findViewById(R.id.layout_contract_state_choice);
        contractStateChoiceText = (TextView) itemView.findViewById(R.id.tv_contract_state_choice);
        contractStateTriangleImage = (ImageView) itemView.findViewById(R.id.iv_contract_state_triangle);
        mViewPager = (ViewPager) itemView.findViewById(R.id.vp_icon_content);
        mMovePointLayout = (RelativeLayout) itemView.findViewById(R.id.rl_icon_point);
        mIconPointLayout = (LinearLayout) itemView.findViewById(R.id.ll_icon_point);
        mMovePoint = (ImageView) itemView.findViewById(R.id.iv_move_point);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
