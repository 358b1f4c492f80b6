/*
 * Searches customers by name and lists the matches, starting with the name passed in the "cusName"
 * extra. A search runs only at start and when the search icon is tapped. Typing only clears the
 * list once the field is empty. Each request runs on NDApp.threadPool and returns to dealResult on
 * the UI thread, which replaces the list contents and hides the loading view.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.erp.common.util.BaseHelper;
import com.erp.common.util.ToastHelper;
import com.erp.common.widget.LoadingDialog;
import com.erp.service.app.NDApp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.cloudoffice.crm.adapter.CusRecoverAdapter;
import com.nd.cloudoffice.crm.bz.CustomerPostBz;
import com.nd.cloudoffice.crm.entity.response.CusSearchResponse;
import com.nd.cloudoffice.crm.entity.response.Customer;

import http.HTTPException;

import java.util.ArrayList;

public class RecoverCustomerActivity extends Activity implements View.OnClickListener
{
    private EditText mEtCusName;
    private ImageView mIvSearch;
    private TextView mTvDelete;
    private PullToRefreshListView mLvCustoms;
    /**
     * Lets the offline path show its own toast and stops dealResult from adding a request-error
     * toast for the same call.
     */
    private boolean hasTipNoNet = false;
    private CusRecoverAdapter mCustomListAdapter;
    /**
     * Shown only while a request is queued; dealResult hides it on every outcome.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_customer);
        findComponent();
        initComponent();
    }

    private void findComponent()
    {
        mLvCustoms = (PullToRefreshListView) findViewById(R.id.lv_customs);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mEtCusName = (EditText) findViewById(R.id.et_cusName);
        loadingDialog = (LoadingDialog) findViewById(R.id.loading_data);
    }

    private void initComponent()
    {
        initLv();
        // setSelection puts the cursor after the prefilled name.
        mEtCusName.setText(getIntent().getStringExtra("cusName"));
        mEtCusName.setSelection(mEtCusName.getText().length());
        // initLv searches only when the field already has text, which it lacks before it is filled.
        // This call searches with the passed name.
        MGetcrm_customerByName(mEtCusName.getText().toString());
        mIvSearch.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // This watcher never starts a search; it only empties the list when the field becomes
        // empty.
        mEtCusName.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (TextUtils.isEmpty(mEtCusName.getText().toString()))
                {
                    mCustomListAdapter.clear();
                    mCustomListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initLv()
    {
        mCustomListAdapter = new CusRecoverAdapter(this);
        mLvCustoms.setAdapter(mCustomListAdapter);
        // DISABLED turns off the pull gestures, so the list changes only through searches.
        mLvCustoms.setMode(PullToRefreshBase.Mode.DISABLED);
        if (!TextUtils.isEmpty(mEtCusName.getText().toString()))
        {
            MGetcrm_customerByName(mEtCusName.getText().toString());
        }
    }

    private void MGetcrm_customerByName(final String sCustomName)
    {
        // Offline, no request is made and dealResult with null resets the toast flag.
        if (!BaseHelper.hasInternet(this))
        {
            if (!hasTipNoNet)
            {
                hasTipNoNet = true;
                ToastHelper.displayToastShort(this, "无网络");
            }
            dealResult(true, null);
            return;
        }
        // Shown only when a request is actually submitted; the offline path never shows it.
        loadingDialog.setVisibility(View.VISIBLE);
        NDApp.threadPool.submit(new Runnable()
        {

            @Override
            public void run()
            {
                CusSearchResponse finalCustomerResponse = null;
                try
                {
                    finalCustomerResponse = CustomerPostBz.getCustomerByCustomerName(sCustomName, "1");
                }
                catch (HTTPException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // The response, or null on failure, is handed to the UI thread
                    final CusSearchResponse customerResponse = finalCustomerResponse;
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dealResult(true, customerResponse);
                        }
                    });
                }
            }
        });
    }

    /**
     * Both callers pass isRefresh as true, so every non-null response replaces the current list.
     */
    private void dealResult(boolean isRefresh, CusSearchResponse customerResponse)
    {
        if (customerResponse != null)
        {
            hasTipNoNet = false;
            if (null != customerResponse.getCustomer())
            {
                if (isRefresh)
                {
                    mCustomListAdapter.clear();
                }
                // The adapter gets a new ArrayList holding the response's customers rather than
                // the response's own collection.
                ArrayList<Customer> customers = new ArrayList<Customer>();
                customers.addAll(customerResponse.getCustomer());
                mCustomListAdapter.addmCustomerList(customers);
            }
        }
        else
        {
            if (!hasTipNoNet)
            {
                ToastHelper.displayToastShort(this, "请求异常");
            }
        }
        loadingDialog.setVisibility(View.GONE);
        hasTipNoNet = false;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_search)
        {
            // An empty field clears the list without sending a request.
            if (!TextUtils.isEmpty(mEtCusName.getText().toString()))
            {
                MGetcrm_customerByName(mEtCusName.getText().toString());
            }
            else
            {
                mCustomListAdapter.clear();
            }
        }
        else if (id == R.id.tv_delete)
        {
            // Emptying the field fires the text watcher, which clears and redraws the list.
            mEtCusName.setText("");
        }
        else if (id == R.id.iv_back)
        {
            finish();
        }
    }
}
