/*
 * Starts the in-video question flow from a single button. The button builds a VideoProblemConfig
 * with fixed course, video and word IDs and a one-element question ID list. It names
 * SampleMeasureVideoService, the asset-backed implementation in this package, as the API class. It
 * then hands the config to MeasureProvider.
 */
package com.nd.hy.android.ele.exam.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.provider.MeasureProvider;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试视频观看中
 */
public class SampleVideoProblemFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_sample_fragment_course_exericse;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        TextView tvResponse = findView(R.id.tv_start_video_problem);
        tvResponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoProblem();
            }
        });
    }

    private void startVideoProblem() {
        List<String> questionIdList = new ArrayList<>();
        questionIdList.add("1");
        // The API is supplied as a Class object, not an instance. The course, video and word IDs
        // are the literals "1", "2" and "3", and the question list holds only "1".
        VideoProblemConfig videoProblemConfig = new VideoProblemConfig.Builder().setCourseId("1").setVideoId("2").
                setWordId("3").setQuestionIdList(questionIdList).setMeasureVideoApiClass(SampleMeasureVideoService
                .class).build();
        MeasureProvider.startVideoProblem(getContext(), videoProblemConfig);
    }
}
