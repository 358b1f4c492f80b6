/*
 * Opens a single-fragment screen whose EleExamParamLoadFrag does the work. startActivity hands
 * that fragment the target id through the intent.
 */
package com.nd.hy.android.elearning.view.exam;

import android.content.Context;
import android.content.Intent;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;
import com.nd.hy.android.elearning.view.exam.fragment.EleExamParamLoadFrag;

/** Finds the exam of an activity (the "target_id" extra) and opens it. */
public class EleExamParamLoadActivity extends BaseSingleFragmentEleActivity<EleExamParamLoadFrag> {

    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(context, EleExamParamLoadActivity.class);
        // The fragment has to read the id under this same "target_id" key.
        intent.putExtra("target_id", targetId);
        context.startActivity(intent);
    }

    @Override
    protected EleExamParamLoadFrag onCreateFragment() {
        // A new fragment is made each time the base class asks for one.
        return new EleExamParamLoadFrag();
    }
}
