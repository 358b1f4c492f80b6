/*
 * Opens the user's own study screen and hosts its fragment. startActivity puts the user and
 * project ids under "user_id" and "project_id", and onCreateFragment reads the same keys back, so
 * both places must keep these names in step.
 */
package com.nd.hy.android.elearning.view.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.nd.hy.android.elearning.view.base.BaseSingleFragmentEleActivity;

/** The user's own study. */
public class EleStudyMineActivity extends BaseSingleFragmentEleActivity<EleStudyMineFragment> {

    /**
     * The class to start is passed in, so any activity that reads these two extras can be launched
     * this way.
     */
    public static void startActivity(Class<? extends Activity> clazz, Context context, String userId, String projectId) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("user_id", userId);
        intent.putExtra("project_id", projectId);
        context.startActivity(intent);
    }

    @Override
    protected EleStudyMineFragment onCreateFragment() {
        return EleStudyMineFragment.newInstance(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("project_id"));
    }
}
