/*
 * Shows the announcement categories and passes the chosen one back to the add screen through
 * shared static state. The list is reused from AnnounceAddActivity.cyList when it is non-empty;
 * otherwise it is fetched with AnnounceBz on the thread pool. The adapter is then built on the UI
 * thread with row 0 pre-selected. Leaving through the back view or the Back key first copies the
 * selection into the static tvCategory and into AnnounceAddActivity.otherSetData under "category".
 */
package com.nd.cloudoffice.announcement.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.erp.service.app.NDApp;
import com.nd.cloudoffice.announcement.R;
import com.nd.cloudoffice.announcement.adapter.AnnounceCategoryAdapter;
import com.nd.cloudoffice.announcement.http.AnnounceBz;
import com.nd.cloudoffice.announcement.utils.Utils;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.util.List;

public class AnnounceCategoryActivity extends ErpSkinActivity implements View.OnClickListener {

    private LinearLayout ivBack;
    private ListView listView;
    AnnounceCategoryAdapter adapter;
    /**
     * Static and never set here, so the opening screen must assign it before this activity starts.
     */
    public static TextView tvCategory;

    private void initView() {
        ivBack = (LinearLayout) findViewById(R.id.back);
        listView = (ListView) findViewById(R.id.category_list);
    }

    private void saveTempData() {
        // adapter stays null until the background load delivers, and tvCategory may be unset. The
        // catch absorbs either failure so that leaving still finishes.
        try {
        if (adapter.getSelectedValue() != null) {
            tvCategory.setText(adapter.getSelectedValue().getName());
            AnnounceAddActivity.otherSetData.put("category", adapter.getSelectedValue());
        }
        }catch (Exception e){}
    }

    private void setOperEvent() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back ) {
            saveTempData();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_select);
        initView();
        setOperEvent();

        NDApp.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                List mData = AnnounceAddActivity.cyList;
                // The network fetch runs only when the cached list is empty. It runs off the main
                // thread, and the UI work is posted back.
                if (!Utils.notEmpty(mData)){
                    mData = AnnounceBz.getCategoryList();
                }
                Log.e("list##############",(mData == null ? 0 : mData.size())+"");
                final List finalMData = mData;
                AnnounceCategoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalMData != null) {
                            adapter = new AnnounceCategoryAdapter(AnnounceCategoryActivity.this, finalMData);
                            listView.setAdapter(adapter);
                            // Row 0 is marked selected, so leaving without a tap still saves the
                            // first category.
                            adapter.selectedMap.put(0,true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for a repeat count of 0 makes a held Back key save and finish only once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            saveTempData();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
