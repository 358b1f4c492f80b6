/*
 * Lists a contract's products followed by one remark row, all built from one row layout and one
 * view type. The last entry of mData is a placeholder for the remark: onBindViewHolder shows the
 * product part for every earlier position and the remark part for the last, and new pages are
 * inserted just before it.
 */
package com.nd.cloudoffice.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductDetailActivity;
import com.nd.cloudoffice.product.entity.ProductListEnt;
import com.nd.cloudoffice.product.utils.ImageUtils;
import com.nd.cloudoffice.product.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 产品列表，最后一项为备注
 */
public class ProductContractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	private LayoutInflater mInflater;
	public List<ProductListEnt> mData;
	/**
	 * Shown in the remark row; "无" is shown when Utils.notEmpty rejects it.
	 */
	private String sproRemark;

	public ProductContractAdapter(Context mContext, List<ProductListEnt> mData, String sproRemark) {
		this.mContext = mContext;
		this.mData = mData;
		this.sproRemark = sproRemark;
		mInflater = LayoutInflater.from(mContext);
	}

	/****
	 * 加载下一页
	 * 
	 * @param list
	 */
	public void addNextPageData(List<ProductListEnt> list) {
		// mData must keep at least the remark placeholder: with 3 products plus the placeholder
		// (size 4), a page of 2 goes in at index 3 and the placeholder moves to index 5; on an
		// empty list the index is -1 and addAll throws. No change notification is sent here.
		if (this.mData != null) {
			// 插入到备注项之前
			this.mData.addAll(this.mData.size() - 1, list);
		}
	}

	@Override
	public int getItemCount() {
		return null == mData ? 0 : mData.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		ProductListItemViewHolder holder = (ProductListItemViewHolder) viewHolder;
		// Each row holds both blocks and only toggles their visibility, so a recycled row can
		// switch between product and remark.
		holder.llytData.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
		holder.llytRemark.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
		// 加载产品数据
		if (position < mData.size() - 1) {
			final ProductListEnt ent = mData.get(position);
			ImagesLoader.getInstance(mContext).displayImage(ent.getSproCovers(), holder.ivProductIcon,
					ImageUtils.productImageOption);
			holder.tvProductName.setText(ent.getSproName());
			// For example 1234.5 is shown as ¥1,234.50.
			DecimalFormat format = new DecimalFormat("¥#,##0.00");
			holder.tvProductPrice.setText(format.format(ent.getLpriceTag()));
			holder.tvDealPrice.setText(format.format(ent.getDproPrice()));
			holder.tvQuantity.setText(ent.getIproNum() + "");
			holder.tvTotalPrice.setText(format.format(ent.getDallPrice()));
			// Discount is printed as stored with "%" appended, without number formatting.
			holder.tvDiscount.setText(ent.getDproDiscount() + "%");
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent proUI = new Intent(mContext, ProductDetailActivity.class);
					proUI.putExtra("productId", ent.getProductId());
					// isReaded is true only when getIsSaleToday() is 0.
					proUI.putExtra("isReaded", ent.getIsSaleToday() == 0);
					mContext.startActivity(proUI);
				}
			});
		} else {
			holder.tvRemark.setText(Utils.notEmpty(sproRemark) ? sproRemark : "无");
			// Clears a listener left over from when this holder last showed a product.
			holder.itemView.setOnClickListener(null);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_contract_product_list, parent, false);
		return new ProductListItemViewHolder(view);
	}

	/**
	 * Caches the views of item_contract_product_list, which holds both the product block and the
	 * remark block.
	 */
	public class ProductListItemViewHolder extends RecyclerView.ViewHolder {

		private ImageView ivProductIcon;
		private TextView tvProductName;
		private TextView tvProductPrice;
		private TextView tvDealPrice;
		private TextView tvQuantity;
		private TextView tvTotalPrice;
		private TextView tvDiscount;
		private LinearLayout llytData;
		private TextView tvRemark;
		private LinearLayout llytRemark;

		public ProductListItemViewHolder(View view) {
			super(view);
			ivProductIcon = (ImageView) view.findViewById(R.id.iv_product_icon);
			tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
			tvProductPrice = (TextView) view.findViewById(R.id.tv_product_price);
			tvDealPrice = (TextView) view.findViewById(R.id.tv_deal_price);
			tvQuantity = (TextView) view.findViewById(R.id.tv_quantity);
			tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
			tvDiscount = (TextView) view.findViewById(R.id.tv_discount);
			tvRemark = (TextView) view.findViewById(R.id.tv_remark);
			llytData = (LinearLayout) view.findViewById(R.id.llyt_data);
			llytRemark = (LinearLayout) view.findViewById(R.id.llyt_remark);
		}
	}
}
