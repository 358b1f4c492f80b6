/*
 * Lists the attachment passed in the intent, marked as not downloaded, followed by one entry for
 * each file already stored in SysContext.filePath. Each stored file is marked as downloaded and
 * its size is given in KB.
 */
package com.nd.cloudoffice.announcement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceDownloadCenterAdapter;
import com.nd.cloudoffice.announcement.entity.Attachment;
import com.nd.cloudoffice.announcement.utils.SysContext;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AnnounceDownloadCenterActivity extends ErpSkinActivity implements View.OnClickListener {

    private ListView listView;
    private LinearLayout ivBack;
    /**
     * Shared static list that is emptied on every create, so entries never carry over from an
     * earlier visit.
     */
    public static List<String> taskingIds = new ArrayList<String>();


    private void initView() {
        ivBack = (LinearLayout) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.download_list);
        taskingIds.clear();
    }

    private void setOperEvent() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back ) {
            finish();
        } else if (id == R.id.select_category) {
            startActivity(new Intent(getApplication(), AnnounceCategoryActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_center);
        initView();
        setOperEvent();
        // The "attachment" extra is required, because it is used without a null check and always
        // goes first in the list.
        Attachment a = (Attachment) getIntent().getSerializableExtra("attachment");
        a.setDownload(false);
        String path = SysContext.filePath;
        List<Attachment> list = new ArrayList<Attachment>();
        list.add(a);
        // listFiles returns null when the path is missing or not a directory. The check then
        // leaves only the passed attachment in the list.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                Attachment attachment = new Attachment();
                attachment.setName(file.getName());
                // Integer division gives whole kilobytes, rounded down, so 1536 bytes shows as "1"
                // and files under 1024 bytes show as "0".
                attachment.setSize(file.length() / 1024 + "");
                attachment.setDownload(true);
                list.add(attachment);
            }
        }
        AnnounceDownloadCenterAdapter adapter = new AnnounceDownloadCenterAdapter(this, list);
        listView.setAdapter(adapter);
    }
}
