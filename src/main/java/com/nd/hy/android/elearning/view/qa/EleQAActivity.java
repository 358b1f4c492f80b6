/*
 * Hosts the question-and-answer screen: a header with cancel and filter buttons, and a tab strip
 * bound to a ViewPager whose pages come from EleQAFragmentPagerAdapter. afterCreate runs initState
 * and then initViews, which wires the header before the tabs. The filter button only broadcasts a
 * named event, so this activity holds no filter state of its own. The selected tab position is
 * saved with the instance state and re-applied to the pager when the activity is recreated.
 */
package com.nd.hy.android.elearning.view.qa;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.view.qa.adapter.EleQAFragmentPagerAdapter;

public class EleQAActivity extends BaseEleActivity {

    /**
     * 类名
     */
    public static final String TAG = EleQAActivity.class.getSimpleName();

    /**
     * 问答的类型--我的问答
     */
    public static final int ELE_QA_TYPE_MY_QA = 1;

    /**
     * 问答的类型--常见问题
     */
    public static final int ELE_QA_TYPE_FAQ = 2;

    /**
     * 问答的类型--所有问答
     */
    public static final int ELE_QA_TYPE_ALL_QA = 3;

    private EleQAFragmentPagerAdapter pagerAdapter;

    private ImageView cancelButton;
    private TextView titleView;
    private ImageView filterButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void afterCreate(final Bundle savedInstanceState) {
        initState();

        initViews();
    }

    private void initState() {

    }

    private void initViews() {
        initHeader();
        initTabs();
    }

    private void initHeader() {
        cancelButton = (ImageView) this.findViewById(R.id.iv_cancel);
        titleView = (TextView) this.findViewById(R.id.tv_center);
        filterButton = (ImageView) this.findViewById(R.id.iv_right);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Ignores a tap that comes in while the activity is already finishing, so repeated
                // taps do not call finish again.
                if (isFinishing()) {
                    return;
                }
                EleQAActivity.this.finish();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Posts only the event name "DoFilter" with no payload; whatever subscribes to
                // that name decides how to filter.
                EventBus.postEvent("DoFilter");
            }
        });

    }

    private void initTabs() {
        tabLayout = (TabLayout) findViewCall(R.id.ele_qa_tabs);
        viewPager = (ViewPager) findViewCall(R.id.ele_qa_pages);

        // Tab labels are in the order mine, all, FAQ, which is not the numeric order of the
        // ELE_QA_TYPE_* codes (1 mine, 2 FAQ, 3 all).
        String[] tabTitle = new String[]{
                getResources().getString(R.string.ele_study_qa_mine),
                getResources().getString(R.string.ele_study_qa_all),
                getResources().getString(R.string.ele_study_qa_faq)};

        pagerAdapter = new EleQAFragmentPagerAdapter(getSupportFragmentManager(), tabTitle);
        // The adapter must be set before setupWithViewPager, because the TabLayout builds its tabs
        // from the pager's adapter; the offscreen limit then equals the page count (three titles),
        // so every page stays alive.
        viewPager.setAdapter(pagerAdapter);

        // Connect the TabLayout and it's associated ViewPager
        tabLayout.setupWithViewPager(viewPager);

        //缓存全部页面
        viewPager.setOffscreenPageLimit(viewPager.getAdapter().getCount());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_home;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected tab index under "stayed_page"; onRestoreInstanceState reads the same
        // key.
        outState.putInt("stayed_page", tabLayout.getSelectedTabPosition());
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls onRestoreInstanceState only when a saved Bundle exists, so the key written
        // in onSaveInstanceState is present here.
        viewPager.setCurrentItem(savedInstanceState.getInt("stayed_page"));
    }

}
