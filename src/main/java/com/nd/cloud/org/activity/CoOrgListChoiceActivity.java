/*
 * Shows a list of strings and returns the one the user taps, or only displays the list when
 * KEY_JUST_SHOW is true. The caller passes the title, the string list and an optional row layout
 * as extras. onCreate looks up the views before initComponent fills them. Tapping a row returns
 * that string under "result"; the left button returns RESULT_CANCELED.
 */
package com.nd.cloud.org.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.cloud.base.activity.AbstractAppCompatActivity;
import com.nd.cloud.org.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class CoOrgListChoiceActivity extends AbstractAppCompatActivity {

    /**
     * 标题
     */
    public static final String KEY_TITLE = "title";
    /**
     * 数据列表
     */
    public static final String KEY_DATA = "data_list";
    /**
     * 数据格式布局
     */
    public static final String KEY_LAYOUT = "data_layout";
    /**
     * 仅展示，不可选择
     */
    public static final String KEY_JUST_SHOW = "just_show";

    private TextView mTvTitle;
    private TextView mBtnLeft;
    private ListView mLvDataList;

    public CoOrgListChoiceActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    void findComponent() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mBtnLeft = (TextView) findViewById(R.id.btn_left);
        mLvDataList = (ListView) findViewById(R.id.lv_list);
    }

    void initComponent() {

        final Intent intent = getIntent();

        String title = intent.getStringExtra(KEY_TITLE);
        final ArrayList<String> data = intent.getStringArrayListExtra(KEY_DATA);
        // The row layout goes straight to ArrayAdapter, so its root view must be a TextView;
        // co_org_item_list is the default.
        int layout = intent.getIntExtra(KEY_LAYOUT, R.layout.co_org_item_list);

        mTvTitle.setText(title);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        // The adapter shows the strings in list order, so a row's position is also its index in
        // data.
        mLvDataList.setAdapter(new ArrayAdapter<String>(this, layout, data));
        // In show-only mode no item listener is set, so tapping a row does nothing and only the
        // left button closes the screen.
        if (!getIntent().getBooleanExtra(KEY_JUST_SHOW, false)) {
            mLvDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the tapped row's string from the same list the adapter shows, so
                    // position 2 returns the third string passed in.
                    String value = data.get(position);
                    // A fresh intent is used, so only "result" goes back and none of the caller's
                    // extras are echoed.
                    Intent result = new Intent();
                    result.putExtra("result", value);
                    setResult(RESULT_OK, result);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_org_activity_list_choice);

        findComponent();
        initComponent();
    }
}
