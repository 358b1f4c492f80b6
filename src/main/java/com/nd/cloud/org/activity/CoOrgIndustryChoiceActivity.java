/*
 * Runs a two-step industry picker whose state is mMajor: null while the major industries are
 * listed, and the tapped major once its minor industries are listed. Each Query fetches one level
 * with OrgBiz.WGetIndustryList on a background thread and posts the answer to the main thread.
 * There it shows the list, returns at once, or drops the answer. done() builds the result from a
 * major industry and a possibly null minor industry, then finishes.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.base.util.GlobalToast;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.R;
import com.nd.cloud.org.business.OrgBiz;
import com.nd.cloud.org.entity.CompanyIndustry;
import com.nd.cloud.org.entity.ReqIndustry;

import java.util.ArrayList;
import java.util.List;

/**
 * The industry picker: the major industries, then the minor ones of the major one tapped unless
 * "need_child_industry" is false. The choice comes back as "majorIndustry" and "minorIndustry".
 */
public class CoOrgIndustryChoiceActivity extends AbstractActivity {

    private ListView mLvIndustry;
    private List<CompanyIndustry> mIndustries = new ArrayList<CompanyIndustry>();
    /**
     * Null until a minor list is on screen. It is set only in Query's main-thread block, together
     * with mIndustries, and it decides what a tap means.
     */
    private CompanyIndustry mMajor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_industry_choice);
        mLvIndustry = (ListView) findViewById(R.id.lv_industry);
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLvIndustry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mIndustries, which is replaced in the same step as the
                // adapter.
                CompanyIndustry industry = mIndustries.get(position);
                // Three cases. On the major list with sub-levels wanted, load the minors. On the
                // major list without them, return the major alone. On a minor list, return the
                // remembered major with the tapped minor.
                if (mMajor == null && getIntent().getBooleanExtra("need_child_industry", true)) {
                    ThreadUtil.runBackground(new Query(industry));
                } else if (mMajor == null) {
                    done(industry, null);
                } else {
                    done(mMajor, industry);
                }
            }
        });
        // Parent id 0 loads the major industries.
        ThreadUtil.runBackground(new Query(0));
    }

    void done(CompanyIndustry major, CompanyIndustry minor) {
        Intent data = new Intent();
        data.putExtra("majorIndustry", major);
        // This may be null: when sub-levels are not wanted, or when the major industry has no
        // minors.
        data.putExtra("minorIndustry", minor);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Fetches the industries under one (0: the major ones) and shows them. */
    class Query implements Runnable {

        private final int mParentId;
        private final CompanyIndustry mParent;

        /**
         * Top-level query: mParent stays null, so an empty answer shows an empty list instead of
         * returning.
         */
        Query(int parentId) {
            mParentId = parentId;
            mParent = null;
        }

        /**
         * Query for a tapped major: its id is the parent id, and it is kept so it can be returned
         * if it has no minors.
         */
        Query(CompanyIndustry parent) {
            mParentId = parent.getIndId();
            mParent = parent;
        }

        @Override
        public void run() {
            try {
                // The request runs on the worker thread; ret is final so the main-thread block can
                // read it.
                final ReqIndustry ret = OrgBiz.WGetIndustryList(mParentId);
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 is success. Any other code shows the server's message and leaves
                        // the current list untouched.
                        if (ret.getCode() != 1) {
                            GlobalToast.showToast(getApplicationContext(), ret.getErrorMessage(), Toast.LENGTH_SHORT);
                        } else if (mParent != null && mMajor != null) {
                            // the minor industries of another major one are already shown
                        } else if (mParent != null && (ret.getData() == null || ret.getData().isEmpty())) {
                            done(mParent, null);
                        } else {
                            // For the top-level query mParent is null, so mMajor stays null. For a
                            // minor query this records that the minors of that major are now
                            // shown.
                            mMajor = mParent;
                            mIndustries = ret.getData();
                            List<String> names = new ArrayList<String>();
                            for (CompanyIndustry i : mIndustries) {
                                names.add(i.getSName());
                            }
                            mLvIndustry.setAdapter(new ArrayAdapter<String>(CoOrgIndustryChoiceActivity.this,
                                    android.R.layout.simple_list_item_1, names));
                        }
                    }
                });
            } catch (Exception e) {
                // A failing request ends here before anything is posted to the main thread, so the
                // list stays as it was.
                e.printStackTrace();
                GlobalToast.showToast(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
            }
        }
    }
}
