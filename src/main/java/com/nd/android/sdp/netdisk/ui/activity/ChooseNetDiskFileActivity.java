package com.nd.android.sdp.netdisk.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.nd.android.sdp.netdisk.R;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.NetDiskDentry;
import com.nd.android.sdp.netdisk.ui.adapter.FileListAdapterBuilder;
import com.nd.android.sdp.netdisk.ui.adapter.IFileAdapter;
import com.nd.android.sdp.netdisk.ui.dagger.DaggerInstance;
import com.nd.android.sdp.netdisk.ui.enunn.ViewType;
import com.nd.android.sdp.netdisk.ui.utils.LocalFileUtil;
import com.nd.android.sdp.netdisk.ui.view.FileListContent;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Picks one net disk file for a chat: folders open, a tap on a file hands it back (id, name, size,
 * MD5 and where it is or would be kept on the device).
 */
public class ChooseNetDiskFileActivity extends NetdiskBaseActivity {

    public static final String EXTRA_DENTRY_ID = "dentry_id";
    public static final String EXTRA_FILE_NAME = "file_name";
    public static final String EXTRA_FILE_SIZE = "file_size";
    public static final String EXTRA_MD5 = "md5";
    public static final String EXTRA_LOCAL_FILE = "local_file";

    @Inject
    LocalFileUtil localFileUtil;
    private FileListContent content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_activity_file_list);
        DaggerInstance.INSTANCE.getNetdiskCmp().inject(this);
        setTitle(R.string.netdisk_choose_file);
        content = (FileListContent) findViewById(R.id.netdisk_content);
        content.setAdapter(new FileListAdapterBuilder().setViewType(ViewType.List)
                .setFileDentryClickAndLongClick(new IFileAdapter.DentryClickAndLongClick() {
                    @Override
                    public void onClick(IFileAdapter.DentryViewHolder holder) {
                        choose(holder.getNetDiskDentry());
                    }

                    @Override
                    public boolean onLongClick(IFileAdapter.DentryViewHolder holder) {
                        return false;
                    }
                })
                .setDirDentryClickAndLongClick(new IFileAdapter.DentryClickAndLongClick() {
                    @Override
                    public void onClick(IFileAdapter.DentryViewHolder holder) {
                        content.show(holder.getNetDiskDentry());
                    }

                    @Override
                    public boolean onLongClick(IFileAdapter.DentryViewHolder holder) {
                        return false;
                    }
                }).createFileListAdapter());
        content.show(null);
    }

    private void choose(NetDiskDentry dentry) {
        Intent result = new Intent().putExtra(EXTRA_DENTRY_ID, String.valueOf(dentry.getDentryId()))
                .putExtra(EXTRA_FILE_NAME, dentry.getOtherName()).putExtra(EXTRA_FILE_SIZE, dentry.getSize())
                .putExtra(EXTRA_MD5, dentry.getMd5());
        try {
            result.putExtra(EXTRA_LOCAL_FILE, localFileUtil.getPath(dentry).getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (!content.back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        content.detach();
        super.onDestroy();
    }
}
