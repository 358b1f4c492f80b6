package com.nd.hy.android.elearning;

import android.app.Activity;

import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EleTaskRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;

/** Compulsory study: the home with the user's tasks, a task's detail. */
@RunWith(RobolectricTestRunner.class)
public class EleCompulsoryTest {
    @Before
    public void setUp() {
        Ele.start();
    }

    @Test
    public void myTasksListsTheTasksAndOpensOne() throws Exception {
        long uid = Ele.login("tasks");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "t-" + uid, "type", 1, "finish_percent", 20,
                "task_detail", Ele.json("task_id", "t-" + uid, "title", "Safety week", "description", "Read the safety rules",
                        "require_type", 1, "course_count", 1)), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "My tasks");
        Ele.clickRow(home, "Safety week");
        Activity detail = Driver.next();
        assertEquals(TaskDetailActivity.class, detail.getClass());
        Ele.waitText(detail, "Read the safety rules");
    }
}
