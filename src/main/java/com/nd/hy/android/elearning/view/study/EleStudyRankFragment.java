/*
 * Keeps a three-page rank ViewPager and a three-button RadioGroup in step. Swiping checks the
 * matching button, and checking a button moves the pager. Each listener compares with the current
 * value before acting, so an update does not echo back through the other listener. Positions 0, 1
 * and 2 map to the seven-day, month and all buttons in both directions.
 */
package com.nd.hy.android.elearning.view.study;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleFragment;

/**
 * 学习排行.
 * <p>
 * 包括"周"/"月"/"总" 排行。
 * </p>
 */
public class EleStudyRankFragment extends BaseEleFragment {

    private ImageView backView;
    private TextView titleView;
    private RadioGroup rankRadioGroup;
    private ViewPager viewPager;
    private EleStudyRankPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_fragment_study_rank;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        bindViews();
        bindListeners();
        setupPager();
    }

    private void bindViews() {
        backView = (ImageView) findViewCall(R.id.iv_header_left);
        titleView = (TextView) findViewCall(R.id.tv_header_center);
        rankRadioGroup = (RadioGroup) findViewCall(R.id.ele_rg_study_rank);
        viewPager = (ViewPager) findViewCall(R.id.ele_vp_study_rank);
        pagerAdapter = new EleStudyRankPagerAdapter(getChildFragmentManager());
    }

    private void bindListeners() {

        // Finishes the host activity, then logs an analytics event.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                UmengAnalyticsUtils.eventMyTopBack(getActivity());
            }
        });

        // ViewPager滑动事件
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int checkId = getCheckIdForPosition(position);
                // Checking only on a mismatch keeps the radio listener from running again for a
                // page it already shows.
                if (rankRadioGroup.getCheckedRadioButtonId() != checkId) {
                    rankRadioGroup.check(checkId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // RadioButton点击事件
        rankRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int position = getPositionForCheckId(checkedId);
                // Tracking happens only when a button moves the pager. For example, swiping to
                // page 1 checks the month button, its listener finds position 1 already current,
                // and nothing is logged.
                if (position != viewPager.getCurrentItem()) {
                    viewPager.setCurrentItem(position);
                    trackRankPeriod(checkedId);
                }
            }
        });

    }

    /**
     * Sends an analytics event labelled with the period's string. Ids other than the three known
     * buttons log nothing.
     */
    private void trackRankPeriod(int checkId) {
        if (checkId == R.id.ele_rb_study_rank_seven) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_week));
        } else if (checkId == R.id.ele_rb_study_rank_month) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_month));
        } else if (checkId == R.id.ele_rb_study_rank_all) {
            UmengAnalyticsUtils.eventMyTopDay(getActivity(), getActivity().getString(R.string.ele_analy_rank_total));
        }
    }

    private void setupPager() {
        // Keeps every page alive off screen, so switching periods does not recreate the child
        // fragments.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // The pager starts at position 0, so this initial check neither moves the pager nor logs
        // an event.
        rankRadioGroup.check(R.id.ele_rb_study_rank_seven);
    }

    /**
     * Positions outside 0 to 2 return 0, which matches no button.
     */
    private int getCheckIdForPosition(int position) {
        int checkId = 0;
        switch (position) {
            case 0:
                checkId = R.id.ele_rb_study_rank_seven;
                break;
            case 1:
                checkId = R.id.ele_rb_study_rank_month;
                break;
            case 2:
                checkId = R.id.ele_rb_study_rank_all;
                break;
        }
        return checkId;
    }

    /**
     * Unknown ids fall back to position 0.
     */
    private int getPositionForCheckId(int checkedId) {
        int position = 0;
        if (checkedId == R.id.ele_rb_study_rank_seven) {
            position = 0;
        } else if (checkedId == R.id.ele_rb_study_rank_month) {
            position = 1;
        } else if (checkedId == R.id.ele_rb_study_rank_all) {
            position = 2;
        }
        return position;
    }
}
