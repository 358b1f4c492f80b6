package com.nd.android.sdp.module_file_explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the file explorer library's picker: lists a folder (the device storage at first);
 * a folder opens, a file is the result: its path in the list extra {@link #EXTRA_PATHS}.
 */
public class LocalFileExplorerActivity extends Activity {

    public static final String EXTRA_PATHS = "paths";
    public static final String EXTRA_ROOT = "root";

    private final List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private File current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = files.get(position);
                if (f.isDirectory()) {
                    show(f);
                } else {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(f.getAbsolutePath());
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, paths));
                    finish();
                }
            }
        });
        setContentView(list);
        String root = getIntent().getStringExtra(EXTRA_ROOT);
        show(root != null ? new File(root) : Environment.getExternalStorageDirectory());
    }

    @Override
    public void onBackPressed() {
        File parent = current == null ? null : current.getParentFile();
        if (parent != null && parent.canRead() && getIntent().getStringExtra(EXTRA_ROOT) == null) {
            show(parent);
        } else {
            super.onBackPressed();
        }
    }

    private void show(File dir) {
        current = dir;
        files.clear();
        File[] children = dir.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            files.addAll(Arrays.asList(children));
        }
        adapter.clear();
        for (File f : files) {
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        setTitle(dir.getAbsolutePath());
    }
}
