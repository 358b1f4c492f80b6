/*
 * Fetches a list of TemplateEntity objects with BzJobLog.wGetComTemplate and shows them in a
 * ListView. onCreate builds the list around an empty adapter, then runs mTempList on
 * NDApp.threadPool. That task fetches off the main thread and posts one of three results back to
 * the UI thread: the rows, the empty-state layout or a failure toast.
 */
package com.nd.cloudoffice.joblog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.adapter.TemplateAddAdapter;
import com.nd.cloudoffice.joblog.bz.BzJobLog;
import com.nd.cloudoffice.joblog.entity.TemplateEntity;

import java.util.ArrayList;
import java.util.List;

public class JbAddTemplateActivity extends BaseSkinActivity implements View.OnClickListener {

    private RelativeLayout rl_empty;
    private TextView txv_actionbar_title;
    private ListView lsv_jb_template;
    private List<TemplateEntity> dataList = new ArrayList<TemplateEntity>();
    private TemplateAddAdapter mAdapter;

    /**
     * initUI runs before the fetch is submitted, so mAdapter and rl_empty already exist when the
     * task's UI-thread callbacks use them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudjoblog_add_template);
        initUI();
        NDApp.threadPool.submit(mTempList);
    }

    private void initUI() {

        findView(R.id.btn_ationbar_back).setOnClickListener(this);
        txv_actionbar_title = (TextView) findView(R.id.txv_actionbar_title);
        txv_actionbar_title.setText(getString(R.string.cloudLog_homePage_button_title_addModule));

        lsv_jb_template = (ListView) findView(R.id.lsv_jb_template);
        rl_empty = (RelativeLayout) findView(R.id.rl_empty);
        mAdapter = new TemplateAddAdapter(this, dataList);
        lsv_jb_template.setAdapter(mAdapter);

        // Header and footer are blank TextViews 20 pixels high in the page background colour,
        // leaving a gap above the first row and below the last. setHeight takes pixels, not dp, so
        // the gap looks smaller on denser screens.
        TextView txvFooter = new TextView(this);
        txvFooter.setHeight(20);
        txvFooter.setBackgroundColor(getResources().getColor(R.color.joblog_base_background));
        lsv_jb_template.addFooterView(txvFooter);
        TextView txvHeader = new TextView(this);
        txvHeader.setHeight(20);
        txvHeader.setBackgroundColor(getResources().getColor(R.color.joblog_base_background));
        lsv_jb_template.addHeaderView(txvHeader);

    }

    /**
     * 获取公司下的模板集合
     */
    private Runnable mTempList = new Runnable() {

        public void run() {
            try {
                // This replaces the list the adapter was built on. If the call throws, dataList
                // is set to null, so the failure toast shows.
                dataList = BzJobLog.wGetComTemplate("", "", false);
            } catch (Exception e) {
                e.printStackTrace();
                dataList = null;
            }
            // Views may only be changed on the main thread, so each outcome is posted with
            // runOnUiThread. The posted code reads the dataList field again when it runs; it does
            // not capture a local copy.
            if (dataList != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //更新界面数据
                        if (dataList.size() == 0) {
                            // An empty result only reveals rl_empty. The adapter is not updated
                            // and keeps the empty list it was built with, so only the spacer rows
                            // remain.
                            rl_empty.setVisibility(View.VISIBLE);
                        } else {
                            mAdapter.updateListView(dataList);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayToast(getString(R.string.cloudLog_common_alert_getFail));
                    }
                });
            }
        }
    };

    /**
     * Only the back button registers this listener, so any other click is ignored.
     */
    @Override public void onClick(View view) {
        if (view.getId() == R.id.btn_ationbar_back) {
            onBackPressed();
        }
    }
}
