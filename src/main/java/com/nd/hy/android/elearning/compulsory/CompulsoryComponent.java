/*
 * Maps compulsory-study page names to screens and opens them. pageActivity picks the Activity
 * class, and goPageProcess starts it. For a taskDetail page, goPageProcess first stores the task
 * id in CurrentTaskProvider. Unknown pages, and taskDetail pages without a taskId, are dropped
 * without any message.
 */
package com.nd.hy.android.elearning.compulsory;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.hy.android.elearning.compulsory.view.MainActivity;
import com.nd.hy.android.elearning.compulsory.view.task.detail.CurrentTaskProvider;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The pages of the compulsory-study module: the user's tasks ("test", "mytask"), a task's detail
 * ("taskDetail?taskId=") and the study ranking ("taskRank").
 */
public final class CompulsoryComponent {
    private CompulsoryComponent() {
    }

    /** The screen of the page, or null for a page the module does not have. */
    public static Class<?> pageActivity(String pageName) {
        // "main" also opens MainActivity, as "test" and "mytask" do; the names are compared
        // case-sensitively.
        if ("test".equals(pageName) || "mytask".equals(pageName) || "main".equals(pageName)) {
            return MainActivity.class;
        } else if ("taskDetail".equals(pageName)) {
            return TaskDetailActivity.class;
        } else if ("taskRank".equals(pageName)) {
            return TaskRankActivity.class;
        }
        return null;
    }

    public static void goPageProcess(Context context, PageUri pageUri) {
        Class<?> screen = pageActivity(pageUri.getPageName());
        if (screen == null) {
            return;
        }
        if (screen == TaskDetailActivity.class) {
            String taskId = pageUri.getParam().get("taskId");
            if (TextUtils.isEmpty(taskId)) {
                return;
            }
            // The task id reaches the detail screen through the shared CurrentTaskProvider rather
            // than the intent, so it is set before the screen starts.
            CurrentTaskProvider.INSTANCE.setCurrentTaskId(taskId);
        }
        Intent intent = new Intent(context, screen);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
