/*
 * Keeps the views of a sales-product summary row: a product count, a total price, two fixed slots
 * that each have a name and an info line, a "more" icon and the enclosing card. The slots are
 * separate fields rather than a nested list, so an adapter fills the first and second product by
 * hand and can hide a slot's LinearLayout when there is no product for it.
 */
package com.nd.cloudoffice.contractmanagement.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.contractmanagement.R;
import com.nd.sdp.imapp.fix.Hack;

public class ContractProductHolder extends RecyclerView.ViewHolder {
    public ImageView productMoreImage;//更多服务进入图标
    public TextView productNumText;//产品个数
    public TextView totalPriceText;//总价
    public TextView firstProductNameText;//第一个产品名称
    public TextView firstProductInfoText;//第一个产品信息
    public TextView secondProductNameText;//第二个产品名称
    public TextView secondProductInfoText;//第二个产品信息
    /**
     * Container for the first slot's name and info texts, letting the whole slot be shown or
     * hidden in one call.
     */
    public LinearLayout firstProductLayout;//第一个产品
    public LinearLayout secondProductLayout;//第二个产品
    public CardView productListCardLayout;//销售产品列表布局

    /**
     * The lookups run only here, once per holder; their order does not matter because each one
     * fills a separate field from its own id.
     */
    public ContractProductHolder(View itemView) {
        super(itemView);
        productNumText = (TextView) itemView.findViewById(R.id.tv_product_num);
        totalPriceText = (TextView) itemView.findViewById(R.id.tv_total_price);
        firstProductNameText = (TextView) itemView.findViewById(R.id.tv_first_product_name);
        firstProductInfoText = (TextView) itemView.findViewById(R.id.tv_first_product_info);
        secondProductNameText = (TextView) itemView.findViewById(R.id.tv_second_product_name);
        secondProductInfoText = (TextView) itemView.findViewById(R.id.tv_second_product_info);
        firstProductLayout = (LinearLayout) itemView.findViewById(R.id.layout_first_product);
        secondProductLayout = (LinearLayout) itemView.findViewById(R.id.layout_second_product);
        productMoreImage = (ImageView) itemView.findViewById(R.id.iv_product_more);
        productListCardLayout = (CardView) itemView.findViewById(R.id.layout_product_list_card);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
