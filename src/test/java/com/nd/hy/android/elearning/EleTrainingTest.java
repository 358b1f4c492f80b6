/*
 * Drives the training screens under Robolectric against server records seeded through EleRoutes.
 * It covers the enrolment form with its text, area and department fields, elective course choice
 * with and without a pass condition, a training's ranking page and course tab, an exam's score and
 * ranking, and a mini exercise inside the course player. Each test seeds records, logs in, opens
 * trainInfo by the training's id and taps through, then checks what reached the server or what
 * shows on screen. choose and choiceList work the choice dialog the form opens, and waitShown
 * polls the course player fragment for a visible view.
 */
package com.nd.hy.android.elearning;

import android.app.Activity;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.nd.hy.android.elearning.util.AreaUtil;
import com.nd.hy.android.elearning.view.exam.EleExamRankListActivity;
import com.nd.hy.android.elearning.view.exam.EleExamScoreActivity;
import com.nd.hy.android.elearning.view.exercise.EleExerciseScoreDialogFragment;
import com.nd.hy.android.elearning.view.exercise.EleExerciseSubmitConfirmDialog;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyConfirmDialog;
import com.nd.hy.android.elearning.view.train.apply.EleTrain2CourseApplyListActivity;
import com.nd.hy.android.elearning.view.train.enroll.EleTrainEnrollActivity;
import com.nd.hy.android.elearning.view.train.rank.EleTrainRankActivity;
import com.nd.hy.android.elearning.view.train.levelchoice.BaseChoiceDialogFragment;
import com.nd.hy.android.elearning.widget.PopWindow.EleHeaderMenuPopWindows;
import com.nd.hy.android.platform.course.view.CourseStudyActivity;
import com.nd.hy.android.platform.course.view.player.base.AbsPlayerDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.EleRoutes;
import testsupport.Driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A training's enrolment form, its elective courses, an exam's score and a mini exercise. */
@RunWith(RobolectricTestRunner.class)
public class EleTrainingTest {
    @Before
    public void setUp() {
        Ele.start();
        Driver.closeOnLeaving();
    }

    /** Closes the screens opened, so that their forms stop listening for the choices of later tests. */
    @After
    public void tearDown() {
        Driver.closeAll();
    }

    /** The form asks what the training names, the user fills it in and picks from the lists. */
    @Test
    public void theEnrolmentFormIsFilledInAndTheTrainingWaitsForReview() throws Exception {
        // need_audit is true here, and the last step expects 报名审核中 on the reopened training page.
        final JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Welding course 14", "user_count", 0,
                "course_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Joining metal", "need_audit", true,
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        final String id = train.getString("item_id");
        // Three fields: a required name, a required province and an optional department; each
        // field_name is the row label the test taps.
        EleRoutes.putDoc("reg_fields/" + id, Ele.json("field_list", JSONArray.parseArray("["
                + "{\"field_name\":\"Full name 14\",\"filed_type\":1,\"require\":true},"
                + "{\"field_name\":\"Province 14\",\"filed_type\":7,\"require\":true},"
                + "{\"field_name\":\"Department 14\",\"filed_type\":17,\"require\":false}]")));
        // Areas come as one flat list; the city's parent_id ties it to the first province, and the
        // provinces carry no parent_id.
        EleRoutes.putDoc("areas", Ele.json("version", 14, "items", JSONArray.parseArray("["
                + "{\"area_id\":\"1401\",\"area_name\":\"North province 14\"},"
                + "{\"area_id\":\"1402\",\"area_name\":\"South province 14\"},"
                + "{\"area_id\":\"140101\",\"area_name\":\"North city 14\",\"parent_id\":\"1401\"}]")));
        // One department type with two departments and no child types, so the type and then a
        // department are picked, two choices in all.
        EleRoutes.putDoc("department_types", JSONArray.parseArray("[{\"id\":1410,\"title\":\"Head office 14\","
                + "\"dept_info_list\":[{\"id\":1411,\"name\":\"Sales 14\"},{\"id\":1412,\"name\":\"Plant 14\"}],"
                + "\"child_dept_type_list\":[]}]"));
        final long uid = Ele.login("enrolform");
        Activity intro = Ele.open("trainInfo?targetId=" + id);
        Ele.clickRow(intro, "我要报名");
        Activity form = Driver.waitForNext(30000);
        assertEquals(EleTrainEnrollActivity.class, form.getClass());
        Ele.waitText(form, "Full name 14");
        ((EditText) Driver.views(form, EditText.class).get(0)).setText("Ann Smith");
        // the form offers the provinces once the areas it asks for at its start are kept
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AreaUtil.getInstance().isDBEmpty();
            }
        });
        // The province row opens a choice dialog; South province is picked at once, so no city is
        // chosen and the form sends the province's name.
        Ele.clickRow(form, "Province 14");
        choose(form, "South province 14");
        Ele.clickRow(form, "Department 14");
        choose(form, "Head office 14");
        choose(form, "Plant 14");
        // The chosen department's name must show in the form before submitting.
        Ele.waitText(form, "Plant 14");
        Ele.clickRow(form, "提交");
        // Submitting posts off the main thread; the wait ends when the server holds the form for
        // this training, whose department_id is the text "1412" and department_name Plant 14.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).get("enroll_form/" + id) != null;
            }
        });
        JSONObject sent = EleRoutes.user(uid).getJSONObject("enroll_form/" + id);
        assertEquals("Ann Smith", sent.getString("real_name"));
        assertEquals("South province 14", sent.getString("province"));
        assertEquals("1412", sent.getString("department_id"));
        assertEquals("Plant 14", sent.getString("department_name"));
        Ele.waitText(Ele.open("trainInfo?targetId=" + id), "报名审核中");
    }

    /** The form sends nothing while a required field is empty or the mobile number is not one. */
    @Test
    public void theEnrolmentFormChecksRequiredFieldsAndTheMobileNumber() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Forklift course 14", "user_count", 0,
                "course_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Lifting pallets",
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        final String id = train.getString("item_id");
        EleRoutes.putDoc("reg_fields/" + id, Ele.json("field_list", JSONArray.parseArray("["
                + "{\"field_name\":\"Full name 14b\",\"filed_type\":1,\"require\":true},"
                + "{\"field_name\":\"Mobile 14b\",\"filed_type\":4,\"require\":true}]")));
        final long uid = Ele.login("enrolrules");
        Ele.clickRow(Ele.open("trainInfo?targetId=" + id), "我要报名");
        Activity form = Driver.waitForNext(30000);
        Ele.waitText(form, "Mobile 14b");
        EditText name = (EditText) Driver.views(form, EditText.class).get(0);
        EditText mobile = (EditText) Driver.views(form, EditText.class).get(1);
        // Submitting with both fields empty must send nothing; a name with the five-digit "12345"
        // must still send nothing, and the null check below covers both attempts, since neither
        // may have sent.
        Ele.clickRow(form, "提交");
        name.setText("Bo Lee");
        mobile.setText("12345");
        Ele.clickRow(form, "提交");
        assertEquals(null, EleRoutes.user(uid).get("enroll_form/" + id));
        // An 11-digit number is accepted; the wait is on the enrolment entry, and the kept form
        // must then carry that number and the enrolment value must be 3.
        mobile.setText("13800138000");
        Ele.clickRow(form, "提交");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).get("enroll/trains/" + id) != null;
            }
        });
        assertEquals("13800138000", EleRoutes.user(uid).getJSONObject("enroll_form/" + id).getString("mobile"));
        assertEquals(3, EleRoutes.user(uid).getIntValue("enroll/trains/" + id));
    }

    /** A department under a sub-type of the department types is offered in the form and sent. */
    @Test
    public void aDepartmentOfANestedDepartmentTypeIsPickedInTheEnrolmentForm() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Welding course 73", "user_count", 0,
                "course_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Joining pipes",
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        final String id = train.getString("item_id");
        EleRoutes.putDoc("reg_fields/" + id, Ele.json("field_list", JSONArray.parseArray("["
                + "{\"field_name\":\"Full name 73\",\"filed_type\":1,\"require\":true},"
                + "{\"field_name\":\"Department 73\",\"filed_type\":17,\"require\":false}]")));
        // Head office 73 has no departments of its own and one child type, Branch 73, holding
        // Plant 73 with id 7321, so three choices reach the department.
        EleRoutes.putDoc("department_types", JSONArray.parseArray("[{\"id\":7310,\"title\":\"Head office 73\","
                + "\"dept_info_list\":[],\"child_dept_type_list\":[{\"id\":7320,\"title\":\"Branch 73\","
                + "\"dept_info_list\":[{\"id\":7321,\"name\":\"Plant 73\"}],\"child_dept_type_list\":[]}]}]"));
        final long uid = Ele.login("enroldept");
        Ele.clickRow(Ele.open("trainInfo?targetId=" + id), "我要报名");
        final Activity form = Driver.waitForNext(30000);
        Ele.waitText(form, "Full name 73");
        ((EditText) Driver.views(form, EditText.class).get(0)).setText("Cy Wu");
        // Each poll taps the department row again, so the dialog opens on the first tap after the
        // types arrive; choiceList stays null until a choice dialog with a view is added.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the department types load beside the form: until they are in, a tap only shows a hint
                Ele.clickRow(form, "Department 73");
                return choiceList(form) != null;
            }
        });
        choose(form, "Head office 73");
        choose(form, "Branch 73");
        choose(form, "Plant 73");
        Ele.waitText(form, "Plant 73");
        Ele.clickRow(form, "提交");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).get("enroll_form/" + id) != null;
            }
        });
        // The department id of the nested type is sent as the text "7321".
        assertEquals("7321", EleRoutes.user(uid).getJSONObject("enroll_form/" + id).getString("department_id"));
    }

    /** A member of a training that lets courses be chosen but names no pass condition opens the course choice from its menu. */
    @Test
    public void theCourseChoiceOfATrainingWithoutAPassConditionOpensFromItsMenu() throws Exception {
        // Only allow_choice is set and no pass_condition is given; the one course has course_type
        // 1, like the electives in the next test.
        String pipe = String.valueOf(EleRoutes.newId());
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Welding electives 72", "user_count", 1,
                "course_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Choose freely", "allow_choice", true,
                "courses", JSONArray.parseArray("[{\"item_id\":\"" + pipe + "\",\"title\":\"Pipe welding 72\",\"course_type\":1,\"total_hour\":2}]"),
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        long uid = Ele.login("freechoice");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity intro = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.aSecond();
        ((Toolbar) intro.findViewById(R.id.ele_train_intro_toolbar)).getMenu().performIdentifierAction(R.id.action_main, 0);
        // Idling lets the menu action show the header popup; its first entry must be 选课管理, and
        // clicking position 0 opens the course-choice list.
        Driver.idle();
        EleHeaderMenuPopWindows menu = (EleHeaderMenuPopWindows) shadowOf(Driver.app()).getLatestPopupWindow();
        assertEquals("选课管理", menu.getDataList().get(0).getItemName());
        menu.listView.performItemClick(null, 0, 0);
        Driver.idle();
        Activity pick = Driver.next();
        assertEquals(EleTrain2CourseApplyListActivity.class, pick.getClass());
        Ele.waitText(pick, "Pipe welding 72");
    }

    /** A member of a training with electives picks enough hours of them (too few confirm nothing) and confirms. */
    @Test
    public void electiveCoursesArePickedAndKept() throws Exception {
        // Three courses: one of course_type 0 with three hours and two of course_type 1 with two
        // and one hours; the pass condition asks for two optional hours.
        String required = String.valueOf(EleRoutes.newId());
        final String pipe = String.valueOf(EleRoutes.newId());
        final String arc = String.valueOf(EleRoutes.newId());
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Welding electives 15", "user_count", 1,
                "course_count", 3, "total_hour", 6, "train_status", 1, "introduction", "Choose two hours", "allow_choice", true,
                "pass_condition", Ele.json("total_hour", 5, "require_hour", 3, "optional_hour", 2),
                "courses", JSONArray.parseArray("[{\"item_id\":\"" + required + "\",\"title\":\"Welding basics 15\",\"course_type\":0,\"total_hour\":3},"
                        + "{\"item_id\":\"" + pipe + "\",\"title\":\"Pipe welding 15\",\"course_type\":1,\"total_hour\":2},"
                        + "{\"item_id\":\"" + arc + "\",\"title\":\"Arc welding 15\",\"course_type\":1,\"total_hour\":1}]"),
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        final String id = train.getString("item_id");
        final long uid = Ele.login("electives");
        EleRoutes.user(uid).put("enroll/trains/" + id, 4);
        Activity intro = Ele.open("trainInfo?targetId=" + id);
        Ele.clickRow(intro, "去选课");
        Activity pick = Driver.next();
        assertEquals(EleTrain2CourseApplyListActivity.class, pick.getClass());
        // Arc welding alone is one hour, fewer than the two optional hours asked for, so 确定(1),
        // whose bracket counts the courses picked, adds no confirm dialog.
        Ele.clickRow(pick, "Arc welding 15");
        Ele.clickRow(pick, "确定(1)");
        String tag = EleTrain2CourseApplyConfirmDialog.class.getSimpleName();
        assertEquals("one hour of the two asked for confirms nothing", null,
                ((FragmentActivity) pick).getSupportFragmentManager().findFragmentByTag(tag));
        // Adding Pipe welding gives three optional hours from two courses; 确定(2) now adds the
        // confirm dialog under the class's simple name, and its own 确定 sends the choice.
        Ele.clickRow(pick, "Pipe welding 15");
        Ele.clickRow(pick, "确定(2)");
        Fragment confirm = ((FragmentActivity) pick).getSupportFragmentManager().findFragmentByTag(tag);
        Ele.touch(Driver.find(confirm.getView(), "确定"));
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.user(uid).get("chosen/" + id) != null;
            }
        });
        // The expected array lists pipe before arc, the order the training lists them, though arc
        // was tapped first.
        assertEquals(JSONArray.parseArray("[\"" + pipe + "\",\"" + arc + "\"]"), EleRoutes.user(uid).getJSONArray("chosen/" + id));
    }

    /** A training's Ranking opens its ranking page, whose ranks and update time show on the screen; its back button leaves it. */
    @Test
    public void aTrainingsRankingShowsItsRanksAndItsBackButtonLeavesIt() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Crane signals 31", "user_count", 1, "course_count", 1,
                "exam_count", 0, "total_hour", 2, "train_status", 1, "introduction", "Hands", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        // The last_week ranking holds two ranks and an update time that the page must show to the
        // minute, without its seconds.
        EleRoutes.putDoc("train_ranks/" + train.getString("item_id") + "/last_week", JSONObject.parseObject("{amount:2,"
                + "time_type:'hour',updated_time_stamp:'2026-03-02T08:30:00',rank_list:["
                + "{rank_position:1,student_id:'31001',student_name:'Ann 31',study_length:3},"
                + "{rank_position:2,student_id:'31002',student_name:'Bo 31',study_length:2}]}"));
        long uid = Ele.login("trainrank");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        final Activity intro = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        // Ranking acts once the training has loaded; it is tapped once the page shows the learner's progress
        // (until then the sign-up button may lie over it) and has been laid out again
        Ele.waitText(intro, "Hands");
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Driver.text(intro).contains("学习进度");
            }
        });
        // 100 ms more on the main looper lets the page lay out again once the progress shows,
        // before Ranking is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Ele.waitText(intro, "排行榜");
        Ele.touch(intro.findViewById(R.id.ele_train_intro_tab_rank_board_tv));
        Activity rank = Driver.next();
        assertEquals(EleTrainRankActivity.class, rank.getClass());
        // Each text's top edge in window coordinates must lie above the root's height, so a rank
        // laid out below the visible screen fails the test.
        for (String text : new String[] {"Ann 31", "Bo 31", "数据更新于 2026-03-02 08:30"}) {
            int[] at = new int[2];
            Ele.waitText(rank, text).getLocationInWindow(at);
            assertTrue(text + " on the screen", at[1] < Ele.root(rank).getHeight());
        }
        // The header's left button must finish the ranking screen.
        Ele.touch(rank.findViewById(R.id.iv_header_left));
        assertTrue(rank.isFinishing());
    }

    /** A course that a training lists (as the server lists it) opens from the training's course tab with its introduction. */
    @Test
    public void aTrainingsCourseOpensWithItsIntroduction() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Ladder work 6", "user_count", 1, "course_count", 1,
                "total_hour", 1, "train_status", 1, "introduction", "Heights", "courses", JSONArray.parseArray("[{\"item_id\":\""
                        + EleRoutes.newId() + "\",\"title\":\"Ladder checks 6\",\"course_type\":0,\"total_hour\":1,"
                        + "\"description\":\"Feet and rungs\"}]"),
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        long uid = Ele.login("traincourse");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity intro = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        ((TabLayout) intro.findViewById(R.id.ele_train_tablayout)).getTabAt(1).select();
        // Tab 1 is the course tab; the course row opens CourseStudyActivity, which must show the
        // course's description.
        Ele.clickRow(intro, "Ladder checks 6");
        Activity study = Driver.next();
        assertEquals(CourseStudyActivity.class, study.getClass());
        Ele.waitText(study, "Feet and rungs");
    }

    /** The paper handed in shows its score, and from there the exam's ranking. */
    @Test
    public void theScoreOfAHandedInPaperShowsAndOpensTheRanking() throws Exception {
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Gas safety 21", "user_count", 1, "course_count", 1,
                "exam_count", 1, "total_hour", 2, "train_status", 1, "introduction", "Leaks", "enrollment_open_time", "",
                "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        // One question; "Open the window" is option A, the answer, so tapping it scores 100 and
        // the score screen must show "100".
        EleRoutes.putExam(train.getString("item_id"), Ele.json("title", "Gas quiz 21", "exam_type", 0, "mode", 1,
                "limit_seconds", 600, "pass_score", 60, "begin_time", "2026-01-01T00:00:00", "end_time", "2036-01-01T00:00:00",
                "exam_rank_status", 1, "questions", JSONArray.parseArray("[{\"qid\":2101,\"type\":10,"
                        + "\"body\":\"Smell of gas 21?\",\"options\":[\"Open the window\",\"Light a match\"],\"answer\":\"A\"}]")));
        long uid = Ele.login("examscore");
        EleRoutes.user(uid).put("enroll/trains/" + train.getString("item_id"), 3);
        Activity intro = Ele.open("trainInfo?targetId=" + train.getString("item_id"));
        Ele.clickRow(intro, "Gas quiz 21");
        Activity info = Driver.next();
        Ele.clickRow(info, "开始考试");
        Activity paper = Driver.waitForNext(30000);
        Ele.waitText(paper, "Open the window");
        Driver.tap(paper, "Open the window");
        Driver.tap(paper, "交卷");
        Activity score = Driver.waitForNext(30000);
        assertEquals(EleExamScoreActivity.class, score.getClass());
        Ele.waitText(score, "100");
        // The score screen's 排行榜 opens EleExamRankListActivity, which must show the text
        // ele_examscore.
        Ele.touch(Ele.waitText(score, "排行榜"));
        Activity rank = Driver.next();
        assertEquals(EleExamRankListActivity.class, rank.getClass());
        Ele.waitText(rank, "ele_examscore");
    }

    /**
     * A training course's exercise, tapped in the course's catalogue, opens the mini exercise
     * in the course player; it is started, handed in and shows its best score.
     */
    @Test
    public void aMiniExerciseIsStartedHandedInAndScored() throws Exception {
        final String courseId = String.valueOf(EleRoutes.newId());
        final String unitId = String.valueOf(EleRoutes.newId());
        JSONObject train = EleRoutes.putRecord("trains", Ele.json("title", "Fire drill 23", "user_count", 1, "course_count", 1,
                "total_hour", 1, "train_status", 1, "introduction", "Exits", "courses", JSONArray.parseArray("[{\"item_id\":\""
                        + courseId + "\",\"title\":\"Fire exits 23\",\"course_type\":0,\"total_hour\":1}]"),
                "enrollment_open_time", "", "enrollment_closed_time", "", "training_open_time", "", "training_closed_time", ""));
        final String trainId = train.getString("item_id");
        // The course catalogue holds one resource, the exercise with id unitId; the exercise
        // record is keyed by training, course and unit in that order.
        EleRoutes.putDoc("catalogs/" + courseId, JSONArray.parseArray("[{\"catalog_id\":1,\"title\":\"Exits 23\","
                + "\"resources\":[{\"id\":\"" + unitId + "\",\"type\":3,\"title\":\"Exits quiz 23\",\"size\":1,\"status\":0}]}]"));
        EleRoutes.putDoc("exercise/" + trainId + "/" + courseId + "/" + unitId, Ele.json("paper_id", unitId, "title", "Exits quiz 23",
                "questions", JSONArray.parseArray("[{\"qid\":2301,\"type\":10,\"body\":\"Nearest exit 23?\","
                        + "\"options\":[\"Stairs\",\"Lift\"],\"answer\":\"A\"}]")));
        final long uid = Ele.login("exercise");
        EleRoutes.user(uid).put("enroll/trains/" + trainId, 3);
        Activity intro = Ele.open("trainInfo?targetId=" + trainId);
        ((TabLayout) intro.findViewById(R.id.ele_train_tablayout)).getTabAt(1).select();
        Ele.clickRow(intro, "Fire exits 23");
        // The study screen is built from the queued intent with a controller, so this test drives
        // its pause, resume and end itself.
        ActivityController<CourseStudyActivity> studyLife = Robolectric.buildActivity(CourseStudyActivity.class,
                shadowOf(Driver.app()).getNextStartedActivity()).setup();
        FragmentActivity study = studyLife.get();
        ((TabLayout) study.findViewById(R.id.tl_course_study)).getTabAt(1).select();
        // Tab 1 of the study screen is the catalogue; tapping the exercise shows the mini exercise
        // in the player fragment, whose ll_go_exercise view holds 开始答题.
        Ele.clickRow(study, "Exits quiz 23");
        View mini = waitShown(study, R.id.ll_go_exercise);
        Driver.tap(mini.findViewById(R.id.ll_go_exercise), "开始答题");
        // Pausing the study screen matches it going behind the paper that 开始答题 opens.
        studyLife.pause();
        final FragmentActivity paper = (FragmentActivity) Driver.waitForNext(30000);
        Ele.waitText(paper, "Nearest exit 23?");
        Driver.tap(paper, "Stairs");
        Driver.tap(paper, "交卷");
        ((EleExerciseSubmitConfirmDialog) paper.getSupportFragmentManager().findFragmentByTag(
                EleExerciseSubmitConfirmDialog.class.getSimpleName())).getView().findViewById(R.id.tv_right_button).performClick();
        // The confirm dialog's right button hands in; the wait ends when the server holds exactly
        // one result for this user, training, course and unit.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return EleRoutes.exerciseResults(uid, trainId, courseId, unitId, 1).size() == 1;
            }
        });
        // The score dialog is added after the result is kept, so it is awaited on its own;
        // tv_statistics_right must show "1" for the one right answer.
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paper.getSupportFragmentManager().findFragmentByTag(EleExerciseScoreDialogFragment.class.getSimpleName()) != null;
            }
        });
        View score = paper.getSupportFragmentManager()
                .findFragmentByTag(EleExerciseScoreDialogFragment.class.getSimpleName()).getView();
        assertEquals("1", ((TextView) score.findViewById(R.id.tv_statistics_right)).getText().toString());
        // under the accuracy ring, Start again and All answers are there for a finger
        for (String label : new String[] {"重新开始", "全部答案"}) {
            View button = Driver.find(score, label);
            assertTrue(label, button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
        // Closing the score and resuming the study screen makes the player show rl_re_exercise
        // with "100%", one right of one.
        Ele.touch(score.findViewById(R.id.btn_header_left));
        studyLife.resume();
        mini = waitShown(study, R.id.rl_re_exercise);
        assertNotNull(Driver.find(mini.findViewById(R.id.rl_re_exercise), "100%"));
        // Ends the controller's screen in lifecycle order, since this test started it itself.
        studyLife.pause().stop().destroy();
    }

    /** Waits until the course player shows the view of the id; returns the player's view. */
    private static View waitShown(final FragmentActivity study, final int id) {
        Driver.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Yields null while the player fragment is absent or its view is not yet created,
                // so polling goes on instead of failing; the view must also be VISIBLE, not only
                // present.
                Fragment player = study.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG);
                View v = player == null || player.getView() == null ? null : player.getView().findViewById(id);
                return v != null && v.getVisibility() == View.VISIBLE;
            }
        });
        // Looks the fragment up again and returns its root view, in which the caller searches for
        // the id.
        return study.getSupportFragmentManager().findFragmentByTag(AbsPlayerDialogFragment.TAG).getView();
    }

    /** Picks the item shown in the choice list that is open now, as a person taps it. */
    private static void choose(Activity a, String label) {
        // Idling first lets a dialog opened by the previous tap attach before its list is read.
        Driver.idle();
        ListView list = choiceList(a);
        for (int i = 0; i < list.getCount(); i++) {
            // label.equals matches only an item that is a String with exactly this text; the first
            // match is clicked with its position as both position and id.
            if (label.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                Driver.idle();
                return;
            }
        }
        // Reaching here means the open list holds no such item, and the test fails with the
        // missing label.
        throw new AssertionError("no " + label + " to choose");
    }

    /** The list of the choice dialog that is open now, or null. */
    private static ListView choiceList(Activity a) {
        BaseChoiceDialogFragment dialog = null;
        // When several choice dialogs are added, the last one in getFragments order is kept.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseChoiceDialogFragment && f.isAdded()) {
                dialog = (BaseChoiceDialogFragment) f;
            }
        }
        // Null when no dialog is added or its view is not created yet, which lets callers poll on
        // it.
        return dialog == null || dialog.getView() == null ? null
                : (ListView) dialog.getView().findViewById(R.id.choice_dialog_fragment_listview_data);
    }
}
