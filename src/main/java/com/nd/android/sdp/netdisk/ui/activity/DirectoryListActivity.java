package com.nd.android.sdp.netdisk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.dagger.DirectoryListActivityModule;
import com.nd.android.sdp.netdisk.ui.presenter.DirectoryListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

/**
 * Picks a folder of the net disk: to move an entry there (the folder's id goes back to the
 * caller), or to save a file the content service holds (a chat file, by its MD5) there.
 */
public class DirectoryListActivity extends NetdiskBaseActivity implements DirectoryListPresenter.View {

    public static final String EXTRA_STACK = "netdisk_dentry_stack";
    public static final String EXTRA_MOVE = "netdisk_dentry_for_move";
    public static final String EXTRA_TARGET_ID = "netdisk_target_dentry_id";
    public static final String EXTRA_MD5 = "md5";
    public static final String EXTRA_FILE_NAME = "file_name";

    @Inject
    DirectoryListPresenter presenter;
    @Inject
    NetDiskSdk netDiskSdk;
    private final List<NetDiskDentry> dirs = new ArrayList<NetDiskDentry>();
    private ArrayAdapter<String> adapter;
    private TextView current;

    public static Intent forMove(Context context, Stack<NetDiskDentry> stack, NetDiskDentry moving) {
        return new Intent(context, DirectoryListActivity.class).putExtra(EXTRA_STACK, stack).putExtra(EXTRA_MOVE, moving);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_directory_list);
        DaggerInstance.INSTANCE.getNetdiskCmp().plus(new DirectoryListActivityModule(this)).inject(this);
        current = (TextView) findViewById(R.id.netdisk_current_dir);
        ListView list = (ListView) findViewById(R.id.netdisk_dir_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.getDirList(dirs.get(position));
            }
        });
        final boolean forMove = getIntent().hasExtra(EXTRA_MOVE);
        Button confirm = (Button) findViewById(R.id.netdisk_dir_confirm);
        confirm.setText(forMove ? R.string.netdisk_move_here : R.string.netdisk_save_here);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Stack<NetDiskDentry> stack = presenter.getDentryStack();
                if (stack.isEmpty()) {
                    return;
                }
                if (forMove) {
                    setResult(RESULT_OK, new Intent().putExtra(EXTRA_TARGET_ID, stack.peek().getDentryId()));
                    finish();
                } else {
                    presenter.quickUpload(getIntent().getStringExtra(EXTRA_MD5), getIntent().getStringExtra(EXTRA_FILE_NAME), stack.peek());
                }
            }
        });
        presenter.setNetDiskDirForMove((NetDiskDentry) getIntent().getSerializableExtra(EXTRA_MOVE));
        Stack<NetDiskDentry> stack = (Stack<NetDiskDentry>) getIntent().getSerializableExtra(EXTRA_STACK);
        if (stack != null && !stack.isEmpty()) {
            Stack<NetDiskDentry> start = new Stack<NetDiskDentry>();
            start.addAll(stack.subList(0, stack.size() - 1));
            presenter.setNetDiskDentryStack(start);
            presenter.getDirList(stack.peek());
        } else {
            presenter.getDirList();
        }
    }

    @Override
    public void onBackPressed() {
        if (!presenter.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void loading(boolean pLoading) {
        findViewById(R.id.netdisk_dir_loading).setVisibility(pLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDirList(List<NetDiskDentry> pDirs) {
        dirs.clear();
        dirs.addAll(pDirs);
        adapter.clear();
        for (NetDiskDentry d : pDirs) {
            adapter.add(d.getOtherName());
        }
        current.setText(presenter.getCurrentDirName(this));
    }

    @Override
    public void loadingDlg() {
        pending(R.string.netdisk_saving);
    }

    @Override
    public void dismissDlg() {
        clearPending();
    }

    @Override
    public void close() {
        finish();
    }
}
