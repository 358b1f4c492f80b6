/*
 * Lists the file names in the light app log directory, in the descending order that getLogFile
 * returns, and on a tap shows that file's content in a dialog. init must run after setContentView.
 * The list is captured once as a final local and serves both the adapter and the click lookup, so
 * a position always maps to the name shown in that row.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class LightAppUpdateLogActivity extends Activity {
    private final static String TAG = LightAppUpdateLogActivity.class
            .getSimpleName();
    private ListView showListView = null;
    private ArrayAdapter listAdapter = null;

    private void init() {
        showListView = (ListView) findViewById(R.id.ll_lightapp);
        final List<String> files = DevToolActivityHelper.getLogFile(DevToolActivityHelper.LIGHTAPP_LOG_DIR_NAME);
        // A null or empty result leaves the list without an adapter and only logs.
        if (files != null && !files.isEmpty()) {
            listAdapter = new ArrayAdapter(this, R.layout.maincomponent_activity_item_lightlog, android.R.id.text1, files);
            showListView.setAdapter(listAdapter);
            showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The bounds check guards files.get against a position outside the list.
                    if (position >= 0 && position < files.size()) {
                        showDetailLog(files.get(position));
                    }
                }
            });
        } else {
            Logger.i(TAG, "getLightAppLogFile failed");
        }
    }

    private void showDetailLog(String fileName) {
        String content = DevToolActivityHelper.getLogContent(DevToolActivityHelper.LIGHTAPP_LOG_DIR_NAME, fileName);
        // An empty file or a failed read only logs; no dialog is shown.
        if (TextUtils.isEmpty(content)) {
            Logger.e(TAG, "the content of log file is null or empty");
        } else {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.maincomponent_devtool_lightapp_update))
                    .content(content)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincomponent_activity_devtools_lightapplog);
        init();
    }

    @Override
    protected void onDestroy() {
        showListView = null;
        listAdapter = null;
        super.onDestroy();
    }
}
