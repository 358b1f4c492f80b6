/*
 * Reads the "joblog" extra and splits its copy list into read and unread names by lflag. Each
 * group's count goes into a title and its names into a joined line; the back button finishes the
 * screen.
 */
package com.nd.cloudoffice.joblog.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.cloudoffice.joblog.BaseSkinActivity;
import com.nd.cloudoffice.joblog.R;
import com.nd.cloudoffice.joblog.entity.RepCopy;
import com.nd.cloudoffice.joblog.entity.RepWorklog;

/**
 * Who a log went to: the people who have read it and those who have not.
 */
public class JoblogVisitRecordActivity extends BaseSkinActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joblog_visit_record);
        findViewById(R.id.btn_ationbar_back).setOnClickListener(this);
        // Cast from Serializable, so RepWorklog and its RepCopy list must be serializable to
        // travel in the intent.
        RepWorklog log = (RepWorklog) getIntent().getSerializableExtra("joblog");
        StringBuilder read = new StringBuilder();
        StringBuilder unread = new StringBuilder();
        int readCount = 0;
        int unreadCount = 0;
        // A missing log or copy list leaves both counts at 0 and both lines empty.
        if (log != null && log.getCopyList() != null) {
            for (RepCopy copy : log.getCopyList()) {
                // lflag 1 means read; any other value counts as unread.
                StringBuilder to = copy.getLflag() == 1 ? read : unread;
                // The separator goes only between names: reading A and then B gives "A、B".
                to.append(to.length() == 0 ? "" : "、").append(copy.getSPersonName());
                if (copy.getLflag() == 1) {
                    readCount++;
                } else {
                    unreadCount++;
                }
            }
        }
        ((TextView) findViewById(R.id.read_title)).setText(getString(R.string.joblog_read, readCount));
        ((TextView) findViewById(R.id.read_people)).setText(read);
        ((TextView) findViewById(R.id.unread_title)).setText(getString(R.string.joblog_unread, unreadCount));
        ((TextView) findViewById(R.id.unread_people)).setText(unread);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ationbar_back) {
            finish();
        }
    }
}
