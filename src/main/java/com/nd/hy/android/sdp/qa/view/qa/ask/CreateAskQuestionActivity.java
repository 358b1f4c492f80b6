/*
 * Opens the question-asking screen as a standalone activity that hosts CreateQuestionFragment.
 * Both launch overloads put the VO, and optionally the edit flag, into the intent extras under
 * keys that match the @Restore fields. onCreateFragment then chooses the matching fragment
 * factory.
 */
package com.nd.hy.android.sdp.qa.view.qa.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;

/**
 * 提问页单独发起页面
 */

public class CreateAskQuestionActivity extends BaseSingleFragmentActivity {
    /**
     * The key matches the extra put by both launch overloads; the fragment is given the same key.
     */
    @Restore("create_question_vo")
    private CreateQuestionVo createQuestionVo;//发起问题的上下文vo
    /**
     * The extra is put only by the three-argument launch, so the field keeps false when the
     * two-argument launch is used.
     */
    @Restore("is_alter_question")
    private boolean isAlterQuestion = false;

    /**
     * 打开提问页面
     * @param context
     * @param vo
     */
    public static void launch(Context context, CreateQuestionVo vo){
        Intent intent = new Intent(context, CreateAskQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_question_vo", vo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开修改提问页面，可以修改问题的原参数
     * @param context
     * @param vo
     * @param isAlterQuestion 是否是修改提问
     */
    public static void launch(Context context, CreateQuestionVo vo, boolean isAlterQuestion){
        // Same extras as the two-argument launch, plus the edit flag, so that onCreateFragment can
        // take the edit branch.
        Intent intent = new Intent(context, CreateAskQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_question_vo", vo);
        bundle.putBoolean("is_alter_question",isAlterQuestion);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

    @Override
    protected Fragment onCreateFragment() {
        // The edit flag travels to the fragment only in this branch; create mode uses the
        // one-argument factory, whose fragment keeps its default false.
        if(isAlterQuestion){
            return CreateQuestionFragment.newInstance(createQuestionVo,isAlterQuestion);
        }else{
            return CreateQuestionFragment.newInstance(createQuestionVo);
        }

    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

    }


}
