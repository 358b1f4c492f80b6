/*
 * Builds the product section of a contract form: a remark, one row per selected product with an
 * editable deal price and quantity, and a summary of the product count and total price. initData
 * loads the remark and list from the host activity's request. The add button opens
 * ContractProActivity with the current list, and its result replaces the list. addProductList
 * rebuilds every row from productList whenever the list changes. Each row's text watchers write
 * edits back into that row's ProductListEnt and call setTextData to recompute the summary.
 */
package com.nd.cloudoffice.contractmanagement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.contractmanagement.R;
import com.nd.cloudoffice.contractmanagement.activity.ContractAddActivity;
import com.nd.cloudoffice.contractmanagement.activity.ContractProActivity;
import com.nd.cloudoffice.contractmanagement.entity.ContractDetailInfoContent;
import com.nd.cloudoffice.contractmanagement.entity.ProductListEnt;
import com.nd.cloudoffice.product.utils.InputFilterDouble;
import com.nd.cloudoffice.product.utils.InputFilterMinMax;
import com.nd.cloudoffice.contractmanagement.utils.ProjectHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddProductFragment extends Fragment implements View.OnClickListener {

    public ContractDetailInfoContent addReq;

    public EditText etRemark;

    private TextView tvProCount;
    private TextView tvProCost;
    private LinearLayout linProductList;
    private LinearLayout btnAddProduct;

    /**
     * Backing data for the rows. It is replaced wholesale by the loaded list or an activity
     * result, and changed in place by the delete buttons and row edits.
     */
    public List<ProductListEnt> productList = new ArrayList<>();

    public AddProductFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initComponent();
        initData();
    }

    private void findViews(View view) {
        tvProCount = (TextView) view.findViewById(R.id.tvProCount);
        tvProCost = (TextView) view.findViewById(R.id.tvProCost);
        linProductList = (LinearLayout) view.findViewById(R.id.linProductList);
        btnAddProduct = (LinearLayout) view.findViewById(R.id.btnAddProduct);
        etRemark = (EditText) view.findViewById(R.id.etRemark);

        // The only click listener is set here, since initComponent has nothing to wire.
        btnAddProduct.setOnClickListener(this);
    }

    private void initComponent() {

    }

    public void initData() {
        if (getActivity() instanceof ContractAddActivity) {
            ContractAddActivity activity = (ContractAddActivity) getActivity();
            addReq = activity.getAddReq();
            // Type 2 always loads the saved remark and products; type 3 loads them only when a
            // request exists.
            if (activity.type == 2 || (activity.type == 3 && addReq != null)) {
                etRemark.setText(ProjectHelper.getCommonText(addReq.getSproRemark()));
                etRemark.setSelection(ProjectHelper.getCommonSeletion(addReq.getSproRemark()));
                // Holds whatever list the request returns, then rebuilds the rows and summary from
                // it.
                productList = addReq.getProList();
                addProductList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_add_product, container, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAddProduct) {
            Intent intent = new Intent(getActivity(), ContractProActivity.class);
            // The current list goes out as the "selectList" extra; request code 1 is matched again
            // in onActivityResult.
            intent.putExtra("selectList", (Serializable) productList);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1 is handled; a failure while reading it is printed
        // and the rows are left as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                productList = (List<ProductListEnt>) data.getSerializableExtra("selectList");
                addProductList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addProductList() {
        // Clears the old rows first so each call rebuilds from scratch; views and watchers for
        // removed products are discarded.
        linProductList.removeAllViews();
        for (final ProductListEnt e : productList) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_product, null);
            TextView tvProName = (TextView) view.findViewById(R.id.tvProName);
            TextView tvProPrice = (TextView) view.findViewById(R.id.tvProPrice);
            TextView tvProKeepTime = (TextView) view.findViewById(R.id.tvProKeepTime);
            EditText etDealPrice = (EditText) view.findViewById(R.id.etDealPrice);
            final TextView tvProDiscount = (TextView) view.findViewById(R.id.tvProDiscount);
            EditText etProCount = (EditText) view.findViewById(R.id.etProCount);
            // This row-local label shadows the summary field of the same name; the watchers update
            // the row cost, while setTextData updates the summary.
            final TextView tvProCost = (TextView) view.findViewById(R.id.tvProCost);
            TextView btnDelete = (TextView) view.findViewById(R.id.btnDelete);

            tvProName.setText(ProjectHelper.getCommonText(e.getSproName()));
            // The list price is shown with a currency sign and grouping; for example, 1234.5
            // becomes "¥1,234.50".
            tvProPrice.setText(new DecimalFormat("¥#,##0.00").format(e.getLpriceTag()));
            tvProKeepTime.setText(ProjectHelper.getCommonText(e.getDwarrantyDate()));
            etDealPrice.setText(ProjectHelper.formatDecimal(e.getDproPrice()));
            tvProDiscount.setText(ProjectHelper.formatPercent(e.getDproDiscount()));
            etProCount.setText(e.getIproNum() + "");
            tvProCost.setText(ProjectHelper.formatDecimal(e.getDallPrice()));

            // The quantity filter is built with bounds 1 and 1000 and the price filter with 0 and
            // 1e9, each with a message string for the user.
            etProCount.setFilters(new InputFilter[]{new InputFilterMinMax(1, 1000, getActivity(), "产品数量不能超过1000")});
            etDealPrice.setFilters(new InputFilter[]{new InputFilterDouble(0, 1000000000, getActivity(), "产品成交价不能超过10亿")});

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // List.remove(Object) drops the first equal entry; the rebuild then renumbers
                    // the rows and refreshes the summary.
                    productList.remove(e);
                    addProductList();
                }
            });

            etProCount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A blank quantity counts as 1, so clearing the field leaves the entity at one
                    // unit instead of failing to parse.
                    String proNumStr = Helper.isEmpty(s.toString().trim()) ? "1" : s.toString().trim();
                    int iproNum = Integer.parseInt(proNumStr);
                    e.setIproNum(iproNum);
                    // The row cost is re-read from the entity after the quantity is stored, then
                    // the summary is recomputed.
                    tvProCost.setText(ProjectHelper.formatDecimal(e.getDallPrice()));
                    setTextData();
                }
            });

            etDealPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A blank price counts as 0; text that fails to parse is caught, and the
                    // entity and labels stay unchanged.
                    String dproPriceStr = Helper.isEmpty(s.toString().trim()) ? "0" : s.toString().trim();
                    try {
                        double dproPrice = Double.parseDouble(dproPriceStr);
                        e.setDproPrice(dproPrice);
                        tvProCost.setText(ProjectHelper.formatDecimal(e.getDallPrice()));
                        // The discount label is refreshed as well, since it is re-read from the
                        // entity after the price is stored.
                        tvProDiscount.setText(ProjectHelper.formatPercent(e.getDproDiscount()));
                        setTextData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            linProductList.addView(view);
        }
        // The summary is refreshed once after all rows are built, including when the list is
        // empty.
        setTextData();
    }

    /**
     * Recomputes the count label and total label from productList; it is called after each rebuild
     * and after each row edit.
     */
    public void setTextData() {
        try {
            tvProCount.setText(String.format(Locale.getDefault(), "关联产品（%1$d）", productList.size()));
            if (Helper.isNotEmpty(productList)) {
                // The total sums quantity times deal price for each entry; for example, 2 × 150.5
                // + 1 × 99 = 400.0, shown as "400.00" with grouping.
                double allPrice = 0;
                for (ProductListEnt e : productList) {
                    double iproNum = e.getIproNum();
                    double dproPrice = e.getDproPrice();
                    allPrice += iproNum * dproPrice;
                }
                DecimalFormat df = new DecimalFormat("#,##0.00");
                tvProCost.setText(String.format(Locale.getDefault(), "总价 %1$s", df.format(allPrice)));
            } else {
                // An empty list shows fixed zero-total text without decimals.
                tvProCost.setText("总价：0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
