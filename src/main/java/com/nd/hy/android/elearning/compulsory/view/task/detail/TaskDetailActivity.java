package com.nd.hy.android.elearning.compulsory.view.task.detail;

import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.view.base.BaseSingleFragmentActivity;
import com.nd.hy.android.commons.util.net.NetStateManager;

/**
 * The detail of the task {@link CurrentTaskProvider} holds. Leaving a required task that is not
 * finished first shows, once a day, how far the user is with it.
 */
public class TaskDetailActivity extends BaseSingleFragmentActivity<TaskDetailFrag> {
    @Override
    protected TaskDetailFrag onCreateFragment() {
        return TaskDetailFrag.newInstance();
    }

    @Override
    public void onBackPressed() {
        if (CurrentTaskProvider.INSTANCE.isFromForceLearningAndRequired()
                && CurrentTaskProvider.INSTANCE.isFromForceLearningAndNoFinish() && NetStateManager.onNet()
                && RemindPlugHelper.INSTANCE.judgeAndShow(3, getSupportFragmentManager(), null)) {
            return;
        }
        super.onBackPressed();
    }
}
