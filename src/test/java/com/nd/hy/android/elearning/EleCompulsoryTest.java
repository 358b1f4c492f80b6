package com.nd.hy.android.elearning;

import android.app.Activity;

import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.EleTaskRoutes;
import testsupport.Driver;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** Compulsory study: the home with the user's tasks, a task's detail, the ranking. */
@RunWith(RobolectricTestRunner.class)
public class EleCompulsoryTest {
    @Before
    public void setUp() throws Exception {
        Ele.start();
        // The tap guard keeps the last tap's clock time in a static field, while each test starts
        // the clock anew: forget the last test's tap.
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    @Test
    public void theRankButtonOpensTheRanking() throws Exception {
        long uid = Ele.login("taskrank");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "r-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "r-" + uid, "title", "Quality month")), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "My tasks");
        Ele.waitText(home, "Quality month");
        home.findViewById(R.id.rl_rank_bt).performClick();
        Activity rank = Driver.next();
        assertEquals(TaskRankActivity.class, rank.getClass());
        Ele.waitText(rank, "Week");
        Ele.waitText(rank, "Month");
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

    @Test
    public void myTasksListsEveryTaskGiven() throws Exception {
        long uid = Ele.login("twotasks");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "a-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "a-" + uid, "title", "Fire exits")), 1, 2);
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "b-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "b-" + uid, "title", "Fire pumps")), 1, 2);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "My tasks");
        Ele.waitText(home, "Fire exits");
        Ele.waitText(home, "Fire pumps");
    }
}
