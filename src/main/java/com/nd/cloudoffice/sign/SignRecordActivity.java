/*
 * Shows one day's sign-in records for a person as rows of time and place. onCreate picks the day
 * from the intent extras in a fallback order that ends at SysContext.serverDate. It then picks the
 * person and sets the title and the day text. load fetches the records on NDApp's thread pool,
 * builds the row text there, and passes the finished rows to the UI thread.
 */
package com.nd.cloudoffice.sign;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloudoffice.invite.entity.ResponseEn;
import com.nd.cloudoffice.joblog.common.JSONHelper;
import com.nd.cloudoffice.sign.business.BzSign;
import com.nd.cloudoffice.sign.common.SysContext;
import com.nd.cloudoffice.sign.entity.SignData;

import java.util.ArrayList;
import java.util.List;

/**
 * A person's sign-in records of one day (MGetSignList): each record's time and place. The day is
 * "serviceDate" (from the sign-in screen) or "day"; the person is "mPersonId" and "mPersonName"
 * (from the record page), else the one signed in.
 */
public class SignRecordActivity extends Activity implements View.OnClickListener {

    private ListView mList;
    private TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_record);
        findViewById(R.id.back).setOnClickListener(this);
        mList = (ListView) findViewById(R.id.record_list);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        // serviceDate wins over day, and both lose to the server date only when missing;
        // TextUtils.isEmpty treats null and "" alike, so an empty extra falls through too.
        String day = getIntent().getStringExtra("serviceDate");
        if (TextUtils.isEmpty(day)) {
            day = getIntent().getStringExtra("day");
        }
        if (TextUtils.isEmpty(day)) {
            day = SysContext.serverDate;
        }
        String personId = getIntent().getStringExtra("mPersonId");
        String name = getIntent().getStringExtra("mPersonName");
        // Only a missing person id switches to the signed-in person, and then the name is replaced
        // as well, so a name passed without an id is not shown.
        if (TextUtils.isEmpty(personId)) {
            personId = CloudPersonInfoBz.getPersonId();
            name = CloudPersonInfoBz.getPersonName();
        }
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.tv_day)).setText(day);
        load(day, personId);
    }

    private void load(final String day, final String personId) {
        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                List<SignData> records = null;
                try {
                    ResponseEn en = BzSign.mGetSignList(day, personId);
                    // Code 1 with data is the only success; any other answer or an exception
                    // leaves records null, which yields no rows.
                    if (en != null && en.getCode() == 1 && en.getData() != null) {
                        records = JSONHelper.getEns(en.getData().toString(), SignData.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The rows are built on the pool thread and held in a final list so the UI task
                // can read them; an empty list shows the empty text.
                final List<String> rows = new ArrayList<String>();
                if (records != null) {
                    for (SignData r : records) {
                        // Each row joins time and address with one space: a time "09:02" and an
                        // address "Gate A" give "09:02 Gate A".
                        rows.add(r.getSTime() + " " + r.getSAddress());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mList.setAdapter(new ArrayAdapter<String>(SignRecordActivity.this, R.layout.sign_text_item, R.id.tv_name, rows));
                        mEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
