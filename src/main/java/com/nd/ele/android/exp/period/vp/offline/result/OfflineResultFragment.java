/*
 * Shows an offline exam result held in an OfflineResultConfig. afterCreate first finds the header
 * and two text views in initView, then setScore fills them, so the views must exist before
 * setScore runs. The header shows the exam name, and its close button finishes the hosting
 * activity.
 */
package com.nd.ele.android.exp.period.vp.offline.result;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.period.R;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.patterns.view.base.FragmentBuilder;

public class OfflineResultFragment extends PeriodBaseFragment {

    private static final String RESULT_CONFIG = "result_config";

    @Restore(RESULT_CONFIG)
    private OfflineResultConfig mResultConfig;

    private ExpComSimpleHeader mShHeader;
    private TextView mTvScore;
    private TextView mTvPassStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_fragment_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        setScore();
    }

    private void initView() {

        mShHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mTvScore = (TextView) findView(R.id.tv_score);
        mTvPassStatus = (TextView) findView(R.id.tv_pass_status);

        // This dereferences mResultConfig, so the fragment needs a config under RESULT_CONFIG in
        // its arguments.
        mShHeader.setCenterText(mResultConfig.getPeriodExamName());
        mShHeader.bindLeftView(R.drawable.ele_exp_com_result_close_selector, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


    public static OfflineResultFragment newInstance(OfflineResultConfig offlineResultConfig) {
        return (OfflineResultFragment) FragmentBuilder.create(new OfflineResultFragment())
                .putSerializable(RESULT_CONFIG, offlineResultConfig)
                .build();
    }

    private void setScore() {
        mTvScore.setText(NumberUtil.decimalFormatScore(mResultConfig.getScore(), 2));

        // The pass flag picks both the label text and its background drawable, and the label is
        // made visible whatever the result.
        boolean isPass = mResultConfig.isPassed();
        mTvPassStatus.setVisibility(View.VISIBLE);
        mTvPassStatus.setText(isPass ? R.string.ele_exp_ped_exam_pass : R.string.ele_exp_ped_exam_fail);
        mTvPassStatus.setBackgroundResource(isPass ? R.drawable.ele_exp_ped_passed : R.drawable.ele_exp_ped_failed);
    }
}
