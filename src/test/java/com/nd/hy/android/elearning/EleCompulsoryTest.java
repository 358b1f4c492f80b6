/*
 * Robolectric tests that drive the compulsory-study screens end to end. Each test logs a user in
 * through Ele and seeds tasks, resources, reports or a banner through EleTaskRoutes and EleRoutes.
 * It then opens the "forcestudy" page, taps rows by their text, and checks the class that
 * Driver.next() returns or the text that appears. setUp zeroes the tap guard's static timestamp so
 * the first tap of a test is not swallowed, and tearDown closes every screen the test opened. The
 * reminder tests put their own handler in front of StubServer's private route list through
 * alertFirst and remove it in a finally block. timerThreads compares snapshots of live threads to
 * check that the reminder's timer ends with its screen.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nd.hy.android.elearning.compulsory.RemindPlugHelper;
import com.nd.hy.android.elearning.compulsory.view.dialog.ReturnLoadingDialog;
import com.nd.hy.android.elearning.compulsory.view.task.detail.TaskDetailActivity;
import com.nd.hy.android.elearning.compulsory.view.utils.FastClickUtils;
import com.nd.hy.android.elearning.compulsory.view.task.rank.TaskRankActivity;
import com.nd.hy.android.elearning.compulsory.view.task.rank.list.TaskRankListActivity;
import com.nd.hy.android.elearning.view.train.EleTrainIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.EleRoutes;
import stubserver.EleTaskRoutes;
import stubserver.StubServer;
import testsupport.Driver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Compulsory study: the home with the user's tasks, a task's detail, the ranking. */
@RunWith(RobolectricTestRunner.class)
public class EleCompulsoryTest {
    @Before
    public void setUp() throws Exception {
        // Runs before every test, ahead of any login or seeding in the test body.
        Ele.start();
        Driver.closeOnLeaving();
        // The tap guard keeps the last tap's clock time in a static field, while each test starts
        // the clock anew: forget the last test's tap.
        Field last = FastClickUtils.class.getDeclaredField("lastClickTime");
        // getDeclaredField finds the field whatever its access, and setAccessible lets the write
        // through; setLong takes null as the target because the field is static.
        last.setAccessible(true);
        // With 0 stored, the gap from the current clock to the last tap is the whole clock
        // reading, so the guard lets the next tap through.
        last.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        Driver.closeAll();
    }

    @Test
    public void theRankButtonOpensTheRanking() throws Exception {
        // login returns the user id; task ids carry it as a suffix ("r-" + uid), so records seeded
        // by different tests never share an id.
        long uid = Ele.login("taskrank");
        // The trailing numbers are passed through as given; every single-task test here uses 1, 2,
        // 3, while myTasksListsEveryTaskGiven uses 1, 2.
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "r-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "r-" + uid, "title", "Quality month")), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        // Waiting for the task's title makes sure the list has loaded before the next row is
        // looked up.
        Ele.waitText(home, "Quality month");
        Ele.clickRow(home, "学习排行");
        // Driver.next yields the activity that the tap on "学习排行" started.
        Activity rank = Driver.next();
        assertEquals(TaskRankActivity.class, rank.getClass());
        // Both labels "周" and "月" must appear on the ranking screen.
        Ele.waitText(rank, "周");
        Ele.waitText(rank, "月");
    }

    @Test
    public void myTasksListsTheTasksAndOpensOne() throws Exception {
        long uid = Ele.login("tasks");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "t-" + uid, "type", 1, "finish_percent", 20,
                "task_detail", Ele.json("task_id", "t-" + uid, "title", "Safety week", "description", "Read the safety rules",
                        "require_type", 1, "course_count", 1)), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.clickRow(home, "Safety week");
        Activity detail = Driver.next();
        assertEquals(TaskDetailActivity.class, detail.getClass());
        Ele.waitText(detail, "Read the safety rules");
    }

    /** The rank on a task's detail opens the task's ranking. */
    @Test
    public void theRankOnATasksDetailOpensItsRanking() throws Exception {
        long uid = Ele.login("taskdetailrank");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "dr-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "dr-" + uid, "title", "Crane checks")), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.clickRow(home, "Crane checks");
        Activity detail = Driver.next();
        // The detail must show the title before the rank view is tapped, or the tap could land
        // before the screen has loaded.
        Ele.waitText(detail, "Crane checks");
        // a person's second tap comes later than the tap guard's half second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ele.tap is used because the target is found by id, not by row text.
        Ele.tap(detail.findViewById(R.id.tv_rank_progress));
        assertEquals(TaskRankListActivity.class, Driver.next().getClass());
    }

    /** A task's resource row opens the resource. */
    @Test
    public void aTasksResourceOpensFromItsDetail() throws Exception {
        long uid = Ele.login("taskres");
        // putRecord returns the stored record, whose item_id links the task's resource below to
        // this training.
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Ladder safety", "user_count", 1, "course_count", 1));
        String task = "res-" + uid;
        EleTaskRoutes.putTask(uid, Ele.json("task_id", task, "type", 1,
                "task_detail", Ele.json("task_id", task, "title", "Height work", "require_type", 1, "course_count", 1)), 1, 2, 3);
        // resource_id is the training's item_id with channel "train", so tapping the row leads to
        // EleTrainIntroActivity.
        EleTaskRoutes.putResource(task, Ele.json("resource_id", train.getString("item_id"), "channel", "train",
                "title", "Ladder safety", "logo_url", "http://127.0.0.1/ladder.png", "pass_hour", 2, "user_hour", 1));
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.clickRow(home, "Height work");
        final Activity detail = Driver.next();
        // Switches the detail to its "资源" tab before its rows are looked for.
        Ele.clickRow(detail, "资源");
        // the tab shows what was kept of the task; pulling it down asks the server
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Ele.pullToRefresh(detail);
                return Driver.withText(detail, "Ladder safety") != null;
            }
        });
        Ele.clickRow(detail, "Ladder safety");
        assertEquals(EleTrainIntroActivity.class, Driver.next().getClass());
    }

    /** A training of a task the user began but took no course of yet: "continue" keeps the task's detail open. */
    @Test
    public void continuingATrainingWithNoCourseBegunKeepsTheDetailOpen() throws Exception {
        long uid = Ele.login("tasknocourse");
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Rope access", "user_count", 1, "course_count", 1));
        String task = "nc-" + uid;
        EleTaskRoutes.putTask(uid, Ele.json("task_id", task, "type", 1,
                "task_detail", Ele.json("task_id", task, "title", "Roof work", "require_type", 1, "course_count", 1)), 1, 2, 3);
        EleTaskRoutes.putResource(task, Ele.json("resource_id", train.getString("item_id"), "channel", "train",
                "title", "Rope access", "logo_url", "http://127.0.0.1/rope.png", "pass_hour", 2, "user_hour", 1,
                "last_learn_resource", Ele.json("id", train.getString("item_id"), "title", "Rope access", "type", 2)));
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.clickRow(home, "Roof work");
        final Activity detail = Driver.next();
        Ele.clickRow(detail, "资源");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Ele.pullToRefresh(detail);
                return Driver.withText(detail, "Rope access") != null;
            }
        });
        // ll_last_course is the "continue" entry; it is tapped directly by id.
        Ele.tap(detail.findViewById(R.id.ll_last_course));
        // Checked right after the tap, so a finish() triggered by the tap would already show here.
        assertEquals(false, detail.isFinishing());
        Ele.waitText(detail, "Rope access");
    }

    /** The ranking's chart with the report of one kind only (a new user's): the ranking shows. */
    @Test
    public void theRankingShowsAReportOfOneKind() throws Exception {
        long uid = Ele.login("onereport");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "or-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "or-" + uid, "title", "Forklift month")), 1, 2, 3);
        // The report carries a single item, which makes it a report of one kind only.
        JSONArray items = new JSONArray();
        items.add(Ele.json("date", "2026-12-14", "avg_hours", 2));
        // Only the report for type 1 is seeded for this user.
        EleTaskRoutes.putReport(uid, 1, Ele.json("type", 1, "items", items));
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.waitText(home, "Forklift month");
        Ele.clickRow(home, "学习排行");
        Activity rank = Driver.next();
        assertEquals(TaskRankActivity.class, rank.getClass());
        // Lets time pass before the labels are checked, so text that appears only after a delay
        // still counts.
        Ele.aSecond();
        Ele.waitText(rank, "周");
        Ele.waitText(rank, "月");
    }

    /** Tapping the banner over my tasks opens what it recommends. */
    @Test
    public void theBannerOpensTheTrainingItRecommends() throws Exception {
        // The banner is seeded before login; its link_id is the training's item_id read as an int.
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Banner training", "user_count", 1, "course_count", 1));
        EleTaskRoutes.putBanner(Ele.json("channel", "train", "link_id", train.getIntValue("item_id"), "title", "Banner training"));
        Ele.login("banner");
        final Activity home = Ele.open("forcestudy");
        // The recommend view may not exist when the home first shows, so it is polled until
        // findViewById finds it.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.iv_recommend) != null;
            }
        });
        Ele.tap(home.findViewById(R.id.iv_recommend));
        assertEquals(EleTrainIntroActivity.class, Driver.next().getClass());
    }

    @Test
    @Config(qualifiers = "h640dp") // a phone's height: both tasks' rows under the home's header
    public void myTasksListsEveryTaskGiven() throws Exception {
        long uid = Ele.login("twotasks");
        // Two tasks with distinct suffixes "a-" and "b-" for the same user; both titles must be
        // listed.
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "a-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "a-" + uid, "title", "Fire exits")), 1, 2);
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "b-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "b-" + uid, "title", "Fire pumps")), 1, 2);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.waitText(home, "Fire exits");
        Ele.waitText(home, "Fire pumps");
    }

    /** Leaving a required task opens the loading reminder; closing the screen while it loads ends its timer. */
    @Test
    public void closingATaskWhileItsReminderLoadsLeavesNoTimerRunning() throws Exception {
        long uid = Ele.login("reminderleave");
        EleTaskRoutes.putTask(uid, Ele.json("task_id", "rl-" + uid, "type", 1,
                "task_detail", Ele.json("task_id", "rl-" + uid, "title", "Gas checks", "require_type", 1)), 1, 2, 3);
        Activity home = Ele.open("forcestudy");
        Ele.clickRow(home, "我的任务");
        Ele.clickRow(home, "Gas checks");
        TaskDetailActivity detail = (TaskDetailActivity) Driver.next();
        Ele.waitText(detail, "Gas checks");
        // Snapshot taken before the reminder opens, so later threads can be told apart from ones
        // already running.
        Set<Thread> before = timerThreads();
        // the dialog opens; its answer is not yet in when the screen closes
        leaveForTheReminder(detail);
        // Threads new since the snapshot; at least one must exist, which shows that opening the
        // reminder started a timer.
        final Set<Thread> started = timerThreads();
        started.removeAll(before);
        assertEquals(false, started.isEmpty());
        // Closing every screen ends the dialog's host before the check below.
        Driver.closeAll();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // retainAll drops threads that have ended; the wait stops once none of the new
                // threads is still alive.
                started.retainAll(timerThreads());
                return started.isEmpty();
            }
        });
    }

    /** Leaving a required task whose reminder the server answers with nothing: the loading reminder closes. */
    @Test
    public void aReminderAnsweredWithNothingCloses() throws Exception {
        long uid = Ele.login("remindernull");
        String task = "rn-" + uid;
        EleTaskRoutes.putTask(uid, Ele.json("task_id", task, "type", 1,
                "task_detail", Ele.json("task_id", task, "title", "Dust checks", "require_type", 1)), 1, 2, 3);
        // The handler answers the alert request with the JSON literal null; alertFirst returns the
        // route so it can be removed later.
        Object empty = alertFirst(task, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.json("null");
            }
        });
        // The route is removed in finally even if an assertion fails, so StubServer's route list
        // does not keep it.
        try {
            Activity home = Ele.open("forcestudy");
            Ele.clickRow(home, "我的任务");
            Ele.clickRow(home, "Dust checks");
            final TaskDetailActivity detail = (TaskDetailActivity) Driver.next();
            Ele.waitText(detail, "Dust checks");
            leaveForTheReminder(detail);
            // The dialog's tag must vanish from the fragment manager, and then the helper's own
            // flag must be cleared as well.
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return detail.getSupportFragmentManager().findFragmentByTag(ReturnLoadingDialog.TAG) == null;
                }
            });
            assertEquals(false, RemindPlugHelper.INSTANCE.isReturnDialogShowIng());
        } finally {
            // Route edits hold the server's monitor, the same lock alertFirst takes while it
            // reorders the list.
            synchronized (StubServer.get()) {
                routes().remove(empty);
            }
        }
    }

    /** Leaving a required task, then the app while its reminder loads: the answer that comes meanwhile closes the loading reminder. */
    @Test
    public void aReminderAnsweredWhileTheAppIsAwayCloses() throws Exception {
        long uid = Ele.login("reminderaway");
        String task = "ra-" + uid;
        EleTaskRoutes.putTask(uid, Ele.json("task_id", task, "type", 1,
                "task_detail", Ele.json("task_id", task, "title", "Vent checks", "require_type", 1)), 1, 2, 3);
        // The latch holds the alert answer back until the screen has stopped; the handler gives up
        // waiting after 30 s.
        final CountDownLatch away = new CountDownLatch(1);
        Object late = alertFirst(task, new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) throws Exception {
                away.await(30, TimeUnit.SECONDS);
                return StubServer.Response.json(Ele.json("is_finish", 0));
            }
        });
        try {
            Activity home = Ele.open("forcestudy");
            Ele.clickRow(home, "我的任务");
            Ele.clickRow(home, "Vent checks");
            // The detail is built from the next started intent through an ActivityController
            // instead of Driver.next, so the test can step its lifecycle by hand.
            ActivityController<TaskDetailActivity> screen = Robolectric.buildActivity(TaskDetailActivity.class,
                    shadowOf(Driver.app()).getNextStartedActivity()).setup();
            try {
                final TaskDetailActivity detail = screen.get();
                Ele.waitText(detail, "Vent checks");
                leaveForTheReminder(detail);
                // the user steps out of the app; the answer comes while the task is away
                screen.pause().saveInstanceState(new Bundle()).stop();
                away.countDown();
                // The dialog must be gone while the screen is still stopped; only then is the
                // screen brought back.
                Driver.waitUntil(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        return detail.getSupportFragmentManager().findFragmentByTag(ReturnLoadingDialog.TAG) == null;
                    }
                });
                // restart, start and resume return the screen to the front, where the helper's
                // flag is then checked.
                screen.restart().start().resume();
                assertEquals(false, RemindPlugHelper.INSTANCE.isReturnDialogShowIng());
            } finally {
                // Drives the controller through pause, stop and destroy so the screen ends even
                // when an assertion fails.
                screen.pause().stop().destroy();
            }
        } finally {
            // Releases the handler if the test failed before the latch was counted down, so the
            // server thread is not held for 30 s.
            away.countDown();
            synchronized (StubServer.get()) {
                routes().remove(late);
            }
        }
    }

    /** Leaves the task and runs the main looper until its loading reminder opens. */
    private static void leaveForTheReminder(TaskDetailActivity detail) {
        // onBackPressed on a required task is what asks for the reminder.
        detail.onBackPressed();
        // Runs at most ten main-looper tasks, stopping as soon as the dialog's tag is found.
        for (int i = 0; i < 10 && detail.getSupportFragmentManager().findFragmentByTag(ReturnLoadingDialog.TAG) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Fails here if ten tasks were not enough to show the dialog.
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag(ReturnLoadingDialog.TAG));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> routes() throws Exception {
        Field field = StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        return (List<Object>) field.get(StubServer.get());
    }

    /** Answers the task's reminder with the handler, before the stand-in's own route; returns the route to remove. */
    private static Object alertFirst(String task, StubServer.Handler handler) throws Exception {
        // route adds the handler for this task's alert path.
        StubServer.get().route("GET", "/elearning-task/v1/projects/{project_id}/users/me/study_tasks/" + task + "/alert", handler);
        synchronized (StubServer.get()) {
            // The last entry is taken as the route just added and moved to index 0, so a lookup
            // from the front meets it before any other route for the path.
            Object route = routes().remove(routes().size() - 1);
            routes().add(0, route);
            return route;
        }
    }

    /**
     * Collects live threads whose names start with "Timer-", the default naming of java.util.Timer
     * threads; each call returns a new set the caller may change.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }
}
