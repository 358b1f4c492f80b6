/*
 * Shows a two-tab contract details screen for one person. The person id arrives as an intent extra
 * put by start, and onCreate reads it before initView so that both page fragments are built with
 * it. The pager adapter serves fragments created up front, with titles from a string array. The
 * tab strip is bound to the pager, and selecting a tab posts a sticky refresh event named for that
 * page. The header's back icon finishes the activity.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.widget.SimpleHeader;
import nd.sdp.cloudoffice.hr.contract.widget.SlidingTabLayout;
import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.bus.EventBus;

/**
 * class des:合同详情页面.
 */
public class ContractDetailsActivity extends BaseRxActivity {
    public static final String TAG = ContractDetailsActivity.class.getSimpleName();

    /**
     * Intent extra key shared by start and onCreate; both must use it for the person id to arrive.
     */
    static String KEY_PERSON_ID = "KEY_PERSON_ID";

    /**
     * Starts empty, but onCreate overwrites it with getStringExtra, which yields null if the extra
     * was never put.
     */
    String mPersonId = "";

    SimpleHeader mHeader;
    SlidingTabLayout mStlSlider;
    ViewPager mStlViewpager;

    /**
     * Serves a fixed list of fragments created up front. The page count comes from the titles
     * array, so that array must have no more entries than the fragment list, or getItem would
     * index past the list.
     */
    private class MyFragmentAdapter extends FragmentStatePagerAdapter {
        String[] tabsName = new String[0];
        ArrayList<Fragment> fragments = new ArrayList<>();

        public MyFragmentAdapter(FragmentManager fm, String[] tabsName, ArrayList<Fragment> fragments) {
            super(fm);
            this.tabsName = tabsName;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return tabsName.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsName[position];
        }
    }

    private void initView() {

        mStlSlider = (SlidingTabLayout) findViewById(R.id.stl_slider);
        // Tabs use a custom layout whose text view with id tabText shows each page title.
        mStlSlider.setCustomTabView(R.layout.contract_tab_view, R.id.tabText);
        // Alpha 0 makes the dividers between tabs fully transparent.
        mStlSlider.setDividerColors(Color.argb(0, 0, 0, 0));
        mStlSlider.setSelectedIndicatorColors(getResources().getColor(R.color.contract_bg_primary_blue));
        mStlViewpager = (ViewPager) findViewById(R.id.stl_pager);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Fragment order must match the tab name order and the indices used in onPageSelected:
        // page 0 is contract info, page 1 is staff info.
        fragments.add(ContractInfosFragment.getInstance(mPersonId));
        fragments.add(StaffInfoFragment.getInstance(mPersonId));
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.contract_details_tab_name), fragments);
        mStlViewpager.setAdapter(adapter);
        mStlSlider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 post an event; any other index does nothing.
                switch (position) {
                    case 0:
                        EventBus.postSticky("REFRESH_CONTRACT_INFO");
                        break;
                    case 1:
                        EventBus.postSticky("REFRESH_STAFF_INFO");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Called after the pager already has its adapter and the listener is set on the strip.
        mStlSlider.setViewPager(mStlViewpager);
    }

    private void initheader() {
        mHeader = (SimpleHeader) findViewById(R.id.header);
        mHeader.setCenterText(R.string.contract_details_header);
        mHeader.bindLeftView(R.drawable.contract_icon_back, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Launch helper that puts the person id under KEY_PERSON_ID for onCreate to read.
     */
    public static void start(Context context, String personId) {
        Intent i = new Intent(context, ContractDetailsActivity.class);
        i.putExtra(KEY_PERSON_ID, personId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contract_activity_contract_details);
        // Must run before initView, which passes this id to both fragments.
        mPersonId = getIntent().getStringExtra(KEY_PERSON_ID);
        initheader();
        initView();

    }
}
