/*
 * Shows a promotion-and-departure summary: two donut rings with matching percentage labels, the
 * promoted and departed headcounts, the date range, and an embedded charts child fragment.
 * onCreateView binds every view first, attaches the charts fragment if it is not already present,
 * and only then calls requestData, whose success callback writes into the fields bound earlier.
 * getCurrentFramentIndex and setViewPageIndex forward to the child fragment and fall back to
 * defaults until it exists.
 */
package nd.sdp.cloudoffice.hr.stat.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

import nd.sdp.cloudoffice.hr.stat.R;
import nd.sdp.cloudoffice.hr.stat.model.ChangeOverview;
import nd.sdp.cloudoffice.hr.stat.service.ChartService;
import nd.sdp.cloudoffice.hr.stat.widget.DonutProgress;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;

/**
 * 员工异动的fragment
 */
public class HrStatMemberChangeAnalyzedFragment extends BaseRxFragment {

    TextView mTvPromoteRate;
    TextView mTvLeaveRate;
    TextView mTvDate;
    DonutProgress mPromoteRateProgress;
    DonutProgress mLeaveRateProgress;
    TextView mTvPromoteNum; // 晋升人数
    TextView mTvLeaveNum; // 离职人数

    HrStatViewPagerChartsFragment mFragment;

    public HrStatMemberChangeAnalyzedFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hr_stat_change_analyze_fragment, null);
        mPromoteRateProgress = (DonutProgress) view.findViewById(R.id.donut_progress_promote);
        mLeaveRateProgress = (DonutProgress)  view.findViewById(R.id.donut_progress_dimission);

        // The promotion ring gets a five-stop blue gradient and the departure ring an
        // orange-to-yellow one. Both use a maximum of 100, so a progress value reads directly as a
        // percentage.
        mPromoteRateProgress.setFinishGradientColors(new int[]{Color.parseColor("#2e9be4"),Color.parseColor("#35a0ea")
                ,Color.parseColor("#5fbdfe"),Color.parseColor("#49adf3"),Color.parseColor("#329ce6")});

        mLeaveRateProgress.setFinishGradientColors(new int[]{Color.parseColor("#f7a257"),Color.parseColor("#ffcd33")
                ,Color.parseColor("#ffcd33"),Color.parseColor("#ffcd33"),Color.parseColor("#ffcd33")});
        mPromoteRateProgress.setMax(100);
        mLeaveRateProgress.setMax(100);

        mTvDate = (TextView) view.findViewById(R.id.tv_stastic_time);
        mTvPromoteRate = (TextView) view.findViewById(R.id.tv_promate_rate);
        mTvPromoteNum = (TextView) view.findViewById(R.id.tv_promote_num);
        mTvLeaveNum = (TextView) view.findViewById(R.id.tv_dismission_num);
        mTvLeaveRate = (TextView) view.findViewById(R.id.tv_leave_rate);
        // Looking the child up by its "viewpage" tag reuses the instance the child fragment
        // manager restores after recreation, so a second charts fragment is not stacked into
        // fl_container.
        mFragment = (HrStatViewPagerChartsFragment) getChildFragmentManager().findFragmentByTag("viewpage");
        if (mFragment == null) {
            // commitAllowingStateLoss avoids an exception if the host state was already saved, at
            // the cost that this add may be dropped. mFragment is assigned inline, so the
            // forwarding methods see it at once.
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, mFragment =HrStatViewPagerChartsFragment.newInstance(1),"viewpage").commitAllowingStateLoss();
        }
        requestData();
        return view;
    }

    public int getCurrentFramentIndex(){
        // Falls back to page 0 while no charts child is attached.
        return mFragment == null ? 0 : mFragment.getCurrentFramentIndex();
    }

    public void setViewPageIndex(int index) {
        if (mFragment != null){
            mFragment.setViewPageIndex(index);
        }
    }

    private void requestData() {
        request(ChartService.getChangeOverView(), new ResultResponse<ChangeOverview>() {
            @Override
            public void onSuccess(ChangeOverview overview) {
                if (overview != null) {
                    mTvDate.setText(getString(R.string.hr_stat_date,overview.getBeginDate(),overview.getEndDate()));
                    // The int cast truncates, so a rate of 37.8 fills the ring to 37 while the
                    // label below shows 37.8%.
                    mPromoteRateProgress.setProgress((int) overview.getPromotedRate());
                    mLeaveRateProgress.setProgress((int) overview.getQuitRate());
                    mTvPromoteNum.setText(overview.getPromotedNum() + "");
                    mTvLeaveNum.setText(overview.getQuitNum() + "");
                    // Zero is special-cased because the "0.0" pattern would print it as "0.0". Other
                    // rates keep one decimal, e.g. 12.34 gives "12.3".
                    String promoteRateStr = overview.getPromotedRate() == 0 ? "0" : new DecimalFormat("0.0").format(overview.getPromotedRate());
                    // A full rate formats as "100.0" and is shortened to "100", so the label reads
                    // 100% rather than 100.0%.
                    promoteRateStr = promoteRateStr.equals("100.0") ? "100" : promoteRateStr;
                    mTvPromoteRate.setText(promoteRateStr + "%");

                    String leaveRateStr = overview.getQuitRate() == 0 ? "0" : new DecimalFormat("0.0").format(overview.getQuitRate());
                    leaveRateStr = leaveRateStr.equals("100.0") ? "100" : leaveRateStr;
                    mTvLeaveRate.setText(leaveRateStr + "%");
                }
            }

            @Override
            public void onError(ErrorMessage error) {
            }
        });
    }
}
