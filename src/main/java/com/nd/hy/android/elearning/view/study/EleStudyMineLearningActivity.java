/*
 * Shows what the user is studying. launch writes the user id, project id, title and header flag
 * into the intent under fixed keys. onCreateFragment reads those same keys to build the fragment,
 * so renaming a key in only one place loses that value.
 */
package com.nd.hy.android.elearning.view.study;

import android.content.Context;
import android.content.Intent;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** What the user is studying. */
public class EleStudyMineLearningActivity extends BaseSingleFragmentEleActivity<EleStudyMineLearningFragment> {

    public static void launch(Context context, String userId, String projectId, String title, boolean showHeader) {
        Intent intent = new Intent(context, EleStudyMineLearningActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("project_id", projectId);
        intent.putExtra("key_title", title);
        intent.putExtra("need_show_header", showHeader);
        context.startActivity(intent);
    }

    @Override
    protected EleStudyMineLearningFragment onCreateFragment() {
        // The header flag falls back to true when absent, and the string extras fall back to null.
        return EleStudyMineLearningFragment.newInstance(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("project_id"), getIntent().getStringExtra("key_title"), getIntent().getBooleanExtra("need_show_header", true));
    }
}
