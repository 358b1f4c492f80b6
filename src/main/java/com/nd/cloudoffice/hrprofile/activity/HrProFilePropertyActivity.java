/*
 * Lets the user pick fields for a category. The starting selection and the full property list
 * arrive as serializable extras, the list is shown through CategoryPropertyAdapter and narrowed by
 * the search box, and the confirm button returns the selection to the caller. Setup runs in a
 * fixed order, reading the extras before building the views so that the adapter is created on the
 * received list.
 */
package com.nd.cloudoffice.hrprofile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.cloudoffice.fakesearchview.FakeSearchView;
import com.nd.cloudoffice.hrprofile.R;
import com.nd.cloudoffice.hrprofile.adapter.CategoryPropertyAdapter;
import com.nd.cloudoffice.hrprofile.entity.CategoryProperty;
import com.nd.cloudoffice.hrprofile.entity.FieldsItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HrProFilePropertyActivity extends BaseActivity implements
        View.OnClickListener,FakeSearchView.OnSearchListener {
    private ImageView ivBack;
    private TextView mTitleView,mSure;

    private ListView mListView;

    private Context mContext;

    private List<FieldsItem> content ;
    private ArrayList<CategoryProperty> listData=new ArrayList<CategoryProperty>();
    private FakeSearchView mSearchContent;

    /**
     * Starts as a copy of the content extra; this list, not content, is what the confirm button
     * returns.
     */
    public List<FieldsItem> selectValue = new ArrayList<FieldsItem>();

    private CategoryPropertyAdapter adapter;

    private void intentInit() {
        Intent intent = getIntent();
        content= (List<FieldsItem>)intent.getSerializableExtra("content");
        listData = (ArrayList<CategoryProperty>)intent.getSerializableExtra("listData");

        // Needs the content extra to be present; the selection starts with the fields already
        // chosen.
        selectValue.addAll(content);
    }
    private void dataInit() {
    }
    private  void evenInit() {
        mSearchContent.setOnSearchListener(this);
        mSure.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }
    private  void viewInit() {
        ivBack = (ImageView)findViewById(R.id.title_bar_iv_back);
        mTitleView = (TextView)findViewById(R.id.title_bar_title);
        mSure = (TextView)findViewById(R.id.title_bar_sure);
        mSure.setVisibility(View.VISIBLE);
        mTitleView.setText(getResources().getString(R.string.hrprofile_property_select));
        mSearchContent=  (FakeSearchView)findViewById(R.id.search_content);
        mListView = (ListView)findViewById(R.id.list);
        adapter = new CategoryPropertyAdapter(this, listData);
        mListView.setAdapter(adapter);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hrprofile_property_select_activity);
        mContext = this;
        intentInit();
        dataInit();
        viewInit();
        evenInit();
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.title_bar_iv_back){
            finish();
        }else if(v.getId()==R.id.title_bar_sure){
            Intent intent = new Intent(this,
                    HrProFileCreateCategoryActivity.class);
            // The selection goes back under "result" with result code 0. The class set on the
            // intent does not change where the result goes, which is always the activity that
            // started this one for a result.
            intent.putExtra("result",  (Serializable) selectValue);
            setResult(0, intent);
            finish();
        }
    }

    /**
     * 搜索查询
     */
    @Override
    public void onSearch(FakeSearchView fakeSearchView, CharSequence text) {
        // An empty query becomes null before it is handed to the adapter's filter.
        CharSequence filterText = TextUtils.isEmpty(text) ? null : text;
        adapter.getFilter().filter(filterText);
    }

    @Override
    public void onSearchHint(FakeSearchView view, CharSequence query) {
        // Hint queries are filtered as given, without the empty-to-null step used in onSearch.
        adapter.getFilter().filter(query);
    }

}
