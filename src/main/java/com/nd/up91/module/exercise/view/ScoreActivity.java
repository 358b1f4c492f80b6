/*
 * Shows the result of a handed-in paper. It reads the Paper from the launching intent and fills
 * the header title, the rate and three counts from its UserAnswerResult. The wrong and unanswered
 * counts are worked out here rather than read. Going back through the header's left button reports
 * RESULT_OK to the caller.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.data.Paper;
import com.nd.up91.module.exercise.data.UserAnswerResult;
import com.nd.up91.module.exercise.view.base.ExerciseBaseActivity;

/** The score of a handed-in paper: right, wrong and unanswered counts and the rate of right ones. */
public class ScoreActivity extends ExerciseBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The paper arrives as a Serializable extra under the key "BkeyPaper".
        Paper paper = (Paper) getIntent().getSerializableExtra("BkeyPaper");
        if (paper == null) {
            showMessage(getString(R.string.exercise_init_invalid));
            // finish only schedules the close, so the return below is what stops the views from
            // being filled with a null paper.
            finish();
            return;
        }
        UserAnswerResult result = paper.getUserAnswerResult();
        ((TextView) findViewById(R.id.tv_header_title)).setText(paper.getTitle());
        ((TextView) findViewById(R.id.tv_accuracy)).setText(getString(R.string.exercise_score_rate, result.getRate()));
        ((TextView) findViewById(R.id.tv_statistics_right)).setText(String.valueOf(result.getRightCnt()));
        ((TextView) findViewById(R.id.tv_statistics_error)).setText(String.valueOf(result.getDoneCnt() - result.getRightCnt()));
        ((TextView) findViewById(R.id.tv_statistics_undo)).setText(String.valueOf(result.getTotalCnt() - result.getDoneCnt()));
        findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK only when the user leaves through this button.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
