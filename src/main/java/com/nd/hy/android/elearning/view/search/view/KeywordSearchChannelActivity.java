package com.nd.hy.android.elearning.view.search.view;

import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The keyword search, of all channels (search type 0) or of one. */
public class KeywordSearchChannelActivity extends BaseSingleFragmentEleActivity<KeywordSearchFragment> {

    @Override
    protected KeywordSearchFragment onCreateFragment() {
        return KeywordSearchFragment.newInstance(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("project_id"), getIntent().getIntExtra("search_type", 0), getIntent().getStringExtra("search_name"));
    }
}
