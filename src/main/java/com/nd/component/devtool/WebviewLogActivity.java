/*
 * Lists the web view log files that DevToolActivityHelper finds in its WEBVIEW_LOG_DIR_NAME
 * folder. Tapping a name reads that file and shows its text in a dialog titled with the file name.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;

import java.util.List;

/**
 * The web view log files, newest first; a tap shows one.
 */
public class WebviewLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincomponent_activity_devtools_lightapplog);
        final List<String> files = DevToolActivityHelper.getLogFile(DevToolActivityHelper.WEBVIEW_LOG_DIR_NAME);
        // With no files the screen keeps its layout with an empty list and no click handler.
        if (files == null || files.isEmpty()) {
            return;
        }
        ListView list = (ListView) findViewById(R.id.ll_lightapp);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.maincomponent_activity_item_lightlog, android.R.id.text1, files));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The file is read at tap time, so the dialog shows its content as it is then; the
                // position indexes files because the adapter wraps that same list.
                String content = DevToolActivityHelper.getLogContent(DevToolActivityHelper.WEBVIEW_LOG_DIR_NAME,
                        files.get(position));
                // A null or empty content opens no dialog, so the tap does nothing.
                if (content != null && !content.isEmpty()) {
                    new MaterialDialog.Builder(WebviewLogActivity.this)
                            .title(files.get(position))
                            .content(content)
                            .show();
                }
            }
        });
    }
}
