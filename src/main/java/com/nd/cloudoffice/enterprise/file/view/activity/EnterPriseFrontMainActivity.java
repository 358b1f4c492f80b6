/*
 * Builds the front-side entry screen of the enterprise library. It shows a fixed list of
 * categories taken from the front_name string array, and opens the matching screen when a row is
 * tapped. onCreate has to fill mList first, then build the views and adapter over it, then attach
 * listeners to those views. Each row's position picks both the target screen and the "type" extra
 * it receives. The title-bar search icon opens file search, and pull-to-refresh only ends the
 * spinner.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.DirectoryModel;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseMoveAdapter;
import com.nd.cloudoffice.enterprise.file.widget.RecycleItemDecoration;
import com.nd.erp.skin.activity.ErpSkinActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *@function 企业文库:前台用户界面
 */
public class EnterPriseFrontMainActivity extends ErpSkinActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Holds one DirectoryModel per front_name entry, in array order; the adapter and the click
     * handler both index into it by row position.
     */
    private List<DirectoryModel> mList = new ArrayList<DirectoryModel>();
    private TextView mTitle;
    private ImageView mBack;
    private TextView mLable;
    private ImageView mIvSearch;
    private Context mContext;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EnterPriseMoveAdapter mRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_file_move);
        // Must run before initView, because the adapter is built over mList and would otherwise
        // start with no rows.
        mContext = this;
        initData();
        initView();
        initEven();
    }

    private void initData() {
        String[] str = getResources().getStringArray(R.array.front_name);
        for (int i = 0; i < str.length; i++) {
            DirectoryModel model = new DirectoryModel();
            model.setDirName(str[i]);
            mList.add(model);
        }

    }

    private void initEven() {
        // initView must run first, because the adapter and views are null until it assigns them.
        mRecyclerAdapter.setOnItemClickListener(itemClickListener);
        mBack.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mIvSearch.setOnClickListener(this);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.title_bar_iv_back);
        mTitle = (TextView) findViewById(R.id.title_bar_title);
        mLable = (TextView) findViewById(R.id.lable);
        mIvSearch = (ImageView) findViewById(R.id.image_checkbox);
        // The title bar's checkbox image is reused here as a search button, and onClick routes its
        // id to the search screen.
        mIvSearch.setImageResource(R.drawable.general_top_icon_search_android);
        mIvSearch.setVisibility(View.VISIBLE);
        mTitle.setText(getResources().getString(R.string.text_enetrprise_eception));
        mBack.setVisibility(View.VISIBLE);
        mLable.setVisibility(View.GONE);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.file_list_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.enetrprise_light_blue);
        // The adapter receives the list filled by initData, so rows appear in the same order as
        // the string array.
        mRecyclerAdapter = new EnterPriseMoveAdapter(this, mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The decoration always gets 1 as its second argument.
        mRecyclerView.addItemDecoration(new RecycleItemDecoration(this, 1));
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }



    @Override
    public void onRefresh() {
        // Nothing is reloaded, because the rows come from a fixed resource array, so the spinner
        // is stopped at once.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each row position is mapped to a screen. Rows 0, 1, 2 and 4 open EnterPriseFrontListActivity
     * with type 1, 4, 5 and 2 respectively, and row 3 opens the download screen instead. Any other
     * position starts nothing.
     */
    private EnterPriseMoveAdapter.OnItemClickListener itemClickListener = new EnterPriseMoveAdapter.OnItemClickListener() {

        @Override
        public void onClick(int position) {
            Intent intent = new Intent(EnterPriseFrontMainActivity.this, EnterPriseFrontListActivity.class);
            // The title is read before the switch, so the position must lie inside mList even for
            // row 3, whose intent is then discarded. For example, tapping the third row passes the
            // third front_name string as "title" along with type 5.
            intent.putExtra("title", mList.get(position).getDirName());
            switch (position) {
                case 0:
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case 1:
                    intent.putExtra("type", 4);
                    startActivity(intent);
                    break;
                case 2:
                    intent.putExtra("type", 5);
                    startActivity(intent);
                    break;
                case 3:
                    // The download screen gets a new intent, so it receives neither the title nor
                    // a type extra.
                    Intent intent2 = new Intent(EnterPriseFrontMainActivity.this, EnterPriseDownloadActivity.class);
                    startActivity(intent2);
                    break;
                case 4:
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_iv_back) {
            finish();
        } else if (v.getId() == R.id.image_checkbox) {
            startActivity(new Intent(this, EnterPriseFileSearchActivity.class));
        }
    }
}
