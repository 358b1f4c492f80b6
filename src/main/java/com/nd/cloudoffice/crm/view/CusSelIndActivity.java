/*
 * Lets the user pick one industry from the tags passed in the Intent. The tag whose dimid matches
 * the industryId extra is shown as selected. Tapping a tag returns it at once, while the save
 * button returns the current selection; either way the result is the "industry" extra with
 * RESULT_OK.
 */
package com.nd.cloudoffice.crm.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.erp.common.entity.CusAddTag;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.erp.common.tag.TagExtraAdapter;

import java.util.ArrayList;
import java.util.List;

public class CusSelIndActivity extends Activity implements View.OnClickListener {
    private TagCloudLayout industryTag;
    private TagExtraAdapter industryAdapter;
    /**
     * The list starts empty so that initComponent can build the adapter before initData replaces
     * it with the Intent extra.
     */
    private List<CusAddTag> tagList = new ArrayList<>();
    private long industryId = 0;

    private void findViews() {
        industryTag = (TagCloudLayout) findViewById(R.id.industryTag);
    }

    private void initComponent() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        industryAdapter = new TagExtraAdapter(CusSelIndActivity.this, tagList);
        industryTag.setAdapter(industryAdapter);
        industryTag.setItemClickListener(new TagCloudLayout.TagItemClickListener() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent();
                intent.putExtra("industry", industryAdapter.getItem(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Must run after initComponent, because it uses the adapter created there. The loop does not
     * stop at the first match, so if several tags share the id, the last one is selected.
     */
    private void initData() {
        industryId = getIntent().getLongExtra("industryId", 0);
        tagList = (List<CusAddTag>)getIntent().getSerializableExtra("tagList");
        industryAdapter.updateList(tagList);
        if (tagList != null && tagList.size() > 0) {
            for (int i = 0; i < tagList.size(); i++) {
                CusAddTag addTag = tagList.get(i);
                if (industryId == addTag.getDimid()) {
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
            // When nothing is selected (index below 0), save does nothing and the screen stays
            // open.
            if (industryAdapter != null && industryAdapter.getSelectIndex() >= 0) {
                Intent intent = new Intent();
                intent.putExtra("industry", industryAdapter.getItem(industryAdapter.getSelectIndex()));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm_select_industry);
        findViews();
        initComponent();
        initData();
    }
}
