/*
 * Shows a multi-select grid of customer owners and a drop-down that switches the customer
 * category. The first owner list and selection come from the "Owners" and "selItems" extras;
 * confirm returns the adapter's owners and selection and writes the chosen category into the
 * static CRMHomeActivity.lType. Choosing a different category fetches its owners on
 * NDApp.threadPool and applies the reply on the UI thread only while that category is still
 * current. A failed request puts lType and the label back to mLoadedType, the category whose
 * owners are on screen.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.crm.adapter.CustomSelConditionAdapter;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.response.CustomOwner;
import com.nd.cloudoffice.crm.entity.response.CustomOwnerResponse;
import com.nd.cloudoffice.crm.pop.MyCustomerPop;

import http.HTTPException;

import java.util.ArrayList;

/**
 * 选择客户负责人列表
 */
public class MyResponOwnersActivity extends Activity implements View.OnClickListener,
        MyCustomerPop.OnCustomerSelListener {
    /**
     * 客户类别
     */
    private TextView mTvType;
    /**
     * 客户负责人
     */
    private GridView mGvOwners;

    /**
     * 根据标记加载对应的友好提示信息显示以及网络拉取的数据
     */
    private int lType = CRMHomeActivity.lType;

    /**
     * 当前列表所对应的客户类别
     */
    private int mLoadedType = lType;

    /**
     * Its selection comes back through onCustomerSelected, since this activity is passed in as the
     * listener.
     */
    private MyCustomerPop myCustomerPop;
    /**
     * 多选的适配器
     */
    private CustomSelConditionAdapter mCustomSelConditionAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_cus_responsible);
        findComponent();
        initComponent();
    }

    private void initComponent() {
        initlType();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        mTvType.setOnClickListener(this);
        myCustomerPop = new MyCustomerPop(this, this);
        mCustomSelConditionAdapter = new CustomSelConditionAdapter(this, true);
        mGvOwners.setAdapter(mCustomSelConditionAdapter);
        Intent intent = getIntent();
        // The extras are cast unchecked and handed to the adapter as they are.
        mCustomSelConditionAdapter.setCustomOwners((ArrayList<CustomOwner>) intent.getSerializableExtra("Owners"));
        mCustomSelConditionAdapter.setSelStates((ArrayList) intent.getSerializableExtra("selItems"));

    }

    /**
     * Codes 1 to 5 map to labels; any other value leaves the text as it was.
     */
    private void initlType() {
        if (lType == 5) {
            mTvType.setText("全部客户");
        } else if (lType == 1) {
            mTvType.setText("我负责的客户");
        } else if (lType == 2) {
            mTvType.setText("我参与的客户");
        } else if (lType == 3) {
            mTvType.setText("我关注的客户");
        } else if (lType == 4) {
            mTvType.setText("我下属的客户");
        }
    }

    private void findComponent() {
        mTvType = (TextView) findViewById(R.id.tv_Type);
        mGvOwners = (GridView) findViewById(R.id.gv_customerOwner);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ensure:
                Intent intent = new Intent();
                intent.putExtra("Owners", mCustomSelConditionAdapter.getCustomOwners());
                intent.putExtra("selItems",mCustomSelConditionAdapter.getSelList());
                // Only confirm copies the category to the home screen; back leaves
                // CRMHomeActivity.lType unchanged.
                CRMHomeActivity.lType = lType;
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_Type:
                myCustomerPop.showAsDropDown(mTvType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCustomerSelected(int lType) {
        // Choosing the category already current sends no request.
        if (this.lType != lType) {
            if (lType == 5) {
                mTvType.setText("全部客户");
            } else if (lType == 1) {
                mTvType.setText("我负责的客户");
            } else if (lType == 2) {
                mTvType.setText("我参与的客户");
            } else if (lType == 3) {
                mTvType.setText("我关注的客户");
            } else if (lType == 4) {
                mTvType.setText("我下属的客户");
            }
            // Set before the fetch because the request is made for this field's value.
            this.lType = lType;
            getCustomPersonList();
        }
    }

    private void getCustomPersonList() {
        // Captured so the reply can be matched to its request: pick 2, then 3 before the reply for
        // 2 arrives, and that reply sees requestType 2 against lType 3 and is dropped.
        final int requestType = lType;
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                CustomOwnerResponse customOwnerResponse = null;
                try {
                    // An HTTPException leaves the reply null, and the finally block still posts to
                    // the UI thread.
                    customOwnerResponse = CustomerPostBz.Mcrm_customPersonList(requestType + "");
                } catch (HTTPException e) {
                    e.printStackTrace();
                } finally {
                    final CustomOwnerResponse finalCustomOwnerResponse = customOwnerResponse;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestType != lType) {
                                return;
                            }
                            if (finalCustomOwnerResponse == null) {
                                // Example: owners of category 1 are shown, 3 is picked and its
                                // request fails, so lType returns to 1 and initlType resets the
                                // label.
                                lType = mLoadedType;
                                initlType();
                                return;
                            }
                            // Only codes 1 and 101 replace the grid and advance mLoadedType; any
                            // other code leaves the old owners on screen while lType keeps the new
                            // category.
                            if (finalCustomOwnerResponse != null && (finalCustomOwnerResponse.getCode() == 1
                                    || finalCustomOwnerResponse.getCode() == 101)) {
                                ArrayList<CustomOwner> customOwners = finalCustomOwnerResponse.getCustomOwners();
                                mCustomSelConditionAdapter.setCustomOwners(customOwners);
                                mLoadedType = requestType;
                            }
                        }
                    });
                }
            }
        });
    }
}
