/*
 * Lets the user pick one industry from a tag cloud built from a JSON list passed in the launching
 * intent, preselecting the entry whose id matches the intent's "industryId". The chosen CusAddTag
 * goes back to the caller as the "industry" extra with RESULT_OK, either at once on a tag tap or
 * through the save button. onCreate must bind views before creating the adapter, and create the
 * adapter before loading data.
 */
package com.erp.common.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.erp.common.R;
import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.erp.common.tag.TagExtraAdapter;
import com.erp.service.util.JSONHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class SelIndActivity extends Activity implements View.OnClickListener {

    private TagCloudLayout industryTag;
    /**
     * Starts as an empty list so the adapter has a list before the intent data is read.
     */
    private List<CusAddTag> tagList = new ArrayList<>();
    private TagExtraAdapter industryAdapter;
    private long industryId = 0; //用户已选择的行业

    public SelIndActivity() {
        // Boolean.FALSE unboxes to false, so this branch never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void findViews() {
        industryTag = (TagCloudLayout) findViewById(R.id.industryTag);
    }

    private void initComponent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        industryAdapter = new TagExtraAdapter(this, tagList);
        industryTag.setAdapter(industryAdapter);
        industryTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void itemClick(int item) {
                Intent intent = new Intent();
                intent.putExtra("industry", industryAdapter.getItem(item));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void initData() {
        industryId = getIntent().getLongExtra("industryId", 0);
        // This replaces the initial list, and the adapter is given the new list on the next line.
        tagList = JSONHelper.deserializeArray(CusAddTag.class
                , getIntent().getStringExtra("tagList"));

        industryAdapter.updateList(tagList);
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                CusAddTag industry = tagList.get(i);
                // If several tags share the id, the last match in the list stays selected.
                if (industryId == industry.getDimid()) {
                    industryAdapter.setSelectIndex(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_save) {
            // With a negative index (nothing selected), save does nothing and the screen stays
            // open.
            if (industryAdapter != null && industryAdapter.getSelectIndex() >= 0) {
                Intent intent = new Intent();
                intent.putExtra("industry", industryAdapter.getItem(industryAdapter.getSelectIndex()));
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erp_com_common_select_industry);
        findViews();
        initComponent();
        initData();
    }
}
