/*
 * Shows the message screen, where tapping the filter label drops down a FilterPopupWindow anchored
 * below it.
 */
package com.nd.cloud.org.activity;

import android.os.Bundle;
import android.view.View;

import com.nd.cloud.base.activity.AbstractActivity;
import com.nd.cloud.org.R;
import com.nd.cloud.org.dlg.FilterPopupWindow;

public class CoOrgMessageActivity extends AbstractActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_message);
        findViewById(R.id.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fixed counts shown next to the filter entries by position, with entry 0 marked
                // as checked.
                int[] count = new int[] {11, 14, 80};
                FilterPopupWindow filterPopupWindow = new FilterPopupWindow(CoOrgMessageActivity.this, count, 0);
                filterPopupWindow.showAsDropDown(v);
            }
        });
    }
}
