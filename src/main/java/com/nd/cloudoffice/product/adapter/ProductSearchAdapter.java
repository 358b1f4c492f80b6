/*
 * Binds product search results to RecyclerView rows and highlights the search keyword inside the
 * product name and barcode. setKeyWord stores the keyword, lower-cased when it is not empty. Each
 * bind asks TextViewUtil.findString for the match range in both fields, colours that range when
 * both ends are found, and otherwise shows plain text. The price is split into whole and decimal
 * views the same way as in the home list. A tap opens the product detail screen with the product
 * id.
 */
package com.nd.cloudoffice.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.TextViewUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductDetailActivity;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.cloudoffice.product.utils.ImageUtils;
import com.nd.cloudoffice.product.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ProductSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by reference with the caller, so clear() empties the caller's list as well.
     */
    public List<ProductListEnt> mData;
    private Activity activity;
    private String mKeyWord;  // 搜索关键词

    public ProductSearchAdapter(Activity activity, List<ProductListEnt> lists) {
        this.activity = activity;
        this.mData = lists;
    }

    /**
     * Does nothing when the list is null.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return null != mData ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final ProductListEnt ent = mData.get(position);
        ImagesLoader.getInstance(activity).displayImage(ent.getProductIcon(), itemViewHolder.ivProductIcon, ImageUtils.productImageOption);
        // Hidden only when the status is 1.
        itemViewHolder.ivUndercarriageIcon.setVisibility(1 == ent.getLproStatus() ? View.GONE : View.VISIBLE);
        // Locale.US fixes the separators, so the dot split below always finds a decimal point.
        DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
        String price = df.format(ent.getLpriceTag());
        int position1 = price.indexOf(".");
        itemViewHolder.tvProductPrice.setText(price.substring(0, position1));
        itemViewHolder.tvPriceDecimal.setText("." + price.substring(position1 + 1));

        // 产品名称
        int keyColor = activity.getResources().getColor(R.color.blue_light);
        // findString returns a two-element range; -1 in either slot means no highlight is applied.
        int[] arr = TextViewUtil.findString(ent.getSproName(), mKeyWord);
        if(arr[0] == -1 || arr[1] == -1) {
            itemViewHolder.tvProductName.setText(ent.getSproName());
        } else {
            TextViewUtil.setTextColor(itemViewHolder.tvProductName, ent.getSproName(), keyColor, arr[0], arr[1]);
        }

        // 条形码
        int[] arr2 = TextViewUtil.findString(ent.getSbarCode(), mKeyWord);
        if(arr2[0] == -1 || arr2[1] == -1) {
            // The placeholder text appears only for an empty barcode that has no match.
            itemViewHolder.tvSbarCode.setText(Utils.isEmpty(ent.getSbarCode()) ? "暂无条码" : ent.getSbarCode());
        } else {
            TextViewUtil.setTextColor(itemViewHolder.tvSbarCode, ent.getSbarCode(), keyColor, arr2[0], arr2[1]);
        }
        itemViewHolder.tvProductNo.setText(ent.getSproNo());
        // Unlike the home list, only the product id is passed.
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("productId", ent.getProductId());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_product_search_list, parent, false);
        RecyclerView.ViewHolder holder = new ItemViewHolder(convertView);
        return holder;
    }

    /**
     * 设置关键词
     */
    public void setKeyWord(String keyword) {
        // Lower-cases the keyword only when Utils.notEmpty accepts it; otherwise the value is
        // stored as given.
        mKeyWord = Utils.notEmpty(keyword) ? keyword.toLowerCase() : keyword;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProductIcon; // 产品图片
        private ImageView ivUndercarriageIcon; // 下架图标
        private TextView tvProductName;  // 产品名字
        private TextView tvProductNo;  // 产品编号
        private TextView tvSbarCode;   // 产品条形码
        private TextView tvProductPrice; // 产品价格
        private TextView tvPriceDecimal; // 产品价格小数位

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivProductIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            ivUndercarriageIcon = (ImageView) itemView.findViewById(R.id.iv_undercarriage_icon);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvProductNo = (TextView) itemView.findViewById(R.id.tv_product_no);
            tvSbarCode = (TextView) itemView.findViewById(R.id.tv_sbar_code);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            tvPriceDecimal = (TextView) itemView.findViewById(R.id.tv_price_decimal);
        }
    }
}
