/*
 * Shows the top of an exam's ranking as plain text rows. launch puts the exam id in the intent.
 * onBaseCreate asks a new ExamServiceManager for the list with 0 and PAGE_SIZE on an io thread. On
 * the main thread, each UserExamRanking becomes one hyee_ranking_row string in an ArrayAdapter.
 * tv_state shows loading, then the empty message, nothing, or the error text.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.ele.android.measure.problem.common.MeasureType;
import com.nd.ele.android.measure.problem.common.type.MeasureModuleType;
import com.nd.ele.android.measure.problem.utils.NumberUtil;
import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.R;
import com.nd.hy.android.ele.exam.extra.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.extra.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.extra.data.service.manager.ExamServiceManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** An exam's ranking: its first places with their best scores. */
public class ExamRankingListActivity extends BaseEleCompatActivity {
    /**
     * Only this one request is made; no further pages are fetched.
     */
    private static final int PAGE_SIZE = 50;
    @Restore("EXAM_ID")
    private String mExamId;
    private TextView mStateText;

    public static void launch(Context context, String examId, MeasureType measureType) {
        launch(context, examId, null, null, null);
    }

    public static void launch(Context context, String examId, String sessionId, String rankingType, MeasureModuleType moduleType) {
        Intent intent = new Intent(context, ExamRankingListActivity.class);
        // This key must match the @Restore name on mExamId.
        intent.putExtra("EXAM_ID", examId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        setContentView(R.layout.hyee_activity_ranking_list);
        mStateText = findViewCall(R.id.tv_state);
        // Declared final so the anonymous success callback can set its adapter.
        final ListView list = findViewCall(R.id.lv_ranking);
        mStateText.setText(R.string.hyee_loading);
        new ExamServiceManager().getExamRankingList(mExamId, 0, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ExamRankingPageResult>() {
                    @Override
                    public void call(ExamRankingPageResult page) {
                        List<String> rows = new ArrayList<String>();
                        for (UserExamRanking r : page.getItems()) {
                            // Each row fills hyee_ranking_row with the rank, the user name and the
                            // score. The score is first passed through decimalFormatScore with 1
                            // as its second argument.
                            rows.add(getString(R.string.hyee_ranking_row, r.getRank(), r.getUserName(),
                                    NumberUtil.decimalFormatScore(r.getScore(), 1)));
                        }
                        // An empty page shows hyee_ranking_empty; any other page clears the state
                        // text. The list gets an adapter in either case, with no rows when the
                        // page is empty.
                        mStateText.setText(rows.isEmpty() ? getString(R.string.hyee_ranking_empty) : null);
                        list.setAdapter(new ArrayAdapter<String>(ExamRankingListActivity.this,
                                android.R.layout.simple_list_item_1, rows));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mStateText.setText(throwable.getMessage());
                    }
                });
    }
}
