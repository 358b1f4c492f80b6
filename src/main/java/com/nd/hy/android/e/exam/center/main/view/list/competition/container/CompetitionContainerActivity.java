/*
 * Hosts the exam-centre list fragment as the competitions' home page.
 */
package com.nd.hy.android.e.exam.center.main.view.list.competition.container;

import android.content.Context;
import android.content.Intent;

import com.nd.ele.android.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.e.exam.center.main.view.list.ExamCenterListFragment;

/** The competitions' home (brainquiz): the exam centre's list, whose competitions open their own pages. */
public class CompetitionContainerActivity extends BaseSingleFragmentActivity<ExamCenterListFragment> {

    public static void launch(Context context) {
        Intent intent = new Intent(context, CompetitionContainerActivity.class);
        // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected ExamCenterListFragment onCreateFragment() {
        // A fresh fragment is made each time the activity asks for one.
        return ExamCenterListFragment.newInstance();
    }
}
