/*
 * Lets the user pick the customer for a sign-in. On creation it asks the server, off the main
 * thread, for customers near the sign-in position and lists their names; tapping one returns it.
 * Typing a name and pressing add saves a new customer at the sign-in's coordinates and address,
 * then returns it with the id the server gave. Both paths end in choose, which sets an OK result
 * and closes the screen.
 */
package com.nd.cloudoffice.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.erp.common.util.ToastHelper;
import com.erp.service.app.NDApp;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.sign.entity.Customer;
import com.nd.cloudoffice.sign.entity.SignData;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer visited at a sign-in: the customers near the place ("signData", MGetCustNearBy
 * within 500 m), or a new one named here and saved at the place (MSaveCustomer). The one chosen
 * goes back as "customer".
 */
public class CustomerActivity extends Activity implements View.OnClickListener {

    private SignData mSignData;
    /**
     * Replaced as a whole when the nearby lookup ends. The list rows are built from this same
     * list, so a row's position indexes it.
     */
    private List<Customer> mCustomers = new ArrayList<Customer>();
    private ListView mList;
    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_customer);
        mSignData = (SignData) getIntent().getSerializableExtra("signData");
        mList = (ListView) findViewById(R.id.customer_list);
        mName = (EditText) findViewById(R.id.et_customer);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_customer).setOnClickListener(this);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(mCustomers.get(position));
            }
        });
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                List<Customer> found = null;
                try {
                    ResponseEn en = BzSign.MGetCustNearBy(mSignData.getLat(), mSignData.getLng(), 500);
                    // Only code 1 with data counts as success; any other answer leaves the list
                    // empty.
                    if (en != null && en.getCode() == 1 && en.getData() != null) {
                        found = JSONHelper.getEns(en.getData().toString(), Customer.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Never null, so the loop below and later taps need no null check.
                final List<Customer> customers = found == null ? new ArrayList<Customer>() : found;
                // The adapter must be set on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set together with the adapter so that rows and customers match.
                        mCustomers = customers;
                        List<String> names = new ArrayList<String>();
                        for (Customer c : customers) {
                            names.add(c.getSCustName());
                        }
                        mList.setAdapter(new ArrayAdapter<String>(CustomerActivity.this, R.layout.sign_text_item, R.id.tv_name, names));
                    }
                });
            }
        });
    }

    /**
     * Returns the customer to the caller under "customer" with RESULT_OK, then closes.
     */
    private void choose(Customer customer) {
        Intent data = new Intent();
        data.putExtra("customer", customer);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.add_customer) {
            // Trimmed, so a name of only spaces counts as empty and is rejected.
            final String name = mName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastHelper.displayToastShort(this, getString(R.string.sign_customer_name_empty));
                return;
            }
            NDApp.threadPool.submit(new Runnable() {
                @Override
                public void run() {
                    // The new customer takes the sign-in's coordinates and address.
                    final Customer customer = new Customer();
                    customer.setSCustName(name);
                    customer.setLat(mSignData.getLat());
                    customer.setLng(mSignData.getLng());
                    customer.setSAddress(mSignData.getSAddress());
                    // A blocking network call, so it runs on the pool thread.
                    final ResponseEn en = BzSign.MSaveCustomer(customer);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (en != null && en.getCode() == 1 && en.getData() != null) {
                                // The server's data is taken as the new customer's id before the
                                // customer is returned.
                                customer.setId(en.getData().toString());
                                choose(customer);
                            } else {
                                // Shows the server's message, or the no-network text when there
                                // was no answer or no message.
                                ToastHelper.displayToastShort(CustomerActivity.this,
                                        en == null || en.getMessage() == null ? getString(R.string.Common_alert_netNotWork) : en.getMessage());
                            }
                        }
                    });
                }
            });
        }
    }
}
