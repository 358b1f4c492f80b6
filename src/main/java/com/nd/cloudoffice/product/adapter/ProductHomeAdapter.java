/*
 * Binds a list of products to RecyclerView rows in either a list layout or a card layout. Every
 * row gets its image, status icon, name and split price, and list rows also get the number, badges
 * and tags. onCreateViewHolder picks the layout from the view type and records the choice in
 * isCardView, which onBindViewHolder reads to decide whether the list-only views are filled. A tap
 * opens the product detail screen with the product id and a read flag. A long press opens the
 * operation popup only after setOnOperationClickListener has supplied a listener. setProductReaded
 * clears the sale-today mark in the shared data, so later binds and taps treat that product as
 * read.
 */
package com.nd.cloudoffice.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductDetailActivity;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.cloudoffice.product.pop.ProductOperPop;
import com.nd.cloudoffice.product.utils.ImageUtils;
import com.nd.cloudoffice.product.utils.Utils;
import com.nd.cloudoffice.product.widget.AutoChangeTagLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ProductHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes made by the caller or by setProductReaded appear
     * on the next bind; a null list counts as empty.
     */
    public List<ProductListEnt> mData;
    /**
     * Overwritten by each onCreateViewHolder call, so it reflects the view type of the most
     * recently created holder and applies to every bind that follows.
     */
    public boolean isCardView = false;
    /**
     * One popup is built per adapter and reused for every long press; its listener is attached
     * later through setOnOperationClickListener.
     */
    private ProductOperPop mProductOperPop;

    public ProductHomeAdapter(Context context, List<ProductListEnt> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        mProductOperPop = new ProductOperPop(mContext);
    }

    @Override
    public int getItemCount() {
        return null != mData ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ProductListItemViewHolder productListItemViewHolder = (ProductListItemViewHolder) holder;
        final ProductListEnt ent = mData.get(position);
        ImagesLoader.getInstance(mContext).displayImage(ent.getProductIcon(), productListItemViewHolder.ivProductIcon, ImageUtils.productImageOption);
        // The off-shelf icon is hidden only when the status equals 1; any other value shows it.
        productListItemViewHolder.ivUndercarriageIcon.setVisibility(1 == ent.getLproStatus() ? View.GONE : View.VISIBLE);
        productListItemViewHolder.tvProductName.setText(ent.getSproName());
        // Splits the price into whole and decimal parts for two views. The separators are fixed,
        // so 1234.5 formats as "1,234.50" in any locale, giving "1,234" and ".50".
        DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US));
        String price = df.format(ent.getLpriceTag());
        // The pattern always emits two decimals, so a dot is always present and position1 is never
        // -1.
        int position1 = price.indexOf(".");
        productListItemViewHolder.tvProductPrice.setText(price.substring(0, position1));
        productListItemViewHolder.tvPriceDecimal.setText("." + price.substring(position1 + 1));
        // Number, badges and tags are filled only for list rows, so card rows skip this block.
        if (!isCardView) {
            productListItemViewHolder.tvProductNo.setText(ent.getSproNo());
            productListItemViewHolder.ivFollow.setVisibility(1 == ent.getLattention() ? View.VISIBLE : View.GONE);
            productListItemViewHolder.ivUpdate.setVisibility(1 == ent.getIsUpdate() ? View.VISIBLE : View.GONE);
            productListItemViewHolder.ivNew.setVisibility(1 == ent.getIsSaleToday() ? View.VISIBLE : View.GONE);
            if (Utils.notEmpty(ent.getTagArray())) {
                productListItemViewHolder.tagContainer.setVisibility(View.VISIBLE);
                productListItemViewHolder.tagContainer.initData(ent.getTagArray());
            } else {
                // Passing null clears tags left over from a recycled row, and INVISIBLE rather
                // than GONE keeps the space the tags take in the layout.
                productListItemViewHolder.tagContainer.initData(null);
                productListItemViewHolder.tagContainer.setVisibility(View.INVISIBLE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("productId", ent.getProductId());
                // isReaded is true when the product is not marked as sold today, for example after
                // setProductReaded has set the flag to 0.
                intent.putExtra("isReaded", ent.getIsSaleToday() == 0 ? true : false);
                mContext.startActivity(intent);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The popup is shown only after a listener was registered through
                // setOnOperationClickListener; returning true consumes the press, so no ordinary
                // click follows it.
                if (null != mProductOperPop.getOnBtnClickListener()) {
                    mProductOperPop.show(v, ent);
                    return true;
                }
                // Without a listener the long press is reported as not handled.
                return false;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 4 selects the card layout; any other value selects the list layout.
        isCardView = (viewType == 4);
        RecyclerView.ViewHolder holder = null;
        if (isCardView) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_home_card, parent, false);
            holder = new ProductListItemViewHolder(convertView);
        } else {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_home_list, parent, false);
            holder = new ProductListItemViewHolder(convertView);
        }
        return holder;
    }

    public void setOnOperationClickListener(ProductOperPop.OnBtnClickListener listener) {
        mProductOperPop.setOnBtnClickListener(listener);
    }

    /**
     * 在新增状态下 设置该产品已读
     *
     * @param productId 产品Id
     */
    public void setProductReaded(long productId) {
        // Only the first entry with a matching id is updated, and nothing is notified, so the row
        // changes only when it is rebound or the caller notifies the adapter.
        if (Utils.notEmpty(mData)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getProductId() == productId) {
                    ProductListEnt ent = mData.get(i);
                    ent.setIsSaleToday(0);
                    // ent is the same object already stored at i, so this set leaves the list
                    // contents unchanged.
                    mData.set(i, ent);
                    break;
                }
            }
        }
    }

    /**
     * Looks up every row view once when the holder is built, so binding only sets values; the same
     * holder type serves both layouts.
     */
    public class ProductListItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProductIcon;
        private ImageView ivUndercarriageIcon;
        private ImageView ivFollow;
        private ImageView ivUpdate;
        private ImageView ivNew;
        private TextView tvProductName;
        private TextView tvProductNo;
        private TextView tvProductPrice;
        private TextView tvPriceDecimal;
        private AutoChangeTagLayout tagContainer;

        public ProductListItemViewHolder(View itemView) {
            super(itemView);
            ivProductIcon = (ImageView) itemView.findViewById(R.id.iv_product_icon);
            ivUndercarriageIcon = (ImageView) itemView.findViewById(R.id.iv_undercarriage_icon);
            ivFollow = (ImageView) itemView.findViewById(R.id.iv_follow);
            ivUpdate = (ImageView) itemView.findViewById(R.id.iv_update);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_new);
            tvProductName = (TextView) itemView.findViewById(R.id.tv_product_name);
            tvProductNo = (TextView) itemView.findViewById(R.id.tv_product_no);
            tvProductPrice = (TextView) itemView.findViewById(R.id.tv_product_price);
            tvPriceDecimal = (TextView) itemView.findViewById(R.id.tv_price_decimal);
            tagContainer = (AutoChangeTagLayout) itemView.findViewById(R.id.tag_container);
        }
    }
}
