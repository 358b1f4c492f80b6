/*
 * Activity that hosts the wrong-question detail screen. launch packs the question list, starting
 * index, component name, overall total and wrong-question config into intent extras.
 * onCreateFragment passes the restored values to the detail container fragment inside a
 * WqDetailContainerConfig.
 */
package com.nd.ele.android.exp.wq.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.base.BaseWqSingleFragmentActivity;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import com.nd.hy.android.commons.data.Restore;

import java.util.ArrayList;

/**
 * 错题本题目详情界面
 */
public class WqDetailContainerActivity extends BaseWqSingleFragmentActivity<WqDetailContainerFragment> {

    private static final String WRONG_QUESTIONS = "wrong_questions";
    private static final String CURRENT_QUESTION_INDEX = "current_question_index";
    private static final String COMPONENT = "component";
    private static final String TOTAL = "total";
    private static final String CONFIG = "config";

    @Restore(WRONG_QUESTIONS)
    private ArrayList<WrongQuestion> mWrongQuestions;
    @Restore(CURRENT_QUESTION_INDEX)
    private int mCurrentIndex;
    @Restore(COMPONENT)
    private String mComponent;
    /**
     * Overall number of wrong questions, which can exceed the size of the list passed in; the
     * detail screen compares its loaded page count with this value before asking for more.
     */
    @Restore(TOTAL)
    private int mTotal;
    @Restore(CONFIG)
    private WrongQuestionConfig mWrongQuestionConfig;

    /**
     * 跳转到指定题目详情
     *
     * @param context
     * @param wrongQuestions 错题本题目集合
     * @param position       当前题目索引
     * @param component      component name
     * @param total
     * @param config
     */
    public static void launch(Context context, ArrayList<WrongQuestion> wrongQuestions, int position,
                                String component, int total, WrongQuestionConfig config) {
        Intent intent = new Intent(context, WqDetailContainerActivity.class);
        Bundle bundle = new Bundle();
        // putParcelableArrayList requires WrongQuestion to be Parcelable, while the config goes in
        // as a Serializable.
        bundle.putParcelableArrayList(WRONG_QUESTIONS, wrongQuestions);
        bundle.putInt(CURRENT_QUESTION_INDEX, position);
        bundle.putString(COMPONENT, component);
        bundle.putSerializable(CONFIG, config);
        bundle.putInt(TOTAL, total);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }

    @Override
    protected WqDetailContainerFragment onCreateFragment() {
        // Reads the restored fields, so they must already be filled when the base class asks for
        // the fragment.
        return WqDetailContainerFragment.
                newInstance(this, new WqDetailContainerConfig.Builder()
                        .setWrongQuestions(mWrongQuestions)
                        .setCurrentIndex(mCurrentIndex)
                        .setComponent(mComponent)
                        .setTotal(mTotal)
                        .setWrongQuestionConfig(mWrongQuestionConfig)
                        .build());
    }
}
