/*
 * Shows a contract's candidate products, with one row per ProductListEnt: cover image, name,
 * price, maintenance term, a selection mark and a quantity stepper. Each bind writes user actions
 * straight back into the entities of mData. Tapping a row flips its selection, and the minus/plus
 * buttons or typed text change its quantity, so the caller reads the chosen products and their
 * counts from the same list it passed in. Typed quantities are limited to 1..1000 by an input
 * filter. The plus button stops at 1000 with a toast.
 */
package com.nd.cloudoffice.contractmanagement.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.android.cloudoffice.riverlilibrary.widget.LoadMoreRecyclerView;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.entity.ProductListEnt;
import com.nd.cloudoffice.product.utils.ImageUtils;
import com.nd.cloudoffice.product.utils.InputFilterMinMax;
import com.nd.cloudoffice.contractmanagement.utils.Utils;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 合同产品列表Adapter
 */
public class ContractProAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Public and shared with the caller; entries are changed in place (selection and quantity),
     * not copied.
     */
    public List<ProductListEnt> mData;
    private LoadMoreRecyclerView mRecyclerView;
    private String mKeyWord;

    public ContractProAdapter(Activity activity, List<ProductListEnt> data, LoadMoreRecyclerView mRecyclerView) {
        this.activity = activity;
        this.mData = data;
        this.mRecyclerView = mRecyclerView;
    }

    /**
     * 清空数据
     */
    public void clear() {
        // A null list makes clear a no-op, and getItemCount then reports 0.
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Marking the holder non-recyclable keeps it from being handed to another position while
        // it still carries the listeners and TextWatcher that this bind attaches for this entity.
        holder.setIsRecyclable(false);
        final ItemViewHolder tempHolder = (ItemViewHolder) holder;
        final ProductListEnt ent = mData.get(position);
        //产品图标
        ImagesLoader.getInstance(activity).displayImage(ent.getSproCovers(), tempHolder.ivProductIcon,
                ImageUtils.productImageOption);

        tempHolder.tvProductName.setText(ent.getSproName());
        // Example: a price of 12345.5 is shown as "¥12,345.50".
        DecimalFormat df = new DecimalFormat("¥#,##0.00");
        tempHolder.tvProductPrice.setText(df.format(ent.getLpriceTag()));
        // This runs before the TextWatcher below is added, so the initial text does not trigger
        // this bind's watcher.
        tempHolder.etInput.setText(ent.getIproNum() + "");
        tempHolder.tvKeepTime.setText("维保期限：" + getKeepTimeCn(ent.getLkeepTime()));
        tempHolder.ivSelect.setImageResource(ent.isSelected() ? R.drawable.product_item_selected : R.drawable.product_item_unselect);
        // The minus area turns grey at a count of exactly 1 and is white otherwise.
        tempHolder.linMinus.setBackgroundColor(ent.getIproNum() == 1 ? activity.getResources().getColor(R.color.contract_grey_l) : activity.getResources().getColor(R.color.white));

        tempHolder.ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only while the count is above zero. The cursor is then moved to the
                // end of the new digits so further typing appends.
                if (ent.getIproNum() > 0) {
                    ent.minusEditCount();
                    tempHolder.etInput.setText(ent.getIproNum() + "");
                    tempHolder.etInput.setSelection(tempHolder.etInput.getText().toString().length());
                }
                tempHolder.linMinus.setBackgroundColor(ent.getIproNum() == 1 ? activity.getResources().getColor(R.color.contract_grey_l) : activity.getResources().getColor(R.color.white));
            }
        });
        tempHolder.ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound is checked before incrementing. At 999 a press gives 1000; at 1000 a
                // press only shows the toast.
                if (ent.getIproNum() < 1000) {
                    ent.plusEditCount();
                    tempHolder.etInput.setText(ent.getIproNum() + "");
                    tempHolder.etInput.setSelection(tempHolder.etInput.getText().toString().length());
                    tempHolder.linMinus.setBackgroundColor(ent.getIproNum() == 1 ? activity.getResources().getColor(R.color.contract_grey_l) : activity.getResources().getColor(R.color.white));
                } else {
                    ToastHelper.displayToastShort(activity, "产品数量不能超过1000");
                }
            }
        });

        // Typed values outside 1..1000 are rejected by the filter, which shows the given message.
        tempHolder.etInput.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000, activity, "产品数量不能超过1000")});
        tempHolder.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A cleared or blank field sets the entity's quantity to 1, while the field itself
                // stays empty. For example, deleting "25" leaves the count at 1.
                String getText = Helper.isEmpty(s.toString().trim()) ? "1" : s.toString().trim();
                ent.setIproNum(Integer.parseInt(getText));
                tempHolder.linMinus.setBackgroundColor(ent.getIproNum() == 1 ? activity.getResources().getColor(R.color.gray_light) : activity.getResources().getColor(R.color.white));
            }
        });

        tempHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换产品选中状态
                boolean isSelect = ent.isSelected();
                // Only the icon is refreshed; the adapter is not notified, because the row already
                // shows the new state.
                ent.setSelected(!isSelect);
                tempHolder.ivSelect.setImageResource(ent.isSelected() ? R.drawable.product_item_selected : R.drawable.product_item_unselect);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_contract_search_pro, parent, false);
        return new ItemViewHolder(v);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView ivSelect;
        private ImageView ivProductIcon;
        private TextView tvProductName;
        private TextView tvProductPrice;
        private TextView tvKeepTime;
        private ImageView ivMinus;
        private ImageView ivPlus;
        private EditText etInput;
        private LinearLayout linMinus;

        public ItemViewHolder(View v) {
            super(v);
            rootView = v;
            ivSelect = (ImageView) v.findViewById(R.id.iv_select);
            ivProductIcon = (ImageView) v.findViewById(R.id.iv_product_icon);
            tvProductName = (TextView) v.findViewById(R.id.tv_product_name);
            tvProductPrice = (TextView) v.findViewById(R.id.tv_product_price);
            tvKeepTime = (TextView) v.findViewById(R.id.tv_keep_time);
            ivMinus = (ImageView) v.findViewById(R.id.iv_minus);
            ivPlus = (ImageView) v.findViewById(R.id.iv_plus);
            etInput = (EditText) v.findViewById(R.id.et_input);
            linMinus = (LinearLayout) v.findViewById(R.id.linMinus);
        }
    }


    /**
     * Splits a month count into years and remaining months. For example, 14 gives "1年2个月", 24
     * gives "2年" and 5 gives "5个月". Zero or less is printed as months unchanged, so 0 gives "0个月".
     */
    private String getKeepTimeCn(long months) {
        String keepTimeCn = "";
        if (months > 0) {
            long year = months / 12;
            months = months % 12;
            if (year > 0) {
                keepTimeCn = String.format(Locale.getDefault(), "%1$d年", year);
            }
            if (months > 0) {
                keepTimeCn += String.format(Locale.getDefault(), "%1$d个月", months);
            }
        } else {
            keepTimeCn = String.format(Locale.getDefault(), "%1$d个月", months);
        }
        return keepTimeCn;
    }

    public void setKeyWord(String mKeyWord) {
        // Non-empty keywords are stored lower-cased; null or empty values are stored as given.
        this.mKeyWord = Utils.notEmpty(mKeyWord) ? mKeyWord.toLowerCase() : mKeyWord;
    }
}
