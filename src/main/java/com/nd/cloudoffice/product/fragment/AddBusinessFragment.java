/*
 * Collects the business part of a product form: list price, cost price, and an upper and lower
 * discount whose buttons step between 0 and 100. onCreate stores the hosting ProductAddActivity,
 * then onViewCreated finds the views, installs input filters and text watchers, and fills the
 * fields from the activity's productBean when one exists. Text edits, including those the plus and
 * minus buttons make, call activity.resetButton(). The discount watchers keep the public
 * discountUp and discountDown ints in step with the text.
 */
package com.nd.cloudoffice.product.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.erp.common.util.ToastHelper;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloudoffice.product.R;
import com.nd.cloudoffice.product.activity.ProductAddActivity;
import com.nd.cloudoffice.product.entity.ProDetailBean;
import com.nd.cloudoffice.product.utils.InputFilterDouble;
import com.nd.cloudoffice.product.utils.InputFilterMinMax;
import com.nd.cloudoffice.product.utils.ProjectHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 添加产品 商务信息Fragment
 */
public class AddBusinessFragment extends Fragment implements View.OnClickListener {

    /**
     * Defaults shown by initUI when no bean is loaded: upper discount 100, lower 99. The discount
     * watchers rewrite both from the text, and an empty field counts as 0.
     */
    public int discountUp = 100, discountDown = 99;
    public EditText etSeePrice, etCostPrice, etDiscountUp, etDiscountDown;

    /**
     * Set in onCreate, which runs before onViewCreated, so the watchers and initData can use it.
     */
    private ProductAddActivity activity;

    public AddBusinessFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化组件相关
     */
    private void initComponent() {

        // 标价
        etSeePrice.setFilters(new InputFilter[]{new InputFilterDouble(0.0, 1e9, getActivity(), "数值不能超过十亿")});
        // Price fields only tell the activity of a change; their values are not copied into fields
        // here.
        etSeePrice.addTextChangedListener(myTextWatcher);
        // 成本价
        etCostPrice.setFilters(new InputFilter[]{new InputFilterDouble(0.0, 1e9, getActivity(), "数值不能超过十亿")});
        etCostPrice.addTextChangedListener(myTextWatcher);
        // 折扣上限
        etDiscountUp.setSelection(ProjectHelper.getCommonSeletion(etDiscountUp.getText().toString()));
        etDiscountUp.setFilters(new InputFilter[]{new InputFilterMinMax(0, 100, getActivity(), "折扣数值不能超过100")});
        etDiscountUp.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-reads the whole field rather than the Editable passed in. An empty field maps
                // to 0 instead of reaching Integer.parseInt, which throws on an empty string; for
                // example, clearing the box gives discountUp = 0.
                if (Helper.isNotEmpty(etDiscountUp.getText().toString())) {
                    discountUp = Integer.parseInt(etDiscountUp.getText().toString());
                } else {
                    discountUp = 0;
                }
                // Runs on every change, including the setText calls from onClick and initData,
                // because those also fire this watcher.
                activity.resetButton();
            }
        });
        // 折扣下限
        etDiscountDown.setSelection(ProjectHelper.getCommonSeletion(etDiscountDown.getText().toString()));
        etDiscountDown.setFilters(new InputFilter[]{new InputFilterMinMax(0, 100, getActivity(), "折扣数值不能超过100")});
        etDiscountDown.addTextChangedListener(new TextWatcher() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Helper.isNotEmpty(etDiscountDown.getText().toString())) {
                    discountDown = Integer.parseInt(etDiscountDown.getText().toString());
                } else {
                    discountDown = 0;
                }
                activity.resetButton();
            }
        });
    }

    /**
     * 初始化界面相关
     */
    private void initUI(View view) {


        etSeePrice = (EditText) view.findViewById(R.id.etSeePrice);
        etCostPrice = (EditText) view.findViewById(R.id.etCostPrice);
        etDiscountUp = (EditText) view.findViewById(R.id.etDiscountUp);
        etDiscountDown = (EditText) view.findViewById(R.id.etDiscountDown);

        // 默认值
        etDiscountUp.setText(discountUp + "");// 折扣上限
        etDiscountDown.setText(discountDown + "");// 折扣下限

        // 视图监听
        view.findViewById(R.id.imvMinus1).setOnClickListener(this);
        view.findViewById(R.id.imvPlus1).setOnClickListener(this);
        view.findViewById(R.id.imvMinus2).setOnClickListener(this);
        view.findViewById(R.id.imvPlus2).setOnClickListener(this);
    }

    /**
     * 续写相关
     */
    public void initData() {

        try {
            // Only acts when the activity already holds a product bean; otherwise the defaults
            // from initUI stay.
            ProDetailBean bean = activity.productBean;
            if (Helper.isNotEmpty(bean)) {

                // Assigned before setText, and the discount watchers then parse the same numbers
                // back, so text and fields agree after this block.
                discountUp = bean.getLdisCountUp();
                discountDown = bean.getLdisCountDown();

                // 标价
                etSeePrice.setText(ProjectHelper.formatDecimal(bean.getLpriceTag()));
                etSeePrice.setSelection(ProjectHelper.getCommonSeletion(etSeePrice.getText().toString()));
                // 成本价
                etCostPrice.setText(ProjectHelper.formatDecimal(bean.getLcostPrice()));
                // 折扣上限
                etDiscountUp.setText(discountUp + "");
                // 折扣下限
                etDiscountDown.setText(discountDown + "");
            }
        } catch (Exception e) {
            // An exception while reading the bean is printed and dropped, and fields filled before
            // it keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.imvMinus1) {
            // The minus button stops at 0 and shows no message at the floor.
            if (discountUp > 0) {
                discountUp--;
                // setText fires the watcher, which parses the new text and calls resetButton; the
                // cursor is then placed through ProjectHelper.
                etDiscountUp.setText(discountUp + "");
                etDiscountUp.setSelection(ProjectHelper.getCommonSeletion(etDiscountUp.getText().toString()));
            }
        } else if (id == R.id.imvPlus1) {
            // The plus button stops at 100 and shows a toast. For example, at 99 one tap gives
            // 100, and a second tap shows the toast and leaves 100.
            if (discountUp < 100) {
                discountUp++;
                etDiscountUp.setText(discountUp + "");
                etDiscountUp.setSelection(ProjectHelper.getCommonSeletion(etDiscountUp.getText().toString()));
            } else {
                ToastHelper.displayToastShort(getActivity(), "折扣数值不能超过100");
            }
        } else if (id == R.id.imvMinus2) {
            if (discountDown > 0) {
                discountDown--;
                etDiscountDown.setText(discountDown + "");
                etDiscountDown.setSelection(ProjectHelper.getCommonSeletion(etDiscountDown.getText().toString()));
            }
        } else if (id == R.id.imvPlus2) {
            if (discountDown < 100) {
                discountDown++;
                etDiscountDown.setText(discountDown + "");
                etDiscountDown.setSelection(ProjectHelper.getCommonSeletion(etDiscountDown.getText().toString()));
            } else {
                ToastHelper.displayToastShort(getActivity(), "折扣数值不能超过100");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (ProductAddActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.frg_product_add_business, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initUI finds the views the other two use, and initComponent attaches the
        // watchers before initData writes text, so loaded values flow through them to resetButton
        // and the discount fields.
        initUI(view);
        initComponent();
        initData();
    }

    /**
     * A field initializer, so the watcher exists from construction and is ready before
     * initComponent attaches it.
     */
    private TextWatcher myTextWatcher = new TextWatcher() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.resetButton();
        }
    };
}
