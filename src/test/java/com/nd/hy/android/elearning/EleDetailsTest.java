/*
 * Robolectric tests for the training, exam, course and career-plan screens. Each test seeds
 * records with EleRoutes.putRecord, which returns the record with its item_id, or seeds player
 * resources with EleLibRoutes. It then logs in, opens a page by a route string carrying targetId,
 * and checks the screens that follow, their text, and what the server stored: per-user values in
 * EleRoutes.user(uid) and reports in EleRoutes.progress(). Several tests run their steps inside
 * Ele.printedErrors and assert that the captured output holds no given method name.
 * courseWithADocument builds a one-chapter course with a two-page document, and waitPlayer waits
 * for text inside the player fragment. A failing network is simulated by putting a handler first
 * in StubServer's route list and removing it in finally.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.nd.hy.android.elearning.util.ChannelTargetIdUtil;
import com.nd.hy.android.elearning.view.exam.EleOfflineExamActivity;
import com.nd.hy.android.elearning.widget.CommonConfirmDlg;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.hy.android.elearning.view.exam.EleOnlineExamActivity;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import stubserver.EleLibRoutes;
import stubserver.EleRoutes;
import stubserver.StubServer;
import stubserver.UcRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training's, a course's and a career plan's screens: signing up, classmates, studying, setting the plan as one's own. */
@RunWith(RobolectricTestRunner.class)
public class EleDetailsTest {
    @Before
    public void setUp() {
        Ele.start();
    }

    @Test
    public void signingUpForATrainingEnrolsTheUser() throws Exception {
        // The empty time strings leave the training with no enrolment or training window set.
        final JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Fire drill", "user_count", 2, "course_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Using extinguishers", "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        final long uid = Ele.login("enrol");
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id") + "&targetName=Fire%20drill");
        Ele.clickRow(a, "我要报名");
        // Polls until the server holds an enrolment entry for this user and training.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).get("enroll/trains/" + train.getString("item_id")) != null;
            }
        });
        // The stored value must be 3, the same value the other tests put for an enrolled user.
        assertEquals(3, EleRoutes.user(uid).getIntValue("enroll/trains/" + train.getString("item_id")));
    }

    /** A training opened again by its address: its kept data comes before the page's menu is made. */
    @Test
    public void aTrainingOpensAgainByItsAddress() throws Exception {
        final JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Ladder safety", "user_count", 1, "course_count", 1,
                "total_hour", 2, "train_status", 1, "introduction", "Three points of contact", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        Ele.login("again");
        // The first visit loads the training and shows "我要报名"; finishing it leaves the data kept
        // for the second visit.
        Activity first = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.waitText(first, "我要报名");
        first.finish();
        // Only output printed during the second open is captured; the assertion prints it as its
        // message if it mentions onPrepareOptionsMenu.
        String errors = Ele.printedErrors(new Callable<Object>() {
            @Override
            public Object call() {
                return Ele.waitText(Ele.open("trainInfo?targetId=" + train.getString("item_id")), "我要报名");
            }
        });
        assertFalse(errors, errors.contains("onPrepareOptionsMenu"));
    }

    @Test
    public void aTrainingShowsItsClassmates() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Forklift licence", "user_count", 2, "course_count", 1,
                "total_hour", 2, "train_status", 1, "introduction", "Driving safely", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        // The classmate logs in and enrols first, then the learner does, so two users are
        // enrolled, matching user_count 2.
        long other = Ele.login("classmate");
        EleRoutes.user(other).put("enroll/trains/" + train.getString("item_id"), 3);
        long uid = Ele.login("learner");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        // The row "2人报名" carries the user_count of 2 given to the record.
        Ele.clickRow(a, "2人报名");
        Activity learners = Driver.next();
        // Users appear under their login name with the prefix "ele_", as with
        // UcRoutes.account("ele_guest") below.
        Ele.waitText(learners, "ele_classmate");
    }

    @Test
    public void aTrainingListsItsExamsAndOpensOne() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Crane operation", "user_count", 1, "course_count", 1,
                "exam_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Lifting", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        // exam_type 0 leads to EleOnlineExamActivity here, while exam_type 1 in the next test
        // leads to EleOfflineExamActivity; the begin and end times bracket the run.
        EleRoutes.putRecord("exams", Ele.json("train_id", train.getString("item_id"), "title", "Crane final quiz",
                "exam_type", 0, "mode", 1, "limit_seconds", 600, "pass_score", 60, "begin_time", "2026-01-01T00:00:00",
                "end_time", "2036-01-01T00:00:00"));
        long uid = Ele.login("examinee");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        final Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.waitText(a, "Crane final quiz");
        // scrolled to its end, the list still shows its last exam: the space after it is no blank page
        RecyclerView exams = a.findViewById(R.id.rv_exam_list);
        // Scrolls far past the end of the exam list; the exam must still be found in the list
        // afterwards.
        exams.scrollBy(0, 10000);
        Driver.idle();
        assertNotNull(Driver.find(exams, "Crane final quiz"));
        // Opening the exam runs inside printedErrors; no printed error may mention updateRankMode.
        String errors = Ele.printedErrors(new Callable<Object>() {
            @Override
            public Object call() {
                Ele.clickRow(a, "Crane final quiz");
                Activity exam = Driver.next();
                assertEquals(EleOnlineExamActivity.class, exam.getClass());
                return Ele.waitText(exam, "Crane final quiz");
            }
        });
        assertFalse(errors, errors.contains("updateRankMode"));
    }

    @Test
    public void anOfflineExamOfATrainingShowsItsPage() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Boiler safety", "user_count", 1, "course_count", 1,
                "exam_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Pressure", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        EleRoutes.putRecord("exams", Ele.json("train_id", train.getString("item_id"), "title", "Boiler site test",
                "exam_type", 1, "mode", 1, "limit_seconds", 600, "pass_score", 60, "begin_time", "2026-01-01T00:00:00",
                "end_time", "2036-01-01T00:00:00"));
        long uid = Ele.login("offline");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.clickRow(a, "Boiler site test");
        Activity exam = Driver.next();
        assertEquals(EleOfflineExamActivity.class, exam.getClass());
        Ele.waitText(exam, "Boiler site test");
        // "考试已开始" appears once the offline exam page has loaded its data.
        Ele.waitText(exam, "考试已开始");
    }

    /** On a phone east of Greenwich, an offline exam counts down the time left, not a clock time. */
    @Test
    public void anOfflineExamCountsDownTheTimeLeftOnAPhoneEastOfGreenwich() throws Exception {
        // The default zone is saved so the finally block can restore it for later tests in the
        // same JVM.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Kiln safety", "user_count", 1, "course_count", 1,
                    "exam_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Heat", "enrollment_open_time", "",
                    "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
            // The end time is now plus 150 × 60 × 1000 = 9,000,000 ms (2 h 30 min), formatted
            // without a zone and so in the Shanghai default set above.
            String end = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 150 * 60 * 1000));
            EleRoutes.putRecord("exams", Ele.json("train_id", train.getString("item_id"), "title", "Kiln site test",
                    "exam_type", 1, "mode", 1, "limit_seconds", 600, "pass_score", 60, "begin_time", "2026-01-01T00:00:00",
                    "end_time", end));
            long uid = Ele.login("eastern");
            EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
            Activity a = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
            Ele.clickRow(a, "Kiln site test");
            Activity exam = Driver.next();
            Ele.waitText(exam, "考试已开始");
            String left = ((TextView) exam.findViewById(R.id.tv_time_count_down)).getText().toString();
            // A countdown started at about 2 h 30 min reads "02:29:…", so it begins "02:"; the
            // text is passed as the message if it does not.
            assertTrue(left, left.startsWith("02:"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aGuestIsAskedToSignInBeforeSettingACareerPlan() throws Exception {
        JSONObject job = EleRoutes.putRecord("jobs", Ele.json("title", "Guest path", "course_count", 0, "exam_count", 0, "total_hour", 1, "description", "For guests"));
        // Logging in and then out through UCManager leaves the app with a guest and no signed-in
        // user.
        Ele.login("guest");
        UCManager.getInstance().logout();
        Activity a = Ele.open("jobInfo?targetId=" + job.getString("item_id") + "&targetName=Guest%20path");
        final View set = Ele.waitText(a, "设为我的职业规划");
        // The button's text shows before its listener is set, so the click waits for
        // hasOnClickListeners.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.hasOnClickListeners();
            }
        });
        set.performClick();
        Driver.idle();
        // The confirm dialog is found by its tag; its right button leads to the sign-in screen.
        CommonConfirmDlg ask = (CommonConfirmDlg) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG);
        ask.getView().findViewById(R.id.tv_right_button).performClick();
        Activity login = Driver.next();
        // The guest's account must have no job_mine stored, so the plan was not set.
        assertEquals(null, EleRoutes.user(UcRoutes.account("ele_guest").getLongValue("user_id")).get("job_mine"));
        // The started activity is identified by "login" in its simple class name.
        assertTrue(login.getClass().getName(), login.getClass().getSimpleName().toLowerCase().contains("login"));
    }

    @Test
    public void openingACourseShowsItsStudyScreen() throws Exception {
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Geometry", "user_count", 1,
                "description", "Angles and shapes", "total_hour", 1, "resources", new JSONArray()));
        Ele.login("course");
        // The page's result is not used; the course's study screen is the next started activity.
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Geometry");
        Activity study = Driver.next();
        assertEquals(CourseStudyActivity.class, study.getClass());
        Ele.waitText(study, "Angles and shapes");
    }

    /** The course's catalogue tab lists what the server holds; a document of it opens in the player. */
    @Test
    public void theCatalogueListsTheCourseAndOpensADocument() throws Exception {
        JSONObject course = courseWithADocument("d" + EleRoutes.newId(), "Evacuation plan", "Fire safety", "Before a fire");
        Ele.login("catalogue");
        Driver.closeOnLeaving();
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Fire%20safety");
        final FragmentActivity study = (FragmentActivity) Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(1).select();
        Ele.waitText(study, "Before a fire");
        Ele.clickRow(study, "Evacuation plan");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment player = study.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
                // "1 / 2" is the player's page counter for the two-page document.
                return player != null && player.getView() != null && Driver.find(player.getView(), "1 / 2") != null;
            }
        });
        Driver.closeAll();
    }

    /** Pages turned in a document and a video opened are reported to the server as the learner's study. */
    @Test
    public void studyingACourseReportsTheProgress() throws Exception {
        final String doc = "d" + EleRoutes.newId();
        // Four file names make a four-page document, counted "1 / 4" to "4 / 4".
        EleLibRoutes.putResource("documents", doc, JSON.parse("{documentId:'" + doc + "',title:'Alarm codes',documentType:2,"
                + "playFormat:'',hosts:['" + EleLibRoutes.FILE_HOST + "/'],files:[{type:'imagegroup',path:'ele-files/" + doc
                + "',fileNames:['1.jpg','2.jpg','3.jpg','4.jpg']}]}"));
        final String video = String.valueOf(EleRoutes.newId());
        EleLibRoutes.putResource("urls", video, JSON.parse("[{type:1,quality:2,urls:['" + EleLibRoutes.FILE_HOST + "/ele-files/"
                + video + ".mp4']}]"));
        EleLibRoutes.putResource("videos", video, JSON.parse("{videoId:'" + video + "',title:'Alarm drill',files:[],"
                + "subtitles:[],linkDocumentId:0,linkWordId:0}"));
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Alarms", "user_count", 1,
                "description", "Codes", "total_hour", 1, "resources", new JSONArray()));
        // One chapter holds the document and then the video, each with its own id.
        EleRoutes.putDoc("catalogs/" + course.getString("item_id"), JSONArray.parseArray("[{\"catalog_id\":1,\"unit_id\":7,"
                + "\"title\":\"The panel\",\"resources\":[{\"id\":\"" + doc + "\",\"type\":2,\"title\":\"Alarm codes\","
                + "\"duration\":4,\"status\":0},{\"id\":\"" + video + "\",\"type\":1,\"title\":\"Alarm drill\","
                + "\"duration\":60,\"status\":0}]}]"));
        final long uid = Ele.login("progress");
        Driver.closeOnLeaving();
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Alarms");
        final FragmentActivity study = (FragmentActivity) Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(1).select();
        Ele.clickRow(study, "Alarm codes");
        // Three clicks on ">" move from page 1 to page 4; each waits for the current page's
        // counter before clicking.
        for (int page = 2; page <= 4; page++) {
            Driver.find(waitPlayer(study, (page - 1) + " / 4"), ">").performClick();
        }
        waitPlayer(study, "4 / 4");
        Ele.clickRow(study, "Alarm drill");
        // "正在播放" in the player shows that the video has started.
        waitPlayer(study, "正在播放");
        Driver.closeAll();

        // Both counts restart at zero on each poll, because progress() returns every report stored
        // so far.
        final int[] pagesAndVideos = new int[2];
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                pagesAndVideos[0] = 0;
                pagesAndVideos[1] = 0;
                for (JSONObject p : EleRoutes.progress()) {
                    if (p.getLongValue("user_id") == uid) {
                        pagesAndVideos[0] += doc.equals(p.getString("document_id")) ? 1 : 0;
                        // A video report is a post to a path ending in /videostats whose
                        // URL-encoded body holds "videoId=" ("%3D" is '=') and this video's id.
                        pagesAndVideos[1] += p.getString("path").endsWith("/videostats")
                                && p.getString("body").contains("videoId%3D" + video) ? 1 : 0;
                    }
                }
                // Waits for at least 4 page reports and 2 video reports; the assertion below then
                // requires exactly 4 page reports.
                return pagesAndVideos[0] >= 4 && pagesAndVideos[1] >= 2;
            }
        });
        // Three page turns plus the report of page 4 when the video replaced it give 3 + 1 = 4.
        assertEquals("a report for each page turned, and the last page's as the video replaced it", 4, pagesAndVideos[0]);
    }

    /** Leaving a course reports the reading of the document page it shows. */
    @Test
    public void leavingACourseReportsTheReadingOfItsLastPage() throws Exception {
        final String doc = "d" + EleRoutes.newId();
        JSONObject course = courseWithADocument(doc, "Exit signs", "Signs", "Exits");
        final long uid = Ele.login("lastpage");
        Driver.closeOnLeaving();
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Signs");
        FragmentActivity study = (FragmentActivity) Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(1).select();
        Ele.clickRow(study, "Exit signs");
        // The player must show page 1 before the clock is moved forward.
        waitPlayer(study, "1 / 2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40)); // the first page is read for 40 s
        Driver.closeAll();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JSONObject p : EleRoutes.progress()) {
                    if (p.getLongValue("user_id") == uid && doc.equals(p.getString("document_id"))) {
                        // The report's seconds field must be exactly "40", matching the 40 s the
                        // looper was idled.
                        return "40".equals(p.getString("seconds"));
                    }
                }
                return false;
            }
        });
    }

    /** A course whose one chapter holds a document of two pages, as the servers keep them; returns the course. */
    private static JSONObject courseWithADocument(String doc, String title, String courseTitle, String chapter) {
        EleLibRoutes.putResource("documents", doc, JSON.parse("{documentId:'" + doc + "',title:'" + title + "',documentType:2,"
                + "playFormat:'',hosts:['" + EleLibRoutes.FILE_HOST + "/'],files:[{type:'imagegroup',path:'ele-files/" + doc
                + "',fileNames:['1.jpg','2.jpg']}]}"));
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", courseTitle, "user_count", 1,
                "description", courseTitle, "total_hour", 1, "resources", new JSONArray()));
        EleRoutes.putDoc("catalogs/" + course.getString("item_id"), JSONArray.parseArray("[{\"catalog_id\":1,\"title\":\""
                + chapter + "\",\"resources\":[{\"id\":\"" + doc + "\",\"type\":2,\"title\":\"" + title + "\","
                + "\"duration\":2,\"status\":0}]}]"));
        return course;
    }

    /**
     * Polls until the player fragment exists, has a view, and shows the text; then returns that
     * view so the caller can search inside it.
     */
    private static View waitPlayer(final FragmentActivity study, final String text) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment player = study.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
                return player != null && player.getView() != null && Driver.find(player.getView(), text) != null;
            }
        });
        return study.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG).getView();
    }

    /** The course's Q&A tab lists the questions asked about the course, with no error over its pages. */
    @Test
    public void theCourseQaTabListsItsQuestions() throws Exception {
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Optics", "user_count", 1,
                "description", "Lenses", "total_hour", 1, "resources", new JSONArray()));
        long uid = Ele.login("courseqa");
        // Adds one question for this course under target "0".
        EleRoutes.addQuestion(uid, "0", course.getIntValue("item_id"), "Optics", "Why is the sky blue 11?");
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Optics");
        final Activity study = Driver.next();
        // Selecting tab 2, the Q&A tab, runs inside printedErrors so errors printed while the tab
        // loads can be checked.
        String errors = Ele.printedErrors(new Callable<Object>() {
            @Override
            public Object call() {
                ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(2).select();
                Driver.idle();
                return Ele.waitText(study, "Why is the sky blue 11?");
            }
        });
        // No printed error may mention getEnrollStatus().
        assertFalse("the course's enrolment is read: " + errors, errors.contains("getEnrollStatus()"));
        // it is no cloud course and has no ratings yet: nothing says so as an error
        assertEquals("no error bar", 0, Ele.snackbars(study).size());
        // The failure text for the rating list must not be shown over the screen.
        assertFalse(Ele.shownOver(study.getString(R.string.ele_training_rating_fetch_rating_list_failed)));
    }

    /**
     * A cloud course's screen brought back in a new process, which knows no channel's target yet:
     * the Q&A tab learns the cloud courses' target after it resumed, and lists the course's questions.
     */
    @Test
    public void aCloudCourseBroughtBackListsItsQuestions() throws Exception {
        JSONObject course = EleRoutes.putRecord("cloud_courses", Ele.json("title", "Cloud acoustics", "user_count", 1,
                "description", "Waves", "total_hour", 1, "resources", new JSONArray()));
        long uid = Ele.login("cloudqa");
        // targetType=6 opens the course as a cloud course.
        Ele.open("courseInfo?targetType=6&targetId=" + course.getString("item_id") + "&targetName=Cloud%20acoustics");
        // Waits until a start is queued; peek does not consume it, so Driver.next below still
        // receives it.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(Driver.app()).peekNextStartedActivity() != null;
            }
        });
        // The question is filed under the target the server keeps at "channel_target/cloudcourse".
        EleRoutes.addQuestion(uid, (String) EleRoutes.doc("channel_target/cloudcourse"), course.getIntValue("item_id"),
                "Cloud acoustics", "Where do echoes go?");
        // the system closed the app behind the course's screen and starts it again in a new process
        java.lang.reflect.Field shared = ChannelTargetIdUtil.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        // Clearing the static sharedInstance makes ChannelTargetIdUtil start with no known target,
        // as in a new process.
        shared.set(null, null);
        final Activity study = Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(2).select();
        Driver.idle();
        Ele.waitText(study, "Where do echoes go?");
    }

    /** A later page of a course's questions that failed to load comes when the learner taps 加载失败. */
    @Test
    @SuppressWarnings("unchecked")
    public void aCourseQaPageThatFailedComesOnRetry() throws Exception {
        JSONObject course = EleRoutes.putRecord("single_courses", Ele.json("title", "Acoustics", "user_count", 1,
                "description", "Sound", "total_hour", 1, "resources", new JSONArray()));
        long uid = Ele.login("courseqaretry");
        // Eleven questions make more than one page, so "Echo question 1" is only on a later page.
        for (int i = 1; i <= 11; i++) { // newest first: the first one asked is on the second page
            EleRoutes.addQuestion(uid, "0", course.getIntValue("item_id"), "Acoustics", "Echo question " + i);
        }
        Ele.open("courseInfo?targetId=" + course.getString("item_id") + "&targetName=Acoustics");
        final Activity study = Driver.next();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(2).select();
        Ele.waitText(study, "Echo question 11");
        // the network is down while the learner scrolls to the end of the questions
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        List<Object> routes = (List<Object>) field.get(StubServer.get());
        // A handler for the questions path answers 503 until it is removed.
        StubServer.get().route("GET", "/elearning-old/v1/projects/{project_id}/questions", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request r) {
                return StubServer.Response.error(503, "NET/DOWN", "network down");
            }
        });
        Object down;
        synchronized (StubServer.get()) {
            // The just-added route is moved to the front so it answers before the normal questions
            // route.
            down = routes.remove(routes.size() - 1);
            routes.add(0, down);
        }
        try {
            final RecyclerView list = (RecyclerView) study.findViewById(R.id.ele_course_qa_rv);
            // Scrolling to the last item puts the end of the list in view before the drag.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            Driver.idle();
            // a finger drags the list up; the tab's page is not drawn in place, so the list takes the touch itself
            float x = list.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            // The drag goes from 10 px above the bottom to 10 px from the top, with 1000 ms
            // between the events, so the list scrolls toward its end.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, 10, 0));
            Driver.idle();
            // The load-failure footer's text shows once the next page's request has failed.
            View retry = Ele.waitText(study, study.getString(R.string.ele_listview_loadfail));
            // the network is back and the learner taps the footer
            synchronized (StubServer.get()) {
                // The failing route is removed before the tap, so the retry reaches the normal
                // questions route.
                routes.remove(down);
            }
            Ele.tap(retry);
            Driver.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Keeps the end of the list in view on each poll, so the page that is loaded
                    // again can be drawn and "Echo question 1" found.
                    list.scrollToPosition(list.getAdapter().getItemCount() - 2);
                    return Driver.withText(study, "Echo question 1") != null;
                }
            });
        } finally {
            synchronized (StubServer.get()) {
                // Removing again in finally is harmless if the route is already gone, as
                // List.remove(Object) then returns false.
                routes.remove(down);
            }
        }
    }

    @Test
    public void aCareerPlanCanBeSetAsMine() throws Exception {
        final JSONObject job = EleRoutes.putRecord("jobs", Ele.json("title", "Sales lead", "course_count", 0, "exam_count", 0, "total_hour", 3, "description", "Leading a sales team"));
        final long uid = Ele.login("career");
        Activity a = Ele.open("jobInfo?targetId=" + job.getString("item_id") + "&targetName=Sales%20lead");
        final View set = Ele.waitText(a, "设为我的职业规划");
        // The click waits until the button has its listener, as in the guest test.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return set.hasOnClickListeners();
            }
        });
        set.performClick();
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once the server stores the job's item_id as this user's job_mine.
                return job.getString("item_id").equals(EleRoutes.user(uid).getString("job_mine"));
            }
        });
    }
}
